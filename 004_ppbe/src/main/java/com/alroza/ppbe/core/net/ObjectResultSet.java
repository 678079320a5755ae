/*
 * Serves already-decoded values keyed by OidKey for TrapContext's typed getValue; the map is set
 * from outside and read without conversion.
 */
package com.alroza.ppbe.core.net;

import java.util.HashMap;

import com.alroza.ppbe.core.snmp.OidException;
import com.alroza.ppbe.core.snmp.OidKey;
import com.alroza.ppbe.core.event.TrapContext;

public class ObjectResultSet extends TrapContext {

	/**
	 * @var HashMap<OidKey, Object>: the retrieved response data. 
	 */
	private HashMap<OidKey, Object> values;

	public HashMap<OidKey, Object> getValues() {
		return values;
	}

	public void setValues(HashMap<OidKey, Object> values) {
		this.values = values;
	}

	@Override
	public <T> T getValue(
			OidKey key, Class<T> clazz) throws OidException,
	ClassCastException, MissingValueException {
		Object v = values.get(key);
		if (v == null) {
			throw new MissingValueException(key.name());
		}
		assert (v instanceof NumberFormatException || clazz.isInstance(v)) 
				: "type of value is not " + clazz.getClass();

		// A stored NumberFormatException marks a value that failed to parse and is rethrown rather
		// than returned; otherwise clazz.cast throws ClassCastException on a type mismatch.
		if (v instanceof NumberFormatException) {
			throw (NumberFormatException)v;
		}
		return clazz.cast(v);
	}
}
