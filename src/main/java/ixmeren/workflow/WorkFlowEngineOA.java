/*
 * Runs workflow instances kept through two DAOs: one holds each work with its task definitions and
 * status, the other holds one run-task row per operator entry per step. A work is created from a
 * template or an XML file and started by moving it from status 0 to 2 and inserting rows for the
 * task after the Start node. Each TaskFinished overload closes one row. Once every row of that
 * step is done, the next definition is chosen by an explicit name, a branch selector bean or the
 * link matching the finished state, and its rows are inserted at step + 1. Reaching the End node
 * inserts a closed row and moves the work to 6. Status changes go through ChangeWorkStateTo, which
 * checks the expected old status, and an optional IMsgHandler is told of work and task events.
 */
package ixmeren.workflow;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import ixmeren.db.QueryParameter;
import ixmeren.service.Application;
import ixmeren.utils.OutObject;
import ixmeren.utils.StringHelper;
import ixmeren.utils.SysUtils;
import ixmeren.workflow.dao.IRunTaskDao;
import ixmeren.workflow.dao.IWorkInstanceDao;

/**
 * 工作流引擎定义
 */
@Service
@Transactional
public class WorkFlowEngineOA extends Application implements IWorkFlowEngineOA {

	private static final int MaxMergeTaskCount = 20;
	/**
	 * Stores work instances with their task definitions and work status; every work status change
	 * below goes through its UpdateStatus.
	 */
	@Autowired
	private IWorkInstanceDao _WorkFlowDataDao;
	/**
	 * Stores run-task rows, one per operator entry per step; rows at step 0 are CC copies that
	 * never lead to a next task.
	 */
	@Autowired
	private IRunTaskDao _runTaskDao;
	/**
	 * Used only to look up a task's branch selector bean by name.
	 */
	@Autowired
	private ApplicationContext applicationContext;

	/**
	 * 查找不到下向的连接，是否回到当前。 默认为 true
	 */
	public boolean getEnCircleTask() {
		return _enCircleTask;
	}

	public void setEnCircleTask(boolean value) {
		_enCircleTask = value;
	}

	/**
	 * When null, every NotifyMegssage overload does nothing, so the engine runs without sending
	 * any notifications.
	 */
	private IMsgHandler _msgHandler = null;

	/**
	 * Read by GetWorkNextTask: when true, a task finished with an empty state and no matching
	 * successor runs again, instead of falling back to its first link.
	 */
	private boolean _enCircleTask = true;

	/**
	 * FormNextTask puts this in place of the finished state when parallel rows disagree; once set,
	 * it is not compared against later rows.
	 */
	private static final String UnknownFinishedState = "_nodef(\u672a\u77e5\u72b6\u6001)_";

	/**
	 * 构造函数
	 */
	public WorkFlowEngineOA() {
		_msgHandler = null;
	}

	/**
	 * 构造函数
	 */
	@Autowired
	public WorkFlowEngineOA(IMsgHandler msgHandler) {
		_msgHandler = msgHandler;
	}

	/**
	 * Gives the work a new random ID, its name, the creation time and the owner, then rewrites
	 * task operators and inserts it. The owner must be set before TransTaskOperators, because
	 * %Owner% is replaced from it. Returns the new ID as a string.
	 */
	private String AddNewWork(String workName, WorkInstance newWork, String owner) {
		newWork.setWorkID(UUID.randomUUID());
		newWork.setName(workName);
		newWork.setCreateTime(new Date());
		newWork.setOwner(owner);

		TransTaskOperators(newWork);

		_WorkFlowDataDao.insert(newWork);
		return newWork.getWorkID().toString();
	}

	/**
	 * 翻译任务操作人. 把GroupName 翻译成 userid.
	 */
	private void TransTaskOperators(WorkInstance newWork) {
		// Every task definition gets the same fixed ID here; run rows get their own random IDs
		// later, in StartTaskEx or StartTask.
		for (TaskInstance task : newWork.getTaskList()) {
			task.setTaskID(new UUID(0, 0));
			if (StringHelper.isNullOrEmpty(task.getOperators()) == false) {
				// %Owner% becomes the owner prefixed with '_' before splitting, so that entry then
				// goes through TransOperator like any other. Split with -1 keeps empty entries in
				// place: "a,,b" stays three entries, and the empty one is only skipped later in
				// StartTaskEx.
				String[] users = task.getOperators().replace("%Owner%", "_" + newWork.getOwner()).split("[,]", -1);
				StringBuilder ans = new StringBuilder();
				for (int i = 0; i < users.length; i++) {
					if (i > 0)
						ans.append(',');
					ans.append(TransOperator(newWork, users[i]));
				}
				task.setOperators(ans.toString());
			}
		}
	}

	private String TransOperator(WorkInstance newWork, String user) {
		// Only entries of the form group(root), with text before the '(', are translated. For
		// "Managers(Dept)": n = 8, s = substring(9, 13) = "Dept", group = "Managers", and the
		// entry becomes that group's user IDs. An unknown root or group leaves the entry
		// unchanged.
		if (user.indexOf("(") > 0 && user.endsWith(")")) {
			int n=user.indexOf("(");
			String s = user.substring(n + 1, n + 1+user.length()-n - 2);
			String group = user.substring(0, n);
			RightGroupDef root = newWork.getRightGroup().GetRoot(s);
			if (root != null) {
				RightGroupDef rec = root.FindGroup(group);
				if (rec != null)
					user = rec.getUserIds();
			}
		}
		return user;
	}

	/**
	 * UUID.fromString throws IllegalArgumentException on a malformed ID; detail is handed straight
	 * to the DAO.
	 */
	private WorkInstance GetByID(String workId, boolean detail) {
		WorkInstance para = new WorkInstance();
		para.setWorkID(UUID.fromString(workId));
		return _WorkFlowDataDao.getDetail(para, detail);
	}

	/**
	 * Reloads the work by ID, so the handler gets the work as stored after the status change that
	 * triggered the message.
	 */
	private void NotifyMegssage(String workId, WorkMessage workMessage) {
		if (this._msgHandler != null) {
			WorkInstance work = GetWorkInstance(workId);
			_msgHandler.NotifyWork(work, workMessage);
		}
	}

	private void NotifyMegssage(WorkInstance work, WorkMessage workMessage) {
		if (this._msgHandler != null) {
			_msgHandler.NotifyWork(work, workMessage);
		}
	}

