/*
 * Builds the energy detail of a device or a group. The high and low thresholds read from the
 * facility store are turned into display strings scaled down by 1000, and -1 is shown as an empty
 * string. pushUpdate is empty, so this tab sends nothing on updates.
 */
package com.alroza.ppbe.center.core.summary;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.cache.ManagementView;
import com.alroza.ppbe.center.core.cache.NodeDetailTab;
import com.alroza.ppbe.center.core.cache.NodeDetailTabState;
import com.alroza.ppbe.center.core.cache.NodePushManager.NodeEntry;
import com.alroza.ppbe.center.core.xml.facility.node.details.NodeEnergy;
import com.alroza.ppbe.center.core.xml.facility.node.details.QueryType;
import com.alroza.ppbe.center.core.xml.facility.structure.Device;
import com.alroza.ppbe.center.core.xml.facility.structure.Group;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.List;

import org.directwebremoting.ScriptSession;

public class EnergyTab extends DetailTab {

	public EnergyTab(ManagementView facility, i18nMessages messages) {
		super(facility, messages);
		this.tabType = NodeDetailTab.ENERGY;
	}

	@Override
	public void pushUpdate(NodeDetailTabState tabstate,
			List<NodeEntry> nodelist, ScriptSession session) {
	}

	@Override
	public Object buildDetail(int id, QueryType qtype) throws RequestException {
		// This local store shadows the inherited field of the same name; both come from
		// CenterContext.getInstance().getFacilityStructure().
		FacilityStore store = CenterContext.getInstance().getFacilityStructure();
		NodeEnergy energy = new NodeEnergy();
		
		switch(qtype) {
		case TYPE_UPS:case TYPE_PDU:case TYPE_ATS:
			Device device = store.getDevice(id);
			// -1 marks an unset threshold and becomes "". Otherwise the stored integer is divided
			// by 1000 as a double, so 2500 becomes "2.5".
			if(device.getHighThreshold() == -1) {
				energy.setHighThreshold("");
			}else {
				energy.setHighThreshold(Double.toString(((double)device.getHighThreshold())/1000));
			}
			if(device.getLowThreshold() == -1) {
				energy.setLowThreshold("");
			}else {
				energy.setLowThreshold(Double.toString(((double)device.getLowThreshold())/1000));
			}
			break;
		// Groups use the same conversion as devices, with the thresholds read from the group
		// instead.
		case TYPE_GROUP:
			Group group = store.getGroup(id);
			if(group.getHighThreshold() == -1) {
				energy.setHighThreshold("");
			}else {
				energy.setHighThreshold(Double.toString(((double)group.getHighThreshold())/1000));
			}
			if(group.getLowThreshold() == -1) {
				energy.setLowThreshold("");
			}else {
				energy.setLowThreshold(Double.toString(((double)group.getLowThreshold())/1000));
			}
			break;
		// Any other query type returns an energy object with neither threshold set.
		default:
			break;
		
		}
		
		return energy;
	}

}
