package com.alroza.ppbe.center.core.xml.grouplist.query;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the package.
 * 
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Both root elements are in the empty namespace, matching the unqualified names in the schema.
     */
    private final static QName _GroupListQuery_QNAME = new QName("", "groupListQuery");
    private final static QName _Successful_QNAME = new QName("", "successful");

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package:
     * com.alroza.ppbe.center.core.xml.grouplist.query
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Successful }
     * 
     */
    public Successful createSuccessful() {
        return new Successful();
    }

    /**
     * Create an instance of {@link Groups }
     * 
     */
    public Groups createGroups() {
        return new Groups();
    }

    /**
     * Create an instance of {@link GroupListQuery }
     * 
     */
    public GroupListQuery createGroupListQuery() {
        return new GroupListQuery();
    }

    /**
     * Create an instance of {@link Group }
     * 
     */
    public Group createGroup() {
        return new Group();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link GroupListQuery }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "groupListQuery")
    public JAXBElement<GroupListQuery> createGroupListQuery(GroupListQuery value) {
        return new JAXBElement<GroupListQuery>(_GroupListQuery_QNAME, GroupListQuery.class, null,
                value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Successful }
     * {@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "successful")
    public JAXBElement<Successful> createSuccessful(Successful value) {
        // Wraps a Successful as the global "successful" element for marshalling when the object
        // alone does not carry its element name.
        return new JAXBElement<Successful>(_Successful_QNAME, Successful.class, null, value);
    }

}
