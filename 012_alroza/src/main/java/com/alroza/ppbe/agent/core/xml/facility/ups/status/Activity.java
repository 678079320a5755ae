package com.alroza.ppbe.agent.core.xml.facility.ups.status;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Java class for Activity complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Activity")
public class Activity {

    /**
     * A required attribute holding the constant name. A value that is not a constant name does not
     * become an OutletActionType.
     */
    @XmlAttribute(required = true)
    protected OutletActionType action;
    /**
     * Optional. Null leaves the attribute out, and a value is written in the XML date-time lexical
     * form.
     */
    @XmlAttribute
    protected XMLGregorianCalendar when;

    /**
     * Gets the value of the action property.
     * 
     * @return
     *         possible object is
     *         {@link OutletActionType }
     * 
     */
    public OutletActionType getAction() {
        return action;
    }

    /**
     * Sets the value of the action property.
     * 
     * @param value
     *            allowed object is
     *            {@link OutletActionType }
     * 
     */
    public void setAction(OutletActionType value) {
        this.action = value;
    }

    /**
     * Gets the value of the when property.
     * 
     * @return
     *         possible object is
     *         {@link XMLGregorianCalendar }
     * 
     */
    public XMLGregorianCalendar getWhen() {
        return when;
    }

    /**
     * Sets the value of the when property.
     * 
     * @param value
     *            allowed object is
     *            {@link XMLGregorianCalendar }
     * 
     */
    public void setWhen(XMLGregorianCalendar value) {
        this.when = value;
    }

}
