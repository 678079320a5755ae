/*
 * Contract that HttpXmlDemandProcessor works against. The getters supply the URL parts and the XML
 * body, setReply or setFault store the outcome, and done() or fail() signal completion.
 */
package com.alroza.ppbe.core.demand;

import com.alroza.ppbe.core.xml.reply.Fault;

public interface DemandRequest<INQUIRY, REPLY> {

	void done();
	
	void fail();
	
	String getAddress();
	
	String getCommand();
	
	String getPathPrefix();
	
	boolean isSecure();
	
	String getEncryptionKey();
	
	String getUid();

	INQUIRY getInquiry();
	
	Class<REPLY> getResultType();
	
	void setReply(Object reply);
	
	void setFault(Fault fault);
	
	void setSecure(boolean secure);
	
	void setResponderAddress(String address);
	
	String getResponderAddress();

	LoginListener getListener();
}
