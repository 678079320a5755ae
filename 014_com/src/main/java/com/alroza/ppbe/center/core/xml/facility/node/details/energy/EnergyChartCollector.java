/*
 * Defines the contract for chart collectors that fill an EnergySetting from an EnergyDao for one
 * calendar date, and picks the collector for a period scale.
 */
package com.alroza.ppbe.center.core.xml.facility.node.details.energy;

import com.alroza.ppbe.core.logging.database.energy.EnergyDao;

import java.util.Calendar;

public abstract class EnergyChartCollector {

    /**
     * Period codes passed to the EnergyDao queries to say whether a lookup covers a day, month,
     * year or decade.
     */
    static final int DAY = 1;
    static final int MONTH = 2;
    static final int YEAR = 3;
    static final int DECADE = 4;

    static final int FIRST = 0;
    static final int NO_SET = -1;

    /**
     * Collect data from data source and set to settings
     *
     * @param setting energy settings
     * @param source  data source
     * @param date    init date
     */
    public abstract void collect(EnergySetting setting, EnergyDao source, Calendar date);

    public static EnergyChartCollector instance(PeriodScale scale) {

        // A null scale falls back to the day view, and DAY itself also reaches the default branch.
        PeriodScale period = (scale != null) ? scale : PeriodScale.DAY;

        EnergyChartCollector collector;

        switch (period) {
            case MONTH:
                collector = new MonthlyChartCollector();
                break;
            case YEAR:
                collector = new YearlyChartCollector();
                break;
            case DECADE:
                collector = new DecadeChartCollector();
                break;
            default:
                collector = new DailyChartCollector();
        }

        return collector;
    }
}
