/*
 * Servlet filter that sends any request arriving on port 80 to the same host, path and query
 * string on port 3052. Requests on any other port go down the filter chain unchanged.
 */
package com.alroza.ppbe.slave.web.redirect.filter;

import com.alroza.utility.Logger;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Component;
import org.springframework.web.filter.RelativeRedirectFilter;

@Component
public class RedirectUrlFilter extends RelativeRedirectFilter {

	private static final int GENERAL_HTTP_PORT = 80;
	private static final int GENERAL_HTTPS_PORT = 443;
	private static final int DEFINED_HTTP_PORT = 3052;
	private static final int DEFINED_HTTPS_PORT = 53568;

	private static final String HTTP = "http://";
	private static final String HTTPS = "https://";
	
	@Override
	public void doFilterInternal( 
			HttpServletRequest request, 
			HttpServletResponse response, 
			FilterChain filterChain) throws ServletException, IOException {
		if (GENERAL_HTTP_PORT == request.getServerPort()) {
			String redirectUrl = new StringBuilder()
					.append(HTTP)
					.append(request.getServerName())
					.append(":")
					.append(DEFINED_HTTP_PORT)
					.append(request.getRequestURI())
				.toString();
			// getQueryString is null when the URL has no query part, so "?" is added only when one
			// exists.
			if (request.getQueryString() != null) {
				redirectUrl += "?" + request.getQueryString();
			}
			
			Logger.println(1, "Redirect to " + redirectUrl);
			// sendRedirect commits the response, so the return keeps the rest of the chain from
			// running.
			response.sendRedirect(redirectUrl);
			return;
		}
		
		filterChain.doFilter(request, response);
	}
}
