package com.alroza.ppbe.agent.core;

/**
 * What the protected-device manager answers when a device is added, registered or removed.
 */
public enum ResultCode {
    OK,
    FAIL,
    DUPLICATED
}
