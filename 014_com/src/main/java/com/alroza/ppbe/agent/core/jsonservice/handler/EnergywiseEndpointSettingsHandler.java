/*
 * Applies EnergyWise endpoint settings from a request to the stored configuration and drives the
 * endpoint manager to match. Each field that differs is written. Domain, secret, port and
 * shared-secret changes mark the state as changed, while the off-state cache flag only updates the
 * configuration and the manager's verbose flag. A change in start-service opens or closes the
 * connection and rolls the setting back unless the manager returns RESULT_OK. Otherwise, a changed
 * state while the service is on triggers a reconnect with the new values.
 */
package com.alroza.ppbe.agent.core.jsonservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.endpoint.EndpointAgentManager;
import com.alroza.ppbe.agent.core.json.battery.backup.energywise.EnergywiseEndpoint;
import com.alroza.ppbe.agent.core.json.battery.backup.energywise.SettingResultObject;
import com.alroza.ppbe.agent.core.json.battery.backup.energywise.SettingsResult;
import com.alroza.ppbe.agent.core.jsonservice.RequestHandler;
import com.alroza.ppbe.agent.core.jsonservice.RequestContext;
import com.alroza.ppbe.core.xmlservice.RequestException;

public class EnergywiseEndpointSettingsHandler implements RequestHandler {

	@Override
	public Object handle(RequestContext context, Object request) throws RequestException {
		// Only domain, secret, port and shared-secret changes set this flag, because those need a
		// reconnect; the off-state flag does not.
		boolean stateChanged = false;
		SettingResultObject settingResultObject = new SettingResultObject();
		EnergywiseEndpoint endpoint = (EnergywiseEndpoint)request;
		String domain = endpoint.getDomain();
		String secret = endpoint.getSecret();
		int port = endpoint.getPort();
		boolean offStateCacheEnable = endpoint.isOffStateCacheEnable();
		boolean sharedSecretEnable = endpoint.isSharedSecretEnable();
		boolean startService = endpoint.isStartService();

		String currentDomain = AgentContext.getInstance().getDeviceConfig().getEnergywise().getDomain().value();
		String currentSecret = AgentContext.getInstance().getDeviceConfig().getEnergywise().getSecret().value();

		int currentPort = AgentContext.getInstance().getDeviceConfig().getEnergywise().getPort().value();
		boolean currentOffStateCacheEnable = AgentContext.getInstance().getDeviceConfig().getEnergywise().getOffstateEnable().value();
		boolean currentSharedSecretEnable = AgentContext.getInstance().getDeviceConfig().getEnergywise().getSharedSecretEnable().value();
		boolean currentStartService = AgentContext.getInstance().getDeviceConfig().getEnergywise().getStartService().value();

		// Domain is compared ignoring case, so a change in letter case alone counts as
		// no change and is not stored.
		if (!domain.equalsIgnoreCase(currentDomain)
				|| !secret.equals(currentSecret)
				|| port != currentPort
				|| offStateCacheEnable != currentOffStateCacheEnable
				|| sharedSecretEnable != currentSharedSecretEnable
				|| startService != currentStartService) {
			if (!domain.equalsIgnoreCase(currentDomain)) {
				stateChanged = true;
				AgentContext.getInstance().getDeviceConfig().getEnergywise().getDomain().setValue(domain);
			}
			if (!secret.equals(currentSecret)) {
				stateChanged = true;
				AgentContext.getInstance().getDeviceConfig().getEnergywise().getSecret().setValue(secret);
			}
			if (port != currentPort) {
				stateChanged = true;
				AgentContext.getInstance().getDeviceConfig().getEnergywise().getPort().setValue(port);
			}
			// An off-state cache change reaches the manager at once through setVerbose and needs
			// no reconnect.
			if (offStateCacheEnable != currentOffStateCacheEnable) {
				AgentContext.getInstance().getDeviceConfig().getEnergywise().getOffstateEnable().setValue(offStateCacheEnable);
				EndpointAgentManager.getInstance().setVerbose(offStateCacheEnable);
			}
			if (sharedSecretEnable != currentSharedSecretEnable) {
				stateChanged = true;
				AgentContext.getInstance().getDeviceConfig().getEnergywise().getSharedSecretEnable().setValue(sharedSecretEnable);
			}
			// The new value is written before the connection attempt and restored afterwards if
			// the attempt does not return RESULT_OK.
			if (startService != currentStartService) {
				AgentContext.getInstance().getDeviceConfig().getEnergywise().getStartService().setValue(startService);
				if (startService) {
					// The connection opens with the request's values, which were stored above
					// wherever they differed.
					int result = EndpointAgentManager.getInstance().openConnection(domain, secret, port);
					// With no connection, the server is stopped, the code pauses half a second,
					// the server is started again, and the open is tried once more; the second
					// result is the one reported.
					if (result == EndpointAgentManager.RESULT_NO_CONNECTION) {
						EndpointAgentManager.getInstance().stopServer();
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							// An interrupt during the pause only prints its trace, and the restart
							// still goes ahead.
							e.printStackTrace();
						}
						EndpointAgentManager.getInstance().start();
						result = EndpointAgentManager.getInstance().openConnection(domain, secret, port);
					}
					settingResultObject.setSettingsResult(new SettingsResult(result));
					// Any code other than RESULT_OK restores the previous start-service value,
					// while that code is still returned in the settings result.
					if (result != EndpointAgentManager.RESULT_OK)
						AgentContext.getInstance().getDeviceConfig().getEnergywise().getStartService().setValue(currentStartService);
				} else {
					// Closing passes the requested off-state cache flag, not the stored one.
					int result = EndpointAgentManager.getInstance().closeConnection(offStateCacheEnable);
					settingResultObject.setSettingsResult(new SettingsResult(result));
					if (result != EndpointAgentManager.RESULT_OK)
						AgentContext.getInstance().getDeviceConfig().getEnergywise().getStartService().setValue(currentStartService);
				}
			} else {
				// With start-service unchanged and on, a changed domain, secret, port or
				// shared-secret is applied by closing and reopening; this path sets no settings
				// result.
				if (stateChanged && startService) {
					EndpointAgentManager.getInstance().closeConnection(false); // disable
					EndpointAgentManager.getInstance().openConnection(domain, secret, port);
				}
			}
		}
		// If nothing differs, the returned object carries no settings result.
		return settingResultObject;
	}

}
