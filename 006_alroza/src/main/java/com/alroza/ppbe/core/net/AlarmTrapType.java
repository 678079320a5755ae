/*
 * Four alarm trap kinds, each carrying a fixed numeric id that getId returns.
 */
package com.alroza.ppbe.core.net;

public enum AlarmTrapType {

	TRAP_ON_BATTERY(1),
	TRAP_TEST_COMPLETEDE(2),
	TRAP_ALARM_ENTRY_ADD(3),
	TRAP_ALARM_ENTRY_REMOVE(4);

	int id;

	AlarmTrapType(int id) {
		this.id = id;
	}

	public int getId() {
		return this.id;
	}
}
