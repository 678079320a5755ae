package com.alroza.ppbe.core.devicemonitor;

import com.alroza.ppbe.core.snmp.Manufacturer;
import com.alroza.ppbe.core.snmp.oid.value.UpsStatus;
import com.alroza.utility.awarer.StringValue;

/**
 * Holds one monitored device's address, type code, state and settings. Type and state use the
 * short codes below.
 */
public class DeviceInfo {
	/**
	 * Type codes. getTypeName maps each to a label; TYPE_UNKNOWN or any other value gives
	 * "Unknown".
	 */
	public static final short TYPE_UNKNOWN = 0;
	public static final short TYPE_AGENT = 1;
	public static final short TYPE_PMU = 2;
	public static final short TYPE_PDU = 3;
	public static final short TYPE_RMC = 4;
	public static final short TYPE_EPDU = 5;
	
	/**
	 * State codes kept in status. A new instance starts at STATE_NORMAL.
	 */
	public static final short STATE_NORMAL = 0;
	public static final short STATE_WARNING = 1;
	public static final short STATE_CRITICAL = 2;
	
	String address;
	short type;
	short status;
	boolean enabled;
	DeviceSettings settings;
	
	private String name;
	private String password;
	private String token;
	boolean passwordSet;
	
	/**
	 * Settings are created here, so getSettings is non-null until setSettings is passed null. A
	 * new device starts enabled.
	 */
	public DeviceInfo(String name, String address){
		this.name = name;
		this.address = address;
		status = 0;
		this.settings = new DeviceSettings();
		this.enabled = true;
	} 
	
	/**
	 * Takes an int so the short type can be passed directly. Values with no case return "Unknown"
	 * instead of failing.
	 */
	public static String getTypeName(int type){
		switch(type){
		case TYPE_AGENT:
			return "Agent";
		case TYPE_PMU:
			return "PMU";
		case TYPE_PDU:
			return "PDU";
		case TYPE_RMC:
			return "RMC";
		case TYPE_EPDU:
			return "EPDU";
		default:
			return "Unknown";
		}
	}
	
	
	public String getAddress() {
		return address;
	}
	public short getType() {
		return type;
	}
	public void setType(short type) {
		this.type = type;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	/**
	 * Returns the short status widened to int.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(short status) {
		this.status = status;
	}

	public DeviceSettings getSettings() {
		return settings;
	}

	public void setSettings(DeviceSettings settings) {
		this.settings = settings;
	}
	
	public String getName(){
		return name;
	}
	
	public void setPassword(String password){
		this.password = password;
		this.passwordSet = false;
	}
	
	public String getPassword(){
		return password;
	}
	
	public void clearPasswordSet(){
		this.passwordSet = true;
	}
	
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public boolean isPasswordSet(){
		return passwordSet;
	}
	

	/**
	 * Non-static inner class, so each instance is bound to the DeviceInfo that created it.
	 */
	public class DeviceSettings{
		StringValue primary;
		StringValue secondary;
		StringValue tertiary;
		UpsStatus status;
		Manufacturer mode;
		/**
		 * Stays -1 until setLevel is called.
		 */
		int level = -1;
		StringValue quaternary;
		StringValue quinary;
		
		public void setPrimary(StringValue primary) {
			this.primary = primary;
		}
		
		/**
		 * Each string getter returns null while its value is unset, otherwise the wrapped value.
		 */
		public String getPrimary(){
			if(primary == null) return null;
			return primary.value();
		}
		
		public void setSecondary(StringValue secondary) {
			this.secondary = secondary;
		}
		
		public void setTertiary(StringValue tertiary) {
			this.tertiary = tertiary;
		}
		
		public String getSecondary(){
			if(secondary == null) return null;
			return secondary.value();
		}
		
		public String getTertiary(){
			if(tertiary == null) return null;
			return tertiary.value();
		}
		
		public UpsStatus getStatus() {
			return status;
		}
		public void setStatus(UpsStatus status) {
			this.status = status;
		}
		public Manufacturer getMode() {
			return mode;
		}
		public void setMode(Manufacturer mode) {
			this.mode = mode;
		}
		public int getLevel() {
			return level;
		}
		public void setLevel(int level) {
			this.level = level;
		}
		
		public String getQuaternary() {
			if(quaternary == null) return null;
			return quaternary.value();
		}
		
		public void setQuaternary(StringValue quaternary) {
			this.quaternary = quaternary;
		}
		
		public String getQuinary() {
			if(quinary == null) return null;
			return quinary.value();
		}
		
		public void setQuinary(StringValue quinary) {
			this.quinary = quinary;
		}
	}

}
