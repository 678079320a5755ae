/*
 * Persists one property of a device, keeping its value as text of up to 4096 characters alongside
 * originalValue. valueType holds one of the VALUE_TYPE codes and decides which typed getter can
 * decode the text. Scalars go through the boxed-type valueOf parsers; lists and nested lists go
 * through a fresh Jackson ObjectMapper after JsonSanitizer. Every typed getter returns a fixed
 * fallback when the property is unavailable, the text is empty, valueType is another code, or
 * parsing throws. Callers therefore cannot tell a failure from a stored value equal to the
 * fallback.
 */
package com.alroza.ppbe.agent.database.model.filedb;

import com.alroza.ppbe.agent.core.json.battery.backup.config.DryRelay;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.google.json.JsonSanitizer;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement
@Entity
@Table(name = "DB_DEVICE_PROPERTY")
public class DbDeviceProperty {
	
	/**
	 * These codes belong to this class only; DbDeviceStatus numbers its list types differently,
	 * with its int list at 3 instead of 4.
	 */
	@Transient
	public static final int VALUE_TYPE_INT = 0;
	
	@Transient
	public static final int VALUE_TYPE_STRING = 1;
	
	@Transient
	public static final int VALUE_TYPE_BOOLEAN = 2;
	
	@Transient
	public static final int VALUE_TYPE_FLOAT = 3;
	
	@Transient
	public static final int VALUE_TYPE_INT_LIST = 4;
	
	@Transient
	public static final int VALUE_TYPE_STRING_LIST = 5;
	
	@Transient
	public static final int VALUE_TYPE_BOOLEAN_LIST = 6;
	
	@Transient
	public static final int VALUE_TYPE_LIST_STRING_LIST = 7;
	
	@Transient
	public static final int VALUE_TYPE_LIST_INT_LIST = 8;
	
	@Transient
	public static final int VALUE_TYPE_DRY_RELAY = 9;
	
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
	
	@Column(length = 4096)
	private String value;
	
	private int configurableDepandType;
	
	@Column(length = 4096)
	private String originalValue;
	
	/**
	 * No-argument constructor that JPA and JAXB use to create instances reflectively.
	 */
	public DbDeviceProperty() {
		
	}
	
