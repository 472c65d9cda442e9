/*
 * Turns a sample RunTask or explicit values into named query conditions for running tasks.
 * SetQueryPara makes one setter call per field it covers, under the attribute constants below,
 * then adds an ordering if one is named. Int setters skip zero, so a freshly cleared sample adds
 * no numeric conditions. IncZero variants add the value even when it is zero. _Range variants pass
 * a low and high bound to addParameterByRange, and _Enum variants pass a set of allowed values to
 * addParameterByEnum.
 */
package ixmeren.workflow;

import java.util.Date;
import java.util.UUID;

import ixmeren.db.QueryParameter;
import ixmeren.utils.StringHelper;

//RunTask 条件参数
public class RunTaskQueryPara extends QueryParameter {
	private static final long serialVersionUID = 1L;

	public RunTaskQueryPara() {
	}

	public RunTaskQueryPara(RunTask data, String order, boolean isAse) {
		SetQueryPara(data, order, isAse);
	}

	public RunTaskQueryPara(RunTask data) {
		SetQueryPara(data, null, true);
	}

	/**
	 * TimeLimite, FinishedState, NextTimeLimite, NextTaskName, NextCC and NodeType have no setter
	 * here and never become conditions. Null strings and dates are passed straight to
	 * addParameter, whose handling of null decides whether they filter anything.
	 */
	public void SetQueryPara(RunTask data, String order, boolean isAse) {
		if (data != null) {
			setParamByTaskID(data.getTaskID());
			setParamByWorkID(data.getWorkID());
			setParamByTaskName(data.getTaskName());
			setParamByWorkName(data.getWorkName());
			setParamByOperators(data.getOperators());
			setParamByOpLevel(data.getOpLevel());
			setParamByMemo(data.getMemo());
			setParamByStartTime(data.getStartTime());
			setParamByEndTime(data.getEndTime());
			setParamByRunner(data.getRunner());
			setParamByTaskStatus(data.getTaskStatus());
			setParamByWorkStatus(data.getWorkStatus());
			setParamByStep(data.getStep());
			setParamByNextOperators(data.getNextOperators());
			setParamByRightMask(data.getRightMask());
		}
		// A null or empty order adds no ordering, and isAse is then ignored.
		if (!StringHelper.isNullOrEmpty(order)) {
			this.addOrderBy(order, isAse);
		}
	}

	/**
	 * The QueryAttr and OrderAttr constants share the same strings for the same field; for
	 * example, both StartTime constants are "startTime".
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
	public static final String QueryAttr_Step = "step";
	public static final String QueryAttr_NextOperators = "nextOperators";
	public static final String QueryAttr_RightMask = "rightMask";
	public static final String OrderAttr_TaskName = "taskName";
	public static final String OrderAttr_WorkName = "workName";
	public static final String OrderAttr_StartTime = "startTime";
	public static final String OrderAttr_EndTime = "endTime";
	public static final String OrderAttr_Runner = "runner";
	public static final String OrderAttr_Step = "step";

	public void setParamByTaskID(UUID taskID) {
		this.addParameter(QueryAttr_TaskID, taskID);
	}

	public void setParamByWorkID(UUID workID) {
		this.addParameter(QueryAttr_WorkID, workID);
	}

	public void setParamByTaskName(String taskName) {
		this.addParameter(QueryAttr_TaskName, taskName);
	}

	public void setParamByTaskName_Enum(String... taskNames) {
		this.addParameterByEnum(QueryAttr_TaskName, taskNames);
	}

	public void setParamByWorkName(String workName) {
		this.addParameter(QueryAttr_WorkName, workName);
	}

	public void setParamByWorkName_Enum(String... workNames) {
		this.addParameterByEnum(QueryAttr_WorkName, workNames);
	}

	public void setParamByOperators(String operators) {
		this.addParameter(QueryAttr_Operators, operators);
	}

	public void setParamByOperators_Enum(String... operatorss) {
		this.addParameterByEnum(QueryAttr_Operators, operatorss);
	}

	/**
	 * Zero means "no filter": a new RunTask with OpLevel 0 adds nothing, while 3 adds an opLevel
	 * condition of 3. Use setParamByOpLevelIncZero to filter for zero itself.
	 */
	public void setParamByOpLevel(int opLevel) {
		if (opLevel != 0) //不等于0
			this.addParameter(QueryAttr_OpLevel, opLevel);
	}
	
	public void setParamByOpLevelIncZero(int opLevel) {	
		this.addParameter(QueryAttr_OpLevel, opLevel);
	}

	/**
	 * Both bounds go to addParameterByRange together, so a single call describes the whole
	 * interval.
	 */
	public void setParamByOpLevel_Range(int low, int high) {
		this.addParameterByRange(QueryAttr_OpLevel, low, high);
	}

