/*
 * JAXB binding for a reply, marshalled as a root element named setup that holds a data child
 * carrying an integer code, followed by an auth child typed as the request package's Auth.
 */
package com.alroza.ppbe.core.xml.client.action.response;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ActResponse", propOrder = {
    "data",
    "auth"
})
@XmlRootElement(name = "setup")
public class ActResponse {

    protected Data data;
    protected com.alroza.ppbe.core.xml.client.action.Auth auth;

	// Result code constants: 0 and 1 are the two OK results and 11 through 16 the failure results;
	// this class only declares them and never reads them.
	public static final int RES_REGISTER_OK = 0;
	public static final int RES_CONFIG_OK = 1;
	public static final int RES_REACH_CLIENT_LIMIT = 11;
	public static final int RES_PARAMETER_WRONG = 12;
	public static final int RES_AUTH_FAIL = 13;
	public static final int RES_UPTIME_FAIL = 14;
	public static final int RES_UNKNOWN_FAIL = 15;
	public static final int RES_SETTING_WOL_FAIL = 16;

    public Data getData() {
        return data;
    }

    public void setData(Data value) {
        this.data = value;
    }

    public com.alroza.ppbe.core.xml.client.action.Auth getAuth() {
        return auth;
    }

    public void setAuth(com.alroza.ppbe.core.xml.client.action.Auth value) {
        this.auth = value;
    }

}
