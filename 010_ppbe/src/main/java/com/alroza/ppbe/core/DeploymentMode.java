package com.alroza.ppbe.core;

/**
 * Whether the agent runs as a deployment (its start skips the team layer's set-up). On when the
 * system property "ppbe.deployment" is "true".
 */
public class DeploymentMode {

	private static final DeploymentMode instance = new DeploymentMode();

	public static DeploymentMode getInstance() {
		return instance;
	}

	public boolean isEnabled() {
		return Boolean.getBoolean("ppbe.deployment");
	}
}
