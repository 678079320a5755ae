/*
 * Mutable holder for one device's firmware upgrade: the device address and login, the old and new
 * firmware versions, the firmware type, the lists of file names and URLs, and the transfer
 * settings. The transfer settings start at default values and change only through their setters.
 * The getters return the stored objects, so a caller that changes a returned list also changes
 * this instance.
 */
package com.alroza.ppbe.core.firmware.model;

import java.util.ArrayList;

public class DeviceFirmwareData
{
    private String ip;

    private String account;

    private String password;

    private String oldFirmware;

    private String newFirmware;

    private FirmwareType rmcFirmwareType;

    /**
     * Both lists start out empty rather than null. A setter replaces the list object itself
     * instead of copying entries into it.
     */
    private ArrayList<String> fileNameList = new ArrayList<>();

    private ArrayList<String> urlList = new ArrayList<>();

    /**
     * The port defaults are 21 and 22, the standard FTP and SSH ports.
     */
    private int ftpPort = 21;

    private int scpPort = 22;

    /**
     * The timeout and retry fields keep these defaults (3, 60 and 5) unless a caller sets them.
     * The units are decided by the code that reads them.
     */
    private int connectionTimeout = 3;

    private int uploadTimeout = 60;

    private int maxRetryCount = 5;

    public String getIp()
    {
        return ip;
    }

    public void setIp(String ip)
    {
        this.ip = ip;
    }

    public String getAccount()
    {
        return account;
    }

    public void setAccount(String account)
    {
        this.account = account;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public int getFtpPort()
    {
        return ftpPort;
    }

    public void setFtpPort(int ftpPort)
    {
        this.ftpPort = ftpPort;
    }

    public int getScpPort()
    {
        return scpPort;
    }

    public void setScpPort(int scpPort)
    {
        this.scpPort = scpPort;
    }

    public ArrayList<String> getFileNameList()
    {
        return fileNameList;
    }

    public void setFileNameList(ArrayList<String> fileNameList)
    {
        this.fileNameList = fileNameList;
    }

    public ArrayList<String> getUrlList()
    {
        return urlList;
    }

    public void setUrlList(ArrayList<String> urlList)
    {
        this.urlList = urlList;
    }

    public int getConnectionTimeout()
    {
        return connectionTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout)
    {
        this.connectionTimeout = connectionTimeout;
    }

    public int getUploadTimeout()
    {
        return uploadTimeout;
    }

    public void setUploadTimeout(int uploadTimeout)
    {
        this.uploadTimeout = uploadTimeout;
    }

    public int getMaxRetryCount()
    {
        return maxRetryCount;
    }

    public void setMaxRetryCount(int maxRetryCount)
    {
        this.maxRetryCount = maxRetryCount;
    }

    public String getOldFirmware()
    {
        return oldFirmware;
    }

    public void setOldFirmware(String oldFirmware)
    {
        this.oldFirmware = oldFirmware;
    }

    public String getNewFirmware()
    {
        return newFirmware;
    }

    public void setNewFirmware(String newFirmware)
    {
        this.newFirmware = newFirmware;
    }

    public FirmwareType getRmcFirmwareType()
    {
        return rmcFirmwareType;
    }

    public void setRmcFirmwareType(FirmwareType rmcFirmwareType)
    {
        this.rmcFirmwareType = rmcFirmwareType;
    }

    @Override
    public String toString()
    {
        // The output contains the stored password as it is. It also prints oldFirmware under the
        // label oriFirmware.
        return "DeviceFirmwareData [ip=" + ip + ", account=" + account + ", password=" + password + ", oriFirmware=" + oldFirmware + ", " +
                "newFirmware=" + newFirmware + ", rmcFirmwareType=" + rmcFirmwareType + ", fileNameList=" + fileNameList + ", urlList=" + urlList + ", " +
                "ftpPort=" + ftpPort + ", scpPort=" + scpPort + ", connectionTimeout=" + connectionTimeout + ", uploadTimeout=" + uploadTimeout + ", " +
                "maxRetryCount=" + maxRetryCount + "]";
    }
}
