/*
 * Builds the localized status and warning messages shown on a UPS summary page from the live
 * device state, the stored preferences and the pending shutdown times. summaryMsg gathers every
 * message into a map of lists keyed by the public SUMMARY_* constants, plus one key per NCL bank.
 * composeUpsSummaryData then copies those lists into a UpsSummaryData in a fixed order, normal
 * messages first and warnings after. Device readings come from the property and status services
 * and from the DeviceStatusPoller and DeviceConfigSync held by the SystemState singleton; an
 * unavailable reading becomes null or -1, and the checks that need it are skipped.
 */
package com.alroza.ppbe.agent.web.model.ups.summary;

import com.alroza.develop.utility.jsp.JspTool;
import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.DeviceConfigSync;
import com.alroza.ppbe.agent.core.DeviceConfigSync.OutletEntry;
import com.alroza.ppbe.agent.core.DeviceStatusPoller;
import com.alroza.ppbe.agent.core.DeviceStatusPoller.StateSet;
import com.alroza.ppbe.agent.core.PowerStatus;
import com.alroza.ppbe.agent.core.SystemState;
import com.alroza.ppbe.agent.core.cloud.CloudService;
import com.alroza.ppbe.agent.database.model.filedb.DbClient;
import com.alroza.ppbe.agent.database.model.filedb.DbDevicePreference;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceStatus;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbActionShutdownSettingService;
import com.alroza.ppbe.agent.database.service.DbDevicePreferenceService;
import com.alroza.ppbe.agent.database.service.DbDevicePropertyService;
import com.alroza.ppbe.agent.database.service.DbDeviceStatusService;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.model.OperatorBase;
import com.alroza.ppbe.agent.web.model.connectedEquipment.BankType;
import com.alroza.ppbe.agent.web.model.shutdownEvents.ShutdownType;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component; the inherited i18nMsg and language fields supply every message
 * text and the locale used below.
 */
@Component
public class UpsSummaryOperator extends OperatorBase {

	/**
	 * The services are looked up through SpringUtilAgent when the instance is built, not injected,
	 * so the Spring context must already hold them at that point.
	 */
	private DbDevicePropertyService dbDevicePropertyService = SpringUtilAgent.getBean(DbDevicePropertyService.class);
	private DbDeviceStatusService dbDeviceStatusService = SpringUtilAgent.getBean(DbDeviceStatusService.class);
	private DbSystemPreferenceService dbSystemPreferenceService = SpringUtilAgent.getBean(DbSystemPreferenceService.class);
	private DbDevicePreferenceService dbDevicePreferenceService = SpringUtilAgent.getBean(DbDevicePreferenceService.class);
	private DbActionShutdownSettingService dbActionShutdownSettingService = SpringUtilAgent.getBean(DbActionShutdownSettingService.class);
	/**
	 * The poller and config objects are taken from the SystemState singleton once, at
	 * construction, and reused by every bank and state helper below.
	 */
	private DeviceConfigSync deviceProperties = SystemState.getInstance().getDeviceProperties();
	private DeviceStatusPoller deviceStatus = SystemState.getInstance().getDeviceStatus();

	/**
	 * The public keys name the lists in the map that summaryMsg returns and composeUpsSummaryData
	 * reads.
	 */
	public static final String SUMMARY_MSG_NORMAL = "msgNormal";
	public static final String SUMMARY_MSG_WARM = "msgWarn";
	public static final String SUMMARY_SYS_SHUTDOWN_TIME_NORMAL = "systemShutdownTimeNormal";
	public static final String SUMMARY_SYS_SHUTDOWN_TIME = "systemShutdownTime";
	public static final String SUMMARY_NCL_NO_TIME_SHUTDOWN = "nclNoTimeShutdown";
	/**
	 * Used as a prefix: the bank's display id is appended, so display id 3 gives the key
	 * "multiNclNoTimeShutdown3".
	 */
	public static final String SUMMARY_MULTI_NCL_NO_TIME_SHUTDOWN = "multiNclNoTimeShutdown";

	/**
	 * The package-private constants are message keys passed to i18nMsg.getString, not map keys.
	 */
	static final String SUMMARY_UPS_OK = "ups_normal";
	static final String SUMMARY_NCL_OFF = "ncl_off";
	static final String SUMMARY_MULTI_NCL_OFF = "multi_ncl_off";
	static final String SUMMARY_NORMAL_BYPASS = "switch_to_bypass";
	static final String SUMMARY_BATTERY_DATE_UNDEFINE = "set_battery_date";
	static final String SUMMARY_RESET_LOADS = "should_reconfigure_load";
	static final String SUMMARY_PROLONG_SHUTDOWN_PRESERVE_POWER = "computer_prolong_shutdown";
	static final String SUMMARY_PROLONG_SHUTDOWN_KEEP_COMPUTER_RUN = "computer_pend_shutdown";

