package com.alroza.ppbe.agent.web.model.ups.configuration;

import com.alroza.ppbe.agent.core.json.battery.backup.config.BypassManually;
import com.alroza.ppbe.agent.core.json.battery.backup.config.Qualification;

/**
 * The bypass settings of the UPS as the configuration page shows and saves them: for each setting
 * its value and whether the UPS has it (Available) and lets it be changed (Configurable). Password
 * is the one the user types when the UPS asks for it (NeedPassword).
 */
public class BypassConditionConfiguration {

    private boolean needPassword;
    private boolean bypassQualificationAvailable;
    private boolean bypassQualificationConfigurable;
    private Qualification bypassQualification;
    private boolean enableMandatoryAvailable;
    private boolean enableMandatoryConfigurable;
    private Boolean enableMandatory;
    private boolean bypassManuallyAvailable;
    private boolean bypassManuallyConfigurable;
    private BypassManually bypassManually;
    private boolean voltUpperBoundAvailable;
    private boolean voltUpperBoundConfigurable;
    private Integer voltUpperBound;
    private boolean voltLowerBoundAvailable;
    private boolean voltLowerBoundConfigurable;
    private Integer voltLowerBound;
    private boolean enableOverloadAvailable;
    private boolean enableOverloadConfigurable;
    private Boolean enableOverload;
    private boolean enableBypassAtPowerOffAvailable;
    private boolean enableBypassAtPowerOffConfigurable;
    private Boolean enableBypassAtPowerOff;
    private boolean frequencyBoundaryAvailable;
    private boolean frequencyBoundaryConfigurable;
    private Integer frequencyBoundary;
    private boolean frequencyToleranceAvailable;
    private boolean frequencyToleranceConfigurable;
    private Integer frequencyTolerance;
    private String password;

    public boolean isNeedPassword() {
        return needPassword;
    }

    public void setNeedPassword(boolean needPassword) {
        this.needPassword = needPassword;
    }

    public boolean isBypassQualificationAvailable() {
        return bypassQualificationAvailable;
    }

    public void setBypassQualificationAvailable(boolean bypassQualificationAvailable) {
        this.bypassQualificationAvailable = bypassQualificationAvailable;
    }

    public boolean isBypassQualificationConfigurable() {
        return bypassQualificationConfigurable;
    }

    public void setBypassQualificationConfigurable(boolean bypassQualificationConfigurable) {
        this.bypassQualificationConfigurable = bypassQualificationConfigurable;
    }

    public Qualification getBypassQualification() {
        return bypassQualification;
    }

    public void setBypassQualification(Qualification bypassQualification) {
        this.bypassQualification = bypassQualification;
    }

    public boolean isEnableMandatoryAvailable() {
        return enableMandatoryAvailable;
    }

    public void setEnableMandatoryAvailable(boolean enableMandatoryAvailable) {
        this.enableMandatoryAvailable = enableMandatoryAvailable;
    }

    public boolean isEnableMandatoryConfigurable() {
        return enableMandatoryConfigurable;
    }

    public void setEnableMandatoryConfigurable(boolean enableMandatoryConfigurable) {
        this.enableMandatoryConfigurable = enableMandatoryConfigurable;
    }

    public Boolean isEnableMandatory() {
        return enableMandatory;
    }

    public void setEnableMandatory(Boolean enableMandatory) {
        this.enableMandatory = enableMandatory;
    }

    public boolean isBypassManuallyAvailable() {
        return bypassManuallyAvailable;
    }

    public void setBypassManuallyAvailable(boolean bypassManuallyAvailable) {
        this.bypassManuallyAvailable = bypassManuallyAvailable;
    }

    public boolean isBypassManuallyConfigurable() {
        return bypassManuallyConfigurable;
    }

    public void setBypassManuallyConfigurable(boolean bypassManuallyConfigurable) {
        this.bypassManuallyConfigurable = bypassManuallyConfigurable;
    }

    public BypassManually getBypassManually() {
        return bypassManually;
    }

    public void setBypassManually(BypassManually bypassManually) {
        this.bypassManually = bypassManually;
    }

    public boolean isVoltUpperBoundAvailable() {
        return voltUpperBoundAvailable;
    }

    public void setVoltUpperBoundAvailable(boolean voltUpperBoundAvailable) {
        this.voltUpperBoundAvailable = voltUpperBoundAvailable;
    }

    public boolean isVoltUpperBoundConfigurable() {
        return voltUpperBoundConfigurable;
    }

