package com.alroza.ppbe.agent.database.model.field;

/**
 * Result of a diagnostic (battery test, runtime estimation, alarm or indicator test), stored as an
 * ordinal in DbDeviceDiagnostics: new constants go at the end only.
 */
public enum DiagnosticTestResult {
    NONE,
    PROCESSING,
    PASSED,
    FAILED,
    ABORTED,
    INCOMPLETE,
    FINISH
}
