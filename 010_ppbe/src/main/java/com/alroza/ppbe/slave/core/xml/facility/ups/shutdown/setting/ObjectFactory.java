package com.alroza.ppbe.slave.core.xml.facility.ups.shutdown.setting;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the
 * com.alroza.ppbe.slave.core.xml.facility
 * .ups
 * .shutdown.setting package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the
 * binding of schema type definitions, element declarations and model groups.
 * Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory
{
    
    private final static QName _RemainingCapacity_QNAME = new QName("", "remainingCapacity");
    private final static QName _ShutdownSetting_QNAME = new QName("", "shutdownSetting");
    private final static QName _Target_QNAME = new QName("", "target");
    private final static QName _Successful_QNAME = new QName("", "successful");
    private final static QName _RemainingRuntime_QNAME = new QName("", "remainingRuntime");
    private final static QName _DelayDecision_QNAME = new QName("", "delayDecision");
    
    /**
     * Create a new
     * ObjectFactory that can be used to create new instances of schema derived
     * classes for package:
     * com.alroza.ppbe.slave.core.xml.facility
     * .ups
     * .shutdown.setting
     * 
     */
    public ObjectFactory()
    {
    }
    
    /**
     * Create an instance of {@link RemainingRuntime }
     * 
     */
    public RemainingRuntime createRemainingRuntime()
    {
        // The no-argument create methods return bare content objects. Only the JAXBElement
        // overloads below attach an element name.
        return (new RemainingRuntime());
    }
    
    /**
     * Create an instance of {@link RemainingCapacity }
     * 
     */
    public RemainingCapacity createRemainingCapacity()
    {
        return (new RemainingCapacity());
    }
    
    /**
     * Create an instance of {@link Target }
     * 
     */
    public Target createTarget()
    {
        return (new Target());
    }
    
    /**
     * Create an instance of {@link ShutdownSetting }
     * 
     */
    public ShutdownSetting createShutdownSetting()
    {
        return (new ShutdownSetting());
    }
    
    /**
     * Create an instance of {@link Successful }
     * 
     */
    public Successful createSuccessful()
    {
        return (new Successful());
    }
    
    /**
     * Create an instance of {@link DelayDecision }
     * 
     */
    public DelayDecision createDelayDecision()
    {
        return (new DelayDecision());
    }
    
    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RemainingCapacity }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "remainingCapacity")
    public JAXBElement<RemainingCapacity> createRemainingCapacity(RemainingCapacity value)
    {
        // RemainingCapacity has no @XmlRootElement, so this wrapper is the way to marshal it as a
        // standalone remainingCapacity element. A null scope makes it global.
        return (new JAXBElement<RemainingCapacity>(_RemainingCapacity_QNAME, RemainingCapacity.class, null, value));
    }
    
    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ShutdownSetting }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "shutdownSetting")
    public JAXBElement<ShutdownSetting> createShutdownSetting(ShutdownSetting value)
    {
        // ShutdownSetting already carries @XmlRootElement and can be marshalled directly; this
        // wrapper gives the same element name.
        return (new JAXBElement<ShutdownSetting>(_ShutdownSetting_QNAME, ShutdownSetting.class, null, value));
    }
    
    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Target }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "target")
    public JAXBElement<Target> createTarget(Target value)
    {
        return (new JAXBElement<Target>(_Target_QNAME, Target.class, null, value));
    }
    
    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Successful }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "successful")
    public JAXBElement<Successful> createSuccessful(Successful value)
    {
        return (new JAXBElement<Successful>(_Successful_QNAME, Successful.class, null, value));
    }
    
    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RemainingRuntime }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "remainingRuntime")
    public JAXBElement<RemainingRuntime> createRemainingRuntime(RemainingRuntime value)
    {
        // RemainingRuntime has no @XmlRootElement, so this wrapper is needed to marshal it as a
        // standalone remainingRuntime element.
        return (new JAXBElement<RemainingRuntime>(_RemainingRuntime_QNAME, RemainingRuntime.class, null, value));
    }
    
    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DelayDecision }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "delayDecision")
    public JAXBElement<DelayDecision> createDelayDecision(DelayDecision value)
    {
        // DelayDecision has no @XmlRootElement either, so a standalone delayDecision element is
        // only produced through this wrapper.
        return (new JAXBElement<DelayDecision>(_DelayDecision_QNAME, DelayDecision.class, null, value));
    }
    
}
