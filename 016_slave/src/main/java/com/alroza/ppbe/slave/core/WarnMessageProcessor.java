package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.team.i18nMessages;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds warning message lists for display.
 */
public class WarnMessageProcessor {
    /**
     * @param warnMsgCollection
     * @return A list which filtered the duplicated messages already existed in the collection.
     */
    public List<String> filterDuplicatedWarnMsg(List<String> warnMsgCollection) {
		// Works on a copy and blanks each visited slot. A message is kept only if no later slot
		// holds it, so each message survives once, at its last position. Example: [a, b, a] gives
		// [b, a]. Empty strings are always dropped.
		List<String> cp = new ArrayList<>(warnMsgCollection);
    	int size = cp.size();
		List<String> warnMsgList = new ArrayList<>();
        for(int i = 0; i < size; i++) {
            String msg= cp.get(i);
            warnMsgList.add(msg);
            cp.set(i, "");
            if (cp.contains(msg)) {
                warnMsgList.remove(msg);
            }
        }
        return warnMsgList;
    }

    /**
     * Combine the network communication lost remote message for PDU/ATS/UPS.
     *
     * @param lang language of the messages.
     * @param device_lost_comm_remote_msg_count messages are combined only when this is at least 1.
     * @param device_lost_comm_remote_combine A list of maps holding the PDU, ATS and UPS identities
     *                                        to merge into network communication lost remote messages.
     *
     * @return network communication lost remote message list.
     */
    public List<String> combineLostCommunicationRemoteMsg(String lang, int device_lost_comm_remote_msg_count,
														  List<Map<String, String>> device_lost_comm_remote_combine) {
    	// lang is used as the locale's language code.
    	Locale locale = new Locale(lang);
		i18nMessages referenceMessageSource = RemoteMessages.create();
    	referenceMessageSource.setLocale(locale);
    	
    	List<String> combineMsgList = new ArrayList<>();
    	// A count below 1 yields an empty list. Otherwise each map adds up to three messages, in
    	// pdu, ats, ups order, skipping null entries.
    	if(device_lost_comm_remote_msg_count >= 1) {
			for(Map<String, String> map : device_lost_comm_remote_combine) {
				if(map.get("pdu") != null) {
				combineMsgList.add(referenceMessageSource.getString("pdu_network_communication_lost_part_one")
						.replace("%PDUIdentity", map.get("pdu")));
				}
				if(map.get("ats") != null) {
				combineMsgList.add(referenceMessageSource.getString("ats_network_communication_lost_part_one")
						.replace("%ATSIdentity", map.get("ats")));
				}
				if(map.get("ups") != null) {
				combineMsgList.add(referenceMessageSource.getString("ups_network_communication_lost_part_one")
						.replace("%UPSIdentity", map.get("ups")));
				}
			}

		}
    	return combineMsgList;
    }
}
