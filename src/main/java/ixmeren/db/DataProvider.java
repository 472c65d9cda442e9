/*
 * Provides generic MyBatis data access for one DataPacket type: the typed insert, update, delete,
 * get, count and list calls build a statement id from naming rules and run it through the injected
 * SqlSessionTemplate. The constructor fixes both parts of every id: the namespace is the concrete
 * subclass's full class name, and the entity name is the simple name of its DataPacket type
 * argument. Each method that takes a statementName checks it and then delegates to the session;
 * the Execute methods pass names and parameters through without checks.
 */
package ixmeren.db;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.ibatis.session.RowBounds;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;

import ixmeren.data.DataPacket;
import ixmeren.utils.AssertUtils;
import ixmeren.utils.TypeUtils;

/**
 * 数据提供者
 * @param <T>
 */
public class DataProvider<T extends DataPacket> implements IDataProvider<T>{

	/**
	 * MyBatis配置中的命名空间
	 */
	private String sqlNamespace;
	
	protected String getSqlNamespace() {
		return sqlNamespace;
	}

	protected void setSqlNamespace(String sqlNamespace) {
		this.sqlNamespace = sqlNamespace;
	}

	private String DOName;
	
	protected String getDbName() {
		return DOName;
	}

	protected void setDbName(String dbName) {
		this.DOName = dbName;
	}
	
	public DataProvider() {
		// this.getClass() is the concrete subclass, so the mapper namespace must equal that
		// class's full name.
		setSqlNamespace(this.getClass().getName());
		
		// Example: a subclass UserProvider extending DataProvider<User> gets the entity name User
		// and an insert id ending in .insertUser.
		Class<?> clazz = getGenericClass(this.getClass());
    	if(clazz!=null) {
    		setDbName(clazz.getSimpleName());
    	}
	}
	
	/**
	 * Walks up the superclass chain to the first parameterized superclass and returns the raw
	 * class of its first type argument. Any exception is printed and null is returned, which
	 * leaves the entity name unset, so setDbName must then supply it.
	 */
	private Class<?> getGenericClass(Class<?> cls){
    	Class<?> result = null;
    	try {
    		Type type = cls.getGenericSuperclass();
        	
    		if (type instanceof ParameterizedType) {
    			type = ((ParameterizedType) type).getActualTypeArguments()[0];
    			result = TypeUtils.getRawClass(type);
    		} else {
    			result = getGenericClass(TypeUtils.getRawClass(type));
    		}
        } catch (Exception e) {
            e.printStackTrace();
        }
		
    	return result;
    }
	
	/**
	 * 插入语句的标识
	 * @return
	 */
	protected String getInsertStatementId() {
		// All eight id getters follow this namespace plus verb plus entity pattern, and each id
		// that is used must exist in the mapper.
		return getSqlNamespace() + ".insert" + getDbName();
	}
	
	/**
	 * 更新语句的标识
	 * @return
	 */
	protected String getUpdateStatementId() {
		return getSqlNamespace() + ".update" + getDbName();
	}
	
	/**
	 * 删除语句的标识
	 * @return
	 */
	protected String getDeleteStatementId() {
		return getSqlNamespace() + ".delete" + getDbName();
	}
	
	/**
	 * 包含明细的数据标识
	 * @return
	 */
	protected String getGetHasDetailStatementId() {
		return getSqlNamespace() + ".get" + getDbName();
	}
	
	/**
	 * 不包含明细的数据标识
	 * @return
	 */
	protected String getGetNoDetailStatementId() {
		return getSqlNamespace() + ".getBase" + getDbName();
	}
	
	/**
	 * 根据条件查询数据条数标识
	 * @return
	 */
	protected String getQueryCountStatementId() {
		return getSqlNamespace() + ".query" + getDbName() + "Count";
	}
	
	/**
	 * 根据条件包含明细的数据列表标识
	 * @return
	 */
	protected String getQueryHasDetailListStatementId() {
		return getSqlNamespace() + ".query" + getDbName() + "List";
	}
	
	/**
	 * 根据条件不含明细的数据列表标识
	 * @return
	 */
	protected String getQueryNoDetailListStatementId() {
		return getSqlNamespace() + ".queryBase" + getDbName() + "List";
	}
	
	/** 注入会话 */
	@Autowired
	private SqlSessionTemplate sqlSession;
	
	/**
	 * @return the sqlSession
	 */
	public SqlSessionTemplate getSqlSession() {
		return sqlSession;
	}

	/**
	 * @param sqlSession the sqlSession to set
	 */
	public void setSqlSession(SqlSessionTemplate sqlSession) {
		// Lets code outside Spring injection supply the session; every data method goes through
		// this field.
		this.sqlSession = sqlSession;
	}

	@Override
	public int insert(T data) {
		return insert(getInsertStatementId(), data);
	}
	
	@Override
	public int insert(String statementName, T data) {
		AssertUtils.ThrowArgNullException(statementName, "statementName", true);
		
		return sqlSession.insert(statementName, data);
	}

	@Override
	public int update(T data) {
		return update(getUpdateStatementId(), data);
	}
	
