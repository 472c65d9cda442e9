/*
 * Exercises DefaultCache through ICache: plain values, prefix and full eviction, hash fields, and
 * timed eviction past a maximum count. Put and HPut keep their own copy of an object and each Get
 * hands out a separate copy, so changing either side afterward leaves the cached value as it was.
 * The timed test relies on the timer the constructor starts and waits through
 * MemoryCacheTest.awaitCount.
 */
package ixmeren.cache;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

import ixmeren.utils.OutObject;

class DefaultCacheTest {

	private static CacheDefine define(String name) {
		CacheDefine d = new CacheDefine();
		d.setName(name);
		// A second field, so the check that copies are kept covers more than the name.
		d.setMaxElement(5);
		return d;
	}

	@Test
	void storesCopiesEvictsByPrefixAndClears() {
		ICache cache = new DefaultCache();
		CacheDefine def = define("a");
		cache.Put("cfg", def);
		cache.Put("user:1", "u1");
		cache.Put("user:2", 2);
		cache.Put("users", "all");
		// Changing def after Put does not reach the cached copy.
		def.setName("changed");
		OutObject<CacheDefine> got = new OutObject<>();
		assertTrue(cache.Get("cfg", got));
		assertEquals("a", got.argValue.getName());
		assertEquals(5, got.argValue.getMaxElement());
		got.argValue.setName("changed");
		assertTrue(cache.Get("cfg", got));
		assertEquals("a", got.argValue.getName(), "each reader gets its own copy");
		OutObject<Integer> num = new OutObject<>();
		assertTrue(cache.Get("user:2", num));
		assertEquals(2, num.argValue);

		// Prefix matching: user:1 and user:2 go while users stays; an empty prefix later removes
		// every key.
		cache.BatchEvict("user:");
		assertFalse(cache.ContainsKey("user:1"));
		assertFalse(cache.ContainsKey("user:2"));
		assertTrue(cache.ContainsKey("users"));
		cache.Evict("users");
		assertFalse(cache.ContainsKey("users"));
		assertTrue(cache.ContainsKey("cfg"));
		cache.BatchEvict("");
		assertFalse(cache.ContainsKey("cfg"));
		cache.Put("x", 1);
		cache.Clear();
		assertFalse(cache.ContainsKey("x"));
	}

	@Test
	void keepsHashes() {
		ICache cache = new DefaultCache();
		CacheDefine def = define("a");
		// HPut returns 1 and then 2 here; HDel returns 1 for the field removed.
		assertEquals(1, cache.HPut("h", "k1", "v1"));
		assertEquals(2, cache.HPut("h", "k2", def));
		def.setName("changed");
		OutObject<CacheDefine> got = new OutObject<>();
		assertTrue(cache.HGet("h", "k2", got));
		assertEquals("a", got.argValue.getName());
		assertFalse(cache.HGet("h", "k3", got));
		assertFalse(cache.HGet("other", "k1", got));
		String[] keys = cache.HKeys("h");
		Arrays.sort(keys);
		assertArrayEquals(new String[] { "k1", "k2" }, keys);
		HashMap<String, Object> all = cache.HGetAll("h");
		assertEquals("v1", all.get("k1"));
		assertEquals("a", ((CacheDefine) all.get("k2")).getName());
		assertEquals(1, cache.HDel("h", "k1"));
		assertArrayEquals(new String[] { "k2" }, cache.HKeys("h"));
		// Evicting the hash's key drops all of its fields.
		cache.Evict("h");
		assertEquals(0, cache.HKeys("h").length);
	}

	@Test
	void evictsPastItsMaximumInTheOrderSet() throws InterruptedException {
		// At most 3 items, checked every second by the timer the constructor starts.
		DefaultCache fifo = new DefaultCache("fifo", false, 60, 0, 3, "FIFO", 1);
		DefaultCache lru = new DefaultCache("lru", false, 0, 60, 3, "LRU", 1);
		fifo.Put("first", 1);
		lru.Put("hot", 1);
		lru.Put("cold", 2);
		lru.Put("x", 3);
		// Both caches have had a check by now; the reads touch first, hot and x, leaving cold as
		// the one not read in lru.
		Thread.sleep(1100);
		// Reading renews the idle time (LRU) but not the live time (FIFO).
		OutObject<Integer> out = new OutObject<>();
		assertTrue(fifo.Get("first", out));
		assertTrue(lru.Get("hot", out));
		assertTrue(lru.Get("x", out));
		// These puts take each cache to 4 items; the next check drops first, the oldest put, from
		// fifo and cold from lru, bringing both back to 3.
		fifo.Put("a", 2);
		fifo.Put("b", 3);
		fifo.Put("c", 4);
		lru.Put("new", 4);
		MemoryCacheTest.awaitCount(fifo, 3, () -> {});
		MemoryCacheTest.awaitCount(lru, 3, () -> {});
		assertFalse(fifo.ContainsKey("first"));
		assertFalse(lru.ContainsKey("cold"));
		assertTrue(lru.ContainsKey("hot"));
	}
}
