/*
 * Keeps the slave's preferences as nested holder objects that write themselves into an XML DOM
 * tree and read themselves back from one. The store and restore entry points each build a
 * PersistHelper for a file path with the root element name "preference" and hand it the shared
 * persister callback, whose store method writes the top-level elements and records the current
 * power supply policy. The nested setting classes pair a store(root, doc) method with a
 * restore(root) method. store creates child elements, appends them to the given node and then asks
 * each value holder to fill its own element. restore scans the node's children by exact element
 * name, so unknown elements are skipped and absent ones leave the constructor defaults. A static
 * id counter feeds receivers rebuilt from XML, and the receiver list notifies an optional change
 * awarer after adds and removes.
 */
package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.SystemConfigHolder;
import com.alroza.ppbe.core.event.WeekSchedule;
import com.alroza.ppbe.core.logging.LoggingSort;
import com.alroza.ppbe.core.logging.SortListener;
import com.alroza.ppbe.core.messaging.NotifyAccount;
import com.alroza.ppbe.core.notification.NotificationListener;
import com.alroza.ppbe.core.notification.XmppSetting;
import com.alroza.ppbe.core.xml.action.setting.email.SecureType;
import com.alroza.utility.Persist;
import com.alroza.utility.PersistHelper;
import com.alroza.utility.awarer.BoolValue;
import com.alroza.utility.awarer.IntValue;
import com.alroza.utility.awarer.LongValue;
import com.alroza.utility.awarer.OmitOnChangeMethodException;
import com.alroza.utility.awarer.StringValue;
import com.alroza.utility.awarer.VaryAwarer;
import com.alroza.utility.net.NetworkInfo;
import com.alroza.utility.os.FeatureFactory;
import com.alroza.utility.os.OperationSystem;
import com.alroza.utility.os.power.Hibernate;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Besides choosing the file, an instance serves as the enclosing object that every non-static
 * settings class below needs before it can be created, and DeviceSettings reads its isTemp flag
 * when writing. Nothing in this class caches loaded values: each store or restore call starts a
 * fresh PersistHelper and goes through the same persister.
 */
public class PreferenceStore
{

    /**
     * Static and shared by every PreferenceStore in the process, so ids handed out through nextId
     * keep rising across instances and are never reset by a restore.
     */
    private static int idCounter = 0;

    /**
     * Returns the current counter and then increments it, so the first call returns 0, the second
     * 1, and so on. ReceiverList.restore calls it once for each receiver element, so the counter
     * advances even when the file then supplies its own id for that receiver.
     */
    public static int nextId()
    {
        return idCounter++;
    }

    public static int MODE_1 = 1;
    public static int MODE_2 = 2;

    public static int MODE_3 = 3;

    public static int MODE_4 = 4;

    public final static String VERSION_1_0 = "1.0";
    public final static String VERSION_2_0 = "2.0";

    public final static String VERSION_3_0 = "3.0";

    public static String TRUE_TEXT = "true";
    public static String FALSE_TEXT = "false";

    static int pendingCount = 0;

    static int failedCount = 0;

    /**
     * Set once by the constructor from the temp flag and never changed; store() and
     * restoreDefault() use it, while the overloads that take a path leave it alone, so a later
     * store() still writes to this default file.
     */
    private final String filePath;

    /**
     * Decides two things elsewhere in this class: which of the two relative paths filePath gets,
     * and whether DeviceSettings.store writes the uid element.
     */
    private final boolean isTemp;

    /**
     * Only the boolean picks the file: true selects the temp preference path and false the client
     * one.
     */
    public PreferenceStore(boolean tempSettings, SystemInfo systemInfo)
    {
        this.isTemp = tempSettings;
        if (tempSettings)
            filePath = "etc/temp/preference.xml";
        else
            filePath = "etc/client/preference.xml";
    }

    /**
     * A new PersistHelper is built on every call with the root element name "preference"; the
     * actual tree is produced by the persister's store callback.
     */
    public void store()
    {
        PersistHelper helper = new PersistHelper(filePath, "preference");
        helper.store(persister);
    }

    /**
     * Writes the same content as store() to the given path instead; filePath is not modified, so
     * this does not change where later calls to store() or restoreDefault() go.
     */
    public void store(String filePath)
    {
        PersistHelper helper = new PersistHelper(filePath, "preference");
        helper.store(persister);

    }

    /**
     * Reads the default file through the same persister and passes the helper's int result back
     * unchanged, without interpreting it.
     */
    public int restoreDefault()
    {
        PersistHelper helper = new PersistHelper(filePath, "preference");
        return helper.restore(persister);
    }

    /**
     * Same as restoreDefault but for an explicit path; both restore methods share the one
     * persister, so they take the same path through the callback.
     */
    public int restoreFrom(String filePath)
    {
        PersistHelper helper = new PersistHelper(filePath, "preference");
        return helper.restore(persister);
    }

    /**
     * One anonymous Persist instance serves all four entry points; PersistHelper calls back into
     * it with the root node, plus the owning Document when writing.
     */
    Persist persister = new Persist() {

        @Override
        public void restore(Node root)
        {
            if (isTemp)
                return;
        }

        @Override
        public void store(Node root, Document document)
        {
            // A DOMException from any step ends the method quietly; elements already appended stay
            // in the tree, and if it is thrown before the last statement, the redundant policy in
            // the shared system configuration is not updated for this call.
            try {
                // The eight elements are created first and then appended in a fixed order:
                // version, powerSupplyPolicy, powerSupplies, system, action, event, record,
                // data_source. Keep the two lists in step when adding a section so the file keeps
                // this order.
                Element elVersion = document.createElement("version");
                Element elPowerSuppliesPolicy = document.createElement("powerSupplyPolicy");
                Element elPowerSupplies = document.createElement("powerSupplies");
                Element elSystems = document.createElement("system");
                Element elActions = document.createElement("action");
                Element elEvents = document.createElement("event");
                Element elRecords = document.createElement("record");
                Element elDataSources = document.createElement("data_source");

                root.appendChild(elVersion);
                root.appendChild(elPowerSuppliesPolicy);
                root.appendChild(elPowerSupplies);
                root.appendChild(elSystems);
                root.appendChild(elActions);
                root.appendChild(elEvents);
                root.appendChild(elRecords);
                root.appendChild(elDataSources);

                // The device service singleton supplies the live power supply policy; it is read
                // through getConnections() twice, once for the file and once for the system
                // configuration.
                SlaveDeviceService deviceService = SlaveDeviceService.getInstance();

                // The policy is written as the decimal text of its enum ordinal. For example, a
                // policy constant declared second gets ordinal 1 and is stored as "1", so
                // reordering the constants of that enum changes what the same setting looks like
                // on disk.
                elPowerSuppliesPolicy.setTextContent(String.valueOf(deviceService.getConnections().getPowerSupplyPolicy2().ordinal()));

                // Saving preferences also has an in-memory side effect: the same ordinal is copied
                // into systemInfo's redundant policy through SystemConfigHolder, so the running
                // configuration matches what was just written.
                SystemConfigHolder.getInstance().systemInfo.setRedundantPolicy(deviceService.getConnections().getPowerSupplyPolicy2().ordinal());
            } catch (DOMException e) {
            }

        }
    };

    /**
     * Non-static inner class, so it needs an enclosing PreferenceStore, and its store method reads
     * that instance's isTemp flag. Its element names are compared as exact strings when reading,
     * so renaming one on the writing side affects files that are already on disk.
     */
    public class DeviceSettings
    {
        DeviceSettings()
        {
        }

        /**
         * Creates the identity, account, SNMP, working-day, duty-time and scan elements and
         * appends them to root in a fixed order. A DOMException stops the appending part way
         * through and is swallowed, so the caller cannot tell whether every element made it into
         * the tree.
         */
        void store(Node root, Document doc)
        {
            try {
                Element uid = doc.createElement("uid");
                Element location = doc.createElement("location");
                Element contact = doc.createElement("contact");
                Element equipments = doc.createElement("equipments");
                Element username = doc.createElement("username");
                Element password = doc.createElement("password");
                Element broascast_by_server = doc.createElement("broadcast_by_server");
                Element email_by_server = doc.createElement("email_by_server");
                Element encryption_key = doc.createElement("encryption_key");
                Element agentName = doc.createElement("name");

                Element snmpV1Access = doc.createElement("snmp_v1_access");
                Element trap = doc.createElement("snmp_v1_trap");
                Element snmpV3SecurityLevel = doc.createElement("snmp_v3_security_level");
                Element snmpV3User = doc.createElement("snmp_v3_user");
                Element snmpV3AuthProtocol = doc.createElement("snmp_v3_auth_protocol");
                Element snmpV3Auth = doc.createElement("snmp_v3_auth");
                Element snmpV3PrivacyProtocol = doc.createElement("snmp_v3_privacy_protocol");
                Element snmpV3Privacy = doc.createElement("snmp_v3_privacy");
                Element snmpV3ContextName = doc.createElement("snmp_v3_context_name");
                Element snmpUseProtocol = doc.createElement("snmp_use_protocol");
                Element sessionAliveTime = doc.createElement("session_alive_time");
                Element workingDaySun = doc.createElement("workding_day_sun");
                Element workingDayMon = doc.createElement("workding_day_mon");
                Element workingDayTue = doc.createElement("workding_day_tue");
                Element workingDayWed = doc.createElement("workding_day_wed");
                Element workingDayThur = doc.createElement("workding_day_thu");
                Element workingDayFri = doc.createElement("workding_day_fri");
                Element workingDaySat = doc.createElement("workding_day_sat");
                Element dutyOnTime = doc.createElement("duty_on_time");
                Element dutyOffTime = doc.createElement("duty_off_time");
                Element autoTrackEnabled = doc.createElement("auto_track_enabled");
                Element preventOsShutTimeInsufficient = doc.createElement("prevent_os_shut_time_insufficient");
                // created but not appended to the document
                Element specificHostIp = doc.createElement("specific_host_ip");
                Element virtualApplianceSetting = doc.createElement("virtual_appliance_setting");
                Element quickConfigurationDone = doc.createElement("quick_configuration_done");
                Element customeScan = doc.createElement("custom_scan");
                Element startIp = doc.createElement("start_ip");
                Element endIp = doc.createElement("end_ip");

                // A temp store never gets a uid element; every other element below is appended in
                // both modes.
                if (!isTemp)
                    root.appendChild(uid);
                root.appendChild(location);
                root.appendChild(contact);
                root.appendChild(equipments);

                root.appendChild(username);
                root.appendChild(password);
                root.appendChild(broascast_by_server);
                root.appendChild(email_by_server);
                root.appendChild(encryption_key);
                root.appendChild(agentName);

                root.appendChild(snmpV1Access);
                root.appendChild(trap);
                root.appendChild(snmpV3SecurityLevel);
                root.appendChild(snmpV3User);
                root.appendChild(snmpV3AuthProtocol);
                root.appendChild(snmpV3Auth);
                root.appendChild(snmpV3PrivacyProtocol);
                root.appendChild(snmpV3Privacy);
                root.appendChild(snmpV3ContextName);
                root.appendChild(snmpUseProtocol);
                root.appendChild(sessionAliveTime);
                root.appendChild(workingDaySun);
                root.appendChild(workingDayMon);
                root.appendChild(workingDayTue);
                root.appendChild(workingDayWed);
                root.appendChild(workingDayThur);
                root.appendChild(workingDayFri);
                root.appendChild(workingDaySat);
                root.appendChild(dutyOnTime);
                root.appendChild(dutyOffTime);
                root.appendChild(autoTrackEnabled);
                root.appendChild(preventOsShutTimeInsufficient);
                root.appendChild(virtualApplianceSetting);
                root.appendChild(quickConfigurationDone);
                root.appendChild(customeScan);
                root.appendChild(startIp);
                root.appendChild(endIp);
            } catch (DOMException e) {

            }
        }

