/*
 * Builds a year's energy chart for one node. It stores load totals and averages in the node's
 * settings, sums the year's consumption records per calendar month, and adds one chart point per
 * month from January, using -1 for months without records. It also flags whether the node has
 * records before or after that year.
 */
package com.alroza.ppbe.center.core.xml.facility.node.details.energy;

import com.alroza.ppbe.core.logging.database.energy.EnergyConsumption;
import com.alroza.ppbe.core.logging.database.energy.EnergyDao;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YearlyChartCollector extends EnergyChartCollector {
	@Override
	public void collect(EnergySetting settings, EnergyDao logCharts, Calendar c) {
		// Moves c to January 1 of its year, keeping the time of day; the period queries below use
		// this instant.
		c.set(Calendar.MONTH, 0);
		c.set(Calendar.DATE, 1);
		
		long firstDate = 0, lastDate = 0;
		
		int nodeId = settings.getNodeId();
		
		EnergySetting.Statistics statistics = new EnergySetting.Statistics();
		
		settings.setStatistics(statistics);
		settings.setAllowBackward(false);
		settings.setAllowForward(false);
		
		List<EnergySetting.Statistics.Data> dataList = statistics.getData();
		List<EnergyConsumption> dateList = logCharts.findByNodeId(nodeId);
		settings.setTargetEntireWorkingLoad(logCharts.getPeriodTotal(nodeId, 3, c.getTime()));
		
		settings.setTargetAverageWorkingLoad(logCharts.getPeriodAverage(nodeId, 3, c.getTime()));
		
		settings.setEntireWorkingLoad(logCharts.getTotalLoad());
		settings.setDayWorkingLoad(logCharts.getTotalLoadInPeriod(1, c.getTime()));
		settings.setMonthWorkingLoad(logCharts.getTotalLoadInPeriod(2, c.getTime()));
		settings.setYearWorkingLoad(logCharts.getTotalLoadInPeriod(3, c.getTime()));
		
		Map<Integer, Long> statisticsData = new HashMap<Integer, Long>();
		
		// The grouping below assumes time order: a change of month closes the previous run.
		// Because put replaces, a month met in two separate runs keeps only the last run's total.
		List<EnergyConsumption> yearList = logCharts.findByPeriod(nodeId, 3, c.getTime());
		// day is the month index of the run being summed; -1 means no run yet, so nothing is
		// stored for the first record.
		int day = -1;
		long total = 0;
		
		if (yearList.size() != 0) {
			firstDate = yearList.get(0).getTime().getTime();
			// sum the consumption of each month
			for (EnergyConsumption data : yearList) {
				c.setTime(data.getTime());
				if (c.get(Calendar.MONTH) == day) {
					total += data.getLoad();
				} else {
					if (day != -1) {
						EnergySetting.Statistics.Data chartData = new EnergySetting.Statistics.Data();
						chartData.setConsumption(total);
						c.set(Calendar.MONTH, day);
						c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
						c.set(Calendar.HOUR_OF_DAY, 0);
						c.set(Calendar.MINUTE, 0);
						c.set(Calendar.SECOND, 0);
						c.set(Calendar.MILLISECOND, 0);
						chartData.setDatetime(c.getTimeInMillis());
						statisticsData.put(day, total);
						total = 0;
					}
					
					total += data.getLoad();
				}
				c.setTime(data.getTime());
				day = c.get(Calendar.MONTH);
				lastDate = data.getTime().getTime();
			}
			
			// The loop never closes the last run, so its total is stored here; both branches key
			// it by that run's month.
			c.setTimeInMillis(System.currentTimeMillis());
			if (day == c.get(Calendar.MONTH)) {
				EnergySetting.Statistics.Data chartData = new EnergySetting.Statistics.Data();
				chartData.setConsumption(total);
				chartData.setDatetime(c.getTimeInMillis());
				statisticsData.put(c.get(Calendar.MONTH), total);
			} else {
				c.set(Calendar.MONTH, day);
				c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
				c.set(Calendar.HOUR_OF_DAY, 0);
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.SECOND, 0);
				c.set(Calendar.MILLISECOND, 0);
				EnergySetting.Statistics.Data chartData = new EnergySetting.Statistics.Data();
				chartData.setConsumption(total);
				chartData.setDatetime(c.getTimeInMillis());
				statisticsData.put(day, total);
			}
			
			for (EnergyConsumption data : dateList) {
				if (data.getTime().getTime() < firstDate) {
					settings.setAllowBackward(true);
				}
				if (data.getTime().getTime() > lastDate) {
					settings.setAllowForward(true);
				}
			}
		} else {
			// With no records this year, c still holds January 1, so older records allow backward
			// and newer ones allow forward.
			for (EnergyConsumption data : dateList) {
				if (data.getTime().getTime() < c.getTime().getTime()) {
					settings.setAllowBackward(true);
				}
				if (data.getTime().getTime() > c.getTime().getTime()) {
					settings.setAllowForward(true);
				}
			}
		}
		Calendar yearStartCalendar = Calendar.getInstance();
		// A non-empty map means yearList had records, so firstDate is set.
		yearStartCalendar.setTimeInMillis(statisticsData.size() > 0 ? firstDate : System.currentTimeMillis());
		yearStartCalendar.set(Calendar.MONTH, 0);
		yearStartCalendar.set(Calendar.DAY_OF_MONTH, 1);
		yearStartCalendar.set(Calendar.HOUR_OF_DAY, 0);
		yearStartCalendar.set(Calendar.MINUTE, 0);
		yearStartCalendar.set(Calendar.SECOND, 0);
		yearStartCalendar.set(Calendar.MILLISECOND, 0);
		
		// For the Gregorian calendar this runs months 0 to 11, giving twelve points at midnight on
		// the first of each month. For example, records of 10 and 5 in February and 7 in March
		// give -1, 15, 7, then -1 for the rest.
		for (int i = yearStartCalendar.getMinimum(Calendar.MONTH); i <= yearStartCalendar.getMaximum(Calendar.MONTH); i++) {
			EnergySetting.Statistics.Data chartData = new EnergySetting.Statistics.Data();
			if (statisticsData.containsKey(i)) {
				chartData.setConsumption(statisticsData.get(i));
			} else {
				chartData.setConsumption(-1L);
			}
			chartData.setDatetime(yearStartCalendar.getTimeInMillis());
			dataList.add(chartData);
			yearStartCalendar.add(Calendar.MONTH, 1);
		}
	}
}
