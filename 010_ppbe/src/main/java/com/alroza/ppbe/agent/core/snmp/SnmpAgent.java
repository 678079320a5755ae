/*
 * Runs an SNMP agent built on SNMP4J that serves UPS data. getInstance lazily builds one agent and
 * starts it when SNMPv1 or SNMPv3 is allowed in the stored settings. start walks initialize
 * (transport, security, standard MIBs, and the communities and users read from the database), then
 * finishInit, run and applyVersionSettings, and finally sends a coldStart. Stored v1 communities
 * and v3 users become community MIB entries, target addresses with transport masks, and VACM
 * groups, and a filtering command processor drops v3 requests whose sender does not match. UPS MIB
 * groups are registered and unregistered apart from start and stop, following the UPS
 * communication state, while the static running flag and the state field track the lifecycle.
 */
package com.alroza.ppbe.agent.core.snmp;

import com.alroza.ppbe.agent.core.UpsDevice;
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

import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.SNMP4JSettings;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Session;
import org.snmp4j.Snmp;
import org.snmp4j.TransportMapping;
import org.snmp4j.agent.CommandProcessor;
import org.snmp4j.agent.DefaultMOServer;
import org.snmp4j.agent.DuplicateRegistrationException;
import org.snmp4j.agent.MOGroup;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.NotificationOriginator;
import org.snmp4j.agent.ProxyForwarder;
import org.snmp4j.agent.io.DefaultMOPersistenceProvider;
import org.snmp4j.agent.mo.MOTable;
import org.snmp4j.agent.mo.snmp.CoexistenceInfo;
import org.snmp4j.agent.mo.snmp.NotificationOriginatorImpl;
import org.snmp4j.agent.mo.snmp.ProxyForwarderImpl;
import org.snmp4j.agent.mo.snmp.SnmpCommunityMIB;
import org.snmp4j.agent.mo.snmp.SnmpFrameworkMIB;
import org.snmp4j.agent.mo.snmp.SnmpNotificationMIB;
import org.snmp4j.agent.mo.snmp.SnmpProxyMIB;
import org.snmp4j.agent.mo.snmp.SnmpTargetMIB;
import org.snmp4j.agent.mo.snmp.TDomainAddressFactoryImpl;
import org.snmp4j.agent.mo.snmp.TransportDomains;
import org.snmp4j.agent.mo.snmp.VacmMIB;
import org.snmp4j.agent.mo.snmp4j.Snmp4jConfigMib;
import org.snmp4j.cfg.EngineBootsCounterFile;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivDES;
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
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.TransportMappings;

/**
 * One instance is built through getInstance. start and stop may be called again on it: each start
 * rebuilds the dispatcher, security and standard MIB objects that stop clears, while the MO
 * server, command processor and UPS objects are kept.
 */
public final class SnmpAgent {

    /**
     * The three database services are looked up once, when the class is first initialised. Every
     * method that needs current settings queries them again rather than caching the records.
     */
    private static DbSnmpService dbSnmpService = SpringUtilAgent.getBean(DbSnmpService.class);
    private static DbSnmpV1CommunityService dbSnmpV1CommunityService = SpringUtilAgent.getBean(DbSnmpV1CommunityService.class);
    private static DbSnmpV3UserService dbSnmpV3UserService = SpringUtilAgent.getBean(DbSnmpV3UserService.class);
    
    /**
     * Volatile so that the unsynchronised first read in getInstance sees a fully published agent.
     */
    private static volatile SnmpAgent instance;
    /**
     * Static, so it is shared by every instance. It becomes true only after start gets through
     * sendColdStart, and is reset by stop or by the callers when a start fails.
     */
    private static Boolean running = false;
    
    /**
     * Created lazily by ensureUpsData and never cleared by stop, so the UPS groups and each new
     * sysUpTime group use the same device across restarts.
     */
    UpsDevice upsData = null;
    
    /**
     * Passed to SNMP4J as its enterprise ID before the first agent is built, and appended to the
     * private enterprises arc 1.3.6.1.4.1 to form ENTERPRISE_OID.
     */
    static final int ENTERPRISE_ID = 3808;
    
    static final String ANY_ADDRESS = "0.0.0.0";
    static final String BROADCAST_ADDRESS = "255.255.255.255";
    /**
     * Octet values written by buildAccessMask: an address octet of 255 gives a mask octet of 0,
     * and any other octet gives 255.
     */
    static final String ALL_ONES = "255";
    static final String ALL_ZEROS = "0";
    static final String FULL_MASK = ALL_ONES;
    /**
     * These network strings carry "/0" where a UDP address would carry a port, so a mask built
     * from them leaves the port unchecked.
     */
    static final String ANY_NETWORK = ANY_ADDRESS + "/0";
    static final String BROADCAST_NETWORK = BROADCAST_ADDRESS + "/0";
    static final String LOCAL_NAME = "UPS Local";
    static final String ENTERPRISE_OID = "1.3.6.1.4.1." + ENTERPRISE_ID;
    static final Integer DEFAULT_INTERVAL = 72;
    
    /**
     * Covers only the three UPS groups from registerUpsMibs; the standard groups from registerMibs
     * are not tracked here.
     */
    private boolean mibsRegistered = false;
    
    /**
     * Not reset by clearFields, so repeated start calls on one instance register at most one
     * shutdown hook.
     */
    private Thread shutdownHook = null;
    
    /**
     * Lifecycle values kept in state. STOPPED is numerically above INITIALIZED but below RUNNING,
     * so run treats a stopped agent as initialised and only recreates its session.
     */
    public static final int STATE_OFF = 0;
    public static final int STATE_NEW = 10;
    public static final int STATE_INITIALIZED = 20;
    public static final int STATE_RUNNING = 40;
    public static final int STATE_STOPPED = 30;
    
    /**
     * Holds a single UDP mapping bound to the configured port; it is rebuilt by each initialize
     * and dropped by clearFields.
     */
    protected TransportMapping<? extends Address>[] transportMappings;
    protected MPv3 messageProcessingV3;
    protected SnmpFrameworkMIB frameworkMib;
    protected SnmpTargetMIB targetMib;
    protected SnmpNotificationMIB notificationMib;
    protected SnmpCommunityMIB communityMib;
    protected ProxyForwarder proxyForwarder;
    
