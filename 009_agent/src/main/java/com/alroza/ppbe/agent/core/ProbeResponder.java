/*
 * Answers discovery probes that arrive as UDP messages. The constructor registers an inner
 * listener on CoreContext's event transport. Each message is decrypted and parsed with the current
 * encryption seed and dropped unless it is version 1.3. Probes that come from another agent, carry
 * this agent's own uid or have a non-zero uptime are also dropped. The rest get a reply built from
 * the stored preferences and local network data, sent to the probe's IP on port 3052.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.CoreContext;
import com.alroza.ppbe.core.net.UdpMessageListener;
import com.alroza.ppbe.jaxb.AppType;
import com.alroza.ppbe.jaxb.Ppbe;
import com.alroza.ppbe.jaxb.PpbeFactory;
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.net.Network;

public class ProbeResponder {
	private DbSystemPreferenceService dbSystemPreferenceService = SpringUtilAgent
			.getBean(DbSystemPreferenceService.class);
	ProbeListener listener = new ProbeListener();

	public ProbeResponder() {
		// Registration happens here, so each ProbeResponder built adds another listener.
		CoreContext.getInstance().eventTransport.addListener(listener);

	}

	public class ProbeListener implements UdpMessageListener {

		@Override
		public void onMessage(String message, String senderIP) {
			DbSystemPreference dbSystemPreference = dbSystemPreferenceService
					.getDbSystemPreference();
			// A null result, for example when the message does not parse with the seed, drops the
			// message.
			Ppbe ppbe = this.parsePpbe(message);
			if (ppbe == null)
				return;

			// only protocol version 1.3 is answered
			int compare = ppbe.getVersion().toString().compareTo("1.3");
			if (compare > 0) {
				return;
			} else if (compare < 0) {
				return;
			}

			if (ppbe.getContent().getProbe() != null) {
				Ppbe.Content.Probe probe = ppbe.getContent().getProbe();
				if (probe.getType() != AppType.AGENT) {
					// The request's serial and the same seed are passed to the reply builder.
					long serial = ppbe.getEncryption().getSerial().longValue();
					String seed = EncryptionKeys.getEncryptionSeed();
					String askid = probe.getAskUid();
					String ansid = dbSystemPreference.getUid();
					if (askid.equals(ansid)) {
						return;
					}
					if (probe.getUptime().longValue() != 0) {
						return;
					}
					// Uptime in milliseconds since CoreService.START_TIME.
					long uptime = System.currentTimeMillis()
							- CoreService.START_TIME;
					String host = dbSystemPreference.getName();
					String location = dbSystemPreference.getLocation();
					String contact = dbSystemPreference.getContact();
					// The reply names the current local host IP, which may be the one pinned by
					// AgentManager.initial(), and that IP's MAC address; the reply is also sent
					// from that IP.
					String localIp = LocalNetworkInfo.getInstance()
							.getLocalhostIp().getHostAddress();
					String hardwareAddress = LocalNetworkInfo.getInstance()
							.getMacAddress(localIp);
					String ans = PpbeFactory.getInstance().createProbe(serial,
							seed, askid, ansid, hardwareAddress, localIp,
							uptime, AppType.AGENT, host, location, contact,
							"0");
					Network.send(probe.getIp(), 3052,
							ans.getBytes(), localIp);
				}
			}

		}

		/**
		 * parse Ppbe
		 * 
		 * @param msg
		 *            UDP message
		 * @return Ppbe
		 */
		private Ppbe parsePpbe(String msg) {
			DbSystemPreference dbSystemPreference = dbSystemPreferenceService
					.getDbSystemPreference();
			String seed = EncryptionKeys.getEncryptionSeed();
			return PpbeFactory.getInstance().factoryPpbeBy(msg, seed);
		}

	}

}
