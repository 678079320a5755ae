package com.alroza.ppbe.agent.core;

import com.alroza.utility.Logger;
import com.alroza.utility.Persist;
import com.alroza.utility.PersistHelper;
import com.alroza.utility.awarer.VaryAwarer;

import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Has a list of schedules for events that have to occur at a point in
 * time or at regular intervals.
 */
public class Schedules {

        /**
         * Indicates a scheduled task that only occurs once at a given time.
         */
	public static final int TYPE_ONCE = 0;
        
        /**
         * Indicates a scheduled task that occurs every day at a given time.
         */
	public static final int TYPE_DAILY = 1;
        
        /**
         * Indicates a scheduled task that occurs every week at a given time.
         */
	public static final int TYPE_WEEKLY = 2;
        
        /**
         * Number of milliseconds in one day.
         */
	public static final long DAY_MILLIS = 86400000;
        
        /**
         * Number of milliseconds in one week.
         */
	public static final long WEEK_MILLIS = 86400000 * 7;
        
        /**
         * The list is guarded by this object's monitor. Every public method that changes it is
         * synchronized, and so are save and load.
         */
        final Vector<ScheduleEntry> schedules;
        final ScheduleProcessor scheduler;
        
        /**
         * Listener on whom schedule methods will be called if a relevant
	 * schedule has changed.
         */
	ScheduleListener changedListener = new ScheduleListener() {
		public void onScheduleChanged(ScheduleEntry entry) {
		}
	};
        
	VaryAwarer awarer;

	Schedules() {
		schedules = new Vector<ScheduleEntry>();
		scheduler = new ScheduleProcessor(this);
	}

        /**
         * Returns a copy of the current list of schedules. A copy of the
         * list is returned so that it will be safe from concurrent
         * modifications.
         *
         * @return An array of the schedules.
         */
        public synchronized ScheduleEntry[] getSchedules() {
                // The array is new, but its elements are the live entries, so changing one changes
                // the stored schedule.
                if (schedules.isEmpty()) {
                        return new ScheduleEntry[0];
                }
                ScheduleEntry[] entries = new ScheduleEntry[schedules.size()];
                for (int i = 0; i < schedules.size(); i++) {
                        entries[i] = (ScheduleEntry)schedules.get(i);
                }
                return entries;
        }

        /**
         * Adds a schedule to the current list of schedules.
         *
         * @param schedule Schedule to add.
         * @return 0 if the schedule is added, 1 if a schedule with the same
         * ID already exists.
         */
        public synchronized int addSchedule(MutableScheduleEntry schedule) {
		// An id of -1 means unassigned and gets a fresh id. An explicit id that is already used
		// returns 1, and nothing is added.
		if (schedule.id != -1) {
			Iterator<ScheduleEntry> i = schedules.iterator();
			while (i.hasNext()) {
				ScheduleEntry e = (ScheduleEntry)i.next();
				if (e.id == schedule.id) {
					return 1;
				}
			}
		} else schedule.id = ScheduleEntry.nextId();

		// check to see if the passed in schedule expired and calculate
		// the next nearest time if necessary
                long currentTime = System.currentTimeMillis();
		// The grace period here is 10 ms. A daily or weekly entry moves forward by exactly one
		// period.
		if (schedule.expectOffTime + 10 < currentTime) {
			switch (schedule.getType()) {
				case TYPE_ONCE:
					// flip off flag to indicated expired
					schedule.used = true;
					break;
				case TYPE_DAILY:
					schedule.expectOffTime += DAY_MILLIS;
					break;
				case TYPE_WEEKLY:
					schedule.expectOffTime += WEEK_MILLIS;
					break;
			}
		}

		// The entry is added before reschedule runs, so the processor sees it. Listeners are told
		// last.
		schedules.add(schedule);
                scheduler.reschedule();
		notifyChanged();

		return 0;
        }

        /**
         * Updates an existing schedule's attributes. The ID of the given
         * schedule must match one of the existing ones.
         *
         * @param schedule Schedule to update and it must have a proper ID.
         * @return 0 if successfully updated, 2 if a schedule for the given
         * ID doesn't exist.
         */
        public synchronized int updateSchedule(MutableScheduleEntry schedule) {
		// -1 never matches a stored entry, so it is rejected at once.
		if (schedule.id == -1) {
			return 2;
		}

		boolean found = false;
		Iterator<ScheduleEntry> i = schedules.iterator();
		while (i.hasNext()) {
			ScheduleEntry e = (ScheduleEntry)i.next();
			if (e.id == schedule.id) {
				found = true;
				// The stored entry is changed in place, so holders of that object see the new
				// values. Its pending tasks are cancelled so the old timing cannot fire.
				e.copyFrom(schedule);
				// stop any tasks in progress
				if (e.onTask != null) e.onTask.cancel();
				if (e.offTask != null) e.offTask.cancel();
				break;
			}
		}

		if (!found) {
			return 2;
		}

                scheduler.reschedule();
		notifyChanged();

		return 0;
	}

