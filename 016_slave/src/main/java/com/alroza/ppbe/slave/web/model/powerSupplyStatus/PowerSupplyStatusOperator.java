/*
 * Builds the list of power-supply status entries for the web layer by reading each available power
 * supply's devices from the file database services and turning their raw readings into display
 * strings. composePowerSupplyStatusData looks up the role 1 device of each supply and, by its
 * connect type, fills a UPS, PDU or ATS entry, adding UPS data from roles 2 and 3 where those
 * devices are available UPS devices. The three convert methods map one status row plus its
 * property row to a view object, appending units and passing coded flag strings to helpers that
 * turn each letter into a localized message through the inherited i18nMsg. The cookie language
 * lookup runs at the start of each compose call, before any of those helpers.
 */
package com.alroza.ppbe.slave.web.model.powerSupplyStatus;

import com.alroza.ppbe.slave.core.SlaveDeviceService;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;
import com.alroza.ppbe.slave.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.slave.database.model.filedb.DbDeviceStatus;
import com.alroza.ppbe.slave.database.model.filedb.DbPowerSupply;
import com.alroza.ppbe.slave.database.service.DbDevicePropertyService;
import com.alroza.ppbe.slave.database.service.DbDeviceService;
import com.alroza.ppbe.slave.database.service.DbDeviceStatusService;
import com.alroza.ppbe.slave.database.service.DbPowerSupplyService;
import com.alroza.ppbe.slave.web.model.OperatorBase;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Its own fields are only the four injected services plus static constants, and every result list
 * and view object is built anew on each compose call.
 */
@Component
public class PowerSupplyStatusOperator extends OperatorBase {
	/**
	 * composePowerSupplyStatusData uses the power supply and device services to find which devices
	 * to show, and the status and property services inside each branch to load the rows the
	 * convert methods read.
	 */
	@Autowired
	private DbPowerSupplyService dbPowerSupplyService;
	@Autowired
	private DbDeviceService dbDeviceService;
	@Autowired
	private DbDeviceStatusService dbDeviceStatusService;
	@Autowired
	private DbDevicePropertyService dbDevicePropertyService;
	

	// 0: Celsius and Fahrenheit
	private static final int SYSTEM_TEMPERATURE_TYPE_CELSIUS_AND_FAHRENHEIT = 0;
	// 1: Celsius
	private static final int SYSTEM_TEMPERATURE_TYPE_CELSIUS = 1;
	// 2: Fahrenheit
	private static final int SYSTEM_TEMPERATURE_TYPE_FAHRENHEIT = 2;
	// 3: Celsius and Fahrenheit
	private static final int ENVIRONMENT_TEMPERATURE_TYPE_CELSIUS_AND_FAHRENHEIT = 3;
	// 4: Celsius
	private static final int ENVIRONMENT_TEMPERATURE_TYPE_CELSIUS = 4;
	// 5: Fahrenheit
	private static final int ENVIRONMENT_TEMPERATURE_TYPE_FAHRENHEIT = 5;
	
