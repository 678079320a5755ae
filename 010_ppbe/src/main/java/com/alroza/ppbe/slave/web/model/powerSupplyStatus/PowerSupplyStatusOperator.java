/*
 * Builds the rows for a power-supply status page: one PowerSupplyStatusData per available power
 * supply, marked UPS, PDU or ATS by the connect type of its role-1 device.
 * composePowerSupplyStatusData drives the flow. For the master and any role-2 or role-3 UPS it
 * reads the status and property records and hands each pair to convertUpsData, convertPduData or
 * convertAtsData. Those converters turn raw readings into unit-suffixed strings through the flag
 * decoders and getTemperature. They also let an environment accessory record, when one exists,
 * replace the temperature and humidity text. Labels come from the inherited i18nMsg bundle, and
 * composePowerSupplyStatusData runs the inherited getCookieLanguage step before any conversion
 * starts.
 */
package com.alroza.ppbe.slave.web.model.powerSupplyStatus;

import com.alroza.ppbe.slave.core.SlaveDeviceService;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;
import com.alroza.ppbe.slave.database.model.filedb.DbDeviceAccessoryEnvironment;
import com.alroza.ppbe.slave.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.slave.database.model.filedb.DbDeviceStatus;
import com.alroza.ppbe.slave.database.model.filedb.DbPowerSupply;
import com.alroza.ppbe.slave.database.service.DbDeviceAccessoryEnvironmentService;
import com.alroza.ppbe.slave.database.service.DbDevicePropertyService;
import com.alroza.ppbe.slave.database.service.DbDeviceService;
import com.alroza.ppbe.slave.database.service.DbDeviceStatusService;
import com.alroza.ppbe.slave.database.service.DbPowerSupplyService;
import com.alroza.ppbe.slave.web.model.OperatorBase;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring component with the default singleton scope. Apart from inherited fields, its own state is
 * only the injected services and the constants below, and every call builds fresh result objects.
 */
@Component
public class PowerSupplyStatusOperator extends OperatorBase {

	/**
	 * Source of the power-supply list; composePowerSupplyStatusData keeps only the entries that
	 * report isAvailable.
	 */
	@Autowired
	private DbPowerSupplyService dbPowerSupplyService;

	/**
	 * Finds devices by power-supply id and role. Role 1 is read as the master, and roles 2 and 3
	 * are read as the UPS slots checked under a PDU or ATS.
	 */
	@Autowired
	private DbDeviceService dbDeviceService;

	/**
	 * Gives the live readings (name, voltages, frequencies, flag strings, outlet tokens) that the
	 * converters format.
	 */
	@Autowired
	private DbDeviceStatusService dbDeviceStatusService;

	/**
	 * Gives the per-device environment support and install flags, plus the supply and device ids
	 * used to find the status tracker and the accessory records.
	 */
	@Autowired
	private DbDevicePropertyService dbDevicePropertyService;
	
	/**
	 * Source of accessory environment records; each converter reads only the first record in the
	 * returned list.
	 */
	@Autowired
	private DbDeviceAccessoryEnvironmentService dbDeviceAccessoryEnvironmentService;
	
	/**
	 * Modes for getTemperature. Modes 0 to 2 parse the input as whole degrees Celsius, and
	 * convertUpsData passes mode 0 for the system temperature.
	 */
	private final static int SYSTEM_TEMPERATURE_TYPE_CELSIUS_AND_FAHRENHEIT = 0;
	private final static int SYSTEM_TEMPERATURE_TYPE_CELSIUS = 1;
	private final static int SYSTEM_TEMPERATURE_TYPE_FAHRENHEIT = 2;
	
	/**
	 * Modes 3 to 5 divide the parsed input by ten. Mode 3, which every environment temperature
	 * here uses, treats the result as Fahrenheit: an input of 770 becomes 77.0 °F and 25.0 °C.
	 */
	private final static int ENVIRONMENT_TEMPERATURE_TYPE_CELSIUS_AND_FAHRENHEIT = 3;
	private final static int ENVIRONMENT_TEMPERATURE_TYPE_CELSIUS = 4;
	private final static int ENVIRONMENT_TEMPERATURE_TYPE_FAHRENHEIT = 5;

	/**
	 * Private, so callers get the instance by injection; Spring can still call a private
	 * constructor through reflection.
	 */
	private PowerSupplyStatusOperator() {

	}
	
