/*
 * Collects the summary message lists for every power supply counted by the current policy and
 * returns them under four public keys. MsgsDecisionHelper decides each supply's messages by id.
 * This class merges them, keeping status-ok text only when every supply has some. It adds a
 * communication-lost warning naming the affected combine devices and passes the warnings through
 * the redundancy and duplicate filters.
 */
package com.alroza.ppbe.slave.web.model.powerSupplyInfo;

import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.slave.core.SlaveDeviceService;
import com.alroza.ppbe.slave.core.WarnMessageProcessor;
import com.alroza.ppbe.slave.database.model.field.PowerSupplyPolicy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PowerSupplyInfoSummaryDataProcessor {
	/**
	 * These keys index both the helper's per-supply maps and the returned map, so
	 * PowerSupplyInfoOperator reads the results with the same constants.
	 */
	public static final String SUMMARY_MSG_NORMAL = "msgNormal";
	public static final String SUMMARY_MSG_WARM = "msgWarn";
	public static final String SUMMARY_SYS_SHUTDOWN_TIME_NORMAL = "systemShutdownTimeNormal";	
	public static final String SUMMARY_SYS_SHUTDOWN_TIME = "systemShutdownTime";
	
	public Map<String, List<String>> summaryMsg(i18nMessages i18nMsg, String language) {
		Map<String, List<String>> msgMap = new HashMap<String, List<String>>();
		
		int numberOfPowerSupply = SlaveDeviceService
				.getInstance().getConnections().getPowerSuppliesByPolicy().size();
		PowerSupplyPolicy policy = SlaveDeviceService.getInstance().getConnections().getPowerSupplyPolicy2();
		
		MsgsDecisionHelper msgHelper = new MsgsDecisionHelper(language);
		// Message Normal List
		List<String> msgNormal = new ArrayList<String>();
		List<String> normalMsg = new ArrayList<String>();
		List<String> msgStatusOk = new ArrayList<String>();
		// Message Warning List
		List<String> msgWarn = new ArrayList<String>();
		// Message System Shutdown List
		List<String> timeNormal = new ArrayList<String>();
		List<String> msgTime = new ArrayList<String>();
		boolean statusOK = true;
		
		// collect combine names from every power supply
		List<String> combineNameList = new ArrayList<String>();

		// Supply ids are taken as 1 to the policy's supply count, so two supplies are queried as
		// ids 1 and 2.
		for (int powerSupplyId = 1; powerSupplyId <= numberOfPowerSupply; powerSupplyId++) {
			Map<String, List<String>> decision = msgHelper
					.decideMessage(powerSupplyId);
			
			// normal
			List<String> normals = decision.get(SUMMARY_MSG_NORMAL);
			if(normals != null) {
				normalMsg.addAll(normals);
			}
			
			// status ok
			List<String> statusOk = decision.get("msgStatusOk");
			// msgStatusOk keeps only the last supply's list, and any supply without one clears
			// statusOK. Example: with two supplies where the second has none, no status-ok text is
			// added.
			if (statusOk != null && statusOk.size() > 0) {
				msgStatusOk = statusOk;
			} else {
				statusOK = false;
			}
			
			// Warn Message
			List<String> warnMsgs = decision.get(SUMMARY_MSG_WARM);
			if(warnMsgs != null) {
				msgWarn.addAll(warnMsgs);
			}
			
			// System Shutdown Time Normal Msg
			List<String> time0s = decision.get(SUMMARY_SYS_SHUTDOWN_TIME_NORMAL);
			if(time0s != null) {
				timeNormal.addAll(time0s);
			}
			
			// System Shutdown Time Msg
			List<String> times = decision.get(SUMMARY_SYS_SHUTDOWN_TIME);
			if(times != null) {
				for(String msg : times) {
					// Shutdown time messages are kept once each in first-seen order; the normal
					// and shutdown-time-normal lists keep duplicates.
					if(!msgTime.contains(msg)) {
						msgTime.add(msg);
					}
				}
			}
			
			// combine name
			List<String> names = decision.get("combineIdentity");
			if(names != null) {
				for(String name : names) {
					if(!combineNameList.contains(name)) {
						combineNameList.add(name);
					}
				}					
			}	
		}
		
		// process Normal Message
		if(statusOK) {
			normalMsg.addAll(msgStatusOk);
		}
		if(normalMsg.size() > 0) {
			for(String msg : normalMsg) {
				msgNormal.add(msg);
			}			
		}		
		
		// Combine Lost
		if (combineNameList.size() > 0) {
			// Names are joined with commas and the trailing comma is removed, so "A" and "B" give
			// "A,B".
			String combineDevices = "";
			for(String name : combineNameList) {
				combineDevices += name + ",";
			}
			if(combineDevices.endsWith(",")) {
				combineDevices = combineDevices.substring(0, combineDevices.length() - 1);
			}
			String comLostMsg = i18nMsg.getString("combine_network_communication_lost");
			// The joined names replace the %COMBINEDEVICES placeholder in the localized warning.
			comLostMsg = comLostMsg.replace("%COMBINEDEVICES", combineDevices);
			msgWarn.add(comLostMsg);
		}
		
		// power supply cannot provide redundancy
		msgWarn = msgHelper.processPowerSupplyCannotProvideRedundantMsg(policy, msgWarn);
		// filter duplicated warn message
		msgWarn = filterDuplicatedWarnMsg(msgWarn);		
		
		msgMap.put(SUMMARY_MSG_NORMAL, msgNormal);
		msgMap.put(SUMMARY_MSG_WARM, msgWarn);
		msgMap.put(SUMMARY_SYS_SHUTDOWN_TIME_NORMAL, timeNormal);
		msgMap.put(SUMMARY_SYS_SHUTDOWN_TIME, msgTime);
		
		return msgMap;
	}
	
	/**
	 * Delegates duplicate removal to WarnMessageProcessor, created anew on each call.
	 */
	private List<String> filterDuplicatedWarnMsg(List<String> msgs) {
		WarnMessageProcessor msgFilter = new WarnMessageProcessor();
		List<String> messages = msgFilter.filterDuplicatedWarnMsg(msgs);
		return messages;
	}
}
