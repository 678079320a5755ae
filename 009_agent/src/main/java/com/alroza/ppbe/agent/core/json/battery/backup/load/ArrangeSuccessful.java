/*
 * Holds a single Equipment plus a list of Equipments, both types nested in PowerEquipGrid.
 */
package com.alroza.ppbe.agent.core.json.battery.backup.load;

import com.alroza.ppbe.agent.core.json.battery.backup.load.present.PowerEquipGrid.Equipment;
import com.alroza.ppbe.agent.core.json.battery.backup.load.present.PowerEquipGrid.Equipments;

import java.util.ArrayList;
import java.util.List;

public class ArrangeSuccessful {

    protected List<Equipments> grid = new ArrayList<Equipments>();

    protected Equipment equipment;

    public Equipment getEquipment() {
        return equipment;
    }

    public void setEquipment(Equipment equipment) {
        this.equipment = equipment;
    }

    /**
     * Exposes the grid field under the name equipments and returns the live list; with no setter,
     * callers fill it in place.
     */
    public List<Equipments> getEquipments() {
        return grid;
    }

}
