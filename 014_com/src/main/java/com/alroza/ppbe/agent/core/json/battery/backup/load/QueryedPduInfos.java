/*
 * Holds the queried PDU layout entries in one list that starts empty.
 */
package com.alroza.ppbe.agent.core.json.battery.backup.load;

import com.alroza.ppbe.jaxb.pduInformations.PduInformations;

import java.util.ArrayList;
import java.util.List;

public class QueryedPduInfos {
	protected List<PduInformations.Layout> queryPduList = new ArrayList<PduInformations.Layout>();

	public List<PduInformations.Layout> getQueryPduList() {
		return queryPduList;
	}

	/**
	 * Stores the given list itself, so later changes the caller makes to it show through
	 * getQueryPduList.
	 */
	public void setQueryPduList(List<PduInformations.Layout> queryPduList) {
		this.queryPduList = queryPduList;
	}

}
