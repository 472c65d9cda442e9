/*
 * Repository for task instances that keeps each task's message-subscription rows in step with the
 * task row. insert and update write the task row, then AfterUpdate inserts the task's
 * subscriptions through the injected subscription DAO, with update deleting the old ones first;
 * delete removes the row and then the subscriptions. The two state-change methods build a
 * QueryParameter of work ID, task name and states and run a named update.
 */
package ixmeren.workflow.dao;

import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

import ixmeren.db.DataProvider;
import ixmeren.db.QueryParameter;
import ixmeren.utils.StringHelper;
import ixmeren.workflow.MsgSubscribe;
import ixmeren.workflow.NamedValue;
import ixmeren.workflow.TaskInstance;

@Repository
@Transactional
public class TaskInstanceDao extends DataProvider<TaskInstance> implements ITaskInstanceDao 
{	
    @Autowired
   private IMsgSubscribeDao _MsgSubscribeDao;
	
	@Override
	public int insert(String statementName, TaskInstance Data) 
	{
		int ret = super.insert(statementName, Data);
		// Subscriptions are inserted after the task row; nothing is deleted first because the task
		// is new.
		AfterUpdate(Data, false);
		return ret;
	}

	//更新任务的电子邮件订阅列表
	private void AfterUpdate(TaskInstance Data, boolean DeleteOld)
	{
		TaskInstance rec = Data;
		if (DeleteOld) 
		{
			DeleteMsgSub(Data);
		}

		// Each subscription is stamped with the task's work ID and name before insert, so callers
		// need not set them.
		for (MsgSubscribe item : rec.getMsgSubList()) 
		{
			item.setWorkId(rec.getWorkID());
			item.setTaskName(rec.getName());
			_MsgSubscribeDao.insert(item);
		}
	}
	
	@Override
	public int update(String statementName, ixmeren.workflow.TaskInstance Data) {
		
		int ret =  ExecuteUpdate(statementName, Data);
		AfterUpdate(Data, true);
		return ret;
	}

	
	@Override
	public int delete(TaskInstance data) 
	{
		int ret =  super.delete(data);
		TaskInstance rec = data;
		// The check runs after super.delete; lacking a work ID other than the all-zero UUID or a
		// non-empty name, it throws an unchecked exception instead of deleting subscriptions.
		if (!rec.getWorkID().equals(new UUID(0L,0L)) && !StringHelper.isNullOrEmpty(rec.getName())) 
		{
			DeleteMsgSub(rec);
		}
        else
        {
        	throw new RuntimeException("必须指定WorkID和TaskName");
        }
		return ret;
	}

	//删除任务的电子邮件订阅列表
	private void DeleteMsgSub(TaskInstance rec)
	{
		QueryParameter para = new QueryParameter();
		para.put("workId", rec.getWorkID());
		para.put("taskName", rec.getName());
		ExecuteDelete("deleteTaskInstanceMsgSubList", para);
	}
	

	@Override
	public boolean UpdateTaskState(String workId, String taskName, int taskState, Object retValue, String runner)
	{
		QueryParameter para = new QueryParameter();
		para.put("workID", workId);
		para.put("name", taskName);
		para.put("taskStatus", taskState);
		para.put("runner", runner);
		NamedValue val = new NamedValue();
		val.setObjValue(retValue);
		para.addParameter("mainParaOut", val);
		// True only when exactly one row changed; zero or several rows give false. The result
		// value travels wrapped in a NamedValue.
		return ExecuteUpdate("updateTaskInstanceState", para) == 1;
	}

	@Override
	public boolean ChangeTaskStateTo(String workId, String taskName, int lastState, int taskState)
	{
		QueryParameter para = new QueryParameter();
		para.put("workID", workId);
		para.put("name", taskName);
		para.put("lastState", lastState);
		para.put("taskStatus", taskState);
		return ExecuteUpdate("updateTaskInstanceOnlyState", para) == 1;
	}

	
	@Override
	public List<TaskInstance> QueryListBase(QueryParameter queryPar, int Start, int PageSize) 
	{
		return super.queryList("QueryTaskInstanceList", queryPar, Start, PageSize);
	}
	
	
	@Override
	public int UpdateBase(String statementName, QueryParameter data) 
	{
		return ExecuteUpdate(statementName,data);
	}

	
	@Override
	public int Update(TaskInstance data, boolean detail) 
	{
		return super.update(data);
	}
	
}
