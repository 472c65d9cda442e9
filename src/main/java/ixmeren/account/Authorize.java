/*
 * Authenticates people and opens sessions through three paths: password login against person
 * records, one-time login codes kept in a shared Spring cache, and SMS verification codes kept in
 * an in-memory cache keyed by mobile number. Collaborating managers are fetched from
 * ServiceManager once, at construction; the device and notification services are checked for null
 * before use. For login codes, GetLoginCode stores an unbound code, CodeAuthorize attaches a
 * session token to it, and CodeLogin or GetAccessUser consumes it once. For SMS codes,
 * SendCodeToMob stores a code that CodeLoginMob or UpdateUserMob must verify before logging in,
 * creating or editing a person. The remaining methods resolve the caller from a token, or from the
 * current session when the token is empty, and read or change that person's profile, password,
 * identifiers, departments and bound devices.
 */
package ixmeren.account;

import java.security.SecureRandom;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;
import org.springframework.stereotype.Service;

import ixmeren.cache.MemoryCache;
import ixmeren.common.IPSFNetException;
import ixmeren.service.Application;
import ixmeren.service.INotifyMsgService;
import ixmeren.service.PublishMethod;
import ixmeren.service.PublishName;
import ixmeren.service.ServiceManager;
import ixmeren.service.SmsStates;
import ixmeren.service.TreeNode;
import ixmeren.service.TreeNodes;
import ixmeren.utils.AutherCheckResult;
import ixmeren.utils.OutObject;
import ixmeren.utils.StringHelper;
import ixmeren.utils.SysUtils;

@PublishName("Authorize")
@Service("Authorize")
public class Authorize extends Application implements IAuthorize {
    private IPersonManager _personManager = null;
    private IDepartmentManager _deptManager = null;
    /**
     * Session manager used for every login, logout, refresh and token-to-user lookup.
     */
    private ISessionManager _sessions;
    private IDeviceManager _devManager = null;
    private INotifyMsgService _msgSender = null;
    /**
     * Spring cache of AuthCode entries keyed by the code string; every method that reads and then
     * changes an entry locks on this object.
     */
    private Cache _codes;
    /**
     * SMS verification codes keyed by mobile number, each with a wrong-attempt count; built with
     * Default_Expire (900) and 900 / 3 * 2 = 600.
     */
    private MemoryCache<String, AuthCode> _verifyCache = new MemoryCache<>("", false, Default_Expire,
            0, 0, "", Default_Expire / 3 * 2);
    /**
     * Gates automatic person creation in CodeLoginMob, UpdateUserMob and Bind; Initial sets it to
     * true.
     */
    private boolean _enabledCreateUser;
    /**
     * 15 * 60 = 900; the default expire for GetAccessCode and a construction argument of
     * _verifyCache.
     */
    private static final int Default_Expire = 15 * 60;

    /**
     * Spring injects the CacheManager; a runtime failure in Initial is logged and rethrown, so the
     * bean is not created half-initialised.
     */
    @Autowired
    public Authorize(CacheManager cacheManager)
            throws IPSFNetException {
        try {
            Initial(cacheManager);
        }
        catch (RuntimeException e) {
            logger.error("Authorize 初始化失败", e);
            throw e;
        }
    }

    protected void Initial(CacheManager cacheManager)
            throws IPSFNetException
    {
        // Person and department managers are requested with true; the device and notification
        // services are requested with false, and GetBindDevice and SendCodeToMob test them for
        // null.
        _personManager = ServiceManager.GetService(IPersonManager.class,
                "Account.PersonManager", true);
        _sessions = ServiceManager.GetService(ISessionManager.class);
        _deptManager = ServiceManager.GetService(IDepartmentManager.class, "Account.DepartmentManager", true);
        _devManager = ServiceManager.GetService(IDeviceManager.class, "Account.DeviceManager", false);
        _msgSender = ServiceManager.GetService(INotifyMsgService.class, "NotifyMsgService", false);
        // All login and access codes live in the cache named "Cache.LoginCode".
        _codes = cacheManager.getCache("Cache.LoginCode");
        _enabledCreateUser = true;
    }

    /**
     * Resolves the token through GetLoginUser and throws OP_NOTLOGIN when no session matches, so
     * callers get a non-null id or an exception.
     */
    protected String GetUserId(String token)
            throws Exception
    {
        LoginUser user = GetLoginUser(token);
        if (user == null)
            throw new IPSFNetException("用户未登陆: " + token, AutherCheckResult.OP_NOTLOGIN);
        return user.getUserId();
    }