    protected DefaultMOPersistenceProvider persistenceProvider;
    protected String persistenceFile;
    protected Snmp4jConfigMib configMib;
    /**
     * Survives stop: the persistence provider and the command processor keep referring to this one
     * server, and the MIB groups are registered into it and removed from it.
     */
    protected DefaultMOServer moServer;
    protected int state = STATE_OFF;

    /**
     * Created once in getInstance and kept for the life of the instance, so listeners added to it
     * must be removed again, as clearFields does for sysUpTimeMib.
     */
    protected CommandProcessor commandProcessor;
    protected VacmMIB vacmMib;
    protected MessageDispatcherImpl messageDispatcher;
    protected Snmp snmp;
    protected NotificationOriginator notificationOriginator;
    protected USM usm;
    protected EngineBootsCounterFile engineBootsCounter;
    protected OctetString contextEngineId;
    protected SnmpProxyMIB proxyMib;
    Snmpv2MibGroup sysUpTimeMib = null;
    UsmCounterGroup usmUserMib = null;
    UpsMibGroup upsMib = null;
    PowerMibGroup upsInfoMib = null;
    TrapReceiverMib upsEventMib = null;
    /**
     * Indexes into viewNames used when building VACM access rows; each one must match the position
     * of its name in that array.
     */
    int fullReadViewIndex = 0;

    int fullWriteViewIndex = 1;

    int fullNotifyViewIndex = 2;

    int noWriteViewIndex = 3;

    int noReadViewIndex = 4;

    /**
     * addViewFamilies gives view tree families to four of these names. noReadView gets none, so a
     * group that uses it as its read view can read nothing.
     */
    String[] viewNames =
            new String[]{"fullReadView", "fullWriteView", "fullNotifyView",
                "noWriteView", "noReadView"
            };
    /**
     * Building blocks for MIB row keys. A v1 community with id 7 gets target name
     * snmpV1Community7, security name c7 and group c7v1group. A v3 user with id 4 gets target name
     * snmpV3User4 and group <userName>v3group.
     */
    public static final String V1_COMMUNITY_PREFIX = "snmpV1Community";
    public static final String V3_USER_PREFIX = "snmpV3User";
    public static final String V1_COMMUNITY_INDEX_PREFIX = "c";
    public static final String V1_GROUP_SUFFIX = "v1group";
    public static final String V3_GROUP_SUFFIX = "v3group";
    
    /**
     * Authentication types from the database are read as ordinals of this enum.
     */
    public enum AuthType {AUTH_NONE, AUTH_MD5, AUTH_SHA;
        /**
         * Linear search by ordinal with AUTH_NONE as the fallback: fromValue(2) gives AUTH_SHA,
         * while fromValue(7) or fromValue(-1) gives AUTH_NONE instead of throwing.
         */
        public static AuthType fromValue(int type) {
            AuthType ata = AUTH_NONE;
            for (AuthType at : values()) {
                if (at.ordinal() == type) {
                    ata = at;
                    break;
                }
            }
            return ata;
        }
    }

    public enum PrivType {PRIV_NONE, PRIV_DES, PRIV_AES;
        /**
         * Same lookup as AuthType.fromValue: 1 gives PRIV_DES, and any value outside 0 to 2 gives
         * PRIV_NONE.
         */
        public static PrivType fromValue(int type) {
            PrivType pta = PRIV_NONE;
            for (PrivType pt : values()) {
                if (pt.ordinal() == type) {
                    pta = pt;
                    break;
                }
            }
            return pta;
        }
    }
    /**
     * Shortest authentication or privacy password, in characters, that addUser accepts; with a
     * shorter one the user is skipped without any message.
     */
    public static final int MIN_KEY_LENGTH = 16;
    /**
     * Builds the engine, then drops any protocol objects, then prepares the UPS data; the agent
     * does not listen until start is called. A failed UPS init is tolerated here and retried by
     * later calls to ensureUpsData.
     */
    protected SnmpAgent(CommandProcessor cp) {
        initEngine(new File("conf.agent"), new File("bootCounter.agent"), cp);
        clearFields();
        ensureUpsData();        
    }
    
    /**
     * The boot counter receives the first File and the persistence provider the path of the
     * second; a null second file gives a null persistence path.
     */
    protected void initEngine(File persistenceDir, File bootCounterFile, CommandProcessor cp) {
        initPersistence(bootCounterFile == null ? null : bootCounterFile.getPath());
        engineBootsCounter = new EngineBootsCounterFile(persistenceDir);
        commandProcessor = cp;
    }
    
    /**
     * A new DefaultMOServer is created here, so this must run before anything registers managed
     * objects.
     */
    protected void initPersistence(String persistenceFile) {
        this.persistenceFile = persistenceFile;
        moServer = new DefaultMOServer();
        persistenceProvider = new DefaultMOPersistenceProvider(new MOServer[]{moServer}, persistenceFile);              
    }

    /**
     * Double-checked locking: the fast path reads the volatile field once, and only the first
     * caller holding the class lock builds the agent. If the constructor throws, instance stays
     * null and null is returned. If only start fails, the built but stopped agent is kept and
     * returned.
     */
    public static SnmpAgent getInstance() {	
        SnmpAgent result = instance;
        if (result != null) {
                return result;
        }
        synchronized(SnmpAgent.class) {
            if (instance == null) {
                    // The settings are read before construction so that the start decision below
                    // uses the stored version flags.
                    DbSnmp dbSnmp = dbSnmpService.getDbSnmp();
                    SNMP4JSettings.setEnterpriseID(ENTERPRISE_ID);
                    try {
                        // A fresh local engine ID becomes the command processor's context engine
                        // ID, which MPv3, USM and the community entries reuse later.
                        FilteringCommandProcessor fcp = new FilteringCommandProcessor(new OctetString(MPv3.createLocalEngineID()));
                        instance = new SnmpAgent(fcp);
                        // if both v1 and v3 are disabled, the agent is not started
                        if (dbSnmp.isAllowV1() || dbSnmp.isAllowV3()) {
                            instance.start();
                        }
                    } catch (Exception ex) {
                        running = false;
                        Logger.println(4, "SNMP Agent service init failed, please check port available.");    
                    }
            }
            result = instance;
        }
        return result;
    }
    
