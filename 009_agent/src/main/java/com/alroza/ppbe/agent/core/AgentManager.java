/*
 * Builds and holds the agent's one set of network services and starts them in a fixed order.
 * initial() first optionally pins the local host IP from a stored preference. It then creates the
 * probe responder, the device explorer and the status receiver on the shared core timer, takes the
 * SNMP agent singleton, starts the HTTPS server and starts the heartbeat last. finalize() undoes
 * this through the same CoreContext, so it relies on initial() having run. Getters and setters
 * expose or replace each component; nothing in this class sets eventHandler or jsonService.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.core.discovery.DeviceExplorer;
import com.alroza.ppbe.agent.core.event.EventHandler;
import com.alroza.ppbe.agent.core.jsonservice.RegistryLoader;
import com.alroza.ppbe.agent.core.snmp.SnmpAgent;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.CoreContext;
import com.alroza.ppbe.core.util.JsonUtil;
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.net.NetInterface;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Process-wide singleton that creates the agent's network services. The CoreContext field is
 * taken by getInstance(false) when the singleton is constructed.
 */
public class AgentManager {
	/**
	 * Field initializers run in the order written when the singleton is built, so this Spring
	 * lookup runs before the core field below is set.
	 */
	private DbSystemPreferenceService dbSystemPreferenceService = SpringUtilAgent
			.getBean(DbSystemPreferenceService.class);
	/**
	 * Volatile so the double-checked locking in getInstance() never publishes a partly built
	 * manager; the second null check under the lock stops two threads from each creating one.
	 */
	private static volatile AgentManager instance;

	public static AgentManager getInstance() {
		if (instance == null) {
			synchronized (AgentManager.class) {
				if (instance == null) {
					instance = new AgentManager();
				}
			}
		}
		return instance;
	}

	private CoreContext core = CoreContext.getInstance(false);
	private ProbeResponder probeResponder;
	private DeviceExplorer outletWatcher;
	private StatusPublishReceiver heartbeat;
	private EventHandler eventHandler;
	private RegistryLoader jsonService;
	private SnmpAgent statusService;

	public void initial() {
		DbSystemPreference pre = dbSystemPreferenceService
				.getDbSystemPreference();
		// "".equals(null) is false, so a null value passes this first test and is then rejected by
		// the null check; only a non-empty value goes on to be parsed as JSON.
		if (!"".equals(pre.getSpecificHostIp())
				&& pre.getSpecificHostIp() != null) {
			NetInterface netInterface = (NetInterface) JsonUtil.fromJson(
					pre.getSpecificHostIp(), NetInterface.class);
			// The address is pinned only when parsing succeeds and LocalNetworkInfo knows a MAC
			// for it; otherwise the default local host IP stays in place.
			if (netInterface != null
					&& LocalNetworkInfo.getInstance().getMacAddress(
							netInterface.getAddress()) != null) {
				InetAddress localhostIp;
				try {
					localhostIp = InetAddress.getByName(netInterface
							.getAddress());
					// Sets the address and marks it fixed; if resolving throws
					// UnknownHostException, neither call runs and the defaults remain.
					LocalNetworkInfo.getInstance().setLocalHostIp(localhostIp);
					LocalNetworkInfo.getInstance().setFixHostIp(true);
				} catch (UnknownHostException e) {
				}
			}
		}
		// ProbeResponder registers its UDP listener in its constructor, so probes are answered
		// from this point.
		probeResponder = new ProbeResponder();
		outletWatcher = new DeviceExplorer(AgentConstants.coreTimer);
		// The explorer and the heartbeat receiver share AgentConstants.coreTimer.
		heartbeat = new StatusPublishReceiver(AgentConstants.coreTimer);

		statusService = SnmpAgent.getInstance();
		// The port comes from AgentController, and the server is the one in the current core
		// field, so setCore() before initial() changes which server starts.
		startHttps();
		heartbeat.start();
	}

	public void prepare() {
	}

	@Override
	public void finalize() {
		// Uses heartbeat and statusService, which only initial() assigns, so calling this before
		// initial() fails on a null field.
		heartbeat.stop();
		statusService.stop();
		stopHttps();
		core.datagramReceiver.close();
	}

	public void startHttps() {
		core.httpsServer.start(AgentController.getInstance().getHttpsPort());
	}

	public void stopHttps() {
		core.httpsServer.stop();
	}

	public CoreContext getCore() {
		return core;
	}

	public void setCore(CoreContext core) {
		this.core = core;
	}

	public ProbeResponder getProbeResponder() {
		return probeResponder;
	}

	public void setProbeResponder(ProbeResponder probeResponder) {
		this.probeResponder = probeResponder;
	}

	public DeviceExplorer getOutletWatcher() {
		return outletWatcher;
	}

	public void setOutletWatcher(DeviceExplorer outletWatcher) {
		this.outletWatcher = outletWatcher;
	}

	public StatusPublishReceiver getHeartbeat() {
		return heartbeat;
	}

	public void setHeartbeat(StatusPublishReceiver heartbeat) {
		this.heartbeat = heartbeat;
	}

	public EventHandler getEventHandler() {
		return eventHandler;
	}

	public void setEventHandler(EventHandler eventHandler) {
		this.eventHandler = eventHandler;
	}

	public RegistryLoader getJsonService() {
		return jsonService;
	}

	public void setJsonService(RegistryLoader jsonService) {
		this.jsonService = jsonService;
	}

	public SnmpAgent getStatusService() {
		return statusService;
	}

	public void setStatusService(SnmpAgent statusService) {
		this.statusService = statusService;
	}
}