        /**
         * Delete a given existing schedule. The schedule ID must be for an
         * existing schedule.
         *
         * @param id ID of the schedule to delete.
         * @return 0 if successfully deleted, otherwise 2 if a schedule for
         * the given ID doesn't exist.
         */
        public synchronized int removeSchedule(int id) {
		Iterator<ScheduleEntry> i = schedules.iterator();
		while (i.hasNext()) {
			ScheduleEntry e = (ScheduleEntry)i.next();
			if (e.id == id) {
				// Removal goes through the iterator to avoid ConcurrentModificationException while
				// looping.
				i.remove();
				// don't reschedule if we're removing a one-time schedule that
				// has expired
				if (e.getType() != TYPE_ONCE || !e.isUsed()) {
					scheduler.reschedule();
				}
				notifyChanged();
				return 0;
			}
		}
		return 2;
        }

        /**
         * Provides access to the internal Schedule instance that represents
         * the next schedule item to occur based on the current time.
         *
         * @return A schedule instance.
         */
        public ScheduleEntry getNextSchedule() {
                // Not synchronized; it returns whatever the processor currently holds.
                return scheduler.current;
        }

        ScheduleProcessor getScheduler() {
                return scheduler;
        }

        /**
         * Recalculate the off expected state time for all the given schedules.
         * If the off time event has passed a "grace period", then we need
         * to adjust the expected event and move the event to the next nearest
         * expected time from the current time. The next expected event time
         * can be calculated by adding the nearest multiple to the
         * defined schedule duration.
         */
	synchronized void recalculateTimes() {
                long now = System.currentTimeMillis();

		Iterator<ScheduleEntry> i = schedules.iterator();
		while (i.hasNext()) {
			ScheduleEntry e = (ScheduleEntry)i.next();
			// The grace period is 10 s. The new time is offTime plus a whole number of periods, so
			// the time of day stays fixed. Example: now = offTime + 2.5 days + 10 s gives
			// runningTime 2.5 days, multiplier 2 raised to 3, so expectOffTime = offTime + 3 days.
			if (e.expectOffTime + 10 * 1000 < now) {
				switch (e.getType()) {
					case TYPE_ONCE:
						// if off time has expired, flip off used flag to indicate
						// "schedule" has expired
						e.used = true;
						break;
					case TYPE_DAILY:
						// if off time has expired, put in next one that hasn't passed
						long runningTime = now - (e.offTime + 10 * 1000);
						int multiplier = (int)(runningTime / DAY_MILLIS);
						// we must always go forward
						if (runningTime % DAY_MILLIS > 0) multiplier++;
						// multiplier is promoted to long by DAY_MILLIS, so the product cannot
						// overflow int.
						e.expectOffTime = e.offTime + multiplier * DAY_MILLIS;
						break;
					case TYPE_WEEKLY:
						// if off time has expired, put in next one that hasn't passed
						runningTime = now - (e.offTime + 10 * 1000);
						multiplier = (int)(runningTime / WEEK_MILLIS);
						// we must always go forward
						if (runningTime % WEEK_MILLIS > 0) multiplier++;
						e.expectOffTime = e.offTime + multiplier * WEEK_MILLIS;
						break;
				}
			}
		}
        }

	/**
	 * When awarer is null this does nothing. done() is still called after onChanged throws, and
	 * the exception is only logged.
	 */
	void notifyChanged() {
		if (awarer != null) {
			try {
				awarer.onChanged(true, false);
			} catch (Exception e) {
				Logger.println(4, e.getMessage() + " at class:Schedules");
			}
			awarer.done();
		}
	}

	/**
	 * A relative path, resolved against the working directory.
	 */
	static final String SCHEDULES_PATH = "etc/agent/schedules.xml";

        Persist persist = new Persist() {

                public void store(Node node, Document doc) {
                        try {
				// Each entry gets its own "schedule" element. A DOMException is swallowed, so
				// elements appended before it remain.
				for (ScheduleEntry e : schedules) {
					Element entryElement = doc.createElement("schedule");
					node.appendChild(entryElement);
					e.storeTo(entryElement, doc);
				}
                        } catch (DOMException ex) {
                        }
                }

                public void restore(Node root) {
			// The counter and list are cleared first, so a repeated load replaces entries instead
			// of appending.
			ScheduleEntry.idCounter = 0;
			schedules.clear();

                        NodeList nl = root.getChildNodes();
                        for (int i = 0; i < nl.getLength(); i++) {
				Node n = nl.item(i);
				// Other child nodes, such as whitespace text, are skipped.
				if (n.getNodeName().equals("schedule")) {
					ScheduleEntry entry = new ScheduleEntry();
					entry.restoreFrom(n);
					schedules.add(entry);
				}
			}
			// important to recalculate expected times and schedules since
			// time has elapsed since last save for it to affect schedule
			// properly, since expected times are just fixed points in time
			recalculateTimes();
			final Timer delayTimer = new Timer("DelayFireScheduleTimer", true);
			delayTimer.schedule(new TimerTask() {
				public void run() {
					try {
						scheduler.reschedule();
					} finally {
						delayTimer.cancel();
					}
				}
			}, 10000);
                }
        };
	
        synchronized void save() {
                (new PersistHelper(SCHEDULES_PATH, "schedules")).store(persist);
        }

        synchronized void load() {
                (new PersistHelper(SCHEDULES_PATH, "schedules")).restore(persist);
        }
}
