/*
 * Extends the workflow data contract with instance status updates, name lookup and locking.
 */
package ixmeren.workflow.dao;

import ixmeren.db.QueryParameter;

public interface IWorkInstanceDao extends IWorkFlowDataDao 
{
	public int UpdateStatus(QueryParameter queryPar, int status, int top);

	public String WorkNameToId(String workName);

	public int LockWork(QueryParameter para, int top);


	public int UnLockWork(QueryParameter para);
}
