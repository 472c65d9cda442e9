package ixmeren.workflow;

import java.util.Hashtable;

import org.springframework.stereotype.Component;

import ixmeren.service.INotifyMsgService;
import ixmeren.service.ServiceConst;
import ixmeren.service.ServiceManager;
import ixmeren.utils.StringHelper;

/**
 * 短信订阅者: 订阅参数(MsgSubPara)的 Receiver 与 CC 为手机号清单(逗号分隔), Template 为
 * "%%Subject: 主题 %%Body: 内容"; 占位符 &lt;%name%&gt; 先取消息变量(WorkName, TaskName ...)再取发送源的属性.
 * 展开后的主题和内容作为 Sys_Notify 消息经 NotifyMsgService 发出; 级别按 msgType:
 * 1-999 info, 1000-99999 warn, 更大 Error; -1 与 0 不发.
 */
@Component
public class NotifyMsgSubscriber extends MsgSubscriberBase implements IMsgSubscriber {

	@Override
	public String getName() {
		return "NotifyMsgSubscriber";
	}

	@Override
	public String getDescription() {
		return "短信通知 (NotifyMsgService)";
	}

	@Override
	public void Notify(Object sender, int msgType, Hashtable<String, String> varTable, NamedValue subParas) {
		MsgSubPara para = GetMsgSubPara(sender, varTable, subParas);
		if (para == null || msgType <= 0)
			return;
		String mobs = para.getReceiver();
		if (!StringHelper.isNullOrEmpty(para.getCC()))
			mobs = StringHelper.isNullOrEmpty(mobs) ? para.getCC() : mobs + "," + para.getCC();
		if (StringHelper.isNullOrEmpty(mobs))
			return;
		String subject = Section(para.getTemplate(), "%%Subject:", "%%Body:");
		if (StringHelper.isNullOrEmpty(subject))
			subject = para.getSubject();
		String body = para.getTemplate().contains("%%Body:") ? Section(para.getTemplate(), "%%Body:", null) : para.getTemplate();
		String msg = StringHelper.isNullOrEmpty(subject) ? body.trim() : (subject + " " + body).trim();
		String level = msgType < 1000 ? "info" : msgType < 100000 ? "warn" : "Error";

		INotifyMsgService svc = ServiceManager.GetService(INotifyMsgService.class, ServiceConst.Component_NotifyMsgService);
		if (svc == null) {
			_logger.error("NotifyMsgService 不存在, 消息未发送: " + msg);
			return;
		}
		svc.SendMsgToMobs(mobs, ServiceConst.MSG_TemplateId__Notify,
				ServiceConst.GetMsgArgs_Notify(varTable.getOrDefault("WorkId", ""), level, msg), ServiceConst.MSG_ServerTypeID_SMS);
	}

	/** The subscription's parameters with their placeholders filled from the sender alone. */
	@Override
	public NamedValue FormParameter(Object sender, int msgType, NamedValue subPara) {
		NamedValue rst = new NamedValue();
		rst.setObjValue(GetMsgSubPara(sender, new Hashtable<String, String>(), subPara));
		return rst;
	}

	/** The text after mark up to end (or to its end), trimmed; "" when mark is absent. */
	private static String Section(String txt, String mark, String end) {
		int n = txt.indexOf(mark);
		if (n < 0)
			return "";
		n += mark.length();
		int e = end == null ? -1 : txt.indexOf(end, n);
		return (e < 0 ? txt.substring(n) : txt.substring(n, e)).trim();
	}
}
