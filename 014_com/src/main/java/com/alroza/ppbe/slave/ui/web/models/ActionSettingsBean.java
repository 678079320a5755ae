package com.alroza.ppbe.slave.ui.web.models;

import com.alroza.ppbe.slave.core.xmlservice.handler.SettingShutdownHandler;
import com.alroza.ppbe.slave.ui.web.actions.ActionSettings;
import com.alroza.ppbe.slave.ui.web.proxy.PreferenceProxy;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Model bean for the Action Settings page.
 */
public class ActionSettingsBean {
	/** Hold a reference to ActionSettings Action object */
	ActionSettings actionSettings;

	/** Instance of a PreferenceProxy */
	PreferenceProxy pref;

	/**
	 * Class constructor
	 */
	public ActionSettingsBean() {
		pref = new PreferenceProxy();
		actionSettings = new ActionSettings();
	}

	/**
	 * Returns SettingShutdownHandler.secondOptions as strings, with the stored value pref.getOsShutdownDuration() merged in when
	 * it is absent. pref.getOsShutdownDuration() must parse as an int or NumberFormatException is thrown.
	 */
	public ArrayList<String> getShutdownTimeValue() {
		//  The labels are built from the
		//  SettingShutdownHandler.secondOptions list.
		ArrayList<String> labels = new ArrayList<String>();

		//	If the current value is not in the list, it is a custom value
		//  that must be added for displaying. Then just add it in the list. 
		synchronized (SettingShutdownHandler.class) {
		if (!SettingShutdownHandler.secondOptions.contains(Integer.parseInt(pref.getOsShutdownDuration()))) {

			SettingShutdownHandler.secondOptions.add(Integer.parseInt(pref.getOsShutdownDuration()));

			// Sorting puts the custom entry in order, e.g. 60, 120 plus 90 gives 60, 90, 120; the
			// shared list stays sorted after the entry is removed again.
			Collections.sort(SettingShutdownHandler.secondOptions);

			labels = integerToString(SettingShutdownHandler.secondOptions);

			//	Now remove it from list as we have accomplished storing
			//  labels in a variable.
			SettingShutdownHandler.secondOptions.remove(
					SettingShutdownHandler.secondOptions.indexOf(
							Integer.parseInt(pref.getOsShutdownDuration())));

			// Marks the stored value as custom and keeps its text as read.
			SettingShutdownHandler.deleteShutdownTime = true;
			SettingShutdownHandler.defaultShutdownTime = pref.getOsShutdownDuration();

		} else {
			labels = integerToString(SettingShutdownHandler.secondOptions);
		}
		}
		return labels;
	}	

	/**
	 * Same as getShutdownTimeValue but for SettingShutdownHandler.minuteOptions, compared after integer
	 * division by 60, so a stored 150 becomes 2; deleteShutdownTime and defaultShutdownTime are not set here.
	 */
	public ArrayList<String> getShutdownTimeList() {
		//  The list is built from the
		//  SettingShutdownHandler.minuteOptions list.
		ArrayList<String> shutdownTimeList = new ArrayList<String>();

		//	If the current value is not in the list, it is a custom value
		//  that must be added for displaying. Then just add it in the list. 
		synchronized (SettingShutdownHandler.class) {
		if (!SettingShutdownHandler.minuteOptions.contains(
				Integer.parseInt(pref.getOsShutdownDuration())/60)) {

			SettingShutdownHandler.minuteOptions.add(Integer.parseInt(pref.getOsShutdownDuration())/60);

			Collections.sort(SettingShutdownHandler.minuteOptions);

			shutdownTimeList = integerToString(SettingShutdownHandler.minuteOptions);

			//	Now remove it from list as we have accomplished storing
			//  labels in a variable.
			SettingShutdownHandler.minuteOptions.remove(
					SettingShutdownHandler.minuteOptions.indexOf(
							Integer.parseInt(pref.getOsShutdownDuration())/60));
		} else {
			shutdownTimeList = integerToString(SettingShutdownHandler.minuteOptions);
		}
		}
		return shutdownTimeList;
	}

	/**
	 * Changes the Integer ArrayList to String ArrayList
	 * @param shutdownTime
	 * It is the Integer ArrayList
	 * @return ArrayList<String>
	 * This is the String ArrayList
	 */
	ArrayList<String> integerToString(ArrayList<Integer> shutdownTime) {
		ArrayList<String> shutdownTimeList;
		shutdownTimeList = new ArrayList<String>();
		for (Integer t: shutdownTime) {
			shutdownTimeList.add(Integer.toString(t));
		}
		return shutdownTimeList;
	}
}
