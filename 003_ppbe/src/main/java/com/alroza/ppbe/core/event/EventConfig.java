/*
 * Holds one event's response configuration and saves or restores it as an XML subtree: a log
 * switch, a targeted broadcast, a periodic email, a scheduled command, a shutdown invocation, a
 * referenced event id and an independence flag. Each value lives in a typed setting object
 * (boolean, int, long or string). Its setValue can be vetoed by an optional VaryAwarer, while
 * readXml writes the field directly without consulting it. Saving works top-down:
 * EventConfig.writeXml creates one child element per part and hands it to that part's writeXml,
 * which creates its own children. readXml walks child nodes by name and dispatches the same way.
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

public class EventConfig {

    /**
     * Written to the id element. readXml has no branch for id, name or description, so these three
     * keep whatever code in this package assigned.
     */
    int eventId;

    String name;

    String description;

    SimpleInvocation log;

    TargetedInvocation broadcast;

    /**
     * Only its period gets a non-zero default, 600, from the constructor.
     */
    PeriodicInvocation email;

    ScheduledCommand command;

    /**
     * Starts at -1 rather than the int default 0 and is stored under the equalToEventId element.
     */
    IntSetting equalToEventId;

    /**
     * A plain Invocation whose delay default of -1 is replaced by 300 in the constructor.
     */
    Invocation shutdown;

    /**
     * Written to XML only when true. If the element is absent on read, the current value stays.
     */
    boolean independent;

    /**
     * Unlike the other fields, available is private and is neither written nor read as XML.
     */
    private boolean available;

    /**
     * State codes 0 and 2 through 6; the value 1 has no constant here.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_ACTIVE = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_STOPPED = 4;
    public static final int STATE_WAITING = 5;
    public static final int STATE_DONE = 6;

    /**
     * STATE_UNSET has the same value as STATE_NONE (0), so a comparison by value cannot tell them
     * apart.
     */
    public static final int STATE_UNSET = 0;
    public static final int STATE_INVALID = -1;

    /**
     * Sets defaults by assigning the value fields directly, which skips setValue and any awarer;
     * none is attached at this point.
     */
    EventConfig() {
        log = new SimpleInvocation();
        broadcast = new TargetedInvocation();
        email = new PeriodicInvocation();
        command = new ScheduledCommand();
        equalToEventId = new IntSetting();
        equalToEventId.value = -1;
        shutdown = new Invocation();

        // Defaults: logging on, broadcast with local target on, period 600 for broadcast, email
        // and command, and shutdown delay 300. Apart from equalToEventId, every other setting
        // keeps its Java default of false, 0 or null.
        log.invoke.value = true;
        broadcast.target.local.value = true;
        broadcast.period.value = 600L;
        email.period.value = 600L;
        command.period.value = 600L;
        // Overwrites the -1 that the Invocation constructor stored through setValue.
        shutdown.delay.value = 300L;

        independent = false;

        available = true;
    }

    public int getEventId() {
        return eventId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The getters return the live setting objects, so callers change configuration through their
     * setValue methods rather than by replacing them.
     */
    public SimpleInvocation getLog() {
        return log;
    }

    public TargetedInvocation getBroadcast() {
        return broadcast;
    }

    public PeriodicInvocation getEmail() {
        return email;
    }

    public ScheduledCommand getCommand() {
        return command;
    }

    public IntSetting getEqualToEventId() {
        return equalToEventId;
    }

    public Invocation getShutdown() {
        return shutdown;
    }

    public boolean isIndependent() {
        return independent;
    }

    /**
     * Plain assignment with no awarer. The next writeXml emits an independence element only if
     * this is true.
     */
    public void setIndependent(boolean independent) {
        this.independent = independent;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    /**
     * The config node must belong to doc; otherwise appendChild raises a DOMException, which is
     * swallowed, and nothing further is written. Any elements appended before a DOMException stay
     * in place.
     */
    void writeXml(Node config, Document doc) {

        try {
            Element eventId = doc.createElement("id");
            Element name = doc.createElement("name");
            Element description = doc.createElement("description");
            Element log = doc.createElement("log");
            Element broadcast = doc.createElement("broadcast");
            Element email = doc.createElement("email");
            Element command = doc.createElement("command");
            Element eventRef = doc.createElement("equalToEventId");
            Element shutdown = doc.createElement("shutdown");

            config.appendChild(eventId);
            config.appendChild(name);
            config.appendChild(description);
            config.appendChild(log);
            config.appendChild(broadcast);
            config.appendChild(email);
            config.appendChild(command);
            // shutdown is appended before equalToEventId, the reverse of the field order. readXml
            // matches by name, so the order does not matter when reading.
            config.appendChild(shutdown);
            config.appendChild(eventRef);

            eventId.setTextContent(String.valueOf(this.eventId));
            // A null name or description produces an element with no text.
            name.setTextContent(this.name);
            description.setTextContent(this.description);

            this.log.writeXml(log, doc);
            this.broadcast.writeXml(broadcast, doc);
            this.email.writeXml(email, doc);
            this.command.writeXml(command, doc);
            this.equalToEventId.writeXml(eventRef, doc);
            this.shutdown.writeXml(shutdown, doc);

            // Leaving the element out when false works for a fresh EventConfig, which already
            // starts with independent false.
            if (independent) {
                Element independence = doc.createElement("independence");
                config.appendChild(independence);
                independence.setTextContent(String.valueOf(independent));
            }

        }
        catch (DOMException e) {

        }
    }

    /**
     * Scans direct children only and dispatches by node name. Whitespace text nodes (named #text)
     * and unknown names fall through untouched. If an element repeats, each copy is applied in
     * turn, so the last one wins.
     */
    void readXml(Node config) {

        NodeList list = config.getChildNodes();

        for (int i = 0; i < list.getLength(); i++) {

            Node part = list.item(i);
            String node = part.getNodeName();

            if (node.equals("log")) {
                this.log.readXml(part);
            }
            else if (node.equals("broadcast")) {
                this.broadcast.readXml(part);
            }
            else if (node.equals("email")) {
                this.email.readXml(part);
            }
            else if (node.equals("command")) {
                this.command.readXml(part);
            }
            else if (node.equals("shutdown")) {
                this.shutdown.readXml(part);
            }
            else if (node.equals("equalToEventId")) {
                this.equalToEventId.readXml(part);
            }
            else if (node.equals("independence")) {
                try {
                    // Boolean.valueOf yields true only for the text true in any letter case. So
                    // yes, 1 or true with surrounding spaces all read as false.
                    this.independent = Boolean.valueOf(part.getTextContent());
                }
                catch (Exception e) {
                    independent = false;
                }
            }
        }
    }

    /**
     * Base for the typed settings: an enabled flag, true by default, and an optional VaryAwarer
     * that subclasses consult in setValue. A null awarer lets every change through unchecked.
     */
    class Setting {
        boolean enabled = true;
        VaryAwarer awarer;

        public boolean isEnabled() {
            return enabled;
        }

        public VaryAwarer getAwarer() {
            return awarer;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setAwarer(VaryAwarer awarer) {
            this.awarer = awarer;
        }
    }

    public class BoolSetting extends Setting {
        boolean value;

        BoolSetting() {
            super();
        }

        public synchronized boolean getValue() {
            return value;
        }

        /**
         * Change protocol shared by all four setting types. An unchanged value returns at once
         * without calling the awarer. Otherwise onChanged(old, new) must return true for the
         * assignment to happen, and done() is called only after the new value is stored. The
         * method runs under this setting's monitor, so both awarer callbacks also run while that
         * monitor is held.
         */
        public synchronized void setValue(boolean value) {

            if (value != this.value) {
                if (awarer != null) {
                    try {
                        if (!awarer.onChanged(this.value, value)) {
                            return;
                        }
                    }
                    catch (OmitOnChangeMethodException e) {

                        // The exception is logged and treated like a veto: the old value stays and
                        // done() is not called.
                        Logger.println(4, e.getMessage());
                        return;
                    }
                }
                this.value = value;

                if (awarer != null) {
                    awarer.done();
                }
            }
        }

        /**
         * Stores the value as the text true or false.
         */
        void writeXml(Node setting, Document doc) {
            try {
                setting.setTextContent(String.valueOf(this.value));
            }
            catch (DOMException e) {}
        }

        /**
         * Assigns straight into the field, bypassing the awarer. Any text other than true, in any
         * letter case, becomes false.
         */
        void readXml(Node setting) {
            if (this.value != Boolean.valueOf(setting.getTextContent()))
                this.value = Boolean.valueOf(setting.getTextContent());
        }
    }

    public class StringSetting extends Setting {
        String value;

        StringSetting() {
            super();
        }

        public synchronized String getValue() {
            return value;
        }

        /**
         * value must be non-null because equals is called on it. A null current value counts as a
         * change, so on the first assignment the awarer sees null as the old value.
         */
        public synchronized void setValue(String value) {

            if (!value.equals(this.value)) {

                if (awarer != null) {
                    try {
                        if (!awarer.onChanged(this.value, value)) {
                            return;
                        }
                    }
                    catch (OmitOnChangeMethodException e) {

                        Logger.println(4, e.getMessage());
                        return;
                    }
                }
                this.value = value;

                if (awarer != null) {
                    awarer.done();
                }
            }
        }

        /**
         * A null value leaves the element without text, and reading that element back yields an
         * empty string rather than null.
         */
        void writeXml(Node setting, Document doc) {
            try {
                setting.setTextContent(this.value);
            }
            catch (DOMException e) {}
        }

        /**
         * Takes the text as is, without trimming and without consulting the awarer.
         */
        void readXml(Node setting) {
            this.value = setting.getTextContent();
        }
    }

    public class IntSetting extends Setting {
        int value;

        IntSetting() {
            super();
        }

        public synchronized int getValue() {
            return value;
        }

        public synchronized void setValue(int value) {

            if (value != this.value) {
                if (awarer != null) {
                    try {
                        if (!awarer.onChanged(this.value, value)) {
                            return;
                        }
                    }
                    catch (OmitOnChangeMethodException e) {

                        Logger.println(4, e.getMessage());
                        return;
                    }
                }
                this.value = value;

                if (awarer != null) {
                    awarer.done();
                }
            }
        }

        void writeXml(Node setting, Document doc) {
            try {
                setting.setTextContent(String.valueOf(this.value));
            }
            catch (DOMException e) {}
        }

        /**
         * Integer.valueOf throws NumberFormatException for empty, non-numeric or space-padded
         * text, and nothing here or in the readXml methods above catches it. The comparison
         * unboxes, so text 600 against a stored 600 assigns nothing.
         */
        void readXml(Node setting) {
            if (this.value != Integer.valueOf(setting.getTextContent()))
                this.value = Integer.valueOf(setting.getTextContent());
        }
    }

    public class LongSetting extends Setting {
        long value;

        LongSetting() {
            super();
        }

        public synchronized long getValue() {
            return value;
        }

        /**
         * Same veto protocol as BoolSetting.setValue, applied to a long.
         */
        public synchronized void setValue(long value) {

            if (value != this.value) {
                if (awarer != null) {
                    try {
                        if (!awarer.onChanged(this.value, value)) {
                            return;
                        }
                    }
                    catch (OmitOnChangeMethodException e) {

                        Logger.println(4, e.getMessage());
                        return;
                    }
                }
                this.value = value;

                if (awarer != null) {
                    awarer.done();
                }
            }
        }

        void writeXml(Node setting, Document doc) {
            try {
                setting.setTextContent(String.valueOf(this.value));
            }
            catch (DOMException e) {}
        }

        /**
         * Parses like IntSetting.readXml but as a long: the text 300 restores 300, while text such
         * as 300ms throws NumberFormatException.
         */
        void readXml(Node setting) {

            if (this.value != Long.valueOf(setting.getTextContent()))
                this.value = Long.valueOf(setting.getTextContent());
        }
    }

    /**
     * A switch plus a delay, used for shutdown.
     */
    public class Invocation {

        BoolSetting invoke;
        /**
         * running is runtime-only state with its own synchronized accessors; writeXml and readXml
         * leave it out.
         */
        boolean running = false;
        LongSetting delay;

        Invocation() {
            invoke = new BoolSetting();
            delay = new LongSetting();
            // Goes through setValue, but no awarer exists yet, so -1 is simply stored.
            delay.setValue(-1L);
        }

        public BoolSetting getInvoke() {
            return invoke;
        }

        public synchronized boolean isRunning() {
            return running;
        }

        public synchronized void setRunning(boolean running) {
            this.running = running;
        }

        public LongSetting getDelay() {
            return delay;
        }

        /**
         * Produces an invoke child followed by a delay child, each holding that setting's text.
         */
        void writeXml(Node invocation, Document doc) {

            try {
                Element invoke = doc.createElement("invoke");
                Element delay = doc.createElement("delay");

                invocation.appendChild(invoke);
                invocation.appendChild(delay);

                this.invoke.writeXml(invoke, doc);
                this.delay.writeXml(delay, doc);
            }
            catch (DOMException e) {}
        }

        void readXml(Node invocation) {

            NodeList list = invocation.getChildNodes();

            for (int i = 0; i < list.getLength(); i++) {
                Node part = list.item(i);
                String node = part.getNodeName();

                if (node.equals("invoke")) {
                    this.invoke.readXml(part);
                }
                else if (node.equals("delay")) {
                    this.delay.readXml(part);
                }
            }
        }
    }

    public class SimpleInvocation { // log

        BoolSetting invoke;

        SimpleInvocation() {
            invoke = new BoolSetting();
        }

        public BoolSetting getInvoke() {
            return invoke;
        }

        void writeXml(Node invocation, Document doc) {
            try {

                Element invoke = doc.createElement("invoke");

                invocation.appendChild(invoke);

                this.invoke.writeXml(invoke, doc);
            }
            catch (DOMException e) {}
        }

        void readXml(Node invocation) {
            NodeList list = invocation.getChildNodes();

            for (int i = 0; i < list.getLength(); i++) {
                Node part = list.item(i);
                String node = part.getNodeName();

                if (node.equals("invoke")) {
                    this.invoke.readXml(part);
                }
            }
        }
    }

    /**
     * Switch with repeat count, delay and period, each a separate setting with its own awarer
     * slot.
     */
    public class PeriodicInvocation { // email

        BoolSetting invoke;

        IntSetting repeatCount;

        LongSetting delay;

        LongSetting period;

        PeriodicInvocation() {
            invoke = new BoolSetting();
            repeatCount = new IntSetting();
            delay = new LongSetting();
            period = new LongSetting();
        }

        public BoolSetting getInvoke() {
            return invoke;
        }

        public IntSetting getRepeatCount() {
            return repeatCount;
        }

        public LongSetting getDelay() {
            return delay;
        }

        public LongSetting getPeriod() {
            return period;
        }

        /**
         * Children are written in the order invoke, repeatCount, delay, period. readXml accepts
         * them in any order and ignores other names.
         */
        void writeXml(Node invocation, Document doc) {
            try {

                Element invoke = doc.createElement("invoke");
                Element repeatCount = doc.createElement("repeatCount");
                Element delay = doc.createElement("delay");
                Element period = doc.createElement("period");

                invocation.appendChild(invoke);
                invocation.appendChild(repeatCount);
                invocation.appendChild(delay);
                invocation.appendChild(period);

                this.invoke.writeXml(invoke, doc);
                this.repeatCount.writeXml(repeatCount, doc);
                this.delay.writeXml(delay, doc);
                this.period.writeXml(period, doc);

            }
            catch (DOMException e) {}

        }

        void readXml(Node invocation) {

            NodeList list = invocation.getChildNodes();

            for (int i = 0; i < list.getLength(); i++) {
                Node part = list.item(i);
                String node = part.getNodeName();

                if (node.equals("invoke")) {
                    this.invoke.readXml(part);
                }
                else if (node.equals("repeatCount")) {
                    this.repeatCount.readXml(part);
                }
                else if (node.equals("delay")) {
                    this.delay.readXml(part);
                }
                else if (node.equals("period")) {
                    this.period.readXml(part);
                }
            }
        }
    }

    /**
     * The periodic settings plus a TargetSpec. target is final, so one TargetSpec lives as long as
     * the config and readXml updates it in place.
     */
    public class TargetedInvocation { // broadcast

        BoolSetting invoke;

        IntSetting repeatCount;

        LongSetting delay;

        LongSetting period;

        final TargetSpec target;

        TargetedInvocation() {

            this.invoke = new BoolSetting();
            this.repeatCount = new IntSetting();
            this.delay = new LongSetting();
            this.period = new LongSetting();
            this.target = new TargetSpec();
        }

        public BoolSetting getInvoke() {
            return invoke;
        }

        public IntSetting getRepeatCount() {
            return repeatCount;
        }

        public LongSetting getDelay() {
            return delay;
        }

        public LongSetting getPeriod() {
            return period;
        }

        public TargetSpec getTarget() {
            return target;
        }

        void writeXml(Node invocation, Document doc) {
            try {

                Element invoke = doc.createElement("invoke");
                Element repeatCount = doc.createElement("repeatCount");
                Element delay = doc.createElement("delay");
                Element period = doc.createElement("period");
                Element target = doc.createElement("target");

                invocation.appendChild(invoke);
                invocation.appendChild(repeatCount);
                invocation.appendChild(delay);
                invocation.appendChild(period);
                invocation.appendChild(target);

                this.invoke.writeXml(invoke, doc);
                this.repeatCount.writeXml(repeatCount, doc);
                this.delay.writeXml(delay, doc);
                this.period.writeXml(period, doc);
                this.target.writeXml(target, doc);
            }
            catch (DOMException e) {}
        }

        /**
         * Names must match exactly, including case, so a child named Target would be ignored.
         */
        void readXml(Node invocation) {

            NodeList list = invocation.getChildNodes();

            for (int i = 0; i < list.getLength(); i++) {
                Node part = list.item(i);
                String node = part.getNodeName();

                if (node.equals("invoke")) {
                    this.invoke.readXml(part);
                }
                else if (node.equals("repeatCount")) {
                    this.repeatCount.readXml(part);
                }
                else if (node.equals("delay")) {
                    this.delay.readXml(part);
                }
                else if (node.equals("period")) {
                    this.period.readXml(part);
                }
                else if (node.equals("target")) {
                    this.target.readXml(part);
                }
            }
        }

        /**
         * Four independent boolean switches. The EventConfig constructor turns on local only, so
         * on a new config the other three are false.
         */
        public class TargetSpec {

            final BoolSetting local;

            final BoolSetting group;

            final BoolSetting accessed;

            final BoolSetting specific;

            TargetSpec() {

                this.local = new BoolSetting();
                this.group = new BoolSetting();
                this.accessed = new BoolSetting();
                this.specific = new BoolSetting();
            }

            public BoolSetting getLocal() {
                return local;
            }

            public BoolSetting getGroup() {
                return group;
            }

            public BoolSetting getAccessed() {
                return accessed;
            }

            public BoolSetting getSpecific() {
                return specific;
            }

            /**
             * Writes local, group, accessed and specific children in that order, each holding true
             * or false.
             */
            void writeXml(Node targetSpec, Document doc) {
                try {

                    Element local = doc.createElement("local");
                    Element group = doc.createElement("group");
                    Element accessed = doc.createElement("accessed");
                    Element specific = doc.createElement("specific");

                    targetSpec.appendChild(local);
                    targetSpec.appendChild(group);
                    targetSpec.appendChild(accessed);
                    targetSpec.appendChild(specific);

                    this.local.writeXml(local, doc);
                    this.group.writeXml(group, doc);
                    this.accessed.writeXml(accessed, doc);
                    this.specific.writeXml(specific, doc);

                }
                catch (DOMException e) {}
            }

            void readXml(Node targetSpec) {

                NodeList list = targetSpec.getChildNodes();

                for (int i = 0; i < list.getLength(); i++) {
                    Node part = list.item(i);
                    String node = part.getNodeName();

                    if (node.equals("local")) {
                        local.readXml(part);
                    }
                    else if (node.equals("group")) {
                        group.readXml(part);
                    }
                    else if (node.equals("accessed")) {
                        accessed.readXml(part);
                    }
                    else if (node.equals("specific")) {
                        specific.readXml(part);
                    }
                }
            }
        }
    }

    /**
     * The periodic settings plus filename, argument and during. All fields are final, so reading
     * XML updates these same setting objects rather than replacing them.
     */
    public class ScheduledCommand {

        final BoolSetting invoke;

        final IntSetting repeatCount;

        final LongSetting delay;

        final LongSetting period;

        final StringSetting filename;

        final StringSetting argument;

        final LongSetting during;

        ScheduledCommand() {

            this.invoke = new BoolSetting();
            this.repeatCount = new IntSetting();
            this.delay = new LongSetting();
            this.period = new LongSetting();
            this.filename = new StringSetting();
            this.argument = new StringSetting();
            this.during = new LongSetting();
        }

        public BoolSetting getInvoke() {
            return invoke;
        }

        public IntSetting getRepeatCount() {
            return repeatCount;
        }

        public LongSetting getDelay() {
            return delay;
        }

        public LongSetting getPeriod() {
            return period;
        }

        public StringSetting getFilename() {
            return filename;
        }

        public StringSetting getArgument() {
            return argument;
        }

        public LongSetting getDuring() {
            return during;
        }

        /**
         * filename and argument start as null and are written as empty elements, so after a save
         * and readXml they hold empty strings.
         */
        void writeXml(Node schedule, Document doc) {
            try {

                Element invoke = doc.createElement("invoke");
                Element repeatCount = doc.createElement("repeatCount");
                Element delay = doc.createElement("delay");
                Element period = doc.createElement("period");
                Element filename = doc.createElement("filename");
                Element argument = doc.createElement("argument");
                Element during = doc.createElement("during");

                schedule.appendChild(invoke);
                schedule.appendChild(repeatCount);
                schedule.appendChild(delay);
                schedule.appendChild(period);
                schedule.appendChild(filename);
                schedule.appendChild(argument);
                schedule.appendChild(during);

                this.invoke.writeXml(invoke, doc);
                this.repeatCount.writeXml(repeatCount, doc);
                this.delay.writeXml(delay, doc);
                this.period.writeXml(period, doc);
                this.filename.writeXml(filename, doc);
                this.argument.writeXml(argument, doc);
                this.during.writeXml(during, doc);

            }
            catch (DOMException e) {}
        }

        /**
         * during goes through Long.valueOf, so an empty during element throws
         * NumberFormatException out of this method.
         */
        void readXml(Node schedule) {

            NodeList list = schedule.getChildNodes();

            for (int i = 0; i < list.getLength(); i++) {
                Node part = list.item(i);
                String node = part.getNodeName();

                if (node.equals("invoke")) {
                    this.invoke.readXml(part);
                }
                else if (node.equals("repeatCount")) {
                    this.repeatCount.readXml(part);
                }
                else if (node.equals("delay")) {
                    this.delay.readXml(part);
                }
                else if (node.equals("period")) {
                    this.period.readXml(part);
                }
                else if (node.equals("filename")) {
                    this.filename.readXml(part);
                }
                else if (node.equals("argument")) {
                    this.argument.readXml(part);
                }
                else if (node.equals("during")) {
                    this.during.readXml(part);
                }
            }
        }
    }
}
