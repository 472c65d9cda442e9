/*
 * Keeps logged-in sessions in the Spring Cache "Cache.LoginUsers", keyed by a random token, and
 * mirrors a trimmed copy of each session into a browser cookie. Login fills in any missing client
 * IP or host from the request, creates a random secret, stores the session through AddSession and
 * then writes the cookie. GetLoginUser reads the cookie back and looks its token up in the cache.
 * RefreshSession and UpdateSessionUser restamp the login time and expiry and rewrite the cookie,
 * while Logout and RemoveSession evict the cache entry. Cache writes run inside
 * synchronized(_users), and IsNeedLogin checks request paths against the configured MatchPaths.
 */
package ixmeren.account;

import java.security.SecureRandom;
import java.util.Date;
import java.util.Random;

import javax.servlet.http.HttpServletRequest;

import org.apache.tomcat.util.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;
import org.springframework.stereotype.Component;

import ixmeren.common.IPSFNetException;
import ixmeren.utils.AutherCheckResult;
import ixmeren.utils.RemoteInfo;
import ixmeren.utils.StringHelper;
import ixmeren.utils.WebUtils;

@Component
public class SessionManager implements ISessionManager {
	
	/**
	 * Cookie holding the JSON text of a LoginInfo: UpdateCookie writes it and GetLoginUser parses
	 * it.
	 */
	public static String CookieTokenId = "_PS_Session_Token_Info_";
	/**
	 * The CacheManager must provide a cache under this name, or the constructor throws.
	 */
	public static String CacheName = "Cache.LoginUsers";
	
	protected static Logger logger = LoggerFactory.getLogger(SessionManager.class);
	
	private Cache _users;
	private MatchPaths _LoginPaths = new MatchPaths(); 
	private Random rRand;
	
	/**
	 * Default session expiry: 7200, set in the constructor and applied to new sessions and to
	 * refreshes that pass no positive expire.
	 */
	private int _expiretime;
	
	@Override
	public int getExpire() {
		return _expiretime;
	}

	@Override
	public void setExpire(int value) {
		_expiretime = value;
	}

	private String LoginPage;
	
	@Override
	public String getLoginPage() {
		return LoginPage;
	}

	@Override
	public void setLoginPage(String value) {
		LoginPage = value;
	}

	private String _paths;

	public String getPaths() {
		return _paths;
	}

	/**
	 * Also pushes the pattern string into _LoginPaths, which IsNeedLogin consults.
	 */
	public void setPaths(String value) {
		_paths = value; 
		_LoginPaths.SetPaths(_paths);
	}
	
	
	/**
	 * When true, AddSession given a token the same user already holds reuses that session instead
	 * of rejecting the token.
	 */
	private boolean enShare=false;
	public boolean isEnShare() {
		return enShare;
	}

	public void setEnShare(boolean enShare) {
		this.enShare = enShare;
	}
	
	
	/**
	 * A missing cache is logged and rethrown, so the component cannot be created without one; the
	 * login page defaults to "login.html".
	 */
	@Autowired
	public SessionManager(CacheManager cacheManager)
	{		
		rRand = new SecureRandom();		
		_expiretime= 7200;
		try {
			_users = cacheManager.getCache(CacheName); 
			if(_users==null) {
				throw new RuntimeException("未配置Cache: "+CacheName);
			}
			setLoginPage("login.html");
		} catch (RuntimeException e) {
			logger.error("SessionManager 初始化失败", e);
			throw e;
		}
	
    }
	
	/**
	 * 10 random bytes encode to 16 Base64 chars ending in "==". The replacements turn "=" into
	 * "3D", "/" into "_" and "+" into "2d", so each "=" adds a char and a typical key is 18 chars
	 * with no '+', '/' or '='.
	 */
	private String CreateRndKey()
	{
		 byte[] key = new byte[10];
		 rRand.nextBytes(key);
		 return Base64.encodeBase64String(key)
				 .trim()
				 .replace("=", "3D")
				 .replace('/', '_')
				 .replace("+", "2d");
	}
	
	/**
	 * The cookie is written before the secret is copied, so the cookie JSON never holds the
	 * secret, but the returned LoginInfo does. The cookie lifetime is the session's expire value.
	 */
	private static LoginInfo UpdateCookie(LoginInfo user) throws Exception
	{
		LoginInfo logInfo = new LoginInfo();
		logInfo.setToken(user.getToken());
		logInfo.setUserId(user.getUserId());
		logInfo.setNickName(user.getNickName());
		logInfo.setName(user.getName());
		logInfo.setExpire(user.getExpire());
		
		WebUtils.updateCookie(CookieTokenId, logInfo.getJsonText(),logInfo.getExpire());		
		logInfo.setSecret( user.getSecret());
		return logInfo;
	}
	
