/*
 * Root sms element that names which delivery service applies and holds optional SMTP and HTTP
 * settings. JAXB reads and writes the fields directly.
 */
package com.alroza.ppbe.core.xml.action.notification.sms;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Sms", propOrder = {})
@XmlRootElement(name = "sms")
public class Sms {

    // With an empty propOrder the child elements may appear in any order, and any child that is
    // absent stays null.
    protected ServiceType serviceType;
    protected Smtp smtp;
    protected Http http;

    public ServiceType getServiceType() {
        return serviceType;
    }

    public void setServiceType(ServiceType value) {
        this.serviceType = value;
    }

    public Smtp getSmtp() {
        return smtp;
    }

    public void setSmtp(Smtp value) {
        this.smtp = value;
    }

    public Http getHttp() {
        return http;
    }

    public void setHttp(Http value) {
        this.http = value;
    }
	
}
