/*
 * List type for TreeNode items; getNodePath fills one root-first.
 */
package ixmeren.service;

import java.util.Collection;

import ixmeren.data.NorDataList;

public class TreeNodes extends NorDataList<TreeNode>
{
	public TreeNodes()
	{
	}
	public TreeNodes( Collection<TreeNode> c )
	{
		super( c );
	}

}
