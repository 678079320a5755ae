package com.alroza.ppbe.center.core.xml.loglist.structure;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for FetchLogs complex type: the root element "fetchLogs". A request for one page of
 * the structure log of a node: the node id, the first row, the page size, and the sort column and
 * direction.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FetchLogs", propOrder = {"id", "start", "pageSize", "sort", "dir"})
@XmlRootElement(name = "fetchLogs")
public class FetchLogs {

	protected int id;
	protected int start;
	protected int pageSize;
	protected String sort;
	protected String dir;

	public int getId() {
		return id;
	}

	public void setId(int value) {
		this.id = value;
	}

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

	public String getSort() {
		return sort;
	}

	public void setSort(String value) {
		this.sort = value;
	}

	public String getDir() {
		return dir;
	}

	public void setDir(String value) {
		this.dir = value;
	}
}
