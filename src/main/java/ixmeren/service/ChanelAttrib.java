/*
 * Data packet with a channel's name, type id, priority and message type. clear resets these to
 * null or zero after the base fields, and assignFrom copies them after the base copy.
 */
package ixmeren.service;

import ixmeren.data.DataPacket;

public class ChanelAttrib extends DataPacket {
	private String Name;
	private String TypeId;
	private int Priority;
	private int MsgType;
	
	public String getName() {
		return Name;
	}

	public void setName(String value) {
		Name = value;
	}
	
	public String getTypeId() {
		return TypeId;
	}

	public void setTypeId(String value) {
		TypeId = value;
	}
	
	public int getPriority() {
		return Priority;
	}

	public void setPriority(int value) {
		Priority = value;
	}

	public int getMsgType() {
		return MsgType;
	}

	public void setMsgType(int value) {
		MsgType = value;
	}


	
	@Override
	public void clear() {
		super.clear();
		Name=null;
		TypeId=null;
		Priority=0;
		MsgType=0;
	}

	@Override
	public void  assignFrom(DataPacket sou){
		
		super.assignFrom(sou);		
		
		// A source of another DataPacket type gets only its base fields copied; these four fields
		// keep their current values.
		if(sou instanceof ChanelAttrib){
			ChanelAttrib s=(ChanelAttrib)sou;
			if(s!=null){
				Name=s.Name;
				TypeId=s.TypeId;
				Priority=s.Priority;
				MsgType=s.MsgType;
			}
		}
	}

	@Override
	public String toString() {
		return "ChanelAttrib [Name=" + Name + ", TypeId=" + TypeId + ", Priority=" + Priority + ", MsgType=" + MsgType
				+ "]";
	}
		
}
