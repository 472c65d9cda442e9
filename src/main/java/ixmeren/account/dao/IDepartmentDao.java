/*
 * Specializes the tree-node DAO contract to Department and adds no methods.
 */
package ixmeren.account.dao;

import ixmeren.account.Department;
import ixmeren.service.dao.ITreeNodeDao;

public interface IDepartmentDao extends ITreeNodeDao<Department> {
}
