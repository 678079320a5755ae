/*
 * Decodes calibration results where each code is ordinal plus one, so OK is 1, INVALID 2,
 * CALIBRATION_IN_PROGRESS 3, and anything else gives null.
 */
package com.alroza.ppbe.core.snmp.oid.value;

public enum CalibrationResult {

	OK,
	INVALID,
	CALIBRATION_IN_PROGRESS,
	;

	public int getCode(){
		return ordinal() + 1;
	}

	public static CalibrationResult fromCode(int code){
		for(CalibrationResult item: CalibrationResult.values()){
			Integer itemCode = item.getCode();
			if((itemCode != null) && (itemCode == code)){
				return item;
			}
		}

		return null;
	}
}
