/*
 * Formatting helpers for JSP pages: checkbox state strings, fixed-point display of integer values
 * counted in thousandths, locale date strings, escaping of angle brackets and reversal of a
 * collection. The getFloatPoint overloads lead into the int version, which splits the value at the
 * thousands, rebuilds a decimal string and reformats it with a locale DecimalFormat. Every method
 * is static and keeps no state, and parse failures are logged and returned as an empty string
 * rather than thrown.
 */
package com.alroza.develop.utility.jsp;

import com.alroza.utility.Logger;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

public class JspTool
{
	/**
	 * Maps true to "on" and false to "off", the same strings isCheckBoxOn tests for.
	 */
	public static String getCheckBoxState(boolean is_on)
	{
		String state = "off";
		
		if(is_on == true)
			state = "on";
		
		return state;
	}
	
	/**
	 * Only the exact, case-sensitive "on" counts as checked; null, "ON" or "off" give false.
	 */
	public static boolean isCheckBoxOn(String state)
	{
		boolean is_on = false;
		
		if(state != null && state.equals("on") == true)
			is_on = true;
		
		return is_on;
	}
	
	public static String getFloatPoint(String data, int point_count, Locale locale)
	{
		// A null input stays null, while text that is not a decimal int, such as "1.5", is logged
		// and becomes "".
		if(data == null) return null;
		
		int i_data;
		try
		{
			i_data = Integer.valueOf(data).intValue();
		}
		catch(Exception e)
		{
			Logger.println(4, "JspTool parse error");
			return "";
		}
		
		// The int overload does the formatting, so both give the same text for the same value.
		return getFloatPoint(i_data, point_count, locale);
	}
	
	public static ArrayList<String> getFloatPoint(ArrayList<String> data, int point_count, Locale locale)
	{
		if(data == null) return null;
		
		if(locale == null)
			locale = Locale.getDefault();
		
		for(String n: data)
			getFloatPoint(n, point_count, locale);
		
		return data;
	}
	
	/**
	 * Does the formatting for the String overload as well. On failure this also returns "".
	 */
	public static String getFloatPoint(int data, int point_count, Locale locale)
	{
		String result = "";
		String f = null;
		
		if(locale == null)
			locale = Locale.getDefault();
		
		try
		{
			DecimalFormat df = (DecimalFormat)NumberFormat.getInstance(locale);
			
			df.applyPattern("0");
			
			// Only 1 or 2 decimals are supported; any other point_count keeps "0" and rounds to a
			// whole number, so 1234 gives "1".
			if(point_count == 1)
				df.applyPattern("0.0");
			else if(point_count == 2)
				df.applyPattern("0.00");
			
			// data is in thousandths: 1234 splits into 1 and 234, giving "1.234", shown as "1.2"
			// with one decimal or "1.23" with two.
			int i_part = data / 1000;
			int q_part = data % 1000;
			
			// The remainder takes the sign of data, so it is made positive here; the integer part
			// already carries the minus unless it is 0, and in that case the prefix below adds it,
			// so -50 becomes "-0.050".
			if(q_part < 0)
				q_part = 0 - q_part;
			
			// The thousandths keep their leading zeros, so that 50 reads as .050 and not .50.
			result = (data < 0 && i_part == 0 ? "-" : "") + i_part + "." + String.format("%03d", q_part);
			
			// Parsing back to Float and formatting applies the chosen pattern with DecimalFormat's
			// half-even rounding and the locale's separators.
			result = df.format(Float.valueOf(result));
			
			// A zero, with or without a sign, is shown as a plain "0".
			if(result.equals("0.0") || result.equals("0.00") || result.equals("-0") || result.equals("-0.0") || result.equals("-0.00"))
				result = "0";
		}
		catch(Exception e)
		{
			Logger.println(4, "JspTool parse error");
		}
		
		return result;
	}
	
	public static String getLocalDate(long date)
	{
		// A SimpleDateFormat built with no arguments uses the default locale's short date and time
		// pattern, and toPattern reads that pattern back for the second formatter, which renders
		// the epoch-millisecond value in the default time zone.
		String local_date_pattern = new SimpleDateFormat().toPattern();
		SimpleDateFormat formatter = new SimpleDateFormat(local_date_pattern);
		String local_date= formatter.format(new Date(date));
		
		return local_date;
	}
    	
	public static String getUniversalDate(long date, Locale locale)
	{
		return getUniversalDate(date, false, locale);
	}
	
	/**
	 * Tries the locale's medium date with medium time (seconds shown) or short time (no seconds);
	 * if that throws, it uses a fixed year/month/day layout with a 12-hour clock and AM/PM marker,
	 * and if that also throws it returns "".
	 */
	public static String getUniversalDate(long date, boolean show_second, Locale locale)
	{
		if(locale == null)
			locale = Locale.getDefault();
		
		SimpleDateFormat formatter;
		
		try
		{
			DateFormat f;
			
			if(show_second == true)
				f = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale);
			else
				f = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, locale);
			
			return f.format(new Date(date));
		}
		catch(Exception e)
		{
			
		}
		
		try
		{
			if(show_second == true)
				formatter = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss aa", locale);
			else
				formatter = new SimpleDateFormat("yyyy/MM/dd hh:mm aa", locale);
			
			return formatter.format(new Date(date));
		}
		catch(Exception e)
		{
			
		}
		
		return "";
	}
	
    public static String convertSpecial(String str)
    {
    	char c;
    	StringBuffer sb = new StringBuffer();
    	
    	for(int x = 0;x < str.length();x++)
    	{
    		c = str.charAt(x);
    		
	    	switch(c)
	    	{
				case '<':	sb.append("&lt;");break;
				case '>':	sb.append("&gt;");break;
				default:	sb.append(c);break;
	     	}
    	}
    	
    	return sb.toString();
    }
    
    public static String invertSpecial(String str)
    {
    	char c;
    	StringBuffer sb = new StringBuffer();
    	
    	for(int x = 0;x < str.length();x++)
    	{
    		c = str.charAt(x);
    		
	    	switch(c)
	    	{
	    		case '&':
	    			// Adding 3 here, plus the loop's own step, moves past the whole four-character
	    			// entity; an '&' that starts neither entity is copied as is.
	    			if(str.startsWith("&lt;", x) == true)
	    			{
		    			x += 3;
		    			sb.append('<');
	    			}
	    			else if(str.startsWith("&gt;", x) == true)
	    			{
		    			x += 3;
		    			sb.append('>');
	    			}
	    			else
	    				sb.append(c);
	    			break;
				default:	sb.append(c);break;
	     	}
    	}
    	
    	return sb.toString();
    }
    
    public static Collection<Object> reverse(Collection<Object> list)
    {
    	Collection<Object> new_list = new Vector<Object>();
    	
    	Object data[] = list.toArray();
    	
    	for(int x = data.length - 1;x >= 0;x--)
    	{
    		new_list.add(data[x]);
    	}
    	
    	return new_list;
    }
}