	/**
	 * Collects the work's template ID, name and owner into workInfo through GetTaskInstance, then
	 * sends the row as a TaskInstance copy.
	 */
	private void NotifyMegssage(RunTask task, TaskMessage taskMessage) throws WorkFlowException {
		if (this._msgHandler != null) {
			WorkInstance workInfo = new WorkInstance();
			// The row itself is the sender, so each of parallel rows tells of its own operators.
			GetTaskInstance(task.getWorkID().toString(), task.getTaskName(), workInfo);
			String workOwner = workInfo.getOwner();
			String workName = workInfo.getName();
			String templateId = workInfo.getTemplateIDStr();
			_msgHandler.NotifyTask(UUID.fromString(templateId), workName, workOwner, CreateTaskInstance(task), taskMessage);
		}
	}

	/**
	 * 启动引擎
	 */
	@Override
	public void Start() {

	}

	/**
	 * 停止引擎
	 */
	@Override
	public void ShutDown() {

	}

	/**
	 * 等待定时任务执行结束
	 *
	 * @return 始终为 true
	 */
	@Override
	public boolean WaitForAll(int MaxWaitTime) {
		// Start and ShutDown start nothing in the background, so there is nothing to wait for.
		return true;
	}

	/**
	 * 增加工作实例
	 *
	 * @param template 工作模板
	 * @param workName 工作名
	 * @param owner    工作拥有者
	 */
	@Override
	@Transactional
	public String AddNewWork(WorkInstance template, String workName, String owner) {
		// The copy carries the template's definitions. The template's own work ID is saved as
		// TemplateID first, because the private AddNewWork then replaces WorkID with a new random
		// one.
		WorkInstance newWork = new WorkInstance();
		newWork.assignFrom(template);
		newWork.setTemplateID(template.getWorkID()); // 记录模板ID
		return AddNewWork(workName, newWork, owner);
	}

	// 增加工作实例
	@Override
	@Transactional
	public String AddNewWork(String templateFile, String workName, String owner) throws Exception {
		WorkInstance newWork = new WorkInstance();
		// A work loaded from XML gets no TemplateID here.
		newWork.LoadFromXmlFile(templateFile);
		return AddNewWork(workName, newWork, owner);
	}

	/**
	 * 删除一个工作
	 *
	 * @param workId 工作ID
	 */
	@Override
	@Transactional
	public void RemoveWork(String workId) {
		// Both deletes run in one transaction, so a runtime failure in the second also undoes the
		// first.
		_WorkFlowDataDao.RemoveWork(workId);
		_runTaskDao.RemoveWork(workId);
	}

	/**
	 * 启动一个工作
	 *
	 * @param workId 工作ID
	 */
	@Override
	public void StartWork(String workId, NamedValue para) throws WorkFlowException {
		// Empty operators and a zero time limit mean the first task keeps the operators and time
		// limit of its definition.
		StartWork(workId, para, "", 0.0);
	}

	/**
	 * 启动一个工作
	 *
	 * @param workId       工作
	 * @param para         参数
	 * @param operators    指定的操作用户 登录名用','号分隔
	 * @param timeLimite   指定超时时间
	 */
	@Override
	@Transactional
	public void StartWork(String workId, NamedValue para, String operators, double timeLimite)
			throws WorkFlowException {
		// The detailed load is needed for the task definitions used below.
		WorkInstance work = GetByID(workId, true);
		if (work == null)
			throw new RuntimeException(String.format("\u5de5\u4f5c %1$s \u672a\u627e\u5230.", workId));
		// Only a work at status 0 can start; ChangeWorkStateTo repeats the same check inside its
		// update.
		if (work.getStatus() != 0)
			throw new RuntimeException(String.format("\u5de5\u4f5c %1$s-%2$s \u5df2\u542f\u52a8\u6216\u72b6\u6001\u4e0d\u6b63\u786e.", workId, work.getName()));

		// The Start node never gets a run row; only the target of its first outgoing link runs
		// first.
		TaskInstance taskdef = work.FindTaskByType(TaskNodeType.Start.getValue());
		if (taskdef == null)
			throw new RuntimeException(String.format("\u5de5\u4f5c %1$s \u5b9a\u4e49\u6ca1\u6709\u5f00\u59cb\u4efb\u52a1.", workId));

		// 查找第一个任务
		taskdef = work.GetLinkTask(
				taskdef.getNextTasks().get(0) instanceof TaskLink ? taskdef.getNextTasks().get(0) : null);
		// 创建第一个可运行任务
		RunTask task = CreateNewRunTask(taskdef);
		// 赋初始参数值
		task.getMainParaIn().assignFrom(para);
		// Caller-given operators and time limit replace those from the definition; operators use
		// the comma and '|' syntax that StartTaskEx splits.
		if (StringHelper.isNullOrEmpty(operators) == false) {
			task.setOperators(operators);
		}
		if (timeLimite > 0.0) {
			task.setTimeLimite(timeLimite);
		}

		// The notification uses the work loaded before the status change, so the handler still
		// sees status 0.
		NotifyMegssage(work, WorkMessage.Start);
		// The work moves from 0 to 2 before its first tasks are inserted, so a first task that is
		// the End node can move it on to 6; ChangeWorkStateTo throws if the work is no longer at 0.
		ChangeWorkStateTo(workId, 0, 2); // 工作已启动
		// Step 1 is the first working step; step 0 is kept for CC rows.
		StartTask(work, task, 1, ""); // 启动第一个任务
	}

	/**
	 * Inserts the rows for one task at one step. An End node gets a single row that is already
	 * finished (status 5), with no operators and no rights, and moves the work from 2 to 6. Any
	 * other node needs operators and gets one open row per operator entry, followed by CC rows
	 * when cc is not empty.
	 */
	private void StartTask(WorkInstance work, RunTask task, int step, String cc) throws WorkFlowException {
		if (task.getNodeType() == TaskNodeType.End.getValue()) {
			task.setWorkID(work.getWorkID());
			task.setWorkName(work.getName());
			task.setStep(step);
			task.setRightMask(0);
			task.setTaskStatus(5);
			task.setTaskID(UUID.randomUUID());
			task.setOperators("");
			task.setStartTime(new Date());
			task.setEndTime(new Date());
			_runTaskDao.insert(task);
			ChangeWorkStateTo(work.getWorkIDStr(), 2, 6); // 工作已完成
		} else {
			// Operators are empty when neither the definition nor the caller gave any; then no row
			// is inserted and the RuntimeException rolls back the transaction.
			if (StringHelper.isNullOrEmpty(task.getOperators()))
				throw new RuntimeException(
						String.format("\u5de5\u4f5c\u4efb\u52a1 %1$s-%2$s \u672a\u6307\u5b9a\u64cd\u4f5c\u4eba.", work.getName(), task.getTaskName()));

			StartTaskEx(work, task, step, task.getOperators());
			if (!StringHelper.isNullOrEmpty(cc)) {
				StartTaskEx(work, task, 0, cc); // CC
			}
		}
	}

