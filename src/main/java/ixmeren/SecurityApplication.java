package ixmeren;

import org.springframework.boot.SpringApplication;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.ServletRegistrationBean;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.context.annotation.Bean;
import org.springframework.context.ApplicationContextInitializer;
import org.springframework.context.ConfigurableApplicationContext;

import ixmeren.misc.HolidayMan;
import ixmeren.utils.SpringUtil;
import ixmeren.web.HttpHandlerServlet;

/**
 * 程序入口：建立 Spring 上下文。
 * As the initializer named in META-INF/spring.factories it hands the context to SpringUtil before
 * any bean is created, since Authorize's constructor looks beans up through it.
 */
@SpringBootApplication
@EnableCaching
public class SecurityApplication implements ApplicationContextInitializer<ConfigurableApplicationContext> {

	@Override
	public void initialize(ConfigurableApplicationContext ctx) {
		new SpringUtil().setApplicationContext(ctx);
	}

	/** Published services are served under /svc/&lt;PublishName&gt;/&lt;Action&gt;. */
	@Bean
	public ServletRegistrationBean<HttpHandlerServlet> svcServlet() {
		return new ServletRegistrationBean<>(new HttpHandlerServlet(), "/svc/*");
	}

	/** Holiday&lt;year&gt;.xml files under holiday.root; holiday.url names a remote HolidayMan. */
	@Bean("HolidayMan")
	public HolidayMan holidayMan(@Value("${holiday.root}") String root, @Value("${holiday.url:}") String url,
			@Value("${holiday.use-default:true}") boolean useDefault) {
		return new HolidayMan(root, url, useDefault);
	}

	public static void main(String[] args) {
		SpringApplication.run(SecurityApplication.class, args);
	}
}
