/*
 * Checks the DeviceManager service over HTTP: Register chooses or reuses ids, Info and ReportState
 * read and change one device, GetList pages devices newest first, and UnRegister removes one.
 * Register, Info and ReportState take no session, while GetList and UnRegister take the admin
 * token from token() and answer -3 for an unknown session.
 */
package ixmeren.account;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import ixmeren.ServiceTestBase;
import ixmeren.common.IPSFNetException;

/** The jobs of the published DeviceManager service, called over HTTP as a user calls them. */
class DeviceManagerTest extends ServiceTestBase {

	IDeviceManager devices() {
		return client(IDeviceManager.class, "DeviceManager");
	}

	/**
	 * Logs in as admin on the Authorize service with the shared password from AuthorizeTest.
	 */
	String token() throws Exception {
		return client(IAuthorize.class, "Authorize").Login("admin", AuthorizeTest.ADMIN_PWD, "").getToken();
	}

	@Test
	void registerGivesIdsByItsRules() throws Exception {
		// A given id is trimmed and kept as the device id.
		assertEquals("dev-fixed", devices().Register(" dev-fixed ", "cam", "门口", "二部", "10.0.1.1", 554, "host-r", "tag-r", "m"));
		// An empty id gets a generated id of 12 hex digits; null gets one too, a different one
		// here, where host and tag differ.
		String made = devices().Register("", "cam", "走廊", "二部", "10.0.1.2", 554, "host-s", "tag-s", "");
		assertTrue(made.matches("[0-9a-fA-F]{12}"), made);
		String other = devices().Register(null, "cam", "楼梯", "二部", "10.0.1.3", 554, "host-s", "tag-t", "");
		assertNotEquals(made, other);
		// Registering again with an empty id and the same host and tag returns the earlier id and
		// overwrites name, IP and memo.
		assertEquals(made, devices().Register("", "cam", "走廊2", "二部", "10.0.1.4", 554, "host-s", "tag-s", "again"));
		DeviceInfo again = devices().Info(made);
		assertEquals("走廊2", again.getName());
		assertEquals("10.0.1.4", again.getIP());
		assertEquals("again", again.getMemo());
		// Registering a fixed id again updates its IP.
		assertEquals("dev-fixed", devices().Register("dev-fixed", "cam", "门口", "二部", "127.0.0.1", 554, "host-r", "tag-r", "m"));
		assertEquals("127.0.0.1", devices().Info("dev-fixed").getIP());
	}

	@Test
	void info() throws Exception {
		String id = devices().Register("", "printer", "打印机", "三部", "10.0.2.1", 9100, "host-i", "tag-i", "备注");
		DeviceInfo d = devices().Info(id);
		assertEquals(id, d.getDevId());
		assertEquals("printer", d.getdevType());
		assertEquals("打印机", d.getName());
		assertEquals("三部", d.getUnit());
		assertEquals(9100, d.getPort());
		assertEquals("host-i", d.getHostName());
		assertEquals("tag-i", d.getHostTag());
		assertEquals("备注", d.getMemo());
		// Info on an unknown id throws rather than returning a code.
		IPSFNetException e = assertThrows(IPSFNetException.class, () -> devices().Info("no-such-device"));
		assertEquals(-1, e.getCode());
		assertTrue(e.getMessage().contains("设备未注册"), e.getMessage());
	}

	@Test
	void reportState() throws Exception {
		String a = devices().Register("", "sensor", "甲", "四部", "10.0.3.1", 1, "host-p", "tag-p", "");
		String b = devices().Register("", "sensor", "乙", "四部", "10.0.3.2", 1, "host-q", "tag-q", "");
		assertEquals(0, devices().ReportState(a, "online"));
		assertEquals(0, devices().ReportState(b, "offline"));
		assertEquals("online", devices().Info(a).getState());
		assertEquals("offline", devices().Info(b).getState());
		// Unlike Info, ReportState returns -1 for an unknown id instead of throwing.
		assertEquals(-1, devices().ReportState("no-such-device", "online"));
	}

	@Test
	void getListNewestFirst() throws Exception {
		// The pauses give the two devices distinct registration times, later than any device
		// registered before, so the newest-first order is fixed.
		Thread.sleep(20);
		String first = devices().Register("", "tv", "一号", "五部", "10.0.4.1", 1, "host-l", "tag-1", "");
		Thread.sleep(20);
		String second = devices().Register("", "tv", "二号", "五部", "10.0.4.2", 1, "host-l", "tag-2", "");
		assertEquals(-3, codeOf(() -> devices().GetList("no-session", 0, 2, 0)));
		DeviceInfos list = devices().GetList(token(), 0, 2, 0);
		assertEquals(2, list.size());
		assertEquals(second, list.get(0).getDevId());
		assertEquals(first, list.get(1).getDevId());
		// Start 1 with count 1 lands on the second newest, first.
		assertEquals(first, devices().GetList(token(), 1, 1, 0).get(0).getDevId());
	}

	@Test
	void unRegister() throws Exception {
		String a = devices().Register("", "lock", "门锁", "六部", "10.0.5.1", 1, "host-u", "tag-u", "");
		String b = devices().Register("", "lock", "门锁2", "六部", "10.0.5.2", 1, "host-v", "tag-v", "");
		// The session is checked first; after removal Info fails with -1, while the other device
		// remains.
		assertEquals(-3, codeOf(() -> devices().UnRegister("no-session", a)));
		assertEquals(0, devices().UnRegister(token(), a));
		assertEquals(-1, codeOf(() -> devices().Info(a)));
		assertEquals(b, devices().Info(b).getDevId());
	}
}
