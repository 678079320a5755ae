/*
 * Models one event's configurable actions (log, broadcast, email, command and shutdown), plus an
 * equalToEventId number and an independence flag, each held in small property objects. The
 * property setters are synchronized and route a change through an optional VaryAwarer, which can
 * veto it beforehand and is told afterwards. restore and the constructor's defaults skip that path
 * and write the value fields directly. store and restore walk the same tree: Event writes one
 * child element per action, each action writes one element per property, and each property writes
 * its value as text. restore matches children by element name, so order does not matter and
 * unknown elements are ignored.
 */
package com.alroza.ppbe.core.event;

import com.alroza.utility.Logger;
import com.alroza.utility.awarer.OmitOnChangeMethodException;
import com.alroza.utility.awarer.VaryAwarer;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Event {
    /**
     * id, name and description are written by store, but restore does not match them, and they
     * have no setters here, only package access.
     */
    int id;
    String name;
    String description;
    LogAction log;
    BroadcastAction broadcast;
    EmailAction email;
    CommandAction command;
    IntProperty equalToEventId;
    ShutdownAction shutdown;
    /**
     * Persisted only when true. restore changes it only when an independence element is present.
     */
    boolean independence;
    /**
     * Not written by store or read by restore, so it lives only in memory.
     */
    private boolean available;

    /**
     * Type codes. TYPE_LOG and TYPE_NONE are both 0.
     */
    public static final int TYPE_LOG = 0;
    public static final int TYPE_BROADCAST = 2;
    public static final int TYPE_EMAIL = 3;
    public static final int TYPE_COMMAND = 4;
    public static final int TYPE_SHUTDOWN = 5;
    public static final int TYPE_DELAY = 6;
    
    public static final int TYPE_NONE = 0;
    /**
     * TYPE_UNSET (-1) is the value the constructor gives equalToEventId.
     */
    public static final int TYPE_UNSET = -1;

    /**
     * Defaults are set on the value fields directly, skipping setValue and any awarer. Log is on,
     * the broadcast local target is on, broadcast, email and command periods are 600, shutdown
     * delay is 300 (replacing the -1 its own constructor set) and equalToEventId is -1. Everything
     * else keeps Java defaults: false, 0, or null for strings.
     */
    Event() {
        this.log = new LogAction();
        this.broadcast = new BroadcastAction();
        this.email = new EmailAction();
        this.command = new CommandAction();
        this.shutdown = new ShutdownAction();
        this.equalToEventId = new IntProperty();
        this.equalToEventId.value = TYPE_UNSET;
        
        this.log.invoked.value = true;
        this.broadcast.target.local.value = true;
        this.broadcast.period.value = 10 * 60;
        this.email.period.value = 10 * 60;
        this.command.period.value = 10 * 60;
        this.shutdown.delay.value = 5 * 60;
        this.independence = false;
        this.available = true;
    }

    public int id() {
        return this.id;
    }

    public String name() {
        return this.name;
    }
    
    public String description() {
        return this.description;
    }

    public LogAction getLog() {
        return this.log;
    }

    public BroadcastAction getBroadcast() {
        return this.broadcast;
    }

    public EmailAction getEmail() {
        return this.email;
    }
    
    public CommandAction getCommand() {
        return this.command;
    }

    public IntProperty getEqualToEventId() {
        return this.equalToEventId;
    }
    
    public ShutdownAction getShutdown() {
        return this.shutdown;
    }
    
    public boolean isIndependence() {
        return this.independence;
    }
    public void setIndependence(boolean value) {
        this.independence = value;
    }
    
    public boolean isAvailable() {
        return this.available;
    }
    public void setAvailable(boolean available) {
        this.available = available;
    }

    void store(Node node, Document doc) {
        try {
            Element eventElem = doc.createElement("id");
            Element nameElem = doc.createElement("name");
            Element descriptionElem = doc.createElement("description");
            Element logElem = doc.createElement("log");
            Element broadcastElem = doc.createElement("broadcast");
            Element emailElem = doc.createElement("email");
            Element commandElem = doc.createElement("command");
            Element equalToEventIdElem = doc.createElement("equalToEventId");
            Element shutdownElem = doc.createElement("shutdown");
            
            // shutdown is appended before equalToEventId, unlike the order of creation and of the
            // store calls below. restore matches by name, so this order has no effect when reading
            // back.
            node.appendChild(eventElem);
            node.appendChild(nameElem);
            node.appendChild(descriptionElem);
            node.appendChild(logElem);
            node.appendChild(broadcastElem);
            node.appendChild(emailElem);
            node.appendChild(commandElem);
            node.appendChild(shutdownElem);
            node.appendChild(equalToEventIdElem);
            
            eventElem.setTextContent(String.valueOf(this.id));
            nameElem.setTextContent(this.name);
            descriptionElem.setTextContent(this.description);
            
            // Each element is attached before it is filled, and each action writes its own
            // property children into the element passed to it.
            this.log.store(logElem, doc);
            this.broadcast.store(broadcastElem, doc);
            this.email.store(emailElem, doc);
            this.command.store(commandElem, doc);
            this.equalToEventId.store(equalToEventIdElem, doc);
            this.shutdown.store(shutdownElem, doc);

            // Omitted when false, so reading a file back into a fresh Event leaves false from the
            // constructor, while an existing Event keeps whatever value it had.
            if (this.independence) {
                Element independenceElem = doc.createElement("independence");
                node.appendChild(independenceElem);
                independenceElem.setTextContent(String.valueOf(this.independence));
            }
        } catch (DOMException e) {
        }
    }

    /**
     * Walks direct children only and dispatches by element name. If the same element appears
     * twice, each is applied in turn, so the later one's values win.
     */
    void restore(Node node) {
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i += 1) {
            Node child = children.item(i);
            String token = child.getNodeName();
            if (token.equals("log")) {
                this.log.restore(child);
            } else if (token.equals("broadcast")) {
                this.broadcast.restore(child);
            } else if (token.equals("email")) {
                this.email.restore(child);
            } else if (token.equals("command")) {
                this.command.restore(child);
            } else if (token.equals("shutdown")) {
                this.shutdown.restore(child);
            } else if (token.equals("equalToEventId")) {
                this.equalToEventId.restore(child);
            } else if (token.equals("independence")) {
                try {
                    // Boolean.valueOf gives true only for the text true in any letter case.
                    // Anything else, including text with surrounding whitespace, gives false.
                    this.independence = Boolean.valueOf(child.getTextContent());
                } catch (Exception e) {
                    this.independence = false;
                }
            }
        }
    }

    /**
     * Inner, non-static classes like this one need an enclosing Event, and Event's constructor
     * creates one of each. This action holds a single flag persisted under invoke, the same name
     * every action uses for its flag.
     */
    public class LogAction {
        BooleanProperty invoked;
        
        LogAction() {
            super();

            this.invoked = new BooleanProperty();
        }

        public BooleanProperty getInvoked() {
            return this.invoked;
        }

        void store(Node node, Document doc) {
            try {
                Element invokedElem = doc.createElement("invoke");

                node.appendChild(invokedElem);

                this.invoked.store(invokedElem, doc);
            } catch (DOMException e) {
            }
        }

        void restore(Node node) {
            NodeList children = node.getChildNodes();
            for (int i = 0; i < children.getLength(); i += 1) {
                Node child = children.item(i);
                String token = child.getNodeName();
                if (token.equals("invoke")) {
                    this.invoked.restore(child);
                }
            }
        }
    }

    /**
     * repeatCount and delay start at 0, and period is set to 600 by Event's constructor. target is
     * final, so its four flags are changed in place rather than replaced.
     */
    public class BroadcastAction {
        BooleanProperty invoked;
        IntProperty repeatCount;
        LongProperty delay;
        LongProperty period;
        final BroadcastTarget target;
        
        BroadcastAction() {
            super();

            this.invoked = new BooleanProperty();
            this.repeatCount = new IntProperty();
            this.delay = new LongProperty();
            this.period = new LongProperty();
            this.target = new BroadcastTarget();
        }

        public BooleanProperty getInvoked() {
            return this.invoked;
        }

        public IntProperty getRepeatCount() {
            return this.repeatCount;
        }

        public LongProperty getDelay() {
            return this.delay;
        }

        public LongProperty getPeriod() {
            return this.period;
        }

        public BroadcastTarget getTarget() {
            return this.target;
        }

        /**
         * Writes invoke, repeatCount, delay, period and target in that order. The nested target
         * fills targetElem with its own four child elements.
         */
        void store(Node node, Document doc) {
            try {
                Element invokedElem = doc.createElement("invoke");
                Element repeatCountElem = doc.createElement("repeatCount");
                Element delayElem = doc.createElement("delay");
                Element periodElem = doc.createElement("period");
                Element targetElem = doc.createElement("target");

                node.appendChild(invokedElem);
                node.appendChild(repeatCountElem);
                node.appendChild(delayElem);
                node.appendChild(periodElem);
                node.appendChild(targetElem);
                
                this.invoked.store(invokedElem, doc);
                this.repeatCount.store(repeatCountElem, doc);
                this.delay.store(delayElem, doc);
                this.period.store(periodElem, doc);
                this.target.store(targetElem, doc);
            } catch (DOMException e) {
            }
        }

        /**
         * Each recognised name is passed to its property's restore. An unrecognised child, or a
         * missing one, leaves that property as it was.
         */
        void restore(Node node) {
            NodeList children = node.getChildNodes();
            for (int i = 0; i < children.getLength(); i += 1) {
                Node child = children.item(i);
                String token = child.getNodeName();
                if (token.equals("invoke")) {
                    this.invoked.restore(child);
                } else if (token.equals("repeatCount")) {
                    this.repeatCount.restore(child);
                } else if (token.equals("delay")) {
                    this.delay.restore(child);
                } else if (token.equals("period")) {
                    this.period.restore(child);
                } else if (token.equals("target")) {
                    this.target.restore(child);
                }
            }
        }

        /**
         * Four independent flags. Nothing here makes them exclusive, so several can be true at
         * once. Only local starts true, set by Event's constructor.
         */
        public class BroadcastTarget {
            final BooleanProperty local;
            final BooleanProperty group;
            final BooleanProperty accessed;
            final BooleanProperty specific;

            BroadcastTarget() {
                super();

                this.local = new BooleanProperty();
                this.group = new BooleanProperty();
                this.accessed = new BooleanProperty();
                this.specific = new BooleanProperty();
            }

            public BooleanProperty getLocal() {
                return this.local;
            }

            public BooleanProperty getGroup() {
                return this.group;
            }

            public BooleanProperty getAccessed() {
                return this.accessed;
            }

            public BooleanProperty getSpecific() {
                return this.specific;
            }

            void store(Node node, Document doc) {
                try {
                    Element localElem = doc.createElement("local");
                    Element groupElem = doc.createElement("group");
                    Element accessedElem = doc.createElement("accessed");
                    Element specificElem = doc.createElement("specific");

                    node.appendChild(localElem);
                    node.appendChild(groupElem);
                    node.appendChild(accessedElem);
                    node.appendChild(specificElem);
                    
                    this.local.store(localElem, doc);
                    this.group.store(groupElem, doc);
                    this.accessed.store(accessedElem, doc);
                    this.specific.store(specificElem, doc);
                } catch (DOMException e) {
                }
            }

            void restore(Node node) {
                NodeList children = node.getChildNodes();
                for (int i = 0; i < children.getLength(); i += 1) {
                    Node child = children.item(i);
                    String token = child.getNodeName();
                    if (token.equals("local")) {
                        this.local.restore(child);
                    } else if (token.equals("group")) {
                        this.group.restore(child);
                    } else if (token.equals("accessed")) {
                        this.accessed.restore(child);
                    } else if (token.equals("specific")) {
                        this.specific.restore(child);
                    }
                }
            }
        }
    }

    /**
     * Same four properties and element names as BroadcastAction without target, so its XML is the
     * broadcast layout minus the target child.
     */
    public class EmailAction {
        BooleanProperty invoked;
        IntProperty repeatCount;
        LongProperty delay;
        LongProperty period;
        
        EmailAction () {
            super();

            this.invoked = new BooleanProperty();
            this.repeatCount = new IntProperty();
            this.delay = new LongProperty();
            this.period = new LongProperty();
        }

        public BooleanProperty getInvoked() {
            return this.invoked;
        }

        public IntProperty getRepeatCount() {
            return this.repeatCount;
        }

        public LongProperty getDelay() {
            return this.delay;
        }

        public LongProperty getPeriod() {
            return this.period;
        }

        void store(Node node, Document doc) {
            try {
                Element invokedElem = doc.createElement("invoke");
                Element repeatCountElem = doc.createElement("repeatCount");
                Element delayElem = doc.createElement("delay");
                Element periodElem = doc.createElement("period");

                node.appendChild(invokedElem);
                node.appendChild(repeatCountElem);
                node.appendChild(delayElem);
                node.appendChild(periodElem);
                
                this.invoked.store(invokedElem, doc);
                this.repeatCount.store(repeatCountElem, doc);
                this.delay.store(delayElem, doc);
                this.period.store(periodElem, doc);
            } catch (DOMException e) {
            }
        }

        void restore(Node node) {
            NodeList children = node.getChildNodes();
            for (int i = 0; i < children.getLength(); i += 1) {
                Node child = children.item(i);
                String token = child.getNodeName();
                if (token.equals("invoke")) {
                    this.invoked.restore(child);
                } else if (token.equals("repeatCount")) {
                    this.repeatCount.restore(child);
                } else if (token.equals("delay")) {
                    this.delay.restore(child);
                } else if (token.equals("period")) {
                    this.period.restore(child);
                }
            }
        }
    }

    /**
     * Extends the email layout with filename, argument and during. filename and argument start
     * null because StringProperty leaves its value unset until a setter or restore runs.
     */
    public class CommandAction {
        final BooleanProperty invoked;
        final IntProperty repeatCount;
        final LongProperty delay;
        final LongProperty period;
        final StringProperty filename;
        final StringProperty argument;
        final LongProperty during;

        CommandAction () {
            super();

            this.invoked = new BooleanProperty();
            this.repeatCount = new IntProperty();
            this.delay = new LongProperty();
            this.period = new LongProperty();
            this.filename = new StringProperty();
            this.argument = new StringProperty();
            this.during = new LongProperty();
        }

        public BooleanProperty getInvoked() {
            return this.invoked;
        }

        public IntProperty getRepeatCount() {
            return this.repeatCount;
        }

        public LongProperty getDelay() {
            return this.delay;
        }

        public LongProperty getPeriod() {
            return this.period;
        }

        public StringProperty getFilename() {
            return this.filename;
        }

        public StringProperty getArgument() {
            return this.argument;
        }

        public LongProperty getDuring() {
            return this.during;
        }

        /**
         * Child order is invoke, repeatCount, delay, period, filename, argument, during. restore
         * does not depend on this order.
         */
        void store(Node node, Document doc) {
            try {
                Element invokedElem = doc.createElement("invoke");
                Element repeatCountElem = doc.createElement("repeatCount");
                Element delayElem = doc.createElement("delay");
                Element periodElem = doc.createElement("period");
                Element filenameElem = doc.createElement("filename");
                Element argumentElem = doc.createElement("argument");
                Element duringElem = doc.createElement("during");

                node.appendChild(invokedElem);
                node.appendChild(repeatCountElem);
                node.appendChild(delayElem);
                node.appendChild(periodElem);
                node.appendChild(filenameElem);
                node.appendChild(argumentElem);
                node.appendChild(duringElem);

                this.invoked.store(invokedElem, doc);
                this.repeatCount.store(repeatCountElem, doc);
                this.delay.store(delayElem, doc);
                this.period.store(periodElem, doc);
                this.filename.store(filenameElem, doc);
                this.argument.store(argumentElem, doc);
                this.during.store(duringElem, doc);
            } catch (DOMException e) {
            }
        }

        void restore(Node node) {
            NodeList children = node.getChildNodes();
            for (int i = 0; i < children.getLength(); i += 1) {
                Node child = children.item(i);
                String token = child.getNodeName();
                if (token.equals("invoke")) {
                    this.invoked.restore(child);
                } else if (token.equals("repeatCount")) {
                    this.repeatCount.restore(child);
                } else if (token.equals("delay")) {
                    this.delay.restore(child);
                } else if (token.equals("period")) {
                    this.period.restore(child);
                } else if (token.equals("filename")) {
                    this.filename.restore(child);
                } else if (token.equals("argument")) {
                    this.argument.restore(child);
                } else if (token.equals("during")) {
                    this.during.restore(child);
                }
            }
        }
    }
    
    /**
     * ignore is kept in memory only: store and restore do not touch it, and its accessors lock on
     * this action object.
     */
    public class ShutdownAction {
        BooleanProperty invoked;
        LongProperty delay;
        boolean ignore = false;
        
        ShutdownAction() {
            super();

            this.invoked = new BooleanProperty();
            this.delay = new LongProperty();
            // With no awarer attached yet, setValue simply stores -1, since it differs from the
            // initial 0. Event's constructor then overwrites it with 300.
            this.delay.setValue(-1);
        }

        public BooleanProperty getInvoked() {
            return this.invoked;
        }

        public synchronized boolean ignore() {
            return ignore;
        }
        
        public synchronized void setIgnore(boolean value) {
            ignore = value;
        }

        public LongProperty getDelay() {
            return this.delay;
        }

        void store(Node node, Document doc) {
            try {
                Element invokedElem = doc.createElement("invoke");
                Element delayElem = doc.createElement("delay");

                node.appendChild(invokedElem);
                node.appendChild(delayElem);

                this.invoked.store(invokedElem, doc);
                this.delay.store(delayElem, doc);
            } catch (DOMException e) {
            }
        }

        void restore(Node node) {
            NodeList children = node.getChildNodes();
            for (int i = 0; i < children.getLength(); i += 1) {
                Node child = children.item(i);
                String token = child.getNodeName();
                if (token.equals("invoke")) {
                    this.invoked.restore(child);
                } else if (token.equals("delay")) {
                    this.delay.restore(child);
                }
            }
        }
    }
    
    /**
     * value is package-visible. The constructor defaults and restore write it directly, outside
     * the synchronized setter and without the awarer.
     */
    public class BooleanProperty extends AwareValue {
        boolean value;
        
        BooleanProperty() {}

        public synchronized boolean value() {
            return this.value;
        }
        /**
         * Does nothing when the value is unchanged. With an awarer, onChanged(old, new) runs
         * first; a false result or an OmitOnChangeMethodException (logged at level 4) abandons the
         * change. Otherwise the value is set and done() is called, all while holding this
         * property's lock. Example: value false, setValue(true), onChanged(false, true) returns
         * true, value becomes true, then done() runs.
         */
        public synchronized void setValue(boolean value) {
            if (value != this.value) {
                //check if it has awarer
                if (this.awarer != null) {
                    try {
                        if (!this.awarer.onChanged(this.value, value)) {
                            return;//break off
                        }
                    }
                    catch(OmitOnChangeMethodException e) {//just log it
                        Logger.println(4, e.getMessage());
                        return;
                    }
                }
                this.value = value;
                
                //inform it is done
                if (this.awarer != null) {
                    this.awarer.done();
                }
            }
        }

        void store(Node node, Document doc) {
            try {
                node.setTextContent(String.valueOf(this.value));
            } catch (DOMException e) {
            }
        }

        /**
         * The comparison before assigning does not change the outcome. The field always ends as
         * Boolean.valueOf of the text, with no awarer call.
         */
        void restore(Node node) {
            if (this.value != Boolean.valueOf(node.getTextContent())) {
                this.value = Boolean.valueOf(node.getTextContent());
            }
        }
    }

    public class IntProperty extends AwareValue {
        int value;
        
        IntProperty() {}

        public synchronized int value() {
            return this.value;
        }
        /**
         * Same veto-then-notify sequence as BooleanProperty.setValue, with the old and new ints
         * passed to onChanged.
         */
        public synchronized void setValue(int value) {
            if (value != this.value) {
                //check if it has awarer
                if (this.awarer != null) {
                    try {
                        if (!this.awarer.onChanged(this.value, value)) {
                            return;//break off
                        }
                    }
                    catch(OmitOnChangeMethodException e) {//just log it
                        Logger.println(4, e.getMessage());
                        return;
                    }
                }
                this.value = value;
                
                //inform it is done
                if (this.awarer != null) {
                    this.awarer.done();
                }
            }
        }

        void store(Node node, Document doc) {
            try {
                node.setTextContent(String.valueOf(this.value));
            } catch (DOMException e) {
            }
        }

        /**
         * The text must be a plain decimal int, so "600" works but " 600" does not. Otherwise
         * Integer.valueOf throws NumberFormatException, and none of the restore methods in this
         * class catch it.
         */
        void restore(Node node) {
            if (this.value != Integer.valueOf(node.getTextContent())) {
                this.value = Integer.valueOf(node.getTextContent());
            }
        }
    }

    public class LongProperty extends AwareValue {
        long value;
        
        LongProperty() {}

        public synchronized long value() {
            return this.value;
        }
        /**
         * Same veto-then-notify sequence as the other setters, with long values.
         */
        public synchronized void setValue(long value) {
            if (value != this.value) {
                //check if it has awarer
                if (this.awarer != null) {
                    try {
                        if (!this.awarer.onChanged(this.value, value)) {
                            return;//break off
                        }
                    }
                    catch(OmitOnChangeMethodException e) {//just log it
                        Logger.println(4, e.getMessage());
                        return;
                    }
                }
                this.value = value;
                
                //inform it is done
                if (this.awarer != null) {
                    this.awarer.done();
                }
            }
        }

        void store(Node node, Document doc) {
            try {
                node.setTextContent(String.valueOf(this.value));
            } catch (DOMException e) {
            }
        }

        /**
         * Parsed with Long.valueOf under the same rule as IntProperty.restore, so text such as -1
         * or 600 reads back exactly as store wrote it.
         */
        void restore(Node node) {
            if (this.value != Long.valueOf(node.getTextContent())) {
                this.value = Long.valueOf(node.getTextContent());
            }
        }
    }

    public class StringProperty extends AwareValue {
        String value;
        
        StringProperty() {}

        public synchronized String value() {
            return this.value;
        }
        /**
         * Compares with value.equals, so a null argument throws NullPointerException. Because the
         * field starts null, the first non-null value always counts as a change.
         */
        public synchronized void setValue(String value) {
            if (!value.equals(this.value)) {
                //check if it has awarer
                if (this.awarer != null) {
                    try {
                        if (!this.awarer.onChanged(this.value, value)) {
                            return;//break off
                        }
                    }
                    catch(OmitOnChangeMethodException e) {//just log it
                        Logger.println(4, e.getMessage());
                        return;
                    }
                }
                this.value = value;
                
                //inform it is done
                if (this.awarer != null) {
                    this.awarer.done();
                }
            }
        }

        void store(Node node, Document doc) {
            try {
                node.setTextContent(this.value);
            } catch (DOMException e) {
            }
        }

        /**
         * Unlike the numeric restores, the text is taken as it stands with no parsing and no
         * awarer call.
         */
        void restore(Node node) {
            this.value = node.getTextContent();
        }
    }
    
    /**
     * Shared base for the four property types. It holds the optional awarer their setters consult
     * and an available flag that starts true. setAware replaces any earlier awarer, and setting
     * null makes the setters skip the awarer checks.
     */
    class AwareValue {
        VaryAwarer awarer;
        boolean available = true;
        
        AwareValue () {}
        public boolean available() {
            return available;
        }
        public VaryAwarer getAwarer() {
            return awarer;
        }
        public void setAvailable(boolean value) {
            available = value;
        }
        public void setAware(VaryAwarer awarer) {
            this.awarer = awarer;
        }
    }
}
