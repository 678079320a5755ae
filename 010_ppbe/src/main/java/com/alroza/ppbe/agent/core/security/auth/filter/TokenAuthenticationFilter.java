package com.alroza.ppbe.agent.core.security.auth.filter;

import com.alroza.ppbe.agent.core.security.auth.AuthSecrets;
import com.alroza.ppbe.agent.core.security.auth.LoginSessionRegistry;
import com.alroza.ppbe.core.CipherKeys;
import com.alroza.ppbe.core.LanguageSupport;
import com.alroza.ppbe.core.security.token.AuthConstants;
import com.alroza.ppbe.core.security.token.TokenUtils;
import com.alroza.ppbe.core.util.CryptoUtil2;
import com.alroza.utility.Logger;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.Cookie;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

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
            lang = Locale.getDefault().getLanguage();
            LanguageSupport languageSupport = LanguageSupport.getInstance();
            if (languageSupport.isSupportedLanguage(lang) == false) {
                lang = languageSupport.getDefaultLanguage();
            }
            Cookie langCookie = new Cookie("lang", lang);
            langCookie.setPath("/local");
            langCookie.setMaxAge(365 * 24 * 60 * 60 );    //caution: in seconds not milliseconds
            response.addCookie(langCookie);
        }
        
        if (isPermitted(request)) {
            chain.doFilter(request, response);
            return;
        }

        if (!isAllowedMethod(request)) {
            sendRejection(request, response, HttpServletResponse.SC_METHOD_NOT_ALLOWED, null);
            return;
        }

        String token = request.getHeader(AuthConstants.getTokenHeader());
        if (token == null || !token.startsWith(AuthConstants.getTokenPrefix())) {
            Logger.println(4, "request forbidden, cannot parse authorization token info. url: " + request.getRequestURI());
            sendRejection(request, response, HttpServletResponse.SC_FORBIDDEN, null);
            return;
        }

        if (!LoginSessionRegistry.getInstance().hasValidToken(request)) {
            // token is not registered for this client address
            sendRejection(request, response, HttpServletResponse.SC_FORBIDDEN, null);
            return;
        }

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

    private UsernamePasswordAuthenticationToken buildAuthentication(HttpServletRequest request) {
        UsernamePasswordAuthenticationToken token = null;
        String authToken = request.getHeader(AuthConstants.getTokenHeader());
        if (authToken != null) {
            String encUserName = TokenUtils.getSubject(authToken, AuthSecrets.SECRET_KEY);
            if (encUserName != null) {
                // get an user detail
                UserDetails userDetails = userDetailsService.loadUserByUsername(CryptoUtil2.decrypt(CipherKeys.getFirstKey(), CipherKeys.getSecondKey(), encUserName));
                token = new UsernamePasswordAuthenticationToken(encUserName, null, userDetails.getAuthorities());
            }
        }
        return token;
    }

    private String extractTokenError(HttpServletRequest request) {
        String authToken = request.getHeader(AuthConstants.getTokenHeader());
        return (authToken != null) ? TokenUtils.getTokenError(authToken, AuthSecrets.SECRET_KEY) : "Empty token";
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
