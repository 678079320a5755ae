/*
 * Persisted settings row holding three activation flags (wmActivate, lmActivate, xmppactivate) and
 * the xmpp host, service, account, password and port. Because @Id sits on a field, JPA reads and
 * writes the fields directly, while Jackson goes through the public accessors. Those accessors
 * only copy values, so the stored form and the JSON form are the same. Every setting field belongs
 * to the ProfileJsonView.Normal view.
 */
package com.alroza.ppbe.agent.database.model.filedb;

import com.alroza.ppbe.web.model.profile.ProfileJsonView;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonView;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

import org.springframework.stereotype.Component;

/**
 * Unknown JSON properties are skipped on deserialization instead of failing, so payloads carrying
 * extra keys still bind.
 */
@XmlRootElement
@Component
@Entity
@Table(name = "DB_ACTION_BROADCAST")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbActionBroadcast {
    /**
     * IDENTITY generation leaves the database to assign this value on insert, so a newly
     * constructed instance holds null here until it is persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Primitive booleans and the int port default to false and 0, so a new row has all three flags
     * off and xmppport 0 until they are set.
     */
    @JsonView({ProfileJsonView.Normal.class})
    private boolean wmActivate;

    @JsonView({ProfileJsonView.Normal.class})
    private boolean lmActivate;

    @JsonView({ProfileJsonView.Normal.class})
    private boolean xmppactivate;

    @JsonView({ProfileJsonView.Normal.class})
    private String xmpphost;

    @JsonView({ProfileJsonView.Normal.class})
    private String xmppservice;

    @JsonView({ProfileJsonView.Normal.class})
    private String xmppaccount;

    @JsonView({ProfileJsonView.Normal.class})
    private String xmpppassword;

    @JsonView({ProfileJsonView.Normal.class})
    private int xmppport;

    /**
     * JPA and Jackson create instances through this no-argument constructor before filling the
     * fields.
     */
    public DbActionBroadcast() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean isWmActivate() {
        return wmActivate;
    }

    public void setWmActivate(boolean wmActivate) {
        this.wmActivate = wmActivate;
    }

    public boolean isLmActivate() {
        return lmActivate;
    }

    public void setLmActivate(boolean lmActivate) {
        this.lmActivate = lmActivate;
    }

    public boolean isXmppactivate() {
        return xmppactivate;
    }

    public void setXmppactivate(boolean xmppactivate) {
        this.xmppactivate = xmppactivate;
    }

    public String getXmpphost() {
        return xmpphost;
    }

    public void setXmpphost(String xmpphost) {
        this.xmpphost = xmpphost;
    }

    public String getXmppservice() {
        return xmppservice;
    }

    public void setXmppservice(String xmppservice) {
        this.xmppservice = xmppservice;
    }

    public String getXmppaccount() {
        return xmppaccount;
    }

    public void setXmppaccount(String xmppaccount) {
        this.xmppaccount = xmppaccount;
    }

    public String getXmpppassword() {
        return xmpppassword;
    }

    public void setXmpppassword(String xmpppassword) {
        this.xmpppassword = xmpppassword;
    }

    public int getXmppport() {
        return xmppport;
    }

    public void setXmppport(int xmppport) {
        this.xmppport = xmppport;
    }
}
