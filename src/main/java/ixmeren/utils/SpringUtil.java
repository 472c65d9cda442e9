/*
 * Keeps the first ApplicationContext that Spring hands to this component in a static field, so
 * code outside the container can look up beans and, for web contexts, the ServletContext. Bean
 * lookups made before Spring calls setApplicationContext throw NullPointerException.
 */
package ixmeren.utils;

import javax.servlet.ServletContext;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;
import org.springframework.web.context.support.GenericWebApplicationContext;

/**
 * 静态访问ApplicationContext及ServletContext
 *
 */
@Component
@Order(value=0)
public class SpringUtil implements ApplicationContextAware {
	private static ApplicationContext applicationContext = null;

	public void setApplicationContext(ApplicationContext applicationContext) {
		// Any later context, such as a child context, is ignored; the first one set stays for the
		// life of the class.
		if (SpringUtil.applicationContext == null) {
			SpringUtil.applicationContext = applicationContext;
		}
	}
	
	public static ServletContext getCurrentServletContext(){
		// A non-web context, or a context not yet set, gives null.
		if(applicationContext instanceof GenericWebApplicationContext){
			return ((GenericWebApplicationContext)applicationContext).getServletContext();
		}
		
		return null;
	}

	public static ApplicationContext getApplicationContext() {
		return applicationContext;
	}

	// 通过name获取 Bean.
	public static Object getBean(String name) {
		// Checking existence first makes an unknown name give null instead of the exception
		// Spring's getBean throws.
		if (getApplicationContext().containsBean(name))
			return getApplicationContext().getBean(name);
		else
			return null;
	}

	// 通过class获取Bean.
	public static <T> T getBean(Class<T> clazz) {
		// No existence check here: a missing or ambiguous type throws from Spring.
		return getApplicationContext().getBean(clazz);
	}

	// 通过name,以及Clazz返回指定的Bean
	public static <T> T getBean(String name, Class<T> clazz) {
		if (getApplicationContext().containsBean(name))
			return getApplicationContext().getBean(name, clazz);
		else
			return null;
	}

	// 通过name获取Bean的接口类
	public static  Class<?> getBeanType(String name)
	{
		return getApplicationContext().getType(name);
	}
	
	// 是否存在的bean
	public static  boolean isExistBean(String name)
	{
		return getApplicationContext().containsBean(name);
	}
}
