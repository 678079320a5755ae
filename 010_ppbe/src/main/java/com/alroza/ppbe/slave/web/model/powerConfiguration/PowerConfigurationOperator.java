/*
 * Backs the power configuration web page. It reads stored power supplies and the devices held
 * under roles 1, 2 and 3 (named master, slave and parallel slave here) into a
 * PowerConfigurationData, and writes a submitted configuration back by resetting the supplies and
 * re-registering the listed ones. It also starts and reads network scans, queries single addresses
 * and reports registration and link status. connectPowerDevices holds the shared static
 * isRegisterInit true for its whole run, and composeState reads it, so a page poll sees
 * registering while the database is being rewritten; slave registration itself happens later on
 * timer tasks.
 */
package com.alroza.ppbe.slave.web.model.powerConfiguration;

import com.alroza.ppbe.core.d.b.SnmpSettings;
import com.alroza.ppbe.core.e.ScanState;
import com.alroza.ppbe.core.e.ScanResult;
import com.alroza.ppbe.core.e.ScanExplorer;
import com.alroza.ppbe.core.e.ScanConfig;
import com.alroza.ppbe.core.e.ScanTask;
import com.alroza.ppbe.core.e.ScanRange;
import com.alroza.ppbe.core.e.SnmpConfig;
import com.alroza.ppbe.core.i.DeviceProfile;
import com.alroza.ppbe.core.json.outlet.Outlet;
import com.alroza.ppbe.slave.core.SlaveRuntime;
import com.alroza.ppbe.slave.core.json.power.device.query.BankType;
import com.alroza.ppbe.slave.core.json.power.device.query.Result;
import com.alroza.ppbe.slave.core.ScanManager;
import com.alroza.ppbe.slave.core.DeviceProbe;
import com.alroza.ppbe.slave.core.TimerManager;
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

import org.springframework.stereotype.Component;

@Component
public class PowerConfigurationOperator extends OperatorBase{
	/**
	 * Static, so every instance shares it; volatile, so a composeState on another thread sees
	 * connectPowerDevices set and clear the flag without locking.
	 */
	static volatile boolean isRegisterInit = false;
	static final String PDU_BEST_DEVICE = "pduBestMac";
	static final String UPS_BEST_DEVICE = "upsBestMac";
	/**
	 * Outlet count reported for a master whose stored property has an outlet amount of 0.
	 */
	static final int DEFAULT_OUTLET_SIZE = 8;
	
	/**
	 * Services are fetched from the Spring context once, when the instance is built, and reused by
	 * the methods below.
	 */
	DbPowerSupplyService dbPowerSupplyService = SpringUtilClient.getBean(DbPowerSupplyService.class);
	DbDeviceService dbDeviceService = SpringUtilClient.getBean(DbDeviceService.class);
	DbDevicePropertyService dbDevicePropertyService = SpringUtilClient.getBean(DbDevicePropertyService.class);
	DbDeviceStatusService dbDeviceStatusService = SpringUtilClient.getBean(DbDeviceStatusService.class);
	DbSystemPreferenceService dbSysPreService = SpringUtilClient.getBean(DbSystemPreferenceService.class);
	DbDevicePropertyBankService dbDevicePropertyBankService = SpringUtilClient.getBean(DbDevicePropertyBankService.class);
	
	
	/**
	 * Builds one DeviceData per available supply, in the order getDbPowerSupplies returns them;
	 * unavailable supplies are left out, so the list may be empty, while the policy is always set.
	 * Each available supply needs devices for roles 1, 2 and 3 and a property row for its master,
	 * because their getters are called without null checks.
	 */
	public PowerConfigurationData composePowerConfigurationData() {
		PowerConfigurationData powerConfigurationData = new PowerConfigurationData();
		DbSystemPreferenceService dbSysPreService = SpringUtilClient.getBean(DbSystemPreferenceService.class);
		DbPowerSupplyService dbPowerSupplyService = SpringUtilClient.getBean(DbPowerSupplyService.class);
		List<DbPowerSupply> dbPowerSupplyList = dbPowerSupplyService.getDbPowerSupplies();
			
		for(DbPowerSupply dbPowerSupply : dbPowerSupplyList){
			if(!dbPowerSupply.isAvailable()) {
				continue;
			}
				
			DbDevice masterDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(dbPowerSupply.getPowerSupplyId(),
						1);
			DbDevice slaveDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(dbPowerSupply.getPowerSupplyId(),
						2);
			DbDevice parallelslaveDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(dbPowerSupply.getPowerSupplyId(),
						3);
			DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.
						getDevicePropertyByDeviceIdAndPowerSupplyId(masterDevice.getId(),dbPowerSupply.getPowerSupplyId());
				
			DeviceData deviceData = new DeviceData();
			deviceData.setPowerSupplyId(dbPowerSupply.getPowerSupplyId());
			deviceData.setAddress(masterDevice.getAddress());
			// A stored amount of 0 is shown as DEFAULT_OUTLET_SIZE, so an unprobed master reports
			// 8 outlets; any other value, e.g. 6, is passed through unchanged.
			if(dbDeviceProperty.getOutletAmount()==0)
				deviceData.setOutletAmount(DEFAULT_OUTLET_SIZE);
			else
				deviceData.setOutletAmount(dbDeviceProperty.getOutletAmount());
			deviceData.setRegisterType(getRegisterType(masterDevice));
			deviceData.setSelectedOutlet(masterDevice.getConnectOutlet());
			deviceData.setSalveAddress(slaveDevice.getAddress());
			deviceData.setParallelSalveAddress(parallelslaveDevice.getAddress());
			// The profile for this supply and master gets the stored model and version before Ni()
			// runs, and the outlet image is taken from Nk() only when that is non-null; otherwise
			// the image name stays unset.
			DeviceProfile deviceProfile = SlaveRuntime.VH().VL().t(
					dbPowerSupply.getPowerSupplyId(), masterDevice.getId());
			deviceProfile.setModelName(dbDeviceProperty.getUpsModel());
			deviceProfile.setFirmwareVersion(dbDeviceProperty.getHardwareVersion());
			deviceProfile.Ni();
			if(deviceProfile.Nk() != null)
				deviceData.setImageName(deviceProfile.Nk().getOutletImage());
			powerConfigurationData.getDeviceData().add(deviceData);
		}
		// The policy travels as the enum ordinal; connectPowerDevices turns it back with
		// PowerSupplyPolicy.values()[policy], so both sides rely on the enum order staying the
		// same.
		powerConfigurationData.setPolicy(dbSysPreService.getDbSystemPreference()
					.getPowerSupplyPolicy().ordinal());
		
		return powerConfigurationData;
	}
	
