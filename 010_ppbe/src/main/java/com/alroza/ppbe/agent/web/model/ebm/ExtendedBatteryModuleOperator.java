/*
 * Builds the battery-module status for the web layer from UPS configuration values read through
 * UpsConfigProxy. getEBMStatus asks getOriginalEBMStatus for a raw result. That method returns
 * null when isEBMSupported is false; otherwise it picks the per-volt or range-volt layout from a
 * sampled volt string and fills internal and external module data through the build methods.
 * getEBMStatus then checks the raw data with the parse methods, drops strings or modules that
 * fail, and turns each status enum into a localized label. Language and locale are inherited
 * fields, and getCookieLanguage is called before either is read.
 */
package com.alroza.ppbe.agent.web.model.ebm;

import com.alroza.ppbe.agent.core.SystemState;
import com.alroza.ppbe.agent.core.UpsConfigProxy;
import com.alroza.ppbe.agent.core.json.ebm.status.BatteryPerVolts;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.model.OperatorBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring component: dbSystemPreferenceService is injected, while a new UpsConfigProxy(false) is
 * created on each call to getOriginalEBMStatus.
 */
@Component
public class ExtendedBatteryModuleOperator extends OperatorBase {
		
	/**
	 * If the sampled volt string contains this character, the range-volt layout is chosen,
	 * otherwise per-volt; for example, "a~b" gives RANGE_VOLT.
	 */
	private static final String RANGEFORMAT_CHAR = "~";
	/**
	 * Regex for a literal '+', escaped because '+' is a quantifier in regex syntax; it splits one
	 * string's per-battery volt values, so "v1+v2+v3" yields three entries.
	 */
	private static final String PERFORMAT_SPLIT_CHAR = "\\" + "+";
	
	/**
	 * These numeric codes are written to EBMStatusResult.format and match the meanings noted on
	 * that field.
	 */
	private static final int EBM_FORMAT_UNKNOWN = 0;
	private static final int EBM_FORMAT_PERVOLT = 1;
	private static final int EBM_FORMAT_RANGEVOLT = 2;
	
	/**
	 * Supplies the stored battery-module update time, which is read only when flag 373 is
	 * available.
	 */
	@Autowired
	private DbSystemPreferenceService dbSystemPreferenceService;
	
	/**
	 * Never returns null. When support is off, the result carries format 0, an empty update time
	 * and empty lists; an unknown layout still carries the update time. Only the lists for the
	 * chosen layout get filled.
	 */
	public EBMStatusResult getEBMStatus() {
		EBMStatusResult result = new EBMStatusResult();
		result.setFormat(EBM_FORMAT_UNKNOWN);
		
		//get original EBM status from UPS configuration
		ExtendedBatteryModuleResult originalResult = getOriginalEBMStatus();
		if (originalResult != null) {
			// Called again here, before convertEqStatus reads the inherited language field.
			getCookieLanguage();
			
			//get update time
			result.setUpdateTime(originalResult.getUpdateTime());

			//rebuild the format to json format
			StatusFormat format = originalResult.getFormat();
			if (format.equals(StatusFormat.UNKNOWN)) {
				result.setFormat(EBM_FORMAT_UNKNOWN);
				
			} else if (format.equals(StatusFormat.PER_VOLT)) {
				result.setFormat(EBM_FORMAT_PERVOLT);
				
				//parse internal if support
				if (originalResult.isInternalModuleSupport()) {
					// Internal data is read only when the build method marked internal support;
					// otherwise the UPS list stays empty.
					parseStatusPerVoltFormat(originalResult.getInternalPerVolt(), result.getUpsStatusPerVolt());
				}
				
				//parse external if support
				if (!originalResult.getPerVoltList().isEmpty()) {
					List<List<StatusPerVolt>> externals = result.getEbmStatusPerVolt();
					
					// Each raw module becomes one inner list. A module whose strings all fail
					// validation gives an empty list, and the empty check below keeps it out of
					// the result.
					for (StatusPerVoltFormat externalFormat : originalResult.getPerVoltList()) { 
						List<StatusPerVolt> external = new ArrayList<StatusPerVolt>();
						
						parseStatusPerVoltFormat(externalFormat, external);
						
						if (!external.isEmpty()) externals.add(external);
					}
				}
				
			} else if (format.equals(StatusFormat.RANGE_VOLT)) {
				// Same flow as the per-volt branch, but parseStatusRangeVoltFormat rejects a
				// module only as a whole, never string by string.
				result.setFormat(EBM_FORMAT_RANGEVOLT);
				
				//parse internal if support
				if (originalResult.isInternalModuleSupport()) {
					parseStatusRangeVoltFormat(originalResult.getInternalRangeVolt(), result.getUpsStatusRangeVolt());
				}
				
				//parse external if support
				if (!originalResult.getRangeVoltList().isEmpty()) {
					List<List<StatusRangeVolt>> externals = result.getEbmStatusRangeVolt();
					
					for (StatusRangeVoltFormat externalFormat : originalResult.getRangeVoltList()) { 
						List<StatusRangeVolt> external = new ArrayList<StatusRangeVolt>();
						
						parseStatusRangeVoltFormat(externalFormat, external);
						
						if (!external.isEmpty()) externals.add(external);
					}
				}
			}
		}
		
		return result;
		
	}
	
