/*
 * Holds one weekly pause schedule for a device as a JPA row: seven day flags plus a pause hour and
 * a resume hour. The flags are mirrored into a transient array indexed 1 to 7, Sunday first, which
 * workingDays() rebuilds from the flags on each call and returns as the same array object. copy
 * and isChanged both call workingDays() on the other task and on this one before comparing, so the
 * flags, never a stale array, decide the result. copy then writes each differing day back through
 * setWorkingDays, which maps an index to its flag.
 */
package com.alroza.ppbe.agent.database.model.filedb;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlRootElement;

import org.springframework.stereotype.Component;

@XmlRootElement
@Component
@Entity
@Table(name="DB_ECO_TASK")
public class DbEcoTask
{
    public Long getId() {
        return id;
    }
    
    public void setId(Long id) {
        this.id = id;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }
    
    public boolean isSundayExclusive() {
        return sundayExclusive;
    }

    public void setSundayExclusive(boolean sundayExclusive) {
        this.sundayExclusive = sundayExclusive;
    }

    public boolean isMondayExclusive() {
        return mondayExclusive;
    }

    public void setMondayExclusive(boolean mondayExclusive) {
        this.mondayExclusive = mondayExclusive;
    }

    public boolean isTuesdayExclusive() {
        return tuesdayExclusive;
    }

    public void setTuesdayExclusive(boolean tuesdayExclusive) {
        this.tuesdayExclusive = tuesdayExclusive;
    }

    public boolean isWednesdayExclusive() {
        return wednesdayExclusive;
    }

    public void setWednesdayExclusive(boolean wednesdayExclusive) {
        this.wednesdayExclusive = wednesdayExclusive;
    }

    public boolean isThursdayExclusive() {
        return thursdayExclusive;
    }

    public void setThursdayExclusive(boolean thursdayExclusive) {
        this.thursdayExclusive = thursdayExclusive;
    }

    public boolean isFridayExclusive() {
        return fridayExclusive;
    }

    public void setFridayExclusive(boolean fridayExclusive) {
        this.fridayExclusive = fridayExclusive;
    }

    public boolean isSaturdayExclusive() {
        return saturdayExclusive;
    }

    public void setSaturdayExclusive(boolean saturdayExclusive) {
        this.saturdayExclusive = saturdayExclusive;
    }

    /**
     * Boxed, so null means unset; copy and isChanged compare null hours through Objects.equals
     * without throwing.
     */
    public Integer getPauseHour() {
        return pauseHour;
    }

    public void setPauseHour(Integer pauseHour) {
        this.pauseHour = pauseHour;
    }

    public Integer getResumeHour() {
        return resumeHour;
    }

    public void setResumeHour(Integer resumeHour) {
        this.resumeHour = resumeHour;
    }
    
    /**
     * Unboxes both hours, so a null in either throws NullPointerException. No wrap over midnight
     * is applied: pause 8 and resume 17 give 9, while pause 22 and resume 6 give -16.
     */
    public int getDurationHours() {
        return (resumeHour - pauseHour);
    }
    

    /**
     * Copies id, hours and day flags from task and reports whether anything differed.
     * task's days are taken from its flags, not from its array as it stands.
     */
    public boolean copy(DbEcoTask task)
    {
        boolean changed = false;
        
        // Objects.equals lets null ids or hours compare without throwing; an unsaved task with a
        // null id counts as different from one with an id, so id and both hours are copied
        // together.
        if(!Objects.equals(this.id, task.getId()) || !Objects.equals(this.pauseHour, task.getPauseHour()) || !Objects.equals(this.resumeHour, task.getResumeHour())) {
            this.pauseHour = task.getPauseHour();
            this.resumeHour = task.getResumeHour();
            this.id = task.getId();
            changed = true;
        }
        
        // check working days
        boolean[] newDays = task.workingDays().clone();
        // The clone above keeps newDays apart from this task's array, so this refresh cannot
        // overwrite the values being compared when both tasks hold the same array object.
        workingDays();
        // Starts at 1 because index 0 is the unused slot; e.g. if only Monday differs, i=2 sets
        // mondayExclusive from the other task and changed becomes true.
        for(int i=1; i<=7; i++) {
            if(this.workingDays[i] != newDays[i]) {
                changed = true;
                setWorkingDays(i, newDays[i]);
            }
        }
        
        this.workingDays = task.workingDays;
        
        // True if the id, either hour or any day flag differed before the call.
        return changed;
    }

	/**
	 * The comparison tolerates nulls. Days are compared only when id and both hours match, and
	 * newTask's days are again taken from its flags.
	 */
	@Transient
	public boolean isChanged(DbEcoTask newTask) {
		boolean isChanged = false;
		if (!Objects.equals(id, newTask.getId()) || !Objects.equals(pauseHour, newTask.getPauseHour()) || !Objects.equals(resumeHour, newTask.getResumeHour())) {
			isChanged = true;
		}else {
			// Cloned for the same reason as in copy: the refresh on the next line must not
			// overwrite newDays if both tasks share one array.
			boolean[] newDays = newTask.workingDays().clone();
			workingDays();
			// Stops at the first differing day, since one difference already decides the result.
			for(int i = 1;i <= 7;i ++) {
				if(workingDays[i] != newDays[i]) {
					isChanged = true;
					break;
				}
			}
		}
		
		return isChanged;
	}

    /**
     * Overwrites all eight slots on each call and returns the field itself, not a copy, so a
     * caller that keeps the array must clone it before this object is refreshed again.
     */
    @Transient
    public boolean[] workingDays() {
        this.workingDays[0] = false; // no use
        this.workingDays[1] = this.sundayExclusive;
        this.workingDays[2] = this.mondayExclusive;
        this.workingDays[3] = this.tuesdayExclusive;
        this.workingDays[4] = this.wednesdayExclusive;
        this.workingDays[5] = this.thursdayExclusive;
        this.workingDays[6] = this.fridayExclusive;
        this.workingDays[7] = this.saturdayExclusive;
        
        return this.workingDays;
    }
    
    /**
     * Index 1 is Sunday through 7 Saturday, matching workingDays(); any other index, including 0,
     * matches no case and changes nothing.
     */
    @Transient
    private void setWorkingDays(int day, boolean value) {
        switch(day) {
        case 1:
            this.sundayExclusive = value;
            break;
        case 2:
            this.mondayExclusive = value;
            break;
        case 3:
            this.tuesdayExclusive = value;
            break;
        case 4:
            this.wednesdayExclusive = value;
            break;
        case 5:
            this.thursdayExclusive = value;
            break;
        case 6:
            this.fridayExclusive = value;
            break;
        case 7:
            this.saturdayExclusive = value;
            break;
        }
    }
    
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    
    /**
     * Declared not nullable in the schema; as a primitive int it is already 0 when unset.
     */
    @Column(nullable = false)
    private int deviceId;
    
    private boolean sundayExclusive;
    
    private boolean mondayExclusive;
    
    private boolean tuesdayExclusive;
    
    private boolean wednesdayExclusive;
    
    private boolean thursdayExclusive;
    
    private boolean fridayExclusive;
    
    private boolean saturdayExclusive;
    
    private Integer pauseHour;
    
    private Integer resumeHour;
    
    /**
     * Eight slots let days use indexes 1 to 7 directly; being transient, only the seven flag
     * columns are stored.
     */
    @Transient
    private boolean workingDays[] = new boolean[8];
}
