package com.alroza.ppbe.rules.p007;

import static org.junit.jupiter.api.Assertions.*;

import com.alroza.ppbe.webui.xmlservice.XmlServiceServlet;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

class XmlServiceServletTest {

    private static String post(String body) throws Exception {
        MockHttpServletRequest req = new MockHttpServletRequest("POST", "/xmlservice");
        req.setContent(body.getBytes(StandardCharsets.UTF_8));
        MockHttpServletResponse resp = new MockHttpServletResponse();
        new XmlServiceServlet().service(req, resp);
        assertEquals("text/xml;charset=UTF-8", resp.getContentType());
        return resp.getContentAsString();
    }

    @Test
    void badInquiriesGetFaultReplies() throws Exception {
        // unreadable payload -> INVALID_PAYLOAD (1)
        String junk = post("not xml");
        assertTrue(junk.contains("<fault>"), junk);
        assertTrue(junk.contains("<code>1</code>"), junk);

        // well-formed inquiry with an unknown command -> UNSUPPORTED_COMMAND (2)
        String other = post("<ppbe><target><command>host.module.reboot</command></target><inquire/></ppbe>");
        assertTrue(other.contains("<code>2</code>"), other);
        assertFalse(other.contains("<modules"), other);
    }

    @Test
    void moduleProbeRepliesWithModulesAndNoFault() throws Exception {
        String reply = post("<ppbe><target><command>host.module.probe</command></target><inquire/></ppbe>");
        assertTrue(reply.contains("<reply>") && reply.contains("modules"), reply);
        assertFalse(reply.contains("<fault>"), reply);
    }
}
