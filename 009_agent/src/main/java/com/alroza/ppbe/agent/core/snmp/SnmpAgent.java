/*
 * Runs one SNMP agent on top of the SNMP4J BaseAgent, exposing device MIB groups over SNMP v1 and
 * v3 with access rules built from stored settings. getInstance creates the agent with a filtering
 * command processor and starts it only when at least one version is allowed. start builds
 * transports, dispatcher, MIBs, VACM views, communities and users through init, then drops the
 * message processing model of any disabled version. Each v1 community and v3 user becomes a
 * community row, a target-address row with a source mask, and a VACM group and access entry, all
 * keyed by shared names. The static running flag gates start and stop, and stop clears the
 * inherited references so a later start rebuilds everything.
 */
package com.alroza.ppbe.agent.core.snmp;

import com.alroza.ppbe.agent.core.xml.auth.snmpService.AccessType;
import com.alroza.ppbe.agent.database.model.filedb.DbSnmp;
import com.alroza.ppbe.agent.database.model.filedb.DbSnmpV1Community;
import com.alroza.ppbe.agent.database.model.filedb.DbSnmpV3User;
import com.alroza.ppbe.agent.database.service.DbSnmpService;
import com.alroza.ppbe.agent.database.service.DbSnmpV1CommunityService;
import com.alroza.ppbe.agent.database.service.DbSnmpV3UserService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.utility.Logger;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.SNMP4JSettings;
import org.snmp4j.ScopedPDU;
import org.snmp4j.TransportMapping;
import org.snmp4j.agent.BaseAgent;
import org.snmp4j.agent.CommandProcessor;
import org.snmp4j.agent.DuplicateRegistrationException;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.mo.MOTable;
import org.snmp4j.agent.mo.snmp.CoexistenceInfo;
import org.snmp4j.agent.mo.snmp.NotificationOriginatorImpl;
import org.snmp4j.agent.mo.snmp.ProxyForwarderImpl;
import org.snmp4j.agent.mo.snmp.SnmpCommunityMIB;
import org.snmp4j.agent.mo.snmp.SnmpFrameworkMIB;
import org.snmp4j.agent.mo.snmp.SnmpNotificationMIB;
import org.snmp4j.agent.mo.snmp.SnmpTargetMIB;
import org.snmp4j.agent.mo.snmp.StorageType;
import org.snmp4j.agent.mo.snmp.TDomainAddressFactoryImpl;
import org.snmp4j.agent.mo.snmp.TransportDomains;
import org.snmp4j.agent.mo.snmp.VacmMIB;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv3;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityModel;
import org.snmp4j.security.SecurityModels;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;
import org.snmp4j.transport.TransportMappings;

/**
 * SNMP agent serving the UPS MIBs over SNMP v1 and v3, configured from the
 * stored SNMP settings, communities and users.
 */
public class SnmpAgent extends BaseAgent {

    /**
     * Service beans are looked up once in the static initializer, so the Spring context must be
     * ready when this class is first loaded; the settings are re-read from these services at each
     * call rather than cached here.
     */
    private static DbSnmpService dbSnmpService = SpringUtilAgent.getBean(DbSnmpService.class);

    private static DbSnmpV1CommunityService dbSnmpV1CommunityService = SpringUtilAgent
	    .getBean(DbSnmpV1CommunityService.class);

    private static DbSnmpV3UserService dbSnmpV3UserService = SpringUtilAgent.getBean(DbSnmpV3UserService.class);

    /**
     * Created lazily by getInstance and kept even when its first start throws, so callers may
     * receive an agent that is not running.
     */
    private static SnmpAgent instance;

    /**
     * Shared by the class and set only after every step of start succeeds; start returns early
     * while it is true, and stop resets it.
     */
    private static Boolean running = false;

    /**
     * Device data source handed to the counter MIB and to each device MIB group; the constructor
     * creates and initializes it through ensureUpsDataSource.
     */
    DeviceInfoHandler upsDataSource = null;

    static final int ENTERPRISE_ID = 3808;
    /**
     * Used by computeViewMask: an all-zero or all-ones address maps to the all-zero mask, and a
     * 255 octet becomes a 0 mask octet while any other octet becomes 255.
     */
    static final String ANY_ADDRESS = "0.0.0.0";
    static final String BROADCAST_ADDRESS = "255.255.255.255";
    static final String BROADCAST_MASK_OCTET = "255";
    static final String ZERO_OCTET = "0";
    static final String FULL_OCTET = "255";
    static final String ANY_ADDRESS_MASK = "0.0.0.0/0";
    static final String BROADCAST_ADDRESS_MASK = "255.255.255.255/0";
    static final String AGENT_NAME = "UPS Local";
    static final String ENTERPRISE_OID = "1.3.6.1.4.1.3808";
    static final Integer UPS_MODEL_CODE = 72;

    /**
     * True between a successful registerUpsMibs and the next unregisterUpsMibs, which keeps the
     * device groups from being registered twice.
     */
    private boolean mibsRegistered = false;

    // MIB pointers
    Snmpv2MibGroup agentCounterMib = null;
    UsmCounterGroup usmUserMib = null;

    UpsMibGroup2 upsMib = null;
    UpsMibGroup upsEventMib = null;
    TrapReceiverMib upsConfigMib = null;

