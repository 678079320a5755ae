/*
 * Keeps the weekly pause tasks and moves them to and from XML, one eco_task element per task.
 * Saving and loading both avoid an empty list by adding a default task: id 0, hours 9 to 18, no
 * days set.
 */
package com.alroza.ppbe.agent.core;

import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EcoTaskList
{
    final Vector<EcoTask> tasks;
    public static final long HOUR_MS=60*60*1000L;
    public static final long DAY_MS=24*HOUR_MS;
    public static final long WEEK_MS=7*DAY_MS;
    public static final int DAYS_PER_WEEK=7;
    public static final int WEEK_DAY_COUNT=7;
    public static final int HOURS_PER_DAY=24;
    public static final int FIRST_TASK_ID=0;
    
    /**
     * Static, so every list shares one counter. loadFrom resets it to FIRST_TASK_ID before
     * reading.
     */
    public static int nextTaskIdCounter=FIRST_TASK_ID;
    public static int nextTaskId()
    {	return nextTaskIdCounter++;	}

    EcoTaskList()
    {	tasks=new Vector<EcoTask>();	}

    public Vector<EcoTask> getTasks()
    {	return tasks;	}

    public void saveTo(Node taskNode,Document document)
    {
	// The default is added to the list itself, so saving an empty list also changes its contents.
	if(tasks.isEmpty())
	{
	    EcoTask defaultEcoTask=new EcoTask();
	    defaultEcoTask.setTaskId(FIRST_TASK_ID);
	    defaultEcoTask.setPauseHour(9);
	    defaultEcoTask.setResumeHour(18);

	    tasks.add(defaultEcoTask);
	}
	// A DOMException ends the loop, so tasks after the failing one are not written.
	try
	{
	    for(EcoTask task : tasks)
	    {
		Element elemTask=document.createElement("eco_task");
		taskNode.appendChild(elemTask);
		task.saveXml(elemTask, document);
	    }
	}
	catch(DOMException ex)
	{
	}
    }

    public void loadFrom(Node taskelems)
    {
	nextTaskIdCounter=FIRST_TASK_ID;
	tasks.clear();
	NodeList children=taskelems.getChildNodes();
	for(int i = 0; i < children.getLength(); i++)
	{
	    Node child=children.item(i);
	    String nodeName=child.getNodeName();
	    if(nodeName.equals("eco_task"))
	    {
		EcoTask task=new EcoTask();
		task.loadXml(child);
		tasks.add(task);
	    }
	}
	if(tasks.isEmpty())
	{
	    EcoTask defaultEcoTask=new EcoTask();
	    defaultEcoTask.setTaskId(FIRST_TASK_ID);
	    defaultEcoTask.setPauseHour(9);
	    defaultEcoTask.setResumeHour(18);
	    tasks.add(defaultEcoTask);
	}
    }
}
