package com.alroza.ppbe.slave.core;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.function.BiConsumer;
import java.util.function.Function;

import com.alroza.ppbe.core.event.ActivationWindow;
import com.alroza.ppbe.slave.database.model.filedb.DbActionReceiver;
import com.alroza.ppbe.slave.database.service.DbActionReceiverService;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;

import com.alroza.ppbe.slave.database.model.filedb.DbSystemPreference;
import com.alroza.utility.awarer.BoolValue;
import com.alroza.utility.awarer.StringValue;

/**
 * The client's facility settings as its handlers set them, over the running client core's system
 * preference record: each value is read from the record and, when set, saved back to it.
 */
public class FacilityInfo {

	/** The facility preferences (the system settings are the same ones). */
	public Preferences getPreferences() {
		return new Preferences();
	}

	public Preferences getSystemSettings() {
		return getPreferences();
	}

	/** The notification recipients (the client database's receivers). */
	public Notification getNotification() {
		return new Notification();
	}

	/** An id for a new recipient: one past the highest stored one (the database gives the stored id). */
	public static int nextId() {
		long highest = 0;
		for (DbActionReceiver receiver : receivers().getDbActionReceivers()) {
			highest = Math.max(highest, receiver.getId());
		}
		return (int) highest + 1;
	}

	private static DbActionReceiverService receivers() {
		return SpringUtilClient.getBean(DbActionReceiverService.class);
	}

	public class Notification {

		public RecipientList getRecipientList() {
			return new RecipientList();
		}

		public class RecipientList {

			/** The stored recipients, in stored order. */
			public Enumeration<RecipientEntry> elements() {
				java.util.Vector<RecipientEntry> entries = new java.util.Vector<>();
				for (DbActionReceiver receiver : receivers().getDbActionReceivers()) {
					entries.add(new RecipientEntry(receiver));
				}
				return entries.elements();
			}

			/** Stores a new recipient. */
			public void add(RecipientEntry entry) {
				receivers().save(entry.record);
			}

			public void remove(int id) {
				receivers().delete((long) id);
			}

			/** The stored recipient of that id, or null. */
			public RecipientEntry find(Integer id) {
				for (DbActionReceiver receiver : receivers().getDbActionReceivers()) {
					if (id != null && receiver.getId().intValue() == id) {
						return new RecipientEntry(receiver);
					}
				}
				return null;
			}
		}

		/** One recipient over its receiver record; a stored one is saved at each change. */
		public class RecipientEntry {
			private final DbActionReceiver record;
			private final int newId;

			public RecipientEntry(int id) {
				this.record = new DbActionReceiver();
				this.newId = id;
			}

			RecipientEntry(DbActionReceiver record) {
				this.record = record;
				this.newId = record.getId().intValue();
			}

			private void save() {
				if (record.getId() != null) {
					receivers().save(record);
				}
			}

			public int getId() {
				return record.getId() != null ? record.getId().intValue() : newId;
			}

			public boolean isActive() {
				return record.isActive();
			}

			public void setActive(boolean active) {
				record.setActive(active);
				save();
			}

			public String getName() {
				return record.getName();
			}

			public void setName(String name) {
				record.setName(name);
				save();
			}

			public String getLanguage() {
				return record.getLanguage();
			}

			public void setLanguage(String language) {
				record.setLanguage(language);
				save();
			}

			public Channel getEmail() {
				return new Channel(DbActionReceiver::getEmailAccount, DbActionReceiver::setEmailAccount,
						DbActionReceiver::isEmailEnabled, DbActionReceiver::setEmailEnabled);
			}

			public Channel getWm() {
				return new Channel(DbActionReceiver::getWmAccount, DbActionReceiver::setWmAccount,
						DbActionReceiver::isWmEnabled, DbActionReceiver::setWmEnabled);
			}

			public Channel getXmpp() {
				return new Channel(DbActionReceiver::getXmppAccount, DbActionReceiver::setXmppAccount,
						DbActionReceiver::isXmppEnabled, DbActionReceiver::setXmppEnabled);
			}

			public Channel getSms() {
				return new Channel(DbActionReceiver::getSmsAccount, DbActionReceiver::setSmsAccount,
						DbActionReceiver::isSmsEnabled, DbActionReceiver::setSmsEnabled);
			}

