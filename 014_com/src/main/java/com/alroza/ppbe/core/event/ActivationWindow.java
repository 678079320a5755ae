package com.alroza.ppbe.core.event;

import java.util.List;
import java.util.function.Consumer;

/**
 * When a recipient may be notified: the days of the week (Sunday first) and the time of day from
 * begin to end, in milliseconds after midnight. Each change is handed to the store given, which
 * keeps it.
 */
public class ActivationWindow {

	private final boolean[] activeDays;
	private long begin;
	private long end;
	private final Consumer<ActivationWindow> store;

	public ActivationWindow(boolean[] activeDays, long begin, long end, Consumer<ActivationWindow> store) {
		this.activeDays = activeDays.clone();
		this.begin = begin;
		this.end = end;
		this.store = store;
	}

	/** The seven days, Sunday first; true where the recipient may be notified. */
	public boolean[] getActiveDays() {
		return activeDays.clone();
	}

	/** Sets the days named in the list (each with its own flag); the days not named keep theirs. */
	public void setActiveDays(List<Weekday> days) {
		for (Weekday day : days) {
			activeDays[day.ordinal()] = day.isActive();
		}
		store.accept(this);
	}

	public long getBegin() {
		return begin;
	}

	public void setBegin(long begin) {
		this.begin = begin;
		store.accept(this);
	}

	public long getEnd() {
		return end;
	}

	public void setEnd(long end) {
		this.end = end;
		store.accept(this);
	}
}