	// step>0: 执行任务 step=0:抄收
	private void StartTaskEx(WorkInstance work, RunTask task, int step, String operators) throws WorkFlowException {

		// The same RunTask object is reused for every insert; only its ID, operators and start
		// time change per row. For example, "a, b|c" gives two rows with operators "a" and "b,c",
		// and blank entries are skipped.
		String[] opts = operators.split("[,]", -1);

		task.setWorkID(work.getWorkID());
		task.setWorkName(work.getName());
		task.setStep(step);
		// Working rows get rights mask 3 and CC rows get 0; all rows start open with status 4.
		task.setRightMask(step > 0 ? 3 : 0);
		task.setTaskStatus(4);

		for (String op : opts) {
			op = op.trim();
			if (StringHelper.isNullOrEmpty(op) == false) {
				task.setTaskID(UUID.randomUUID());
				task.setOperators(op.replace('|', ',')); // 转回来
				task.setStartTime(new Date());
				_runTaskDao.insert(task);
				NotifyMegssage(task, TaskMessage.Start);
			}
		}
	}

	// 修改工作状态
	@Transactional
	public void ChangeWorkStateTo(String workID, int souState, int desState) throws WorkFlowException {
		// A negative souState drops the status condition, so the update applies whatever the
		// current status is.
		QueryParameter para = new QueryParameter();
		para.addParameter("workID", SysUtils.ToGuid(workID));
		if (souState >= 0) {
			para.put("status", souState);
		}

		// Success means exactly one row was updated; zero means the work is missing or not at
		// souState.
		boolean suc = (this._WorkFlowDataDao.UpdateStatus(para, desState, -1) == 1);

		if (logger.isInfoEnabled()) {
			logger.info(String.format("\u4fee\u6539\u5de5\u4f5c\u72b6\u6001: WorkId = %1$s  souState = %2$s  desState = %3$s  sucess = %4$s", workID,
					souState, desState, String.valueOf(suc)));
		}

		// A failed move throws before any notification. After a successful move, only 6, 4 and 5
		// send a message; moving to 2 sends none, since StartWork sends Start itself.
		if (!suc) {
			throw new WorkFlowException(String.format("\u4fee\u6539\u5de5\u4f5c\u72b6\u6001\u5931\u8d25 WorkId = %1$s ", workID));
		}

		// 6: 完成 4: 停止 5: 出错
		if (desState == 6) {
			NotifyMegssage(workID, WorkMessage.Finish);
		} else if (desState == 4) {
			NotifyMegssage(workID, WorkMessage.Stop);
		} else if (desState == 5) {
			NotifyMegssage(workID, WorkMessage.Error);
		}

	}

	/**
	 * 停止一个已启动的工作
	 *
	 * @param workId 工作ID
	 */
	@Override
	@Transactional
	public void StopWork(String workId) throws WorkFlowException {
		// Only the work row is needed, so the detailed load is skipped.
		WorkInstance work = GetByID(workId, false);
		if (work == null)
			throw new RuntimeException(String.format("\u5de5\u4f5c %1$s \u672a\u627e\u5230.", workId));

		// Only a running work (2) can stop. The work status changes first, so a work not at 2
		// throws before its rows are touched.
		ChangeWorkStateTo(workId, 2, 4);

		// Then the work's run rows are updated through the task DAO with statuses 4 and 6.
		_runTaskDao.UpdateTaskStatus(work.getWorkID(), 4, 6);

	}

	/**
	 * 暂停一个工作
	 *
	 * @param workId 工作ID
	 */
	@Override
	public void PauseWork(String workId) {
		throw new RuntimeException("\u65b9\u6cd5 \u6682\u505c\u5de5\u4f5c \u6ca1\u6709\u5b9e\u73b0.");
	}

	/**
	 * 继续被暂停的工作
	 *
	 * @param workId 工作ID
	 */
	@Override
	public void ContinueWork(String workId) {
		throw new RuntimeException("\u65b9\u6cd5 \u7ee7\u7eed\u88ab\u6682\u505c\u5de5\u4f5c \u6ca1\u6709\u5b9e\u73b0.");
	}

	/**
	 * 工作任务完成.
	 *
	 * @param workId       工作ID
	 * @param taskName     完成的任务名称
	 * @param taskState    完成的任务状态(未使用)
	 * @param retValue     完成的任务返回值
	 * @param runner       完成任务的操作人
	 */
	@Override
	public void TaskFinished(String workId, String taskName, int taskState, Object retValue, String runner)
			throws WorkFlowException {
		// Empty next values and finishAll false leave every choice of the next task to the
		// definitions.
		TaskFinished(workId, taskName, retValue, runner, "", 0.0, "", "", false);
	}

	/**
	 * @param taskState    完成的任务状态(未使用)
	 * @param retValue     完成的任务返回值
	 * @param runner       完成任务的操作人
	 * @param finishAll    如果指定，表示指定的操作人完成后，其他的并行执行的操作人自动完成.
	 *                     说明：当非并行执行时，这个参数无意义.
	 */
	@Override
	public void TaskFinished(String workId, String taskName, int taskState, Object retValue, String runner,
			boolean finishAll) throws WorkFlowException {
		TaskFinished(workId, taskName, retValue, runner, "", 0.0, "", "", finishAll);
	}

