/*
 * Carries the SNMP page's dropdown choices as pairs of lists, one of values and one of display
 * labels for each setting. The pairs cover the trap version, the v1 access level, the v3
 * authentication type and the v3 privacy type. The enum values go out to JSON through their own
 * serialization, and each label list must match its value list index for index. Setters store the
 * lists as given.
 */
package com.alroza.ppbe.agent.web.model.snmp;

import com.alroza.ppbe.agent.core.TrapVersion;

import java.util.List;

public class SnmpSelectItems
{
	/**
	 * SNMP versions offered; the label at the same index in snmpVersionLabels describes each one.
	 */
	private List<TrapVersion>	snmpVersionValues;
	private List<String>		snmpVersionLabels;

	/**
	 * Access levels for v1, each sent as the AccessType ordinal.
	 */
	private List<AccessType>	v1AccessTypeValues;
	private List<String>		v1AccessTypeLabels;

	/**
	 * Authentication choices for v3, each sent as the AuthenticationType ordinal, with labels
	 * paired by index.
	 */
	private List<AuthenticationType>	v3AuthTypeValues;
	private List<String>				v3AuthTypeLabels;

	/**
	 * Privacy choices for v3, paired by index with the privacy labels.
	 */
	private List<PrivacyType>	v3PrivacyTypeValues;
	private List<String>		v3PrivacyTypeLabels;

	public List<TrapVersion> getSnmpVersionValues()
	{
		return snmpVersionValues;
	}

	public void setSnmpVersionValues(List<TrapVersion> snmpVersionValues)
	{
		this.snmpVersionValues = snmpVersionValues;
	}

	public List<String> getSnmpVersionLabels()
	{
		return snmpVersionLabels;
	}

	public void setSnmpVersionLabels(List<String> snmpVersionLabels)
	{
		this.snmpVersionLabels = snmpVersionLabels;
	}

	public List<AccessType> getV1AccessTypeValues()
	{
		return v1AccessTypeValues;
	}

	public void setV1AccessTypeValues(List<AccessType> v1AccessTypeValues)
	{
		this.v1AccessTypeValues = v1AccessTypeValues;
	}

	public List<String> getV1AccessTypeLabels()
	{
		return v1AccessTypeLabels;
	}

	public void setV1AccessTypeLabels(List<String> v1AccessTypeLabels)
	{
		this.v1AccessTypeLabels = v1AccessTypeLabels;
	}

	public List<AuthenticationType> getV3AuthTypeValues()
	{
		return v3AuthTypeValues;
	}

	public void setV3AuthTypeValues(List<AuthenticationType> v3AuthTypeValues)
	{
		this.v3AuthTypeValues = v3AuthTypeValues;
	}

	public List<String> getV3AuthTypeLabels()
	{
		return v3AuthTypeLabels;
	}

	public void setV3AuthTypeLabels(List<String> v3AuthTypeLabels)
	{
		this.v3AuthTypeLabels = v3AuthTypeLabels;
	}

	public List<PrivacyType> getV3PrivacyTypeValues()
	{
		return v3PrivacyTypeValues;
	}

	public void setV3PrivacyTypeValues(List<PrivacyType> v3PrivacyTypeValues)
	{
		this.v3PrivacyTypeValues = v3PrivacyTypeValues;
	}

	public List<String> getV3PrivacyTypeLabels()
	{
		return v3PrivacyTypeLabels;
	}

	public void setV3PrivacyTypeLabels(List<String> v3PrivacyTypeLabels)
	{
		this.v3PrivacyTypeLabels = v3PrivacyTypeLabels;
	}
}
