/*
 * Calls the IOrgManager bean directly to insert, read, update, query and delete organizations and
 * to keep extra named parameters per organization. org() builds an Organization from id, name and
 * city with an org code of C- followed by the id, which the org-code queries match on. Ids, cities
 * and provinces differ between tests, so each query finds only the rows its own test inserted.
 */
package ixmeren.account;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import ixmeren.ServiceTestBase;

/** The jobs of IOrgManager, called on the bean as the other services call them. */
class OrgManagerTest extends ServiceTestBase {
	@Autowired
	IOrgManager orgs;

	Organization org(String id, String name, String city) {
		Organization o = new Organization();
		o.setUniqID(id);
		o.setOrgCode("C-" + id);
		o.setName(name);
		o.setCity(city);
		return o;
	}

	@Test
	void insertAndGetDetail() throws Exception {
		Organization a = org("org-a", "甲公司", "杭州");
		a.setGroupIds(new int[] { 1, 5 });
		// insert returns the very object it was given; a clone of org-b is inserted to show a copy
		// is accepted as well.
		assertSame(a, orgs.insert(a));
		orgs.insert((Organization) org("org-b", "乙公司", "宁波").clone());
		Organization got = orgs.getDetail("org-a", 0);
		assertEquals("甲公司", got.getName());
		assertEquals("C-org-a", got.getOrgCode());
		assertArrayEquals(new int[] { 1, 5 }, got.getGroupIds());
		assertEquals("乙公司", orgs.getDetail("org-b", 0).getName());
		// An unknown id gives null rather than an error.
		assertNull(orgs.getDetail("org-none", 0));
	}

	@Test
	void update() throws Exception {
		orgs.insert(org("org-u", "旧名", "温州"));
		orgs.insert(org("org-v", "别家", "温州"));
		// update keys on its first argument and ignores the id inside the new Organization; it
		// returns the rows changed, 1 here and 0 for org-none.
		assertEquals(1, orgs.update("org-u", org("ignored", "新名", "台州"), 0));
		assertEquals("新名", orgs.getDetail("org-u", 0).getName());
		assertEquals("台州", orgs.getDetail("org-u", 0).getCity());
		assertEquals("别家", orgs.getDetail("org-v", 0).getName());
		assertEquals(0, orgs.update("org-none", org("", "无", ""), 0));
	}

	@Test
	void queryCountAndList() throws Exception {
		orgs.insert(org("org-q1", "丙公司", "嘉兴"));
		orgs.insert(org("org-q2", "丁公司", "嘉兴"));
		orgs.insert(org("org-q3", "戊公司", "湖州"));
		Organization f = new Organization();
		f.setCity("嘉兴");
		// Fields set on the Organization act as filters, so city 嘉兴 matches q1 and q2.
		OrganizationQueryPara para = new OrganizationQueryPara(f);
		assertEquals(2, orgs.queryCount(para));
		Organizations list = orgs.queryList(para, 0, 10, 0);
		assertEquals(2, list.size());
		assertEquals("org-q1", list.get(0).getUniqID());
		assertEquals("org-q2", list.get(1).getUniqID());
		// Start 1 skips q1, leaving q2 first.
		assertEquals("org-q2", orgs.queryList(para, 1, 10, 0).get(0).getUniqID());
	}

	@Test
	void queryReadsEveryKeyAndTheOrder() throws Exception {
		Organization a = org("org-p1", "浙一", "杭州"), b = org("org-p2", "浙二", "宁波"), c = org("org-p3", "沪一", "上海");
		a.setProvince("浙江");
		b.setProvince("浙江");
		c.setProvince("上海");
		for (Organization o : new Organization[] { a, b, c }) orgs.insert(o);
		Organization f = new Organization();
		f.setProvince("浙江");
		// Ordering by city with true is ascending here, giving org-p2 before org-p1.
		OrganizationQueryPara para = new OrganizationQueryPara(f, OrganizationQueryPara.OrderAttr_City, true);
		assertEquals(2, orgs.queryCount(para));
		Organizations list = orgs.queryList(para, 0, 10, 0);
		assertEquals("org-p2", list.get(0).getUniqID()); // 宁波 before 杭州
		assertEquals("org-p1", list.get(1).getUniqID());
		OrganizationQueryPara some = new OrganizationQueryPara();
		// Any of the listed codes matches, and ordering by org code with false puts p3 before p1;
		// called with no codes, the filter matches nothing, so the count is 0.
		some.setParamByOrgCode_Enum("C-org-p1", "C-org-p3");
		some.addOrderBy(OrganizationQueryPara.OrderAttr_OrgCode, false);
		list = orgs.queryList(some, 0, 10, 0);
		assertEquals(2, list.size());
		assertEquals("org-p3", list.get(0).getUniqID());
		some.setParamByOrgCode_Enum();
		assertEquals(0, orgs.queryCount(some));
	}

	@Test
	void delete() throws Exception {
		orgs.insert(org("org-d1", "己公司", "金华"));
		orgs.insert(org("org-d2", "庚公司", "金华"));
		orgs.delete("org-d1");
		assertNull(orgs.getDetail("org-d1", 0));
		assertNotNull(orgs.getDetail("org-d2", 0));
	}

	@Test
	void extParm() throws Exception {
		orgs.insert(org("org-e1", "辛公司", "丽水"));
		orgs.insert(org("org-e2", "壬公司", "丽水"));
		// A key never set reads as an empty string, values are kept per organization, and updating
		// an unknown organization returns -1.
		assertEquals("", orgs.getExtParm("org-e1", "color"));
		assertEquals(0, orgs.updateExtParm("org-e1", "color", "red"));
		assertEquals(0, orgs.updateExtParm("org-e1", "size", "9"));
		assertEquals("red", orgs.getExtParm("org-e1", "color"));
		assertEquals("9", orgs.getExtParm("org-e1", "size"));
		assertEquals("", orgs.getExtParm("org-e2", "color"));
		assertEquals(-1, orgs.updateExtParm("org-none", "color", "red"));
	}
}
