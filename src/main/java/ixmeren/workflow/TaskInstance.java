/*
 * Holds one workflow task node as a data record: identity, scheduling attributes, links to the
 * nodes before and after it, runtime implementation objects, timing, parameters, status and
 * message subscriptions. Everything is exposed through getters and setters for JSON and XML
 * mapping. The constructor allocates the nested containers, and each container setter swaps a null
 * argument for an empty instance, so clear(), assignFrom() and the XML accessors can rely on those
 * fields being non-null. clear() empties the record in place, assignFrom() copies everything
 * except the subscription list, and assignFromMain() copies only identity, scheduling and status
 * attributes. GetPreLink and GetNextLink search the link lists by node name.
 */
package ixmeren.workflow;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.UUID;

import ixmeren.data.DataPacket;
import ixmeren.utils.SysUtils;

public class TaskInstance extends DataPacket {

    /**
     * Status codes held in _TaskStatus. A new or cleared instance has 0, which is State_Idle.
     * TaskInstanceQueryPara.setParamByTaskStatus drops a value of 0, so filtering on State_Idle
     * needs setParamByTaskStatusIncZero.
     */
    public static final int State_Idle = 0;
    public static final int State_Begin = 1;
    public static final int State_Ready = 2;
    public static final int State_Start = 3;
    public static final int State_Running = 4;

    /**
     * No method here moves a task between these values; setTaskStatus stores whatever int it is
     * given.
     */
    public static final int State_Done = 5;
    public static final int State_Stop = 6;
    public static final int State_Error = 7;
    public static final int State_Pause = 8;
    public static final int State_Finished = 9;

    /**
     * The constructor does not set either ID, so both start null until a setter, clear() or
     * assignFrom() fills them.
     */
    private UUID _WorkID;
    private UUID _TaskID;

    private String _Name;
    private String _Class;
    //审核人们
    private String _Operators;
    //时间期限
    private double _TimeLimite;
    //优先级
    private int _OpLevel;

    //执行过程
    private String _Action;
    private String _ActionPara;
    //任务的事件处理程序
    private String _EventHandler;
    //任务类型(含义由任务来解析)
    private int _NodeType;
    //后驱任务们
    private TaskLinkList _NextTasks;
    private String _NextTaskSelector;
    //前驱任务们
    private TaskLinkList _PreTasks;
    private String _PreTaskSelector;

    private String _Memo;
    private ITaskImplement _ActionImp;
    private IBranch _NextTaskImp;
    private IJoin _PreTaskImp;
    //任务开始时间
    private Date _StartTime = new Date(0);
    //任务结束时间
    private Date _EndTime = new Date(0);

    //记录谁提交的
    private String _Runner;
    //发起参数(相对父任务)
    private NamedValue _MainParaIn;
    //返回参数(相对父任务)
    private NamedValue _MainParaOut;
    //执行本任务需要的输入参数
    private TaskParameter _Input;
    //执行本任务后的输出参数
    private TaskParameter _Output;
    //执行本任务状态
    private int _TaskStatus;
    //运行次数
    private int _RunCount;
    /**
     * Coordinates copied by assignFrom but not by assignFromMain; clear() sets both to 0.
     */
    private double _LocationX;
    private double _LocationY;

    //订阅的消息列表
    private SubscribeList _MsgSubList;

    /**
     * Allocates each nested container so these fields start non-null. clear() and assignFrom()
     * call methods on them directly, and the container setters keep this rule by replacing a null
     * argument with a fresh empty instance.
     */
    public TaskInstance() {
        _NextTasks = new TaskLinkList();
        _PreTasks = new TaskLinkList();
        _MainParaIn = new NamedValue();
        _MainParaOut = new NamedValue();
        _Input = new TaskParameter();
        _Output = new TaskParameter();
        _MsgSubList = new SubscribeList();
    }

    /**
     * 工作ID
     */
    public UUID getWorkID() {
        return _WorkID;
    }

    public void setWorkID(UUID value) {
        _WorkID = value;
    }

