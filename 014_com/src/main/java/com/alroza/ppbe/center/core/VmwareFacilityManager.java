/*
 * Keeps an in-memory inventory of vCenters, standalone ESXi hosts and their virtual machines in
 * step with the live VMware servers, keeps normal and untouched counts, and binds each server to a
 * device outlet as its power source. addServer runs connectAndRegister, which connects, builds the
 * objects, adds them to facilities, saves the XML tree and reports the result as an event and a
 * browser script call. A timer calls connectAll, which reconnects each stored server on its own
 * thread and adds or removes hosts and VMs to match. Session keys are cached per address, and
 * per-address pending queues serialise alarm setup and removal on a vCenter.
 */
package com.alroza.ppbe.center.core;

import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.cache.NodeListener;
import com.alroza.ppbe.center.core.cache.StatsPusher;
import com.alroza.ppbe.center.core.cache.Task;
import com.alroza.ppbe.center.core.jsonservice.RequestProcessor;
import com.alroza.ppbe.center.core.xml.connector.add.Message;
import com.alroza.ppbe.center.core.xml.connector.add.Product;
import com.alroza.ppbe.center.core.xml.connector.add.Result;
import com.alroza.ppbe.center.core.xml.facility.structure.Device;
import com.alroza.ppbe.center.core.xml.facility.structure.DeviceType;
import com.alroza.ppbe.center.core.xml.facility.structure.Facilities;
import com.alroza.ppbe.center.core.xml.facility.structure.FacilityTree;
import com.alroza.ppbe.center.core.xml.facility.structure.Load;
import com.alroza.ppbe.center.core.xml.facility.structure.LoadType;
import com.alroza.ppbe.center.core.xml.facility.structure.Node;
import com.alroza.ppbe.center.core.xml.facility.structure.NodeType;
import com.alroza.ppbe.center.core.xml.facility.structure.Statistics;
import com.alroza.ppbe.center.core.xml.facility.structure.WarningLevel;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.ServerState;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VMServer;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmEsxiHost;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmState;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmVirtualMachine;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmvCenter;
import com.alroza.ppbe.center.core.xml.vm.server.add.VmServerType;
import com.alroza.ppbe.core.event.EventInfo;
import com.alroza.ppbe.core.event.EventInfo.TargetKind;
import com.alroza.ppbe.core.event.EventCallback;
import com.alroza.ppbe.core.event.FailReason;
import com.alroza.ppbe.core.event.EventType;
import com.alroza.ppbe.core.xml.agent.request.ConnectType;
import com.alroza.utility.JaxbUtils;
import com.alroza.utility.Logger;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;
import com.alroza.utility.net.LocalNetworkInfo;
import com.vmware.vim25.AlarmExpression;
import com.vmware.vim25.AlarmSetting;
import com.vmware.vim25.AlarmSpec;
import com.vmware.vim25.Description;
import com.vmware.vim25.DuplicateName;
import com.vmware.vim25.EventAlarmExpression;
import com.vmware.vim25.Extension;
import com.vmware.vim25.ExtensionClientInfo;
import com.vmware.vim25.ExtensionEventTypeInfo;
import com.vmware.vim25.ExtensionResourceInfo;
import com.vmware.vim25.ExtensionServerInfo;
import com.vmware.vim25.HostSystemConnectionState;
import com.vmware.vim25.InvalidName;
import com.vmware.vim25.InvalidProperty;
import com.vmware.vim25.KeyValue;
import com.vmware.vim25.ManagedEntityStatus;
import com.vmware.vim25.NotFound;
import com.vmware.vim25.OrAlarmExpression;
import com.vmware.vim25.RuntimeFault;
import com.vmware.vim25.VirtualMachinePowerState;
import com.vmware.vim25.mo.Alarm;
import com.vmware.vim25.mo.AlarmManager;
import com.vmware.vim25.mo.Datacenter;
import com.vmware.vim25.mo.ExtensionManager;
import com.vmware.vim25.mo.Folder;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.InventoryNavigator;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.ServiceInstance;
import com.vmware.vim25.mo.VirtualMachine;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.directwebremoting.Browser;
import org.directwebremoting.ScriptBuffer;
import org.directwebremoting.ScriptSessions;

/**
 * Manages VMware vCenters, ESXi hosts and their virtual machines, their power source
 * bindings, and the vCenter plug-in extension and alarms.
 */
public class VmwareFacilityManager {	
	
	/** Api type of an ESXi host. */
	public final String apiTypeHostAgent = "HostAgent";
	
	/** Api type of a vCenter. */
	public final String apiTypeVirtualCenter = "VirtualCenter";
	
	/** VMWare facilities. */
	private final Facilities facilities;
	
	/** Statistics holder. */
	private final Statistics statistics;
	
	/** Refresh timer. */
	private final Timer timer;
	
	/** Facility store. */
	private final FacilityStore facilityDatabase;
	
	/** Facility XML file directory. */
	private final String facilityFilePath = "etc/center/vmwareFacility.xml";
	
	/** Whether the refresh timer is started. */
	private boolean started = false;
	
	/** Sync lock. */
	private Object timerLock = new Object();
	
	/** Pending tasks lock. */
	private Object pendingLock = new Object();
	
	/** Sync queue lock. */
	private Object syncLock = new Object();
	
	/** Default refresh task. */
	private TimerTask refreshTask;
	
	/** Change log. */
	private NodeListener changeLog;
	
	/** Session keys. */
	private Map<String, String> sessionKeys;
	
	/** Pending queues. */
	private Map<String, LinkedList<Integer>> pendingQueues;
	
	/** Tree update listener. */
	private final Task syncListener;
	
	/** Facility statistic monitor and pusher. */
	private final StatsPusher facilityMonitor;
	
	/** Event sender. */
	final EventCallback eventSender;
	
	/** User abort vCenter/ESXiHost adding. */
	private boolean aborted = false;
	
	/** Plugin name. */
	public final String pluginName = "PowerMaster Plug-in";
	
	/** Action code for vCenter/ESXiHost adding. */
	public static final int QUEUE_ADD = 0;
	
	/** Initial delay millisecs. */
	private final int initialDelayMs = 5000;
	
	/** Refresh period millisecs. */
	private final int periodMs = 30000;
	
	/** Action code for sync all of vCenter/ESXiHost. */
	public static final int QUEUE_SYNC_ALL = 0;
	
	/** Action code for remove vCenter/ESXiHost. */
	public static final int QUEUE_REMOVE = 1;
	
	/**
	 * Simple constructor.
	 *
	 * @param database Facility store
	 * @param timer Refresh timer
	 * @param eventDispatcher Event sender
	 */
	VmwareFacilityManager(FacilityStore database, Timer timer, EventCallback eventDispatcher) {
		this.facilities = new Facilities();
		this.facilityMonitor = StatsPusher.getInstance();
		// Each change the statistics holder reports through this listener only asks the shared
		// pusher to schedule an update; the push itself is left to the pusher, so the statistics
		// object must be built after this listener exists.
		this.syncListener = new Task() {
			@Override
			public void execute() {
				// Schedule a statistics update push
				facilityMonitor.scheduleUpdate();
			}
		};
		this.statistics = new Statistics(syncListener);
		this.facilityDatabase = database;
		this.timer = timer;
		// connect runs on many worker threads started by connectAll and removeServer, so the
		// session key map is wrapped as synchronized; the pending queue map is a plain HashMap
		// whose accesses in enqueuePending and processPending hold pendingLock.
		this.sessionKeys = Collections.synchronizedMap(new HashMap<String, String>());
		this.pendingQueues = new HashMap<String, LinkedList<Integer>>();
		
		// started is still false here, so the refresh timer is scheduled during construction: the
		// first connectAll runs after initialDelayMs (5000 ms) and then every periodMs (30000 ms).
		if (!started) {
			startTimer();
		}
		
		this.eventSender = eventDispatcher;
	}
	
	/**
	 * Get the VMware facilities.
	 * 
	 * @return The VMware facilities.
	 */
	public Facilities getFacilities() {
		// Returns the live inventory object itself, the same one the sync threads and saveTree
		// read and change.
		return facilities;
	}
	
	/**
	 * Get Vmware statistics.
	 * 
	 * @return Vmware statistics.
	 */
	public Statistics getStatistics() {
		return statistics;
	}
	
	/**
	 * No-op.
	 */
	public void onIdle() {}
	
	/**
	 * Add vCenter/ESXiHost object.
	 * 
	 * @param product PRODUCT
	 * @param address IP
	 * @param userName User name
	 * @param password Password
	 * @param port Port Number
	 * @param vCenterPluginReg vCenter Plugin Register
	 * @param sessionId Session Id
	 */
	public void addServer(final Product product, final String address, final String userName, final String password,
			final int port, final boolean vCenterPluginReg, String sessionId) {		
		// Clears any abort left over from an earlier add; if setAborted(true) is called while the
		// connection below is running, connectAndRegister returns ABORT after building the objects
		// but before adding them to facilities.
		aborted = false;
		// All work runs on the caller's thread: connect, duplicate check, build, add and save. The
		// returned result chooses the event below and the result code sent to the browser.
		OperationResult vmResult = connectAndRegister(true, address, userName, port, password, product, vCenterPluginReg);
		// The event type starts as the ESXi host create event and switches to the vCenter create
		// event only when the product is VCENTER.
		EventType eventType = EventType.VMSERVER_ESXHOST_CREATE;
		
		if (product == Product.VCENTER)
			eventType = EventType.VMSERVER_VCENTER_CREATE;
		
		// EXIST is reported as a duplicate failure and FAILED as an unknown failure; ABORT is
		// reported through onSuccess like SUCCESS, but sendConnectorResult sends nothing to the
		// browser for it.
		switch(vmResult) {
			case EXIST :
				eventSender.onFail(new EventInfo(eventType, TargetKind.VMSERVER, address), FailReason.DUPLICATE);
				break;
				
			case ABORT :
				eventSender.onSuccess(new EventInfo(eventType, TargetKind.VMSERVER, address));
				break;
				
			case FAILED :
				eventSender.onFail(new EventInfo(eventType, TargetKind.VMSERVER, address), FailReason.UNKNOWN);
				break;
				
			case SUCCESS :
				eventSender.onSuccess(new EventInfo(eventType, TargetKind.VMSERVER, address));
				break;
		}
		
		sendConnectorResult(address, sessionId, vmResult);
		
		// Reschedules the refresh task when stopTimer has cleared started; while the timer is
		// running, startTimer is not entered.
		if (!started) {
			startTimer();
		}
	}
	
	/**
	 * Sync all vCenter/ESXiHost by a thread.
	 */
	public void connectAll() {
		// Each stored vCenter is refreshed on its own new thread, so a slow or unreachable server
		// does not hold up the others; the connection values are copied into final locals for the
		// anonymous thread.
		for (final VmvCenter vCenter : facilityDatabase.getVCenters()) {
			final String address = vCenter.getAddress();
			final int port = vCenter.getPort();
			final String userName = vCenter.getUserName();
			final String password = vCenter.getPassword();
			final boolean vCenterPluginReg = vCenter.isIsvCenterPlugin();
			
			new Thread() {
				public void run() {
					try {
						// connect first tries the cached session key for this address and logs in
						// again only when that session is gone; syncVCenter then reconciles hosts
						// and VMs against what the server reports.
						ServiceInstance si = connect(address, userName, port, password, Product.VCENTER);
						syncVCenter(si, address, port, userName, password, vCenterPluginReg);
						
					} catch (RemoteException re) {
						// A network or URL failure marks the vCenter untouched and flags every
						// host under it as not responding; any other exception is only logged and
						// leaves the states as they were.
						Logger.println(4, "Connect fail\n" + re.getMessage());
						handleCenterState(vCenter, ServerState.NORESPONSE);
						
					} catch (MalformedURLException me) {
						Logger.println(4, "Connect fail\n" + me.getMessage());
						handleCenterState(vCenter, ServerState.NORESPONSE);
						
					} catch (Exception ne) {
						Logger.println("VmvCenter something wrong");
						Logger.println(ne);
					}
				}
				
			}.start();
		}
		
		// Only standalone hosts, those with no vCenter link, are polled directly; hosts under a
		// vCenter are refreshed through their vCenter's sync above.
		for (final VmEsxiHost esxiHost : facilityDatabase.getEsxiHosts()) {
			if (esxiHost.getvCenterInfo() == null) {
				final String address = esxiHost.getAddress();
				final String userName = esxiHost.getUserName();
				final String password = esxiHost.getPassword();
				
				new Thread() {
					public void run() {
						try{
							// Port 0 is passed because connect appends a port only for vCenters; a
							// standalone host is reached at its address without an explicit port.
							ServiceInstance si = connect(address, userName, 0, password, Product.ESX_ESXI);
							Folder rootFolder = si.getRootFolder();
							// updateCounters moves one count from untouched to normal only when
							// the host was untouched before; clearing the flag right after keeps
							// the next pass from moving it again.
							updateCounters(esxiHost.isUntouched(), false);
							esxiHost.setUntouched(false);
							esxiHost.setServerState(ServerState.CONNECTED);
							syncHostVms(esxiHost, rootFolder);
							
						} catch (RemoteException re) {
							Logger.println(4, "Connect fail\n" + re.getMessage());
							handleHostState(esxiHost, ServerState.NORESPONSE);
							
						} catch (MalformedURLException me) {
							Logger.println(4, "Connect fail\n" + me.getMessage());
							handleHostState(esxiHost, ServerState.NORESPONSE);
							
						} catch (Exception ne) {
							Logger.println("esxiHost somthing wrong");
							Logger.println(ne);
						}
					}
					
				}.start();	
			}
		}
	}
	
