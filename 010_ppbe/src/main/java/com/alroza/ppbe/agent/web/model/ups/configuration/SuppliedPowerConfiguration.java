/*
 * Holds the supplied-power settings of a UPS as a plain bean with getters and setters and no other
 * logic. Most settings come as a triple: the value itself, an Available flag and a Configurable
 * flag, the same layout PowerRestoreConfiguration uses for its fields. It also carries a password
 * and a separate flag stored beside it. Single-phase settings hold Integer, FrequencyMode or
 * EcoMode values, while the three-phase variants hold Strings.
 */
package com.alroza.ppbe.agent.web.model.ups.configuration;

import com.alroza.ppbe.agent.core.json.battery.backup.config.FrequencyMode;

/**
 * Every field is a wrapper or reference type and stays null until its setter runs, so a flag that
 * was never set reads back as null rather than false.
 */
public class SuppliedPowerConfiguration {
    /**
     * Flag kept beside password; nothing in this class links the two or checks one against the
     * other.
     */
    private Boolean needPassword;
    private String password;
    /**
     * Value followed by its Available and Configurable flags; the same three-field layout repeats
     * for each setting below.
     */
    private Integer outputVolt;
    private Boolean outputVoltAvailable;
    private Boolean outputVoltConfigurable;
    /**
     * Type imported from the json battery backup config package, unlike EcoMode, which has no
     * import and so resolves within this package.
     */
    private FrequencyMode frequencyMode;
    private Boolean frequencyModeAvailable;
    private Boolean frequencyModeConfigurable;
    private Integer followupTolerance;
    private Boolean followupToleranceAvailable;
    private Boolean followupToleranceConfigurable;
    private Integer fixedFrequency;
    private Boolean fixedFrequencyAvailable;
    private Boolean fixedFrequencyConfigurable;
    private EcoMode ecoMode;
    private Boolean ecoModeAvailable;
    private Boolean ecoModeConfigurable;
    private Integer adjustVolt;
    private Boolean adjustVoltAvailable;
    private Boolean adjustVoltConfigurable;
    /**
     * The three-phase counterparts are held as Strings, not Integer, so no numeric form or range
     * is kept for them here.
     */
    private String threePhaseFollowupTolerance;
    private Boolean threePhaseFollowupToleranceAvailable;
    private Boolean threePhaseFollowupToleranceConfigurable;
    private String threePhaseFollowupRate;
    private Boolean threePhaseFollowupRateAvailable;
    private Boolean threePhaseFollowupRateConfigurable;
    private String threePhaseEcoMode;
    private Boolean threePhaseEcoModeAvailable;
    private Boolean threePhaseEcoModeConfigurable;

    /**
     * Boolean getters use the is prefix but return the wrapper type. They may return null, and
     * auto-unboxing that null into a boolean throws NullPointerException.
     */
    public Boolean isNeedPassword() {
        return needPassword;
    }

