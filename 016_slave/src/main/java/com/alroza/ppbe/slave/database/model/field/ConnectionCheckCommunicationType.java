package com.alroza.ppbe.slave.database.model.field;

/**
 * Direction of the message that a connection-check debug log entry records.
 */
public enum ConnectionCheckCommunicationType {
    SEND,
    RECEIVE
}
