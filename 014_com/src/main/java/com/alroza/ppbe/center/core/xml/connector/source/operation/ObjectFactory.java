package com.alroza.ppbe.center.core.xml.connector.source.operation;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

	private final static QName _SetupResult_QNAME = new QName("", "setupResult");
	private final static QName _FetchResult_QNAME = new QName("", "fetchResult");
	private final static QName _ConnectorSourceSetup_QNAME = new QName("", "connectorSourceSetup");
	private final static QName _ConnectorSourceFetch_QNAME = new QName("", "connectorSourceFetch");

	/**
	 * Creates a new ObjectFactory for the connector source operation package
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create a new instance of {@link SetupResult }
	 * 
	 */
	public SetupResult createSetupResult() {
		// Returns a new object with success false, upsOutletId 0 and upsIp null.
		return new SetupResult();
	}

	/**
	 * Create a new instance of {@link Candidate }
	 * 
	 */
	public Candidate createCandidate() {
		return new Candidate();
	}

	/**
	 * Create a new instance of {@link ConnectorSourceSetup }
	 * 
	 */
	public ConnectorSourceSetup createConnectorSourceSetup() {
		return new ConnectorSourceSetup();
	}

	/**
	 * Create a new instance of {@link Candidates }
	 * 
	 */
	public Candidates createCandidates() {
		return new Candidates();
	}

	/**
	 * Create a new instance of {@link FetchResult }
	 * 
	 */
	public FetchResult createFetchResult() {
		// Returns an object whose candidates field is null until set.
		return new FetchResult();
	}

	/**
	 * Create a new instance of {@link ConnectorSourceFetch }
	 * 
	 */
	public ConnectorSourceFetch createConnectorSourceFetch() {
		return new ConnectorSourceFetch();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link SetupResult }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "setupResult")
	public JAXBElement<SetupResult> createSetupResult(SetupResult value) {
		// A null scope makes the declaration global, so these wrappers can be marshalled as
		// document roots.
		return new JAXBElement<SetupResult>(_SetupResult_QNAME, SetupResult.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link FetchResult }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "fetchResult")
	public JAXBElement<FetchResult> createFetchResult(FetchResult value) {
		return new JAXBElement<FetchResult>(_FetchResult_QNAME, FetchResult.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link ConnectorSourceSetup }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "connectorSourceSetup")
	public JAXBElement<ConnectorSourceSetup> createConnectorSourceSetup(ConnectorSourceSetup value) {
		return new JAXBElement<ConnectorSourceSetup>(_ConnectorSourceSetup_QNAME, ConnectorSourceSetup.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link ConnectorSourceFetch }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "connectorSourceFetch")
	public JAXBElement<ConnectorSourceFetch> createConnectorSourceFetch(ConnectorSourceFetch value) {
		// Gives the same element name as the @XmlRootElement on ConnectorSourceFetch, so
		// marshalling the bare object or the wrapper yields the same root.
		return new JAXBElement<ConnectorSourceFetch>(_ConnectorSourceFetch_QNAME, ConnectorSourceFetch.class, null,
				value);
	}

}
