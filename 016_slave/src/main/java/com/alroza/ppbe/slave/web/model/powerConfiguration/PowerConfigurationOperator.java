/*
 * Backs the power-configuration web view. It reads stored power supplies and their role 1, 2 and 3
 * devices into PowerConfigurationData, and writes a submitted configuration back and registers its
 * devices. It also runs and reports network scans and probes single devices for model, firmware
 * and outlet banks. Data moves between the database services, the SlaveDeviceService connection
 * tables, and the SlaveCoreService scanner and detected-device cache. connectPowerDevices clears
 * supplies 1 to 4 through resetDevice before re-enabling submitted entries, and its static
 * isRegisterInit flag is read by composeState; probeDevice fills the cache that detectingDevice
 * and getUpsOutletBank read.
 */
package com.alroza.ppbe.slave.web.model.powerConfiguration;

import com.alroza.ppbe.core.agent.SearchState;
import com.alroza.ppbe.core.codec.ConnectionState;
import com.alroza.ppbe.core.codec.NetworkDeviceExplorer;
import com.alroza.ppbe.core.codec.SearchTargets;
import com.alroza.ppbe.core.codec.SnmpSettings;
import com.alroza.ppbe.core.pdnc.DeviceInfo;
import com.alroza.ppbe.core.outletlayout.OutletModel;
import com.alroza.ppbe.slave.core.DeviceDiscovery;
import com.alroza.ppbe.slave.core.Service;
import com.alroza.ppbe.slave.core.SlaveCoreService;
import com.alroza.ppbe.slave.core.SlaveDeviceService;
import com.alroza.ppbe.slave.core.device.DeviceRegistry;
import com.alroza.ppbe.slave.core.json.power.device.query.BankType;
import com.alroza.ppbe.slave.core.json.power.device.query.Result;
import com.alroza.ppbe.slave.database.model.field.PowerSupplyPolicy;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;
import com.alroza.ppbe.slave.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.slave.database.model.filedb.DbDeviceStatus;
import com.alroza.ppbe.slave.database.model.filedb.DbPowerSupply;
import com.alroza.ppbe.slave.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.slave.database.service.DbDevicePropertyBankService;
import com.alroza.ppbe.slave.database.service.DbDevicePropertyService;
import com.alroza.ppbe.slave.database.service.DbDeviceService;
import com.alroza.ppbe.slave.database.service.DbDeviceStatusService;
import com.alroza.ppbe.slave.database.service.DbPowerSupplyService;
import com.alroza.ppbe.slave.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.slave.web.model.OperatorBase;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;
import com.alroza.utility.Logger;
import com.alroza.utility.SynchronizedBoolean;
import com.alroza.utility.TimerTask;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * The no-argument constructor pulls six database services from SpringUtilClient, so that lookup
 * must already work when this bean is built.
 */
@Component
public class PowerConfigurationOperator extends OperatorBase {

	/**
	 * Static and volatile, so every instance and every thread polling composeState sees the value
	 * written by connectPowerDevices; it is true only while that method's body runs.
	 */
	static volatile boolean isRegisterInit = false;
	static final String PDU_BEST_DEVICE = "pduBestMac";
	static final String UPS_BEST_DEVICE = "upsBestMac";
	/**
	 * Outlet count reported by composePowerConfigurationData when a master's stored outlet amount
	 * is 0.
	 */
	final static int DEFAULT_OUTLET_SIZE = 8;
	DbPowerSupplyService dbPowerSupplyService;
	DbDeviceService dbDeviceService;
	DbDevicePropertyService dbDevicePropertyService;
	DbDeviceStatusService dbDeviceStatusService;
	DbSystemPreferenceService dbSysPreService;
	DbDevicePropertyBankService dbDevicePropertyBankService;

	public PowerConfigurationOperator() {
		dbPowerSupplyService = SpringUtilClient.getBean(DbPowerSupplyService.class);
		dbDeviceService = SpringUtilClient.getBean(DbDeviceService.class);
		dbDevicePropertyService = SpringUtilClient.getBean(DbDevicePropertyService.class);
		dbDeviceStatusService = SpringUtilClient.getBean(DbDeviceStatusService.class);
		dbSysPreService = SpringUtilClient.getBean(DbSystemPreferenceService.class);
		dbDevicePropertyBankService = SpringUtilClient.getBean(DbDevicePropertyBankService.class);
	}

