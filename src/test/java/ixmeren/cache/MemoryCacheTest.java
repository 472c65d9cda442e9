/*
 * Tests MemoryCache: values loaded on a miss through the OnLoadValue listener, plain put, find,
 * evict and clear, and the periodic sweep that removes expired items while auto-check is on.
 * awaitCount polls getCount and is also used by DefaultCacheTest for its timed eviction.
 */
package ixmeren.cache;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import ixmeren.utils.OutObject;

class MemoryCacheTest {

	/** Waits up to 5 s for the cache to hold count items, running step between looks. */
	static void awaitCount(MemoryCache<?, ?> cache, int count, Runnable step) throws InterruptedException {
		// At most 50 rounds of 100 ms, about 5 s; the assertion after the loop reports the count
		// found if it never matched.
		for (int i = 0; i < 50 && cache.getCount() != count; i++) {
			step.run();
			Thread.sleep(100);
		}
		assertEquals(count, cache.getCount());
	}

	@Test
	void storesAndLoadsMissingValuesThroughListener() {
		MemoryCache<String, Integer> cache = new MemoryCache<>();
		AtomicInteger loads = new AtomicInteger();
		// The value is the key's length and success only for a non-empty key: abc loads 3 and is
		// kept, so the second Get does not call the listener; the empty key fails and stores
		// nothing, leaving a count of 1.
		cache.OnLoadValue.listeners().add((src, key, value) -> {
			loads.incrementAndGet();
			value.argValue = key.length();
			return !key.isEmpty();
		});
		OutObject<Integer> out = new OutObject<>();
		assertTrue(cache.Get("abc", out));
		assertEquals(3, out.argValue);
		assertTrue(cache.Get("abc", out));
		assertEquals(1, loads.get(), "a loaded value is kept");
		assertFalse(cache.Get("", out));
		assertEquals(1, cache.getCount());

		cache.Put("abc", 7);
		cache.Put("x", 1);
		// Find does not call the listener, so after Evict it returns false for abc instead of
		// loading 3 again.
		assertTrue(cache.Find("abc", out));
		assertEquals(7, out.argValue);
		cache.Evict("abc");
		assertFalse(cache.Find("abc", out));
		cache.Clear();
		assertEquals(0, cache.getCount());
	}

	@Test
	void autoCheckSweepsItemsPastTheirLiveOrIdleTime() throws InterruptedException {
		// Idle time 1 s for every item but "live" (live time 1 s) and "long".
		MemoryCache<String, String> cache = new MemoryCache<>("m", false, 0, 1, 0, "", 0);
		cache.setAutoCheck(true);
		cache.setAutoCheckInv(1);
		assertTrue(cache.getAutoCheck());
		cache.Put("live", "a", 1, 60);
		cache.Put("idle", "b");
		cache.Put("read", "c");
		cache.Put("long", "d", 60, 60);
		OutObject<String> out = new OutObject<>();
		// Expired items go without being looked up; reading "read" keeps it.
		awaitCount(cache, 2, () -> assertTrue(cache.Find("read", out)));
		assertTrue(cache.ContainsKey("read"));
		assertTrue(cache.ContainsKey("long"));

		// With auto-check off, the re-put idle item expires after 1 s but stays counted until a
		// lookup drops it, taking the count from 3 to 2.
		cache.setAutoCheck(false);
		cache.Put("idle", "b");
		Thread.sleep(2100);
		assertEquals(3, cache.getCount(), "no sweep after setAutoCheck(false)");
		assertFalse(cache.Find("idle", out), "an expired item is dropped when looked up");
		assertEquals(2, cache.getCount());
	}
}
