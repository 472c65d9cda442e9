/*
 * Query parameters for department lists that add an organization-id filter to the inherited
 * tree-node filters, as a single value or as several values.
 */
package ixmeren.account;

import ixmeren.service.TreeNodeQueryPara;

public class DepartmentQueryPara extends TreeNodeQueryPara<Department>
{
	
	public static final String QueryAttr_OrgId="orgId";

    public DepartmentQueryPara()
    {

    }

    public DepartmentQueryPara(Department data, String order, boolean IsAse)
    {
        super(data, order, IsAse);
    }

    public DepartmentQueryPara(Department data)
    {
        super(data);
    }

    @Override
    public void SetQueryPara(Department data, String order, boolean IsAse)
    {
    	// Base filters and ordering are set first. The org-id filter is added only when a sample
    	// department is given, so a null sample leaves it unset.
    	super.SetQueryPara(data, order, IsAse);

    	if(data != null)
        {
            this.setParamByOrgId(data.getOrgId());
        }
    }

	// 组织ID
    public void setParamByOrgId(String val)
    {
    	addParameter(QueryAttr_OrgId, val);
    }
    /**
     * Passes all given ids under the same orgId key through the base class's enumeration form.
     */
    public void setParamByOrgId_Enum(String...val)
    {
    	addParameterByEnum(QueryAttr_OrgId, val);
    }
}
