package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.config.value.StringChoiceValue;
import com.alroza.ppbe.core.event.WeekSchedule;
import com.alroza.ppbe.core.logging.LoggingSort;
import com.alroza.ppbe.core.logging.SortListener;
import com.alroza.ppbe.core.messaging.NotifyAccount;
import com.alroza.ppbe.core.notification.NotificationListener;
import com.alroza.ppbe.core.notification.XmppConfig;
import com.alroza.ppbe.core.snmp.SnmpSettings;
import com.alroza.ppbe.core.xml.action.setting.email.SecureType;
import com.alroza.utility.Logger;
import com.alroza.utility.Persist;
import com.alroza.utility.PersistHelper;
import com.alroza.utility.awarer.BoolValue;
import com.alroza.utility.awarer.IntValue;
import com.alroza.utility.awarer.LongValue;
import com.alroza.utility.awarer.OmitOnChangeMethodException;
import com.alroza.utility.awarer.StringValue;
import com.alroza.utility.awarer.VaryAwarer;
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.net.NetworkInfo;
import com.alroza.utility.os.FeatureFactory;
import com.alroza.utility.os.OperationSystem;
import com.alroza.utility.os.power.Hibernate;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.UUID;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Preference settings persisted to the preference XML file.
 */
public class SlavePreference {

    /**
     * Counter behind nextId. Being static, it is shared by every SlavePreference and every
     * ReceiverList in the process, so ids keep rising across all instances rather than restarting
     * for each preference object.
     */
    private static int idCounter = 0;
    public static int OPTION_1 = 1;
    public static int OPTION_2 = 2;
    public static int OPTION_3 = 3;
    public static int OPTION_4 = 4;

    /**
     * Version strings are compared by exact text equality. Of these, VERSION_1_0 is the one that
     * changes behaviour, switching credential and message fields to the plain store and restore
     * calls. VERSION_3_0 is the value a new instance starts with and the value store writes.
     */
    public final static String VERSION_1_0 = "1.0";
    public final static String VERSION_2_0 = "2.0";
    public final static String VERSION_3_0 = "3.0";

    /**
     * The two texts added as options to virtualAppliance in the SystemSettings constructor, which
     * then selects FALSE_TEXT as the default.
     */
    public static String TRUE_TEXT = "true";
    public static String FALSE_TEXT = "false";

    /**
     * Format version of the data this instance holds. The writeXml and readXml methods of the
     * nested classes read it through the enclosing instance, so it has to be correct before any
     * section is processed: restore sets it in a first pass over the document, and store sets it
     * before any section writes.
     */
    final StringValue version = new StringValue();

    /**
     * The five sections are created once and never replaced. Loading restores values into them in
     * place, so objects taken from these getters stay usable after a reload. Receivers and
     * equipment entries are the exceptions, because their readXml builds new objects.
     */
    final SystemSettings system;
    final ActionSettings action;
    final TemperatureSettings event;
    final RecordSettings record;
    final DataSourceSettings dataSource;
    /**
     * Notified through refresh at the end of restore, but only for a non-temporary instance. A
     * temporary instance never calls it, so one built with null here still loads without error.
     */
    private final ClientInfo listener;
    /**
     * Fixed in the constructor by the temporary flag. saveTo and loadFrom take their own path and
     * leave this one unchanged.
     */
    private final String configPath;
    /**
     * Marks a scratch copy. Besides choosing the temp path, it drops the uid element from the
     * system section on write and suppresses the listener refresh after a read.
     */
    private final boolean temporary;
    static int pendingCount = 0;
    static int failureCount = 0;

    /**
     * Returns the counter and then increments it, so the first call in a process yields 0, the
     * next 1, and so on. ReceiverList.readXml draws a provisional id from here for each receiver
     * it builds from a document.
     */
    public static int nextId() {
        return idCounter++;
    }

    public SystemSettings getSystem() {
        return system;
    }

    public ActionSettings getAction() {
        return action;
    }

    public TemperatureSettings getEvent() {
        return event;
    }

    public RecordSettings getRecord() {
        return record;
    }

    public DataSourceSettings getDataSource() {
        return dataSource;
    }

    /**
     * All section constructors run here, so building an instance has effects beyond this object:
     * SystemSettings looks up the local host name and generates a random uid, and the shutdown
     * settings query hibernation support and the operating system. The persistence field
     * initializer has already run by the time this body starts, but it only captures this instance
     * and does nothing until called.
     */
    public SlavePreference(boolean temporary, ClientInfo listener) {
        this.action = new ActionSettings();
        this.system = new SystemSettings();
        this.event = new TemperatureSettings();
        this.record = new RecordSettings();
        this.dataSource = new DataSourceSettings();
        //default
        this.version.setValue(VERSION_3_0);

        this.temporary = temporary;
        // The two paths differ only in their directory, so a temporary instance can be saved and
        // loaded without touching the regular preference document.
        if (temporary) {
            configPath = "etc/temp/preference.xml";
        } else {
            configPath = "etc/client/preference.xml";
        }
        this.listener = listener;
    }

    /**
     * Writes the whole tree to configPath under a root named preference by handing the persistence
     * callback to PersistHelper. The element layout is therefore the one built in
     * persistence.store, and load uses the same root name, so what is saved here can be read back.
     */
    public void save() {
        PersistHelper h = new PersistHelper(configPath, "preference");
        h.store(this.persistence);
    }

    /**
     * Same as save but to any path. configPath is not changed, so a later plain save still writes
     * to the default location.
     */
    public void saveTo(String path) {
        PersistHelper h = new PersistHelper(path, "preference");
        h.store(this.persistence);
    }

    /**
     * This returns whatever PersistHelper.restore reports. restore sets the version to 1.0 before
     * reading, so a file without a version element is treated as 1.0.
     */
    public int load() {
        // Values found in the document overwrite the current ones. Settings absent from the
        // document keep whatever this instance held before, so loading into a fresh instance
        // leaves the constructor defaults in place for them.
        PersistHelper h = new PersistHelper(configPath, "preference");
        return h.restore(this.persistence);
    }

    /**
     * Reads from the given path but does not remember it. A save that follows therefore writes the
     * loaded values to configPath, which copies a preference from one place to the other.
     */
    public int loadFrom(String path) {
        PersistHelper h = new PersistHelper(path, "preference");
        return h.restore(this.persistence);
    }

    /**
     * Anonymous Persist bound to this instance. store lays out the sections and restore reads them
     * back, and both reach the section objects and the shared version through the enclosing
     * instance.
     */
    Persist persistence = new Persist() {

        // Builds one child element per section under parent, appends them all, then lets each
        // section fill its own element. Because the elements are appended before they are filled,
        // their order in the output is the append order below, not the order of the write calls. A
        // DOMException ends the write at that point, and the method returns normally with whatever
        // was added so far.
        public void store(Node parent, Document doc) {
            try {
                Element node_version = doc.createElement("version");
                Element node_powerSupplies = doc.createElement("powerSupplies");
                Element node_system = doc.createElement("system");
                Element node_action = doc.createElement("action");
                Element node_event = doc.createElement("event");
                Element node_record = doc.createElement("record");
                Element node_data_source = doc.createElement("data_source");

                parent.appendChild(node_version);
                parent.appendChild(node_powerSupplies);
                parent.appendChild(node_system);
                parent.appendChild(node_action);
                parent.appendChild(node_event);
                parent.appendChild(node_record);
                parent.appendChild(node_data_source);

                //always written as the current version
                version.setValue(VERSION_3_0);
                // The version is set just before it is stored, so a tree loaded from a 1.0
                // document is written back as 3.0. Through the shared version, the secret fields
                // of that same tree switch from the plain to the encrypted form in this write,
                // since every section is written after this line.
                version.store(node_version, doc);

                // The power-supply data is not kept in this object. The session registry held by
                // the AppContext singleton writes it into its own element, so that context must be
                // set up before save is called.
                AppContext.getInstance().getSessionRegistry().writeTo(node_powerSupplies, doc);
                system.writeXml(node_system, doc);
                action.writeXml(node_action, doc);
                event.writeXml(node_event, doc);
                record.writeXml(node_record, doc);
                dataSource.writeXml(node_data_source, doc);
            } catch (DOMException e) {
            }
        }

        // Reads in two passes over the root's children so the version is known before any section
        // that depends on it. After the second pass an empty version is normalized and, unless
        // temporary, the listener is refreshed. Sections absent from the document are not touched.
        public void restore(Node parent) {
            NodeList list = parent.getChildNodes();

            //in case the XML file has no version element, it is read as version 1.0
            version.setValue(VERSION_1_0);

            //must be first
            for (int i = 0; i < list.getLength(); i++) {
                // This pass looks at version elements only. If several appear, the last one read
                // decides the value.
                Node node = list.item(i);
                if (node.getNodeName().equals("version")) {
                    version.restore(node);
                }
            }

            // Second pass: each recognised child is dispatched by name to its section in document
            // order, so the order of sections in the document does not matter. Unrecognised names
            // are skipped, and a section that appears twice is read twice, the later values
            // overwriting the earlier ones.
            for (int i = 0; i < list.getLength(); i++) {
                Node node = list.item(i);
                String nodeName = node.getNodeName();

                if (nodeName.equals("powerSupplies")) {
                    // The registry receives the version read in the first pass, letting it read
                    // the power-supply element according to the document's format.
                    AppContext.getInstance().getSessionRegistry().restoreFromNode(node, version.value());
                } else if (nodeName.equals("device")) {
                    // A device element goes to the same registry call as powerSupplies. store
                    // never writes a device element, so this branch only matters for documents
                    // that contain one.
                    AppContext.getInstance().getSessionRegistry().restoreFromNode(node, version.value());
                } else if (nodeName.equals("system")) {
                    system.readXml(node);
                } else if (nodeName.equals("action")) {
                    action.readXml(node);
                } else if  (nodeName.equals("event")) {
                    event.readXml(node);
                } else if  (nodeName.equals("record")) {
                    record.readXml(node);
                } else if  (nodeName.equals("data_source")) {
                    dataSource.readXml(node);
                } else if  (nodeName.equals("version")) {
                    // With a single version element this restores the same value the first pass
                    // already read.
                    version.restore(node);
                }
            }

            /*
             * An empty version element is treated as version 1.0.
             */
            if (version.value().equals("")) {
                version.setValue(VERSION_1_0);
            }

            // Runs last, after the version has been normalized, so the listener sees the complete
            // loaded state. A temporary instance skips it.
            if (!temporary) {
                listener.refresh();
            }
        }
    };

    /**
     * Where logging data is kept: a type chosen from the three TYPE_ strings plus database
     * connection properties. The connection properties are written under an element named
     * property, not database.
     */
    public class DataSourceSettings {

        final static String TYPE_INTERNAL = "internal";
        final static String TYPE_EXTERNAL = "external";
        final static String TYPE_XML = "xml";
        final StringValue type = new StringValue();
        final DatabaseSettings database = new DatabaseSettings();

        DataSourceSettings() {
            // A new instance starts with the internal type; a type element in the document
            // replaces it.
            this.type.setValue(TYPE_INTERNAL);
        }

        public StringValue getType() {
            return type;
        }

        public DatabaseSettings getDatabase() {
            return database;
        }

        /**
         * Appends type before property, then fills them. The property element holds the four
         * database fields as its own children.
         */
        void writeXml(Node parent, Document doc) {
            try {
                Element node_type = doc.createElement("type");
                Element node_property = doc.createElement("property");

                parent.appendChild(node_type);
                parent.appendChild(node_property);

                type.store(node_type, doc);
                database.writeXml(node_property, doc);
            } catch (DOMException e) {
            }
        }

        /**
         * Reads type and property in any order. When either is absent the current value stays, so
         * the internal default remains for a document without a type element.
         */
        void readXml(Node parent) {
            NodeList list = parent.getChildNodes();

            for (int i = 0; i < list.getLength(); i++) {
                Node node = list.item(i);
                String nodeName = node.getNodeName();
                if (nodeName.equals("type")) {
                    type.restore(node);
                } else if (nodeName.equals("property")) {
                    database.readXml(node);
                }
            }
        }

        /**
         * Connection settings offered to the logging layer through its DatabaseSettings interface.
         * Each getter unwraps the current value of its holder at call time, so a later load is
         * seen by anyone already holding this object.
         */
        public class DatabaseSettings implements com.alroza.ppbe.core.logging.DatabaseSettings {

            final StringValue username = new StringValue();
            final StringValue password = new StringValue();
            final StringValue driverClassName = new StringValue();
            final StringValue url = new StringValue();

            DatabaseSettings() {
                // Only url gets a default, a relative path. Username, password and driver class
                // name keep whatever a new StringValue holds until a document supplies them.
                url.setValue("etc/client/db/ppbe_130");
            }

            @Override
            public String getUsername() {
                return username.value();
            }

            @Override
            public String getPassword() {
                return password.value();
            }

            public String getUrl() {
                return url.value();
            }

            @Override
            public String getDriverClassName() {
                return driverClassName.value();
            }

            /**
             * Written with the two-argument store calls, so the version plays no part here. The
             * order is username, password, url, driver_class_name.
             */
            void writeXml(Node parent, Document doc) {
                try {
                    Element node_username = doc.createElement("username");
                    Element node_password = doc.createElement("password");
                    Element node_url = doc.createElement("url");
                    Element node_driver_class_name = doc.createElement("driver_class_name");

                    parent.appendChild(node_username);
                    parent.appendChild(node_password);
                    parent.appendChild(node_url);
                    parent.appendChild(node_driver_class_name);

                    username.store(node_username, doc);
                    password.store(node_password, doc);
                    url.store(node_url, doc);
                    driverClassName.store(node_driver_class_name, doc);
                } catch (DOMException e) {
                }
            }

            void readXml(Node parent) {
                NodeList list = parent.getChildNodes();
                for (int i = 0; i < list.getLength(); i++) {
                    Node node = list.item(i);
                    String nodeName = node.getNodeName();
                    if (nodeName.equals("username")) {
                        username.restore(node);
                    } else if (nodeName.equals("password")) {
                        password.restore(node);
                    } else if (nodeName.equals("url")) {
                        url.restore(node);
                    } else if (nodeName.equals("driver_class_name")) {
                        driverClassName.restore(node);
                    }
                }
            }
        }
    }

