/*
 * Persistent SNMP settings record, mapped by JPA to the DB_SNMP table and exchanged as XML or
 * JSON. It holds the agent port and two protocol-version flags with plain accessors. No value is
 * checked, so any int, including zero or a negative number, is accepted as the port.
 */
package com.alroza.ppbe.agent.database.model.filedb;

import com.alroza.ppbe.web.model.profile.ProfileJsonView;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonView;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@Entity
@Table(name    = "DB_SNMP")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbSnmp
{
	/**
	 * Null until the database assigns an identity value on insert.
	 */
	@Id
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	private Long id;
	
	@JsonView(ProfileJsonView.Normal.class)
	private int snmpAgentPort;
	
	@JsonView(ProfileJsonView.Normal.class)
	private boolean allowV1;
	
	@JsonView(ProfileJsonView.Normal.class)
	private boolean allowV3;
	
	public DbSnmp()
	{
		
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public int getSnmpAgentPort() {
		return snmpAgentPort;
	}
	public void setSnmpAgentPort(int snmpAgentPort) {
		this.snmpAgentPort = snmpAgentPort;
	}
	public boolean isAllowV1() {
		return allowV1;
	}
	public void setAllowV1(boolean allowV1) {
		this.allowV1 = allowV1;
	}
	public boolean isAllowV3() {
		return allowV3;
	}
	public void setAllowV3(boolean allowV3) {
		this.allowV3 = allowV3;
	}
}