	/**
	 * 工作任务完成.
	 *
	 * @param workId         工作ID
	 * @param taskName       完成的任务名称
	 * @param retValue       返回值
	 * @param runner         运行人
	 * @param nextOperators  下一步指定的运行人
	 * @param nextTimeLimite 下一步的超时时间
	 * @param nextTaskName   指定的下一个任务名称.(optional)
	 * @param nextCC         抄收(optional)
	 * @param finishAll      如果指定，表示指定的操作人完成后，其他的并行执行的操作人自动完成.说明：当非并行执行时，这个参数无意义.(optional)
	 * @throws WorkFlowException
	 */
	@Override
	@Transactional
	public void TaskFinished(String workId, String taskName, Object retValue, String runner, String nextOperators,
			double nextTimeLimite, String nextTaskName, String nextCC, boolean finishAll) throws WorkFlowException {

		// Finds this runner's row by work, task name and operator; its status is the merged status
		// that GetTaskInfo sets.
		RunTask task = GetTaskInfo(workId, taskName, runner);
		if (task == null)
			throw new RuntimeException(String.format("\u5de5\u4f5c\u4efb\u52a1 %1$s-%2$s \u672a\u627e\u5230.", workId, taskName));
		WorkInstance work = GetByID(task.getWorkID().toString(), true); // 读任务定义
		if (work == null)
			throw new RuntimeException(String.format("\u5de5\u4f5c %1$s \u672a\u627e\u5230.", task.getWorkID().toString()));

		// A null return value becomes an empty finished state, which lets GetWorkNextTask loop
		// back to the same task when circling is on; other values are turned into strings by
		// SysUtils.GetValueString.
		DoTaskFinished(work, task, runner, retValue == null ? "" : SysUtils.GetValueString(retValue, false), nextOperators,
				nextTimeLimite, nextTaskName, nextCC, finishAll);
	}

	/**
	 * 工作任务完成.
	 *
	 * @param workId         工作ID
	 * @param taskName       完成的任务名称
	 * @param retValue       返回值
	 * @param outPara        输出参数
	 * @param runner         运行人
	 * @param nextOperators  下一步指定的运行人
	 * @param nextTimeLimite 下一步的超时时间
	 * @param nextTaskName   指定的下一个任务名称.(optional)
	 * @param nextCC         抄收(optional)
	 * @param finishAll      如果指定，表示指定的操作人完成后，其他的并行执行的操作人自动完成.说明：当非并行执行时，这个参数无意义.(optional)
	 * @throws WorkFlowException
	 */
	@Override
	public void TaskFinishedEx(String workId, String taskName, Object retValue, Object outPara, String runner,
			String nextOperators, double nextTimeLimite, String nextTaskName, String nextCC, boolean finishAll)
			throws WorkFlowException {

		// Works like TaskFinished, but also stores outPara in the row's output.
		RunTask task = GetTaskInfo(workId, taskName, runner);
		if (task == null)
			throw new RuntimeException(String.format("\u5de5\u4f5c\u4efb\u52a1 %1$s-%2$s \u672a\u627e\u5230.", workId, taskName));
		WorkInstance work = GetByID(task.getWorkID().toString(), true); // 读任务定义
		if (work == null)
			throw new RuntimeException(String.format("\u5de5\u4f5c %1$s \u672a\u627e\u5230.", task.getWorkID().toString()));

		DoTaskFinished(work, task, runner, retValue == null ? "" : SysUtils.GetValueString(retValue, false), nextOperators,
				nextTimeLimite, nextTaskName, nextCC, finishAll, outPara);
	}

	/**
	 * 工作任务完成.
	 *
	 * @param workId         工作ID
	 * @param taskName       完成的任务名称
	 * @param retValue       返回值
	 * @param runner         运行人
	 * @param nextOperators  下一步指定的运行人
	 * @param nextTimeLimite 下一步的超时时间
	 * @param nextTaskName   指定的下一个任务名称.(optional)
	 * @param nextCC         抄收(optional)
	 * @throws WorkFlowException
	 */
	@Override
	public void TaskFinished(String workId, String taskName, Object retValue, String runner, String nextOperators,
			double nextTimeLimite, String nextTaskName, String nextCC) throws WorkFlowException {
		TaskFinished(workId, taskName, retValue, runner, nextOperators, nextTimeLimite, nextTaskName, nextCC, false);
	}

	/**
	 * 工作任务完成.
	 *
	 * @param taskId         完成的工作任务ID
	 * @param runner         运行用户
	 * @param retValue       返回值除了最基本的后继任务选择外，同时可供用户选择处理的不同方式
	 * @param nextOperators  下一步指定的运行人
	 * @param nextTimeLimite 下一步的超时时间
	 * @param nextTaskName   指定的下一个任务名称.(optional)
	 * @param nextCC         抄送用户列表(optional)
	 */
	@Override
	public void TaskFinished(String taskId, String runner, String retValue, String nextOperators, double nextTimeLimite,
			String nextTaskName, String nextCC) throws WorkFlowException {
		TaskFinished(taskId, runner, retValue, nextOperators, nextTimeLimite, nextTaskName, nextCC, false);
	}

	/**
	 * 工作任务完成.
	 *
	 * @param taskId         完成的工作任务ID
	 * @param runner         运行用户
	 * @param retValue       返回值除了最基本的后继任务选择外，同时可供用户选择处理的不同方式
	 * @param nextOperators  下一步指定的运行人
	 * @param nextTimeLimite 下一步的超时时间
	 * @param nextTaskName   指定的下一个任务名称.(optional)
	 * @param nextCC         抄送用户列表(optional)
	 * @param finishAll      如果指定，表示指定的操作人完成后，其他的并行执行的操作人自动完成.说明：当非并行执行时，这个参数无意义.(optional)
	 */
	@Override
	@Transactional
	public void TaskFinished(String taskId, String runner, String retValue, String nextOperators, double nextTimeLimite,
			String nextTaskName, String nextCC, boolean finishAll) throws WorkFlowException {

		OutObject<RunTask> taskOut = new OutObject<RunTask>();
		OutObject<WorkInstance> workOut = new OutObject<WorkInstance>();
		// Unlike the overloads that take a work ID, this reads one row by its own ID, so the
		// status checked is that row's own status.
		GetWorkTask(taskId, taskOut, workOut);
		WorkInstance work = workOut.argValue;
		RunTask task = taskOut.argValue;

		DoTaskFinished(work, task, runner, retValue, nextOperators, nextTimeLimite, nextTaskName, nextCC, finishAll);
	}

	private void DoTaskFinished(WorkInstance work, RunTask task, String runner, String retValue, String nextOperators,
			double nextTimeLimite, String nextTaskName, String nextCC, boolean finishAll) throws WorkFlowException {
		DoTaskFinished(work, task, runner, retValue, nextOperators, nextTimeLimite, nextTaskName, nextCC, finishAll,
				null);
	}

