/*
 * Form data for the HTTPS setting: whether HTTPS is on and which port it uses, read and written by
 * NetworkOperator.
 */
package com.alroza.ppbe.slave.web.model.network;

public class SecurityHttpsData {
    private boolean httpsEnable;
    private int httpsPort;
    
    public boolean isHttpsEnable() {
        return httpsEnable;
    }
    public void setHttpsEnable(boolean httpsEnable) {
        this.httpsEnable = httpsEnable;
    }
    public int getHttpsPort() {
        return httpsPort;
    }
    public void setHttpsPort(int httpsPort) {
        this.httpsPort = httpsPort;
    }
}
