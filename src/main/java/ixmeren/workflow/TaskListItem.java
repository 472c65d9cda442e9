/*
 * Holds one task row of a workflow run as a DataPacket: task and workflow IDs and names, the main
 * input and output values, operator and runner names, level, action settings, start and end times,
 * status codes and the preceding task ID. Callers fill it through the setters. clear resets every
 * field, and assignFrom copies every field from another TaskListItem.
 * TaskListItemQueryPara.SetQueryPara reads the same getters to turn an item into query filters.
 */
package ixmeren.workflow;

import java.util.Date;
import java.util.UUID;

import ixmeren.data.DataPacket;

public class TaskListItem extends DataPacket {

	/**
	* 构造函数
	* 新建一个列表项
	*/
	public TaskListItem() {
		// Both NamedValue objects are created here because clear and assignFrom call methods on
		// them with no null check, so passing null to setMainParaIn or setOutput makes those two
		// methods throw.
		MainParaIn = new NamedValue();
		Output = new NamedValue();
	}

	private UUID TaskID;

	/**
	* 任务ID
	*/
	public UUID getTaskID(){
		return TaskID;
	}

	/**
	* 任务ID
	*/
	public void setTaskID(UUID TaskID){
		this.TaskID=TaskID;
	}

	private UUID WorkID;

	/**
	* 工作流ID
	*/
	public UUID getWorkID(){
		return WorkID;
	}

	/**
	* 工作流ID
	*/
	public void setWorkID(UUID WorkID){
		this.WorkID=WorkID;
	}

	private String TaskName;

	/**
	* 任务名称
	*/
	public String getTaskName(){
		return TaskName;
	}

	/**
	* 任务名称
	*/
	public void setTaskName(String TaskName){
		this.TaskName=TaskName;
	}

	private String WorkName;

	/**
	* 工作流名称
	*/
	public String getWorkName(){
		return WorkName;
	}

	/**
	* 工作流名称
	*/
	public void setWorkName(String WorkName){
		this.WorkName=WorkName;
	}

	private String TaskClass;

	/**
	* 任务类别
	*/
	public String getTaskClass(){
		return TaskClass;
	}

	/**
	* 任务类别
	*/
	public void setTaskClass(String TaskClass){
		this.TaskClass=TaskClass;
	}

	private NamedValue MainParaIn;

	/**
	* 工作流的主要输入参数
	*/
	public NamedValue getMainParaIn(){
		return MainParaIn;
	}

	/**
	* 工作流的主要输入参数
	*/
	public void setMainParaIn(NamedValue MainParaIn){
		// Stores the given object itself and replaces the one made in the constructor, so any
		// reference held to the old object no longer follows this item.
		this.MainParaIn=MainParaIn;
	}

	private String Operators;

	/**
	* 操作者
	*/
	public String getOperators(){
		return Operators;
	}

	/**
	* 操作者
	*/
	public void setOperators(String Operators){
		this.Operators=Operators;
	}

	private int OpLevel;

	/**
	* 管理权限级别
	*/
	public int getOpLevel(){
		return OpLevel;
	}

	/**
	* 管理权限级别
	*/
	public void setOpLevel(int OpLevel){
		this.OpLevel=OpLevel;
	}

	private String Action;

	/**
	* 执行类名称
	*/
	public String getAction(){
		return Action;
	}

	/**
	* 执行类名称
	*/
	public void setAction(String Action){
		this.Action=Action;
	}

	private String ActionPara;

	/**
	* 执行者参照
	*/
	public String getActionPara(){
		return ActionPara;
	}

	/**
	* 执行者参照
	*/
	public void setActionPara(String ActionPara){
		this.ActionPara=ActionPara;
	}

	private String Memo;

	/**
	* 备注
	*/
	public String getMemo(){
		return Memo;
	}

	/**
	* 备注
	*/
	public void setMemo(String Memo){
		this.Memo=Memo;
	}

	private Date StartTime;

	/**
	* 开始执行时间
	*/
	public Date getStartTime(){
		return StartTime;
	}

	/**
	* 开始执行时间
	*/
	public void setStartTime(Date StartTime){
		this.StartTime=StartTime;
	}

	private Date EndTime;

	/**
	* 完成时间
	*/
	public Date getEndTime(){
		return EndTime;
	}

	/**
	* 完成时间
	*/
	public void setEndTime(Date EndTime){
		this.EndTime=EndTime;
	}

	private String Runner;

	/**
	* 实际运行者名单
	*/
	public String getRunner(){
		return Runner;
	}

