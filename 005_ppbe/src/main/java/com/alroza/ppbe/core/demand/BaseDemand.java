/*
 * Abstract base for a request that sends a command with an inquiry object to an address and gets
 * back either a REPLY object or a Fault. The constructor fixes the address, the command, the
 * inquiry and the expected reply class. The security flag, path prefix, key, uid, responder
 * address and login listener are set afterwards through setters. Subclasses decide what done() and
 * fail() do.
 */
package com.alroza.ppbe.core.demand;

import com.alroza.ppbe.core.xml.reply.Fault;

public abstract class BaseDemand<INQUIRY,REPLY> implements DemandRequest<INQUIRY, REPLY> {

	protected String address;
	protected INQUIRY inquiry;
	protected REPLY reply;
	protected Fault fault;
	protected String command;
	/**
	 * Class the reply XML is unmarshalled into; HttpXmlDemandProcessor builds its JAXB context
	 * from it.
	 */
	protected Class<REPLY> resultType;
	protected boolean secure;
	protected String pathPrefix;
	protected String encryptionKey;
	protected String uid;
	protected String responderAddress;
	protected LoginListener listener;


	
	
	public BaseDemand(String address, String command, INQUIRY inquiry, Class<REPLY> resultType) {
		this.address = address;
		this.command = command;
		this.inquiry = inquiry;
		this.resultType = resultType;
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
	public Class<REPLY> getResultType() {
		return resultType;
	}
	
	@Override
	public void setFault(Fault fault) {
		this.fault = fault;
	}

	@Override
	public void setReply(Object reply) {
		// Unchecked cast: an object of another type is stored here without error and only fails
		// where getReply() is assigned to a REPLY variable.
		this.reply = (REPLY)reply;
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
	public String getPathPrefix() {
		return pathPrefix;
	}
	
	public void setPathPrefix(String pathPrefix) {
		this.pathPrefix = pathPrefix;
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
	public String getResponderAddress() {
		return responderAddress;
	}

	@Override
	public void setResponderAddress(String responderAddress) {
		this.responderAddress = responderAddress;
	}

	@Override
	public LoginListener getListener() {
		return listener;
	}

	public void setListener(LoginListener listener) {
		this.listener = listener;
	}
	
}
