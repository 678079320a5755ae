/*
 * Creates the detail tab object for a requested tab from either the NodeDetailTab or the TabName
 * type. Both overloads map SUMMARY, STATUS, INFORMATION and ENERGY to the same four classes and
 * return null for anything else. Each call makes a new instance.
 */
package com.alroza.ppbe.center.core.summary;

import com.alroza.ppbe.center.core.cache.ManagementView;
import com.alroza.ppbe.center.core.cache.NodeDetailTab;
import com.alroza.ppbe.center.core.xml.facility.node.details.TabName;
import com.alroza.ppbe.core.team.i18nMessages;

public class TabFactory {
	public DetailTab createTab(NodeDetailTab tabType, ManagementView facility, i18nMessages messages) {
		// A null tabType returns null here, whereas switching on a null TabName in the other
		// overload throws NullPointerException.
		if(tabType == NodeDetailTab.SUMMARY) {
			return new NodeDetailSummary(facility, messages);
		}else if(tabType == NodeDetailTab.STATUS) {
			return new StatusTab(facility, messages);
		}else if(tabType == NodeDetailTab.INFORMATION) {
			return new InfoTab(facility, messages);
		}else if(tabType == NodeDetailTab.ENERGY) {
			return new EnergyTab(facility, messages);
		}
		return null;
	}

	public DetailTab createTab(TabName tabType, ManagementView facility, i18nMessages messages) {
		switch(tabType) {
		case SUMMARY:
			return new NodeDetailSummary(facility, messages);
		case STATUS:
			return new StatusTab(facility, messages);
		case INFORMATION:
			return new InfoTab(facility, messages);
		case ENERGY:
			return new EnergyTab(facility, messages);
		default:
			break;
		}

		return null;
	}
}
