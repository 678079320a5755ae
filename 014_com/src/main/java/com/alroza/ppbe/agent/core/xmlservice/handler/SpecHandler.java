/*
 * Builds the spec reply for a request by filling a new Spec object from four agent sources: the
 * outlet registry for device figures and ratings, the battery filter state for the battery
 * replaced date, the agent info for the host, and the local network interfaces and PDU manager for
 * network and PDU entries. Each registry value is copied only when the registry reports it
 * supported, so unsupported fields stay unset in the reply. The request context and target are not
 * read.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.AgentInfo;
import com.alroza.ppbe.agent.core.OutletRegistry;
import com.alroza.ppbe.agent.core.OutletRegistry.OutletState;
import com.alroza.ppbe.agent.core.PduDevice;
import com.alroza.ppbe.agent.core.xml.facility.ups.spec.Boundary;
import com.alroza.ppbe.agent.core.xml.facility.ups.spec.Characteristic;
import com.alroza.ppbe.agent.core.xml.facility.ups.spec.Figure;
import com.alroza.ppbe.agent.core.xml.facility.ups.spec.Frequency;
import com.alroza.ppbe.agent.core.xml.facility.ups.spec.Host;
import com.alroza.ppbe.agent.core.xml.facility.ups.spec.IpAddress;
import com.alroza.ppbe.agent.core.xml.facility.ups.spec.Network;
import com.alroza.ppbe.agent.core.xml.facility.ups.spec.PDU;
import com.alroza.ppbe.agent.core.xml.facility.ups.spec.Spec;
import com.alroza.ppbe.agent.core.xml.facility.ups.spec.UpsType;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.net.NetInterface;

import java.util.ArrayList;
import java.util.List;

public class SpecHandler
	implements RequestHandler {

	@Override
	public Object handle(RequestContext requestContext, Object target) throws RequestException {
		// The four child objects are attached before they are filled, so the setters below change
		// objects that the spec already holds.
		Spec spec = new Spec();
		Figure figure = new Figure();
		Characteristic characteristic = new Characteristic();
		Host host = new Host();
		Network network = new Network();
		spec.setFigure(figure);
		spec.setCharacteristic(characteristic);
		spec.setHost(host);
		spec.setNetwork(network);

		OutletRegistry registry = AgentContext.getInstance().getOutletRegistry();
		if (registry.getModelName().isSupported()) {
			figure.setModelName(registry.getModelName().getValue());
		}
		if (registry.getSerialNumber().isSupported()) {
			figure.setSerialNumber(registry.getSerialNumber().getValue());
		}
		if (registry.getHardwareVersion().isSupported()) {
			figure.setHardwareVersion(registry.getHardwareVersion().getValue());
		}
		// A true topology value maps to ONLINE and false to INTERACTIVE; when topology is
		// unsupported the UPS type stays unset.
		if (registry.getTopology().isSupported()) {
			if (registry.getTopology().getBooleanValue()) {
				characteristic.setUpsType(UpsType.ONLINE);
			} else {
				characteristic.setUpsType(UpsType.INTERACTIVE);
			}
		}
		if (registry.getRatingVoltage().isSupported()) {
			characteristic.setVoltage(registry.getRatingVoltage().getValue());
		}
		// The frequency object is always attached, even when neither boundary below is added. Each
		// boundary needs both of its ends supported, so a supported upper limit with an
		// unsupported lower limit adds no limit at all.
		Frequency frequency = new Frequency();
		if (registry.getFrequencyUpperLimit().isSupported() && registry.getFrequencyLowerLimit().isSupported()) {
			Boundary boundary = new Boundary();
			boundary.setHigh(registry.getFrequencyUpperLimit().getValue());
			boundary.setLow(registry.getFrequencyLowerLimit().getValue());
			frequency.setLimit(boundary);
		}
		if (registry.getFrequencyMiddleHigh().isSupported() && registry.getFrequencyMiddleLow().isSupported()) {
			Boundary boundary = new Boundary();
			boundary.setHigh(registry.getFrequencyMiddleHigh().getValue());
			boundary.setLow(registry.getFrequencyMiddleLow().getValue());
			frequency.setMiddle(boundary);
		}
		characteristic.setFrequency(frequency);
		if (registry.getPowerVa().isSupported()) {
			characteristic.setPowerVa(registry.getPowerVa().getValue());
		}
		if (registry.getPowerWatt().isSupported()) {
			characteristic.setPowerWatt(registry.getPowerWatt().getValue());
		}
		if (registry.getMaxCurrent().isSupported()) {
			characteristic.setMaxCurrentAmpere(registry.getMaxCurrent().getValue());
		}
		// The cabinet number also has to pass isValid, so a supported but invalid count is left
		// out.
		if (registry.getExternalBatteryCabinetNumber().isSupported() && registry.getExternalBatteryCabinetNumber().isValid()) {
			characteristic.setExternalBatteryCabinetNumber(registry.getExternalBatteryCabinetNumber().getValue());
		}
		// The battery replaced date is copied without any supported check, from the filter state
		// rather than the registry.
		characteristic.setBatteryReplacedDate(AgentContext.getInstance().getFilterState().getBatterySetting().getReplacedDate().value());
		if (registry.getOutlets().isSupported()) {
			// An outlet counts once if it is switchable or controllable. For example, outlets that
			// are switchable, controllable only, and neither give a count of 2. A count of zero
			// leaves the field unset instead of writing 0.
			int switchOutletCount = 0;
			for (int i = 0; i < registry.getOutlets().getValue().length; i++) {
				OutletState outlet = registry.getOutlets().get(i);
				if (outlet.isSwitchable()) {
					switchOutletCount++;
				} else if (outlet.isControllable()) {
					switchOutletCount++;
				}
			}
			if (switchOutletCount > 0) {
				characteristic.setSwitchOutletNumber(switchOutletCount);
			}
		}

		AgentInfo agentInfo = AgentContext.getInstance().getAgentInfo();
		host.setPpbeVersion(agentInfo.getVersion());
		host.setOs(agentInfo.getOsName());

		// Every interface adds one address entry. The MAC is overwritten on each pass, so the
		// value left is the one from the last interface listed.
		for (NetInterface networkInterface : LocalNetworkInfo.getInstance().getAllNetworkInterfaces()) {
			IpAddress address = new IpAddress();
			address.setIp(networkInterface.getAddress());
			address.setSubnetMask(networkInterface.getNetmask());
			network.getAddr().add(address);
			network.setMacAddress(networkInterface.getMac());
		}
		List<PDU> rz = new ArrayList<PDU>();
		for (PduDevice pduDevice : AgentContext.getInstance().getPduManager().getDevices()) {
			PDU pdu = new PDU();
			pdu.setId(pduDevice.getId());
			pdu.setAddress(pduDevice.getAddress());
			pdu.setModelName(pduDevice.getModelName());
			pdu.setName(pduDevice.getName());
			pdu.setLocation(pduDevice.getLocation());
			pdu.setContact(pduDevice.getContact());
			pdu.setNetworkSupport(pduDevice.getNetworkSupport());
			pdu.setOutletSize(pduDevice.getOutletSize());
			rz.add(pdu);
		}
		// An empty PDU list is not attached, so a reply with no PDUs carries no PDU element rather
		// than an empty one.
		if (rz.size() != 0) {
			spec.setPdus(rz);
		}

		return spec;
	}

}
