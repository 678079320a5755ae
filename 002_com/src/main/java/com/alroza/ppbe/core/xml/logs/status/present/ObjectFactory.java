/*
 * Registry that JAXB reads to learn the package's bound types and global elements. Plain create
 * methods return fresh empty instances. The overloads that take a value wrap it in a JAXBElement
 * named by one of the cached QNames, which lets any of these types be marshalled as a top-level
 * element. Every name lives in the empty namespace.
 */
package com.alroza.ppbe.core.xml.logs.status.present;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * The QNames are built once and shared by every wrapper call; each local name must match the
     * name in the XmlElementDecl on its method, or the registered element and the produced wrapper
     * disagree.
     */
    private static final QName _DayScope_QNAME = new QName("", "dayScope");
    private static final QName _Record_QNAME = new QName("", "record");
    private static final QName _LogState_QNAME = new QName("", "logState");
    private static final QName _DateScope_QNAME = new QName("", "dateScope");
    private static final QName _TimeScope_QNAME = new QName("", "timeScope");
    private static final QName _Logs_QNAME = new QName("", "logs");
    private static final QName _Query_QNAME = new QName("", "query");
    private static final QName _OrderScope_QNAME = new QName("", "orderScope");
    private static final QName _QueryState_QNAME = new QName("", "queryState");
    private static final QName _Filter_QNAME = new QName("", "filter");

    public ObjectFactory() {
    }

    /**
     * Each no-argument factory returns a new object with every field at its default, so
     * collections such as the record list of Logs stay null until first read.
     */
    public DateScope createDateScope() {
        return new DateScope();
    }

    public DayScope createDayScope() {
        return new DayScope();
    }

    public Query createQuery() {
        return new Query();
    }

    public LogState createLogState() {
        return new LogState();
    }

    public QueryState createQueryState() {
        return new QueryState();
    }

    public OrderScope createOrderScope() {
        return new OrderScope();
    }

    public Filter createFilter() {
        return new Filter();
    }

    public TimeScope createTimeScope() {
        return new TimeScope();
    }

    public Logs createLogs() {
        return new Logs();
    }

    public Record createRecord() {
        return new Record();
    }

    /**
     * Each wrapper passes null as the scope, which declares the element globally rather than local
     * to a type.
     */
    @XmlElementDecl(namespace = "", name = "dayScope")
    public JAXBElement<DayScope> createDayScope(DayScope value) {
        return new JAXBElement<DayScope>(_DayScope_QNAME, DayScope.class, null, value);
    }

    /**
     * Record has no XmlRootElement, so wrapping it here is how a single record can be marshalled
     * on its own, as element record; the same holds for the scope and state types.
     */
    @XmlElementDecl(namespace = "", name = "record")
    public JAXBElement<Record> createRecord(Record value) {
        return new JAXBElement<Record>(_Record_QNAME, Record.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "logState")
    public JAXBElement<LogState> createLogState(LogState value) {
        return new JAXBElement<LogState>(_LogState_QNAME, LogState.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "dateScope")
    public JAXBElement<DateScope> createDateScope(DateScope value) {
        return new JAXBElement<DateScope>(_DateScope_QNAME, DateScope.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "timeScope")
    public JAXBElement<TimeScope> createTimeScope(TimeScope value) {
        return new JAXBElement<TimeScope>(_TimeScope_QNAME, TimeScope.class, null, value);
    }

    /**
     * Logs and Query already carry XmlRootElement with the same names, so these wrappers give the
     * same element name as marshalling the bare object.
     */
    @XmlElementDecl(namespace = "", name = "logs")
    public JAXBElement<Logs> createLogs(Logs value) {
        return new JAXBElement<Logs>(_Logs_QNAME, Logs.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "query")
    public JAXBElement<Query> createQuery(Query value) {
        return new JAXBElement<Query>(_Query_QNAME, Query.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "orderScope")
    public JAXBElement<OrderScope> createOrderScope(OrderScope value) {
        return new JAXBElement<OrderScope>(_OrderScope_QNAME, OrderScope.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "queryState")
    public JAXBElement<QueryState> createQueryState(QueryState value) {
        return new JAXBElement<QueryState>(_QueryState_QNAME, QueryState.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "filter")
    public JAXBElement<Filter> createFilter(Filter value) {
        return new JAXBElement<Filter>(_Filter_QNAME, Filter.class, null, value);
    }

}
