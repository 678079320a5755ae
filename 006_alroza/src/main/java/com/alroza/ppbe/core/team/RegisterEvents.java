package com.alroza.ppbe.core.team;

/**
 * Notifies about registration success, or about failure together with its reason, for a source.
 */
public interface RegisterEvents {
    void onRegistered(String source);

    void onRegisterError(String source, RegisterError error);

    public static enum RegisterError {
        REGISTER_FAIL,
        REGISTER_ABROT,
        FACILITY_NODE_NOT_EXIST,
        UPS_MAX_LIMIT,
        PDU_MAX_LIMIT;

    }
}