	/**
	 * Returns one entry per available power supply whose role 1 device has connect type 1, 2, 3 or
	 * 4, in the order the power supply service lists them. A supply with any other connect type
	 * adds nothing. The result is never null: with no available supplies the list is empty.
	 */
	public List<PowerSupplyStatusData> composePowerSupplyStatusData(){
		List<PowerSupplyStatusData> powerSupplyStatusArray = null;
		
		// Runs before any conversion, because the status helpers below build their text through
		// i18nMsg lookups.
		getCookieLanguage();
		
		List<Integer> powerSupplyIdList = new ArrayList<Integer>();
		// Ids are collected first and devices queried afterwards; a supply whose isAvailable is
		// false gets no entry at all, not even an empty one.
		List<DbPowerSupply> powerSupplyList = dbPowerSupplyService.getDbPowerSupplies();
		for(DbPowerSupply powerSupply: powerSupplyList){
			if(powerSupply.isAvailable()){
				powerSupplyIdList.add(powerSupply.getPowerSupplyId());
			}
		}
		
		powerSupplyStatusArray = new ArrayList<PowerSupplyStatusData>();
		for(Integer powerSupplyId: powerSupplyIdList){
			// Role 1 is the device whose connect type decides the entry's layout: 1 gives a UPS
			// entry, 2 or 3 a PDU entry, 4 an ATS entry. The three ifs below exclude each other
			// because all compare the same connectType, read once here.
			DbDevice dbDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(powerSupplyId, 1);
			int connectType = dbDevice.getConnectType();
			
			/** Make Data structure - Header name, 1 UPS */
			if(connectType == 1){
				PowerSupplyStatusData powerSupplyStatusData = new PowerSupplyStatusData();
				powerSupplyStatusData.setMasterType("UPS");
				
				// The UPS array has exactly one element in this branch, and that UPS's name
				// doubles as the header, so a UPS with no stored name gives a null header.
				int id = dbDevice.getId().intValue();
				// Status and property rows are keyed by both the device id and the power supply
				// id; the property row is needed for the environment-sensor check inside
				// convertUpsData.
				DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDeviceStatusByDeviceIdAndPowerSupplyId(id, powerSupplyId);
				DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(id, powerSupplyId);
				UpsStatusData upsStatusData[] = new UpsStatusData[1];
				upsStatusData[0] = convertUpsData(dbDeviceStatus, dbDeviceProperty);
				powerSupplyStatusData.setUpsStatusData(upsStatusData);
				// Header is the UPS name
				powerSupplyStatusData.setHeader(upsStatusData[0].getName());
				powerSupplyStatusArray.add(powerSupplyStatusData);
			}
			
			// PDU entry: the header comes from the PDU name, and a UPS array is attached only when
			// the role 2 device is itself an available connect type 1 device; otherwise
			// setUpsStatusData is never called for this entry.
			if(connectType == 2 || connectType == 3){
				PowerSupplyStatusData powerSupplyStatusData = new PowerSupplyStatusData();
				powerSupplyStatusData.setMasterType("PDU");
				
				int id = dbDevice.getId().intValue();
				DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDeviceStatusByDeviceIdAndPowerSupplyId(id, powerSupplyId);
				DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(id, powerSupplyId);
				// The PDU data is converted before dbDevice is reassigned below, since later lines
				// reuse that variable for the role 2 device.
				PduStatusData pduStatusData = convertPduData(dbDeviceStatus, dbDeviceProperty);
				powerSupplyStatusData.setPduStatusData(pduStatusData);
				powerSupplyStatusData.setHeader(pduStatusData.getName());
				
				// If exist PDU mode backup UPS
				dbDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(powerSupplyId, 2);
				if(dbDevice.getConnectType() == 1 && dbDevice.isAvailable()){
					id = dbDevice.getId().intValue();
					dbDeviceStatus = dbDeviceStatusService.getDeviceStatusByDeviceIdAndPowerSupplyId(id, powerSupplyId);
					dbDeviceProperty = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(id, powerSupplyId);
					UpsStatusData upsStatusData[] = new UpsStatusData[1];
					upsStatusData[0] = convertUpsData(dbDeviceStatus, dbDeviceProperty);
					powerSupplyStatusData.setUpsStatusData(upsStatusData);
				}
				
				powerSupplyStatusArray.add(powerSupplyStatusData);
			}
			
			// ATS entry: the UPS array always has two slots, slot 0 for role 2 and slot 1 for role
			// 3. A slot whose device is not an available connect type 1 device stays null, so
			// readers of this entry must expect null elements inside a two-element array.
			if(connectType == 4){
				UpsStatusData upsStatusData[] = new UpsStatusData[2];
				PowerSupplyStatusData powerSupplyStatusData = new PowerSupplyStatusData();
				powerSupplyStatusData.setMasterType("ATS");
				
				int id = dbDevice.getId().intValue();
				DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDeviceStatusByDeviceIdAndPowerSupplyId(id, powerSupplyId);
				DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(id, powerSupplyId);
				// Converted first, while dbDevice, id and the row variables still refer to the ATS
				// itself; it is attached to the entry only at the end, after both UPS roles are
				// handled.
				AtsStatusData atsStatusData = convertAtsData(dbDeviceStatus, dbDeviceProperty);
				powerSupplyStatusData.setHeader(atsStatusData.getName());
				
				// UPS devices on the second and third device roles
				dbDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(powerSupplyId, 2);
				if(dbDevice.getConnectType() == 1 && dbDevice.isAvailable()){
					id = dbDevice.getId().intValue();
					dbDeviceStatus = dbDeviceStatusService.getDeviceStatusByDeviceIdAndPowerSupplyId(id, powerSupplyId);
					dbDeviceProperty = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(id, powerSupplyId);
					upsStatusData[0] = convertUpsData(dbDeviceStatus, dbDeviceProperty);
				}
				// Role 3 is checked the same way as role 2 but fills slot 1; the two checks are
				// independent, so slot 1 can be set while slot 0 stays null.
				dbDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(powerSupplyId, 3);
				if(dbDevice.getConnectType() == 1 && dbDevice.isAvailable()){
					id = dbDevice.getId().intValue();
					dbDeviceStatus = dbDeviceStatusService.getDeviceStatusByDeviceIdAndPowerSupplyId(id, powerSupplyId);
					dbDeviceProperty = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(id, powerSupplyId);
					upsStatusData[1] = convertUpsData(dbDeviceStatus, dbDeviceProperty);
				}
				
				powerSupplyStatusData.setUpsStatusData(upsStatusData);
				powerSupplyStatusData.setAtsStatusData(atsStatusData);
				powerSupplyStatusArray.add(powerSupplyStatusData);
			}
		}
		
		return powerSupplyStatusArray;
	}
	
