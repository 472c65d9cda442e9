package ixmeren.account;

import ixmeren.common.IPSFNetException;
import ixmeren.service.IApplication;
import ixmeren.service.PublishMethod;
import ixmeren.service.PublishName;

/**
 * 验证和授权接口定义
 */
@PublishName("Authorize")
public interface IAuthorize extends IApplication 
{
    /**
    /// 登录操作
	/// </summary>
	/// <param name="account">用户账号</param>
	/// <param name="pwdMd5">密码MD5</param>
	/// <param name="clientInfo">账户代理信息</param>
	/// <returns>验证结果对象</returns>
    */
	@PublishMethod
    LoginResult Login(String account, String pwdMd5, String clientInfo) throws IPSFNetException, Exception;

    /**
    /// 登出操作
	/// </summary>
	/// <param name="token">令牌</param>
	/// <returns>是否成功</returns>
	/// <remarks>交易成功：boolean.Obj=true</remarks>
    */
	@PublishMethod
    boolean Logout(String token) throws Exception;

    /**
    /// 检查用户有效性
	/// </summary>
	/// <param name="token">令牌</param>
	/// <returns>用户信息</returns>
    */
	@PublishMethod
    boolean CheckUser(String token) throws IPSFNetException;

    /**
    /// 登录操作
	/// </summary>
	/// <param name="account">用户账号</param>
	/// <param name="pwdMd5">密码MD5</param>
	/// <returns>用户信息</returns>
    */
	@PublishMethod
    LoginResult ValidUser(String account, String pwdMd5) throws IPSFNetException;

    /**
    /// 取得登录码
	/// </summary>
	/// <param name="clientType">客户端类型：0-PC;1-Moblie;2-WeChat</param>
	/// <returns>登录码</returns>
    */
	@PublishMethod
    String GetLoginCode(int clientType);

    /**
    /// 登录码登录
	/// </summary>
	/// <param name="code">登录码</param>
	/// <returns>登录结果</returns>
    */
	@PublishMethod
    LoginResult CodeLogin(String code) throws Exception;

    /**
    /// 登录码授权
	/// </summary>
	/// <param name="token">令牌</param>
	/// <param name="code">登录码</param>
	/// <returns>是否成功</returns>
    */
	@PublishMethod
    boolean CodeAuthorize(String token, String code) throws IPSFNetException, Exception;

    /**
    /// 获取真实code码
	/// </summary>
	/// <param name="token">令牌</param>
	/// <param name="keyContent">密钥内容</param>
	/// <param name="validIntervalMinutes">有效时间间隔(分钟)</param>
	/// <returns>code码</returns>
    */
	@PublishMethod
    String GetAccessCode(String token, String keyContent, int validIntervalMinutes) throws IPSFNetException, Exception;

    /**
	 * 获取验证用户
	 * @param accessCode access码
	 * @return 用户
	 */
	@PublishMethod
    LoginResult GetAccessUser(String accessCode) throws Exception;
    
    /**
	 * 刷新会话
	 * @param token
	 * @param clientType 客户端类型
	 * @return 登录结果
	 */
	@PublishMethod
    LoginResult RefreshSession(String token, int clientType) throws Exception;

    /**
	 * 发送验证码到手机上
	 * @param mob 手机号
	 * @param templateId 校验码模板id
	 * @return 处理结果:0-成功;-1-失败;
	 */
	@PublishMethod
    int SendCodeToMob(String mob, int templateId);

    /**
	 * 手机验证码登录
	 * @param mob 手机号
	 * @param code 验证码
	 * @param option 选项
	 * @return 登录结果
	 */
	@PublishMethod
    public LoginResult CodeLoginMob(String mob, String code, int option) throws IPSFNetException, Exception;

    /**
	 * 修改用户信息
	 * @param token 令牌
	 * @param mobile 手机号
	 * @param name 用户名
	 * @param qq QQ号
	 * @param email 邮箱地址
	 * @param memo 备注
	 * @param extra 附加信息
	 * @return 处理响应结果信息：0-成功;-1-无效令牌;-2-无效用户;-3-form参数错误;-4-用户信息更新失败;
	 */
	@PublishMethod
    int UpdateUserMob(String token, String mobile, String name, String qq, String email, String memo,
            String extra, int types) throws IPSFNetException;

    /**
	 * 绑定账户信息
	 * @param token 令牌
	 * @param bindType
	 *            绑定信息类型：1-邮箱;2-手机号;3-qq;4-微信;5-厂家;6-设备;7-自定义标识
	 * @param bindInfo 绑定信息
	 * @param bindInfoEx 扩展绑定信息
	 * @param extendInfo 扩展信息
	 * @return 处理响应结果信息：0-成功;-1-无效令牌;-2-无效用户;-3-form参数错误;-4-用户信息更新失败;-5-账户已绑定
	 * @throws IPSFNetException
	 *             解绑类型：1-为所有;2-为指定类型中的所有;3-为指定类型中bindInfo值的绑定信息
	 */
	@PublishMethod
    int Bind(String token, String bindType, String bindInfo, String bindInfoEx, String extendInfo,
            String extendInfoEx, int types) throws IPSFNetException, Exception;

    /**
	 * 修改密码
	 * @param oldPassword 原密码MD5
	 * @param newPassword 新密码MD5
	 * @return 处理响应结果:0-成功;-1-无效原密码;-2-密码更新失败;-3-原密码和新密码相同
	 */
	@PublishMethod
    int ChangePassword(String token, String oldPassword, String newPassword) throws IPSFNetException, Exception;

    /**
	 * 获取当前登录用户信息
	 * @param types
	 * 人员处理选项
	 *            为0时，除了person数据信息，返回记录总数，以及起来那个位置的索引值
	 */
	@PublishMethod
    Person GetUser(String token, int types) throws IPSFNetException, Exception;
    
    /**
	 * 更新当前登录用户信息
	 * @param userData 用户信息
	 * @param types
	 *            为0时更新除密码之外的所有数据
	 */
	@PublishMethod
    int UpdateUser(String token, Person userData, int types) throws IPSFNetException, Exception;

    /**
	 * 获取当前登录用户的部门列表
	 * @param parentOption 选项
	 * @return 部门列表
	 */
	@PublishMethod
    Departments GetDepartments(String token, int parentOption) throws IPSFNetException, Exception;

    /**
	 * 绑定设备
	 * @param devId 设备Id
	 * @param devType 设备类型
	 * @return 处理结果
	 */
	@PublishMethod
    int BindDevice(String token, String devId, String devType) throws IPSFNetException, Exception;
    
    /**
	 * 获取绑定设备
	 * @param devType 设备类型
	 * @return 处理结果
	 */
	@PublishMethod
    DeviceInfo GetBindDevice(String token, String devType)  throws IPSFNetException, Exception;
}
