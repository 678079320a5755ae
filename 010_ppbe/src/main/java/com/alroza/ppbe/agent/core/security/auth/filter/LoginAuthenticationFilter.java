/*
 * Handles login POSTs on the login-verify path. It reads the JSON body into a user record,
 * authenticates the front-end name and password, and on success answers with a signed JWT in the
 * headers and the body. Before each attempt, isLockedOut counts attempts per client address and
 * blocks the address for 60 seconds once the count passes 10; a successful login resets the count.
 * An existing valid token for the same user and address is reused instead of minting a new one,
 * and issued tokens are recorded in LoginSessionRegistry so that later requests are accepted only
 * from that address.
 */
package com.alroza.ppbe.agent.core.security.auth.filter;

import com.alroza.ppbe.slave.web.security.ConstantKey;
import com.alroza.ppbe.agent.core.security.auth.LoginSessionRegistry;
import com.alroza.ppbe.slave.web.security.impl.GrantedAuthorityImpl;
import com.alroza.ppbe.agent.database.model.filedb.DbUser;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.core.auth.AuthConstants;
import com.alroza.ppbe.core.util.JsonUtil;
import com.alroza.utility.Logger;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.json.JsonSanitizer;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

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

    /**
     * Protected so the secondary subclass can authenticate with its own choice of credential
     * fields.
     */
    protected AuthenticationManager authManager;
    protected DbSystemPreferenceService dbSystemPreferenceService;
    /**
     * Per-address attempt counters keyed by getClientAddress. The map is read and written only
     * inside this instance's synchronized methods.
     */
    protected Map<String, LoginAttempt> loginAttempts;

    public LoginAuthenticationFilter(AuthenticationManager authManager, DbSystemPreferenceService dbSystemPreferenceService) {
        super();
        this.loginAttempts = new HashMap<>();
        this.authManager = authManager;
        this.dbSystemPreferenceService = dbSystemPreferenceService;
        // Replaces the parent filter's default login URL; the subclass overrides it again in its
        // own constructor.
        setFilterProcessesUrl(AuthConstants.getLoginVerifyPath());
    }

    /**
     * Only POST is accepted; any other method raises AuthenticationServiceException, which
     * unsuccessfulAuthentication maps to 405. The lockout check runs before the body is read, so a
     * locked address gets 403 without its credentials being checked.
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
            // The body is sanitised first and then bound to DbUser. The role it carries becomes
            // the single granted authority on the request token.
            DbUser userInfo = mapper.readValue(json, DbUser.class);
            List<GrantedAuthorityImpl> auths = new ArrayList<>();
            auths.add(new GrantedAuthorityImpl(userInfo.getRole()));
            UsernamePasswordAuthenticationToken authToken = new UsernamePasswordAuthenticationToken(userInfo.getFrontEndUserName(), userInfo.getFrontEndPassword(), auths);
            auth = authManager.authenticate(authToken);
        } catch (Exception e) {
            throw new AuthenticationCredentialsNotFoundException(e.getMessage());
        }
        return auth;
    }

    /**
     * Sets the security context, then reuses or issues a token and writes it back. The headers and
     * body are written inside the try. If reading the first authority throws, the catch only logs,
     * so in that case the attempt count is not reset and the token is not registered.
     */
    @Override
    protected void successfulAuthentication(HttpServletRequest req, HttpServletResponse res, FilterChain chain,
                                            Authentication auth) throws IOException, ServletException {

        SecurityContextHolder.getContext().setAuthentication(auth);
        String token = LoginSessionRegistry.getInstance().findTokenForUser(auth, req);
        if (token == null) {
            // no existing token, generate new
            long sessionAliveTime = dbSystemPreferenceService.getDbSystemPreference().getSesstionAliveTime();
            // The stored alive time is in milliseconds because it is added to currentTimeMillis. A
            // value of -1 is replaced by 365 days: 31536000 seconds × 1000.
            if (sessionAliveTime == -1L) {
                // -1 means never log off: use one year
                sessionAliveTime = 31536000L * 1000L;
            }
            // The subject is the authenticated name, signed with HS512 and the shared key that
            // JwtHelper later checks. The bearer prefix is added so the stored token equals the
            // header the client sends back.
            String token2 = Jwts.builder()
                    .setSubject(auth.getName())
                    .setExpiration(new Date(System.currentTimeMillis() + sessionAliveTime))
                    .signWith(SignatureAlgorithm.HS512, ConstantKey.SIGNING_KEY)
                    .compact();
            token = AuthConstants.getBearerPrefix() + token2;
        }

        // set header
        res.addHeader(AuthConstants.getAuthorizationHeader(), token);
        res.addHeader(AuthConstants.getAccountNameHeader(), auth.getName());
        try {
            // the first authority is the user's role
            res.addHeader(AuthConstants.getAccountAuthorityHeader(), ((GrantedAuthorityImpl[]) auth.getAuthorities().toArray(new GrantedAuthorityImpl[0]))[0].getAuthority());
            res.setStatus(HttpServletResponse.SC_OK);
            res.setContentType(MediaType.APPLICATION_JSON_VALUE);
            res.getWriter().print(JsonUtil.toJson(token));
            // The count drops to 0, so the address must make another 11 attempts before it is
            // locked again.
            resetAttempts(req);

            // register token
            LoginSessionRegistry.getInstance().registerToken(token, req);
        } catch (Exception e) {
            Logger.println(4, "parse authority failed");
        }
    }

    /**
     * Maps the failure type to a status: 405 for a wrong method, 403 for a lockout and 401 for
     * anything else. No body is written.
     */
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

    /**
     * Counts every attempt per address, whether or not it succeeds. Trace: a new address starts at
     * 1, and calls two to ten raise the count to 10 and return false. The 11th call makes it 11,
     * sets lockUntil to now plus 60000 ms and returns true while still inside that window. Later
     * calls keep incrementing and stay locked until the clock passes lockUntil; then the count
     * drops back to 1 and the call is let through.
     */
    protected synchronized boolean isLockedOut(HttpServletRequest request) {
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

    /**
     * Sets the count to 0, not 1, so the next isLockedOut call counts as the first attempt.
     */
    private synchronized void resetAttempts(HttpServletRequest request) {
        String addr = LoginSessionRegistry.getClientAddress(request);
        LoginAttempt attempt = loginAttempts.get(addr);
        if (attempt == null) {
            attempt = new LoginAttempt();
        }
        attempt.setFailCount(0);
        attempt.setLockUntil(-1);
        loginAttempts.put(addr, attempt);
    }

    /**
     * A mutable per-address counter. lockUntil is an epoch-millisecond deadline, and -1 means not
     * locked.
     */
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
