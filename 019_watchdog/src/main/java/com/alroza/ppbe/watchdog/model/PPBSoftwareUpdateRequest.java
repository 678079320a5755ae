/*
 * Carries current and target version strings, a software host and a developer-account flag as a
 * Jackson-bound bean; Jackson builds it with the no-argument constructor and fills it through the
 * setters, ignoring unknown JSON properties.
 */
package com.alroza.ppbe.watchdog.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PPBSoftwareUpdateRequest {

    private String currentVersion;
    private String targetVersion;
    private String ppSoftwareHost;
    /**
     * Primitive, so it is false when the JSON omits it, while the string fields stay null; Jackson
     * maps it through the is-prefixed getter and its setter under the name enableDeveloperAccount.
     */
    private boolean enableDeveloperAccount;

    public PPBSoftwareUpdateRequest() {
        // default constructor for JSON parsing
    }

    /**
     * Sets all four fields directly without checks, so null versions or a null host are accepted.
     */
    public PPBSoftwareUpdateRequest(String currentVersion, String targetVersion, String ppSoftwareHost, boolean enableDeveloperAccount) {
        this.currentVersion = currentVersion;
        this.targetVersion = targetVersion;
        this.ppSoftwareHost = ppSoftwareHost;
        this.enableDeveloperAccount = enableDeveloperAccount;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getTargetVersion() {
        return targetVersion;
    }

    public void setTargetVersion(String targetVersion) {
        this.targetVersion = targetVersion;
    }

    /**
     * @return the ppSoftwareHost
     */
    public String getPpSoftwareHost() {
        return ppSoftwareHost;
    }

    /**
     * @param ppSoftwareHost
     *            the ppSoftwareHost to set
     */
    public void setPpSoftwareHost(String ppSoftwareHost) {
        this.ppSoftwareHost = ppSoftwareHost;
    }

    /**
     * @return the enableDeveloperAccount
     */
    public boolean isEnableDeveloperAccount() {
        return enableDeveloperAccount;
    }

    /**
     * @param enableDeveloperAccount
     *            the enableDeveloperAccount to set
     */
    public void setEnableDeveloperAccount(boolean enableDeveloperAccount) {
        this.enableDeveloperAccount = enableDeveloperAccount;
    }

}
