package com.alroza.ppbe.core.logging;

import java.util.Vector;

/**
 * The configuration information needed to log system events.
 */
public class LogConfig2 {
	LogSource source;
	Vector<ChartMetrics> appenders;
	EventIdFilter filter;
	Vector<LogSorter> observers;
	LogSorter observer;
	int capacity;
	EventListenerSet formatter;


	/**
	 * Defaults: capacity 100, empty appender and observer lists, and no source, filter, observer
	 * or formatter.
	 */
	public LogConfig2 () {
		source = null;
		appenders = new Vector<ChartMetrics> ();
		filter = null;
		observers = new Vector<LogSorter> ();
		observer = null;
		capacity = 100;
		formatter = null;
	}


	/**
	 * @param source the source to set
	 */
	public void setSource (LogSource source) {
		this.source = source;
	}


	/**
	 * @param appender the appender to add
	 */
	public void addAppender (ChartMetrics appender) {
		// Appenders keep the order they were added in; duplicates are kept.
		appenders.addElement (appender);
	}


	/**
	 * @return the source
	 */
	public LogSource getSource () {
		return source;
	}


	/**
	 * @return the appenders
	 */
	public Vector<ChartMetrics> getAppenders () {
		// Returns the live list, so changes made to it change this config.
		return appenders;
	}


	/**
	 * @param filter the filter to set
	 */
	public void setFilter (EventIdFilter filter) {
		this.filter = filter;
	}


	/**
	 * @return the filter
	 */
	public EventIdFilter getFilter () {
		return filter;
	}


	/**
	 * @param observer the observer to set
	 */
	public void setObserver (LogSorter observer) {
		this.observer = observer;
	}


	/**
	 * @return the observer
	 */
	public LogSorter getObserver () {
		return observer;
	}


	/**
	 * @return the count
	 */
	public int getCapacity () {
		return capacity;
	}


	/**
	 * @param capacity the count to set
	 */
	public void setCapacity (int capacity) {
		// The value is stored as given, with no range check.
		this.capacity = capacity;
	}

}
