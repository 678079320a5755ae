/*
 * Pairs an SNMP ScopedPDU with the EnterpriseType handler chosen for it; the constructor sets
 * both, and getters read them back.
 */
package com.alroza.ppbe.agent.core.snmp;

import com.alroza.ppbe.core.snmp.EnterpriseType;

import org.snmp4j.ScopedPDU;

//Store data for the PDU processing
public class PduContext {
	EnterpriseType handler;
	ScopedPDU pdu;
	
public PduContext(EnterpriseType pduHandler, ScopedPDU pduToProcess){
	pdu=pduToProcess;
	handler = pduHandler;
}
public ScopedPDU getPdu(){
	return pdu;
}

public EnterpriseType getHandler() {
	return handler;
}

}
