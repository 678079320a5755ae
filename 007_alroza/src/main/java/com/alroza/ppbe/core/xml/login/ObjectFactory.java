package com.alroza.ppbe.core.xml.login;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface
 * in the com.alroza.ppbe.core.xml.login package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation
 * for XML content. The Java representation of XML content can consist of schema derived interfaces
 * and classes representing the binding of schema type definitions, element declarations and model
 * groups. Factory methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _Login_QNAME = new QName("", "login");
    /**
     * Successful has no fields, so a successful element carries no data beyond its own name.
     */
    private final static QName _Successful_QNAME = new QName("", "successful");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes
     * for package: com.alroza.ppbe.core.xml.login
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Login }
     *
     */
    public Login createLogin() {
        return new Login();
    }

    /**
     * Create an instance of {@link Successful }
     *
     */
    public Successful createSuccessful() {
        // The result has nothing to set and can be marshalled as it is.
        return new Successful();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Login }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "login")
    public JAXBElement<Login> createLogin(Login value) {
        // A null scope makes login a global element. The name must match the XmlRootElement name
        // on Login, and likewise for successful below.
        return new JAXBElement<Login>(_Login_QNAME, Login.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Successful }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "successful")
    public JAXBElement<Successful> createSuccessful(Successful value) {
        return new JAXBElement<Successful>(_Successful_QNAME, Successful.class, null, value);
    }

}