	/**
	 * Convert data
	 * 
	 * @param dbDeviceStatus
	 * @param dbDeviceProperty
	 * @return
	 */
	private UpsStatusData convertUpsData(DbDeviceStatus dbDeviceStatus, DbDeviceProperty dbDeviceProperty){
		UpsStatusData upsStatusData = new UpsStatusData();
		
		// Every field starts as null and is set only when its source value is non-null, so a
		// missing reading reaches the view as null rather than as a bare unit string.
		String name = null, inputStatus = null, inputVoltage = null, inputFrequency = null, 
				outputStatus = null, outputVoltage = null, outputFrequency = null, outputCurrent = null, outputLoad = null,
				systemStatus = null, systemTemperature = null, 
				batteryStatus = null, batteryCapacity = null, batteryVoltage = null, batteryRuntime = null,
				envTemperature = null, envHumidity = null;
	
		if (dbDeviceStatus.getName() != null)
			name = dbDeviceStatus.getName();

		// Flag strings are never shown raw: each is passed to a helper that turns its letters into
		// a comma-separated list of localized messages.
		if (dbDeviceStatus.getInputStatus() != null)
			inputStatus = getInputStatusString(dbDeviceStatus.getInputStatus());

		if (dbDeviceStatus.getInputVoltage() != null)
			inputVoltage = dbDeviceStatus.getInputVoltage() + " V";
		
		if (dbDeviceStatus.getInputFrequency() != null)
			inputFrequency = dbDeviceStatus.getInputFrequency() + " Hz";
		
		if (dbDeviceStatus.getOutputStatus() != null)
			outputStatus = getOutputStatusString(dbDeviceStatus.getOutputStatus());

		if (dbDeviceStatus.getOutputVoltage() != null)
			outputVoltage = dbDeviceStatus.getOutputVoltage() + " V";
		
		if (dbDeviceStatus.getOutputFrequency() != null)
			outputFrequency = dbDeviceStatus.getOutputFrequency() + " Hz";
		
		if (dbDeviceStatus.getOutputCurrent() != null)
			outputCurrent = dbDeviceStatus.getOutputCurrent() + " A";
		
		// Load is a percentage with the wattage appended in parentheses when present, e.g. load 45
		// and watt 300 give "45 %(300 Watts)"; with no wattage only "45 %" remains.
		if (dbDeviceStatus.getOutputLoad() != null)
			outputLoad = dbDeviceStatus.getOutputLoad() + " %" + (dbDeviceStatus.getOutputWatt() == null ? "" : "(" + dbDeviceStatus.getOutputWatt() + " Watts)");
		
		if (dbDeviceStatus.getBatteryStatus() != null)
			batteryStatus = getBatteryStatusString(dbDeviceStatus.getBatteryStatus());

		if (dbDeviceStatus.getBatteryCapacity() != null) 
			batteryCapacity = dbDeviceStatus.getBatteryCapacity() + " %";
		
		if (dbDeviceStatus.getBatteryVoltage() != null)
			batteryVoltage = dbDeviceStatus.getBatteryVoltage() + " V";
	
		// Remaining runtime is split by 60 into hours and leftover minutes; for an integer value
		// of 135 this gives "2 hr. 15 mins".
		if (dbDeviceStatus.getBatteryRemainingRuntime() != null)
			batteryRuntime = dbDeviceStatus.getBatteryRemainingRuntime() / 60 + " hr. " + dbDeviceStatus.getBatteryRemainingRuntime() % 60 + " mins";
	
		if (dbDeviceStatus.getSystemStatus() != null)
			systemStatus = getSystemStatusString(dbDeviceStatus.getSystemStatus());
		
		// System temperature is passed as type 0, which getTemperature reads as whole Celsius
		// degrees, while environment readings use type 3, read as tenths of a degree Fahrenheit.
		if (dbDeviceStatus.getSystemTemperature() != null)
			systemTemperature = getTemperature(dbDeviceStatus.getSystemTemperature() + "", SYSTEM_TEMPERATURE_TYPE_CELSIUS_AND_FAHRENHEIT);

		// Check environment available
		if(dbDeviceProperty.isEnvironmentSupport() && dbDeviceProperty.isEnvironmentInstall() &&
				!SlaveDeviceService.getInstance().getConnections()
										.getStatusTracker(dbDeviceProperty.getPowerSupplyId(), dbDeviceProperty.getDeviceId()).isEnvironmentSensorLost()){
			// Environment values are filled only when the property row says the sensor is both
			// supported and installed and the connection's status tracker does not report it lost;
			// otherwise both stay null even when the status row holds values. The tracker lookup
			// runs only when both flags are true, since && stops at the first false operand.
			if (dbDeviceStatus.getEnvTemperature() != null)
				envTemperature = getTemperature(dbDeviceStatus.getEnvTemperature() + "", ENVIRONMENT_TEMPERATURE_TYPE_CELSIUS_AND_FAHRENHEIT);
			
			if (dbDeviceStatus.getEnvHumidity() != null)
				envHumidity = dbDeviceStatus.getEnvHumidity() + " % RH";
		}
		
		// Copies every local into the view object, including the nulls left by absent readings.
		upsStatusData.setName(name);
		upsStatusData.setInputStatus(inputStatus);
		upsStatusData.setInputVoltage(inputVoltage);
		upsStatusData.setInputFrequency(inputFrequency);
		upsStatusData.setOutputStatus(outputStatus);
		upsStatusData.setOutputVoltage(outputVoltage);
		upsStatusData.setOutputFrequency(outputFrequency);
		upsStatusData.setOutputCurrent(outputCurrent);
		upsStatusData.setOutputLoad(outputLoad);
		upsStatusData.setBatteryStatus(batteryStatus);
		upsStatusData.setBatteryCapacity(batteryCapacity);
		upsStatusData.setBatteryVoltage(batteryVoltage);
		upsStatusData.setBatteryRemainingRuntime(batteryRuntime);
		upsStatusData.setSystemStatus(systemStatus);
		upsStatusData.setSystemTemperature(systemTemperature);
		upsStatusData.setEnvTemperature(envTemperature);
		upsStatusData.setEnvHumidity(envHumidity);
		
		return upsStatusData;
	}
	
