package com.jaltatia.ignite.jeelib.authority;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.core.annotation.Order;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Hands the account of the request's session on to the rest, at order 20 (before TokenFilter): the
 * request attributes "account-session", "account-name" and "api-permission", read from the session
 * attributes of the same names that the application sets at login.
 */
@Order(20)
public class AuthorityFilter extends OncePerRequestFilter {

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {
        HttpSession httpSession = request.getSession(false);
        if (httpSession != null) {
            AuthoritySession session = new AuthoritySession(httpSession);
            request.setAttribute("account-session", session);
            request.setAttribute("account-name", session.getAttr("account-name"));
            request.setAttribute("api-permission", session.getAttr("api-permission"));
        }
        filterChain.doFilter(request, response);
    }
}
