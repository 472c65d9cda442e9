package ixmeren.workflow;

/**
 * Chooses the tasks that run after the given task finishes.
 */
public interface IBranch {
    /**
     取后续任务列表
     
     @param task
     @return 
     */
    TaskLinkList NextTaskList(TaskInstance task);
}
