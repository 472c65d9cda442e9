/*
 * Extends LoginInfo with a numeric login code and a failure message, which are cleared and copied
 * along with the inherited fields.
 */
package ixmeren.account;

import ixmeren.data.DataPacket;
import ixmeren.data.XmlAttrib;

public class LoginResult extends LoginInfo   {
	private int _Code;  //登录的代号
	private String _Msg; //当登录失败时，提供详细的失败信息

	@XmlAttrib
	public final int getCode(){
		return _Code;
	}
	
	public final void setCode(int value) {
		_Code = value;
	}
	
	@XmlAttrib
	public final String getMsg(){
		return _Msg;
	}
	
	public final void setMsg(String value) {
		_Msg = value;
	}
	
	/**
	 将对象信息清空成初数化状态
	 */
	public void clear(){
		super.clear();
		_Code = 0;
		_Msg = null;
	}
	
	/**
	 将另一个对象的内容完整复制(含所有属性)到当前对象中
	 @param sou 被复制的对象
	 */
	public void assignFrom(DataPacket sou){
		super.assignFrom(sou);
		// Copying from a plain LoginInfo fills the inherited fields but leaves code and message
		// untouched.
		LoginResult s = (sou instanceof LoginResult)?(LoginResult)sou:null;
		if(s==null) return;
	    _Code = s._Code;
	    _Msg = s._Msg;
	}
}