	/**
	 * Maps the master's stored connect type to the register type used by the page and by
	 * connectPowerDevices: 1 gives 1, 3 gives 4, 4 gives 5 and any other value gives 0. Connect
	 * type 2 depends on the role-2 device: if it is available the result is 3, otherwise 2.
	 */
	private int getRegisterType(DbDevice masterDevice){
		switch (masterDevice.getConnectType()) {
			case 1:
				return 1;
			case 2:
				if(dbDeviceService.getByPowerSupplyIdAndDeviceRole(
						masterDevice.getPowerSupplyId(), 2).isAvailable())
					return 3;
				else
					return 2;
			case 3:
				return 4;
			case 4:
				return 5;
			default:
				return 0;
		}
	}
	
	/**
	 * Writes a submitted configuration: saves the policy, resets the supplies through resetDevice,
	 * then rebuilds each listed supply by its register type. Types 1, 2, 3 and 5 have branches; a
	 * DeviceData with any other type leaves its supply as resetDevice left it. An out-of-range
	 * policy index throws ArrayIndexOutOfBoundsException before anything is reset, and the finally
	 * block still clears isRegisterInit.
	 */
	public void connectPowerDevices(PowerConfigurationData powerConfigurationData){
		// Set before the try so composeState reports registering from the very start; the finally
		// block clears it even when a save throws.
		isRegisterInit = true;
		try {
		DbSystemPreference dbSystemPreference = dbSysPreService.getDbSystemPreference();
		dbSystemPreference.setPowerSupplyPolicy(PowerSupplyPolicy.values()[powerConfigurationData.getPolicy()]);
		dbSysPreService.save(dbSystemPreference);
		
		// Runs after the policy save and before any supply is marked available, so supplies left
		// out of the request stay unavailable with no device addresses.
		resetDevice();

		for(DeviceData deviceData : powerConfigurationData.getDeviceData()){
			// Type 1 stores the master with connect type 1 plus the submitted address and outlet;
			// both slave roles are passed to c, and only the master is saved.
			if(deviceData.getRegisterType() == 1) {
				markPowerSupplyAvailable(deviceData.getPowerSupplyId());

				DbDevice masterDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(
						deviceData.getPowerSupplyId(), 1);
				masterDevice.setAddress(deviceData.getAddress());
				masterDevice.setConnectType(1);
				masterDevice.setConnectOutlet(deviceData.getSelectedOutlet());
				masterDevice.setAvailable(true);
				DbDevice slaveDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(
						deviceData.getPowerSupplyId(), 2);
				DbDevice parallelslaveDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(
						deviceData.getPowerSupplyId(), 3);
				
				SlaveRuntime.VH().a(masterDevice);
				SlaveRuntime.VH().c(slaveDevice);
				SlaveRuntime.VH().c(parallelslaveDevice);
				
				dbDeviceService.save(masterDevice);
			}
			else if(deviceData.getRegisterType() == 2){
				markPowerSupplyAvailable(deviceData.getPowerSupplyId());

				DbDevice masterDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(
						deviceData.getPowerSupplyId(), 1);
				masterDevice.setAvailable(true);
				masterDevice.setConnectType(2);
				masterDevice.setAddress(deviceData.getAddress());
				masterDevice.setConnectOutlet(deviceData.getSelectedOutlet());
				DbDevice slaveDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(
						deviceData.getPowerSupplyId(), 2);
				DbDevice parallelslaveDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(
						deviceData.getPowerSupplyId(), 3);
				
				SlaveRuntime.VH().a(masterDevice);
				SlaveRuntime.VH().c(slaveDevice);
				SlaveRuntime.VH().c(parallelslaveDevice);
				
				dbDeviceService.save(masterDevice);
			}
			else if(deviceData.getRegisterType() == 3){
				markPowerSupplyAvailable(deviceData.getPowerSupplyId());

				DbDevice masterDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(
						deviceData.getPowerSupplyId(), 1);
				masterDevice.setAvailable(true);
				masterDevice.setConnectType(2);
				masterDevice.setAddress(deviceData.getAddress());
				masterDevice.setConnectOutlet(deviceData.getSelectedOutlet());
				DbDevice slaveDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(
						deviceData.getPowerSupplyId(), 2);
				DbDevice parallelslaveDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(
						deviceData.getPowerSupplyId(), 3);
				
				SlaveRuntime.VH().a(masterDevice);
				SlaveRuntime.VH().c(slaveDevice);
				SlaveRuntime.VH().c(parallelslaveDevice);

				dbDeviceService.save(masterDevice);

				String pduAddress = deviceData.getSalveAddress().trim();
				slaveDevice.setAddress(pduAddress);
				
				dbDeviceService.save(slaveDevice);
				
				// Copied into finals so the anonymous task can capture them; the task works on
				// this same slaveDevice object, not on a fresh database read.
				final DbDevice registerDevice = slaveDevice;
				final String registerAddress = pduAddress; 
				TimerTask timerTask = new TimerTask() {
					@Override
					public void run() {
						// A fresh flag is made per run and added to the list returned for this
						// supply and device; every normal exit below removes it again, including
						// the early return.
						SynchronizedBoolean isAbleToRegister = new SynchronizedBoolean(false);
						List<SynchronizedBoolean> waitingList = 
								SlaveRuntime.VH().VL().v(
										registerDevice.getPowerSupplyId(), registerDevice.getId());
						waitingList.add(isAbleToRegister);

						/* if device is available, don't register. */
						if(registerDevice.isAvailable()) {
							waitingList.remove(isAbleToRegister);
							return;
						}
						
						// The slave is stored as connect type 1 and available, saved, then passed
						// to a, in the same order used for masters above.
						registerDevice.setConnectType(1);
						registerDevice.setAvailable(true);
						dbDeviceService.save(registerDevice);
						SlaveRuntime.VH().a(registerDevice);
						
						// With a non-empty address the task blocks on the flag for at most 10000
						// ms; a notify on the flag ends the wait early, and an interrupt is only
						// logged before the flag is removed.
						if(registerAddress != null &&
								!registerAddress.isEmpty()) {
							synchronized (isAbleToRegister) {
								try {
									isAbleToRegister.wait(10000L);
								} catch (InterruptedException e) {
									Logger.println(e);
								}
							}
						}

						waitingList.remove(isAbleToRegister);
					}
				};
				
				/* register the PDU after a delay */
				TimerManager.XY().a(timerTask, 3000L);
				
				// The task runs on the timer only after its delay, so this save and the method's
				// return both happen before the slave is registered.
				dbDeviceService.save(masterDevice);
			}
			else if(deviceData.getRegisterType() == 5){
				markPowerSupplyAvailable(deviceData.getPowerSupplyId());

				DbDevice masterDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(
						deviceData.getPowerSupplyId(), 1);
				masterDevice.setAvailable(true);
				masterDevice.setConnectType(4);
				masterDevice.setAddress(deviceData.getAddress());
				masterDevice.setPduId(0);
				masterDevice.setConnectOutlet(deviceData.getSelectedOutlet());

				DbDevice slaveDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(
						deviceData.getPowerSupplyId(), 2);
				DbDevice parallelslaveDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(
						deviceData.getPowerSupplyId(), 3);
				
				dbDeviceService.save(masterDevice);
				SlaveRuntime.VH().a(masterDevice);
				SlaveRuntime.VH().c(slaveDevice);
				SlaveRuntime.VH().c(parallelslaveDevice);

				// Stays empty when no source A address was sent; the task below checks it to
				// decide whether to wait.
				String atsAddressA = "";
				if(deviceData.getSalveAddress() != null &&
						!deviceData.getSalveAddress().trim().isEmpty()){
					atsAddressA = deviceData.getSalveAddress().trim();
					slaveDevice.setAddress(atsAddressA);
					slaveDevice.setAvailable(true);
					dbDeviceService.save(slaveDevice);
				}
				else{
					slaveDevice.setAvailable(false);
					dbDeviceService.save(slaveDevice);
				}
				
				String atsAddressB = "";
				if(deviceData.getParallelSalveAddress() != null &&
						!deviceData.getParallelSalveAddress().trim().isEmpty()){
					atsAddressB = deviceData.getParallelSalveAddress().trim();
					parallelslaveDevice.setAddress(atsAddressB);
					parallelslaveDevice.setAvailable(true);
					dbDeviceService.save(parallelslaveDevice);
				}
				else{
					parallelslaveDevice.setAvailable(false);
					dbDeviceService.save(parallelslaveDevice);
				}
				
				// Unlike the type 3 task, these tasks have no early return for an already
				// available device; each one is scheduled only when its device was just marked
				// available.
				final DbDevice registerSourceADevice = slaveDevice;
				final DbDevice registerSourceBDevice = parallelslaveDevice;
				final String registerSourceAAddress = atsAddressA; 
				final String registerSourceBAddress = atsAddressB; 
				TimerTask timerTaskSourceA = new TimerTask() {
					@Override
					public void run() {
						SynchronizedBoolean isAbleToRegister = new SynchronizedBoolean(false);
						List<SynchronizedBoolean> waitingList = 
								SlaveRuntime.VH().VL().v(
									registerSourceADevice.getPowerSupplyId(), registerSourceADevice.getId());
						waitingList.add(isAbleToRegister);
						
						registerSourceADevice.setConnectType(1);
						registerSourceADevice.setAvailable(true);
						dbDeviceService.save(registerSourceADevice);
						SlaveRuntime.VH().a(registerSourceADevice);
						
						if(registerSourceAAddress != null &&
								!registerSourceAAddress.isEmpty()) {
							synchronized (isAbleToRegister) {
								try {
									isAbleToRegister.wait(10000L);
								} catch (InterruptedException e) {
									Logger.println(e);
								}
							}
						}
						
						waitingList.remove(isAbleToRegister);
					}
				};
				
				TimerTask timerTaskSourceB = new TimerTask() {
					@Override
					public void run() {
						SynchronizedBoolean isAbleToRegister = new SynchronizedBoolean(false);
						List<SynchronizedBoolean> waitingList = 
								SlaveRuntime.VH().VL().v(
									registerSourceBDevice.getPowerSupplyId(), registerSourceBDevice.getId());
						
						waitingList.add(isAbleToRegister);

						registerSourceBDevice.setConnectType(1);
						registerSourceBDevice.setAvailable(true);
						dbDeviceService.save(registerSourceBDevice);
						SlaveRuntime.VH().a(registerSourceBDevice);
						
						if(registerSourceBAddress != null &&
								!registerSourceBAddress.isEmpty()) {
							synchronized (isAbleToRegister) {
								try {
									isAbleToRegister.wait(10000L);
								} catch (InterruptedException e) {
									Logger.println(e);
								}
							}
						}
						
						waitingList.remove(isAbleToRegister);
					}
				};
				
				// Availability was set just above from the submitted addresses, so a source with a
				// blank address gets no task; e.g. with only source A filled, only
				// timerTaskSourceA is scheduled.
				if(slaveDevice.isAvailable()) {
					TimerManager.XY().a(timerTaskSourceA, 3000L);
				}
				
				if(parallelslaveDevice.isAvailable()) {
					TimerManager.XY().a(timerTaskSourceB, 3000L);
				}
			}
		}
		} finally {
			isRegisterInit = false;
		}
	}
	
