package com.alroza.ppbe.core.settings.advanced;

/**
 * The advanced settings by name (e.g. "virtual.appliance.setting").
 */
public interface AttributeStore {

	boolean contains(String name);

	Attribute getAttribute(String name);
}
