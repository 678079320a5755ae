package com.alroza.ppbe.center.database.model.filedb;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * A storage of a vCenter, powered from an outlet of a power source; its shutdown setting is wired
 * in by DbVMwareStorageService.
 */
@Entity
@Table(name = "DB_VMWARE_STORAGE")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbVMwareStorage {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String name;
    private String address;
    private Long vCenterId;
    private Long powerSourceId;
    private Integer powerSourceOutletId;

    @Transient
    private DbVMwareShutdownSetting vmShutdownSetting;

    @Transient
    @JsonIgnore
    private DbVMwareVCenter vCenter;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Long getvCenterId() {
        return vCenterId;
    }

    public void setvCenterId(Long vCenterId) {
        this.vCenterId = vCenterId;
    }

    public Long getPowerSourceId() {
        return powerSourceId;
    }

    public void setPowerSourceId(Long powerSourceId) {
        this.powerSourceId = powerSourceId;
    }

    public Integer getPowerSourceOutletId() {
        return powerSourceOutletId;
    }

    public void setPowerSourceOutletId(Integer powerSourceOutletId) {
        this.powerSourceOutletId = powerSourceOutletId;
    }

    public DbVMwareShutdownSetting getVmShutdownSetting() {
        return vmShutdownSetting;
    }

    public void setVmShutdownSetting(DbVMwareShutdownSetting vmShutdownSetting) {
        this.vmShutdownSetting = vmShutdownSetting;
    }

    public DbVMwareVCenter getvCenter() {
        return vCenter;
    }

    public void setvCenter(DbVMwareVCenter vCenter) {
        this.vCenter = vCenter;
    }

    /**
     * The name, or "Unknown" when it is empty, with "@address" appended when containAddress is
     * set, inside the "Storage(...)" label; for example "Storage(name@10.0.0.1)".
     */
    public String getFormatName(boolean containAddress) {
        String formatName = "Unknown";
        if (name != null && !name.isEmpty()) {
            formatName = name;
        }
        if (containAddress) {
            formatName += "@" + address;
        }
        return "Storage(" + formatName + ")";
    }

    /**
     * As getFormatName(boolean), but a missing name becomes the placeholder "%-N" for the entry
     * "ViewPresent.Unknown" appended to orphans, N being its 1-based position.
     */
    public String getFormatName(boolean containAddress, ArrayList<String> orphans) {
        String formatName;
        if (name != null && !name.isEmpty()) {
            formatName = name;
        } else {
            orphans.add("ViewPresent.Unknown");
            formatName = "%-" + orphans.size();
        }
        if (containAddress) {
            formatName += "@" + address;
        }
        return "Storage(" + formatName + ")";
    }
}