    /**
     * Two temperature thresholds kept in the section stored under the event element. The names
     * temp_warn and temp_sever are the document format and must stay the same in writeXml and
     * readXml.
     */
    public class TemperatureSettings {

        final IntValue warningTemperature = new IntValue();
        final IntValue severeTemperature = new IntValue();

        /**
         * Sets no defaults, so both thresholds keep a new IntValue's initial value until a
         * document supplies them.
         */
        TemperatureSettings() {
        }

        public IntValue getWarningTemperature() {
            return warningTemperature;
        }

        public IntValue getSevereTemperature() {
            return severeTemperature;
        }

        void writeXml(Node parent, Document doc) {
            try {
                Element node_temp_warn = doc.createElement("temp_warn");
                Element node_temp_sever = doc.createElement("temp_sever");

                parent.appendChild(node_temp_warn);
                parent.appendChild(node_temp_sever);

                warningTemperature.store(node_temp_warn, doc);
                severeTemperature.store(node_temp_sever, doc);
            } catch (DOMException e) {
            }
        }

        void readXml(Node parent) {
            NodeList list = parent.getChildNodes();
            for (int i = 0; i < list.getLength(); i++) {
                Node node = list.item(i);
                String nodeName = node.getNodeName();

                if (nodeName.equals("temp_warn")) {
                    warningTemperature.restore(node);
                } else if (nodeName.equals("temp_sever")) {
                    severeTemperature.restore(node);
                }
            }
        }
    }

    /**
     * Controls periodic recording: whether it runs, its period and, through the nested
     * RecordExpiration, when stored records expire.
     */
    public class RecordSettings {

        final BoolValue invoke = new BoolValue();
        final LongValue period = new LongValue();
        final RecordExpiration expiration = new RecordExpiration();

        RecordSettings() {
            invoke.setValue(true);
            // The period is in milliseconds: 10 * 60 * 1000 = 600,000, which is ten minutes.
            // invoke starts true.
            period.setValue(10 * 60 * 1000L);
        }

        public BoolValue getInvoke() {
            return invoke;
        }

        public LongValue getPeriod() {
            return period;
        }

        public RecordExpiration getExpiration() {
            return expiration;
        }

        /**
         * Child order is invoke, period, expired. The expiration object fills the expired element
         * with its own three children.
         */
        void writeXml(Node parent, Document doc) {
            try {
                Element node_invoke = doc.createElement("invoke");
                Element node_period = doc.createElement("period");
                Element node_expired = doc.createElement("expired");

                parent.appendChild(node_invoke);
                parent.appendChild(node_period);
                parent.appendChild(node_expired);

                invoke.store(node_invoke, doc);
                period.store(node_period, doc);
                expiration.writeXml(node_expired, doc);
            } catch (DOMException e) {
            }
        }

        /**
         * Each child is restored only when present, so a document with only a period element keeps
         * the current invoke flag and expiration rules.
         */
        void readXml(Node parent) {
            NodeList list = parent.getChildNodes();
            for (int i = 0; i < list.getLength(); i++) {
                Node node = list.item(i);
                String nodeName = node.getNodeName();
                if (nodeName.equals("invoke")) {
                    invoke.restore(node);
                } else if (nodeName.equals("period")) {
                    period.restore(node);
                } else if (nodeName.equals("expired")) {
                    expiration.readXml(node);
                }
            }
        }

        /**
         * Conditions under which stored records expire.
         */
        public class RecordExpiration {

            final IntValue type = new IntValue();
            final IntValue number = new IntValue();
            final LongValue time = new LongValue();
            final static int MODE_0 = 0;
            final static int MODE_1 = 1;
            final static int MODE_2 = 2;

            /**
             * Defaults: type MODE_1 and number 1000. The time is computed with a long factor, 7 *
             * 24 * 60 * 60 * 1000L = 604,800,000 milliseconds.
             */
            RecordExpiration() {
                type.setValue(MODE_1);
                number.setValue(1000);
                time.setValue(7 * 24 * 60 * 60 * 1000L);//one week
            }

            public IntValue getType() {
                return type;
            }

            public IntValue getNumber() {
                return number;
            }

            public LongValue getTime() {
                return time;
            }

            /**
             * Writes type, number and time as plain children of the expired element; readXml
             * accepts them in any order and leaves absent ones unchanged.
             */
            void writeXml(Node parent, Document doc) {
                try {
                    Element node_type = doc.createElement("type");
                    Element node_number = doc.createElement("number");
                    Element node_time = doc.createElement("time");

                    parent.appendChild(node_type);
                    parent.appendChild(node_number);
                    parent.appendChild(node_time);

                    type.store(node_type, doc);
                    number.store(node_number, doc);
                    time.store(node_time, doc);
                } catch (DOMException e) {
                }
            }

