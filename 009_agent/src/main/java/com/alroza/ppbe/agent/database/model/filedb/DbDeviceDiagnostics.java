/*
 * JPA entity recording one diagnostic test outcome per row for a device: the test type, its
 * result, a date value, a runtime estimate and batTFrom. Both enums are stored by ordinal. The
 * getter for batTFrom never returns null.
 */
package com.alroza.ppbe.agent.database.model.filedb;

import com.alroza.ppbe.agent.database.model.field.DiagnosticTestResult;
import com.alroza.ppbe.agent.database.model.field.DiagnosticType;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

import org.springframework.stereotype.Component;

@XmlRootElement
@Component
@Entity
@Table(name = "DB_DEVICE_DIAGNOSTICS")
public class DbDeviceDiagnostics
{
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	private Long deviceId;
    /**
     * Stored by ordinal, so reordering or inserting constants in DiagnosticType or
     * DiagnosticTestResult changes the meaning of rows already saved.
     */
    @Enumerated (EnumType.ORDINAL)
	private DiagnosticType diagnosticType;
    @Enumerated (EnumType.ORDINAL)
	private DiagnosticTestResult result;
	private long date;
	private short runtimeEst;
	private Integer batTFrom;
    
    public Long getId()
    {
        return id;
    }
    
    public void setId(Long id)
    {
        this.id = id;
    }
    
	public Long getDeviceId()
	{
		return deviceId;
	}
	public void setDeviceId(Long deviceId)
	{
		this.deviceId = deviceId;
	}
	public DiagnosticType getDiagnosticType()
	{
		return diagnosticType;
	}
	/**
	 * Writes diagnosticType even though it is named setDiagnosticName. Code that looks for
	 * setDiagnosticType will not find a setter.
	 */
	public void setDiagnosticName(DiagnosticType diagnosticType)
	{
		this.diagnosticType = diagnosticType;
	}
	public DiagnosticTestResult getResult()
	{
		return result;
	}
	public void setResult(DiagnosticTestResult result)
	{
		this.result = result;
	}
	public long getDate()
	{
		return date;
	}
	public void setDate(long date)
	{
		this.date = date;
	}
	public short getRuntimeEst()
	{
		return runtimeEst;
	}
	public void setRuntimeEst(short runtimeEst)
	{
		this.runtimeEst = runtimeEst;
	}
	public Integer getBatTFrom()
	{
		// A null column reads as 0 so callers can unbox safely. The field itself stays null, so
		// saving the entity keeps the null.
		if (batTFrom == null)
		{
			return 0;
		}
		return batTFrom;
	}
	public void setBatTFrom(Integer batTFrom)
	{
		this.batTFrom = batTFrom;
	}
}
