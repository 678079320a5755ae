/*
 * Runnable that sends one binding of this task and its event to the dispatcher, with the route
 * chosen by log kind and gated by the event's settings.
 */
package com.alroza.ppbe.core.event;

public class ListenerTask 
	  implements Runnable {
	
	public static enum LogKind {
		SYS_LOG,
		UPDATE_LOG,
		SYS_DETAIL_LOG,
		MESSAGE_TIP
	}
	
	final LogKind logKind;	
	final ActionListener dispatcher;
	final EventRecord event;
	final EventTip  config;
	
	ListenerTask(EventTip  config, LogKind logKind, EventRecord event, ActionListener dispatcher) {
		this.config = config;
		this.logKind = logKind;
		this.event = event;
		this.dispatcher = dispatcher;
	}
	
	public EventTip getConfig() {
		return config;
	}
	
	public LogKind getLogKind() {
		return logKind;
	}
	
	public EventRecord getEvent() {
		return event;
	}
	
	@Override
	public void run(){
		ActionListener.ActionBinding rec = new ActionListener.ActionBinding(this, event, event.getDefinition());
		
		// A message tip goes to onRemoved when the tip option is set; every other kind goes to
		// onAdded when the log option is set.
		if(logKind == LogKind.MESSAGE_TIP) {
			if(config.getTipOption().getValue().value()){
				dispatcher.onRemoved(rec);
			}
		} else {
			if (config.getLogOption().getValue().value()) {
				dispatcher.onAdded(rec);
			}
		}
	}
	
	
}