        void restore(Node root)
        {
            NodeList nodeList = root.getChildNodes();
            for (int i = 0, size = nodeList.getLength(); i < size; i++) {
                Node node = nodeList.item(i);
                String nodeName = node.getNodeName();
                if (nodeName.equals("uid")) {

                } else if (nodeName.equals("location")) {

                } else if (nodeName.equals("contact")) {

                } else if (nodeName.equals("equipments")) {

                } else if (nodeName.equals("username")) {

                } else if (nodeName.equals("password")) {

                } else if (nodeName.equals("broadcast_by_server")) {

                } else if (nodeName.equals("email_by_server")) {

                } else if (nodeName.equals("agent_address")) {

                } else if (nodeName.equals("encryption_key")) {

                } else if (nodeName.equals("name")) {

                } else if (nodeName.equals("agent_type")) {

                } else if (nodeName.equals("snmp_v1_access")) {

                } else if (nodeName.equals("snmp_v1_trap")) {

                } else if (nodeName.equals("snmp_v3_user")) {

                } else if (nodeName.equals("snmp_v3_auth")) {

                } else if (nodeName.equals("snmp_v3_privacy")) {

                } else if (nodeName.equals("snmp_v3_context_name")) {

                } else if (nodeName.equals("snmp_use_protocol")) {

                } else if (nodeName.equals("snmp_v3_security_level")) {

                } else if (nodeName.equals("snmp_v3_auth_protocol")) {

                } else if (nodeName.equals("snmp_v3_privacy_protocol")) {

                } else if (nodeName.equals("session_alive_time")) {

                } else if (nodeName.equals("workding_day_sun")) {

                } else if (nodeName.equals("workding_day_mon")) {

                } else if (nodeName.equals("workding_day_tue")) {

                } else if (nodeName.equals("workding_day_wed")) {

                } else if (nodeName.equals("workding_day_thu")) {

                } else if (nodeName.equals("workding_day_fir")) {

                } else if (nodeName.equals("workding_day_sat")) {

                } else if (nodeName.equals("duty_on_time")) {

                } else if (nodeName.equals("duty_off_time")) {

                } else if (nodeName.equals("auto_track_enabled")) {

                } else if (nodeName.equals("prevent_os_shut_time_insufficient")) {

                } else if (nodeName.equals("specific_host_ip")) {

                } else if (nodeName.equals("virtual_appliance_setting")) {

                } else if (nodeName.equals("quick_configuration_done")) {

                } else if (nodeName.equals("custom_scan")) {

                } else if (nodeName.equals("start_ip")) {

                } else if (nodeName.equals("end_ip")) {

                }
            }
        }

        /**
         * A Vector with a starting capacity of 8 that grows as Vector does. The store method
         * treats every element as a StringValue whatever E is, so only StringValue entries may be
         * added.
         */
        class EquipmentList<E> extends Vector<E>
        {
            private static final long serialVersionUID = -2337108105265629292L;

            static final int INITIAL_CAPACITY = 8;

            EquipmentList()
            {
                super(INITIAL_CAPACITY);
            }

            /**
             * Writes one "equipment" element per entry, in iteration order. Each element is
             * appended to root before the value is stored into it. An entry that is not a
             * StringValue makes the cast throw ClassCastException, which the DOMException catch
             * does not handle.
             */
            void store(Node root, Document doc)
            {
                try {
                    Iterator<E> iterator = iterator();
                    while (iterator.hasNext()) {
                        Element equipment = doc.createElement("equipment");
                        root.appendChild(equipment);
                        StringValue name = (StringValue) iterator.next();
                        name.store(equipment, doc);
                    }
                } catch (DOMException e) {

                }
            }

            /**
             * Appends to whatever the list already holds and never clears it, so restoring the
             * same node twice leaves each equipment listed twice. Each matching child becomes a
             * fresh StringValue, added through an unchecked cast to E.
             */
            void restore(Node root)
            {
                NodeList nodeList = root.getChildNodes();
                for (int i = 0, size = nodeList.getLength(); i < size; i++) {
                    Node node = nodeList.item(i);
                    String nodeName = node.getNodeName();
                    if (nodeName.equals("equipment")) {
                        StringValue name = new StringValue();
                        name.restore(node);
                        add((E) name);
                    }
                }
            }

        }
    }

    /**
     * Two integer thresholds written as "temp_warn" and "temp_sever". The constructor sets no
     * values, so both start at whatever a new IntValue holds until restore or a caller sets them.
     */
    public class TemperatureThreshold
    {
        TemperatureThreshold()
        {
        }

        /**
         * The local Element variables share names with the fields, so this. is what picks the
         * value holder. The holder for tempSevere is written under "temp_sever", and restore
         * matches that same spelling, so the pair must change together.
         */
        void store(Node root, Document doc)
        {
            try {
                Element tempWarn = doc.createElement("temp_warn");
                Element tempSever = doc.createElement("temp_sever");
                root.appendChild(tempWarn);
                root.appendChild(tempSever);
                this.tempWarn.store(tempWarn, doc);
                this.tempSevere.store(tempSever, doc);
            } catch (DOMException e) {
            }
        }

        /**
         * Each known child is handed to its holder; a file that lacks one of them keeps the
         * current value, and a repeated element is restored again, so the last one wins.
         */
        void restore(Node root)
        {
            NodeList nodeList = root.getChildNodes();
            for (int i = 0, size = nodeList.getLength(); i < size; i++) {
                Node node = nodeList.item(i);
                String nodeName = node.getNodeName();

                if (nodeName.equals("temp_warn")) {
                    tempWarn.restore(node);
                } else if (nodeName.equals("temp_sever")) {
                    tempSevere.restore(node);
                }
            }
        }

        final IntValue tempWarn = new IntValue();
        final IntValue tempSevere = new IntValue();

        public IntValue getTempWarn()
        {
            return tempWarn;
        }

        public IntValue getTempSevere()
        {
            return tempSevere;
        }

    }

    /**
     * Groups an on/off flag, a period and an ExpiredPolicy, written as the "invoke", "period" and
     * "expired" elements. The constructor supplies the defaults, so a file that omits any of them
     * keeps them.
     */
    public class InvokeSetting
    {
        void store(Node root, Document doc)
        {
            try {
                Element invoke = doc.createElement("invoke");
                Element period = doc.createElement("period");
                Element expired = doc.createElement("expired");

                root.appendChild(invoke);
                root.appendChild(period);
                root.appendChild(expired);

                this.invoke.store(invoke, doc);
                this.period.store(period, doc);
                this.expired.store(expired, doc);
            } catch (DOMException e) {
            }
        }

        /**
         * Matches children by exact name and ignores anything else; the nested "expired" node is
         * passed whole to ExpiredPolicy.restore, which reads its own type, number and time
         * children.
         */
        void restore(Node root)
        {
            NodeList nodeList = root.getChildNodes();
            for (int i = 0, size = nodeList.getLength(); i < size; i++) {
                Node node = nodeList.item(i);
                String nodeName = node.getNodeName();
                if (nodeName.equals("invoke")) {
                    invoke.restore(node);
                } else if (nodeName.equals("period")) {
                    period.restore(node);
                } else if (nodeName.equals("expired")) {
                    expired.restore(node);
                }
            }
        }

        final BoolValue invoke = new BoolValue();
        final LongValue period = new LongValue();
        /**
         * Holds a selector plus a count and a time span. The three TYPE constants give the
         * selector values 0, 1 and 2, and the constructor starts it at 1, the value of TYPE_TIME.
         */
        public class ExpiredPolicy
        {
            final IntValue type = new IntValue();
            final IntValue number = new IntValue();
            final LongValue time = new LongValue();

            static final int TYPE_NUMBER = 0;
            static final int TYPE_TIME = 1;
            static final int TYPE_BOTH = 2;

            /**
             * Defaults: type 1, number 1000, and a time of 7 * 24 * 60 * 60 * 1000 = 604,800,000.
             * The product is computed in int arithmetic before being widened to long, which fits
             * here because it is below 2,147,483,647, but a span of 25 days or more written the
             * same way would overflow.
             */
            ExpiredPolicy()
            {
                type.setValue(1);
                number.setValue(1000);
                time.setValue(7 * 24 * 60 * 60 * 1000);// one week
            }

            public IntValue getType()
            {
                return type;
            }

            public IntValue getNumber()
            {
                return number;
            }

            public LongValue getTime()
            {
                return time;
            }

            /**
             * Same create, append and then fill pattern as the other sections, using the child
             * names "type", "number" and "time" that restore expects.
             */
            void store(Node root, Document doc)
            {
                try {
                    Element type = doc.createElement("type");
                    Element number = doc.createElement("number");
                    Element time = doc.createElement("time");

                    root.appendChild(type);
                    root.appendChild(number);
                    root.appendChild(time);

                    this.type.store(type, doc);
                    this.number.store(number, doc);
                    this.time.store(time, doc);
                } catch (DOMException e) {
                }
            }

            void restore(Node root)
            {
                NodeList nodeList = root.getChildNodes();
                for (int i = 0, size = nodeList.getLength(); i < size; i++) {
                    Node node = nodeList.item(i);
                    String nodeName = node.getNodeName();
                    if (nodeName.equals("type")) {
                        type.restore(node);
                    } else if (nodeName.equals("number")) {
                        number.restore(node);
                    } else if (nodeName.equals("time")) {
                        time.restore(node);
                    }
                }
            }
        }
        /**
         * Field initializers such as this one run before the constructor body, so expired, invoke
         * and period all exist by the time the constructor sets its defaults.
         */
        final ExpiredPolicy expired = new ExpiredPolicy();

        /**
         * Defaults: invoke is true and period is 10 * 60 * 1000L = 600,000. The L suffix makes
         * that product long arithmetic, unlike the int product used for the expiry time.
         */
        InvokeSetting()
        {
            invoke.setValue(true);
            period.setValue(10 * 60 * 1000l);
        }

        public BoolValue getInvoke()
        {
            return invoke;
        }

        public LongValue getPeriod()
        {
            return period;
        }

        public ExpiredPolicy getExpired()
        {
            return expired;
        }
    }

    /**
     * Top-level container for the notification sections: event log, email, instant messaging, SMS,
     * shutdown and receivers. Some XML names differ from the field names: eventLog is written as
     * "log" and the ImSettings instance as "broadcast".
     */
    public class NotificationSettings
    {
        NotificationSettings()
        {
        }

        public EventLogSettings getEventLog()
        {
            return eventLog;
        }

        public EmailSettings getEmail()
        {
            return email;
        }

        public ImSettings getBroadcast()
        {
            return broadcast;
        }

        public SmsSettings getSms()
        {
            return sms;
        }

        public ShutdownSettings2 getShutdown()
        {
            return shutdown;
        }

        public ReceiverList getReceivers()
        {
            return receivers;
        }