	/**
	 * 工作任务完成.
	 *
	 * @param work           工作信息
	 * @param task           完成的工作任务
	 * @param runner         运行用户
	 * @param retValue       完成的任务返回值
	 * @param nextOperators  下一步指定的运行人
	 * @param nextTimeLimite 下一步的超时时间
	 * @param nextTaskName   指定的下一个任务名称.(optional)
	 * @param nextCC         抄送用户列表(optional)
	 * @param finishAll      其他并行执行的任务是否一并完成
	 * @param outPara        输出参数
	 */
	private void DoTaskFinished(WorkInstance work, RunTask task, String runner, String retValue, String nextOperators,
			double nextTimeLimite, String nextTaskName, String nextCC, boolean finishAll, Object outPara)
			throws WorkFlowException {
		// A row can be finished only once, and only while it is open (4).
		if (task.getTaskStatus() != 4)
			throw new RuntimeException(
					String.format("\u5de5\u4f5c\u4efb\u52a1 %1$s-%2$s Status=%3$s \u5df2\u63d0\u4ea4.", work.getName(), task.getTaskName(),
							String.valueOf(task.getTaskStatus())));

		// The runner must match one of the row's operator entries, compared case-insensitively
		// after trimming.
		if (ValidUser(task, runner) == false) {
			throw new RuntimeException(String.format("\u5de5\u4f5c\u4efb\u52a1 %1$s-%2$s \u7528\u6237 %3$s -> %4$s \u4e0d\u6b63\u786e.", work.getName(),
					task.getTaskName(), task.getOperators(), runner));
		}

		task.setTaskStatus(5);
		task.setFinishedState(retValue);
		task.setEndTime(new Date());
		task.setRunner(runner);
		task.setNextOperators(nextOperators);
		task.setNextTimeLimite(nextTimeLimite);
		task.setNextTaskName(nextTaskName);
		task.setNextCC(nextCC);
		task.getOutput().setObjValue(outPara);
		task.setLastTaskID(task.getTaskID());

		// The row is written before the step is checked, so the query in GetCombineTasks can see
		// it as finished.
		_runTaskDao.update(task);
		NotifyMegssage(task, TaskMessage.Done);

		// Reloads every row of this work at this step; parallel rows for several operators all
		// share one step.
		RunTaskList combineTasks = GetCombineTasks(work.getWorkID(), task.getStep());

		if (CheckTasksDone(combineTasks) == false) {// 还没有完成
			if (finishAll) { // 其他并行执行的任务由本人提交
				// finishAll closes every other open row in the step with this runner's values;
				// those rows send no Done message.
				FinishedAllTasks(combineTasks, runner, retValue, nextOperators, nextTimeLimite, nextTaskName, nextCC);
			}
		}

		// Checked again because FinishedAllTasks may have just closed the remaining rows. An empty
		// list also counts as done. A CC row (step 0) only records that it was read: it never
		// starts a next task.
		if (task.getStep() > 0 && CheckTasksDone(combineTasks)) // 已完成
		{
			OutObject<String> ccOut = new OutObject<String>();
			// FormNextTask merges the next values of all rows in the step and also returns the CC
			// list to use.
			RunTask newtask = FormNextTask(work, combineTasks, ccOut);
			String cc = ccOut.argValue; // 抄收.

			if (newtask == null) // 找不到后继任务
				throw new RuntimeException(
						String.format("\u5de5\u4f5c\u4efb\u52a1 %1$s-%2$s \u540e\u7ee7\u4efb\u52a1\u627e\u4e0d\u5230.", work.getName(), task.getTaskName()));

			// 赋类型的参数
			newtask.getMainParaIn().assignFrom(task.getMainParaIn());
			// Input parameters pass from the finished row to the next task, which runs at step +
			// 1.
			StartTask(work, newtask, task.getStep() + 1, cc);
		}
	}

	/**
	 * Changes the in-memory list as well as the stored rows, so the second CheckTasksDone in
	 * DoTaskFinished sees them as done. Rows already at 5 are left untouched.
	 */
	private void FinishedAllTasks(RunTaskList tasks, String runner, String retValue, String nextOperators,
			double nextTimeLimite, String nextTaskName, String nextCC) {
		for (RunTask task : tasks.getItems()) {
			if (task.getTaskStatus() != 5) {
				task.setTaskStatus(5);
				task.setFinishedState(retValue);
				task.setEndTime(new Date());
				task.setRunner(runner);
				task.setNextOperators(nextOperators);
				task.setNextTimeLimite(nextTimeLimite);
				task.setNextTaskName(nextTaskName);
				task.setNextCC(nextCC);
				_runTaskDao.update(task);
			}
		}
	}

	/// <summary>
	/// 构造后继任务
	/// </summary>
	/// <param name="work">工作信息</param>
	/// <param name="tasks">当前任务列表</param>
	/// <param name="cc">抄收人登录名</param>
	/// <returns>后继任务</returns>
	private RunTask FormNextTask(WorkInstance work, RunTaskList tasks, OutObject<String> cc) {
		RunTask nextTask = null;

		String nextOperators = "";
		double nextTimeLimit = 0;
		cc.argValue = "";

		// A single row decides alone. With several rows, each next value is kept only when all
		// rows agree. For example, next operators "x" and "y" give "", so the next task keeps its
		// definition's operators; differing time limits give 0, and differing states give
		// UnknownFinishedState.
		if (tasks.size() == 1) {
			RunTask task = tasks.get(0);
			nextOperators = task.getNextOperators();
			nextTimeLimit = task.getNextTimeLimite();
			cc.argValue = task.getNextCC();

			nextTask = FormNextRunTask(work, task, task.getNextTaskName(), task.getFinishedState());
		} else {
			RunTask task = tasks.get(0);
			nextOperators = task.getNextOperators();
			nextTimeLimit = task.getNextTimeLimite();
			cc.argValue = task.getNextCC();

			String nextTaskname = task.getNextTaskName();
			String finishedstate = task.getFinishedState();

			for (int i = 1; i < tasks.size(); i++) {
				RunTask item = tasks.get(i);
				// An empty value is never restored by a later row, so one row without a choice
				// clears that choice for the whole step.
				if (StringHelper.isNullOrEmpty(nextOperators) == false) {
					if (item.getNextOperators().equals(nextOperators) == false)
						nextOperators = "";
				}

				if (StringHelper.isNullOrEmpty(cc.argValue) == false) {
					if (item.getNextCC().equals(cc.argValue) == false)
						cc.argValue = "";
				}

				if (StringHelper.isNullOrEmpty(nextTaskname) == false) {
					if (item.getNextTaskName().equals(nextTaskname) == false)
						nextTaskname = "";
				}

				if (UnknownFinishedState.equals(finishedstate) == false) {
					if (item.getFinishedState().equals(finishedstate) == false)
						finishedstate = UnknownFinishedState;
				}

				if (nextTimeLimit != 0) {
					if (nextTimeLimit != item.getNextTimeLimite())
						nextTimeLimit = 0;
				}
			}

			nextTask = FormNextRunTask(work, task, nextTaskname, finishedstate);
		}

		// Only non-empty operators and positive time limits override the next definition's own
		// values.
		if (nextTask != null) {
			if (StringHelper.isNullOrEmpty(nextOperators) == false) {
				nextTask.setOperators(nextOperators);
			}
			if (nextTimeLimit > 0) {
				nextTask.setTimeLimite(nextTimeLimit);
			}
		}

		return nextTask;
	}

