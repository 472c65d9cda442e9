/*
 * Tests RedisCache against a running redis server: values written under one cache name can be read
 * by a new RedisCache of that name, items are stored under the key name@key, a live time expires
 * keys, and BatchEvict and Clear act only on the cache's own keys. cache() builds an instance and
 * lets the Spring context autowire it, and fresh() also clears it so keys left from earlier runs
 * do not affect the test.
 */
package ixmeren.cache;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.data.redis.core.StringRedisTemplate;

import ixmeren.ServiceTestBase;
import ixmeren.utils.OutObject;

/** Against the redis-server on localhost that .ci/run starts. */
class RedisCacheTest extends ServiceTestBase {
	@Autowired
	private AutowireCapableBeanFactory beans;
	@Autowired
	private StringRedisTemplate redis;

	/** A cache as a caller gets one: created, then autowired by the context. */
	private RedisCache cache(String name) {
		// Created outside the context, so autowireBean is what injects its dependencies before it
		// is used.
		RedisCache cache = new RedisCache(name);
		beans.autowireBean(cache);
		return cache;
	}

	private RedisCache fresh(String name) {
		RedisCache cache = cache(name);
		cache.Clear();
		return cache;
	}

	@Test
	void storesValuesThatANewCacheOnTheSameNameReads() {
		RedisCache cache = fresh("test.store");
		RedisCache other = fresh("test.store2");
		CacheDefine def = new CacheDefine();
		def.setName("a");
		def.setMaxElement(5);
		cache.Put("cfg", def);
		cache.Put("num", 42);
		other.Put("num", 1);
		// Checked on the raw template: the redis key is the cache name, @, and the item key.
		assertTrue(redis.hasKey("test.store@num"));

		RedisCache again = cache("test.store");
		OutObject<CacheDefine> got = new OutObject<>();
		assertTrue(again.Get("cfg", got));
		assertEquals("a", got.argValue.getName());
		assertEquals(5, got.argValue.getMaxElement());
		OutObject<Integer> num = new OutObject<>();
		assertTrue(again.Get("num", num));
		assertEquals(42, num.argValue);
		// Evicting through again removes the item for cache as well, since both read the same
		// store, while other's num under another name remains.
		again.Evict("num");
		assertFalse(cache.ContainsKey("num"));
		assertFalse(cache.Get("num", num));
		assertTrue(other.ContainsKey("num"));
	}

	@Test
	void expiresByLiveTime() throws InterruptedException {
		RedisCache cache = fresh("test.ttl");
		// A live time of 1 s: after 1.2 s short is gone, while kept, put without one, remains.
		cache.Put("short", "a", 1);
		cache.Put("kept", "b");
		Thread.sleep(1200);
		assertFalse(cache.ContainsKey("short"));
		assertTrue(cache.ContainsKey("kept"));
	}

	@Test
	void evictsByPrefixAndClearsOnlyItsOwnKeys() {
		RedisCache cache = fresh("test.evict");
		RedisCache other = fresh("test.evict.other");
		cache.Put("user:1", "u1");
		cache.Put("user:2", "u2");
		cache.Put("users", "all");
		cache.HPut("user:h", "k", "v");
		other.Put("user:1", "o1");
		// The prefix also removes the hash user:h but leaves users and other's user:1; a prefix
		// that matches nothing is accepted, and Clear then empties only this cache.
		cache.BatchEvict("user:");
		assertFalse(cache.ContainsKey("user:1"));
		assertFalse(cache.ContainsKey("user:2"));
		assertEquals(0, cache.HKeys("user:h").length);
		assertTrue(cache.ContainsKey("users"));
		cache.BatchEvict("none:");
		cache.Clear();
		assertFalse(cache.ContainsKey("users"));
		assertTrue(other.ContainsKey("user:1"));
	}

	@Test
	void keepsHashes() {
		RedisCache cache = fresh("test.hash");
		CacheDefine def = new CacheDefine();
		def.setName("a");
		cache.HPut("h", "k1", "v1");
		cache.HPut("h", "k2", def);
		// A new instance reads the hash fields, the CacheDefine object included, back from the
		// store.
		RedisCache again = cache("test.hash");
		OutObject<CacheDefine> got = new OutObject<>();
		assertTrue(again.HGet("h", "k2", got));
		assertEquals("a", got.argValue.getName());
		assertFalse(again.HGet("h", "k3", got));
		String[] keys = again.HKeys("h");
		Arrays.sort(keys);
		assertArrayEquals(new String[] { "k1", "k2" }, keys);
		HashMap<String, Object> all = again.HGetAll("h");
		assertEquals("v1", all.get("k1"));
		assertEquals("a", ((CacheDefine) all.get("k2")).getName());
		again.HDel("h", "k1");
		assertArrayEquals(new String[] { "k2" }, cache.HKeys("h"));
	}
}
