/*
 * Answers discovery probes that arrive as XML over the UDP event transport, using a listener
 * registered on construction. It drops messages that fail to parse, are not version "1.3" or carry
 * no probe. It also drops probes sent by an agent, probes whose asked UID equals this agent's own,
 * and probes with a non-zero uptime. Otherwise it sends a reply to the prober's IP on port 3052
 * once for each local network address, built from the general device settings, that address and
 * its MAC.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.core.CoreContext;
import com.alroza.ppbe.core.net.UdpMessageListener;
import com.alroza.ppbe.jaxb.AppType;
import com.alroza.ppbe.jaxb.Ppbe;
import com.alroza.ppbe.jaxb.PpbeFactory;
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.net.Network;

import java.util.List;

public class ProbeHandler {
	ProbeListener listener;
	public ProbeHandler() {
		listener = new ProbeListener();
		CoreContext.getInstance().eventTransport.addListener(listener);
	}
	
	public class ProbeListener implements UdpMessageListener {
		@Override
		public void onMessage(String xml, String ipAddress) {
			Ppbe ppbe = parseProbe(xml);
			if(ppbe == null)
				return;
			// Any version other than exactly "1.3", newer or older, is dropped.
			int result = ppbe.getVersion().toString().compareTo("1.3");
			if(result > 0) {
				return;
			}else if (result < 0) {
				return;
			}
			
			if(ppbe.getContent().getProbe() != null) {
				Ppbe.Content.Probe probe = ppbe.getContent().getProbe();
				if(probe.getType() == AppType.AGENT)
					return;
				long serial = ppbe.getEncryption().getSerial().longValue();
				String odmName = OdmIdentity.getOdmName();
				String desUid = probe.getAskUid();
				String uid = AgentContext.getInstance().getDeviceConfig().getGeneral().getUid().value();
				if(desUid.equals(uid))
					return;
				if(probe.getUptime().longValue() != 0L)
					return;
				// Milliseconds since the core service started.
				long uptime = System.currentTimeMillis() - CoreService.START_TIME;
				String host = AgentContext.getInstance().getDeviceConfig().getGeneral().getName().value();
				String location = AgentContext.getInstance().getDeviceConfig().getGeneral().getLocation().value();
				String contact = AgentContext.getInstance().getDeviceConfig().getGeneral().getContact().value();
				List<String> sendIps = LocalNetworkInfo.getInstance().getAllNetworkIps();
				for(String sendIp : sendIps) {
					String mac = LocalNetworkInfo.getInstance().getMacAddress(sendIp);
					String xml2Send = PpbeFactory.getInstance().createProbe(serial, odmName, desUid, uid, mac,
						sendIp, uptime, AppType.AGENT, host, location, contact, "0");
					Network.send(probe.getIp(), 3052, xml2Send.getBytes(), sendIp);
				}
			}
		}
		
		private Ppbe parseProbe(String probe) {
			Ppbe ppbe = PpbeFactory.getInstance().factoryPpbeBy(probe, OdmIdentity.getOdmName());
			return ppbe;
		}
	}
}
