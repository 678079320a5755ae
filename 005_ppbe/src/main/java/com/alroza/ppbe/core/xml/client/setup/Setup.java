package com.alroza.ppbe.core.xml.client.setup;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Setup complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Setup">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}data"/>
 *         &lt;element ref="{}auth"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Setup", propOrder = {
    "data",
    "auth"
})
@XmlRootElement(name = "setup")
public class Setup {

    // propOrder puts data before auth on output. The required flags are not enforced on unmarshal
    // without validation, so either field can be null.
    @XmlElement(required = true)
    protected Data data;
    @XmlElement(required = true)
    protected Auth auth;
    
    // Static fields are not bound under FIELD access, so these codes never show up in the XML. 0
    // and 1 mark success.
    public static final int RES_REGISTER_OK = 0;
    public static final int RES_CONFIG_OK = 1;

    // Codes 11 to 16 mark failure, per their trailing comments. No code is defined between 2 and
    // 10.
    public static final int RES_REACH_CLIENT_LIMIT = 11; // fail
    public static final int RES_PARAMETER_WRONG = 12; // fail
    public static final int RES_AUTH_FAIL = 13; // fail
    public static final int RES_UPTIME_FAIL = 14; // fail
    public static final int RES_UNKNOWN_FAIL = 15; // fail
    public static final int RES_SETTING_WOL_FAIL = 16; // fail
    
    /**
     * Gets the value of the data property.
     * 
     * @return
     *     possible object is
     *     {@link Data }
     *     
     */
    public Data getData() {
        return data;
    }

    /**
     * Sets the value of the data property.
     * 
     * @param value
     *     allowed object is
     *     {@link Data }
     *     
     */
    public void setData(Data value) {
        this.data = value;
    }

    /**
     * Gets the value of the auth property.
     * 
     * @return
     *     possible object is
     *     {@link Auth }
     *     
     */
    public Auth getAuth() {
        return auth;
    }

    /**
     * Sets the value of the auth property.
     * 
     * @param value
     *     allowed object is
     *     {@link Auth }
     *     
     */
    public void setAuth(Auth value) {
        this.auth = value;
    }

}
