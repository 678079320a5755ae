/*
 * Holds a url and a postBody string, bound as the httpPost child of sms. The two children may
 * appear in either order, and each stays null when absent.
 */
package com.alroza.ppbe.core.xml.action.setting.sms;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HttpPost", propOrder = {})
public class HttpPost {

    protected String postBody;
    protected String url;

    public String getPostBody() {
        return postBody;
    }

    public void setPostBody(String value) {
        this.postBody = value;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String value) {
        this.url = value;
    }

}