	static final String SUMMARY_POWER_FAILURE = "utility_power_failure";
	static final String SUMMARY_LOW_BATTERY = "battery_capacity_low";
	static final String SUMMARY_OUTPUT_OFF = "ups_output_off";
	static final String SUMMARY_WIRING_FAULT = "ups_wiring_faulty";
	static final String SUMMARY_OVERLOAD_BYPASS = "overload_use_bypass";
	static final String SUMMARY_LOST_COMM = "communication_not_establish";
	static final String SUMMARY_FAULT_BYPASS = "faulty_use_bypass";
	static final String SUMMARY_INSUFFICIENT_SHUTDOWN = "insufficient_computer_shutdown";

	static final String SUMMARY_BATTERY_DATE_EXPIRED_YEARS = "battery_expired_years";
	static final String SUMMARY_BATTERY_DATE_EXPIRED_MONTHS = "battery_expired_months";
	static final String SUMMARY_BATTERY_DATE_EXPIRED_YEARS_MONTHS = "battery_expired_years_months";
	static final String SUMMARY_BATTERY_DATE_EXPIRED_YEAR = "battery_expired_year";
	static final String SUMMARY_BATTERY_DATE_EXPIRED_MONTH = "battery_expired_month";
	static final String SUMMARY_BATTERY_DATE_EXPIRED_YEAR_MONTH = "battery_expired_year_month";
	static final String SUMMARY_BATTERY_DATE_EXPIRED_YEARS_MONTH = "battery_expired_years_month";
	static final String SUMMARY_BATTERY_DATE_EXPIRED_YEAR_MONTHS = "battery_expired_year_months";
	static final String SUMMARY_AGENT_ON_NCL = "should_change_cl";
	static final String SUMMARY_PC_DONT_SHUTDOWN_WHEN_POWER_DISCHARGE = "not_shutdown_gracefully";
	static final String SUMMARY_PC_SHUTDOWN_WHEN_REMAIN_RUNTIME = "computer_shutdown_exhausted";

	static final String SUMMARY_CLOUD_NEED_LOGIN = "cloud_need_login";

	/**
	 * Unit words substituted for %minuteUnit; the plural form is used only when the rounded time
	 * is above 1.
	 */
	static final String SUMMARY_MINUTE_UNIT = "minute__summary";
	static final String SUMMARY_MINUTES_UNIT = "minutes__summary";

	private UpsSummaryOperator(){
	}

	/**
	 * Runs summaryMsg and flattens its map into the two lists of a new UpsSummaryData; a key that
	 * is absent or holds an empty list adds nothing.
	 */
	public UpsSummaryData composeUpsSummaryData() {

		// Must run before summaryMsg, which reads the inherited i18nMsg and language fields for
		// every message and date.
		getCookieLanguage();

		UpsSummaryData upsSummaryData = new UpsSummaryData();

		Map<String, List<String>> summaryMsgMap = summaryMsg();

		// Normal list order: general normal messages first, then the normal-time shutdown
		// reminder.
		if(summaryMsgMap.get(SUMMARY_MSG_NORMAL) != null && !summaryMsgMap.get(SUMMARY_MSG_NORMAL).isEmpty()) {
			for(String summaryNprmalMsg : summaryMsgMap.get(SUMMARY_MSG_NORMAL)) {
				upsSummaryData.getSummaryNormalMsg().add(summaryNprmalMsg);
			}
		}

		if(summaryMsgMap.get(SUMMARY_SYS_SHUTDOWN_TIME_NORMAL) != null
				&& !summaryMsgMap.get(SUMMARY_SYS_SHUTDOWN_TIME_NORMAL).isEmpty()) {
			for(String systemShutDownTime : summaryMsgMap.get(SUMMARY_SYS_SHUTDOWN_TIME_NORMAL)) {
				upsSummaryData.getSummaryNormalMsg().add(systemShutDownTime);
			}
		}

		// Warning list order: general warnings, the pending shutdown message, the single-bank NCL
		// delay warning, then the per-bank NCL warnings.
		if(summaryMsgMap.get(SUMMARY_MSG_WARM) != null && !summaryMsgMap.get(SUMMARY_MSG_WARM).isEmpty()) {
			for(String summaryWarnMsg : summaryMsgMap.get(SUMMARY_MSG_WARM)) {
				upsSummaryData.getSummaryWarningMsg().add(summaryWarnMsg);
			}
		}

		if(summaryMsgMap.get(SUMMARY_SYS_SHUTDOWN_TIME) != null
				&& !summaryMsgMap.get(SUMMARY_SYS_SHUTDOWN_TIME).isEmpty()) {
			for(String systemShutDownTime : summaryMsgMap.get(SUMMARY_SYS_SHUTDOWN_TIME)) {
				upsSummaryData.getSummaryWarningMsg().add(systemShutDownTime);
			}
		}

		if(summaryMsgMap.get(SUMMARY_NCL_NO_TIME_SHUTDOWN) != null
				&& !summaryMsgMap.get(SUMMARY_NCL_NO_TIME_SHUTDOWN).isEmpty()) {
			for(String nclNoTime : summaryMsgMap.get(SUMMARY_NCL_NO_TIME_SHUTDOWN)) {
				upsSummaryData.getSummaryWarningMsg().add(nclNoTime);
			}
		}

		// The per-bank keys are rebuilt from the display ids of the banks that are off now,
		// matching the keys summaryMsg stores with the same prefix.
		List<OutletEntry> outletEntries = Arrays.asList(SystemState.getInstance().getBanks());
		for(OutletEntry outletEntry : outletEntries) {
			if(!outletEntry.isOn()) {
				String key = SUMMARY_MULTI_NCL_NO_TIME_SHUTDOWN+outletEntry.getDisplayId();
				if(summaryMsgMap.get(key) != null && !summaryMsgMap.get(key).isEmpty()) {
					for(String multiNcl : summaryMsgMap.get(key)) {
						upsSummaryData.getSummaryWarningMsg().add(multiNcl);
					}
				}
			}
		}

		return upsSummaryData;
	}

