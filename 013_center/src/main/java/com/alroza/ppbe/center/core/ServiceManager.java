package com.alroza.ppbe.center.core;

import com.alroza.utility.os.FeatureFactory;

/**
 * The centre's service: restarting it (after its Java options changed) goes through the
 * platform's restart feature, as the agent's service does.
 */
public class ServiceManager {
	private static final ServiceManager instance = new ServiceManager();

	public static ServiceManager getInstance() {
		return instance;
	}

	public void restartService() {
		FeatureFactory.getFeature().getRestartService().invoke();
	}
}
