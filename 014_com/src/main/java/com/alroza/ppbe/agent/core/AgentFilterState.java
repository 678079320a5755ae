package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.database.model.filedb.DbRecordingFilter;
import com.alroza.ppbe.agent.database.service.DbRecordingFilterService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.logging.RecordingSort;

import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * The last filter of the agent's log pages, as the log handlers read and write it: the status
 * page's filter is the stored recording filter, saved on every change.
 */
public class AgentFilterState {

	public LogPages getLogPages() {
		return new LogPages();
	}

	/** One stored filter value. */
	public static class Setting<T> {
		private final Supplier<T> get;
		private final Consumer<T> set;

		Setting(Supplier<T> get, Consumer<T> set) {
			this.get = get;
			this.set = set;
		}

		public T value() { return get.get(); }

		public void setValue(T value) { set.accept(value); }
	}

	public static class LogPages {
		public StatusPage getStatusPage() { return new StatusPage(); }

		public static class StatusPage {
			public FilterSettings getFilterSettings() { return new FilterSettings(); }

			public static class FilterSettings {
				private final DbRecordingFilterService service = SpringUtilAgent.getBean(DbRecordingFilterService.class);
				private final DbRecordingFilter stored = service.getDbRecordingFilter();

				private <T> Setting<T> setting(Supplier<T> get, Consumer<T> set) {
					return new Setting<>(get, value -> { set.accept(value); service.save(stored); });
				}

				public FilterSettings getFilterValues() { return this; }
				public FilterSettings getSortSetting() { return this; }

				public Setting<Long> getDateBegin() { return setting(stored::getTimeScopeStartDate, stored::setTimeScopeStartDate); }
				public Setting<Long> getDateEnd() { return setting(stored::getTimeScopeEndDate, stored::setTimeScopeEndDate); }
				public Setting<Long> getTimeBegin() { return setting(stored::getTimeScopeStartHour, stored::setTimeScopeStartHour); }
				public Setting<Long> getTimeEnd() { return setting(stored::getTimeScopeEndHour, stored::setTimeScopeEndHour); }
				public Setting<Boolean> getSunday() { return setting(stored::isTimeScopeSunday, stored::setTimeScopeSunday); }
				public Setting<Boolean> getMonday() { return setting(stored::isTimeScopeMonday, stored::setTimeScopeMonday); }
				public Setting<Boolean> getTuesday() { return setting(stored::isTimeScopeTuesday, stored::setTimeScopeTuesday); }
				public Setting<Boolean> getWednesday() { return setting(stored::isTimeScopeWednesday, stored::setTimeScopeWednesday); }
				public Setting<Boolean> getThursday() { return setting(stored::isTimeScopeThursday, stored::setTimeScopeThursday); }
				public Setting<Boolean> getFriday() { return setting(stored::isTimeScopeFriday, stored::setTimeScopeFriday); }
				public Setting<Boolean> getSaturday() { return setting(stored::isTimeScopeSaturday, stored::setTimeScopeSaturday); }
				public Setting<Integer> getSizePerPage() { return setting(stored::getRecordsPerPage, stored::setRecordsPerPage); }

				/** The stored column and direction; a change of order is saved. */
				public RecordingSort getRecordingSort() {
					int column = stored.getSortColumnIdx();
					int state = stored.getSortDecendingState() == 1 ? RecordingSort.ASCENDING : RecordingSort.DESCENDING;
					RecordingSort sort = new RecordingSort((changed, direction) -> {
						stored.setSortColumnIdx(changed);
						stored.setSortDecendingState(direction);
						service.save(stored);
					});
					sort.setDescendingColumn(column, state);
					return sort;
				}
			}
		}
	}

	/** The notification settings, whose event log page filter the event log handler reads and writes. */
	public NotificationConfig getNotificationConfig() {
		return new NotificationConfig();
	}

	public static class NotificationConfig {
		public EventLogConfig getEventLogConfig() { return new EventLogConfig(); }

		public static class EventLogConfig {
			public FilterConfig getFilterConfig() { return new FilterConfig(); }

			public static class FilterConfig {
				public FilterStateHolder getFilterState() { return new FilterStateHolder(); }

