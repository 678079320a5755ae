/*
 * Decides for each request whether the user's role may reach the URI. Allowed requests are
 * forwarded down the filter chain; otherwise only status 403 is set. Permit-list paths pass
 * without any role. For other paths the user name is taken from the JWT subject, its role is
 * loaded through the UserDetailsService, and the admin alias may reach every path. The user alias
 * may POST to the equipment paths and GET the probe paths; every other combination ends with 403
 * and a log line.
 */
package com.alroza.ppbe.agent.core.security.auth.filter;

import com.alroza.ppbe.slave.web.security.ConstantKey;
import com.alroza.ppbe.agent.core.security.auth.EndpointPaths;
import com.alroza.ppbe.core.auth.AuthConstants;
import com.alroza.ppbe.core.auth.JwtHelper;
import com.alroza.utility.StringUtils;
import com.alroza.utility.Logger;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;

public class RoleAccessChecker {

    public RoleAccessChecker() {
    }

    /**
     * Each exit either calls chain.doFilter once and returns, or sets 403 without calling it, so a
     * denied request never reaches later filters.
     */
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
        // A null role covers a missing header, a subject that cannot be parsed, an empty name and
        // a user with no authorities.
        if (userRole == null) {
            denyAccess(response, "User forbidden, cannot parse user name from token OR cannot get user role. uri: " + requestUri + ", userName: " + userName);
            return;
        }
        if (userRole.equals(AuthConstants.getAdminAlias())) {
            chain.doFilter(request, response);
            return;
        } else if (userRole.equals(AuthConstants.getUserAlias())) {
            // user has general role
            if (method.equalsIgnoreCase("POST") && matchesAnyPath(request, endpointPaths.getEquipmentPaths())) {
                chain.doFilter(request, response);
                return;
            } else if (!(method.equalsIgnoreCase("GET"))) {
                denyAccess(response, "method forbidden, userName: " + userName + ", userRole: " + userRole + ", request uri" + requestUri + ", method: " + method);
                response.setStatus(HttpServletResponse.SC_FORBIDDEN);
                return;
            }
            // A GET to anything other than a probe path leaves this branch and reaches the final
            // path-forbidden 403.
            if (matchesAnyPath(request, endpointPaths.getProbePaths())) {
                chain.doFilter(request, response);
                return;
            }
        } else {
            // Any role other than the two aliases is refused.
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
        String authToken = request.getHeader(AuthConstants.getAuthorizationHeader());
        if (authToken != null) {
            userName = JwtHelper.parseSubject(authToken, ConstantKey.SIGNING_KEY);
        }
        return userName;
    }

    /**
     * The user is looked up by the name passed through StringUtils.encryptAdv, not by the raw
     * subject. Only the first authority the iteration yields is used as the role.
     */
    private String resolveRole(String userName, UserDetailsService userDetailsService) {
        String userRole = null;
        if (userName != null && !(userName.isEmpty())) {
            UserDetails userDetails = userDetailsService.loadUserByUsername(StringUtils.encryptAdv(userName));
            if (userDetails != null && !(userDetails.getAuthorities().isEmpty())) {
                for (GrantedAuthority authority : userDetails.getAuthorities()) {
                    userRole = authority.getAuthority();
                    break;
                }
            }
        }
        return userRole;
    }

    /**
     * Builds a new matcher for each pattern on every call and returns true at the first match.
     */
    private Boolean matchesAnyPath(HttpServletRequest request, String... dirPatterns) {
        AntPathRequestMatcher matcher;
        for (String pattern : dirPatterns) {
            matcher = new AntPathRequestMatcher(pattern);
            if (matcher.matches(request)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Logs the message and then sets 403, without writing a body.
     */
    private void denyAccess(HttpServletResponse response, String message) {
        Logger.println(4, message);
        response.setStatus(HttpServletResponse.SC_FORBIDDEN);
    }

}
