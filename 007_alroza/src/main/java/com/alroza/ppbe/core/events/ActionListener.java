/*
 * Declares five callbacks that each receive an ActionContext, a small holder whose four final
 * fields carry the task, the event, the action configuration and the source device for one action.
 */
package com.alroza.ppbe.core.events;

/**
 * To process various action events
 */
public interface ActionListener {

	void onEventOccurred(ActionContext context);

	void onEventNotified(ActionContext context);
	
	void onEventRecorded(ActionContext context);
	
	void onEventDispatched(ActionContext context);

	void onEventCompleted(ActionContext context);
	
	static class ActionContext {
		public final ActionTask	task;
		public final Event		event;
		public final ActionConfig	action;
		public final Device 		source;

		ActionContext(ActionTask task, Event event, ActionConfig action, Device source) {
			this.task = task;
			this.event = event;
			this.action = action;
			this.source = source;
		}
	}
}