	/**
	 * 生成一个没有使用的暗号
	 * @return	
	 * @throws IPSFNetException
	 */
	protected String CreateNewToken() throws IPSFNetException
	{
		String token = "";
		
		// Takes the first of up to 100 random keys not yet in the cache and throws ERR_GenToken if
		// all of them are taken. AddSession and RefreshSession call this inside
		// synchronized(_users), so the check and their put are not interleaved with their other
		// locked writes.
		for (int i = 0; i < 100; i++)
		{
			String id = CreateRndKey();
			
			if(_users.get(id)==null) {
				token = id;
				break;
			}
		}
		
		if (StringHelper.isNullOrEmpty(token))
		{
			throw new IPSFNetException("生成Token失败",ServiceConst.ERR_GenToken);
		}
		
		return token;
	}
	
	@Override
	public LoginUser AddSession(String token, String userId, String nickName, String fullName, String userIP, String userHost, String key, int state, Object attrib) throws Exception
	{
		// Same as the scoped overload with an empty scope.
		return AddSession(token, userId, nickName, fullName, userIP, userHost, key, state, attrib, "");
	}

	@Override
	public LoginUser AddSession(String token, String userId, String nickName, String fullName, String userIP, String userHost, String key, int state, Object attrib, String scope) throws Exception
	{
		// Builds the candidate session; key becomes its secret and the expiry is always the
		// current default.
		LoginUser user = new LoginUser();
		user.setUserId( userId);
		user.setNickName( nickName);
		user.setName( fullName);
		user.setLoginTime( new Date());
		user.setHost( userHost);
		user.setIP( userIP);
		user.setLStatus( state);
		user.setExtAttrib( attrib);
		user.setExpire(_expiretime);
		user.setScope(scope);
		user.setSecret( key);

		// An empty token gets a fresh generated one. Otherwise, in share mode, an unknown token is
		// stored and a known token held by the same userId is reused, while a known token held by
		// another user throws. Outside share mode, any existing token throws ERR_TokenExists.
		synchronized(_users)
		{
			if (StringHelper.isNullOrEmpty(token))
			{
				user.setToken(  CreateNewToken());			
				_users.put(user.getToken(), user);
			}
			else if (enShare)
			{
				// 共享Session模式，允许同一个用户分享令牌
				LoginUser existingUser = _users.get(token, LoginUser.class);
				
				if (existingUser == null)
				{
					user.setToken( token);
					_users.put(token, user);
				}
				else
				{
					// 已存在同一个用户，刷新登录时间
					if (!existingUser.getUserId().equals( userId))
					{
						throw new IPSFNetException("重复的Token" + token,ServiceConst.ERR_TokenExists);
					}
					else
					{
						// Only login time and expiry are refreshed; the names, IP, attrib and key
						// passed in are dropped, and the caller gets the existing session with its
						// original secret.
						existingUser.setLoginTime(new Date()) ;
						existingUser.setExpire(_expiretime);
						_users.put(token, existingUser);
						user = existingUser;
					}
				}
			}
			else
			{
				// Outside share mode even the same user cannot reuse a live token.
				if(_users.get(token)!=null)
				{
					throw new IPSFNetException("重复的Token" + token,ServiceConst.ERR_TokenExists);
				}
				
				user.setToken( token);
				_users.put(token, user);
			}
		}
		return user;
	}

	
	@Override
	public void RemoveSession(String token)
	{
		// Removes only the cache entry; any cookie already sent still holds the token, but
		// GetUserInfo will find nothing for it.
		_users.evict(token);
	}
	
	@Override
	public LoginInfo RefreshSession(String token, boolean newToken) throws Exception
	{
		// An expire of 0 makes the overload below fall back to the default expiry.
		return RefreshSession(token, newToken, 0);
	}

	@Override
	public LoginInfo RefreshSession(String token, boolean newToken, int expire) throws Exception
	{
		LoginInfo rst = null;
		 LoginUser user = null;
		// An empty token means the session named by the current request's cookie: a missing
		// session throws OP_NOTLOGIN, and an unknown explicit token throws ERR_Token.
		if (StringHelper.isNullOrEmpty(token))
		{			 
			 user = this.GetLoginUser();
			if (user == null)
			{
				throw new IPSFNetException(AutherCheckResult.OP_NOTLOGIN);
			}
		}
		else
		{			 
			 user = _users.get(token, LoginUser.class);
			if (user == null)
			{
				throw new IPSFNetException("无效Token : " + token,ServiceConst.ERR_Token);
			}
		}

		user.setLoginTime( new Date());
		user.setExpire(expire > 0 ? expire : _expiretime);
		
		synchronized(_users)
		{
				// The old key is evicted before the new token is assigned, so the old token stops
				// resolving; the session is then stored under whichever token it now holds.
				if (newToken)
				{
					_users.evict(user.getToken());
					user.setToken(  CreateNewToken());									
				}
				_users.put(user.getToken(), user);				
		}
		// The cookie is rewritten so it carries the current token and expiry.
		rst = UpdateCookie(user);
		return rst;
	}

