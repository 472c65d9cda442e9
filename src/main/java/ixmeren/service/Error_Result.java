/*
 * Error packet with a code and a message. clear and assignFrom cover both fields, and GetErrMsg
 * joins them as "code : msg". FromJson accepts only text starting with the literal prefix
 * {error_respone: and loads the wrapped part into a new instance; any other text yields null.
 */
package ixmeren.service;

import ixmeren.data.DataPacket;

/**
 * 错误结果。
 *
 */
public class Error_Result extends ErrorResultBase {
	private String _Code;
	private String _Msg;

	public Error_Result() {
	}

	public Error_Result(String code, String msg) {
		_Code = code;
		_Msg = msg;
	}

	
	/**
	 * Gives the runtime class's simple name, so a subclass reports its own name.
	 */
	protected String RootNodeName() {
		return getClass().getSimpleName();
	}
	
	public final String getCode() {
		return _Code;
	}

	public final void setCode(String value) {
		_Code = value;
	}

	public final String getMsg() {
		return _Msg;
	}

	public final void setMsg(String value) {
		_Msg = value;
	}

	@Override
	public void clear() {
		super.clear();
		_Code = null;
		_Msg = null;
	}

	@Override
	public void assignFrom(DataPacket sou) {
		super.assignFrom(sou);

		Error_Result s = sou instanceof Error_Result ? (Error_Result) sou : null;
		if (s != null) {
			_Code = s._Code;
			_Msg = s._Msg;
		}
	}
	
	public String GetCode(){
    	return _Code;
    }
    public String GetErrMsg(){
        // Example: code "E1" with message "bad" gives "E1 : bad"; a null part prints as "null".
        return String.format("%s : %s",_Code, _Msg);
    }
    public ErrorResultBase FromJson(String val){
    	//{error_respone:{}}
        Error_Result err=null;
        if(val.startsWith("{error_respone:")){
            err=new Error_Result();
            int n="{error_respone:".length();
            // Drops the prefix and the final character. For example, {error_respone:{code:1}}
            // loads {code:1}. A null val throws NullPointerException at startsWith.
            err.setJsonText(val.substring(n, val.length()-1));
        }
        return err;
        
    }
}