	/**
	 * Checks one module's raw per-volt data and appends one StatusPerVolt to perVolts for each
	 * valid string. The whole module is rejected, adding nothing, when a count is missing or not
	 * positive, or when the temperature, volt or status list differs in length from stringNum. The
	 * build loops add one entry per string to each list, so their output passes the length check.
	 */
	private void parseStatusPerVoltFormat(StatusPerVoltFormat perVoltFormat, List<StatusPerVolt> perVolts) {
		//get string number and battery number
		Integer stringNum = perVoltFormat.getStringNum();
		Integer batteryNum = perVoltFormat.getBatteryNum();
		List<String> batteryTemp = perVoltFormat.getBatteryTemp();
		List<BatteryPerVolts> batteryVolts = perVoltFormat.getBatteryVolts();
		// The null test on each counter or list comes before its size call, because || stops at
		// the first true operand.
		List<EQStatus> eqStatus = perVoltFormat.getEQStatus();
		
		//check data valid
		if (stringNum == null || stringNum.intValue() <= 0 || 
				batteryNum == null || batteryNum.intValue() <= 0 ||
				batteryTemp == null || batteryTemp.size() != stringNum.intValue() ||
				batteryVolts == null || batteryVolts.size() != stringNum.intValue() ||
				eqStatus == null || eqStatus.size() != stringNum.intValue()) {
			
			//invalid data, don't parse data
			return;
		}
		
		// String numbers are one-based and come from the loop position, so a skipped string leaves
		// a gap: with 3 strings and string 2 invalid, the output holds strings 1 and 3.
		for (int j = 0; j < stringNum.intValue(); j++) {
			StatusPerVolt perVolt = new StatusPerVolt();
			
			//string
			perVolt.setStringNum(j + 1);
			
			//temp
			perVolt.setBatteryTemp(batteryTemp.get(j));
			
			//volts
			List<String> radPoints = perVolt.getBatteryVolts();
			// A string is kept only when its split volt values number exactly batteryNum. For
			// example, batteryNum 4 with "v1+v2+v3" gives 3 values, so continue skips that string.
			BatteryPerVolts perVoltValues = batteryVolts.get(j);
			if (perVoltValues != null) {
				List<String> values = perVoltValues.getVolts();
				if ((values != null) && (values.size() == batteryNum.intValue())) {
					radPoints.addAll(values);
				}else {
					//invalid data, don't parse data
					continue;					
				}
			}else {
				//invalid data, don't parse data
				continue;
			}
			
			//eqStatus
			perVolt.setEqStatus(convertEqStatus(eqStatus.get(j)));
			
			// Reached only after the volt check passes, so a rejected string is never added even
			// though its temperature was already set.
			perVolts.add(perVolt);
		}
	}

	/**
	 * Range-volt counterpart of parseStatusPerVoltFormat with the same whole-module rejection
	 * rules, except that batteryNum is not checked and each string's volt text is copied unsplit.
	 * Every string of an accepted module is added, so string numbers run from 1 to stringNum
	 * without gaps.
	 */
	private void parseStatusRangeVoltFormat(StatusRangeVoltFormat rangeVoltFormat, List<StatusRangeVolt> rangeVolts) {
			//get string number and battery number
			Integer stringNum = rangeVoltFormat.getStringNum();
			List<String> batteryTemp = rangeVoltFormat.getBatteryTemp();
			List<String> batteryVolts = rangeVoltFormat.getBatteryVolts();
			List<EQStatus> eqStatus = rangeVoltFormat.getEQStatus();
			
			//check data valid
			if (stringNum == null || stringNum.intValue() <= 0 ||
					batteryTemp == null || batteryTemp.size() != stringNum.intValue() ||
					batteryVolts == null || batteryVolts.size() != stringNum.intValue() ||
					eqStatus == null || eqStatus.size() != stringNum.intValue()) {
				
				//invalid data, don't parse data
				return;
			}
			
			for (int j = 0; j < stringNum.intValue(); j++) {
				StatusRangeVolt rangeVolt = new StatusRangeVolt();
				
				//string
				rangeVolt.setStringNum(j + 1);
				
				//temp
				rangeVolt.setBatteryTemp(batteryTemp.get(j));

				//volt (overall volt rank)
				rangeVolt.setBatteryVolt(batteryVolts.get(j));
				
				//eqStatus
				rangeVolt.setEqStatus(convertEqStatus(eqStatus.get(j)));
				
				rangeVolts.add(rangeVolt);
			}
	}

	/**
	 * Maps a status to its localized label through the inherited i18nMsg and language. The unknown
	 * case and the final else share one message key. Statuses arriving here come from the decide
	 * methods, which always return one of the enum constants.
	 */
	private String convertEqStatus(EQStatus eqStatus) {
		if (eqStatus.equals(EQStatus.active)) {
			return i18nMsg.getString(language, "eqStatus_active__web_ebm");
			
		} else if (eqStatus.equals(EQStatus.active_success)) {
			return i18nMsg.getString(language, "eqStatus_active_success__web_ebm");
			
		} else if (eqStatus.equals(EQStatus.inactive)) {
			return i18nMsg.getString(language, "eqStatus_inactive__web_ebm");
			
		} else if (eqStatus.equals(EQStatus.abnormal)) {
			return i18nMsg.getString(language, "eqStatus_abnormal__web_ebm");
			
		} else if (eqStatus.equals(EQStatus.unknown)) {
			return i18nMsg.getString(language, "eqStatus_unknown__web_ebm");
			
		} else if (eqStatus.equals(EQStatus.normal)) {
			return i18nMsg.getString(language, "eqStatus_normal__web_ebm");
			
		} else {
			return i18nMsg.getString(language, "eqStatus_unknown__web_ebm");
		}
	}