	/**
	 * Builds one DeviceData per available power supply, so the list can be shorter than the supply
	 * table. Each listed supply needs stored role 1, 2 and 3 devices and a master property,
	 * because they are dereferenced without null checks. The policy goes out as the enum ordinal,
	 * which connectPowerDevices turns back with values()[...].
	 */
	public PowerConfigurationData composePowerConfigurationData() {
		PowerConfigurationData pcdata = new PowerConfigurationData();
		DbSystemPreferenceService dbSysPreService = SpringUtilClient.getBean(DbSystemPreferenceService.class);
		List<DbPowerSupply> supplies = SpringUtilClient.getBean(DbPowerSupplyService.class).getDbPowerSupplies();
		for (DbPowerSupply supply : supplies) {
			if (!supply.isAvailable()) {
				continue;
			}
			// device roles: 1 = master, 2 = slave, 3 = parallel slave
			DbDevice master = dbDeviceService.getByPowerSupplyIdAndDeviceRole(supply.getPowerSupplyId(), 1);
			DbDevice slave = dbDeviceService.getByPowerSupplyIdAndDeviceRole(supply.getPowerSupplyId(), 2);
			DbDevice parallelSlave = dbDeviceService.getByPowerSupplyIdAndDeviceRole(supply.getPowerSupplyId(), 3);
			DbDeviceProperty master_prop = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(master.getId().intValue(), supply.getPowerSupplyId());
			DeviceData dev = new DeviceData();
			dev.setPowerSupplyId(supply.getPowerSupplyId());
			dev.setAddress(master.getAddress());
			// A stored count of 0 is shown as DEFAULT_OUTLET_SIZE, so 0 becomes 8 while 12 stays
			// 12.
			if (master_prop.getOutletAmount() == 0) {
				dev.setOutletAmount(DEFAULT_OUTLET_SIZE);
			} else {
				dev.setOutletAmount(master_prop.getOutletAmount());
			}
			// Derived from the master's connect type and, for type 2, from the role-2 device's
			// availability.
			dev.setRegisterType(getRegisterType(master));
			dev.setSelectedOutlet(master.getConnectOutlet());
			dev.setSalveAddress(slave.getAddress());
			dev.setParallelSalveAddress(parallelSlave.getAddress());
			OutletModel mo = SlaveDeviceService.getInstance().getConnections().getMonitoredOutlet(supply.getPowerSupplyId(), master.getId());
			// The model and firmware are set before refreshLayout, so the image name matches the
			// stored master.
			mo.setModelName(master_prop.getUpsModel());
			mo.setFirmwareVersion(master_prop.getHardwareVersion());
			mo.refreshLayout();
			// Without a layout for this model the image name stays unset.
			if (mo.getLayout() != null) {
				dev.setImageName(mo.getLayout().getOutletImage());
			}
			pcdata.getDeviceData().add(dev);
		}

		pcdata.setPolicy(dbSysPreService.getDbSystemPreference().getPowerSupplyPolicy().ordinal());
		return pcdata;
	}

	/**
	 * Maps a master's stored connect type to a DeviceRegistry register type: 1 gives UPS, 3 gives
	 * PDU_UPS and 4 gives ATS. Type 2 gives EPDU_UPS when the same supply's role-2 device is
	 * available, otherwise PDU. Any other value yields 0.
	 */
	private int getRegisterType(DbDevice master) {
		switch (master.getConnectType()) {
		case 1:
			return DeviceRegistry.REGISTER_TYPE_UPS;
		case 2:
			// connectPowerDevices stores connect type 2 for both PDU and EPDU_UPS, so the role-2
			// device's availability is what tells them apart when read back.
			if (dbDeviceService.getByPowerSupplyIdAndDeviceRole(master.getPowerSupplyId(), 2).isAvailable()) {
				return DeviceRegistry.REGISTER_TYPE_EPDU_UPS;
			}
			return DeviceRegistry.REGISTER_TYPE_PDU;
		case 3:
			return DeviceRegistry.REGISTER_TYPE_PDU_UPS;
		case 4:
			return DeviceRegistry.REGISTER_TYPE_ATS;
		default:
			return 0;
		}
	}

