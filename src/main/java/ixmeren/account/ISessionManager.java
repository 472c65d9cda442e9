package ixmeren.account;

import ixmeren.common.IPSFNetException;

/**
 * Contract for creating, refreshing and ending token-based login sessions, and for the login and
 * logout steps built on them.
 */
public interface ISessionManager {
	LoginUser AddSession(String userId, String name,String nickName,String ip,String host, String scope, String ext, int expire,
			Object extAttrib) throws Exception;
	
	LoginUser AddSession(String userId, String name,String nickName,String ip,String host, String scope, String ext, int expire,
			Object extAttrib,String keyStr) throws Exception;
	
	void RemoveSession(String token);

	LoginInfo RefreshSession(String token, boolean isLogin) throws Exception;
	
	/**
	 * Overload of RefreshSession that also takes an expiry given in seconds.
	 */
	LoginInfo RefreshSession(String token, boolean isLogin,int expireSec) throws Exception;

	LoginInfo UpdateSessionUser(String token,String userName,String nickName,String key) throws Exception;
	
	LoginUser GetUserInfo(String token) throws IPSFNetException ;

	LoginUser GetLoginUser() throws IPSFNetException, Exception;

	boolean IsNeedLogin(String pathName);

	LoginResult Login(String userName, String password, String key, String ip,String host, String scope, String ext, int expire, Object regUserInfo) throws Exception;

	void Logout() throws Exception;

	String getLoginPage();

	void setLoginPage(String value);

	int getExpire();

	void setExpire(int value);

}
