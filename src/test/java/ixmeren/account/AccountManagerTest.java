/*
 * Exercises the account-management service end to end through HTTP clients, against the shared
 * in-memory database. Each test gets a fresh department under department 1, a department
 * administrator (mgr) and a plain user, all with tag-suffixed accounts so tests never clash. The
 * tests cover user and department CRUD, batch operations with partial failure, binding and
 * extended parameters, the rights of root, department administrator, plain user and missing
 * session, and the error codes returned for bad input. One batch call is posted as a raw form
 * through postForm, because the client will not send that field.
 */
package ixmeren.account;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ixmeren.ServiceTestBase;
import ixmeren.http.FormatType;
import ixmeren.http.HttpRequest;
import ixmeren.http.HttpResponse;
import ixmeren.http.MethodType;
import ixmeren.utils.SysUtils;

/**
 * The administrators' jobs over HTTP: the root administrator makes a department with its own
 * administrator (mgr) and a plain user (plain) in it, for each test.
 */
class AccountManagerTest extends ServiceTestBase {
	/**
	 * Static and combined with a nanoTime suffix so accounts stay unique across tests and test
	 * classes sharing one database.
	 */
	static int seq;

	IAccountManager am;
	String root, mgrToken, plainToken, mgrId, plainId;
	int dept;
	String tag;

	String login(String account, String pwd) throws Exception {
		LoginResult r = client(IAuthorize.class, "Authorize").Login(account, pwd, "");
		assertEquals(0, r.getCode(), account + ": " + r.getMsg());
		return r.getToken();
	}

	@BeforeEach
	void departmentWithAdministratorAndUser() throws Exception {
		am = client(IAccountManager.class, "AccountManager");
		// For example the third test at nanoTime ...41234 uses tag "am3_41234", giving account
		// "mgram3_41234".
		tag = "am" + (++seq) + "_" + System.nanoTime() % 100000;
		root = login("admin", AuthorizeTest.ADMIN_PWD);
		dept = am.AddDepartment(root, 1, 0, "部门" + tag, 1, 0);
		// token, department, nickname (the account), name, password, state
		mgrId = am.CreateUser(root, dept, "mgr" + tag, "经理", "pm", 0).getUniqID();
		plainId = am.CreateUser(root, dept, "plain" + tag, "职员", "pp", 0).getUniqID();
		// Makes mgr the department's administrator; the rights test relies on this.
		assertEquals(0, am.UpdateDepartmentAdmins(root, dept, mgrId, 0));
		mgrToken = login("mgr" + tag, "pm");
		plainToken = login("plain" + tag, "pp");
	}

	@Test
	void createUsers() throws Exception {
		Person p = am.CreateUser(mgrToken, dept, "c1" + tag, "新人", "pc1", 0);
		assertEquals(dept, p.getGroupIds()[0]);
		assertEquals("新人", client(IAuthorize.class, "Authorize").Login("c1" + tag, "pc1", "").getName());
		Person ex = new Person();
		ex.setNickName("c2" + tag);
		ex.setName("新人二");
		ex.setPassword("pc2");
		ex.setGroupIds(new int[] { dept });
		assertFalse(am.CreateUserEx(mgrToken, ex, 0).getUniqID().isEmpty());
		login("c2" + tag, "pc2");
		// Reusing an account name, even by root, fails with code -5.
		assertEquals(-5, codeOf(() -> am.CreateUser(root, dept, "c1" + tag, "重名", "x", 0)));
	}

	@Test
	void readUsers() throws Exception {
		assertEquals("职员", am.GetUser(mgrToken, plainId, 0).getName());
		assertEquals(plainId, am.GetByIds(root, plainId, "", "", "", "", "", "", 0).getUniqID());
		// The account name can stand in for the id: here it is passed in the last position with
		// the others empty.
		assertEquals(plainId, am.GetByIds(root, "", "", "", "", "", "", "plain" + tag).getUniqID());
		UserIndexs list = am.GetUserList(root, "", "", "", 0, 100, 0);
		// At least root, mgr and plain exist; other tests add more, hence no exact count.
		assertTrue(list.size() >= 3);
		assertEquals(1, am.GetUserList(root, "mgr" + tag, "", "", 0, 10, 1).size());
		assertEquals(2, am.GetUserListByIds(root, mgrId + "," + plainId).size());
		assertEquals("plain" + tag, am.GetUserListByIds(root, plainId, 0).get(0).getNickName());
	}

