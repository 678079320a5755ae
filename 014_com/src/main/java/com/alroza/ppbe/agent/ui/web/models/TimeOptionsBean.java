package com.alroza.ppbe.agent.ui.web.models;

import java.io.Serializable;
import java.util.Calendar;

/**
 * <p>This class provides the option values of the date and time selects on the scheduled shutdown
 * and battery information pages. ShutdownForm and BackupInfoForm check every posted value against
 * these lists; a value that is not listed is refused as an unrecognized parameter.</p>
 *
 * <p>All values are the decimal text that the actions parse with Integer.parseInt: months count
 * from 1 (the forms subtract 1 for Calendar.MONTH), weeks are Calendar.DAY_OF_WEEK numbers (1 is
 * Sunday), as ScheduledShutdown compares them.</p>
 */
public class TimeOptionsBean implements Serializable
{

	private static final long serialVersionUID = 1L;

	/** How many years ahead of the current one a shutdown may be scheduled. */
	private static final int SCHEDULE_YEARS_AHEAD = 5;

	/** How many years back, the current one included, a battery replacement may be dated. */
	private static final int BATTERY_REPLACED_YEARS = 20;

	/**
	 * Years a shutdown or restart may fall in: the current year and the following ones.
	 */
	public String[] getYears()
	{
		int year = Calendar.getInstance().get(Calendar.YEAR);
		String[] years = new String[SCHEDULE_YEARS_AHEAD + 1];
		for (int i = 0; i < years.length; i++) {
			years[i] = String.valueOf(year + i);
		}
		return years;
	}

	/**
	 * Years a battery may have been replaced in, newest first: the current year and the ones
	 * before it. A later date is refused by the form itself.
	 */
	public String[] getBatteryReplacedYears()
	{
		int year = Calendar.getInstance().get(Calendar.YEAR);
		String[] years = new String[BATTERY_REPLACED_YEARS];
		for (int i = 0; i < years.length; i++) {
			years[i] = String.valueOf(year - i);
		}
		return years;
	}

	/** Months "1" to "12". */
	public String[] getMonthLabels()
	{
		return numbers(1, 12);
	}

	/** Days of the month "1" to "31"; a day past the month's end is rolled over by Calendar. */
	public String[] getDays()
	{
		return numbers(1, 31);
	}

	/** Hours "0" to "23" of the 24-hour clock. */
	public String[] getHours()
	{
		return numbers(0, 23);
	}

	/** Minutes "0" to "59". */
	public String[] getMinutes()
	{
		return numbers(0, 59);
	}

	/** Weekdays "1" (Sunday) to "7" (Saturday), as Calendar.DAY_OF_WEEK numbers them. */
	public String[] getWeeks()
	{
		return numbers(Calendar.SUNDAY, Calendar.SATURDAY);
	}

	private static String[] numbers(int from, int to)
	{
		String[] values = new String[to - from + 1];
		for (int i = 0; i < values.length; i++) {
			values[i] = String.valueOf(from + i);
		}
		return values;
	}
}
