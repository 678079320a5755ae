/*
 * Holds one connection check debug log entry in display form, filled by
 * ConnectionCheckOperator.getConnectionCheckDebugLogs from a stored record. The creation time
 * appears twice, as 12-hour and 24-hour text. The class has only getters and setters and no
 * checks, so null and empty values are kept as given.
 */
package com.alroza.ppbe.slave.web.model.connectionCheck;

public class ConnectionCheckDebugLog {

    private Long logNumber;
    
    /**
     * Text in the form yyyy-MM-dd hh:mm:ss followed by the localized AM or PM word, from
     * getLogTime.
     */
    private String time;
    
    /**
     * Same time as yyyy-MM-dd HH:mm:ss, so 1 PM appears as 13:00:00.
     */
    private String time24H;
    
    private String targetAddress;
    
    /**
     * "PPB LOCAL" or "RMCard", or empty text for any other target type.
     */
    private String targetType;
    
    /**
     * Localized send or receive text, or empty text for any other type.
     */
    private String commucationType;

    private String port;
    
    private String information;
    
    /**
     * Copied unchanged from the stored record, like port and information.
     */
    private String hideInformation;

    
    public Long getLogNumber() {
        return logNumber;
    }

    
    public void setLogNumber(Long logNumber) {
        this.logNumber = logNumber;
    }

    
    public String getTime() {
        return time;
    }

    
    public void setTime(String time) {
        this.time = time;
    }

    
    public String getTime24H() {
        return time24H;
    }

    
    public void setTime24H(String time24h) {
        time24H = time24h;
    }

    
    public String getTargetAddress() {
        return targetAddress;
    }

    
    public void setTargetAddress(String targetAddress) {
        this.targetAddress = targetAddress;
    }

    
    public String getTargetType() {
        return targetType;
    }

    
    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    
    public String getCommucationType() {
        return commucationType;
    }

    
    public void setCommucationType(String commucationType) {
        this.commucationType = commucationType;
    }


    
    public String getPort() {
        return port;
    }


    
    public void setPort(String port) {
        this.port = port;
    }


    
    public String getInformation() {
        return information;
    }


    
    public void setInformation(String information) {
        this.information = information;
    }


    
    public String getHideInformation() {
        return hideInformation;
    }


    
    public void setHideInformation(String hideInformation) {
        this.hideInformation = hideInformation;
    }
}
