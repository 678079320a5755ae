/*
 * Persisted mail settings: an activate flag, a provider number, smtpHost, port, posterName and
 * posterAddress, credentials, a secure mode string, a validation flag, gmail account and tokens,
 * and a TLS type string. The setters for the account, the password and the two gmail tokens pass
 * the value through StringUtils.encryptAdv, and their getters pass it through
 * StringUtils.decryptAdv, so those fields hold the encryptAdv output. With @Id on a field, JPA
 * uses field access and stores that output unchanged. Callers and Jackson, which use the
 * accessors, see the decrypted values. The secure and tlsType strings also have typed accessors
 * over SecureType and TLSType.
 */
package com.alroza.ppbe.agent.database.model.filedb;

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
     * The 1024-character limit applies to the stored column text. For the two token columns that
     * text is the encryptAdv output, not the raw token; the other string columns use the
     * provider's default length.
     */
    @Column(length = 1024)
    @JsonView(ProfileJsonView.Normal.class)
    private String gmailAccount;

    @Column(length = 1024)
    @JsonView(ProfileJsonView.Normal.class)
    private String gmailAccessToken;

    @Column(length = 1024)
    @JsonView(ProfileJsonView.Normal.class)
    private String gmailRefreshToken;

    @JsonView(ProfileJsonView.Normal.class)
    private String tlsType;

    public DbActionEmail() {
    }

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

    public String getAccount() {
        return StringUtils.decryptAdv(account);
    }

    /**
     * Stores the encryptAdv result, so anything that reads the field directly, as JPA does, gets
     * the transformed text and only getAccount reverses it. Password and both gmail tokens follow
     * the same pairing.
     */
    public void setAccount(String account) {
        this.account = StringUtils.encryptAdv(account);
    }

    public String getPassword() {
        return StringUtils.decryptAdv(password);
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

    /**
     * Writes secure.value() into the same string field that setSecure fills; a null argument
     * throws NullPointerException.
     */
    @JsonIgnore
    @Transient
    public void setSecureType(SecureType secure) {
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

    /**
     * Unlike the account and the tokens, the gmail account is stored and returned exactly as
     * given.
     */
    public String getGmailAccount() {

        return gmailAccount;
    }

    public void setGmailAccount(String gmailAccount) {

        this.gmailAccount = gmailAccount;
    }

    public String getGmailAccessToken() {
        return StringUtils.decryptAdv(gmailAccessToken);
    }

    public void setGmailAccessToken(String gmailAccessToken) {
        this.gmailAccessToken = StringUtils.encryptAdv(gmailAccessToken);
    }

    public String getGmailRefreshToken() {
        return StringUtils.decryptAdv(gmailRefreshToken);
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

    /**
     * Converts the stored tlsType string through TLSType.fromValue. Like getSecureType it is
     * hidden from JSON, so JSON carries only the tlsType string.
     */
    @JsonIgnore
    @Transient
    public TLSType getTLSType() {

        return TLSType.fromValue(tlsType);
    }

    /**
     * Writes tlsType.value() to the string column; passing null throws NullPointerException.
     */
    @JsonIgnore
    @Transient
    public void setTLSType(TLSType tlsType) {

        this.tlsType = tlsType.value();
    }
}