	/**
	 * Change vCenter state.
	 * 
	 * @param vCenter vCenter
	 * @param serverState Server state
	 */
	private void handleCenterState(VmvCenter vCenter, ServerState serverState) {
		// Only NORESPONSE is acted on. The vCenter's own count moves from normal to untouched
		// unless it was already untouched; its hosts are only flagged, since hosts linked to a
		// vCenter are not counted on their own anywhere in this class.
		if (serverState == ServerState.NORESPONSE) {
			updateCounters(vCenter.isUntouched(), true);
			vCenter.setUntouched(true);
			
			for (VmEsxiHost esxiHost : vCenter.getEsxiHosts()) {
				esxiHost.setUntouched(true);
				esxiHost.setServerState(ServerState.NORESPONSE);
			}
		}
	}
	
	/**
	 * Change ESXiHost state.
	 * 
	 * @param esxiHost ESXiHost
	 * @param serverState Server state
	 */
	private void handleHostState(VmEsxiHost esxiHost, ServerState serverState) {
		// Only NORESPONSE is acted on: a standalone host that was normal moves one count to
		// untouched, one already untouched leaves the counts alone, and in both cases it is
		// flagged not responding.
		if (serverState == ServerState.NORESPONSE) {
			updateCounters(esxiHost.isUntouched(), true);
			esxiHost.setUntouched(true);
			esxiHost.setServerState(ServerState.NORESPONSE);
		}
	}
	
	/**
	 * Sync vCenter.
	 * 
	 * @param si ServiceInstance
	 * @param hostAddress Host address
	 * @param port Port Number
	 * @param userName User name
	 * @param password Password
	 * @param vCenterPluginReg vCenter plugin register
	 * @throws InvalidProperty
	 * @throws RuntimeFault
	 * @throws RemoteException
	 */
	private void syncVCenter(ServiceInstance si, String hostAddress, int port, String userName, String password,
			boolean vCenterPluginReg) throws InvalidProperty, RuntimeFault, RemoteException {
		// Every stored vCenter whose address matches, ignoring case, is synced with the same
		// service instance.
		for (VmvCenter vCenter : facilityDatabase.getVCenters()) {
			if (vCenter.getAddress().equalsIgnoreCase(hostAddress)) {
				// The root folder supplies the vCenter's object id and type and starts the
				// datacenter search. Before the counters change, the plug-in extension is
				// registered or unregistered per the stored flag, but only when the vCenter was
				// not untouched on the previous pass.
				Folder rootFolder = si.getRootFolder();
				
				//Register or unregister the vCenter plug-in extension
				if (!vCenter.isUntouched())
					if (vCenterPluginReg)
						registerExtension(si);
					else
						unregisterExtension(si);
				
				// A vCenter that was untouched moves one count back to normal; one that was
				// already normal leaves the counts alone.
				updateCounters(vCenter.isUntouched(), false);
				vCenter.setUntouched(false);
				vCenter.setServerState(ServerState.CONNECTED);
				vCenter.setObjectId(rootFolder.getMOR().getVal());
				vCenter.setObjectType(rootFolder.getMOR().getType());
				
				// Addresses of the hosts linked to this vCenter before the sync. Each host the
				// server still reports is struck off below, so what remains at the end are hosts
				// that have left the vCenter, and those are removed.
				List<String> hostAddresses = new ArrayList<String>();
				for (VmEsxiHost host : vCenter.getEsxiHosts()) {
					hostAddresses.add(host.getAddress());
				}
				
				// Hosts are found only through each datacenter's host folder, so every host below
				// is one placed in a datacenter of this vCenter.
				ManagedEntity[] mes = new InventoryNavigator(rootFolder).searchManagedEntities("Datacenter");
				for (ManagedEntity entity : mes) {
					Datacenter dc = (Datacenter) entity;
					
					ManagedEntity[] esxiHosts = new InventoryNavigator(dc.getHostFolder()).searchManagedEntities("HostSystem");
					for (ManagedEntity aEsxiHost : esxiHosts) {
						HostSystem hostSystem = (HostSystem) aEsxiHost;
						// The server's host name is matched against every stored host by address
						// or by name, ignoring case; hosts created from a vCenter use that name as
						// their address too.
						VmEsxiHost vmHost = findHostByName(hostSystem.getName());
						
						if (vmHost == null) {
							// A new host takes the server's host name as both address and name and
							// the vCenter's credentials; newEsxiHost also links it to the vCenter.
							// It enters facilities only when the store has no host at that
							// address.
							vmHost = newEsxiHost(hostSystem.getName(), userName, password, hostSystem.getName(), vCenter);
							
							if (facilityDatabase.findEsxiHostByAddress(vmHost.getAddress()) == null) {
								facilities.addEsxiHost(vmHost);
							}
							
							// A new host is bound at once to any available equipment load whose
							// address equals its own; hosts found earlier keep their binding.
							autoBindPowerSource(vmHost);
							
						} else {
							// An existing standalone host moving under this vCenter leaves the
							// standalone counts: one is taken off untouched or off normal
							// according to its current flag.
							if (vmHost.getvCenterInfo() == null) {
								if (vmHost.isUntouched()) {
									statistics.setUntouched(statistics.getUntouched() - 1);
									
								} else {
									statistics.setNormal(statistics.getNormal() - 1);
								}
								
							} else {
								// A host owned by another vCenter is taken over only if it was
								// DISCONNECT there and this vCenter reports anything else, or if
								// this vCenter reports it CONNECTED. Example: stored NORESPONSE
								// and reported DISCONNECT gives false for both, so the host is
								// skipped and stays with its old vCenter.
								if (vmHost.getVCenterId() != vCenter.getId()) {
									if ((vmHost.getServerState() == ServerState.DISCONNECT &&
											getServerStateOf(hostSystem) != ServerState.DISCONNECT)
											|| getServerStateOf(hostSystem) == ServerState.CONNECTED) {
										VmvCenter oldCenter = facilityDatabase.getVCenter(vmHost.getVCenterId());
										if (oldCenter != null) {
											oldCenter.removeEsxiHosts(vmHost);
										}
									} else {
										continue;
									}
								}
							}
						}
						
						// From here the host is bound to this vCenter whether new or existing:
						// name, vCenter id, link and managed-object id and type are refreshed on
						// every pass.
						vmHost.setName(hostSystem.getName());
						vmHost.setVCenterId(vCenter.getId());
						vmHost.setvCenterInfo(vCenter);
						vmHost.setObjectId(hostSystem.getMOR().getVal());
						vmHost.setObjectType(hostSystem.getMOR().getType());
						
						// The contains check keeps a host from being listed twice under the
						// vCenter when it was already linked on an earlier pass.
						if (!vCenter.getEsxiHosts().contains(vmHost)) {
							vCenter.addEsxiHosts(vmHost);
						}
						
						// Strikes this host off the leftover list by the server's host name, which
						// equals the stored address for hosts created from a vCenter.
						hostAddresses.remove(hostSystem.getName());
						
						// Sets the host's state and untouched flag from the server's connection
						// state; counters are not touched, since linked hosts are not counted.
						updateHostState(hostSystem, vmHost);
						
						// Names of the VMs the host held before this pass; each VM the server
						// still reports is struck off, and the remaining names are removed below.
						List<String> vmNames = new ArrayList<String>();
						
						for (VmVirtualMachine VMs : vmHost.getVmVirtualMachines()) {
							vmNames.add(VMs.getName());
						}
						
						for (VirtualMachine VMs : hostSystem.getVms()) {
							// findVirtualMachine matches by name ignoring case and also overwrites
							// the stored VM's address with the guest IP the server reports now.
							VmVirtualMachine vm = findVirtualMachine(VMs.getSummary().getGuest().getIpAddress(), vmHost, VMs.getName());
							
							if (vm == null) {
								// newVirtualMachine already places the VM in the host's list; here
								// it also enters facilities and the change log is told about it.
								vm = newVirtualMachine(VMs.getSummary().getGuest().getIpAddress(), vmHost, VMs.getName());
								/* Add into facilities */
								facilities.addVirtualMachine(vm);
								changeLog.onNodeChanged(vm.getId());
							}
							
							// Struck off whether the VM is new or existing, so vmNames ends up
							// holding only VMs the server no longer reports for this host.
							vmNames.remove(VMs.getName());
							
							updateVmState(VMs, vm);
						}
						
						// Each vanished VM is looked up by name in the host, taken out of
						// facilities, the store and the host, then reported to the change log as
						// moved with the host's id.
						if (!vmNames.isEmpty()) {
							for (String vmName : vmNames) {
								/* Find in vmHost */
								VmVirtualMachine vm = vmHost.getVmVirtualMachines(vmName);
								/* Remove from facilities */
								facilities.removeVirtualMachine(vm);
								/* Remove from the facility store */
								facilityDatabase.removeVirtualMachine(vm);
								/* Remove from vmHost */
								vmHost.removeVirtualMachines(vm);
								changeLog.onNodeMoved(vm.getId(), vmHost.getId());
							}
						}
					}
				}
				
				// Hosts still left were not found in any datacenter of this vCenter: each is
				// unlinked from the vCenter and removed as an ESXi host without an event, then
				// reported as moved with the vCenter's id.
				if (!hostAddresses.isEmpty()) {
					for (String esxiAddress : hostAddresses) {
						VmEsxiHost removedHost = facilityDatabase.findEsxiHostByAddress(esxiAddress);
						vCenter.removeEsxiHosts(removedHost);
						removeServer(esxiAddress, VmServerType.ESXI_HOST, false);
						changeLog.onNodeMoved(removedHost.getId(), vCenter.getId());
					}
				}
			}
		}
	}
	
	/**
	 * Sync ESXiHost and VMs.
	 * 
	 * @param esxiHost ESXiHost
	 * @param rootFolder root Folder
	 * @throws InvalidProperty
	 * @throws RuntimeFault
	 * @throws RemoteException
	 */
	private void syncHostVms(VmEsxiHost esxiHost, Folder rootFolder) throws InvalidProperty, RuntimeFault, RemoteException {		
		// Names of the VMs the standalone host held before this pass; those the server still
		// reports are struck off, and the rest are removed at the end.
		List<String> vmNames = new ArrayList<String>();
		for (VmVirtualMachine VMs : esxiHost.getVmVirtualMachines()) {
			vmNames.add(VMs.getName());
		}
		// Every HostSystem under the standalone connection's root folder is searched, and all VMs
		// found are filed under this one host object.
		ManagedEntity[] eSXiHostSystemList = new InventoryNavigator(rootFolder).searchManagedEntities("HostSystem");
		for(ManagedEntity ite : eSXiHostSystemList) {
			HostSystem hostSystem = (HostSystem) ite;
			VirtualMachine[] vMs = hostSystem.getVms();
			for (VirtualMachine aVm : vMs) {
				vmNames.remove(aVm.getName());
				// A VM found by name has its address refreshed to the guest IP; an unknown one is
				// created, added to facilities and reported to the change log.
				VmVirtualMachine vm = findVirtualMachine(aVm.getSummary().getGuest().getIpAddress(), esxiHost, aVm.getName());
				if (vm == null) {
					vm = newVirtualMachine(aVm.getSummary().getGuest().getIpAddress(), esxiHost, aVm.getName());
					/* Add into facilities */
					facilities.addVirtualMachine(vm);
					changeLog.onNodeChanged(vm.getId());
				}
				vmNames.remove(aVm.getName());
				updateVmState(aVm, vm);
			}			
		}
		// Any VM names left were not reported by the server; each is removed from facilities, the
		// store and the host, then logged as moved with the host's id.
		if(!vmNames.isEmpty()) {
			for (String vmName : vmNames) {
				/* Find in esxiHost */
				VmVirtualMachine vm = esxiHost.getVmVirtualMachines(vmName);
				/* Remove from facilities */
				facilities.removeVirtualMachine(vm);
				/* Remove from the facility store */
				facilityDatabase.removeVirtualMachine(vm);
				/* Remove from vmHost */
				esxiHost.removeVirtualMachines(vm);
				changeLog.onNodeMoved(vm.getId(), esxiHost.getId());
			}
		}
	}
	
