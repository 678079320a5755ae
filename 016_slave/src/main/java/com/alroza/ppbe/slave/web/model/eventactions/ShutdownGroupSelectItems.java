/*
 * Same shape as the notification group holder, but for shutdown select items: one complete set
 * plus lists for the system, ups, pdu and ats groups. Getters and setters pass the stored
 * references straight through with no copying or checks, and unset fields are null.
 */
package com.alroza.ppbe.slave.web.model.eventactions;

import java.util.List;

public class ShutdownGroupSelectItems {
    /**
     * Holds one item while each group field holds a list, so callers read the complete set and the
     * groups differently.
     */
    private ShutdownSelectItems completeSelectItems;
    private List<ShutdownSelectItems> systemSelectItems;
    private List<ShutdownSelectItems> upsSelectItems;
    private List<ShutdownSelectItems> pduSelectItems;
    private List<ShutdownSelectItems> atsSelectItems;

    public ShutdownSelectItems getCompleteSelectItems() {
        return completeSelectItems;
    }

    public void setCompleteSelectItems(ShutdownSelectItems completeSelectItems) {
        this.completeSelectItems = completeSelectItems;
    }

    public List<ShutdownSelectItems> getSystemSelectItems() {
        return systemSelectItems;
    }

    public void setSystemSelectItems(List<ShutdownSelectItems> systemSelectItems) {
        this.systemSelectItems = systemSelectItems;
    }

    public List<ShutdownSelectItems> getUpsSelectItems() {
        return upsSelectItems;
    }

    public void setUpsSelectItems(List<ShutdownSelectItems> upsSelectItems) {
        this.upsSelectItems = upsSelectItems;
    }

    public List<ShutdownSelectItems> getPduSelectItems() {
        return pduSelectItems;
    }

    public void setPduSelectItems(List<ShutdownSelectItems> pduSelectItems) {
        this.pduSelectItems = pduSelectItems;
    }

    public List<ShutdownSelectItems> getAtsSelectItems() {
        return atsSelectItems;
    }

    public void setAtsSelectItems(List<ShutdownSelectItems> atsSelectItems) {
        this.atsSelectItems = atsSelectItems;
    }
}
