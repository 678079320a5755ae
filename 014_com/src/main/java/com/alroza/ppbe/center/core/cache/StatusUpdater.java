/*
 * Receives UDP status packets from devices, checks an HMAC over their <data> element, and turns
 * accepted ones into device properties, state fields and numbered events. PublishReceiver verifies
 * and unmarshals a message. handlePublish then matches it to a registered device by UID, then by
 * source IP, drops packets not newer than the stored keepalive, restarts a one-minute
 * lost-communication timer and calls applyPublishStatus. That method walks each packet section,
 * raising or clearing events through the EventHandler and folding a warning level with minLevel.
 * It calls applyPublishProperties on a device's first report or recovery. Nothing is processed
 * until start() sets running.
 */
package com.alroza.ppbe.center.core.cache;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.DeviceManagement;
import com.alroza.ppbe.center.core.FacilityLoadManager;
import com.alroza.ppbe.center.core.SettingsAdapter;
import com.alroza.ppbe.center.core.events.EventHandler;
import com.alroza.ppbe.center.core.xml.facility.structure.AtsSource;
import com.alroza.ppbe.center.core.xml.facility.structure.BankStatus;
import com.alroza.ppbe.center.core.xml.facility.structure.BatteryState;
import com.alroza.ppbe.center.core.xml.facility.structure.Device;
import com.alroza.ppbe.center.core.xml.facility.structure.DevicePropertySupport;
import com.alroza.ppbe.center.core.xml.facility.structure.DeviceType;
import com.alroza.ppbe.center.core.xml.facility.structure.DiagnosticResult;
import com.alroza.ppbe.center.core.xml.facility.structure.DiagnosticType;
import com.alroza.ppbe.center.core.xml.facility.structure.EventItem;
import com.alroza.ppbe.center.core.xml.facility.structure.Group;
import com.alroza.ppbe.center.core.xml.facility.structure.InputState;
import com.alroza.ppbe.center.core.xml.facility.structure.Keepalive;
import com.alroza.ppbe.center.core.xml.facility.structure.Load;
import com.alroza.ppbe.center.core.xml.facility.structure.LoadState;
import com.alroza.ppbe.center.core.xml.facility.structure.Outlet;
import com.alroza.ppbe.center.core.xml.facility.structure.OutputState;
import com.alroza.ppbe.center.core.xml.facility.structure.PduArch;
import com.alroza.ppbe.center.core.xml.facility.structure.Properties;
import com.alroza.ppbe.center.core.xml.facility.structure.SourceStatus;
import com.alroza.ppbe.center.core.xml.facility.structure.State;
import com.alroza.ppbe.center.core.xml.facility.structure.SystemEvent;
import com.alroza.ppbe.center.core.xml.facility.structure.SystemState;
import com.alroza.ppbe.center.core.xml.facility.structure.UpsArch;
import com.alroza.ppbe.center.core.xml.facility.structure.WarningLevel;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VMServer;
import com.alroza.ppbe.core.CoreServices;
import com.alroza.ppbe.core.snmp.IndexedSnmpField;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.snmp.UpsOid;
import com.alroza.ppbe.core.snmp.EnvironmentOid;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpDemand;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.event.AlertDispatcher;
import com.alroza.ppbe.core.event.EventType;
import com.alroza.ppbe.core.event.EventInfo;
import com.alroza.ppbe.core.outletlayout.OutletModel;
import com.alroza.ppbe.core.net.UdpMessageListener;
import com.alroza.ppbe.core.xml.status.publish.Battery;
import com.alroza.ppbe.core.xml.status.publish.Data;
import com.alroza.ppbe.core.xml.status.publish.Environment;
import com.alroza.ppbe.core.xml.status.publish.EnvironmentContact;
import com.alroza.ppbe.core.xml.status.publish.Input;
import com.alroza.ppbe.core.xml.status.publish.Module;
import com.alroza.ppbe.core.xml.status.publish.Output;
import com.alroza.ppbe.core.xml.status.publish.Publish;
import com.alroza.ppbe.core.json.outlet.Layout;
import com.alroza.utility.EncryptHMAC;
import com.alroza.utility.JaxbUtils;
import com.alroza.utility.Logger;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.net.Network;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Processes the publish packets received from devices and updates
 * the device properties, the device state and the device events.
 */
public class StatusUpdater {
	/**
	 * Delay after the latest accepted publish before LostCommCheck fires: 1*60*1000 = 60000 ms.
	 * Each accepted packet from the same device reschedules it, so the check only runs after a
	 * full minute with no newer packet.
	 */
	static final long LOST_COMM_TIMEOUT_MS = 1*60*1000; // 1 minute
	static final long DEVICE_WAIT_MS = 40*1000; // 40 seconds
	/**
	 * Battery age after which event 11 is raised: 1000*60*60*24*365*3 = 94,608,000,000 ms. The
	 * (long) cast on the first factor keeps the whole product in long arithmetic; in int it would
	 * pass 2^31 and wrap.
	 */
	static final long BATTERY_REPLACE_PERIOD_MS = (long)1000*60*60*24*365*3; // 3 years
	/**
	 * Handed to the shared transport in the constructor; it verifies and unmarshals each message
	 * before calling handlePublish.
	 */
	private PublishReceiver publishReceiver;
	/**
	 * One pending LostCommCheck per device address; scheduleLostCheck cancels the stored task
	 * before replacing it, so at most one timer is live per address.
	 */
	private ConcurrentHashMap<String, TimerTask> lostCommTasks; 
	/**
	 * Latest <sys> name, model and firmware strings per packet source IP. handlePublish fills it
	 * even for senders that match no registered device, and getSystemRecord reads it.
	 */
	private ConcurrentHashMap<String, SystemRecord> systemRecords;
	/**
	 * Single sweeper over systemRecords; it is cancelled and recreated whenever a new source IP
	 * gets a record.
	 */
	private TimerTask staleCheckTask;
	public static final int PRIORITY_LOW=0; 
	public static final int PRIORITY_MEDIUM=1;
	public static final int PRIORITY_HIGH=2;
	/**
	 * The age in millisec after which a {@link #systemRecords} record is 
	 * considered stale and removed by the {@link #staleCheckTask}.
	 */
	private static final long STALE_RECORD_MS=300000;
	/**
	 * Shared timer for the stale sweep, the lost-communication checks and the delayed relay
	 * broadcasts.
	 */
	private Timer scheduler;
	/**
	 * Starts false, so handlePublish and PublishReceiver ignore every packet until start() is
	 * called; stop() makes them drop packets again without unregistering the listener.
	 */
	private boolean running;

	/**
	 * Searched by UID and address to match packets, and again in timer and SNMP callbacks to
	 * resolve a device from its address.
	 */
	private FacilityStore deviceRegistry;
	/**
	 * Used only by isPowerToggleDone, to ask whether a power-off or power-cycle finish event has
	 * completed.
	 */
	private AlertDispatcher eventChecker;
	/**
	 * Receives every raise and clear call made by the helper methods below, and decides shutdown
	 * handling for the output-off case.
	 */
	private EventHandler eventManager;

	/**
	 * Registers publishReceiver with the transport at once; messages that arrive before start()
	 * are still dropped because running is false.
	 */
	public StatusUpdater(FacilityStore deviceRegistry, Timer scheduler, AlertDispatcher eventChecker, EventHandler eventManager) {
		this.deviceRegistry = deviceRegistry;
		this.scheduler = scheduler;
		this.eventChecker = eventChecker;
		this.eventManager = eventManager;
		lostCommTasks = new ConcurrentHashMap<String, TimerTask>();
		systemRecords = new ConcurrentHashMap<String, SystemRecord>();
		publishReceiver = new PublishReceiver();
		CoreServices.getInstance().transport.addListener(publishReceiver);
	}

	public void start() {
		running = true;
	}
	
	public void stop() {
		running = false;
	}

	/**
	 * Handles a {@link Publish} data packet from a device: updates the
	 * {@link SystemRecord} hash, applies the status to the matching device
	 * and relays the packet when it targets this center or the local network.
	 * @param publish
	 */
	public void handlePublish(Publish publish) {
		// Packets handed in directly are also dropped while stopped, not only those coming through
		// PublishReceiver.
		if (!running)
			return;
		//Check if the publish pkt device is registered with this cc
		Data data = publish.getData();
		//Match device by UID or IP with UID having priority
		Device d=null; 
		// A UID match wins over an address match: the registry is scanned for an equal UID first,
		// and the address scan below runs only if this finds nothing.
		if (data.getSuid()!=null) {
			String duid=data.getSuid();
			for(Device d2 : deviceRegistry.getDevices()) {
				if(d2.getUid()!=null&&d2.getUid().equals(duid)) {
					d=d2;
					break;
				}
			}
		}
		// The source address keys systemRecords and is the fallback used to match a device by
		// address.
		String dip=publish.getData().getSrc();
		//Update the systemRecords hash with the <sys> details of the publish pkt
		if(publish.getData().getSys()!=null) {
			// A record is kept per source IP even when no registered device matches, because the
			// return for unknown senders comes only after this block.
			SystemRecord sysrec = systemRecords.get(dip);
			if (sysrec==null) {
				sysrec = new SystemRecord();
				systemRecords.put(dip, sysrec);
				// Only one sweeper is kept: the old task is cancelled before a new one is
				// scheduled, each time an IP gets its first record.
				if (staleCheckTask!=null) {
					staleCheckTask.cancel();
				}
				staleCheckTask=new TimerTask() {
					@Override
					public void run() {
						// Removes records whose timestamp is more than 300000 ms old; removing
						// through the iterator of the ConcurrentHashMap view is allowed while
						// publishes keep adding entries.
						Iterator<SystemRecord> i=systemRecords.values().iterator();
						while(i.hasNext()) {
							SystemRecord r=i.next();
							if (System.currentTimeMillis()-r.timestamp>STALE_RECORD_MS) 
								i.remove();
						}
					}
				};
				// First run and period are both 300000+10000 = 310000 ms, so a stale record can
				// outlive the limit by up to one period, longer if the sweeper is replaced in
				// between.
				scheduler.schedule(staleCheckTask, STALE_RECORD_MS+10000, STALE_RECORD_MS+10000);
			}
			// Each field is overwritten only when present, so a packet that omits one keeps the
			// value from an earlier packet.
			if (publish.getData().getSys().getN()!=null) {
				sysrec.name=publish.getData().getSys().getN();
			}
			if (publish.getData().getSys().getM()!=null) {
				sysrec.modelName=publish.getData().getSys().getM();
			}
			if (publish.getData().getSys().getV()!=null) {
				sysrec.firmware=publish.getData().getSys().getV();
			}
			if (publish.getData().getSys().getZ()!=null) {
				sysrec.lcdFirmware=publish.getData().getSys().getZ();
			}
			if (publish.getData().getSys().getU()!=null) {
				sysrec.usbFirmware=publish.getData().getSys().getU();
			}			
		}
		/*
		 * The device wasn't found by UID, so we check by IP
		 */
		if (d==null) {
			// Falls back to the registered address, so a device whose UID differs from the
			// packet's suid, or a packet with no suid, can still match here.
			for(Device d2 : deviceRegistry.getDevices()) {
				if(d2.getAddress()!=null && d2.getAddress().equals(dip)) {
					d=d2;
					break;
				}
			}	
		}
		// Packets from unregistered senders stop here, after their system record has already been
		// updated.
		if (d==null) {
			return;
		}
		//Check if publish is newer to current keepalive
		if (!isNewerPublish(publish, d)) {
			// Stale and duplicate packets are dropped before any keepalive, timer or state change;
			// see isNewerPublish for the ordering.
			return;
		}
		if(publish.getData()!=null) {
			// A missing keepalive marks the first accepted packet for this device, which
			// isNewerPublish accepted unconditionally.
			Keepalive keepalive = d.getState().getKeepalive();
			if(keepalive==null) {
				keepalive=new Keepalive();
				d.getState().setKeepalive(keepalive);
				// For PDU and ATS devices the local comm-lost flag is set to null on that first
				// packet; applyPublishStatus sets it again when the packet carries a <sys>
				// section.
				if (d.getType()==DeviceType.PDU||d.getType()==DeviceType.ATS) {
					d.getState().getEvent().setLocalCommLost(null);
				}
			}
			// These stored boot and uptime values are what isNewerPublish compares the next
			// packets against.
			keepalive.setBoot(publish.getData().getBoot());
			keepalive.setUptime(publish.getData().getUpt());
		}
		// Keyed by the registered address, not the packet source, so a device matched by UID from
		// another IP still resets its own timer.
		scheduleLostCheck(d.getAddress());
		applyPublishStatus(d, publish);
		//Relay the pkt if it's targeted to this center or to the local network
		if((data.getTuid() != null && data.getTuid().equals(CenterContext.getInstance().getSettings().getDevice().getUid().value())) ||
				(publish.getData().getDst() != null && publish.getData().getDst().equals(LocalNetworkInfo.getInstance().getLocalhostIpContent()))) {
			broadcastPublish(publish);
		}
	}
	
	/**
	 * Returns the <sys> details last seen from this source IP, or null if none arrived or the
	 * sweeper removed the record as stale.
	 */
	public SystemRecord getSystemRecord(String ip) {
		return systemRecords.get(ip);
	}
	
