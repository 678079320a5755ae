package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.database.model.filedb.DbRecordingFilter;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbRecordingFilterService;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.logging.LoggingSort;
import com.alroza.ppbe.core.logging.RecordingSort;
import com.alroza.ppbe.database.model.filedb.DbActionLogFilter;
import com.alroza.ppbe.database.service.DbActionLogFilterService;

/**
 * The agent's settings as the log screens read them: the duty schedule from the stored system
 * preference, the event log's order from the stored log filter (the filter the running agent's
 * event log page keeps), the status log's from the stored recording filter.
 */
public class AgentConfig {

	public DutySchedule getDutySchedule() {
		return new DutySchedule(SpringUtilAgent.getBean(DbSystemPreferenceService.class).getDbSystemPreference());
	}

	public LoggingConfig getLoggingConfig() {
		return new LoggingConfig();
	}

	/** One stored value. */
	public static class Value<T> {
		private final T value;

		Value(T value) { this.value = value; }

		public T value() { return value; }
	}

	public static class DutySchedule {
		private final DbSystemPreference stored;

		DutySchedule(DbSystemPreference stored) { this.stored = stored; }

		public Value<Boolean> getSunday() { return new Value<>(stored.isWorkingDaySun()); }
		public Value<Boolean> getMonday() { return new Value<>(stored.isWorkingDayMon()); }
		public Value<Boolean> getTuesday() { return new Value<>(stored.isWorkingDayTue()); }
		public Value<Boolean> getWednesday() { return new Value<>(stored.isWorkingDayWed()); }
		public Value<Boolean> getThursday() { return new Value<>(stored.isWorkingDayThu()); }
		public Value<Boolean> getFriday() { return new Value<>(stored.isWorkingDayFri()); }
		public Value<Boolean> getSaturday() { return new Value<>(stored.isWorkingDaySat()); }
		public Value<Integer> getDutyOnTime() { return new Value<>(stored.getDutyOnTime()); }
		public Value<Integer> getDutyOffTime() { return new Value<>(stored.getDutyOffTime()); }
	}

	/** The event log's presentation: its web view's sort setting, the stored filter's column and direction. */
	public static class LoggingConfig {
		public LoggingConfig getEventLogConfig() { return this; }
		public LoggingConfig getPresentation() { return this; }
		public LoggingConfig getWebView() { return this; }
		public LoggingConfig getSortSetting() { return this; }

		public LoggingSort getSort() {
			DbActionLogFilter stored = SpringUtilAgent.getBean(DbActionLogFilterService.class).getDbActionLogFilter();
			LoggingSort sort = new LoggingSort(null);
			sort.setDescendingColumn(stored.getSortColumnIdx() == 1 ? LoggingSort.COLUMN_DESCRIPTION : LoggingSort.COLUMN_TIME,
					stored.getSortDecendingState() == 1 ? LoggingSort.ASCENDING : LoggingSort.DESCENDING);
			return sort;
		}
	}

	public StatusConfig getStatusConfig() {
		return new StatusConfig();
	}

	/** The status log's sort selector: the stored recording filter's column and direction. */
	public static class StatusConfig {
		public StatusConfig getSortConfig() { return this; }
		public StatusConfig getSortSelector() { return this; }
		public StatusConfig getSortState() { return this; }

		public RecordingSort getSort() {
			DbRecordingFilter stored = SpringUtilAgent.getBean(DbRecordingFilterService.class).getDbRecordingFilter();
			RecordingSort sort = new RecordingSort(null);
			sort.setDescendingColumn(stored.getSortColumnIdx(), stored.getSortDecendingState() == 1 ? RecordingSort.ASCENDING : RecordingSort.DESCENDING);
			return sort;
		}
	}
}
