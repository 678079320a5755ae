package com.alroza.ppbe.core.xml.client.keepalive;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * With FIELD access, JAXB reads and writes the fields directly. Every non-null field becomes an
 * attribute of the data element, and null fields are left out.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Data")
@XmlRootElement(name = "data")
public class Data {
    /**
     * Boxed types let each attribute be absent. A null field is not written at all.
     */
    @XmlAttribute
    protected String ver;
    @XmlAttribute
    protected String hash;
    @XmlAttribute
    protected AgentType agen;
    @XmlAttribute
    protected Integer dhoid;
    @XmlAttribute
    protected Integer boot;
    /**
     * A Long rather than an Integer, so values above 2147483647 still fit.
     */
    @XmlAttribute
    protected Long upt;
    @XmlAttribute
    protected String ip;
    @XmlAttribute
    protected Integer id;
    @XmlAttribute
    protected Integer mst;
    @XmlAttribute
    protected Integer mdt;
    @XmlAttribute
    protected Integer mstc;
    @XmlAttribute
    protected Integer mdtc;
    @XmlAttribute
    protected Bind bind;
    @XmlAttribute
    protected String cuid;
    @XmlAttribute
    protected String auid;
    @XmlAttribute
    protected String offd;

    /**
     * Gets the value of the ver property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVer() {
        return ver;
    }

    /**
     * Sets the value of the ver property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVer(String value) {
        this.ver = value;
    }

    /**
     * Gets the value of the hash property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHash() {
        return hash;
    }

    /**
     * Sets the value of the hash property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHash(String value) {
        this.hash = value;
    }

    /**
     * Gets the value of the agen property.
     * 
     * @return
     *     possible object is
     *     {@link AgentType }
     *     
     */
    public AgentType getAgen() {
        return agen;
    }

    /**
     * Sets the value of the agen property.
     * 
     * @param value
     *     allowed object is
     *     {@link AgentType }
     *     
     */
    public void setAgen(AgentType value) {
        this.agen = value;
    }

    /**
     * Gets the value of the dhoid property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getDhoid() {
        return dhoid;
    }

    /**
     * Sets the value of the dhoid property.
     * 
     * @param dhoid
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setDhoid(Integer dhoid) {
        this.dhoid = dhoid;
    }

    /**
     * Gets the value of the boot property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getBoot() {
        return boot;
    }

    /**
     * Sets the value of the boot property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setBoot(Integer value) {
        this.boot = value;
    }

    /**
     * Gets the value of the upt property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getUpt() {
        // Like the other plain getters here, this returns null for a missing attribute, so
        // unboxing the result can throw NullPointerException.
        return upt;
    }

    /**
     * Sets the value of the upt property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setUpt(Long value) {
        this.upt = value;
    }

    /**
     * Gets the value of the ip property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIp() {
        return ip;
    }

    /**
     * Sets the value of the ip property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIp(String value) {
        this.ip = value;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setId(Integer value) {
        this.id = value;
    }

    /**
     * Gets the value of the mst property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getMst() {
        // Returns 0 when the attribute was absent, so callers cannot tell a missing mst from an
        // explicit 0. Marshalling still omits it, since JAXB reads the field, not this getter.
        if (mst != null) {
            return mst;
        } else {
            return  0;
        }
    }

    /**
     * Sets the value of the mst property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setMst( Integer value) {
        // Passing null removes the attribute from the output again. getMst then reports 0.
        this.mst = value;
    }

    /**
     * Gets the value of the mdt property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getMdt() {
        // Same default as getMst. An absent mdt reads as 0 here but stays absent in the XML.
        if (mdt != null) {
            return mdt;
        } else {
            return  0;
        }
    }

    /**
     * Sets the value of the mdt property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setMdt( Integer value) {
        this.mdt = value;
    }

    /**
     * Gets the value of the mstc property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getMstc() {
        // An absent mstc reads as 0. The field itself stays null, so it is still left out when
        // marshalled.
        if (mstc != null) {
            return mstc;
        } else {
            return 0;
        }
    }

    /**
     * Sets the value of the mstc property.
     * 
     * @param Value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setMstc( Integer Value) {
        this.mstc = Value;
    }

    /**
     * Gets the value of the mdtc property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getMdtc() {
        // An absent mdtc reads as 0. The field itself stays null, so it is still left out when
        // marshalled.
        if (mdtc != null) {
            return mdtc;
        } else {
            return 0;
        }
    }

    /**
     * Sets the value of the mdtc property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setMdtc( Integer value) {
        this.mdtc = value;
    }

    /**
     * Gets the value of the bind property.
     * 
     * @return
     *     possible object is
     *     {@link Bind }
     *     
     */
    public Bind getBind() {
        return bind;
    }

    /**
     * Sets the value of the bind property.
     * 
     * @param value
     *     allowed object is
     *     {@link Bind }
     *     
     */
    public void setBind(Bind value) {
        this.bind = value;
    }

    /**
     * Gets the value of the cuid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCuid() {
        return cuid;
    }

    /**
     * Sets the value of the cuid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCuid(String value) {
        this.cuid = value;
    }

    /**
     * Gets the value of the auid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAuid() {
        return auid;
    }

    /**
     * Sets the value of the auid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAuid(String value) {
        this.auid = value;
    }

    /**
     * Gets the value of the offd property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOffd() {
        return offd;
    }

    /**
     * Sets the value of the offd property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOffd(String value) {
        this.offd = value;
    }

}
