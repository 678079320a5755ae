package com.alroza.ppbe.center.core.xml.facility.node.details;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for WaringMsg complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WaringMsg", propOrder = {"msg", "hidePanel", "hideOtherTabs"})
public class WaringMsg {

    // Required by the schema. Unmarshalling writes the field directly, so getMsg can still return
    // null if the element is missing.
    @XmlElement(required = true)
    protected String msg;
    // Both flags are false when the element is absent.
    protected boolean hidePanel = false;
    protected boolean hideOtherTabs = false;

    /**
     * Gets the value of the msg property.
     */
    public String getMsg() {
        return msg;
    }

    /**
     * Sets the value of the msg property.
     */
    public void setMsg(String value) {
        // Null becomes "" so that a value set through this method is never null.
        if (value == null) {
            value = "";
        }
        this.msg = value;
    }

    /**
     * Gets the value of the hidePanel property.
     */
    public boolean isHidePanel() {
        return hidePanel;
    }

    /**
     * Sets the value of the hidePanel property.
     */
    public void setHidePanel(boolean value) {
        this.hidePanel = value;
    }

    /**
     * Gets the value of the hideOtherTabs property.
     */
    public boolean isHideOtherTabs() {
        return hideOtherTabs;
    }

    /**
     * Sets the value of the hideOtherTabs property.
     */
    public void setHideOtherTabs(boolean value) {
        this.hideOtherTabs = value;
    }

}