    private String getListenAddress() {
        DbSnmp dbSnmp = dbSnmpService.getDbSnmp();
        return ANY_ADDRESS + "/" + dbSnmp.getSnmpAgentPort();
    }
    
    /**
     * The port argument is only range-checked; start reads the port from DbSnmp again, so the new
     * port must be stored there before this call. Example: 70000 returns false without touching
     * the agent, while 1161 stops a running agent and restarts it if v1 or v3 is allowed,
     * returning false only if that start throws.
     */
    public boolean updatePort(int port) {
        // validate port
        boolean result = false;
        if (port >= 0 && port <=65535) {
            // check if the agent is running, if yes stop it first            
            result = true;
            if (isRunning()) {
                stop();
            }
            
            // re init the agent with the new port
            DbSnmp dbSnmp = dbSnmpService.getDbSnmp();
            // With both versions disabled, the agent stays stopped and the method still returns
            // true.
            if (dbSnmp.isAllowV1() || dbSnmp.isAllowV3()) {
                try {
                    this.start();
                } catch (Exception e) {
                    running = false;
                    Logger.println(4, "updateSnmpAgentPort() failed. SNMP Agent service init failed with port: " + port);
                    result = false;
                }                
            }            
        }
        
        return result;
    }
    
    /**
     * Does nothing while running. The steps must stay in this order: initialize builds the
     * dispatcher and MIBs, finishInit wires them into the command processor, run starts listening,
     * applyVersionSettings drops the disabled message processing models, and only then is
     * coldStart sent. Any exception leaves running false and propagates to the caller.
     */
    public void start() throws IOException {
        if (!running) {
            try {
                initialize();
                // The first start that gets this far registers the shutdown hook.
                addShutdownHook2();
                finishInit();
                run();
                applyVersionSettings();
                sendColdStart();
                running = true;
            } finally {
                // Closes the session opened by initialize when a step failed, releasing its
                // transports so that a retry can bind the port again.
                if (!running && snmp != null) {
                    closeSession();
                }
            }
        }
    }
        
    /**
     * Closes the session only when running, but always unregisters the standard and UPS groups and
     * clears the protocol objects, so the next start rebuilds everything. unregisterMibs must come
     * before clearFields, which drops the group references it needs.
     */
    public void stop()  {
        if (running) {
            closeSession();
        }
        unregisterMibs();
        unregisterUpsMibs();
        clearFields();
        running = false;
    }
    
    /**
     * Logs rather than refuses when the agent is not running; snmp must be non-null here. Nulling
     * snmp and setting STOPPED makes a later run create a new session.
     */
    public void closeSession() {
        if (state != STATE_RUNNING) {
            Logger.println("Agent is stopped although it is not running, current state is "+
                    state);
        }
        try {
            snmp.close();
        }
        catch (IOException iox) {
            Logger.println("Closing agent session threw IOException: "+iox.getMessage());
        }
        snmp = null;
        state = STATE_STOPPED;
    }
    
    /**
     * Sent with an empty context name and no extra variable bindings; where it goes depends on the
     * rows in the target and notification MIBs.
     */
    protected void sendColdStart() {
        notificationOriginator.notify(new OctetString(), SnmpConstants.coldStart, new VariableBinding[0]);
    }

    
    /**
     * After start, initialize has already created the session, so this only listens. After
     * closeSession, state is STOPPED and a new session is created first. A listen failure is
     * logged and leaves state unchanged instead of throwing.
     */
    public void run() {
        if (state < STATE_INITIALIZED) {
            Logger.println("Agent is run uninitialized, current state is "+
                    state);
        }
        if (state == STATE_STOPPED) {
            createSession();
        }
        try {
            snmp.listen();
            state = STATE_RUNNING;
        } 
        catch (IOException iox) {
            Logger.println(iox);
        }
    }
    
    /**
     * Each transport mapping that fails to attach is logged and skipped, so a session can come up
     * with fewer mappings than configured.
     */
    protected void createSession() {
        snmp = new Snmp(messageDispatcher);
        for (TransportMapping tm : transportMappings) {
            try {
                snmp.addTransportMapping(tm);
            }
            catch (Exception txex) {
                Logger.println("Failed to initialize transport mapping '"+
                        tm+"' with: "+
                        txex.getMessage());
            }
        }
        // Rebinds the existing notification and proxy objects to the new session. During
        // initialize both are still null, so nothing happens then.
        attachSession(snmp);
    }

    protected void attachSession(Session session) {
        if (notificationOriginator instanceof NotificationOriginatorImpl) {
            ((NotificationOriginatorImpl)notificationOriginator).
                    setSession(session);
        }
        if (proxyForwarder instanceof ProxyForwarderImpl) {
            ((ProxyForwarderImpl)proxyForwarder).setSession(session);
        }
    }
    
    /**
     * Must run after initialize. It hands the notification originator, the MO server, the
     * community MIB as coexistence provider and the VACM to the command processor, then registers
     * the processor with the new dispatcher so that requests reach it.
     */
    protected void finishInit() {
        if (state < STATE_NEW) {
            Logger.println("Agent initialization finish is called before initialization, current state is "+
                    state);
        }
        commandProcessor.setNotificationOriginator(notificationOriginator);
        commandProcessor.addMOServer(moServer);
        commandProcessor.setCoexistenceProvider(communityMib);
        commandProcessor.setVacm(vacmMib);
        messageDispatcher.addCommandResponder(commandProcessor);
        state = STATE_INITIALIZED;
    }
    
    protected void addShutdownHook2() {
        if (shutdownHook != null) {
            return;
        }
        // When the JVM exits, the hook persists configMib through the persistence provider.
        shutdownHook = new Thread(){
            @Override
            public void run() {
                saveState();
            }
        };
        Runtime.getRuntime().addShutdownHook(shutdownHook);
    }
    
    /**
     * Writes through the persistence provider to persistenceFile; an IOException is logged and
     * otherwise ignored.
     */
    public void saveState() {
        try {
            persistenceProvider.store(persistenceFile, configMib);
        } catch (IOException ex) {
            Logger.println(ex);
        }   
    }
    
    /**
     * Reads the stored flags, so callers must persist the new flag before calling this.
     */
    private void stopIfNoVersionAllowed() {
        DbSnmp dbSnmp = dbSnmpService.getDbSnmp();
        if (!dbSnmp.isAllowV1() && !dbSnmp.isAllowV3()) {
            stop();
        }
    }
    
