package com.alroza.ppbe.core.xml.network.device;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "progress")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Progress", propOrder = {
        "progress"
})
public class Progress {

    // A primitive int, so an absent progress element reads 0. No range is enforced here; any int
    // is accepted.
    protected int progress;

    /**
     * Gets the value of the progress property.
     */
    public int getProgress() {
        return progress;
    }

    /**
     * Sets the value of the progress property.
     */
    public void setProgress(int value) {
        this.progress = value;
    }

}