	/**
	* 实际运行者名单
	*/
	public void setRunner(String Runner){
		this.Runner=Runner;
	}

	private int TaskStatus;

	/**
	* 运行状态
	* 等待，运行中，完成，出错
	*/
	public int getTaskStatus(){
		return TaskStatus;
	}

	/**
	* 运行状态
	* 等待，运行中，完成，出错
	*/
	public void setTaskStatus(int TaskStatus){
		this.TaskStatus=TaskStatus;
	}

	private int WorkStatus;

	/**
	* 运行状态
	* 等待，运行中，完成，出错
	*/
	public int getWorkStatus(){
		return WorkStatus;
	}

	/**
	* 运行状态
	* 等待，运行中，完成，出错
	*/
	public void setWorkStatus(int WorkStatus){
		this.WorkStatus=WorkStatus;
	}

	private NamedValue Output;

	/**
	* 工作流的主要输出结果
	*/
	public NamedValue getOutput(){
		return Output;
	}

	/**
	* 工作流的主要输出结果
	*/
	public void setOutput(NamedValue Output){
		this.Output=Output;
	}

	private UUID LastTaskID;

	/**
	* 前驱节点任务ID
	*/
	public UUID getLastTaskID(){
		return LastTaskID;
	}

	/**
	* 前驱节点任务ID
	*/
	public void setLastTaskID(UUID LastTaskID){
		this.LastTaskID=LastTaskID;
	}

	/**
	* 清空数据包的值
	*/
	@Override
	public void clear() {
		super.clear();
		// IDs and times are reset to non-null values, a UUID of two zero longs and a Date at 0 ms,
		// rather than to null like the string fields.
		TaskID = new UUID(0, 0);
		WorkID = new UUID(0, 0);
		TaskName = null;
		WorkName = null;
		TaskClass = null;
		// Clears the contents in place, so the same NamedValue object stays attached to this item.
		MainParaIn.clear();
		Operators = null;
		// The value 0 for OpLevel, TaskStatus and WorkStatus is the value that SetQueryPara skips,
		// so a cleared item adds no filter on these three fields.
		OpLevel = 0;
		Action = null;
		ActionPara = null;
		Memo = null;
		StartTime = new Date(0);
		EndTime = new Date(0);
		Runner = null;
		TaskStatus = 0;
		WorkStatus = 0;
		Output.clear();
		LastTaskID = new UUID(0, 0);
	}

	/**
	* 从一个数据包中复制数据
	*/
	@Override
	public void assignFrom(DataPacket sou) {
		// The base fields are copied for any DataPacket. The fields below are copied only when sou
		// is a TaskListItem; for any other type they keep their current values.
		super.assignFrom(sou);
		TaskListItem s = (sou instanceof TaskListItem) ? (TaskListItem)sou : null;
		if (s != null) {
			TaskID = s.TaskID;
			WorkID = s.WorkID;
			TaskName = s.TaskName;
			WorkName = s.WorkName;
			TaskClass = s.TaskClass;
			// Copies into this item's own NamedValue through assignFrom rather than taking the
			// source's object.
			MainParaIn.assignFrom(s.MainParaIn);
			Operators = s.Operators;
			OpLevel = s.OpLevel;
			Action = s.Action;
			ActionPara = s.ActionPara;
			Memo = s.Memo;
			// The Date references are assigned, not cloned, so both items share the same Date
			// objects and a change made to one through either item shows in both.
			StartTime = s.StartTime;
			EndTime = s.EndTime;
			Runner = s.Runner;
			TaskStatus = s.TaskStatus;
			WorkStatus = s.WorkStatus;
			Output.assignFrom(s.Output);
			LastTaskID = s.LastTaskID;
		}
	}

	/**
	* 对象的简短描述
	*/
	@Override
	public String toString() {
		// MainParaIn and Output are left out of the text.
		return "TaskListItem [TaskID=" + TaskID + ",WorkID=" + WorkID + ",TaskName=" + TaskName + ",WorkName=" + WorkName + ",TaskClass=" + TaskClass + ",Operators=" + Operators + ",OpLevel=" + OpLevel + ",Action=" + Action + ",ActionPara=" + ActionPara + ",Memo=" + Memo + ",StartTime=" + StartTime + ",EndTime=" + EndTime + ",Runner=" + Runner + ",TaskStatus=" + TaskStatus + ",WorkStatus=" + WorkStatus + ",LastTaskID=" + LastTaskID + "]";
	}
}
