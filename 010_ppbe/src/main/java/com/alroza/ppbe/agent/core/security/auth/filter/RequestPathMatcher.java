package com.alroza.ppbe.agent.core.security.auth.filter;

import jakarta.servlet.http.HttpServletRequest;

import java.util.ArrayList;
import java.util.List;

import org.springframework.security.web.servlet.util.matcher.PathPatternRequestMatcher;

public class RequestPathMatcher {

    private List<PathPatternRequestMatcher> matchers = new ArrayList<>();

    public void setPatterns(String... dirPatterns) {
        matchers.clear();
        for (String pattern : dirPatterns) {
            PathPatternRequestMatcher matcher =
                    PathPatternRequestMatcher
                            .withDefaults()
                            .matcher(pattern);
            matchers.add(matcher);
        }
    }

    public List<PathPatternRequestMatcher> getMatchers() {
        return matchers;
    }

    public static Boolean matchesAny(HttpServletRequest request, List<PathPatternRequestMatcher> matchers) {
        for (PathPatternRequestMatcher matcher : matchers) {
            if (matcher.matches(request)) {
                return true;
            }
        }
        return false;
    }
}