    /**
     * An empty or null token means the caller's current session; otherwise the session is looked
     * up by token. The result can be null, and each caller decides whether that is an error.
     */
    private LoginUser GetLoginUser(String token)
            throws IPSFNetException, Exception {
        LoginUser user = null;
        if (StringHelper.isNullOrEmpty(token))
            user = _sessions.GetLoginUser();
        else
            user = _sessions.GetUserInfo(token);
        return user;
    }

    // /
    // / 验证登陆用户是否在人员档案中存在;
    // /
    // / 登陆用户名或登陆编号
    // / 登陆混码
    // / 按输入的用户标识返回的用户信息
    // / @rst 若为0则登陆成功，否则为错误代码
    // /
    private LoginResult ValidUserEx(String loginId, String password, OutObject<Person> user)
            throws IPSFNetException
    {
        LoginResult rst = new LoginResult();
        user.argValue = null;
        try {
            // loginId fills three key positions of the lookup, and detail level 2 is asked for;
            // the returned person must carry the stored password hash compared below.
            user.argValue = _personManager.GetByIds(loginId, loginId, "", "", "", "", loginId, 2);
            if (user.argValue == null) {
                rst.setCode(AutherCheckResult.OP_LOGINFAIL);
                rst.setMsg(AutherCheckResult.GetErrorMessage(rst.getCode()));
            } else if (user.argValue.Get_UStatusSet(3)) {
                rst.setCode(-12);
                rst.setMsg(AutherCheckResult.GetErrorMessage(rst.getCode()));
            } else {
                // The plain password is hashed and compared by string equality with the stored
                // hash; an unknown user and a wrong password both give OP_LOGINFAIL.
                password = SysUtils.GetPasswordHash(password);
                if (!password.equals(user.argValue.getPassword())) {
                    rst.setCode(AutherCheckResult.OP_LOGINFAIL);
                    rst.setMsg(AutherCheckResult.GetErrorMessage(rst.getCode()));
                } else {
                    // No code is set on success; callers treat code 0 as success.
                    rst.setUserId(user.argValue.getUniqID());
                    rst.setNickName(user.argValue.getNickName());
                    rst.setName(user.argValue.getName());
                }
            }
        } catch (RuntimeException e) {
            // A runtime failure discards any partly filled result and reports OP_FAULT with the
            // exception message.
            rst.clear();
            rst.setCode(AutherCheckResult.OP_FAULT);
            rst.setMsg(e.getMessage());
        }
        return rst;
    }

    /**
     * Consumes a login code. A missing code gives ERR_InvalidCode. A code with no token gives
     * ERR_UnAuthorize and stays cached, so it can still be authorized later. A code with a token
     * is evicted whether or not its session is still alive. The lock on _codes keeps this
     * check-and-evict from interleaving with CodeAuthorize.
     */
    private LoginResult GetAccessUserEx(String code, OutObject<LoginUser> lgUser)
            throws Exception {
        LoginResult rst = new LoginResult();
        lgUser.argValue = null;
        synchronized (_codes) {
            AuthCode tk = _codes.get(code, AuthCode.class);
            if (tk != null) {
                String token = tk.getToken();
                if (!StringHelper.isNullOrEmpty(token)) {
                    // 可能失效
                    lgUser.argValue = _sessions.GetUserInfo(token);
                    if (lgUser.argValue != null) {
                        rst.assignFrom(lgUser.argValue);
                        rst.setCode(0);
                        rst.setMsg("");
                    } else {
                        rst.setCode(ServiceConst.ERR_AuthorizeExpire);
                        rst.setMsg("授权已失效");
                    }
                    // Eviction makes a bound code single-use: a second CodeLogin or GetAccessUser
                    // with the same code gets ERR_InvalidCode.
                    _codes.evict(code);
                } else {
                    rst.setCode(ServiceConst.ERR_UnAuthorize);
                    rst.setMsg("登录码未授权");
                }
            } else {
                rst.setCode(ServiceConst.ERR_InvalidCode);
                rst.setMsg("无效登录码");
            }
        }
        return rst;
    }

    /**
     * Only length is checked: exactly 11 characters, any characters; for example a 10-digit number
     * is rejected.
     */
    private boolean IsValidMob(String mob) {
        return !StringHelper.isNullOrEmpty(mob) && mob.length() == 11;
    }

