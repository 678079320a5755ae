package com.alroza.ppbe.agent.core.snmp;

import com.alroza.ppbe.agent.core.UpsDevice;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.snmp4j.agent.DuplicateRegistrationException;
import org.snmp4j.agent.MOGroup;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.NotificationOriginator;
import org.snmp4j.agent.mo.MOAccessImpl;
import org.snmp4j.agent.mo.MOScalar;
import org.snmp4j.agent.mo.snmp.DisplayStringScalar;
import org.snmp4j.agent.mo.snmp.EnumeratedScalar;
import org.snmp4j.agent.mo.snmp.SNMPv2MIB;
import org.snmp4j.agent.mo.snmp.SysUpTime;
import org.snmp4j.event.CounterEvent;
import org.snmp4j.event.CounterListener;
import org.snmp4j.log.LogAdapter;
import org.snmp4j.log.LogFactory;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.VariableBinding;

/**
 * Serves the SNMPv2-MIB system scalars and snmp group counters. As a counter listener it also
 * updates those counters and decides whether to send an authenticationFailure notification.
 */
public class Snmpv2MibGroup implements MOGroup, CounterListener {

    private static final LogAdapter logger =
            LogFactory.getLogger(SNMPv2MIB.class);


    private UpsDevice       settings;

    /**
     * The snmp group. In an event OID, the arc right after this prefix identifies the counter.
     */
    private static final OID snmpGroupOid = new OID(new int[] { 1, 3, 6, 1, 2, 1, 11 });
    /**
     * The usmStats prefix. Events under it are USM authentication statistics.
     */
    private static final OID usmTrapOidPrefix = new OID(new int[] { 1, 3, 6, 1, 6, 3, 15, 1, 1 });

    private static final OID snmpInPktsOid = SnmpConstants.snmpInPkts;
    private static final OID snmpInBadVersionsOid = SnmpConstants.snmpInBadVersions;
    private static final OID snmpInBadCommunityNamesOid = SnmpConstants.snmpInBadCommunityNames;
    private static final OID snmpInBadCommunityUsesOid = SnmpConstants.snmpInBadCommunityUses;
    private static final OID snmpInAsnParseErrsOid = SnmpConstants.snmpInASNParseErrs;
    private static final OID snmpSilentDropsOid = SnmpConstants.snmpSilentDrops;
    private static final OID snmpProxyDropsOid = SnmpConstants.snmpProxyDrops;
    private static final OID enableAuthTrapsOid = new OID(new int [] {1,3,6,1,2,1,11,30,0});

    // scalar variables
    private MOScalar<OctetString> sysDescrScalar;
    /**
     * Static, so one uptime is shared by every instance and context in the JVM.
     */
    private static SysUpTimeScalar sysUpTimeScalar = null;
    private MOScalar<OID> sysObjectIdScalar;
    private MOScalar<OctetString> sysContactScalar;
    private MOScalar<OctetString> sysNameScalar;
    private MOScalar<OctetString> sysLocationScalar;
    private MOScalar<Integer32> sysServicesScalar;
    private MOScalar<Integer32> enableAuthTrapsScalar;

    
    private static final OID[] counterOids = {
        snmpInPktsOid,
        snmpInBadVersionsOid,
        snmpInBadCommunityNamesOid,
        snmpInBadCommunityUsesOid,
        snmpInAsnParseErrsOid,
        snmpSilentDropsOid,
        snmpProxyDropsOid
    };

    // SNMP counter
    private MOScalar[] counterScalars;

    private NotificationOriginator notificationOriginator;
    
    /**
     * Static and synchronized. It maps each registered context to the shared uptime scalar for
     * getSysUpTime(context).
     */
    private static Map<OctetString, SysUpTimeScalar> contextSysUpTimes =
        Collections.synchronizedMap(new HashMap<OctetString, SysUpTimeScalar>());
    
