/*
 * Holds a code with an optional scope and token plus an int counter as a DataPacket. clear resets
 * these four fields after the base class resets its own, and assignFrom copies them after the base
 * class copies its own.
 */
package ixmeren.account;

import ixmeren.data.DataPacket;

/**
 * Login, access or SMS verify code kept in a cache. Count holds the failed verify attempts.
 */
public class AuthCode extends DataPacket {
	private String _Code;
	private String _Scope;
	private String _Token;
	private int _Count;

	public AuthCode() {
	}

	/**
	 * Fields not passed to a constructor stay null, and the count starts at 0.
	 */
	public AuthCode(String code) {
		_Code = code;
	}

	public AuthCode(String code, String scope) {
		_Code = code;
		_Scope = scope;
	}

	public AuthCode(String code, String scope, String token) {
		_Code = code;
		_Scope = scope;
		_Token = token;
	}

	public final String getCode(){
		return _Code;
	}

	public final void setCode(String value) {
		_Code =value;
	}


	public final String getScope(){
		return _Scope;
	}

	public final void setScope(String value) {
		_Scope =value;
	}


	public final String getToken(){
		return _Token;
	}

	public final void setToken(String value) {
		_Token =value;
	}


	public final int getCount(){
		return _Count;
	}

	public final void setCount(int value) {
		_Count =value;
	}


	/** 将对象信息清空成初数化状态.
	*/
	public void clear(){
		super.clear();
		_Code=null;
		_Scope=null;
		_Token=null;
		_Count=0;
	}

	/** 将另一个对象的内容完整复制(含所有属性)到当前对象中.
	@param sou 被复制的对象
	*/
	public void assignFrom(DataPacket sou){
		super.assignFrom(sou);
		// A source that is some other DataPacket type gets only the base-class copy; the code,
		// scope, token and count keep their current values.
		AuthCode s = (sou instanceof AuthCode)?(AuthCode)sou:null;
		if(s==null) return;
		_Code = s._Code;
		_Scope = s._Scope;
		_Token = s._Token;
		_Count = s._Count;
	}
}
