package ixmeren.service;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 发布名称。
 * 
 *
 */
@Documented
@Target(value = { ElementType.TYPE })
@Retention(value = RetentionPolicy.RUNTIME)
public @interface PublishName {
    /**
     * 定义接口的名称
     * 用于区别不同的接口名称。
     */
    String value() default "";
}
