/*
 * Stores per-EventType notification options, a log switch and a message tip switch, each held in a
 * BoolValue, and saves or restores them as XML. The event type is saved as its enum ordinal under
 * id. Each option writes an invoke child that BoolValue.store fills and BoolValue.restore reads
 * back. Both options start enabled, and readXml changes only those parts whose child elements are
 * present.
 */
package com.alroza.ppbe.core.event;

import com.alroza.utility.awarer.BoolValue;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EventTip {

    /**
     * Replaced by readXml whenever an id child is present.
     */
    EventType type;

    LogOption logOption;

    TipOption tipOption;

    EventTip(EventType type) {
        this.type = type;
        this.logOption = new LogOption();
        this.tipOption = new TipOption();

        this.logOption.value.setValue(true);
        this.tipOption.value.setValue(true);
    }

    public EventType getType() {
        return type;
    }

    public LogOption getLogOption() {
        return logOption;
    }

    public TipOption getTipOption() {
        return tipOption;
    }

    void writeXml(Node config, Document doc) {

        try {
            Element eventId = doc.createElement("id");
            Element log = doc.createElement("log");
            Element broadcast = doc.createElement("messageTip");

            config.appendChild(eventId);
            config.appendChild(log);
            config.appendChild(broadcast);

            // The ordinal depends on declaration order: the third EventType constant is written as
            // 2, so reordering the constants changes what saved ids refer to.
            eventId.setTextContent(String.valueOf(type.ordinal()));

            this.logOption.writeXml(log, doc);
            this.tipOption.writeXml(broadcast, doc);

        }
        catch (DOMException e) {

        }
    }

    /**
     * Non-numeric id text makes Integer.parseInt throw NumberFormatException out of this method;
     * trim lets spaces and line breaks around the number through.
     */
    void readXml(Node config) {

        NodeList list = config.getChildNodes();

        for (int i = 0; i < list.getLength(); i++) {

            Node part = list.item(i);
            String node = part.getNodeName();

            if (node.equals("id")) {
                // The stored id is the enum ordinal written by writeXml.
                this.type = EventType.fromIndex(Integer.parseInt(part.getTextContent().trim()));
            }
            else if (node.equals("log")) {
                this.logOption.readXml(part);
            }
            else if (node.equals("messageTip")) {
                this.tipOption.readXml(part);
            }
        }
    }

    public class LogOption { // log

        BoolValue value;

        LogOption() {
            value = new BoolValue();
        }

        public BoolValue getValue() {
            return value;
        }

        /**
         * Wraps the value in an invoke child; readXml looks for the same name.
         */
        void writeXml(Node invocation, Document doc) {
            try {

                Element invoke = doc.createElement("invoke");

                invocation.appendChild(invoke);

                value.store(invoke, doc);
            }
            catch (DOMException e) {}
        }

        void readXml(Node invocation) {
            NodeList list = invocation.getChildNodes();

            for (int i = 0; i < list.getLength(); i++) {
                Node part = list.item(i);
                String node = part.getNodeName();

                if (node.equals("invoke")) {
                    value.restore(part);
                }
            }
        }
    }

    /**
     * Same layout as LogOption; EventTip saves it under messageTip.
     */
    public class TipOption {

        BoolValue value;

        TipOption() {
            value = new BoolValue();
        }

        public BoolValue getValue() {
            return value;
        }

        void writeXml(Node invocation, Document doc) {

            try {
                Element invoke = doc.createElement("invoke");

                invocation.appendChild(invoke);

                value.store(invoke, doc);
            }
            catch (DOMException e) {}
        }

        void readXml(Node invocation) {

            NodeList list = invocation.getChildNodes();

            for (int i = 0; i < list.getLength(); i++) {
                Node part = list.item(i);
                String node = part.getNodeName();

                if (node.equals("invoke")) {
                    value.restore(part);
                }
            }
        }
    }
}
