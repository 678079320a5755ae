package com.alroza.ppbe.center.database.service;

import com.alroza.ppbe.center.database.dao.filedb.DbEnergyConsumption24HoursDao;
import com.alroza.ppbe.center.database.dao.filedb.DbEnergyConsumption365DaysDao;
import com.alroza.ppbe.center.database.model.filedb.DbEnergyConsumption24Hours;
import com.alroza.ppbe.center.database.model.filedb.DbEnergyConsumption365Days;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The energy charts of a device (node type 0), a group (node type 1) or all devices together,
 * read from the hourly and daily rows the energy task records. Each chart maps its buckets, in
 * order, to the energy in Wh (key ENERGY) and its cost (key COST): the day by hour, the month by
 * day, the year by month and the lifetime, from the setup year on, by year. A day's energy costs
 * the rate of the cost period it falls in, per kWh.
 */
@Service
public class DbEnergyConsumptionService {

	/** The keys of a bucket's values. */
	public static final int ENERGY = 1;
	public static final int COST = 2;

	/** The keys of the charts, in the order of the metrics types: day, month, year, lifetime. */
	public static final int DAY = 0;
	public static final int MONTH = 1;
	public static final int YEAR = 2;
	public static final int LIFETIME = 3;

	@Autowired
	private DbEnergyConsumption24HoursDao dbEnergyConsumption24HoursDao;
	@Autowired
	private DbEnergyConsumption365DaysDao dbEnergyConsumption365DaysDao;

	/**
	 * The charts of all nodes of nodeType together, around currentDate.
	 */
	public Map<Integer, Map<Integer, Map<Integer, Double>>> getAllTimeData(int nodeType, Date currentDate,
			Date setupDate, Map<Long, Float> costs) {
		List<List<String>> hours = new ArrayList<>();
		for (DbEnergyConsumption24Hours row : dbEnergyConsumption24HoursDao.findByNodeTypeAndCreateDate(nodeType,
				startOfDay(currentDate))) {
			hours.add(row.getHoursLoadWhList());
		}
		Map<Integer, List<List<String>>> daysByYear = new HashMap<>();
		for (DbEnergyConsumption365Days row : dbEnergyConsumption365DaysDao.findByNodeType(nodeType)) {
			daysByYear.computeIfAbsent(yearOf(row.getCreateDate()), y -> new ArrayList<>()).add(row.getDaysLoadWhList());
		}
		return compose(hours, daysByYear, currentDate, setupDate, costs);
	}

	/**
	 * The charts of one device (nodeType 0) or group (nodeType 1), around currentDate.
	 */
	public Map<Integer, Map<Integer, Map<Integer, Double>>> getAllTimeData(int nodeId, int nodeType, Date currentDate,
			Date setupDate, Map<Long, Float> costs) {
		List<List<String>> hours = new ArrayList<>();
		for (DbEnergyConsumption24Hours row : dbEnergyConsumption24HoursDao.findByNodeIdAndNodeTypeAndCreateDate(nodeId,
				nodeType, startOfDay(currentDate))) {
			hours.add(row.getHoursLoadWhList());
		}
		Map<Integer, List<List<String>>> daysByYear = new HashMap<>();
		for (DbEnergyConsumption365Days row : dbEnergyConsumption365DaysDao.findByNodeIdAndNodeType(nodeId, nodeType)) {
			daysByYear.computeIfAbsent(yearOf(row.getCreateDate()), y -> new ArrayList<>()).add(row.getDaysLoadWhList());
		}
		return compose(hours, daysByYear, currentDate, setupDate, costs);
	}

