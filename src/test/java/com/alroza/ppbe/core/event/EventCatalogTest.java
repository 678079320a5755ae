package com.alroza.ppbe.core.event;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

class EventCatalogTest {

    @Test
    void lookupsFollowTheEventIdRange() {
        EventCatalog catalog = new EventCatalog();
        assertEquals("Battery-test incomplete", catalog.findById(97).name());
        assertEquals(60L, catalog.findById(3).getShutdown().getDelay().value());
        assertEquals(300L, catalog.findById(4).getShutdown().getDelay().value());
        for (int id = 0; id <= 200; id++) {
            assertNotNull(catalog.findById(id), "id " + id);
            assertEquals(id, catalog.findById(id).id());
        }
        assertNull(catalog.findById(201));
        assertNull(catalog.findById(214));
        assertNull(catalog.findById(215));
        assertNull(catalog.findById(-1));
        assertTrue(EventDefinition.isValidEventId(214));
        assertFalse(EventDefinition.isValidEventId(215));
    }

    @Test
    void storeKeepsAvailableEventsAndRestoreReadsThemBack() throws Exception {
        EventCatalog source = new EventCatalog();
        source.resetAvailability();
        Event shutdownEvent = source.findById(5);
        shutdownEvent.setAvailable(true);
        shutdownEvent.getShutdown().getDelay().setValue(120L);
        shutdownEvent.setIndependence(true);

        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = doc.createElement("events");
        doc.appendChild(root);
        source.store(root, doc);
        assertEquals(1, root.getChildNodes().getLength());

        EventCatalog target = new EventCatalog();
        target.restore(root);
        assertEquals(120L, target.findById(5).getShutdown().getDelay().value());
        assertTrue(target.findById(5).isIndependence());
        assertEquals(300L, target.findById(6).getShutdown().getDelay().value());
    }

    @Test
    void restoreReadsAnIndentedStoredCatalog() throws Exception {
        EventCatalog source = new EventCatalog();
        source.resetAvailability();
        source.findById(5).setAvailable(true);
        source.findById(5).getShutdown().getDelay().setValue(120L);
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = doc.createElement("events");
        doc.appendChild(root);
        source.store(root, doc);

        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        StringWriter xml = new StringWriter();
        transformer.transform(new DOMSource(doc), new StreamResult(xml));
        Document read = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml.toString())));

        EventCatalog target = new EventCatalog();
        target.restore(read.getDocumentElement());
        assertEquals(120L, target.findById(5).getShutdown().getDelay().value());
    }
}