    public void setNeedPassword(Boolean needPassword) {
        this.needPassword = needPassword;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Stores the reference as given, with no trimming and no check for null or empty text.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getOutputVolt() {
        return outputVolt;
    }

    public void setOutputVolt(Integer outputVolt) {
        this.outputVolt = outputVolt;
    }

    /**
     * Availability and configurability are stored separately, so a setting can be reported as
     * present yet read-only.
     */
    public Boolean isOutputVoltAvailable() {
        return outputVoltAvailable;
    }

    public void setOutputVoltAvailable(Boolean outputVoltAvailable) {
        this.outputVoltAvailable = outputVoltAvailable;
    }

    public Boolean isOutputVoltConfigurable() {
        return outputVoltConfigurable;
    }

    public void setOutputVoltConfigurable(Boolean outputVoltConfigurable) {
        this.outputVoltConfigurable = outputVoltConfigurable;
    }

    public FrequencyMode getFrequencyMode() {
        return frequencyMode;
    }

    public void setFrequencyMode(FrequencyMode frequencyMode) {
        this.frequencyMode = frequencyMode;
    }

    public Boolean isFrequencyModeAvailable() {
        return frequencyModeAvailable;
    }

    public void setFrequencyModeAvailable(Boolean frequencyModeAvailable) {
        this.frequencyModeAvailable = frequencyModeAvailable;
    }

    public Boolean isFrequencyModeConfigurable() {
        return frequencyModeConfigurable;
    }

    public void setFrequencyModeConfigurable(Boolean frequencyModeConfigurable) {
        this.frequencyModeConfigurable = frequencyModeConfigurable;
    }

    public Integer getFollowupTolerance() {
        return followupTolerance;
    }

    public void setFollowupTolerance(Integer followupTolerance) {
        this.followupTolerance = followupTolerance;
    }

    public Boolean isFollowupToleranceAvailable() {
        return followupToleranceAvailable;
    }

    public void setFollowupToleranceAvailable(Boolean followupToleranceAvailable) {
        this.followupToleranceAvailable = followupToleranceAvailable;
    }

    public Boolean isFollowupToleranceConfigurable() {
        return followupToleranceConfigurable;
    }

    public void setFollowupToleranceConfigurable(Boolean followupToleranceConfigurable) {
        this.followupToleranceConfigurable = followupToleranceConfigurable;
    }

    /**
     * Plain Integer with no unit or range kept by this class.
     */
    public Integer getFixedFrequency() {
        return fixedFrequency;
    }

    public void setFixedFrequency(Integer fixedFrequency) {
        this.fixedFrequency = fixedFrequency;
    }

    public Boolean isFixedFrequencyAvailable() {
        return fixedFrequencyAvailable;
    }

    public void setFixedFrequencyAvailable(Boolean fixedFrequencyAvailable) {
        this.fixedFrequencyAvailable = fixedFrequencyAvailable;
    }

    public Boolean isFixedFrequencyConfigurable() {
        return fixedFrequencyConfigurable;
    }

    public void setFixedFrequencyConfigurable(Boolean fixedFrequencyConfigurable) {
        this.fixedFrequencyConfigurable = fixedFrequencyConfigurable;
    }

    /**
     * Returns the same EcoMode reference that was set, so later changes made to that object
     * through another reference are visible here too.
     */
    public EcoMode getEcoMode() {
        return ecoMode;
    }

    public void setEcoMode(EcoMode ecoMode) {
        this.ecoMode = ecoMode;
    }

    public Boolean isEcoModeAvailable() {
        return ecoModeAvailable;
    }

    public void setEcoModeAvailable(Boolean ecoModeAvailable) {
        this.ecoModeAvailable = ecoModeAvailable;
    }

    public Boolean isEcoModeConfigurable() {
        return ecoModeConfigurable;
    }

    public void setEcoModeConfigurable(Boolean ecoModeConfigurable) {
        this.ecoModeConfigurable = ecoModeConfigurable;
    }

    /**
     * Stored as given; negative or null values pass through unchanged.
     */
    public Integer getAdjustVolt() {
        return adjustVolt;
    }

    public void setAdjustVolt(Integer adjustVolt) {
        this.adjustVolt = adjustVolt;
    }

    public Boolean isAdjustVoltAvailable() {
        return adjustVoltAvailable;
    }

    public void setAdjustVoltAvailable(Boolean adjustVoltAvailable) {
        this.adjustVoltAvailable = adjustVoltAvailable;
    }

    public Boolean isAdjustVoltConfigurable() {
        return adjustVoltConfigurable;
    }

    public void setAdjustVoltConfigurable(Boolean adjustVoltConfigurable) {
        this.adjustVoltConfigurable = adjustVoltConfigurable;
    }

    /**
     * No relation to followupTolerance is enforced, and both may be set at the same time.
     */
    public String getThreePhaseFollowupTolerance() {
        return threePhaseFollowupTolerance;
    }

    public void setThreePhaseFollowupTolerance(String threePhaseFollowupTolerance) {
        this.threePhaseFollowupTolerance = threePhaseFollowupTolerance;
    }

    public Boolean isThreePhaseFollowupToleranceAvailable() {
        return threePhaseFollowupToleranceAvailable;
    }

    public void setThreePhaseFollowupToleranceAvailable(Boolean threePhaseFollowupToleranceAvailable) {
        this.threePhaseFollowupToleranceAvailable = threePhaseFollowupToleranceAvailable;
    }

    public Boolean isThreePhaseFollowupToleranceConfigurable() {
        return threePhaseFollowupToleranceConfigurable;
    }

    public void setThreePhaseFollowupToleranceConfigurable(Boolean threePhaseFollowupToleranceConfigurable) {
        this.threePhaseFollowupToleranceConfigurable = threePhaseFollowupToleranceConfigurable;
    }

    public String getThreePhaseFollowupRate() {
        return threePhaseFollowupRate;
    }

    public void setThreePhaseFollowupRate(String threePhaseFollowupRate) {
        this.threePhaseFollowupRate = threePhaseFollowupRate;
    }

    public Boolean isThreePhaseFollowupRateAvailable() {
        return threePhaseFollowupRateAvailable;
    }

    public void setThreePhaseFollowupRateAvailable(Boolean threePhaseFollowupRateAvailable) {
        this.threePhaseFollowupRateAvailable = threePhaseFollowupRateAvailable;
    }

    public Boolean isThreePhaseFollowupRateConfigurable() {
        return threePhaseFollowupRateConfigurable;
    }

    public void setThreePhaseFollowupRateConfigurable(Boolean threePhaseFollowupRateConfigurable) {
        this.threePhaseFollowupRateConfigurable = threePhaseFollowupRateConfigurable;
    }

    public String getThreePhaseEcoMode() {
        return threePhaseEcoMode;
    }

    public void setThreePhaseEcoMode(String threePhaseEcoMode) {
        this.threePhaseEcoMode = threePhaseEcoMode;
    }

    public Boolean isThreePhaseEcoModeAvailable() {
        return threePhaseEcoModeAvailable;
    }

    public void setThreePhaseEcoModeAvailable(Boolean threePhaseEcoModeAvailable) {
        this.threePhaseEcoModeAvailable = threePhaseEcoModeAvailable;
    }

    /**
     * Last flag in the set; like the others, it is never derived from its related value.
     */
    public Boolean isThreePhaseEcoModeConfigurable() {
        return threePhaseEcoModeConfigurable;
    }

    public void setThreePhaseEcoModeConfigurable(Boolean threePhaseEcoModeConfigurable) {
        this.threePhaseEcoModeConfigurable = threePhaseEcoModeConfigurable;
    }
}
