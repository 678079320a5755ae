/*
 * Stores one property of a device as a JPA row whose value is always kept as text, with an integer
 * valueType code telling how to read it. Each typed getter parses the text only when three guards
 * pass: the property is available, the text is not the empty string, and valueType equals the code
 * that getter handles. Otherwise, or when parsing throws, the getter returns a fixed fallback
 * instead. Scalar types go through the wrapper classes' valueOf, and list types go through a new
 * Jackson ObjectMapper per call that reads the text as JSON. Callers must keep valueType and
 * available consistent with the text they store, or the getters return their fallbacks.
 */
package com.alroza.ppbe.agent.database.model.filedb;

import com.alroza.ppbe.agent.core.json.battery.backup.config.DryRelay;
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
@Table(name="DB_DEVICE_PROPERTY")
public class DbDeviceProperty
{
    /**
     * Codes stored in valueType; each typed getter below reads the value only when valueType
     * equals its own code. Codes 4 to 9 expect the value to hold a JSON array.
     */
    @Transient
    public static int VALUE_TYPE_INT = 0;
    
    @Transient
    public static int VALUE_TYPE_STRING = 1;
    
    @Transient
    public static int VALUE_TYPE_BOOLEAN = 2;
    
    @Transient
    public static int VALUE_TYPE_FLOAT = 3;
    
    @Transient
    public static int VALUE_TYPE_INT_LIST = 4;
    
    @Transient
    public static int VALUE_TYPE_STRING_LIST = 5;
    
    @Transient
    public static int VALUE_TYPE_BOOLEAN_LIST = 6;
    
    /**
     * Expects nested arrays, e.g. [["a","b"],["c"]], read by getListStringListValue.
     */
    @Transient
    public static int VALUE_TYPE_LIST_STRING_LIST = 7;
    
    @Transient
    public static int VALUE_TYPE_LIST_INT_LIST = 8;
    
    /**
     * Read by getDryRelayListValue as a JSON array of DryRelay objects, not as a single relay.
     */
    @Transient
    public static int VALUE_TYPE_DRY_RELAY = 9;
    
    public DbDeviceProperty()
    {
        
    }
    
    /**
     * Sets every column but id, which stays null so the identity column assigns it on insert.
     */
    public DbDeviceProperty(long deviceId, int propertyId, String name, boolean available, boolean configurable, 
            boolean instant, int valueType, String value, int configurableDepandType, String originalValue)
    {
        this.deviceId = deviceId;
        this.propertyId = propertyId;
        this.name       = name;
        this.available  = available;
        this.configurable = configurable;
        this.instant    = instant;
        this.valueType  = valueType;
        this.value      = value;
        this.configurableDepandType = configurableDepandType;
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

    public int getPropertyId()
    {
        return propertyId;
    }

    public void setPropertyId(int propertyId)
    {
        this.propertyId = propertyId;
    }
    
    public String getName() {
        return name;
    }

    public void setName(String name) {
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

    public boolean isConfigurable()
    {
        return configurable;
    }

    public void setConfigurable(boolean configurable)
    {
        this.configurable = configurable;
    }

    public boolean isInstant()
    {
        return instant;
    }

    public void setInstant(boolean instant)
    {
        this.instant = instant;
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
    
    public int getConfigurableDepandType() {
        return configurableDepandType;
    }

    public void setConfigurableDepandType(int configurableDepandType) {
        this.configurableDepandType = configurableDepandType;
    }
    
    public String getOriginalValue() {
        return originalValue;
    }

    public void setOriginalValue(String originalValue) {
        this.originalValue = originalValue;
    }
    
    /**
     * Returns -1 unless the guards pass and the text parses as a decimal int; e.g. "42" gives 42,
     * while "4.2" or "abc" throws inside the try and leaves -1. A null value passes the
     * empty-string guard, because "".equals(null) is false, but Integer.valueOf(null) throws
     * NumberFormatException, so the result is still -1.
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
     * Returns the stored text itself when the guards pass, else the empty string; an available
     * string-typed property with a null value passes the guards and returns null.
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
     * Boolean.valueOf never throws on bad text: only "true" in any letter case gives true, so "1",
     * "yes" or null all yield false.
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
     * Falls back to 0; e.g. "2.5" gives 2.5f, while unparsable text or a null value throws inside
     * the try and leaves 0.
     */
    @Transient
    public float getFloatValue()
    {
        float value = 0.000f;
        
        if(available == true && !"".equals(this.value) && valueType == VALUE_TYPE_FLOAT) {
            try {
                value = Float.valueOf(this.value);
            }catch(Exception e) {}
        }
        return value;
    }
    
    /**
     * Parses the text as a JSON array, e.g. "[1,2,3]" gives [1, 2, 3]; malformed JSON is caught
     * and the empty ArrayList created above is returned.
     */
    @Transient
    public List<Integer> getIntListValue() {
        List<Integer> list =  new ArrayList<Integer>();
        if(available == true && !"".equals(this.value) && valueType == VALUE_TYPE_INT_LIST) {
            try 
            {
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
                // The anonymous TypeReference subclass carries the generic element type, so
                // Jackson builds Integer elements rather than untyped ones.
                list = mapper.readValue(this.value, new TypeReference<List<Integer>>(){});
            }
            catch(Exception e) {}
        }
        
        return list;
    }
    
    /**
     * Same JSON path as getIntListValue with String elements, e.g. ["a","b"].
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
     * Expects JSON booleans, e.g. [true,false]; any parse failure leaves the empty list.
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
    
    @Transient
    public List<List<String>> getListStringListValue() {
        List<List<String>> list = new ArrayList<List<String>>();
        if(available == true && !"".equals(this.value) && valueType == VALUE_TYPE_LIST_STRING_LIST) {
            try 
            {
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
                list = mapper.readValue(this.value, new TypeReference<List<List<String>>>(){});
            }
            catch(Exception e) {}
        }
        return list;
    }
    
    /**
     * Expects nested int arrays, e.g. [[1,2],[3]] gives two inner lists.
     */
    @Transient
    public List<List<Integer>> getListIntegerListValue() {
        List<List<Integer>> list = new ArrayList<List<Integer>>();
        if(available == true && !"".equals(this.value) && valueType == VALUE_TYPE_LIST_INT_LIST) {
            try 
            {
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
                list = mapper.readValue(this.value, new TypeReference<List<List<Integer>>>(){});
            }
            catch(Exception e) {}
        }
        return list;
    }
    
    /**
     * Jackson maps each array element onto a DryRelay object; if any element fails to map, the
     * whole call falls back to the empty list.
     */
    @Transient
    public List<DryRelay> getDryRelayListValue() {
        List<DryRelay> list =  new ArrayList<DryRelay>();
        if(available == true && !"".equals(this.value) && valueType == VALUE_TYPE_DRY_RELAY) {
            try 
            {
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
                list = mapper.readValue(this.value, new TypeReference<List<DryRelay>>(){});
            }
            catch(Exception e) {}
        }
        
        return list;
    }

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    
    private long deviceId;
    
    private int propertyId;
    
    private String name;
    
    private boolean available;
    
    private boolean configurable;
    
    private boolean instant;
    
    private int valueType;
    
    /**
     * Sized at 4096 characters to hold the JSON text that the list types need.
     */
    @Column(length = 4096)
    private String value;
    
    /**
     * Only stored and returned; no getter in this class interprets it.
     */
    private int configurableDepandType;
    
    /**
     * Same length as value; none of the typed getters read it, as they parse only value.
     */
    @Column(length = 4096)
    private String originalValue;
}
