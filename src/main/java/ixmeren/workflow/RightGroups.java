/*
 * Holds the top-level permission groups. Every lookup scans the items in order and returns the
 * first item whose subtree matches, rather than the matching node itself, or null.
 */
package ixmeren.workflow;

import ixmeren.data.NorDataList;

/**
 * 
 * 权限组清单
 * 
 */
public class RightGroups extends NorDataList<RightGroupDef> {

	public final RightGroupDef GetRoot(String userId) {
		RightGroupDef ret = null;
		for (RightGroupDef rec : getItems()) {
			if (rec.FindUser(userId) != null) {
				ret = rec;
				break;
			}
		}
		return ret;
	}

	/**
	 * The group and the user only need to appear somewhere in the same item's subtree, not in the
	 * same node.
	 */
	public final RightGroupDef GetRoot(String group, String userId) {
		RightGroupDef ret = null;
		for (RightGroupDef rec : getItems()) {
			if (rec.FindGroup(group) != null && rec.FindUser(userId) != null) {
				ret = rec;
				break;
			}
		}
		return ret;
	}

	public final RightGroupDef FindGroup(String group) {
		RightGroupDef ret = null;
		for (RightGroupDef rec : getItems()) {
			if (rec.FindGroup(group) != null) {
				ret = rec;
				break;
			}
		}
		return ret;
	}

	/**
	 * Used by RightGroupDef.FindUser for the recursive step, so at each level it returns the child
	 * that contains the user.
	 */
	public final RightGroupDef FindUser(String userId) {
		RightGroupDef ret = null;
		for (RightGroupDef rec : getItems()) {
			if (rec.FindUser(userId) != null) {
				ret = rec;
				break;
			}
		}
		return ret;
	}

}
