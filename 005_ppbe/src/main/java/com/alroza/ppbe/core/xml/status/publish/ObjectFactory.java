package com.alroza.ppbe.core.xml.status.publish;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * 
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java content interface is interface that contains a number of methods relevant to the corresponding XML schema derived object class.
 * 
 * 
 * <pre>
 * Content tree.
 * 
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java content interface is interface that contains a number of methods relevant to the corresponding XML schema derived object class.
 * 
 * </pre>
 * 
 */
@XmlRegistry
public class ObjectFactory
{
	private final static QName _Inp_QNAME = new QName("", "inp");
	private final static QName _Batt_QNAME = new QName("", "batt");
	private final static QName _Sys_QNAME = new QName("", "sys");
	private final static QName _Data_QNAME = new QName("", "data");
	private final static QName _Publish_QNAME = new QName("", "publish");
	private final static QName _Auth_QNAME = new QName("", "auth");
	private final static QName _Out_QNAME = new QName("", "out");

	/* Public Methods ********************************************************************** */

	/**
	 * <p>
	 * default constructor.
	 * </p>
	 * <p>
	 * 
	 * 
	 * <pre>
	 * default constructor.
	 * </pre>
	 * 
	 * 
	 * </p>
	 * <p>
	 * 
	 * 
	 * <pre>
	 * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.alroza.ppbe.core.xml.status.publish 
	 * </pre>
	 * 
	 * 
	 */
	public ObjectFactory()
	{
	}

	/**
	 * <p>
	 * create a new Input content object.
	 * </p>
	 * <p>
	 * 
	 * 
	 * <pre>
	 * create a new Input content object.
	 * </pre>
	 * 
	 * 
	 * </p>
	 * <p>
	 * 
	 * 
	 * <pre>
	 * Create an instance of Input
	 * </pre>
	 * 
	 * 
	 */
	public Input createInput()
	{
		// Each factory here only calls the no-argument constructor, so every field of the new
		// object starts null.
		return new Input();
	}

	/**
	 * <p>
	 * create a new Auth content object.
	 * </p>
	 * <p>
	 * 
	 * 
	 * <pre>
	 * create a new Auth content object.
	 * </pre>
	 * 
	 * 
	 * </p>
	 * <p>
	 * 
	 * 
	 * <pre>
	 * Create an instance of Auth
	 * </pre>
	 * 
	 * 
	 */
	public Auth createAuth()
	{
		return new Auth();
	}

	/**
	 * <p>
	 * create a new Output content object.
	 * </p>
	 * <p>
	 * 
	 * 
	 * <pre>
	 * create a new Output content object.
	 * </pre>
	 * 
	 * 
	 * </p>
	 * <p>
	 * 
	 * 
	 * <pre>
	 * Create an instance of Output
	 * </pre>
	 * 
	 * 
	 */
	public Output createOutput()
	{
		return new Output();
	}

	/**
	 * <p>
	 * create a new Publish content object.
	 * </p>
	 * <p>
	 * 
	 * 
	 * <pre>
	 * create a new Publish content object.
	 * </pre>
	 * 
	 * 
	 * </p>
	 * <p>
	 * 
	 * 
	 * <pre>
	 * Create an instance of Publish
	 * </pre>
	 * 
	 * 
	 */
	public Publish createPublish()
	{
		return new Publish();
	}

	/**
	 * <p>
	 * create a new Data content object.
	 * </p>
	 * <p>
	 * 
	 * 
	 * <pre>
	 * create a new Data content object.
	 * </pre>
	 * 
	 * 
	 * </p>
	 * <p>
	 * 
	 * 
	 * <pre>
	 * Create an instance of Data
	 * </pre>
	 * 
	 * 
	 */
	public Data createData()
	{
		return new Data();
	}

	/**
	 * <p>
	 * create a new Battery content object.
	 * </p>
	 * <p>
	 * 
	 * 
	 * <pre>
	 * create a new Battery content object.
	 * </pre>
	 * 
	 * 
	 * </p>
	 * <p>
	 * 
	 * 
	 * <pre>
	 * Create an instance of Battery
	 * </pre>
	 * 
	 * 
	 */
	public Battery createBattery()
	{
		return new Battery();
	}