	@Test
	void changeUsers() throws Exception {
		Person p = am.GetUser(root, plainId, 0);
		p.setName("改名");
		p.setEMail(tag + "@x.cn");
		assertEquals(0, am.UpdateUser(mgrToken, plainId, p, 0));
		assertEquals(tag + "@x.cn", am.GetUser(root, plainId, 2).getEMail());
		assertEquals(0, am.SetUserPassword(mgrToken, plainId, "newpp"));
		login("plain" + tag, "newpp");
		assertEquals(0, am.DeleteUser(mgrToken, plainId));
		// A deleted user reads back as null rather than as an error.
		assertNull(am.GetUser(root, plainId, 0));
		String a = am.CreateUser(root, dept, "d1" + tag, "删一", "x", 0).getUniqID();
		String b = am.CreateUser(root, dept, "d2" + tag, "删二", "x", 0).getUniqID();
		String c = am.CreateUser(root, dept, "d3" + tag, "删三", "x", 0).getUniqID();
		assertEquals(0, am.DeleteUser(root, a, 0));
		assertEquals(0, am.BatchDeleteUser(mgrToken, b).getCode());
		// The unknown id makes the batch report -1, yet the test expects the valid user c to be
		// deleted anyway, as the final count shows.
		UpdateResult r = am.BatchDeleteUser(mgrToken, c + ",no-such-user", 0);
		assertEquals(-1, r.getCode());
		assertEquals(1, r.getUsers().size());
		// All three deletion paths, by root, single batch and mixed batch, removed their users.
		assertEquals(0, am.GetUserListByIds(root, a + "," + b + "," + c).size());
	}

	@Test
	void identitiesAndExtParams() throws Exception {
		// token, user, mob, wx, qq, wb, email, option
		assertEquals(0, am.Bind(mgrToken, plainId, "13700000000", "", "qq" + tag, "", "", 0));
		// Detail level 2 is used to read back the bound QQ, as with the e-mail above.
		assertEquals("qq" + tag, am.GetUser(root, plainId, 2).getQQ());
		assertEquals(0, am.UpdateExtParm(mgrToken, plainId, "color", "红"));
		assertEquals(0, am.UpdateExtParm(mgrToken, plainId, "size", "9"));
		// A missing extended parameter reads as an empty string, not null.
		assertEquals("红", am.GetExtParm(mgrToken, plainId, "color"));
		assertEquals("", am.GetExtParm(mgrToken, plainId, "none"));
	}

	@Test
	void departmentTree() throws Exception {
		int sub = am.AddDepartment(mgrToken, dept, 0, "小组" + tag, 2, 0);
		int sub2 = am.AddDepartment(mgrToken, dept, 0, "二组" + tag, 1, 0);
		assertEquals(0, am.UpdateDepartment(mgrToken, sub, "一组" + tag, 0, 3, 0));
		Department d = am.GetDepartment(mgrToken, dept, 1);
		assertEquals(2, d.getChilds().size());
		// The test expects sub2, created with 1 in that position, to come before sub, updated to
		// 3.
		assertEquals(sub2, d.getChilds().get(0).getNodeId());
		assertEquals("一组" + tag, d.getChilds().get(1).getName());
		// With 0 as the last argument no children are returned.
		assertEquals(0, am.GetDepartment(mgrToken, dept, 0).getChilds().size());
		assertEquals(mgrId, am.GetDepartmentAdmins(mgrToken, dept, 0));
		// With option 1 the administrators above the sub-department are listed too, root's "admin"
		// first.
		assertEquals("admin," + mgrId, am.GetDepartmentAdmins(mgrToken, sub, 1));
		assertEquals(0, am.DeleteDepartment(mgrToken, sub2));
		assertEquals(0, am.DeleteDepartment(mgrToken, sub, 0));
		assertEquals(0, am.GetDepartment(mgrToken, dept, 1).getChilds().size());
	}

