/*
 * Pairs an Action with an Equipment, both nested types of PowerEquipGrid; the two fields start
 * null and are set independently of each other.
 */
package com.alroza.ppbe.agent.core.json.battery.backup.load;

import com.alroza.ppbe.agent.core.json.battery.backup.load.present.PowerEquipGrid.Action;
import com.alroza.ppbe.agent.core.json.battery.backup.load.present.PowerEquipGrid.Equipment;

public class Arrange {

    protected Action action;

    protected Equipment equipment;

    public Action getAction() {
        return action;
    }

    public Equipment getEquipment() {
        return equipment;
    }

    public void setAction(Action value) {
        this.action = value;
    }

    public void setEquipment(Equipment value) {
        this.equipment = value;
    }

}
