/*
 * Generic service logic for a parent-linked tree kept in a DAO supplied by the subclass. It adds,
 * updates and deletes nodes, reads a node with optional children, walks from a node up to the
 * root, and reads or edits each node's extension attributes and comma-separated admin ids. Node
 * objects are created by reflection from the subclass's type argument and serve both as records
 * and as query keys. Upward walks record the ids they visit and raise an error when a parent id
 * repeats, so a cyclic parent chain stops instead of looping forever.
 */
package ixmeren.service;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.springframework.transaction.annotation.Transactional;

import ixmeren.common.IPSFNetException;
import ixmeren.data.NorDataList;
import ixmeren.service.dao.ITreeNodeDao;
import ixmeren.utils.AutherCheckResult;
import ixmeren.utils.ListHelper;
import ixmeren.utils.StringHelper;
import ixmeren.utils.SysUtils;

@Transactional
public abstract class TreeManagerBase<T extends TreeNode> extends Application implements ITreeManagerBase
{
	/**
	 * Id that add treats as the tree root: that node is given parent 0, and a parent id of 0 for
	 * any other node is redirected to it.
	 */
	public static int RootNodeId = 1;
	
	protected abstract ITreeNodeDao<T> getDao();
	
	// creates a T from the subclass's generic superclass argument
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private T instance()
	{
		try
		{
			// The direct superclass of the runtime class must be parameterized with the node class
			// as its first type argument, and that class needs a no-arg constructor; otherwise the
			// failure surfaces as a RuntimeException.
			ParameterizedType ptype = (ParameterizedType)this.getClass().getGenericSuperclass();
			Class clazz = (Class)ptype.getActualTypeArguments()[0];
			return (T)clazz.newInstance();
		}
		catch (Throwable e) {
			throw new RuntimeException( e );
		}
	}
	
	@Transactional
	@Override
	public int add(int parentId, int id, String name, String description, int order, int option) throws IPSFNetException
	{
		// Example: add(0, 0, "a", ...) with a current maximum id of 7 gives id 8, and its parent 0
		// is redirected to the root id 1.
		if (parentId<0 || id<0 || StringHelper.isNullOrEmpty(name) || order<0) 
			throw new IPSFNetException("参数错! parentId,id,order<0 或 name为空", AutherCheckResult.OP_WrongParam);
		if (id==0) id = getDao().GetMaxNodeId() + 1;
		//parameter correct
		if (id==RootNodeId ) parentId = 0;
		else if (parentId==0) parentId = RootNodeId;
		// The lookup is made without its own failure so that a missing parent raises this specific
		// not-found message.
		if (parentId>0 && GetTreeNode(parentId, false, false)==null) 
			throw new IPSFNetException(String.format("父节点%1$s不存在", parentId), AutherCheckResult.OP_NotFindNode);
		T para = instance();
		para.setNodeId(id);
		para.setParentId(parentId);
		para.setName(name);
		para.setDescription(description);
		para.setOrderId(order);
		//insert
		getDao().insert(para);
		return id;
	}
	
	protected T GetTreeNode(int id, boolean detail) throws IPSFNetException
	{
		return GetTreeNode(id,detail,true);
	}
	
	/**
	 * Ids of zero or below are rejected; with noExistsFail false, a missing node returns null
	 * instead of throwing.
	 */
	protected T GetTreeNode(int id, boolean detail, boolean noExistsFail) throws IPSFNetException
	{
		if (id<=0) throw new IPSFNetException("参数错! id <= 0", AutherCheckResult.OP_WrongParam);
		T para = instance();
		para.setNodeId(id);
		T node = this.getDao().getDetail(para, detail);
		if (noExistsFail && node==null)
			throw new IPSFNetException(String.format( "节点%1$s不存在", id ), AutherCheckResult.OP_NotFindNode);
		return node;
	}