	/**
	 * Convert data
	 * 
	 * @param dbDeviceStatus
	 * @param dbDeviceProperty
	 * @return
	 */
	private PduStatusData convertPduData(DbDeviceStatus dbDeviceStatus, DbDeviceProperty dbDeviceProperty){
		// Uses the same status row fields as the UPS conversion, but output current and wattage
		// become separate current and load strings, the load in W rather than as a percentage.
		PduStatusData pduStatusData = new PduStatusData();
		
		String name = null, current = null, load = null, inputVoltage = null, inputFrequency = null, envTemperature = null, envHumidity = null;
		List<OutletStatusData> outletStatus = null;
		
		if (dbDeviceStatus.getName() != null)
			name = dbDeviceStatus.getName();
		
		if (dbDeviceStatus.getOutputCurrent() != null)
			current = dbDeviceStatus.getOutputCurrent() + " A";
		
		if (dbDeviceStatus.getOutputWatt() != null)
			load = dbDeviceStatus.getOutputWatt() + " W";
		
		if (dbDeviceStatus.getInputVoltage() != null)
			inputVoltage = dbDeviceStatus.getInputVoltage() == null ? "" : dbDeviceStatus.getInputVoltage() + " V";
		
		if (dbDeviceStatus.getInputFrequency() != null)
			inputFrequency = dbDeviceStatus.getInputFrequency() + " Hz";
		
		// Check environment available
		if(dbDeviceProperty.isEnvironmentSupport() && dbDeviceProperty.isEnvironmentInstall() &&
				!SlaveDeviceService.getInstance().getConnections()
										.getStatusTracker(dbDeviceProperty.getPowerSupplyId(), dbDeviceProperty.getDeviceId()).isEnvironmentSensorLost()){
			// Same three-part environment gate as in convertUpsData, checked against this device's
			// own power supply id and device id.
			if (dbDeviceStatus.getEnvTemperature() != null)
				envTemperature = getTemperature(dbDeviceStatus.getEnvTemperature() + "", ENVIRONMENT_TEMPERATURE_TYPE_CELSIUS_AND_FAHRENHEIT);
			
			if (dbDeviceStatus.getEnvHumidity() != null)
				envHumidity = dbDeviceStatus.getEnvHumidity() + " % RH";
		}
		
		// Outlet states arrive as one space-separated string; when it is null, outletStatus stays
		// null rather than becoming an empty list.
		if (dbDeviceStatus.getOutputOutlet() != null)
			outletStatus = getOutletStatusList(dbDeviceStatus.getOutputOutlet());
		
		pduStatusData.setName(name);
		pduStatusData.setCurrent(current);
		pduStatusData.setLoad(load);
		pduStatusData.setInputVoltage(inputVoltage);
		pduStatusData.setInputFrequency(inputFrequency);
		pduStatusData.setEnvTemperature(envTemperature);
		pduStatusData.setEnvHumidity(envHumidity);
		pduStatusData.setOutletStatus(outletStatus);
		
		return pduStatusData;
	}
	