        /**
         * Appends the six section elements first and then fills them in the same order; a
         * DOMException in an earlier section means the later ones stay empty.
         */
        void store(Node root, Document doc)
        {
            try {
                Element log = doc.createElement("log");
                Element email = doc.createElement("email");
                Element broadcast = doc.createElement("broadcast");
                Element sms = doc.createElement("sms");
                Element shutdown = doc.createElement("shutdown");
                Element receivers = doc.createElement("receivers");

                root.appendChild(log);
                root.appendChild(email);
                root.appendChild(broadcast);
                root.appendChild(sms);
                root.appendChild(shutdown);
                root.appendChild(receivers);

                this.eventLog.store(log, doc);
                this.email.store(email, doc);
                this.broadcast.store(broadcast, doc);
                this.sms.store(sms, doc);
                this.shutdown.store(shutdown, doc);
                this.receivers.store(receivers, doc);
            } catch (DOMException e) {
            }
        }

        /**
         * Each recognised child is passed to its section's own restore; an absent section keeps
         * its defaults, and children with other names are skipped.
         */
        void restore(Node root)
        {
            NodeList nodeList = root.getChildNodes();
            for (int i = 0, size = nodeList.getLength(); i < size; i++) {
                Node node = nodeList.item(i);
                String nodeName = node.getNodeName();
                if (nodeName.equals("log")) {
                    eventLog.restore(node);
                } else if (nodeName.equals("email")) {
                    email.restore(node);
                } else if (nodeName.equals("broadcast")) {
                    broadcast.restore(node);
                } else if (nodeName.equals("sms")) {
                    sms.restore(node);
                } else if (nodeName.equals("shutdown")) {
                    shutdown.restore(node);
                } else if (nodeName.equals("receivers")) {
                    receivers.restore(node);
                }
            }
        }

        /**
         * Holds a RetentionPolicy under "expired", a LogFilter under "logging" and a flag under
         * "sync_event_viewer"; the constructor sets the flag to false.
         */
        public class EventLogSettings
        {
            final RetentionPolicy expired = new RetentionPolicy();
            void store(Node root, Document doc)
            {
                try {
                    Element expired = doc.createElement("expired");
                    Element logging = doc.createElement("logging");
                    Element syncEventViewer = doc.createElement("sync_event_viewer");

                    root.appendChild(expired);
                    root.appendChild(logging);
                    root.appendChild(syncEventViewer);

                    this.expired.store(expired, doc);
                    this.logging.store(logging, doc);
                    this.syncEventViewer.store(syncEventViewer, doc);
                } catch (DOMException e) {
                }
            }

            void restore(Node root)
            {
                NodeList nodeList = root.getChildNodes();
                for (int i = 0, size = nodeList.getLength(); i < size; i++) {
                    Node node = nodeList.item(i);
                    String nodeName = node.getNodeName();
                    if (nodeName.equals("expired")) {
                        expired.restore(node);
                    } else if (nodeName.equals("logging")) {
                        logging.restore(node);
                    } else if (nodeName.equals("sync_event_viewer")) {
                        syncEventViewer.restore(node);
                    }
                }
            }

            /**
             * Same element layout, constants and defaults as InvokeSetting.ExpiredPolicy: type 1
             * (TYPE_TIME), number 1000 and time 604,800,000. It is a separate class, though, and
             * here the constants are public.
             */
            public class RetentionPolicy
            {
                void store(Node root, Document doc)
                {
                    try {
                        Element type = doc.createElement("type");
                        Element number = doc.createElement("number");
                        Element time = doc.createElement("time");

                        root.appendChild(type);
                        root.appendChild(number);
                        root.appendChild(time);

                        this.type.store(type, doc);
                        this.number.store(number, doc);
                        this.time.store(time, doc);
                    } catch (DOMException e) {
                    }
                }

                void restore(Node root)
                {
                    NodeList nodeList = root.getChildNodes();
                    for (int i = 0, size = nodeList.getLength(); i < size; i++) {
                        Node node = nodeList.item(i);
                        String nodeName = node.getNodeName();
                        if (nodeName.equals("type")) {
                            type.restore(node);
                        } else if (nodeName.equals("number")) {
                            number.restore(node);
                        } else if (nodeName.equals("time")) {
                            time.restore(node);
                        }
                    }
                }

                final IntValue type = new IntValue();
                final IntValue number = new IntValue();
                final LongValue time = new LongValue();

                public static final int TYPE_NUMBER = 0;
                public static final int TYPE_TIME = 1;
                public static final int TYPE_BOTH = 2;

                /**
                 * The one-week time is again an int product widened to long; it fits, but longer
                 * spans written this way need a long literal.
                 */
                RetentionPolicy()
                {
                    type.setValue(1);
                    number.setValue(1000);
                    time.setValue(7 * 24 * 60 * 60 * 1000);// one week
                }

                public IntValue getType()
                {
                    return type;
                }

                public IntValue getNumber()
                {
                    return number;
                }

                public LongValue getTime()
                {
                    return time;
                }
            }

            /**
             * Wraps one LogFilterCriteria inside a "filter" element, so the XML nesting is
             * logging, then filter, then the criteria children.
             */
            public class LogFilter
            {
                public static final int FILTER_ALL = 0;
                public static final int FILTER_NONE = 1;

                LogFilter()
                {
                }

                void store(Node root, Document doc)
                {
                    try {
                        Element filter = doc.createElement("filter");
                        root.appendChild(filter);
                        this.filter.store(filter, doc);
                    } catch (DOMException e) {
                    }
                }

                void restore(Node root)
                {
                    NodeList nodeList = root.getChildNodes();
                    for (int i = 0, size = nodeList.getLength(); i < size; i++) {
                        Node node = nodeList.item(i);
                        String nodeName = node.getNodeName();
                        if (nodeName.equals("filter")) {
                            filter.restore(node);
                        }
                    }
                }

                /**
                 * Combines a time scope, a severity filter, a maximum count, a power-source filter
                 * and a sort order. Each is stored under its own element, and those elements must
                 * keep these exact names for restore to find them.
                 */
                public class LogFilterCriteria
                {
                    void store(Node root, Document doc)
                    {
                        try {
                            Element timeScope = doc.createElement("time_scope");
                            Element severity = doc.createElement("severity");
                            Element maxLogCount = doc.createElement("maxLogCount");
                            Element type = doc.createElement("type");
                            Element sort = doc.createElement("sort");
                            root.appendChild(timeScope);
                            root.appendChild(severity);
                            root.appendChild(maxLogCount);
                            root.appendChild(type);
                            root.appendChild(sort);
                            this.timeScope.store(timeScope, doc);
                            this.severity.store(severity, doc);
                            this.maxLogCount.store(maxLogCount, doc);
                            this.type.store(type, doc);
                            this.sort.store(sort, doc);
                        } catch (DOMException e) {
                        }
                    }

                    /**
                     * The "type" child holds the PowerSourceFilter section and the "sort" child
                     * holds the LogSortOrder. Both are nested sections, not plain numbers.
                     */
                    void restore(Node root)
                    {
                        NodeList nodeList = root.getChildNodes();
                        for (int i = 0, size = nodeList.getLength(); i < size; i++) {
                            Node node = nodeList.item(i);
                            String nodeName = node.getNodeName();
                            if (nodeName.equals("time_scope")) {
                                timeScope.restore(node);
                            } else if (nodeName.equals("severity")) {
                                severity.restore(node);
                            } else if (nodeName.equals("maxLogCount")) {
                                maxLogCount.restore(node);
                            } else if (nodeName.equals("type")) {
                                type.restore(node);
                            } else if (nodeName.equals("sort")) {
                                sort.restore(node);
                            }
                        }
                    }

                    /**
                     * Holds a scope selector, a start and end time, seven weekday flags, a
                     * specific date and a start and end date. These are stored in the order
                     * listed, with "startDate" and "endDate" in camel case while the other names
                     * use underscores.
                     */
                    public class TimeScope
                    {
                        void store(Node root, Document doc)
                        {
                            try {
                                Element period = doc.createElement("period");
                                Element startTime = doc.createElement("start_time");
                                Element endTime = doc.createElement("end_time");
                                Element sunday = doc.createElement("sunday");
                                Element monday = doc.createElement("monday");
                                Element tuesday = doc.createElement("tuesday");
                                Element wednesday = doc.createElement("wednesday");
                                Element thursday = doc.createElement("thursday");
                                Element friday = doc.createElement("friday");
                                Element saturday = doc.createElement("saturday");
                                Element specificDate = doc.createElement("specific_date");
                                Element startDate = doc.createElement("startDate");
                                Element endDate = doc.createElement("endDate");

                                root.appendChild(period);
                                root.appendChild(startTime);
                                root.appendChild(endTime);
                                root.appendChild(sunday);
                                root.appendChild(monday);
                                root.appendChild(tuesday);
                                root.appendChild(wednesday);
                                root.appendChild(thursday);
                                root.appendChild(friday);
                                root.appendChild(saturday);
                                root.appendChild(specificDate);
                                root.appendChild(startDate);
                                root.appendChild(endDate);

                                this.period.store(period, doc);
                                this.startTime.store(startTime, doc);

                                this.endTime.store(endTime, doc);
                                this.sunday.store(sunday, doc);
                                this.monday.store(monday, doc);
                                this.tuesday.store(tuesday, doc);

                                this.wednesday.store(wednesday, doc);
                                this.thursday.store(thursday, doc);

                                this.friday.store(friday, doc);
                                this.saturday.store(saturday, doc);

                                this.specificDate.store(specificDate, doc);

                                this.startDate.store(startDate, doc);
                                this.endDate.store(endDate, doc);
                            } catch (DOMException e) {
                            }
                        }

                        /**
                         * Child names are matched exactly, including the mix of snake_case and
                         * camelCase, so any element the file lacks keeps its constructor default.
                         */
                        void restore(Node root)
                        {
                            NodeList nodeList = root.getChildNodes();
                            for (int i = 0, size = nodeList.getLength(); i < size; i++) {
                                Node node = nodeList.item(i);
                                String nodeName = node.getNodeName();
                                if (nodeName.equals("period")) {
                                    period.restore(node);
                                } else if (nodeName.equals("start_time")) {
                                    startTime.restore(node);
                                } else if (nodeName.equals("end_time")) {
                                    endTime.restore(node);
                                } else if (nodeName.equals("sunday")) {
                                    sunday.restore(node);
                                } else if (nodeName.equals("monday")) {
                                    monday.restore(node);
                                } else if (nodeName.equals("tuesday")) {
                                    tuesday.restore(node);
                                } else if (nodeName.equals("wednesday")) {
                                    wednesday.restore(node);
                                } else if (nodeName.equals("thursday")) {
                                    thursday.restore(node);
                                } else if (nodeName.equals("friday")) {
                                    friday.restore(node);
                                } else if (nodeName.equals("saturday")) {
                                    saturday.restore(node);
                                } else if (nodeName.equals("specific_date")) {
                                    specificDate.restore(node);
                                } else if (nodeName.equals("startDate")) {
                                    startDate.restore(node);
                                } else if (nodeName.equals("endDate")) {
                                    endDate.restore(node);
                                }
                            }
                        }

                        /**
                         * Scope selector values 0 to 4; the constructor starts period at
                         * SCOPE_ALL.
                         */
                        static final int SCOPE_ALL = 0;
                        static final int SCOPE_TODAY = 1;
                        static final int SCOPE_WEEK = 2;
                        static final int SCOPE_MONTH = 3;
                        static final int SCOPE_CUSTOM = 4;

