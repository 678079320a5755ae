package com.alroza.ppbe.agent.core.security.auth.filter;

import com.alroza.ppbe.agent.core.security.auth.AuthSecrets;
import com.alroza.ppbe.agent.core.security.auth.LoginSessionRegistry;
import com.alroza.ppbe.agent.core.security.auth2.RoleAuthority;
import com.alroza.ppbe.agent.database.model.filedb.DbUser;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.core.security.token.AuthConstants;
import com.alroza.ppbe.core.util.JsonUtils;
import com.alroza.utility.Logger;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.json.JsonSanitizer;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.springframework.http.MediaType;
import org.springframework.security.authentication.AuthenticationCredentialsNotFoundException;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.AuthenticationServiceException;
import org.springframework.security.authentication.LockedException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

public class LoginAuthenticationFilter extends UsernamePasswordAuthenticationFilter {

    protected AuthenticationManager authManager;
    protected DbSystemPreferenceService dbSystemPreferenceService;
    protected Map<String, LoginAttempt> loginAttempts;

    public LoginAuthenticationFilter(AuthenticationManager authManager, DbSystemPreferenceService dbSystemPreferenceService) {
        super();
        this.loginAttempts = new HashMap<>();
        this.authManager = authManager;
        this.dbSystemPreferenceService = dbSystemPreferenceService;
        setFilterProcessesUrl(AuthConstants.getLoginUrl());
    }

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
            List<RoleAuthority> auths = new ArrayList<>();
            auths.add(new RoleAuthority(userInfo.getRole()));
            UsernamePasswordAuthenticationToken authToken = new UsernamePasswordAuthenticationToken(userInfo.getUserName(), userInfo.getPassword(), auths);
            auth = authManager.authenticate(authToken);
        } catch (Exception e) {
            throw new AuthenticationCredentialsNotFoundException(e.getMessage());
        }
        return auth;
    }

    @Override
    protected void successfulAuthentication(HttpServletRequest req, HttpServletResponse res, FilterChain chain,
                                            Authentication auth) throws IOException, ServletException {

        SecurityContextHolder.getContext().setAuthentication(auth);
        String token = LoginSessionRegistry.getInstance().findTokenForUser(auth, req);
        if (token == null) {
            // no existing token, generate new
            long sessionAliveTime = dbSystemPreferenceService.getDbSystemPreference().getSesstionAliveTime();
            if (sessionAliveTime == -1L) {
                // -1 means never log off: use one year
                sessionAliveTime = 31536000L * 1000L;
            }
            String token2 = Jwts.builder()
                    .subject(auth.getName())
                    .expiration(new Date(System.currentTimeMillis() + sessionAliveTime))
                    .signWith(Keys.hmacShaKeyFor(AuthSecrets.SECRET_KEY.getBytes(StandardCharsets.UTF_8)))
                    .compact();
            token = AuthConstants.getTokenPrefix() + token2;
        }

        // set header
        res.addHeader(AuthConstants.getTokenHeader(), token);
        res.addHeader(AuthConstants.getUserNameHeader(), auth.getName());
        try {
            // the first authority is the user's role
            res.addHeader(AuthConstants.getRoleHeader(), ((RoleAuthority[]) auth.getAuthorities().toArray(new RoleAuthority[0]))[0].getAuthority());
            res.setStatus(HttpServletResponse.SC_OK);
            res.setContentType(MediaType.APPLICATION_JSON_VALUE);
            res.getWriter().print(JsonUtils.toJson(token));
            resetAttempts(req);

            // register token
            LoginSessionRegistry.getInstance().registerToken(token, req);
        } catch (Exception e) {
            Logger.println(4, "parse authority failed");
        }
    }

    @Override
    protected void unsuccessfulAuthentication(HttpServletRequest req, HttpServletResponse res,
                                              AuthenticationException failed) throws IOException, ServletException {
        SecurityContextHolder.clearContext();
        if (failed instanceof AuthenticationServiceException) {
            res.setStatus(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
        } else if (failed instanceof LockedException) {
            res.setStatus(HttpServletResponse.SC_FORBIDDEN);
        } else {
            res.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
        }
        res.setContentType(MediaType.APPLICATION_JSON_VALUE);
    }

    protected boolean isLockedOut(HttpServletRequest request) {
        boolean ret = false;
        String addr = LoginSessionRegistry.getClientAddress(request);
        LoginAttempt attempt = loginAttempts.get(addr);
        if (attempt == null) {
            attempt = new LoginAttempt();
            attempt.setFailCount(1);
            attempt.setLockUntil(-1);
        } else {
            int count = attempt.getFailCount();
            count++;
            attempt.setFailCount(count);
            if (count > 10) {
                long until = attempt.getLockUntil();
                if (until < 0) {
                    // just get locked
                    attempt.setLockUntil(System.currentTimeMillis() + (60 * 1000)); // lock out for 60 seconds
                }
                if (System.currentTimeMillis() > attempt.getLockUntil()) {
                    // unlock
                    attempt.setFailCount(1);
                    attempt.setLockUntil(-1);
                } else {
                    ret = true;
                }
            }
        }
        loginAttempts.put(addr, attempt);
        return ret;
    }

    private void resetAttempts(HttpServletRequest request) {
        String addr = LoginSessionRegistry.getClientAddress(request);
        LoginAttempt attempt = loginAttempts.get(addr);
        if (attempt == null) {
            attempt = new LoginAttempt();
        }
        attempt.setFailCount(0);
        attempt.setLockUntil(-1);
        loginAttempts.put(addr, attempt);
    }

    class LoginAttempt {
        private int failCount;
        private long lockUntil;

        public LoginAttempt() {
            failCount = 0;
            lockUntil = -1;
        }

        public int getFailCount() {
            return failCount;
        }

        public void setFailCount(int failCount) {
            this.failCount = failCount;
        }

        public long getLockUntil() {
            return lockUntil;
        }

        public void setLockUntil(long lockUntil) {
            this.lockUntil = lockUntil;
        }
    }
}