			/** One channel of the recipient: its address and whether it is on; all share the recipient's window. */
			public class Channel {
				private final Function<DbActionReceiver, String> address;
				private final BiConsumer<DbActionReceiver, String> setAddress;
				private final Function<DbActionReceiver, Boolean> active;
				private final BiConsumer<DbActionReceiver, Boolean> setActive;

				Channel(Function<DbActionReceiver, String> address, BiConsumer<DbActionReceiver, String> setAddress,
						Function<DbActionReceiver, Boolean> active, BiConsumer<DbActionReceiver, Boolean> setActive) {
					this.address = address;
					this.setAddress = setAddress;
					this.active = active;
					this.setActive = setActive;
				}

				public String getAddress() {
					return address.apply(record);
				}

				public void setAddress(String value) {
					setAddress.accept(record, value);
					save();
				}

				public boolean isActive() {
					return active.apply(record);
				}

				public void setActive(boolean value) {
					setActive.accept(record, value);
					save();
				}

				/**
				 * The days and hours the recipient may be notified; the record keeps the times as today's
				 * date plus the time of day, as the client's profile import stores them.
				 */
				public ActivationWindow getActivationWindow() {
					boolean[] days = { record.isActiveOptionWeekDay0(), record.isActiveOptionWeekDay1(),
							record.isActiveOptionWeekDay2(), record.isActiveOptionWeekDay3(), record.isActiveOptionWeekDay4(),
							record.isActiveOptionWeekDay5(), record.isActiveOptionWeekDay6() };
					return new ActivationWindow(days, timeOfDay(record.getActiveOptionStartTime()),
							timeOfDay(record.getActiveOptionEndTime()), window -> {
								boolean[] set = window.getActiveDays();
								record.setActiveOptionWeekDay0(set[0]);
								record.setActiveOptionWeekDay1(set[1]);
								record.setActiveOptionWeekDay2(set[2]);
								record.setActiveOptionWeekDay3(set[3]);
								record.setActiveOptionWeekDay4(set[4]);
								record.setActiveOptionWeekDay5(set[5]);
								record.setActiveOptionWeekDay6(set[6]);
								record.setActiveOptionStartTime(midnight() + window.getBegin());
								record.setActiveOptionEndTime(midnight() + window.getEnd());
								save();
							});
				}
			}
		}
	}

	private static long midnight() {
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		return today.getTimeInMillis();
	}

	/** The time of day of a stored time, in milliseconds after midnight. */
	private static long timeOfDay(long time) {
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(time);
		return ((at.get(Calendar.HOUR_OF_DAY) * 60L + at.get(Calendar.MINUTE)) * 60L + at.get(Calendar.SECOND)) * 1000L
				+ at.get(Calendar.MILLISECOND);
	}

	public static class Preferences {

		/** The outlet is kept from turning off before this computer has shut down. */
		public BoolValue getPreventEarlyOff() {
			return bool(record().isPreventOSShutTimeInsufficient(), DbSystemPreference::setPreventOSShutTimeInsufficient);
		}

		/** The client follows the agent's topology changes by itself (the record's auto tracking). */
		public BoolValue getConformability() {
			return bool(record().isAutoTrackEnabled(), DbSystemPreference::setAutoTrackEnabled);
		}

		/** The discovery scans the range below instead of the local network. */
		public BoolValue getCustomScan() {
			return bool(record().isCustomScan(), DbSystemPreference::setCustomScan);
		}

		public StringValue getStartIp() {
			return text(record().getStartIp(), DbSystemPreference::setStartIp);
		}

		public StringValue getEndIp() {
			return text(record().getEndIp(), DbSystemPreference::setEndIp);
		}

		private static DbSystemPreference record() {
			return SlaveContext.getInstance().getSystemPreference();
		}

		private static BoolValue bool(boolean value, BiConsumer<DbSystemPreference, Boolean> setter) {
			return new BoolValue() {
				{
					this.value = value;
				}

				@Override
				public synchronized void setValue(boolean v) {
					super.setValue(v);
					DbSystemPreference preference = record();
					setter.accept(preference, v);
					SlaveContext.getInstance().saveSystemPreference(preference);
				}
			};
		}

		private static StringValue text(String value, BiConsumer<DbSystemPreference, String> setter) {
			StringValue stored = new StringValue() {
				@Override
				public synchronized void setValue(String v) {
					super.setValue(v);
					DbSystemPreference preference = record();
					setter.accept(preference, v);
					SlaveContext.getInstance().saveSystemPreference(preference);
				}
			};
			stored.setUnwareValue(value);
			return stored;
		}
	}
}
