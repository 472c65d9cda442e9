package ixmeren.workflow;

import ixmeren.service.IApplication;

/**
工作流引擎接口

 */
public interface IWorkFlowEngineOA  extends IApplication {
 
    /**
     * Works are addressed by the string that AddNewWork returns, and every later call takes that
     * string as workId. Task arguments name a task instance inside that work. StartWork's
     * delaySecs is a double in seconds, so 1.5 delays the start by a second and a half. In the
     * first pair of TaskFinished overloads spentTime is in hours, so ninety minutes is passed as
     * 1.5. Each TaskFinished form exists both with and without a trailing isAsync flag. AddNewWork
     * by template ID declares a checked Exception, while the overload that takes a WorkInstance
     * declares none. GetTaskList and GetTaskListEx page their results by pageNo and pageLineCount.
     */
    void Start();
    
    /**
     * WaitForAll takes its own timeout and reports through its boolean result, so a caller can
     * wait for running tasks before calling ShutDown.
     */
    void ShutDown();
    /**
     等待所有任务完成
     @param timeOut 超时时限
     @return 
     */
    boolean WaitForAll(int timeOut);

    /**
     增加新工作流
     
     @param workInstance 任务实例
     @param workName 任务名称
     @param workOwner 任务拥有者
     @return 工作流ID
     */
    String AddNewWork(WorkInstance workInstance, String workName, String workOwner);

    /**
     增加新工作流
     
     @param workTemplateId 任务模板ID
     @param workName 任务名称
     @param workOwner 任务拥有者
     @return 工作流ID
     */
    String AddNewWork(String workTemplateId, String workName, String workOwner) throws Exception;

    /**
     删除工作流
     @param workId 任务ID
     */
    void RemoveWork(String workId);
    /**
     开始执行工作
     @param workId 任务ID
     @param para 传递给第一个任务的参数  
     @throws ixmeren.workflow.WorkFlowException
     */
    void StartWork(String workId, NamedValue para) throws WorkFlowException ;
        
    /**
     开始执行工作
     @param workId 任务ID
     @param para 传递给第一个任务的参数 
     @param beginTaskName 开始任务名称 为空表示从第一个任务开始
     @param delaySecs 任务延迟 秒
     @throws ixmeren.workflow.WorkFlowException
     */
    void StartWork(String workId, NamedValue para,  String beginTaskName, double delaySecs) throws WorkFlowException ;
    
    /**
     停止执行工作
     @param workId 任务ID
     @throws ixmeren.workflow.WorkFlowException
     */
    void StopWork(String workId) throws WorkFlowException ;
  
    /**
     暂停执行工作
     @param workId 任务ID
     */
    void PauseWork(String workId) ;
    
    /**
     继续执行工作
     @param workId 任务ID
     */
    void ContinueWork(String workId) ;
    
    /**
     通知任务已完成
     
     @param workId 任务ID
     @param task 具体的任务实例ID
     @param result 执行结果
     @param user 执行任务的人
     @param spentTime 所花费的时间（小时）
     @param memo 附加任务执行完成的信息
     @throws ixmeren.workflow.WorkFlowException
     */
    void TaskFinished(String workId,  String taskId, String task, String result, double spentTime,String user, String memo) throws WorkFlowException;

    /**
     通知任务已完成
     
     @param workId 任务ID
     @param task 具体的任务实例ID
     @param result 执行结果
     @param user 执行任务的人
     @param spentTime 所花费的时间（小时）
     @param memo 附加任务执行完成的信息
     @param isAsync 是否异步
     @throws ixmeren.workflow.WorkFlowException
     */
    void TaskFinished(String workId,  String taskId, String task, String result, double spentTime,String user, String memo, boolean isAsync) throws WorkFlowException;

    /**
     通知任务已完成
     @param workId 任务ID
     @param  task 任务实例ID
     @param status 执行状态 0: 未知 (在途) 1 :失败 2: 成功 其它：开放
     @param data 执行结果信息
     @param memo 决策变量
     @throws ixmeren.workflow.WorkFlowException
     */
    void TaskFinished(String workId,  String task, int status, Object data, String memo) throws WorkFlowException;

