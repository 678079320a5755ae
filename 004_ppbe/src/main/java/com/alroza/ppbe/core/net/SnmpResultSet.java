/*
 * Serves typed values from a raw SNMP response map keyed by OID string, implementing TrapContext's
 * getValue.
 */
package com.alroza.ppbe.core.net;

import java.util.HashMap;

import org.snmp4j.smi.Variable;

import com.alroza.ppbe.core.snmp.OidException;
import com.alroza.ppbe.core.snmp.OidKey;
import com.alroza.ppbe.core.event.TrapContext;

public class SnmpResultSet extends TrapContext {

	/**
	 * @var HashMap<String, Variable>: the retrieved response data, keyed by OID. 
	 */
	private HashMap<String, Variable> values;

	public HashMap<String, Variable> getValues() {
		return values;
	}

	public void setValues(HashMap<String, Variable> values) {
		this.values = values;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getValue(
			OidKey key, Class<T> clazz) throws OidException,
	ClassCastException, MissingValueException {
		// Lookup the OID of the given parameter.
		String oid = key.getOid(session);
		// The OidKey is first resolved to an OID through the inherited session; an OID absent from
		// the map raises MissingValueException.
		Variable o = values.get(oid);
		if (o == null) {
			throw new MissingValueException(key.name());
		}
		// Only Integer, Long and String are converted, through the Variable's toInt, toLong and
		// toString; asking for any other class, even Boolean, throws ClassCastException.
		if (clazz.equals(Integer.class)) {
			return clazz.cast((Integer)o.toInt());
		}
		if (clazz.equals(Long.class)) {
			return clazz.cast((Long)o.toLong());
		}
		if (clazz.equals(String.class)) {
			return clazz.cast(o.toString());
		}
		throw new ClassCastException();
	}
}
