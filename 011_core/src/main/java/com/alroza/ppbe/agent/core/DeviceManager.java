/*
 * Keeps the agent's list of PDU devices and drives how they are added, refreshed and removed.
 * Network devices come in through team discovery: addDeviceAsync files a pending request keyed by
 * IP and starts a team, and DiscoveryCallback.onTeamReady turns the answer into a device, inserts
 * it and wakes any thread blocked in addDeviceAndWait. After that, gatherLoadList fetches the
 * device's load list over HTTP and dispatches one client info request per load, counting the
 * answers down until the waiting handler is released and polling restarts. The polling task
 * removes unstable devices whose clients are all lost. Device listeners and an optional change
 * awarer are told of every insert, update and removal.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.core.CoreContext;
import com.alroza.ppbe.core.comm.request.FacilityRequest;
import com.alroza.ppbe.core.comm.snmp.SnmpAuth;
import com.alroza.ppbe.core.comm.snmp.Vendor;
import com.alroza.ppbe.core.team.Team;
import com.alroza.ppbe.core.team.TeamListener;
import com.alroza.ppbe.core.team.TeamRequest;
import com.alroza.ppbe.core.team.TeamResult;
import com.alroza.ppbe.core.xml.facility.client.info.Client;
import com.alroza.ppbe.core.xml.facility.load.list.Load;
import com.alroza.ppbe.core.xml.facility.load.list.LoadList;
import com.alroza.ppbe.jaxb.outlets.Outlets;
import com.alroza.utility.JaxbUtils;
import com.alroza.utility.Logger;
import com.alroza.utility.TimerTask;
import com.alroza.utility.awarer.IntValue;
import com.alroza.utility.awarer.OmitOnChangeMethodException;
import com.alroza.utility.awarer.VaryAwarer;
import com.alroza.utility.net.LocalNetworkInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Most reads and writes of the device list synchronize on the list itself; pendingRequests and
 * loadWaiters are concurrent maps keyed by IP address.
 */
public class DeviceManager {
    /** Pending requests to add PDU device */
    ConcurrentHashMap<String, TeamRequest> pendingRequests;
    
    /**
     * Guarded by synchronized(devices) in the lookup, insert and remove paths; getDevices hands
     * out the live list.
     */
    private ArrayList<PduAgent> devices;
    
    private Preference agent = null;

    /**
     * Registered with the core team manager in the constructor, so it receives every team result,
     * not only those started here.
     */
    TeamListener discoveryCallback = null;
    
    private TimerTask scanTask = null;
    
    VaryAwarer changeListener = null;
    
    private CopyOnWriteArrayList<DeviceListener> listeners = null;
    
    /** Last generated device id */
    private static int idSeed = 0;

    /**
     * Maps a device address to the object that waitForLoadList blocks on; the load list response
     * handler notifies it.
     */
    ConcurrentHashMap<String, Object> loadWaiters;
    
    /**
     * Has to be set through setDiscoveryListener before any team becomes ready, because
     * onTeamReady calls it without a null check.
     */
    StatusUpdater discoveryListener = null;
    
    /**
     * Construction turns on the shared team scanner and subscribes to team events, so discovery
     * callbacks can arrive as soon as this returns.
     */
    public DeviceManager(Preference agent) {
        this.agent = agent;
        this.devices = new ArrayList<PduAgent>();
        pendingRequests = new ConcurrentHashMap<String, TeamRequest>();
        discoveryCallback = new DiscoveryCallback();
        CoreContext.getInstance().teamScanner.setEnabled(true);
        CoreContext.getInstance().teamManager.listeners.register(discoveryCallback);
        listeners = new CopyOnWriteArrayList<DeviceListener>();
        loadWaiters = new ConcurrentHashMap<String, Object>();
    }

    /** Generate an id for the new device */
    protected int nextId() {
        // The seed is static and only grows; when a device already holds the new value it recurses
        // to the next one. Example: seed 0 with devices 1 and 2 gives 1, taken, 2, taken, so 3 is
        // returned.
        idSeed++;
        for (PduAgent dev : devices) {
            if (idSeed == dev.getPduId()) {
                return nextId();
            }
        }
        return idSeed;
    }
    
    /**
     * Switchable devices go through discovery (alarm set, no login) and are inserted directly only
     * when fromDiscovery; non-switchable ones are inserted exactly once on either path. A
     * switchable device without an address returns before any insert.
     */
    public void addDevice(PduAgent dev, boolean fromDiscovery) {
        if (dev.isSwitchable()) {
            if (dev.getAddress() == null || dev.getAddress().equals("")) {
                return;
            }
            addDeviceAsync(dev.getAddress(), true, dev.getOutletCount(), false, dev.getOutletType(), dev.getSourceType());
        }
        else {
            if (!fromDiscovery) {
                insertDevice(dev);
            }
        }

        if (fromDiscovery) {
            insertDevice(dev);
        }
    }

