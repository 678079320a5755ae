package com.alroza.ppbe.agent.core.security.auth.filter;

import com.alroza.ppbe.agent.core.security.auth.AuthSecrets;
import com.alroza.ppbe.agent.core.security.auth.EndpointPaths;
import com.alroza.ppbe.core.CipherKeys;
import com.alroza.ppbe.core.security.token.AuthConstants;
import com.alroza.ppbe.core.security.token.TokenUtils;
import com.alroza.ppbe.core.util.CryptoUtil2;
import com.alroza.utility.Logger;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.web.servlet.util.matcher.PathPatternRequestMatcher;

public class RoleAccessChecker {

    public RoleAccessChecker() {
    }

    public void checkAccess(HttpServletRequest request, HttpServletResponse response, FilterChain chain, UserDetailsService userDetailsService, RequestPathMatcher permitMatcher) throws ServletException, IOException {
        if (isPermitted(request, permitMatcher)) {
            chain.doFilter(request, response);
            return;
        }

        EndpointPaths endpointPaths = new EndpointPaths();
        String userName = null;
        String userRole = null;
        String method = request.getMethod();
        String requestUri = request.getRequestURI();

        // admin has all
        // user has no admin rights
        userName = extractUserName(request);
        userRole = resolveRole(userName, userDetailsService);
        if (userRole == null) {
            denyAccess(response, "User forbidden, cannot parse user name from token OR cannot get user role. uri: " + requestUri + ", userName: " + userName);
            return;
        }
        if (userRole.equals(AuthConstants.getAdminRole())) {
            chain.doFilter(request, response);
            return;
        } else if (userRole.equals(AuthConstants.getUserRole())) {
            // user has general role
            if (method.equalsIgnoreCase("POST") && matchesAnyPath(request, endpointPaths.getEquipmentPaths())) {
                chain.doFilter(request, response);
                return;
            } else if (!(method.equalsIgnoreCase("GET"))) {
                denyAccess(response, "method forbidden, userName: " + userName + ", userRole: " + userRole + ", request uri" + requestUri + ", method: " + method);
                response.setStatus(HttpServletResponse.SC_FORBIDDEN);
                return;
            }
            if (matchesAnyPath(request, endpointPaths.getProbePaths())) {
                chain.doFilter(request, response);
                return;
            }
        } else {
            Logger.println(4, "role forbidden, userName: " + userName + ", userRole: " + userRole);
            response.setStatus(HttpServletResponse.SC_FORBIDDEN);
            return;
        }
        Logger.println(4, "path forbidden, userName: " + userName + ", userRole: " + userRole + ", request uri" + requestUri);
        response.setStatus(HttpServletResponse.SC_FORBIDDEN);
    }

    private Boolean isPermitted(HttpServletRequest request, RequestPathMatcher permitMatcher) {
        return RequestPathMatcher.matchesAny(request, permitMatcher.getMatchers());
    }

    private String extractUserName(HttpServletRequest request) {
        String userName = null;
        String authToken = request.getHeader(AuthConstants.getTokenHeader());
        if (authToken != null) {
            userName = TokenUtils.getSubject(authToken, AuthSecrets.SECRET_KEY);
        }
        return userName;
    }

    private String resolveRole(String userName, UserDetailsService userDetailsService) {
        String userRole = null;
        if (userName != null && !(userName.isEmpty())) {
            UserDetails userDetails = userDetailsService.loadUserByUsername(CryptoUtil2.decrypt(CipherKeys.getFirstKey(), CipherKeys.getSecondKey(), userName));
            if (userDetails != null && !(userDetails.getAuthorities().isEmpty())) {
                for (GrantedAuthority authority : userDetails.getAuthorities()) {
                    userRole = authority.getAuthority();
                    break;
                }
            }
        }
        return userRole;
    }

    private Boolean matchesAnyPath(HttpServletRequest request, String... dirPatterns) {
        PathPatternRequestMatcher matcher;
        for (String pattern : dirPatterns) {
            matcher = PathPatternRequestMatcher
                    .withDefaults()
                    .matcher(pattern);
            if (matcher.matches(request)) {
                return true;
            }
        }
        return false;
    }

    private void denyAccess(HttpServletResponse response, String message) {
        Logger.println(4, message);
        response.setStatus(HttpServletResponse.SC_FORBIDDEN);
    }

}
