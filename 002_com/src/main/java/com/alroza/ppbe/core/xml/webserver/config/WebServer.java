package com.alroza.ppbe.core.xml.webserver.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for WebServer complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WebServer", propOrder = {})
@XmlRootElement(name = "webServer")
public class WebServer {

    // Both fields stay null when their element is absent from the XML, so callers must handle null
    // and not assume a mode or port. The empty propOrder lets the elements appear in any order.
    protected HttpsMode httpsMode;
    protected Integer httpsPort;

    /**
     * Gets the value of the httpsMode property.
     * 
     */
    public HttpsMode getHttpsMode() {
        return httpsMode;
    }

    /**
     * Sets the value of the httpsMode property.
     * 
     */
    public void setHttpsMode(HttpsMode value) {
        this.httpsMode = value;
    }

    /**
     * Gets the value of the httpsPort property.
     * 
     */
    public Integer getHttpsPort() {
        return httpsPort;
    }

    /**
     * Sets the value of the httpsPort property.
     * 
     */
    public void setHttpsPort(Integer value) {
        this.httpsPort = value;
    }

}
