/*
 * RunTask repository adding removal of a work's run tasks and a bulk status change from one value
 * to another.
 */
package ixmeren.workflow.dao;

import java.util.UUID;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

import ixmeren.db.DataProvider;
import ixmeren.workflow.RunTask;
import ixmeren.workflow.RunTaskQueryPara;

@Repository
@Transactional
public class RunTaskDao extends DataProvider<RunTask> implements IRunTaskDao
{
	//删除指定的工作ID
	@Override
	public final void RemoveWork(String workId)
	{
		ExecuteDelete("deleteWorkRunTask", workId);
	}

	//更新任务的状态
	@Override
	public final int UpdateTaskStatus(UUID workBaseId, int souStatus, int tagStatus)
	{
		RunTaskQueryPara par = new RunTaskQueryPara();
		par.setParamByWorkID(workBaseId);
		// The original status goes under the key "taskStatus" and the target under "tagStatus";
		// the returned count is the number of rows changed.
		par.put("taskStatus", souStatus);
		par.put("tagStatus", tagStatus);

		return ExecuteUpdate("updateRunTaskStatus", par);
	}

}
