/*
 * Enumerates four tabs; fromName maps an exact, case-sensitive constant name to its tab.
 */
package com.alroza.ppbe.center.core.cache;

public enum NodeDetailTab {
	SUMMARY,
	STATUS,
	INFORMATION,
	ENERGY;
	
	public static NodeDetailTab fromName(String name){
		return NodeDetailTab.valueOf(name);
	}
}
