/*
 * Holds one row change: an Add or Remove operation, a row index and a text value, all set by the
 * constructor.
 */
package com.alroza.ppbe.agent.core.snmp;

public class RowChange {
	/**
	 * The constructor does not fall back to these static defaults; it always overwrites index and
	 * text.
	 */
	public static int defaultIndex = 0;
	public static String defaultText = "";
	RowOperation change;
	int index = 0;
	String text = "";
	public RowChange(RowOperation change, int index, String text){
		this.change=change;
		this.index=index;
		this.text=text;
	}
	public RowOperation getChange() {
		return change;
	}
	public int getIndex() {
		return index;
	}
	public String getText() {
		return text;
	}
}
