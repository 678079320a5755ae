/*
 * Stores one power supply as a persisted row that holds its number and whether it is available.
 * The number and the flag are tagged with a JSON view so Jackson includes them when serialising
 * under that view.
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

/**
 * With ignoreUnknown, Jackson skips JSON properties that have no setter here instead of failing,
 * for example a powerSupplyOrder value produced by the getter below.
 */
@XmlRootElement
@Component
@Entity
@Table(name = "DB_POWERSUPPLY")
@JsonIgnoreProperties(ignoreUnknown=true)
public class DbPowerSupply {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	
	/**
	 * Only powerSupplyId and available carry the Normal view; id has none, so whether it appears
	 * under a view depends on the mapper's default view inclusion.
	 */
	@JsonView({ProfileJsonView.Normal.class})
	private int powerSupplyId;

	@JsonView({ProfileJsonView.Normal.class})
	private boolean available;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public int getPowerSupplyId() {
		return powerSupplyId;
	}

	public void setPowerSupplyId(int powerSupplyId) {
		this.powerSupplyId = powerSupplyId;
	}

	public boolean isAvailable() {
		return available;
	}
	
	public void setAvailable(boolean available) {
		this.available = available;
	}

	/**
	 * Returns powerSupplyId unchanged, so a supply with id 3 reports order 3; it has no field or
	 * setter of its own.
	 */
	public int getPowerSupplyOrder() {
		return powerSupplyId;
	}

}
