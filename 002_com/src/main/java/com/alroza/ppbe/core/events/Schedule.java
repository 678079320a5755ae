/*
 * Weekly schedule of seven per-day flags plus a start and end time, each kept in a value wrapper
 * that can be written to and read from DOM elements. Days use indexes 0 to 6, taken from Weekday
 * ordinals by the Weekday setters. save writes child elements named startTime, endTime and
 * weekDay0 to weekDay6, and load matches those names to read them back.
 */
package com.alroza.ppbe.core.events;

import com.alroza.ppbe.core.event.Weekday;
import com.alroza.utility.awarer.BoolValue;
import com.alroza.utility.awarer.LongValue;
import com.alroza.utility.awarer.VaryAwarer;

import java.util.ArrayList;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Schedule {
	final BoolValue[] weekDays = new BoolValue[7];
	final LongValue startTime = new LongValue();
	final LongValue endTime = new LongValue();
	
	public Schedule(){
		for(int i = 0; i < 7; ++i){
			weekDays[i] = new BoolValue();
		}		
	}
	
	/**
	 * Only the listed days change, each to its isActive value; unlisted days keep their flag, and
	 * a repeated day ends with its last value.
	 */
	public void setDays(Weekday... days){
		for(Weekday day: days){
			weekDays[day.ordinal()].setValue(day.isActive());
		}
	}
	
	public void setDayList(ArrayList<Weekday> wdays){
		for(Weekday w: wdays){
			weekDays[w.ordinal()].setValue(w.isActive());
		}
	}
	
	/**
	 * Needs at least seven flags, copied by index; a shorter array throws
	 * ArrayIndexOutOfBoundsException after the earlier days are set.
	 */
	public void setDayFlags(boolean flags[]){
		for(int i = 0; i<weekDays.length; i++){
			weekDays[i].setValue(flags[i]);
		}
	}
	
	//should use copy instead of original Array for encapsulation
	public boolean[] getDayFlags(){
		boolean[] copy = new boolean[7];
		for(int i = 0; i<weekDays.length; i++){
			copy[i] = weekDays[i].value();
		}
		return copy;
	}
	
	/**
	 * Returns the live wrapper, not a copy, or null when d is outside 0 to 6.
	 */
	public BoolValue getDay(int d){
		if( d>=0 && d<7)
			return weekDays[d];
		return null;
	}
	
	public long getStartTime(){
		return startTime.value();
	}
	
	public long getEndTime(){
		return endTime.value();		
	}
	
	public void setStartTime(long startTime) {
		this.startTime.setValue(startTime);
	}
	
	public void setEndTime(long endTime) {
		this.endTime.setValue(endTime);
	}
	
	public void setStartAwarer(VaryAwarer startAwarer){
		startTime.awarer = startAwarer;
	}
	
	public void setEndAwarer(VaryAwarer endAwarer){
		endTime.awarer = endAwarer;
	}
	
	/**
	 * Each element is appended before the value is stored into it. A DOMException ends the write
	 * and is not passed on, so the node keeps whatever was appended before it.
	 */
	public void save(Node schdNode, Document dom){
		try{
			Element e = dom.createElement("startTime");
			Element e1 = dom.createElement("endTime");
			schdNode.appendChild(e);
			schdNode.appendChild(e1);
			startTime.store(e, dom);
			endTime.store(e1, dom);
			
			e = dom.createElement("weekDay0");
			schdNode.appendChild(e);
			weekDays[0].store(e, dom);
			
			e = dom.createElement("weekDay1");
			schdNode.appendChild(e);
			weekDays[1].store(e, dom);
			
			e = dom.createElement("weekDay2");
			schdNode.appendChild(e);
			weekDays[2].store(e, dom);
			
			e = dom.createElement("weekDay3");
			schdNode.appendChild(e);
			weekDays[3].store(e, dom);
			
			e = dom.createElement("weekDay4");
			schdNode.appendChild(e);
			weekDays[4].store(e, dom);
			
			e = dom.createElement("weekDay5");
			schdNode.appendChild(e);
			weekDays[5].store(e, dom);
			
			e = dom.createElement("weekDay6");
			schdNode.appendChild(e);
			weekDays[6].store(e, dom);
		}
		catch(DOMException doe){}		
	}	
	
	/**
	 * Reads direct children by name. Unknown names are ignored, and a value with no matching child
	 * keeps its current state.
	 */
	public void load(Node schdNode){
		NodeList nodes = schdNode.getChildNodes();
		for(int i = 0; i < nodes.getLength(); ++i){
			Node n = nodes.item(i);
			String name = n.getNodeName();

			if(name.equals("startTime")){
				// The times are restored into the existing LongValue objects, which stay in place.
				startTime.restore(n);
			}else if(name.equals("endTime")){
				endTime.restore(n);
			}else if(name.equals("weekDay0")){
				// Each day gets a new BoolValue that replaces its array slot, so a wrapper
				// obtained earlier from getDay is no longer part of this schedule.
				BoolValue dv = new BoolValue();
				dv.restore(n);
				weekDays[0] = dv;				
			}else if(name.equals("weekDay1")){
				BoolValue dv = new BoolValue();
				dv.restore(n);
				weekDays[1] = dv;				
			}else if(name.equals("weekDay2")){
				BoolValue dv = new BoolValue();
				dv.restore(n);
				weekDays[2] = dv;				
			}else if(name.equals("weekDay3")){
				BoolValue dv = new BoolValue();
				dv.restore(n);
				weekDays[3] = dv;				
			}else if(name.equals("weekDay4")){
				BoolValue dv = new BoolValue();
				dv.restore(n);
				weekDays[4] = dv;				
			}else if(name.equals("weekDay5")){
				BoolValue dv = new BoolValue();
				dv.restore(n);
				weekDays[5] = dv;				
			}else if(name.equals("weekDay6")){
				BoolValue dv = new BoolValue();
				dv.restore(n);
				weekDays[6] = dv;				
			}
		}
	}
}
