package com.alroza.ppbe.center.database.model.filedb;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Links one IP range to one SNMP setting profile, by their ids.
 */
@Entity
@Table(name = "DB_IP_RANGE_SNMP_SETTINGS")
public class DbIpRangeSnmpSettings {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private Long ipRangeId;
    private Long snmpSettingId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIpRangeId() {
        return ipRangeId;
    }

    public void setIpRangeId(Long ipRangeId) {
        this.ipRangeId = ipRangeId;
    }

    public Long getSnmpSettingId() {
        return snmpSettingId;
    }

    public void setSnmpSettingId(Long snmpSettingId) {
        this.snmpSettingId = snmpSettingId;
    }
}