    // Variables for Management Target and view
    int VIEW_READ_INDEX = 0;
    int VIEW_WRITE_INDEX = 1;
    int VIEW_NOTIFY_INDEX = 2;
    int NO_WRITE_VIEW_INDEX = 3;
    int NO_READ_VIEW_INDEX = 4;
    String[] viewNames = new String[] { "fullReadView", "fullWriteView", "fullNotifyView", "noWriteView", "noReadView" };

    /**
     * Row names: a v1 community with id 3 gets the community and target-address index
     * snmpV1Community3, and a v3 user with id 3 gets snmpV3User3.
     */
    public static final String V1_COMMUNITY_PREFIX = "snmpV1Community";
    public static final String V3_USER_PREFIX = "snmpV3User";

    /**
     * A v1 community with id 3 gets security name c3 and VACM group c3v1group; a v3 user named
     * admin gets group adminv3group.
     */
    public static final String V1_GROUP_PREFIX = "c";
    public static final String V1_GROUP_SUFFIX = "v1group";
    public static final String V3_GROUP_SUFFIX = "v3group";
    /**
     * addUsmUserEntry adds no USM user when an enabled protocol has a password shorter than this.
     */
    public static final int MIN_KEY_LENGTH = 16;

    // Auth type align snmp definition
    public enum AuthType {
	AUTH_NONE, AUTH_MD5, AUTH_SHA;
	/**
	 * Maps a stored number to the constant with that ordinal, so 0 is none, 1 MD5 and 2 SHA; any
	 * other value, such as 7 or -1, falls back to AUTH_NONE.
	 */
	public static AuthType fromValue(int value) {
	    AuthType type = AuthType.AUTH_NONE;
	    for (AuthType v : AuthType.values()) {
		if (v.ordinal() == value) {
		    type = v;
		    break;
		}
	    }
	    return type;
	}
    }

    // Priv type same to snmp definition
    public enum PrivType {
	PRIV_NONE, PRIV_DES, PRIV_AES;
	/**
	 * Same mapping for privacy: 0 none, 1 DES, 2 AES, and any other value gives PRIV_NONE.
	 */
	public static PrivType fromValue(int value) {
	    PrivType type = PrivType.PRIV_NONE;
	    for (PrivType v : PrivType.values()) {
		if (v.ordinal() == value) {
		    type = v;
		    break;
		}
	    }
	    return type;
	}
    }

    /**
     * Constructor
     *
     * @param commandProcessor
     */
    protected SnmpAgent(CommandProcessor commandProcessor) {
	// The BaseAgent keeps its configuration and boot counter in these two files in the working
	// directory; the boot counter feeds updateEngineBoots in initMessageDispatcher.
	super(new File("conf.agent"), new File("bootCounter.agent"), commandProcessor);

	// Nulling the inherited references makes the null guards in the community, target, USM and
	// VACM helpers treat the agent as uninitialized until init runs.
	clearReferences();
	ensureUpsDataSource();
    }

    public static SnmpAgent getInstance() {
	if (instance == null) {
	    DbSnmp dbSnmp = dbSnmpService.getDbSnmp();
	    // Set before createLocalEngineID so the generated local engine ID is built with this
	    // enterprise number.
	    SNMP4JSettings.setEnterpriseID(ENTERPRISE_ID);
	    try {
		CoexistenceCommandProcessor cmdProc = new CoexistenceCommandProcessor(
			new OctetString(MPv3.createLocalEngineID()));
		instance = new SnmpAgent(cmdProc);

		// if all version disable, not start here
		if (dbSnmp.isAllowV1() || dbSnmp.isAllowV3()) {
		    instance.start();
		}
	    } catch (Exception e) {
		running = false;
		Logger.println(4, "SNMP Agent service init failed, please check port available.");
	    }
	}
	return instance;
    }

    private String getListenAddress() {
	String ipAddr = "0.0.0.0"; // listen to all
	return ipAddr + "/" + dbSnmpService.getDbSnmp().getSnmpAgentPort();
    }

    /**
     * The new port is read from the stored settings by getListenAddress, not taken from the
     * argument, so the settings must already hold it; the argument is only range-checked and
     * logged. Returns false for a port outside 0..65535 or a failed restart.
     */
    public boolean updateSnmpAgentPort(int port) {
	if (port < 0 || port > 65535) {
	    return false;
	}

	// Stopping first releases the old transport and clears all references before start rebuilds
	// them on the new port.
	if (isRunning()) {
	    stop();
	}

	DbSnmp dbSnmp = dbSnmpService.getDbSnmp();
	// start if any version enabled
	if (dbSnmp.isAllowV1() || dbSnmp.isAllowV3()) {
	    try {
		start();
	    } catch (Exception e) {
		running = false;
		Logger.println(4, "updateSnmpAgentPort() failed. SNMP Agent service init failed with port: "
			+ port);
		return false;
	    }
	}
	return true;
    }

    /**
     * Follows the BaseAgent lifecycle: init builds the MIBs, users and access rules, finishInit
     * completes the setup and run starts listening.
     */
    public void start() throws IOException {
	if (running) {
	    // do nothing
	    return;
	}

	init();
	addShutdownHook();
	finishInit();
	run();
	// initMessageDispatcher always registers both v1 and v3 models, so the ones the stored
	// settings disable are removed here, after run.
	updateMessageProcessingModels();
	sendColdStartNotification();
	// Reached only when no earlier step threw, so a failed start leaves running false.
	running = true;
    }

