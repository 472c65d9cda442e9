package ixmeren.workflow;

/**
 任务行为接口
 
 */
public interface ITaskImplement {
    /**
     任务行为类型
     @return 
     */
    TaskImplementType getTaskType();   
    
    /**
     任务超时时间 0:无超时   -1:使用指定日期
     @return 
     */
    int getTimeOut();            
    
    /**
     任务开始执行
     @param task 具体的任务实例
     */
    boolean Start(TaskInstance task);
    
    /**
     任务停止执行
     @param task 具体的任务实例
     */
    boolean Stop(TaskInstance task);
    
    /**
     任务暂停执行
     @param task 具体的任务实例
     */
    boolean Pause(TaskInstance task);
    
    /**
     任务继续执行
     @param task 具体的任务实例
     */
    boolean Continue(TaskInstance task);    
    
    /**
     过程执行
     @param task 具体的任务实例
     */
    boolean Run(TaskInstance task);    
}
