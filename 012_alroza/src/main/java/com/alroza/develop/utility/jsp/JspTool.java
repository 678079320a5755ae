/*
 * Static helpers for JSP pages: checkbox values as "on"/"off", fixed-point numbers stored in
 * thousandths, date strings, escaping of angle brackets and reversal of a collection. The methods
 * are independent and share no state.
 */
package com.alroza.develop.utility.jsp;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Vector;

public class JspTool {
	public static String getCheckBoxState(boolean state) {
		if (state)
			return "on";
		else
			return "off";
	}

	public static boolean isCheckBoxOn(String value) {
		if ((value != null) && value.equals("on"))
			return true;
		else
			return false;
	}

	public static String getFloatPoint(String in, int digit) {
		if (null == in)
			return null;
		// Integer.valueOf throws NumberFormatException for text that is not a whole number; only
		// null is passed through.
		return getFloatPoint(Integer.valueOf(in).intValue(), digit);
	}
	
	/**
	 * Treats in as thousandths: -1234 gives p1 -1 and p2 234, the text "-1.234", and with digit 2
	 * the result "-1.23". Digit values other than 1 or 2 use pattern "0". The "-" prefix restores
	 * the sign lost when p1 is 0, so -500 becomes "-0.500". Results that format to zero, with or
	 * without a sign, are returned as "0".
	 */
	public static String getFloatPoint(int in, int digit) {
		DecimalFormat df = new DecimalFormat("0");
		
		if(digit == 1)
			df = new DecimalFormat("0.0");
		else if(digit == 2)
			df = new DecimalFormat("0.00");
		
		int p1 = in / 1000;
		int p2 = in % 1000;
		
		if(p2 < 0)
			p2 = p2 - (p2 * 2);
			
		String out = df.format(Float.valueOf(((in < 0 && p1 == 0) ? "-" : "") + p1 + "." + String.format("%03d", p2)));
		if(out.equals("0.0") || out.equals("0.00") || out.equals("-0") || out.equals("-0.0") || out.equals("-0.00"))
			out = "0";
		
		return out;
	}

    public static String getLocalDate(long date) {
    	SimpleDateFormat sf = new SimpleDateFormat(new SimpleDateFormat().toLocalizedPattern());
    	return sf.format(new Date(date));
    }
    
	public static String getUniversalDate(long date) {
		return getUniversalDate(date, false);
	}

	public static String getUniversalDate(long date, boolean isFull) {
		SimpleDateFormat sf;

		sf = new SimpleDateFormat("yyyy/MM/dd hh:mm");

		if (isFull)
			sf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");

		Calendar c = Calendar.getInstance();
		c.setTime(new Date(date));
		// The pattern uses 12-hour hh, so the AM/PM suffix from Calendar.AM_PM (0 is AM) is needed
		// to tell 1:00 from 13:00.
		return sf.format(c.getTime()) + ((c.get(Calendar.AM_PM) == 0) ? " AM" : " PM");
	}

	public static String convertSpecial(String in) {
		StringBuffer out = new StringBuffer();

		for (int i = 0; i < in.length(); i++) {
			char c = in.charAt(i);
			switch (c) {
			case '<':
				out.append("&lt;");
				break;
			case '>':
				out.append("&gt;");
				break;
			default:
				out.append(c);
				break;
			}
		}

		return out.toString();
	}

	public static String invertSpecial(String in) {
		StringBuffer out = new StringBuffer();

		for (int i = 0; i < in.length(); i++) {
			char c = in.charAt(i);
			switch (c) {
			case '&':
				// A matched entity advances i by 3 and the loop adds 1, which skips all four
				// characters. Since convertSpecial leaves '&' as it is, a literal "&lt;" in the
				// original text also comes back as '<'.
				if (in.startsWith("&lt;", i)) {
					i += 3;
					out.append('<');
				} else if (in.startsWith("&gt;", i)) {
					i += 3;
					out.append('>');
				} else {
					out.append(c);
				}
				break;
			default:
				out.append(c);
				break;
			}
		}

		return out.toString();
	}

	public static Collection<Object> reverse(Collection<Object> in) {
		Collection<Object> out = new Vector<Object>();

		Object[] obj = in.toArray();
		for (int i = obj.length - 1; i >= 0; i--) {
			out.add(obj[i]);
		}

		return out;
	}
}
