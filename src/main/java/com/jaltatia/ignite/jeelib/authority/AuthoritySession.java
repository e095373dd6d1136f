package com.jaltatia.ignite.jeelib.authority;

import javax.servlet.http.HttpSession;

/**
 * The account's login session, as AuthorityFilter hands it on in the request attribute
 * "account-session".
 */
public class AuthoritySession {

    private final HttpSession session;

    public AuthoritySession(HttpSession session) {
        this.session = session;
    }

    /**
     * False once the session has been invalidated or has timed out.
     */
    public boolean isValid() {
        try {
            session.getCreationTime();
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public Object getAttr(String name) {
        return isValid() ? session.getAttribute(name) : null;
    }

    public void invalidate() {
        if (isValid()) {
            session.invalidate();
        }
    }
}
