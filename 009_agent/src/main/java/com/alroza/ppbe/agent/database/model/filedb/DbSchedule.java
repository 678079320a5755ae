/*
 * JPA entity for DB_SCHEDULE describing one power schedule: name, off and on times, a repetition
 * type from the TYPE_ constants, activity flags and the target outlet. When no bank values were
 * stored, two getters derive them from outletId and cache the result in the field, so later calls
 * return it and it is persisted with the entity. Jackson ignores unknown properties on input, and
 * every field except id is tagged for the Normal profile view.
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
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlRootElement;

import org.springframework.stereotype.Component;

@XmlRootElement
@Component
@Entity
@Table(name = "DB_SCHEDULE")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbSchedule {
	@Transient
	public static final int TYPE_ONCE = 0;
	@Transient
	public static final int TYPE_DAILY = 1;
	@Transient
	public static final int TYPE_WEEKLY = 2;
	
	/**
	 * The bank getters treat any outletId of this value or below as targeting all outlets.
	 */
	@Transient
	public static final int OUTLET_WHOLE = 0; // meaning all outlet
	
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@JsonView({ ProfileJsonView.Normal.class })
	private String name;
	@JsonView({ ProfileJsonView.Normal.class })
	private String description;
	@JsonView({ ProfileJsonView.Normal.class })
	private long offTime;
	@JsonView({ ProfileJsonView.Normal.class })
	private long onTime;
	@JsonView({ ProfileJsonView.Normal.class })
	private int type; // ONCE, DAILY, WEEKLY
	@JsonView({ ProfileJsonView.Normal.class })
	private boolean active;
	
	@JsonView({ ProfileJsonView.Normal.class })
	private boolean onActive;
	@JsonView({ ProfileJsonView.Normal.class })
	private int outletId; // 0 is meaning whole outlets.
	
	@JsonView({ ProfileJsonView.Normal.class })
	private boolean used;
	@JsonView({ ProfileJsonView.Normal.class })
	private long expectOffTime;
	@JsonView({ ProfileJsonView.Normal.class })
	private boolean onlyNcl;

	@JsonView(ProfileJsonView.Normal.class)
	private boolean lockNcl;
	
	/**
	 * Integer rather than int, so that null can mark an unset bank that getBankId fills in.
	 */
	@JsonView(ProfileJsonView.Normal.class)
	private Integer bankId;
	
	@JsonView(ProfileJsonView.Normal.class)
	private String bankPresentName;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getOffTime() {
		return offTime;
	}

	public void setOffTime(long offTime) {
		this.offTime = offTime;
	}

	public long getOnTime() {
		return onTime;
	}

	public void setOnTime(long onTime) {
		this.onTime = onTime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isOnActive() {
		return onActive;
	}

	public void setOnActive(boolean onActive) {
		this.onActive = onActive;
	}

	public int getOutletId() {
		return outletId;
	}

	public void setOutletId(int outletId) {
		this.outletId = outletId;
	}

	public boolean isUsed() {
		return used;
	}

	public void setUsed(boolean used) {
		this.used = used;
	}

	public long getExpectOffTime() {
		return expectOffTime;
	}

	public void setExpectOffTime(long expectOffTime) {
		this.expectOffTime = expectOffTime;
	}

	public boolean isOnlyNcl() {
		return onlyNcl;
	}

	public void setOnlyNcl(boolean onlyNcl) {
		this.onlyNcl = onlyNcl;
	}

	public boolean isLockNcl() {
		return lockNcl;
	}

	public void setLockNcl(boolean lockNcl) {
		this.lockNcl = lockNcl;
	}

	public Integer getBankId() {
		// Derives bankId from outletId and stores it: outletId 3 gives bankId 4, while 0 or a
		// negative value gives 0. Once it is filled, a later setOutletId no longer changes it;
		// only setBankId does.
		if (bankId == null)
		{
			if (outletId > 0)
			{
				bankId = outletId + 1;
			}
			else
			{
				bankId = 0;
			}
		}
		return bankId;
	}

	public void setBankId(Integer bankId) {
		this.bankId = bankId;
	}

	public String getBankPresentName() {
		// Null or empty names are replaced and cached: outletId 3 gives "NCL 3", while 0 or below
		// gives "ALL". The label uses outletId unchanged, whereas getBankId adds one.
		if (bankPresentName == null || bankPresentName.isEmpty())
		{
			if (outletId > 0)
			{
				bankPresentName = "NCL " + outletId;
			}
			else
			{
				bankPresentName = "ALL";
			}
		}
		return bankPresentName;
	}

	public void setBankPresentName(String bankPresentName) {
		this.bankPresentName = bankPresentName;
	}
}
