/*
 * JAXB root bean for the filter element, binding ten children in propOrder sequence through plain
 * getter and setter pairs. The three scopes and the severity, category and node type parts are
 * nested objects held by reference, while keyword and the three paging and sort values are simple
 * fields; nothing is validated or derived here.
 */
package com.alroza.ppbe.center.core.xml.loglist.event;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Filter complex type: the root element "filter". The event log filter: date, time
 * and day ranges, severities, categories, node type and keyword, page size, and the sort column
 * and order.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Filter", propOrder = {"date", "time", "day", "severity", "category", "nodeType", "keyword", "pageSize", "columnIndex", "orderState"})
@XmlRootElement(name = "filter")
public class Filter {

	// Object-typed parts stay null until set or read from XML, and a null one is left out when
	// marshalled.
	protected DateScope date;
	protected TimeScope time;
	protected DayScope day;
	protected Severity severity;
	protected Category category;
	protected NodeType nodeType;
	protected String keyword;
	// Primitive ints read as 0 when their element is absent and are always written out.
	protected int pageSize;
	protected int columnIndex;
	protected int orderState;

	// Returns the held DateScope itself, not a copy, so edits made through it change this filter.
	public DateScope getDate() {
		return date;
	}

	public void setDate(DateScope value) {
		this.date = value;
	}

	public TimeScope getTime() {
		return time;
	}

	public void setTime(TimeScope value) {
		this.time = value;
	}

	public DayScope getDay() {
		return day;
	}

	public void setDay(DayScope value) {
		this.day = value;
	}

	public Severity getSeverity() {
		return severity;
	}

	public void setSeverity(Severity value) {
		this.severity = value;
	}

	public Category getCategory() {
		return category;
	}

	public void setCategory(Category value) {
		this.category = value;
	}

	public NodeType getNodeType() {
		return nodeType;
	}

	public void setNodeType(NodeType value) {
		this.nodeType = value;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String value) {
		this.keyword = value;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int value) {
		this.pageSize = value;
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	public void setColumnIndex(int value) {
		this.columnIndex = value;
	}

	public int getOrderState() {
		return orderState;
	}

	public void setOrderState(int value) {
		this.orderState = value;
	}
}
