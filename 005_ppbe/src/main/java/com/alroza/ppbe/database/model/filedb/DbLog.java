/*
 * Maps one DB_LOG row linked to an action by actionId and actionCategory, with invoke and
 * available flags that both default to true.
 */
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
 * Unknown JSON properties are skipped on input rather than failing.
 */
@XmlRootElement
@Entity
@Table(name = "DB_LOG")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbLog {

    /**
     * The database assigns id through an identity column on insert; unsaved instances read 0.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long id;

    @JsonView(ProfileJsonView.Normal.class)
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "actionId", nullable = false)
    private int actionId;

    @JsonView(ProfileJsonView.Normal.class)
    @Column(name = "actionCategory", nullable = false)
    private int actionCategory;

    /**
     * Defaults to true, the opposite of DbShutdown.invoke, so a new DbLog reads true until set
     * false.
     */
    @JsonView(ProfileJsonView.Normal.class)
    private boolean invoke = true;

    private boolean available = true;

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

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
