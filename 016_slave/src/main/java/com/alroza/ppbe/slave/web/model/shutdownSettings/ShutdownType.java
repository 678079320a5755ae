package com.alroza.ppbe.slave.web.model.shutdownSettings;

import com.fasterxml.jackson.annotation.JsonValue;

public enum ShutdownType {
	/** The os shut type hibernate. */
	OS_SHUT_TYPE_HIBERNATE,

	/** The os shut type shutdown. */
	OS_SHUT_TYPE_SHUTDOWN;
	
	@JsonValue
    public int toValue(){
        return ordinal(); 
    }
}
