package com.alroza.ppbe.slave.ui.web.models;

import java.io.Serializable;

/**
 * <p>This class provides raw data for the JSP to display log configuration
 * page.</p>
 *
 */
public class LogOptionsBean implements Serializable
{

	private static final long serialVersionUID = 617763715943777156L;
	
	public String[] getMaxLogsValue()
	{
		// Posted values, with the same length and order as the labels below.
		return new String[] {"100","500","1000","5000","10000"};
	}
	
	public String[] getMaxLogsLabel()
	{
		// Display text for the values above, with thousands separators.
		return new String[] {"100","500","1,000","5,000","10,000"};
	}
}
