/*
 * Gathers the fields of one outcome record: a supply id, lost and success flags, a Result, a
 * connect-other-device flag, password confirmation and wrong-password flags, a level and an SSL
 * port. Every field is boxed and starts null except passwordWrong, so callers must null-check
 * before unboxing the others.
 */
package com.alroza.ppbe.agent.core.json.battery.backup.config;

public class Successful {

    protected Integer supplyId;
    protected Boolean lost;
    protected Result result;
    protected Boolean success;
    protected Boolean connectOtherDevice;

    protected Boolean needConfirmPassword;
    protected Integer level;
    /**
     * The only field with a default, so isPasswordWrong returns false rather than null on a fresh
     * object; setPasswordWrong(null) can still make it null.
     */
    protected Boolean passwordWrong = false;
    protected Integer SSLPort;


    public Boolean isConnectOtherDevice() {
        return connectOtherDevice;
    }

    public void setConnectOtherDevice(Boolean connectOtherDevice) {
        this.connectOtherDevice = connectOtherDevice;
    }

    /**
     * Uses a get prefix, while the other Boolean flags here use is.
     */
    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public Integer getSupplyId() {
        return supplyId;
    }

    public void setSupplyId(Integer value) {
        this.supplyId = value;
    }

    public Boolean isLost() {
        return lost;
    }

    public void setLost(Boolean value) {
        this.lost = value;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result value) {
        this.result = value;
    }

    public Boolean isNeedConfirmPassword() {
        return needConfirmPassword;
    }

    public void setNeedConfirmPassword(Boolean value) {
        this.needConfirmPassword = value;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer value) {
        this.level = value;
    }

    public Boolean isPasswordWrong() {
        return passwordWrong;
    }

    public void setPasswordWrong(Boolean value) {
        this.passwordWrong = value;
    }

    public Integer getSSLPort() {
        return SSLPort;
    }

    public void setSSLPort(Integer value) {
        this.SSLPort = value;
    }
}
