package com.jaltatia.ignite.jeelib;

import com.jaltatia.ignite.jeelib.authority.EnableAuthority;
import com.jaltatia.ignite.jeelib.dao.EnableRepository;
import com.jaltatia.ignite.jeelib.validate.EnableValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 启用Jeelib包功能. <br/>
 * 启用Repository层功能. <br/>
 * 启用用户权限服务功能. <br/>
 * 启用validator功能.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@EnableRepository
@EnableAuthority
@EnableValidator
public @interface EnableJeelib {
}
