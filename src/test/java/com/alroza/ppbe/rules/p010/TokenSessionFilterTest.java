package com.alroza.ppbe.rules.p010;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.agent.core.security.auth.LoginSessionRegistry;
import com.alroza.ppbe.agent.core.security.auth.filter.RequestPathMatcher;
import com.alroza.ppbe.agent.core.security.auth.filter.TokenAuthenticationFilter;
import javax.servlet.http.Cookie;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

/** How the agent's token filter ties a login token to the address it was issued to. */
class TokenSessionFilterTest {

    private static MockHttpServletRequest request(String token, String from) {
        MockHttpServletRequest req = new MockHttpServletRequest("GET", "/rest/v1/ups/summary");
        req.setServletPath("/rest/v1/ups/summary");
        req.setRemoteAddr(from);
        req.setCookies(new Cookie("lang", "en"));
        req.addHeader("Authorization", token);
        return req;
    }

    private static int run(String token, String from, MockFilterChain chain) throws Exception {
        RequestPathMatcher permit = new RequestPathMatcher();
        permit.setPatterns("/rest/v1/login/**");
        TokenAuthenticationFilter filter = new TokenAuthenticationFilter(a -> a,
                name -> { throw new UsernameNotFoundException(name); }, permit);
        MockHttpServletResponse resp = new MockHttpServletResponse();
        filter.doFilter(request(token, from), resp, chain);
        return resp.getStatus();
    }

    @Test
    void ipv6LoopbackCountsAsTheLoopbackAddressATokenWasIssuedTo() {
        String token = "Bearer issued.to.loopback";
        LoginSessionRegistry.getInstance().registerToken(token, request(token, "127.0.0.1"));
        assertTrue(LoginSessionRegistry.getInstance().hasValidToken(request(token, "0:0:0:0:0:0:0:1")));
        assertFalse(LoginSessionRegistry.getInstance().hasValidToken(request(token, "127.0.0.3")));
    }

    @Test
    void aTokenUsedFromAnotherAddressIsRefusedAndDroppedForItsOwnerToo() throws Exception {
        String token = "Bearer issued.to.owner";
        LoginSessionRegistry.getInstance().registerToken(token, request(token, "127.0.0.1"));
        assertEquals(403, run(token, "127.0.0.2", new MockFilterChain()));
        assertEquals(403, run(token, "127.0.0.1", new MockFilterChain()));
    }
}
