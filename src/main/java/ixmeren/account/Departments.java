/*
 * List of departments with a linear lookup by node id.
 */
package ixmeren.account;

import java.util.Collection;

import ixmeren.data.NorDataList;

public class Departments extends NorDataList<Department> 
{

	public Departments()
	{

	}
	
	public Departments(Collection<Department> c)
	{
	    super(c);
	}		
	
	/**
	 * Scans in list order and returns the first department whose node id matches, or null when
	 * none does.
	 */
	public Department Find(int nodeId)
	{
	    Department rst = null;

	    for (Department node : this)
	    {
	        if (node.getNodeId() == nodeId)
	        {
	            rst = node;
	            break;
	        }
	    }

	    return rst;
	}
	
}
