/*
 * Holds seven weekday on/off flags and a start and end time, and saves them to or loads them from
 * DOM child elements. store appends the start time, then the end time, then the seven day elements
 * in index order under the given node. restore walks the node's children in any order, matching
 * each by name and ignoring unknown names. An element missing from the XML leaves its current
 * value unchanged.
 */
package com.alroza.ppbe.core.event;

import com.alroza.utility.awarer.BoolValue;
import com.alroza.utility.awarer.LongValue;
import com.alroza.utility.awarer.VaryAwarer;

import java.util.ArrayList;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Seven day flags indexed by Weekday ordinal, plus start and end times. They are stored as XML
 * child elements whose names are given by the constants at the bottom.
 */
public class WeekSchedule {
	/**
	 * Every slot holds a BoolValue from construction on, so getDayValues and store never meet a
	 * null entry.
	 */
	final BoolValue[] weekDays = new BoolValue[7];
	final LongValue startTimeValue = new LongValue();
	final LongValue endTimeValue = new LongValue();

	public WeekSchedule() {
		super();

		for (int i = 0; i < weekDays.length; i++) {
			weekDays[i] = new BoolValue();
		}
	}

	public void setDays(Weekday... days) {
		for (Weekday day : days) {
			// Each listed day sets the flag at its ordinal to that day's own active value. Days
			// not listed keep their flags, and a day listed twice ends with its last value.
			weekDays[day.ordinal()].setValue(day.active);

		}
	}

	public void setDayList(ArrayList<Weekday> days) {
		for (Weekday day : days) {
			weekDays[day.ordinal()].setValue(day.active);

		}
	}

	/**
	 * values must have at least seven entries. A shorter array throws at the first missing index,
	 * after the earlier days were already set, and entries past the seventh are ignored.
	 */
	public void setDayValues(boolean[] values) {
		for (int i = 0; i < weekDays.length; i++) {
			weekDays[i].setValue(values[i]);

		}
	}

	public boolean[] getDayValues() {
		boolean[] values = new boolean[7];
		
		for (int i = 0; i < weekDays.length; i++) {
			values[i] = weekDays[i].value();
		}
		
		return values;
	}
	
	/**
	 * An index outside 0 to 6 returns null instead of throwing.
	 */
	public BoolValue getDay(int index) {
		if ((index < 0) || (index >= weekDays.length))
			return null;

		return weekDays[index];
	}

	public long getStartTime() {
		return startTimeValue.value();
	}

	public long getEndTime() {
		return endTimeValue.value();
	}

	public void setStartTime(long v) {
		startTimeValue.setValue(v);
	}

	public void setEndTime(long v) {
		endTimeValue.setValue(v);
	}

	public void setStartAwarer(VaryAwarer v) {
		startTimeValue.awarer = v;
	}

	public void setEndAwarer(VaryAwarer v) {
		endTimeValue.awarer = v;
	}

	/**
	 * Each value is written into its own new child element through that value's store method. A
	 * DOMException is swallowed, and any children appended before it stay under root.
	 */
	public void store(Node root, Document document) {
		try {
			Element child;

			child = document.createElement(NODE_NAME_START_TIME);
			root.appendChild(child);
			startTimeValue.store(child, document);

			child = document.createElement(NODE_NAME_END_TIME);
			root.appendChild(child);
			endTimeValue.store(child, document);

			for (int i = 0; i < weekDays.length; i++) {
				child = document.createElement(WEEK_DAY_NODE_NAMES[i]);
				root.appendChild(child);
				weekDays[i].store(child, document);
			}

		} catch (DOMException e1) {

		}
	}

	public void restore(Node root) {
		NodeList lst;
		Node n;
		String name;

		lst = root.getChildNodes();
		for (int i = 0; i < lst.getLength(); i++) {
			n = lst.item(i);
			name = n.getNodeName();

			if (name.equals(NODE_NAME_START_TIME)) {
				startTimeValue.restore(n);
			} else if (name.equals(NODE_NAME_END_TIME)) {
				endTimeValue.restore(n);
			} else if (name.equals(WEEK_DAY_NODE_NAMES[0])) {
				// The restored day replaces the slot with a new BoolValue, so a BoolValue obtained
				// earlier from getDay no longer reflects this schedule. The start and end values
				// are restored in place and keep their awarer.
				BoolValue value = new BoolValue();
				value.restore(n);
				weekDays[0] = value;
			} else if (name.equals(WEEK_DAY_NODE_NAMES[1])) {
				BoolValue value = new BoolValue();
				value.restore(n);
				weekDays[1] = value;
			} else if (name.equals(WEEK_DAY_NODE_NAMES[2])) {
				BoolValue value = new BoolValue();
				value.restore(n);
				weekDays[2] = value;
			} else if (name.equals(WEEK_DAY_NODE_NAMES[3])) {
				BoolValue value = new BoolValue();
				value.restore(n);
				weekDays[3] = value;
			} else if (name.equals(WEEK_DAY_NODE_NAMES[4])) {
				BoolValue value = new BoolValue();
				value.restore(n);
				weekDays[4] = value;
			} else if (name.equals(WEEK_DAY_NODE_NAMES[5])) {
				BoolValue value = new BoolValue();
				value.restore(n);
				weekDays[5] = value;
			} else if (name.equals(WEEK_DAY_NODE_NAMES[6])) {
				BoolValue value = new BoolValue();
				value.restore(n);
				weekDays[6] = value;
			}
		}
	}

	final static String NODE_NAME_START_TIME = "startTime";
	final static String NODE_NAME_END_TIME = "endTime";
	/**
	 * Position i in this array is the Weekday ordinal used as the index into weekDays.
	 */
	final static String[] WEEK_DAY_NODE_NAMES = { "weekDay0", "weekDay1", "weekDay2", "weekDay3", "weekDay4", "weekDay5", "weekDay6" };
}
