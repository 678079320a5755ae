package com.alroza.ppbe.center.database.model.filedb;

import com.alroza.ppbe.web.model.profile.ProfileJsonView;
import com.alroza.utility.StringUtils;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonView;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@Entity
@Table(name = "DB_ACTION_SMS")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbActionSms
{
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
    @JsonView(ProfileJsonView.Normal.class)
	private boolean activate;
    /**
     * The 2000-character limit applies to what is stored. For httpGetUri, httpPostBody and
     * smtpEmailBody that is the encryptAdv output, not the text passed to the setter.
     */
    @JsonView(ProfileJsonView.Normal.class)
    @Column(length = 2000)
	private String httpGetUri;
    @JsonView(ProfileJsonView.Normal.class)
    @Column(length = 2000)
	private String httpPostUri;
    @JsonView(ProfileJsonView.Normal.class)
    @Column(length = 2000)
	private String httpPostBody;
    @JsonView(ProfileJsonView.Normal.class)
	private String smtpEmailAddress;
    @JsonView(ProfileJsonView.Normal.class)
	private String smtpEmailSubject;
    @JsonView(ProfileJsonView.Normal.class)
    @Column(length = 2000)
	private String smtpEmailBody;
    @JsonView(ProfileJsonView.Normal.class)
	private int service;
    @JsonView(ProfileJsonView.Normal.class)
	private String encode;
	
	// Attributes for Clickatell
	@JsonView(ProfileJsonView.Normal.class)
	private String clickatellUsername;
	@JsonView(ProfileJsonView.Normal.class)
	private String clickatellPassword;
	@JsonView(ProfileJsonView.Normal.class)
	private String clickatellApiId;
	@JsonView(ProfileJsonView.Normal.class)
	private String clickatellUrl;
	@JsonView(ProfileJsonView.Normal.class)
	private String clickatellPostBodyTemplate;
	
	@JsonView(ProfileJsonView.Normal.class)
	private String clickatellAfter201611Url;
	@JsonView(ProfileJsonView.Normal.class)
	private String clickatellAfter201611ApiKey;
	/**
	 * Boxed, so it can be null, and callers must check before unboxing.
	 */
	@JsonView(ProfileJsonView.Normal.class)
	private Integer clickatellAfter201611Type;
	
	@JsonView(ProfileJsonView.Normal.class)
	private String clickatellAfter201611TwoWayMessageUrl;
	@JsonView(ProfileJsonView.Normal.class)
	private String clickatellAfter201611TwoWayMessageApiKey;
	@JsonView(ProfileJsonView.Normal.class)
	private String clickatellAfter201611SenderPhone;//for two way
	
	public Long getId()
    {
        return id;
    }
    
    public void setId(Long id)
    {
        this.id = id;
    }
    
	public boolean isActivate()
	{
        return activate;
    }

    public void setActivate(boolean activate)
    {
        this.activate = activate;
    }

    /**
     * Decrypts on every call. Anything that fills the field without going through the setter must
     * already hold the encryptAdv form.
     */
    public String getHttpGetUri()
    {
		return StringUtils.decryptAdv(httpGetUri);
	}

	public void setHttpGetUri(String httpGetUri)
	{
		this.httpGetUri = StringUtils.encryptAdv(httpGetUri);
	}

	public String getHttpPostUri()
	{
		return httpPostUri;
	}

	public void setHttpPostUri(String httpPostUri)
	{
		this.httpPostUri = httpPostUri;
	}

	public String getHttpPostBody()
	{
		return StringUtils.decryptAdv(httpPostBody);
	}

	public void setHttpPostBody(String httpPostBody)
	{
		this.httpPostBody = StringUtils.encryptAdv(httpPostBody);
	}

	public String getSmtpEmailAddress()
	{
		return smtpEmailAddress;
	}

	public void setSmtpEmailAddress(String smtpEmailAddress)
	{
		this.smtpEmailAddress = smtpEmailAddress;
	}

    public String getSmtpEmailSubject()
    {
        return smtpEmailSubject;
    }

    public void setSmtpEmailSubject(String smtpEmailSubject)
    {
        this.smtpEmailSubject = smtpEmailSubject;
    }

    public String getSmtpEmailBody()
	{
		return StringUtils.decryptAdv(smtpEmailBody);
	}

	public void setSmtpEmailBody(String smtpEmailBody)
	{
		this.smtpEmailBody = StringUtils.encryptAdv(smtpEmailBody);
	}

	public int getService()
	{
		return service;
	}

	public void setService(int service)
	{
		this.service = service;
	}

	public String getEncode()
	{
		return encode;
	}

	public void setEncode(String encode)
	{
		this.encode = encode;
	}
	
	public String getClickatellUsername()
	{
		return StringUtils.decryptAdv(clickatellUsername);
	}

	public void setClickatellUsername(String clickatellUsername)
	{
		this.clickatellUsername = StringUtils.encryptAdv(clickatellUsername);
	}

	public String getClickatellPassword()
	{
		return StringUtils.decryptAdv(clickatellPassword);
	}

	public void setClickatellPassword(String clickatellPassword)
	{
		this.clickatellPassword = StringUtils.encryptAdv(clickatellPassword);
	}

	public String getClickatellApiId()
	{
		return StringUtils.decryptAdv(clickatellApiId);
	}

	public void setClickatellApiId(String clickatellApiId)
	{
		this.clickatellApiId = StringUtils.encryptAdv(clickatellApiId);
	}

	public String getClickatellUrl()
	{
		return clickatellUrl;
	}

	public void setClickatellUrl(String clickatellUrl)
	{
		this.clickatellUrl = clickatellUrl;
	}

	public String getClickatellPostBodyTemplate()
	{
		return clickatellPostBodyTemplate;
	}

	public void setClickatellPostBodyTemplate(String clickatellPostBodyTemplate)
	{
		this.clickatellPostBodyTemplate = clickatellPostBodyTemplate;
	}

    public String getClickatellAfter201611Url() {
        return clickatellAfter201611Url;
    }

    public void setClickatellAfter201611Url(String clickatellAfter201611Url) {
        this.clickatellAfter201611Url = clickatellAfter201611Url;
    }
    
    /**
     * A null field is returned as null without reaching decryptAdv. Any other value is decrypted.
     */
    public String getClickatellAfter201611ApiKey() {
    	if(clickatellAfter201611ApiKey != null) {
    		return StringUtils.decryptAdv(clickatellAfter201611ApiKey);
    	} else {
    		return null;
    	}
        
    }

    public void setClickatellAfter201611ApiKey(String clickatellAfter201611ApiKey)
	{
		this.clickatellAfter201611ApiKey = StringUtils.encryptAdv(clickatellAfter201611ApiKey);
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

	public String getClickatellAfter201611TwoWayMessageApiKey() {
		return clickatellAfter201611TwoWayMessageApiKey;
	}

	public void setClickatellAfter201611TwoWayMessageApiKey(String clickatellAfter201611TwoWayMessageApiKey) {
		this.clickatellAfter201611TwoWayMessageApiKey = clickatellAfter201611TwoWayMessageApiKey;
	}

	public String getClickatellAfter201611SenderPhone() {
		return clickatellAfter201611SenderPhone;
	}

	public void setClickatellAfter201611SenderPhone(String clickatellAfter201611SenderPhone) {
		this.clickatellAfter201611SenderPhone = clickatellAfter201611SenderPhone;
	}

}