    /**
     * 流程节点ID
     */
    public UUID getTaskID() {
        return _TaskID;
    }

    public void setTaskID(UUID value) {
        _TaskID = value;
    }

    /**
     * Requires a WorkID to be set first. On a fresh instance _WorkID is null, so calling
     * toString() on it throws NullPointerException; after clear() it is a non-null UUID.
     */
    @JsonIgnore
    public String getWorkIDStr() {
        return _WorkID.toString();
    }

    @JsonIgnore
    public void setWorkIDStr(String value) {
        _WorkID = SysUtils.ToGuid(value);
    }

    /**
     * Same precondition as getWorkIDStr: _TaskID must have been set or cleared first.
     */
    @JsonIgnore
    public String getTaskIDStr() {
        return _TaskID.toString();
    }

    @JsonIgnore
    public void setTaskIDStr(String value) {
        _TaskID = SysUtils.ToGuid(value);
    }

    /**
     * 节点名称
     */
    public String getName() {
        return _Name;
    }

    public void setName(String value) {
        _Name = value;
    }

    /**
     * Maps the _Class field to the JSON key Class on both read and write.
     */
    @JsonProperty("Class")
    public String getTaskClass() {
        return _Class;
    }

    @JsonProperty("Class")
    public void setTaskClass(String value) {
        _Class = value;
    }

    /**
     * 责任人
     */
    public String getOperators() {
        return _Operators;
    }

    public void setOperators(String value) {
        _Operators = value;
    }

    /**
     * 时间期限
     */
    public double getTimeLimite() {
        return _TimeLimite;
    }

    public void setTimeLimite(double value) {
        _TimeLimite = value;
    }

    /**
     * 节点优先级别
     */
    public int getOpLevel() {
        return _OpLevel;
    }

    public void setOpLevel(int value) {
        _OpLevel = value;
    }

    /**
     * 节点执行内容(动作)
     */
    public String getAction() {
        return _Action;
    }

    public void setAction(String value) {
        _Action = value;
    }

    /**
     * 节点执行内容参数
     */
    public String getActionPara() {
        return _ActionPara;
    }

    public void setActionPara(String value) {
        _ActionPara = value;
    }

    /**
     * 事件处理程序
     */
    public String getEventHandler() {
        return _EventHandler;
    }

    public void setEventHandler(String value) {
        _EventHandler = value;
    }

    /**
     * 节点类型
     */
    public int getNodeType() {
        return _NodeType;
    }

    public void setNodeType(int value) {
        _NodeType = value;
    }

    /**
     * 相关后续节点
     */
    public TaskLinkList getNextTasks() {
        return _NextTasks;
    }

    public void setNextTasks(TaskLinkList value) {
        _NextTasks = value;
        // A null argument becomes an empty list, which keeps the field non-null for clear(),
        // assignFrom() and GetNextLink.
        if (_NextTasks == null)
            _NextTasks = new TaskLinkList();
    }

    @JsonIgnore
    public String getNextTasksXml() throws Exception {
        return _NextTasks.getXmlText();
    }

    @JsonIgnore
    public void setNextTasksXml(String value) throws Exception {
        if (_NextTasks == null)
            _NextTasks = new TaskLinkList();
        // The XML is loaded into the existing list object, so a reference obtained earlier from
        // getNextTasks sees the loaded links.
        _NextTasks.setXmlText(value);
    }

    /**
     * 分支节点条件选择器
     */
    public String getNextTaskSelector() {
        return _NextTaskSelector;
    }

    public void setNextTaskSelector(String value) {
        _NextTaskSelector = value;
    }

    /**
     * 相关前续节点
     */
    public TaskLinkList getPreTasks() {
        return _PreTasks;
    }

    public void setPreTasks(TaskLinkList value) {
        _PreTasks = value;
        if (_PreTasks == null)
            _PreTasks = new TaskLinkList();
    }

    @JsonIgnore
    public String getPreTasksXml() throws Exception {
        return _PreTasks.getXmlText();
    }

