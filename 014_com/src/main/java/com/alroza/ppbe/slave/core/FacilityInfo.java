package com.alroza.ppbe.slave.core;

import java.util.function.BiConsumer;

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
