/*
 * Builds a Spec reply for the facility id named in the Target. The host part is filled from
 * info.k(), info.c() and the model value dataModel.b().g(). The network part gets an address entry
 * for each local interface that LocalNetworkInfo returns.
 */
package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.d;
import com.alroza.ppbe.slave.core.g;
import com.alroza.ppbe.slave.core.l;
import com.alroza.ppbe.slave.core.xml.facility.ups.spec.Host;
import com.alroza.ppbe.slave.core.xml.facility.ups.spec.IpAddress;
import com.alroza.ppbe.slave.core.xml.facility.ups.spec.Network;
import com.alroza.ppbe.slave.core.xml.facility.ups.spec.PowerSystem;
import com.alroza.ppbe.slave.core.xml.facility.ups.spec.Spec;
import com.alroza.ppbe.slave.core.xml.facility.ups.spec.Target;
import com.alroza.ppbe.slave.core.xmlservice.a;
import com.alroza.ppbe.slave.core.xmlservice.b;
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.net.NetInterface;

public class SpecHandler implements b {

	@Override
	public Object a (a context, Object obj) 
		throws RequestException {
		
		Target target = null;
		
		// Only the facility id is read from the request; it is copied into the reply unchanged.
		target = (Target) obj;

		Spec spec = new Spec();
		
		spec.setFacilityId(target.getFacilityId());
		
		Host host = new Host();
		Network network = new Network();
		
		spec.setHost(host);
		spec.setNetwork(network);
		
		/**
		 * set basic host information
		 */
		g info = d.a().c();
		host.setPpbeVersion(info.k());
		host.setOs(info.c());
		
		/**
		 * set power system information
		 */
		l dataModel = d.a().d();
		PowerSystem powerSystem = new PowerSystem();
		powerSystem.setAddr(dataModel.b().g().value());
		host.setPowerSystem(powerSystem);
		
		/**
		 * set network information
		 */
		for (NetInterface anInterface : 
			LocalNetworkInfo.getInstance().getAllNetworkInterfaces()) {
			// The MAC is overwritten on each pass. With interfaces A then B, the reply holds two
			// addresses and B's MAC; with no interfaces, nothing is added and no MAC is set.
			IpAddress ipAddress = new IpAddress();
			
			ipAddress.setIp(anInterface.getAddress());
			ipAddress.setSubnetMask(anInterface.getNetmask());
			
			network.getAddr().add(ipAddress);
			network.setMacAddress(anInterface.getMac());
		}
		
		return spec;
	}
}