    /**
     * Checks verify against the code cached for mob. A wrong guess raises the entry's count and
     * stores it back; once the count reaches MobMaxVerifyCount the entry is dropped, so later
     * attempts get ERR_AuthorizeExpire until SendCodeToMob issues a new code. A correct guess also
     * drops the entry, making each code single-use.
     */
    private LoginResult VerifyMobCode(String mob, String verify) {
        LoginResult rst;
        // The get, count update and put must happen as one step, or two concurrent wrong guesses
        // could each see the old count.
        synchronized (_verifyCache) {
            rst = new LoginResult();
            OutObject<AuthCode> cachedCode = new OutObject<>();
            if (_verifyCache.Get(mob, cachedCode)) {
                AuthCode verifyCode = cachedCode.argValue;
                if (!verifyCode.getCode().equals(verify)) {
                    rst.setCode(AutherCheckResult.OP_WrongParam);
                    rst.setMsg("参数错误: 手机号或验证码不正确");
                    verifyCode.setCount(verifyCode.getCount() + 1);
                    if (verifyCode.getCount() >= AccountServiceConst.MobMaxVerifyCount)
                        _verifyCache.Evict(mob);
                    else
                        _verifyCache.Put(mob, verifyCode, 0, 0);
                } else {
                    _verifyCache.Evict(mob);
                }
            } else {
                AuthCode verifyCode = cachedCode.argValue;
                rst.setCode(ServiceConst.ERR_AuthorizeExpire);
                rst.setMsg("授权已失效");
            }
        }
        return rst;
    }

    /**
     * A random UUID without dashes, giving 32 hex characters.
     */
    private String CreateAuthCode() {
        return UUID.randomUUID().toString().replace("-", "");
    }


    // / 系统用户登陆
    // / <param name="loginId">用户名,用户编号,用户身份证</param>
    // / <param name="password">用户密码</param>
    // / <param name="userDefTag">用户自定义扩展码</param>
    // / <returns>返回用户登陆代码</returns>
    @Override
    @PublishMethod
    public LoginResult Login(String loginId, String password, String userDefTag)
            throws Exception {
        // On a successful check, a session is opened via _sessions.Login, and its result replaces
        // rst; the UserInfo copied from the Person is handed to the session. On failure, the
        // validation result is returned as is.
        OutObject<Person> userHolder=new OutObject<>();
        LoginResult rst = ValidUserEx(loginId, password, userHolder);
        Person user = userHolder.argValue;

        if (rst.getCode() == 0) {
            UserInfo info = new UserInfo();
            info.assignFrom(user);
            rst = _sessions.Login("", "", rst.getUserId(), rst.getNickName(), rst.getName(), "", "", 0, info);
        }
        return rst;
    }

    public boolean Logout()
            throws Exception {
        // The empty token makes the overload log out the current session.
        return Logout("");
    }

    @PublishMethod
    @Override
    public boolean Logout(String token)
            throws Exception {
        // A given token removes that session; an empty token logs out the current one. True is
        // returned in both cases.
        if (!StringHelper.isNullOrEmpty(token))
            _sessions.RemoveSession(token);
        else
            _sessions.Logout();
        return true;
    }

    // 验证用户是否在人员档案中存在;
    // / <param name="loginId">用户名,用户编号,用户身份证</param>
    // / <returns>验证用户是否正确，一般用于登陆确认页面</returns>
    @PublishMethod
    @Override
    public boolean CheckUser(String loginId)
            throws IPSFNetException {
        // Uses the same three-slot lookup as ValidUserEx but only tests existence; no password or
        // status check is made.
        return _personManager.GetByIds(loginId, loginId, "", "", "", "", loginId) != null;
    }

    // / 验证用户密码是同样否匹配
    // / <param name="loginId">用户名,用户编号,用户身份证</param>
    // / <param name="password">用户密码</param>
    // / <returns>返回验证错误代码，错误代码 >= 0:成功, 他为错误代码</returns>
    @PublishMethod
    @Override
    public LoginResult ValidUser(String loginId, String password)
            throws IPSFNetException {
        // Same check as Login performs, without opening a session.
        OutObject<Person> userHolder = new OutObject<>();
        return ValidUserEx(loginId, password, userHolder);
    }


    // / 获取登陆代码
    // / <param name="expire">代码内存过期时间,sec</param>
    // / <returns>返回用户登陆代码</returns>
    @PublishMethod
    @Override
    public String GetLoginCode(int expire) {
        // The new code has scope "login" and no token, so CodeLogin fails with ERR_UnAuthorize
        // until CodeAuthorize binds a token to it.
        AuthCode code = new AuthCode(CreateAuthCode(), "login");
        _codes.put(code.getCode(), code);
        return code.getCode();
    }


