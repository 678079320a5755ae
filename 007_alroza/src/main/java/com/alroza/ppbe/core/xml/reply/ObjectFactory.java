/*
 * Registers the reply classes with JAXB. The create methods return empty Reply, ReplyPayload and
 * Fault objects. The overloads wrap a value as a global, no-namespace element named reply, ppbe or
 * fault.
 */
package com.alroza.ppbe.core.xml.reply;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

	private final static QName _Reply_QNAME = new QName("", "reply");
	private final static QName _Ppbe_QNAME = new QName("", "ppbe");
	private final static QName _Fault_QNAME = new QName("", "fault");

	public ObjectFactory() {
	}

	public Reply createReply() {
		return new Reply();
	}

	public ReplyPayload createReplyPayload() {
		return new ReplyPayload();
	}

	public Fault createFault() {
		return new Fault();
	}

	@XmlElementDecl(namespace = "", name = "reply")
	public JAXBElement<Reply> createReply(Reply value) {
		return new JAXBElement<Reply>(_Reply_QNAME, Reply.class, null, value);
	}

	@XmlElementDecl(namespace = "", name = "ppbe")
	public JAXBElement<ReplyPayload> createPpbe(ReplyPayload value) {
		return new JAXBElement<ReplyPayload>(_Ppbe_QNAME, ReplyPayload.class, null, value);
	}

	@XmlElementDecl(namespace = "", name = "fault")
	public JAXBElement<Fault> createFault(Fault value) {
		return new JAXBElement<Fault>(_Fault_QNAME, Fault.class, null, value);
	}

}
