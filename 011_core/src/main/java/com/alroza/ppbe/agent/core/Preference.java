/*
 * Holds the agent's settings as a tree of value objects and copies them to and from an XML
 * preference file through the anonymous persister. save, saveTo, load and loadFrom each give that
 * persister to a PersistHelper bound to a path and the root name preference. The persister's store
 * creates one element per section and calls that section's save; restore walks the root's children
 * by name and calls the matching load. Every nested section follows one pattern: save creates,
 * appends and fills child elements, and load restores only the elements present, so missing ones
 * keep their current values. The version value is shared state that several sections read to
 * choose between the plain and the flagged store and restore forms. The equipment, outlet, client
 * and protected device lists also read from and write to agent services reached through
 * AgentContext and the Spring bean lookup.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.database.model.filedb.DbClient;
import com.alroza.ppbe.agent.database.model.filedb.DbEquipment;
import com.alroza.ppbe.agent.database.model.filedb.DbProtectedDevice;
import com.alroza.ppbe.agent.database.service.DbProtectedDeviceService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.logging.LoggingSort;
import com.alroza.ppbe.core.logging.RecordingSort;
import com.alroza.ppbe.core.xml.action.setting.email.SecureType;
import com.alroza.utility.Logger;
import com.alroza.utility.Persist;
import com.alroza.utility.PersistHelper;
import com.alroza.utility.TimerTask;
import com.alroza.utility.awarer.AwareNotice;
import com.alroza.utility.awarer.BoolValue;
import com.alroza.utility.awarer.IntValue;
import com.alroza.utility.awarer.LongValue;
import com.alroza.utility.awarer.Notice;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.UUID;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The section classes below are non-static inner classes, so each one reads this instance's
 * version and temporary fields and can only be created through a Preference instance.
 */
public class Preference {

    /**
     * temporary chooses between the two relative paths that save and load use; the constructor
     * builds every section once, and these objects are never replaced afterwards.
     */
    public Preference(boolean temporary, Information2 information) {
        this.version = new StringValue();
        this.action = new ActionSettings();
        this.ups = new UpsSettings();
        this.general = new GeneralSettings();
        this.temperature = new TemperatureSettings();
        this.polling = new PollingSettings();
        this.dataSource = new DataSource();
        this.connectLocation = new StringValue();
        this.energywise = new EnergyWise();

        // A new instance counts as version 2.0, so until a load replaces the version its sections
        // use the flagged form for credential fields. restore resets the version to 1.0 before it
        // reads the file, so after a load only the file decides it.
        this.version.setValue(VERSION_2_0);
        this.connectLocation.setValue("");
        this.temporary = temporary;
        if (temporary)
            path = "etc/temp/preference.xml"; //$NON-NLS-1$
        else
            path = "etc/agent/preference.xml"; //$NON-NLS-1$
        this.information = information;
    }

    /**
     * Post-increment on a static counter shared by every Preference instance: the first call
     * returns 0, the next 1, and so on for as long as the class is loaded. ReceiverList.load uses
     * it to give each receiver a provisional id before that receiver's own id element is read.
     */
    public static int nextIndex() {
        return indexCounter++;
    }

    /**
     * These getters return the live section objects, so callers change settings in place and the
     * next save writes those changes.
     */
    public UpsSettings getUps() {
        return ups;
    }

    public GeneralSettings getGeneral() {
        return general;
    }

    public ActionSettings getAction() {
        return action;
    }

    public TemperatureSettings getTemperature() {
        return temperature;
    }

