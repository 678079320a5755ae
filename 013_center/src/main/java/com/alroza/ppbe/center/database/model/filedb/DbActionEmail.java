/*
 * JPA entity for the DB_ACTION_EMAIL table, also a JAXB root element and Jackson JSON with unknown
 * properties ignored. It holds mail sending settings: activation, provider code, SMTP host, sender
 * name and address, login, security mode, port, Gmail account and tokens, and TLS mode. The
 * account, password and both Gmail tokens pass through StringUtils.encryptAdv in their setters and
 * decryptAdv in their getters, so those fields hold the encoded form. Because @Id sits on a field,
 * JPA reads the fields directly and persists that encoded form. Secure and TLS modes are kept as
 * strings, with @Transient typed accessors that convert on each call.
 */
package com.alroza.ppbe.center.database.model.filedb;

import com.alroza.ppbe.core.xml.action.setting.email.SecureType;
import com.alroza.ppbe.core.xml.action.setting.email.TLSType;
import com.alroza.ppbe.web.model.profile.ProfileJsonView;
import com.alroza.utility.StringUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonView;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlRootElement;

@SuppressWarnings("serial")
@XmlRootElement
@Entity
@Table(name = "DB_ACTION_EMAIL")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbActionEmail {
	
	@Id
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	private Long id;	

	@JsonView(ProfileJsonView.Normal.class)
	private boolean activate;
	
	/**
	 * A plain int code whose meaning is not defined here; only the value is stored.
	 */
	@JsonView(ProfileJsonView.Normal.class)
	private int emailServiceProvider;
	
	@JsonView(ProfileJsonView.Normal.class)
	private String smtpHost;
	
	@JsonView(ProfileJsonView.Normal.class)
	private String posterName;
	
	@JsonView(ProfileJsonView.Normal.class)
	private String posterAddress;
	
	@JsonView(ProfileJsonView.Normal.class)
	private String account;
	
	@JsonView(ProfileJsonView.Normal.class)
	private String password;
	
	/**
	 * Holds the string written by setSecureType; getSecureType turns it back into a SecureType on
	 * every call.
	 */
	@JsonView(ProfileJsonView.Normal.class)
	private String secure;

	@JsonView(ProfileJsonView.Normal.class)
	private boolean validation;
	
	@JsonView(ProfileJsonView.Normal.class)
	private int port;
	
	/**
	 * Unlike the tokens below, the Gmail account is stored and returned exactly as set.
	 */
	@JsonView(ProfileJsonView.Normal.class)
	@Column(length = 1024)
	private String gmailAccount;
	
	/**
	 * The 1024 length widens this column well beyond the JPA default of 255.
	 */
	@JsonView(ProfileJsonView.Normal.class)
	@Column(length = 1024)
	private String gmailAccessToken;
	
	@JsonView(ProfileJsonView.Normal.class)
	@Column(length = 1024)
	private String gmailRefreshToken;

	@JsonView(ProfileJsonView.Normal.class)
	private String tlsType;
	
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public boolean isActivate() {
		return activate;
	}

	public void setActivate(boolean activate) {
		this.activate = activate;
	}

	public int getEmailServiceProvider() {
		return emailServiceProvider;
	}

	public void setEmailServiceProvider(int emailServiceProvider) {
		this.emailServiceProvider = emailServiceProvider;
	}

	public String getSmtpHost() {
		return smtpHost;
	}

	public void setSmtpHost(String smtpHost) {
		this.smtpHost = smtpHost;
	}

	public String getPosterName() {
		return posterName;
	}

	public void setPosterName(String posterName) {
		this.posterName = posterName;
	}

	public String getPosterAddress() {
		return posterAddress;
	}

	public void setPosterAddress(String posterAddress) {
		this.posterAddress = posterAddress;
	}

	/**
	 * Decrypts on every call with StringUtils.decryptAdv, as the agent and client entities do.
	 * Values stored earlier must have been encrypted the same way.
	 */
	public String getAccount() {
		return StringUtils.decryptAdv(this.account);
	}

	public void setAccount(String account) {
		this.account = StringUtils.encryptAdv(account);
	}

	/**
	 * Jackson uses this getter for output, so JSON carries the decoded value; incoming JSON goes
	 * through the setter and is encoded again.
	 */
	public String getPassword() {
		return StringUtils.decryptAdv(this.password);
	}

	public void setPassword(String password) {
		this.password = StringUtils.encryptAdv(password);
	}

	public String getSecure() {
		return secure;
	}

	public void setSecure(String secure) {
		this.secure = secure;
	}
	
	@JsonIgnore
	@Transient
	public SecureType getSecureType() {
		return SecureType.valueOf(secure);
	}
	
	@JsonIgnore
	@Transient
	public void setSecureType(SecureType secure) {
		// A null argument throws NullPointerException here before any field changes.
		this.secure = secure.value();
	}

	public boolean isValidation() {
		return validation;
	}

	public void setValidation(boolean validation) {
		this.validation = validation;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getGmailAccount() {
		return gmailAccount;
	}

	public void setGmailAccount(String gmailAccount) {
		this.gmailAccount = gmailAccount;
	}

	public String getGmailAccessToken() {
		return StringUtils.decryptAdv(this.gmailAccessToken);
	}

	public void setGmailAccessToken(String gmailAccessToken) {
		this.gmailAccessToken = StringUtils.encryptAdv(gmailAccessToken);
	}

	public String getGmailRefreshToken() {
		return StringUtils.decryptAdv(this.gmailRefreshToken);
	}

	public void setGmailRefreshToken(String gmailRefreshToken) {
		this.gmailRefreshToken = StringUtils.encryptAdv(gmailRefreshToken);
	}

	public String getTlsType() {
		return tlsType;
	}

	public void setTlsType(String tlsType) {
		this.tlsType = tlsType;
	}
	
	@JsonIgnore
	@Transient
	public TLSType getTLSType() {
		// TLSType.fromValue converts the stored string on every call; setTLSType below writes that
		// string from value().
		return TLSType.fromValue(tlsType);
	}
	
	@JsonIgnore
	@Transient
	public void setTLSType(TLSType tlsType) {
		// As with setSecureType, a null argument throws NullPointerException and leaves tlsType
		// unchanged.
		this.tlsType = tlsType.value();
	}
	
}
