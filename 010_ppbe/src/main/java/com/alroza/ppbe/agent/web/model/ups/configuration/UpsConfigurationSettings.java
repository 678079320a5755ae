/*
 * Carries a three-phase flag together with an access level for it; the flag is primitive and reads
 * false until set, while the level may stay null.
 */
package com.alroza.ppbe.agent.web.model.ups.configuration;

public class UpsConfigurationSettings {
	private boolean threePhase;
	private Integer threePhaseAccessLevel;

	public boolean isThreePhase() {
		return threePhase;
	}

	public void setThreePhase(boolean threePhase) {
		this.threePhase = threePhase;
	}

	public Integer getThreePhaseAccessLevel() {
		return threePhaseAccessLevel;
	}

	public void setThreePhaseAccessLevel(Integer threePhaseAccessLevel) {
		this.threePhaseAccessLevel = threePhaseAccessLevel;
	}
}
