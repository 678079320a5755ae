/*
 * Holds the SNMP service state that the web layer exchanges: the port, which protocol versions are
 * enabled, and whether the service failed to initialize or is running. All fields are boxed, so
 * each stays null until it is set.
 */
package com.alroza.ppbe.agent.web.model.snmp;

public class SnmpServiceSetting
{

	private Integer	port;
	private Boolean	v1Enable;
	private Boolean	v3Enable;
	/**
	 * Failing to start and not running are kept as separate flags.
	 */
	private Boolean	serviceInitFailed;
	private Boolean	serviceRunning;

	public Boolean getServiceInitFailed()
	{
		return serviceInitFailed;
	}

	public void setServiceInitFailed(Boolean serviceInitFailed)
	{
		this.serviceInitFailed = serviceInitFailed;
	}

	public Boolean getServiceRunning()
	{
		return serviceRunning;
	}

	public void setServiceRunning(Boolean serviceRunning)
	{
		this.serviceRunning = serviceRunning;
	}

	public Integer getPort()
	{
		return port;
	}

	public void setPort(Integer port)
	{
		this.port = port;
	}

	public Boolean getV1Enable()
	{
		return v1Enable;
	}

	public void setV1Enable(Boolean v1Enable)
	{
		this.v1Enable = v1Enable;
	}

	public Boolean getV3Enable()
	{
		return v3Enable;
	}

	public void setV3Enable(Boolean v3Enable)
	{
		this.v3Enable = v3Enable;
	}

}