    // / 用户使用登陆代码登陆
    // / <param name="code">登陆代码</param>
    // / <returns>返回用户登陆代码</returns>
    @PublishMethod
    @Override
    public LoginResult CodeLogin(String code)
            throws Exception {
        // A bound, live code opens a new session for the token's user, passing "Code" where
        // CodeLoginMob passes "Mob" and copying the token's extended attributes.
        OutObject<LoginUser> lgUserHolder = new OutObject<>();
        LoginResult rst = GetAccessUserEx(code, lgUserHolder);
        LoginUser lgUser = lgUserHolder.argValue;

        if (rst.getCode() == 0) {
            rst = _sessions.Login("", "Code", lgUser.getUserId(), lgUser.getNickName(), lgUser.getName(), "", "", 0,
                    lgUser.getExtAttrib());
        }
        return rst;
    }

    // / 给登陆码授权，使其拥有token对应的用户的权限。
    // / <param name="token">需要授权的语证牌，空表示当前用户</param>
    // / <param name="code">登陆代码</param>
    // / <returns>返回是否授权成功</returns>
    @PublishMethod
    @Override
    public boolean CodeAuthorize(String token, String code)
            throws Exception {
        // Returns false when the code is not cached. An empty token means the current session's
        // user, and OP_NOTLOGIN is thrown when there is none. A token already bound to the code is
        // overwritten.
        boolean rst = false;
        synchronized (_codes) {
            AuthCode tk = _codes.get(code, AuthCode.class);
            rst = tk != null;
            if (rst) {
                if (StringHelper.isNullOrEmpty(token)) {
                    LoginUser usr = _sessions.GetLoginUser();
                    if (usr == null)
                        throw new IPSFNetException(AutherCheckResult.OP_NOTLOGIN);
                    token = usr.getToken();
                }
                tk.setToken(token);
                // The changed entry is put back, so later get calls see the token whether or not
                // the cache hands out copies.
                _codes.put(code, tk);
            }
        }
        return rst;
    }

    // / 获取用户自定义令牌 只允许使用一次
    // / <param name="token">授权令牌牌 空时使用当前用户</param>
    // /
    // <param name="scope">授权类型, 由调用程序自定义, 空默认为"base"</param>
    // /
    // <param name="expire">指定登陆成功后，用户登陆授权书有效期，空为默认设置</param>
    // / <returns>返回用户登陆代码</returns>
    public String GetAccessCode(String token, String scope)
            throws IPSFNetException, Exception {
        // An expire of 0 makes the overload use Default_Expire.
        return GetAccessCode(token, scope, 0);
    }

    @Override
    @PublishMethod
    public String GetAccessCode(String token, String scope, int expire)
            throws IPSFNetException, Exception {
        // Without a resolvable user, "" is returned instead of throwing. The stored code is
        // already bound to a token, either the one given or the current session's token, so
        // GetAccessUser can consume it with no CodeAuthorize step. An empty scope becomes "base"
        // and an expire of 0 becomes 900.
        LoginUser user = GetLoginUser(token);
        if (user != null) {
            String code = CreateAuthCode();
            if (expire == 0)
                expire = Default_Expire;
            if (StringHelper.isNullOrEmpty(scope))
                scope = "base";
            AuthCode acode = new AuthCode(code, scope, StringHelper.isNullOrEmpty(token) ? user.getToken() : token);
            _codes.put(code, acode);
            return code;
        }
        return "";
    }

    // / <summary> 返回用户登陆代码的用户信息 </ summary>
    // / <param name="code"> 因无验证签名，检索两次将返回报错信息 </ param>
    // / <returns> 返回用户登陆的信息 </ returns>
    @PublishMethod
    @Override
    public LoginResult GetAccessUser(String code)
            throws Exception {
        // Consumes the code through GetAccessUserEx and returns that session's user data; unlike
        // CodeLogin it opens no new session. A repeated call with the same code gets
        // ERR_InvalidCode.
        OutObject<LoginUser> lgUserHolder = new OutObject<>();
        LoginResult lgInfo = GetAccessUserEx(code, lgUserHolder);
        OutObject<LoginResult> lgInfoRef = new OutObject<LoginResult>(lgInfo);
        DoGetAccessToken(lgInfoRef);
        lgInfo = lgInfoRef.argValue;
        return lgInfo;
    }

    private void DoGetAccessToken(OutObject<LoginResult> lgInfo) {
    }