	/**
	 * Support is decided only by SystemState.isBatteryReplacementNeeded(). When it is false,
	 * getOriginalEBMStatus returns null.
	 */
	private boolean isEBMSupported() {
		SystemState agentContext = SystemState.getInstance();
		if(agentContext.isBatteryReplacementNeeded()) {
			return true;
		}
		return false;
	}

	/**
	 * Returns null when isEBMSupported is false. Otherwise it always returns a result whose format
	 * is UNKNOWN, PER_VOLT or RANGE_VOLT, and module data is filled only for the last two.
	 */
	private ExtendedBatteryModuleResult getOriginalEBMStatus() {
		ExtendedBatteryModuleResult result = null;
		
		// Checked before getCookieLanguage, so an unsupported call returns without reading the
		// language or the UPS configuration.
		if (isEBMSupported()!=true) return result;
			
		getCookieLanguage();
		
		result = new ExtendedBatteryModuleResult();
		UpsConfigProxy upsConfigProxy = new UpsConfigProxy(false);
		
		//ups battery module status update timestamp
		String updateTime = null;
		// Without flag 373 the update time is an empty string, not null.
		if (upsConfigProxy.isFlag373Available()) {
			DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
			// The stored value goes through Date(long), so it is taken as milliseconds since the
			// epoch; it is printed in the inherited locale with a 24-hour pattern.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
			updateTime = formatter.format(new Date(dbSystemPreference.getBatteryModuleUpdateTime()));
			
		} else {
			updateTime = "";
		}
		result.setUpdateTime(updateTime);
		
		//internal battery pack string format
		String internalBatPackStringFormat = null;
		// Only the first internal volt string is sampled to decide the layout; the build methods
		// read the rest later.
		if (upsConfigProxy.isFlag359Available()) {
			List<String> internalBatPackStringFormats = upsConfigProxy.getFlag359Strings();
			if (internalBatPackStringFormats != null && !internalBatPackStringFormats.isEmpty()) {
				internalBatPackStringFormat = internalBatPackStringFormats.get(0);
			}
		}
		
		//External battery pack string format
		boolean exist = false;
		String echoString = null;
		if (upsConfigProxy.isFlag339Available()) {
			int externalBatNum = upsConfigProxy.getFlag339Value();
			
			// exist records that external modules are reported, whether or not a sample string is
			// found, and it later gates the external build methods.
			if (externalBatNum > 0) {
				exist = true;
				// The external sample is read only when no internal string exists, because the
				// internal string wins the layout decision below. Only the first string of the
				// first module is inspected.
				if ((internalBatPackStringFormat == null) && upsConfigProxy.isFlag343Available()) {
					List<List<String>> externalBatPackStringFormats = upsConfigProxy.getFlag343Lists();
					if (externalBatPackStringFormats != null && !externalBatPackStringFormats.isEmpty()) {
						List<String> externalBatPackStringFormat = externalBatPackStringFormats.get(0);
						if ((externalBatPackStringFormat != null) && !externalBatPackStringFormat.isEmpty()) {
							echoString = externalBatPackStringFormat.get(0);
						}
					}
				}
			}
		}
		
		
		// Example: an internal "a~b" gives RANGE_VOLT; no internal string and an external "a+b"
		// gives PER_VOLT; with neither string the format is UNKNOWN and no module data is built.
		StatusFormat format = StatusFormat.UNKNOWN;
		if (internalBatPackStringFormat != null) {
			if (internalBatPackStringFormat.contains(RANGEFORMAT_CHAR)) {
				format = StatusFormat.RANGE_VOLT;
			}else{
				format = StatusFormat.PER_VOLT;
			}
		}
		else if (echoString != null) {
			if (echoString.contains(RANGEFORMAT_CHAR)) {
				format = StatusFormat.RANGE_VOLT;
			}else{
				format = StatusFormat.PER_VOLT;
			}
		}
		result.setFormat(format);
		
		if (format.equals(StatusFormat.RANGE_VOLT)) {
			/*
			 *  as follow :
			 *  Status format rang volt:
			 *  	battery temperture
			 *  	Volt string range status
			 *  	active
			 *  	activeSuccess
			 *  	inactive
			 *  	abnormal
			 *  	unknown
			 *  				
			 */
			//parse internal battery format
			buildInternalRangeVoltFormat(result, upsConfigProxy);
			
			//parse Externel battery format
			if (exist) {
				// External modules are built even when internal data is unsupported, because the
				// two builders do not depend on each other.
				buildExternelRangeVoltFormat(result, upsConfigProxy);
			}
			
		} else if (format.equals(StatusFormat.PER_VOLT)) {		
			/*
			 *  as follow :
			 *  Status format per volts
			 *  	String Number
			 *  	Battery Number
			 *  	battery temperture
			 *  	Volt individual status
			 *  	active
			 *  	activeSuccess
			 *  	inactive
			 *  	abnormal
			 *  	unknown
			 *  				
			 */
			
			buildInternalPerVoltFormat(result, upsConfigProxy);
			
			if (exist) {
				buildExternelPerVoltFormat(result, upsConfigProxy);
			}
		}
		
		return result;		
	}

