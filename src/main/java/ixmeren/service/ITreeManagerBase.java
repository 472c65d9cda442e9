package ixmeren.service;

import ixmeren.common.IPSFNetException;

/**
 * 树管理接口。
 * 
 *
 */
public interface ITreeManagerBase extends IApplication {
	/**
     * 添加一个Tree节点
     * @param ParentID  初始父节点ID  如果为0，表示根节点      
     * @param NodeType  显示样式
     * @param NodeName  节点名称
     * @param Ext 扩展信息
     * @param NodeOrder 显示顺序
     * @param ForFlag  启用 1; 停用 0
     * @return 返回新添加的节点ID，如果 < 0 表示失败
     * @throws IPSFNetException
     */
	int add(int ParentID, int NodeType, String NodeName, String Ext, int NodeOrder, int ForFlag)throws IPSFNetException;
	
	/**
     * 更新节点信息，参存在的节点才能被修改。
     * @param TreeNodeID
     * @param NodeName 如果值为 NULL ，更新时忽略此参数
     * @param Ext 如果值为 NULL ，更新时忽略此参数
     * @param NodeOrder 如果值为 -1 ，更新时忽略此参数
     * @param ForFlag 启用 1; 停用 0; -1: 不修改
     * @return 如果节点不存在，返回 0，否则返回 1
     */
	int update(int TreeNodeID, String NodeName, String Ext, int NodeOrder, int ForFlag, int ParentID) throws IPSFNetException;
	/**
     * 删除节点树。不能删除系统节点。
     * @param TreeNodeID
     * @return 如果删除成功，返回 1，如果删除失败，返回 0
     * @throws 非法操作
     */
    int delete(int TreeNodeID)throws IPSFNetException;
    /**
     * 删除节点树。不能删除系统节点。
     * @param TreeNodeID
     * @param DelType 0: 只顾自己； 1：删除子类
     * @return 如果删除成功，返回 >0，数据表示已经删除总数
     * @throws 非法操作
     */
    int delete(int TreeNodeID, int DelType)throws IPSFNetException;
    
    /**
     * 获取一个节点树。
     * @param TreeNodeID
     * @param QryFlag 0: 获取自己； 1：获取子类
     * @return 返回构造的节点树
     */
    TreeNode get(int TreeNodeID, int QryFlag)throws IPSFNetException;
    
    /**
      * 获取一个节点的扩展信息。
      * @param TreeNodeID
      * @param ParamTag 需要获取的扩展信息Tag。如果为空，忽略
      * @return 节点相关的扩展信息。Json格式返回，Name=扩展信息
      */
    String getExtParam(int TreeNodeID,String ParamTag)throws IPSFNetException;

    
    /**
     * 更新一个节点的扩展信息。
     * @param TreeNodeID
     * @param ParamTag 需要更新的扩展信息Tag
     * @param NewInfo 节点相关的扩展信息
     */
    void updateExtParam(int TreeNodeID, String ParamTag, String NewInfo)throws IPSFNetException;
    
    /**
     * 获取一个节点的根节点列表
     * @param TreeNodeID
     * @param Flag 0：只包括自己; 1：包括子类
     * @return 返回构造节点树1当前节点树， 子类为根节点
     */
    TreeNodes getNodePath(int TreeNodeID, int Flag)throws IPSFNetException;
    
    /**
     * 获取一个根节点的管理人员列表
     * @param TreeNodeID
     * @param Flag 0：只包括自己; 1：包括子类
     * @return 返回用逗号分隔的管理人员ID列表
     */
    String getAdminUsers(int TreeNodeID, int Flag)throws IPSFNetException;
    /**
     * 更新节点的管理人员
     * @param TreeNodeID
     * @param AdminUsers 管理人员ID，用逗号分隔的ID 列表
     * @return 如果更新成功，返回 1，如果更新失败，返回 0
     */
    int updateAdminUsers(int TreeNodeID, String AdminUsers)throws IPSFNetException;
    /**
     * 判断一个用户是否是 TreeNodeID 根节点的管理人员
     * @param TreeNodeID
     * @param Users 管理人员ID，用逗号分隔的ID 列表
     * @return 如果用户合法，返回 true
     */
    boolean  checkIsAdminUser(String Users, int TreeNodeID, boolean includeChild)throws IPSFNetException;
    
    /**
     * The includeChild flag follows the same pattern as in checkIsAdminUser.
     */
    boolean  checkIncludeNode(int[] Nodes, int TreeNodeID, boolean includeChild)throws IPSFNetException;

}
