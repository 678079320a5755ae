/*
 * Lists three hypervisor kinds with integer codes 0 to 2, which can be looked up by code or by
 * constant name.
 */
package com.alroza.ppbe.agent.web.model.nutanix;

import java.util.HashMap;
import java.util.Map;

public enum NutanixHypervisorType {
	HYPERVISOR_ESXi(0),
	HYPERVISOR_AHV(1),
	HYPERVISOR_HYPER_V(2);
	
    private int type;
	/**
	 * Filled by the static block; valueOf(int) gives null for codes outside 0 to 2.
	 */
	private static Map<Integer, NutanixHypervisorType> map = new HashMap<Integer, NutanixHypervisorType>();
	static {
        for (NutanixHypervisorType c : NutanixHypervisorType.values()) {
            map.put(c.type, c);
        }
    }
	
	private NutanixHypervisorType(int type){
		this.type = type;
	}
	
	public String value() {
        return name();
    }

    /**
     * Expects the constant's name, such as HYPERVISOR_AHV, not its code.
     */
    public static NutanixHypervisorType fromValue(String v) {
        return valueOf(v);
    }

    public static NutanixHypervisorType valueOf(int type) {
        return map.get(type);
    }
}
