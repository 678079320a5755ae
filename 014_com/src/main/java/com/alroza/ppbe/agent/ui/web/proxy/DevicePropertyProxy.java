package com.alroza.ppbe.agent.ui.web.proxy;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.UpsConfigProxy;
import com.alroza.ppbe.agent.core.UpsDevice;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.agent.database.service.DbDevicePropertyService;
import com.alroza.ppbe.agent.web.model.diagnostic.DiagnosticsOperator;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.ups.UpsType2;
import com.alroza.ppbe.jaxb.outlets.Outlets;

import java.util.HashMap;
import java.util.List;

/**
 * Gives the agent's Struts screens the UPS's stored properties, read through the running core's
 * UpsDevice (each value is read from the database when asked).
 */
public class DevicePropertyProxy {

	private final UpsDevice device = new UpsDevice();

	/**
	 * The flag asked for values read afresh; the stored properties are read on every call, so
	 * both kinds of proxy read the same.
	 */
	public DevicePropertyProxy(boolean refresh) {
		device.init();
	}

	/** Whether the UPS keeps a turn-off delay, after which it turns itself off. */
	public boolean hasShutdownDelay() {
		return device.isTurnOffDelaySupported();
	}

	/** The UPS's turn-off delay in seconds, as text. */
	public String getRatingShutdownDelay() {
		return String.valueOf(device.getTurnOffDelay());
	}

	/** Whether the UPS keeps a restart delay, after which it turns itself on again. */
	public boolean hasSchedule() {
		return device.isStartupDelaySupported();
	}

	/** The UPS's restart delay in whole minutes, as text. */
	public String getScheduleMinutes() {
		return String.valueOf(device.getTurnOnDelay() / 60);
	}

	/** Whether the UPS can be turned off by the agent (it keeps a turn-off delay). */
	public boolean isUpsShutdownVisible() {
		return device.isTurnOffDelaySupported();
	}

	/** The UPS's stored property of this id; null when the UPS does not have it. */
	private static DbDeviceProperty property(int id) {
		DbDeviceProperty p = SpringUtilAgent.getBean(DbDevicePropertyService.class).getDbDeviceProperty(1L, id);
		return p != null && p.isAvailable() ? p : null;
	}

	/** Whether the UPS's buzzer can be tested (its stored property 185, as the diagnostics page reads it). */
	public boolean isBuzzerAvailable() {
		DbDeviceProperty p = property(185);
		return p != null && p.getBooleanValue();
	}

	/** Whether the UPS's indicators can be tested (its stored property 186, as the diagnostics page reads it). */
	public boolean isIndicatorAvailable() {
		DbDeviceProperty p = property(186);
		return p != null && p.getBooleanValue();
	}

	/** Starts a battery test now, as the agent's diagnostics page does. */
	public void initiateBatteryTest() {
		new DiagnosticsOperator().testBattery();
	}

	/** Starts a runtime calibration now, as the agent's diagnostics page does. */
	public void startCalibration() {
		new DiagnosticsOperator().startCalibration();
	}

	/** Stops a running runtime calibration; the stored calibration record is marked aborted. */
	public void abortCalibration() {
		new DiagnosticsOperator().stopCalibration();
	}

	/** Each command above is sent to the UPS when it is asked, so nothing is left to send. */
	public void finish() {
	}

	// ---- which ratings the UPS gives: its stored properties, as the agent's specification page reads them ----

	public boolean isUpsModelAvailable() {
		return property(52) != null;
	}

	public boolean isSerialNoAvailable() {
		return property(54) != null;
	}

	/** The rating in watts. */
	public boolean isRatingPowerAvailable() {
		return property(39) != null;
	}

	/** The rating in VA. */
	public boolean isVaAvailable() {
		return property(38) != null;
	}

	public boolean isModuleRatingPowerAvailable() {
		return property(317) != null;
	}

	public boolean isHardwareVersionAvailable() {
		return property(53) != null;
	}

	public boolean isUpsTypeAvailable() {
		return property(174) != null;
	}

