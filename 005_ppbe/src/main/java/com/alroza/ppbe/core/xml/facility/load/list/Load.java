package com.alroza.ppbe.core.xml.facility.load.list;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Load complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Load">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="type" use="required" type="{}LoadType" />
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="uid" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="ip" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="loc" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="cont" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="oid" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="bid" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="couple" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="networkSupport" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="oSize" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="source" type="{}Source" />
 *       &lt;attribute name="psnum" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Load")
public class Load {

    /**
     * type is the only required attribute here. Unlike the adjust Load, this class has no action
     * attribute, and id, oid, bid and psnum are strings.
     */
    @XmlAttribute(required = true)
    protected LoadType type;
    @XmlAttribute
    protected String id;
    @XmlAttribute
    protected String uid;
    @XmlAttribute
    protected String ip;
    @XmlAttribute
    protected String name;
    @XmlAttribute
    protected String loc;
    @XmlAttribute
    protected String cont;
    @XmlAttribute
    protected String oid;
    @XmlAttribute
    protected String bid;
    /**
     * couple and networkSupport are stored as Boolean, so an absent attribute remains null and is
     * omitted on marshal. The is-getters report that case as false.
     */
    @XmlAttribute
    protected Boolean couple;
    @XmlAttribute
    protected Boolean networkSupport;
    /**
     * Under field access the attribute name is the field name, "oSize". The accessors are getOSize
     * and setOSize.
     */
    @XmlAttribute
    protected Integer oSize;
    /**
     * source has a default only on read: getSource returns SOURCEA when it is absent. The field
     * itself stays null, so marshalling still omits the attribute.
     */
    @XmlAttribute
    protected Source source;
    @XmlAttribute
    protected String psnum;

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link LoadType }
     *     
     */
    public LoadType getType() {
        return type;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * Gets the value of the uid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUid() {
        return uid;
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
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the value of the loc property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLoc() {
        return loc;
    }

    /**
     * Gets the value of the cont property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCont() {
        return cont;
    }

    /**
     * Gets the value of the oid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOid() {
        return oid;
    }

    /**
     * Gets the value of the bid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBid() {
        return bid;
    }

    /**
     * Gets the value of the couple property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public boolean isCouple() {
        // An absent attribute reads as false. The field is not changed, so a later marshal still
        // leaves the attribute out.
        if (couple == null) {
            return false;
        } else {
            return couple;
        }
    }

    /**
     * Gets the value of the networkSupport property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public boolean isNetworkSupport() {
        // As with isCouple, null reads as false without changing the field.
        if (networkSupport == null) {
            return false;
        } else {
            return networkSupport;
        }
    }

    /**
     * Gets the value of the oSize property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getOSize() {
        // This may be null when the attribute is absent.
        return oSize;
    }

    /**
     * Gets the value of the source property.
     * 
     * @return
     *     possible object is
     *     {@link Source }
     *     
     */
    public Source getSource() {
        // Callers never see null here. A document without source and one with source equal to
        // SOURCEA read the same.
        if (source == null) {
            return Source.SOURCEA;
        } else {
            return source;
        }
    }

    /**
     * Gets the value of the psnum property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPsnum() {
        return psnum;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link LoadType }
     *     
     */
    public void setType(LoadType value) {
        this.type = value;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Sets the value of the uid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUid(String value) {
        this.uid = value;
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
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Sets the value of the loc property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLoc(String value) {
        this.loc = value;
    }

    /**
     * Sets the value of the cont property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCont(String value) {
        this.cont = value;
    }

    /**
     * Sets the value of the oid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOid(String value) {
        this.oid = value;
    }

    /**
     * Sets the value of the bid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBid(String value) {
        this.bid = value;
    }

    /**
     * Sets the value of the couple property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setCouple(Boolean value) {
        // Passing null removes the attribute, and isCouple then reports false.
        this.couple = value;
    }

    /**
     * Sets the value of the networkSupport property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setNetworkSupport(Boolean value) {
        this.networkSupport = value;
    }

    /**
     * Sets the value of the oSize property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setOSize(Integer value) {
        this.oSize = value;
    }

    /**
     * Sets the value of the source property.
     * 
     * @param value
     *     allowed object is
     *     {@link Source }
     *     
     */
    public void setSource(Source value) {
        // Passing null removes the attribute, and getSource then reports SOURCEA again.
        this.source = value;
    }

    /**
     * Sets the value of the psnum property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPsnum(String value) {
        this.psnum = value;
    }

}
