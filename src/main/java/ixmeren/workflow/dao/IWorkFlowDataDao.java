/*
 * Data-access contract shared by workflow instance and template DAOs, adding base-level update,
 * detail, paged query and removal calls.
 */
package ixmeren.workflow.dao;

import java.util.List;

import ixmeren.db.IDataProvider;
import ixmeren.db.QueryParameter;
import ixmeren.workflow.WorkInstance;

public interface IWorkFlowDataDao extends IDataProvider<WorkInstance>
{	
	public int UpdateBase(WorkInstance data);

	public int UpdateBase(String statementName, QueryParameter data);
	
	public WorkInstance GetDetailBase(WorkInstance Data);
	
	public List<WorkInstance> QueryListBase(QueryParameter queryPar, int start, int count);

	/**
	 * In WorkFlowDataDao, true only when a main work row was removed.
	 */
	public boolean RemoveWork(String workID);

	public WorkInstance GetDetailStatus(WorkInstance Data);
}
