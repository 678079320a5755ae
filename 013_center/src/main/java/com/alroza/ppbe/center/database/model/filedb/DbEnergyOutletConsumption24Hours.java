package com.alroza.ppbe.center.database.model.filedb;

import com.alroza.ppbe.core.util.JsonUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.google.json.JsonSanitizer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Hourly energy for one outlet of a device over a day. The list is kept as exactly 24 hex strings of watt-hours
 * and stored as one serialized string in hoursLoadWh.
 */
@XmlRootElement
@Entity
@Table(name = "DB_ENERGY_OUTLET_CONSUMPTION_24_HOURS")
public class DbEnergyOutletConsumption24Hours {

    @Transient
    public static final int ONE_DAY_HOURS = 24;
    /**
     * 0xFFFFFFFF = 4294967295 Wh. Hour values above it are clamped to it, so stored entries never
     * exceed 8 hex digits.
     */
    @Transient
    public static final long MAX_LOADWH = 0xFFFFFFFFL;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private Date createDate;

    // 24 quoted hex values of up to 8 digits, as JSON: more than the default 255 characters.
    @Column(length = 1024)
    private String hoursLoadWh;
    private int deviceId;
    private int outletId;

    public DbEnergyOutletConsumption24Hours() {
    }

    /* Generic Getter Methods() */
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getCreateDate() {
        return this.createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getHoursLoadWh() {
        return this.hoursLoadWh;
    }

    public void setHoursLoadWh(String hoursWh) {
        this.hoursLoadWh = hoursWh;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getOutletId() {
        return outletId;
    }

    public void setOutletId(int outletId) {
        this.outletId = outletId;
    }

    /**
     * Stored only when the list has exactly 24 entries. Any other size, or null, leaves the stored
     * string unchanged.
     */
    @Transient
    public void setHoursLoadWh(List<String> hoursLoadWh) {
        if (hoursLoadWh != null && hoursLoadWh.size() == ONE_DAY_HOURS) {
            this.hoursLoadWh = JsonUtil.toJson(hoursLoadWh);
        }
    }

    @Transient
    public void setHoursLoadWhList(List<String> hoursLoadWh, int hour, long wh) {
        if (hoursLoadWh != null && hoursLoadWh.size() == ONE_DAY_HOURS) {
            if ((hour >= 0 && hour < ONE_DAY_HOURS)) {
                if (wh > MAX_LOADWH) {
                    hoursLoadWh.set(hour, Long.toHexString(MAX_LOADWH));
                } else {
                    hoursLoadWh.set(hour, Long.toHexString(wh));
                }
            }
        }
    }

    @Transient
    public void addHoursLoadWhList(List<String> hoursLoadWh, int hour, long wh) {
        if ((hoursLoadWh != null && hoursLoadWh.size() == ONE_DAY_HOURS)) {
            if ((hour >= 0 && hour < ONE_DAY_HOURS)) {
                // An entry that is missing or not valid hex reads as 0, so adding starts from 0.
                // Example: "ffffff00" plus 0x200 exceeds the cap and becomes "ffffffff".
                long deviceLoadWh = getHourLoadWh(hoursLoadWh, hour);
                deviceLoadWh += wh;
                if (deviceLoadWh > MAX_LOADWH) {
                    hoursLoadWh.set(hour, Long.toHexString(MAX_LOADWH));
                } else {
                    hoursLoadWh.set(hour, Long.toHexString(deviceLoadWh));
                }
            }
        }
    }

    @Transient
    public long getHourLoadWh(List<String> hoursLoadWh, int hour) {
        long loadWh = 0L;
        if (hoursLoadWh != null && hoursLoadWh.size() == ONE_DAY_HOURS) {
            if ((hour >= 0 && hour < ONE_DAY_HOURS)) {
                try {
                    loadWh = Long.parseLong(hoursLoadWh.get(hour), 16); // Wh
                } catch (NumberFormatException e) {
                }
            }
        }
        return loadWh;
    }

    @Transient
    public List<String> getHoursLoadWhList() {
        List<String> hoursLoadWh = new ArrayList<String>();

        if (this.hoursLoadWh != null && !this.hoursLoadWh.isEmpty()) {
            try {
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
                // JsonSanitizer turns the stored text into well-formed JSON before Jackson parses
                // it. Any parse error is swallowed and leaves the list empty.
                hoursLoadWh = mapper.readValue(JsonSanitizer.sanitize(this.hoursLoadWh), new TypeReference<List<String>>() {
                });
            } catch (Exception e) {
            }
        }

        // Always returns exactly 24 entries. A null, empty, unreadable or wrong-length value
        // becomes 24 "0" strings.
        if (hoursLoadWh.size() != ONE_DAY_HOURS) {
            // init
            hoursLoadWh.clear();
            // 0 ~ 23 (24)
            for (int i = 0; i < ONE_DAY_HOURS; i++) {
                hoursLoadWh.add(Long.toHexString(0L));
            }
        }

        return hoursLoadWh;
    }
}
