/*
 * Wraps a SelfTestSchedule so it can travel through JsonWrapper; getObject and getSelfTestSchedule
 * both return the same stored field, which is null until set.
 */
package com.alroza.ppbe.agent.core.json.preference.selftest.schedule;

import com.alroza.ppbe.agent.core.jsonservice.JsonWrapper;

public class SchduleTestObject implements JsonWrapper {

	SelfTestSchedule selfTestSchedule;

	public SelfTestSchedule getSelfTestSchedule() {
		return selfTestSchedule;
	}

	public void setSelfTestSchedule(SelfTestSchedule selfTestSchedule) {
		this.selfTestSchedule = selfTestSchedule;
	}

	@Override
	public Object getObject() {
		return selfTestSchedule;
	}

}