	/**
	 * Update the device properties, the {@link DevicePropertySupport} bits
	 * and the outlet layout from the <pub> pkt values
	 */
	private synchronized void applyPublishProperties(Device device, Publish publish) {
		// Synchronized on this StatusUpdater, so two calls cannot rebuild outlet lists at the same
		// time; applyPublishStatus may call it more than once for one packet, on recovery, on a
		// missing model name and when a probe is first seen.
		Data data = publish.getData();
		Properties p = device.getProperties();
		DevicePropertySupport dps = p.getPropertSupport();
		p.setMac(data.getMac());
		//Environment
		Environment env = data.getEnv();
		// Any <env> section marks environment support; the install flag and the support bit are
		// set only when its status string lacks r. Neither flag is turned back off here.
		if (env!=null) {
			p.setEnvironmentSupport(true);
			if (env.getS()!=null && !env.getS().contains("r")) {
				p.setEnvironmentInstall(true);
				if (!dps.environmentSupport().value()) {
					dps.environmentSupport().setValue(true);
				}
			}
		}
		//Input
		Input inp = data.getInp();
		if (inp!=null) {
			// Frequency rating: a two-part value such as "50 60" becomes "50/60"; a single value
			// is kept as is; a spaced value with more than two parts leaves the old rating
			// untouched.
			if (inp.getZ()!=null) {
				String fr = inp.getZ();
				if (fr.indexOf(" ")!=-1) {
					String[] f = fr.trim().split(" ");
					if (f.length == 2) {
						p.setRatingFreq(f[0]+"/"+f[1]);
					}
				} else {
					p.setRatingFreq(fr);
				}
			}
			// Voltage rating: "100 120" becomes "100~120", the tilde form that the panel block
			// below splits again. The output section overwrites this with its own voltage when
			// present.
			if (inp.getU()!=null) {
				String v = inp.getU();
				if (v.indexOf(" ")!=-1) {
					String[] vv = v.split(" ");
					if (vv.length == 2) {
						p.setRatingVolt(vv[0]+"~"+vv[1]);
					}
				} else {
					p.setRatingVolt(v);
				}
			}
			// Max current is cleared whenever an input section lacks it.
			if (inp.getA()!=null) {
				p.setMaxCurrent(String.valueOf(inp.getA()));
			} else {
				p.setMaxCurrent(null);
			}
		}
		//Output
		Output out = data.getOut();
		// The output voltage replaces the input-derived one. When it is absent, only devices other
		// than PDU and ATS lose their voltage rating, so PDU and ATS keep the input-derived value.
		if (out!=null) {
			if (out.getU()!=null) {
				p.setRatingVolt(out.getU());
			} else {
				if(device.getType() != DeviceType.PDU && device.getType() != DeviceType.ATS)
					p.setRatingVolt(null);
			}
			if (out.getG()!=null) {
				p.setRatingPower(out.getG());
			} else {
				p.setRatingPower(null);
			}
			if (out.getP()!=null) {
				p.setVa(out.getP());
			} else {
				p.setVa(null);
			}
			// Each letter in the output flag string turns one capability bit on. Bits are only set
			// here, so a capability stays reported after a later packet omits its letter. Example:
			// "io" sets bypassActiveSupport and moduleOverloadSupport.
			if (out.getZ()!=null) {
				String z2 = out.getZ();
				if (z2.contains("i")) {
					if (!dps.bypassActiveSupport().value()) {
					dps.bypassActiveSupport().setValue(true);
					}
				}
				if (z2.contains("r")) {
					if (!dps.bypassOverloadSupport().value()) {
						dps.bypassOverloadSupport().setValue(true);		
					}
				}
				if (z2.contains("h")) {
					if (!dps.batteryExhaustedSupport().value()) {
						dps.batteryExhaustedSupport().setValue(true);
					}
				}
				if (z2.contains("g")) {
					if (!dps.emergencyPowerOffSupport().value()) {
						dps.emergencyPowerOffSupport().setValue(true);

					}
				}
				if (z2.contains("p")) {
					if (!dps.bypassPowerFailureSupport().value()) {
						dps.bypassPowerFailureSupport().setValue(true);
					}
				}
				if (z2.contains("c")) {
					if (!dps.inverterCapacityInsufficientSupport().value()) {
						dps.inverterCapacityInsufficientSupport().setValue(true);
					}
				}
				if (z2.contains("l")) {
					if (!dps.lossRedundantSupport().value()) {
						dps.lossRedundantSupport().setValue(true);
					}
				}
				if (z2.contains("n")) {
					if (!dps.inputNoNeutralSupport().value()) {
						dps.inputNoNeutralSupport().setValue(true);
					}
				}
				if (z2.contains("w")) {
					if (!dps.wiringFaultSupport().value()) {
						dps.wiringFaultSupport().setValue(true);
					}
				}
				if (z2.contains("o")) {
					if (!dps.moduleOverloadSupport().value()) {
						dps.moduleOverloadSupport().setValue(true);
					}
				}
				if (z2.contains("s")) {
					if (!dps.outputShortedSupport().value()) {
						dps.outputShortedSupport().setValue(true);
					}
				}
				if (z2.contains("m")) {
					if (!dps.moduleRectifierOverheatSupport().value()) {
						dps.moduleRectifierOverheatSupport().setValue(true);
					}
				}
				if (z2.contains("v")) {
					if (!dps.moduleInverterOverheatSupport().value()) {
						dps.moduleInverterOverheatSupport().setValue(true);
					}
				}
				if (z2.contains("d")) {
					if (!dps.moduleInverterProtectedSupport().value()) {
						dps.moduleInverterProtectedSupport().setValue(true);
					}
				}
				if (z2.contains("y")) {
					if (!dps.reversedBatteryConnectionSupport().value()) {
						dps.reversedBatteryConnectionSupport().setValue(true);
					}
				}
				if (z2.contains("q")) {
					if (!dps.bypassPhaseSequenceErrorSupport().value()) {
						dps.bypassPhaseSequenceErrorSupport().setValue(true);
					}
				}
				if (z2.contains("f")) {
					if (!dps.bypassFanFaultSupport().value()) {
						dps.bypassFanFaultSupport().setValue(true);
					}
				}
				if (z2.contains("u")) {
					if (!dps.bypassFaultSupport().value()) {
						dps.bypassFaultSupport().setValue(true);
					}
				}
				if (z2.contains("e")) {
					if (!dps.moduleRectifierFaultSupport().value()) {
						dps.moduleRectifierFaultSupport().setValue(true);
					}
				}
				if (z2.contains("t")) {
					if (!dps.moduleInverterFaultSupport().value()) {
						dps.moduleInverterFaultSupport().setValue(true);
					}
				}
				if (z2.contains("a")) {
					if (!dps.moduleFanFaultSupport().value()) {
						dps.moduleFanFaultSupport().setValue(true);
					}
				}
			}
			// The changed markers are read and reset together, and the center context is
			// reinitialised once if any bit flipped. This sits inside the output branch, so a
			// change made by the environment block is examined only when the packet also carries
			// an <out> section.
			if (dps.bypassActiveSupport().isChagned()
					|| dps.bypassOverloadSupport().isChagned()
					|| dps.batteryExhaustedSupport().isChagned()
					|| dps.emergencyPowerOffSupport().isChagned()
					|| dps.bypassPowerFailureSupport().isChagned()
					|| dps.inverterCapacityInsufficientSupport().isChagned()
					|| dps.lossRedundantSupport().isChagned()
					|| dps.inputNoNeutralSupport().isChagned()
					|| dps.wiringFaultSupport().isChagned()
					|| dps.moduleOverloadSupport().isChagned()
					|| dps.outputShortedSupport().isChagned()
					|| dps.moduleRectifierOverheatSupport().isChagned()
					|| dps.moduleInverterOverheatSupport().isChagned()
					|| dps.moduleInverterProtectedSupport().isChagned()
					|| dps.reversedBatteryConnectionSupport().isChagned()
					|| dps.bypassPhaseSequenceErrorSupport().isChagned()
					|| dps.bypassFanFaultSupport().isChagned()
					|| dps.bypassFaultSupport().isChagned()
					|| dps.moduleRectifierFaultSupport().isChagned()
					|| dps.moduleInverterFaultSupport().isChagned()
					|| dps.moduleFanFaultSupport().isChagned()	
					|| dps.environmentSupport().isChagned()) {
				dps.bypassActiveSupport().cleanChagned();
				dps.bypassOverloadSupport().cleanChagned();
				dps.batteryExhaustedSupport().cleanChagned();
				dps.emergencyPowerOffSupport().cleanChagned();
				dps.bypassPowerFailureSupport().cleanChagned();
				dps.inverterCapacityInsufficientSupport().cleanChagned();
				dps.lossRedundantSupport().cleanChagned();
				dps.inputNoNeutralSupport().cleanChagned();
				dps.wiringFaultSupport().cleanChagned();
				dps.moduleOverloadSupport().cleanChagned();
				dps.outputShortedSupport().cleanChagned();
				dps.moduleRectifierOverheatSupport().cleanChagned();
				dps.moduleInverterOverheatSupport().cleanChagned();
				dps.moduleInverterProtectedSupport().cleanChagned();
				dps.reversedBatteryConnectionSupport().cleanChagned();
				dps.bypassPhaseSequenceErrorSupport().cleanChagned();
				dps.bypassFanFaultSupport().cleanChagned();
				dps.bypassFaultSupport().cleanChagned();
				dps.moduleRectifierFaultSupport().cleanChagned();
				dps.moduleInverterFaultSupport().cleanChagned();
				dps.moduleFanFaultSupport().cleanChagned();	
				dps.environmentSupport().cleanChagned();
				// Runs after the markers are cleared, so the same flip does not trigger a second
				// reinitialisation on the next packet.
				CenterContext.getInstance().initialize();
			}
		}
		//Battery
		Battery batt = data.getBatt();
		// Remaining-runtime support follows the presence of t in every packet carrying a battery
		// section, so it can turn off again, unlike the output capability bits.
		if (batt!=null) {
			if (batt.getT()!=null) {
				dps.remainingRuntimeSupport().setValue(true);
			} else {
				dps.remainingRuntimeSupport().setValue(false);
			}	
			if (batt.getE()!=null) {
			}
			device.getState().getBattery().setReplacedDate(batt.getD());
		}
		//System
		com.alroza.ppbe.core.xml.status.publish.System sys = data.getSys();
		// Serial, model and firmware are overwritten from every <sys> section; USB and LCD
		// firmware only when present.
		if (sys!=null) {
			p.setSerialNumber(sys.getE());
			p.setModelName(sys.getM());
			p.setFirmware(sys.getV());
			if (sys.getU()!=null) {
				p.setUsbFirmware(sys.getU());
			}
			if (sys.getZ()!=null) {
				p.setLcdFirmware(sys.getZ());
			}
			if(sys.getA()!=null) {
				// MOD is the only architecture that marks the device modular; any value not listed
				// falls to OFFLINE.
				switch(sys.getA()) {
				case AVR:
					device.setModularUps(false);
					p.setUpsArch(UpsArch.AVR);
					break;
				case ON:
					device.setModularUps(false);
					p.setUpsArch(UpsArch.ONLINE);
					break;
				case SINE:
					device.setModularUps(false);
					p.setUpsArch(UpsArch.SINE);
					break;
				case MOD:
					device.setModularUps(true);
					p.setUpsArch(UpsArch.MOD);
					break;
				case THREE:
					device.setModularUps(false);
					p.setUpsArch(UpsArch.THREE);
					break;
				case PFC:
					device.setModularUps(false);
					p.setUpsArch(UpsArch.PFC);
					break;
				default:
					device.setModularUps(false);
					p.setUpsArch(UpsArch.OFFLINE);
				}
			}
			if(sys.getK()!=null) {
				// The k code is mapped through PduType: S gives SWITCH, M gives MONITOR, and any
				// other mapped value clears the PDU architecture.
				switch(com.alroza.ppbe.core.xml.status.publish.PduType.fromValue(sys.getK())) {
				case S:
					p.setPduArch(PduArch.SWITCH);
					break;
				case M:
					p.setPduArch(PduArch.MONITOR);
					break;
				default:
					p.setPduArch(null);
				}
			}
		//Environmental monitoring
		Environment envData = data.getEnv();
		// This block sits inside the <sys> branch, so it runs only for packets with system data.
		// With no <env> section on a non-agent device, it sends a one-variable SNMP query for the
		// environment temperature; EnvironmentProbe.done or onError handles the reply.
		DeviceManagement deviceManagement = CenterContext.getInstance().getStateHolder();
		if (envData != null) {
			p.setEnvironmentSupport(true);

			if (envData.getS()!=null && !envData.getS().contains("r"))
				p.setEnvironmentInstall(true);
		} else if(device.getType() != DeviceType.AGENT) {			
			//send oid for environment probe
			SettingsAdapter reader = new SettingsAdapter(CenterContext.getInstance().getSettings());
			ConnectionSettings.SnmpVersion versionnumber =  deviceManagement.getSnmpVersion(device.getAddress());
			EnterpriseType vendor = deviceManagement.getVendor(device.getAddress());
			EnvironmentProbe environmentProbe = new EnvironmentProbe(RequestType.SNMP_QUERY_DEMAND, device.getAddress(), versionnumber, reader, vendor);
			SnmpVariable<Integer> envTemp = new SnmpVariable<Integer>(Integer.class);
			envTemp.oid = EnvironmentOid.ENVIRONMENT_TEMPERATURE;
			
			environmentProbe.addVariable(envTemp);
			
			CoreServices.getInstance().deviceStore.send(environmentProbe, true);
		}			
		}
		//Update panel information
		OutletModel panel = new OutletModel(null, true, "");
	    panel.setModelName(p.getModelName());
	    panel.setFirmwareVersion(p.getFirmware());
	    if(p.getVa()!=null)
	      panel.setVa(p.getVa());
	    if(p.getRatingPower()!=null)
	      panel.setWatt(p.getRatingPower());
	    // Voltage parsing: "100~120" gives {100, 120} and "230" gives {230}; an empty or
	    // non-numeric part becomes 0, so "~120" gives {0, 120}.
	    if(p.getRatingVolt()!=null) {
	      String[] volt=null;
	      String v=p.getRatingVolt();
	      if(v.indexOf("~")!=-1) {
	        volt = v.split("~");
	      }
	      else {
	    	  volt = new String[1];
	    	  volt[0]=v;
	      }
	      int[] voltValues = null;
	      if(volt!=null) {
	        voltValues = new int[volt.length];
	        int i=0;
	        for(String vs : volt) {
	        	if (!vs.isEmpty()) {
	        		try {
	        			voltValues[i] = Integer.parseInt(vs); 
	        		} catch(NumberFormatException npe) {
	        			voltValues[i] = 0;
	        		}	        		
	        	} else
	        		voltValues[i] = 0;
	          i++;
	        }
	      }
	      panel.setRatingVolt(voltValues);
	    }
	    // Runs once model, firmware, VA, watt and voltage are set; the resulting layout may be
	    // null, which the branches below check.
	    panel.refreshLayout();
	    device.setPanelOnly(panel.isPanelOnly());
	    Layout l = panel.getLayout();	  
		//Outlets
		if (out!=null&&out.getI()!=null&&out.getI().split(" ").length>0) {
			String[] bankIds = out.getI().split(" ");
			DeviceManagement mgnr = CenterContext.getInstance().getStateHolder();
			// When loads exist and the reported count differs from the stored one, the count is
			// updated; the device is queried again only if setOutletCount reports a change.
			if (!device.getLoads().isEmpty()
				&&p.getOutletNumber()!=bankIds.length) {
				if (mgnr.setOutletCount(device, bankIds.length)) {
				mgnr.queryDevice(device);
				}
			}
			// Starts at 1, so a list with no parseable IDs still yields one bank.
			int maxBank=1;
			boolean handleable = p.getPduArch()==PduArch.SWITCH;
			// The outlet list is cleared and rebuilt on every packet in this branch, so any state
			// held in the old Outlet objects is discarded.
			device.getState().getOutlet().clear();
			for(int i=1;i<=bankIds.length;i++) {
				Outlet outlet = new Outlet();
				outlet.setAwarer(deviceRegistry.getAwarer(), device.getId());
				outlet.setId(i);
				// PDU and ATS outlets get no bank ID. They are switchable only under the SWITCH
				// architecture and forced on under MONITOR.
				if (device.getType() == DeviceType.PDU || device.getType() == DeviceType.ATS) {//Switch mode
					if (p.getPduArch()==PduArch.MONITOR) {
						outlet.setOn(true);
					}						
					outlet.setHandleable(handleable);
				} else {		
					// Other devices take the bank from position i-1 of the list, defaulting to 1
					// when it is not a number. NCL and surge flags come from the layout outlet
					// with the same ID.
					try {
						outlet.setBankId(Integer.parseInt(bankIds[i-1]));
					} catch(Exception e) {
						outlet.setBankId(1);
					}
					if (l!=null) {
						for(com.alroza.ppbe.core.json.outlet.Outlet lo : l.getOutlet()) {
							if (lo.getId()==i) {
								outlet.setNcl(lo.isNcl());
								outlet.setSurge(lo.isSurgeOnly());									
								break;
							}
						}
					}
				}
				device.getState().getOutlet().add(outlet);
				// The bank count is the largest numeric ID in the list, whatever the device type;
				// non-numeric entries are skipped.
				try {
					if (Integer.parseInt(bankIds[i-1])>maxBank) {
						maxBank=Integer.parseInt(bankIds[i-1]);
					}
				} catch (Exception ignore) {
				}
			}
			// Every load is handed to updateOutletInfo once the new outlet objects are in place.
			for(Load load : device.getLoads()) {
				device.updateOutletInfo(load);
			}
			device.setBankNumber(maxBank);
		} else if (data.getOc()!=null) {
			DeviceManagement mgnr = CenterContext.getInstance().getStateHolder();
			if (!device.getLoads().isEmpty()
				&&p.getOutletNumber()!=data.getOc()) {
				if (mgnr.setOutletCount(device, data.getOc())) {
				mgnr.queryDevice(device);
				}
			}
			if(device.getState().getOutlet().isEmpty()) {
				for(int i=1;i<=data.getOc();i++) {
					Outlet outlet = new Outlet();
					outlet.setAwarer(deviceRegistry.getAwarer(), device.getId());
					outlet.setId(i);
					device.getState().getOutlet().add(outlet);
				}
				device.setBankNumber(1);
			}
			// PDU and ATS switch flags are reapplied to all existing outlets on every packet in
			// this branch.
			if (device.getType() == DeviceType.PDU || device.getType() == DeviceType.ATS) {//Switch mode
				boolean handleable = p.getPduArch()==PduArch.SWITCH;
				for (Outlet outlet : device.getState().getOutlet()) {
						if (p.getPduArch()==PduArch.MONITOR) {
							outlet.setOn(true);
						}						
						outlet.setHandleable(handleable);
				}
			} 
		} else if (l!=null) {
			DeviceManagement mgnr = CenterContext.getInstance().getStateHolder();
			if (!device.getLoads().isEmpty()
				&&p.getOutletNumber()!=l.getOutlet().size()) {
				if (mgnr.setOutletCount(device, l.getOutlet().size())) {
				mgnr.queryDevice(device);
				}
			}
			// Starts at 0 and reads only the layout banks, so bank IDs taken from out.i do not
			// change the bank count.
			int maxBank=0;
			boolean handleable = p.getPduArch()==PduArch.SWITCH;
			String[] bankIds=null;
			if (out!=null&&out.getI()!=null) {
				bankIds = out.getI().split(" ");
			}
			device.getState().getOutlet().clear();
			for(com.alroza.ppbe.core.json.outlet.Outlet lo : l.getOutlet()) {
				Outlet outlet = new Outlet();	
				outlet.setAwarer(deviceRegistry.getAwarer(), device.getId());
				outlet.setId(lo.getId());
				if (device.getType() == DeviceType.PDU || device.getType() == DeviceType.ATS) {
					if (p.getPduArch()==PduArch.MONITOR) {
						outlet.setOn(true);
					}						
					outlet.setHandleable(handleable);
				} else {
					if (bankIds==null||bankIds.length==0) {
						outlet.setBankId(lo.getBank());
					} else {
						try {
							// Layout IDs are 1-based, so ID 3 reads bankIds[2]; an out-of-range or
							// non-numeric entry falls back to the layout bank.
							outlet.setBankId(Integer.parseInt(bankIds[lo.getId()-1]));
						} catch(Exception e) {
							outlet.setBankId(lo.getBank());
						}							
					}
					outlet.setNcl(lo.isNcl());
					outlet.setSurge(lo.isSurgeOnly());															
				}
				device.getState().getOutlet().add(outlet);
				if (lo.getBank()>maxBank) {
					maxBank=lo.getBank();
				}
			}
			for(Load load : device.getLoads()) {
				device.updateOutletInfo(load);
			}
			device.setBankNumber(maxBank);
		} else {
			// Last resort when nothing else describes the outlets: p.getOutletNumber() default
			// outlets are created once, all in a single bank, and the PDU/ATS flags are reapplied
			// on each packet.
			if(device.getState().getOutlet().isEmpty()) {
				for(int i=1;i<=  p.getOutletNumber();i++) {
					Outlet outlet = new Outlet();
					outlet.setAwarer(deviceRegistry.getAwarer(), device.getId());
					outlet.setId(i);
					device.getState().getOutlet().add(outlet);
				}	
				device.setBankNumber(1);
			}
			if (device.getType() == DeviceType.PDU || device.getType() == DeviceType.ATS) {//Switch mode
				boolean handleable = p.getPduArch()==PduArch.SWITCH;
				for (Outlet outlet : device.getState().getOutlet()) {
						if (p.getPduArch()==PduArch.MONITOR) {
							outlet.setOn(true);
						}						
						outlet.setHandleable(handleable);						
				}
			} 						
		}
	}
	
