/*
 * Defines the authorization result codes, with zero for success and -1 through -60 for failures,
 * maps each code to a Chinese message, and turns non-zero codes into AutherCheckException.
 * GetErrorMessage is the single lookup: GetOptionMessage and the code-taking exception
 * constructors read it, and CheckResult converts a returned code into a thrown one.
 */
package ixmeren.utils;

/**
 * Holds only static constants and static methods; nothing in it keeps state between calls.
 */
public final class AutherCheckResult {
	/// <summary>
    /// 操作成功
    /// </summary>
    public static final int OP_SUCESS = 0;
    /// <summary>
    /// 操作失败
    /// </summary>
    public static final int OP_FAULT =-1;
    /// <summary>
    /// 未找到数据
    /// </summary>
    public static final int OP_NOTFIND = -2;
    /// <summary>
    /// 用户未登陆
    /// </summary>
    public static final int OP_NOTLOGIN = -3;
    /// <summary>
    /// 用户无操作权限
    /// </summary>
    public static final int OP_NORIGHT = -4;
    /// <summary>
    /// 用户帐号已存在
    /// </summary>
    public static final int OP_USEREXISTS = -5;
    /// <summary>
    /// 已经登陆
    /// </summary>
    public static final int OP_LOGINED = -6;
    /// <summary>
    /// 失效
    /// </summary>
    public static final int OP_OVERTIME = -7;
    /// <summary>
    /// 旧密码错误
    /// </summary>
    public static final int  OP_OLDPWDINCORRECT = -8;
    /// <summary>
    /// 服务器未启动
    /// </summary>
    public static final int OP_SEVERNOTSRART = -9;
    /// <summary>
    /// 无权限
    /// </summary>
    public static final int OP_NOACTION = -10;
    /// <summary>
    /// 过期
    /// </summary>
    public static final int OP_EXPIRE = -11;
    /// <summary>
    /// 余额不足
    /// </summary>
    public static final int OP_ACCOUNTLEST = -12;
    /// <summary>
    /// Ip受限
    /// </summary>
    public static final int OP_INVALIDIP = -13;
    /// <summary>
    /// Mac受限
    /// </summary>
    public static final int OP_INVALIDMAC = -14;
    /// <summary>
    /// SN受限
    /// </summary>
    public static final int OP_INVALIDSN = -15;
    /// <summary>
    /// 未登记
    /// </summary>
    public static final int OP_INVALIDHDID = -16;
    /// <summary>
    /// 无效用户标识
    /// </summary>
    public static final int OP_INVALIDUID = -17;
    /// <summary>
    /// 超过使用期限
    /// </summary>
    public static final int OP_INVALIDDATE = -18;
    /// <summary>
    /// 认证中心用户超过最大数
    /// </summary>
    public static final int OP_OVERMAXCNT = -19;
    /// <summary>
    /// 未知错误
    /// </summary>
    public static final int OP_UNKNOW = -20;
    /// <summary>
    /// 通讯异常
    /// </summary>
    public static final int OP_NET = -21;
    /// <summary>
    /// 登陆时的操作失败
    /// </summary>
    public static final int OP_LOGINFAIL = -22;
    /// <summary>
    /// 未知的接口
    /// </summary>
    public static final int OP_UNKNOWINTF = -23;
    /// <summary>
    /// 未知的命令
    /// </summary>
    public static final int OP_UNKNOWCMD = -24;
    /// <summary>
    /// 不支持的命令
    /// </summary>
    public static final int OP_UNSUPPORT = -25;
    /// <summary>
    /// 服务不可用，所有TCP线程都被占用。
    /// </summary>
    public static final int OP_BUSY = -26;
    /// <summary>
    /// 操作超时
    /// </summary>
    public static final int OP_TIMEOUT = -27;
    /// <summary>
    /// 服务器异常
    /// </summary>
    public static final int OP_ERRSERVER = -28;
    /// <summary>
    /// 数据库操作失败
    /// </summary>
    public static final int OP_DBFAIL = -29;
    /// <summary>
    /// 属性被保密
    /// </summary>
    public static final int OP_ATRSECRET = -30;
    /// <summary>
    /// 没有更新数据或数据没发生变化。
    /// </summary>
    public static final int OP_NONEWDATA = -31;

