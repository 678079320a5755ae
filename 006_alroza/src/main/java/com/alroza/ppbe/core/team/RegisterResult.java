package com.alroza.ppbe.core.team;

/**
 * Outcomes collected during one registration round. REACH_CLIENT_LIMIT makes NodeRegistration wait
 * the longest retry delay.
 */
public enum RegisterResult {
    REGISTER_OK,
    CONFIG_OK,
    REACH_CLIENT_LIMIT,
    PARAMETER_WRONG,
    AUTH_FAIL,
    UPTIME_FAIL,
    UNKNOWN_FAIL,
    SETTING_WOL_FAIL;

}