    // / 发送验证码到手机
    // / <param name="mob">手机号</param>
    // / <param name="option">验证码类型：投票、验证等</param>
    // / <returns>如果函数执行成功返回0，否则为错误代码：-40301手机号不合法, -40401发送失败</returns>
    @PublishMethod
    @Override
    public int SendCodeToMob(String mob, int option) {
        // Invalid numbers return ERR_InvalidMob before any code is made. Option bit 1 selects a
        // six-digit code, otherwise four digits, zero-padded; for example nextInt returning 42
        // gives "0042" or "000042".
        if (!IsValidMob(mob))
            return ServiceConst.ERR_InvalidMob;
        String verifyCode = "";
        Random rnd=new SecureRandom();
        if ((option & 1) != 0) {
            int code=rnd.nextInt(999999);
            verifyCode=String.format("%06d", code);
        }
        else {
            int code=rnd.nextInt(9999);
            verifyCode=String.format("%04d", code);
        }
        // A fresh AuthCode replaces any earlier entry for the number, which also resets its
        // attempt count. It is stored before sending, so the code stays verifiable even when the
        // send fails.
        _verifyCache.Put(mob, new AuthCode(verifyCode), 0, 0);

        // Sends through the "Sys_Login" template with the code as a JSON-style parameter; without
        // a notification service, -1 is returned.
        if (_msgSender != null) {
            SmsStates states = _msgSender.SendMsgToMobs(mob, "Sys_Login", String.format("{code:\"%s\"}", verifyCode), "");
            if (states.getSuccess())
                return 0;
            return ServiceConst.ERR_SendMsgFail;
        }

        return -1;
    }

    // / 用户使用验证码登陆 自动创建用户（检查用户存在则登陆、不存在则自动创建用户并登陆）
    // / <param name="mob">手机号</param>
    // / <param name="verify">验证码</param>
    // / <returns>返回用户登陆代码</returns>
    @PublishMethod
    @Override
    public LoginResult CodeLoginMob(String mob, String verify, int option)
            throws Exception {
        // -32: 无用户, -36: 参数不对;
        LoginResult rst;
        // An empty code or an invalid number gives OP_WrongParam without touching the cache. After
        // verification, the person is looked up by mobile number. An existing person is logged in,
        // passing "Mob". A missing person is created with the number as name only when option bit
        // 1 is set and creation is enabled; otherwise the result is OP_USERNOTEXISTS.
        if (!StringHelper.isNullOrEmpty(verify) && IsValidMob(mob)) {
            rst = VerifyMobCode(mob, verify);
            if (rst.getCode() == 0) {
                Person user = _personManager.GetByIds("", mob);
                if (user != null) {
                    rst = _sessions.Login("", "Mob", user.getUniqID(), user.getNickName(), user.getName(), "", "", 0, user);
                }
                else {
                    if ((option & 1) != 0 && _enabledCreateUser) // 1: CreateIfNoUser
                    {
                        user = new Person();
                        user.setMob1(mob);
                        user.setName(mob);
                        try {
                            user = _personManager.Insert(user);
                        }
                        catch (RuntimeException e) {
                            rst.setCode(AutherCheckResult.OP_FAULT);
                            rst.setMsg("创建用户错: " + e.getMessage());
                        }
                        // rst still holds code 0 from VerifyMobCode unless the insert failed
                        // above.
                        if (rst.getCode() == 0) {
                            rst = _sessions.Login("", "Mob", user.getUniqID(), user.getNickName(), user.getName(), "", "",
                                    0, user);
                        }
                    }
                    else {
                        rst.setCode(AutherCheckResult.OP_USERNOTEXISTS);
                        rst.setMsg("用户不存在");
                    }
                }
            }
        }
        else {
            rst = new LoginResult();
            rst.setCode(AutherCheckResult.OP_WrongParam);
            rst.setMsg("参数错误: 手机号或验证码不正确");
        }
        return rst;
    }

