/*
 * Manages the device side of a power facility. It registers devices by IP through the core team
 * manager, and turns each settled registration into a Device in the facility tree. It then fetches
 * each device's outlet load list over the agent XML channel, HTTP or SNMP, and reconciles loads,
 * power-source links and VMware servers against that list. Three maps keyed by IP tie registration
 * together: doRegisterDevice fills them, DeviceRegistrationListener reads them when the team
 * manager reports, and destroyDevice empties them. Warning-level counters in Statistics move only
 * through updateWarningLevel and the new-device path of the listener. setRecorders and
 * setDeviceEventLog must run before registrations settle, because the listener and attachDevice
 * dereference both without null checks.
 */
package com.alroza.ppbe.center.core;

import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.cache.ManagementView;
import com.alroza.ppbe.center.core.cache.NodeListener;
import com.alroza.ppbe.center.core.cache.StatsPusher;
import com.alroza.ppbe.center.core.cache.StatusUpdater;
import com.alroza.ppbe.center.core.cache.Task;
import com.alroza.ppbe.center.core.cache.SystemRecord;
import com.alroza.ppbe.center.core.xml.device.add.DeviceType;
import com.alroza.ppbe.center.core.xml.device.add.Failed;
import com.alroza.ppbe.center.core.xml.device.add.Result;
import com.alroza.ppbe.center.core.xml.device.add.State;
import com.alroza.ppbe.center.core.xml.device.add.Successful;
import com.alroza.ppbe.center.core.xml.facility.structure.Device;
import com.alroza.ppbe.center.core.xml.facility.structure.Facilities;
import com.alroza.ppbe.center.core.xml.facility.structure.FacilityTree;
import com.alroza.ppbe.center.core.xml.facility.structure.Group;
import com.alroza.ppbe.center.core.xml.facility.structure.Load;
import com.alroza.ppbe.center.core.xml.facility.structure.LoadType;
import com.alroza.ppbe.center.core.xml.facility.structure.Node;
import com.alroza.ppbe.center.core.xml.facility.structure.NodeType;
import com.alroza.ppbe.center.core.xml.facility.structure.Outlet;
import com.alroza.ppbe.center.core.xml.facility.structure.PduArch;
import com.alroza.ppbe.center.core.xml.facility.structure.Statistics;
import com.alroza.ppbe.center.core.xml.facility.structure.WarningLevel;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VMServer;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmEsxiHost;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmNodeType;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmVirtualMachine;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmvCenter;
import com.alroza.ppbe.core.CoreServices;
import com.alroza.ppbe.core.Module;
import com.alroza.ppbe.core.Startup;
import com.alroza.ppbe.core.comm.xml.XmlRequest;
import com.alroza.ppbe.core.snmp.UpsOid;
import com.alroza.ppbe.core.snmp.SystemOid;
import com.alroza.ppbe.core.snmp.IndexedSnmpField;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.snmp.DeviceOid;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.DemandListener;
import com.alroza.ppbe.core.snmp.SnmpDemand;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.SnmpRequest;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.TrapOid;
import com.alroza.ppbe.core.event.EventCallback;
import com.alroza.ppbe.core.event.FailReason;
import com.alroza.ppbe.core.event.EventType;
import com.alroza.ppbe.core.event.EventInfo;
import com.alroza.ppbe.core.outlet.OutletModel;
import com.alroza.ppbe.core.probe.ProbeResult;
import com.alroza.ppbe.core.probe.DeviceProber;
import com.alroza.ppbe.core.net.ResponseHandler;
import com.alroza.ppbe.core.team.KeepaliveFetcher;
import com.alroza.ppbe.core.team.SystemLookup;
import com.alroza.ppbe.core.team.RegisterResult2;
import com.alroza.ppbe.core.team.RegisterCallback;
import com.alroza.ppbe.core.team.DeviceListener;
import com.alroza.ppbe.core.team.RegistrationStatus;
import com.alroza.ppbe.core.team.ResponseListener2;
import com.alroza.ppbe.core.team.PowerSystem;
import com.alroza.ppbe.core.team.NodeRegistration;
import com.alroza.ppbe.core.xml.agent.request.Action;
import com.alroza.ppbe.core.xml.agent.request.ConnectType;
import com.alroza.ppbe.core.xml.agent.request.DeviceOrder;
import com.alroza.ppbe.core.xml.ats.config.AtsConfig;
import com.alroza.ppbe.core.xml.ats.config.SourceType;
import com.alroza.ppbe.core.xml.facility.client.info.Client;
import com.alroza.ppbe.core.xml.facility.client.info.SlaveDevice;
import com.alroza.ppbe.core.xml.facility.client.info.SlaveParallelDevice;
import com.alroza.ppbe.core.xml.facility.load.list.LoadList;
import com.alroza.ppbe.core.xml.facility.load.list.Source;
import com.alroza.ppbe.core.xml.facility.misc.Misc;
import com.alroza.ppbe.core.xml.pdu.config.PduConfig;
import com.alroza.ppbe.jaxb.outlets.Outlets;
import com.alroza.utility.JaxbUtils;
import com.alroza.utility.Logger;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;
import com.alroza.utility.net.LocalNetworkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.directwebremoting.Browser;
import org.directwebremoting.ScriptBuffer;
import org.directwebremoting.ScriptSessions;

/**
 * Keeps the device side of the facility tree, the status counters and the registration state for
 * each IP: a PowerSystem, a RegistrationStatus and any pending callbacks. Registration is
 * asynchronous. doRegisterDevice stores the state with outcome NONE and hands the client to the
 * team manager. DeviceRegistrationListener settles the outcome later and calls the pending
 * callbacks.
 */
public class DeviceManagement {


	/**
	 * Root container of the tree. Groups, devices and loads placed at the root (group id -1) sit
	 * directly in it, next to vCenters and standalone ESXi hosts. saveFacilityTree walks it, and
	 * loadFacilityTree fills it through the store.
	 */
	Facilities facilities;
	
	/**
	 * Per-warning-level device counters. It receives changeListener, so the counters can trigger a
	 * scheduled update on the shared StatsPusher.
	 */
	Statistics statistics;
	
	/**
	 * Lookup and mutation point for devices, groups and loads by id or address. Nearly every
	 * method here goes through it instead of walking facilities directly.
	 */
	private FacilityStore facilityStore;
	
	/**
	 * Relative path of the persisted tree. saveFacilityTree writes it through JaxbUtils and
	 * loadFacilityTree reads it back.
	 */
	static final String FACILITY_FILE_PATH = "etc/center/deviceFacility.xml";

	final static int FLAG_SET = 1;
	final static int FLAG_CLEAR = 0;
	
	// registration state indexed by IP
	private ConcurrentHashMap<String, PowerSystem> teamsByIp;
	/**
	 * Registration state per IP. A missing key makes isRegistrationSettled throw
	 * DeviceNotFoundException, and outcome NONE means the team manager has not yet reported for
	 * that IP.
	 */
	private ConcurrentHashMap<String, RegistrationStatus> registrationStatusByIp;
	/**
	 * Callbacks waiting for an IP's outcome. Copy-on-write lists let the listener iterate a list
	 * while a callback or a PendingRegistrationExpiry removes entries from it, without a
	 * ConcurrentModificationException.
	 */
	private ConcurrentHashMap<String, CopyOnWriteArrayList<RegisterCallback>> pendingCallbacksByIp;
	private CenterPreference centerContext;
	/**
	 * Shared timer that runs the registration expiry tasks and the 5 second retries of
	 * linkPowerSourceOutlet.
	 */
	private Timer scheduler;
	
	/**
	 * Receives the team manager's register and update notifications. The constructor adds it to
	 * the manager's state notifier.
	 */
	DeviceListener registrationListener;
	/**
	 * Installed as the team registry's lookup. It resolves an IP by an SNMP probe and copies the
	 * discovered version and vendor onto the team member.
	 */
	final SystemLookup probeRequester;
	final DeviceProber probeService;

	private NodeListener facilityRecorder;
	private NodeListener deviceRecorder;
	
	/**
	 * 1000 * 60 * 10 = 600000 ms. Each pending callback is dropped after this long if it has not
	 * been called.
	 */
	private static final long REGISTRATION_TIMEOUT_MS = 1000 * 60 * 10; // 10 mins
	
	final StatsPusher outletStateTracker = StatsPusher.getInstance();
	/**
	 * Handed to Statistics so that counter changes ask the StatsPusher singleton to schedule a
	 * push.
	 */
	final Task changeListener = new Task() {
		public void execute() {
			outletStateTracker.scheduleUpdate();
		}
	};
	
	final EventCallback eventSender;
	
	/**
	 * Each construction wires this instance into the CoreServices singletons: the registry lookup,
	 * the protected flag and a listener on the team manager. A second instance would add a second
	 * listener to the same notifier.
	 */
	DeviceManagement( FacilityStore deviceStore,  CenterPreference centerContext, Timer scheduler, EventCallback eventSender ) {
		facilities = new Facilities();
		statistics = new Statistics( changeListener );
		this.facilityStore = deviceStore;
		this.centerContext = centerContext;
		this.scheduler = scheduler;
		this.eventSender = eventSender;
		teamsByIp = new ConcurrentHashMap<String, PowerSystem>();
		registrationStatusByIp = new ConcurrentHashMap<String, RegistrationStatus>();
		pendingCallbacksByIp = new ConcurrentHashMap<String, CopyOnWriteArrayList<RegisterCallback>>();
		registrationListener = new DeviceRegistrationListener();
		probeRequester = new SnmpProbeRequester();
		probeService = new DeviceProber();
		
		// From here on, the team registry resolves devices through probeRequester, which calls
		// probeSnmp.
		CoreServices.getInstance().teamRegistry.setLookup( probeRequester );
		CoreServices.getInstance().teamRegistry.setProtected( true );
		CoreServices.getInstance().teamManager.stateNotifier.addListener( registrationListener) ;
	}
	
	public Facilities getFacilities() {
		return facilities;
	}
	
	public Statistics getStatistics() {
		return statistics;
	}
	

	/**
	 * Re-registers every stored device as a refresh without a callback. A refresh skips the
	 * duplicate check and the callback bookkeeping, but it still replaces the IP's PowerSystem and
	 * status. Only the first of the device's group ids is used, and -1 when the device has none.
	 */
	public void addRegisteredDevices() {
		for ( Device device : facilityStore.getDevices() ) {
			registerDeviceInGroup( device.getAddress(), device.getBelongGroupIds(), true, null );
		}
	}
	
	/**
	 * Group id -1 places each new device at the root of the tree.
	 */
	public void addDevices( final List<String> ips, final String sessionId ) {		
		addDevicesToGroup( ips, -1, sessionId );
	}
	
	public void addDevicesToGroup( final List<String> ips, int groupId, final String sessionId ) {

		// One callback object serves the whole batch. It captures the full IP list, so every time
		// one IP settles it can check whether the entire batch is done and report it.
		RegisterCallback cb = new RegisterCallback() {

			List<String> ipList = ips;

			// Removes the whole pending list for the IP, not just this callback, and releases the
			// IP's team system. The listener already holds the list it is iterating, so its loop
			// continues.
			public void onFailure( final String ip, RegisterCallback.Reason type ) {
				pendingCallbacksByIp.remove( ip );
				CoreServices.getInstance().teamManager.releaseSystem( teamsByIp.get( ip ) );
				Logger.println( "TEST: add NOK with IP: " + ip );

				// REGISTER_ABROT comes from cancelRegistrations. It sends a failure event with no
				// reason and skips the batch report.
				if ( type == RegisterCallback.Reason.REGISTER_ABROT ) {
					eventSender.onFail( new com.alroza.ppbe.core.event.EventInfo( EventType.ADD_DEVICE, EventInfo.TargetKind.DEVICE, ip ) );
				}
				else {

					FailReason source = FailReason.UNKNOWN;

					// Runs before the reason mapping. A failed IP already has a settled status
					// (for example FAILED), so the batch report can go out once this was the last
					// pending IP.
					sendAddResultIfDone( ipList, sessionId );
					// Only the two limit reasons map to a specific FailReason. REGISTER_FAIL and
					// FACILITY_NODE_NOT_EXIST are reported as UNKNOWN.
					if ( type == RegisterCallback.Reason.UPS_MAX_LIMIT ) {
						source = FailReason.UPS_MAX_LIMIT;
					}
					else if ( type == RegisterCallback.Reason.PDU_MAX_LIMIT ) {
						source = FailReason.PDU_MAX_LIMIT;
					}

					eventSender.onFail( new com.alroza.ppbe.core.event.EventInfo( EventType.ADD_DEVICE, EventInfo.TargetKind.DEVICE, ip ), source );
				}
			}

			public void onConnect( final String ip ) {
				pendingCallbacksByIp.remove( ip );
				Logger.println( "TEST: add OK with IP: " + ip );
				// Checks batch completion before sending the per-IP event. The status was set
				// before the listener invoked this callback.
				sendAddResultIfDone( ipList, sessionId );

				// Reads the outcome from a fresh snapshot. A missing status or anything other than
				// SUCCEED is reported as a failure, even though the callback was onConnect.
				RegistrationStatus.Outcome outcome = getRegistrationStatuses().get( ip );
				if ( outcome != null && outcome == RegistrationStatus.Outcome.SUCCEED )
					eventSender.onSuccess( new EventInfo( EventType.ADD_DEVICE, EventInfo.TargetKind.DEVICE, ip ) );
				else
					eventSender.onFail( new EventInfo( EventType.ADD_DEVICE, EventInfo.TargetKind.DEVICE, ip ), FailReason.UNKNOWN );
			}
		};

		// Return values are ignored. A DUPLICATED IP never stores the callback, so the callback is
		// never called for it. Its status, if one exists, was set to SUCCEED, so it still appears
		// in the batch report.
		for ( String ip : ips ) {
			registerDeviceAt( ip, groupId, cb );
		}
		// Covers a batch in which no IP is left pending right after registration, for example all
		// duplicates. In that case no callback would ever fire to send the report.
		sendAddResultIfDone( ips, sessionId );
	}

	private void sendAddResultIfDone( List<String> ips, String sessionId ) {
		// Returns without reporting while any IP still has outcome NONE. For example, with [a, b],
		// a SUCCEED and b NONE, nothing is sent. The callback for b calls this again once b
		// settles.
		State state = State.NONE;

		for ( String ip : ips ) {
			try {
				if ( isRegistrationSettled( ip ) == false ) {
					state = State.PROCESS;
					break;
				}
			}
			catch ( DeviceNotFoundException e ) {
				// An IP with no status is logged and treated as settled, so it cannot hold the
				// batch open.
				Logger.println( e );
			}
		}
		if ( state != State.PROCESS ) {
			reportAddResult( ips, sessionId );
		}
	}

	private void reportAddResult( List<String> ips, String sessionId ) {
		// Builds the reply from every status whose IP is in the batch. IPs without a status are
		// left out of both lists.
		Result result = new Result();
		Successful successfulDevices = new Successful();
		Failed failedDevices = new Failed();

		State state = State.FINISH;

		for ( Map.Entry<String, RegistrationStatus.Outcome> entry : getRegistrationStatuses().entrySet() ) {
			if ( ips.contains( entry.getKey() ) ) {
				com.alroza.ppbe.center.core.xml.device.add.Device dElement = new com.alroza.ppbe.center.core.xml.device.add.Device();
				dElement.setIp( entry.getKey() );
				Device info = facilityStore.findDeviceByAddress( entry.getKey() );

				// Successful devices carry the stored device's prefix name and a type converted by
				// enum value name. Any other outcome only records the IP under failed.
				if ( entry.getValue() == RegistrationStatus.Outcome.SUCCEED ) {
					dElement.setName( info.getPrefixName() );
					dElement.setType( DeviceType.fromValue( info.getType().value() ) );
					successfulDevices.getDevices().add( dElement );
				}
				else {
					failedDevices.getDevices().add( dElement );
				}

			}
		}
		// The state is FINISH whenever this method runs, because sendAddResultIfDone calls it only
		// when no IP is pending.
		result.setState( state );
		// An empty section is left unset on the result instead of being set as an empty list.
		if ( !successfulDevices.getDevices().isEmpty() ) result.setSuccessful( successfulDevices );
		if ( !failedDevices.getDevices().isEmpty() ) result.setFailed( failedDevices );
		final String json = com.alroza.ppbe.center.core.jsonservice.RequestProcessor.marshalReply( result );

		// Uses DWR reverse Ajax: the script addDeviceFinished(json) is queued for the browser
		// pages of the given session, which is how the page learns that the batch completed.
		Browser.withSession( sessionId, new Runnable() {
			public void run() {
				ScriptBuffer script = new ScriptBuffer();
				script.appendScript( "addDeviceFinished(" ).appendData( json ).appendScript( ");" );
				ScriptSessions.addScript( script );
			}
		} );
	}

	
	public RegisterResult2 registerDevice( String ip, RegisterCallback callback ) {
		// Registers at the root (group -1) as a first-time add, not a refresh.
		return registerDeviceAt( ip, -1, callback );
	}

	public RegisterResult2 registerDeviceAt( String ip, int groupId, RegisterCallback callback ) {
		// Always a first-time add, so the duplicate check and the callback bookkeeping apply.
		return doRegisterDevice( ip, groupId, false, callback );
	}
	
	/**
	 * Only IPs whose registration is still NONE and that have a team entry are cancelled. Their
	 * statuses stay NONE.
	 */
	public void cancelRegistrations( List<String> ips ) {
		for ( String ip : ips ) {
			try {
				if ( isRegistrationSettled( ip ) == false ){

					if ( teamsByIp.containsKey( ip ) ) {
	
						// Releases the team system first, then fires REGISTER_ABROT on each
						// pending callback. The addDevicesToGroup callback removes the pending
						// entry and sends a fail event for each IP.
						CoreServices.getInstance().teamManager.releaseSystem( teamsByIp.get( ip ) );
						if ( pendingCallbacksByIp.containsKey( ip ) ) {
							for ( RegisterCallback callback : pendingCallbacksByIp.get( ip ) ) callback.onFailure( ip, RegisterCallback.Reason.REGISTER_ABROT );
						}
						if ( registrationStatusByIp.containsKey( ip ) ) {
							Logger.println( "TEST: add NOK with IP: " + ip );						
						}
					}
				}
			}
			catch ( DeviceNotFoundException e ) {
				// An IP never registered here is logged and skipped, and the remaining IPs are
				// still processed.
				Logger.println( e );
			}
		}
	}
	