	/**
	 * Returns the rows in supply order. A supply gets a row only if its master connect type is 1,
	 * 2, 3 or 4. Each branch reads the status and property records for the same (device id, supply
	 * id) pair before converting. The PDU and ATS branches then reassign masterDevice to the
	 * role-2 and role-3 devices, so after that point the variable no longer holds the master.
	 */
	public List<PowerSupplyStatusData> composePowerSupplyStatusData() {
		
		// Runs before any converter looks up a label through i18nMsg.
		getCookieLanguage();

		// The ids are collected first, so the device lookups below run only for supplies that
		// report isAvailable.
		List<Integer> ppbIds = new ArrayList<Integer>();
		for (DbPowerSupply dbPpb : dbPowerSupplyService.getDbPowerSupplies()) {
			if (dbPpb.isAvailable()) {
				ppbIds.add(dbPpb.getPowerSupplyId());
			}
		}

		List<PowerSupplyStatusData> powerSupplyStatusDatas = new ArrayList<PowerSupplyStatusData>();
		// The connect type holds one value, so at most one of the three branches runs per supply.
		// A value outside 1 to 4 adds no row, so the result can be shorter than ppbIds.
		for (int ppbId : ppbIds) {
			// Get master device by using ppbId and device role
			DbDevice masterDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(ppbId, 1);
			// The role-1 device is used with no null check, so each available supply must have
			// one.
			int masterDeviceConnectType = masterDevice.getConnectType();
			// Connect type 1 is a standalone UPS. The row carries a one-element UPS array and
			// takes its header from the UPS name.
			if (masterDeviceConnectType == 1) {
				PowerSupplyStatusData powerSupplyStatusData = new PowerSupplyStatusData();
				powerSupplyStatusData.setMasterType("UPS");
				int masterDeviceId = masterDevice.getId().intValue();
				DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDeviceStatusByDeviceIdAndPowerSupplyId(masterDeviceId, ppbId);
				DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(masterDeviceId, ppbId);
				
				UpsStatusData upsStatusData[] = new UpsStatusData[1];
				upsStatusData[0] = convertUpsData(dbDeviceStatus, dbDeviceProperty);
				powerSupplyStatusData.setUpsStatusData(upsStatusData);
				powerSupplyStatusData.setHeader(upsStatusData[0].getName());
				powerSupplyStatusDatas.add(powerSupplyStatusData);
			}
			 // Connect types 2 and 3 both show as PDU. The header is the PDU name, and the UPS
			 // array is set only when a usable role-2 UPS is found.
			 if (masterDeviceConnectType == 2 || masterDeviceConnectType == 3) {
				PowerSupplyStatusData powerSupplyStatusData = new PowerSupplyStatusData();
				powerSupplyStatusData.setMasterType("PDU");
				int masterDeviceId = masterDevice.getId().intValue();
				DbDeviceStatus pduDeviceStatus = dbDeviceStatusService.getDeviceStatusByDeviceIdAndPowerSupplyId(masterDeviceId, ppbId);
				DbDeviceProperty pduDeviceProperty = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(masterDeviceId, ppbId);
				
				PduStatusData pduData = convertPduData(pduDeviceStatus, pduDeviceProperty);
				powerSupplyStatusData.setPduStatusData(pduData);
				powerSupplyStatusData.setHeader(pduData.getName());
				
				// Check if there is a UPS under the PDU
				masterDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(ppbId, 2);
				// A UPS is attached only when the role-2 device has connect type 1 and is
				// available. Otherwise setUpsStatusData is never called for this row.
				int upsSlaveDeviceConnectType = masterDevice.getConnectType();
				if (upsSlaveDeviceConnectType == 1 && masterDevice.isAvailable()) {
					masterDeviceId = masterDevice.getId().intValue();
					DbDeviceStatus upsSlaveStatus = dbDeviceStatusService.getDeviceStatusByDeviceIdAndPowerSupplyId(masterDeviceId, ppbId);
					DbDeviceProperty upsSlavePropertiy = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(masterDeviceId, ppbId);
					UpsStatusData upsStatusData[] = new UpsStatusData[1];
					upsStatusData[0] = convertUpsData(upsSlaveStatus, upsSlavePropertiy);
					powerSupplyStatusData.setUpsStatusData(upsStatusData);
				}
				
				powerSupplyStatusDatas.add(powerSupplyStatusData);
			}
			if (masterDeviceConnectType == 4) {
				// Two fixed slots: index 0 for the role-2 device (source A) and index 1 for role 3
				// (source B). A slot whose device is not an available connect-type-1 device stays
				// null, so readers of the array must handle a null at either index.
				UpsStatusData upsStatusData[] = new UpsStatusData[2];
				PowerSupplyStatusData powerSupplyStatusData = new PowerSupplyStatusData();
				powerSupplyStatusData.setMasterType("ATS");
				int masterDeviceId = masterDevice.getId().intValue();
				DbDeviceStatus atsDeviceStatus = dbDeviceStatusService.getDeviceStatusByDeviceIdAndPowerSupplyId(masterDeviceId, ppbId);
				DbDeviceProperty atsDeviceProperty = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(masterDeviceId, ppbId);
				
				AtsStatusData atsData = convertAtsData(atsDeviceStatus, atsDeviceProperty);
				// The header is set from the ATS name now, but the ATS data is attached only after
				// both UPS slots have been checked.
				powerSupplyStatusData.setHeader(atsData.getName());;
				
				// Check if there is a UPS on the ATS source A
				masterDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(ppbId, 2);
				// Source A: the same connect-type-1-and-available test as in the PDU branch,
				// storing the result in slot 0.
				int upsSlaveADeviceConnectType = masterDevice.getConnectType();
				if (upsSlaveADeviceConnectType == 1 && masterDevice.isAvailable()) {
					masterDeviceId = masterDevice.getId().intValue();
					DbDeviceStatus upsSlaveStatus = dbDeviceStatusService.getDeviceStatusByDeviceIdAndPowerSupplyId(masterDeviceId, ppbId);
					DbDeviceProperty upsSlavePropertiy = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(masterDeviceId, ppbId);
					
					upsStatusData[0] = convertUpsData(upsSlaveStatus, upsSlavePropertiy);
				}
				
				// Check if there is a UPS on the ATS source B
				masterDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(ppbId, 3);
				// Source B uses role 3 and fills slot 1. masterDevice is overwritten again, so the
				// role-2 device is no longer held.
				int upsSlaveBDeviceConnectType = masterDevice.getConnectType();
				if (upsSlaveBDeviceConnectType == 1 && masterDevice.isAvailable()) {
					masterDeviceId = masterDevice.getId().intValue();
					DbDeviceStatus upsSlaveStatus = dbDeviceStatusService.getDeviceStatusByDeviceIdAndPowerSupplyId(masterDeviceId, ppbId);
					DbDeviceProperty upsSlavePropertiy = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(masterDeviceId, ppbId);
					
					upsStatusData[1] = convertUpsData(upsSlaveStatus, upsSlavePropertiy);
				}
				// Both slots are attached even when one or both stay null.
				powerSupplyStatusData.setUpsStatusData(upsStatusData);
				powerSupplyStatusData.setAtsStatusData(atsData);

				powerSupplyStatusDatas.add(powerSupplyStatusData);
			}
		}

		// Empty when no supply is available or none has a recognised connect type.
		return powerSupplyStatusDatas;
	}