    @Override
    public void stop() {
	// super.stop runs only on a running agent, while unregistration and clearing always run, so
	// stop is also usable after a failed start.
	if (running) {
	    super.stop();
	}

	unregisterSnmpMIBs();
	unregisterUpsMibs();

	clearReferences();
	running = false;
    }

    // Stops the agent when neither SNMP v1 nor v3 is allowed.
    private void stopIfNoVersionAllowed() {
	// Reads the stored flags, so the disabled flag must be saved before turnSnmpV1Service or
	// turnSnmpV3Service is called, or the agent keeps running with only that model removed.
	DbSnmp dbSnmp = dbSnmpService.getDbSnmp();
	if (!dbSnmp.isAllowV1() && !dbSnmp.isAllowV3()) {
	    stop();
	}
    }

    public boolean isRunning() {
	return running;
    }

    /**
     * Afterwards addTargetAddress, addCommunityEntry, addUsmUserEntry and the VACM helpers become
     * no-ops until init runs again.
     */
    private void clearReferences() {
	transportMappings = null;
	dispatcher = null;
	mpv3 = null;
	usm = null;
	agentCounterMib = null;
	snmpFrameworkMIB = null;
	usmUserMib = null;
	vacmMIB = null;
	snmpTargetMIB = null;
	snmpNotificationMIB = null;
	snmpCommunityMIB = null;
	notificationOriginator = null;
	defaultProxyForwarder = null;
    }

    /**
     * dispatcher and mpv3 must already exist, so this runs only after init.
     */
    private void updateMessageProcessingModels() {
	DbSnmp dbSnmp = dbSnmpService.getDbSnmp();
	boolean snmpV1Enabled = dbSnmp.isAllowV1();
	boolean snmpV3Enabled = dbSnmp.isAllowV3();

	if (snmpV1Enabled)
	    dispatcher.addMessageProcessingModel(new MPv1());
	else
	    dispatcher.removeMessageProcessingModel(new MPv1());
	if (snmpV3Enabled)
	    dispatcher.addMessageProcessingModel(mpv3);
	else
	    dispatcher.removeMessageProcessingModel(mpv3);
    }

    /**
     * Initialize the agent's MIB modules: the SNMPv2 counter group, the
     * SNMP-FRAMEWORK-MIB, the USM counters, VACM, target, notification and
     * community MIBs, and the configured communities and users.
     *
     * @throws IOException
     */
    @Override
    public void init() throws IOException {
	agentState = 10; // initialization started
	// initTransportMappings binds the address built from the stored port; initMessageDispatcher
	// then creates mpv3, usm and the session that the MIBs below use.
	initTransportMappings();
	initMessageDispatcher();

	agentCounterMib = new Snmpv2MibGroup(upsDataSource, AGENT_NAME, ENTERPRISE_OID, UPS_MODEL_CODE);
	dispatcher.addCounterListener(agentCounterMib);
	agent.addCounterListener(agentCounterMib);

	snmpFrameworkMIB = new SnmpFrameworkMIB((USM) mpv3.getSecurityModel(SecurityModel.SECURITY_MODEL_USM),
		dispatcher.getTransportMappings());
	usmUserMib = new UsmCounterGroup(usm);

	// VACM works on the same MO server that the counter and device MIBs register with.
	vacmMIB = new VacmMIB(new MOServer[] { server });

	snmpTargetMIB = new SnmpTargetMIB(dispatcher);
	snmpTargetMIB.addDefaultTDomains();

	snmpNotificationMIB = new SnmpNotificationMIB();
	snmpCommunityMIB = new SnmpCommunityMIB(snmpTargetMIB);

	notificationOriginator = new NotificationOriginatorImpl(session, vacmMIB, Snmpv2MibGroup.getSysUpTime(),
		snmpTargetMIB, snmpNotificationMIB, snmpCommunityMIB);
	agentCounterMib.setNotificationOriginator(agent);
	setupDefaultProxyForwarder();

	// Views must exist before the communities and users reference them by name; those helpers also
	// need vacmMIB, snmpTargetMIB and snmpCommunityMIB from above, since their null guards would
	// skip them silently.
	addViews(vacmMIB);
	// add by config

	addV1Communities();
	addV3Users();
	addNotificationTargets(snmpTargetMIB, snmpNotificationMIB);
	registerSnmpMIBs();
    }

    /**
     * Returns false only when enabling needs a start and that start fails.
     */
    public boolean turnSnmpV1Service(boolean enable) {
	if (!enable) {
	    // the agent is stopped totally when all versions are disabled
	    if (running) {
		dispatcher.removeMessageProcessingModel(new MPv1());
		stopIfNoVersionAllowed();
	    }
	} else {
	    // A stopped agent is started in full, and start removes the models of versions still
	    // disabled in the settings; a running agent only gets the v1 model back.
	    if (!isRunning()) {
		try {
		    start();
		} catch (Exception e) {
		    running = false;
		    Logger.println(4,
			    "turnSnmpV1Service() failed. SNMP Agent service init failed, please check port available.");
		    return false;
		}
	    } else {
		dispatcher.addMessageProcessingModel(new MPv1());
	    }
	}
	return true;
    }

