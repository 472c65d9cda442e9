package ixmeren.workflow.dao;

import java.util.UUID;

import ixmeren.db.IDataProvider;
import ixmeren.workflow.RunTask;

/**
 * Run task storage; adds removal of a whole work's tasks and a status change from one value to
 * another.
 */
public interface IRunTaskDao extends IDataProvider<RunTask> 
{
	/** 
	 删除指定的工作结点
	 
	 @param workId 要删除的工作ID
	*/
	public void RemoveWork(String workId);
	
	/** 
	 更新任务的状态
	 
	 @param workBaseId 任务所属的WorkID
	 @param souStatus 任务原来的状态
	 @param tagStatus 将任务的状态修改为指定的值
	 @return 更新成功的数目
	*/
	public int UpdateTaskStatus(UUID workBaseId, int souStatus, int tagStatus);
}
