package com.alroza.ppbe.core.xml.pdu.info.query;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.alroza.ppbe.core.xml.pdu.info.query package. 
 * 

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

    private final static QName _Result_QNAME = new QName("", "result");
    private final static QName _Pdu_QNAME = new QName("", "pdu");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.alroza.ppbe.core.xml.pdu.info.query
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Result }
     * 
     */
    public Result createResult() {
        return new Result();
    }

    /**
     * Create an instance of {@link PDU }
     * 
     */
    public PDU createPDU() {
        return new PDU();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Result }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "result")
    public JAXBElement<Result> createResult(Result value) {
        return new JAXBElement<Result>(_Result_QNAME, Result.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link PDU }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "pdu")
    public JAXBElement<PDU> createPdu(PDU value) {
        // The method is named createPdu, while the no-argument creator is createPDU. JAXB finds
        // the element through the annotation, not the method name. A null scope makes "pdu" a
        // global element.
        return new JAXBElement<PDU>(_Pdu_QNAME, PDU.class, null, value);
    }

}
