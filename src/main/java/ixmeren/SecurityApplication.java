package ixmeren;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ApplicationContextInitializer;
import org.springframework.context.ConfigurableApplicationContext;

import ixmeren.utils.SpringUtil;

/**
 * 程序入口：建立 Spring 上下文。
 * As the initializer named in META-INF/spring.factories it hands the context to SpringUtil before
 * any bean is created, since Authorize's constructor looks beans up through it.
 */
@SpringBootApplication
public class SecurityApplication implements ApplicationContextInitializer<ConfigurableApplicationContext> {

	@Override
	public void initialize(ConfigurableApplicationContext ctx) {
		new SpringUtil().setApplicationContext(ctx);
	}

	public static void main(String[] args) {
		SpringApplication.run(SecurityApplication.class, args);
	}
}