	/**
	 * Fills the result's internal per-volt object and sets internalModuleSupport. Support needs
	 * flags 356 to 364 available, a flag 356 value above zero, and every list read non-null and
	 * non-empty. Any failure sets support to false and leaves the object unfilled.
	 */
	private void buildInternalPerVoltFormat(ExtendedBatteryModuleResult result, UpsConfigProxy upsConfigProxy) {
		StatusPerVoltFormat internalBatPackPerVolts = result.getInternalPerVolt();
		
		Integer internalStringNum = null;
		Integer internalBatteryNum = null;
		
		List<String> internalBatPackTemp = null;
		List<String> internalBatPackVolts = null;
		
		List<Integer> internalBatteryModuleEqActive = null;
		List<Integer> internalBatteryModuleEqActiveSuccess = null;
		List<Integer> internalBatteryModuleEqInactive = null;
		List<Integer> internalBatteryModuleEqAbnormal = null;
		List<Integer> internalBatteryModuleEqUnknown = null;
		
		//Check
		if (upsConfigProxy.isFlag356Available() && (upsConfigProxy.getFlag356Value() > 0) &&
				upsConfigProxy.isFlag357Available() &&
				upsConfigProxy.isFlag358Available() && upsConfigProxy.isFlag359Available()	&&
				upsConfigProxy.isFlag360Available() && upsConfigProxy.isFlag361Available() &&
				upsConfigProxy.isFlag362Available() && upsConfigProxy.isFlag363Available() &&
				upsConfigProxy.isFlag364Available()) {
			
			//battery temp
			internalBatPackTemp = upsConfigProxy.getFlag358Strings();
			//battery volts
			internalBatPackVolts = upsConfigProxy.getFlag359Strings();		
			
			//eq status
			internalBatteryModuleEqActive = upsConfigProxy.getFlag360List();
			internalBatteryModuleEqActiveSuccess = upsConfigProxy.getFlag361List();
			internalBatteryModuleEqInactive = upsConfigProxy.getFlag362List();
			internalBatteryModuleEqAbnormal = upsConfigProxy.getFlag363List();
			internalBatteryModuleEqUnknown = upsConfigProxy.getFlag364List();
			
			// Only emptiness is checked, not length. The loop later reads as many temperature and
			// volt entries as the flag 356 value, so those lists must hold at least that many;
			// shorter status lists are tolerated by decideInternalEqStatus.
			if ((internalBatPackTemp == null) || internalBatPackTemp.isEmpty() ||
					(internalBatPackVolts == null) || internalBatPackVolts.isEmpty() ||
					(internalBatteryModuleEqActive == null) || internalBatteryModuleEqActive.isEmpty() ||
					(internalBatteryModuleEqActiveSuccess == null) || internalBatteryModuleEqActiveSuccess.isEmpty() ||
					(internalBatteryModuleEqInactive == null) || internalBatteryModuleEqInactive.isEmpty() ||
					(internalBatteryModuleEqAbnormal == null) || internalBatteryModuleEqAbnormal.isEmpty() ||
					(internalBatteryModuleEqUnknown == null) || internalBatteryModuleEqUnknown.isEmpty()) { 
				result.setInternalModuleSupport(false);
				return;	
			}
			
			// Set to true before the counts are read, and from here on the object is always
			// filled.
			result.setInternalModuleSupport(true);
		}else {
			result.setInternalModuleSupport(false);
			return;
		}
		
		//String Number
		internalStringNum = upsConfigProxy.getFlag356Value();
		//Battery Number
		internalBatteryNum = upsConfigProxy.getFlag357Value();
		
		// parseStatusPerVoltFormat later checks the list lengths and split sizes against the
		// counts stored here.
		internalBatPackPerVolts.setStringNum(internalStringNum);
		internalBatPackPerVolts.setBatteryNum(internalBatteryNum);
		
		internalBatteryPackMethodPerVolt(internalStringNum, internalBatteryNum, 
				internalBatPackTemp, internalBatPackVolts,
				internalBatteryModuleEqActive,
				internalBatteryModuleEqActiveSuccess,
				internalBatteryModuleEqInactive,
				internalBatteryModuleEqAbnormal,
				internalBatteryModuleEqUnknown,
				internalBatPackPerVolts);
	}

	/**
	 * For each of the internalStringNum strings, appends its temperature, its '+'-split volt
	 * values and its decided status, so the three lists stay in step by index.
	 */
	private void internalBatteryPackMethodPerVolt(int internalStringNum, int internalBatteryNum,
			List<String> internalBatPackTemp, List<String> internalBatPackVolts,
			List<Integer> internalBatteryModuleEqActive, List<Integer> internalBatteryModuleEqActiveSuccess,
			List<Integer> internalBatteryModuleEqInactive, List<Integer> internalBatteryModuleEqAbnormal,
			List<Integer> internalBatteryModuleEqUnknown, StatusPerVoltFormat internalBatPackPerVolts) {
		
		for (int h = 0 ; h < internalStringNum ; h++) {
			
				String tempString = internalBatPackTemp.get(h);
				internalBatPackPerVolts.getBatteryTemp().add(tempString);
				
				//volts of each battery in the string, separated by '+'
				String batPackVoltsString = internalBatPackVolts.get(h);
				// String.split drops trailing empty strings, so "v1+v2+" yields two values, and a
				// string without '+' yields one value, the whole string.
				String[] eachBatPackVolts = batPackVoltsString.split(PERFORMAT_SPLIT_CHAR);
				
				BatteryPerVolts perVolts = new BatteryPerVolts();
				for (String element : eachBatPackVolts) {
					perVolts.getVolts().add(element);
				}
	
				internalBatPackPerVolts.getBatteryVolts().add(perVolts);
				
				// The status for string h is read at index h of each flag list.
				internalBatPackPerVolts.getEQStatus().add(decideInternalEqStatus(internalBatteryModuleEqActive, 
						internalBatteryModuleEqActiveSuccess, internalBatteryModuleEqInactive, 
						internalBatteryModuleEqAbnormal, internalBatteryModuleEqUnknown, 
						h));
		}
	}

