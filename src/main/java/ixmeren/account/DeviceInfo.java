/*
 * Carries one device's identity, owning unit, network endpoint, host details, state and two
 * timestamps as a DataPacket. clear and assignFrom each call the base class first and then reset
 * or copy every field of this class.
 */
package ixmeren.account;

import java.util.Date;

import ixmeren.data.DataPacket;

/**
 * Registered device record. clear and assignFrom list every field by hand, so both must be
 * updated whenever a field is added.
 */
public class DeviceInfo extends DataPacket {
	private String _DevId;
	/** Lower-case d in the accessor names, as in UserBindDevice. */
	private String _devType;
	private String _Name;
	private String _UnitId;
	private String _Unit;
	private String _IP;
	private int _Port;
	private String _HostName;
	private String _HostTag;
	private String _State;
	/**
	 * Starts as epoch zero instead of null, and clear restores the same value, so the getter
	 * returns null only after a setter or assignFrom stores null.
	 */
	private java.util.Date _RegTime=new Date(0);
	private java.util.Date _ReportTime=new Date(0);
	private String _Memo;

	public final String getDevId(){
		return _DevId;
	}

	public final void setDevId(String value) {
		_DevId =value;
	}


	public final String getdevType(){
		return _devType;
	}

	public final void setdevType(String value) {
		_devType =value;
	}


	public final String getName(){
		return _Name;
	}

	public final void setName(String value) {
		_Name =value;
	}


	public final String getUnitId(){
		return _UnitId;
	}

	public final void setUnitId(String value) {
		_UnitId =value;
	}


	public final String getUnit(){
		return _Unit;
	}

	public final void setUnit(String value) {
		_Unit =value;
	}


	public final String getIP(){
		return _IP;
	}

	public final void setIP(String value) {
		_IP =value;
	}


	public final int getPort(){
		return _Port;
	}

	public final void setPort(int value) {
		_Port =value;
	}


	public final String getHostName(){
		return _HostName;
	}

	public final void setHostName(String value) {
		_HostName =value;
	}


	public final String getHostTag(){
		return _HostTag;
	}

	public final void setHostTag(String value) {
		_HostTag =value;
	}


	public final String getState(){
		return _State;
	}

	public final void setState(String value) {
		_State =value;
	}


	public final java.util.Date getRegTime(){
		return _RegTime;
	}

	public final void setRegTime(java.util.Date value) {
		_RegTime =value;
	}


	public final java.util.Date getReportTime(){
		return _ReportTime;
	}

	public final void setReportTime(java.util.Date value) {
		_ReportTime =value;
	}


	public final String getMemo(){
		return _Memo;
	}

	public final void setMemo(String value) {
		_Memo =value;
	}


	/** 将对象信息清空成初数化状态.
	*/
	public void clear(){
		super.clear();
		_DevId=null;
		_devType=null;
		_Name=null;
		_UnitId=null;
		_Unit=null;
		_IP=null;
		_Port=0;
		_HostName=null;
		_HostTag=null;
		_State=null;
		// clear creates fresh Date objects instead of resetting the old ones, so a Date still
		// shared with another record through assignFrom keeps its value.
		_RegTime=new Date(0);
		_ReportTime=new Date(0);
		_Memo=null;
	}

	/** 将另一个对象的内容完整复制(含所有属性)到当前对象中.
	@param sou 被复制的对象
	*/
	public void assignFrom(DataPacket sou){
		super.assignFrom(sou);
		// Only a DeviceInfo source has its fields copied; any other DataPacket leaves them as they
		// were after the base copy.
		DeviceInfo s = (sou instanceof DeviceInfo)?(DeviceInfo)sou:null;
		if(s==null) return;
		_DevId = s._DevId;
		_devType = s._devType;
		_Name = s._Name;
		_UnitId = s._UnitId;
		_Unit = s._Unit;
		_IP = s._IP;
		_Port = s._Port;
		_HostName = s._HostName;
		_HostTag = s._HostTag;
		_State = s._State;
		// Date objects are shared with the source, not copied, so calling setTime on one changes
		// both records.
		_RegTime = s._RegTime;
		_ReportTime = s._ReportTime;
		_Memo = s._Memo;
	}
}