	/**
	 * The varargs array is handed over as one set, so calling this with no arguments passes an
	 * empty array.
	 */
	public void setParamByOpLevel_Enum(int... opLevels) {
		this.addParameterByEnum(QueryAttr_OpLevel, opLevels);
	}

	public void setParamByMemo(String memo) {
		this.addParameter(QueryAttr_Memo, memo);
	}

	public void setParamByMemo_Enum(String... memos) {
		this.addParameterByEnum(QueryAttr_Memo, memos);
	}

	public void setParamByStartTime(Date startTime) {
		this.addParameter(QueryAttr_StartTime, startTime);
	}

	/**
	 * Bounds the start time between two dates in one condition, instead of matching the exact time
	 * as setParamByStartTime does.
	 */
	public void setParamByStartTime_Range(Date startDate, Date endDate) {
		this.addParameterByRange(QueryAttr_StartTime, startDate, endDate);
	}

	public void setParamByEndTime(Date endTime) {
		this.addParameter(QueryAttr_EndTime, endTime);
	}

	public void setParamByEndTime_Range(Date startDate, Date endDate) {
		this.addParameterByRange(QueryAttr_EndTime, startDate, endDate);
	}

	public void setParamByRunner(String runner) {
		this.addParameter(QueryAttr_Runner, runner);
	}

	public void setParamByRunner_Enum(String... runners) {
		this.addParameterByEnum(QueryAttr_Runner, runners);
	}

	/**
	 * Uses the same zero rule as opLevel; filter for status 0 with setParamByTaskStatusIncZero.
	 */
	public void setParamByTaskStatus(int taskStatus) {
		if (taskStatus != 0) //不等于0
			this.addParameter(QueryAttr_TaskStatus, taskStatus);
	}

	public void setParamByTaskStatusIncZero(int taskStatus) {		
		this.addParameter(QueryAttr_TaskStatus, taskStatus);
	}
	
	public void setParamByTaskStatus_Range(int low, int high) {
		this.addParameterByRange(QueryAttr_TaskStatus, low, high);
	}

	public void setParamByTaskStatus_Enum(int... taskStatuss) {
		this.addParameterByEnum(QueryAttr_TaskStatus, taskStatuss);
	}

	/**
	 * The if statement guards only the following addParameter call, so a zero work status adds no
	 * condition.
	 */
	public void setParamByWorkStatus(int workStatus) {
		if (workStatus != 0) //不等于0
		this.addParameter(QueryAttr_WorkStatus, workStatus);
	}
	
	public void setParamByWorkStatusIncZero(int workStatus) {		
		this.addParameter(QueryAttr_WorkStatus, workStatus);
	}
	
	public void setParamByWorkStatus_Range(int low, int high) {
		this.addParameterByRange(QueryAttr_WorkStatus, low, high);
	}

	public void setParamByWorkStatus_Enum(int... workStatuss) {
		this.addParameterByEnum(QueryAttr_WorkStatus, workStatuss);
	}

	/**
	 * Step 0 is the first step, so that step cannot be selected through this method or through
	 * SetQueryPara.
	 */
	public void setParamByStep(int step) {
		if (step != 0) //不等于0
		this.addParameter(QueryAttr_Step, step);
	}

	public void setParamByStepIncZero(int step) {		
		// Stores "step" with put directly, rather than through addParameter as the other IncZero
		// setters do.
		this.put(QueryAttr_Step, step);
	}
	
	public void setParamByStep_Range(int low, int high) {
		this.addParameterByRange(QueryAttr_Step, low, high);
	}

	public void setParamByStep_Enum(int... steps) {
		this.addParameterByEnum(QueryAttr_Step, steps);
	}

	public void setParamByNextOperators(String nextOperators) {
		this.addParameter(QueryAttr_NextOperators, nextOperators);
	}

	public void setParamByNextOperators_Enum(String... nextOperatorss) {
		this.addParameterByEnum(QueryAttr_NextOperators, nextOperatorss);
	}

	/**
	 * A zero mask adds no condition here; setParamByRightMaskIncZero adds it anyway.
	 */
	public void setParamByRightMask(int rightMask) {
		if (rightMask != 0) //不等于0
		this.addParameter(QueryAttr_RightMask, rightMask);
	}

	public void setParamByRightMaskIncZero(int rightMask) {		
		this.addParameter(QueryAttr_RightMask, rightMask);
	}
	
	public void setParamByRightMask_Range(int low, int high) {
		this.addParameterByRange(QueryAttr_RightMask, low, high);
	}

	public void setParamByRightMask_Enum(int... rightMasks) {
		this.addParameterByEnum(QueryAttr_RightMask, rightMasks);
	}
}