	/**
	 * Starts a network scan from the stored preferences, using one ScanRange built from the start
	 * and end IP and one SnmpConfig with MIB type 0 and credentials from the current SNMP
	 * settings. Wv() is called on the ScanManager before the explorer is fetched.
	 */
	public void scanDevices() {
		ScanManager.Ws().Wv();

		DbSystemPreferenceService dbSysPreferenceService =
			SpringUtilClient.getBean(DbSystemPreferenceService.class);
		
		ScanExplorer scanExplorer = ScanManager.Ws().Ah();
		
		ArrayList<ScanRange> scanRanges = new ArrayList<>();
		ScanRange scanRange = new ScanRange();
		ScanConfig scanConfig = new ScanConfig();
		scanConfig.aT(dbSysPreferenceService.getDbSystemPreference().isCustomScan());
		scanRange.i(new String[]{dbSysPreferenceService.getDbSystemPreference().getStartIp(),dbSysPreferenceService.getDbSystemPreference().getEndIp()});
		
		SnmpConfig snmpConfig = new SnmpConfig();
		snmpConfig.setMibType(0);
		SnmpSettings snmpSetting = ScanManager.Ws().OD();
		// V1 carries only the community; V3 carries the user name plus auth and privacy settings
		// converted through SnmpSettings.a and SnmpSettings.b; any other protocol leaves the
		// config without credentials.
		if(snmpSetting.getSnmpUseProtocol() == SnmpSettings.d.V1) {
			snmpConfig.setCommunity(snmpSetting.rm());
		}else if(snmpSetting.getSnmpUseProtocol() == SnmpSettings.d.V3) {
			snmpConfig.setUserName(snmpSetting.getUserName());
			snmpConfig.dI(SnmpSettings.a.getValue(snmpSetting.rq()));
			snmpConfig.setAuthKey(snmpSetting.getAuthKey());
			snmpConfig.dJ(SnmpSettings.b.getValue(snmpSetting.rr()));
			snmpConfig.setPrivacyKey(snmpSetting.rp());
		}
		scanRange.Jk().add(snmpConfig);
		scanRanges.add(scanRange);
		scanConfig.o(scanRanges);
		// A task is submitted only when the explorer is idle (FINISH or NONE), so a call during a
		// running scan leaves that scan alone and starts nothing.
		if(scanExplorer.yO() == ScanState.FINISH ||
				scanExplorer.yO() == ScanState.NONE) {
			scanExplorer.a(new ScanTask(true, true, scanConfig));
		}
	}
	
