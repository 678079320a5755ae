/*
 * Builds the decade view of a node's energy chart: ten yearly points ending at the requested year.
 * Entries returned for the decade are summed per calendar year into a year-to-total map. Side
 * totals and navigation flags are set on the EnergySetting, then ten slots are filled from the
 * map, with -1 for years that have no data. The passed calendar is shifted and reused as scratch
 * space, so callers cannot rely on its value afterwards.
 */
package com.alroza.ppbe.center.core.xml.facility.node.details.energy;

import com.alroza.ppbe.core.logging.database.energy.EnergyConsumption;
import com.alroza.ppbe.core.logging.database.energy.EnergyDao;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DecadeChartCollector
        extends EnergyChartCollector {

    @Override
    public void collect(EnergySetting setting, EnergyDao dataSource, Calendar date) {

        // pre-process date
        Calendar requested = (Calendar) date.clone();
        // The unshifted copy kept just above is what the day, month and year totals and the final
        // slot grid use.
        date.add(Calendar.YEAR, -9);

        // From here on date is nine years before the requested one, and the decade queries
        // below use that shifted date.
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

        List<EnergyConsumption> totalEntries = dataSource.findByNodeId(nodeId);

        // side data
        setting.setTargetEntireWorkingLoad(dataSource.getPeriodTotal(nodeId, DECADE, date.getTime()));
        setting
                .setTargetAverageWorkingLoad(dataSource.getPeriodAverage(nodeId, DECADE, date.getTime()));

        setting.setEntireWorkingLoad(dataSource.getTotalLoad());

        // Unlike the decade queries, these totals are taken for the requested date, not the
        // shifted one.
        setting.setDayWorkingLoad(dataSource.getTotalLoadInPeriod(DAY, requested.getTime()));
        setting.setMonthWorkingLoad(dataSource.getTotalLoadInPeriod(MONTH, requested.getTime()));
        setting.setYearWorkingLoad(dataSource.getTotalLoadInPeriod(YEAR, requested.getTime()));

        // algorithm for compress results
        Map<Integer, Long> underData = new HashMap<Integer, Long>();
        int year = -1;
        long consumption = 0;
        List<EnergyConsumption> energyLogEntries = dataSource.findByPeriod(nodeId, DECADE, date.getTime());
        if (energyLogEntries.size() != 0) {
            firstEntryTime = energyLogEntries.get(0).getTime().getTime();
            // Consecutive entries of the same year are summed. When the year changes, the finished
            // year's total goes into underData and the sum restarts. For example, loads 3 and 4 in
            // year N followed by 2 in year N+1 leave N mapped to 7, with N+1 carrying a running
            // sum of 2. A year that shows up again after another year replaces its earlier total.
            for (EnergyConsumption i : energyLogEntries) {
                date.setTime(i.getTime());
                if (date.get(Calendar.YEAR) == year) {
                    consumption += i.getLoad();
                } else {
                    if (year != -1) {
                        EnergySetting.Statistics.Data d = new EnergySetting.Statistics.Data();
                        d.setConsumption(consumption);
                        date.set(Calendar.YEAR, year);
                        d.setDatetime(date.getTimeInMillis());

                        underData.put(year, consumption);
                        consumption = 0;
                    }

                    consumption += i.getLoad();
                }
                date.setTime(i.getTime());
                year = date.get(Calendar.YEAR);
                lastEntryTime = i.getTime().getTime();
            }

            // The last year's running sum is never flushed inside the loop, so it is stored here.
            // Both branches put it under that same year.
            date.setTimeInMillis(System.currentTimeMillis());
            if (year == date.get(Calendar.YEAR)) {
                EnergySetting.Statistics.Data d = new EnergySetting.Statistics.Data();
                d.setConsumption(consumption);
                d.setDatetime(date.getTimeInMillis());

                underData.put(date.get(Calendar.YEAR), consumption);
            } else {
                date.set(Calendar.YEAR, year);
                EnergySetting.Statistics.Data d = new EnergySetting.Statistics.Data();
                d.setConsumption(consumption);
                d.setDatetime(date.getTimeInMillis());

                underData.put(year, consumption);
            }

            for (EnergyConsumption i : totalEntries) {
                if (i.getTime().getTime() < firstEntryTime) {
                    setting.setAllowBackward(true);
                }
                if (i.getTime().getTime() > lastEntryTime) {
                    setting.setAllowForward(true);
                }
            }
        } else {
            // Without decade entries, navigation is judged against the shifted date, nine years
            // before the request.
            for (EnergyConsumption i : totalEntries) {
                if (i.getTime().getTime() < date.getTime().getTime()) {
                    setting.setAllowBackward(true);
                }
                if (i.getTime().getTime() > date.getTime().getTime()) {
                    setting.setAllowForward(true);
                }
            }
        }


        // The ten slots run from nine years before the requested date up to the requested year.
        calendar = (Calendar) requested.clone();
        calendar.add(Calendar.YEAR, -9);
        // underData is keyed by plain year numbers, so each slot looks up its own calendar year;
        // missing years get -1.
        for (int i = 0; i < 10; i++) {
            EnergySetting.Statistics.Data d = new EnergySetting.Statistics.Data();
            d.setDatetime(calendar.getTimeInMillis());
            if (underData.containsKey(calendar.get(Calendar.YEAR))) {
                d.setConsumption(underData.get(calendar.get(Calendar.YEAR)));
            } else {
                d.setConsumption(-1);
            }
            data.add(d);

            calendar.add(Calendar.YEAR, 1);
        }
    }
}
