/*
 * Calls published services through the client proxies of ServiceTestBase. It checks that each
 * named service answers GetVersion, that TestEcho's overloads are told apart by how many
 * parameters arrive, and that failing calls end in numeric codes. EchoService implements IEcho and
 * so serves TestEcho.
 */
package ixmeren.web;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import ixmeren.ServiceTestBase;
import ixmeren.account.IAccountManager;
import ixmeren.account.IAuthorize;
import ixmeren.account.IDepartmentManager;
import ixmeren.account.IDeviceManager;
import ixmeren.misc.IHolidayMan;
import ixmeren.service.IApplication;
import ixmeren.service.PublishMethod;
import ixmeren.service.PublishName;

class ServiceMsgProcesserTest extends ServiceTestBase {

	/**
	 * The two Echo methods differ only in their parameter count. EchoService answers "1:" plus the
	 * text, or the count, a colon and the text repeated that many times.
	 */
	@PublishName("TestEcho")
	public interface IEcho {
		@PublishMethod
		String Echo(String text);

		@PublishMethod
		String Echo(String text, int times);
	}

	/** Published under a name nothing serves. */
	@PublishName("NoSuchService")
	public interface INoService extends IApplication {
	}

	/** The Authorize service asked for an action it does not publish. */
	@PublishName("Authorize")
	public interface INoAction {
		/**
		 * Authorize is a real service, but it publishes no NoSuchAction, which is what gives the
		 * -24 asserted below.
		 */
		@PublishMethod
		String NoSuchAction(String token);
	}

	@Test
	void everyServiceAnswersGetVersion() {
		assertEquals("1.0.0.0", client(IAuthorize.class, "Authorize").GetVersion());
		assertEquals("1.0.0.0", client(IAccountManager.class, "AccountManager").GetVersion());
		assertEquals("1.0.0.0", client(IDeviceManager.class, "DeviceManager").GetVersion());
		assertEquals("1.0.0.0", client(IDepartmentManager.class, "DepartmentManagerService").GetVersion());
		assertEquals("1.0.0.0", client(IHolidayMan.class, "HolidayMan").GetVersion());
	}

	@Test
	void overloadIsChosenByTheParametersThatArrive() {
		IEcho echo = client(IEcho.class, "TestEcho");
		// The text mixes a multi-byte character, a space and the signs & = +, all of which must
		// come back unchanged after the "1:" prefix.
		assertEquals("1:中 &=+", echo.Echo("中 &=+"));
		// "ab" repeated twice gives "abab", and the prefix is the count 2.
		assertEquals("2:abab", echo.Echo("ab", 2));
	}

	@Test
	void failuresComeBackAsCodes() {
		// A name with no service behind it yields -49. A known service asked for an unpublished
		// action yields -24. A negative count makes EchoService throw IllegalArgumentException.
		assertEquals(-49, codeOf(() -> client(INoService.class, "NoSuchService").GetVersion()));
		assertEquals(-24, codeOf(() -> client(INoAction.class, "Authorize").NoSuchAction("t")));
		// An exception inside the service is answered with -1.
		assertEquals(-1, codeOf(() -> client(IEcho.class, "TestEcho").Echo("a", -1)));
	}
}