	/**
	 * Maps one UPS status record to display strings. Each field starts as null and is filled only
	 * when its reading is non-null, so a missing reading reaches UpsStatusData as null, not as an
	 * empty string. The property record is used only to gate the two environment fields.
	 */
	private UpsStatusData convertUpsData(DbDeviceStatus dbDeviceStatus, DbDeviceProperty dbDeviceProperty) {
		UpsStatusData upsStatusData = new UpsStatusData();
		String name = null;
		String inputStatus = null;
		String inputVoltage = null;
		String inputFrequency = null;
		String outputStatus = null;
		String outputVoltage = null;
		String outputFrequency = null;
		String outputCurrent = null;
		String outputLoad = null;
		String batteryStatus = null;
		String batteryCapacity = null;
		String batteryVoltage = null;
		String batteryRemainingRuntime = null;
		String systemStatus = null;
		String systemTemperature = null;
		String envTemperatrue = null;
		String envHumidity = null;

		if (dbDeviceStatus.getName() != null) {
			name = dbDeviceStatus.getName();
		}
		if (dbDeviceStatus.getInputStatus() != null) {
			// The flag decoders build comma-joined label lists; an input flag string with no known
			// letter gives an empty string, not null.
			inputStatus = getInputStatusString(dbDeviceStatus.getInputStatus());
		}
		if (dbDeviceStatus.getInputVoltage() != null) {
			inputVoltage = dbDeviceStatus.getInputVoltage() + " V";
		}
		if (dbDeviceStatus.getInputFrequency() != null) {
			inputFrequency = dbDeviceStatus.getInputFrequency() + " Hz";
		}
		if (dbDeviceStatus.getOutputStatus() != null) {
			outputStatus = getOutputStatusString(dbDeviceStatus.getOutputStatus());
		}
		if (dbDeviceStatus.getOutputVoltage() != null) {
			outputVoltage = dbDeviceStatus.getOutputVoltage() + " V";
		}
		if (dbDeviceStatus.getOutputFrequency() != null) {
			outputFrequency = dbDeviceStatus.getOutputFrequency() + " Hz";
		}
		if (dbDeviceStatus.getOutputCurrent() != null) {
			outputCurrent = dbDeviceStatus.getOutputCurrent() + " A";
		}
		if (dbDeviceStatus.getOutputLoad() != null) {
			// The load percent gets the wattage in parentheses when one exists. Load 45 and watt
			// 300 give "45 %(300 Watts)", and a null watt gives "45 %".
			outputLoad = dbDeviceStatus.getOutputLoad() + " %" + (dbDeviceStatus.getOutputWatt() == null ? "" : "(" + dbDeviceStatus.getOutputWatt() + " Watts)");
		}
		if (dbDeviceStatus.getBatteryStatus() != null) {
			batteryStatus = getBatteryStatusString(dbDeviceStatus.getBatteryStatus());
		}
		if (dbDeviceStatus.getBatteryCapacity() != null) {
			batteryCapacity = dbDeviceStatus.getBatteryCapacity() + " %";
		}
		if (dbDeviceStatus.getBatteryVoltage() != null) {
			batteryVoltage = dbDeviceStatus.getBatteryVoltage() + " V";
		}
		if (dbDeviceStatus.getBatteryRemainingRuntime() != null) {
			// The raw value is split with integer division and remainder by 60. For example, 135
			// gives "2 hr. 15 mins" and 59 gives "0 hr. 59 mins".
			batteryRemainingRuntime = dbDeviceStatus.getBatteryRemainingRuntime().intValue() / 60 + " hr. " + dbDeviceStatus.getBatteryRemainingRuntime().intValue() % 60 + " mins";
		}
		if (dbDeviceStatus.getSystemStatus() != null) {
			systemStatus = getSystemStatusString(dbDeviceStatus.getSystemStatus());
		}
		if (dbDeviceStatus.getSystemTemperature() != null) {
			// Concatenating with "" turns the reading into the string getTemperature parses. With
			// mode 0 a reading of 25 becomes "25.0 °C / 77.0 °F".
			systemTemperature = getTemperature(dbDeviceStatus.getSystemTemperature() + "", SYSTEM_TEMPERATURE_TYPE_CELSIUS_AND_FAHRENHEIT);
		}
		// Environment values are shown only when the property says a sensor is supported and
		// installed and the live status tracker does not report it lost. If any of the three
		// checks fails, both environment fields stay null.
		if(dbDeviceProperty.isEnvironmentSupport() && dbDeviceProperty.isEnvironmentInstall() && !SlaveDeviceService.getInstance().getConnections().getStatusTracker(dbDeviceProperty.getPowerSupplyId(), dbDeviceProperty.getDeviceId()).isEnvironmentSensorLost())
		{
			if (dbDeviceStatus.getEnvTemperature() != null) {
				envTemperatrue = getTemperature(dbDeviceStatus.getEnvTemperature().toString(), ENVIRONMENT_TEMPERATURE_TYPE_CELSIUS_AND_FAHRENHEIT);
			}
			if (dbDeviceStatus.getEnvHumidity() != null) {
				envHumidity = dbDeviceStatus.getEnvHumidity() + " % RH";
			}
		}
		
		// The same gate is tested again. When an accessory record is found, its values replace the
		// ones set just above; when none is found, those earlier values remain.
		if(dbDeviceProperty.isEnvironmentSupport() && dbDeviceProperty.isEnvironmentInstall() && !SlaveDeviceService.getInstance().getConnections().getStatusTracker(dbDeviceProperty.getPowerSupplyId(), dbDeviceProperty.getDeviceId()).isEnvironmentSensorLost())
		{
			List<DbDeviceAccessoryEnvironment>  dbDeviceAccessoryEnvironmentData = null;
			// Only element 0 of the list is used; any further accessory records are ignored.
			dbDeviceAccessoryEnvironmentData = dbDeviceAccessoryEnvironmentService.getDeviceAccessoryEnvironmentListByDeviceId((long) dbDeviceProperty.getDeviceId(), true);
		
			if(dbDeviceAccessoryEnvironmentData != null && !dbDeviceAccessoryEnvironmentData.isEmpty())
			{
				DbDeviceAccessoryEnvironment dbDeviceAccessoryEnvironment = dbDeviceAccessoryEnvironmentData.get(0);
				
				if(dbDeviceAccessoryEnvironment != null)
				{
					// For unit 0 the stored reading is treated as Celsius and Fahrenheit is
					// derived. A reading of 25.5 gives 25.5*9/5+32 = 77.9, kept at two decimals by
					// changeFloatPrecision and shown as "25.5 °C / 77.9 °F" in an English default
					// locale.
					if(dbDeviceAccessoryEnvironment.getTempUnit().intValue() == 0)
					{
						// NumberFormat uses the default locale and drops trailing zeros, while the
						// Fahrenheit part always goes through Float.toString, so 25.0 °C shows as
						// "25" but 77.0 °F shows as "77.0".
						NumberFormat formatter = NumberFormat.getInstance();
						float temp = dbDeviceAccessoryEnvironment.getTemp();
						float F = changeFloatPrecision("%.2f", (temp*9/5+32));
						envTemperatrue = formatter.format(temp) + " \u00b0C" + " / " + Float.toString(F) + " \u00b0F";
						
						// The thresholds are converted to int and compared strictly. With a high
						// threshold of 30, a reading of 30.0 gets no suffix but 30.5 gets the
						// overrated text. High and low are tested on their own, so a low threshold
						// set above the high one could add both suffixes.
						if(temp > dbDeviceAccessoryEnvironment.getTempHThreshold().intValue())
						{
							envTemperatrue = envTemperatrue + i18nMsg.getString("overrated__status");
						}
						
						if(temp < dbDeviceAccessoryEnvironment.getTempLThreshold().intValue())
						{
							envTemperatrue = envTemperatrue + i18nMsg.getString("underrated__status");
						}
					}
					else
					{
						// Stored in Fahrenheit; thresholds are compared against the Fahrenheit value
						NumberFormat formatter = NumberFormat.getInstance();
						float F = dbDeviceAccessoryEnvironment.getTemp();
						// Any other unit: the reading is Fahrenheit and Celsius is derived. A
						// reading of 77 gives (77-32)*5/9 = 25.0, shown as "25 °C / 77.0 °F". The
						// thresholds are compared against the Fahrenheit value.
						float temp = (F-32)*5/9;
						float C = changeFloatPrecision("%.2f", temp);
						envTemperatrue = formatter.format(C) + " \u00b0C" + " / " + Float.toString(F) + " \u00b0F";
						
						if(F > dbDeviceAccessoryEnvironment.getTempHThreshold().intValue())
						{
							envTemperatrue = envTemperatrue + i18nMsg.getString("overrated__status");
						}
						
						if(F < dbDeviceAccessoryEnvironment.getTempLThreshold().intValue())
						{
							envTemperatrue = envTemperatrue + i18nMsg.getString("underrated__status");
						}
					}
					
					// Accessory humidity uses "%RH" with no space, while the status-record path
					// uses "% RH". 45.0 gives "45.0 %RH", and the int-converted thresholds are
					// applied strictly as for temperature.
					float humidhty = dbDeviceAccessoryEnvironment.getHumidity();
					envHumidity = Float.toString(humidhty) + " %RH";
					
					if(humidhty > dbDeviceAccessoryEnvironment.getHumidityHThreshold().intValue())
					{
						envHumidity = envHumidity + i18nMsg.getString("overrated__status");
					}
					
					if(humidhty < dbDeviceAccessoryEnvironment.getHumidityLThreshold().intValue())
					{
						envHumidity = envHumidity + i18nMsg.getString("underrated__status");
					}
				}
			}
		}
		
		// Every field is set, including the ones left null.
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
		upsStatusData.setBatteryRemainingRuntime(batteryRemainingRuntime);
		upsStatusData.setSystemStatus(systemStatus);
		upsStatusData.setSystemTemperature(systemTemperature);
		upsStatusData.setEnvTemperature(envTemperatrue);
		upsStatusData.setEnvHumidity(envHumidity);
		return upsStatusData;
	}

	/**
	 * Rounds a value by formatting it and parsing the text back. Locale.ENGLISH keeps '.' as the
	 * decimal separator that Float.valueOf accepts; with a comma locale the parse would fail. For
	 * example, "%.2f" and 77.456 give "77.46", which becomes 77.46. Any exception is swallowed and
	 * 0 is returned, so a failed conversion shows as 0.
	 */
	private Float changeFloatPrecision(String format, Object value)
    {
        float f = 0;
        
        try
        {
            // Round off the numeric value.
	        f = Float.valueOf(String.format(Locale.ENGLISH,format,value));
        }
        catch(Exception e) {}
        
        return f;
    }