	/**
	 * hours holds the hourly lists (24 hex Wh) of currentDate's day, daysByYear the daily lists
	 * (366 hex Wh, by day of the year) of every year; lists of several nodes are summed.
	 */
	static Map<Integer, Map<Integer, Map<Integer, Double>>> compose(List<List<String>> hours,
			Map<Integer, List<List<String>>> daysByYear, Date currentDate, Date setupDate, Map<Long, Float> costs) {
		TreeMap<Long, Float> rates = new TreeMap<>(costs);
		Map<Integer, Map<Integer, Map<Integer, Double>>> charts = new HashMap<>();

		Calendar day = Calendar.getInstance();
		day.setTime(startOfDay(currentDate));
		int currentYear = day.get(Calendar.YEAR);
		int currentMonth = day.get(Calendar.MONTH);

		Map<Integer, Map<Integer, Double>> dayChart = new TreeMap<>();
		double dayRate = rateAt(rates, day.getTimeInMillis());
		for (int hour = 0; hour < 24; hour++) {
			double wh = 0;
			for (List<String> list : hours) {
				wh += parseWh(list, hour);
			}
			dayChart.put(hour, bucket(wh, wh / 1000 * dayRate));
		}
		charts.put(DAY, dayChart);

		Map<Integer, Map<Integer, Double>> monthChart = new TreeMap<>();
		Map<Integer, Map<Integer, Double>> yearChart = new TreeMap<>();
		Map<Integer, Map<Integer, Double>> lifetimeChart = new TreeMap<>();
		int firstYear = setupDate == null ? currentYear : Math.min(yearOf(setupDate), currentYear);
		for (int year = firstYear; year <= currentYear; year++) {
			List<List<String>> lists = daysByYear.getOrDefault(year, new ArrayList<>());
			Calendar date = Calendar.getInstance();
			date.clear();
			date.set(year, Calendar.JANUARY, 1);
			double yearWh = 0;
			double yearCost = 0;
			while (date.get(Calendar.YEAR) == year) {
				double wh = 0;
				for (List<String> list : lists) {
					wh += parseWh(list, date.get(Calendar.DAY_OF_YEAR) - 1);
				}
				double cost = wh / 1000 * rateAt(rates, date.getTimeInMillis());
				yearWh += wh;
				yearCost += cost;
				if (year == currentYear) {
					int month = date.get(Calendar.MONTH) + 1;
					Map<Integer, Double> monthBucket = yearChart.computeIfAbsent(month, m -> bucket(0, 0));
					monthBucket.put(ENERGY, monthBucket.get(ENERGY) + wh);
					monthBucket.put(COST, monthBucket.get(COST) + cost);
					if (date.get(Calendar.MONTH) == currentMonth) {
						monthChart.put(date.get(Calendar.DAY_OF_MONTH), bucket(wh, cost));
					}
				}
				date.add(Calendar.DAY_OF_YEAR, 1);
			}
			lifetimeChart.put(year, bucket(yearWh, yearCost));
		}
		charts.put(MONTH, monthChart);
		charts.put(YEAR, yearChart);
		charts.put(LIFETIME, lifetimeChart);
		return charts;
	}

	private static Map<Integer, Double> bucket(double wh, double cost) {
		Map<Integer, Double> bucket = new HashMap<>();
		bucket.put(ENERGY, wh);
		bucket.put(COST, cost);
		return bucket;
	}

	/** An entry that is missing or not hex counts 0 Wh. */
	private static long parseWh(List<String> list, int index) {
		try {
			return Long.parseLong(list.get(index), 16);
		} catch (RuntimeException e) {
			return 0L;
		}
	}

	/**
	 * The rate of the latest cost period starting at or before time; before the first period its
	 * rate, and 0 without any period.
	 */
	private static double rateAt(TreeMap<Long, Float> rates, long time) {
		Map.Entry<Long, Float> entry = rates.floorEntry(time);
		if (entry == null) {
			entry = rates.firstEntry();
		}
		return entry == null ? 0 : entry.getValue();
	}

	private static int yearOf(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.YEAR);
	}

	/** Midnight of the day date falls on, as the hourly rows are dated. */
	public static Date startOfDay(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	/** Midnight of the first day of date's year, as the daily rows are dated. */
	public static Date startOfYear(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(startOfDay(date));
		calendar.set(Calendar.DAY_OF_YEAR, 1);
		return calendar.getTime();
	}
}
