package com.alroza.ppbe.rules.p005;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.alroza.ppbe.jaxb.AppType;
import com.alroza.ppbe.jaxb.Ppbe;
import com.alroza.ppbe.jaxb.PpbeFactory;

/** A discovery probe reads back under the phrase it was written with; under another phrase it is refused. */
class ProbeMessageTest {

    @Test
    void probeReadsBackOnlyUnderItsPhrase() {
        PpbeFactory factory = PpbeFactory.getInstance();
        String xml = factory.createProbe(7L, "phrase-a", "ask-1", null, "00:11:22:33:44:55", "127.0.0.1", 60L,
                AppType.CLIENT, "rack", null, null, null);
        Ppbe.Content.Probe probe = factory.factoryPpbeBy(xml, "phrase-a").getContent().getProbe();
        assertEquals("ask-1", probe.getAskUid());
        assertEquals("127.0.0.1", probe.getIp());
        assertEquals(AppType.CLIENT, probe.getType());
        assertNull(factory.factoryPpbeBy(xml, "phrase-b"));
    }
}