	/**
	 * Maps one PDU status record to display strings. Like the UPS mapping, absent readings stay
	 * null, and the environment block follows the same two-step gate and override. This mapping
	 * adds an outlet list and leaves out the battery, system and output-status fields.
	 */
	private PduStatusData convertPduData(DbDeviceStatus dbDeviceStatus, DbDeviceProperty dbDeviceProperty) {
		PduStatusData pduStatusData = new PduStatusData();
		String name = null;
		String current = null;
		String load = null;
		String inputVoltage = null;
		String inputFrequency = null;
		String envTemperatrue = null;
		String envHumidity = null;
		List<OutletStatusData> outletStatusList = null;
		
		if (dbDeviceStatus.getName() != null) {
			name = dbDeviceStatus.getName();
		}
		if (dbDeviceStatus.getOutputCurrent() != null) {
			current = dbDeviceStatus.getOutputCurrent() + " A";
		}
		if (dbDeviceStatus.getOutputWatt() != null) {
			// The PDU load is the output wattage in watts, not a percentage; a watt value of 300
			// gives "300 W".
			load = dbDeviceStatus.getOutputWatt() + " W";
		}
		if (dbDeviceStatus.getInputVoltage() != null) {
			inputVoltage = dbDeviceStatus.getInputVoltage() == null ? "" : dbDeviceStatus.getInputVoltage() + " V";
		}
		if (dbDeviceStatus.getInputFrequency() != null) {
			inputFrequency = dbDeviceStatus.getInputFrequency() + " Hz";
		}
		
		// Same gate as in convertUpsData: support, install and no lost sensor, or both environment
		// fields stay null.
		if(dbDeviceProperty.isEnvironmentSupport() && dbDeviceProperty.isEnvironmentInstall() && !SlaveDeviceService.getInstance().getConnections().getStatusTracker(dbDeviceProperty.getPowerSupplyId(), dbDeviceProperty.getDeviceId()).isEnvironmentSensorLost())
		{
			if (dbDeviceStatus.getEnvTemperature() != null) {
				envTemperatrue = getTemperature(dbDeviceStatus.getEnvTemperature().toString(), ENVIRONMENT_TEMPERATURE_TYPE_CELSIUS_AND_FAHRENHEIT);
			}
			if (dbDeviceStatus.getEnvHumidity() != null) {
				envHumidity = dbDeviceStatus.getEnvHumidity() + " % RH";
			}
		}
		
		// Same override as in convertUpsData: the first accessory record, if any, replaces the
		// temperature and humidity text, with the same unit-0 rule and the same strict int
		// thresholds.
		if(dbDeviceProperty.isEnvironmentSupport() && dbDeviceProperty.isEnvironmentInstall() && !SlaveDeviceService.getInstance().getConnections().getStatusTracker(dbDeviceProperty.getPowerSupplyId(), dbDeviceProperty.getDeviceId()).isEnvironmentSensorLost())
		{
			List<DbDeviceAccessoryEnvironment>  dbDeviceAccessoryEnvironmentData = null;
			dbDeviceAccessoryEnvironmentData = dbDeviceAccessoryEnvironmentService.getDeviceAccessoryEnvironmentListByDeviceId((long) dbDeviceProperty.getDeviceId(), true);
		
			if(dbDeviceAccessoryEnvironmentData != null && !dbDeviceAccessoryEnvironmentData.isEmpty())
			{
				DbDeviceAccessoryEnvironment dbDeviceAccessoryEnvironment = dbDeviceAccessoryEnvironmentData.get(0);
				
				if(dbDeviceAccessoryEnvironment != null)
				{
					if(dbDeviceAccessoryEnvironment.getTempUnit().intValue() == 0)
					{
						NumberFormat formatter = NumberFormat.getInstance();
						float temp = dbDeviceAccessoryEnvironment.getTemp();
						float F = changeFloatPrecision("%.2f", (temp*9/5+32));
						envTemperatrue = formatter.format(temp) + " \u00b0C" + " / " + Float.toString(F) + " \u00b0F";
						
						if(temp > dbDeviceAccessoryEnvironment.getTempHThreshold().intValue())
						{
							envTemperatrue = envTemperatrue + i18nMsg.getString("overrated__status");
						}
						
						if(temp < dbDeviceAccessoryEnvironment.getTempLThreshold().intValue())
						{
							envTemperatrue = envTemperatrue + i18nMsg.getString("underrated__status");
						}
					}
					else
					{
						// Stored in Fahrenheit; thresholds are compared against the Fahrenheit value
						NumberFormat formatter = NumberFormat.getInstance();
						float F = dbDeviceAccessoryEnvironment.getTemp();
						float temp = (F-32)*5/9;
						float C = changeFloatPrecision("%.2f", temp);
						envTemperatrue = formatter.format(C) + " \u00b0C" + " / " + Float.toString(F) + " \u00b0F";
						
						if(F > dbDeviceAccessoryEnvironment.getTempHThreshold().intValue())
						{
							envTemperatrue = envTemperatrue + i18nMsg.getString("overrated__status");
						}
						
						if(F < dbDeviceAccessoryEnvironment.getTempLThreshold().intValue())
						{
							envTemperatrue = envTemperatrue + i18nMsg.getString("underrated__status");
						}
					}
					
					float humidhty = dbDeviceAccessoryEnvironment.getHumidity();
					envHumidity = Float.toString(humidhty) + " %RH";
					
					if(humidhty > dbDeviceAccessoryEnvironment.getHumidityHThreshold().intValue())
					{
						envHumidity = envHumidity + i18nMsg.getString("overrated__status");
					}
					
					if(humidhty < dbDeviceAccessoryEnvironment.getHumidityLThreshold().intValue())
					{
						envHumidity = envHumidity + i18nMsg.getString("underrated__status");
					}
				}
			}
		}
		
		// A null outlet string leaves the list null, not empty.
		if (dbDeviceStatus.getOutputOutlet() != null) {
			outletStatusList = getOutletStatusList(dbDeviceStatus.getOutputOutlet());
		}
		
		pduStatusData.setName(name);
		pduStatusData.setCurrent(current);
		pduStatusData.setLoad(load);
		pduStatusData.setInputVoltage(inputVoltage);
		pduStatusData.setInputFrequency(inputFrequency);
		pduStatusData.setEnvTemperature(envTemperatrue);
		pduStatusData.setEnvHumidity(envHumidity);
		pduStatusData.setOutletStatus(outletStatusList);
		return pduStatusData;
	}