	/**
	 * Convert data
	 * 
	 * @param dbDeviceStatus
	 * @param dbDeviceProperty
	 * @return
	 */
	private AtsStatusData convertAtsData(DbDeviceStatus dbDeviceStatus, DbDeviceProperty dbDeviceProperty){
		// Unlike the UPS and PDU conversions, the name and both source selections below are read
		// without a null check.
		AtsStatusData atsStatusData = new AtsStatusData();
		
		String name = null, inputSelectSource = null, inputPreferredSource = null,
				inputSourceVoltage = null, inputSourceFrequency = null, inputSourceStatus = null,
				outputTotalCurrent = null, outputBlankCurrent = null,
				outputTotalLoad = null, outputBlankLoad = null,
				contactA =null, contactB= null, contactC = null, contactD = null,
				contactStatA = null , contactStatB = null, contactStatC = null, contactStatD = null;
		// Declared apart from the other strings but filled the same way, only when the environment
		// gate further down passes.
		String envTemperatrue = null, envHumidity = null;
		List<OutletStatusData> outletStatus = null;
		
		name = dbDeviceStatus.getName();
		// A true flag shows SourceA and false shows SourceB, for both the selected and the
		// preferred source.
		inputSelectSource = dbDeviceStatus.getInputSrcSelectA() ? "SourceA" : "SourceB";
		inputPreferredSource = dbDeviceStatus.getInputSrcPreferredA() ? "SourceA" : "SourceB";
		
		// Paired A/B values are joined as "A / B" when at least one side is present, with a
		// missing side left empty: A 230 and B absent give "230 /  V". When both are null the
		// field stays null.
		if (dbDeviceStatus.getInputSrcVoltageA() != null || dbDeviceStatus.getInputSrcVoltageB() != null){
			String a = "", b = "";
			
			if (dbDeviceStatus.getInputSrcVoltageA() != null)
				a = dbDeviceStatus.getInputSrcVoltageA() + "";
			
			if (dbDeviceStatus.getInputSrcVoltageB() != null)
				b = dbDeviceStatus.getInputSrcVoltageB() + "";
			
			inputSourceVoltage = a + " / " + b + " V";
		}
		
		if (dbDeviceStatus.getInputSrcFrequencyA() != null|| dbDeviceStatus.getInputSrcFrequencyB() != null){
			String a = "", b = "";
			
			if (dbDeviceStatus.getInputSrcFrequencyA() != null)
				a = dbDeviceStatus.getInputSrcFrequencyA() + "";
			
			if (dbDeviceStatus.getInputSrcFrequencyB() != null)
				b = dbDeviceStatus.getInputSrcFrequencyB() + "";
			
			inputSourceFrequency = a + " / " + b + " Hz";
		}
		
		// Each side's status letters are decoded separately by getSourceStatusString before
		// joining, so one side can read as no power while the other lists individual failures.
		if (dbDeviceStatus.getInputSrcStatusA() != null || dbDeviceStatus.getInputSrcStatusB() != null){
			String a = "", b = "";
			
			if (dbDeviceStatus.getInputSrcStatusA() != null)
				a = getSourceStatusString(dbDeviceStatus.getInputSrcStatusA());
			
			if (dbDeviceStatus.getInputSrcStatusB() != null)
				b = getSourceStatusString(dbDeviceStatus.getInputSrcStatusB());
			
			inputSourceStatus = a + " / " + b;
		}
		
		if (dbDeviceStatus.getOutputCurrentTotal() != null)
			outputTotalCurrent = dbDeviceStatus.getOutputCurrentTotal() + " A";
		
		// Bank currents are stored as space-separated values and every single space becomes " / ",
		// so "3.2 1.5" gives "3.2 / 1.5 A".
		if (dbDeviceStatus.getOutputCurrentBank() != null)
			outputBlankCurrent = dbDeviceStatus.getOutputCurrentBank().replace(" ", " / ") + " A";
		
		// Total load is stored in tenths of a watt and divided by 10 as a float: 1234 becomes
		// "123.4 W".
		if (dbDeviceStatus.getOutputLoadTotal() != null){
			float a = dbDeviceStatus.getOutputLoadTotal().floatValue() / 10;
			outputTotalLoad = a + " W";
		}
		
		// With two or more space-separated bank values, each is parsed as a float, divided by 10
		// and followed by " / ", and the substring drops the final three-character separator, so
		// "1234 567" gives "123.4 / 56.7". A single value is passed on as stored. A token that is
		// not a number makes Float.parseFloat throw, and nothing here catches it.
		if (dbDeviceStatus.getOutputLoadBank() != null){
			String[] loads = dbDeviceStatus.getOutputLoadBank().split(" ");
			String load = "";
			if(loads.length > 1){
				for(String l: loads){
					float a = Float.parseFloat(l) / 10;
					load += a + " / ";
				}
				outputBlankLoad = load.substring(0, load.length() - 3);
			}else{
				outputBlankLoad = dbDeviceStatus.getOutputLoadBank();
			}
		}
		
		// Contact names are copied as stored, while their Integer status codes are turned into
		// text separately below.
		if(dbDeviceStatus.getEnvContactA() != null)
			contactA = dbDeviceStatus.getEnvContactA();
		if(dbDeviceStatus.getEnvContactB() != null)
			contactB = dbDeviceStatus.getEnvContactB();
		if(dbDeviceStatus.getEnvContactC() != null)
			contactC = dbDeviceStatus.getEnvContactC();
		if(dbDeviceStatus.getEnvContactD() != null)
			contactD = dbDeviceStatus.getEnvContactD();
		
		// Each code is decoded only when present, since getContactStatusString switches on the
		// unboxed Integer.
		if(dbDeviceStatus.getEnvContactStatA() != null)
			contactStatA = getContactStatusString(dbDeviceStatus.getEnvContactStatA());
		if(dbDeviceStatus.getEnvContactStatB() != null)
			contactStatB = getContactStatusString(dbDeviceStatus.getEnvContactStatB());
		if(dbDeviceStatus.getEnvContactStatC() != null)
			contactStatC = getContactStatusString(dbDeviceStatus.getEnvContactStatC());
		if(dbDeviceStatus.getEnvContactStatD() != null)
			contactStatD = getContactStatusString(dbDeviceStatus.getEnvContactStatD());
		
		// Check environment available
		if(dbDeviceProperty.isEnvironmentSupport() && dbDeviceProperty.isEnvironmentInstall() && 
				!SlaveDeviceService.getInstance().getConnections().getStatusTracker(dbDeviceProperty.getPowerSupplyId(), dbDeviceProperty.getDeviceId()).isEnvironmentSensorLost()){
			if (dbDeviceStatus.getEnvTemperature() != null)
				envTemperatrue = getTemperature(dbDeviceStatus.getEnvTemperature() + "", ENVIRONMENT_TEMPERATURE_TYPE_CELSIUS_AND_FAHRENHEIT);
			
			if (dbDeviceStatus.getEnvHumidity() != null)
				envHumidity = dbDeviceStatus.getEnvHumidity() + " % RH";
		}
		
		if (dbDeviceStatus.getOutputOutlet() != null)
			outletStatus = getOutletStatusList(dbDeviceStatus.getOutputOutlet());
		
		atsStatusData.setName(name);
		atsStatusData.setInputSelectSource(inputSelectSource);
		atsStatusData.setInputPreferredSource(inputPreferredSource);
		atsStatusData.setInputSourceVoltage(inputSourceVoltage);
		atsStatusData.setInputSourceFrequency(inputSourceFrequency);
		atsStatusData.setInputSourceStatus(inputSourceStatus);
		
		atsStatusData.setOutputTotalCurrent(outputTotalCurrent);
		atsStatusData.setOutputBlankCurrent(outputBlankCurrent);
		atsStatusData.setOutputTotalLoad(outputTotalLoad);
		atsStatusData.setOutputBlankLoad(outputBlankLoad);
		
		atsStatusData.setContactA(contactA);
		atsStatusData.setContactB(contactB);
		atsStatusData.setContactC(contactC);
		atsStatusData.setContactD(contactD);
		
		atsStatusData.setContactStatA(contactStatA);
		atsStatusData.setContactStatB(contactStatB);
		atsStatusData.setContactStatC(contactStatC);
		atsStatusData.setContactStatD(contactStatD);
		
		atsStatusData.setEnvTemperatrue(envTemperatrue);
		atsStatusData.setEnvHumidity(envHumidity);
		atsStatusData.setOutletStatus(outletStatus);
		
		return atsStatusData;
	}
	
