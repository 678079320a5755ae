/*
 * Listener for five lifecycle callbacks, each given one EventContext that bundles the unit, event,
 * detail and device involved.
 */
package com.alroza.ppbe.core.events;

public interface EventDispatcher {
	static class Setting{
		public int code;
		public String text;
		public boolean enabled;
	}
	
	static class EventContext{
		public final Unit unit;
		public final Event event;
		public final Detail detail;
		public final Device device;
		
		/**
		 * Package-private, so only code in this package can build a context.
		 */
		EventContext(Unit u, Event e, Detail d, Device dev){
			unit = u;
			event = e;
			detail = d;
			device = dev;
		}
	}
	
	public void onOpen(EventContext eCtx);
	
	public void onClose(EventContext eCtx);

	public void onChange(EventContext eCtx);
	
	public void onError(EventContext eCtx);
	
	public void onReset(EventContext eCtx);
}
