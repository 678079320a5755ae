/*
 * Holds the settings for one action (an id, a name, a description and five groups: log, broadcast,
 * email, command and shutdown) and copies them to and from a DOM tree. Each group is an inner
 * class built from typed settings, and each setting pairs a value with an enabled flag and an
 * optional VaryAwarer listener. setValue asks that listener before a change and calls done() after
 * it. writeTo creates one child element per field and recurses into each group. readFrom walks
 * child elements by name and assigns values directly, so listeners are bypassed.
 */
package com.alroza.ppbe.core.events;

import com.alroza.utility.Logger;
import com.alroza.utility.awarer.OmitOnChangeMethodException;
import com.alroza.utility.awarer.VaryAwarer;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class represents the configuration for an Action.
 */
public class ActionConfig
{
    /**
     * id, name and description have no setters in this class, and readFrom never reads them back
     * from XML; writeTo still emits them.
     */
    int id;
    String name;
    String description;
    /**
     * The five groups are created once in the constructor, and no code in this class reassigns
     * them, so references returned by the getters remain attached to this configuration.
     */
    LogSettings log;
    BroadcastSettings broadcast;
    EmailSettings email;
    CommandSettings command;
    ShutdownSettings shutdown;


    /**
     * Every group must exist before the defaults below can be written, because each default
     * reaches through a group into its setting. The defaults go straight into the .value fields,
     * so no listener is consulted. None could be attached yet anyway.
     */
    ActionConfig()
    {
        log = new LogSettings();
        broadcast = new BroadcastSettings();
        email = new EmailSettings();
        command = new CommandSettings();
        shutdown = new ShutdownSettings();

        // Every setting starts enabled through Setting(). Only these six values get non-default
        // starting points; every other value keeps Java's default of false, 0 or null until set or
        // read.
        log.invoke.value = true;
        broadcast.target.local.value = true;
        broadcast.period.value = 600L;
        email.period.value = 600L;
        command.period.value = 600L;
        shutdown.delay.value = 300L;
    } //ActionConfig()


    /**
     * Returns the id associated with this Action configuration.
     * 
     * @return The id associated with this Action configuration.
     */
    public int getId()
    {
        return (id);
    } //getId()


    /**
     * Returns the name associated with this Action configuration.
     * 
     * @return The name associated with this Action configuration.
     */
    public String getName()
    {
        return (name);
    } //getName()


    /**
     * Returns the description associated with this Action configuration.
     * 
     * @return The description associated with this Action configuration.
     */
    public String getDescription()
    {
        return (description);
    } //getDescription()


    /**
     * Returns the log settings for this Action configuration.
     * 
     * @return The log settings for this Action configuration.
     */
    public LogSettings getLog()
    {
        // Returns the live group object, not a copy, so changes made through it alter this
        // configuration and what the next writeTo emits.
        return (log);
    } //getLog()


    /**
     * Returns the broadcast settings for this Action configuration.
     * 
     * @return The broadcast settings for this Action configuration.
     */
    public BroadcastSettings getBroadcast()
    {
        return (broadcast);
    } //getBroadcast()


    /**
     * Returns the email settings for this Action configuration.
     * 
     * @return The email settings for this Action configuration.
     */
    public EmailSettings getEmail()
    {
        return (email);
    } //getEmail()


    /**
     * Returns the command settings for this Action configuration.
     * 
     * @return The command settings for this Action configuration.
     */
    public CommandSettings getCommand()
    {
        return (command);
    } //getCommand()


    /**
     * Returns the shutdown settings for this Action configuration.
     * 
     * @return The shutdown settings for this Action configuration.
     */
    public ShutdownSettings getShutdown()
    {
        return (shutdown);
    } //getShutdown()