    public boolean isRunning() {
        return running;
    }
    
    /**
     * Drops everything initialize creates except the MO server, the command processor and the UPS
     * objects. The sysUpTime listener is detached first because the command processor outlives a
     * restart and would otherwise keep feeding the old group.
     */
    private final void clearFields() {
        transportMappings = null;
        messageDispatcher = null;
        messageProcessingV3 = null;
        usm = null;        
        if (sysUpTimeMib != null && commandProcessor != null) {
            commandProcessor.removeCounterListener(sysUpTimeMib);
        }
        sysUpTimeMib = null;
        frameworkMib = null;
        usmUserMib = null;
        vacmMib = null;
        targetMib = null;
        notificationMib = null;
        communityMib = null;        
        notificationOriginator = null;        
        proxyForwarder = null;
        
    }
    
    /**
     * Runs after initSecurity has added both models and reconciles them with the stored flags.
     * Removing a fresh MPv1 works because the dispatcher keys models by their ID.
     */
    private void applyVersionSettings() {
        DbSnmp dbSnmp = dbSnmpService.getDbSnmp();
        boolean v1 = dbSnmp.isAllowV1();
        boolean v3 = dbSnmp.isAllowV3();
        if (v1)
            messageDispatcher.addMessageProcessingModel(new MPv1());
        else
            messageDispatcher.removeMessageProcessingModel(new MPv1());
        if (v3)
            messageDispatcher.addMessageProcessingModel(messageProcessingV3);
        else
            messageDispatcher.removeMessageProcessingModel(messageProcessingV3);
    }
    
    /**
     * Order matters. Transports and security must exist before the MIBs that take the dispatcher
     * and USM. targetMib, communityMib, vacmMib and usm must exist before communities and users
     * are loaded, because the add helpers return silently when these are null.
     */
    public void initialize() throws IOException {

        state = STATE_NEW;
        createTransportMappings();
        initSecurity();

        // Created here rather than in the constructor so that each start gets a group tied to the
        // current dispatcher; it listens to counters from both the dispatcher and the command
        // processor.
        sysUpTimeMib = new Snmpv2MibGroup(upsData, LOCAL_NAME, ENTERPRISE_OID, DEFAULT_INTERVAL);
        messageDispatcher.addCounterListener(sysUpTimeMib);
        commandProcessor.addCounterListener(sysUpTimeMib);
        
        // Security model 3 is the USM slot in MPv3.
        frameworkMib = new SnmpFrameworkMIB(usm.getLocalEngineID(), (USM) messageProcessingV3.getSecurityModel(3), messageDispatcher.getTransportMappings());
        usmUserMib = new UsmCounterGroup(usm);
        vacmMib = new VacmMIB(new MOServer[]{moServer});
        targetMib = new SnmpTargetMIB(messageDispatcher);
        targetMib.addDefaultTDomains();
        notificationMib = new SnmpNotificationMIB();
        communityMib = new SnmpCommunityMIB(targetMib);
        // Receives the session created in initSecurity directly, because attachSession ran before
        // this object existed.
        notificationOriginator = new NotificationOriginatorImpl(snmp, vacmMib,
                    Snmpv2MibGroup.getSysUpTime(),
                    targetMib, notificationMib,communityMib);
        
        sysUpTimeMib.setNotificationOriginator(commandProcessor);
        initProxyForwarder();
                                
        addViewFamilies(vacmMib);
        
        loadV1Communities();
        loadV3Users();
        
        configureNotifications(targetMib, notificationMib);
        registerMibs();
    }
    
    /**
     * Disabling while running removes MPv1, and stops the whole agent only if the stored settings
     * show v3 disabled too; disabling while stopped does nothing. Enabling either starts a stopped
     * agent, where applyVersionSettings reads the stored flags, or adds MPv1 to the running
     * dispatcher. Returns false only when that start throws.
     */
    public boolean setV1Enabled(boolean yes) {
        boolean bReturn = true;
        if (!yes) {
            // disable  
            if (running) {                
                messageDispatcher.removeMessageProcessingModel(new MPv1());  
                stopIfNoVersionAllowed();
            }
        } else {
            // enable v1
            if (!isRunning()) {
                try {
                    start();
                } catch (Exception e) {
                    running = false;
                    Logger.println(4, "turnSnmpV1Service() failed. SNMP Agent service init failed, please check port available.");
                    bReturn = false;
                }                
            } else {
                messageDispatcher.addMessageProcessingModel(new MPv1());
            }            
        }
        return bReturn;
    }
    
    /**
     * Mirrors setV1Enabled for MPv3, reusing the MPv3 instance created in initSecurity so that its
     * engine ID and USM stay attached.
     */
    public boolean setV3Enabled(boolean yes) {
        boolean bReturn = true;
        if (!yes) {
            // disable  
            if (running) {
                messageDispatcher.removeMessageProcessingModel(messageProcessingV3);
                stopIfNoVersionAllowed();
            }
        } else {
            // enable
            if (!isRunning()) {
                try {
                   start();
                } catch (Exception e) {
                    running = false;
                    Logger.println(4, "turnSnmpv3Service() failed. SNMP Agent service init failed, please check port available.");   
                    bReturn = false;
                }                
            } else {
                messageDispatcher.addMessageProcessingModel(messageProcessingV3);
            }            
        }
        return bReturn;
    }
    
    /**
     * Load all enabled v1 communities from db.
     */
    private void loadV1Communities() {
        // Entries whose stored access type is the DISABLE ordinal are skipped. Any other value
        // defaults to read-only unless it equals the READ_WRITE ordinal.
        for (DbSnmpV1Community community : dbSnmpV1CommunityService.getDbSnmpV1Communities()) {
            if (community.getAccessType() == AccessType.DISABLE.ordinal()) {
                continue;
            }
            AccessType accessType = AccessType.READ_ONLY;
            String targetName = V1_COMMUNITY_PREFIX + community.getId();
            String name = community.getCommunity();
            String securityName = V1_COMMUNITY_INDEX_PREFIX + community.getId();
            if (community.getAccessType() == AccessType.READ_WRITE.ordinal()) {
                accessType = AccessType.READ_WRITE;
            }
            
            addV1Community("", name, securityName, targetName, community.getAddress(), accessType);
        }
        // Turns on source address checks in the community MIB, so a community passes only from
        // addresses that match its target's transport mask.
        communityMib.setSourceAddressFiltering(true);
    }
    