	/**
	 * Get outlet status
	 * 
	 * @param outlet
	 * @return
	 */
	private List<OutletStatusData> getOutletStatusList(String outlet){
		// Outlets are numbered by their position in the space-separated string, starting at 1. A
		// token containing x, d or n is off and one containing o, g or r is on; the off letters
		// are checked first, so a token with both kinds counts as off. A token with none of these
		// letters adds no entry but still uses up its number, so "x q o" gives Outlet1 off and
		// Outlet3 on.
		List<OutletStatusData> statusArray = new ArrayList<OutletStatusData>();
		OutletStatusData outletStatusData;
		
		String[] tmp = outlet.split(" ");
		
		for(int i = 0; i < tmp.length; i++){
			outletStatusData = new OutletStatusData();
			
			if(tmp[i].indexOf("x") > -1 || tmp[i].indexOf("d") > -1 || tmp[i].indexOf("n") > -1){
				outletStatusData.setOutletDeviceName("Outlet" + (i + 1));
				outletStatusData.setOutletTurnOn(false);
				statusArray.add(outletStatusData);
			}else if(tmp[i].indexOf("o") > -1 || tmp[i].indexOf("g") > -1 || tmp[i].indexOf("r") > -1){
				outletStatusData.setOutletDeviceName("Outlet" + (i + 1));
				outletStatusData.setOutletTurnOn(true);
				statusArray.add(outletStatusData);
			}
		}
		
		return statusArray;
	}
	
	/**
	 * The type decides how value is read and what is shown: types 0 to 2 read it as Celsius, types
	 * 3 to 5 as tenths of a degree Fahrenheit. Converted results are rounded to one decimal place
	 * by rounding ten times the value and dividing by 10; type 1 just appends the unit to value as
	 * given. An unlisted type falls to default and returns null.
	 */
	private String getTemperature(String value, Integer type){
		String temperature = null;
		float f = 0, c = 0;
		
		switch (type) {
		case SYSTEM_TEMPERATURE_TYPE_CELSIUS:
			temperature = value + " °C";
			break;
		case SYSTEM_TEMPERATURE_TYPE_FAHRENHEIT:
			f = Float.parseFloat(value);
			f = f * 9 / 5 + 32;
			temperature = (float)Math.round(f * 10) / 10 + " °F";
			break;
		// Example: "25" gives c 25.0 and f 25 * 9 / 5 + 32 = 77.0, so the result is "25.0 °C /
		// 77.0 °F".
		case SYSTEM_TEMPERATURE_TYPE_CELSIUS_AND_FAHRENHEIT:
			c = Float.parseFloat(value);
			f = c * 9 / 5 + 32;
			temperature = (float)Math.round(c * 10) / 10 + " °C / " + (float)Math.round(f * 10) / 10 + " °F";
			break;
		case ENVIRONMENT_TEMPERATURE_TYPE_CELSIUS:
			f = Float.parseFloat(value) / 10;
			c = (f - 32) * 5 / 9;
			temperature = (float)Math.round(c * 10) / 10 + " °C";
			break;
		case ENVIRONMENT_TEMPERATURE_TYPE_FAHRENHEIT:
			f = Float.parseFloat(value) / 10;
			temperature = (float)Math.round(f * 10) / 10 + " °F";
			break;
		// Example: "770" gives f 77.0 and c (77 - 32) * 5 / 9 = 25.0, so the result is the same
		// "25.0 °C / 77.0 °F" that type 0 gives for "25".
		case ENVIRONMENT_TEMPERATURE_TYPE_CELSIUS_AND_FAHRENHEIT:
			f = Float.parseFloat(value) / 10;
			c = (f - 32) * 5 / 9;
			temperature = (float)Math.round(c * 10) / 10 + " °C / " + (float)Math.round(f * 10) / 10 + " °F";
			break;
		default:
			break;
		}
		
		return temperature;
	}
	