	/**
	 * Groups the scan results for scanIndex into three categories, always in the order UPS, PDU,
	 * ATS, then adds each configured master whose address is not already listed in its category.
	 * Scan results of any other type go into no category, and configured masters with connect
	 * types other than 1, 2 and 4 are not added.
	 */
	public List<ScanDeviceCategory> composeDevices(ScanExplorer scanExplorer, int scanIndex) {
		List<ScanDeviceCategory> categories = new ArrayList<>();
		ScanDeviceCategory upsCategory = new ScanDeviceCategory();
		ScanDeviceCategory pduCategory = new ScanDeviceCategory();
		ScanDeviceCategory atsCategory = new ScanDeviceCategory();
		
		upsCategory.setType(Type.UPS.ordinal());
		pduCategory.setType(Type.PDU.ordinal());
		atsCategory.setType(Type.ATS.ordinal());
		categories.add(upsCategory);
		categories.add(pduCategory);
		categories.add(atsCategory);
		Enumeration<ScanResult> scanResults = scanExplorer.c(scanIndex, true);
		while(scanResults.hasMoreElements()){
			ScanResult scanResult = null;
			ScanDevice scanDevice = new ScanDevice();
			scanResult = scanResults.nextElement();
			String ip = scanResult.getIp();
			// Results without an IP are skipped, since the IP serves as the label, the value and
			// later the duplicate key.
			if(ip == null ||
					ip.isEmpty()) {
				continue;
			}
			
			scanDevice.setLabel(ip);
			scanDevice.setValue(ip);
			scanDevice.setDisplay("show");
			scanDevice.setContact(scanResult.getContact());
			scanDevice.setIp(ip);
			scanDevice.setLocation(scanResult.IH());
			// The MAC is upper-cased with colons turned into dashes, e.g. 00:1a:2b:3c:4d:5e
			// becomes 00-1A-2B-3C-4D-5E; a null MAC shows as ---.
			String mac = "---";
			if(scanResult.getMac() != null) {
				mac = scanResult.getMac().toUpperCase().replace(":", "-");
			}
			scanDevice.setMac(mac);

			scanDevice.setName(scanResult.getName());
			scanDevice.setType(Type.fromValue(scanResult.II()).ordinal());
			scanDevice.setUptime(scanResult.getUptime());
			switch ( Type.fromValue( scanResult.II() ) ) {
				case UPS:
					upsCategory.getDevices().add(scanDevice);
					break;
				case PDU:
					pduCategory.getDevices().add(scanDevice);	
					break;
				case ATS:
					atsCategory.getDevices().add(scanDevice);	
					break;
				default:
					break;
			}
		}

		// Configured masters are merged after the scan, so a stored device still appears when the
		// scan missed it; its property supplies contact, location, MAC and name, and the
		// property's create time goes into the uptime field.
		List <DbPowerSupply> dbPowerSupplyList = SlaveRuntime.VH().VL().Zk();
		for( DbPowerSupply dbPowerSupply : dbPowerSupplyList ) {
			if(!dbPowerSupply.isAvailable()) {
				continue;
			}
				
			DbDevice masterDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(
						dbPowerSupply.getPowerSupplyId(), 1);
			DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.
						getDevicePropertyByDeviceIdAndPowerSupplyId(masterDevice.getId(),dbPowerSupply.getPowerSupplyId());
			ScanDevice scanDevice = new ScanDevice();

			String address = masterDevice.getAddress();
			if(address == null ||
					address.isEmpty()) {
				continue;
			}
			scanDevice.setLabel(address);
			scanDevice.setValue(address);
			scanDevice.setDisplay("show");
			scanDevice.setContact(dbDeviceProperty.getContact());
			scanDevice.setIp(address);
			scanDevice.setLocation(dbDeviceProperty.getLocation());
			scanDevice.setMac(dbDeviceProperty.getMac());
			scanDevice.setName(dbDeviceProperty.getName());
			scanDevice.setUptime(dbDeviceProperty.getCreateTime());

			// Duplicates are found by a case-insensitive IP match within the same category only,
			// so an address scanned as a PDU is still added under UPS when the master's connect
			// type is 1.
			if(masterDevice.getConnectType() == 1) {
				scanDevice.setType(Type.UPS.ordinal());
				boolean isDuplicate = false;
				for(ScanDevice upsDevice :upsCategory.getDevices()) {
					if(upsDevice.getIp().equalsIgnoreCase(scanDevice.getIp())) {
						isDuplicate = true;
						break;
					}
				}
				if(!isDuplicate) {
					upsCategory.getDevices().add(scanDevice);
				}
			}
			else if(masterDevice.getConnectType() == 2) {
				scanDevice.setType(Type.PDU.ordinal());
				boolean isDuplicate = false;
				for(ScanDevice pduDevice :pduCategory.getDevices()) {
					if(pduDevice.getIp().equalsIgnoreCase(scanDevice.getIp())) {
						isDuplicate = true;
						break;
					}
				}
				if(!isDuplicate) {
					pduCategory.getDevices().add(scanDevice);
				}
			}
			else if(masterDevice.getConnectType() == 4) {
				scanDevice.setType(Type.ATS.ordinal());
				boolean isDuplicate = false;
				for(ScanDevice atsDevice :atsCategory.getDevices()) {
					if(atsDevice.getIp().equalsIgnoreCase(scanDevice.getIp())) {
						isDuplicate = true;
						break;
					}
				}
				if(!isDuplicate) {
					atsCategory.getDevices().add(scanDevice);
				}
			}
		}
		
		return categories;
	}
	