	/**
	 * Saves the policy, clears devices through resetDevice, then for each entry marks its supply
	 * available and writes the master according to the register type. Entries with any other
	 * register type, including REGISTER_TYPE_PDU_UPS, are skipped, so their supply stays
	 * unavailable after the reset. getPolicy() must be a valid PowerSupplyPolicy ordinal, or
	 * values()[...] throws ArrayIndexOutOfBoundsException before anything is reset.
	 */
	public void connectPowerDevices(PowerConfigurationData pcdata) {
		// While this flag is set, composeState reports registering even before SlaveDeviceService
		// does; it is cleared once every entry has been handled and the delayed registration
		// tasks have been scheduled, or once handling stops on an error, not after those tasks finish.
		isRegisterInit = true;
		try {
		DbSystemPreference dbPre = dbSysPreService.getDbSystemPreference();
		dbPre.setPowerSupplyPolicy(PowerSupplyPolicy.values()[pcdata.getPolicy()]);
		dbSysPreService.save(dbPre);
		// Must come before the loop: it marks supplies 1 to 4 unavailable and clears their
		// devices, and the loop turns back on only the supplies named in pcdata.
		resetDevice();

		for (DeviceData dev : pcdata.getDeviceData()) {
			if (dev.getRegisterType() == DeviceRegistry.REGISTER_TYPE_UPS) {
				// Re-enables the supply that resetDevice switched off. The master is refreshed
				// before it is saved, and the role 2 and 3 devices are disabled because this
				// branch registers only the master.
				markPowerSupplyAvailable(dev.getPowerSupplyId());
				DbDevice master = dbDeviceService.getByPowerSupplyIdAndDeviceRole(dev.getPowerSupplyId(), 1);
				master.setAddress(dev.getAddress());
				master.setConnectType(1);
				master.setConnectOutlet(dev.getSelectedOutlet());
				master.setAvailable(true);

				DbDevice slave = dbDeviceService.getByPowerSupplyIdAndDeviceRole(dev.getPowerSupplyId(), 2);
				DbDevice parallelSlave = dbDeviceService.getByPowerSupplyIdAndDeviceRole(dev.getPowerSupplyId(), 3);
				SlaveDeviceService.getInstance().refreshDevice(master);
				SlaveDeviceService.getInstance().disableDevice(slave);
				SlaveDeviceService.getInstance().disableDevice(parallelSlave);
				dbDeviceService.save(master);

			} else if (dev.getRegisterType() == DeviceRegistry.REGISTER_TYPE_PDU) {
				// Same handling as the UPS case but with connect type 2, which getRegisterType
				// reads back as PDU while the role-2 device stays unavailable.
				markPowerSupplyAvailable(dev.getPowerSupplyId());
				DbDevice master = dbDeviceService.getByPowerSupplyIdAndDeviceRole(dev.getPowerSupplyId(), 1);
				master.setAvailable(true);
				master.setConnectType(2);
				master.setAddress(dev.getAddress());
				master.setConnectOutlet(dev.getSelectedOutlet());
				DbDevice slave = dbDeviceService.getByPowerSupplyIdAndDeviceRole(dev.getPowerSupplyId(), 2);
				DbDevice parallelSlave = dbDeviceService.getByPowerSupplyIdAndDeviceRole(dev.getPowerSupplyId(), 3);
				SlaveDeviceService.getInstance().refreshDevice(master);
				SlaveDeviceService.getInstance().disableDevice(slave);
				SlaveDeviceService.getInstance().disableDevice(parallelSlave);
				dbDeviceService.save(master);
			} else if (dev.getRegisterType() == DeviceRegistry.REGISTER_TYPE_EPDU_UPS) {
				// Stores the master like the PDU case, then records the trimmed role-2 address and
				// registers that device through a delayed task. The slave address must be non-null
				// here, since it is trimmed without a check.
				markPowerSupplyAvailable(dev.getPowerSupplyId());
				DbDevice master = dbDeviceService.getByPowerSupplyIdAndDeviceRole(dev.getPowerSupplyId(), 1);
				master.setAvailable(true);
				master.setConnectType(2);
				master.setAddress(dev.getAddress());
				master.setConnectOutlet(dev.getSelectedOutlet());

				DbDevice slave = dbDeviceService.getByPowerSupplyIdAndDeviceRole(dev.getPowerSupplyId(), 2);
				DbDevice parallelSlave = dbDeviceService.getByPowerSupplyIdAndDeviceRole(dev.getPowerSupplyId(), 3);
				SlaveDeviceService.getInstance().refreshDevice(master);
				SlaveDeviceService.getInstance().disableDevice(slave);
				SlaveDeviceService.getInstance().disableDevice(parallelSlave);
				dbDeviceService.save(master);

				String slaveAddr = dev.getSalveAddress().trim();
				slave.setAddress(slaveAddr);

				dbDeviceService.save(slave);
				// registers the slave device later and waits until its connection is signalled or times out
				TimerTask tt = new TimerTask() {
					@Override
					public void run() {
						SynchronizedBoolean ss = new SynchronizedBoolean(false);
						// Adding ss to this per-device flag list is what lets a notify on it end
						// the wait below early; otherwise the wait could only end by timeout or
						// interrupt.
						List<SynchronizedBoolean> obs = SlaveDeviceService.getInstance().getConnections().getFlags(slave.getPowerSupplyId(), slave.getId());
						// If the slave object is already marked available when the task runs,
						// nothing is registered and no flag is added.
						if (slave.isAvailable()) {
							return;
						}
						obs.add(ss);
						slave.setConnectType(1);
						slave.setAvailable(true);
						dbDeviceService.save(slave);
						SlaveDeviceService.getInstance().refreshDevice(slave);
						// With an empty address the device is still enabled and refreshed, but
						// there is no wait and the flag is removed at once.
						if (slaveAddr != null && !slaveAddr.isEmpty()) {
							synchronized (ss) {
								try {
									// Object.wait requires holding ss's monitor, hence the
									// synchronized block. After 10000 ms the task goes on whether
									// or not a connection was signalled.
									ss.wait(10000);
								} catch (InterruptedException ex) {
									Logger.println(ex);
								}
							}
						}
						// Removing the flag after the wait, including after an interrupt, keeps
						// the shared list from growing with each registration.
						obs.remove(ss);
					}
				};
				// Handed to the Service scheduler with a delay of 3000; the loop and the method do
				// not wait for it.
				Service.getInstance().schedule(tt, 3000);
				dbDeviceService.save(master);
			} else if (dev.getRegisterType() == DeviceRegistry.REGISTER_TYPE_ATS) {
				// Saves the master with connect type 4 and pduId 0 before refreshing it, the
				// reverse of the other branches. It then treats the role 2 and 3 devices
				// separately: each gets an address and availability only when its submitted
				// address is non-blank, and is otherwise saved as unavailable.
				markPowerSupplyAvailable(dev.getPowerSupplyId());
				DbDevice master = dbDeviceService.getByPowerSupplyIdAndDeviceRole(dev.getPowerSupplyId(), 1);
				master.setAvailable(true);
				master.setConnectType(4);
				master.setAddress(dev.getAddress());
				master.setPduId(0);
				master.setConnectOutlet(dev.getSelectedOutlet());
				DbDevice slave = dbDeviceService.getByPowerSupplyIdAndDeviceRole(dev.getPowerSupplyId(), 2);
				DbDevice parallelSlave = dbDeviceService.getByPowerSupplyIdAndDeviceRole(dev.getPowerSupplyId(), 3);
				dbDeviceService.save(master);
				SlaveDeviceService.getInstance().refreshDevice(master);
				SlaveDeviceService.getInstance().disableDevice(slave);
				SlaveDeviceService.getInstance().disableDevice(parallelSlave);
				
				String slaveAddrA = "";
				String slaveAddrB = "";
				// A null or whitespace-only address counts as absent; for example "  " leaves
				// slaveAddrA as "" and the device unavailable.
				if(dev.getSalveAddress() != null && !dev.getSalveAddress().trim().isEmpty()) {
					slaveAddrA = dev.getSalveAddress().trim();
					slave.setAddress(slaveAddrA);
					slave.setAvailable(true);
					dbDeviceService.save(slave);
				} else {
					slave.setAvailable(false);
					dbDeviceService.save(slave);
				}
				
				if(dev.getParallelSalveAddress() != null && !dev.getParallelSalveAddress().trim().isEmpty()) {
					slaveAddrB = dev.getParallelSalveAddress().trim();
					parallelSlave.setAddress(slaveAddrB);
					parallelSlave.setAvailable(true);
					dbDeviceService.save(parallelSlave);
				}else {
					parallelSlave.setAvailable(false);
					dbDeviceService.save(parallelSlave);
				}

				// Final copies are needed because the anonymous TimerTasks capture them, and
				// slaveAddrA and slaveAddrB are reassigned above, so they are not effectively
				// final.
				final DbDevice registerSourceADevice = slave;
				final DbDevice registerSourceBDevice = parallelSlave;
				final String registerSourceAAddress = slaveAddrA;
				final String registerSourceBAddress = slaveAddrB;
				// Same wait-for-connection pattern as the EPDU_UPS task but with no availability
				// check, which would always stop it here because the task is scheduled only for a
				// device just saved as available.
				TimerTask tt1 = new TimerTask() {
					@Override
					public void run() {
						SynchronizedBoolean ss = new SynchronizedBoolean(false);
						ArrayList<SynchronizedBoolean> obs = SlaveDeviceService.getInstance().getConnections()
								.getFlags(registerSourceADevice.getPowerSupplyId(), registerSourceADevice.getId());
						obs.add(ss);
						registerSourceADevice.setConnectType(1);
						registerSourceADevice.setAvailable(true);
						dbDeviceService.save(registerSourceADevice);
						SlaveDeviceService.getInstance().refreshDevice(registerSourceADevice);
						if (registerSourceAAddress != null && !registerSourceAAddress.isEmpty()) {
							synchronized (ss) {
								try {
									ss.wait(10000);
								} catch (InterruptedException ex) {
									Logger.println(ex);
								}
							}
						}
						obs.remove(ss);
					}
				};
				
				// Mirror of tt1 for the role-3 device, using that device's own flag list.
				TimerTask tt2 = new TimerTask() {
					@Override
					public void run() {
						SynchronizedBoolean ss = new SynchronizedBoolean(false);
						ArrayList<SynchronizedBoolean> obs1 = SlaveDeviceService.getInstance().getConnections()
								.getFlags(registerSourceBDevice.getPowerSupplyId(), registerSourceBDevice.getId());
						obs1.add(ss);
						registerSourceBDevice.setConnectType(1);
						registerSourceBDevice.setAvailable(true);
						dbDeviceService.save(registerSourceBDevice);
						SlaveDeviceService.getInstance().refreshDevice(registerSourceBDevice);
						if (registerSourceBAddress != null && !registerSourceBAddress.isEmpty()) {
							synchronized (ss) {
								try {
									ss.wait(10000);
								} catch (InterruptedException ex) {
									Logger.println(ex);
								}
							}
						}
						obs1.remove(ss);
					}
				};
				
				// Tasks are scheduled only for devices made available above, so an ATS with no
				// secondary addresses registers only its master.
				if(slave.isAvailable()) {
					Service.getInstance().schedule(tt1, 3000);
				}
				
				if(parallelSlave.isAvailable()) {
					Service.getInstance().schedule(tt2, 3000);
				}
			}
		}
		} finally {
			// Runs on success and on any exception, so a failed save cannot leave composeState
			// reporting registering indefinitely.
			isRegisterInit = false;
		}
	}

