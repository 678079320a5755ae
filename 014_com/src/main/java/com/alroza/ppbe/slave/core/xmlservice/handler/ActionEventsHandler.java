/*
 * Applies a batch of event-action edits to the stored action set of one device category, chosen
 * case-insensitively from system, ups, pdu or ats; any other type returns null with nothing
 * changed. Direct edits are applied field by field and saved first. Actions that point at another
 * event are then filled by copying that event's saved email, command and shutdown settings. Each
 * edit field is optional, and a null field leaves the stored value untouched.
 */
package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.database.model.filedb.DbAction;
import com.alroza.ppbe.core.event.DbActionManager;
import com.alroza.ppbe.slave.core.EventManager;
import com.alroza.ppbe.core.xml.event.action.EventAction;
import com.alroza.ppbe.core.xml.event.action.EventActions;
import com.alroza.ppbe.core.xml.event.action.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.xmlservice.CommandRequest;
import com.alroza.ppbe.slave.core.xmlservice.RequestHandler;
import com.alroza.utility.os.OperationSystem;

import java.util.Vector;

public class ActionEventsHandler implements RequestHandler
{
	@Override
	public Object execute(CommandRequest context, Object request) throws RequestException
	{
		EventActions eventsReq = (EventActions) request;
		EventActionSet currentEvents = null;
		// actions that copy the settings of another event, applied after the others
		Vector<EventAction> equalTo = new Vector();

		if (eventsReq.getType().equalsIgnoreCase("system"))
		{
			currentEvents = EventManager.getInstance().getEventActionSet(DeviceType.SYSTEM);
		}
		else if (eventsReq.getType().equalsIgnoreCase("ups"))
		{
			currentEvents = EventManager.getInstance().getEventActionSet(DeviceType.UPS);
		}
		else if (eventsReq.getType().equalsIgnoreCase("pdu"))
		{
			currentEvents = EventManager.getInstance().getEventActionSet(DeviceType.PDU);
		}
		else if (eventsReq.getType().equalsIgnoreCase("ats"))
		{
			currentEvents = EventManager.getInstance().getEventActionSet(DeviceType.ATS);
		}
		else
			return null;

		int oriEventId = -1;
		for (EventAction a : eventsReq.getEventAction())
		{
			// A non-null id other than -1 marks a mirror, which is deferred to
			// copyEqualToSettings; a null id or -1 means the action is edited directly here.
			if ((a.getEqualToEventId() != null) && (a.getEqualToEventId().intValue() != -1))
			{
				equalTo.add(a);
				continue;
			}

			oriEventId = a.getEventId().intValue();

			DbAction ea = currentEvents.getActions().getAction(oriEventId);

			// a delay of -1 disables the action
			if (a.getNotifyDelay() != null)
			{
				if (a.getNotifyDelay().longValue() == -1L)
				{
					ea.getEmail().setInvoke(Boolean.valueOf(false));
				}
				else
				{
					ea.getEmail().setInvoke(Boolean.valueOf(true));
					ea.getEmail().setDelay(a.getNotifyDelay().longValue());
				}

			}
			// A renotify value of -1 sets the repeat count to 0; any other value sets it to 1 and
			// the period to that value, e.g. 300 gives one repeat with period 300.
			if (a.getRenotifyDelay() != null)
			{
				if (a.getRenotifyDelay().longValue() == -1L)
				{
					ea.getEmail().setRepeatCount(0);
				}
				else
				{
					ea.getEmail().setRepeatCount(1);
					ea.getEmail().setPeriod(a.getRenotifyDelay().longValue());
				}

			}
			if (a.getCmdDelay() != null)
			{
				if (a.getCmdDelay().longValue() == -1L)
				{
					ea.getCommand().setInvoke(Boolean.valueOf(false));
				}
				else
				{
					ea.getCommand().setInvoke(Boolean.valueOf(true));
					ea.getCommand().setDelay(a.getCmdDelay().longValue());
				}

			}
			// Execution time has no -1 rule and is stored as given.
			if (a.getCmdExecute() != null)
				ea.getCommand().setDuring(a.getCmdExecute().longValue());
			// The name is used only if it is non-empty and passes isPlainFileName; otherwise the
			// stored file name stays. A suffix follows the OS: "alert" becomes "alert.bat" on
			// Windows 98, "alert.cmd" on other Windows, "alert.sh" on Linux or macOS, and stays
			// bare elsewhere.
			if ((a.getCmdName() != null) && (!a.getCmdName().isEmpty()) && isPlainFileName(a.getCmdName()))
			{
				String prefix = a.getCmdName();
				if (OperationSystem.isWindows())
				{
					if (OperationSystem.isWindows98())
						prefix = prefix + ".bat";
					else
						prefix = prefix + ".cmd";
				}
				else if ((OperationSystem.isLinux()) || (OperationSystem.isMacOSX()))
					prefix = prefix + ".sh";

				ea.getCommand().setFileName(prefix);
			}
			if (a.getShutdownDelay() != null)
			{
				if (a.getShutdownDelay().longValue() == -1L)
				{
					ea.getShutdown().setInvoke(Boolean.valueOf(false));
				}
				else
				{
					ea.getShutdown().setInvoke(Boolean.valueOf(true));
					ea.getShutdown().setDelay(a.getShutdownDelay().longValue());
				}

			}

			// An explicit -1 breaks a previous mirror link so the event keeps its own settings; a
			// null id leaves the stored link as it was.
			if ((a.getEqualToEventId() != null) && (a.getEqualToEventId().intValue() == -1))
			{
				ea.setEqualToEventId(-1);
			}
			currentEvents.getActions().saveAction(ea);
		}

		// Runs after the loop so mirrors copy sources already updated in this request. Mirrors are
		// handled in request order, so a mirror of a mirror gets fresh values only if its source
		// came earlier in the list.
		copyEqualToSettings(currentEvents.getActions(), equalTo);

		return new Successful();
	}

