package ixmeren.cache;

/// <summary>
/// 缓冲噢工厂数据定义
/// </summary>
public interface ICacheFactory {
    /**
     * Builds a cache from the settings in the given definition.
     */
    ICache CreateCache(CacheDefine define);
}
