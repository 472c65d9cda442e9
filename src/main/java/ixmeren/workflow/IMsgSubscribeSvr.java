/*
 * Storage for message subscriptions, plus a lookup of the subscriptions that a workflow message
 * reaches.
 */
package ixmeren.workflow;

import java.util.List;

import ixmeren.db.IDataProvider;

public interface IMsgSubscribeSvr extends IDataProvider<MsgSubscribe> {
    List<MsgSubscribe> GetMsgSubsList(WorkFlowMessage msg);
}
