package com.alroza.ppbe.agent.core;

/**
 * The detail of a self-test result: whether the device reported it, and the error code it gave
 * (one of the ERROR_ codes of DeviceInformation2.SelfTestInfo.TestResult).
 */
public interface StatusValue
{
	boolean isValid();

	int getErrorCode();
}
