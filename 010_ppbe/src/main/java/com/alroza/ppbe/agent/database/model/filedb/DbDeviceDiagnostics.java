package com.alroza.ppbe.agent.database.model.filedb;

import com.alroza.ppbe.agent.database.model.field.DiagnosticTestResult;
import com.alroza.ppbe.agent.database.model.field.DiagnosticType;

import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@Entity
@Table(name = "DB_DEVICE_DIAGNOSTICS")
public class DbDeviceDiagnostics {
    
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    
    private Long deviceId;
    
    /**
     * Stored as an ordinal. Reordering, inserting or removing constants in DiagnosticType or
     * DiagnosticTestResult remaps every saved row.
     */
    @Enumerated(EnumType.ORDINAL)
    private DiagnosticType diagnosticType;
    
    @Enumerated(EnumType.ORDINAL)
    private DiagnosticTestResult result;
    
    private long date;
    
    /**
     * A short holds -32768 to 32767, so callers with wider values must narrow them before calling
     * the setter.
     */
    private short runtimeEst;
    
    private Integer batTFrom; 

    /**
     * @return the id
     */
    public Long getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @return the deviceId
     */
    public Long getDeviceId() {
        return deviceId;
    }

    /**
     * @param deviceId the deviceId to set
     */
    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * @return the diagnosticType
     */
    public DiagnosticType getDiagnosticType() {
        return diagnosticType;
    }

    /**
     * @param diagnosticType the diagnosticType to set
     */
    public void setDiagnosticName(DiagnosticType diagnosticType) {
        // Sets diagnosticType despite the method name. JPA uses field access here, so persistence
        // does not depend on this name.
        this.diagnosticType = diagnosticType;
    }

    /**
     * @return the result
     */
    public DiagnosticTestResult getResult() {
        return result;
    }

    /**
     * @param result the result to set
     */
    public void setResult(DiagnosticTestResult result) {
        this.result = result;
    }

    /**
     * @return the date
     */
    public long getDate() {
        return date;
    }

    /**
     * @param date the date to set
     */
    public void setDate(long date) {
        this.date = date;
    }

    /**
     * @return the runtimeEst
     */
    public short getRuntimeEst() {
        return runtimeEst;
    }

    /**
     * @param runtimeEst the runtimeEst to set
     */
    public void setRuntimeEst(short runtimeEst) {
        this.runtimeEst = runtimeEst;
    }

    /**
     * @return the batTFrom
     */
    public Integer getBatTFrom() {
        // A null value reads back as 0, so callers cannot tell unset from 0. The field itself
        // stays null until it is set.
        return batTFrom == null? 0 : batTFrom;
    }

    /**
     * @param batTFrom the batTFrom to set
     */
    public void setBatTFrom(Integer batTFrom) {
        this.batTFrom = batTFrom;
    }
        
}
