/*
 * Persists one weekly pause-and-resume schedule for a device as seven day flags plus a pause hour
 * and a resume hour. The transient array is an indexed view of the flags, and workingDays()
 * rebuilds it on every call. setWorkingDays writes one index back to its flag. copy merges another
 * task into this one, while isChanged only compares without touching flags or hours. Both rebuild
 * each side's array from its flags before comparing days.
 */
package com.alroza.ppbe.agent.database.model.filedb;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

@XmlRootElement
@Entity
@Table(name = "DB_ECO_TASK")
public class DbEcoTask {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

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
	
	// Index 1..7 maps Sunday..Saturday; index 0 is unused
	@Transient
	private boolean[] workingDays = new boolean[8];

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

	public int getDurationHours() {
		// Plain subtraction after unboxing: pause 8 and resume 17 give 9, pause 22 and resume 6
		// give -16, and a null hour throws NullPointerException.
		return resumeHour - pauseHour;

	}
	
	/**
	 * Copies newTask into this task and reports whether anything differed. This task's id and
	 * hours must be non-null. newTask's days are taken from its flags, not from its array as is.
	 */
	@Transient
	public boolean copy(DbEcoTask newTask) {
		boolean isChanged = false;
		// If any of the id or the two hours differ, all three are overwritten together.
		if (!id.equals(newTask.getId()) || !pauseHour.equals(newTask.getPauseHour()) || !resumeHour.equals(newTask.getResumeHour())) {
			pauseHour = newTask.getPauseHour();
			resumeHour = newTask.getResumeHour();
			id = newTask.getId();
			isChanged = true;
		}
		
		// The clone keeps a snapshot of newTask's days apart from the array object that
		// newTask.workingDays() returns.
		boolean[] newDays = newTask.workingDays().clone();
		// Refreshes this task's array from its own flags so the loop compares current state; e.g.
		// Monday false here and true in newTask differ at index 2, so setWorkingDays(2, true) sets
		// mondayExclusive.
		workingDays();
		for(int i = 1;i <= 7;i ++) {
			if(workingDays[i] != newDays[i]) {
				isChanged = true;
				setWorkingDays(i, newDays[i]);
			}
		}
		
		// This task now holds the same array object as newTask, so a later workingDays() call on
		// either one overwrites what the other reads; the flags themselves stay separate.
		workingDays = newTask.workingDays;
		
		return isChanged;
	}
	
	/**
	 * The comparison tolerates nulls. Days are compared only when id and both hours match, and
	 * newTask's days are again taken from its flags.
	 */
	@Transient
	public boolean isChanged(DbEcoTask newTask) {
		boolean isChanged = false;
		// Ids 5 and 5 with pause hours 1 and 2 report a change at once, without looking at the
		// days.
		if (!Objects.equals(id, newTask.getId()) || !Objects.equals(pauseHour, newTask.getPauseHour()) || !Objects.equals(resumeHour, newTask.getResumeHour())) {
			isChanged = true;
		}else {
			boolean[] newDays = newTask.workingDays().clone();
			workingDays();
			for(int i = 1;i <= 7;i ++) {
				// Stops at the first differing day, since one difference is enough for the answer.
				if(workingDays[i] != newDays[i]) {
					isChanged = true;
					break;
				}
			}
		}
		
		return isChanged;
	}

	@Transient
	public boolean[] workingDays() {
		// Returns the live field rather than a copy, so a caller's writes last only until the next
		// call rewrites all eight slots.
		workingDays[0] = false;
		workingDays[1] = sundayExclusive;
		workingDays[2] = mondayExclusive;
		workingDays[3] = tuesdayExclusive;
		workingDays[4] = wednesdayExclusive;
		workingDays[5] = thursdayExclusive;
		workingDays[6] = fridayExclusive;
		workingDays[7] = saturdayExclusive;
		
		return workingDays;
	}
	
	@Transient
	private void setWorkingDays(int index, boolean value) {
		switch(index) {
		case 1:
			sundayExclusive = value;
			break;
		case 2:
			mondayExclusive = value;
			break;
		case 3:
			tuesdayExclusive = value;
			break;
		case 4:
			wednesdayExclusive = value;
			break;
		case 5:
			thursdayExclusive = value;
			break;
		case 6:
			fridayExclusive = value;
			break;
		case 7:
			saturdayExclusive = value;
			break;
		// Indexes outside 1..7, including 0, change nothing, and the array itself is never updated
		// here.
		default:
			break;
			
		}
	}
}
