package com.alroza.ppbe.core.logging.exception;

/**
 * A log filter that cannot pick any event: code 4 when no severity is chosen, 5 when no category
 * is chosen.
 */
public class LogFilterException extends Exception {
    public LogFilterException(int code) {
        super("log filter error " + code);
    }
}
