/*
 * One weekly pause window: a pause hour and a resume hour that apply to the days flagged in
 * workingDays. The days are indexed by the Calendar constants 1 (Sunday) to 7 (Saturday), and slot
 * 0 is left over. store writes the seven day flags and the two hours as child elements of a given
 * node. restore reads them back by element name and takes a fresh id from EcoTaskList.nextId,
 * because the id is not written. copyFrom takes over another schedule's values and reports whether
 * anything differed.
 */
package com.alroza.ppbe.agent.core;

import java.util.Calendar;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

//--------------------------------------------------------------------------
public class EcoTaskSchedule {

    /**
     * The id is -1 until it is set or restored, and restore draws it from EcoTaskList's static
     * counter.
     */
    int            id;
    /**
     * An hour of the day; no range is checked in this class, and it stays 0 until it is set or
     * restored.
     */
    int            pauseHour;
    int            resumeHour;

    /**
     * Eight slots, so the Calendar day constants 1 to 7 index it directly; store, restore and the
     * compare in copyFrom never touch slot 0.
     */
    private boolean[] workingDays = new boolean[8];

    //--------------------------------------------------------------------------
    public EcoTaskSchedule() {
        this.id           = -1;
        this.workingDays[0] = false;
        for(int i = 1; i <= 7; i++) {
            this.workingDays[i] = false;
        }
    }

    //--------------------------------------------------------------------------
    public int getId() {
        return this.id;
    }
    public int getPauseHour() {
        return this.pauseHour;
    }
    public int getResumeHour() {
        return this.resumeHour;
    }
    public int getDurationHours() {
        // The result does not wrap past midnight. The default 9 to 18 gives 9, while pause 22 with
        // resume 6 gives -16.
        return this.resumeHour - this.pauseHour;
    }
    public boolean[] workingDays() {
        // Returns the array itself, so a caller can change this schedule's days through it.
        return this.workingDays;
    }
    public void setId(int id) {
        this.id = id;
    }
    public void setPauseHour(int hour) {
        this.pauseHour = hour;
    }
    public void setResumeHour(int hour) {
        this.resumeHour = hour;
    }
    public void setWorkingDay(int day, boolean isWorkingDay) {
        // day is a Calendar constant from 1 to 7; a value outside 0 to 7 throws
        // ArrayIndexOutOfBoundsException.
        this.workingDays[day] = isWorkingDay;
    }

    /**********************************************************************//**
    * Copy properties (including the id) from another schedule
    * @param other    EcoTaskSchedule to copy from
    * @return         true if the copy changed this schedule
    **************************************************************************/
    public boolean copyFrom(EcoTaskSchedule other) {
        boolean changed = false;
        // The id counts as a difference too, so two schedules with equal hours but different ids
        // report a change.
        if (this.id != other.id ||
            this.pauseHour       != other.getPauseHour() ||
            this.resumeHour      != other.getResumeHour()) {
            changed = true;
            this.pauseHour       = other.getPauseHour();
            this.resumeHour      = other.getResumeHour();
            this.id = other.id ;
        }

        // This loop only compares; the days are taken over by the clone below whether they
        // differed or not.
        for(int i = 1; i <= 7; i++) {
            if (this.workingDays[i] != other.workingDays[i]) {
                changed = true;
            }
        }

        // Takes a copy of the other schedule's array, so later changes stay apart.
        this.workingDays = other.workingDays.clone(); // always copy
        return changed;
    }

