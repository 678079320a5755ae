/*
 * A trap event whose values are already typed Java objects keyed by OidProvider; getTypedValue
 * returns them after checking for a missing key and a stored error.
 */
package com.alroza.ppbe.core.net;

import com.alroza.ppbe.core.snmp.OidProvider;
import com.alroza.ppbe.core.device.snmp.SnmpValueException;
import com.alroza.ppbe.core.event.TrapEvent;

import java.util.HashMap;

public class TypedResults extends TrapEvent {

	private HashMap<OidProvider, Object> values;
	
	public HashMap<OidProvider, Object> getValues() {
		return values;
	}

	public void setValues(HashMap<OidProvider, Object> values) {
		this.values = values;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getTypedValue(OidProvider oid, Class<T> returnType)
			throws SnmpValueException, ClassCastException, OidNotFoundException {
		Object temp = values.get(oid);
		if (temp == null) {
			OidNotFoundException oidNFE = new OidNotFoundException(oid.name());
			throw oidNFE;
		}
		
		// A NumberFormatException stored in place of a value is thrown here, so a parse failure
		// surfaces only when that value is read.
		if (temp instanceof NumberFormatException) {
			throw (NumberFormatException)temp;
		}
		
		// Checked only when assertions are enabled; otherwise a type mismatch fails in the cast
		// below with a ClassCastException.
		assert(returnType.isInstance(temp)) : "type of value is not " + returnType.getClass();
		
		return (T)returnType.cast(temp);
	}
}
