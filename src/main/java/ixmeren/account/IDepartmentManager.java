/*
 * Published department service contract: the tree-manager base operations plus organization-id
 * reassignment and paged listing of one organization's departments.
 */
package ixmeren.account;

import ixmeren.common.IPSFNetException;
import ixmeren.service.ITreeManagerBase;
import ixmeren.service.PublishName;

//部门资源服务定义

@PublishName("DepartmentManagerService")
public interface IDepartmentManager extends ITreeManagerBase
{
	int updateOrgId(int id, String orgId) throws IPSFNetException;

	Departments GetDepartmentsOfOrg(String orgId, int start, int pageSize, int option);
}
