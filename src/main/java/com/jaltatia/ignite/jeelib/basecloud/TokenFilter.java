/*
 * Binds a per-request cloud token to the current thread through TokenUtil, runs the rest of the
 * chain, then clears the binding. In SESSION auth mode the token and cloudUsername come from the
 * AuthoritySession in the account-session request attribute. In any other mode the token is the
 * token request parameter and the username is null.
 */
package com.jaltatia.ignite.jeelib.basecloud;

import com.jaltatia.ignite.jeelib.authority.AuthorityFilter;
import com.jaltatia.ignite.jeelib.authority.AuthorityProperties;
import com.jaltatia.ignite.jeelib.authority.AuthoritySession;
import com.jaltatia.ignite.jeelib.authority.EnableAuthority;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebFilter;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.web.filter.OncePerRequestFilter;

@WebFilter(filterName = "token-filter", urlPatterns = {"/*"})
@Order(22)
public class TokenFilter extends OncePerRequestFilter {

    @Autowired
    private AuthorityProperties properties;

    Logger logger = LoggerFactory.getLogger(AuthorityFilter.class);

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {
        String username, token = null;
        AuthoritySession session = (AuthoritySession) request.getAttribute("account-session");
        // An absent or invalid session in SESSION mode binds nothing, so TokenUtil.getToken
        // returns null throughout the chain.
        if (properties.getAuthMode().equals(EnableAuthority.AuthMode.SESSION)) {
            if (session != null && session.isValid()) {
                token = (String) session.getAttr("token");
                username = (String) session.getAttr("cloudUsername");
                logger.debug("get token for thread, cloudUsername = " + username);
                TokenUtil.setToken(new TokenUtil.UserToken(username, token));
            }
        } else {
            TokenUtil.setToken(new TokenUtil.UserToken(null, request.getParameter("token")));
        }
        try {
            filterChain.doFilter(request, response);
            // 销毁session
            if (TokenUtil.getToken() == null && session != null) {
                session.invalidate();
            }
        } finally {
            // Clearing in finally keeps a pooled thread from carrying this token into its next
            // request, even when the chain throws.
            TokenUtil.setToken(null);
        }
    }
}