	/**
	 * Starts a network search over the single IP range stored in system preferences, with custom
	 * scanning set from the stored flag. The detected-device cache is cleared on every call. A new
	 * search starts only when the scanner is in state FINISH or NONE, so a call during a running
	 * search only empties the cache.
	 */
	public void scanDevices() {
		SlaveCoreService.getInstance().clearDetectedDevices();
		DbSystemPreferenceService dbSysPreService = SpringUtilClient.getBean(DbSystemPreferenceService.class);
		NetworkDeviceExplorer explorer = SlaveCoreService.getInstance().getDeviceScanner();
		SearchTargets config = new SearchTargets();
		config.setEnabled(dbSysPreService.getDbSystemPreference().isCustomScan());
		ArrayList<SnmpSettings> ranges = new ArrayList<SnmpSettings>();
		SnmpSettings range = new SnmpSettings();
		range.setHosts(new String[] { dbSysPreService.getDbSystemPreference().getStartIp(), dbSysPreService.getDbSystemPreference().getEndIp() });
		ranges.add(range);
		config.setSettings(ranges);
		if (explorer.getState() == SearchState.FINISH || explorer.getState() == SearchState.NONE) {
			explorer.startSearch(new ConnectionState(true, true, config));

		}
	}

	/**
	 * Groups the scanner results for categoryId into UPS, PDU and ATS lists, returned in that
	 * order even when empty. It then adds the master of each available registered supply to the
	 * category matching its connect type, unless an entry with the same IP, compared
	 * case-insensitively, is already there.
	 */
	public List<ScanDeviceCategory> composeDevices(NetworkDeviceExplorer explorer, int categoryId) {
		List<ScanDeviceCategory> categories = new ArrayList<ScanDeviceCategory>();
		ScanDeviceCategory upsCat = new ScanDeviceCategory();
		ScanDeviceCategory pduCat = new ScanDeviceCategory();
		ScanDeviceCategory atsCat = new ScanDeviceCategory();
		upsCat.setType(Type.UPS.ordinal());
		pduCat.setType(Type.PDU.ordinal());
		atsCat.setType(Type.ATS.ordinal());
		categories.add(upsCat);
		categories.add(pduCat);
		categories.add(atsCat);
		Enumeration<DeviceInfo> results = explorer.getDevicesFrom(categoryId, true);
		while (results.hasMoreElements()) {
			ScanDevice sd = new ScanDevice();
			DeviceInfo sr = results.nextElement();
			sd.setLabel(sr.getIp());
			sd.setValue(sr.getIp());
			sd.setDisplay("show");
			sd.setContact(sr.getContact());
			sd.setIp(sr.getIp());
			sd.setLocation(sr.getLocation());
			// The MAC is uppercased with dashes, for example "00:1a:2b:3c:4d:5e" becomes
			// "00-1A-2B-3C-4D-5E"; a missing MAC shows as "---".
			String mac = "---";
			if (sr.getMac() != null) {
				mac = sr.getMac().toUpperCase().replace(":", "-");
			}
			sd.setMac(mac);
			sd.setName(sr.getName());
			sd.setType(Type.fromValue(sr.getType()).ordinal());
			sd.setUptime(sr.getUptime());

			// Only UPS, PDU and ATS are placed; a result whose type maps to any other value is
			// dropped.
			switch (Type.fromValue(sr.getType())) {
			case UPS:
				upsCat.getDevices().add(sd);
				break;
			case PDU:
				pduCat.getDevices().add(sd);
				break;
			case ATS:
				atsCat.getDevices().add(sd);
				break;
			}
		}
		// add the already registered devices that the scan did not report
		List<DbPowerSupply> applyslys = SlaveDeviceService.getInstance().getConnections().getAvailablePowerSupplies();
		for (DbPowerSupply apply : applyslys) {
			if (!apply.isAvailable()) {
				continue;
			}
			DbDevice master = dbDeviceService.getByPowerSupplyIdAndDeviceRole(apply.getPowerSupplyId(), 1);
			DbDeviceProperty property = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(master.getId().intValue(), apply.getPowerSupplyId());
			ScanDevice sd = new ScanDevice();
			// Registered entries take their address, contact, location, MAC and name from the
			// stored property, and the uptime field is filled with the property's creation time.
			sd.setLabel(property.getAgentAddress());
			sd.setValue(property.getAgentAddress());
			sd.setDisplay("show");
			sd.setContact(property.getContact());
			sd.setIp(property.getAgentAddress());
			sd.setLocation(property.getLocation());
			sd.setMac(property.getMac());
			sd.setName(property.getName());
			sd.setUptime(property.getCreateTime());

			// Connect type 1 goes to UPS, 2 to PDU and 4 to ATS; any other type, such as 3, adds
			// nothing.
			if (master.getConnectType() == 1) {
				sd.setType(Type.UPS.ordinal());
				boolean isExist = false;
				for (ScanDevice upsDevice : upsCat.getDevices()) {
					if (upsDevice.getIp().equalsIgnoreCase(sd.getIp())) {
						isExist = true;
					}
				}
				if (isExist == false) {
					upsCat.getDevices().add(sd);
				}

			} else if (master.getConnectType() == 2) {
				sd.setType(Type.PDU.ordinal());
				boolean isExist = false;
				for (ScanDevice pduDevice : pduCat.getDevices()) {
					if (pduDevice.getIp().equalsIgnoreCase(sd.getIp())) {
						isExist = true;
					}
				}
				if (isExist == false) {
					pduCat.getDevices().add(sd);
				}

			} else if (master.getConnectType() == 4) {
				sd.setType(Type.ATS.ordinal());
				boolean isExist = false;
				for (ScanDevice atsDevice : atsCat.getDevices()) {
					if (atsDevice.getIp().equalsIgnoreCase(sd.getIp())) {
						isExist = true;
					}
				}
				if (isExist == false) {
					atsCat.getDevices().add(sd);
				}
			}
		}
		return categories;
	}