				/**
				 * The event log page's filter: the stored log filter, saved on every change: its time scope
				 * (the first and last day and hour, and the week days), its levels (severe, warning,
				 * information, and the one event, -1 for all), the records a page shows, its categories
				 * (power, system) and its order.
				 */
				public static class FilterStateHolder {
					final com.alroza.ppbe.database.service.DbActionLogFilterService service = SpringUtilAgent
							.getBean(com.alroza.ppbe.database.service.DbActionLogFilterService.class);
					final com.alroza.ppbe.database.model.filedb.DbActionLogFilter stored = service.getDbActionLogFilter();

					<T> Setting<T> setting(Supplier<T> get, Consumer<T> set) {
						return new Setting<>(get, value -> { set.accept(value); service.save(stored); });
					}

					public TimeScope getTimeScope() { return new TimeScope(); }
					public Levels getLevels() { return new Levels(); }
					public Setting<Integer> getRecordsPerPage() { return setting(stored::getRecordsPerPage, stored::setRecordsPerPage); }
					public Categories getCategories() { return new Categories(); }
					public Order getOrder() { return new Order(); }

					public class TimeScope {
						public Setting<Long> getStartDate() { return setting(stored::getTimeScopeStartDate, stored::setTimeScopeStartDate); }
						public Setting<Long> getEndDate() { return setting(stored::getTimeScopeEndDate, stored::setTimeScopeEndDate); }
						public Setting<Long> getStartHour() { return setting(stored::getTimeScopeStartHour, stored::setTimeScopeStartHour); }
						public Setting<Long> getEndHour() { return setting(stored::getTimeScopeEndHour, stored::setTimeScopeEndHour); }
						public Setting<Boolean> getSunday() { return setting(stored::isTimeScopeSunday, stored::setTimeScopeSunday); }
						public Setting<Boolean> getMonday() { return setting(stored::isTimeScopeMonday, stored::setTimeScopeMonday); }
						public Setting<Boolean> getTuesday() { return setting(stored::isTimeScopeTuesday, stored::setTimeScopeTuesday); }
						public Setting<Boolean> getWednesday() { return setting(stored::isTimeScopeWednesday, stored::setTimeScopeWednesday); }
						public Setting<Boolean> getThursday() { return setting(stored::isTimeScopeThursday, stored::setTimeScopeThursday); }
						public Setting<Boolean> getFriday() { return setting(stored::isTimeScopeFriday, stored::setTimeScopeFriday); }
						public Setting<Boolean> getSaturday() { return setting(stored::isTimeScopeSaturday, stored::setTimeScopeSaturday); }
					}

					public class Levels {
						public Setting<Boolean> getSeveritySevere() { return setting(stored::isSeveritySevere, stored::setSeveritySevere); }
						public Setting<Boolean> getSeverityWarning() { return setting(stored::isSeverityWarning, stored::setSeverityWarning); }
						public Setting<Boolean> getSeverityInfo() { return setting(stored::isSeverityInfo, stored::setSeverityInfo); }
						public Setting<Integer> getSeveritySpecificEventId() { return setting(stored::getSeveritySpecificEventId, stored::setSeveritySpecificEventId); }
					}

					public class Categories {
						public Setting<Boolean> getTypePower() { return setting(stored::isTypePower, stored::setTypePower); }
						public Setting<Boolean> getTypeSystem() { return setting(stored::isTypeSystem, stored::setTypeSystem); }
					}

					public class Order {
						/** The stored column (0 time, 1 description) and direction; a change of order is saved. */
						public com.alroza.ppbe.core.logging.LoggingSort getLoggingSort() {
							int column = stored.getSortColumnIdx();
							int state = stored.getSortDecendingState() == 1 ? com.alroza.ppbe.core.logging.LoggingSort.ASCENDING
									: com.alroza.ppbe.core.logging.LoggingSort.DESCENDING;
							com.alroza.ppbe.core.logging.LoggingSort sort = new com.alroza.ppbe.core.logging.LoggingSort((changed, direction) -> {
								stored.setSortColumnIdx(changed);
								stored.setSortDecendingState(direction);
								service.save(stored);
							});
							sort.setDescendingColumn(column, state);
							return sort;
						}
					}
				}
			}
		}
	}
}
