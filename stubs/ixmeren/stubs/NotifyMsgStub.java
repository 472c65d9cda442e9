/*
 * STAND-IN for the SMS gateway behind INotifyMsgService, which cannot be had here. It sends
 * nothing: every message it is given (mobile, template, arguments) is recorded in the log and
 * appended to the file named by the setting sms.file (data/sms.log by default), where the user
 * reads it, and the answer is made from that input.
 */
package ixmeren.stubs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

import ixmeren.service.Application;
import ixmeren.service.ChanelAttrib;
import ixmeren.service.INotifyMsgService;
import ixmeren.service.ServiceConst;
import ixmeren.service.SmsState;
import ixmeren.service.SmsStates;

@Service(ServiceConst.Component_NotifyMsgService)
public class NotifyMsgStub extends Application implements INotifyMsgService {
	private final Map<String, SmsState> _sent = new ConcurrentHashMap<>();

	@Value("${sms.file:data/sms.log}")
	private String _file;

	@Override
	public ChanelAttrib ChanelAttrib() {
		ChanelAttrib rst = new ChanelAttrib();
		rst.setName("SMS stand-in (" + _file + ")");
		rst.setTypeId("SMS");
		return rst;
	}

	/** One SmsState per mobile of the comma list, each recorded in the log and the file. */
	@Override
	public synchronized SmsStates SendMsgToMobs(String Mobs, String TemplateId, String MsgArgs, String ServerTypeID) {
		SmsStates rst = new SmsStates();
		for (String mob : Mobs.split(",")) {
			SmsState st = new SmsState();
			st.setMsgId(UUID.randomUUID().toString());
			st.setMob(mob.trim());
			st.setMsg(TemplateId + " " + MsgArgs);
			st.setTime(LocalDateTime.now().toString());
			st.setState("0");
			String line = String.format("%s mob=%s template=%s args=%s msgId=%s", st.getTime(), st.getMob(), TemplateId, MsgArgs, st.getMsgId());
			logger.info("SMS stand-in: {}", line);
			try {
				Path path = Paths.get(_file);
				if (path.getParent() != null) Files.createDirectories(path.getParent());
				Files.write(path, (line + System.lineSeparator()).getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE,
						StandardOpenOption.APPEND);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			_sent.put(st.getMsgId(), st);
			rst.add(st);
		}
		rst.setSuccess(true);
		rst.setSendState("0");
		return rst;
	}

	/** The recorded message, or an unsuccessful answer for an id never sent. */
	@Override
	public SmsStates GetMsgState(String MsgId) {
		SmsStates rst = new SmsStates();
		SmsState st = _sent.get(MsgId);
		if (st != null) rst.add(st);
		rst.setSuccess(st != null);
		return rst;
	}
}