	/**
	 * Rejects names containing '/', '\\', ':' or a NUL character, and the names "." and ".."; e.g.
	 * "../run" is rejected and "run" is accepted.
	 */
	private static boolean isPlainFileName(String name)
	{
		return name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf(':') < 0
				&& name.indexOf('\0') < 0 && !name.equals("..") && !name.equals(".");
	}

	/**
	 * Copies every email, command and shutdown field from the source event to the mirror, then
	 * records the link and saves. The file name is copied only when the source has one; otherwise
	 * the mirror keeps its own. Delay fields sent for the mirror itself are never applied.
	 */
	private void copyEqualToSettings(DbActionManager actionStore, Vector<EventAction> equalToEventActions)
	{
		for (EventAction equalToVal : equalToEventActions)
		{
			int equalTo = equalToVal.getEqualToEventId().intValue();
			DbAction newEa = actionStore.getAction(equalToVal.getEventId().intValue());
			DbAction oldEa = actionStore.getAction(equalTo);
			newEa.getEmail().setInvoke(oldEa.getEmail().isInvoke());
			newEa.getEmail().setDelay(oldEa.getEmail().getDelay());
			newEa.getEmail().setRepeatCount(oldEa.getEmail().getRepeatCount());
			newEa.getEmail().setPeriod(oldEa.getEmail().getPeriod());
			newEa.getCommand().setInvoke(oldEa.getCommand().isInvoke());
			newEa.getCommand().setDelay(oldEa.getCommand().getDelay());
			newEa.getCommand().setDuring(oldEa.getCommand().getDuring());
			if (oldEa.getCommand().getFileName() != null)
				newEa.getCommand().setFileName(oldEa.getCommand().getFileName());
			newEa.getShutdown().setInvoke(oldEa.getShutdown().isInvoke());
			newEa.getShutdown().setDelay(oldEa.getShutdown().getDelay());
			newEa.setEqualToEventId(equalTo);
			actionStore.saveAction(newEa);
		}
	}
}
