/*
 * Declares the cache contract: typed reads through an OutObject holder, puts with optional live
 * and idle times, single, batch and full eviction, and hash operations that keep field-value maps
 * under one key.
 */
package ixmeren.cache;

import java.util.HashMap;

import ixmeren.utils.OutObject;

/**
 * 定义缓存容器接口
 */

public interface ICache {

    public String getName();

    public boolean ContainsKey(String key);

    public <T> boolean Get(String key, OutObject<T> value);

    public void Put(String key, Object value);

    public void Put(String key, Object value, int ttLive);

    public void Put(String key, Object value, int ttLive, int ttIdle);

    void Evict(String key);

    void BatchEvict(String key);

    public void Clear();

    public long HPut(String hashid, String key, Object value);

    public <T> boolean HGet(String hashid, String key, OutObject<T> value);

    public long HDel(String hashid, String key);

    public String[] HKeys(String hashid);

    public HashMap<String, Object> HGetAll(String hashid);
}
