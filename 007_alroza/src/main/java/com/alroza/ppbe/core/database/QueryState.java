package com.alroza.ppbe.core.database;

import java.util.Vector;

/**
 * Holds the parts of one query: the date/time source, the selected columns, the record id filter
 * and the sort order. Source, filter and sort order start as null; the column list starts empty,
 * not null.
 */
public class QueryState {
    DateTimeFilter source; // filter by date/time   
    Vector<Measurements> entries; // columns selected
    IdSet filter; // records selected
    Vector<RecordOrdering> sortOrders; // column order sort criteria
    
    // clients of this class should create a subclass of RecordOrdering
    // to include the attributes it wants and pass it in here
    // to guide the generation of order by clause
    RecordOrdering sortOrder;

    public QueryState() {
        source = null;
        filter = null;
        sortOrder = null;
        entries = new Vector<Measurements>();
        sortOrders = new Vector<RecordOrdering>();
    }

    // specifies where the input data comes from
    public void setSource(DateTimeFilter source) {
        this.source = source;
    }
    
    // specifies a column that will be selected
    public void addEntry(Measurements entry) {
        entries.addElement(entry);
    }

    // returns the object specifying the source
    public DateTimeFilter getSource() {
        return source;
    }
    
    // gets the columns selected
    public Vector<Measurements> getEntries() {
        return entries;
    }
    
    // sets the filter on what records to include
    public void setFilter(IdSet filter) {
        this.filter = filter;
    }
    
    // gets the filter specifying what records to include
    public IdSet getFilter() {
        return filter;
    }   

    public void setSortOrder(RecordOrdering sortOrder) {
        this.sortOrder = sortOrder;
    }
    /**
     * Null until setSortOrder is called.
     */
    public RecordOrdering getSortOrder() {
        return sortOrder;
    }
}