	/**
	 * Builds the page state. Registering comes from isRegisterInit while connectPowerDevices runs
	 * and from the runtime otherwise, and searching is true for any explorer state other than
	 * FINISH and NONE. For each supply it also records whether every addressed device is
	 * communicating.
	 */
	public PowerConfigurationState composeState() {
		PowerConfigurationState powerConfigurationState = new PowerConfigurationState();
		ScanExplorer scanExplorer = ScanManager.Ws().Ah();
		boolean isSearching = (scanExplorer.yO() != ScanState.FINISH && 
				scanExplorer.yO() != ScanState.NONE);
		
		if(isRegisterInit) {
			powerConfigurationState.setRegistering(true);
		}
		else {
			powerConfigurationState.setRegistering(isRegistering());
		}
		powerConfigurationState.setSearching(isSearching);
		
		/* Make sure device is correctly connected*/
		boolean [] connectEstablish = powerConfigurationState.getDeviceCommunicationEstablish();
		String [] connectLostIP = powerConfigurationState.getDeviceCommunicationLostIP();
			
		// Index i walks the list from Zj() and also indexes the state's arrays, so supply i's
		// result lands in slot i; a supply with no addressed device is skipped and keeps whatever
		// the state object put in its slot.
		for(int i = 0 ; i < SlaveRuntime.VH().VL().Zj().size() ; i ++) {
			List<DbPowerSupply> dbPowerSupplyList= SlaveRuntime.VH().VL().Zj();
			DbDevice masterDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(
					dbPowerSupplyList.get(i).getPowerSupplyId(), 1);
			DbDevice slaveSourceADevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(
					dbPowerSupplyList.get(i).getPowerSupplyId(), 2);
			DbDevice slaveSourceBDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(
					dbPowerSupplyList.get(i).getPowerSupplyId(), 3);
			
			List<DbDevice> slaveDeviceList = new ArrayList<>();

			if(masterDevice.getAddress() != null &&
					!masterDevice.getAddress().isEmpty()) {
				slaveDeviceList.add(masterDevice);
			}
			
			if(slaveSourceADevice.getAddress() != null &&
					!slaveSourceADevice.getAddress().isEmpty()) {
				slaveDeviceList.add(slaveSourceADevice);
			}
			
			if(slaveSourceBDevice.getAddress() != null &&
					!slaveSourceBDevice.getAddress().isEmpty()) {
				slaveDeviceList.add(slaveSourceBDevice);
			}
			
			if(slaveDeviceList.isEmpty())
				continue;
			
			// A device counts as reached only when the p(...).YP() check is true, its stored
			// property is not empty and its connect type is not 0; a single failing device marks
			// the whole supply not established.
			boolean isEstablished = true;
			List<String> slavesIPList = new ArrayList<>();
			for(DbDevice slaveDevice : slaveDeviceList){
				boolean isReceiveInfo = SlaveRuntime.VH().VL().
						p(dbPowerSupplyList.get(i).getPowerSupplyId(), slaveDevice.getId()).
						YP();
				boolean isPropertyPopulated = !dbDevicePropertyService.isDevicePropertyEmpty(slaveDevice.getId(),
						slaveDevice.getPowerSupplyId());

				isReceiveInfo = isReceiveInfo & isPropertyPopulated;
				
				if( slaveDevice.getConnectType() == 0 ) {
					isReceiveInfo = false;
				}
				isEstablished &= isReceiveInfo;

				if(!isReceiveInfo){
					slavesIPList.add(slaveDevice.getAddress());
				}
			}
			connectEstablish[i] = isEstablished;
			if(!slavesIPList.isEmpty())
				connectLostIP[i] = String.join("/", slavesIPList);
		}

		powerConfigurationState.setDeviceCommunicationEstablish(connectEstablish);
		powerConfigurationState.setDeviceCommunicationLostIP(connectLostIP);
		return powerConfigurationState;
	}
	
