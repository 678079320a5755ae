/*
 * Maps numbered device properties to typed reads and queued writes. The constructor fetches a
 * property map for device 1L once. Getters read a DbDeviceProperty from that map and return its
 * value, or null when the property is unavailable. Setters check the same property's available and
 * configurable flags, then queue the value on the BatteryTestHelper through a per-id call.
 * Editable checks combine the agent's security configurable setting, read from AgentController on
 * each call, with a property's configurable flag, and sometimes with DeviceCapabilities or the
 * three-phase flag of property 229. Bank methods take 1-based bank numbers into the shared
 * DeviceConfigSync outlet cache, and charge-state checks query DbDeviceStatusService afresh.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.develop.utility.jsp.Arith;
import com.alroza.ppbe.agent.core.json.battery.backup.config.BypassManually;
import com.alroza.ppbe.agent.core.json.battery.backup.config.DryRelay;
import com.alroza.ppbe.agent.core.json.battery.backup.config.DryRelayFunction;
import com.alroza.ppbe.agent.core.json.battery.backup.config.DryRelayState;
import com.alroza.ppbe.agent.core.json.battery.backup.config.FrequencyMode;
import com.alroza.ppbe.agent.core.json.battery.backup.config.ManualCharge;
import com.alroza.ppbe.agent.core.json.battery.backup.config.Qualification;
import com.alroza.ppbe.agent.core.json.battery.backup.config.Sensitivity;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceStatus;
import com.alroza.ppbe.agent.database.service.DbDevicePropertyService;
import com.alroza.ppbe.agent.database.service.DbDeviceStatusService;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.outletlayout.OutletModel;
import com.alroza.utility.Logger;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The map is fetched only in the constructor and no method here fetches it again. Methods that
 * call deviceController need an instance built with withBatteryTask true, because the field is
 * assigned only then.
 */
public class UpsConfigProxy {
	private DbDeviceStatusService dbDeviceStatusService;
	private DbDevicePropertyService dbDevicePropertyService;
	private DbSystemPreferenceService dbSystemPreferenceService;
	/**
	 * Shared configuration object from SystemState. Its outlet cache backs every bank method, and
	 * each of those indexes it with the bank number minus one.
	 */
	private DeviceConfigSync deviceProperties;
	/**
	 * Shared status poller from SystemState. Only isModelSupported reads its output states;
	 * setOutputVolt and isOutputVoltEditable fetch status through SystemState.getInstance()
	 * instead.
	 */
	private DeviceStatusPoller deviceStatus;
	/**
	 * Receives every queued setting and action. It stays null unless the constructor's
	 * withBatteryTask is true, so setters and delegating actions need an instance built with that
	 * flag.
	 */
	private BatteryTestHelper deviceController;

	/**
	 * Property snapshot keyed by numeric property id. Each lookup result is dereferenced without a
	 * null check, so every id a method reads must be present in the map. setDryRelay is the only
	 * method here that saves a changed property back.
	 */
	private Map<Integer, DbDeviceProperty> propertyMap;

	static final int WEEK_ZERO_SECONDS = 0;

	/**
	 * One week is 7 × 24 × 60 × 60 = 604800 seconds, so two, three and four weeks are 1209600,
	 * 1814400 and 2419200.
	 */
	static final int ONE_WEEK_SECONDS = 7 * 24 * 60 * 60;

	static final int TWO_WEEKS_SECONDS = 2 * 7 * 24 * 60 * 60;

	static final int THREE_WEEKS_SECONDS = 3 * 7 * 24 * 60 * 60;

	static final int FOUR_WEEKS_SECONDS = 4 * 7 * 24 * 60 * 60;

	static final int MODE_OFF = 0;

	static final int MODE_ON = 1;

	static final int MODE_AUTO = 2;

	/**
	 * setBypassQualification writes these codes to property 210. getBypassQualification reads the
	 * stored number back as a Qualification ordinal, so 0, 1 and 2 round-trip only while they
	 * match the enum's declaration order.
	 */
	static final int LEVEL_NEVER = 0;

	static final int LEVEL_VOLT_FREQ = 1;

	static final int LEVEL_VOLT_ONLY = 2;

	/**
	 * Dry relay state codes, stored in each DryRelay entry and sent with setDryRelaySlot.
	 * setDryRelay uses -1 as its own marker for "no code", so a real code of -1 would be treated
	 * as unmapped.
	 */
	static final int STATE_OPEN_CODE = 0;

	static final int STATE_CLOSE_CODE = 1;

	/**
	 * Dry relay event codes, stored next to the state code. setDryRelay compares both codes with
	 * the relay's current pair to decide whether anything is written.
	 */
	static final int FUNC_UTILITY_FAILURE_CODE = 0;

	static final int FUNC_LOW_BATTERY_CODE = 1;

	static final int FUNC_ALARM_CODE = 2;

	static final int FUNC_BYPASS_CODE = 3;

	static final int FUNC_UPS_FAULT_CODE = 4;

	static final int CHARGE_NONE_CODE = 0;

	static final int CHARGE_FLOAT_CODE = 1;

	static final int CHARGE_BOOST_CODE = 2;

    static final int SETTING_FIVE = 5;

	/**
	 * Inclusive power threshold for the three isPower*Scaled checks. A value of 10000 or more is
	 * shown divided by 1000 with integer division, so 12500 is reported as "12".
	 */
	public static final int LARGE_VALUE_THRESHOLD = 10000;
    static final int UNIT_DIVISOR_THOUSAND = 1000;

	public static final int THREE_PHASE_SIX = 6;
    public static final int SCALE_FOUR = 4;
    public static final int SCALE_TWO = 2;
    public static final int SCALE_ONE = 1;
    public static final float FLOAT_ZERO = 0f;
	/**
	 * Inclusive upper bound of the option list built by getChargeVoltageOptions.
	 */
	public static final float FLOAT_FIVE = 5;

	/**
	 * Services come from the Spring context and shared objects from SystemState. The property map
	 * is fetched after the property service it comes from is resolved. The battery task is created
	 * last, and only on request.
	 */
	public UpsConfigProxy(boolean withBatteryTask) {
		dbDeviceStatusService = SpringUtilAgent.getBean(DbDeviceStatusService.class);
		dbDevicePropertyService = SpringUtilAgent.getBean(DbDevicePropertyService.class);
		dbSystemPreferenceService = SpringUtilAgent.getBean(DbSystemPreferenceService.class);
		deviceProperties = SystemState.getInstance().getDeviceProperties();
		deviceStatus = SystemState.getInstance().getDeviceStatus();
		// Device id 1L is the same id that isDeviceStatusFlag and the status-map methods use.
		propertyMap = dbDevicePropertyService.getDbDevicePropertyMap(1L);

		if (withBatteryTask) {
			// Each construction with the flag calls createBatteryTask, and this instance keeps
			// whatever helper that call returns.
			deviceController = SystemState.getInstance().createBatteryTask();
		}
	}

	//
	// Setters
	//

	public void setOutputVolt(Integer volt) {
		// Shared setter pattern: a null argument means "leave unchanged" and returns before any
		// lookup. Otherwise the value is queued only when the property's flags allow it, and a
		// rejected value is not reported to the caller.
		if (volt == null) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(66);

		boolean isOLSFlagTrue = false;

		// Editability starts as the configurable flag. When the depend type is 1, it becomes "is
		// output state 1 or 2 present". Example: configurable, depend type 1, only state 3 present
		// gives false, so the volt is dropped. isOutputVoltEditable repeats this rule, and the two
		// must change together.
		boolean isOLSOutput = property.isConfigurable();

		if (property.isConfigurable()) {
			// depends on output state 1 or 2
			if (property.getConfigurableDepandType() == 1) {

				isOLSFlagTrue = SystemState.getInstance().getDeviceStatus()
						.getOutputStates().hasState(1)
						|| SystemState.getInstance().getDeviceStatus()
								.getOutputStates().hasState(2);

				isOLSOutput = isOLSFlagTrue;
			}
		}

		if (property.isAvailable() && isOLSOutput) {
			deviceController.setPendingValue66(volt);
		}

	}

