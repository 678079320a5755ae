/*
 * Gives each repeat interval a fixed integer code. A static table built at class load turns codes
 * back into constants, while the string form used by value() and fromValue is the constant name.
 */
package com.alroza.ppbe.agent.core;

import java.util.HashMap;

public enum RepeatInterval  {

    Disabled(0),
    EveryWeek(1),
    Every2Week(2),
    Every3Week(3),
    Every4Week(4),
    mins10(5),    
    mins60(6),
    day1(7);
    
   
    private int value;
    private static HashMap<Integer, RepeatInterval> map = new HashMap<>();
    
    RepeatInterval(int value)
    {
        this.value = value;
    }
    
   
    static {
        for (RepeatInterval returnCode: RepeatInterval.values()) {
            map.put(returnCode.value, returnCode);
        }
    }

    public static RepeatInterval valueOf(int returnCode) {
        // A code with no constant gives null.
        return map.get(returnCode);
    }

    public String value() {
        return name();
    }

    public static RepeatInterval fromValue(String returnCode) {
        return valueOf(returnCode);
    }	

}
