/*
 * Common contract for power actions that take string parameters; dummy does nothing and always
 * returns false.
 */
package com.alroza.utility.os.power;

import java.util.Map;

public interface Shutdown {
	Shutdown dummy = new Shutdown( ) {

		@Override
		public boolean invoke( Map<String, String> params ) {
			return false;
		}
	};

	boolean invoke( Map<String, String> params );
}
