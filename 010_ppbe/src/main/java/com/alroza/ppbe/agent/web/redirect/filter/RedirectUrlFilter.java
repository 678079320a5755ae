package com.alroza.ppbe.agent.web.redirect.filter;

import com.alroza.utility.Logger;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.springframework.stereotype.Component;
import org.springframework.web.filter.RelativeRedirectFilter;

/**
 * Servlet Filter implemented for URL Redirection in Virtual platform.<br>
 * Using standard servlet filter from Spring.
 */
@Component
public class RedirectUrlFilter extends RelativeRedirectFilter {
    // General HTTP port
    private static final int GENERAL_HTTP_PORT = 80;
    
    // General HTTPS port
    private static final int GENERAL_HTTPS_PORT = 443;
    
    // Defined HTTP port. Set to 3052
    private static final int DEFINED_HTTP_PORT = 3052;
    
    // Defined HTTPS port. Set to 53568
    private static final int DEFINED_HTTPS_PORT = 53568;
    
    // HTTP protocol prefix
    private static final String HTTP = "http://";
    
    // HTTPS protocol prefix
    private static final String HTTPS = "https://";

	@Override
    public void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain)
            throws ServletException, IOException {
    	int httpPort = request.getServerPort();

        if (httpPort == GENERAL_HTTP_PORT) {
        	// HTTP request, will be redirected to PPBE Agent Web端
            String definedTargetServerUrl = HTTP + request.getServerName() + ":" + DEFINED_HTTP_PORT;

            String redirectUrl = definedTargetServerUrl + request.getRequestURI();
            if (request.getQueryString() != null) {
                redirectUrl += "?" + request.getQueryString();
            }

            Logger.println(1, "Redirect to " + redirectUrl);
            // The redirect ends the request here. The chain is not called, so later filters and
            // controllers never see it.
            response.sendRedirect(redirectUrl);
        } else {
        	// Other requests will be processed normally
            filterChain.doFilter(request, response);
        }
    }
}
