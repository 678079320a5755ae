package com.alroza.ppbe.agent.core.json.battery.backup.config;

/**
 * <B>BypassManually</B> is constant to start or stop bypass operation
 */

public enum BypassManually {
	

	START, STOP;

}