	/**
	 * Builds one StatusPerVoltFormat per external module and appends it to the result's per-volt
	 * list in module order. It needs flags 339 to 348 available, a positive module count, and the
	 * seven per-module lists each exactly that long; otherwise nothing is added.
	 */
	private void buildExternelPerVoltFormat(ExtendedBatteryModuleResult result, UpsConfigProxy upsConfigProxy) {
		
		//External Battery Module Info
		int externalBatteryPackNumber = 0;
		List<Integer> externalBatteryModuleStringNumber = null;
		List<Integer> externalBatteryModuleNumberEachString = null;
		
		List<List<String>> externalBatteryModuleTemp = null;
		List<List<String>> externalBatteryModuleVolt = null;
		List<List<Integer>> externalBatteryModuleEqActive = null;
		List<List<Integer>> externalBatteryModuleEqActiveSuccess = null;
		List<List<Integer>> externalBatteryModuleEqInactive = null;
		List<List<Integer>> externalBatteryModuleEqAbnormal = null;
		List<List<Integer>> externalBatteryModuleEqUnknown = null;
				
		//Check	
		if (upsConfigProxy.isFlag339Available() &&
				upsConfigProxy.isFlag340Available() &&
				upsConfigProxy.isFlag341Available() &&
				upsConfigProxy.isFlag342Available() && upsConfigProxy.isFlag343Available() &&
				upsConfigProxy.isFlag344Available() && upsConfigProxy.isFlag345Available() &&
				upsConfigProxy.isFlag346Available() && upsConfigProxy.isFlag347Available() &&
				upsConfigProxy.isFlag348Available()) {
		
			//Get External Battery Module Info
			externalBatteryPackNumber = upsConfigProxy.getFlag339Value();
			// Entry i of these lists is used as the string count and the batteries-per-string of
			// external module i.
			externalBatteryModuleStringNumber = upsConfigProxy.getFlag340List();
			externalBatteryModuleNumberEachString = upsConfigProxy.getFlag341List();

			// Each of these holds one inner list per module, and each inner list is indexed by
			// string.
			externalBatteryModuleTemp = upsConfigProxy.getFlag342Lists();
			externalBatteryModuleVolt = upsConfigProxy.getFlag343Lists();
			
			externalBatteryModuleEqActive = upsConfigProxy.getFlag344Lists();
			externalBatteryModuleEqActiveSuccess = upsConfigProxy.getFlag345Lists();
			externalBatteryModuleEqInactive = upsConfigProxy.getFlag346Lists();
			externalBatteryModuleEqAbnormal = upsConfigProxy.getFlag347Lists();
			externalBatteryModuleEqUnknown = upsConfigProxy.getFlag348Lists();

			// The string-count and batteries-per-string lists are left out of this size check, and
			// so are the inner per-module lists. The loop below therefore needs them to hold
			// enough entries.
			if ((externalBatteryPackNumber <= 0) ||
					(externalBatteryModuleTemp == null) || (externalBatteryModuleTemp.size() != externalBatteryPackNumber) ||
					(externalBatteryModuleVolt == null) || (externalBatteryModuleVolt.size() != externalBatteryPackNumber) ||
					(externalBatteryModuleEqActive == null) || (externalBatteryModuleEqActive.size() != externalBatteryPackNumber) ||
					(externalBatteryModuleEqActiveSuccess == null) || (externalBatteryModuleEqActiveSuccess.size() != externalBatteryPackNumber) ||
					(externalBatteryModuleEqInactive == null) || (externalBatteryModuleEqInactive.size() != externalBatteryPackNumber) ||
					(externalBatteryModuleEqAbnormal == null) || (externalBatteryModuleEqAbnormal.size() != externalBatteryPackNumber) ||
					(externalBatteryModuleEqUnknown == null) || (externalBatteryModuleEqUnknown.size() != externalBatteryPackNumber)) { 	
				return;	
			}		
			
		}else {
			return;
		}
			
		//Next step		
		for (int i = 0 ; i < externalBatteryPackNumber ; i++) {
			
			StatusPerVoltFormat externalBatPackPerVolts = new StatusPerVoltFormat();
			
			// Unboxed to int here. These counts drive the inner loop, and parseStatusPerVoltFormat
			// later checks against them.
			int externalStringNum = externalBatteryModuleStringNumber.get(i);
			int externalBatteryNum = externalBatteryModuleNumberEachString.get(i);
			externalBatPackPerVolts.setStringNum(externalStringNum);
			externalBatPackPerVolts.setBatteryNum(externalBatteryNum);
						
			//get external battery module all string data			
			List<String> externalBatPackTemp = externalBatteryModuleTemp.get(i);
			List<String> externalBatPackVolts = externalBatteryModuleVolt.get(i);
			
			List<Integer> externalBatPackEqActive = externalBatteryModuleEqActive.get(i);
			List<Integer> externalBatPackEqActiveSuccess = externalBatteryModuleEqActiveSuccess.get(i);
			List<Integer> externalBatPackEqInactive = externalBatteryModuleEqInactive.get(i);
			List<Integer> externalBatPackEqAbnormal = externalBatteryModuleEqAbnormal.get(i);
			List<Integer> externalBatPackEqUnknown = externalBatteryModuleEqUnknown.get(i);			
			
			externalBatteryPackMethodPerVolt(externalStringNum, externalBatteryNum, 
					externalBatPackTemp, externalBatPackVolts,
					externalBatPackEqActive,
					externalBatPackEqActiveSuccess,
					externalBatPackEqInactive,
					externalBatPackEqAbnormal,
					externalBatPackEqUnknown,
					externalBatPackPerVolts);
			
		// Added even if its data is inconsistent, because bad modules are rejected later in
		// getEBMStatus.
		result.getPerVoltList().add(externalBatPackPerVolts);	
		}
	}