	/**
	 * Find vCenter by address.
	 * 
	 * @param hostAddress Host Address
	 * @return vCenter
	 */
	private VmvCenter findVCenterByAddress(String hostAddress) {
		// Unlike the syncs, which compare ignoring case, this lookup needs an exact,
		// case-sensitive address match; a null address finds nothing.
		Collection<VmvCenter> results = facilityDatabase.getVCenters();
		for (VmvCenter vCenter : results) {
			if (hostAddress != null &&
					vCenter.getAddress() != null &&
					vCenter.getAddress().equals(hostAddress)) {
				return vCenter;
			}
		}
		
		return null;
	}
	
	/**
	 * Find ESXiHost by Name.
	 * 
	 * @param name Name
	 * @return ESXiHost
	 */
	private VmEsxiHost findHostByName(String name) {
		// Returns the first stored host whose address or name equals the given name ignoring case,
		// or null when none does.
		Collection<VmEsxiHost> results = facilityDatabase.getEsxiHosts();		
		for(VmEsxiHost vmEsxiHost : results) {
			if(vmEsxiHost.getAddress().equalsIgnoreCase(name) ||
					vmEsxiHost.getName().equalsIgnoreCase(name)) {			
				return vmEsxiHost;			
			}					
		}
		return null;
	}

	/**
	 * Find VM in ESXiHost by Name.
	 * 
	 * @param address Address
	 * @param vmHost VM
	 * @param vmName VM name
	 * @return VmVirtualMachine
	 */
	private VmVirtualMachine findVirtualMachine(String address, VmEsxiHost vmHost, String vmName) {		
		// Returns the first VM of the host whose name matches ignoring case; each hit also writes
		// the given address onto that VM, so every lookup refreshes the stored guest IP.
		List<VmVirtualMachine> results = vmHost.getVmVirtualMachines();		
		for(VmVirtualMachine vmVirtualMachine : results) {			
			if(vmVirtualMachine.getName().equalsIgnoreCase(vmName)) {
				vmVirtualMachine.setAddress(address);
				return vmVirtualMachine;			
			}					
		}
		return null;
	}
	
	/**
	 * Remove vCenter/ESXiHost object.
	 * 
	 * @param hostAddress Host Address
	 * @param type VMServerType
	 * @param notifyEvent Notify Event
	 */
	public void removeServer(String hostAddress, VmServerType type, boolean notifyEvent) {
		// Every stored vCenter whose address matches ignoring case is removed, with its own event
		// and cleanup.
		if (type == VmServerType.VIRTUAL_CENTER) {
			for (final VmvCenter vCenter : facilityDatabase.getVCenters()) {
				if (vCenter.getAddress().equalsIgnoreCase(hostAddress)) {
					// The event and its formatted name are built before anything is torn down,
					// while the vCenter still holds its id and name.
					EventInfo event = new EventInfo(EventType.VMSERVER_REMOVE, vCenter.getId(), TargetKind.VMSERVER);
					event.setValues(new ArrayList<String>(Collections.singletonList(vCenter.getFormatName(true))));
					
					// Dropping the cached key makes the connect in the cleanup thread below log in
					// afresh with the stored credentials.
					removeSessionKey(hostAddress);
					// The vCenter's own power source load is deleted first, then the load of each
					// host under it.
					vCenter.deletePowerSourceLoad();
					
					//recover the powerSource of every ESXiHost belongs to vCenter
					for (VmEsxiHost aHost : vCenter.getEsxiHosts()) {
						aHost.deletePowerSourceLoad();
					}
					
					// Takes the vCenter out of facilities and the store, removes one count from
					// the bucket it was in, saves the store and rewrites the XML tree.
					removeFromInventory(vCenter);
					
					if (notifyEvent) {
						eventSender.onSuccess(event);
					}
					
					// Server-side cleanup runs only when the vCenter was reachable on the last
					// pass; it uses copies of the credentials on its own thread, since the vCenter
					// object is already out of the inventory.
					if (!vCenter.isUntouched()) {
						final String address = vCenter.getAddress();
						final String userName = vCenter.getUserName();
						final int port = vCenter.getPort();
						final String password = vCenter.getPassword();
						final boolean vCenterPluginReg = vCenter.isIsvCenterPlugin();
						
						new Thread() {
							public void run() {
								try {
									ServiceInstance si = connect(address, userName, port, password, Product.VCENTER);
									if (vCenterPluginReg)
										//Deregister a vCenter extension point
										unregisterExtension(si);
									
									// Once the store no longer finds this address, processPending
									// takes its not-found path: it removes both alarms and the
									// alarm extension and drops the address's pending queue.
									scheduleSync(si, address, QUEUE_REMOVE);
									
								} catch (RemoteException e) {
									e.printStackTrace();
									
								} catch (MalformedURLException e) {
									e.printStackTrace();
								}
							}
							
						}.start();
					}
				}
			}
			
		} else if (type == VmServerType.ESXI_HOST) {
			// Every stored host whose address matches ignoring case is removed; only a standalone
			// host changes the counts in removeFromInventory.
			for (VmEsxiHost esxiHost : facilityDatabase.getEsxiHosts()) {
				if (esxiHost.getAddress().equalsIgnoreCase(hostAddress)) {
					EventInfo event = new EventInfo(EventType.VMSERVER_REMOVE, esxiHost.getId(), TargetKind.VMSERVER);
					event.setValues(new ArrayList<String>(Collections.singletonList(esxiHost.getFormatName(true))));
					
					removeSessionKey(hostAddress);
					esxiHost.deletePowerSourceLoad();
					
					removeFromInventory(esxiHost);
					
					if (notifyEvent) {
						eventSender.onSuccess(event);
					}
				}
			}
		}
	}
	
	/**
	 * Remove vCenter/ESXiHost from V facilities.
	 * 
	 * @param server VMServer
	 */
	private void removeFromInventory(VMServer server) {
		// Both branches remove from facilities and the store, adjust the counts and then persist;
		// the store's own save comes before the XML tree is rewritten.
		switch(server.getType()){
			case VIRTUAL_CENTER:
				facilities.removevCenter((VmvCenter) server);
				facilityDatabase.removeVCenter((VmvCenter) server);
				if(server.isUntouched()) {
					int untouched = statistics.getUntouched();
					statistics.setUntouched(untouched - 1);
				}else {
					int normal = statistics.getNormal();
					statistics.setNormal(normal - 1);
				}
				facilityDatabase.save();
				saveTree();
				break;
				
			case ESXI_HOST:
				facilities.removeEsxiHost((VmEsxiHost) server);
				facilityDatabase.removeEsxiHost((VmEsxiHost) server);
				// Only standalone hosts are counted, so a host linked to a vCenter leaves the
				// counts alone when removed.
				if(((VmEsxiHost) server).getvCenterInfo() == null) {
					if(server.isUntouched()) {
						int untouched = statistics.getUntouched();
						statistics.setUntouched(untouched - 1);
					}else {
						int normal = statistics.getNormal();
						statistics.setNormal(normal - 1);
					}
				}
				facilityDatabase.save();
				saveTree();
				break;
		}
	}
	
	/**
	 * Connect vCenter/ESXiHost.
	 * 
	 * @param hostAddress Host address
	 * @param userName User name
	 * @param port Port number
	 * @param password Password
	 * @param product PRODUCT
	 * @return ServiceInstance
	 * @throws RemoteException
	 * @throws MalformedURLException
	 */
	public ServiceInstance connect(String hostAddress, String userName,
			int port, String password, Product product)
					throws RemoteException, MalformedURLException {
		
		URL url = null;
		ServiceInstance si = null;
		// The URL is https, then the address, then a colon and the port only for vCenters, then
		// /sdk; ESXi hosts get no explicit port.
		String urlStr = "https://" + hostAddress;
		
		if (product == Product.VCENTER) {
			urlStr += ":" + port;
		}
		
		urlStr += "/sdk";
		String sessionKey = getSessionKey(hostAddress);
		
		try {
			url= new URL(urlStr);
			
		} catch (MalformedURLException e) {
			Logger.println(4, "Connect fail\n" + e.getMessage());
			throw e;
		}
		
		// A cached session is tried first and reused only if the server still reports a current
		// session for it; otherwise the key is dropped and a fresh login follows.
		if (sessionKey != null) {
			si = new ServiceInstance(url, sessionKey, true);
			
			if (si.getSessionManager().getCurrentSession() != null) {
				return si;
				
			} else {
				removeSessionKey(hostAddress);
			}
		}
		
		// A fresh login stores its session string under the address, so later connects to the same
		// address can reuse it until the server drops it.
		si = new ServiceInstance(url, userName, password, true);
		putSessionKey(hostAddress, si.getServerConnection().getSessionStr());
		
		return si;
	}
	
	/**
	 * Put session key.
	 * 
	 * @param hostAddress Host address
	 * @param sessionKey Session key
	 */
	public void putSessionKey(String hostAddress, String sessionKey) {		
		// Replaces any key stored for the address; the map is synchronized, so worker threads can
		// call this at once.
		sessionKeys.put(hostAddress, sessionKey);		
	}
	
	/**
	 * remove session key.
	 * 
	 * @param hostAddress Host address
	 */
	public void removeSessionKey(String hostAddress) {		
		sessionKeys.remove(hostAddress);		
	}
	
	/**
	 * Get session key.
	 * 
	 * @param hostAddress hostAddress
	 * @return String
	 */
	public String getSessionKey(String hostAddress) {		
		return sessionKeys.get(hostAddress);
	}
	
	/**
	 * Create pending queue.
	 * 
	 * @param hostAddress Host address
	 * @return Queue
	 */
	public LinkedList<Integer> createPendingQueue(String hostAddress) {
		// Replaces any queue already stored for the address, so actions still waiting in the old
		// queue are no longer reachable by address.
		LinkedList<Integer> queue = new LinkedList<Integer>();
		pendingQueues.put(hostAddress, queue);
		return queue;
	}
	
	/**
	 * Remove pending queue.
	 * 
	 * @param hostAddress Host address
	 */
	public void removePendingQueue(String hostAddress) {		
		pendingQueues.remove(hostAddress);		
	}
	
	/**
	 * Enqueue pending queue.
	 * 
	 * @param hostAddress Host address
	 * @param action Action
	 * @return Queue
	 */
	private LinkedList<Integer> enqueuePending(String hostAddress, int action) {
		// The lookup, creation and append happen under one pendingLock hold, so two threads
		// enqueuing for the same address share a single queue.
		synchronized(pendingLock){
			LinkedList<Integer> queue = pendingQueues.get(hostAddress);
			if (queue == null) {
				queue = createPendingQueue(hostAddress);
			}
			
			queue.addLast(action);
			return queue;
		}
	}
	
	/**
	 * Sync vCenter.
	 * 
	 * @param si ServiceInstance
	 * @param hostAddress Host address
	 * @param action Actin
	 */
	public void scheduleSync(ServiceInstance si, String hostAddress, int action) {
		// Enqueues under pendingLock, then drains under syncLock so only one thread processes
		// queues at a time; a thread whose action was already handled by an earlier drainer finds
		// the queue empty and returns.
		LinkedList<Integer> queue = enqueuePending(hostAddress, action);
		
		synchronized(syncLock){
			processPending(queue, si, hostAddress);
		}
	}
	
	/**
	 * Process pending queue.
	 * 
	 * @param queue Queue
	 * @param si ServiceInstance
	 * @param hostAddress Host address
	 */
	private void processPending(LinkedList<Integer> queue, ServiceInstance si, String hostAddress) {
		// The head is only peeked under pendingLock and removed after its action has run, so the
		// queue stays non-empty while an action is in progress.
		int action;
		synchronized(pendingLock) {
			if (queue.isEmpty())
				return;
			action = queue.getFirst();
		}
		// The vCenter is looked up in the store, not in facilities, by exact address.
		VmvCenter vCenter = facilityDatabase.findVCenterByAddress(hostAddress);
		
		if (vCenter != null) {
			// Action 0 ensures the alarm extension and both alarms exist on the vCenter's root
			// folder.
			if (action == QUEUE_ADD) {
				registerAlarms(si);
				
			} else if (action == QUEUE_REMOVE) {
				// On removal the alarms go only when the power source id values of the vCenter and
				// of every host under it are all 0. Example: vCenter 0 and hosts 0 and 7 leave
				// canUnregister false, so the alarms stay.
				boolean canUnregister = false;
				if (vCenter.getPowerSourceId().value() == 0) {
					canUnregister = true;
					for (VmEsxiHost esxiHosts : vCenter.getEsxiHosts()) {
						if (esxiHosts.getPowerSourceId().value() != 0)
							canUnregister = false;						
					}
				}
				if (canUnregister)
					removeAlarms(si);
			}
			
			// The handled entry is removed under the lock; if more remain, a recursive call
			// handles the next one with the same service instance.
			boolean more;
			synchronized(pendingLock) {
				queue.removeFirst();
				more = queue.size() != 0;
			}
			if (more)
				processPending(queue, si, hostAddress);
			
		} else {
			// With no vCenter at this address the alarms and extension are removed and the whole
			// queue is dropped, so any actions still in it are discarded.
			removeAlarms(si);
			synchronized(pendingLock) {
				removePendingQueue(hostAddress);
			}
		}
	}
	
