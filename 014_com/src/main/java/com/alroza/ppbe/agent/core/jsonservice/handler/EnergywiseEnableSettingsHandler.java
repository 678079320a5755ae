/*
 * Turns the EnergyWise endpoint on or off from a request flag. Enabling starts the endpoint
 * manager if it is not running and sets the enable setting. Disabling closes the connection and
 * stops the server when the manager runs, then clears both start-service and enable. The returned
 * result object never gets a settings result.
 */
package com.alroza.ppbe.agent.core.jsonservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.endpoint.EndpointAgentManager;
import com.alroza.ppbe.agent.core.json.battery.backup.energywise.SettingResultObject;
import com.alroza.ppbe.agent.core.json.preference.energywise.EnergywiseEnable;
import com.alroza.ppbe.agent.core.jsonservice.RequestHandler;
import com.alroza.ppbe.agent.core.jsonservice.RequestContext;
import com.alroza.ppbe.core.xmlservice.RequestException;

public class EnergywiseEnableSettingsHandler implements RequestHandler {

	@Override
	public Object handle(RequestContext context, Object request) throws RequestException {
		SettingResultObject settingResultObject = new SettingResultObject();
		EnergywiseEnable enable = (EnergywiseEnable)request;

		if (enable.isEnable()) {
			// The running check keeps start from being called on a manager that is already
			// running.
			if (!EndpointAgentManager.getInstance().isRunning())
				EndpointAgentManager.getInstance().start();

			AgentContext.getInstance().getDeviceConfig().getEnergywise().getEnergywiseEnable().setValue(true);

		} else {
			// The connection is closed before the server is stopped; false is the same argument
			// used elsewhere in this code to disable.
			if (EndpointAgentManager.getInstance().isRunning()) {
				EndpointAgentManager.getInstance().closeConnection(false); // disable
				EndpointAgentManager.getInstance().stopServer();
			}

			// Enabling never sets start-service, so clearing it here keeps the service off after a
			// later enable until it is set again.
			AgentContext.getInstance().getDeviceConfig().getEnergywise().getStartService().setValue(false);
			AgentContext.getInstance().getDeviceConfig().getEnergywise().getEnergywiseEnable().setValue(false);
		}
		return settingResultObject;
	}

}
