/*
 * Holds a group id and its outlet ids; getOutletIds returns the stored list itself, so changes
 * made by a caller alter this group.
 */
package com.alroza.ppbe.core.team;

import java.util.ArrayList;
import java.util.List;

public class OutletGroup {

    private short groupId;

    private List<Short> outletIds = new ArrayList<>();

    public short getGroupId() {
        return groupId;
    }

    public void setGroupId(short groupId) {
        this.groupId = groupId;
    }

    public List<Short> getOutletIds() {
        return outletIds;
    }

    public void setOutletIds(List<Short> outletIds) {
        this.outletIds = outletIds;
    }

}
