package com.alroza.ppbe.agent.database.model.field;

/**
 * Which diagnostic a DbDeviceDiagnostics row records, stored as an ordinal: new constants go at the end only.
 */
public enum DiagnosticType {
    BATTERY_TEST,
    RUNTIME_ESTIMATION,
    ALARM_TEST,
    INDICATOR_TEST
}