	/**
	 * Builds a polling snapshot. Registering is forced true while isRegisterInit is set. For each
	 * power supply, it reports whether every addressed device communicates and which addresses do
	 * not.
	 */
	public PowerConfigurationState composeState() {
		PowerConfigurationState pcs = new PowerConfigurationState();
		NetworkDeviceExplorer explorer = SlaveCoreService.getInstance().getDeviceScanner();
		boolean isDetecting = (explorer.getState() != SearchState.FINISH && explorer.getState() != SearchState.NONE);
		boolean isProbing = SlaveCoreService.getInstance().hasActiveQueries();
		if (isRegisterInit) {
			pcs.setRegistering(true);
		} else {
			pcs.setRegistering(isRegistering());
		}
		// Both must hold: a running scanner with no outstanding queries reports false, and so do
		// queries without a running scanner.
		pcs.setSearching(isDetecting && isProbing);

		// These arrays come from pcs and are filled in place by list position, so slot i belongs
		// to the i-th entry of getAllPowerSupplies and each array must be at least that long.
		boolean[] deviceCommunicationEstablish = pcs.getDeviceCommunicationEstablish();
		String[] deviceCommunicationLostIP = pcs.getDeviceCommunicationLostIP();

		for (int i = 0; i < SlaveDeviceService.getInstance().getConnections().getAllPowerSupplies().size(); ++i) {
			List<DbPowerSupply> applyslyes = SlaveDeviceService.getInstance().getConnections().getAllPowerSupplies();
			boolean allIsGood = true;
			DbDevice master = dbDeviceService.getByPowerSupplyIdAndDeviceRole(applyslyes.get(i).getPowerSupplyId(), 1);
			DbDevice salve = dbDeviceService.getByPowerSupplyIdAndDeviceRole(applyslyes.get(i).getPowerSupplyId(), 2);
			DbDevice parallelSalve = dbDeviceService.getByPowerSupplyIdAndDeviceRole(applyslyes.get(i).getPowerSupplyId(), 3);

			List<DbDevice> tempDevice = new ArrayList<DbDevice>();

			// Only devices with a non-empty address are checked; a supply with none keeps its
			// default slot values.
			if (master.getAddress() != null && !master.getAddress().isEmpty()) {
				tempDevice.add(master);
			}
			if (salve.getAddress() != null && !salve.getAddress().isEmpty()) {
				tempDevice.add(salve);
			}
			if (parallelSalve.getAddress() != null && !parallelSalve.getAddress().isEmpty()) {
				tempDevice.add(parallelSalve);
			}

			if (!tempDevice.isEmpty()) {

				List<String> lostDeviceAddressList = new ArrayList<String>();

				for (DbDevice device : tempDevice) {
					boolean isOutletEstablished = SlaveDeviceService.getInstance().getConnections()
							.getOutletState(applyslyes.get(i).getPowerSupplyId(), device.getId()).isEstablished();
					boolean isDeviceEmpty = dbDevicePropertyService.isDevicePropertyEmpty(device.getId().intValue(), device.getPowerSupplyId());
					// A device counts as communicating only if its outlet connection is
					// established, its stored property is not empty and its connect type is not 0.
					// For example, an established outlet with an empty property yields false.
					boolean isCommunicationEstablish = isOutletEstablished & !isDeviceEmpty;
					if (device.getConnectType() == 0) {
						isCommunicationEstablish = false;
					}
					// One failing device makes the whole supply false.
					allIsGood &= isCommunicationEstablish;
					if (!isCommunicationEstablish) {
						lostDeviceAddressList.add(device.getAddress());
					}
				}

				deviceCommunicationEstablish[i] = allIsGood;

				if (!lostDeviceAddressList.isEmpty()) {
					deviceCommunicationLostIP[i] = String.join("/", lostDeviceAddressList);
				}

			}

		}

		pcs.setDeviceCommunicationEstablish(deviceCommunicationEstablish);
		pcs.setDeviceCommunicationLostIP(deviceCommunicationLostIP);

		return pcs;
	}