    /**
     * Adds the device to the list and fans out notifications; it runs while holding the list
     * monitor, so listeners and awarers run under that lock.
     */
    private void insertDevice(PduAgent dev) {
        synchronized(devices) {
            boolean found = false;
            // Only switchable devices are de-duplicated, by address; basic devices may be added
            // more than once.
            if (dev.isSwitchable()) {
                // check for duplicated add
                for (PduAgent p : devices) {
                    if (p.getAddress().equals(dev.getAddress())) {
                        found = true;
                        break;
                    }
                }
                if (found) {
                    return;
                }
            }
    
            devices.add(dev);
            dev.refreshImage();
            for (DeviceListener listener : listeners) {
                listener.onDeviceAdded(dev.getPduId());
            }
            
            
            // Awarers are bound here for devices added after setChangeListener; those present
            // earlier are bound there.
            if (changeListener != null) {
            	try {
					dev.bindAwarer(new ForwardingAwarer(dev, changeListener));
					dev.bindBoolAwarer(new DeviceSyncAwarer(dev, changeListener));
	                // Reports the count as old versus new, so adding a third device reports 2 then
	                // 3.
	                changeListener.onChanged(devices.size() - 1, devices.size());
	                changeListener.done();
				} catch (OmitOnChangeMethodException e) {
					e.printStackTrace();
				}
            }
            
            // With no primary device configured (id 0), the new device takes the default outlet,
            // checked against its outlet size, and its outlet is registered on every device.
            boolean connectLocation = AgentContext.getInstance().getProperties().getConnectLocation();
            if (connectLocation) {
                if (AgentContext.getInstance().getDeviceConfig().getGeneral().getPrimaryDeviceId().value() == 0) {
                    int outletNum = AgentContext.getInstance().getDeviceConfig().getGeneral().getDefaultOutlet().value();
                    sendCommand(dev.getPduId(), validateOutletId(dev.getOutletSize(), outletNum));
                    AgentContext.getInstance().getDeviceManager().registerOutletOnAllDevices(dev);
                }
            }
        }
    }
    
    /**
     * Returns the live list, not a copy; callers that iterate while devices may change should copy
     * it, as the polling task does.
     */
    public Collection<PduAgent> getDevices() {
        return devices;
    }
    
    /**
     * Returns null when no device has the id.
     */
    public PduAgent findDeviceById(int id) {
        synchronized(devices) {
            for (PduAgent dev : devices) {
                if (dev.getPduId() == id) {
                    return dev;
                }
            }
            return null;
        }
        
    }

    /**
     * A null IP gives null without touching the list.
     */
    public PduAgent findDeviceByIp(String ip) {
    	if (ip != null) {
    		synchronized(devices) {
		        for (PduAgent dev : devices) {
		            if (dev.getAddress().equals(ip)) {
		                return dev;
		            }
		        }
    		}
    	}
        return null;
    }
    

    /**
     * The listener is stored before binding, so devices inserted after this call are bound in
     * insertDevice.
     */
    public void setChangeListener(VaryAwarer changeListener) {
        this.changeListener = changeListener;
        synchronized(devices) {
	        // bind watchers to all existing devices
	        for (PduAgent dev : devices) {
	            dev.bindAwarer(new ForwardingAwarer(dev, changeListener));
	            dev.bindBoolAwarer(new DeviceSyncAwarer(dev, changeListener));
	        }
        }
    }


