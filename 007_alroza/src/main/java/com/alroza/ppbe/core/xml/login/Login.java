package com.alroza.ppbe.core.xml.login;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Login complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="Login"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *
 *       &lt;attribute name="phraseKey" use="required" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Login")
@XmlRootElement(name = "login")
public class Login {

    /**
     * phraseKey is an attribute of login, not a child element. The schema requires it, but a Login
     * built in code holds null until setPhraseKey is called.
     */
    @XmlAttribute(required = true)
    protected String phraseKey;

    /**
     * Gets the value of the phraseKey property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getPhraseKey() {
        return phraseKey;
    }

    /**
     * Sets the value of the phraseKey property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setPhraseKey(String value) {
        this.phraseKey = value;
    }

}
