/*
 * Receives status publishes from power devices over UDP, checks their authentication, and turns
 * them into device records, outlet counters and fired events. PublishReceiver parses each message
 * and checks an HMAC over its <data> element, then passes accepted publishes to handlePublish.
 * handlePublish refreshes the per-address DeviceRecord, drops publishes whose boot count and
 * uptime are not newer than the stored pair, and, for load-listed registered outlets, runs
 * updateDeviceStates over the outlets of that address. applyPublish copies system, input, battery,
 * output and bank layout details into a DeviceSettings, and can start SNMP environment queries
 * whose callbacks update the same outlet counters. Keepalives, and publishes from registered
 * outlets, restart a per-address lost check that can report a failure after 60 seconds and
 * dispatch event 43 after 100. Nothing is processed until recordKeepalive sets the running flag
 * and seeds the counters; stop clears the flag again.
 */
package com.alroza.ppbe.slave.core.loadlist;

import com.alroza.ppbe.core.CoreServices;
import com.alroza.ppbe.core.SystemConfigHolder;
import com.alroza.ppbe.database.model.filedb.DbAction;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.core.outletlayout.OutletModel;
import com.alroza.ppbe.core.net.UdpMessageListener;
import com.alroza.ppbe.core.snmp.UpsOid;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.EnvironmentOid;
import com.alroza.ppbe.core.snmp.HealthState;
import com.alroza.ppbe.core.snmp.PowerState;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpDemand;
import com.alroza.ppbe.core.snmp.IndexedSnmpField;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.xml.client.keepalive.Keepalive;
import com.alroza.ppbe.core.xml.status.publish.AtsSource;
import com.alroza.ppbe.core.xml.status.publish.Battery;
import com.alroza.ppbe.core.xml.status.publish.Data;
import com.alroza.ppbe.core.xml.status.publish.Environment;
import com.alroza.ppbe.core.xml.status.publish.EnvironmentContact;
import com.alroza.ppbe.core.xml.status.publish.Input;
import com.alroza.ppbe.core.xml.status.publish.Module;
import com.alroza.ppbe.core.xml.status.publish.Output;
import com.alroza.ppbe.core.xml.status.publish.Publish;
import com.alroza.ppbe.core.json.outlet.Layout;
import com.alroza.ppbe.slave.core.EventManager;
import com.alroza.ppbe.slave.core.SlaveCoreService;
import com.alroza.ppbe.slave.core.SlaveDeviceService;
import com.alroza.ppbe.slave.core.AuthKey;
import com.alroza.ppbe.slave.core.AlertNotifier;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.SlaveCoreService2;
import com.alroza.ppbe.slave.core.SnmpConfig;
import com.alroza.ppbe.slave.core.TimeSchedule;
import com.alroza.ppbe.slave.core.event.EventActionSetEssential;
import com.alroza.ppbe.slave.core.event.EventSourceType;
import com.alroza.ppbe.slave.core.powersupply.BankList;
import com.alroza.ppbe.slave.core.powersupply.DeviceSettings;
import com.alroza.ppbe.slave.core.powersupply.DeviceSettings.Bank;
import com.alroza.ppbe.slave.core.powersupply.Outlet2;
import com.alroza.ppbe.slave.core.powersupply.PowerSourcePair;
import com.alroza.utility.EncryptHMAC;
import com.alroza.utility.JaxbUtils;
import com.alroza.utility.Logger;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.net.Network;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * status, power and configuration receiver
 */
public class StatusUpdater {
    /**
     * Delay from the last keepalive or registered publish until LostCheckTask runs: 60 * 1000 =
     * 60000 ms.
     */
    static final long lostCheckDelay = 60 * 1000; //msec = 1 minute
    /**
     * Added after the first lost check fires, so the second stage runs 60000 + 40000 = 100000 ms
     * after the last reschedule. That is why its log line speaks of 100 seconds.
     */
    static final long lostCheckExtendedDelay = 40 * 1000; //msec = 40 seconds -- extending to 1 min 40 sec
    /**
     * First-stage lost check pending for each source address. LostCheckTask compares itself with
     * the entry stored here and quits when a later reschedule has replaced it, so a task that was
     * cancelled too late to stop still does nothing when it runs.
     */
    private ConcurrentHashMap<String, TimerTask> lostCheckTasks;
    /**
     * Second-stage check pending for each address. LostCheckTask creates it, and it is cancelled
     * when the first stage is rescheduled or fires again. Its run method uses the same identity
     * test against this map.
     */
    private ConcurrentHashMap<String, TimerTask> extendedLostCheckTasks;    
    /** latest system details per device address */
    private ConcurrentHashMap<String, DeviceRecord> devices;
    /**
     * One pruning task shared by all addresses. Each publish that carries system data cancels it
     * and schedules a new one, so a sweep runs only after no such publish has arrived from any
     * device for 300000 + 10000 = 310000 ms.
     */
    private TimerTask pruneTask;
    
    /** age after which device records are pruned */
    private static final long staleThresholdMillis = 5 * 60 * 1000; // 5 minutes
    /**
     * Listener registered with the shared network receiver in the constructor. It drops every
     * message while running is false.
     */
    private PublishReceiver receiver;
    /**
     * Last accepted boot counter per source address. recordKeepalive writes it, and so does
     * handlePublish once a publish has passed the newness and load-list checks; isNewerPublish
     * compares incoming publishes with it.
     */
    private ConcurrentHashMap<String, Integer> bootCounts;
    /**
     * Last accepted uptime per source address, kept in step with bootCounts. Together the two
     * values order publishes from one device.
     */
    private ConcurrentHashMap<String, Long> uptimes; 
    /**
     * Scheduler shared by the lost checks, the pruning task and the delayed rebroadcasts. The
     * caller supplies it, and stop does not cancel anything on it.
     */
    private Timer timer;
    /**
     * Receives onFailure for lost devices and for devices whose shutdown window check fails.
     * Receives onLoaded when applyPublish sees changed option flags on a non-duplicate call.
     */
    private LoadListListener callback;
    /**
     * Gate for publish handling and for the lost-check tasks. It is false until the first
     * keepalive. stop clears it without cancelling scheduled tasks, and those tasks then return
     * early when they run.
     */
    private boolean running;

	/**
	 * The per-address maps are created before the receiver is registered, so a message that
	 * arrives right after registration finds them ready. Such a message is still ignored, because
	 * running starts false.
	 */
	public StatusUpdater(LoadListListener callback, Timer timer) {
        this.timer = timer;
        this.callback = callback;        
        lostCheckTasks = new ConcurrentHashMap<String, TimerTask>();
        extendedLostCheckTasks = new ConcurrentHashMap<String, TimerTask>();
        devices = new ConcurrentHashMap<String, DeviceRecord>();
        bootCounts = new ConcurrentHashMap<String, Integer>();
        uptimes = new ConcurrentHashMap<String, Long>();
        receiver = new PublishReceiver();
        // From here on, network messages reach PublishReceiver.onMessage on whatever thread the
        // network receiver uses.
        SystemConfigHolder.getInstance().networkReceiver.addListener(receiver);
	}
	
	/**
	 * records the boot counter and uptime of a keepalive, restarts the lost check
	 * and enables the handling of publishes
	 * @param srcAddr
	 * @param keepalive
	 */
	public void recordKeepalive(String srcAddr, Keepalive keepalive) {
        // Seeding the counters here is what lets isNewerPublish accept the device's next publish.
        // Without a keepalive it finds no entry and rejects every publish from that address.
        // Example: a keepalive with boot 3 and uptime 500, followed by a publish with boot 3 and
        // uptime 520, lets the publish through.
        bootCounts.put(srcAddr, keepalive.getData().getBoot());
        uptimes.put(srcAddr, keepalive.getData().getUpt());
        // Keepalives restart the lost check for any address, registered or not. Publishes restart
        // it only for registered outlets.
        rescheduleLostCheck(srcAddr);
        // A single keepalive from any device switches on publish handling for all addresses.
        running = true;
	}
	
	public void stop() {
	    // Only the flag is cleared. Queued lost-check tasks still run but return at once. The
	    // prune task does not test the flag, so it still removes stale records.
	    running = false;
	}
	
	/**
	 * apply a publish
	 * publishes are checked against cached values to discard duplicates
	 * @param publish
	 */
	public void handlePublish(Publish publish) {
	    // Publishes that arrive before the first keepalive or after stop are dropped without
	    // touching any state.
	    if(!running) 
	        return;

	    Data data = publish.getData();
	    // The source address is the key for every per-device map in this class, including the
	    // counters stored further down.
	    final String device = publish.getData().getSrc(); 
	    // System details are recorded before the newness check. As a result, the DeviceRecord
	    // behind getDevice and isOnline is refreshed even by duplicate or out-of-order publishes.
	    if(publish.getData().getSys() != null) {
	        DeviceRecord oldRecord = devices.get(device);
	        // A fresh record replaces the old one instead of updating it. Fields absent from this
	        // publish therefore come back at their defaults, and lastPublishMillis restarts at the
	        // current time.
	        DeviceRecord newRecord = new DeviceRecord();
	        devices.put(device, newRecord);

            // Restarting the prune task on every system publish means stale records are swept only
            // during a quiet spell. When the sweep runs, a record is removed if it is more than
            // 300000 ms old.
            if(pruneTask != null) pruneTask.cancel();
            pruneTask = new TimerTask() {
                @Override
                public void run() {
                    Iterator<DeviceRecord> recordIterator = devices.values().iterator();
                    while(recordIterator.hasNext()) {
                        DeviceRecord oldRecord = recordIterator.next();
                        // Example: a record made at t=0 and swept at t=310000 gives 310000 >
                        // 300000, so it is removed. A record made at t=20000 gives 290000 and is
                        // kept. The iterator's remove works on the live concurrent map.
                        if(System.currentTimeMillis() - oldRecord.lastPublishMillis > staleThresholdMillis) {
                            recordIterator.remove();
                        }
                    }
                }
            };
            // The sweep is set 10000 ms past the threshold, so the record that triggered it is
            // already stale when it runs unless a newer one has replaced it.
            timer.schedule(pruneTask, staleThresholdMillis + 10000);

	        // sys.isC() decides active when it is present. Otherwise a non-null sys.getK() marks
	        // the record active. With neither, active keeps its default of false.
	        if(publish.getData().getSys().isC() != null) {
	            newRecord.active = publish.getData().getSys().isC(); 
            } else if(publish.getData().getSys().getK() != null) {
                newRecord.active = true;
            }
	        // duplicate=true keeps applyPublish from calling callback.onLoaded for this record
	        // refresh. forced=false means only real option changes would count.
	        applyPublish(newRecord, publish, true, false);
	    }
	      
	    // Rejects publishes that are not newer than the stored counters. This includes any publish
	    // from an address with no stored counters yet.
	    if(!isNewerPublish(publish)) {
	        return;
	    }
	    
	    boolean loadListed = false;
	    
        // A device counts as load-listed when supply 1 holds an outlet under the publish's suid
        // or, failing that, under its source address. Anything else stops here, after the device
        // record was already refreshed.
        if (data.getSuid() != null && SlaveContext.getInstance().getSessionRegistry().getSupply(1).getDeviceByAddress(data.getSuid()) != null) {
            loadListed = true;
        } else if (SlaveContext.getInstance().getSessionRegistry().getSupply(1).getDeviceByAddress(publish.getData().getSrc()) != null) {
	        loadListed = true;
	    }

	    if (loadListed == false) {
	        return;
	    }
	    
	    //store our versions of the counters now, as prep for further processing
        bootCounts.put(device, publish.getData().getBoot());
        uptimes.put(device, publish.getData().getUpt());
        
        // This lookup uses the source address only. A device listed only through its suid
        // therefore gets its counters stored but no state updates.
        Outlet2 outlet = SlaveContext.getInstance().getSessionRegistry().getSupply(1).getDeviceByAddress(device);
        // Only outlets flagged as registered restart the lost check and go through the state
        // updates, window check, rebroadcast and keepalive refresh below.
        if(outlet != null && outlet.getStateFlags() != null && outlet.getStateFlags().isRegistered()) {
            rescheduleLostCheck(device);
            
            // shutTime belongs to the event action set for this outlet's connect type.
            // updateDeviceStates later writes the same minute override for each outlet it handles.
            TimeSchedule shutTime = EventManager.getInstance().getEventActionSetByCode(outlet.getConnectType().value()).getShutTime();
            // if the rmc is providing its own override, then it takes priority
            if(publish.getData() != null) {
                // Example: ast 5 gives an override of 300. A publish without ast resets the
                // override to -1.
                if (publish.getData().getAst() != null) {
                    shutTime.setMinuteOverride(publish.getData().getAst().intValue() * 60);
                } else {
                    shutTime.setMinuteOverride(-1);
                }
            }
            
            // Walks every outlet recorded for the source address. It updates their counters and
            // fires events for transitions; see updateDeviceStates.
            updateDeviceStates(publish);

            // Both mst and mdt must be present. When shutTime.isOutsideWindow reports them outside
            // its window, the device is reported through callback.onFailure, the same call a lost
            // device gets.
            if(publish.getData() != null && publish.getData().getMst() != null && publish.getData().getMdt() != null) {
                if (shutTime.isOutsideWindow(publish.getData().getMst().intValue(), publish.getData().getMdt().intValue())) {

                    callback.onFailure(device);
                    
                    Logger.println("Status Updater: do notice when runtime is insufficient, so register again");
                }
            }

            // Only publishes aimed at this node are rebroadcast, matched by a tuid equal to our
            // system uid or by a dst equal to the local IP.
            if((data.getTuid() != null && data.getTuid().equals(SlaveContext.getInstance().getSystemPreference().getUid())) || 
                    (publish.getData().getDst() != null && publish.getData().getDst().equals(LocalNetworkInfo.getInstance().getLocalhostIpContent()))) {
                broadcastPublish(publish);
            }
            
            // A non-negative ka asks SlaveCoreService to refresh the status of this address. A
            // negative or missing ka does nothing.
            if (data.getKa() != null) {
                int retKa = data.getKa().intValue();
                if (retKa >= 0) {
                    SlaveCoreService.getInstance().refreshDeviceStatus(device);
                }
            }    
        }
        
	}
	
    /**
     * @param device
     * @return the latest system details of the device, or null
     */
    public DeviceSettings getDevice(String device) {
        // Returns the DeviceRecord last built from a publish with system data. Returns null when
        // no such publish arrived or the record was pruned after 300000 ms.
        return devices.get(device);
    }
    
    /** 
     * passes back the availability flag
     * @param device
     * @return
     */
    public boolean isOnline(String device) {
        // Unknown or pruned addresses read as offline. A record whose publish had neither
        // sys.isC() nor sys.getK() also reads as offline.
        DeviceRecord deviceRecord = devices.get(device);
        return deviceRecord != null ? deviceRecord.active : false;
    }	
	
