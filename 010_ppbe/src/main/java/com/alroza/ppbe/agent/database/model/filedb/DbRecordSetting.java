/*
 * Persists one record setting row in DB_RECORD_SETTING with a count, a time value, an invoke flag,
 * a period and a settings-visible flag. All five data fields carry the Normal JSON view and start
 * at 0 or false, and unknown JSON properties are ignored when reading. The class holds no logic:
 * each value is stored and returned as given.
 */
package com.alroza.ppbe.agent.database.model.filedb;

import com.alroza.ppbe.web.model.profile.ProfileJsonView;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonView;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@Entity
@Table(name = "DB_RECORD_SETTING")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbRecordSetting {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    
    @JsonView(ProfileJsonView.Normal.class)
    private int number;
    
    /**
     * time and period are plain longs with no unit conversion or range check here, so 0 and
     * negative values are kept as given.
     */
    @JsonView(ProfileJsonView.Normal.class)
    private long time;
    
    /**
     * Exposed through isInvoke and setInvoke, so the bean and JSON property name is invoke.
     */
    @JsonView(ProfileJsonView.Normal.class)
    private boolean invoke;
    
    @JsonView(ProfileJsonView.Normal.class)
    private long period;
    
    @JsonView(ProfileJsonView.Normal.class)
    private boolean settingsVisible;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isInvoke() {
        return invoke;
    }

    public void setInvoke(boolean invoke) {
        this.invoke = invoke;
    }

    public long getPeriod() {
        return period;
    }

    public void setPeriod(long period) {
        this.period = period;
    }

    public boolean isSettingsVisible() {
        return settingsVisible;
    }

    public void setSettingsVisible(boolean settingsVisible) {
        this.settingsVisible = settingsVisible;
    }
    
}