	/**
	 * Asks the runtime directly, unlike composeState, which reports true while isRegisterInit is
	 * set.
	 */
	public boolean isRegistering() {
		return SlaveRuntime.VH().isRegistering();
	}
	
	/**
	 * Looks only at the first DeviceData's address: a non-null entry from dz(ip) is returned as it
	 * is, otherwise probeDevice queries the device. The request must hold at least one DeviceData.
	 */
	public DetectDevice detectingDevice(PowerConfigurationData pcData) {
		boolean isDeviceNotSearched = false;
		String ip = pcData.getDeviceData().get(0).getAddress();
		DetectDevice deviceInfo = null;

		if(ScanManager.Ws().dz(ip) == null)
			isDeviceNotSearched = true;
		
		if(isDeviceNotSearched)
			deviceInfo = probeDevice(pcData);
		else 
			deviceInfo = ScanManager.Ws().dz(ip);

		return deviceInfo;
	}
	
	/**
	 * Builds device info from the stored property of the supply's master rather than from a
	 * network query, and returns null when no model has been stored.
	 */
	public DetectDevice findDeviceFromDB(PowerConfigurationData pcData) {
		DetectDevice deviceInfo = new DetectDevice();
		DeviceData deviceData = pcData.getDeviceData().get(0);
		Result result = new Result();
		int ups_Id = deviceData.getPowerSupplyId() ;
		DbDevice dev = dbDeviceService.getByPowerSupplyIdAndDeviceRole(ups_Id, 1);

		DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.
				getDevicePropertyByDeviceIdAndPowerSupplyId(dev.getId(), dev.getPowerSupplyId());
		
		DeviceProfile deviceProfile = SlaveRuntime.VH().VL().t(
				ups_Id , dev.getId());
		
		if(dbDeviceProperty.getUpsModel() == null) {
			return null;
		}
		else {
			deviceInfo.setModelName(dbDeviceProperty.getUpsModel());
			deviceInfo.setFirmwareVersion(dbDeviceProperty.getHardwareVersion());
		}
		
		if(result.getOb() != null && 
				!"".equals(result.getOb())) {
			deviceInfo.setOutletAmount(result.getOb().split(" ").length);
		}
		else {
			deviceInfo.setOutletAmount(dbDeviceProperty.getOutletAmount());
		}
		
		// The profile is refreshed with the model and version before Ni() runs, and the image name
		// falls back to an empty string when Nk() is null.
		deviceProfile.setModelName(deviceInfo.getModelName());
		deviceProfile.setFirmwareVersion(deviceInfo.getFirmwareVersion());
		deviceProfile.Ni();
		if(deviceProfile.Nk() != null) {
			deviceInfo.setImageName(deviceProfile.Nk().getOutletImage());
		}
		else {
			deviceInfo.setImageName("");
		}
		
		return deviceInfo;
	}
	