	/**
	 * An explicit next task name wins over links and selectors. Either path logs and returns null
	 * when nothing is found, and DoTaskFinished then throws.
	 */
	private RunTask FormNextRunTask(WorkInstance work, RunTask runTask, String nextTaskName, String finishedState) {
		RunTask nextTask = null;
		if (StringHelper.isNullOrEmpty(nextTaskName)) {
			TaskInstance ts = GetWorkNextTask(work, runTask, finishedState, true);
			if (ts == null) {
				logger.error(String.format("\u5de5\u4f5c %1$s \u6307\u5b9a\u4efb\u52a1 %2$s \u7684\u540e\u7ee7\u4e0d\u5b58\u5728.", work.getName(), runTask.getTaskName()));
			} else
				nextTask = CreateNewRunTask(ts);
		} else {
			TaskInstance ts = work.FindTaskByName(nextTaskName);
			if (ts == null) {
				logger.error(String.format("\u5de5\u4f5c %1$s \u6307\u5b9a\u4efb\u52a1 %2$s \u4e0d\u5b58\u5728.", work.getName(), nextTaskName));
			} else
				nextTask = CreateNewRunTask(ts);
		}
		return nextTask;
	}

	/**
	 * The selector string is a Spring bean name; the bean must implement IBranch, or the cast
	 * fails.
	 */
	private IBranch GetTaskBranchImp(TaskInstance task) {
		return (IBranch) applicationContext.getBean(task.getNextTaskSelector());
	}

	private IBranch GetTaskBranch(TaskInstance task) {
		// The selector bean is cached on the task definition, so later calls on the same
		// definition object skip the lookup.
		if (task.getNextTaskImp() == null) {
			if (StringHelper.isNullOrEmpty(task.getNextTaskSelector()) == false) {
				task.setNextTaskImp(GetTaskBranchImp(task));
			} else {
				task.setNextTaskImp(null);
			}
		}

		return task.getNextTaskImp();
	}

	/**
	 * 获取指定对象任务的后继任务. 当其后继任务是分枝节点时由分枝选择器决定
	 *
	 * @param work     工作信息
	 * @param runTask  当前运行任务
	 * @param state    完成状态
	 * @param igFault  找不到匹配后继时是否取第一个后继
	 * @return 后继任务定义
	 */
	private TaskInstance GetWorkNextTask(WorkInstance work, RunTask runTask, String state, boolean igFault) {
		TaskInstance rst = null;
		// The definition is found by the row's task name; the assert only runs when assertions are
		// enabled.
		TaskInstance task = work.FindTaskByName(runTask.getTaskName());

		assert (null != task);
		if (StringHelper.isNullOrEmpty(task.getNextTaskSelector())) {
			// Without a selector, the first link whose parameter equals the finished state wins;
			// state "yes" picks the link with parameter "yes".
			for (TaskLink item : task.getNextTasks()) {
				if (StringHelper.stringsEqual(item.getPara(), state)) {
					rst = work.GetLinkTask(item);
					break;
				}
			}
		} else {
			// The selector receives the finished state as a TaskResult in the definition's main
			// output parameter, and the row's output as the definition's only output; the
			// definition object is changed in place for this.
			TaskResult taskRst = new TaskResult();
			taskRst.setFinishState(state);
			task.getMainParaOut().setObjValue(taskRst);
			task.getOutput().clear();
			task.getOutput().add(runTask.getOutput());

			IBranch branch = GetTaskBranch(task);
			TaskLinkList nexts = branch.NextTaskList(task);
			// Only an answer with exactly one link is used; no links or several links fall through
			// to the rules below.
			if (nexts != null && nexts.size() == 1) {
				rst = work.GetLinkTask(nexts.get(0) instanceof TaskLink ? nexts.get(0) : null);
			}
		}

		// This check runs before the first-link fallback, so with circling on, an empty state
		// returns the current task rather than its first link.
		if (this.getEnCircleTask() && rst == null && StringHelper.isNullOrEmpty(state)) {
			rst = task; // 未定义的后继; 返回当前任务. 循环工作
		}

		// With igFault, a state that matches no link still continues along the first link when
		// there is one.
		if (rst == null && igFault) {
			// 可能后继选择器与定义不匹配.
			if (task.getNextTasks().isEmpty() == false)
				rst = work.GetLinkTask(task.getNextTasks().get(0) instanceof TaskLink ? task.getNextTasks().get(0) : null);
		}

		return rst;
	}

	/**
	 * 由任务定义生成任务实例
	 *
	 * @param taskdef 任务定义
	 * @return 任务实例
	 */
	private RunTask CreateNewRunTask(TaskInstance taskdef) {
		// Copies the definition into a new row. The ID copied here is replaced by a random one
		// when StartTaskEx or StartTask inserts the row, and only the definition's first output is
		// carried over.
		RunTask rst = new RunTask();
		rst.setTaskID(taskdef.getTaskID());
		rst.setWorkID(taskdef.getWorkID());
		rst.setTaskName(taskdef.getName());
		rst.setTimeLimite(taskdef.getTimeLimite());
		rst.setOperators(taskdef.getOperators());
		rst.setAction(taskdef.getAction());
		rst.setActionPara(taskdef.getActionPara());
		rst.setTaskClass(taskdef.getTaskClass());
		rst.setMemo(taskdef.getMemo());
		rst.setOpLevel(taskdef.getOpLevel());
		rst.setTaskStatus(taskdef.getTaskStatus());
		rst.setNodeType(taskdef.getNodeType());
		rst.getMainParaIn().assignFrom(taskdef.getMainParaIn());

		if (taskdef.getOutput().isEmpty() == false) {
			rst.getOutput().assignFrom(taskdef.getOutput().get(0));
		}
		return rst;
	}

