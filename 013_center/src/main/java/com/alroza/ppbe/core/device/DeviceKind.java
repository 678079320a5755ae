package com.alroza.ppbe.core.device;

/**
 * The kinds of device a search request groups its targets by. CPS: the devices that answer the
 * program's own UDP probe on port 3052 (agents and clients).
 */
public enum DeviceKind {
    CPS;
}
