/*
 * Wraps RoleAccessChecker as a Spring filter. Each request goes straight to checkAccess with the
 * user service and permit list supplied at construction, and the parent's own doFilterInternal is
 * never called.
 */
package com.alroza.ppbe.agent.core.security.auth.filter;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.web.authentication.www.BasicAuthenticationFilter;

public class RoleAuthorizationFilter extends BasicAuthenticationFilter {

    private UserDetailsService userDetailsService;
    private RequestPathMatcher permitMatcher;
    /**
     * The checker keeps no fields, so one instance serves every request.
     */
    private RoleAccessChecker roleAccessChecker;

    public RoleAuthorizationFilter(AuthenticationManager authManager, UserDetailsService userDetailsService, RequestPathMatcher permitMatcher) {
        super(authManager);
        roleAccessChecker = new RoleAccessChecker();
        this.userDetailsService = userDetailsService;
        this.permitMatcher = permitMatcher;
    }

    /**
     * Whether the chain continues is decided entirely by checkAccess.
     */
    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {
        roleAccessChecker.checkAccess(request, response, filterChain, userDetailsService, permitMatcher);
    }

}