	@Test
	void membership() throws Exception {
		int other = am.AddDepartment(root, 1, 0, "其他" + tag, 1, 0);
		String loner = am.CreateUser(root, other, "lone" + tag, "独行", "x", 0).getUniqID();
		assertEquals(2, am.GetDepartmentUsers(mgrToken, dept, 0, 10).size());
		// Starting at 1 skips one of the two members.
		assertEquals(1, am.GetDepartmentUsers(mgrToken, dept, 1, 10, 0).size());
		// users is an encoded field, which the client refuses to send: posted as a form.
		Persons users = new Persons();
		users.addNew().setUniqID(loner);
		Person fresh = users.addNew();
		fresh.setUniqID("fresh" + tag);
		fresh.setNickName("fresh" + tag);
		fresh.setPassword("pf");
		Person taken = users.addNew(); // a new user whose account is taken: the others are still done
		taken.setUniqID("taken" + tag);
		taken.setNickName("plain" + tag);
		UpdateResult r = postForm("BatchAddDepartmentUser", "token=" + enc(root) + "&departmentId=" + dept + "&users="
				+ enc(users.getXmlText()) + "&parentOption=1");
		// The taken account makes the batch report failure, while the test expects loner and fresh
		// to be added regardless: 2 + 2 = 4 members.
		assertEquals(-1, r.getCode());
		assertEquals("用户已存在!", r.getMsg());
		assertEquals(4, am.GetDepartmentUsers(mgrToken, dept, 0, 10).size());
		login("fresh" + tag, "pf");
		Departments ds = am.GetUserDepartments(root, loner, 0);
		assertEquals(3, ds.size()); // root, dept and other, root listed once
		// Removing loner from dept leaves it in root and other only, as the checks after show.
		assertEquals(1, am.BatchRemoveDepartmentUser(mgrToken, dept, loner, 0));
		assertEquals(3, am.GetDepartmentUsers(mgrToken, dept, 0, 10).size());
		assertEquals(2, am.GetUserDepartments(root, loner, 0).size());
	}

	@Test
	void rightsOfRootDepartmentAdministratorAndOthers() throws Exception {
		int other = am.AddDepartment(root, 1, 0, "别部" + tag, 1, 0);
		String outsider = am.CreateUser(root, other, "out" + tag, "外人", "x", 0).getUniqID();
		// the department administrator: its own department and users only
		assertNotNull(am.GetUser(mgrToken, plainId, 0));
		// -4 is the no-rights code: other departments, their users, the root department and the
		// full user list are all outside mgr's reach.
		assertEquals(-4, codeOf(() -> am.GetUser(mgrToken, outsider, 0)));
		assertEquals(-4, codeOf(() -> am.GetDepartment(mgrToken, other, 0)));
		assertEquals(-4, codeOf(() -> am.CreateUser(mgrToken, 1, "x" + tag, "x", "x", 0)));
		assertEquals(-4, codeOf(() -> am.GetUserList(mgrToken, "", "", "", 0, 10, 0)));
		// Batch deletion reports refusal in its result instead of throwing.
		UpdateResult refused = am.BatchDeleteUser(mgrToken, outsider);
		assertEquals(-1, refused.getCode());
		assertEquals("没管理权限", refused.getMsg());
		// a plain user: nothing
		assertEquals(-4, codeOf(() -> am.GetUser(plainToken, mgrId, 0)));
		assertEquals(-4, codeOf(() -> am.AddDepartment(plainToken, dept, 0, "y", 0, 0)));
		// no session
		assertEquals(-3, codeOf(() -> am.GetDepartment("no-such-token", dept, 0)));
		// the root administrator: everything, and the outsider is still there
		assertNotNull(am.GetUser(root, outsider, 0));
	}

	@Test
	void mistakesComeBackAsTheCodesChecked() throws Exception {
		// -36 answers an empty user id, for reads and writes alike.
		assertEquals(-36, codeOf(() -> am.GetUser(root, "", 0)));
		assertEquals(-36, codeOf(() -> am.SetUserPassword(root, "", "x")));
		// -47 answers a parent department that does not exist.
		assertEquals(-47, codeOf(() -> am.AddDepartment(root, 99999, 0, "z", 0, 0)));
		// Returned, not thrown: the department still has users and option 0 refuses to remove it.
		assertEquals(-41001, am.DeleteDepartment(root, dept, 0));
		int sub = am.AddDepartment(root, dept, 0, "子" + tag, 0, 0);
		// Option 1 gets past the users but a sub-department gives -48; once it is gone the same
		// call succeeds.
		assertEquals(-48, codeOf(() -> am.DeleteDepartment(root, dept, 1)));
		assertEquals(0, am.DeleteDepartment(root, sub, 0));
		assertEquals(0, am.DeleteDepartment(root, dept, 1));
	}

	static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	/**
	 * Posts a raw form to the action URL and parses the Xml reply into UpdateResult, bypassing the
	 * client proxy.
	 */
	UpdateResult postForm(String action, String form) throws Exception {
		HttpRequest req = new HttpRequest(url("AccountManager") + "/" + action);
		req.setMethod(MethodType.POST);
		req.setHttpContent(form.getBytes(StandardCharsets.UTF_8), "UTF-8", FormatType.FORM);
		HttpResponse resp = HttpResponse.getResponse(req);
		return SysUtils.GetServiceResult(UpdateResult.class, new String(resp.getHttpContent(), StandardCharsets.UTF_8));
	}
}
