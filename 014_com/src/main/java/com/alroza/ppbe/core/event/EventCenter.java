package com.alroza.ppbe.core.event;

import com.alroza.ppbe.center.web.util.SpringUtilCenter;

/**
 * The centre's event subscriptions, one settings table per scope over the centre's stored actions.
 * The tables read and write the store on each call, so starting and stopping hold nothing.
 */
public class EventCenter {

	/** The centre's name and role ("center") name the owner; the stored actions are the centre's own. */
	public EventCenter(String name, String role) {
	}

	public EventSettings getSettings(DeviceType scope) {
		return new EventSettings(SpringUtilCenter.getApplicationContext(), scope);
	}

	public void start() {
	}

	public void stop() {
	}
}
