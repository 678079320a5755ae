package com.alroza.ppbe.center.core.xml.facility.structure;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.alroza.ppbe.center.core.xml.facility.structure package.
 * <p>An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups.  Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	private final static QName _Loads_QNAME = new QName("", "loads");
	private final static QName _FacilityTree_QNAME = new QName("", "facilityTree");
	private final static QName _Devices_QNAME = new QName("", "devices");
	private final static QName _Groups_QNAME = new QName("", "groups");
	private final static QName _Facilities_QNAME = new QName("", "facilities");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package: com.alroza.ppbe.center.core.xml.facility.structure
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link FacilityTree }
	 * 
	 */
	public FacilityTree createFacilityTree() {
		// The no-argument create methods return bare objects. The overloads further down that take
		// a value wrap it as a named root element.
		return new FacilityTree();
	}

	/**
	 * Create an instance of {@link PduStatus }
	 * 
	 */
	public PduStatus createPduStatus() {
		return new PduStatus();
	}

	/**
	 * Create an instance of {@link Group }
	 * 
	 */
	public Group createGroup() {
		return new Group();
	}

	/**
	 * Create an instance of {@link Groups }
	 * 
	 */
	public Groups createGroups() {
		return new Groups();
	}

	

	/**
	 * Create an instance of {@link EventItem }
	 * 
	 */
	public EventItem createEventItem() {
		return new EventItem();
	}

	/**
	 * Create an instance of {@link Input }
	 * 
	 */
	public Input createInput() {
		return new Input();
	}

	

	/**
	 * Create an instance of {@link Node }
	 * 
	 */
	public Node createNode() {
		return new Node();
	}

	

	/**
	 * Create an instance of {@link Devices }
	 * 
	 */
	public Devices createDevices() {
		return new Devices();
	}

	/**
	 * Create an instance of {@link BankStatus }
	 * 
	 */
	public BankStatus createBankStatus() {
		return new BankStatus();
	}

	/**
	 * Create an instance of {@link Properties }
	 * 
	 */
	public Properties createProperties() {
		return new Properties();
	}

	/**
	 * Create an instance of {@link Battery }
	 * 
	 */
	public Battery createBattery() {
		return new Battery();
	}

	/**
	 * Create an instance of {@link Event }
	 * 
	 */
	public Event createEvent() {
		return new Event();
	}

	/**
	 * Create an instance of {@link Load }
	 * 
	 */
	public Load createLoad() {
		return new Load();
	}

	/**
	 * Create an instance of {@link Keepalive }
	 * 
	 */
	public Keepalive createKeepalive() {
		return new Keepalive();
	}

	/**
	 * Create an instance of {@link State }
	 * 
	 */
	public State createState() {
		return new State();
	}

	/**
	 * Create an instance of {@link Device }
	 * 
	 */
	public Device createDevice() {
		return new Device();
	}

	/**
	 * Create an instance of {@link Facilities }
	 * 
	 */
	public Facilities createFacilities() {
		return new Facilities();
	}

	/**
	 * Create an instance of {@link System }
	 * 
	 */
	public System createSystem() {
		return new System();
	}

	/**
	 * Create an instance of {@link Loads }
	 * 
	 */
	public Loads createLoads() {
		return new Loads();
	}

	/**
	 * Create an instance of {@link Outlet }
	 * 
	 */
	public Outlet createOutlet() {
		return new Outlet();
	}

	/**
	 * Create an instance of {@link Output }
	 * 
	 */
	public Output createOutput() {
		return new Output();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Loads }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "loads")
	public JAXBElement<Loads> createLoads(Loads value) {
		// A null scope registers this as a global element declaration, so <loads> is accepted as a
		// document root. The value is wrapped as given. Null is passed straight through.
		return new JAXBElement<Loads>(_Loads_QNAME, Loads.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link FacilityTree }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "facilityTree")
	public JAXBElement<FacilityTree> createFacilityTree(FacilityTree value) {
		// This overload exists alongside the no-argument createFacilityTree. A call with an
		// argument gets the JAXBElement wrapper, not a new FacilityTree.
		return new JAXBElement<FacilityTree>(_FacilityTree_QNAME,
				FacilityTree.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Devices }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "devices")
	public JAXBElement<Devices> createDevices(Devices value) {
		// The root name comes from _Devices_QNAME. Renaming the element requires changing both the
		// constant and the annotation.
		return new JAXBElement<Devices>(_Devices_QNAME, Devices.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Groups }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "groups")
	public JAXBElement<Groups> createGroups(Groups value) {
		// Groups and Facilities follow the same pattern. Each declared root needs its own QName
		// constant and annotated factory method.
		return new JAXBElement<Groups>(_Groups_QNAME, Groups.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Facilities }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "facilities")
	public JAXBElement<Facilities> createFacilities(Facilities value) {
		return new JAXBElement<Facilities>(_Facilities_QNAME, Facilities.class,
				null, value);
	}

}
