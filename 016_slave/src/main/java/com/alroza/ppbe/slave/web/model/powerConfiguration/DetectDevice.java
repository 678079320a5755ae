package com.alroza.ppbe.slave.web.model.powerConfiguration;

/**
 * What a network scan or a probe found at one address: the agent's model, firmware and outlets,
 * and the outlet image to show for it. bks and ob are the agent's space-separated bank and outlet
 * lists as it reports them.
 */
public class DetectDevice
{
	private String ip;
	private String mac;
	private String modelName;
	private String firmwareVersion;
	private int outletAmount;
	private String imageName;
	private String bks;
	private String ob;

	public String getIp()
	{
		return ip;
	}

	public void setIp(String ip)
	{
		this.ip = ip;
	}

	public String getMac()
	{
		return mac;
	}

	public void setMac(String mac)
	{
		this.mac = mac;
	}

	public String getModelName()
	{
		return modelName;
	}

	public void setModelName(String modelName)
	{
		this.modelName = modelName;
	}

	public String getFirmwareVersion()
	{
		return firmwareVersion;
	}

	public void setFirmwareVersion(String firmwareVersion)
	{
		this.firmwareVersion = firmwareVersion;
	}

	public int getOutletAmount()
	{
		return outletAmount;
	}

	public void setOutletAmount(int outletAmount)
	{
		this.outletAmount = outletAmount;
	}

	public String getImageName()
	{
		return imageName;
	}

	public void setImageName(String imageName)
	{
		this.imageName = imageName;
	}

	public String getBks()
	{
		return bks;
	}

	public void setBks(String bks)
	{
		this.bks = bks;
	}

	public String getOb()
	{
		return ob;
	}

	public void setOb(String ob)
	{
		this.ob = ob;
	}
}