    @JsonIgnore
    public void setPreTasksXml(String value) throws Exception {
        if (_PreTasks == null)
            _PreTasks = new TaskLinkList();
        _PreTasks.setXmlText(value);
    }

    /**
     * 合并节点条件选择器
     */
    public String getPreTaskSelector() {
        return _PreTaskSelector;
    }

    public void setPreTaskSelector(String value) {
        _PreTaskSelector = value;
    }

    /**
     * 任务描述说明
     */
    public String getMemo() {
        return _Memo;
    }

    public void setMemo(String value) {
        _Memo = value;
    }

    /**
     * 任务的执行内容实现接口
     */
    @JsonIgnore
    public ITaskImplement getActionImp() {
        return _ActionImp;
    }

    @JsonIgnore
    public void setActionImp(ITaskImplement value) {
        _ActionImp = value;
    }

    /**
     * 分支任务的实现接口
     */
    @JsonIgnore
    public IBranch getNextTaskImp() {
        return _NextTaskImp;
    }

    @JsonIgnore
    public void setNextTaskImp(IBranch value) {
        _NextTaskImp = value;
    }

    /**
     * 注入IJoin对象
     */
    @JsonIgnore
    public IJoin getPreTaskImp() {
        return _PreTaskImp;
    }

    @JsonIgnore
    public void setPreTaskImp(IJoin value) {
        _PreTaskImp = value;
    }

    /**
     * 节点运行开始时间
     */
    public Date getStartTime() {
        return _StartTime;
    }

    /**
     * Stored as given, null included; only the constructor and clear() supply the Date(0) default.
     */
    public void setStartTime(Date value) {
        _StartTime = value;
    }

    /**
     * 节点运行结束时间
     */
    public Date getEndTime() {
        return _EndTime;
    }

    public void setEndTime(Date value) {
        _EndTime = value;
    }

    /**
     * 任务发起人
     */
    public String getRunner() {
        return _Runner;
    }

    public void setRunner(String value) {
        _Runner = value;
    }

    /**
     * 外部参数输入
     */
    public NamedValue getMainParaIn() {
        return _MainParaIn;
    }

    public void setMainParaIn(NamedValue value) {
        _MainParaIn = value;
        if (_MainParaIn == null)
            _MainParaIn = new NamedValue();
    }

    /**
     * 返回给父工作流的参数
     */
    public NamedValue getMainParaOut() {
        return _MainParaOut;
    }

    public void setMainParaOut(NamedValue value) {
        _MainParaOut = value;
        if (_MainParaOut == null)
            _MainParaOut = new NamedValue();
    }

    /**
     * 任务运行的当前提交参数
     */
    public TaskParameter getInput() {
        return _Input;
    }

    public void setInput(TaskParameter value) {
        _Input = value;
        if (_Input == null)
            _Input = new TaskParameter();
    }

    @JsonIgnore
    public String getInputXml() throws Exception {
        // Uses TaskParameter's XML text form. Like the other *Xml accessors, it passes on whatever
        // that conversion throws, declared as Exception.
        return _Input.getXmlText();
    }

    @JsonIgnore
    public void setInputXml(String value) throws Exception {
        if (_Input == null)
            _Input = new TaskParameter();
        _Input.setXmlText(value);
    }

    /**
     * 任务执行结束后的返回参数
     */
    public TaskParameter getOutput() {
        return _Output;
    }

    public void setOutput(TaskParameter value) {
        _Output = value;
        if (_Output == null)
            _Output = new TaskParameter();
    }

    @JsonIgnore
    public String getOutputXml() throws Exception {
        return _Output.getXmlText();
    }

    @JsonIgnore
    public void setOutputXml(String value) throws Exception {
        if (_Output == null)
            _Output = new TaskParameter();
        _Output.setXmlText(value);
    }

    /**
     * 任务状态(State_ 常量)
     */
    public int getTaskStatus() {
        return _TaskStatus;
    }

    /**
     * Any int is accepted; no check is made against the State_ constants.
     */
    public void setTaskStatus(int value) {
        _TaskStatus = value;
    }

