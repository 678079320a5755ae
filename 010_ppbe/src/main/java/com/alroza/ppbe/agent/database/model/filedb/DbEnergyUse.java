package com.alroza.ppbe.agent.database.model.filedb;

import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The energy that the load used in one period, in watt-hours, recorded at createDate.
 */
@XmlRootElement
@Entity
@Table(name = "DB_ENERGY_USE")
public class DbEnergyUse {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private Date createDate;
	private long loadWh;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public long getLoadWh() {
		return loadWh;
	}

	public void setLoadWh(long loadWh) {
		this.loadWh = loadWh;
	}
}
