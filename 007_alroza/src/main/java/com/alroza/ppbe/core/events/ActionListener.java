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
	
	/**
	 * Bundles what one action run needs. The constructor is package-private, so only this package
	 * creates contexts.
	 */
	static class ActionContext {
		public final ActionTask	task;
		public final Event2		event;
		public final ActionConfig	action;
		public final Event 		source;

		ActionContext(ActionTask task, Event2 event, ActionConfig action, Event source) {
			this.task = task;
			this.event = event;
			this.action = action;
			this.source = source;
		}
	}
}
