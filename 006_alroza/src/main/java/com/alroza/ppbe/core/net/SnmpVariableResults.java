/*
 * Answers TrapContext lookups from raw SNMP variables keyed by OID string, converting each
 * variable to the requested Java type.
 */
package com.alroza.ppbe.core.net;

import java.util.HashMap;

import org.snmp4j.smi.Variable;

import com.alroza.ppbe.core.event.TrapContext;
import com.alroza.ppbe.core.snmp.OidException;
import com.alroza.ppbe.core.snmp.OidKey;

public class SnmpVariableResults extends TrapContext {
	private HashMap<String, Variable> variables;

	public HashMap<String, Variable> getVariables() {
		return variables;
	}

	public void setVariables(HashMap<String, Variable> variables) {
		this.variables = variables;
	}

	@Override
	public <T> T getValue(OidKey key, Class<T> type) throws OidException,
			ClassCastException, MissingValueException {

		// The map is keyed by the OID string that key.getOid gives for the inherited session, not
		// by the key itself as in ObjectResults.
		Variable variable = variables.get(key.getOid(session));

		if (variable == null) {
			throw new MissingValueException(key.name());
		}

		// Only the exact Integer, Long and String classes are accepted. Asking for Object.class or
		// Number.class throws ClassCastException, even though the converted value would fit.
		if (type.equals(Integer.class)) {
			return type.cast(variable.toInt());
		} else if (type.equals(Long.class)) {
			return type.cast(variable.toLong());
		} else if (type.equals(String.class)) {
			return type.cast(variable.toString());
		} else {
			throw new ClassCastException();
		}
	}
}
