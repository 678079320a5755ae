/*
 * Describes one event and its target as optional fields, and folds the fields that are set into a
 * string key that EventManager uses to track and look up records.
 */
package com.alroza.ppbe.core.event;

import java.util.List;

public class EventInfo {
	
	public static enum TargetKind {
		GROUP,
		DEVICE,
		LOAD,
		VMSERVER
		;
		
		/**
		 * Delegates to valueOf, so the text must match a constant name exactly, including case; an
		 * unknown or null name throws.
		 */
		public static TargetKind parse(String kind) {
			return TargetKind.valueOf(kind);
		}
	}
	
	final EventType type;
	/**
	 * Boxed so that toKey can tell an unset index (null) from index zero.
	 */
	Integer index;
	String label;
	String detail;
	String qualifier;
	TargetKind kind;
	List<String> values;
	
	public EventInfo(EventType type){
		this.type = type;
	}
	
	public EventInfo(EventType type, TargetKind targetKind, String qualifier){
		this.type = type;
		this.kind = targetKind; 
		this.qualifier = qualifier;
	}
	
	public EventInfo(EventType type, String label, String detail){
		this.type = type;
		this.detail = detail;
		this.label = label;
	}
	
	public EventInfo(EventType type, int index, TargetKind kind){
		this.type = type;
		this.index = index;
		this.kind = kind;
	}
	
	public EventInfo(EventType type, int index, TargetKind kind, List<String> values){
		this(type, index, kind);
		
		this.values = values;
	}
	
	public EventInfo(EventType type, int index, TargetKind kind, String label, String detail){
		this(type, index, kind);
		
		this.detail = detail;
		this.label = label;
	}
	
	public List<String> getValues(){
		return values;
	}
	
	public EventType getType() {
		return type;
	}
	
	public Integer getIndex() {
		return index;
	}
	
	public TargetKind getKind() {
		return kind;
	}
	
	public void setQualifier(String qualifier) {
		this.qualifier = qualifier;
	}
	
	public void setValues(List<String> values) {
		this.values = values;
	}
	
	public void setDetail(String detail) {
		this.detail = detail;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public String getQualifier() {
		return qualifier;
	}
	
	public String getLabel() {
		return label;
	}
	
	public String getDetail() {
		return detail;
	}

	/**
	 * Joins the type name with each non-null field in the fixed order index, kind, qualifier,
	 * label, detail, using underscores; values never enters the key. For example, type
	 * POWER_ON_INITIATE with index 3 and kind DEVICE gives POWER_ON_INITIATE_3_DEVICE. Infos with
	 * equal set fields produce equal keys.
	 */
	public String toKey(){
		String key = type.name();

		if(index != null) {
			key += "_" + index.toString();
		}

		if(kind != null) {
			key += "_" + kind.name();
		}
		
		if(qualifier != null) {
			key += "_" + qualifier;
		}
		
		if(label != null) {
			key += "_" + label;
		}
		
		if(detail != null) {
			key += "_" + detail;
		}
		
		return key;
	}
	
}
