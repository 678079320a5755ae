/*
 * Persistent record of one SNMPv3 user, mapped by JPA to DB_SNMP_V3_USER and exchanged as XML or
 * JSON. Most fields are plain values. Both password fields instead hold the output of
 * StringUtils.encryptAdv: the setters encrypt what they receive, and the getters return
 * StringUtils.decryptAdv of the stored text.
 */
package com.alroza.ppbe.agent.database.model.filedb;

import com.alroza.utility.StringUtils;
import com.alroza.ppbe.web.model.profile.ProfileJsonView;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonView;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@Entity
@Table(name    = "DB_SNMP_V3_USER")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbSnmpV3User
{
	@Id
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	private Long id;
	
	@JsonView(ProfileJsonView.Normal.class)
	private boolean enable;
	
	@JsonView(ProfileJsonView.Normal.class)
	private String userName;
	
	@JsonView(ProfileJsonView.Normal.class)
	private String address;
	
	@JsonView(ProfileJsonView.Normal.class)
	private String authenticationPassword;
	
	@JsonView(ProfileJsonView.Normal.class)
	private String privacyPassword;
	
	@JsonView(ProfileJsonView.Normal.class)
	private int authenticationType;
	
	@JsonView(ProfileJsonView.Normal.class)
	private int privacyType;
	
	public DbSnmpV3User()
	{
		
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public boolean isEnable() {
		return enable;
	}
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	/**
	 * To copy a user, pass this getter's result to the other instance's setter, which encrypts the
	 * plain text once. Passing the raw field value to the setter instead would encrypt already
	 * encrypted text a second time.
	 */
	public String getAuthenticationPassword() {
		return StringUtils.decryptAdv(this.authenticationPassword);
	}
	public void setAuthenticationPassword(String authenticationPassword) {
		this.authenticationPassword = StringUtils.encryptAdv(authenticationPassword);
	}
	public String getPrivacyPassword() {
		return StringUtils.decryptAdv(this.privacyPassword);
	}
	public void setPrivacyPassword(String privacyPassword) {
		this.privacyPassword = StringUtils.encryptAdv(privacyPassword);
	}
	public int getAuthenticationType() {
		return authenticationType;
	}
	public void setAuthenticationType(int authenticationType) {
		this.authenticationType = authenticationType;
	}
	public int getPrivacyType() {
		return privacyType;
	}
	public void setPrivacyType(int privacyType) {
		this.privacyType = privacyType;
	}
}
