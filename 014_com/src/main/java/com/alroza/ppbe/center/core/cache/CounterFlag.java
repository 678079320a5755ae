package com.alroza.ppbe.center.core.cache;

import java.io.Serializable;

/**
 * Holds an enabled flag and a count. A new instance is disabled with a count of 0. The fixed
 * serialVersionUID keeps serialized forms compatible.
 */
public class CounterFlag implements Serializable {
    private static final long serialVersionUID = 5562712972498397204L;

    private boolean enabled;
    private int count = 0;

    public CounterFlag() {
    }

    /**
     * @return the count
     */
    public int getCount() {
        return count;
    }

    /**
     * @param count the count to set
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * @return the enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @param enabled the enabled to set
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }



}
