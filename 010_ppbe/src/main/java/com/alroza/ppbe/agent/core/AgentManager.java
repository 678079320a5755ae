/*
 * Runs the agent's lifecycle as one shared instance. initial pins a configured host address,
 * builds the probe manager, device explorer and status publisher on their own timers, starts the
 * HTTPS gateway, and then starts the publisher; finish stops them again. It also keeps the clients
 * that have reported in, keyed by uid, and drops those silent for three minutes whenever the map
 * is read.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.core.snmp.SnmpAgent;
import com.alroza.ppbe.agent.core.discovery.DeviceExplorer;
import com.alroza.ppbe.agent.database.model.filedb.DbClient;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.CoreContext;
import com.alroza.ppbe.core.util.JsonUtil;
import com.alroza.utility.Logger;
import com.alroza.utility.Timer;
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.net.NetInterface;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.ConcurrentHashMap;

public class AgentManager
{
	private DbSystemPreferenceService dbSystemPreferenceService = SpringUtilAgent
			.getBean(DbSystemPreferenceService.class);

	/**
	 * Volatile so that the double-checked locking in getInstance hands other threads a fully built
	 * manager.
	 */
	private static volatile AgentManager instance;
	private CoreContext core;
	private NetworkProbeManager probeManager;
	private DeviceExplorer explorer;
	private PublishHandler statusUpdater;

	private SnmpAgent scheduledTasks;
	private Timer statusTimer = null;
	private Timer explorerTimer = null;
	private ConcurrentHashMap<String, DbClient> clients;

	public static AgentManager getInstance()
	{
		// Reads the volatile field once into a local, so the common path costs one volatile read.
		// The lock is taken only while no instance exists, and the second check inside it keeps
		// two racing threads from building two managers.
		AgentManager localInstance = instance;
		if (localInstance == null)
		{
			synchronized (AgentManager.class)
			{
				if ((localInstance = instance) == null)
				{
					instance = localInstance = new AgentManager();
				}
			}
		}

		return localInstance;
	}

	public AgentManager()
	{
		statusTimer = new Timer("statusUpdaterTimer", true);
		explorerTimer = new Timer("networkDeviceExplorerTimer", true);
		core = CoreContext.getInstance(false);
		clients = new ConcurrentHashMap<String, DbClient>();
	}

	public void initial()
	{
		DbSystemPreference dbSystemPreference = dbSystemPreferenceService
				.getDbSystemPreference();

		// A null or empty setting leaves address selection alone; otherwise the value is parsed as
		// JSON for a NetInterface.
		if (!"".equals(dbSystemPreference.getSpecificHostIp())
				&& dbSystemPreference.getSpecificHostIp() != null)
		{
			NetInterface ni = (NetInterface) JsonUtil.fromJson(dbSystemPreference.getSpecificHostIp(),
					NetInterface.class);
			// The configured address is only pinned when a local MAC address is found for it.
			if (ni != null)
			{
				String mac = LocalNetworkInfo.getInstance().getMacAddress(ni.getAddress());
				if (mac != null)
				{
					try
					{
						// If the address cannot be resolved, the exception is ignored and the host
						// address stays unpinned.
						InetAddress localAddr = InetAddress.getByName(ni.getAddress());
						LocalNetworkInfo.getInstance().setLocalHostIp(localAddr);
						LocalNetworkInfo.getInstance().setFixHostIp(true);
					} catch (UnknownHostException e)
					{
					}
				}
			}
		}

		// The components are built before the gateway starts, and the status publisher is started
		// only after the gateway is up.
		probeManager = new NetworkProbeManager();
		explorer = new DeviceExplorer(this.explorerTimer);
		statusUpdater = new PublishHandler(this.statusTimer);
		scheduledTasks = SnmpAgent.getInstance();
		startHttps();

		statusUpdater.start();
	}

	public void afterStart()
	{

	}

	public void finish()
	{
		// The first exception ends the sequence and is only logged, so any later stop step is
		// skipped.
		try
		{
			this.statusUpdater.stop();
			if (this.statusTimer != null)
				this.statusTimer.cancel();
			if (this.explorerTimer != null)
				this.explorerTimer.cancel();
			this.scheduledTasks.stop();
			this.stopHttps();
			// The UDP transport (core.eventTransport) is the process's shared one; it stays up.
		} catch (Exception e)
		{
			Logger.println(e);
		}

	}

	public void startHttps()
	{
		core.serviceGateway.start(AgentController.getInstance().getHttpsPort());
	}

	public void stopHttps()
	{
		core.serviceGateway.stop();
	}

	public CoreContext getCore()
	{
		return core;
	}

	public void setCore(CoreContext core)
	{
		this.core = core;
	}

	public NetworkProbeManager getProbeManager()
	{
		return probeManager;
	}

	public void setProbeManager(NetworkProbeManager probeManager)
	{
		this.probeManager = probeManager;
	}

	public DeviceExplorer getExplorer()
	{
		return explorer;
	}

	public void setExplorer(DeviceExplorer explorer)
	{
		this.explorer = explorer;
	}

	public PublishHandler getStatusUpdater()
	{
		return statusUpdater;
	}

	public void setStatusUpdater(PublishHandler statusUpdater)
	{
		this.statusUpdater = statusUpdater;
	}

	public SnmpAgent getScheduledTasks()
	{
		return scheduledTasks;
	}

	public void setScheduledTasks(SnmpAgent scheduledTasks)
	{
		this.scheduledTasks = scheduledTasks;
	}

	/**
	 * Prunes before returning: a client whose alive time is t is dropped on the first call at or
	 * after t + 180000 ms (three minutes). For example, a client alive at 1,000,000 ms is gone
	 * from 1,180,000 on. Removing inside the loop is allowed because ConcurrentHashMap iterators
	 * never throw ConcurrentModificationException.
	 */
	public ConcurrentHashMap<String, DbClient> getClients()
	{
		for (DbClient client : this.clients.values())
		{
			if (System.currentTimeMillis() >= client.getAliveTime()
					+ 180000L)
			{
				removeExpired(client);
			}
		}
		return this.clients;
	}

	/**
	 * Clients without a uid are ignored; a second client with the same uid replaces the first.
	 */
	public void addClient(DbClient client)
	{
		if (client == null)
		{
			return;
		}
		String uid = client.getUid();
		if (uid == null || uid.isEmpty())
		{
			return;
		}

		this.clients.put(uid, client);
	}

	private void removeExpired(DbClient client)
	{
		String uid = client.getUid();
		if (client == null || uid == null || uid.isEmpty())
		{
			return;
		}

		this.clients.remove(uid);
	}

	/**
	 * A null or empty uid is ignored, and an unknown uid leaves the map unchanged.
	 */
	public void removeClient(String uid)
	{
		if (uid == null || uid.isEmpty())
		{
			return;
		}

		clients.remove(uid);
	}

}
