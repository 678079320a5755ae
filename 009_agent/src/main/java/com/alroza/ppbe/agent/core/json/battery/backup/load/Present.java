/*
 * Holds a single int id, which reads 0 until set.
 */
package com.alroza.ppbe.agent.core.json.battery.backup.load;

public class Present {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int value) {
        this.id = value;
    }
}
