package com.alroza.ppbe.center.database.model.filedb;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The ATS source of a device input: the key of the preferred source before the last change.
 */
@Entity
@Table(name = "DB_DEVICE_STATE_INPUT_ATS_SOURCE")
public class DbDeviceStateInputAtsSource {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String oldATSPreferredSourceKey;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOldATSPreferredSourceKey() {
        return oldATSPreferredSourceKey;
    }

    public void setOldATSPreferredSourceKey(String oldATSPreferredSourceKey) {
        this.oldATSPreferredSourceKey = oldATSPreferredSourceKey;
    }
}
