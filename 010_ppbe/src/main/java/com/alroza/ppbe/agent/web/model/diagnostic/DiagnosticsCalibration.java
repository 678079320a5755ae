/*
 * Holds the runtime-calibration view state as plain mutable fields with getters and setters and no
 * logic. DiagnosticsOperator.composeCalibration fills runtimeHour, runtimeMinute and runtimeFormat
 * from one stored runtime estimate, and also sets date, testResult and result. It leaves
 * runtimeString, runtimeWarning, modularUpsRuntimeZero, resultWarning, message, messageWarning,
 * startDisabled, stopDisabled and the processing flag at their defaults.
 */
package com.alroza.ppbe.agent.web.model.diagnostic;

import com.alroza.ppbe.agent.database.model.field.DiagnosticTestResult;

public class DiagnosticsCalibration {

    private String runtimeString;

    /**
     * composeCalibration copies the raw stored runtime estimate here unchanged, so this is the
     * undivided value that hour and minute are derived from.
     */
    private short runtimeFormat;

    private boolean runtimeWarning;

    /**
     * Set to the estimate divided by 60 and then by 60 again with integer division. For example,
     * an estimate of 5400 gives 1 here and 30 in runtimeMinute.
     */
    private int runtimeHour;

    /**
     * Set to the remaining minutes after whole hours are taken out. An estimate of 1500 gives 25,
     * and 0 hours.
     */
    private int runtimeMinute;

    private boolean modularUpsRuntimeZero;

    private String date;

    /**
     * Ordinal of testResult, kept alongside the enum itself so both numeric and named forms are
     * available.
     */
    private int result;

    private DiagnosticTestResult testResult;

    private boolean resultWarning;

    private String message;

    /**
     * Boxed, so an unset value reads as null, unlike the primitive warning flags.
     */
    private Boolean messageWarning;

    private boolean startDisabled;

    private boolean stopDisabled;

    /**
     * The field name starts with "is", but its accessors are isProcessing and setProcessing, so
     * the bean property is named processing.
     */
    private boolean isProcessing;

    public String getRuntimeString() {
	return runtimeString;
    }

    public void setRuntimeString(String runtimeString) {
	this.runtimeString = runtimeString;
    }

    public short getRuntimeFormat() {
	return runtimeFormat;
    }

    public void setRuntimeFormat(short runtimeFormat) {
	this.runtimeFormat = runtimeFormat;
    }

    public boolean isRuntimeWarning() {
	return runtimeWarning;
    }

    public void setRuntimeWarning(boolean runtimeWarning) {
	this.runtimeWarning = runtimeWarning;
    }

    public int getRuntimeHour() {
	return runtimeHour;
    }

    public void setRuntimeHour(int runtimeHour) {
	this.runtimeHour = runtimeHour;
    }

    public int getRuntimeMinute() {
	return runtimeMinute;
    }

    public void setRuntimeMinute(int runtimeMinute) {
	this.runtimeMinute = runtimeMinute;
    }

    public boolean isModularUpsRuntimeZero() {
	return modularUpsRuntimeZero;
    }

    public void setModularUpsRuntimeZero(boolean modularUpsRuntimeZero) {
	this.modularUpsRuntimeZero = modularUpsRuntimeZero;
    }

    public String getDate() {
	return date;
    }

    public void setDate(String date) {
	this.date = date;
    }

    public int getResult() {
	return result;
    }

    public void setResult(int result) {
	this.result = result;
    }

    public boolean isResultWarning() {
	return resultWarning;
    }

    public void setResultWarning(boolean resultWarning) {
	this.resultWarning = resultWarning;
    }

    public String getMessage() {
	return message;
    }

    public void setMessage(String message) {
	this.message = message;
    }

    public Boolean getMessageWarning() {
	return messageWarning;
    }

    public void setMessageWarning(Boolean messageWarning) {
	this.messageWarning = messageWarning;
    }

    public boolean isStartDisabled() {
	return startDisabled;
    }

    public void setStartDisabled(boolean startDisabled) {
	this.startDisabled = startDisabled;
    }

    public boolean isStopDisabled() {
	return stopDisabled;
    }

    public void setStopDisabled(boolean stopDisabled) {
	this.stopDisabled = stopDisabled;
    }

    public DiagnosticTestResult getTestResult() {
	return testResult;
    }

    public void setTestResult(DiagnosticTestResult testResult) {
	this.testResult = testResult;
    }

    public boolean isProcessing() {
	return this.isProcessing;
    }

    public void setProcessing(boolean isProcessing) {
	this.isProcessing = isProcessing;
    }

}
