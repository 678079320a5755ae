/*
 * Names the two reasons a shutdown can be attributed to.
 */
package com.alroza.ppbe.agent.core;

public class ShutdownReasons
{
	public static enum ShutdownReason
	{
		PR_RACK_BATTERY_MODE_LOST_COMMUNICATION,
		OL_OR_UNEXPECTED_DISCONNECT 
	}
	
}
