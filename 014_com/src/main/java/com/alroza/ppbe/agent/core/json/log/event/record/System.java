/*
 * Holds a temperature as a boxed Integer and three Boolean flags, each null until set. The getters
 * return the fields unchanged.
 */
package com.alroza.ppbe.agent.core.json.log.event.record;

/**
 * This class shares its simple name with java.lang.System. Code in this package that needs the JDK
 * class must write java.lang.System in full.
 */
public class System {
    protected Integer temperature;
    protected Boolean overheat;
    protected Boolean buzzerBeeping;
    protected Boolean hardwareFault;

    public Integer getTemperature() {
        return temperature;
    }

    public void setTemperature(Integer temperature) {
        this.temperature = temperature;
    }

    public Boolean isOverheat() {
        return overheat;
    }

    public void setOverheat(Boolean overheat) {
        this.overheat = overheat;
    }

    public Boolean isBuzzerBeeping() {
        return buzzerBeeping;
    }

    public void setBuzzerBeeping(Boolean buzzerBeeping) {
        this.buzzerBeeping = buzzerBeeping;
    }

    public Boolean isHardwareFault() {
        return hardwareFault;
    }

    public void setHardwareFault(Boolean hardwareFault) {
        this.hardwareFault = hardwareFault;
    }
}