    /**
     * 运行次数
     */
    public int getRunCount() {
        return _RunCount;
    }

    public void setRunCount(int value) {
        _RunCount = value;
    }

    public double getLocationX() {
        return _LocationX;
    }

    public void setLocationX(double value) {
        _LocationX = value;
    }

    public double getLocationY() {
        return _LocationY;
    }

    public void setLocationY(double value) {
        _LocationY = value;
    }

    /**
     * 订阅消息列表
     */
    public SubscribeList getMsgSubList() {
        return _MsgSubList;
    }

    public void setMsgSubList(SubscribeList value) {
        _MsgSubList = value;
        if (_MsgSubList == null)
            _MsgSubList = new SubscribeList();
    }

    /**
     * 复位对象中的内容，不是去初始化
     */
    @Override
    public void clear() {
        // Resets in place rather than building new objects. The base class is reset first, scalar
        // fields return to 0 or null, and nested containers are emptied through their own clear().
        super.clear();
        // The IDs become new UUID(0, 0) rather than null, so getWorkIDStr and getTaskIDStr work on
        // a cleared instance.
        _WorkID = new UUID(0, 0);
        _TaskID = new UUID(0, 0);
        _Name = null;
        _Class = null;
        _Operators = null;
        _TimeLimite = 0;
        _OpLevel = 0;
        _Action = null;
        _ActionPara = null;
        _EventHandler = null;
        _NodeType = 0;
        // Emptied in place, so any caller still holding this list sees it empty.
        _NextTasks.clear();
        _NextTaskSelector = null;
        _PreTasks.clear();
        _PreTaskSelector = null;
        _Memo = null;
        _ActionImp = null;
        _NextTaskImp = null;
        _PreTaskImp = null;
        // New Date objects are assigned, so a Date previously handed out or shared through
        // assignFrom is not modified.
        _StartTime = new Date(0);
        _EndTime = new Date(0);
        _Runner = null;
        _MainParaIn.clear();
        _MainParaOut.clear();
        _Input.clear();
        _Output.clear();
        _TaskStatus = 0;
        _RunCount = 0;

        _LocationX = 0;
        _LocationY = 0;

        this._MsgSubList.clear();
    }

    /**
     * 从现有对象中赋值，拷贝内容
     */
    @Override
    public void assignFrom(DataPacket sou) {
        // The base part is always copied. The task fields are copied only when sou is a
        // TaskInstance; otherwise they keep their current values.
        super.assignFrom(sou);
        TaskInstance s = sou instanceof TaskInstance ? (TaskInstance) sou : null;
        if (s != null) {
            _WorkID = s._WorkID;
            _TaskID = s._TaskID;
            _Name = s._Name;
            _Class = s._Class;
            _Operators = s._Operators;
            _TimeLimite = s._TimeLimite;
            _OpLevel = s._OpLevel;
            _Action = s._Action;
            _ActionPara = s._ActionPara;
            _EventHandler = s._EventHandler;
            _NodeType = s._NodeType;
            // Nested containers are copied into this instance's own objects through their
            // assignFrom. Strings, dates and implementation objects are copied as references.
            _NextTasks.assignFrom(s._NextTasks);
            _NextTaskSelector = s._NextTaskSelector;
            _PreTasks.assignFrom(s._PreTasks);
            _PreTaskSelector = s._PreTaskSelector;
            _Memo = s._Memo;
            // The implementation objects are shared, so both instances then use the same
            // ITaskImplement, IBranch and IJoin objects.
            _ActionImp = s._ActionImp;
            _NextTaskImp = s._NextTaskImp;
            _PreTaskImp = s._PreTaskImp;
            // The Date objects are shared too, so mutating one through setTime changes both
            // instances.
            _StartTime = s._StartTime;
            _EndTime = s._EndTime;
            _Runner = s._Runner;
            _MainParaIn.assignFrom(s._MainParaIn);
            _MainParaOut.assignFrom(s._MainParaOut);
            _Input.assignFrom(s._Input);
            _Output.assignFrom(s._Output);
            _TaskStatus = s._TaskStatus;
            _RunCount = s._RunCount;
            // Location is copied last. The subscription list is not copied, and this instance
            // keeps its own.
            _LocationX = s._LocationX;
            _LocationY = s._LocationY;
        }
    }

