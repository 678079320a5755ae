package com.alroza.ppbe.core.event;

import com.alroza.ppbe.database.model.filedb.DbAction;

import org.springframework.context.ApplicationContext;

/**
 * One scope's event subscriptions, kept in the stored actions of that scope: an event is
 * subscribed when its stored action is available.
 */
public class EventSettings extends DbActionManager {

	public EventSettings(ApplicationContext applicationContext, DeviceType category) {
		super(applicationContext, category);
	}

	/** Drops every subscription of the scope. */
	public void reset() {
		disableAll();
	}

	public Subscription getEvent(int id) {
		return new Subscription(getAction(id));
	}

	public class Subscription {

		private final DbAction action;

		Subscription(DbAction action) {
			this.action = action;
		}

		public void setSubscribed(boolean subscribed) {
			action.setAvailable(subscribed);
			saveAction(action);
		}
	}
}
