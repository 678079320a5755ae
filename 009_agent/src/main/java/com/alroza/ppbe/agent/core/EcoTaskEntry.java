/*
 * Holds one eco task: an id, a pause hour, a resume hour and the weekdays it applies to. It can
 * copy itself from another entry and write itself to or read itself from XML. store() writes the
 * days and hours as child elements of a given node, and restore() reads the same element names
 * back, taking a fresh id from EcoTaskStore instead of reading one.
 */
package com.alroza.ppbe.agent.core;

import java.util.Calendar;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EcoTaskEntry {
	
	int id;
	int pauseHour;
	int resumeTime;
	/**
	 * Indexed 1 to 7, Sunday to Saturday, as store() maps them; index 0 is never stored, restored
	 * or compared.
	 */
	private boolean workingDays[] = new boolean[8];
	
	public EcoTaskEntry() {
		
		id = -1;
		workingDays[0] = false;
		for (int i=1; i<=7; ++i) {
			workingDays[i] = false;
		}
		
	}

	public int id() {

		return id;
	}
	
	public int getPauseHour() {
		
		return pauseHour;
	}
	
	public int getResumeTime() {
		
		return resumeTime;
	}
	
	/**
	 * Whole hours between pause and resume; for example, pause 9 and resume 18 give 9, and a
	 * resume hour below the pause hour gives a negative count.
	 */
	public int getDurationHours() {
		
		return resumeTime - pauseHour;
	}
	
	/**
	 * Returns the live array, so changes made by the caller alter this entry until copyFrom
	 * replaces the array.
	 */
	public boolean[] workingDays() {
		
		return workingDays;
	}
	
	public void setId(int id) {
		
		this.id = id;
	}
	
	public void setPauseHour(int hour) {
		
		pauseHour = hour;
	}
	
	public void setResumeTime(int hour) {
		
		resumeTime = hour;
	}
	
	/**
	 * A dayOfWeek outside 0 to 7 throws ArrayIndexOutOfBoundsException.
	 */
	public void setWorkingDay(int dayOfWeek, boolean isWorkingDay) {
		workingDays[dayOfWeek] = isWorkingDay;
	}
	
	/**
	 * Returns true if the id, either hour or any of days 1 to 7 differ. Afterwards this entry
	 * holds its own copy of rhs's workingDays array.
	 */
	public boolean copyFrom(EcoTaskEntry rhs) {
		
		boolean changed = false;
		
		if(id != rhs.id || pauseHour != rhs.getPauseHour() || resumeTime != rhs.getResumeTime()) {
			
			pauseHour = rhs.getPauseHour();
			resumeTime = rhs.getResumeTime();
			id = rhs.id;
			
			changed = true;
		}
		
		for (int i=1; i<=7; ++i) {
			
			if (workingDays[i] != rhs.workingDays[i]) {
				
				changed = true;
			}
		}
		
		workingDays = rhs.workingDays.clone();
		
		return changed;
	}
	
	
	/**
	 * Appends nine child elements to root in a fixed order, each holding its value as text: seven
	 * day flags starting with Sunday, then pause_hour and resume_hour. The id is not written. A
	 * DOMException ends the writing and leaves the elements already appended.
	 */
	void store(Node root, Document document) {
		
		
		try {
			Element elemWorkingDaySuno = document.createElement("sunday_exclusive");
			Element elemWorkingDayMon = document.createElement("monday_exclusive");
			Element elemWorkingDayTue = document.createElement("tuesday_exclusive");
			Element elemWorkingDayWed = document.createElement("wednesday_exclusive");
			Element elemWorkingDayThu = document.createElement("thursday_exclusive");
			Element elemWorkingDayFri = document.createElement("friday_exclusive");
			Element elemWorkingDaySat = document.createElement("saturday_exclusive");
			
			Element elemPauseHour = document.createElement("pause_hour");
			Element elemResumeHour = document.createElement("resume_hour");
			
			root.appendChild(elemWorkingDaySuno);
			root.appendChild(elemWorkingDayMon);
			root.appendChild(elemWorkingDayTue);
			root.appendChild(elemWorkingDayWed);
			root.appendChild(elemWorkingDayThu);
			root.appendChild(elemWorkingDayFri);
			root.appendChild(elemWorkingDaySat);

			root.appendChild(elemPauseHour);
			root.appendChild(elemResumeHour);
			
			elemWorkingDaySuno.setTextContent(String.valueOf(workingDays[1]));
			elemWorkingDayMon.setTextContent(String.valueOf(workingDays[2]));
			elemWorkingDayTue.setTextContent(String.valueOf(workingDays[3]));
			elemWorkingDayWed.setTextContent(String.valueOf(workingDays[4]));
			elemWorkingDayThu.setTextContent(String.valueOf(workingDays[5]));
			elemWorkingDayFri.setTextContent(String.valueOf(workingDays[6]));
			elemWorkingDaySat.setTextContent(String.valueOf(workingDays[7]));
			
			elemPauseHour.setTextContent(String.valueOf(pauseHour));
			elemResumeHour.setTextContent(String.valueOf(resumeTime));
			
		} catch (DOMException e) {
			
		}
		
	}

	/**
	 * Missing elements leave the current values, and unknown names are ignored. Day text other
	 * than true, in any letter case, reads as false, while non-numeric hour text throws
	 * NumberFormatException out of this method.
	 */
	void restore (Node root) {
		
		NodeList nodeList;
		Node node;
		String nodeName;
		
		Calendar cal = Calendar.getInstance();
		cal.set( Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		
		// Each restored entry takes the next id from EcoTaskStore's shared counter, so ids follow
		// the order in which entries are restored.
		id = EcoTaskStore.nextTaskId();
		
		nodeList = root.getChildNodes();
		
		for (int i=0; i<nodeList.getLength(); ++i) {
			
			node = nodeList.item(i);
			nodeName = node.getNodeName();
			
			if(nodeName.equals("sunday_exclusive")) {
				
				workingDays[1] = Boolean.valueOf(node.getTextContent());
			}
			else if(nodeName.equals("monday_exclusive")) {
				
				workingDays[2] = Boolean.valueOf(node.getTextContent());
			}
			else if(nodeName.equals("tuesday_exclusive")) {
				
				workingDays[3] = Boolean.valueOf(node.getTextContent());
			}
			else if(nodeName.equals("wednesday_exclusive")) {
				
				workingDays[4] = Boolean.valueOf(node.getTextContent());
			}
			else if(nodeName.equals("thursday_exclusive")) {
				
				workingDays[5] = Boolean.valueOf(node.getTextContent());
			}
			else if(nodeName.equals("friday_exclusive")) {
				
				workingDays[6] = Boolean.valueOf(node.getTextContent());
			}
			else if(nodeName.equals("saturday_exclusive")) {
				
				workingDays[7] = Boolean.valueOf(node.getTextContent());
			}
			else if(nodeName.equals("pause_hour")) {
				
				pauseHour = Integer.valueOf(node.getTextContent());	
			}
			else if(nodeName.equals("resume_hour")) {
				resumeTime = Integer.valueOf(node.getTextContent());
			}
			
			
		}
		
	}
}
