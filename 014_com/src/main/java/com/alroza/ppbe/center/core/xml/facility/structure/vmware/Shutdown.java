/*
 * Holds a JAXB-mapped shutdown setting made of an invoke flag and a delay, each wrapped in a
 * facility value type and converted by its XML adapter. The constructor starts with invoke false
 * and delay -1, so a fresh instance means no shutdown. The one-argument delay setter keeps invoke
 * in step with the sign of the delay. setAwarer gives both wrapped values the same node id and
 * listener.
 */
package com.alroza.ppbe.center.core.xml.facility.structure.vmware;

import com.alroza.ppbe.center.core.cache.NodeListener;
import com.alroza.ppbe.center.core.xml.facility.structure.FacilityBoolValue;
import com.alroza.ppbe.center.core.xml.facility.structure.FacilityBoolXmlAdapter;
import com.alroza.ppbe.center.core.xml.facility.structure.FacilityLongValue;
import com.alroza.ppbe.center.core.xml.facility.structure.FacilityLongXmlAdapter;
import com.alroza.utility.awarer.IntValue;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Shutdown", propOrder = {
    "invoke",
    "shutdownDelay"
})
public class Shutdown {

    @XmlJavaTypeAdapter(FacilityBoolXmlAdapter.class)
    protected FacilityBoolValue invoke;
    @XmlJavaTypeAdapter(FacilityLongXmlAdapter.class)
    protected FacilityLongValue shutdownDelay;

    public Shutdown() {

        invoke = new FacilityBoolValue();
        invoke.setValue(false);
        shutdownDelay = new FacilityLongValue();
        shutdownDelay.setValue(-1L);

    }

    public boolean isInvoke() {
        return invoke.value();
    }

    public void setInvoke(boolean value) {
        invoke.setValue(value);
    }

    public long getShutdownDelay() {
        return shutdownDelay.value();
    }

    public void setShutdownDelay(long value) {
        setShutdownDelay(value, true);
    }

    // When isUpdateInvoke is true, a delay of 0 or more turns invoke on and a negative delay turns
    // it off. For example, 30 gives true and -1 gives false. With false, invoke keeps its current
    // value and only the delay changes.
    public void setShutdownDelay(long value, boolean isUpdateInvoke) {
        if (isUpdateInvoke) {
            if (value >= 0) {
                invoke.setValue(true);
            } else {
                invoke.setValue(false);
            }
        }
        shutdownDelay.setValue(value);
    }

    public void setAwarer(IntValue nodeId, NodeListener l) {
        invoke.id = nodeId;
        invoke.setAwarer(l);

        shutdownDelay.id = nodeId;
        shutdownDelay.setAwarer(l);
    }

}
