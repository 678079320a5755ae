package com.alroza.ppbe.database.model.filedb;

import com.alroza.ppbe.web.model.profile.ProfileJsonView;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonView;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Email part of an action, stored in DB_EMAIL and looked up by actionId together with
 * actionCategory. A repeat count of 0 sends once; period is the resend interval.
 */
@XmlRootElement
@Entity
@Table(name = "DB_EMAIL")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbEmail {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long id;

    @JsonView(ProfileJsonView.Normal.class)
    @Column(name = "actionId", nullable = false)
    private int actionId;

    @JsonView(ProfileJsonView.Normal.class)
    @Column(name = "actionCategory", nullable = false)
    private int actionCategory;

    @JsonView(ProfileJsonView.Normal.class)
    private boolean invoke = false;

    @JsonView(ProfileJsonView.Normal.class)
    private int repeatCount = 0;

    @JsonView(ProfileJsonView.Normal.class)
    private long delay = 0;

    @JsonView(ProfileJsonView.Normal.class)
    private long period = 0;

    private boolean available;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public int getActionCategory() {
        return actionCategory;
    }

    public void setActionCategory(int actionCategory) {
        this.actionCategory = actionCategory;
    }

    public boolean isInvoke() {
        return invoke;
    }

    public void setInvoke(boolean invoke) {
        this.invoke = invoke;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public long getPeriod() {
        return period;
    }

    public void setPeriod(long period) {
        this.period = period;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