            void readXml(Node parent) {
                NodeList list = parent.getChildNodes();
                for (int i = 0; i < list.getLength(); i++) {
                    Node node = list.item(i);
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
    }

    /**
     * General settings for this client: identity, location and contact text, equipment slots,
     * credentials, SNMP parameters, the working-day schedule and a network scan range. Its readXml
     * can also push a chosen host IP into LocalNetworkInfo and route agent fields into the session
     * registry, so reading this section has effects outside this object.
     */
    public class SystemSettings {

        /**
         * A random value per construction, replaced by the document's uid on load. Only a
         * non-temporary instance writes it.
         */
        final StringValue uid = new StringValue();
        final StringValue location = new StringValue();
        final StringValue contact = new StringValue();
        /**
         * Holds MAX_EQUIPMENTS empty entries after construction. readXml overwrites slots in place
         * and may add more.
         */
        final EquipmentList<StringValue> equipments = new EquipmentList<StringValue>();
        final StringValue username = new StringValue();
        final StringValue password = new StringValue();
        final BoolValue broadcastByServer = new BoolValue();
        final BoolValue emailByServer = new BoolValue();
        final StringValue encryptionKey = new StringValue();
        final StringValue name = new StringValue();
        final StringValue snmpV1Access = new StringValue();
        final StringValue snmpV1Trap = new StringValue();
        final StringValue snmpV3User = new StringValue();

        /**
         * 
         * This is the authentication string for SNMP3
         */
        final StringValue snmpV3Auth = new StringValue();
        final StringValue snmpV3Privacy = new StringValue();
        final StringValue snmpV3ContextName = new StringValue();
        /**
         * These three IntValues hold the numeric codes returned by getValue of the SnmpSettings
         * enums, as set in the constructor, not the enum constants themselves.
         */
        final IntValue snmpV3SecurityLevel = new IntValue();
        final IntValue snmpV3AuthProtocol = new IntValue();
        final IntValue snmpV3PrivacyProtocol = new IntValue();

        /**
         * Holds the numeric code of an SnmpSettings.ProtocolMode, AUTO by default.
         */
        final IntValue snmpUseProtocol = new IntValue();

        final IntValue sessionAliveTime = new IntValue();

        /**
         * One flag per weekday, Sunday first. The constructor sets Monday to Friday to true and
         * leaves Sunday and Saturday at a new BoolValue's initial value.
         */
        final BoolValue workingDaySun = new BoolValue();

        final BoolValue workingDayMon = new BoolValue();

        final BoolValue workingDayTue = new BoolValue();

        final BoolValue workingDayWed = new BoolValue();

        final BoolValue workingDayThu = new BoolValue();

        final BoolValue workingDayFri = new BoolValue();

        final BoolValue workingDaySat = new BoolValue();

        /**
         * dutyOnTime and dutyOffTime default to 9 and 17 and are written as plain integers under
         * duty_on_time and duty_off_time.
         */
        final IntValue dutyOnTime = new IntValue();

        final IntValue dutyOffTime = new IntValue();

        /*
         * local IP address configured by user if there are many IP addresses
         * on the system.
         */
        final StringValue specificHostIp;

        /**
         * Defaults to true in the constructor, while preventOsShutTimeInsufficient defaults to
         * false.
         */
        final BoolValue autoTrackEnabled;

        final BoolValue preventOsShutTimeInsufficient;

        /**
         * A choice between the TRUE_TEXT and FALSE_TEXT options added in the constructor, stored
         * under the element virtual_appliance_setting.
         */
        final StringChoiceValue virtualAppliance;
        //set to true when a file without this element is read
        final BoolValue quickConfigurationDone;
        /**
         * customScan keeps a new BoolValue's initial value, while startIp and endIp start as empty
         * text.
         */
        final BoolValue customScan;
        final StringValue startIp;
        final StringValue endIp;

        SystemSettings() {
            // A fresh random UUID each time, so separate instances carry different uids until one
            // is loaded from a document written by another.
            this.uid.setValue(UUID.randomUUID().toString());
            this.specificHostIp = new StringValue();
            this.autoTrackEnabled = new BoolValue();
            this.preventOsShutTimeInsufficient = new BoolValue();

            this.autoTrackEnabled.setValue(true);
            this.preventOsShutTimeInsufficient.setValue(false);
            this.dutyOnTime.setValue(9);//9: clock
            this.dutyOffTime.setValue(17);//17: clock


            {//default working day
                this.workingDayMon.setValue(true);
                this.workingDayTue.setValue(true);
                this.workingDayWed.setValue(true);
                this.workingDayThu.setValue(true);
                this.workingDayFri.setValue(true);
            }

            this.specificHostIp.setValue("");
            this.location.setValue("");
            this.contact.setValue("");
            {
                // Pre-fills MAX_EQUIPMENTS (8) slots with empty text, so getEquipment(0) to
                // getEquipment(7) return a holder even before anything is loaded.
                for (int i = 0; i < EquipmentList.MAX_EQUIPMENTS; ++i) {
                    StringValue eqip = new StringValue();
                    eqip.setValue("");
                    this.equipments.add(eqip);
                }
            }
            this.username.setValue("admin");
            this.password.setValue("admin");
            this.broadcastByServer.setValue(false);
            this.emailByServer.setValue(false);
            this.encryptionKey.setValue("powermaster.encryption.key");
            try {
                // The name defaults to the local host name. If the host cannot be resolved, the
                // name is left empty and the failure is logged at level 4 together with the
                // exception.
                this.name.setValue(InetAddress.getLocalHost().getHostName());
            } catch (UnknownHostException e) {
                this.name.setValue("");
                Logger.println(4, "can't get hostname for preference name");
                Logger.println(e);
            }
            this.snmpV1Access.setValue("private");
            this.snmpV1Trap.setValue("public");
            this.snmpV3User.setValue("cyber snmpv3 user1");
            this.snmpV3Auth.setValue("");
            this.snmpV3Privacy.setValue("");
            this.snmpV3ContextName.setValue("");
            // Each IntValue stores the numeric code that the SnmpSettings enum returns for the
            // chosen constant, because the holders carry integers.
            this.snmpUseProtocol.setValue(SnmpSettings.ProtocolMode.getValue(SnmpSettings.ProtocolMode.AUTO));
            this.snmpV3SecurityLevel.setValue(SnmpSettings.SecurityLevel.getValue(SnmpSettings.SecurityLevel.NOAUTH_NOPRIV));
            this.snmpV3AuthProtocol.setValue(SnmpSettings.AuthProtocol.getValue(SnmpSettings.AuthProtocol.MD5));
            this.snmpV3PrivacyProtocol.setValue(SnmpSettings.PrivacyProtocol.getValue(SnmpSettings.PrivacyProtocol.DES));
            this.sessionAliveTime.setValue(-1);

            // Both options are added before the value is set, so FALSE_TEXT is already a known
            // option when it is selected.
            this.virtualAppliance = new StringChoiceValue();
            this.virtualAppliance.addOption(TRUE_TEXT);
            this.virtualAppliance.addOption(FALSE_TEXT);
            this.virtualAppliance.setValue(FALSE_TEXT);

            this.quickConfigurationDone = new BoolValue();
            this.customScan = new BoolValue();
            this.startIp = new StringValue();
            this.startIp.setValue("");
            this.endIp = new StringValue();
            this.endIp.setValue("");
        }

        public StringValue getUid() {
            return uid;
        }

        public StringValue getLocation() {
            return location;
        }

        public StringValue getContact() {
            return contact;
        }

        public StringValue getUsername() {
            return username;
        }

        public StringValue getPassword() {
            return password;
        }

        public BoolValue getBroadcastByServer() {
            return broadcastByServer;
        }

        public BoolValue getEmailByServer() {
            return emailByServer;
        }

        public StringValue getEncryptionKey() {
            return encryptionKey;
        }

        public StringValue getName() {
            return name;
        }

        public IntValue getSnmpV3AuthProtocol() {
            return snmpV3AuthProtocol;
        }

        public StringValue getSnmpV3Auth() {
            return snmpV3Auth;
        }

        public StringValue getSnmpV3Privacy() {
            return snmpV3Privacy;
        }

        public IntValue getSnmpV3PrivacyProtocol() {
            return snmpV3PrivacyProtocol;
        }

        public StringValue getSnmpV1Access() {
            return snmpV1Access;
        }

        public StringValue getSnmpV1Trap() {
            return snmpV1Trap;
        }

        public StringValue getSnmpV3User() {
            return snmpV3User;
        }

        public StringValue getSnmpV3ContextName() {
            return snmpV3ContextName;
        }

        public IntValue getSnmpV3SecurityLevel() {
            return snmpV3SecurityLevel;
        }

        public IntValue getSnmpUseProtocol() {
            return snmpUseProtocol;
        }

        public IntValue getSessionAliveTime() {
            return sessionAliveTime;
        }

        public BoolValue getWorkingDaySun() {
            return workingDaySun;
        }

        public BoolValue getWorkingDayMon() {
            return workingDayMon;
        }

        public BoolValue getWorkingDayTue() {
            return workingDayTue;
        }

        public BoolValue getWorkingDayWed() {
            return workingDayWed;
        }

        public BoolValue getWorkingDayThu() {
            return workingDayThu;
        }

        public BoolValue getWorkingDayFri() {
            return workingDayFri;
        }

        public BoolValue getWorkingDaySat() {
            return workingDaySat;
        }

        public IntValue getDutyOnTime() {
            return dutyOnTime;
        }

        public IntValue getDutyOffTime() {
            return dutyOffTime;
        }

        public BoolValue getAutoTrackEnabled() {
            return autoTrackEnabled;
        }

        public BoolValue getPreventOsShutTimeInsufficient() {
            return preventOsShutTimeInsufficient;
        }

        public StringChoiceValue getVirtualAppliance() {
            return virtualAppliance;
        }

        public BoolValue getQuickConfigurationDone() {
            return quickConfigurationDone;
        }

        public BoolValue getCustomScan() {
            return customScan;
        }

        public StringValue getStartIp() {
            return startIp;
        }

        public StringValue getEndIp() {
            return endIp;
        }

        /**
         * Bounds-checked access: an index outside 0 to size()-1 returns null instead of throwing.
         * With the default eight slots, getEquipment(7) returns the last slot and getEquipment(8)
         * or getEquipment(-1) returns null.
         */
        public StringValue getEquipment(int index) {
            if (index >= 0 && index < this.equipments.size()) {
                return this.equipments.elementAt(index);
            }
            return null;
        }

        /**
         * Creates every element first, appends them in a fixed order, then stores the values. The
         * store order below does not affect layout because the elements are already in place.
         * Secret fields are written with or without the encryption flag according to the shared
         * version.
         */
        void writeXml(Node parent, Document doc) {
            try {
                Element node_uid = doc.createElement("uid");
                Element node_location = doc.createElement("location");
                Element node_contact = doc.createElement("contact");
                Element node_equipments = doc.createElement("equipments");
                Element node_username = doc.createElement("username");
                Element node_password = doc.createElement("password");
                Element node_broadcast_by_server = doc.createElement("broadcast_by_server");
                Element node_email_by_server = doc.createElement("email_by_server");
                Element node_encryption_key = doc.createElement("encryption_key");
                Element node_name = doc.createElement("name");
                Element node_snmp_v1_access = doc.createElement("snmp_v1_access");
                Element node_snmp_v1_trap = doc.createElement("snmp_v1_trap");
                Element node_snmp_v3_security_level = doc.createElement("snmp_v3_security_level");
                Element node_snmp_v3_user = doc.createElement("snmp_v3_user");
                Element node_snmp_v3_auth_protocol = doc.createElement("snmp_v3_auth_protocol");
                Element node_snmp_v3_auth = doc.createElement("snmp_v3_auth");
                Element node_snmp_v3_privacy_protocol = doc.createElement("snmp_v3_privacy_protocol");
                Element node_snmp_v3_privacy = doc.createElement("snmp_v3_privacy");
                Element node_snmp_v3_context_name = doc.createElement("snmp_v3_context_name");
                Element node_snmp_use_protocol = doc.createElement("snmp_use_protocol");
                Element node_session_alive_time = doc.createElement("session_alive_time");
                Element node_workding_day_sun = doc.createElement("workding_day_sun");
                Element node_workding_day_mon = doc.createElement("workding_day_mon");
                Element node_workding_day_tue = doc.createElement("workding_day_tue");
                Element node_workding_day_wed = doc.createElement("workding_day_wed");
                Element node_workding_day_thu = doc.createElement("workding_day_thu");
                Element node_workding_day_fri = doc.createElement("workding_day_fri");
                Element node_workding_day_sat = doc.createElement("workding_day_sat");
                Element node_duty_on_time = doc.createElement("duty_on_time");
                Element node_duty_off_time = doc.createElement("duty_off_time");
                Element node_auto_track_enabled = doc.createElement("auto_track_enabled");
                Element node_prevent_os_shut_time_insufficient = doc.createElement("prevent_os_shut_time_insufficient");
                Element node_specific_host_ip = doc.createElement("specific_host_ip");
                Element node_virtual_appliance = doc.createElement("virtual_appliance_setting");
                Element node_quick_configuration_done = doc.createElement("quick_configuration_done");
                Element node_custom_scan = doc.createElement("custom_scan");
                Element node_start_ip = doc.createElement("start_ip");
                Element node_end_ip = doc.createElement("end_ip");

                // A temporary instance leaves the uid element out of the section. uid.store below
                // then writes into an element that is not attached to the document, so no uid
                // reaches the output.
                if (!temporary) {
                    parent.appendChild(node_uid);
                }
                parent.appendChild(node_location);
                parent.appendChild(node_contact);
                parent.appendChild(node_equipments);
                parent.appendChild(node_username);
                parent.appendChild(node_password);
                parent.appendChild(node_broadcast_by_server);
                parent.appendChild(node_email_by_server);
                parent.appendChild(node_encryption_key);
                parent.appendChild(node_name);
                parent.appendChild(node_snmp_v1_access);
                parent.appendChild(node_snmp_v1_trap);
                parent.appendChild(node_snmp_v3_security_level);
                parent.appendChild(node_snmp_v3_user);
                parent.appendChild(node_snmp_v3_auth_protocol);
                parent.appendChild(node_snmp_v3_auth);
                parent.appendChild(node_snmp_v3_privacy_protocol);
                parent.appendChild(node_snmp_v3_privacy);
                parent.appendChild(node_snmp_v3_context_name);
                parent.appendChild(node_snmp_use_protocol);
                parent.appendChild(node_session_alive_time);
                parent.appendChild(node_workding_day_sun);
                parent.appendChild(node_workding_day_mon);
                parent.appendChild(node_workding_day_tue);
                parent.appendChild(node_workding_day_wed);
                parent.appendChild(node_workding_day_thu);
                parent.appendChild(node_workding_day_fri);
                parent.appendChild(node_workding_day_sat);
                parent.appendChild(node_duty_on_time);
                parent.appendChild(node_duty_off_time);
                parent.appendChild(node_auto_track_enabled);
                parent.appendChild(node_prevent_os_shut_time_insufficient);
                parent.appendChild(node_virtual_appliance);
                parent.appendChild(node_quick_configuration_done);
                parent.appendChild(node_custom_scan);
                parent.appendChild(node_start_ip);
                parent.appendChild(node_end_ip);

                // The host IP element is added only when an address is set, and after end_ip, so
                // when present it is the last child of the system element.
                if (specificHostIp != null && !specificHostIp.value().equals("")) {
                    parent.appendChild(node_specific_host_ip);
                    specificHostIp.store(node_specific_host_ip, doc);
                }

                uid.store(node_uid, doc);
                location.store(node_location, doc);
                contact.store(node_contact, doc);
                equipments.writeXml(node_equipments, doc);
                broadcastByServer.store(node_broadcast_by_server, doc);
                emailByServer.store(node_email_by_server, doc);
                name.store(node_name, doc);
                snmpV3SecurityLevel.store(node_snmp_v3_security_level, doc);
                snmpV3AuthProtocol.store(node_snmp_v3_auth_protocol, doc);
                snmpV3PrivacyProtocol.store(node_snmp_v3_privacy_protocol, doc);
                snmpUseProtocol.store(node_snmp_use_protocol, doc);
                sessionAliveTime.store(node_session_alive_time, doc);

                {
                    //these values are stored encrypted unless the file version is 1.0
                    if (!version.value().equals(VERSION_1_0)) {
                        // When reached through persistence.store, the version has just been set to
                        // 3.0, so this branch is the one taken and all nine fields are written
                        // with the encryption flag.
                        username.store(node_username, doc, true);
                        password.store(node_password, doc, true);
                        encryptionKey.store(node_encryption_key, doc, true);
                        snmpV1Access.store(node_snmp_v1_access, doc, true);
                        snmpV1Trap.store(node_snmp_v1_trap, doc, true);
                        snmpV3User.store(node_snmp_v3_user, doc, true);
                        snmpV3Auth.store(node_snmp_v3_auth, doc, true);
                        snmpV3Privacy.store(node_snmp_v3_privacy, doc, true);
                        snmpV3ContextName.store(node_snmp_v3_context_name, doc, true);
                    } else {
                        username.store(node_username, doc);
                        password.store(node_password, doc);
                        encryptionKey.store(node_encryption_key, doc);
                        snmpV1Access.store(node_snmp_v1_access, doc);
                        snmpV1Trap.store(node_snmp_v1_trap, doc);
                        snmpV3User.store(node_snmp_v3_user, doc);
                        snmpV3Auth.store(node_snmp_v3_auth, doc);
                        snmpV3Privacy.store(node_snmp_v3_privacy, doc);
                        snmpV3ContextName.store(node_snmp_v3_context_name, doc);
                    }
                }

                workingDaySun.store(node_workding_day_sun, doc);
                workingDayMon.store(node_workding_day_mon, doc);
                workingDayTue.store(node_workding_day_tue, doc);
                workingDayWed.store(node_workding_day_wed, doc);
                workingDayThu.store(node_workding_day_thu, doc);
                workingDayFri.store(node_workding_day_fri, doc);
                workingDaySat.store(node_workding_day_sat, doc);
                dutyOnTime.store(node_duty_on_time, doc);
                dutyOffTime.store(node_duty_off_time, doc);
                autoTrackEnabled.store(node_auto_track_enabled, doc);
                preventOsShutTimeInsufficient.store(node_prevent_os_shut_time_insufficient, doc);
                virtualAppliance.store(node_virtual_appliance, doc);
                quickConfigurationDone.store(node_quick_configuration_done, doc);
                customScan.store(node_custom_scan, doc);
                startIp.store(node_start_ip, doc);
                endIp.store(node_end_ip, doc);
            } catch (DOMException e) {
            }
        }

        /**
         * Reads children by name in document order. Secret fields are read with or without the
         * encryption flag by the same version test used on write, so a 1.0 document is read as
         * plain text and later versions are read with the flag. Unknown names are skipped and
         * absent ones keep their current value, apart from quickConfigurationDone, which is
         * handled after the loop.
         */
        void readXml(Node parent) {
            NodeList list = parent.getChildNodes();
            // Records whether quick_configuration_done appeared, so the step after the loop can
            // tell a missing element from a stored false.
            boolean isQuickConfigFound = false;

            for (int i = 0; i < list.getLength(); i++) {
                Node node = list.item(i);
                String nodeName = node.getNodeName();

                if (nodeName.equals("uid")) {
                    uid.restore(node);
                } else if (nodeName.equals("location")) {
                    location.restore(node);
                } else if (nodeName.equals("contact")) {
                    contact.restore(node);
                } else if (nodeName.equals("equipments")) {
                    // Hands the element to the equipment list, which overwrites slots in document
                    // order rather than rebuilding the list.
                    equipments.readXml(node);
                } else if (nodeName.equals("username")) {
                    if (!version.value().equals(VERSION_1_0)) {
                        username.restore(node, true);
                    } else {
                        username.restore(node);
                    }
                } else if (nodeName.equals("password")) {
                    if (!version.value().equals(VERSION_1_0)) {
                        password.restore(node, true);
                    } else {
                        password.restore(node);
                    }
                } else if (nodeName.equals("broadcast_by_server")) {
                    broadcastByServer.restore(node);
                } else if (nodeName.equals("email_by_server")) {
                    emailByServer.restore(node);
                } else if (nodeName.equals("agent_address")) {
                    // agent_address and agent_type found directly under system are applied to
                    // supply 1, device 1 of the session registry. That supply and device must
                    // exist by the time the system section is read.
                    AppContext.getInstance().getSessionRegistry().getSupply(1).getDevice(1).getAgentAddress().restore(node);
                } else if (nodeName.equals("encryption_key")) {
                    if (!version.value().equals(VERSION_1_0)) {
                        encryptionKey.restore(node, true);
                    } else {
                        encryptionKey.restore(node);
                    }
                } else if (nodeName.equals("name")) {
                    name.restore(node);
                } else if (nodeName.equals("agent_type")) {
                    AppContext.getInstance().getSessionRegistry().getSupply(1).getDevice(1).getAgentType().restore(node);
                } else if (nodeName.equals("snmp_v1_access")) {
                    if (!version.value().equals(VERSION_1_0)) {
                        snmpV1Access.restore(node, true);
                    } else {
                        snmpV1Access.restore(node);
                    }
                } else if (nodeName.equals("snmp_v1_trap")) {
                    if (!version.value().equals(VERSION_1_0)) {
                        snmpV1Trap.restore(node, true);
                    } else {
                        snmpV1Trap.restore(node);
                    }
                } else if (nodeName.equals("snmp_v3_user")) {
                    if (!version.value().equals(VERSION_1_0)) {
                        snmpV3User.restore(node, true);
                    } else {
                        snmpV3User.restore(node);
                    }
                } else if (nodeName.equals("snmp_v3_auth")) {
                    if (!version.value().equals(VERSION_1_0)) {
                        snmpV3Auth.restore(node, true);
                    } else {
                        snmpV3Auth.restore(node);
                    }
                } else if (nodeName.equals("snmp_v3_privacy")) {
                    if (!version.value().equals(VERSION_1_0)) {
                        snmpV3Privacy.restore(node, true);
                    } else {
                        snmpV3Privacy.restore(node);
                    }
                } else if (nodeName.equals("snmp_v3_context_name")) {
                    if (!version.value().equals(VERSION_1_0)) {
                        snmpV3ContextName.restore(node, true);
                    } else {
                        snmpV3ContextName.restore(node);
                    }
                } else if (nodeName.equals("snmp_use_protocol")) {
                    snmpUseProtocol.restore(node);
                } else if (nodeName.equals("snmp_v3_security_level")) {
                    snmpV3SecurityLevel.restore(node);
                } else if (nodeName.equals("snmp_v3_auth_protocol")) {
                    snmpV3AuthProtocol.restore(node);
                } else if (nodeName.equals("snmp_v3_privacy_protocol")) {
                    snmpV3PrivacyProtocol.restore(node);
                } else if (nodeName.equals("session_alive_time")) {
                    sessionAliveTime.restore(node);
                } else if (nodeName.equals("workding_day_sun")) {
                    workingDaySun.restore(node);
                } else if (nodeName.equals("workding_day_mon")) {
                    workingDayMon.restore(node);
                } else if (nodeName.equals("workding_day_tue")) {
                    workingDayTue.restore(node);
                } else if (nodeName.equals("workding_day_wed")) {
                    workingDayWed.restore(node);
                } else if (nodeName.equals("workding_day_thu")) {
                    workingDayThu.restore(node);
                } else if (nodeName.equals("workding_day_fri")) {
                    workingDayFri.restore(node);
                } else if (nodeName.equals("workding_day_sat")) {
                    workingDaySat.restore(node);
                } else if (nodeName.equals("duty_on_time")) {
                    dutyOnTime.restore(node);
                } else if (nodeName.equals("duty_off_time")) {
                    dutyOffTime.restore(node);
                } else if (nodeName.equals("auto_track_enabled")) {
                    autoTrackEnabled.restore(node);
                } else if (nodeName.equals("prevent_os_shut_time_insufficient")) {
                    preventOsShutTimeInsufficient.restore(node);
                } else if (nodeName.equals("specific_host_ip")) {
                    // When the restored address is not empty and the MAC lookup finds it on this
                    // host, it is resolved and fixed as the local host IP. When the lookup finds
                    // nothing, the value is kept in this object but not applied to
                    // LocalNetworkInfo.
                    specificHostIp.restore(node);
                    if (specificHostIp != null && !specificHostIp.value().equals("")) {
                        if (LocalNetworkInfo.getInstance().getMacAddress(specificHostIp.value()) != null) {// this host have this ip address.
                            try {
                                // For a literal IP address getByName only parses the text; a host
                                // name would be resolved. On failure the setting is cleared, and
                                // because writeXml skips an empty host IP, it is then left out of
                                // the next save.
                                InetAddress address = InetAddress.getByName(specificHostIp.value());
                                // Two calls on the LocalNetworkInfo singleton: the address becomes
                                // the local host IP, and the fixed-host flag is set to true.
                                LocalNetworkInfo.getInstance().setLocalHostIp(address);
                                LocalNetworkInfo.getInstance().setFixHostIp(true);
                            } catch (UnknownHostException e) { // not found this ip address on this host
                                specificHostIp.setValue("");
                            }
                        }
                    }
                } else if (nodeName.equals("virtual_appliance_setting")) {
                    // The virtual appliance choice is stored under virtual_appliance_setting, not
                    // under the field's name.
                    virtualAppliance.restore(node);
                } else if (nodeName.equals("quick_configuration_done")) {
                    // The flag is raised whatever value was restored, so a stored false survives
                    // the fallback after the loop.
                    quickConfigurationDone.restore(node);
                    isQuickConfigFound = true;
                } else if (nodeName.equals("custom_scan")) {
                    customScan.restore(node);
                } else if (nodeName.equals("start_ip")) {
                    startIp.restore(node);
                } else if (nodeName.equals("end_ip")) {
                    endIp.restore(node);
                }
            }

            // if old option file do not have this data, set as true
            if (!isQuickConfigFound) {
                this.quickConfigurationDone.setValue(true);
            }
        }

        /**
         * Equipment list with an initial capacity of {@link #MAX_EQUIPMENTS}.
         *
         * @param <E>
         */
        class EquipmentList<E> extends Vector<E> {

            /**
             * Vector is Serializable, which is why the subclass carries an explicit serial version
             * id.
             */
            private static final long serialVersionUID = -2337108105265629292L;
            /**
             * Number of slots the SystemSettings constructor pre-fills, and the initial capacity
             * passed to Vector. readXml can still grow the list past it.
             */
            final static int MAX_EQUIPMENTS = 8;

            EquipmentList() {
                super(MAX_EQUIPMENTS);
            }

            /**
             * Writes one equipment element per slot, empty slots included, so a default list
             * produces eight equipment elements. The cast assumes each element is a StringValue,
             * which holds for the list built in SystemSettings.
             */
            void writeXml(Node parent, Document doc) {
                try {
                    java.util.Iterator<E> it = this.iterator();
                    while (it.hasNext()) {
                        Element node_equipment = doc.createElement("equipment");
                        parent.appendChild(node_equipment);
                        StringValue value = (StringValue) it.next();
                        value.store(node_equipment, doc);
                    }
                } catch (DOMException e) {
                }
            }

            /**
             * The unchecked casts put StringValue objects into a list typed by E. The one list
             * built in SystemSettings uses StringValue for E.
             */
            @SuppressWarnings("unchecked")
            void readXml(Node parent) {
                NodeList list = parent.getChildNodes();
                // index counts equipment elements placed into existing slots. The list is not
                // cleared first, so slots beyond the document's count keep their old values: with
                // eight slots and three equipment elements, slots 0 to 2 take the document's
                // values and slots 3 to 7 are left as they were.
                int index = 0;
                for (int i = 0; i < list.getLength(); i++) {
                    Node node = list.item(i);
                    String nodeName = node.getNodeName();
                    if (nodeName.equals("equipment")) {
                        // A new holder replaces the slot instead of restoring into the existing
                        // one, so a holder taken earlier from getEquipment no longer belongs to
                        // the list after a load.
                        StringValue equip = new StringValue();
                        equip.restore(node);
                        // Each equipment element fills the next slot, in file order.
                        if (index < this.size())
                            this.set(index++, (E) equip);
                        else
                            this.add((E) equip);
                    }
                }
            }
        }
    }

    /**
     * Groups the settings for actions taken on events: event log, email, broadcast, SMS, shutdown
     * and the notification receivers, each written under its own child element.
     */
    public class ActionSettings {

        final EventSettings eventLog = new EventSettings();
        final SmtpSettings email = new SmtpSettings();
        final BroadcastSettings broadcast = new BroadcastSettings();
        final SmsSettings sms = new SmsSettings();
        final ShutdownSettings shutdown = new ShutdownSettings();
        final ReceiverList receivers = new ReceiverList();

        ActionSettings() {
        }

        public EventSettings getEventLog() {
            return eventLog;
        }

        public SmtpSettings getEmail() {
            return email;
        }

        public BroadcastSettings getBroadcast() {
            return broadcast;
        }

        public SmsSettings getSms() {
            return sms;
        }

        public ShutdownSettings getShutdown() {
            return shutdown;
        }

        public ReceiverList getReceivers() {
            return receivers;
        }

        void writeXml(Node parent, Document doc) {
            try {
                // Element names differ from field names here: the event log section is written as
                // log, and readXml looks up the same names, so the two methods must change
                // together.
                Element node_log = doc.createElement("log");
                Element node_email = doc.createElement("email");
                Element node_broadcast = doc.createElement("broadcast");
                Element node_sms = doc.createElement("sms");
                Element node_shutdown = doc.createElement("shutdown");
                Element node_receivers = doc.createElement("receivers");

                parent.appendChild(node_log);
                parent.appendChild(node_email);
                parent.appendChild(node_broadcast);
                parent.appendChild(node_sms);
                parent.appendChild(node_shutdown);
                parent.appendChild(node_receivers);

                eventLog.writeXml(node_log, doc);
                email.writeXml(node_email, doc);
                broadcast.writeXml(node_broadcast, doc);
                sms.writeXml(node_sms, doc);
                shutdown.writeXml(node_shutdown, doc);
                receivers.writeXml(node_receivers, doc);
            } catch (DOMException e) {
            }
        }

        /**
         * Each of the six sections is read only when its element is present. A receivers element,
         * even an empty one, replaces the whole receiver list, while a missing one leaves it
         * unchanged.
         */
        void readXml(Node parent) {
            NodeList list = parent.getChildNodes();
            for (int i = 0; i < list.getLength(); i++) {
                Node node = list.item(i);
                String nodeName = node.getNodeName();

                if (nodeName.equals("log")) {
                    eventLog.readXml(node);
                } else if (nodeName.equals("email")) {
                    email.readXml(node);
                } else if (nodeName.equals("broadcast")) {
                    broadcast.readXml(node);
                } else if (nodeName.equals("sms")) {
                    sms.readXml(node);
                } else if (nodeName.equals("shutdown")) {
                    shutdown.readXml(node);
                } else if (nodeName.equals("receivers")) {
                    receivers.readXml(node);
                }
            }
        }

        /**
         * Settings for shutting the host down: a delay, the shutdown type, several flags, two
         * restore thresholds and remote credentials. The defaults depend on the running operating
         * system and are worked out in the constructor.
         */
        public class ShutdownSettings {

            final IntValue delayBeforeOsDied = new IntValue();
            final IntValue osShutdownType = new IntValue();
            final BoolValue osReboot = new BoolValue();
            final BoolValue offUps = new BoolValue();
            final IntValue restoreCapacity = new IntValue();
            final IntValue restoreRuntime = new IntValue();
            final ShutdownCredentials credentials = new ShutdownCredentials();
            final BoolValue saveFileOnShutdown = new BoolValue();
            final BoolValue shutdownPause = new BoolValue();
            /**
             * Values for osShutdownType. The constructor chooses between MODE_0 and MODE_1 from
             * host features.
             */
            final public static int MODE_0 = 0;
            final public static int MODE_1 = 1;
            final public static int MODE_2 = 2;

            ShutdownSettings() {
                // Starts at 120 and is raised to 300 on a Windows server edition.
                this.delayBeforeOsDied.setValue(120);

                Hibernate hibernate = FeatureFactory.getFeature().getHibernate();

                // Hibernation that is both supported and enabled selects MODE_0; everything else
                // starts at MODE_1. Later checks can still force MODE_1, so the order of the
                // checks below decides the outcome.
                if (hibernate.supported() && hibernate.isEnabled()) {
                    this.osShutdownType.setValue(MODE_0);
                } else {
                    this.osShutdownType.setValue(MODE_1);
                }

                String osName = OperationSystem.getOsName();

                // On Windows the save flag starts true. A server edition reported by NetworkInfo
                // instead gets the longer delay of 300, MODE_1 and no save. Every other system
                // starts with the save flag false.
                if (OperationSystem.isWindows()) {
                    this.saveFileOnShutdown.setValue(true);

                    NetworkInfo networkInfo = new NetworkInfo();

                    if (networkInfo.isServerEdition()) {
                        this.delayBeforeOsDied.setValue(300);
                        this.osShutdownType.setValue(MODE_1);
                        this.saveFileOnShutdown.setValue(false);
                    }

                } else {
                    this.saveFileOnShutdown.setValue(false);
                }

                // A second server test on the OS name text: any name containing Server forces
                // MODE_1 and clears the save flag, whichever operating system reports it. A null
                // name skips the test.
                if ((osName != null) && (osName.indexOf("Server") != -1)) {
                    this.osShutdownType.setValue(MODE_1);
                    this.saveFileOnShutdown.setValue(false);
                }

                // Linux always ends with MODE_1, overriding the hibernation choice. Worked cases:
                // a Windows desktop whose name lacks Server, with hibernation on, gives MODE_0,
                // delay 120 and save true; Linux with hibernation on gives MODE_1, delay 120 and
                // save false.
                if (OperationSystem.isLinux()) {
                    this.osShutdownType.setValue(MODE_1);
                }

                // The remaining defaults do not depend on the system: no reboot, offUps true, both
                // restore thresholds 0 and no pause.
                this.osReboot.setValue(false);
                this.offUps.setValue(true);
                this.restoreCapacity.setValue(0);
                this.restoreRuntime.setValue(0);
                this.shutdownPause.setValue(false);
            }

            public IntValue getDelayBeforeOsDied() {
                return delayBeforeOsDied;
            }

            public IntValue getOsShutdownType() {
                return osShutdownType;
            }

            public BoolValue getOsReboot() {
                return osReboot;
            }

            public BoolValue getOffUps() {
                return offUps;
            }

            public IntValue getRestoreCapacity() {
                return restoreCapacity;
            }

            public IntValue getRestoreRuntime() {
                return restoreRuntime;
            }

            public ShutdownCredentials getCredentials() {
                return credentials;
            }

            public BoolValue getSaveFileOnShutdown() {
                return saveFileOnShutdown;
            }

            public BoolValue getShutdownPause() {
                return shutdownPause;
            }

            /**
             * The credentials are nested inside shutdown_authentication; the other eight values
             * are direct children of the shutdown element.
             */
            void writeXml(Node parent, Document doc) {
                try {
                    Element node_delay_before_os_died = doc.createElement("delay_before_os_died");
                    Element node_os_shutdown_type = doc.createElement("os_shutdown_type");
                    Element node_os_reboot = doc.createElement("os_reboot");
                    Element node_off_ups = doc.createElement("off_ups");
                    Element node_restore_capacity = doc.createElement("restore_capacity");
                    Element node_restore_runtime = doc.createElement("restore_runtime");
                    Element node_shutdown_authentication = doc.createElement("shutdown_authentication");
                    Element node_save_file_on_shutdown = doc.createElement("save_file_on_shutdown");
                    Element node_shutdown_pause = doc.createElement("shutdown_pause");

                    parent.appendChild(node_delay_before_os_died);
                    parent.appendChild(node_os_shutdown_type);
                    parent.appendChild(node_os_reboot);
                    parent.appendChild(node_off_ups);
                    parent.appendChild(node_restore_capacity);
                    parent.appendChild(node_restore_runtime);
                    parent.appendChild(node_shutdown_authentication);
                    parent.appendChild(node_save_file_on_shutdown);
                    parent.appendChild(node_shutdown_pause);

                    delayBeforeOsDied.store(node_delay_before_os_died, doc);
                    osShutdownType.store(node_os_shutdown_type, doc);
                    osReboot.store(node_os_reboot, doc);
                    offUps.store(node_off_ups, doc);
                    restoreCapacity.store(node_restore_capacity, doc);
                    restoreRuntime.store(node_restore_runtime, doc);

                    credentials.writeXml(node_shutdown_authentication, doc);

                    saveFileOnShutdown.store(node_save_file_on_shutdown, doc);
                    shutdownPause.store(node_shutdown_pause, doc);
                } catch (DOMException e) {
                }
            }

            void readXml(Node parent) {
                // Any subset of these elements may be present. Missing ones keep the
                // system-dependent defaults chosen by the constructor.
                NodeList list = parent.getChildNodes();
                for (int i = 0; i < list.getLength(); i++) {
                    Node node = list.item(i);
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
                        credentials.readXml(node);
                    } else if (nodeName.equals("save_file_on_shutdown")) {
                        saveFileOnShutdown.restore(node);
                    } else if (nodeName.equals("shutdown_pause")) {
                        shutdownPause.restore(node);
                    }
                }
            }

            /**
             * Address and login used by the shutdown action. Unlike the other secret fields,
             * username and password here are written and read with the encryption flag set to true
             * whatever the version, and the address with it set to false.
             */
            public class ShutdownCredentials {

                final StringValue username = new StringValue();
                final StringValue password = new StringValue();
                final StringValue address = new StringValue();

                public ShutdownCredentials() {
                    // Only the username gets a default; address and password keep a new
                    // StringValue's initial value.
                    username.setValue("root");
                }

                public StringValue getAddress() {
                    return address;
                }

                public StringValue getUsername() {
                    return username;
                }

                public StringValue getPassword() {
                    return password;
                }

                void writeXml(Node parent, Document doc) {
                    try {
                        Element node_address = doc.createElement("address");
                        Element node_username = doc.createElement("username");
                        Element node_password = doc.createElement("password");

                        // Layout order is address, username, password, matching the store order
                        // below.
                        parent.appendChild(node_address);
                        parent.appendChild(node_username);
                        parent.appendChild(node_password);

                        address.store(node_address, doc, false);
                        username.store(node_username, doc, true);
                        password.store(node_password, doc, true);
                    } catch (DOMException e) {
                    }
                }

                /**
                 * Reads with the same fixed flags that writeXml uses, so credentials round-trip
                 * the same way in every document version.
                 */
                void readXml(Node parent) {
                    NodeList list = parent.getChildNodes();
                    for (int i = 0; i < list.getLength(); i++) {
                        Node node = list.item(i);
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
            }
        }

        /**
         * Broadcast options: two activation flags and the XMPP account, the latter written as a
         * nested xmpp element.
         */
        public class BroadcastSettings {

            final XmppSettings xmpp = new XmppSettings();
            final BoolValue wmActivate = new BoolValue();
            final BoolValue lmActivate = new BoolValue();
            NotificationListener watcher;

            /**
             * Both activation flags default to true.
             */
            BroadcastSettings() {
                wmActivate.setValue(true);
                lmActivate.setValue(true);
            }

            public XmppSettings getXmpp() {
                return xmpp;
            }

            public BoolValue getWmActivate() {
                return wmActivate;
            }

            public BoolValue getLmActivate() {
                return lmActivate;
            }

            void writeXml(Node parent, Document doc) {
                try {
                    Element node_wmActivate = doc.createElement("wmActivate");
                    Element node_lmActivate = doc.createElement("lmActivate");
                    Element node_xmpp = doc.createElement("xmpp");

                    parent.appendChild(node_wmActivate);
                    parent.appendChild(node_lmActivate);
                    parent.appendChild(node_xmpp);

                    wmActivate.store(node_wmActivate, doc);
                    lmActivate.store(node_lmActivate, doc);
                    xmpp.writeXml(node_xmpp, doc);
                } catch (DOMException e) {
                }
            }

            void readXml(Node parent) {
                NodeList list = parent.getChildNodes();
                for (int i = 0; i < list.getLength(); i++) {
                    Node node = list.item(i);
                    String nodeName = node.getNodeName();

                    if (nodeName.equals("wmActivate")) {
                        wmActivate.restore(node);
                    } else if (nodeName.equals("lmActivate")) {
                        lmActivate.restore(node);
                    } else if (nodeName.equals("xmpp")) {
                        xmpp.readXml(node);
                    }
                }
            }

            /**
             * XMPP connection settings offered through XmppConfig. The getters unwrap the current
             * holder values and the setters write into the same holders, so a change made through
             * the interface goes out with the next save.
             */
            public class XmppSettings implements XmppConfig {

                final BoolValue activate = new BoolValue();
                final StringValue host = new StringValue();
                final StringValue service = new StringValue();
                final StringValue account = new StringValue();
                final StringValue password = new StringValue();
                final IntValue port = new IntValue();

                XmppSettings() {
                    activate.setValue(true);
                    // 5222 is the standard XMPP client port. The text fields start empty rather
                    // than unset, so the getters return empty text before anything is configured.
                    port.setValue(5222);

                    host.setValue("");
                    service.setValue("");
                    account.setValue("");
                    password.setValue("");
                }

                public boolean isActivate() {
                    return activate.value();
                }

                public String getAccount() {
                    return account.value();
                }

                public String getHost() {
                    return host.value();
                }

                public String getPassword() {
                    return password.value();
                }

                public int getPort() {
                    return port.value();
                }

                public String getService() {
                    return service.value();
                }

                public void setActivate(boolean value) {
                    activate.setValue(value);
                }

                public void setAccount(String value) {
                    account.setValue(value);
                }

                public void setService(String value) {
                    service.setValue(value);
                }

                public void setHost(String value) {
                    host.setValue(value);
                }

                public void setPassword(String value) {
                    password.setValue(value);
                }

                public void setPort(int value) {
                    port.setValue(value);
                }

                /**
                 * activate, host and service are written with the two-argument store; account and
                 * password follow the version rule; port comes last.
                 */
                void writeXml(Node parent, Document doc) {
                    try {
                        Element node_activate = doc.createElement("activate");
                        Element node_host = doc.createElement("host");
                        Element node_service = doc.createElement("service");
                        Element node_account = doc.createElement("account");
                        Element node_password = doc.createElement("password");
                        Element node_port = doc.createElement("port");

                        parent.appendChild(node_activate);
                        parent.appendChild(node_host);
                        parent.appendChild(node_service);
                        parent.appendChild(node_account);
                        parent.appendChild(node_password);
                        parent.appendChild(node_port);

                        activate.store(node_activate, doc);
                        host.store(node_host, doc);
                        service.store(node_service, doc);

                        if (!version.value().equals(VERSION_1_0)) {
                            account.store(node_account, doc, true);
                            password.store(node_password, doc, true);
                        } else {
                            account.store(node_account, doc);
                            password.store(node_password, doc);
                        }

                        port.store(node_port, doc);
                    } catch (DOMException e) {
                    }
                }

                /**
                 * Reads the six children in any order; account and password use the same version
                 * test that writeXml applies.
                 */
                void readXml(Node parent) {
                    NodeList list = parent.getChildNodes();
                    for (int i = 0; i < list.getLength(); i++) {
                        Node node = list.item(i);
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
                            if (!version.value().equals(VERSION_1_0)) {
                                account.restore(node, true);
                            } else {
                                account.restore(node);
                            }
                        } else if (nodeName.equals("password")) {
                            if (!version.value().equals(VERSION_1_0)) {
                                password.restore(node, true);
                            } else {
                                password.restore(node);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Content for sending an SMS by email: the target address, subject and body, written under
         * emailAddress, emailSubject and emailBody. Only the body follows the version rule for
         * encryption.
         */
        public class SmsEmailMessage {

            final StringValue address = new StringValue();
            final StringValue subject = new StringValue();
            final StringValue body = new StringValue();

            /**
             * All three texts start empty, so the getters return empty text before a document is
             * loaded.
             */
            SmsEmailMessage() {
                this.address.setValue("");
                this.subject.setValue("");
                this.body.setValue("");
            }

            public String getAddress() {
                return address.value();
            }

            public String getSubject() {
                return subject.value();
            }

            public String getBody() {
                return body.value();
            }

            public void setAddress(String value) {
                address.setValue(value);
            }

            public void setSubject(String value) {
                subject.setValue(value);
            }

            public void setBody(String value) {
                body.setValue(value);
            }

            void writeXml(Node parent, Document doc) {
                try {
                    Element node_email_address = doc.createElement("emailAddress");
                    Element node_email_subject = doc.createElement("emailSubject");
                    Element node_email_body = doc.createElement("emailBody");

                    parent.appendChild(node_email_address);
                    parent.appendChild(node_email_subject);
                    parent.appendChild(node_email_body);

                    address.store(node_email_address, doc);
                    subject.store(node_email_subject, doc);

                    if (!version.value().equals(VERSION_1_0)) {
                        body.store(node_email_body, doc, true);
                    } else {
                        body.store(node_email_body, doc);
                    }
                } catch (DOMException e) {
                }
            }

            void readXml(Node parent) {
                NodeList list = parent.getChildNodes();
                for (int i = 0; i < list.getLength(); i++) {
                    Node node = list.item(i);
                    String nodeName = node.getNodeName();

                    if (nodeName.equals("emailAddress")) {
                        address.restore(node);
                    } else if (nodeName.equals("emailSubject")) {
                        subject.restore(node);
                    } else if (nodeName.equals("emailBody")) {
                        if (!version.value().equals(VERSION_1_0)) {
                            body.restore(node, true);
                        } else {
                            body.restore(node);
                        }
                    }
                }
            }
        }

        /**
         * HTTP variant of SMS sending: a GET URI, a POST URI and a POST body. The GET URI and POST
         * body follow the version rule for encryption; the POST URI is written with the
         * two-argument store.
         */
        public class SmsHttpSettings {

            final StringValue getUri = new StringValue();
            final StringValue postUri = new StringValue();
            final StringValue postBody = new StringValue();

            SmsHttpSettings() {
                getUri.setValue("");
                postUri.setValue("");
                postBody.setValue("");
            }

            /**
             * getUri() returns the value of the field named getUri, and setUri writes that same
             * field; getPostUri and getPostBody follow the field names directly.
             */
            public String getUri() {
                return getUri.value();
            }

            public String getPostUri() {
                return postUri.value();
            }

            public String getPostBody() {
                return postBody.value();
            }

            public void setUri(String value) {
                getUri.setValue(value);
            }

            public void setPostUri(String value) {
                postUri.setValue(value);
            }

            public void setPostBody(String value) {
                postBody.setValue(value);
            }

            void writeXml(Node parent, Document doc) {
                try {
                    Element node_getUri = doc.createElement("getUri");
                    Element node_postUri = doc.createElement("postUri");
                    Element node_postBody = doc.createElement("postBody");

                    parent.appendChild(node_getUri);
                    parent.appendChild(node_postUri);
                    parent.appendChild(node_postBody);

                    // postUri is stored before the other two, but the elements were appended as
                    // getUri, postUri, postBody, so that stays their order in the document.
                    postUri.store(node_postUri, doc);

                    if (!version.value().equals(VERSION_1_0)) {
                        getUri.store(node_getUri, doc, true);
                        postBody.store(node_postBody, doc, true);
                    } else {
                        getUri.store(node_getUri, doc);
                        postBody.store(node_postBody, doc);
                    }
                } catch (DOMException e) {
                }
            }

            void readXml(Node parent) {
                NodeList list = parent.getChildNodes();
                for (int i = 0; i < list.getLength(); i++) {
                    Node node = list.item(i);
                    String nodeName = node.getNodeName();

                    if (nodeName.equals("getUri")) {
                        if (!version.value().equals(VERSION_1_0)) {
                            getUri.restore(node, true);
                        } else {
                            getUri.restore(node);
                        }
                    } else if (nodeName.equals("postUri")) {
                        postUri.restore(node);
                    } else if (nodeName.equals("postBody")) {
                        if (!version.value().equals(VERSION_1_0)) {
                            postBody.restore(node, true);
                        } else {
                            postBody.restore(node);
                        }
                    }
                }
            }
        }

        /**
         * Account settings for an HTTP SMS gateway. The three account values are persisted, while
         * apiUrl and messageTemplate are fixed in the constructor and are not written to the
         * document.
         */
        public class ClickatellSettings {

            final StringValue username = new StringValue();
            final StringValue password = new StringValue();
            final StringValue apiId = new StringValue();
            private String apiUrl;
            private String messageTemplate;

            public ClickatellSettings() {
                username.setValue("");
                password.setValue("");
                apiId.setValue("");
                apiUrl = "https://api.clickatell.com/http/sendmsg";
                // The template carries three %name% placeholders that buildMessageUrl fills, plus
                // EVENT_ACTION_PHONE_NUMBER and EVENT_ACTION_MESSAGE, which buildMessageUrl leaves
                // unchanged.
                messageTemplate =
                        new StringBuffer().append("user=").append("%user%").append("&password=").append("%password%").append("&api_id=").append("%apiid%").append("&to=").append("EVENT_ACTION_PHONE_NUMBER").append("&text=").append("EVENT_ACTION_MESSAGE").toString();
            }

            public StringValue getUsername() {
                return username;
            }

            public StringValue getPassword() {
                return password;
            }

            public StringValue getApiId() {
                return apiId;
            }

            public String getApiUrl() {
                return apiUrl;
            }

            /**
             * Fills the three account placeholders with the current values. Example: username u1,
             * password p9 and apiId 42 give
             * user=u1&password=p9&api_id=42&to=EVENT_ACTION_PHONE_NUMBER&text=EVENT_ACTION_MESSAGE.
             * The values are inserted as they are, and apiUrl is not prepended, so the result is
             * only the parameter part.
             */
            public String buildMessageUrl() {
                // literal replacement, so values may contain '$' or '\'
                String url = messageTemplate.replace("%user%", username.value());

                url = url.replace("%password%", password.value());
                url = url.replace("%apiid%", apiId.value());

                return url;
            }

            /**
             * All three account values follow the version rule for encryption.
             */
            void writeXml(Node parent, Document doc) {
                try {
                    Element node_username = doc.createElement("username");
                    Element node_password = doc.createElement("password");
                    Element node_apiId = doc.createElement("apiId");

                    parent.appendChild(node_username);
                    parent.appendChild(node_password);
                    parent.appendChild(node_apiId);

                    if (!version.value().equals(VERSION_1_0)) {
                        username.store(node_username, doc, true);
                        password.store(node_password, doc, true);
                        apiId.store(node_apiId, doc, true);
                    } else {
                        username.store(node_username, doc);
                        password.store(node_password, doc);
                        apiId.store(node_apiId, doc);
                    }
                } catch (DOMException e) {
                }
            }

            void readXml(Node parent) {
                NodeList list = parent.getChildNodes();
                for (int i = 0; i < list.getLength(); i++) {
                    Node node = list.item(i);
                    String nodeName = node.getNodeName();

                    if (nodeName.equals("username")) {
                        if (!version.value().equals(VERSION_1_0)) {
                            username.restore(node, true);
                        } else {
                            username.restore(node);
                        }
                    } else if (nodeName.equals("password")) {
                        if (!version.value().equals(VERSION_1_0)) {
                            password.restore(node, true);
                        } else {
                            password.restore(node);
                        }
                    } else if (nodeName.equals("apiId")) {
                        if (!version.value().equals(VERSION_1_0)) {
                            apiId.restore(node, true);
                        } else {
                            apiId.restore(node);
                        }
                    }
                }
            }
        }

        /**
         * SMS section: an activation flag, the HTTP, email and gateway variants, a service
         * selector and an optional encoding text.
         */
        public class SmsSettings {

            final BoolValue activate = new BoolValue();
            final SmsHttpSettings http = new SmsHttpSettings();
            final SmsEmailMessage smtp = new SmsEmailMessage();
            final ClickatellSettings clickatell = new ClickatellSettings();
            final IntValue serviceType = new IntValue();
            final StringValue encode;

            SmsSettings() {
                // serviceType starts at 4 and activate at true. encode starts empty, which also
                // keeps it out of the written document until a value is set.
                serviceType.setValue(4);
                activate.setValue(true);
                encode = new StringValue();
                encode.setValue("");
            }

            public BoolValue getActivate() {
                return activate;
            }

            public SmsHttpSettings getHttp() {
                return http;
            }

            /**
             * Returns the email-message variant, which is written under the element smtp.
             */
            public SmsEmailMessage getSmtp() {
                return smtp;
            }

            public ClickatellSettings getClickatell() {
                return clickatell;
            }

            /**
             * Returns serviceType; the accessor name matches neither the field nor its element
             * name service.
             */
            public IntValue getService() {
                return serviceType;
            }

            public StringValue getEncode() {
                return encode;
            }

            void writeXml(Node parent, Document doc) {
                try {
                    Element node_activate = doc.createElement("activate");
                    Element node_http = doc.createElement("http");
                    Element node_smtp = doc.createElement("smtp");
                    Element node_service = doc.createElement("service");
                    Element node_clickatell = doc.createElement("clickatell");

                    parent.appendChild(node_activate);
                    parent.appendChild(node_http);
                    parent.appendChild(node_smtp);
                    parent.appendChild(node_service);
                    parent.appendChild(node_clickatell);

                    activate.store(node_activate, doc);
                    http.writeXml(node_http, doc);
                    smtp.writeXml(node_smtp, doc);
                    serviceType.store(node_service, doc);
                    clickatell.writeXml(node_clickatell, doc);
                    // The encode element is added only for non-empty text, after clickatell. On
                    // read it is accepted in any position.
                    if (encode.value() != null && !encode.value().equals("")) {
                        Element node_encode = doc.createElement("encode");
                        parent.appendChild(node_encode);
                        encode.store(node_encode, doc);
                    }
                } catch (DOMException e) {
                }
            }

            void readXml(Node parent) {
                NodeList list = parent.getChildNodes();
                for (int i = 0; i < list.getLength(); i++) {
                    Node node = list.item(i);
                    String nodeName = node.getNodeName();

                    if (nodeName.equals("activate")) {
                        activate.restore(node);
                    } else if (nodeName.equals("http")) {
                        http.readXml(node);
                    } else if (nodeName.equals("smtp")) {
                        smtp.readXml(node);
                    } else if (nodeName.equals("service")) {
                        serviceType.restore(node);
                    } else if (nodeName.equals("clickatell")) {
                        clickatell.readXml(node);
                    } else if (nodeName.equals("encode")) {
                        encode.restore(node);
                    }
                }
            }
        }

        /**
         * A notification receiver: an id, a name, a language, an active flag, five delivery
         * channels and one WeekSchedule that all channels share through getEvent.
         */
        public class Receiver {

            /**
             * The channel objects are inner instances of this receiver, so each one reaches this
             * receiver's activeOption directly.
             */
            private EmailReceiver email;
            private WmReceiver wm;
            private LmReceiver lm;
            private XmppReceiver xmpp;
            private SmsReceiver sms;
            private IntValue id;
            final BoolValue active;
            final StringValue name;
            final StringValue language;
            final WeekSchedule activeOption;

            /**
             * The id given here is the one reported by getId until readXml replaces it with a
             * stored id. The language is taken from LocaleRegistry at construction, so a receiver
             * created before the language changes keeps the old one. The name starts empty, and
             * active is left at a fresh BoolValue's default.
             */
            public Receiver(int receiverId) {
                this.email = new EmailReceiver();
                this.wm = new WmReceiver();
                this.lm = new LmReceiver();
                this.xmpp = new XmppReceiver();
                this.sms = new SmsReceiver();
                this.id = new IntValue();
                this.active = new BoolValue();
                this.name = new StringValue();
                this.language = new StringValue();
                this.activeOption = new WeekSchedule();

                this.name.setValue("");
                this.id.setValue(receiverId);
                // LocaleRegistry must be initialized before any Receiver is created, including
                // those built while loading the preference file.
                this.language.setValue(LocaleRegistry.getInstance().getLanguage());
            }

            public int getId() {
                return id.value();
            }

            public boolean isActive() {
                return active.value();
            }

            public String getName() {
                return name.value();
            }

            public String getLanguage() {
                return language.value();
            }

            public EmailReceiver getEmail() {
                return email;
            }

            public WmReceiver getWm() {
                return wm;
            }

            public LmReceiver getLm() {
                return lm;
            }

            public XmppReceiver getXmpp() {
                return xmpp;
            }

            public SmsReceiver getSms() {
                return sms;
            }

            public WeekSchedule getActiveOption() {
                return activeOption;
            }

            /**
             * Setters replace the held value inside the existing holders; the holder objects stay
             * the same, keeping any awarer that ReceiverList.addReceiver bound to them.
             */
            public void setActive(boolean value) {
                active.setValue(value);
            }

            public void setName(String value) {
                name.setValue(value);
            }

            public void setLanguage(String value) {
                language.setValue(value);
            }

            /**
             * Writes id first, then the channels in the order email, xmpp, wm, lm, sms, then
             * active, name, language and the schedule. readXml accepts them in any order.
             */
            void writeXml(Node parent, Document doc) {

                try {
                    Element node_id = doc.createElement("id");
                    Element node_email = doc.createElement("email");
                    Element node_xmpp = doc.createElement("xmpp");
                    Element node_wm = doc.createElement("wm");
                    Element node_lm = doc.createElement("lm");
                    Element node_sms = doc.createElement("sms");
                    Element node_active = doc.createElement("active");
                    Element node_name = doc.createElement("name");
                    Element node_language = doc.createElement("language");
                    Element node_active_option = doc.createElement("activeOption");

                    parent.appendChild(node_id);
                    parent.appendChild(node_email);
                    parent.appendChild(node_xmpp);
                    parent.appendChild(node_wm);
                    parent.appendChild(node_lm);
                    parent.appendChild(node_sms);
                    parent.appendChild(node_active);
                    parent.appendChild(node_name);
                    parent.appendChild(node_language);
                    parent.appendChild(node_active_option);

                    id.store(node_id, doc);
                    email.writeXml(node_email, doc);
                    xmpp.writeXml(node_xmpp, doc);
                    wm.writeXml(node_wm, doc);
                    lm.writeXml(node_lm, doc);
                    sms.writeXml(node_sms, doc);
                    active.store(node_active, doc);
                    name.store(node_name, doc);
                    language.store(node_language, doc);
                    // activeOption writes its own children. The channels share this single option
                    // set through getEvent.
                    activeOption.store(node_active_option, doc);

                } catch (DOMException e) {
                }
            }

            /**
             * A stored id overwrites the provisional one given at construction; without an id
             * element the receiver keeps the nextId value it was built with. Absent channels and
             * fields keep their constructor values.
             */
            void readXml(Node parent) {
                NodeList list = parent.getChildNodes();
                for (int i = 0; i < list.getLength(); i++) {
                    Node node = list.item(i);
                    String nodeName = node.getNodeName();

                    if (nodeName.equals("id")) {
                        id.restore(node);
                    } else if (nodeName.equals("email")) {
                        email.readXml(node);
                    } else if (nodeName.equals("xmpp")) {
                        xmpp.readXml(node);
                    } else if (nodeName.equals("wm")) {
                        wm.readXml(node);
                    } else if (nodeName.equals("lm")) {
                        lm.readXml(node);
                    } else if (nodeName.equals("sms")) {
                        sms.readXml(node);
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
             * This channel reports itself enabled regardless of its enabled value, which is still
             * written and read like the other channels'.
             */
            public class LmReceiver extends ReceiverChannel {

                public LmReceiver() {
                    super();
                }

                @Override
                public boolean isEnabled() {
                    return true;
                }
            }

            public class EmailReceiver extends ReceiverChannel {

                public EmailReceiver() {
                    super();
                }
            }

            public class SmsReceiver extends ReceiverChannel {

                public SmsReceiver() {
                    super();
                }
            }

            public class XmppReceiver extends ReceiverChannel {

                public XmppReceiver() {
                    super();
                }
            }

            public class WmReceiver extends ReceiverChannel {

                public WmReceiver() {
                    super();
                }
            }

            /**
             * One delivery channel: an account text and an enabled flag, written as the elements
             * account and enabled.
             */
            public class ReceiverChannel implements NotifyAccount {

                final StringValue account = new StringValue();
                final BoolValue enabled = new BoolValue();

                public ReceiverChannel() {
                    // account starts empty; enabled keeps a new BoolValue's initial value.
                    account.setValue("");
                }

                @Override
                public String getAccount() {
                    return account.value();
                }

                /**
                 * Every channel of a receiver returns the enclosing receiver's single
                 * WeekSchedule, so changing the options through one channel changes them for all
                 * five.
                 */
                @Override
                public WeekSchedule getEvent() {
                    return activeOption;
                }

                @Override
                public boolean isEnabled() {
                    return enabled.value();
                }

                public void setAccount(String value) {
                    account.setValue(value);
                }

                public void setEnabled(boolean value) {
                    enabled.setValue(value);
                }

                /**
                 * The same two elements are written for every channel subclass, since none of them
                 * overrides writeXml or readXml.
                 */
                void writeXml(Node parent, Document doc) {
                    try {
                        Element node_account = doc.createElement("account");
                        Element node_enabled = doc.createElement("enabled");

                        parent.appendChild(node_account);
                        parent.appendChild(node_enabled);

                        account.store(node_account, doc);
                        enabled.store(node_enabled, doc);
                    } catch (DOMException e) {

                    }
                }

                void readXml(Node parent) {
                    NodeList list = parent.getChildNodes();
                    for (int i = 0; i < list.getLength(); i++) {
                        Node node = list.item(i);
                        String nodeName = node.getNodeName();

                        if (nodeName.equals("account")) {
                            account.restore(node);
                        } else if (nodeName.equals("enabled")) {
                            enabled.restore(node);
                        }
                    }
                }
            }
        }

        /**
         * Ordered list of receivers plus the awarer used to report changes. addReceiver and
         * removeReceiver signal the awarer, while readXml replaces the contents without binding or
         * signalling.
         */
        public class ReceiverList {

            Vector<Receiver> receivers = new Vector<Receiver>();
            /**
             * Read at the moment addReceiver runs: a receiver added while it is null gets null
             * bound to its holders, and changing awarer later does not rebind receivers already in
             * the list.
             */
            VaryAwarer awarer;
            NotificationListener changeListener;

            /**
             * Enumerates the live vector through Collections.enumeration, which wraps its
             * iterator, so adding or removing receivers during the enumeration can end it with
             * ConcurrentModificationException.
             */
            public Enumeration<Receiver> elements() {
                return Collections.enumeration(receivers);
            }

            public void addReceiver(Receiver receiver) {

                // A receiver whose id is already in the list makes the method return at once,
                // without adding, binding or signalling.
                for (Receiver r : receivers) {
                    if (receiver.id.value() == r.id.value()) {
                        return;
                    }
                }

                for (Receiver r : receivers) {
                    if (receiver.name == r.name) {
                        return;
                    }
                }

                // The schedule, the channel holders and the receiver's own name, language and
                // active holders get this list's awarer before the receiver joins the list, so the
                // binding is in place once it becomes visible through elements and findReceiver.
                receiver.activeOption.setStartAwarer(awarer);
                receiver.activeOption.setEndAwarer(awarer);

                receiver.getEmail().account.awarer = awarer;
                receiver.getEmail().enabled.awarer = awarer;

                receiver.getXmpp().account.awarer = awarer;
                receiver.getXmpp().enabled.awarer = awarer;

                receiver.getWm().account.awarer = awarer;
                receiver.getWm().enabled.awarer = awarer;

                receiver.getSms().account.awarer = awarer;
                receiver.getSms().enabled.awarer = awarer;

                receiver.name.awarer = awarer;
                receiver.language.awarer = awarer;
                receiver.active.awarer = awarer;

                // This binds options 0 through 6, so a WeekSchedule has exactly seven
                // days; getDay returns null past them.
                for (int i = 0;i < 7;++i) {
                    receiver.activeOption.getDay(i).awarer = awarer;
                }

                receivers.add(receiver);

                // Signals a change with onChanged(0, 0) followed by done. An
                // OmitOnChangeMethodException from onChanged is ignored and done still runs;
                // nothing is signalled when awarer is null.
                if (awarer != null) {
                    try {
                        awarer.onChanged(0, 0);
                    } catch (OmitOnChangeMethodException e) {
                    }
                    awarer.done();
                }
            }

            /**
             * Removes every receiver with that id, continuing past the first match, and does it
             * through the iterator so the vector is not changed behind the loop. The awarer is
             * signalled even when no receiver matched.
             */
            public void removeReceiver(int receiverId) {
                Iterator<Receiver> it = receivers.iterator();
                while (it.hasNext()) {
                    Receiver r = it.next();
                    if (r.id.value() == receiverId) {
                        it.remove();
                    }
                }

                if (awarer != null) {
                    try {
                        awarer.onChanged(0, 0);
                    } catch (OmitOnChangeMethodException e) {
                    }
                    awarer.done();
                }
            }

            /**
             * Linear search returning the first receiver with the id, or null when none has it.
             */
            public Receiver findReceiver(int receiverId) {
                for (Receiver r : receivers) {
                    if (r.id.value() == receiverId) {
                        return r;
                    }
                }
                return null;
            }

            /**
             * One receiver element per list entry, in list order, each filled by
             * Receiver.writeXml.
             */
            void writeXml(Node parent, Document doc) {

                try {
                    Iterator<Receiver> it = receivers.iterator();
                    while (it.hasNext()) {
                        Element receiverNode = doc.createElement("receiver");
                        parent.appendChild(receiverNode);

                        Receiver receiver = it.next();
                        receiver.writeXml(receiverNode, doc);
                    }
                } catch (DOMException e) {
                }
            }

            /**
             * Clears the list first, so a receivers element replaces all current receivers. Each
             * receiver is built, filled from its element and appended directly, so the
             * duplicate-id test, awarer binding and change signal of addReceiver are not part of
             * this path.
             */
            void readXml(Node parent) {
                receivers.clear();
                NodeList list = parent.getChildNodes();

                for (int i = 0; i < list.getLength(); i++) {
                    Node node = list.item(i);
                    String nodeName = node.getNodeName();

                    if (nodeName.equals("receiver")) {
                        // Each receiver draws one value from the static counter even when its
                        // stored id then replaces it; loading three receivers advances the counter
                        // by three.
                        Receiver r = new Receiver(SlavePreference.nextId());
                        r.readXml(node);
                        receivers.add(r);
                    }
                }
            }
        }

        /**
         * Email sending settings: activation, a provider selector, the SMTP host, the sender, the
         * login, the security type, a validation flag, the port and OAuth tokens.
         */
        public class SmtpSettings {

            /**
             * Values for provider; the constructor selects SMTP_OPTION_1.
             */
            final public static int SMTP_OPTION_1 = 1;
            final public static int SMTP_OPTION_2 = 2;
            final BoolValue activate = new BoolValue();
            final IntValue provider = new IntValue();
            final StringValue smtpHost = new StringValue();
            final SmtpPoster poster = new SmtpPoster();
            final StringValue account = new StringValue();
            final StringValue password = new StringValue();
            final StringValue secure;
            final BoolValue validation = new BoolValue();
            final IntValue port = new IntValue();
            final OAuthSettings gmail;

            SmtpSettings() {
                gmail = new OAuthSettings();
                secure = new StringValue();
                activate.setValue(true);
                // 25 is the standard SMTP port. secure starts as the text form of SecureType.NONE,
                // and host, account and password start empty.
                port.setValue(25);
                account.setValue("");
                password.setValue("");

                smtpHost.setValue("");
                secure.setValue(SecureType.NONE.value());
                provider.setValue(SMTP_OPTION_1);
            }

            public BoolValue getActivate() {
                return activate;
            }

            public IntValue getProvider() {
                return provider;
            }

            public StringValue getSmtpHost() {
                return smtpHost;
            }

            public SmtpPoster getPoster() {
                return poster;
            }

            public StringValue getAccount() {
                return account;
            }

            public StringValue getPassword() {
                return password;
            }

            /**
             * secure is kept as text; each call converts it with SecureType.valueOf, and setSecure
             * stores the type's value() text.
             */
            public SecureType getSecure() {
                return SecureType.valueOf(secure.value());
            }

            public void setSecure(SecureType type) {
                secure.setValue(type.value());
            }

            public BoolValue getValidation() {
                return validation;
            }

            public IntValue getPort() {
                return port;
            }

            public OAuthSettings getGmail() {
                return gmail;
            }

            void writeXml(Node parent, Document doc) {
                try {
                    //activate
                    Element node_activate = doc.createElement("activate");
                    //provider
                    Element node_emailServiceProvider = doc.createElement("email_service_provider");
                    // node_smtpHold is the smtp_host element.
                    Element node_smtpHold = doc.createElement("smtp_host");
                    //poster
                    Element node_poster = doc.createElement("poster");
                    //account
                    Element node_account = doc.createElement("account");
                    //password
                    Element node_password = doc.createElement("password");
                    //secure type
                    Element node_secure = doc.createElement("secure");
                    //validation
                    Element node_validation = doc.createElement("validation");
                    //port number
                    Element node_port = doc.createElement("port");
                    // gmail oauth fields
                    Element node_gmail = doc.createElement("gmail");

                    parent.appendChild(node_activate);
                    parent.appendChild(node_emailServiceProvider);
                    parent.appendChild(node_smtpHold);
                    parent.appendChild(node_poster);
                    parent.appendChild(node_account);
                    parent.appendChild(node_password);
                    parent.appendChild(node_secure);
                    parent.appendChild(node_validation);
                    parent.appendChild(node_port);
                    parent.appendChild(node_gmail);

                    activate.store(node_activate, doc);
                    provider.store(node_emailServiceProvider, doc);
                    smtpHost.store(node_smtpHold, doc);
                    poster.writeXml(node_poster, doc);

                    // Only account and password follow the version rule here; the OAuth tokens are
                    // written with the encryption flag by their own writeXml whatever the version.
                    if (!version.value().equals(VERSION_1_0)) {
                        account.store(node_account, doc , true);
                        password.store(node_password, doc, true);
                    } else {
                        account.store(node_account, doc);
                        password.store(node_password, doc);
                    }

                    secure.store(node_secure, doc);
                    validation.store(node_validation, doc);
                    port.store(node_port, doc);
                    gmail.writeXml(node_gmail, doc);
                } catch (DOMException e) {
                }
            }

            /**
             * Reads the ten children in any order; account and password use the same version test
             * as writeXml, and the gmail element is handed to the OAuth settings.
             */
            void readXml(Node parent) {
                NodeList list = parent.getChildNodes();
                for (int i = 0; i < list.getLength(); i++) {
                    Node node = list.item(i);
                    String nodeName = node.getNodeName();
                    if (nodeName.equals("activate")) {
                        activate.restore(node);
                    } else if (nodeName.equals("email_service_provider")) {
                        provider.restore(node);
                    } else if (nodeName.equals("smtp_host")) {
                        smtpHost.restore(node);
                    } else if (nodeName.equals("poster")) {
                        poster.readXml(node);
                    } else if (nodeName.equals("account")) {
                        if (!version.value().equals(VERSION_1_0)) {
                            account.restore(node, true);
                        } else {
                            account.restore(node);
                        }
                    } else if (nodeName.equals("password")) {
                        if (!version.value().equals(VERSION_1_0)) {
                            password.restore(node, true);
                        } else {
                            password.restore(node);
                        }
                    } else if (nodeName.equals("secure")) {
                        secure.restore(node);
                    } else if (nodeName.equals("validation")) {
                        validation.restore(node);
                    } else if (nodeName.equals("port")) {
                        port.restore(node);
                    } else if (nodeName.equals("gmail")) {
                        gmail.readXml(node);
                    }
                }
            }

            /**
             * OAuth credentials for the mail account: the account is stored with the two-argument
             * store, while the access and refresh tokens are stored and restored with the
             * encryption flag whatever the version.
             */
            public class OAuthSettings {

                public final static String ACCOUNT_KEY = "OAuth_Account";
                public final static String SENDER_KEY = "OAuth_Sender";
                public final static String ACCESS_TOKEN_KEY = "OAuth_Access_Token";
                public final static String REFRESH_TOKEN_KEY = "OAuth_Refresh_token";
                public final static String PROVIDER_KEY = "OAuth_Provider";
                final StringValue account;
                final StringValue accessToken;
                final StringValue refreshToken;

                /**
                 * All three values start empty.
                 */
                OAuthSettings() {
                    account = new StringValue();
                    accessToken = new StringValue();
                    refreshToken = new StringValue();
                    account.setValue("");
                    accessToken.setValue("");
                    refreshToken.setValue("");
                }

                public StringValue getAccount() {
                    return account;
                }

                public StringValue getAccessToken() {
                    return accessToken;
                }

                public StringValue getRefreshToken() {
                    return refreshToken;
                }

                void writeXml(Node parent, Document doc) {
                    try {
                        Element node_account = doc.createElement("account");
                        Element node_access_token = doc.createElement("access_token");
                        Element node_refresh_token = doc.createElement("refresh_token");

                        parent.appendChild(node_account);
                        parent.appendChild(node_access_token);
                        parent.appendChild(node_refresh_token);

                        account.store(node_account, doc);
                        accessToken.store(node_access_token, doc, true);
                        refreshToken.store(node_refresh_token, doc, true);
                    } catch (DOMException e) {
                    }
                }

                /**
                 * Reads each token with the same flag writeXml uses, so the tokens round-trip in
                 * every document version.
                 */
                void readXml(Node parent) {
                    NodeList list = parent.getChildNodes();
                    for (int i = 0; i < list.getLength(); i++) {
                        Node node = list.item(i);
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
            }

            /**
             * Sender name and address, written as name and address under the poster element.
             */
            public class SmtpPoster {

                final StringValue name = new StringValue();
                final StringValue address = new StringValue();

                SmtpPoster() {
                    name.setValue("");
                    address.setValue("");
                }

                public StringValue getName() {
                    return name;
                }

                public StringValue getAddress() {
                    return address;
                }

                void writeXml(Node parent, Document doc) {
                    try {
                        Element node_poster_name = doc.createElement("name");
                        Element node_poster_address = doc.createElement("address");

                        parent.appendChild(node_poster_name);
                        parent.appendChild(node_poster_address);

                        name.store(node_poster_name, doc);
                        address.store(node_poster_address, doc);
                    } catch (DOMException e) {
                    }
                }

                void readXml(Node parent) {
                    NodeList list = parent.getChildNodes();
                    for (int i = 0; i < list.getLength(); i++) {
                        Node node = list.item(i);
                        String nodeName = node.getNodeName();

                        if (nodeName.equals("name")) {
                            name.restore(node);
                        } else if (nodeName.equals("address")) {
                            address.restore(node);
                        }
                    }
                }
            }
        }

        /**
         * Event log settings: expiration rules, a display filter and a sync flag, written under
         * expired, logging and sync_event_viewer.
         */
        public class EventSettings {

            final LogExpiration expiration = new LogExpiration();
            final LogFilter logFilter = new LogFilter();
            final BoolValue syncEventViewer = new BoolValue();

            EventSettings() {
                // syncEventViewer starts false; the expiration and filter objects set their own
                // defaults.
                syncEventViewer.setValue(false);
            }

            public LogExpiration getExpiration() {
                return expiration;
            }

            public LogFilter getLogFilter() {
                return logFilter;
            }

            public BoolValue getSyncEventViewer() {
                return syncEventViewer;
            }

            void writeXml(Node parent, Document doc) {
                try {
                    Element node_expired = doc.createElement("expired");
                    Element node_logging = doc.createElement("logging");
                    Element node_sync_event_viewer = doc.createElement("sync_event_viewer");

                    parent.appendChild(node_expired);
                    parent.appendChild(node_logging);
                    parent.appendChild(node_sync_event_viewer);

                    expiration.writeXml(node_expired, doc);
                    logFilter.writeXml(node_logging, doc);
                    syncEventViewer.store(node_sync_event_viewer, doc);
                } catch (DOMException e) {
                }
            }

            void readXml(Node parent) {
                NodeList list = parent.getChildNodes();
                for (int i = 0; i < list.getLength(); i++) {
                    Node node = list.item(i);
                    String nodeName = node.getNodeName();
                    if (nodeName.equals("expired")) {
                        expiration.readXml(node);
                    } else if (nodeName.equals("logging")) {
                        logFilter.readXml(node);
                    } else if (nodeName.equals("sync_event_viewer")) {
                        syncEventViewer.restore(node);
                    }
                }

            }

            /**
             * Filter settings for the event log.
             */
            public class LogFilter {

                /**
                 * The criteria sit one level deeper, inside a filter element under logging.
                 */
                final LogFilterCriteria criteria = new LogFilterCriteria();

                LogFilter() {
                }

                public LogFilterCriteria getCriteria() {
                    return criteria;
                }

                public final static int FILTER_MODE_0 = 0;
                public final static int FILTER_MODE_1 = 1;

                void writeXml(Node parent, Document doc) {
                    try {
                        Element node_filter = doc.createElement("filter");
                        parent.appendChild(node_filter);
                        criteria.writeXml(node_filter, doc);
                    } catch (DOMException e) {
                    }
                }

                /**
                 * Only a filter child is read; a logging element without one leaves the criteria
                 * unchanged.
                 */
                void readXml(Node parent) {
                    NodeList list = parent.getChildNodes();
                    for (int i = 0; i < list.getLength(); i++) {
                        Node node = list.item(i);
                        String nodeName = node.getNodeName();

                        if (nodeName.equals("filter")) {
                            criteria.readXml(node);
                        }
                    }
                }

                /**
                 * Criteria used for the records we want to see.
                 *
                 */
                public class LogFilterCriteria {

                    TimeScope timeScope;
                    SeverityFilter severity;
                    IntValue maxLogCount;
                    PowerSystemFilter powerSystem;
                    LogSortOrder sortOrder;

                    /**
                     * maxLogCount starts at 100; the time scope, severity, power-system filter and
                     * sort order set their own defaults.
                     */
                    LogFilterCriteria() {
                        this.timeScope = new TimeScope();
                        this.severity = new SeverityFilter();
                        this.powerSystem = new PowerSystemFilter();
                        this.maxLogCount = new IntValue();

                        this.maxLogCount.setValue(100);

                        this.sortOrder = new LogSortOrder();
                    }

                    public TimeScope getTimeScope() {
                        return timeScope;
                    }

                    public SeverityFilter getSeverity() {
                        return severity;
                    }

                    public IntValue getMaxLogCount() {
                        return maxLogCount;
                    }

                    public PowerSystemFilter getPowerSystem() {
                        return powerSystem;
                    }

                    public LogSortOrder getSortOrder() {
                        return sortOrder;
                    }

                    /**
                     * powerSystem is written under the element name type and sortOrder under sort;
                     * readXml looks up the same names.
                     */
                    void writeXml(Node parent, Document doc) {
                        try {
                            Element node_time_scope = doc.createElement("time_scope");
                            Element node_severity = doc.createElement("severity");
                            Element node_maxLogCount = doc.createElement("maxLogCount");
                            Element node_type = doc.createElement("type");
                            Element node_sort = doc.createElement("sort");

                            parent.appendChild(node_time_scope);
                            parent.appendChild(node_severity);
                            parent.appendChild(node_maxLogCount);
                            parent.appendChild(node_type);
                            parent.appendChild(node_sort);

                            timeScope.writeXml(node_time_scope, doc);
                            severity.writeXml(node_severity, doc);
                            maxLogCount.store(node_maxLogCount, doc);
                            powerSystem.writeXml(node_type, doc);
                            sortOrder.writeXml(node_sort, doc);
                        } catch (DOMException e) {
                        }
                    }

                    void readXml(Node parent) {
                        NodeList list = parent.getChildNodes();
                        for (int i = 0; i < list.getLength(); i++) {
                            Node node = list.item(i);
                            String nodeName = node.getNodeName();

                            if (nodeName.equals("time_scope")) {
                                timeScope.readXml(node);
                            } else if (nodeName.equals("severity")) {
                                severity.readXml(node);
                            } else if (nodeName.equals("maxLogCount")) {
                                maxLogCount.restore(node);
                            } else if (nodeName.equals("type")) {
                                powerSystem.readXml(node);
                            } else if (nodeName.equals("sort")) {
                                sortOrder.readXml(node);
                            }
                        }
                    }

                    /**
                     * Time range for the records we want to see.
                     */
                    public class TimeScope {

                        static final int PERIOD_KEY = 0;
                        static final int START_TIME_KEY = 1;
                        static final int END_TIME_KEY = 2;
                        static final int DAY_KEY = 3;
                        static final int DATE_KEY = 4;
                        IntValue period;
                        LongValue startTime;
                        LongValue endTime;
                        BoolValue sunday;
                        BoolValue monday;
                        BoolValue tuesday;
                        BoolValue wednesday;
                        BoolValue thursday;
                        BoolValue friday;
                        BoolValue saturday;
                        LongValue specificDate;
                        LongValue startDate;
                        LongValue endDate;

                        /**
                         * Defaults select every weekday, leave start and end time and start and
                         * end date at -1, and set the specific date to the construction time in
                         * epoch milliseconds, so that value changes from one run to the next until
                         * a document supplies it.
                         */
                        TimeScope() {
                            this.period = new IntValue();
                            this.startTime = new LongValue();
                            this.endTime = new LongValue();
                            this.sunday = new BoolValue();
                            this.monday = new BoolValue();
                            this.tuesday = new BoolValue();
                            this.wednesday = new BoolValue();
                            this.thursday = new BoolValue();
                            this.friday = new BoolValue();
                            this.saturday = new BoolValue();
                            this.specificDate = new LongValue();
                            this.startDate = new LongValue();
                            this.endDate = new LongValue();

                            // period starts at 0.
                            this.period.setValue(0);
                            //no start time
                            this.startTime.setValue(-1);
                            //no end time
                            this.endTime.setValue(-1);
                            //day in week
                            this.sunday.setValue(true);
                            this.monday.setValue(true);
                            this.tuesday.setValue(true);
                            this.wednesday.setValue(true);
                            this.thursday.setValue(true);
                            this.friday.setValue(true);
                            this.saturday.setValue(true);
                            //specific day
                            this.specificDate.setValue(System.currentTimeMillis());

                            //start date
                            this.startDate.setValue(-1);
                            //end date
                            this.endDate.setValue(-1);
                        }

                        public IntValue getPeriod() {
                            return period;
                        }

                        public LongValue getStartTime() {
                            return startTime;
                        }

                        public LongValue getEndTime() {
                            return endTime;
                        }

                        public BoolValue getSunday() {
                            return sunday;
                        }

                        public BoolValue getMonday() {
                            return monday;
                        }

                        public BoolValue getTuesday() {
                            return tuesday;
                        }

                        public BoolValue getWednesday() {
                            return wednesday;
                        }

                        public BoolValue getThursday() {
                            return thursday;
                        }

                        public BoolValue getFriday() {
                            return friday;
                        }

                        public BoolValue getSaturday() {
                            return saturday;
                        }

                        public LongValue getSpecificDate() {
                            return specificDate;
                        }

                        public LongValue getStartDate() {
                            return startDate;
                        }

                        public LongValue getEndDate() {
                            return endDate;
                        }

                        /**
                         * Thirteen values written as sibling elements in a fixed order; the names
                         * mix snake case (start_time, specific_date) and camel case (startDate,
                         * endDate), and readXml uses the same spellings.
                         */
                        void writeXml(Node parent, Document doc) {
                            try {
                                Element node_period = doc.createElement("period");
                                Element node_start_time = doc.createElement("start_time");
                                Element node_end_time = doc.createElement("end_time");
                                Element node_sunday = doc.createElement("sunday");
                                Element node_monday = doc.createElement("monday");
                                Element node_tuesday = doc.createElement("tuesday");
                                Element node_wednesday = doc.createElement("wednesday");
                                Element node_thursday = doc.createElement("thursday");
                                Element node_friday = doc.createElement("friday");
                                Element node_saturday = doc.createElement("saturday");
                                Element node_specific_date = doc.createElement("specific_date");
                                Element node_startDate = doc.createElement("startDate");
                                Element node_endDate = doc.createElement("endDate");

                                parent.appendChild(node_period);
                                parent.appendChild(node_start_time);
                                parent.appendChild(node_end_time);
                                parent.appendChild(node_sunday);
                                parent.appendChild(node_monday);
                                parent.appendChild(node_tuesday);
                                parent.appendChild(node_wednesday);
                                parent.appendChild(node_thursday);
                                parent.appendChild(node_friday);
                                parent.appendChild(node_saturday);
                                parent.appendChild(node_specific_date);
                                parent.appendChild(node_startDate);
                                parent.appendChild(node_endDate);

                                period.store(node_period, doc);
                                startTime.store(node_start_time, doc);
                                endTime.store(node_end_time, doc);
                                sunday.store(node_sunday, doc);
                                monday.store(node_monday, doc);
                                tuesday.store(node_tuesday, doc);
                                wednesday.store(node_wednesday, doc);
                                thursday.store(node_thursday, doc);
                                friday.store(node_friday, doc);
                                saturday.store(node_saturday, doc);
                                specificDate.store(node_specific_date, doc);
                                startDate.store(node_startDate, doc);
                                endDate.store(node_endDate, doc);

                            } catch (DOMException e) {
                            }
                        }

                        /**
                         * Each of the thirteen names maps to one holder. A weekday element missing
                         * from the document leaves that day as it was.
                         */
                        void readXml(Node parent) {
                            NodeList list = parent.getChildNodes();
                            for (int i = 0; i < list.getLength(); i++) {
                                Node node = list.item(i);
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
                    }

                    /**
                     * Filter the expected types of rows in the query result
                     */
                    public class SeverityFilter {

                        BoolValue severe;  // Show the SEVERE level log items
                        BoolValue warning;  // Show the WARNING level log items
                        BoolValue info;  // Show the INFO level log items
                        /**
                         * specificEventId and specificEventType start at -1, while the three
                         * severity flags start true.
                         */
                        IntValue specificEventId;
                        IntValue specificEventType;

                        SeverityFilter() {
                            this.severe = new BoolValue();
                            this.warning = new BoolValue();
                            this.info = new BoolValue();
                            this.specificEventId = new IntValue();
                            this.specificEventType = new IntValue();

                            this.severe.setValue(true);
                            this.warning.setValue(true);
                            this.info.setValue(true);
                            this.specificEventId.setValue(-1);
                            this.specificEventType.setValue(-1);
                        }

                        public BoolValue getSevere() {
                            return severe;
                        }

                        public BoolValue getWarning() {
                            return warning;
                        }

                        public BoolValue getInfo() {
                            return info;
                        }

                        public IntValue getSpecificEventId() {
                            return specificEventId;
                        }

                        public IntValue getSpecificEventType() {
                            return specificEventType;
                        }

                        /**
                         * Elements are specificEventId and specificEventType, spelled as the field
                         * names, next to severe, warning and info.
                         */
                        void writeXml(Node parent, Document doc) {
                            try {
                                Element node_severe = doc.createElement("severe");
                                Element node_warning = doc.createElement("warning");
                                Element node_info = doc.createElement("info");
                                Element node_eventId = doc.createElement("specificEventId");
                                Element node_eventType = doc.createElement("specificEventType");

                                parent.appendChild(node_severe);
                                parent.appendChild(node_warning);
                                parent.appendChild(node_info);
                                parent.appendChild(node_eventId);
                                parent.appendChild(node_eventType);

                                severe.store(node_severe, doc);
                                warning.store(node_warning, doc);
                                info.store(node_info, doc);
                                specificEventId.store(node_eventId, doc);
                                specificEventType.store(node_eventType, doc);
                            } catch (DOMException e) {
                            }
                        }

                        void readXml(Node parent) {
                            NodeList list = parent.getChildNodes();
                            for (int i = 0; i < list.getLength(); i++) {
                                Node node = list.item(i);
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
                    }

                    /**
                     * Two flags, power and system, both true by default, written under the
                     * criteria's type element.
                     */
                    public class PowerSystemFilter {

                        BoolValue power;  // power events
                        BoolValue system;  // system events

                        public PowerSystemFilter() {
                            this.power = new BoolValue();
                            this.system = new BoolValue();

                            this.power.setValue(true);
                            this.system.setValue(true);
                        }

                        public BoolValue getPower() {
                            return power;
                        }

                        public BoolValue getSystem() {
                            return system;
                        }

                        void writeXml(Node parent, Document doc) {
                            try {
                                Element node_power = doc.createElement("power");
                                Element node_system = doc.createElement("system");

                                parent.appendChild(node_power);
                                parent.appendChild(node_system);

                                power.store(node_power, doc);
                                system.store(node_system, doc);
                            } catch (DOMException e) {
                            }
                        }

                        void readXml(Node parent) {
                            NodeList list = parent.getChildNodes();
                            for (int i = 0; i < list.getLength(); i++) {
                                Node node = list.item(i);
                                String nodeName = node.getNodeName();

                                if (nodeName.equals("power")) {
                                    power.restore(node);
                                } else if (nodeName.equals("system")) {
                                    system.restore(node);
                                }
                            }
                        }
                    }

                    /**
                     * Keeps the sort column and direction of the log view in step with a
                     * LoggingSort: the listener copies each change reported by the sort into the
                     * two holders, and readXml pushes restored values back into the sort.
                     */
                    public class LogSortOrder {

                        LoggingSort sort;
                        IntValue columnIdx;
                        IntValue descending;

                        LogSortOrder() {
                            // LogSortOrder.this.descending names the field explicitly because the
                            // listener's parameter descending shadows it; columnIdx is not
                            // shadowed.
                            this.sort = new LoggingSort(new SortListener() {

                                public void setDescendingColumn(int column, int descending) {
                                    columnIdx.setValue(column);
                                    LogSortOrder.this.descending.setValue(descending);
                                }
                            });
                            this.columnIdx = new IntValue();
                            this.descending = new IntValue();

                            // Column 0 and descending -1 are the starting state.
                            columnIdx.setValue(0);
                            this.descending.setValue(-1);
                        }

                        public LoggingSort getSort() {
                            return sort;
                        }

                        /**
                         * The direction is written under decendingState, spelled as here; readXml
                         * looks up the same name, so both must change together.
                         */
                        void writeXml(Node parent, Document doc) {
                            try {
                                Element node_columnIdx = doc.createElement("columnIdx");
                                Element node_descendingState = doc.createElement("decendingState");

                                parent.appendChild(node_columnIdx);
                                parent.appendChild(node_descendingState);

                                columnIdx.store(node_columnIdx, doc);
                                descending.store(node_descendingState, doc);
                            } catch (DOMException e) {
                            }
                        }

                        void readXml(Node parent) {
                            NodeList list = parent.getChildNodes();
                            for (int i = 0; i < list.getLength(); i++) {
                                Node node = list.item(i);
                                String nodeName = node.getNodeName();

                                if (nodeName.equals("columnIdx")) {
                                    columnIdx.restore(node);
                                } else if (nodeName.equals("decendingState")) {
                                    descending.restore(node);
                                }
                            }

                            // Runs after the loop whether or not the elements were present, so the
                            // sort receives the current pair, defaults included: with no sort
                            // children it gets column 0 and -1.
                            sort.setDescendingColumn(columnIdx.value(), descending.value());
                        }
                    }
                }
            }

            /**
             * Conditions under which event log records expire.
             */
            public class LogExpiration {

                /**
                 * Same layout as RecordExpiration: type, number and time under the expired
                 * element, with the same defaults.
                 */
                final IntValue type;
                final IntValue number;
                /**
                 * in milliseconds
                 */
                final LongValue time;
                final static int MODE_0 = 0;
                final static int MODE_1 = 1;
                final static int MODE_2 = 2;

                LogExpiration() {
                    type = new IntValue();
                    number = new IntValue();
                    time = new LongValue();
                    type.setValue(MODE_1);
                    number.setValue(1000);
                    // Computed in int: 7 * 24 * 60 * 60 * 1000 = 604,800,000, within the int
                    // range, then widened to long by setValue.
                    time.setValue(7 * 24 * 60 * 60 * 1000); //one week
                }

                public IntValue getType() {
                    return type;
                }

                public IntValue getNumber() {
                    return number;
                }

                public LongValue getTime() {
                    return time;
                }

                void writeXml(Node parent, Document doc) {
                    try {
                        Element node_type = doc.createElement("type");
                        Element node_number = doc.createElement("number");
                        Element node_time = doc.createElement("time");

                        parent.appendChild(node_type);
                        parent.appendChild(node_number);
                        parent.appendChild(node_time);

                        type.store(node_type, doc);
                        number.store(node_number, doc);
                        time.store(node_time, doc);
                    } catch (DOMException e) {
                    }
                }

                void readXml(Node parent) {
                    NodeList list = parent.getChildNodes();
                    for (int i = 0; i < list.getLength(); i++) {
                        Node node = list.item(i);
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
        }
    }
}
