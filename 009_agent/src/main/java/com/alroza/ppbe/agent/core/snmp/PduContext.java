package com.alroza.ppbe.agent.core.snmp;

import com.alroza.ppbe.core.communication.snmp.PduVendor;

import org.snmp4j.ScopedPDU;

//Store data for the PDU processing
public class PduContext {
	PduVendor handler;
	ScopedPDU pdu;
	
public PduContext(PduVendor pduHandler, ScopedPDU pduToProcess){
	pdu=pduToProcess;
	handler = pduHandler;
}
public ScopedPDU getPdu(){
	return pdu;
}

public PduVendor getHandler() {
	return handler;
}

}
