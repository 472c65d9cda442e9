/*
 * Holds one workflow instance: its header fields, a task list, message subscriptions and right
 * groups. It extends DataPacket and overrides clear and assignFrom, and both call the base class
 * first. For JSON, the TaskList object itself is hidden, and its items are exposed directly as
 * "_Items". The business class name is exposed as "Class". _Status packs a state value in its low
 * 8 bits and flag bits above them, such as the lock bit. Task lookups scan the task list in order
 * and return the first match.
 */
package ixmeren.workflow;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import ixmeren.data.DataPacket;
import ixmeren.data.NorDataList;
import ixmeren.utils.SysUtils;

/** 
 工作流实例,业务对象与工作流的关系在于:
 一.　用工作类型(Type)区分不同的流程.
 二.　根据工作实例的当前任务类型来区分流程处于哪个步骤
 三.　根据任务类型来实现任务步骤操作
 四.　根据业务对象类名区分不同的业务对象
*/
public class WorkInstance extends DataPacket
{
    private UUID _WorkID;
    private UUID _TemplateID;
    private String _Operators;
    private int _OpLevel;
    private String _Name;
    private String _SortCode;
    /** 工作类型 */
    private int _Type;
    /** 工作业务类对象类名 */
    private String _Class;
    private String _Owner;
    /**
     * Time 0 is the "not set" default, and clear resets both dates to it.
     */
    private Date _CreateTime = new Date(0);
    private Date _FinishedTime = new Date(0);
    /** 工作状态 */
    private int _Status;
    private String _Memo;
    /**
     * The three containers are created up front so that clear and assignFrom can call methods on
     * them without null checks.
     */
    private SubscribeList _MsgSubList = new SubscribeList();
    private RightGroups _RightGroup = new RightGroups();
    private TaskList taskList = new TaskList();
    
    /** 任务列表 */
    @JsonIgnore
    public TaskList getTaskList()
    {
        return taskList; 
    }
    @JsonIgnore
    public void setTaskList(TaskList value)
    {
        // A null list is replaced with an empty one, so getFDataList, clear and the lookups never
        // get a null list.
        taskList = value;
        if(taskList == null)
            taskList = new TaskList();
    }
    @JsonProperty("_Items")
    public ArrayList<TaskInstance> getFDataList(){
        return taskList.getFDataList();
    }
    @JsonProperty("_Items")
    public void setFDataList(ArrayList<TaskInstance> value){
        // The items go into whichever TaskList is current at that moment. A later setTaskList call
        // replaces them.
        taskList.setFDataList(value);
    }
    
    @JsonIgnore
    public boolean getIsLocked() { 
        // The lock flag is bit 8, outside the state byte. For example, _Status 0x101 reads as
        // locked with state 1 (Running).
        return (_Status & WorkStatus_Lock) != 0;
    }
    @JsonIgnore
    public void setIsLocked(boolean value) {  
        // Only the lock bit is set or cleared, and every other bit of _Status is kept.
        _Status = value ? (_Status | WorkStatus_Lock) : (_Status & ~WorkStatus_Lock);
    }

    /** 低 8 位为状态值,高位为标志位 */
    @JsonIgnore
    public int getState() { 
        // For example, _Status 0x106 gives 6 (Finish), whether or not the lock bit is set.
        return _Status & 0xff;
    }
    @JsonIgnore
    public void setState(int value) { 
        // Bits 8 to 15 (the flags) are kept and the new value is ORed in unmasked, so callers
        // should pass 0 to 255. For example, 0x103 with setState(1) becomes 0x101.
        _Status = (_Status & 0xff00) | value;
    }
    
    public UUID getWorkID()
    {
	    return _WorkID;
    }
    public void setWorkID(UUID value)
    {
	    _WorkID = value;
    }
    
    public UUID getTemplateID() {  
        return _TemplateID;
    }
    public void setTemplateID(UUID value) {  
        _TemplateID = value;
    }

    @JsonIgnore
    public String getWorkIDStr() {  
        // Throws NullPointerException if no ID has been set. clear assigns a non-null UUID.
        return _WorkID.toString();
    }
    @JsonIgnore
    public void setWorkIDStr(String value) {  
        _WorkID = SysUtils.ToGuid(value);
    }

