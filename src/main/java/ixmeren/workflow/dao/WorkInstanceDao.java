/*
 * Workflow-instance repository adding bulk status updates, name-to-ID lookup and locking, each run
 * as a statement named after the db name.
 */
package ixmeren.workflow.dao;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

import ixmeren.db.QueryParameter;

 /*
 工作流实例的数据访问类
 工作流实例以WorkInstance表为主而继承WorkFlowDataDao
 */
@Repository
@Transactional
public class WorkInstanceDao extends WorkFlowDataDao implements IWorkInstanceDao 
{	
	@Override
	public int UpdateStatus(QueryParameter queryPar, int status, int top) 
	{    
		queryPar.put("tagStatus", status);
		// A positive top adds a limit; otherwise the key is removed so a value left in a reused
		// parameter set cannot apply.
		if (top > 0) {
			queryPar.put("top",top);
		} else {
			queryPar.remove("top");
		}
		return ExecuteUpdate("update" + getDbName() + "Status", queryPar);
	}

	@Override
	public String WorkNameToId(String workName) 
	{
		
		Object ret = ExecuteQueryForObject("workNameToId" + getDbName(), workName);
		// A null result becomes an empty string.
		if (ret != null)
			return ret.toString();
		else
			return "";
	}

	@Override
	public int LockWork(QueryParameter para, int top) 
	{
		//线程可同时运行的工作ID数目
		if (top > 0)
		{
			para.put("top",top);
		}
		else
		{
			para.remove("top");
		}
		return ExecuteUpdate("lock" + getDbName(), para);
	}

	@Override
	public final int UnLockWork(QueryParameter para)
	{
		// Takes the parameter set as given, with no top limit handling.
		return ExecuteUpdate("unLock" + getDbName(), para);
	}
}
