/*
 * Describes a running workflow task. It extends TaskListItem with the current step, time limits, a
 * finish state, and the next step's operators, name, CC list, flowchart right mask and node type.
 * clear and assignFrom call the base class first and then reset or copy these fields. toString
 * lists only the fields declared here.
 */
package ixmeren.workflow;

import ixmeren.data.DataPacket;

/**
 * 运行中的任务
 * 
 */
public class RunTask extends TaskListItem {

	private String NextOperators;// 后续操作人
	private double NextTimeLimite;// 后续时限
	private String NextTaskName;// 下一工序名称
	private String NextCC;// 抄送人
	/**
	 * RunTaskQueryPara skips a zero mask, so a zero RightMask on a sample task adds no condition.
	 */
	private int RightMask;// 流程图权限掩码
	private int NodeType;// 节点类型

	public int getStep() {
		return Step;
	}
	public void setStep(int value) {
		Step = value;
	}
	/**
	 * Because counting starts at 0, the first step is also the value
	 * RunTaskQueryPara.setParamByStep ignores. Filtering on it needs setParamByStepIncZero.
	 */
	private int Step;// 第几步步骤, 从0开始
	private double TimeLimite;// 时限
	
	
	
	//处理结果状态
	private String FinishedState;

	
	public double getTimeLimite() {
		return TimeLimite;
	}

	public void setTimeLimite(double timeLimite) {
		TimeLimite = timeLimite;
	}

	public String getFinishedState() {
		return FinishedState;
	}

	public void setFinishedState(String finishedState) {
		FinishedState = finishedState;
	}

	public String getNextOperators() {
		return NextOperators;
	}
	public void setNextOperators(String value) {
		NextOperators = value;
	}
	public double getNextTimeLimite() {
		return NextTimeLimite;
	}
	public void setNextTimeLimite(double value) {
		NextTimeLimite = value;
	}
	public String getNextTaskName() {
		return NextTaskName;
	}
	public void setNextTaskName(String value) {
		NextTaskName = value;
	}
	public String getNextCC() {
		return NextCC;
	}
	public void setNextCC(String value) {
		NextCC = value;
	}
	public int getRightMask() {
		return RightMask;
	}
	public void setRightMask(int value) {
		RightMask = value;
	}
	public int getNodeType() {
		return NodeType;
	}
	public void setNodeType(int value) {
		NodeType = value;
	}

	@Override
	public void clear() {
		super.clear();
		// The numbers go back to 0 and the strings to null, which are the values RunTaskQueryPara
		// treats as "no condition" for the int fields it reads.
		Step = 0;
		TimeLimite = 0;
		FinishedState = null;
		NextOperators = null;
		NextTimeLimite = 0;
		NextTaskName = null;
		NextCC = null;
		RightMask = 0;
		NodeType = 0;
	}

	@Override
	public void assignFrom(DataPacket sou) {
		super.assignFrom(sou);
		// A source that is not a RunTask still gets the TaskListItem copy, but these fields keep
		// their values.
		RunTask s = (sou instanceof RunTask) ? (RunTask) sou : null;
		if (s != null) {
			Step = s.Step;
			TimeLimite = s.TimeLimite;			
			FinishedState = s.FinishedState;
			NextOperators = s.NextOperators;
			NextTimeLimite = s.NextTimeLimite;
			NextTaskName = s.NextTaskName;
			NextCC = s.NextCC;
			RightMask = s.RightMask;
			NodeType = s.NodeType;
		}
	}

	@Override
	public String toString() {
		return "RunTask [Step=" + Step + ",TimeLimite=" + TimeLimite + ",FinishedState=" + FinishedState + ",NextOperators="
				+ NextOperators + ",NextTimeLimite=" + NextTimeLimite + ",NextTaskName=" + NextTaskName + ",NextCC=" + NextCC
				+ ",RightMask=" + RightMask + ",NodeType=" + NodeType + "]";
	}
}
