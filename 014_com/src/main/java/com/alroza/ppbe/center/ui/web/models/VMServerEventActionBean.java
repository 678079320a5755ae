package com.alroza.ppbe.center.ui.web.models;

import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VMEventAction;
import com.alroza.ppbe.core.event.DbActionManager;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.event.EventDefinition;

/**
 * An event's action row for a VMware node with its own event settings: the global row of the
 * event, and the node's own action for it (none when the node has no action for the event).
 */
public class VMServerEventActionBean extends EventActionBean {

    VMEventAction vmEventAction;

    public VMServerEventActionBean(final EventDefinition eventIn, final int index,
            final String lang, final DbActionManager actionsIn,
            final DeviceType catIn) {
        super(eventIn, index, lang, actionsIn, catIn);
    }

    public void setVmEventAction(VMEventAction vmEventAction) {
        this.vmEventAction = vmEventAction;
    }
}
