/*
 * Reports the EnergyWise endpoint state. It copies every configured child into an
 * EnergywiseChildren list, fills an EnergywiseEndpoint with the stored port, domain, secret and
 * flags plus the manager's agent version, and returns both in one object. Reading also has a side
 * effect. When the service is not reported as started and a connection port is stored, that port
 * is removed from the Linux firewall and reset to 0 in both the configuration and the endpoint
 * manager.
 */
package com.alroza.ppbe.agent.core.jsonservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.endpoint.EndpointAgentManager;
import com.alroza.ppbe.agent.core.json.battery.backup.energywise.EnergywiseChild;
import com.alroza.ppbe.agent.core.json.battery.backup.energywise.EnergywiseChildren;
import com.alroza.ppbe.agent.core.json.battery.backup.energywise.EnergywiseEndpoint;
import com.alroza.ppbe.agent.core.json.battery.backup.energywise.EnergywiseEndpointObject;
import com.alroza.ppbe.agent.core.jsonservice.RequestHandler;
import com.alroza.ppbe.agent.core.jsonservice.RequestContext;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.utility.LinuxFirewall;
import com.alroza.utility.os.OperationSystem;

public class EnergywiseEndpointHandler implements RequestHandler {

	@Override
	public Object handle(RequestContext context, Object request) throws RequestException {
		EnergywiseEndpointObject endpointObject = new EnergywiseEndpointObject();
		EnergywiseChildren children = new EnergywiseChildren();

		int size = AgentContext.getInstance().getDeviceConfig().getEnergywise().getChildren().getChildren().size();
		for (int i = 0; i < size; i++) {
			// The child's stored index is held in a variable named port and passed as the first
			// constructor argument.
			int port = AgentContext.getInstance().getDeviceConfig().getEnergywise().getChildren().getChildren().get(i).getIndex().value();
			String name = AgentContext.getInstance().getDeviceConfig().getEnergywise().getChildren().getChildren().get(i).getName().value();
			String roles = AgentContext.getInstance().getDeviceConfig().getEnergywise().getChildren().getChildren().get(i).getRoles().value();
			String keywords = AgentContext.getInstance().getDeviceConfig().getEnergywise().getChildren().getChildren().get(i).getKeywords().value();
			Integer importance = new Integer(AgentContext.getInstance().getDeviceConfig().getEnergywise().getChildren().getChildren().get(i).getImportance().value());
			String type = AgentContext.getInstance().getDeviceConfig().getEnergywise().getChildren().getChildren().get(i).getType().value();
			EnergywiseChild child = new EnergywiseChild(port, name, roles, keywords, importance, type);
			children.getChildren().add(child);
		}

		EnergywiseEndpoint endpoint = new EnergywiseEndpoint();
		// This is the configured endpoint port, separate from the connection port read further
		// down.
		int port = AgentContext.getInstance().getDeviceConfig().getEnergywise().getPort().value();
		String domain = AgentContext.getInstance().getDeviceConfig().getEnergywise().getDomain().value();
		String secret = AgentContext.getInstance().getDeviceConfig().getEnergywise().getSecret().value();
		boolean sharedSecretEnable = AgentContext.getInstance().getDeviceConfig().getEnergywise().getSharedSecretEnable().value();
		boolean offStateCacheEnable = AgentContext.getInstance().getDeviceConfig().getEnergywise().getOffstateEnable().value();

		// The communication state comes from the device self-test, not from the EnergyWise
		// settings.
		boolean establishedComm = AgentController.getInstance().getDeviceContext().getSelfTest().getCommunicationState().getEstablished().value();
		// Start-service is reported true only when it is configured and communication is
		// established; for example, configured true with no communication gives false, which also
		// triggers the firewall cleanup below.
		boolean startService = AgentContext.getInstance().getDeviceConfig().getEnergywise().getStartService().value() && establishedComm;
		boolean energywiseEnable = AgentContext.getInstance().getDeviceConfig().getEnergywise().getEnergywiseEnable().value();
		
		String sdkVersion = EndpointAgentManager.getInstance().getAgentVersion();

		endpoint.setPort(port);
		endpoint.setDomain(domain);
		endpoint.setSecret(secret);
		endpoint.setSharedSecretEnable(sharedSecretEnable);
		endpoint.setOffStateCacheEnable(offStateCacheEnable);
		endpoint.setStartService(startService);
		endpoint.setEstablishedComm(establishedComm);
		endpoint.setEnergywiseEnable(energywiseEnable);
		endpoint.setSdkVersion(sdkVersion);

		// A stored connection port of 0 means none is held, so the cleanup is skipped.
		int firewallPort = AgentContext.getInstance().getDeviceConfig().getEnergywise().getConnectionPort().value();
        if (!startService) {
            final int fPort = firewallPort;
            if (fPort != 0) {
                // Firewall rules are removed only on Linux, for TCP on the INPUT and OUTPUT
                // chains; on other systems the stored port is still reset.
                if (OperationSystem.isLinux()) {
                    LinuxFirewall ipTables = new LinuxFirewall();
                    ipTables.removePort(fPort, "tcp", "INPUT");
                    ipTables.removePort(fPort, "tcp", "OUTPUT");
                }
                // Resetting both the configuration and the manager to 0 means the next call finds
                // 0 and does not remove the same rules again.
                firewallPort = 0;
                AgentContext.getInstance().getDeviceConfig().getEnergywise().getConnectionPort().setValue(firewallPort);
                EndpointAgentManager.getInstance().setConnectionPort(0);
            }
        }
		// The reply takes the connection port from the manager rather than the configuration, so
		// after the cleanup above it reads 0.
		endpoint.setConnectionPort(EndpointAgentManager.getInstance().getConnectionPort());
		
		endpointObject.setEnergywiseChildren(children);
		endpointObject.setEndpoint(endpoint);
		return endpointObject;
	}

}