	public boolean isMaxCurrentAvailable() {
		return property(41) != null;
	}

	public boolean isRatingVoltAvailable() {
		return property(56) != null || property(40) != null;
	}

	/** Whether the UPS has switched (NCL) outlet banks beside its critical-load one. */
	public boolean isAloneOutletNumberAvailable() {
		return device.getBankCount() > 1;
	}

	public boolean isRatingFreqAvailable() {
		return property(42) != null || property(43) != null || property(44) != null || property(45) != null;
	}

	public boolean isExternalBatteryCabinetNumberAvailable() {
		return property(167) != null || property(337) != null;
	}

	/** Whether the watt rating is told in kW (from 10000 up, as the specification page does). */
	public boolean isKw() {
		DbDeviceProperty p = property(39);
		return p != null && p.getIntValue() >= 10000;
	}

	/** Whether the VA rating is told in kVA (from 10000 up, as the specification page does). */
	public boolean isKva() {
		DbDeviceProperty p = property(38);
		return p != null && p.getIntValue() >= 10000;
	}

	/** Setting the UPS's clock from the agent: the core keeps no such setting (unknown). */
	public boolean isSyncUpsClockAvailable() {
		return false;
	}

	public boolean isLcdVersionAvailable() {
		return property(227) != null;
	}

	public boolean isUsbVersionAvailable() {
		return property(228) != null;
	}

	/** Whether the UPS keeps a restart delay (its rating). */
	public boolean hasRatingRestoreDelay() {
		return device.isStartupDelaySupported();
	}

	/** The UPS's restart delay in seconds, as text. */
	public String getRatingRestoreDelay() {
		return String.valueOf(device.getAutoRestartDelay());
	}

	/** Whether the UPS keeps a turn-off delay (its rating). */
	public boolean hasRatingShutdownDelay() {
		return device.isTurnOffDelaySupported();
	}

	/** The number of the UPS's switched (NCL) outlet banks, as text; null when it has none. */
	public String getOutletCount() {
		int banks = device.getBankCount() - 1;
		return banks > 0 ? String.valueOf(banks) : null;
	}

	/** The UPS's outlets by index, 0 the whole output (master power), then its switched banks. */
	public HashMap<Integer, UpsDevice.OutletState> getOutletMap() {
		HashMap<Integer, UpsDevice.OutletState> outlets = new HashMap<Integer, UpsDevice.OutletState>();
		for (int i = 0; i < device.getBankCount(); i++)
			outlets.put(i, device.getOutletState(i + 1));
		return outlets;
	}

	/** The outlets' layout (surge-only outlets): the core keeps none (unknown). */
	public Outlets.Layout getLayout() {
		return null;
	}

	/** The delay in seconds after which the UPS returns its output (its restart delay), as text. */
	public String getSnmpHost() {
		return device.isStartupDelaySupported() ? String.valueOf(device.getAutoRestartDelay()) : null;
	}

	/** The UPS's turn-off delay in seconds, as text. */
	public String getShutdownDelay() {
		return getRatingShutdownDelay();
	}

	/** Whether the UPS keeps a restart delay, after which its output returns. */
	public boolean hasRemainingDuration() {
		return hasRatingRestoreDelay();
	}

	/** The UPS's restart delay in seconds, as text. */
	public String getRemainingDuration() {
		return getRatingRestoreDelay();
	}

	// ---- the quick-configuration information screen ----

	/** The UPS's stored property as a number; 0 when the UPS does not have it (unknown). */
	private static int intProperty(int id) {
		DbDeviceProperty p = property(id);
		return p != null ? p.getIntValue() : 0;
	}

	/** The UPS's stored property as text; null when the UPS does not have it. */
	private static String textProperty(int id) {
		DbDeviceProperty p = property(id);
		return p != null ? p.getStringValue() : null;
	}

	public String getModelName() {
		return device.getModelName();
	}

	public String getSerialNumber() {
		return device.getSerialNumber();
	}

	public String getHardwareVersion() {
		return device.getHardwareVersion();
	}

