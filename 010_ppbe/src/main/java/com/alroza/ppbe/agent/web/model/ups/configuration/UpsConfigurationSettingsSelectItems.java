/*
 * Holds the choices offered for the three-phase access level as two lists, numeric values and
 * display labels. The class keeps no link between them, so any pairing by index rests on the code
 * that fills both.
 */
package com.alroza.ppbe.agent.web.model.ups.configuration;

import java.util.List;

public class UpsConfigurationSettingsSelectItems {
	private List<Integer> threePhaseAccessLevelValues;
	private List<String> threePhaseAccessLevelLabels;

	public List<Integer> getThreePhaseAccessLevelValues() {
		return threePhaseAccessLevelValues;
	}

	public void setThreePhaseAccessLevelValues(List<Integer> threePhaseAccessLevelValues) {
		this.threePhaseAccessLevelValues = threePhaseAccessLevelValues;
	}

	public List<String> getThreePhaseAccessLevelLabels() {
		return threePhaseAccessLevelLabels;
	}

	public void setThreePhaseAccessLevelLabels(List<String> threePhaseAccessLevelLabels) {
		this.threePhaseAccessLevelLabels = threePhaseAccessLevelLabels;
	}
}
