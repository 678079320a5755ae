/*
 * Contract the HTTP XML processor works against: it reads address, command, inquiry, reply class
 * and login settings, stores the reply, fault and session ID, then calls done or fail.
 */
package com.alroza.ppbe.core.demand.async;

import com.alroza.ppbe.core.xml.reply.Fault;

public interface Demand<INQUIRY, REPLY> {
	public void done();
	public void fail();
	public void setReply(Object reply);
	public void setFault(Fault f);
	public String getCommand();
	public boolean isSecure();
	public void setSecure(boolean secure);
	public String getAddress();
	public String getContextPath();
	public String getEncryptionKey();
	public String getUid();
	public INQUIRY getInquiry();
	public Class<REPLY> getReplyClass();
	public void setSessionId(String sessionId);
	public String getSessionId();
	public DemandListener getListener();
}
