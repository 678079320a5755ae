package com.alroza.ppbe.agent.core.json.battery.backup.load.present;

import com.alroza.ppbe.agent.core.jsonservice.JsonWrapper;

public class PowerEquipGridObject implements JsonWrapper {

    PowerEquipGrid grid;

    /**
     * Gets the value of the powerEquipGrid property.
     *
     * @return possible object is
     * {@link PowerEquipGrid }
     */
    public PowerEquipGrid getPowerEquipGrid() {
        return grid;
    }

    /**
     * Sets the value of the powerEquipGrid property.
     *
     * @param value allowed object is
     *              {@link PowerEquipGrid }
     */
    public void setPowerEquipGrid(PowerEquipGrid value) {
        this.grid = value;
    }

    /**
     * Returns the wrapped grid, not this wrapper. It is null until setPowerEquipGrid is called.
     */
    @Override
    public Object getObject() {
        return grid;
    }
}
