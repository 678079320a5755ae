package com.alroza.ppbe.slave.web.security.filter;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.security.web.util.matcher.AntPathRequestMatcher;

/**
 * The list of the request matchers that will throw authentication exception;
 */
public class AuthExceptionRequestMatchers {
	
	private List<AntPathRequestMatcher> staticResourceMatchers = new ArrayList<AntPathRequestMatcher>();
	
	public void setStaticResourceMatchers(String...antPatterns) {
		this.staticResourceMatchers.clear();
		for (String antPattern : antPatterns) {
			AntPathRequestMatcher requestMatcher = new AntPathRequestMatcher(antPattern);
			
			this.staticResourceMatchers.add(requestMatcher);
		}
	}
	
	public List<AntPathRequestMatcher> getStaticResourceMatchers() {
		return this.staticResourceMatchers;
	}
	
	/**
	 * Check if the current request matches one of the request matchers
	 * @param request
	 * @param matcherList
	 * @return true if any matcher matches the request
	 */
	public static Boolean isRequestMatched(
			HttpServletRequest request, List<AntPathRequestMatcher> matcherList) {
		
		for (AntPathRequestMatcher requestMatcher : matcherList) {
			if (requestMatcher.matches(request)) {
				return true;
			}
		}
		
		return false;
	}
}
