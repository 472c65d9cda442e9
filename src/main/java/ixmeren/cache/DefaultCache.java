/*
 * Provides a string-keyed in-memory cache on top of MemoryCache, adding a typed Get, prefix
 * eviction, and hash operations that keep a HashMap of field to value under one cache key. Hash
 * writes fetch the stored map through GetHash, change it under the map's own lock and store it
 * back with Put while holding the _cache lock; hash reads lock only the map. GetResourceCopy
 * clones DataPacket values on the way in and out, so cached and caller objects are different
 * instances; other values are shared by reference.
 */
package ixmeren.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ixmeren.data.DataPacket;
import ixmeren.utils.OutObject;
import ixmeren.utils.StringHelper;

public class DefaultCache extends MemoryCache<String, Object> implements ICache {

    /// <summary>
    /// 构造函数
    /// </summary>
    public DefaultCache() {
        super();
        setAutoCheck(true);
    }

    public DefaultCache(String name, boolean eternal, int ttLive, int ttIdle, int maxElems, String evictPolicy, int inv) {
        super(name, eternal, ttLive, ttIdle, maxElems, evictPolicy, inv);
        setAutoCheck(true);
    }

    /**
     * 获取缓存数据
     *
     * @param <T>
     * @param key     key标识
     * @param value   输出的值
     * @return false 值不存在或已经失效
     */

    public <T> boolean Get(String key, OutObject<T> value) {
        // The base lookup fills an Object holder and the value is then cast to T unchecked, so a
        // wrong type fails only where the caller uses it; a miss sets the output to null.
        OutObject<Object> tmp = new OutObject<>();
        boolean fd = super.Get(key, tmp);
        if (fd) {
            value.argValue = (T) tmp.argValue;
        } else {
            value.argValue = null;
        }
        return fd;
    }

    /**
     * Only DataPacket values are replaced by their clone(); other objects pass through as the same
     * instance.
     */
    protected Object GetResourceCopy(Object value) {
        if (value instanceof DataPacket)
            value = ((DataPacket) value).clone();
        return value;
    }

    /// <summary>
    /// 获取hash数据集合对象
    /// </summary>
    /// <param name="hashid">hash的id</param>
    /// <returns>返回hash对象</returns>

    private HashMap<String, Object> GetHash(String hashid) {
        // A missing key, or a key holding something other than a HashMap, yields a new empty map
        // that is not stored, so reads on an unknown hash see no entries.
        HashMap<String, Object> hash = new HashMap<String, Object>();
        Object val = null;
        OutObject<Object> tempOut_val = new OutObject<Object>();
        if (Get(hashid, tempOut_val)) {
            val = tempOut_val.argValue;
            if (val instanceof HashMap) {
                hash = (HashMap<String, Object>) val;
            }
        }
        return hash;
    }

    /// <summary>
    /// 删除列表项目
    /// </summary>
    /// <param name="key">删除的key，若为空则删除所有</param>
    @Override public void BatchEvict(String key) {
        if (StringHelper.isNullOrEmpty(key)) {
            Clear();
        } else {
            // Keys are matched by prefix and collected under the _cache lock, then evicted after
            // the loop, so the map is not changed while being iterated; prefix "user:" removes
            // "user:1" and "user:2" but not "admin:user:1".
            ArrayList<String> dellist = new ArrayList<String>();
            synchronized (_cache) {
                for (Map.Entry<String, CacheItem<Object>> item : _cache.entrySet()) {
                    if (item.getKey().toString().startsWith(key))
                        dellist.add(item.getKey());
                }
            }
            EvictKeys(dellist);
        }
    }

    /// <summary>
    /// Hash添加数据
    /// </summary>
    /// <param name="hashid">hash的id</param>
    /// <param name="key">要添加数据的key</param>
    /// <param name="value">要添加内容</param>
    /// <returns>返回hash里面项目数量</returns>
    public long HPut(String hashid, String key, Object value) {
        // Under the cache's lock, so two callers cannot each store their own new map for hashid.
        synchronized (_cache) {
            HashMap<String, Object> hash = GetHash(hashid);
            // The value is copied before storing, and Put stores the map even when GetHash created
            // it new. An existing key is replaced: a hash with 2 entries stays at 2, while a new
            // key makes it 3.
            Object val = GetResourceCopy(value);
            synchronized (hash) {
                hash.put(key, val);
            }
            Put(hashid, (Object) hash);
            return hash.size();
        }
    }

    /// <summary>
    /// 获取hash数据集合中对应key的值
    /// </summary>
    /// <param name="hashid">hash的id</param>
    /// <param name="key">要获取数据的key</param>
    /// <param name="value">输出的值</param>
    /// <returns>返回是否获取到的值</returns>
    public <T> boolean HGet(String hashid, String key, OutObject<T> value) {
        // containsKey rather than a null check lets a key stored with a null value report true
        // with a null output.
        HashMap<String, Object> hash = GetHash(hashid);
        value.argValue = null;
        boolean rst = false;
        synchronized (hash) {
            rst = hash.containsKey(key);
            if (rst) value.argValue = (T) GetResourceCopy(hash.get(key));
        }
        return rst;
    }

    /// <summary>
    /// 删除对应key的数据
    /// </summary>
    /// <param name="hashid">hash的id</param>
    /// <param name="key">要删除的key</param>
    /// <returns>返回hash里面项目数量</returns>
    public long HDel(String hashid, String key) {
        synchronized (_cache) {
            HashMap<String, Object> hash = GetHash(hashid);
            synchronized (hash) {
                // The map is stored back even when it was new, so deleting from an unknown hashid
                // leaves an empty hash under that id; the result is the count left, e.g. 3 becomes
                // 2.
                hash.remove(key);
            }
            Put(hashid, (Object) hash);
            return hash.size();
        }
    }

    /// <summary>
    /// 获取hashid对应的集合的所有key
    /// </summary>
    /// <param name="hashid">hash的id</param>
    /// <returns>返回所有key</returns>
    public String[] HKeys(String hashid) {
        HashMap<String, Object> hash = GetHash(hashid);
        synchronized (hash) {
            // The array is a snapshot sized under the map lock, in HashMap iteration order, which
            // is unspecified; an unknown hashid gives an empty array.
            String[] keys = new String[hash.size()];
            int i = 0;
            for (String key : hash.keySet()) {
                keys[i++] = key;
            }
            return keys;
        }
    }

    /// <summary>
    /// 获取hashid对应的集合的所有key和Value
    /// </summary>
    /// <param name="hashid">hash的id</param>
    /// <returns>返回所有key和Value</returns>
    public HashMap<String, Object> HGetAll(String hashid) {
        // The result is a new map of copied values, so adding or removing entries in it leaves the
        // cached hash unchanged.
        HashMap<String, Object> values = new HashMap<>();
        HashMap<String, Object> hash = GetHash(hashid);
        synchronized (hash) {
            for (Map.Entry<String, Object> keyVal : hash.entrySet()) {
                values.put(keyVal.getKey(), GetResourceCopy(keyVal.getValue()));
            }
        }
        return values;
    }

}