    /**
     * Every start builds a new dispatcher, MPv3 and USM. The USM is registered in SNMP4J's
     * process-wide SecurityModels, and its boot count comes from the counter file.
     */
    protected void initSecurity() {
        messageDispatcher = new MessageDispatcherImpl();
        
        // Add Message Processing Models
        messageProcessingV3 = new MPv3(commandProcessor.getContextEngineID().getValue());
        // Add Security Models    
        usm =  new USM(SecurityProtocols.getInstance(),
                               commandProcessor.getContextEngineID(),
                               getEngineBoots());
        
        SecurityModels.getInstance().addSecurityModel(usm);
        // MD5 and SHA are added explicitly after the defaults; addUser maps AuthType to these
        // protocols' IDs.
        SecurityProtocols.getInstance().addDefaultProtocols();
        SecurityProtocols.getInstance().addAuthenticationProtocol(new AuthMD5());
        SecurityProtocols.getInstance().addAuthenticationProtocol(new AuthSHA());

        // Both models are registered here; applyVersionSettings removes the disabled ones once the
        // agent is listening.
        messageDispatcher.addMessageProcessingModel(new MPv1());
        messageDispatcher.addMessageProcessingModel(messageProcessingV3);
        createSession();
    }
    
    /**
     * Delegates to EngineBootsCounterFile, which keeps the boot count in the file given to
     * initEngine.
     */
    protected int getEngineBoots() {
        return engineBootsCounter.updateEngineBoots();
    }
    
    /**
     * Only enabled users are loaded, and the stored type integers index AuthType and PrivType by
     * ordinal. The name built from the user id is passed as the target name, and the empty string
     * as the USM prefix.
     */
    private void loadV3Users() {
        for (DbSnmpV3User user : dbSnmpV3UserService.getDbSnmpV3Users()) {
            if (!user.isEnable()) {
                continue;
            }
            String userNamePrefix = V3_USER_PREFIX + user.getId();
            String address = user.getAddress();
            addV3User("", user.getUserName(), AuthType.values()[user.getAuthenticationType()], user.getAuthenticationPassword(),
                    PrivType.values()[user.getPrivacyType()], user.getPrivacyPassword(), userNamePrefix, address);
        }
        communityMib.setSourceAddressFiltering(true);
    }
    
    /**
     * Adds three linked rows: a community entry keyed and tagged by targetName that maps the
     * community to securityName, a target address under the same name carrying the source mask,
     * and a VACM group for securityName. Re-adding the same names replaces the rows, because each
     * helper removes before it adds.
     */
    public synchronized void addV1Community(String contextName, String name,
                                            String securityName,
                                            String targetName,
                                            String address,
                                            AccessType accessType
                                            ) {
        addCommunityEntry(targetName, name, securityName);
        addTargetAddress(targetName, address);
        addV1Group(securityName, accessType);
    }
    
    /**
     * Uses name both as the community entry key and as the target address key, so callers pass the
     * target name used when the community was added. Returns at once after clearFields has run.
     */
    public synchronized void removeV1Community(String groupName, String securityName,
            String name) {
        
        if (communityMib == null) {
            return ;
        }
        OctetString key = new OctetString(name);
        OctetString targetName = key;
        communityMib.removeSnmpCommuntiyEntry(key);
        removeTargetAddress(targetName);
        removeV1Group(securityName);
    }
        
    /**
     * The user name is also registered as the community name and security name of a community
     * entry, which lets FilteringCommandProcessor find the user's target and check the sender
     * address of v3 requests. Example: AUTH_SHA with PRIV_NONE gives a group at security level 2.
     */
    public synchronized void addV3User(String userNamePrefix, String v3UserName, AuthType authType,
                                       String authPassword, PrivType privType, String privPassword,
                                       String targetName, String targetIp) {
        addUser(userNamePrefix, v3UserName, authType, authPassword, privType, privPassword); 
        addCommunityEntry(targetName, v3UserName, v3UserName);
        addTargetAddress(targetName, targetIp);
        addV3Group(v3UserName, authType != AuthType.AUTH_NONE,
                   privType != PrivType.PRIV_NONE);
    }
    
    /**
     * Removes the USM entries, community entry, target address and VACM group. authType and
     * privType must match the values used when adding, because they select the security level of
     * the access row.
     */
    public synchronized void removeV3User(String v3UserName, 
                                          String name, AuthType authType,
                                          PrivType privType) {
         if (communityMib == null) {
            return ;
        }
                   
        OctetString key = new OctetString(name);
        OctetString targetName = key;
        removeUsers(v3UserName);                               
        communityMib.removeSnmpCommuntiyEntry(key);
        removeTargetAddress(targetName);
        removeV3Group(v3UserName, authType != AuthType.AUTH_NONE,
                    privType != PrivType.PRIV_NONE);
    }
    
    /**
     * Read-only gives fullReadView with noWriteView, read-write gives fullReadView with
     * fullWriteView, and anything else gives noReadView with noWriteView. Security model 1 is
     * SNMPv1, and security level 1 is noAuthNoPriv.
     */
    private void addV1Group(String securityName, AccessType accessType) {
         int groupId = 1;         
        int readViewId = 1;
        int writeViewId = 1;          
        
        if (accessType == AccessType.READ_ONLY) {
            writeViewId = 0;
            readViewId = 1;
        } else if (accessType == AccessType.READ_WRITE) {
            writeViewId = 1;
            readViewId = 1;
        } else {
            writeViewId = 0;
            readViewId = 0;
        }
         
        String readView = readViewId != 0 
                 ? viewNames[fullReadViewIndex] 
                 : viewNames[noReadViewIndex];
         String writeView = writeViewId != 0
                 ? viewNames[fullWriteViewIndex]
                 : viewNames[noWriteViewIndex];
         String groupName = securityName + V1_GROUP_SUFFIX;
         addGroupAccess(groupName, securityName, groupId, 1, readView, writeView, 
                        viewNames[fullNotifyViewIndex]);
    }
    