    /**
     * Produces eight children under node in a fixed order: id, name, description, then the five
     * groups. All elements are created before any is appended, so a DOMException from
     * createElement leaves node untouched. Such an exception is silently swallowed and the method
     * simply returns. Each group catches its own DOMException, so a failure inside one group still
     * lets the following groups write.
     */
    void writeTo(Node node, Document document)
    {
        try
        {
            Element    eId = document.createElement("id"),
                       eName = document.createElement("name"),
                       eDescription = document.createElement("description"),
                       eLog = document.createElement("log"),
                       eBroadcast = document.createElement("broadcast"),
                       eEmail = document.createElement("email"),
                       eCommand = document.createElement("command"),
                       eShutdown = document.createElement("shutdown");

            // Children are appended before they are filled, so the group writers below fill
            // elements that are already part of the tree.
            node.appendChild(eId);
            node.appendChild(eName);
            node.appendChild(eDescription);
            node.appendChild(eLog);
            node.appendChild(eBroadcast);
            node.appendChild(eEmail);
            node.appendChild(eCommand);
            node.appendChild(eShutdown);

            // The int becomes decimal text, e.g. id 7 becomes <id>7</id>.
            eId.setTextContent(String.valueOf(id));
            // Under DOM rules, a null name or description empties the element rather than writing
            // the word "null".
            eName.setTextContent(name);
            eDescription.setTextContent(description);

            // Each group receives its own freshly created element and builds its own sub-elements
            // inside it.
            log.writeTo(eLog, document);
            broadcast.writeTo(eBroadcast, document);
            email.writeTo(eEmail, document);
            command.writeTo(eCommand, document);
            shutdown.writeTo(eShutdown, document);
        } //try
        catch (DOMException e){}
    } //writeTo()


    /**
     * Only direct children of node are examined. Whitespace text nodes have names like "#text", so
     * they match no branch and are skipped, as are unknown elements and the id, name and
     * description elements. A group whose element is missing keeps its current values. If an
     * element appears twice, the later one is read last and wins. A NumberFormatException from a
     * numeric setting is not caught and leaves the groups already read updated.
     */
    void readFrom(Node node)
    {
        NodeList nodeList = node.getChildNodes();

        for (int i=0; i<nodeList.getLength(); i++)
        {
            Node node1 = nodeList.item(i);

            String   s = node1.getNodeName();

            // Names are matched exactly and case-sensitively, so <Log> would be ignored.
            if (s.equals("log"))
            {
                log.readFrom(node1);
            } //if
            else if (s.equals("broadcast"))
            {
                broadcast.readFrom(node1);
            } //else if
            else if (s.equals("email"))
            {
                email.readFrom(node1);
            } //else if
            else if (s.equals("command"))
            {
                command.readFrom(node1);
            } //else if
            else if (s.equals("shutdown"))
            {
                shutdown.readFrom(node1);
            } //else if
        } //for
    } //readFrom()


    /**
     * Common state for every typed setting. Neither enabled nor listener is written by any writeTo
     * here, so both exist only in memory and survive a readFrom unchanged.
     */
    class Setting
    {
        boolean enabled;
        /**
         * When null, setValue applies changes without asking anyone.
         */
        VaryAwarer listener;


        Setting()
        {
            // New settings start enabled, including every setting created in this class.
            enabled = true;
        } //Setting()


        public boolean isEnabled()
        {
            return (enabled);
        } //isEnabled()


        public VaryAwarer getListener()
        {
            return (listener);
        } //getListener()


        /**
         * Changing the flag does not go through the listener, and it takes no lock.
         */
        public void setEnabled(boolean b)
        {
            enabled = b;
        } //setEnabled()


        /**
         * Passing null detaches the current listener, so later changes are applied
         * unconditionally.
         */
        public void setListener(VaryAwarer l)
        {
            listener = l;
        } //setListener()
    } //class Setting


    public class StringSetting extends Setting
    {
        String value;


        StringSetting()
        {
            super();
        } //StringSetting()


        /**
         * Takes the same monitor as setValue, so a reader waits while a listener is being
         * consulted and then sees only a committed value.
         */
        public synchronized String getValue()
        {
            return (value);
        } //getValue()


