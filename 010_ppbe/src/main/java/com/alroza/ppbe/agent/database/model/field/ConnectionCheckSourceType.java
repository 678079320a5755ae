package com.alroza.ppbe.agent.database.model.field;

/**
 * Which peer a connection-check debug log entry is about: this agent (LOCAL), a remote client
 * (REMOTE) or a management center (MGT).
 */
public enum ConnectionCheckSourceType {
    LOCAL,
    REMOTE,
    MGT
}