    /**
     * Removes the group mapping under security model 1 and the access row for any model (0) at
     * level 1, matching what addV1Group created.
     */
    private void removeV1Group(String securityName) {
        if (vacmMib == null) {
            return;
        }
        int groupId = 1;            
        String groupName = securityName + V1_GROUP_SUFFIX;

        vacmMib.removeGroup(groupId, new OctetString(securityName));
        vacmMib.removeAccess(new OctetString(groupName),
                 new OctetString(), 0, 1);
        
    }
    
    /**
     * Example: auth plus privacy gives level 3 (authPriv), auth alone gives 2 (authNoPriv), and
     * neither gives 1 (noAuthNoPriv). Security model 3 is USM, and v3 groups get the full read,
     * write and notify views in every case.
     */
    private void addV3Group(String userName, boolean authPrivilege,
                            boolean encrPrivilege) {
        int groupId = 3;
        int securityLevel = 1;
        
        if (authPrivilege) {
            if (encrPrivilege) {
                securityLevel = 3; // Auth & Priv 
            } else {
                securityLevel = 2; // Auth only
            }
        } else {
            securityLevel = 1; // No Auth and Priv
        }
        
        String groupName = userName + V3_GROUP_SUFFIX;
        addGroupAccess(groupName, userName, groupId, securityLevel,
            viewNames[fullReadViewIndex], viewNames[fullWriteViewIndex],
            viewNames[fullNotifyViewIndex]);
    }
    
    /**
     * Rebuilds the same security level as addV3Group, because the access row is keyed by it.
     */
    private void removeV3Group(String userName, boolean authPrivilege,
                            boolean encrPrivilege) {
        if (vacmMib == null) {
            return;
        }
        int groupId = 3;
        int securityLevel = 1;
        
        if (authPrivilege) {
            if (encrPrivilege) {
                securityLevel = 3; // Auth & Priv 
            } else {
                securityLevel = 2; // Auth only
            }
        } else {
            securityLevel = 1; // No Auth and Priv
        }
        
        String groupName = userName + V3_GROUP_SUFFIX;
        vacmMib.removeGroup(groupId, new OctetString(userName));
        vacmMib.removeAccess(new OctetString(groupName),
                 new OctetString(), 0, securityLevel);
    }
    
    /**
     * Removes any earlier mapping and access row for the same names first, so calling it twice
     * leaves one row. The access row uses security model 0, which matches any model, with an empty
     * context prefix.
     */
    private void addGroupAccess(String groupName, String userName, 
            int groupId, int securityLevel,
            String readView, String writeView, String notifyView) {
        if (vacmMib == null) {
            return;
        }
        vacmMib.removeGroup(groupId, new OctetString(userName));
        vacmMib.removeAccess(new OctetString(groupName),
                 new OctetString(), 0, securityLevel);
         vacmMib.addGroup(groupId, new OctetString(userName),
                 new OctetString(groupName), 3);
         // context match 2 = prefix match, storage type 3 = non-volatile
         vacmMib.addAccess(new OctetString(groupName), new OctetString(),
                 0, securityLevel, 2,
                 new OctetString(readView),
                 new OctetString(writeView),
                 new OctetString(notifyView),
                 3);   
    }
    
    private String buildAccessMask(String address) {
        UdpAddress ua = new UdpAddress();
        boolean isIp = ua.parseAddress(address);
        if (!isIp)
            return BROADCAST_NETWORK;
        String adds = address;
        // Any port suffix is cut off before the octets are examined.
        if (adds.contains("/"))
            adds = address.substring(0, address.indexOf('/'));
                    
        if (adds.equals(ANY_ADDRESS) || adds.equals(BROADCAST_ADDRESS)) {
            return ANY_NETWORK;
        } else {
            StringBuffer mask = new StringBuffer();
            String[] parts = adds.split("\\.");
            for (String part : parts) {
                if (part.equals(ALL_ONES)) {
                    mask.append(ALL_ZEROS);
                } else {
                    mask.append(ALL_ONES);
                }
                mask.append(".");
            }
            // drop the trailing dot
            return mask.substring(0, mask.length() - 1) + "/0";
        }       

    }
    
    private void addTargetAddress(String targetName, String address) {
        if (targetMib == null || communityMib == null) {
            return ;
        }
        OctetString targetAddr = new OctetString(targetName);
        DbSnmp dbSnmp = dbSnmpService.getDbSnmp();
        String fullAddress = address + "/" + dbSnmp.getSnmpAgentPort();
        UdpAddress udpAddr = new UdpAddress(fullAddress);
        TDomainAddressFactoryImpl udpTransportFactory = new TDomainAddressFactoryImpl();
        OID targetTDomain = TransportDomains.transportDomainUdpIpv4;       
        
        targetMib.removeTargetAddress(targetAddr);
        targetMib.addTargetAddress(targetAddr,targetTDomain,udpTransportFactory.getAddress(udpAddr),
                200,1,targetAddr,new OctetString(),5);
        String mask = buildAccessMask(fullAddress);
        UdpAddress maskAddr = new UdpAddress(mask);
        MOTable targetAddressExtTable = communityMib.getSnmpTargetAddrExtEntry();
        Variable[] values = new Variable[]{
            udpTransportFactory.getAddress(maskAddr),new Integer32(Integer.MAX_VALUE),
        };
        targetAddressExtTable.removeRow(targetAddr.toSubIndex(true));
        targetAddressExtTable.addNewRow(targetAddr.toSubIndex(true), values);
    }
    
    /**
     * Returns silently once clearFields has run, as the other add and remove helpers do.
     */
    private void removeTargetAddress(OctetString targetAddr) {
        if (targetMib == null || communityMib == null) {
           return;
        }        
        targetMib.removeTargetAddress(targetAddr);
        communityMib.getSnmpTargetAddrExtEntry().removeRow(targetAddr.toSubIndex(true));
    }
    
