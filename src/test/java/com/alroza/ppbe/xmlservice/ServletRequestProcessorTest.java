package com.alroza.ppbe.xmlservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.core.xmlservice.ErrorCodes;
import com.alroza.ppbe.core.xmlservice.SessionStore;
import com.alroza.ppbe.slave.core.xmlservice.ServletRequestProcessor;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

class ServletRequestProcessorTest {

    private final Map<String, Object> attributes = new HashMap<>();

    private final SessionStore session = new SessionStore() {
        public Object getAttribute(String key) {
            return attributes.get(key);
        }

        public void setAttribute(String key, Object value) {
            attributes.put(key, value);
        }

        public void removeAttribute(String key) {
            attributes.remove(key);
        }

        public boolean hasAttribute(String key) {
            return attributes.containsKey(key);
        }
    };

    private final MockHttpServletResponse response = new MockHttpServletResponse();

    private int post(String body) {
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/remote/ppbe.xml");
        request.setContextPath("/remote");
        request.setServerName("localhost");
        request.setContent(body.getBytes(StandardCharsets.UTF_8));
        return new ServletRequestProcessor(null, null).process(request, response, session);
    }

    private static String inquire(String command) {
        return "<ppbe><target><command>" + command + "</command></target><inquire/></ppbe>";
    }

    @Test
    void commandWithoutSessionAsksForLogin() throws Exception {
        assertEquals(22, post(inquire("status.query")));
        assertTrue(response.getContentAsString().contains("22"));
    }

    @Test
    void textThatIsNotAPayloadIsRejected() {
        assertEquals(ErrorCodes.INVALID_PAYLOAD, post("not xml"));
    }

    @Test
    void plainHttpLoginIsRedirectedToTheHttpsPort() {
        assertEquals(0, post(inquire("login")));
        assertTrue(response.getRedirectedUrl().startsWith("https://localhost:"));
        assertTrue(response.getRedirectedUrl().endsWith("/remote/ppbe.xml"));
    }
}
