/*
 * Registers four beans: the properties bound from ignite.authority.*, the session filter, the
 * token filter and the project authority aspect. Each method returns a new instance.
 * AuthorityFilter's @Order(20), not the order declared here, decides where that filter runs.
 */
package com.jaltatia.ignite.jeelib.authority;

import com.jaltatia.ignite.jeelib.JeelibConfiguration;
import com.jaltatia.ignite.jeelib.basecloud.TokenFilter;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;

/**
 * What EnableAuthority brings in.
 */
@JeelibConfiguration
public class AuthorityConfiguration {

    /**
     * Spring fills the new object from the ignite.authority.* settings, so a configured auth-mode
     * replaces the default.
     */
    @ConfigurationProperties(prefix = "ignite.authority")
    @Bean
    public AuthorityProperties getAuthorityProperties() {
        return new AuthorityProperties();
    }

    @Bean
    public AuthorityFilter getAuthorityFilter() {
        return new AuthorityFilter();
    }

    @Bean
    public TokenFilter getTokenFilter() {
        return new TokenFilter();
    }

    @Bean
    public ProjectAuthorityCheckAspect getProjectAuthorityCheckAspect() {
        return new ProjectAuthorityCheckAspect();
    }
}
