package com.alroza.ppbe.agent.ui.web.models;

import com.alroza.ppbe.agent.core.AgentMessages;
import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.event.Event;
import com.alroza.ppbe.core.event.EventCategory;
import com.alroza.ppbe.core.event.EventCatalog;
import com.alroza.ppbe.core.team.i18nMessages;

import java.io.Serializable;
import java.util.Collection;
import java.util.Vector;

/**
 * Lists the visible events, grouped by level or by category, as id and name arrays for the options
 * page.
 */
public class EventOptionsBean implements Serializable{

	private static final long serialVersionUID = 4850188350551689917L;
	
	private String language = LocaleRegistry.getInstance().getLanguage();
	
	EventCatalog events = AgentContext.getInstance().getEventCatalog();
	
	private Vector<Event> getSevereEvents(){
		return getEventsByLevel(2);
	}
	
	private Vector<Event> getWarningEvents(){
		return getEventsByLevel(1);
	}
	
	/**
	 * The info group holds level 0 events first, then level 3 events.
	 */
	private Vector<Event> getInfoEvents(){
		Vector<Event> infos = new Vector<Event>();
		infos.addAll(getEventsByLevel(0));
		infos.addAll(getEventsByLevel(3));
		return infos;
	}
	
	private Vector<Event> getEventsByLevel(int level){
		Vector<Event> severeEvents = new Vector<Event>();
		// The cast goes through the raw Collection to iterate the catalog as Event. Hidden events
		// are left out of every list.
		for (Event event: (Collection<Event>) (Collection) events.getEvents()) {
			if (event.getLevel()==level&&!event.isHidden()) {
				severeEvents.add(event);
			}
		}
		return severeEvents;
	}
	
	private Vector<Event> getEventsByType(EventCategory category){
		Vector<Event> systemEvents = new Vector<Event>();
		for (Event event: (Collection<Event>) (Collection) events.getEvents()) {
			if (event.getEventType()==category&&!event.isHidden()) {
				systemEvents.add(event);
			}
		}
		return systemEvents;
	}
	
	public String[] getSystemEventIds(){
		// Ids and names for the same group are built with the same filter over the catalog, so
		// they line up by index as long as the catalog order does not change between calls.
		Vector<Event> eventVector = getEventsByType(EventCategory.MANAGEMENT);
		String[] systemIds = new String[eventVector.size()];
		for (int i = 0; i < eventVector.size(); i++) {
			systemIds[i] = String.valueOf(eventVector.elementAt(i).getId());
		}
		return systemIds;
	}
	
	public String[] getPowerEventIds(){
		Vector<Event> eventVector = getEventsByType(EventCategory.POWER);
		String[] powerIds = new String[eventVector.size()];
		for (int i = 0; i < eventVector.size(); i++) {
			powerIds[i] = String.valueOf(eventVector.elementAt(i).getId());
		}
		return powerIds;
	}
	
	public String[] getSevereEventIds(){
		Vector<Event> eventVector = getSevereEvents();
		String[] severeIds = new String[eventVector.size()];
		for (int i = 0; i < eventVector.size(); i++) {
			severeIds[i] = String.valueOf(eventVector.elementAt(i).getId());
		}
		return severeIds;
	}
	
	public String[] getWarningEventIds(){
		Vector<Event> eventVector = getWarningEvents();
		String[] warningIds = new String[eventVector.size()];
		for (int i = 0; i < eventVector.size(); i++) {
			warningIds[i] = String.valueOf(eventVector.elementAt(i).getId());
		}
		return warningIds;
	}
	
	public String[] getInfoEventIds(){
		Vector<Event> eventVector = getInfoEvents();
		String[] infoIds = new String[eventVector.size()];
		for (int i = 0; i < eventVector.size(); i++) {
			infoIds[i] = String.valueOf(eventVector.elementAt(i).getId());
		}
		return infoIds;
	}
	
	/* name */
	public String[] getSystemEventNames() {
		i18nMessages i18nMessage = AgentMessages.create();
		Vector<Event> eventVector = getEventsByType(EventCategory.MANAGEMENT);
		String[] systemNames = new String[eventVector.size()];
		for (int i = 0; i < eventVector.size(); i++) {
			systemNames[i] = i18nMessage.getString(language, eventVector.elementAt(i).getNameKey());
		}
		return systemNames;
	}
	
	public String[] getPowerEventNames() {
		i18nMessages i18nMessage = AgentMessages.create();
		Vector<Event> eventVector = getEventsByType(EventCategory.POWER);
		String[] powerNames = new String[eventVector.size()];
		for (int i = 0; i < eventVector.size(); i++) {
			powerNames[i] = i18nMessage.getString(language, eventVector.elementAt(i).getNameKey());
		}
		return powerNames;
	}
	
	public String[] getSevereEventNames() {
		i18nMessages i18nMessage = AgentMessages.create();
		Vector<Event> eventVector = getSevereEvents();
		String[] severeNames = new String[eventVector.size()];
		for (int i = 0; i < eventVector.size(); i++) {
			severeNames[i] = i18nMessage.getString(language, eventVector.elementAt(i).getNameKey());
		}
		return severeNames;
	}
	
	public String[] getWarningEventNames() {
		i18nMessages i18nMessage = AgentMessages.create();
		Vector<Event> eventVector = getWarningEvents();
		String[] warningNames = new String[eventVector.size()];
		for (int i = 0; i < eventVector.size(); i++) {
			warningNames[i] = i18nMessage.getString(language, eventVector.elementAt(i).getNameKey());
		}
		return warningNames;
	}
	
	public String[] getInfoEventNames() {
		i18nMessages i18nMessage = AgentMessages.create();
		Vector<Event> eventVector = getInfoEvents();
		String[] infoNames = new String[eventVector.size()];
		for (int i = 0; i < eventVector.size(); i++) {
			infoNames[i] = i18nMessage.getString(language, eventVector.elementAt(i).getNameKey());
		}
		return infoNames;
	}
	
	/**
	 * Only the name getters use the language. Id lists are unaffected.
	 */
	public void setLanguage(String newLanguage) {
		language = newLanguage;
	}
}
