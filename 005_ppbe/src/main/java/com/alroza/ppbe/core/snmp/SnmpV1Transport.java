/*
 * Requester for SNMP v1: it builds plain v1 PDUs and community targets whose community string
 * comes from the settings.
 */
package com.alroza.ppbe.core.snmp;

import org.snmp4j.AbstractTarget;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OctetString;

public class SnmpV1Transport extends AbstractSnmpRequester {

    public SnmpV1Transport(Snmp snmp) {
        super(snmp);
    }

    @Override
    protected PDU createPdu(SnmpSettings settings) {
        PDU pdu = new PDUv1();
        return pdu;
    }

    @Override
    protected AbstractTarget createTarget(SnmpSettings settings) {
        CommunityTarget communityTarget = new CommunityTarget();
        communityTarget.setVersion(SnmpConstants.version1);
        communityTarget.setCommunity(new OctetString(settings.getCommunity()));
        return communityTarget;
    }


}
