package ixmeren.client;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

import ixmeren.ServiceTestBase;
import ixmeren.misc.Holidays;
import ixmeren.misc.IHolidayMan;
import ixmeren.service.PublishMethod;
import ixmeren.service.PublishName;
import ixmeren.utils.SpringUtil;
import ixmeren.web.IMsgProcesser;

/** The client forms against the running HolidayMan, with its replies in Xml and in Json. */
class ServiceClientTest extends ServiceTestBase {
	/** HolidayMan asked for an action it does not publish. */
	@PublishName("HolidayMan")
	public interface INoAction {
		@PublishMethod
		String NoSuchAction(int year);
	}

	/** A hand-written client; its auther counts the requests it is handed. */
	static class HolidayClient extends AppServiceHttpClient {
		int authed;

		HolidayClient(String url, String format) {
			super(url);
			setFormat(format);
			setApiAuther(req -> authed++);
		}

		<T> T call(Class<T> clazz, String act, Object... nameValues) throws Exception {
			HashMap<String, String> pars = new HashMap<>();
			for (int i = 0; i < nameValues.length; i += 2) {
				pars.put((String) nameValues[i], GetParameterString(nameValues[i + 1]));
			}
			return GetHttpResponse(clazz, act, pars);
		}

		String rawVersion() throws Exception {
			return new String(GetHttpResponseBytesPost("GetVersion", new HashMap<>()), StandardCharsets.UTF_8);
		}
	}

	/** Switches the dispatcher that serves, found as HttpHandler finds it (SpringUtil keeps the first context). */
	private static void replyIn(DataFormat format) {
		ReflectionTestUtils.setField(SpringUtil.getBean(IMsgProcesser.class), "format", format);
	}

	@AfterEach
	void replyXml() {
		replyIn(DataFormat.Xml);
	}

	@Test
	void beanProxyInJson() throws Exception {
		replyIn(DataFormat.Json);
		HttpClientBean bean = new HttpClientBean(IHolidayMan.class.getName());
		bean.setUrl(url("HolidayMan"));
		IHolidayMan svc = (IHolidayMan) bean.getObject();
		((IApplicationHttpClient) svc).setFormat("Json");
		assertEquals("春节", svc.GetHolidays(2026).get(1).getLable());
		assertEquals(LocalDate.of(2026, 2, 24), svc.NextWorkday(LocalDate.of(2026, 2, 14), 1));
		INoAction no = HttpClientProxy.createHttpClient(INoAction.class, url("HolidayMan"), 0, null, "Json");
		assertEquals(-24, codeOf(() -> no.NoSuchAction(2026)));
	}

	@Test
	void proxyAnswersTheObjectMethods() {
		IHolidayMan a = HttpClientProxy.createHttpClient(IHolidayMan.class, url("HolidayMan"));
		IHolidayMan b = HttpClientProxy.createHttpClient(IHolidayMan.class, url("HolidayMan"));
		assertTrue(a.equals(a));
		assertEquals(2, java.util.Set.of(a, b).size());
		assertNotNull(a.toString());
	}

	/** POST then GET, an unknown action, and the raw bytes, all through the {%} form of the URL. */
	private static void holidayClient(HolidayClient c, String rawVersion) throws Exception {
		assertEquals(LocalDate.of(2026, 2, 24),
				c.call(LocalDate.class, "NextWorkday", "startdate", LocalDate.of(2026, 2, 14), "days", 1));
		c.setVerb("GET");
		assertEquals("春节", c.call(Holidays.class, "GetHolidays", "year", 2026).get(1).getLable());
		assertEquals(-24, codeOf(() -> c.call(String.class, "NoSuchAction")));
		assertEquals(rawVersion, c.rawVersion());
		assertEquals(4, c.authed);
	}

	@Test
	void appServiceClientInXml() throws Exception {
		holidayClient(new HolidayClient(url("HolidayMan") + "/{%}", "Xml"), "1.0.0.0");
		// A path outside /svc is answered 404: that page is an error, not the bytes asked for.
		assertThrows(IOException.class, () -> new HolidayClient("http://localhost:" + port + "/no", "Xml").rawVersion());
	}

	@Test
	void appServiceClientInJson() throws Exception {
		replyIn(DataFormat.Json);
		holidayClient(new HolidayClient(url("HolidayMan") + "/{%}", "Json"), "\"1.0.0.0\"");
	}
}
