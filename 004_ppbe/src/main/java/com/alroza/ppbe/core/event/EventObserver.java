/*
 * Callback contract for event consumers. There is one method per severity (information, warning,
 * error, alarm, debug), and each takes an EventArgs bundle. Further methods take raw event
 * records, progress percentages and a flush request.
 */
package com.alroza.ppbe.core.event;

import com.alroza.ppbe.database.model.filedb.DbAction;

public interface EventObserver {	
	/**
	 * Plain mutable holder of an event's id, template, names, priority and enabled flag.
	 */
	class EventDefinition {
		public int eventId;
		public String messageTemplate;
		public String eventName;
		public String sourceName;
		public int priority;
		public boolean enabled;
	}
	
	static class EventArgs {
		public final ScheduledAction context;
		public final EventRecord event;
		public final DbAction action;
		public final EventInfo eventInfo;
		
		public EventArgs(ScheduledAction context, EventRecord event, DbAction action, EventInfo eventInfo) {
			this.context = context;
			this.event = event;
			this.action = action;
			this.eventInfo = eventInfo;
		}
		
		/**
		 * Derives event, action and info from the scheduled action. context and its event must be
		 * non-null, because getEvent().getInfo() is dereferenced.
		 */
		public EventArgs(ScheduledAction context) {
			this.context = context;
			this.event = context.getEvent();
			this.action = context.getAction();
			this.eventInfo = context.getEvent().getInfo();
		}
	};

	public abstract void onInformation(EventArgs args);

	public abstract void onWarning(EventArgs args);

	public abstract void onError(EventArgs args);

	public abstract void onAlarm(EventArgs args);

	public abstract void onDebug(EventArgs args); 

	public abstract void flush();
	
	public abstract void onEventRecord(EventRecord eventRecord);

	public abstract void onProgress(int percent);
}
