/*
 * Two stages whose string form is the constant name; fromValue throws on unknown names.
 */
package com.alroza.ppbe.agent.web.model.advanced;

public enum EventStage {

	OCCUR ,
	FINISH ;

	public String value() {
        return name();
    }

    public static EventStage fromValue(String v) {
        return valueOf(v);
    }

}
