/*
 * Wraps java.util.logging in a small static API. Each call maps the module's levels 0 to 4 onto a
 * java.util.logging Level, strips line breaks from the message through sanitize, and logs it to a
 * logger named after this class or to one named by the caller's tag. Exceptions are turned into
 * their printed stack traces and logged at the severe level. init reads a logging configuration
 * file into the LogManager when that file exists. Failures while logging or loading the file are
 * swallowed instead of reaching the caller.
 */
package com.alroza.ppbe.watchdog.files;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

public class Log {

    /**
     * Relative, so it resolves against the process working directory and not against where the
     * classes live.
     */
    static final String CONFIG_PATH = "./watchdogJul.properties";

    public final static int LEVEL_ALL = 0;
    public final static int LEVEL_INFO = 1;
    /**
     * DETAIL has no java.util.logging level of its own and is written as INFO.
     */
    public final static int LEVEL_DETAIL = 2;
    public final static int LEVEL_WARNING = 3;
    public final static int LEVEL_SEVERE = 4;

    public static int level = LEVEL_INFO;

    public static void println(String msg) {

        log(LEVEL_INFO, msg);
    }

    public static void logException(Exception ex) {

        StringWriter errors = new StringWriter();
        // The printed trace spans several lines, but sanitize removes the line breaks, so the
        // whole trace lands on one log line.
        ex.printStackTrace(new PrintWriter(errors));
        Log.log(LEVEL_SEVERE, errors.toString());
    }

    /**
     * Same as logException but takes any Throwable, so Errors can be logged too.
     */
    public static void logThrowable(Throwable ex) {

        StringWriter errors = new StringWriter();
        ex.printStackTrace(new PrintWriter(errors));
        Log.log(LEVEL_SEVERE, errors.toString());
    }

    public static void log(int level, String msg) {

        logInternal(level, msg);
    }

    /**
     * Maps the level, sanitizes and logs. Every Exception inside is caught and dropped, including
     * the NullPointerException Normalizer raises for a null msg, so such a call logs nothing.
     */
    private static void logInternal(int level, String msg) {

        try {

            // Stays Level.OFF for any level outside 0 to 4, because the switch has no default.
            Level logLevel = Level.OFF;

            Logger logger = Logger.getLogger(Log.class.getName());

            switch (level) {

            case LEVEL_ALL:

                logLevel = Level.ALL;

                break;

            case LEVEL_INFO:

                logLevel = Level.INFO;

                break;

            case LEVEL_DETAIL:

                logLevel = Level.INFO;

                break;

            case LEVEL_WARNING:

                logLevel = Level.WARNING;

                break;

            case LEVEL_SEVERE:

                logLevel = Level.SEVERE;

                break;

            }

            // The message is passed as parameter {0} rather than as the pattern, so braces or
            // quotes inside it are not read as MessageFormat syntax by formatters.
            logger.log(logLevel, "{0}", sanitize(msg));
        } catch (Exception e) {
            // logging failures are ignored
        }
    }

    public static void logTagged(String tag, int level, String msg) {

        logTaggedInternal(tag, level, msg);
    }

    private static void logTaggedInternal(String tag, int level, String msg) {

        try {

            Level logLevel = Level.OFF;

            // One logger per tag, so the configuration file can set levels and handlers for each
            // tag separately.
            Logger logger = Logger.getLogger(tag);

            switch (level) {

            case LEVEL_ALL:

                logLevel = Level.ALL;

                break;

            case LEVEL_INFO:

                logLevel = Level.INFO;

                break;

            case LEVEL_DETAIL:

                logLevel = Level.INFO;

                break;

            case LEVEL_WARNING:

                logLevel = Level.WARNING;

                break;

            case LEVEL_SEVERE:

                logLevel = Level.SEVERE;

                break;

            }

            logger.log(logLevel, "{0}", sanitize(msg));
        } catch (Exception e) {
            // logging failures are ignored
        }
    }

    public static void init() {

        init(CONFIG_PATH);
    }

    /**
     * A missing file is not an error: the current LogManager configuration is simply kept.
     */
    public static void init(String config) {

        File configFile = new File(config);

        if (configFile.exists()) {

            loadConfig(configFile);
        }
    }

    public static void loadConfig(File configFile) {

        FileInputStream fis = null;

        StreamCloser sc = new StreamCloser();

        try {

            fis = new FileInputStream(configFile.getAbsolutePath());
            // readConfiguration resets the LogManager and rereads everything from the file, so
            // handlers and levels set up earlier are replaced.
            LogManager.getLogManager().readConfiguration(fis);
        } catch (SecurityException se) {

            // Each failure returns quietly and keeps the previous configuration; the finally block
            // still runs and passes fis, possibly still null, to StreamCloser.
            return;
        } catch (FileNotFoundException ex) {

            return;
        } catch (IOException ex) {

            return;
        } finally {

            sc.close(fis);
        }

    }

    // normalizes the text and removes line breaks, also URL-encoded ones,
    // so that a message cannot forge further log lines
    public static String sanitize(String s) {

        List<String> forbidden = new ArrayList<>();
        forbidden.add("\r");
        forbidden.add("\n");
        forbidden.add("%0d");
        forbidden.add("%0a");
        forbidden.add("%0D");
        forbidden.add("%0A");

        // Normalization runs before the removal, so characters that NFKC folds into a listed
        // sequence are stripped as well. Example: "a\r\nb%0Ac" becomes "abc".
        String result = Normalizer.normalize(s, Normalizer.Form.NFKC);

        for (String item : forbidden) {

            result = result.replace(item, "");
        }

        return result;
    }

}
