package ixmeren;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.UndeclaredThrowableException;

import org.junit.jupiter.api.function.Executable;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;

import ixmeren.client.HttpClientProxy;
import ixmeren.common.IPSFNetException;

/**
 * The running program on a random port with an in-memory database. Every test class that needs the
 * program extends this, so all of them share one context (SpringUtil keeps the first one).
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
		"spring.datasource.url=jdbc:h2:mem:security;DB_CLOSE_DELAY=-1", "sms.file=target/sms.log" })
public abstract class ServiceTestBase {
	@LocalServerPort
	protected int port;

	protected String url(String service) {
		return "http://localhost:" + port + "/svc/" + service;
	}

	/** A client of the published service, as a user makes one. */
	protected <T> T client(Class<T> itf, String service) {
		return HttpClientProxy.createHttpClient(itf, url(service));
	}

	/** The code of the IPSFNetException the call throws, also when the interface does not declare it. */
	protected static int codeOf(Executable call) {
		Throwable ex = assertThrows(Throwable.class, call);
		if (ex instanceof UndeclaredThrowableException) ex = ex.getCause();
		return ((IPSFNetException) ex).getCode();
	}
}