    public void setVoltUpperBoundConfigurable(boolean voltUpperBoundConfigurable) {
        this.voltUpperBoundConfigurable = voltUpperBoundConfigurable;
    }

    public Integer getVoltUpperBound() {
        return voltUpperBound;
    }

    public void setVoltUpperBound(Integer voltUpperBound) {
        this.voltUpperBound = voltUpperBound;
    }

    public boolean isVoltLowerBoundAvailable() {
        return voltLowerBoundAvailable;
    }

    public void setVoltLowerBoundAvailable(boolean voltLowerBoundAvailable) {
        this.voltLowerBoundAvailable = voltLowerBoundAvailable;
    }

    public boolean isVoltLowerBoundConfigurable() {
        return voltLowerBoundConfigurable;
    }

    public void setVoltLowerBoundConfigurable(boolean voltLowerBoundConfigurable) {
        this.voltLowerBoundConfigurable = voltLowerBoundConfigurable;
    }

    public Integer getVoltLowerBound() {
        return voltLowerBound;
    }

    public void setVoltLowerBound(Integer voltLowerBound) {
        this.voltLowerBound = voltLowerBound;
    }

    public boolean isEnableOverloadAvailable() {
        return enableOverloadAvailable;
    }

    public void setEnableOverloadAvailable(boolean enableOverloadAvailable) {
        this.enableOverloadAvailable = enableOverloadAvailable;
    }

    public boolean isEnableOverloadConfigurable() {
        return enableOverloadConfigurable;
    }

    public void setEnableOverloadConfigurable(boolean enableOverloadConfigurable) {
        this.enableOverloadConfigurable = enableOverloadConfigurable;
    }

    public Boolean isEnableOverload() {
        return enableOverload;
    }

    public void setEnableOverload(Boolean enableOverload) {
        this.enableOverload = enableOverload;
    }

    public boolean isEnableBypassAtPowerOffAvailable() {
        return enableBypassAtPowerOffAvailable;
    }

    public void setEnableBypassAtPowerOffAvailable(boolean enableBypassAtPowerOffAvailable) {
        this.enableBypassAtPowerOffAvailable = enableBypassAtPowerOffAvailable;
    }

    public boolean isEnableBypassAtPowerOffConfigurable() {
        return enableBypassAtPowerOffConfigurable;
    }

    public void setEnableBypassAtPowerOffConfigurable(boolean enableBypassAtPowerOffConfigurable) {
        this.enableBypassAtPowerOffConfigurable = enableBypassAtPowerOffConfigurable;
    }

    public Boolean isEnableBypassAtPowerOff() {
        return enableBypassAtPowerOff;
    }

    public void setEnableBypassAtPowerOff(Boolean enableBypassAtPowerOff) {
        this.enableBypassAtPowerOff = enableBypassAtPowerOff;
    }

    public boolean isFrequencyBoundaryAvailable() {
        return frequencyBoundaryAvailable;
    }

    public void setFrequencyBoundaryAvailable(boolean frequencyBoundaryAvailable) {
        this.frequencyBoundaryAvailable = frequencyBoundaryAvailable;
    }

    public boolean isFrequencyBoundaryConfigurable() {
        return frequencyBoundaryConfigurable;
    }

    public void setFrequencyBoundaryConfigurable(boolean frequencyBoundaryConfigurable) {
        this.frequencyBoundaryConfigurable = frequencyBoundaryConfigurable;
    }

    public Integer getFrequencyBoundary() {
        return frequencyBoundary;
    }

    public void setFrequencyBoundary(Integer frequencyBoundary) {
        this.frequencyBoundary = frequencyBoundary;
    }

    public boolean isFrequencyToleranceAvailable() {
        return frequencyToleranceAvailable;
    }

    public void setFrequencyToleranceAvailable(boolean frequencyToleranceAvailable) {
        this.frequencyToleranceAvailable = frequencyToleranceAvailable;
    }

    public boolean isFrequencyToleranceConfigurable() {
        return frequencyToleranceConfigurable;
    }

    public void setFrequencyToleranceConfigurable(boolean frequencyToleranceConfigurable) {
        this.frequencyToleranceConfigurable = frequencyToleranceConfigurable;
    }

    public Integer getFrequencyTolerance() {
        return frequencyTolerance;
    }

    public void setFrequencyTolerance(Integer frequencyTolerance) {
        this.frequencyTolerance = frequencyTolerance;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
