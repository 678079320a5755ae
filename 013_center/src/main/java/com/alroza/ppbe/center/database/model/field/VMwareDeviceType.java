package com.alroza.ppbe.center.database.model.field;

/**
 * The kinds of VMware device that carry a shutdown setting.
 */
public enum VMwareDeviceType {
    ESXI_HOST, CLUSTER, STORAGE
}
