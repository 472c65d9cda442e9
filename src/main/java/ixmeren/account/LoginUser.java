/*
 * Extends LoginInfo with login time, IP, host, scope, a status bit field and an optional extra
 * attribute wrapped in a DataContainer. getExtAttribVal exposes the container itself. getExtAttrib
 * and setExtAttrib work on the value inside it and create or drop the container as needed.
 */
package ixmeren.account;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Date;

import ixmeren.data.DataContainer;
import ixmeren.data.DataPacket;
import ixmeren.data.XmlAttrib;

public class LoginUser extends LoginInfo {
	//用户状态位值定义
	public static int Status_NoUser = 1; //用户不存在
	
	/**
	 * Defaults to the epoch, Date(0), rather than null, and clear restores that value.
	 */
	private java.util.Date _LoginTime=new Date(0); //登录时间
	private String _IP; //登录IP
	private String _Host;	//登陆主机名称
	private String _Scope;
	private int _LStatus; // 登录状态
	private DataContainer _ExtAttribVal=null;

	@XmlAttrib
	public Date getLoginTime(){
		return _LoginTime;
	}
	
	public void setLoginTime( Date value) {
		_LoginTime =value;
	}
	
	@XmlAttrib
	public String getIP(){
		return _IP;
	}
	
	public void setIP(String value) {
		_IP =value;
	}
	
	@XmlAttrib
	public String getHost(){		
		return _Host;
	}
	
	public void setHost(String value) {
		_Host =value;
	}

	@XmlAttrib
	public String getScope(){		
		return _Scope;
	}
	
	public void setScope(String value) {
		_Scope =value;
	}
	
	@XmlAttrib
	public int getLStatus(){		
		return _LStatus;
	}
	
	public void setLStatus(int value) {
		_LStatus =value;
	}
	
	public DataContainer getExtAttribVal(){
		return _ExtAttribVal;
	}
	
	public void setExtAttribVal(DataContainer value) {
		_ExtAttribVal=value;
	}

	@JsonIgnore
	public Object getExtAttrib(){
		// Marked JsonIgnore, so JSON output carries the container from getExtAttribVal and not
		// this unwrapped value.
		return (_ExtAttribVal==null)?null:_ExtAttribVal.getValue();
	}
	
	public void setExtAttrib(Object value) throws Exception {
		if(value==null){
			_ExtAttribVal=null;
		}else{
			if(_ExtAttribVal==null) _ExtAttribVal=new DataContainer();
			_ExtAttribVal.setObjValue(value);
		}
	}
	
	
	/**
	 * 将对象信息清空成初数化状态
	 */
	public void clear() {
		super.clear();
		_LoginTime =new Date(0);
		_IP = null;
		_Host = null;
		_Scope = null;
		_LStatus = 0;
		_ExtAttribVal=null;
	}

	/**
	 * 将另一个对象的内容完整复制(含所有属性)到当前对象中
	 * 
	 * @param sou 被复制的对象
	 */
	public void assignFrom(DataPacket sou) {
		super.assignFrom(sou);
		LoginUser s = (sou instanceof LoginUser) ? (LoginUser) sou : null;
		if (s == null)
			return;
		_LoginTime =s._LoginTime;
		_IP =s._IP;
		_Host = s._Host;
		_Scope = s._Scope;
		_LStatus = s._LStatus;
		// A null source container is copied as null. Otherwise the value is moved into this
		// object's own container, created if absent, so the two users never share one container
		// instance. Any exception is only printed.
		if(s._ExtAttribVal==null){
			_ExtAttribVal = s._ExtAttribVal;
		}else{
			if(_ExtAttribVal==null) _ExtAttribVal = new DataContainer();
			try {
				_ExtAttribVal.setObjValue(s._ExtAttribVal.getObjValue());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public boolean getIsNoUser(){
		return (_LStatus&Status_NoUser)!=0;
	}
	
	@Override
	public String toString(){
		return "LoginUser [_LoginTime=" + _LoginTime + ", _IP=" + _IP + ", _Host=" + _Host + ", _Scope=" + _Scope + ", _LStatus=" + _LStatus + ", _ExtAttribVal=" + _ExtAttribVal+", "+super.toString() + "]";
	}
}
