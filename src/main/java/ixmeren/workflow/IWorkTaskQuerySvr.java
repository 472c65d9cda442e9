package ixmeren.workflow;

import java.util.List;

/**
 * queryCount and queryList take the same parameter type, so passing the same object to both makes
 * the count match the pages.
 */
public interface IWorkTaskQuerySvr {
    /**
     查询任务数量
     
     @param para
     @return 
     */
    int queryCount(TaskListItemQueryPara  para);

    /**
     分页查询任务列表
     
     @param para
     @param pageNo
     @param pageLineCount
     @return 
     */
    List<RunTask> queryList(TaskListItemQueryPara  para, int pageNo, int pageLineCount) ;

    /**
     根据任务实例ID获取任务实例
     @param taskInstanceId 任务实例ID
     @return 任务实例数据
     */
    RunTask GetTaskInfo(String taskInstanceId);
    
     /**
    取工作流任务列表
    @param workInstanceId 任务ID
    @param pageNo 页数
    @param pageLineCount 每页行数
    @return 列表
    */
   List<RunTask> GetTaskList(String workInstanceId, int pageNo,int pageLineCount) ;
   
   /**
    取用户允许处理的任务列表
    
    @param taskHandler 用户
    @param pageNo 页数
    @param pageLineCount 每页行数
    @return 
    */
   List<RunTask> GetTaskListEx(String taskHandler, int pageNo,int pageLineCount);
}
