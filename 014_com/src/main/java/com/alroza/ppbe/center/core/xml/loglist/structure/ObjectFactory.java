package com.alroza.ppbe.center.core.xml.loglist.structure;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface in the
 * com.alroza.ppbe.center.core.xml.loglist.structure package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	private final static QName _LogList_QNAME = new QName("", "logList");
	private final static QName _FetchLogs_QNAME = new QName("", "fetchLogs");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package:
	 * com.alroza.ppbe.center.core.xml.loglist.structure
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link Log }
	 * 
	 */
	public Log createLog() {
		return new Log();
	}

	/**
	 * Create an instance of {@link LogList }
	 * 
	 */
	public LogList createLogList() {
		return new LogList();
	}

	/**
	 * Create an instance of {@link FetchLogs }
	 * 
	 */
	public FetchLogs createFetchLogs() {
		return new FetchLogs();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link LogList }
	 * {@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "logList")
	public JAXBElement<LogList> createLogList(LogList value) {
		// A null scope makes this a global element. The value is wrapped as given, and the element
		// name comes from the QName, not from the LogList class.
		return new JAXBElement<LogList>(_LogList_QNAME, LogList.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link FetchLogs }
	 * {@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "fetchLogs")
	public JAXBElement<FetchLogs> createFetchLogs(FetchLogs value) {
		// Same wrapping as createLogList, under the "fetchLogs" name.
		return new JAXBElement<FetchLogs>(_FetchLogs_QNAME, FetchLogs.class,
				null, value);
	}

}
