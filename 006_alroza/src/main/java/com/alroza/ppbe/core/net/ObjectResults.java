/*
 * Answers TrapContext value lookups from a map keyed by OidKey, which must be set through
 * setValues before getValue is called.
 */
package com.alroza.ppbe.core.net;

import java.util.HashMap;

import com.alroza.ppbe.core.event.TrapContext;
import com.alroza.ppbe.core.snmp.OidException;
import com.alroza.ppbe.core.snmp.OidKey;

public class ObjectResults extends TrapContext {
	private HashMap<OidKey, Object> values;

	public HashMap<OidKey, Object> getValues() {
		return values;
	}

	public void setValues(HashMap<OidKey, Object> values) {
		this.values = values;
	}

	@Override
	public <T> T getValue(OidKey key, Class<T> type) throws OidException,
			ClassCastException, MissingValueException {
		Object value = values.get(key);

		if (value == null) {
			throw new MissingValueException(key.name());
		}

		// A stored NumberFormatException marks a value that failed to parse and is rethrown rather
		// than returned. The assert runs only with assertions enabled; without them a wrong type
		// fails at type.cast with ClassCastException.
		assert value instanceof NumberFormatException || type.isInstance(value) : "type of value is not "
				+ type.getName();
		
		if (value instanceof NumberFormatException) {
			throw (NumberFormatException) value;
		}
		
		return type.cast(value);
	}

}
