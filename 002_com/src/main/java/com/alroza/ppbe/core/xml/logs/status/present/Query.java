/*
 * Binds the root element query, pairing an optional Filter with a required QueryState in either
 * order.
 */
package com.alroza.ppbe.core.xml.logs.status.present;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Query", propOrder = {})
@XmlRootElement(name = "query")
public class Query {

    protected Filter filter;
    // required only shapes a generated schema; the default JAXB unmarshaller still accepts a query
    // with no state and leaves this null.
    @XmlElement(required = true)
    protected QueryState state;

    public Filter getFilter() {
        return filter;
    }

    public void setFilter(Filter value) {
        this.filter = value;
    }

    public QueryState getState() {
        return state;
    }

    public void setState(QueryState value) {
        this.state = value;
    }

}
