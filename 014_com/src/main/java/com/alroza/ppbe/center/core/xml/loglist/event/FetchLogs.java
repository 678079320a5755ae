package com.alroza.ppbe.center.core.xml.loglist.event;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for FetchLogs complex type: the root element "fetchLogs". A request for one page of
 * the event log: the first row, the page size, the sort column and direction, and the filter.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FetchLogs", propOrder = {"start", "pageSize", "sort", "dir", "filter"})
@XmlRootElement(name = "fetchLogs")
public class FetchLogs {

	protected int start;
	protected int pageSize;
	protected ColumnName sort;
	protected Direction dir;
	protected Filter filter;

	public int getStart() {
		return start;
	}

	public void setStart(int value) {
		this.start = value;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int value) {
		this.pageSize = value;
	}

	public ColumnName getSort() {
		return sort;
	}

	public void setSort(ColumnName value) {
		this.sort = value;
	}

	public Direction getDir() {
		return dir;
	}

	public void setDir(Direction value) {
		this.dir = value;
	}

	public Filter getFilter() {
		return filter;
	}

	public void setFilter(Filter value) {
		this.filter = value;
	}
}
