/*
 * Data packet for one tree node: its id, parent id, name, description, order, extension attribute
 * string, comma-separated admin ids and child list. The self-referencing type parameter makes
 * children the same node type. clear and assignFrom cover every field, and two helpers parse the
 * admin id string.
 */
package ixmeren.service;

import java.util.ArrayList;

import ixmeren.data.DataPacket;
import ixmeren.data.NorDataList;
import ixmeren.utils.StringHelper;

public class TreeNodeBase<T extends TreeNodeBase<?>> extends DataPacket
{
	// NodeId
	public final int getNodeId(){ return _NodeId; }
	public final void setNodeId(int value) { _NodeId = value; }
	private int _NodeId;
	
	// ParentId
	public final int getParentId(){ return _ParentId; }
	public final void setParentId(int value) { _ParentId = value; }
	private int _ParentId;
	
	// Name
	public final String getName(){ return _Name; }
	public final void setName(String value) { _Name = value; }
	private String _Name;
	
	// ExtAttrib
	public final String getExtAttrib(){ return _ExtAttrib; }
	public final void setExtAttrib(String value) { _ExtAttrib = value; }
	private String _ExtAttrib;
	
	// OrderId
	public final int getOrderId(){ return _OrderId; }
	public final void setOrderId(int value) { _OrderId = value; }
	private int _OrderId;
	
	// AdminIds
	public final String getAdminIds(){ return _AdminIds; }
	public final void setAdminIds(String value) { _AdminIds = value; }
	private String _AdminIds;
	
	// Childs
	public final NorDataList<T> getChilds(){ return _Childs; }
	public final void setChilds(NorDataList<T> value) { _Childs = value; }
	/**
	 * Starts as an empty list because clear and assignFrom call into it directly; setting it to
	 * null would make both of them fail.
	 */
	private NorDataList<T> _Childs = new NorDataList<T>();
	
	// Description
	public final String getDescription(){ return _Description; }
	public final void setDescription(String value) { _Description = value; }
	private String _Description;

	public TreeNodeBase()
	{
	}
	public void clear()
	{
		super.clear();
		_NodeId = 0;
		_ParentId = 0;
		_Name = null;
		_ExtAttrib = null;
		_OrderId = 0;
		_AdminIds = null;
		_Description = null;
		_Childs.clear();
	}
	
	public void assignFrom( DataPacket source )
	{
		super.assignFrom(source);
		
		TreeNodeBase<?> other = source instanceof TreeNodeBase<?> ? (TreeNodeBase<?>)source : null;
		if (other != null)
		{
			_NodeId = other._NodeId;
			_ParentId = other._ParentId;
			_Name = other._Name;
			_ExtAttrib = other._ExtAttrib;
			_OrderId = other._OrderId;
			_AdminIds = other._AdminIds;
			_Description = other._Description;
			// Children are copied into this node's existing list through its own assignFrom
			// instead of replacing the reference.
			_Childs.assignFrom(other._Childs);
		}
	}
	
	public final ArrayList<String> GetIdList()
	{
		// Splitting with limit -1 keeps trailing empty entries, which are then skipped. Entries
		// are trimmed and deduplicated in first-seen order, so " x ,y,x" gives [x, y].
		ArrayList<String> ids = new ArrayList<String>();
		if (!StringHelper.isNullOrEmpty(this.getAdminIds()))
		{
			String[] ss = this.getAdminIds().split("[,]",-1);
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
		return ids;
	}
	
	public final boolean IsAdminUser( String userId )
	{
		boolean rst = false;
		// Each entry is trimmed before an exact comparison; userId must be non-null once any
		// non-empty entry is reached.
		if (!StringHelper.isNullOrEmpty(this.getAdminIds()))
		{
			String[] ss = this.getAdminIds().split("[,]",-1);
			for(int i=0; i<ss.length; i++)
			{
				String s = ss[i];
				if (!StringHelper.isNullOrEmpty(s))
				{
					s = s.trim();
					if (userId.equals(s))
					{
						rst = true;
						break;
					}
				}
			}
		}
		return rst;
	}
	
}
