/*
 * Spring component that turns task and work notifications into queued messages for a MsgHandleTrd
 * built over the subscription store. Both notify methods only enqueue, so callers never wait for
 * subscribers to run.
 */
package ixmeren.workflow;

import java.util.UUID;

import org.springframework.stereotype.Component;

/**
 消息处理
 
 */
@Component
public class MsgHandler implements IMsgHandler {
    private IMsgSubscribeSvr _DataMan;
    private MsgHandleTrd _thrdWork;
    private Thread _thread;


  public MsgHandler(IMsgSubscribeSvr dataMan)
  {
    _DataMan = dataMan;
    _thrdWork = new MsgHandleTrd(_DataMan);
    _thread = _thrdWork.CreateNewThread();
  }

  @Override
  public final void NotifyTask(UUID templateId, String workName, String owner, TaskInstance task, TaskMessage taskMessage)
  {
    // The task is the sender, its work ID identifies the work, and the int value of the task
    // message becomes the message type.
    _thrdWork.AddMessage(templateId, task.getWorkID(), workName, owner, task, taskMessage.getValue());
  }

  @Override
  public final void NotifyWork(WorkInstance work, WorkMessage workMessage)
  {
    // The work instance is both the sender and the source of the template, ID, name and owner.
    _thrdWork.AddMessage(work.getTemplateID(), work.getWorkID(), work.getName(), work.getOwner(), work, workMessage.getValue());
  }

}
