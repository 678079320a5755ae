/*
 * Keeps the schedule entries in a Vector and persists them as XML in etc/agent/schedules.xml. add,
 * update, remove and deactivateAll change the list while holding this object's lock. When they
 * change something, they have the ScheduleTimer pick its next candidate again and report the
 * change through notifyChanged. advanceExpired recomputes each entry's expectOffTime from its
 * offTime and is run by the timer's start before it arranges the next fire.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.utility.Logger;
import com.alroza.utility.Persist;
import com.alroza.utility.PersistHelper;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;
import com.alroza.utility.awarer.VaryAwarer;

import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Provides persistence facility for schedules.
 * 
 * and a timer implementation to retrive events.
 */
public class Schedules {

	public final static int TYPE_ONCE   = 0;
	public final static int TYPE_DAILY  = 1;
	public final static int TYPE_WEEKLY = 2;

	public final static long DAY_MILLIS  = 24 * 60 * 60 * 1000;
	public final static long WEEK_MILLIS = 7 * DAY_MILLIS;

	final Vector<Schedule> schedules;
	final ScheduleTimer timer;

	/**
	 * Starts as a callback that ignores results; ScheduleTimer.dispatch calls onResult with the
	 * entry that fired.
	 */
	Callback listener = new Callback(){
		@Override
		public void onResult(Schedule entry) {
		}
	};

	VaryAwarer awarer;
	
	static final String FILE_PATH = "etc/agent/schedules.xml";
	
	/**
	 * Standard constructor.
	 */
	Schedules() {
		schedules = new Vector<Schedule>();
		timer = new ScheduleTimer(this);
	}

	/** Get all schedules by object array. */
	synchronized public Schedule[] getSchedules() {
		if (schedules.isEmpty()) {
			return new Schedule[0];
		}
		
		// The new array holds the same entry objects, so changes made through it affect the stored
		// schedules.
		Schedule[] res = new Schedule[schedules.size()];
		for (int i=0; i<schedules.size(); i++) {
			res[i] = schedules.get(i);
		}
		
		return res;
	}

	/** Add an abstract schedule. */
	synchronized public int add(EventRecord entry) {
		// A caller-supplied id that already exists is rejected with 1; otherwise the given id is
		// kept as is.
		if (entry.scheduleId != -1) {
			for (Schedule existsTask : schedules) {
				if (existsTask.scheduleId == entry.scheduleId)
					return 1;
			}
		} else {
			entry.scheduleId = Schedule.nextId();
		}
		
		long now = System.currentTimeMillis();
		// Tolerance here is only 10 ms, and the time moves forward by whole periods until it is
		// no longer in the past.
		if (entry.expectOffTime + 10 < now) {
			switch (entry.getType()) {
			case TYPE_ONCE:
				// A past one-time entry is still stored, but it is marked used, so the timer never
				// picks it.
				entry.used = true;
				break;
			case TYPE_DAILY:
				// With expectOffTime two days ago at 09:00 and now at 10:00 today, the loop adds a
				// day three times and stops at 09:00 tomorrow.
				while (entry.expectOffTime + 10 < now)
					entry.expectOffTime += DAY_MILLIS;
				break;
			case TYPE_WEEKLY:
				while (entry.expectOffTime + 10 < now)
					entry.expectOffTime += WEEK_MILLIS;
				break;
			}
		}
		
		schedules.add(entry);
		timer.rearrangeTimer();
		
		notifyChanged();
		
		return 0;
	}

	/** Update an abstract schedule by id. */
	synchronized public int update(EventRecord update) {
		// A result of 2 means the id is -1 or matches no stored entry.
		if (update.scheduleId == -1)
			return 2;

		boolean update_done = false;
		for (Schedule toUpdate : schedules) {
			if (toUpdate.scheduleId == update.scheduleId) {
				update_done = true;
				// Overwrites every field, including expectOffTime, without the catch-up that add
				// applies to past times.
				toUpdate.copyFrom(update);
				break;
			}
		}
		if (!update_done) return 2;

		timer.rearrangeTimer();
		
		notifyChanged();

		return 0;
	}

	/** Remove an abstract schedule by id. */
	synchronized public int remove(int id) {
		for (Iterator<Schedule> i = schedules.iterator(); i.hasNext(); ) {
			Schedule removed = i.next();
			if (removed.scheduleId == id) {
				i.remove();
				
				// A used one-time entry can never be the candidate, so removing it leaves the
				// timer's choice unchanged.
				if (!(removed.getType() == Schedule.TYPE_ONCE && removed.isUsed()))
					timer.rearrangeTimer();
				
				notifyChanged();
				
				return 0;
			}
		}
		
		return 2;
	}

