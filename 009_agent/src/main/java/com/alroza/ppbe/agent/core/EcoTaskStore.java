/*
 * Keeps the eco task entries in a Vector and writes them to or reads them from XML, one eco_task
 * element per entry. Whenever the list is empty, both store() and restore() add a default entry
 * with id FIRST_ID that pauses at 9, resumes at 18 and has no working days.
 */
package com.alroza.ppbe.agent.core;

import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EcoTaskStore {
	
	/**
	 * EcoTaskStore constants to define the relationships between units of time
	 */
	public static final long MILLIS_PER_HOUR = 60 * 60 * 1000;
	public static final long MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;
	public static final long MILLIS_PER_WEEK = 7 * MILLIS_PER_DAY;
	
	public static final int DAYS_PER_WEEK = 7;
	public static final int WEEK_DAY_COUNT = DAYS_PER_WEEK;
	public static final int HOURS_PER_DAY = 24;
	public static final int FIRST_ID = 1;
	/**
	 * Static, so every store shares one id sequence; nextTaskId returns the current value and then
	 * increments it.
	 */
	public static int nextId = FIRST_ID;
	
	final Vector<EcoTaskEntry> tasks;
	
	EcoTaskStore() {
		tasks = new Vector<EcoTaskEntry>();
	}
	
	public static int nextTaskId() {
		return nextId++;
	}
	
	public Vector<EcoTaskEntry> getTasks() {
		return tasks;
	}
	
	public void store(Node root, Document document) {
		
		EcoTaskEntry ecoTaskEntry = null;
		
		if (tasks.isEmpty()) {
			
			ecoTaskEntry = new EcoTaskEntry();
			ecoTaskEntry.setId(FIRST_ID);
			
			ecoTaskEntry.setPauseHour(9);
			ecoTaskEntry.setResumeTime(18);
			tasks.add(ecoTaskEntry);
		}
		
		
		try {
			
			for (EcoTaskEntry task : tasks) {

				Element elemEcoTaskEntry = document.createElement("eco_task");
				root.appendChild(elemEcoTaskEntry);
				task.store(elemEcoTaskEntry, document);
				
			}
		} catch (DOMException e) {
			
		}
	}
	
	
	
	public void restore(Node root) {
		
		NodeList nodeList;
		Node node;
		
		// Resetting here numbers restored entries from FIRST_ID in document order; for example,
		// three eco_task elements get ids 1, 2 and 3 and leave nextId at 4.
		nextId = FIRST_ID;
		
		tasks.clear();
		
		nodeList = root.getChildNodes();
		
		for (int i=0; i<nodeList.getLength(); ++i) {
			
			node = nodeList.item(i);
			
			if(node.getNodeName().equals("eco_task")) {
				
				EcoTaskEntry ecoTaskEntry = new EcoTaskEntry();
				ecoTaskEntry.restore(node);
				tasks.add(ecoTaskEntry);
			}
		}
		
		if (tasks.isEmpty())
		{
			EcoTaskEntry ecoTaskEntry = new EcoTaskEntry();
			ecoTaskEntry.setId(FIRST_ID);
			
			ecoTaskEntry.setPauseHour(9);
			ecoTaskEntry.setResumeTime(18);
			tasks.add(ecoTaskEntry);
		}
		
	}
	
}
