/*
 * Answers discovery probes that arrive on the shared UDP event transport. The constructor
 * registers a ProbeListener. For each packet, the listener decrypts it with the shared seed and
 * keeps only version 1.3 probes that come from non-agent senders other than itself and report an
 * uptime of 0. It then unicasts a probe reply with this agent's name, location, contact, address
 * and MAC to port 3052 of the sender. When the asking uid matches a client known to AgentManager,
 * the outcome of the send is stored as a connection-check debug log entry.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.database.model.field.ConnectionCheckCommunicationType;
import com.alroza.ppbe.agent.database.model.field.ConnectionCheckSourceType;
import com.alroza.ppbe.agent.database.model.filedb.DbClient;
import com.alroza.ppbe.agent.database.model.filedb.DbConnectionCheckDebugLog;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbConnectionCheckDebugLogService;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.net.UdpMessageListener;
import com.alroza.ppbe.jaxb.AppType;
import com.alroza.ppbe.jaxb.Ppbe;
import com.alroza.ppbe.jaxb.PpbeFactory;
import com.alroza.utility.Logger;
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.net.Network;
import com.alroza.utility.net.NetworkApiResult;

import java.util.Date;

public class NetworkProbeManager
{
	private DbSystemPreferenceService dbSystemPreferenceService = SpringUtilAgent
			.getBean(DbSystemPreferenceService.class);

	private DbConnectionCheckDebugLogService dbConnectionCheckDebugLogService = SpringUtilAgent
			.getBean(DbConnectionCheckDebugLogService.class);

	public class ProbeListener implements UdpMessageListener
	{
		public void onMessage(String packet, String source)
		{
			DbSystemPreference dbSystemPreference = dbSystemPreferenceService
					.getDbSystemPreference();
			
			// A packet that does not parse gives null and is dropped.
			Ppbe ppbe = this.parsePpbe(packet);
			if (ppbe == null)
			{
				return;
			}

			// Plain string comparison, so only a version whose text is exactly "1.3" gets past
			// both checks; "1.10" sorts below "1.3" and is dropped as older.
			int comp = ppbe.getVersion().toString().compareTo("1.3");
			// Newer packet protocol
			if (comp > 0)
			{
				return;
			}
			// Older packet protocol
			else if (comp < 0)
			{
				return;
			}

			if (ppbe.getContent().getProbe() != null)
			{
				Ppbe.Content.Probe probe = ppbe.getContent().getProbe();
				// Probes sent by other agents are not answered, only those from other application
				// types.
				if (probe.getType() == AppType.AGENT)
				{
					return;
				}
				// The reply reuses the serial from the incoming packet's encryption block,
				// together with the shared seed.
				long serial = ppbe.getEncryption().getSerial().longValue();
				String key = EncryptionKeys.getEncryptionSeed();
				String askUid = probe.getAskUid();
				String uid = dbSystemPreference.getUid();
				// askUid must be non-null here, since equals is called on it directly.
				if (askUid.equals(uid))
				{
					return;
				}
				// Only probes with an uptime of 0 are answered.
				if (probe.getUptime() != 0)
				{
					return;
				}
				// Uptime in milliseconds since CoreService.START_TIME, unlike the incoming probe's
				// uptime, which must be 0.
				long uptime = System.currentTimeMillis() - CoreService.START_TIME;
				String name = dbSystemPreference.getName();
				String location = dbSystemPreference.getLocation();
				String contact = dbSystemPreference.getContact();

				// The reply advertises the current local host address and the MAC found for it;
				// the same address is also passed to Network.send.
				String address = LocalNetworkInfo.getInstance().getLocalhostIp().getHostAddress();
				String mac = LocalNetworkInfo.getInstance().getMacAddress(address);
				String send = PpbeFactory.getInstance().createProbe(serial, key, askUid, uid, mac,
						address, uptime, AppType.AGENT, name, location, contact, "0");

				NetworkApiResult nr = Network.send(probe.getIp(), 3052, send.getBytes(),
						address);
				
				//=====================Debugger connection check =============================
				try
				{
					// getClients prunes expired clients first, so a client silent for three
					// minutes gets no log entry. Any exception here is logged at level 3 and does
					// not affect the reply already sent.
					if (probe.getAskUid() != null)
					{
						DbClient dbClient = AgentManager.getInstance().getClients()
								.get(probe.getAskUid());
						if (dbClient != null)
						{
							if (nr.isFinished())
							{
								saveConnectionLog(dbClient.getAddress(), dbClient.isProtectedSystem(),
										"Unicast probe packet to " + probe.getIp()
												+ " successfully", send);
							} else
							{
								saveConnectionLog(dbClient.getAddress(), dbClient.isProtectedSystem(),
										"Unicast probe packet to " + probe.getIp()
												+ " failed",
										"NetworkProbeHandler class receive method failed:"
												+ nr.getErrorMessage() + ":" + send);
							}

						}
					}
				} catch (Exception e)
				{
					Logger.println(3, e.getMessage());
				}

			}
		}

		// Transfers encrypted string to object.
		private Ppbe parsePpbe(String packet)
		{
			DbSystemPreference dbSystemPreference = dbSystemPreferenceService
					.getDbSystemPreference();
			return PpbeFactory.getInstance().factoryPpbeBy(packet,
					EncryptionKeys.getEncryptionSeed());
		}

		/**
		 * Skips entries without an address. The source type follows isProtectedSystem: null gives
		 * LOCAL, true gives REMOTE and false gives MGT. The port is always recorded as 3052 and
		 * the direction as SEND, and a null message is stored as an empty string.
		 */
		private void saveConnectionLog(String ip, Boolean isProtectedSystem, String reason,
				String sendMessage)
		{
			if (ip == null || ip.isEmpty())
			{
				return;
			}

			DbConnectionCheckDebugLog dbConnectionCheckDebugLog = new DbConnectionCheckDebugLog();
			dbConnectionCheckDebugLog.setCreateDate(new Date());
			dbConnectionCheckDebugLog.setRequestAddress(ip);
			if (isProtectedSystem == null)
			{
				dbConnectionCheckDebugLog.setSourceType(ConnectionCheckSourceType.LOCAL);
			} else if (isProtectedSystem.booleanValue())
			{
				dbConnectionCheckDebugLog.setSourceType(ConnectionCheckSourceType.REMOTE);
			}

			else
				dbConnectionCheckDebugLog.setSourceType(ConnectionCheckSourceType.MGT);

			dbConnectionCheckDebugLog
					.setCommunicationType(ConnectionCheckCommunicationType.SEND);

			dbConnectionCheckDebugLog.setPort(Integer.toString(3052));

			dbConnectionCheckDebugLog.setInformation(reason);

			if (sendMessage == null)
				sendMessage = "";

			dbConnectionCheckDebugLog.setHideInformation(sendMessage);

			dbConnectionCheckDebugLogService.save(dbConnectionCheckDebugLog);
		}

	}

	/**
	 * Field initializers run before the constructor body, so the listener exists by the time the
	 * constructor registers it.
	 */
	ProbeListener probeListener = new ProbeListener();

	public NetworkProbeManager()
	{
		com.alroza.ppbe.core.CoreContext.getInstance().eventTransport.addListener(probeListener);
	}
}
