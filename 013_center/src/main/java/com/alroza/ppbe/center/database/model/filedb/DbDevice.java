package com.alroza.ppbe.center.database.model.filedb;

import com.alroza.ppbe.center.core.xml.facility.structure.DeviceType;
import com.alroza.ppbe.center.core.xml.facility.structure.WarningLevel;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * A device managed by the centre (UPS agent, network card, PDU or ATS), one row per address and
 * daisy-chain role. Its property and state rows are keyed by deviceId and are filled in by
 * DbDeviceService; the "WithoutPropertyAndState" reads leave them null. groupId names the group
 * the device is listed under, -1 being the "None" root of DbGroupService.
 */
@Entity
@Table(name = "DB_DEVICE")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbDevice {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String uid;
    private String address;
    private DeviceType type;
    private String name;
    private String location;
    private String contact;
    private boolean untouched;
    private WarningLevel warningLevel;
    private Long snmpId;
    private Long groupId;

    // PDU
    private boolean mboPDU;
    private Integer bankNumber;
    private Integer bankOverloadLimit;
    // load thresholds of the whole device
    private Integer deviceLowLoad;
    private Integer deviceNearOverload;
    private Integer deviceOverload;
    private Integer deviceOverloadLimit;
    private Integer phaseOverloadLimit;

    // daisy chain
    private Integer daisyChainRole;
    private Long belongDaisyChainGroupId;

    // load thresholds per phase
    private Integer phase1LowLoad;
    private Integer phase2LowLoad;
    private Integer phase3LowLoad;
    private Integer phase1NearOverload;
    private Integer phase2NearOverload;
    private Integer phase3NearOverload;
    private Integer phase1Overload;
    private Integer phase2Overload;
    private Integer phase3Overload;
    // SNMP index of each phase
    private Integer snmpPhase1Appendix;
    private Integer snmpPhase2Appendix;
    private Integer snmpPhase3Appendix;

    @Transient
    private DbDeviceProperty property;
    @Transient
    private DbDeviceState state;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public DeviceType getType() {
        return type;
    }

    public void setType(DeviceType type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public boolean isUntouched() {
        return untouched;
    }

    public void setUntouched(boolean untouched) {
        this.untouched = untouched;
    }

    public WarningLevel getWarningLevel() {
        return warningLevel;
    }

    public void setWarningLevel(WarningLevel warningLevel) {
        this.warningLevel = warningLevel;
    }

    public Long getSnmpId() {
        return snmpId;
    }

    public void setSnmpId(Long snmpId) {
        this.snmpId = snmpId;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public boolean getMboPDU() {
        return mboPDU;
    }

    public void setMboPDU(boolean mboPDU) {
        this.mboPDU = mboPDU;
    }

    public Integer getBankNumber() {
        return bankNumber;
    }

    public void setBankNumber(Integer bankNumber) {
        this.bankNumber = bankNumber;
    }

    public Integer getBankOverloadLimit() {
        return bankOverloadLimit;
    }

    public void setBankOverloadLimit(Integer bankOverloadLimit) {
        this.bankOverloadLimit = bankOverloadLimit;
    }

    public void setDeviceLowLoad(Integer deviceLowLoad) {
        this.deviceLowLoad = deviceLowLoad;
    }

    public void setDeviceNearOverload(Integer deviceNearOverload) {
        this.deviceNearOverload = deviceNearOverload;
    }

    public void setDeviceOverload(Integer deviceOverload) {
        this.deviceOverload = deviceOverload;
    }

    public void setDeviceOverloadLimit(Integer deviceOverloadLimit) {
        this.deviceOverloadLimit = deviceOverloadLimit;
    }

    public void setPhaseOverloadLimit(Integer phaseOverloadLimit) {
        this.phaseOverloadLimit = phaseOverloadLimit;
    }

    public Integer getDaisyChainRole() {
        return daisyChainRole;
    }

    public void setDaisyChainRole(Integer daisyChainRole) {
        this.daisyChainRole = daisyChainRole;
    }

    public Long getBelongDaisyChainGroupId() {
        return belongDaisyChainGroupId;
    }

    public void setBelongDaisyChainGroupId(Long belongDaisyChainGroupId) {
        this.belongDaisyChainGroupId = belongDaisyChainGroupId;
    }

    public Integer getPhase1LowLoad() {
        return phase1LowLoad;
    }

    public void setPhase1LowLoad(Integer phase1LowLoad) {
        this.phase1LowLoad = phase1LowLoad;
    }

    public Integer getPhase2LowLoad() {
        return phase2LowLoad;
    }

    public void setPhase2LowLoad(Integer phase2LowLoad) {
        this.phase2LowLoad = phase2LowLoad;
    }

    public Integer getPhase3LowLoad() {
        return phase3LowLoad;
    }

    public void setPhase3LowLoad(Integer phase3LowLoad) {
        this.phase3LowLoad = phase3LowLoad;
    }

    public Integer getPhase1NearOverload() {
        return phase1NearOverload;
    }

    public void setPhase1NearOverload(Integer phase1NearOverload) {
        this.phase1NearOverload = phase1NearOverload;
    }

    public Integer getPhase2NearOverload() {
        return phase2NearOverload;
    }

    public void setPhase2NearOverload(Integer phase2NearOverload) {
        this.phase2NearOverload = phase2NearOverload;
    }

    public Integer getPhase3NearOverload() {
        return phase3NearOverload;
    }

    public void setPhase3NearOverload(Integer phase3NearOverload) {
        this.phase3NearOverload = phase3NearOverload;
    }

    public Integer getPhase1Overload() {
        return phase1Overload;
    }

    public void setPhase1Overload(Integer phase1Overload) {
        this.phase1Overload = phase1Overload;
    }

    public Integer getPhase2Overload() {
        return phase2Overload;
    }

    public void setPhase2Overload(Integer phase2Overload) {
        this.phase2Overload = phase2Overload;
    }

    public Integer getPhase3Overload() {
        return phase3Overload;
    }

    public void setPhase3Overload(Integer phase3Overload) {
        this.phase3Overload = phase3Overload;
    }

    public Integer getSnmpPhase1Appendix() {
        return snmpPhase1Appendix;
    }

    public void setSnmpPhase1Appendix(Integer snmpPhase1Appendix) {
        this.snmpPhase1Appendix = snmpPhase1Appendix;
    }

    public Integer getSnmpPhase2Appendix() {
        return snmpPhase2Appendix;
    }

    public void setSnmpPhase2Appendix(Integer snmpPhase2Appendix) {
        this.snmpPhase2Appendix = snmpPhase2Appendix;
    }

    public Integer getSnmpPhase3Appendix() {
        return snmpPhase3Appendix;
    }

    public void setSnmpPhase3Appendix(Integer snmpPhase3Appendix) {
        this.snmpPhase3Appendix = snmpPhase3Appendix;
    }

    public DbDeviceProperty getProperty() {
        return property;
    }

    public void setProperty(DbDeviceProperty property) {
        this.property = property;
    }

    public DbDeviceState getState() {
        return state;
    }

    public void setState(DbDeviceState state) {
        this.state = state;
    }

    /**
     * The name in the event log: the name (or "Unknown"), with "@address" appended when asked,
     * inside the type label, for example "UPS(ups1@10.0.0.1)".
     */
    public String getFormatName(boolean containAddress) {
        String formatName = "Unknown";
        if (name != null && !name.isEmpty()) {
            formatName = name;
        }
        return label(formatName, containAddress);
    }

    /**
     * A null or empty name becomes the placeholder "%-N" for the entry "ViewPresent.Unknown"
     * appended to orphans, N being its 1-based position; with a name, orphans is left unchanged.
     */
    public String getFormatName(boolean containAddress, ArrayList<String> orphans) {
        String formatName;
        if (name != null && !name.isEmpty()) {
            formatName = name;
        } else {
            orphans.add("ViewPresent.Unknown");
            formatName = "%-" + orphans.size();
        }
        return label(formatName, containAddress);
    }

    private String label(String formatName, boolean containAddress) {
        if (containAddress) {
            formatName += "@" + address;
        }
        if (type == null) {
            return formatName;
        }
        switch (type) {
            case PDU:
                return "PDU(" + formatName + ")";
            case ATS:
                return "ATS(" + formatName + ")";
            default:
                return "UPS(" + formatName + ")";
        }
    }
}
