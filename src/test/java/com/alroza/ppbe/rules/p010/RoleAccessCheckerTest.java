package com.alroza.ppbe.rules.p010;

import static org.junit.jupiter.api.Assertions.*;

import com.alroza.ppbe.agent.core.security.auth.filter.RequestPathMatcher;
import com.alroza.ppbe.agent.core.security.auth.filter.RoleAccessChecker;
import javax.servlet.http.HttpServletResponse;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

class RoleAccessCheckerTest {

    private final UserDetailsService noUsers = name -> { throw new UsernameNotFoundException(name); };

    private MockFilterChain run(String method, String uri, HttpServletResponse resp) throws Exception {
        RequestPathMatcher permit = new RequestPathMatcher();
        permit.setPatterns("/rest/v1/login/**");
        MockHttpServletRequest req = new MockHttpServletRequest(method, uri);
        req.setServletPath(uri); // path matchers read the servlet path
        MockFilterChain chain = new MockFilterChain();
        new RoleAccessChecker().checkAccess(req, resp, chain, noUsers, permit);
        return chain;
    }

    @Test
    void permittedPathPassesWithoutToken() throws Exception {
        MockHttpServletResponse resp = new MockHttpServletResponse();
        MockFilterChain chain = run("POST", "/rest/v1/login/check", resp);
        assertNotNull(chain.getRequest());
        assertEquals(200, resp.getStatus());
    }

    @Test
    void requestWithoutTokenIsForbiddenAndNotPassedOn() throws Exception {
        MockHttpServletResponse resp = new MockHttpServletResponse();
        MockFilterChain chain = run("GET", "/rest/v1/connected/equipment/probeSpec", resp);
        assertNull(chain.getRequest());
        assertEquals(403, resp.getStatus());
    }
}
