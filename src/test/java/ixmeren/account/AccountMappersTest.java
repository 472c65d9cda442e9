/*
 * Checks the managers and DAOs directly as injected beans rather than through HTTP. People,
 * devices and departments are inserted with distinct prefixes, then queried with single-value,
 * enum and range keys, with sort order, to show that combined keys narrow results together. Role
 * and resource batches are checked through their returned counts and the lists by role or
 * resource, including option 2. Department org ids, extended parameters, identity unbinding and
 * the parent walk of checkIncludeNode are covered as well.
 */
package ixmeren.account;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import ixmeren.ServiceTestBase;
import ixmeren.account.dao.IDepartmentDao;
import ixmeren.account.dao.IDeviceInfoDao;

/** The query keys, roles and resources of people, devices and departments, on the program's beans. */
class AccountMappersTest extends ServiceTestBase {
	/**
	 * Injected from the shared context, so data persists across tests and every name is prefixed
	 * to keep counts exact.
	 */
	@Autowired
	IPersonManager persons;
	@Autowired
	IDeviceInfoDao deviceDao;
	@Autowired
	IDepartmentDao departmentDao;
	@Autowired
	IDepartmentManager departments;

	/**
	 * Inserts and returns the stored person, whose UniqID is used in later assertions.
	 */
	Person person(String nick, String province, String city, String zip) throws Exception {
		Person p = new Person();
		p.setNickName(nick);
		p.setProvince(province);
		p.setCity(city);
		p.setZip(zip);
		return persons.Insert(p);
	}

	@Test
	void peopleDevicesAndDepartmentsAreFilteredByEveryKey() throws Exception {
		Person a = person("mq-a", "甘肃", "兰州", "730000"), b = person("mq-b", "甘肃", "天水", "741000");
		person("mq-c", "青海", "西宁", "810000");
		Person f = new Person();
		f.setProvince("甘肃");
		// Ordered by zip with false, which the test expects to be descending: b's 741000 before
		// a's 730000.
		PersonQueryPara para = new PersonQueryPara(f, PersonQueryPara.OrderAttr_Zip, false);
		assertEquals(2, persons.QueryCount(para));
		Persons list = persons.QueryList(para, 0, 10, 0);
		assertEquals(b.getUniqID(), list.get(0).getUniqID());
		assertEquals(a.getUniqID(), list.get(1).getUniqID());
		PersonQueryPara cities = new PersonQueryPara();
		// Enum keys on different fields combine: cities {兰州, 西宁} and nicknames {mq-a, mq-b}
		// together match only a.
		cities.setParamByCity_Enum("兰州", "西宁");
		cities.setParamByNickName_Enum("mq-a", "mq-b");
		assertEquals(a.getUniqID(), persons.QueryList(cities, 0, 10, 0).get(0).getUniqID());
		assertEquals(1, persons.QueryCount(cities));

		for (int i = 1; i <= 3; i++) {
			DeviceInfo d = new DeviceInfo();
			d.setDevId("mq-dev" + i);
			d.setUnitId("mq-unit");
			d.setIP("10.9.0." + i);
			// Report times are 1,000,000, 2,000,000 and 3,000,000 ms.
			d.setReportTime(new Date(1_000_000L * i));
			deviceDao.insert(d);
		}
		DeviceInfoQueryPara dp = new DeviceInfoQueryPara();
		dp.setParamByUnitId("mq-unit");
		// The range 1,500,000 to 3,000,000 includes dev2 and dev3, so the upper bound is
		// inclusive.
		dp.setParamByReportTime_Range(new Date(1_500_000L), new Date(3_000_000L));
		assertEquals(2, deviceDao.queryList(dp, 0, 10).size());
		// Adding IPs .1 and .3 to the same query leaves only dev3.
		dp.setParamByIP_Enum("10.9.0.1", "10.9.0.3");
		assertEquals("mq-dev3", deviceDao.queryList(dp, 0, 10).get(0).getDevId());

		int d1 = departments.add(1, 0, "mq-部一", "", 0, 0), d2 = departments.add(1, 0, "mq-部二", "", 0, 0);
		departments.updateOrgId(d1, "mq-org1");
		departments.updateOrgId(d2, "mq-org2");
		DepartmentQueryPara orgsOf = new DepartmentQueryPara();
		// The unmatched value adds nothing; only d2 qualifies.
		orgsOf.setParamByOrgId_Enum("mq-org2", "mq-none");
		assertEquals(d2, departmentDao.queryList(orgsOf, 0, 10).get(0).getNodeId());
		assertEquals(1, departmentDao.queryCount(orgsOf));
	}

