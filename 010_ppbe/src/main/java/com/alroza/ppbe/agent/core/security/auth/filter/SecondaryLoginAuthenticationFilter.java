/*
 * Runs the same login flow as LoginAuthenticationFilter, but bound to the login-verify-no-decrypt
 * path. Token issue, lockout and failure statuses are inherited unchanged. Only
 * attemptAuthentication differs: it authenticates with the record's userName and password fields
 * instead of the front-end name and password. Because loginAttempts is a field of each filter
 * instance, attempts on this path are counted separately from those on the primary path.
 */
package com.alroza.ppbe.agent.core.security.auth.filter;

import com.alroza.ppbe.slave.web.security.impl.GrantedAuthorityImpl;
import com.alroza.ppbe.agent.database.model.filedb.DbUser;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.core.auth.AuthConstants;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.json.JsonSanitizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.springframework.security.authentication.AuthenticationCredentialsNotFoundException;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.AuthenticationServiceException;
import org.springframework.security.authentication.LockedException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;

public class SecondaryLoginAuthenticationFilter extends LoginAuthenticationFilter {

    public SecondaryLoginAuthenticationFilter(AuthenticationManager authManager, DbSystemPreferenceService dbSystemPreferenceService) {
        super(authManager, dbSystemPreferenceService);
        // Runs after the parent constructor has set its own path, so this URL is the one that
        // takes effect.
        setFilterProcessesUrl(AuthConstants.getLoginVerifyNoDecryptPath());
    }

    /**
     * Mirrors the parent step for step. It has the same POST-only and lockout checks, and every
     * parse or authentication failure is turned into a credentials-not-found error in the same
     * way.
     */
    @Override
    public Authentication attemptAuthentication(HttpServletRequest req, HttpServletResponse res) throws AuthenticationException {
        if (!req.getMethod().equals("POST")) {
            throw new AuthenticationServiceException("Authentication method not supported: " + req.getMethod());
        }
        if (isLockedOut(req)) {
            throw new LockedException("");
        }

        Authentication auth = null;
        try {
            String json = "";
            try (Reader reader = new InputStreamReader(req.getInputStream(), StandardCharsets.UTF_8)) {
                json = IOUtils.toString(reader);
            }
            // sanitize
            json = JsonSanitizer.sanitize(json);
            // parse
            ObjectMapper mapper = new ObjectMapper();
            DbUser userInfo = mapper.readValue(json, DbUser.class);
            List<GrantedAuthorityImpl> auths = new ArrayList<>();
            auths.add(new GrantedAuthorityImpl(userInfo.getRole()));
            // The credentials come from getUserName and getPassword. The role in the body still
            // becomes the only authority on the request token.
            UsernamePasswordAuthenticationToken authToken = new UsernamePasswordAuthenticationToken(userInfo.getUserName(), userInfo.getPassword(), auths);
            auth = authManager.authenticate(authToken);
        } catch (Exception e) {
            throw new AuthenticationCredentialsNotFoundException(e.getMessage());
        }
        return auth;
    }

}
