/*
 * Base DAO for tree-node tables. insert, update, delete and getDetail flatten a node into a
 * TreeNodeQueryPara, and every public call writes the concrete table name under one fixed key
 * before running a named statement through the inherited DataProvider executors. Subclasses supply
 * only the table name. The statement names for the max-id lookup and the two update variants are
 * built from getSqlNamespace() and getDbName(). queryCount and queryList write the table key into
 * the caller's own map when one is passed, so that map is changed in place.
 */
package ixmeren.service.dao;

import java.util.List;

import ixmeren.db.DataProvider;
import ixmeren.db.QueryParameter;
import ixmeren.service.TreeNode;
import ixmeren.service.TreeNodeQueryPara;
import ixmeren.utils.AssertUtils;

/**
 * DAO树形表基类
 *
 * @param <T> 对象类型
 */
public abstract class TreeNodeDaoBase<T extends TreeNode> extends DataProvider<T>
        implements ITreeNodeDao<T> {
    /**
     * 表名Id
     */
    private final static String TableKey = "_TableName_";

    /**
     * 取表名
     *
     * @return 表名
     */
    protected abstract String GetTableName();

    /**
     * 编码参数
     *
     * @param data 对象
     * @return 参数
     */
    protected TreeNodeQueryPara<T> GetParaHashTableData(T data) {
        // Seven node fields go in under fixed keys that the mapped statements refer to by name; a
        // null data throws NullPointerException at the first getter.
        TreeNodeQueryPara<T> para = new TreeNodeQueryPara<T>();

        para.put("nodeId", data.getNodeId());
        para.put("parentId", data.getParentId());
        para.put("name", data.getName());
        para.put("description", data.getDescription());
        para.put("extAttrib", data.getExtAttrib());
        para.put("orderId", data.getOrderId());
        para.put("adminIds", data.getAdminIds());

        ModifyParas(para);

        return para;
    }

    /**
     * 设置表名
     *
     * @param para  参数
     */
    protected void ModifyParas(QueryParameter para) {
        // Both branches put the same value, so the key always ends up holding the current table
        // name whatever the map held before.
        String table = GetTableName();
        if(para.containsKey(TableKey))
            para.put(TableKey, table);
        else
            para.put(TableKey, table);
    }

    /**
     * 插入数据
     *
     * @param statementName 语句名
     * @param data          对象
     * @return 插入结果
     */
    public int insert(String statementName, T data){
        AssertUtils.ThrowArgNullException(statementName, "statementName", true);

        return this.ExecuteInsert(statementName, GetParaHashTableData(data));
    }

    /**
     * 更新数据
     *
     * @param statementName 语句名
     * @param data          对象
     * @return 更新结果
     */
    public int update(String statementName, T data){
        AssertUtils.ThrowArgNullException(statementName, "statementName", true);

        return this.ExecuteUpdate(statementName, GetParaHashTableData(data));
    }

    /**
     * 删除数据
     *
     * @param statementName 语句名
     * @param data          对象
     * @return 删除结果
     */
    public int delete(String statementName, T data){
        AssertUtils.ThrowArgNullException(statementName, "statementName", true);

        return this.ExecuteDelete(statementName, GetParaHashTableData(data));
    }

    /**
     * 查询数据
     *
     * @param statementName 语句名
     * @param data          对象
     * @return 查询结果
     */
    public T getDetail(String statementName, T data){
        AssertUtils.ThrowArgNullException(statementName, "statementName", true);

        // Unchecked cast: the statement's result mapping must produce a T, or a ClassCastException
        // surfaces later at the caller.
        return (T)this.ExecuteQueryForObject(statementName, GetParaHashTableData(data));
    }

    @Override
    public int queryCount(String statementName, QueryParameter param) {
        AssertUtils.ThrowArgNullException(statementName, "statementName", true);

        // A null param is replaced by an empty one so the table key can still be added.
        if (param == null)
            param = new QueryParameter();

        ModifyParas(param);

        // The statement must return an Integer; a null result fails when it is unboxed to int.
        return (Integer) this.ExecuteQueryForObject(statementName, param);
    }

    @Override
    public List<T> queryList(String statementName, QueryParameter param, int skip, int size) {
        if (param == null)
            param = new QueryParameter();

        ModifyParas(param);

        // Paging by skip and size is left to the inherited DataProvider.queryList.
        return super.queryList(statementName, param, skip, size);
    }

    public int GetMaxNodeId(){
        TreeNodeQueryPara<T> queryPara = new TreeNodeQueryPara<T>();
        ModifyParas(queryPara);

        // Example: namespace "ns" and db name "Dept" give "ns.getDeptMaxId"; a null result, for
        // example from an empty table, is reported as 0.
        Object ans= this.ExecuteQueryForObject(this.getSqlNamespace() + ".get" + this.getDbName() + "MaxId", queryPara);
        if (ans== null)
            return 0;
        // The cast from Object to int requires the result to be an Integer; any other numeric type
        // throws ClassCastException.
        return  (int)ans;
    }

    public int update(T node, boolean deltail){
        // true runs ns.update<Db> and false runs ns.update<Db>Simple; both go through
        // update(String, T), so the same node fields and table key are bound.
        if (deltail)
            return update(this.getSqlNamespace() + ".update" + this.getDbName(), node);
        else
            return update(this.getSqlNamespace() + ".update" + this.getDbName() + "Simple", node);
    }
}
