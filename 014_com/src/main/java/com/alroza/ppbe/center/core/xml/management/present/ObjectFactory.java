package com.alroza.ppbe.center.core.xml.management.present;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * in this package. 
 * <p>An ObjectFactory allows you to programatically 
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

    private final static QName _Management_QNAME = new QName("", "management");

    /**
     * Create a new ObjectFactory that can be used to create 
     * new instances of schema derived classes for this package.
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Brief }
     * 
     */
    public Brief createBrief() {
        // Each create method returns a new, unshared instance. JAXB finds these factories through
        // the @XmlRegistry class when a context is built for this package.
        return new Brief();
    }

    /**
     * Create an instance of {@link Battery }
     * 
     */
    public Battery createBattery() {
        return new Battery();
    }

    /**
     * Create an instance of {@link PduOutlet }
     * 
     */
    public PduOutlet createPduOutlet() {
        return new PduOutlet();
    }

    /**
     * Create an instance of {@link Ups }
     * 
     */
    public Ups createUps() {
        return new Ups();
    }

    /**
     * Create an instance of {@link MenuItem }
     * 
     */
    public MenuItem createMenuItem() {
        return new MenuItem();
    }

    /**
     * Create an instance of {@link OutputLoad }
     * 
     */
    public OutputLoad createOutputLoad() {
        return new OutputLoad();
    }

    /**
     * Create an instance of {@link Node }
     * 
     */
    public Node createNode() {
        return new Node();
    }

    /**
     * Create an instance of {@link Stats }
     * 
     */
    public Stats createStats() {
        return new Stats();
    }

    /**
     * Create an instance of {@link Description }
     * 
     */
    public Description createDescription() {
        return new Description();
    }

    /**
     * Create an instance of {@link ContextMenu }
     * 
     */
    public ContextMenu createContextMenu() {
        return new ContextMenu();
    }

    /**
     * Create an instance of {@link Management }
     * 
     */
    public Management createManagement() {
        // The no-argument overload builds the content object only. The overload taking a
        // Management wraps it as the <management> element.
        return new Management();
    }

    /**
     * Create an instance of {@link OccurredCondition }
     * 
     */
    public OccurredCondition createOccurredCondition() {
        return new OccurredCondition();
    }

    /**
     * Create an instance of {@link Nodes }
     * 
     */
    public Nodes createNodes() {
        return new Nodes();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Management }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "management")
    public JAXBElement<Management> createManagement(Management value) {
        // A null scope makes JAXBElement treat this as a global element declaration. The QName
        // here names the element that is written.
        return new JAXBElement<Management>(_Management_QNAME, Management.class, null, value);
    }

}
