/*
 * Builds, for each configured event-action set, an ordered list of display beans and puts it on
 * the form under a key chosen from the set's device category, then forwards to the event list
 * page. Execute resolves a locale, drops hidden or unavailable events, buckets the rest by level,
 * numbers the beans in high, normal, low order and records the last number in the static
 * indexCount. getTypeString supplies the form key for each set. getCommandFiles separately turns
 * the command script file names into a list of choices with a leading empty entry.
 */
package com.alroza.ppbe.center.ui.web.actions;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.slave.ui.web.forms.MapForm;
import com.alroza.ppbe.center.ui.web.models.EventActionBean;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.event.EventDefinition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The class is used to get all action events
 *
 */
public class ActionEvents extends Action {

	/**
	 * Static, so every request and every instance of this action share it; after execute it holds
	 * the bean count of the last action set processed, not a total over all sets.
	 */
	public static int indexCount = 0;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping,
	 * org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest,
	 * javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public ActionForward execute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response
	) throws Exception {

		// The session locale wins; a missing or empty value falls back to the registry's language.
		String locale = (String) request.getSession().getAttribute("loc");
		if (locale == null || locale.equals("")) {
			locale = LocaleRegistry.getInstance().getLanguage();
		}
		MapForm mapForm = (MapForm) form;

		ArrayList<EventActionSet> eventActionSets = CenterContext.getInstance().getEventActionSets();
		for (EventActionSet actionSet : eventActionSets) {
			Vector<EventActionBean> eventActionBeans = new Vector<EventActionBean>();
			Collection<EventDefinition> eventEntriesList = actionSet.getEvents().all();

			Vector<EventDefinition> highEventEntries = new Vector<EventDefinition>();
			Vector<EventDefinition> normalEventEntries = new Vector<EventDefinition>();
			Vector<EventDefinition> lowEventEntries = new Vector<EventDefinition>();

			// Restarts at zero for every action set, so numbering is per category.
			int count = 0;

			for (EventDefinition eventEntry : eventEntriesList) {
				// Hidden or unavailable events never get a bean, and events with a level other
				// than 2, 1 or 0 are dropped by the chain below as well.
				if (eventEntry.isHidden() || !eventEntry.available()) continue;

				if (eventEntry.level() == 2) {
					highEventEntries.add(eventEntry);
				} else if (eventEntry.level() == 1) {
					normalEventEntries.add(eventEntry);
				} else if (eventEntry.level() == 0) {
					lowEventEntries.add(eventEntry);
				}
			}

			// Numbers run on across the three buckets: with 2 high, 3 normal and 1 low event the
			// beans get 1 and 2, then 3 to 5, then 6.
			for (EventDefinition eventEntry : highEventEntries) {
				count++;
				EventActionBean eventActionBean =
					new EventActionBean(
						eventEntry,
						count,
						locale,
						actionSet.getActions(),
						actionSet.getCategory()
					);
				eventActionBeans.add(eventActionBean);
			}

			for (EventDefinition eventEntry : normalEventEntries) {
				count++;
				EventActionBean eventActionBean =
					new EventActionBean(
						eventEntry,
						count,
						locale,
						actionSet.getActions(),
						actionSet.getCategory()
					);
				eventActionBeans.add(eventActionBean);
			}

			for (EventDefinition eventEntry : lowEventEntries) {
				count++;
				EventActionBean eventActionBean =
					new EventActionBean(
						eventEntry,
						count,
						locale,
						actionSet.getActions(),
						actionSet.getCategory()
					);
				eventActionBeans.add(eventActionBean);
			}

			// Holds the count of this set only; the next set overwrites it.
			indexCount = count;

			String categoryString = getTypeString(actionSet.getCategory());
			mapForm.setValue(categoryString, eventActionBeans);
		}

		return mapping.findForward("ACTION_EVENTS");
	}

	/**
	 * Get the type string
	 */
	private String getTypeString(DeviceType category) {
		switch (category) {
			case SYSTEM:
				return "systemEvents";
			case GROUP:
				return "groupEvents";
			case UPS:
				return "upsEvents";
			case PDU:
				return "pduEvents";
			case ATS:
				return "atsEvents";
		}
		// Any category outside the five listed cases falls through to the UPS key.
		return "upsEvents";
	}

	/**
	 * Get the command files.
	 */
	public String[] getCommandFiles() {
		String[] commandFiles = CenterContext
			.getInstance()
			.getFacilityView()
			.listCommandScripts();
		if (commandFiles == null) {
			commandFiles = new String[0];
		}
		// Slot 0 holds an empty string, so the result is one longer than the script list; with no
		// scripts it is a single empty entry.
		String[] result = new String[commandFiles.length + 1];
		result[0] = "";
		for (int i = 0; i < commandFiles.length; i++) {
			// Cuts each name at its last dot, so "shutdown.bat" becomes "shutdown" and "a.b.sh"
			// becomes "a.b".
			result[i + 1] = commandFiles[i].substring(
				0,
				commandFiles[i].lastIndexOf(".")
			);
		}
		return result;
	}
}