                        IntValue period = new IntValue();
                        LongValue startTime = new LongValue();
                        LongValue endTime = new LongValue();
                        BoolValue sunday = new BoolValue();
                        BoolValue monday = new BoolValue();
                        BoolValue tuesday = new BoolValue();
                        BoolValue wednesday = new BoolValue();
                        BoolValue thursday = new BoolValue();
                        BoolValue friday = new BoolValue();
                        BoolValue saturday = new BoolValue();
                        LongValue specificDate = new LongValue();
                        LongValue startDate = new LongValue();
                        LongValue endDate = new LongValue();

                        /**
                         * Defaults: the scope is SCOPE_ALL, the start and end times and dates are
                         * -1, and all seven weekday flags are true.
                         */
                        TimeScope()
                        {
                            period.setValue(SCOPE_ALL);
                            startTime.setValue(-1);
                            endTime.setValue(-1);

                            sunday.setValue(true);

                            monday.setValue(true);
                            tuesday.setValue(true);
                            wednesday.setValue(true);

                            thursday.setValue(true);
                            friday.setValue(true);
                            saturday.setValue(true);

                            // Read at construction, so two TimeScope objects created at different
                            // moments start with different dates. A restore from a file without
                            // "specific_date" keeps the construction time, not the time the file
                            // was written.
                            specificDate.setValue(System.currentTimeMillis());

                            startDate.setValue(-1);

                            endDate.setValue(-1);
                        }

                        public IntValue getPeriod()
                        {
                            return period;
                        }

                        public LongValue getStartTime()
                        {
                            return startTime;
                        }

                        public LongValue getEndTime()
                        {
                            return endTime;
                        }

                        public BoolValue getSunday()
                        {
                            return sunday;
                        }

                        public BoolValue getMonday()
                        {
                            return monday;
                        }

                        public BoolValue getTuesday()
                        {
                            return tuesday;
                        }

                        public BoolValue getWednesday()
                        {
                            return wednesday;
                        }

                        public BoolValue getThursday()
                        {
                            return thursday;
                        }

                        public BoolValue getFriday()
                        {
                            return friday;
                        }

                        public BoolValue getSaturday()
                        {
                            return saturday;
                        }

                        public LongValue getSpecificDate()
                        {
                            return specificDate;
                        }

                        public LongValue getStartDate()
                        {
                            return startDate;
                        }

                        public LongValue getEndDate()
                        {
                            return endDate;
                        }
                    }

                    /**
                     * sort has no initializer and is assigned here, after the field initializers
                     * for timeScope, severity, maxLogCount and type have run. maxLogCount starts
                     * at 100.
                     */
                    LogFilterCriteria()
                    {
                        maxLogCount.setValue(100);
                        sort = new LogSortOrder();
                    }

                    /**
                     * Three severity flags plus a specific event id and event type, written as
                     * "severe", "warning", "info", "specificEventId" and "specificEventType".
                     */
                    public class SeverityFilter
                    {
                        void store(Node root, Document doc)
                        {
                            try {
                                Element severe = doc.createElement("severe");
                                Element warning = doc.createElement("warning");
                                Element info = doc.createElement("info");
                                Element specificEventId = doc.createElement("specificEventId");
                                Element specificEventType = doc.createElement("specificEventType");

                                root.appendChild(severe);
                                root.appendChild(warning);
                                root.appendChild(info);
                                root.appendChild(specificEventId);
                                root.appendChild(specificEventType);

                                this.severe.store(severe, doc);
                                this.warning.store(warning, doc);
                                this.info.store(info, doc);

                                this.specificEventId.store(specificEventId, doc);
                                this.specificEventType.store(specificEventType, doc);
                            } catch (DOMException e) {
                            }
                        }

                        void restore(Node root)
                        {
                            NodeList nodeList = root.getChildNodes();
                            for (int i = 0, size = nodeList.getLength(); i < size; i++) {
                                Node node = nodeList.item(i);
                                String nodeName = node.getNodeName();
                                if (nodeName.equals("severe")) {
                                    severe.restore(node);
                                } else if (nodeName.equals("warning")) {
                                    warning.restore(node);
                                } else if (nodeName.equals("info")) {
                                    info.restore(node);
                                } else if (nodeName.equals("specificEventId")) {
                                    specificEventId.restore(node);
                                } else if (nodeName.equals("specificEventType")) {
                                    specificEventType.restore(node);
                                }
                            }
                        }

                        BoolValue severe = new BoolValue();
                        BoolValue warning = new BoolValue();
                        BoolValue info = new BoolValue();
                        IntValue specificEventId = new IntValue();
                        IntValue specificEventType = new IntValue();

                        /**
                         * All three severity flags default to true, and the specific id and type
                         * default to -1.
                         */
                        SeverityFilter()
                        {
                            severe.setValue(true);
                            warning.setValue(true);
                            info.setValue(true);
                            specificEventId.setValue(-1);
                            specificEventType.setValue(-1);
                        }

                        public BoolValue getSevere()
                        {
                            return severe;
                        }

                        public BoolValue getWarning()
                        {
                            return warning;
                        }

                        public BoolValue getInfo()
                        {
                            return info;
                        }

                        public IntValue getSpecificEventId()
                        {
                            return specificEventId;
                        }

                        public IntValue getSpecificEventType()
                        {
                            return specificEventType;
                        }

                    }

                    /**
                     * Two flags, "power" and "system", written by LogFilterCriteria under its
                     * "type" element; both default to true.
                     */
                    public class PowerSourceFilter
                    {
                        void store(Node root, Document doc)
                        {
                            try {
                                Element power = doc.createElement("power");
                                Element system = doc.createElement("system");

                                root.appendChild(power);
                                root.appendChild(system);

                                this.power.store(power, doc);
                                this.system.store(system, doc);
                            } catch (DOMException e) {
                            }
                        }

                        void restore(Node root)
                        {
                            NodeList nodeList = root.getChildNodes();
                            for (int i = 0, size = nodeList.getLength(); i < size; i++) {
                                Node node = nodeList.item(i);
                                String nodeName = node.getNodeName();
                                if (nodeName.equals("power")) {
                                    power.restore(node);
                                } else if (nodeName.equals("system")) {
                                    system.restore(node);
                                }
                            }
                        }

                        BoolValue power = new BoolValue();
                        BoolValue system = new BoolValue();

                        public PowerSourceFilter()
                        {
                            power.setValue(true);
                            system.setValue(true);
                        }

                        public BoolValue getPower()
                        {
                            return power;
                        }

                        public BoolValue getSystem()
                        {
                            return system;
                        }

                    }

                    /**
                     * Keeps the sort column and direction in two IntValues and keeps a LoggingSort
                     * in step with them. The listener copies any sort change that LoggingSort
                     * reports into the IntValues, and restore pushes the values read from the file
                     * back into LoggingSort.
                     */
                    public class LogSortOrder
                    {
                        /**
                         * The direction is written under the element name "decendingState",
                         * spelled differently from the field; restore matches the same spelling.
                         */
                        void store(Node root, Document doc)
                        {
                            try {
                                Element columnIdx = doc.createElement("columnIdx");
                                Element decendingState = doc.createElement("decendingState");

                                root.appendChild(columnIdx);
                                root.appendChild(decendingState);

                                this.columnIdx.store(columnIdx, doc);
                                this.descendingState.store(decendingState, doc);

                            } catch (DOMException e) {
                            }
                        }

                        /**
                         * Reads both values first and only then calls into LoggingSort. The call
                         * happens even when neither element is present, in which case the current
                         * values are pushed, for example the defaults of column 0 and direction
                         * -1.
                         */
                        void restore(Node root)
                        {
                            NodeList nodeList = root.getChildNodes();
                            for (int i = 0, size = nodeList.getLength(); i < size; i++) {
                                Node node = nodeList.item(i);
                                String nodeName = node.getNodeName();
                                if (nodeName.equals("columnIdx")) {
                                    columnIdx.restore(node);
                                } else if (nodeName.equals("decendingState")) {
                                    descendingState.restore(node);
                                }
                            }
                            // Placing this after the loop means both values are settled before
                            // LoggingSort sees them; calling it inside the loop would pass a
                            // half-restored pair.
                            loggingSort.setDescendingColumn(columnIdx.value(), descendingState.value());
                        }

                        /**
                         * Created in the constructor; getLoggingSort returns the same instance, so
                         * whoever holds it shares the sort state with this holder.
                         */
                        LoggingSort loggingSort;

                        IntValue columnIdx;
                        IntValue descendingState;

                        /**
                         * The LoggingSort is built before columnIdx and descendingState are
                         * assigned, and its listener dereferences those fields. So the listener
                         * works only for callbacks that arrive after this constructor has
                         * finished.
                         */
                        LogSortOrder()
                        {
                            loggingSort = new LoggingSort(new SortListener() {

                                @Override
                                public void setDescendingColumn(int columnIdx, int decendingState)
                                {
                                    // LogSortOrder.this names the enclosing holder, because inside
                                    // the anonymous listener the parameters columnIdx and
                                    // decendingState hide the fields of the same names.
                                    LogSortOrder.this.columnIdx.setValue(columnIdx);
                                    LogSortOrder.this.descendingState.setValue(decendingState);
                                }

                            });
                            columnIdx = new IntValue();
                            descendingState = new IntValue();
                            // Defaults: column 0 and direction -1.
                            columnIdx.setValue(0);
                            descendingState.setValue(-1);
                        }

                        public LoggingSort getLoggingSort()
                        {
                            return loggingSort;
                        }

                    }

                    /**
                     * timeScope, severity, maxLogCount and type are created here as the object is
                     * built; sort is the one left for the constructor.
                     */
                    TimeScope timeScope = new TimeScope();
                    SeverityFilter severity = new SeverityFilter();
                    IntValue maxLogCount = new IntValue();
                    PowerSourceFilter type = new PowerSourceFilter();
                    LogSortOrder sort;

                    public TimeScope getTimeScope()
                    {
                        return timeScope;
                    }

                    public SeverityFilter getSeverity()
                    {
                        return severity;
                    }

                    public IntValue getMaxLogCount()
                    {
                        return maxLogCount;
                    }

                    public PowerSourceFilter getType()
                    {
                        return type;
                    }

                    public LogSortOrder getSort()
                    {
                        return sort;
                    }
                }

                final LogFilterCriteria filter = new LogFilterCriteria();

                public LogFilterCriteria getFilter()
                {
                    return filter;
                }
            }

            /**
             * Created before the EventLogSettings constructor body runs, which sets
             * syncEventViewer to false.
             */
            final LogFilter logging = new LogFilter();
            final BoolValue syncEventViewer = new BoolValue();

            public RetentionPolicy getExpired()
            {
                return expired;
            }

            public LogFilter getLogging()
            {
                return logging;
            }

            public BoolValue getSyncEventViewer()
            {
                return syncEventViewer;
            }

            EventLogSettings()
            {
                syncEventViewer.setValue(false);
            }
        }

