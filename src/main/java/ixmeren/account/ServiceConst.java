/*
 * Shared constants for the account code: component names, message template ids, message channel
 * type ids, message type codes and negative error codes. It also has two helpers that build the
 * small brace-wrapped argument strings passed to message templates. SessionManager uses
 * ERR_GenToken, ERR_TokenExists and ERR_Token as the codes of the IPSFNetException it throws.
 */
package ixmeren.account;

import ixmeren.utils.SysUtils;

public class ServiceConst { 	
	/**
	 * Component names kept as plain strings; Component_SessionManager equals the simple name of
	 * the SessionManager class.
	 */
	public static final String Component_WorkZoneMsgService = "WorkZoneMsgService";
	public static final String Component_SmsManager = "SmsManager";
	public static final String Component_NotifyMsgService = "NotifyMsgService";
	public static final String Component_SessionManager = "SessionManager";
	public static final String Component_MsgService = "MsgService";
	
	/**
	 * Pattern with a {0} placeholder, unlike GetMsgArgs_Code below, which builds the same shape
	 * with String.format.
	 */
	public static final String MSG_Args_Format_Code="{{code:\"{0}\"}}";
	
	
	/**
	 * id and level go between quotes as given, while msg is inserted as whatever
	 * SysUtils.String2Json returns, with no quotes added here; for example id "7" and level "warn"
	 * give {id:"7",level:"warn",msg:...}.
	 */
	public static String GetMsgArgs_Notify(String id,String level,String msg) {
		return String.format("{id:\"%s\",level:\"%s\",msg:%s}",id, level,SysUtils.String2Json(msg));	
	}
	
	/**
	 * Example: code "4821" gives {code:"4821"}; keys are left unquoted, as in GetMsgArgs_Notify.
	 */
	public static String GetMsgArgs_Code(String code) {
		return String.format("{code:\"%s\"}", code);	
	}
	
	// 消息模板
	public static final String MSG_TemplateId_LoginCode = "Sys_Login"; 
	public static final String MSG_TemplateId_Register = "Sys_Register";  
	public static final String MSG_TemplateId_UserBind = "Sys_UserBind";
	public static final String MSG_TemplateId_ChangePassword = "Sys_ChangePassword";
	public static final String MSG_TemplateId_Valid = "Sys_UserVerify";
	public static final String MSG_TemplateId__Notify = "Sys_Notify";
	
	
	
	public static final String MSG_ServerTypeID_Route="ROUTE";
	public static final String MSG_ServerTypeID_SMS="SMS";
	public static final String MSG_ServerTypeID_WeiChat="WX";
	public static final String MSG_ServerTypeID_DingTalk="DD";
	
	
	/**
	 * Integer message type codes, 1 and 2.
	 */
	public static final int MSG_MsgType_Normal=1;
	public static final int MSG_MsgType_Template=2;
		
	public static final String MSG_RouteType_All="ALL";
	
	//用户APP令牌:Token无效
	public static final int ERR_Token = -40001;
	//Token重复
	public static final int ERR_TokenExists = -40002;
	//生成Token失败
	public static final int ERR_GenToken = -40003;
	//用户APP令牌:Token已过期
	public static final int ERR_AuthorizeExpire = -40004;	
	//用户账号:账号或密码错误
	public static final int ERR_UnAuthorize = -40005;
	//验证码无效
	public static final int ERR_InvalidCode = -40006;
	//父节点无效
	public static final int ERR_InvalidParentNode = -40101;
	//用户标识信息重复
	public static final int ERR_DoubleUserId = -40201;
	
	/**
	 * Error codes sit in the -40xxx range, and the hundreds digit separates the groups: -400xx,
	 * -401xx, -402xx, -403xx and -404xx.
	 */
	public static final int ERR_InvalidMob = -40301;
	/// 发送消息失败
	public static final int ERR_SendMsgFail=-40401;
}
