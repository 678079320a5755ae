package com.alroza.ppbe.slave.ui.web.models;

import java.io.Serializable;

/**
 * <p>This class provides the hour options of the working-time selects on the preferences page.
 * The page stores the bean in page scope under "timeOptionsBean", sets its language from the
 * session locale, and reads the values from hours and the labels from universalHourLabels. The
 * two arrays are paired by position.</p>
 *
 */
public class TimeOptionsBean implements Serializable
{

	private static final long serialVersionUID = 1L;

	private String language;

	public String getLanguage()
	{
		return language;
	}

	public void setLanguage(String language)
	{
		this.language = language;
	}

	/**
	 * Posted values: the hours 0 to 23, as the Preferences action parses them with
	 * Integer.parseInt.
	 */
	public String[] getHours()
	{
		String[] hours = new String[24];
		for (int i = 0; i < hours.length; i++) {
			hours[i] = String.valueOf(i);
		}
		return hours;
	}

	/**
	 * Display text for the values above on the 24-hour clock, e.g. "07:00", so it reads the same
	 * in every language.
	 */
	public String[] getUniversalHourLabels()
	{
		String[] labels = new String[24];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = (i < 10 ? "0" : "") + i + ":00";
		}
		return labels;
	}
}
