package com.alroza.ppbe.center.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.center.CenterResources;
import com.alroza.ppbe.center.core.xml.loglist.event.Category;
import com.alroza.ppbe.center.core.xml.loglist.event.Filter;
import com.alroza.ppbe.center.core.xml.loglist.event.FilterUtil;
import com.alroza.ppbe.center.core.xml.loglist.event.Severity;
import com.alroza.ppbe.center.database.model.filedb.DbEventLog;
import com.alroza.ppbe.center.database.service.DbEventLogService;
import com.alroza.ppbe.center.web.config.db.FileDbConfig;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.logging.exception.LogFilterException;
import com.alroza.ppbe.database.model.filedb.DbActionLogFilter;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * The centre's event log, listed through a filter: the warning box alone keeps the events the
 * catalogue rates as warnings (utility power failure, 5) and drops the information ones (its
 * restore, 6).
 */
@SpringJUnitConfig(classes = { FileDbConfig.class, CenterEventLogFilterTest.Services.class }, initializers = CenterResources.class)
@TestPropertySource(properties = { "spring.datasource.url.filedb=jdbc:hsqldb:mem:centerEventLogFilter",
		"spring.jpa.hibernate.ddl-auto.filedb=create-drop" })
class CenterEventLogFilterTest {

	@Configuration
	@ComponentScan({ "com.alroza.ppbe.center.database.service", "com.alroza.ppbe.database.service" })
	static class Services {
		@Bean
		SpringUtilCenter springUtilCenter() {
			return new SpringUtilCenter();
		}
	}

	@Autowired
	private DbEventLogService eventLogs;

	/** A filter from the given start date (-1: none) to no end, over every day, hour and event type; no severity yet. */
	private static DbActionLogFilter everyDayAndType(long startDate) {
		DbActionLogFilter filter = new DbActionLogFilter();
		filter.setTimeScopeStartDate(startDate);
		filter.setTimeScopeEndDate(-1L);
		filter.setTimeScopeStartHour(-1L);
		filter.setTimeScopeEndHour(-1L);
		filter.setTimeScopeSunday(true);
		filter.setTimeScopeMonday(true);
		filter.setTimeScopeTuesday(true);
		filter.setTimeScopeWednesday(true);
		filter.setTimeScopeThursday(true);
		filter.setTimeScopeFriday(true);
		filter.setTimeScopeSaturday(true);
		filter.setTypePower(true);
		filter.setTypeSystem(true);
		filter.setNotiTypeSystem(true);
		filter.setNotiTypeGroup(true);
		filter.setNotiTypeUps(true);
		filter.setNotiTypePdu(true);
		filter.setNotiTypeAts(true);
		filter.setSeveritySpecificEventId(-1);
		return filter;
	}

	@Test
	void theWarningBoxAloneListsOnlyWarningEvents() {
		eventLogs.save(log(5));
		eventLogs.save(log(6));

		DbActionLogFilter filter = everyDayAndType(-1L);
		filter.setSeverityWarning(true);

		List<Integer> listed = eventLogs.getEventLogsByFilter(filter).stream().map(DbEventLog::getEventId)
				.collect(Collectors.toList());
		assertEquals(List.of(5), listed);

		filter.setSeverityInfo(true);
		assertEquals(2, eventLogs.getEventLogsByFilter(filter).size());
	}

	@Test
	void aStartDateWithoutAnEndDateListsTheEventsFromThatDayOn() {
		eventLogs.save(log(5));

		DbActionLogFilter filter = everyDayAndType(System.currentTimeMillis() - 24 * 3600 * 1000L);
		filter.setSeverityInfo(true);
		filter.setSeveritySevere(true);
		filter.setSeverityWarning(true);

		List<Integer> listed = eventLogs.getEventLogsByFilter(filter).stream().map(DbEventLog::getEventId)
				.collect(Collectors.toList());
		assertTrue(listed.contains(5), "today's event is after yesterday's start: " + listed);
	}

	@Test
	void theLogViewPicksASpecificEventWithTheEventsThatFollowItAndRefusesAFilterWithoutSeverity()
			throws Exception {
		Filter filter = new Filter();
		filter.setSeverity(new Severity());
		filter.getSeverity().setSevere(false);
		filter.getSeverity().setWarning(true);
		filter.getSeverity().setInformation(false);
		filter.setCategory(new Category());
		filter.getCategory().setPower(true);
		filter.getCategory().setSystem(false);
		filter.getCategory().setSpecific(5);
		FilterUtil util = new FilterUtil();

		List<Integer> picked = util.pickEventIdsForUI(filter);
		assertEquals(5, picked.get(0));
		assertTrue(picked.contains(6), "the restore of a utility power failure follows it: " + picked);

		filter.getSeverity().setWarning(false);
		assertThrows(LogFilterException.class, () -> util.pickEventIdsForUI(filter));
	}

	private static DbEventLog log(int eventId) {
		DbEventLog log = new DbEventLog();
		log.setCreateDate(new Date());
		log.setDeviceName("UPS-1");
		log.setDeviceIp("127.0.0.1");
		log.setDeviceType(DeviceType.UPS.ordinal());
		log.setEventId(eventId);
		log.setVariables("");
		log.setMibType(0);
		return log;
	}
}
