/*
 * Declares a shutdown request; the dummy always reports false.
 */
package com.alroza.utility.os.power;

public interface Shutdown {
	public static Shutdown dummy = new Shutdown() { 
		public boolean invoke() {
			return false;
		}
	};	
	boolean invoke();
}
