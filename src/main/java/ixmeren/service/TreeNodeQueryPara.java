/*
 * Builds DAO query parameters for tree nodes from the column names declared here. A sample node
 * can fill every column at once, and an optional sort column can be added. Integer setters treat 0
 * as "no filter" unless the IncZero variant is used. Range and enum variants pass bounds or value
 * lists to the base class, and string setters pass their value through unchecked.
 */
package ixmeren.service;

import ixmeren.db.QueryParameter;
import ixmeren.utils.StringHelper;

public class TreeNodeQueryPara<T extends TreeNode> extends QueryParameter
{
	private static final long serialVersionUID = 1L;
    //
    // 列的定义
    //
    public static final String QueryAttr_NodeId = "nodeId";
    public static final String QueryAttr_ParentId = "parentId";
    public static final String QueryAttr_Name = "name";
    public static final String QueryAttr_Description = "description";
    public static final String QueryAttr_ExtAttrib = "extAttrib";
    public static final String QueryAttr_OrderId = "orderId";
    public static final String QueryAttr_AdminIds = "adminIds";

    
    /**
     * Sort key for the order column; get uses it to list children by order id.
     */
    public static final String OrderAttr_OrderId = "orderId";

    public TreeNodeQueryPara() 
    {
    }
    
    public TreeNodeQueryPara(T data, String order, boolean isAse) 
    {
    	SetQueryPara(data, order, isAse );
    }
    
    public TreeNodeQueryPara(T data) 
    {
    	SetQueryPara(data, null, false );
    }
    
	/**
	 * Example: a node with id 0, parent 5 and order 0 adds only the parent filter among the
	 * integer fields, while all four string fields are passed on even when they are null.
	 */
	public void SetQueryPara(T data, String order, boolean isAse) 
	{
		if (data != null)
		{
			setParamByNodeId( data.getNodeId() );
			setParamByParentId( data.getParentId() );
			setParamByName( data.getName() );
			setParamByDescription( data.getDescription() );
			setParamByExtAttrib( data.getExtAttrib() );
			setParamByOrderId( data.getOrderId() );
			setParamByAdminIds( data.getAdminIds() );
		}

		// A sort is added only when a column name is given; isAse is handed through as its
		// direction flag.
		if (!StringHelper.isNullOrEmpty(order)) 
			addOrderBy(order, isAse);
	}

    public void setParamByNodeId( int nodeId )
    {
    	if (nodeId!=0) addParameter( TreeNodeQueryPara.QueryAttr_NodeId, nodeId );
    }
    /**
     * Needed to actually filter on id 0, which setParamByNodeId ignores.
     */
    public void setParamByNodeIdIncZero( int nodeId )
    {
    	addParameter( TreeNodeQueryPara.QueryAttr_NodeId, nodeId );
    }
    public void setParamByNodeId_Range( int low, int high )
    {
    	addParameterByRange( TreeNodeQueryPara.QueryAttr_NodeId, low, high );
    }
    public void setParamByNodeId_Enum( int... nodeIds )
    {
    	addParameterByEnum( TreeNodeQueryPara.QueryAttr_NodeId, nodeIds );
    }
	
    public void setParamByParentId( int parentId )
    {
    	if (parentId!=0) addParameter( TreeNodeQueryPara.QueryAttr_ParentId, parentId );
    }
    public void setParamByParentIdIncZero( int parentId )
    {
    	addParameter( TreeNodeQueryPara.QueryAttr_ParentId, parentId );
    }
    public void setParamByParentId_Range( int low, int high )
    {
    	addParameterByRange( TreeNodeQueryPara.QueryAttr_ParentId, low, high );
    }
    public void setParamByParentId_Enum( int... parentIds )
    {
    	addParameterByEnum( TreeNodeQueryPara.QueryAttr_ParentId, parentIds );
    }
	
	/**
	 * Unlike the integer setters, the string setters have no guard, so null or empty values are
	 * passed to addParameter.
	 */
	public void setParamByName( String name )
	{
		addParameter( TreeNodeQueryPara.QueryAttr_Name, name );
	}
	public void setParamByName_Enum( String... names )
	{
		addParameterByEnum( TreeNodeQueryPara.QueryAttr_Name, names );
	}
	
	public void setParamByDescription( String description )
	{
		addParameter( TreeNodeQueryPara.QueryAttr_Description, description );
	}
	public void setParamByDescription_Enum( String... descriptions )
	{
		addParameterByEnum( TreeNodeQueryPara.QueryAttr_Description, descriptions );
	}
	
	public void setParamByExtAttrib( String extAttrib )
	{
		addParameter( TreeNodeQueryPara.QueryAttr_ExtAttrib, extAttrib );
	}
	public void setParamByExtAttrib_Enum( String... extAttribs )
	{
		addParameterByEnum( TreeNodeQueryPara.QueryAttr_ExtAttrib, extAttribs );
	}
	
    public void setParamByOrderId( int orderId )
    {
    	if (orderId!=0) addParameter( TreeNodeQueryPara.QueryAttr_OrderId, orderId );
    }
    public void setParamByOrderIdIncZero( int orderId )
    {
    	addParameter( TreeNodeQueryPara.QueryAttr_OrderId, orderId );
    }
    public void setParamByOrderId_Range( int low, int high )
    {
    	addParameterByRange( TreeNodeQueryPara.QueryAttr_OrderId, low, high );
    }
    public void setParamByOrderId_Enum( int... orderIds )
    {
    	addParameterByEnum( TreeNodeQueryPara.QueryAttr_OrderId, orderIds );
    }
	
	public void setParamByAdminIds( String adminIds )
	{
		addParameter( TreeNodeQueryPara.QueryAttr_AdminIds, adminIds );
	}
	public void setParamByAdminIds_Enum( String... adminIdss )
	{
		addParameterByEnum( TreeNodeQueryPara.QueryAttr_AdminIds, adminIdss );
	}
}
