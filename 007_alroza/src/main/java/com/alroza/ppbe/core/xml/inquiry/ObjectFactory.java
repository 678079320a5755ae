package com.alroza.ppbe.core.xml.inquiry;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface
 * in the com.alroza.ppbe.core.xml.inquiry package.
 *
 * <p>An ObjectFactory allows you to programatically construct new instances of the Java
 * representation for XML content. The Java representation of XML content can consist of schema
 * derived interfaces and classes representing the binding of schema type definitions, element
 * declarations and model groups. Factory methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * All three names use the empty namespace, matching the unqualified refs in the Ppbe schema
     * fragment.
     */
    private final static QName _Target_QNAME = new QName("", "target");
    private final static QName _Inquire_QNAME = new QName("", "inquire");
    /**
     * The root tag is ppbe while the Java class is InquirePayload. For that reason the createPpbe
     * methods build InquirePayload objects.
     */
    private final static QName _Ppbe_QNAME = new QName("", "ppbe");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes
     * for package: com.alroza.ppbe.core.xml.inquiry
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Target }
     *
     */
    public Target createTarget() {
        return new Target();
    }

    /**
     * Create an instance of {@link Inquire }
     *
     */
    public Inquire createInquire() {
        return new Inquire();
    }

    /**
     * Create an instance of {@link InquirePayload }
     *
     */
    public InquirePayload createPpbe() {
        // Returns an empty payload; both target and inquire must be set before it matches the
        // schema.
        return new InquirePayload();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Target }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "target")
    public JAXBElement<Target> createTarget(Target value) {
        return new JAXBElement<Target>(_Target_QNAME, Target.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Inquire }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "inquire")
    public JAXBElement<Inquire> createInquire(Inquire value) {
        return new JAXBElement<Inquire>(_Inquire_QNAME, Inquire.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link InquirePayload }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "ppbe")
    public JAXBElement<InquirePayload> createPpbe(InquirePayload value) {
        // A null scope declares ppbe as a global element. This name must stay equal to the
        // XmlRootElement name on InquirePayload.
        return new JAXBElement<InquirePayload>(_Ppbe_QNAME, InquirePayload.class, null, value);
    }

}