        /**
         * s must not be null, because s.equals is called on it. The field itself starts as null,
         * so the first non-null string always counts as a change. The whole check, ask, assign and
         * notify sequence runs while holding this setting's lock.
         */
        public synchronized void setValue(String s)
        {
            // An equal value returns at once, so neither onChanged nor done() fires for a no-op
            // assignment.
            if (!s.equals(value))
            {
                if (listener != null)
                {
                    try
                    {
                        // The listener receives the old value, then the new one, and returning
                        // false vetoes the change and leaves value as it was.
                        if (!listener.onChanged(value, s))
                        {
                            return;
                        } //if
                    } //try
                    catch (OmitOnChangeMethodException e)
                    {
                        // The exception is logged at level 4 and treated as a veto: value stays
                        // unchanged and done() is not called.
                        Logger.println(4, e.getMessage());

                        return;
                    } //catch
                } //if

                // Assigned only after the listener approved, or when there is no listener.
                value = s;

                if (listener != null)
                {
                    // Called after the field is updated. Java monitors are reentrant, so a
                    // listener calling getValue() on this thread sees the new value.
                    listener.done();
                } //if
            } //if
        } //setValue()


        /**
         * A null value leaves the element empty, and readFrom later reads that back as "", so null
         * does not survive a round trip.
         */
        void writeTo(Node node, Document document)
        {
            try
            {
                node.setTextContent(value);
            } //try
            catch (DOMException e){}
        } //writeTo()


        /**
         * getTextContent joins the text of all descendants. The value is stored without lock,
         * equality check or listener call.
         */
        void readFrom(Node node)
        {
            value = node.getTextContent();
        } //readFrom()
    } //class StringSetting


    public class LongSetting extends Setting
    {
        long value;


        LongSetting()
        {
            super();
        } //LongSetting()


        /**
         * Reads under the lock, so a long written by setValue on another thread is seen whole and
         * current.
         */
        public synchronized long getValue()
        {
            return (value);
        } //getValue()


        /**
         * Same protocol as the string version, but compared with != on primitives, so null is not
         * possible here.
         */
        public synchronized void setValue(long l)
        {
            if (l != value)
            {
                if (listener != null)
                {
                    try
                    {
                        if (!listener.onChanged(value, l))
                        {
                            return;
                        } //if
                    } //try
                    catch (OmitOnChangeMethodException e)
                    {
                        Logger.println(4, e.getMessage());

                        return;
                    } //catch
                } //if

                value = l;

                if (listener != null)
                {
                    listener.done();
                } //if
            } //if
        } //setValue()


        void writeTo(Node node, Document document)
        {
            try
            {
                // Written as decimal text, e.g. 600 becomes "600".
                node.setTextContent(String.valueOf(value));
            } //try
            catch (DOMException e){}
        } //writeTo()


        void readFrom(Node node)
        {
            // Long.valueOf parses decimal text: "600" gives 600, but "", " 600" or "abc" throw
            // NumberFormatException, and nothing in this file catches it. Whitespace inside an
            // indented element therefore breaks the read.
            value = Long.valueOf(node.getTextContent());
        } //readFrom()
    } //class LongSetting


    public class IntSetting extends Setting
    {
        int value;


        IntSetting()
        {
            super();
        } //IntSetting()


        public synchronized int getValue()
        {
            return (value);
        } //getValue()


        /**
         * Same veto-then-notify protocol as the other setters, applied to an int.
         */
        public synchronized void setValue(int i)
        {
            if (i != value)
            {
                if (listener != null)
                {
                    try
                    {
                        if (!listener.onChanged(value, i))
                        {
                            return;
                        } //if
                    } //try
                    catch (OmitOnChangeMethodException e)
                    {
                        Logger.println(4, e.getMessage());

                        return;
                    } //catch
                } //if

                value = i;

                if (listener != null)
                {
                    listener.done();
                } //if
            } //if
        } //setValue()


