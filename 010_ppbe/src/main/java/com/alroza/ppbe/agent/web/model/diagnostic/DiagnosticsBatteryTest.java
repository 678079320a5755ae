/*
 * Holds the battery-test view state as plain mutable fields with getters and setters and no logic
 * of its own. DiagnosticsOperator.composeBatteryTest fills result, the test-result enum,
 * processing and date. It leaves initiateDisabled, resultWarning, message and messageWarning at
 * their defaults.
 */
package com.alroza.ppbe.agent.web.model.diagnostic;

import com.alroza.ppbe.agent.database.model.field.DiagnosticTestResult;

public class DiagnosticsBatteryTest {

    private boolean initiateDisabled;

    private boolean processing;

    private boolean resultWarning;

    /**
     * Holds the ordinal of the stored DiagnosticTestResult, so reordering that enum's constants
     * changes the number seen here.
     */
    private int result;

    /**
     * Stays null when the stored timestamp is 0.
     */
    private String date;

    private String message;

    /**
     * Boxed, so it reads null rather than false until it is set.
     */
    private Boolean messageWarning;

    private DiagnosticTestResult testResult;

    /**
     * The accessor names differ from the field, so the bean property is diagnosticsTestResult, not
     * testResult.
     */
    public DiagnosticTestResult getDiagnosticsTestResult() {
	return this.testResult;
    }

    public void setDiagnosticsTestResult(DiagnosticTestResult resultOri) {
	this.testResult = resultOri;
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

    public boolean isInitiateDisabled() {
	return initiateDisabled;
    }

    public void setInitiateDisabled(boolean initiateDisabled) {
	this.initiateDisabled = initiateDisabled;
    }

    public boolean isProcessing() {
	return processing;
    }

    public void setProcessing(boolean processing) {
	this.processing = processing;
    }
}
