package ixmeren.service.dao;

import ixmeren.db.IDataProvider;
import ixmeren.service.TreeNode;

/**
 * DAO树形表接口
 *
 * @param <T> NODE类型
 */
public interface ITreeNodeDao<T extends TreeNode> extends IDataProvider<T> {

    /**
     * 取节点最大Id
     *
     * @return 节点最大Id
     */
    int GetMaxNodeId();

    /**
     * 更新节点
     *
     * @param node    节点对象
     * @param deltail 含详细信息
     * @return 更新结果
     */
    int update(T node, boolean deltail);
}