	/**
	 * AGENT devices get a keepalive fetch. Legacy PDU and RMC devices that are touched and
	 * registered here get their team handler restarted. Every other type and state is left alone.
	 */
	public void refreshDevice( Device device ) {
		switch ( device.getType() ) {
			case AGENT:
				pingAgent( device );
				break;
			case PDU:
			case RMC:
				if ( device.isLegacy() && ! device.isUntouched() && registrationStatusByIp.containsKey( device.getAddress() ) ) {
					refreshRegistrationInfo( device, registrationStatusByIp.get( device.getAddress() ) );
				}
				break;
			default:
				break;
		}
	}
	
	public void refreshDeviceByIp( String ip ) {
		// An address not in the store is ignored.
		Device device = facilityStore.findDeviceByAddress( ip );
		if ( device != null ) {
			refreshDevice( device );
		}
	}

	public void refreshDeviceById( int id ) {
		// An id not in the store is ignored.
		Device device = facilityStore.getDevice( id );
		if ( device != null ) {
			refreshDevice( device );
		}
	}

	/**
	 * @param ip
	 * @return true once the registration of the ip has an outcome
	 * @throws DeviceNotFoundException when no registration exists for the ip
	 */
	public boolean isRegistrationSettled( String ip ) throws DeviceNotFoundException {
		// NONE means pending. Any other outcome, SUCCEED or FAILED, counts as settled.
		if ( registrationStatusByIp.containsKey( ip ) ) {
			if ( registrationStatusByIp.get( ip ).getState() != RegistrationStatus.Outcome.NONE ) {
				return true;
			}
			return false;
		}
		else {
			throw new DeviceNotFoundException( ip );
		}
	}

	/**
	 * Marks a load that turns into a client: its address gets a registration status with outcome
	 * NONE until the client registers there.
	 */
	public void markLoad( Load load ) {
		// A load without an address gets no status. putIfAbsent keeps an existing status, so a
		// registered device's outcome is not reset to NONE.
		if ( load.getAddress() == null ) return;
		RegistrationStatus status = new RegistrationStatus();
		status.setIp( load.getAddress() );
		status.setState( RegistrationStatus.Outcome.NONE );
		registrationStatusByIp.putIfAbsent( load.getAddress(), status );
	}

	/**
	 * Returns a snapshot, so later registration changes do not show up in the returned map and
	 * callers can iterate it freely.
	 */
	public HashMap<String,RegistrationStatus.Outcome> getRegistrationStatuses() {
		HashMap<String, RegistrationStatus.Outcome> statusMap = new HashMap<String, RegistrationStatus.Outcome>();
		for ( Map.Entry<String, RegistrationStatus> entry : registrationStatusByIp.entrySet() ) {
			statusMap.put( entry.getKey(), entry.getValue().getState() );
		}
		return statusMap;
	}
	
	/**
	 * Moves one unit from the old level's counter to the target's and stores the target on the
	 * device. For example, WARNING to SEVERE turns counts 3 and 1 into 2 and 2. A level outside
	 * the four named cases changes no counter.
	 */
	public void updateWarningLevel( Device device, WarningLevel target ) {
		WarningLevel oldValue = device.getWarningLevel();
		// An unchanged level returns early, so repeated calls with the same level do not inflate
		// the counters.
		if ( oldValue.equals( target ) ) {
			return;
		}
		switch ( oldValue ) {
			case NORMAL:
				statistics.setNormal(statistics.getNormal() - 1);
				break;
			case SEVERE:
				statistics.setSevere(statistics.getSevere() - 1);
				break;
			case WARNING:
				statistics.setWarning(statistics.getWarning() - 1);
				break;
			case UNTOUCHED:
				statistics.setUntouched(statistics.getUntouched() - 1);
				break;
			default:
				break;
		}
		// A null target only decrements. The device keeps its old level, which lets destroyDevice
		// take the device out of the counts.
		if ( target == null ) {
			return;
		}
		switch ( target ) {
			case NORMAL:
				statistics.setNormal(statistics.getNormal() + 1);
				break;
			case SEVERE:
				statistics.setSevere(statistics.getSevere() + 1);
				break;
			case WARNING:
				statistics.setWarning(statistics.getWarning() + 1);
				break;
			case UNTOUCHED:
				statistics.setUntouched(statistics.getUntouched() + 1);
				break;
			default:
				break;
		}
		device.setWarningLevel( target );
	}

	/**
	 * Sends "facility.load.list" to the device's agent. LoadListRequest applies the reply or the
	 * default outlets, then notifies the lock.
	 */
	private void queryLoadList( Device device, boolean failToLoadDefaultOutlet, boolean waitForResponse ) {
		Object lock = new Object();
		LoadListRequest loadListRequest = new LoadListRequest(
				device.getAddress(), "facility.load.list", null, LoadList.class,
					device, failToLoadDefaultOutlet, lock );
		loadListRequest.setTarget( "agent" );
		loadListRequest.setIdentity( ClientIdentity.buildIdentity() );
		CoreServices.getInstance().outletPrinter.submit( loadListRequest );
		// With waitForResponse, the caller blocks until the request notifies or 10 s pass,
		// whichever comes first. A timeout returns silently, and the reply may still be applied
		// later.
		if ( waitForResponse ) {
			synchronized ( lock ) {
				try {
					lock.wait( 10000 );
				} catch ( InterruptedException e ) {
					Logger.println( e );
				}	
			}
		}
	}

	public void queryLoadListOverHttp( final Device device, final boolean failToLoadDefaultOutlet, boolean waitForResponse ) {
		// The load list is fetched from port 3052 at /loadlist.xml on the device itself.
		final String url = "http://" + device.getAddress() + ":" + 3052 + "/loadlist.xml";
		if ( waitForResponse ) {
			// The synchronous branch hands the response body straight to applyLoadListXml, which
			// skips parsing when the body is null but can still create default outlets.
			String body = CoreServices.getInstance().requestProcessor.executeGetRequest( device.getAddress(), url ).getResponse();
			applyLoadListXml( device, body, failToLoadDefaultOutlet );
		}
		else {
			ResponseHandler callback = new ResponseHandler() {
				public void onResponse( String data, String url ) {
					applyLoadListXml( device, data, failToLoadDefaultOutlet );
				}
				// On an HTTP error nothing is applied, not even default outlets.
				public void onError( Exception e ) {
					Logger.println( "DeviceManagement: execute HTTP exception with IP: " + device.getAddress() );
					Logger.println( e );
				}
			};
			CoreServices.getInstance().requestProcessor.executeGetRequest( device.getAddress(), url, callback );
		}
	}

	public void queryLegacyDevice( Device device, boolean failToLoadDefaultOutlet, boolean waitForResponse ) {
		// Only devices with a registration status are queried. Among those, only PDU and RMC types
		// have an SNMP path here.
		RegistrationStatus status = registrationStatusByIp.get( device.getAddress() );
		if ( status != null ) {
			if ( device.getType() == com.alroza.ppbe.center.core.xml.facility.structure.DeviceType.PDU ) {
				querySnmpPdu( device, failToLoadDefaultOutlet, waitForResponse );
			}
			else if ( device.getType() == com.alroza.ppbe.center.core.xml.facility.structure.DeviceType.RMC ) {
				querySnmpRmc( device, failToLoadDefaultOutlet, waitForResponse );
			}
		}
	}
	
	/**
	 * Recorders given to new devices and notified on tree changes. attachDevice, detachDevice and
	 * destroyDevice call facilityRecorder without a null check.
	 */
	public void setRecorders( NodeListener facilityRecorder, NodeListener deviceRecorder ) {
		this.facilityRecorder = facilityRecorder;
		this.deviceRecorder = deviceRecorder;
	}

	/**
	 * Writes only the tree's shape: node id, node type and parent id. Device and load details are
	 * not part of this file. Synchronized on this instance, so two saves from different callbacks
	 * cannot interleave their writes.
	 */
	synchronized void saveFacilityTree() {
		FacilityTree tree = new FacilityTree();
		List<Group> groups = facilities.getGroups();
		if ( ! groups.isEmpty() ) {
			// Root nodes get no parent id, and only nested nodes record their parent. Sections are
			// added in the order groups, devices, loads, vCenters, ESXi hosts.
			addRootGroupNodes( tree, groups );
		}
		List<Device> devices = facilities.getDevices();
		if ( ! devices.isEmpty() ) {
			addRootDeviceNodes( tree, devices );
		}
		List<Load> loads = facilities.getLoads();
		if ( ! loads.isEmpty() ) {
			addRootLoadNodes( tree, loads );
		}
		List<VmvCenter> vCenters = facilities.getvCenters();
		if ( ! vCenters.isEmpty() ) {
			addVCenterNodes( tree, vCenters );
		}
		List<VmEsxiHost> esxiHosts = facilities.getEsxiHosts();
		if ( ! esxiHosts.isEmpty() ) {
			addRootEsxiHostNodes( tree, esxiHosts );
		}
		new JaxbUtils().store( FACILITY_FILE_PATH, FacilityTree.class, tree );
	}
	
	void loadFacilityTree() {
		// When restore yields null, for example because no file exists, the facilities are left as
		// they are.
		FacilityTree tree = ( FacilityTree ) new JaxbUtils().restore( FACILITY_FILE_PATH, FacilityTree.class );
		if ( tree != null ) {
			facilityStore.attachTree( facilities, tree, statistics );
		}
	}
	
	/**
	 * Depth-first walk. Under each group, subgroups come first, then devices, then loads, and
	 * every child records its parent's id.
	 */
	private void addGroupNodes( Node parentNode, List<Group> groups ) {
		for ( Group group : groups ) {
			Node node = new Node();
			node.setId( group.getId() );
			node.setNodeType( NodeType.GROUP );
			node.setParentId( parentNode.getId() );
			parentNode.getChildren().add( node );
			if ( ! group.getGroups().isEmpty() ) {
				addGroupNodes( node, group.getGroups() );
			}
			if ( ! group.getDevices().isEmpty() ) {
				addDeviceNodes( node, group.getDevices() );
			}
			if ( ! group.getLoads().isEmpty() ) {
				addLoadNodes( node, group.getLoads() );
			}
		}
	}
	
	/**
	 * Same walk as addGroupNodes, but top-level groups hang off the tree without a parent id.
	 */
	private void addRootGroupNodes( FacilityTree tree, List<Group> groups ) {
		for ( Group group : groups ) {
			Node node = new Node();
			node.setId( group.getId() );
			node.setNodeType( NodeType.GROUP );
			tree.getChildren().add( node );
			if ( ! group.getGroups().isEmpty() ) {
				addGroupNodes( node, group.getGroups() );
			}
			if ( ! group.getDevices().isEmpty() ) {
				addDeviceNodes( node, group.getDevices() );
			}
			if ( ! group.getLoads().isEmpty() ) {
				addLoadNodes( node, group.getLoads() );
			}
		}
	}
	
	/**
	 * A device node carries its loads as children, so loads under a device are saved with the
	 * device id as parent.
	 */
	private void addDeviceNodes( Node parentNode, List<Device> devices ) {
		for ( Device device : devices ) {
			Node node = new Node();
			node.setId( device.getId() );
			node.setNodeType( NodeType.DEVICE );
			node.setParentId( parentNode.getId() );
			parentNode.getChildren().add( node );
			if ( ! device.getLoads().isEmpty() ) {
				addLoadNodes( node, device.getLoads() );
			}
		}
	}
	
	/**
	 * Root devices have no parent id. Their loads still record the device as parent.
	 */
	private void addRootDeviceNodes( FacilityTree tree, List<Device> devices ) {
		for ( Device device : devices ) {
			Node node = new Node();
			node.setId( device.getId() );
			node.setNodeType( NodeType.DEVICE );
			tree.getChildren().add( node );
			if ( ! device.getLoads().isEmpty() ) {
				addLoadNodes( node, device.getLoads() );
			}
		}
	}
	
	private void addLoadNodes( Node parentNode, List<Load> loads ) {
		for ( Load load : loads ) {
			Node node = new Node();
			node.setId( load.getId() );
			node.setNodeType( NodeType.LOAD );
			node.setParentId( parentNode.getId() );
			parentNode.getChildren().add( node );
		}
	}
	
	/**
	 * Root loads are leaves with no parent id.
	 */
	private void addRootLoadNodes( FacilityTree tree, List<Load> loads ) {
		for ( Load load : loads ) {
			Node node = new Node();
			node.setId( load.getId() );
			node.setNodeType( NodeType.LOAD );
			tree.getChildren().add( node );
		}
	}

	/**
	 * vCenters are always written at the root, with their ESXi hosts and those hosts' virtual
	 * machines nested below.
	 */
	private void addVCenterNodes( FacilityTree tree, List<VmvCenter> vCenters ) {
		for ( VmvCenter vCenter : vCenters ) {
			Node node = new Node();
			node.setId( vCenter.getId() );
			node.setNodeType( NodeType.VCENTER );
			tree.getChildren().add( node );
			if ( ! vCenter.getEsxiHosts().isEmpty() ) {
				addEsxiHostNodes( node, vCenter.getEsxiHosts() );
			}
		}
	}

	private void addEsxiHostNodes( Node parentNode, List<VmEsxiHost> esxiHosts ) {
		for ( VmEsxiHost esxiHost : esxiHosts ) {
			Node node = new Node();
			node.setId( esxiHost.getId() );
			node.setNodeType( NodeType.ESXIHOST );
			node.setParentId( parentNode.getId() );
			parentNode.getChildren().add( node );
			if ( ! esxiHost.getVmVirtualMachines().isEmpty() ) {
				addVirtualMachineNodes( node, esxiHost.getVmVirtualMachines() );
			}
		}
	}

	/**
	 * ESXi hosts stored directly in facilities, not under a vCenter, are written at the root with
	 * their virtual machines.
	 */
	private void addRootEsxiHostNodes( FacilityTree tree, List<VmEsxiHost> esxiHosts ) {
		for ( VmEsxiHost esxiHost : esxiHosts ) {
			Node node = new Node();
			node.setId( esxiHost.getId() );
			node.setNodeType( NodeType.ESXIHOST );
			tree.getChildren().add( node );
			if ( ! esxiHost.getVmVirtualMachines().isEmpty() ) {
				addVirtualMachineNodes( node, esxiHost.getVmVirtualMachines() );
			}
		}
	}

	private void addVirtualMachineNodes( Node parentNode, List<VmVirtualMachine> virtualMachines ) {
		for ( VmVirtualMachine virtualMachine : virtualMachines ) {
			Node node = new Node();
			node.setId( virtualMachine.getId() );
			node.setNodeType( NodeType.VIRTUALMACHINE );
			node.setParentId( parentNode.getId() );
			parentNode.getChildren().add( node );
		}
	}
		
	private ProbeResult probeSnmp( String ip ) {
		// SettingsAdapter presents the center preferences as connection settings for the probe.
		SettingsAdapter settings = new SettingsAdapter( centerContext );
		return probeService.probe( ip, settings );
	}
	
	/**
	 * The ping is the team layer's keep-alive fetch of the agent's team member; its reply is not
	 * waited on here.
	 */
	private void pingAgent( Device device ) {
		// A device without a team entry gets no keepalive. The fetched result replaces the team's
		// stored keepalive.
		PowerSystem team = teamsByIp.get( device.getAddress() );
		if ( team != null ) {
			team.setKeepalive( new KeepaliveFetcher( CoreServices.getInstance().teamManager ).fetchKeepalive( team ) );
		}
	}

	private void refreshRegistrationInfo( Device device, RegistrationStatus status ) {
		// Finds the team handler by the client's address, the role "center" and its slot index,
		// then restarts it with false. A missing client or handler leaves things unchanged.
		PowerSystem client = teamsByIp.get( device.getAddress() );
		if ( client != null ) {
			NodeRegistration member = CoreServices.getInstance().teamManager.findHandler( client.getAddress(), "center", client.getSlotIndex() );
			if ( member != null ) {
				member.restart( false );
			}
		}
	}
	
	/**
	 * Builds the response chain PduOutletAdapter, PduOutletFallback, PduTrapCallback. The adapter
	 * turns success into the callback and failure into default outlets, and wakes any waiter on
	 * the fallback object. The SNMP version and vendor come from the team member, defaulting to V1
	 * and CPS.
	 */
	private void querySnmpPdu( Device device, boolean failToLoadDefaultOutlet, boolean waitForResponse ) {
		Object lock = null; 
		PduTrapCallback trapCallback = new PduTrapCallback( device, failToLoadDefaultOutlet );
		PduOutletFallback fallback = new PduOutletFallback(  trapCallback, device );
		PduOutletAdapter response = new PduOutletAdapter( fallback );
		SettingsAdapter settings = new SettingsAdapter( centerContext );
		SnmpDemand demand  = new SnmpDemand( RequestType.SNMP_QUERY_DEMAND, device.getAddress(), getSnmpVersion( device.getAddress() ), settings, getVendor( device.getAddress() ), response );
		// The callback needs the demand to look up the returned values, so it is attached before
		// send.
		trapCallback.demand = demand;
		// Three indexed columns of the trap receiver table. The PDU callback uses the address
		// column, keyed by outlet id, to find client IPs per outlet.
		IndexedSnmpField<String> targetAddr = new IndexedSnmpField<String>( String.class );
		IndexedSnmpField<String> targetCommunity = new IndexedSnmpField<String>( String.class );
		IndexedSnmpField<Integer> targetSmiSeverity = new IndexedSnmpField<Integer>( Integer.class );
		targetAddr.oid = TrapOid.TRAP_RECEIVER_ADDR;
		targetCommunity.oid = TrapOid.TRAP_RECEIVER_COMMUNITY;
		targetSmiSeverity.oid = TrapOid.TRAP_RECEIVER_ACTIVE;
		demand.addVariable( targetAddr );
		demand.addVariable( targetCommunity );
		demand.addVariable( targetSmiSeverity );
		CoreServices.getInstance().deviceStore.send( demand, true );

		// With waitForResponse, the caller waits on the fallback, which the adapter notifies after
		// handling, for at most 15 s.
		if ( waitForResponse ) {
			synchronized( fallback ) {
				try {
					fallback.wait( 15000 );
				} catch (InterruptedException e) {
					Logger.println( e );
				}
			}
		}
	}
	