        /**
         * Holds the SMTP and provider settings, the sender, credentials, security type, validation
         * flag, port and an OAuth block written under "gmail". Defaults come from the constructor
         * and from the nested holders' own constructors.
         */
        public class EmailSettings
        {
            /**
             * Appends all ten elements and then fills them in order. account and password use the
             * three-argument store with true, and restore passes the same true for both, so the
             * write and read forms stay paired.
             */
            void store(Node root, Document doc)
            {
                try {
                    Element activate = doc.createElement("activate");
                    Element emailServiceProvider = doc.createElement("email_service_provider");
                    Element smtp_host = doc.createElement("smtp_host");
                    Element poster = doc.createElement("poster");
                    Element account = doc.createElement("account");
                    Element password = doc.createElement("password");
                    Element secure = doc.createElement("secure");
                    Element validation = doc.createElement("validation");
                    Element port = doc.createElement("port");
                    Element gmail = doc.createElement("gmail");

                    root.appendChild(activate);
                    root.appendChild(emailServiceProvider);
                    root.appendChild(smtp_host);
                    root.appendChild(poster);
                    root.appendChild(account);
                    root.appendChild(password);
                    root.appendChild(secure);
                    root.appendChild(validation);
                    root.appendChild(port);
                    root.appendChild(gmail);

                    this.activate.store(activate, doc);
                    this.emailServiceProvider.store(emailServiceProvider, doc);
                    this.smtpHost.store(smtp_host, doc);
                    this.poster.store(poster, doc);
                    this.account.store(account, doc, true);
                    this.password.store(password, doc, true);
                    this.secure.store(secure, doc);
                    this.validation.store(validation, doc);
                    this.port.store(port, doc);
                    this.gmail.store(gmail, doc);
                } catch (DOMException e) {
                }
            }

            /**
             * Mirrors store, including the true flag for account and password; a child with any
             * other name is skipped.
             */
            void restore(Node root)
            {
                NodeList nodeList = root.getChildNodes();
                for (int i = 0, size = nodeList.getLength(); i < size; i++) {
                    Node node = nodeList.item(i);
                    String nodeName = node.getNodeName();

                    if (nodeName.equals("activate")) {
                        activate.restore(node);
                    } else if (nodeName.equals("email_service_provider")) {
                        emailServiceProvider.restore(node);
                    } else if (nodeName.equals("smtp_host")) {
                        smtpHost.restore(node);
                    } else if (nodeName.equals("poster")) {
                        poster.restore(node);
                    } else if (nodeName.equals("account")) {
                        account.restore(node, true);
                    } else if (nodeName.equals("password")) {
                        password.restore(node, true);
                    } else if (nodeName.equals("secure")) {
                        secure.restore(node);
                    } else if (nodeName.equals("validation")) {
                        validation.restore(node);
                    } else if (nodeName.equals("port")) {
                        port.restore(node);
                    } else if (nodeName.equals("gmail")) {
                        gmail.restore(node);
                    }
                }
            }

            final BoolValue activate = new BoolValue();

            /**
             * Sender name and address, both starting as empty strings and written as "name" and
             * "address" inside the "poster" element.
             */
            public class EmailSender
            {
                void store(Node root, Document doc)
                {
                    try {
                        Element name = doc.createElement("name");
                        Element address = doc.createElement("address");

                        root.appendChild(name);
                        root.appendChild(address);
                        this.name.store(name, doc);
                        this.address.store(address, doc);
                    } catch (DOMException e) {
                    }
                }

                void restore(Node root)
                {
                    NodeList nodeList = root.getChildNodes();
                    for (int i = 0, size = nodeList.getLength(); i < size; i++) {
                        Node node = nodeList.item(i);
                        String nodeName = node.getNodeName();
                        if (nodeName.equals("name")) {
                            name.restore(node);
                        } else if (nodeName.equals("address")) {
                            address.restore(node);
                        }
                    }
                }

                final StringValue name = new StringValue();
                final StringValue address = new StringValue();

                EmailSender()
                {
                    name.setValue("");
                    address.setValue("");
                }

                public StringValue getName()
                {
                    return name;
                }

                public StringValue getAddress()
                {
                    return address;
                }
            }

            /**
             * The two provider values; emailServiceProvider starts at OTHER (1).
             */
            public final static int OTHER = 1;
            public final static int SERVICE_OAUTH = 2;

            /**
             * Defaults: activate true, provider OTHER, empty host, account and password, port 25,
             * and the text form of SecureType.NONE for secure. validation gets no value here, and
             * poster and gmail take their defaults from their own constructors.
             */
            EmailSettings()
            {
                activate.setValue(true);
                emailServiceProvider.setValue(OTHER);
                smtpHost.setValue("");
                account.setValue("");
                password.setValue("");
                port.setValue(25);
                // secure is kept as a string built from the enum's value(); getSecure and
                // setSecure convert between that string and SecureType.
                secure.setValue(SecureType.NONE.value());
            }

            final IntValue emailServiceProvider = new IntValue();

            final StringValue smtpHost = new StringValue();
            final EmailSender poster = new EmailSender();
            final StringValue account = new StringValue();
            final StringValue password = new StringValue();
            final StringValue secure = new StringValue();
            final BoolValue validation = new BoolValue();
            final IntValue port = new IntValue();

            /**
             * Account plus access and refresh tokens, written under "gmail". The tokens use the
             * three-argument store and restore with true, while account uses the plain
             * two-argument form on both sides.
             */
            public class OAuthSettings
            {
                void store(Node root, Document doc)
                {
                    try {
                        Element account = doc.createElement("account");
                        Element accessToken = doc.createElement("access_token");
                        Element refreshToken = doc.createElement("refresh_token");
                        root.appendChild(account);
                        root.appendChild(accessToken);
                        root.appendChild(refreshToken);
                        this.account.store(account, doc);
                        this.accessToken.store(accessToken, doc, true);
                        this.refreshToken.store(refreshToken, doc, true);
                    } catch (DOMException e) {
                    }
                }

                void restore(Node root)
                {
                    NodeList nodeList = root.getChildNodes();
                    for (int i = 0, size = nodeList.getLength(); i < size; i++) {
                        Node node = nodeList.item(i);
                        String nodeName = node.getNodeName();
                        if (nodeName.equals("account")) {
                            account.restore(node);
                        } else if (nodeName.equals("access_token")) {
                            accessToken.restore(node, true);
                        } else if (nodeName.equals("refresh_token")) {
                            refreshToken.restore(node, true);
                        }
                    }
                }

                /**
                 * Fixed key strings exposed as public constants; nothing in this class reads or
                 * writes them.
                 */
                public static final String ACCOUNT_KEY = "OAuth_Account";

                public static final String SENDER_KEY = "OAuth_Sender";

                public static final String ACCESS_TOKEN_KEY = "OAuth_Access_Token";
                public static final String REFRESH_TOKEN_KEY = "OAuth_Refresh_token";
                public static final String PROVIDER_KEY = "OAuth_Provider";

                final StringValue account = new StringValue();

                final StringValue accessToken = new StringValue();

                final StringValue refreshToken = new StringValue();

                /**
                 * All three strings start empty, so the getters return empty text, not null, until
                 * something is set or restored.
                 */
                OAuthSettings()
                {
                    account.setValue("");
                    accessToken.setValue("");
                    refreshToken.setValue("");
                }

                public StringValue getAccount()
                {
                    return account;
                }

                public StringValue getAccessToken()
                {
                    return accessToken;
                }

                public StringValue getRefreshToken()
                {
                    return refreshToken;
                }

            }
            final OAuthSettings gmail = new OAuthSettings();

            public BoolValue getActivate()
            {
                return activate;
            }

            public IntValue getEmailServiceProvider()
            {
                return emailServiceProvider;
            }

            public StringValue getSmtpHost()
            {
                return smtpHost;
            }

            public EmailSender getPoster()
            {
                return poster;
            }

            public StringValue getAccount()
            {
                return account;
            }

            public StringValue getPassword()
            {
                return password;
            }

            /**
             * Looks the enum up again on each call from the stored string through
             * SecureType.valueOf; it holds no cached SecureType, so a restore that changes the
             * string shows up on the next call.
             */
            public SecureType getSecure()
            {
                return SecureType.valueOf(secure.value());
            }

            /**
             * Stores the enum's value() text, which is the same form the constructor uses for the
             * NONE default.
             */
            public void setSecure(SecureType type)
            {
                secure.setValue(type.value());
            }

            public BoolValue getValidation()
            {
                return validation;
            }

            public IntValue getPort()
            {
                return port;
            }

            public OAuthSettings getGmail()
            {
                return gmail;
            }

        }

        /**
         * Two activation flags, "wmActivate" and "lmActivate", both defaulting to true, plus an
         * XMPP server block written under "xmpp".
         */
        public class ImSettings
        {
            void store(Node root, Document doc)
            {
                try {
                    Element wmActivate = doc.createElement("wmActivate");
                    Element lmActivate = doc.createElement("lmActivate");
                    Element xmpp = doc.createElement("xmpp");
                    root.appendChild(wmActivate);
                    root.appendChild(lmActivate);
                    root.appendChild(xmpp);

                    this.wmActivate.store(wmActivate, doc);
                    this.lmActivate.store(lmActivate, doc);
                    this.xmpp.store(xmpp, doc);

                } catch (DOMException e) {
                }
            }

            void restore(Node root)
            {
                NodeList nodeList = root.getChildNodes();
                for (int i = 0, size = nodeList.getLength(); i < size; i++) {
                    Node node = nodeList.item(i);
                    String nodeName = node.getNodeName();
                    if (nodeName.equals("wmActivate")) {
                        wmActivate.restore(node);
                    } else if (nodeName.equals("lmActivate")) {
                        lmActivate.restore(node);
                    } else if (nodeName.equals("xmpp")) {
                        xmpp.restore(node);
                    }
                }
            }

            /**
             * The XmppSetting methods return the current in-memory values directly, and the
             * setters write straight into the same fields.
             */
            public class XmppServer implements XmppSetting
            {

                /**
                 * account and password are written with the three-argument form and true;
                 * activate, host, service and port use the two-argument form.
                 */
                void store(Node root, Document doc)
                {
                    try {
                        Element activate = doc.createElement("activate");
                        Element host = doc.createElement("host");
                        Element service = doc.createElement("service");
                        Element account = doc.createElement("account");
                        Element password = doc.createElement("password");
                        Element port = doc.createElement("port");

                        root.appendChild(activate);
                        root.appendChild(host);
                        root.appendChild(service);
                        root.appendChild(account);
                        root.appendChild(password);
                        root.appendChild(port);

                        this.activate.store(activate, doc);
                        this.host.store(host, doc);
                        this.service.store(service, doc);
                        this.account.store(account, doc, true);
                        this.password.store(password, doc, true);
                        this.port.store(port, doc);

                    } catch (DOMException e) {
                    }
                }

                /**
                 * The branches test "port" before "service", unlike the order used in store. Since
                 * children are matched by name, the order of elements in the file does not matter.
                 */
                void restore(Node root)
                {
                    NodeList nodeList = root.getChildNodes();
                    for (int i = 0, size = nodeList.getLength(); i < size; i++) {
                        Node node = nodeList.item(i);
                        String nodeName = node.getNodeName();
                        if (nodeName.equals("activate")) {
                            activate.restore(node);
                        } else if (nodeName.equals("host")) {
                            host.restore(node);
                        } else if (nodeName.equals("port")) {
                            port.restore(node);
                        } else if (nodeName.equals("service")) {
                            service.restore(node);
                        } else if (nodeName.equals("account")) {
                            account.restore(node, true);
                        } else if (nodeName.equals("password")) {
                            password.restore(node, true);
                        }
                    }
                }

                final BoolValue activate = new BoolValue();
                final StringValue host = new StringValue();
                final StringValue service = new StringValue();
                final StringValue account = new StringValue();
                final StringValue password = new StringValue();
                final IntValue port = new IntValue();

