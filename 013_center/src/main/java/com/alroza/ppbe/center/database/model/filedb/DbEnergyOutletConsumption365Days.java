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
 * Daily energy for one outlet of a device over a year. The list is kept as exactly 366 hex strings of
 * watt-hours, one per day of a leap year, and stored as one serialized string in daysLoadWh.
 */
@XmlRootElement
@Entity
@Table(name = "DB_ENERGY_OUTLET_CONSUMPTION_365_DAYS")
public class DbEnergyOutletConsumption365Days {

    @Transient
    public static final int LEAP_YEAR_DAYS = 366;
    /**
     * 0xFFFFFFFF = 4294967295 Wh. Day values above it are clamped to it, so stored entries never
     * exceed 8 hex digits.
     */
    @Transient
    public static final long MAX_LOADWH = 0xFFFFFFFFL;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private Date createDate;

    // 366 quoted hex values of up to 8 digits, as JSON: more than the default 255 characters.
    @Column(length = 4096)
    private String daysLoadWh;
    private int deviceId;
    private int outletId;

    public DbEnergyOutletConsumption365Days() {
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

    public String getDaysLoadWh() {
        return this.daysLoadWh;
    }

    public void setDaysLoadWh(String days) {
        this.daysLoadWh = days;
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
     * Stored only when the list has exactly 366 entries. Any other size, or null, leaves the
     * stored string unchanged.
     */
    @Transient
    public void setDaysLoadWh(List<String> daysLoadWh) {
        if (daysLoadWh != null && daysLoadWh.size() == LEAP_YEAR_DAYS) {
            this.daysLoadWh = JsonUtil.toJson(daysLoadWh);
        }
    }

    @Transient
    public void setDaysLoadWhList(List<String> daysLoadWh, int day, long wh) {
        if (daysLoadWh != null && daysLoadWh.size() == LEAP_YEAR_DAYS) {
            if ((day >= 1 && day <= LEAP_YEAR_DAYS)) {
                if (wh > MAX_LOADWH) {
                    daysLoadWh.set(day - 1, Long.toHexString(MAX_LOADWH));
                } else {
                    daysLoadWh.set(day - 1, Long.toHexString(wh));
                }
            }
        }
    }

    @Transient
    public void addDaysLoadWhList(List<String> daysLoadWh, int day, long wh) {
        if ((daysLoadWh != null && daysLoadWh.size() == LEAP_YEAR_DAYS)) {
            if ((day >= 1 && day <= LEAP_YEAR_DAYS)) {
                // An entry that is missing or not valid hex reads as 0. The sum is clamped to
                // MAX_LOADWH before it is written back.
                long deviceLoadWh = getDayLoadWh(daysLoadWh, day);
                deviceLoadWh += wh;
                if (deviceLoadWh > MAX_LOADWH) {
                    daysLoadWh.set(day - 1, Long.toHexString(MAX_LOADWH));
                } else {
                    daysLoadWh.set(day - 1, Long.toHexString(deviceLoadWh));
                }
            }
        }
    }

    @Transient
    public long getDayLoadWh(List<String> daysLoadWh, int day) {
        long loadWh = 0L;
        if (daysLoadWh != null && daysLoadWh.size() == LEAP_YEAR_DAYS) {
            if (day >= 1 && day <= LEAP_YEAR_DAYS) {
                try {
                    loadWh = Long.parseLong(daysLoadWh.get(day - 1), 16); // Wh
                } catch (NumberFormatException e) {
                }
            }
        }
        return loadWh;
    }

    @Transient
    public List<String> getDaysLoadWhList() {
        List<String> daysLoadWh = new ArrayList<String>();

        if (this.daysLoadWh != null && !this.daysLoadWh.isEmpty()) {
            try {
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
                // JsonSanitizer turns the stored text into well-formed JSON before parsing. Any
                // parse error is swallowed and leaves the list empty.
                daysLoadWh = mapper.readValue(JsonSanitizer.sanitize(this.daysLoadWh), new TypeReference<List<String>>() {
                });
            } catch (Exception e) {
            }
        }

        // Always returns exactly 366 entries. A null, empty, unreadable or wrong-length value
        // becomes 366 "0" strings.
        if (daysLoadWh.size() != LEAP_YEAR_DAYS) {
            // init
            daysLoadWh.clear();
            // 1 ~ 366 (366)
            for (int i = 1; i <= LEAP_YEAR_DAYS; i++) {
                daysLoadWh.add(Long.toHexString(0L));
            }
        }

        return daysLoadWh;
    }
}
