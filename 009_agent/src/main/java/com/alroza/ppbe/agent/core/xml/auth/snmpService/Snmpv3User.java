/*
 * JAXB bean for one SNMP v3 user, nested in SnmpServiceSetup or in the snmpv3Users list of
 * SnmpUserPresent. Its fields are written in propOrder, from id and userName through the two
 * passwords to the authentication and privacy types.
 */
package com.alroza.ppbe.agent.core.xml.auth.snmpService;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Snmpv3User", propOrder = {
    "id",
    "userName",
    "status",
    "ipAddress",
    "authenticationPassword",
    "privacyPassword",
    "authenticationType",
    "privacyType"
})
public class Snmpv3User {

    // The primitive id and status default to 0 and false when their elements are missing.
    protected int id;
    @XmlElement(required = true)
    protected String userName;
    protected boolean status;
    @XmlElement(required = true)
    protected String ipAddress;
    // Unlike the other strings, the two password fields are optional, so either may be null after
    // unmarshalling, and both are stored and returned as plain strings.
    protected String authenticationPassword;
    protected String privacyPassword;
    // Both type fields are declared as required children, and their values come from the
    // AuthenticationType and PrivacyType types in this package.
    @XmlElement(required = true)
    protected AuthenticationType authenticationType;
    @XmlElement(required = true)
    protected PrivacyType privacyType;

    public int getId() {
        return id;
    }

    public void setId(int value) {
        this.id = value;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String value) {
        this.userName = value;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean value) {
        this.status = value;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String value) {
        this.ipAddress = value;
    }

    public String getAuthenticationPassword() {
        return authenticationPassword;
    }

    public void setAuthenticationPassword(String value) {
        this.authenticationPassword = value;
    }

    public String getPrivacyPassword() {
        return privacyPassword;
    }

    public void setPrivacyPassword(String value) {
        this.privacyPassword = value;
    }

    public AuthenticationType getAuthenticationType() {
        return authenticationType;
    }

    public void setAuthenticationType(AuthenticationType value) {
        this.authenticationType = value;
    }

    public PrivacyType getPrivacyType() {
        return privacyType;
    }

    public void setPrivacyType(PrivacyType value) {
        this.privacyType = value;
    }

}
