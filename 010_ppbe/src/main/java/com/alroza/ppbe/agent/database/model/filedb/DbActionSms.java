/*
 * Stores one action's settings for sending messages through HTTP GET/POST, SMTP mail or the
 * Clickatell SMS service, either in a template form or in a URL plus API-key form. Sensitive
 * values (the GET URI, POST body, mail body, Clickatell username, password and API id, and both
 * API keys) go through CryptoUtil2 with the two CipherKeys keys: setters encrypt and getters
 * decrypt. Because @Id sits on a field, JPA persists only the encrypted field values. The three
 * @Transient getters at the end combine these decrypted values with the stored templates to build
 * the final request body or URI.
 */
package com.alroza.ppbe.agent.database.model.filedb;

import com.alroza.ppbe.core.CipherKeys;
import com.alroza.ppbe.core.util.CryptoUtil2;
import com.alroza.ppbe.web.model.profile.ProfileJsonView;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonView;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@Entity
@Table(name = "DB_ACTION_SMS")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbActionSms {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Stored and returned as given; the builders below do not read it, so they run whether or not
     * it is set.
     */
    @JsonView({ProfileJsonView.Normal.class})
    private boolean activate;
    
    @JsonView({ProfileJsonView.Normal.class})
    private String httpGetUri;
    
    /**
     * Unlike httpGetUri, the POST URI is kept in clear text.
     */
    @JsonView({ProfileJsonView.Normal.class})
    private String httpPostUri;
    
    @JsonView({ProfileJsonView.Normal.class})
    private String httpPostBody;
    
    @JsonView({ProfileJsonView.Normal.class})
    private String smtpEmailAddress;
       
    @JsonView({ProfileJsonView.Normal.class})
    private String smtpEmailSubject;
    
    @JsonView({ProfileJsonView.Normal.class})
    private String smtpEmailBody;
    
    @JsonView({ProfileJsonView.Normal.class})
    private int service;
    
    @JsonView({ProfileJsonView.Normal.class})
    private String encode;
    
    @JsonView({ProfileJsonView.Normal.class})
    private String clickatellUsername;

    @JsonView({ProfileJsonView.Normal.class})
    private String clickatellPassword;
    
    @JsonView({ProfileJsonView.Normal.class})
    private String clickatellApiId;

    @JsonView({ProfileJsonView.Normal.class})
    private String clickatellUrl;

    @JsonView({ProfileJsonView.Normal.class})
    private String clickatellPostBodyTemplate;
    
    @JsonView({ProfileJsonView.Normal.class})
    private String clickatellAfter201611Url;
    
    @JsonView({ProfileJsonView.Normal.class})
    private String clickatellAfter201611ApiKey;
    
    /**
     * An Integer rather than an int, so an absent type stays null instead of becoming 0.
     */
    @JsonView({ProfileJsonView.Normal.class})
    private Integer clickatellAfter201611Type;
    
    @JsonView({ProfileJsonView.Normal.class})
    private String clickatellAfter201611TwoWayMessageUrl;
    
    @JsonView({ProfileJsonView.Normal.class})
    private String clickatellAfter201611TwoWayMessageApiKey;
    
    @JsonView({ProfileJsonView.Normal.class})
    private String clickatellAfter201611SenderPhone;
    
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

    /**
     * Decrypts with the keys CipherKeys returns at call time; the field is passed even when null,
     * so null handling rests with CryptoUtil2, unlike the two API-key getters further down.
     */
    public String getHttpGetUri() {        
        return CryptoUtil2.decrypt(CipherKeys.getPrimaryKey(), CipherKeys.getSecondaryKey(), httpGetUri);
    }

    /**
     * Encrypts with no already-encrypted check, unlike DbActionShutdownSetting, so callers must
     * pass clear text; every encrypted setter in this class follows the same pattern.
     */
    public void setHttpGetUri(String httpGetUri) {
        this.httpGetUri = CryptoUtil2.encrypt(CipherKeys.getPrimaryKey(), CipherKeys.getSecondaryKey(), httpGetUri);
    }
            
    public String getHttpPostUri() {
        return httpPostUri;
    }

    public void setHttpPostUri(String httpPostUri) {
        this.httpPostUri = httpPostUri;
    }

    public String getHttpPostBody() {        
        return CryptoUtil2.decrypt(CipherKeys.getPrimaryKey(), CipherKeys.getSecondaryKey(), httpPostBody);
    }

    public void setHttpPostBody(String httpPostBody) {
        this.httpPostBody = CryptoUtil2.encrypt(CipherKeys.getPrimaryKey(), CipherKeys.getSecondaryKey(), httpPostBody);
    }        

    public String getSmtpEmailAddress() {
        return smtpEmailAddress;
    }

    public void setSmtpEmailAddress(String smtpEmailAddress) {
        this.smtpEmailAddress = smtpEmailAddress;
    }

    public String getSmtpEmailSubject() {
        return smtpEmailSubject;
    }

    public void setSmtpEmailSubject(String smtpEmailSubject) {
        this.smtpEmailSubject = smtpEmailSubject;
    }

    public String getSmtpEmailBody() {        
        return CryptoUtil2.decrypt(CipherKeys.getPrimaryKey(), CipherKeys.getSecondaryKey(), smtpEmailBody);
    }

    public void setSmtpEmailBody(String smtpEmailBody) {
        this.smtpEmailBody = CryptoUtil2.encrypt(CipherKeys.getPrimaryKey(), CipherKeys.getSecondaryKey(), smtpEmailBody);
    }        
    
    public int getService() {
        return service;
    }

    public void setService(int service) {
        this.service = service;
    }

    public String getEncode() {
        return encode;
    }

    public void setEncode(String encode) {
        this.encode = encode;
    }

    public String getClickatellUsername() {
        return CryptoUtil2.decrypt(CipherKeys.getPrimaryKey(), CipherKeys.getSecondaryKey(), clickatellUsername);
    }

    public void setClickatellUsername(String clickatellUsername) {
        this.clickatellUsername = CryptoUtil2.encrypt(CipherKeys.getPrimaryKey(), CipherKeys.getSecondaryKey(), clickatellUsername);;
    }

    public String getClickatellPassword() {
        return CryptoUtil2.decrypt(CipherKeys.getPrimaryKey(), CipherKeys.getSecondaryKey(), clickatellPassword);
    }

    public void setClickatellPassword(String clickatellPassword) {
        this.clickatellPassword = CryptoUtil2.encrypt(CipherKeys.getPrimaryKey(), CipherKeys.getSecondaryKey(), clickatellPassword);
    }

    public String getClickatellApiId() {
        return CryptoUtil2.decrypt(CipherKeys.getPrimaryKey(), CipherKeys.getSecondaryKey(), clickatellApiId);
    }

    public void setClickatellApiId(String clickatellApiId) {        
        this.clickatellApiId = CryptoUtil2.encrypt(CipherKeys.getPrimaryKey(), CipherKeys.getSecondaryKey(), clickatellApiId);
    }

    /**
     * Returned without decryption, unlike the Clickatell credentials above.
     */
    public String getClickatellUrl() {        
        return this.clickatellUrl;
    }

    public void setClickatellUrl(String clickatellUrl) {
        this.clickatellUrl = clickatellUrl;
    }

    public String getClickatellPostBodyTemplate() {
        return clickatellPostBodyTemplate;
    }

    public void setClickatellPostBodyTemplate(String clickatellPostBodyTemplate) {
        this.clickatellPostBodyTemplate = clickatellPostBodyTemplate;
    }

    public String getClickatellAfter201611Url() {
        return clickatellAfter201611Url;
    }

    public void setClickatellAfter201611Url(String clickatellAfter201611Url) {
        this.clickatellAfter201611Url = clickatellAfter201611Url;
    }

    /**
     * An unset key returns null without calling decrypt; a stored key is decrypted.
     */
    public String getClickatellAfter201611ApiKey() {
        if(clickatellAfter201611ApiKey!=null){
            return CryptoUtil2.decrypt(CipherKeys.getPrimaryKey(), CipherKeys.getSecondaryKey(), clickatellAfter201611ApiKey);
        }else{
            return null;
        }
    }

    /**
     * There is no matching null guard here, so a null argument goes straight to
     * CryptoUtil2.encrypt.
     */
    public void setClickatellAfter201611ApiKey(String clickatellAfter201611ApiKey) {
        this.clickatellAfter201611ApiKey = CryptoUtil2.encrypt(CipherKeys.getPrimaryKey(), CipherKeys.getSecondaryKey(), clickatellAfter201611ApiKey);
    }
    
    public Integer getClickatellAfter201611Type() {
        return clickatellAfter201611Type;
    }

    public void setClickatellAfter201611Type(Integer clickatellAfter201611Type) {
        this.clickatellAfter201611Type = clickatellAfter201611Type;
    }
    
    public String getClickatellAfter201611TwoWayMessageUrl() {
        return clickatellAfter201611TwoWayMessageUrl;
    }

    public void setClickatellAfter201611TwoWayMessageUrl(String clickatellAfter201611TwoWayMessageUrl) {
        this.clickatellAfter201611TwoWayMessageUrl = clickatellAfter201611TwoWayMessageUrl;
    }

    /**
     * Same null guard as the one-way API key getter.
     */
    public String getClickatellAfter201611TwoWayMessageApiKey() {
        if(clickatellAfter201611TwoWayMessageApiKey!=null){
            return CryptoUtil2.decrypt(CipherKeys.getPrimaryKey(), CipherKeys.getSecondaryKey(), this.clickatellAfter201611TwoWayMessageApiKey);
        }else{
            return null;
        }
    }

    public void setClickatellAfter201611TwoWayMessageApiKey(String clickatellAfter201611TwoWayMessageApiKey) {
        this.clickatellAfter201611TwoWayMessageApiKey = CryptoUtil2.encrypt(CipherKeys.getPrimaryKey(), CipherKeys.getSecondaryKey(), clickatellAfter201611TwoWayMessageApiKey);
    }

    public String getClickatellAfter201611SenderPhone() {
        return clickatellAfter201611SenderPhone;
    }

    public void setClickatellAfter201611SenderPhone(String clickatellAfter201611SenderPhone) {
        this.clickatellAfter201611SenderPhone = clickatellAfter201611SenderPhone;
    }

    
    
    /**
     * Builds the request body by substituting the decrypted credentials for every occurrence of
     * %user%, %password% and %apiid% in the stored template. For example, the template
     * "user=%user%&password=%password%&api_id=%apiid%" with u, p and 7 gives
     * "user=u&password=p&api_id=7". The template and all three credentials must be non-null,
     * because String.replace throws on null.
     */
    @Transient
    public String getClickatellPostBody() {
        // literal substitution, so credentials containing '$' or '\' are inserted as-is
        String postBody = this.clickatellPostBodyTemplate.replace("%user%", getClickatellUsername());
        postBody = postBody.replace("%password%", getClickatellPassword());
        postBody = postBody.replace("%apiid%", getClickatellApiId());
        
        return postBody;
    }
    
    @Transient
    public String getClickatellAfter201611OneWayMessageUri(){
        // Replaces every %apikey% in the one-way URL, so "x?apiKey=%apikey%" with key "K1" becomes
        // "x?apiKey=K1". The placeholder has no regex metacharacters, so replaceAll matches it
        // literally. Both the URL and the key must be set, because a null in either makes the call
        // throw.
        String uri = getClickatellAfter201611Url().replaceAll("%apikey%", getClickatellAfter201611ApiKey());
        return uri;
    }
    
    @Transient
    public String getClickatellAfter201611TwoWayMessageUri(){
        // The two-way URL, the sender phone and the two-way key must all be set, because a null in
        // any of them makes one of the String calls below throw.
        String uri = getClickatellAfter201611TwoWayMessageUrl();        
        // Removes plus signs, hyphens, dots and spaces, so "+1 555-0100" becomes "15550100"; other
        // characters, such as parentheses, stay in.
        String sender = getClickatellAfter201611SenderPhone().replaceAll("[\\+\\-\\.\\ ]", "");
        // The API key is substituted before the sender number; neither placeholder contains regex
        // metacharacters, so each is matched literally.
        uri = uri.replaceAll("%apikey%", getClickatellAfter201611TwoWayMessageApiKey());
        uri = uri.replaceAll("%SENDER_PHONE_NUMBER%", sender);
        return uri;
    }
}
