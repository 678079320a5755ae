/*
 * JPA entity for the DB_ACTION_BROADCAST table that holds the wmActivate and lmActivate flags and
 * the XMPP connection settings; it is also marked as a JAXB root element and a Spring component.
 * Jackson reads and writes it through its getters and setters and ignores unknown JSON properties,
 * and every setting field belongs to the ProfileJsonView.Normal view. Each accessor passes its
 * field through unchanged, with no conversion or validation.
 */
package com.alroza.ppbe.slave.database.model.filedb;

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

@XmlRootElement
@Component
@Entity
@Table(name = "DB_ACTION_BROADCAST")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbActionBroadcast {

    /**
     * The database identity column fills in this primary key on insert; it stays null on a new
     * instance until saved, which is how Spring Data decides whether save inserts or merges.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Boolean flags default to false on a new instance, so an action stays off until it is set
     * explicitly.
     */
    @JsonView(ProfileJsonView.Normal.class)
    private boolean wmActivate;

    @JsonView(ProfileJsonView.Normal.class)
    private boolean lmActivate;

    /**
     * The xmpp fields use all-lowercase names, so their JSON keys take those spellings as well,
     * such as xmppactivate, xmpphost and xmppport.
     */
    @JsonView(ProfileJsonView.Normal.class)
    private boolean xmppactivate;

    @JsonView(ProfileJsonView.Normal.class)
    private String xmpphost;

    @JsonView(ProfileJsonView.Normal.class)
    private String xmppservice;

    @JsonView(ProfileJsonView.Normal.class)
    private String xmppaccount;

    @JsonView(ProfileJsonView.Normal.class)
    private String xmpppassword;

    /**
     * Primitive int, so a new instance reads 0 until a port is set.
     */
    @JsonView(ProfileJsonView.Normal.class)
    private int xmppport;

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean isWmActivate() {
        return this.wmActivate;
    }

    public void setWmActivate(boolean wmActivate) {
        this.wmActivate = wmActivate;
    }

    public boolean isLmActivate() {
        return this.lmActivate;
    }

    public void setLmActivate(boolean lmActivate) {
        this.lmActivate = lmActivate;
    }

    public boolean isXmppactivate() {
        return this.xmppactivate;
    }

    public void setXmppactivate(boolean xmppactivate) {
        this.xmppactivate = xmppactivate;
    }

    public String getXmpphost() {
        return this.xmpphost;
    }

    public void setXmpphost(String xmpphost) {
        this.xmpphost = xmpphost;
    }

    public String getXmppservice() {
        return this.xmppservice;
    }

    public void setXmppservice(String xmppservice) {
        this.xmppservice = xmppservice;
    }

    public String getXmppaccount() {
        return this.xmppaccount;
    }

    public void setXmppaccount(String xmppaccount) {
        this.xmppaccount = xmppaccount;
    }

    public String getXmpppassword() {
        return this.xmpppassword;
    }

    public void setXmpppassword(String xmpppassword) {
        this.xmpppassword = xmpppassword;
    }

    public int getXmppport() {
        return this.xmppport;
    }

    public void setXmppport(int xmppport) {
        this.xmppport = xmppport;
    }

}