	/**
	 * 由实例生成任务定义
	 *
	 * @param task 任务实例
	 * @return 任务定义
	 */
	private TaskInstance CreateTaskInstance(RunTask task) {
		// The reverse of CreateNewRunTask, used to hand rows to the message handler and to
		// GetTaskInstance; the row's output is added only when it holds a value.
		TaskInstance rst = new TaskInstance();
		rst.setTaskID(task.getTaskID());
		rst.setWorkID(task.getWorkID());
		rst.setName(task.getTaskName());
		rst.setTimeLimite(task.getTimeLimite());
		rst.setOperators(task.getOperators());
		rst.setAction(task.getAction());
		rst.setActionPara(task.getActionPara());
		rst.setTaskClass(task.getTaskClass());
		rst.setMemo(task.getMemo());
		rst.setOpLevel(task.getOpLevel());
		rst.setTaskStatus(task.getTaskStatus());
		rst.setNodeType(task.getNodeType());
		rst.getMainParaIn().assignFrom(task.getMainParaIn());

		if (task.getOutput().getObjValue() != null) {
			rst.getOutput().add(task.getOutput());
		}

		return rst;
	}

	/**
	 * 检查当前任务列表是否已经完成
	 */
	private boolean CheckTasksDone(RunTaskList tasks) {
		// An empty list counts as done.
		boolean rst = true;
		for (RunTask item : tasks.getItems()) {
			if (item.getTaskStatus() != 5) {
				rst = false;
				break;
			}
		}
		return rst;
	}

	/**
	 * 查找当前任务组
	 */
	private RunTaskList GetCombineTasks(UUID workId, int step) {
		// Loads every row of the work for the given step through setParamByStepIncZero.
		RunTaskQueryPara para = new RunTaskQueryPara();
		para.setParamByWorkID(workId);
		para.setParamByStepIncZero(step);
		return new RunTaskList(_runTaskDao.queryList(para, 0, -1, false));
	}

	/**
	 * 检查用户权限
	 */
	private boolean ValidUser(RunTask task, String runner) {
		// Trims the runner once; IncludeUser trims each operator entry.
		return IncludeUser(task.getOperators(), runner.trim());
	}

	/**
	 * Fills both out holders, or throws a RuntimeException when the row or its work is missing;
	 * UUID.fromString rejects a malformed task ID first.
	 */
	private void GetWorkTask(String taskId, OutObject<RunTask> task, OutObject<WorkInstance> work) {
		task.argValue = GetTaskInfo(taskId); // 读运行时的任务

		if (task.argValue == null)
			throw new RuntimeException(String.format("\u5de5\u4f5c %1$s \u672a\u627e\u5230.", taskId));
		work.argValue = GetByID(task.argValue.getWorkID().toString(), true); // 读任务定义
		if (work.argValue == null)
			throw new RuntimeException(String.format("\u5de5\u4f5c %1$s \u672a\u627e\u5230.", task.argValue.getWorkID().toString()));
	}

	/**
	 * 检查参数中的用户名是否在用户列表中. 用户名用,号分隔
	 *
	 * @param operators 用户列表
	 * @param runner    用户名
	 * @return 是否包含
	 */
	private boolean IncludeUser(String operators, String runner) {
		boolean rst = false;

		// An empty runner never matches, not even an empty operator entry.
		if (StringHelper.isNullOrEmpty(runner)) {
			return rst;
		}

		String[] opts = operators.split("[,]", -1);
		for (String op : opts) {
			// For operators "Alice, bob" and runner "BOB", the second entry trims to "bob" and
			// matches.
			if (op.trim().compareToIgnoreCase(runner) == 0) {
				rst = true;
				return rst;
			}
		}
		return rst;
	}

	/**
	 * @param tasks 任务列表
	 * @param state 1,2,3..
	 */
	private boolean TasksHaveState(List<RunTask> tasks, int state) {
		// True when any row has the given status; an empty list gives false.
		boolean rst = false;
		for (RunTask item : tasks) {
			if (item.getTaskStatus() == state) {
				rst = true;
				break;
			}
		}
		return rst;
	}

	// <summary>
	// 获取指定任务的后继任务
	// </summary>
	// <param name="taskId">指定的任务节点ID</param>
	// <param name="option">0/1:当前任务的下一个任务/全部任务</param>
	// <returns>匹配的任务定义</returns>
	@Override
	@Transactional
	public TaskList GetNextTasks(String taskId, int option) {
		OutObject<RunTask> taskOut = new OutObject<RunTask>();
		OutObject<WorkInstance> workOut = new OutObject<WorkInstance>();
		GetWorkTask(taskId, taskOut, workOut);
		WorkInstance work = workOut.argValue;
		RunTask task = taskOut.argValue;

		TaskList des = new TaskList();

		// Option 1 lists every plain Task node with its memo cleared. Any other value lists the
		// targets of the current task's links, with each memo set to that link's parameter. The
		// memos are changed on the loaded definitions, which are not stored again here.
		if (work.getTaskList().isEmpty() == false) {
			if (option == 1) // 全部
			{
				for (TaskInstance item : work.getTaskList()) {
					if (item.getNodeType() == TaskNodeType.Task.getValue()) {
						item.setMemo(""); // 不报告路由状态
						des.add(item);
					}
				}
			} else // option==0
			{
				TaskInstance step = work.FindTaskByName(task.getTaskName());
				if (step != null) {
					for (TaskLink item : step.getNextTasks()) {
						TaskInstance next = work.GetLinkTask(item);
						next.setMemo(item.getPara()); // 当前路由状态
						des.add(next);
					}
				}
			}
		}

		return des;
	}

	/**
	 * 获取指定ID的任务信息
	 *
	 * @param taskId 任务ID
	 * @return 任务信息
	 */
	@Override
	public RunTask GetTaskInfo(String taskId) {
		// Reads one row by its own ID, with details.
		RunTask para = new RunTask();
		para.setTaskID(UUID.fromString(taskId));
		return _runTaskDao.getDetail(para, true);
	}

	/**
	 * 获取当前需做的任务信息
	 *
	 * @param workId   工作ID
	 * @param taskName 任务名称
	 * @param op       用户ID
	 * @return 任务信息
	 */
	@Override
	public RunTask GetTaskInfo(String workId, String taskName, String op) {
		// Matches rows of the work by task name and operator, newest step first, reading at most
		// MaxMergeTaskCount of them.
		RunTaskQueryPara para = new RunTaskQueryPara();
		para.setParamByWorkID(UUID.fromString(workId));
		para.setParamByTaskName(taskName);
		para.setParamByOperators(op);

		// 按步骤倒序
		para.addOrderBy("step", false);

		List<RunTask> tasks = this._runTaskDao.queryList(para, 0, MaxMergeTaskCount);
		RunTask task;
		// Returns the newest row with a merged status: 4 if any matched row is still open, else 5.
		// For example, rows at step 3 (done) and step 2 (open) return the step-3 row with status
		// 4, so DoTaskFinished accepts it.
		if (tasks.size() > 0) {
			task = tasks.get(0);
			if (TasksHaveState(tasks, 4)) {
				task.setTaskStatus(4);
			} else {
				task.setTaskStatus(5);
			}
			return task;
		}

		return null;

	}