	/**
	 * Same request as querySnmpPdu, but with the RMC chain. RmcTrapCallback handles at most outlet
	 * ids up to 8, and the RMC fallback always defaults to outlets 1 to 8.
	 */
	private void querySnmpRmc( Device device, boolean failToLoadDefaultOutlet, boolean waitForResponse ) {
		Object lock = null;  
		RmcTrapCallback trapCallback = new RmcTrapCallback( device, failToLoadDefaultOutlet );
		RmcOutletFallback fallback = new RmcOutletFallback(  trapCallback, device );
		RmcOutletAdapter response = new RmcOutletAdapter( fallback );
		SettingsAdapter settings = new SettingsAdapter( centerContext );
		SnmpDemand demand  = new SnmpDemand( RequestType.SNMP_QUERY_DEMAND, device.getAddress(), getSnmpVersion( device.getAddress() ), settings, getVendor( device.getAddress() ), response );
		trapCallback.demand = demand;
		IndexedSnmpField<String> targetAddr = new IndexedSnmpField<String>( String.class );
		IndexedSnmpField<String> targetCommunity = new IndexedSnmpField<String>( String.class );
		IndexedSnmpField<Integer> targetSmiSeverity = new IndexedSnmpField<Integer>( Integer.class );
		targetAddr.oid = TrapOid.TRAP_RECEIVER_ADDR;
		targetCommunity.oid = TrapOid.TRAP_RECEIVER_COMMUNITY;
		targetSmiSeverity.oid = TrapOid.TRAP_RECEIVER_ACTIVE;
		demand.addVariable( targetAddr );
		demand.addVariable( targetCommunity );
		demand.addVariable( targetSmiSeverity );
		CoreServices.getInstance().deviceStore.send( demand, true );
		
		if ( waitForResponse ) {
			synchronized( fallback ) {
				try {
					fallback.wait( 15000 );
				} catch (InterruptedException e) {
					Logger.println( e );
				}
			}
		}
	}
	
	private RegisterResult2 registerDeviceInGroup( String ip,
			List<Integer> groupId, boolean isRefresh,
			RegisterCallback callback ) {
		// Only the first group id is used. An empty list means the root (-1).
		if ( groupId.isEmpty() ) {
			return doRegisterDevice( ip, -1, isRefresh, callback );
		}
		else {
			return doRegisterDevice( ip, groupId.get( 0 ), isRefresh, callback );
		}
	}
	
	/**
	 * 
	 * groupId can be -1, which means no group
	 * @param ip
	 * @param groupId
	 * @param isRefresh
	 * @param callback
	 * @return
	 */
	private RegisterResult2 doRegisterDevice( String ip, int groupId, boolean isRefresh, RegisterCallback callback ) {
		// A first-time add that hits an IP already in the store marks any existing status SUCCEED
		// and returns DUPLICATED. This happens before a team is created or the callback is stored,
		// so the batch report lists it as successful.
		if ( isRefresh == false ) {
			for ( Device device : facilityStore.getDevices() ) {
				if ( device.getAddress().equals( ip ) ) {
					if ( registrationStatusByIp.containsKey(  ip ) ) registrationStatusByIp.get( ip ).setState( RegistrationStatus.Outcome.SUCCEED );
					return RegisterResult2.DUPLICATED;
				}
			}
			// Callbacks for the same IP accumulate. Each one gets its own expiry task, which
			// removes only that callback after REGISTRATION_TIMEOUT_MS.
			if ( callback != null ) {
				if ( ! pendingCallbacksByIp.containsKey(  ip ) ) {
					CopyOnWriteArrayList<RegisterCallback> list = new CopyOnWriteArrayList<RegisterCallback>();
					list.add( callback );
					pendingCallbacksByIp.put( ip, list );
				}
				else {
					pendingCallbacksByIp.get( ip ).add( callback );
				}
				scheduler.schedule( new PendingRegistrationExpiry( ip, callback ), REGISTRATION_TIMEOUT_MS );
			}
			if ( registrationStatusByIp.containsKey( ip ) ) registrationStatusByIp.get( ip ).setState( RegistrationStatus.Outcome.NONE );
		}

		// Each call replaces the PowerSystem and status for the IP, including on refresh. The
		// client starts inactive, and the team manager takes over from here.
		SettingsAdapter settings = new SettingsAdapter( centerContext );
		// The client is keyed by the center's own uid and the device IP, uses the role "center",
		// and replaces any earlier PowerSystem for the IP.
		PowerSystem client = new PowerSystem( centerContext.getDevice().getUid().value(), ip, settings, "center" );
		teamsByIp.put( ip, client );

		RegistrationStatus status = new RegistrationStatus();
		status.setIp( ip );
		status.setGroupId( groupId );
		status.setState( RegistrationStatus.Outcome.NONE );
		// The retry flag marks a refresh. DeviceRegistrationListener clears it when the team
		// manager reports the IP.
		status.setRetry( isRefresh );
		registrationStatusByIp.put( ip, status );
		// The outcome is not known here. OK means only that the client was handed over, and the
		// listener sets SUCCEED or FAILED later.
		CoreServices.getInstance().teamManager.addIfValid( client );
		return RegisterResult2.OK;
	}

	public PowerSystem getTeamMember( String ip ) {
		return teamsByIp.get( ip );
	}

	public void removeDevice( Device device ) {
		// The event and its label are built before device.remove() runs, so they capture the
		// device as it was.
		com.alroza.ppbe.core.event.EventInfo event = new com.alroza.ppbe.core.event.EventInfo( EventType.REMOVE_DEVICE,
					device.getId(), EventInfo.TargetKind.DEVICE );
		event.setLabel( device.getFormatName( true ) );
		device.remove();
		eventSender.onSuccess( event );
	}
	
	public void renameDevice( Device device, String name ) {
		// This event is used only when the wait is interrupted. The agent and SNMP requests send
		// their own rename events, carrying the old and new names.
		final com.alroza.ppbe.core.event.EventInfo event = new com.alroza.ppbe.core.event.EventInfo( EventType.RENAME_DEVICE,
				device.getId(), EventInfo.TargetKind.DEVICE );
		event.setDetail( name );
		Object lock = new Object();
		// AGENT devices are renamed through the agent's misc setup. PDU, RMC and ATS devices are
		// renamed by an SNMP set of the system name. Both requests notify the lock when they
		// finish.
		switch ( device.getType() ) {
			case AGENT:
				renameDeviceOverAgent( name, device, lock );
				break;
			case PDU:
			case RMC:
			case ATS:
				renameDeviceOverSnmp( name, device, lock );
				break;
			default:
				break;
		}
		// Blocks up to 10 s. For a type with no rename path, or an SNMP rename with no team
		// member, nothing notifies the lock, so the full 10 s pass.
		synchronized( lock ) {
			try {
				lock.wait( 10000 );
			} catch ( InterruptedException e ) {
				eventSender.onFail( event, FailReason.UNKNOWN );
				Logger.println( e );
			}
		}
	}
	
	public void addGroup( int parentId, String name ) {
		final com.alroza.ppbe.core.event.EventInfo event = new com.alroza.ppbe.core.event.EventInfo( EventType.ADD_GROUP_IN_POWER_SUPPLY, EventInfo.TargetKind.GROUP, name );
		// Creates the group in the device management view under parentId, and then always reports
		// success.
		facilityStore.createGroup( facilities, parentId, name, ManagementView.DEVICE );
		eventSender.onSuccess( event );
	}
	
	public void moveDevice( Device device, int oldGroupId, int newGroupId ) {
		final com.alroza.ppbe.core.event.EventInfo event = new com.alroza.ppbe.core.event.EventInfo( EventType.MOVE_DEVICE,
				device.getId(), EventInfo.TargetKind.DEVICE, String.valueOf( oldGroupId ), String.valueOf( newGroupId ) );
		// A success event is sent only when tryMoveDevice returns true. The failure event is sent
		// inside it.
		if ( tryMoveDevice( device, oldGroupId, newGroupId, event ) ) eventSender.onSuccess( event );
	}
	
	/**
	 * Group -1 is the root. A missing target group is checked before detaching, so the device
	 * stays where it was, and false is returned.
	 */
	private boolean tryMoveDevice( Device device, int oldGroupId, int newGroupId, EventInfo event ) {
		
		// Unknown target groups are rejected before detaching, so the device stays where it was.
		if ( newGroupId != -1 && facilityStore.getGroup( newGroupId ) == null ) {
			eventSender.onFail( event, FailReason.NOT_EXIST );
			return false;
		}
		// Detach, then attach. An unknown old group id removes nothing, but detachDevice still
		// records the device node as changed.
		try {
			detachDevice( device, oldGroupId );
			attachDevice( device, newGroupId );		
		} catch (FacilityException e) {
			eventSender.onFail( event, FailReason.NOT_EXIST );
			Logger.println( e );
		}
		return true;
	}
	
	public void moveGroup( Group group, int oldIndex, int newIndex ) {
		final com.alroza.ppbe.core.event.EventInfo event = new com.alroza.ppbe.core.event.EventInfo( EventType.MOVE_GROUP_IN_POWER_SUPPLY, group.getId(), 
				EventInfo.TargetKind.GROUP,
				String.valueOf( oldIndex ), String.valueOf( newIndex ) );
		
		// The store reorders the group by index. No check here that either index is valid.
		facilityStore.moveGroup( facilities, group, oldIndex, newIndex );
		eventSender.onSuccess( event );
	}
	
	public void renameGroup( Group group, String name ) {
		// The event captures the old name before setName overwrites it.
		final com.alroza.ppbe.core.event.EventInfo event = new com.alroza.ppbe.core.event.EventInfo( EventType.RENAME_GROUP_IN_POWER_SUPPLY,
				group.getId(),
				EventInfo.TargetKind.GROUP,
				group.getName(), name );
		group.setName( name );
		eventSender.onSuccess( event );
	}
	
	public void removeGroup( Group group ) {
		final com.alroza.ppbe.core.event.EventInfo event = new com.alroza.ppbe.core.event.EventInfo( EventType.REMOVE_GROUP_IN_POWER_SUPPLY,
				group.getId(),
				EventInfo.TargetKind.GROUP);
		event.setLabel( group.getName() );
		
		// The store moves the group's child groups up first. Then each device moves to the group's
		// parent, and only after that is the group deleted.
		facilityStore.reparentChildren( facilities, group );
		// devices of the group move to its parent
		for ( Device device : new ArrayList<Device>( group.getDevices() ) ) {
			// The remove event is reused for each move, so a failed move sends an onFail for this
			// remove event before the final onSuccess.
			tryMoveDevice( device, group.getId(), group.getParentId(), event );
		}
		facilityStore.deleteGroup( facilities, group );
		eventSender.onSuccess( event );
	}
	
	public void destroyDevice( Device device ) {
		// A PDU is removed from the loads of the device feeding it. An ATS is removed from both
		// its A and B feeders, when each is set.
		if ( device.getType() == com.alroza.ppbe.center.core.xml.facility.structure.DeviceType.PDU ) {
			if ( device.getPowerSourceAvailable() ) {
				Device oldSource = facilityStore.findDeviceByAddress( device.getPowerSource() );
				if ( oldSource != null ) {
					oldSource.removePduLoad( device, LoadType.PDU );
				}
			}
		}
		else if ( device.getType() == com.alroza.ppbe.center.core.xml.facility.structure.DeviceType.ATS ) {
			if ( device.getPowerSourceAvailable() ) {
				Device oldSource = facilityStore.findDeviceByAddress( device.getPowerSource() );
				if ( oldSource != null ) {
					oldSource.removePduLoad( device, LoadType.ATS );
				}
			}
			if ( device.getPowerSourceBAvailable() ) {
				Device oldSource = facilityStore.findDeviceByAddress( device.getPowerSourceB() );
				if ( oldSource != null ) {
					oldSource.removePduLoad( device, LoadType.ATS );
				}
			}
		}
		
		// deal with attached load
		for ( Load load : device.getLoads() ) {
			VmwareFacilityManager vmwareProxy = CenterContext.getInstance().getDeviceService();
			if ( load.isAvailable() && ( load.getType() == LoadType.VCENTER || load.getType() == LoadType.ESXIHOST ) ) {
				VMServer svr = vmwareProxy.getFacilities().getVmServerByIP( load.getAddress() );
				if ( svr != null ) svr.removePowerSource();
			}
		}
		
		// Reads the first belonging group. A group other than -1 is recorded as changed before the
		// device leaves it.
		int groupId = device.getBelongGroupIds().get( 0 );
		if ( groupId != -1 ) {
			facilityRecorder.onNodeChanged( groupId );
		}
		
		// The order matters: refresh while the team entry still exists, then remove the device
		// from the tree, the cross links, the counters, the three IP maps, the team manager and
		// the store, and finally flush the recorder.
		refreshDevice( device );
		destroyDeviceInGroups( device );
		clearUnstablePowerSourceRefs( device );
		// A null target takes the device out of the warning counters without setting a new level.
		updateWarningLevel( device, null );
		registrationStatusByIp.remove( device.getAddress() );
		pendingCallbacksByIp.remove( device.getAddress() );
		// remove returns null when the IP had no team entry, and that null is passed to
		// removeSystem.
		PowerSystem client = teamsByIp.remove( device.getAddress() );
		CoreServices.getInstance().teamManager.removeSystem( client );
		facilityStore.removeDevice( device );
		facilityRecorder.done();
	}

	private void clearUnstablePowerSourceRefs( Device device ) {
		// When a PDU or ATS goes away, its address leaves the unstable lists of every AGENT and
		// RMC. When any other device goes away, each PDU whose unstable source is that device gets
		// an empty string.
		if ( device.getType() == com.alroza.ppbe.center.core.xml.facility.structure.DeviceType.PDU || device.getType() == com.alroza.ppbe.center.core.xml.facility.structure.DeviceType.ATS ) {
			for( Device d : facilityStore.getDevices() ) {
				if ( d.getType() == com.alroza.ppbe.center.core.xml.facility.structure.DeviceType.AGENT || d.getType() == com.alroza.ppbe.center.core.xml.facility.structure.DeviceType.RMC  ) {
					d.removeUnstablePdus( device.getAddress() );
				}
			}
		}
		else {
			for( Device d : facilityStore.getDevices() ) {
				if ( d.getType() == com.alroza.ppbe.center.core.xml.facility.structure.DeviceType.PDU && d.getUnstablePowerSource() != null && d.getUnstablePowerSource().equals( device.getAddress() ) ) {
					d.setUnstablePowerSource( "" );
				}
			}
		}
	}

	private void destroyDeviceInGroups( Device device ) {
		// Group id -1 in the belonging list means the device sits at the root. Unknown group ids
		// are skipped.
		for ( Integer groupId : device.getBelongGroupIds() ) {
			if ( groupId != -1 ) {
				Group group = facilityStore.getGroup( groupId );
				if ( group != null ) group.destroy( device );
			}
			else {
				facilities.destroy( device );
			}
		}
	}

	private void detachDevice( Device device, int fromId ) {
		// Group -1 removes the device from the root. Otherwise the old group and the device node
		// are both reported to the recorder, then the recorder is flushed.
		if ( fromId != -1 ) {
			Group from = facilityStore.getGroup( fromId );
			if ( from != null ) {
				from.removeDevice( device );
				facilityRecorder.onNodeChanged( from.getId() );
			}
		}
		else {
			facilities.removeDevice( device );
		}
		facilityRecorder.onNodeChanged( device.getId() );
		facilityRecorder.done();
	}
	
	private void attachDevice( Device device, int toId ) throws FacilityException {
		// Throws before changing anything if the group is missing. Otherwise the device is added
		// and the recorder flushed.
		if ( toId == -1 ) {
			facilities.addDevice( device );
			Logger.println( "add a device(" + device.getAddress() +  ") to root" );
		}
		else {
			Group to = facilityStore.getGroup( toId );
			if ( to == null ) {
				throw new FacilityException( "Can't add a device to non-exist group" );
			}
			to.addDevice( device );
			Logger.println( "add a device(" + device.getAddress() +  ") to group(" + facilityStore.getGroup( toId ).getName() + ")" );
		}
		facilityRecorder.done();
	}

	private void updatePduLinks( Device device ) {
			// Rebuilds the list of PDUs and ATS units fed by this device from scratch by scanning
			// every stored device, and links each one's outlet as a load.
			device.getPdus().clear();
			for ( Device another : facilityStore.getDevices() ) {
				if ( another.getType() == com.alroza.ppbe.center.core.xml.facility.structure.DeviceType.PDU ) {
					if ( another.getPowerSourceAvailable() && another.getPowerSource() != null && another.getPowerSource().equals( device.getAddress() ) ) {
						device.addPdus( another.getAddress() );
						linkPowerSourceOutlet( device, another, another.getPowerSourceOutlet(), LoadType.PDU );
					}
				}
				else if ( another.getType() == com.alroza.ppbe.center.core.xml.facility.structure.DeviceType.ATS ) {
					// Source A is checked first. An ATS fed on both sides by this device is
					// therefore linked only through its A outlet.
					if ( another.getPowerSourceAvailable() && another.getPowerSource() != null && another.getPowerSource().equals( device.getAddress() ) ) {
						device.addPdus( another.getAddress() );
						linkPowerSourceOutlet( device, another, another.getPowerSourceOutlet(), LoadType.ATS );
					}
					else if ( another.getPowerSourceBAvailable() && another.getPowerSourceB() != null && another.getPowerSourceB().equals( device.getAddress() ) ) {
						device.addPdus( another.getAddress() );
						linkPowerSourceOutlet( device, another, another.getPowerSourceBOutlet(), LoadType.ATS );
					}
				}
			}
	}

