/*
 * Stores cache entries in Redis through a Spring-injected StringRedisTemplate. Each value is
 * wrapped in a DataContainer, turned into JSON by SysUtils, and stored under this cache's name
 * plus the caller's key. Reads reverse this: the JSON is parsed back into a DataContainer and its
 * value is returned. Hash operations use the same wrapping under a prefixed hash key.
 */
package ixmeren.cache;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

import ixmeren.data.DataContainer;
import ixmeren.utils.OutObject;
import ixmeren.utils.StringHelper;
import ixmeren.utils.SysUtils;

public class RedisCache implements ICache {
	
	private String name;
	
	@Autowired
	private StringRedisTemplate redisTemplate;
	
	public RedisCache()
	{
		name = "@";
	}
	
	public RedisCache(String name)
	{
		// The "@" separator is added here, but setName stores its argument as given, so the prefix
		// then has no separator.
		this.name = name + "@";
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	@Override
	public String getName() {
		
		return name;
	}
	
	private String getKey(String key)
	{
		return name + key;
	}

	@Override
	public boolean ContainsKey(String key) {
		return redisTemplate.hasKey(getKey(key));
	}

	@Override
	public <T> boolean Get(String key,  OutObject<T> value) {
		String val =  redisTemplate.opsForValue().get(getKey(key));
		// A missing key and an empty stored string both return false and leave value unchanged.
		if (StringHelper.isNullOrEmpty(val))
		{
			return false;
		}
		value.argValue = (T)getObejctValue(val);
		return true;
	}
	
	@Override
	public  void Put(String key, Object value)
	{
		Put(key,value, 0,0);
	}

	@Override
	public void Put(String key, Object value, int ttLive) {
		Put(key, value, ttLive,0);
	}

	@Override
	public void Put(String key, Object value, int ttLive, int ttIdle) {
		
	
		String val = SysUtils.toJson(new DataContainer(value));
		// Only ttLive sets an expiry, in seconds; ttIdle takes no part, and zero or negative
		// stores without expiry.
		if(ttLive > 0)
		{
			redisTemplate.opsForValue().set(getKey(key), val,ttLive, TimeUnit.SECONDS);
		}
		else 
		{
			redisTemplate.opsForValue().set(getKey(key), val);
		}
		
	}

	@Override
	public void Evict(String key) {
		redisTemplate.delete(getKey(key));
	}

	@Override
	public void BatchEvict(String key) {
		// The pattern matches the prefixed key as a start, e.g. name "users@" and key "a" give
		// "users@a*".
		Set<String> keys = redisTemplate.keys(getKey(key) + "*");
		redisTemplate.delete(keys);
	}

	@Override
	public void Clear() {
		// An empty key makes the pattern name plus "*", so every key under this prefix is deleted.
		BatchEvict("");
	}

	@Override
	public long HPut(String hashid, String key, Object value) {
		String val = SysUtils.toJson(new DataContainer(value));
		redisTemplate.opsForHash().put(getKey(hashid), key,val);
		// Always returns 0, whatever Redis reports.
		return 0L;
	}

	@Override
	public <T> boolean HGet(String hashid, String key,  OutObject<T> value) {
		String val = (String)redisTemplate.opsForHash().get(getKey(hashid), key);
		if (StringHelper.isNullOrEmpty(val))
		{			
			return false;
		}
		value.argValue = (T)getObejctValue(val);
		return true;
	}

	@Override
	public long HDel(String hashid, String key) {
		redisTemplate.opsForHash().delete(getKey(hashid), key);
		return 0L;
	}

	@Override
	public String[] HKeys(String hashid) {
		Set<Object> keys = redisTemplate.opsForHash().keys(getKey(hashid));
		return keys.toArray(new String[0]);
	}

	@Override
	public HashMap<String, Object> HGetAll(String hashid) {
		Map<Object, Object> vals = redisTemplate.opsForHash().entries(getKey(hashid));
		HashMap<String,Object> rst = new HashMap<String,Object>();
		for( Map.Entry<Object, Object> item : vals.entrySet())
		{
			rst.put(item.getKey().toString(), getObejctValue(item.getValue().toString()));			
		}
		return rst;
	}
	
	
	private Object getObejctValue(String value)
	{
		DataContainer v = SysUtils.fromJson(value, DataContainer.class);
		if (v != null)
		{
			return v.getValue();
		}
		return null;
	}
	


}
