/*
 * Maps the numeric dry relay state codes to enum constants. A static map filled from values()
 * gives reverse lookup by int, and the name-based methods use the enum name.
 */
package com.alroza.ppbe.agent.core.json.battery.backup.config;

import java.util.HashMap;
import java.util.Map;

/**
 * <B>DryRelayState</B> is constant values for the dry relay state.
 *  
 *   0 - Open
     1 - Close
 */

public enum DryRelayState {
	
	STATE_OPEN(0), STATE_CLOSE(1);

	private int state;

	DryRelayState(int relayState){
		state = relayState;
	}

	/**
	 * Keyed by each constant's code, so the only keys are 0 and 1.
	 */
	private static Map<Integer, DryRelayState> map = new HashMap<Integer, DryRelayState>();
	static {
		for (DryRelayState state : DryRelayState.values()) {
			map.put(state.state, state);
		}
	}

    public String value() {
        return name();
    }

    public static DryRelayState fromValue(String v) {
        return valueOf(v);
    }
    
    /**
     * Returns null for any code not in the map, for example 2.
     */
    public static DryRelayState valueOf(int state) {
        return map.get(state);
    }


}