                /**
                 * Defaults: activate true, port 5222, and empty strings for host, service, account
                 * and password.
                 */
                XmppServer()
                {
                    activate.setValue(true);
                    port.setValue(5222);
                    host.setValue("");
                    service.setValue("");
                    account.setValue("");
                    password.setValue("");
                }

                public boolean isActivate()
                {
                    return activate.value();
                }

                @Override
                public String getAccount()
                {
                    return account.value();
                }

                @Override
                public String host()
                {
                    return host.value();
                }

                @Override
                public String password()
                {
                    return password.value();
                }

                @Override
                public int port()
                {
                    return port.value();
                }

                @Override
                public String getService()
                {
                    return service.value();
                }

                public void setActivate(boolean activate)
                {
                    this.activate.setValue(activate);
                }

                public void setAccount(String account)
                {
                    this.account.setValue(account);
                }

                public void setService(String service)
                {
                    this.service.setValue(service);
                }

                public void setHost(String host)
                {
                    this.host.setValue(host);
                }

                public void setPassword(String pass)
                {
                    password.setValue(pass);
                }

                public void setPort(int port)
                {
                    this.port.setValue(port);
                }
            }

            /**
             * Final with no initializer, so it must be assigned exactly once in every constructor;
             * ImSettings() does that before setting the two flags.
             */
            final XmppServer xmpp;
            final BoolValue wmActivate = new BoolValue();
            final BoolValue lmActivate = new BoolValue();

            NotificationListener listener;

            ImSettings()
            {
                xmpp = new XmppServer();
                wmActivate.setValue(true);
                lmActivate.setValue(true);
            }

            public XmppServer getXmpp()
            {
                return xmpp;
            }

            public BoolValue getWmActivate()
            {
                return wmActivate;
            }

            public BoolValue getLmActivate()
            {
                return lmActivate;
            }
        }

        /**
         * Activation flag, an int service selector, an HTTP gateway, an email template, provider
         * account settings, and an optional text encoding stored as "encode".
         */
        public class SmsSettings
        {
            void store(Node root, Document doc)
            {
                try {
                    Element activate = doc.createElement("activate");
                    Element http = doc.createElement("http");
                    Element smtp = doc.createElement("smtp");
                    Element service = doc.createElement("service");
                    Element clickatell = doc.createElement("clickatell");

                    root.appendChild(activate);
                    root.appendChild(http);
                    root.appendChild(smtp);
                    root.appendChild(service);
                    root.appendChild(clickatell);

                    this.activate.store(activate, doc);
                    this.http.store(http, doc);
                    this.smtp.store(smtp, doc);
                    this.service.store(service, doc);
                    this.clickatell.store(clickatell, doc);

                    // The "encode" element is written only when the encoding is non-null and
                    // non-empty. With the default "" the file has no such element and restore
                    // keeps "". If the object being restored already holds an encoding, a file
                    // without "encode" leaves that value unchanged.
                    if (encoding.value() != null && !encoding.value().equals("")) {
                        Element encoding = doc.createElement("encode");
                        root.appendChild(encoding);
                        this.encoding.store(encoding, doc);
                    }

                } catch (DOMException e) {
                }
            }

            /**
             * Handles the optional "encode" child like the others; its absence is not treated as a
             * request to clear the encoding.
             */
            void restore(Node root)
            {
                NodeList nodeList = root.getChildNodes();
                for (int i = 0, size = nodeList.getLength(); i < size; i++) {
                    Node node = nodeList.item(i);
                    String nodeName = node.getNodeName();
                    if (nodeName.equals("activate")) {
                        activate.restore(node);
                    } else if (nodeName.equals("http")) {
                        http.restore(node);
                    } else if (nodeName.equals("smtp")) {
                        smtp.restore(node);
                    } else if (nodeName.equals("service")) {
                        service.restore(node);
                    } else if (nodeName.equals("clickatell")) {
                        clickatell.restore(node);
                    } else if (nodeName.equals("encode")) {
                        encoding.restore(node);
                    }
                }
            }

            final BoolValue activate = new BoolValue();

            final HttpGateway http = new HttpGateway();
            final EmailTemplate smtp = new EmailTemplate();
            final ClickatellSettings clickatell = new ClickatellSettings();

            final IntValue service = new IntValue();

            public BoolValue getActivate()
            {
                return activate;
            }

            public HttpGateway getHttp()
            {
                return http;
            }

            public EmailTemplate getSmtp()
            {
                return smtp;
            }

            public ClickatellSettings getClickatell()
            {
                return clickatell;
            }

            public IntValue getService()
            {
                return service;
            }

            final StringValue encoding = new StringValue();

            public StringValue getEncoding()
            {
                return encoding;
            }

            /**
             * Defaults: service 4, activate true and an empty encoding. http, smtp and clickatell
             * take their values from their own constructors.
             */
            SmsSettings()
            {
                service.setValue(4);
                activate.setValue(true);
                encoding.setValue("");
            }
        }

        /**
         * Three strings: the field uri is written under "getUri", along with postUri and postBody.
         * uri and postBody use the three-argument store and restore with true, while postUri uses
         * the two-argument form.
         */
        public class HttpGateway
        {
            void store(Node root, Document doc)
            {
                try {
                    Element getUri = doc.createElement("getUri");
                    Element postUri = doc.createElement("postUri");
                    Element postBody = doc.createElement("postBody");

                    root.appendChild(getUri);
                    root.appendChild(postUri);
                    root.appendChild(postBody);

                    this.uri.store(getUri, doc, true);
                    this.postUri.store(postUri, doc);
                    this.postBody.store(postBody, doc, true);
                } catch (DOMException e) {
                }
            }

            void restore(Node root)
            {
                NodeList nodeList = root.getChildNodes();
                for (int i = 0, size = nodeList.getLength(); i < size; i++) {
                    Node node = nodeList.item(i);
                    String nodeName = node.getNodeName();
                    if (nodeName.equals("getUri")) {
                        uri.restore(node, true);
                    } else if (nodeName.equals("postUri")) {
                        postUri.restore(node);
                    } else if (nodeName.equals("postBody")) {
                        postBody.restore(node, true);
                    }
                }
            }

            final StringValue uri = new StringValue();
            final StringValue postUri = new StringValue();
            final StringValue postBody = new StringValue();

            HttpGateway()
            {
                uri.setValue("");
                postUri.setValue("");
                postBody.setValue("");
            }

            /**
             * Unlike most sections, the getters and setters here handle plain Strings and never
             * expose the holders themselves.
             */
            public String getUri()
            {
                return uri.value();
            }

            public String getPostUri()
            {
                return postUri.value();
            }

            public String getPostBody()
            {
                return postBody.value();
            }

            public void setUri(String s)
            {
                uri.setValue(s);
            }

            public void setPostUri(String s)
            {
                postUri.setValue(s);
            }

            public void setPostBody(String postBody)
            {
                this.postBody.setValue(postBody);
            }
        }

        /**
         * Address, subject and body strings, all starting empty; only the body uses the
         * three-argument form with true on both write and read.
         */
        public class EmailTemplate
        {
            void store(Node root, Document doc)
            {
                try {
                    Element emailAddress = doc.createElement("emailAddress");
                    Element emailSubject = doc.createElement("emailSubject");
                    Element emailBody = doc.createElement("emailBody");

                    root.appendChild(emailAddress);
                    root.appendChild(emailSubject);
                    root.appendChild(emailBody);

                    this.emailAddress.store(emailAddress, doc);
                    this.emailSubject.store(emailSubject, doc);
                    this.emailBody.store(emailBody, doc, true);
                } catch (DOMException e) {
                }
            }

            void restore(Node root)
            {
                NodeList nodeList = root.getChildNodes();
                for (int i = 0, size = nodeList.getLength(); i < size; i++) {
                    Node node = nodeList.item(i);
                    String nodeName = node.getNodeName();
                    if (nodeName.equals("emailAddress")) {
                        emailAddress.restore(node);
                    } else if (nodeName.equals("emailSubject")) {
                        emailSubject.restore(node);
                    } else if (nodeName.equals("emailBody")) {
                        emailBody.restore(node, true);
                    }
                }
            }

            final StringValue emailAddress = new StringValue();
            final StringValue emailSubject = new StringValue();
            final StringValue emailBody = new StringValue();

            EmailTemplate()
            {
                emailAddress.setValue("");
                emailSubject.setValue("");
                emailBody.setValue("");
            }

            public String getEmailAddress()
            {
                return emailAddress.value();
            }

            public String getEmailSubject()
            {
                return emailSubject.value();
            }

            public String getEmailBody()
            {
                return emailBody.value();
            }

            public void setEmailAddress(String s)
            {
                emailAddress.setValue(s);
            }

            public void setEmailSubject(String s)
            {
                emailSubject.setValue(s);
            }

            public void setEmailBody(String s)
            {
                emailBody.setValue(s);
            }

        }

        /**
         * Stores a username, password and API id, and builds the provider's request body from a
         * fixed template. The request URL is fixed too and can only be read.
         */
        public class ClickatellSettings
        {
            void store(Node root, Document doc)
            {
                try {
                    Element username = doc.createElement("username");
                    Element password = doc.createElement("password");
                    Element apiId = doc.createElement("apiId");

                    root.appendChild(username);
                    root.appendChild(password);
                    root.appendChild(apiId);

                } catch (DOMException e) {
                }
            }

            void restore(Node root)
            {
                NodeList nodeList = root.getChildNodes();
                for (int i = 0, size = nodeList.getLength(); i < size; i++) {
                    Node node = nodeList.item(i);
                    String nodeName = node.getNodeName();
                    if (nodeName.equals("username")) {

                    } else if (nodeName.equals("password")) {

                    } else if (nodeName.equals("apiId")) {

                    }
                }
            }

            final StringValue username = new StringValue();
            final StringValue password = new StringValue();
            final StringValue apiId = new StringValue();

            private String url = "https://api.clickatell.com/http/sendmsg";

            /**
             * The three %...% placeholders are filled by getPostBody. The
             * EVENT_ACTION_PHONE_NUMBER and EVENT_ACTION_MESSAGE tokens are left in place by this
             * class.
             */
            private String postBodyTemplate = "user=%user%&password=%password%&api_id=%apiid%&to=EVENT_ACTION_PHONE_NUMBER&text=EVENT_ACTION_MESSAGE";

            public ClickatellSettings()
            {
                username.setValue("");
                password.setValue("");
                apiId.setValue("");
            }

            public StringValue getUsername()
            {
                return username;
            }

            public StringValue getPassword()
            {
                return password;
            }

            public StringValue getApiId()
            {
                return apiId;
            }

            public String getUrl()
            {
                return url;
            }

            /**
             * String.replace swaps every occurrence, in order user, password and API id. For
             * example, username "u", password "p" and apiId "7" give user=u&password=p&api_id=7
             * followed by the unchanged to and text parts. A null value would make replace throw
             * NullPointerException, which the "" defaults avoid.
             */
            public String getPostBody()
            {
                // fill the account placeholders literally
                return postBodyTemplate.replace("%user%", username.value())
                        .replace("%password%", password.value())
                        .replace("%apiid%", apiId.value());
            }
        }