	/**
	 * Copies one publish into selectedPbData: identity, system type, input, battery, output and
	 * option flags, then rebuilds the bank and outlet counts. duplicate=true suppresses
	 * callback.onLoaded. forced=true fires it even when no option flag changed. Missing system,
	 * input, battery and output sections leave their fields as they were, but the bank step at the
	 * end always runs.
	 */
	private void applyPublish(DeviceSettings selectedPbData, Publish publish, boolean duplicate, boolean forced) {
	    Data data = publish.getData();
	    // MAC and agent address are written on every call. The environment step below uses the
	    // agent address to look up the outlet.
	    selectedPbData.getMac().setValue(data.getMac());
	    selectedPbData.getAgentAddress().setValue(data.getSrc());
        
        com.alroza.ppbe.core.xml.status.publish.System system = data.getSys();
        // The UPS type comes from sys.getA(). Only when that is null does sys.getK() pick a PDU
        // type. With neither, the UPS type becomes null and the PDU type an empty string; the
        // output and layout steps below test that empty string to tell the cases apart.
        if(system != null) {
            selectedPbData.getSerialNo().setValue(system.getE());
            selectedPbData.getUpsModel().setValue(system.getM());
            selectedPbData.getHardwareVersion().setValue(system.getV());
            if(system.getA() != null) {
                switch(system.getA()) {
                case AVR:
    	            selectedPbData.getUpsType().setValue("line__power_information");
                    break;
                case OFF:
                    selectedPbData.getUpsType().setValue("standby__power_information");
                    break;
                case ON:
                    selectedPbData.getUpsType().setValue("on_line__power_information");
                    break;
                case SINE:
                    selectedPbData.getUpsType().setValue("sinewave__power_information");
                    break;
                case MOD:
                    selectedPbData.getUpsType().setValue("modular__power_information");
                    break;
                case THREE:
                    selectedPbData.getUpsType().setValue("three_phase__power_information");
                    break;
                case PFC:
                    selectedPbData.getUpsType().setValue("pfc__power_information");
                    break;    
                default:
                    selectedPbData.getUpsType().setValue((String) null);
                    break;
                }
            } else if (system.getK() != null) {
                // Any sys.getK() other than "s" or "m" is stored with the same value as "s".
                switch(system.getK()) {
                case "s":
                    selectedPbData.getPduType().setValue("switched__power_information");
                    break;
                case "m":
                    selectedPbData.getPduType().setValue("monitored__power_information");
                    break;    
                default:
                    //assume a switch device unless otherwise identified
                    selectedPbData.getPduType().setValue("switched__power_information");
                    break;
                }
            } else {
                selectedPbData.getUpsType().setValue((String) null);
                selectedPbData.getPduType().setValue("");
            }
        }
        
        Environment environment = data.getEnv();
        // A publish with an environment section marks the device as probed. OptionQ is set when
        // the status string is missing or lacks "r". This method never sets OptionQ back to false.
        if (environment != null) {
            selectedPbData.getEnvironmentProbed().setValue(true);
            if(environment.getS() == null || !environment.getS().contains("r")) {
                selectedPbData.getOptionQ().setValue(true);
            }
        } else {
            // Without an environment section, outlets whose agent type is neither 1 nor 6 are
            // probed over SNMP for temperature. If a value comes back, EnvironmentFlagQuery.done
            // sets OptionQ.
            Outlet2 outlet = SlaveContext.getInstance().getSessionRegistry().getSupply(1).getDeviceByAddress(selectedPbData.getAgentAddress().getValue());
            if (outlet != null && outlet.getAgentType().value() != 1 &&
                    outlet.getAgentType().value() != 6) {
                SnmpConfig deviceInfo = new SnmpConfig();
                deviceInfo.setHandler(SlaveCoreService2.getInstance().getPreference());
                // The SNMP version and family come from the team settings of the outlets at this
                // address. They default to V1 and to the family that getDeviceFamily starts with.
                ConnectionSettings.SnmpVersion model = getDeviceModel(outlet.getAgentAddress().value());
                EnterpriseType family = getDeviceFamily(outlet.getAgentAddress().value());
                
                EnvironmentFlagQuery environmentFlags = new EnvironmentFlagQuery(RequestType.SNMP_QUERY_DEMAND, outlet.getAgentAddress().value(), model, deviceInfo, family);
                SnmpVariable<Integer> ut = new SnmpVariable<Integer>(Integer.class);
                ut.oid = EnvironmentOid.ENVIRONMENT_TEMPERATURE;
                environmentFlags.addVariable(ut);
                CoreServices.getInstance().deviceStore.send(environmentFlags, true);                    
            }
        }
        
        Input input = data.getInp();
        if(input != null) {
            // Example: a z of "120 230" is stored as "120/230". A value without a space is stored
            // as is. Three tokens such as "100 120 230" store nothing and keep the old value.
            if(input.getZ() != null) {
                String value = input.getZ();
                if (value.indexOf(" ") != -1) {
                    String[] tr = value.trim().split(" ");
                    if(tr.length == 2) {
                        selectedPbData.getInputVoltage().setValue(tr[0] + "/" + tr[1]);
                    }
                } else {
                    selectedPbData.getInputVoltage().setValue(value);
                }
            }
            // Split the same way as above but joined with "~": "100 240" becomes "100~240", the
            // form parsed back into numbers further down. This value is not trimmed first, so "100
            // " splits into one token and is not stored.
            if(input.getU() != null) {
                String value = input.getU();
                if (value.indexOf(" ") != -1) {
                    String[] tr = value.split(" ");
                    if(tr.length == 2) {
                        selectedPbData.getRatingVolt().setValue(tr[0] + "~" + tr[1]);
                    }
                } else {
                    selectedPbData.getRatingVolt().setValue(value);                    
                }
            }
            // The frequency is cleared when the input section has no a value.
            if(input.getA() != null) {
                selectedPbData.getRatingFreq().setValue(String.valueOf(input.getA()));
            } else {
                selectedPbData.getRatingFreq().setValue((String) null);
            }
        }
        
        // Set when the battery section reports a runtime t. It is ORed into OptionP below, even
        // when output z lacks "j".
        boolean tRuntime  = false;

        Battery battery = data.getBatt();
        if(battery != null) {
            // getE is preferred over getX. With neither, the cabinet count is cleared.
            if (battery.getE() != null){
                selectedPbData.getExternalCabinetCount().setValue(String.valueOf(battery.getE()));
            } else if (battery.getX() != null) {
                selectedPbData.getExternalCabinetCount().setValue(String.valueOf(battery.getX()));
            } else {
                selectedPbData.getExternalCabinetCount().setValue((String) null);
            }
            selectedPbData.getReplacedDate().setValue(battery.getD());
            
            if(battery.getT() != null) {
                tRuntime = true;
            }
        }
        
        Output output = data.getOut();
        if(output != null) {
            // An output u value overrides the rating voltage taken from the input section. When
            // output u is absent, the rating voltage is cleared only if the PDU type is not empty.
            if(output.getU() != null) {
                selectedPbData.getRatingVolt().setValue(output.getU());
            } else if(!selectedPbData.getPduType().getValue().equals("")) {
                selectedPbData.getRatingVolt().setValue((String) null);
            }
            
            // Rating power and apparent power are cleared when the output section lacks them. The
            // model step below then skips setting watt or VA.
            if(output.getG() != null) {
                selectedPbData.getRatingPower().setValue(String.valueOf(output.getG()));
            } else {
                selectedPbData.getRatingPower().setValue((String) null);
            }
            
            if(output.getP() != null) {
                selectedPbData.getApparentPower().setValue(String.valueOf(output.getP()));
            } else {
                selectedPbData.getApparentPower().setValue((String) null);
            }
            
            if(output.getB() != null) {
            }

            // Each flag records whether its letter appears anywhere in output z; order and
            // repetition do not matter. A missing z leaves every flag false, so all of these
            // options are cleared.
            boolean optB = false;
            boolean optK = false;
            boolean optI = false;
            boolean optR = false;
            boolean optH = false;
            boolean optG = false;
            boolean optP = false;
            boolean optC = false;
            boolean optL = false;
            boolean optN = false;
            boolean optW = false;
            boolean optO = false;
            boolean optS = false;      
            boolean optM = false;
            boolean optV = false;
            
            boolean optD = false;
            boolean optY = false;
            boolean optQ = false;
            boolean optF = false;
            boolean optU = false;
            boolean optE = false;
            boolean optT = false;
            boolean optA = false;
            boolean optJ = false;
            
            if(output.getZ() != null) {
                String value = output.getZ();
                if(value.contains("b")) {
                    optB = true;
                }
                if(value.contains("k")) {
                    optK = true;
                }
                if(value.contains("i")) {
                    optI = true;
                }
                if(value.contains("r")) {
                    optR = true;
                }
                if(value.contains("h")) {
                    optH = true;
                }
                if(value.contains("g")) {
                    optG = true;
                }
                if(value.contains("p")) {
                    optP = true;
                }
                if(value.contains("c")) {
                    optC = true;
                }
                if(value.contains("l")) {
                    optL = true;
                }
                if(value.contains("n")) {
                    optN = true;
                }
                if(value.contains("w")) {
                    optW = true;
                }
                if(value.contains("o")) {
                    optO = true;
                }
                if(value.contains("s")) {
                    optS = true;
                }
                if(value.contains("m")) {
                    optM = true;
                }
                if(value.contains("v")) {
                    optV = true;
                }
                
                if(value.contains("d")) {
                    optD = true;
                }
                if(value.contains("y")) {
                    optY = true;
                }
                if(value.contains("q")) {
                    optQ = true;
                }
                if(value.contains("f")) {
                    optF = true;
                }
                if(value.contains("u")) {
                    optU = true;
                }
                if(value.contains("e")) {
                    optE = true;
                }
                if(value.contains("t")) {
                    optT = true;
                }
                if(value.contains("a")) {
                    optA = true;
                }
                if(value.contains("j")) {
                    optJ = true;
                }
            }
            // The letters map to option fields under different names, for example "b" to OptionU,
            // "l" to OptionA and "a" to OptionO. The mapping exists only in these calls.
            selectedPbData.getOptionU().setValue(optB);
            selectedPbData.getOptionV().setValue(optK);
            selectedPbData.getOptionS().setValue(optI);
            selectedPbData.getOptionT().setValue(optR);
            selectedPbData.getOptionW().setValue(optH);
            selectedPbData.getOptionX().setValue(optG);
            selectedPbData.getOptionY().setValue(optP);
            selectedPbData.getOptionZ().setValue(optC);
            selectedPbData.getOptionA().setValue(optL);
            selectedPbData.getOptionB().setValue(optN);
            selectedPbData.getOptionC().setValue(optW);
            selectedPbData.getOptionD().setValue(optO);
            selectedPbData.getOptionE().setValue(optS);
            selectedPbData.getOptionF().setValue(optM);
            selectedPbData.getOptionG().setValue(optV);
            selectedPbData.getOptionH().setValue(optD);
            selectedPbData.getOptionI().setValue(optY);
            selectedPbData.getOptionJ().setValue(optQ);
            selectedPbData.getOptionK().setValue(optF);
            selectedPbData.getOptionL().setValue(optU);
            selectedPbData.getOptionM().setValue(optE);
            selectedPbData.getOptionN().setValue(optT);
            selectedPbData.getOptionO().setValue(optA);
            // OptionP is set by "j" in output z or by a battery runtime in this same publish.
            selectedPbData.getOptionP().setValue((optJ || tRuntime));
            
            // onLoaded fires when any option field reports a change through isChanged, or when
            // forced is true, and never on a duplicate call. OptionQ is included although the
            // environment step sets it rather than output z. The check sits inside the output
            // block, so a publish without output never fires onLoaded.
            if((selectedPbData.getOptionU().isChanged() || selectedPbData.getOptionV().isChanged() || selectedPbData.getOptionS().isChanged() || selectedPbData.getOptionT().isChanged()
                    || selectedPbData.getOptionW().isChanged() || selectedPbData.getOptionX().isChanged() || selectedPbData.getOptionY().isChanged()
                    || selectedPbData.getOptionZ().isChanged() || selectedPbData.getOptionA().isChanged() || selectedPbData.getOptionB().isChanged()
                    || selectedPbData.getOptionC().isChanged() || selectedPbData.getOptionD().isChanged() || selectedPbData.getOptionE().isChanged()
                    || selectedPbData.getOptionF().isChanged() || selectedPbData.getOptionG().isChanged() || selectedPbData.getOptionH().isChanged()
                    || selectedPbData.getOptionI().isChanged() || selectedPbData.getOptionJ().isChanged() || selectedPbData.getOptionK().isChanged()
                    || selectedPbData.getOptionL().isChanged() || selectedPbData.getOptionM().isChanged() || selectedPbData.getOptionN().isChanged()
                    || selectedPbData.getOptionO().isChanged() || selectedPbData.getOptionQ().isChanged() || selectedPbData.getOptionP().isChanged()
                    || forced)
                    && duplicate == false) {
                callback.onLoaded();
            }
        } 
        
        // A local OutletModel is filled from the values just stored, so that refreshLayout can
        // supply a default outlet layout for the fourth choice below.
        OutletModel uberpower = new OutletModel(null, true, "");
        uberpower.setModelName(selectedPbData.getUpsModel().getValue());
        uberpower.setFirmwareVersion(selectedPbData.getHardwareVersion().getValue());
        
        // Non-numeric VA or watt strings are logged and left unset on the model instead of
        // aborting the update.
        if(selectedPbData.getApparentPower().getValue() != null) {
            try {
                uberpower.setVa(Integer.parseInt(selectedPbData.getApparentPower().getValue()));
            } catch (NumberFormatException e) {
                Logger.println(e);
            }
        }

        if (selectedPbData.getRatingPower() != null && selectedPbData.getRatingPower().getValue() != null) {
            try {
                uberpower.setWatt(Integer.parseInt(selectedPbData.getRatingPower().getValue()));
            } catch (NumberFormatException e) {
                Logger.println(e);
            }
        }

        // Example: "100~240" becomes [100, 240] and "230" becomes [230]. An empty or non-numeric
        // piece becomes 0, so "~240" gives [0, 240].
        if(selectedPbData.getRatingVolt().getValue() != null) {
            String[] rateDegree = null;
            String volt = selectedPbData.getRatingVolt().getValue();
            if (volt.indexOf("~") != -1) {
                rateDegree = volt.split("~");
            } else {
                rateDegree = new String[] { volt };
            }
            int [] convert = null;
            if (rateDegree != null) {
                convert = new int[rateDegree.length]; 
                for(int i=0; i<rateDegree.length; i++) {
                    if (!rateDegree[i].isEmpty()) {
                        try {
                            convert[i] = Integer.parseInt(rateDegree[i]);
                        } catch (java.lang.NumberFormatException e) {
                            convert[i] = 0;
                        }
                    } else {
                        convert[i] = 0;
                    }
                }
            }
            uberpower.setRatingVolt(convert);
        }

        uberpower.refreshLayout();
        Layout layout = uberpower.getLayout();
        // Outlet and bank counts come from the first source that exists: output i together with a
        // battery section, then data oc, then output o, then the model layout, and finally an
        // eight-outlet default for non-PDU devices.
        if (output != null && output.getI() != null && 
        		battery != null) {  //for UPS, the bank only effect the bypass status
            // Firstly, clear all the data in banks, which will be bulit later
            selectedPbData.getBanks().clear();
            
            String interporlateString = output.getI();

            // Output i lists one bank id per outlet, in outlet order. Example: "1 1 2 2" gives
            // bank 1 with outlets 1 and 2 and bank 2 with outlets 3 and 4, an alone outlet number
            // of 2 - 1 = 1, and an outlet amount of 4.
            String[] tr = interporlateString.split(" ");
            int id = 1; // id : which outlet
            for(String t: tr) {
                int value = 1; // value: Which bank   
                try {
                    // A token that does not parse keeps the default bank 1.
                    value = Integer.parseInt(t);
                } catch (Exception e) {
                }
                
                boolean found = false; 
                // The same outlet id is not added to a bank twice.
                for (Bank d: selectedPbData.getBanks()) {
                    if (d.getId() == value) {
                        if(!d.containsOutlet(id)) {
                            d.addOutlet(id);
                        }
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    Bank d = selectedPbData.new Bank();
                    d.setId(value);
                    d.addOutlet(id);
                    selectedPbData.getBanks().add(d);
                }

                id++;
            } 
            selectedPbData.getAloneOutletNumber().setValue(selectedPbData.getBanks().size() - 1);
            
            // SlaveContext.setStatus is called only when the outlet count differs from the stored
            // one, and before the new count is stored. The other branches follow the same order.
            if (selectedPbData.getOutletAmount().getValue() != tr.length) {
                SlaveContext.getInstance().setStatus(data.getSrc(), tr.length);
            }
            
            selectedPbData.getOutletAmount().setValue(tr.length);
            selectedPbData.getAloneOutletNumber().isModified();
        } else if (data.getOc() != null) {
            selectedPbData.getBanks().clear();
            selectedPbData.getAloneOutletNumber().isModified();
            selectedPbData.getAloneOutletNumber().setValue(data.getOc().intValue());
            if (selectedPbData.getOutletAmount().getValue() != data.getOc().intValue()) {
                SlaveContext.getInstance().setStatus(data.getSrc(), data.getOc().intValue());
            }
             
            selectedPbData.getOutletAmount().setValue(data.getOc().intValue());
        } else if (output != null && output.getO() != null) {
            selectedPbData.getBanks().clear();
            String interporlateString = output.getO();
            String[] tr = interporlateString.split(" ");

            selectedPbData.getAloneOutletNumber().isModified();
            selectedPbData.getAloneOutletNumber().setValue(tr.length);
            if (selectedPbData.getOutletAmount().getValue() != tr.length) {
                SlaveContext.getInstance().setStatus(data.getSrc(), tr.length);
            }
             
            selectedPbData.getOutletAmount().setValue(tr.length);
        } else if (layout != null) {
            selectedPbData.getBanks().clear();
            if(!selectedPbData.getPduType().getValue().equals("")) {
                selectedPbData.getAloneOutletNumber().setValue(layout.getOutlet().size());
            } else {
                for (com.alroza.ppbe.core.json.outlet.Outlet outlet: layout.getOutlet()) {
                    int tmpId =  outlet.getBank();
                    boolean found = false; 
                    for (Bank d: selectedPbData.getBanks()) {
                        if (d.getId() == tmpId) {
                            if(!d.containsOutlet(outlet.getId())) {
                                d.addOutlet(outlet.getId());
                            }
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        Bank d = selectedPbData.new Bank();
                        d.setId(tmpId);
                        d.addOutlet(outlet.getId());
                        selectedPbData.getBanks().add(d);
                    }
                }
                selectedPbData.getAloneOutletNumber().setValue(selectedPbData.getBanks().size() - 1);
            } 
            if (selectedPbData.getOutletAmount().getValue() != layout.getOutlet().size()) {
                SlaveContext.getInstance().setStatus(data.getSrc(), layout.getOutlet().size());
            }
             
            selectedPbData.getOutletAmount().setValue(layout.getOutlet().size());
            selectedPbData.getAloneOutletNumber().isModified();
        } else {
            selectedPbData.getBanks().clear();
            // Only devices with an empty PDU type get the default single bank of outlets 1 to 8,
            // with an alone outlet number of 1 - 1 = 0. PDUs end with no banks and their counts
            // unchanged.
            if (selectedPbData.getPduType().getValue().equals("")) { 
                Bank bank = selectedPbData.new Bank();
                for(int i=1; i<=8; i++) {
                    bank.addOutlet(i);
                }
                selectedPbData.getBanks().add(bank);
                selectedPbData.getAloneOutletNumber().isModified();
                selectedPbData.getAloneOutletNumber().setValue(selectedPbData.getBanks().size() - 1);
            }
        }
	}


	/**
	 * check publish boot and uptime against locally stored copy
	 * @param publish
	 * @return
	 */
	private boolean isNewerPublish(Publish publish) {
	    // Returns true only when a stored pair exists and the publish is later: a higher boot
	    // count, or the same boot count with a larger uptime. With stored boot 5 and uptime 100:
	    // boot 5 uptime 100 is rejected, boot 5 uptime 101 accepted, boot 4 uptime 999 rejected,
	    // and boot 6 uptime 0 accepted.
	    String device = publish.getData().getSrc();
	    if(bootCounts.get(device) != null && uptimes.get(device) != null) {
	        int bootCount = bootCounts.get(device);
	        long uptime = uptimes.get(device);
	        
	        // Requires the publish to carry boot and upt values whenever a stored pair exists.
	        if(publish.getData().getBoot().intValue() < bootCount ||
	                (publish.getData().getBoot().intValue() == bootCount &&
	                publish.getData().getUpt() <= uptime)) {
	            return false;
	        } else {
	            return true;
	        }
	    } else {
	        // it's unaccounted for!
	        return false;
	    }
	}
	
	/**
	 * Arms or disarms the shutdown part of the action tied to event 41 for this outlet's connect
	 * type. With the first flag true and the second false, ignore is cleared when the runtime is
	 * low and the depleted trigger is on, or when the outlet is on battery and the on-battery
	 * trigger is on. Every other case sets ignore. updateDeviceStates passes data bs and ro.
	 */
	private void updateShutdownAction(Outlet2 outlet, boolean bandwidthStatus, boolean sensibleStatus) {
        EventActionSetEssential eventAction;
        TimeSchedule shutTime;
        EventDefinition event;
        DbAction action;

        eventAction = EventManager.getInstance().getEventActionSetByCode(outlet.getConnectType().value());
        shutTime = eventAction.getShutTime();
        // Requires event 41 in the outlet's action set. Its action id selects the action whose
        // shutdown flag is changed.
        event = eventAction.getEvents().getEvent(41);
        action = eventAction.getActions().getAction(event.getActionId());

        if(bandwidthStatus && !sensibleStatus) {
            boolean hasLowRunTime = false;
            boolean hasShortOnTime = false;

            if(outlet.getCounters().isRuntimeLow() && shutTime.isDepletedInvoke()) {
                hasLowRunTime = true;
            }
            if(outlet.getCounters().isOnBattery() && shutTime.isOnBatteryInvoke()) {
                hasShortOnTime = true;
            }

            if (hasLowRunTime || hasShortOnTime) {
                action.getShutdown().setIgnore(false);
            } else if (hasLowRunTime == false && hasShortOnTime == false) {
                if (!action.getShutdown().isIgnore()) {
                    action.getShutdown().setIgnore(true); 
                }
            }
        } else {
            if (!action.getShutdown().isIgnore()) {
                action.getShutdown().setIgnore(true); 
            }
        }
    }

	/**
	 * Applies one publish to every outlet recorded for its source address. Each counter is
	 * compared with its previous value so that events fire only on transitions. Disabled outlets
	 * still get sys status handling but skip the rest. applyPublish runs again for an outlet when
	 * it becomes enabled, when it is first initialised, when the publish has output b, or when it
	 * gains environment support.
	 */
	private void updateDeviceStates(Publish publish) { 
        Data data = publish.getData();
        String device = data.getSrc(); 
        // Outlets are looked up by source address. A null list skips all work.
        ArrayList<Outlet2> outlets = SlaveContext.getInstance().getSessionRegistry().getOutlets(device);
        // bank bypass state, kept across the outlets of the device
        boolean bypassFlag = false;
        if(data != null && outlets != null) {
            //determine the state of the devices that are managed by this:
            for(Outlet2 outlet : outlets)  {
                // The event handler comes from the outlet type, and the action set and schedule
                // from its connect type. Every event fired for this outlet below goes through this
                // pair.
                DeviceSettings deviceSettings = outlet.getSettings();
                EventSourceType eventName = SlaveDeviceService.getInstance().getConnections().getEventHandler(outlet.getType());
                EventActionSetEssential eventAction = EventManager.getInstance().getEventActionSetByCode(outlet.getConnectType().value());
                TimeSchedule shutTime = eventAction.getShutTime();
                
                // Stamps the outlet's settings with the time of this publish. LostCheckTask reads
                // the stamp back to log how long the device has been silent.
                deviceSettings.getUpdatedTime().setValue(System.currentTimeMillis());

                // The previous disabled, power-failed and alarm states are captured before this
                // publish changes them, for the transition checks further down.
                boolean prevDisabled = outlet.getStateFlags().isDisabled();
                boolean prevPowerFailure = outlet.getCounters().isPowerFailed();
                boolean prevSystemAlarm = outlet.getCounters().isAlarmed();
                
                if(data.getSys() != null) {
                    com.alroza.ppbe.core.xml.status.publish.System sys = data.getSys(); 
                    // sys.isC() decides enablement when present. Without it, outlets of agent type
                    // 5 are enabled and other outlets keep their state.
                    if(sys.isC() != null) {
                        if(sys.isC()) {
                            //module is on
                            outlet.getStateFlags().setDisabled(false);
                        } else {
                            //module is off
                            outlet.getStateFlags().setDisabled(true);
                        }
                    } else if(outlet.getAgentType().value() == 5) {
                        outlet.getStateFlags().setDisabled(false);
                    }
                }
                
                boolean disabled = outlet.getStateFlags().isDisabled();
                // Disabling fires event 3 if the outlet was on battery and event 2 otherwise.
                // Enabling resets the settings, applies this publish again with forced=true,
                // refreshes the device list and fires event 4.
                if(prevDisabled != disabled) {
                    if(disabled) {
                        //the outlet has become disabled:
                        if(outlet.getCounters().isOnBattery()) {
                            eventName.fire(eventAction, 3, null, outlet.getUnit(), outlet.getOutletName(), outlet.getAgentAddressValue());
                        } else {
                            eventName.fire(eventAction, 2, null, outlet.getUnit(), outlet.getOutletName(), outlet.getAgentAddressValue());
                        }
                    } else {
                        //the outlet has become enabled:
                        deviceSettings.reset();
                        applyPublish(deviceSettings, publish, false, true);
                        SlaveContext.getInstance().refreshDevices();
                        eventName.fire(eventAction, 4, null, outlet.getUnit(), outlet.getOutletName(), outlet.getAgentAddressValue());
                    }
                }

                // The first publish an outlet sees since its counters were created fills its
                // settings with forced=true, so onLoaded can fire even when no option changed.
                if(!outlet.getCounters().isInitialized()) {
                    //this outlet has never been initialized, so do that now:
                    applyPublish(deviceSettings, publish, false, true);   
                    
                    outlet.getCounters().setInitialized(true);
                }
                
                if(data.getSys() != null) {
                    com.alroza.ppbe.core.xml.status.publish.System sys = data.getSys(); 
                    // The letters of sys.getS() set counters. "f" (power failed) and "h" (alarmed)
                    // are set or cleared every time, and their events come later. "i", "r" and "b"
                    // fire events 119/120, 152/153 and 139/140 only when their flag changes.
                    if(sys.getS() != null) {
                        String value = sys.getS();
                        
                        if(value.contains("f")) {
                            outlet.getCounters().setPowerFailed(true);
                        } else {
                            outlet.getCounters().setPowerFailed(false);
                        }
                        
                        if(value.contains("h")) {
                            outlet.getCounters().setAlarmed(true);
                        } else {
                            outlet.getCounters().setAlarmed(false);
                        }
                        
                        if(value.contains("i")) {
                            if(!outlet.getCounters().isCommLost()) {
                                outlet.getCounters().setCommLost(true);
                                eventName.fire(eventAction, 119, null, outlet.getUnit(), 
                                        outlet.getOutletName(), outlet.getAgentAddressValue());
                            }
                        } else if(outlet.getCounters().isCommLost()) {
                            outlet.getCounters().setCommLost(false);
                            eventName.fire(eventAction, 120, null, outlet.getUnit(), 
                                    outlet.getOutletName(), outlet.getAgentAddressValue());
                        }
                        
                        if(value.contains("r")) {
                            if(!outlet.getCounters().isRs232CommunicationLost()) {
                                outlet.getCounters().setRs232CommunicationLost(true);
                                eventName.fire(eventAction, 152, null,
                                        outlet.getUnit(), outlet.getOutletName(), outlet.getAgentAddressValue());
                            }
                        } else if(outlet.getCounters().isRs232CommunicationLost()) {
                            outlet.getCounters().setRs232CommunicationLost(false);
                            eventName.fire(eventAction, 153, null,
                                    outlet.getUnit(), outlet.getOutletName(), outlet.getAgentAddressValue());
                        }
                        
                        if(value.contains("b")) {
                            if(!outlet.getCounters().isNetworkCommunicationLost()) {
                                outlet.getCounters().setNetworkCommunicationLost(true);
                                eventName.fire(eventAction, 139, null,
                                        outlet.getUnit(), outlet.getOutletName(), outlet.getAgentAddressValue());
                            }
                        } else if(outlet.getCounters().isNetworkCommunicationLost()) {
                            outlet.getCounters().setNetworkCommunicationLost(false);
                            eventName.fire(eventAction, 140, null,
                                    outlet.getUnit(), outlet.getOutletName(), outlet.getAgentAddressValue());
                        }
                    }
                    
                    // An "f" in sys.getF() fires event 141 when the module-failed flag is set and
                    // 142 when it clears.
                    if(sys.getF() != null) {
                        if(sys.getF().contains("f")) {
                            if(!outlet.getCounters().isModuleFailed()) {
                                outlet.getCounters().setModuleFailed(true);
                                eventName.fire(eventAction, 141, null, outlet.getUnit(),
                                        outlet.getOutletName(), outlet.getAgentAddressValue());
                            }
                        } else if(outlet.getCounters().isModuleFailed()) {
                            outlet.getCounters().setModuleFailed(false);
                            eventName.fire(eventAction, 142, null, outlet.getUnit(),
                                    outlet.getOutletName(), outlet.getAgentAddressValue());
                        }
                    }   
                    
                    //add or update attributes related to the parent/aggregate device:
                    if(sys.getN() != null) {
                        deviceSettings.getName().setValue(sys.getN());
                    }
                    
                    if(sys.getL() != null) {
                        deviceSettings.getLocation().setValue(sys.getL());
                    }
                    
                    if(sys.getO() != null) {
                        deviceSettings.getContact().setValue(sys.getO());
                    }
                }
                
                // Disabled outlets stop here. Their battery, output, environment, module,
                // load-list and shutdown handling is skipped, their bypass state is not written,
                // and the minute override at the end is not touched.
                if(disabled) {
                    continue;
                }
                
                // Previous on-battery and input flags, captured for the transition checks and the
                // level and source events below.
                boolean prevOnBattery = outlet.getCounters().isOnBattery();
                boolean prevInputLevelBad = outlet.getCounters().isInputLevelBad();
                boolean prevInputSourceBad = outlet.getCounters().isInputSourceBad();
                
                if(data.getInp() != null) {
                    Input input = data.getInp();
                    if(input.getS() != null) {
                        String value = input.getS();
                        
                        // "p" sets on-battery and "g" clears it; each dispatches event 5 or 6 to
                        // the address only on a change. With neither letter the state stays as it
                        // was, and "p" wins when both appear.
                        if(value.contains("p")) {
                            outlet.getCounters().setOnBattery(true);
                            if(!prevOnBattery) {
                                EventManager.getInstance().getDeviceHolder().dispatchEventToAddress(device, 5);
                            }
                        } else if (value.contains("g")) {
                            outlet.getCounters().setOnBattery(false);
                            if(prevOnBattery) {
                                EventManager.getInstance().getDeviceHolder().dispatchEventToAddress(device, 6);
                            }
                        }
                        
                        // "t" and "a" set the input level and source flags directly. Their events
                        // fire later, together with the bank flags.
                        if(value.contains("t")) {
                            outlet.getCounters().setInputLevelBad(true);
                        } else {
                            outlet.getCounters().setInputLevelBad(false);
                        }
                        
                        if(value.contains("a")) {
                            outlet.getCounters().setInputSourceBad(true);
                        } else {
                            outlet.getCounters().setInputSourceBad(false);
                        }
                    }
                    
                    // Transfer-switch slots are filled only when exactly two sources are reported,
                    // slot 1 then slot 2, adding a slot when one is missing. A change in active or
                    // selected state counts only for a slot that was already enabled, so a newly
                    // seen slot raises no change event. update runs even when the count is not
                    // two.
                    if(input.getSrc() != null) {
                        PowerSourcePair powerSources = outlet.getCounters().getSettings();
                        int prevType = powerSources.getType();
                        boolean prevTransferring = powerSources.isTransferring();
                        boolean prevPending = powerSources.isPending();
                        boolean typeChanged = false;
                        boolean pendingChanged = false;
                        
                        List<AtsSource> sourceList = input.getSrc();
                        if(sourceList.size() == 2) {
                            int ind = 1;
                            for(AtsSource atsSource : sourceList) {
                                PowerSourcePair.PowerSourceSlot powerSourceSlot = powerSources.getSlot(ind);
                                if (powerSourceSlot == null) {
                                	powerSourceSlot = powerSources.addSlot();
                                	if (powerSourceSlot == null) {
                                		break;
                                	}
                                }
                                if(powerSourceSlot.isActive() != atsSource.isC().booleanValue() && powerSourceSlot.isEnabled()) {
                                    // a disabled slot is skipped so that no dummy event is raised
                                    typeChanged = true;
                                }
                                if(powerSourceSlot.isSelected() != atsSource.isP().booleanValue() && powerSourceSlot.isEnabled()) {
                                    pendingChanged = true;
                                }
                                
                                powerSourceSlot.setSelected(atsSource.isP().booleanValue());
                                powerSourceSlot.setActive(atsSource.isC().booleanValue());
                                
                                // A slot is ready only when its status has none of "f", "o", "h",
                                // "d" or "l". A missing status leaves readiness unchanged.
                                if (atsSource.getS() != null) {
                                	if (!atsSource.getS().contains("f") && !atsSource.getS().contains("o") && 
                                			!atsSource.getS().contains("h") && !atsSource.getS().contains("d") && 
                                			!atsSource.getS().contains("l")) {
                                		powerSourceSlot.setReady(true);
                                	} else {
                                		powerSourceSlot.setReady(false);
                                	}
                                } 
                                
                                // Every slot handled here ends up enabled. From the next publish
                                // on, its changes count toward typeChanged and pendingChanged.
                                powerSourceSlot.setEnabled(true);
                                ind++;
                            }
                        }
                     
                        // update recomputes type, transferring and pending from the slots. The
                        // events below compare those results with the values captured before the
                        // loop.
                        powerSources.update(typeChanged, pendingChanged);
                        
                        int ctype = powerSources.getType();
                        boolean isTransferring = powerSources.isTransferring();
                        boolean isPending = powerSources.isPending();
                        ArrayList<String> parameters = new ArrayList<String>();
                        // The parameter names the active slot by default: slot id 1 gives sourceA,
                        // any other id gives sourceB.
                        parameters.add(powerSources.getActiveSlot().getId() == 1 ? "eventDescription.sourceA" : "eventDescription.sourceB");
                        
                        // A change to a non-zero type fires 173, naming the source other than the
                        // active one. A change to type 0 fires 174 or 175 when a slot's active
                        // state changed, depending on whether the active slot is selected, and 176
                        // otherwise.
                        if(prevType != ctype) {
                            if(ctype != 0) {
                                parameters.set(0, powerSources.getActiveSlot().getId() == 1 ? 
                                        "eventDescription.sourceB" : "eventDescription.sourceA");
                                eventName.fire(eventAction, 173, parameters,
                                        outlet.getUnit(), outlet.getOutletName(), outlet.getAgentAddressValue());
                            } else if(typeChanged) {
                                if(powerSources.getActiveSlot().isSelected()) {
                                    eventName.fire(eventAction, 174, parameters,
                                            outlet.getUnit(), outlet.getOutletName(), outlet.getAgentAddressValue());
                                } else {
                                    eventName.fire(eventAction, 175, parameters,
                                            outlet.getUnit(), outlet.getOutletName(), outlet.getAgentAddressValue());
                                }
                            } else {
                                eventName.fire(eventAction, 176, parameters,
                                        outlet.getUnit(), outlet.getOutletName(), outlet.getAgentAddressValue());
                            }
                        } 
                        
                        // Captured for the last check, which fires 177 when the type stayed 0,
                        // nothing was transferring or pending before or after, and a slot's active
                        // state still changed.
                        boolean noActiveSource = prevType == 0 && ctype == 0;
                        // With type 0, starting a transfer fires 170. Ending one fires 174 or 172,
                        // depending on the active slot's selection, unless the pending state also
                        // changed in this publish.
                        if (ctype == 0 && prevTransferring != isTransferring) {
                            if (isTransferring) {
                                eventName.fire(eventAction, 170, parameters,
                                        outlet.getUnit(), outlet.getOutletName(), outlet.getAgentAddressValue());
                            } else if (pendingChanged == false) {
                            	if (powerSources.getActiveSlot() != null && powerSources.getActiveSlot().isSelected()) {
                            		eventName.fire(eventAction, 174, parameters,  
                            				outlet.getUnit(), outlet.getOutletName(), outlet.getAgentAddressValue());
                            	} else {
                            		eventName.fire(eventAction, 172, parameters,
                            				outlet.getUnit(), outlet.getOutletName(), outlet.getAgentAddressValue());
                            	}
                            }
                        }
                        
                        boolean notTransferring = !prevTransferring && !isTransferring;
                        // With type 0 and no transfer in progress, a pending change fires 171 on
                        // entry and 172 on exit, naming the source other than the active one.
                        if (ctype == 0 && !isTransferring && prevPending != isPending) {
                            parameters.set(0, powerSources.getActiveSlot().getId() == 1 ? 
                            		"eventDescription.sourceB" : "eventDescription.sourceA");
                            if (isPending) {
                                eventName.fire(eventAction, 171, parameters,
                                        outlet.getUnit(), outlet.getOutletName(), outlet.getAgentAddressValue());
                            } else {
                                eventName.fire(eventAction, 172, parameters,
                                        outlet.getUnit(), outlet.getOutletName(), outlet.getAgentAddressValue());
                            }
                        }
                        
                        if (noActiveSource && notTransferring && (!prevPending && !isPending) && typeChanged) {
                        	eventName.fire(eventAction, 177, parameters,
                                    outlet.getUnit(), outlet.getOutletName(), outlet.getAgentAddressValue());
                        }
                    }
                }
                
                boolean powerFailure = outlet.getCounters().isPowerFailed();
                boolean systemAlarm = outlet.getCounters().isAlarmed();
                
                // Power-failure transitions fire 168 and 169 with the settings name as parameter
                // for connect type 4, and 26 and 27 without parameters for every other connect
                // type.
                if(prevPowerFailure != powerFailure) {
                    if(powerFailure) {
                    	if (outlet.getConnectType().value() == 4) {
                            ArrayList<String> parameters = new ArrayList<String>();
                            parameters.add(outlet.getSettings().getName().getValue());
                            eventName.fire(eventAction, 168, parameters,
                                    outlet.getUnit(), outlet.getOutletName(), outlet.getAgentAddressValue());
                    	} else  {
                    		eventName.fire(eventAction, 26, null, outlet.getUnit(), outlet.getOutletName(), outlet.getAgentAddressValue());
                    	}  
                    } else {
                    	if (outlet.getConnectType().value() == 4) {
                    		ArrayList<String> parameters = new ArrayList<String>();
                    		parameters.add(outlet.getSettings().getName().getValue());
                    		eventName.fire(eventAction, 169, parameters,
                    		        outlet.getUnit(), outlet.getOutletName(), outlet.getAgentAddressValue());
                    	} else {
                    		eventName.fire(eventAction, 27, null, outlet.getUnit(), outlet.getOutletName(), outlet.getAgentAddressValue());
                    	}
                    }
                }
                // Alarm transitions fire 85 when the flag is set and 86 when it clears.
                if(prevSystemAlarm != systemAlarm) {
                    if(systemAlarm) {
                        eventName.fire(eventAction, 85, null, outlet.getUnit(),
                                outlet.getOutletName(), outlet.getAgentAddressValue());  
                    } else {
                        eventName.fire(eventAction, 86, null, outlet.getUnit(),
                                outlet.getOutletName(), outlet.getAgentAddressValue());
                    }
                }
                
                // Previous bank and output flags, captured for the transition checks below and the
                // level and source events.
                boolean prevBankLevelBad = outlet.getCounters().isBankLevelBad();
                boolean prevBankSourceBad = outlet.getCounters().isBankSourceBad();
                boolean prevOverload = outlet.getCounters().isOverload();
                boolean prevOverRange = outlet.getCounters().isOutputOverRange();
                boolean prevOverPower = outlet.getCounters().isOverPower();

                if(data.getOut() != null) {
                    Output output = data.getOut();
                    // Output b first reapplies the publish with duplicate=true so the banks are
                    // current, then reads this outlet's bank token; a token containing "x" marks
                    // bypass. Example: b "n x" with the outlet in bank 2 sets bypassFlag. The flag
                    // lives outside the loop, so an outlet found in no bank keeps the value left
                    // by the previous outlet.
                    if(output.getB() != null) {
                        applyPublish(deviceSettings, publish, true, false);
                        
                        int outletID = outlet.getOutletInfo().getIdValue().value();
                        for (Bank bank : deviceSettings.getBanks()) {                        
                            if (bank.containsOutlet(outletID)) {
                                if (output.getB().split(" ")[bank.getId() - 1].contains("x")) {
                                    bypassFlag = true;
                                    continue;
                                }
                                bypassFlag = false;
                            }
                        }
                    }

                    // Overload "o", over range "r" and over power "p" are set from the current
                    // letters and fire 23/24, 19/20 and 21/22 on change. The flags after them are
                    // written only when they change.
                    if(output.getS() != null) {
                        String value = output.getS();
                        
                        if(value.contains("o")) {
                            outlet.getCounters().setOverload(true);
                            if(!prevOverload) {
                                eventName.fire(eventAction, 23, null,
                                        outlet.getUnit(), outlet.getOutletName(), outlet.getAgentAddressValue());
                            }
                        } else {
                            outlet.getCounters().setOverload(false);
                            if(prevOverload) {
                                eventName.fire(eventAction, 24, null,
                                        outlet.getUnit(), outlet.getOutletName(), outlet.getAgentAddressValue());
                            }
                        }
                        
                        if(value.contains("r")) {
                            outlet.getCounters().setOutputOverRange(true);
                            if(!prevOverRange) {
                                eventName.fire(eventAction, 19, null,
                                        outlet.getUnit(), outlet.getOutletName(), outlet.getAgentAddressValue());
                            }
                        } else {
                            outlet.getCounters().setOutputOverRange(false);
                            if(prevOverRange) {
                                eventName.fire(eventAction, 20, null,
                                        outlet.getUnit(), outlet.getOutletName(), outlet.getAgentAddressValue());
                            }
                        }
                        
                        if(value.contains("p")) {
                            outlet.getCounters().setOverPower(true);
                            if(!prevOverPower) {
                                eventName.fire(eventAction, 21, null,
                                        outlet.getUnit(), outlet.getOutletName(), outlet.getAgentAddressValue());
                            }
                        } else {
                            outlet.getCounters().setOverPower(false);
                            if(prevOverPower) {
                                eventName.fire(eventAction, 22, null,
                                        outlet.getUnit(), outlet.getOutletName(), outlet.getAgentAddressValue());
                            }
                        }
                        
                        if(value.contains("m")) {
                            if(!outlet.getCounters().isOutputRestricted()) {
                                outlet.getCounters().setOutputRestricted(true);
                                eventName.fire(eventAction, 145, null, outlet.getUnit(),
                                        outlet.getOutletName(), outlet.getAgentAddressValue());
                            }
                        } else if(outlet.getCounters().isOutputRestricted()) {
                            // recovery is not reported
                            outlet.getCounters().setOutputRestricted(false);
                        }
                        
                        // "f", "c" and "q" fire 148/149, 150/151 and 131/132 when their flag is
                        // set and when it clears.
                        if(value.contains("f")) {
                            if(!outlet.getCounters().isInrushFailure()) {
                                outlet.getCounters().setInrushFailure(true);
                                eventName.fire(eventAction, 148, null, outlet.getUnit(),
                                        outlet.getOutletName(), outlet.getAgentAddressValue());
                            }
                        } else if(outlet.getCounters().isInrushFailure()) {
                            outlet.getCounters().setInrushFailure(false);
                            eventName.fire(eventAction, 149, null, outlet.getUnit(),
                                    outlet.getOutletName(), outlet.getAgentAddressValue());
                        }
                        
                        if(value.contains("c")) {
                            if(!outlet.getCounters().isChannelRunaway()) {
                                outlet.getCounters().setChannelRunaway(true);
                                eventName.fire(eventAction, 150, null, outlet.getUnit(),
                                        outlet.getOutletName(), outlet.getAgentAddressValue());
                            }
                        } else if(outlet.getCounters().isChannelRunaway()) {
                            outlet.getCounters().setChannelRunaway(false);
                            eventName.fire(eventAction, 151, null, outlet.getUnit(),
                                    outlet.getOutletName(), outlet.getAgentAddressValue());
                        }
                        
                        if(value.contains("q")) {
                            if(!outlet.getCounters().isOutputQueued()) {
                                outlet.getCounters().setOutputQueued(true);
                                eventName.fire(eventAction, 131, null, outlet.getUnit(),
                                        outlet.getOutletName(), outlet.getAgentAddressValue());
                            }
                        } else if(outlet.getCounters().isOutputQueued()) {
                            outlet.getCounters().setOutputQueued(false);
                            eventName.fire(eventAction, 132, null, outlet.getUnit(),
                                    outlet.getOutletName(), outlet.getAgentAddressValue());
                        } 
                    }
 
                    // The token read for a bank n is tr[n - 2], so the first value of output e
                    // belongs to bank 2. Example: an outlet in bank 3 with e "10 20" reads 20, and
                    // 20 * 60 = 1200 is compared with AlertNotifier's shutdown delay. Bank 1,
                    // outlet ids 0 and -1, and banks beyond the list clear the flag here.
                    if (output.getE() != null) {
                        String[] tr = output.getE().trim().split(" ");    
                        int outletID = outlet.getOutletInfo().getIdValue().value();
                        int bankID =  1;

                        for (Bank bank : deviceSettings.getBanks()) {                        
                            if (bank.containsOutlet(outletID)) {
                                bankID = bank.getId();
                                break;
                            }
                        }
                        // because array is start from zero, it should be transformed to index
                        int bankIndex = bankID - 1;      
                        if (outletID != -1 && outletID != 0 && bankIndex <= tr.length && bankID != 1) {
                            if (bankID > 1 && bankIndex <= tr.length) {
                                if(Integer.parseInt(tr[bankIndex - 1]) * 60 >= AlertNotifier.getInstance().getShutdownDelay()) {
                                    outlet.getCounters().setBankRuntimeInsufficient(false);
                                } else {
                                    outlet.getCounters().setBankRuntimeInsufficient(true);
                                }
                            }
                        } else {
                            outlet.getCounters().setBankRuntimeInsufficient(false);
                        }
                    }

                    // Output ee holds one value per outlet, indexed by outlet id minus 1. A value
                    // of at least shutTime.getStartPlus30() clears immediate shutdown and fires
                    // 103 if it was set. A lower value sets it and fires 78 on entry. An id
                    // outside the list clears it without an event.
                    if(output.getEe() != null) {
                        String[] tr = output.getEe().split(" "); 
                        int outletIndex = outlet.getOutletInfo().getIdValue().value() - 1;
                        if(outletIndex >= 0 && outletIndex < tr.length) {
                            if(Integer.parseInt(tr[outletIndex]) >= shutTime.getStartPlus30()) {
                                if(outlet.getCounters().isImmediateShutdown()) {
                                    eventName.fire(eventAction, 103, outlet.getOutletName(),
                                            outlet.getAgentAddressValue());
                                }
                                outlet.getCounters().setImmediateShutdown(false);
                            } else {
                                if(!outlet.getCounters().isImmediateShutdown()) {
                                    eventName.fire(eventAction, 78, outlet.getOutletName(),
                                            outlet.getAgentAddressValue());
                                }
                                outlet.getCounters().setImmediateShutdown(true);
                            }
                        } else {
                            outlet.getCounters().setImmediateShutdown(false);
                        }
                    }

                    // bank of the connected outlet, 0 when unknown
                    int bankID = 0;
                    // Output i gives this outlet's bank: i "1 2 2" with outlet 3 gives bank 2.
                    // Bank 0 means unknown and skips the sb step.
                    if (output.getI() != null) {
                        String[] tr = output.getI().split(" "); 
                        int outletIndex = outlet.getOutletInfo().getIdValue().value() - 1;
                        if (outletIndex >= 0 && tr.length > outletIndex) {
                            bankID = Integer.valueOf(tr[outletIndex]);
                        }
                    }
                    
                    // Output sb holds one token per bank. For this outlet's bank, "o" sets the
                    // bank level flag and "a" sets the bank source flag; otherwise each is
                    // cleared.
                    if (output.getSb() != null && bankID != 0) {
                        String[] tr = output.getSb().split(" "); 
                        int bankIndex = bankID - 1;
                        if (bankIndex >= 0 && tr.length > bankIndex) {
                            String strGroup = tr[bankID - 1];
                            if (strGroup.contains("o")) {
                            	outlet.getCounters().setBankLevelBad(true);
                            } else {
                            	outlet.getCounters().setBankLevelBad(false);
                            }
                            if (strGroup.contains("a")) {
                            	outlet.getCounters().setBankSourceBad(true);
                            } else {
                            	outlet.getCounters().setBankSourceBad(false);
                            }        
                        }
                    }
      
                    // The letters are tested in a fixed order and later matches overwrite earlier
                    // ones, so "og" ends as ON with a PENDING shutdown mode. A token with none of
                    // the letters leaves both states unchanged.
                    if(output.getO() != null) {
                        String[] tr = output.getO().split(" ");
                        int location = outlet.getOutletInfo().getIdValue().value() - 1; 
                        if(location >= 0 && location < tr.length) {
                            String state = tr[location];
                            if(state.contains("o")) {
                           		outlet.getCounters().setPowerState(PowerState.ON);
                            	outlet.getCounters().setShutdownMode(HealthState.NORMAL); 
                            }
                            if(state.contains("x")) {
                            	outlet.getCounters().setPowerState(PowerState.OFF);
                            	outlet.getCounters().setShutdownMode(HealthState.NORMAL); 
                            }
                            if(state.contains("n")) {
                            	outlet.getCounters().setPowerState(PowerState.UNKNOWN);
                            	outlet.getCounters().setShutdownMode(HealthState.UNKNOWN);
                            }
                            if(state.contains("g")) {
                            	outlet.getCounters().setPowerState(PowerState.ON);
                            	outlet.getCounters().setShutdownMode(HealthState.PENDING);
                            }
                            if(state.contains("d")) {
                            	outlet.getCounters().setPowerState(PowerState.OFF);
                            	outlet.getCounters().setShutdownMode(HealthState.PENDING);
                            }
                            if(state.contains("r")) {
                            	outlet.getCounters().setPowerState(PowerState.ON);
                            	outlet.getCounters().setShutdownMode(HealthState.PENDING);
                            }
                        }
                    }
                    
                    // Any publish with an output section sets the outlet status to 1.
                    outlet.getCounters().setOutletStatus(1);
                 }
                
                // Written whether or not output b was present, so bypass is cleared unless this
                // outlet, or an earlier one in the loop, set the flag.
                outlet.getCounters().setBypassed(bypassFlag);
                
                // Check the level status to send trap
                if ((outlet.getCounters().isInputLevelBad() && !prevInputLevelBad) || (outlet.getCounters().isBankLevelBad() && !prevBankLevelBad)) {
                    // Event 61 fires when either the input or the bank level flag newly becomes
                    // set. 62 fires only once both are clear and one of them was set before. The
                    // source check below works the same way with 59 and 60.
                    fireEvent(61, outlet);
                } else if (!outlet.getCounters().isInputLevelBad() && !outlet.getCounters().isBankLevelBad() && (prevInputLevelBad || prevBankLevelBad)) {
                    fireEvent(62, outlet);
                }
                
                // Check the source status to send trap
                if ((outlet.getCounters().isInputSourceBad() && !prevInputSourceBad) || (outlet.getCounters().isBankSourceBad() && !prevBankSourceBad)) {
                    fireEvent(59, outlet);
                } else if (!outlet.getCounters().isInputSourceBad() && !outlet.getCounters().isBankSourceBad() && (prevInputSourceBad || prevBankSourceBad)) {
                    fireEvent(60, outlet);
                }
                
                // battery neither charging nor discharging
                boolean batteryIdle = false;
                // "q", "p" and "e" fire 16, 35 and 116 on entry only. "m", "r" and "l" fire 12/13,
                // 129/130 and 14/15 on entry and exit. "g" without "d" means full: it fires 80 on
                // entry and clears charging and discharging. Otherwise "d" and "c" set discharging
                // and charging directly.
                if(data.getBatt() != null) {
                    Battery battery = data.getBatt();
                    if(battery.getS() != null) {
                        String value = battery.getS();
                        
                        if(value.contains("q")) {
                            if(!outlet.getCounters().isBatteryCommandPending()) {
                                outlet.getCounters().setBatteryCommandPending(true);
                                eventName.fire(eventAction, 16, null, outlet.getUnit(), 
                                        outlet.getOutletName(), outlet.getAgentAddressValue());
                            }
                        } else if(outlet.getCounters().isBatteryCommandPending()) {
                            outlet.getCounters().setBatteryCommandPending(false);
                        }
                        if(value.contains("p")) {
                            if(!outlet.getCounters().isPowerCommandPending()) {
                                outlet.getCounters().setPowerCommandPending(true);
                                eventName.fire(eventAction, 35, null, outlet.getUnit(),  
                                        outlet.getOutletName(), outlet.getAgentAddressValue());
                            }
                        } else if(outlet.getCounters().isPowerCommandPending()) {
                            outlet.getCounters().setPowerCommandPending(false);
                        }   
                        if(value.contains("g") && !value.contains("d")) {
                            if(!outlet.getCounters().isBatteryFull()) {
                                eventName.fire(eventAction, 80, null, outlet.getUnit(), 
                                        outlet.getOutletName(), outlet.getAgentAddressValue());
                            }
                            outlet.getCounters().setBatteryFull(true);
                            outlet.getCounters().setCharging(false);
                            outlet.getCounters().setDischarging(false);
                        } else {
                            outlet.getCounters().setBatteryFull(false);
                            if(value.contains("d")) {
                                outlet.getCounters().setDischarging(true);
                            } else {
                                outlet.getCounters().setDischarging(false);
                            }

                            if(value.contains("c")) {
                                outlet.getCounters().setCharging(true);
                            } else {
                                outlet.getCounters().setCharging(false);
                            }
                        }

                        if(value.contains("m")) {
                            if(!outlet.getCounters().isBatteryMaintenance()) {
                                outlet.getCounters().setBatteryMaintenance(true);
                                eventName.fire(eventAction, 12, null, outlet.getUnit(), 
                                        outlet.getOutletName(), outlet.getAgentAddressValue());
                            }
                        } else if(outlet.getCounters().isBatteryMaintenance()) {
                            outlet.getCounters().setBatteryMaintenance(false);
                            eventName.fire(eventAction, 13, null, outlet.getUnit(), 
                                    outlet.getOutletName(), outlet.getAgentAddressValue());
                        }

                        if(value.contains("e")) {
                            if(!outlet.getCounters().isForceCharge()) {
                                outlet.getCounters().setForceCharge(true);
                                eventName.fire(eventAction, 116, null, outlet.getUnit(), 
                                        outlet.getOutletName(), outlet.getAgentAddressValue());
                            }
                        } else if(outlet.getCounters().isForceCharge()) {
                            outlet.getCounters().setForceCharge(false);
                        }
                        
                        if(value.contains("r")) {
                            if(!outlet.getCounters().isBatteryReplace()) {
                                outlet.getCounters().setBatteryReplace(true);
                                eventName.fire(eventAction, 129, null, outlet.getUnit(), 
                                        outlet.getOutletName(), outlet.getAgentAddressValue());
                            }
                        } else if(outlet.getCounters().isBatteryReplace()) {
                            outlet.getCounters().setBatteryReplace(false);
                            eventName.fire(eventAction, 130, null, outlet.getUnit(), 
                                    outlet.getOutletName(), outlet.getAgentAddressValue());
                        }

                        if(value.contains("l")) {
                            if(!outlet.getCounters().isLowBattery()) {
                                outlet.getCounters().setLowBattery(true);
                                eventName.fire(eventAction, 14, null, outlet.getUnit(), 
                                        outlet.getOutletName(), outlet.getAgentAddressValue());
                            }
                        } else if(outlet.getCounters().isLowBattery()) {
                            outlet.getCounters().setLowBattery(false);
                            eventName.fire(eventAction, 15, null, outlet.getUnit(),
                                    outlet.getOutletName(), outlet.getAgentAddressValue());
                        }
                        
                        // Idle means neither charging nor discharging. The shutdown-time check
                        // below requires idle before it sets its flag. Without a status string,
                        // batteryIdle stays false.
                        batteryIdle = !outlet.getCounters().isCharging() && !outlet.getCounters().isDischarging();
                    }
                   
                    // t is multiplied by 60 before being compared with the schedule values, so 5
                    // gives 300.
                    if(battery.getT() != null) {
                        int runtime = battery.getT().intValue() * 60;
                        
                        if(outlet.getCounters().isOnBattery()) {
                            int holdTime = 0;
                            // A negative bedt counts as no hold time.
                            if(shutTime.getBedt() > -1) {
                                holdTime = shutTime.getBedt();
                            }
                            
                            boolean prevRuntimeLow = outlet.getCounters().isRuntimeLow();
                            // Example: mst 180, bedt 60 and t 6 give 360 <= 180 + 60 + 120 = 360,
                            // so the runtime is low. Entry fires 81 and exit fires 82; both clear
                            // the shutdown-time-low flag.
                            boolean runtimeLow = runtime <= shutTime.getMst() + holdTime + 120;
                            if(runtimeLow && !prevRuntimeLow) {
                                eventName.fire(eventAction, 81, null, outlet.getUnit(), 
                                        outlet.getOutletName(), outlet.getAgentAddressValue());
                                outlet.getCounters().setShutdownTimeLow(false);
                            } else if(!runtimeLow && prevRuntimeLow) {
                                eventName.fire(eventAction, 82, null, outlet.getUnit(), 
                                        outlet.getOutletName(), outlet.getAgentAddressValue());
                                outlet.getCounters().setShutdownTimeLow(false);
                            }
                            
                            outlet.getCounters().setRuntimeLow(runtimeLow);
                        } else {
                            //the outlet is not on battery
                            boolean prevShutdownTimeLow = outlet.getCounters().isShutdownTimeLow();
                            // Off battery, the runtime is compared with the schedule's total end
                            // second. The flag is set only when the runtime is short and the
                            // battery is idle, cleared only when it is not short, and otherwise
                            // kept. Entry fires 32 and exit fires 33; both clear runtime-low.
                            boolean shutdownTimeLow = runtime < shutTime.getTotalEndSecond();
                            
                            if(shutdownTimeLow && batteryIdle) {
                                outlet.getCounters().setShutdownTimeLow(true);
                            } else if(!shutdownTimeLow) {
                                outlet.getCounters().setShutdownTimeLow(false);
                            }
                            
                            if(outlet.getCounters().isShutdownTimeLow() && !prevShutdownTimeLow) {
                                eventName.fire(eventAction, 32, null, outlet.getUnit(), 
                                        outlet.getOutletName(), outlet.getAgentAddressValue());
                                outlet.getCounters().setRuntimeLow(false);
                            } else if(!outlet.getCounters().isShutdownTimeLow() && prevShutdownTimeLow) {
                                eventName.fire(eventAction, 33, null, outlet.getUnit(), 
                                        outlet.getOutletName(), outlet.getAgentAddressValue());
                                outlet.getCounters().setRuntimeLow(false);
                            }                            
                        }
 
                        //Check the un-control outlet only
                        int outletID = outlet.getOutletInfo().getIdValue().value();
                        int bankID =  0;
                        
                        for (Bank bank : deviceSettings.getBanks()) {                        
                            if (bank.containsOutlet(outletID)) {
                                bankID = bank.getId();
                                break;
                            }
                        }
                        
                        // Outlets in bank 1, whose flag the output e step cleared, are checked
                        // here against the same total end second. Outlets in no bank keep bankID 0
                        // and are skipped.
                        if (bankID == 1) {
                            if (runtime < shutTime.getTotalEndSecond()) {
                                outlet.getCounters().setBankRuntimeInsufficient(true);
                            } else {
                                outlet.getCounters().setBankRuntimeInsufficient(false);
                            }
                        }
                    }
                }
                
                Environment environment = data.getEnv();
                // Environment events run only for outlets whose settings have OptionQ. A section
                // whose status lacks "r", or has no status, is used as is. A status with "r"
                // counts a failure, and 166 fires once the counters report the sensor lost.
                // Without the section, outlets of agent types other than 1 and 6 are polled over
                // SNMP instead.
                if(deviceSettings.getOptionQ().getValue()) {
                    if(environment != null) {
                        if(environment.getS() == null || !environment.getS().contains("r")) {
                            if(environment.getS() != null) {
                                String value = environment.getS();
                                
                                // Any usable status after a loss fires 167 and clears the lost
                                // flag before the threshold letters are checked.
                                if(outlet.getCounters().isEnvironmentLost()) {
                                    outlet.getCounters().setEnvironmentLost(false);
                                    ArrayList<String> parameters = new ArrayList<String>();
                                    parameters.add(outlet.getConnectTypeName());
                                    parameters.add(deviceSettings.getDisplayName());
                                    eventName.fire(eventAction, 167, parameters,
                                            outlet.getUnit(), outlet.getOutletName(), outlet.getAgentAddressValue());
                                }
                                
                                // "h" sets temperature state 1 and fires 158 on entry. When "h" is
                                // gone while the state is 1, 159 fires. "l" does the same with
                                // state 2 and events 160 and 161. With neither letter, the state
                                // returns to 0.
                                if(value.contains("h")) {
                                    if(outlet.getCounters().getTemperatureState() != 1) {
                                        outlet.getCounters().setTemperatureState(1);
                                        ArrayList<String> parameters = new ArrayList<String>();
                                        parameters.add(outlet.getConnectTypeName());
                                        parameters.add(deviceSettings.getDisplayName());
                                        if(environment.getT() != null) {
                                            NumberFormat f = NumberFormat.getInstance();
                                            f.setMaximumFractionDigits(1);
                                            // The reading is divided by 10 in integer arithmetic
                                            // before conversion. Example: 986 gives 98, a Celsius
                                            // parameter of (98 - 32) * 5 / 9 shown with one
                                            // fraction digit, such as 36.7, and then "98.0".
                                            float fvalue = environment.getT().intValue() / 10;
                                            parameters.add(f.format((fvalue - 32.0F) * 5.0F / 9.0F));
                                            parameters.add(Float.toString(fvalue));
                                        } else {
                                            parameters.add("");
                                            parameters.add("");
                                        }
                                        eventName.fire(eventAction, 158, parameters,
                                                outlet.getUnit(), outlet.getOutletName(), outlet.getAgentAddressValue());
                                    }
                                } else if(outlet.getCounters().getTemperatureState() == 1) {
                                    ArrayList<String> parameters = new ArrayList<String>();
                                    parameters.add(outlet.getConnectTypeName());
                                    parameters.add(deviceSettings.getDisplayName());
                                    eventName.fire(eventAction, 159, parameters, 
                                            outlet.getUnit(), outlet.getOutletName(), outlet.getAgentAddressValue());
                                }

                                if(value.contains("l")) {
                                    if(outlet.getCounters().getTemperatureState() != 2) {
                                        outlet.getCounters().setTemperatureState(2);
                                        ArrayList<String> parameters = new ArrayList<String>();
                                        parameters.add(outlet.getConnectTypeName());
                                        parameters.add(deviceSettings.getDisplayName());
                                        if(environment.getT() != null) {
                                            NumberFormat f = NumberFormat.getInstance();
                                            f.setMaximumFractionDigits(1);
                                            float fvalue = environment.getT().intValue() / 10;
                                            parameters.add(f.format((fvalue - 32.0F) * 5.0F / 9.0F));
                                            parameters.add(Float.toString(fvalue));
                                        } else {
                                            parameters.add("");
                                            parameters.add("");
                                        }
                                        eventName.fire(eventAction, 160, parameters,
                                                outlet.getUnit(), outlet.getOutletName(), outlet.getAgentAddressValue());
                                    }
                                } else if(outlet.getCounters().getTemperatureState() == 2) {
                                    ArrayList<String> parameters = new ArrayList<String>();
                                    parameters.add(outlet.getConnectTypeName());
                                    parameters.add(deviceSettings.getDisplayName());
                                    eventName.fire(eventAction, 161, parameters, 
                                            outlet.getUnit(), outlet.getOutletName(), outlet.getAgentAddressValue());
                                }
                                
                                if(!value.contains("h") && !value.contains("l")) {
                                    outlet.getCounters().setTemperatureState(0);
                                }
                                
                                // Humidity follows the same pattern: "g" uses state 1 with
                                // 162/163, "w" uses state 2 with 164/165, and neither letter gives
                                // state 0. The reading is passed as the parameter without scaling.
                                if(value.contains("g")) {
                                    if(outlet.getCounters().getHumidityState() != 1) {
                                        outlet.getCounters().setHumidityState(1);
                                        ArrayList<String> parameters = new ArrayList<String>();
                                        parameters.add(outlet.getConnectTypeName());
                                        parameters.add(deviceSettings.getDisplayName());
                                        if(environment.getH() != null) {
                                            parameters.add(Integer.toString(environment.getH().intValue()));
                                        } else {
                                            parameters.add("");
                                        }
                                        eventName.fire(eventAction, 162, parameters, 
                                                outlet.getUnit(), outlet.getOutletName(), outlet.getAgentAddressValue());
                                    }
                                } else if(outlet.getCounters().getHumidityState() == 1) {
                                    ArrayList<String> parameters = new ArrayList<String>();
                                    parameters.add(outlet.getConnectTypeName());
                                    parameters.add(deviceSettings.getDisplayName());
                                    eventName.fire(eventAction, 163, parameters, 
                                            outlet.getUnit(), outlet.getOutletName(), outlet.getAgentAddressValue());
                                }
                                
                                if(value.contains("w")) {
                                    if(outlet.getCounters().getHumidityState() != 2) {
                                        outlet.getCounters().setHumidityState(2);
                                        ArrayList<String> parameters = new ArrayList<String>();
                                        parameters.add(outlet.getConnectTypeName());
                                        parameters.add(deviceSettings.getDisplayName());
                                        if(environment.getH() != null) {
                                            parameters.add(Integer.toString(environment.getH().intValue()));
                                        } else {
                                            parameters.add("");
                                        }
                                        eventName.fire(eventAction, 164, parameters,  
                                                outlet.getUnit(), outlet.getOutletName(), outlet.getAgentAddressValue());
                                    }
                                } else if(outlet.getCounters().getHumidityState() == 2) {
                                    ArrayList<String> parameters = new ArrayList<String>();
                                    parameters.add(outlet.getConnectTypeName());
                                    parameters.add(deviceSettings.getDisplayName());
                                    eventName.fire(eventAction, 165, parameters, 
                                            outlet.getUnit(), outlet.getOutletName(), outlet.getAgentAddressValue());
                                }
                                
                                if(!value.contains("g") && !value.contains("w")) {
                                    outlet.getCounters().setHumidityState(0);
                                }
                                
                                // Contacts are matched by position. The list is cleared when its
                                // size changes. Entry n then gets the contact's name and status,
                                // each only when given, and index n. An entry with status 2 that
                                // is not enabled fires 184 and becomes enabled; one with status 1
                                // that is enabled fires 185 and is disabled.
                                if(environment.getCS() != null) {
                                    int count = 1;
                                    List<EnvironmentContact> list = environment.getCS();
                                    BankList contacts = outlet.getCounters().getHandler();
                                    
                                    if(list.size() != contacts.getCount()) {
                                        contacts.clear();
                                    }
                                    
                                    for(EnvironmentContact c : list) {
                                        if(contacts.getEntries().size() < count) contacts.getEntries().add(contacts.createEntry());
                                        if(c.getN() != null) contacts.getEntries().get(count - 1).setName(c.getN());
                                        if(c.getS() != null) contacts.getEntries().get(count - 1).setFirstValue(c.getS());
                                        contacts.getEntries().get(count - 1).setSecondValue(count);
                                        
                                        count++;
                                    }
                                    
                                    contacts.setCount(list.size());
                                    
                                    for(BankList.BankEntry bankEntry : contacts.getEntries()) {
                                        if(!bankEntry.isEnabled() && bankEntry.getFirstValue().intValue() == 2) {
                                            ArrayList<String> parameters = new ArrayList<String>();
                                            parameters.add(Integer.toString(bankEntry.getSecondValue().intValue()));
                                            parameters.add(bankEntry.getName());
                                            eventName.fire(eventAction, 184, parameters, bankEntry.getSecondValue().intValue(),
                                                    outlet.getUnit(), outlet.getOutletName(), outlet.getAgentAddressValue());
                                            bankEntry.setEnabled(true);
                                        } else if(bankEntry.isEnabled() && bankEntry.getFirstValue().intValue() == 1) {
                                            ArrayList<String> parameters = new ArrayList<String>();
                                            parameters.add(Integer.toString(bankEntry.getSecondValue().intValue()));
                                            parameters.add(bankEntry.getName());
                                            eventName.fire(eventAction, 185, parameters, bankEntry.getSecondValue().intValue(), 
                                                    outlet.getUnit(), outlet.getOutletName(), outlet.getAgentAddressValue());
                                            bankEntry.setEnabled(false);
                                        }
                                    }
                                }
                            }
                        } else if(!outlet.getCounters().isEnvironmentLost()) {
                            outlet.getCounters().countEnvironmentFailure();
                            if(outlet.getCounters().isEnvironmentLost()) {
                                ArrayList<String> parameters = new ArrayList<String>();
                                parameters.add(outlet.getConnectTypeName());
                                parameters.add(deviceSettings.getDisplayName());
                                eventName.fire(eventAction, 166, parameters, 
                                        outlet.getUnit(), outlet.getOutletName(), outlet.getAgentAddressValue());
                            }
                        }
                    } else if(outlet.getAgentType().value() != 1 && 
                    		outlet.getAgentType().value() != 6) {
                        // One demand asks for temperature, humidity, their limits, the contact
                        // count, contact names and statuses, and the agent firmware version.
                        // EnvironmentValueQuery.done applies the replies.
                        SnmpConfig deviceInfo = new SnmpConfig();
                deviceInfo.setHandler(SlaveCoreService2.getInstance().getPreference());
                        ConnectionSettings.SnmpVersion model = getDeviceModel(outlet.getAgentAddress().value());
                        EnterpriseType family = getDeviceFamily(outlet.getAgentAddress().value());
                        
                        EnvironmentValueQuery environmentValues = new EnvironmentValueQuery(RequestType.SNMP_QUERY_DEMAND, outlet.getAgentAddress().value(), model, deviceInfo, family);
                        SnmpVariable<Integer> ut1 = new SnmpVariable<Integer>(Integer.class);
                        SnmpVariable<Integer> ut2 = new SnmpVariable<Integer>(Integer.class);
                        SnmpVariable<Integer> ut3 = new SnmpVariable<Integer>(Integer.class);
                        SnmpVariable<Integer> ut4 = new SnmpVariable<Integer>(Integer.class);
                        SnmpVariable<Integer> ut5 = new SnmpVariable<Integer>(Integer.class);
                        SnmpVariable<Integer> ut6 = new SnmpVariable<Integer>(Integer.class);
                        SnmpVariable<Integer> ut7 = new SnmpVariable<Integer>(Integer.class);
                        IndexedSnmpField<String> ut8 = new IndexedSnmpField<String>(String.class);
                        IndexedSnmpField<Integer> ut9 = new IndexedSnmpField<Integer>(Integer.class);
                        IndexedSnmpField<Integer> ut10 = new IndexedSnmpField<Integer>(Integer.class);
                        SnmpVariable<String> ut11 = new SnmpVariable<String>(String.class);
  
                        ut1.oid = EnvironmentOid.ENVIRONMENT_TEMPERATURE;
                        ut2.oid = EnvironmentOid.ENVIRONMENT_HIGH_TEMPERATURE;
                        ut3.oid = EnvironmentOid.ENVIRONMENT_LOW_TEMPERATURE;
                        ut4.oid = EnvironmentOid.ENVIRONMENT_HUMIDITY;
                        ut5.oid = EnvironmentOid.ENVIRONMENT_HIGH_HUMIDITY;
                        ut6.oid = EnvironmentOid.ENVIRONMENT_LOW_HUMIDITY;
                        ut7.oid = EnvironmentOid.ENVIRONMENT_CONTACT_SIZE;
                        ut8.oid = EnvironmentOid.ENVIRONMENT_CONTACT_NAME;
                        ut9.oid = EnvironmentOid.ENVIRONMENT_CONTACT_STATUS;
                        ut10.oid = EnvironmentOid.ENVIRONMENT_CONTACT_NORMAL_STATUS;                               
                        ut11.oid = UpsOid.AGENT_FIRMWARE_VERSION;
                        environmentValues.addVariable(ut1);
                        environmentValues.addVariable(ut2);
                        environmentValues.addVariable(ut3);
                        environmentValues.addVariable(ut4);
                        environmentValues.addVariable(ut5);
                        environmentValues.addVariable(ut6);
                        environmentValues.addVariable(ut7);
                        // The indexed fields are added through the SnmpVariable cast. done casts
                        // them back to IndexedSnmpField to read values per index.
                        environmentValues.addVariable((SnmpVariable<?>)ut8);
                        environmentValues.addVariable((SnmpVariable<?>)ut9);
                        environmentValues.addVariable((SnmpVariable<?>)ut10);
                        environmentValues.addVariable(ut11);
                             
                        CoreServices.getInstance().deviceStore.send(environmentValues, true);
                    }
                }

                // When OptionQ first appears for an outlet, the publish is applied again with
                // forced=true. The supported flag then follows OptionQ, so this happens once per
                // change.
                if(deviceSettings.getOptionQ().getValue() && !outlet.getCounters().isEnvironmentSupported()) {
                    applyPublish(deviceSettings, publish, false, true);
                }
                outlet.getCounters().setEnvironmentSupported(deviceSettings.getOptionQ().getValue());
                
                // The module letters "o", "h", "i", "p", "r", "f" and "m" each fire an event pair
                // on entry and exit: 154/155, 123/124, 125/126, 127/128, 133/134, 135/136 and
                // 137/138.
                if(data.getMod() != null) {
                    Module module = data.getMod();  
                    if(module.getS() != null) {
                        String value = module.getS();
                        
                        if(value.contains("o")) {
                            if(!outlet.getCounters().isModuleInputOverCurrent()) {
                                outlet.getCounters().setModuleInputOverCurrent(true);
                                eventName.fire(eventAction, 154, null, outlet.getUnit(), 
                                        outlet.getOutletName(), outlet.getAgentAddressValue());                   
                            }
                        } else if(outlet.getCounters().isModuleInputOverCurrent()) {
                            outlet.getCounters().setModuleInputOverCurrent(false);
                            eventName.fire(eventAction, 155, null, outlet.getUnit(), 
                                    outlet.getOutletName(), outlet.getAgentAddressValue());
                        }
                        
                        if(value.contains("h")) {
                            if(!outlet.getCounters().isModuleChargerFault()) {
                                outlet.getCounters().setModuleChargerFault(true);
                                eventName.fire(eventAction, 123, null, outlet.getUnit(), 
                                        outlet.getOutletName(), outlet.getAgentAddressValue());                               
                            }
                        } else if(outlet.getCounters().isModuleChargerFault()) {
                            outlet.getCounters().setModuleChargerFault(false);
                            eventName.fire(eventAction, 124, null, outlet.getUnit(), 
                                    outlet.getOutletName(), outlet.getAgentAddressValue());
                        }

                        if(value.contains("i")) {
                            if(!outlet.getCounters().isModuleBypass()) {
                                outlet.getCounters().setModuleBypass(true);
                                eventName.fire(eventAction, 125, null, outlet.getUnit(), 
                                        outlet.getOutletName(), outlet.getAgentAddressValue());      
                            }
                        } else if(outlet.getCounters().isModuleBypass()) {
                            outlet.getCounters().setModuleBypass(false);
                            eventName.fire(eventAction, 126, null, outlet.getUnit(), 
                                    outlet.getOutletName(), outlet.getAgentAddressValue());
                        }
                        
                        if(value.contains("p")) {
                            if(!outlet.getCounters().isModuleOverload()) {
                                outlet.getCounters().setModuleOverload(true);
                                eventName.fire(eventAction, 127, null, outlet.getUnit(), 
                                        outlet.getOutletName(), outlet.getAgentAddressValue());      
                            }
                        } else if(outlet.getCounters().isModuleOverload()) {
                            outlet.getCounters().setModuleOverload(false);
                            eventName.fire(eventAction, 128, null, outlet.getUnit(), 
                                    outlet.getOutletName(), outlet.getAgentAddressValue());
                        }

                        if(value.contains("r")) {
                            if(!outlet.getCounters().isOverTemperature()) {
                                outlet.getCounters().setOverTemperature(true);
                                eventName.fire(eventAction, 133, null, outlet.getUnit(), 
                                        outlet.getOutletName(), outlet.getAgentAddressValue());
                            }
                        } else if(outlet.getCounters().isOverTemperature()) {
                            outlet.getCounters().setOverTemperature(false);
                            eventName.fire(eventAction, 134, null, outlet.getUnit(), 
                                    outlet.getOutletName(), outlet.getAgentAddressValue());                                
                        }
                        
                        if(value.contains("f")) {
                            if(!outlet.getCounters().isModuleOverCharge()) {
                                outlet.getCounters().setModuleOverCharge(true);
                                eventName.fire(eventAction, 135, null, outlet.getUnit(), 
                                        outlet.getOutletName(), outlet.getAgentAddressValue());
                            }
                        } else if(outlet.getCounters().isModuleOverCharge()) {
                            outlet.getCounters().setModuleOverCharge(false);
                            eventName.fire(eventAction, 136, null, outlet.getUnit(), 
                                    outlet.getOutletName(), outlet.getAgentAddressValue());
                        }

                        if(value.contains("m")) {
                            if(!outlet.getCounters().isModuleExternalOverCurrent()) {
                                outlet.getCounters().setModuleExternalOverCurrent(true);
                                eventName.fire(eventAction, 137, null, outlet.getUnit(), 
                                        outlet.getOutletName(), outlet.getAgentAddressValue());      
                            }
                        } else if(outlet.getCounters().isModuleExternalOverCurrent()) {
                            outlet.getCounters().setModuleExternalOverCurrent(false);
                            eventName.fire(eventAction, 138, null, outlet.getUnit(), 
                                    outlet.getOutletName(), outlet.getAgentAddressValue());
                        }
                    }
                }
                
                // For agent type 1, a load-list counter that differs from the outlet's order makes
                // the registry request the load list for this address. This repeats on every
                // publish where the two differ.
                int llc = data.getLlc();
                //check the LLC counter:
                if(outlet.getAgentType().value() == 1 && llc != outlet.getOrder()) {
                    SlaveDeviceService.getInstance().getRegistry().requestLoadList(device);
                }
                
                // Shutdown handling runs when bs or ro is true, and the action update also needs
                // both to be present. When neither is true, a pending shutdown is cleared.
                if((data.isBs() != null && data.isBs()) ||
                        (data.isRo() != null && data.isRo())) {
                    if(data.isBs() != null && data.isRo() != null) {
                    	updateShutdownAction(outlet, data.isBs().booleanValue(), data.isRo().booleanValue());
                    }
                
                    int outletID = outlet.getOutletInfo().getIdValue().value();
                    // sdoid lists outlet ids, where 0 matches any outlet; outlet 3 with "2 3"
                    // matches on the second id. A match sends AlertNotifier's command when
                    // isPreventOSShutTimeInsufficient is on and the outlet is in immediate
                    // shutdown; otherwise it sets pending and fires 41. While pending, the flag
                    // clears when the list no longer holds this outlet or 0.
                    if(data.getSdoid() != null) {
                        String[] tr = data.getSdoid().trim().split(" ");
                        if(!outlet.getCounters().isShutdownPending()) {
                            for (String t : tr) {
                                int id = Integer.parseInt(t);
                                if(id == 0 || id == outletID) {
                                    if (SlaveContext.getInstance().getSystemPreference().isPreventOSShutTimeInsufficient() &&
                                            outlet.getCounters().isImmediateShutdown()) {
                                        AlertNotifier.getInstance().sendCommand(device);
                                    } else {
                                        outlet.getCounters().setShutdownPending(true);
                                        eventName.fire(eventAction, 41, outlet.getOutletName(), outlet.getAgentAddressValue());  
                                    }
                                    break;
                                }
                            }
                        } else {
                            boolean bLine = false;
                            for (String t : tr) {
                                int id = Integer.parseInt(t);
                                if(id == 0 || id == outletID) {
                                    bLine = true;
                                    break;
                                }
                            }
                            
                            if (bLine == false) {
                                outlet.getCounters().setShutdownPending(false);
                            }                  
                        }
                    }
                    
                    // sdbid lists bank ids. 0 and 1 always match, and other ids match only if that
                    // bank contains this outlet; a match sets pending and fires 41. While pending,
                    // any non-zero id naming a bank without this outlet clears the flag, so outlet
                    // 3 in bank 2 with sdbid "1" clears it.
                    if(data.getSdbid() != null) {
                        String[] tr = data.getSdbid().trim().split(" ");
                        if(!outlet.getCounters().isShutdownPending()) {
                            for (String t : tr) {
                                int id = Integer.parseInt(t);
                                boolean bTmp = false;
                                if (id != 0 && id != 1) {
                                    // the bank has to contain this outlet
                                    for (Bank bank : deviceSettings.getBanks()) {                                    
                                        if (bank.getId() == id && bank.containsOutlet(outletID)) {
                                            bTmp = true;
                                            break;
                                        }
                                    }
                                } else {
                                    bTmp = true;
                                }
                                
                                if(bTmp) {
                                    outlet.getCounters().setShutdownPending(true);
                                    eventName.fire(eventAction, 41, null, outlet.getUnit(), 
                                            outlet.getOutletName(), outlet.getAgentAddressValue());  
                                    break;
                                }
                            }
                        } else {
                            for (String t : tr) {
                                int id = Integer.parseInt(t);
                                boolean bTmp = false; 
                                
                                if (id != 0) {
                                    for (Bank bank : deviceSettings.getBanks()) {                                    
                                        if (bank.getId() == id && !bank.containsOutlet(outletID)) {
                                            bTmp = true;
                                            break;
                                        }
                                    }
                                    
                                    if(bTmp) { 
                                        outlet.getCounters().setShutdownPending(false);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                } else if(outlet.getCounters().isShutdownPending()) {
                    outlet.getCounters().setShutdownPending(false);
                }
                
                // Each outlet writes the schedule's minute override again, as ast * 60 or -1, the
                // same values handlePublish set before calling this method.
                if(data.getAst() != null) {
                    shutTime.setMinuteOverride(data.getAst().intValue() * 60);
                    continue;
                }
                shutTime.setMinuteOverride(-1);
            }
        }
	}

	/**
	 * Fires eventId for the outlet with its connect type name as the only parameter. The handler
	 * and action set are chosen the same way as in updateDeviceStates.
	 */
	private void fireEvent(int eventId, Outlet2 outlet) {
	    EventSourceType eventName = SlaveDeviceService.getInstance().getConnections().getEventHandler(outlet.getType());
	    EventActionSetEssential eventAction =  EventManager.getInstance().getEventActionSetByCode(outlet.getConnectType().value());
        ArrayList<String> parameters = new ArrayList<String>();
        parameters.add(outlet.getConnectTypeName());
        eventName.fire(eventAction, eventId, parameters, outlet.getUnit(), outlet.getOutletName(), outlet.getAgentAddressValue());
	}
	
	private void broadcastPublish(Publish publish) {
        // The publish is serialised before scheduling, so the task sends this snapshot even if the
        // object changes later.
        final String xml = new JaxbUtils().toString(Publish.class, publish);
        // The delay is (int)(random * 10 % 4), one of 0, 1, 2 or 3. A random value of 0.73 gives
        // 7.3 % 4 = 3.3, then 3. Values 0 and 1 come up more often, because the range [8, 10) only
        // reaches them.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Broadcast on port 3052, with the XML turned into bytes in the platform default
                // charset.
                Network.broadcast(3052, xml.getBytes());
            }
        }, (int)(Math.random() * 10.0 % 4.0));
	}

    /**
     * with uncertainty about when a publish will be sent, this is a way to catch when
     * we haven't had a publish for over X amount of time and alert the user in case
     * the device has gone missing
     * @param srcAddr
     */
	synchronized private void rescheduleLostCheck(String srcAddr) {
		//the keepalive packets will trigger this, no publish required
        Logger.println("do reschedule check lost: "+srcAddr);
        // The method is synchronized, so two calls cannot interleave the cancel and the put on the
        // same maps. The previous first-stage task is cancelled and removed from the timer, and
        // the second-stage task is looked up only when a first-stage task was found.
        TimerTask oldTask = lostCheckTasks.get(srcAddr);
        if(oldTask != null) {
            lostCheckTasks.remove(srcAddr);
            oldTask.cancel();
            timer.remove(oldTask);
            TimerTask oldExtendedTask = extendedLostCheckTasks.get(srcAddr);
            if(oldExtendedTask != null) {
                extendedLostCheckTasks.remove(srcAddr);
                oldExtendedTask.cancel();
                timer.remove(oldExtendedTask);
            }
        }
        
        // The new task is stored before it is scheduled. When it runs, it therefore finds itself
        // in the map unless a later reschedule has replaced it.
        TimerTask newTask = new LostCheckTask(srcAddr);
        lostCheckTasks.put(srcAddr, newTask);
        timer.schedule(newTask, lostCheckDelay);
	}
	
	/**
	 * First-stage lost check. After 60000 ms without a reschedule it reports onFailure for the
	 * address and schedules the second stage. The second stage dispatches event 43 40000 ms later
	 * if it has not been replaced meanwhile.
	 */
	class LostCheckTask extends TimerTask {
	    private String sourceId;
	    
	    public LostCheckTask(String sourceId) {
	        this.sourceId = sourceId;
	    }

	    @Override
	    public void run() {
	        // Tasks left over from before stop do nothing.
	        if(!running) return;
	        //check whether it is expired promptly, because every rescheduleLostCheck function will put the new one in the hashMap
	        if(this != lostCheckTasks.get(sourceId)) {
	            return;
	        }
 
		    // Nothing happens when supply 1 has no outlet for the address, so senders that are not
		    // load-listed are not reported as lost.
		    Outlet2 lostOutlet = SlaveContext.getInstance().getSessionRegistry().getSupply(1).getDeviceByAddress(sourceId);
		    DeviceSettings deviceSettings = lostOutlet != null ? lostOutlet.getSettings() : null;
	        if (deviceSettings != null) {
				// Time since updateDeviceStates last stamped this outlet. It is only logged and
				// does not change the outcome.
				long duration = System.currentTimeMillis() - deviceSettings.getUpdatedTime().getValue();
				Logger.println("the check lost update duration is: "+duration);
	        	
		        // A second stage left from an earlier firing is cancelled, so at most one is
		        // tracked per address.
		        TimerTask task = extendedLostCheckTasks.get(sourceId);
		        if (task != null) {
		            extendedLostCheckTasks.remove(sourceId);
		            task.cancel();
		            timer.remove(task);
		        }
		        
		        Logger.println("lost communication with Agent or RMC in 60 seconds");
		        TimerTask newTask = new TimerTask () {
		            @Override
		            public void run() {
		                if(!running) return;
		                //check whether it is expired promptly, because every rescheduleLostCheck function will put the new one in the hashMap
		                if(this != extendedLostCheckTasks.get(sourceId)) {
		                    return;
		                }
		                Logger.println("lost communication with Agent or RMC in 100 seconds");
		                Outlet2 outlet = SlaveContext.getInstance().getSessionRegistry().getSupply(1).getDeviceByAddress(sourceId);
		                if (outlet == null) {
		                    return;
		                }
		                // Outlets removed since the first stage, and disabled outlets, are not
		                // reported.
		                if(!outlet.isEnabled()) {
		                    return;
		                }

		                EventManager.getInstance().getDeviceHolder().dispatchEventToAddress(sourceId, 43);
		            }
		        };
		        extendedLostCheckTasks.put(sourceId, newTask);
		        timer.schedule(newTask, lostCheckExtendedDelay);
		        
		        Logger.println("Status Updater: do notice when exceed 60 seconds no publish");
		        // onFailure is reported at the 60000 ms mark, before the second stage runs.
		        callback.onFailure(sourceId);
	        }
	    }
	}

	/**
	 * Checks raw UDP text before handing it to handlePublish. The text must contain "<publish>",
	 * unmarshal as a Publish, and carry an auth code equal to the HMAC of its <data> element.
	 */
	class PublishReceiver implements UdpMessageListener {
        public void onMessage(String publishPlusAuth, String endpoint) {
            Logger.println("StatusUpdater::receive: not yet accepted: " + publishPlusAuth);
        	if(!running)
        		return;

            if(publishPlusAuth.indexOf("<publish>") == -1) { 
            	return;
            }

            Logger.println("Client's original receive Routine Publish: " + publishPlusAuth);   
            JaxbUtils util = new JaxbUtils();

            Publish auPublish = null;
            try {
            	// Unmarshal errors are logged and leave auPublish null, which the next check
            	// rejects.
            	auPublish = (Publish) util.extract(Publish.class, publishPlusAuth);
            } catch (Exception e) {
            	Logger.println("status updater: jaxb unmarshall failure");
            }

            if (auPublish == null) {
                Logger.println("extract publish failed");
                return;
            }
            
            try {
                // The signed span runs from the first "<data" to the end of the last "</data>"; 7
                // is the length of "</data>". For a message ending in
                // <data>x</data><auth>...</auth></publish>, the signed text is <data>x</data>.
                int startPub = publishPlusAuth.indexOf("<data");
                int endPub = publishPlusAuth.lastIndexOf("</data>");
	            if (startPub==-1 || endPub==-1) {
	            	return;
	            }	      
	            
	            String publishData = publishPlusAuth.substring(startPub, endPub + 7);
                // The HMAC is computed with AuthKey's key over the received text of that span, not
                // over a re-serialised form, so the sender's exact formatting of the data element
                // matters.
                String calcAuth = EncryptHMAC.getInstance().encode(AuthKey.getAuthKey(), publishData.getBytes());
                
                Logger.println("Client's original receive Routine Publish data: " +publishData);  
                Logger.println("Client's original receive Routine Publish data auth: " + calcAuth);
                
                // A publish without an auth element is declined.
                if (auPublish.getAuth() != null && calcAuth.equals(auPublish.getAuth().getCode()))
                {
                	Logger.println("StatusUpdater:: accept the publish packet"); 
            		handlePublish(auPublish);  
        		} else {
        			Logger.println("StatusUpdater:: decline the publish packet because auth fail");
        		}
            } catch (StringIndexOutOfBoundsException sie) {
                Logger.println(sie);
            }
        }
    }

    /**
     * One-shot check of whether an outlet has an environment sensor. applyPublish adds only the
     * temperature variable to it.
     */
    private class EnvironmentFlagQuery extends SnmpDemand {
        public EnvironmentFlagQuery(RequestType type, String ipAddress, ConnectionSettings.SnmpVersion deviceModel, ConnectionSettings deviceInfo, EnterpriseType deviceFamily) {
            super(type, ipAddress, deviceModel, deviceInfo, deviceFamily, null);
        }

        /**
         * Intermediate results are ignored; only done and onError act on the reply.
         */
        @Override
        public void broadcast(String arg0, Vector<SnmpVariable<?>> arg1) {
        }

        @Override
        public void done() {
            // Requires the outlet to still be in supply 1. A reply with a temperature value sets
            // OptionQ, which then enables environment handling in updateDeviceStates.
            Outlet2 outlet = SlaveContext.getInstance().getSessionRegistry().getSupply(1).getDeviceByAddress(getAddress());
            DeviceSettings deviceSettings = outlet.getSettings();
	        deviceSettings.getEnvironmentProbed().setValue(true);
	        if (findVariable(EnvironmentOid.ENVIRONMENT_TEMPERATURE).getValue() != null) {
	            deviceSettings.getOptionQ().setValue(true);
	        }
        }

        @Override
        public void onError() {
            Outlet2 outlet = SlaveContext.getInstance().getSessionRegistry().getSupply(1).getDeviceByAddress(getAddress());
            // On error the device is marked as not probed.
            outlet.getSettings().getEnvironmentProbed().setValue(false);
        }
    }
    
    /**
     * Polls environment readings and limits over SNMP for outlets whose publish had no environment
     * section. It applies the same temperature, humidity and contact state rules as
     * updateDeviceStates, but compares readings with the device's limits instead of reading status
     * letters.
     */
    private class EnvironmentValueQuery extends SnmpDemand {
        public EnvironmentValueQuery(RequestType type, String ipAddress, ConnectionSettings.SnmpVersion deviceModel, ConnectionSettings deviceInfo, EnterpriseType deviceFamily) {
            super(type, ipAddress, deviceModel, deviceInfo, deviceFamily, null);
        }
 
        @Override
        public void broadcast(String arg0, Vector<SnmpVariable<?>> arg1) {
        }

        @Override
        public void done() {
            Outlet2 outlet = SlaveContext.getInstance().getSessionRegistry().getSupply(1).getDeviceByAddress(getAddress());
            if (outlet == null) {
                return;
            }
            boolean bTmp = false;
            boolean bTempLimit = false;
            boolean bHumidity = false;
            boolean bHumidityLimit = false;
            boolean bContacts = false;
            ArrayList<String> parameters;
           
            EventSourceType eventName = SlaveDeviceService.getInstance().getConnections().getEventHandler(outlet.getType());
	        EventActionSetEssential eventAction = EventManager.getInstance().getEventActionSetByCode(outlet.getConnectType().value());
	        SnmpVariable<?> temperature = findVariable(EnvironmentOid.ENVIRONMENT_TEMPERATURE);
	        
	        // bTmp records whether a reading came back. A missing reading counts an environment
	        // failure and fires 166 once the counters report the sensor lost. A reading after a
	        // loss fires 167.
	        if (temperature != null && temperature.getValue() != null) {
	            bTmp = true;
	        }

	        if (temperature.getValue() != null) {
	            if(outlet.getCounters().isEnvironmentLost()) {
	                outlet.getCounters().setEnvironmentLost(false);
	                parameters = new ArrayList<String>();
	                parameters.add(outlet.getConnectTypeName());
	                parameters.add(outlet.getSettings().getDisplayName());
	                eventName.fire(eventAction, 167, parameters, 
	                        outlet.getUnit(), outlet.getOutletName(), outlet.getAgentAddressValue());
	            }
	        } else if(!outlet.getCounters().isEnvironmentLost()) {
                outlet.getCounters().countEnvironmentFailure();
                if(outlet.getCounters().isEnvironmentLost()) {
                    parameters = new ArrayList<String>();
                    parameters.add(outlet.getConnectTypeName());
                    parameters.add(outlet.getSettings().getDisplayName());
                    eventName.fire(eventAction, 166, parameters, outlet.getUnit());
                }
	        }
	        
	        // Temperature limits are used only when both the low and the high value are present.
	        SnmpVariable<?> highTemperature = findVariable(EnvironmentOid.ENVIRONMENT_HIGH_TEMPERATURE);
	        SnmpVariable<?> lowTemperature = findVariable(EnvironmentOid.ENVIRONMENT_LOW_TEMPERATURE);
	        if (highTemperature != null && highTemperature.getValue() != null && lowTemperature != null && lowTemperature.getValue() != null) {
	            bTempLimit = true;
	        }
	        
	        SnmpVariable<?> humidity = findVariable(EnvironmentOid.ENVIRONMENT_HUMIDITY);
	        if (humidity != null && humidity.getValue() != null) {
	            bHumidity = true;
	        }
	        
            SnmpVariable<?> highHumidity = findVariable(EnvironmentOid.ENVIRONMENT_HIGH_HUMIDITY);
            SnmpVariable<?> lowHumidity = findVariable(EnvironmentOid.ENVIRONMENT_LOW_HUMIDITY);
            if (highHumidity != null && highHumidity.getValue() != null && lowHumidity != null && lowHumidity.getValue() != null) {
                bHumidityLimit = true;
            }
            
            // The contact count defaults to 0, which skips contact handling.
            SnmpVariable<?> contactSize = findVariable(EnvironmentOid.ENVIRONMENT_CONTACT_SIZE);
	        int size = 0;
            if (contactSize != null && contactSize.getValue() != null) {
                size = (Integer) contactSize.getValue();
            }
            
            IndexedSnmpField<?> nu = (IndexedSnmpField<?>) findVariable(EnvironmentOid.ENVIRONMENT_CONTACT_NAME);
            IndexedSnmpField<?> nu1 = (IndexedSnmpField<?>) findVariable(EnvironmentOid.ENVIRONMENT_CONTACT_STATUS);
            if (nu != null && nu.getValues() != null && 
                    nu1 != null && nu1.getValues() != null) {
                bContacts = true;
            }
 
            // Threshold checks need a reading together with both of its limits.
            if (bTmp || bHumidity) {
                //compare values with the reference values
                if(bTmp && bTempLimit) {
                    // The reading is divided by 10 in integer arithmetic before comparing, so 752
                    // gives 75. With low 50 and high 90 it lies inside both limits: 161 or 159
                    // fires if the state was 2 or 1, and the state returns to 0.
                    int degrees = ((Integer) temperature.getValue()).intValue() / 10;
                    if(degrees >= ((Integer) lowTemperature.getValue()).intValue()) {
                        if(outlet.getCounters().getTemperatureState() == 2) {
                            parameters = new ArrayList<String>();
                            parameters.add(outlet.getConnectTypeName());
                            parameters.add(outlet.getSettings().getDisplayName());
                            eventName.fire(eventAction, 161, parameters, outlet.getUnit());
                        }
                    } else if(outlet.getCounters().getTemperatureState() != 2) {
                        // Below the low limit, state 2 is set and 160 fires on entry, with the
                        // Celsius and raw values as parameters.
                        outlet.getCounters().setTemperatureState(2);
                        
                        parameters = new ArrayList<String>();
                        parameters.add(outlet.getConnectTypeName());
                        parameters.add(outlet.getSettings().getDisplayName());
                        if(temperature.getValue() != null) {
                            NumberFormat f = NumberFormat.getInstance();
                            f.setMaximumFractionDigits(1);
                            // Here the tenth is kept: 986 gives 98.6 and a Celsius parameter of 37
                            // after one-digit formatting.
                            float fvalue = ((Integer) temperature.getValue()).intValue() / 10.0F;
                            parameters.add(f.format((fvalue - 32.0F) * 5.0F / 9.0F));
                            parameters.add(Float.toString(fvalue));
                        } else {
                            parameters.add("");
                            parameters.add("");
                        }
                        eventName.fire(eventAction, 160, parameters, outlet.getUnit());
                    }
                    
                    if(degrees <= ((Integer) highTemperature.getValue()).intValue()) {
                        if(outlet.getCounters().getTemperatureState() == 1) {
                            parameters = new ArrayList<String>();
                            parameters.add(outlet.getConnectTypeName());
                            parameters.add(outlet.getSettings().getDisplayName());
                            eventName.fire(eventAction, 159, parameters, outlet.getUnit());
                        }
                    } else if(outlet.getCounters().getTemperatureState() != 1) {
                        outlet.getCounters().setTemperatureState(1);
                        
                        parameters = new ArrayList<String>();
                        parameters.add(outlet.getConnectTypeName());
                        parameters.add(outlet.getSettings().getDisplayName());
                        if(temperature.getValue() != null) {
                            NumberFormat f = NumberFormat.getInstance();
                            f.setMaximumFractionDigits(1);
                            float fvalue = ((Integer) temperature.getValue()).intValue() / 10.0F;
                            parameters.add(f.format((fvalue - 32.0F) * 5.0F / 9.0F));
                            parameters.add(Float.toString(fvalue));
                        } else {
                            parameters.add("");
                            parameters.add("");
                        }
                        eventName.fire(eventAction, 158, parameters, outlet.getUnit());
                    }
                    
                    if(degrees >= ((Integer) lowTemperature.getValue()).intValue()
                            && degrees <= ((Integer) highTemperature.getValue()).intValue()) {
                        outlet.getCounters().setTemperatureState(0);
                    }
                }
                
                // Humidity uses the reading without scaling and follows the same steps: state 2
                // and 164 below the low limit, state 1 and 162 above the high limit, 165 or 163 on
                // return, and state 0 when within both limits.
                if(bHumidity && bHumidityLimit) {
                    int percent = ((Integer) humidity.getValue()).intValue();
                    if(percent >= ((Integer) lowHumidity.getValue()).intValue()) {
                        if(outlet.getCounters().getHumidityState() == 2) {
                            parameters = new ArrayList<String>();
                            parameters.add(outlet.getConnectTypeName());
                            parameters.add(outlet.getSettings().getDisplayName());
                            eventName.fire(eventAction, 165, parameters, outlet.getUnit());
                        }
                    } else if(outlet.getCounters().getHumidityState() != 2) {
                        outlet.getCounters().setHumidityState(2);
                        
                        parameters = new ArrayList<String>();
                        parameters.add(outlet.getConnectTypeName());
                        parameters.add(outlet.getSettings().getDisplayName());
                        if(humidity.getValue() != null) {
                            parameters.add(Integer.toString(percent));
                        } else {
                            parameters.add("");
                        }
                        eventName.fire(eventAction, 164, parameters, outlet.getUnit());
                    }
                    
                    if(percent <= ((Integer) highHumidity.getValue()).intValue()) {
                        if(outlet.getCounters().getHumidityState() == 1) {
                            parameters = new ArrayList<String>();
                            parameters.add(outlet.getConnectTypeName());
                            parameters.add(outlet.getSettings().getDisplayName());
                            eventName.fire(eventAction, 163, parameters, outlet.getUnit());
                        }
                    } else if(outlet.getCounters().getHumidityState() != 1) {
                        outlet.getCounters().setHumidityState(1);
                        
                        parameters = new ArrayList<String>();
                        parameters.add(outlet.getConnectTypeName());
                        parameters.add(outlet.getSettings().getDisplayName());
                        if(humidity.getValue() != null) {
                            parameters.add(Integer.toString(percent));
                        } else {
                            parameters.add("");
                        }
                        eventName.fire(eventAction, 162, parameters, outlet.getUnit());
                    }
                    
                    if(percent >= ((Integer) lowHumidity.getValue()).intValue()
                            && percent <= ((Integer) highHumidity.getValue()).intValue()) {
                        outlet.getCounters().setHumidityState(0);
                    }
                }
            }

            // Contacts are read by index 1 to size from the name and status maps. The entries are
            // cleared when the size changes, and the same 184/185 rules as in updateDeviceStates
            // apply.
            if (bContacts) {
                Map<?, ?> values = nu.getValues();
                Map<?, ?> states = nu1.getValues();
                BankList contacts = outlet.getCounters().getHandler();
                if(size > 0) {
                    if(size != contacts.getCount()) {
                        contacts.clear();
                    }
                    
                    for(int i=1; i<=size; i++) {
                        if(contacts.getEntries().size() < i) contacts.getEntries().add(contacts.createEntry());
                        contacts.getEntries().get(i - 1).setName((String) values.get(Integer.valueOf(i)));
                        contacts.getEntries().get(i - 1).setFirstValue((Integer) states.get(Integer.valueOf(i)));
                        contacts.getEntries().get(i - 1).setSecondValue(Integer.valueOf(i));
                    }
 
                    contacts.setCount(size);
                    
                    for(BankList.BankEntry innerObj : contacts.getEntries()) {
                        if(!innerObj.isEnabled() && innerObj.getFirstValue().intValue() == 2) {
                            parameters = new ArrayList<String>();
                            parameters.add(Integer.toString(innerObj.getSecondValue().intValue()));
                            parameters.add(innerObj.getName());
                            eventName.fire(eventAction, 184, parameters, innerObj.getSecondValue().intValue(),
                                    outlet.getUnit());
                            innerObj.setEnabled(true);
                        } else if(innerObj.isEnabled() && innerObj.getFirstValue().intValue() == 1) {
                            parameters = new ArrayList<String>();
                            parameters.add(Integer.toString(innerObj.getSecondValue().intValue()));
                            parameters.add(innerObj.getName());
                            eventName.fire(eventAction, 185, parameters, innerObj.getSecondValue().intValue(), 
                                    outlet.getUnit());
                            innerObj.setEnabled(false);
                        }
                    }
                }
            }
        }

        /**
         * Errors are ignored. A later publish without an environment section, for an outlet with
         * OptionQ, starts a new query.
         */
        @Override
        public void onError() {
        }
    }
    
	/**
	 * Takes the SNMP version from the team settings of the outlets at address c, and the last
	 * outlet in the list decides. A null version on that outlet, or no outlets at all, gives V1.
	 * Example: one outlet with a version followed by one without ends as V1.
	 */
	private ConnectionSettings.SnmpVersion getDeviceModel(String c) {
		ConnectionSettings.SnmpVersion model = ConnectionSettings.SnmpVersion.V1;
		ArrayList<Outlet2> outlets = SlaveContext.getInstance().getSessionRegistry().getOutlets(c);
        if (outlets != null) {
            for (Outlet2 outlet : outlets) {
            	model = outlet.getTeam().getDeviceSettings().getVersion() == null ? null
            	        : ConnectionSettings.SnmpVersion.valueOf(outlet.getTeam().getDeviceSettings().getVersion().name());
            }  
        }
        
        if (model == null) {
        	model = ConnectionSettings.SnmpVersion.V1;
        }
        return model;
	}
	
	/**
	 * Same rule as getDeviceModel, applied to the enterprise type. The last outlet decides, and a
	 * null type or no outlets falls back to the constant the method starts with.
	 */
	private EnterpriseType getDeviceFamily(String c) {
	    EnterpriseType family = EnterpriseType.CPS;
	    ArrayList<Outlet2> outlets = SlaveContext.getInstance().getSessionRegistry().getOutlets(c);
	    if(outlets != null) {
	        for(Outlet2 outlet : outlets) {
	            family = outlet.getTeam().getDeviceSettings().getSystemType() == null ? null
	                    : EnterpriseType.valueOf(outlet.getTeam().getDeviceSettings().getSystemType().name());
	        }
	    }
	    
	    if(family == null) {
	        family = EnterpriseType.CPS;
	    }
	    
	    return family;
	}

    /**
     * the system details of the latest publish from a device
     */
    public class DeviceRecord extends DeviceSettings {
        /** creation time, used to prune stale records */
        protected long lastPublishMillis = System.currentTimeMillis();
        
        /** whether the module reports itself as active */
        protected boolean active;
    }
}
