/*
 * Builds the month view of a node's energy chart: one point per day of the month. Entries returned
 * for the month are summed per day of month into a map. Side totals and navigation flags are set
 * on the EnergySetting, then a slot for every day from the 1st to the month's last day is filled
 * from the map, with -1 for days without data. The caller's calendar is moved to the first of its
 * month and stays there, and every month query uses that date.
 */
package com.alroza.ppbe.center.core.xml.facility.node.details.energy;

import com.alroza.ppbe.core.logging.database.energy.EnergyConsumption;
import com.alroza.ppbe.core.logging.database.energy.EnergyDao;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonthlyChartCollector
        extends EnergyChartCollector {

    @Override
    public void collect(EnergySetting setting, EnergyDao dataSource, Calendar date) {

        // Only the day field changes; the caller's time of day is kept. This first-of-month
        // instant is what the queries and the empty-month navigation check compare against.
        date.set(Calendar.DAY_OF_MONTH, 1);
        System.out.println(date.getTime());

        int nodeId = setting.getNodeId();


        Calendar calendar;
        long firstEntryTime = 0;
        long lastEntryTime = 0;

        EnergySetting.Statistics stat = new EnergySetting.Statistics();
        setting.setStatistics(stat);

        setting.setAllowBackward(false);
        setting.setAllowForward(false);

        // main data
        List<EnergySetting.Statistics.Data> data = stat.getData();

        // all data
        List<EnergyConsumption> totalEntries = dataSource.findByNodeId(nodeId);

        // side data
        setting.setTargetEntireWorkingLoad(dataSource.getPeriodTotal(nodeId, MONTH, date.getTime()));
        setting
                .setTargetAverageWorkingLoad(dataSource.getPeriodAverage(nodeId, MONTH, date.getTime()));

        setting.setEntireWorkingLoad(dataSource.getTotalLoad());

        // The day total is therefore taken for the first of the month, not for the day the caller
        // passed in.
        setting.setDayWorkingLoad(dataSource.getTotalLoadInPeriod(DAY, date.getTime()));
        setting.setMonthWorkingLoad(dataSource.getTotalLoadInPeriod(MONTH, date.getTime()));
        setting.setYearWorkingLoad(dataSource.getTotalLoadInPeriod(YEAR, date.getTime()));

        // algorithm for compress results
        int day = -1;
        // The clone serves as the month query date and then as scratch space for reading each
        // entry's day, which leaves date itself untouched.
        calendar = (Calendar) date.clone();
        long consumption = 0;
        Map<Integer, Long> underData = new HashMap<Integer, Long>();

        List<EnergyConsumption> energyLogEntries = dataSource.findByPeriod(nodeId, MONTH, calendar.getTime());
        if (energyLogEntries.size() != 0) {
            firstEntryTime = energyLogEntries.get(0).getTime().getTime();
            // Consecutive entries on the same day of month are summed. When the day changes, the
            // finished day's total is stored under its day number and the sum restarts. For
            // example, loads 2 and 3 on the 4th followed by 6 on the 5th map 4 to 5, while 6 is
            // still running when the loop ends. A day number that appears again later overwrites
            // its earlier total.
            for (EnergyConsumption entry : energyLogEntries) {
                calendar.setTime(entry.getTime());
                if (calendar.get(Calendar.DAY_OF_MONTH) == day) {
                    consumption += entry.getLoad();
                } else {
                    if (day != -1) {
                        EnergySetting.Statistics.Data d = new EnergySetting.Statistics.Data();
                        d.setConsumption(consumption);
                        calendar.set(Calendar.DAY_OF_MONTH, day);
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        d.setDatetime(calendar.getTimeInMillis());

                        underData.put(day, consumption);
                        consumption = 0;
                    }
                    consumption += entry.getLoad();
                }
                calendar.setTime(entry.getTime());
                day = calendar.get(Calendar.DAY_OF_MONTH);
                lastEntryTime = entry.getTime().getTime();
            }


            // The last day's sum is only stored here. Whether or not that day is today, it lands
            // under the same day number.
            calendar.setTimeInMillis(System.currentTimeMillis());
            if (day == calendar.get(Calendar.DAY_OF_MONTH)) {
                EnergySetting.Statistics.Data d = new EnergySetting.Statistics.Data();
                d.setConsumption(consumption);
                d.setDatetime(calendar.getTimeInMillis());
                underData.put(calendar.get(Calendar.DAY_OF_MONTH), consumption);
            } else {
                calendar.set(Calendar.DAY_OF_MONTH, day);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                EnergySetting.Statistics.Data d = new EnergySetting.Statistics.Data();
                d.setConsumption(consumption);
                d.setDatetime(calendar.getTimeInMillis());

                underData.put(day, consumption);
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
        // With data, the grid uses the requested month. Without any, it falls back to the current
        // month. Either way it is truncated to midnight of the 1st.
        calendar
                .setTimeInMillis((underData.size() > 0 ? date.getTimeInMillis() : System
                        .currentTimeMillis()));
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // The loop spans the month's real length, so a 30-day month yields 30 slots, each one day
        // apart.
        int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = calendar.getActualMinimum(Calendar.DAY_OF_MONTH); i <= lastDay; i++) {
            EnergySetting.Statistics.Data d = new EnergySetting.Statistics.Data();
            if (underData.containsKey(i)) {
                d.setConsumption(underData.get(i));
            } else {
                d.setConsumption(-1);
            }
            d.setDatetime(calendar.getTimeInMillis());
            data.add(d);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }



    }
}
