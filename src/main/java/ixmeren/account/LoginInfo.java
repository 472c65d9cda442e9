/*
 * Holds the identity part of a login (token, user id, nickname, name, expiry and secret), each
 * behind an XmlAttrib-marked getter. LoginResult and LoginUser extend it. Every level overrides
 * clear and assignFrom by calling the base first, so a reset or copy walks the whole chain.
 */
package ixmeren.account;

import ixmeren.data.DataPacket;
import ixmeren.data.XmlAttrib;

public class LoginInfo extends DataPacket {
	private String _Token; // LoginToken
	private String _UserId; // UserID
	private String _NickName; // 显示用户名称(昵称)
	private String _Name; // 用户姓名
	private int _Expire; // 过期时间
	private String _Secret;//用户标志
	
	@XmlAttrib
	public String getToken() {
		return _Token;
	}

	public void setToken(String value) {
		_Token = value;
	}

	@XmlAttrib
	public String getUserId(){		
		return _UserId;
	}
	
	public void setUserId(String value) {
		_UserId =value;
	}
		
	@XmlAttrib
	public String getNickName(){		
		return _NickName;
	}
	
	public void setNickName(String value) {
		_NickName =value;
	}
	
	@XmlAttrib
	public String getName(){		
		return _Name;
	}
	
	public void setName(String value) {
		_Name =value;
	}
	
	@XmlAttrib
	public int getExpire(){		
		return _Expire;
	}
	
	public void setExpire(int value) {
		_Expire =value;
	}
	
	@XmlAttrib
	public String getSecret(){		
		return _Secret;
	}
	
	public void setSecret(String value) {
		_Secret =value;
	}

	/**
	 * 将对象信息清空成初数化状态
	 */
	public void clear() {
		super.clear();
		_Token = null;
		_UserId = null;
		_NickName = null;
		_Name = null;
		// Expiry goes back to 0, the same as a freshly built object.
		_Expire = 0;
		_Secret = null;
	}

	/**
	 * 将另一个对象的内容完整复制(含所有属性)到当前对象中
	 * 
	 * @param sou 被复制的对象
	 */
	public void assignFrom(DataPacket sou) {
		super.assignFrom(sou);
		// A source that is not a LoginInfo contributes only what the base class copies, and the
		// identity fields here are left as they were rather than cleared.
		LoginInfo s = (sou instanceof LoginInfo) ? (LoginInfo) sou : null;
		if (s == null)
			return;
		_Token =s._Token;
		_UserId =s._UserId;
		_NickName = s._NickName;
		_Name =s._Name;
		_Expire = s._Expire;
		_Secret = s._Secret;
	}
	
	@Override
	public String toString(){
		return "LoginInfo [_Token=" + _Token + ", _UserId=" + _UserId + ", _NickName=" + _NickName + ", _Name=" + _Name + ", _Expire=" + _Expire + ", _Secret=" + _Secret + "]";
	}
	
	
}
