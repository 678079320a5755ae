package com.alroza.ppbe.center.web.model.vmware;

/**
 * The kind of VMware server added to a group on the dashboard: a stand-alone ESXi host or a
 * vCenter with the hosts it manages.
 */
public enum VMwareServerType {
    TYPE_ESXi,
    TYPE_vCENTER
}