        void writeTo(Node node, Document document)
        {
            try
            {
                node.setTextContent(String.valueOf(value));
            } //try
            catch (DOMException e){}
        } //writeTo()


        void readFrom(Node node)
        {
            // Integer.valueOf throws NumberFormatException for non-decimal text and for numbers
            // outside int range, e.g. "3000000000".
            value = Integer.valueOf(node.getTextContent());
        } //readFrom()
    } //class IntSetting


    public class BooleanSetting extends Setting
    {
        boolean value;


        BooleanSetting()
        {
            super();
        } //BooleanSetting()


        public synchronized boolean getValue()
        {
            return (value);
        } //getValue()


        /**
         * Sets a new value, asking the listener (if any) first and
         * notifying it once the value has been changed.
         * 
         * @param b The new value.
         */
        public synchronized void setValue(boolean b)
        {
            // Equal values skip the listener, so done() fires only on a real flip between true and
            // false.
            if (b != value)
            {
                if (listener != null)
                {
                    try
                    {
                        if (!listener.onChanged(value, b))
                        {
                            return;
                        } //if
                    } //try
                    catch (OmitOnChangeMethodException e)
                    {
                        Logger.println(4, e.getMessage());

                        return;
                    } //catch
                } //if

                value = b;

                if (listener != null)
                {
                    listener.done();
                } //if
            } //if
        } //setValue()


        void writeTo(Node node, Document document)
        {
            try
            {
                // Writes the literal "true" or "false".
                node.setTextContent(String.valueOf(value));
            } //try
            catch (DOMException e){}
        } //writeTo()


        void readFrom(Node node)
        {
            // Boolean.valueOf yields true only for "true" in any letter case; "yes", "1" or an
            // empty element all become false rather than failing.
            value = Boolean.valueOf(node.getTextContent());
        } //readFrom()
    } //class BooleanSetting


    /**
     * Holds two settings: a flag and a delay. The delay starts at 300 through the outer
     * constructor; the flag starts false.
     */
    public class ShutdownSettings
    {
        BooleanSetting invoke;
        LongSetting delay;


        ShutdownSettings()
        {
            invoke = new BooleanSetting();
            delay = new LongSetting();
        } //ShutdownSettings()


        public BooleanSetting getInvoke()
        {
            return (invoke);
        } //getInvoke()


        public LongSetting getDelay()
        {
            return (delay);
        } //getDelay()


        void writeTo(Node node, Document document)
        {
            try
            {
                Element    eInvoke = document.createElement("invoke"),
                           eDelay = document.createElement("delay");

                node.appendChild(eInvoke);
                node.appendChild(eDelay);

                invoke.writeTo(eInvoke, document);
                delay.writeTo(eDelay, document);
            } //try
            catch (DOMException e){}
        } //writeTo()


        void readFrom(Node node)
        {
            NodeList nodeList = node.getChildNodes();

            for (int i=0; i<nodeList.getLength(); i++)
            {
                Node node1 = nodeList.item(i);

                String   s = node1.getNodeName();

                if (s.equals("invoke"))
                {
                    invoke.readFrom(node1);
                } //if
                else if (s.equals("delay"))
                {
                    delay.readFrom(node1);
                } //else if
            } //for
        } //readFrom()
    } //class ShutdownSettings


    /**
     * Holds seven settings, each declared final, so the objects returned by the getters can never
     * be swapped out from under a listener.
     */
    public class CommandSettings
    {
        final BooleanSetting invoke;
        final IntSetting repeatCount;
        final LongSetting delay,
                          period;
        final StringSetting	filename,
                            argument;
        /**
         * Another long setting, read and written like delay and period.
         */
        final LongSetting during;


        CommandSettings()
        {
            invoke = new BooleanSetting();
            repeatCount = new IntSetting();
            delay = new LongSetting();
            period = new LongSetting();
            filename = new StringSetting();
            argument = new StringSetting();
            during = new LongSetting();
        } //CommandSettings()


        public BooleanSetting getInvoke()
        {
            return (invoke);
        } //getInvoke()


