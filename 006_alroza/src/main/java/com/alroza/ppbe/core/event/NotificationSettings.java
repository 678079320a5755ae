/*
 * Pairs an EventType with two on/off notice settings and saves them to and loads them from an XML
 * node. store writes an id element holding the type's ordinal, followed by log and messageTip
 * elements, each wrapping an invoke element that BoolValue fills. restore walks the children by
 * name, so their order is free and unknown names are skipped. Both flags are switched on in the
 * constructor.
 */
package com.alroza.ppbe.core.event;

import com.alroza.utility.awarer.BoolValue;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Per-EventType switches for a log notice and a message-tip notice, each a single enabled flag
 * stored under "invoke".
 */
public class NotificationSettings {
    EventType type;
    LogNotice log;
    BroadcastNotice messageTip;
    
    /**
     * The type passed in must be non-null by the time store runs, because store calls ordinal() on
     * it.
     */
    NotificationSettings(EventType type) {
        this.type = type;
        this.log = new LogNotice();
        this.messageTip = new BroadcastNotice();
        
        this.log.enabled.setValue(true);
        this.messageTip.enabled.setValue(true);
    }
    
    public EventType getType() {
        return this.type;
    }
    
    public LogNotice getLog() {
        return this.log;
    }
    
    public BroadcastNotice getMessageTip() {
        return this.messageTip;
    }
    
    void store(Node node, Document doc) {
        try {
            Element typeElem = doc.createElement("id");
            Element logElem = doc.createElement("log");
            Element broadcastElem = doc.createElement("messageTip");
            
            node.appendChild(typeElem);
            node.appendChild(logElem);
            node.appendChild(broadcastElem);
            
            // Written as the enum ordinal, so the third constant gives 2. restore passes that
            // number to EventType.fromIndex.
            typeElem.setTextContent(String.valueOf(this.type.ordinal()));
            this.log.store(logElem, doc);
            this.messageTip.store(broadcastElem, doc);
        } catch (DOMException e) {
        }
    }
    
    void restore(Node node) {
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i += 1) {
            Node child = children.item(i);
            String token = child.getNodeName();
            if (token.equals("id")) {
                // The text is trimmed before Integer.parseInt, so surrounding whitespace is
                // accepted. Non-numeric text throws NumberFormatException out of restore.
                this.type = EventType.fromIndex(Integer.parseInt(child.getTextContent().trim()));
            } else if (token.equals("log")) {
                this.log.restore(child);
            } else if (token.equals("messageTip")) {
                this.messageTip.restore(child);
            }
        }
    }
    
    /**
     * LogNotice and BroadcastNotice share the same shape and XML. Only the element name the outer
     * store gives them, log or messageTip, tells them apart.
     */
    public class LogNotice {
        BoolValue enabled;
        
        LogNotice () {
            super();

            this.enabled = new BoolValue();
        }

        public BoolValue getEnabled() {
            return this.enabled;
        }

        void store(Node node, Document doc) {
            try {
                Element invokedElem = doc.createElement("invoke");

                node.appendChild(invokedElem);

                this.enabled.store(invokedElem, doc);
            } catch (DOMException e) {
            }
        }

        /**
         * Only invoke children are read, each passed to BoolValue.restore. A missing invoke
         * element leaves the flag at its current value.
         */
        void restore(Node node) {
            NodeList children = node.getChildNodes();
            for (int i = 0; i < children.getLength(); i += 1) {
                Node child = children.item(i);
                String token = child.getNodeName();
                if (token.equals("invoke")) {
                    this.enabled.restore(child);
                }
            }
         }
    }
    
    public class BroadcastNotice {
        BoolValue enabled;
        
        BroadcastNotice () {
            super();

            this.enabled = new BoolValue();
        }

        public BoolValue getEnabled() {
            return this.enabled;
        }

        void store(Node node, Document doc) {
            try {
                Element invokedElem = doc.createElement("invoke");

                node.appendChild(invokedElem);

                this.enabled.store(invokedElem, doc);
            } catch (DOMException e) {
            }
        }

        void restore(Node node) {
            NodeList children = node.getChildNodes();
            for (int i = 0; i < children.getLength(); i += 1) {
                Node child = children.item(i);
                String token = child.getNodeName();
                if (token.equals("invoke")) {
                    this.enabled.restore(child);
                }
            }
         }
    }
}