	/**
	 * Connect to a vCenter/ESXiHost and add it with its ESXiHosts and VMs.
	 * 
	 * @param fromVcenter Sync ESXiHost from vCenter
	 * @param hostAddress Host address
	 * @param userName User name
	 * @param port Pot number
	 * @param password Password
	 * @param product PRODUCT
	 * @param vCenterPluginReg vCenter plugin register
	 * @return OperationResult
	 */
	private OperationResult connectAndRegister(boolean fromVcenter, String hostAddress,
			String userName, int port, String password, Product product, boolean vCenterPluginReg) {
		
		// Starts as FAILED, so a remote or URL exception caught below returns FAILED after
		// logging.
		OperationResult vmResult = OperationResult.FAILED;
		InventoryNavigator in = null;		
		/* vCenter */
		VmvCenter vmVCenter = null;
		/* ESXiHost */
		HashMap<HostEntry, VmEsxiHost> esxiHosts = new HashMap<HostEntry, VmEsxiHost>();
		// vCenter hosts from buildVCenter go into esxiHosts, keyed by HostEntry, which does not
		// override equals or hashCode, so each entry is distinct; standalone hosts from buildHosts
		// go into hostList.
		List<VmEsxiHost> hostList = new ArrayList<VmEsxiHost>();
		
		// The duplicate check uses the in-memory facilities and runs before any network call, so a
		// duplicate returns EXIST without connecting.
		if (isDuplicate(hostAddress, userName, password, product)) {
			return OperationResult.EXIST;
		}
		
		try {
			ServiceInstance si = connect(hostAddress, userName, port, password, product);
			Folder rootFolder = si.getRootFolder();	
			
			// The server's API type must agree with the product picked: a vCenter answers
			// VirtualCenter and an ESXi host HostAgent; any other pairing returns FAILED with
			// nothing added.
			if (si.getAboutInfo().getApiType().equals(apiTypeVirtualCenter) &&
					product == Product.VCENTER) {
				VmvCenter center = buildVCenter(si, hostAddress, port, userName, password, vCenterPluginReg, esxiHosts);
				
				// buildVCenter returns null when a stored vCenter already has this exact address,
				// which is reported as EXIST.
				if (center == null) {
					return OperationResult.EXIST;
					
				} else {					
					vmVCenter = center;
				}
				
			} else if (si.getAboutInfo().getApiType().equals(apiTypeHostAgent) &&
					product == Product.ESX_ESXI) {
				List<VmEsxiHost> hosts = buildHosts(rootFolder, hostAddress, userName, password);
				
				for (VmEsxiHost esxiHost : hosts) {
					hostList.add(esxiHost);
				}
				
			} else {
				return OperationResult.FAILED;
			}
			
			// The abort flag is checked after the objects are built and before any of them is
			// added to facilities or the store.
			if (aborted) {
				return OperationResult.ABORT;
				
			} else if (vmVCenter != null) {
				// A new vCenter is added only when the store has no vCenter with its freshly
				// issued id.
				if (facilityDatabase.getVCenter(vmVCenter.getId()) == null) {
					if (vmVCenter.isIsvCenterPlugin())
						registerExtension(si);
					else
						unregisterExtension(si);
					
					// Per new vCenter, in order: plug-in extension set per its flag, a pending
					// queue created, outlet binding tried, added to facilities, change log told,
					// and one normal count added, since newVCenter clears untouched.
					createPendingQueue(vmVCenter.getAddress());
					autoBindPowerSource(vmVCenter);
					facilities.addvCenter(vmVCenter);
					changeLog.onNodeChanged(vmVCenter.getId());
					adjustCounters(vmVCenter.isUntouched(), false, true);
					
					// Each host gathered by buildVCenter is named from its entry, added or taken
					// over, and finally given the state the server reports.
					for (Map.Entry<HostEntry, VmEsxiHost> entry : esxiHosts.entrySet()) {
						HostEntry hostEntry = entry.getKey();
						String hostName = hostEntry.getName();
						HostSystem hostSystem = hostEntry.getHostSystem();
						VmEsxiHost esxiHost = entry.getValue();						
						esxiHost.setName(hostName);
						
						// A host at an address the store does not have enters facilities and is
						// linked to the vCenter, and all its VMs enter facilities with a
						// change-log note each.
						if (facilityDatabase.findEsxiHostByAddress(esxiHost.getAddress()) == null) {
							facilities.addEsxiHost(esxiHost);
							vmVCenter.addEsxiHosts(esxiHost);
							
							for (VmVirtualMachine vm : esxiHost.getVmVirtualMachines()) {
								facilities.addVirtualMachine(vm);
								changeLog.onNodeChanged(vm.getId());
							}
							
						} else {
							// A host the store already has leaves the standalone counts if it was
							// standalone, or is unlinked from its previous vCenter if it belonged
							// to another one, before it is relinked here.
							if (esxiHost.getvCenterInfo() == null) {
								if (esxiHost.isUntouched()) {
									statistics.setUntouched(statistics.getUntouched() - 1);	
								} else{
									statistics.setNormal(statistics.getNormal() - 1);
								}
								
							} else {
								if (esxiHost.getVCenterId() != vmVCenter.getId()) {
									VmvCenter center = facilityDatabase.getVCenter(esxiHost.getVCenterId());
									if (center != null) {
										center.removeEsxiHosts(esxiHost);
									}
								}
							}
							
							esxiHost.setVCenterId(vmVCenter.getId());
							
							for (VmVirtualMachine vm : esxiHost.getVmVirtualMachines()) {
								if (facilityDatabase.getEsxiHost(vm.getId()) == null) {
									facilities.addVirtualMachine(vm);
									changeLog.onNodeChanged(vm.getId());
								}
							}
							
							esxiHost.setvCenterInfo(vmVCenter);
							vmVCenter.addEsxiHosts(esxiHost);
						}
						
						updateHostState(hostSystem, esxiHost);
					}
				}
			}
			
			// Each standalone host whose id the store lacks is added, counted as a new normal or
			// untouched item from the state just read, bound to a matching outlet if one exists,
			// and its VMs added.
			for (VmEsxiHost esxiHost : hostList) {
				if (facilityDatabase.getEsxiHost(esxiHost.getId()) == null) {
					facilities.addEsxiHost(esxiHost);
					changeLog.onNodeChanged(esxiHost.getId());
					adjustCounters(esxiHost.isUntouched(), false, true);
					autoBindPowerSource(esxiHost);
					
					for (VmVirtualMachine vm : esxiHost.getVmVirtualMachines()) {						
						facilities.addVirtualMachine(vm);
						changeLog.onNodeChanged(vm.getId());
					}
				}
			}
			
			// Success is set only after every step above ran; saveTree then rewrites the XML file
			// from facilities.
			vmResult = OperationResult.SUCCESS;
			saveTree();			
			
		} catch (RemoteException re) {
			Logger.println(4, "Connect fail\n" + re.getMessage());
			
		} catch (MalformedURLException me) {
			Logger.println(4, "Connect fail\n" + me.getMessage());
			
		} finally {
			in = null;
		}
		
		return vmResult;
	}
	
	/**
	 * Build vCenter from ServiceInstance.
	 * 
	 * @param si ServiceInstance
	 * @param hostAddress Host address
	 * @param port Port
	 * @param userName User name
	 * @param password Password
	 * @param vCenterPluginReg vCenter plugin register
	 * @param esxiHosts hostEntry and ESXiHost Map
	 * @return vCenter
	 * @throws InvalidProperty
	 * @throws RuntimeFault
	 * @throws RemoteException
	 */
	private VmvCenter buildVCenter(ServiceInstance si, String hostAddress, int port, String userName, String password,
			boolean vCenterPluginReg, HashMap<HostEntry, VmEsxiHost> esxiHosts)
					throws InvalidProperty, RuntimeFault, RemoteException {		
		Folder rootFolder = si.getRootFolder();
		
		// An exact-match address already stored yields null, which connectAndRegister reports as
		// EXIST.
		if (findVCenterByAddress(hostAddress) != null) {
			return null;
		}
		
		// The vCenter takes its display name from the server's about info, gets a new id and
		// starts as normal.
		VmvCenter vmVCenter = newVCenter(si.getAboutInfo().getName(), hostAddress, port, userName, password, vCenterPluginReg);
		
		ManagedEntity[] mes = new InventoryNavigator(rootFolder).searchManagedEntities("Datacenter");
		for (ManagedEntity entity : mes) {
			Datacenter dc = (Datacenter) entity;
			
			ManagedEntity[] esxiHosts2 = new InventoryNavigator(dc.getHostFolder()).searchManagedEntities("HostSystem");
			for (ManagedEntity aEsxiHost : esxiHosts2) {
				HostSystem hostSystem = (HostSystem) aEsxiHost;
				VmEsxiHost vmHost = findHostByName(hostSystem.getName());
				
				// A new host is created from the server's host name and linked to the vCenter. A
				// host already under a vCenter is skipped unless it was DISCONNECT and is no
				// longer, or the server reports it CONNECTED. Example: stored CONNECTED and
				// reported NORESPONSE skips it; any standalone host is kept.
				if (vmHost == null) {
					vmHost = newEsxiHost(hostSystem.getName(), userName, password, hostSystem.getName(), vmVCenter);
					
				} else if (vmHost.getvCenterInfo() != null &&
						(vmHost.getServerState() != ServerState.DISCONNECT ||
							getServerStateOf(hostSystem) == ServerState.DISCONNECT)
						&& getServerStateOf(hostSystem) != ServerState.CONNECTED){
					continue;
				}
				
				// The entry pairs the HostSystem with its name so connectAndRegister can set the
				// name and read the live state after the abort check.
				HostEntry hostEntry = new HostEntry();
				hostEntry.setHostSystem(hostSystem);
				hostEntry.setName(hostSystem.getName());
				esxiHosts.put(hostEntry, vmHost);
				
				// The managed-object id and type are written straight onto the host, whether it is
				// new or was found in the store.
				vmHost.setObjectId(hostSystem.getMOR().getVal());
				vmHost.setObjectType(hostSystem.getMOR().getType());
				
				// Each VM the server reports is matched by name or created under this host, then
				// given its power state.
				for (VirtualMachine VMs : hostSystem.getVms()) {
					VmVirtualMachine vm = findVirtualMachine(VMs.getSummary().getGuest().getIpAddress(), vmHost, VMs.getName());
					if (vm == null)
						vm = newVirtualMachine(VMs.getSummary().getGuest().getIpAddress(), vmHost, VMs.getName());
					updateVmState(VMs, vm);
				}
			}
		}
		
		vmVCenter.setObjectId(rootFolder.getMOR().getVal());
		vmVCenter.setObjectType(rootFolder.getMOR().getType());
		
		return vmVCenter;
	}
	
	/**
	 * Build ESXiHost from the root folder.
	 * 
	 * @param rootFolder Root Folder
	 * @param hostAddress HostAddress
	 * @param userName User name
	 * @param password Password
	 * @return ESXiHost list
	 * @throws InvalidProperty
	 * @throws RuntimeFault
	 * @throws RemoteException
	 */
	private List<VmEsxiHost> buildHosts(Folder rootFolder, String hostAddress, String userName, String password)
			throws InvalidProperty, RuntimeFault, RemoteException {
		
		// Every host under a standalone connection gets the connection's address and credentials
		// and the server's host name, with no vCenter link.
		List<VmEsxiHost> hosts = new ArrayList<VmEsxiHost>();
		ManagedEntity[] eSXiHostSystemList = new InventoryNavigator(rootFolder).searchManagedEntities("HostSystem");
		
		for(ManagedEntity aObject : eSXiHostSystemList) {
			HostSystem hostSystem = (HostSystem) aObject;
			VmEsxiHost esxiHost = newEsxiHost(hostAddress, userName, password, hostSystem.getName(), null);				
			// State and untouched flag come from the server's connection state; counting happens
			// later in connectAndRegister.
			updateHostState(hostSystem, esxiHost);
			VirtualMachine[] vMs = hostSystem.getVms();
			
			for (VirtualMachine aVm : vMs) {
				VmVirtualMachine vm =
						newVirtualMachine(aVm.getSummary().getGuest().getIpAddress(), esxiHost, aVm.getName());
				updateVmState(aVm, vm);					
			}
			
			hosts.add(esxiHost);
		}
		
		return hosts;
	}
	