	/**
	 * Queues to property 318, the id that getOutputFrequency reads and that isFrequencyEditable
	 * and isDeviceVoltAvailable check.
	 */
	public void setTransferVolt(Integer transferVolt) {
		if (transferVolt == null) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(318);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue318(transferVolt);
		}

	}

	/**
	 * Unlike most setters, this checks availability but not configurability. The enum is mapped by
	 * hand (HIGH 2, MEDIUM 1, LOW 0), while getSensitivityValue maps back by ordinal. The round
	 * trip holds only if Sensitivity declares LOW, MEDIUM, HIGH in that order.
	 */
	public void setSensitivity(Sensitivity sensitivity) {
		if (sensitivity == null) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(175);
		if (property.isAvailable()) {
			switch (sensitivity) {
			case HIGH:
				deviceController.setPendingValue175(2);
				break;
			case MEDIUM:
				deviceController.setPendingValue175(1);
				break;
			case LOW:
				deviceController.setPendingValue175(0);
				break;
			}
		}
	}

	/**
	 * Raw variant with no null case and no range check. A number outside the enum's range is
	 * queued as is, and getSensitivityValue later reads it back as null.
	 */
	public void setSensitivityValue(int sensitivity) {
		DbDeviceProperty property = propertyMap.get(175);
		if (property.isAvailable()) {
			deviceController.setPendingValue175(sensitivity);
		}
	}

	/**
	 * Nominal voltage goes to property 159. isDryRelayEditable and isDryRelayAvailable read the
	 * same id.
	 */
	public void setNominalVoltage(Integer value) {
		if (value == null) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(159);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue159(value);
		}
	}

	/**
	 * Low and high transfer voltages go to separate properties, 68 and 69, with no cross-check. A
	 * low value above the high one is queued unchanged.
	 */
	public void setLowTransferVolt(Integer volt) {
		if (volt == null) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(68);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue68(volt);
		}

	}

	public void setHighTransferVolt(Integer volt) {
		if (volt == null) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(69);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue69(volt);
		}

	}

	/**
	 * Property 79 is reported by getAutoRestart only while isAutoRestartAvailable holds, and that
	 * check also needs the security setting to be on.
	 */
	public void setAutoRestart(Boolean value) {
		if (value == null) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(79);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue79(value);
		}

	}

	/**
	 * Property 78 is the one that isAutoTestEditable and isAutoTestAvailable check.
	 */
	public void setScheduledSelfTest(Boolean value) {
		if (value == null) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(78);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue78(value);
		}

	}

	/**
	 * The battery test period goes to property 65. isBatteryTestAvailable hides it when the auto
	 * self test preference is "on", but this setter does not consult that preference.
	 */
	public void setBatteryTestPeriod(Integer period) {
		if (period == null) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(65);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue65(period);
		}

	}

	/**
	 * Encodes the boolean as a code chosen by isSettingFlagOne: true gives 4 with the flag and 1
	 * without, false gives 5 and 2. Example: property 378 equal to 1 and value false queue 5,
	 * which getBatteryTestMode reads back as false.
	 */
	public void setBatteryTestMode(Boolean value) {
		if (value == null) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(332);

		if (property.isAvailable() && property.isConfigurable()) {
			int mode;

			if (value) {
				if (isSettingFlagOne()) {
					mode = 4;
				} else {
					mode = 1;
				}
			} else {
				if (isSettingFlagOne()) {
					mode = 5;
				} else {
					mode = 2;
				}
			}

			deviceController.setPendingValue332(mode);
		}

	}

	public void setAutoSelfTest(Boolean value) {
		if (value == null) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(76);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue76(value);
		}

	}

	/**
	 * The alarm setters for 80, 81, 83, 84 and 85, and setForceReboot for 77, all share one shape.
	 * Null is ignored, and the flag is queued only when the property is both available and
	 * configurable.
	 */
	public void setBypassAlarmEnabled(Boolean flag) {
		if (flag == null) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(80);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue80(flag);
		}

	}

	public void setOverloadAlarmEnabled(Boolean flag) {
		if (flag == null) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(81);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue81(flag);
		}

	}

	public void setLowBatteryAlarmEnabled(Boolean enabled) {
		if (enabled == null) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(83);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue83(enabled);
		}

	}

	public void setInverterAlarmEnabled(Boolean flag) {
		if (flag == null) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(84);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue84(flag);
		}

	}

	public void setForceReboot(Boolean value) {
		if (value == null) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(77);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue77(value);
		}

	}

	public void setOutputAlarmEnabled(Boolean value) {
		if (value == null) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(85);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue85(value);
		}

	}

	/**
	 * Maps FOLLOWUP to true and FIXED to false on property 82, matching getFrequencyMode. Only
	 * availability is checked, so a non-configurable 82 still receives the value.
	 */
	public void setFrequencyModeType(FrequencyMode mode) {
		if (mode == null) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(82);

		if (property.isAvailable()) {
			switch (mode) {
			case FOLLOWUP:
				deviceController.setPendingValue82(true);
				break;
			case FIXED:
				deviceController.setPendingValue82(false);
				break;
			}
		}
	}

	/**
	 * Property 82 must be available, and 73 must be available and configurable. The configurable
	 * flag of 82 is not consulted.
	 */
	public void setFrequencyMode(Integer value) {
		if (value == null) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(73);

		DbDeviceProperty fraqModeProperty = propertyMap.get(82);

		if (fraqModeProperty.isAvailable() && property.isAvailable()
				&& property.isConfigurable()) {

			deviceController.setPendingValue73(value);
		}

	}

	/**
	 * Queues only when 67 is available and configurable, and either the raw boolean of 229 is true
	 * or 82 is available. Here 229 is read without the availability check that isThreePhase
	 * applies.
	 */
	public void setFixedFrequency(Integer freq) {
		if (freq == null) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(67);

        DbDeviceProperty threeProperty = propertyMap.get(229);

		DbDeviceProperty fraqModeProperty = propertyMap.get(82);

		if (property.isAvailable() && property.isConfigurable()) {
			if (!threeProperty.getBooleanValue()
					&& !fraqModeProperty.isAvailable()) {
				// neither three-phase nor frequency mode available
			} else {
				deviceController.setPendingValue67(new Integer(freq));
			}

		}
	}

	/**
	 * The low and high frequency limits, 141 and 140, are queued independently with no ordering
	 * check between them.
	 */
	public void setFrequencyLimitLow(Integer value) {
		if (value == null) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(141);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue141(new Integer(value));
		}

	}

	public void setFrequencyLimitHigh(Integer value) {
		if (value == null) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(140);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue140(value);
		}

	}

	/**
	 * Both limits are needed, and a null on either side queues nothing. The 142/143 pair is used
	 * when both are available and configurable; otherwise the 197/198 pair is tried as one
	 * combined call. Example: 143 configurable but 142 not falls through to 197/198, and if that
	 * pair also fails, both limits are dropped.
	 */
	public void setRangeLimits(Integer lowLimit, Integer highLimit) {
		if ((lowLimit == null) || (highLimit == null)) {
			return;
		}

		DbDeviceProperty lowLRange = propertyMap.get(197);

		DbDeviceProperty highRange = propertyMap.get(198);

		DbDeviceProperty lowRange = propertyMap.get(143);

		DbDeviceProperty highLRange = propertyMap.get(142);

		if (lowRange.isAvailable() && lowRange.isConfigurable()
				&& highLRange.isAvailable() && highLRange.isConfigurable()) {

			// Within the 142/143 pair, the high limit is queued before the low one.
			deviceController.setPendingValue142(highLimit);
			deviceController.setPendingValue143(lowLimit);

		} else {

			if (lowLRange.isAvailable() && lowLRange.isConfigurable()
					&& highRange.isAvailable() && highRange.isConfigurable()) {

				deviceController.setPendingValues197And198(lowLimit.intValue(), highLimit.intValue());
			}

		}

	}

	/**
	 * Property 74 is read back by getOutletOffLimit.
	 */
	public void setOutputCurrentLimit(Integer value) {
		if (value == null) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(74);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue74(value);
		}

	}

	/**
	 * Property 71 is read back by getOutletOnLimit.
	 */
	public void setBatteryLimitLow(Integer value) {
		if (value == null) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(71);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue71(value);
		}

	}

	/**
	 * Property 72 is read back by getOutletDelay.
	 */
	public void setBatteryLimitHigh(Integer value) {
		if (value == null) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(72);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue72(value);
		}

	}

	/**
	 * Property 178 is read back by getOperatingMinutes. setTimeOfDayLimit writes the same id.
	 */
	public void setOperatingMinutes(Integer value) {
		if (value == null) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(178);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue178(value);
		}

	}

	/**
	 * Converts to minutes since midnight, so 7 and 30 give 450, and queues that on property 178.
	 * Inputs are not range-checked, so 25 and 0 give 1500.
	 */
	public void setTimeOfDayLimit(Integer hours, Integer minutes) {
		if ((hours == null) || (minutes == null)) {
			return;
		}

		Integer value = (hours * 60) + minutes;

		DbDeviceProperty property = propertyMap.get(178);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue178(value);
		}

	}

	/**
	 * Passes 0 as the alarm argument. This method and the action methods that follow delegate with
	 * no property checks at all.
	 */
	public void resetAlarm() {
		deviceController.resetAlarm(0);
	}

	public void resetTestResult() {
		deviceController.resetTestResult();
	}

	public void startBatteryTest() {
		deviceController.startBatteryTest();
	}

	public void stopBatteryTest() {
		deviceController.stopBatteryTest();
	}

	public void startSelfTest() {
		deviceController.startSelfTest();
	}

	/**
	 * Property 148 is read back by getDryRelayFlag and checked by isBatteryAlarmFlagAvailable and
	 * isBatteryAlarmFlagEditable.
	 */
	public void setBatteryAlarmEnabled(Boolean value) {
		if (value == null) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(148);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue148(value);
		}

	}

	/**
	 * Property 70 feeds getOutletOffValue and the fallback of getBatteryCountOptions.
	 */
	public void setBatteryRuntimeLimit(Integer value) {
		if (value == null) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(70);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue70(value);
		}

	}

	/**
	 * Property 381 pairs with options property 379 in getBatteryRuntimeOptions and
	 * isRuntimeThresholdAvailable.
	 */
	public void setBatteryRuntimeThreshold(Integer value) {
		if (value == null) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(381);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue381(value);
		}

	}

	/**
	 * getExternalCabinetCount reports property 167 only while it is also configurable.
	 */
	public void setExternalCabinetCount(Integer count) {
		if (count == null) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(167);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue167(count);
		}

	}

	/**
	 * Property 336 also holds the module count; a count of 0 makes isExternalPackEditable return
	 * false.
	 */
	public void setOutletCount(Integer count) {
		if (count == null) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(336);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue336(count);
		}

	}

	/**
	 * Property 337 is read back by getExternalModuleBatteryPack.
	 */
	public void setOutletGroup(Integer group) {
		if (group == null) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(337);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue337(group);
		}

	}

	/**
	 * The text is parsed as a decimal integer before queuing. Text such as "12a" makes
	 * Integer.parseInt throw NumberFormatException out of this method.
	 */
	public void setReplacedDate(String replacedDate) {
		if (replacedDate == null) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(181);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue181(Integer.parseInt(replacedDate));
		}

	}

	/**
	 * Gated on property 387 like the other setters, but the value goes to a dedicated helper
	 * method rather than a setPendingValue call.
	 */
	public void setBatteryExpiredRemindMonth(Integer value) {
		if (value == null) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(387);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setBatteryExpiredRemindMonth(value);
		}

	}

	/**
	 * Property 204 also backs getBypassEnabled and isBypassFlagAvailable.
	 */
	public void setBypassEnabled(Boolean enableFlag) {
		if (enableFlag == null) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(204);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue204(enableFlag);
		}

	}

	/**
	 * Property 201 is the stored delay that getBypassRuntime compares with the eco controller's
	 * status.
	 */
	public void setBypassDelay(Integer value) {
		if (value == null) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(201);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue201(value);
		}

	}

	/**
	 * START maps to true and STOP to false. getBypassManually reads property 203 back the same
	 * way.
	 */
	public void setBypassManually(BypassManually manually) {
		if (manually == null) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(203);

		if (property.isAvailable() && property.isConfigurable()) {
			boolean startBypass = (manually == BypassManually.START) ? true
					: false;
			deviceController.setPendingValue203(startBypass);
		}

	}

	/**
	 * Remote control flag, property 207. isRemoteControlEditable also requires
	 * DeviceCapabilities.isRemoteControlAdjustable, which this setter does not check.
	 */
	public void setRemoteControlEnabled(Boolean enableFlag) {
		if (enableFlag == null) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(207);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue207(enableFlag);
		}

	}

	/**
	 * The index goes to property 208. getDryRelayIndexOptions offers the list of 209, or this
	 * current value as the only option.
	 */
	public void setDryRelayIndex(Integer index) {
		if (index == null) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(208);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue208(index);
		}

	}

	/**
	 * Stores the dry relay state and event of the relay at the 1-based index and
	 * sends them to the device when they changed.
	 */
	public void setDryRelay(int index, DryRelayState state,
			DryRelayFunction function) {
		// Both enums are required. The index is not range-checked here and is used as 1-based
		// below.
		if ((state == null) || (function == null)) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(205);

		if (property.isAvailable() && property.isConfigurable()) {
			// -1 marks an enum constant with no code. The check below skips the write unless both
			// switches matched.
			int stateCode = -1;
			switch (state) {
			case STATE_OPEN:
				stateCode = STATE_OPEN_CODE;
				break;
			case STATE_CLOSE:
				stateCode = STATE_CLOSE_CODE;
				break;
			}
			int funcCode = -1;
			switch (function) {
			case UTILITY_FAILURE:
				funcCode = FUNC_UTILITY_FAILURE_CODE;
				break;
			case LOW_BATTERY:
				funcCode = FUNC_LOW_BATTERY_CODE;
				break;
			case ALARM:
				funcCode = FUNC_ALARM_CODE;
				break;
			case BYPASS:
				funcCode = FUNC_BYPASS_CODE;
				break;
			case UPS_FAULT:
				funcCode = FUNC_UPS_FAULT_CODE;
				break;
			}
			if ((stateCode != -1) && (funcCode != -1)) {
				ObjectMapper mapper = new ObjectMapper();
				List<DryRelay> relays = property.getDryRelayListValue();
				// Converts the 1-based index to a list position, so index 1 is the first relay.
				// Index 0, or a value above the list size, makes get throw
				// IndexOutOfBoundsException.
				int idx = index - 1;
				DryRelay relay = relays.get(idx);
				// Nothing is saved or sent when the relay already has this state and event.
				// Example: relay 2 already holding (1, 3) and a request for STATE_CLOSE with
				// BYPASS leave everything untouched.
				if ((relay.getDryRelayState() != stateCode)
						|| (relay.getDryRelayEvent() != funcCode)) {

					relay.setDryRelayState(stateCode);
					relay.setDryRelayEvent(funcCode);

					try {
						// The whole relay list, including the changed entry, is serialized to JSON
						// and stored as the property's value text.
						property.setValue(mapper.writeValueAsString(relays));
					} catch (JsonProcessingException e) {
						Logger.println(e);
						// On a serialization failure the value becomes empty text, and the save
						// and the device call below still run.
						property.setValue("");
					}
					// The property is saved before the helper is told. The helper receives the
					// original 1-based index, not the list position.
					dbDevicePropertyService.save(property);
					deviceController.setDryRelaySlot(index, stateCode, funcCode);
				}

			}
		}

	}

	/**
	 * Writes the LEVEL_* codes. Unlike setSensitivity, this also requires the property to be
	 * configurable.
	 */
	public void setBypassQualification(Qualification bypassQualification) {
		if (bypassQualification == null) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(210);

		if (property.isAvailable() && property.isConfigurable()) {
			switch (bypassQualification) {
			case NEVER_BYPASS:
				deviceController.setPendingValue210(LEVEL_NEVER);
				break;
			case VOLT_FREQ:
				deviceController.setPendingValue210(LEVEL_VOLT_FREQ);
				break;
			case VOLT_ONLY:
				deviceController.setPendingValue210(LEVEL_VOLT_ONLY);
				break;
			}
		}

	}

	/**
	 * Raw code with no range check. getBypassQualification reports codes outside the enum's range
	 * as null.
	 */
	public void setBypassQualificationValue(int bypassQualification) {
		DbDeviceProperty property = propertyMap.get(210);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue210(bypassQualification);
		}

	}

	/**
	 * Property 212 pairs with the options list of property 213 in getBypassVoltOptions.
	 */
	public void setBypassVoltLimit(Integer value) {
		if (value == null) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(212);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue212(value);
		}

	}

	/**
	 * Scales to tenths and truncates toward zero, so 230.57 becomes 2305. getThreePhaseHigh shows
	 * that value as "230.5".
	 */
	public void setThreePhaseHigh(Float value) {
		if (value == null) {
			return;
		}
		DbDeviceProperty property = propertyMap.get(266);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue266((int) (value * 10));
		}
	}

	/**
	 * Raw tenths, passed on without scaling and without a null case.
	 */
	public void setThreePhaseHighRaw(int raw) {
		DbDeviceProperty property = propertyMap.get(266);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue266(raw);
		}
	}

	/**
	 * Same tenths scaling as setThreePhaseHigh, applied to property 265.
	 */
	public void setThreePhaseLow(Float value) {
		if (value == null) {
			return;
		}
		DbDeviceProperty property = propertyMap.get(265);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue265((int) (value * 10));
		}
	}

	public void setThreePhaseLowRaw(int raw) {
		DbDeviceProperty property = propertyMap.get(265);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue265(raw);
		}
	}

	/**
	 * Codes on property 284 come in two pairs, (1, 4) and (2, 6). The stored value picks the pair,
	 * and mode picks the member: 1 for the larger code, 0 for the smaller. Example: stored 2 with
	 * mode 1 queues 6, and stored 4 with mode 0 queues 1. A stored value outside both pairs is
	 * treated as the (1, 4) pair, and modes other than 0 and 1 are queued raw.
	 */
	public void setThreePhaseMode(Integer mode) {
		if (mode == null) {
			return;
		}
		DbDeviceProperty property = propertyMap.get(284);

		if (property.isAvailable() && property.isConfigurable()) {
			if (mode == 1) {
				if (property.getIntValue() == 6 || property.getIntValue() == 2) {
					deviceController.setPendingValue284(6);
				} else if (property.getIntValue() == 4
						|| property.getIntValue() == 1) {
					deviceController.setPendingValue284(4);
				} else {
					deviceController.setPendingValue284(4);
				}
			} else if (mode == 0) {
				if (property.getIntValue() == 6 || property.getIntValue() == 2) {
					deviceController.setPendingValue284(2);
				} else if (property.getIntValue() == 4
						|| property.getIntValue() == 1) {
					deviceController.setPendingValue284(1);
				} else {
					deviceController.setPendingValue284(1);
				}
			} else {
				deviceController.setPendingValue284(mode);
			}
		}
	}

	/**
	 * Same pair logic as setThreePhaseMode on property 284, with true as mode 1 and false as mode
	 * 0. getBypassFlagText reports which pair is stored.
	 */
	public void setOutputMode(Boolean value) {
		if (value == null) {
			return;
		}
		DbDeviceProperty property = propertyMap.get(284);

		if (property.isAvailable() && property.isConfigurable()) {
			if (value) {
				if (property.getIntValue() == 6 || property.getIntValue() == 2) {
					deviceController.setPendingValue284(6);
				} else {
					deviceController.setPendingValue284(4);
				}
			} else {
				if (property.getIntValue() == 6 || property.getIntValue() == 2) {
					deviceController.setPendingValue284(2);
				} else {
					deviceController.setPendingValue284(1);
				}
			}
		}
	}

	public void setRestoreMode(Integer value) {
		if (value == null) {
			return;
		}
		DbDeviceProperty property = propertyMap.get(267);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue267(value);
		}
	}

	public void setFrequencyBoundary(Integer value) {
		if (value == null) {
			return;
		}
		DbDeviceProperty property = propertyMap.get(268);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue268(value);
		}
	}

	/**
	 * isPhaseSelectAvailable shows phase select, property 47, only on three-phase models, but this
	 * setter checks only the property flags.
	 */
	public void setPhaseSelect(Integer value) {
		if (value == null) {
			return;
		}
		DbDeviceProperty property = propertyMap.get(47);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue47(value);
		}
	}

	/**
	 * Property 269 is the one that isBatteryAmpAvailable and getBatteryAHAmount use.
	 */
	public void setBatteryAHAmount(Integer value) {
		if (value == null) {
			return;
		}
		DbDeviceProperty property = propertyMap.get(269);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue269(value);
		}
	}

	/**
	 * Decimal text is multiplied by 100 with Arith.mul and truncated to int, so "12.5" queues
	 * 1250. Text that Double.valueOf cannot parse throws NumberFormatException. getBatteryVoltText
	 * reads property 270 back in hundredths.
	 */
	public void setBatteryAmp(String value) {
		if (value == null) {
			return;
		}
		DbDeviceProperty property = propertyMap.get(270);

		if (property.isAvailable() && property.isConfigurable()) {
			int data = (int) Arith.mul(Double.valueOf(value), Double.valueOf(
					"100"));
			deviceController.setPendingValue270(data);
		}
	}

	public void setBatteryAmpRaw(int raw) {
		DbDeviceProperty property = propertyMap.get(270);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue270(raw);
		}
	}

	/**
	 * Same hundredths conversion, for property 271. getChargeCurrentText reads it back divided by
	 * 100.
	 */
	public void setBatteryVoltage(String value) {
		if (value == null) {
			return;
		}
		DbDeviceProperty property = propertyMap.get(271);

		if (property.isAvailable() && property.isConfigurable()) {
			int data = (int) Arith.mul(Double.valueOf(value), Double.valueOf(
					"100"));
			deviceController.setPendingValue271(data);
		}
	}

	/**
	 * Raw hundredths for 271, for a caller that already holds the scaled number.
	 */
	public void setBatteryVoltageRaw(int raw) {
		DbDeviceProperty property = propertyMap.get(271);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue271(raw);
		}
	}

	public void setBoostChargeTimeLimit(Integer value) {
		if (value == null) {
			return;
		}
		DbDeviceProperty property = propertyMap.get(272);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue272(value);
		}
	}

	/**
	 * A zero period is ignored like null, so 0 can never be queued through this setter.
	 */
	public void setBoostChargePeriod(Integer value) {
		if ((value == null) || value == 0) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(273);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue273(value);
		}

	}

	public void setChargeCurrentLimit(Integer value) {
		if (value == null) {
			return;
		}
		DbDeviceProperty property = propertyMap.get(274);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue274(value);
		}
	}

	/**
	 * Hundredths conversion for property 275. getFloatVoltText and isFloatVoltAvailable use the
	 * same id.
	 */
	public void setChargeCurrent(String value) {
		if (value == null) {
			return;
		}
		DbDeviceProperty property = propertyMap.get(275);

		if (property.isAvailable() && property.isConfigurable()) {
			int y = (int) Arith.mul(Double.valueOf(value), Double.valueOf("100"));
			deviceController.setPendingValue275(y);
		}
	}

	public void setChargeCurrentRaw(int raw) {
		DbDeviceProperty property = propertyMap.get(275);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue275(raw);
		}
	}

	/**
	 * Hundredths conversion for property 276, read back by getChargeVoltText.
	 */
	public void setChargeVoltage(String value) {
		if (value == null) {
			return;
		}
		DbDeviceProperty property = propertyMap.get(276);

		if (property.isAvailable() && property.isConfigurable()) {
			int data = (int) Arith.mul(Double.valueOf(value), Double.valueOf(
					"100"));
			deviceController.setPendingValue276(data);
		}
	}

	public void setChargeVoltageRaw(int raw) {
		DbDeviceProperty property = propertyMap.get(276);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue276(raw);
		}
	}

	/**
	 * Hundredths conversion for property 277, read back by getFloatLimitText.
	 */
	public void setFloatVoltage(String value) {
		if (value == null) {
			return;
		}
		DbDeviceProperty property = propertyMap.get(277);

		if (property.isAvailable() && property.isConfigurable()) {
			int data = (int) Arith.mul(Double.valueOf(value), Double.valueOf(
					"100"));
			deviceController.setPendingValue277(data);
		}
	}

	public void setFloatVoltageRaw(int raw) {
		DbDeviceProperty property = propertyMap.get(277);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue277(raw);
		}
	}

	/**
	 * Zero is rejected like null. getRedundantText reads property 278 back on three-phase models.
	 */
	public void setBoostTimeout(Integer value) {
		if ((value == null) || value == 0) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(278);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue278(value);
		}

	}

	/**
	 * Zero is rejected. getOutletDelayText reads property 279.
	 */
	public void setBoostRetry(Integer value) {
		if ((value == null) || value == 0) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(279);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue279(value);
		}
	}

	/**
	 * Zero is rejected. getOutletLimitText reads property 280.
	 */
	public void setBoostDelay(Integer value) {
		if ((value == null) || value == 0) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(280);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue280(value);
		}
	}

	/**
	 * Zero is rejected here, while getLcdBackLightText displays a stored 0 as 60.
	 */
	public void setLcdBackLightSaving(Integer value) {
		if ((value == null) || value == 0) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(281);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue281(value);
		}
	}

	/**
	 * isRedundantAvailable also requires a three-phase model, but this setter does not check for
	 * one.
	 */
	public void setRedundantQuantity(Integer value) {
		if (value == null) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(282);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue282(value);
		}
	}

	/**
	 * Property 283 is read back as text by getManualChargeText.
	 */
	public void setManualChargeLevel(Integer value) {
		if (value == null) {
			return;
		}
		DbDeviceProperty property = propertyMap.get(283);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue283(value);
		}
	}

	/**
	 * Starts a charge mode on the helper with no property or permission check. isBoostAllowed and
	 * isFloatAllowed are separate checks and are not consulted here. NONE does nothing.
	 */
	public void setManualCharge(ManualCharge value) {
		if (value == null) {
			return;
		}

		switch (value) {
		case NONE:
			break;
		case BOOST_CHARGE:
			deviceController.startBoostCharge();
			break;
		case FLOAT_CHARGE:
			deviceController.startFloatCharge();
			break;
		}
	}

	/**
	 * Property 320 is checked by isExternalCabinetFlagAvailable and isExternalCabinetFlagEditable
	 * and read by getBatteryExpiredCount.
	 */
	public void setBatteryExpiredCount(Integer value) {
		if (value == null) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(320);
		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue320(value);
		}
	}

	/**
	 * Property 324 is the id that the isManualCharge* checks and getManualChargeFlag read.
	 */
	public void setEnergySaving(Boolean value) {
		if (value == null) {
			return;
		}

		DbDeviceProperty property = propertyMap.get(324);

		if (property.isAvailable() && property.isConfigurable()) {
			deviceController.setPendingValue324(value);
		}
	}

	//
	// Getters
	//

	/**
	 * Loading and applying the stored device configs (etc/agent/device_configs.xml): as in the
	 * built generation's twin, both report success, since each setting reaches the UPS through
	 * the setters above when it is saved.
	 */
	public boolean loadConfigs() {
		return true;
	}

	public boolean applyConfigs() {
		return true;
	}

	/**
	 * Not a plain query: it returns whatever deviceController.sendPendingChanges() returns, so
	 * each call runs that method on the helper that holds the values the setters queued.
	 */
	public boolean isBatteryReady() {
		return deviceController.sendPendingChanges();
	}

	/**
	 * Returns the helper's isCommError result, with no property lookup.
	 */
	public boolean isBypassActive() {
		return deviceController.isCommError();
	}

	/**
	 * Exposes the helper's pending-value map, as returned by getPendingMap.
	 */
	public Map<Integer, Integer> getPowerMap() {
		return deviceController.getPendingMap();
	}

	/**
	 * Getter pattern used throughout: the value comes from the constructor-time map, and null
	 * means the property is unavailable, not that its value is zero.
	 */
	public Integer getOutputVolt() {
		DbDeviceProperty property = propertyMap.get(66);

		if (property.isAvailable()) {
			return property.getIntValue();
		} else {
			return null;
		}
	}

	/**
	 * Reads property 318, the id that setTransferVolt writes.
	 */
	public Integer getOutputFrequency() {
		DbDeviceProperty property = propertyMap.get(318);

		if (property.isAvailable()) {
			return property.getIntValue();
		} else {
			return null;
		}
	}

	/**
	 * All three must hold: the security setting, the same output-state rule as setOutputVolt, and
	 * DeviceCapabilities.isOutputAvailable.
	 */
	public boolean isOutputVoltEditable() {
		// The security setting is read from the agent settings on every call rather than cached.
		boolean flag = AgentController.getInstance().getDeviceContext()
				.getSettings().getSecurity().getConfigurable().value();

		// A new DeviceCapabilities view is built from the same map on each call; only its
		// isOutputAvailable result is used here.
		DeviceCapabilities sq = new DeviceCapabilities(propertyMap);

		DbDeviceProperty property = propertyMap.get(66);

		boolean isOLSFlagTrue = false;

		boolean isOLSOutput = property.isConfigurable();

		if (property.isConfigurable()) {
			// depends on output state 1 or 2
			if (property.getConfigurableDepandType() == 1) {

				isOLSFlagTrue = SystemState.getInstance().getDeviceStatus()
						.getOutputStates().hasState(1)
						|| SystemState.getInstance().getDeviceStatus()
								.getOutputStates().hasState(2);

				isOLSOutput = isOLSFlagTrue;
			}
		}

		return flag && isOLSOutput && sq.isOutputAvailable();
	}

	public boolean isFrequencyEditable() {
		boolean flag = AgentController.getInstance().getDeviceContext()
				.getSettings().getSecurity().getConfigurable().value();
		DbDeviceProperty property = propertyMap.get(318);

		return flag && property.isConfigurable();
	}

	public boolean isOutputVoltInstant() {
		// Reports property 66's instant flag without an availability check.
		return propertyMap.get(66).isInstant();
	}

	public List<Integer> getVoltageOptions() {
        DbDeviceProperty property = propertyMap.get(66);

        DbDeviceProperty optionsProperty = propertyMap.get(56);

        List<Integer> voltageOptions = new ArrayList<>();
        // three-phase models have fixed voltage options
        if (isThreePhase()) {
            // Three-phase models get 220, 230 and 240 in that order, whatever properties 56 and 66
            // hold.
            Integer[] threeVolts = {220, 230, 240};
            for (Integer volt : threeVolts) {
                voltageOptions.add(volt);
            }
            return voltageOptions;
        }

        // Otherwise the option list of 56 is used. If only 66 is available, the result is a
        // one-element list of its current value, and null when neither is available.
        if (optionsProperty.isAvailable()) {
            return optionsProperty.getIntListValue();
        } else if (property.isAvailable()) {
            voltageOptions.add(property.getIntValue());
            return voltageOptions;
        } else {
            return null;
        }
    }


	/**
	 * Only three-phase models get a range: the current value of 66 plus and minus 10, inclusive,
	 * so 230 yields the 21 values 220 to 240. Every other case returns null, including
	 * single-phase models, where range is never assigned.
	 */
	public Vector<Integer> getVoltageRange() {
		int THRESHOLD_10 = 10;
        DbDeviceProperty property = propertyMap.get(66);
        Vector<Integer> range = null;
        if (isThreePhase()) {
            if (property.isAvailable()) {
                Integer value = property.getIntValue();
                int start = value - THRESHOLD_10;
                int end = value + THRESHOLD_10;
                range = new Vector<Integer>();
                for (int index = start; index <= end; index++) {
                    range.add(index);
                }
                return range;
            } else {
                return null;
            }
        }
        return range;
    }

	/**
	 * Maps the stored number to a Sensitivity by ordinal. A negative number, or one past the last
	 * constant, gives null instead of an exception.
	 */
	public Sensitivity getSensitivityValue() {
		DbDeviceProperty property = propertyMap.get(175);
		if (property.isAvailable()) {
			Sensitivity[] values = Sensitivity.values();
			int index = property.getIntValue();
			if ((index < 0) || (index >= values.length)) {
				return null;
			} else {
				return values[index];
			}
		} else {
			return null;
		}
	}

	public String getNominalVoltageText() {
		DbDeviceProperty property = propertyMap.get(159);

		if (property.isAvailable()) {
			return String.valueOf(property.getIntValue());
		} else {
			return null;
		}
	}

	public Vector<Integer> getNominalVoltageOptions() {
		DbDeviceProperty property = propertyMap.get(159);

		DbDeviceProperty optionsProperty = propertyMap.get(161);

		// Prefers the option list of 161, copied into a Vector. The fallback parses
		// getNominalVoltageText back into one Integer.
		if (optionsProperty.isAvailable()) {
			return toVector(optionsProperty.getIntListValue());
		} else if (property.isAvailable()) {
			Vector<Integer> options = new Vector<Integer>();
			options.add(Integer.valueOf(getNominalVoltageText()));
			return options;
		} else {
			return null;
		}
	}

	public Integer getLowTransferVolt() {
		DbDeviceProperty property = propertyMap.get(68);

		if (property.isAvailable()) {
			return property.getIntValue();
		} else {
			return null;
		}
	}

	/**
	 * Options getters follow this order: the options property's list, else a one-item list of the
	 * current value, else null.
	 */
	public List<Integer> getLowTransferVoltOptions() {
		DbDeviceProperty property = propertyMap.get(68);

		DbDeviceProperty optionsProperty = propertyMap.get(57);

		List<Integer> options = new ArrayList<Integer>();

		if (optionsProperty.isAvailable()) {
			return optionsProperty.getIntListValue();
		} else if (property.isAvailable()) {
			options.add(property.getIntValue());
			return options;
		} else {
			return null;
		}
	}

	public Integer getHighTransferVolt() {
		DbDeviceProperty property = propertyMap.get(69);

		if (property.isAvailable()) {
			return property.getIntValue();
		} else {
			return null;
		}
	}

	public List<Integer> getHighTransferVoltOptions() {
		DbDeviceProperty property = propertyMap.get(69);

		DbDeviceProperty optionsProperty = propertyMap.get(58);

		List<Integer> options = new ArrayList<Integer>();

		if (optionsProperty.isAvailable()) {
			return optionsProperty.getIntListValue();
		} else if (property.isAvailable()) {
			options.add(getHighTransferVolt().intValue());
			return options;
		} else {
			return null;
		}
	}

	/**
	 * Also returns null when the property is available but the security setting is off, because
	 * isAutoRestartAvailable includes isAutoRestartEditable.
	 */
	public Boolean getAutoRestart() {
		if (isAutoRestartAvailable()) {
			DbDeviceProperty property = propertyMap.get(79);

			return property.getBooleanValue();
		} else {
			return null;
		}
	}

	public Boolean getScheduledSelfTest() {
		DbDeviceProperty property = propertyMap.get(78);

		if (property.isAvailable()) {
			return property.getBooleanValue();
		} else {
			return null;
		}
	}

	public Integer getBatteryTestPeriod() {
		DbDeviceProperty property = propertyMap.get(65);

		if (property.isAvailable()) {
			return property.getIntValue();
		} else {
			return null;
		}
	}

	/**
	 * Decodes both code pairs used by setBatteryTestMode: 1 or 4 give true, 2 or 5 give false. Any
	 * other stored number, such as 3, gives null, just like an unavailable property.
	 */
	public Boolean getBatteryTestMode() {
		DbDeviceProperty property = propertyMap.get(332);

		if (property.isAvailable()) {

			int value = property.getIntValue();
			if (value == 1 || value == 4) {
				return true;
			} else if (value == 2 || value == 5) {
				return false;
			}
		}

		return null;
	}

	public Boolean getAutoSelfTest() {
		DbDeviceProperty property = propertyMap.get(76);

		if (property.isAvailable()) {
			return property.getBooleanValue();
		} else {
			return null;
		}
	}

	public Boolean getBypassAlarmEnabled() {
		DbDeviceProperty property = propertyMap.get(80);

		if (property.isAvailable()) {

			return property.getBooleanValue();

		} else {
			return null;
		}

	}

	public Boolean getOverloadAlarmEnabled() {
		DbDeviceProperty property = propertyMap.get(81);

		if (property.isAvailable()) {

			return property.getBooleanValue();

		} else {
			return null;
		}

	}

	public Boolean getLowBatteryAlarmEnabled() {
		DbDeviceProperty property = propertyMap.get(83);

		if (property.isAvailable()) {
			return property.getBooleanValue();
		} else {
			return null;
		}
	}

	public Boolean getInverterAlarmEnabled() {
		DbDeviceProperty property = propertyMap.get(84);

		if (property.isAvailable()) {
			return property.getBooleanValue();
		} else {
			return null;
		}
	}

	public Boolean getOutputAlarmEnabled() {
		DbDeviceProperty property = propertyMap.get(85);

		if (property.isAvailable()) {
			return property.getBooleanValue();
		} else {
			return null;
		}
	}

	public Boolean getForceReboot() {
		DbDeviceProperty property = propertyMap.get(77);

		if (property.isAvailable()) {
			return property.getBooleanValue();
		} else {
			return null;
		}
	}

	/**
	 * true reads as FOLLOWUP and false as FIXED, mirroring setFrequencyModeType.
	 */
	public FrequencyMode getFrequencyMode() {
		DbDeviceProperty property = propertyMap.get(82);

		if (property.isAvailable()) {
			return (property.getBooleanValue()) ? FrequencyMode.FOLLOWUP
					: FrequencyMode.FIXED;
		} else {
			return null;
		}
	}

	public Integer getFrequencyModeValue() {
		DbDeviceProperty property = propertyMap.get(73);

		if (property.isAvailable()) {
			return property.getIntValue();
		} else {
			return null;
		}
	}

	public Integer getFixedFrequency() {
		DbDeviceProperty property = propertyMap.get(67);

		if (property.isAvailable()) {
			return property.getIntValue();
		} else {
			return null;
		}
	}

	public Integer getFrequencyLimitLow() {
		DbDeviceProperty property = propertyMap.get(141);

		if (property.isAvailable()) {
			return property.getIntValue();
		} else {
			return null;
		}
	}

	/**
	 * Low-limit options come from property 163; the high-limit options below come from 162.
	 */
	public List<Integer> getFrequencyLimitLowOptions() {
		DbDeviceProperty property = propertyMap.get(141);

		DbDeviceProperty optionsProperty = propertyMap.get(163);

		if (optionsProperty.isAvailable()) {
			return optionsProperty.getIntListValue();
		} else if (property.isAvailable()) {
			List<Integer> options = new ArrayList<Integer>();
			options.add(property.getIntValue());
			return options;
		} else {
			return null;
		}
	}

	public Integer getFrequencyLimitHigh() {
		DbDeviceProperty property = propertyMap.get(140);

		if (property.isAvailable()) {
			return property.getIntValue();
		} else {
			return null;
		}
	}

	public List<Integer> getFrequencyLimitHighOptions() {
		DbDeviceProperty property = propertyMap.get(140);

		DbDeviceProperty optionsProperty = propertyMap.get(162);

		if (optionsProperty.isAvailable()) {
			return optionsProperty.getIntListValue();
		} else if (property.isAvailable()) {
			List<Integer> options = new ArrayList<Integer>();
			options.add(property.getIntValue());
			return options;
		} else {
			return null;
		}
	}

	/**
	 * @return value of property 143, else of property 197, else null
	 */
	public Integer getRangeLow() {
		DbDeviceProperty property = propertyMap.get(143);

		DbDeviceProperty property1 = propertyMap.get(197);

		if (property.isAvailable()) {
			return property.getIntValue();
		} else if (property1.isAvailable()) {
			return property1.getIntValue();
		} else {
			return null;
		}
	}

	/**
	 * Two sources are tried as groups: the 165 options or the 143 value first, then the 199
	 * options or the 197 value. In the second group the fallback calls getRangeLow, which returns
	 * the value of 197 there because 143 is unavailable in that branch. Example: only 197
	 * available, holding 180, gives [180].
	 */
	public List<Integer> getRangeLowOptions() {
		DbDeviceProperty property = propertyMap.get(143);

		DbDeviceProperty property2 = propertyMap.get(197);

		DbDeviceProperty optionsProperty = propertyMap.get(165);

		DbDeviceProperty optionsProperty2 = propertyMap.get(199);

		if (optionsProperty.isAvailable() || property.isAvailable()) {

			if (optionsProperty.isAvailable()) {
				return optionsProperty.getIntListValue();
			} else if (property.isAvailable()) {
				List<Integer> options = new ArrayList<Integer>();
				options.add(getRangeLow());
				return options;
			} else {
				return null;
			}

		} else if (optionsProperty2.isAvailable()
				|| property2.isAvailable()) {

			if (optionsProperty2.isAvailable()) {
				// The second group's options are copied into a Vector, while the first group's
				// list is returned as the property gives it.
				return toVector(optionsProperty2.getIntListValue());
			} else if (property2.isAvailable()) {
				List<Integer> options2 = new ArrayList<Integer>();
				options2.add(getRangeLow());
				return options2;
			} else {
				return null;
			}
		} else {
			return null;
		}

	}

	public Integer getRangeHigh() {
		DbDeviceProperty property = propertyMap.get(142);

		DbDeviceProperty property1 = propertyMap.get(198);

		if (property.isAvailable()) {
			return property.getIntValue();
		} else if (property1.isAvailable()) {
			return property1.getIntValue();
		} else {
			return null;
		}
	}

	/**
	 * Mirror of getRangeLowOptions for the high side: the 164 options or 142 value first, then the
	 * 200 options or 198 value. getRangeHigh supplies the single fallback value.
	 */
	public List<Integer> getRangeHighOptions() {
		DbDeviceProperty property = propertyMap.get(142);

		DbDeviceProperty property2 = propertyMap.get(198);

		DbDeviceProperty optionsProperty = propertyMap.get(164);

		DbDeviceProperty optionsProperty2 = propertyMap.get(200);

		if (optionsProperty.isAvailable() || property.isAvailable()) {

			if (optionsProperty.isAvailable()) {
				return optionsProperty.getIntListValue();
			} else if (property.isAvailable()) {
				List<Integer> options = new ArrayList<Integer>();
				options.add(getRangeHigh());
				return options;
			} else {
				return null;
			}

		} else if (optionsProperty2.isAvailable()
				|| property2.isAvailable()) {

			if (optionsProperty2.isAvailable()) {
				return optionsProperty2.getIntListValue();
			} else if (property2.isAvailable()) {
				List<Integer> options = new ArrayList<Integer>();
				options.add(getRangeHigh());
				return options;
			} else {
				return null;
			}
		} else {
			return null;
		}

	}

	/**
	 * Offers the list of 209, or else the current index from getDryRelayIndex as the only option.
	 */
	public List<Integer> getDryRelayIndexOptions() {
		DbDeviceProperty property = propertyMap.get(208);

		DbDeviceProperty optionsProperty = propertyMap.get(209);

		if (optionsProperty.isAvailable()) {
			return optionsProperty.getIntListValue();
		} else if (property.isAvailable()) {
			List<Integer> options = new ArrayList<Integer>();
			options.add(getDryRelayIndex());
			return options;
		} else {
			return null;
		}
	}

	/**
	 * The order differs from the other options getters: the list of 206 comes first, and the
	 * fallback takes the event code of the first relay in the list of 205. An empty relay list
	 * makes get(0) throw IndexOutOfBoundsException.
	 */
	public Vector<Integer> getDryRelayEventOptions() {
		DbDeviceProperty property = propertyMap.get(206);

		DbDeviceProperty optionsProperty = propertyMap.get(205);

		if (property.isAvailable()) {

			return toVector(property.getIntListValue());
		} else if (optionsProperty.isAvailable()) {
			Vector<Integer> options = new Vector<Integer>();
			options.add(Integer.valueOf(optionsProperty.getDryRelayListValue()
					.get(0).getDryRelayEvent()));
			return options;
		} else {
			return null;
		}
	}

	/**
	 * Translates codes 0, 1 and 2 into Qualification values in list order and skips any other code
	 * without error. Example: [0, 2, 7] gives [NEVER_BYPASS, VOLT_ONLY].
	 */
	public List<Qualification> getBypassQualificationOptions() {
		DbDeviceProperty property = propertyMap.get(210);

		DbDeviceProperty optionsProperty = propertyMap.get(211);

		List<Qualification> options = new ArrayList<Qualification>();

		if (optionsProperty.isAvailable()) {
			Qualification sur;
			for (int i : optionsProperty.getIntListValue()) {
				switch (i) {
				case 0:
					sur = Qualification.NEVER_BYPASS;
					options.add(sur);
					break;
				case 1:
					sur = Qualification.VOLT_FREQ;
					options.add(sur);
					break;
				case 2:
					sur = Qualification.VOLT_ONLY;
					options.add(sur);
					break;
				}
			}

			return options;
		} else if (property.isAvailable()) {
			// The one-element fallback holds null when the stored code is outside the enum's
			// range.
			options.add(getBypassQualification());
			return options;
		} else {
			return null;
		}
	}

	public Vector<Integer> getBypassVoltOptions() {
		DbDeviceProperty optionsProperty = propertyMap.get(213);

		if (optionsProperty.isAvailable()) {
			return toVector(optionsProperty.getIntListValue());
		} else {
			return null;
		}
	}

	public Integer getBypassVoltLimit() {
		DbDeviceProperty property = propertyMap.get(212);

		if (property.isAvailable()) {
			return property.getIntValue();
		} else {
			return null;
		}
	}

	public Vector<Integer> getBatteryOptionsA() {
		DbDeviceProperty optionsProperty = propertyMap.get(199);

		if (optionsProperty.isAvailable()) {
			return toVector(optionsProperty.getIntListValue());
		} else {
			return null;
		}
	}

	public String getRangeLowText() {
		DbDeviceProperty property = propertyMap.get(197);

		if (property.isAvailable()) {
			return String.valueOf(property.getIntValue());
		} else {
			return null;
		}
	}

	public Vector<Integer> getRangeHighOptionsB() {
		DbDeviceProperty optionsProperty = propertyMap.get(200);

		if (optionsProperty.isAvailable()) {
			return toVector(optionsProperty.getIntListValue());
		} else {
			return null;
		}
	}

	public String getRangeHighText() {
		DbDeviceProperty property = propertyMap.get(198);

		if (property.isAvailable()) {
			return String.valueOf(property.getIntValue());
		} else {
			return null;
		}
	}

	public Vector<Integer> getOptionsA() {
		DbDeviceProperty optionsProperty = propertyMap.get(214);

		if (optionsProperty.isAvailable()) {
			return toVector(optionsProperty.getIntListValue());
		} else {
			return null;
		}
	}

	public Vector<Integer> getOptionsB() {
		DbDeviceProperty optionsProperty = propertyMap.get(202);

		if (optionsProperty.isAvailable()) {
			return toVector(optionsProperty.getIntListValue());
		} else {
			return null;
		}
	}

	/**
	 * Returns property 74, the id that setOutputCurrentLimit writes and that isBatteryAvailable
	 * and isLowBatteryEditable check.
	 */
	public Integer getOutletOffLimit() {
		DbDeviceProperty property = propertyMap.get(74);

		if (property.isAvailable()) {
			return property.getIntValue();
		} else {
			return null;
		}
	}

	/**
	 * Returns property 71, the id that setBatteryLimitLow writes.
	 */
	public Integer getOutletOnLimit() {
		DbDeviceProperty property = propertyMap.get(71);

		if (property.isAvailable()) {
			return property.getIntValue();
		} else {
			return null;
		}
	}

	/**
	 * Returns property 72, the id that setBatteryLimitHigh writes.
	 */
	public Integer getOutletDelay() {
		DbDeviceProperty property = propertyMap.get(72);

		if (property.isAvailable()) {
			return property.getIntValue();
		} else {
			return null;
		}
	}

	public Integer getOperatingMinutes() {
		DbDeviceProperty property = propertyMap.get(178);

		if (property.isAvailable()) {
			return property.getIntValue();
		} else {
			return null;
		}
	}

	public String getModelName() {
		DbDeviceProperty property = propertyMap.get(52);

		if (property.isAvailable()) {
			return property.getStringValue();
		} else {
			return null;
		}
	}

	public String getSerialNumber() {
		DbDeviceProperty property = propertyMap.get(54);

		if (property.isAvailable()) {
			return property.getStringValue();
		} else {
			return null;
		}
	}

	/**
	 * The scale test runs first, so a rating of 10000 or more is shown in thousands with integer
	 * division: 12999 gives "12", and 9999 gives "9999". isPowerScaled already includes the
	 * availability check.
	 */
	public String getRatingPowerText() {
		DbDeviceProperty property = propertyMap.get(39);

		// 功率大於閾值時需要進行單位轉換為KW
		if (isPowerScaled()) {
			return String.valueOf(property.getIntValue() / 1000);
		} else if (property.isAvailable()) {
			return String.valueOf(property.getIntValue());
		} else {
			return null;
		}
	}

	public String getHardwareVersion() {
		DbDeviceProperty property = propertyMap.get(53);

		if (property.isAvailable()) {
			return String.valueOf(property.getStringValue());
		} else {
			return null;
		}
	}

	public boolean isRatingVoltAvailable() {
		DbDeviceProperty property = propertyMap.get(63);

		return property.isAvailable();
	}

	public String getRatingCurrent() {

		DbDeviceProperty property = propertyMap.get(41);
		if (property.isAvailable()) {
			return String.valueOf(property.getIntValue());
		} else {
			return null;
		}

	}

	/**
	 * With options from 56, more than two entries give "first~last", so [200, 220, 240] gives
	 * "200~240", and one or two entries give "0". Without options, the rating of property 40 is
	 * returned.
	 */
	public String getRatingVolt() {

		DbDeviceProperty property = propertyMap.get(40);

		DbDeviceProperty optionsProperty = propertyMap.get(56);

		if (optionsProperty.isAvailable()) {
			List<Integer> options = optionsProperty.getIntListValue();
			StringBuffer buffer = new StringBuffer();
			if (options.size() > 2) {
				buffer.append(options.get(0)).append("~")
						.append(options.get(options.size() - 1));
			} else {
				buffer.append(0);
			}
			return buffer.toString();
		} else if (property.isAvailable()) {
			return String.valueOf(property.getIntValue());
		} else {
			return null;
		}

	}

	public String getRatingTextA() {
		DbDeviceProperty property = propertyMap.get(188);

		if (property.isAvailable()) {
			return String.valueOf(property.getIntValue());
		} else {
			return null;
		}
	}

	public String getRatingTextB() {
		DbDeviceProperty property = propertyMap.get(189);

		if (property.isAvailable()) {
			return String.valueOf(property.getIntValue());
		} else {
			return null;
		}
	}

	public boolean isRatingTextAAvailable() {
		DbDeviceProperty property = propertyMap.get(188);

		return property.isAvailable();
	}

	public boolean isRatingTextBAvailable() {
		DbDeviceProperty property = propertyMap.get(189);

		return property.isAvailable();
	}

	/**
	 * Same thousands rule as getRatingPowerText, for property 38 through isPowerAScaled.
	 */
	public String getPowerTextA() {
		DbDeviceProperty property = propertyMap.get(38);

		// 功率大於閾值時需要進行單位轉換為KW
        if (isPowerAScaled()) {
            return String.valueOf(property.getIntValue() / 1000);
        } else if (property.isAvailable()) {
			return String.valueOf(property.getIntValue());
		} else {
			return null;
		}
	}

	/**
	 * Same thousands rule, for property 317 through isPowerBScaled.
	 */
	public String getPowerTextB() {
        DbDeviceProperty property = propertyMap.get(317);

        // 功率大於閾值時需要進行單位轉換為KW
        if (isPowerBScaled()) {
            return String.valueOf(property.getIntValue() / 1000);
        } else if (property.isAvailable()) {
            return String.valueOf(property.getIntValue());
        } else {
            return null;
        }
    }

	/**
	 * 功率大於閾值時需要進行單位轉換為KW
	 */
	public boolean isPowerScaled() {
		DbDeviceProperty property = propertyMap.get(39);
        // The comparison is inclusive, so exactly 10000 counts as scaled and is shown as "10".
        return property.isAvailable() && property.getIntValue() >= LARGE_VALUE_THRESHOLD;
	}

	/**
	 * 功率大於閾值時需要進行單位轉換為KW
	 */
	public boolean isPowerAScaled() {
		DbDeviceProperty property = propertyMap.get(38);
        return property.isAvailable() && property.getIntValue() >= LARGE_VALUE_THRESHOLD;
	}

	/**
	 * 功率大於閾值時需要進行單位轉換為KW
	 */
	public boolean isPowerBScaled() {
		DbDeviceProperty property = propertyMap.get(317);
        return property.isAvailable() && property.getIntValue() >= LARGE_VALUE_THRESHOLD;
	}

	public boolean isDeviceTextAvailable() {
		DbDeviceProperty property = propertyMap.get(42);

		return property.isAvailable();
	}

	public boolean isDeviceTextBAvailable() {
		DbDeviceProperty property = propertyMap.get(43);

		return property.isAvailable();
	}

	/**
	 * The four getDeviceInt methods read properties 42 to 45 without checking availability.
	 * isDeviceTextAvailable and isDeviceTextBAvailable cover only 42 and 43.
	 */
	public int getDeviceIntA() {
		DbDeviceProperty property = propertyMap.get(42);

		return property.getIntValue();
	}

	public int getDeviceIntB() {
		DbDeviceProperty property = propertyMap.get(43);

		return property.getIntValue();
	}

	public int getDeviceIntC() {
		DbDeviceProperty property = propertyMap.get(44);

		return property.getIntValue();
	}

	public int getDeviceIntD() {
		DbDeviceProperty property = propertyMap.get(45);

		return property.getIntValue();
	}

	public Boolean getDryRelayFlag() {
		DbDeviceProperty property = propertyMap.get(148);

		if (property.isAvailable()) {
			return property.getBooleanValue();
		} else {
			return null;
		}
	}

	/**
	 * Options from 59 are copied into a Vector. Otherwise the single fallback comes from
	 * getOutletOffValue, which reads the same property 70 checked here.
	 */
	public List<Integer> getBatteryCountOptions() {
		DbDeviceProperty property = propertyMap.get(70);

		DbDeviceProperty optionsProperty = propertyMap.get(59);

		if (optionsProperty.isAvailable()) {

			return toVector(optionsProperty.getIntListValue());
		} else if (property.isAvailable()) {
			List<Integer> options = new ArrayList<Integer>();
			options.add(getOutletOffValue());
			return options;
		} else {
			return null;
		}
	}

	/**
	 * Options from 379 are copied into a Vector; otherwise the current threshold of 381 is the
	 * only entry.
	 */
	public List<Integer> getBatteryRuntimeOptions() {
		DbDeviceProperty property = propertyMap.get(381);

		DbDeviceProperty optionsProperty = propertyMap.get(379);

		if (optionsProperty.isAvailable()) {

			return toVector(optionsProperty.getIntListValue());
		} else if (property.isAvailable()) {
			List<Integer> options = new ArrayList<Integer>();
			options.add(getBatteryRuntimeThreshold());
			return options;
		} else {
			return null;
		}
	}

	public Integer getOutletOffValue() {
		DbDeviceProperty property = propertyMap.get(70);

		if (property.isAvailable()) {
			return property.getIntValue();
		} else {
			return null;
		}
	}

	public Integer getBatteryRuntimeThreshold() {
		DbDeviceProperty property = propertyMap.get(381);

		if (property.isAvailable()) {
			return property.getIntValue();
		} else {
			return null;
		}
	}

	/**
	 * @return value of property 167 if it is available and configurable, else null
	 */
	public Integer getExternalCabinetCount() {
		DbDeviceProperty property = propertyMap.get(167);

		if (property.isAvailable() && property.isConfigurable()) {
			return property.getIntValue();
		} else {
			return null;
		}
	}

	public boolean isExternalModuleAvailable() {

		DbDeviceProperty property = propertyMap.get(336);

		return property.isAvailable();
	}

	/**
	 * Checks only the configurability of 336, not its availability, together with the security
	 * setting.
	 */
	public boolean isExternalModuleEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();

		DbDeviceProperty property = propertyMap.get(336);
		return flag && property.isConfigurable();
	}

	public Integer getExternalModuleCount() {
		DbDeviceProperty property = propertyMap.get(336);

		if (property.isAvailable() && property.isConfigurable()) {
			return property.getIntValue();
		} else {
			return null;
		}
	}

	public boolean isExternalPackAvailable() {

		DbDeviceProperty property = propertyMap.get(337);

		return property.isAvailable();
	}

	public boolean isExternalPackEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();

		DbDeviceProperty property = propertyMap.get(337);

		// Also requires the module count to be unknown or non-zero. A count of 0 makes the pack
		// uneditable, while a null count, from an unavailable or non-configurable 336, leaves it
		// editable.
		return flag && property.isConfigurable()
				&& ((getExternalModuleCount() == null) || (!getExternalModuleCount()
						.equals(0)));
	}

	public Integer getExternalModuleBatteryPack() {
		DbDeviceProperty property = propertyMap.get(337);

		if (property.isAvailable() && property.isConfigurable()) {
			return property.getIntValue();
		} else {
			return null;
		}
	}

	public List<Integer> getBatteryListA() {
		DbDeviceProperty optionsProperty = propertyMap.get(338);

		if (optionsProperty.isAvailable()) {
			return optionsProperty.getIntListValue();
		} else {
			return null;
		}
	}

	public List<Integer> getBatteryListB() {
		DbDeviceProperty optionsProperty = propertyMap.get(327);

		if (optionsProperty.isAvailable()) {
			return optionsProperty.getIntListValue();
		} else {
			return null;
		}
	}

	public Boolean getBypassEnabled() {
		DbDeviceProperty property = propertyMap.get(204);

		if (property.isAvailable()) {
			return property.getBooleanValue();
		} else {
			return null;
		}
	}

	/**
	 * With the eco mode controller enabled, the result is the larger of the stored delay and the
	 * controller's status number, so 30 stored with status 45 gives 45. With it disabled, the
	 * stored value is returned as is.
	 */
	public Integer getBypassRuntime() {
		DbDeviceProperty property = propertyMap.get(201);

		if (property.isAvailable()) {

			SystemState agentContext = SystemState.getInstance();
			EcoTaskScheduler ecoModeController = agentContext
					.getEcoModeController();

			if (ecoModeController.isEnabled()) {
				int gapTime = ecoModeController.getStatus();
				return Math.max(property.getIntValue(), gapTime);
			} else {
				return property.getIntValue();
			}

		} else {
			return null;
		}
	}

	public BypassManually getBypassManually() {
		DbDeviceProperty property = propertyMap.get(203);

		if (property.isAvailable()) {
			return (property.getBooleanValue()) ? BypassManually.START
					: BypassManually.STOP;
		} else {
			return null;
		}
	}

	public Boolean getRemoteControlEnabled() {
		DbDeviceProperty property = propertyMap.get(207);

		if (property.isAvailable()) {
			return property.getBooleanValue();
		} else {
			return null;
		}
	}

	public Integer getDryRelayIndex() {
		DbDeviceProperty property = propertyMap.get(208);

		if (property.isAvailable()) {
			return property.getIntValue();
		} else {
			return null;
		}
	}

	public Integer getDryRelayCount() {
		DbDeviceProperty property = propertyMap.get(335);

		if (property.isAvailable()) {
			return property.getIntValue();
		} else {
			return null;
		}
	}

	public List<DryRelay> getDryRelays() {
		DbDeviceProperty property = propertyMap.get(205);

		if (property.isAvailable()) {
			return property.getDryRelayListValue();
		} else {
			return null;
		}
	}

	/**
	 * Reverses setBypassQualification by ordinal and returns null for numbers outside the enum's
	 * range.
	 */
	public Qualification getBypassQualification() {
		DbDeviceProperty property = propertyMap.get(210);

		if (property.isAvailable()) {
			Qualification[] values = Qualification.values();
			int index = property.getIntValue();
			if ((index < 0) || (index >= values.length)) {
				return null;
			} else {
				return values[index];
			}
		} else {
			return null;
		}
	}

	/**
	 * Most editable checks from here on follow one rule: the security setting, read fresh on each
	 * call, and the property's configurable flag, without its availability.
	 */
	public boolean isSensitivityEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();

		DbDeviceProperty property = propertyMap.get(175);
		return flag && property.isConfigurable();
	}

	public boolean isLowTransferEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();

		DbDeviceProperty property = propertyMap.get(68);
		return flag && property.isConfigurable();
	}

	public boolean isHighTransferEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();

		DbDeviceProperty property = propertyMap.get(69);
		return flag && property.isConfigurable();
	}

	public boolean isLowLimitEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		DbDeviceProperty property = propertyMap.get(141);
		return flag && property.isConfigurable();
	}

	public boolean isHighLimitEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		DbDeviceProperty property = propertyMap.get(140);
		return flag && property.isConfigurable();
	}

	/**
	 * Editable when either 143 or 197 is configurable, matching the two sources that getRangeLow
	 * and setRangeLimits try.
	 */
	public boolean isRangeEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		DbDeviceProperty lowProperty = propertyMap.get(143);
		DbDeviceProperty highProperty = propertyMap.get(197);
		return flag && (lowProperty.isConfigurable() || highProperty.isConfigurable());
	}

	/**
	 * High-side counterpart, checking 142 or 198.
	 */
	public boolean isRangeBEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		DbDeviceProperty lowProperty = propertyMap.get(142);
		DbDeviceProperty highProperty = propertyMap.get(198);
		return flag && (lowProperty.isConfigurable() || highProperty.isConfigurable());
	}

	public boolean isAutoTestEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		DbDeviceProperty property = propertyMap.get(78);
		return flag && property.isConfigurable();
	}

	public boolean isAutoRestartEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		DbDeviceProperty property = propertyMap.get(79);
		return flag && property.isConfigurable();
	}

	public boolean isBatteryAlarmEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		DbDeviceProperty property = propertyMap.get(83);
		return flag && property.isConfigurable();
	}

	public boolean isInverterAlarmEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		DbDeviceProperty property = propertyMap.get(84);
		return flag && property.isConfigurable();
	}

	public boolean isOutputAlarmEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		DbDeviceProperty property = propertyMap.get(85);
		return flag && property.isConfigurable();
	}

	public boolean isForceRebootEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		DbDeviceProperty property = propertyMap.get(77);
		return flag && property.isConfigurable();
	}

	/**
	 * Reads only the configurable flag of property 159, with no security setting check.
	 */
	public boolean isDryRelayEditable() {
		DbDeviceProperty property = propertyMap.get(159);
		return property.isConfigurable();
	}

	/**
	 * Besides the setting and a configurable 82, this needs both isOperationAllowed and
	 * isOutputAvailable from a DeviceCapabilities view of the current map.
	 */
	public boolean isFixedFrequencyEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		DeviceCapabilities scms = new DeviceCapabilities(propertyMap);
		DbDeviceProperty property = propertyMap.get(82);
		return flag && property.isConfigurable() && scms.isOperationAllowed() && scms.isOutputAvailable();
	}

	/**
	 * Needs isOutputAvailable from DeviceCapabilities, but not isOperationAllowed.
	 */
	public boolean isFrequencyModeEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		DeviceCapabilities scms = new DeviceCapabilities(propertyMap);
		DbDeviceProperty property = propertyMap.get(73);
		return flag && property.isConfigurable() && scms.isOutputAvailable();
	}

	/**
	 * Three-phase-only settings add isThreePhase to the two usual conditions.
	 */
	public boolean isVoltHighEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		DbDeviceProperty property = propertyMap.get(266);

		return flag && isThreePhase() && property.isConfigurable();
	}

	public boolean isVoltLowEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		DbDeviceProperty property = propertyMap.get(265);

		return flag && isThreePhase() && property.isConfigurable();
	}

	public boolean isThreePhaseModeEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		DbDeviceProperty property = propertyMap.get(284);
		return flag && isThreePhase() && property.isConfigurable();

	}

	/**
	 * Same capability conditions as isFixedFrequencyEditable, applied to property 67.
	 */
	public boolean isFixedFrequencyLimitEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		DeviceCapabilities scms = new DeviceCapabilities(propertyMap);
		DbDeviceProperty property = propertyMap.get(67);
		return flag && property.isConfigurable() && scms.isOperationAllowed() && scms.isOutputAvailable();
	}

	/**
	 * No security setting check; only the configurable flag of 148.
	 */
	public boolean isBatteryAlarmFlagEditable() {
		DbDeviceProperty property = propertyMap.get(148);
		return property.isConfigurable();
	}

	public boolean isBypassAlarmEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		DbDeviceProperty property = propertyMap.get(80);
		return flag && property.isConfigurable();
	}

	public boolean isOverloadAlarmEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		DbDeviceProperty property = propertyMap.get(81);
		return flag && property.isConfigurable();
	}

	public boolean isBatteryTestEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		DbDeviceProperty property = propertyMap.get(65);
		return flag && property.isConfigurable();
	}

	public boolean isBatteryTestModeEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();

		DbDeviceProperty property = propertyMap.get(332);
		return flag && property.isConfigurable();
	}

	public boolean isOutletOffEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		DbDeviceProperty property = propertyMap.get(71);
		return flag && property.isConfigurable();
	}

	public boolean isOutletOnEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		DbDeviceProperty property = propertyMap.get(72);
		return flag && property.isConfigurable();
	}

	public boolean isOutletDelayEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		DbDeviceProperty property = propertyMap.get(178);
		return flag && property.isConfigurable();
	}

	public boolean isOutletLimitEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		DbDeviceProperty property = propertyMap.get(70);
		return flag && property.isConfigurable();
	}

	public boolean isRuntimeThresholdEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		DbDeviceProperty property = propertyMap.get(381);
		return flag && property.isConfigurable();
	}

	public boolean isExternalCabinetEditable() {
		boolean flag = AgentController.getInstance().getDeviceContext()
				.getSettings().getSecurity().getConfigurable().value();
		DbDeviceProperty property = propertyMap.get(167);
		return flag && property.isConfigurable();
	}

	public boolean isAutoSelfTestEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		DbDeviceProperty property = propertyMap.get(76);
		return flag && property.isConfigurable();
	}

	public boolean isLowBatteryEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		DbDeviceProperty property = propertyMap.get(74);
		return flag && property.isConfigurable();
	}

	public boolean isBypassEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		DbDeviceProperty property = propertyMap.get(204);
		return flag && property.isConfigurable();
	}

	public boolean isBypassRuntimeEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();

		// The bypass delay is editable only when DeviceCapabilities also reports isRestartAllowed.
		DeviceCapabilities scms = new DeviceCapabilities(propertyMap);
		DbDeviceProperty property = propertyMap.get(201);
		return flag && property.isConfigurable() && scms.isRestartAllowed();
	}

	public boolean isBypassManuallyEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		// Manual bypass also needs DeviceCapabilities.isUtilityOk.
		DeviceCapabilities scms = new DeviceCapabilities(propertyMap);
		DbDeviceProperty property = propertyMap.get(203);
		return flag && property.isConfigurable() && scms.isUtilityOk();
	}

	public boolean isRemoteControlEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		// Remote control also needs DeviceCapabilities.isRemoteControlAdjustable.
		DeviceCapabilities scms = new DeviceCapabilities(propertyMap);
		DbDeviceProperty property = propertyMap.get(207);
		return flag && property.isConfigurable() && scms.isRemoteControlAdjustable();
	}

	public boolean isDryRelayIndexEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		DbDeviceProperty property = propertyMap.get(208);
		return flag && property.isConfigurable();
	}

	public boolean isRedundantEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		DbDeviceProperty property = propertyMap.get(282);
		return flag && isThreePhase() && property.isConfigurable();
	}

	public boolean isDryRelayStateEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		DbDeviceProperty property = propertyMap.get(205);
		return flag && property.isConfigurable();
	}

	public boolean isBypassQualificationEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		DbDeviceProperty property = propertyMap.get(210);
		return flag && property.isConfigurable();
	}

	public boolean isBypassVoltEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		DbDeviceProperty property = propertyMap.get(212);
		return flag && property.isConfigurable();
	}

	public boolean isRestoreModeEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		DbDeviceProperty property = propertyMap.get(267);
		return flag && isThreePhase() && property.isConfigurable();
	}

	public boolean isFrequencyBoundaryEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		DbDeviceProperty property = propertyMap.get(268);
		return flag && isThreePhase() && property.isConfigurable();
	}

	/**
	 * These single-property editable checks skip the security setting and read only the
	 * configurable flag.
	 */
	public boolean isExternalCabinetFlagEditable() {
		DbDeviceProperty property = propertyMap.get(320);
		return property.isConfigurable();
	}

	public boolean isRangeLowEditable() {
		DbDeviceProperty property = propertyMap.get(197);
		return property.isConfigurable();
	}

	public boolean isRangeHighEditable() {
		DbDeviceProperty property = propertyMap.get(198);
		return property.isConfigurable();
	}

	public boolean isReplacedDateEditable() {
		DbDeviceProperty property = propertyMap.get(181);
		return property.isConfigurable();
	}

	public boolean isSettingEditable224() {
		DbDeviceProperty property = propertyMap.get(224);
		return property.isConfigurable();
	}

	/**
	 * Unless noted otherwise, availability checks from here on read one property's isAvailable.
	 */
	public boolean isSensitivityAvailable() {

		DbDeviceProperty property = propertyMap.get(175);

		return property.isAvailable();
	}

	public boolean isTransferAvailable() {

		DbDeviceProperty property = propertyMap.get(68);

		return property.isAvailable();
	}

	public boolean isHighTransferAvailable() {

		DbDeviceProperty property = propertyMap.get(69);

		return property.isAvailable();
	}

	public boolean isLowLimitAvailable() {
		DbDeviceProperty property = propertyMap.get(141);
		return property.isAvailable();
	}

	public boolean isHighLimitAvailable() {
		DbDeviceProperty property = propertyMap.get(140);
		return property.isAvailable();
	}

	/**
	 * Available when 143 or 197 is available. The isRangeLowAvailable term also runs 197 through
	 * isPropertySupported.
	 */
	public boolean isRangeAvailable() {
		DbDeviceProperty property = propertyMap.get(143);
		DbDeviceProperty property2 = propertyMap.get(197);
		return property.isAvailable() || property2.isAvailable() || isRangeLowAvailable();
	}

	public boolean isRangeBAvailable() {
		DbDeviceProperty property = propertyMap.get(142);
		DbDeviceProperty property2 = propertyMap.get(198);
		return property.isAvailable() || property2.isAvailable() || isRangeBLowAvailable();
	}

	/**
	 * Also requires editability, so a model with 78 available still hides it while the security
	 * setting is off.
	 */
	public boolean isAutoTestAvailable() {

		DbDeviceProperty property = propertyMap.get(78);

		return property.isAvailable() && (isAutoTestEditable());
	}

	public boolean isAutoRestartAvailable() {

		DbDeviceProperty property = propertyMap.get(79);

		return property.isAvailable() && (isAutoRestartEditable());
	}

	public boolean isBatteryAlarmAvailable() {

		DbDeviceProperty property = propertyMap.get(83);

		return property.isAvailable();
	}

	public boolean isInverterAlarmAvailable() {

		DbDeviceProperty property = propertyMap.get(84);

		return property.isAvailable();
	}

	public boolean isOutputAlarmAvailable() {

		DbDeviceProperty property = propertyMap.get(85);

		return property.isAvailable();
	}

	public boolean isForceRebootAvailable() {

		DbDeviceProperty property = propertyMap.get(77);

		return property.isAvailable();
	}

	/**
	 * Goes through isPropertySupported, so on three-phase models the level registry must also
	 * allow property 66.
	 */
	public boolean isOutputVoltAvailable() {
		return isPropertySupported(propertyMap.get(66));
	}

	/**
	 * Same support rule as isOutputVoltAvailable, for property 318.
	 */
	public boolean isDeviceVoltAvailable() {
		if (isPropertySupported(propertyMap.get(318))) {
			return true;
		}
		return false;
	}

	public boolean isDryRelayAvailable() {
		DbDeviceProperty property = propertyMap.get(159);
		return property.isAvailable();
	}

	public boolean isFixedFrequencyAvailable() {
		DbDeviceProperty property = propertyMap.get(82);
		return property.isAvailable();
	}

	public boolean isFrequencyModeAvailable() {

		DbDeviceProperty property = propertyMap.get(73);

		return property.isAvailable();
	}

	/**
	 * On three-phase models, isPropertySupported then also asks the level registry about property
	 * 266.
	 */
	public boolean isVoltHighAvailable() {
		DbDeviceProperty property = propertyMap.get(266);
		return isThreePhase() && isPropertySupported(property);
	}

	public boolean isVoltLowAvailable() {
		DbDeviceProperty property = propertyMap.get(265);
		return isThreePhase() && isPropertySupported(property);
	}

	public boolean isThreePhaseModeAvailable() {
		DbDeviceProperty property = propertyMap.get(284);
		return isThreePhase() && property.isAvailable();
	}

	public boolean isFixedFrequencyValueAvailable() {
		DbDeviceProperty property = propertyMap.get(67);

		return isPropertySupported(property);
	}

	public boolean isBatteryAlarmFlagAvailable() {
		DbDeviceProperty property = propertyMap.get(148);
		return property.isAvailable();
	}

	public boolean isBypassAlarmAvailable() {
		DbDeviceProperty property = propertyMap.get(80);

		return property.isAvailable();
	}

	public boolean isOverloadAlarmAvailable() {
		DbDeviceProperty property = propertyMap.get(81);

		return property.isAvailable();
	}

	/**
	 * Hidden whenever the stored auto self test preference equals "on" in any letter case, such as
	 * "ON". Any other text, including null, keeps it visible when 65 is available.
	 */
	public boolean isBatteryTestAvailable() {
		DbDeviceProperty property = propertyMap.get(65);

		boolean turnAutoSelfTest = "on".equalsIgnoreCase(dbSystemPreferenceService.getDbSystemPreference().getTurnAutoSelfTest());

		return property.isAvailable() && !turnAutoSelfTest;
	}

	/**
	 * Inherits the preference rule through isBatteryTestAvailable.
	 */
	public boolean isBatteryTestModeAvailable() {
		DbDeviceProperty property = propertyMap.get(332);

		return (property.isAvailable() && (isBatteryTestAvailable()));
	}

	public boolean isOutletOffAvailable() {
		DbDeviceProperty property = propertyMap.get(71);

		return property.isAvailable();
	}

	public boolean isOutletOnAvailable() {

		DbDeviceProperty property = propertyMap.get(72);

		return property.isAvailable();
	}

	public boolean isOutletDelayAvailable() {

		DbDeviceProperty property = propertyMap.get(178);

		return property.isAvailable();
	}

	/**
	 * Needs both the value property 70 and its options property 59.
	 */
	public boolean isOutletLimitAvailable() {
		DbDeviceProperty property = propertyMap.get(70);
		DbDeviceProperty property1 = propertyMap.get(59);
		return property.isAvailable() && property1.isAvailable();
	}

	public boolean isRuntimeThresholdAvailable() {
		DbDeviceProperty property = propertyMap.get(381);
		DbDeviceProperty property1 = propertyMap.get(379);
		return property.isAvailable() && property1.isAvailable();
	}

	/**
	 * Availability here also requires configurability, matching getExternalCabinetCount.
	 */
	public boolean isExternalCabinetAvailable() {

		DbDeviceProperty property = propertyMap.get(167);

		return property.isAvailable() && property.isConfigurable();
	}

	public boolean isAutoSelfTestAvailable() {
		DbDeviceProperty property = propertyMap.get(76);

		return property.isAvailable();
	}

	public boolean isBatteryAvailable() {
		DbDeviceProperty property = propertyMap.get(74);

		return property.isAvailable();
	}

	public boolean isModelNameAvailable() {

		DbDeviceProperty property = propertyMap.get(52);

		return property.isAvailable();
	}

	public boolean isSerialAvailable() {

		DbDeviceProperty property = propertyMap.get(54);

		return property.isAvailable();
	}

	public boolean isPowerAvailable() {

		DbDeviceProperty property = propertyMap.get(39);

		return property.isAvailable();
	}

	public boolean isHardwareAvailable() {

		DbDeviceProperty property = propertyMap.get(53);

		return property.isAvailable();
	}

	public boolean isRatingCurrentAvailable() {
		DbDeviceProperty property = propertyMap.get(41);
		return property.isAvailable();
	}

	public boolean isRatingVoltageAvailable() {

		DbDeviceProperty property = propertyMap.get(40);

		return property.isAvailable();
	}

	public boolean isVoltageAvailable() {
		
		DbDeviceProperty property = propertyMap.get(38);

		return property.isAvailable();
	}

	public boolean isPowerTextAvailable() {
		DbDeviceProperty property = propertyMap.get(317);

		return property.isAvailable();
	}

	public boolean isDeviceTextsAvailable() {
		return isDeviceTextBAvailable() || isDeviceTextAvailable();
	}

	public boolean isDryRelayTextAvailable() {
		DbDeviceProperty property = propertyMap.get(214);

		return property.isAvailable();
	}

	/**
	 * Looks up the outlet model's map by Integer key. The outlet counts as switchable only when it
	 * exists and is neither surge-only nor NCL; an unknown id gives false.
	 */
	public boolean isOutletSwitchable(int outletId) {
		HashMap map = SystemState.getInstance().getOutletModel().getOutlets();
		if (map.containsKey(outletId)) {
			OutletModel.OutletInfo info = (OutletModel.OutletInfo) map.get(outletId);
			if (!info.isSurgeOnly() && !info.isNcl()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Banks are numbered from 1: bank 4 reads array index 3 and needs at least 4 entries, so bank
	 * 5 on a 4-entry cache gives false.
	 */
	public boolean isBankOn(int bank) {
		if (deviceProperties.getOutletCache().isAvailable()) {
			int index = bank - 1;
			if (deviceProperties.getOutletCache().getOutletArray().length >= index + 1) {
				return deviceProperties.getOutletCache().getOutlet(index).isOn();
			}
		}
		return false;
	}

	/**
	 * Same 1-based bounds check as isBankOn. A null entry gives false, and so does an exception
	 * from isEnabled, after it is logged. Every bank getter and setter below gates on this method.
	 */
	public boolean isBankSwitchable(int bankId) {
		if (deviceProperties.getOutletCache().isAvailable()) {
			bankId--;
			if (deviceProperties.getOutletCache().getOutletArray().length >= bankId + 1) {
				if (deviceProperties.getOutletCache().getOutlet(bankId) == null) {
					return false;
				}
				try {
					return deviceProperties.getOutletCache().getOutlet(bankId).isEnabled();
				} catch (Exception e) {
					Logger.println(e);
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * True only when the outlet exists in the model and is flagged NCL.
	 */
	public boolean isNclOutlet(int outletId) {
		HashMap map = SystemState.getInstance().getOutletModel().getOutlets();
		if (map.containsKey(outletId) && ((OutletModel.OutletInfo) map.get(outletId)).isNcl()) {
			return true;
		}
		return false;
	}

	public boolean isBankInfoAvailable() {
		return deviceProperties.getOutletCache().isAvailable();
	}

	public boolean isReplacedDateAvailable() {
		DbDeviceProperty property = propertyMap.get(181);
		return property.isAvailable();

	}

	public boolean isBypassFlagAvailable() {
		DbDeviceProperty property = propertyMap.get(204);
		return property.isAvailable();

	}

	public boolean isRangeLowFlagAvailable() {
		DbDeviceProperty property = propertyMap.get(201);
		return property.isAvailable();
	}

	public boolean isBypassManuallyAvailable() {
		DbDeviceProperty property = propertyMap.get(203);
		return property.isAvailable();
	}

	public boolean isRemoteControlAvailable() {
		DbDeviceProperty property = propertyMap.get(207);
		return property.isAvailable();
	}

	public boolean isDryRelayIndexAvailable() {
		DbDeviceProperty property = propertyMap.get(208);
		return property.isAvailable();
	}

	public boolean isRedundantAvailable() {
		DbDeviceProperty property = propertyMap.get(282);
		return isThreePhase() && property.isAvailable();
	}

	public boolean isDryRelayListAvailable() {
		DbDeviceProperty property = propertyMap.get(205);
		return property.isAvailable();
	}

	public boolean isBypassQualificationAvailable() {
		DbDeviceProperty property = propertyMap.get(210);
		return property.isAvailable();
	}

	/**
	 * @return whether both range properties (197 and 198) can be shown
	 */
	public boolean isRangeAllAvailable() {
		return isRangeBLowAvailable() && isRangeLowAvailable();
	}

	/**
	 * Both range-availability helpers go through isPropertySupported, so three-phase models also
	 * need registry approval for 197 or 198.
	 */
	public boolean isRangeBLowAvailable() {
		return isPropertySupported(propertyMap.get(198));
	}

	public boolean isRangeLowAvailable() {
		return isPropertySupported(propertyMap.get(197));
	}

	public boolean isBypassVoltAvailable() {
		DbDeviceProperty property = propertyMap.get(212);
		return property.isAvailable();
	}

	public boolean isRestoreModeAvailable() {
		DbDeviceProperty property = propertyMap.get(267);
		return isThreePhase() && property.isAvailable();
	}

	public boolean isFrequencyBoundaryAvailable() {
		DbDeviceProperty property = propertyMap.get(268);
		return isThreePhase() && isPropertySupported(property);
	}

	public boolean isExternalCabinetFlagAvailable() {
		DbDeviceProperty property = propertyMap.get(320);
		return property.isAvailable();
	}

	public boolean isSettingAvailable224() {
		DbDeviceProperty property = propertyMap.get(224);
		return property.isAvailable();
	}

	/**
	 * On three-phase models the property must also be supported to be shown.
	 */
	private boolean isPropertySupported(DbDeviceProperty property) {
		// Availability is always required. On three-phase models the agent's level registry must
		// also allow the property's id; single-phase models skip the registry.
		boolean flag = property.isAvailable();
		if (isThreePhase() == true) {
			boolean isSupport;
			isSupport = AgentController.getInstance().getLevelRegistry().isAllowed(property.getPropertyId());
			return flag && isSupport;
		}
		return flag;
	}

	/**
	 * Counts entries that are enabled or on, so each entry counts at most once. Example: (enabled,
	 * off), (disabled, on) and (disabled, off) give "2". Returns null when the cache is
	 * unavailable.
	 */
	public String getBatteryPackCount() {
		if (isBankInfoAvailable()) {
			int count = 0;
			for (int i = 0; i < deviceProperties.getOutletCache().getOutletArray().length; i++) {
				DeviceConfigSync.OutletEntry bank = deviceProperties
						.getOutletCache().getOutlet(i);
				if (bank.isEnabled()) {
					count += 1;
				} else if (bank.isOn()) {
					count += 1;
				}
			}
			return String.valueOf(count);
		} else {
			return null;
		}
	}

	/**
	 * Counts entries that are enabled but off, so the same three entries as above give "1".
	 */
	public String getNclBankNumber() {
		if (isBankInfoAvailable()) {
			int count = 0;
			for (int i = 0; i < deviceProperties.getOutletCache().getOutletArray().length; i++) {
				DeviceConfigSync.OutletEntry bank = deviceProperties
						.getOutletCache().getOutlet(i);
				if (bank.isEnabled() && (!bank.isOn())) {
					count += 1;
				}
			}
			return String.valueOf(count);
		} else {
			return null;
		}
	}

	/**
	 * Value getters need the bank to pass isBankSwitchable and the matching state to be available,
	 * then read that state's value from entry bank - 1.
	 */
	public Integer getBankOnValue(int bank) {
		if (isBankSwitchable(bank) && isBankOnAvailable(bank)) {
			return deviceProperties.getOutletCache().getOutlet(bank - 1)
					.getIntervalState().value();
		} else {
			return null;
		}
	}

	public Integer getBankOffValue(int bank) {
		if (isBankSwitchable(bank) && isBankOffAvailable(bank)) {
			return deviceProperties.getOutletCache().getOutlet(bank - 1)
					.getTimeState().value();
		} else {
			return null;
		}
	}

	public Integer getBankDelayValue(int bank) {
		if (isBankSwitchable(bank) && isOutletOffTimeAvailable(bank)) {
			return deviceProperties.getOutletCache().getOutlet(bank - 1).getDelayState()
					.value();
		} else {
			return null;
		}
	}

	public Integer getBankLimitValue(int bank) {
		if (isBankSwitchable(bank) && isBankLimitAvailable(bank)) {
			return deviceProperties.getOutletCache().getOutlet(bank - 1).getCountState()
					.value();
		} else {
			return null;
		}
	}

	/**
	 * Sends the bank value; a null value falls back to the current one.
	 */
	public void setBankOnValue(int bank, Integer value) {

		// If the fallback also yields null, the bank is unswitchable or the state unavailable, so
		// the guard below fails and the null is never unboxed.
		if (value == null) {
			value = getBankOnValue(bank);
		}

		if (isBankSwitchable(bank) && isBankOnAvailable(bank)) {
			// A zero value is sent with the flag false and anything else with true. The entry's
			// id, not the bank number, identifies the entry to the helper.
			boolean flag = (value != 0);
			deviceController.setConfigSlot120(deviceProperties.getOutletCache()
					.getOutlet(bank - 1).getId(), flag, value);
		}

	}

	public void setBankOffValue(int bank, Integer value) {

		if (value == null) {
			value = getBankOffValue(bank);
		}

		if (isBankSwitchable(bank) && isBankOffAvailable(bank)) {
			// Same zero rule for the time state, sent through config slot 375.
			boolean flag = (value != 0);
			deviceController.setConfigSlot375(deviceProperties.getOutletCache()
					.getOutlet(bank - 1).getId(), flag, value);

		}
	}

	public void setBankDelayValue(int bank, Integer value) {
		if (value == null) {
			value = getBankDelayValue(bank);
		}

		if (isBankSwitchable(bank) && isOutletOffTimeAvailable(bank)) {
			// For delay and limit, -1 marks the disabled case instead of 0: 30 is sent with the
			// flag true, and -1 with false.
			boolean flag = (value != -1);
			deviceController.setConfigSlot118(deviceProperties.getOutletCache()
					.getOutlet(bank - 1).getId(), flag, value);
		}
	}

	public void setBankLimitValue(int bank, Integer value) {

		if (value == null) {
			value = getBankLimitValue(bank);
		}

		if (isBankSwitchable(bank) && isBankLimitAvailable(bank)) {
			boolean flag = (value != -1);
			deviceController.setConfigSlot119(deviceProperties.getOutletCache()
					.getOutlet(bank - 1).getId(), flag, value);
		}

	}

	/**
	 * Bank editable checks combine isBankSwitchable, the security setting and the state's own
	 * configurable flag.
	 */
	public boolean isBankOnEditable(int bank) {

		if (isBankSwitchable(bank)) {

			boolean flag;

			flag = AgentController.getInstance().getDeviceContext()
					.getSettings().getSecurity().getConfigurable().value();

			return flag
					&& deviceProperties.getOutletCache().getOutlet(bank - 1)
							.getIntervalState().isConfigurable();
		} else {
			return false;
		}
	}

	public boolean isBankOffEditable(int bank) {

		if (isBankSwitchable(bank)) {

			boolean flag;
			flag = AgentController.getInstance().getDeviceContext()
					.getSettings().getSecurity().getConfigurable().value();

			return flag
					&& deviceProperties.getOutletCache().getOutlet(bank - 1)
							.getTimeState().isConfigurable();
		} else {
			return false;
		}
	}

	public boolean isBankDelayEditable(int bank) {

		if (isBankSwitchable(bank)) {

			boolean flag;
			flag = AgentController.getInstance().getDeviceContext()
					.getSettings().getSecurity().getConfigurable().value();
			return flag
					&& deviceProperties.getOutletCache().getOutlet(bank - 1)
							.getDelayState().isConfigurable();
		} else {
			return false;
		}
	}

	public boolean isBankLimitEditable(int bank) {

		if (isBankSwitchable(bank)) {

			boolean flag;
			flag = AgentController.getInstance().getDeviceContext()
					.getSettings().getSecurity().getConfigurable().value();
			return flag
					&& deviceProperties.getOutletCache().getOutlet(bank - 1)
							.getCountState().isConfigurable();
		} else {
			return false;
		}
	}

	/**
	 * Bank availability checks read the state's isAvailable after the switchable gate, so an
	 * unswitchable bank is never available.
	 */
	public boolean isBankOnAvailable(int bank) {
		if (isBankSwitchable(bank)) {
			return deviceProperties.getOutletCache().getOutlet(bank - 1).getIntervalState()
					.isAvailable();
		} else {
			return false;
		}
	}

	public boolean isBankOffAvailable(int bank) {
		if (isBankSwitchable(bank)) {
			return deviceProperties.getOutletCache().getOutlet(bank - 1).getTimeState()
					.isAvailable();
		} else {
			return false;
		}
	}

	public boolean isOutletOffTimeAvailable(int bank) {
		if (isBankSwitchable(bank)) {
			return deviceProperties.getOutletCache().getOutlet(bank - 1).getDelayState()
					.isAvailable();
		} else {
			return false;
		}
	}

	public boolean isBankLimitAvailable(int bank) {
		if (isBankSwitchable(bank)) {
			return deviceProperties.getOutletCache().getOutlet(bank - 1).getCountState()
					.isAvailable();
		} else {
			return false;
		}

	}

	/**
	 * Read without an availability check, so an unavailable 185 still returns whatever
	 * getBooleanValue gives.
	 */
	public boolean getLcdFlagA() {
		return propertyMap.get(185).getBooleanValue();
	}

	public boolean getLcdFlagB() {
		return propertyMap.get(186).getBooleanValue();
	}

	/**
	 * Falls back to false rather than null when 226 is unavailable.
	 */
	public boolean getUsbFlag() {

		DbDeviceProperty propertyA = propertyMap.get(226);

		if (propertyA.isAvailable()) {
			return propertyA.getBooleanValue();
		} else {
			return false;
		}
	}

	/**
	 * The version strings of 227 and 228 are returned without an availability check; the
	 * is*VersionAvailable methods report that flag separately.
	 */
	public String getLcdVersion() {
		return propertyMap.get(227).getStringValue();
	}

	public boolean isLcdVersionAvailable() {
		return propertyMap.get(227).isAvailable();
	}

	public String getUsbVersion() {
		return propertyMap.get(228).getStringValue();
	}

	public boolean isUsbVersionAvailable() {
		return propertyMap.get(228).isAvailable();
	}

	public DeviceConfigSync getDeviceProperties() {
		return deviceProperties;
	}

	/**
	 * Models whose name starts with "OLS" are supported only for certain
	 * output states; all other models are supported.
	 */
	public boolean isModelSupported() {
		String modelName = SystemState.getInstance().getOutletModel()
				.getModelName();

		// Only names starting with "OLS" are restricted, and a null name counts as supported. The
		// test (!state1 && !state9) || !flag decides: when it holds, the result is whether state 2
		// is present, otherwise true. Example: states {9} with the flag true give true, no states
		// give false, and the flag false with {1, 2} gives true.
		if ((modelName != null) && (modelName.startsWith("OLS"))) {

			DeviceStatusPoller.StateSet states = deviceStatus.getOutputStates();

			if ((!states.hasState(1)) && (!states.hasState(9)) || !isDeviceStatusFlag()) {

				if (states.hasState(2)) {

					return true;

				}

				return false;

			}

			return true;
		} else {
			return true;
		}
	}

	/**
	 * Reads status id 22 for device 1L from the database on each call, rather than from the
	 * poller.
	 */
	private boolean isDeviceStatusFlag() {

		// 取得資料庫設定值
		DbDeviceStatus status = dbDeviceStatusService.getDbDeviceStatus(1L,
				22);

		return status.getBooleanValue();
	}

	// ================== 3Phase ==================

	public boolean isThreePhase() {
		// The three-phase flag comes from the boolean of property 229. When 229 is unavailable the
		// model counts as single-phase, which hides every three-phase-only setting.
		DbDeviceProperty property = propertyMap.get(229);
		if (property.isAvailable()) {
			return property.getBooleanValue();
		} else {
			return false;
		}
	}

	/**
	 * @return true if property 378 is available and equals 1
	 */
	public boolean isSettingFlagOne() {
		// Chooses between the two code pairs of setBatteryTestMode.
		DbDeviceProperty property = propertyMap.get(378);
		if (property.isAvailable()) {
			return property.getIntValue() == 1 ? true : false;
		} else {
			return false;
		}
	}

	public String getThreePhaseHigh() {
		DbDeviceProperty property = propertyMap.get(266);

		if (isThreePhase() && property.isAvailable()) {
			// Stored tenths are shown with one decimal: 2305 gives "230.5", and 2300 gives
			// "230.0".
			return String.valueOf(property.getIntValue() / 10f);
		} else {
			return null;
		}
	}

	public String getThreePhaseLow() {
		DbDeviceProperty property = propertyMap.get(265);

		if (isThreePhase() && property.isAvailable()) {
			return String.valueOf(property.getIntValue() / 10f);
		} else {
			return null;
		}

	}

	/**
	 * Reverses the pairs of setThreePhaseMode: 4 or 6 show "1", 1 or 2 show "0", and any other
	 * code is shown as its own number.
	 */
	public String getThreePhaseMode() {
		DbDeviceProperty property = propertyMap.get(284);

		if (isThreePhase() && property.isAvailable()) {
			if (property.getIntValue() == 4 || property.getIntValue() == 6) {
				return String.valueOf(1);
			} else if (property.getIntValue() == 1
					|| property.getIntValue() == 2) {
				return String.valueOf(0);
			} else {
				return String.valueOf(property.getIntValue());
			}
		} else {
			return null;
		}

	}

	public Integer getRestoreMode() {
		DbDeviceProperty property = propertyMap.get(267);
		if (isThreePhase() && property.isAvailable()) {
			return property.getIntValue();
		} else {
			return null;
		}
	}

	public Integer getFrequencyBoundary() {
		DbDeviceProperty property = propertyMap.get(268);
		if (isThreePhase() && property.isAvailable()) {
			return property.getIntValue();
		} else {
			return null;
		}
	}

	public boolean isPhaseSelectAvailable() {
		DbDeviceProperty property = propertyMap.get(47);
		return isThreePhase() && isPropertySupported(property);
	}

	public boolean isPhaseSelectEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		DbDeviceProperty property = propertyMap.get(47);

		return flag && isThreePhase() && property.isConfigurable();
	}

	public Integer getPhaseSelect() {
		DbDeviceProperty property = propertyMap.get(47);
		if (isThreePhase() && property.isAvailable()) {
			return property.getIntValue();
		} else {
			return null;
		}
	}

	public boolean isBatteryAmpAvailable() {
		DbDeviceProperty property = propertyMap.get(269);
		return isThreePhase() && isPropertySupported(property);
	}

	public boolean isBatteryAmpEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();

		DbDeviceProperty property = propertyMap.get(269);
		return flag && isThreePhase() && property.isConfigurable();
	}

	public Integer getBatteryAHAmount() {
		DbDeviceProperty property = propertyMap.get(269);
		if (isThreePhase() && property.isAvailable()) {
			return property.getIntValue();
		} else {
			return null;
		}
	}

	public boolean isBatteryVoltAvailable() {
		DbDeviceProperty property = propertyMap.get(270);
		return isThreePhase() && isPropertySupported(property);
	}

	public boolean isBatteryVoltEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();

		DbDeviceProperty property = propertyMap.get(270);
		return flag && isThreePhase() && property.isConfigurable();
	}

	/**
	 * Divides the stored hundredths by 100 through Arith.div, so 1250 stands for 12.5.
	 */
	public String getBatteryVoltText() {
		DbDeviceProperty property = propertyMap.get(270);
		if (isThreePhase() && property.isAvailable()) {
			return String.valueOf(Arith.div(property.getIntValue(), Double
					.valueOf("100").doubleValue()));
		} else {
			return null;
		}
	}

	public boolean isChargeCurrentAvailable() {
		DbDeviceProperty property = propertyMap.get(271);
		return isThreePhase() && isPropertySupported(property);
	}

	public boolean isChargeCurrentEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();

		DbDeviceProperty property = propertyMap.get(271);

		return flag && isThreePhase() && property.isConfigurable();
	}

	public String getChargeCurrentText() {
		DbDeviceProperty property = propertyMap.get(271);
		if (isThreePhase() && property.isAvailable()) {
			return String.valueOf(Arith.div(property.getIntValue(), Double
					.valueOf("100").doubleValue()));
		} else {
			return null;
		}
	}

	public boolean isBoostTimeAvailable() {
		DbDeviceProperty property = propertyMap.get(272);
		return isThreePhase() && isPropertySupported(property);
	}

	public boolean isBoostTimeEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		DbDeviceProperty property = propertyMap.get(272);
		return flag && isThreePhase() && property.isConfigurable();
	}

	public Integer getBoostChargeTimeLimit() {
		DbDeviceProperty property = propertyMap.get(272);
		if (isThreePhase() && property.isAvailable()) {
			return property.getIntValue();
		} else {
			return null;
		}
	}

	/**
	 * Unlike the neighbouring charge settings, the boost period uses plain availability and skips
	 * the level registry check.
	 */
	public boolean isBoostPeriodAvailable() {
		DbDeviceProperty property = propertyMap.get(273);
		return isThreePhase() && property.isAvailable();
	}

	public boolean isBoostPeriodEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		DbDeviceProperty property = propertyMap.get(273);
		return flag && isThreePhase() && property.isConfigurable();
	}

	public Integer getBoostChargePeriod() {
		DbDeviceProperty property = propertyMap.get(273);
		if (isThreePhase() && property.isAvailable()) {
			return property.getIntValue();
		} else {
			return null;
		}
	}

	public boolean isChargeLimitAvailable() {
		DbDeviceProperty property = propertyMap.get(274);
		return isThreePhase() && isPropertySupported(property);
	}

	public boolean isChargeLimitEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		DbDeviceProperty property = propertyMap.get(274);
		return flag && isThreePhase() && property.isConfigurable();
	}

	public Integer getChargeCurrentLimit() {
		DbDeviceProperty property = propertyMap.get(274);
		if (isThreePhase() && property.isAvailable()) {
			return property.getIntValue();
		} else {
			return null;
		}
	}

	public boolean isFloatVoltAvailable() {
		DbDeviceProperty property = propertyMap.get(275);
		return isThreePhase() && isPropertySupported(property);
	}

	public boolean isFloatVoltEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		DbDeviceProperty property = propertyMap.get(275);
		return flag && isThreePhase() && property.isConfigurable();
	}

	/**
	 * @return values from 0 to 5 in steps of 0.01
	 */
	public List<String> getChargeVoltageOptions() {
		List<String> volts = new ArrayList<>();

		// BigDecimal steps keep each value exact, so the loop yields exactly 501 entries, from "0"
		// and "0.01" through "5". stripTrailingZeros turns 0.10 into "0.1" and 1.00 into "1".
		BigDecimal value = new BigDecimal("0");
		BigDecimal addValue = new BigDecimal("0.01");
		BigDecimal check = new BigDecimal(FLOAT_FIVE);

		while (value.compareTo(check) <= 0) {
			String str = value.stripTrailingZeros().toString();
			volts.add(str);
			value = value.add(addValue);
		}

		return volts;
	}

	public String getFloatVoltText() {
		DbDeviceProperty property = propertyMap.get(275);
		if (isThreePhase() && property.isAvailable()) {
			return String.valueOf(Arith.div(property.getIntValue(), Double
					.valueOf("100").doubleValue()));
		} else {
			return null;
		}
	}

	public boolean isChargeVoltAvailable() {
		DbDeviceProperty property = propertyMap.get(276);
		return isThreePhase() && isPropertySupported(property);
	}

	public boolean isFloatLimitAvailable() {
		DbDeviceProperty property = propertyMap.get(277);
		return isThreePhase() && isPropertySupported(property);
	}

	public boolean isChargeVoltEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		DbDeviceProperty property = propertyMap.get(276);
		return flag && isThreePhase() && property.isConfigurable();
	}

	public boolean isFloatLimitEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		DbDeviceProperty property = propertyMap.get(277);
		return flag && isThreePhase() && property.isConfigurable();
	}

	public String getChargeVoltText() {
		DbDeviceProperty property = propertyMap.get(276);
		if (isThreePhase() && property.isAvailable()) {
			return String.valueOf(Arith.div(property.getIntValue(), Double
					.valueOf("100").doubleValue()));
		} else {
			return null;
		}
	}

	public String getFloatLimitText() {
		DbDeviceProperty property = propertyMap.get(277);
		if (isThreePhase() && property.isAvailable()) {
			return String.valueOf(Arith.div(property.getIntValue(), Double
					.valueOf("100").doubleValue()));
		} else {
			return null;
		}
	}

	public String getRedundantText() {
		DbDeviceProperty property = propertyMap.get(278);
		if (isThreePhase() && property.isAvailable()) {
			return String.valueOf(property.getIntValue());
		} else {
			return null;
		}
	}

	public String getOutletDelayText() {
		DbDeviceProperty property = propertyMap.get(279);
		if (isThreePhase() && property.isAvailable()) {
			return String.valueOf(property.getIntValue());
		} else {
			return null;
		}
	}

	public String getOutletLimitText() {
		DbDeviceProperty property = propertyMap.get(280);
		if (isThreePhase() && property.isAvailable()) {
			return String.valueOf(property.getIntValue());
		} else {
			return null;
		}
	}

	/**
	 * A stored 0 is shown as 60; other values are shown unchanged.
	 */
	public String getLcdBackLightText() {
		DbDeviceProperty property = propertyMap.get(281);
		if (isThreePhase() && property.isAvailable()) {
			int timeout = property.getIntValue();
			if (timeout == 0) {
				timeout = 60;
			}
			return String.valueOf(timeout);
		} else {
			return null;
		}
	}

	public Integer getRedundantQuantity() {
		DbDeviceProperty property = propertyMap.get(282);
		if (isThreePhase() && property.isAvailable()) {
			return property.getIntValue();
		} else {
			return null;
		}
	}

	/**
	 * Reports which pair of setThreePhaseMode codes is stored: 2 or 6 give "true", and 1, 4 or any
	 * other code give "false".
	 */
	public String getBypassFlagText() {
		DbDeviceProperty property = propertyMap.get(284);
		if (isThreePhase() && property.isAvailable()) {
			if (property.getIntValue() == 2 || property.getIntValue() == 6) {
				return String.valueOf(true);
			} else {
				return String.valueOf(false);
			}
		} else {
			return null;
		}
	}

	public String getManualChargeText() {
		DbDeviceProperty property = propertyMap.get(283);
		if (isThreePhase() && property.isAvailable()) {
			return String.valueOf(property.getIntValue());
		} else {
			return null;
		}
	}

	/**
	 * Manual charge availability and editability depend on property 324, the id that
	 * setEnergySaving writes.
	 */
	public boolean isManualChargeAvailable() {
		DbDeviceProperty property = propertyMap.get(324);
		return property.isAvailable();
	}

	public boolean isManualChargeEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		DbDeviceProperty property = propertyMap.get(324);
		return flag && property.isConfigurable();
	}

	public Boolean getManualChargeFlag() {
		DbDeviceProperty property = propertyMap.get(324);
		if (property.isAvailable()) {
			return property.getBooleanValue();
		} else {
			return null;
		}
	}

	public boolean isStatusFlagsAvailable() {
		// Fetches the status map for device 1L on each call. All four statuses, 249, 248, 173 and
		// 27, must be available.
		Map<Integer, DbDeviceStatus> map = dbDeviceStatusService.getDbDeviceStatusMap(1L);
		return map.get(249).isAvailable()
				&& map.get(248).isAvailable()
				&& map.get(173).isAvailable()
				&& map.get(27).isAvailable();
	}

	public boolean isBoostAllowed() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		// Boost is refused when the security setting is off or status 27 is true. Statuses 248 and
		// 249 are not consulted here.
		if (flag == false) {
			return false;
		}

		Map<Integer, DbDeviceStatus> map = dbDeviceStatusService.getDbDeviceStatusMap(1L);

		DbDeviceStatus MMA = map.get(27);
		if (MMA.getBooleanValue() == true) {
			return false;
		}

		return true;
	}

	public boolean isFloatAllowed() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		if (flag == false) {
			return false;
		}

		Map<Integer, DbDeviceStatus> map = dbDeviceStatusService.getDbDeviceStatusMap(1L);

		// Float is refused when the setting is off or either status 248 or 249 is true.
		DbDeviceStatus MMD = map.get(248);
		if (MMD.getBooleanValue() == true) {
			return false;
		}

		DbDeviceStatus MMC = map.get(249);
		if (MMC.getBooleanValue() == true) {
			return false;
		}

		return true;
	}

	public ManualCharge getManualChargeState() {
		ManualCharge mc = ManualCharge.NONE;
		Map<Integer, DbDeviceStatus> map = dbDeviceStatusService.getDbDeviceStatusMap(1L);

		// Status 249 is checked first, so with both 249 and 248 true the state is BOOST_CHARGE.
		// Every other combination, including status 27 true, ends in NONE.
		DbDeviceStatus MMC = map.get(249);
		if (MMC.getBooleanValue() == true) {
			return ManualCharge.BOOST_CHARGE;
		}

		DbDeviceStatus MMD = map.get(248);
		if (MMD.getBooleanValue() == true) {
			return ManualCharge.FLOAT_CHARGE;
		}

		DbDeviceStatus MMA = map.get(27);
		if (MMA.getBooleanValue() == true) {
			return ManualCharge.NONE;
		}

		return ManualCharge.NONE;
	}

	/**
	 * Delegates to the helper, so it also needs an instance built with the battery task.
	 */
	public int getDeviceId() {
		return deviceController.getDeviceId();
	}

	public Integer getBatteryExpiredCount() {
		DbDeviceProperty property = propertyMap.get(320);
		if (property.isAvailable()) {
			return property.getIntValue();
		} else {
			return null;
		}
	}

	public List<Integer> getBatteryListC() {
		DbDeviceProperty optionsProperty = propertyMap.get(322);

		if (optionsProperty.isAvailable()) {
			return optionsProperty.getIntListValue();
		} else {
			return null;
		}
	}

	/**
	 * Copies entries in list order. A null list throws NullPointerException from the loop.
	 */
	private Vector<Integer> toVector(List<Integer> options) {
		Vector<Integer> vector = new Vector<Integer>();
		for (Integer index : options) {
			vector.add(index);
		}
		return vector;
	}

	/**
	 * Returns the string form only while 181 is both available and configurable, unlike getters
	 * that check availability alone.
	 */
	public String getReplacedDate() {
		DbDeviceProperty property = propertyMap.get(181);
		if (property.isAvailable() && property.isConfigurable()) {
			return property.getStringValue();
		} else {
			return null;
		}
	}

	/**
	 * Needs both 387 and 388 available; getBatteryExpiredRemindMonth and getExpiredRemindValue
	 * read them separately.
	 */
	public boolean isExpiredRemindAvailable() {
		DbDeviceProperty property = propertyMap.get(387);
		DbDeviceProperty property1 = propertyMap.get(388);

		return property.isAvailable() && property1.isAvailable();
	}

	public boolean isExpiredRemindEditable() {
		boolean flag;
		flag = AgentController.getInstance().getDeviceContext().getSettings()
				.getSecurity().getConfigurable().value();
		DbDeviceProperty property = propertyMap.get(387);
		return (flag && property.isConfigurable());
	}

	public Integer getBatteryExpiredRemindMonth() {
		DbDeviceProperty property = propertyMap.get(387);
		if (property.isAvailable()) {
			return property.getIntValue();
		} else {
			return null;
		}
	}

	public Integer getExpiredRemindValue() {
		DbDeviceProperty property = propertyMap.get(388);
		if (property.isAvailable()) {
			return property.getIntValue();
		} else {
			return null;
		}
	}

	public Integer getReplaceCountValue() {
		DbDeviceProperty property = propertyMap.get(323);
		if (property.isAvailable()) {
			return property.getIntValue();
		} else {
			return null;
		}
	}

	/**
	 * Both methods return true unconditionally, with no property lookup.
	 */
	public boolean isAlwaysTrueA() {
		return true;
	}

	public boolean isAlwaysTrueB() {
		return true;
	}

	public boolean isFlag339Available() {
		return propertyMap.get(339).isAvailable();
	}

	/**
	 * The int getters in this group return 0 when a property is unavailable, so a stored 0 and an
	 * unavailable property look the same to the caller.
	 */
	public int getFlag339Value() {
		DbDeviceProperty property = propertyMap.get(339);
		if (property.isAvailable()) {
			return property.getIntValue();
		} else {
			return 0;
		}
	}

	public boolean isFlag340Available() {
		return propertyMap.get(340).isAvailable();
	}

	/**
	 * The list getters in this group return the property's list form, or null when it is
	 * unavailable.
	 */
	public List<Integer> getFlag340List() {
		DbDeviceProperty property = propertyMap.get(340);
		if (property.isAvailable()) {
			return property.getIntListValue();
		} else {
			return null;
		}
	}

	public boolean isFlag341Available() {
		return propertyMap.get(341).isAvailable();
	}

	public List<Integer> getFlag341List() {
		DbDeviceProperty property = propertyMap.get(341);
		if (property.isAvailable()) {
			return property.getIntListValue();
		} else {
			return null;
		}
	}

	public boolean isFlag342Available() {
		return propertyMap.get(342).isAvailable();
	}

	/**
	 * Nested lists come from getListStringListValue for 342 and 343, and from
	 * getListIntegerListValue for 344 to 348.
	 */
	public List<List<String>> getFlag342Lists() {
		DbDeviceProperty property = propertyMap.get(342);
		if (property.isAvailable()) {
			return property.getListStringListValue();
		} else {
			return null;
		}
	}

	public boolean isFlag343Available() {
		return propertyMap.get(343).isAvailable();
	}

	public List<List<String>> getFlag343Lists() {
		DbDeviceProperty property = propertyMap.get(343);
		if (property.isAvailable()) {
			return property.getListStringListValue();
		} else {
			return null;
		}
	}

	public boolean isFlag344Available() {
		return propertyMap.get(344).isAvailable();
	}

	public List<List<Integer>> getFlag344Lists() {
		DbDeviceProperty property = propertyMap.get(344);
		if (property.isAvailable()) {
			return property.getListIntegerListValue();
		} else {
			return null;
		}
	}

	public boolean isFlag345Available() {
		return propertyMap.get(345).isAvailable();
	}

	public List<List<Integer>> getFlag345Lists() {
		DbDeviceProperty property = propertyMap.get(345);
		if (property.isAvailable()) {
			return property.getListIntegerListValue();
		} else {
			return null;
		}
	}

	public boolean isFlag346Available() {
		return propertyMap.get(346).isAvailable();
	}

	public List<List<Integer>> getFlag346Lists() {
		DbDeviceProperty property = propertyMap.get(346);
		if (property.isAvailable()) {
			return property.getListIntegerListValue();
		} else {
			return null;
		}
	}

	public boolean isFlag347Available() {
		return propertyMap.get(347).isAvailable();
	}

	public List<List<Integer>> getFlag347Lists() {
		DbDeviceProperty property = propertyMap.get(347);
		if (property.isAvailable()) {
			return property.getListIntegerListValue();
		} else {
			return null;
		}
	}

	public boolean isFlag348Available() {
		return propertyMap.get(348).isAvailable();
	}

	public List<List<Integer>> getFlag348Lists() {
		DbDeviceProperty property = propertyMap.get(348);
		if (property.isAvailable()) {
			return property.getListIntegerListValue();
		} else {
			return null;
		}
	}

	public boolean isFlag356Available() {
		return propertyMap.get(356).isAvailable();
	}

	public int getFlag356Value() {
		DbDeviceProperty property = propertyMap.get(356);
		if (property.isAvailable()) {
			return property.getIntValue();
		} else {
			return 0;
		}
	}

	public boolean isFlag357Available() {
		return propertyMap.get(357).isAvailable();
	}

	public int getFlag357Value() {
		DbDeviceProperty property = propertyMap.get(357);
		if (property.isAvailable()) {
			return property.getIntValue();
		} else {
			return 0;
		}
	}

	public boolean isFlag358Available() {
		return propertyMap.get(358).isAvailable();
	}

	/**
	 * String lists for 358 and 359 come from getStringListValue.
	 */
	public List<String> getFlag358Strings() {
		DbDeviceProperty property = propertyMap.get(358);
		if (property.isAvailable()) {
			return property.getStringListValue();
		} else {
			return null;
		}
	}

	public boolean isFlag359Available() {
		return propertyMap.get(359).isAvailable();
	}

	public List<String> getFlag359Strings() {
		DbDeviceProperty property = propertyMap.get(359);
		if (property.isAvailable()) {
			return property.getStringListValue();
		} else {
			return null;
		}
	}

	public boolean isFlag360Available() {
		return propertyMap.get(360).isAvailable();
	}

	public List<Integer> getFlag360List() {
		DbDeviceProperty property = propertyMap.get(360);
		if (property.isAvailable()) {
			return property.getIntListValue();
		} else {
			return null;
		}
	}

	public boolean isFlag361Available() {
		return propertyMap.get(361).isAvailable();
	}

	public List<Integer> getFlag361List() {
		DbDeviceProperty property = propertyMap.get(361);
		if (property.isAvailable()) {
			return property.getIntListValue();
		} else {
			return null;
		}
	}

	public boolean isFlag362Available() {
		return propertyMap.get(362).isAvailable();
	}

	public List<Integer> getFlag362List() {
		DbDeviceProperty property = propertyMap.get(362);
		if (property.isAvailable()) {
			return property.getIntListValue();
		} else {
			return null;
		}
	}

	public boolean isFlag363Available() {
		return propertyMap.get(363).isAvailable();
	}

	public List<Integer> getFlag363List() {
		DbDeviceProperty property = propertyMap.get(363);
		if (property.isAvailable()) {
			return property.getIntListValue();
		} else {
			return null;
		}
	}

	public boolean isFlag364Available() {
		return propertyMap.get(364).isAvailable();
	}

	public List<Integer> getFlag364List() {
		DbDeviceProperty property = propertyMap.get(364);
		if (property.isAvailable()) {
			return property.getIntListValue();
		} else {
			return null;
		}
	}

    public boolean isFlag373Available() {
        return propertyMap.get(373).isAvailable();
    }

    /**
     * Returns -1 rather than 0 when 373 is unavailable, so a stored 0 stays distinguishable.
     */
    public int getFlag373Value() {
        DbDeviceProperty property = propertyMap.get(373);
        if (property.isAvailable()) {
            return property.getIntValue();
        } else {
            return -1;
        }
    }
}
