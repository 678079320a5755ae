/*
 * Passes each event to two callbacks, first then second, skipping whichever is null.
 */
package com.alroza.ppbe.core.events;

public class CompositeListener implements EventCallback {
private EventCallback first;
private EventCallback second;
	
	public CompositeListener(EventCallback f, EventCallback s){
		first = f;
		second = s;
	}
	
	@Override
	public void onEvent(Event e){
		if(first != null){
			first.onEvent(e);
		}
		
		// Reached only if first returned normally; an exception from first skips this call.
		if(second != null){
			second.onEvent(e);
		}
	}
}
