package com.alroza.ppbe.center.database.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alroza.ppbe.center.database.model.filedb.DbEnergyConsumption24Hours;
import com.alroza.ppbe.center.database.model.filedb.DbEnergyConsumption365Days;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

/** The energy charts built from the hourly and daily rows the energy task records, priced by the cost periods. */
class DbEnergyConsumptionServiceTest {

	private static Date day(int year, int month, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, dayOfMonth);
		return calendar.getTime();
	}

	private static int dayOfYear(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.DAY_OF_YEAR);
	}

	@Test
	void chartsEachBucketAtTheRateOfItsCostPeriod() {
		DbEnergyConsumption24Hours today = new DbEnergyConsumption24Hours();
		List<String> hours = today.getHoursLoadWhList();
		today.addHoursLoadWhList(hours, 2, 1000);
		DbEnergyConsumption365Days thisYear = new DbEnergyConsumption365Days();
		List<String> days = thisYear.getDaysLoadWhList();
		thisYear.addDaysLoadWhList(days, dayOfYear(day(2026, 2, 28)), 2000);
		thisYear.addDaysLoadWhList(days, dayOfYear(day(2026, 3, 15)), 1000);
		DbEnergyConsumption365Days lastYear = new DbEnergyConsumption365Days();
		List<String> lastDays = lastYear.getDaysLoadWhList();
		lastYear.addDaysLoadWhList(lastDays, dayOfYear(day(2025, 7, 1)), 500);

		Map<Long, Float> costs = new TreeMap<>();
		costs.put(day(2026, 1, 1).getTime(), 0.1f);
		costs.put(day(2026, 3, 1).getTime(), 0.2f);
		Map<Integer, List<List<String>>> daysByYear = Map.of(2026, List.of(days), 2025, List.of(lastDays));

		Map<Integer, Map<Integer, Map<Integer, Double>>> charts = DbEnergyConsumptionService.compose(List.of(hours),
				daysByYear, new Date(day(2026, 3, 15).getTime() + 3600_000L), day(2025, 6, 1), costs);

		Map<Integer, Map<Integer, Double>> dayChart = charts.get(DbEnergyConsumptionService.DAY);
		assertEquals(24, dayChart.size());
		assertEquals(1000, dayChart.get(2).get(DbEnergyConsumptionService.ENERGY));
		assertEquals(0.2, dayChart.get(2).get(DbEnergyConsumptionService.COST), 1e-6);
		Map<Integer, Map<Integer, Double>> monthChart = charts.get(DbEnergyConsumptionService.MONTH);
		assertEquals(31, monthChart.size());
		assertEquals(1000, monthChart.get(15).get(DbEnergyConsumptionService.ENERGY));
		Map<Integer, Map<Integer, Double>> yearChart = charts.get(DbEnergyConsumptionService.YEAR);
		assertEquals(0.2, yearChart.get(2).get(DbEnergyConsumptionService.COST), 1e-6);
		assertEquals(0.2, yearChart.get(3).get(DbEnergyConsumptionService.COST), 1e-6);
		Map<Integer, Map<Integer, Double>> lifetime = charts.get(DbEnergyConsumptionService.LIFETIME);
		assertEquals(List.of(2025, 2026), List.copyOf(lifetime.keySet()));
		assertEquals(3000, lifetime.get(2026).get(DbEnergyConsumptionService.ENERGY));
		// Before the first cost period its rate applies.
		assertEquals(0.05, lifetime.get(2025).get(DbEnergyConsumptionService.COST), 1e-6);
	}
}
