/*
 * Drives the Authorize service through clients from client(...) and covers password login, login
 * codes, access codes, mobile code login that creates users, profile and binding updates, session
 * tokens, password change, departments, device binding and the error codes returned on bad input.
 * Most tests start from one of two helpers: adminToken logs in the admin account that exists
 * before any test runs, and mobUser sends a mobile code, reads it back from target/sms.log through
 * smsCode, and logs in with it. Each test uses its own mobile numbers, so a user one test creates
 * is never found already existing by another.
 */
package ixmeren.account;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import ixmeren.ServiceTestBase;

/** The jobs of the published Authorize service, called over HTTP as a user calls them. */
class AuthorizeTest extends ServiceTestBase {
	/**
	 * Password the admin account logs in with, sent exactly as written; DeviceManagerTest reuses
	 * it.
	 */
	static final String ADMIN_PWD = "21232f297a57a5a743894a0e4a801fc3";
	/**
	 * The session manager bean itself, used where a test must make a session or read its user info
	 * without an HTTP call.
	 */
	@Autowired
	ISessionManager sessions;

	IAuthorize auth() {
		return client(IAuthorize.class, "Authorize");
	}

	/**
	 * Fails the calling test with the service's message unless the code is 0, so callers can rely
	 * on the returned token.
	 */
	String adminToken() throws Exception {
		LoginResult r = auth().Login("admin", ADMIN_PWD, "");
		assertEquals(0, r.getCode(), r.getMsg());
		return r.getToken();
	}

	/** The last code the SMS stand-in was given for this mobile, read where the user reads it. */
	static String smsCode(String mob) throws Exception {
		// Reads the whole log on every call and scans from the last line back, so when several
		// codes went to one mobile the newest is returned; codes sent with option 0 and option 1
		// are both found by this pattern.
		List<String> lines = Files.readAllLines(Paths.get("target/sms.log"), StandardCharsets.UTF_8);
		for (int i = lines.size() - 1; i >= 0; i--) {
			Matcher m = Pattern.compile("mob=" + mob + " template=Sys_Login args=\\{code:\"(\\d+)\"\\}").matcher(lines.get(i));
			if (m.find()) return m.group(1);
		}
		// No line matched for this mobile, so the failure is reported as an assertion rather than
		// a missing value.
		throw new AssertionError("no code sent to " + mob);
	}

	/** A user made through an SMS code, logged in; returns the session. */
	LoginResult mobUser(String mob) throws Exception {
		// Option 1 on both calls; with option 0 an unknown mobile gets -32 instead of a new user,
		// as smsCodeLoginCreatesTheUser shows.
		assertEquals(0, auth().SendCodeToMob(mob, 1));
		LoginResult r = auth().CodeLoginMob(mob, smsCode(mob), 1);
		assertEquals(0, r.getCode(), r.getMsg());
		return r;
	}

	@Test
	void passwordLoginValidateCheckRefreshLogout() throws Exception {
		LoginResult r = auth().Login("admin", ADMIN_PWD, "");
		assertEquals("admin", r.getUserId());
		assertEquals("管理员", r.getName());
		assertFalse(r.getToken().isEmpty());
		assertEquals("admin", auth().ValidUser("admin", ADMIN_PWD).getUserId());
		assertTrue(auth().CheckUser("admin"));
		assertFalse(auth().CheckUser("nobody"));
		// With 0 the refresh keeps the same token, unlike the session manager's
		// RefreshSession(token, true) in sessionTokens, which issues a new one.
		LoginResult refreshed = auth().RefreshSession(r.getToken(), 0);
		assertEquals(0, refreshed.getCode());
		assertEquals(r.getToken(), refreshed.getToken());
		assertTrue(auth().Logout(r.getToken()));
		// After Logout the token reaches no user, and GetUser fails with -3, taken from the thrown
		// error by codeOf.
		assertEquals(-3, codeOf(() -> auth().GetUser(r.getToken(), 1)));
	}

	@Test
	void loginCode() throws Exception {
		// A login code starts unclaimed: CodeLogin gives -40005 until a logged-in user claims it
		// with CodeAuthorize, then returns that user's session once, and -40006 on any later use.
		String code = auth().GetLoginCode(0);
		assertEquals(-40005, auth().CodeLogin(code).getCode());
		assertTrue(auth().CodeAuthorize(adminToken(), code));
		LoginResult r = auth().CodeLogin(code);
		assertEquals(0, r.getCode(), r.getMsg());
		assertEquals("admin", auth().GetUser(r.getToken(), 1).getUniqID());
		assertEquals(-40006, auth().CodeLogin(code).getCode());
		assertFalse(auth().CodeAuthorize(adminToken(), "no-such-code"));
	}

