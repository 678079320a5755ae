package com.alroza.ppbe.core.xml.logs.event.present;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface 
 * generated in the com.alroza.ppbe.core.xml.logs.event.present package. 
 * <p>An ObjectFactory allows you to programmatically 
 * construct new instances of the Java representation for XML content. The Java representation
 * of XML content can consist of schema derived interfaces and classes representing
 * the binding of schema type definitions, element declarations and model groups.  
 * Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * All twelve names use the empty namespace, so each element binds only when unqualified. As
     * global declarations, each lets its element be read as a document root into a JAXBElement of
     * the matching type.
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
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.alroza.ppbe.core.xml.logs.event.present
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link QueryState }
     * 
     */
    public QueryState createQueryState() {
        return new QueryState();
    }

    /**
     * Create an instance of {@link TimeScope }
     * 
     */
    public TimeScope createTimeScope() {
        return new TimeScope();
    }

    /**
     * Create an instance of {@link OrderScope }
     * 
     */
    public OrderScope createOrderScope() {
        return new OrderScope();
    }

    /**
     * Create an instance of {@link Logs }
     * 
     */
    public Logs createLogs() {
        return new Logs();
    }

    /**
     * Create an instance of {@link DayScope }
     * 
     */
    public DayScope createDayScope() {
        return new DayScope();
    }

    /**
     * Create an instance of {@link LogState }
     * 
     */
    public LogState createLogState() {
        return new LogState();
    }

    /**
     * Create an instance of {@link Query }
     * 
     */
    public Query createQuery() {
        // The Query built here already has mode set to "refresh" by its constructor.
        return new Query();
    }

    /**
     * Create an instance of {@link Record }
     * 
     */
    public Record createRecord() {
        return new Record();
    }

    /**
     * Create an instance of {@link Severity }
     * 
     */
    public Severity createSeverity() {
        return new Severity();
    }

    /**
     * Create an instance of {@link Category }
     * 
     */
    public Category createCategory() {
        return new Category();
    }

    /**
     * Create an instance of {@link Filter }
     * 
     */
    public Filter createFilter() {
        return new Filter();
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
        // A null scope marks a global declaration. The name in the annotation must match the QName
        // constant; the QName is what gets written, and the annotation is what is recognised on
        // reading.
        return new JAXBElement<DayScope>(_DayScope_QNAME, DayScope.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Record }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "record")
    public JAXBElement<Record> createRecord(Record value) {
        // record is also the element name Logs uses for its list items, so a standalone record
        // reads into the same Record type.
        return new JAXBElement<Record>(_Record_QNAME, Record.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Category }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "category")
    public JAXBElement<Category> createCategory(Category value) {
        // category matches the field name in Filter, so a standalone category and one inside a
        // filter bind to the same type.
        return new JAXBElement<Category>(_Category_QNAME, Category.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link LogState }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "logState")
    public JAXBElement<LogState> createLogState(LogState value) {
        // logState is a standalone name only. Inside logs the same type is written as state.
        return new JAXBElement<LogState>(_LogState_QNAME, LogState.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DateScope }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "dateScope")
    public JAXBElement<DateScope> createDateScope(DateScope value) {
        // dateScope is a standalone name only. Inside filter the same type is written as date.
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
     * Create an instance of {@link JAXBElement }{@code <}{@link Logs }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "logs")
    public JAXBElement<Logs> createLogs(Logs value) {
        return new JAXBElement<Logs>(_Logs_QNAME, Logs.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Query }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "query")
    public JAXBElement<Query> createQuery(Query value) {
        return new JAXBElement<Query>(_Query_QNAME, Query.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link OrderScope }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "orderScope")
    public JAXBElement<OrderScope> createOrderScope(OrderScope value) {
        return new JAXBElement<OrderScope>(_OrderScope_QNAME, OrderScope.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link QueryState }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "queryState")
    public JAXBElement<QueryState> createQueryState(QueryState value) {
        // queryState is a standalone name only. Inside query the same type is written as state.
        return new JAXBElement<QueryState>(_QueryState_QNAME, QueryState.class, null, value);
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
     * Create an instance of {@link JAXBElement }{@code <}{@link Filter }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "filter")
    public JAXBElement<Filter> createFilter(Filter value) {
        // filter matches the field name in Query.
        return new JAXBElement<Filter>(_Filter_QNAME, Filter.class, null, value);
    }

}