    /**
     通知任务已完成
     @param workId 任务ID
     @param  task 任务实例ID
     @param status 执行状态 0: 未知 (在途) 1 :失败 2: 成功 其它：开放
     @param data 执行结果信息
     @param memo 决策变量
     @param isAsync 是否异步
     @throws ixmeren.workflow.WorkFlowException
     */
    void TaskFinished(String workId,  String task, int status, Object data, String memo, boolean isAsync) throws WorkFlowException;
    /**
    通知任务已完成
     @param workId 任务ID
    @param  task 任务实例ID
    @param sender 发送者信息
    @param remark 执行信息
    @param owner 任务所有者
    @param spentTime 所花费的时间
    @param result 执行结果
    @param extraData 额外信息 用于其它系统参数传递
    @throws ixmeren.workflow.WorkFlowException
    */
   void TaskFinished(String workId,  String task, Object sender, String remark,String owner, double spentTime, String result, String extraData) throws WorkFlowException;
   
    /**
     通知任务已完成
     
     @param workId 任务ID
     @param  task 任务实例ID
     @param sender 发送者信息
     @param remark 执行信息
     @param owner 任务所有者
     @param spentTime 所花费的时间
     @param result 执行结果
     @param extraData 额外信息 用于其它系统参数传递
     @param isAsync 是否异步
     @throws ixmeren.workflow.WorkFlowException
     */
    void TaskFinished(String workId,  String task, Object sender, String remark,String owner, double spentTime, String result, String extraData, boolean isAsync) throws WorkFlowException;
 
    /**
     通知任务已完成
     @param workInstanceId 任务ID
     @param  task 任务实例ID
     @param sender 执行信息
     @param result 执行结果
     @param remark 备注
     @param user 任务所有者
     @param spentTime 所花费的时间
     @param para 传递给下一个任务的参数
     @param extraData 额外信息 用于其它系统参数传递
     @param isAsync 是否异步
     @throws ixmeren.workflow.WorkFlowException
     */
    void TaskFinishedEx(String workInstanceId, String task, Object sender, Object result,String remark,String user, double spentTime, String para, String extraData, boolean isAsync) throws WorkFlowException ;
     /**
     取下一组可执行任务
     @param workId 任务ID
     @param maxTaskCount 任务数量
     @return 任务列表
     */
    TaskList GetNextTasks(String workId,  int maxTaskCount);
 
    /**
     根据任务实例ID获取任务实例
     @param taskInstanceId 任务实例ID
     @return 任务实例
     */
    RunTask GetTaskInfo(String taskInstanceId);
    
    /**
     根据任务实例ID获取任务实例
     @param workId 任务ID
     @param  task 任务名称
     @param user 用户
     @return 任务实例
     */
    RunTask GetTaskInfo(String workId, String task, String user);
    
    /**
     取工作流当前任务
     @param workId 任务ID
     @return 任务实例
     */
   RunTask GetCurrentTask(String workId);
 
   /**
    取工作流任务列表
    @param workId 任务ID
    @param pageNo 页数
    @param pageLineCount 每页行数
    @return 列表
    */
   RunTaskList GetTaskList(String workId, int pageNo, int pageLineCount);
 
       /**
    取用户允许处理的任务列表
    @param user 用户
    @param pageNo 页数
    @param pageLineCount 每页行数
    @return 列表
    */
   RunTaskList GetTaskListEx(String user, int pageNo, int pageLineCount);

   /**
    按工作、操作人、操作级别和状态取任务列表
    */
   RunTaskList GetTaskListEx(String workId, String operators, int opLevel, int state);

   /**
    根据工作流实例ID获取工作流实例
    @param workId 任务ID
     @return 工作流实例
    */
    WorkInstance GetWorkInstance(String workId);
    
   /**
    根据工作流名称获取工作流实例
    @param workName 任务名称
    @return 工作流实例
    */
    WorkInstance GetWorkInstanceByName(String workName);
 
    /**
     取工作流实例状态
     @param workId 任务ID
     @return 工作流状态
     @throws ixmeren.workflow.WorkFlowException
     */
    int QueryWorkStatus(String workId) throws WorkFlowException;
 
    /**
     取任务实例对象
     @param workflowGUID 工作流ID
     @param taskName 任务名称
     @return 任务实例对象
     @throws ixmeren.workflow.WorkFlowException
     */
    TaskInstance GetTaskInstance(String workflowGUID, String taskName) throws WorkFlowException;

    /**
     取任务实例对象
     @param pTaskGUID 任务ID
     @param newTaskName 任务名称
     @param pWn 工作流实例对象
     @return 任务实例对象
     @throws WorkFlowException
     */
    TaskInstance GetTaskInstance(String pTaskGUID, String newTaskName, WorkInstance pWn) throws WorkFlowException;

    /**
     取任务实例状态
     @param workId 任务ID
     @param taskName 任务名称
     @return 任务实例状态
     @throws ixmeren.workflow.WorkFlowException
     */
    int QueryTaskStatus(String workId, String taskName) throws WorkFlowException;

}
