package ixmeren.workflow;

import java.util.UUID;

/**
 * MsgHandler only queues these notices. A background thread handles them later, not the caller's
 * thread.
 */
public interface IMsgHandler {
/**
 通知任务变化
 
 @param templateId
 @param workName
 @param owner
 @param task
 @param taskMessage
 */
void NotifyTask(UUID templateId, String workName, String owner, TaskInstance task, TaskMessage taskMessage);

/**
 通知工作流变化
 
 @param work
 @param workMessage
 */
void NotifyWork(WorkInstance work, WorkMessage workMessage);
}
