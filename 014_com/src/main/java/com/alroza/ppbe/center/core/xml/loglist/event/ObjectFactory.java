package com.alroza.ppbe.center.core.xml.loglist.event;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the com.alroza.ppbe.center.core.xml.loglist.event package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions,
 * element declarations and model groups. Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * All eight names use the empty namespace, so the elements are unqualified. Each QName pairs
	 * with one createX(value) method below that wraps a value as a global element.
	 */
	private final static QName _DayScope_QNAME = new QName("", "dayScope");
	private final static QName _Category_QNAME = new QName("", "category");
	/**
	 * LogList also carries XmlRootElement with this same name. Marshalling it directly or through
	 * createLogList(value) therefore yields the same logList tag.
	 */
	private final static QName _LogList_QNAME = new QName("", "logList");
	private final static QName _DateScope_QNAME = new QName("", "dateScope");
	private final static QName _TimeScope_QNAME = new QName("", "timeScope");
	private final static QName _Severity_QNAME = new QName("", "severity");
	private final static QName _FetchLogs_QNAME = new QName("", "fetchLogs");
	private final static QName _Filter_QNAME = new QName("", "filter");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.alroza.ppbe.center.core.xml.loglist.event
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link FetchLogs }
	 * 
	 */
	public FetchLogs createFetchLogs() {
		return new FetchLogs();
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
	 * Create an instance of {@link Category }
	 * 
	 */
	public Category createCategory() {
		// The Boolean and Integer fields start null, so every flag must be set before FilterUtil
		// reads it.
		return new Category();
	}

	/**
	 * Create an instance of {@link Severity }
	 * 
	 */
	public Severity createSeverity() {
		return new Severity();
	}

	/**
	 * Create an instance of {@link Filter }
	 * 
	 */
	public Filter createFilter() {
		return new Filter();
	}

	/**
	 * Create an instance of {@link TimeScope }
	 * 
	 */
	public TimeScope createTimeScope() {
		return new TimeScope();
	}

	/**
	 * Create an instance of {@link DayScope }
	 * 
	 */
	public DayScope createDayScope() {
		return new DayScope();
	}

	/**
	 * Create an instance of {@link DateScope }
	 * 
	 */
	public DateScope createDateScope() {
		return new DateScope();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link DayScope }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "dayScope")
	public JAXBElement<DayScope> createDayScope(DayScope value) {
		// A null scope marks each wrapper below as a global element. Any of these types can then
		// be a document root without its own XmlRootElement.
		return new JAXBElement<DayScope>(_DayScope_QNAME, DayScope.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Category }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "category")
	public JAXBElement<Category> createCategory(Category value) {
		// Category and Severity have no root annotation; these wrappers are the only way to
		// marshal them standalone.
		return new JAXBElement<Category>(_Category_QNAME, Category.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link LogList }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "logList")
	public JAXBElement<LogList> createLogList(LogList value) {
		return new JAXBElement<LogList>(_LogList_QNAME, LogList.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link DateScope }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "dateScope")
	public JAXBElement<DateScope> createDateScope(DateScope value) {
		return new JAXBElement<DateScope>(_DateScope_QNAME, DateScope.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link TimeScope }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "timeScope")
	public JAXBElement<TimeScope> createTimeScope(TimeScope value) {
		return new JAXBElement<TimeScope>(_TimeScope_QNAME, TimeScope.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Severity }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "severity")
	public JAXBElement<Severity> createSeverity(Severity value) {
		return new JAXBElement<Severity>(_Severity_QNAME, Severity.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link FetchLogs }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "fetchLogs")
	public JAXBElement<FetchLogs> createFetchLogs(FetchLogs value) {
		return new JAXBElement<FetchLogs>(_FetchLogs_QNAME, FetchLogs.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Filter }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "filter")
	public JAXBElement<Filter> createFilter(Filter value) {
		return new JAXBElement<Filter>(_Filter_QNAME, Filter.class, null, value);
	}

}