    /**
     * Same behaviour as turnSnmpV1Service for the v3 model, reusing the mpv3 instance created by
     * initMessageDispatcher.
     */
    public boolean turnSnmpV3Service(boolean enable) {
	if (!enable) {
	    // the agent is stopped totally when all versions are disabled
	    if (running) {
		dispatcher.removeMessageProcessingModel(mpv3);
		stopIfNoVersionAllowed();
	    }
	} else {
	    if (!isRunning()) {
		try {
		    start();
		} catch (Exception e) {
		    running = false;
		    Logger.println(4,
			    "turnSnmpv3Service() failed. SNMP Agent service init failed, please check port available.");
		    return false;
		}
	    } else {
		dispatcher.addMessageProcessingModel(mpv3);
	    }
	}

	return true;
    }

    private void addV1Communities() {
	String remoteAd = "";
	List<DbSnmpV1Community> communities = dbSnmpV1CommunityService.getDbSnmpV1Communities();

	// Stored access codes are compared by AccessType ordinal: DISABLE skips the row, READ_WRITE
	// grants write, and any other code falls back to read-only.
	for (DbSnmpV1Community community : communities) {
	    if (community.getAccessType() == AccessType.DISABLE.ordinal()) {
		continue;
	    }
	    AccessType accessType = AccessType.READ_ONLY;
	    String communityName = V1_COMMUNITY_PREFIX + community.getId();
	    String snmpCom = community.getCommunity();
	    String securityName = V1_GROUP_PREFIX + community.getId();
	    // The stored address becomes the source filter: only requests from sources matching
	    // computeViewMask of it are accepted for this community.
	    remoteAd = community.getAddress();

	    if (community.getAccessType() == AccessType.READ_WRITE.ordinal()) {
		accessType = AccessType.READ_WRITE;
	    }
	    this.addV1Community("", snmpCom, securityName, communityName, remoteAd, accessType);
	}

	// Turns on checking of request sources against the target-address masks for the community
	// entries.
	snmpCommunityMIB.setSourceAddressFiltering(true);
    }

    @Override
    protected void initMessageDispatcher() {
	// Both message processing models are registered here on every start;
	// updateMessageProcessingModels later removes the disabled ones.
	this.dispatcher = new MessageDispatcherImpl();
	this.mpv3 = new MPv3(this.agent.getContextEngineID().getValue());
	this.usm = new USM(SecurityProtocols.getInstance(), agent.getContextEngineID(), updateEngineBoots());

	// SecurityModels and SecurityProtocols are process-wide singletons in SNMP4J, so this
	// registration is shared with any other SNMP4J use in the process.
	SecurityModels.getInstance().addSecurityModel(usm);
	SecurityProtocols.getInstance().addDefaultProtocols();

	dispatcher.addMessageProcessingModel(new MPv1());
	dispatcher.addMessageProcessingModel(mpv3);

	this.initSnmpSession();
    }

    private void addV3Users() {
	List<DbSnmpV3User> dbSnmpV3Users = dbSnmpV3UserService.getDbSnmpV3Users();

	// Disabled users are skipped. The stored codes index AuthType and PrivType directly, so a code
	// outside 0..2 throws ArrayIndexOutOfBoundsException rather than falling back as fromValue
	// does.
	for (DbSnmpV3User user : dbSnmpV3Users) {
	    if (!user.isEnable()) {
		continue;
	    }

	    // The target name ties the community row and target-address row together, the same way as
	    // for v1 communities.
	    String communityName = V3_USER_PREFIX + user.getId();
	    String address = user.getAddress();
	    this.addV3User("", user.getUserName(), AuthType.values()[user.getAuthenticationType()],
		    user.getAuthenticationPassword(), PrivType.values()[user.getPrivacyType()],
		    user.getPrivacyPassword(), communityName, address);
	}

	snmpCommunityMIB.setSourceAddressFiltering(true);
    }

    /**
     * context is not used. The community row and target address are indexed by communityName and
     * the VACM group is securityName plus v1group, so removeV1Community must be given the same
     * names.
     */
    public synchronized void addV1Community(String context, String communityString, String securityName,
	    String communityName, String address, AccessType accessType) {
	// The second argument is stored as the community string and the third as the security name,
	// matching the column order of addSnmpCommunityEntry.
	this.addCommunityEntry(communityName, communityString, securityName);
	this.addTargetAddress(communityName, address);
	this.addV1Access(securityName, accessType);
    }

    /**
     * Returns silently when the agent has not been initialized.
     */
    public synchronized void removeV1Community(String context, String securityName, String communityName) {
	if (snmpCommunityMIB == null)
	    return;

	OctetString communityOct = new OctetString(communityName);
	snmpCommunityMIB.removeSnmpCommuntiyEntry(communityOct);
	this.removeTargetAddress(communityOct);
	this.removeV1Access(securityName);
    }

