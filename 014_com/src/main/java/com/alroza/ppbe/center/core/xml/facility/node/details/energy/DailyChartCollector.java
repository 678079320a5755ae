/*
 * Builds the day view of a node's energy chart. It fills the given EnergySetting with new
 * statistics, side totals from the EnergyDao, navigation flags and one data point per hour of the
 * day. Entries of the requested day are keyed by hour, then laid out into 24 hourly slots starting
 * at midnight, with -1 marking hours that have no entry. The navigation flags compare every entry
 * of the node with the first and last entry of the day.
 */
package com.alroza.ppbe.center.core.xml.facility.node.details.energy;

import com.alroza.ppbe.core.logging.database.energy.EnergyConsumption;
import com.alroza.ppbe.core.logging.database.energy.EnergyDao;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DailyChartCollector
        extends EnergyChartCollector {

    @Override
    public void collect(EnergySetting setting, EnergyDao dataSource, Calendar date) {

        int nodeId = setting.getNodeId();

        Calendar calendar;
        long firstEntryTime = 0;
        long lastEntryTime = 0;

        // A new Statistics object replaces any earlier one, so repeated calls never add to old
        // chart data. Both navigation flags start false and are only switched on below.
        EnergySetting.Statistics stat = new EnergySetting.Statistics();
        setting.setStatistics(stat);

        setting.setAllowBackward(false);
        setting.setAllowForward(false);

        // main data
        List<EnergySetting.Statistics.Data> data = stat.getData();

        // All entries of the node are loaded only to decide whether data exists before or after
        // the shown day.
        List<EnergyConsumption> totalEntries = dataSource.findByNodeId(nodeId);

        // side data
        setting.setTargetEntireWorkingLoad(dataSource.getPeriodTotal(nodeId, DAY, date.getTime()));
        setting
                .setTargetAverageWorkingLoad(dataSource.getPeriodAverage(nodeId, DAY, date.getTime()));

        setting.setEntireWorkingLoad(dataSource.getTotalLoad());

        setting.setDayWorkingLoad(dataSource.getTotalLoadInPeriod(DAY, date.getTime()));
        setting.setMonthWorkingLoad(dataSource.getTotalLoadInPeriod(MONTH, date.getTime()));
        setting.setYearWorkingLoad(dataSource.getTotalLoadInPeriod(YEAR, date.getTime()));


        Map<Integer, Long> underData = new HashMap<Integer, Long>();
        List<EnergyConsumption> energyLogEntries = dataSource.findByPeriod(nodeId, DAY, date.getTime());
        if (energyLogEntries.size() != 0) {
            firstEntryTime = energyLogEntries.get(0).getTime().getTime();
            for (EnergyConsumption energyLogEntry : energyLogEntries) {
                EnergySetting.Statistics.Data d = new EnergySetting.Statistics.Data();
                d.setConsumption(energyLogEntry.getLoad());
                d.setDatetime(energyLogEntry.getTime().getTime());

                // The caller's calendar is reused to read each entry's hour, so after the loop it
                // holds the last entry's time. A later entry in the same hour overwrites the
                // earlier one: loads 5 at 08:15 and 7 at 08:45 leave hour 8 at 7.
                date.setTimeInMillis(energyLogEntry.getTime().getTime());
                underData.put(date.get(Calendar.HOUR_OF_DAY), energyLogEntry.getLoad());

                lastEntryTime = energyLogEntry.getTime().getTime();
            }

            for (EnergyConsumption entry : totalEntries) {
                if (entry.getTime().getTime() < firstEntryTime) {
                    setting.setAllowBackward(true);
                }
                if (entry.getTime().getTime() > lastEntryTime) {
                    setting.setAllowForward(true);
                }
            }

        } else {
            // With no entries that day, navigation is judged against the requested instant itself,
            // which the loop above has not touched.
            for (EnergyConsumption entry : totalEntries) {
                if (entry.getTime().getTime() < date.getTime().getTime()) {
                    setting.setAllowBackward(true);
                }
                if (entry.getTime().getTime() > date.getTime().getTime()) {
                    setting.setAllowForward(true);
                }
            }
        }


        calendar = Calendar.getInstance();
        // The slot grid is anchored on the day of the first entry, or on the current day when the
        // day has no entries. Either way it is truncated to midnight.
        calendar
                .setTimeInMillis((underData.size() > 0 ? firstEntryTime : System.currentTimeMillis()));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // hourly slots, starting at 00:00
        for (int i = 0; i <= calendar.getActualMaximum(Calendar.HOUR_OF_DAY); i++) {
            // i runs from 0 to 23 because the actual maximum of HOUR_OF_DAY is 23, which gives 24
            // slots.
            EnergySetting.Statistics.Data d = new EnergySetting.Statistics.Data();
            // Hours without an entry get -1, so a gap can be told apart from a zero reading.
            if (underData.containsKey(i)) {
                d.setConsumption(underData.get(i));
            } else {
                d.setConsumption(-1);
            }
            d.setDatetime(calendar.getTimeInMillis());
            data.add(d);

            calendar.add(Calendar.HOUR_OF_DAY, 1);
        }

    }
}