	/**
	 * 获取指定工作的当前任务
	 *
	 * @param workId 工作ID
	 * @return 当前任务
	 */
	@Override
	public RunTask GetCurrentTask(String workId) {
		RunTaskQueryPara para = new RunTaskQueryPara();
		para.setParamByWorkID(SysUtils.ToGuid(workId));
		para.setParamByTaskStatus(4);
		// No order is set, so with several open rows, which one comes back depends on the query.
		List<RunTask> qlist = this._runTaskDao.queryList(para, 0, 1);
		RunTask rst = null;
		if (qlist.size() > 0) {
			rst = qlist.get(0);
		}
		return rst;
	}

	/**
	 * @param operators 操作人
	 * @param opLevel   操作级别
	 * @param state     状态
	 * @return 任务清单
	 */
	@Override
	@Deprecated
	public RunTaskList GetTaskList(String operators, int opLevel, int state) {
		RunTaskQueryPara para = new RunTaskQueryPara();
		para.setParamByOperators(operators);
		para.setParamByOpLevel(opLevel);
		para.setParamByTaskStatus(state);

		return new RunTaskList(_runTaskDao.queryList(para, 0, -1));
	}

	/** The user's open tasks, page pageNo (from 0) of pageLineCount rows. */
	@Override
	public RunTaskList GetTaskListEx(String user, int pageNo, int pageLineCount) {
		RunTaskQueryPara para = new RunTaskQueryPara();
		para.setParamByOperators(user);
		para.setParamByTaskStatus(4);
		// The offset is pageNo * pageLineCount; page 2 with 10 lines starts at row 20.
		return new RunTaskList(_runTaskDao.queryList(para, pageNo * pageLineCount, pageLineCount));
	}

	/**
	 * @param workId    工作ID
	 * @param operators 操作人
	 * @param opLevel   操作级别
	 * @param state     任务状态
	 * @return 任务清单
	 */
	@Override
	public RunTaskList GetTaskListEx(String workId, String operators, int opLevel, int state) {
		RunTaskQueryPara para = new RunTaskQueryPara();
		// An empty work ID leaves the work filter off.
		if (StringHelper.isNullOrEmpty(workId) == false) {
			para.setParamByWorkID(SysUtils.ToGuid(workId));
		}
		para.setParamByOperators(operators);
		para.setParamByOpLevel(opLevel);
		para.setParamByTaskStatus(state);

		return new RunTaskList(_runTaskDao.queryList(para, 0, -1));
	}

	/**
	 * 读取工作实例信息
	 *
	 * @param workId 工作Id
	 * @return 工作实例
	 */
	@Override
	public WorkInstance GetWorkInstance(String workId) {
		return GetByID(workId, true);
	}

	/**
	 * 读取工作实例信息,按工作名来读取.
	 *
	 * @param workName 工作名
	 * @return 工作实例
	 */
	@Override
	public WorkInstance GetWorkInstanceByName(String workName) {
		// Returns null when the name maps to no ID.
		String workId = this._WorkFlowDataDao.WorkNameToId(workName);
		if (StringHelper.isNullOrEmpty(workId) == false) {
			return GetWorkInstance(workId);
		}
		return null;
	}

	/**
	 * 查询当前执行的工作状态
	 *
	 * @param workId 工作Id
	 * @return 当前工作的状态值
	 */
	@Override
	public int QueryWorkStatus(String workId) throws WorkFlowException {
		WorkInstance work = GetWorkInstance(workId);
		if (work == null) {
			throw new WorkFlowException("\u5de5\u4f5c\u672a\u627e\u5230: " + workId);
		}
		return work.getState();
	}

	/**
	 * 取当前执行的任务
	 *
	 * @param workId    工作ID
	 * @param taskName  任务名称
	 */
	@Override
	public TaskInstance GetTaskInstance(String workId, String taskName) throws WorkFlowException {
		TaskInstance rst = null;
		// Prefers the running row, read with an empty operator filter. Falls back to the
		// definition when no row matches, and throws when neither exists.
		RunTask task = GetTaskInfo(workId, taskName, "");
		if (task == null) {
			WorkInstance work = GetWorkInstance(workId);
			if (work == null)
				throw new WorkFlowException(String.format("\u5de5\u4f5c %1$s \u672a\u627e\u5230.", workId));
			rst = work.FindTaskByName(taskName);
			if (rst == null)
				throw new WorkFlowException(String.format("\u5de5\u4f5c\u4efb\u52a1 %1$s-%2$s \u672a\u627e\u5230.", workId, taskName));
		} else {
			rst = CreateTaskInstance(task);
		}
		return rst;
	}

	/**
	 * 取当前执行的任务
	 *
	 * @param workId    工作ID
	 * @param taskName  任务名称
	 * @param workInfo  接收工作的模板ID、名称和拥有者
	 */
	@Override
	public TaskInstance GetTaskInstance(String workId, String taskName, WorkInstance workInfo)
			throws WorkFlowException {
		WorkInstance work = GetWorkInstance(workId);
		if (work == null) {
			throw new WorkFlowException("\u5de5\u4f5c\u672a\u627e\u5230: " + workId);
		}
		// workInfo may be null when only the task is wanted.
		if (workInfo != null) {
			workInfo.setTemplateID(work.getTemplateID());
			workInfo.setName(work.getName());
			workInfo.setOwner(work.getOwner());
		}
		return GetTaskInstance(workId, taskName);
	}

	/**
	 * 查询当前执行的工作任务
	 *
	 * @param workId   工作Id
	 * @param taskName 配置任务名称
	 */
	@Override
	public int QueryTaskStatus(String workId, String taskName) throws WorkFlowException {

		// The status is either the merged row status from GetTaskInfo or, when there is no row,
		// the definition's own status.
		TaskInstance task = GetTaskInstance(workId, taskName);
		if (task == null) {
			throw new WorkFlowException("\u5de5\u4f5c\u4efb\u52a1\u672a\u627e\u5230: " + workId + "." + taskName);
		}

		return task.getTaskStatus();
	}

}
