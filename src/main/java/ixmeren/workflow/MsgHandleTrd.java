/*
 * Background worker that queues workflow messages and hands each one to the filters and to the
 * subscribers stored for it. AddMessage can be called from any thread: it copies the sender,
 * appends the message and wakes the worker. DoWork drains the queue oldest first, running every
 * filter and then notifying each matching subscription through its Spring bean. A runtime failure
 * while handling one message is logged, and the loop moves on to the next message.
 */
package ixmeren.workflow;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ixmeren.core.ThreadWorkSvr;
import ixmeren.data.DataPacket;
import ixmeren.utils.SpringUtil;

public class MsgHandleTrd extends ThreadWorkSvr{
    
    protected static final Logger _logger = LoggerFactory.getLogger(MsgHandleTrd.class);
    
    /**
     * Source of the subscriptions each message is delivered to.
     */
    private IMsgSubscribeSvr _DataMan;
    /**
     * Queue shared by AddMessage callers and the worker; get and remove are grouped under the
     * list's own lock.
     */
    private java.util.List<WorkFlowMessage> list = java.util.Collections.synchronizedList(new java.util.ArrayList<WorkFlowMessage>());
    private java.util.ArrayList<IMsgFilter> _filters = new java.util.ArrayList<IMsgFilter>();
    
    public MsgHandleTrd(IMsgSubscribeSvr dataMan)
    {
         _DataMan = dataMan;
         // 5 * 3600 * 1000 = 18,000,000, which is five hours in milliseconds; AddMessage wakes the
         // worker sooner through Active.
         this.setInterval(5 * 3600 * 1000);
    }

  @Override
  protected int DoWork()
  {
    WorkFlowMessage item = null;
    // Loops until the queue is empty, taking the head and removing it under one lock so the pair
    // is not interleaved with an add.
    while (!list.isEmpty())
    {
      synchronized (list)
      {
        item = list.get(0); 
        list.remove(0);
      }

      // Only RuntimeException is caught here, so one failing message is logged and the rest of the
      // queue is still handled.
      try
      {
        if(_logger.isInfoEnabled()) _logger.info(String.format("分发消息 MsgType = %s, WorkID = %s , TaskName = %ss", item.getMsgType(), item.getWorkId().toString(), item.getTaskName()));
        // Filter's result is not consulted, so subscribers are notified whatever the filters
        // return.
        Filter(item); 
        Distribute(item);
      }
      catch (RuntimeException e)
      {
          if(_logger.isErrorEnabled())   _logger.error("分发消息失败", e); 
      }
    }
    return 0;
  }

  /**
   * Runs every filter in order and returns Sucess if any filter returned it, otherwise NoCare, so
   * Fault counts the same as NoCare. A filter that throws is logged and skipped. Example: results
   * NoCare, Fault, Sucess give Sucess.
   */
  private MsgDistribute Filter(WorkFlowMessage item)
  {
        MsgDistribute ret = MsgDistribute.NoCare;
        synchronized (_filters)
        {
          for (IMsgFilter filter : _filters)
          {
            try
            {
              MsgDistribute rt = filter.Distribute(item);
              if (rt == MsgDistribute.Sucess && ret != MsgDistribute.Sucess)
                  ret = rt;
            }
            catch (RuntimeException e)
            {
                if(_logger.isErrorEnabled())_logger.error("过滤器处理失败", e); 
            }
          }
        }
        return ret;
  }

  /**
   * Every subscription the message reaches is told through the Spring bean of the IMsgSubscriber
   * class it names; the message's fields are the variables of its parameters. A subscriber that
   * fails is logged and the others are still told.
   */
  private void Distribute(WorkFlowMessage item)
  {
        // A variable whose field is null is left out of the table, and the same table goes to
        // every subscriber of this message.
        Hashtable<String, String> varTable = new Hashtable<String, String>();
        PutVar(varTable, "TemplateId", item.getTemplateId());
        PutVar(varTable, "WorkId", item.getWorkId());
        PutVar(varTable, "WorkName", item.getWorkName());
        PutVar(varTable, "WorkOwner", item.getWorkOwner());
        PutVar(varTable, "TaskName", item.getTaskName());
        PutVar(varTable, "MsgType", item.getMsgType());
        for (MsgSubscribe sub : _DataMan.GetMsgSubsList(item))
        {
          try
          {
            // Loads the stored class name and asks Spring for that bean; a name that cannot be
            // loaded raises ClassNotFoundException, and only this subscription is skipped.
            IMsgSubscriber subscriber = (IMsgSubscriber) SpringUtil.getBean(Class.forName(sub.getSubscriber()));
            subscriber.Notify(item.getSender(), item.getMsgType(), varTable, sub.getPara());
          }
          catch (ClassNotFoundException | RuntimeException e)
          {
              if(_logger.isErrorEnabled()) _logger.error("订阅处理失败: " + sub.getSubscriber(), e);
          }
        }
  }

  /**
   * Values are stored as their toString text, for example a UUID in its usual hyphenated form.
   */
  private static void PutVar(Hashtable<String, String> varTable, String name, Object value)
  {
        if (value != null)
            varTable.put(name, value.toString());
  }
  
/**
 处理消息
 
 @param templateId
 @param workId
 @param workName
 @param workOwner
 @param sender
 @param msgType
 */
  public final void AddMessage(UUID templateId, UUID workId, String workName, String workOwner, DataPacket sender, int msgType)
  {
        WorkFlowMessage msg = new WorkFlowMessage();
        msg.setTemplateId(templateId);
        msg.setWorkId(workId);
        msg.setWorkName(workName);
        msg.setWorkOwner(workOwner);
        // Only a task sender supplies a task name; for a work sender it stays unset.
        if(sender instanceof TaskInstance)
            msg.setTaskName(((TaskInstance)sender).getName());
        // The sender must not be null; it is cloned so the queued message keeps the sender's state
        // at this moment even if the caller changes it later.
        msg.setSender(sender.clone());
        msg.setMsgType(msgType);
        synchronized (list)
        {
          list.add(msg);
        }
        // Always wakes the worker: one that is just leaving its loop has already found the queue
        // empty, and the event stays set until it waits again.
        Active();
  }

  public final void RefreshFilters()
  {
  }

}
