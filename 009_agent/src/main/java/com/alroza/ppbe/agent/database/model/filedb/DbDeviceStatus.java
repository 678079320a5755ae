/*
 * Stores one status reading of a device as a JPA row, with its value kept as text and an integer
 * valueType code saying how to read it. The typed getters parse that text only when the status is
 * available, the text is not the empty string and valueType matches the getter's code. Otherwise,
 * or when parsing throws, they return a fixed fallback. Scalars use the wrapper classes' valueOf,
 * and lists go through a new Jackson ObjectMapper per call that reads the text as a JSON array.
 */
package com.alroza.ppbe.agent.database.model.filedb;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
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
@Table(name="DB_DEVICE_STATUS")
public class DbDeviceStatus
{
    /**
     * These codes differ from DbDeviceProperty's: here 3 means an int list, and there are no float
     * or nested-list codes, so a code copied between the two entities changes meaning.
     */
    @Transient
    public static int VALUE_TYPE_INT = 0;
    
    @Transient
    public static int VALUE_TYPE_STRING = 1;
    
    @Transient
    public static int VALUE_TYPE_BOOLEAN = 2;
    
    @Transient
    public static int VALUE_TYPE_INT_LIST = 3;
    
    @Transient
    public static int VALUE_TYPE_STRING_LIST = 4;
    
    @Transient
    public static int VALUE_TYPE_BOOLEAN_LIST = 5;
    
    public DbDeviceStatus()
    {
        
    }
    
    /**
     * Sets every column except id, which is left null for the identity column to fill on insert;
     * valid and threePhaseSupport are only stored, and no getter here checks them.
     */
    public DbDeviceStatus(long deviceId, int statusId, String name, boolean available, boolean valid, 
            boolean threePhaseSupport, int valueType, String value, String originalValue)
    {
        this.deviceId = deviceId;
        this.statusId = statusId;
        this.name       = name;
        this.available  = available;
        this.valid = valid;
        this.threePhaseSupport = threePhaseSupport;
        this.valueType  = valueType;
        this.value      = value;
        this.originalValue = originalValue;
    }

    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public long getDeviceId()
    {
        return deviceId;
    }

    public void setDeviceId(long deviceId)
    {
        this.deviceId = deviceId;
    }

    public int getStatusId()
    {
        return statusId;
    }

    public void setStatusId(int statusId)
    {
        this.statusId = statusId;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public boolean isAvailable()
    {
        return available;
    }

    public void setAvailable(boolean available)
    {
        this.available = available;
    }
    
    public boolean isValid()
    {
        return valid;
    }

    public void setValid(boolean valid)
    {
        this.valid = valid;
    }
    
    public boolean isThreePhaseSupport()
    {
        return threePhaseSupport;
    }

    public void setThreePhaseSupport(boolean threePhaseSupport)
    {
        this.threePhaseSupport = threePhaseSupport;
    }
    
    public int getValueType()
    {
        return valueType;
    }

    public void setValueType(int valueType)
    {
        this.valueType = valueType;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }
    
    public String getOriginalValue() {
        return originalValue;
    }

    public void setOriginalValue(String originalValue) {
        this.originalValue = originalValue;
    }
    
    /**
     * Returns -1 when a guard fails or the text is not a decimal int; e.g. "230" gives 230 and
     * "230.5" gives -1. Availability is checked, but valid is not.
     */
    @Transient
    public int getIntValue()
    {
        int value = -1;
        if(available == true && !"".equals(this.value) && valueType == VALUE_TYPE_INT) {
            try {
                value = Integer.valueOf(this.value);
            }catch(Exception e) {}
        }
        
        return value;
    }
    
    /**
     * Hands back the stored text unchanged; an available string-typed status with a null value
     * returns null, because null passes the empty-string check.
     */
    @Transient
    public String getStringValue()
    {
        String value = "";
        if(available == true && !"".equals(this.value) && valueType == VALUE_TYPE_STRING) {
            value = this.value;
        }
        
        return value;
    }
    
    /**
     * Only "true", ignoring case, yields true; any other text, and null, give false without
     * throwing.
     */
    @Transient
    public boolean getBooleanValue()
    {
        boolean value = false;
        
        if(available == true && !"".equals(this.value) && valueType == VALUE_TYPE_BOOLEAN) {
            try {
                value = Boolean.valueOf(this.value);
            }catch(Exception e) {}
        }
        return value;
    }
    
    /**
     * Reads e.g. "[1,2]" as [1, 2]; malformed JSON is caught and the empty list made above is
     * returned.
     */
    @Transient
    public List<Integer> getIntListValue() {
        List<Integer> list =  new ArrayList<Integer>();
        if(available == true && !"".equals(this.value) && valueType == VALUE_TYPE_INT_LIST) {
            try 
            {
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
                list = mapper.readValue(this.value, new TypeReference<List<Integer>>(){});
            }
            catch(Exception e) {}
        }
        
        return list;
    }
    
    /**
     * Same JSON path with String elements, e.g. ["a","b"].
     */
    @Transient
    public List<String> getStringListValue() {
        List<String> list =  new ArrayList<String>();
        if(available == true && !"".equals(this.value) && valueType == VALUE_TYPE_STRING_LIST) {
            try 
            {
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
                list = mapper.readValue(this.value, new TypeReference<List<String>>(){});
            }
            catch(Exception e) {}
        }
        
        return list;
    }
    
    /**
     * Expects JSON booleans, e.g. [true,false]; parse failures leave the empty list.
     */
    @Transient
    public List<Boolean> getBooleanListValue() {
        List<Boolean> list =  new ArrayList<Boolean>();
        if(available == true && !"".equals(this.value) && valueType == VALUE_TYPE_BOOLEAN_LIST) {
            try 
            {
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
                list = mapper.readValue(this.value, new TypeReference<List<Boolean>>(){});
            }
            catch(Exception e) {}
        }
        
        return list;
    }
    
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    
    private long deviceId;
    
    private int statusId;
    
    private String name;
    
    private boolean available;
    
    private boolean valid;
    
    private boolean threePhaseSupport;
    
    private int valueType;
    
    /**
     * Sized at 4096 characters so the JSON text of the list types fits the column.
     */
    @Column(length = 4096)
    private String value;
    
    /**
     * None of the typed getters read this; they parse only value.
     */
    @Column(length = 4096)
    private String originalValue;
}
