/*
 * Device category, built from a numeric ordinal or from the codec layer's DeviceType.
 */
package com.alroza.ppbe.core.device;

public enum DeviceType{
	PDU, UPS, ANY;
	
	/**
	 * Index 0 gives PDU, 1 UPS and 2 ANY. Any other value, negatives included, triggers the caught
	 * ArrayIndexOutOfBoundsException and returns null, so callers must check for null.
	 */
	public static DeviceType convert(int type){
		try{
			return DeviceType.class.getEnumConstants()[type];
		}catch(ArrayIndexOutOfBoundsException e){
			
		}
		return null;
	}
	
	/**
	 * A null argument and any codec value not listed fall back to ANY; AGENT and PMU both map to
	 * UPS.
	 */
	public static DeviceType convert(com.alroza.ppbe.core.codec.DeviceType deviceType){
		if(null == deviceType){
			return ANY;
		}
		switch(deviceType){
			case AGENT: case PMU:
				return UPS;
			case PDU: 
				return PDU;
			default: 
				return ANY;
		}		
	}
}
