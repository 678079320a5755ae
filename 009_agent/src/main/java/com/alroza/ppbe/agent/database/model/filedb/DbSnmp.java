/*
 * JPA entity for DB_SNMP holding the SNMP agent port and whether protocol versions 1 and 3 are
 * allowed, with plain accessors and no validation. Jackson drops unknown properties on input, and
 * the three settings are tagged for the Normal profile view.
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

@XmlRootElement
@Component
@Entity
@Table(name = "DB_SNMP")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbSnmp {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Stored as given; the setter does no range check against valid port numbers.
	 */
	@JsonView({ ProfileJsonView.Normal.class })
	private int snmpAgentPort;

	/**
	 * Independent flags, so both, one or neither version may be enabled; each is false on a new
	 * object.
	 */
	@JsonView({ ProfileJsonView.Normal.class })
	private boolean allowV1;
	@JsonView({ ProfileJsonView.Normal.class })
	private boolean allowV3;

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