    /**
     * Order matters here: the primary outlet is reassigned while the device is still listed,
     * listeners hear of the removal before the list changes, and the count change reports the size
     * before and after. Returns FAIL only for a null device.
     */
    public TeamResult removeDevice(PduAgent dev, boolean notify) {
    	if (dev == null) {
    		return TeamResult.FAIL;
    	}

    	// When the removed device is primary and location connect is on, sendCommandFor picks
    	// another device of a known type, skipping this id, or falls back to the default outlet.
    	if ( AgentContext.getInstance().getDeviceConfig().getGeneral().getPrimaryDeviceId().value() == dev.getPduId() ) {
    	    boolean connectLocation = AgentContext.getInstance().getProperties().getConnectLocation();
	        if (!connectLocation) {
	            selectDefaultOutlet();
	        }
	        else {
	            if (devices.size() != 0) {
	                sendCommandFor(dev.getPduId());	                
	            }
	            else {
	                selectDefaultOutlet();
	            }
	        }
    	}
    	
		// Only switchable devices with an address own a team to dispose of.
		if (dev.isSwitchable() && dev.getAddress() != null && !dev.getAddress().isEmpty()) {
			// now have address, it's safe to operate on team
			Team team = dev.getTeam();
			if (team != null) {
				CoreContext.getInstance().teamManager.removeTeam(team);
			}
		}
		for (DeviceListener listener : listeners) {
		    listener.onDeviceRemoved(dev.getPduId());
		}
		
		synchronized (devices) {
			devices.remove(dev); 
		}
		if(changeListener != null){
			try{
			changeListener.onChanged(devices.size() + 1, devices.size());
			changeListener.done();
			} catch (OmitOnChangeMethodException e){
				e.printStackTrace();
			}
		}
		
		// Each client on the device gets a timestamp record, and a registration message only when
		// notify is set; the polling task passes false.
		for(AgentClient client : dev.getOutlets()){
			if(notify){
			    AgentContext.getInstance().getDeviceManager().sendOutletRegistration(dev, client);
			}
		    AgentContext.getInstance().getDeviceManager().recordTimestamp( client.hashUid());
		}
        
		int count = AgentContext.getInstance().getDeviceConfig().getGeneral().getEquipment2List().equipments.size();

        // Walks backwards so that removing an equipment entry doesn't shift the entries still to
        // be visited; entries match on a non-empty equal address or on the same PDU id.
        for (int i = count -1; i >=0 ; i--) {
            Preference.GeneralSettings.Equipment2 equip = AgentContext.getInstance().getDeviceConfig().getGeneral().getEquipment2List().equipments.get(i);
            if ((equip.getAddress() != null && !equip.getAddress().equals("") && equip.getAddress().equals(dev.getAddress())) || (equip.getPduId() == dev.getPduId())){
                
                AgentContext.getInstance().getDeviceConfig().getGeneral().getEquipment2List().removeEquipment(equip.getId());

            }
        }

		return TeamResult.OK;
    }
    
    /**
     * Watches a device's boolean state: when it turns true the device's load list is fetched with
     * returnIdle set, then the change is passed on to the delegate.
     */
    class DeviceSyncAwarer extends VaryAwarer {

    	PduAgent device;
    	VaryAwarer delegate;
    	
    	DeviceSyncAwarer(PduAgent dev, VaryAwarer delegate){
    		this.device = dev;
    		this.delegate = delegate;
    	}
    	
    	@Override
    	public boolean onChanged(boolean before, boolean after){
    	    if (after) {
    	        gatherLoadList(device, after);
    	    }
    		
    		if (delegate != null) {
    			try {
					delegate.onChanged(before, after);
				} catch (OmitOnChangeMethodException e) {
					e.printStackTrace();
				}
    		}
    		return true;
    	}
    }

    
    // forwards the data change events of a device to the delegate
    // and notifies the device listeners when done
    class ForwardingAwarer extends VaryAwarer {

    	PduAgent device;
    	VaryAwarer delegate;
    	
    	ForwardingAwarer(PduAgent dev, VaryAwarer delegate){
    		this.device = dev;
    		this.delegate = delegate;
    	}
    	
    	@Override
    	public boolean onChanged(boolean before, boolean after){
    		
    		if (delegate != null) {
    			try {
					delegate.onChanged(before, after);
				} catch (OmitOnChangeMethodException e) {
					e.printStackTrace();
				}
    		}
    		return true;
    	}
    	
		public boolean onChanged(int before, int after) {
    		
    		if (delegate != null) {
    			try {
					delegate.onChanged(before, after);
				} catch (OmitOnChangeMethodException e) {
					e.printStackTrace();
				}
    		}
			return true;
		}

       public boolean onChanged(long before, long after) {
    		
    		if (delegate != null) {
    			try {
					delegate.onChanged(before, after);
				} catch (OmitOnChangeMethodException e) {
					e.printStackTrace();
				}
    		}
			return true;
		}

		public boolean onChanged(String before, String after) {
    		
    		if (delegate != null) {
    			try {
					delegate.onChanged(before, after);
				} catch (OmitOnChangeMethodException e) {
					e.printStackTrace();
				}
    		}
			return true;
		}

		/**
		 * Runs once a batch of changes is done, telling listeners the device was updated.
		 */
		public void done() {
			for (DeviceListener listener : listeners) {
			    listener.onDeviceUpdated(device.getPduId());
			}
		}
    }
    