	/**
	 * Maps one ATS status record to display strings. The two sources are shown as "A / B" pairs in
	 * a single field, the bank values are split on spaces, and the four dry contacts are copied
	 * with their decoded states. The environment and outlet handling matches convertPduData.
	 */
	private AtsStatusData convertAtsData(DbDeviceStatus dbDeviceStatus, DbDeviceProperty dbDeviceProperty) {
		AtsStatusData atsStatusData = new AtsStatusData();
		String name = null;
		String inputSelectSource = null;
		String inputPreferredSource = null;
		String sourceAVoltage = null;
		String sourceAFrequency = null;
		String sourceAStatus = null;
		String outputTotalCurrent = null;
		String outputBlankCurrent = null;
		String outputTotalLoad = null;
		String outputBlankLoad = null;
		String contactA = null;
		String contactB = null;
		String contactC = null;
		String contactD = null;
		String contactStatA = null;
		String contactStatB = null;
		String contactStatC = null;
		String contactStatD = null;
		String envTemperatrue = null;
		String envHumidity = null;
		List<OutletStatusData> outletStatusList = null;
		
		// The name is copied as is, so a null name reaches the row and its header.
		name = dbDeviceStatus.getName();
		// The select and preferred flags are used directly as booleans: true shows "SourceA" and
		// false shows "SourceB".
		if (dbDeviceStatus.getInputSrcSelectA()) {
			inputSelectSource = "SourceA";
		} else {
			inputSelectSource = "SourceB";
		}
		
		if (dbDeviceStatus.getInputSrcPreferredA()) {
			inputPreferredSource = "SourceA";
		} else {
			inputPreferredSource = "SourceB";
		}
		
		// The pair is built when either side has a value, and a missing side becomes an empty
		// string. A=230 and B=null give "230 /  V"; when both are null the field stays null.
		if (dbDeviceStatus.getInputSrcVoltageA() != null || dbDeviceStatus.getInputSrcVoltageB() != null) {
			String localSourceAVoltage = "";
			String localSourceBVoltage = "";
			if (dbDeviceStatus.getInputSrcVoltageA() != null) {
				localSourceAVoltage = dbDeviceStatus.getInputSrcVoltageA().toString();
			}
			if (dbDeviceStatus.getInputSrcVoltageB() != null) {
				localSourceBVoltage = dbDeviceStatus.getInputSrcVoltageB().toString();
			}
			sourceAVoltage = localSourceAVoltage + " / " + localSourceBVoltage + " V";
		}
		if (dbDeviceStatus.getInputSrcFrequencyA() != null || dbDeviceStatus.getInputSrcFrequencyB() != null) {
			String localSourceAFrequency = "";
			String localSourceBFrequency = "";
			if (dbDeviceStatus.getInputSrcFrequencyA() != null) {
				localSourceAFrequency = dbDeviceStatus.getInputSrcFrequencyA().toString();
			}
			if (dbDeviceStatus.getInputSrcFrequencyB() != null) {
				localSourceBFrequency = dbDeviceStatus.getInputSrcFrequencyB().toString();
			}
			sourceAFrequency = localSourceAFrequency + " / " + localSourceBFrequency + " Hz";
		}
		
		// Each side is decoded with getSourceStatusString, for example "good label / no-power
		// label"; when both sides are null the field stays null.
		if (dbDeviceStatus.getInputSrcStatusA() != null || dbDeviceStatus.getInputSrcStatusB() != null) {
			String localSourceAStatus = "";
			String localSourceBStatus = "";
			if (dbDeviceStatus.getInputSrcStatusA() != null) {
				localSourceAStatus = getSourceStatusString(dbDeviceStatus.getInputSrcStatusA());
			}
			if (dbDeviceStatus.getInputSrcStatusB() != null) {
				localSourceBStatus = getSourceStatusString(dbDeviceStatus.getInputSrcStatusB());
			}
			sourceAStatus = localSourceAStatus + " / " + localSourceBStatus;
		}
		if (dbDeviceStatus.getOutputCurrentTotal() != null) {
			outputTotalCurrent = dbDeviceStatus.getOutputCurrentTotal() + " A";
		}
		if (dbDeviceStatus.getOutputCurrentBank() != null) {
			// Each space becomes " / ", so "1.2 3.4" gives "1.2 / 3.4 A".
			outputBlankCurrent = dbDeviceStatus.getOutputCurrentBank().replace(" ", " / ")  + " A";
		}
		if (dbDeviceStatus.getOutputLoadTotal() != null) {
			// The stored total is divided by ten; 1234 gives "123.4 W".
			outputTotalLoad = dbDeviceStatus.getOutputLoadTotal() / 10F + " W";
		}
		// With two or more space-separated tokens, each is parsed and divided by ten and then
		// joined with " / ". "120 250" builds "12.0 / 25.0 / ", and the substring drops the last
		// three characters of the trailing separator. A token that is not a number throws
		// NumberFormatException from Float.parseFloat.
		if (dbDeviceStatus.getOutputLoadBank() != null) {
			String bankOutputTotalLoad = "";
			
			String[] tmpStrings = dbDeviceStatus.getOutputLoadBank().split(" ");
			
			if(tmpStrings.length > 1)
			{
				for(String tmpString : tmpStrings) {
					bankOutputTotalLoad = bankOutputTotalLoad +(Float.parseFloat(tmpString) / 10F) + " / ";
				}
				
				outputBlankLoad = bankOutputTotalLoad.substring(0, bankOutputTotalLoad.length() - 3);
			}
			else
			{
				// A single token is kept as stored: no scaling by ten and no unit, so "120" stays
				// "120".
				outputBlankLoad = dbDeviceStatus.getOutputLoadBank();
			}
		}
		if (dbDeviceStatus.getEnvContactA() != null) {
			contactA = dbDeviceStatus.getEnvContactA();
		}
		if (dbDeviceStatus.getEnvContactB() != null) {
			contactB = dbDeviceStatus.getEnvContactB();
		}
		if (dbDeviceStatus.getEnvContactC() != null) {
			contactC = dbDeviceStatus.getEnvContactC();
		}
		if (dbDeviceStatus.getEnvContactD() != null) {
			contactD = dbDeviceStatus.getEnvContactD();
		}
		// Contact codes 1 and 2 map to the normal and abnormal labels; any other code gives an
		// empty string.
		if (dbDeviceStatus.getEnvContactStatA() != null) {
			contactStatA = getContactStatusString(dbDeviceStatus.getEnvContactStatA());
		}
		if (dbDeviceStatus.getEnvContactStatB() != null) {
			contactStatB = getContactStatusString(dbDeviceStatus.getEnvContactStatB());
		}
		if (dbDeviceStatus.getEnvContactStatC() != null) {
			contactStatC = getContactStatusString(dbDeviceStatus.getEnvContactStatC());
		}
		if (dbDeviceStatus.getEnvContactStatD() != null) {
			contactStatD = getContactStatusString(dbDeviceStatus.getEnvContactStatD());
		}
		
		// Same gate as the other converters; if it fails, both environment fields stay null.
		if(dbDeviceProperty.isEnvironmentSupport() && dbDeviceProperty.isEnvironmentInstall() && !SlaveDeviceService.getInstance().getConnections().getStatusTracker(dbDeviceProperty.getPowerSupplyId(), dbDeviceProperty.getDeviceId()).isEnvironmentSensorLost())
		{
			if (dbDeviceStatus.getEnvTemperature() != null) {
				envTemperatrue = getTemperature(dbDeviceStatus.getEnvTemperature().toString(), ENVIRONMENT_TEMPERATURE_TYPE_CELSIUS_AND_FAHRENHEIT);
			}
			if (dbDeviceStatus.getEnvHumidity() != null) {
				envHumidity = dbDeviceStatus.getEnvHumidity() + " % RH";
			}
		}
		
		// Same accessory override as in convertUpsData, replacing the status-record values when
		// the first accessory record exists.
		if(dbDeviceProperty.isEnvironmentSupport() && dbDeviceProperty.isEnvironmentInstall() && !SlaveDeviceService.getInstance().getConnections().getStatusTracker(dbDeviceProperty.getPowerSupplyId(), dbDeviceProperty.getDeviceId()).isEnvironmentSensorLost())
		{
			List<DbDeviceAccessoryEnvironment>  dbDeviceAccessoryEnvironmentData = null;
			dbDeviceAccessoryEnvironmentData = dbDeviceAccessoryEnvironmentService.getDeviceAccessoryEnvironmentListByDeviceId((long) dbDeviceProperty.getDeviceId(), true);
		
			if(dbDeviceAccessoryEnvironmentData != null && !dbDeviceAccessoryEnvironmentData.isEmpty())
			{
				DbDeviceAccessoryEnvironment dbDeviceAccessoryEnvironment = dbDeviceAccessoryEnvironmentData.get(0);
				
				if(dbDeviceAccessoryEnvironment != null)
				{
					if(dbDeviceAccessoryEnvironment.getTempUnit().intValue() == 0)
					{
						NumberFormat formatter = NumberFormat.getInstance();
						float temp = dbDeviceAccessoryEnvironment.getTemp();
						float F = changeFloatPrecision("%.2f", (temp*9/5+32));
						envTemperatrue = formatter.format(temp) + " \u00b0C" + " / " + Float.toString(F) + " \u00b0F";
						
						if(temp > dbDeviceAccessoryEnvironment.getTempHThreshold().intValue())
						{
							envTemperatrue = envTemperatrue + i18nMsg.getString("overrated__status");
						}
						
						if(temp < dbDeviceAccessoryEnvironment.getTempLThreshold().intValue())
						{
							envTemperatrue = envTemperatrue + i18nMsg.getString("underrated__status");
						}
					}
					else
					{
						// Stored in Fahrenheit; thresholds are compared against the Fahrenheit value
						NumberFormat formatter = NumberFormat.getInstance();
						float F = dbDeviceAccessoryEnvironment.getTemp();
						float temp = (F-32)*5/9;
						float C = changeFloatPrecision("%.2f", temp);
						envTemperatrue = formatter.format(C) + " \u00b0C" + " / " + Float.toString(F) + " \u00b0F";
						
						if(F > dbDeviceAccessoryEnvironment.getTempHThreshold().intValue())
						{
							envTemperatrue = envTemperatrue + i18nMsg.getString("overrated__status");
						}
						
						if(F < dbDeviceAccessoryEnvironment.getTempLThreshold().intValue())
						{
							envTemperatrue = envTemperatrue + i18nMsg.getString("underrated__status");
						}
					}
					
					float humidhty = dbDeviceAccessoryEnvironment.getHumidity();
					envHumidity = Float.toString(humidhty) + " %RH";
					
					if(humidhty > dbDeviceAccessoryEnvironment.getHumidityHThreshold().intValue())
					{
						envHumidity = envHumidity + i18nMsg.getString("overrated__status");
					}
					
					if(humidhty < dbDeviceAccessoryEnvironment.getHumidityLThreshold().intValue())
					{
						envHumidity = envHumidity + i18nMsg.getString("underrated__status");
					}
				}
			}
		}
			
		// A null outlet string leaves the list null.
		if (dbDeviceStatus.getOutputOutlet() != null) {
			outletStatusList = getOutletStatusList(dbDeviceStatus.getOutputOutlet());
		}
		
		atsStatusData.setName(name);
		atsStatusData.setInputSelectSource(inputSelectSource);
		atsStatusData.setInputPreferredSource(inputPreferredSource);
		atsStatusData.setInputSourceVoltage(sourceAVoltage);
		atsStatusData.setInputSourceFrequency(sourceAFrequency);
		atsStatusData.setInputSourceStatus(sourceAStatus);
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
		atsStatusData.setOutletStatus(outletStatusList);
		return atsStatusData;
	}
	
