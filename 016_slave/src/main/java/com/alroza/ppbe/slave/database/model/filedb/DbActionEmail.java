/*
 * JPA entity for the DB_ACTION_EMAIL table holding outgoing mail settings: SMTP host, sender,
 * credentials, secure and TLS modes, port and Gmail tokens. The account, password and both Gmail
 * token setters pass their values through StringUtils.encryptAdv, and the matching getters pass
 * them through StringUtils.decryptAdv. The fields, and the columns JPA maps from them, therefore
 * hold the converted form, while callers and Jackson get the getter output. secure and tlsType are
 * stored as strings, and @Transient, @JsonIgnore typed accessors turn them into SecureType and
 * TLSType on demand.
 */
package com.alroza.ppbe.slave.database.model.filedb;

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

import org.springframework.stereotype.Component;

@XmlRootElement
@Component
@Entity
@Table(name = "DB_ACTION_EMAIL")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbActionEmail {

    /**
     * The database assigns this identity key on insert; it is null on a new instance until the row
     * is saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @JsonView(ProfileJsonView.Normal.class)
    private boolean activate;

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

    @JsonView(ProfileJsonView.Normal.class)
    private String secure;

    @JsonView(ProfileJsonView.Normal.class)
    private boolean validation;

    @JsonView(ProfileJsonView.Normal.class)
    private int port;

    /**
     * The Gmail fields use a 1024-character column, wider than the JPA default of 255 that the
     * other string fields get; gmailAccount itself is stored without encryptAdv, unlike the two
     * tokens.
     */
    @JsonView(ProfileJsonView.Normal.class)
    @Column(length = 1024)
    private String gmailAccount;

    @JsonView(ProfileJsonView.Normal.class)
    @Column(length = 1024)
    private String gmailAccessToken;

    @JsonView(ProfileJsonView.Normal.class)
    @Column(length = 1024)
    private String gmailRefreshToken;

    @JsonView(ProfileJsonView.Normal.class)
    private String tlsType;

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean isActivate() {
        return this.activate;
    }

    public void setActivate(boolean activate) {
        this.activate = activate;
    }

    public int getEmailServiceProvider() {
        return this.emailServiceProvider;
    }

    public void setEmailServiceProvider(int emailServiceProvider) {
        this.emailServiceProvider = emailServiceProvider;
    }

    public String getSmtpHost() {
        return this.smtpHost;
    }

    public void setSmtpHost(String smtpHost) {
        this.smtpHost = smtpHost;
    }

    public String getPosterName() {
        return this.posterName;
    }

    public void setPosterName(String posterName) {
        this.posterName = posterName;
    }

    public String getPosterAddress() {
        return this.posterAddress;
    }

    public void setPosterAddress(String posterAddress) {
        this.posterAddress = posterAddress;
    }

    /**
     * Each call returns decryptAdv of the stored field, so the field never leaves through this
     * getter as stored.
     */
    public String getAccount() {
        return StringUtils.decryptAdv(this.account);
    }

    public void setAccount(String account) {
        this.account = StringUtils.encryptAdv(account);
    }

    public String getPassword() {
        return StringUtils.decryptAdv(this.password);
    }

    public void setPassword(String password) {
        this.password = StringUtils.encryptAdv(password);
    }

    public String getSecure() {
        return this.secure;
    }

    public void setSecure(String secure) {
        this.secure = secure;
    }

    @JsonIgnore
    @Transient
    public SecureType getSecureType() {
        // Looks up SecureType by the stored secure string; @Transient and @JsonIgnore keep this
        // typed view out of the column mapping and JSON, so only the secure string is persisted
        // and serialized.
        return SecureType.valueOf(this.secure);
    }

    @JsonIgnore
    @Transient
    public void setSecureType(SecureType secure) {
        // A null argument throws NullPointerException on the value() call, so secure can be
        // cleared only through setSecure(null).
        this.secure = secure.value();
    }

    public boolean isValidation() {
        return this.validation;
    }

    public void setValidation(boolean validation) {
        this.validation = validation;
    }

    public int getPort() {
        return this.port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getGmailAccount() {
        return this.gmailAccount;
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
        return this.tlsType;
    }

    public void setTlsType(String tlsType) {
        this.tlsType = tlsType;
    }

    @JsonIgnore
    @Transient
    public TLSType getTLSType() {
        // Converts the stored tlsType string with TLSType.fromValue; like the secure pair, it is
        // hidden from JSON and from the column mapping.
        return TLSType.fromValue(this.tlsType);
    }

    @JsonIgnore
    @Transient
    public void setTLSType(TLSType tlsType) {
        // Stores tlsType.value(), so passing null throws NullPointerException; use
        // setTlsType(null) to clear the field.
        this.tlsType = tlsType.value();
    }

}
