/*
 * Base error packet whose accessors return empty strings and whose FromJson returns null;
 * Error_Result overrides all three.
 */
package ixmeren.service;

import ixmeren.data.DataPacket;

/**
 * 错误。
 *
 */

public  class ErrorResultBase extends DataPacket {
	public String GetCode(){
		return "";
	}
	public String GetErrMsg(){
		return "";
	}
	public ErrorResultBase FromJson(String val){
		return null;
	}
}