    @JsonIgnore
    public String getTemplateIDStr() {  
        return _TemplateID.toString();
    }
    @JsonIgnore
    public void setTemplateIDStr(String value) {  
        _TemplateID = SysUtils.ToGuid(value);
    }

    /** 操作人 */
    public String getOperators()
    {
	    return _Operators;
    }
    public void setOperators(String value)
    {
	    _Operators = value;
    }
    /** 违约程度,值越大,流程越危险 */
    public int getOpLevel()
    {
	    return _OpLevel;
    }
    public void setOpLevel(int value)
    {
	    _OpLevel = value;
    }
    /** 工作名 */
    public String getName()
    {
	    return _Name;
    }
    public void setName(String value)
    {
	    _Name = value;
    }
    /** 排序 */
    public String getSortCode()
    {
	    return _SortCode;
    }
    public void setSortCode(String value)
    {
	    _SortCode = value;
    }
    /** 工作类型 */
    public int getType()
    {
	    return _Type;
    }
    public void setType(int value)
    {
	    _Type = value;
    }
    /** 工作业务类对象类名 */    
    @JsonProperty("Class")
    public String getWorkClass()
    {
	    return _Class;
    }
    @JsonProperty("Class")
    public void setWorkClass(String value)
    {
	    _Class = value;
    }
    /** 工作所有人 */
    public String getOwner()
    {
	    return _Owner;
    }
    public void setOwner(String value)
    {
	    _Owner = value;
    }
    /** 工作创建时间 */
    public Date getCreateTime()
    {
	    return _CreateTime;
    }
    public void setCreateTime(Date value)
    {
	    _CreateTime = value;
    }
    /** 工作完成时间 */
    public Date getFinishedTime()
    {
	    return _FinishedTime;
    }
    public void setFinishedTime(Date value)
    {
	    _FinishedTime = value;
    }
    /** 工作状态标识 */
    public int getStatus()
    {
	    return _Status;
    }
    public void setStatus(int value)
    {
	    _Status = value;
    }
    /** 工作备注 */
    public String getMemo()
    {
	    return _Memo;
    }
    public void setMemo(String value)
    {
	    _Memo = value;
    }
    /** 工作消息订阅设置 */
    public SubscribeList getMsgSubList()
    {
	    return _MsgSubList;
    }
    public void setMsgSubList(SubscribeList value)
    {
	    _MsgSubList = value;
    }
    /** 工作权限设置 */
    public RightGroups getRightGroup()
    {
        return _RightGroup;
    }
    public void setRightGroup(RightGroups value)
    {
        _RightGroup = value;
        if(_RightGroup == null)
            _RightGroup = new RightGroups();
    }

    @JsonIgnore
    public String getRightGroupText() throws Exception
    {
        // The right groups are read as XML text by RightGroups, which may throw.
        return _RightGroup.getXmlText();
    }
    @JsonIgnore
    public void setRightGroupText(String value) throws Exception
    {
        if(_RightGroup == null)
            _RightGroup = new RightGroups();
        _RightGroup.setXmlText(value);
    }

    /** 清除数据 */
    @Override
    public void clear()
    {
        // Base fields are cleared first. The three containers are emptied in place, not replaced,
        // so callers that hold references to them see the empty state.
        super.clear();
        _WorkID = new UUID(0,0);
        _TemplateID = new UUID(0,0);
        _Operators = null;
        _OpLevel = 0;
        _Name = null;
        _SortCode = null;
        _Type = 0;
        _Class = null;
        _Owner = null;
        _CreateTime = new Date(0);
        _FinishedTime = new Date(0);
        _Status = 0;
        _Memo = null;
        _MsgSubList.clear();
        _RightGroup.clear();
        taskList.clear();
    }    