	/**
	 * Get input status
	 * 
	 * @param inputStatus
	 * @return
	 */
	private String getInputStatusString(String inputStatus){
		// Each recognized letter adds one message, in the fixed order of the checks below, so the
		// output follows that order rather than the order of letters in the input. A repeated
		// letter still adds its message only once, unknown letters are ignored and an empty input
		// gives an empty string. For example "tg" gives the good message, then ", ", then the
		// overload message.
		String status = "";
		
		if(inputStatus.indexOf("g") > -1){
			// The separator is added only once status is non-empty, so the first message never has
			// a leading comma; every check in these helpers repeats this pattern.
			if(status.length() > 0)
				status += ", ";	
			status += i18nMsg.getString("input_status_good");
		}
		if(inputStatus.indexOf("p") > -1){
			if(status.length() > 0)
				status += ", ";	
			status += i18nMsg.getString("input_status_failure");
		}
		if(inputStatus.indexOf("v") > -1){
			if(status.length() > 0)
				status += ", ";
			status += i18nMsg.getString("input_status_failure_voltage");
		}
		if(inputStatus.indexOf("b") > -1){
			if(status.length() > 0)
				status += ", ";	
			status += i18nMsg.getString("input_status_failure_voltage_zero");
		}
		if(inputStatus.indexOf("l") > -1){
			if(status.length() > 0)
				status += ", ";	
			status += i18nMsg.getString("input_status_failure_voltage_low");
		}
		if(inputStatus.indexOf("h") > -1){
			if(status.length() > 0)
				status += ", ";	
			status += i18nMsg.getString("input_status_failure_voltage_high");
		}
		if(inputStatus.indexOf("f") > -1){
			if(status.length() > 0)
				status += ", ";	
			status += i18nMsg.getString("input_status_failure_frequency");
		}
		if(inputStatus.indexOf("d") > -1){
			if(status.length() > 0)
				status += ", ";	
			status += i18nMsg.getString("input_status_failure_frequency_low");
		}
		if(inputStatus.indexOf("o") > -1){
			if(status.length() > 0)
				status += ", ";	
			status += i18nMsg.getString("input_status_failure_frequency_high");
		}
		if(inputStatus.indexOf("t") > -1){
			if(status.length() > 0)
				status += ", ";	
			status += i18nMsg.getString("input_status_overload");
		}
		if(inputStatus.indexOf("a") > -1){
			if(status.length() > 0)
				status += ", ";	
			status += i18nMsg.getString("input_status_near_overload");
		}
		if(inputStatus.indexOf("w") > -1){
			if(status.length() > 0)
				status += ", ";	
			status += i18nMsg.getString("input_status_low_load");
		}
		if(inputStatus.indexOf("n") > -1){
			if(status.length() > 0)
				status += ", ";	
			status += i18nMsg.getString("input_status_no_low");
		}
		if(inputStatus.indexOf("m") > -1){
			if(status.length() > 0)
				status += ", ";	
			status += i18nMsg.getString("input_status_load_normal");
		}
		
		return status;
	}
	
	/**
	 * Get output status
	 * 
	 * @param outputStatus
	 * @return
	 */
	private String getOutputStatusString(String outputStatus){
		// Same letter-to-message scheme as getInputStatusString, but with its own mapping: "b"
		// here adds the battery power message, whereas in the input helper it adds the
		// zero-voltage failure message.
		String status = "";
		
		if(outputStatus.indexOf("o") > -1){
			if(status.length() > 0)
				status += ", ";
			status += i18nMsg.getString("output_status_overload");
		}
		if(outputStatus.indexOf("b") > -1){
			if(status.length() > 0)
				status += ", ";	
			status += i18nMsg.getString("output_status_battery_power");
		}
		if(outputStatus.indexOf("l") > -1){
			if(status.length() > 0)
				status += ", ";	
			status += i18nMsg.getString("output_status_line_power");
		}
		if(outputStatus.indexOf("d") > -1){
			if(status.length() > 0)
				status += ", ";
			status += i18nMsg.getString("output_status_turn_off");
		}
		if(outputStatus.indexOf("t") > -1){
			if(status.length() > 0)
				status += ", ";	
			status += i18nMsg.getString("output_status_voltage_boost");
		}
		if(outputStatus.indexOf("k") > -1){
			if(status.length() > 0)
				status += ", ";	
			status += i18nMsg.getString("output_status_voltage_buck");
		}
		if(outputStatus.indexOf("s") > -1){
			if(status.length() > 0)
				status += ", ";	
			status += i18nMsg.getString("output_status_under_circuit");
		}
		if(outputStatus.indexOf("p") > -1){
			if(status.length() > 0)
				status += ", ";	
			status += i18nMsg.getString("output_status_bypass_powerUsing");
		}
		if(outputStatus.indexOf("r") > -1){
			if(status.length() > 0)
				status += ", ";	
			status += i18nMsg.getString("output_status_bypass_overload");
		}
		if(outputStatus.indexOf("e") > -1){
			if(status.length() > 0)
				status += ", ";
			status += i18nMsg.getString("output_status_eco_power");
		}
		if(outputStatus.indexOf("m") > -1){
			if(status.length() > 0)
				status += ", ";
			status += i18nMsg.getString("output_status_power_off");
		}
		if(outputStatus.indexOf("f") > -1){
			if(status.length() > 0)
				status += ", ";
			status += i18nMsg.getString("output_status_bypass_failure");
		}
		if(outputStatus.indexOf("c") > -1){
			if(status.length() > 0)
				status += ", ";
			status += i18nMsg.getString("output_status_capacity_insufficient");
		}
		if(outputStatus.indexOf("q") > -1){
			if(status.length() > 0)
				status += ", ";
			status += i18nMsg.getString("output_status_bypass_error");
		}
		
		return status;
		
	}
	