	/**
	 * Checks communication, input, battery, output, bypass, NCL banks, runtime, battery age, load
	 * and agent outlet settings in turn, appending localized text to a normal and a warning list;
	 * the shutdown-time messages are then added under their own keys whatever the communication
	 * state.
	 */
	private Map<String, List<String>> summaryMsg() {

		DbDevicePreference devicePreference = dbDevicePreferenceService.getDbDevicePreference();
		DbSystemPreference systemPreference = dbSystemPreferenceService.getDbSystemPreference();
		CloudService cloudService = CloudService.getInstance();
		Map<String, List<String>> summaryMessage = new HashMap<>();
		List<String> summaryNormalList = new ArrayList<>();
		List<String> summaryWarningList = new ArrayList<>();

		// When communication is not established, every device check in the else branch is skipped
		// and only the lost-communication warning, plus the cloud one, is reported before the
		// shutdown-time section.
		boolean notNormal = !AgentController.getInstance().getDeviceContext().getSelfTest().getCommunicationState().getEstablished().value();

		// The cloud login warning is added whenever isOtpValid returns true, before and
		// independent of the communication check.
		if (cloudService.isOtpValid()) {
			summaryWarningList.add(i18nMsg.getString(SUMMARY_CLOUD_NEED_LOGIN));
		}
		if(notNormal){
			summaryWarningList.add(i18nMsg.getString(SUMMARY_LOST_COMM));
		}else{

			// Cleared by any input, battery, output, overload or faulty-bypass warning; a bypass
			// judged normal leaves it set.
			boolean normal = true;
			StateSet inputStatus = getUtilityState();
			// A null StateSet means the poller reports those states as unavailable, so the
			// matching checks are skipped.
			if(inputStatus != null && (inputStatus.hasState(5)||inputStatus.hasState(2))){
				summaryWarningList.add(i18nMsg.getString(SUMMARY_POWER_FAILURE));
				normal = false;
			}
			if(inputStatus != null && inputStatus.hasState(6)){
				summaryWarningList.add(i18nMsg.getString(SUMMARY_WIRING_FAULT));
				normal = false;
			}

			StateSet batStatus = getBatteryState();
			if(batStatus != null && batStatus.hasState(4)){
				summaryWarningList.add(i18nMsg.getString(SUMMARY_LOW_BATTERY));
				normal = false;
			}

			StateSet outStatus = getOutputState();
			if(outStatus != null && outStatus.hasState(2)){
				summaryWarningList.add(i18nMsg.getString(SUMMARY_OUTPUT_OFF));
				normal = false;
			}
			// Overload takes precedence: the voltage comparison for state 1 runs only when state 4
			// is absent.
			if(outStatus != null && outStatus.hasState(4)){
				summaryWarningList.add(i18nMsg.getString(SUMMARY_OVERLOAD_BYPASS));
				normal = false;
			}else if(outStatus != null && outStatus.hasState(1)){
				//Check input,bypass and output voltage.
				if(getUtilityVolt() == null || getOutputVolt() == null ){
					//Voltages not available, report a normal bypass.
					summaryNormalList.add(i18nMsg.getString(SUMMARY_NORMAL_BYPASS));
				}else{
					// The utility reading is divided by 1000 before comparison, while the output
					// reading is used as is.
					int inVol = Integer.parseInt(getUtilityVolt())/1000;
					int outVol = Integer.parseInt(getOutputVolt());

					if(getBypassHighVolt() == null || getBypassLowVolt() == null){
						//Bypass limits not available, report a normal bypass.
						summaryNormalList.add(i18nMsg.getString(SUMMARY_NORMAL_BYPASS));
					}else{
						int high = Integer.parseInt(getBypassHighVolt());
						int low = Integer.parseInt(getBypassLowVolt());
						// The input must lie within low percent below and high percent above the
						// output; with outVol 120, low 10 and high 10 the band is 108 to 132, so
						// inVol 125 gives a normal bypass and 140 a faulty-bypass warning.
						if(inVol<(outVol*(1-0.01*low))||inVol>(outVol*(1+0.01*high))){
							summaryWarningList.add(i18nMsg.getString(SUMMARY_FAULT_BYPASS));
							normal = false;
						}else{
							summaryNormalList.add(i18nMsg.getString(SUMMARY_NORMAL_BYPASS));
						}
					}
				}
			}
			// Only when no warning cleared the flag does the UPS-OK message appear.
			if(normal){
				summaryNormalList.add(i18nMsg.getString(SUMMARY_UPS_OK));

				// Both delays equal to -1 adds the not-shutdown-gracefully warning, which only
				// happens alongside the UPS-OK message.
				if(AgentController.getInstance().getShutdownTimes().getExtraDelay() == -1
						&& AgentController.getInstance().getShutdownTimes().getBankExtraDelay() == -1){
					summaryWarningList.add(i18nMsg.getString(SUMMARY_PC_DONT_SHUTDOWN_WHEN_POWER_DISCHARGE));
				}
			}


			//NCL OFF
			List<OutletEntry> offNodes = new ArrayList<>();
			// Collects the banks reported as off; this list drives both the NCL-off messages and
			// the NCL delay warnings further down.
			List<OutletEntry> banks = Arrays.asList(SystemState.getInstance().getBanks());
			for(OutletEntry status : banks){
				if(!status.isOn()){
					offNodes.add(status);
				}
			}

			if(offNodes.size() > 0){
				// A single off bank gets the plain message; with several, each message carries the
				// bank's off index in place of %nclBankNumber.
				if(offNodes.size() == 1){
					int nodeStatus = getBankStatus(offNodes.get(0).getDisplayId());
					// getBankStatus returns -1 when unknown, so only a reported level of exactly 0
					// adds the NCL-off message.
					if(nodeStatus != -1 && nodeStatus == 0){
						summaryNormalList.add(i18nMsg.getString(SUMMARY_NCL_OFF));
					}
				}else{
					for(OutletEntry offNode : offNodes){
						int nodeStatus = getBankStatus(offNode.getDisplayId());
						if(nodeStatus != -1 && nodeStatus == 0){
							String offNodeIndex = String.valueOf(offNode.getOffIndex());
							summaryNormalList.add(i18nMsg.getString(SUMMARY_MULTI_NCL_OFF).replace("%nclBankNumber",offNodeIndex));
						}
					}
				}
			}

			//Warn when the remaining runtime is too short for the shutdown.
			long bankShutdownTimeRemain = AgentController.getInstance().getShutdownTimes().getTime();
			// getRemainingRuntime returns -1 when the value is unavailable or the UPS is
			// three-phase, which the remainRuntime >= 0 test below excludes.
			int remainRuntime = getRemainingRuntime();
			// The insufficient-runtime warning needs a bank-off time larger than the remaining
			// runtime, no shutdown scheduled (time below 0) and a known runtime; three-phase units
			// skip it entirely.
			if(!threePhaseUps()){
				if(AgentController.getInstance().getShutdownTimes().getBankOffMinute()>remainRuntime
						&& bankShutdownTimeRemain<0 && remainRuntime >=0){
					//remain runtime >=0 and insufficient.
					summaryWarningList.add(i18nMsg.getString(SUMMARY_INSUFFICIENT_SHUTDOWN));
				}
			}

			//Battery date
			if(SystemState.getInstance().isBatteryExpiredRemindEnabled()){
				// A replaced date of zero or less counts as unset and asks the user to set it
				// instead of computing an age.
				if(devicePreference.getReplacedDate() <= 0 ){
					summaryNormalList.add(i18nMsg.getString(SUMMARY_BATTERY_DATE_UNDEFINE));
				}else if(AgentController.getInstance().isPowerStateFlag()){
					int year = 0;
					int month = 0;
					int monthCount = SystemState.getInstance().getBatteryExpiredMonths();
					// The month count is split into whole years and leftover months, e.g. 14 gives
					// year 1, month 2 and 25 gives year 2, month 1.
					year = monthCount/12;
					month = monthCount%12;

					// The branches pick the singular or plural template for each part: 14 months
					// uses the year/months key, 25 the years/month key, 24 the years-only key and
					// 5 the months-only key.
					if(year != 0 && month != 0){
						if(year == 1 || month == 1){
							if(year == 1 && month == 1){
								summaryWarningList.add(i18nMsg.getString(SUMMARY_BATTERY_DATE_EXPIRED_YEAR_MONTH)
										.replace("%year", Integer.toString(year)).replace("%month",Integer.toString(month)));
							}else if(year == 1){
								summaryWarningList.add(i18nMsg.getString(SUMMARY_BATTERY_DATE_EXPIRED_YEAR_MONTHS)
										.replace("%year", Integer.toString(year)).replace("%month",Integer.toString(month)));
							}else if(month == 1){
								summaryWarningList.add(i18nMsg.getString(SUMMARY_BATTERY_DATE_EXPIRED_YEARS_MONTH)
										.replace("%year", Integer.toString(year)).replace("%month",Integer.toString(month)));
							}
						}else{
							summaryWarningList.add(i18nMsg.getString(SUMMARY_BATTERY_DATE_EXPIRED_YEARS_MONTHS)
									.replace("%year", Integer.toString(year)).replace("%month",Integer.toString(month)));
						}
					}else if(month == 0){
						if(year == 1){
							summaryWarningList.add(i18nMsg.getString(SUMMARY_BATTERY_DATE_EXPIRED_YEAR)
									.replace("%year", Integer.toString(year)));
						}else{
							summaryWarningList.add(i18nMsg.getString(SUMMARY_BATTERY_DATE_EXPIRED_YEARS)
									.replace("%year", Integer.toString(year)));
						}
					}else if(year == 0){
						if(month == 1){
							summaryWarningList.add(i18nMsg.getString(SUMMARY_BATTERY_DATE_EXPIRED_MONTH)
									.replace("%month",Integer.toString(month)));
						}else{
							summaryWarningList.add(i18nMsg.getString(SUMMARY_BATTERY_DATE_EXPIRED_MONTHS)
									.replace("%month",Integer.toString(month)));
						}
					}
				}
			}

			//Loads need to be reconfigured.
			if(systemPreference.isNeedResetLoad()){
				// Shown as a normal message, not a warning, whenever the stored preference asks
				// for loads to be reconfigured.
				summaryNormalList.add(i18nMsg.getString(SUMMARY_RESET_LOADS));
			}

			//Agent on NCL bank.
			int agentOutletId = systemPreference.getPowerByOutletId();
			// A negative outlet id means no agent outlet is set; the warning needs the agent's
			// outlet in the NCL outlet map and at least one CL bank.
			if(agentOutletId > -1){
				if(SystemState.getInstance().getNclBankOutlets().containsKey(agentOutletId)
						&&SystemState.getInstance().countClBanks() > 0){
					summaryWarningList.add(i18nMsg.getString(SUMMARY_AGENT_ON_NCL));
				}
			}

			/** NCL Warning. **/
			if(offNodes.size() != 0){
				// Each off bank starts with MST 0, no client names and off time 0, so every off
				// bank has an entry in all three maps before the lookups below.
				Map<Integer, Integer> outletMstMap = new HashMap<>();
				Map<Integer, String> outletClientNamesMap = new HashMap<>();
				Map<Integer, Integer> outletOffTimeMap = new HashMap<>();
				for(OutletEntry offNode : offNodes){
					if(!offNode.isOn()){
						outletMstMap.put(offNode.getDisplayId(), 0);
						outletClientNamesMap.put(offNode.getDisplayId(), "");
						outletOffTimeMap.put(offNode.getDisplayId(), 0);
					}
				}


				Map<Integer,Integer> bankMap = SystemState.getInstance().getNclBankOutlets();
				// Outlet-to-bank mapping: clients whose outlet is not in the NCL outlet map, or
				// whose bank type is not NCL, are ignored.
				List<DbClient> clientsList = new ArrayList<>(AgentController.getInstance().getClientRegistry().getAllClients());

				for(DbClient client : clientsList){
					if(bankMap.containsKey(client.getOutletId())){
						int bankId = bankMap.get(client.getOutletId());
						if(SystemState.getInstance().getBankType(bankId) == BankType.NCL){
							// When several clients share a bank, the last one in the registry's
							// order sets that bank's MST.
							outletMstMap.put(bankId, client.getMst());

							if(client.getName() != null && !client.getName().isEmpty()){
								String clientsName = outletClientNamesMap.get(bankId);
								// Names are appended with a trailing ", " and blank names are
								// skipped, so a bank with clients A and B holds "A, B, " here.
								clientsName = clientsName+client.getName()+", ";
								outletClientNamesMap.put(bankId, clientsName);
							}

						}
					}
				}

				// Drop the trailing ", " from each name list.
				for(Map.Entry<Integer, String> entry : outletClientNamesMap.entrySet()){
					Integer key = entry.getKey();
					String clientsName = entry.getValue();
					if(!clientsName.isEmpty()){
						// Removes the last two characters, turning "A, B, " into "A, B"; empty
						// entries stay empty.
						outletClientNamesMap.put(key,clientsName.substring(0, clientsName.length()-2));
					}
				}

				for(OutletEntry index : offNodes){
					// The outlet's delay value replaces the default 0 only when the bank is
					// switchable and its delay state is available.
					if(!index.isOn() && getOutletOffTime(index.getDisplayId()) != null){
						String time = getOutletOffTime(index.getDisplayId());
						int timeInteger = Integer.parseInt(time);
						outletOffTimeMap.put(index.getDisplayId(), timeInteger);
					}
				}

				// For the three listed model names the NCL delay warnings are not produced at all.
				if(!oldPRmodule()){
					if(offNodes.size() == 1){
						int bankId = offNodes.get(0).getDisplayId();
						// Warns when the off delay is not -1 and shorter than the MST in seconds
						// with at least one named client, e.g. MST 5 gives 300, so a delay of 120
						// warns while 300 does not; with MST 0 nothing is ever below it.
						if(outletOffTimeMap.get(bankId) != -1 && outletOffTimeMap.get(bankId) < (outletMstMap.get(bankId)*60)
								&& !outletClientNamesMap.get(bankId).isEmpty()){

							List<String> eachNcl = new ArrayList<>();
							eachNcl.add(i18nMsg.getString("ncl_delay_insufficient").replace("%ncl1OutletClient",outletClientNamesMap.get(bankId)));
							// The single-bank warning goes under the fixed key, which
							// composeUpsSummaryData adds to the warnings.
							summaryMessage.put(SUMMARY_NCL_NO_TIME_SHUTDOWN,eachNcl);
						}
					}else{
						for(OutletEntry offNode : offNodes){
							int bankId = offNode.getDisplayId();

							if(!offNode.isOn() &&(outletOffTimeMap.get(bankId) != -1)
									&& outletOffTimeMap.get(bankId) < (outletMstMap.get(bankId)*60) && !outletClientNamesMap.get(bankId).isEmpty()){

								List<String> eachNcl = new ArrayList<>();
								String offNodeIndex = String.valueOf(offNode.getOffIndex());
								eachNcl.add(i18nMsg.getString("multi_ncl_delay_insufficient")
										.replace("%nclOutletClient",outletClientNamesMap.get(bankId))
										.replace("%nclBankNumber",offNodeIndex));
								// Each bank's warning is stored under the prefix plus its display
								// id, the same key composeUpsSummaryData rebuilds.
								summaryMessage.put(SUMMARY_MULTI_NCL_NO_TIME_SHUTDOWN+bankId, eachNcl);
							}
						}
					}
				}
			}
		}

		// The shutdown-time part runs even when communication is lost; a time of 0 or more means a
		// shutdown is scheduled.
		long windowsShutdownEvent = AgentController.getInstance().getShutdownTimes().getTime();
		PowerStatus osShutType = AgentController.getInstance().getShutdownTimes();
		int shutdownSetting = dbActionShutdownSettingService.getDbActionShutdownSetting().getOsShutdownType();

		// Scheduled shutdowns go to the warning key SUMMARY_SYS_SHUTDOWN_TIME; otherwise reminders
		// go to the normal-time key.
		if(windowsShutdownEvent >= 0){
			if(osShutType.getExtraDelay() != -1 && osShutType.isForced()){
				String windowsShutdownPendReminder = i18nMsg.getString(SUMMARY_PC_SHUTDOWN_WHEN_REMAIN_RUNTIME);
				// The sleep value plus 120 is rounded up to minutes, e.g. 300 + 120 = 420 gives 7;
				// any result above 1 takes the plural unit.
				int shutdownTime = toMinute(osShutType.getBankSleepMinute()+120);
				if(shutdownTime>1){
					windowsShutdownPendReminder = windowsShutdownPendReminder.replace("%time",String.valueOf(shutdownTime))
							.replace("%minuteUnit",i18nMsg.getString(SUMMARY_MINUTES_UNIT));
				}else{
					windowsShutdownPendReminder = windowsShutdownPendReminder.replace("%time",String.valueOf(shutdownTime))
							.replace("%minuteUnit",i18nMsg.getString(SUMMARY_MINUTE_UNIT));
				}

				List<String> eachMsg = new ArrayList<>();
				eachMsg.add(windowsShutdownPendReminder);
				summaryMessage.put(SUMMARY_SYS_SHUTDOWN_TIME,eachMsg);
			}else{
				List<String> eachMsg = new ArrayList<>();
				// Only the hibernate and shutdown settings add a dated message; any other setting
				// stores an empty list, which composeUpsSummaryData skips.
				if(shutdownSetting == ShutdownType.OS_SHUT_TYPE_HIBERNATE.toValue()){
					String windowsShutdown = i18nMsg.getString("computer_hibernate")
							.replace("%getUniversalDate",JspTool.getUniversalDate(windowsShutdownEvent, false, new Locale(language)));
					eachMsg.add(windowsShutdown);
				}else if(shutdownSetting == ShutdownType.OS_SHUT_TYPE_SHUTDOWN.toValue()){
					String windowsShutdown = i18nMsg.getString("computer_shutdown")
							.replace("%getUniversalDate",JspTool.getUniversalDate(windowsShutdownEvent, false, new Locale(language)));
					eachMsg.add(windowsShutdown);
				}
				summaryMessage.put(SUMMARY_SYS_SHUTDOWN_TIME,eachMsg);
			}
		}else{
			// Matches on the localized text, so the reminders are suppressed when the
			// insufficient-runtime warning was added above.
			if(!summaryWarningList.contains(i18nMsg.getString(SUMMARY_INSUFFICIENT_SHUTDOWN))){
				if(osShutType.getExtraDelay() != -1 && osShutType.isForced()){
					List<String> eachMsg = new ArrayList<>();
					String windowsShutdownPendReminder = i18nMsg.getString(SUMMARY_PROLONG_SHUTDOWN_KEEP_COMPUTER_RUN);
					int shutdownTime = toMinute(osShutType.getBankSleepMinute()+120);
					if(shutdownTime>1){
						windowsShutdownPendReminder = windowsShutdownPendReminder.replace("%time",String.valueOf(shutdownTime))
								.replace("%minuteUnit",i18nMsg.getString(SUMMARY_MINUTES_UNIT));
					}else{
						windowsShutdownPendReminder = windowsShutdownPendReminder.replace("%time",String.valueOf(shutdownTime))
								.replace("%minuteUnit",i18nMsg.getString(SUMMARY_MINUTE_UNIT));
					}

					eachMsg.add(windowsShutdownPendReminder);
					summaryMessage.put(SUMMARY_SYS_SHUTDOWN_TIME_NORMAL,eachMsg);
				}else if(osShutType.getOnMinute() > osShutType.getExtraDelay() && osShutType.getExtraDelay() != -1){
					String windowsShutdownReminder = i18nMsg.getString(SUMMARY_PROLONG_SHUTDOWN_PRESERVE_POWER);
					// The reminder time is the on value minus the extra delay, e.g. 600 - 300 =
					// 300, shown as 5 minutes.
					int time = osShutType.getOnMinute() - osShutType.getExtraDelay();
					int shutdownTime = toMinute(time);

					List<String> eachMsg = new ArrayList<>();
					if(shutdownTime>1){
						windowsShutdownReminder = windowsShutdownReminder.replace("%time",String.valueOf(shutdownTime))
								.replace("%minuteUnit",i18nMsg.getString(SUMMARY_MINUTES_UNIT));
					}else{
						windowsShutdownReminder = windowsShutdownReminder.replace("%time",String.valueOf(shutdownTime))
								.replace("%minuteUnit",i18nMsg.getString(SUMMARY_MINUTE_UNIT));
					}

					eachMsg.add(windowsShutdownReminder);
					summaryMessage.put(SUMMARY_SYS_SHUTDOWN_TIME_NORMAL,eachMsg);
				}
			}
		}

		// Put last, so the general lists are always present under these two keys even when empty.
		summaryMessage.put(SUMMARY_MSG_NORMAL,summaryNormalList);
		summaryMessage.put(SUMMARY_MSG_WARM,summaryWarningList);

		return summaryMessage;
	}

