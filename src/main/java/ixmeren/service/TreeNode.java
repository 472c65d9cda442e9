/*
 * Concrete tree node type whose child list holds TreeNode items.
 */
package ixmeren.service;

public class TreeNode extends TreeNodeBase<TreeNode>
{
}
