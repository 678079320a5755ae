/*
 * Holds one url string, bound as the httpGet child of sms; it stays null when that element has no
 * url.
 */
package com.alroza.ppbe.core.xml.action.setting.sms;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HttpGet", propOrder = {})
public class HttpGet {

    protected String url;

    public String getUrl() {
        return url;
    }
    public void setUrl(String value) {
        this.url = value;
    }

}