	// device must be the one hosting load
	private void linkPowerSourceOutlet( final Device device, final Device another, final int anotherOutlet, final LoadType type ) {
		// Looks for a load on the feeder's outlet. An available load already holding this device,
		// with the same type, wins and stops the scan. Otherwise the last unavailable placeholder
		// on that outlet is kept.
		if ( device.getLoads().size() != 0 ) {
			Load oldEntry = null;
			Load newEntry = null;
			
			for ( Load entry : device.getLoads() ) {
				if ( entry.getOutletId() == anotherOutlet ) {
					if ( entry.isAvailable() && entry.getType() == type && entry.getAddress().equals( another.getAddress() ) ) {
						newEntry = entry;
						break;
					}
					if ( ! entry.isAvailable() ) oldEntry = entry;
				}
			}
			// A template load, built from the fed device's identity, supplies the values copied
			// into whichever entry is chosen.
			Load oldLoad = CenterContext.getInstance().getSettingsStore().newLoad( anotherOutlet );

			oldLoad.setAddress( another.getAddress() );
			oldLoad.setContact( another.getContact() );
			oldLoad.setLocation( another.getLocation() );
			oldLoad.setName( another.getName() );
			oldLoad.setType( type );
			oldLoad.setAvailable( true );
			if ( newEntry != null ) {
				// copyLoadEntry copies address, identity, type and ids but not the untouched flag,
				// so the flag is set separately from the fed device.
				copyLoadEntry( oldLoad, newEntry );
				newEntry.setUntouched( another.isUntouched() );
			}
			else if ( oldEntry != null ) {
				copyLoadEntry( oldLoad, oldEntry );
				oldEntry.setUntouched( another.isUntouched() );
			}
			else {
				// Neither an existing link nor a placeholder exists on that outlet, so the
				// template itself becomes a new load after its outlet info is filled in.
				oldLoad.setUntouched( another.isUntouched() );
				device.updateOutletInfo( oldLoad );
				device.addLoad( oldLoad );
			}
		}
		else {
			// no outlets yet, retry later
			TimerTask delayedQueryTask = new TimerTask() {
				public void run() {
					linkPowerSourceOutlet( device, another, anotherOutlet, type );
				}
			};
			 scheduler.schedule( delayedQueryTask, 5000 );
		}
	}

	public void linkPowerSource( Device device, Device powerSource ) {
		
		// Only AGENT and RMC devices can host PDU or ATS loads. Any other type, or a null
		// argument, returns without a change.
		if ( device == null || powerSource == null ) return;
		
		switch ( device.getType() ) {
		case AGENT:

			break;
		case RMC:

			break;
		default:
			return;
		}
		switch ( powerSource.getType() ) {
			case PDU:
				// The PDU or ATS must name this device as its source. The address then moves from
				// the unstable list to the linked list, and the outlet becomes a load.
				if ( powerSource.getPowerSourceAvailable() && powerSource.getPowerSource() != null && powerSource.getPowerSource().equals( device.getAddress() ) ) {
					device.addPdus( powerSource.getAddress() );
					device.removeUnstablePdus( powerSource.getAddress() );
					linkPowerSourceOutlet( device, powerSource, powerSource.getPowerSourceOutlet(), LoadType.PDU );
				}
				break;
			case ATS:
				if ( powerSource.getPowerSourceAvailable() && powerSource.getPowerSource() != null && powerSource.getPowerSource().equals( device.getAddress() ) ) {
					device.addPdus( powerSource.getAddress() );
					device.removeUnstablePdus( powerSource.getAddress() );
					linkPowerSourceOutlet( device, powerSource, powerSource.getPowerSourceOutlet(), LoadType.ATS );
				}
				else if ( powerSource.getPowerSourceBAvailable() && powerSource.getPowerSourceB() != null && powerSource.getPowerSourceB().equals( device.getAddress() ) ) {
					device.addPdus( powerSource.getAddress() );
					device.removeUnstablePdus( powerSource.getAddress() );
					linkPowerSourceOutlet( device, powerSource, powerSource.getPowerSourceBOutlet(), LoadType.ATS );
				}
				break;
		}
	}