        /**
         * Shutdown behaviour: a delay, a shutdown type, reboot and off_ups flags, restore
         * thresholds for capacity and runtime, remote credentials, a save-file flag, a pause flag
         * and VM shutdown timing. Several defaults depend on the operating system detected when
         * the object is constructed.
         */
        public class ShutdownSettings2
        {
            /**
             * Appends all twelve elements and then fills them; the capacity and runtime values go
             * under "restore_capacity" and "restore_runtime".
             */
            void store(Node root, Document doc)
            {
                try {
                    Element delayBeforeOsDied = doc.createElement("delay_before_os_died");
                    Element shutdownType = doc.createElement("os_shutdown_type");
                    Element osReboot = doc.createElement("os_reboot");
                    Element offUps = doc.createElement("off_ups");
                    Element rc = doc.createElement("restore_capacity");
                    Element rr = doc.createElement("restore_runtime");
                    Element auth = doc.createElement("shutdown_authentication");
                    Element saveFileOnShutdown = doc.createElement("save_file_on_shutdown");
                    Element shutdownPause = doc.createElement("shutdown_pause");

                    Element shutdownVm = doc.createElement("shutdown_vm");
                    Element shutdownVmDuration = doc.createElement("shutdown_vm_duration");
                    Element shutdownHostDuration = doc.createElement("shutdown_host_duration");

                    root.appendChild(delayBeforeOsDied);
                    root.appendChild(shutdownType);
                    root.appendChild(osReboot);
                    root.appendChild(offUps);
                    root.appendChild(rc);
                    root.appendChild(rr);
                    root.appendChild(auth);
                    root.appendChild(saveFileOnShutdown);
                    root.appendChild(shutdownPause);

                    root.appendChild(shutdownVm);
                    root.appendChild(shutdownVmDuration);
                    root.appendChild(shutdownHostDuration);

                    this.delayBeforeOsDied.store(delayBeforeOsDied, doc);

                    this.osShutdownType.store(shutdownType, doc);
                    this.osReboot.store(osReboot, doc);
                    this.offUps.store(offUps, doc);

                    this.restoreCapacity.store(rc, doc);
                    this.restoreRuntime.store(rr, doc);

                    this.shutdownAuthentication.store(auth, doc);

                    this.saveFileOnShutdown.store(saveFileOnShutdown, doc);
                    this.shutdownPause.store(shutdownPause, doc);

                    this.shutdownVm.store(shutdownVm, doc);
                    this.shutdownVmDuration.store(shutdownVmDuration, doc);
                    this.shutdownHostDuration.store(shutdownHostDuration, doc);
                } catch (DOMException e) {
                }
            }

            /**
             * Matches the same twelve names; an absent element keeps the OS-dependent default
             * computed by the constructor.
             */
            void restore(Node root)
            {
                NodeList nodeList = root.getChildNodes();
                for (int i = 0, size = nodeList.getLength(); i < size; i++) {
                    Node node = nodeList.item(i);
                    String nodeName = node.getNodeName();
                    if (nodeName.equals("delay_before_os_died")) {
                        delayBeforeOsDied.restore(node);
                    } else if (nodeName.equals("os_shutdown_type")) {
                        osShutdownType.restore(node);
                    } else if (nodeName.equals("os_reboot")) {
                        osReboot.restore(node);
                    } else if (nodeName.equals("off_ups")) {
                        offUps.restore(node);

                    } else if (nodeName.equals("restore_capacity")) {
                        restoreCapacity.restore(node);
                    } else if (nodeName.equals("restore_runtime")) {
                        restoreRuntime.restore(node);
                    } else if (nodeName.equals("shutdown_authentication")) {
                        shutdownAuthentication.restore(node);
                    } else if (nodeName.equals("save_file_on_shutdown")) {
                        saveFileOnShutdown.restore(node);
                    } else if (nodeName.equals("shutdown_pause")) {
                        shutdownPause.restore(node);
                    } else if (nodeName.equals("shutdown_vm")) {
                        shutdownVm.restore(node);
                    } else if (nodeName.equals("shutdown_vm_duration")) {
                        shutdownVmDuration.restore(node);
                    } else if (nodeName.equals("shutdown_host_duration")) {
                        shutdownHostDuration.restore(node);
                    }
                }
            }

            /**
             * Values for osShutdownType: 0 shutdown, 1 hibernate, 2 reboot.
             */
            public final static int TYPE_SHUTDOWN = 0;
            public final static int TYPE_HIBERNATE = 1;
            public final static int TYPE_REBOOT = 2;

            /**
             * Remote shutdown credentials. username and password are written and read with the
             * three-argument form and true, address with false, so each value uses the same flag
             * on both sides.
             */
            public class ShutdownAuthentication
            {
                void store(Node root, Document doc)
                {
                    try {
                        Element address = doc.createElement("address");
                        Element username = doc.createElement("username");
                        Element password = doc.createElement("password");

                        root.appendChild(address);
                        root.appendChild(username);
                        root.appendChild(password);
                        this.address.store(address, doc, false);
                        this.username.store(username, doc, true);
                        this.password.store(password, doc, true);
                    } catch (DOMException e) {
                    }
                }

                void restore(Node root)
                {
                    NodeList nodeList = root.getChildNodes();
                    for (int i = 0, size = nodeList.getLength(); i < size; i++) {
                        Node node = nodeList.item(i);
                        String nodeName = node.getNodeName();
                        if (nodeName.equals("username")) {
                            username.restore(node, true);
                        } else if (nodeName.equals("password")) {
                            password.restore(node, true);
                        } else if (nodeName.equals("address")) {
                            address.restore(node, false);
                        }
                    }
                }

                final StringValue username = new StringValue();

                final StringValue password = new StringValue();

                final StringValue address = new StringValue();

                /**
                 * username starts as "root"; address and password get no value here.
                 */
                public ShutdownAuthentication()
                {
                    username.setValue("root");
                }

                public StringValue getAddress()
                {
                    return address;
                }

                public StringValue getUsername()
                {
                    return username;
                }

                public StringValue getPassword()
                {
                    return password;
                }

            }

            final IntValue delayBeforeOsDied = new IntValue();
            final IntValue osShutdownType = new IntValue();
            final BoolValue osReboot = new BoolValue();
            final BoolValue offUps = new BoolValue();
            final IntValue restoreCapacity = new IntValue();
            final IntValue restoreRuntime = new IntValue();
            final ShutdownAuthentication shutdownAuthentication = new ShutdownAuthentication();
            final BoolValue saveFileOnShutdown = new BoolValue();
            final BoolValue shutdownPause = new BoolValue();

            final BoolValue shutdownVm = new BoolValue();
            final IntValue shutdownVmDuration = new IntValue();

            final IntValue shutdownHostDuration = new IntValue();

            public IntValue getDelayBeforeOsDied()
            {
                return delayBeforeOsDied;
            }

            public IntValue getOsShutdownType()
            {
                return osShutdownType;
            }

            public BoolValue getOsReboot()
            {
                return osReboot;
            }

            public BoolValue getOffUps()
            {
                return offUps;
            }

            public IntValue getRestoreCapacity()
            {
                return restoreCapacity;
            }

            public IntValue getRestoreRuntime()
            {
                return restoreRuntime;
            }

            /**
             * Later checks override earlier ones, so the last matching rule decides. Worked trace:
             * on a Windows server edition whose name contains "Server", the delay ends at 300, the
             * type at TYPE_HIBERNATE (1) and saveFileOnShutdown at false. On Linux, the type
             * always ends at TYPE_HIBERNATE.
             */
            ShutdownSettings2()
            {
                delayBeforeOsDied.setValue(120);
                Hibernate hibernate = FeatureFactory.getFeature().getHibernate();
                if (!hibernate.supported() || !hibernate.isEnabled())
                    osShutdownType.setValue(TYPE_HIBERNATE);
                else
                    osShutdownType.setValue(TYPE_SHUTDOWN);

                // Read once and guarded for null before the substring test.
                String osName = OperationSystem.getOsName();
                // On Windows the save flag starts true; a server edition then raises the delay
                // from 120 to 300, sets the type to hibernate and clears the save flag.
                if (OperationSystem.isWindows()) {
                    this.saveFileOnShutdown.setValue(true);
                    if (new NetworkInfo().isServerEdition()) {
                        this.delayBeforeOsDied.setValue(300);
                        this.osShutdownType.setValue(TYPE_HIBERNATE);
                        this.saveFileOnShutdown.setValue(false);
                    }
                } else {
                    this.saveFileOnShutdown.setValue(false);
                }

                // This test runs on any OS, not only inside the Windows branch; any name
                // containing "Server" sets the type to hibernate and clears the save flag.
                if (osName != null && osName.indexOf("Server") != -1) {
                    this.osShutdownType.setValue(TYPE_HIBERNATE);
                    this.saveFileOnShutdown.setValue(false);
                }

                if (OperationSystem.isLinux()) {
                    this.osShutdownType.setValue(TYPE_HIBERNATE);
                }

                // Defaults that do not depend on the OS: no reboot, off_ups true, both restore
                // thresholds 0, no pause, VM shutdown off with a duration of 0, and a host
                // duration of 2 * 60 = 120.
                this.osReboot.setValue(false);
                this.offUps.setValue(true);
                this.restoreCapacity.setValue(0);
                this.restoreRuntime.setValue(0);
                this.shutdownPause.setValue(false);
                this.shutdownVmDuration.setValue(0);
                this.shutdownHostDuration.setValue(2 * 60);

                this.shutdownVm.setValue(false);
            }

            public ShutdownAuthentication getShutdownAuthentication()
            {
                return shutdownAuthentication;
            }

            public BoolValue getSaveFileOnShutdown()
            {
                return saveFileOnShutdown;
            }

            public BoolValue getShutdownPause()
            {
                return shutdownPause;
            }

            public BoolValue getShutdownVm()
            {
                return shutdownVm;
            }

            public IntValue getShutdownVmDuration()
            {
                return shutdownVmDuration;
            }

            public IntValue getShutdownHostDuration()
            {
                return shutdownHostDuration;
            }

        }

        /**
         * Holds the receivers in a Vector, in insertion order, and writes one "receiver" element
         * per entry. It also notifies the optional awarer after addReceiver and removeReceiver.
         */
        public class ReceiverList
        {
            /**
             * Writes receivers in Vector order; each element is appended before the receiver fills
             * it.
             */
            void store(Node root, Document doc)
            {
                try {
                    Iterator<Receiver> iter = receivers.iterator();
                    while (iter.hasNext()) {
                        Element child = doc.createElement("receiver");
                        root.appendChild(child);
                        iter.next().store(child, doc);
                    }
                } catch (DOMException e) {
                }
            }

            /**
             * Clears the list first, so a restore replaces the receivers and does not merge with
             * them. Each receiver starts with a fresh nextId() that its own "id" element then
             * overwrites. For example, with the counter at 5 and two receivers in the file, the
             * counter ends at 7. Restored receivers go straight into the Vector, without the
             * awarer hookup that addReceiver performs.
             */
            void restore(Node root)
            {
                receivers.clear();
                NodeList nodeList = root.getChildNodes();
                for (int i = 0, size = nodeList.getLength(); i < size; i++) {
                    Node node = nodeList.item(i);
                    if (node.getNodeName().equals("receiver")) {
                        Receiver child = new Receiver(PreferenceStore.nextId());
                        child.restore(node);
                        receivers.add(child);
                    }
                }
            }

            /**
             * Package-visible; restore and the add and remove methods change it in place.
             */
            Vector<Receiver> receivers = new Vector<Receiver>();

