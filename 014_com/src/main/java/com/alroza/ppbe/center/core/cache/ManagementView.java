/*
 * Three management views; parse accepts only exact constant names, because Enum.valueOf throws
 * otherwise.
 */
package com.alroza.ppbe.center.core.cache;

public enum ManagementView {
	DEVICE, LOAD, CONNECTOR;

	public static String CURRENT_MANAGEMENT_VIEW = "CurrentManagementView";

	public static ManagementView parse(String raw) {
		return ManagementView.valueOf(raw);
	}
}
