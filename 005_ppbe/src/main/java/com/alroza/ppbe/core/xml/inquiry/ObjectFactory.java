package com.alroza.ppbe.core.xml.inquiry;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * com.alroza.ppbe.core.xml.inquiry package.
 * <p>
 * An ObjectFactory allows you to programmatically construct new instances of
 * the Java representation for XML content. The Java representation of XML
 * content can consist of schema derived interfaces and classes representing the
 * binding of schema type definitions, element declarations and model groups.
 * Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * All three names use the empty namespace, so target, inquire and ppbe bind only when
	 * unqualified.
	 */
	private final static QName _Target_QNAME = new QName("", "target");
	private final static QName _Inquire_QNAME = new QName("", "inquire");
	/**
	 * The ppbe element maps to InquirePayload, not a class named Ppbe. The factory method names
	 * follow the element, which is why createPpbe returns InquirePayload.
	 */
	private final static QName _Ppbe_QNAME = new QName("", "ppbe");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package:
	 * com.alroza.ppbe.core.xml.inquiry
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
		return new InquirePayload();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Target }
	 * {@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "target")
	public JAXBElement<Target> createTarget(Target value) {
		return new JAXBElement<Target>(_Target_QNAME, Target.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Inquire }
	 * {@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "inquire")
	public JAXBElement<Inquire> createInquire(Inquire value) {
		return new JAXBElement<Inquire>(_Inquire_QNAME, Inquire.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link InquirePayload }
	 * {@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "ppbe")
	public JAXBElement<InquirePayload> createPpbe(InquirePayload value) {
		// A null scope makes this a global declaration. It duplicates the @XmlRootElement on
		// InquirePayload, so both names must stay equal.
		return new JAXBElement<InquirePayload>(_Ppbe_QNAME, InquirePayload.class, null, value);
	}

}
