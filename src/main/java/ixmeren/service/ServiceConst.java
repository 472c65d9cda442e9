/*
 * Shared service constants: component names, message template ids, message and server type codes,
 * and negative error codes grouped by area. Two helpers build message argument strings.
 */
package ixmeren.service;

import ixmeren.utils.SysUtils;

/**
 * 服务接口参数常量
 *
 */
public class  ServiceConst{
	
	public static final String Component_WorkZoneMsgService = "WorkZoneMsgService";
    public static final String Component_SmsManager = "SmsManager";
    public static final String Component_NotifyMsgService = "NotifyMsgService";
    public static final String Component_SessionManager = "SessionManager";
    public static final String Component_MsgService = "MsgService";

    //以下的Code内容根据项目 与 各组件自行匹配
    public static final String MSG_Args_Format_Code = "{{code:\"{0}\"}}";
    /**
     * Example: "1234" gives {code:"1234"}; the code is inserted as given, with no escaping.
     */
    public static final String GetMsgArgs_Code(String code){
    	return String.format("{code:\"%s\"}", code);
    }
    
    public static final String MSG_TemplateId_LoginCode = "Sys_Login";
    public static final String MSG_TemplateId_Register = "Sys_Register";
    public static final String MSG_TemplateId_UserBind = "Sys_UserBind";
    public static final String MSG_TemplateId_ChangePassword = "Sys_ChangePassword";
    public static final String MSG_TemplateId_Valid = "Sys_UserVerify";
    public static final String MSG_TemplateId__Notify = "Sys_Notify";
    //消息表参数=通用 = {id:"ID", level:"Error info work warn", msg:"内容"}
    public static String GetMsgArgs_Notify(String id, String level, String msg){
    	// Example: ("7", "warn", m) gives {id:"7",level:"warn",msg:X}, where X is whatever
    	// SysUtils.String2Json returns for m. X is placed without added quotes, while id and level
    	// are quoted as given.
    	return String.format("{id:\"%s\",level:\"%s\",msg:%s}", id, level, SysUtils.String2Json(msg));
    }

    /**
     * Message type codes: 1 for normal, 2 for template.
     */
    public static final int MSG_MsgType_Normal = 1;
    public static final int MSG_MsgType_Template = 2;

    /**
     * Short codes that pick a delivery server type.
     */
    public static final String MSG_ServerTypeID_Route = "ROUTE";
    public static final String MSG_ServerTypeID_SMS = "SMS";
    public static final String MSG_ServerTypeID_WeiChat = "WX";
    public static final String MSG_ServerTypeID_DingTalk = "DD";

    public static final String MSG_RouteType_All = "ALL";

    /**
     * Token and authorization errors use -40001 to -40006.
     */
    public static final int ERR_Token = -40001;
    public static final int ERR_TokenExists = -40002;
    public static final int ERR_GenToken = -40003;
    public static final int ERR_AuthorizeExpire = -40004;
    public static final int ERR_UnAuthorize = -40005;
    public static final int ERR_InvalidCode = -40006;

    //节点树
    public static final int ERR_InvalidParentNode = -40101;

    //用户
    public static final int ERR_DoubleUserId = -40201;

    //消息组件
    public static final int ERR_InvalidMob = -40301;
    /**
     * Sits in the -404xx range, apart from the -403xx message component code above it.
     */
    public static final int ERR_SendMsgFail = -40401;
    
}
