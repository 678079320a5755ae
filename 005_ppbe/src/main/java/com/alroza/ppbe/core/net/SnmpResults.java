/*
 * A trap event whose values arrive as raw SNMP4J Variables keyed by OID string and are converted
 * on demand to Integer, Long or String.
 */
package com.alroza.ppbe.core.net;

import com.alroza.ppbe.core.snmp.OidProvider;
import com.alroza.ppbe.core.device.snmp.SnmpValueException;
import com.alroza.ppbe.core.event.TrapEvent;

import java.util.HashMap;

import org.snmp4j.smi.Variable;

public class SnmpResults extends TrapEvent {
	private HashMap<String, Variable> snmpValues;

	public HashMap<String, Variable> getSnmpValues() {
		return snmpValues;
	}

	public void setSnmpValues(HashMap<String, Variable> snmpValues) {
		this.snmpValues = snmpValues;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getTypedValue(OidProvider oid, Class<T> returnType)
			throws SnmpValueException, ClassCastException, OidNotFoundException {

		// The OID string is chosen for the manufacturer held by the event, so the same OidProvider
		// can read different keys for different manufacturers.
		Variable var = snmpValues.get(oid.getOid(manufacturer));

		if (var == null) {
			throw new OidNotFoundException(oid.name());
		}

		if (returnType.equals(Integer.class)) {
			return returnType.cast(var.toInt());
		} else if (returnType.equals(Long.class)) {
			return returnType.cast(var.toLong());
		} else if (returnType.equals(String.class)) {
			return returnType.cast(var.toString());
		}

		// Any other requested type, such as Double, ends here with a ClassCastException that has
		// no message.
		throw new ClassCastException();
	}
}
