/*
 * Four alarm kinds, each with a fixed numeric id from 0x01 to 0x04.
 */
package com.alroza.ppbe.core.net;

public enum TrapAlarmType {

	TRAP_ON_BATTERY(0x01),
	TRAP_TEST_COMPLETEDE(0x02),
	TRAP_ALARM_ENTRY_ADD(0x03),
	TRAP_ALARM_ENTRY_REMOVE(0x04);
	
	int id;
		
	TrapAlarmType(int id) {
		this.id = id;
	}
	
	public int getId() {
		return id;
	}
	
}