        public IntSetting getRepeatCount()
        {
            return (repeatCount);
        } //getRepeatCount()


        public LongSetting getDelay()
        {
            return (delay);
        } //getDelay()


        public LongSetting getPeriod()
        {
            return (period);
        } //getPeriod()


        public StringSetting getFilename()
        {
            return (filename);
        } //getFilename()


        public StringSetting getArgument()
        {
            return (argument);
        } //getArgument()


        public LongSetting getDuring()
        {
            return (during);
        } //getDuring()


        /**
         * Emits the seven children in declaration order: invoke, repeatCount, delay, period,
         * filename, argument, during.
         */
        void writeTo(Node node, Document document)
        {
            try
            {
                Element    eInvoke = document.createElement("invoke"),
                           eRepeatCount = document.createElement("repeatCount"),
                           eDelay = document.createElement("delay"),
                           ePeriod = document.createElement("period"),
                           eFilename = document.createElement("filename"),
                           eArgument = document.createElement("argument"),
                           eDuring = document.createElement("during");

                node.appendChild(eInvoke);
                node.appendChild(eRepeatCount);
                node.appendChild(eDelay);
                node.appendChild(ePeriod);
                node.appendChild(eFilename);
                node.appendChild(eArgument);
                node.appendChild(eDuring);

                invoke.writeTo(eInvoke, document);
                repeatCount.writeTo(eRepeatCount, document);
                delay.writeTo(eDelay, document);
                period.writeTo(ePeriod, document);
                // A null filename or argument is written as an empty element and read back as "".
                filename.writeTo(eFilename, document);
                argument.writeTo(eArgument, document);
                during.writeTo(eDuring, document);
            } //try
            catch (DOMException e){}
        } //writeTo()


        /**
         * Matches each direct child against the seven names; order in the XML does not matter, and
         * unknown or missing children leave values as they are.
         */
        void readFrom(Node node)
        {
            NodeList nodeList = node.getChildNodes();

            for (int i=0; i<nodeList.getLength(); i++)
            {
                Node node1 = nodeList.item(i);

                String   s = node1.getNodeName();

                if (s.equals("invoke"))
                {
                    invoke.readFrom(node1);
                } //if
                else if (s.equals("repeatCount"))
                {
                    repeatCount.readFrom(node1);
                } //else if
                else if (s.equals("delay"))
                {
                    delay.readFrom(node1);
                } //else if
                else if (s.equals("period"))
                {
                    period.readFrom(node1);
                } //else if
                else if (s.equals("filename"))
                {
                    filename.readFrom(node1);
                } //else if
                else if (s.equals("argument"))
                {
                    argument.readFrom(node1);
                } //else if
                else if (s.equals("during"))
                {
                    during.readFrom(node1);
                } //else if
            } //for
        } //readFrom()
    } //class CommandSettings


    /**
     * Holds four settings; period starts at 600 through the outer constructor, and the others
     * start at false or 0.
     */
    public class EmailSettings
    {
        BooleanSetting invoke;
        IntSetting repeatCount;
        LongSetting delay,
                    period;


        EmailSettings()
        {
            invoke = new BooleanSetting();
            repeatCount = new IntSetting();
            delay = new LongSetting();
            period = new LongSetting();
        } //EmailSettings()


        public BooleanSetting getInvoke()
        {
            return (invoke);
        } //getInvoke()


        public IntSetting getRepeatCount()
        {
            return (repeatCount);
        } //getRepeatCount()


        public LongSetting getDelay()
        {
            return (delay);
        } //getDelay()


        public LongSetting getPeriod()
        {
            return (period);
        } //getPeriod()


        void writeTo(Node node, Document document)
        {
            try
            {
                Element    eInvoke = document.createElement("invoke"),
                           eRepeatCount = document.createElement("repeatCount"),
                           eDelay = document.createElement("delay"),
                           ePeriod = document.createElement("period");

                node.appendChild(eInvoke);
                node.appendChild(eRepeatCount);
                node.appendChild(eDelay);
                node.appendChild(ePeriod);

                invoke.writeTo(eInvoke, document);
                repeatCount.writeTo(eRepeatCount, document);
                delay.writeTo(eDelay, document);
                period.writeTo(ePeriod, document);
            } //try
            catch (DOMException e){}
        } //writeTo()