	/**
	 * Reads UPS model, firmware, serial number, the MAC table and the system name, location and
	 * contact, blocking up to 15 s. Returns true only when a reply arrived before the wait ended.
	 * A late reply is still applied by the callback.
	 */
	private boolean probeDeviceInfo( Device device ) {
		Object lock = null; 
		DeviceInfoCallback trapCallback = new DeviceInfoCallback( device );
		DeviceInfoProbeWaiter fallback = new DeviceInfoProbeWaiter( trapCallback );
		DeviceInfoProbeAdapter response = new DeviceInfoProbeAdapter( fallback );
		SettingsAdapter settings = new SettingsAdapter( centerContext );
		SnmpDemand demand  = new SnmpDemand( RequestType.SNMP_QUERY_DEMAND, device.getAddress(), getSnmpVersion( device.getAddress() ), settings, getVendor( device.getAddress() ), response );
		trapCallback.demand = demand;

		SnmpVariable<String> model = new SnmpVariable<String>( String.class );
		SnmpVariable<String> firmware = new SnmpVariable<String>( String.class );
		SnmpVariable<String> serialNumber = new SnmpVariable<String>( String.class );
		IndexedSnmpField<String> hwAddr = new IndexedSnmpField<String>( String.class );
		SnmpVariable<String> name = new SnmpVariable<String>( String.class );
		SnmpVariable<String> location = new SnmpVariable<String>( String.class );
		SnmpVariable<String> contact = new SnmpVariable<String>( String.class );

		model.oid = UpsOid.MODEL_NAME;
		firmware.oid = UpsOid.FIRMWARE_VERSION;
		serialNumber.oid = UpsOid.SERIAL_NUMBER;
		hwAddr.oid = SystemOid.MAC_ADDRESS;
		name.oid = SystemOid.NAME;
		location.oid = SystemOid.LOCATION;
		contact.oid = SystemOid.CONTACT;

		demand.addVariable( model );
		demand.addVariable( firmware );
		demand.addVariable( serialNumber );
		demand.addVariable( hwAddr );
		demand.addVariable( name );
		demand.addVariable( location );
		demand.addVariable( contact );

		CoreServices.getInstance().deviceStore.send( demand, true );
		
		// The adapter sets the flag and then notifies the waiter, so the flag is already set when
		// the wait returns because of a reply.
		synchronized( fallback ) {
			try {
				fallback.wait( 15000 );
			} catch (InterruptedException e) {
				Logger.println( e );
				return false;
			}
		}
		if ( fallback.received ) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Like probeDeviceInfo, but reads PDU fields: outlet count, model, firmware, MAC, system name,
	 * location and contact, load rating and line-to-line voltage. The result is applied by
	 * OutletInfoCallback.
	 */
	private boolean probeOutletInfo( Device device ) {
		Object lock = null; 
		OutletInfoCallback trapCallback = new OutletInfoCallback( device );
		OutletProbeWaiter fallback = new OutletProbeWaiter( trapCallback );
		OutletProbeAdapter response = new OutletProbeAdapter( fallback );
		SettingsAdapter settings = new SettingsAdapter( centerContext );
		SnmpDemand demand  = new SnmpDemand( RequestType.SNMP_QUERY_DEMAND, device.getAddress(), getSnmpVersion( device.getAddress() ), settings, getVendor( device.getAddress() ), response );
		trapCallback.demand = demand;

		SnmpVariable<Integer> outlets = new SnmpVariable<Integer>( Integer.class );
		SnmpVariable<String> model = new SnmpVariable<String>( String.class );
		SnmpVariable<String> firmware = new SnmpVariable<String>( String.class );
		IndexedSnmpField<String> hwAddr = new IndexedSnmpField<String>( String.class );
		SnmpVariable<String> name = new SnmpVariable<String>( String.class );
		SnmpVariable<String> location = new SnmpVariable<String>( String.class );
		SnmpVariable<String> contact = new SnmpVariable<String>( String.class );
		SnmpVariable<Integer> loadRating = new SnmpVariable<Integer>( Integer.class );
		SnmpVariable<Integer> voltage = new SnmpVariable<Integer>( Integer.class );

		outlets.oid = DeviceOid.OUTLET_AMOUNT;
		model.oid = DeviceOid.MODEL_NAME;
		firmware.oid = DeviceOid.FIRMWARE_VERSION;
		hwAddr.oid = SystemOid.MAC_ADDRESS;
		name.oid = SystemOid.NAME;
		location.oid = SystemOid.LOCATION;
		contact.oid = SystemOid.CONTACT;
		loadRating.oid = DeviceOid.LOAD_RATING;
		voltage.oid = DeviceOid.LINE_TO_LINE_VOLTAGE;

		demand.addVariable( outlets );
		demand.addVariable( model );
		demand.addVariable( firmware );
		demand.addVariable( hwAddr );
		demand.addVariable( name );
		demand.addVariable( location );
		demand.addVariable( contact );
		demand.addVariable( loadRating );
		demand.addVariable( voltage );

		CoreServices.getInstance().deviceStore.send( demand, true );
		
		synchronized( fallback ) {
			try {
				fallback.wait( 15000 );
			} catch (InterruptedException e) {
				Logger.println( e );
				return false;
			}
		}
		if ( fallback.received ) {
			return true;
		}
		else {
			return false;
		}
	}

	private Load createLoadFromEntry( Device device, com.alroza.ppbe.core.xml.facility.load.list.Load e ) {
		// The entry's outlet id and ref id are parsed as integers, so a non-numeric value throws
		// NumberFormatException.
		LoadType type = LoadType.fromValue( e.getType() );

		Load load = CenterContext.getInstance().getSettingsStore().newLoad( Integer.parseInt( e.getOid() ) );
		load.setAddress( e.getIp() );
		load.setContact( e.getCont() );
		load.setLocation( e.getLoc() );
		load.setName( e.getName() );
		load.setType( type );
		load.setAvailable( true );
		load.setUid( e.getUid() );
		load.setRefId( Integer.valueOf( e.getId() ) );


		device.updateOutletInfo( load );
		// Only an AGENT entry copies the device's untouched flag. Every new load's warning level
		// follows that flag: UNTOUCHED for an untouched device, otherwise NORMAL.
		if ( type == LoadType.AGENT ) {
			load.setUntouched( device.isUntouched() );
		}
		load.setWarningLevel( device.isUntouched() ? WarningLevel.UNTOUCHED : WarningLevel.NORMAL );
		device.addLoad( load );
		return load;
	}
	
	private List<Load> findLoadsByIp( String ip ) {
		// A null or empty IP yields null, not an empty list. canTakeOverLoad rules those IPs out
		// before calling.
		if ( ip != null && ! ip.isEmpty() ) {
			return facilityStore.findLoadsByAddress( ip, false );
		}
		return null;		
	}
	
	
	private void applyLoadList( Device device, LoadList loadList ) {
		
		// The load-list-changed count is stored as received from the list.
		device.setLoadListChangedCount( loadList.getLlc() );
		
		// A device with no loads first gets one empty slot per outlet, so entries have
		// placeholders to fill. For example, 4 outlets give slots [1, 2, 3, 4]. addOutlets also
		// saves the tree.
		if ( device.getLoads().isEmpty() ) {
			int[] outlets = new int[ device.getProperties().getOutletNumber() ];  
			for ( int i = 1; i <= device.getProperties().getOutletNumber(); i++ ) {
				outlets[ i - 1 ] = i;
			}
			addOutlets( device, outlets );
		}

		// Outlet ids and ref ids seen so far. The outlet ids mark a second entry on the same
		// outlet as a duplicate, and after the loop the ref ids decide which equipment and VMware
		// loads are stale.
		HashSet<Integer> outlets = new HashSet<Integer>();
		HashSet<Integer> refIds = new HashSet<Integer>();
		
		// PDU/ATS power source device
		HashSet<String> selfPowerSources = new HashSet<String>();
		HashSet<String> unstablePowerSources = new HashSet<String>();
		// True when the local client module is active and talks to this device. It turns false as
		// soon as an entry's IP resolves to a local MAC, which means the list already contains
		// this host.
		Module clientModule = Startup.getInstance().getModule( "client" ); 
		boolean myLoadListOnly = clientModule != null && clientModule.isActive() 
				&& clientModule.getBootstrap().isCommunicationWithDevice( device.getAddress() );
		for ( com.alroza.ppbe.core.xml.facility.load.list.Load e : loadList.getLoad() ) {
			// Entries with outlet id below 1 are skipped. A non-numeric outlet id throws.
			if ( ! isValidLoadEntry( e ) ) continue;
			
			if ( myLoadListOnly && LocalNetworkInfo.getInstance().getMacAddress( e.getIp() ) != null ) myLoadListOnly = false;
			
			FacilityLoadManager loadStorage = CenterContext.getInstance().getSettingsStore();
		
			LoadType type = LoadType.fromValue( e.getType() );
			boolean seenDup = false;
			if ( outlets.contains( Integer.parseInt( e.getOid() ) ) ) seenDup = true;
			
			switch ( type ) {
				// The first AGENT load found is refreshed from the entry and marked touched and
				// NORMAL. Past the outlet count it is moved to outlet 1 by applyLoadEntry,
				// otherwise it is re-homed to this device and outlet. Clearing equipmentLoad stops
				// any new load.
				case AGENT:
					Load equipmentLoad = null;
					for ( Load l : device.getLoads() ) {
						if ( l.getType() == LoadType.AGENT ) {
							fillLoadFromEntry( e, l );
							l.setUntouched( false );
							loadStorage.setWarningLevel( l, WarningLevel.NORMAL );
							// move or remove
							if ( Integer.parseInt( e.getOid() ) > device.getProperties().getOutletNumber().intValue() ) {
								applyLoadEntry( device, l );
							}
							else {
								loadStorage.updateLoadDevice( l, device.getId(), Integer.parseInt( e.getOid() ) );
							}
							equipmentLoad = null;
							break;
						}
						else if ( l.getOutletId() == Integer.parseInt( e.getOid() ) ) {
							equipmentLoad = l;
						}
					}
					// Without an AGENT load, the last load on that outlet decides. An available
					// load gets a new load next to it, while a placeholder is filled in place.
					if ( equipmentLoad != null ) {
						if ( equipmentLoad.isAvailable() ) {
							createLoadFromEntry( device, e );
						}
						else {
							fillLoadFromEntry( e, equipmentLoad );
							equipmentLoad.setUntouched( device.isUntouched() );
							equipmentLoad.setWarningLevel( device.isUntouched() ? WarningLevel.UNTOUCHED : WarningLevel.NORMAL );
						}
					}
					break;
				case EQUIPMENT:
					applyEquipmentLoad( device, e, seenDup );
					break;
				case CLIENT:
					// Client entries are resolved asynchronously, and the outcome lands after this
					// method has saved the tree.
					queryClientLoadEntry( device, e, seenDup );
					break;
				case PDU:
					// A coupled entry for a known PDU with no source claims it. When the PDU's
					// source is already this device, only an outlet change removes the old load
					// and relinks. Both paths break out of the switch, so the entry is recorded.
					if ( e.isCouple() ) {
						if ( facilityStore.findDeviceByAddress( e.getIp() ) != null && facilityStore.findDeviceByAddress( e.getIp() ).getType() == com.alroza.ppbe.center.core.xml.facility.structure.DeviceType.PDU ) {
							Device pduDevice = facilityStore.findDeviceByAddress( e.getIp() );
							if ( ! pduDevice.getPowerSourceAvailable() ) {
								pduDevice.setPowerSource( device.getAddress() );
								pduDevice.setPowerSourceAvailable( true );
								pduDevice.setPowerSourceOutlet( Integer.parseInt( e.getOid() ) );
								linkPowerSource( device, pduDevice );
								selfPowerSources.add( pduDevice.getAddress() );
								break;
							}
							else if ( pduDevice.getPowerSource().equals( device.getAddress() ) ){
								if ( pduDevice.getPowerSourceOutlet() != Integer.parseInt( e.getOid() ) ) {
									device.removePduLoad( pduDevice, LoadType.PDU );
									pduDevice.setPowerSourceOutlet( Integer.parseInt( e.getOid() ) );
									linkPowerSource( device, pduDevice );
								}
								selfPowerSources.add( pduDevice.getAddress() );
								break;
							}
						}
					}
					else {
						// An uncoupled entry for a known PDU links it loosely in both directions,
						// as unstable.
						if ( facilityStore.findDeviceByAddress( e.getIp() ) != null && facilityStore.findDeviceByAddress( e.getIp() ).getType() == com.alroza.ppbe.center.core.xml.facility.structure.DeviceType.PDU ) {
							Device pduDevice = facilityStore.findDeviceByAddress( e.getIp() );
							device.addUnstablePdus( e.getIp() );
							pduDevice.setUnstablePowerSource( device.getAddress() );
							unstablePowerSources.add( e.getIp() );
						}
					}
					// PDU entries that were not linked are not recorded
					continue;
				case ATS:
					// Entries for IPs that are not a known ATS fall through to recording. A
					// coupled entry updates side A or side B just like the PDU case, while an
					// uncoupled one marks the ATS unstable in both directions.
					if ( facilityStore.findDeviceByAddress( e.getIp() ) != null && facilityStore.findDeviceByAddress( e.getIp() ).getType() == com.alroza.ppbe.center.core.xml.facility.structure.DeviceType.ATS ) {
						Device atsDevice = facilityStore.findDeviceByAddress( e.getIp() );
						if ( e.isCouple() ) {
							if ( e.getSource() == Source.SOURCEA ) {
								if ( ! atsDevice.getPowerSourceAvailable() ) {
									atsDevice.setPowerSource( device.getAddress() );
									atsDevice.setPowerSourceAvailable( true );
									atsDevice.setPowerSourceOutlet( Integer.parseInt( e.getOid() ) );
									linkPowerSource( device, atsDevice );
									selfPowerSources.add( atsDevice.getAddress() );
								}
								else if ( atsDevice.getPowerSource().equals( device.getAddress() ) ){
									if ( atsDevice.getPowerSourceOutlet() != Integer.parseInt( e.getOid() ) ) {
										device.removeAtsLoad( atsDevice );
										atsDevice.setPowerSourceOutlet( Integer.parseInt( e.getOid() ) );
										linkPowerSource( device, atsDevice );
									}
									selfPowerSources.add( atsDevice.getAddress() );
								}
								else {
									// source A belongs to another device, entry is not recorded
									continue;
								}
							}
							else {
								if ( ! atsDevice.getPowerSourceBAvailable() ) {
									atsDevice.setPowerSourceB( device.getAddress() );
									atsDevice.setPowerSourceBAvailable( true );
									atsDevice.setPowerSourceBOutlet( Integer.parseInt( e.getOid() ) );
									linkPowerSource( device, atsDevice );
									selfPowerSources.add( atsDevice.getAddress() );
								}
								else if ( atsDevice.getPowerSourceB().equals( device.getAddress() ) ){
									if ( atsDevice.getPowerSourceBOutlet() != Integer.parseInt( e.getOid() ) ) {
										device.removeAtsLoad( atsDevice );
										atsDevice.setPowerSourceBOutlet( Integer.parseInt( e.getOid() ) );
										linkPowerSource( device, atsDevice );
									}
									selfPowerSources.add( atsDevice.getAddress() );
								}
								else {
									// source B belongs to another device, entry is not recorded
									continue;
								}
							}
						}
						else {
							device.addUnstablePdus( e.getIp() );
							atsDevice.setUnstablePowerSource( device.getAddress() );
							unstablePowerSources.add( e.getIp() );
						}
					}
					break;
			}
			// Every entry that reaches here is recorded by outlet and ref id, including unknown
			// ATS IPs and AGENT entries.
			outlets.add( Integer.parseInt( e.getOid() ) );
			refIds.add( Integer.valueOf( e.getId() ) );
		}
		// The list did not include this host although the client module talks to the device. A
		// synthetic client entry is added with the local IP, the outlet from the module's
		// bootstrap, and ref id 0.
		if ( myLoadListOnly ) {
			com.alroza.ppbe.core.xml.facility.load.list.Load e = new com.alroza.ppbe.core.xml.facility.load.list.Load();
			e.setType( com.alroza.ppbe.core.xml.facility.load.list.LoadType.AGENT );
			e.setIp( CenterContext.getInstance().getSettings().getLocalIp() );
			e.setOid( String.valueOf( clientModule.getBootstrap().getCommunicationOutletId( device.getAddress() ) ) );
			e.setId( "0" );
			
			if ( isValidLoadEntry( e ) ) {
				boolean seenDup = false;
				if ( outlets.contains( Integer.parseInt( e.getOid() ) ) ) seenDup = true;
				queryClientLoadEntry( device,  e,  seenDup );
			}
		}

		// The remaining cleanup runs only for AGENT devices.
		if ( device.getType() == com.alroza.ppbe.center.core.xml.facility.structure.DeviceType.AGENT ) {
			
			// Unstable PDUs or ATS units this list no longer mentions are dropped. Their back
			// reference is cleared only when it still points at this device.
			Iterator<String> it = device.getUnstablePdus().iterator();
			while ( it.hasNext() ) {
				String ip = it.next();
				if ( ! unstablePowerSources.contains( ip ) ) {
					it.remove();
					if ( facilityStore.findDeviceByAddress( ip ) != null && ( facilityStore.findDeviceByAddress( ip ).getType() == com.alroza.ppbe.center.core.xml.facility.structure.DeviceType.PDU 
							|| facilityStore.findDeviceByAddress( ip ).getType() == com.alroza.ppbe.center.core.xml.facility.structure.DeviceType.ATS ) ) {
						Device d = facilityStore.findDeviceByAddress( ip );
						if ( d.getUnstablePowerSource() != null && d.getUnstablePowerSource().equals( device.getAddress() ) ) {
							d.setUnstablePowerSource( "" );
						}
					}						
				}
			}
			
			// Loads are collected first and removed after the loop, so device.getLoads() is not
			// changed while it is being iterated.
			HashSet<Load> badLoads = new HashSet<Load>();
			
			for ( Load load : device.getLoads() ) {
				if ( load.isAvailable() && load.getType() == LoadType.EQUIPMENT ) {
					// Equipment loads whose ref id is missing from the list are stale.
					if ( ! refIds.contains( load.getRefId() ) ) {
						badLoads.add( load );
					}
				}
				else if ( load.isAvailable() && ( load.getType() == LoadType.PDU || load.getType() == LoadType.ATS ) ) {
					// A linked PDU or ATS load not coupled by this list is stale. The fed unit's
					// side A or B is also marked unavailable when it still points here.
					if ( ! selfPowerSources.contains( load.getAddress() ) ) {
						badLoads.add( load );
						
						Device powerSource = facilityStore.findDeviceByAddress( load.getAddress() );
						if ( powerSource.getPowerSourceAvailable() && powerSource.getPowerSource().equals( device.getAddress() ) ) {
							powerSource.setPowerSourceAvailable( false );
						}
						if ( powerSource.getPowerSourceBAvailable() && powerSource.getPowerSourceB().equals( device.getAddress() ) ) {
							powerSource.setPowerSourceBAvailable( false );
						}
					}
				}
				else if ( load.isAvailable() && ( load.getType() == LoadType.ESXIHOST || load.getType() == LoadType.VCENTER ) ) {
					// A VMware load whose ref id vanished is removed, and its server loses the
					// power-source link.
					if ( ! refIds.contains( load.getRefId() ) ) {
						badLoads.add( load );
						
						VmwareFacilityManager vmwareProxy = CenterContext.getInstance().getDeviceService();
						VMServer svr = vmwareProxy.getFacilities().getVmServerByIP( load.getAddress() );						
						if ( svr != null ) svr.removePowerSource();
					}
				}
			}
			if ( ! badLoads.isEmpty() ) {
				for ( Load load : badLoads ) {
					device.removeLoad( load, true );
				}
			}
		}
		// Saved after every applied list, whether or not anything changed.
		saveFacilityTree();
	}
	
	private boolean isValidLoadEntry( com.alroza.ppbe.core.xml.facility.load.list.Load e ) {
		// Only the outlet id is checked: "0" is rejected, "3" passes, and a non-numeric value
		// throws NumberFormatException to the caller.
		if ( Integer.parseInt( e.getOid() ) < 1 ) {
			return false;
		}
		return true;
	}

	private void addOutlets( Device device, int[] outlets ) {
		// One empty load per listed outlet number, then one save. For example, [5, 6] adds two
		// slots and writes the file once.
		for ( int i = 0; i < outlets.length; i++ ) {
			device.addLoad( CenterContext.getInstance().getSettingsStore().newLoad( outlets[ i ] ) );
		}
		saveFacilityTree();
	}
	
	private void applyLoadListXml( Device device, String xml, boolean failToLoadDefaultOutlet ) {
		if ( xml != null ) {
			// A null body or a failed extraction skips applyLoadList, and execution falls through
			// to the default-outlet step.
			LoadList loadList = ( LoadList ) new JaxbUtils().extract( LoadList.class, xml );
			if ( loadList != null ) {
				applyLoadList( device, loadList );
			}
		}
		// Default slots are created only when requested and the device still has none. For
		// example, 3 outlets give [1, 2, 3].
		if ( failToLoadDefaultOutlet ) {
			if ( device.getLoads().isEmpty() ) {
				int[] outlets = new int[ device.getProperties().getOutletNumber() ];  
				for ( int i = 0; i < device.getProperties().getOutletNumber(); i++ ) {
					outlets[ i ] = i + 1;
				}
				addOutlets( device, outlets );
			}
		}
	}
	
	public void queryClientInfo( Load load, Object lock, Task task ) {
		// Asks the host at the load's address, with target "client", for its client info.
		// ClientInfoRequest fills the load, runs the task and notifies the lock. This overload
		// returns without waiting.
		ClientInfoRequest clientInfoRequest = new ClientInfoRequest(
				load.getAddress(), "facility.client.info", null, Client.class,
					load, lock, task );
		clientInfoRequest.setTarget( "client" );
		clientInfoRequest.setIdentity( ClientIdentity.buildIdentity() );
		clientInfoRequest.setNodeId( centerContext.getDevice().getUid().value() );
		CoreServices.getInstance().outletPrinter.submit( clientInfoRequest );	
	}
	
	public void queryClientInfo( final Load load ) {
		// Blocking form with no task. It waits up to 10 s on a private lock for the request's
		// notify.
		final Object lock = new Object();
		queryClientInfo( load, lock, null );
		synchronized ( lock ) {
			try {
				lock.wait( 10000 );
			} catch ( InterruptedException e ) {
				Logger.println( e );
			}	
		}
	}

	public void renameDeviceOverAgent( String name, Device device, Object lock ) {
		// The event holds the current and the requested names, and MiscSetupRequest sends it when
		// the request finishes.
		final com.alroza.ppbe.core.event.EventInfo event = new com.alroza.ppbe.core.event.EventInfo( EventType.RENAME_DEVICE,
				device.getId(),
				EventInfo.TargetKind.DEVICE,
				device.getName(),
				name);
		// Only the name is set on Misc. On success, MiscSetupRequest copies back the fields of
		// this request that are not null.
		Misc misc = new Misc();
		misc.setName( name );
		MiscSetupRequest miscSetupRequest = new MiscSetupRequest(
				device.getAddress(), "facility.misc.setup", misc, com.alroza.ppbe.center.core.xml.management.update.Successful.class,
					device, event, lock );
		miscSetupRequest.setTarget( "agent" );
		miscSetupRequest.setIdentity( ClientIdentity.buildIdentity() );
		miscSetupRequest.setNodeId( centerContext.getDevice().getUid().value() );
		CoreServices.getInstance().outletPrinter.submit( miscSetupRequest );	
		
	}
	
	public void applyDeviceSettings( Device device, SystemRecord settings ) {
		// The outlet layout is matched by model and firmware. A matched layout sets the outlet
		// count to its outlet number, while no match leaves the count unchanged.
		OutletModel profile = new OutletModel( null, true, "" );

		if ( settings.getModel() != null ) profile.setModelName( settings.getModel() );
		if ( settings.getFirmware() != null ) profile.setFirmwareVersion( settings.getFirmware() );
		profile.refreshLayout();

		if ( profile.getMatchedLayout() != null ) {
			setOutletCount( device, profile.getMatchedLayout().getOutlet().size() );
		}
	}

	void applyLoadEntry( Device device,  Load load ) {
		Device deviceWithLoad = facilityStore.getDevice( load.getDeviceId() );
		// A load held by another device is first removed from that device. The addresses are
		// compared with != on the String references.
		if ( deviceWithLoad != null && device.getAddress() != deviceWithLoad.getAddress() ) {
			deviceWithLoad.removeLoad( load, true );		
		}
		// An available load is moved to outlet 1. Any unavailable placeholder that duplicates it
		// is dropped, and the settings store gets a modify request for outlet 1. An unavailable
		// load is simply removed.
		if ( load.isAvailable() ) {
			FacilityLoadManager loadStorage = CenterContext.getInstance().getSettingsStore();		
			FacilityLoadManager.LoadSettings loadSettings = loadStorage.new LoadSettings();
			loadSettings.setAvailable( load.isAvailable() );
			if ( load.getType() == LoadType.EQUIPMENT ) loadSettings.setClient( false );
			else loadSettings.setClient( true );
			loadSettings.setAddress( load.getAddress() );
			loadSettings.setDeviceId( device.getId() );
			loadSettings.setOutletId( 1 );
			device.moveLoad( load, 1 );
			Load dupLoad = device.getDuplicatedLoad( load );
			if ( dupLoad != null && ! dupLoad.isAvailable() ) {
				device.removeLoad( dupLoad, true );
			}
			loadStorage.sendModifyRequest( load, loadSettings, null );
		}
		else {
			device.removeLoad( load, true );
		}
	}

	public boolean setOutletCount( Device device, int newOutletCount ) {
		int oldOutletCount = device.getProperties().getOutletNumber();
		// Modular UPS and panel-only devices always get 0 outlets and return true, ignoring the
		// requested count.
		if ( device.isModularUps() || device.isPanelOnly() ) {
			device.getProperties().setOutletNumber( 0 );
			return true;
		}
		else {
			// The new count is stored before any check. A device with no loads yet returns true,
			// because its slots are created later.
			device.getProperties().setOutletNumber( newOutletCount );
			if ( device.getLoads().isEmpty() ) return true;
			if ( newOutletCount != 0 ) {
				// Growing adds the missing slots. For example, 4 to 6 gives i = 4 and 5, so slots
				// [5, 6].
				if ( newOutletCount> oldOutletCount ) {
					int[] outlets = new int[ newOutletCount - oldOutletCount ];  
					for ( int i = oldOutletCount; i < newOutletCount; i++ ) {
						outlets[ i - oldOutletCount ] = i + 1;
					}
					addOutlets( device, outlets );
					return true;
				}
				else if ( newOutletCount < oldOutletCount ) {
					// remove extra loads
					for ( Load load : new ArrayList<Load>( device.getLoads() ) ) {
						if ( load.getOutletId() > newOutletCount ) {
							applyLoadEntry( device, load );
						}
					}	
					return true;
				}
			}
			
		}
		// The same count, or a new count of 0, returns false, although the count was still stored.
		return false;
	}
	
	public void queryDevice( Device device ) {
		// A refresh-style query without default outlets. Agent devices use the XML channel, while
		// PDU, RMC and ATS use HTTP. Both run without waiting.
		switch ( device.getType() ) {
			case AGENT:
					queryLoadList( device, false, false );
				break;
			case PDU:
			case RMC:
			case ATS:
				queryLoadListOverHttp( device , false, false );
				break;
			default:
				break;
		}
	}

	public void renameDeviceOverSnmp( String name, Device device, Object lock ) {
		final com.alroza.ppbe.core.event.EventInfo event = new com.alroza.ppbe.core.event.EventInfo( EventType.RENAME_DEVICE,
				device.getId(),
				EventInfo.TargetKind.DEVICE,
				device.getName(),
				name);
		SettingsAdapter settings = new SettingsAdapter( centerContext );
		PowerSystem member = getTeamMember( device.getAddress() );
		// Without a team member nothing is sent and the lock is never notified, so renameDevice
		// waits its full 10 s.
		if ( member == null ) return;
		// The vendor and version found by the SNMP probe are used, falling back to CPS and V1 like
		// getVendor and getSnmpVersion.
		EnterpriseType vendor = member.getEncryption().getProtocol();
		if ( vendor == null ) vendor = EnterpriseType.CPS;
		ConnectionSettings.SnmpVersion version =member.getEncryption().getMode();
		if ( version == null ) version = ConnectionSettings.SnmpVersion.V1;

		SnmpSetupRequest demand  = new SnmpSetupRequest( RequestType.SNMP_SETUP_DEMAND, device.getAddress(), version, settings, vendor, device, event, lock );

		SnmpVariable<String> name2Set = new SnmpVariable<String>( String.class );
		name2Set.oid = SystemOid.NAME;
		// A single SNMP set of the system name. SnmpSetupRequest updates the device and sends the
		// event when the set completes or fails.
		name2Set.setValue( name );

		demand.addVariable( name2Set );
		CoreServices.getInstance().deviceStore.send( demand, true );
	}
	
	private void fillLoadFromEntry( com.alroza.ppbe.core.xml.facility.load.list.Load e,
			Load load ) {
		load.setAddress( e.getIp() );
		load.setContact( e.getCont() );
		load.setLocation( e.getLoc() );
		load.setName( e.getName() );
		load.setType( LoadType.fromValue( e.getType() ) );
		load.setAvailable( true );
		load.setUid( e.getUid() );
		load.setRefId( Integer.valueOf( e.getId() ) );
	}

	private void copyLoadEntry( Load src, Load tgt ) {
		// Copies identity, type and ids from src to tgt and marks tgt available. The outlet id,
		// untouched flag and warning level of tgt are kept.
		tgt.setAddress( src.getAddress() );
		tgt.setContact( src.getContact() );
		tgt.setLocation( src.getLocation() );
		tgt.setName( src.getName() );
		tgt.setType( src.getType() );
		tgt.setAvailable( true );
		tgt.setUid( src.getUid() );
		tgt.setRefId( src.getRefId() );
	}

	private void queryClientLoad( final Device device, final Load loadToPolulate ) {
		final FacilityLoadManager loadManager = CenterContext.getInstance().getSettingsStore();
		// The reply is written into a scratch load so the real load changes only after the checks
		// in the task pass.
		final Load slot = loadManager.newLoad( loadToPolulate.getOutletId() );

		// Any known load already holding this address stops the query.
		if ( ! facilityStore.findLoadsByAddress( loadToPolulate.getAddress(), true ).isEmpty() ) return;

		slot.setAddress( loadToPolulate.getAddress() );
		slot.setType( LoadType.CLIENT );

		queryClientInfo( slot, new Object(), new Task() {
			public void execute() {
				// Accepts the reply only when the client is available, is not the center itself,
				// is connected to an agent with a device id, and names this device. It then fills
				// a placeholder, or adds the slot as an extra load when the target is already in
				// use.
				if ( slot.isAvailable() ) {
					if ( centerContext.getDevice().getUid().value().equals( slot.getUid() ) ) {
						return;
					}
					if ( ! slot.isAgentConnected() || slot.getDeviceId() == -1 ) {
						return;
					}
					if (device.getId() != slot.getDeviceId()) return;
					if ( ! loadToPolulate.isAvailable() ) {
						copyLoadEntry( slot, loadToPolulate );
						loadManager.updateLoadDevice( loadToPolulate, slot.getDeviceId(), slot.getOutletId() );
					}
					else {
						device.addLoad( slot );
						Logger.println( "queryClientLoad: " + loadToPolulate.getAddress() );
					}
				}
			}
		} );
	}
	
	private void queryClientLoadEntry( final Device device, final com.alroza.ppbe.core.xml.facility.load.list.Load e, final boolean seenDup ) {
		// If the IP already appears as a load anywhere, the query runs without the task, so the
		// reply only updates the scratch slot and is dropped.
		final List<Load> dupLoads = facilityStore.findLoadsByAddress( e.getIp(), true );
		final FacilityLoadManager loadManager = CenterContext.getInstance().getSettingsStore();
		final Load slot = loadManager.newLoad( Integer.parseInt( e.getOid() ) );
		slot.setAddress( e.getIp() );
		slot.setType( LoadType.CLIENT );
		Object lock = new Object();
		Task afterQuery = new Task() {
			public void execute() {
				// Rejects the center's own uid, a uid already in the store, a client without an
				// agent or device id, and a client that names another device.
				if ( slot.isAvailable() ) {
					if ( centerContext.getDevice().getUid().value().equals( slot.getUid() ) ) {
						return;
					}
					if ( facilityStore.findLoadByUid( slot.getUid() ) != null ) {
						return;
					}
					if ( ! slot.isAgentConnected() || slot.getDeviceId() == -1 ) {
						return;
					}
					if ( slot.getDeviceId() != device.getId() ) return;
					// A duplicate outlet entry always becomes an extra load. Otherwise the first
					// load on that outlet decides: an available one gets an extra load beside it,
					// and a placeholder is filled in place.
					if ( seenDup ) {
						device.addLoad( slot );
					}
					else {
						for ( Load load : device.getLoads() ) {
							if ( load.getOutletId() == Integer.parseInt( e.getOid() ) ) {
								if ( load.isAvailable() ) {
									device.addLoad( slot );
								}
								else {
									copyLoadEntry( slot, load );
									loadManager.updateLoadDevice( load, slot.getDeviceId(), slot.getOutletId() );
								}
								return;
							}
						}
						// No load on the outlet and an outlet beyond the device's count: the slot
						// is added, then moved to outlet 1. No load on an outlet within range adds
						// nothing.
						if ( slot.getOutletId() > device.getProperties().getOutletNumber().intValue() ) {
							slot.setOutletId( 1 );
							device.addLoad( slot );
							applyLoadEntry( device, slot );
						}
					}
				}
			}
		};

		if ( ! dupLoads.isEmpty() ) {
			queryClientInfo( slot, lock, null );
		}
		else {
			queryClientInfo( slot, lock, afterQuery );
		}
	}
	
	// false when a connected agent load of the device already uses the entry ip
	private boolean canTakeOverLoad( Device device, String entryIp, String loadIp ) {
		// A null or empty entry IP, or one equal to the load's own address, can always take over.
		if ( entryIp == null || entryIp.isEmpty() || entryIp.equals( loadIp ) ) return true;
		List<Load> sameIpLoads = findLoadsByIp( entryIp );
		for ( Load load : sameIpLoads ) {
			if ( load != null && device.getId() == load.getDeviceId() && ! load.isUntouched() && load.getType() == LoadType.AGENT ) {
				return false;
			}
		}
		return true;
	}

	private void applyEquipmentLoad( Device device, com.alroza.ppbe.core.xml.facility.load.list.Load e, boolean seenDup ) {

		// Only EQUIP entries are handled here. Other types return without a change.
		if ( e.getType() != com.alroza.ppbe.core.xml.facility.load.list.LoadType.EQUIP ) return;

		boolean needToAdd = true;
		// An outlet beyond the device's outlet count means the load is kept but is moved to outlet
		// 1 through applyLoadEntry instead of being placed on its outlet.
		if ( Integer.parseInt( e.getOid() ) > device.getProperties().getOutletNumber().intValue() ) {
			needToAdd = false;
		}

		FacilityLoadManager loadManager = CenterContext.getInstance().getSettingsStore();
		Load load = device.getLoad( Integer.valueOf( e.getId() ) );
		// A load already holding this ref id is updated in place, unless a connected agent load of
		// this device already uses the entry's IP.
		if ( load != null ) {
			if ( ! canTakeOverLoad( device, e.getIp(), load.getAddress() ) ) return;
			boolean vmwareLoadUpdated = false;
			VmwareFacilityManager vmwareProxy = CenterContext.getInstance().getDeviceService();
			VMServer svr = vmwareProxy.getFacilities().getVmServerByIP( e.getIp() );
			if ( svr != null ) {
				boolean isSource = false;
				// A VMware server with no power source is claimed by this device and outlet. One
				// already fed by this device only moves when the outlet changed, while one fed by
				// another device is left alone.
				if ( svr.hadSetPowerSource() ) {
					if ( svr.getPowerSourceId().value() == device.getId() ) {
						if ( svr.getPowerSourceOutlet().value() != Integer.parseInt( e.getOid() ) ) {
							vmwareProxy.connectPowerSource( svr, device.getId(), Integer.parseInt( e.getOid() ), false );
						}
						isSource = true;
					}
				}
				else {
					isSource = true;
					svr.setPowerSource( device.getId(), Integer.parseInt( e.getOid() ) );
				}
				if ( isSource ) {
					// The entry takes the server's name and its ESXi or vCenter type. Only a name
					// difference marks the load for a VMware load update.
					if ( ! svr.getName().equals( e.getName() ) ) vmwareLoadUpdated = true;					
					e.setName( svr.getName() );
					if ( svr.getType() == VmNodeType.ESXI_HOST ) {
						e.setType( com.alroza.ppbe.core.xml.facility.load.list.LoadType.ESXIHOST );
					}
					else {
						e.setType( com.alroza.ppbe.core.xml.facility.load.list.LoadType.VCENTER );
					}
				}
			}
			// Entry values are written into the load before it is placed, so applyLoadEntry and
			// updateLoadDevice see the new address and type.
			fillLoadFromEntry( e, load );
			if ( needToAdd == false ) {
				applyLoadEntry( device, load );
			}
			else {
				loadManager.updateLoadDevice( load, device.getId(), Integer.parseInt( e.getOid() ) );
			}
			if ( vmwareLoadUpdated ) {
				CenterContext.getInstance().getSettingsStore().modifyVmServerLoad( load, device, svr );
			}
		}
		else {
			// check vCenter/esxi
			boolean vmwareLoadUpdated = false;
			VmwareFacilityManager vmwareProxy = CenterContext.getInstance().getDeviceService();
			VMServer svr = vmwareProxy.getFacilities().getVmServerByIP( e.getIp() );
			if ( svr != null ) {
				boolean isSource = false;
				if ( svr.hadSetPowerSource() ) {
					if ( svr.getPowerSourceId().value() == device.getId() ) {
						if ( svr.getPowerSourceOutlet().value() != Integer.parseInt( e.getOid() ) ) {
							vmwareProxy.connectPowerSource( svr, device.getId(), Integer.parseInt( e.getOid() ), false );
						}
						isSource = true;
					}
				}
				else {
					svr.setPowerSource( device.getId(), Integer.parseInt( e.getOid() ) );
					isSource = true;
				}
				if ( isSource ) {
					if ( ! svr.getName().equals( e.getName() ) ) vmwareLoadUpdated = true;					
					e.setName( svr.getName() );
					if ( svr.getType() == VmNodeType.ESXI_HOST ) {
						e.setType( com.alroza.ppbe.core.xml.facility.load.list.LoadType.ESXIHOST );
					}
					else {
						e.setType( com.alroza.ppbe.core.xml.facility.load.list.LoadType.VCENTER );
					}
				}
			}
			if ( needToAdd ) {
				// A duplicate outlet entry always creates a new load. Otherwise the first load on
				// the outlet is used: an available one gets a new load next to it, and a
				// placeholder is filled and marked touched.
				if ( seenDup ) {
					createLoadFromEntry( device, e );
				}
				else {
					for ( Load l : device.getLoads() ) {
						if ( l.getOutletId() == Integer.parseInt( e.getOid() ) ) {
							if ( ! canTakeOverLoad( device, e.getIp(), l.getAddress() ) ) return;
							Load oldLoad = null;
							if ( l.isAvailable() ) {
								oldLoad = createLoadFromEntry( device, e );
							}
							else {
								fillLoadFromEntry( e, l );
								l.setUntouched( false );
								loadManager.updateLoadDevice( l, device.getId(), Integer.parseInt( e.getOid() ) );
								oldLoad = l;
							}
							if ( vmwareLoadUpdated ) CenterContext.getInstance().getSettingsStore().modifyVmServerLoad( oldLoad, device, svr );
							return;
						}
					}
				}
			}
			else {
				// A new load beyond the outlet count is created and then moved to outlet 1.
				Load newLoad = createLoadFromEntry( device, e );
				applyLoadEntry( device, newLoad );
				if ( vmwareLoadUpdated ) CenterContext.getInstance().getSettingsStore().modifyVmServerLoad( newLoad, device, svr );
			}
		}
	}
	
	public void sendRegisterRequest( String address, final String loadIp, int oid, ConnectType type, DeviceOrder order, boolean noSlaveDevice, boolean noSlaveParallel ) {
		
		// Asks the client at address, through "agent.request", to register the device at loadIp on
		// outlet oid in the given order. Both callbacks are empty, so the outcome is not tracked.
		com.alroza.ppbe.core.xml.agent.request.Client request = new com.alroza.ppbe.core.xml.agent.request.Client();
		
		XmlRequest registerRequest = new XmlRequest<com.alroza.ppbe.core.xml.agent.request.Client, com.alroza.ppbe.center.core.xml.management.update.Successful>( address, "agent.request", request, com.alroza.ppbe.center.core.xml.management.update.Successful.class) {	
			public void onFailure() {
			}
			
			public void onSuccess() {
			}
		};
		request.setDeviceIp( loadIp );
		request.setOutletId( oid );
		request.setConnectType( type );
		request.setDeviceOrder( order );		
		request.setAction( Action.REGISTER );

		// The flags are inverted on the way out. For example, noSlaveDevice = false sends
		// hasSlaveDevice = true.
		request.setHasSlaveDevice( !noSlaveDevice );
		
		request.setHasSlaveParallelDevice( !noSlaveParallel );

		registerRequest.setTarget( "client" );
		registerRequest.setIdentity( ClientIdentity.buildIdentity() );
		registerRequest.setNodeId( centerContext.getDevice().getUid().value() );
		CoreServices.getInstance().outletPrinter.submit( registerRequest );				
	}

	public void sendPduConfig( String address, boolean isConnected, int outlet, String pduIp ) {
		// Tells the agent at address, through "pdu.config.setup", whether the PDU is connected and
		// on which outlet. The reply is not acted on.
		PduConfig request = new PduConfig();
		request.setConnected( isConnected );
		request.setOutlet( outlet );
		request.setPduAddress( pduIp );
		
		class PduConfigRequest extends XmlRequest<Object, com.alroza.ppbe.core.xml.pdu.config.Successful>{

			public PduConfigRequest( String address, String operation,
					Object request, Class<com.alroza.ppbe.core.xml.pdu.config.Successful> responseClass ) {
				super( address, operation, request, responseClass );
			}
			
			@Override
			public void onSuccess() {			

			}

			@Override
			public void onFailure() {				

			}
		}

		PduConfigRequest configRequest = new PduConfigRequest( address, "pdu.config.setup", request, com.alroza.ppbe.core.xml.pdu.config.Successful.class );
		CenterPreference preference = CenterContext.getInstance().getSettings();
		configRequest.setTarget( "agent" );
		configRequest.setIdentity( ClientIdentity.buildIdentity() );
		configRequest.setNodeId( preference.getDevice().getUid().value() );
		CoreServices.getInstance().outletPrinter.submit( configRequest );		

	}

	public void sendAtsConfig( String address, boolean isConnected, int outlet, String atsIp, SourceType type ) {
		// Same request type as sendPduConfig, sent as "ats.config.setup", with the ATS address and
		// the source side.
		AtsConfig request = new AtsConfig();
		request.setConnected( isConnected );
		request.setOutlet( outlet );
		request.setAtsAddress( atsIp );
		request.setSourceType( type );
		
		class PduConfigRequest extends XmlRequest<Object, com.alroza.ppbe.core.xml.pdu.config.Successful>{

			public PduConfigRequest( String address, String operation,
					Object request, Class<com.alroza.ppbe.core.xml.pdu.config.Successful> responseClass ) {
				super( address, operation, request, responseClass );
			}
			
			@Override
			public void onSuccess() {			

			}

			@Override
			public void onFailure() {				

			}
		}

		PduConfigRequest configRequest = new PduConfigRequest( address, "ats.config.setup", request, com.alroza.ppbe.core.xml.pdu.config.Successful.class );
		CenterPreference preference = CenterContext.getInstance().getSettings();
		configRequest.setTarget( "agent" );
		configRequest.setIdentity( ClientIdentity.buildIdentity() );
		configRequest.setNodeId( preference.getDevice().getUid().value() );
		CoreServices.getInstance().outletPrinter.submit( configRequest );		

	}


	/**
	 * Reply handler for queryLoadList. Both outcomes notify every waiter on the lock, so
	 * queryLoadList never waits longer than its 10 s timeout.
	 */
	class LoadListRequest extends XmlRequest<Object, LoadList> {
		
		private Device device;
		private boolean failToLoadDefaultOutlet;
		private Object lock;
		
		public LoadListRequest(String address, String operation,
				Object request, Class<LoadList> responseClass, 
				Device device, boolean failToLoadDefaultOutlet, Object lock ) {
			super(address, operation, request, responseClass );
			this.device = device;
			this.failToLoadDefaultOutlet = failToLoadDefaultOutlet;
			this.lock = lock;
		}

		@Override
		public void onSuccess() {
			if ( response != null ) {
				applyLoadList( device, response );
			}
			synchronized( lock ) {
				lock.notifyAll();
			}
		}

		@Override
		public void onFailure() {
			// On failure, and only when requested, outlets 1 to N are added from the stored outlet
			// count.
			if ( failToLoadDefaultOutlet ) {
					int[] outlets = new int[ device.getProperties().getOutletNumber() ];  
					for ( int i =0; i < device.getProperties().getOutletNumber(); i++ ) {
						outlets[ i ] = i + 1;
					}
					addOutlets( device, outlets );	
			}
			
			synchronized( lock ) {
				lock.notifyAll();
			}
		}
	}

	/**
	 * Drops a pending registration callback once the registration timeout has passed.
	 */
	class PendingRegistrationExpiry extends TimerTask {
		/**
		 * Only its own callback is removed. The map entry goes away once no callbacks remain, and
		 * the expired callback is never told.
		 */
		private RegisterCallback callback;
		private String ip;
		
		public PendingRegistrationExpiry( String ip, RegisterCallback callback ) {
			this.ip = ip;
			this.callback = callback;
		}

		@Override
		public void run() {
			if ( pendingCallbacksByIp.containsKey( ip ) ) {
				CopyOnWriteArrayList<RegisterCallback> callbacks = pendingCallbacksByIp.get( ip );
				callbacks.remove( callback );
				if ( callbacks.isEmpty() ) {
					pendingCallbacksByIp.remove( ip );
				}
			}
		}
	}
	
	
	/**
	 * SNMP set used for renames. When it finishes, it copies back the name, contact and location
	 * variables that it finds, then sends the event and wakes the one waiter on the lock.
	 */
	private class SnmpSetupRequest extends SnmpDemand {
		
		private Device device;
		private EventInfo event;
		private Object lock;

		public SnmpSetupRequest( RequestType type, String address,
				ConnectionSettings.SnmpVersion version,
				ConnectionSettings errorHandler,
				EnterpriseType vendor, Device device, EventInfo event, Object lock ) {
			super( type, address, version, errorHandler, vendor, null );
			this.device = device;
			this.lock = lock;
			this.event = event;
		}

		public void done() {
			// A variable that findVariable does not find is null, and the device field for it is
			// left as it is.
			SnmpVariable<String> name = (SnmpVariable<String>) findVariable( SystemOid.NAME );
			SnmpVariable<String> contact = (SnmpVariable<String>) findVariable( SystemOid.CONTACT );
			SnmpVariable<String> location = (SnmpVariable<String>) findVariable( SystemOid.LOCATION );
			if ( name != null) {
				device.setName( name.getValue() );
				Logger.println( "Device rename from snmp is successful.");
			}
			if ( contact != null ) device.setContact( contact.getValue() );
			if ( location != null ) device.setLocation( location.getValue() );

			synchronized( lock ) {
			eventSender.onSuccess( event );
			lock.notify();
			}
		}

		public void onError() {
			Logger.println( "Device rename from snmp is failed.");
			synchronized( lock ) {
				eventSender.onFail( event, FailReason.UNKNOWN );
				lock.notify();
			}
		}

		/**
		 * Not supported on this demand. With assertions enabled, a call fails.
		 */
		public void broadcast( String nmsIp, Vector<SnmpVariable<?>> vlist ) {
			assert false: "should use BroadcastSnmpDemand instead";
		}
		
	}
	
	private class DeviceRegistrationListener implements DeviceListener {

		/**
		 * Handles a registration report for an IP. It builds or updates the Device, types it by
		 * deviceKind, starts the matching load query, and for a new device attaches it and settles
		 * the pending callbacks. It then records the local address and moves the device to NORMAL.
		 */
		public void onRegisterChanged( PowerSystem member, String localAddress, int deviceKind ) {
			String ip = member.getAddress();
			boolean existing = false;
			Device device;
			// A known device is updated in place. Otherwise a fresh one gets a new id and the
			// recorders but is not yet in the tree.
			if ( facilityStore.findDeviceByAddress( ip ) != null ) {
				device = facilityStore.findDeviceByAddress( ip );
				existing = true;
			}
			else {
				device = new Device();
				device.setId( FacilityStore.nextId() );
				device.setAwarer( facilityRecorder, deviceRecorder );
				device.setAddress( ip );
			}
			PowerSystem client = teamsByIp.get( ip );
			// No team entry or no status means the IP is not managed here, for example after
			// destroyDevice, and the report is ignored.
			if ( client == null ) {
				return;
			}
			RegistrationStatus status = registrationStatusByIp.get( ip );
			if ( status == null ) {
				return;
			}
			status.setRetry( false );
			device.setUid( client.getAgentUid() );
			// Kinds 1, 4, 5 and 7 take the name and outlet layout from the access-control record
			// for the address, when one exists.
			if ( deviceKind == 1 || deviceKind == 4 || deviceKind == 5 || deviceKind == 7 ) {
				SystemRecord record = CenterContext.getInstance().getAccessControl().getSystemRecord( device.getAddress() );
				if ( record != null ) {
					device.setName( record.getName() );
					applyDeviceSettings( device, record );
				}
			}
			// Kind 1 is an agent with an XML load list. Kinds 2 and 3 are legacy RMC and PDU
			// units, probed and queried over SNMP. Kinds 4, 5 and 7 are RMC, PDU and ATS units
			// with HTTP load lists. Any other kind sets no type.
			switch ( deviceKind ) {
				case 1:
					device.setType( com.alroza.ppbe.center.core.xml.facility.structure.DeviceType.AGENT );
					device.setLegacy( false );
					queryLoadList( device, true, false );
					break;
				case 2:
					device.setType( com.alroza.ppbe.center.core.xml.facility.structure.DeviceType.RMC );
					device.setLegacy( true );
					// probeDeviceInfo blocks this thread up to 15 s before the trap query is sent.
					probeDeviceInfo( device );
					querySnmpRmc( device, true, false );
					break;
				case 3:
					device.setType( com.alroza.ppbe.center.core.xml.facility.structure.DeviceType.PDU );
					device.setLegacy( true );
					probeOutletInfo( device );
					querySnmpPdu( device, true, false );
					break;
				case 4:
					device.setType( com.alroza.ppbe.center.core.xml.facility.structure.DeviceType.RMC );
					device.setLegacy( false );
					queryLoadListOverHttp( device, true, false );
					break;
				case 5:
					device.setType( com.alroza.ppbe.center.core.xml.facility.structure.DeviceType.PDU );
					device.setLegacy( false );
					queryLoadListOverHttp( device, true, false );
					break;
				case 7:
					device.setType( com.alroza.ppbe.center.core.xml.facility.structure.DeviceType.ATS );
					device.setLegacy( false );
					device.getState().getInput().getAtsSource().initialAtsSource();
					queryLoadListOverHttp( device, true, false );
					break;
				default:
					break;
			}
			// Only non-legacy devices get a lost-connection check scheduled.
			if ( ! device.isLegacy() ) {
				deviceEventLog.scheduleLostCheck( ip );
			}
			if ( ! existing ) {
				boolean limitReached = false;
				// The limit covers the store's other devices plus PDUs. For example, 9999 + 1 =
				// 10000 reaches it and the registration fails.
				if ( facilityStore.getOtherDeviceCount() + facilityStore.getPduCount() >= 10000 ) {
					limitReached = true;
					status.setState( RegistrationStatus.Outcome.FAILED );
				}
				else {
					try {
						// Attaches to the group stored at registration. A missing group throws,
						// and the outcome becomes FAILED.
						attachDevice( device, status.getGroupId() );
						if ( device.getType() == com.alroza.ppbe.center.core.xml.facility.structure.DeviceType.AGENT
								|| device.getType() == com.alroza.ppbe.center.core.xml.facility.structure.DeviceType.RMC ) {
							updatePduLinks( device );
						}
						// A new agent pushes a PDU config to itself for each PDU linked by
						// updatePduLinks that is still in the store.
						if ( device.getType() == com.alroza.ppbe.center.core.xml.facility.structure.DeviceType.AGENT
								&& device.getPdus().size() != 0 ) {
							for ( String pduIp : device.getPdus() ) {
								if ( facilityStore.findDeviceByAddress( pduIp ) != null ) {
									Device pduDevice = facilityStore.findDeviceByAddress( pduIp );
									sendPduConfig( device.getAddress(), true, pduDevice.getPowerSourceOutlet(), pduIp );
								}
							}
						}
						// A new device is counted as UNTOUCHED first, so the later
						// updateWarningLevel to NORMAL moves one unit between the counters instead
						// of creating one.
						statistics.setUntouched( statistics.getUntouched() + 1 );
						device.setWarningLevel( WarningLevel.UNTOUCHED );
						status.setState( RegistrationStatus.Outcome.SUCCEED );
					} catch ( FacilityException e ) {
						Logger.println( e );
						status.setState( RegistrationStatus.Outcome.FAILED );
					}
				}
				// Each pending callback hears the outcome. Failures report PDU_MAX_LIMIT or
				// UPS_MAX_LIMIT when the limit was hit, and FACILITY_NODE_NOT_EXIST when attaching
				// failed.
				if ( pendingCallbacksByIp.containsKey( ip ) ) {
					for ( RegisterCallback callback : pendingCallbacksByIp.get( ip ) ) {
						if ( status.getState() == RegistrationStatus.Outcome.SUCCEED ) {
							callback.onConnect( ip );
							continue;
						}
						RegisterCallback.Reason failure = RegisterCallback.Reason.FACILITY_NODE_NOT_EXIST;
						if ( limitReached ) {
							if ( device.getType() == com.alroza.ppbe.center.core.xml.facility.structure.DeviceType.PDU ) {
								failure = RegisterCallback.Reason.PDU_MAX_LIMIT;
							}
							else {
								failure = RegisterCallback.Reason.UPS_MAX_LIMIT;
							}
						}
						callback.onFailure( ip, failure );
					}
				}
				// A failed new device stops here: it is not in the tree, its level is not set, and
				// the tree is not saved.
				if ( status.getState() == RegistrationStatus.Outcome.FAILED ) {
					return;
				}
				Logger.println( "TEST: add OK with IP: " + ip );
			}
			// A loopback local address (127.*) is not stored as the center's local IP.
			if ( localAddress != null && ! localAddress.startsWith( "127." ) ) {
				CenterContext.getInstance().getSettings().setLocalIp( localAddress );
			}
			device.getState().setKeepalive( null );
			// For a device still marked untouched, two events are cleared with argument 88 and all
			// event lists are emptied.
			if ( device.isUntouched() ) {
				deviceEventLog.clearEvent( device, 108, Integer.valueOf( 88 ) );
				deviceEventLog.clearEvent( device, 87, Integer.valueOf( 88 ) );
				device.getState().getEvent().getInfos().clear();
				device.getState().getEvent().getSeveres().clear();
				device.getState().getEvent().getWarnings().clear();
			}
			device.getState().setInit( true );
			// Moves the device to NORMAL, adjusting the counters, and saves the tree. Existing
			// devices take this path too.
			updateWarningLevel( device, WarningLevel.NORMAL );
			saveFacilityTree();
		}

		public void onDeviceUpdated( PowerSystem member ) {
			// Treats the update as a failed or lost registration. The status becomes FAILED and
			// each pending callback gets REGISTER_FAIL.
			String ip = member.getAddress();
			if ( registrationStatusByIp.containsKey( ip ) ) {
				registrationStatusByIp.get( ip ).setState( RegistrationStatus.Outcome.FAILED );
				Logger.println( "TEST: add NOK with IP: " + ip );
			}
			if ( pendingCallbacksByIp.containsKey( ip ) ) {
				for ( RegisterCallback callback : pendingCallbacksByIp.get( ip ) ) {
					callback.onFailure( ip, RegisterCallback.Reason.REGISTER_FAIL );
				}
			}
			// A known device raises event 87, has its events cleared if it was touched, becomes
			// untouched and UNTOUCHED in the counters, and gets its load states refreshed.
			if ( facilityStore.findDeviceByAddress( ip ) != null ) {
				Device device = facilityStore.findDeviceByAddress( ip );
				deviceEventLog.raiseEvent( device, 87 );
				if ( ! device.isUntouched() ) {
					device.getState().getEvent().getInfos().clear();
					device.getState().getEvent().getSeveres().clear();
					device.getState().getEvent().getWarnings().clear();
				}
				device.getState().setInit( true );
				device.setUntouched( true );
				updateWarningLevel( device, WarningLevel.UNTOUCHED );
				CenterContext.getInstance().getSettingsStore().refreshLoadStates( device );
			}
		}

		public boolean accepts( PowerSystem member ) {
			return true;
		}
	}

	private class SnmpProbeRequester implements SystemLookup {
		/**
		 * Called by the team registry to resolve an IP. On a connected probe, the version and
		 * vendor are stored on the team member, and later SNMP demands pick them up through
		 * getSnmpVersion and getVendor.
		 */
		public ProbeResult resolve( String ip ) {
			Logger.println( "Service::snmpProbeRequester: start" );
			ProbeResult result = probeSnmp( ip );
			PowerSystem member = teamsByIp.get( ip );
			if ( result.isConnected() && member != null) {
				Logger.println( "Service::snmpProbeRequester: success2" );
				member.getEncryption().setMode( result.getSnmpVersion() );
				member.getEncryption().setProtocol( result.getProductVendor() );				
			}
			return result;
		}		
	}
	
	/**
	 * Raised when a device is attached to a group id the store does not know.
	 */
	class FacilityException extends Exception {

		private static final long serialVersionUID = -1744323804294052764L;

		public FacilityException( String msg ) {
			super( msg );
		}
	}
	
	/**
	 * Reply handler for renameDeviceOverAgent. It writes the values that were sent, not values
	 * from the reply, and only when a reply body exists.
	 */
	private class MiscSetupRequest extends XmlRequest<Misc, com.alroza.ppbe.center.core.xml.management.update.Successful> {
		
		private Device device;
		private Object lock;
		private EventInfo event;
		
		public MiscSetupRequest(String address, String operation,
				Misc request, Class<com.alroza.ppbe.center.core.xml.management.update.Successful> responseClass, 
				Device device, EventInfo event, Object lock ) {
			super(address, operation, request, responseClass );
			this.device = device;
			this.lock = lock;
			this.event = event;
		}

		@Override
		public void onSuccess() {
			if ( response != null ) {
				if ( request.getName() != null ) device.setName( request.getName() );
				if ( request.getContact() != null ) device.setContact( request.getContact() );
				if ( request.getLocation() != null ) device.setLocation( request.getLocation() );
			}
			// Sends the event while holding the lock, then wakes the single waiter in
			// renameDevice.
			synchronized( lock ) {
				eventSender.onSuccess( event );
				lock.notify();
			}
		}

		@Override
		public void onFailure() {
			synchronized( lock ) {
				eventSender.onFail( event, FailReason.UNKNOWN );
				lock.notify();
			}
		}
	}
	
	/**
	 * Reply handler for client info. It fills the load, resolves which stored device the client
	 * hangs on, and reconciles that device's PDU or ATS source links with what the client reports.
	 */
	private class ClientInfoRequest extends XmlRequest<Object, Client> {
		
		private FacilityLoadManager loadManager = CenterContext.getInstance().getSettingsStore();
		private Load load;
		private Object lock;
		private Task callback;
		
		public ClientInfoRequest(String address, String operation,
				Object request, Class<Client> responseClass,
				Load load, Object lock, Task callback ) {
			super(address, operation, request, responseClass );
			this.load = load;
			this.lock = lock;
			this.callback = callback;
		}

		@Override
		public void onSuccess() {
			if ( response != null ) {
				if ( response.getName() != null ) load.setName( response.getName() );
				if ( response.getLocation() != null ) load.setLocation( response.getLocation() );
				if ( response.getContact() != null ) load.setContact( response.getContact() );
				if ( response.getUid() != null ) load.setUid( response.getUid() );
				// The outlet id is overwritten only by a positive value. For example, 0 keeps the
				// load's current outlet.
				if ( response.getOutletId() > 0 ) load.setOutletId( ( response.getOutletId() ) );

				load.setAgentConnected( response.isAgentConnected() );

				load.setAvailable( true );
				
				load.setShutTime( response.getShutTime() );
				load.setShutTimeDelay( response.getShutTimeDelay() );
				load.setShutdown( false );

				// A query with a task also marks an untouched load as touched and NORMAL. The
				// blocking overload passes no task and leaves the flag as it is.
				if ( load.isUntouched() && callback != null ) {
					load.setUntouched( false );
					loadManager.setWarningLevel( load, WarningLevel.NORMAL );
				}
				
				Device client = facilityStore.findDeviceByAddress( response.getDeviceIp() );
				
				Device slaveDevice = null;
				if ( response.getSlaveDevice() != null ) slaveDevice = facilityStore.findDeviceByAddress( response.getSlaveDevice().getDeviceIp() );
				Device slaveParallelDevice = null;
				if ( response.getSlaveParallelDevice() != null ) slaveParallelDevice = facilityStore.findDeviceByAddress( response.getSlaveParallelDevice().getDeviceIp() );
				
				// When the client's main device is not in the store, the first connected slave,
				// serial then parallel, becomes the load's device.
				if ( client == null ) {
					if ( slaveDevice != null && response.getSlaveDevice().isAgentConnected() ) {
						load.setAgentConnected( response.getSlaveDevice().isAgentConnected() );
						load.setDeviceId( slaveDevice.getId() );
						slaveDevice.updateOutletInfo( load );
					}
					else if ( slaveParallelDevice != null && response.getSlaveParallelDevice().isAgentConnected() ) {
						load.setAgentConnected( response.getSlaveParallelDevice().isAgentConnected() );
						load.setDeviceId( slaveParallelDevice.getId() );
						slaveParallelDevice.updateOutletInfo( load );
					}
				}
				else {
					if ( load.isAgentConnected() ) {
						load.setDeviceId( client.getId() );
						client.updateOutletInfo( load );
						// For a PDU with a configured source, a missing, unavailable or different
						// slave on the client triggers a register request for the configured
						// source, and the unstable source is cleared. Without a configured source,
						// a reported available slave known to the store becomes the unstable
						// source.
						if ( client.getType() == com.alroza.ppbe.center.core.xml.facility.structure.DeviceType.PDU ) {
							SlaveDevice sd = response.getSlaveDevice();
							if ( client.getPowerSourceAvailable() && client.getPowerSource() != null && ! client.getPowerSource().isEmpty() ) {
								if ( sd == null || ! sd.isAvailable() || ! sd.getDeviceIp().equals( client.getPowerSource() ) || sd.getOutletId().intValue() != client.getPowerSourceOutlet() ) {
									sendRegisterRequest( load.getAddress(), client.getPowerSource(), client.getPowerSourceOutlet(), ConnectType.UPS, DeviceOrder.SLAVE_DEVICE, false, true );
									client.setUnstablePowerSource( "" );
								}
							}
							else if ( sd != null && sd.isAvailable() && ! sd.getDeviceIp().isEmpty() && slaveDevice != null ) {
								client.setUnstablePowerSource( sd.getDeviceIp() );
							}
						}
						else if ( client.getType() == com.alroza.ppbe.center.core.xml.facility.structure.DeviceType.ATS ) {
							SlaveDevice sd = response.getSlaveDevice();
							SlaveParallelDevice spd = response.getSlaveParallelDevice();
							// The A side is checked against the serial slave and the B side
							// against the parallel slave. A configured side clears its reset flag,
							// so the client's report cannot override it as an unstable source.
							boolean needReset = true;
							boolean needReset2 = true;
							if ( client.getPowerSourceAvailable() && client.getPowerSource() != null && ! client.getPowerSource().isEmpty() ) {
								if ( sd == null || ! sd.isAvailable() || ! sd.getDeviceIp().equals( client.getPowerSource() ) || sd.getOutletId().intValue() != client.getPowerSourceOutlet() ) {
									sendRegisterRequest( load.getAddress(), client.getPowerSource(), client.getPowerSourceOutlet(), ConnectType.UPS, DeviceOrder.SLAVE_DEVICE, false, false );
									client.setUnstablePowerSource( "" );
								}
								needReset = false;
							}
							if ( client.getPowerSourceBAvailable() && client.getPowerSourceB() != null && ! client.getPowerSourceB().isEmpty() ) {
								if ( spd == null || ! spd.isAvailable() || ! spd.getDeviceIp().equals( client.getPowerSourceB() ) || spd.getOutletId().intValue() != client.getPowerSourceBOutlet() ) {
									sendRegisterRequest( load.getAddress(), client.getPowerSourceB(), client.getPowerSourceBOutlet(), ConnectType.UPS, DeviceOrder.SLAVE_PARALLEL_DEVICE, false, false );
									client.setUnstablePowerSource( "" );
								}
								needReset2 = false;
							}
							if ( needReset && sd != null && sd.isAvailable() && ! sd.getDeviceIp().isEmpty() && slaveDevice != null ) {
								client.setUnstablePowerSource( sd.getDeviceIp() );
							}
							if ( needReset2 && spd != null && spd.isAvailable() && ! spd.getDeviceIp().isEmpty() && slaveParallelDevice != null ) {
								client.setUnstablePowerSource( spd.getDeviceIp() );
							}
						}
					}
				}
			}

			// The task runs before the lock is notified. A blocking caller therefore resumes only
			// after the task has placed or dropped the load.
			if ( callback != null ) {
				callback.execute();
			}
			synchronized( lock ) {
				lock.notify();
			}			
		}

		@Override
		public void onFailure() {
			// A failed query marks a touched load untouched and UNTOUCHED. The task and the notify
			// still run.
			if ( load != null && ! load.isUntouched() ) {
				load.setUntouched( true );
				loadManager.setWarningLevel( load, WarningLevel.UNTOUCHED );
			}
			if ( callback != null ) {
				callback.execute();
			}
			synchronized( lock ) {
				lock.notify();
			}
		}
	}

	private class OutletProbeAdapter extends DemandListener<OutletProbeWaiter> {
		public OutletProbeAdapter( OutletProbeWaiter waiter ) {
			super( waiter );
		}

		/**
		 * Marks the reply received before handling it, then wakes probeOutletInfo waiting on the
		 * waiter.
		 */
		public void demandDone( SnmpRequest response ) {
			context.markReceived();
			context.handleResponse( response );
			synchronized( context ) {
				context.notifyAll();
			}
		}

		public void demandFailed( SnmpRequest response ) {
			context.markFailed();
			synchronized( context ) {
				context.notifyAll();
			}
		}
	}

	/**
	 * Waiter object for probeOutletInfo. The received flag is read after the wait and tells
	 * whether a reply came before the timeout.
	 */
	class OutletProbeWaiter {
		boolean received = false;
		ResponseListener2 handler;

		public OutletProbeWaiter( ResponseListener2 handler ) {
			this.handler = handler;
		}

		public void handleResponse( SnmpRequest response ) {
			handler.onResponse( response );
		}

		public void markFailed() {
			received = false;
		}

		public void markReceived() {
			received = true;
		}
	}

	private class OutletInfoCallback implements ResponseListener2 {
		SnmpDemand demand;
		private Device device;

		public OutletInfoCallback( Device device ) {
			this.device = device;
		}

		/**
		 * Stores the request type of the answering request as the member's SNMP mode. Each field
		 * is applied only when present, so missing values keep the device's current ones.
		 */
		@Override
		public void onResponse( SnmpRequest response ) {
			PowerSystem member = getTeamMember( device.getAddress() );
			if ( member != null ) {
				member.getEncryption().setMode( response.getRequestType() );
			}
			SnmpVariable model = demand.findVariable( DeviceOid.MODEL_NAME );
			if ( model != null && model.getValue() != null ) {
				device.getProperties().setModelName( ( String ) model.getValue() );
			}
			SnmpVariable firmware = demand.findVariable( DeviceOid.FIRMWARE_VERSION );
			if ( firmware != null && firmware.getValue() != null ) {
				device.getProperties().setFirmware( ( String ) firmware.getValue() );
			}
			SnmpVariable outlets = demand.findVariable( DeviceOid.OUTLET_AMOUNT );
			if ( outlets != null && outlets.getValue() != null ) {
				// The SNMP outlet count goes through setOutletCount, which adds or moves loads
				// when the count changes.
				setOutletCount( device, ( ( Integer ) outlets.getValue() ).intValue() );
			}
			IndexedSnmpField hwAddr = ( IndexedSnmpField ) demand.findVariable( SystemOid.MAC_ADDRESS );
			if ( hwAddr != null && hwAddr.getValues() != null ) {
				// first value that looks like a MAC address
				for ( Object value : hwAddr.getValues().values() ) {
					// Takes the first value of exactly 17 characters, the length of six hex pairs
					// with five separators.
					String mac = ( String ) value;
					if ( mac != null && mac.length() == 17 ) {
						device.getProperties().setMac( mac );
						break;
					}
				}
			}
			SnmpVariable name = demand.findVariable( SystemOid.NAME );
			if ( name != null && name.getValue() != null ) {
				device.setName( ( String ) name.getValue() );
			}
			SnmpVariable location = demand.findVariable( SystemOid.LOCATION );
			if ( location != null && location.getValue() != null ) {
				device.setLocation( ( String ) location.getValue() );
			}
			SnmpVariable contact = demand.findVariable( SystemOid.CONTACT );
			if ( contact != null && contact.getValue() != null ) {
				device.setContact( ( String ) contact.getValue() );
			}
			// load rating is queried but not applied
			SnmpVariable loadRating = demand.findVariable( DeviceOid.LOAD_RATING );
			if ( loadRating != null && loadRating.getValue() != null ) {
			}
			SnmpVariable voltage = demand.findVariable( DeviceOid.LINE_TO_LINE_VOLTAGE );
			if ( voltage != null && voltage.getValue() != null ) {
				// An APC unit reporting -1 volts, or no voltage at all, leaves the rating unset.
				// Any other value is stored as text.
				if ( demand.getManufacturer() == EnterpriseType.APC && ( ( Integer ) voltage.getValue() ).toString().equals( "-1" ) ) {
					device.getProperties().setRatingVolt( null );
				}
				else {
					device.getProperties().setRatingVolt( String.valueOf( voltage.getValue() ) );
				}
			}
			else {
				device.getProperties().setRatingVolt( null );
			}
			// Every PDU probed this way is marked as a switched PDU.
			device.getProperties().setPduArch( PduArch.SWITCH );
		}
	}

	/**
	 * Response listener for querySnmpRmc. Success runs the trap callback, failure applies the
	 * default outlets, and both wake the waiter.
	 */
	private class RmcOutletAdapter extends DemandListener<RmcOutletFallback> {
		public RmcOutletAdapter( RmcOutletFallback fallback ) {
			super( fallback );
		}

		public void demandDone( SnmpRequest response ) {
			context.handleResponse( response );
			synchronized( context ) {
				context.notifyAll();
			}
		}

		public void demandFailed( SnmpRequest response ) {
			context.applyDefaultOutlets();
			synchronized( context ) {
				context.notifyAll();
			}
		}
	}

	/**
	 * Response listener for querySnmpPdu, the same shape as the RMC adapter but with the PDU
	 * fallback.
	 */
	private class PduOutletAdapter extends DemandListener<PduOutletFallback> {
		public PduOutletAdapter( PduOutletFallback fallback ) {
			super( fallback );
		}

		public void demandDone( SnmpRequest response ) {
			context.handleResponse( response );
			synchronized( context ) {
				context.notifyAll();
			}
		}

		public void demandFailed( SnmpRequest response ) {
			context.applyDefaultOutlets();
			synchronized( context ) {
				context.notifyAll();
			}
		}
	}

	/**
	 * Same pattern as OutletProbeAdapter, for probeDeviceInfo.
	 */
	private class DeviceInfoProbeAdapter extends DemandListener<DeviceInfoProbeWaiter> {
		public DeviceInfoProbeAdapter( DeviceInfoProbeWaiter waiter ) {
			super( waiter );
		}

		public void demandDone( SnmpRequest response ) {
			context.markReceived();
			context.handleResponse( response );
			synchronized( context ) {
				context.notifyAll();
			}
		}

		public void demandFailed( SnmpRequest response ) {
			context.markFailed();
			synchronized( context ) {
				context.notifyAll();
			}
		}
	}

	private class RmcOutletFallback {
		ResponseListener2 handler;
		private Device device;

		public RmcOutletFallback( ResponseListener2 handler, Device device ) {
			this.handler = handler;
			this.device = device;
		}

		public void handleResponse( SnmpRequest response ) {
			handler.onResponse( response );
		}

		/**
		 * An RMC with no loads falls back to a fixed eight outlets, 1 to 8, whatever its outlet
		 * count.
		 */
		public void applyDefaultOutlets() {
			if ( device.getLoads().isEmpty() ) {
				int[] outlets = { 1, 2, 3, 4, 5, 6, 7, 8 };
				addOutlets( device, outlets );
			}
		}
	}

	private class PduOutletFallback {
		ResponseListener2 handler;
		private Device device;

		public PduOutletFallback( ResponseListener2 handler, Device device ) {
			this.handler = handler;
			this.device = device;
		}

		public void handleResponse( SnmpRequest response ) {
			handler.onResponse( response );
		}

		public void applyDefaultOutlets() {
			// With a known outlet count, the defaults are 1 to N. For example, 6 gives [1, 2, 3,
			// 4, 5, 6]. Without a count they fall back to 1 to 8.
			if ( device.getLoads().isEmpty() ) {
				int[] outlets = { 1, 2, 3, 4, 5, 6, 7, 8 };
				if ( device.getProperties().getOutletNumber() != null ) {
					outlets = new int[ device.getProperties().getOutletNumber().intValue() ];
					for ( int i = 0; i < device.getProperties().getOutletNumber().intValue(); i++ ) {
						outlets[ i ] = i + 1;
					}
				}
				addOutlets( device, outlets );
			}
		}
	}

	/**
	 * Waiter for probeDeviceInfo. The adapter sets received and notifies, and the prober returns
	 * the flag after its wait.
	 */
	private class DeviceInfoProbeWaiter {
		boolean received = false;
		ResponseListener2 handler;

		public DeviceInfoProbeWaiter( ResponseListener2 handler ) {
			this.handler = handler;
		}

		public void handleResponse( SnmpRequest response ) {
			handler.onResponse( response );
		}

		public void markFailed() {
			received = false;
		}

		public void markReceived() {
			received = true;
		}
	}

	private class RmcTrapCallback implements ResponseListener2 {
		SnmpDemand demand;
		private Device device;
		private boolean createOutlets;

		RmcTrapCallback( Device device, boolean createOutlets ) {
			this.device = device;
			this.createOutlets = createOutlets;
		}

		@Override
		public void onResponse( SnmpRequest response ) {
			PowerSystem member = getTeamMember( device.getAddress() );
			if ( member != null ) {
				member.getEncryption().setMode( response.getRequestType() );
			}
			IndexedSnmpField targetAddr = ( IndexedSnmpField ) demand.findVariable( TrapOid.TRAP_RECEIVER_ADDR );
			IndexedSnmpField targetCommunity = ( IndexedSnmpField ) demand.findVariable( TrapOid.TRAP_RECEIVER_COMMUNITY );
			IndexedSnmpField targetActive = ( IndexedSnmpField ) demand.findVariable( TrapOid.TRAP_RECEIVER_ACTIVE );
			if ( targetAddr != null && targetAddr.getValues() != null ) {
				Map map = targetAddr.getValues();
				// Outlet slots are created only when requested and the device has none. Otherwise
				// the existing loads are reconciled.
				if ( ! device.getLoads().isEmpty() ) {
					createOutlets = false;
				}
				HashSet<Load> newLoads = new HashSet<Load>();
				for ( Map.Entry entry : ( Set<Map.Entry> ) map.entrySet() ) {
					Integer outletId = ( Integer ) entry.getKey();
					if ( outletId != null && outletId.intValue() <= 8 ) {
						// A new slot is made for each reported outlet, and slots with an address
						// are queried as clients once the loop ends.
						if ( createOutlets ) {
							Load load = CenterContext.getInstance().getSettingsStore().newLoad( outletId.intValue() );
							Logger.println( "Outlet new #" + outletId + ":" + ( String ) entry.getValue() );
							device.addLoad( load );
							if ( entry.getValue() != null && ! ( ( String ) entry.getValue() ).equals( "0.0.0.0" ) ) {
								load.setAddress( ( String ) entry.getValue() );
								newLoads.add( load );
							}
							continue;
						}
						for ( Load load : device.getLoads() ) {
							if ( outletId.intValue() == load.getOutletId() ) {
								if ( entry.getValue() != null ) {
									// An address that differs from the load's starts an
									// asynchronous client query for that outlet. A load past the
									// outlet count is moved to outlet 1.
									if ( ! ( ( String ) entry.getValue() ).equals( "0.0.0.0" ) && ( load.getAddress() == null
											|| ! ( ( String ) entry.getValue() ).equals( load.getAddress() ) ) ) {
										com.alroza.ppbe.core.xml.facility.load.list.Load loadEntry = new com.alroza.ppbe.core.xml.facility.load.list.Load();
										loadEntry.setOid( String.valueOf( outletId ) );
										loadEntry.setIp( ( String ) entry.getValue() );
										loadEntry.setType( com.alroza.ppbe.core.xml.facility.load.list.LoadType.CLIENT );
										queryClientLoadEntry( device, loadEntry, false );
										break;
									}
									if ( load.getOutletId() > device.getProperties().getOutletNumber().intValue() ) {
										applyLoadEntry( device, load );
									}
									break;
								}
								if ( load.getOutletId() > device.getProperties().getOutletNumber().intValue() ) {
									applyLoadEntry( device, load );
								}
								break;
							}
						}
					}
				}
				if ( ! newLoads.isEmpty() ) {
					for ( Load load : newLoads ) {
						queryClientLoad( device, load );
					}
				}
				saveFacilityTree();
			}
		}
	}

	private class PduTrapCallback implements ResponseListener2 {
		SnmpDemand demand;
		private Device device;
		private boolean createOutlets;

		PduTrapCallback( Device device, boolean createOutlets ) {
			this.device = device;
			this.createOutlets = createOutlets;
		}

		@Override
		public void onResponse( SnmpRequest response ) {
			PowerSystem member = getTeamMember( device.getAddress() );
			if ( member != null ) {
				member.getEncryption().setMode( response.getRequestType() );
			}
			IndexedSnmpField targetAddr = ( IndexedSnmpField ) demand.findVariable( TrapOid.TRAP_RECEIVER_ADDR );
			IndexedSnmpField targetCommunity = ( IndexedSnmpField ) demand.findVariable( TrapOid.TRAP_RECEIVER_COMMUNITY );
			IndexedSnmpField targetActive = ( IndexedSnmpField ) demand.findVariable( TrapOid.TRAP_RECEIVER_ACTIVE );
			if ( targetAddr != null && targetAddr.getValues() != null ) {
				Map map = targetAddr.getValues();
				if ( ! device.getLoads().isEmpty() ) {
					createOutlets = false;
				}
				HashSet<Load> newLoads = new HashSet<Load>();
				// With no outlet count, nothing is created and the tree is not saved.
				if ( device.getProperties().getOutletNumber() == null ) {
					return;
				}
				int outletCount = device.getProperties().getOutletNumber();
				if ( createOutlets ) {
					for ( int i = 1; i <= outletCount; i++ ) {
						Load load = CenterContext.getInstance().getSettingsStore().newLoad( i );
						device.addLoad( load );
						// Only outlets 1 to 10 take an address from the table. For example, with
						// 12 outlets, slots 11 and 12 stay empty.
						if ( i <= 10 ) {
							String ip = ( String ) map.get( i );
							if ( ip != null && ! ip.equals( "0.0.0.0" ) ) {
								load.setAddress( ip );
								newLoads.add( load );
							}
						}
					}
				}
				else {
					for ( Load load : device.getLoads() ) {
						// Each existing load looks up its own outlet id in the table. A new
						// address starts a client query, and a load past the outlet count is moved
						// to outlet 1.
						String ip = ( String ) map.get( load.getOutletId() );
						if ( ip != null ) {
							if ( ! ip.equals( "0.0.0.0" ) && ( load.getAddress() == null || ! ip.equals( load.getAddress() ) ) ) {
								com.alroza.ppbe.core.xml.facility.load.list.Load loadEntry = new com.alroza.ppbe.core.xml.facility.load.list.Load();
								loadEntry.setOid( String.valueOf( load.getOutletId() ) );
								loadEntry.setIp( ip );
								loadEntry.setType( com.alroza.ppbe.core.xml.facility.load.list.LoadType.CLIENT );
								queryClientLoadEntry( device, loadEntry, false );
								continue;
							}
							if ( load.getOutletId() > device.getProperties().getOutletNumber().intValue() ) {
								applyLoadEntry( device, load );
							}
							continue;
						}
						if ( load.getOutletId() > device.getProperties().getOutletNumber().intValue() ) {
							applyLoadEntry( device, load );
						}
					}
				}
				if ( ! newLoads.isEmpty() ) {
					for ( Load load : newLoads ) {
						queryClientLoad( device, load );
					}
				}
				saveFacilityTree();
			}
		}
	}

	private class DeviceInfoCallback implements ResponseListener2 {
		SnmpDemand demand;
		private Device device;

		DeviceInfoCallback( Device device ) {
			this.device = device;
		}

		@Override
		public void onResponse( SnmpRequest response ) {
			PowerSystem member = getTeamMember( device.getAddress() );
			if ( member != null ) {
				member.getEncryption().setMode( response.getRequestType() );
			}
			OutletModel profile = new OutletModel( null, true, "" );
			SnmpVariable model = demand.findVariable( UpsOid.MODEL_NAME );
			if ( model != null && model.getValue() != null ) {
				device.getProperties().setModelName( ( String ) model.getValue() );
				profile.setModelName( ( String ) model.getValue() );
			}
			SnmpVariable firmware = demand.findVariable( UpsOid.FIRMWARE_VERSION );
			if ( firmware != null && firmware.getValue() != null ) {
				device.getProperties().setFirmware( ( String ) firmware.getValue() );
				profile.setFirmwareVersion( ( String ) firmware.getValue() );
			}
			profile.refreshLayout();
			if ( profile.getMatchedLayout() != null ) {
				com.alroza.ppbe.core.json.outlet.Layout layout = profile.getMatchedLayout();
				setOutletCount( device, layout.getOutlet().size() );
				device.getState().getOutlet().clear();
				// The bank count is the highest bank id in the layout. For example, outlets in
				// banks 1, 1 and 2 give 2.
				int bankCount = 0;
				for ( com.alroza.ppbe.core.json.outlet.Outlet outlet : layout.getOutlet() ) {
					Outlet deviceOutlet = new Outlet();
					deviceOutlet.setAwarer( facilityStore.getSecondaryAwarer(), device.getId() );
					deviceOutlet.setId( outlet.getId() );
					deviceOutlet.setBankId( outlet.getBank() );
					deviceOutlet.setNcl( outlet.isNcl() );
					deviceOutlet.setSurge( outlet.isSurgeOnly() );
					device.getState().getOutlet().add( deviceOutlet );
					if ( outlet.getBank() > bankCount ) {
						bankCount = outlet.getBank();
					}
				}
				// Existing loads get their outlet info again against the rebuilt outlet list.
				for ( Load load : device.getLoads() ) {
					device.updateOutletInfo( load );
				}
				device.setBankNumber( bankCount );
			}
			else if ( device.getState().getOutlet().isEmpty() ) {
				for ( int i = 1; i <= device.getProperties().getOutletNumber().intValue(); i++ ) {
					Outlet outlet = new Outlet();
					outlet.setAwarer( facilityStore.getSecondaryAwarer(), device.getId() );
					outlet.setId( i );
					device.getState().getOutlet().add( outlet );
				}
				device.setBankNumber( 1 );
			}
			SnmpVariable serialNumber = demand.findVariable( UpsOid.SERIAL_NUMBER );
			if ( serialNumber != null && serialNumber.getValue() != null ) {
				device.getProperties().setSerialNumber( ( String ) serialNumber.getValue() );
			}
			IndexedSnmpField hwAddr = ( IndexedSnmpField ) demand.findVariable( SystemOid.MAC_ADDRESS );
			if ( hwAddr != null && hwAddr.getValues() != null ) {
				// first value that looks like a MAC address
				for ( Object value : hwAddr.getValues().values() ) {
					String mac = ( String ) value;
					if ( mac != null && mac.length() == 17 ) {
						device.getProperties().setMac( mac );
						break;
					}
				}
			}
			SnmpVariable name = demand.findVariable( SystemOid.NAME );
			if ( name != null && name.getValue() != null ) {
				device.setName( ( String ) name.getValue() );
			}
			SnmpVariable location = demand.findVariable( SystemOid.LOCATION );
			if ( location != null && location.getValue() != null ) {
				device.setLocation( ( String ) location.getValue() );
			}
			SnmpVariable contact = demand.findVariable( SystemOid.CONTACT );
			if ( contact != null && contact.getValue() != null ) {
				device.setContact( ( String ) contact.getValue() );
			}
		}
	}

	public void setDeviceEventLog( StatusUpdater l ) {
		// Event log used by the registration listener. It dereferences this without a null check,
		// so it must be set before any registration report arrives.
		deviceEventLog = l;
	}
	
	private StatusUpdater deviceEventLog = null;

	public ConnectionSettings.SnmpVersion getSnmpVersion( String address ) {
		// Falls back to V1 when the IP has no team member, or the member has no mode yet.
		PowerSystem client = teamsByIp.get( address );
		ConnectionSettings.SnmpVersion version = ConnectionSettings.SnmpVersion.V1;
		if ( client != null ) {
			if ( client.getEncryption().getMode() != null ) version = client.getEncryption().getMode();
		}
		return version;
	}

	public EnterpriseType getVendor( String address ) {
		// Falls back to CPS when the IP has no team member, or the member has no vendor yet.
		PowerSystem client = teamsByIp.get( address );
		EnterpriseType vendor = EnterpriseType.CPS;
		if ( client != null ) {
			if ( client.getEncryption().getProtocol() != null ) vendor = client.getEncryption().getProtocol();
		}
		return vendor;
	}
}