    /**
     * The user name serves as community string and security name of the community row and as the
     * VACM security name. When addUsmUserEntry rejects the passwords, the community, target and
     * VACM entries are still added.
     */
    public synchronized void addV3User(String context, String userName, AuthType authType, String authPassword,
	    PrivType privType, String privPassword, String communityName, String address) {
	this.addUsmUserEntry(context, userName, authType, authPassword, privType, privPassword);
	this.addCommunityEntry(communityName, userName, userName);
	this.addTargetAddress(communityName, address);
	// The VACM level comes from the chosen protocols; removeV3User must later be given the same
	// protocols to remove this entry.
	this.addV3Access(userName, authType != AuthType.AUTH_NONE, privType != PrivType.PRIV_NONE);
    }

    /**
     * authType and privType must match those used when adding, since removeV3Access removes the
     * access entry at the level they yield.
     */
    public synchronized void removeV3User(String userName, String communityName, AuthType authType, PrivType privType) {
	if (snmpCommunityMIB == null)
	    return;

	OctetString communityOct = new OctetString(communityName);
	this.removeUsmUsers(userName);
	snmpCommunityMIB.removeSnmpCommuntiyEntry(communityOct);
	this.removeTargetAddress(communityOct);
	this.removeV3Access(userName, authType != AuthType.AUTH_NONE, privType != PrivType.PRIV_NONE);
    }

    /**
     * Any access type other than READ_ONLY and READ_WRITE, including DISABLE, gets noReadView and
     * noWriteView; v1 access is always NOAUTH_NOPRIV with the full notify view.
     */
    private void addV1Access(String securityName, AccessType accessType) {
	boolean allowView = true;
	boolean strAllowWrite = false;
	if (accessType == AccessType.READ_ONLY) {
	    allowView = true;
	    strAllowWrite = false;
	} else if (accessType == AccessType.READ_WRITE) {
	    allowView = true;
	    strAllowWrite = true;
	} else {
	    // not enabled
	    allowView = false;
	    strAllowWrite = false;
	}

	String readView = allowView ? viewNames[VIEW_READ_INDEX] : viewNames[NO_READ_VIEW_INDEX];
	String writeView = strAllowWrite ? viewNames[VIEW_WRITE_INDEX] : viewNames[NO_WRITE_VIEW_INDEX];
	addVacmAccess(securityName + V1_GROUP_SUFFIX, securityName, SecurityModel.SECURITY_MODEL_SNMPv1,
		SecurityLevel.NOAUTH_NOPRIV, readView, writeView, viewNames[VIEW_NOTIFY_INDEX]);
    }

    private void removeV1Access(String securityName) {
	if (vacmMIB == null)
	    return;

	String groupName = securityName + V1_GROUP_SUFFIX;
	// Uses the same group name and NOAUTH_NOPRIV level as addV1Access, so both entries it created
	// are dropped.
	vacmMIB.removeGroup(SecurityModel.SECURITY_MODEL_SNMPv1, new OctetString(securityName));
	vacmMIB.removeAccess(new OctetString(groupName), new OctetString(), SecurityModel.SECURITY_MODEL_ANY,
		SecurityLevel.NOAUTH_NOPRIV);
    }

    private void addV3Access(String securityName, boolean auth, boolean priv) {
	// Example: SHA with AES gives AUTH_PRIV, SHA alone gives AUTH_NOPRIV, and no authentication
	// gives NOAUTH_NOPRIV whatever the privacy flag.
	int level = SecurityLevel.NOAUTH_NOPRIV;
	if (auth) {
	    if (priv)
		level = SecurityLevel.AUTH_PRIV;
	    else
		level = SecurityLevel.AUTH_NOPRIV;
	}
	// v3 users always get the full read, write and notify views; only the required security level
	// differs.
	addVacmAccess(securityName + V3_GROUP_SUFFIX, securityName, SecurityModel.SECURITY_MODEL_USM, level,
		viewNames[VIEW_READ_INDEX], viewNames[VIEW_WRITE_INDEX], viewNames[VIEW_NOTIFY_INDEX]);
    }

    private void removeV3Access(String securityName, boolean auth, boolean priv) {
	if (vacmMIB == null)
	    return;

	int level = SecurityLevel.NOAUTH_NOPRIV;
	if (auth) {
	    if (priv)
		level = SecurityLevel.AUTH_PRIV;
	    else
		level = SecurityLevel.AUTH_NOPRIV;
	}
	String groupName = securityName + V3_GROUP_SUFFIX;
	vacmMIB.removeGroup(SecurityModel.SECURITY_MODEL_USM, new OctetString(securityName));
	vacmMIB.removeAccess(new OctetString(groupName), new OctetString(), SecurityModel.SECURITY_MODEL_ANY, level);
    }

    private void addVacmAccess(String groupName, String securityName, int securityModel, int securityLevel,
	    String readView, String writeView, String notifyView) {
	// Does nothing before init or after stop.
	if (vacmMIB == null)
	    return;

	// need to remove old one
	vacmMIB.removeGroup(securityModel, new OctetString(securityName));
	vacmMIB.removeAccess(new OctetString(groupName), new OctetString(), SecurityModel.SECURITY_MODEL_ANY,
		securityLevel);

	// Access is granted for any security model and the empty context with prefix matching, so it
	// covers every context name.
	vacmMIB.addGroup(securityModel, new OctetString(securityName), new OctetString(groupName),
		StorageType.nonVolatile);
	vacmMIB.addAccess(new OctetString(groupName), new OctetString(), SecurityModel.SECURITY_MODEL_ANY,
		securityLevel, VacmMIB.vacmPrefixMatch, new OctetString(readView), new OctetString(writeView),
		new OctetString(notifyView), StorageType.nonVolatile);
    }

