/*
 * A JAXB enum of server connection states whose XML text is the constant name, so fromValue
 * accepts only those exact names.
 */
package com.alroza.ppbe.center.core.xml.facility.structure.vmware;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ServerState")
@XmlEnum
public enum ServerState {

    CONNECTED, NORESPONSE, DISCONNECT;

    public String value() {
        return name();
    }

    public static ServerState fromValue(String serverState) {
        return valueOf(serverState);

    }
}
