/*
 * Updates the stored EnergyWise child entries that match the request's type, comparing types while
 * ignoring case. For each match it overwrites name, roles, keywords and importance from the
 * request and marks the result with code 0. It then reports the updated entry to the endpoint
 * manager as a DbEnergywiseChild built by reported. The configuration is changed in place and is
 * not saved here.
 */
package com.alroza.ppbe.agent.core.jsonservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.Preference;
import com.alroza.ppbe.agent.core.endpoint.EndpointAgentManager;
import com.alroza.ppbe.agent.core.json.battery.backup.energywise.EnergywiseChild;
import com.alroza.ppbe.agent.core.json.battery.backup.energywise.SettingResultObject;
import com.alroza.ppbe.agent.core.json.battery.backup.energywise.SettingsResult;
import com.alroza.ppbe.agent.core.jsonservice.RequestHandler;
import com.alroza.ppbe.agent.core.jsonservice.RequestContext;
import com.alroza.ppbe.agent.database.model.filedb.DbEnergywiseChild;
import com.alroza.ppbe.core.xmlservice.RequestException;

public class EnergywiseChildSettingsHandler implements RequestHandler {

	@Override
	public Object handle(RequestContext context, Object request) throws RequestException {
		EnergywiseChild  child = (EnergywiseChild)request;
		// The size is read once before the loop, so the list must not change length while it runs.
		int size = AgentContext.getInstance().getDeviceConfig().getEnergywise().getChildren().getChildren().size();
		SettingResultObject settingResultObject = new SettingResultObject();
		for (int i = 0; i < size; i++) {
			// Every matching entry is updated, not only the first; if none matches, the returned
			// object has no settings result set.
			if (AgentContext.getInstance().getDeviceConfig().getEnergywise().getChildren().getChildren().get(i).getType().value().equalsIgnoreCase(child.getType())) {
				AgentContext.getInstance().getDeviceConfig().getEnergywise().getChildren().getChildren().get(i).getName().setValue(child.getName());
				AgentContext.getInstance().getDeviceConfig().getEnergywise().getChildren().getChildren().get(i).getRoles().setValue(child.getRoles());
				AgentContext.getInstance().getDeviceConfig().getEnergywise().getChildren().getChildren().get(i).getKeywords().setValue(child.getKeywords());
				AgentContext.getInstance().getDeviceConfig().getEnergywise().getChildren().getChildren().get(i).getImportance().setValue(child.getImportance());
				// Result code 0 is set once per match, so several matches set the same value
				// again.
				settingResultObject.setSettingsResult(new SettingsResult(0));
				// The entry is reported after its fields are written, so the manager receives the
				// new values.
				EndpointAgentManager.getInstance().reportChild(reported(AgentContext.getInstance().getDeviceConfig().getEnergywise().getChildren().getChildren().get(i)));
			}
		}
		return settingResultObject;
	}

	/** The entry as the EnergyWise manager reports a child. */
	private static DbEnergywiseChild reported(Preference.EnergyWiseChild entry) {
		// The index is widened to long and the other fields are copied as stored; type keeps the
		// entry's own letter case, not the request's.
		DbEnergywiseChild child = new DbEnergywiseChild();
		child.setIndex((long) entry.getIndex().value());
		child.setName(entry.getName().value());
		child.setType(entry.getType().value());
		child.setRoles(entry.getRoles().value());
		child.setKeywords(entry.getKeywords().value());
		child.setImportance(entry.getImportance().value());
		return child;
	}

}
