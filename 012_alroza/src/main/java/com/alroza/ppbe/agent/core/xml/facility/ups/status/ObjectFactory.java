package com.alroza.ppbe.agent.core.xml.facility.ups.status;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the com.alroza.ppbe.agent.core.xml.facility.ups.status package.
 * <p>
 * An ObjectFactory allows you to programatically
 * construct new instances of the Java representation
 * for XML content. The Java representation of XML
 * content can consist of schema derived interfaces
 * and classes representing the binding of schema
 * type definitions, element declarations and model
 * groups. Factory methods for each of these are
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _System_QNAME = new QName("", "system");
    private final static QName _Input_QNAME = new QName("", "input");
    private final static QName _Outlet_QNAME = new QName("", "outlet");
    private final static QName _Status_QNAME = new QName("", "status");
    private final static QName _Battery_QNAME = new QName("", "battery");
    private final static QName _Target_QNAME = new QName("", "target");
    private final static QName _Outlets_QNAME = new QName("", "outlets");
    private final static QName _Output_QNAME = new QName("", "output");
    private final static QName _Activity_QNAME = new QName("", "activity");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes
     * for package: com.alroza.ppbe.agent.core.xml.facility.ups.status
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Activity }
     * 
     */
    public Activity createActivity() {
        // The no-argument methods return bare beans. JAXB discovers this package's types through
        // this @XmlRegistry class, so a new type needs a factory method here.
        return new Activity();
    }

    /**
     * Create an instance of {@link Battery }
     * 
     */
    public Battery createBattery() {
        return new Battery();
    }

    /**
     * Create an instance of {@link Outlet }
     * 
     */
    public Outlet createOutlet() {
        return new Outlet();
    }

    /**
     * Create an instance of {@link System }
     * 
     */
    public System createSystem() {
        // Returns this package's System bean, not java.lang.System.
        return new System();
    }

    /**
     * Create an instance of {@link Target }
     * 
     */
    public Target createTarget() {
        return new Target();
    }

    /**
     * Create an instance of {@link Input }
     * 
     */
    public Input createInput() {
        return new Input();
    }

    /**
     * Create an instance of {@link Output }
     * 
     */
    public Output createOutput() {
        return new Output();
    }

    /**
     * Create an instance of {@link Status }
     * 
     */
    public Status createStatus() {
        return new Status();
    }

    /**
     * Create an instance of {@link Outlets }
     * 
     */
    public Outlets createOutlets() {
        return new Outlets();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link System }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "system")
    public JAXBElement<System> createSystem(System value) {
        // The one-argument overloads wrap the bean in a JAXBElement with a null scope. This
        // declares a global element, so it can be marshalled as a document root.
        return new JAXBElement<System>(_System_QNAME, System.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Input }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "input")
    public JAXBElement<Input> createInput(Input value) {
        return new JAXBElement<Input>(_Input_QNAME, Input.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Outlet }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "outlet")
    public JAXBElement<Outlet> createOutlet(Outlet value) {
        return new JAXBElement<Outlet>(_Outlet_QNAME, Outlet.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Status }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "status")
    public JAXBElement<Status> createStatus(Status value) {
        return new JAXBElement<Status>(_Status_QNAME, Status.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Battery }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "battery")
    public JAXBElement<Battery> createBattery(Battery value) {
        return new JAXBElement<Battery>(_Battery_QNAME, Battery.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Target }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "target")
    public JAXBElement<Target> createTarget(Target value) {
        // The element name is the same as in the spec package's factory. Both map the tag target
        // with no namespace.
        return new JAXBElement<Target>(_Target_QNAME, Target.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Outlets }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "outlets")
    public JAXBElement<Outlets> createOutlets(Outlets value) {
        return new JAXBElement<Outlets>(_Outlets_QNAME, Outlets.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Output }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "output")
    public JAXBElement<Output> createOutput(Output value) {
        return new JAXBElement<Output>(_Output_QNAME, Output.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Activity }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "activity")
    public JAXBElement<Activity> createActivity(Activity value) {
        return new JAXBElement<Activity>(_Activity_QNAME, Activity.class, null, value);
    }

}
