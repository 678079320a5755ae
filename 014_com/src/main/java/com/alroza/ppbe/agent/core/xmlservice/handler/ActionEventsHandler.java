/*
 * Applies per-event action settings from an `EventActions` request to the stored `DbAction`
 * records, in two passes. The first pass writes the explicit settings of each action that is not
 * linked to another event and saves it. Actions linked through `equalToEventId` are deferred. They
 * are then handled by `copyEventSettings`, which clones the linked event's broadcast, command and
 * shutdown settings. Because of this order, a request that updates event 5 and links event 7 to it
 * gives event 7 the new settings of 5, whatever the list order.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.EventManager;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.event.DbActionManager;
import com.alroza.ppbe.database.model.filedb.DbAction;
import com.alroza.ppbe.core.xml.event.action.EventAction;
import com.alroza.ppbe.core.xml.event.action.EventActions;
import com.alroza.ppbe.core.xml.event.action.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.utility.os.OperationSystem;

import java.util.List;
import java.util.Vector;

public class ActionEventsHandler implements RequestHandler {
    public ActionEventsHandler() {
    }

    @Override
    public Object handle(RequestContext context, Object request) throws RequestException {
        final EventActions eventAction = (EventActions) request;
        Vector copyEvents = new Vector();
        DbActionManager events = EventManager.getInstance().getActions();

        //fillup all the incoming event info
        for (EventAction action : (List<EventAction>) (List) eventAction.getEventAction()) {
            // A null or -1 link means this event keeps its own settings; any other value defers
            // the action to the copy pass.
            if ((action.getEqualToEventId() == null) || (action.getEqualToEventId() == -1)) {
                DbAction event = events.getAction(action.getEventId());
                // -1 is the sentinel for "off" in each delay field below; null leaves that setting
                // unchanged.
                if (action.getNotifyDelay() != null) {
                    if (action.getNotifyDelay() == -1)
                        event.getBroadcast().setInvoke(false);
                    else {
                        event.getBroadcast().setInvoke(true);
                        event.getBroadcast().setDelay(action.getNotifyDelay());
                    }
                }
                // A renotify value other than -1 sets one repeat with that value as the period; -1
                // sets the repeat count to zero.
                if (action.getRenotifyDelay() != null) {
                    if (action.getRenotifyDelay() == -1)
                        event.getBroadcast().setRepeatCount(0);
                    else {
                        event.getBroadcast().setRepeatCount(1);
                        event.getBroadcast().setPeriod(action.getRenotifyDelay());
                    }
                }
                if (action.getCmdDelay() != null) {
                    if (action.getCmdDelay() == -1)
                        event.getCommand().setInvoke(false);
                    else {
                        event.getCommand().setInvoke(true);
                        event.getCommand().setDelay(action.getCmdDelay());
                    }
                }
                if (action.getCmdExecute() != null) {
                    event.getCommand().setDuring(action.getCmdExecute());
                }
                
                // The script name gets an OS-specific suffix: ".bat" on Windows 98, ".cmd" on
                // other Windows, ".sh" on Linux or macOS, and none elsewhere. For example, "alert"
                // becomes "alert.sh" on Linux.
                if ((action.getCmdName() != null) && !action.getCmdName().isEmpty()) 
                {
                	String tmpCmdName = action.getCmdName();
                	if (OperationSystem.isWindows())
					{
						if (OperationSystem.isWindows98())
							tmpCmdName+=".bat";
						else
							tmpCmdName+=".cmd";
					}						
					else if (OperationSystem.isLinux() || OperationSystem.isMacOSX())
						tmpCmdName+=".sh";
					event.getCommand().setFileName(tmpCmdName);
                }
                // Turning shutdown off also stores a delay of -1, not just the invoke flag.
                if (action.getShutdownDelay() != null) {
                    if (action.getShutdownDelay() == -1) {
                        event.getShutdown().setInvoke(false);
                        event.getShutdown().setDelay(-1L);
                    }
                    else {
                        event.getShutdown().setInvoke(true);
                        event.getShutdown().setDelay(action.getShutdownDelay());
                    }
                }


                // Only an explicit -1 clears a stored link; a null link leaves `equalToEventId` as
                // it was.
                if ((action.getEqualToEventId() != null) && (action.getEqualToEventId() == -1)) {//this means we have to reset the earlier equal to event.
                    event.setEqualToEventId(-1);
                }
                events.saveAction(event);
            } else {
                copyEvents.add(action);//this needs to be taken care of later on.
            }
        }
        //finally copy settings in the events where equal to is set.
        copyEventSettings(events, copyEvents);
        return new Successful();

    }

    /**
     * Every action here has a non-null link other than -1, so the unboxing at the next line cannot
     * meet null. The source event is read after the first pass has saved its updates.
     */
    private void copyEventSettings(DbActionManager events, Vector<EventAction> copyEvents) {

        for (EventAction action : copyEvents) {
            int equalToEventID = action.getEqualToEventId();
            DbAction event = events.getAction(action.getEventId());
            DbAction equalToEvent = events.getAction(equalToEventID);

            event.getBroadcast().setInvoke(equalToEvent.getBroadcast().isInvoke());
            event.getBroadcast().setDelay(equalToEvent.getBroadcast().getDelay());
            event.getBroadcast().setRepeatCount(equalToEvent.getBroadcast().getRepeatCount());
            event.getBroadcast().setPeriod(equalToEvent.getBroadcast().getPeriod());

            event.getCommand().setInvoke(equalToEvent.getCommand().isInvoke());
            event.getCommand().setDelay(equalToEvent.getCommand().getDelay());
            event.getCommand().setDuring(equalToEvent.getCommand().getDuring());
            // The target keeps its own script name when the source event has none.
            if (equalToEvent.getCommand().getFileName() != null)
                event.getCommand().setFileName(equalToEvent.getCommand().getFileName());

            event.getShutdown().setInvoke(equalToEvent.getShutdown().isInvoke());
            event.getShutdown().setDelay(equalToEvent.getShutdown().getDelay());

            // The link is stored on the target so it stays recorded as mirroring the source event.
            event.setEqualToEventId(equalToEventID);
            events.saveAction(event);

        }
    }
}