	/**
	 * <p>
	 * create a new System content object.
	 * </p>
	 * <p>
	 * 
	 * 
	 * <pre>
	 * create a new System content object.
	 * </pre>
	 * 
	 * 
	 * </p>
	 * <p>
	 * 
	 * 
	 * <pre>
	 * Create an instance of System
	 * </pre>
	 * 
	 * 
	 */
	public System createSystem()
	{
		// This is the schema class System from this package. Inside the package it hides
		// java.lang.System, so System.out here would not compile without the full name.
		return new System();
	}

	/**
	 * <p>
	 * create a JAXBElement<Input> from the value object.
	 * </p>
	 * <p>
	 * 
	 * 
	 * <pre>
	 * Create an instance of JAXBElement <code>{@link Input}</code>
	 * </pre>
	 * 
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "inp")
	public JAXBElement<Input> createInp(Input value)
	{
		// A null scope makes the JAXBElement treat inp as a global element rather than one local
		// to an enclosing type.
		return new JAXBElement<Input>(_Inp_QNAME, Input.class, null, value);
	}

	/**
	 * <p>
	 * create a JAXBElement<Battery> from the value object.
	 * </p>
	 * <p>
	 * 
	 * 
	 * <pre>
	 * Create an instance of JAXBElement <code>{@link Battery}</code>
	 * </pre>
	 * 
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "batt")
	public JAXBElement<Battery> createBatt(Battery value)
	{
		// Like inp, sys and out, this wire name differs from its Java class. Marshalled XML
		// carries batt, not Battery.
		return new JAXBElement<Battery>(_Batt_QNAME, Battery.class, null, value);
	}

	/**
	 * <p>
	 * create a JAXBElement<System> from the value object.
	 * </p>
	 * <p>
	 * 
	 * 
	 * <pre>
	 * Create an instance of JAXBElement <code>{@link System}</code>
	 * </pre>
	 * 
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "sys")
	public JAXBElement<System> createSys(System value)
	{
		// The element is named sys. Renaming the QName constant alone leaves the annotation and
		// the wire name out of step.
		return new JAXBElement<System>(_Sys_QNAME, System.class, null, value);
	}

	/**
	 * <p>
	 * create a JAXBElement<Data> from the value object.
	 * </p>
	 * <p>
	 * 
	 * 
	 * <pre>
	 * Create an instance of JAXBElement <code>{@link Data}</code>
	 * </pre>
	 * 
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "data")
	public JAXBElement<Data> createData(Data value)
	{
		// This overloads the no-argument createData(). Only the parameter list decides whether a
		// wrapper or a bare Data is returned.
		return new JAXBElement<Data>(_Data_QNAME, Data.class, null, value);
	}

	/**
	 * <p>
	 * create a JAXBElement<Publish> from the value object.
	 * </p>
	 * <p>
	 * 
	 * 
	 * <pre>
	 * Create an instance of JAXBElement <code>{@link Publish}</code>
	 * </pre>
	 * 
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "publish")
	public JAXBElement<Publish> createPublish(Publish value)
	{
		// Publish also carries @XmlRootElement(name = "publish"), so it marshals as <publish> with
		// or without this wrapper.
		return new JAXBElement<Publish>(_Publish_QNAME, Publish.class, null, value);
	}

	/**
	 * <p>
	 * create a JAXBElement<Auth> from the value object.
	 * </p>
	 * <p>
	 * 
	 * 
	 * <pre>
	 * Create an instance of JAXBElement <code>{@link Auth}</code>
	 * </pre>
	 * 
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "auth")
	public JAXBElement<Auth> createAuth(Auth value)
	{
		return new JAXBElement<Auth>(_Auth_QNAME, Auth.class, null, value);
	}

	/**
	 * <p>
	 * create a JAXBElement<Output> from the value object.
	 * </p>
	 * <p>
	 * 
	 * 
	 * <pre>
	 * Create an instance of JAXBElement <code>{@link Output}</code>
	 * </pre>
	 * 
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "out")
	public JAXBElement<Output> createOut(Output value)
	{
		// The wrapper keeps whatever value it is given. No copy or check happens here.
		return new JAXBElement<Output>(_Out_QNAME, Output.class, null, value);
	}
}
