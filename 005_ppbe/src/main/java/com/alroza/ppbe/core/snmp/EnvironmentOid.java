/*
 * Maps each environment reading to a per-manufacturer OID suffix. Suffixes sit in an array indexed
 * by Manufacturer ordinal. getOid builds the full OID from the manufacturer's enterprise base, its
 * environment base and the suffix, or throws OidNotFoundException when that manufacturer has no
 * suffix.
 */
package com.alroza.ppbe.core.snmp;

public enum EnvironmentOid implements RegisterInvoker
{
	ENVIRONMENT_TEMPERATURE(".2.1",null),
	ENVIRONMENT_HIGH_TEMPERATURE(".2.2",null),
	ENVIRONMENT_LOW_TEMPERATURE(".2.3",null),
	ENVIRONMENT_HUMIDITY(".3.1",null),
	ENVIRONMENT_HIGH_HUMIDITY(".3.2",null),
	ENVIRONMENT_LOW_HUMIDITY(".3.3",null),
	ENVIRONMENT_CONTACT_SIZE(".4.1",null),
	ENVIRONMENT_CONTACT_NAME(".4.2.1.2",null),
	ENVIRONMENT_CONTACT_STATUS(".4.2.1.3",null),
	ENVIRONMENT_CONTACT_NORMAL_STATUS(".4.2.1.4",null);

	/**
	 * Sized by MAX_COUNT's ordinal, so any manufacturer at or past MAX_COUNT would index out of
	 * bounds; slots other than CPS and APC stay null.
	 */
	String[] oids = new String[Manufacturer.MAX_COUNT.ordinal()];

	EnvironmentOid(String cps, String apc)
	{
		oids[Manufacturer.CPS.ordinal()] = cps;
		oids[Manufacturer.APC.ordinal()] = apc;
	}

	@Override
	public String getOid(Manufacturer manufacturer) throws OidNotFoundException
	{
		// Every APC suffix above is null, so APC lookups always throw.
		if(oids[manufacturer.ordinal()] == null)
		{
			throw new OidNotFoundException(name(),manufacturer.name());
		}
		else
		{
			String temp = manufacturer.getEnterpriseBaseOid() + manufacturer.getEnvironmentBaseOid();
			// For CPS temperature, ".2.1" is appended after both base OIDs.
			return temp + oids[manufacturer.ordinal()];
		}
	}
}
