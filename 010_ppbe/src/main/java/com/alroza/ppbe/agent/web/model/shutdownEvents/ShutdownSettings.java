/*
 * Holds shutdown settings as boxed fields with plain getters and setters and no logic. Because
 * numbers and flags are Integer and Boolean, each one starts as null until it is set. Unboxing an
 * unset field into int or boolean throws NullPointerException.
 */
package com.alroza.ppbe.agent.web.model.shutdownEvents;

public class ShutdownSettings {

    /**
     * Null until set; no range check is applied to any Integer field here.
     */
    private Integer necessaryShutdownTime;
    
    private ShutdownType osShutdownType;
    
    private Boolean shutdownUps;
    private Boolean saveFile;
    private Boolean windowsOS;
    
    private Boolean vaMachine;
    private Integer esxiShutdownTime;
    private String esxiAddress;
    private String esxiAccount;
    private String esxiPassword;
    private Boolean vmShutdownEnable;
    private Integer vmShutdownTime;
    
    public ShutdownSettings() {}

    public Integer getNecessaryShutdownTime() {
        return necessaryShutdownTime;
    }

    public void setNecessaryShutdownTime(Integer necessaryShutdownTime) {
        this.necessaryShutdownTime = necessaryShutdownTime;
    }

    public ShutdownType getOsShutdownType() {
        return osShutdownType;
    }

    public void setOsShutdownType(ShutdownType osShutdownType) {
        this.osShutdownType = osShutdownType;
    }

    /**
     * Returns the wrapper, so a caller testing it with if or ! gets a NullPointerException while
     * it is unset.
     */
    public Boolean getShutdownUps() { return shutdownUps; }
    public void setShutdownUps(Boolean shutdownUPS) {
        this.shutdownUps = shutdownUPS;
    }

    public Boolean getSaveFile() { return saveFile; }

    public void setSaveFile(Boolean saveFile) {
        this.saveFile = saveFile;
    }

    /**
     * Returns a Boolean wrapper under an is-prefixed name; standard JavaBeans introspection treats
     * is-getters as properties only for primitive boolean.
     */
    public Boolean isWindowsOS() { return windowsOS; }

    public void setWindowsOS(Boolean windowsOS) {
        this.windowsOS = windowsOS;
    }

    /**
     * Same is-prefix with a Boolean wrapper as isWindowsOS.
     */
    public Boolean isVaMachine() { return vaMachine; }

    public void setVaMachine(Boolean vaMachine) {
        this.vaMachine = vaMachine;
    }

    public Integer getEsxiShutdownTime() {
        return esxiShutdownTime;
    }

    public void setEsxiShutdownTime(Integer esxiShutdownTime) {
        this.esxiShutdownTime = esxiShutdownTime;
    }

    public String getEsxiAddress() {
        return esxiAddress;
    }

    public void setEsxiAddress(String esxiAddress) {
        this.esxiAddress = esxiAddress;
    }

    public String getEsxiAccount() {
        return esxiAccount;
    }

    public void setEsxiAccount(String esxiAccount) {
        this.esxiAccount = esxiAccount;
    }

    public String getEsxiPassword() {
        return esxiPassword;
    }

    /**
     * Stores the string as given, with no encoding or transformation.
     */
    public void setEsxiPassword(String esxiPassword) {
        this.esxiPassword = esxiPassword;
    }

    /**
     * Like the other Boolean getters, it returns null while unset rather than false.
     */
    public Boolean getVmShutdownEnable() { return vmShutdownEnable; }

    public void setVmShutdownEnable(Boolean vmShutdownEnable) {
        this.vmShutdownEnable = vmShutdownEnable;
    }

    public Integer getVmShutdownTime() {
        return vmShutdownTime;
    }

    public void setVmShutdownTime(Integer vmShutdownTime) {
        this.vmShutdownTime = vmShutdownTime;
    }
}