    //------------------------------------------------------------------------------
    void store(Node node, Document dom) {
        try {
            // An exception while the elements are being created leaves node untouched; one after
            // that leaves the elements appended so far.
            Element sundayNode = dom.createElement("sunday_exclusive");
            Element mondayNode = dom.createElement("monday_exclusive");
            Element tuesdayNode = dom.createElement("tuesday_exclusive");
            Element wednesdayNode = dom.createElement("wednesday_exclusive");
            Element thursdayNode = dom.createElement("thursday_exclusive");
            Element fridayNode = dom.createElement("friday_exclusive");
            Element saturdayNode = dom.createElement("saturday_exclusive");
            Element pauseHourNode = dom.createElement("pause_hour");
            Element resumeHourNode = dom.createElement("resume_hour");

            // the id is not stored; restore() assigns a new one
            node.appendChild(sundayNode);
            node.appendChild(mondayNode);
            node.appendChild(tuesdayNode);
            node.appendChild(wednesdayNode);
            node.appendChild(thursdayNode);
            node.appendChild(fridayNode);
            node.appendChild(saturdayNode);
            node.appendChild(pauseHourNode);
            node.appendChild(resumeHourNode);

            // Each flag is written as the text true or false, which Boolean.valueOf in restore
            // reads back.
            sundayNode.setTextContent(String.valueOf(workingDays[Calendar.SUNDAY]));
            mondayNode.setTextContent(String.valueOf(workingDays[Calendar.MONDAY]));
            tuesdayNode.setTextContent(String.valueOf(workingDays[Calendar.TUESDAY]));
            wednesdayNode.setTextContent(String.valueOf(workingDays[Calendar.WEDNESDAY]));
            thursdayNode.setTextContent(String.valueOf(workingDays[Calendar.THURSDAY]));
            fridayNode.setTextContent(String.valueOf(workingDays[Calendar.FRIDAY]));
            saturdayNode.setTextContent(String.valueOf(workingDays[Calendar.SATURDAY]));
            pauseHourNode.setTextContent(String.valueOf(pauseHour));
            resumeHourNode.setTextContent(String.valueOf(resumeHour));
        }
        catch (DOMException e) {
            return;
        }
    }

    //------------------------------------------------------------------------------
    void restore(Node node) {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // A new id is drawn on every restore, because store writes none; EcoTaskList resets the
        // counter before restoring a list.
        this.id = EcoTaskList.nextId();

        // Elements that are missing leave the current values: day flags stay as they were (false
        // in a new schedule), and the hours stay 0.
        NodeList list = node.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            Node child = list.item(i);
            String nodeName = child.getNodeName();

            if (nodeName.equals("sunday_exclusive")) {
                // Boolean.valueOf gives true only for "true", ignoring case; any other text gives
                // false.
                workingDays[Calendar.SUNDAY] = Boolean.valueOf(child.getTextContent());
            }
            else if (nodeName.equals("monday_exclusive")) {
                workingDays[Calendar.MONDAY] = Boolean.valueOf(child.getTextContent());
            }
            else if (nodeName.equals("tuesday_exclusive")) {
                workingDays[Calendar.TUESDAY] = Boolean.valueOf(child.getTextContent());
            }
            else if (nodeName.equals("wednesday_exclusive")) {
                workingDays[Calendar.WEDNESDAY] = Boolean.valueOf(child.getTextContent());
            }
            else if (nodeName.equals("thursday_exclusive")) {
                workingDays[Calendar.THURSDAY] = Boolean.valueOf(child.getTextContent());
            }
            else if (nodeName.equals("friday_exclusive")) {
                workingDays[Calendar.FRIDAY] = Boolean.valueOf(child.getTextContent());
            }
            else if (nodeName.equals("saturday_exclusive")) {
                workingDays[Calendar.SATURDAY] = Boolean.valueOf(child.getTextContent());
            }
            else if (nodeName.equals("pause_hour")) {
                // Non-numeric text makes Integer.valueOf throw NumberFormatException, and that
                // exception leaves restore.
                this.pauseHour = Integer.valueOf(child.getTextContent());
            }
            else if (nodeName.equals("resume_hour")) {
                this.resumeHour = Integer.valueOf(child.getTextContent());
            }
        } // iterating children of Node
    } // restore()

} // EcoTaskSchedule
