package com.alroza.ppbe.core.xml.facility.ups.config;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the package. <p>An ObjectFactory allows you
 * to programatically construct new instances of the Java representation for
 * XML content. The Java representation of XML content can consist of schema
 * derived interfaces and classes representing the binding of schema type
 * definitions, element declarations and model groups. Factory methods for each
 * of these are provided in this class.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Every QName here uses the empty namespace URI, so all these elements are unqualified. A
     * document that places them in a namespace will not bind to these declarations.
     */
    private final static QName _Input_QNAME =
            new QName( "", "input" );
    private final static QName _System_QNAME =
            new QName( "", "system" );
    private final static QName _TransferThreshold_QNAME =
            new QName( "", "transferThreshold" );
    private final static QName _Battery_QNAME =
            new QName( "", "battery" );
    /**
     * This global element is WorkingFrequency with a capital W, while the nested element inside
     * output is workingFrequency, named after its field. XML names are case-sensitive, so the two
     * names are distinct.
     */
    private final static QName _WorkingFrequency_QNAME =
            new QName( "", "WorkingFrequency" );
    private final static QName _Target_QNAME =
            new QName( "", "target" );
    private final static QName _Config_QNAME =
            new QName( "", "config" );
    private final static QName _OutletThreshold_QNAME =
            new QName( "", "outletThreshold" );
    /**
     * The misc package's factory declares an element with this same unqualified name, successful.
     */
    private final static QName _Successful_QNAME =
            new QName( "", "successful" );
    private final static QName _Output_QNAME =
            new QName( "", "output" );

    /**
     * Generate factory methods using the package: <code>com.alroza.ppbe.core
     * .xml.facility.ups.config</code>.
     */
    public ObjectFactory() {
    }

    /**
     * Create a new instance of {@link WorkingFrequency }
     */
    public WorkingFrequency createWorkingFrequency() {
        // The no-argument create methods return empty instances. Wrapper fields start null, int
        // fields start at 0, and list getters create their lists on first call.
        return new WorkingFrequency();
    }

    /**
     * Create a new instance of {@link Target }
     */
    public Target createTarget() {
        return new Target();
    }

    /**
     * Create a new instance of {@link TransferThreshold }
     */
    public TransferThreshold createTransferThreshold() {
        return new TransferThreshold();
    }

    /**
     * Create a new instance of {@link Battery }
     */
    public Battery createBattery() {
        return new Battery();
    }

    /**
     * Create a new instance of {@link Input }
     */
    public Input createInput() {
        return new Input();
    }

    /**
     * Create a new instance of {@link com.alroza.ppbe.core.xml.facility.ups.config.System }
     */
    public com.alroza.ppbe.core.xml.facility.ups.config.System createSystem() {
        return new com.alroza.ppbe.core.xml.facility.ups.config.System();
    }

    /**
     * Create a new instance of {@link Output }
     */
    public Output createOutput() {
        return new Output();
    }

    /**
     * Create a new instance of {@link Successful }
     */
    public Successful createSuccessful() {
        return new Successful();
    }

    /**
     * Create a new instance of {@link Config }
     */
    public Config createConfig() {
        // Config and Target also carry @XmlRootElement and can be marshalled as they are. The
        // other types have no root annotation, so they need the JAXBElement from the matching
        // create method to be written as a root.
        return new Config();
    }

    /**
     * Create a new instance of {@link OutletThreshold }
     */
    public OutletThreshold createOutletThreshold() {
        return new OutletThreshold();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Input }{@code >}
     * <br/>
     * The element is like below:
     * <pre>
     *     &lt;input/&gt;
     * </pre>
     */
    @XmlElementDecl(namespace = "", name = "input")
    public JAXBElement<Input> createInput(Input value) {
        // A null scope makes this a global declaration. The QName constant must match the name in
        // @XmlElementDecl, or the wrapper will not line up with the registered element.
        return new JAXBElement<Input>( _Input_QNAME, Input.class, null, value );
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link com.alroza.ppbe.core.xml.facility.ups.config.System }{@code >}
     * <br/>
     * The element is like below:
     * <pre>
     *     &lt;system/&gt;
     * </pre>
     */
    @XmlElementDecl(namespace = "", name = "system")
    public JAXBElement<com.alroza.ppbe.core.xml.facility.ups.config.System> createSystem
            (com.alroza.ppbe.core.xml.facility.ups.config.System value) {
        // The name is fully qualified because, inside this package, the simple name System refers
        // to this package's class.
        return new JAXBElement<com.alroza.ppbe.core.xml.facility.ups.config.System>(
                _System_QNAME, com.alroza.ppbe.core.xml.facility.ups.config.System.class,
                null, value );
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TransferThreshold }{@code >}
     * <br/>
     * The element is like below:
     * <pre>
     *     &lt;transferThreshold/&gt;
     * </pre>
     */
    @XmlElementDecl(namespace = "", name = "transferThreshold")
    public JAXBElement<TransferThreshold>
    createTransferThreshold(TransferThreshold value) {
        return new JAXBElement<TransferThreshold>( _TransferThreshold_QNAME,
                TransferThreshold.class, null, value );
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Battery }{@code >}
     * <br/>
     * The element is like below:
     * <pre>
     *     &lt;battery/&gt;
     * </pre>
     */
    @XmlElementDecl(namespace = "", name = "battery")
    public JAXBElement<Battery> createBattery(Battery value) {
        return new JAXBElement<Battery>( _Battery_QNAME, Battery.class, null, value );
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link WorkingFrequency }{@code >}
     * <br/>
     * The element is like below:
     * <pre>
     *     &lt;WorkingFrequency/&gt;
     * </pre>
     */
    @XmlElementDecl(namespace = "", name = "WorkingFrequency")
    public JAXBElement<WorkingFrequency> createWorkingFrequency(WorkingFrequency value) {
        // WorkingFrequency has no @XmlRootElement, so this wrapper is the way to marshal it on its
        // own. The root it produces is named WorkingFrequency.
        return new JAXBElement<WorkingFrequency>( _WorkingFrequency_QNAME, WorkingFrequency.class,
                null, value );
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Target }{@code >}
     * <br/>
     * The element is like below:
     * <pre>
     *     &lt;target/&gt;
     * </pre>
     */
    @XmlElementDecl(namespace = "", name = "target")
    public JAXBElement<Target> createTarget(Target value) {
        return new JAXBElement<Target>( _Target_QNAME, Target.class, null, value );
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Config }{@code >}
     * <br/>
     * The element is like below:
     * <pre>
     *     &lt;config/&gt;
     * </pre>
     */
    @XmlElementDecl(namespace = "", name = "config")
    public JAXBElement<Config> createConfig(Config value) {
        // Config's own @XmlRootElement uses the same name, so marshalling either the bare object
        // or this wrapper produces config.
        return new JAXBElement<Config>( _Config_QNAME, Config.class, null, value );
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link OutletThreshold }{@code >}
     * <br/>
     * The element is like below:
     * <pre>
     *     &lt;outletThreshold/&gt;
     * </pre>
     */
    @XmlElementDecl(namespace = "", name = "outletThreshold")
    public JAXBElement<OutletThreshold> createOutletThreshold(OutletThreshold value) {
        // OutletThreshold's id is a primitive int. An instance whose id was never set is written
        // with id="0".
        return new JAXBElement<OutletThreshold>( _OutletThreshold_QNAME, OutletThreshold.class,
                null, value );
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Successful }{@code >}
     * <br/>
     * The element is like below:
     * <pre>
     *     &lt;successful/&gt;
     * </pre>
     */
    @XmlElementDecl(namespace = "", name = "successful")
    public JAXBElement<Successful> createSuccessful(Successful value) {
        return new JAXBElement<Successful>( _Successful_QNAME, Successful.class, null, value );
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Output }{@code >}
     * <br/>
     * The element is like below:
     * <pre>
     *     &lt;output/&gt;
     * </pre>
     */
    @XmlElementDecl(namespace = "", name = "output")
    public JAXBElement<Output> createOutput(Output value) {
        return new JAXBElement<Output>( _Output_QNAME, Output.class, null, value );
    }
}
