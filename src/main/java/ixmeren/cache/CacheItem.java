/*
 * Wraps one cached value with absolute expiry times, in whole seconds since the epoch, and a
 * refresh counter; zero in either time turns that limit off.
 */
package ixmeren.cache;

/**
 * TValue 缓存数据对象-该类主要封装存入缓存的数据Value的对象
 */

public class CacheItem<T> {

    public CacheItem(int ttlive, int ttIdle, T val) {
        long tk = GetTicks();
        // Relative seconds become deadlines: at tick 1000 with ttlive 60, TimeToLive is 1060, and
        // CheckValid stays true at 1060 and fails at 1061.
        TimeToLive = (ttlive > 0) ? (tk + ttlive) : 0;
        TimeToIdle = (ttIdle > 0) ? (tk + ttIdle) : 0;
        value = val;
        Count = 0;
    }

    /**
     * 更新Idle的时间,使数据在Idle的缓存时间顺延
     *
     * @param ttIdle idle seconds
     */
    public final void SetIdleTime(int ttIdle) {
        if (TimeToIdle > 0) TimeToIdle = GetTicks() + ttIdle;
        // Count rises on each refresh, even when idle expiry is off, but not at construction.
        Count++;
    }

    public final void SetLiveIdleTime(int ttlive, int ttIdle) {
        long tk = GetTicks();
        TimeToLive = (ttlive > 0) ? (tk + ttlive) : 0;
        TimeToIdle = (ttIdle > 0) ? (tk + ttIdle) : 0;
        Count++;
    }

    /**
     * 判断当前的值是否有效
     *
     * @return 是否有效
     */

    public final boolean CheckValid() {
        return CheckValid(GetTicks());
    }

    public final boolean CheckValid(long ticks) {
        return (TimeToLive == 0 || TimeToLive >= ticks) && (TimeToIdle == 0 || TimeToIdle >= ticks);
    }

    public long TimeToIdle;

    public long TimeToLive;

    public int Count;

    public T value;

    public static long GetTicks() {
        return System.currentTimeMillis() / 1000;
    }
}
