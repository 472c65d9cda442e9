/*
 * Declares the contract for token-keyed login sessions: adding, refreshing, renaming and removing
 * a session, turning a token or the current caller into a LoginUser, logging in and out, and
 * telling whether a path needs login. The login page and the expiry are exposed as get/set pairs.
 * The second AddSession and RefreshSession overloads differ from the first only by a trailing
 * scope or expireSec argument.
 */
package ixmeren.account;

import ixmeren.common.IPSFNetException;

public interface ISessionManager {
	LoginUser AddSession(String token, String userId,String nickName,String fullName,String userIP, String userHost, String key, int state,
			Object extAttrib) throws Exception;
	
	LoginUser AddSession(String token, String userId,String nickName,String fullName,String userIP, String userHost, String key, int state,
			Object extAttrib,String scope) throws Exception;
	
	void RemoveSession(String token);

	LoginInfo RefreshSession(String token, boolean newToken) throws Exception;
	
	LoginInfo RefreshSession(String token, boolean newToken,int expireSec) throws Exception;

	LoginInfo UpdateSessionUser(String token,String userId,String nickName,String fullName) throws Exception;
	
	LoginUser GetUserInfo(String token) throws IPSFNetException ;

	LoginUser GetLoginUser() throws IPSFNetException, Exception;

	boolean IsNeedLogin(String pathName);

	LoginResult Login(String token, String appName, String userId, String nickName,String fullName, String userIP, String userHost, int state, Object regUserInfo) throws Exception;

	void Logout() throws Exception;

	String getLoginPage();

	void setLoginPage(String value);

	int getExpire();

	void setExpire(int value);

}
