package com.alroza.ppbe.core.event;

import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.utility.Timer;

import java.util.List;

/**
 * The centre's handlers name the event manager by this name and its methods by their older names:
 * an operation event (with or without child events) is logged and watched, and the handler that
 * carried it out finishes it through the listener factory.
 */
public class AlertDispatcher extends EventManager {

	public AlertDispatcher(EventRegistry resolver, ActionListener disp, Timer timer, IntCallback logger) {
		super(resolver, disp, timer, logger);
	}

	public void dispatch(i18nMessages msgs, String name, EventInfo info) {
		sendEvent(msgs, name, info);
	}

	public void dispatchAlert(i18nMessages msgs, String name, EventInfo info) {
		sendEvent(msgs, name, info);
	}

	public void fireEvent(i18nMessages msgs, String name, EventInfo info) {
		sendEvent(msgs, name, info);
	}

	public void queueEvents(i18nMessages msgs, String name, EventInfo top, List<EventInfo> children) {
		dispatch(msgs, name, top, children);
	}

	public void fireEvents(i18nMessages msgs, String name, EventInfo top, List<EventInfo> children) {
		dispatch(msgs, name, top, children);
	}

	public void dispatchWithDetails(i18nMessages msgs, String name, EventInfo top, List<EventInfo> children) {
		dispatch(msgs, name, top, children);
	}

	public boolean hasPending(EventInfo info) {
		return isTracked(info);
	}

	/**
	 * null while no record of the event is tracked, else whether the tracked record has left
	 * PROCESS.
	 */
	public Boolean isCompleted(EventInfo info) {
		EventRecord record = findEvent(info);
		return record == null ? null : record.getState() != EventRecord.State.PROCESS;
	}

	/**
	 * Finishes tracked events: fireEvent and publish report success, as onSuccess does.
	 */
	public class ListenerFactory extends CallbackHandler {
		public void fireEvent(EventInfo info) {
			onSuccess(info);
		}

		public void publish(EventInfo info) {
			onSuccess(info);
		}
	}
}
