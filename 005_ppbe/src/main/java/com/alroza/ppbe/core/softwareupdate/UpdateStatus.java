/*
 * Outcome states of the updater; only SUCCESS lets AUTO go on to install.
 */
package com.alroza.ppbe.core.softwareupdate;

public enum UpdateStatus
{
	IDLE, //0
	RUNNING, //1
	SUCCESS, //2
	FAILED, //3
	CANCELED //4
}
