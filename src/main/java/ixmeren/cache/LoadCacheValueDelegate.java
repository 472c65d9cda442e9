package ixmeren.cache;

import ixmeren.utils.OutObject;

/**
 * Callback that fills value for a key; source is passed through untyped.
 */
@FunctionalInterface   //  描述该接口是一个函数式接口
public interface LoadCacheValueDelegate<TKey, T> {
    /// <summary>
    /// 用于加载缓存数据的委托
    /// </summary>
    /// <typeparam name="TKey">缓存的键类型</typeparam>
    /// <typeparam name="T">缓存的值类型</typeparam>
    boolean invoke(Object source, TKey key, OutObject<T> value);
}
