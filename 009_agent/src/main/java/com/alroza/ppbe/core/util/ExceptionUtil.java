package com.alroza.ppbe.core.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Turns an exception into text for a log line: its class, message and stack trace, with those of
 * its causes.
 */
public final class ExceptionUtil {

    private ExceptionUtil() {
    }

    public static String format(Throwable e) {
        if (e == null) {
            return "";
        }
        StringWriter text = new StringWriter();
        e.printStackTrace(new PrintWriter(text));
        return text.toString();
    }
}
