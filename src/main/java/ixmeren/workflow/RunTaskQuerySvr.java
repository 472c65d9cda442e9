/*
 * Answers running-task queries for the workflow as a transactional Spring service by delegating to
 * an IRunTaskDao. Counts and pages pass the caller's TaskListItemQueryPara straight through. A
 * single task is fetched through a RunTask sample that holds only the parsed task id. Operator
 * task lists build their own conditions.
 */
package ixmeren.workflow;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import ixmeren.utils.SysUtils;
import ixmeren.workflow.dao.IRunTaskDao;

@Service
@Transactional
public class RunTaskQuerySvr implements IWorkTaskQuerySvr {

	@Autowired
	private IRunTaskDao _TaskListItemDao;

	@Override
	public int queryCount(TaskListItemQueryPara queryPara) {
		return _TaskListItemDao.queryCount(queryPara);
	}

	@Override
	public List<RunTask> queryList(TaskListItemQueryPara queryPara, int start, int pageSize) {
		return _TaskListItemDao.queryList(queryPara, start, pageSize);
	}

	@Override
	public RunTask GetTaskInfo(String TaskId) {
		// The sample holds only the task id, so getDetail receives no other field values to match
		// on.
		RunTask para = new RunTask();
		para.setTaskID(SysUtils.ToGuid(TaskId));
		return _TaskListItemDao.getDetail(para);
	}

	@Override
	public List<RunTask> GetTaskList(String Operators, int OpLevel, int state) {
		TaskListItemQueryPara para = new TaskListItemQueryPara();
		para.setParamByOperators(Operators);		
		para.setParamByOpLevel(OpLevel);
		
		// A negative state adds no status condition, while any state of zero or more filters on
		// task status 4.
		if (state >= 0)
			para.setParamByTaskStatus(4);
		
		// Asks the DAO for a list starting at 0 with a page size of -1, the same arguments as
		// GetTaskListEx.
		return _TaskListItemDao.queryList(para, 0, -1);
	}

	// 扩展: 另加运行人条件
	@Override
	public List<RunTask> GetTaskListEx(String Operators, int OpLevel, int state) {
		TaskListItemQueryPara para = new TaskListItemQueryPara();
		para.setParamByOperators(Operators);
		// The same operator string is also passed to setParamByNoRunner, in addition to the
		// operators condition.
		para.setParamByNoRunner(Operators);
		para.setParamByOpLevel(OpLevel);
		
		if (state >= 0)
			para.setParamByTaskStatus(4);
		
		return _TaskListItemDao.queryList(para, 0, -1);
	}
}