	/**
	 * Per-string fill for one external module, like internalBatteryPackMethodPerVolt: for each of
	 * externalStringNum strings it appends the temperature, the '+'-split volts and the decided
	 * status at matching indexes.
	 */
	private void externalBatteryPackMethodPerVolt(int externalStringNum, int externalBatteryNum,
			List<String> externalBatPackTemp, List<String> externalBatPackVolts,
			List<Integer> externalBatPackEqActive, List<Integer> externalBatPackEqActiveSuccess,
			List<Integer> externalBatPackEqInactive, List<Integer> externalBatPackEqAbnormal,
			List<Integer> externalBatPackEqUnknown, StatusPerVoltFormat externalBatPackPerVolts) {
		
		for (int j = 0 ; j < externalStringNum ; j++) {
							
				String tempString = externalBatPackTemp.get(j);
				externalBatPackPerVolts.getBatteryTemp().add(tempString);
				
				String batPackVoltsString = externalBatPackVolts.get(j);
				String[] eachBatPackVolts = batPackVoltsString.split(PERFORMAT_SPLIT_CHAR);
				
				BatteryPerVolts perVolts = new BatteryPerVolts();
				for (String element : eachBatPackVolts) {
					perVolts.getVolts().add(element);
				}
	
				externalBatPackPerVolts.getBatteryVolts().add(perVolts);
				
				externalBatPackPerVolts.getEQStatus().add(decideExternalEqStatus(externalBatPackEqActive, 
						externalBatPackEqActiveSuccess, externalBatPackEqInactive, 
						externalBatPackEqAbnormal, externalBatPackEqUnknown, 
						j));
		}
	}

	//double check actual status
	private EQStatus decideExternalEqStatus(List<Integer> externalBatteryModuleEqActive,
		List<Integer> externalBatteryModuleEqActiveSuccess, List<Integer> externalBatteryModuleEqInactive,
		List<Integer> externalBatteryModuleEqAbnormal, List<Integer> externalBatteryModuleEqUnknown, int j) {
		
		// The first list with a non-zero value at index j wins, in the order active,
		// active_success, inactive, abnormal, unknown. A null list or an index past its end counts
		// as unset. Example: active 0, active_success 1 and abnormal 1 give active_success, and
		// all zero gives normal.
		if ((externalBatteryModuleEqActive != null) && (j < externalBatteryModuleEqActive.size()) && (externalBatteryModuleEqActive.get(j) != 0)) {
			return EQStatus.active;
		}
		
		if ((externalBatteryModuleEqActiveSuccess != null) && (j < externalBatteryModuleEqActiveSuccess.size()) && (externalBatteryModuleEqActiveSuccess.get(j) != 0)) {
			return EQStatus.active_success;
		}
		
		if ((externalBatteryModuleEqInactive != null) && (j < externalBatteryModuleEqInactive.size()) && (externalBatteryModuleEqInactive.get(j) != 0)) {
			return EQStatus.inactive;
		}
		
		if ((externalBatteryModuleEqAbnormal != null) && (j < externalBatteryModuleEqAbnormal.size()) && (externalBatteryModuleEqAbnormal.get(j) != 0)) {
			return EQStatus.abnormal;
		}
		
		if ((externalBatteryModuleEqUnknown != null) && (j < externalBatteryModuleEqUnknown.size()) && (externalBatteryModuleEqUnknown.get(j) != 0)) {
			return EQStatus.unknown;
		}
		
		return EQStatus.normal;
	}

	//double check actual status
	private EQStatus decideInternalEqStatus(List<Integer> internalBatteryModuleEqActive,
		List<Integer> internalBatteryModuleEqActiveSuccess, List<Integer> internalBatteryModuleEqInactive,
		List<Integer> internalBatteryModuleEqAbnormal, List<Integer> internalBatteryModuleEqUnknown, int j) {
		
		// Same priority rules as decideExternalEqStatus, applied to the internal flag lists; for
		// example, only unknown set at index j gives unknown.
		if ((internalBatteryModuleEqActive != null) && (j < internalBatteryModuleEqActive.size()) && (internalBatteryModuleEqActive.get(j) != 0)) {
			return EQStatus.active;
		}
		
		if ((internalBatteryModuleEqActiveSuccess != null) && (j < internalBatteryModuleEqActiveSuccess.size()) && (internalBatteryModuleEqActiveSuccess.get(j) != 0)) {
			return EQStatus.active_success;
		}
		
		if ((internalBatteryModuleEqInactive != null) && (j < internalBatteryModuleEqInactive.size()) && (internalBatteryModuleEqInactive.get(j) != 0)) {
			return EQStatus.inactive;
		}
		
		if ((internalBatteryModuleEqAbnormal != null) && (j < internalBatteryModuleEqAbnormal.size()) && (internalBatteryModuleEqAbnormal.get(j) != 0)) {
			return EQStatus.abnormal;
		}
		
		if ((internalBatteryModuleEqUnknown != null) && (j < internalBatteryModuleEqUnknown.size()) && (internalBatteryModuleEqUnknown.get(j) != 0)) {
			return EQStatus.unknown;
		}
		
		return EQStatus.normal;
	}

