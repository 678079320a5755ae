/*
 * Device description bound entirely to XML attributes, with model and device required and the rest
 * optional. The int getters for type, outlet and watt turn an absent attribute into 0, while the
 * string getters return null. Because the class is named System, code in this package that needs
 * java.lang.System must write the fully qualified name.
 */
package com.alroza.ppbe.core.xml.facility.basic.info;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "System")
public class System {

    /**
     * Constant codes 1 to 3; getType returns 0 when the attribute is absent, which equals none of
     * them.
     */
    public static final int TYPE_UPS = 1;
    public static final int TYPE_PDU = 2;
    public static final int TYPE_ATS = 3;
    /**
     * PDU_SWITCH and PDU_MONITOR reuse the values 1 and 2, so by value alone they match TYPE_UPS
     * and TYPE_PDU.
     */
    public static final int PDU_SWITCH = 1;
    public static final int PDU_MONITOR = 2;
    @XmlAttribute(required = true)
    protected String model;
    /**
     * Primitive int, so a missing device attribute leaves 0, and marshalling always writes the
     * attribute.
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
    @XmlAttribute
    protected String bks;
    @XmlAttribute
    protected String ob;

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
     * With no type attribute the field is null and this returns 0; with type="2" it returns 2.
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

    public String getBks() {
        return bks;
    }

    public void setBks(String value) {
        this.bks = value;
    }

    public String getOb() {
        return ob;
    }

    public void setOb(String value) {
        this.ob = value;
    }

}