    /**
     * Silently skips the user when privacy is requested without authentication, when the privacy
     * password is shorter than MIN_KEY_LENGTH, or when authentication is set with a shorter
     * password. Example: AUTH_MD5 and PRIV_AES with a 16-character auth password and a
     * 12-character privacy password add nothing.
     */
    private void addUser(String userNamePrefix, String v3UserName, AuthType authType, String authPassword, PrivType privType, String privPassword) {
        
        if (usm == null)
            return;
        if (privType != PrivType.PRIV_NONE && (authType == AuthType.AUTH_NONE || privPassword.length() < MIN_KEY_LENGTH))
        {
            return; // cannot just priv without auth
        }
        // authentication needs a password of at least MIN_KEY_LENGTH characters
        if (authType != AuthType.AUTH_NONE && authPassword.length() < MIN_KEY_LENGTH)
        {
            return;
        }
        // Entries stored under the prefix name are cleared for the local engine before the new
        // user is added.
        removeUsers(userNamePrefix);
        OID authProtocol = null;
        if (authType == AuthType.AUTH_MD5)
            authProtocol = AuthMD5.ID;
        else if (authType == AuthType.AUTH_SHA)
            authProtocol = AuthSHA.ID;
        
        OID prvProtocol = null;
        if (privType == PrivType.PRIV_DES)
            prvProtocol = PrivDES.ID;
        else if (privType == PrivType.PRIV_AES)
            prvProtocol = PrivAES128.ID;
        
        // A null protocol OID stands for no authentication or no privacy; the user is added for
        // the local engine ID.
        UsmUser user = new UsmUser(new OctetString(v3UserName), authProtocol, 
                new OctetString(authPassword), prvProtocol, new OctetString(privPassword));
        
        usm.addUser(user, usm.getLocalEngineID());        
            
    }
    
    private void removeUsers(String v3UserName) {
        if (usm == null)
            return;
        OctetString localEngineId = usm.getLocalEngineID();
        usm.removeAllUsers(new OctetString(v3UserName), localEngineId);
    }
   
    /**
     * Registers the sysUpTime and USM counter groups. A duplicate registration is logged, and any
     * group after it in this call is skipped.
     */
    protected void registerMibs() {        
        try {
            if (sysUpTimeMib != null)
                sysUpTimeMib.registerMOs(moServer, getContext(sysUpTimeMib));
            if (usmUserMib != null)
                usmUserMib.registerMOs(moServer, getContext(usmUserMib));            
        } catch (DuplicateRegistrationException ex) {
            Logger.println(ex);
        }            
    }
    
    protected void unregisterMibs(){
        if (sysUpTimeMib != null) {
            sysUpTimeMib.unregisterMOs(moServer, getContext(sysUpTimeMib));
        }
        if (usmUserMib != null) {
            usmUserMib.unregisterMOs(moServer, getContext(usmUserMib));
        }        
    }

    /**
     * All groups share one context, whichever group is passed.
     */
    protected OctetString getContext(MOGroup moGroup) {
        return getContextEngineId();
    }

    public OctetString getContextEngineId() {
        return contextEngineId;
    }

    /**
     * Needs the session and targetMib from initialize. Counters of forwarded requests are reported
     * to sysUpTimeMib, so that group must already exist.
     */
    protected void initProxyForwarder() {

        proxyForwarder = new ProxyForwarderImpl(snmp, proxyMib, targetMib);

        commandProcessor.addProxyForwarder(proxyForwarder, null, 0);
        ((ProxyForwarderImpl)proxyForwarder).addCounterListener(sysUpTimeMib);
    }
    /**
     * Replaces any earlier entry with the same key. The entry binds the community to the command
     * processor's context engine ID and the empty context name.
     */
    protected void addCommunityEntry(String targetName, String name, String securityName) {
        if (communityMib == null)
            return ;
        OctetString key = new OctetString(targetName);
        
        OctetString targetAddres = key;        
        communityMib.removeSnmpCommuntiyEntry(key);
        // the target name is also used as the community entry's transport tag
        communityMib.addSnmpCommunityEntry(key, new OctetString(name),
                    new OctetString(securityName),
                    getCommandProcessor().getContextEngineID(),
                    new OctetString(), targetAddres,
                    3);

    }
    
    public CommandProcessor getCommandProcessor() {
        return commandProcessor;
    }
    
    /**
     * Each family covers subtree 1.3 with an empty mask. Type 1 includes the subtree and type 2
     * excludes it, and storage type 3 is nonVolatile. noReadView is given no family.
     */
    protected void addViewFamilies(VacmMIB vacm) {
        // allow everything for the moment
        // use default context
        vacm.addViewTreeFamily(new OctetString(viewNames[fullReadViewIndex]), 
                               new OID("1.3"), new OctetString(),
                               1,
                               3);
        // allow all for write too
        vacm.addViewTreeFamily(new OctetString(viewNames[fullWriteViewIndex]), 
                               new OID("1.3"), new OctetString(),
                               1,
                               3);
        // whole tree for notifications too
        vacm.addViewTreeFamily(new OctetString(viewNames[fullNotifyViewIndex]),
                               new OID("1.3"), new OctetString(),
                               1,
                               3);
        // whole tree excluded, nothing writable
        vacm.addViewTreeFamily(new OctetString(viewNames[noWriteViewIndex]),
                               new OID("1.3"), new OctetString(),
                               2,
                               3);
    }

    /**
     * Exactly one mapping, built from the listen address; an IOException here propagates out of
     * initialize and start.
     */
    protected void createTransportMappings() throws IOException {
        transportMappings = new TransportMapping[1];
        Address ui = GenericAddress.parse(getListenAddress());
        transportMappings[0] = TransportMappings.getInstance().createTransportMapping(ui);
    }

   
    public boolean isMibsRegistered() {
        return mibsRegistered;
    }
    