	@Test
	void accessCode() throws Exception {
		String token = adminToken();
		// The access code is derived from an existing token; redeeming it returns that same token
		// and user, and a second redemption gives -40006.
		String code = auth().GetAccessCode(token, "base", 0);
		LoginResult r = auth().GetAccessUser(code);
		assertEquals(0, r.getCode());
		assertEquals(token, r.getToken());
		assertEquals("admin", r.getUserId());
		assertEquals(-40006, auth().GetAccessUser(code).getCode());
	}

	@Test
	void smsCodeLoginCreatesTheUser() throws Exception {
		String mob = "13900000001";
		assertEquals(0, auth().SendCodeToMob(mob, 1));
		String code = smsCode(mob);
		assertEquals(6, code.length());
		// Option 0 refuses to create a user for an unknown mobile; mobUser then sends a new code
		// and logs in with option 1.
		assertEquals(-32, auth().CodeLoginMob(mob, code, 0).getCode());
		LoginResult r = mobUser(mob);
		Person p = auth().GetUser(r.getToken(), 2);
		assertEquals(mob, p.getMob1());
		// A user made this way has its mobile as its name until a profile update sets one.
		assertEquals(mob, p.getName());
	}

	@Test
	void updateUserMob() throws Exception {
		String mob = "13900000002";
		mobUser(mob);
		// mobUser's code was already used for login, so another is sent before the update.
		assertEquals(0, auth().SendCodeToMob(mob, 0));
		// mob, code, nickname, name, wx, headurl, password, option
		assertEquals(0, auth().UpdateUserMob(mob, smsCode(mob), "nick2", "张三", "wx2", "http://h/2", "pwd2", 0));
		// The nickname set by UpdateUserMob works as the login name.
		LoginResult r = auth().Login("nick2", "pwd2", "");
		assertEquals(0, r.getCode(), r.getMsg());
		assertEquals("张三", r.getName());
		String other = "13900000003";
		assertEquals(0, auth().SendCodeToMob(other, 0));
		// Option 0 refuses a mobile that has no user yet, while option 1 below creates one whose
		// name is the mobile.
		assertEquals(-32, auth().UpdateUserMob(other, smsCode(other), "nick3", "", "", "", "pwd3", 0));
		assertEquals(0, auth().SendCodeToMob(other, 0));
		assertEquals(0, auth().UpdateUserMob(other, smsCode(other), "nick3", "", "", "", "pwd3", 1));
		assertEquals(other, auth().Login("nick3", "pwd3", "").getName());
		// An account without a mobile is not the verified mobile's to change.
		client(IAccountManager.class, "AccountManager").CreateUser(adminToken(), 1, "victim2", "V", "pv2", 0);
		String third = "13900000012";
		assertEquals(0, auth().SendCodeToMob(third, 0));
		// The update returns -5 and, as the next login shows, leaves that account's password
		// unchanged.
		assertEquals(-5, auth().UpdateUserMob(third, smsCode(third), "victim2", "", "", "", "taken", 0));
		assertEquals(-22, auth().Login("victim2", "taken", "").getCode());
	}

	@Test
	void ownProfile() throws Exception {
		LoginResult r = mobUser("13900000004");
		String token = r.getToken();
		Person p = new Person();
		p.setName("李四");
		p.setHeadUrl("http://h/4");
		// Option 0 on GetUser leaves Mob1 null, while option 2 fills it in.
		assertEquals(0, auth().UpdateUser(token, p, 0));
		Person got = auth().GetUser(token, 0);
		assertEquals("李四", got.getName());
		assertEquals("http://h/4", got.getHeadUrl());
		assertNull(got.getMob1());
		assertEquals("13900000004", auth().GetUser(token, 2).getMob1());
		assertEquals(0, auth().Bind(token, "", "", "qq4", "", "a4@x.cn", 0));
		assertEquals("qq4", auth().GetUser(token, 2).getQQ());
		// The user made through SMS has no password yet.
		assertEquals(-22, auth().Login("13900000004", "p", "").getCode());
	}

	@Test
	void bindFromASessionWithoutAUser() throws Exception {
		mobUser("13900000010");
		// A session with empty ids and status NoUser, made on the bean because no service call
		// here yields one.
		String token = sessions.AddSession("", "", "", "", "", "", "", LoginUser.Status_NoUser, null).getToken();
		// A mobile that already has a user is refused with -5 and the session stays without a
		// user; an unused mobile binds with option 3 and becomes the session user's Mob1.
		assertEquals(-5, auth().Bind(token, "13900000010", "", "", "", "", 3));
		assertEquals("", sessions.GetUserInfo(token).getUserId());
		assertEquals(0, auth().Bind(token, "13900000011", "", "", "", "", 3));
		assertEquals("13900000011", auth().GetUser(token, 2).getMob1());
	}

