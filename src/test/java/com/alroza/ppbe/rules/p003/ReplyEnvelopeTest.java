package com.alroza.ppbe.rules.p003;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.alroza.ppbe.slave.core.request.RequestProcessor;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/** A JSON reply leaves the client wrapped as ppbe.reply, with an empty fault beside it. */
class ReplyEnvelopeTest {

    @Test
    void replyIsWrappedAsPpbeReply() throws Exception {
        JsonNode root = new ObjectMapper().readTree(RequestProcessor.toReplyJson("done"));

        assertEquals("done", root.path("ppbe").path("reply").asText());
        assertTrue(root.path("ppbe").path("fault").isNull());
    }
}
