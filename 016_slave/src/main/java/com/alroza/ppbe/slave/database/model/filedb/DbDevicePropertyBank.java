/*
 * JPA entity for the DB_DEVICE_PROPERTY_BANK table that ties a device id, power supply id and
 * device property id to a bank id. The outlets connected to that bank are stored as one JSON text
 * column, and getOutlets decodes it into integers. Apart from that decoding, the class only holds
 * values through plain accessors.
 */
package com.alroza.ppbe.slave.database.model.filedb;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlRootElement;

import org.springframework.stereotype.Component;

@XmlRootElement
@Component
@Entity
@Table(name = "DB_DEVICE_PROPERTY_BANK")
public class DbDevicePropertyBank {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    
    private int deviceId;
    private int powerSupplyId;
    /**
     * This is a Long like the generated id of DbDeviceProperty, while deviceId and powerSupplyId
     * are plain ints.
     */
    private Long devicePropertyId;
    
    public Long getDevicePropertyId() {
        return devicePropertyId;
    }
    public void setDevicePropertyId(Long devicePropertyId) {
        this.devicePropertyId = devicePropertyId;
    }
    private int bankId;
    /**
     * Expected to hold a JSON array of integers, for example "[1,4]", which is the form getOutlets
     * can parse.
     */
    private String connectedOutlet;
    /**
     * A boxed Boolean, so it is null until set, and callers that unbox the getter's result must
     * handle null.
     */
    private Boolean isNonCriticalLoad;
    
	public Long getId() {
        return id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    
    public int getDeviceId() {
        return deviceId;
    }
    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }
    public int getPowerSupplyId() {
        return powerSupplyId;
    }
    public void setPowerSupplyId(int powerSupplyId) {
        this.powerSupplyId = powerSupplyId;
    }
    public int getBankId() {
        return bankId;
    }
    public void setBankId(int bankId) {
        this.bankId = bankId;
    }
    
	public String getConnectedOutlet() {
        return connectedOutlet;
    }
    public void setConnectedOutlet(String connectedOutlet) {
        this.connectedOutlet = connectedOutlet;
    }
    public Boolean isNonCriticalLoad() {
        return isNonCriticalLoad;
    }
    public void setNonCriticalLoad(Boolean isNonCriticalLoad) {
        this.isNonCriticalLoad = isNonCriticalLoad;
    }
    
    @Transient
    public List<Integer> getOutlets() {
        // Starting from an empty list means any failure below still returns a usable, empty
        // result.
        List<Integer> list = new ArrayList<>();
        try {
            ObjectMapper mapper = new ObjectMapper();
            mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
            // Parsing "[1,4]" yields the list [1, 4], while null or non-array text throws and
            // leaves the empty list.
            list = mapper.readValue(connectedOutlet, new TypeReference<List<Integer>>() {});
        } catch (Exception e) { /* unparsable or missing value yields an empty list */ }
        return list;
    }
}