    // / 用户使用验证码更新用户资料, 如果新用户, 则创建用户
    // / <param name="mob">手机号</param>
    // / <param name="verify">验证码</param>
    // / <param name="nickname">用户昵称</param>
    // / <param name="name">用户名称</param>
    // / <param name="wx">微信号</param>
    // / <param name="headurl">头像地址</param>
    // / <param name="password">登陆口令</param>
    // / <param name="option">选项：0或1，1:UpdateIfExists|CreateIfNoUser</param>
    // / <returns>如果函数执行成功返回0，否则为错误代码</returns>
    @PublishMethod
    @Override
    public int UpdateUserMob(String mob, String verify, String nickname, String name, String wx, String headurl,
                             String password, int option)
            throws IPSFNetException {
        // A failed verification passes its own code through. The person is looked up by mobile
        // number, WeChat id and nickname at detail level 2.
        int rst = 0;
        if (!StringHelper.isNullOrEmpty(verify) && IsValidMob(mob)) {
            LoginResult verfy = VerifyMobCode(mob, verify);
            if (verfy.getCode() == 0) {
                Person user = _personManager.GetByIds("", mob, wx, "", "", "", nickname, 2);
                if (user != null) {
                    if (StringHelper.isNullOrEmpty(user.getMob1())
                            || mob.compareToIgnoreCase(user.getMob1()) != 0) // 无手机号或已有不同手机号: 不是验证过的手机号的用户
                    {
                        // The lookup can match on wx or nickname, so a person whose mobile differs
                        // from the verified one may be found; this path refuses to edit such a
                        // person.
                        rst = AutherCheckResult.OP_USEREXISTS;
                    }
                    else {
                        // Each of nickname, WeChat id, name and head URL is applied only when it
                        // is non-empty and differs, and a single Update call runs if anything
                        // changed.
                        boolean chg = false;
                        if (!StringHelper.isNullOrEmpty(nickname) && !StringHelper.stringsEqual(user.getNickName(), nickname)) {
                            user.setNickName(nickname);
                            chg = true;
                        }
                        if (!StringHelper.isNullOrEmpty(wx) && !StringHelper.stringsEqual(user.getWeiChat(), wx)) {
                            user.setWeiChat(wx);
                            chg = true;
                        }
                        if (!StringHelper.isNullOrEmpty(name) && !StringHelper.stringsEqual(user.getName(), name)) {
                            user.setName(name);
                            chg = true;
                        }
                        if (!StringHelper.isNullOrEmpty(headurl) && !StringHelper.stringsEqual(user.getHeadUrl(), headurl)) {
                            user.setHeadUrl(headurl);
                            chg = true;
                        }
                        if (chg)
                            _personManager.Update(user.getUniqID(), user, 0);

                        // A non-empty password is hashed and stored separately, and that call's
                        // code becomes the result.
                        if (!StringHelper.isNullOrEmpty(password))
                            rst = _personManager.UpdatePassword(user.getUniqID(),
                                    SysUtils.GetPasswordHash(password));
                    }
                }
                else {
                    // With option bit 1 set and creation enabled, a new person is inserted, named
                    // by name or else by the mobile number; the insert's return value is not
                    // checked, so rst stays 0.
                    if ((option & 1) != 0 && _enabledCreateUser) {
                        user = new Person();
                        user.setMob1(mob);
                        user.setName(StringHelper.isNullOrEmpty(name) ? mob : name);
                        user.setNickName(nickname);
                        user.setWeiChat(wx);
                        user.setHeadUrl(headurl);
                        if (!StringHelper.isNullOrEmpty(password))
                            user.setPassword(SysUtils.GetPasswordHash(password));

                        _personManager.Insert(user);
                    }
                    else {
                        rst = AutherCheckResult.OP_USERNOTEXISTS;
                    }
                }
            }
            else {
                rst = verfy.getCode();
            }
        }
        else {
            rst = AutherCheckResult.OP_WrongParam;
        }
        return rst;
    }

    // / 延时、更换用户会话令牌。有数据隔离的情况下，在不刷新前端界面的情况下，延长隔离时间。
    // / <param name="token">后端处理过程相中定义的用户标识</param>
    // / <param name="expire">指定登陆成功后，用户登陆授权书的有效时间，默认0</param>
    // / <returns>当前用户标识</returns>
    public LoginResult RefreshSession(String token)
            throws Exception {
        // An expire of 0 passes through to the session manager.
        return RefreshSession(token, 0);
    }

    @Override
    @PublishMethod
    public LoginResult RefreshSession(String token, int expire)
            throws Exception {
        // Delegates to the session manager with false as the second argument; any runtime failure
        // becomes OP_FAULT with the exception message and no session data.
        LoginResult rst = new LoginResult();
        try {
            LoginInfo lgInfo = _sessions.RefreshSession(token, false, expire);
            rst.assignFrom(lgInfo);
            rst.setCode(0);
            rst.setMsg("");
        }
        catch (RuntimeException e) {
            rst.clear();
            rst.setCode(AutherCheckResult.OP_FAULT);
            rst.setMsg(e.getMessage());
        }
        return rst;
    }

    /**
     * Lock shared by all Bind calls on this instance, so two calls cannot both find an identifier
     * unused and insert it twice within this process.
     */
    private Object _bindSynObject = new Object();