	/** The UPS's maximum current, as text. */
	public String getMaxCurrent() {
		return String.valueOf(intProperty(41));
	}

	public String getRatingVolt() {
		return new UpsConfigProxy(false).getRatingVolt();
	}

	/** The number of switched (NCL) outlet banks, as text; null when the UPS has none. */
	public String getAloneOutletNumber() {
		return getOutletCount();
	}

	public String getExternalBatteryCabinetNumber() {
		return property(167) != null ? String.valueOf(intProperty(167)) : null;
	}

	public String getLcdVersion() {
		return textProperty(227);
	}

	public String getUsbVersion() {
		return textProperty(228);
	}

	/** Range A is the input frequency range (stored properties 43 and 42). */
	public boolean hasFreqRangeA() {
		return property(42) != null && property(43) != null;
	}

	public int getFreqUpperLimitA() {
		return intProperty(42);
	}

	public int getFreqLowerLimitA() {
		return intProperty(43);
	}

	/** Range B is the output frequency range (stored properties 45 and 44). */
	public boolean hasFreqRangeB() {
		return property(44) != null && property(45) != null;
	}

	public int getFreqUpperLimitB() {
		return intProperty(44);
	}

	public int getFreqLowerLimitB() {
		return intProperty(45);
	}

	/** The UPS's topology by its stored type (property 174); off-line when it is not told. */
	public UpsType2 getType() {
		int type = intProperty(174);
		return type >= 0 && type < UpsType2.values().length ? UpsType2.values()[type] : UpsType2.OFF_LINE;
	}

	public boolean isThreePhase() {
		return device.isThreePhase();
	}

	/** Whether the UPS keeps the months after which its battery is due (its expiry reminder). */
	public boolean hasBatteryLifeMonths() {
		return property(387) != null;
	}

	public int getBatteryLifeMonths() {
		return intProperty(387);
	}

	public boolean hasModulePowerRating() {
		return property(317) != null;
	}

	/** Whether the module rating is told in kVA (from 10000 up, as the specification page does). */
	public boolean isModuleKva() {
		return intProperty(317) >= 10000;
	}

	public String getModulePowerValue() {
		return String.valueOf(intProperty(317));
	}

	public boolean hasPowerRating() {
		return isVaAvailable();
	}

	public boolean isPowerKva() {
		return isKva();
	}

	public String getPowerValue() {
		return String.valueOf(intProperty(38));
	}

	public boolean hasWattRating() {
		return isRatingPowerAvailable();
	}

	public boolean isWattKw() {
		return isKw();
	}

	public String getWattValue() {
		return String.valueOf(intProperty(39));
	}

	/** Whether the UPS keeps its battery's replaced date (stored property 181). */
	public boolean isBatteryReplaceable() {
		return property(181) != null;
	}

	/** Whether the agent may set the UPS's battery replaced date. */
	public boolean canSetBatteryDate() {
		DbDeviceProperty p = property(181);
		return p != null && p.isConfigurable();
	}

	private UpsConfigProxy pending;

	/** Puts the battery replaced date (yyMMdd) to the UPS; it is sent by save(). */
	public void setBatteryReplacedDate(String date) {
		pending = new UpsConfigProxy(true);
		pending.setReplacedDate(date);
	}

	/** Sends what was set to the UPS. */
	public void save() {
		if (pending != null && pending.isBatteryReady())
			pending = null;
	}

	/** Whether something set is not sent to the UPS yet. */
	public boolean isModified() {
		return pending != null;
	}

	// ---- the battery backup configuration form: the UPS's settings and the values it takes ----

	/** The running core's view of the UPS's stored settings, read when asked. */
	private static UpsConfigProxy config() {
		return new UpsConfigProxy(false);
	}

	private static String text(Integer value) {
		return value != null ? String.valueOf(value) : null;
	}

	private static String[] texts(List<Integer> values) {
		String[] texts = new String[values == null ? 0 : values.size()];
		for (int i = 0; i < texts.length; i++)
			texts[i] = String.valueOf(values.get(i));
		return texts;
	}

	public String getOutputVolt() {
		return text(config().getOutputVolt());
	}

