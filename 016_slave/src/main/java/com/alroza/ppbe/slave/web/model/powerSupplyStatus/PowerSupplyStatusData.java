/*
 * Top-level status payload made of a type string and a header plus an array of UPS entries, one
 * ATS part and one PDU part. Nothing here links masterType to which parts are filled, so any part
 * may stay null.
 */
package com.alroza.ppbe.slave.web.model.powerSupplyStatus;

public class PowerSupplyStatusData 
{
	private String masterType;
	private String header;
	/**
	 * The array is stored and returned by reference, so callers share and can change the same
	 * elements.
	 */
	private UpsStatusData[] upsStatusData;
	private AtsStatusData atsStatusData;
	private PduStatusData pduStatusData;
	
	public PowerSupplyStatusData()
	{
	}
	
	public String getMasterType()
	{
		return masterType;
	}
	
	public void setMasterType(String masterType) 
	{
		this.masterType = masterType;
	}
	
	public String getHeader()
	{
		return header;
	}
	
	public void setHeader(String header)
	{
		this.header = header;
	}
	
	public UpsStatusData[] getUpsStatusData()
	{
		return upsStatusData;
	}
	
	public void setUpsStatusData(UpsStatusData[] upsStatusData)
	{
		this.upsStatusData = upsStatusData;
	}
	
	public AtsStatusData getAtsStatusData() 
	{
		return atsStatusData;
	}
	
	public void setAtsStatusData(AtsStatusData atsStatusData)
	{
		this.atsStatusData = atsStatusData;
	}
	
	public PduStatusData getPduStatusData() 
	{
		return pduStatusData;
	}
	
	public void setPduStatusData(PduStatusData pduStatusData) 
	{
		this.pduStatusData = pduStatusData;
	}
}
