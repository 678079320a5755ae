/*
 * Lists the environment conditions bound to XML by constant name: normal, no response, and high or
 * low temperature or humidity, with value and fromValue converting by exact name.
 */
package com.alroza.ppbe.center.core.xml.facility.structure;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * 环境状态
 * 
 */
@XmlType(name = "EnvironmentState")
@XmlEnum
public enum EnvironmentState {

	/**一切正常*/
	NORMAL,
	/**环境无响应*/
	NO_RESPONSE,
	/**温度超标*/
	HIGH_TEMPERATURE,
	/**温度过低*/
	LOW_TEMPERATURE,
	/**湿度超标*/
	HIGH_HUMIDITY,
	/**湿度过低*/
	LOW_HUMIDITY;

	public String value() {
		return name();
	}

	public static EnvironmentState fromValue(String v) {
		return valueOf(v);
	}

}
