/*
 * Describes one event by its event code plus an optional target id, target type, argument, before
 * and after values and list of variables, and turns the identifying fields into a string key. The
 * code is fixed at construction; the other fields come from the chosen constructor or from the
 * setters.
 */
package com.alroza.ppbe.core.event;

import java.util.List;

public class EventDetail {

	/**
	 * Set once by every constructor; EventLogManager.log skips a detail whose code is null, and
	 * getKey would throw on one.
	 */
	final EventType code;
	Long id;
	TargetType targetType;
	String beforeValue;
	String afterValue;
	String argument;
	List<String> variables;

	public enum TargetType {
		GROUP, 
		DEVICE, 
		LOAD, 
		VMSERVER;

		/**
		 * Maps a constant name such as "DEVICE" to its value; Enum.valueOf throws
		 * IllegalArgumentException for any other name and NullPointerException for null.
		 */
		public static TargetType fromValue(String value) {
			return valueOf(value);
		}
	};

	public EventDetail(EventType code) {
		this.code = code;
	}

	public EventDetail(EventType code, TargetType targetType, String string) {
		this.code = code;
		this.targetType = targetType;
		argument = string;
	}

	public EventDetail(EventType code, String beforeValue, String afterValue) {
		this.code = code;
		this.afterValue = afterValue;
		this.beforeValue = beforeValue;
	}
	
	public EventDetail(EventType code, Long id, TargetType targetType) {
		this.code = code;
		this.id = id;
		this.targetType = targetType;
	}
	
	public EventDetail(EventType code, Long id, TargetType targetType, List<String> variables) {
		this(code, id, targetType);
		this.variables = variables;
	}

	public EventDetail(EventType code, Long id, TargetType targetType, String beforeValue, String afterValue) {
		this(code, id, targetType);
		this.afterValue = afterValue;
		this.beforeValue = beforeValue;
	}

	public List<String> getVariables() {
		return variables;
	}

	public EventType getCode() {
		return code;
	}

	public Long getId() {
		return id;
	}

	public TargetType getTargetType() {
		return targetType;
	}
	
	public void setArgument(String string) {
		argument = string;
	}
	
	public void setVariables(List<String> variables) {
		this.variables = variables;
	}
	
	public void setAfterValue(String string) {
		afterValue = string;
	}
	
	public void setBeforeValue(String string) {
		beforeValue = string;
	}
	
	public String getArgument() {
		return argument;
	}
	
	public String getBeforeValue() {
		return beforeValue;
	}
	
	public String getAfterValue() {
		return afterValue;
	}
	
	/**
	 * Joins the code name with each non-null field in the order id, target type, argument, before
	 * value, after value, separated by underscores; variables never take part. For example
	 * POWER_ON_FINISH with id 7 and target DEVICE gives "POWER_ON_FINISH_7_DEVICE".
	 * EventLogManager treats details with equal keys as the same pending entry.
	 */
	public String getKey() {
		String key = code.name();
		if(id != null)
			key += "_" + id.toString();
		if(targetType != null)
			key += "_" + targetType.name();
		if(argument != null)
			key += "_" + argument;
		if(beforeValue != null)
			key += "_" + beforeValue;
		if(afterValue != null)
			key += "_" + afterValue;
		return key;
	}

}
