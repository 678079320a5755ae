package com.alroza.utility;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.FileAppender;

import org.apache.log4j.Level;
import org.apache.log4j.PropertyConfigurator;

/**
 * Class for common Logger And implement the logger when Application no start.
 *
 * For LEVEL reference following steps<br>
 * <p><blockquote><pre>
 * 1. LEVEL_NONE - No description or logger.
 * 2. LEVEL_TRACE - description or logger.
 * 3. LEVEL_INFO - INFO message., like start, end, return data.
 * 4. LEVEL_WARNING - Abnormal status
 * 5. LEVEL_WRONG - Exception or error result.
 *
 */
public class Logger {

	/**
	 * Show print or log content to log level.
	 */
	public final static int LEVEL_NONE    = 0;
	public final static int LEVEL_TRACE    = 1;
	public final static int LEVEL_INFO    = 2;
	public final static int LEVEL_WARNING = 3;
	public final static int LEVEL_WRONG   = 4;

	public static int level = LEVEL_TRACE;

	/**
	 * The folder of the log files, relative to the working directory.
	 */
	public static final String LOG_PATH = "log";

	static final String LOG4J_PROPERTIES = "log4j.properties";

	private static final Map<String, FileAppender<ILoggingEvent>> customLogs = new HashMap<String, FileAppender<ILoggingEvent>>();

	/**
	 * Prepares logging at start-up: makes the log folder and loads log4j.properties from the
	 * working directory when there is one. Calling it again does no harm.
	 */
	public static synchronized void init() {
		File folder = new File(LOG_PATH);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		File properties = new File(LOG4J_PROPERTIES);
		if (properties.isFile()) {
			loadProperty(properties);
		}
	}

	/**
	 * Starts writing what the program logs (println(level, content)) also to the file
	 * LOG_PATH/loggerName.log.
	 * @return true when the file log is on, also when it was on already
	 */
	public static synchronized boolean addCustomLog(String loggerName) {
		if (customLogs.containsKey(loggerName)) {
			return true;
		}
		try {
			LoggerContext context = (LoggerContext) org.slf4j.LoggerFactory.getILoggerFactory();
			PatternLayoutEncoder encoder = new PatternLayoutEncoder();
			encoder.setContext(context);
			encoder.setPattern("%d{yyyy-MM-dd HH:mm:ss.SSS} %-5level %msg%n");
			encoder.start();
			FileAppender<ILoggingEvent> appender = new FileAppender<ILoggingEvent>();
			appender.setContext(context);
			appender.setName(loggerName);
			appender.setFile(LOG_PATH + File.separator + loggerName + ".log");
			appender.setAppend(true);
			appender.setEncoder(encoder);
			appender.start();
			context.getLogger(Logger.class.getName()).addAppender(appender);
			customLogs.put(loggerName, appender);
			return true;
		} catch (Exception e) {
			println(e);
			return false;
		}
	}

	/**
	 * Stops the file log that addCustomLog started for loggerName.
	 * @return true when it was on and is now off
	 */
	public static synchronized boolean removeCustomLog(String loggerName) {
		FileAppender<ILoggingEvent> appender = customLogs.remove(loggerName);
		if (appender == null) {
			return false;
		}
		try {
			LoggerContext context = (LoggerContext) org.slf4j.LoggerFactory.getILoggerFactory();
			context.getLogger(Logger.class.getName()).detachAppender(appender);
			appender.stop();
			return true;
		} catch (Exception e) {
			println(e);
			return false;
		}
	}

	/**
	 * print content on log file
	 * @param content Content to log
	 */
	public static void println(String content) {
		println(Logger.LEVEL_TRACE, content);
	}

	public static void println(Exception e) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		println(Logger.LEVEL_WRONG, sw.toString());
	}

	public static void println(Throwable throwable) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		throwable.printStackTrace(pw);
		println(Logger.LEVEL_WRONG, sw.toString());
	}

	/**
	 * print content on log file
	 * @param content Content to log
	 */
	public static void println(int level, String content) {
		printToLog(level, content);
	}

	private static void printToLog(int level, Object message) {
		try {
			Level log4jLevel = Level.OFF;
			org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(Logger.class);
		   	String FQCN = Logger.class.getName();

			switch(level) {
				case LEVEL_NONE:
					log4jLevel = Level.ALL;
					break;
				case LEVEL_TRACE:
					log4jLevel = Level.DEBUG;
					break;
				case LEVEL_INFO:
					log4jLevel = Level.INFO;
					break;
				case LEVEL_WARNING:
					log4jLevel = Level.WARN;
					break;
				case LEVEL_WRONG:
					log4jLevel = Level.ERROR;
					break;
			}
		    log.log(FQCN, log4jLevel, message, null);
	    } catch (Exception e) {}
	}
	/**
	 * print content on log file
	 * @param loggerName The name of the logger
	 * @param level The logger level
	 * @param content The content of logger
	 */
	public static void println(String loggerName, int level, String content) {
		printToLog(loggerName, level, content);
	}

	private static void printToLog(String loggerName, int level, Object message) {
		try {
			Level log4jLevel = Level.OFF;
			org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(loggerName);
		   	String FQCN = Logger.class.getName();

			switch(level) {

				case LEVEL_NONE:
					log4jLevel = Level.ALL;
					break;
				case LEVEL_TRACE:
					log4jLevel = Level.DEBUG;
					break;
				case LEVEL_INFO:
					log4jLevel = Level.INFO;
					break;
				case LEVEL_WARNING:
					log4jLevel = Level.WARN;
					break;
				case LEVEL_WRONG:
					log4jLevel = Level.ERROR;
					break;
			}
		    log.log(FQCN, log4jLevel, message, null);
    } catch (Exception e) {}
	}

	/**
	 * load property to log4j during out of application
	 *@param file the log4j property file
	 */

	public static void loadProperty(File file) {
		try {
			PropertyConfigurator.configure(file.getAbsolutePath());
		} catch (Exception e) {}
	}
}
