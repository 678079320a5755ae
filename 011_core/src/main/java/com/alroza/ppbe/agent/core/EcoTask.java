/*
 * Holds one weekly pause rule: an id, a pause hour and a resume hour within a day, and one flag
 * per weekday. Flags sit in slots 1 to 7, Sunday first, matching Calendar.DAY_OF_WEEK. The XML
 * code and the change check skip slot 0. loadXml fills a task from an eco_task element, saveXml
 * writes it back as nine child elements, and updateFrom merges another task into this one.
 */
package com.alroza.ppbe.agent.core;

import java.util.Calendar;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EcoTask
{
    int taskId;
    int pauseHour;
    int resumeHour;


    /**
     * Sized eight so a day number 1 to 7 indexes it directly. All flags start false, so a new task
     * applies on no day.
     */
    private boolean[] exclusiveDays = new boolean[1+7];

    public EcoTask()
    {
	// -1 marks a task with no id yet; setTaskId or loadXml replaces it.
	taskId=-1;
	
	exclusiveDays[0]=false;
	for(int i=1;i<=7;++i) exclusiveDays[i]=false;

    }
    
    public int getTaskId()
    {
	return taskId;
    }

    public int getPauseHour()
    {
	return pauseHour;
    }

    public int getResumeHour()
    {
	return resumeHour;
    }
    
    /**
     * Whole hours between pause and resume on one day: 9 to 18 gives 9. A resume hour at or before
     * the pause hour gives zero or less.
     */
    public int getDurationHours()
    {
	return resumeHour-pauseHour;
    }

    /**
     * Returns the live array, so writes through it change this task until updateFrom swaps in a
     * copy.
     */
    public boolean[] getExclusiveDays()
    {
	return exclusiveDays;
    }
    

    public void setTaskId(int value)
    {
	taskId=value;
    }

    public void setPauseHour(int value)
    {
	pauseHour=value;
    }

    public void setResumeHour(int value)
    {
	resumeHour=value;
    }


    /**
     * Day 1 is Sunday and 7 is Saturday; a day outside 0 to 7 throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setExclusiveDay(int day,boolean value)
    {
	exclusiveDays[day]=value;
    }

    /**
     * Returns true if the id, either hour, or any of days 1 to 7 differs. Afterwards this task
     * holds its own copy of other's day array.
     */
    public boolean updateFrom(EcoTask other)
    {
	boolean changed=false;
	if(this.taskId!=other.taskId || this.pauseHour!=other.getPauseHour() || this.resumeHour!=other.getResumeHour())
	{
	    this.pauseHour=other.getPauseHour();
	    this.resumeHour=other.getResumeHour();
	    this.taskId=other.taskId;
	    changed=true;
	}
	for(int i=1;i<=7;++i)
	{
	    if(this.exclusiveDays[i] != other.exclusiveDays[i])
		changed=true;
	}
	// Copied after the comparison so the two tasks do not share one array; the copy also carries
	// slot 0.
	this.exclusiveDays=other.exclusiveDays.clone();
	return changed;
    }
    
    void saveXml(Node taskNode,Document document)
    {
	// Any DOMException is swallowed. The caller is not told, and any elements already appended
	// stay under taskNode.
	try
	{
	    Element elemSun=document.createElement("sunday_exclusive");
	    Element elemMon=document.createElement("monday_exclusive");
	    Element elemTue=document.createElement("tuesday_exclusive");
	    Element elemWed=document.createElement("wednesday_exclusive");
	    Element elemThu=document.createElement("thursday_exclusive");
	    Element elemFri=document.createElement("friday_exclusive");
	    Element elemSat=document.createElement("saturday_exclusive");

	    Element elemPause=document.createElement("pause_hour");
	    Element elemResume=document.createElement("resume_hour");

	    // Written order is the seven days from Sunday, then pause_hour and resume_hour; text is
	    // set after appending.
	    taskNode.appendChild(elemSun);
	    taskNode.appendChild(elemMon);
	    taskNode.appendChild(elemTue);
	    taskNode.appendChild(elemWed);
	    taskNode.appendChild(elemThu);
	    taskNode.appendChild(elemFri);
	    taskNode.appendChild(elemSat);
			    
	    taskNode.appendChild(elemPause);
	    taskNode.appendChild(elemResume);
	    
	    elemSun.setTextContent(String.valueOf(exclusiveDays[1]));
	    elemMon.setTextContent(String.valueOf(exclusiveDays[2]));
	    elemTue.setTextContent(String.valueOf(exclusiveDays[3]));
	    elemWed.setTextContent(String.valueOf(exclusiveDays[4]));
	    elemThu.setTextContent(String.valueOf(exclusiveDays[5]));
	    elemFri.setTextContent(String.valueOf(exclusiveDays[6]));
	    elemSat.setTextContent(String.valueOf(exclusiveDays[7]));
	    
	    elemPause.setTextContent(String.valueOf(pauseHour));
	    elemResume.setTextContent(String.valueOf(resumeHour));
	}
	catch(DOMException ex){ }
    }


    /**
     * The id always comes from EcoTaskList.nextId(), never from the XML. Day text other than
     * "true" (in any case) reads as false. Elements that are absent keep their current values.
     * Non-numeric hour text throws NumberFormatException out of this method.
     */
    void loadXml(Node node)
    {
	Calendar c=Calendar.getInstance();
	c.set(Calendar.MINUTE,0);
	c.set(Calendar.SECOND,0);
	taskId=EcoTaskList.nextId();

	NodeList children=node.getChildNodes();
	for(int i = 0; i < children.getLength(); i++)
	{
	    Node child=children.item(i);
	    // Text and other non-element children have names such as #text, match no branch and are
	    // skipped. A repeated element overwrites the earlier value.
	    String nodeName=child.getNodeName();
	    if(nodeName.equals("sunday_exclusive"))
	    {	exclusiveDays[1]=(Boolean.valueOf(child.getTextContent()));	}
	    else if(nodeName.equals("monday_exclusive"))
	    {	exclusiveDays[2]=(Boolean.valueOf(child.getTextContent()));	}
	    else if(nodeName.equals("tuesday_exclusive"))
	    {	exclusiveDays[3]=(Boolean.valueOf(child.getTextContent()));	}
	    else if(nodeName.equals("wednesday_exclusive"))
	    {	exclusiveDays[4]=(Boolean.valueOf(child.getTextContent()));	}
	    else if(nodeName.equals("thursday_exclusive"))
	    {	exclusiveDays[5]=(Boolean.valueOf(child.getTextContent()));	}
	    else if(nodeName.equals("friday_exclusive"))
	    {	exclusiveDays[6]=(Boolean.valueOf(child.getTextContent()));	}
	    else if(nodeName.equals("saturday_exclusive"))
	    {	exclusiveDays[7]=(Boolean.valueOf(child.getTextContent()));	}
	    else if(nodeName.equals("pause_hour"))
	    {
		// Integer.valueOf does not trim, so hour text with surrounding spaces or line breaks also
		// throws.
		pauseHour=Integer.valueOf(child.getTextContent());
	    }
	    else if(nodeName.equals("resume_hour"))
	    {
		resumeHour=Integer.valueOf(child.getTextContent());
	    }
	}
    }
}