    /**
     * Creates the device on first use and initialises it if needed. Returns false while init
     * fails, so callers retry on their next call.
     */
    private final boolean ensureUpsData() {
        if (null == upsData) {
            upsData = new UpsDevice();
        }

        // make sure upsData is initialized
        if (!upsData.isInit()) {
            if (!upsData.init()) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Without this method, no UPS MIBs information will be captured by SNMP walk tool.
     */    
    public void registerUpsMibs() {
        
        if (!ensureUpsData()) {
            return;
        }
        
        // The groups are created once and reused, and are registered without a context. The flag
        // is set only after all three succeed, so a duplicate registration aborts with a
        // RuntimeException and leaves the flag false.
        if (!isMibsRegistered()) {

            try {
                if (upsInfoMib == null) {
                    upsInfoMib = new PowerMibGroup(upsData);
                }
                upsInfoMib.registerMOs(moServer, null);
                
                if (upsMib == null) {
                    upsMib = new UpsMibGroup(upsData);
                }

                upsMib.registerMOs(moServer, null);

                if (upsEventMib == null) {
                    upsEventMib = new TrapReceiverMib(upsData);
                }
                upsEventMib.registerMOs(moServer, null);


                mibsRegistered = true;
              } catch (DuplicateRegistrationException ex) {
                    throw new RuntimeException(ex);
              }            
        }
    }
    
    /**
     * Unregisters whichever groups exist and then clears the flag; the group objects are kept for
     * the next registration.
     */
    public void unregisterUpsMibs() {
        if (null != upsInfoMib) {
            upsInfoMib.unregisterMOs(moServer, null);
        }
        
        if (null != upsMib) {
            upsMib.unregisterMOs(moServer, null);
        }
        
        if (null != upsEventMib) {
            upsEventMib.unregisterMOs(moServer, null);
        }
        
        mibsRegistered = false;
    }
    
    /**
     * Passes the clock value to the UPS device when it exists.
     */
    public void updateUpsClock(long nClock) {
        if (null != upsData) {
            upsData.setClock(nClock);
        }
    }
    
    /**
     * Returns the result of upsMib.addAlarm for the given OID with the current sysUpTime, or 0
     * before the UPS group exists.
     */
    public int getUpsIntValue(String sOid) {
        if (null != upsMib) {
            return upsMib.addAlarm(sOid, getSysUpTime());
        }
        
        return 0;
    }
    
    /**
     * Returns the result of upsMib.removeAlarm for the given OID, or 0 before the UPS group
     * exists.
     */
    public int getUpsOidIndex(String sOid) {
        if (null != upsMib) {
            return upsMib.removeAlarm(sOid);
        }
        
        return 0;
    }
    
    /**
     * This getter and the five after it return null until registerUpsMibs has created the UPS
     * group.
     */
    public OID getUpsId() {
        if (null != upsMib) {
            return upsMib.getTestOid();
        } else {
            return null;
        }
    }
    
    public UnsignedInteger32 getUpsUnsignedValue() {
        if (null != upsMib) {
            return upsMib.getTestCount();
        } else {
            return null;
        }
    }

    public Integer32 getUpsIntegerValue() {
        if (null != upsMib) {
            return upsMib.getTestResultCode();
        } else {
            return null;
        }
    }
    
    public OctetString getUpsOctetString() {
        if (null != upsMib) {
            return upsMib.getTestResultDetail();
        } else {
            return null;
        }
    }
    
    public TimeTicks getUpsTimeTicks() {
        if (null != upsMib) {
            return upsMib.getTestStartTicks();
        } else {
            return null;
        }
    }
    
    public TimeTicks getUpsLastChange() {
        if (null != upsMib) {
            return upsMib.getTestElapsedTicks();
        } else {
            return null;
        }
    }
    
    /**
     * Reads the raw time straight from the UPS device.
     */
    public UnsignedInteger32 getUpsRawTime() {
        return new UnsignedInteger32(upsData.getRawTime());                
    }

    /**
     * TimeTicks count hundredths of a second, so 12345 ticks give 123 seconds after integer
     * division. The result is 0 before the device exists.
     */
    public UnsignedInteger32 getUpsUptimeSeconds() {
        long nUptimeSeconds = 0;
        if (null != upsData) {
           nUptimeSeconds = upsData.getElapsedTicks()/100;
        }
        return new UnsignedInteger32(nUptimeSeconds);        
    }
    
    /**
     * Reads the static sysUpTime of Snmpv2MibGroup, so it does not depend on an agent instance.
     */
    public static TimeTicks getSysUpTime() {
        return Snmpv2MibGroup.getSysUpTime().get();
    }
    
    
    /**
     * Forwards the new state and the current sysUpTime to the UPS group; ignored before that group
     * exists.
     */
    public void updateUpsState(int nNewState) {
        if (null != upsMib) {
            upsMib.onTestEvent(nNewState, getSysUpTime());
        }
    }
    
    /**
     * Drops scoped PDUs whose sender does not pass the coexistence source address filter.
     */
    static class FilteringCommandProcessor extends CommandProcessor {
        public FilteringCommandProcessor(OctetString contextEngineId) {
            super(contextEngineId);
        }

        /**
         * Only scoped (SNMPv3) PDUs are checked. The security name, which for a v3 user is the
         * user name, is looked up in the coexistence provider, and the request is dropped without
         * a response unless the peer address passes the filter of at least one matching entry.
         * Other PDUs go straight to the base processor.
         */
        @Override
        public void processPdu(CommandResponderEvent event) {
            if (event.getPDU() != null && event.getPDU() instanceof ScopedPDU) {
                OctetString securityName = new OctetString(event.getSecurityName());
                CoexistenceInfo coInfo = null;
                // coexistenceProvider is the community MIB set in finishInit, so it must be set
                // before requests arrive.
                CoexistenceInfo[] coInfos = coexistenceProvider.getCoexistenceInfo(securityName);
                if (coInfos != null && coInfos.length > 0) {
                    for (CoexistenceInfo ci : coInfos) {
                        if (coexistenceProvider.passesFilter(event.getPeerAddress(), ci)) {
                            coInfo = ci;
                            break;
                        }
                    }
                }
                if (coInfo == null) { 
                    return;
                }
            }
            super.processPdu(event);
        }
    }

    /**
     * Left empty here, so initialize configures no notification targets.
     */
    protected void configureNotifications(SnmpTargetMIB targetMIB, SnmpNotificationMIB notificationMIB) {
    }

    /**
     * The core reads the UPS again: its MIBs are served while the agent runs.
     */
    public void onCommunicationOk() {
        // Nothing is registered while the agent is stopped, and a later start does not register
        // the UPS groups on its own.
        if (isRunning() && !isMibsRegistered()) {
            registerUpsMibs();
        }
    }

    /**
     * The core lost the UPS: its MIBs are no longer served.
     */
    public void onCommunicationLost() {
        // Unregisters whether or not the agent is running.
        if (isMibsRegistered()) {
            unregisterUpsMibs();
        }
    }

    /**
     * The utility failed at the given time: the UPS's time on battery counts from then.
     */
    public void onUtilityFailure(long time) {
        // Skipped when the UPS data cannot be initialised.
        if (ensureUpsData()) {
            upsData.setBatteryStartTime(time);
        }
    }
}
