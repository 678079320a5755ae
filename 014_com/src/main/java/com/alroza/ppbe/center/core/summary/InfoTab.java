/*
 * Builds the static information shown for a device: model, firmware, MAC, serial number and
 * ratings, plus fields specific to PDU/ATS or to other devices. A load-type query is first mapped
 * to the device the load belongs to, so loads and devices both end at a device in the store. A
 * missing load or device raises RequestException with code 40 and a localized message. pushUpdate
 * does nothing, so this tab is only filled on request.
 */
package com.alroza.ppbe.center.core.summary;

import com.alroza.ppbe.center.core.cache.ManagementView;
import com.alroza.ppbe.center.core.cache.NodeDetailTab;
import com.alroza.ppbe.center.core.cache.NodeDetailTabState;
import com.alroza.ppbe.center.core.cache.NodePushManager.NodeEntry;
import com.alroza.ppbe.center.core.xml.facility.node.details.NodeInfo;
import com.alroza.ppbe.center.core.xml.facility.node.details.PduArch;
import com.alroza.ppbe.center.core.xml.facility.node.details.QueryType;
import com.alroza.ppbe.center.core.xml.facility.structure.Device;
import com.alroza.ppbe.center.core.xml.facility.structure.DeviceType;
import com.alroza.ppbe.center.core.xml.facility.structure.Load;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.List;

import org.directwebremoting.ScriptSession;

public class InfoTab extends DetailTab {

	public InfoTab(ManagementView facility, i18nMessages messages) {
		super(facility, messages);
		this.tabType = NodeDetailTab.INFORMATION;
	}

	@Override
	public void pushUpdate(NodeDetailTabState tabstate,
			List<NodeEntry> nodelist, ScriptSession session) {
		//No update needed
	}

	@Override
	public Object buildDetail(int id, QueryType qtype) throws RequestException {
		NodeInfo info = new NodeInfo();
		// Device id to look up: for load queries it comes from the load, and for device queries it
		// is the given id.
		int index= 0;
		switch(qtype) {
		case TYPE_CLIENT: case TYPE_AGENT: case TYPE_EQUIPMENT:
		case TYPE_EMPTY:
			// For client, agent, equipment and empty nodes the id is a load id, not a device id.
			Load load = store.getLoad(id);
			if(load == null) {
				throw new RequestException(40, messages.getString("computer_equipment_not_exist__detail"));
			}
			index = load.getDeviceId();
			break;
		case TYPE_UPS: case TYPE_PDU: case TYPE_ATS:
			index = id;
			break;
		// Other query types, such as groups, yield null rather than an error.
		default:
			return null;
		}
		Device device = store.getDevice(index);
		if(device == null){
			throw new RequestException(40, messages.getString("device_not_exist"));
		}

		// String properties are copied only when they are non-null and non-empty, and the NodeInfo
		// field is left unset otherwise; numeric properties only need to be non-null.
		if(device.getProperties().getModelName() != null && !device.getProperties().getModelName().isEmpty()) {
			info.setModelName(device.getProperties().getModelName());
		}

		if(device.getProperties().getFirmware() != null && !device.getProperties().getFirmware().isEmpty()) {
			info.setFirmware(device.getProperties().getFirmware());
		}
			
		if(device.getProperties().getMac() != null && !device.getProperties().getMac().isEmpty()){
			// The MAC address is upper-cased before it is shown.
			info.setMac(device.getProperties().getMac().toUpperCase());
		}
							
		if(device.getProperties().getSerialNumber() != null && !device.getProperties().getSerialNumber().isEmpty()) {
			info.setSerialNumber(device.getProperties().getSerialNumber());
		}
		if(device.getProperties().getRatingVolt() != null) {
			info.setRatingVolt(device.getProperties().getRatingVolt());
		}				
		if(device.getProperties().getMaxCurrent() != null) {
			info.setRatingCurrent(device.getProperties().getMaxCurrent());
		}

		// PDU and ATS devices report outlets and PDU architecture; every other device type takes
		// the branch with battery, rating and firmware fields.
		if(device.getType() == DeviceType.PDU || device.getType() == DeviceType.ATS) {
			if(device.getProperties().getOutletNumber() != null) {
				info.setOutletNumber(device.getProperties().getOutletNumber());
			}
			if(device.getProperties().getPduArch() != null){
				// The stored architecture value is turned into a PduArch constant through
				// fromValue.
				info.setPduType(PduArch.fromValue(device.getProperties().getPduArch()));
			}
		}else {		
			// The replacement date is set without a check, so a null date is passed through as
			// null.
			info.setReplacedDate(device.getState().getBattery().getReplacedDate());
			
			if(device.getProperties().getUpsArch() != null) {
				info.setUpsType(device.getProperties().getUpsArch());
			}
			if(device.getProperties().getVa() != null) {
				info.setVa(device.getProperties().getVa());
			}
			if(device.getProperties().getRatingFreq() != null) {
				info.setRatingFreq(device.getProperties().getRatingFreq());
			}
			if(device.getProperties().getRatingPower() != null) {
				info.setRatingPower(device.getProperties().getRatingPower());
			}									
			if(device.getState().getBattery().getExternalCabinetCount() != null) {
				info.setExtrBatteryNumber(device.getState().getBattery().getExternalCabinetCount());
			}
			if(device.getProperties().getLcdFirmware() != null) {
				info.setLcdFirmware(device.getProperties().getLcdFirmware());
			}
			if(device.getProperties().getUsbFirmware() != null) {
				info.setUsbFirmware(device.getProperties().getUsbFirmware());
			}
		}
		return info;
	}

}
