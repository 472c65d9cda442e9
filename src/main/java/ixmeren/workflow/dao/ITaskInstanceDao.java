package ixmeren.workflow.dao;

import java.util.List;

import ixmeren.db.IDataProvider;
import ixmeren.db.QueryParameter;
import ixmeren.workflow.TaskInstance;

/**
 * Task instance storage; the state-changing calls find a task by its work ID and task name.
 */
public interface ITaskInstanceDao extends IDataProvider<TaskInstance>
{
	/** 
	 修改任务状态
	 
	 @param workId 工作ID
	 @param taskName 任务名称
	 @param taskState 修改的任务状态
	 @param retValue 任务执行的结果
	 @param runner 任务执行人

	 @return 是否修改成功
	*/
	public boolean UpdateTaskState(String workId, String taskName, int taskState, Object retValue, String runner);

	/** 
	 状态A改变为状态B的对象
	 
	 @param workId 工作ID
	 @param taskName 任务名称
	 @param lastState 原来的状态
	 @param taskState 修改的任务状态
	 @return 是否修改成功
	*/
	public boolean ChangeTaskStateTo(String workId, String taskName, int lastState, int taskState);

	
	public int Update(TaskInstance Data, boolean detail);
	
	/**
	 * Runs the named update statement with the given parameters and returns the affected row
	 * count.
	 */
	public int UpdateBase(String SqlAction, QueryParameter data);

	/**
	 * start and count are passed through unchanged as the paging window.
	 */
	public List<TaskInstance> QueryListBase(QueryParameter para, int start, int count);
}