	/**
	 * A null devId lets any device of a known type qualify; a non-null one excludes that device.
	 * When nothing matches, the configured polling layout chooses the outlet.
	 */
	public void sendCommandFor(Integer devId) {
        PduAgent device = findPrimaryDevice(devId);
        
        if (device != null) {
            int outletNum = AgentContext.getInstance().getDeviceConfig().getGeneral().getDefaultOutlet().value();
            sendCommand(device.getPduId(), validateOutletId(device.getOutletSize(), outletNum));
        }
        else {
            selectDefaultOutlet();
            
        }
    }
	
    /**
     * The config outlet id set earlier is overwritten by outletNum, so only the argument reaches
     * modifyOutlet.
     */
    public void sendCommand(int devId, int outletNum) {
        Preference.GeneralSettings config = AgentContext.getInstance().getDeviceConfig().getGeneral();
        OutletManager outletManager = AgentContext.getInstance().getAlarms();
        PowerEquipment po = new PowerEquipment();
        po.setEquipmentId(config.getEquipmentId().value());
        po.setRefId(config.getRefId().value());
        po.setOutletId(config.getOutletId().value());
        po.setPduId(devId);
        po.setOutletId(outletNum);
        outletManager.modifyOutlet(po);
    }
    
    /**
     * Type preference is Basic, then Network, then Network_ATS; within a type the first listed
     * device wins.
     */
    private PduAgent findPrimaryDevice(Integer pduId) {
        String basic = "Basic";
        String network = "Network";
        String network_ATS = "Network_ATS";
        PduAgent dev = null;
        
        dev = findDeviceByType(pduId, basic);
        if (dev != null) {
            return dev;
        }
        
        dev = findDeviceByType(pduId, network);
        if (dev != null) {
            return dev;
        }
        
        dev = findDeviceByType(pduId, network_ATS);
        if (dev != null) {
            return dev;
        }
 
        return null;
    }
    
    /**
     * Matches getDeviceType strings exactly, so a new device type is never picked unless its
     * string is added to findPrimaryDevice.
     */
    private PduAgent findDeviceByType(Integer pduId, String deviceNetwork) {
        
        synchronized(devices) {
        for (PduAgent dev : devices) {
            if (pduId != null) {
                if ((dev.getDeviceType().equals(deviceNetwork)) && (dev.getPduId() != pduId)) {
                    return dev;
                }
            }
            else {
                if (dev.getDeviceType().equals(deviceNetwork)) {
                    return dev;
                }
            }
        }
        }
        return null;
    }
    
