package com.alroza.ppbe.rules.p014;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.center.core.xml.facility.node.details.energy.EnergyChartCollector;
import com.alroza.ppbe.center.core.xml.facility.node.details.energy.EnergySetting;
import com.alroza.ppbe.center.core.xml.facility.node.details.energy.PeriodScale;
import com.alroza.ppbe.core.logging.LogConfig;
import com.alroza.ppbe.core.logging.database.energy.EnergyDao;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The energy chart of a node's details: the centre's energy log (EnergyDao) laid out in slots. */
class EnergyChartCollectorTest {

	String db;
	EnergyDao dao;

	/** EnergyDao opens the embedded Derby database named by the log prefix; here an in-memory one. */
	@BeforeEach
	void openLog() throws Exception {
		System.setProperty("derby.stream.error.field", "java.lang.System.err");
		db = "memory:energy" + System.nanoTime();
		dao = new EnergyDao(new LogConfig() {
			public String getBaseDirectory() { return ""; }
			public String getLogFileName() { return ""; }
			public String getSuffix() { return ""; }
			public String getPrefix() { return db + ";create=true"; }
		});
		dao.ensureTable();
	}

	/** Logs wh for node 7 at the given time, oldest first, as the centre's hourly sampling leaves it. */
	void log(Calendar c, long wh) throws Exception {
		try (Connection con = DriverManager.getConnection("jdbc:derby:" + db);
				PreparedStatement st = con.prepareStatement(
						"INSERT INTO ENERGY_CONSUMPTIONS (\"TIME\", \"LOAD\", \"NODE_ID\") VALUES (?, ?, ?)")) {
			st.setTimestamp(1, new Timestamp(c.getTimeInMillis()));
			st.setLong(2, wh);
			st.setInt(3, 7);
			st.executeUpdate();
		}
	}

	static Calendar at(int year, int month, int day, int hour) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month, day, hour, 30);
		return c;
	}

	@Test
	void monthSumsEachDayIntoOneSlotPerDayOfTheMonth() throws Exception {
		log(at(2021, Calendar.JANUARY, 20, 10), 5);
		log(at(2021, Calendar.FEBRUARY, 3, 8), 100);
		log(at(2021, Calendar.FEBRUARY, 3, 9), 50);
		log(at(2021, Calendar.FEBRUARY, 5, 8), 30);
		EnergySetting setting = new EnergySetting();
		setting.setNodeId(7);

		EnergyChartCollector.instance(PeriodScale.MONTH).collect(setting, dao, at(2021, Calendar.FEBRUARY, 1, 0));

		List<EnergySetting.Statistics.Data> slots = setting.getStatistics().getData();
		assertEquals(28, slots.size());
		assertEquals(150, slots.get(2).getConsumption());
		assertEquals(30, slots.get(4).getConsumption());
		assertEquals(-1, slots.get(3).getConsumption());
		assertEquals(180L, setting.getTargetEntireWorkingLoad());
		assertEquals(185L, setting.getEntireWorkingLoad());
		assertTrue(setting.isAllowBackward());
		assertFalse(setting.isAllowForward());
	}

	@Test
	void dayWithoutEntriesShowsEmptyHoursAndPagesTowardsLoggedDays() throws Exception {
		log(at(2021, Calendar.FEBRUARY, 3, 8), 100);
		EnergySetting setting = new EnergySetting();
		setting.setNodeId(7);

		EnergyChartCollector.instance(null).collect(setting, dao, at(2021, Calendar.FEBRUARY, 4, 0));

		List<EnergySetting.Statistics.Data> slots = setting.getStatistics().getData();
		assertEquals(24, slots.size());
		for (EnergySetting.Statistics.Data d : slots)
			assertEquals(-1, d.getConsumption());
		assertTrue(setting.isAllowBackward());
		assertFalse(setting.isAllowForward());
	}

	@Test
	void yearSumsEachMonthAndPagesForwardToALaterYear() throws Exception {
		log(at(2021, Calendar.MARCH, 3, 8), 100);
		log(at(2021, Calendar.MARCH, 20, 9), 50);
		log(at(2021, Calendar.MAY, 5, 8), 30);
		log(at(2022, Calendar.JANUARY, 2, 8), 7);
		EnergySetting setting = new EnergySetting();
		setting.setNodeId(7);

		EnergyChartCollector.instance(PeriodScale.YEAR).collect(setting, dao, at(2021, Calendar.JUNE, 15, 0));

		List<EnergySetting.Statistics.Data> slots = setting.getStatistics().getData();
		assertEquals(12, slots.size());
		assertEquals(150, slots.get(2).getConsumption());
		assertEquals(30, slots.get(4).getConsumption());
		assertEquals(-1, slots.get(3).getConsumption());
		assertEquals(180L, setting.getTargetEntireWorkingLoad());
		assertFalse(setting.isAllowBackward());
		assertTrue(setting.isAllowForward());
	}

	@Test
	void decadeShowsTheLastTenYearsWithTheHourlySamplesOfThisYear() throws Exception {
		Calendar threeYearsAgo = Calendar.getInstance();
		threeYearsAgo.add(Calendar.YEAR, -3);
		log(threeYearsAgo, 10);
		dao.addRecord(7, 40);
		dao.addRecord(7, 2);
		EnergySetting setting = new EnergySetting();
		setting.setNodeId(7);

		EnergyChartCollector.instance(PeriodScale.DECADE).collect(setting, dao, Calendar.getInstance());

		List<EnergySetting.Statistics.Data> slots = setting.getStatistics().getData();
		assertEquals(10, slots.size());
		assertEquals(10, slots.get(6).getConsumption());
		assertEquals(42, slots.get(9).getConsumption());
		assertEquals(-1, slots.get(8).getConsumption());
	}

	@Test
	void dayShowsTheEntryOfTheMidnightHourInTheFirstSlot() throws Exception {
		log(at(2021, Calendar.FEBRUARY, 3, 0), 100);
		log(at(2021, Calendar.FEBRUARY, 3, 8), 5);
		EnergySetting setting = new EnergySetting();
		setting.setNodeId(7);

		EnergyChartCollector.instance(null).collect(setting, dao, at(2021, Calendar.FEBRUARY, 3, 0));

		List<EnergySetting.Statistics.Data> slots = setting.getStatistics().getData();
		assertEquals(24, slots.size());
		assertEquals(100, slots.get(0).getConsumption());
		assertEquals(5, slots.get(8).getConsumption());
	}

	@Test
	void decadePagedBackShowsTheYearsOfTheRequestedDecade() throws Exception {
		log(at(2010, Calendar.MARCH, 3, 8), 10);
		EnergySetting setting = new EnergySetting();
		setting.setNodeId(7);

		EnergyChartCollector.instance(PeriodScale.DECADE).collect(setting, dao, at(2012, Calendar.JUNE, 15, 0));

		List<EnergySetting.Statistics.Data> slots = setting.getStatistics().getData();
		assertEquals(10, slots.size());
		Calendar first = Calendar.getInstance();
		first.setTimeInMillis(slots.get(0).getDatetime());
		assertEquals(2003, first.get(Calendar.YEAR));
		assertEquals(10, slots.get(7).getConsumption());
	}
}
