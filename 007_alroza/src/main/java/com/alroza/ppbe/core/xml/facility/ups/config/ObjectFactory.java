/*
 * Registry that JAXB reads to create every type of the UPS config package and to wrap each one in
 * a named element. Each type gets a no-argument factory that returns a fresh empty instance, and
 * an overload that wraps a given instance in a JAXBElement. That element's name comes from one of
 * the static QName constants. All names sit in the empty namespace, so the XML carries no
 * prefixes.
 */
package com.alroza.ppbe.core.xml.facility.ups.config;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _Input_QNAME = new QName("", "input");
    private final static QName _System_QNAME = new QName("", "system");
    private final static QName _TransferThreshold_QNAME = new QName("", "transferThreshold");
    private final static QName _Battery_QNAME = new QName("", "battery");
    /**
     * Unlike the other names this one is capitalized, so the tag is WorkingFrequency, and XML
     * using workingFrequency would not match this declaration.
     */
    private final static QName _WorkingFrequency_QNAME = new QName("", "WorkingFrequency");
    private final static QName _Target_QNAME = new QName("", "target");
    private final static QName _Config_QNAME = new QName("", "config");
    private final static QName _OutletThreshold_QNAME = new QName("", "outletThreshold");
    private final static QName _Successful_QNAME = new QName("", "successful");
    private final static QName _Output_QNAME = new QName("", "output");

    public ObjectFactory() {
    }

    public WorkingFrequency createWorkingFrequency() {
        return new WorkingFrequency();
    }

    public Target createTarget() {
        return new Target();
    }

    public TransferThreshold createTransferThreshold() {
        return new TransferThreshold();
    }

    public Battery createBattery() {
        return new Battery();
    }

    public Input createInput() {
        return new Input();
    }

    /**
     * System here is this package's class, not java.lang.System, because a same-package type
     * shadows the implicit import.
     */
    public System createSystem() {
        return new System();
    }

    public Output createOutput() {
        return new Output();
    }

    /**
     * Builds this package's own Successful, which is separate from the identically named class in
     * the misc package.
     */
    public Successful createSuccessful() {
        return new Successful();
    }

    public Config createConfig() {
        return new Config();
    }

    public OutletThreshold createOutletThreshold() {
        return new OutletThreshold();
    }

    /**
     * A null scope declares the element global, so it can appear at document level rather than
     * only inside one type.
     */
    @XmlElementDecl(namespace = "", name = "input")
    public JAXBElement<Input> createInput(Input value) {
        return new JAXBElement<Input>(_Input_QNAME, Input.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "system")
    public JAXBElement<System> createSystem(System value) {
        return new JAXBElement<System>(_System_QNAME, System.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "transferThreshold")
    public JAXBElement<TransferThreshold> createTransferThreshold(TransferThreshold value) {
        return new JAXBElement<TransferThreshold>(_TransferThreshold_QNAME, TransferThreshold.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "battery")
    public JAXBElement<Battery> createBattery(Battery value) {
        return new JAXBElement<Battery>(_Battery_QNAME, Battery.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "WorkingFrequency")
    public JAXBElement<WorkingFrequency> createWorkingFrequency(WorkingFrequency value) {
        return new JAXBElement<WorkingFrequency>(_WorkingFrequency_QNAME, WorkingFrequency.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "target")
    public JAXBElement<Target> createTarget(Target value) {
        return new JAXBElement<Target>(_Target_QNAME, Target.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "config")
    public JAXBElement<Config> createConfig(Config value) {
        return new JAXBElement<Config>(_Config_QNAME, Config.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "outletThreshold")
    public JAXBElement<OutletThreshold> createOutletThreshold(OutletThreshold value) {
        return new JAXBElement<OutletThreshold>(_OutletThreshold_QNAME, OutletThreshold.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "successful")
    public JAXBElement<Successful> createSuccessful(Successful value) {
        return new JAXBElement<Successful>(_Successful_QNAME, Successful.class, null, value);
    }

    /**
     * The element name is output, which matches the field name Config uses for this section.
     */
    @XmlElementDecl(namespace = "", name = "output")
    public JAXBElement<Output> createOutput(Output value) {
        return new JAXBElement<Output>(_Output_QNAME, Output.class, null, value);
    }

}