    /**
     * Builds a source mask string from an ip/port address for the target-address extension table.
     */
    private String computeViewMask(String address) {
	UdpAddress m_addr = new UdpAddress();
	String viewName = BROADCAST_ADDRESS_MASK;
	if (!m_addr.parseAddress(address))
	    return viewName;

	String ipAddr = address;
	if (ipAddr.contains("/")) {
	    ipAddr = address.substring(0, address.indexOf('/'));
	}
	// A wildcard address gets the all-zero mask, so any source passes.
	if (ipAddr.equals(ANY_ADDRESS) || ipAddr.equals(BROADCAST_ADDRESS))
	    return ANY_ADDRESS_MASK;

	StringBuffer strOid = new StringBuffer();
	String[] array = ipAddr.split("\\.");
	for (String item : array) {
	    if (item.equals(BROADCAST_MASK_OCTET))
		strOid.append(ZERO_OCTET);
	    else
		strOid.append(FULL_OCTET);
	    strOid.append(".");
	}

	// Drops the trailing dot and appends a port mask of 0.
	return strOid.substring(0, strOid.length() - 1) + "/0";
    }

    /**
     * Each target row pairs a UDP address carrying the stored agent port with a mask row in the
     * community MIB's extension table, both keyed by targetName.
     */
    private void addTargetAddress(String targetName, String ipAddr) {
	if (snmpTargetMIB == null || snmpCommunityMIB == null)
	    return;

	OctetString targetMark = new OctetString(targetName);

	String strAddr = ipAddr + "/" + dbSnmpService.getDbSnmp().getSnmpAgentPort();
	UdpAddress addr = new UdpAddress(strAddr);
	TDomainAddressFactoryImpl factory = new TDomainAddressFactoryImpl();

	// Existing rows are removed first so re-adding a community or user replaces its target.
	snmpTargetMIB.removeTargetAddress(targetMark);
	// The target name doubles as its tag list, matching the transport tag that addCommunityEntry
	// sets, which links the community row to this address and mask; timeout 200, one retry, empty
	// parameters name.
	snmpTargetMIB.addTargetAddress(targetMark, TransportDomains.transportDomainUdpIpv4,
		factory.getAddress(addr), 200, 1, targetMark, new OctetString(), StorageType.readOnly);

	String viewMask = computeViewMask(strAddr);
	UdpAddress addrMask = new UdpAddress(viewMask);
	MOTable snmpTargetAddrExtTable = snmpCommunityMIB.getSnmpTargetAddrExtEntry(); // MOTable
												    // interface
	Variable[] targetAddrExtRow = new Variable[] { factory.getAddress(addrMask), new Integer32(0x7fffffff) };
	snmpTargetAddrExtTable.removeRow(targetMark.toSubIndex(true));
	snmpTargetAddrExtTable.addNewRow(targetMark.toSubIndex(true), targetAddrExtRow);
    }

    private void removeTargetAddress(OctetString targetMark) {
	if (snmpTargetMIB == null || snmpCommunityMIB == null)
	    return;

	snmpTargetMIB.removeTargetAddress(targetMark);
	snmpCommunityMIB.getSnmpTargetAddrExtEntry().removeRow(targetMark.toSubIndex(true));
    }

    private void addUsmUserEntry(String context, String userName, AuthType authType, String authPassword,
	    PrivType privType, String privPassword) {
	if (usm == null)
	    return;

	// Silent rejections: privacy without authentication or with a password under 16 characters,
	// then authentication with a password under 16 characters; for example SHA with a 12-character
	// password adds no USM user.
	if (privType != PrivType.PRIV_NONE && (authType == AuthType.AUTH_NONE || privPassword.length() < MIN_KEY_LENGTH))
	    return;

	if (authType != AuthType.AUTH_NONE && authPassword.length() < MIN_KEY_LENGTH)
	    return;

	removeUsmUsers(context);

	// A protocol left null means that service is not used by the UsmUser.
	OID authProtocol = null;
	if (authType == AuthType.AUTH_MD5)
	    authProtocol = AuthMD5.ID;
	else if (authType == AuthType.AUTH_SHA)
	    authProtocol = AuthSHA.ID;

	OID privProtocol = null;
	if (privType == PrivType.PRIV_DES)
	    privProtocol = PrivDES.ID;
	else if (privType == PrivType.PRIV_AES)
	    privProtocol = PrivAES128.ID;

	OctetString contextName = new OctetString(userName);
	// The user is bound to the local engine ID, so it authenticates only requests to this agent's
	// engine.
	usm.addUser(contextName, usm.getLocalEngineID(), new UsmUser(contextName, authProtocol, new OctetString(
		authPassword), privProtocol, new OctetString(privPassword)));
    }

    private void removeUsmUsers(String userName) {
	if (usm == null)
	    return;

	OctetString localEngineID = usm.getLocalEngineID();
	// Removes every USM entry with this name at the local engine.
	usm.removeAllUsers(new OctetString(userName), localEngineID);
    }