        /**
         * Dispatches each direct child by name to one of the four settings, skipping anything
         * else.
         */
        void readFrom(Node node)
        {
            NodeList nodeList = node.getChildNodes();

            for (int i=0; i<nodeList.getLength(); i++)
            {
                Node node1 = nodeList.item(i);

                String   s = node1.getNodeName();

                if (s.equals("invoke"))
                {
                    invoke.readFrom(node1);
                } //if
                else if (s.equals("repeatCount"))
                {
                    repeatCount.readFrom(node1);
                } //else if
                else if (s.equals("delay"))
                {
                    delay.readFrom(node1);
                } //else if
                else if (s.equals("period"))
                {
                    period.readFrom(node1);
                } //else if
            } //for
        } //readFrom()
    } //class EmailSettings


    /**
     * Holds the same four settings as the email group plus a nested target group. period starts at
     * 600 and target.local at true through the outer constructor.
     */
    public class BroadcastSettings
    {
        BooleanSetting invoke;
        IntSetting repeatCount;
        LongSetting delay,
                    period;
        /**
         * final, so the nested target object always belongs to this broadcast group.
         */
        final TargetSettings target;


        BroadcastSettings()
        {
            invoke = new BooleanSetting();
            repeatCount = new IntSetting();
            delay = new LongSetting();
            period = new LongSetting();
            target = new TargetSettings();
        } //BroadcastSettings()


        public BooleanSetting getInvoke()
        {
            return (invoke);
        } //getInvoke()


        public IntSetting getRepeatCount()
        {
            return (repeatCount);
        } //getRepeatCount()


        public LongSetting getDelay()
        {
            return (delay);
        } //getDelay()


        public LongSetting getPeriod()
        {
            return (period);
        } //getPeriod()


        public TargetSettings getTarget()
        {
            return (target);
        } //getTarget()


        /**
         * The <target> element gets its own four children, so broadcast output is two levels deep
         * below <broadcast>.
         */
        void writeTo(Node node, Document document)
        {
            try
            {
                Element    eInvoke = document.createElement("invoke"),
                           eRepeatCount = document.createElement("repeatCount"),
                           eDelay = document.createElement("delay"),
                           ePeriod = document.createElement("period"),
                           eTarget = document.createElement("target");

                node.appendChild(eInvoke);
                node.appendChild(eRepeatCount);
                node.appendChild(eDelay);
                node.appendChild(ePeriod);
                node.appendChild(eTarget);

                invoke.writeTo(eInvoke, document);
                repeatCount.writeTo(eRepeatCount, document);
                delay.writeTo(eDelay, document);
                period.writeTo(ePeriod, document);
                target.writeTo(eTarget, document);
            } //try
            catch (DOMException e){}
        } //writeTo()


        /**
         * Same name dispatch as the other groups, with <target> handed to the nested reader.
         */
        void readFrom(Node node)
        {
            NodeList nodeList = node.getChildNodes();

            for (int i=0; i<nodeList.getLength(); i++)
            {
                Node node1 = nodeList.item(i);

                String   s = node1.getNodeName();

                if (s.equals("invoke"))
                {
                    invoke.readFrom(node1);
                } //if
                else if (s.equals("repeatCount"))
                {
                    repeatCount.readFrom(node1);
                } //else if
                else if (s.equals("delay"))
                {
                    delay.readFrom(node1);
                } //else if
                else if (s.equals("period"))
                {
                    period.readFrom(node1);
                } //else if
                else if (s.equals("target"))
                {
                    // Recurses one level: TargetSettings.readFrom scans the children of <target>,
                    // not of <broadcast>.
                    target.readFrom(node1);
                } //else if
            } //for
        } //readFrom()


