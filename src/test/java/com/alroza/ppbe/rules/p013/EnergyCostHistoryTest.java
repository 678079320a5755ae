package com.alroza.ppbe.rules.p013;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alroza.ppbe.center.CenterResources;
import com.alroza.ppbe.center.database.model.filedb.DbEnergyCost;
import com.alroza.ppbe.center.database.service.DbDeviceService;
import com.alroza.ppbe.center.database.service.DbEnergyConsumptionService;
import com.alroza.ppbe.center.database.service.DbEnergyCostService;
import com.alroza.ppbe.center.database.service.DbEnergyCountryTableService;
import com.alroza.ppbe.center.database.service.DbEnergyOutletConsumptionService;
import com.alroza.ppbe.center.database.service.DbEnergySettingService;
import com.alroza.ppbe.center.database.service.DbGroupService;
import com.alroza.ppbe.center.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.center.database.service.DbUserActionLogService;
import com.alroza.ppbe.center.web.config.db.FileDbConfig;
import com.alroza.ppbe.center.web.model.energyUse.EnergyUseCostHistoryData;
import com.alroza.ppbe.center.web.model.energyUse.EnergyUseOperator;

import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * The energy cost periods of the management centre, edited through its energy use page's operator
 * on its file database (here in memory): a period is a start day, an end (-1 while it runs) and a
 * price; editing a range of days cuts the periods around it.
 */
@SpringJUnitConfig(classes = { FileDbConfig.class, DbEnergyCostService.class, DbEnergySettingService.class,
		DbEnergyCountryTableService.class, EnergyUseOperator.class }, initializers = CenterResources.class)
@TestPropertySource(properties = { "spring.datasource.url.filedb=jdbc:hsqldb:mem:centerEnergyCost",
		"spring.jpa.hibernate.ddl-auto.filedb=create-drop" })
@DirtiesContext(classMode = DirtiesContext.ClassMode.AFTER_EACH_TEST_METHOD)
class EnergyCostHistoryTest {

	// not on the cost history's path
	@MockBean
	HttpServletRequest request;
	@MockBean
	DbUserActionLogService userActionLogs;
	@MockBean
	DbSystemPreferenceService preferences;
	@MockBean
	DbEnergyConsumptionService consumption;
	@MockBean
	DbEnergyOutletConsumptionService outletConsumption;
	@MockBean
	DbGroupService groups;
	@MockBean
	DbDeviceService devices;

	@Autowired
	private EnergyUseOperator operator;
	@Autowired
	private DbEnergyCostService costs;

	/** Midnight, days from today (negative: before). */
	private static long day(int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, days);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	private void store(long start, long end, float cost) {
		DbEnergyCost period = new DbEnergyCost();
		period.setStartDate(start);
		period.setEndDate(end);
		period.setCost(cost);
		costs.save(period);
	}

	private void edit(long start, long end, float cost) {
		EnergyUseCostHistoryData edited = new EnergyUseCostHistoryData();
		edited.setStartTime(start + 5 * 3600 * 1000L);
		edited.setEndTime(end);
		edited.setEditedValue(cost);
		operator.saveEnergyUseCostHistory(edited);
	}

	private List<DbEnergyCost> periods() {
		List<DbEnergyCost> periods = costs.getDbEnergyCosts();
		periods.sort(Comparator.comparingLong(DbEnergyCost::getStartDate));
		return periods;
	}

	@BeforeEach
	void tenDaysAtTenThenThirty() {
		store(day(-10), day(-5) - 1, 0.10f);
		store(day(-5), -1L, 0.30f);
	}

	@Test
	void anEditedRangeInThePastGivesTheDaysAfterItBackTheirPrice() {
		edit(day(-5), day(-3) + 1000L, 0.20f);

		List<DbEnergyCost> periods = periods();
		assertEquals(3, periods.size());
		assertEquals(day(-10), periods.get(0).getStartDate());
		assertEquals(day(-5) - 1, periods.get(0).getEndDate());
		assertEquals(0.10f, periods.get(0).getCost());
		assertEquals(day(-5), periods.get(1).getStartDate());
		assertEquals(day(-2) - 1, periods.get(1).getEndDate());
		assertEquals(0.20f, periods.get(1).getCost());
		// the price the edited range replaced runs on from the next day
		assertEquals(day(-2), periods.get(2).getStartDate());
		assertEquals(-1L, periods.get(2).getEndDate());
		assertEquals(0.30f, periods.get(2).getCost());
	}

	@Test
	void anEditedRangeInsideAPeriodGivesTheDaysAfterItThatPeriodsPrice() {
		edit(day(-9), day(-7) + 1000L, 0.20f);

		List<DbEnergyCost> periods = periods();
		assertEquals(4, periods.size());
		assertEquals(day(-10), periods.get(0).getStartDate());
		assertEquals(day(-9) - 1, periods.get(0).getEndDate());
		assertEquals(0.10f, periods.get(0).getCost());
		assertEquals(day(-9), periods.get(1).getStartDate());
		assertEquals(day(-6) - 1, periods.get(1).getEndDate());
		assertEquals(0.20f, periods.get(1).getCost());
		// the rest of the period the range was cut from keeps that period's price
		assertEquals(day(-6), periods.get(2).getStartDate());
		assertEquals(day(-5) - 1, periods.get(2).getEndDate());
		assertEquals(0.10f, periods.get(2).getCost());
		assertEquals(day(-5), periods.get(3).getStartDate());
		assertEquals(-1L, periods.get(3).getEndDate());
		assertEquals(0.30f, periods.get(3).getCost());
	}

	@Test
	void anEditThroughTodayAtThePriceBeforeItJoinsThatPeriod() {
		edit(day(-5), -1L, 0.10f);

		List<DbEnergyCost> periods = periods();
		assertEquals(1, periods.size());
		assertEquals(day(-10), periods.get(0).getStartDate());
		assertEquals(-1L, periods.get(0).getEndDate());
		assertEquals(0.10f, periods.get(0).getCost());
	}
}
