/*
 * Holds an ordered list of eco schedules and writes it to, or reads it from, a DOM tree as one
 * eco_task element per schedule. Both store and restore keep the list non-empty. When it is empty
 * they add a default schedule with id 1, pause hour 9, resume hour 18 and no working days. restore
 * resets the static id counter before rebuilding the list, so the schedules it reads get ids 1, 2,
 * 3 and so on, in document order.
 */
package com.alroza.ppbe.agent.core;

import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/************************************************************************//**
* EcoTaskList class
****************************************************************************/
public class EcoTaskList {

  public static final long  MILLIS_PER_HOUR = 1000 * 60 * 60;
  public static final long  MILLIS_PER_DAY  = MILLIS_PER_HOUR * 24;
  public static final long  MILLIS_PER_WEEK = MILLIS_PER_DAY * 7;

  public static final int   DAYS_IN_WEEK    = 7;
  public static final int   MAX_WEEKDAY     = 7;
  public static final int   HOURS_IN_DAY    = 24;
  public static final int   DEFAULT_ID      = 1;

          /**
           * Static, so it is shared by every list and every restored schedule.
           */
          private static int idCounter      = DEFAULT_ID;

  final Vector<EcoTaskSchedule> tasks;

  //--------------------------------------------------------------------------
  EcoTaskList() {
    tasks = new Vector<EcoTaskSchedule>();
  }

  //--------------------------------------------------------------------------
  public static int nextId() {
    // Post-increment: returns the current value, for example 1, and leaves 2 for the next call.
    return idCounter++;
  }

  //--------------------------------------------------------------------------
  public Vector<EcoTaskSchedule> getTasks() {
    return this.tasks;
  }

  //--------------------------------------------------------------------------
  public void store(Node systemNode, Document dom) {

    /*
     *  if no eco tasks, create a default one
     */
    if (tasks.isEmpty()) {
      // The default is added to this list as well, so it is still there after storing.
      EcoTaskSchedule easl = new EcoTaskSchedule();
      easl.setId(DEFAULT_ID);
      easl.setPauseHour(9);
      easl.setResumeHour(18);
      tasks.add(easl);
    }

    try {
      // A DOMException stops storing partway; elements appended so far stay in the tree, and no
      // error reaches the caller.
      for (EcoTaskSchedule task : tasks) {
        Element node = dom.createElement("eco_task");
        systemNode.appendChild(node);
        task.store(node, dom);
      }
    }
    catch (DOMException e) {
      return;
    }
  }

  //--------------------------------------------------------------------------
  public void restore(Node node) {

    // Resetting the counter here makes the first restored schedule get DEFAULT_ID.
    idCounter       = DEFAULT_ID;
    this.tasks.clear();

    NodeList scheduledTasks = node.getChildNodes();

    // should be "eco_task" entries
    for(int i = 0; i < scheduledTasks.getLength(); i++) {
        Node childNode = scheduledTasks.item(i);

        // Skips every child not named eco_task, including the text nodes between elements.
        if (!childNode.getNodeName().equals("eco_task")) {
            continue;
        }

        EcoTaskSchedule easl = new EcoTaskSchedule();
        easl.restore(childNode); // will generate id
        tasks.add(easl);
    }

    /*
     *  if no eco tasks, create a default one
     */
    if (tasks.isEmpty()) {
        // The default gets id 1 by hand, because no schedule was read and so no id was handed out.
        EcoTaskSchedule easl = new EcoTaskSchedule();
        easl.setId(DEFAULT_ID);
        easl.setPauseHour(9);
        easl.setResumeHour(18);
        tasks.add(easl);
    }

  }

} // EcoTaskList
