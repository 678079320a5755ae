/*
 * JPA entity for the DB_ACTION_BROADCAST table, also exposed as a JAXB root element and as Jackson
 * JSON. It holds one on/off flag for each of three broadcast channels, plus the host, service,
 * account, password and port for the XMPP channel. Every setting field is tagged with the Normal
 * profile view, and unknown JSON properties are ignored on input.
 */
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

@SuppressWarnings("serial")
@XmlRootElement
@Entity
@Table(name = "DB_ACTION_BROADCAST")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbActionBroadcast {
	
	/**
	 * The database fills this through an identity column on insert, so a new, unsaved instance has
	 * a null id.
	 */
	@Id
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	private Long id;
	
	@JsonView(ProfileJsonView.Normal.class)
	private boolean wmActivate;
	
	@JsonView(ProfileJsonView.Normal.class)
	private boolean lmActivate;
	
	/**
	 * Switches the XMPP channel on or off independently of the five connection fields below, which
	 * keep their values either way.
	 */
	@JsonView(ProfileJsonView.Normal.class)
	private boolean xmppactivate;
	
	@JsonView(ProfileJsonView.Normal.class)
    private String xmpphost;
	
	@JsonView(ProfileJsonView.Normal.class)
	private String xmppservice;
	
	@JsonView(ProfileJsonView.Normal.class)
	private String xmppaccount;
	
	/**
	 * Unlike the secret fields in DbActionEmail, this is stored and returned exactly as set.
	 */
	@JsonView(ProfileJsonView.Normal.class)
	private String xmpppassword;
	
	/**
	 * A primitive int, so a row or JSON body that omits it yields 0 rather than null.
	 */
	@JsonView(ProfileJsonView.Normal.class)
	private int xmppport;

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