    /**
     * Constructs a simple SNMPv2-MIB implementation for the supplied settings.
     * @param deviceInfoHandler
     *    the <code>UpsDevice</code> that provides and stores the system contact, name and location.
     * @param systemDescriptor
     *    the sysDescr value, e.g. the device or system description.
     * @param systemOID
     *    the sysObjectID value, e.g. the agent's system OID. This should uniquely identify the agent
     *    using an OID assigned by the agent's system or platform vendor.
     * @param systemServices
     *    the sysServices value.
     */
    public Snmpv2MibGroup(UpsDevice deviceInfoHandler, String systemDescriptor, String systemOID,
    		Integer systemServices) {
    	this.settings = deviceInfoHandler;
    	
        sysDescrScalar = new MOScalar<OctetString>(new OID(SnmpConstants.sysDescr),
                MOAccessImpl.ACCESS_READ_ONLY,
                new OctetString(systemDescriptor));
        // A volatile scalar is left out of persistent managed-object state, so its value comes
        // from the constructor on each run.
        sysDescrScalar.setVolatile(true);

        initSysUpTime();

        sysObjectIdScalar = new MOScalar<OID>(new OID(SnmpConstants.sysObjectID),
                MOAccessImpl.ACCESS_READ_ONLY,
                new OID(systemOID));
        sysObjectIdScalar.setVolatile(true);

        // Contact, name and location read and write through settings, so the initial empty value
        // is never served. If settings cannot be initialised, reads return "" and writes are
        // dropped but still report success.
        sysContactScalar = new DisplayStringScalar<OctetString>(new OID(SnmpConstants.sysContact),
                MOAccessImpl.ACCESS_READ_WRITE,
                new OctetString()) {
        	
            public OctetString getValue() {
            	if ( settings.isInit() || settings.init() )
            		return new OctetString(settings.getContact());
            	else
            		return new OctetString("");
            }

            public int setValue(OctetString newContact) {
            	if ( settings.isInit() || settings.init() )
            		settings.setContact(newContact.toString());
                return SnmpConstants.SNMP_ERROR_SUCCESS;
            }
            
        };

        sysNameScalar = new DisplayStringScalar<OctetString>(new OID(SnmpConstants.sysName),
                MOAccessImpl.ACCESS_READ_WRITE,
                new OctetString()) {
        	
            public OctetString getValue() {
            	if ( settings.isInit() || settings.init() )
                    return new OctetString(settings.getSystemName());
            	else
            		return new OctetString("");
            }

            public int setValue(OctetString newSystemName) {
            	if ( settings.isInit() || settings.init() )
            		settings.setSystemName(newSystemName.toString());
                return SnmpConstants.SNMP_ERROR_SUCCESS;
            }
        };

        sysLocationScalar = new DisplayStringScalar<OctetString>(new OID(SnmpConstants.sysLocation),
                MOAccessImpl.ACCESS_READ_WRITE,
                new OctetString()) {
        	
            public OctetString getValue() {
            	if ( settings.isInit() || settings.init() )
            		return new OctetString(settings.getLocation());
            	else
            		return new OctetString("");
            }

            public int setValue(OctetString newLocation) {
            	if ( settings.isInit() || settings.init() )
            		settings.setLocation(newLocation.toString());
                return SnmpConstants.SNMP_ERROR_SUCCESS;
            }
        };

        sysServicesScalar = new MOScalar<Integer32>(new OID(SnmpConstants.sysServices),
                MOAccessImpl.ACCESS_READ_ONLY,
                new Integer32(systemServices));
        sysServicesScalar.setVolatile(true);

        // Allowed values are 1 (enabled) and 2 (disabled), as in EnableState.
        enableAuthTrapsScalar = new EnumeratedScalar<Integer32>(enableAuthTrapsOid,
                MOAccessImpl.ACCESS_READ_WRITE,
                new Integer32(1), 
                new int[] {1,2}) {

            // Nothing is stored. 0 is the SNMP success status.
            public int setValue(Integer32 newValue) {
            	return 0;
            }

            // Always reports 2, whatever was set.
            public Integer32 getValue() {
            	return new Integer32(2);
            }
        
        };

        initCounters();
    }

	/**
	 * Created only once. Later instances reuse it, so uptime counts from the first creation.
	 */
	private static void initSysUpTime() {
		if (sysUpTimeScalar == null) {
        	sysUpTimeScalar = new SysUpTimeScalar();
            sysUpTimeScalar.setVolatile(true);
        }
	}

    private void initCounters() {
        counterScalars = new MOScalar[counterOids.length];
        for (int i=0; i<counterOids.length; i++) {
            counterScalars[i] = new MOScalar(counterOids[i],
                    MOAccessImpl.ACCESS_READ_ONLY,
                    new Counter32(0));
        }
    }

    /**
     * Register all managed objects at the supplied MOServer instance.
     *
     * @param server
     *    the <code>MOServer</code> instance with which all the managed objects will be registered.
     * @param context
     *    the SNMP context to which all the managed objects will be registered.
     * @throws DuplicateRegistrationException
     *    in case any of the managed objects has been registered already at the supplied server.
     */
    public void registerMOs(MOServer server, OctetString context) throws DuplicateRegistrationException
    {
        server.register(this.sysDescrScalar, context);
        server.register(this.sysUpTimeScalar, context);
        // Recorded per context so the static getSysUpTime(context) can find it. unregisterMOs
        // removes the entry again.
        contextSysUpTimes.put(context, sysUpTimeScalar);
        server.register(this.sysObjectIdScalar, context);
        server.register(this.sysContactScalar, context);
        server.register(this.sysNameScalar, context);
        server.register(this.sysLocationScalar, context);
        server.register(this.sysServicesScalar, context);
        server.register(this.enableAuthTrapsScalar, context);
        for (MOScalar s : counterScalars) {
            server.register(s, context);
        }
    }

