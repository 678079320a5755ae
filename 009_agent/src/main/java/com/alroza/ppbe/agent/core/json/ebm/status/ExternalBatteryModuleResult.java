/*
 * Holds the result of a status fetch: update time, success and fetching flags, an integer format,
 * one internal reading in each of two layouts, and a list for each layout. The two lists have no
 * setters, so callers fill them by adding to the live lists that the getters return. Every field
 * has a default, so a freshly created result can be read before any setter runs.
 */
package com.alroza.ppbe.agent.core.json.ebm.status;

import java.util.ArrayList;

public class ExternalBatteryModuleResult {
    /**
     * The placeholder "---" is returned until setUpdateTime replaces it.
     */
    String updateTime = "---";
    /**
     * Starts true, so a result that was never updated reads as successful.
     */
    boolean isUpdateSuccess = true;
    boolean isFetching = false;
    boolean isInternalModuleSupport = false;
    /**
     * Defaults to 0; nothing in this class links this value to which of the two layouts holds
     * data.
     */
    int format;
    /**
     * Both internal layouts are built here, so their getters return non-null until a setter
     * replaces them with null.
     */
    StatusPerVoltFormat internalPerVolt = new StatusPerVoltFormat();
    StatusRangeVoltFormat internalRangeVolt = new StatusRangeVoltFormat();
    ArrayList<StatusPerVoltFormat> perVoltList = new ArrayList<>();
    ArrayList<StatusRangeVoltFormat> rangeVoltList = new ArrayList<>();
    /**
     * Stays -1 until setErrorCode is called, and EBMError codes start at 0, so -1 lies outside
     * them.
     */
    int errorCode = -1;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getUpdateTime() { return updateTime; }

    public void setUpdateTime(String time) { updateTime = time; }

    public boolean getIsUpdateSuccess() { return isUpdateSuccess; }

    public void setIsUpdateSuccess(boolean result) { isUpdateSuccess = result; }

    public boolean getIsFetching() { return isFetching; }

    public void setIsFetching(boolean fetching) { isFetching = fetching; }

    public void setInternalModuleSupport(boolean support) {
        isInternalModuleSupport = support;
    }

    public boolean getInternalModuleSupport() {
        return isInternalModuleSupport;
    }

    public int getFormat() {
        return format;
    }

    public void setFormat(int value) {
        format = value;
    }

    public void setInternalPerVolt(StatusPerVoltFormat perVolt) {
        internalPerVolt = perVolt;
    }

    public StatusPerVoltFormat getInternalPerVolt() {
        return internalPerVolt;
    }

    public void setInternalRangeVolt(StatusRangeVoltFormat rangeVolt) {
        internalRangeVolt = rangeVolt;
    }

    public StatusRangeVoltFormat getInternalRangeVolt() {
        return internalRangeVolt;
    }

    public ArrayList<StatusPerVoltFormat> getPerVoltList() {
        return perVoltList;
    }

    public ArrayList<StatusRangeVoltFormat> getRangeVoltList() {
        return rangeVoltList;
    }


}
