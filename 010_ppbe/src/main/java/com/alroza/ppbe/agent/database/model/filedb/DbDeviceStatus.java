/*
 * Persists one status reading of a device, storing its value as text of up to 4096 characters plus
 * originalValue, with valueType selecting which typed getter decodes it. The getters share one
 * pattern. Each returns a fallback when the status is unavailable, the text is empty, the type
 * code differs or parsing throws. Otherwise scalars are parsed with the boxed valueOf methods and
 * lists with Jackson after JsonSanitizer. The valid and threePhaseSupport flags are stored, but
 * none of the getters here read them.
 */
package com.alroza.ppbe.agent.database.model.filedb;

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
@Table(name = "DB_DEVICE_STATUS")
public class DbDeviceStatus {
	
	@Transient
	public static final int VALUE_TYPE_INT = 0;
	
	@Transient
	public static final int VALUE_TYPE_STRING = 1;
	
	@Transient
	public static final int VALUE_TYPE_BOOLEAN = 2;
	
	/**
	 * The list codes start at 3 here, one lower than in DbDeviceProperty, where 3 means float; a
	 * valueType copied between the two classes selects a different decoder.
	 */
	@Transient
	public static final int VALUE_TYPE_INT_LIST = 3;
	
	@Transient
	public static final int VALUE_TYPE_STRING_LIST = 4;
	
	@Transient
	public static final int VALUE_TYPE_BOOLEAN_LIST = 5;
	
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
	
	@Column(length = 4096)
	private String value;
	
	@Column(length = 4096)
	private String originalValue;
	
	/**
	 * Needed by JPA and JAXB to instantiate rows reflectively.
	 */
	public DbDeviceStatus() {
		
	}
	
	/**
	 * id stays null until the database assigns it on insert.
	 */
	public DbDeviceStatus(long deviceId, int statusId, String name,
			boolean available, boolean valid, boolean threePhaseSupport,
			int valueType, String value, String originalValue) {
		this.deviceId = deviceId;
		this.statusId = statusId;
		this.name = name;
		this.available = available;
		this.valid = valid;
		this.threePhaseSupport = threePhaseSupport;
		this.valueType = valueType;
		this.value = value;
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

	public int getStatusId() {
		return statusId;
	}

	public void setStatusId(int statusId) {
		this.statusId = statusId;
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

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public boolean isThreePhaseSupport() {
		return threePhaseSupport;
	}

	public void setThreePhaseSupport(boolean threePhaseSupport) {
		this.threePhaseSupport = threePhaseSupport;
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

	public String getOriginalValue() {
		return originalValue;
	}

	public void setOriginalValue(String originalValue) {
		this.originalValue = originalValue;
	}
	
	@Transient
	public int getIntValue() {
		int result = -1;
		
		// Only available is checked; a status marked invalid still decodes normally.
		if(!available || "".equals(value)) {
			return result;
		}
		
		if(valueType == VALUE_TYPE_INT) {
			try {
				// "17" gives 17; "17.0" or null text throws, and the -1 fallback is returned.
				result = Integer.valueOf(value);
			} catch (Exception e) {
				
			}
		}
		
		return result;
	}
	
	@Transient
	public String getStringValue() {
		if(!available || "".equals(value)) {
			return "";
		}
		
		// Null text is not caught by the empty check, so an available string status with a null
		// value returns null.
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
				// Never throws: only "true" in any letter case gives true, anything else false.
				result = Boolean.valueOf(value);
			} catch (Exception e) {
				
			}
		}
		
		return result;
	}
	
	@Transient
	public List<Integer> getIntListValue() {
		List<Integer> result = new ArrayList<Integer>();
		
		if(!available || "".equals(value)) {
			return result;
		}
		
		if(valueType == VALUE_TYPE_INT_LIST) {
			try {
				// A new mapper per call; its configuration is not shared with other getters.
				ObjectMapper mapper = new ObjectMapper();
				mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
				// The text must be a JSON array such as [1,2,3]; an element like "a" cannot become
				// an Integer, so the exception leaves the empty list.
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
				// Sanitized text such as ["x","y"] binds to two strings; any failure returns the
				// empty list rather than null.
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
				// Expects an array like [true,false]; wrong type codes and unavailable statuses
				// return an empty list before any parsing.
				result = mapper.readValue(JsonSanitizer.sanitize(value), new TypeReference<List<Boolean>>(){});
			} catch (Exception e) {
				
			}
		}
		
		return result;
	}
	
}
