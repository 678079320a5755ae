/*
 * Implements EventSink as a logging-only action handler: each of the five notice methods writes
 * one line at log level 2 built from the notice's counter and event name, differing only in the
 * bracketed label, while flush, recordDevice and setLevel do nothing.
 */
package com.alroza.ppbe.agent.core.action;

import com.alroza.ppbe.core.event.EventRecord;
import com.alroza.ppbe.core.event.EventSink;
import com.alroza.utility.Logger;

public class ActionLogger implements EventSink {
	// The passed handler is not used; every action is only written to the log.
	public ActionLogger(EventSink handler) {
	}

	@Override
	public void onEvent(EventSink.EventNotice context) {
		// For a counter of 3 the line reads "ACTION(log): 3th times, EVENT: " followed by the
		// event's name() and a period; the suffix "th" is added to every count.
		Logger.println(2, "ACTION(log): "
				+ context.context.getCounter() + "th times, "
				+ "EVENT: " + context.details.name() + ".");
	}

	public void onAlarm(EventSink.EventNotice context) {
		Logger.println(2, "ACTION{shutdown): "
				+ context.context.getCounter() + "th times, "
				+ "EVENT: " + context.details.name() + ".");
	}

	public void onRestore(EventSink.EventNotice context) {
		Logger.println(2, "ACTION(command): "
				+ context.context.getCounter() + "th times, "
				+ "EVENT: " + context.details.name() + ".");
	}

	public void onDelete(EventSink.EventNotice context) {
		Logger.println(2, "ACTION(broadcast): "
				+ context.context.getCounter() + "th times, "
				+ "EVENT: " + context.details.name() + ".");
	}

	public void onUpdate(EventSink.EventNotice context) {
		Logger.println(2, "ACTION(email): "
				+ context.context.getCounter() + "th times, "
				+ "EVENT: " + context.details.name() + ".");
	}

	public void flush() {
	}

	public void recordDevice(EventRecord record) {
	}

	public void setLevel(int level) {
	}
}
