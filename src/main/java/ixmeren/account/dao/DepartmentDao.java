/*
 * Stores Department records as tree nodes in the Acc_Departments table through the tree-node base
 * DAO, and adds each department's organization id to the parameter map the base class builds; the
 * class is a transactional Spring repository.
 */
package ixmeren.account.dao;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

import ixmeren.account.Department;
import ixmeren.service.TreeNodeQueryPara;
import ixmeren.service.dao.TreeNodeDaoBase;

@Repository
@Transactional
public class DepartmentDao extends TreeNodeDaoBase<Department> implements IDepartmentDao {

    @Override
    protected String GetTableName() {
        return "Acc_Departments";
    }

    @Override
    protected TreeNodeQueryPara<Department> GetParaHashTableData(Department data) {
        TreeNodeQueryPara<Department> para = super.GetParaHashTableData(data);
        // data must not be null here, since getOrgId is called on it after the base parameters are
        // built.
        para.put("orgId", data.getOrgId());
        return para;
    }
}