	/**
	 * Get ESXi's state.
	 * 
	 * @param hostSystem HostSystem
	 * @return ServerState
	 */
	private ServerState getServerStateOf(HostSystem hostSystem) {
		// Maps the server's connection state: connected gives CONNECTED, notResponding gives
		// NORESPONSE, and any other value gives DISCONNECT.
		if (hostSystem.getRuntime().getConnectionState() == HostSystemConnectionState.connected) {
			return ServerState.CONNECTED;
			
		} else if (hostSystem.getRuntime().getConnectionState() == HostSystemConnectionState.notResponding) {
			return ServerState.NORESPONSE;
		}
		
		return ServerState.DISCONNECT;
	}
	
	/**
	 * Update ESXiHost state(untouched or normal).
	 * 
	 * @param hostSystem HostSystem
	 * @param esxiHost ESXiHost
	 */
	private void updateHostState(HostSystem hostSystem, VmEsxiHost esxiHost) {
		// Only a connected host counts as not untouched; not responding and any other state both
		// mark it untouched. Counters are not touched here.
		if (hostSystem.getRuntime().getConnectionState() == HostSystemConnectionState.connected) {
			esxiHost.setServerState(ServerState.CONNECTED);
			esxiHost.setUntouched(false);
			
		} else if (hostSystem.getRuntime().getConnectionState() == HostSystemConnectionState.notResponding) {
			esxiHost.setServerState(ServerState.NORESPONSE);
			esxiHost.setUntouched(true);
			
		} else{
			esxiHost.setServerState(ServerState.DISCONNECT);
			esxiHost.setUntouched(true);
		}
	}
	
	/**
	 * Update VM state(untouched or normal).
	 * 
	 * @param VMs VirtualMachine
	 * @param vm VM
	 */
	private void updateVmState(VirtualMachine VMs, VmVirtualMachine vm) {
		// Powered on clears untouched; powered off and suspended set it; any other power state
		// leaves the VM's state and flag as they were.
		if (VMs.getRuntime().powerState == VirtualMachinePowerState.poweredOn) {
			vm.setVmState(VmState.ON);
			vm.setUntouched(false);
			
		} else if (VMs.getRuntime().powerState == VirtualMachinePowerState.poweredOff) {
			vm.setVmState(VmState.OFF);
			vm.setUntouched(true);
			
		} else if (VMs.getRuntime().powerState == VirtualMachinePowerState.suspended) {
			vm.setVmState(VmState.SUSPEND);
			vm.setUntouched(true);
		}
	}
	
	/**
	 * Send connect result to GUI.
	 * 
	 * @param ip IP
	 * @param sessionId Session Id
	 * @param vmResult OperationResult
	 */
	private void sendConnectorResult(String ip, String sessionId, OperationResult vmResult) {
		// An aborted add sends nothing to the browser.
		if (vmResult == OperationResult.ABORT) {
			return;
		}
		
		Message msg = new Message();
		Result result = new Result();
		result.setSuccess(vmResult == OperationResult.SUCCESS);
		result.setIp(ip);
		// The result code is the ordinal of OperationResult, so it follows the enum's declaration
		// order, and reordering that enum changes the codes the browser receives.
		result.setResultCode(vmResult.ordinal());
		msg.setResult(result);
		msg.setState(com.alroza.ppbe.center.core.xml.connector.add.State.FINISH);
		
		final String json = RequestProcessor.marshalReply(msg);
		
		// Browser.withSession limits the script to the pages of the given session, which receive a
		// call to addConnectorFinished with the marshalled JSON reply.
		Browser.withSession(sessionId, new Runnable() {
			
			@Override
			public void run() {
				ScriptBuffer script = new ScriptBuffer();
				script.appendScript("addConnectorFinished(").appendData(json).appendScript(");");
				ScriptSessions.addScript(script);
			}
		});
	}
	
	/**
	 * Update statistic.
	 * 
	 * @param oldState Old state(untouched or normal)
	 * @param newState New state(untouched or normal)
	 */
	private void updateCounters(boolean oldState, boolean newState) {
		// Moves one item between the normal and untouched buckets when its flag changes; the
		// totals stay the same.
		adjustCounters(oldState, newState, false);
	}
	
	/**
	 * Adjust statistic.
	 * 
	 * @param oldState Old state(untouched or normal)
	 * @param newState New state(untouched or normal)
	 * @param newSensor New Sensor
	 */
	private void adjustCounters(boolean oldState, boolean newState, boolean newSensor) {
		// A new item adds one to the bucket of newState. Otherwise an unchanged flag does nothing,
		// and a change moves one count: old false and new true turn normal 5 and untouched 2 into
		// 4 and 3, and the reverse move turns them back.
		if (newSensor) {
			if (newState) {
				statistics.setUntouched(statistics.getUntouched() + 1);
				
			} else {
				statistics.setNormal(statistics.getNormal() + 1);
			}
			
		} else {
			if (oldState == newState) {
				return;
			}
			
			if (newState) {
				statistics.setNormal(statistics.getNormal() - 1);
				statistics.setUntouched(statistics.getUntouched() + 1);
				
			} else {
				statistics.setNormal(statistics.getNormal() + 1);
				statistics.setUntouched(statistics.getUntouched() - 1);
			}
		}
	}
	
