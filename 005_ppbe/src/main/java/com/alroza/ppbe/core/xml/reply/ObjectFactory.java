package com.alroza.ppbe.core.xml.reply;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * in this package. 
 * <p>
 * An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _Reply_QNAME = new QName("", "reply");
    private final static QName _Ppbe_QNAME = new QName("", "ppbe");
    private final static QName _Fault_QNAME = new QName("", "fault");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for this package
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Reply }
     * 
     */
    public Reply createReply() {
        return new Reply();
    }
    /**
     * Create an instance of {@link ReplyPayload }
     * 
     */
    public ReplyPayload createReplyPayload() {
        return new ReplyPayload();
    }

    /**
     * Create an instance of {@link Fault }
     * 
     */
    public Fault createFault() {
        return new Fault();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Reply }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "reply")
    public JAXBElement<Reply> createReply(Reply value) {
        // Reply has no @XmlRootElement, so this declaration is the only thing that lets a reply
        // element stand alone. The null scope makes it a global element.
        return new JAXBElement<Reply>(_Reply_QNAME, Reply.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ReplyPayload }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "ppbe")
    public JAXBElement<ReplyPayload> createPpbe(ReplyPayload value) {
        // The ppbe element wraps a ReplyPayload. It must match the root name declared on that
        // class.
        return new JAXBElement<ReplyPayload>(_Ppbe_QNAME, ReplyPayload.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Fault }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "fault")
    public JAXBElement<Fault> createFault(Fault value) {
        return new JAXBElement<Fault>(_Fault_QNAME, Fault.class, null, value);
    }

}
