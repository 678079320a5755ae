/*
 * Keeps a user-chosen time zone ID under the "TimeZone" key of etc/config.properties, relative to
 * the working directory, and caches it in static fields. getCustomTimeZone reads the file once and
 * serves the cache afterwards, while set and cancel rewrite the file and update the cache only
 * when they succeed. setCustomTimeZoneToDefaultTimeZone applies the stored ID as the JVM default,
 * and the hour and minute getters split an offset such as "GMT+08:00".
 */
package com.alroza.utility;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.TimeZone;

import org.apache.commons.io.IOUtils;

public class PpbeTimeZone
{
	private static final String CONFIG_FILE_PATH = "etc/config.properties";
	private static final String KEY_TIME_ZONE = "TimeZone";
	/**
	 * Set once a read of an existing file has been attempted, even a failed one, so later calls
	 * return the cache without touching the file.
	 */
	public static boolean everRead = false;
	public static String timeZone = null;
	
	public static String getCustomTimeZone()
	{
		if(everRead == true)
			return timeZone;
		
		Properties properties;
		
		InputStream inputStream = null;
		
		File file = new File(CONFIG_FILE_PATH);
		
		// While the file is missing the flag stays false, so each call checks again and returns
		// the cached value, which is null unless setCustomTimeZone stored one.
		if(file.exists() == true)
		{
			everRead = true;
			
			properties = new Properties();
			
			try
			{
				inputStream = new BufferedInputStream(new FileInputStream(file));
				
				properties.load(inputStream);
				
				timeZone = properties.getProperty(KEY_TIME_ZONE);
				
				Logger.println(1, "TimeZone : " + timeZone);
				
				inputStream.close();
			}
			catch(Exception e)
			{
				Logger.println(e.getMessage());
			}
			finally
			{
				IOUtils.closeQuietly(inputStream);
			}
		}
		
		return timeZone;
	}

	public static boolean setCustomTimeZone(String time_zone)
	{
		boolean state = true;
		
		Properties properties;
		
		InputStream inputStream = null;
		
		OutputStream outputStream = null;
		
		File file = new File(CONFIG_FILE_PATH);
		
		// The existing file is loaded first and written back whole, so other keys survive; a
		// missing file is created with just this key, which requires the etc folder to exist.
		if(file.exists() == true)
		{
			try
			{
				properties = new Properties();
				
				inputStream = new BufferedInputStream(new FileInputStream(file));
				
				properties.load(inputStream);
				
				// A null time_zone makes setProperty throw, which is caught and reported as false.
				properties.setProperty(KEY_TIME_ZONE, time_zone);
				
				outputStream = new FileOutputStream(file);
				
				properties.store(outputStream, null);
				
				inputStream.close();
				outputStream.close();
			}
			catch(Exception e)
			{
				Logger.println(e);
				state = false;
			}
			finally
			{
				IOUtils.closeQuietly(inputStream);
				IOUtils.closeQuietly(outputStream);
			}
		}
		else
		{
			try
			{
				properties = new Properties();
				
				properties.setProperty(KEY_TIME_ZONE, time_zone);
				
				outputStream = new FileOutputStream(file);
				
				properties.store(outputStream, null);
				
				outputStream.close();
			}
			catch(Exception e)
			{
				Logger.println(e);
				state = false;
			}
			finally
			{
				IOUtils.closeQuietly(outputStream);
			}
		}
		
		if(state == true)
			timeZone = time_zone;
		
		return state;
	}
	
	public static boolean cancelCustomTimeZone()
	{
		boolean state = true;
		
		Properties properties;
		
		InputStream inputStream = null;
		
		OutputStream outputStream = null;
		
		File file = new File(CONFIG_FILE_PATH);
		
		// Without a config file there is nothing to remove, so this returns true and only clears
		// the cache.
		if(file.exists() == true)
		{
			try
			{
				properties = new Properties();
				
				inputStream = new BufferedInputStream(new FileInputStream(file));
				
				properties.load(inputStream);
				
				properties.remove(KEY_TIME_ZONE);
				
				outputStream = new FileOutputStream(file);
				
				properties.store(outputStream, null);
				
				inputStream.close();
				outputStream.close();
			}
			catch(Exception e)
			{
				Logger.println(e);
				state = false;
			}
			finally
			{
				IOUtils.closeQuietly(inputStream);
				IOUtils.closeQuietly(outputStream);
			}
		}
		
		if(state == true)
			timeZone = null;
		
		return state;
	}
		
	public static void setCustomTimeZoneToDefaultTimeZone()
	{
		String timeZone = getCustomTimeZone();
		
		if(timeZone != null)
		{
			// TimeZone.getTimeZone returns GMT for an ID it does not recognise.
			TimeZone.setDefault(TimeZone.getTimeZone(timeZone));
		}
		else
		{
			// Clearing the default and the user.timezone property makes the JVM work out the
			// platform zone again on the next lookup.
			TimeZone.setDefault(null);
			System.setProperty("user.timezone", "");
		}
	}
	
	public static String getCustomTimeZoneHour()
	{
		String hour = "";
		
		String timeZone = getCustomTimeZone();
		String timeZoneString[];
		
		if(timeZone == null)
			hour = "--";
		else
		{
			// "GMT+08:00" loses "GMT" and splits into "+08" and "00"; an ID without exactly one
			// colon, such as a region name, gives "", and no stored zone gives "--".
			timeZoneString = timeZone.replaceAll("GMT", "").trim().split(":");
			
			if(timeZoneString.length == 2)
				hour = timeZoneString[0];
		}
		
		return hour;
	}
	
	public static String getCustomTimeZoneMinute()
	{
		String minute = "";
		
		String timeZone = getCustomTimeZone();
		String timeZoneString[];
		
		if(timeZone == null)
			minute = "--";
		else
		{
			timeZoneString = timeZone.replaceAll("GMT", "").trim().split(":");
			
			if(timeZoneString.length == 2)
				minute = timeZoneString[1];
		}
		
		return minute;
	}
}