	/**
	 * Detect duplicated.
	 * 
	 * @param hostAddress Host Address
	 * @param userName User name
	 * @param password Password
	 * @param product PRODUCT
	 * @return true: duplicate; false: not duplicate
	 */
	private boolean isDuplicate(String hostAddress, String userName, String password, Product product) {		
		// A vCenter is a duplicate only when address, user name and password all match a stored
		// one ignoring case.
		if (product == Product.VCENTER) {
			List<VmvCenter> vCenters = facilities.getvCenters();
			for (VmvCenter vCenter : vCenters) {
				if (hostAddress.equalsIgnoreCase(vCenter.getAddress()) &&
						userName.equalsIgnoreCase(vCenter.getUserName()) &&
						password.equalsIgnoreCase(vCenter.getPassword())) {					
					return true;
				}
			}
		}
		else if (product == Product.ESX_ESXI) {
			// An ESXi address is a duplicate if any host under a vCenter has it as its name, or a
			// host in facilities has the same address, user name and password ignoring case.
			List<VmvCenter> vCenters = facilities.getvCenters();
			for (VmvCenter vCenter : vCenters) {
				List<VmEsxiHost> esxiHosts = vCenter.getEsxiHosts();
				for (VmEsxiHost esxiHost : esxiHosts) {
					if (hostAddress.equalsIgnoreCase(esxiHost.getName())) {
						return true;						
					}
				}
			}			
			List<VmEsxiHost> esxiHosts = facilities.getEsxiHosts();
			for (VmEsxiHost esxiHost : esxiHosts) {
				if (hostAddress.equalsIgnoreCase(esxiHost.getAddress()) &&
						userName.equalsIgnoreCase(esxiHost.getUserName()) &&
						password.equalsIgnoreCase(esxiHost.getPassword())) {
					return true;			
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Build vCenter.
	 * 
	 * @param name Name
	 * @param ip IP
	 * @param port Port
	 * @param username User name
	 * @param password Password
	 * @param vCenterPluginReg vCenter plugin register
	 * @return vCenter
	 */
	private VmvCenter newVCenter(String name, String ip, int port, String username,
			String password, boolean vCenterPluginReg) {
		
		// Each call draws a new id from the store; untouched starts false, so connectAndRegister
		// counts the vCenter as normal.
		VmvCenter vCenter = new VmvCenter();
		vCenter.setAwarer(facilityDatabase.getAwarer());
		vCenter.setId(FacilityStore.nextId());
		vCenter.setName(name);
		vCenter.setAddress(ip);
		vCenter.setPort(port);
		vCenter.setUserName(username);
		vCenter.setPassword(password);
		vCenter.setUntouched(false);
		vCenter.setIsvCenterPlugin(vCenterPluginReg);
		return vCenter;
	}
	
	/**
	 * Build ESXiHost.
	 * 
	 * @param ip IP
	 * @param username User name
	 * @param password Password
	 * @param name Name
	 * @param vmVCenter vmVCenter
	 * @return ESXiHost
	 */
	private VmEsxiHost newEsxiHost(String ip, String username, String password, String name, VmvCenter vmVCenter) {
		// Each call draws a new id; when a vCenter is given, the host is linked to it both ways at
		// once.
		VmEsxiHost esxiHost = new VmEsxiHost();
		esxiHost.setAwarer(facilityDatabase.getAwarer());
		esxiHost.setId(FacilityStore.nextId());
		esxiHost.setName(name);
		esxiHost.setAddress(ip);
		esxiHost.setUserName(username);
		esxiHost.setPassword(password);
		
		// With a null vCenter the host stays standalone, which decides whether it is counted and
		// written at the top level of the XML tree.
		if (vmVCenter != null) {
			esxiHost.setVCenterId(vmVCenter.getId());
			esxiHost.setvCenterInfo(vmVCenter);
			vmVCenter.addEsxiHosts(esxiHost);
		}
		
		return esxiHost;
	}
	
	/**
	 * Build VM.
	 * 
	 * @param ip IP
	 * @param esxiHost ESXiHost
	 * @param vmName VM name
	 * @return VM
	 */
	private VmVirtualMachine newVirtualMachine(String ip, VmEsxiHost esxiHost, String vmName) {
		// Each call draws a new id; the VM starts untouched and is appended to the host's list
		// right away, before it enters facilities.
		VmVirtualMachine vm = new VmVirtualMachine();
		vm.setName(vmName);
		vm.setId(FacilityStore.nextId());
		vm.setVmEsxiHostInfo(esxiHost);
		vm.setVmEsxiHostId(esxiHost.getId());
		vm.setAddress(ip);
		vm.setUntouched(true);
		vm.setAwarer(facilityDatabase.getAwarer());
		esxiHost.addVirtualMachines(vm);
		
		return vm;
	}
	
	/**
	 * Start timer.
	 * 
	 * @return true: start timer false: no start timer
	 */
	private boolean startTimer() {
		// Everything runs under timerLock, so concurrent starts schedule at most one task; any
		// leftover task is cancelled before a new one replaces it.
		synchronized(timerLock) {
			if (started) {
				return false;
			}
			
			if (refreshTask != null) {
				refreshTask.cancel();
				refreshTask = null;
			}
			
			refreshTask = new TimerTask() {
				public void run() {
					// The task checks started on each run, so once stopTimer clears it any run
					// that still fires returns at once; exceptions from connectAll are logged, not
					// thrown to the timer.
					if (!started) {
						return;
					}
					
					try {
						connectAll();
						
					} catch (Exception e) {
						Logger.println(e);
					}
				}
			};
			
			timer.schedule(refreshTask, initialDelayMs, periodMs);
			started = true;
			return true;
		}
	}
	
	/**
	 * Stop timer.
	 * 
	 * @return true: stop timer false: no stop timer
	 */
	private boolean stopTimer() {
		// Cancels the task and clears started under the same lock as startTimer; returns false
		// when the timer was not running.
		synchronized(timerLock) {
			if (!started) {
				return false;
			}
			
			if (refreshTask != null) {
				refreshTask.cancel();
				refreshTask = null;
			}
			
			started = false;
			return true;
		}
	}
	
	/**
	 * Connect PPBE Load to VM.
	 * 
	 * @param vmServer VMServer
	 * @param deviceId Device Id
	 * @param outletId Outlet Id
	 * @param sync_action Whether or not to sync action
	 * @return true: connect false: no connect
	 */
	public boolean connectPowerSource(VMServer vmServer, int deviceId, int outletId, boolean sync_action) {
		//Find the device from structure
		Device agent = CenterContext.getInstance().getFacilityStructure().getDevice(deviceId);
		// The target must be an RMC or AGENT device; otherwise a NOT_EXIST failure is sent
		// carrying the server name, the outlet and the UPS connect type, and nothing is bound.
		if (agent == null || (agent.getType() != DeviceType.RMC && agent.getType() != DeviceType.AGENT)) {
			List<String> typeNames = new ArrayList<String>();
			typeNames.add(vmServer.getFormatName(true));
			typeNames.add(String.valueOf(outletId));
			typeNames.add(ConnectType.UPS.toString());
			
			eventSender.onFail(new EventInfo(EventType.VMSERVER_POWER_SOURCE_CONNECT, vmServer.getId(), TargetKind.VMSERVER, typeNames), FailReason.NOT_EXIST);
			return false;
		}
		
		List<Load> loads = new ArrayList<Load>();
		Load powerSourceLoad;
		
		//if the vmServer has been connected to PPBE
		//check if the vmServer was connect to another device.
		int tmpDeviceId = vmServer.getPowerSourceId().value();
		// The device the server is currently bound to is looked up by the stored power source id
		// value; the rebind path below needs both a set power source and that device.
		Device tmp_Agent = CenterContext.getInstance().getFacilityStructure().getDevice(tmpDeviceId);
		// Rebinding: the existing load is found on the old device by the server's address and type
		// and moved to the new device and outlet by the settings store; agents are then told to
		// drop, add or modify it.
		if (vmServer.hadSetPowerSource() && tmp_Agent != null) {		
			powerSourceLoad = tmp_Agent.getLoadByAddress(vmServer.getAddress(), LoadType.fromValue(vmServer.getType()));
			
			//update the origin load id to this VMServer.
			CenterContext.getInstance().getSettingsStore().updateLoadDevice(powerSourceLoad, deviceId, outletId);			
		
			// When the device changes, an old agent drops the load, and a new agent registers it
			// only when sync_action is set; an RMC gets neither call.
			if (tmpDeviceId != deviceId) {
				/* If vmServer was connected by another device, notify related agent to remove it */
				if (tmp_Agent != null && tmp_Agent.getType() == DeviceType.AGENT) {
					CenterContext.getInstance().getSettingsStore().removeLoadFromAgent(powerSourceLoad, tmp_Agent);
				}
				
				/* If vmServer connect to agent, notify agent to register it*/
				if (agent.getType() == DeviceType.AGENT && sync_action) {
					CenterContext.getInstance().getSettingsStore().addVmServerLoad(powerSourceLoad, agent, vmServer);
				}
			} else {
				/* Same device: update the load registered on the agent */
				if(tmp_Agent != null && tmp_Agent.getType() == DeviceType.AGENT && sync_action) {
					CenterContext.getInstance().getSettingsStore().modifyVmServerLoad(powerSourceLoad, tmp_Agent, vmServer);
				}
			}	
		} else {
			// Fresh binding: collects every load already on the requested outlet of the target
			// device.
			for (Load l : agent.getLoads()) {
				if (l.getOutletId() == outletId) {
					loads.add(l);
				}
			}
			
			if (loads.size() < 0) {
				powerSourceLoad = createLoad(vmServer, deviceId, outletId, agent);
				
			} else {
				// The first load on that outlet that is not available is reused and filled with
				// the server's address, name, type and untouched flag; if all are in use, or the
				// outlet has none, a new load is created.
				boolean newLoad = false;
				powerSourceLoad = null;
				for (Load load : loads) {
					if (!load.isAvailable()) {
						newLoad = true;
						LoadType type = LoadType.fromValue(vmServer.getType());
						
						load.setAddress(vmServer.getAddress());
						load.setName(vmServer.getName());
						load.setType(type);
						load.setAvailable(true);
						load.setDeviceId(deviceId);
						
						load.setUntouched(vmServer.isUntouched());
						load.setWarningLevel(vmServer.isUntouched() ?
								WarningLevel.UNTOUCHED : WarningLevel.NORMAL);
						
						powerSourceLoad = load;
						break;
					}
				}
				
				if (!newLoad) {
					powerSourceLoad = createLoad(vmServer, deviceId, outletId, agent);
				}
			}
			
			// An agent is told about the load only when sync_action is set; an RMC gets no call.
			if (agent.getType() == DeviceType.AGENT && sync_action) {
				CenterContext.getInstance().getSettingsStore().addVmServerLoad(powerSourceLoad, agent, vmServer);
			}
		}
		
		// The binding is recorded on the server and a success event is sent with the server name,
		// the outlet and the device's formatted name from the store.
		vmServer.setPowerSource(deviceId, outletId);
		Device device = facilityDatabase.getDevice(deviceId);
		List<String> typeNames = new ArrayList<String>();
		typeNames.add(vmServer.getFormatName(true));
		typeNames.add(String.valueOf(outletId));
		typeNames.add(device.getFormatName(true));		
		eventSender.onSuccess(new EventInfo(EventType.VMSERVER_POWER_SOURCE_CONNECT, vmServer.getId(), TargetKind.VMSERVER, typeNames));
		
		return true;
	}
	
	/**
	 * Disconnect PPBE Load from VM.
	 * 
	 * @param vmServer VMServer
	 * @param typeNames Event arguments
	 */
	public void disconnectPowerSource(VMServer vmServer, List<String> typeNames) {
		// The load is deleted before the binding is cleared, and custom action settings are
		// switched off, so the server falls back to default actions.
		vmServer.deletePowerSourceLoad();
		vmServer.removePowerSource();
		vmServer.setUseCustomActionSettings(false);	
		eventSender.onSuccess(new EventInfo(EventType.VMSERVER_POWER_SOURCE_DISCONNECT, vmServer.getId(), TargetKind.VMSERVER, typeNames));
	}
	
	/**
	 * Create load.
	 * 
	 * @param vmServer VMServer
	 * @param deviceId Device id
	 * @param outletId Outlet Id
	 * @param agent AGENT
	 * @return Load
	 */
	private Load createLoad(VMServer vmServer, int deviceId, int outletId, Device agent) {
		Load load;
		LoadType type =  LoadType.fromValue(vmServer.getType());
		// The settings store supplies a load for the outlet; contact, location and uid are set
		// empty, the device's outlet info is applied, and only then is the load added to the
		// device.
		load = CenterContext.getInstance().getSettingsStore().newLoad(outletId);
		load.setAddress(vmServer.getAddress());
		load.setContact("");
		load.setLocation("");
		load.setName(vmServer.getName());
		load.setType(type);
		load.setAvailable(true);
		load.setUid("");
		load.setDeviceId(deviceId);
		agent.updateOutletInfo(load);
		
		load.setUntouched(vmServer.isUntouched());
		// The warning level mirrors the server's untouched flag: UNTOUCHED when set, NORMAL
		// otherwise.
		load.setWarningLevel(vmServer.isUntouched() ?
				WarningLevel.UNTOUCHED : WarningLevel.NORMAL);
		
		agent.addLoad(load);
		return load;
	}
	
	/**
	 * Automatically bind a device load to the VM server if the address of the load equals the address of the vmServer.
	 * 
	 * @param vmServer VMServer
	 */
	public void autoBindPowerSource(VMServer vmServer) {
		// A server that already has a power source is left as it is.
		if (vmServer.hadSetPowerSource()) {
			return;
		}
		
		Device powerDevie = null;
		Load powerDeviceLoad = null;
		boolean bindDevice = false;
		boolean foundPowerDevice = false;
		
		// Takes the first available equipment load per device whose address equals the server's. A
		// match on an AGENT or RMC ends the scan; other matches are kept but can be replaced by a
		// later device. Example: a plain device matching, then an agent matching, binds to the
		// agent.
		for (Device device : CenterContext.getInstance().getFacilityStructure().getDevices()) {
			for (Load load : device.getLoads()) {
				if (load.isAvailable()
						&& load.getType() == LoadType.EQUIPMENT
						&& load.getAddress() != null
						&& load.getAddress().equals(vmServer.getAddress())) {
					
					if (device.getType() == DeviceType.AGENT || device.getType() == DeviceType.RMC)
						bindDevice = true;
	
					//Stop scanning this device; other devices are searched until an agent or RMC matches
					powerDevie = device;
					powerDeviceLoad = load;
					foundPowerDevice = true;
					break;
				}
			}
			
			if (bindDevice)
				break;
		}
		
		// Binding only renames the load and sets its type from the server; no event is sent.
		if (foundPowerDevice) {
			vmServer.setPowerSource(powerDevie.getId(), powerDeviceLoad.getOutletId());
			powerDeviceLoad.setName(vmServer.getName());
			powerDeviceLoad.setType(LoadType.fromValue(vmServer.getType()));
		}
	}
	
	/**
	 * Bind Load to VM.
	 * 
	 * @param newLoad Load
	 */
	public void bindLoadToServer(Load newLoad) {
		// Only an available equipment load with an address can bind; anything else, including
		// null, is ignored.
		if (newLoad == null || newLoad.getAddress() == null
				|| newLoad.getType() != LoadType.EQUIPMENT
				|| !newLoad.isAvailable()) {
			return;
		}
		
		VMServer server = facilities.getVmServerByIP(newLoad.getAddress());
		
		// The load binds only to a server found by that IP that has no power source yet.
		if (server != null && !server.hadSetPowerSource()) {
			server.setPowerSource(newLoad.getDeviceId(), newLoad.getOutletId());
			newLoad.setName(server.getName());
			newLoad.setType(LoadType.fromValue(server.getType()));
		}
	}
	
	/**
	 * Save vCeter and ESXiHost to XML.
	 */
	synchronized void saveTree() {
		// vCenters with their hosts and VMs are written first, then standalone hosts; the whole
		// tree is rebuilt from facilities and stored as XML on each call.
		FacilityTree tree = new FacilityTree();
		List<VmvCenter> vCenters = facilities.getvCenters();
		if (!vCenters.isEmpty()) {
			addCenterNodes(tree, vCenters);
		}
		
		List<VmEsxiHost> hosts = facilities.getEsxiHosts();
		if (!hosts.isEmpty()) {
			addStandaloneHostNodes(tree, hosts);
		}
		
		new JaxbUtils().store(facilityFilePath, FacilityTree.class, tree);
	}
	
	/**
	 * Load vCeter and ESXiHost from XML.
	 */
	void loadTree() {
		final JaxbUtils utils = new JaxbUtils();
		// When restore gives no tree, nothing is attached and the inventory is left unchanged.
		final FacilityTree tree = (FacilityTree) utils.restore(facilityFilePath, FacilityTree.class);
		if (tree != null) {
			facilityDatabase.attachTree(facilities, tree, statistics);
		}
	}
	
	/**
	 * Add vCenter to tree.
	 * 
	 * @param parent Parent
	 * @param vCenters vCenter
	 */
	private void addCenterNodes(FacilityTree parent, List<VmvCenter> vCenters) {
		for (VmvCenter vCenter : vCenters) {
			// vCenter nodes sit at the top level with no parent id; their children carry the
			// vCenter's id as parent id.
			Node vCenterNode = new Node();
			vCenterNode.setId(vCenter.getId());
			vCenterNode.setNodeType(NodeType.VCENTER);
			parent.getChildren().add(vCenterNode);
			
			if (!vCenter.getEsxiHosts().isEmpty()) {
				addHostNodes(vCenterNode, vCenter.getEsxiHosts());
			}
		}
	}
	
	/**
	 * Add ESXiHost to Tree.
	 * 
	 * @param parent Parent
	 * @param hosts ESXiHost
	 */
	private void addHostNodes(Node parent, List<VmEsxiHost> hosts) {
		for (VmEsxiHost vmEsxiHost : hosts) {
			Node vmEsxiHostNode = new Node();
			vmEsxiHostNode.setId(vmEsxiHost.getId());
			vmEsxiHostNode.setNodeType(NodeType.ESXIHOST);
			// The parent id is the vCenter node's id, which equals the vCenter's own id.
			vmEsxiHostNode.setParentId(parent.getId());
			parent.getChildren().add(vmEsxiHostNode);
			
			if (!vmEsxiHost.getVmVirtualMachines().isEmpty()) {
				addVmNodes(vmEsxiHostNode, vmEsxiHost.getVmVirtualMachines());
			}
		}
	}
	
	/**
	 * Add ESXiHost to tree.
	 * 
	 * @param parent Parent
	 * @param hosts ESXiHost
	 */
	private void addStandaloneHostNodes(FacilityTree parent, List<VmEsxiHost> hosts) {
		for (VmEsxiHost vmEsxiHost: hosts) {
			// Hosts linked to a vCenter are skipped here because addCenterNodes already wrote them
			// under their vCenter.
			if(vmEsxiHost.getvCenterInfo() != null) {
				continue;
			}
			Node hostNode = new Node();
			hostNode.setId(vmEsxiHost.getId());
			hostNode.setNodeType(NodeType.ESXIHOST);
			parent.getChildren().add(hostNode);
			
			if (!vmEsxiHost.getVmVirtualMachines().isEmpty()) {
				addVmNodes(hostNode, vmEsxiHost.getVmVirtualMachines());
			}
		}
	}
	
	/**
	 * Add VM to tree.
	 * 
	 * @param parent Parent
	 * @param vms VMs
	 */
	private void addVmNodes(Node parent, List<VmVirtualMachine> vms) {
		for (VmVirtualMachine vm : vms) {
			Node vmNode = new Node();
			vmNode.setId(vm.getId());
			vmNode.setNodeType(NodeType.VIRTUALMACHINE);
			// VM nodes carry the host node's id as parent id, whether the host is standalone or
			// under a vCenter.
			vmNode.setParentId(parent.getId());
			parent.getChildren().add(vmNode);
		}
	}
	
	/**
	 * Set the change log.
	 * @param changeLog Change log
	 */
	public void setChangeLog(NodeListener changeLog) {
		// The change log is called directly whenever a VM, host or vCenter is added or removed, so
		// it must be set before addServer runs or the first timer pass.
		this.changeLog = changeLog;
	}
	
	/**
	 * Plug-in register.
	 * 
	 * @param si ServiceInstance
	 */
	public void registerExtension(ServiceInstance si) {
		try {
			// The config supplies name, label, URL, version and company; an extension already
			// found under pluginName is updated, otherwise registered. Errors are printed and not
			// passed on.
			PluginConfig pluginCfg = new PluginConfig();
			ExtensionManager extMgr = si.getExtensionManager();
			Extension extension = buildExtension(pluginCfg);			

			if (extMgr.findExtension(pluginName) != null) {
				extMgr.updateExtension(extension);
				
			} else {
				extMgr.registerExtension(extension);
			}
			
		} catch (NotFound e) {
			e.printStackTrace();
			
		} catch (RuntimeFault e) {
			e.printStackTrace();
			
		} catch (RemoteException e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * Plug-in no-register.
	 * 
	 * @param si ServiceInstance
	 */
	public void unregisterExtension(ServiceInstance si) {
		ExtensionManager extMgr = si.getExtensionManager();
		
		try {
			// Unregisters only when an extension under pluginName exists; failures are printed and
			// not passed on.
			if (extMgr.findExtension(pluginName) != null) {
				extMgr.unregisterExtension(pluginName);
			}
			
		} catch (NotFound e) {
			e.printStackTrace();
			
		} catch (RuntimeFault e) {
			e.printStackTrace();
			
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Build Extension.
	 * 
	 * @param cfg PluginConfig
	 * @return Extension
	 */
	private Extension buildExtension(PluginConfig cfg) {
		// The description's label is the plug-in name and its summary is the label. Server and
		// client info share URL, company and description, and the extension key is the plug-in
		// name, so findExtension(pluginName) finds it only while the config name equals that
		// field.
		String extensionCompany = cfg.getCompany();
		String extensionLabel = cfg.getLabel();
		String extensionName = cfg.getPluginName();		
		String extensionUrl = cfg.getPluginUrl();
		String[] extensionAdminEmail = cfg.getAdminEmails();
		String extensionVersion = cfg.getPluginVersion();
		
		Description description = new Description();
		description.setLabel(extensionName);
		description.setSummary(extensionLabel);
		
		ExtensionServerInfo serverInfo = new ExtensionServerInfo();
		serverInfo.setDescription(description);
		serverInfo.setUrl(extensionUrl);
		serverInfo.setCompany(extensionCompany);
		serverInfo.setType("com.vmware.vim.viClientScripts");
		serverInfo.setAdminEmail(extensionAdminEmail);
		
		ExtensionClientInfo clientInfo = new ExtensionClientInfo();
		clientInfo.setCompany(extensionCompany);
		clientInfo.setUrl(extensionUrl);
		clientInfo.setType("com.vmware.vim.viClientScripts");
		clientInfo.setVersion(extensionVersion);
		clientInfo.setDescription(description);
		
		Extension ext = new Extension();
		ext.setServer(new ExtensionServerInfo[] { serverInfo });
		ext.setClient(new ExtensionClientInfo[] { clientInfo });
		ext.setCompany(extensionCompany);
		ext.setDescription(description);
		ext.setKey(extensionName);
		ext.setVersion(extensionVersion);
		// The heartbeat time is stamped with the current time each time the extension is built.
		ext.setLastHeartbeatTime(Calendar.getInstance());
		
		return ext;
	}
	
	/**
	 * Register alarm.
	 * 
	 * @param si ServiceInstance
	 */
	private void registerAlarms(ServiceInstance si) {
		ExtensionManager extMgr = si.getExtensionManager();
		try {
			// The alarm extension is registered only when missing; an existing one is left as it
			// is, never updated.
			if (extMgr.findExtension(ExtensionConstants.EXTENSION_KEY) == null) {
				Extension extension = buildPowerPanelExtension(si);
				extMgr.registerExtension(extension);
			}
			
		} catch (RuntimeFault e) {
			e.printStackTrace();
			
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}
		
		AlarmManager alarmMgr = si.getAlarmManager();
		
		OrAlarmExpression orComm = new OrAlarmExpression();
		orComm.setExpression(communicationAlarmExpressions());
		
		// Both alarms are looked up by exact name on the root folder, so rerunning does not create
		// copies; if the listing fails both flags stay true and creation is tried anyway.
		boolean createCommAlarm = true;
		boolean createCritAlarm = true;
		
		try {
			Alarm[] alarms = alarmMgr.getAlarm(si.getRootFolder());
			
			for (Alarm alarm: alarms) {
				if (alarm.getAlarmInfo().getName().equals(ExtensionConstants.ALARM_COMM_NAME)) {
					createCommAlarm = false;
				}
				
				if (alarm.getAlarmInfo().getName().equals(ExtensionConstants.ALARM_CRITICAL_NAME)) {
					createCritAlarm = false;
				}
			}
			
		} catch (RuntimeFault e) {
			e.printStackTrace();
			
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		// Reporting frequency 0 and tolerance range 0 are shared by both alarm specs.
		AlarmSetting setting = new AlarmSetting();
		setting.setReportingFrequency(0);
		setting.setToleranceRange(0);
		
		AlarmSpec spec;
		if (createCommAlarm) {
			spec = new AlarmSpec();
			// No action is attached, so the alarm only changes the object's status when one of its
			// events arrives.
			spec.setAction(null);
			spec.setExpression(orComm);
			spec.setName(ExtensionConstants.ALARM_COMM_NAME);
			spec.setDescription(ExtensionConstants.ALARM_COMM_DESC);
			spec.setEnabled(true);
			spec.setSetting(setting);
			
			try {
				alarmMgr.createAlarm(si.getRootFolder(), spec);
				
			} catch (InvalidName e) {
				e.printStackTrace();
				
			} catch (DuplicateName e) {
				e.printStackTrace();
				
			} catch (RuntimeFault e) {
				e.printStackTrace();
				
			} catch (RemoteException e) {
				e.printStackTrace();
				
			}
		}
		
		if (createCritAlarm) {
			// The critical alarm is an OR over the low-battery, utility-fail and power-restored
			// events, built only when needed.
			OrAlarmExpression orCrit = new OrAlarmExpression();
			orCrit.setExpression(criticalAlarmExpressions());
			
			spec = new AlarmSpec();
			spec.setAction(null);
			spec.setExpression(orCrit);
			spec.setName(ExtensionConstants.ALARM_CRITICAL_NAME);
			spec.setDescription(ExtensionConstants.ALARM_CRITICAL_DESC);
			spec.setEnabled(true);
			spec.setSetting(setting);
			
			try {
				alarmMgr.createAlarm(si.getRootFolder(), spec);
				
			}catch (InvalidName e) {
				e.printStackTrace();
				
			} catch (DuplicateName e) {
				e.printStackTrace();
				
			} catch (RuntimeFault e) {
				e.printStackTrace();
				
			}catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Remove alarm.
	 * 
	 * @param si ServiceInstance
	 */
	private void removeAlarms(ServiceInstance si) {
		AlarmManager alarmMgr = si.getAlarmManager();
		ExtensionManager extMgr = si.getExtensionManager();		
		try {
			// Both alarms are removed by exact name before the extension is unregistered; all
			// steps share one try, so a failure while removing an alarm skips the unregister.
			Alarm[] alarms = alarmMgr.getAlarm(si.getRootFolder());
			for (Alarm alarm: alarms) {
				if (alarm.getAlarmInfo().getName().equals(ExtensionConstants.ALARM_COMM_NAME) ||
						alarm.getAlarmInfo().getName().equals(ExtensionConstants.ALARM_CRITICAL_NAME)) {
					alarm.removeAlarm();
				}
			}
			
			if (extMgr.findExtension(ExtensionConstants.EXTENSION_KEY) != null) {
				extMgr.unregisterExtension(ExtensionConstants.EXTENSION_KEY);
			}
			
		} catch (NotFound e) {
			e.printStackTrace();
			
		} catch (RuntimeFault e) {
			e.printStackTrace();
			
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Build PowerPanelExtension.
	 * 
	 * @param si ServiceInstance
	 * @return Extension
	 */
	private Extension buildPowerPanelExtension(ServiceInstance si) {
		// The extension declares six event types, one per UPS event constant, and carries message
		// resources for each locale the server lists.
		Extension extension = new Extension();
		
		Description description = new Description();
		description.setLabel(ExtensionConstants.EXTENSION_KEY);
		description.setSummary("Extension with PPBE events.");
		
		ArrayList<ExtensionEventTypeInfo> resourceEvents = new ArrayList<ExtensionEventTypeInfo>();
		
		ExtensionEventTypeInfo eventTypeInfo1 = new ExtensionEventTypeInfo();
		eventTypeInfo1.setEventID(ExtensionConstants.EVENT_COMM_LOST_BATTERY);
		resourceEvents.add(eventTypeInfo1);
		
		ExtensionEventTypeInfo eventTypeInfo2 = new ExtensionEventTypeInfo();
		eventTypeInfo2.setEventID(ExtensionConstants.EVENT_COMM_LOST);
		resourceEvents.add(eventTypeInfo2);
		
		ExtensionEventTypeInfo eventTypeInfo3 = new ExtensionEventTypeInfo();
		eventTypeInfo3.setEventID(ExtensionConstants.EVENT_COMM_ESTABLISHED);
		resourceEvents.add(eventTypeInfo3);
		
		ExtensionEventTypeInfo eventTypeInfo4 = new ExtensionEventTypeInfo();
		eventTypeInfo4.setEventID(ExtensionConstants.EVENT_LOW_BATTERY);
		resourceEvents.add(eventTypeInfo4);
		
		ExtensionEventTypeInfo eventTypeInfo5 = new ExtensionEventTypeInfo();
		eventTypeInfo5.setEventID(ExtensionConstants.EVENT_UTILITY_FAIL);
		resourceEvents.add(eventTypeInfo5);
		
		ExtensionEventTypeInfo eventTypeInfo6 = new ExtensionEventTypeInfo();
		eventTypeInfo6.setEventID(ExtensionConstants.EVENT_POWER_RESTORED);
		resourceEvents.add(eventTypeInfo6);
		
		// Resource messages are built per locale from the server's session manager, so this needs
		// a live connection.
		ExtensionResourceInfo[] messages = buildResourceInfos(si);
		
		extension.setDescription(description);
		extension.setKey(ExtensionConstants.EXTENSION_KEY);
		extension.setVersion("1.2");
		extension.setLastHeartbeatTime(Calendar.getInstance());
		extension.setCompany("Example Vendor Ltd.");
		extension.setEventList(resourceEvents.toArray(new ExtensionEventTypeInfo[0]));
		extension.setResourceList(messages);
		
		return extension;
	}
	
	/**
	 * Build event messages.
	 * 
	 * @return event messages
	 */
	private ArrayList<KeyValue> buildEventMessages() {
		// Four keys per event, category, label, fullFormat and formatOnHost, give 24 entries for
		// the six events; each key is the event id plus a suffix, so event ids must match the ones
		// in the alarm expressions.
		ArrayList<KeyValue> messages = new ArrayList<KeyValue>();
		
		KeyValue msg1 = new KeyValue();
		msg1.setKey(ExtensionConstants.EVENT_COMM_LOST_BATTERY + ".category");
		msg1.setValue(ExtensionConstants.CATEGORY_ALERT);
		messages.add(msg1);
		
		KeyValue msg2 = new KeyValue();
		msg2.setKey(ExtensionConstants.EVENT_COMM_LOST_BATTERY + ".label");
		msg2.setValue(ExtensionConstants.MSG_COMM_LOST_BATTERY);
		messages.add(msg2);
		
		KeyValue msg3 = new KeyValue();
		msg3.setKey(ExtensionConstants.EVENT_COMM_LOST_BATTERY + ".fullFormat");
		msg3.setValue(ExtensionConstants.MSG_COMM_LOST_BATTERY);
		messages.add(msg3);
		
		KeyValue msg4 = new KeyValue();
		msg4.setKey(ExtensionConstants.EVENT_COMM_LOST_BATTERY + ".formatOnHost");
		msg4.setValue(ExtensionConstants.MSG_COMM_LOST_BATTERY);
		messages.add(msg4);
		
		KeyValue msg5 = new KeyValue();
		msg5.setKey(ExtensionConstants.EVENT_COMM_LOST + ".category");
		msg5.setValue(ExtensionConstants.CATEGORY_WARNING);
		messages.add(msg5);
		
		KeyValue msg6 = new KeyValue();
		msg6.setKey(ExtensionConstants.EVENT_COMM_LOST + ".label");
		msg6.setValue(ExtensionConstants.MSG_COMM_LOST);
		messages.add(msg6);
		
		KeyValue msg7 = new KeyValue();
		msg7.setKey(ExtensionConstants.EVENT_COMM_LOST + ".fullFormat");
		msg7.setValue(ExtensionConstants.MSG_COMM_LOST);
		messages.add(msg7);
		
		KeyValue msg8 = new KeyValue();
		msg8.setKey(ExtensionConstants.EVENT_COMM_LOST + ".formatOnHost");
		msg8.setValue(ExtensionConstants.MSG_COMM_LOST);
		messages.add(msg8);
		
		KeyValue msg9 = new KeyValue();
		msg9.setKey(ExtensionConstants.EVENT_COMM_ESTABLISHED + ".category");
		msg9.setValue(ExtensionConstants.CATEGORY_INFO);
		messages.add(msg9);
		
		KeyValue msg10 = new KeyValue();
		msg10.setKey(ExtensionConstants.EVENT_COMM_ESTABLISHED + ".label");
		msg10.setValue(ExtensionConstants.EVENT_COMM_ESTABLISHED);
		messages.add(msg10);
		
		KeyValue msg11 = new KeyValue();
		msg11.setKey(ExtensionConstants.EVENT_COMM_ESTABLISHED + ".fullFormat");
		msg11.setValue(ExtensionConstants.MSG_COMM_ESTABLISHED);
		messages.add(msg11);
		
		KeyValue msg12 = new KeyValue();
		msg12.setKey(ExtensionConstants.EVENT_COMM_ESTABLISHED + ".formatOnHost");
		msg12.setValue(ExtensionConstants.MSG_COMM_ESTABLISHED);
		messages.add(msg12);
		
		KeyValue msg13 = new KeyValue();
		msg13.setKey(ExtensionConstants.EVENT_LOW_BATTERY + ".category");
		msg13.setValue(ExtensionConstants.CATEGORY_ALERT);
		messages.add(msg13);
		
		KeyValue msg14 = new KeyValue();
		msg14.setKey(ExtensionConstants.EVENT_LOW_BATTERY + ".label");
		msg14.setValue(ExtensionConstants.EVENT_LOW_BATTERY);
		messages.add(msg14);
		
		KeyValue msg15 = new KeyValue();
		msg15.setKey(ExtensionConstants.EVENT_LOW_BATTERY + ".fullFormat");
		msg15.setValue(ExtensionConstants.MSG_LOW_BATTERY);
		messages.add(msg15);
		
		KeyValue msg16 = new KeyValue();
		msg16.setKey(ExtensionConstants.EVENT_LOW_BATTERY + ".formatOnHost");
		msg16.setValue(ExtensionConstants.MSG_LOW_BATTERY);
		messages.add(msg16);
		
		KeyValue msg17 = new KeyValue();
		msg17.setKey(ExtensionConstants.EVENT_UTILITY_FAIL + ".category");
		msg17.setValue(ExtensionConstants.CATEGORY_WARNING);
		messages.add(msg17);
		
		KeyValue msg18 = new KeyValue();
		msg18.setKey(ExtensionConstants.EVENT_UTILITY_FAIL + ".label");
		msg18.setValue(ExtensionConstants.EVENT_UTILITY_FAIL);
		messages.add(msg18);
		
		KeyValue msg19 = new KeyValue();
		msg19.setKey(ExtensionConstants.EVENT_UTILITY_FAIL + ".fullFormat");
		msg19.setValue(ExtensionConstants.MSG_UTILITY_FAIL);
		messages.add(msg19);
		
		KeyValue msg20 = new KeyValue();
		msg20.setKey(ExtensionConstants.EVENT_UTILITY_FAIL + ".formatOnHost");
		msg20.setValue(ExtensionConstants.MSG_UTILITY_FAIL);
		messages.add(msg20);
		
		KeyValue msg21 = new KeyValue();
		msg21.setKey(ExtensionConstants.EVENT_POWER_RESTORED + ".category");
		msg21.setValue(ExtensionConstants.CATEGORY_INFO);
		messages.add(msg21);
		
		KeyValue msg22 = new KeyValue();
		msg22.setKey(ExtensionConstants.EVENT_POWER_RESTORED + ".label");
		msg22.setValue(ExtensionConstants.EVENT_POWER_RESTORED);
		messages.add(msg22);
		
		KeyValue msg23 = new KeyValue();
		msg23.setKey(ExtensionConstants.EVENT_POWER_RESTORED + ".fullFormat");
		msg23.setValue(ExtensionConstants.MSG_POWER_RESTORED);
		messages.add(msg23);
		
		KeyValue msg24 = new KeyValue();
		msg24.setKey(ExtensionConstants.EVENT_POWER_RESTORED + ".formatOnHost");
		msg24.setValue(ExtensionConstants.MSG_POWER_RESTORED);
		messages.add(msg24);
		
		return messages;
	}
	
	/**
	 * Build resource infos.
	 * 
	 * @param si ServiceInstance
	 * @return resource infos
	 */
	private ExtensionResourceInfo[] buildResourceInfos(ServiceInstance si) {
		// One resource entry per locale the server lists, each with the same message set under the
		// event module; an empty locale list yields an empty array.
		int numOfLocales = si.getSessionManager().getMessageLocaleList().length;
		
		ArrayList<ExtensionResourceInfo> resources = new ArrayList<ExtensionResourceInfo>();
		
		for (int i = 0; i < numOfLocales; i++) {
			ExtensionResourceInfo info = new ExtensionResourceInfo();
			ArrayList<KeyValue> messages = buildEventMessages();
			
			info.setLocale(si.getSessionManager().getMessageLocaleList()[i]);
			info.setModule("event");
			info.setData(messages.toArray(new KeyValue[0]));

			resources.add(info);
		}
		
		return resources.toArray(new ExtensionResourceInfo[0]);
	}
	
	/**
	 * Build communication alarm expressions.
	 * 
	 * @return AlarmExpression list
	 */
	private static AlarmExpression[] communicationAlarmExpressions() {
		// Three EventEx expressions on HostSystem: communication lost on battery turns red,
		// communication lost turns yellow, and communication established turns green.
		ArrayList<AlarmExpression> exprs = new ArrayList<AlarmExpression>();
		EventAlarmExpression event1 = new EventAlarmExpression();
		event1.setEventType("EventEx");
		event1.setEventTypeId(ExtensionConstants.EVENT_COMM_LOST_BATTERY);
		event1.setObjectType("HostSystem");
		event1.setStatus(ManagedEntityStatus.red);
		exprs.add(event1);
		
		EventAlarmExpression event2 = new EventAlarmExpression();
		event2.setEventType("EventEx");
		event2.setEventTypeId(ExtensionConstants.EVENT_COMM_LOST);
		event2.setObjectType("HostSystem");
		event2.setStatus(ManagedEntityStatus.yellow);
		exprs.add(event2);
		
		EventAlarmExpression event3 = new EventAlarmExpression();
		event3.setEventType("EventEx");
		event3.setEventTypeId(ExtensionConstants.EVENT_COMM_ESTABLISHED);
		event3.setObjectType("HostSystem");
		event3.setStatus(ManagedEntityStatus.green);
		exprs.add(event3);
		return exprs.toArray(new AlarmExpression[0]);
	}
	
	/**
	 * Build critical alarm expressions.
	 * 
	 * @return AlarmExpression list
	 */
	private static AlarmExpression[] criticalAlarmExpressions() {
		// Three EventEx expressions on HostSystem: low battery turns red, utility failure turns
		// yellow, and power restored turns green.
		ArrayList<AlarmExpression> exprs = new ArrayList<AlarmExpression>();
		
		EventAlarmExpression event1 = new EventAlarmExpression();
		event1.setEventType("EventEx");
		event1.setEventTypeId(ExtensionConstants.EVENT_LOW_BATTERY);
		event1.setObjectType("HostSystem");
		event1.setStatus(ManagedEntityStatus.red);
		exprs.add(event1);
		
		EventAlarmExpression event2 = new EventAlarmExpression();
		event2.setEventType("EventEx");
		event2.setEventTypeId(ExtensionConstants.EVENT_UTILITY_FAIL);
		event2.setObjectType("HostSystem");
		event2.setStatus(ManagedEntityStatus.yellow);
		exprs.add(event2);
		
		EventAlarmExpression event3 = new EventAlarmExpression();
		event3.setEventType("EventEx");
		event3.setEventTypeId(ExtensionConstants.EVENT_POWER_RESTORED);
		event3.setObjectType("HostSystem");
		event3.setStatus(ManagedEntityStatus.green);
		exprs.add(event3);
		return exprs.toArray(new AlarmExpression[0]);
	}
	
	/**
	 * Set abort.
	 * 
	 * @param aborted aborted
	 */
	public void setAborted(boolean aborted) {
		// Read by connectAndRegister after the build, so setting it while an add is running makes
		// that add return ABORT.
		this.aborted = aborted;
	}
	
	/**
	 * Is aborted.
	 * 
	 * @return true: aborted, false: no abort.
	 */
	public boolean isAborted() {
		return aborted;
	}
	
	/**
	 * Constants for alarm.
	 *
	 */
	public class ExtensionConstants {
		/**
		 * Alarm names are matched exactly when deciding to create or remove alarms, so renaming
		 * them leaves alarms already on a server unmatched; event ids serve as alarm event type
		 * ids and as message key prefixes and must stay in step.
		 */
		public static final String EXTENSION_KEY = "PowerPanelExtension";
		public static final String ALARM_COMM_NAME = "PPBE UPS Communication Event";
		public static final String ALARM_CRITICAL_NAME = "PPBE UPS Critical Event";
		public static final String ALARM_COMM_DESC = "Alarm is triggered when PowerMaster lost communication with UPS.";
		public static final String ALARM_CRITICAL_DESC = "Alarm is triggered when a critical UPS event occurs.";
		public static final String EVENT_COMM_LOST_BATTERY = "Communication lost with UPS in battery mode";
		public static final String EVENT_COMM_LOST = "Communication lost with UPS";
		public static final String EVENT_COMM_ESTABLISHED = "Communication established";
		public static final String EVENT_LOW_BATTERY = "UPS Low Battery/Remaining Runtime exhausted";
		public static final String EVENT_UTILITY_FAIL = "UPS Utility power fail";
		public static final String EVENT_POWER_RESTORED = "UPS Power restored";
		public static final String MSG_COMM_LOST_BATTERY = "Communication lost with UPS in battery mode";
		public static final String MSG_COMM_LOST = "Communication lost with UPS";
		public static final String MSG_COMM_ESTABLISHED = "Communication established with UPS";
		public static final String MSG_LOW_BATTERY = "The battery has been exhausted, the UPS has stopped output";
		public static final String MSG_OUTPUT_STOP = "Output power will stop due to power event";
		public static final String MSG_UTILITY_FAIL = "Utility power failure, battery power will be supplied";
		public static final String MSG_POWER_RESTORED = "Utility power has been restored";
		public static final String CATEGORY_INFO = "info";
		public static final String CATEGORY_WARNING = "warning";
		public static final String CATEGORY_ALERT = "alert";
	}
	
	/**
	 * Pairs a HostSystem with its name.
	 */
	class HostEntry {
		/**
		 * No equals or hashCode is defined, so two entries for the same host are distinct map
		 * keys.
		 */
		private String name;
		private HostSystem hostSystem;
		
		public HostEntry() {}
		
		public void setName(String name) {
			this.name = name;
		}
		
		public void setHostSystem(HostSystem hostSystem) {
			this.hostSystem = hostSystem;
		}
		
		public String getName() {
			return name;
		}
		
		public HostSystem getHostSystem() {
			return hostSystem;
		}
	}
	
	/**
	 * Represents plug-in extension configuration.
	 */
	public class PluginConfig {
		/**
		 * registerExtension looks the extension up by the outer pluginName while the key comes
		 * from this value, so the two must stay equal; the URL is built from the local host
		 * address when the config is created.
		 */
		private String pluginName = "PowerMaster Plug-in";		
		private String pluginUrl = "http://" +
			LocalNetworkInfo.getInstance().getLocalhostIpContent() +
				":3052/" + "center" + "/tab-config.xml";
		
		private String pluginVersion = "1.2";
		private String[] adminEmails = new String[]{
				"support@vendor.example"
		};
		
		private String label = "PowerMaster Center vCenter Plug-in";
		private String company = "Example Vendor Ltd.";
		
		/**
		 * Constructor.
		 */
		public PluginConfig() {}
		
		public void setPluginName(String pluginName) {
			this.pluginName = pluginName;
		}
		
		public void setPluginUrl(String pluginUrl) {
			this.pluginUrl = pluginUrl;
		}
		
		public void setPluginVersion(String pluginVersion) {
			this.pluginVersion = pluginVersion;
		}
		
		public void setAdminEmails(String[] adminEmails) {
			this.adminEmails = adminEmails;
		}
		
		public void setLabel(String label) {
			this.label = label;
		}
		
		public void setCompany(String company) {
			this.company = company;
		}
		
		public String getPluginName() {
			return pluginName;
		}
		
		public String getPluginUrl() {
			return pluginUrl;
		}
		
		public String getPluginVersion() {
			return pluginVersion;
		}
		
		public String[] getAdminEmails() {
			return adminEmails;
		}
		
		public String getLabel() {
			return label;
		}
		
		public String getCompany() {
			return company;
		}
	}
}
