/*
 * Builds query filters and sort order for task list items on top of QueryParameter. Each
 * setParamBy method forwards one value, a set of alternatives or an inclusive range to
 * addParameter, addParameterByEnum or addParameterByRange under one of the attribute keys below.
 * SetQueryPara turns a TaskListItem into filters, one per field. It skips int fields equal to 0,
 * and the IncZero variants exist to filter on 0 itself. A sort clause is added only when an order
 * string is given.
 */
package ixmeren.workflow;

import java.util.Date;
import java.util.UUID;

import ixmeren.db.QueryParameter;
import ixmeren.utils.StringHelper;

public class TaskListItemQueryPara extends QueryParameter {
	private static final long serialVersionUID = 1L;

	/**
	 * Keys passed to the base class. TaskClass, Action, ActionPara, MainParaIn, Output and
	 * LastTaskID have no key, so no field among them is ever turned into a filter.
	 */
	public static final String QueryAttr_TaskID = "taskID";
	public static final String QueryAttr_WorkID = "workID";
	public static final String QueryAttr_TaskName = "taskName";
	public static final String QueryAttr_WorkName = "workName";
	public static final String QueryAttr_Operators = "operators";
	public static final String QueryAttr_OpLevel = "opLevel";
	public static final String QueryAttr_Memo = "memo";
	public static final String QueryAttr_StartTime = "startTime";
	public static final String QueryAttr_EndTime = "endTime";
	public static final String QueryAttr_Runner = "runner";
	public static final String QueryAttr_TaskStatus = "taskStatus";
	public static final String QueryAttr_WorkStatus = "workStatus";

	/**
	 * Sort keys meant for the order argument of SetQueryPara. That method does not check order
	 * against them and passes any non-empty string to addOrderBy.
	 */
	public static final String OrderAttr_TaskName = "taskName";
	public static final String OrderAttr_WorkName = "workName";
	public static final String OrderAttr_StartTime = "startTime";
	public static final String OrderAttr_EndTime = "endTime";
	public static final String OrderAttr_Runner = "runner";

	/**
	* 缺省构造函数
	*/
	public TaskListItemQueryPara() {
		super();
	}

	/**
	* 用查询数据类型初始化
	*/
	public TaskListItemQueryPara(TaskListItem data, String order, boolean isAse) {
		super();
		SetQueryPara(data, order, isAse);
	}

	/**
	* 用查询数据类型初始化
	*/
	public TaskListItemQueryPara(TaskListItem data) {
		super();
		// With a null order no sort clause is added, so the true passed for isAse has no effect.
		SetQueryPara(data, null, true);
	}

	/**
	* 用数据对象设置查询参数
	*/
	public void SetQueryPara(TaskListItem data, String order, boolean isAse) {
		// A null data adds no filters, but the order below is still applied.
		if (data != null) {
			// UUID, String and Date values are forwarded unchecked, including nulls and the reset
			// values left by TaskListItem.clear. Only the three int fields below are filtered
			// here.
			setParamByTaskID(data.getTaskID());
			setParamByWorkID(data.getWorkID());
			setParamByTaskName(data.getTaskName());
			setParamByWorkName(data.getWorkName());
			setParamByOperators(data.getOperators());
			// OpLevel, TaskStatus and WorkStatus skip 0. For example, an item with OpLevel 3,
			// TaskStatus 0 and WorkStatus 2 adds opLevel=3 and workStatus=2 but no taskStatus
			// filter.
			setParamByOpLevel(data.getOpLevel());
			setParamByMemo(data.getMemo());
			setParamByStartTime(data.getStartTime());
			setParamByEndTime(data.getEndTime());
			setParamByRunner(data.getRunner());
			setParamByTaskStatus(data.getTaskStatus());
			setParamByWorkStatus(data.getWorkStatus());
		}
		if (!StringHelper.isNullOrEmpty(order)) {
			this.addOrderBy(order, isAse);
		}
	}

	/**
	* 设置查询参数: TaskID
	* @param taskID
	*/
	public void setParamByTaskID(UUID taskID) {
		this.addParameter(QueryAttr_TaskID, taskID);
	}

	/**
	* 设置查询参数: WorkID
	* @param workID
	*/
	public void setParamByWorkID(UUID workID) {
		this.addParameter(QueryAttr_WorkID, workID);
	}

	/**
	* 添加一个TaskName查询参数
	*/
	public void setParamByTaskName(String taskName) {
		this.addParameter(QueryAttr_TaskName, taskName);
	}

	/**
	* 添加若干可选的的TaskName查询参数, 在这些参数中满足一个值即可
	*/
	public void setParamByTaskName_Enum(String... taskNames) {
		this.addParameterByEnum(QueryAttr_TaskName, taskNames);
	}

	/**
	* 添加一个WorkName查询参数
	*/
	public void setParamByWorkName(String workName) {
		this.addParameter(QueryAttr_WorkName, workName);
	}

	/**
	* 添加若干可选的的WorkName查询参数, 在这些参数中满足一个值即可
	*/
	public void setParamByWorkName_Enum(String... workNames) {
		this.addParameterByEnum(QueryAttr_WorkName, workNames);
	}

	/**
	* 添加一个Operators查询参数
	*/
	public void setParamByOperators(String operators) {
		this.addParameter(QueryAttr_Operators, operators);
	}
	