	/**
	 * Queries the address of the first DeviceData, choosing f codes by register type: type 1 uses
	 * 1, 4, 2; types 2 and 3 use 5, 3; type 5 uses 7; any other type adds none before dE(ip) runs.
	 */
	public DetectDevice probeDevice(PowerConfigurationData pcData) {
		DetectDevice deviceInfo = new DetectDevice();
		Result result = new Result();
		DeviceData deviceData = pcData.getDeviceData().get(0);
		String ip = deviceData.getAddress();
		int ups_Id = deviceData.getPowerSupplyId() ;
		DbDevice dev = dbDeviceService.getByPowerSupplyIdAndDeviceRole(ups_Id, 1);
		
		DeviceProfile deviceProfile = SlaveRuntime.VH().VL().t(
				ups_Id , dev.getId());
		DeviceProbe deviceProbe = new DeviceProbe(result, deviceProfile);
		if(deviceData.getRegisterType() == 1) {
			deviceProbe.f((short) 1);
			deviceProbe.f((short) 4);
			deviceProbe.f((short) 2);
		}
		else if( deviceData.getRegisterType() == 2 ||
				deviceData.getRegisterType() == 3) {
			deviceProbe.f((short) 5);
			deviceProbe.f((short) 3);
		}
		else if(deviceData.getRegisterType() == 5) {
			deviceProbe.f((short) 7);
		}
		
		deviceProbe.dE(ip);
		
		// Outlets from WJ() replace the result's outlets when the result is not available or
		// carries none, so the count below has a list to measure.
		if(!result.isAvailable()) {
			result.setOutlets(deviceProbe.WJ());
		}
		else if (result.getOutlets() == null || 
					result.getOutlets().getOutlet() == null ||
					result.getOutlets().getOutlet().size() == 0) {
			result.setOutlets(deviceProbe.WJ());
		}
		deviceInfo.setModelName(result.getModelName());
		deviceInfo.setFirmwareVersion(result.getFirmwareVersion());
		
		// With no model name the outlets are taken from WJ() again and the image name is empty;
		// with a model, the image comes from the profile when Nk() is non-null.
		if(deviceInfo.getModelName() == null) {
			result.setOutlets(deviceProbe.WJ());
			if(result.getOb() != null && 
					!"".equals(result.getOb())) {
				// The count prefers the space-separated Ob string, e.g. "1 1 2 2" gives 4 outlets;
				// only a null or empty Ob falls back to the outlet list size.
				deviceInfo.setOutletAmount(result.getOb().split(" ").length);
			}
			else {
				deviceInfo.setOutletAmount(result.getOutlets().getOutlet().size());
			}
			deviceInfo.setImageName("");
		}
		else {
			if(result.getOb() != null && 
					!"".equals(result.getOb())) {
				deviceInfo.setOutletAmount(result.getOb().split(" ").length);
			}
			else {
				deviceInfo.setOutletAmount(result.getOutlets().getOutlet().size());
			}

			if(deviceProfile.Nk() != null) 
				deviceInfo.setImageName(deviceProfile.Nk().getOutletImage());
			else
				deviceInfo.setImageName("");
		}
		deviceInfo.setBks(result.getBks());
		deviceInfo.setOb(result.getOb());
		// The finished info is handed to the ScanManager under this IP, the same key that
		// detectingDevice and getUpsOutletBank pass to dz.
		ScanManager.Ws().a(ip, deviceInfo);
		
		return deviceInfo;
	}
	