	@Override
	public LoginInfo UpdateSessionUser(String token, String userId, String nickName, String fullName) throws Exception
	{
		LoginInfo rst = null;
		LoginUser user =null;
		if (StringHelper.isNullOrEmpty(token))
		{
			user = GetLoginUser();
			if (user == null)
			{
				throw new IPSFNetException(AutherCheckResult.OP_NOTLOGIN);
			}
		}
		else
		{
			user = _users.get(token, LoginUser.class);
			
			if (user == null)
			{
				throw new IPSFNetException("无效Token : " + token,ServiceConst.ERR_Token);
			}
		}

		// Unlike RefreshSession, this always resets the expiry to the default.
		user.setLoginTime( new Date());
		user.setExpire(_expiretime);
		synchronized(_users)
		{		

			user.setUserId( userId);
			user.setNickName( nickName);
			user.setName( fullName);								
			_users.put(user.getToken(), user);
			
		}
		rst = UpdateCookie(user);
		return rst;
	}

	@Override
	public LoginUser GetUserInfo(String token) throws IPSFNetException
	{
		 // An empty token throws OP_WrongParam, while an unknown token returns null from the cache
		 // lookup.
		 if (StringHelper.isNullOrEmpty(token))
		 {
			 throw new IPSFNetException("token为空", AutherCheckResult.OP_WrongParam);
		 }
		 return _users.get(token, LoginUser.class);
	}

	@Override
	public LoginUser GetLoginUser() throws Exception
	{
		LoginUser user=null;
		// Returns null when the cookie is missing, fails to parse (clear() wipes the token),
		// carries no token, or names a token that is no longer cached.
		String ck = WebUtils.getCookie(CookieTokenId);			
		if (!StringHelper.isNullOrEmpty(ck))
		{
			if (ck != null)
			{
				if (!StringHelper.isNullOrEmpty(ck))
				{
					LoginInfo logInfo = new LoginInfo();
					try
					{
						logInfo.setJsonText(ck);
					}
					catch (Exception E)
					{
						logInfo.clear();
					}		            		            
					// 无法解析出Token的Cookie视为未登录
					if (!StringHelper.isNullOrEmpty(logInfo.getToken()))
					{
						user = GetUserInfo( logInfo.getToken());
					}
		                		            
				}
			}
		}
		return user;
	}

	@Override
	public boolean IsNeedLogin(String path)
	{			
		// The servlet path prefix is cut from path before matching. For example, servlet path
		// "/api" turns "/api/user/list" into "/user/list", and a bare root "/" never needs login.
		HttpServletRequest request = WebUtils.getRequest();
		
		if(request!=null) {
			String ap= request.getServletPath();
			if(!ap.equals("/")) {
				path= path.substring(ap.length());
			}
		}
		if(path.equals("/") ) {
			return false;
		}
		
		
		return _LoginPaths.IsMatch(path);
	}

	@Override
	public LoginResult Login(String token, String appName, String userId,
			String nickName, String fullName, String userIP, String userHost, int state, Object attrib) throws Exception {
     
    	LoginResult loginInfo = new LoginResult();
    	try {
	    	// Only the values left empty by the caller are taken from the request; both stay "" if
	    	// no remote info is available.
	    	if(StringHelper.isNullOrEmpty(userIP) || StringHelper.isNullOrEmpty(userHost) ) {
	    		
	    		String ip = "";
	    		String host ="";
	    		RemoteInfo info = WebUtils.getRemoteInfo();
	    		if(info!=null) {
	    			ip = info.IP;
	    			host = info.Host;	    			
	    		}
	    		
	    		if(StringHelper.isNullOrEmpty(userIP)) 
	    			userIP = ip;
	    		
	    		if(StringHelper.isNullOrEmpty(userHost)) 
	    			userHost = host;
	    	}    	
	    	
	    	// Each login gets a new secret, separate from the session token.
	    	String key = CreateRndKey();
	        LoginUser user = AddSession(token
	                , userId, nickName, fullName, userIP, userHost, key, state, attrib);            
	        UpdateCookie(user);
	        loginInfo.setToken(user.getToken() );
	        loginInfo.setUserId(user.getUserId() );
	        loginInfo.setNickName(user.getNickName() );
	        loginInfo.setName(user.getName() );
	        loginInfo.setExpire(user.getExpire());
	        loginInfo.setSecret(user.getSecret());
	        // Code 0 marks success in the returned result.
	        loginInfo.setCode(0);	
	        logger.info(String.format("Login  form:%1$s, userId:%2$s, IP:%3$s, Host:%4$s",
	        		appName,loginInfo.getUserId(),userIP,userHost));
	        
    	}
    	catch(RuntimeException e) {
    		// Only RuntimeException becomes a failed result with OP_FAULT and its message; any
    		// other exception from AddSession or UpdateCookie propagates to the caller.
    		logger.debug(e.getMessage()+ "\r\n" + e.getStackTrace());
    		loginInfo.clear();
    		loginInfo.setCode(AutherCheckResult.OP_FAULT);
    		loginInfo.setMsg(e.getMessage());
    	}
    	
    	return loginInfo;
	}

	@Override
	public void Logout() throws Exception
	{
		// Evicts the cached session found through the cookie; the cookie itself is not changed
		// here.
		LoginUser user = GetLoginUser();
		if(user!=null) {
			_users.evict(user.getToken());
		}
	}

}