	/**
	* 添加一个非TaskList中Runner的查询参数
	*/
	public void setParamByNoRunner(String noRunner) {
		// Uses a literal key with no constant, unlike the other setters. No TaskListItem field
		// maps to it, so SetQueryPara never sets it and only a direct call adds it.
		this.addParameter("noRunner", noRunner);
	}

	/**
	* 添加若干可选的的Operators查询参数, 在这些参数中满足一个值即可
	*/
	public void setParamByOperators_Enum(String... operatorss) {
		this.addParameterByEnum(QueryAttr_Operators, operatorss);
	}

	/**
	* 添加一个OpLevel查询参数
	* （当参数为0时，跳过）
	*/
	public void setParamByOpLevel(int opLevel) {
		// 0 is treated as "not set", which matches the value clear leaves. Call
		// setParamByOpLevelIncZero to filter for exactly 0.
		if (opLevel != 0) {
			this.addParameter(QueryAttr_OpLevel, opLevel);
		}
	}

	/**
	* 添加一个OpLevel查询参数
	* （即使参数为0，也不跳过）
	*/
	public void setParamByOpLevelIncZero(int opLevel) {
		this.addParameter(QueryAttr_OpLevel, opLevel);
	}

	/**
	* 添加一个OpLevel的范围参数
	* （包括上下限）
	*/
	public void setParamByOpLevel_Range(int low, int high) {
		// Passes low and high as given; this method does not check that low is not above high.
		this.addParameterByRange(QueryAttr_OpLevel, low, high);
	}

	/**
	* 添加若干可选的的OpLevel查询参数, 在这些参数中满足一个值即可
	*/
	public void setParamByOpLevel_Enum(int... opLevels) {
		// The whole set of values is added as one parameter, and a row matches if it has any one
		// of them.
		this.addParameterByEnum(QueryAttr_OpLevel, opLevels);
	}

	/**
	* 添加一个Memo查询参数
	*/
	public void setParamByMemo(String memo) {
		this.addParameter(QueryAttr_Memo, memo);
	}

	/**
	* 添加若干可选的的Memo查询参数, 在这些参数中满足一个值即可
	*/
	public void setParamByMemo_Enum(String... memos) {
		this.addParameterByEnum(QueryAttr_Memo, memos);
	}

	/**
	* 添加一个StartTime查询参数
	*/
	public void setParamByStartTime(Date startTime) {
		this.addParameter(QueryAttr_StartTime, startTime);
	}

	/**
	* 添加一个StartTime的范围参数
	* （包括上下限）
	*/
	public void setParamByStartTime_Range(Date startDate, Date endDate) {
		this.addParameterByRange(QueryAttr_StartTime, startDate, endDate);
	}

	/**
	* 添加一个EndTime查询参数
	*/
	public void setParamByEndTime(Date endTime) {
		this.addParameter(QueryAttr_EndTime, endTime);
	}

	/**
	* 添加一个EndTime的范围参数
	* （包括上下限）
	*/
	public void setParamByEndTime_Range(Date startDate, Date endDate) {
		this.addParameterByRange(QueryAttr_EndTime, startDate, endDate);
	}

	/**
	* 添加一个Runner查询参数
	*/
	public void setParamByRunner(String runner) {
		this.addParameter(QueryAttr_Runner, runner);
	}

	/**
	* 添加若干可选的的Runner查询参数, 在这些参数中满足一个值即可
	*/
	public void setParamByRunner_Enum(String... runners) {
		this.addParameterByEnum(QueryAttr_Runner, runners);
	}

	/**
	* 添加一个TaskStatus查询参数
	* （当参数为0时，跳过）
	*/
	public void setParamByTaskStatus(int taskStatus) {
		if (taskStatus != 0) {
			this.addParameter(QueryAttr_TaskStatus, taskStatus);
		}
	}

	/**
	* 添加一个TaskStatus查询参数
	* （即使参数为0，也不跳过）
	*/
	public void setParamByTaskStatusIncZero(int taskStatus) {
		this.addParameter(QueryAttr_TaskStatus, taskStatus);
	}

	/**
	* 添加一个TaskStatus的范围参数
	* （包括上下限）
	*/
	public void setParamByTaskStatus_Range(int low, int high) {
		this.addParameterByRange(QueryAttr_TaskStatus, low, high);
	}

	/**
	* 添加若干可选的的TaskStatus查询参数, 在这些参数中满足一个值即可
	*/
	public void setParamByTaskStatus_Enum(int... taskStatuss) {
		this.addParameterByEnum(QueryAttr_TaskStatus, taskStatuss);
	}

	/**
	* 添加一个WorkStatus查询参数
	* （当参数为0时，跳过）
	*/
	public void setParamByWorkStatus(int workStatus) {
		if (workStatus != 0) {
			this.addParameter(QueryAttr_WorkStatus, workStatus);
		}
	}

	/**
	* 添加一个WorkStatus查询参数
	* （即使参数为0，也不跳过）
	*/
	public void setParamByWorkStatusIncZero(int workStatus) {
		this.addParameter(QueryAttr_WorkStatus, workStatus);
	}

	/**
	* 添加一个WorkStatus的范围参数
	* （包括上下限）
	*/
	public void setParamByWorkStatus_Range(int low, int high) {
		this.addParameterByRange(QueryAttr_WorkStatus, low, high);
	}

	/**
	* 添加若干可选的的WorkStatus查询参数, 在这些参数中满足一个值即可
	*/
	public void setParamByWorkStatus_Enum(int... workStatuss) {
		this.addParameterByEnum(QueryAttr_WorkStatus, workStatuss);
	}
}