    /**
     * Register the supported MIB modules at the SNMP agent:
     * <ul>
     * <li>register snmpv2Group
     * <li>register usm
     * </ul>
     */
    protected void registerSnmpMIBs() {
	// A duplicate registration is printed and ignored; if the counter group fails, the USM counter
	// group is not registered either.
	try {
	    if (agentCounterMib != null)
		agentCounterMib.registerMOs(server, getContext(agentCounterMib));
	    if (usmUserMib != null)
		usmUserMib.registerMOs(server, getContext(usmUserMib));
	} catch (DuplicateRegistrationException e) {
	    e.printStackTrace();
	}
    }

    /**
     * Uses the same contexts as registerSnmpMIBs, so each group is removed from where it was
     * registered.
     */
    protected void unregisterSnmpMIBs() {
	if (agentCounterMib != null)
	    agentCounterMib.unregisterMOs(server, getContext(agentCounterMib));
	if (usmUserMib != null)
	    usmUserMib.unregisterMOs(server, getContext(usmUserMib));
    }

    /**
     * Sets up the default proxy forwarder and lets the counter MIB count its
     * events.
     */
    protected void setupDefaultProxyForwarder() {
	defaultProxyForwarder = new ProxyForwarderImpl(session, snmpProxyMIB, snmpTargetMIB);
	agent.addProxyForwarder(defaultProxyForwarder, null, 0);

	((ProxyForwarderImpl) defaultProxyForwarder).addCounterListener(agentCounterMib);
    }

    protected void addCommunityEntry(String id, String securityName, String communityName) {
	if (snmpCommunityMIB == null)
	    return;

	OctetString idx = new OctetString(id);
	// The row index also serves as transport tag, tying this row to the target-address row of the
	// same name; the old row is removed first so this replaces it.
	OctetString communityOct = idx;
	snmpCommunityMIB.removeSnmpCommuntiyEntry(idx);
	snmpCommunityMIB.addSnmpCommunityEntry(idx, new OctetString(securityName), new OctetString(communityName),
		getAgent().getContextEngineID(), new OctetString(), communityOct, StorageType.nonVolatile);
    }

    /**
     * Communities are added from the configuration instead.
     *
     * @param communityMIB
     *            an <code>SnmpCommunityMIB</code> instance.
     */
    protected void addCommunities(SnmpCommunityMIB communityMIB) {
    }

    /**
     * No notification targets are added here.
     *
     * @param targetMIB
     *            an <code>SnmpTargetMIB</code> instance.
     * @param notificationMIB
     *            an <code>SnmpNotificationMIB</code> instance.
     */
    protected void addNotificationTargets(SnmpTargetMIB targetMIB, SnmpNotificationMIB notificationMIB) {
    }

    /**
     * USM users are added from the configuration instead.
     *
     * @param usm
     *            an <code>USM</code> instance.
     */
    protected void addUsmUser(USM usm) {
    }

    /**
     * Adds the views to the VACM MIB: full read, write and notify views that
     * include the OID sub-tree 1.3, and a no-write view that excludes it.
     *
     * @param vacm
     *            a <code>VacmMIB</code> instance.
     */
    protected void addViews(VacmMIB vacm) {
	vacm.addViewTreeFamily(new OctetString(viewNames[VIEW_READ_INDEX]), new OID("1.3"), new OctetString(),
		VacmMIB.vacmViewIncluded, StorageType.nonVolatile);
	vacm.addViewTreeFamily(new OctetString(viewNames[VIEW_WRITE_INDEX]), new OID("1.3"), new OctetString(),
		VacmMIB.vacmViewIncluded, StorageType.nonVolatile);
	vacm.addViewTreeFamily(new OctetString(viewNames[VIEW_NOTIFY_INDEX]), new OID("1.3"), new OctetString(),
		VacmMIB.vacmViewIncluded, StorageType.nonVolatile);
	vacm.addViewTreeFamily(new OctetString(viewNames[NO_WRITE_VIEW_INDEX]), new OID("1.3"), new OctetString(),
		VacmMIB.vacmViewExcluded, StorageType.nonVolatile);
    }

    /**
     * Nothing to do here, the UPS MIBs are registered separately.
     */
    @Override
    protected void registerManagedObjects() {
	// Nothing to register.
    }

    /**
     * Nothing to do here, the UPS MIBs are unregistered separately.
     */
    @Override
    protected void unregisterManagedObjects() {
	// Nothing to unregister.
    }

    /**
     * Initialize the transport mappings used by this agent.
     *
     * @throws IOException
     */
    @Override
    protected void initTransportMappings() throws IOException {
	// One UDP mapping only, on the address built from the stored port.
	transportMappings = new TransportMapping[1];
	Address listenAddress = GenericAddress.parse(getListenAddress());
	transportMappings[0] = TransportMappings.getInstance().createTransportMapping(listenAddress);
    }

    public boolean isMibsRegistered() {
	return mibsRegistered;
    }

    /**
     * Returns false when initialization fails; the source is kept and init is retried on the next
     * call until it succeeds.
     */
    public boolean ensureUpsDataSource() {
	if (upsDataSource == null) {
	    upsDataSource = new DeviceInfoHandler();
	}
	if (!upsDataSource.isInit()) {
	    boolean success = upsDataSource.init();
	    if (!success) {
		return false;
	    }
	}
	return true;
    }

