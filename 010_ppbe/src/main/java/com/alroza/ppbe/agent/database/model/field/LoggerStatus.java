package com.alroza.ppbe.agent.database.model.field;

/**
 * State of the debug logger kept in DbSystemPreference: NORMAL when not logging, START while the
 * logger runs, STOP once the user stopped it.
 */
public enum LoggerStatus {
    NORMAL,
    START,
    STOP
}