    // / 绑定其它用户标识，如微信用户等
    // / <param name="token">登陆令牌</param>
    // / <param name="mob">手机号</param>
    // / <param name="wx">微信号</param>
    // / <param name="qq">QQ号</param>
    // / <param name="wb">微博号</param>
    // / <param name="email">邮件地址</param>
    // / <param name="option">选项：0或1，1允许主帐号不存在且新帐号标识未绑定其它用户时创建新帐号,已绑定其它用户的返回-5; 3另把会话改为新帐号</param>
    // / <returns>如果函数执行成功返回0，否则为错误代码</returns>
    @PublishMethod
    @Override
    public int Bind(String token, String mob, String wx, String qq, String wb, String email, int option)
            throws Exception {
        // Without a resolvable session, -1 is returned. An anonymous session (getIsNoUser) has an
        // empty userId. Only an anonymous session with option bit 1 and creation enabled takes the
        // create path; every other case calls UpdateIds with userId, which may be empty, and
        // returns its code.
        synchronized (_bindSynObject) {
            // 此处要使用同步或事务
            LoginUser user = GetLoginUser(token);
            if (user != null) {
                Person pars = new Person();
                pars.setMob1(mob);
                pars.setWeiChat(wx);
                pars.setQQ(qq);
                pars.setWeiBo(wb);
                pars.setEMail(email);
                String userId = user.getIsNoUser() ? "" : user.getUserId(); // 用户已存在，为绑定+编辑 用户信息

                int rst = -1;
                if (StringHelper.isNullOrEmpty(userId) && (option & 1) == 1 && _enabledCreateUser) {
                    // 新用户注册
                    Person p = _personManager.GetByIds(userId, mob, wx, qq, wb, email, "", 1);
                    if (p == null) {
                        p = _personManager.Insert(pars);
                        rst = 0;
                    }
                    else {
                        rst = AutherCheckResult.OP_USEREXISTS; // 标识已绑定其它用户
                    }

                    // Option 1 creates the person but leaves the session anonymous; option 3 also
                    // switches the session to the new person's id and names.
                    if (p != null && rst == 0 && (option & 3) == 3) {
                        _sessions.UpdateSessionUser(token, p.getUniqID(), p.getNickName(), p.getName());
                    }
                }
                else {
                    rst = _personManager.UpdateIds(userId, "", mob, wx, qq, wb, email, 0);
                }
                return rst;
            }
            return -1;
        }
    }

    // / 修改用户登录密码
    // / <param name="token">登录令牌</param>
    // / <param name="oldPwd">原密码</param>
    // / <param name="newPwd">新密码</param>
    // / <returns>如果函数执行成功返回0，否则为错误代码</returns>
    @PublishMethod
    @Override
    public int ChangePassword(String token, String oldPwd, String newPwd)
            throws Exception {
        // Empty passwords are rejected before the session lookup, and GetUserId throws when the
        // caller is not logged in.
        if (StringHelper.isNullOrEmpty(oldPwd) || StringHelper.isNullOrEmpty(newPwd))
            return AutherCheckResult.OP_WrongParam;

        int rst = 0;
        String userId = GetUserId(token);
        Person user = _personManager.GetDetail(userId, 2);
        String hPwd = SysUtils.GetPasswordHash(oldPwd);
        // The old password must hash to the stored value; the new one is hashed before
        // UpdatePassword, whose code is returned.
        if (hPwd.equals(user.getPassword())) {
            rst = _personManager.UpdatePassword(userId, SysUtils.GetPasswordHash(newPwd));
        }
        else {
            rst = AutherCheckResult.OP_InvalidPassword;
        }
        return rst;
    }

    // / 返回登录用户的个人数据信息（均不含密码）
    // / <param name="token">登录令牌</param>
    // / <param name="option">0-不含个人信息的数据；1-简单数据；2-含个人信息的完整数据</param>
    // / <returns>返回用户信息</returns>
    @PublishMethod
    @Override
    public Person GetUser(String token, int option)
            throws Exception {
        // Option 1 builds the result from session data alone, with no person lookup. Other options
        // load the person at that detail level and always blank the password and extended
        // parameters. Any option other than 2 also clears identity and contact fields and sets
        // RegDate to the epoch. Null is returned when the person is not found.
        LoginUser lgInfo = GetLoginUser(token);
        if (lgInfo == null)
            throw new IPSFNetException("用户未登陆: " + token, AutherCheckResult.OP_NOTLOGIN);

        Person user = null;
        if (option == 1) { // 仅需要id和名称
            user = new Person();
            user.setUniqID(lgInfo.getUserId());
            user.setName(lgInfo.getName());
            user.setNickName(lgInfo.getNickName());
        }
        else {
            user = _personManager.GetDetail(lgInfo.getUserId(), option);
            if (user != null) {
                user.setPassword("");
                user.setExtParm("");

                if (option != 2) { // 隐藏个人信息
                    user.setIDCard("");
                    user.setMemo("");
                    user.setRegDate(new Date(0));
                    user.setWeiChat("");
                    user.setWeiBo("");
                    user.setQQ("");
                    user.setEMail("");
                    user.setMob1("");
                    user.setMob2("");
                }
            }
        }
        return user;
    }


