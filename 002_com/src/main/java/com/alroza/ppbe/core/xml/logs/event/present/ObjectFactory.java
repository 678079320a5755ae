package com.alroza.ppbe.core.xml.logs.event.present;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the
 * com.alroza.ppbe.core.xml.logs.event.present package.
 * <p>An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content.
 * The Java representation of XML content can consist of schema derived interfaces and classes representing the
 * binding of schema type definitions, element declarations and model groups.  Factory methods for each of these are
 * provided in this class.</p>
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * An empty namespace URI puts each element in no namespace. Renaming one of these changes the
     * element name written by the matching factory method.
     */
    private final static QName _DayScope_QNAME = new QName("", "dayScope");
    private final static QName _Record_QNAME = new QName("", "record");
    private final static QName _Category_QNAME = new QName("", "category");
    private final static QName _LogState_QNAME = new QName("", "logState");
    private final static QName _DateScope_QNAME = new QName("", "dateScope");
    private final static QName _TimeScope_QNAME = new QName("", "timeScope");
    private final static QName _Logs_QNAME = new QName("", "logs");
    private final static QName _Query_QNAME = new QName("", "query");
    private final static QName _OrderScope_QNAME = new QName("", "orderScope");
    private final static QName _QueryState_QNAME = new QName("", "queryState");
    private final static QName _Severity_QNAME = new QName("", "severity");
    private final static QName _Filter_QNAME = new QName("", "filter");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package:
     * com.alroza.ppbe.core.xml.logs.event.present
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link QueryState }
     */
    public QueryState createQueryState() {
        // Plain constructor call. The no-argument create methods add nothing beyond new, so either
        // way of building an object is equivalent.
        return new QueryState();
    }

    /**
     * Create an instance of {@link TimeScope }
     */
    public TimeScope createTimeScope() {
        return new TimeScope();
    }

    /**
     * Create an instance of {@link OrderScope }
     */
    public OrderScope createOrderScope() {
        return new OrderScope();
    }

    /**
     * Create an instance of {@link Logs }
     */
    public Logs createLogs() {
        return new Logs();
    }

    /**
     * Create an instance of {@link DayScope }
     */
    public DayScope createDayScope() {
        return new DayScope();
    }

    /**
     * Create an instance of {@link LogState }
     */
    public LogState createLogState() {
        return new LogState();
    }

    /**
     * Create an instance of {@link Query }
     */
    public Query createQuery() {
        return new Query();
    }

    /**
     * Create an instance of {@link Record }
     */
    public Record createRecord() {
        return new Record();
    }

    /**
     * Create an instance of {@link Severity }
     */
    public Severity createSeverity() {
        return new Severity();
    }

    /**
     * Create an instance of {@link Category }
     */
    public Category createCategory() {
        return new Category();
    }

    /**
     * Create an instance of {@link Filter }
     */
    public Filter createFilter() {
        return new Filter();
    }

    /**
     * Create an instance of {@link DateScope }
     */
    public DateScope createDateScope() {
        return new DateScope();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DayScope }{@code >}}
     */
    @XmlElementDecl(namespace = "", name = "dayScope")
    public JAXBElement<DayScope> createDayScope(DayScope value) {
        // A null scope makes this a global element, usable as a document root. The value is
        // wrapped as given and may be null.
        return new JAXBElement<DayScope>(_DayScope_QNAME, DayScope.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Record }{@code >}}
     */
    @XmlElementDecl(namespace = "", name = "record")
    public JAXBElement<Record> createRecord(Record value) {
        // Record instances inside logs are bound through the record field. This method is only
        // needed to write a single record as its own document.
        return new JAXBElement<Record>(_Record_QNAME, Record.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Category }{@code >}}
     */
    @XmlElementDecl(namespace = "", name = "category")
    public JAXBElement<Category> createCategory(Category value) {
        return new JAXBElement<Category>(_Category_QNAME, Category.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link LogState }{@code >}}
     */
    @XmlElementDecl(namespace = "", name = "logState")
    public JAXBElement<LogState> createLogState(LogState value) {
        // Names in this registry follow the type names, such as logState and queryState. The same
        // types appear under the field name state inside logs and query.
        return new JAXBElement<LogState>(_LogState_QNAME, LogState.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DateScope }{@code >}}
     */
    @XmlElementDecl(namespace = "", name = "dateScope")
    public JAXBElement<DateScope> createDateScope(DateScope value) {
        return new JAXBElement<DateScope>(_DateScope_QNAME, DateScope.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TimeScope }{@code >}}
     */
    @XmlElementDecl(namespace = "", name = "timeScope")
    public JAXBElement<TimeScope> createTimeScope(TimeScope value) {
        return new JAXBElement<TimeScope>(_TimeScope_QNAME, TimeScope.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Logs }{@code >}}
     */
    @XmlElementDecl(namespace = "", name = "logs")
    public JAXBElement<Logs> createLogs(Logs value) {
        // Logs and Query also carry @XmlRootElement, so they can be marshalled directly. The other
        // types need a wrapper from these methods to be written as a document root.
        return new JAXBElement<Logs>(_Logs_QNAME, Logs.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Query }{@code >}}
     */
    @XmlElementDecl(namespace = "", name = "query")
    public JAXBElement<Query> createQuery(Query value) {
        return new JAXBElement<Query>(_Query_QNAME, Query.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link OrderScope }{@code >}}
     */
    @XmlElementDecl(namespace = "", name = "orderScope")
    public JAXBElement<OrderScope> createOrderScope(OrderScope value) {
        return new JAXBElement<OrderScope>(_OrderScope_QNAME, OrderScope.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link QueryState }{@code >}}
     */
    @XmlElementDecl(namespace = "", name = "queryState")
    public JAXBElement<QueryState> createQueryState(QueryState value) {
        // Nothing is checked here: any value, including one with required children unset, is
        // wrapped as it is.
        return new JAXBElement<QueryState>(_QueryState_QNAME, QueryState.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Severity }{@code >}}
     */
    @XmlElementDecl(namespace = "", name = "severity")
    public JAXBElement<Severity> createSeverity(Severity value) {
        return new JAXBElement<Severity>(_Severity_QNAME, Severity.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Filter }{@code >}}
     */
    @XmlElementDecl(namespace = "", name = "filter")
    public JAXBElement<Filter> createFilter(Filter value) {
        return new JAXBElement<Filter>(_Filter_QNAME, Filter.class, null, value);
    }

}
