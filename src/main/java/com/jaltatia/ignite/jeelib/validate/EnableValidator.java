package com.jaltatia.ignite.jeelib.validate;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * 校验器配置
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Import(ValidatorMarkerConfiguration.class)
public @interface EnableValidator {

    /**
     * extension, 扩展功能类。
     */
    String[] value() default {};
}