    /// <summary>
    /// 用户不存在
    /// </summary>
    public static final int OP_USERNOTEXISTS = -32; 

    /// <summary>
    /// 无效的路径
    /// </summary>
    public static final int OP_InvalidPath = -33;

    /// <summary>
    /// 版本冲突
    /// </summary>
    public static final int OP_VerWrong = -34;
        
    /// <summary>
    /// 数据已经存在
    /// </summary>
    public static final int OP_DataExists = -35;
        
    /// <summary>
    /// 错误的参数
    /// </summary>
    public static final int OP_WrongParam = -36;
        
    /// <summary>
    ///  未找到服务器
    /// </summary>
    public static final int OP_NoServer = -37;
        
    /// <summary>
    ///  错误的硬件序列码
    /// </summary>
    public static final int OP_WrongKeySN = -38;
        
    /// <summary>
    ///  无效的密码
    /// </summary>
    public static final int OP_InvalidPassword = -39;
        
    /// <summary>
    ///  无效的EMail地址
    /// </summary>
    public static final int OP_WrongEMail = -40;
        
    /// <summary>
    ///  超过密码可申请的最大次数。
    /// </summary>
    public static final int OP_OverPwdLimit = -41;

    /// <summary>
    ///  操作发生异常
    /// </summary>
    public static final int OP_OptionException = -42;

    /// <summary>
    ///  权限已存在
    /// </summary>
    public static final int OP_ActExists = -43;
    /// <summary>
    ///  服务器忙
    /// </summary>
    public static final int OP_ServerBusy = -44;
    /// <summary>
    ///  加锁
    /// </summary>
    public static final int OP_FileLocked = -45;
    /// <summary>
    ///  离线
    /// </summary>
    public static final int OP_OffLine = -46;
    /// <summary>
    ///  未找到节点
    /// </summary>
    public static final int OP_NotFindNode = -47;
    /// <summary>
    ///  有子节点
    /// </summary>
    public static final int OP_HaveChild = -48;
    /// <summary>
    ///  服务器异常
    /// </summary>
    public static final int OP_ServerException = -49;
    /// <summary>
    ///  服务器已经注册
    /// </summary>
    public static final int OP_ServerRegistered = -50;
   
    /// <summary>
    ///  有外部中断
    /// </summary>
    public static final int OP_OptionBreak = -51;
    
    /// <summary>
    ///  即时通讯启动失败
    /// </summary>
    public static final int OP_IMStartFail = -52;

    /// <summary>
    ///  复制文件失败
    /// </summary>
    public static final int OP_CopyFile = -53;

    /// <summary>
    ///  接收附件失败
    /// </summary>
    public static final int OP_ReceiveAttach = -54;

    /// <summary>
    ///  文件Cache失败
    /// </summary>
    public static final int OP_AttachCache = -55;

    /// <summary>
    ///  服务未开通
    /// </summary>
    public static final int OP_NotOpenService = -56;

    /// <summary>
    ///  用户没开通服务权限
    /// </summary>
    public static final int OP_NOOPENRIGHT = -57;

    /// <summary>
    ///  帐号未激活
    /// </summary>
    public static final int OP_UnactivedAccount = -58;

    /// <summary>
    ///  没定义系统权限服务
    /// </summary>
    public static final int OP_NotSysAutherServer = -59;

    /// <summary>
    ///  系统权限服务未登录
    /// </summary>
    public static final int OP_SysAutherNotActive = -60;
    

    /**
     * Success gives an empty string rather than the success text that GetErrorMessage returns, so
     * a caller can treat an empty result as "no message to show". Every other code, known or not,
     * is passed on unchanged to GetErrorMessage.
     */
    public static String GetOptionMessage(int retCode)
   {
       // Compared by value, so a literal 0 from any source counts as success here.
       if (retCode == AutherCheckResult.OP_SUCESS)
           return "";
       else
           return GetErrorMessage(retCode);
   }
	 