	/**
	 * Clears the supplies with ids 1 to 4, each of which must exist. For an available supply,
	 * every device with an address is passed to c when its connect type is 1, has its property and
	 * status rows reset when they exist, and is saved with no address and as unavailable. All four
	 * supplies, available or not, are then saved as unavailable.
	 */
	private void resetDevice(){
		for(int i = 0 ; i < 4 ; i ++) {
			DbPowerSupply dbPowerSupply = dbPowerSupplyService.getDbPowerSupplyById(i + 1);

			if(dbPowerSupply.isAvailable()) {
				List<DbDevice> devicesList = dbDeviceService.getByPowerSupplyId(
					dbPowerSupply.getPowerSupplyId());
				
				for(DbDevice device : devicesList) {
					if(device.getAddress() == null ||
							device.getAddress().isEmpty() ||
							device.getAddress().equals("")) {
						continue;
					}
					else {
						if(device.getConnectType() == 1)
							SlaveRuntime.VH().c(device);
						
						DbDeviceProperty dbDeviceProperty = 
							dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(
									device.getId(), device.getPowerSupplyId());
						if(dbDeviceProperty != null) {
							dbDeviceProperty.reset();
							dbDevicePropertyService.save(dbDeviceProperty);
						}
						
						DbDeviceStatus dbDeviceStatus = 
							dbDeviceStatusService.getDeviceStatusByDeviceIdAndPowerSupplyId(
									device.getId(), device.getPowerSupplyId());

						if(dbDeviceStatus != null) {
							dbDeviceStatus.reset();
							dbDeviceStatusService.save(dbDeviceStatus);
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
	 * Marks the supply with this id available and saves it. The supply must exist.
	 */
	private void markPowerSupplyAvailable(int powerSupplyId) {
		DbPowerSupply dbPowerSupply = dbPowerSupplyService.getDbPowerSupplyById(powerSupplyId);
		dbPowerSupply.setAvailable(true);
		dbPowerSupplyService.save(dbPowerSupply);
	}

	/**
	 * Returns an empty bank type unless an outlet is selected (non-zero) and dz has an entry for
	 * the address. When both Bks and Ob are present, each Ob entry is the bank number of one
	 * outlet, and each Bks entry, counted from 1, marks that bank c for CL or n for NCL.
	 */
	public OutletBank getUpsOutletBank(DeviceData dev) {
		OutletBank outletBank = new OutletBank();
		outletBank.setOutletBankType("");
		if(dev.getSelectedOutlet() != 0 &&
				ScanManager.Ws().dz(dev.getAddress()) != null) {
			
			DbDevice dbDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(
					dev.getPowerSupplyId(), 1);
			DeviceProfile deviceProfile = SlaveRuntime.VH().VL().t(dev.getPowerSupplyId(), dbDevice.getId());
			
			deviceProfile.setModelName(ScanManager.Ws().dz(dev.getAddress()).getModelName());
			deviceProfile.setFirmwareVersion(ScanManager.Ws().dz(dev.getAddress()).getFirmwareVersion());
			deviceProfile.Ni();
	
			if(ScanManager.Ws().dz(dev.getAddress()).getBks() != null &&
					ScanManager.Ws().dz(dev.getAddress()).getOb() != null)
			{
					String []outletAry = ScanManager.Ws().dz(dev.getAddress()).getOb().split(" ");
					String []bankAry = ScanManager.Ws().dz(dev.getAddress()).getBks().split(" ");
					List <BankType> outletBankList = new ArrayList<>();
				HashMap<Integer , Integer> outletHash = new HashMap<>();
				HashMap<Integer , BankType> bankHash = new HashMap<>();
		
					for(int j = 0; j < outletAry.length; j++) {
						// Each Ob entry must be an integer; Integer.parseInt throws
						// NumberFormatException otherwise.
						outletHash.put(j , Integer.parseInt(outletAry[j]));
					}
					
					for(int k = 0; k < bankAry.length; k++) {
						if(bankAry[k].equals("c")) {
							bankHash.put(k+1 , BankType.CL);
						}
						else if(bankAry[k].equals("n")) {
							bankHash.put(k+1 , BankType.NCL);
						}
					}
					for(int j = 0; j < outletAry.length; j++) {
						outletHash.put(j , Integer.parseInt(outletAry[j]));
					}
					
					for(int k = 0; k < bankAry.length; k++) {
						if(bankAry[k].equals("c")) {
							bankHash.put(k+1 , BankType.CL);
						}
						else if(bankAry[k].equals("n")) {
							bankHash.put(k+1 , BankType.NCL);
						}
					}
					
					// Example: Ob "1 1 2" and Bks "c n" give banks [CL, CL, NCL], so selected
					// outlet 3 reads index 2 and yields (NCL). A bank number missing from bankHash
					// adds null, which gives no label.
					for(int m = 0; m < outletHash.size(); m++) {
						outletBankList.add((bankHash.get(outletHash.get(m))));
					}
							
					for(int l = 0; l < outletBankList.size(); l++) {
						if(l == dev.getSelectedOutlet()-1) {
							if(BankType.CL.equals(outletBankList.get(l))) {
								outletBank.setOutletBankType("(CL)");
							}
						else if(BankType.NCL.equals(outletBankList.get(l))) {
								outletBank.setOutletBankType("(NCL)");
							}
						}
					}
				
			}
			else if(deviceProfile.Nk() != null &&
					!deviceProfile.Nk().getOutlet().isEmpty() &&
					deviceProfile.Nk().getOutlet().size() >= dev.getSelectedOutlet()) {
				Outlet selectedOutlet = deviceProfile.Nk().getOutlet().get(dev.getSelectedOutlet() - 1);
				if(selectedOutlet != null) {
					outletBank.setOutletBankType(selectedOutlet.isNcl() ? "(NCL)" : "(CL)");
				}
			}
	
		}
		
		return outletBank;
	}
}