	public boolean isRegistering() {
		return SlaveDeviceService.getInstance().isRegistering();
	}

	/**
	 * Returns the cached DetectDevice for the first entry's address and probes only on a cache
	 * miss; the entry list must be non-empty. Since probeDevice caches its result, repeat calls
	 * for the same IP do not probe again until SlaveCoreService's detected devices are cleared.
	 */
	public DetectDevice detectingDevice(PowerConfigurationData powerConfigData) {
		boolean isProbe = false;
		String targetIpAddress = powerConfigData.getDeviceData().get(0).getAddress();
		if (SlaveCoreService.getInstance().getDetectedDevice(targetIpAddress) == null) {
			isProbe = true;
		}
		if (isProbe) {
			return probeDevice(powerConfigData);
		} else {
			return SlaveCoreService.getInstance().getDetectedDevice(targetIpAddress);
		}
	}

	/**
	 * Builds a DetectDevice from the stored master property instead of probing, and returns null
	 * when no model was stored. The image comes from refreshing the outlet model's layout with the
	 * stored model and firmware, and is "" when no layout is found.
	 */
	public DetectDevice findDeviceFromDB(PowerConfigurationData powerConfigData){
		DetectDevice detectDevice = new DetectDevice();
		DeviceData devices = powerConfigData.getDeviceData().get(0);
		Result result = new Result();
		int applyslysId = devices.getPowerSupplyId();
		DbDevice master = dbDeviceService.getByPowerSupplyIdAndDeviceRole(applyslysId, 1);

		DbDeviceProperty property = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(master.getId().intValue(), master.getPowerSupplyId());
		OutletModel mo = SlaveDeviceService.getInstance().getConnections().getMonitoredOutlet(applyslysId, master.getId());
		
		if(property.getUpsModel() == null) {
			return null;
		}
		
		detectDevice.setModelName(property.getUpsModel());
		detectDevice.setFirmwareVersion(property.getHardwareVersion());
		if (result.getOb() != null) {
			String ob = result.getOb();
			detectDevice.setOutletAmount(ob.split(" ").length);
		} else {
			// Otherwise the stored outlet amount is used as is, including 0.
			detectDevice.setOutletAmount(property.getOutletAmount());
		}

		mo.setModelName(detectDevice.getModelName());
		mo.setFirmwareVersion(detectDevice.getFirmwareVersion());
		mo.refreshLayout();
		if (mo.getLayout() != null) {
			detectDevice.setImageName(mo.getLayout().getOutletImage());
		} else {
			detectDevice.setImageName("");
		}

		return detectDevice;
	}