    // / 更新当前登录用户的个人信息
    // / <param name="token">登录令牌</param>
    // / <param name="user">用户信息</param>
    // / <param name="option">选项：预留</param>
    // / <returns>如果函数执行成功返回0，否则为错误代码</returns>
    @PublishMethod
    @Override
    public int UpdateUser(String token, Person user, int option)
            throws Exception {
        // The target id comes from the session token, not from the supplied Person.
        String userId = GetUserId(token);
        return _personManager.Update(userId, user, 1);
    }

    // / 返回登录用户所在所有机构及群组能看到树形数据
    // / <param name="token">登录令牌</param>
    // / <param name="option">选项：0-所有数据，只返回Id; 1-含名称等辅助数据</param>
    // / <returns>返回部门列表</returns>
    @PublishMethod
    @Override
    public Departments GetDepartments(String token, int option)
            throws Exception {
        String userId = GetUserId(token);
        return DoGetUserDepartments(userId, option);
    }

    protected Departments DoGetUserDepartments(String userId, int option)
            throws IPSFNetException {
        // Throws OP_USEREXISTS-style not-found code OP_USERNOTEXISTS when the person is missing.
        // For each group id, the node path is fetched with option bit 1, and each node is added
        // only if its id is not yet present; groups 5 and 7 under the same parent therefore list
        // that parent once.
        Person puser = _personManager.GetDetail(userId, 1);
        puser = _personManager.GetDetail(userId, 1);
        if (puser == null)
            throw new IPSFNetException("用户不存在:" + userId, AutherCheckResult.OP_USERNOTEXISTS);

        Departments rst = new Departments();
        for (int gid : puser.getGroupIds()) {
            // 向上获取相应结点
            TreeNodes nodes = _deptManager.getNodePath(gid, (option & 1));

            // 取各相应结点
            for (TreeNode node : nodes) {
                if (rst.Find(node.getNodeId()) == null) {
                    rst.addNew().assignFrom(node);
                }
            }
        }
        return rst;
    }

    // / 用户登录时绑定自己的设备类型暨标识串
    // / <param name="token">登录令牌</param>
    // / <param name="devType">设备类型</param>
    // / <param name="devId">设备标识</param>
    // / <returns>如果函数执行成功返回0，否则为错误代码</returns>
    @PublishMethod
    @Override
    public int BindDevice(String token, String devId, String devType)
            throws Exception {
        // Reads the person's bound devices, adds this one, and writes the whole set back as JSON
        // under "Sys_BindDevices", returning the update's code.
        String userId = GetUserId(token);
        UserBindDevices devs = GetUserBindDevices(userId);

        devs.AddDevice(devType, devId);
        return _personManager.UpdateExtParm(userId, "Sys_BindDevices", devs.getJsonText());
    }

    /**
     * An empty or unparsable stored value yields an empty set instead of an error.
     */
    private UserBindDevices GetUserBindDevices(String userId) {
        String def = _personManager.GetExtParm(userId, "Sys_BindDevices");
        UserBindDevices devs = new UserBindDevices();
        if (!StringHelper.isNullOrEmpty(def)) {
            try {
                devs.setJsonText(def);
            }
            catch (Exception e) {
            }
        }
        return devs;
    }

    // / 获取用户绑定同类设备的详细数据
    // / <param name="token">登录令牌</param>
    // / <param name="devType">设备类型</param>
    // / <returns>返回设备信息</returns>
    @PublishMethod
    @Override
    public DeviceInfo GetBindDevice(String token, String devType)
            throws Exception {
        // Needs the optional device manager. The binding for devType is looked up, a
        // RuntimeException is thrown when there is none, and device details come from its stored
        // id.
        if (_devManager == null)
            throw new RuntimeException("未指定设备管理服务.");

        String userId = GetUserId(token);
        UserBindDevices devs = GetUserBindDevices(userId);
        UserBindDevice bind = devs.FindDevice(devType);
        if (bind == null)
            throw new RuntimeException("设备未找到: " + devType);

        return _devManager.Info(bind.getdevId());
    }
}