	@Override
	public int update(String statementName, T data) {
		AssertUtils.ThrowArgNullException(statementName, "statementName", true);
		
		return sqlSession.update(statementName, data);
	}

	@Override
	public int delete(T data) {
		return delete(getDeleteStatementId(), data);
	}
	
	@Override
	public int delete(String statementName, T data) {
		AssertUtils.ThrowArgNullException(statementName, "statementName", true);
		
		return sqlSession.delete(statementName, data);
	}

	@Override
	public T getDetail(T data) {
		return getDetail(data, true);
	}
	
	@Override
	public T getDetail(T data, boolean detail) {
		// detail true selects the get statement and false the getBase statement; getDetail(data)
		// always asks for detail.
		return getDetail(detail ? getGetHasDetailStatementId() : getGetNoDetailStatementId(), data);
	}

	@Override
	public T getDetail(String statementName, T data) {
		AssertUtils.ThrowArgNullException(statementName, "statementName", true);
		
		// selectOne returns null when no row matches, and MyBatis throws if the statement yields
		// more than one row.
		@SuppressWarnings("unchecked")
		T retImpl = (T)sqlSession.selectOne(statementName, data);
		return retImpl;
	}

	@Override
	public int queryCount(QueryParameter param) {
		return queryCount(getQueryCountStatementId(), param);
	}

	@Override
	public int getCount() {
		return queryCount(getQueryCountStatementId(), new QueryParameter());
	}

	@Override
	public int queryCount(String statementName, QueryParameter param) {
		AssertUtils.ThrowArgNullException(statementName, "statementName", true);
		
		// A null param is replaced by an empty QueryParameter, so the statement still receives a
		// map.
		if(param == null) param = new QueryParameter();
		// The count statement must return an integer value, or the cast or unboxing fails.
		return (Integer) sqlSession.selectOne(statementName, param);
	}

	@Override
	public List<T> queryList(QueryParameter param, int skip, int size) {
		return queryList(getQueryHasDetailListStatementId(), param, skip, size);
	}
	
	@Override
	public List<T> queryList(QueryParameter param, int skip, int size, boolean detail) {
		return queryList(detail ? getQueryHasDetailListStatementId() : getQueryNoDetailListStatementId(), param, skip, size);
	}

	@Override
	public List<T> queryList(String statementName, QueryParameter param, int skip, int size) {
		AssertUtils.ThrowArgNullException(statementName, "statementName", true);
		// skip must lie in 0..Integer.MAX_VALUE and size must be non-zero before the bounds are
		// built.
		AssertUtils.ThrowArgOutRangeException(skip, "skip", 0L, Integer.MAX_VALUE);
		AssertUtils.ThrowArgZeroException(size, "size");
		
		// A negative size means no limit.
		if(size < 0) size = Integer.MAX_VALUE;
		
		if(param == null) param = new QueryParameter();
		
		// With skip 20 and size 10, the 21st to 30th rows are returned.
		RowBounds rowBounds = new RowBounds(skip, size);
		return sqlSession.selectList(statementName, param, rowBounds);
	}

	@Override
	/**
	 * 执行sql查询，返回结果集列表
	 * @param statementName sql的标识
	 * @param parameter 参数
	 * @return
	 */
	public <E> List<E> ExecuteQueryForList(String statementName, Object parameter) {
		return sqlSession.selectList(statementName, parameter);
	}
	@Override
	/**
	 * 执行sql查询,返回结果集列表
	 * @param statementName sql的标识
	 * @param parameter 参数
	 * @param skipResults 跳过的行数
	 * @param maxResults 最大返回的行数
	 * @return
	 */
	public <E> List<E> ExecuteQueryForList(String statementName, Object parameter, int skipResults, int maxResults) {
		// Unlike queryList, these bounds are passed unchecked, and a negative maxResults is not
		// turned into no limit.
		RowBounds rowBounds = new RowBounds(skipResults, maxResults);
		return sqlSession.selectList(statementName, parameter, rowBounds);
	}

	@Override
	/**
	 * 执行sql查询，返回结果
	 * @param statementName sql的标识
	 * @param parameterObject 参数
	 * @return
	 */
	public Object ExecuteQueryForObject(String statementName, Object parameterObject) {
		return sqlSession.selectOne(statementName, parameterObject);
	}

	@Override
	/**
	 * 执行sql更新
	 * @param statementName sql的标识
	 * @param parameterObject 参数
	 * @return
	 */
	public int ExecuteUpdate(String statementName, Object parameterObject){
		return sqlSession.update(statementName, parameterObject);
	}

	@Override
	/**
	 * 执行sql插入
	 * @param statementName sql的标识
	 * @param parameterObject 参数
	 * @return
	 */
	public int ExecuteInsert(String statementName, Object parameterObject){
		return sqlSession.insert(statementName, parameterObject);
	}
	
	@Override
	/**
	 * 执行sql删除
	 * @param statementName sql的标识
	 * @param parameterObject 参数
	 * @return
	 */
	public int ExecuteDelete(String statementName, Object parameterObject){
		return sqlSession.delete(statementName, parameterObject);
	}
}
