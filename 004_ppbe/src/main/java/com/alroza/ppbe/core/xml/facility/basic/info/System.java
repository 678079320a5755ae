/*
 * Maps the attributes of a System XML element through field access: model and device are required
 * and the rest are optional. Because the class is named System, an unqualified System in this
 * package refers to it rather than java.lang.System. The optional Integer attributes read back as
 * int, giving 0 when absent. The static int fields hold two groups of numeric codes: TYPE_UPS,
 * TYPE_PDU and TYPE_ATS, then PDU_SWITCH and PDU_MONITOR.
 */
package com.alroza.ppbe.core.xml.facility.basic.info;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "System")
public class System {
	
	public static int TYPE_UPS	= 1;
	public static int TYPE_PDU		= 2;
	public static int TYPE_ATS		= 3;
	
	public static int PDU_SWITCH		= 1;
	public static int PDU_MONITOR	= 2;

    @XmlAttribute(required = true)
    protected String model;
    /**
     * Primitive int, so if the attribute is missing the field stays at 0 despite required = true.
     */
    @XmlAttribute(required = true)
    protected int device;
    @XmlAttribute
    protected Integer type;
    @XmlAttribute
    protected Integer outlet;
    @XmlAttribute
    protected String firmware;
    @XmlAttribute
    protected Integer watt;

    public String getModel() {
        return model;
    }

    public void setModel(String value) {
        this.model = value;
    }

    public int getDevice() {
        return device;
    }

    public void setDevice(int value) {
        this.device = value;
    }

    /**
     * An absent attribute leaves the field null and reads as 0, so a missing value and an explicit
     * 0 look the same; getOutlet and getWatt follow the same rule.
     */
    public int getType() {
        if (type == null) {
        	return 0;
        } else {
        	return type;
        }
    }

    public void setType(Integer value) {
        this.type = value;
    }

    public int getOutlet() {
        if (outlet == null) {
        	return 0;
        } else {
        	return outlet;
        }
    }

    public void setOutlet(Integer value) {
        this.outlet = value;
    }

    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String value) {
        this.firmware = value;
    }

    public int getWatt() {
        if (watt == null) {
        	return 0;
        } else {
        	return watt;
        }
    }

    public void setWatt(Integer value) {
        this.watt = value;
    }

}
