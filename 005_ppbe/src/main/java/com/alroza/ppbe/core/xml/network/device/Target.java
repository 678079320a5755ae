package com.alroza.ppbe.core.xml.network.device;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Target complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Target", propOrder = {})
@XmlRootElement(name = "target")
public class Target {

    // An empty propOrder lets action and index appear in any order. action is required, and
    // unknown action text fails Action binding.
    @XmlElement(required = true)
    protected Action action;
    // A primitive int: an absent index reads 0, which cannot be told apart from an explicit 0.
    protected int index;

    /**
     * Gets the value of the action property.
     *
     * @return possible object is {@link Action }
     */
    public Action getAction() {
        return action;
    }

    /**
     * Sets the value of the action property.
     *
     * @param value allowed object is {@link Action }
     */
    public void setAction(Action value) {
        this.action = value;
    }

    /**
     * Gets the value of the index property.
     */
    public int getIndex() {
        return index;
    }

    /**
     * Sets the value of the index property.
     */
    public void setIndex(int value) {
        this.index = value;
    }

}
