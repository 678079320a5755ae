package com.alroza.ppbe.center.core.xml.facility.node.details.energy;

import com.alroza.ppbe.core.logging.energy.data.EnergyLogEntry;
import com.alroza.ppbe.core.logging.energy.data.EnergyDataSource;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fills the setting with ten yearly totals for the node, the paging flags and the side totals.
 */
public class DecadeChartCollector
        extends EnergyChartCollector {

    @Override
    public void collect(EnergySetting setting, EnergyDataSource dataSource, Calendar date) {

        // pre-process date
        date.add(Calendar.YEAR, -9);

        // From here on date is nine years before the requested one, and every data source query
        // below uses that shifted date.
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

        List<EnergyLogEntry> totalEntries = dataSource.getAllEntries(nodeId);

        // side data
        setting.setTargetEntireWorkingLoad(dataSource.getTargetEntireWorkingLoad(nodeId, DECADE, date.getTime()));
        setting
                .setTargetAverageWorkingLoad(dataSource.getTargetAverageWorkingLoad(nodeId, DECADE, date.getTime()));

        setting.setEntireWorkingLoad(dataSource.getEntireWorkingLoad());

        setting.setDayWorkingLoad(dataSource.getWorkingLoad(DAY, date.getTime()));
        setting.setMonthWorkingLoad(dataSource.getWorkingLoad(MONTH, date.getTime()));
        setting.setYearWorkingLoad(dataSource.getWorkingLoad(YEAR, date.getTime()));

        // algorithm for compress results
        Map<Integer, Long> underData = new HashMap<Integer, Long>();
        // -1 means no year seen yet; consumption holds the running total of the current year.
        int year = -1;
        long consumption = 0;
        List<EnergyLogEntry> energyLogEntries = dataSource.getEntries(nodeId, DECADE, date.getTime());
        if (energyLogEntries.size() != 0) {
            firstEntryTime = energyLogEntries.get(0).getDatetime().getTime();
            // Relies on entries arriving in time order: each change of year closes the running
            // total and stores it under the previous year.
            for (EnergyLogEntry i : energyLogEntries) {
                // The caller's calendar is used as scratch and ends up pointing at the current
                // time.
                date.setTime(i.getDatetime());
                if (date.get(Calendar.YEAR) == year) {
                    consumption += i.getConsumption();
                } else {
                    if (year != -1) {
                        EnergySetting.Statistics.Data d = new EnergySetting.Statistics.Data();
                        d.setConsumption(consumption);
                        date.set(Calendar.YEAR, year);
                        d.setDatetime(date.getTimeInMillis());

                        underData.put(year, consumption);
                        consumption = 0;
                    }

                    consumption += i.getConsumption();
                }
                date.setTime(i.getDatetime());
                year = date.get(Calendar.YEAR);
                lastEntryTime = i.getDatetime().getTime();
            }

            // The last year's total is still open after the loop, and it is stored under that year
            // on both branches.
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

            // Any entry outside the span of shown entries enables paging in that direction.
            for (EnergyLogEntry i : totalEntries) {
                if (i.getDatetime().getTime() < firstEntryTime) {
                    setting.setAllowBackward(true);
                }
                if (i.getDatetime().getTime() > lastEntryTime) {
                    setting.setAllowForward(true);
                }
            }
        } else {
            // With no entries, the comparison is made against the date already moved back nine
            // years.
            for (EnergyLogEntry i : totalEntries) {
                if (i.getDatetime().getTime() < date.getTime().getTime()) {
                    setting.setAllowBackward(true);
                }
                if (i.getDatetime().getTime() > date.getTime().getTime()) {
                    setting.setAllowForward(true);
                }
            }
        }


        // The ten slots always run from nine years before now up to the current year, whatever
        // date was requested.
        calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -9);
        for (int i = 0; i < 10; i++) {
            EnergySetting.Statistics.Data d = new EnergySetting.Statistics.Data();
            d.setDatetime(calendar.getTimeInMillis());
            if (underData.containsKey(calendar.get(Calendar.YEAR))) {
                d.setConsumption(underData.get(calendar.get(Calendar.YEAR)));
            } else {
                // -1 marks a year with no logged entry.
                d.setConsumption(-1);
            }
            data.add(d);

            calendar.add(Calendar.YEAR, 1);
        }
    }
}
