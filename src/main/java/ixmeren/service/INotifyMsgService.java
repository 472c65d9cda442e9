/*
 * Published service contract, registered as NotifyMsgService, for reading channel attributes,
 * sending templated messages to the given Mobs, and querying a message's state by id.
 */
package ixmeren.service;

/**
 * 通知消息服务
 *
 */
@PublishName(ServiceConst.Component_NotifyMsgService)
public interface INotifyMsgService extends IApplication {
	@PublishMethod
	ChanelAttrib ChanelAttrib();
	
	@PublishMethod
	SmsStates SendMsgToMobs(String Mobs, String TemplateId, String MsgArgs, String ServerTypeID);
	
	@PublishMethod
	SmsStates GetMsgState(String MsgId);
}
