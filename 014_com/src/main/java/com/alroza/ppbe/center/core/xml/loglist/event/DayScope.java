/*
 * JAXB-bound bean of seven weekday flags that marshal and unmarshal as child elements in
 * Sunday-to-Saturday order, as propOrder fixes. Each flag is a plain field read and written by its
 * own is/set pair, with no checks or links between days.
 */
package com.alroza.ppbe.center.core.xml.loglist.event;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for DayScope complex type. The days of the week that an event log filter keeps.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DayScope", propOrder = {"sun", "mon", "tue", "wed", "thu", "fri", "sat"})
public class DayScope {

	// Primitive fields default to false, so a new instance or a document lacking a day element
	// leaves that day off, and every day is written out even when false.
	protected boolean sun;
	protected boolean mon;
	protected boolean tue;
	protected boolean wed;
	protected boolean thu;
	protected boolean fri;
	protected boolean sat;

	public boolean isSun() {
		return sun;
	}

	public void setSun(boolean value) {
		this.sun = value;
	}

	public boolean isMon() {
		return mon;
	}

	public void setMon(boolean value) {
		this.mon = value;
	}

	public boolean isTue() {
		return tue;
	}

	public void setTue(boolean value) {
		this.tue = value;
	}

	public boolean isWed() {
		return wed;
	}

	public void setWed(boolean value) {
		this.wed = value;
	}

	public boolean isThu() {
		return thu;
	}

	public void setThu(boolean value) {
		this.thu = value;
	}

	public boolean isFri() {
		return fri;
	}

	public void setFri(boolean value) {
		this.fri = value;
	}

	public boolean isSat() {
		return sat;
	}

	public void setSat(boolean value) {
		this.sat = value;
	}
}