    /**
     * Unregister all managed objects.
     * @param server
     *    the <code>MOServer</code> instance from which all the managed objects will be unregistered (if registered).
     * @param context
     *    the SNMP context from which all the managed objects will be unregistered (if registered).
     */
    public void unregisterMOs(MOServer server, OctetString context)
    {
        server.unregister(this.sysDescrScalar, context);
        server.unregister(this.sysUpTimeScalar, context);
        contextSysUpTimes.remove(context);
        server.unregister(this.sysObjectIdScalar, context);
        server.unregister(this.sysContactScalar, context);
        server.unregister(this.sysNameScalar, context);
        server.unregister(this.sysLocationScalar, context);
        server.unregister(this.sysServicesScalar, context);
        server.unregister(this.enableAuthTrapsScalar, context);
        for (MOScalar s : counterScalars) {
            server.unregister(s, context);
        }
    }

    /**
     * Values of the enableAuthTraps enumeration.
     */
    public static final class EnableState
    {
        public static final int enabled = 1;
        public static final int disabled = 2;
    }

    /**
     * Based on System.nanoTime, so changes to the wall clock do not affect uptime.
     */
    public static class SysUpTimeScalar extends MOScalar<TimeTicks> implements SysUpTime
    {
        private long startTime = System.nanoTime();

        public SysUpTimeScalar() {
            super(new OID(SnmpConstants.sysUpTime), MOAccessImpl.ACCESS_READ_ONLY, new TimeTicks(0));
        }

        public TimeTicks getValue() {
            long nanos = System.nanoTime() - startTime;
            // uptime is the number of centiseconds since startup
            long upTime = nanos / 10000000;
            // TimeTicks is an unsigned 32-bit value, so uptime wraps to 0 after 2^32 centiseconds,
            // about 497 days.
            return new TimeTicks(upTime & 0xFFFFFFFFL);
        }

        /**
         * The SysUpTime interface method; it returns the same live value as getValue.
         */
        public TimeTicks get()
        {
            return getValue();
        }
    }
    
    /**
     * Gets the SysUpTime instance representing the overall uptime of the server.
     * @return
     *    the JVM wide instance of the server's uptime passed to all <code>Snmpv2MIB</code> instance.
     */
    public static SysUpTime getSysUpTime() {
    	// Creates the shared instance lazily if no Snmpv2MibGroup has been built yet.
    	if (sysUpTimeScalar == null) {
    		initSysUpTime();
    	}
    	return sysUpTimeScalar;
    }
    
    public void incrementCounter(CounterEvent counterEvent) {
        // handle snmp counters
        if (counterEvent.getOid().startsWith(snmpGroupOid)) {
            if (counterEvent.getOid().size() > snmpGroupOid.size()) {
                // The counter arc. For snmpInPkts (1.3.6.1.2.1.11.1.0) it is 1. An event whose arc
                // matches no entry in counterOids changes nothing.
                int idx = counterEvent.getOid().get(snmpGroupOid.size());
                for (int i = 0; i < counterOids.length; i++) {
                    if (idx == counterOids[i].get(snmpGroupOid.size())) {
                        Counter32 cnt = (Counter32) counterScalars[i].getValue();
                        cnt.increment();
                        // The listener gets a copy, so the stored counter cannot change through
                        // the event.
                        counterEvent.setCurrentValue((Counter32)cnt.clone());
                    }
                }
            }
        }
        // check if authentication trap should be send
        OID oid = counterEvent.getOid();
        // Bad community names and USM statistics count as authentication failures.
        // NotInTimeWindows and UnknownEngineIDs are excluded because USM engine discovery and time
        // synchronisation trigger them routinely.
        if (oid.equals(SnmpConstants.snmpInBadCommunityNames) ||
            ((oid.startsWith(usmTrapOidPrefix)) &&
             !(SnmpConstants.usmStatsNotInTimeWindows.equals(oid)) &&
             !(SnmpConstants.usmStatsUnknownEngineIDs.equals(oid)))
            ) {
            // Only value 1 (EnableState.enabled) leads to a notification.
            if (enableAuthTrapsScalar.getValue().getValue() == EnableState.enabled) {
            	if (this.notificationOriginator == null) {
            		logger.debug("Authentication failure trap not sent because NotificationOriginator not set in SNMPv2MIB");
            	} else {
            		// Sent in the default (empty) context with no extra variable bindings.
            		this.notificationOriginator.notify(new OctetString(), SnmpConstants.authenticationFailure, new VariableBinding[0]);
            	}
            }
        }
    }
    
    /**
     * Gets the SysUpTime instance for a specified context.
     * @param context
     *    the context to retrieve the uptime for.
     * @return
     *    the <code>SysUpTime</code> instance associated with the context, or <code>null</code> if none is associated
     *    with the supplied context.
     */
    public static SysUpTime getSysUpTime(OctetString context) {
    	// Returns null for a context that has not been registered.
    	return contextSysUpTimes.get(context);
    }

	public void setNotificationOriginator(
			NotificationOriginator notificationOriginator) {
		this.notificationOriginator = notificationOriginator;
	}

	public NotificationOriginator getNotificationOriginator() {
		return notificationOriginator;
	}
    
}