	/**
	 * Copies every argument as given; id is left null for the database to assign on insert.
	 */
	public DbDeviceProperty(long deviceId, int propertyId, String name,
			boolean available, boolean configurable, boolean instant,
			int valueType, String value, int configurableDepandType,
			String originalValue) {
		this.deviceId = deviceId;
		this.propertyId = propertyId;
		this.name = name;
		this.available = available;
		this.configurable = configurable;
		this.instant = instant;
		this.valueType = valueType;
		this.value = value;
		this.configurableDepandType = configurableDepandType;
		this.originalValue = originalValue;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public long getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(long deviceId) {
		this.deviceId = deviceId;
	}

	public int getPropertyId() {
		return propertyId;
	}

	public void setPropertyId(int propertyId) {
		this.propertyId = propertyId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public boolean isConfigurable() {
		return configurable;
	}

	public void setConfigurable(boolean configurable) {
		this.configurable = configurable;
	}

	public boolean isInstant() {
		return instant;
	}

	public void setInstant(boolean instant) {
		this.instant = instant;
	}

	public int getValueType() {
		return valueType;
	}

	public void setValueType(int valueType) {
		this.valueType = valueType;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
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

	@Transient
	public int getIntValue() {
		// -1 doubles as the answer for unavailable, empty, wrong-type and unparseable text: "42"
		// gives 42, while "4.2" or a null value throws NumberFormatException inside the try and
		// stays -1.
		int result = -1;
		
		// available is checked before anything else, so an unavailable property returns the
		// fallback even when its text holds a valid number.
		if(!available || "".equals(value)) {
			return result;
		}
		
		if(valueType == VALUE_TYPE_INT) {
			try {
				result = Integer.valueOf(value);
			} catch (Exception e) {
				
			}
		}
		
		return result;
	}
	
	@Transient
	public String getStringValue() {
		// A null value passes this check, so an available string property with null text returns
		// null, not "".
		if(!available || "".equals(value)) {
			return "";
		}
		
		if(valueType == VALUE_TYPE_STRING) {
			return value;
		} else {
			return "";
		}
	}
	
	@Transient
	public boolean getBooleanValue() {
		boolean result = false;
		
		if(!available || "".equals(value)) {
			return result;
		}
		
		if(valueType == VALUE_TYPE_BOOLEAN) {
			try {
				// Boolean.valueOf does not throw: "TRUE" gives true, while "1" or "yes" gives
				// false.
				result = Boolean.valueOf(value);
			} catch (Exception e) {
				
			}
		}
		
		return result;
	}
	
	@Transient
	public float getFloatValue() {
		float result = 0.0f;
		
		if(!available || "".equals(value)) {
			return result;
		}
		
		// "3.5" parses to 3.5; unparseable or null text is caught and leaves 0.0.
		if(valueType == VALUE_TYPE_FLOAT) {
			try {
				result = Float.valueOf(value);
			} catch (Exception e) {
				
			}
		}
		
		return result;
	}
	
	
	@Transient
	public List<Integer> getIntListValue() {
		// The fallback is a new mutable empty list, never null.
		List<Integer> result = new ArrayList<Integer>();
		
		if(!available || "".equals(value)) {
			return result;
		}
		
		if(valueType == VALUE_TYPE_INT_LIST) {
			try {
				// A new mapper is built on every call; nothing is cached between calls.
				ObjectMapper mapper = new ObjectMapper();
				mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
				// Sanitizing first turns JSON-like text into well-formed JSON before Jackson binds
				// it, e.g. "[1,2,3]" becomes a list of three Integers; any exception leaves the
				// empty list.
				result = mapper.readValue(JsonSanitizer.sanitize(value), new TypeReference<List<Integer>>(){});
			} catch (Exception e) {
				
			}
		}
		
		return result;
	}
	
	@Transient
	public List<String> getStringListValue() {
		List<String> result = new ArrayList<String>();
		
		if(!available || "".equals(value)) {
			return result;
		}
		
		if(valueType == VALUE_TYPE_STRING_LIST) {
			try {
				ObjectMapper mapper = new ObjectMapper();
				mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
				// The text must be a JSON array of strings such as ["a","b"]; an object or
				// malformed text ends in the catch and the empty list.
				result = mapper.readValue(JsonSanitizer.sanitize(value), new TypeReference<List<String>>(){});
			} catch (Exception e) {
				
			}
		}
		
		return result;
	}
	
	@Transient
	public List<Boolean> getBooleanListValue() {
		List<Boolean> result = new ArrayList<Boolean>();
		
		if(!available || "".equals(value)) {
			return result;
		}
		
		if(valueType == VALUE_TYPE_BOOLEAN_LIST) {
			try {
				ObjectMapper mapper = new ObjectMapper();
				mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
				// Expects an array such as [true,false]; element parsing follows Jackson's rules,
				// not Boolean.valueOf.
				result = mapper.readValue(JsonSanitizer.sanitize(value), new TypeReference<List<Boolean>>(){});
			} catch (Exception e) {
				
			}
		}
		
		return result;
	}
	
	@Transient
	public List<List<String>> getListStringListValue() {
		List<List<String>> result = new ArrayList<List<String>>();
		
		if(!available || "".equals(value)) {
			return result;
		}
		
		if(valueType == VALUE_TYPE_LIST_STRING_LIST) {
			try {
				ObjectMapper mapper = new ObjectMapper();
				mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
				// Expects an array of arrays, e.g. [["a","b"],["c"]] gives two inner lists of
				// sizes 2 and 1.
				result = mapper.readValue(JsonSanitizer.sanitize(value), new TypeReference<List<List<String>>>(){});
			} catch (Exception e) {
				
			}
		}
		
		return result;
	}
	
	@Transient
	public List<List<Integer>> getListIntegerListValue() {
		List<List<Integer>> result = new ArrayList<List<Integer>>();
		
		if(!available || "".equals(value)) {
			return result;
		}
		
		if(valueType == VALUE_TYPE_LIST_INT_LIST) {
			try {
				ObjectMapper mapper = new ObjectMapper();
				mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
				// Same layout with integers, e.g. [[1,2],[3]]; a non-numeric element throws and
				// the empty outer list is returned.
				result = mapper.readValue(JsonSanitizer.sanitize(value), new TypeReference<List<List<Integer>>>(){});
			} catch (Exception e) {
				
			}
		}
		
		return result;
	}
	
	@Transient
	public List<DryRelay> getDryRelayListValue() {
		List<DryRelay> result = new ArrayList<DryRelay>();
		
		if(!available || "".equals(value)) {
			return result;
		}
		
		if(valueType == VALUE_TYPE_DRY_RELAY) {
			try {
				ObjectMapper mapper = new ObjectMapper();
				mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
				// The text is a JSON array whose elements Jackson binds to DryRelay instances; a
				// binding error anywhere discards the whole list.
				result = mapper.readValue(JsonSanitizer.sanitize(value), new TypeReference<List<DryRelay>>(){});
			} catch (Exception e) {
				
			}
		}
		
		return result;
	}
	
}
