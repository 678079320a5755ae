package com.alroza.utility;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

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
