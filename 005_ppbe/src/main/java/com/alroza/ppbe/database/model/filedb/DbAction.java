/*
 * Maps one DB_ACTION row: a named action keyed by actionId and actionCategory, with flags for
 * independence, availability and first initialisation. The command, shutdown, broadcast, email and
 * log objects are @Transient, so they are never read or written with the row. Each of their DAOs
 * finds rows by the same actionId and actionCategory pair, so a caller can look them up and set
 * them here. Unknown JSON properties are skipped on input, and the Normal view covers name,
 * actionId, actionCategory and the five attached objects.
 */
package com.alroza.ppbe.database.model.filedb;

import com.alroza.ppbe.web.model.profile.ProfileJsonView;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonView;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@Entity
@Table(name = "DB_ACTION")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbAction implements Serializable{
    /**
     * Fixes the serialized form's version id; changing it breaks deserialization of instances
     * serialized under the old value.
     */
    private static final long serialVersionUID = -6167009454675072163L;

    /**
     * The provider assigns id from a database sequence on persist; as a primitive long, an unsaved
     * instance reads 0.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    @Column(name = "id", updatable = false, nullable = false)
    private long id;

    @JsonView(ProfileJsonView.Normal.class)
    private String name;

    @JsonView(ProfileJsonView.Normal.class)
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "actionId", nullable = false)
    private int actionId;

    /**
     * Carries no mapping annotation, so JPA persists it with default column mapping; the same
     * holds for independence and available.
     */
    private int equalToEventId;

    @JsonView(ProfileJsonView.Normal.class)
    @Column(name = "actionCategory", nullable = false)
    private int actionCategory;

    private boolean independence;

    private boolean available;

    /**
     * Starts true on every new instance, unlike the other flags, which stay false until set or
     * loaded.
     */
    private boolean firstInit = true;

    /**
     * Not persisted, so it is null after loading until a caller sets it; the same applies to the
     * four fields below.
     */
    @JsonView(ProfileJsonView.Normal.class)
    @Transient
    private DbCommand command;

    @JsonView(ProfileJsonView.Normal.class)
    @Transient
    private DbShutdown shutdown;

    @JsonView(ProfileJsonView.Normal.class)
    @Transient
    private DbBroadcast broadcast;

    @JsonView(ProfileJsonView.Normal.class)
    @Transient
    private DbEmail email;

    @JsonView(ProfileJsonView.Normal.class)
    @Transient
    private DbLog log;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public int getEqualToEventId() {
        return equalToEventId;
    }

    public void setEqualToEventId(int equalToEventId) {
        this.equalToEventId = equalToEventId;
    }

    public boolean isIndependence() {
        return independence;
    }

    public void setIndependence(boolean independence) {
        this.independence = independence;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public DbCommand getCommand() {
        return command;
    }

    public void setCommand(DbCommand command) {
        this.command = command;
    }

    public DbShutdown getShutdown() {
        return shutdown;
    }

    public void setShutdown(DbShutdown shutdown) {
        this.shutdown = shutdown;
    }

    public DbBroadcast getBroadcast() {
        return broadcast;
    }

    public void setBroadcast(DbBroadcast broadcast) {
        this.broadcast = broadcast;
    }

    public DbEmail getEmail() {
        return email;
    }

    public void setEmail(DbEmail email) {
        this.email = email;
    }

    public DbLog getLog() {
        return log;
    }

    public void setLog(DbLog log) {
        this.log = log;
    }

    public int getActionCategory() {
        return actionCategory;
    }

    public void setActionCategory(int actionCategory) {
        this.actionCategory = actionCategory;
    }

    public boolean isFirstInit() {
        return firstInit;
    }

    public void setFirstInit(boolean firstInit) {
        this.firstInit = firstInit;
    }
}
