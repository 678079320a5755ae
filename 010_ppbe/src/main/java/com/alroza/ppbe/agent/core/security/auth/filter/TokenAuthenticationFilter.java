/*
 * Checks each request against the JWT issued at login. It first makes sure a language cookie
 * exists, then lets permit-list paths through. Every other request must use GET or POST, carry a
 * header that starts with the bearer prefix, and send that exact header value from the client
 * address registered for it in LoginSessionRegistry; JwtHelper must also accept its signature and
 * expiry. A passing request gets an authentication built from the token subject and the user's
 * stored authorities, placed in the security context. Any rejection sets a status and also removes
 * the header token from the registry, so the client must log in again.
 */
package com.alroza.ppbe.agent.core.security.auth.filter;

import com.alroza.ppbe.slave.web.security.ConstantKey;
import com.alroza.ppbe.agent.core.security.auth.LoginSessionRegistry;
import com.alroza.ppbe.core.LocaleManager;
import com.alroza.ppbe.core.auth.AuthConstants;
import com.alroza.ppbe.core.auth.JwtHelper;
import com.alroza.utility.StringUtils;
import com.alroza.utility.Logger;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.Locale;

import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.web.authentication.www.BasicAuthenticationFilter;

public class TokenAuthenticationFilter extends BasicAuthenticationFilter {

    private UserDetailsService userDetailsService;
    private RequestPathMatcher permitMatcher;

    public TokenAuthenticationFilter(AuthenticationManager authManager, UserDetailsService userDetailsService, RequestPathMatcher permitMatcher) {
        super(authManager);
        this.userDetailsService = userDetailsService;
        this.permitMatcher = permitMatcher;
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain) throws IOException, ServletException {
        // The cookie step runs before the permit check, so public pages also receive a language.
        Cookie[] cookies = request.getCookies();
        boolean langCookieFound = false;
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                if (cookie.getName().equals("lang")) {
                    langCookieFound = true;
                    break;
                }
            }
        }
        if (langCookieFound == false) {
            // get the default language and set cookie
            String lang = null;
            // Uses the JVM default locale's language, and falls back to LocaleManager's default
            // when that language is not supported.
            lang = Locale.getDefault().getLanguage();
            LocaleManager languageSupport = LocaleManager.getInstance();
            if (languageSupport.isSupportedLanguage(lang) == false) {
                lang = languageSupport.getDefaultLanguage();
            }
            Cookie langCookie = new Cookie("lang", lang);
            // The /local path limits where the browser sends the cookie back.
            langCookie.setPath("/local");
            // 365 × 24 × 60 × 60 = 31536000 seconds, which is 365 days.
            langCookie.setMaxAge(365 * 24 * 60 * 60 );    //caution: in seconds not milliseconds
            response.addCookie(langCookie);
        }
        
        if (isPermitted(request)) {
            chain.doFilter(request, response);
            return;
        }

        // Methods other than GET and POST get 405 before any token is read.
        if (!isAllowedMethod(request)) {
            sendRejection(request, response, HttpServletResponse.SC_METHOD_NOT_ALLOWED, null);
            return;
        }

        String token = request.getHeader(AuthConstants.getAuthorizationHeader());
        if (token == null || !token.startsWith(AuthConstants.getBearerPrefix())) {
            Logger.println(4, "request forbidden, cannot parse authorization token info. url: " + request.getRequestURI());
            sendRejection(request, response, HttpServletResponse.SC_FORBIDDEN, null);
            return;
        }

        // hasValidToken compares the raw header value, so the client must send exactly the string
        // returned at login, from the same address.
        if (!LoginSessionRegistry.getInstance().hasValidToken(request)) {
            // token is not registered for this client address
            sendRejection(request, response, HttpServletResponse.SC_FORBIDDEN, null);
            return;
        }

        // Being registered does not prove a token has not expired, so the signature and expiry are
        // checked separately. The error text goes back to the client with 401.
        String err = extractTokenError(request);
        if (err != null) {
            Logger.println(4, "Invalid token: " + err + " url: " + request.getRequestURI());
            sendRejection(request, response, HttpServletResponse.SC_UNAUTHORIZED, err);
        } else {
            UsernamePasswordAuthenticationToken authToken = buildAuthentication(request);
            SecurityContextHolder.getContext().setAuthentication(authToken);
            chain.doFilter(request, response);
        }
    }

    /**
     * Parses the subject, loads the user by its encryptAdv-transformed name, and builds an
     * authenticated token with no credentials and that user's authorities. Returns null if there
     * is no header or no subject.
     */
    private UsernamePasswordAuthenticationToken buildAuthentication(HttpServletRequest request) {
        UsernamePasswordAuthenticationToken token = null;
        String authToken = request.getHeader(AuthConstants.getAuthorizationHeader());
        if (authToken != null) {
            String encUserName = JwtHelper.parseSubject(authToken, ConstantKey.SIGNING_KEY);
            if (encUserName != null) {
                // get an user detail
                UserDetails userDetails = userDetailsService.loadUserByUsername(StringUtils.encryptAdv(encUserName));
                token = new UsernamePasswordAuthenticationToken(encUserName, null, userDetails.getAuthorities());
            }
        }
        return token;
    }

    private String extractTokenError(HttpServletRequest request) {
        String authToken = request.getHeader(AuthConstants.getAuthorizationHeader());
        // Returns null for a valid token and an error text otherwise; a missing header gives
        // "Empty token".
        return (authToken != null) ? JwtHelper.validateToken(authToken, ConstantKey.SIGNING_KEY) : "Empty token";
    }

    private Boolean isPermitted(HttpServletRequest request) {
        return RequestPathMatcher.matchesAny(request, permitMatcher.getMatchers());
    }

    private Boolean isAllowedMethod(HttpServletRequest request) {
        String method = request.getMethod();
        return (method.equalsIgnoreCase(HttpMethod.GET.toString()) ||
                method.equalsIgnoreCase(HttpMethod.POST.toString())) ?
                true : false;
    }

    /**
     * With a message, sendError has the container produce the error response; without one, only
     * the status is set. In both cases the request's token is removed from the registry.
     */
    private void sendRejection(HttpServletRequest request, HttpServletResponse response, int errCode, String errMsg) throws IOException, ServletException {
        if (errMsg == null || errMsg.isEmpty()) {
            response.setStatus(errCode);
        } else {
            response.sendError(errCode, errMsg);
        }
        response.setContentType(MediaType.APPLICATION_JSON_VALUE);
        // remove token from registry
        LoginSessionRegistry.getInstance().removeRequestToken(request);
    }

}
