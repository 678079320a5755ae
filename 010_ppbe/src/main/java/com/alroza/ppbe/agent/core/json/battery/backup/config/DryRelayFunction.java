package com.alroza.ppbe.agent.core.json.battery.backup.config;

import java.util.HashMap;
import java.util.Map;

/**
 * <B>DryRelayFunction</B> is constant values for the dry relay event.
 *  
 *  0 - Utility failure
    1 - Low battery
    2 - Alarm
    3 - Bypass
    4 - UPS fault
 */

public enum DryRelayFunction {
	
	UTILITY_FAILURE(0), LOW_BATTERY(1), ALARM(2), BYPASS(3), UPS_FAULT(4);

	private int function;

	DryRelayFunction(int func){
		function = func;
	}

	private static Map<Integer, DryRelayFunction> map = new HashMap<Integer, DryRelayFunction>();
	static {
		for (DryRelayFunction function : DryRelayFunction.values()) {
			map.put(function.function, function);
		}
	}

    public String value() {
        return name();
    }

    public static DryRelayFunction fromValue(String v) {
        return valueOf(v);
    }
    
    public static DryRelayFunction valueOf(int func) {
        return map.get(func);
    }

}