	public String[] getOutputVoltOptions() {
		return texts(config().getVoltageOptions());
	}

	/** The output voltage on battery: the UPS's one output voltage setting. */
	public String[] getBatteryOutputVoltOptions() {
		return getOutputVoltOptions();
	}

	/** The frequency mode (auto or fixed) as the UPS keeps it. */
	public String getAutoFrequency() {
		return text(config().getFrequencyModeValue());
	}

	public String getFixedFrequency() {
		return text(config().getFixedFrequency());
	}

	/** The high transfer voltage. */
	public String getHighVolt() {
		return text(config().getHighTransferVolt());
	}

	public String[] getHighVoltOptions() {
		return texts(config().getHighTransferVoltOptions());
	}

	/** The low transfer voltage. */
	public String getLowVolt() {
		return text(config().getLowTransferVolt());
	}

	public String[] getLowVoltOptions() {
		return texts(config().getLowTransferVoltOptions());
	}

	public String getDetectUtilityHighFreq() {
		return text(config().getFrequencyLimitHigh());
	}

	public String[] getDetectUtilityHighFreqOptions() {
		return texts(config().getFrequencyLimitHighOptions());
	}

	public String getDetectUtilityLowFreq() {
		return text(config().getFrequencyLimitLow());
	}

	public String[] getDetectUtilityLowFreqOptions() {
		return texts(config().getFrequencyLimitLowOptions());
	}

	/** The UPS's restart delay in seconds, as text; null when it keeps none. */
	public String getTurnOnDelay() {
		return device.isTurnOnDelaySupported() ? String.valueOf(device.getTurnOnDelay()) : null;
	}

	/** The runtime the battery must give again before the OS is restored (Preference's shutdown settings). */
	public String getRestoredRuntime() {
		return String.valueOf(AgentContext.getInstance().getDeviceConfig().getAction().getShutdown().getRestoreRuntime().value());
	}

	/** The capacity the battery must reach again before the OS is restored (Preference's shutdown settings). */
	public String getRestoredCapacity() {
		return String.valueOf(AgentContext.getInstance().getDeviceConfig().getAction().getShutdown().getRestoreCapacity().value());
	}

	/** The bypass voltage limit. */
	public String getBypassHighVolt() {
		return text(config().getBypassVoltLimit());
	}

	public String[] getBypassHighVoltOptions() {
		return texts(config().getBypassVoltOptions());
	}

	/** A lower bypass voltage limit: the core keeps none (unknown). */
	public String getBypassLowVolt() {
		return null;
	}

	public String[] getBypassLowVoltOptions() {
		return new String[0];
	}

	/** The low battery threshold: the runtime left at which the battery counts as low. */
	public String getBatteryLowThreshold() {
		return text(config().getBatteryRuntimeThreshold());
	}

	public String[] getBatteryLowThresholdOptions() {
		return texts(config().getBatteryRuntimeOptions());
	}

	public String getBatteryTestPeriod() {
		return text(config().getBatteryTestPeriod());
	}

	/** The output load (overload) limit in percent. */
	public String getOutputLoadThreshold() {
		return String.valueOf(device.getOverloadLimit());
	}

	/** The battery capacity at which the bank is turned off. */
	public String getOutletOffCapacity(int bank) {
		return text(config().getBankLimitValue(bank));
	}

	public String getOutletOffTime(int bank) {
		return text(config().getBankOffValue(bank));
	}

	public String getOutletOnTime(int bank) {
		return text(config().getBankOnValue(bank));
	}

	/** The bypass window above the rated voltage, in percent: the core keeps none (unknown). */
	public String getBypassUpperPercent() {
		return null;
	}

	/** The bypass window below the rated voltage, in percent: the core keeps none (unknown). */
	public String getBypassLowerPercent() {
		return null;
	}

	/** The UPS's model text (its stored property 52, whose words tell its series), null when the UPS does not have it. */
	public String getStatus() {
		DbDeviceProperty model = property(52);
		return model == null ? null : model.getStringValue();
	}
}