	protected List<T> GetNodePathEx(int id, boolean noParent) throws IPSFNetException
	{
		return GetNodePathEx(id,noParent,0);
	}
	protected List<T> GetNodePathEx(int id) throws IPSFNetException
	{
		return GetNodePathEx(id,false,0);
	}
	/**
	 * Walks up the parent links, inserting each node at the front so the list runs root-first; for
	 * example, 5 → 3 → 1 (parent 0) gives [1, 3, 5]. With noParent true, only the node itself is
	 * returned. A missing node on the way throws.
	 */
	protected List<T> GetNodePathEx(int id, boolean noParent, int option) throws IPSFNetException
	{
		List<T> nodes = new ArrayList<T>();
		ArrayList<Integer> ids = new ArrayList<Integer>();
		while (true)
		{
			T nd = GetTreeNode(id,false);
			nodes.add(0,nd);
			ids.add(0,id);
			if (nd.getParentId()>=1 && !noParent)
			{
				if (ids.indexOf(nd.getParentId())>=0)
					throw new IPSFNetException(String.format( "树父节点循环:%1$s", nd.getParentId() ), ServiceConst.ERR_InvalidParentNode);
				id = nd.getParentId();
			}
			else break;
		}
		return nodes; 
	}

	@Transactional
	@Override
	public int update(int id, String name, String description, int parentId, int order, int option) throws IPSFNetException
	{
		// An empty name or description, a parentId of zero or below, or a negative order keeps the
		// stored value; a nonexistent parent throws before the DAO update runs.
		T node = GetTreeNode(id,false);
		if (!StringHelper.isNullOrEmpty(name)) node.setName(name);
		if (!StringHelper.isNullOrEmpty(description)) node.setDescription(description);
		if (parentId>0)
		{
			node.setParentId(parentId);
			if (GetTreeNode(parentId,false,false)==null)
				throw new IPSFNetException( String.format( "父节点%1$s不存在", parentId ), AutherCheckResult.OP_NotFindNode);
		}
		if (order>=0) node.setOrderId(order);
		int n = getDao().update(node, false);
		// Returns 0 only when exactly one row was updated, otherwise -1.
		return n==1 ? 0 : -1;
	}
	
	@Override
	public int delete(int id) throws IPSFNetException
	{
		return delete(id,0);
	}
	@Override
	public int delete(int id, int option) throws IPSFNetException
	{
		if (id <= 0) throw new IPSFNetException( "参数错! id <= 0", AutherCheckResult.OP_WrongParam );
		//check, no child node
		T para = instance();
		para.setParentId(id);
		// Zero node ids and orders are skipped by the query builder, so the count is keyed on this
		// id as parent; any child blocks the delete.
		if (getDao().queryCount(new TreeNodeQueryPara<T>(para)) > 0) throw new IPSFNetException( "非空子节点", AutherCheckResult.OP_HaveChild );
		//delete
		para.setNodeId(id); para.setParentId(0);
		getDao().delete(para);
		return 0;
	}
	
	@Override // option[1-get child, 16-detail]
	public TreeNode get(int id, int option) throws IPSFNetException
	{
		// Bit 16 loads detail and bit 1 loads children; option 17 does both. Without detail, admin
		// ids are blanked on the result.
		boolean detail = (option & 16)!=0;
		TreeNode node = GetTreeNode(id, detail, false);
		if (node!=null && !detail) node.setAdminIds(null);
		if ((option & 1) != 0 && node!=null) 
		{
			//get sub nodes
			TreeNodeQueryPara<T> para = new TreeNodeQueryPara<T>();
			para.setParamByParentId(id);
			// Children are filtered by this id as parent and sorted by their order id.
			para.addOrderBy(TreeNodeQueryPara.OrderAttr_OrderId, true);
			List<TreeNode> list = (List)getDao().queryList(para, 0, -1);
			NorDataList<TreeNode> childs = new NorDataList<TreeNode>();
			childs.addFrom(list);
			node.setChilds(childs);
		}
		return node;
	}
	
	@Override
	public String getExtParam(int id, String key) throws IPSFNetException
	{
		TreeNode node = GetTreeNode(id,true);
		// The node must exist; the value is looked up by key inside its extension attribute
		// string.
		return SysUtils.getAttribValueByName(node.getExtAttrib(), key);
	}
	@Transactional
	@Override
	public void updateExtParam(int id, String key, String par) throws IPSFNetException
	{
		// Read-modify-write: the attribute string is rewritten with the new value for this key,
		// then the node is saved with the flag set to true.
		T node = GetTreeNode(id,true);
		String extpar = node.getExtAttrib();
		// update
		extpar = SysUtils.updateAttribValueByName(extpar, key,par);
		//save
		node.setExtAttrib( extpar );
		getDao().update(node, true);
	}
	
