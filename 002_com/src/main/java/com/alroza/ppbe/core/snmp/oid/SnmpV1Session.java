/*
 * Supplies the SNMPv1 pieces the requester base class asks for: a version-1 PDU and a community
 * target tagged version 1 with the device's community string.
 */
package com.alroza.ppbe.core.snmp.oid;

import com.alroza.ppbe.core.snmp.AbstractSnmpRequester;
import com.alroza.ppbe.core.snmp.SnmpSettings;

import org.snmp4j.AbstractTarget;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OctetString;

public class SnmpV1Session extends AbstractSnmpRequester {

	public SnmpV1Session(Snmp snmp) {
		super(snmp);
	}

	@Override
	protected PDU createPdu(SnmpSettings device) {
		return new PDUv1();
	}

	@Override
	protected AbstractTarget createTarget(SnmpSettings device) {
		CommunityTarget target = new CommunityTarget();

		target.setVersion(SnmpConstants.version1);
		target.setCommunity(new OctetString(device.getCommunity()));

		return target;
	}

}