	/**
	 * Range-volt counterpart of buildInternalPerVoltFormat with the same support checks. Each
	 * string's volt text is stored whole instead of split, and the battery count is stored but
	 * parseStatusRangeVoltFormat does not check it.
	 */
	private void buildInternalRangeVoltFormat(ExtendedBatteryModuleResult result, UpsConfigProxy upsConfigProxy) {
		StatusRangeVoltFormat internalBatPackRangeVolts = result.getInternalRangeVolt();
		
		Integer internalStringNum = null;
		Integer internalBatteryNum = null;
		
		List<String> internalBatPackTemp = null;
		List<String> internalBatPackVolts = null;
		List<Integer> internalBatteryModuleEqActive = null;
		List<Integer> internalBatteryModuleEqActiveSuccess = null;
		List<Integer> internalBatteryModuleEqInactive = null;
		List<Integer> internalBatteryModuleEqAbnormal = null;
		List<Integer> internalBatteryModuleEqUnknown = null;
		
		//Check
		if (upsConfigProxy.isFlag356Available() && (upsConfigProxy.getFlag356Value() > 0) &&
				upsConfigProxy.isFlag357Available() &&
				upsConfigProxy.isFlag358Available() && upsConfigProxy.isFlag359Available()	&&				
				upsConfigProxy.isFlag360Available() && upsConfigProxy.isFlag361Available() &&
				upsConfigProxy.isFlag362Available() && upsConfigProxy.isFlag363Available() &&
				upsConfigProxy.isFlag364Available()) {
			
			//battery temp
			internalBatPackTemp = upsConfigProxy.getFlag358Strings();
			//battery volts
			internalBatPackVolts = upsConfigProxy.getFlag359Strings();
			
			//eq status
			internalBatteryModuleEqActive = upsConfigProxy.getFlag360List();
			internalBatteryModuleEqActiveSuccess = upsConfigProxy.getFlag361List();
			internalBatteryModuleEqInactive = upsConfigProxy.getFlag362List();
			internalBatteryModuleEqAbnormal = upsConfigProxy.getFlag363List();
			internalBatteryModuleEqUnknown = upsConfigProxy.getFlag364List();
			
			// As in the per-volt builder, only emptiness is checked; the loop below reads as many
			// temperature and volt entries as the flag 356 value.
			if ((internalBatPackTemp == null) || internalBatPackTemp.isEmpty() ||
					(internalBatPackVolts == null) || internalBatPackVolts.isEmpty() ||
					(internalBatteryModuleEqActive == null) || internalBatteryModuleEqActive.isEmpty() ||
					(internalBatteryModuleEqActiveSuccess == null) || internalBatteryModuleEqActiveSuccess.isEmpty() ||
					(internalBatteryModuleEqInactive == null) || internalBatteryModuleEqInactive.isEmpty() ||
					(internalBatteryModuleEqAbnormal == null) || internalBatteryModuleEqAbnormal.isEmpty() ||
					(internalBatteryModuleEqUnknown == null) || internalBatteryModuleEqUnknown.isEmpty()) { 
				result.setInternalModuleSupport(false);
				return;	
			}
			
			result.setInternalModuleSupport(true);
						
		}else {
			result.setInternalModuleSupport(false);
			return;
		}
		
		//Range String Number
		internalStringNum = upsConfigProxy.getFlag356Value();
		//Battery Number
		internalBatteryNum = upsConfigProxy.getFlag357Value();
		
		internalBatPackRangeVolts.setStringNum(internalStringNum);	
		internalBatPackRangeVolts.setBatteryNum(internalBatteryNum);
		
		for (int h = 0 ; h < internalStringNum ; h++) {
			String tempString = internalBatPackTemp.get(h);
			internalBatPackRangeVolts.getBatteryTemp().add(tempString);

			//battery volts range status
			String rangeVoltsString = internalBatPackVolts.get(h);
			// Kept as one string, such as "a~b", because the range layout holds one volt text per
			// string.
			internalBatPackRangeVolts.getBatteryVolts().add(rangeVoltsString);
			
			EQStatus eqStatus = decideInternalEqStatus(internalBatteryModuleEqActive,
					internalBatteryModuleEqActiveSuccess, internalBatteryModuleEqInactive,
					internalBatteryModuleEqAbnormal, internalBatteryModuleEqUnknown, h);
					
			internalBatPackRangeVolts.getEQStatus().add(eqStatus);
		}
	}