	/**
	 * @return OK if no error
	 *         FAIL if IP is not valid
	 */
	public TeamResult addDeviceAndWait(String ip, int seconds, short protocol, String type) {

		// Starts a login discovery and blocks up to 15 seconds on the pending request's monitor
		// until onTeamReady calls notifyAll. It returns OK after the wait whether discovery
		// succeeded, failed or timed out; only an empty IP gives FAIL. If discovery finishes
		// before the wait begins, the notify is missed and the full 15 seconds pass.
		if (ip == null || ip.isEmpty()) {
			return TeamResult.FAIL;
		}

		// The seconds argument becomes the request's outlet count in addDeviceAsync.
		addDeviceAsync(ip, false, seconds, true, protocol, type);

		// now wait for the request to be set
		TeamRequest req = pendingRequests.get(ip);
		if (req != null) {
			synchronized (req) {
				try {
					req.wait(15000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			// The entry is dropped only for login requests, so a concurrent alarm request that
			// replaced it stays pending.
			if (req.isLogin()) {
				pendingRequests.remove(ip);
			}
		}

		return TeamResult.OK;
	}

	/**
	 * Non-alarm requests for an IP whose pending request is still NONE are rejected as DUPLICATED;
	 * otherwise any old request is replaced. The request has to be in the map before addTeam, so
	 * that the discovery callback finds it by IP.
	 */
	public TeamResult addDeviceAsync(String ip, boolean alarm, int seconds,
			boolean login, short protocol, String type) {

		if (ip == null || ip.isEmpty()) {
			return TeamResult.FAIL;
		}
	
		if (!alarm) {
			if (pendingRequests.containsKey(ip)) {
				TeamRequest pendingReq = pendingRequests.get(ip);
				if (pendingReq.getStatus() == TeamRequest.Status.NONE) {
					return TeamResult.DUPLICATED;
				}
				pendingReq.setStatus(TeamRequest.Status.NONE);
			}
		}
		SnmpCredentials creds = new SnmpCredentials();
		Team team = new Team(agent.getGeneral().getTeamId()
				.value(), ip, creds, "agent");
		team.getSnmpSettings().setProfile(agent.general.teamProfile);
		team.getSnmpSettings().setVendor(Vendor.CPS);
		team.getSnmpSettings().setVersion(SnmpAuth.Version.V1);
		// The team starts disabled, using CredentialSupplier-free fixed SNMP settings: the
		// credentials object below, version 1 and the configured profile.
		team.setEnabled(false);
		team.setProtocol(protocol);
		TeamRequest request = new TeamRequest();
		request.setAddress(ip);
		request.setOutletCount(seconds);
		request.setStatus(TeamRequest.Status.NONE);
		request.setAlarm(alarm);
		request.setLogin(login);
		request.setSourceType(type);

		pendingRequests.put(ip, request);

		CoreContext.getInstance().teamManager.addTeam(team);

		return TeamResult.OK;
	}

	/**
	 * Fixed SNMP credentials for discovery teams, in AUTO mode with no authentication or privacy.
	 */
	class SnmpCredentials implements SnmpAuth {

		public SnmpAuth.Mode getMode() {
			return SnmpAuth.Mode.AUTO;
		}

		public String getReadCommunity() {
			return "";
		}

		public String getWriteCommunity() {
			return "";
		}

		public String getTrapCommunity() {
			return "";
		}

		public SnmpAuth.SecurityLevel getSecurityLevel() {
			return SnmpAuth.SecurityLevel.NOAUTH_NOPRIV;
		}

		public String getUserName() {
			return "";
		}

		public String getAuthPassword() {
			return "";
		}

		public String getPrivPassword() {
			return "";
		}

		public SnmpAuth.AuthProtocol getAuthProtocol() {
			return SnmpAuth.AuthProtocol.MD5;
		}

		public SnmpAuth.PrivProtocol getPrivProtocol() {
			return SnmpAuth.PrivProtocol.DES;
		}
		
	}
	
	/**
	 * Accepts every team; IPs with no pending request are ignored in the handlers.
	 */
	private class DiscoveryCallback implements TeamListener {

		public boolean accept(Team team) {
			return true;
		}

		/**
		 * A failed team marks an existing device with that IP as switched on and keeps the team on
		 * it, and the pending request becomes FAILED; waiters are not notified here.
		 */
		public void onTeamFailed(Team team) {
			String ip = team.getAddress();
			if (pendingRequests.containsKey(ip)) {
				PduAgent dev = findDeviceByIp(ip);
				if (dev != null) {
					dev.setSwitchState(true);
					dev.setTeam(team);
				}
				pendingRequests.get(ip).setStatus(TeamRequest.Status.FAILED);
				Logger.println("TEST: add device NOK with IP: " + ip );
			}
		}

		/**
		 * A non-loopback selected IP becomes the agent's local address and triggers outlet
		 * re-registration; any exception from this step is swallowed so that device handling still
		 * goes on.
		 */
		public void onTeamReady(Team team, String selectedIp, int itemNum) {
			String ip = team.getAddress();
			
			try {
				if (selectedIp != null && !selectedIp.startsWith("127.")) {
					InetAddress netAddress = InetAddress.getByName(selectedIp);
					if (netAddress != null && selectedIp != null) {
						AgentContext.getInstance().getPlatform().setLocalAddress(selectedIp);      
						 LocalNetworkInfo.getInstance().setLocalHostIp(netAddress);
	                       AgentContext.getInstance().getAlarms().registerAgentOutlet();
					}
				}
			} catch(Exception exception) {
				
			}
			
			TeamRequest request = pendingRequests.get(ip);
			if (request == null) {
				return;
			}

			// 5 -> Network success
			// 7 -> Network_ATS success
			if (itemNum != 5 && (itemNum != 7)) {
				return;
			}

			// Only successful network discoveries schedule the lost check, which requires
			// discoveryListener to be set.
			discoveryListener.scheduleLostCheck(ip);

			// Finds or creates the device while holding the list lock; insertDevice takes the same
			// lock again, which Java monitors allow.
			PduAgent device = null;
			synchronized(devices) {
				for (PduAgent p : devices) {
					if (p.getAddress().equals(ip)) {
						device = p;
					}
				}
				if (device == null) {
					if (itemNum == 5) {
						device = new NetworkDevice();
					} else {
						device = new NetworkAtsSource();
					}

					device.setSwitchState(false);
					if (request.getOutletCount() != 0) {
						device.setOutletCount(request.getOutletCount());
					}
					if (request.isLogin()) {
						device.setStable(true);
					}
					if (request.getSourceType() != null) {
						String val = request.getSourceType();
						// Only the two known source names are copied to the device; any other
						// value is dropped.
						if (val.equals("Source_A") || val.equals("Source_B")) {
							device.setConnectedSource(request.getSourceType());
						}
					}
					device.setAddress(ip);
					insertDevice(device);
				}
			}

			// These settings are applied again to a device that already existed, so rediscovery
			// refreshes its team, outlet count and stable flag.
			device.setTeam(team);
			device.setSwitchState(false);
			request.setAlarm(false);
			if (request.getOutletCount() != 0) {
				device.setOutletCount(request.getOutletCount());
			}
			if (request.isLogin()) {
				device.setStable(true);
			}
			gatherLoadList(device, device.getStable());

			Logger.println(2, "add sevice succeed");
			// The status is set before notifyAll, so a waiter that wakes sees SUCCEED.
			request.setStatus(TeamRequest.Status.SUCCEED);

			synchronized (request) {
				request.notifyAll();
			}
		}
	}
	
	/**
	 * Each call cancels the previous scan task before scheduling a new one, so there is at most
	 * one active scan task from this manager.
	 */
	public void startPolling() {
        if (scanTask != null) {
            scanTask.cancel();
        }
        scanTask = new TimerTask() {
            public void run() {
                if (cancel()) {
                    return;
                }
                
                // iterate over a copy, devices may be removed below
                Collection<PduAgent> devices = new ArrayList<PduAgent>(getDevices());
                // Stable devices are never removed here; an unstable device is removed when it has
                // no outlets or when every client on it is lost.
                for (PduAgent dev : devices) {
                    if (!dev.getStable()) {
	                    Collection<AgentClient> clients = dev.getOutlets();
	                    // a device without outlets is removed
	                    if(clients.size()==0){
	                        removeDevice(dev, false);
	                    }
	                    else{
	                        boolean allLost = true;
	                        for(AgentClient client : clients){
	                            if(!client.isLost()){
	                                allLost = false;
	                            }
	                        }

	                        if(allLost){
	                            removeDevice(dev, false);
	                        }
	                    }
                    }
                }
            }
        };
        
        // The 2000 value is passed to the agent's scheduler with the task.
        AgentContext.getInstance().scheduleTask(scanTask, 2000);
    }
	
	// the observer will be called when a device is added or removed
	public void addListener(DeviceListener observer) {
	    listeners.add(observer);
	}
	
    /**
     * Issues an async GET for the device's load list; the handler runs processLoadList, waits
     * until every client request has counted down, then wakes any waitForLoadList caller for that
     * address and restarts polling.
     */
    public void gatherLoadList(final PduAgent device, final boolean returnIdle) {
        String url = "http://" + device.getAddress() + ":" + 3052 + "/loadlist.xml";
        com.alroza.ppbe.core.net.HttpResponseHandler handler = new com.alroza.ppbe.core.net.HttpResponseHandler() {

            public void onResponse(String result, String url) {
                final IntValue lock = new IntValue();
                processLoadList(device, result, lock, returnIdle);
                // The value check before waiting matters: if every load counted down before this
                // point, lock is already 1 and the wait is skipped. With an empty or unreadable
                // load list nothing counts down, so the wait lasts the full 10 seconds.
                synchronized (lock) {
                    try {
                        if (lock.value() == 0)
                        lock.wait(10000); // 10 sec
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // A waiter is woken only if it is still registered under the device's address.
                Object waiter = loadWaiters.get(device.getAddress());
                if (waiter != null){
                    synchronized (waiter) {
                        waiter.notifyAll();
                    }
                }
                startPolling();
            }

            public void onError(Exception e) {
                Logger.println("ProtectedDeviceHandler "+ "gatherPduLoad"+" failure: execute HTTP exception with IP: "+device.getAddress());
                Logger.println(e);
            }
        };
        
        CoreContext.getInstance().httpClient.executeGetRequest(device.getAddress(), url, handler);
    }

    /**
     * Registers a lock under the device's address and waits up to 10 seconds for the load list
     * handler to notify it. The two-argument remove drops only this call's lock, leaving a newer
     * waiter for the same address in place.
     */
    public void waitForLoadList(PduAgent device, boolean returnIdle) {  
        if (returnIdle) {
            gatherLoadList(device, device.getStable());
        }
        final Object lock = new Object();
        loadWaiters.put(device.getAddress(), lock);
        synchronized (lock) {
            try {
                lock.wait(10000); // 10 sec
            }
            catch (Exception e) {
                
            }
        }
        loadWaiters.remove(device.getAddress(), lock);
    }

    /**
     * The counter starts at the number of loads, and each load counts down exactly once: at once
     * when it has no IP or is skipped, otherwise when its client info request answers or fails.
     */
    private void processLoadList(PduAgent device, String xml, IntValue lock, boolean returnIdle) {
        if (xml != null) {
            JaxbUtils jaxb = new JaxbUtils();
            LoadList loadList = (LoadList) jaxb.extract(LoadList.class, xml);
            if (loadList != null) {
                IntValue count = new IntValue();
                count.setValue(loadList.getLoad().size());
                for (Load l : loadList.getLoad()) {
                    if (l.getIp() != null && !l.getIp().equals("")) {
                        
                        AgentClient client = AgentContext.getInstance().getDeviceManager().findDeviceByAddress(l.getIp());
                        // With returnIdle set every load IP is queried; otherwise only IPs already
                        // known as clients.
                        if (returnIdle || !returnIdle && client != null) {
                            requestClientInfo(device, l.getIp(), lock, count, returnIdle);
                        }
                        else {
                            countDownLoad(lock, count);
                        }
                    }
                    else {
                        countDownLoad(lock, count);
                    }
                }
            }
        }
    }
    
    /**
     * Decrements under the counter's monitor; the first call that reaches zero or below sets lock
     * to 1 and wakes the load list handler.
     */
    private void countDownLoad(IntValue lock, IntValue count) {
        synchronized (count) {
            count.setValue(count.value() - 1);
            if (count.value() <= 0 && lock != null) {
                synchronized (lock) {
                    lock.setValue(1);
                    lock.notifyAll();
                }
            }
        }
    }

    private void requestClientInfo(final PduAgent device, String address, final IntValue lock, final IntValue count, final boolean returnIdle) {
        ClientInfoRequest request = new ClientInfoRequest(device, address, "facility.client.info", null, Client.class, lock, count, returnIdle);
        request.setCategory("client");
        request.setVendor(OdmIdentity.getOdmName());
        request.setTeamId(agent.getGeneral().getTeamId().value());
        CoreContext.getInstance().requestDispatcher.dispatch(request);
    }
    
    /**
     * Handles the client info answer for one load: it creates, updates or refreshes the agent
     * client that sits behind this device, then always counts down once.
     */
    class ClientInfoRequest extends FacilityRequest<Object, Client>{

        PduAgent device;
        IntValue lock;
        IntValue count;
        boolean returnIdle;
        
        public ClientInfoRequest(PduAgent device, String address, String command, Object p_data, Class<Client> responseClass, IntValue lock, IntValue count, boolean returnIdle) {
            super(address, command, p_data, responseClass);
            this.device = device;
            this.lock = lock;
            this.count = count;
            this.returnIdle = returnIdle;
        }
        
        public void handleResponse() {

            if (response != null){
                AgentClient agentClient = AgentContext.getInstance().getDeviceManager().findDeviceByKey(((Client) response).getUid());
                if (findDeviceById(device.getPduId()) == null) {
                    countDownLoad(lock, count);
                }

                // With returnIdle set, an unknown client that reports this device's IP is created
                // and registered as a slave. A known one is re-registered when its outlet count or
                // protected device address differs, is marked not lost, and moves outlet when the
                // reported outlet id changes.
                if (device != null && returnIdle) {
                    if (((Client) response).getDeviceIp() != null && ((Client)response).getDeviceIp().equals(device.getAddress())) {
                        if (agentClient == null) {
                            try {
                                InetAddress netAddress = InetAddress.getByName(((Client) response).getIp());
                                AgentClient client = new AgentClient();
                                client.setAddress(netAddress);
                                client.setProtectedDeviceId(device.getPduId());
                                client.setProtectedDeviceAddress(device.getAddress());
                                client.setProtectedDeviceOutletId(((Client)response).getOutletId());
                                client.setOutletId(device.getOutletCount());
                                AgentContext.getInstance().getDeviceManager().registerSlaveDevice(device, client, false);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        else {
                            boolean needToUpdateCount = false;
                            if ((device.getOutletCount() != agentClient.getOutletId())
                                    || (agentClient.getProtectedDeviceAddress() == null)
                                    || ((agentClient.getProtectedDeviceAddress() != null) && !(device.getAddress()).equals(agentClient.getProtectedDeviceAddress()))) {
                                needToUpdateCount = true;
                            }
                            
                            if (needToUpdateCount) {
                                agentClient.setOutletId(device.getOutletCount());
                                AgentContext.getInstance().getDeviceManager().registerSlaveDevice(device, agentClient, false);
                            }
                            
                            agentClient.setLost(false);
                            
                            if ((agentClient.getProtectedDeviceAddress() != null) && (device.getAddress().equals(agentClient.getProtectedDeviceAddress()))
                                    && (agentClient.getProtectedDeviceOutletId() != ((Client) response).getOutletId())) {
                                AgentContext.getInstance().getDeviceManager().reassignDeviceOutlet(agentClient, ((Client)response).getOutletId());
                            }
                            
                            device.addOutlet(agentClient);
                        }
                    }
                }
                else if (device != null && !returnIdle) {     
                    // Without returnIdle only clients already known are refreshed; unknown ones
                    // are ignored.
                    if ( ((Client) response).getDeviceIp() != null && ((Client)response).getDeviceIp().equals(device.getAddress())) {
                        if (agentClient != null) {
                            agentClient.setLost(false);

                            if (agentClient.getProtectedDeviceOutletId() != ((Client)response).getOutletId()) {
                                AgentContext.getInstance().getDeviceManager().reassignDeviceOutlet(agentClient, ((Client)response).getOutletId());
                            }
                            
                            device.addOutlet(agentClient);
                        }
                    }
                }
            }
            
            countDownLoad(lock, count);
            
        }
        
        /**
         * A failed request marks the client at that address lost, which lets the polling task
         * remove a device once all its clients are lost.
         */
        public void handleFailure() {
            AgentClient agentClient = AgentContext.getInstance().getDeviceManager().findDeviceByAddress(address);
            if (agentClient != null) {
                agentClient.setLost(true);
            }
            countDownLoad(lock, count);
        }
    }
    
    public void setDiscoveryListener(StatusUpdater listener) {
        discoveryListener = listener;
    }
    
    /**
     * The basic device is not switchable, so addDevice inserts it directly; it then takes the
     * default outlet, validated against its 8-outlet size.
     */
    public void addBasicDevice() {
        PduAgent dev = new BasicDevice();
        dev.setSwitchState(false);
        dev.setName("PDU");
        dev.setOutletCount(1);
        dev.setStable(true);
        dev.setOutletSize(BasicDevice.defaultCount);
        addDevice(dev, false);
        
        int outletNum = AgentContext.getInstance().getDeviceConfig().getGeneral().getDefaultOutlet().value();
        sendCommand(dev.getPduId(), validateOutletId(dev.getOutletSize(), outletNum));
    }
    
    /**
     * With devices present, the first device of a known type takes the default outlet; with none,
     * a basic device is created.
     */
    public void refreshDevices() {
        if (getDevices().size() != 0) {
            sendCommandFor(null);
        }
        else {
            addBasicDevice();
        }
    }
    
    /**
     * Any device whose outlet count isn't 1 is reset to 1, and every client protected by that
     * device is registered with it again.
     */
    public void reattachProtectedDevices() {
        DeviceManager2 deviceManager2 = AgentContext.getInstance().getDeviceManager();
        for (PduAgent device : devices) {
            if (device.getOutletCount() != 1) {
                device.setOutletCount(1);
                for (AgentClient client : deviceManager2.getDevices()) {
                    if (client.getProtectedDeviceId() == device.getPduId()) {
                        deviceManager2.registerSlaveDevice(device, client, false);
                    }
                }
            }
            
        }
    }
    
    /**
     * Picks the first polling-layout outlet that is neither NCL nor surge-only, else 1, and sends
     * it with device id 0.
     */
    private void selectDefaultOutlet() {
        int outlet_id = 1;  // default outlet id: 1
        Outlets.Layout polling = AgentContext.getInstance().getProperties().getPolling();

        if (polling != null) {
            for (Outlets.Layout.Outlet outlet : polling.getOutlet()) {
                if ((!outlet.isNcl()) && (!outlet.isSurgeOnly())) {
                    outlet_id = outlet.getId();
                    break;
                }
            }
        }
    
        sendCommand(0, outlet_id);
    }
    
    /**
     * Falls back to 1 when either value is zero or negative or the outlet is past the size; size 8
     * with outlet 10 gives 1, size 8 with outlet 3 gives 3.
     */
    public int validateOutletId(int outletSize, int outletNum){
        if( outletSize <= 0 || outletNum <=0 || outletNum > outletSize){
            outletNum = 1;   // reset to 1
        }
        
        return outletNum;
    }

}
