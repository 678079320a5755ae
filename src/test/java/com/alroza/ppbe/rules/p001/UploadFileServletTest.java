package com.alroza.ppbe.rules.p001;

import static org.junit.jupiter.api.Assertions.*;

import com.alroza.ppbe.slave.ui.web.javascriptproduce.UploadFileServlet;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

class UploadFileServletTest {

    @Test
    void nonMultipartUploadAnswersFailureCode() throws Exception {
        MockHttpServletRequest req = new MockHttpServletRequest("POST", "/upload");
        req.setContentType("text/plain");
        req.setContent("preference".getBytes());
        MockHttpServletResponse res = new MockHttpServletResponse();
        new UploadFileServlet().doPost(req, res);
        assertEquals("0", res.getContentAsString());
    }
}
