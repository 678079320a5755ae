/*
 * Names the seven weekdays; each constant carries an active flag that every user of the constant
 * shares.
 */
package com.alroza.ppbe.core.event;

public enum Weekday {
    
    SUNDAY,
    MONDAY,
    TUESDAY,
    WEDNESDAY,
    THURSDAY,
    FRIDAY,
    SATURDAY;
    
    boolean active;

    public void setActive(boolean active){
        this.active = active;
    }

    public boolean isActive(){
        return active;
    }
}