	@Transactional
	@Override // option[1-exclude parents]
	public TreeNodes getNodePath(int id, int option) throws IPSFNetException
	{
		// Bit 1 set means only the node itself is returned, without its parents.
		List<T> list = GetNodePathEx(id, (option & 1)!=0 );
		TreeNodes result = new TreeNodes();
		result.addAll( list );
		return result;
	}
	
	@Transactional
	@Override // option[1--not only self's]
	public String getAdminUsers(int id, int option) throws IPSFNetException
	{
		// The bit is inverted here: with bit 1 clear, only the node's own admin ids are read. Ids
		// are trimmed and deduplicated in root-first order, so root "a, b" and child "b,c" give
		// "a,b,c".
		List<T> nodes = GetNodePathEx( id, (option & 1)==0 );
		ArrayList<String> ids = new ArrayList<String>();
		for (T node : nodes)
		{
			if (!StringHelper.isNullOrEmpty(node.getAdminIds()))
			{
				String[] ss = node.getAdminIds().split("[,]",-1);
				for(int i=0; i<ss.length; i++)
				{
					String s = ss[i];
					if (!StringHelper.isNullOrEmpty(s))
					{
						s = s.trim();
						if (ids.indexOf(s)<0) ids.add(s);
					}
				}
			}
		}
		StringBuilder val = new StringBuilder();
		for(int i=0; i<ids.size(); i++)
		{
			if (i>0) val.append( ',' );
			val.append( ids.get(i) );
		}
		return val.toString();
	}
	
	@Transactional
	@Override
	public int updateAdminUsers(int id, String users) throws IPSFNetException
	{
		T node = GetTreeNode(id,false);
		node.setAdminIds( users );
		int n = getDao().update(node, false);
		return n==1 ? 0 : -1;
	}
	
	@Transactional
	@Override
	public boolean checkIsAdminUser( String userId, int id, boolean inParent ) throws IPSFNetException
	{
		boolean rst = false;
		ArrayList<Integer> ids = new ArrayList<Integer>();
		while (true)
		{
			// Starts at the node itself and climbs only while inParent is set, stopping at the
			// first node whose admin list contains the user.
			TreeNode nd = GetTreeNode(id,false);
			ids.add(0,id);
			if (!StringHelper.isNullOrEmpty(nd.getAdminIds()))
			{
				rst = nd.IsAdminUser( userId );
			}
			if (rst) break;
			else if (nd.getParentId() >= 1 && inParent)
			{
				if (ids.indexOf(nd.getParentId())>=0)
					throw new IPSFNetException(String.format( "树父节点循环:%1$s", nd.getParentId() ), ServiceConst.ERR_InvalidParentNode);
				id = nd.getParentId();
			}
			else break;
		}
		return rst;
	}
	
	@Transactional
	@Override
	public boolean checkIncludeNode(int[] ids, int id, boolean inParent) throws IPSFNetException
	{
		ArrayList<Integer> pathIds = new ArrayList<Integer>();
		// The node's own id is tested first; each step then tests the parent id. Example: ids {3}
		// and node 7 with parent 3 gives true after one step.
		boolean rst = ListHelper.exists(ids, id);
		pathIds.add(0,id);
		while (!rst && inParent)
		{
			TreeNode nd = GetTreeNode(id,false);
			id = nd.getParentId();
			rst = ListHelper.exists(ids, id);
			// Climbing stops once the parent is the root (1) or 0, after that parent has already
			// been tested against ids.
			if (!rst && nd.getParentId()>1)
			{
				if (pathIds.indexOf(nd.getParentId())>=0)
					throw new IPSFNetException(String.format( "树父节点循环:%1$s", nd.getParentId() ), ServiceConst.ERR_InvalidParentNode);
				pathIds.add(0,id);
			}
			else break;
		}
		return rst;
	}
	
}