	/**
	 * Range-volt counterpart of buildExternelPerVoltFormat, with the same availability and size
	 * checks. Its per-string loop is inline, and the volt text is kept unsplit.
	 */
	private void buildExternelRangeVoltFormat(ExtendedBatteryModuleResult result, UpsConfigProxy upsConfigProxy) {
		//External Battery Module Info
		int externalBatterPackNumber = 0;
		List<Integer> externalBatteryModuleStringNumber = null;
		List<Integer> externalBatteryModuleNumberEachString = null;
		
		List<List<String>> externalBatteryModuleTemp = null;
		List<List<String>> externalBatteryModuleVolt = null;
		List<List<Integer>> externalBatteryModuleEqActive = null;
		List<List<Integer>> externalBatteryModuleEqActiveSuccess = null;
		List<List<Integer>> externalBatteryModuleEqInactive = null;
		List<List<Integer>> externalBatteryModuleEqAbnormal = null;
		List<List<Integer>> externalBatteryModuleEqUnknown = null;
				
		//Check	
		if (upsConfigProxy.isFlag339Available() &&
				upsConfigProxy.isFlag340Available() &&
				upsConfigProxy.isFlag341Available() &&
				upsConfigProxy.isFlag342Available() && upsConfigProxy.isFlag343Available() &&
				upsConfigProxy.isFlag344Available() && upsConfigProxy.isFlag345Available() &&
				upsConfigProxy.isFlag346Available() && upsConfigProxy.isFlag347Available() &&
				upsConfigProxy.isFlag348Available()) {
		
			//Get External Battery Module Info
			externalBatterPackNumber = upsConfigProxy.getFlag339Value();
			externalBatteryModuleStringNumber = upsConfigProxy.getFlag340List();
			externalBatteryModuleNumberEachString = upsConfigProxy.getFlag341List();
			
			externalBatteryModuleTemp = upsConfigProxy.getFlag342Lists();
			externalBatteryModuleVolt = upsConfigProxy.getFlag343Lists();			
			externalBatteryModuleEqActive = upsConfigProxy.getFlag344Lists();
			externalBatteryModuleEqActiveSuccess = upsConfigProxy.getFlag345Lists();
			externalBatteryModuleEqInactive = upsConfigProxy.getFlag346Lists();
			externalBatteryModuleEqAbnormal = upsConfigProxy.getFlag347Lists();
			externalBatteryModuleEqUnknown = upsConfigProxy.getFlag348Lists();

			if ((externalBatterPackNumber <= 0) ||
					(externalBatteryModuleTemp == null) || (externalBatteryModuleTemp.size() != externalBatterPackNumber) ||
					(externalBatteryModuleVolt == null) || (externalBatteryModuleVolt.size() != externalBatterPackNumber) ||
					(externalBatteryModuleEqActive == null) || (externalBatteryModuleEqActive.size() != externalBatterPackNumber) ||
					(externalBatteryModuleEqActiveSuccess == null) || (externalBatteryModuleEqActiveSuccess.size() != externalBatterPackNumber) ||
					(externalBatteryModuleEqInactive == null) || (externalBatteryModuleEqInactive.size() != externalBatterPackNumber) ||
					(externalBatteryModuleEqAbnormal == null) || (externalBatteryModuleEqAbnormal.size() != externalBatterPackNumber) ||
					(externalBatteryModuleEqUnknown == null) || (externalBatteryModuleEqUnknown.size() != externalBatterPackNumber)) { 	
				return;	
			}		
			
		}else {
			return;
		}
			
		//Next step		
		for (int i = 0 ; i < externalBatterPackNumber ; i++) {
			
			StatusRangeVoltFormat externalBatPackRangeVolts = new StatusRangeVoltFormat();
			
			int externalStringNum = externalBatteryModuleStringNumber.get(i);
			externalBatPackRangeVolts.setStringNum(externalStringNum);
			int externalBatteryNum = externalBatteryModuleNumberEachString.get(i);
			externalBatPackRangeVolts.setBatteryNum(externalBatteryNum);
			
			//get external battery module all string data			
			List<String> externalBatPackTemp = externalBatteryModuleTemp.get(i);
			List<String> externalBatPackVolts = externalBatteryModuleVolt.get(i);
			
			List<Integer> externalBatPackEqActive = externalBatteryModuleEqActive.get(i);
			List<Integer> externalBatPackEqActiveSuccess = externalBatteryModuleEqActiveSuccess.get(i);
			List<Integer> externalBatPackEqInactive = externalBatteryModuleEqInactive.get(i);
			List<Integer> externalBatPackEqAbnormal = externalBatteryModuleEqAbnormal.get(i);
			List<Integer> externalBatPackEqUnknown = externalBatteryModuleEqUnknown.get(i);
				
			// Reads externalStringNum entries from this module's temperature and volt lists.
			// Status lists shorter than that fall back through decideExternalEqStatus.
			for (int j = 0 ; j < externalStringNum ; j++) {
				
				String tempString = externalBatPackTemp.get(j);
				externalBatPackRangeVolts.getBatteryTemp().add(tempString); 
				
				String rangeVoltsString = externalBatPackVolts.get(j);
				externalBatPackRangeVolts.getBatteryVolts().add(rangeVoltsString);
				
				EQStatus eqStatus =decideExternalEqStatus(externalBatPackEqActive, externalBatPackEqActiveSuccess, 
						externalBatPackEqInactive, externalBatPackEqAbnormal, externalBatPackEqUnknown, j);
				
				externalBatPackRangeVolts.getEQStatus().add(eqStatus);
		}
			
		// Added once all its strings are filled, giving one entry per module in module order.
		result.getRangeVoltList().add(externalBatPackRangeVolts);	
		}
	}

}