	/**
	 * Probes one address with DeviceDiscovery, enabling a set of queries chosen by the first
	 * entry's register type; any other register type enables none. The outcome is cached under the
	 * IP for detectingDevice and getUpsOutletBank.
	 */
	public DetectDevice probeDevice(PowerConfigurationData powerConfigData) {
		DetectDevice detectDevice = new DetectDevice();
		Result result = new Result();
		DeviceData devices = powerConfigData.getDeviceData().get(0);
		String ip = devices.getAddress();
		int applyslysId = devices.getPowerSupplyId();
		DbDevice master = dbDeviceService.getByPowerSupplyIdAndDeviceRole(applyslysId, 1);

		OutletModel mo = SlaveDeviceService.getInstance().getConnections().getMonitoredOutlet(applyslysId, master.getId());

		DeviceDiscovery dc = new DeviceDiscovery(result, mo);
		// UPS enables three query codes, PDU and EPDU_UPS share two, and ATS enables one.
		if (devices.getRegisterType() == DeviceRegistry.REGISTER_TYPE_UPS) {
			dc.enableQuery((short) 1);
			dc.enableQuery((short) 4);
			dc.enableQuery((short) 2);
		} else if (devices.getRegisterType() == DeviceRegistry.REGISTER_TYPE_PDU || devices.getRegisterType() == DeviceRegistry.REGISTER_TYPE_EPDU_UPS) {
			dc.enableQuery((short) 5);
			dc.enableQuery((short) 3);

		} else if (devices.getRegisterType() == DeviceRegistry.REGISTER_TYPE_ATS) {
			dc.enableQuery((short) 7);
		}

		// dc was built around result and mo, and the checks below read result after visit returns.
		dc.visit(ip);

		// An unavailable result, or one without outlets, gets default outlets, so the size lookups
		// below have an outlet list to read.
		if (!result.isAvailable()) {
			result.setOutlets(dc.createDefaultOutlets());
		} else if (result.getOutlets() == null || result.getOutlets().getOutlet() == null || result.getOutlets().getOutlet().size() == 0) {
			result.setOutlets(dc.createDefaultOutlets());
		}

		detectDevice.setModelName(result.getModelName());
		detectDevice.setFirmwareVersion(result.getFirmwareVersion());
		// With no model name, default outlets replace any discovered ones and no image is offered.
		if (detectDevice.getModelName() == null) {
			result.setOutlets(dc.createDefaultOutlets());
			if (result.getOb() != null) {
				String ob = result.getOb();
				// The outlet count prefers ob's space-separated entries, so "1 1 2 2" gives 4,
				// over the size of the outlet list.
				detectDevice.setOutletAmount(ob.split(" ").length);
			} else {
				detectDevice.setOutletAmount(result.getOutlets().getOutlet().size());
			}

			detectDevice.setImageName("");
		} else {
			if (result.getOb() != null) {
				String ob = result.getOb();
				detectDevice.setOutletAmount(ob.split(" ").length);
			} else {
				detectDevice.setOutletAmount(result.getOutlets().getOutlet().size());
			}

			// The layout is read as it stands; refreshLayout is not called here.
			if (mo.getLayout() != null) {
				detectDevice.setImageName(mo.getLayout().getOutletImage());
			} else {
				detectDevice.setImageName("");
			}
		}
		detectDevice.setBks(result.getBks());
		detectDevice.setOb(result.getOb());
		// Cached even when the device did not answer, so detectingDevice will not probe that IP
		// again until the cache is cleared.
		SlaveCoreService.getInstance().putDetectedDevice(ip, detectDevice);
		return detectDevice;
	}

	/**
	 * The supply with this id must exist, since it is dereferenced without a check.
	 */
	private void markPowerSupplyAvailable(int powerSupplyId) {
		DbPowerSupply powerSupply = dbPowerSupplyService.getDbPowerSupplyById(powerSupplyId);
		powerSupply.setAvailable(true);
		dbPowerSupplyService.save(powerSupply);
	}