	/**
	 * Turns a space-separated outlet token string into on/off entries, with every device name set
	 * to an empty string. A token matching neither letter set adds nothing, so list positions can
	 * differ from token positions. For example, "o x g" gives on, off, on, while "o z x" gives
	 * only on, off.
	 */
	private List<OutletStatusData> getOutletStatusList(String outletsStatus) {
		List<OutletStatusData> outletStatusList = new ArrayList<OutletStatusData>();
		String[] status = outletsStatus.split(" ");
		for (int i = 0; i < status.length; i++) {
			OutletStatusData outletStatusData = new OutletStatusData();
			//The status of the outlet turn off.
			if (status[i].indexOf("x") > -1 || status[i].indexOf("d") > -1 || status[i].indexOf("n") > -1) {
				outletStatusData.setOutletDeviceName("");
				outletStatusData.setOutletTurnOn(false);
				outletStatusList.add(outletStatusData);
			}
			//The status of the outlet turn on.
			else if (status[i].indexOf("o") > -1 || status[i].indexOf("g") > -1 || status[i].indexOf("r") > -1) {
				outletStatusData.setOutletDeviceName("");
				outletStatusData.setOutletTurnOn(true);
				outletStatusList.add(outletStatusData);
			}
		}
		return outletStatusList;
	}

	/**
	 * Formats a temperature string by mode and returns null for a mode with no case. Every call in
	 * this class passes mode 0 or 3. The input is parsed with Float.parseFloat, so a non-numeric
	 * string throws NumberFormatException.
	 */
	private String getTemperature(String temperatureInCelsius, Integer systemTemperatureType) {
		String temperatureInfo = null;
		float celsius = 0;
		float fahrenheit = 0;
		switch (systemTemperatureType) {
			case SYSTEM_TEMPERATURE_TYPE_CELSIUS_AND_FAHRENHEIT:
				celsius = Float.parseFloat(temperatureInCelsius);
				fahrenheit = (celsius * 9 / 5) + 32;
				// Math.round(x*10)/10F keeps one decimal. 25.34 becomes 253 and then 25.3, and
				// 77.6 °F stays 77.6.
				temperatureInfo = Math.round(celsius * 10F) / 10F + " \u00b0C" + " / " + Math.round(fahrenheit * 10F) / 10F + " \u00b0F";
				break;
			case SYSTEM_TEMPERATURE_TYPE_CELSIUS:
				temperatureInfo = temperatureInCelsius + " \u00b0C";
				break;
			case SYSTEM_TEMPERATURE_TYPE_FAHRENHEIT:
				celsius = Float.parseFloat(temperatureInCelsius);
				fahrenheit = (celsius * 9 / 5) + 32;
				temperatureInfo = Math.round(fahrenheit * 10F) / 10F + " \u00b0F";
				break;
			case ENVIRONMENT_TEMPERATURE_TYPE_CELSIUS_AND_FAHRENHEIT:
				// In mode 3 the input is tenths of a degree Fahrenheit. "770" becomes 77.0 °F, and
				// (77-32)*5/9 gives 25.0 °C, shown as "25.0 °C / 77.0 °F".
				fahrenheit = Float.parseFloat(temperatureInCelsius) / 10F;
				celsius = (fahrenheit - 32) * 5 / 9;
				temperatureInfo = Math.round(celsius * 10F) / 10F + " \u00b0C" + " / " + Math.round(fahrenheit * 10F) / 10F + " \u00b0F";
				break;
			case ENVIRONMENT_TEMPERATURE_TYPE_CELSIUS:
				celsius = Float.parseFloat(temperatureInCelsius) / 10F;
				fahrenheit = (celsius - 32) * 5 / 9;
				temperatureInfo = Math.round(fahrenheit * 10F) / 10F + " \u00b0C";
				break;
			case ENVIRONMENT_TEMPERATURE_TYPE_FAHRENHEIT:
				fahrenheit = Float.parseFloat(temperatureInCelsius) / 10F;
				temperatureInfo = Math.round(fahrenheit * 10F) / 10F + " \u00b0F";
				break;
		}
		return temperatureInfo;
	}

