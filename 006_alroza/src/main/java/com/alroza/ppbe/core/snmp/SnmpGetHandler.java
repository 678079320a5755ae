/*
 * Supplies the SNMPv1 pieces for the SnmpResponseHandler base: an empty PDUv1 and a community
 * target carrying the connection's community string.
 */
package com.alroza.ppbe.core.snmp;

import org.snmp4j.AbstractTarget;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OctetString;

public class SnmpGetHandler extends SnmpResponseHandler {
	

	public SnmpGetHandler(Snmp snmp) {
		super(snmp);
	}

	@Override
	protected PDU createPdu(ConnectionSettings prefence) {
		PDU pdu = new PDUv1();
		return pdu;
	}

	@Override
	protected AbstractTarget createTarget(ConnectionSettings pref) {
		CommunityTarget target = new CommunityTarget();
		// The target version is version1 to match the PDUv1 built above.
		target.setVersion(SnmpConstants.version1);
		target.setCommunity(new OctetString(pref.getCommunity()));
		return target;
	}
}
