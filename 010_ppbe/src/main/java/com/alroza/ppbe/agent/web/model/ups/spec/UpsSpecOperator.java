/*
 * Builds the UpsSpec bean that describes the UPS for display. composeUpsSpec gathers values from
 * several sources and formats them for the current language: device properties (all read for
 * device 1L through DbDevicePropertyService), system preferences, battery replacement dates from
 * BatteryOperator, and flags from AgentContext and AgentController. The private helpers each read
 * one or a few properties and return null, false or an empty string when nothing is available.
 * getCookieLanguage runs before any helper that takes the inherited i18nMsg and locale fields.
 */
package com.alroza.ppbe.agent.web.model.ups.spec;

import com.alroza.develop.utility.jsp.JspTool;
import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.agent.database.service.DbDevicePropertyService;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.model.OperatorBase;
import com.alroza.ppbe.agent.web.model.ups.configuration.BatteryOperator;
import com.alroza.ppbe.core.converse.UpsTopologyType;
import com.alroza.ppbe.core.team.i18nMessages;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UpsSpecOperator extends OperatorBase {
	@Autowired
	private DbDevicePropertyService dbDevicePropertyService;
	@Autowired
	private DbSystemPreferenceService dbSystemPreferenceService;
	@Autowired
	private BatteryOperator batteryOperator;

	/**
	 * Private, so instances come from the Spring container, which can call a private constructor
	 * through reflection; the autowired fields are still null while this runs.
	 */
	private UpsSpecOperator() {
		super();
	}

	/**
	 * Every call reads the current property and preference values afresh, and none of the results
	 * are cached between calls. Unavailable values stay null in the bean, except the power
	 * strings, which become empty, and the boolean flags, which become false.
	 */
	public UpsSpec composeUpsSpec() {
		getCookieLanguage();

		// The same long timestamps feed the display strings, the Year/Month/Day map and the expiry
		// comparison below, so all of them describe one pair of dates.
		long _batteryLastReplacedDate = batteryOperator
				.getBatteryLastReplacedDateInLong();
		long _nextBatteryReplacedDate = batteryOperator
				.getNextBatteryReplacedDateInLong();
		// Looking up a key the map lacks gives null, and that null is passed on unchanged to the
		// matching bean field.
		HashMap<String, String> _batteryReplacedDateInKeyValue = batteryOperator
				.getBatteryReplacedDateInKeyValue(_batteryLastReplacedDate);

		String _UPSTypeKey = getUpsModel(); // UPS Model
		String _SerialNumber = getSerialNumber(); // Serial Number
		String _HardwareVersion = getHardwareVersion(); // Hardware Version
		String _NCLBankNumber = getNclBankNumber(); // Alone Outlets
		String _ExternalBatteryCabinetNumber = getExternalBatteryCabinetNumber();

		String _lcdVersion = getLcdVersion();
		String _usbVersion = getUsbVersion();
		String _BatteryLastReplacedDate = batteryOperator
				.getBatteryReplacedDateInString(_batteryLastReplacedDate); // Battery
																			// Replaced
																			// Date
		String _NextBatteryReplaceDate = batteryOperator
				.getBatteryReplacedDateInString(_nextBatteryReplacedDate); // Next
																			// Battery
																			// Replace
																			// Date

		String _BatteryReplacedYear = _batteryReplacedDateInKeyValue
				.get("Year");
		String _BatteryReplacedMonth = _batteryReplacedDateInKeyValue
				.get("Month");
		String _BatteryReplacedDay = _batteryReplacedDateInKeyValue
				.get("Day");
		// i18nMsg and locale are inherited fields, read after getCookieLanguage has been called at
		// the top of this method.
		String _ratingPower = getRatingPower(i18nMsg, locale); // Rating Power
		String _moduleRatingPower = getModuleRatingPower(i18nMsg,locale);
		String _DeviceName = getDeviveName();
		String _Location = getLocation();
		String _Contact = getContact();
		
		boolean _isCommunicationEstablished = isCommunicationEstablished();
		boolean _isThreePhase = isThreePhase(); // Is UPS Three Phase
		boolean _batteryExpiredRemindEnabled = AgentContext.getInstance()
				.isBatteryExpiredRemindEnabled();
		// With reminders enabled and no recorded replacement ("---"), the next date is forced to
		// "---" and the battery counts as not expired. Otherwise it is expired once the current
		// time in milliseconds reaches the next replacement timestamp.
		boolean _isExpried;
		if (!_batteryExpiredRemindEnabled) {
			_isExpried = false;

		} else if (_BatteryLastReplacedDate
				.equals("---")) {
			_NextBatteryReplaceDate = "---";
			_isExpried = false;
		} else {
			_isExpried = Calendar.getInstance().getTimeInMillis() >= _nextBatteryReplacedDate;
		}

		// getUpsType yields a message key, and only a non-empty key is translated; an unknown
		// topology stays null.
		String _UPSType = getUpsType(); // Ups Type
		if (_UPSType != null && !_UPSType.isEmpty()) {
			_UPSType = i18nMsg.getString(_UPSType);
		}

		// Units are appended only to non-empty values. For example, "100~120" becomes "100~120 V",
		// while a null value stays null rather than becoming "null V".
		String _RatingVoltage = getRatingVolt(); // Rating Voltage
		if (_RatingVoltage != null && !_RatingVoltage.isEmpty()) {
			_RatingVoltage += " V";
		}

		String _MaximumCurrent = getMaxCurrent(locale); // Maximum Current
		if (_MaximumCurrent != null && !_MaximumCurrent.isEmpty()) {
			_MaximumCurrent += " Amp";
		}

		String _RatingFrequency = getRatingFreq(locale);
		if (_RatingFrequency != null && !_RatingFrequency.isEmpty()) {
			_RatingFrequency += " Hz";
		}
		boolean ebmSupported = AgentContext.getInstance().isBatteryReplacementNeeded();
		boolean individualBankControlUps = AgentContext.getInstance().isIndividualBankControlUps(); 
		
		UpsSpec upsSpec = new UpsSpec();

		upsSpec.setUpsModel(_UPSTypeKey);
		upsSpec.setSerialNo(_SerialNumber);
		// With reminders disabled both dates are cleared, whatever the date strings held; with
		// them enabled the "---" markers set above are passed through.
		if (!_batteryExpiredRemindEnabled) {
			upsSpec.setReplacedDate(null);
			upsSpec.setNextReplacementDate(null);
		} else {
			upsSpec.setReplacedDate(_BatteryLastReplacedDate);
			upsSpec.setNextReplacementDate(_NextBatteryReplaceDate);
		}
		upsSpec.setRatingPower(_ratingPower);
		upsSpec.setModuleRatingPower(_moduleRatingPower);
		upsSpec.setHardwareVersion(_HardwareVersion);
		upsSpec.setUpsType(_UPSType);
		upsSpec.setMaxCurrent(_MaximumCurrent);
		upsSpec.setRatingVolt(_RatingVoltage);
		upsSpec.setAloneOutletNumber(_NCLBankNumber);
		upsSpec.setRatingFreq(_RatingFrequency);
		upsSpec.setBatteryReplacedYear(_BatteryReplacedYear);
		upsSpec.setBatteryReplacedMonth(_BatteryReplacedMonth);
		upsSpec.setBatteryReplacedDay(_BatteryReplacedDay);
		upsSpec.setExternalBatteryCabinetNumber(_ExternalBatteryCabinetNumber);
		upsSpec.setLcdVersion(_lcdVersion);
		upsSpec.setUsbVersion(_usbVersion);
		upsSpec.setDeviveName(_DeviceName);
		upsSpec.setLocation(_Location);
		upsSpec.setContact(_Contact);
		upsSpec.setIsExpried(_isExpried);
		upsSpec.setIsThreePhase(_isThreePhase);
		upsSpec.setIsCommunicationEstablished(_isCommunicationEstablished);
		upsSpec.setEbmSupported(ebmSupported);
		upsSpec.setIndividualBankControlUps(individualBankControlUps);

		return upsSpec;
	}

	/**
	 * Same pattern as the other single-property helpers: the string value is returned only when
	 * the property reports itself available, otherwise null.
	 */
	private String getUpsModel() {
		DbDeviceProperty dbTo = dbDevicePropertyService.getDbDeviceProperty(
				1L,
				52);
		if (dbTo.isAvailable()) {
			return dbTo.getStringValue();
		}
		return null;
	}

	private String getSerialNumber() {
		DbDeviceProperty dbTo = dbDevicePropertyService.getDbDeviceProperty(
				1L,
				54);
		if (dbTo.isAvailable()) {
			return dbTo.getStringValue();
		}
		return null;
	}

	private String getHardwareVersion() {
		DbDeviceProperty dbTo = dbDevicePropertyService.getDbDeviceProperty(
				1L,
				53);
		if (dbTo.isAvailable()) {
			return dbTo.getStringValue();
		}
		return null;
	}

	/**
	 * The integer value is turned into text and passed to JspTool.getFloatPoint with precision 1
	 * and the request locale.
	 */
	private String getMaxCurrent(Locale locale) {
		DbDeviceProperty dbTo = dbDevicePropertyService.getDbDeviceProperty(
				1L,
				41);
		if (dbTo.isAvailable()) {
			return JspTool.getFloatPoint(String.valueOf(dbTo.getIntValue()), 1,locale);
		}
		return null;
	}

	/**
	 * The list property takes precedence over the single-value property. Null is returned only
	 * when neither is available.
	 */
	private String getRatingVolt() {
		DbDeviceProperty dbtoMin = dbDevicePropertyService
				.getDbDeviceProperty(1L,
						56);
		DbDeviceProperty dbtoMax = dbDevicePropertyService
				.getDbDeviceProperty(1L,
						40);
		if (dbtoMin.isAvailable()) {
			// With two or more entries, only the first and last are shown, e.g. [100, 110, 120]
			// gives "100~120". A single entry is shown alone and an empty list gives "0". The
			// single value from the second property is used only when this list property is
			// unavailable.
			List<Integer> voltList = dbtoMin.getIntListValue();
			StringBuffer sb = new StringBuffer();
			if (voltList.size() > 1) {
				sb.append(voltList.get(0)).append("~")
						.append(voltList.get(voltList.size() - 1));
			} else if (voltList.size() == 1) {
				sb.append(voltList.get(0));
			} else {
				sb.append(0);
			}
			return sb.toString();
		} else if (dbtoMax.isAvailable()) {
			return String.valueOf(dbtoMax.getIntValue());
		}
		return null;
	}

	/**
	 * Builds "apparent / real" power from two properties. Each part is a number plus a translated
	 * unit: the VA/kVA keys for the first property and the W/kW keys for the second. When both
	 * properties are unavailable the result is an empty string, not null.
	 */
	private String getRatingPower(i18nMessages i18nMessages,Locale locale) {
		DbDeviceProperty dbTo_Max = dbDevicePropertyService
				.getDbDeviceProperty(1L,
						38);
		DbDeviceProperty dbTo_Min = dbDevicePropertyService
				.getDbDeviceProperty(1L,
						39);

		StringBuffer ratingPower = new StringBuffer();
		
		if (dbTo_Max.isAvailable()) {
			int power = dbTo_Max.getIntValue();
			// Values of 10000 or more go through getFloatPoint and take the k-unit key. Smaller
			// values are appended raw, so 1500 becomes "1500" followed by the VA message.
			if(power>=10000){
			String value = JspTool.getFloatPoint(String.valueOf(power), 1,locale);
			// Either decimal separator is handled, whichever the locale produced. String.replace
			// removes every occurrence of the pattern, not just a trailing one.
			if(value.contains(".0")){
				value = value.replace(".0", "");
			}else if(value.contains(",0")){
				value = value.replace(",0", "");
			}		
			ratingPower.append(value).append(i18nMessages.getString("kva__information"));
			}else{
					ratingPower.append(String.valueOf(power))
							.append(i18nMessages.getString("va__information"));
			}
		}
		if (dbTo_Min.isAvailable()) {
			int power = dbTo_Min.getIntValue();
			// The " / " separator is added only when the first part produced text, so a lone
			// real-power value has no leading slash.
			if (ratingPower.length() > 0) {
				ratingPower.append(" / ");
			}
			if(power>=10000){
				String value = JspTool.getFloatPoint(String.valueOf(power), 1,locale);
				if(value.contains(".0")){
					value = value.replace(".0", "");
				}else if(value.contains(",0")){
					value = value.replace(",0", "");
				}			
				ratingPower.append(value).append(i18nMessages.getString("kw__information"));
				}else{
						ratingPower.append(String.valueOf(power))
								.append(i18nMessages.getString("w__information"));
				}
		}
		return ratingPower.toString();
	}
	/**
	 * Same formatting as the apparent-power half of getRatingPower, applied to one property, with
	 * the same 10000 threshold and VA/kVA keys. The result is empty when the property is
	 * unavailable.
	 */
	private String getModuleRatingPower(i18nMessages i18nMessages,Locale locale) {

		DbDeviceProperty dbTo_ModuleConPower = dbDevicePropertyService
				.getDbDeviceProperty(1L,
						317);



		StringBuffer moduleRatingPower = new StringBuffer();
		
		if (dbTo_ModuleConPower.isAvailable()) {
			int power = dbTo_ModuleConPower.getIntValue();
			if(power>=10000){
			String value = JspTool.getFloatPoint(String.valueOf(power), 1,locale);
			if(value.contains(".0")){
				value = value.replace(".0", "");
			}else if(value.contains(",0")){
				value = value.replace(",0", "");
			}		
			moduleRatingPower.append(value).append(i18nMessages.getString("kva__information"));
			}else{
				moduleRatingPower.append(String.valueOf(power))
								.append(i18nMessages.getString("va__information"));
			}
		}


		return moduleRatingPower.toString();
	}


	/**
	 * The raw integer is compared with UpsTopologyType ordinals, so reordering that enum's
	 * constants changes which key each value maps to. Availability is not checked here. A value
	 * matching no listed constant returns null, which composeUpsSpec leaves untranslated.
	 */
	private String getUpsType() {
		DbDeviceProperty dbTo = dbDevicePropertyService.getDbDeviceProperty(
				1L,
				174);

		int UPSTopoType = dbTo.getIntValue();
		if (UPSTopoType == UpsTopologyType.OFF_LINE.ordinal()) {
			return "standby__information";
		} else if (UPSTopoType == UpsTopologyType.LINE_INTERACTIVE.ordinal()) {
			return "line_interactive";
		} else if (UPSTopoType == UpsTopologyType.SINE_WAVE_LINE_INTERACTIVE
				.ordinal()) {
			return "sinewave_line_interactive";
		} else if (UPSTopoType == UpsTopologyType.ON_LINE.ordinal()) {
			return "online__information";
		} else if (UPSTopoType == UpsTopologyType.MODULAR.ordinal()) {
			return "modular_ups";
		} else if (UPSTopoType == UpsTopologyType.THREE_PHASE.ordinal()) {
			return "three_phase_online";
		} else if (UPSTopoType == UpsTopologyType.PFC_SINE_WAVE.ordinal()) {
			return "pfc_sinewave";
		}else{
		    return null;
        }
	}

	

	private String getNclBankNumber() {
		String result = null;
		// The count is taken only when the bank manager reports itself available; otherwise the
		// result stays null.
		if (AgentContext.getInstance().getDeviceInfo().getBankManager().isAvailable()) // banks
		{
			final int size = AgentContext.getInstance().countNclBanksAgain();
			result = String.valueOf(size);
		}
		return result;
	}

	/**
	 * Reads two input and two output frequency properties and picks a format from their
	 * equalities. All four integers are read before any availability check. Each number is passed
	 * to getFloatPoint with precision 0. When neither input property is available the result is
	 * null.
	 */
	private String getRatingFreq(Locale locale) {
		String ratingFreq = null;
		DbDeviceProperty inputFreqMin = dbDevicePropertyService
				.getDbDeviceProperty(1L,
						43);
		DbDeviceProperty inputFreqMax = dbDevicePropertyService
				.getDbDeviceProperty(1L,
						42);
		DbDeviceProperty outputFreqMin = dbDevicePropertyService
				.getDbDeviceProperty(1L,
						45);
		DbDeviceProperty outputFreqMax = dbDevicePropertyService
				.getDbDeviceProperty(1L,
						44);

		int freMaxInput = inputFreqMax.getIntValue();
		int freMinInput = inputFreqMin.getIntValue();

		int freMaxOutput = outputFreqMax.getIntValue();
		int freMinOutput = outputFreqMin.getIntValue();
		if (inputFreqMax.isAvailable() && inputFreqMin.isAvailable()) {
			// When the two input limits differ, the output limits differ, and the input maximum
			// differs from the output minimum, both ranges are shown, e.g. output 59~61 and input
			// 45~65 give "59~61 / 45~65". When none of the three branches matches, for example
			// equal input limits with differing output limits, ratingFreq stays null.
			if (!(freMaxInput == freMinInput || freMinOutput == freMaxOutput || freMaxInput == freMinOutput)) // 59.9~60.3
																				// /
																				// 59.9~60.3
			{
				ratingFreq = JspTool.getFloatPoint(freMinOutput,0,locale) + "~" + JspTool.getFloatPoint(freMaxOutput,0,locale) + " / "
						+ JspTool.getFloatPoint(freMinInput,0,locale) + "~"
						+ JspTool.getFloatPoint(freMaxInput,0,locale);
			} else if (freMaxInput == freMinInput && freMinOutput == freMaxOutput
					&& freMaxInput != freMinOutput) // 59~61
			{
				ratingFreq = JspTool.getFloatPoint(freMinOutput,0,locale) + "~" + JspTool.getFloatPoint(freMaxInput,0,locale);
			} else if (freMaxInput == freMinOutput) // 60
			{
				ratingFreq = JspTool.getFloatPoint(freMinOutput,0,locale);
			}
		} else if (inputFreqMax.isAvailable()) {
			// Only the input maximum is available: the result spans output minimum to input
			// maximum, or a single value when those two are equal.
			if (freMaxInput != freMinOutput) // 50~60
			{
				ratingFreq = JspTool.getFloatPoint(freMinOutput,0,locale) + "~" + JspTool.getFloatPoint(freMaxInput,0,locale);
			} else // 50
			{
				ratingFreq = JspTool.getFloatPoint(freMinOutput,0,locale);
			}
		} else if (inputFreqMin.isAvailable()) {
			// Only the input minimum is available: the result runs from output maximum to input
			// minimum, in that order, or is a single value when they are equal.
			if (freMinInput != freMaxOutput) // 60~45
			{
				ratingFreq = JspTool.getFloatPoint(freMaxOutput,0,locale) + "~" + JspTool.getFloatPoint(freMinInput,0,locale);
			} else {
				ratingFreq = JspTool.getFloatPoint(freMaxOutput,0,locale);
			}
		}
		return ratingFreq;
	}

	/**
	 * The external cabinet count is preferred; the module battery pack count is used only when the
	 * cabinet property is unavailable. Null is returned when neither is available.
	 */
	private String getExternalBatteryCabinetNumber() {
		String ExternalBatteryCabinetNumber = null;
		int ExternalCabinetCountVal = 0;
		int ModuleExternalCabinetCountVal = 0;

		Integer ExternalCabinetCount = getExternalCabinetCount();
		if (ExternalCabinetCount != null) {
			ExternalCabinetCountVal = ExternalCabinetCount.intValue();
			ExternalBatteryCabinetNumber = String
					.valueOf(ExternalCabinetCountVal);
		} else {
			Integer ModuleExternalCabinetCount = getExternalModuleBatteryPack();
			if (ModuleExternalCabinetCount != null) {
				ModuleExternalCabinetCountVal = ModuleExternalCabinetCount
						.intValue();
				ExternalBatteryCabinetNumber = String
						.valueOf(ModuleExternalCabinetCountVal);
			}
		}
		return ExternalBatteryCabinetNumber;
	}

	private Integer getExternalCabinetCount() {
		DbDeviceProperty dbTo = dbDevicePropertyService.getDbDeviceProperty(
				1L,
				167);
		if (dbTo.isAvailable()) {
			return dbTo.getIntValue();
		}
		return null;
	}

	private Integer getExternalModuleBatteryPack() {
		DbDeviceProperty dbTo = dbDevicePropertyService.getDbDeviceProperty(
				1L,
				337);
		if (dbTo.isAvailable()) {
			return dbTo.getIntValue();
		}
		return null;
	}

	private String getLcdVersion() {
		DbDeviceProperty dbTo = dbDevicePropertyService.getDbDeviceProperty(
				1L,
				227);
		if (dbTo.isAvailable()) {
			return dbTo.getStringValue();
		}
		return null;
	}

	private String getUsbVersion() {
		DbDeviceProperty dbTo = dbDevicePropertyService.getDbDeviceProperty(
				1L,
				228);
		if (dbTo.isAvailable()) {
			return dbTo.getStringValue();
		}
		return null;
	}

	/**
	 * An unavailable property is reported as single phase (false) rather than as unknown.
	 */
	private boolean isThreePhase() {
		DbDeviceProperty dbTo = dbDevicePropertyService.getDbDeviceProperty(
				1L,
				229);
		if (dbTo.isAvailable()) {
			return dbTo.getBooleanValue();
		}
		return false;
	}

	/**
	 * Follows the singleton chain to the communication status with no null checks on the
	 * intermediate objects.
	 */
	private boolean isCommunicationEstablished() {
		return AgentController.getInstance().getDeviceContext().getCommunicationManager().getStatus()
				.getCommunicationEstablished().value();
	}

	/**
	 * Each of the three preference getters fetches the preference record separately, so one
	 * composeUpsSpec call performs three lookups.
	 */
	private String getDeviveName() {
		return dbSystemPreferenceService
				.getDbSystemPreference().getName();
	}

	private String getLocation() {
		return dbSystemPreferenceService
				.getDbSystemPreference().getLocation();
	}

	private String getContact() {
		return dbSystemPreferenceService
				.getDbSystemPreference().getContact();
	}

}