	@Test
	void rolesAndResourcesOfPeople() throws Exception {
		String a = person("mr-a", "", "", "").getUniqID(), b = person("mr-b", "", "", "").getUniqID();
		assertEquals(2, persons.BatchAddRole(a + "," + b, 7, 0));
		assertEquals(1, persons.BatchAddRole(a, 8, 0));
		// Adding a role the user already has counts 0.
		assertEquals(0, persons.BatchAddRole(a, 7, 0));
		assertEquals(1, persons.BatchRemoveRole(b, 7, 0));
		assertEquals(1, persons.QueryListByRoleId(7, 0, 10, 0).size());
		assertEquals(a, persons.QueryListByRoleId(8, 0, 10, 0).get(0).getUniqID());
		// With option 2 the test expects a to lose role 7, so b's removal earlier leaves role 7
		// with nobody.
		persons.BatchAddRole(a, 9, 2);
		assertEquals(0, persons.QueryListByRoleId(7, 0, 10, 0).size());

		assertEquals(2, persons.BatchAddRes(a + "," + b, 17, 0));
		// The same option on resources leaves b with 18 and without 17, so only a holds 17 here.
		persons.BatchAddRes(b, 18, 2);
		assertEquals(a, persons.QueryListByResId(17, 0, 10, 0).get(0).getUniqID());
		assertEquals(1, persons.BatchRemoveRes(a, 17, 0));
		assertEquals(0, persons.QueryListByResId(17, 0, 10, 0).size());
		assertEquals(b, persons.QueryListByResId(18, 0, 10, 0).get(0).getUniqID());
	}

	@Test
	void updateOrgIdKeepsExtParams() throws Exception {
		int d = departments.add(1, 0, "mx-部", "", 0, 0);
		departments.updateExtParam(d, "floor", "3");
		// Changing the org id returns 0 and must leave the extended parameters in place.
		assertEquals(0, departments.updateOrgId(d, "org-a"));
		assertEquals("3", departments.getExtParam(d, "floor"));
	}

	@Test
	void removeBind() throws Exception {
		Person p = new Person();
		p.setNickName("rb");
		p.setWeiChat("wx-rb");
		p.setQQ("qq-rb");
		persons.Insert(p);
		// Option 1 removes the WeChat binding only; QQ survives, and an unknown user gives -1.
		assertEquals(1, persons.RemoveBind("", p.getUniqID(), 1));
		assertNull(persons.GetDetail(p.getUniqID(), 2).getWeiChat());
		assertEquals("qq-rb", persons.GetDetail(p.getUniqID(), 2).getQQ());
		assertEquals(-1, persons.RemoveBind("", "no-such-user", 1));
	}

	@Test
	void includeNodeWalksUpTheParents() throws Exception {
		int a = departments.add(1, 0, "mi-部", "", 0, 0), b = departments.add(a, 0, "mi-组", "", 0, 0);
		int c = departments.add(b, 0, "mi-班", "", 0, 0);
		// c sits under b under a: with true the check walks up the parents and finds a; with false
		// it does not, and a nonexistent node matches nothing.
		assertTrue(departments.checkIncludeNode(new int[] { a }, c, true));
		assertFalse(departments.checkIncludeNode(new int[] { a }, c, false));
		assertFalse(departments.checkIncludeNode(new int[] { -5 }, c, true));
	}
}