	public void reset() {
	}
	
	/**
	 * Check using {@link Keepalive} values if the publish is newer than current device 
	 * @param publish
	 * @param device
	 * @return True if publish is newer else false
	 */
	private boolean isNewerPublish(Publish publish, Device device) {
		// No keepalive yet means the packet is accepted. Otherwise a higher boot count wins, and
		// with equal boots the uptime must be strictly greater. Example: with stored boot 4 and
		// uptime 90, boot 5 with any uptime is newer, boot 4 with uptime 100 is newer, and boot 4
		// with uptime 90 (a repeat) or boot 3 is rejected.
		if (device.getState().getKeepalive()==null) return true;
		/**
		 * If boot is new
		 * 	   then message is new
		 * If boot is same as current boot &&
		 *    If uptime>current uptime
		 *    then return new packet
		 */
		if (publish.getData().getBoot()>device.getState().getKeepalive().getBoot()
		|| (publish.getData().getBoot()==device.getState().getKeepalive().getBoot()
		&& publish.getData().getUpt()>device.getState().getKeepalive().getUptime()))
			return true;
		return false;
	}
	
	/**
	 * Apply the values of the new publish pkt to the device state
	 * and raise or clear the matching device events
	 */
	private void applyPublishStatus(Device d, Publish publish) {
		// Starts at NORMAL and is folded with minLevel at each raise, so the lowest-ordinal level
		// seen wins. The result goes to updateWarningLevel at the end, or at the comm-lost early
		// return.
		WarningLevel newLevel = WarningLevel.NORMAL;
		Data data = publish.getData();
		if(data == null)
			return;
		// A load-list change counter above the center's copy means the device is ahead, so a full
		// query is requested; the rest of the packet is still applied.
		if (data.getLlc()!= null 
				&& data.getLlc() > d.getLoadListChangedCount()) {
			Logger.println(1, "Device(" + d.getAddress() + ") llc" + data.getLlc() + " is big than center");
			// if unexpected, force to query device state.
			CenterContext.getInstance().getStateHolder().queryDevice(d);
		}
		State state = d.getState();
		//Update mst & mdt
		if(data.getMst()!=null) {
			state.setMst(data.getMst());		
		}
		if(data.getMdt()!=null) {
			state.setMdt(data.getMdt());
		}
		//System
		if(data.getSys()!=null){
			com.alroza.ppbe.core.xml.status.publish.System sys = data.getSys();
			if(state.getSystem() == null) {
				state.setSystem(new com.alroza.ppbe.center.core.xml.facility.structure.System());
			}
			// C reports local communication. True clears comm-lost (2, with follow-up 4) and
			// reloads the properties if this is the first packet or a comm-lost event is active.
			// False raises 2 only once and folds SEVERE into the level.
			if(sys.isC() != null) {
				if(sys.isC()) {
					if(state.isInit() || this.hasCommLostEvent(state)) {						
						applyPublishProperties(d, publish);											
						clearEvent(d, 2, 4);
					}
					state.getEvent().setLocalCommLost(false);
					state.getSystem().setLocalCommEstablished(true);
				}
				else {
					//Don't raise the event again if comm lost is already raised for the device 
					if (!this.hasCommLostEvent(state))
						raiseEvent(d, 2);
					newLevel=minLevel(newLevel, WarningLevel.SEVERE);
					state.getEvent().setLocalCommLost(true);
					state.getSystem().setLocalCommEstablished(false);
				}
				// A device with no model name gets its properties from this packet, whatever C
				// says, so properties are loaded at least once.
				if(d.getProperties().getModelName()==null) {
					applyPublishProperties(d, publish);
				}
			}
			else if(d.getType() == DeviceType.PDU || d.getType() == DeviceType.ATS) {
				// PDU and ATS packets without C are treated as connected, with the same reload and
				// clear on first packet or recovery.
				if(state.getEvent().isInit() || this.hasCommLostEvent(state)) {
					applyPublishProperties(d, publish);
					clearEvent(d, 2, 4);
				}
				state.getEvent().setLocalCommLost(false);
				state.getSystem().setLocalCommEstablished(true);			
			}
			// While a comm-lost event (2 or 3) remains, the rest of the packet is ignored. Only
			// the untouched handling and the warning level update run before returning, so input,
			// output and battery sections are not applied.
			if(hasCommLostEvent(state)) {
				if(d.isUntouched()) {
					d.setUntouched(false);
					CenterContext.getInstance().getSettingsStore().refreshLoadStates(d);
					clearEvent(d, 108, 88);
					clearEvent(d, 87, 88);
				}
				CenterContext.getInstance().getStateHolder().updateWarningLevel(d, newLevel);
				return;
			}			
			//System State
			if(sys.getS() != null) {
				// Letters are checked in order w (wiring fault), h (overheat), f (hardware fault),
				// and each later match overwrites the stored state. Example: "wh" leaves OVERHEAT
				// with events 99 and 85 raised.
				String s = sys.getS();
				if(s.contains("w")) {
					state.getSystem().setState(SystemState.WIRING_FAULT);
					raiseEvent(d, 99);
					newLevel=minLevel(newLevel, WarningLevel.WARNING);
				} else {
					clearEvent(d, 99, 100);
				}
				if(s.contains("h")) {
					state.getSystem().setState(SystemState.OVERHEAT);
					raiseEvent(d, 85);
					newLevel=minLevel(newLevel, WarningLevel.WARNING);
				} else {
					clearEvent(d, 85, 86);
				}
				if(s.contains("f")) {
					state.getSystem().setState(SystemState.HARDWARE_FAULT);
					// ATS hardware faults use their own code 168 and clear the source codes 173,
					// 170 and 171 without a follow-up code.
					if(d.getType() == DeviceType.ATS) {
						raiseEvent(d, 168);
						clearEvent(d, 173, null);
						clearEvent(d, 170, null);
						clearEvent(d, 171, null);
					} else {
						raiseEvent(d, 26);
					}
					newLevel=minLevel(newLevel, WarningLevel.SEVERE);
				} else {
					if(d.getType() == DeviceType.ATS) {
						clearEvent(d, 168, 169);
					} else {
						clearEvent(d, 26, 27);
					}
				}
				// Handled after w, h and f, so n overrides them in the same string: the state
				// becomes NORMAL and codes 26, 85 and 99 are cleared.
				if(s.contains("n")) {
					clearEvent(d, 26, 27);
					clearEvent(d, 85, 86);
					clearEvent(d, 99, 100);
					state.getSystem().setState(SystemState.NORMAL);
				}

				// i, r and b are independent flags, raised or cleared on every system status
				// string; only b changes the warning level.
				if(s.contains("i")) {
					raiseEvent(d, 119);
				} else {
					clearEvent(d, 119, 120);
				}
				if(s.contains("r")) {
					raiseEvent(d, 152);
				} else {
					clearEvent(d, 152, 153);
				}
				if(s.contains("b")) {
					raiseEvent(d, 139);
					newLevel=minLevel(newLevel, WarningLevel.WARNING);
				} else {
					clearEvent(d, 139, 140);
				}
			}
			//Temperature
			if(sys.getT() != null) {
				state.getSystem().setTemperature(sys.getT());
			}
			//Name
			if(sys.getN() != null) {
				// Name, location and contact from the packet overwrite the device's own fields
				// whenever they are present.
				d.setName(sys.getN());
			}
			//Location
			if(sys.getL() != null) {
				d.setLocation(sys.getL());
			}
			//Contact
			if(sys.getO() != null) {
				d.setContact(sys.getO());
			}
			//Beeping
			if(sys.getB() != null) {
				// Beeping and remote alarm are on only for exactly "o"; any other present value
				// turns them off.
				if(sys.getB().equals("o")) {
					d.getState().setBeeping(true);
				} else {
					d.getState().setBeeping(false);
				}
			}
			//Remote alarm
			if(sys.getR() != null) {
				if(sys.getR().equals("o")) {
					d.getProperties().setAlarm(true);
				} else {
					d.getProperties().setAlarm(false);
				}
			}
			// Code 141 follows an f in the sys f string, and is cleared with 142 otherwise.
			if(sys.getF() != null) {
				if(sys.getF().contains("f")) {
					raiseEvent(d, 141);
					newLevel=minLevel(newLevel, WarningLevel.WARNING);
				} else {
					clearEvent(d, 141, 142);
				}
			}
		}
		//Input
		if(data.getInp()!=null) {
			Input inp = data.getInp();
			if(state.getInput() == null) {
				state.setInput(new com.alroza.ppbe.center.core.xml.facility.structure.Input());
			}
			// p raises power failure (5). g restores NORMAL only when p is absent. The load
			// letters t, a, w and m overwrite the PDU load state in that order, so "tm" ends
			// NORMAL with event 61 still raised.
			if(inp.getS() != null) {
				String s3 = inp.getS();
				if(s3.contains("p")) {
					raiseEvent(d, 5);
					state.getInput().setState(InputState.POWER_FAILURE);
					newLevel=minLevel(newLevel, WarningLevel.WARNING);
				} else if(s3.contains("g")) {
					clearEvent(d, 5, 6);
					state.getInput().setState(InputState.NORMAL);
				}

				if(s3.contains("t")) {
					state.getPduStatus().setLoadState(LoadState.OVERLOAD);
					raiseEvent(d, 61);
					newLevel=minLevel(newLevel, WarningLevel.WARNING);
				} else {
					clearEvent(d, 61, 62);
				}

				if(s3.contains("a")) {
					state.getPduStatus().setLoadState(LoadState.NEAR_OVERLOAD);
					raiseEvent(d, 59);
				} else {
					clearEvent(d, 59, 60);
				}

				if(s3.contains("w")) {
					state.getPduStatus().setLoadState(LoadState.LOWLOAD);
					raiseEvent(d, 57);
				} else {
					clearEvent(d, 57, 58);
				}

				// n sets NOLOAD and raises 89 only on a change from a known, different state; with
				// no prior load state nothing is set.
				if(s3.contains("n")) {
					if(state.getPduStatus().getLoadState() != null && state.getPduStatus().getLoadState() != LoadState.NOLOAD) {
						state.getPduStatus().setLoadState(LoadState.NOLOAD);
						raiseEvent(d, 89);
					}
				} else {
					clearEvent(d, 89, 90);
				}

				if(s3.contains("m")) {
					state.getPduStatus().setLoadState(LoadState.NORMAL);
				}
			}
			
			// Only the first space-separated token is parsed, so "230 0" gives 230.0; it must be
			// numeric or parseFloat throws out of this method. A missing value stores -1, as do
			// the frequency fields below.
			if(inp.getV() != null) {
				String[] voltage = inp.getV().split(" ");
				state.getInput().setVolt(Float.parseFloat(voltage[0]));
			} else {
				state.getInput().setVolt(-1f);
			}
			
			if(inp.getVp2() != null) {
				String[] voltage = inp.getVp2().split(" ");
				state.getInput().setVoltP2(Float.parseFloat(voltage[0]));
			} else {
				state.getInput().setVoltP2(-1f);
			}
			
			if(inp.getVp3() != null) {
				String[] voltage = inp.getVp3().split(" ");
				state.getInput().setVoltP3(Float.parseFloat(voltage[0]));
			} else {
				state.getInput().setVoltP3(-1f);
			}
			
			if(inp.getF() != null) {
				state.getInput().setFreq(inp.getF());
			} else {
				state.getInput().setFreq(-1f);
			}
			
			if(inp.getFp2() != null) {
				state.getInput().setFreqP2(inp.getFp2());
			} else {
				state.getInput().setFreqP2(-1f);
			}
			
			if(inp.getFp3() != null) {
				state.getInput().setFreqP3(inp.getFp3());
			} else {
				state.getInput().setFreqP3(-1f);
			}
			
			// PDU load current and watt keep their last value when omitted, unlike the -1 defaults
			// above.
			if(inp.getJ() != null) {
				state.getPduStatus().setLoadCurrent(inp.getJ());
			}
			
			if(inp.getW() != null) {
				state.getPduStatus().setLoadWatt(inp.getW());
			}

			//ATS sources
			if(inp.getSrc() != null) {
				AtsSource atsSource = state.getInput().getAtsSource();
				int isBothSourcePowerFailure_old = atsSource.isBothSourcePowerFailure();
				boolean isSwitchToRedundant_old = atsSource.isSwitchToRedundant();
				boolean isPreferenceStatusChaged = false;
				boolean isMinuteEventHappened = false;
				int i = 0;
				for(com.alroza.ppbe.core.xml.status.publish.AtsSource as : inp.getSrc()) {
					SourceStatus sourceStatus = null;
					if (state.getInput().getAtsSource().getSources().size() < i + 1) {
						sourceStatus = state.getInput().getAtsSource().createSources();
					} else {
						sourceStatus = state.getInput().getAtsSource().getSources().get(i);
					}
					// A null from createSources skips the entry without advancing i, so the next
					// packet entry tries the same slot again.
					if (sourceStatus == null) {
						continue;
					} else {
						// Selection and preference changes count only after a source's first
						// packet, because isInitial is cleared at the end of this iteration; the
						// first packet never raises the preference-change events.
						if (sourceStatus.isSelected() != as.isC() && !sourceStatus.isInitial()) {
							isPreferenceStatusChaged = true;
						}
						
						if (sourceStatus.isPreferred() != as.isP() && !sourceStatus.isInitial()) {
							isMinuteEventHappened = true;
						}
						
						if(as.isP() != null) {
							sourceStatus.setPreferred(as.isP());
						}
						
						if(as.isC() != null) {
							sourceStatus.setSelected(as.isC());
						}					
						// Any of f, o, h, d or l marks the source failed, and g restores it only
						// when none of those appear. Load letters overwrite in the order t, a, w,
						// n, m, as for the main input.
						if(as.getS() != null) {
							if(as.getS().contains("f")
								|| as.getS().contains("o")
								|| as.getS().contains("h")
								|| as.getS().contains("d")
								|| as.getS().contains("l"))
								{
								sourceStatus.setStatus(InputState.POWER_FAILURE);
							} else if(as.getS().contains("g")) {
								sourceStatus.setStatus(InputState.NORMAL);
							}
							
							if(as.getS().contains("t")) {
								sourceStatus.setLoadState(LoadState.OVERLOAD);
							}
							
							if(as.getS().contains("a")) {
								sourceStatus.setLoadState(LoadState.NEAR_OVERLOAD);
							}
							
							if(as.getS().contains("w")) {
								sourceStatus.setLoadState(LoadState.LOWLOAD);
							}
							
							if(as.getS().contains("n")) {
								if(sourceStatus.getLoadState() != null && sourceStatus.getLoadState() != LoadState.NOLOAD) {
									sourceStatus.setLoadState(LoadState.NOLOAD);
								}
							}
							
							if(as.getS().contains("m")) {
								sourceStatus.setLoadState(LoadState.NORMAL);
							}
						}
						
						if(as.getV() != null) {
							sourceStatus.setVoltage(as.getV());
						}
						
						if(as.getF() != null) {
							sourceStatus.setFrequency(as.getF());
						}
						
						sourceStatus.setInitial(false);
						i++;
					}
				}
				
				// These three checks must run after every source is updated, because they
				// recompute the flags read below.
				atsSource.checkBothSourcePowerFailure();
				atsSource.checkSwitchToRedundant(isPreferenceStatusChaged, isMinuteEventHappened);
				atsSource.checkRedundantPowerFailure();
				
				int isBothSourcePowerFailure_new = atsSource.isBothSourcePowerFailure();
				boolean isSwitchToRedundant_new = atsSource.isSwitchToRedundant();
				// Both flags must be quiet before and after this packet for a preference change to
				// raise 177.
				boolean noPowerFailure = isBothSourcePowerFailure_old == 0 && isBothSourcePowerFailure_new == 0 ; 
				boolean noRedundantSwitch = !isSwitchToRedundant_old && !isSwitchToRedundant_new;
				// One-slot value list reused by every raise below. It starts as an empty string,
				// and each branch overwrites slot 0 with the dashboard label of the source it
				// refers to.
				ArrayList<String> misc = new ArrayList<String>();
				misc.add("");

				// Source events are skipped while the system status reports the hardware fault f,
				// which is handled by code 168 above.
				if (data.getSys() == null || data.getSys().getS() == null || !data.getSys().getS().contains("f")) {
					if(atsSource.isBothSourcePowerFailure() != 0) {
						ArrayList<String> events = new ArrayList<String>();
						// isBothSourcePowerFailure 1 labels source A and 2 labels source B; both
						// raise 173 and fold SEVERE. Any non-zero value clears 175, 170 and 171.
						if(atsSource.isBothSourcePowerFailure() == 1) {//A source 
							events.add("a_source__dashboard");
							misc.set(0, "a_source__dashboard");
	
							this.raiseEventFull(d, 173, null, System.currentTimeMillis(), events, misc);
							newLevel=minLevel(newLevel, WarningLevel.SEVERE);
						} else if(atsSource.isBothSourcePowerFailure() == 2) {//B source 
							events.add("b_source__dashboard");
							misc.set(0, "b_source__dashboard");

							this.raiseEventFull(d, 173, null, System.currentTimeMillis(), events, misc);
							newLevel=minLevel(newLevel, WarningLevel.SEVERE);
						}
						
						clearEvent(d, 175, null);
						clearEvent(d, 170, null);
						clearEvent(d, 171, null);
					} else if(atsSource.getCurrentSource().isPreferred() == true) {
						if(atsSource.getCurrentSource().getId() == 1) {
							misc.set(0, "a_source__dashboard");
						} else if(atsSource.getCurrentSource().getId() == 2) {
							misc.set(0, "b_source__dashboard");
						}
						clearEvent(d, 173, 174);
					} else {
						// Otherwise, for each active 173 item, and only when the selection changed
						// in this packet, 175 is raised labelled with the current source; 173 is
						// then cleared without a follow-up.
						List<EventItem> items = this.eventManager.selectEventItems(state.getEvent(), 173);
						for(EventItem item : items) {
							if(item.getId() == 173 && isPreferenceStatusChaged) {
								ArrayList<String> events = new ArrayList<String>();
								if(atsSource.getCurrentSource().getId() == 1) {
									events.add("a_source__dashboard");
									misc.set(0, "a_source__dashboard");
								} else if(atsSource.getCurrentSource().getId() == 2) {
									events.add("b_source__dashboard");
									misc.set(0, "b_source__dashboard");
								}
								this.raiseEventFull(d, 175, null, System.currentTimeMillis(), events, misc);
								newLevel=minLevel(newLevel, WarningLevel.NORMAL);
							}
						}
						
						clearEvent(d, 173, null);
					}
					
					// On a switch to the redundant source with no both-fail, 170 is raised
					// labelled with the current source and 171 is cleared. Otherwise
					// raiseEventWithList passes 170 with 174 in prefer mode or 175 outside it,
					// where the label names the other source.
					if(atsSource.isSwitchToRedundant() == true && atsSource.isBothSourcePowerFailure() == 0) {
						if(atsSource.getCurrentSource().getId() == 1) {
							misc.set(0, "a_source__dashboard");
						} else if(atsSource.getCurrentSource().getId() == 2) {
							misc.set(0, "b_source__dashboard");
						}
							
						this.raiseEventFull(d, 170, null, System.currentTimeMillis(), null, misc);
						newLevel=minLevel(newLevel, WarningLevel.WARNING);

						clearEvent(d, 171, null);
					} else {
						if(atsSource.isPreferMode()) {
							if(atsSource.getCurrentSource().getId() == 1) {
								misc.set(0, "a_source__dashboard");
							} else if(atsSource.getCurrentSource().getId() == 2) {
								misc.set(0, "b_source__dashboard");
							}

							this.raiseEventWithList(d, 170, 174, misc);

							clearEvent(d, 175, null);
						} else {
							if(atsSource.getCurrentSource().getId() == 1) {
								misc.set(0, "b_source__dashboard");
							} else if(atsSource.getCurrentSource().getId() == 2) {
								misc.set(0, "a_source__dashboard");
							}

							this.raiseEventWithList(d, 170, 175, misc);
						}
					}
					
					//Redundant source power failure events
					if(atsSource.isRedundantPowerFailure() == true && atsSource.isSwitchToRedundant() != true && atsSource.isBothSourcePowerFailure() == 0) {
						// Redundant-source failure (171) is labelled with the source not in use:
						// current id 1 gives the B label, id 2 gives A. The else branch uses the
						// same labels with follow-up 172.
						if(atsSource.getCurrentSource().getId() == 1) {
							misc.set(0, "b_source__dashboard");
						} else if(atsSource.getCurrentSource().getId() == 2) {
							misc.set(0, "a_source__dashboard");
						}
						this.raiseEventFull(d, 171, null, System.currentTimeMillis(), null, misc);
						newLevel=minLevel(newLevel, WarningLevel.WARNING);
					} else {
						if(atsSource.getCurrentSource().getId() == 1) {
							misc.set(0, "b_source__dashboard");
						} else if(atsSource.getCurrentSource().getId() == 2) {
							misc.set(0, "a_source__dashboard");
						}
						
						this.raiseEventWithList(d, 171, 172, misc);
					}
					
					// A pure preference change, with no failure or redundant switch before or
					// after, raises 177 labelled with the new current source.
					if(isPreferenceStatusChaged && noPowerFailure && noRedundantSwitch) {
						ArrayList<String> events = new ArrayList<String>();
						if(atsSource.getCurrentSource().getId() == 1) {
							events.add("a_source__dashboard");
							misc.set(0, "a_source__dashboard");
						} else if(atsSource.getCurrentSource().getId() == 2) {
							events.add("b_source__dashboard");
							misc.set(0, "b_source__dashboard");
						}
						this.raiseEventFull(d, 177, null, System.currentTimeMillis(), events, misc);
						newLevel=minLevel(newLevel, WarningLevel.NORMAL);
					}
				}
			}
		}
		//Output
		if(data.getOut() != null) {
			Output out = data.getOut();
			if(state.getOutput() == null) {
				state.setOutput(new com.alroza.ppbe.center.core.xml.facility.structure.Output());
			}

			// d means output off. tryShutdownDevice decides whether the event handler takes over.
			// If it returns false, 83 is raised and bank-1 outlets are switched off, syncing loads
			// only for outlets whose state changes.
			if(out.getS() != null) {
				String is = out.getS();
				if(is.contains("d")) {
					state.setPowerOff(true);
					state.setPowerOn(false);

					if(!this.eventManager.tryShutdownDevice(d, true)) {
						raiseEvent(d, 83);
						newLevel=minLevel(newLevel, WarningLevel.WARNING);
	
						if(!state.getOutlet().isEmpty()) {
							for(Outlet outlet : state.getOutlet() ) {
								if(outlet.getBankId() == 1) {
									boolean on = false;							
									if(outlet.isOn() != on) {
										outlet.setOn(on);
										CenterContext.getInstance().getSettingsStore().syncOutletLoads(d, outlet);	
									}
								}
							}
						}
					}
									
					newLevel=minLevel(newLevel, WarningLevel.WARNING);
				} else {
					// Any status without d marks power on, resets the user power-request flag,
					// clears 83 with 84, and turns bank-1 outlets on, syncing each one even if it
					// was already on.
					state.setPowerOff(false);
					state.setPowerOn(true);
					state.setUserAskPowerCtrl(false);
					
					if(!state.getOutlet().isEmpty()) {
						for(Outlet outlet : state.getOutlet() ) {
							if(outlet.getBankId() == 1) {
								boolean on = true;							
								outlet.setOn(on);
								CenterContext.getInstance().getSettingsStore().syncOutletLoads(d, outlet);
							}
						}
					}
					
					clearEvent(d, 83, 84);
				}

				if(is.contains("e")) {
					raiseEvent(d, 101);
					newLevel=minLevel(newLevel, WarningLevel.WARNING);
				} else {
					clearEvent(d, 101, 102);
				}

				// t (boost) and k (buck) only set the output state; they raise no event.
				if(is.contains("t")) {
					state.getOutput().setState(OutputState.BOOST);
				}

				if(is.contains("k")) {
					state.getOutput().setState(OutputState.BUCK);
				}

				// o and p record what they raised, so the r branch's clears do not undo them.
				// Example: "o" raises 23 and clears 21, and the r else-branch skips clearing 23.
				boolean outputOverload = false;
				boolean outputBypass = false;
				if(is.contains("o")) {
					state.getOutput().setState(OutputState.OVERLOAD);
					raiseEvent(d, 23);
					newLevel=minLevel(newLevel, WarningLevel.WARNING);
					outputOverload = true;
				} else {
					clearEvent(d, 23, 24);
				}

				if(is.contains("p")) {
					state.getOutput().setState(OutputState.BYPASS);
					raiseEvent(d, 21);
					newLevel=minLevel(newLevel, WarningLevel.WARNING);
					outputBypass = true;
				} else {
					clearEvent(d, 21, 22);
				}

				// r raises both overload 23 and bypass 21.
				if(is.contains("r")) {
					state.getOutput().setState(OutputState.BYPASS_OVERLOAD);
					raiseEvent(d, 23);
					raiseEvent(d, 21);
					newLevel=minLevel(newLevel, WarningLevel.WARNING);
				} else {
					if(!outputOverload) clearEvent(d, 23, 24);
					if(!outputBypass) clearEvent(d, 21, 22);
				}

				if(is.contains("s")) {
					raiseEvent(d, 91);
					newLevel=minLevel(newLevel, WarningLevel.SEVERE);
				} else {
					clearEvent(d, 91, 92);
				}

				// The state is NORMAL only when none of d, t, k, o, s, p or r appear; e, f, c and
				// q do not block it.
				if(this.isOutputNormal(is)) {
					state.getOutput().setState(OutputState.NORMAL);
				}

				if(is.contains("f")) {
					raiseEvent(d, 148);
					newLevel=minLevel(newLevel, WarningLevel.WARNING);
				} else {
					clearEvent(d, 148, 149);
				}

				if(is.contains("c")) {
					raiseEvent(d, 150);
					newLevel=minLevel(newLevel, WarningLevel.WARNING);
				} else {
					clearEvent(d, 150, 151);
				}

				if(is.contains("q")) {
					raiseEvent(d, 131);
					newLevel=minLevel(newLevel, WarningLevel.WARNING);
				} else {
					clearEvent(d, 131, 132);
				}
			}			

			// Per-bank status tokens are positional: token 1 is bank 1. BankStatus entries are
			// found by ID or created. Example: sb = "g o" leaves bank 1 NORMAL, and bank 2
			// OVERLOAD with 49 raised for bank 2.
			if(out.getSb() != null) {
				String[] bs = out.getSb().split(" ");
				for(int i=0; i<bs.length; i++) {
					int bankId = i+1;
					BankStatus status = null;
					for(BankStatus cur : state.getPduStatus().getBankStatus()) {
						if(cur.getId() == bankId) {
							status = cur;
							break;
						}
					}

					if(status == null) {
						status = new BankStatus();
						status.setId(bankId);
						state.getPduStatus().getBankStatus().add(status);
					}

					// Each flag raises its code with the bank number as parameter, or else clears
					// it with the paired code through raiseEventWithValueId.
					if(bs[i].contains("w")) {
						status.setLoadState(LoadState.LOWLOAD);
						raiseEventWithValue(d, 45, bankId);
					} else {
						raiseEventWithValueId(d, 45, 46, bankId);
					}

					if(bs[i].contains("a")) {
						status.setLoadState(LoadState.NEAR_OVERLOAD);
						raiseEventWithValue(d, 47, bankId);
					} else {
						raiseEventWithValueId(d, 47, 48, bankId);
					}

					if(bs[i].contains("o")) {
						status.setLoadState(LoadState.OVERLOAD);
						raiseEventWithValue(d, 49, bankId);
						newLevel=minLevel(newLevel, WarningLevel.WARNING);
					} else {
						raiseEventWithValueId(d, 49, 50, bankId);
					}

					if(bs[i].contains("n")) {
						status.setLoadState(LoadState.NOLOAD);
						raiseEventWithValue(d, 95, bankId);
					} else {
						raiseEventWithValueId(d, 95, 96, bankId);

						// g is honoured only when n is absent; it sets NORMAL and clears all four
						// bank codes without follow-ups.
						if(bs[i].contains("g")) {
							status.setLoadState(LoadState.NORMAL);
							raiseEventWithValueId(d, 49, null, bankId);
							raiseEventWithValueId(d, 47, null, bankId);
							raiseEventWithValueId(d, 45, null, bankId);
							raiseEventWithValueId(d, 95, null, bankId);
						}
					}
				}
			}

			// Per-bank current and watt tokens follow the same position-to-ID rule, and each token
			// must parse as a float.
			if(out.getJb() != null) {
				String[] currents = out.getJb().split(" ");
				for(int i=0; i<currents.length; i++) {
					int bankId = i+1;
					BankStatus status = null;
					for(BankStatus cur : state.getPduStatus().getBankStatus()) {
						if(cur.getId() == bankId) {
							status = cur;
							break;
						}
					}

					if(status == null) {
						status = new BankStatus();
						status.setId(bankId);
						state.getPduStatus().getBankStatus().add(status);
					}

					status.setLoadCurrent(Float.valueOf(currents[i]));
				}

			}

			if(out.getWb() != null) {
				String[] watts = out.getWb().split(" ");
				for(int i=0; i<watts.length; i++) {
					int bankId = i+1;
					BankStatus status = null;
					for(BankStatus cur : state.getPduStatus().getBankStatus()) {
						if(cur.getId() == bankId) {
							status = cur;
							break;
						}
					}

					if(status == null) {
						status = new BankStatus();
						status.setId(bankId);
						state.getPduStatus().getBankStatus().add(status);
					}

					status.setLoadWatt(Float.valueOf(watts[i]));
				}				
			}
			
			// Missing output voltage, frequency and load percentage fields store -1; missing phase
			// currents below store null.
			if(out.getV() != null) {
				state.getOutput().setVolt(out.getV());
			} else {
				state.getOutput().setVolt(-1f);
			}
			
			if(out.getVp2() != null) {
				state.getOutput().setVoltP2(out.getVp2());
			} else {
				state.getOutput().setVoltP2(-1f);
			}
			
			if(out.getVp3() != null) {
				state.getOutput().setVoltP3(out.getVp3());
			} else {
				state.getOutput().setVoltP3(-1f);
			}
			
			if(out.getF() != null) {
				state.getOutput().setFreq(out.getF());
			} else {
				state.getOutput().setFreq(-1f);
			}
			
			if(out.getFp2() != null) {
				state.getOutput().setFreqP2(out.getFp2());
			} else {
				state.getOutput().setFreqP2(-1f);
			}
			
			if(out.getFp3() != null) {
				state.getOutput().setFreqP3(out.getFp3());
			} else {
				state.getOutput().setFreqP3(-1f);
			}
			
			if(out.getL() != null) {
				state.getOutput().setLoadPercentage(out.getL());
			} else {
				state.getOutput().setLoadPercentage(-1);
			}
			
			if(out.getLp2() != null) {
				state.getOutput().setLoadPercentageP2(out.getLp2());
			} else {
				state.getOutput().setLoadPercentageP2(-1);
			}
			
			if(out.getLp3() != null) {
				state.getOutput().setLoadPercentageP3(out.getLp3());
			} else {
				state.getOutput().setLoadPercentageP3(-1);
			}
			
			// Each phase current present is also passed to the total and per-hour total setters.
			// The two count setters run once per packet that has any phase current.
			if(out.getW() != null) {
				state.getOutput().setLoadCurrent(out.getW());
				state.getOutput().setLoadCurrentTotal(out.getW());
				state.getOutput().setLoadCurrentPerHourTotal(out.getW());
			} else {
				state.getOutput().setLoadCurrent(null);
			}
			
			if(out.getWp2() != null) {
				state.getOutput().setLoadCurrentP2(out.getWp2());
				state.getOutput().setLoadCurrentTotal(out.getWp2());
				state.getOutput().setLoadCurrentPerHourTotal(out.getWp2());
			} else {
				state.getOutput().setLoadCurrentP2(null);
			}
			
			if(out.getWp3() != null) {
				state.getOutput().setLoadCurrentP3(out.getWp3());
				state.getOutput().setLoadCurrentTotal(out.getWp3());
				state.getOutput().setLoadCurrentPerHourTotal(out.getWp3());
			} else {
				state.getOutput().setLoadCurrentP3(null);
			}
			
			if(out.getW() != null || out.getWp2() != null || out.getWp3() != null) {
				state.getOutput().setLoadCurrentCount();
				state.getOutput().setLoadCurrentPerHourCount();
			}
			
			//Outlet
			FacilityLoadManager settings = CenterContext.getInstance().getSettingsStore();
			// Outlet tokens are positional, and tokens beyond the stored outlet list are ignored.
			// The power on and off flags restart at false, and each becomes true if any outlet
			// reports it, so "o x" sets both.
			if(out.getO() != null) {
				String[] os = out.getO().trim().split(" ");
				
				d.getState().setPowerOn(false);
				d.getState().setPowerOff(false);
				for(int i=0; i<os.length; i++) {
					String s2 = os[i];
					int outletId = i+1;
					Outlet outlet = null;
					if(state.getOutlet().size() >= outletId) {
						outlet = state.getOutlet().get(i);
						boolean on = outlet.isOn();
	
						// x clears 53 without a follow-up and, once past the first packet, raises
						// 54 only on an on-to-off change; o mirrors this with 53. Any other token
						// clears both codes and their parameters.
						if(s2.contains("x")) {
							raiseEventWithValueId(d, 53, null, outletId);
	
							if(!state.isInit()) {
								if(on) {
									raiseEventWithValue(d, 54, outletId);
								}
							}
							on = false;
							d.getState().setPowerOff(true);
						} else if(s2.contains("o")) {
							raiseEventWithValueId(d, 54, null, outletId);
							if(!state.isInit()) {
								if(!on) {
								raiseEventWithValue(d, 53, outletId);
								}
							}
	
							on = true;
							d.getState().setPowerOn(true);
						} else {
							eventManager.clearEventParameters(state, 54);
							eventManager.clearEventParameters(state, 53);
							clearEvent(d, 54, null);
							clearEvent(d, 53, null);
						}
	
						// Loads are synced only when the outlet's on state actually changes.
						if(outlet.isOn() != on) {
							outlet.setOn(on);
							settings.syncOutletLoads(d, outlet);
						}
					}
				}
			} else {
				// Without an outlet string, both outlet events and their parameters are cleared.
				eventManager.clearEventParameters(state, 54);
				eventManager.clearEventParameters(state, 53);
				clearEvent(d, 54, null);
				clearEvent(d, 53, null);
			}
	
			// Bank
			if(out.getB() != null) {
				String[] bs = out.getB().trim().split(" ");
				boolean bank1 = false;
				for(int i=0; i<bs.length; i++) {
					String s3 = bs[i];
					int bankId = i+1;
					Boolean on = null;
					if(bankId == 1) {
						if(s3.contains("o")) {
							bank1 = true;
						} else if(s3.contains("x")) {
							bank1 = false;
						}
					} else if(bankId > 1) {
						if(!state.getOutlet().isEmpty()) {
							Outlet outlet = null;
							for(Outlet o : state.getOutlet()) {
								if(o.getBankId() == bankId) {
									outlet = o;
									break;
								}
							}
	
							if(outlet != null) {
								on = outlet.isOn();
	
								if(s3.contains("x")) {
									raiseEventWithValueId(d, 93, null, bankId);
	
									if(!state.isInit()) {
										if(on) {
											raiseEventWithValue(d, 94, bankId);
										}
									}
									on = false;
								} else if(s3.contains("o")) {
									raiseEventWithValueId(d, 94, null, bankId);
	
									if(!state.isInit()) {
										if(!on) {
											raiseEventWithValue(d, 93, bankId);
										}
	 								}
	 								on = true;
	 							} else {
	 								eventManager.clearEventParameters(state, 94);
	 								eventManager.clearEventParameters(state, 93);
	 								clearEvent(d, 94, null);
	 								clearEvent(d, 93, null);
	 							}
							}
	 					}
					}
	
					// Runs for every bank token. Ordinary outlets (neither NCL nor surge) follow
					// bank 1. NCL and surge outlets in the current bank take that bank's state,
					// and are switchable only when bank 1 is on. Example: b = "o x" turns ordinary
					// outlets on and bank-2 NCL/surge outlets off.
					for(Outlet outlet : state.getOutlet()) {
						if(!outlet.isNcl() && !outlet.isSurge()) {
							if(outlet.isOn() != bank1) {
								outlet.setOn(bank1);
								settings.syncOutletLoads(d, outlet);
							}
						} else {
							if(outlet.getBankId() == bankId) {
								if(on != null && outlet.isOn() != on) {
									outlet.setOn(on);
									settings.syncOutletLoads(d, outlet);
								}
							}
	 						outlet.setHandleable(bank1);
	 					}
	 				}
				}
			} else {
				// Without a bank string, both bank events and their parameters are cleared.
				eventManager.clearEventParameters(state, 94);
				eventManager.clearEventParameters(state, 93);
				clearEvent(d, 94, null);
				clearEvent(d, 93, null);
			}
		}
		//Battery
		if(data.getBatt()!=null) {
			Battery batt = data.getBatt();
			if(state.getBattery() == null) {
				state.setBattery(new com.alroza.ppbe.center.core.xml.facility.structure.Battery());
			}
			
			// Letters overwrite the state in order: l low, q/p test, c charging, d discharging
			// (not during a test), g fully charged (only without d, and not during a test), m not
			// present. NORMAL applies if none of m, g, l, c, d, q or p appear. Example: "cm" ends
			// NOT_PRESENT.
			if(batt.getS() != null) {
				String s4 = batt.getS();
				if(s4.contains("l")) {
					state.getBattery().setState(BatteryState.LOW_BATTERY);
					raiseEvent(d, 14);
					newLevel=minLevel(newLevel, WarningLevel.SEVERE);
				} else {
					clearEvent(d, 14, 15);
				}

				boolean batteryTesting = false;
				// A new quick test clears the earlier quick results 17 and 18 and raises 16; a
				// deep test clears 37 and 36 and raises 35.
				if(s4.contains("q")) {
					state.getBattery().setState(BatteryState.TEST);
					state.getBattery().setDiagnosticType(DiagnosticType.QUICK);
					clearEvent(d, 17, null);
					clearEvent(d, 18, null);
					raiseEvent(d, 16);
					batteryTesting = true;
				} else if(s4.contains("p")) {
					state.getBattery().setState(BatteryState.TEST);
					state.getBattery().setDiagnosticType(DiagnosticType.DEEP);
					clearEvent(d, 37, null);
					clearEvent(d, 36, null);
					raiseEvent(d, 35);
					batteryTesting = true;
				} else if(state.getBattery().getState() == BatteryState.TEST) {
					if(data.getSys() != null && data.getSys().getD() != null) {
						switch(data.getSys().getD()) {
							case FAIL:
								state.getBattery().setDiagnosticResult(DiagnosticResult.FAIL);
								raiseEvent(d, 17);
								newLevel=minLevel(newLevel, WarningLevel.WARNING);
								break;

							case PASS:
								state.getBattery().setDiagnosticResult(DiagnosticResult.PASS);

								if(state.getBattery().getDiagnosticType() == DiagnosticType.DEEP) {
									raiseEvent(d, 36);
								} else {
									raiseEvent(d, 18);
								}
								break;

							case ABORT:
								state.getBattery().setDiagnosticResult(DiagnosticResult.ABORT);
								raiseEvent(d, 37);
								break;

							case NEVER:
								state.getBattery().setDiagnosticResult(DiagnosticResult.NEVER);
								break;

							default:
								break;
						}
					}

					clearEvent(d, 16, null);
					clearEvent(d, 35, null);
				}

				if(s4.contains("c")) {
					state.getBattery().setState(BatteryState.CHARGING);
				}

				if(s4.contains("d") && !batteryTesting) {
					state.getBattery().setState(BatteryState.DISCHARGING);
				}

				// Fully charged raises 80 even during a test; the state is then left as TEST.
				if(s4.contains("g") && !s4.contains("d")) {
					if(!batteryTesting) state.getBattery().setState(BatteryState.FULLY_CHARGED);
					raiseEvent(d, 80);
				} else {
					clearEvent(d, 80, null);
				}

				if(s4.contains("m")) {
					state.getBattery().setState(BatteryState.NOT_PRESENT);
					raiseEvent(d, 12);
					newLevel=minLevel(newLevel, WarningLevel.WARNING);
				} else {
					clearEvent(d, 12, 13);
				}

				if(this.isBatteryNormal(s4)) {
					state.getBattery().setState(BatteryState.NORMAL);
				}

				if(s4.contains("r")) {
					raiseEvent(d, 129);
					newLevel=minLevel(newLevel, WarningLevel.WARNING);
				} else {
					clearEvent(d, 129, 130);
				}
			}

			//Capacity
			if(batt.getC() != null) {
				int cap = batt.getC();
				state.getBattery().setCapacity(cap);
			}

			//Runtime
			if(batt.getT() != null) {
				// Runtime arrives in minutes and is stored in seconds: t = 5 gives 300.
				int sec = batt.getT() * 60;
				state.getBattery().setRuntime(sec);
			}

			//Replaced Date
			if(batt.getD() != null) {
				String rd = batt.getD();
				// The date must be yyyy/MM/dd. A date older than the three-year period raises 11;
				// otherwise 11 is cleared with follow-up 40. An unparseable date is only logged
				// and leaves the event as it was.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
				Date date = null;
				try {
					date = sdf.parse(rd);
					long diff = System.currentTimeMillis() - date.getTime();
					if(diff > BATTERY_REPLACE_PERIOD_MS) {
						raiseEvent(d, 11);
						newLevel=minLevel(newLevel, WarningLevel.WARNING);
					} else {
						clearEvent(d, 11, 40);
					}
				} catch (ParseException e) {
					Logger.println(e);
				}
			}

			// e takes precedence over x for the external cabinet count.
			if(batt.getE() != null) {
				state.getBattery().setExternalCabinetCount(batt.getE());
			} else if(batt.getX() != null) {
				state.getBattery().setExternalCabinetCount(batt.getX());
			}
		}

		//Environmental monitoring
		DeviceManagement deviceManagement = CenterContext.getInstance().getStateHolder();
		// r with an installed probe marks the probe lost, and 166 is raised below. Without an
		// installed probe, 166 is cleared with no follow-up. Otherwise it is cleared with 167.
		if (data.getEnv()!= null) {
			Environment env = data.getEnv();
			if(state.getEnvironment() == null) {
				state.setEnvironment(new com.alroza.ppbe.center.core.xml.facility.structure.Environment());
			}
			com.alroza.ppbe.center.core.xml.facility.structure.Environment environment = state.getEnvironment();
			if(env.getS() != null) {
				String is = env.getS();
				if (is.contains("r") && d.getProperties().getEnvironmentInstall()) {
					environment.setEnvironmentLost();
				} else if (!d.getProperties().getEnvironmentInstall()) {
					clearEvent(d, 166, null);
					environment.setEnvironmentLost(false);
				}
				else {
					clearEvent(d, 166, 167);
					environment.setEnvironmentLost(false);
				}
				if (environment.isEnvironmentLost()
					&& d.getProperties().getEnvironmentInstall()) {
					raiseEvent(d, 166);
					newLevel=minLevel(newLevel, WarningLevel.NORMAL);
				}
				// t is read as tenths of a degree Fahrenheit: 860 gives 86.0 F, and 5*(86-32)/9 =
				// 30 C, so the details are the formatted Celsius value, then "86.0". With no t,
				// the event carries an empty list.
				if(is.contains("h")) { //Temperature high
					ArrayList<String> misc = new ArrayList<String>();
					if (env.getT() != null) {
						NumberFormat f=NumberFormat.getInstance();
						f.setMaximumFractionDigits(1);
						float temp=env.getT()/10;
						//Celsius as detail[0]
						float temp1=5*(temp-32)/9;
						misc.add(f.format(temp1));
						//Fahrenheit as detail[1]
						misc.add(Float.toString(temp));
					}
					this.raiseEventFull(d, 158, null, System.currentTimeMillis(), null, misc);
					newLevel=minLevel(newLevel, WarningLevel.WARNING);
					environment.setHighTemperature(true);
				} else {
					clearEvent(d, 158, 159);
					environment.setHighTemperature(false);
				}

				if(is.contains("l")) { //Temperature low
					ArrayList<String> misc = new ArrayList<String>();
					if (env.getT() != null) {
						NumberFormat f=NumberFormat.getInstance();
						f.setMaximumFractionDigits(1);
						float temp=env.getT()/10;
						//Celsius as detail[0]
						float temp1=5*(temp-32)/9;
						misc.add(f.format(temp1));				
						//Fahrenheit as detail[1]
						misc.add(Float.toString(temp));
					}
					this.raiseEventFull(d, 160, null, System.currentTimeMillis(), null, misc);
					newLevel=minLevel(newLevel, WarningLevel.WARNING);
					environment.setLowTemperature(true);
				} else {
					clearEvent(d, 160, 161);
					environment.setLowTemperature(false);
				}

				// Humidity is rounded to a whole number for the event detail; missing humidity
				// gives an empty detail.
				if(is.contains("g")) { //Humidity high
					ArrayList<String> misc = new ArrayList<String>();
					if(env.getH() != null) {
						misc.add(Integer.toString(Math.round(env.getH())));
					} else {
						misc.add("");
					}

					this.raiseEventFull(d, 162, null, System.currentTimeMillis(), null, misc);
					newLevel=minLevel(newLevel, WarningLevel.WARNING);
					environment.setHighHumidity(true);
				} else {
					clearEvent(d, 162, 163);
					environment.setHighHumidity(false);
				}
				
				if(is.contains("w")) { //Humidity low
					ArrayList<String> misc = new ArrayList<String>();
					if(env.getH() != null) {
						misc.add(Integer.toString(Math.round(env.getH())));
					} else {
						misc.add("");
					}

					this.raiseEventFull(d, 164, null, System.currentTimeMillis(), null, misc);
					newLevel=minLevel(newLevel, WarningLevel.WARNING);
					environment.setLowHumidity(true);
				} else {
					clearEvent(d, 164, 165);
					environment.setLowHumidity(false);
				}
			}

			if(env.getT() != null) {
				environment.setTemperature(env.getT());
			}

			if(env.getH() != null) {
				environment.setHumidity(Math.round(env.getH()));
			}
			
			// The contact list is replaced by fresh objects whenever the packet lists contacts.
			if(env.getCS() != null) {
				List<EnvironmentContact> contactCollection = env.getCS();
				List<com.alroza.ppbe.center.core.xml.facility.structure.EnvironmentContact> contacts 
					= new ArrayList<com.alroza.ppbe.center.core.xml.facility.structure.EnvironmentContact>();
				for(EnvironmentContact contactCollection2 : contactCollection) {
					com.alroza.ppbe.center.core.xml.facility.structure.EnvironmentContact contact = new
						com.alroza.ppbe.center.core.xml.facility.structure.EnvironmentContact();
					if(contactCollection2.getN() != null) {
						contact.setName(contactCollection2.getN());
					}
					
					if(contactCollection2.getS() != null) {
						contact.setStatus(contactCollection2.getS());
					}
					contacts.add(contact);
				}
				environment.setContacts(contacts);
			}

			// The first report of a working probe marks it installed and reruns
			// applyPublishProperties for this packet.
			if(!d.getProperties().getEnvironmentInstall() && env.getS() != null && !env.getS().contains("r")) { //When Environmental monitoring found
				d.getProperties().setEnvironmentInstall(true);
				
				applyPublishProperties(d, publish);
			}
		} else if(d.getType() != DeviceType.AGENT) {			
			//send oid for environment probe
			SettingsAdapter reader = new SettingsAdapter(CenterContext.getInstance().getSettings());
			// Non-agent devices without an <env> section are polled over SNMP. newLevel is handed
			// over as computed so far, so module events below are not in it; EnvironmentPoll
			// applies its own warning level when it finishes.
			ConnectionSettings.SnmpVersion versionnumber =  deviceManagement.getSnmpVersion(d.getAddress());
			EnterpriseType vendor = deviceManagement.getVendor(d.getAddress());
			EnvironmentPoll environmentPoll2 = new EnvironmentPoll(RequestType.SNMP_QUERY_DEMAND, d.getAddress(), versionnumber, reader, vendor, newLevel);
			SnmpVariable<Integer> envTemp = new SnmpVariable<Integer>(Integer.class);
			SnmpVariable<Integer> envTempHigh = new SnmpVariable<Integer>(Integer.class);
			SnmpVariable<Integer> envTempLow = new SnmpVariable<Integer>(Integer.class);
			SnmpVariable<Integer> envHumid = new SnmpVariable<Integer>(Integer.class);
			SnmpVariable<Integer> envHumidHigh = new SnmpVariable<Integer>(Integer.class);
			SnmpVariable<Integer> envHumidLow = new SnmpVariable<Integer>(Integer.class);
			
			SnmpVariable<Integer> envContactSize = new SnmpVariable<Integer>(Integer.class);
			IndexedSnmpField<String> envContactName = new IndexedSnmpField<String>(String.class);
			IndexedSnmpField<Integer> envContactStatus = new IndexedSnmpField<Integer>(Integer.class);
			IndexedSnmpField<Integer> envContactNS = new IndexedSnmpField<Integer>(Integer.class);
			// Included so EnvironmentPoll.onError can tell a device that gave no answer (no value)
			// from one that only lacks an environment OID.
			SnmpVariable<String> agentFirmwareVersion = new SnmpVariable<String>(String.class);
			
			envTemp.oid = EnvironmentOid.ENVIRONMENT_TEMPERATURE;
			envTempHigh.oid = EnvironmentOid.ENVIRONMENT_HIGH_TEMPERATURE;
			envTempLow.oid = EnvironmentOid.ENVIRONMENT_LOW_TEMPERATURE;
			envHumid.oid = EnvironmentOid.ENVIRONMENT_HUMIDITY;
			envHumidHigh.oid = EnvironmentOid.ENVIRONMENT_HIGH_HUMIDITY;
			envHumidLow.oid = EnvironmentOid.ENVIRONMENT_LOW_HUMIDITY;
			envContactSize.oid = EnvironmentOid.ENVIRONMENT_CONTACT_SIZE;
			envContactName.oid = EnvironmentOid.ENVIRONMENT_CONTACT_NAME;
			envContactStatus.oid = EnvironmentOid.ENVIRONMENT_CONTACT_STATUS;
			envContactNS.oid = EnvironmentOid.ENVIRONMENT_CONTACT_NORMAL_STATUS;
			agentFirmwareVersion.oid = UpsOid.AGENT_FIRMWARE_VERSION;
			
			environmentPoll2.addVariable(envTemp);
			environmentPoll2.addVariable(envTempHigh);
			environmentPoll2.addVariable(envTempLow);
			environmentPoll2.addVariable(envHumid);
			environmentPoll2.addVariable(envHumidHigh);
			environmentPoll2.addVariable(envHumidLow);
			environmentPoll2.addVariable(envContactSize);
			environmentPoll2.addVariable((SnmpVariable) envContactName);
			environmentPoll2.addVariable((SnmpVariable) envContactStatus);
			environmentPoll2.addVariable((SnmpVariable) envContactNS);
			environmentPoll2.addVariable(agentFirmwareVersion);
			
			CoreServices.getInstance().deviceStore.send(environmentPoll2, true);
		}

		//Module
		if(data.getMod() != null) {
			Module mod = data.getMod();
			// Module letters o, h, i, p, r, f and m each raise their own code and fold WARNING, or
			// clear it with the next code.
			if(mod.getS() != null) {
				String s5 = mod.getS();
				if(s5.contains("o")) {
					raiseEvent(d, 154);
					newLevel=minLevel(newLevel, WarningLevel.WARNING);
				} else {
					clearEvent(d, 154, 155);
				}

				if(s5.contains("h")) {
					raiseEvent(d, 123);
					newLevel=minLevel(newLevel, WarningLevel.WARNING);
				} else {
					clearEvent(d, 123, 124);
				}

				if(s5.contains("i")) {
					raiseEvent(d, 125);
					newLevel=minLevel(newLevel, WarningLevel.WARNING);
				} else {
					clearEvent(d, 125, 126);
				}

				if(s5.contains("p")) {
					raiseEvent(d, 127);
					newLevel=minLevel(newLevel, WarningLevel.WARNING);
				} else {
					clearEvent(d, 127, 128);
				}

				if(s5.contains("r")) {
					raiseEvent(d, 133);
					newLevel=minLevel(newLevel, WarningLevel.WARNING);
				} else {
					clearEvent(d, 133, 134);
				}

				if(s5.contains("f")) {
					raiseEvent(d, 135);
					newLevel=minLevel(newLevel, WarningLevel.WARNING);
				} else {
					clearEvent(d, 135, 136);
				}

				if(s5.contains("m")) {
					raiseEvent(d, 137);
					newLevel=minLevel(newLevel, WarningLevel.WARNING);
				} else {
					clearEvent(d, 137, 138);
				}
			}
		}
		
		// With output-off event 83 active, 25 and 34 are both cleared. Otherwise ro takes
		// precedence over bs: ro raises 34 if a power-off or power-cycle has completed, else 25,
		// and bs raises 34.
		if(this.hasOutputOffEvent(d)) {
			clearEvent(d, 25, null);
			clearEvent(d, 34, null);
		} else {
			if(data.isRo() != null && data.isRo()) {
				if(isPowerToggleDone(d)) {
					clearEvent(d, 25, null);
					raiseEvent(d, 34);
				} else {
					clearEvent(d, 34, null);
					raiseEvent(d, 25);
				}
			} else if(data.isBs() != null && data.isBs()) {
				clearEvent(d, 25, null);
				raiseEvent(d, 34);
			} else {
				clearEvent(d, 25, null);
				clearEvent(d, 34, null);
			}
		}
		
		// The first processed packet for an untouched device refreshes its load states and clears
		// 108 and 87, each with follow-up 88; the comm-lost early return does the same.
		if (d.isUntouched()) {
			d.setUntouched(false);
			CenterContext.getInstance().getSettingsStore().refreshLoadStates(d);
			clearEvent(d, 108, 88);
			clearEvent(d, 87, 88);
		}
		CenterContext.getInstance().getStateHolder().updateWarningLevel(d, newLevel);
		// Code 9999 is raised when no severe or warning events remain, and cleared otherwise; this
		// runs after the warning level update.
		if (state.getEvent().getSeveres().isEmpty() && state.getEvent().getWarnings().isEmpty()) {
			raiseEvent(d, 9999);
		} else {
			clearEvent(d, 9999, null);
		}
		// init is cleared last, so every first-packet check above (outlet and bank transitions,
		// properties reload) still sees it set.
		if(state.isInit()) {
			state.setInit(false);
		}
	}
	