	/**
	 * Walks supply ids 1 to 4, which must all exist. For an available supply, each device with an
	 * address has its stored property and status reset and its address and availability cleared;
	 * devices without an address are left alone. All four supplies are then saved as unavailable,
	 * whether or not they were available.
	 */
	private void resetDevice() {
		for (int i = 0; i < 4; ++i) {
			DbPowerSupply dbPowerSupply = dbPowerSupplyService.getDbPowerSupplyById((i + 1));
			if(dbPowerSupply.isAvailable()) {
				List<DbDevice> devices = dbDeviceService.getByPowerSupplyId(dbPowerSupply.getPowerSupplyId());
				for (DbDevice device : devices) {
					if (device.getAddress() == null || device.getAddress().isEmpty() || device.getAddress() == "") {
						continue;
					} else {
						// Only connect type 1 devices are disabled in SlaveDeviceService; the
						// others are only cleared in the database.
						if(device.getConnectType() == 1) {
							SlaveDeviceService.getInstance().disableDevice(device);
						}
						DbDeviceProperty dt_pro = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(device.getId().intValue(), device.getPowerSupplyId());
						if (dt_pro != null) {
							dt_pro.reset();
							dbDevicePropertyService.save(dt_pro);
						}
						DbDeviceStatus dsat = dbDeviceStatusService.getDeviceStatusByDeviceIdAndPowerSupplyId(device.getId().intValue(), device.getPowerSupplyId());
						if (dsat != null) {
							dsat.reset();
							dbDeviceStatusService.save(dsat);
						}
						device.setAddress(null);
						device.setAvailable(false);
						dbDeviceService.save(device);
					}
				}
			}
			dbPowerSupply.setAvailable(false);
			dbPowerSupplyService.save(dbPowerSupply);
		}
	}
	
	/**
	 * Labels the selected outlet "(CL)" or "(NCL)", or leaves "" when it cannot tell. It needs a
	 * nonzero selected outlet and a cached DetectDevice for the address, and prefers the probed ob
	 * and bks strings over the outlet layout.
	 */
	public OutletBank getUpsOutletBank(DeviceData dev) {
		OutletBank outletBank = new OutletBank();
		outletBank.setOutletBankType("");
		if (dev.getSelectedOutlet() != 0 && SlaveCoreService.getInstance().getDetectedDevice(dev.getAddress()) != null) {
			
			DbDevice master = dbDeviceService.getByPowerSupplyIdAndDeviceRole(dev.getPowerSupplyId(), 1);
			OutletModel mo = SlaveDeviceService.getInstance().getConnections().getMonitoredOutlet(dev.getPowerSupplyId(), master.getId());
			// Setting the model and firmware before refreshLayout decides which image source the
			// fallback below reads.
			mo.setModelName(SlaveCoreService.getInstance().getDetectedDevice(dev.getAddress()).getModelName());
			mo.setFirmwareVersion(SlaveCoreService.getInstance().getDetectedDevice(dev.getAddress()).getFirmwareVersion());
			mo.refreshLayout();
			
			// Bank data is used only when both strings are present: ob gives each outlet's 1-based
			// bank number and bks gives each bank's letter.
			if(SlaveCoreService.getInstance().getDetectedDevice(dev.getAddress()).getBks() != null 
					&& SlaveCoreService.getInstance().getDetectedDevice(dev.getAddress()).getOb() != null) {
				String[] obarray = SlaveCoreService.getInstance().getDetectedDevice(dev.getAddress()).getOb().split(" ");
				String[] bks = SlaveCoreService.getInstance().getDetectedDevice(dev.getAddress()).getBks().split(" ");
				
				List<BankType> bt = new ArrayList<>();
				Map<Integer, Integer> obMap = new HashMap<>();
				Map<Integer, BankType> ncl = new HashMap<>();
				
				// outlet index -> bank number
				for(int i = 0; i < obarray.length; ++i) {
					obMap.put(i, Integer.parseInt(obarray[i]));
				}
				
				// bank number (1-based) -> bank type, "c" = CL, "n" = NCL
				for(int i = 0; i < bks.length; ++i) {
					if(bks[i].equals("c")) {
						ncl.put(i+1, BankType.CL);
					}else if(bks[i].equals("n")) {
						ncl.put(i+1, BankType.NCL);
					}
				}
				
				// Example: ob "1 1 2 2", bks "c n" and selected outlet 3 give obMap
				// {0:1,1:1,2:2,3:2}, ncl {1:CL,2:NCL} and bt [CL,CL,NCL,NCL], so index 2 yields
				// "(NCL)". A letter other than "c" or "n" leaves a null type and no label, and a
				// non-numeric ob entry throws NumberFormatException.
				for(int i = 0; i < obMap.size(); ++i) {
					bt.add(ncl.get(obMap.get(i)));
				}
				
				// selectedOutlet is 1-based; a value past the last outlet matches no index and
				// leaves "".
				for(int i = 0; i < bt.size(); ++i) {
					if(i == dev.getSelectedOutlet()-1) {
						if(BankType.CL.equals(bt.get(i))) {
							outletBank.setOutletBankType("(CL)");
						}else if(BankType.NCL.equals(bt.get(i))){
							outletBank.setOutletBankType("(NCL)");
						}
					}
				}
				
			}else{
				// Falls back to the refreshed layout, where the size check keeps get(selected-1)
				// in range for positive selections; any outlet not marked NCL is labelled "(CL)".
				if(mo.getLayout() != null && !mo.getLayout().getOutlet().isEmpty() 
						&& mo.getLayout().getOutlet().size() >= dev.getSelectedOutlet()
						&& mo.getLayout().getOutlet().get(dev.getSelectedOutlet()-1) != null) {
					outletBank.setOutletBankType((mo.getLayout().getOutlet().get(dev.getSelectedOutlet()-1).isNcl() ? "(NCL)" : "(CL)"));
				}
			}
			
			
			
		}

		return outletBank;
	}

}
