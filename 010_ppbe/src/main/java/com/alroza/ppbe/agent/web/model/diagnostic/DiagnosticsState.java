/*
 * Carries the diagnostics page's capability flags and settings. composeState overwrites
 * communication, calibration, buzzer and indicator support, while actionType and refreshRate keep
 * the defaults set here. The boxed fields start non-null, so their getters return false, "" or 3
 * rather than null unless a setter passes null.
 */
package com.alroza.ppbe.agent.web.model.diagnostic;

public class DiagnosticsState {

    /**
     * Defaults to an empty string; composeState does not set it.
     */
    private String actionType = "";

    /**
     * Initialised to false so an unfilled model reports no communication rather than null.
     */
    private Boolean communicationAvailable = false;

    private Boolean calibrationSupported = false;

    private Boolean buzzerSupported = false;

    private Boolean indicatorSupported = false;

    /**
     * Defaults to 3 and composeState does not change it, so every composed state carries 3.
     */
    private Short refreshRate = 3;

    public String getActionType() {
	return actionType;
    }

    public void setActionType(String actionType) {
	this.actionType = actionType;
    }

    public Boolean getCommunicationAvailable() {
	return communicationAvailable;
    }

    public void setCommunicationAvailable(Boolean communicationAvailable) {
	this.communicationAvailable = communicationAvailable;
    }

    public Boolean getCalibrationSupported() {
	return calibrationSupported;
    }

    public void setCalibrationSupported(Boolean calibrationSupported) {
	this.calibrationSupported = calibrationSupported;
    }

    public Boolean getBuzzerSupported() {
	return buzzerSupported;
    }

    public void setBuzzerSupported(Boolean buzzerSupported) {
	this.buzzerSupported = buzzerSupported;
    }

    public Boolean getIndicatorSupported() {
	return indicatorSupported;
    }

    public void setIndicatorSupported(Boolean indicatorSupported) {
	this.indicatorSupported = indicatorSupported;
    }

    public Short getRefreshRate() {
	return refreshRate;
    }

    public void setRefreshRate(Short refreshRate) {
	this.refreshRate = refreshRate;
    }
}
