package com.alroza.ppbe.center.database.model.filedb;

import com.alroza.ppbe.web.model.profile.ProfileJsonView;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonView;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * One notification receiver: its name, language, and the daily time window and weekdays (0 to 6)
 * in which it is active.
 */
@XmlRootElement
@Entity
@Table(name = "DB_ACTION_RECEIVER")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbActionReceiver {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @JsonView(ProfileJsonView.Normal.class)
    private boolean active;

    @JsonView(ProfileJsonView.Normal.class)
    private String name;

    @JsonView(ProfileJsonView.Normal.class)
    private String language;

    @JsonView(ProfileJsonView.Normal.class)
    private long activeOptionStartTime;

    @JsonView(ProfileJsonView.Normal.class)
    private long activeOptionEndTime;

    @JsonView(ProfileJsonView.Normal.class)
    private boolean activeOptionWeekDay0;

    @JsonView(ProfileJsonView.Normal.class)
    private boolean activeOptionWeekDay1;

    @JsonView(ProfileJsonView.Normal.class)
    private boolean activeOptionWeekDay2;

    @JsonView(ProfileJsonView.Normal.class)
    private boolean activeOptionWeekDay3;

    @JsonView(ProfileJsonView.Normal.class)
    private boolean activeOptionWeekDay4;

    @JsonView(ProfileJsonView.Normal.class)
    private boolean activeOptionWeekDay5;

    @JsonView(ProfileJsonView.Normal.class)
    private boolean activeOptionWeekDay6;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public long getActiveOptionStartTime() {
        return activeOptionStartTime;
    }

    public void setActiveOptionStartTime(long activeOptionStartTime) {
        this.activeOptionStartTime = activeOptionStartTime;
    }

    public long getActiveOptionEndTime() {
        return activeOptionEndTime;
    }

    public void setActiveOptionEndTime(long activeOptionEndTime) {
        this.activeOptionEndTime = activeOptionEndTime;
    }

    public boolean isActiveOptionWeekDay0() {
        return activeOptionWeekDay0;
    }

    public void setActiveOptionWeekDay0(boolean activeOptionWeekDay0) {
        this.activeOptionWeekDay0 = activeOptionWeekDay0;
    }

    public boolean isActiveOptionWeekDay1() {
        return activeOptionWeekDay1;
    }

    public void setActiveOptionWeekDay1(boolean activeOptionWeekDay1) {
        this.activeOptionWeekDay1 = activeOptionWeekDay1;
    }

    public boolean isActiveOptionWeekDay2() {
        return activeOptionWeekDay2;
    }

    public void setActiveOptionWeekDay2(boolean activeOptionWeekDay2) {
        this.activeOptionWeekDay2 = activeOptionWeekDay2;
    }

    public boolean isActiveOptionWeekDay3() {
        return activeOptionWeekDay3;
    }

    public void setActiveOptionWeekDay3(boolean activeOptionWeekDay3) {
        this.activeOptionWeekDay3 = activeOptionWeekDay3;
    }

    public boolean isActiveOptionWeekDay4() {
        return activeOptionWeekDay4;
    }

    public void setActiveOptionWeekDay4(boolean activeOptionWeekDay4) {
        this.activeOptionWeekDay4 = activeOptionWeekDay4;
    }

    public boolean isActiveOptionWeekDay5() {
        return activeOptionWeekDay5;
    }

    public void setActiveOptionWeekDay5(boolean activeOptionWeekDay5) {
        this.activeOptionWeekDay5 = activeOptionWeekDay5;
    }

    public boolean isActiveOptionWeekDay6() {
        return activeOptionWeekDay6;
    }

    public void setActiveOptionWeekDay6(boolean activeOptionWeekDay6) {
        this.activeOptionWeekDay6 = activeOptionWeekDay6;
    }
}
