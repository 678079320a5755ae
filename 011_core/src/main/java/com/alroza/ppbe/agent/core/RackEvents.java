/*
 * Declares the nested RackEvent enum, which has a single constant.
 */
package com.alroza.ppbe.agent.core;

public class RackEvents {
	public enum RackEvent {
		PR_RACK_BATTERY_MODE_LOST_COMMUNICATION
		}
}
