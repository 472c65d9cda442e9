/*
 * Spring service that manages departments as tree nodes through the inherited tree-manager base,
 * which it feeds the injected department DAO. It adds two organization operations: reassigning a
 * department's organization id, and listing one page of departments filtered by organization id.
 */
package ixmeren.account;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import ixmeren.account.dao.IDepartmentDao;
import ixmeren.common.IPSFNetException;
import ixmeren.service.TreeManagerBase;
import ixmeren.service.dao.ITreeNodeDao;
import ixmeren.utils.AutherCheckResult;

@Service("Account.DepartmentManager")
public class DepartmentManager extends TreeManagerBase<Department> implements IDepartmentManager 
{
	/**
	 * Injected by Spring and returned from getDao, so the inherited tree operations and the two
	 * methods here share the same DAO.
	 */
	@Autowired
	IDepartmentDao departmentDao;


	@Override
	protected ITreeNodeDao<Department> getDao() 
	{
		return departmentDao;
	}

	@Override
	public int updateOrgId(int id, String orgId) throws IPSFNetException 
	{
		
		Department node = GetTreeNode(id, false);
		node.setOrgId(orgId);
		int n = departmentDao.update(node);
		
		// Exactly one affected row counts as success and returns 0; zero or several rows both map
		// to OP_FAULT.
		return n == 1 ? 0:AutherCheckResult.OP_FAULT;
	}

	@Override
	public Departments GetDepartmentsOfOrg(String orgId, int start, int pageSize, int option) 
	{

		DepartmentQueryPara para = new DepartmentQueryPara();
		para.setParamByOrgId(orgId);
		
		Departments departments = new Departments();
		List<Department> list = this.departmentDao.queryList(para, start, pageSize);
		
		// A null or empty page gives null rather than an empty Departments, so callers must check
		// for null.
		if(list != null && list.size() > 0)
		{
			departments.addAll(list);
			return departments;
		}
		return null;
	}
}
