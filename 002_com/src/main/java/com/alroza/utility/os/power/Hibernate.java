/*
 * Declares hibernation controls whose calls each report success as a boolean.
 */
package com.alroza.utility.os.power;

public interface Hibernate {
	/**
	 * Fallback for platforms without support: every call answers false.
	 */
	public static Hibernate dummy = 
		new Hibernate() {
			public boolean supported() {
				return false;
			}
			public boolean enter(long time) {
				return false;
			}
			public boolean enable() {
				return false;
			}
			public boolean disable() {
				return false;
			}
			public boolean isEnabled() {
				return false;
			}	
		}
		;
		
	boolean supported();
	boolean enter(long time);
	boolean enable();
	boolean disable();
	boolean isEnabled();
}
