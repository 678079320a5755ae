/*
 * Supplies the SNMPv3 pieces for the SnmpResponseHandler base: a ScopedPDU that carries the
 * context name only when one is set, and a UserTarget whose security name is the connection's user
 * name and whose security level comes from the connection settings.
 */
package com.alroza.ppbe.core.snmp;

import org.snmp4j.AbstractTarget;
import org.snmp4j.PDU;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.UserTarget;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OctetString;

public class SnmpSetHandler extends SnmpResponseHandler {
	
	public SnmpSetHandler(Snmp snmp) {
		super(snmp);
	}


	@Override
	protected PDU createPdu(ConnectionSettings prefence) {
		PDU pdu = new ScopedPDU();
		if(prefence.getContextName() != null && !prefence.getContextName().isEmpty()) {
			((ScopedPDU) pdu).setContextName(new OctetString(prefence.getContextName()));
		}

		return pdu;
	}


	@Override
	protected AbstractTarget createTarget(ConnectionSettings pref) {
		UserTarget target = new UserTarget();
		target.setVersion(SnmpConstants.version3);
		target.setSecurityName(new OctetString(pref.getUserName()));
		// getValue maps NOAUTH_NOPRIV, AUTH_NOPRIV and AUTH_PRIV to 1, 2 and 3, the values snmp4j
		// uses for these security levels.
		target.setSecurityLevel(ConnectionSettings.SecurityLevel.getValue(pref.getSecurityLevel()));
		return target;
	}
}
