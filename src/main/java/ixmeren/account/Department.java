/*
 * Tree node that also carries an organisation id; clear and assignFrom extend the base versions to
 * reset and copy it.
 */
package ixmeren.account;

import ixmeren.data.DataPacket;
import ixmeren.service.TreeNode;

public class Department extends TreeNode {
    // / <summary> 机构编码 </summary>
    private String _OrgId;

    public String getOrgId() {
        return _OrgId;
    }

    public void setOrgId(String value) {
        _OrgId = value;
    }

    @Override
    public void clear() {
        super.clear();
        _OrgId = null;
    }

    @Override
    public void assignFrom(DataPacket sou)
    {
        super.assignFrom(sou);
        // The id is copied only from another Department; other DataPacket sources leave it
        // unchanged.
        Department s = sou instanceof Department ? (Department) sou : null;
        if (s != null) {
            _OrgId = s._OrgId;
        }
    }
}