	/**
	 * True when the severe list holds code 83, the output-off event raised above.
	 */
	private boolean hasOutputOffEvent(Device d) {
		for(EventItem kv : d.getState().getEvent().getSeveres()) {
			if(kv.getId() == 83) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Letters outside the checked set, such as r, do not block the NORMAL battery state.
	 */
	private boolean isBatteryNormal(String s4) {
		if((!s4.contains("m")) && (!s4.contains("g")) && (!s4.contains("l")) && (!s4.contains("c")) && (!s4.contains("d"))
			&& (!s4.contains("q")) && (!s4.contains("p"))) {
			return true;
		}
		
		return false;
	}
	
	private boolean isOutputNormal(String is) {
		if((!is.contains("d")) && (!is.contains("t")) && (!is.contains("k")) && (!is.contains("o")) && (!is.contains("s")) && (!is.contains("p")) &&
			(!is.contains("r")))
			return true;
		
		return false;
	}
	
	/**
	 * Returns the argument with the smaller ordinal, and keeps level1 on a tie; which level wins
	 * depends on the WarningLevel declaration order.
	 */
	protected WarningLevel minLevel(WarningLevel level1,WarningLevel level2) {
		if (level1.ordinal()>level2.ordinal())
			return level2;
		return level1;
	}
	
	/**
	 * A null from isCompleted counts as not completed; either finish event completing is enough.
	 */
	private boolean isPowerToggleDone(Device d) {
		EventInfo powerOff = new EventInfo(EventType.POWER_OFF_FINISH, d.getId(), EventInfo.TargetKind.DEVICE);
		EventInfo powerCycle = new EventInfo(EventType.POWER_CYCLE_FINISH, d.getId(), EventInfo.TargetKind.DEVICE);
		Boolean powerOffResult = eventChecker.isCompleted(powerOff);
		Boolean powerCycleResult = eventChecker.isCompleted(powerCycle);
		
		if(powerOffResult != null && powerOffResult) {
			return true;
		}
		
		if(powerCycleResult != null && powerCycleResult) {
			return true;
		}
		
		return false;
	}
	
	//helper method to raise an event   
	public void raiseEvent(Device device, int eventCode) {
		// Raises a device event with no parameter.
		this.eventManager.raiseDeviceEvent(device, eventCode, null);
	}
	
	/**
	 * The integer parameter is also passed as its string label; with null, the label list is
	 * empty.
	 */
	public void raiseEventAt(Device device, int eventCode, Integer obj1, long eventTime) {
		ArrayList<String> stringLabelList = new ArrayList<String>();
		if (obj1!=null)
			stringLabelList.add(obj1+"");
		this.eventManager.processDeviceEvent(device, eventCode, obj1, eventTime, null, stringLabelList);
	}
	
	/**
	 * Same labelling as raiseEventAt, through raiseDeviceEventWithParam and without an explicit
	 * time.
	 */
	public void raiseEventWithValue(Device device, int eventCode, Integer obj1) {
		ArrayList<String> stringLabelList = new ArrayList<String>();
		if (obj1!=null)
			stringLabelList.add(obj1+"");
		this.eventManager.raiseDeviceEventWithParam(device, eventCode, obj1, stringLabelList);
	}
	
	/**
	 * Stamps the event with the current time and passes no label or value lists.
	 */
	public void raiseEventNow(Device device, int eventCode, long eventTime) {
		this.eventManager.processDeviceEvent(device, eventCode, null, System.currentTimeMillis(), null, null);
	}
	
	/**
	 * Passes labels and values straight through; used where the event detail needs more than one
	 * number.
	 */
	private void raiseEventFull(Device device, int eventCode, Integer eventObject, long eventGenerationTimeMS,
			ArrayList<String> stringLabelList, ArrayList<String> stringValueList) {
		
		this.eventManager.processDeviceEvent(device, eventCode, eventObject, eventGenerationTimeMS, stringLabelList, stringValueList);
	}
	
	public void raiseGroupEvent(Group group, int eventCode) {
		// Group events are stamped with the current time.
		this.eventManager.raiseGroupEvent(group, eventCode, System.currentTimeMillis());
	}
	
	public void raiseSystemEvent(SystemEvent sysVirtualDevice, int eventCode) {
		// System events are stamped with the current time.
		this.eventManager.raiseSystemEvent(sysVirtualDevice, eventCode, System.currentTimeMillis());
	}
	
	//helper method to remove/clear an event
	public void clearEvent(Device device, int eventCode, Integer clearEventCode) {
		// Passes the event code and the second code to removeDeviceEventParam with no value list.
		// Callers here usually pair a code with the next number, such as 5 with 6, or pass null.
		this.eventManager.removeDeviceEventParam(device, eventCode, clearEventCode, null);
	}
	
	public void raiseEventWithList(Device device, int eventCode, Integer clearEventCode, ArrayList<String> stringValueList) {
		// Same call as clearEvent, but with a value list; used for the ATS source labels.
		this.eventManager.removeDeviceEventParam(device, eventCode, clearEventCode, stringValueList);
	}
	
	/**
	 * The outlet or bank number is sent both as the object and as its string label, stamped with
	 * the current time.
	 */
	public void raiseEventWithValueId(Device device, int addEventCode, Integer clearEventCode, Integer outletId) {
		ArrayList<String> stringLabelList = new ArrayList<String>();
		if (outletId!=null) {
			stringLabelList.add(outletId+"");
		}
		this.eventManager.clearDeviceEvent(device, addEventCode, clearEventCode, outletId, stringLabelList, System.currentTimeMillis());
	}
	
	public void raiseGroupEventAt(Group group, int eventCode, int removedReserveEventId) {
		// Group clear, stamped with the current time.
		this.eventManager.clearGroupEvent(group, eventCode, removedReserveEventId, System.currentTimeMillis());
	}
	
	public void raiseSystemEventAt(SystemEvent sysVirtualDevice, int eventCode, int removedReserveEventId) {
		// System clear, stamped with the current time.
		this.eventManager.clearSystemEvent(sysVirtualDevice, eventCode, removedReserveEventId, System.currentTimeMillis());
	}
	
	/** 
	 * Check if the device state has a severe event with id 2 or 3
	 *
	 * @param state
	 * @return
	 */
	private boolean hasCommLostEvent(State state) {
		// Codes 2 and 3 count as lost communication, and only the severe list is searched.
		for(EventItem kv : state.getEvent().getSeveres()) {
			if(kv.getId() == 2 || kv.getId() == 3) {
				return true;
			}
		}		
		return false;
	}
	
	/**
	 * Broadcast the publish pkt after a short random delay
	 * @param publish
	 */
	private void broadcastPublish(Publish publish) {
		// The relayed XML is built from the parsed object, not from the received message text.
		JaxbUtils classifiedContent = new JaxbUtils();
		String xml = classifiedContent.toString(Publish.class, publish);
		scheduler.schedule(new TimerTask(){
			@Override
			public void run() {
				// Broadcast on UDP port 3052 after a delay of (int)(random*10 % 4), which is 0 to
				// 3; for example random 0.57 gives 5.7 % 4 = 1.7, so 1.
				Network.broadcast(3052, xml.getBytes());
			}
		},(int)(Math.random()*10%4));
	}
	
	private int getPowerSourceBankId(VMServer server) {
		return server.getPowerSourceBankId();
	}
	
	/**
	 * Synchronized so cancel-and-replace cannot interleave for the same address; each call pushes
	 * the check a full 60 s into the future.
	 */
	public synchronized void scheduleLostCheck(String address) {
		Logger.println("do reschedule check lost: "+address);
		TimerTask oldTask = lostCommTasks.get(address);
		if(oldTask != null) {
			oldTask.cancel();
		}
		
		LostCommCheck t = new LostCommCheck(address);
		lostCommTasks.put(address, t);
		scheduler.schedule(t, LOST_COMM_TIMEOUT_MS);
	}
	
	//helper class to raise comm lost event when no publish pkt arrived in time
	 class LostCommCheck extends TimerTask {
		private String address;
	
		public LostCommCheck(String address) {
			this.address = address;
		}
	
		@Override
		public void run() {
			// Looks the device up again when it fires, so a device removed meanwhile raises
			// nothing; otherwise code 87 is raised. It fires once per period without packets.
			Device device = deviceRegistry.findDeviceByAddress(address);
			if(device != null) {
				raiseEvent(device, 87);
				Logger.println("lost communication with Agent or RMC in 60 seconds in ip: " + address);
			}
		}
	}
	
	//Queries the environment temperature to detect the environment probe
	private class EnvironmentProbe extends SnmpDemand {

		public EnvironmentProbe(RequestType qt, String panelAddr, ConnectionSettings.SnmpVersion v, ConnectionSettings r, EnterpriseType d) {
			super(qt, panelAddr, v, r, d, null);
		}

		/**
		 * No broadcast; results are handled in done and onError.
		 */
		@Override
		public void broadcast(String address, Vector<SnmpVariable<?>> variables) {
		}

		@Override
		public void done() {
			// Support is set whatever the result; install is set only when the temperature OID
			// returned a value.
			Device device = deviceRegistry.findDeviceByAddress(getAddress());
			Properties p = device.getProperties();
			p.setEnvironmentSupport(true);
			if(findVariable(EnvironmentOid.ENVIRONMENT_TEMPERATURE).getValue() != null) {
				p.setEnvironmentInstall(true);
			}
		}

		@Override
		public void onError() {
			// A failed query marks the device as lacking environment support.
			Device device = deviceRegistry.findDeviceByAddress(getAddress());
			Properties p = device.getProperties();
			p.setEnvironmentSupport(false);
		}
		
	}
	
	//Polls the environment values and raises or clears the environment events
	private class EnvironmentPoll extends SnmpDemand {
		WarningLevel level;

		public EnvironmentPoll(RequestType qt, String panelAddr, ConnectionSettings.SnmpVersion v, ConnectionSettings r, EnterpriseType d, WarningLevel level) {
			super(qt, panelAddr, v, r, d, null);
			this.level=level;
		}

		@Override
		public void broadcast(String address, Vector<SnmpVariable<?>> variables) {
		}

		@Override
		public void done() {
			// Skips devices removed since the poll was sent, and clears init as the packet path
			// does.
			Device device = deviceRegistry.findDeviceByAddress(getAddress());
			if(device == null) {
				return;
			}
			
			State state = device.getState();
			if(state.isInit()) {
				state.setInit(false);
			}
			
			// Each flag records whether the matching SNMP values came back, which decides which
			// checks run below.
			boolean tempIsSet = false;
			boolean tempHiLoIsSet = false;
			boolean humidityIsSet = false;
			boolean humidityHiLoIsSet = false;
			boolean contactIsSupport = false;

			com.alroza.ppbe.center.core.xml.facility.structure.Environment p = state.getEnvironment();
			if(p == null) {
				p = new com.alroza.ppbe.center.core.xml.facility.structure.Environment();
				state.setEnvironment(p);
			}
			
			SnmpVariable<Integer> envTemp = (SnmpVariable<Integer>) findVariable(EnvironmentOid.ENVIRONMENT_TEMPERATURE);
			if(envTemp != null && envTemp.getValue() != null) {
				tempIsSet = true;
			}

			// Same lost/clear logic as the <env> status path, with a missing temperature value in
			// place of the r letter.
			if(envTemp.getValue() == null && device.getProperties().getEnvironmentInstall()) {
				p.setEnvironmentLost();
			} else if (!device.getProperties().getEnvironmentInstall()) {
				clearEvent(device, 166, null);
				p.setEnvironmentLost(false);
			} else {
				clearEvent(device, 166, 167);
				p.setEnvironmentLost(false);
			}
		
			if (p.isEnvironmentLost() && device.getProperties().getEnvironmentInstall()) {
				raiseEvent(device, 166);
				level = minLevel(level,WarningLevel.NORMAL);
			}
			
			if (p.isEnvironmentLost() && device.getProperties().getEnvironmentInstall()) {
				raiseEvent(device, 166);
				level = minLevel(level,WarningLevel.NORMAL);
			}
			
			// Thresholds are used only when both the high and the low value came back.
			SnmpVariable<Integer> envTempHi = (SnmpVariable<Integer>) findVariable(EnvironmentOid.ENVIRONMENT_HIGH_TEMPERATURE);
			SnmpVariable<Integer> envTempLo = (SnmpVariable<Integer>) findVariable(EnvironmentOid.ENVIRONMENT_LOW_TEMPERATURE);
			if(envTempHi != null && envTempHi.getValue() != null && envTempLo != null && envTempLo.getValue() != null) {
				tempHiLoIsSet = true;
			}
			
			SnmpVariable<Integer> envHumidity = (SnmpVariable<Integer>) findVariable(EnvironmentOid.ENVIRONMENT_HUMIDITY);
			if(envHumidity != null && envHumidity.getValue() != null) {
				humidityIsSet = true;
			}
			
			SnmpVariable<Integer> envHumidityHi = (SnmpVariable<Integer>) findVariable(EnvironmentOid.ENVIRONMENT_HIGH_HUMIDITY);
			SnmpVariable<Integer> envHumidityLo = (SnmpVariable<Integer>) findVariable(EnvironmentOid.ENVIRONMENT_LOW_HUMIDITY);
			if(envHumidityHi != null && envHumidityHi.getValue() != null && envHumidityLo != null && envHumidityLo.getValue() != null) {
				humidityHiLoIsSet = true;
			}
			
			SnmpVariable<Integer> envContactSize = (SnmpVariable<Integer>) findVariable(EnvironmentOid.ENVIRONMENT_CONTACT_SIZE);
			int contactCountSize = 0;
			if(envContactSize != null && envContactSize.getValue() != null) {
				contactCountSize = envContactSize.getValue();
			}
			IndexedSnmpField<String> envContactName = (IndexedSnmpField<String>) findVariable(EnvironmentOid.ENVIRONMENT_CONTACT_NAME);
			IndexedSnmpField<Integer> envContactStatus = (IndexedSnmpField<Integer>) findVariable(EnvironmentOid.ENVIRONMENT_CONTACT_STATUS);
			if(envContactName != null && envContactName.getValues() != null && envContactStatus != null && envContactStatus.getValues() != null) {
				contactIsSupport = true;
			}
			

			// Nothing is updated unless temperature or humidity came back; contacts are gated on
			// this too.
			if(tempIsSet || humidityIsSet) {

				if(tempIsSet) {
					p.setTemperature(envTemp.getValue());
					if(tempHiLoIsSet) {
						ArrayList<String> misc = new ArrayList<String>();
						if (p.getTemperature()!=null) {
							NumberFormat f=NumberFormat.getInstance();
							f.setMaximumFractionDigits(1);
							float temp=p.getTemperature()/10f;
							//Celsius as detail[0]
							float temp1=5*(temp-32)/9;
							misc.add(f.format(temp1));
							//Fahrenheit as detail[1]
							misc.add(Float.toString(temp));
						}
						
						// The stored temperature is in tenths and is divided by 10 before the
						// threshold tests: 860 with low 50 and high 85 gives 86, clears 160 and
						// raises 158.
						if(p.getTemperature()/10 < envTempLo.getValue()) {
							raiseEventFull(device, 160, null, System.currentTimeMillis(),null,misc);
							level = minLevel(level,WarningLevel.WARNING);
							p.setLowTemperature(true);
						} else {
							clearEvent(device, 160, 161);
							p.setLowTemperature(false);
						}

						if(p.getTemperature()/10 > envTempHi.getValue()) {
							raiseEventFull(device, 158, null, System.currentTimeMillis(), null, misc);
							level = minLevel(level,WarningLevel.WARNING);
							p.setHighTemperature(true);
						} else {
							clearEvent(device, 158, 159);
							p.setHighTemperature(false);
						}
					}
				}

				if(humidityIsSet) {
					p.setHumidity(envHumidity.getValue());
					if(humidityHiLoIsSet) {
						ArrayList<String> misc = new ArrayList<String>();
						if(p.getHumidity() != null) {
							misc.add(Integer.toString(p.getHumidity()));
						} else {
							misc.add("");
						}
						
						// Humidity is compared directly with its thresholds; for example 70 with a
						// high of 60 raises 162.
						if(p.getHumidity() < envHumidityLo.getValue()) {
							raiseEventFull(device, 164, null, System.currentTimeMillis(), null, misc);
							level = minLevel(level,WarningLevel.WARNING);
							p.setLowHumidity(true);
						} else {
							clearEvent(device, 164, 165);
							p.setLowHumidity(false);
						}

						if(p.getHumidity() > envHumidityHi.getValue()) {
							raiseEventFull(device, 162, null, System.currentTimeMillis(), null, misc);
							level = minLevel(level,WarningLevel.WARNING);
							p.setHighHumidity(true);
						} else {
							clearEvent(device, 162, 163);
							p.setHighHumidity(false);
						}
					}
				}
				
				if(contactIsSupport) {
					Map<Integer, String> contactNames = envContactName.getValues();
					Map<Integer, Integer> contactStatuses = envContactStatus.getValues();
					
					if(contactCountSize > 0) {
						List<com.alroza.ppbe.center.core.xml.facility.structure.EnvironmentContact> contacts
							= new ArrayList<com.alroza.ppbe.center.core.xml.facility.structure.EnvironmentContact>();
						// Contact indices are 1-based up to the reported count; a missing index
						// leaves that contact's name or status null.
						for(int i = 1; i <= contactCountSize; i++) {
							com.alroza.ppbe.center.core.xml.facility.structure.EnvironmentContact contact = 
								new com.alroza.ppbe.center.core.xml.facility.structure.EnvironmentContact();
							contact.setName(contactNames.get(i));
							contact.setStatus(contactStatuses.get(i));
							contacts.add(contact);
						}	

						p.setContacts(contacts);
					}
				}
			}

			// A returned temperature marks the probe installed, so later lost checks apply to it.
			if(!device.getProperties().getEnvironmentInstall() && envTemp.getValue() != null) { //When Environmental monitoring found
				device.getProperties().setEnvironmentInstall(true);
			}
			// Applies the level passed in from applyPublishStatus, folded with this poll's events,
			// then sets or clears 9999 the same way the packet path does.
			CenterContext.getInstance().getStateHolder().updateWarningLevel(device, level);
			if (state.getEvent().getSeveres().isEmpty() && state.getEvent().getWarnings().isEmpty()) {
				raiseEvent(device, 9999);
			} else {
				clearEvent(device, 9999, null);
			}
			
		}

		@Override
		public void onError() {
			// A missing firmware value is taken as no answer from the device, so lost
			// communication 87 is raised; with a value present, only the unsupported OID is
			// logged.
			SnmpVariable<String> agentFirmwareVersion = (SnmpVariable<String>) findVariable(UpsOid.AGENT_FIRMWARE_VERSION);
			if(agentFirmwareVersion.getValue() == null) {
				Device device = deviceRegistry.findDeviceByAddress(getAddress());
				if(device == null) {
					return;
				}
				
				raiseEvent(device, 87);
			} else {
				Logger.println("There's a oid that is not support of the device (202).");
			}
			
			Device device = deviceRegistry.findDeviceByAddress(getAddress());
			if(device == null) {
				return;
			}
			
			// init is cleared even after an error, so outlet transition events can fire from the
			// next packet on.
			State state = device.getState();
			if(state.isInit()) {
				state.setInit(false);
			}
		}
		
	}

	//Receives publish pkts and accepts them when the HMAC of the <data> part matches
	class PublishReceiver implements UdpMessageListener {

		@Override
		public void onMessage(String message,String fromip) {
			Logger.println("StatusUpdater::receive: not yet accepted: "+message);
			// Stopped updaters ignore messages after the first log line.
			if (!running) {
				return;
			}
			// A plain text test before JAXB parsing; a message without <publish> is dropped.
			if (message.indexOf("<publish>")==-1)
				return;
			Logger.println("Client's original receive Routine Publish: "+message);
			JaxbUtils classifiedContent = new JaxbUtils();
			Publish pb=null;
			try{
				pb = (Publish)classifiedContent.extract(Publish.class, message);
			}
			catch(Exception e){
				Logger.println("status updater: jaxb unmarshall failure");
			}
			if(pb==null)
			{
				Logger.println("extract publish failed");
				return;
			}
			// The HMAC covers the raw text from the first "<data" to the end of the last "</data>"
			// (endpos + 7 takes in the 7-character closing tag). It is keyed with the configured
			// encryption key plus a fixed suffix, and must equal the packet's auth code exactly.
			EncryptHMAC encryt = EncryptHMAC.getInstance();
			String compare="";
			try
			{
				int stpos = message.indexOf("<data");
				int endpos= message.lastIndexOf("</data>");
				if(stpos==-1||endpos==-1)
					return; 
				String muchek= message.substring(stpos,endpos+7);
				compare = encryt.encode(CenterContext.getInstance().getSettings().getDevice().getEncryptionKey().value() + "ODM", muchek.getBytes());
				Logger.println("Client's original receive Routine Publish data: "+muchek);
				Logger.println("Client's original receive Routine Publish data auth: "+compare);
				// A packet without an auth element is declined.
				if(pb.getAuth()!=null && compare.equals(pb.getAuth().getCode())){
					Logger.println("StatusUpdater:: accept the publish packet");
					handlePublish(pb);
				}	
				else
					Logger.println("StatusUpdater:: decline the publish packet because auth fail");				
			}
			catch(StringIndexOutOfBoundsException e){
				// Reached when the closing tag sits before the opening one, so endpos + 7 is below
				// stpos; the packet is then only logged.
				Logger.println(e);
			}
		}
	}
}