    public PollingSettings getPolling() {
        return polling;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public StringValue getConnectLocation() {
        return connectLocation;
    }

    public EnergyWise getEnergywise() {
        return energywise;
    }

    /**
     * Writes to the path fixed in the constructor; the persister builds the tree under the
     * preference root, and no exception is caught at this level.
     */
    public void save() {
        PersistHelper helper = new PersistHelper(path, "preference"); //$NON-NLS-1$
        helper.store(persister);
    }

    /**
     * Gives the same output as save but at a caller-given path; the temporary flag still applies,
     * so a temporary instance leaves out uid, equipment, client and protected device data wherever
     * it writes.
     */
    public void saveTo(String filePath) {
        PersistHelper helper = new PersistHelper(filePath, "preference"); //$NON-NLS-1$
        helper.store(persister);
    }

    /**
     * Returns the restore result of PersistHelper unchanged. Before the sections are read, the
     * persister resets version and connectLocation.
     */
    public int load() {
        PersistHelper helper = new PersistHelper(path, "preference"); //$NON-NLS-1$
        return helper.restore(persister);
    }

    /**
     * Reads from a caller-given path into this same instance, so values missing from that file
     * keep what was in memory, including anything loaded before.
     */
    public int loadFrom(String filePath) {
        PersistHelper helper = new PersistHelper(filePath, "preference"); //$NON-NLS-1$
        return helper.restore(persister);
    }

    /**
     * Version text that the sections compare with 1.0: the text 1.0 selects the plain store and
     * restore form, and any other text selects the flagged one.
     */
    final StringValue version;
    /**
     * Final section objects: load fills them in place rather than replacing them, so references
     * taken before a load see the loaded values.
     */
    final UpsSettings ups;
    final GeneralSettings general;
    final ActionSettings action;
    final TemperatureSettings temperature;
    final PollingSettings polling;
    final DataSource dataSource;
    final StringValue connectLocation;
    final EnergyWise energywise;
    private final Information2 information;

    /**
     * Backing counter for nextIndex; it is static, so all Preference instances draw from one
     * sequence.
     */
    private static int indexCounter = 0;
    public static int LEVEL_ONE = 1;
    public static int LEVEL_TWO = 2;
    public static int LEVEL_THREE = 3;
    public static int LEVEL_FOUR = 4;

    public static int ACCESS_LEVEL_0 = 0;
    public static int ACCESS_LEVEL_1 = 1;
    public static int ACCESS_LEVEL_2 = 2;
    public static int ACCESS_LEVEL_3 = 3;
    public static int ACCESS_LEVEL_4 = 4;
    public static int ACCESS_LEVEL_5 = 5;

    /**
     * Text forms used as the options of the string choice settings in GeneralSettings; those
     * choices hold strings, not booleans.
     */
    public static String BOOL_TRUE = "true";
    public static String BOOL_FALSE = "false";

    public static String FLAG_TRUE = "true";
    public static String FLAG_FALSE = "false";

    /**
     * Instance fields, not static ones, so the inner classes read them through the enclosing
     * instance. Any version text other than 1.0, whether 2.0 or an unknown string, selects the
     * flagged form.
     */
    private final String VERSION_1_0 = "1.0"; //$NON-NLS-1$
    private final String VERSION_2_0 = "2.0"; //$NON-NLS-1$
    /**
     * Marks a value with no setting; UpsSettings seeds replacedDate with it.
     */
    public final static int UNSET = -1;

    static int counterY = 0;
    static int counterZ = 0;
    /**
     * Static, so it is shared across instances: nextEquipmentId increments it and
     * EquipmentList.load raises it to the largest id read. A temporary and a permanent Preference
     * therefore hand out equipment ids from one sequence.
     */
    static int equipmentIdCounter = 0;
    /**
     * Fixed at construction: etc/temp/preference.xml for a temporary instance and
     * etc/agent/preference.xml otherwise.
     */
    private final String path;
    /**
     * When true, GeneralSettings.save leaves the uid, protected device, equipment and client
     * elements out of the output.
     */
    private final boolean temporary;

    /**
     * The one Persist implementation given to every PersistHelper; it owns the top-level element
     * names, which store and restore must both use for a file to read back.
     */
    Persist persister = new Persist() {
        // All nine section elements are created and appended before any section writes into them,
        // so the appendChild order fixes the file order, with version first.
        public void store(Node parent, Document doc) {
            try {
                Element versionNode = doc.createElement("version"); //$NON-NLS-1$
                Element deviceNode = doc.createElement("device"); //$NON-NLS-1$
                Element systemNode = doc.createElement("system"); //$NON-NLS-1$
                Element actionNode = doc.createElement("action"); //$NON-NLS-1$
                Element eventNode = doc.createElement("event"); //$NON-NLS-1$
                Element recordNode = doc.createElement("record"); //$NON-NLS-1$
                Element dataSourceNode = doc.createElement("data_source"); //$NON-NLS-1$
                Element connectLocationNode = doc.createElement("connectLocation"); //$NON-NLS-1$
                Element energywiseNode = doc.createElement("energywise"); //$NON-NLS-1$
                parent.appendChild(versionNode);
                parent.appendChild(deviceNode);
                parent.appendChild(systemNode);
                parent.appendChild(actionNode);
                parent.appendChild(eventNode);
                parent.appendChild(recordNode);
                parent.appendChild(dataSourceNode);
                parent.appendChild(connectLocationNode);
                parent.appendChild(energywiseNode);
                // version is stored before any section because sections call version.value() while
                // they save; what they see is the in-memory value at save time, not the value in
                // any file.
                version.store(versionNode, doc);
                ups.save(deviceNode, doc);
                general.save(systemNode, doc);
                action.save(actionNode, doc);
                temperature.save(eventNode, doc);
                polling.save(recordNode, doc);
                dataSource.save(dataSourceNode, doc);
                connectLocation.store(connectLocationNode, doc);
                energywise.save(energywiseNode, doc);
            } catch (DOMException e) {
                // Only DOM errors from the calls in this method reach here. Each section catches
                // its own DOMException and drops the rest of its output, so a partly written
                // section does not stop the sections after it.
                Logger.println(4, e.getMessage() + " at class:Preference");
            }
        }

        public void restore(Node parent) {
            // Reads only the direct children of the root; whitespace text nodes are named #text
            // and match no branch. Sections load in file order, so a section placed before the
            // version element reads with 1.0 and takes the plain form even if the file later says
            // 2.0.
            NodeList list = parent.getChildNodes();
            // Both values are reset before the loop, so nothing from the constructor or an
            // earlier load survives when the file has no such element. While the loop runs, a file
            // without a version element keeps version 1.0, and the sections read it in the legacy
            // form.
            version.setValue(VERSION_1_0);
            connectLocation.setValue("");
            for (int i = 0; i < list.getLength(); i++) {
                Node node = list.item(i);
                String name = node.getNodeName();
                if (name.equals("device")) { //$NON-NLS-1$
                    // Each section's load overwrites only the fields whose elements are present. A
                    // second load into the same instance therefore keeps values from the first
                    // load that the second file lacks; only version and connectLocation are reset.
                    ups.load(node);
                } else if (name.equals("system")) { //$NON-NLS-1$
                    general.load(node);
                } else if (name.equals("action")) { //$NON-NLS-1$
                    action.load(node);
                } else if (name.equals("event")) { //$NON-NLS-1$
                    temperature.load(node);
                } else if (name.equals("record")) { //$NON-NLS-1$
                    polling.load(node);
                } else if (name.equals("data_source")) { //$NON-NLS-1$
                    dataSource.load(node);
                } else if (name.equals("version")) { //$NON-NLS-1$
                    version.restore(node);
                } else if (name.equals("connectLocation")) { //$NON-NLS-1$
                    connectLocation.restore(node);
                } else if (name.equals("energywise")) { //$NON-NLS-1$
                    energywise.load(node);
                }
            }
            // an empty version element is treated as version 1.0
            if (version.value().equals("")) {
                version.setValue(VERSION_1_0);
            }
        }
    };

    /**
     * One entry of the EnergyWise children: an index, a name, comma-separated roles and keywords,
     * an importance and a type label. Its getters return the value objects themselves, so callers
     * change an entry by setting values through them.
     */
    public class EnergyWiseChild {
        IntValue index = new IntValue();
        StringValue name = new StringValue();
        StringValue roles = new StringValue();
        StringValue keywords = new StringValue();
        IntValue importance = new IntValue();
        StringValue type = new StringValue();

        public IntValue getIndex() {
            return index;
        }

        public StringValue getName() {
            return name;
        }

        public StringValue getRoles() {
            return roles;
        }

        public StringValue getKeywords() {
            return keywords;
        }

        public IntValue getImportance() {
            return importance;
        }

        public StringValue getType() {
            return type;
        }

        /**
         * Elements are appended in the order index, roles, name, keywords, importance, type, which
         * is not the order they are created in. load matches them by name, so their order in the
         * file has no effect on reading. A DOMException is swallowed and leaves the entry partly
         * written.
         */
        void save(Node parent, Document doc) {
            try {
                Element indexNode = doc.createElement("index"); //$NON-NLS-1$
                Element nameNode = doc.createElement("name"); //$NON-NLS-1$
                Element rolesNode = doc.createElement("roles"); //$NON-NLS-1$
                Element keywordsNode = doc.createElement("keywords"); //$NON-NLS-1$
                Element importanceNode = doc.createElement("importance"); //$NON-NLS-1$
                Element typeNode = doc.createElement("type"); //$NON-NLS-1$
                parent.appendChild(indexNode);
                parent.appendChild(rolesNode);
                parent.appendChild(nameNode);
                parent.appendChild(keywordsNode);
                parent.appendChild(importanceNode);
                parent.appendChild(typeNode);
                index.store(indexNode, doc);
                name.store(nameNode, doc);
                roles.store(rolesNode, doc);
                keywords.store(keywordsNode, doc);
                importance.store(importanceNode, doc);
                type.store(typeNode, doc);
            } catch (DOMException e) {
            }
        }

        /**
         * A missing element keeps whatever the fresh value object holds; the entry does not check
         * that its index or name is unique in the list.
         */
        void load(Node parent) {
            NodeList list = parent.getChildNodes();
            for (int i = 0; i < list.getLength(); i++) {
                Node node = list.item(i);
                String nodeName = node.getNodeName();
                if (nodeName.equals("index")) { //$NON-NLS-1$
                    index.restore(node);
                } else if (nodeName.equals("name")) { //$NON-NLS-1$
                    name.restore(node);
                } else if (nodeName.equals("roles")) { //$NON-NLS-1$
                    roles.restore(node);
                } else if (nodeName.equals("keywords")) { //$NON-NLS-1$
                    keywords.restore(node);
                } else if (nodeName.equals("importance")) { //$NON-NLS-1$
                    importance.restore(node);
                } else if (nodeName.equals("type")) { //$NON-NLS-1$
                    type.restore(node);
                }
            }
        }
    }

    /**
     * Holds the EnergyWise child entries and the fixed texts used to build the default set.
     */
    public class EnergyWiseChildren {
        /**
         * Fixed texts for the default entries; every default entry gets importance 1.
         */
        private final String BASE_NAME = "UPS_Base";
        private final String BASE_ROLES = "base, role";
        private final String BASE_KEYWORDS = "endpoint, child, base";
        private final int BASE_IMPORTANCE = 1;
        private final String PARENT_NAME = "Parent";
        private final String UPS_NAME = "UPS";
        private final String UPS_ROLES = "ups, role";
        private final String UPS_KEYWORDS = "endpoint, child, ups";
        private final int UPS_IMPORTANCE = 1;
        private final String CL_BANK_NAME = "CLBank";
        private final String CL_BANK_ROLES = "cl, role, bank";
        private final String CL_BANK_KEYWORDS = "endpoint, child, cl, bank";
        private final int CL_BANK_IMPORTANCE = 1;
        private final String NCL_BANK_NAME = "NCLBank";
        private final String NCL_BANK_ROLES = "ncl, role, bank";
        private final String NCL_BANK_KEYWORDS = "endpoint, child, ncl, bank";
        private final int NCL_BANK_IMPORTANCE = 1;
        /**
         * List order is the order written to the file. Index values come from the caller or from
         * ensureDefaults and are never checked for uniqueness.
         */
        ArrayList<EnergyWiseChild> children = new ArrayList<>();

        public ArrayList<EnergyWiseChild> getChildren() {
            return children;
        }

        /**
         * Appends without checking for a duplicate index or name, so two calls with index 3 leave
         * two entries with index 3.
         */
        public void addChild(int index, String name, String roles, String keywords, int importance, String type) {
            EnergyWiseChild child = new EnergyWiseChild();
            child.getIndex().setValue(index);
            child.getName().setValue(name);
            child.getRoles().setValue(roles);
            child.getKeywords().setValue(keywords);
            child.getImportance().setValue(importance);
            child.getType().setValue(type);
            children.add(child);
        }

        /**
         * After clear, the next save runs ensureDefaults and so writes the default set again
         * instead of an empty list.
         */
        public void clear() {
            children.clear();
        }

        // fills in the base, UPS, CL bank and one entry per NCL bank when the list is empty
        public void ensureDefaults() {
            // The outlet count comes from the agent queue before the emptiness check, so even a
            // non-empty list needs AgentContext and its outlet cache to be ready whenever save
            // runs.
            int outletCount = AgentContext.getInstance().getQueue().getOutletCache().getOutletArray().length;
            // Defaults are added only to an empty list; a list that holds any entry, loaded or
            // added, is left unchanged.
            if (children.size() <= 0) {
                addChild(0, BASE_NAME, BASE_ROLES, BASE_KEYWORDS, BASE_IMPORTANCE, "Base");
                addChild(1, UPS_NAME, UPS_ROLES, UPS_KEYWORDS, UPS_IMPORTANCE, "UPS");
                addChild(2, CL_BANK_NAME, CL_BANK_ROLES, CL_BANK_KEYWORDS, CL_BANK_IMPORTANCE, "CLBank");
                // Each outlet whose isOn is false counts as one NCL bank. Example: four outlets
                // with two of them off give nclCount 2.
                int nclCount = 0;
                for (int i = 0; i < outletCount; i++) {
                    DeviceConfigSync.OutletEntry outlet = AgentContext.getInstance().getQueue().getOutletCache().getOutlet(i);
                    if (!outlet.isOn()) {
                        nclCount++;
                    }
                }
                Logger.println(4, "outletNumber: " + outletCount + "nclNumber: " + nclCount);
                // Indexes continue after the three fixed entries. With nclCount 2 the entries are
                // NCLBank1 at index 3 and NCLBank2 at index 4. A single NCL bank keeps the plain
                // name NCLBank at index 3, and nclCount 0 adds nothing beyond indexes 0 to 2.
                for (int i = 1; i <= nclCount; i++) {
                    int index = 2 + i;
                    String name = NCL_BANK_NAME;
                    if (nclCount > 1) {
                        name = name + i;
                    }
                    addChild(index, name, NCL_BANK_ROLES, NCL_BANK_KEYWORDS, NCL_BANK_IMPORTANCE, "NCLBank");
                }
            }
        }

        void save(Node parent, Document doc) {
            try {
                // Saving fills in the defaults first, so this section is never empty in the file,
                // and the defaults stay in memory afterwards.
                ensureDefaults();
                for (EnergyWiseChild child : children) {
                    Element childNode = doc.createElement("child"); //$NON-NLS-1$
                    parent.appendChild(childNode);
                    child.save(childNode, doc);
                }
            } catch (DOMException e) {
            }
        }

        /**
         * Entries are appended to the current list, which this method does not clear. A fresh
         * instance starts empty, so one load into it yields exactly the file's entries.
         */
        void load(Node parent) {
            NodeList list = parent.getChildNodes();
            for (int i = 0; i < list.getLength(); i++) {
                Node node = list.item(i);
                String name = node.getNodeName();
                if (name.equals("child")) { //$NON-NLS-1$
                    // The entry is added to the list before it is filled, so if its load throws,
                    // the entry stays in the list with only the fields restored so far.
                    EnergyWiseChild child = new EnergyWiseChild();
                    children.add(child);
                    child.load(node);
                }
            }
        }
    }

    /**
     * EnergyWise settings with constructor defaults. restoreEnergywiseEnable is neither saved nor
     * loaded; it only controls whether load takes energywiseEnable from the file.
     */
    public class EnergyWise {
        /**
         * Default texts and numbers that the constructor copies into the value objects; a loaded
         * file replaces them field by field.
         */
        final int DEFAULT_PORT = 43440;
        final int DEFAULT_CONNECTION_PORT = 0;
        final String DEFAULT_DOMAIN = "cyber";
        final String DEFAULT_SECRET = "cyber";
        IntValue port = new IntValue();
        IntValue connectionPort = new IntValue();
        StringValue domain = new StringValue();
        StringValue secret = new StringValue();
        BoolValue sharedSecretEnable = new BoolValue();
        BoolValue offstateEnable;
        BoolValue startService = new BoolValue();
        BoolValue energywiseEnable;
        IntValue seqId;
        StringValue modelName;
        BoolValue everConnected;
        EnergyWiseChildren children;
        StringValue sdkVersion;
        BoolValue restoreEnergywiseEnable;

        /**
         * Defaults: port 43440, connection port 0, shared secret enabled, service not started,
         * off-state and EnergyWise both disabled, sequence id 0, empty model name, never
         * connected, SDK version text 1.2.0, and restoreEnergywiseEnable true.
         */
        public EnergyWise() {
            offstateEnable = new BoolValue();
            energywiseEnable = new BoolValue();
            seqId = new IntValue();
            modelName = new StringValue();
            everConnected = new BoolValue();
            children = new EnergyWiseChildren();
            sdkVersion = new StringValue();
            restoreEnergywiseEnable = new BoolValue();
            port.setValue(DEFAULT_PORT);
            connectionPort.setValue(DEFAULT_CONNECTION_PORT);
            domain.setValue(DEFAULT_DOMAIN);
            secret.setValue(DEFAULT_SECRET);
            modelName.setValue("");
            startService.setValue(false);
            sharedSecretEnable.setValue(true);
            offstateEnable.setValue(false);
            energywiseEnable.setValue(false);
            seqId.setValue(0);
            everConnected.setValue(false);
            sdkVersion.setValue("1.2.0");
            restoreEnergywiseEnable.setValue(true);
        }

        public IntValue getPort() {
            return port;
        }

        public IntValue getConnectionPort() {
            return connectionPort;
        }

        public StringValue getDomain() {
            return domain;
        }

        public StringValue getSecret() {
            return secret;
        }

        public BoolValue getSharedSecretEnable() {
            return sharedSecretEnable;
        }

        public BoolValue getOffstateEnable() {
            return offstateEnable;
        }

        public BoolValue getEnergywiseEnable() {
            return energywiseEnable;
        }

        public BoolValue getStartService() {
            return startService;
        }

        public IntValue getSeqId() {
            return seqId;
        }

        public StringValue getModelName() {
            return modelName;
        }

        public BoolValue getEverConnected() {
            return everConnected;
        }

        public EnergyWiseChildren getChildren() {
            return children;
        }

        public StringValue getSdkVersion() {
            return sdkVersion;
        }

        public BoolValue getRestoreEnergywiseEnable() {
            return restoreEnergywiseEnable;
        }

        /**
         * Writes thirteen elements, one for each persisted value plus the children list;
         * restoreEnergywiseEnable is not among them.
         */
        void save(Node parent, Document doc) {
            try {
                Element portNode = doc.createElement("port"); //$NON-NLS-1$
                Element connectionPortNode = doc.createElement("connectionPort"); //$NON-NLS-1$
                Element domainNode = doc.createElement("domain"); //$NON-NLS-1$
                Element secretNode = doc.createElement("secret"); //$NON-NLS-1$
                // The element name sharedSecreteEnable is the one load matches. Changing it on
                // only one side stops the flag from reading back.
                Element sharedSecretEnableNode = doc.createElement("sharedSecreteEnable"); //$NON-NLS-1$
                Element offstateEnableNode = doc.createElement("offstateEnable"); //$NON-NLS-1$
                Element energywiseEnableNode = doc.createElement("energywiseEnable"); //$NON-NLS-1$
                Element seqIdNode = doc.createElement("seqId"); //$NON-NLS-1$
                Element modelNameNode = doc.createElement("modelName"); //$NON-NLS-1$
                Element everConnectedNode = doc.createElement("everConnected"); //$NON-NLS-1$
                Element startServiceNode = doc.createElement("startService"); //$NON-NLS-1$
                Element childrenNode = doc.createElement("children"); //$NON-NLS-1$
                Element sdkVersionNode = doc.createElement("sdkVersion"); //$NON-NLS-1$
                parent.appendChild(portNode);
                parent.appendChild(connectionPortNode);
                parent.appendChild(domainNode);
                parent.appendChild(secretNode);
                parent.appendChild(sharedSecretEnableNode);
                parent.appendChild(offstateEnableNode);
                parent.appendChild(energywiseEnableNode);
                parent.appendChild(seqIdNode);
                // everConnected is appended before modelName here, although it is created after
                // it; load matches by name, so this order does not affect reading.
                parent.appendChild(everConnectedNode);
                parent.appendChild(modelNameNode);
                parent.appendChild(startServiceNode);
                parent.appendChild(childrenNode);
                parent.appendChild(sdkVersionNode);
                port.store(portNode, doc);
                connectionPort.store(connectionPortNode, doc);
                domain.store(domainNode, doc);
                // In this section only the secret uses the flagged form, and it does so whatever
                // the version; load pairs it with the flagged restore.
                secret.store(secretNode, doc, true);
                sharedSecretEnable.store(sharedSecretEnableNode, doc);
                offstateEnable.store(offstateEnableNode, doc);
                energywiseEnable.store(energywiseEnableNode, doc);
                seqId.store(seqIdNode, doc);
                everConnected.store(everConnectedNode, doc);
                modelName.store(modelNameNode, doc);
                startService.store(startServiceNode, doc);
                // Saving the children runs ensureDefaults, which needs the outlet cache from
                // AgentContext.
                children.save(childrenNode, doc);
                sdkVersion.store(sdkVersionNode, doc);
            } catch (DOMException e) {
            }
        }

        /**
         * Each branch restores one value only when its element is present; the loop does not stop
         * after the first match of a name, so a repeated element overwrites the earlier one.
         */
        void load(Node parent) {
            NodeList list = parent.getChildNodes();
            for (int i = 0; i < list.getLength(); i++) {
                Node node = list.item(i);
                String name = node.getNodeName();
                if (name.equals("port")) { //$NON-NLS-1$
                    port.restore(node);
                } else if (name.equals("connectionPort")) { //$NON-NLS-1$
                    connectionPort.restore(node);
                } else if (name.equals("domain")) { //$NON-NLS-1$
                    domain.restore(node);
                } else if (name.equals("secret")) { //$NON-NLS-1$
                    secret.restore(node, true);
                } else if (name.equals("sharedSecreteEnable")) { //$NON-NLS-1$
                    sharedSecretEnable.restore(node);
                } else if (name.equals("offstateEnable")) { //$NON-NLS-1$
                    offstateEnable.restore(node);
                } else if (name.equals("energywiseEnable") && restoreEnergywiseEnable.value()) { //$NON-NLS-1$
                    energywiseEnable.restore(node);
                } else if (name.equals("seqId")) { //$NON-NLS-1$
                    seqId.restore(node);
                } else if (name.equals("modelName")) { //$NON-NLS-1$
                    modelName.restore(node);
                } else if (name.equals("everConnected")) { //$NON-NLS-1$
                    everConnected.restore(node);
                } else if (name.equals("startService")) { //$NON-NLS-1$
                    startService.restore(node);
                } else if (name.equals("children")) { //$NON-NLS-1$
                    // Children read here are appended to the list, because EnergyWiseChildren.load
                    // does not clear it.
                    children.load(node);
                } else if (name.equals("sdkVersion")) { //$NON-NLS-1$
                    sdkVersion.restore(node);
                }
            }
        }
    }

    /**
     * System-wide settings plus four list objects. The equipment list keeps its own entries, while
     * the client, protected device and outlet lists move data between the file and agent services.
     */
    public class GeneralSettings {
        public static final int ZERO = 0;
        /**
         * Identity text for this agent. It gets a random value at construction, a loaded uid
         * element replaces it, and a temporary instance never writes it.
         */
        final StringValue uid = new StringValue();
        final StringValue location = new StringValue();
        final StringValue contact = new StringValue();
        final EquipmentList equipments = new EquipmentList();
        final ClientList clients = new ClientList();
        final ProtectedDeviceList protectedDevices = new ProtectedDeviceList();
        final OutletList outlets = new OutletList();
        final StringValue username = new StringValue();
        final StringValue password = new StringValue();
        final BoolValue broadcastByServer = new BoolValue();
        final BoolValue emailByServer = new BoolValue();
        final StringValue encryptionKey = new StringValue();
        final StringValue name = new StringValue();
        final IntValue powerByOutletId = new IntValue();
        final IntValue powerByDeviceId = new IntValue();
        final BoolValue assignedClOutlet = new BoolValue();
        /**
         * Counts loads: every load that finds a boot_count element adds one to the stored value.
         */
        final IntValue bootCount = new IntValue();
        final IntValue loadListChangeCount = new IntValue();
        /**
         * Starts at -1; the constructor gives no other meaning to the value.
         */
        final IntValue sessionAliveTime = new IntValue();
        final BoolValue workingDaySun = new BoolValue();
        final BoolValue workingDayMon = new BoolValue();
        final BoolValue workingDayTue = new BoolValue();
        final BoolValue workingDayWed = new BoolValue();
        final BoolValue workingDayThu = new BoolValue();
        final BoolValue workingDayFri = new BoolValue();
        final BoolValue workingDaySat = new BoolValue();
        final IntValue dutyOnTime = new IntValue();
        final IntValue dutyOffTime = new IntValue();
        final BoolValue needResetLoad = new BoolValue();
        final com.alroza.ppbe.core.config.value.IntChoiceValue configAccessLevel;
        final com.alroza.ppbe.core.config.value.StringChoiceValue inhibitBypassPowerFailure;
        final com.alroza.ppbe.core.config.value.StringChoiceValue virtualApplianceSetting;
        /**
         * Optional fixed host address. save writes it only when it is non-empty, and load also
         * passes it to LocalNetworkInfo.
         */
        final StringValue specificHostIp;
        final BoolValue quickConfigurationDone = new BoolValue();
        final BoolValue customScan = new BoolValue();
        final StringValue startIp = new StringValue();
        final StringValue endIp;

        /**
         * startIp is initialised where it is declared, while endIp is only created here, so endIp
         * is assigned before its first use inside this constructor.
         */
        GeneralSettings() {
            this.startIp.setValue("");
            this.endIp = new StringValue();
            this.endIp.setValue("");
            // Access levels 0 to 5 are added as options; this constructor sets no initial value
            // for the choice.
            this.configAccessLevel = new com.alroza.ppbe.core.config.value.IntChoiceValue();
            this.configAccessLevel.addOption(ACCESS_LEVEL_0);
            this.configAccessLevel.addOption(ACCESS_LEVEL_1);
            this.configAccessLevel.addOption(ACCESS_LEVEL_2);
            this.configAccessLevel.addOption(ACCESS_LEVEL_3);
            this.configAccessLevel.addOption(ACCESS_LEVEL_4);
            this.configAccessLevel.addOption(ACCESS_LEVEL_5);

            this.inhibitBypassPowerFailure = new com.alroza.ppbe.core.config.value.StringChoiceValue();
            this.inhibitBypassPowerFailure.addOption(BOOL_TRUE);
            this.inhibitBypassPowerFailure.addOption(BOOL_FALSE);
            // Inhibit bypass on power failure defaults to the text true; virtualApplianceSetting
            // below defaults to the text false.
            this.inhibitBypassPowerFailure.setValue(BOOL_TRUE);

            this.virtualApplianceSetting = new com.alroza.ppbe.core.config.value.StringChoiceValue();
            this.virtualApplianceSetting.addOption(FLAG_TRUE);
            this.virtualApplianceSetting.addOption(FLAG_FALSE);
            this.virtualApplianceSetting.setValue(FLAG_FALSE);

            // Every instance makes a new random uid, so two unsaved instances have different uids
            // until one of them loads a file.
            this.uid.setValue(UUID.randomUUID().toString());
            // Duty times default to 9 and 17 with Monday to Friday marked as working days;
            // Saturday and Sunday keep whatever a fresh BoolValue holds.
            this.dutyOnTime.setValue(9);
            this.dutyOffTime.setValue(17);
            this.workingDayMon.setValue(true);
            this.workingDayTue.setValue(true);
            this.workingDayWed.setValue(true);
            this.workingDayThu.setValue(true);
            this.workingDayFri.setValue(true);
            this.specificHostIp = new StringValue();
            this.specificHostIp.setValue("");
            this.location.setValue("");
            this.contact.setValue("");
            this.username.setValue("admin");
            this.password.setValue("admin");
            // powerByOutletId starts at 1 and powerByDeviceId at 0; the CL outlet is not assigned,
            // and broadcast and email by server are off.
            this.powerByOutletId.setValue(1);
            this.powerByDeviceId.setValue(0);
            this.assignedClOutlet.setValue(false);
            this.broadcastByServer.setValue(false);
            this.emailByServer.setValue(false);
            this.encryptionKey.setValue("powermaster.encryption.key"); //$NON-NLS-1$
            // The host name lookup can fail on a machine whose local name does not resolve. The
            // name then becomes empty, the stack trace is printed, and construction goes on.
            try {
                name.setValue(InetAddress.getLocalHost().getHostName());
            } catch (UnknownHostException e) {
                name.setValue(""); //$NON-NLS-1$
                e.printStackTrace();
            }
            // sessionAliveTime starts at -1, bootCount at 0, and needResetLoad at true.
            this.sessionAliveTime.setValue(-1);
            this.bootCount.setValue(0);
            this.needResetLoad.setValue(true);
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

        public EquipmentList getEquipments() {
            return equipments;
        }

        public IntValue getPowerByOutletId() {
            return powerByOutletId;
        }

        public IntValue getPowerByDeviceId() {
            return powerByDeviceId;
        }

        public BoolValue getAssignedClOutlet() {
            return assignedClOutlet;
        }

        public IntValue getBootCount() {
            return bootCount;
        }

        public IntValue getLoadListChangeCount() {
            return loadListChangeCount;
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

        public BoolValue getNeedResetLoad() {
            return needResetLoad;
        }

        /**
         * The choice getters return the live choice objects, just as the value getters do.
         */
        public com.alroza.ppbe.core.config.value.IntChoiceValue getConfigAccessLevel() { return configAccessLevel; }

        public com.alroza.ppbe.core.config.value.StringChoiceValue getInhibitBypassPowerFailure() { return inhibitBypassPowerFailure; }

        public com.alroza.ppbe.core.config.value.StringChoiceValue getVirtualApplianceSetting() { return virtualApplianceSetting; }

        public BoolValue getQuickConfigurationDone() { return quickConfigurationDone; }

        public BoolValue getCustomScan() { return customScan; }

        public StringValue getStartIp() {
            return startIp;
        }

        public StringValue getEndIp() {
            return endIp;
        }

        /**
         * Creates about forty elements, attaches them in a fixed order, and then fills them;
         * elements left out of the parent are still filled but never reach the file.
         */
        void save(Node parent, Document doc) {
            try {
                Element uidNode = doc.createElement("uid"); //$NON-NLS-1$
                Element locationNode = doc.createElement("location"); //$NON-NLS-1$
                Element contactNode = doc.createElement("contact"); //$NON-NLS-1$
                Element equipmentsNode = doc.createElement("equipments"); //$NON-NLS-1$
                Element clientsNode = doc.createElement("clients"); //$NON-NLS-1$
                Element protectedDevicesNode = doc.createElement("protectedDevices"); //$NON-NLS-1$
                Element outletsNode = doc.createElement("outlets"); //$NON-NLS-1$
                Element usernameNode = doc.createElement("username");
                Element passwordNode = doc.createElement("password");
                Element broadcastByServerNode = doc.createElement("broadcast_by_server"); //$NON-NLS-1$
                Element emailByServerNode = doc.createElement("email_by_server"); //$NON-NLS-1$
                Element encryptionKeyNode = doc.createElement("encryption_key"); //$NON-NLS-1$
                Element nameNode = doc.createElement("name"); //$NON-NLS-1$
                Element powerByOutletIdNode = doc.createElement("power_by_outlet_id"); //$NON-NLS-1$
                Element powerByDeviceIdNode = doc.createElement("power_by_device_id"); //$NON-NLS-1$
                Element assignedClOutletNode = doc.createElement("assigned_cl_outlet"); //$NON-NLS-1$
                Element sessionAliveTimeNode = doc.createElement("session_alive_time"); //$NON-NLS-1$
                // The workding_day_ element names are the ones load compares against, so both
                // sides must keep this exact spelling for the working days to read back.
                Element workingDaySunNode = doc.createElement("workding_day_sun"); //$NON-NLS-1$
                Element workingDayMonNode = doc.createElement("workding_day_mon"); //$NON-NLS-1$
                Element workingDayTueNode = doc.createElement("workding_day_tue"); //$NON-NLS-1$
                Element workingDayWedNode = doc.createElement("workding_day_wed"); //$NON-NLS-1$
                Element workingDayThuNode = doc.createElement("workding_day_thu"); //$NON-NLS-1$
                Element workingDayFriNode = doc.createElement("workding_day_fri"); //$NON-NLS-1$
                Element workingDaySatNode = doc.createElement("workding_day_sat"); //$NON-NLS-1$
                Element dutyOnTimeNode = doc.createElement("duty_on_time");
                Element dutyOffTimeNode = doc.createElement("duty_off_time");
                Element bootCountNode = doc.createElement("boot_count"); //$NON-NLS-1$
                Element loadListChangeCountNode = doc.createElement("load_list_change_count"); //$NON-NLS-1$
                Element needResetLoadNode = doc.createElement("need_reset_load"); //$NON-NLS-1$
                Element specificHostIpNode = doc.createElement("specific_host_ip");
                Element configAccessLevelNode = doc.createElement("config_access_level");
                Element inhibitBypassPowerFailureNode = doc.createElement("inhibit_bypass_power_failure");
                Element virtualApplianceSettingNode = doc.createElement("virtual_appliance_setting");
                Element quickConfigurationDoneNode = doc.createElement("quick_configuration_done");
                Element customScanNode = doc.createElement("custom_scan");
                Element startIpNode = doc.createElement("start_ip");
                Element endIpNode = doc.createElement("end_ip");

                // For a temporary preference these four elements are never attached to parent.
                // Their save calls below still run, so the services are still queried, but the
                // output stays in detached elements and is dropped.
                if (!temporary) {
                    parent.appendChild(uidNode);
                    parent.appendChild(protectedDevicesNode);
                    parent.appendChild(equipmentsNode);
                    parent.appendChild(clientsNode);
                }
                parent.appendChild(locationNode);
                parent.appendChild(contactNode);
                parent.appendChild(usernameNode);
                parent.appendChild(passwordNode);
                parent.appendChild(broadcastByServerNode);
                parent.appendChild(emailByServerNode);
                parent.appendChild(encryptionKeyNode);
                parent.appendChild(nameNode);
                parent.appendChild(powerByOutletIdNode);
                parent.appendChild(powerByDeviceIdNode);
                parent.appendChild(outletsNode);
                parent.appendChild(assignedClOutletNode);
                parent.appendChild(bootCountNode);
                parent.appendChild(loadListChangeCountNode);
                parent.appendChild(sessionAliveTimeNode);
                parent.appendChild(workingDaySunNode);
                parent.appendChild(workingDayMonNode);
                parent.appendChild(workingDayTueNode);
                parent.appendChild(workingDayWedNode);
                parent.appendChild(workingDayThuNode);
                parent.appendChild(workingDayFriNode);
                parent.appendChild(workingDaySatNode);
                parent.appendChild(dutyOnTimeNode);
                parent.appendChild(dutyOffTimeNode);
                parent.appendChild(needResetLoadNode);
                parent.appendChild(configAccessLevelNode);
                parent.appendChild(inhibitBypassPowerFailureNode);
                parent.appendChild(virtualApplianceSettingNode);
                parent.appendChild(quickConfigurationDoneNode);
                parent.appendChild(customScanNode);
                parent.appendChild(startIpNode);
                parent.appendChild(endIpNode);

                // specific_host_ip is written only when its value is non-empty. When the element
                // is left out, a later load keeps the in-memory value.
                if (specificHostIp != null && !specificHostIp.value().equals("")) {
                    parent.appendChild(specificHostIpNode);
                    specificHostIp.store(specificHostIpNode, doc);
                }

                uid.store(uidNode, doc);
                location.store(locationNode, doc);
                contact.store(contactNode, doc);
                // Protected devices and clients are read from their services at save time, so the
                // file reflects the services' state then. The equipment list writes its own Vector
                // instead.
                protectedDevices.save(protectedDevicesNode, doc);
                equipments.save(equipmentsNode, doc);
                clients.save(clientsNode, doc);
                broadcastByServer.store(broadcastByServerNode, doc);
                emailByServer.store(emailByServerNode, doc);
                name.store(nameNode, doc);
                powerByOutletId.store(powerByOutletIdNode, doc);
                powerByDeviceId.store(powerByDeviceIdNode, doc);
                assignedClOutlet.store(assignedClOutletNode, doc);
                outlets.save(outletsNode, doc);
                needResetLoad.store(needResetLoadNode, doc);

                // The form follows the in-memory version. An instance loaded from a 1.0 file keeps
                // 1.0 and writes these three fields plain, while a new instance at 2.0 writes them
                // flagged. load makes the same choice, so a file reads back only if version is
                // restored before system.
                if (!version.value().equals(VERSION_1_0)) {
                    username.store(usernameNode, doc, true);
                    password.store(passwordNode, doc, true);
                    encryptionKey.store(encryptionKeyNode, doc, true);
                }
                else {
                    username.store(usernameNode, doc);
                    password.store(passwordNode, doc);
                    encryptionKey.store(encryptionKeyNode, doc);
                }

                sessionAliveTime.store(sessionAliveTimeNode, doc);
                workingDaySun.store(workingDaySunNode, doc);
                workingDayMon.store(workingDayMonNode, doc);
                workingDayTue.store(workingDayTueNode, doc);
                workingDayWed.store(workingDayWedNode, doc);
                workingDayThu.store(workingDayThuNode, doc);
                workingDayFri.store(workingDayFriNode, doc);
                workingDaySat.store(workingDaySatNode, doc);
                dutyOnTime.store(dutyOnTimeNode, doc);
                dutyOffTime.store(dutyOffTimeNode, doc);
                bootCount.store(bootCountNode, doc);
                loadListChangeCount.store(loadListChangeCountNode, doc);
                configAccessLevel.store(configAccessLevelNode, doc);
                inhibitBypassPowerFailure.store(inhibitBypassPowerFailureNode, doc);
                virtualApplianceSetting.store(virtualApplianceSettingNode, doc);
                quickConfigurationDone.store(quickConfigurationDoneNode, doc);
                customScan.store(customScanNode, doc);
                startIp.store(startIpNode, doc);
                endIp.store(endIpNode, doc);
            } catch (DOMException e) {
            }
        }

        /**
         * Restores only the elements present. The equipment, outlet, client and protected device
         * branches also change agent services, so loading has effects beyond this object.
         */
        void load(Node parent) {
            NodeList list = parent.getChildNodes();
            // Records whether quick_configuration_done was present, because a missing element is
            // handled differently from one holding false.
            boolean hasQuickConfiguration = false;
            for (int i = 0; i < list.getLength(); i++) {
                Node node = list.item(i);
                String name = node.getNodeName();
                // A loaded uid replaces the random one from the constructor; without this element
                // the random uid stays and is written on the next save.
                if (name.equals("uid")) { //$NON-NLS-1$
                    uid.restore(node);
                }
                else if (name.equals("location")) { //$NON-NLS-1$
                    location.restore(node);
                }
                else if (name.equals("contact")) { //$NON-NLS-1$
                    contact.restore(node);
                }
                else if (name.equals("equipments")) { //$NON-NLS-1$
                    // Equipment entries are appended to the existing list and push up the shared
                    // id counter.
                    equipments.load(node);
                }
                else if (name.equals("clients")) { //$NON-NLS-1$
                    // Each client in the file is registered with the device manager as a side
                    // effect of loading.
                    clients.load(node);
                }
                else if (name.equals("protectedDevices")) { //$NON-NLS-1$
                    protectedDevices.load(node);
                }
                else if (name.equals("username")) {
                    // The same version test as in save, so the fields written flagged under 2.0
                    // are read back flagged.
                    if (!version.value().equals(VERSION_1_0))
                        username.restore(node, true);
                    else
                        username.restore(node);
                }
                else if (name.equals("password")) {
                    if (!version.value().equals(VERSION_1_0))
                        password.restore(node, true);
                    else
                        password.restore(node);
                }
                else if (name.equals("broadcast_by_server")) {
                    broadcastByServer.restore(node);
                }
                else if (name.equals("email_by_server")) {
                    emailByServer.restore(node);
                }
                else if (name.equals("encryption_key")) {
                    if (!version.value().equals(VERSION_1_0))
                        encryptionKey.restore(node, true);
                    else
                        encryptionKey.restore(node);
                }
                else if (name.equals("name")) { //$NON-NLS-1$
                    // this.name is the field; the local variable name holds the element name being
                    // matched.
                    this.name.restore(node);
                }
                else if (name.equals("power_by_outlet_id")) { //$NON-NLS-1$
                    powerByOutletId.restore(node);
                }
                else if (name.equals("power_by_device_id")) { //$NON-NLS-1$
                    powerByDeviceId.restore(node);
                }
                else if (name.equals("assigned_cl_outlet")) { //$NON-NLS-1$
                    assignedClOutlet.restore(node);
                }
                else if (name.equals("session_alive_time")) { //$NON-NLS-1$
                    sessionAliveTime.restore(node);
                }
                else if (name.equals("workding_day_sun")) { //$NON-NLS-1$
                    workingDaySun.restore(node);
                }
                else if (name.equals("workding_day_mon")) { //$NON-NLS-1$
                    workingDayMon.restore(node);
                }
                else if (name.equals("workding_day_tue")) { //$NON-NLS-1$
                    workingDayTue.restore(node);
                }
                else if (name.equals("workding_day_wed")) { //$NON-NLS-1$
                    workingDayWed.restore(node);
                }
                else if (name.equals("workding_day_thu")) { //$NON-NLS-1$
                    workingDayThu.restore(node);
                }
                else if (name.equals("workding_day_fri")) { //$NON-NLS-1$
                    workingDayFri.restore(node);
                }
                else if (name.equals("workding_day_sat")) { //$NON-NLS-1$
                    workingDaySat.restore(node);
                }
                else if (name.equals("duty_on_time")) { //$NON-NLS-1$
                    dutyOnTime.restore(node);
                }
                else if (name.equals("duty_off_time")) { //$NON-NLS-1$
                    dutyOffTime.restore(node);
                }
                else if (name.equals("boot_count")) { //$NON-NLS-1$
                    // Each load adds one to the stored count: a file holding 5 leaves 6 in memory,
                    // and the next save writes 6. A file without boot_count leaves the count
                    // unchanged.
                    bootCount.restore(node);
                    bootCount.setValue(bootCount.value() + 1);
                }
                else if (name.equals("load_list_change_count")) { //$NON-NLS-1$
                    loadListChangeCount.restore(node);
                }
                else if (name.equals("outlets")) { //$NON-NLS-1$
                    // Outlet entries are added to the alarms service only when no equipment there
                    // has their refId.
                    outlets.load(node);
                }
                else if (name.equals("need_reset_load")) { //$NON-NLS-1$
                    needResetLoad.restore(node);
                }
                else if (name.equals("specific_host_ip")) {
                    specificHostIp.restore(node);

                    // The address is applied to LocalNetworkInfo only when a MAC address is found
                    // for it; otherwise the value is kept but does not change the host address in
                    // use.
                    if (specificHostIp != null && !specificHostIp.value().equals("") && LocalNetworkInfo.getInstance().getMacAddress(specificHostIp.value()) != null) {
                        try {
                            // A host name that fails to resolve clears the value, so the next save
                            // leaves the element out.
                            InetAddress address = InetAddress.getByName(specificHostIp.value());
                            LocalNetworkInfo.getInstance().setLocalHostIp(address);
                            LocalNetworkInfo.getInstance().setFixHostIp(true);
                        } catch (UnknownHostException e) {
                            specificHostIp.setValue("");
                        }
                    }
                }
                else if (name.equals("config_access_level")) {
                    // The choice classes restore their own values; this method adds no range check
                    // of its own.
                    configAccessLevel.restore(node);
                }
                else if (name.equals("inhibit_bypass_power_failure")) {
                    inhibitBypassPowerFailure.restore(node);
                }
                else if (name.equals("virtual_appliance_setting")) {
                    virtualApplianceSetting.restore(node);
                }
                else if (name.equals("quick_configuration_done")) {
                    quickConfigurationDone.restore(node);
                    hasQuickConfiguration = true;
                }
                else if (name.equals("custom_scan")) {
                    customScan.restore(node);
                }
                else if (name.equals("start_ip")) {
                    startIp.restore(node);
                }
                else if (name.equals("end_ip")) {
                    endIp.restore(node);
                }
            }
            if (hasQuickConfiguration == false) {
                // files without this element are treated as already configured
                quickConfigurationDone.setValue(true);
            }
        }

        /**
         * Holds no data of its own: save reads the equipment records of the alarms service from
         * AgentContext, and load adds records to that service.
         */
        class OutletList extends Notice {

            void save(Node parent, Document doc) {
                try {
                    // The stored equipment (the equipment manager's records) is written; load
                    // adds every outlet element it finds that is not stored yet.
                    for (DbEquipment equipment : AgentContext.getInstance().getAlarms().getEquipments()) {
                        Element outletNode = doc.createElement("outlet"); //$NON-NLS-1$
                        parent.appendChild(outletNode);
                        // Arguments go in name, value pairs, and storeFields turns a null value
                        // into empty text.
                        storeFields(outletNode, doc, "address", equipment.getAddress(), "refId", equipment.getId(),
                                "location", equipment.getLocation(), "contact", equipment.getContact(),
                                "name", equipment.getName(), "outletId", equipment.getOutletId(),
                                "pduId", equipment.getProtectedDeviceId(), "pduAddress", equipment.getProtectedDeviceAddress());
                    }
                } catch (DOMException e) {
                }
            }

            void load(Node parent) {
                NodeList list = parent.getChildNodes();
                for (int i = 0; i < list.getLength(); i++) {
                    Node nodeEquipment = list.item(i);
                    String name = nodeEquipment.getNodeName();
                    if (name.equals("outlet")) { //$NON-NLS-1$
                        java.util.Map<String, String> fields = readFields(nodeEquipment);
                        EquipmentManager alarms = AgentContext.getInstance().getAlarms();
                        // A missing refId becomes -1 before the lookup, so an outlet without an id
                        // is added as new unless equipment with id -1 exists. Integer.parseInt
                        // throws NumberFormatException when refId, outletId or pduId is present
                        // but empty or not numeric, and nothing here catches it.
                        if (alarms.getEquipmentById(Integer.parseInt(fields.getOrDefault("refId", "-1"))) == null) {
                            // Equipment added from the file is created with onlyNcl false, and the
                            // file's refId is not passed on, so the new record does not keep that
                            // id.
                            alarms.addEquipment(fields.get("name"), fields.get("location"), fields.get("contact"),
                                    Integer.parseInt(fields.getOrDefault("outletId", "0")), false, fields.get("address"),
                                    Integer.parseInt(fields.getOrDefault("pduId", "0")), fields.get("pduAddress"));
                        }
                    }
                }
            }
        }

        /**
         * Holds no data of its own: save reads the stored protected devices from the Spring
         * service, and load adds devices through addStoredDevice.
         */
        class ProtectedDeviceList extends Notice {

            void save(Node parent, Document doc) {
                try {
                    // The protected devices are the stored ones (the protected device manager's
                    // records).
                    for (DbProtectedDevice device : SpringUtilAgent.getBean(DbProtectedDeviceService.class).getProtectedDevices()) {
                        Element protectedDeviceNode = doc.createElement("protectedDevice"); //$NON-NLS-1$
                        // The Type attribute carries the device's type back on load.
                        protectedDeviceNode.setAttribute("Type", device.getType());
                        parent.appendChild(protectedDeviceNode);
                        // The id written here is the stored device's id. On load it only decides
                        // whether the device already exists, and it is then reset to 0 before the
                        // device is added.
                        storeFields(protectedDeviceNode, doc, "id", device.getId(), "address", device.getAddress(),
                                "location", device.getLocation(), "contact", device.getContact(), "name", device.getName(),
                                "outletSize", device.getOutletSize(), "mac", device.getMac(), "stable", device.isStable(),
                                "outlet", device.getOutlet(), "modelName", device.getModelName());
                    }
                }
                catch (DOMException e) {
                }
            }

            /**
             * Handles only protectedDevice elements; other children, including whitespace text,
             * are skipped.
             */
            void load(Node parent) {
                NodeList list = parent.getChildNodes();
                for (int i = 0; i < list.getLength(); i++) {
                    Node nodeClient = list.item(i);
                    String name = nodeClient.getNodeName();
                    if (name.equals("protectedDevice")) { //$NON-NLS-1$
                        boolean success = false;
                        NamedNodeMap attributes = nodeClient.getAttributes();
                        int j = 0;
                        // Only the first Type attribute matters. The loop stops once one is found,
                        // and success records that a device was added for this element.
                        for (; j < attributes.getLength(); j++) {
                            Attr attribute = (Attr) attributes.item(j);
                            if (attribute.getName().equals("Type")) { //$NON-NLS-1$
                                addStoredDevice(nodeClient, attribute.getValue());
                                success = true;
                                break;
                            }
                        }
                        if (!success) {
                            // no Type attribute: treated as a network device
                            addStoredDevice(nodeClient, "Network");
                        }
                    }
                }
            }
        }

        /**
         * Holds no data of its own: clients come from the device manager on save and are
         * registered with it on load.
         */
        class ClientList extends Notice {

            void save(Node parent, Document doc) {
                try {
                    for (DbClient client : AgentContext.getInstance().getDeviceManager().getAllClients()) {
                        Element clientNode = doc.createElement("client"); //$NON-NLS-1$
                        parent.appendChild(clientNode);
                        // lost is written, but loadClient does not read it, and load marks every
                        // client lost anyway.
                        storeFields(clientNode, doc, "address", client.getAddress(), "uid", client.getUid(),
                                "location", client.getLocation(), "contact", client.getContact(), "name", client.getName(),
                                "outletId", client.getOutletId(), "protectedDeviceId", client.getProtectedDeviceId(),
                                "protectedDeviceOutletId", client.getProtectedDeviceOutletId(),
                                "protectedDeviceAddress", client.getProtectedDeviceAddress(),
                                "protectedDeviceSource", client.getProtectedDeviceSource(), "mst", client.getMst(),
                                "isProtectedSystem", client.isProtectedSystem(), "lost", client.isLost(),
                                "onlyNcl", client.isOnlyNcl(), "version", client.getVersion(), "dt", client.getDt(),
                                "bedt", client.getBedt(), "aliveTime", client.getAliveTime());
                    }
                }
                catch (DOMException e) {
                }
            }

            void load(Node parent) {
                NodeList list = parent.getChildNodes();
                for (int i = 0; i < list.getLength(); i++) {
                    Node nodeClient = list.item(i);
                    String name = nodeClient.getNodeName();
                    if (name.equals("client")) { //$NON-NLS-1$
                        // Numeric fields go through Integer.parseInt or Long.parseLong. An empty
                        // or malformed value throws NumberFormatException out of this loop, and
                        // the remaining clients are not loaded.
                        DbClient client = loadClient(nodeClient);
                        // associate the client with its protected device
                        if (client.getProtectedDeviceAddress() != null && !client.getProtectedDeviceAddress().isEmpty()
                                && client.getProtectedDeviceId() == 0) {
                            DbProtectedDevice device = SpringUtilAgent.getBean(DbProtectedDeviceService.class).getProtectedDeviceByAddress(client.getProtectedDeviceAddress());
                            if (device != null)
                                client.setProtectedDeviceId(device.getId());
                        }
                        // all clients are set in lost state on load
                        client.setLost(true);
                        // For each client element, registerClientAndSync is called with false and
                        // then a change notification is sent, in that order.
                        AgentContext.getInstance().getDeviceManager().registerClientAndSync(client, false);
                        AgentContext.getInstance().getDeviceManager().notifyClientChanged(client);
                    }
                }
            }
        }

        /**
         * Keeps Equipment2 entries and their status listeners. Adding or removing an entry calls
         * the awarer's change callbacks and then onStart or onStop on every listener with the
         * equipment id.
         */
        public class EquipmentList extends Notice {
            /**
             * Vector lookups use Equipment2.equals, which compares ids only, so contains and
             * remove cannot tell apart two entries with the same id.
             */
            Vector<Equipment2> equipments;
            /**
             * This same Vector is given to every entry, so a listener added later is also seen by
             * entries created earlier.
             */
            Vector<StatusListener> listeners = new Vector<StatusListener>();

            EquipmentList() {
                equipments = new Vector<Equipment2>();
            }

            /**
             * No duplicate check: a listener added twice receives every event twice, and
             * removeListener then has to be called twice.
             */
            public void addListener(StatusListener listener) {
                listeners.add(listener);
            }

            public void removeListener(StatusListener listener) {
                if (listener != null)
                    listeners.remove(listener);
            }

            /**
             * The iterator runs over the live Vector, so changing the list during iteration makes
             * it throw ConcurrentModificationException.
             */
            public Iterator<Equipment2> equipments() {
                return equipments.iterator();
            }

            /**
             * Linear scan that returns the first entry with the id, or null when none has it.
             */
            public Equipment2 findById(int equipmentId) {
                for (Equipment2 equipment : equipments) {
                    if (equipment.id.value() == equipmentId)
                        return equipment;
                }
                return null;
            }

            /**
             * Returns false when no entry has the id, because removeEquipment rejects null.
             */
            public boolean removeById(int equipmentId) {
                return removeEquipment(findById(equipmentId));
            }

            public boolean removeEquipment(Equipment2 equipment) {
                if (equipment == null)
                    return false;
                // Because equals compares ids, a different Equipment2 object with the same id also
                // removes the stored entry, and listeners get onStop with that id.
                if (equipments.contains(equipment)) {
                    equipments.remove(equipment);
                    try {
                        awarer.onChanged(false, true);
                    } catch (OmitOnChangeMethodException e) {
                        e.printStackTrace();
                    }
                    if (awarer != null)
                        awarer.done();
                    // Listeners are told after the awarer callbacks and done have run.
                    for (StatusListener listener : listeners)
                        listener.onStop(equipment.id.value());
                    return true;
                }
                return false;
            }

            /**
             * @param equipment equipment to add a copy of
             * @return equipment id
             */
            public int addEquipment(Equipment2 equipment) {
                // The caller's object is cloned, so later changes to it do not reach the list.
                // Only the clone's name, location, contact and outlet id are wired to this list's
                // awarer; its other values keep the awarer references copied from the source.
                Equipment2 copy = (Equipment2) equipment.clone();
                {
                    copy.name.awarer = awarer;
                    copy.location.awarer = awarer;
                    copy.contact.awarer = awarer;
                    copy.outletId.awarer = awarer;

                    // Giving the clone the list's own listener Vector makes its reset
                    // notifications reach every listener registered on the list.
                    copy.setListeners(listeners);

                    // Any id the caller set is replaced by the next value of the shared counter,
                    // and this new id is what the method returns.
                    copy.id.setValue(nextEquipmentId());
                    equipments.add(copy);
                }
                try {
                    awarer.onChanged(false, true);
                } catch (OmitOnChangeMethodException e) {
                    e.printStackTrace();
                }
                if (awarer != null)
                    awarer.done();
                for (StatusListener listener : listeners)
                    listener.onStart(copy.id.value());
                return copy.id.value();
            }

            /**
             * @return equipment id
             */
            public int addEquipment(String name, String location,
                    String contact, int outletId, boolean onlyNcl, String addressStr, int pduId, String pduAddress) {
                // Unlike the cloning overload, this wires address, pduId and pduAddress to the
                // awarer as well, but not onlyNcl.
                Equipment2 equipment = new Equipment2(name, location, contact, outletId, onlyNcl, addressStr, pduId, pduAddress);
                {
                    equipment.name.awarer = awarer;
                    equipment.location.awarer = awarer;
                    equipment.contact.awarer = awarer;
                    equipment.outletId.awarer = awarer;
                    equipment.address.awarer = awarer;

                    equipment.pduId.awarer = awarer;
                    equipment.pduAddress.awarer = awarer;

                    equipment.setListeners(listeners);

                    // Ids come from the static counter: after loading entries with ids 3 and 7 the
                    // counter stands at 7, so this call gives 8.
                    equipment.id.setValue(nextEquipmentId());
                    equipments.add(equipment);
                }
                try {
                    awarer.onChanged(false, true);
                } catch (OmitOnChangeMethodException e) {
                    e.printStackTrace();
                }
                if (awarer != null)
                    awarer.done();
                for (StatusListener listener : listeners)
                    listener.onStart(equipment.id.value());
                return equipment.id.value();
            }

            /**
             * Pre-increment, so the first id handed out is 1, and 0 stays free to mean no id yet
             * in load.
             */
            protected int nextEquipmentId() {
                equipmentIdCounter++;
                return equipmentIdCounter;
            }

            /**
             * Writes this list's own Vector, unlike the outlet, client and protected device lists,
             * which read from services.
             */
            void save(Node parent, Document doc) {
                try {
                    for (Equipment2 equipment : equipments) {
                        Element equipmentNode = doc.createElement("equipment"); //$NON-NLS-1$
                        parent.appendChild(equipmentNode);
                        equipment.save(equipmentNode, doc);
                    }
                }
                catch (DOMException e) {
                }
            }

            /**
             * Appends without clearing and without going through addEquipment, so loaded entries
             * are not wired to the awarer and listeners get no onStart for them.
             */
            void load(Node parent) {
                NodeList list = parent.getChildNodes();
                for (int i = 0; i < list.getLength(); i++) {
                    Node nodeEquipment = list.item(i);
                    String name = nodeEquipment.getNodeName();
                    if (name.equals("equipment")) { //$NON-NLS-1$
                        // Starts from the no-argument defaults, so missing elements keep empty
                        // texts, ids of 0 and onlyNcl true.
                        Equipment2 equipment = new Equipment2();
                        equipment.load(nodeEquipment);
                        // Raising the counter to the largest id read keeps ids issued after this
                        // point above that id.
                        if (equipment.id.value() > equipmentIdCounter)
                            equipmentIdCounter = equipment.id.value();

                        // associate the equipment with its PDU
                        if (equipment.getPduAddress() != null && !equipment.getPduAddress().isEmpty()
                                && equipment.getPduId() == 0) {
                            DbProtectedDevice device = SpringUtilAgent.getBean(DbProtectedDeviceService.class).getProtectedDeviceByAddress(equipment.getPduAddress());
                            if (device != null)
                                equipment.setPduId(device.getId());
                        }

                        // An entry without an id element keeps 0 from the constructor and gets a
                        // fresh id here.
                        if (equipment.id.value() == 0)
                            equipment.id.setValue(nextEquipmentId());
                        // Assigns the field directly rather than calling setListeners; either way
                        // the entry shares the list's Vector.
                        equipment.listeners = listeners;
                        equipments.add(equipment);
                    }
                }
            }

            /**
             * Walks from the end so that removing an entry does not shift any index still to be
             * visited. Each entry with pduId 0 goes through removeEquipment, so each removal fires
             * the change callbacks and onStop.
             */
            public void removeUnassigned() {
                int idx = equipments.size() - 1;
                while (idx >= 0) {
                    Equipment2 equipment = equipments.get(idx);
                    if (equipment.getPduId() == 0)
                        this.removeEquipment(equipment);
                    idx--;
                }
            }

            /**
             * Moves every entry without a PDU onto the given device: each one is replaced by a new
             * entry with the same name, location, contact, address and PDU address, the device's
             * id, and an outlet id clamped by the outlet registry to the device's outlet count.
             */
            public void reassignToPdu(DbProtectedDevice device) {
                ProtectedDeviceManager deviceManager = AgentContext.getInstance().getOutletRegistry();
                int idx = equipments.size() - 1;
                // Walking from the end matters here: removeEquipment shifts later entries and
                // addEquipment appends at the end, beyond idx, so a replacement is never visited
                // again.
                while (idx >= 0) {
                    Equipment2 equipment = equipments.get(idx);
                    if (equipment.getPduId() == 0) {
                        Equipment2 clone = new Equipment2();
                        clone.setName(equipment.getName());
                        clone.setLocation(equipment.getLocation());
                        clone.setContact(equipment.getContact());
                        clone.setAddress(equipment.getAddress());
                        // setOutletId ignores values of 0 or below, so if the clamp returns such a
                        // value the replacement keeps outlet id 0.
                        clone.setOutletId(deviceManager.clampOutlet(device.getOutletSize(), equipment.getOutletId()));
                        clone.setPduAddress(equipment.getPduAddress());
                        clone.setPduId(device.getId());

                        this.removeEquipment(equipment);

                        // addEquipment clones this object and gives it a new id, so listeners see
                        // onStop for the old id and then onStart for a different new id.
                        this.addEquipment(clone);
                    }
                    idx--;
                }
            }
        }

        /**
         * One equipment record whose identity is its id. Setters skip unchanged values and then
         * schedule a delayed reset notification to the shared listener Vector.
         */
        public class Equipment2 implements AwareNotice, Cloneable {
            private IntValue id = new IntValue();
            private final StringValue name = new StringValue();
            private final StringValue location = new StringValue();
            private final StringValue contact = new StringValue();
            private final IntValue outletId = new IntValue();
            private final IntValue pduId = new IntValue();
            private final StringValue pduAddress = new StringValue();
            private final BoolValue onlyNcl = new BoolValue();
            private final StringValue address = new StringValue();
            /**
             * Replaced by setListeners with the owning list's Vector; until then it is a private
             * empty Vector, so notifications reach no one.
             */
            private Vector<StatusListener> listeners = new Vector<StatusListener>();
            /**
             * The pending notification task, or null before the first change.
             */
            private TimerTask timer = null;

            /**
             * The id is not set here; addEquipment and load assign it.
             */
            public Equipment2(String name, String location, String contact, int outletId, boolean onlyNcl, String address, int pduId, String pduAddress) {
                this.name.setValue(name);
                this.location.setValue(location);
                this.contact.setValue(contact);
                this.outletId.setValue(outletId);
                this.pduId.setValue(pduId);
                this.pduAddress.setValue(pduAddress);
                this.onlyNcl.setValue(onlyNcl);
                this.address.setValue(address);
            }

            /**
             * Defaults: empty texts, outlet and PDU ids of 0, and onlyNcl true; the id keeps
             * whatever a fresh IntValue holds until it is set.
             */
            public Equipment2() {
                this.name.setValue("");
                this.location.setValue("");
                this.contact.setValue("");
                this.outletId.setValue(0);
                this.pduId.setValue(0);
                this.pduAddress.setValue("");
                this.onlyNcl.setValue(true);
                this.address.setValue("");
            }

            public Equipment2(int equipmentId) {
                this();
                this.id.setValue(equipmentId);
            }

            @Override
            public Object clone() {
                // The copy has the same id and so equals the original. It shares the original's
                // awarer references and listener Vector rather than getting new ones.
                Equipment2 clone = new Equipment2(name.value(), location.value(), contact.value(), outletId.value(), onlyNcl.value(), address.value(), pduId.value(), pduAddress.value());
                clone.id.setValue(id.value());
                clone.name.awarer = name.awarer;
                clone.location.awarer = location.awarer;
                clone.contact.awarer = contact.awarer;
                clone.outletId.awarer = outletId.awarer;

                clone.pduId.awarer = pduId.awarer;
                clone.pduAddress.awarer = pduAddress.awarer;

                clone.onlyNcl.awarer = onlyNcl.awarer;

                clone.address.awarer = address.awarer;

                clone.setListeners(listeners);
                return clone;
            }

            /**
             * Sets one awarer on every value except id.
             */
            public void setAwarer(VaryAwarer awarer) {
                name.setAwarer(awarer);
                location.setAwarer(awarer);
                contact.setAwarer(awarer);
                outletId.setAwarer(awarer);
                pduId.setAwarer(awarer);
                pduAddress.setAwarer(awarer);

                onlyNcl.setAwarer(awarer);
                address.setAwarer(awarer);
            }

            /**
             * Stores the reference, not a copy, so later changes to that Vector are seen here.
             */
            public void setListeners(Vector<StatusListener> listeners) {
                this.listeners = listeners;
            }

            public int getId() {
                return id.value();
            }

            public String getName() {
                return name.value();
            }

            public String getLocation() {
                return location.value();
            }

            public String getContact() {
                return contact.value();
            }

            public int getOutletId() {
                return outletId.value();
            }

            public int getPduId() {
                return pduId.value();
            }

            public String getPduAddress() {
                return pduAddress.value();
            }

            public String getAddress() {
                return address.value();
            }

            public boolean isOnlyNcl() {
                return onlyNcl.value();
            }

            public void setName(String name) {
                // Null and unchanged values are ignored, so repeating a setter with the same value
                // does not schedule another notification; the location, contact, address and PDU
                // address setters follow the same rule.
                if (name != null && !name.equals(this.name.value())) {
                    this.name.setValue(name);
                    scheduleNotify();
                }
            }

            public void setLocation(String location) {
                if (location != null && !location.equals(this.location.value())) {
                    this.location.setValue(location);
                    scheduleNotify();
                }
            }

            public void setContact(String contact) {
                if (contact != null && !contact.equals(this.contact.value())) {
                    this.contact.setValue(contact);
                    scheduleNotify();
                }
            }

            public void setAddress(String address) {
                if (address != null && !address.equals(this.address.value())) {
                    this.address.setValue(address);
                    scheduleNotify();
                }
            }

            public void setOutletId(int outletId) {
                // Outlet ids of 0 or below are ignored, as are unchanged values.
                if (outletId > 0 && outletId != this.outletId.value()) {
                    this.outletId.setValue(outletId);
                    scheduleNotify();
                }
            }

            /**
             * No null, range or change check: every call sets the value and schedules a
             * notification, even for the same id.
             */
            public void setPduId(int pduId) {
                this.pduId.setValue(pduId);
                scheduleNotify();
            }

            public void setPduAddress(String pduAddress) {
                if (pduAddress != null && !pduAddress.equals(this.pduAddress.value())) {
                    this.pduAddress.setValue(pduAddress);
                    scheduleNotify();
                }
            }

            /**
             * Changes within two seconds of each other collapse into one reset notification, sent
             * 2000 milliseconds after the last change.
             */
            private void scheduleNotify() {
                scheduleNotify(2000L);
            }

            // replaces any pending notification, so rapid changes produce one reset
            private synchronized void scheduleNotify(long delayInMilliseconds) {
                // The listener Vector is read when the task runs, not when it is scheduled, so
                // listeners added in the meantime are also notified.
                if (timer != null)
                    timer.cancel();
                timer = new TimerTask() {
                    @Override
                    public void run() {
                        if (cancel())
                            return;
                        for (Iterator<StatusListener> iterator = listeners.iterator(); iterator.hasNext();) {
                            StatusListener listener = iterator.next();
                            listener.onReset(id.value());
                        }
                    }
                };
                // AgentContext runs the task after the delay, and each run sends onReset with the
                // entry's current id.
                AgentContext.getInstance().scheduleTask(timer, delayInMilliseconds);
            }

            /**
             * Cancels any pending notification and sends onReset to every listener at once on the
             * calling thread; this task is run directly and never scheduled.
             */
            public void notifyNow() {
                if (timer != null)
                    timer.cancel();
                timer = new TimerTask() {
                    @Override
                    public void run() {
                        for (Iterator<StatusListener> iterator = listeners.iterator(); iterator.hasNext();) {
                            StatusListener listener = iterator.next();
                            listener.onReset(id.value());
                        }
                    }
                };
                timer.run();
            }

            /**
             * Writes nine elements, one per value, including the id so that load can keep it.
             */
            void save(Node parent, Document doc) {
                try {
                    Element idNode = doc.createElement("id"); //$NON-NLS-1$
                    Element nameNode = doc.createElement("name"); //$NON-NLS-1$
                    Element locationNode = doc.createElement("location"); //$NON-NLS-1$
                    Element contactNode = doc.createElement("contact"); //$NON-NLS-1$
                    Element outletIdNode = doc.createElement("outlet_id"); //$NON-NLS-1$
                    Element pduIdNode = doc.createElement("pdu_id"); //$NON-NLS-1$
                    Element pduAddressNode = doc.createElement("pdu_address"); //$NON-NLS-1$
                    Element onlyNclNode = doc.createElement("only_ncl"); //$NON-NLS-1$
                    Element addressNode = doc.createElement("address"); //$NON-NLS-1$
                    parent.appendChild(idNode);
                    parent.appendChild(nameNode);
                    parent.appendChild(locationNode);
                    parent.appendChild(contactNode);
                    parent.appendChild(outletIdNode);
                    parent.appendChild(pduIdNode);
                    parent.appendChild(pduAddressNode);
                    parent.appendChild(onlyNclNode);
                    parent.appendChild(addressNode);

                    id.store(idNode, doc);
                    name.store(nameNode, doc);
                    location.store(locationNode, doc);
                    contact.store(contactNode, doc);
                    outletId.store(outletIdNode, doc);
                    pduId.store(pduIdNode, doc);
                    pduAddress.store(pduAddressNode, doc);

                    onlyNcl.store(onlyNclNode, doc);
                    address.store(addressNode, doc);
                } catch (DOMException e) {
                }
            }

            /**
             * Missing elements keep their current values. The fields are reached through this
             * because the local variable name shadows the name field.
             */
            void load(Node parent) {
                NodeList list = parent.getChildNodes();
                for (int i = 0; i < list.getLength(); i++) {
                    Node node = list.item(i);
                    String name = node.getNodeName();
                    if (name.equals("id")) //$NON-NLS-1$
                        this.id.restore(node);
                    else if (name.equals("name")) //$NON-NLS-1$
                        this.name.restore(node);
                    else if (name.equals("location")) //$NON-NLS-1$
                        this.location.restore(node);
                    else if (name.equals("contact")) //$NON-NLS-1$
                        this.contact.restore(node);
                    else if (name.equals("outlet_id")) //$NON-NLS-1$
                        this.outletId.restore(node);
                    else if (name.equals("pdu_id")) //$NON-NLS-1$
                        this.pduId.restore(node);
                    else if (name.equals("pdu_address")) //$NON-NLS-1$
                        this.pduAddress.restore(node);
                    else if (name.equals("only_ncl")) //$NON-NLS-1$
                        this.onlyNcl.restore(node);
                    else if (name.equals("address")) //$NON-NLS-1$
                        this.address.restore(node);
                }
            }

            @Override
            public boolean equals(Object obj) {
                if (obj == null)
                    return false;
                if (obj.getClass() != getClass())
                    return false;
                Equipment2 equipment = (Equipment2) obj;
                return id.value() == equipment.getId();
            }

            @Override
            public int hashCode() {
                return this.id.value();
            }
        }
    }

    /**
     * Polling settings: whether polling runs, its period, the expiry rule and the recording
     * filter.
     */
    public class PollingSettings {
        final BoolValue invoke = new BoolValue();
        final LongValue period = new LongValue();
        final ExpiredSettings expired = new ExpiredSettings();
        final RecordingSettings recording = new RecordingSettings();

        PollingSettings() {
            this.invoke.setValue(true);
            // The default period is 1000L * 60 * 10 = 600000, the number of milliseconds in ten
            // minutes; the L suffix makes the product a long.
            this.period.setValue(1000L * 60 * 10);
        }

        public BoolValue getInvoke() {
            return invoke;
        }

        public LongValue getPeriod() {
            return period;
        }

        public ExpiredSettings getExpired() {
            return expired;
        }

        public RecordingSettings getRecording() {
            return recording;
        }

        /**
         * Writes the two plain values first and then lets the two subsections fill their own
         * elements.
         */
        void save(Node parent, Document doc) {
            try {
                Element invokeNode = doc.createElement("invoke"); //$NON-NLS-1$
                Element periodNode = doc.createElement("period"); //$NON-NLS-1$
                Element expiredNode = doc.createElement("expired"); //$NON-NLS-1$
                Element recording = doc.createElement("recording"); //$NON-NLS-1$
                parent.appendChild(invokeNode);
                parent.appendChild(periodNode);
                parent.appendChild(expiredNode);
                parent.appendChild(recording);

                this.invoke.store(invokeNode, doc);
                this.period.store(periodNode, doc);

                this.expired.save(expiredNode, doc);
                this.recording.save(recording, doc);

            } catch (DOMException e) {
            }
        }

        void load(Node parent) {
            NodeList list = parent.getChildNodes();
            for (int i = 0; i < list.getLength(); i++) {
                Node node = list.item(i);
                String name = node.getNodeName();
                if (name.equals("invoke")) { //$NON-NLS-1$
                    this.invoke.restore(node);
                } else if (name.equals("period")) { //$NON-NLS-1$
                    this.period.restore(node);
                } else if (name.equals("expired")) { //$NON-NLS-1$
                    this.expired.load(node);
                } else if (name.equals("recording")) { //$NON-NLS-1$
                    this.recording.load(node);
                }
            }
        }

        /**
         * Recording type with MODE_ONE as the default, plus its filter.
         */
        public class RecordingSettings {
            final IntValue type = new IntValue();
            final RecordingFilter filter = new RecordingFilter();
            public static final int MODE_ZERO = 0;
            public static final int MODE_ONE = 1;

            RecordingSettings() {
                this.type.setValue(MODE_ONE);
            }

            public IntValue getType() {
                return type;
            }

            public RecordingFilter getFilter() {
                return filter;
            }

            void save(Node parent, Document doc) {
                try {
                    Element typeNode = doc.createElement("type"); //$NON-NLS-1$
                    Element filter = doc.createElement("filter"); //$NON-NLS-1$
                    parent.appendChild(typeNode);
                    parent.appendChild(filter);

                    this.type.store(typeNode, doc);
                    this.filter.save(filter, doc);

                } catch (DOMException e) {
                }
            }

            void load(Node parent) {
                NodeList list = parent.getChildNodes();
                for (int i = 0; i < list.getLength(); i++) {
                    Node node = list.item(i);
                    String name = node.getNodeName();
                    if (name.equals("type")) { //$NON-NLS-1$
                        this.type.restore(node);
                    } else if (name.equals("filter")) { //$NON-NLS-1$
                        this.filter.load(node);
                    }
                }
            }

            /**
             * Filter for recorded entries: time period, a maximum count that defaults to 100, and
             * the sort order.
             */
            public class RecordingFilter {
                RecordingPeriod timePeriod = new RecordingPeriod();
                IntValue maxLogCount = new IntValue();
                RecordingSort2 sort;

                RecordingFilter() {
                    this.maxLogCount.setValue(100);
                    this.sort = new RecordingSort2();
                }

                public RecordingPeriod getTimePeriod() {
                    return timePeriod;
                }

                public IntValue getMaxLogCount() {
                    return maxLogCount;
                }

                public RecordingSort2 getSort() {
                    return sort;
                }

                void save(Node parent, Document doc) {
                    try {
                        Element timeScopeNode = doc.createElement("time_scope"); //$NON-NLS-1$
                        Element maxLogCountNode = doc.createElement("maxLogCount"); //$NON-NLS-1$
                        Element sortNode = doc.createElement("sort"); //$NON-NLS-1$
                        parent.appendChild(timeScopeNode);
                        parent.appendChild(maxLogCountNode);
                        parent.appendChild(sortNode);

                        this.timePeriod.save(timeScopeNode, doc);
                        this.maxLogCount.store(maxLogCountNode, doc);
                        this.sort.save(sortNode, doc);

                    } catch (DOMException e) {
                    }
                }

                void load(Node parent) {
                    NodeList list = parent.getChildNodes();
                    for (int i = 0; i < list.getLength(); i++) {
                        Node node = list.item(i);
                        String name = node.getNodeName();
                        if (name.equals("time_scope")) { //$NON-NLS-1$
                            this.timePeriod.load(node);
                        } else if (name.equals("maxLogCount")) { //$NON-NLS-1$
                            this.maxLogCount.restore(node);
                        } else if (name.equals("sort")) { //$NON-NLS-1$
                            this.sort.load(node);
                        }
                    }
                }

                /**
                 * Keeps the sort column and direction as persisted values and mirrors them to a
                 * RecordingSort: the sort's listener writes its changes into the values, and load
                 * pushes the values back into the sort.
                 */
                public class RecordingSort2 {
                    RecordingSort sort;
                    IntValue columnIdx;
                    IntValue descendingState;

                    RecordingSort2() {
                        this.sort = new RecordingSort(new com.alroza.ppbe.core.logging.SortListener() {
                            public void setDescendingColumn(int columnIdx, int descendingState) {
                                RecordingSort2.this.columnIdx.setValue(columnIdx);
                                RecordingSort2.this.descendingState.setValue(descendingState);
                            }
                        });
                        this.columnIdx = new IntValue();
                        this.descendingState = new IntValue();
                        // Defaults are column 0 and descending state -1.
                        this.columnIdx.setValue(0);
                        this.descendingState.setValue(-1);
                    }

                    public RecordingSort getSort() {
                        return sort;
                    }

                    void save(Node parent, Document doc) {
                        try {
                            Element columnIdxNode = doc.createElement("columnIdx"); //$NON-NLS-1$
                            // The element is named decendingState, and load compares against the
                            // same spelling.
                            Element descendingStateNode = doc.createElement("decendingState"); //$NON-NLS-1$
                            parent.appendChild(columnIdxNode);
                            parent.appendChild(descendingStateNode);

                            this.columnIdx.store(columnIdxNode, doc);
                            this.descendingState.store(descendingStateNode, doc);

                        } catch (DOMException e) {
                        }
                    }

                    void load(Node parent) {
                        NodeList list = parent.getChildNodes();
                        for (int i = 0; i < list.getLength(); i++) {
                            Node node = list.item(i);
                            String name = node.getNodeName();
                            if (name.equals("columnIdx")) { //$NON-NLS-1$
                                this.columnIdx.restore(node);
                            } else if (name.equals("decendingState")) { //$NON-NLS-1$
                                this.descendingState.restore(node);
                            }
                        }
                        // After reading, the values are passed to the sort so it matches the file;
                        // with no sort elements, the defaults 0 and -1 are passed.
                        this.sort.setDescendingColumn(this.columnIdx.value(), this.descendingState.value());
                    }
                }

                /**
                 * Time window settings; type takes one of MODE_A to MODE_E and is stored under the
                 * element named period.
                 */
                public class RecordingPeriod {
                    static final int MODE_A = 0;
                    static final int MODE_B = 1;
                    static final int MODE_C = 2;
                    static final int MODE_D = 3;
                    static final int MODE_E = 4;

                    IntValue type = new IntValue();
                    LongValue startTime;
                    LongValue endTime;
                    BoolValue sunday;
                    BoolValue monday;
                    BoolValue tuesday;
                    BoolValue wednesday;
                    BoolValue thursday;
                    BoolValue friday;
                    BoolValue saturday;
                    LongValue specificDate = new LongValue();
                    LongValue startDate;
                    LongValue endDate;

                    RecordingPeriod() {
                        this.type.setValue(MODE_A);
                        this.startTime = new LongValue();
                        this.startTime.setValue(-1);
                        this.endTime = new LongValue();
                        this.endTime.setValue(-1);
                        this.sunday = new BoolValue();
                        this.sunday.setValue(true);
                        this.monday = new BoolValue();
                        this.monday.setValue(true);
                        this.tuesday = new BoolValue();
                        this.tuesday.setValue(true);
                        this.wednesday = new BoolValue();
                        this.wednesday.setValue(true);
                        this.thursday = new BoolValue();
                        this.thursday.setValue(true);
                        this.friday = new BoolValue();
                        this.friday.setValue(true);
                        this.saturday = new BoolValue();
                        this.saturday.setValue(true);
                        // specificDate defaults to the time of construction, so instances built at
                        // different times differ until a file is loaded.
                        this.specificDate.setValue(System.currentTimeMillis());
                        this.startDate = new LongValue();
                        this.startDate.setValue(-1);
                        this.endDate = new LongValue();
                        this.endDate.setValue(-1);
                    }

                    public IntValue getType() {
                        return type;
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

                    void save(Node parent, Document doc) {
                        try {
                            Element periodNode = doc.createElement("period"); //$NON-NLS-1$
                            Element startTimeNode = doc.createElement("start_time"); //$NON-NLS-1$
                            Element endTimeNode = doc.createElement("end_time"); //$NON-NLS-1$
                            Element sundayNode = doc.createElement("sunday"); //$NON-NLS-1$
                            Element mondayNode = doc.createElement("monday"); //$NON-NLS-1$
                            Element tuesdayNode = doc.createElement("tuesday"); //$NON-NLS-1$
                            Element wednesdayNode = doc.createElement("wednesday"); //$NON-NLS-1$
                            Element thursdayNode = doc.createElement("thursday"); //$NON-NLS-1$
                            Element fridayNode = doc.createElement("friday"); //$NON-NLS-1$
                            Element saturdayNode = doc.createElement("saturday"); //$NON-NLS-1$
                            Element specificDateNode = doc.createElement("specific_date"); //$NON-NLS-1$
                            Element startDateNode = doc.createElement("startDate"); //$NON-NLS-1$
                            Element endDateNode = doc.createElement("endDate"); //$NON-NLS-1$

                            parent.appendChild(periodNode);
                            parent.appendChild(startTimeNode);
                            parent.appendChild(endTimeNode);
                            parent.appendChild(sundayNode);
                            parent.appendChild(mondayNode);
                            parent.appendChild(tuesdayNode);
                            parent.appendChild(wednesdayNode);
                            parent.appendChild(thursdayNode);
                            parent.appendChild(fridayNode);
                            parent.appendChild(saturdayNode);
                            parent.appendChild(specificDateNode);
                            parent.appendChild(startDateNode);
                            parent.appendChild(endDateNode);

                            // type is written into the period element, and load reads period back
                            // into type.
                            this.type.store(periodNode, doc);
                            this.startTime.store(startTimeNode, doc);
                            this.endTime.store(endTimeNode, doc);
                            this.sunday.store(sundayNode, doc);
                            this.monday.store(mondayNode, doc);
                            this.tuesday.store(tuesdayNode, doc);
                            this.wednesday.store(wednesdayNode, doc);
                            this.thursday.store(thursdayNode, doc);
                            this.friday.store(fridayNode, doc);
                            this.saturday.store(saturdayNode, doc);
                            this.specificDate.store(specificDateNode, doc);
                            this.startDate.store(startDateNode, doc);
                            this.endDate.store(endDateNode, doc);

                        } catch (DOMException e) {
                        }
                    }

                    void load(Node parent) {
                        NodeList list = parent.getChildNodes();
                        for (int i = 0; i < list.getLength(); i++) {
                            Node node = list.item(i);
                            String name = node.getNodeName();
                            if (name.equals("period")) { //$NON-NLS-1$
                                this.type.restore(node);
                            } else if (name.equals("start_time")) { //$NON-NLS-1$
                                this.startTime.restore(node);
                            } else if (name.equals("end_time")) { //$NON-NLS-1$
                                this.endTime.restore(node);
                            } else if (name.equals("sunday")) { //$NON-NLS-1$
                                this.sunday.restore(node);
                            } else if (name.equals("monday")) { //$NON-NLS-1$
                                this.monday.restore(node);
                            } else if (name.equals("tuesday")) { //$NON-NLS-1$
                                this.tuesday.restore(node);
                            } else if (name.equals("wednesday")) { //$NON-NLS-1$
                                this.wednesday.restore(node);
                            } else if (name.equals("thursday")) { //$NON-NLS-1$
                                this.thursday.restore(node);
                            } else if (name.equals("friday")) { //$NON-NLS-1$
                                this.friday.restore(node);
                            } else if (name.equals("saturday")) { //$NON-NLS-1$
                                this.saturday.restore(node);
                            } else if (name.equals("specific_date")) { //$NON-NLS-1$
                                this.specificDate.restore(node);
                            } else if (name.equals("startDate")) { //$NON-NLS-1$
                                this.startDate.restore(node);
                            } else if (name.equals("endDate")) { //$NON-NLS-1$
                                this.endDate.restore(node);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Expiry rule. type defaults to KIND_ONE, number to 1000, and time to 1000L * 60 * 60 * 24
         * * 7 = 604800000, the number of milliseconds in seven days.
         */
        public class ExpiredSettings {
            final IntValue type = new IntValue();
            final IntValue number = new IntValue();
            final LongValue time = new LongValue();
            static final int KIND_ZERO = 0;
            static final int KIND_ONE = 1;
            static final int KIND_TWO = 2;

            ExpiredSettings() {
                this.type.setValue(KIND_ONE);
                this.number.setValue(1000);
                this.time.setValue(1000L * 60 * 60 * 24 * 7);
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

            void save(Node parent, Document doc) {
                try {
                    Element typeNode = doc.createElement("type"); //$NON-NLS-1$
                    Element numberNode = doc.createElement("number"); //$NON-NLS-1$
                    Element timeNode = doc.createElement("time"); //$NON-NLS-1$
                    parent.appendChild(typeNode);
                    parent.appendChild(numberNode);
                    parent.appendChild(timeNode);

                    this.type.store(typeNode, doc);
                    this.number.store(numberNode, doc);
                    this.time.store(timeNode, doc);

                } catch (DOMException e) {
                }
            }

            void load(Node parent) {
                NodeList list = parent.getChildNodes();
                for (int i = 0; i < list.getLength(); i++) {
                    Node node = list.item(i);
                    String name = node.getNodeName();
                    if (name.equals("type")) { //$NON-NLS-1$
                        this.type.restore(node);
                    } else if (name.equals("number")) { //$NON-NLS-1$
                        this.number.restore(node);
                    } else if (name.equals("time")) { //$NON-NLS-1$
                        this.time.restore(node);
                    }
                }
            }
        }
    }

    /**
     * Groups the action sections; save and load pass each section its own child element.
     */
    public class ActionSettings {
        final LogSettings log = new LogSettings();
        final SmtpSettings email = new SmtpSettings();
        final BroadcastSettings broadcast = new BroadcastSettings();
        final SmsSettings sms = new SmsSettings();
        final ShutdownSettings shutdown = new ShutdownSettings();
        final ReceiverList receivers = new ReceiverList();

        ActionSettings() {
        }

        public LogSettings getLog() {
            return log;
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

        /**
         * Six section elements are created and filled in the same order as the fields.
         */
        void save(Node parent, Document doc) {
            try {
                Element logNode = doc.createElement("log"); //$NON-NLS-1$
                Element emailNode = doc.createElement("email"); //$NON-NLS-1$
                Element broadcastNode = doc.createElement("broadcast"); //$NON-NLS-1$
                Element smsNode = doc.createElement("sms"); //$NON-NLS-1$
                Element shutdownNode = doc.createElement("shutdown"); //$NON-NLS-1$
                Element receiversNode = doc.createElement("receivers"); //$NON-NLS-1$
                parent.appendChild(logNode);
                parent.appendChild(emailNode);
                parent.appendChild(broadcastNode);
                parent.appendChild(smsNode);
                parent.appendChild(shutdownNode);
                parent.appendChild(receiversNode);

                this.log.save(logNode, doc);
                this.email.save(emailNode, doc);
                this.broadcast.save(broadcastNode, doc);
                this.sms.save(smsNode, doc);
                this.shutdown.save(shutdownNode, doc);
                this.receivers.save(receiversNode, doc);

            } catch (DOMException e) {
            }
        }

        void load(Node parent) {
            NodeList list = parent.getChildNodes();
            for (int i = 0; i < list.getLength(); i++) {
                Node node = list.item(i);
                String name = node.getNodeName();
                if (name.equals("log")) { //$NON-NLS-1$
                    this.log.load(node);
                } else if (name.equals("email")) { //$NON-NLS-1$
                    this.email.load(node);
                } else if (name.equals("broadcast")) { //$NON-NLS-1$
                    this.broadcast.load(node);
                } else if (name.equals("sms")) { //$NON-NLS-1$
                    this.sms.load(node);
                }
                else if (name.equals("shutdown")) { //$NON-NLS-1$
                    this.shutdown.load(node);
                }
                else if (name.equals("receivers")) { //$NON-NLS-1$
                    this.receivers.load(node);
                }
            }
        }

        /**
         * notifyCallback is held in memory only; save writes just the two activation flags and the
         * XMPP account.
         */
        public class BroadcastSettings {

            final XmppAccount xmpp;
            final BoolValue wmActivate = new BoolValue();
            final BoolValue lmActivate = new BoolValue();
            com.alroza.ppbe.core.notification.NotifyCallback notifyCallback;

            BroadcastSettings() {
                this.xmpp = new XmppAccount();
                this.wmActivate.setValue(true);
                this.lmActivate.setValue(true);
            }

            public XmppAccount getXmpp() {
                return xmpp;
            }

            public BoolValue getWmActivate() {
                return wmActivate;
            }

            public BoolValue getLmActivate() {
                return lmActivate;
            }

            void save(Node parent, Document doc) {
                try {
                    Element wmActivateNode = doc.createElement("wmActivate"); //$NON-NLS-1$
                    Element lmActivateNode = doc.createElement("lmActivate"); //$NON-NLS-1$
                    Element xmppNode = doc.createElement("xmpp"); //$NON-NLS-1$
                    parent.appendChild(wmActivateNode);
                    parent.appendChild(lmActivateNode);
                    parent.appendChild(xmppNode);

                    this.wmActivate.store(wmActivateNode, doc);
                    this.lmActivate.store(lmActivateNode, doc);
                    this.xmpp.save(xmppNode, doc);

                } catch (DOMException e) {
                }
            }

            void load(Node parent) {
                NodeList list = parent.getChildNodes();
                for (int i = 0; i < list.getLength(); i++) {
                    Node node = list.item(i);
                    String name = node.getNodeName();
                    if (name.equals("wmActivate")) { //$NON-NLS-1$
                        this.wmActivate.restore(node);
                    } else if (name.equals("lmActivate")) { //$NON-NLS-1$
                        this.lmActivate.restore(node);
                    } else if (name.equals("xmpp")) { //$NON-NLS-1$
                        this.xmpp.load(node);
                    }
                }
            }

            /**
             * XMPP account settings, enabled by default on port 5222 with empty host, service,
             * account and password. The XmppConfig methods return the plain values held in the
             * value objects.
             */
            public class XmppAccount implements com.alroza.ppbe.core.notification.XmppConfig {
                final BoolValue enabled = new BoolValue();
                final StringValue host = new StringValue();
                final StringValue service = new StringValue();
                final StringValue account = new StringValue();
                final StringValue password = new StringValue();
                final IntValue port = new IntValue();

                XmppAccount() {
                    this.enabled.setValue(true);
                    this.port.setValue(5222);
                    this.host.setValue("");
                    this.service.setValue("");
                    this.account.setValue("");
                    this.password.setValue("");
                }

                public boolean isEnabled() {
                    return this.enabled.value();
                }

                public String getAccount() {
                    return this.account.value();
                }

                public String getHost() {
                    return this.host.value();
                }

                public String getPassword() {
                    return this.password.value();
                }

                public int getPort() {
                    return this.port.value();
                }

                public String getService() {
                    return this.service.value();
                }

                /**
                 * Setters write straight to the value objects without checking the port range or
                 * the texts.
                 */
                public void setEnabled(boolean enable) {
                    this.enabled.setValue(enable);
                }

                public void setAccount(String account) {
                    this.account.setValue(account);
                }

                public void setService(String service) {
                    this.service.setValue(service);
                }

                public void setHost(String host) {
                    this.host.setValue(host);
                }

                public void setPassword(String password) {
                    this.password.setValue(password);
                }

                public void setPort(int port) {
                    this.port.setValue(port);
                }

                void save(Node parent, Document doc) {
                    try {
                        Element activateNode = doc.createElement("activate"); //$NON-NLS-1$
                        Element hostNode = doc.createElement("host"); //$NON-NLS-1$
                        Element serviceNode = doc.createElement("service"); //$NON-NLS-1$
                        Element accountNode = doc.createElement("account"); //$NON-NLS-1$
                        Element passwordNode = doc.createElement("password"); //$NON-NLS-1$
                        Element portNode = doc.createElement("port"); //$NON-NLS-1$

                        parent.appendChild(activateNode);
                        parent.appendChild(hostNode);
                        parent.appendChild(serviceNode);
                        parent.appendChild(accountNode);
                        parent.appendChild(passwordNode);
                        parent.appendChild(portNode);

                        this.enabled.store(activateNode, doc);
                        this.host.store(hostNode, doc);
                        this.service.store(serviceNode, doc);
                        // Account and password switch form with the version, while host and
                        // service are always stored plain.
                        if (!version.value().equals(VERSION_1_0)) {
                            this.account.store(accountNode, doc, true);
                            this.password.store(passwordNode, doc, true);
                        }
                        else {
                            this.account.store(accountNode, doc);
                            this.password.store(passwordNode, doc);
                        }
                        this.port.store(portNode, doc);

                    } catch (DOMException e) {
                    }
                }

                void load(Node parent) {
                    NodeList list = parent.getChildNodes();
                    for (int i = 0; i < list.getLength(); i++) {
                        Node node = list.item(i);
                        String name = node.getNodeName();
                        if (name.equals("activate")) { //$NON-NLS-1$
                            this.enabled.restore(node);
                        } else if (name.equals("host")) { //$NON-NLS-1$
                            this.host.restore(node);
                        } else if (name.equals("port")) { //$NON-NLS-1$
                            this.port.restore(node);
                        } else if (name.equals("service")) { //$NON-NLS-1$
                            this.service.restore(node);
                        } else if (name.equals("account")) { //$NON-NLS-1$
                            // Mirrors the choice in save, so a field is restored in the form it
                            // was written in only if the version matches the one used when saving.
                            if (!version.value().equals(VERSION_1_0))
                                this.account.restore(node, true);
                            else
                                this.account.restore(node);
                        } else if (name.equals("password")) { //$NON-NLS-1$
                            if (!version.value().equals(VERSION_1_0))
                                this.password.restore(node, true);
                            else
                                this.password.restore(node);
                        }
                    }
                }
            }
        }

        /**
         * Email content used by the SMS section; only the body switches form with the version,
         * while address and subject are always plain.
         */
        public class EmailContent
        {

            EmailContent()
            {
                this.emailAddress.setValue("");
                this.emailSubject.setValue("");
                this.emailBody.setValue("");
            }

            public String getEmailAddress() {
                return emailAddress.value();
            }

            public String getEmailSubject() {
                return emailSubject.value();
            }

            public String getEmailBody() {
                return emailBody.value();
            }

            public void setEmailAddress(String emailAddress) {
                this.emailAddress.setValue(emailAddress);
            }

            public void setEmailSubject(String emailSubject) {
                this.emailSubject.setValue(emailSubject);
            }

            public void setEmailBody(String emailBody) {
                this.emailBody.setValue(emailBody);
            }

            final StringValue emailAddress = new StringValue();
            final StringValue emailSubject = new StringValue();
            final StringValue emailBody = new StringValue();

            void save(Node parent, Document doc) {
                try {
                    Element emailAddressNode = doc.createElement("emailAddress"); //$NON-NLS-1$
                    Element emailSubjectNode = doc.createElement("emailSubject"); //$NON-NLS-1$
                    Element emailBodyNode = doc.createElement("emailBody"); //$NON-NLS-1$
                    parent.appendChild(emailAddressNode);
                    parent.appendChild(emailSubjectNode);
                    parent.appendChild(emailBodyNode);

                    this.emailAddress.store(emailAddressNode, doc);
                    this.emailSubject.store(emailSubjectNode, doc);
                    if (!version.value().equals(VERSION_1_0))
                        this.emailBody.store(emailBodyNode, doc, true);
                    else
                        this.emailBody.store(emailBodyNode, doc);

                } catch (DOMException e) {
                }
            }

            void load(Node parent) {
                NodeList list = parent.getChildNodes();
                for (int i = 0; i < list.getLength(); i++) {
                    Node node = list.item(i);
                    String name = node.getNodeName();
                    if (name.equals("emailAddress")) { //$NON-NLS-1$
                        this.emailAddress.restore(node);
                    } else if (name.equals("emailSubject")) { //$NON-NLS-1$
                        this.emailSubject.restore(node);
                    } else if (name.equals("emailBody")) { //$NON-NLS-1$
                        if (!version.value().equals(VERSION_1_0))
                            this.emailBody.restore(node, true);
                        else
                            this.emailBody.restore(node);
                    }
                }
            }
        }

        /**
         * HTTP request settings. getUri and postBody switch form with the version, and postUri is
         * always plain.
         */
        public class HttpSettings
        {

            HttpSettings()
            {
                this.getUri.setValue("");
                this.postUri.setValue("");
                this.postBody.setValue("");
            }

            public String getGetUri() {
                return getUri.value();
            }

            public String getPostUri() {
                return postUri.value();
            }

            public String getPostBody() {
                return postBody.value();
            }

            public void setGetUri(String getUri) {
                this.getUri.setValue(getUri);
            }

            public void setPostUri(String postUri) {
                this.postUri.setValue(postUri);
            }

            public void setPostBody(String postBody) {
                this.postBody.setValue(postBody);
            }

            final StringValue getUri = new StringValue();
            final StringValue postUri = new StringValue();
            final StringValue postBody = new StringValue();

            void save(Node parent, Document doc) {
                try {
                    Element getUriNode = doc.createElement("getUri"); //$NON-NLS-1$
                    Element postUriNode = doc.createElement("postUri"); //$NON-NLS-1$
                    Element postBodyNode = doc.createElement("postBody"); //$NON-NLS-1$
                    parent.appendChild(getUriNode);
                    parent.appendChild(postUriNode);
                    parent.appendChild(postBodyNode);

                    // postUri is stored first although getUri is appended first; element order in
                    // the file follows the appendChild calls, not the store calls.
                    this.postUri.store(postUriNode, doc);
                    if (!version.value().equals(VERSION_1_0)) {
                        this.getUri.store(getUriNode, doc, true);
                        this.postBody.store(postBodyNode, doc, true);
                    }
                    else {
                        this.getUri.store(getUriNode, doc);
                        this.postBody.store(postBodyNode, doc);
                    }

                } catch (DOMException e) {
                }
            }

            void load(Node parent) {
                NodeList list = parent.getChildNodes();
                for (int i = 0; i < list.getLength(); i++) {
                    Node node = list.item(i);
                    String name = node.getNodeName();
                    if (name.equals("getUri")) { //$NON-NLS-1$
                        if (!version.value().equals(VERSION_1_0))
                            this.getUri.restore(node, true);
                        else
                            this.getUri.restore(node);
                    } else if (name.equals("postUri")) { //$NON-NLS-1$
                        this.postUri.restore(node);
                    } else if (name.equals("postBody")) { //$NON-NLS-1$
                        if (!version.value().equals(VERSION_1_0))
                            this.postBody.restore(node, true);
                        else
                            this.postBody.restore(node);
                    }
                }
            }
        }

        /**
         * url and template are fixed in the constructor and are not saved; only username, password
         * and apiId are persisted, and all three switch form with the version.
         */
        public class ClickatellSettings
        {
            public ClickatellSettings()
            {
                this.username.setValue("");
                this.password.setValue("");
                this.apiId.setValue("");
                this.url = "https://api.clickatell.com/http/sendmsg";
                this.template = "user=%user%&password=%password%&api_id=%apiid%&to=EVENT_ACTION_PHONE_NUMBER&text=EVENT_ACTION_MESSAGE";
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

            public String getUrl() {
                return url;
            }

            final StringValue username = new StringValue();
            final StringValue password = new StringValue();
            final StringValue apiId = new StringValue();

            private String url;
            private String template;

            /**
             * Replaces every occurrence of the three placeholders with the current values and
             * leaves EVENT_ACTION_PHONE_NUMBER and EVENT_ACTION_MESSAGE for a later step. Example:
             * username u1, password p1 and apiId 7 give a text starting
             * user=u1&password=p1&api_id=7&to=EVENT_ACTION_PHONE_NUMBER. The values are inserted
             * unchanged, without URL encoding.
             */
            public String buildMessage()
            {
                String msg = template;
                msg = msg.replace("%user%", username.value());
                msg = msg.replace("%password%", password.value());
                msg = msg.replace("%apiid%", apiId.value());
                return msg;
            }

            void save(Node parent, Document doc) {
                try {
                    Element usernameNode = doc.createElement("username"); //$NON-NLS-1$
                    Element passwordNode = doc.createElement("password"); //$NON-NLS-1$
                    Element apiIdNode = doc.createElement("apiId"); //$NON-NLS-1$
                    parent.appendChild(usernameNode);
                    parent.appendChild(passwordNode);
                    parent.appendChild(apiIdNode);

                    if (!version.value().equals(VERSION_1_0)) {
                        this.username.store(usernameNode, doc, true);
                        this.password.store(passwordNode, doc, true);
                        this.apiId.store(apiIdNode, doc, true);
                    }
                    else {
                        this.username.store(usernameNode, doc);
                        this.password.store(passwordNode, doc);
                        this.apiId.store(apiIdNode, doc);
                    }

                } catch (DOMException e) {
                }
            }

            void load(Node parent) {
                NodeList list = parent.getChildNodes();
                for (int i = 0; i < list.getLength(); i++) {
                    Node node = list.item(i);
                    String name = node.getNodeName();
                    if (name.equals("username")) { //$NON-NLS-1$
                        if (!version.value().equals(VERSION_1_0))
                            this.username.restore(node, true);
                        else
                            this.username.restore(node);
                    } else if (name.equals("password")) { //$NON-NLS-1$
                        if (!version.value().equals(VERSION_1_0))
                            this.password.restore(node, true);
                        else
                            this.password.restore(node);
                    } else if (name.equals("apiId")) { //$NON-NLS-1$
                        if (!version.value().equals(VERSION_1_0))
                            this.apiId.restore(node, true);
                        else
                            this.apiId.restore(node);
                    }
                }
            }
        }

        /**
         * SMS settings with service 4, active, and an empty encode value by default.
         */
        public class SmsSettings {
            final BoolValue activate = new BoolValue();
            final HttpSettings http = new HttpSettings();
            final EmailContent smtp = new EmailContent();
            final ClickatellSettings clickatell = new ClickatellSettings();
            final IntValue service = new IntValue();
            final StringValue encode = new StringValue();

            SmsSettings() {
                this.service.setValue(4);
                this.activate.setValue(true);
                this.encode.setValue("");
            }

            public BoolValue getActivate() {
                return activate;
            }

            public HttpSettings getHttp() {
                return http;
            }

            public EmailContent getSmtp() {
                return smtp;
            }

            public ClickatellSettings getClickatell() {
                return clickatell;
            }

            public IntValue getService() {
                return service;
            }

            public StringValue getEncode() {
                return encode;
            }

            void save(Node parent, Document doc) {
                try {
                    Element activateNode = doc.createElement("activate"); //$NON-NLS-1$
                    Element httpNode = doc.createElement("http"); //$NON-NLS-1$
                    Element smtpNode = doc.createElement("smtp"); //$NON-NLS-1$
                    Element serviceNode = doc.createElement("service");
                    Element clickatellNode = doc.createElement("clickatell"); //$NON-NLS-1$
                    parent.appendChild(activateNode);
                    parent.appendChild(httpNode);
                    parent.appendChild(smtpNode);
                    parent.appendChild(serviceNode);
                    parent.appendChild(clickatellNode);

                    this.activate.store(activateNode, doc);
                    this.http.save(httpNode, doc);
                    this.smtp.save(smtpNode, doc);
                    this.service.store(serviceNode, doc);
                    this.clickatell.save(clickatellNode, doc);

                    // encode is written only when it is set; an empty value leaves the element
                    // out, so load then keeps the in-memory value.
                    if (encode.value() != null && !encode.value().equals(""))
                    {
                        Element encodeNode = doc.createElement("encode"); //$NON-NLS-1$
                        parent.appendChild(encodeNode);
                        this.encode.store(encodeNode, doc);
                    }

                } catch (DOMException e) {
                }
            }

            void load(Node parent) {
                NodeList list = parent.getChildNodes();
                for (int i = 0; i < list.getLength(); i++) {
                    Node node = list.item(i);
                    String name = node.getNodeName();
                    if (name.equals("activate")) { //$NON-NLS-1$
                        this.activate.restore(node);
                    } else if (name.equals("http")) { //$NON-NLS-1$
                        this.http.load(node);
                    } else if (name.equals("smtp")) { //$NON-NLS-1$
                        this.smtp.load(node);
                    } else if (name.equals("service")) { //$NON-NLS-1$
                        this.service.restore(node);
                    } else if (name.equals("clickatell")) { //$NON-NLS-1$
                        this.clickatell.load(node);
                    }
                    else if (name.equals("encode")) {
                        this.encode.restore(node);
                    }
                }
            }
        }

        /**
         * Shutdown settings whose constructor defaults depend on the operating system and on
         * hibernate support.
         */
        public class ShutdownSettings {
            final IntValue delayBeforeOsDied = new IntValue(); //default = 120s
            final IntValue osShutdownType = new IntValue();
            final BoolValue osReboot = new BoolValue();
            final BoolValue offUps = new BoolValue();
            final IntValue restoreCapacity = new IntValue(); //default = 0
            final IntValue restoreRuntime = new IntValue(); //default = 0
            final ShutdownAuthentication shutdownAuthentication = new ShutdownAuthentication();
            final BoolValue saveFileOnShutdown = new BoolValue();
            public static final int TYPE_ZERO = 0;
            public static final int TYPE_ONE = 1;
            public static final int TYPE_TWO = 2;

            ShutdownSettings() {
                this.delayBeforeOsDied.setValue(120);
                // Hibernate support decides the first choice of shutdown type; every later rule
                // can only move it to TYPE_ONE.
                Hibernate hibernate = FeatureFactory.getFeature().getHibernate();
                if (hibernate.supported() && hibernate.isEnabled())
                    this.osShutdownType.setValue(TYPE_ZERO);
                else
                    this.osShutdownType.setValue(TYPE_ONE);
                // The OS name is read once here and is checked for the text Server after the
                // Windows rules.
                String name = OperationSystem.getOsName();
                if (OperationSystem.isWindows()) {
                    this.saveFileOnShutdown.setValue(true);
                    // Server editions of Windows get a longer delay of 300, TYPE_ONE, and no
                    // saving of files on shutdown.
                    if (new NetworkInfo().isServerEdition()) {
                        this.delayBeforeOsDied.setValue(300);
                        this.osShutdownType.setValue(TYPE_ONE);
                        this.saveFileOnShutdown.setValue(false);
                    }
                }
                else {
                    this.saveFileOnShutdown.setValue(false);
                }

                // Any OS whose name contains Server also gets TYPE_ONE and no saving on shutdown,
                // and Linux always gets TYPE_ONE. So TYPE_ZERO remains only on a non-Linux system
                // that is not a server edition, has no Server in its name, and supports hibernate
                // with it enabled, for example a Windows desktop: delay 120, TYPE_ZERO, saving on
                // shutdown.
                if (name != null && name.indexOf("Server") != -1) {
                    this.osShutdownType.setValue(TYPE_ONE);
                    this.saveFileOnShutdown.setValue(false);
                }
                if (OperationSystem.isLinux()) {
                    this.osShutdownType.setValue(TYPE_ONE);
                }
                // After the OS rules: no reboot, turn the UPS off, and restore capacity and
                // runtime of 0.
                this.osReboot.setValue(false);
                this.offUps.setValue(true);
                this.restoreCapacity.setValue(0);
                this.restoreRuntime.setValue(0);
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

            public ShutdownAuthentication getShutdownAuthentication() {
                return shutdownAuthentication;
            }

            public BoolValue getSaveFileOnShutdown() {
                return saveFileOnShutdown;
            }

            /**
             * Writes eight elements; the authentication subsection fills its own element.
             */
            void save(Node parent, Document doc) {
                try {
                    Element delayBeforeOsDiedNode = doc.createElement("delay_before_os_died"); //$NON-NLS-1$
                    Element osShutdownTypeNode = doc.createElement("os_shutdown_type"); //$NON-NLS-1$
                    Element osRebootNode = doc.createElement("os_reboot"); //$NON-NLS-1$
                    Element offUpsNode = doc.createElement("off_ups"); //$NON-NLS-1$
                    Element restoreCapacityNode = doc.createElement("restore_capacity"); //$NON-NLS-1$
                    Element restoreRuntimeNode = doc.createElement("restore_runtime"); //$NON-NLS-1$
                    Element shutdownAuthenticationNode = doc.createElement("shutdown_authentication"); //$NON-NLS-1$
                    Element saveFileOnShutdownNode = doc.createElement("save_file_on_shutdown"); //$NON-NLS-1$
                    parent.appendChild(delayBeforeOsDiedNode);
                    parent.appendChild(osShutdownTypeNode);
                    parent.appendChild(osRebootNode);
                    parent.appendChild(offUpsNode);
                    parent.appendChild(restoreCapacityNode);
                    parent.appendChild(restoreRuntimeNode);
                    parent.appendChild(shutdownAuthenticationNode);
                    parent.appendChild(saveFileOnShutdownNode);

                    this.delayBeforeOsDied.store(delayBeforeOsDiedNode, doc);
                    this.osShutdownType.store(osShutdownTypeNode, doc);
                    this.osReboot.store(osRebootNode, doc);
                    this.offUps.store(offUpsNode, doc);
                    this.restoreCapacity.store(restoreCapacityNode, doc);
                    this.restoreRuntime.store(restoreRuntimeNode, doc);
                    this.shutdownAuthentication.save(shutdownAuthenticationNode, doc);
                    this.saveFileOnShutdown.store(saveFileOnShutdownNode, doc);

                } catch (DOMException e) {
                }
            }

            void load(Node parent) {
                NodeList list = parent.getChildNodes();
                for (int i = 0; i < list.getLength(); i++) {
                    Node node = list.item(i);
                    String name = node.getNodeName();
                    if (name.equals("delay_before_os_died")) { //$NON-NLS-1$
                        this.delayBeforeOsDied.restore(node);
                    } else if (name.equals("os_shutdown_type")) { //$NON-NLS-1$
                        this.osShutdownType.restore(node);
                    } else if (name.equals("os_reboot")) { //$NON-NLS-1$
                        this.osReboot.restore(node);
                    } else if (name.equals("off_ups")) { //$NON-NLS-1$
                        this.offUps.restore(node);
                    } else if (name.equals("restore_capacity")) { //$NON-NLS-1$
                        this.restoreCapacity.restore(node);
                    } else if (name.equals("restore_runtime")) { //$NON-NLS-1$
                        this.restoreRuntime.restore(node);
                    } else if (name.equals("shutdown_authentication")) {
                        shutdownAuthentication.load(node);
                    } else if (name.equals("save_file_on_shutdown")) {
                        saveFileOnShutdown.restore(node);
                    }
                }
            }

            /**
             * Authentication settings for shutdown. username defaults to root; username and
             * password always use the flagged form and address always the plain one, whatever the
             * version.
             */
            public class ShutdownAuthentication {
                final StringValue username = new StringValue();
                final StringValue password = new StringValue();
                final StringValue address = new StringValue();

                public ShutdownAuthentication() {
                    this.username.setValue("root");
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

                void save(Node parent, Document doc) {
                    try {
                        Element addressNode = doc.createElement("address"); //$NON-NLS-1$
                        Element usernameNode = doc.createElement("username"); //$NON-NLS-1$
                        Element passwordNode = doc.createElement("password"); //$NON-NLS-1$
                        parent.appendChild(addressNode);
                        parent.appendChild(usernameNode);
                        parent.appendChild(passwordNode);

                        this.address.store(addressNode, doc, false);

                        this.username.store(usernameNode, doc, true);
                        this.password.store(passwordNode, doc, true);

                    } catch (DOMException e) {
                    }
                }

                void load(Node parent) {
                    NodeList list = parent.getChildNodes();
                    for (int i = 0; i < list.getLength(); i++) {
                        Node node = list.item(i);
                        String name = node.getNodeName();
                        if (name.equals("username")) { //$NON-NLS-1$
                            this.username.restore(node, true);
                        } else if (name.equals("password")) { //$NON-NLS-1$
                            this.password.restore(node, true);
                        } else if (name.equals("address")) { //$NON-NLS-1$
                            this.address.restore(node, false);
                        }
                    }
                }
            }
        }

        /**
         * Notification receivers in insertion order. add checks for duplicates and wires the
         * awarer; load bypasses both.
         */
        public class ReceiverList {
            Vector<ReceiverSettings> receivers = new Vector<ReceiverSettings>();
            /**
             * Not assigned in the shown code, so add and remove check it for null before
             * notifying.
             */
            VaryAwarer awarer;
            com.alroza.ppbe.core.notification.NotifyCallback notifyCallback;

            /**
             * Collections.enumeration wraps the Vector's iterator, so changing the list while
             * enumerating makes it throw.
             */
            public Enumeration<ReceiverSettings> enumerate() {
                return Collections.enumeration(receivers);
            }

            /**
             * Silently ignores a receiver whose id or name matches one already in the list;
             * Objects.equals treats two null names as equal.
             */
            public void add(ReceiverSettings receiver)
            {
                for (ReceiverSettings existrecv : receivers) {
                    if (receiver.id.value() == existrecv.id.value()) {
                        return;
                    }
                }
                for (ReceiverSettings existrecv : receivers) {
                    if (java.util.Objects.equals(receiver.name.value(), existrecv.name.value())) {
                        return;
                    }
                }

                // Wires the receiver's schedule, the account and enabled values of its email,
                // XMPP, WM and SMS channels, its name, language and active flag, and the seven day
                // values to this list's awarer before adding it; the LM channel is not wired.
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
                // Days are indexed 0 to 6 in the schedule.
                for (int i = 0; i < 7; i++) {
                    receiver.activeOption.getDay(i).awarer = awarer;
                }

                receivers.add(receiver);

                if (awarer != null) {
                    try {
                        // An OmitOnChangeMethodException from the callback is ignored, and done is
                        // still called whenever the awarer exists.
                        awarer.onChanged(0, 0);
                    } catch (OmitOnChangeMethodException ignored) {
                    }
                    awarer.done();
                }
            }

            /**
             * Removes every receiver with the id, not only the first, and notifies the awarer even
             * when nothing matched.
             */
            public void remove(int receiverIndex) {
                for (Iterator<ReceiverSettings> iterator = receivers.iterator(); iterator.hasNext(); ) {
                    ReceiverSettings r = iterator.next();
                    if (r.id.value() == receiverIndex) {
                        iterator.remove();
                    }
                }

                if (awarer != null) {
                    try {
                        awarer.onChanged(0, 0);
                    } catch (OmitOnChangeMethodException ignored) {
                    }
                    awarer.done();
                }
            }

            /**
             * Returns the first receiver with the id, or null when there is none.
             */
            public ReceiverSettings find(int receiverIndex) {
                for (ReceiverSettings receiver : receivers) {
                    if (receiver.id.value() == receiverIndex)
                        return receiver;
                }
                return null;
            }

            void save(Node parent, Document doc) {
                try {
                    // The receiver element is appended before the receiver is taken from the
                    // iterator; each receiver still gets its own element.
                    for (Iterator<ReceiverSettings> iterator = receivers.iterator(); iterator.hasNext(); ) {
                        Element receiverNode = doc.createElement("receiver"); //$NON-NLS-1$
                        parent.appendChild(receiverNode);
                        ReceiverSettings receiver = iterator.next();
                        receiver.save(receiverNode, doc);
                    }
                }
                catch (DOMException e) {
                }
            }

            /**
             * Clears the list and fills it directly, so duplicate ids or names in the file are
             * kept and no awarer is wired to loaded receivers.
             */
            void load(Node parent) {
                receivers.clear();
                NodeList list = parent.getChildNodes();
                for (int i = 0; i < list.getLength(); i++) {
                    Node node = list.item(i);
                    String name = node.getNodeName();
                    if (name.equals("receiver")) { //$NON-NLS-1$
                        // nextIndex gives a provisional id that an id element in the file
                        // overwrites, so the counter advances for every receiver even when the
                        // file supplies ids.
                        ReceiverSettings receiver = new ReceiverSettings(Preference.nextIndex());
                        receiver.load(node);
                        receivers.add(receiver);
                    }
                }
            }
        }

        /**
         * One notification recipient with an account per channel, an active flag, a name, a
         * language, and one schedule shared by all its channels.
         */
        public class ReceiverSettings
        {
            private EmailReceiver email;
            private WmReceiver wm;
            private LmReceiver lm;
            private XmppReceiver xmpp;
            private SmsReceiver sms;
            private IntValue id = new IntValue();
            final BoolValue active;
            final StringValue name;
            final StringValue language;
            final com.alroza.ppbe.core.events.Schedule activeOption;

            public ReceiverSettings(int index) {
                this.email = new EmailReceiver();
                this.wm = new WmReceiver();
                this.lm = new LmReceiver();
                this.xmpp = new XmppReceiver();
                this.sms = new SmsReceiver();
                this.active = new BoolValue();
                this.name = new StringValue();
                this.language = new StringValue();
                this.activeOption = new com.alroza.ppbe.core.events.Schedule();
                this.name.setValue("");
                this.id.setValue(index);
                com.alroza.ppbe.core.LocaleRegistry locale = com.alroza.ppbe.core.LocaleRegistry.getInstance();
                // Language defaults to the current language of LocaleRegistry when the receiver is
                // created.
                this.language.setValue(locale.getLanguage());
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

            public com.alroza.ppbe.core.events.Schedule getActiveOption() {
                return activeOption;
            }

            public void setActive(boolean active) {
                this.active.setValue(active);
            }

            public void setName(String name) {
                this.name.setValue(name);
            }

            public void setLanguage(String language) {
                this.language.setValue(language);
            }

            /**
             * Writes ten elements; each channel account fills its own element, and the schedule
             * saves itself.
             */
            void save(Node parent, Document doc) {
                try {
                    Element idNode = doc.createElement("id"); //$NON-NLS-1$
                    Element emailNode = doc.createElement("email"); //$NON-NLS-1$
                    Element xmppNode = doc.createElement("xmpp"); //$NON-NLS-1$
                    Element wmNode = doc.createElement("wm"); //$NON-NLS-1$
                    Element lmNode = doc.createElement("lm"); //$NON-NLS-1$
                    Element smsNode = doc.createElement("sms"); //$NON-NLS-1$

                    Element activeNode = doc.createElement("active"); //$NON-NLS-1$
                    Element nameNode = doc.createElement("name"); //$NON-NLS-1$
                    Element languageNode = doc.createElement("language"); //$NON-NLS-1$
                    Element activeOptionNode = doc.createElement("activeOption"); //$NON-NLS-1$

                    parent.appendChild(idNode);
                    parent.appendChild(emailNode);
                    parent.appendChild(xmppNode);
                    parent.appendChild(wmNode);
                    parent.appendChild(lmNode);
                    parent.appendChild(smsNode);
                    parent.appendChild(activeNode);
                    parent.appendChild(nameNode);
                    parent.appendChild(languageNode);
                    parent.appendChild(activeOptionNode);

                    this.id.store(idNode, doc);
                    this.email.save(emailNode, doc);
                    this.xmpp.save(xmppNode, doc);
                    this.wm.save(wmNode, doc);
                    this.lm.save(lmNode, doc);
                    this.sms.save(smsNode, doc);
                    this.active.store(activeNode, doc);
                    this.name.store(nameNode, doc);
                    this.language.store(languageNode, doc);
                    this.activeOption.save(activeOptionNode, doc);
                }
                catch (DOMException e) {
                }
            }

            void load(Node parent) {
                NodeList list = parent.getChildNodes();
                for (int i = 0; i < list.getLength(); i++) {
                    Node node = list.item(i);
                    String name = node.getNodeName();
                    if (name.equals("id")) { //$NON-NLS-1$
                        this.id.restore(node);
                    }
                    else if (name.equals("email")) { //$NON-NLS-1$
                        this.email.load(node);
                    } else if (name.equals("xmpp")) { //$NON-NLS-1$
                        this.xmpp.load(node);
                    } else if (name.equals("wm")) { //$NON-NLS-1$
                        this.wm.load(node);
                    } else if (name.equals("lm")) { //$NON-NLS-1$
                        this.lm.load(node);
                    } else if (name.equals("sms")) { //$NON-NLS-1$
                        this.sms.load(node);
                    }
                    else if (name.equals("active")) { //$NON-NLS-1$
                        this.active.restore(node);
                    } else if (name.equals("name")) { //$NON-NLS-1$
                        this.name.restore(node);
                    } else if (name.equals("language")) { //$NON-NLS-1$
                        this.language.restore(node);
                    }
                    else if (name.equals("activeOption")) { //$NON-NLS-1$
                        this.activeOption.load(node);
                    }
                }
            }

            /**
             * An inner class of the receiver, so getSchedule returns the enclosing receiver's
             * activeOption, and all five channels of one receiver report the same schedule.
             */
            public class ReceiverAccount implements com.alroza.ppbe.core.notification.Recipient
            {
                final StringValue account = new StringValue();
                final BoolValue enabled = new BoolValue();

                public ReceiverAccount() {
                    this.account.setValue("");
                }

                public String getAccount() {
                    return this.account.value();
                }

                public com.alroza.ppbe.core.events.Schedule getSchedule() {
                    return activeOption;
                }

                public boolean isEnabled() {
                    return this.enabled.value();
                }

                public void setAccount(String account) {
                    this.account.setValue(account);
                }

                public void setEnabled(boolean enable) {
                    this.enabled.setValue(enable);
                }

                /**
                 * Both values are stored plain, whatever the version.
                 */
                void save(Node parent, Document doc) {
                    try {
                        Element accountNode = doc.createElement("account"); //$NON-NLS-1$
                        Element enabledNode = doc.createElement("enabled"); //$NON-NLS-1$

                        parent.appendChild(accountNode);
                        parent.appendChild(enabledNode);

                        this.account.store(accountNode, doc);
                        this.enabled.store(enabledNode, doc);
                    } catch (DOMException e) {
                    }
                }

                void load(Node parent) {
                    NodeList list = parent.getChildNodes();
                    for (int i = 0; i < list.getLength(); i++) {
                        Node node = list.item(i);
                        String name = node.getNodeName();
                        if (name.equals("account")) { //$NON-NLS-1$
                            this.account.restore(node);
                        } else if (name.equals("enabled")) { //$NON-NLS-1$
                            this.enabled.restore(node);
                        }
                    }
                }
            }

            public class XmppReceiver extends ReceiverAccount {
                public XmppReceiver() {
                    super();
                }
            }

            public class LmReceiver extends ReceiverAccount {
                public LmReceiver() {
                    super();
                }

                /**
                 * Reports enabled regardless of the stored enabled value, which is still saved and
                 * loaded.
                 */
                @Override
                public boolean isEnabled()
                {
                    return true;
                }
            }

            public class WmReceiver extends ReceiverAccount {
                public WmReceiver() {
                    super();
                }
            }

            public class EmailReceiver extends ReceiverAccount {
                public EmailReceiver() {
                    super();
                }
            }

            public class SmsReceiver extends ReceiverAccount {
                public SmsReceiver() {
                    super();
                }
            }
        }

        /**
         * Outgoing mail settings: server, sender, credentials, security type, port and OAuth
         * tokens.
         */
        public class SmtpSettings {
            public static final int PROVIDER_ONE = 1;

            public static final int PROVIDER_TWO = 2;

            final BoolValue activate = new BoolValue();
            final IntValue emailServiceProvider;
            final StringValue smtpHost = new StringValue();
            final SenderAddress poster = new SenderAddress();
            final StringValue account = new StringValue();
            final StringValue password = new StringValue();
            final StringValue secure = new StringValue();
            final BoolValue validation = new BoolValue();
            final IntValue port = new IntValue();
            final GmailOAuth gmail;

            public BoolValue getActivate() {
                return activate;
            }

            public IntValue getEmailServiceProvider() {
                return emailServiceProvider;
            }

            public StringValue getSmtpHost() {
                return smtpHost;
            }

            public SenderAddress getPoster() {
                return poster;
            }

            public StringValue getAccount() {
                return account;
            }

            public StringValue getPassword() {
                return password;
            }

            /**
             * Reads the stored text back through SecureType.valueOf, while setSecure stores
             * type.value(); the two must produce matching text for a stored type to read back.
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

            public GmailOAuth getGmail() {
                return gmail;
            }

            /**
             * Defaults: active, provider 1, port 25, empty host, account and password, and
             * SecureType.NONE.
             */
            SmtpSettings() {
                this.emailServiceProvider = new IntValue();
                this.gmail = new GmailOAuth();
                this.activate.setValue(true);
                this.emailServiceProvider.setValue(1);
                this.smtpHost.setValue("");
                this.account.setValue("");
                this.password.setValue("");
                this.port.setValue(25);
                this.secure.setValue(SecureType.NONE.value());
            }

            void save(Node parent, Document doc) {
                try {
                    Element activateNode = doc.createElement("activate"); //$NON-NLS-1$
                    Element emailServiceProviderNode = doc.createElement("email_service_provider"); //$NON-NLS-1$
                    Element smtpHostNode = doc.createElement("smtp_host"); //$NON-NLS-1$
                    Element posterNode = doc.createElement("poster"); //$NON-NLS-1$
                    Element accountNode = doc.createElement("account"); //$NON-NLS-1$
                    Element passwordNode = doc.createElement("password"); //$NON-NLS-1$
                    Element secureNode = doc.createElement("secure"); //$NON-NLS-1$
                    Element validationNode = doc.createElement("validation"); //$NON-NLS-1$
                    Element portNode = doc.createElement("port"); //$NON-NLS-1$
                    Element gmailNode = doc.createElement("gmail"); //$NON-NLS-1$
                    parent.appendChild(activateNode);
                    parent.appendChild(emailServiceProviderNode);
                    parent.appendChild(smtpHostNode);
                    parent.appendChild(posterNode);
                    parent.appendChild(accountNode);
                    parent.appendChild(passwordNode);
                    parent.appendChild(secureNode);
                    parent.appendChild(validationNode);
                    parent.appendChild(portNode);
                    parent.appendChild(gmailNode);

                    this.activate.store(activateNode, doc);
                    this.emailServiceProvider.store(emailServiceProviderNode, doc);
                    this.smtpHost.store(smtpHostNode, doc);
                    this.poster.save(posterNode, doc);
                    // Account and password switch form with the version; the host, sender,
                    // security type, validation and port are always plain.
                    if (!version.value().equals(VERSION_1_0)) {
                        this.account.store(accountNode, doc, true);
                        this.password.store(passwordNode, doc, true);
                    }
                    else {
                        this.account.store(accountNode, doc);
                        this.password.store(passwordNode, doc);
                    }
                    this.secure.store(secureNode, doc);
                    this.validation.store(validationNode, doc);
                    this.port.store(portNode, doc);
                    this.gmail.save(gmailNode, doc);

                } catch (DOMException e) {
                }
            }

            void load(Node parent) {
                NodeList list = parent.getChildNodes();
                for (int i = 0; i < list.getLength(); i++) {
                    Node node = list.item(i);
                    String name = node.getNodeName();
                    if (name.equals("activate")) { //$NON-NLS-1$
                        this.activate.restore(node);
                    } else if (name.equals("email_service_provider")) { //$NON-NLS-1$
                        this.emailServiceProvider.restore(node);
                    } else if (name.equals("smtp_host")) { //$NON-NLS-1$
                        this.smtpHost.restore(node);
                    } else if (name.equals("poster")) { //$NON-NLS-1$
                        this.poster.load(node);
                    } else if (name.equals("account")) { //$NON-NLS-1$
                        if (!version.value().equals(VERSION_1_0))
                            this.account.restore(node, true);
                        else
                            this.account.restore(node);
                    } else if (name.equals("password")) { //$NON-NLS-1$
                        if (!version.value().equals(VERSION_1_0))
                            this.password.restore(node, true);
                        else
                            this.password.restore(node);
                    } else if (name.equals("secure")) { //$NON-NLS-1$
                        this.secure.restore(node);
                    } else if (name.equals("validation")) { //$NON-NLS-1$
                        this.validation.restore(node);
                    } else if (name.equals("port")) { //$NON-NLS-1$
                        this.port.restore(node);
                    } else if (name.equals("gmail")) {
                        this.gmail.load(node);
                    }
                }
            }

            /**
             * Sender name and address, both empty by default and always stored plain.
             */
            public class SenderAddress {
                final StringValue name = new StringValue();
                final StringValue address = new StringValue();

                SenderAddress() {
                    this.name.setValue("");
                    this.address.setValue("");
                }

                public StringValue getName() {
                    return this.name;
                }

                public StringValue getAddress() {
                    return this.address;
                }

                void save(Node parent, Document doc) {
                    try {
                        Element nameNode = doc.createElement("name"); //$NON-NLS-1$
                        Element addressNode = doc.createElement("address"); //$NON-NLS-1$
                        parent.appendChild(nameNode);
                        parent.appendChild(addressNode);

                        this.name.store(nameNode, doc);
                        this.address.store(addressNode, doc);

                    } catch (DOMException e) {
                    }
                }

                void load(Node parent) {
                    NodeList list = parent.getChildNodes();
                    for (int i = 0; i < list.getLength(); i++) {
                        Node node = list.item(i);
                        String name = node.getNodeName();
                        if (name.equals("name")) { //$NON-NLS-1$
                            this.name.restore(node);
                        } else if (name.equals("address")) { //$NON-NLS-1$
                            this.address.restore(node);
                        }
                    }
                }
            }

            /**
             * OAuth account and tokens. The tokens always use the flagged form whatever the
             * version, and the account is always plain.
             */
            public class GmailOAuth {
                public static final String ACCOUNT_KEY = "OAuth_Account";
                public static final String SENDER_KEY = "OAuth_Sender";
                public static final String ACCESS_TOKEN_KEY = "OAuth_Access_Token";
                public static final String REFRESH_TOKEN_KEY = "OAuth_Refresh_token";
                public static final String PROVIDER_KEY = "OAuth_Provider";

                final StringValue account = new StringValue();
                final StringValue accessToken = new StringValue();
                final StringValue refreshToken = new StringValue();

                GmailOAuth() {
                    this.account.setValue("");
                    this.accessToken.setValue("");
                    this.refreshToken.setValue("");
                }

                public StringValue getAccount() {
                    return this.account;
                }

                public StringValue getAccessToken() {
                    return this.accessToken;
                }

                public StringValue getRefreshToken() {
                    return this.refreshToken;
                }

                void save(Node parent, Document doc) {
                    try {
                        Element accountNode = doc.createElement("account"); //$NON-NLS-1$
                        Element accessTokenNode = doc.createElement("access_token"); //$NON-NLS-1$
                        Element refreshTokenNode = doc.createElement("refresh_token"); //$NON-NLS-1$
                        parent.appendChild(accountNode);
                        parent.appendChild(accessTokenNode);
                        parent.appendChild(refreshTokenNode);

                        this.account.store(accountNode, doc);
                        this.accessToken.store(accessTokenNode, doc, true);
                        this.refreshToken.store(refreshTokenNode, doc, true);

                    } catch (DOMException e) {
                    }
                }

                void load(Node parent) {
                    NodeList list = parent.getChildNodes();
                    for (int i = 0; i < list.getLength(); i++) {
                        Node node = list.item(i);
                        String name = node.getNodeName();
                        if (name.equals("account")) { //$NON-NLS-1$
                            this.account.restore(node);
                        } else if (name.equals("access_token")) { //$NON-NLS-1$
                            this.accessToken.restore(node, true);
                        } else if (name.equals("refresh_token")) { //$NON-NLS-1$
                            this.refreshToken.restore(node, true);
                        }
                    }
                }
            }
        }

        /**
         * Log settings: the count limit, the logging filter, and event viewer sync, which is off
         * by default.
         */
        public class LogSettings {
            final LogCountLimit expired = new LogCountLimit();
            final LoggingSettings logging = new LoggingSettings();
            final BoolValue syncEventViewer = new BoolValue();

            LogSettings() {
                this.syncEventViewer.setValue(false);
            }

            public LogCountLimit getExpired() {
                return expired;
            }

            public LoggingSettings getLogging() {
                return logging;
            }

            public BoolValue getSyncEventViewer() {
                return syncEventViewer;
            }

            void save(Node parent, Document doc) {
                try {
                    Element expiredNode = doc.createElement("expired"); //$NON-NLS-1$
                    Element loggingNode = doc.createElement("logging"); //$NON-NLS-1$
                    Element syncNode = doc.createElement("sync_event_viewer"); //$NON-NLS-1$

                    parent.appendChild(expiredNode);
                    parent.appendChild(loggingNode);
                    parent.appendChild(syncNode);

                    this.expired.save(expiredNode, doc);
                    this.logging.save(loggingNode, doc);
                    this.syncEventViewer.store(syncNode, doc);

                } catch (DOMException e) {
                }
            }

            void load(Node parent) {
                NodeList list = parent.getChildNodes();
                for (int i = 0; i < list.getLength(); i++) {
                    Node node = list.item(i);
                    String name = node.getNodeName();
                    if (name.equals("expired")) { //$NON-NLS-1$
                        this.expired.load(node);
                    } else if (name.equals("logging")) { //$NON-NLS-1$
                        this.logging.load(node);
                    }
                    else if (name.equals("sync_event_viewer")) {
                        this.syncEventViewer.restore(node);
                    }
                }
            }

            /**
             * Wrapper that holds only the log filter, under the element named filter.
             */
            public class LoggingSettings {
                final LogFilter filter = new LogFilter();
                public static final int MODE_ZERO = 0;
                public static final int MODE_ONE = 1;

                LoggingSettings() {

                }

                public LogFilter getFilter() {
                    return filter;
                }

                void save(Node parent, Document doc) {
                    try {
                        Element filterNode = doc.createElement("filter"); //$NON-NLS-1$
                        parent.appendChild(filterNode);

                        this.filter.save(filterNode, doc);

                    } catch (DOMException e) {
                    }
                }

                void load(Node parent) {
                    NodeList list = parent.getChildNodes();
                    for (int i = 0; i < list.getLength(); i++) {
                        Node node = list.item(i);
                        String name = node.getNodeName();
                        if (name.equals("filter")) { //$NON-NLS-1$
                            this.filter.load(node);
                        }
                    }
                }

                /**
                 * Log view filter: time scope, severities, a maximum count that defaults to 100,
                 * log types, and the sort order.
                 */
                public class LogFilter {
                    TimeScope timeScope = new TimeScope();
                    SeverityFilter severity = new SeverityFilter();
                    IntValue maxLogCount = new IntValue();
                    LogTypeFilter type = new LogTypeFilter();
                    LogSortOrder sort;

                    LogFilter() {
                        this.maxLogCount.setValue(100);
                        this.sort = new LogSortOrder();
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

                    public LogTypeFilter getType() {
                        return type;
                    }

                    public LogSortOrder getSort() {
                        return sort;
                    }

                    void save(Node parent, Document doc) {
                        try {
                            Element timeScopeNode = doc.createElement("time_scope"); //$NON-NLS-1$
                            Element severityNode = doc.createElement("severity"); //$NON-NLS-1$
                            Element maxLogCountNode = doc.createElement("maxLogCount"); //$NON-NLS-1$
                            Element typeNode = doc.createElement("type"); //$NON-NLS-1$
                            Element sortNode = doc.createElement("sort"); //$NON-NLS-1$
                            parent.appendChild(timeScopeNode);
                            parent.appendChild(severityNode);
                            parent.appendChild(maxLogCountNode);
                            parent.appendChild(typeNode);
                            parent.appendChild(sortNode);

                            this.timeScope.save(timeScopeNode, doc);
                            this.severity.save(severityNode, doc);
                            this.maxLogCount.store(maxLogCountNode, doc);
                            this.type.save(typeNode, doc);
                            this.sort.save(sortNode, doc);

                        } catch (DOMException e) {
                        }
                    }

                    void load(Node parent) {
                        NodeList list = parent.getChildNodes();
                        for (int i = 0; i < list.getLength(); i++) {
                            Node node = list.item(i);
                            String name = node.getNodeName();
                            if (name.equals("time_scope")) { //$NON-NLS-1$
                                this.timeScope.load(node);
                            } else if (name.equals("severity")) { //$NON-NLS-1$
                                this.severity.load(node);
                            } else if (name.equals("maxLogCount")) { //$NON-NLS-1$
                                this.maxLogCount.restore(node);
                            } else if (name.equals("type")) { //$NON-NLS-1$
                                this.type.load(node);
                            } else if (name.equals("sort")) { //$NON-NLS-1$
                                this.sort.load(node);
                            }
                        }
                    }

                    /**
                     * Same mirroring as RecordingSort2, but for a LoggingSort: the sort's listener
                     * writes into the values, and load pushes them back.
                     */
                    public class LogSortOrder {
                        LoggingSort sorter;
                        IntValue columnIdx;
                        IntValue descendingState;

                        LogSortOrder() {
                            this.sorter = new LoggingSort(new com.alroza.ppbe.core.logging.SortListener() {
                                public void setDescendingColumn(int columnIdx, int descendingState) {
                                    LogSortOrder.this.columnIdx.setValue(columnIdx);
                                    LogSortOrder.this.descendingState.setValue(descendingState);
                                }
                            });
                            this.columnIdx = new IntValue();
                            this.descendingState = new IntValue();
                            this.columnIdx.setValue(0);
                            this.descendingState.setValue(-1);
                        }

                        public LoggingSort getLoggingSort() {
                            return sorter;
                        }

                        void save(Node parent, Document doc) {
                            try {
                                Element columnIdxNode = doc.createElement("columnIdx"); //$NON-NLS-1$
                                // Same decendingState spelling as the recording sort; load matches
                                // it exactly.
                                Element descendingStateNode = doc.createElement("decendingState"); //$NON-NLS-1$
                                parent.appendChild(columnIdxNode);
                                parent.appendChild(descendingStateNode);

                                this.columnIdx.store(columnIdxNode, doc);
                                this.descendingState.store(descendingStateNode, doc);

                            } catch (DOMException e) {
                            }
                        }

                        void load(Node parent) {
                            NodeList list = parent.getChildNodes();
                            for (int i = 0; i < list.getLength(); i++) {
                                Node node = list.item(i);
                                String name = node.getNodeName();
                                if (name.equals("columnIdx")) { //$NON-NLS-1$
                                    this.columnIdx.restore(node);
                                } else if (name.equals("decendingState")) { //$NON-NLS-1$
                                    this.descendingState.restore(node);
                                }
                            }
                            // Pushes the restored or default column and direction into the sorter,
                            // so it matches the file after loading.
                            this.sorter.setDescendingColumn(this.columnIdx.value(), this.descendingState.value());
                        }
                    }

                    /**
                     * Log type filter with both power and system entries shown by default.
                     */
                    public class LogTypeFilter {
                        BoolValue power = new BoolValue();
                        BoolValue system = new BoolValue();

                        public LogTypeFilter()
                        {
                            this.power.setValue(true);
                            this.system.setValue(true);
                        }

                        public BoolValue getPower() {
                            return power;
                        }

                        public BoolValue getSystem() {
                            return system;
                        }

                        void save(Node parent, Document doc) {
                            try {
                                Element powerNode = doc.createElement("power"); //$NON-NLS-1$
                                Element systemNode = doc.createElement("system"); //$NON-NLS-1$
                                parent.appendChild(powerNode);
                                parent.appendChild(systemNode);

                                this.power.store(powerNode, doc);
                                this.system.store(systemNode, doc);

                            } catch (DOMException e) {
                            }
                        }

                        void load(Node parent) {
                            NodeList list = parent.getChildNodes();
                            for (int i = 0; i < list.getLength(); i++) {
                                Node node = list.item(i);
                                String name = node.getNodeName();
                                if (name.equals("power")) { //$NON-NLS-1$
                                    this.power.restore(node);
                                } else if (name.equals("system")) { //$NON-NLS-1$
                                    this.system.restore(node);
                                }
                            }
                        }
                    }

                    /**
                     * Severity filter with all three severities shown and specificEventId -1 by
                     * default.
                     */
                    public class SeverityFilter {
                        BoolValue severe = new BoolValue();
                        BoolValue warning = new BoolValue();
                        BoolValue info = new BoolValue();
                        IntValue specificEventId = new IntValue();

                        SeverityFilter()
                        {
                            this.severe.setValue(true);
                            this.warning.setValue(true);
                            this.info.setValue(true);
                            this.specificEventId.setValue(-1);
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

                        void save(Node parent, Document doc) {
                            try {
                                Element severeNode = doc.createElement("severe"); //$NON-NLS-1$
                                Element warningNode = doc.createElement("warning"); //$NON-NLS-1$
                                Element infoNode = doc.createElement("info"); //$NON-NLS-1$
                                Element specificEventIdNode = doc.createElement("specificEventId"); //$NON-NLS-1$
                                parent.appendChild(severeNode);
                                parent.appendChild(warningNode);
                                parent.appendChild(infoNode);
                                parent.appendChild(specificEventIdNode);

                                this.severe.store(severeNode, doc);
                                this.warning.store(warningNode, doc);
                                this.info.store(infoNode, doc);
                                this.specificEventId.store(specificEventIdNode, doc);

                            } catch (DOMException e) {
                            }
                        }

                        void load(Node parent) {
                            NodeList list = parent.getChildNodes();
                            for (int i = 0; i < list.getLength(); i++) {
                                Node node = list.item(i);
                                String name = node.getNodeName();
                                if (name.equals("severe")) { //$NON-NLS-1$
                                    this.severe.restore(node);
                                } else if (name.equals("warning")) { //$NON-NLS-1$
                                    this.warning.restore(node);
                                } else if (name.equals("info")) { //$NON-NLS-1$
                                    this.info.restore(node);
                                } else if (name.equals("specificEventId")) { //$NON-NLS-1$
                                    this.specificEventId.restore(node);
                                }
                            }
                        }
                    }

                    /**
                     * Same layout and element names as RecordingPeriod; type is stored under the
                     * element named period.
                     */
                    public class TimeScope {
                        static final int MODE_A = 0;
                        static final int MODE_B = 1;
                        static final int MODE_C = 2;
                        static final int MODE_D = 3;
                        static final int MODE_E = 4;

                        IntValue type = new IntValue();
                        LongValue startTime;
                        LongValue endTime;
                        BoolValue sunday;
                        BoolValue monday;
                        BoolValue tuesday;
                        BoolValue wednesday;
                        BoolValue thursday;
                        BoolValue friday;
                        BoolValue saturday;
                        LongValue specificDate = new LongValue();
                        LongValue startDate;
                        LongValue endDate;

                        TimeScope() {
                            this.type.setValue(MODE_A);
                            this.startTime = new LongValue();
                            this.startTime.setValue(-1);
                            this.endTime = new LongValue();
                            this.endTime.setValue(-1);
                            this.sunday = new BoolValue();
                            this.sunday.setValue(true);
                            this.monday = new BoolValue();
                            this.monday.setValue(true);
                            this.tuesday = new BoolValue();
                            this.tuesday.setValue(true);
                            this.wednesday = new BoolValue();
                            this.wednesday.setValue(true);
                            this.thursday = new BoolValue();
                            this.thursday.setValue(true);
                            this.friday = new BoolValue();
                            this.friday.setValue(true);
                            this.saturday = new BoolValue();
                            this.saturday.setValue(true);
                            // Like RecordingPeriod, the specific date defaults to the time of
                            // construction.
                            this.specificDate.setValue(System.currentTimeMillis());
                            this.startDate = new LongValue();
                            this.startDate.setValue(-1);
                            this.endDate = new LongValue();
                            this.endDate.setValue(-1);
                        }

                        public IntValue getType() {
                            return type;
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

                        void save(Node parent, Document doc) {
                            try {
                                Element periodNode = doc.createElement("period"); //$NON-NLS-1$
                                Element startTimeNode = doc.createElement("start_time"); //$NON-NLS-1$
                                Element endTimeNode = doc.createElement("end_time"); //$NON-NLS-1$
                                Element sundayNode = doc.createElement("sunday"); //$NON-NLS-1$
                                Element mondayNode = doc.createElement("monday"); //$NON-NLS-1$
                                Element tuesdayNode = doc.createElement("tuesday"); //$NON-NLS-1$
                                Element wednesdayNode = doc.createElement("wednesday"); //$NON-NLS-1$
                                Element thursdayNode = doc.createElement("thursday"); //$NON-NLS-1$
                                Element fridayNode = doc.createElement("friday"); //$NON-NLS-1$
                                Element saturdayNode = doc.createElement("saturday"); //$NON-NLS-1$
                                Element specificDateNode = doc.createElement("specific_date"); //$NON-NLS-1$
                                Element startDateNode = doc.createElement("startDate"); //$NON-NLS-1$
                                Element endDateNode = doc.createElement("endDate"); //$NON-NLS-1$

                                parent.appendChild(periodNode);
                                parent.appendChild(startTimeNode);
                                parent.appendChild(endTimeNode);
                                parent.appendChild(sundayNode);
                                parent.appendChild(mondayNode);
                                parent.appendChild(tuesdayNode);
                                parent.appendChild(wednesdayNode);
                                parent.appendChild(thursdayNode);
                                parent.appendChild(fridayNode);
                                parent.appendChild(saturdayNode);
                                parent.appendChild(specificDateNode);
                                parent.appendChild(startDateNode);
                                parent.appendChild(endDateNode);

                                this.type.store(periodNode, doc);
                                this.startTime.store(startTimeNode, doc);
                                this.endTime.store(endTimeNode, doc);
                                this.sunday.store(sundayNode, doc);
                                this.monday.store(mondayNode, doc);
                                this.tuesday.store(tuesdayNode, doc);
                                this.wednesday.store(wednesdayNode, doc);
                                this.thursday.store(thursdayNode, doc);
                                this.friday.store(fridayNode, doc);
                                this.saturday.store(saturdayNode, doc);
                                this.specificDate.store(specificDateNode, doc);
                                this.startDate.store(startDateNode, doc);
                                this.endDate.store(endDateNode, doc);

                            } catch (DOMException e) {
                            }
                        }

                        void load(Node parent) {
                            NodeList list = parent.getChildNodes();
                            for (int i = 0; i < list.getLength(); i++) {
                                Node node = list.item(i);
                                String name = node.getNodeName();
                                if (name.equals("period")) { //$NON-NLS-1$
                                    this.type.restore(node);
                                } else if (name.equals("start_time")) { //$NON-NLS-1$
                                    this.startTime.restore(node);
                                } else if (name.equals("end_time")) { //$NON-NLS-1$
                                    this.endTime.restore(node);
                                } else if (name.equals("sunday")) { //$NON-NLS-1$
                                    this.sunday.restore(node);
                                } else if (name.equals("monday")) { //$NON-NLS-1$
                                    this.monday.restore(node);
                                } else if (name.equals("tuesday")) { //$NON-NLS-1$
                                    this.tuesday.restore(node);
                                } else if (name.equals("wednesday")) { //$NON-NLS-1$
                                    this.wednesday.restore(node);
                                } else if (name.equals("thursday")) { //$NON-NLS-1$
                                    this.thursday.restore(node);
                                } else if (name.equals("friday")) { //$NON-NLS-1$
                                    this.friday.restore(node);
                                } else if (name.equals("saturday")) { //$NON-NLS-1$
                                    this.saturday.restore(node);
                                } else if (name.equals("specific_date")) { //$NON-NLS-1$
                                    this.specificDate.restore(node);
                                } else if (name.equals("startDate")) { //$NON-NLS-1$
                                    this.startDate.restore(node);
                                } else if (name.equals("endDate")) { //$NON-NLS-1$
                                    this.endDate.restore(node);
                                }
                            }
                        }
                    }
                }
            }

            /**
             * Same rule and defaults as ExpiredSettings: KIND_ONE, 1000 entries, and 604800000,
             * the number of milliseconds in seven days.
             */
            public class LogCountLimit {
                final IntValue type = new IntValue();
                final IntValue number = new IntValue();
                final LongValue time = new LongValue();
                static final int KIND_ZERO = 0;
                static final int KIND_ONE = 1;
                static final int KIND_TWO = 2;

                LogCountLimit() {
                    this.type.setValue(KIND_ONE);
                    this.number.setValue(1000);
                    this.time.setValue(1000L * 60 * 60 * 24 * 7);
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

                void save(Node parent, Document doc) {
                    try {
                        Element typeNode = doc.createElement("type"); //$NON-NLS-1$
                        Element numberNode = doc.createElement("number"); //$NON-NLS-1$
                        Element timeNode = doc.createElement("time"); //$NON-NLS-1$
                        parent.appendChild(typeNode);
                        parent.appendChild(numberNode);
                        parent.appendChild(timeNode);

                        this.type.store(typeNode, doc);
                        this.number.store(numberNode, doc);
                        this.time.store(timeNode, doc);

                    } catch (DOMException e) {
                    }
                }

                void load(Node parent) {
                    NodeList list = parent.getChildNodes();
                    for (int i = 0; i < list.getLength(); i++) {
                        Node node = list.item(i);
                        String name = node.getNodeName();
                        if (name.equals("type")) { //$NON-NLS-1$
                            this.type.restore(node);
                        } else if (name.equals("number")) { //$NON-NLS-1$
                            this.number.restore(node);
                        } else if (name.equals("time")) { //$NON-NLS-1$
                            this.time.restore(node);
                        }
                    }
                }
            }
        }
    }

    /**
     * Data source selection with the text internal as its default type, plus database credentials.
     */
    public class DataSource {
        static final String TYPE_INTERNAL = "internal";
        static final String TYPE_EXTERNAL = "external";
        static final String TYPE_XML = "xml";

        final StringValue type = new StringValue();
        final DatabaseCredentials credentials = new DatabaseCredentials();

        DataSource()
        {
            this.type.setValue(TYPE_INTERNAL);
        }

        public StringValue getType() {
            return type;
        }

        public DatabaseCredentials getCredentials() {
            return credentials;
        }

        void save(Node parent, Document doc) {
            try {
                Element typeNode = doc.createElement("type"); //$NON-NLS-1$
                // Credentials are stored under the element named property.
                Element propertyNode = doc.createElement("property"); //$NON-NLS-1$
                parent.appendChild(typeNode);
                parent.appendChild(propertyNode);

                this.type.store(typeNode, doc);
                this.credentials.save(propertyNode, doc);

            } catch (DOMException e) {
            }
        }

        void load(Node parent) {
            NodeList list = parent.getChildNodes();
            for (int i = 0; i < list.getLength(); i++) {
                Node node = list.item(i);
                String name = node.getNodeName();
                if (name.equals("type")) { //$NON-NLS-1$
                    this.type.restore(node);
                } else if (name.equals("property")) { //$NON-NLS-1$
                    this.credentials.load(node);
                }
            }
        }

        /**
         * Database connection values. url defaults to a relative path, and username, password and
         * driver class keep what fresh values hold. Unlike most credentials in this file, username
         * and password are always stored plain.
         */
        public class DatabaseCredentials implements com.alroza.ppbe.core.database.DatabaseConfig {
            final StringValue username = new StringValue();
            final StringValue password = new StringValue();
            final StringValue driverClassName = new StringValue();
            final StringValue url = new StringValue();

            DatabaseCredentials()
            {
                this.url.setValue("etc/agent/db/ppbe_130");
            }

            @Override
            public String getUser() {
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
            public String getDriverClass() {
                return driverClassName.value();
            }

            void save(Node parent, Document doc) {
                try {
                    Element usernameNode = doc.createElement("username"); //$NON-NLS-1$
                    Element passwordNode = doc.createElement("password"); //$NON-NLS-1$
                    Element urlNode = doc.createElement("url"); //$NON-NLS-1$
                    Element driverClassNameNode = doc.createElement("driver_class_name"); //$NON-NLS-1$
                    parent.appendChild(usernameNode);
                    parent.appendChild(passwordNode);
                    parent.appendChild(urlNode);
                    parent.appendChild(driverClassNameNode);

                    this.username.store(usernameNode, doc);
                    this.password.store(passwordNode, doc);
                    this.url.store(urlNode, doc);
                    this.driverClassName.store(driverClassNameNode, doc);

                } catch (DOMException e) {
                }
            }

            void load(Node parent) {
                NodeList list = parent.getChildNodes();
                for (int i = 0; i < list.getLength(); i++) {
                    Node node = list.item(i);
                    String name = node.getNodeName();
                    if (name.equals("username")) { //$NON-NLS-1$
                        this.username.restore(node);
                    } else if (name.equals("password")) { //$NON-NLS-1$
                        this.password.restore(node);
                    } else if (name.equals("url")) { //$NON-NLS-1$
                        this.url.restore(node);
                    } else if (name.equals("driver_class_name")) { //$NON-NLS-1$
                        this.driverClassName.restore(node);
                    }
                }
            }
        }
    }

    /**
     * Temperature thresholds. No defaults are set, so warning and severe keep fresh IntValue
     * values until they are loaded or set.
     */
    public class TemperatureSettings {
        final IntValue warning = new IntValue();
        final IntValue severe = new IntValue();

        TemperatureSettings() {

        }

        public IntValue getWarning() {
            return warning;
        }

        public IntValue getSevere() {
            return severe;
        }

        void save(Node parent, Document doc) {
            try {
                // The element names temp_warn and temp_sever are matched exactly by load.
                Element warningNode = doc.createElement("temp_warn"); //$NON-NLS-1$
                Element severeNode = doc.createElement("temp_sever"); //$NON-NLS-1$
                parent.appendChild(warningNode);
                parent.appendChild(severeNode);

                this.warning.store(warningNode, doc);
                this.severe.store(severeNode, doc);

            } catch (DOMException e) {
            }
        }

        void load(Node parent) {
            NodeList list = parent.getChildNodes();
            for (int i = 0; i < list.getLength(); i++) {
                Node node = list.item(i);
                String name = node.getNodeName();
                if (name.equals("temp_warn")) { //$NON-NLS-1$
                    this.warning.restore(node);
                } else if (name.equals("temp_sever")) { //$NON-NLS-1$
                    this.severe.restore(node);
                }
            }
        }
    }

    /**
     * UPS settings. enabled is a plain field that is never saved or loaded; outletsAmount defaults
     * to 8 and replacedDate to UNSET, which is -1.
     */
    public class UpsSettings {
        final StringValue upsName = new StringValue();
        final LongValue replacedDate = new LongValue();
        boolean enabled;
        final IntValue outletsAmount;
        final EcoTaskList ecoTasks;

        UpsSettings() {
            this.replacedDate.setUnwareValue(UNSET);
            this.outletsAmount = new IntValue();
            this.outletsAmount.setValue(8);
            this.ecoTasks = new EcoTaskList();
            this.enabled = false;
        }

        public StringValue getUpsName() {
            return upsName;
        }

        public LongValue getReplacedDate() {
            return replacedDate;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public int getOutletsAmount() {
            return outletsAmount.value();
        }

        public EcoTaskList getEcoTasks() {
            return ecoTasks;
        }

        public void setOutletsAmount(int outletsAmount) {
            this.outletsAmount.setValue(outletsAmount);
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        void save(Node parent, Document doc) {
            try {
                Element upsNameNode = doc.createElement("ups_name"); //$NON-NLS-1$
                Element upsReplaceNode = doc.createElement("replaced_date"); //$NON-NLS-1$
                Element outletsAmountNode = doc.createElement("outlets_amount"); //$NON-NLS-1$
                Element ecoTasksNode = doc.createElement("eco_tasks"); //$NON-NLS-1$
                parent.appendChild(upsNameNode);
                parent.appendChild(upsReplaceNode);
                parent.appendChild(outletsAmountNode);
                parent.appendChild(ecoTasksNode);

                this.upsName.store(upsNameNode, doc);
                this.replacedDate.store(upsReplaceNode, doc);
                this.outletsAmount.store(outletsAmountNode, doc);
                // The eco task list stores and restores itself through its own store and restore
                // methods.
                this.ecoTasks.store(ecoTasksNode, doc);

            } catch (DOMException e) {
            }
        }

        void load(Node parent) {
            NodeList list = parent.getChildNodes();
            for (int i = 0; i < list.getLength(); i++) {
                Node node = list.item(i);
                String name = node.getNodeName();
                if (name.equals("ups_name")) { //$NON-NLS-1$
                    this.upsName.restore(node);
                } else if (name.equals("replaced_date")) {
                    this.replacedDate.restore(node);
                } else if (name.equals("outlets_amount")) {
                    this.outletsAmount.restore(node);
                } else if (name.equals("eco_tasks")) {
                    this.ecoTasks.restore(node);
                }
            }
        }
    }
    /**
     * Writes name/value pairs as child elements of node (the stored devices, clients and
     * equipment that the outlet, protected device and client lists write).
     */
    static void storeFields(Element node, Document doc, Object... fields) {
        // Reads fields as name, value pairs: each even position must be a String or the cast
        // fails, and an odd count sends the last value lookup past the end of the array. Example:
        // id, 5, mac, null give an id element with text 5 and an empty mac element.
        for (int i = 0; i < fields.length; i += 2) {
            Element field = doc.createElement((String) fields[i]);
            // setTextContent stores the value as text, so markup characters in it are escaped
            // rather than parsed.
            field.setTextContent(fields[i + 1] == null ? "" : String.valueOf(fields[i + 1]));
            node.appendChild(field);
        }
    }

    /**
     * Maps each child's node name to its text. A repeated name keeps the last value, and
     * whitespace between elements adds a #text entry that no caller reads. A missing element gives
     * no key, so the callers' getOrDefault covers absence but not empty text.
     */
    static java.util.Map<String, String> readFields(Node node) {
        java.util.Map<String, String> fields = new java.util.HashMap<>();
        NodeList nodes = node.getChildNodes();
        for (int j = 0; j < nodes.getLength(); j++) {
            fields.put(nodes.item(j).getNodeName(), nodes.item(j).getTextContent());
        }
        return fields;
    }

    /**
     * Adds a protected device element to the protected device manager unless a device with its id
     * is stored already. "Network" and "Network_ATS" are network devices; any other type is not.
     */
    static void addStoredDevice(Node node, String type) {
        // The device is built from the element before the existence check, so a malformed number
        // throws NumberFormatException even for a device that is already stored.
        DbProtectedDevice device = loadProtectedDevice(node, type);
        if (SpringUtilAgent.getBean(DbProtectedDeviceService.class).getProtectedDeviceById(device.getId()) == null) {
            // The id from the file is used only for the existence check and is set to 0 before the
            // device goes to the outlet registry.
            device.setId(0);
            // The type is compared case-sensitively, so only the exact texts Network and
            // Network_ATS turn network support on.
            device.setNetworkSupport(type.equals("Network") || type.equals("Network_ATS"));
            AgentContext.getInstance().getOutletRegistry().addDevice(device, true);
        }
    }

    /**
     * Missing numbers default to 0 but empty ones throw NumberFormatException;
     * Boolean.parseBoolean returns false for a missing stable value or any text other than true in
     * any case.
     */
    static DbProtectedDevice loadProtectedDevice(Node node, String type) {
        java.util.Map<String, String> fields = readFields(node);
        DbProtectedDevice device = new DbProtectedDevice();
        device.setType(type);
        device.setId(Integer.parseInt(fields.getOrDefault("id", "0")));
        device.setAddress(fields.get("address"));
        device.setLocation(fields.get("location"));
        device.setContact(fields.get("contact"));
        device.setName(fields.get("name"));
        device.setOutletSize(Integer.parseInt(fields.getOrDefault("outletSize", "0")));
        device.setMac(fields.get("mac"));
        device.setStable(Boolean.parseBoolean(fields.get("stable")));
        device.setOutlet(Integer.parseInt(fields.getOrDefault("outlet", "0")));
        device.setModelName(fields.get("modelName"));
        return device;
    }

    /**
     * Reads every field storeFields writes for a client except lost; missing booleans become
     * false, missing numbers 0, and missing texts null.
     */
    static DbClient loadClient(Node node) {
        java.util.Map<String, String> fields = readFields(node);
        DbClient client = new DbClient();
        client.setAddress(fields.get("address"));
        client.setUid(fields.get("uid"));
        client.setLocation(fields.get("location"));
        client.setContact(fields.get("contact"));
        client.setName(fields.get("name"));
        client.setOutletId(Integer.parseInt(fields.getOrDefault("outletId", "0")));
        client.setProtectedDeviceId(Integer.parseInt(fields.getOrDefault("protectedDeviceId", "0")));
        client.setProtectedDeviceOutletId(Integer.parseInt(fields.getOrDefault("protectedDeviceOutletId", "0")));
        client.setProtectedDeviceAddress(fields.get("protectedDeviceAddress"));
        client.setProtectedDeviceSource(Integer.parseInt(fields.getOrDefault("protectedDeviceSource", "0")));
        client.setMst(Integer.parseInt(fields.getOrDefault("mst", "0")));
        client.setProtectedSystem(Boolean.parseBoolean(fields.get("isProtectedSystem")));
        client.setOnlyNcl(Boolean.parseBoolean(fields.get("onlyNcl")));
        client.setVersion(fields.get("version"));
        client.setDt(Integer.parseInt(fields.getOrDefault("dt", "0")));
        client.setBedt(Integer.parseInt(fields.getOrDefault("bedt", "0")));
        client.setAliveTime(Long.parseLong(fields.getOrDefault("aliveTime", "0")));
        return client;
    }
}
