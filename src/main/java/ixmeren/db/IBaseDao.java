package ixmeren.db;

import java.util.List;

/**
 * This has the same getDetail, count and list methods as IDataProvider, plus
 * ExecuteQueryForObject, but no insert, update or delete.
 */
public interface IBaseDao<T> {

	/**
	 * 获取包含明细数据
	 * @param data 参数
	 * @return 返回结果
	 */
	T getDetail(T data);
	/**
	 * 获取数据
	 * @param data 参数
	 * @param detail 是否包含明细数据
	 * @return 返回结果
	 */
	T getDetail(T data, boolean detail);
	/**
	 * 获取数据
	 * @param statementName sql的标识
	 * @param data 参数
	 * @return 返回结果
	 */
	T getDetail(String statementName, T data);
	
	/**
	 * 获取数据条数
	 * @return
	 */
	int getCount();
	/**
	 * 根据条件获取数据条数
	 * @param param
	 * @return
	 */
	int queryCount(QueryParameter param);
	/**
	 * 根据条件获取数据条数
	 * @param statementName sql的标识
	 * @param param
	 * @return
	 */
	int queryCount(String statementName, QueryParameter param);
	
	/**
	 * 根据条件查询数据列表
	 * @param param
	 * @param skip
	 * @param size
	 * @return
	 */
	List<T> queryList(QueryParameter param, int skip, int size);
	
	/**
	 * 根据条件查询数据列表
	 * @param param
	 * @param skip
	 * @param size
	 * @param detail 是否包含明细数据
	 * @return
	 */
	List<T> queryList(QueryParameter param, int skip, int size, boolean detail);
	
	/**
	 * 根据条件查询数据列表
	 * @param statementName sql的标识
	 * @param param
	 * @param skip
	 * @param size
	 * @return
	 */
	List<T> queryList(String statementName, QueryParameter param, int skip, int size);
	
	/**
	 * This returns the raw single result, which the caller must cast.
	 */
	Object ExecuteQueryForObject(String statementName, Object parameterObject);
}
