/*
 * Builds the lists of events a settings page can choose from. It filters the event catalog by
 * level or by category, leaves out hidden events, and returns matching arrays of ids and of
 * localized names. Each getter scans the catalog again when called. An id getter and its name
 * getter build their list the same way, so the same index refers to the same event as long as the
 * catalog yields events in the same order. Names use the current language, which setLanguage can
 * change.
 */
package com.alroza.ppbe.agent.ui.web.models;

import com.alroza.ppbe.agent.core.AgentMessages;
import com.alroza.ppbe.agent.core.EventManager;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.core.event.EventCategory;
import com.alroza.ppbe.core.event.EventCatalog2;
import com.alroza.ppbe.core.team.i18nMessages;

import java.io.Serializable;
import java.util.Collection;
import java.util.Vector;

public class EventOptionsBean implements Serializable{

	private static final long serialVersionUID = 4850188350551689917L;
	
	/**
	 * Starts as the registry default when the bean is created. Only the name getters read it.
	 */
	private String language = LocaleRegistry.getInstance().getLanguage();
	
	/**
	 * The catalog is taken once, when the bean is created, and every getter scans it.
	 */
	EventCatalog2 events = EventManager.getInstance().getEvents();
	
	private Vector<EventDefinition> getSevereEvents(){
		return getEventsByLevel(2);
	}
	
	private Vector<EventDefinition> getWarningEvents(){
		return getEventsByLevel(1);
	}
	
	/**
	 * Information covers levels 0 and 3, with all level 0 events listed before level 3 events.
	 */
	private Vector<EventDefinition> getInfoEvents(){
		Vector<EventDefinition> infos = new Vector<EventDefinition>();
		infos.addAll(getEventsByLevel(0));
		infos.addAll(getEventsByLevel(3));
		return infos;
	}
	
	private Vector<EventDefinition> getEventsByLevel(int level){
		Vector<EventDefinition> severeEvents = new Vector<EventDefinition>();
		// The cast goes through the raw Collection to iterate the catalog as EventDefinition. Hidden events
		// are left out of every list.
		for (EventDefinition event: (Collection<EventDefinition>) (Collection) events.all()) {
			if (event.level()==level&&!event.isHidden()) {
				severeEvents.add(event);
			}
		}
		return severeEvents;
	}
	
	/**
	 * Matches the event's rule type against the given category by identity.
	 */
	private Vector<EventDefinition> getEventsByType(EventCategory category){
		Vector<EventDefinition> systemEvents = new Vector<EventDefinition>();
		for (EventDefinition event: (Collection<EventDefinition>) (Collection) events.all()) {
			if (event.getRuleType()==category&&!event.isHidden()) {
				systemEvents.add(event);
			}
		}
		return systemEvents;
	}
	
	/**
	 * System events are those in the MANAGEMENT category.
	 */
	public String[] getSystemEventIds(){
		Vector<EventDefinition> eventVector = getEventsByType(EventCategory.MANAGEMENT);
		String[] systemIds = new String[eventVector.size()];
		for (int i = 0; i < eventVector.size(); i++) {
			systemIds[i] = String.valueOf(eventVector.elementAt(i).id());
		}
		return systemIds;
	}
	
	public String[] getPowerEventIds(){
		Vector<EventDefinition> eventVector = getEventsByType(EventCategory.POWER);
		String[] powerIds = new String[eventVector.size()];
		for (int i = 0; i < eventVector.size(); i++) {
			powerIds[i] = String.valueOf(eventVector.elementAt(i).id());
		}
		return powerIds;
	}
	
	public String[] getSevereEventIds(){
		Vector<EventDefinition> eventVector = getSevereEvents();
		String[] severeIds = new String[eventVector.size()];
		for (int i = 0; i < eventVector.size(); i++) {
			severeIds[i] = String.valueOf(eventVector.elementAt(i).id());
		}
		return severeIds;
	}
	
	public String[] getWarningEventIds(){
		Vector<EventDefinition> eventVector = getWarningEvents();
		String[] warningIds = new String[eventVector.size()];
		for (int i = 0; i < eventVector.size(); i++) {
			warningIds[i] = String.valueOf(eventVector.elementAt(i).id());
		}
		return warningIds;
	}
	
	public String[] getInfoEventIds(){
		Vector<EventDefinition> eventVector = getInfoEvents();
		String[] infoIds = new String[eventVector.size()];
		for (int i = 0; i < eventVector.size(); i++) {
			infoIds[i] = String.valueOf(eventVector.elementAt(i).id());
		}
		return infoIds;
	}
	
	/* name */
	public String[] getSystemEventNames() {
		i18nMessages i18nMessage = AgentMessages.create();
		Vector<EventDefinition> eventVector = getEventsByType(EventCategory.MANAGEMENT);
		String[] systemNames = new String[eventVector.size()];
		for (int i = 0; i < eventVector.size(); i++) {
			systemNames[i] = i18nMessage.getString(language, eventVector.elementAt(i).displayName());
		}
		return systemNames;
	}
	
	public String[] getPowerEventNames() {
		i18nMessages i18nMessage = AgentMessages.create();
		Vector<EventDefinition> eventVector = getEventsByType(EventCategory.POWER);
		String[] powerNames = new String[eventVector.size()];
		for (int i = 0; i < eventVector.size(); i++) {
			powerNames[i] = i18nMessage.getString(language, eventVector.elementAt(i).displayName());
		}
		return powerNames;
	}
	
	public String[] getSevereEventNames() {
		i18nMessages i18nMessage = AgentMessages.create();
		Vector<EventDefinition> eventVector = getSevereEvents();
		String[] severeNames = new String[eventVector.size()];
		for (int i = 0; i < eventVector.size(); i++) {
			severeNames[i] = i18nMessage.getString(language, eventVector.elementAt(i).displayName());
		}
		return severeNames;
	}
	
	public String[] getWarningEventNames() {
		i18nMessages i18nMessage = AgentMessages.create();
		Vector<EventDefinition> eventVector = getWarningEvents();
		String[] warningNames = new String[eventVector.size()];
		for (int i = 0; i < eventVector.size(); i++) {
			warningNames[i] = i18nMessage.getString(language, eventVector.elementAt(i).displayName());
		}
		return warningNames;
	}
	
	public String[] getInfoEventNames() {
		i18nMessages i18nMessage = AgentMessages.create();
		Vector<EventDefinition> eventVector = getInfoEvents();
		String[] infoNames = new String[eventVector.size()];
		for (int i = 0; i < eventVector.size(); i++) {
			infoNames[i] = i18nMessage.getString(language, eventVector.elementAt(i).displayName());
		}
		return infoNames;
	}
	
	/**
	 * Only names fetched after this call use the new language; arrays returned earlier stay as
	 * they were.
	 */
	public void setLanguage(String newLanguage) {
		language = newLanguage;
	}
}