	 /// <summary>
    /// 取运行错误描述
    /// </summary>
    public static String GetErrorMessage(int exceptionNumber)
    {
        // Every branch, default included, assigns this variable, so the initial empty value is
        // never returned.
        String errorMessage = "";
        // The cases cover each value from 0 down to -60 once; any other value, positive or below
        // -60, falls to default. A new code needs both a new constant and a new case here, or it
        // reads as the undefined-error text. Case labels are compile-time constants, so reusing a
        // number for two constants stops the switch from compiling.
        switch (exceptionNumber)
        {
            // GetOptionMessage returns early for 0, so this text appears only when GetErrorMessage
            // or a code-taking exception constructor is called with 0 directly.
            case OP_SUCESS:
                errorMessage = "操作成功";
                break;
            case OP_FAULT:
                errorMessage = "操作失败";
                break;
            case OP_NOTFIND:
                errorMessage = "未找到数据";
                break;
            // The text shown for -3 is what users see when a request arrives without a login.
            case OP_NOTLOGIN:
                errorMessage = "用户未注册";
                break;
            case OP_NORIGHT:
                errorMessage = "用户没有该权限";
                break;
            case OP_USEREXISTS:
                errorMessage = "用户帐户已存在";
                break;
            case OP_LOGINED:
                errorMessage = "已经登陆";
                break;
            case OP_OVERTIME:
                errorMessage = "失效";
                break;
            // -8 tells the user the password check is case sensitive.
            case OP_OLDPWDINCORRECT:
                errorMessage = "密码不正确。密码必须正确的大小写。"; 
                break;
            case OP_SEVERNOTSRART:
                errorMessage = "服务器没有启动";
                break;
            case OP_NOACTION:
                errorMessage = "权限不存在";
                break;
            case OP_EXPIRE:
                errorMessage = "功能到期";
                break;
            case OP_ACCOUNTLEST:
                errorMessage = "帐户余额不足";
                break;
            // Codes -13 to -18 cover client identity checks: IP, MAC, key number, disk id, user id
            // and date.
            case OP_INVALIDIP:
                errorMessage = "无效IP地址";
                break;
            case OP_INVALIDMAC:
                errorMessage = "无效MAC地址";
                break;
            case OP_INVALIDSN:
                errorMessage = "无效锁号";
                break;
            case OP_INVALIDHDID:
                errorMessage = "无效HDD标识";
                break;
            case OP_INVALIDUID:
                errorMessage = "无效用户标识";
                break;
            case OP_INVALIDDATE:
                errorMessage = "无效日期";
                break;
            case OP_OVERMAXCNT:
                errorMessage = "超过最大用户数";
                break;
            case OP_UNKNOW:
                errorMessage = "未知错误";
                break;

            // Codes -21 to -29 cover transport, protocol and server-side failures, ending with the
            // database error.
            case OP_NET:
                errorMessage = "网络通讯错";
                break;

            // -22 is the code to use for a wrong user name or password at login.
            case OP_LOGINFAIL:
                errorMessage = "用户名称或口令不正确";
                break;

            case OP_UNKNOWINTF:
                errorMessage = "未知接口";
                break;
            case OP_UNKNOWCMD:
                errorMessage = "未知命令";
                break;
            case OP_UNSUPPORT:
                errorMessage = "不支持命令";
                break;
            case OP_BUSY:
                errorMessage = "没有空TCP线程";  //服务不可用，所有TCP线程都被占用。
                break;
            case OP_TIMEOUT:
                errorMessage = "操作超时";
                break;
            case OP_ERRSERVER:
                errorMessage = "联接服务器错";
                break;
            case OP_DBFAIL:
                errorMessage = "数据库操作错";
                break;
            case OP_ATRSECRET:
                errorMessage = "属性保密";
                break;
            case OP_NONEWDATA:
                errorMessage = "没有新数据";
                break;
            // Codes -32 to -46 cover account, file, parameter and server-state failures.
            case OP_USERNOTEXISTS:
                errorMessage = "用户不存在";
                break;
            case OP_InvalidPath:
                errorMessage = "无效路径";
                break;
            case OP_VerWrong:
                errorMessage = "文件版本冲突";
                break;
            case OP_DataExists:
                errorMessage = "数据已存在";
                break;
            // -36 is the general code for bad input.
            case OP_WrongParam:
                errorMessage = "错误的参数";
                break;
            case OP_NoServer:
                errorMessage = "没找到服务器";
                break;
            case OP_WrongKeySN:
                errorMessage = "锁号错误";
                break;
            case OP_InvalidPassword:
                errorMessage = "无效口令";
                break;
            case OP_WrongEMail:
                errorMessage = "无效的EMail地址";
                break;
            // -41 reports that the daily limit on password requests is exceeded.
            case OP_OverPwdLimit:
                errorMessage = "申请口令超过每日限制";
                break;
            case OP_OptionException:
                errorMessage = "操作发生异常";
                break;
            case OP_ActExists:
                errorMessage = "权限已存在";
                break;
            case OP_ServerBusy:
                errorMessage = "服务器忙";
                break;
            case OP_FileLocked:
                errorMessage = "文件被其他用户锁定";
                break;
            case OP_OffLine:
                errorMessage = "用户离线";
                break;
            // -47 and -48 concern tree nodes; the -48 text tells the user that a node with
            // children cannot be deleted.
            case OP_NotFindNode:
                errorMessage = "未找到节点";
                break;
            case OP_HaveChild:
                errorMessage = "有子节点，不能删除";
                break;
            case OP_ServerException:
                errorMessage = "服务调用出错";
                break;
            // Codes -50 to -60 cover service registration, messaging, attachments and
            // system-permission service state.
            case OP_ServerRegistered:
                errorMessage = "服务已被其他用户注册"; 
                break;
            case OP_OptionBreak:
                errorMessage = "操作被中断";
                break;
            case OP_IMStartFail:
                errorMessage = "IM启动失败";
                break;
            case OP_CopyFile:
                errorMessage = "复制文件失败";
                break;
            case OP_ReceiveAttach:
                errorMessage = "接收附件失败";
                break;
            case OP_AttachCache:
                errorMessage = "附件Cache失败";
                break;
            case OP_NotOpenService:
                errorMessage = "服务未开通";
                break;
            case OP_NOOPENRIGHT:
                errorMessage = "没开通服务的权限"; 
                break;
            case OP_UnactivedAccount:
                errorMessage = "未激活帐号";
                break;
            // -59 and -60 distinguish a system permission service that is not defined from one
            // that is defined but not logged in.
            case OP_NotSysAutherServer:
                errorMessage = "系统权限服务未定义";
                break;
            case OP_SysAutherNotActive:
                errorMessage = "系统权限服务未登录";
                break;
            // Unknown codes, including positive ones such as a row count, map to a fixed
            // "undefined error" text; nothing is thrown.
            default:
                errorMessage = "未定义的错误";
                break;
        }
        return errorMessage;
    }

    /**
     * Any non-zero code throws, positive values included. The message comes from GetErrorMessage
     * and the code is kept for getExceptionNumber. Example: CheckResult(-4) throws with
     * "[AutherCheckNET]用户没有该权限".
     */
    public static void CheckResult(int n) throws AutherCheckException{
        if (n!=AutherCheckResult.OP_SUCESS)
            throw new AutherCheckException(n);
    }

    /**
     * Same test, with errMsg appended after the code text and ": ". Example: CheckResult(-47,
     * "id=3") gives "[AutherCheckNET]未找到节点: id=3"; 0 returns without using errMsg.
     */
    public static void CheckResult(int n, String errMsg) throws AutherCheckException{
        if (n!=AutherCheckResult.OP_SUCESS)
            throw new AutherCheckException(n, errMsg);
    }
	
}