	/**
	 * True only for a non-null model name equal to one of three fixed names; any other or missing
	 * name gives false.
	 */
	private boolean oldPRmodule(){
		String model = SystemState.getInstance().getOutletModel().getModelName();

		if(model != null && (model.equals("PR1500SWRM2U") ||
				model.equals("PR2200SWRM2U") ||
				model.equals("PR3000SWRM2U"))
				){
			return true;
		}

		return false;
	}

	/**
	 * Rounds up to whole minutes for positive input: 120 gives 2, 125 gives 3, 0 gives 0.
	 */
	private int toMinute(int second){
		int min = second/60;

		if(second%60 != 0){
			min = min + 1;
		}

		return min;
	}

	/**
	 * Returns property 66 of device 1 as a decimal string, or null when unavailable; the caller
	 * parses it back to an int.
	 */
	private String getOutputVolt(){
		DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 66);
		if (dbDeviceProperty.isAvailable()) {
			return String.valueOf(dbDeviceProperty.getIntValue());
		}
		return null;
	}

	/**
	 * Reads property 143 and falls back to property 197 when the first is unavailable; null only
	 * when neither is available.
	 */
	private String getBypassHighVolt(){
		DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 143);
		DbDeviceProperty dbDeviceProperty2 = dbDevicePropertyService.getDbDeviceProperty(1L, 197);
		if (dbDeviceProperty.isAvailable()) {
			return String.valueOf(dbDeviceProperty.getIntValue());
		}else if (dbDeviceProperty2.isAvailable()) {
			return String.valueOf(dbDeviceProperty2.getIntValue());
		}
		return null;
	}

	/**
	 * Same fallback pattern as the high limit, with properties 142 and then 198.
	 */
	private String getBypassLowVolt(){
		DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 142);
		DbDeviceProperty dbDeviceProperty2 = dbDevicePropertyService.getDbDeviceProperty(1L, 198);
		if (dbDeviceProperty.isAvailable()) {
			return String.valueOf(dbDeviceProperty.getIntValue());
		}else if (dbDeviceProperty2.isAvailable()) {
			return String.valueOf(dbDeviceProperty2.getIntValue());
		}
		return null;
	}

	/**
	 * Takes a 1-based display id, converts it to a 0-based index and returns the outlet's enabled
	 * flag only when the outlet cache is available and the index is within the array, e.g. id 2
	 * needs at least 2 entries.
	 */
	private boolean isBankSwitchable(int bankId){
		if(deviceProperties.getOutletCache().isAvailable()){
			bankId = bankId-1;
			if(deviceProperties.getOutletCache().getOutletArray().length >= (bankId+1)){

				return deviceProperties.getOutletCache().getOutlet(bankId).isEnabled();
			}
		}
		return false;
	}

	/**
	 * Checks switchability first, so the 0-based lookup here only runs once isBankSwitchable has
	 * confirmed the cache is available and the index is in range.
	 */
	private boolean isOutletOffTimeAvailable(int bankId){
		if(isBankSwitchable(bankId)){

			return deviceProperties.getOutletCache().getOutlet(bankId-1).getDelayState().isAvailable();
		}
		return false;
	}

	/**
	 * Returns the outlet's delay value as a string, or null when the bank is not switchable or the
	 * delay state is unavailable.
	 */
	private String getOutletOffTime(int bankId){
		if(isBankSwitchable(bankId)){
			if(isOutletOffTimeAvailable(bankId)){
				int outletOffTime = deviceProperties.getOutletCache().getOutlet(bankId-1).getDelayState().value();
				return String.valueOf(outletOffTime);
			}
		}
		return null;
	}

	/**
	 * Each state getter returns the poller's StateSet only when it is marked available, otherwise
	 * null, which callers test before calling hasState.
	 */
	private StateSet getUtilityState(){
		if (deviceStatus.getTransferStates().isAvailable()) {
			return deviceStatus.getTransferStates();
		}
		return null;
	}

	private StateSet getBatteryState(){
		if (deviceStatus.getBatteryStates().isAvailable()) {
			return deviceStatus.getBatteryStates();
		}
		return null;
	}

	private StateSet getOutputState(){
		if (deviceStatus.getOutputStates().isAvailable()) {
			return deviceStatus.getOutputStates();
		}
		return null;
	}

	/**
	 * Reads property 229 of device 1 as a boolean; an unavailable property counts as not
	 * three-phase.
	 */
	private boolean threePhaseUps(){

		DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 229);

		if (dbDeviceProperty.isAvailable()) {
			return dbDeviceProperty.getBooleanValue();
		}
		return false;
	}

	/**
	 * Returns the first entry of status 0's integer list as a string, or null on three-phase units
	 * or when the status is unavailable.
	 */
	private String getUtilityVolt(){

		DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 0);

		if(!threePhaseUps() && dbDeviceStatus.isAvailable()){
			List<Integer> utilityVoltList = dbDeviceStatus.getIntListValue();
			return utilityVoltList.get(0).toString();
		}

		return null;
	}

	/**
	 * Converts the 1-based display id to a module index and returns that module's level, or -1
	 * when the group or the module is missing or unavailable.
	 */
	private int getBankStatus(int bankId) {
		bankId = bankId-1;
		int bankStatus = -1;
		if(deviceStatus.getModuleGroup().isAvailable()){
			if(deviceStatus.getModuleGroup().getModule(bankId) != null && deviceStatus.getModuleGroup().getModule(bankId).isAvailable()){
				bankStatus = deviceStatus.getModuleGroup().getModule(bankId).getLevelValue();
			}
		}

		return bankStatus;
	}

	/**
	 * Returns status 8 of device 1 as an int, or -1 on three-phase units or when the status is
	 * unavailable.
	 */
	private int getRemainingRuntime(){

		DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 8);
		if(!threePhaseUps() && dbDeviceStatus.isAvailable()){
			return dbDeviceStatus.getIntValue();
		}

		return -1;
	}
}