    /**
     * start does not call this, so after any restart the device groups must be registered again
     * here; created groups are reused across unregister and register cycles.
     */
    public void registerUpsMibs() {
	// ensure upsDataSource
	if (!ensureUpsDataSource())
	    return;

	if (!isMibsRegistered()) {
	    try {
		if (upsEventMib == null)
		    upsEventMib = new UpsMibGroup(upsDataSource);
		// A null context registers the objects in the default context.
		upsEventMib.registerMOs(server, null);

		if (upsMib == null)
		    upsMib = new UpsMibGroup2(upsDataSource);
		upsMib.registerMOs(server, null);

		if (upsConfigMib == null)
		    upsConfigMib = new TrapReceiverMib(upsDataSource);
		upsConfigMib.registerMOs(server, null);

		mibsRegistered = true;
	    } catch (DuplicateRegistrationException e) {
		// should not happen as the managed objects are only created and
		// initialized if there are not already registered!
		throw new RuntimeException(e);
	    }
	}
    }

    /**
     * The groups are only unregistered, not discarded, so registerUpsMibs can reuse them.
     */
    public void unregisterUpsMibs() {
	if (upsEventMib != null)
	    upsEventMib.unregisterMOs(server, null);
	if (upsMib != null)
	    upsMib.unregisterMOs(server, null);
	if (upsConfigMib != null)
	    upsConfigMib.unregisterMOs(server, null);
	mibsRegistered = false;
    }

    public void updateTimestamp(long now) {
	if (upsDataSource != null)
	    upsDataSource.updateTimestamp(now);
    }

    public int getUpsIntValue(String key) {
	// These accessors return 0 or null while upsMib is unset, that is before the first
	// registerUpsMibs.
	return upsMib != null ? upsMib.getIntValue(key, getSysUpTime()) : 0;
    }

    public int getUpsLongValue(String key) {
	return upsMib != null ? upsMib.getLongValue(key) : 0;
    }

    public OID getDeviceOid() {
	return upsMib != null ? upsMib.getDeviceOid() : null;
    }

    public UnsignedInteger32 getUnsignedValue() {
	return upsMib != null ? upsMib.getUnsignedValue() : null;
    }

    public Integer32 getInteger32Value() {
	return upsMib != null ? upsMib.getInteger32Value() : null;
    }

    public OctetString getOctetStringValue() {
	return upsMib != null ? upsMib.getOctetStringValue() : null;
    }

    public TimeTicks getTimeTicksValue() {
	return upsMib != null ? upsMib.getTimeTicksValue() : null;
    }

    public TimeTicks getUpTime() {
	return upsMib != null ? upsMib.getUpTime() : null;
    }

    public UnsignedInteger32 getUpsSeconds() {
	// upsDataSource is set by the constructor, so no null check is made here.
	return new UnsignedInteger32(upsDataSource.getSeconds());
    }

    public UnsignedInteger32 getUpsUptimeSeconds() {
	long upTime = 0L;
	if (upsDataSource != null)
	    upTime = upsDataSource.getUpTimeTicks();
	// Ticks are hundredths of a second: 12345 ticks gives 123 seconds, truncated.
	return new UnsignedInteger32(upTime / 100);
    }

    public static TimeTicks getSysUpTime() {
	// Reads the sysUpTime shared through the counter group.
	return Snmpv2MibGroup.getSysUpTime().get();
    }

    /**
     * @param key
     */
    public void updateUpsMibValue(int key) {
	// Does nothing before the device MIBs exist; the current sysUpTime is passed along with the
	// key.
	if (upsMib != null)
	    upsMib.updateValue(key, getSysUpTime());
    }

    /**
     * Adds a source-address check for scoped PDUs before the normal command processing.
     */
    static class CoexistenceCommandProcessor extends CommandProcessor {
	public CoexistenceCommandProcessor(OctetString contextEngineID) {
	    super(contextEngineID);
	}

	/**
	 * Drops scoped PDUs whose security name has no coexistence entry that
	 * passes the source address filter; all other PDUs are processed as
	 * usual.
	 *
	 * @param event
	 *            the command(responder) event
	 */
	@Override
	public void processPdu(CommandResponderEvent event) {

	    // Only scoped PDUs, which SNMPv3 messages carry, are checked; other PDUs go straight to
	    // super.processPdu.
	    if ((event.getPDU() != null) && event.getPDU() instanceof ScopedPDU) {

		OctetString secName = new OctetString(event.getSecurityName());
		// addV3User stores the user name as the community string of its row, so a lookup by the
		// request's security name can find the user's entry.
		CoexistenceInfo[] infoList = coexistenceProvider.getCoexistenceInfo(secName);
		CoexistenceInfo info = null;

		if ((infoList != null) && (infoList.length > 0)) {
		    for (CoexistenceInfo oneInfo : infoList) {
			// The first entry whose filter accepts the peer address is used.
			if (coexistenceProvider.passesFilter(event.getPeerAddress(), oneInfo)) {
			    info = oneInfo;
			    break;
			}
		    }
		}

		// Event not sent
		if (info == null) {
		    // A missing or unmatched entry drops the PDU without any response.
		    return;
		}
	    }

	    super.processPdu(event);
	}
    }
}