        /**
         * Holds four independent flags; this class lets any combination be true at once, and only
         * local starts true.
         */
        public class TargetSettings
        {
            final BooleanSetting local,
                                 group,
                                 accessed,
                                 specific;


            TargetSettings()
            {
                local = new BooleanSetting();
                group = new BooleanSetting();
                accessed = new BooleanSetting();
                specific = new BooleanSetting();
            } //TargetSettings()


            public BooleanSetting getLocal()
            {
                return (local);
            } //getLocal()


            public BooleanSetting getGroup()
            {
                return (group);
            } //getGroup()


            public BooleanSetting getAccessed()
            {
                return (accessed);
            } //getAccessed()


            public BooleanSetting getSpecific()
            {
                return (specific);
            } //getSpecific()


            /**
             * Emits <local>, <group>, <accessed> and <specific> in that order, each holding "true"
             * or "false".
             */
            void writeTo(Node node, Document document)
            {
                try
                {
                    Element    eLocal = document.createElement("local"),
                               eGroup = document.createElement("group"),
                               eAccessed = document.createElement("accessed"),
                               eSpecific = document.createElement("specific");

                    node.appendChild(eLocal);
                    node.appendChild(eGroup);
                    node.appendChild(eAccessed);
                    node.appendChild(eSpecific);

                    local.writeTo(eLocal, document);
                    group.writeTo(eGroup, document);
                    accessed.writeTo(eAccessed, document);
                    specific.writeTo(eSpecific, document);
                } //try
                catch (DOMException e){}
            } //writeTo()


            /**
             * Reads the four flags by name. A missing flag keeps its current value, so local stays
             * true unless the XML says otherwise.
             */
            void readFrom(Node node)
            {
                NodeList nodeList = node.getChildNodes();

                for (int i=0; i<nodeList.getLength(); i++)
                {
                    Node node1 = nodeList.item(i);

                    String   s = node1.getNodeName();

                    if (s.equals("local"))
                    {
                        local.readFrom(node1);
                    } //if
                    else if (s.equals("group"))
                    {
                        group.readFrom(node1);
                    } //else if
                    else if (s.equals("accessed"))
                    {
                        accessed.readFrom(node1);
                    } //else if
                    else if (s.equals("specific"))
                    {
                        specific.readFrom(node1);
                    } //else if
                } //for
            } //readFrom()
        } //class TargetSettings
    } //class BroadcastSettings


    /**
     * Holds a single flag, which the outer constructor turns on by default.
     */
    public class LogSettings
    {
        BooleanSetting invoke;


        LogSettings()
        {
            invoke = new BooleanSetting();
        } //LogSettings()


        public BooleanSetting getInvoke()
        {
            return (invoke);
        } //getInvoke()


        void writeTo(Node node, Document document)
        {
            try
            {
                Element eInvoke = document.createElement("invoke");

                node.appendChild(eInvoke);

                invoke.writeTo(eInvoke, document);
            } //try
            catch (DOMException e){}
        } //writeTo()


        void readFrom(Node node)
        {
            NodeList nodeList = node.getChildNodes();

            for (int i=0; i<nodeList.getLength(); i++)
            {
                Node node1 = nodeList.item(i);

                if (node1.getNodeName().equals("invoke"))
                {
                    invoke.readFrom(node1);
                } //if
            } //for
        } //readFrom()
    } //class LogSettings


    /**
     * ACTION_NONE and OPTION_NONE share the value 0, so the two sets are told apart by context
     * only; OPTION_UNSET at -1 differs from every other constant declared here.
     */
    public static final int ACTION_NONE = 0;

    public static final int ACTION_DELAYED = 2,
                            ACTION_REPEATED = 3;

    public static final int ACTION_TIMED = 4,
                            ACTION_PERIODIC = 5,
                            ACTION_CONTINUOUS = 6;

    public static final int OPTION_NONE = 0,
                            OPTION_UNSET = -1;
}
