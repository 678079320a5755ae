/*
 * Wraps a list of EnergywiseChild that starts empty; the getter returns the live list, so adding
 * to it changes this object.
 */
package com.alroza.ppbe.agent.core.json.battery.backup.energywise;

import java.util.ArrayList;
import java.util.List;

public class EnergywiseChildren {
    ArrayList<EnergywiseChild> children = new ArrayList<EnergywiseChild>();

    public List<EnergywiseChild> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<EnergywiseChild> children) {
        this.children = children;
    }
}
