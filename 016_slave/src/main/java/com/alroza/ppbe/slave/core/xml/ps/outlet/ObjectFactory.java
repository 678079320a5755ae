package com.alroza.ppbe.slave.core.xml.ps.outlet;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Registry for the outlet package. It supplies both plain instances and JAXBElement wrappers for
 * the three root elements.
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Empty namespace with local names that match the unqualified names in each class's
	 * XmlRootElement. Changing one name without the other makes the two mappings disagree.
	 */
	private final static QName _Outlet_QNAME = new QName("", "outlet");
	private final static QName _Status_QNAME = new QName("", "status");
	private final static QName _Successful_QNAME = new QName("", "successful");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package:
	 * com.alroza.ppbe.slave.core.xml.ps.outlet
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
	 * Create an instance of {@link Outlet }
	 * 
	 */
	public Outlet createOutlet() {
		return new Outlet();
	}

	/**
	 * Create an instance of {@link Status }
	 * 
	 */
	public Status createStatus() {
		return new Status();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Outlet }{@code
	 * >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "outlet")
	public JAXBElement<Outlet> createOutlet(Outlet value) {
		// A null scope declares a global element. The wrapper marshals the value as <outlet> even
		// when it is not used as a root object.
		return new JAXBElement<Outlet>(_Outlet_QNAME, Outlet.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Status }{@code
	 * >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "status")
	public JAXBElement<Status> createStatus(Status value) {
		return new JAXBElement<Status>(_Status_QNAME, Status.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Successful }{@code
	 * >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "successful")
	public JAXBElement<Successful> createSuccessful(Successful value) {
		return new JAXBElement<Successful>(_Successful_QNAME, Successful.class,
				null, value);
	}

}
