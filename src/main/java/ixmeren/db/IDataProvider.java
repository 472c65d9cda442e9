package ixmeren.db;

import java.util.List;

import ixmeren.data.DataPacket;

/**
 * In DataProvider, overloads without statementName use ids built from the provider class name and
 * the entity's simple name. Overloads taking statementName accept any mapped id. The int results
 * of insert, update and delete are the row counts MyBatis reports. For queryList, skip must be
 * 0..Integer.MAX_VALUE, size must not be zero, and a negative size means no limit. A null
 * QueryParameter is replaced by an empty one. The Execute methods pass their arguments straight
 * through.
 */
public interface IDataProvider<T extends DataPacket> {

	/**
	 * 添加指定的数据
	 * @param data 参数
	 * @return 修改条目
	 */
	int insert(T data);
	
	/**
	 * 添加指定的数据
	 * @param statementName sql的标识
	 * @param data 参数
	 * @return 修改条目
	 */
	int insert(String statementName, T data);
	
	/**
	 * 更新指定的数据
	 * @param data 参数
	 * @return 修改条目
	 */
	int update(T data);
	
	/**
	 * 更新指定的数据
	 * @param statementName sql的标识
	 * @param data 参数
	 * @return 修改条目
	 */
	int update(String statementName, T data);
	
	/**
	 * 删除指定的数据
	 * @param data 参数
	 * @return 修改条目
	 */
	int delete(T data);
	
	/**
	 * 删除指定的数据
	 * @param statementName sql的标识
	 * @param data 参数
	 * @return 修改条目
	 */
	int delete(String statementName, T data);
	
	/**
	 * 获取包含明细的数据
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
	 * 执行sql查询，返回结果集列表
	 * @param statementName sql的标识
	 * @param parameter 参数
	 * @return
	 */
	<E> List<E> ExecuteQueryForList(String statementName, Object parameter);
	
	/**
	 * 执行sql查询,返回结果集列表
	 * @param statementName sql的标识
	 * @param parameter 参数
	 * @param skipResults 跳过的行数
	 * @param maxResults 最大返回的行数
	 * @return
	 */
	<E> List<E> ExecuteQueryForList(String statementName, Object parameter, int skipResults, int maxResults);
	
	/**
	 * 执行sql查询，返回结果
	 * @param statementName sql的标识
	 * @param parameterObject 参数
	 * @return
	 */
	Object ExecuteQueryForObject(String statementName, Object parameterObject);
	
	/**
	 * 执行sql更新
	 * @param statementName sql的标识
	 * @param parameterObject 参数
	 * @return
	 */
	int ExecuteUpdate(String statementName, Object parameterObject);
	
	/**
	 * 执行sql插入
	 * @param statementName sql的标识
	 * @param parameterObject 参数
	 * @return
	 */
	int ExecuteInsert(String statementName, Object parameterObject);
	
	/**
	 * 执行sql删除
	 * @param statementName sql的标识
	 * @param parameterObject 参数
	 * @return
	 */
	int ExecuteDelete(String statementName, Object parameterObject);
}