	/**
	 * Decodes an input flag string into localized labels. Each letter is tested for presence
	 * anywhere in the string, and the output follows the order of the checks below, not the order
	 * of the letters. "hg" gives the good label, then the high-voltage label, joined by ", ". An
	 * empty string or a string with no known letter gives "".
	 */
	private String getInputStatusString(String inputStatusFlag) {
		String inputStatusString = "";
		if (inputStatusFlag.indexOf("g") > -1) {
			if (inputStatusString.length() > 0) {
				inputStatusString += ", ";
			}
			inputStatusString += i18nMsg.getString("input_status_good");
		}
		if (inputStatusFlag.indexOf("p") > -1) {
			if (inputStatusString.length() > 0) {
				inputStatusString += ", ";
			}
			inputStatusString += i18nMsg.getString("input_status_failure");
		}
		if (inputStatusFlag.indexOf("v") > -1) {
			if (inputStatusString.length() > 0) {
				inputStatusString += ", ";
			}
			inputStatusString += i18nMsg.getString("input_status_failure_voltage");
		}
		if (inputStatusFlag.indexOf("b") > -1) {
			if (inputStatusString.length() > 0) {
				inputStatusString += ", ";
			}
			inputStatusString += i18nMsg.getString("input_status_failure_voltage_zero");
		}
		if (inputStatusFlag.indexOf("l") > -1) {
			if (inputStatusString.length() > 0) {
				inputStatusString += ", ";
			}
			inputStatusString += i18nMsg.getString("input_status_failure_voltage_low");
		}
		if (inputStatusFlag.indexOf("h") > -1) {
			if (inputStatusString.length() > 0) {
				inputStatusString += ", ";
			}
			inputStatusString += i18nMsg.getString("input_status_failure_voltage_high");
		}
		if (inputStatusFlag.indexOf("f") > -1) {
			if (inputStatusString.length() > 0) {
				inputStatusString += ", ";
			}
			inputStatusString += i18nMsg.getString("input_status_failure_frequency");
		}
		if (inputStatusFlag.indexOf("d") > -1) {
			if (inputStatusString.length() > 0) {
				inputStatusString += ", ";
			}
			inputStatusString += i18nMsg.getString("input_status_failure_frequency_low");
		}
		if (inputStatusFlag.indexOf("o") > -1) {
			if (inputStatusString.length() > 0) {
				inputStatusString += ", ";
			}
			inputStatusString += i18nMsg.getString("input_status_failure_frequency_high");
		}
		if (inputStatusFlag.indexOf("t") > -1) {
			if (inputStatusString.length() > 0) {
				inputStatusString += ", ";
			}
			inputStatusString += i18nMsg.getString("input_status_overload");
		}
		if (inputStatusFlag.indexOf("a") > -1) {
			if (inputStatusString.length() > 0) {
				inputStatusString += ", ";
			}
			inputStatusString += i18nMsg.getString("input_status_near_overload");
		}
		if (inputStatusFlag.indexOf("w") > -1) {
			if (inputStatusString.length() > 0) {
				inputStatusString += ", ";
			}
			inputStatusString += i18nMsg.getString("input_status_low_load");
		}
		if (inputStatusFlag.indexOf("n") > -1) {
			if (inputStatusString.length() > 0) {
				inputStatusString += ", ";
			}
			inputStatusString += i18nMsg.getString("input_status_no_low");
		}
		if (inputStatusFlag.indexOf("m") > -1) {
			if (inputStatusString.length() > 0) {
				inputStatusString += ", ";
			}
			inputStatusString += i18nMsg.getString("input_status_load_normal");
		}
		return inputStatusString;
	}
	
	/**
	 * Decodes an output flag string the same way: presence of each letter, with labels in check
	 * order and joined by ", ". For example, "bo" gives the overload label, then the battery-power
	 * label.
	 */
	private String getOutputStatusString(String outputStatusFlag) {
		String outputStatusString = "";
		if (outputStatusFlag.indexOf("o") > -1) {
			if (outputStatusString.length() > 0) {
				outputStatusString += ", ";
			}
			outputStatusString += i18nMsg.getString("output_status_overload");
		}
		if (outputStatusFlag.indexOf("b") > -1) {
			if (outputStatusString.length() > 0) {
				outputStatusString += ", ";
			}
			outputStatusString += i18nMsg.getString("output_status_battery_power");
		}
		if (outputStatusFlag.indexOf("l") > -1) {
			if (outputStatusString.length() > 0) {
				outputStatusString += ", ";
			}
			outputStatusString += i18nMsg.getString("output_status_line_power");
		}
		if (outputStatusFlag.indexOf("d") > -1) {
			if (outputStatusString.length() > 0) {
				outputStatusString += ", ";
			}
			outputStatusString += i18nMsg.getString("output_status_turn_off");
		}
		if (outputStatusFlag.indexOf("t") > -1) {
			if (outputStatusString.length() > 0) {
				outputStatusString += ", ";
			}
			outputStatusString += i18nMsg.getString("output_status_voltage_boost");
		}
		if (outputStatusFlag.indexOf("k") > -1) {
			if (outputStatusString.length() > 0) {
				outputStatusString += ", ";
			}
			outputStatusString += i18nMsg.getString("output_status_voltage_buck");
		}
		if (outputStatusFlag.indexOf("s") > -1) {
			if (outputStatusString.length() > 0) {
				outputStatusString += ", ";
			}
			outputStatusString += i18nMsg.getString("output_status_under_circuit");
		}
		if (outputStatusFlag.indexOf("p") > -1) {
			if (outputStatusString.length() > 0) {
				outputStatusString += ", ";
			}
			outputStatusString += i18nMsg.getString("output_status_bypass_powerUsing");
		}
		if (outputStatusFlag.indexOf("r") > -1) {
			if (outputStatusString.length() > 0) {
				outputStatusString += ", ";
			}
			outputStatusString += i18nMsg.getString("output_status_bypass_overload");
		}
		if (outputStatusFlag.indexOf("e") > -1) {
			if (outputStatusString.length() > 0) {
				outputStatusString += ", ";
			}
			outputStatusString += i18nMsg.getString("output_status_eco_power");
		}
		if (outputStatusFlag.indexOf("m") > -1) {
			if (outputStatusString.length() > 0) {
				outputStatusString += ", ";
			}
			outputStatusString += i18nMsg.getString("output_status_power_off");
		}
		if (outputStatusFlag.indexOf("f") > -1) {
			if (outputStatusString.length() > 0) {
				outputStatusString += ", ";
			}
			outputStatusString += i18nMsg.getString("output_status_bypass_failure");
		}
		if (outputStatusFlag.indexOf("c") > -1) {
			if (outputStatusString.length() > 0) {
				outputStatusString += ", ";
			}
			outputStatusString += i18nMsg.getString("output_status_capacity_insufficient");
		}
		if (outputStatusFlag.indexOf("q") > -1) {
			if (outputStatusString.length() > 0) {
				outputStatusString += ", ";
			}
			outputStatusString += i18nMsg.getString("output_status_bypass_error");
		}
		return outputStatusString;
	}
	
