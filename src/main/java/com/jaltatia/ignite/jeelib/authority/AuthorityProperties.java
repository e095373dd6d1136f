/*
 * Holds the single authority setting, the auth mode, which stays SESSION unless
 * ignite.authority.auth-mode is set.
 */
package com.jaltatia.ignite.jeelib.authority;

/**
 * ignite.authority.*
 */
public class AuthorityProperties {

    private EnableAuthority.AuthMode authMode = EnableAuthority.AuthMode.SESSION;

    public EnableAuthority.AuthMode getAuthMode() {
        return authMode;
    }

    public void setAuthMode(EnableAuthority.AuthMode authMode) {
        this.authMode = authMode;
    }
}
