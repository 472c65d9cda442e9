/*
 * Represents one node in a tree of permission groups: a group id, a description, a comma-separated
 * user id list and a RightGroups list of children. FindGroup and FindUser test the node itself and
 * then recurse through RightGroups, which calls the same method on each child in order. A search
 * therefore walks the subtree depth first and stops at the first match.
 */
package ixmeren.workflow;

import ixmeren.data.DataPacket;
import ixmeren.data.XmlAttrib;
import ixmeren.utils.StringHelper;

/**
 * 
 * 权限组
 * 
 */
public class RightGroupDef extends DataPacket {
	private String _GroupId;
	private String _Descripts;
	private String _UserIds;
	private RightGroups _Childs;

	public RightGroupDef() {
		// The child list starts non-null so that clear, assignFrom and the Find methods can call
		// into it without checks.
		_Childs = new RightGroups();
	}

	/**
	 * 权限组Id
	 * 
	 */
	@XmlAttrib
	public final String getGroupId() {
		return _GroupId;
	}

	@XmlAttrib
	public final void setGroupId(String value) {
		_GroupId = value;
	}

	/**
	 * 描述(功能名称)
	 * 
	 */
	@XmlAttrib
	public final String getDescripts() {
		return _Descripts;
	}

	@XmlAttrib
	public final void setDescripts(String value) {
		_Descripts = value;
	}

	/**
	 * 用户Id清单
	 * 
	 */
	@XmlAttrib
	public final String getUserIds() {
		return _UserIds;
	}

	@XmlAttrib
	public final void setUserIds(String value) {
		_UserIds = value;
	}

	/**
	 * 下级
	 * 
	 */
	public final RightGroups getChilds() {
		return _Childs;
	}

	public final void setChilds(RightGroups value) {
		_Childs = value;
	}

	@Override
	public void clear() {
		super.clear();
		_GroupId = null;
		_Descripts = null;
		_UserIds = null;
		_Childs.clear();
	}

	@Override
	public void assignFrom(DataPacket sou) {
		super.assignFrom(sou);
		RightGroupDef s = (sou instanceof RightGroupDef) ? (RightGroupDef) sou : null;
		if (s != null) {
			_GroupId = s._GroupId;
			_Descripts = s._Descripts;
			_UserIds = s._UserIds;
			// The source's children are copied through the existing list's assignFrom instead of
			// taking the source list reference.
			_Childs.assignFrom(s._Childs);
		}
	}

	/**
	 * Compares ignoring case, and group must not be null because equalsIgnoreCase is called on it.
	 * On a miss, the result is the direct child whose subtree holds the match, not the deeper
	 * node: with A→B→C, A.FindGroup("C") returns B.
	 */
	public final RightGroupDef FindGroup(String group) {
		if (group.equalsIgnoreCase(getGroupId()))
			return this;
		else
			return getChilds().FindGroup(group);
	}

	public final RightGroupDef FindUser(String userId) { // 指定用户是否存在
		if (!StringHelper.isNullOrEmpty(getUserIds())) {
			// A limit of -1 keeps empty entries. Each entry must equal userId apart from case, so
			// "a,b" matches "B" but "a, b" does not match "b".
			String[] users = getUserIds().split("[,]", -1);
			for (String user : users) {
				if (userId.equalsIgnoreCase(user)) {
					return this;
				}
			}
		}
		return getChilds().FindUser(userId);
	}

}