	/**
	 * Decodes a battery flag string: presence of each letter, with labels in check order and
	 * joined by ", ". "cg" gives the charged label, then the charging label.
	 */
	private String getBatteryStatusString(String batteryStatusFlag) {
		String batteryStatusString = "";
		if (batteryStatusFlag.indexOf("m") > -1) {
			if (batteryStatusString.length() > 0) {
				batteryStatusString += ", ";
			}
			batteryStatusString += i18nMsg.getString("battery_status_miss");
		}
		if (batteryStatusFlag.indexOf("g") > -1) {
			if (batteryStatusString.length() > 0) {
				batteryStatusString += ", ";
			}
			batteryStatusString += i18nMsg.getString("battery_status_charged");
		}
		if (batteryStatusFlag.indexOf("l") > -1) {
			if (batteryStatusString.length() > 0) {
				batteryStatusString += ", ";
			}
			batteryStatusString += i18nMsg.getString("battery_status_discharged_low");
		}
		if (batteryStatusFlag.indexOf("c") > -1) {
			if (batteryStatusString.length() > 0) {
				batteryStatusString += ", ";
			}
			batteryStatusString += i18nMsg.getString("battery_status_charging");
		}
		if (batteryStatusFlag.indexOf("d") > -1) {
			if (batteryStatusString.length() > 0) {
				batteryStatusString += ", ";
			}
			batteryStatusString += i18nMsg.getString("battery_status_dischatging");
		}
		if (batteryStatusFlag.indexOf("s") > -1) {
			if (batteryStatusString.length() > 0) {
				batteryStatusString += ", ";
			}
			batteryStatusString += i18nMsg.getString("battery_status_standy");
		}
		if (batteryStatusFlag.indexOf("q") > -1) {
			if (batteryStatusString.length() > 0) {
				batteryStatusString += ", ";
			}
			batteryStatusString += i18nMsg.getString("battery_status_under_test");
		}
		if (batteryStatusFlag.indexOf("p") > -1) {
			if (batteryStatusString.length() > 0) {
				batteryStatusString += ", ";
			}
			batteryStatusString += i18nMsg.getString("battery_status_under_discharge");
		}
		if (batteryStatusFlag.indexOf("e") > -1) {
			if (batteryStatusString.length() > 0) {
				batteryStatusString += ", ";
			}
			batteryStatusString += i18nMsg.getString("battery_status_exhausted");
		}
		if (batteryStatusFlag.indexOf("r") > -1) {
			if (batteryStatusString.length() > 0) {
				batteryStatusString += ", ";
			}
			batteryStatusString += i18nMsg.getString("battery_status_reverse");
		}
		return batteryStatusString;
	}
	
	/**
	 * Decodes a system flag string: presence of each letter, with labels in check order and joined
	 * by ", ". "hn" gives the normal label, then the heat label.
	 */
	private String getSystemStatusString(String systemStatusFlag) {
		String systemStatusString = "";
		if (systemStatusFlag.indexOf("n") > -1) {
			if (systemStatusString.length() > 0) {
				systemStatusString += ", ";
			}
			systemStatusString += i18nMsg.getString("system_status_normal");
		}
		if (systemStatusFlag.indexOf("h") > -1) {
			if (systemStatusString.length() > 0) {
				systemStatusString += ", ";
			}
			systemStatusString += i18nMsg.getString("system_status_heat");
		}
		if (systemStatusFlag.indexOf("f") > -1) {
			if (systemStatusString.length() > 0) {
				systemStatusString += ", ";
			}
			systemStatusString += i18nMsg.getString("system_status_hardware");
		}
		if (systemStatusFlag.indexOf("w") > -1) {
			if (systemStatusString.length() > 0) {
				systemStatusString += ", ";
			}
			systemStatusString += i18nMsg.getString("system_status_wiring");
		}
		if (systemStatusFlag.indexOf("i") > -1) {
			if (systemStatusString.length() > 0) {
				systemStatusString += ", ";
			}
			systemStatusString += i18nMsg.getString("system_status_neutral");
		}
		if (systemStatusFlag.indexOf("r") > -1) {
			if (systemStatusString.length() > 0) {
				systemStatusString += ", ";
			}
			systemStatusString += i18nMsg.getString("system_status_redundant");
		}
		if (systemStatusFlag.indexOf("b") > -1) {
			if (systemStatusString.length() > 0) {
				systemStatusString += ", ";
			}
			systemStatusString += i18nMsg.getString("system_status_bypass");
		}
		if (systemStatusFlag.indexOf("p") > -1) {
			if (systemStatusString.length() > 0) {
				systemStatusString += ", ";
			}
			systemStatusString += i18nMsg.getString("system_status_power");
		}
		return systemStatusString;
	}
	
	/**
	 * Decodes one ATS source status string. The three-letter sequence "fld" wins on its own;
	 * otherwise single letters add labels in check order, joined by ", ".
	 */
	private String getSourceStatusString(String sourceStatus) {
		String sourceStatusString = "";
		// If "fld" appears as a run, only the no-power label is returned. Without this test the
		// same letters would yield three labels: failure, low voltage and low frequency. "fl"
		// still gives failure and low voltage.
		if (sourceStatus.indexOf("fld") > -1) {
			if (sourceStatusString.length() > 0) {
				sourceStatusString += ", ";
			}
			sourceStatusString += i18nMsg.getString("source_no_power");
		} else {
			if (sourceStatus.indexOf("g") > -1) {
				if (sourceStatusString.length() > 0) {
					sourceStatusString += ", ";
				}
				sourceStatusString += i18nMsg.getString("source_status_good");
			}
			
			if (sourceStatus.indexOf("f") > -1) {
				if (sourceStatusString.length() > 0) {
					sourceStatusString += ", ";
				}
				sourceStatusString += i18nMsg.getString("source_status_failure");
			}
			
			if (sourceStatus.indexOf("l") > -1) {
				if (sourceStatusString.length() > 0) {
					sourceStatusString += ", ";
				}
				sourceStatusString += i18nMsg.getString("source_status_failure_voltage_low");
			}
			
			if (sourceStatus.indexOf("h") > -1) {
				if (sourceStatusString.length() > 0) {
					sourceStatusString += ", ";
				}
				sourceStatusString += i18nMsg.getString("source_status_failure_voltage_high");
			}
			
			if (sourceStatus.indexOf("d") > -1) {
				if (sourceStatusString.length() > 0) {
					sourceStatusString += ", ";
				}
				sourceStatusString += i18nMsg.getString("source_status_failure_frequency_low");
			}
			
			if (sourceStatus.indexOf("o") > -1) {
				if (sourceStatusString.length() > 0) {
					sourceStatusString += ", ";
				}
				sourceStatusString += i18nMsg.getString("source_status_failure_frequency_high");
			}
		}

		return sourceStatusString;
	}
	
	/**
	 * Maps a contact code to a label, with 1 as normal and 2 as abnormal, and returns "" for any
	 * other code. A null code would throw on intValue, and every caller here checks for null
	 * first.
	 */
	private String getContactStatusString(Integer contactStatus) {
		switch (contactStatus.intValue()) {
		case 1:
			return i18nMsg.getString("contact_status_normal");
		case 2:
			return i18nMsg.getString("contact_status_abnormal");
		}
		return "";
	}
}
