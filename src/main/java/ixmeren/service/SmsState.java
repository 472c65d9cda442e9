/*
 * Data packet for one message's delivery record: id, text, Mob, time, state, and report time and
 * state, all stored as strings. clear and assignFrom reset or copy all seven fields after the base
 * class has done its part.
 */
package ixmeren.service;

import ixmeren.data.DataPacket;
import ixmeren.data.XmlAttrib;

public class SmsState extends DataPacket {
	private String _MsgId;
	private String _Msg;
	private String _Mob;
	private String _Time;
	private String _State;
	private String _RptTime;
	private String _RptState;
	@XmlAttrib
	public final String getMsgId() {
		return _MsgId;
	}

	public final void setMsgId(String value) {
		_MsgId = value;
	}

	@XmlAttrib
	public final String getMsg() {
		return _Msg;
	}

	public final void setMsg(String value) {
		_Msg = value;
	}

	@XmlAttrib
	public final String getMob() {
		return _Mob;
	}

	public final void setMob(String value) {
		_Mob = value;
	}

	@XmlAttrib
	public final String getTime() {
		return _Time;
	}

	public final void setTime(String value) {
		_Time = value;
	}

	@XmlAttrib
	public final String getState() {
		return _State;
	}

	public final void setState(String value) {
		_State = value;
	}

	@XmlAttrib
	public final String getRptTime() {
		return _RptTime;
	}

	public final void setRptTime(String value) {
		_RptTime = value;
	}

	@XmlAttrib
	public final String getRptState() {
		return _RptState;
	}

	public final void setRptState(String value) {
		_RptState = value;
	}

	@Override
	public void clear() {
		super.clear();

		// A cleared packet returns null from every getter, not empty strings.
		_MsgId = null;
		_Msg = null;
		_Mob = null;
		_Time = null;
		_State = null;
		_RptTime = null;
		_RptState = null;
	}

	@Override
	public void assignFrom(DataPacket sou) {
		super.assignFrom(sou);

		// Copies these fields only from another SmsState. For any other DataPacket only the base
		// fields are copied, and these seven keep their values.
		SmsState s = (sou instanceof SmsState) ? (SmsState) sou : null;
		if (s != null) {
			_MsgId = s._MsgId;
			_Msg = s._Msg;
			_Mob = s._Mob;
			_Time = s._Time;
			_State = s._State;
			_RptTime = s._RptTime;
			_RptState = s._RptState;
		}
	}
}
