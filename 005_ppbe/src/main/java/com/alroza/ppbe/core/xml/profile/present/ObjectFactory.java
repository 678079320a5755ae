package com.alroza.ppbe.core.xml.profile.present;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.alroza.ppbe.core.xml
 * .profile.present package.
 * 
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * The tag is capitalised "Profile", so a lowercase <profile> will not match this element.
     */
    private final static QName _Profile_QNAME = new QName("", "Profile");

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package:
     * com.alroza.ppbe.core.xml.profile.present
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Profile }
     * 
     */
    public Profile createProfile() {
        return new Profile();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Profile }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "Profile")
    public JAXBElement<Profile> createProfile(Profile value) {
        // Null scope makes this a global element in no namespace; keep the QName equal to the
        // @XmlElementDecl name or read and written tags diverge.
        return new JAXBElement<Profile>(_Profile_QNAME, Profile.class, null,
                value);
    }

}
