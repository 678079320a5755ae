/*
 * Keeps the state that every demand shares: address, command, inquiry and reply class fixed at
 * construction, plus reply, fault, session ID, transport and login settings filled in through
 * setters. Subclasses supply done and fail, which the processor calls after it has stored a reply
 * and session ID, or when the demand fails.
 */
package com.alroza.ppbe.core.demand.async;

import com.alroza.ppbe.core.xml.reply.Fault;

public abstract class AbstractDemand<INQUIRY, REPLY> implements Demand<INQUIRY, REPLY> {
	protected String address = null;
	protected INQUIRY inquiry = null;
	protected REPLY reply = null;
	protected Fault fault = null;
	protected String command = null;
	protected Class<REPLY> replyClass = null;
	/**
	 * Defaults to false, so the request goes over http on port 3052 unless setSecure(true) is
	 * called.
	 */
	protected boolean secure;
	/**
	 * Optional path segment placed before /ppbe.xml in the URL; null leaves it out.
	 */
	protected String contextPath;
	/**
	 * This key and the uid below become the login's phrase key and uid when the processor must log
	 * in before resending.
	 */
	protected String encryptionKey;
	protected String uid;
	protected String sessionId;
	protected DemandListener listener;

	public AbstractDemand(String address, String command,
			INQUIRY inquiry, Class<REPLY> replyClass) {
		this.address = address;
		this.command = command;
		this.inquiry = inquiry;
		this.replyClass = replyClass;
	}

	@Override
    public abstract void done();

	@Override
    public abstract void fail();

	@Override
    public String getAddress() {
		return address;
	}

	@Override
    public INQUIRY getInquiry() {
		return inquiry;
	}

	@Override
    public Class<REPLY> getReplyClass() {
		return replyClass;
	}

	@Override
    public void setFault(Fault f) {
		fault = f;
	}

	@Override
    public void setReply(Object r) {
		// Unchecked cast: the value must be an instance of the reply class.
		reply = (REPLY) r;
	}

	public REPLY getReply() {
		return reply;
	}

	public Fault getFault() {
		return fault;
	}

	@Override
    public String getCommand() {
		return command;
	}

	@Override
	public boolean isSecure() {
		return secure;
	}

	@Override
	public void setSecure(boolean secure) {
		this.secure = secure;
	}

	@Override
	public String getContextPath() {
		return contextPath;
	}

	public void setContextPath(String extraPath) {
		this.contextPath = extraPath;
	}

	@Override
	public String getEncryptionKey() {
		return encryptionKey;
	}

	public void setEncryptionKey(String key) {
		this.encryptionKey = key;
	}

	@Override
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public String getSessionId() {
		return sessionId;
	}

	@Override
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	@Override
	public DemandListener getListener() {
		return this.listener;
	}

	public void setListener(DemandListener listener) {
		this.listener = listener;
	}
}
