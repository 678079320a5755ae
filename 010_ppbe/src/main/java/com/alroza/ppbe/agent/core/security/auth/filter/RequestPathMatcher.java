/*
 * Holds a replaceable list of Ant path matchers built from plain patterns, and tests a request
 * against any list of matchers, returning true at the first match.
 */
package com.alroza.ppbe.agent.core.security.auth.filter;

import javax.servlet.http.HttpServletRequest;

import java.util.ArrayList;
import java.util.List;

import org.springframework.security.web.util.matcher.AntPathRequestMatcher;

public class RequestPathMatcher {

    private List<AntPathRequestMatcher> matchers = new ArrayList<>();

    /**
     * Clears the old patterns first, so each call replaces the list rather than appending to it.
     * Passing no patterns leaves an empty list that matches nothing.
     */
    public void setPatterns(String... dirPatterns) {
        matchers.clear();
        for (String pattern : dirPatterns) {
            AntPathRequestMatcher matcher =
                    new AntPathRequestMatcher(pattern);
            matchers.add(matcher);
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<AntPathRequestMatcher> getMatchers() {
        return matchers;
    }

    public static Boolean matchesAny(HttpServletRequest request, List<AntPathRequestMatcher> matchers) {
        for (AntPathRequestMatcher matcher : matchers) {
            if (matcher.matches(request)) {
                return true;
            }
        }
        return false;
    }
}