	/**
	 * Get battery status
	 * 
	 * @param batteryStatus
	 * @return
	 */
	private String getBatteryStatusString(String batteryStatus){
		// Same scheme again with a separate mapping, e.g. "l" here adds the low-discharge message
		// and "m" the missing battery message, so letters must be read per helper.
		String status = "";
		
		if(batteryStatus.indexOf("m") > -1){
			if(status.length() > 0)
				status += ", ";
			status += i18nMsg.getString("battery_status_miss");
		}
		if(batteryStatus.indexOf("g") > -1){
			if(status.length() > 0)
				status += ", ";
			status += i18nMsg.getString("battery_status_charged");
		}
		if(batteryStatus.indexOf("l") > -1){
			if(status.length() > 0)
				status += ", ";
			status += i18nMsg.getString("battery_status_discharged_low");
		}
		if(batteryStatus.indexOf("c") > -1){
			if(status.length() > 0)
				status += ", ";
			status += i18nMsg.getString("battery_status_charging");
		}
		if(batteryStatus.indexOf("d") > -1){
			if(status.length() > 0)
				status += ", ";
			status += i18nMsg.getString("battery_status_dischatging");
		}
		if(batteryStatus.indexOf("s") > -1){
			if(status.length() > 0)
				status += ", ";
			status += i18nMsg.getString("battery_status_standy");
		}
		if(batteryStatus.indexOf("q") > -1){
			if(status.length() > 0)
				status += ", ";
			status += i18nMsg.getString("battery_status_under_test");
		}
		if(batteryStatus.indexOf("p") > -1){
			if(status.length() > 0)
				status += ", ";
			status += i18nMsg.getString("battery_status_under_discharge");
		}
		if(batteryStatus.indexOf("e") > -1){
			if(status.length() > 0)
				status += ", ";
			status += i18nMsg.getString("battery_status_exhausted");
		}
		if(batteryStatus.indexOf("r") > -1){
			if(status.length() > 0)
				status += ", ";
			status += i18nMsg.getString("battery_status_reverse");
		}
		
		return status;
	}
	
	/**
	 * Get system status
	 * 
	 * @param systemStatus
	 * @return
	 */
	private String getSystemStatusString(String systemStatus){
		// Same scheme with eight letters; "n" for normal does not exclude the others, so a string
		// such as "nh" gives both the normal and the heat message.
		String status = "";
		
		if(systemStatus.indexOf("n") > -1){
			if(status.length() > 0)
				status += ", ";
			status += i18nMsg.getString("system_status_normal");
		}
		if(systemStatus.indexOf("h") > -1){
			if(status.length() > 0)
				status += ", ";
			status += i18nMsg.getString("system_status_heat");
		}
		if(systemStatus.indexOf("f") > -1){
			if(status.length() > 0)
				status += ", ";
			status += i18nMsg.getString("system_status_hardware");
		}
		if(systemStatus.indexOf("w") > -1){
			if(status.length() > 0)
				status += ", ";
			status += i18nMsg.getString("system_status_wiring");
		}
		if(systemStatus.indexOf("i") > -1){
			if(status.length() > 0)
				status += ", ";
			status += i18nMsg.getString("system_status_neutral");
		}
		if(systemStatus.indexOf("r") > -1){
			if(status.length() > 0)
				status += ", ";
			status += i18nMsg.getString("system_status_redundant");
		}
		if(systemStatus.indexOf("b") > -1){
			if(status.length() > 0)
				status += ", ";
			status += i18nMsg.getString("system_status_bypass");
		}
		if(systemStatus.indexOf("p") > -1){
			if(status.length() > 0)
				status += ", ";
			status += i18nMsg.getString("system_status_power");
		}
		
		return status;
	}
	
	/**
	 * Get source status
	 * 
	 * @param sourceStatus
	 * @return
	 */
	private String getSourceStatusString(String sourceStatus){
		// The contiguous sequence "fld" is checked first and, when found, gives only the no-power
		// message; the else is needed because those letters would otherwise each add the failure,
		// low-voltage and low-frequency messages. Without that sequence each letter is decoded
		// singly as in the other helpers, so "fl" gives the failure and low-voltage messages.
		String status = "";
		
		if (sourceStatus.indexOf("fld") > -1){
			if(status.length() > 0)
				status += ", ";		
			status += i18nMsg.getString("source_no_power");
		} else {
			if (sourceStatus.indexOf("g") > -1){
				if(status.length() > 0)
					status += ", ";	
				status += i18nMsg.getString("source_status_good");
			}
			if (sourceStatus.indexOf("f") > -1){
				if(status.length() > 0)
					status += ", ";	
				status += i18nMsg.getString("source_status_failure");
			}
			if (sourceStatus.indexOf("l") > -1){
				if(status.length() > 0)
					status += ", ";	
				status += i18nMsg.getString("source_status_failure_voltage_low");
			}
			if (sourceStatus.indexOf("h") > -1){
				if(status.length() > 0)
					status += ", ";		
				status += i18nMsg.getString("source_status_failure_voltage_high");
			}
			if (sourceStatus.indexOf("d") > -1){
				if(status.length() > 0)
					status += ", ";
				status += i18nMsg.getString("source_status_failure_frequency_low");
			}
			if (sourceStatus.indexOf("o") > -1){
				if(status.length() > 0)
					status += ", ";
				status += i18nMsg.getString("source_status_failure_frequency_high");
			}
		}
		
		return status;
	}

	/**
	 * Get contact status
	 * 
	 * @param contactStatus
	 * @return
	 */
	private String getContactStatusString(Integer contactStatus) {
		// Code 1 maps to the normal message and code 2 to the abnormal one; any other code gives
		// an empty string, unlike an absent code, which convertAtsData leaves as null.
		String status = "";
		
		switch (contactStatus) {
		case 1:
			status = i18nMsg.getString("contact_status_normal");
			break;
		case 2:
			status = i18nMsg.getString("contact_status_abnormal");
			break;
		default:
			break;
		}
		
		return status;
	}
	
	private PowerSupplyStatusOperator(){
	}
}
