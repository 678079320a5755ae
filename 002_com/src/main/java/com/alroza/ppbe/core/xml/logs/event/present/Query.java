package com.alroza.ppbe.core.xml.logs.event.present;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Query complex type.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Query", propOrder = { })
@XmlRootElement(name = "query")
public class Query {

    // Filter is optional and may be null. State is marked required, but nothing here checks that
    // it is set before writing.
    protected Filter filter;
    @XmlElement(required = true)
    protected QueryState state;

    /**
     * Gets the value of the filter property.
     * 
     * @return possible object is {@link Filter }
     */
    public Filter getFilter() {
        return filter;
    }

    /**
     * Sets the value of the filter property.
     * 
     * @param value allowed object is {@link Filter }
     */
    public void setFilter(Filter value) {
        // Keeps the given reference, so changes made to the filter afterwards are written with
        // this query.
        this.filter = value;
    }

    /**
     * Gets the value of the state property.
     * 
     * @return possible object is {@link QueryState }
     */
    public QueryState getState() {
        return state;
    }

    /**
     * Sets the value of the state property.
     * 
     * @param value allowed object is {@link QueryState }
     */
    public void setState(QueryState value) {
        this.state = value;
    }

}