            /**
             * Collections.enumeration walks the Vector through its iterator, so changing the list
             * while an enumeration is in use makes the next step throw
             * ConcurrentModificationException.
             */
            public Enumeration<Receiver> enumerateReceivers()
            {
                return Collections.enumeration(receivers);
            }

            /**
             * May be null; addReceiver and removeReceiver check it before notifying, and
             * addReceiver copies it into the new receiver's value holders.
             */
            VaryAwarer awarer;

            /**
             * Refuses an id that is already in the list, then hooks the awarer into the new
             * receiver's holders, adds it, and notifies. For example, with ids 3 and 4 present,
             * adding id 4 returns at once, with no change and no notification.
             */
            public void addReceiver(Receiver receiver)
            {
                Enumeration<Receiver> iter = enumerateReceivers();
                while (iter.hasMoreElements()) {
                    Receiver child = iter.nextElement();
                    if (receiver.id.value() == child.id.value())
                        return;
                }

                iter = enumerateReceivers();
                while (iter.hasMoreElements()) {
                    Receiver child = iter.nextElement();
                    if (receiver.name == child.name)
                        return;
                }

                // The awarer is hooked in before the receiver joins the list, so any change made
                // to its holders afterwards reaches the same awarer as the list itself.
                receiver.activeOption.setStartAwarer(awarer);
                receiver.activeOption.setEndAwarer(awarer);
                receiver.getEmailAccount().account.awarer = awarer;
                receiver.getEmailAccount().enabled.awarer = awarer;
                receiver.getXmppAccount().account.awarer = awarer;
                receiver.getXmppAccount().enabled.awarer = awarer;
                receiver.getWmAccount().account.awarer = awarer;
                receiver.getWmAccount().enabled.awarer = awarer;
                receiver.getSmsAccount().account.awarer = awarer;
                receiver.getSmsAccount().enabled.awarer = awarer;

                receiver.name.awarer = awarer;
                receiver.language.awarer = awarer;
                receiver.active.awarer = awarer;
                // Items 0 through 6 of activeOption are wired here. The count is fixed at 7 and is
                // not taken from the WeekSchedule itself.
                for (int i = 0, size = 7; i < size; i++) {
                    receiver.activeOption.getDay(i).awarer = awarer;
                }
                receivers.add(receiver);

                // Notification runs only after the add. onChanged(0, 0) may throw
                // OmitOnChangeMethodException, which is swallowed so that done() still runs.
                if (awarer != null) {
                    try {
                        awarer.onChanged(0, 0);
                    } catch (OmitOnChangeMethodException omiton) {
                    }
                    awarer.done();
                }
            }

            /**
             * Removes every receiver with the given id through the iterator, which avoids
             * ConcurrentModificationException. The awarer is notified even when no receiver
             * matched.
             */
            public void removeReceiver(int id)
            {
                Iterator<Receiver> iter = receivers.iterator();
                while (iter.hasNext()) {
                    if (iter.next().id.value() == id)
                        iter.remove();
                }
                if (awarer != null) {
                    try {
                        awarer.onChanged(0, 0);
                    } catch (OmitOnChangeMethodException omiton) {
                    }
                    awarer.done();
                }
            }

            /**
             * Returns the first receiver with the id in list order, or null when none matches.
             */
            public Receiver findReceiver(int id)
            {
                Iterator<Receiver> iter = receivers.iterator();
                while (iter.hasNext()) {
                    Receiver receiver = iter.next();
                    if (receiver.id.value() == id)
                        return receiver;
                }
                return null;
            }

            NotificationListener listener;
        }

        /**
         * One notification target: an id, five channel accounts, an active flag, a name, a
         * language and a WeekSchedule shared by all five accounts.
         */
        public class Receiver
        {
            /**
             * Appends all ten elements first and then fills them; the channel accounts go under
             * "email", "xmpp", "wm", "lm" and "sms".
             */
            void store(Node root, Document doc)
            {
                try {
                    Element id = doc.createElement("id");
                    Element emailAccount = doc.createElement("email");
                    Element xmppAccount = doc.createElement("xmpp");
                    Element wmAccount = doc.createElement("wm");
                    Element lmAccount = doc.createElement("lm");
                    Element smsAccount = doc.createElement("sms");

                    Element active = doc.createElement("active");
                    Element name = doc.createElement("name");
                    Element language = doc.createElement("language");
                    Element activeOption = doc.createElement("activeOption");

                    root.appendChild(id);
                    root.appendChild(emailAccount);
                    root.appendChild(xmppAccount);
                    root.appendChild(wmAccount);
                    root.appendChild(lmAccount);
                    root.appendChild(smsAccount);

                    root.appendChild(active);
                    root.appendChild(name);
                    root.appendChild(language);
                    root.appendChild(activeOption);

                    this.id.store(id, doc);
                    this.emailAccount.store(emailAccount, doc);
                    this.xmppAccount.store(xmppAccount, doc);
                    this.wmAccount.store(wmAccount, doc);
                    this.lmAccount.store(lmAccount, doc);
                    this.smsAccount.store(smsAccount, doc);

                    this.active.store(active, doc);
                    this.name.store(name, doc);
                    this.language.store(language, doc);
                    this.activeOption.store(activeOption, doc);
                } catch (DOMException e) {
                }
            }

            /**
             * An "id" child overwrites the id given to the constructor, which is how receivers
             * read by ReceiverList.restore keep the ids from the file.
             */
            void restore(Node root)
            {
                NodeList nodeList = root.getChildNodes();
                for (int i = 0, size = nodeList.getLength(); i < size; i++) {
                    Node node = nodeList.item(i);
                    String nodeName = node.getNodeName();

                    if (nodeName.equals("id")) {
                        id.restore(node);
                    } else if (nodeName.equals("email")) {
                        emailAccount.restore(node);
                    } else if (nodeName.equals("xmpp")) {
                        xmppAccount.restore(node);
                    } else if (nodeName.equals("wm")) {
                        wmAccount.restore(node);
                    } else if (nodeName.equals("lm")) {
                        lmAccount.restore(node);
                    } else if (nodeName.equals("sms")) {
                        smsAccount.restore(node);
                    } else if (nodeName.equals("active")) {
                        active.restore(node);
                    } else if (nodeName.equals("name")) {
                        name.restore(node);
                    } else if (nodeName.equals("language")) {
                        language.restore(node);
                    } else if (nodeName.equals("activeOption")) {
                        activeOption.restore(node);
                    }
                }
            }

            /**
             * An account string plus an enabled flag, written as "account" and "enabled". getEvent
             * hands back the enclosing receiver's schedule, not a schedule of its own.
             */
            public class ReceiverAccount implements NotifyAccount
            {
                void store(Node root, Document doc)
                {
                    try {
                        Element account = doc.createElement("account");
                        Element enabled = doc.createElement("enabled");

                        root.appendChild(account);
                        root.appendChild(enabled);

                        this.account.store(account, doc);
                        this.enabled.store(enabled, doc);
                    } catch (DOMException e) {
                    }
                }

                void restore(Node root)
                {
                    NodeList nodeList = root.getChildNodes();
                    for (int i = 0, size = nodeList.getLength(); i < size; i++) {
                        Node node = nodeList.item(i);
                        String nodeName = node.getNodeName();

                        if (nodeName.equals("account")) {
                            account.restore(node);
                        } else if (nodeName.equals("enabled")) {
                            enabled.restore(node);
                        }
                    }
                }

                /**
                 * account starts as ""; enabled gets no value here, so it starts at whatever a new
                 * BoolValue holds.
                 */
                public ReceiverAccount()
                {
                    account.setValue("");
                }

                final StringValue account = new StringValue();
                final BoolValue enabled = new BoolValue();

                @Override
                public String getAccount()
                {
                    return account.value();
                }

                @Override
                public WeekSchedule getEvent()
                {
                    // Returns the enclosing Receiver's activeOption, so all five accounts of one
                    // receiver share a single WeekSchedule.
                    return activeOption;
                }

                @Override
                public boolean isEnabled()
                {
                    return enabled.value();
                }

                public void setAccount(String account)
                {
                    this.account.setValue(account);
                }

                public void setEnabled(boolean e)
                {
                    enabled.setValue(e);
                }
            }

            public class EmailAccount extends ReceiverAccount
            {

            }

            public class XmppAccount extends ReceiverAccount
            {

            }

            public class SmsAccount extends ReceiverAccount
            {

            }

            public class WmAccount extends ReceiverAccount
            {

            }

            /**
             * Reports enabled whatever its stored flag says. The flag is still stored, restored
             * and set through setEnabled, but isEnabled ignores it.
             */
            public class LmAccount extends ReceiverAccount
            {
                @Override
                public boolean isEnabled()
                {
                    return true;
                }
            }

            /**
             * Private, but ReceiverList reads receiver.id directly, which Java allows because both
             * are nested in the same top-level class.
             */
            private IntValue id = new IntValue();

            public int getId()
            {
                return id.value();
            }

            public boolean isActive()
            {
                return active.value();
            }

            public String getName()
            {
                return name.value();
            }

            public String getLanguage()
            {
                return language.value();
            }

            public EmailAccount getEmailAccount()
            {
                return emailAccount;
            }

            public WmAccount getWmAccount()
            {
                return wmAccount;
            }

            public LmAccount getLmAccount()
            {
                return lmAccount;
            }

            public XmppAccount getXmppAccount()
            {
                return xmppAccount;
            }

            public SmsAccount getSmsAccount()
            {
                return smsAccount;
            }

            public WeekSchedule getActiveOption()
            {
                return activeOption;
            }

            public void setActive(boolean active)
            {
                this.active.setValue(active);
            }

            public void setName(String text)
            {
                name.setValue(text);
            }

            public void setLanguage(String itemText)
            {
                language.setValue(itemText);
            }

            /**
             * The five accounts are inner instances of this Receiver, so getEvent on any of them
             * returns this receiver's activeOption.
             */
            private EmailAccount emailAccount = new EmailAccount();
            private WmAccount wmAccount = new WmAccount();
            private LmAccount lmAccount = new LmAccount();
            private XmppAccount xmppAccount = new XmppAccount();
            private SmsAccount smsAccount = new SmsAccount();

            final BoolValue active = new BoolValue();
            final StringValue name = new StringValue();
            final StringValue language = new StringValue();

            /**
             * One schedule per receiver, shared by all five accounts through getEvent and written
             * under "activeOption".
             */
            final WeekSchedule activeOption = new WeekSchedule();

            /**
             * The language is LocaleRegistry's current language at creation, so receivers created
             * later may start with a different one. restore() overwrites it when a language
             * element is present.
             */
            public Receiver(int id)
            {
                // name starts as "" and id takes the argument; both are overwritten by restore
                // when the file has them.
                name.setValue("");
                this.id.setValue(id);
                LocaleRegistry manager = LocaleRegistry.getInstance();
                language.setValue(manager.getLanguage());
            }
        }

        /**
         * Created in declaration order with the NotificationSettings object, so the OS probes in
         * the ShutdownSettings2 constructor run as soon as this object is built.
         */
        final EventLogSettings eventLog = new EventLogSettings();
        final EmailSettings email = new EmailSettings();
        final ImSettings broadcast = new ImSettings();
        final SmsSettings sms = new SmsSettings();
        final ShutdownSettings2 shutdown = new ShutdownSettings2();
        final ReceiverList receivers = new ReceiverList();
    }

}