	/** Deactivate all schedule. */
	synchronized public int deactivateAll() {
		boolean modified = false;
		for (Schedule schedule : schedules){

			if (schedule.active) {
				modified = true;
				schedule.active = false;
			}
		}
		
		// When every entry was already inactive, nothing is rearranged or reported.
		if (modified) {
			timer.rearrangeTimer();

			notifyChanged();
		}
		
		return 0;
	}
	
	/** Gets timer object that fires schedule events. */
	ScheduleTimer getTimer() {
		return timer;
	}

	/** Advance the expected off time for the next round. */
	synchronized void advanceExpired() {
		
		// grace 10 seconds.
		final int GRACE_MILLIS = 10 * 1000;
		
		long now = System.currentTimeMillis();
		for (Schedule schedule : schedules) {
			
			// Works from offTime rather than expectOffTime, so the next time is rebuilt from the
			// original on each call; entries less than 10 s past offTime take offTime unchanged.
			if (schedule.offTime + GRACE_MILLIS < now) {
				switch (schedule.getType()) {
				case TYPE_ONCE:
					schedule.used = true;
					break;
				case TYPE_DAILY:
					long daily = now - (schedule.offTime + GRACE_MILLIS);
					// Rounds up to whole days. With offTime at 08:00 and now at 09:00 the same
					// day, the gap is just under an hour, giving 1 day and expectOffTime at 08:00
					// tomorrow.
					int daily_days = (int) (daily / DAY_MILLIS);
					if (daily % DAY_MILLIS > 0)
						daily_days++;
					schedule.expectOffTime = schedule.offTime + daily_days  * DAY_MILLIS; 
					break;
				case TYPE_WEEKLY:
					long weekly = now - (schedule.offTime + GRACE_MILLIS);
					int weekly_number = (int) (weekly / WEEK_MILLIS);
					if (weekly % WEEK_MILLIS > 0)
						weekly_number++;
					schedule.expectOffTime = schedule.offTime + weekly_number  * WEEK_MILLIS; 
					break;
				}
			} else {
				schedule.expectOffTime = schedule.offTime;
			}
		}
	}

	void notifyChanged() {
		if (awarer != null) {
			try {
				// Errors from onChanged are only logged, and done is still called afterwards.
				awarer.onChanged(true, false);
			} catch (Exception ex) {
				Logger.println(4, ex.getMessage()+" at class:Schedules");
			}
			awarer.done();
		}
	}
	
	Persist persist = new Persist(){

		@Override
		public void store(Node root, Document doc) {
			try {
				for (Schedule schedule : schedules) {
					Element eSchedule = doc.createElement("schedule");
					root.appendChild(eSchedule);

					schedule.writeXml(eSchedule, doc);
				}
	        } catch (DOMException ex) {}
		}

		@Override
		public void restore(Node root) {
			// Restored entries get ids 0, 1, 2 in file order, and any entries held before the
			// restore are dropped.
			Schedule.idCounter = 0;
			schedules.clear();

			Schedule elem;
			NodeList children = root.getChildNodes();
	        for (int i = 0; i < children.getLength(); i++) {
	            Node child = children.item(i);
	            String name = child.getNodeName();
	    		if (name.equals("schedule")) {
	    			elem = new Schedule();
	    			elem.readXml(child);

					schedules.add(elem);
	    		}
			}

	        // The restore itself does not rearrange the timer. After a delay of 10000, the timer
	        // starts or cancels depending on whether the platform connection is established, and
	        // starting also runs advanceExpired.
	        new Timer("DelayFireScheduleTimer").schedule(new TimerTask() {
				@Override
				public void run() {
			        timer.onEstablishedChanged(AgentContext.getInstance().getPlatform().getConnection().getStatus().getEstablished().value());

				}
	        }, 10000);
		}

	};

	synchronized void save() {
		// save and load use the same path and the name "schedules", so load reads back what save
		// wrote.
		PersistHelper helper = new PersistHelper(FILE_PATH, "schedules");
		helper.store(persist);
	}
	
	synchronized void load() {
		PersistHelper helper = new PersistHelper(FILE_PATH, "schedules");
		helper.restore(persist);
	}

}
