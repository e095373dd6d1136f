package com.jaltatia.ignite.jeelib.authority;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * 启用用户权限服务功能: the authority filter, the token filter and the project authority check.
 * The mode is the setting ignite.authority.auth-mode (AuthorityProperties).
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Import(AuthorityConfiguration.class)
public @interface EnableAuthority {

    /**
     * Where the cloud token of a request comes from: SESSION, the account's session; TOKEN, the
     * request parameter "token".
     */
    enum AuthMode {
        SESSION,
        TOKEN
    }
}
