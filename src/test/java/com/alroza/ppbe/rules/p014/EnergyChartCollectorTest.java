package com.alroza.ppbe.rules.p014;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.center.core.xml.facility.node.details.energy.EnergyChartCollector;
import com.alroza.ppbe.center.core.xml.facility.node.details.energy.EnergySetting;
import com.alroza.ppbe.center.core.xml.facility.node.details.energy.PeriodScale;
import com.alroza.ppbe.core.logging.energy.data.EnergyDataSource;
import com.alroza.ppbe.core.logging.energy.data.EnergyLogEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The energy chart of a node's details: entries of the requested period laid out in slots. */
class EnergyChartCollectorTest {

	/** A log holding the given entries for node 7; a period query returns those in the same month. */
	static class Log implements EnergyDataSource {
		final List<EnergyLogEntry> entries;
		Log(EnergyLogEntry... entries) { this.entries = Arrays.asList(entries); }
		public List<EnergyLogEntry> getAllEntries(int nodeId) { return entries; }
		public List<EnergyLogEntry> getEntries(int nodeId, int period, Date date) {
			Calendar want = Calendar.getInstance(), got = Calendar.getInstance();
			want.setTime(date);
			List<EnergyLogEntry> out = new ArrayList<EnergyLogEntry>();
			for (EnergyLogEntry e : entries) {
				got.setTime(e.getDatetime());
				if (got.get(Calendar.YEAR) == want.get(Calendar.YEAR) && got.get(Calendar.MONTH) == want.get(Calendar.MONTH)
						&& (period != 1 || got.get(Calendar.DAY_OF_MONTH) == want.get(Calendar.DAY_OF_MONTH)))
					out.add(e);
			}
			return out;
		}
		public Long getTargetEntireWorkingLoad(int nodeId, int period, Date date) { return 0L; }
		public Long getTargetAverageWorkingLoad(int nodeId, int period, Date date) { return 0L; }
		public Long getEntireWorkingLoad() { return 0L; }
		public Long getWorkingLoad(int period, Date date) { return 0L; }
		public void removeData(int nodeId) { }
	}

	static Calendar at(int year, int month, int day, int hour) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month, day, hour, 30);
		return c;
	}

	static EnergyLogEntry entry(Calendar c, long wh) {
		return new EnergyLogEntry(c.getTime(), wh);
	}

	@Test
	void monthSumsEachDayIntoOneSlotPerDayOfTheMonth() {
		Log log = new Log(entry(at(2021, Calendar.JANUARY, 20, 10), 5),
				entry(at(2021, Calendar.FEBRUARY, 3, 8), 100), entry(at(2021, Calendar.FEBRUARY, 3, 9), 50),
				entry(at(2021, Calendar.FEBRUARY, 5, 8), 30));
		EnergySetting setting = new EnergySetting();
		setting.setNodeId(7);
		Calendar first = at(2021, Calendar.FEBRUARY, 1, 0);

		EnergyChartCollector.instance(PeriodScale.MONTH).collect(setting, log, first);

		List<EnergySetting.Statistics.Data> slots = setting.getStatistics().getData();
		assertEquals(28, slots.size());
		assertEquals(150, slots.get(2).getConsumption());
		assertEquals(30, slots.get(4).getConsumption());
		assertEquals(-1, slots.get(3).getConsumption());
		assertTrue(setting.isAllowBackward());
		assertFalse(setting.isAllowForward());
	}

	@Test
	void dayWithoutEntriesShowsEmptyHoursAndPagesTowardsLoggedDays() {
		Log log = new Log(entry(at(2021, Calendar.FEBRUARY, 3, 8), 100));
		EnergySetting setting = new EnergySetting();
		setting.setNodeId(7);

		EnergyChartCollector.instance(null).collect(setting, log, at(2021, Calendar.FEBRUARY, 4, 0));

		List<EnergySetting.Statistics.Data> slots = setting.getStatistics().getData();
		assertEquals(24, slots.size());
		for (EnergySetting.Statistics.Data d : slots)
			assertEquals(-1, d.getConsumption());
		assertTrue(setting.isAllowBackward());
		assertFalse(setting.isAllowForward());
	}
}
