/*
 * Holds one outlet id and a list of outlet ids; no code here links the two.
 */
package com.alroza.ppbe.core.team;

import java.util.ArrayList;
import java.util.List;

public class OutletSelection {

    private short outletId;
    private List<Short> outletIds = new ArrayList<>();

    public OutletSelection() {}

    public short getOutletId() {
        return outletId;
    }

    public void setOutletId(short outletId) {
        this.outletId = outletId;
    }

    public List<Short> getOutletIds() {
        return outletIds;
    }

    /**
     * Stores the caller's list itself, so later changes to it show through getOutletIds; null is
     * accepted.
     */
    public void setOutletIds(List<Short> outletIds) {
        this.outletIds = outletIds;
    }
}
