/*
 * Subscription store whose lookup returns the records matching a message's template, work, task
 * name and message type.
 */
package ixmeren.workflow;

import java.util.List;

import org.springframework.stereotype.Service;

import ixmeren.db.DataProvider;
import ixmeren.db.QueryParameter;

@Service
public class MsgSubscribeSvr  extends DataProvider<MsgSubscribe> implements IMsgSubscribeSvr
{

  @Override
  public List<MsgSubscribe> GetMsgSubsList(WorkFlowMessage item)
  {
        // A plain QueryParameter is used, so MsgSubscribeQueryPara's skipping of a zero type does
        // not apply here, and a null task name is passed on as given.
        QueryParameter para = new QueryParameter();
        para.addParameter("templateId", item.getTemplateId());
        para.addParameter("workId", item.getWorkId());
        para.addParameter("taskName", item.getTaskName());
        para.put(MsgSubscribeQueryPara.QueryAttr_TypeId, item.getMsgType());
        return this.queryList(para, 0, -1);    
  }


}