	@Test
	void sessionTokens() throws Exception {
		// As in a request, where the session manager writes its cookie.
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(new MockHttpServletRequest(), new MockHttpServletResponse()));
		// Cast to the implementation to call setEnShare; the finally block turns it off again and
		// clears the request attributes for the tests that follow.
		SessionManager shared = (SessionManager) sessions;
		try {
			LoginResult first = sessions.Login("", "t", "s1", "n", "f", "", "", 0, null);
			shared.setEnShare(true);
			// With sharing on, logging in again with the first token returns the same token and
			// secret rather than a new session.
			LoginResult again = sessions.Login(first.getToken(), "t", "s1", "n", "f", "", "", 0, null);
			assertEquals(0, again.getCode(), again.getMsg());
			assertEquals(first.getToken(), again.getToken());
			assertEquals(first.getSecret(), again.getSecret());
			// Refreshing with true replaces the token: the old one resolves to no user, the new
			// one to s1.
			LoginInfo renewed = sessions.RefreshSession(first.getToken(), true);
			assertNull(sessions.GetUserInfo(first.getToken()));
			assertEquals("s1", sessions.GetUserInfo(renewed.getToken()).getUserId());
		} finally {
			shared.setEnShare(false);
			RequestContextHolder.resetRequestAttributes();
		}
	}

	@Test
	void changePassword() throws Exception {
		String mob = "13900000005";
		mobUser(mob);
		assertEquals(0, auth().SendCodeToMob(mob, 0));
		assertEquals(0, auth().UpdateUserMob(mob, smsCode(mob), "", "", "", "", "old5", 0));
		// The password set through UpdateUserMob lets the mobile itself serve as the login name.
		String token = auth().Login(mob, "old5", "").getToken();
		assertEquals(-39, auth().ChangePassword(token, "wrong", "new5"));
		assertEquals(0, auth().ChangePassword(token, "old5", "new5"));
		assertEquals(0, auth().Login(mob, "new5", "").getCode());
	}

	@Test
	void ownDepartments() throws Exception {
		// In the data the service starts with, admin belongs to exactly one department, node 1.
		Departments ds = auth().GetDepartments(adminToken(), 0);
		assertEquals(1, ds.size());
		assertEquals(1, ds.get(0).getNodeId());
	}

	@Test
	void deviceBinding() throws Exception {
		IDeviceManager devices = client(IDeviceManager.class, "DeviceManager");
		// An empty id makes Register generate one; a user then holds one bound device per type
		// string, and an unbound type fails with -1.
		String pad = devices.Register("", "pad", "平板", "一部", "10.0.0.8", 80, "host-a", "tag-a", "");
		String phone = devices.Register("", "phone", "手机", "一部", "10.0.0.9", 80, "host-b", "tag-b", "");
		String token = mobUser("13900000006").getToken();
		assertEquals(0, auth().BindDevice(token, pad, "pad"));
		assertEquals(0, auth().BindDevice(token, phone, "phone"));
		assertEquals(pad, auth().GetBindDevice(token, "pad").getDevId());
		assertEquals("phone", auth().GetBindDevice(token, "phone").getdevType());
		assertEquals(-1, codeOf(() -> auth().GetBindDevice(token, "watch")));
	}

	@Test
	void mistakesComeBackAsTheCodesChecked() throws Exception {
		// These failures come back as codes in the result, not as thrown errors; -40301 is
		// returned for a ten-digit mobile.
		assertEquals(-22, auth().Login("", "", "").getCode());
		assertEquals(-22, auth().Login("admin", "wrong", "").getCode());
		assertEquals(-22, auth().ValidUser("admin", "wrong").getCode());
		assertEquals(-40006, auth().CodeLogin("no-such-code").getCode());
		assertEquals(-40301, auth().SendCodeToMob("1390000000", 1));
		String mob = "13900000007";
		assertEquals(0, auth().SendCodeToMob(mob, 1));
		// A wrong code and a too-short mobile both give -36, while a well-formed mobile that was
		// never sent a code gives -40004.
		assertEquals(-36, auth().CodeLoginMob(mob, "bad", 1).getCode());
		assertEquals(-36, auth().CodeLoginMob("139", "123456", 1).getCode());
		assertEquals(-40004, auth().CodeLoginMob("13900000008", "123456", 1).getCode());
		assertEquals(-36, auth().ChangePassword(adminToken(), "", "x"));
	}
}