    /** 复制数据 */
    @Override
    public void assignFrom(DataPacket sou)
    {
        super.assignFrom(sou);
        // When the source is not a WorkInstance, only the base DataPacket fields are copied.
        WorkInstance s = sou instanceof WorkInstance ? (WorkInstance)sou : null;
        if(s != null)
        {
            // Scalars and references are assigned directly, so the UUID and Date objects become
            // shared with the source.
            _WorkID = s._WorkID;
            _TemplateID = s._TemplateID;
            _Operators = s._Operators;
            _OpLevel = s._OpLevel;
            _Name = s._Name;
            _SortCode = s._SortCode;
            _Type = s._Type;
            _Class = s._Class;
            _Owner = s._Owner;
            _CreateTime = s._CreateTime;
            _FinishedTime = s._FinishedTime;
            _Status = s._Status;
            _Memo = s._Memo;
            // Containers copy through their own assignFrom into this instance's existing objects,
            // so container identity is kept.
            _MsgSubList.assignFrom(s._MsgSubList);
            _RightGroup.assignFrom(s._RightGroup);
            taskList.assignFrom(s.taskList);
        }
    }
    
    /// 根据 nodeType 在任务列表中查找
    public TaskInstance FindTaskByType(int nodeType)
    {
    	// Returns the first task with that node type, or null if none matches.
    	TaskInstance ret = null;
        for(TaskInstance task : getTaskList())
    	{
    		if(task.getNodeType() == nodeType)
    		{
    			ret = task;
                break;
            }
    	}//end for
        return ret;
    }
    public TaskInstance FindTaskByName(String taskName)
    {
        TaskInstance ret = null;
        for(TaskInstance task : getTaskList())
        {
           // Compares the names with equals on each task's name, so a task with a null name would
           // throw here. The first equal name wins.
           if(task.getName().equals(taskName))
           {
                ret = task;
                break;
           }
        }//end for
        return ret;
    }
    public TaskInstance addNew()
    {
        // Delegates to the current TaskList's addNew and returns its result.
        return getTaskList().addNew();
    }
    public NorDataList<TaskInstance> GetTaskList(int state)
    {
        // Builds a new list, which is empty when no task has the given status. The tasks
        // themselves are the same objects as in the task list.
        NorDataList<TaskInstance> list=new NorDataList<TaskInstance>();
    	for(TaskInstance task : getTaskList())
        {
            if(task.getTaskStatus() == state)
            	list.add(task);
        }//end for
        return list;
    }
    
    public TaskInstance GetLinkTask(TaskLink link)
    {
        // Resolves the link's target by node name only once and caches it on the link. If no task
        // has that name, null is cached and the lookup is repeated on the next call.
        if(link.getLinkTask() == null)
        {
        	link.setLinkTask(FindTaskByName(link.getNodeName()));
        }
        return (TaskInstance) link.getLinkTask();
    }
    
    @Override
    public String toString() {
        return "WorkInstance [_WorkID=" + _WorkID + ", _TemplateID="
                + _TemplateID + ", _Operators=" + _Operators + ", _OpLevel="
                + _OpLevel + ", _Name=" + _Name + ", _SortCode=" + _SortCode
                + ", _Type=" + _Type + ", _Class=" + _Class + ", _Owner="
                + _Owner + ", _CreateTime=" + _CreateTime + ", _FinishedTime="
                + _FinishedTime + ", _Status=" + _Status + ", _Memo=" + _Memo
                + ", _MsgSubList=" + _MsgSubList + ", _RightGroup="
                + _RightGroup + ", taskList=" + taskList + "]";
    }
    
    //工作状态定义
    public static final int WorkStatus_Ready = 0;
    /**
     * Values 0 to 6 are state codes kept in the low byte by setState. Ready is 0, so a cleared
     * instance reads as Ready.
     */
    public static final int WorkStatus_Running = 1;
    public static final int WorkStatus_Waitting = 2;
    public static final int WorkStatus_Pause = 3;
    public static final int WorkStatus_Stop = 4; 
    public static final int WorkStatus_Error = 5;
    public static final int WorkStatus_Finish = 6;
    /**
     * Bit 8 sits above the state byte and survives setState, whose 0xff00 mask keeps it.
     */
    public static final int WorkStatus_Lock = 0x100;
}