    /**
     * 从现有对象中赋值，只拷贝任务的主要属性
     */
    public void assignFromMain(DataPacket sou) {
        // Copies the base part. For a TaskInstance source it also copies identity, scheduling,
        // timing, runner, main parameters, status and run count. Action, EventHandler, links,
        // selectors, implementation objects, Input, Output, location and subscriptions keep this
        // instance's values.
        super.assignFrom(sou);
        TaskInstance s = sou instanceof TaskInstance ? (TaskInstance) sou : null;
        if (s != null) {
            _WorkID = s._WorkID;
            _TaskID = s._TaskID;
            _Name = s._Name;
            _Class = s._Class;
            _Operators = s._Operators;
            _TimeLimite = s._TimeLimite;
            _OpLevel = s._OpLevel;
            // ActionPara is copied while Action is not, so the target keeps its own action
            // together with the source's parameter.
            _ActionPara = s._ActionPara;
            _NodeType = s._NodeType;
            _Memo = s._Memo;
            _StartTime = s._StartTime;
            _EndTime = s._EndTime;
            _Runner = s._Runner;
            _MainParaIn.assignFrom(s._MainParaIn);
            _MainParaOut.assignFrom(s._MainParaOut);
            _TaskStatus = s._TaskStatus;
            _RunCount = s._RunCount;
        }
    }


    /**
     * Scans the predecessor links in order and returns the first whose node name equals taskName,
     * or null when none matches. Example: with links named A, B, B and taskName B, the second
     * entry is returned.
     */
    public TaskLink GetPreLink(String taskName) {
        TaskLink ret = null;
        for (TaskLink link : this.getPreTasks()) {
            // Every link needs a non-null node name, since equals is called on it; a null taskName
            // never matches.
            if (link.getNodeName().equals(taskName)) {
                ret = link;
                break;
            }
        }
        return ret;
    }

    /**
     * Same search, run over the successor links.
     */
    public TaskLink GetNextLink(String taskName) {
        TaskLink ret = null;
        for (TaskLink link : this.getNextTasks()) {
            if (link.getNodeName().equals(taskName)) {
                ret = link;
                break;
            }
        }
        return ret;
    }

    @Override
    public String toString() {
        // Concatenates every field and calls toString on the nested containers, so the output
        // grows with the link and parameter lists.
        return "TaskInstance [_WorkID=" + _WorkID + ", _TaskID=" + _TaskID + ", _Name=" + _Name + ", _Class=" + _Class
                + ", _Operators=" + _Operators + ", _TimeLimite=" + _TimeLimite + ", _OpLevel=" + _OpLevel + ", _Action="
                + _Action + ", _ActionPara=" + _ActionPara + ", _EventHandler=" + _EventHandler + ", _NodeType="
                + _NodeType + ", _NextTasks=" + _NextTasks + ", _NextTaskSelector=" + _NextTaskSelector + ", _PreTasks="
                + _PreTasks + ", _PreTaskSelector=" + _PreTaskSelector + ", _Memo=" + _Memo + ", _ActionImp=" + _ActionImp
                + ", _NextTaskImp=" + _NextTaskImp + ", _PreTaskImp=" + _PreTaskImp + ", _StartTime=" + _StartTime
                + ", _EndTime=" + _EndTime + ", _Runner=" + _Runner + ", _MainParaIn=" + _MainParaIn + ", _MainParaOut="
                + _MainParaOut + ", _Input=" + _Input + ", _Output=" + _Output + ", _TaskStatus=" + _TaskStatus
                + ", _RunCount=" + _RunCount + ", _LocationX=" + _LocationX + ", _LocationY=" + _LocationY
                + ", _MsgSubList=" + _MsgSubList + "]";
    }
}
