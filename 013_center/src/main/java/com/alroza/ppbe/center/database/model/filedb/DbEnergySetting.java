package com.alroza.ppbe.center.database.model.filedb;

import com.alroza.ppbe.web.model.profile.ProfileJsonView;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonView;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Persisted as one row of DB_ENERGY_SETTING. Unknown JSON keys are skipped instead of failing, so
 * a profile that carries extra fields still maps.
 */
@XmlRootElement
@Entity
@Table(name = "DB_ENERGY_SETTING")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbEnergySetting {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @JsonView(ProfileJsonView.Normal.class)
    private String countryCode;

    @JsonView(ProfileJsonView.Normal.class)
    private float co2Emitted;

    /**
     * Kept as a bare int code with no range check here; whatever value is set is stored and
     * returned unchanged.
     */
    @JsonView(ProfileJsonView.Normal.class)
    private int co2EmittedUnit;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public float getCo2Emitted() {
        return co2Emitted;
    }

    public void setCo2Emitted(float co2Emitted) {
        this.co2Emitted = co2Emitted;
    }

    public int getCo2EmittedUnit() {
        return co2EmittedUnit;
    }

    public void setCo2EmittedUnit(int co2EmittedUnit) {
        this.co2EmittedUnit = co2EmittedUnit;
    }

}
