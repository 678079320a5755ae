/*
 * Fills a caller-supplied Status with localized, locale-formatted text for the utility, bypass,
 * output, battery, UPS system and module sections, read from an AgentServices snapshot. The three
 * public entry points each pick a DisplayMode and delegate to format. format first checks the
 * agent's communication diagnostics and may stop there. Each later block runs when its source
 * reports isAvailable or when a full display is requested, and writes either a per-item list or a
 * single value from item 0, depending on the phase configuration. Flag sets become joined message
 * text in the *StateText helpers and booleans in the *Warning helpers, while the get* helpers
 * return null or -1 for invalid sources so formatting falls back to unknown text or skips the
 * value.
 */
package com.alroza.ppbe.agent.core.display;

import com.alroza.develop.utility.jsp.JspTool;
import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.AgentServices;
import com.alroza.ppbe.agent.core.AgentServices.State;
import com.alroza.ppbe.agent.core.Preference;
import com.alroza.ppbe.agent.core.json.battery.backup.status.Status;
import com.alroza.ppbe.core.team.i18nMessages;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Keeps no per-call state in fields, so one instance can format any number of Status objects in
 * turn; all results go into the Status argument.
 */
public class StatusFormatter {

	final short ZERO_CODE = 0;
	final short ONE_CODE = 1;
	final short TWO_CODE = 2;
	final static int MODE_ONE = 1;
	final static int MODE_TWO = 2;
	/**
	 * Plain comma used alone by the utility, bypass and output texts, and followed by
	 * WORD_SEPARATOR in the battery and UPS system texts, so the two kinds of list come out as
	 * "a,b" and "a, b".
	 */
	private final static String LIST_SEPARATOR = ",";
	private final static String WORD_SEPARATOR = " ";

	/**
	 * Formats every section even when communication is lost, because only DISPLAY_ALL_EVEN_LOST
	 * gets past the early return in format.
	 */
	public void formatAllEvenLost(Preference.UpsSettings upsSettings, Locale userLocale,
			i18nMessages messages, Status status,	AgentServices sourceServices) {
		format(upsSettings, userLocale, messages, status, sourceServices, DisplayMode.DISPLAY_ALL_EVEN_LOST);
	}

	/**
	 * Forces every block in format to run, whether or not its source reports isAvailable, as long
	 * as communication is up.
	 */
	public void formatAll(Preference.UpsSettings upsSettings, Locale userLocale,
			i18nMessages messages, Status status, AgentServices sourceServices) {
		format(upsSettings, userLocale, messages, status, sourceServices, DisplayMode.DISPLAY_ALL);
	}

	/**
	 * Formats only the blocks whose source reports isAvailable; with communication down, only the
	 * communication flag on status is updated.
	 */
	public void formatChanged(Preference.UpsSettings upsSettings, Locale userLocale,
			i18nMessages messages, Status status, AgentServices sourceServices){
		format(upsSettings, userLocale, messages, status, sourceServices, DisplayMode.DISPLAY_CHANGE);
	}

	/**
	 * Builds fresh Utility, Bypass, Output, Battery and UpsSystem objects, plus Modules when
	 * valid, and attaches them to status only at the end. Any return before that point leaves the
	 * sections already on status untouched. Reads the phase configuration and the communication
	 * state from the AgentContext singleton on every call, so the result depends on that global
	 * state as well as on the arguments.
	 */
	private void format(Preference.UpsSettings upsSettings, Locale userLocale,
			i18nMessages messages, Status status,	AgentServices sourceServices, DisplayMode displayMode) {
		// Check the platform communication status, decided what should go in.
		if (!AgentContext.getInstance().getAgentInfo().getDiagnosticsStatus().getCommunication().getState().value()) {
			// Set before the mode check, so the caller can see that communication is down even
			// when nothing else gets updated.
			status.setCommunicationAvaiable(false);
			// Communication is not avaiable, nothing to do.
			if (displayMode != DisplayMode.DISPLAY_ALL_EVEN_LOST) {
				// In DISPLAY_ALL and DISPLAY_CHANGE nothing further happens when communication is
				// down; the six section setters at the end are never reached.
				return;
			}
		}else{
			status.setCommunicationAvaiable(true);
		}
		// In case connection lost or need  full formatted
		final boolean fullOfStatus = displayMode == DisplayMode.DISPLAY_ALL ||
				displayMode == DisplayMode.DISPLAY_ALL_EVEN_LOST;
		// If phase arch is enabled, and the value is valid, it will be set to true
		boolean phaseArch = AgentContext.getInstance().getUnits().getPhaseConfig().isEnabled() &&
				AgentContext.getInstance().getUnits().getPhaseConfig().isPhaseArch();
		// Requires both isEnabled and isPhaseArch; either being false takes the single-value paths
		// below.
		status.setOnlyPhaseArch(phaseArch);
		// Utility
		Status.Utility statusUtility = new Status.Utility();
		// The state text is only set when non-null; an invalid state still yields text, because
		// getUtilityStatus returns null and utilityStateText maps null to the unknown message.
		if (sourceServices.getUtilityState().isAvailable() || fullOfStatus)	{
			// getUtilityStatus is evaluated separately for the text and the warning; both reflect
			// the same validity check at that moment.
			String state = utilityStateText(getUtilityStatus(sourceServices), messages);
			boolean warning = utilityWarning(getUtilityStatus(sourceServices));
			if (state != null) {
				statusUtility.setState(state);
				statusUtility.setStateWarning(warning);
			}
		}
		if (sourceServices.getUtilityVoltages().isAvailable() || fullOfStatus)	{
			if (sourceServices.getUtilityVoltages().isValid()) {
				// With phase arch on, or a source holding a single reading, every item becomes one
				// list entry; otherwise only item 0 goes into the scalar voltage field.
				if (phaseArch || sourceServices.getUtilityVoltages().isSingle()) {
					ArrayList<String> list = new ArrayList<String>();
					for (AgentServices.Reading reading : sourceServices.getUtilityVoltages().getItems()) {
						// Voltages, currents and powers use one decimal, frequencies and power
						// factors two, loads and capacity none.
						list.add(JspTool.getFloatPoint(reading.getValue(), 1, userLocale));
					}
					statusUtility.setVoltages(list);
				} else {
					// getUtilityVoltage repeats the isValid check already passed above, so here it
					// always returns item 0 as text.
					String value = getUtilityVoltage(sourceServices);
					String voltage = JspTool.getFloatPoint(value, 1, userLocale);
					if (voltage != null) {
						statusUtility.setVoltage(voltage);
					}
				}
			}
		}
		if (sourceServices.getUtilityFrequencies().isAvailable() || fullOfStatus)	{
			if (sourceServices.getUtilityFrequencies().isValid()) {
				if (phaseArch || sourceServices.getUtilityFrequencies().isSingle()) {
					ArrayList<String> list = new ArrayList<String>();
					for (AgentServices.Reading reading : sourceServices.getUtilityFrequencies().getItems()) {
						list.add(JspTool.getFloatPoint(reading.getValue(), 2, userLocale));
					}
					statusUtility.setFrequencies(list);
				} else {
					String value = getUtilityFrequency(sourceServices);
					String frequency = JspTool.getFloatPoint(value, 2, userLocale);
					if (frequency != null) {
						statusUtility.setFrequency(frequency);
					}
				}
			}
		}
		if (sourceServices.getUtilityCurrents().isAvailable() || fullOfStatus)	{
			if (sourceServices.getUtilityCurrents().isValid()) {
				// Currents have no scalar fallback: with several readings and phase arch off,
				// nothing is written. Power factors below behave the same way.
				if (sourceServices.getUtilityCurrents().isSingle() || phaseArch) {
					ArrayList<String> list = new ArrayList<String>();
					for (AgentServices.Reading reading : sourceServices.getUtilityCurrents().getItems()) {
						list.add(JspTool.getFloatPoint(reading.getValue(), 1, userLocale));
					}
					statusUtility.setCurrents(list);
				}
			}
		}
		if (sourceServices.getUtilityPowerFactors().isAvailable() || fullOfStatus)	{
			if (sourceServices.getUtilityPowerFactors().isValid()) {
				if (phaseArch || sourceServices.getUtilityPowerFactors().isSingle()) {
					ArrayList<String> list = new ArrayList<String>();
					for (AgentServices.Reading reading : sourceServices.getUtilityPowerFactors().getItems()) {
						list.add(JspTool.getFloatPoint(reading.getValue(), 2, userLocale));
					}
					statusUtility.setPowerFactors(list);
				}
			}
		}
		// *Bypass
		Status.Bypass statusBypass = new Status.Bypass();
		// Unlike the utility block, the bypass text is set without a null check, so whatever
		// bypassStateText returns is stored.
		if (sourceServices.getBypassState().isAvailable() || fullOfStatus)	{
			String state = bypassStateText(getBypassStatus(sourceServices), messages);
			boolean warning = bypassWarning(getBypassStatus(sourceServices));
			statusBypass.setState(state);
			statusBypass.setStateWarning(warning);
		}
		if (sourceServices.getBypassVoltages().isAvailable() || fullOfStatus)	{
			if (sourceServices.getBypassVoltages().isValid()) {
				if (phaseArch || sourceServices.getBypassVoltages().isSingle()) {
					ArrayList<String> list = new ArrayList<String>();
					for (AgentServices.Reading reading : sourceServices.getBypassVoltages().getItems()) {
						list.add(JspTool.getFloatPoint(reading.getValue(), 1, userLocale));
					}
					statusBypass.setVoltages(list);
				} else {
					String value = getBypassVoltage(sourceServices);
					String voltage = JspTool.getFloatPoint(value, 1, userLocale);
					if (voltage != null) {
						statusBypass.setVoltage(voltage);
					}
				}
			}
		}
		if (sourceServices.getBypassCurrents().isAvailable() || fullOfStatus)	{
			if (sourceServices.getBypassCurrents().isValid()) {
				if (phaseArch || sourceServices.getBypassCurrents().isSingle()) {
					ArrayList<String> list = new ArrayList<String>();
					for (AgentServices.Reading reading : sourceServices.getBypassCurrents().getItems()) {
						list.add(JspTool.getFloatPoint(reading.getValue(), 1, userLocale));
					}
					statusBypass.setCurrents(list);
				} else {
					String value = getBypassCurrent(sourceServices);
					String current = JspTool.getFloatPoint(value, 1, userLocale);
					if (current != null) {
						statusBypass.setCurrent(current);
					}
				}
			}
		}
		if (sourceServices.getBypassFrequencies().isAvailable() || fullOfStatus)	{
			if (sourceServices.getBypassFrequencies().isValid()) {
				if (phaseArch || sourceServices.getBypassFrequencies().isSingle()) {
					ArrayList<String> list = new ArrayList<String>();
					for (AgentServices.Reading reading : sourceServices.getBypassFrequencies().getItems()) {
						list.add(JspTool.getFloatPoint(reading.getValue(), 2, userLocale));
					}
					statusBypass.setFrequencies(list);
				} else {
					String value = getBypassFrequency(sourceServices);
					String frequency = JspTool.getFloatPoint(value, 2, userLocale);
					if (frequency != null) {
						statusBypass.setFrequency(frequency);
					}
				}
			}
		}
		if (sourceServices.getBypassPowerFactors().isAvailable() || fullOfStatus)	{
			if (sourceServices.getBypassPowerFactors().isValid()) {
				if (phaseArch || sourceServices.getBypassPowerFactors().isSingle()) {
					ArrayList<String> list = new ArrayList<String>();
					for (AgentServices.Reading reading : sourceServices.getBypassPowerFactors().getItems()) {
						list.add(JspTool.getFloatPoint(reading.getValue(), 2, userLocale));
					}
					statusBypass.setPowerFactors(list);
				}
			}
		}
		// Output
		Status.Output statusOutput = new Status.Output();
		if (sourceServices.getOutputState().isAvailable() || fullOfStatus)	{
			String state = outputStateText(getOutputStatus(sourceServices), messages);
			boolean warning = outputWarning(getOutputStatus(sourceServices));
			// Computed together with the state so that load-related flags 4 and 5 reach the output
			// section even when the load block below takes the list path.
			boolean outputLoadWarning = outputLoadWarning(getOutputStatus(sourceServices));
			if (state != null) {
				statusOutput.setState(state);
				statusOutput.setStateWarning(warning);
				statusOutput.setOutputLoadWarning(outputLoadWarning);
			}
		}
		if (sourceServices.getOutputVoltages().isAvailable() || fullOfStatus)	{
			if (sourceServices.getOutputVoltages().isValid()) {
				if (phaseArch || sourceServices.getOutputVoltages().isSingle()) {
					ArrayList<String> list = new ArrayList<String>();
					for (AgentServices.Reading reading : sourceServices.getOutputVoltages().getItems()) {
						list.add(JspTool.getFloatPoint(reading.getValue(), 1, userLocale));
					}
					statusOutput.setVoltages(list);
				} else {
					String value = getOutputVoltage(sourceServices);
					String voltage = JspTool.getFloatPoint(value, 1, userLocale);
					if (voltage != null) {
						statusOutput.setVoltage(voltage);
					}
				}
			}
		}
		if (sourceServices.getOutputFrequencies().isAvailable() || fullOfStatus)	{
			if (sourceServices.getOutputFrequencies().isValid()) {
				if (phaseArch || sourceServices.getOutputFrequencies().isSingle()) {
					ArrayList<String> list = new ArrayList<String>();
					for (AgentServices.Reading reading : sourceServices.getOutputFrequencies().getItems()) {
						list.add(JspTool.getFloatPoint(reading.getValue(), 2, userLocale));
					}
					statusOutput.setFrequencies(list);
				} else {
					String value = getOutputFrequency(sourceServices);
					String frequency = JspTool.getFloatPoint(value, 2, userLocale);
					if (frequency != null) {
						statusOutput.setFrequency(frequency);
					}
				}
			}
		}
		if (sourceServices.getOutputLoads().isAvailable() || fullOfStatus)	{
			if (sourceServices.getOutputLoads().isValid()) {
				if (phaseArch || sourceServices.getOutputLoads().isSingle()) {
					ArrayList<String> list = new ArrayList<String>();
					// Loads use LoadReading items and zero decimals, giving whole-number entries.
					for (AgentServices.LoadReading reading : sourceServices.getOutputLoads().getItems()) {
						list.add(JspTool.getFloatPoint(reading.getValue(), 0, userLocale));
					}
					statusOutput.setLoads(list);
				} else {	
					// Set again here, independent of the state-text null check above, so the
					// scalar load path always carries a load warning derived from the current
					// output state.
					statusOutput.setOutputLoadWarning(outputLoadWarning(getOutputStatus(sourceServices)));
					String value = getOutputLoad(sourceServices);
					String wattValue = getOutputWatt(sourceServices);
					String outputLoad = JspTool.getFloatPoint(value, 0, userLocale);
					String outputWatt = JspTool.getFloatPoint(wattValue, 0, userLocale);
					if (outputLoad != null) {
						// Parses the formatted text back into a Short, so it relies on
						// getFloatPoint with zero decimals producing bare digits that
						// Short.valueOf accepts.
						statusOutput.setLoad(Short.valueOf(outputLoad));
					}
					if (outputWatt != null) {
						// outputWatt is null whenever the watt configuration is disabled, so the
						// watt field is only filled when that configuration is enabled.
						statusOutput.setWatt(Integer.valueOf(outputWatt));
					}
				}
			}
		}
		if (sourceServices.getOutputCurrents().isAvailable() || fullOfStatus)	{
			if (sourceServices.getOutputCurrents().isValid()) {
				if (phaseArch || sourceServices.getOutputCurrents().isSingle()) {
					ArrayList<String> list = new ArrayList<String>();
					for (AgentServices.Reading reading : sourceServices.getOutputCurrents().getItems()) {
						list.add(JspTool.getFloatPoint(reading.getValue(), 1, userLocale));
					}
					statusOutput.setCurrents(list);
				} else {
					String value = getOutputCurrent(sourceServices);
					String outputCurrent = JspTool.getFloatPoint(value, 1, userLocale);
					if (outputCurrent != null) {
						statusOutput.setCurrent(outputCurrent);
					}
				}
			}
		}
		if (sourceServices.getOutputPowerFactors().isAvailable() || fullOfStatus)	{
			if (sourceServices.getOutputPowerFactors().isValid()) {
				if (phaseArch || sourceServices.getOutputPowerFactors().isSingle()) {
					ArrayList<String> list = new ArrayList<String>();
					for (AgentServices.Reading reading : sourceServices.getOutputPowerFactors().getItems()) {
						list.add(JspTool.getFloatPoint(reading.getValue(), 2, userLocale));
					}
					statusOutput.setPowerFactors(list);
				}
			}
		}
		//Outlet
		if (hasOutletWarning(1, sourceServices) || fullOfStatus)	{
			// Runs when outlet 1 reports an active warning or in a full display; getOutletValue
			// returns -1 for an invalid or missing outlet, which switchStateText maps to null, so
			// nothing is set.
			String outletState = switchStateText(getOutletValue(1, sourceServices), messages);
			if (outletState != null) {
				statusOutput.setOutlet1(outletState);
			}
		}
		// Only outlets 1 and 2 are formatted; any further outlets in the source are ignored.
		if (hasOutletWarning(2, sourceServices) || fullOfStatus)	{
			String outletState = switchStateText(getOutletValue(2, sourceServices), messages);
			if (outletState != null) {
				statusOutput.setOutlet2(outletState);
			}
		}

		// Active, apparent and reactive powers go into the output section with one decimal and
		// fall back to the item-0 scalar like voltages.
		if (sourceServices.getActivePowers().isAvailable() || fullOfStatus)	{
			if (sourceServices.getActivePowers().isValid()) {
				if (phaseArch || sourceServices.getActivePowers().isSingle()) {
					ArrayList<String> list = new ArrayList<String>();
					for (AgentServices.Reading reading : sourceServices.getActivePowers().getItems()) {
						list.add(JspTool.getFloatPoint(reading.getValue(), 1, userLocale));
					}
					statusOutput.setActivePowers(list);
				} else {
					String value = getActivePower(sourceServices);
					String activePower = JspTool.getFloatPoint(value, 1, userLocale);
					if (activePower != null) {
						statusOutput.setActivePower(activePower);
					}
				}
			}
		}
		if (sourceServices.getApparentPowers().isAvailable() || fullOfStatus)	{
			if (sourceServices.getApparentPowers().isValid()) {
				if (phaseArch || sourceServices.getApparentPowers().isSingle()) {
					ArrayList<String> list = new ArrayList<String>();
					for (AgentServices.Reading reading : sourceServices.getApparentPowers().getItems()) {
						list.add(JspTool.getFloatPoint(reading.getValue(), 1, userLocale));
					}
					statusOutput.setApparentPowers(list);
				} else {
					String value = getApparentPower(sourceServices);
					String apparentPower = JspTool.getFloatPoint(value, 1, userLocale);
					if (apparentPower != null) {
						statusOutput.setApparentPower(apparentPower);
					}
				}
			}
		}
		if (sourceServices.getReactivePowers().isAvailable() || fullOfStatus)	{
			if (sourceServices.getReactivePowers().isValid()) {
				if (phaseArch || sourceServices.getReactivePowers().isSingle()) {
					ArrayList<String> list = new ArrayList<String>();
					for (AgentServices.Reading reading : sourceServices.getReactivePowers().getItems()) {
						list.add(JspTool.getFloatPoint(reading.getValue(), 1, userLocale));
					}
					statusOutput.setReactivePowers(list);
				} else {
					String value = getReactivePower(sourceServices);
					String reactivePower = JspTool.getFloatPoint(value, 1, userLocale);
					if (reactivePower != null) {
						statusOutput.setReactivePower(reactivePower);
					}
				}
			}
		}
			//Battery
		Status.Battery statusBattery = new Status.Battery();
		// Battery state text is built by appendStateName, so it uses ", " between entries rather
		// than the bare comma.
		if (sourceServices.getBatteryState().isAvailable() || fullOfStatus)	{
			String state = batteryStateText(getBatteryStatus(sourceServices), messages);
			boolean warning = batteryWarning(getBatteryStatus(sourceServices));
			if (state != null) {
				statusBattery.setState(state);
				statusBattery.setStateWarning(warning);
			}
		}
		if (sourceServices.getBatteryCapacity().isAvailable() || fullOfStatus)	{
			String value = getBatteryCapacity(sourceServices);
			String capacity = JspTool.getFloatPoint(value, 0, userLocale);
			if (capacity != null) {
				// Capacity is parsed into a Short the same way the load is, so the zero-decimal
				// text must be plain digits.
				statusBattery.setCapacity(Short.valueOf(capacity));
			}
		}
		if (sourceServices.getBatteryVoltages().isAvailable() || fullOfStatus)	{
			if (sourceServices.getBatteryVoltages().isValid()) {
				// In phase arch the first two items are labelled "+ " and "- " and stored as high
				// and low voltage; this path needs at least two items and has no list fallback.
				if (phaseArch) {
					AgentServices.Reading posReading = sourceServices.getBatteryVoltages().getItems().get(0);
					AgentServices.Reading negReading = sourceServices.getBatteryVoltages().getItems().get(1);
					String posVoltage =
						"+ " + JspTool.getFloatPoint(posReading.getValue(), 1, userLocale);
					String negVoltage =
						"- " + JspTool.getFloatPoint(negReading.getValue(), 1, userLocale);
					statusBattery.setHighVoltage(posVoltage);
					statusBattery.setLowVoltage(negVoltage);
				} else {
					String value = getBatteryVoltage(sourceServices);
					String batVoltage = JspTool.getFloatPoint(value, 1, userLocale);
					if (batVoltage != null) {
						statusBattery.setVoltage(batVoltage);
					}
				}
			}
		}
		if (sourceServices.getBatteryCurrents().isAvailable() || fullOfStatus)	{
			if (sourceServices.getBatteryCurrents().isValid()) {
				// Currents always read items 0 and 1 as the positive and negative values, whatever
				// the phase configuration, so the source must hold at least two readings whenever
				// it is valid.
				AgentServices.Reading posReading = sourceServices.getBatteryCurrents().getItem(0);
				AgentServices.Reading negReading = sourceServices.getBatteryCurrents().getItem(1);
				String posCurrent =
						"+ " + JspTool.getFloatPoint(posReading.getValue(), 1, userLocale);
				String negCurrent =
						"- " + JspTool.getFloatPoint(negReading.getValue(), 1, userLocale);
				statusBattery.setHighCurrent(posCurrent);
				statusBattery.setLowCurrent(negCurrent);
			}
		}
		if (sourceServices.getRuntime().isAvailable() || fullOfStatus)	{
			// -1 is the sentinel for an invalid runtime; isValid is checked again inside, so both
			// must pass before anything is written.
			int value = getRuntime(sourceServices);
			if (value != -1) {
				if (sourceServices.getRuntime().isValid()) {
					int hour = hoursOf(value);
					int min = minutesOf(value);
					// Example: 7380 gives hour 2, min 3, MODE 0; 90 gives 0, 1, MODE 1; 45 gives
					// 0, 0, MODE 2; 0 gives MODE 1.
					int MODE = runtimeFormat(hour, min, value);
					// The over-format warning is copied straight from its own source without an
					// isValid or isAvailable check.
					boolean runtimeOver = sourceServices.getRuntimeFormatWarning().getValue();
					statusBattery.setRuntimeFormat((short) MODE);
					statusBattery.setRuntimeHour((short) hour);
					statusBattery.setRuntimeMinute((short) min);
					statusBattery.setRuntimeFormatWarning(runtimeOver);
				}
			}
		}
		if (sourceServices.getChargeTime().isAvailable() || fullOfStatus)	{
			int value = getChargeTime(sourceServices);
			if (value != -1) {
				if (sourceServices.getChargeTime().isValid()) {
					int hour = hoursOf(value);
					int min = minutesOf(value);
					int MODE = runtimeFormat(hour, min, value);
					statusBattery.setChargetimeFormat( (short) MODE);
					statusBattery.setChargetimeHour( (short) hour);
					statusBattery.setChargetimeMinute((short) min);
				}
			}
		}
		if (sourceServices.getBatteryTemperature().isAvailable() || fullOfStatus)	{
			if (sourceServices.getBatteryTemperature().isValid()) {
				// Battery temperature is only formatted when valid; unlike the system temperature,
				// no Fahrenheit value is derived.
				statusBattery.setTemperatureCelsius(JspTool.getFloatPoint(sourceServices.getBatteryTemperature().getValue(), 1,userLocale));
			}
		}
		//UPS System
		Status.UpsSystem statusUpsSystem = new Status.UpsSystem();
		if (sourceServices.getUpsSystemState().isAvailable() || fullOfStatus) {
			String state = upsSystemStateText(getUpsSystemStatus(sourceServices), messages);
			boolean warning = upsSystemWarning(getUpsSystemStatus(sourceServices));
			if (state != null) {
				statusUpsSystem.setState(state);
				statusUpsSystem.setStateWarning(warning);
			}
		}
		if (sourceServices.getTemperature().isAvailable() || fullOfStatus) {
			String value = getTemperature(sourceServices);
			// When the temperature is invalid, getTemperature returns null and the block only
			// continues if getFloatPoint still returns non-null; temperatureF then stays 0 and the
			// Fahrenheit text is built from "0.0".
			String temperatureCelsius = JspTool.getFloatPoint(value, 1, userLocale);
			if (temperatureCelsius != null) {
				statusUpsSystem.setTemperatureCelsius(temperatureCelsius);
				float temperatureF = 0;
				if(sourceServices.getTemperature().isValid()) {
					// Float times 9 is computed first and then divided by 5 in float arithmetic,
					// so no integer truncation happens; for example "25000" gives 45000 + 32000 =
					// 77000.0.
					temperatureF = Float.parseFloat(getTemperature(sourceServices)) * 9/5 + 32000;
				}
				String temperatureFahrenheit = String.valueOf(temperatureF);
				// String.valueOf on a float contains a '.', so cutting at the last one drops the
				// fraction, turning "77000.0" into "77000" before it is formatted to one decimal.
				String temperatureFahrenheitSubStrings = temperatureFahrenheit.substring(
						0, temperatureFahrenheit.lastIndexOf('.'));
				temperatureFahrenheitSubStrings = JspTool.getFloatPoint(temperatureFahrenheitSubStrings, 1, userLocale);
				statusUpsSystem.setTemperatureFahrenheit(temperatureFahrenheitSubStrings);
			}
		}
		if (sourceServices.getMaintenanceBreak().isAvailable() || fullOfStatus) {
			if (sourceServices.getMaintenanceBreak().isValid()) {
				statusUpsSystem.setMaintenanceBreak(
					sourceServices.getMaintenanceBreak().getValue());
			}
		}

		// Module
		Status.Modules statusModules = null;

		// statusModules stays null unless the modules source is valid, so status.setModules
		// receives null in that case.
		if (sourceServices.getModules().isAvailable() || fullOfStatus) {
			if (sourceServices.getModules().isValid()) {
				statusModules = new Status.Modules();
				// Module indexes are 1-based, from 1 to getCount inclusive, and each is passed
				// unchanged to getModule.
				for (int index = 1; index <= sourceServices.getModules().getCount(); index++) {
					Status.Modules.Module statusModule = new Status.Modules.Module();
					statusModule.setId(index);
					// The label is the module__status text, a space and the index.
					statusModule.setLabel(messages.getString("module__status") + " " + index);
					// The module decides its own state text from the source module and messages.
					statusModule.decideState(sourceServices.getModules().getModule(index), messages);
					statusModules.getModules().add(statusModule);
				}
			}
		}

		// All sections are assigned together, replacing whatever status held before, including a
		// null modules section.
		status.setUtility(statusUtility);
		status.setBypass(statusBypass);
		status.setOutput(statusOutput);
		status.setBattery(statusBattery);
		status.setUpsSystem(statusUpsSystem);
		status.setModules(statusModules);
	}

	/**
	 * Selects between changed-only and full formatting and whether lost communication still allows
	 * formatting.
	 */
	enum DisplayMode {
		DISPLAY_ALL,
		DISPLAY_CHANGE,
		DISPLAY_ALL_EVEN_LOST
	}

	/**
	 * Returns the unknown message for a null state or an empty flag set; otherwise joins one
	 * message per recognised flag with a bare comma. Example: flags {0, 2} give "Normal,Blackout,"
	 * which is trimmed and loses its last comma. A non-empty set with no recognised flag yields an
	 * empty string.
	 */
	private String utilityStateText(State utilityState, i18nMessages messages){
		if (utilityState==null || utilityState.getFlags().isEmpty()){
			return messages.getString("unknown__status");
		}  else {
			StringBuffer text = new StringBuffer();
			if(utilityState.hasFlag(0)){
				// Normal
				text.append(messages.getString("normal__status")).append(LIST_SEPARATOR);
			}
			if(utilityState.hasFlag(2)){
				// Blackout
				text.append(messages.getString("blackout__status")).append(LIST_SEPARATOR);
			}
			if(utilityState.hasFlag(3)){
				// Over voltage
				text.append(messages.getString("over_voltage")).append(LIST_SEPARATOR);
			}
			if(utilityState.hasFlag(4)){
				// Under voltage
				text.append(messages.getString("under_voltage")).append(LIST_SEPARATOR);
			}
			if(utilityState.hasFlag(5)){
				// Frequency failure
				text.append(messages.getString("frequency_failure")).append(LIST_SEPARATOR);
			}
			if(utilityState.hasFlag(6)){
				// Wiring fault
				text.append(messages.getString("wiring_fault__status")).append(LIST_SEPARATOR);
			}
			// The text order is the order of these checks, not the flag index order, so power
			// failure (flag 1) is listed after wiring fault (flag 6).
			if(utilityState.hasFlag(1)){
				// Power failure
				text.append(messages.getString("power_failure__status")).append(LIST_SEPARATOR);
			}
			if(utilityState.hasFlag(8)){
				// Generator detected
				text.append(messages.getString("generator_detected__status")).append(LIST_SEPARATOR);
			}
			if(utilityState.hasFlag(7)){
				// No neutral
				text.append(messages.getString("no_neutral__status")).append(LIST_SEPARATOR);
			}
			// trim only removes surrounding whitespace; the final substring is what removes the
			// trailing comma, and the empty check keeps it from running on an empty string.
			final String result = text.toString().trim();
			return result.isEmpty() ?
					result :
					result.substring(0, result.length() - 1);
		}
	}

	/**
	 * Flags 0, 7 and 8 never raise the utility warning on their own; any of flags 1 to 6 does.
	 */
	private boolean utilityWarning(State utilityState){
		boolean result = false;
		if (utilityState != null && (utilityState.hasFlag(2) || utilityState.hasFlag(3) || utilityState.hasFlag(4) || utilityState.hasFlag(1) || utilityState.hasFlag(5) || utilityState.hasFlag(6))){
			result = true;
		}
		return result;
	}

	/**
	 * Same joining rules as utilityStateText, with normal (flag 0) and blackout (flag 2) placed
	 * last in the text.
	 */
	private String bypassStateText(State bypassState, i18nMessages messages){
		if (bypassState==null || bypassState.getFlags().isEmpty()){
			return messages.getString("unknown__status");
		}  else {
			StringBuffer text = new StringBuffer();
			if(bypassState.hasFlag(1)){
				// Power failure
				text.append(messages.getString("power_failure__status")).append(LIST_SEPARATOR);
			}
			if(bypassState.hasFlag(4)){
				// Under voltage
				text.append(messages.getString("under_voltage")).append(LIST_SEPARATOR);
			}
			if(bypassState.hasFlag(3)){
				// Over voltage
				text.append(messages.getString("over_voltage")).append(LIST_SEPARATOR);
			}
			if(bypassState.hasFlag(6)){
				// Wrong phase sequence
				text.append(messages.getString("wrong_phase_sequence")).append(LIST_SEPARATOR);
			}
			if(bypassState.hasFlag(7)){
				// Overload
				text.append(messages.getString("overload__status")).append(LIST_SEPARATOR);
			}
			if(bypassState.hasFlag(8)){
				// Extended Overload
				text.append(messages.getString("extended_overload")).append(LIST_SEPARATOR);
			}
			if(bypassState.hasFlag(5)){
				// Frequency failure
				text.append(messages.getString("frequency_failure")).append(LIST_SEPARATOR);
			}
			if(bypassState.hasFlag(0)){
				// Normal
				text.append(messages.getString("normal__status")).append(LIST_SEPARATOR);
			}
			if(bypassState.hasFlag(2)){
				// Blackout
				text.append(messages.getString("blackout__status")).append(LIST_SEPARATOR);
			}
			final String result = text.toString().trim();
			return result.isEmpty() ?
					result :
					result.substring(0, result.length() - 1);
		}
	}

	/**
	 * True for any of flags 1 to 8; flag 0 alone, or a null state, gives false.
	 */
	private boolean bypassWarning(State bypassState){
		boolean result = false;
		if (bypassState != null && (bypassState.hasFlag(1) || bypassState.hasFlag(4) || bypassState.hasFlag(3) || bypassState.hasFlag(6) || bypassState.hasFlag(7) || bypassState.hasFlag(8) || bypassState.hasFlag(5) || bypassState.hasFlag(2))){
			result = true;
		}
		return result;
	}

	/**
	 * Same joining rules as utilityStateText; flags 1 and 4 share one bypass entry, so having both
	 * set still adds it only once.
	 */
	private String outputStateText(State outputState, i18nMessages messages){
		if (outputState==null || outputState.getFlags().isEmpty()){
			return messages.getString("unknown__status");
		}  else {
			StringBuffer text = new StringBuffer();
			if(outputState.hasFlag(0)){
				// Normal
				text.append(messages.getString("normal__status")).append(LIST_SEPARATOR);
			}
			if(outputState.hasFlag(1) || outputState.hasFlag(4)){
				// Bypass
				text.append(messages.getString("bypass__status")).append(LIST_SEPARATOR);
			}
			if(outputState.hasFlag(9)){
				// Manual bypass
				text.append(messages.getString("manual_bypass__status")).append(LIST_SEPARATOR);
			}
			if(outputState.hasFlag(2)){
				// No output
				text.append(messages.getString("no_output__status")).append(LIST_SEPARATOR);
			}
			if(outputState.hasFlag(3)){
				// Shorted circuit
				text.append(messages.getString("shorted_circuit__status")).append(LIST_SEPARATOR);
			}
			if(outputState.hasFlag(5)){
				// Overload
				text.append(messages.getString("overload__status")).append(LIST_SEPARATOR);
			}
			if(outputState.hasFlag(6)){
				// Boost
				text.append(messages.getString("boost__status")).append(LIST_SEPARATOR);
			}
			if(outputState.hasFlag(7)){
				// Buck
				text.append(messages.getString("buck__status")).append(LIST_SEPARATOR);
			}
			if(outputState.hasFlag(8)){
				// ECO mode
				text.append(messages.getString("eco_mode__status")).append(LIST_SEPARATOR);
			}
			if (outputState.hasFlag(10)){
				// EPO
				text.append(messages.getString("epo__status")).append(LIST_SEPARATOR);
			}
			if(outputState.hasFlag(11)){
				// inverter power insufficient
				text.append(messages.getString("inverter_power_insufficient")).append(LIST_SEPARATOR);
			}
			final String result = text.toString().trim();
			return result.isEmpty() ?
					result :
					result.substring(0, result.length() - 1);
		}
	}

	/**
	 * Boost, buck, ECO and flag 11 (flags 6, 7, 8, 11) and normal (flag 0) do not raise the output
	 * warning.
	 */
	private boolean outputWarning(State outputState){
		boolean result = false;
		if (outputState != null && (outputState.hasFlag(1) || outputState.hasFlag(4) || outputState.hasFlag(2) || outputState.hasFlag(3) || outputState.hasFlag(5) || outputState.hasFlag(9) || outputState.hasFlag(10))){
			result = true;
		}
		return result;
	}

	/**
	 * Narrower than outputWarning: only flags 4 and 5 set the load warning.
	 */
	private boolean outputLoadWarning(State outputState){
		boolean result = false;
		if (outputState != null && (outputState.hasFlag(4) || outputState.hasFlag(5))){
			result = true;
		}
		return result;
	}

	/**
	 * Uses appendStateName with count starting at the number of set flags; each printed flag
	 * lowers count, and a separator is added only while more than one remains. Example: flags {1,
	 * 2} print discharging with ", " (count 2 to 1), then charging with no separator.
	 */
	private String batteryStateText(State batteryState, i18nMessages messages){
		if (batteryState==null || batteryState.getFlags().isEmpty()){
			return messages.getString("unknown__status");
		}  else {
			StringBuffer text = new StringBuffer();

			// count equals the number of entries still to print only when each set flag is one
			// handled below.
			int count = batteryState.getFlags().size();
			count = appendStateName(batteryState,
				8,
				messages,
				"normal__status",
				text,
				count,
				1);
			count = appendStateName(batteryState,
				0,
				messages,
				"fully_charged",
				text,
				count,
				1);
			count = appendStateName(batteryState,
				1,
				messages,
				"discharging__status",
				text,
				count,
				1);
			count = appendStateName(batteryState,
				2,
				messages,
				"charging__status",
				text,
				count,
				1);
			// Flags 3 and 5 pass 1 like the others, so no ", " follows them when they are the
			// last remaining flag.
			count = appendStateName(batteryState,
				3,
				messages,
				"warning__status",
				text,
				count,
				1);
			count = appendStateName(batteryState,
				4,
				messages,
				"capacity_critically_low",
				text,
				count,
				1);
			count = appendStateName(batteryState,
				5,
				messages,
				"battery_need_replace",
				text,
				count,
				1);
			count = appendStateName(batteryState,
				6,
				messages,
				"not_present__status",
				text,
				count,
				1);
			count = appendStateName(batteryState,
				7,
				messages,
				"testing__status",
				text,
				count,
				1);
			count = appendStateName(batteryState,
				9,
				messages,
				"exhausted__status",
				text,
				count,
				1);
			count = appendStateName(batteryState,
				12,
				messages,
				"boost_charging__status",
				text,
				count,
				1);
			count = appendStateName(batteryState,
				10,
				messages,
				"reversed__status",
				text,
				count,
				1);
			count = appendStateName(batteryState,
				11,
				messages,
				"float_charging__status",
				text,
				count,
				1);
			count = appendStateName(batteryState,
				13,
				messages,
				"charger__failure",
				text,
				count,
				1);
			count = appendStateName(batteryState,
				14,
				messages,
				"fs__bvover",
				text,
				count,
				1);
			appendStateName(batteryState,
				15,
				messages,
				"fs__bvunder",
				text,
				count,
				1);

			// substring(0, length) returns the text unchanged, so the battery text is returned
			// exactly as appendStateName built it.
			final String result = text.toString();
			return result.isEmpty() ?
				result :
				result.substring(0, result.length());
		}
	}

	/**
	 * Discharging, warning, critically low capacity, replace, not present, exhausted, reversed,
	 * charger failure and the flag 14 and 15 entries raise the warning; normal, fully charged,
	 * charging, testing, boost and float charging do not.
	 */
	private boolean batteryWarning(State batteryState){
		boolean result = false;
		if (batteryState != null && (batteryState.hasFlag(3) || batteryState.hasFlag(4) || batteryState.hasFlag(5) || batteryState.hasFlag(1) || batteryState.hasFlag(9) || batteryState.hasFlag(10) || batteryState.hasFlag(6) || batteryState.hasFlag(13) || batteryState.hasFlag(14) || batteryState.hasFlag(15))){
			result = true;
		}
		return result;
	}

	/**
	 * Each top-level entry ends with ", " and the final substring drops the last two characters.
	 * Fault details go in parentheses through appendStateName. Example: flags {1, 2, 5} give count
	 * 2, then "Fault(", an fs__fe entry with ", ", an fs__rf entry without one, ")" and ", ",
	 * which is trimmed to the fault text with both details.
	 */
	private String upsSystemStateText(State upsSystemState, i18nMessages messages){
		if (upsSystemState==null || upsSystemState.getFlags().isEmpty()){
			return messages.getString("unknown__status");
		}  else {
			StringBuffer text = new StringBuffer();
			if(upsSystemState.hasFlag(0)){
				text.append(messages.getString("normal__status")).append(LIST_SEPARATOR).append(WORD_SEPARATOR);
			}
			if(upsSystemState.hasFlag(9)){
				text.append(messages.getString("module_failure")).append(LIST_SEPARATOR).append(WORD_SEPARATOR);
			}
			if(upsSystemState.hasFlag(1)){
				text.append(messages.getString("fault__status"));
				// Subtracting one removes the fault flag itself from the count, so the parenthesis
				// opens only when at least one other flag is set, though that flag may be outside
				// 2 to 7.
				int count = upsSystemState.getFlags().size() - 1;
				if(count > 0){
					text.append("(");
				}
				int rest = appendStateName(upsSystemState,
										2,
										messages,
										"fs__fe",
										text,
										count,
										1);
				rest = appendStateName(upsSystemState,
										3,
										messages,
										"fs__bvover",
										text,
										rest,
										1);
				rest = appendStateName(upsSystemState,
										4,
										messages,
										"fs__bvunder",
										text,
										rest,
										1);
				rest = appendStateName(upsSystemState,
										5,
										messages,
										"fs__rf",
										text,
										rest,
										1);
				rest = appendStateName(upsSystemState,
										6,
										messages,
										"fs__ef",
										text,
										rest,
										1);
				appendStateName(upsSystemState,
										7,
										messages,
										"charger__failure",
										text,
										rest,
										1);
				// Parenthesis closes based on the initial count, not the remaining one
				if(count > 0){
					text.append(")");
				}
				// Appended after the fault entry in every case, so the two-character trim at the
				// end stays correct whichever entry comes last.
				text.append(LIST_SEPARATOR).append(WORD_SEPARATOR);
			}
			if(upsSystemState.hasFlag(8)){
				text.append(messages.getString("overheat__status")).append(LIST_SEPARATOR).append(WORD_SEPARATOR);
			}

			if(upsSystemState.hasFlag(10)){
				text.append(messages.getString("bypass_fault__status")).append(LIST_SEPARATOR).append(WORD_SEPARATOR);
			}

			if(upsSystemState.hasFlag(11)){
				text.append(messages.getString("bypass_fan_fault")).append(LIST_SEPARATOR).append(WORD_SEPARATOR);
			}
			if(upsSystemState.hasFlag(12)){
				text.append(messages.getString("redundancy_lost__status")).append(LIST_SEPARATOR).append(WORD_SEPARATOR);
			}
			if(upsSystemState.hasFlag(13)){
				text.append(messages.getString("unable_recover")).append(LIST_SEPARATOR).append(WORD_SEPARATOR);
			}

			final String result = text.toString();
			return result.isEmpty() ?
				"" :
				result.substring(0, result.length() - 2);
		}
	}

	/**
	 * Appends the message for flagsIndex when that flag is set, adding ", " only while rest
	 * exceeds lastRest, and returns rest lowered by one for each printed entry. Callers chain the
	 * returned value into the next call, so the order of calls sets both the text order and where
	 * separators stop.
	 */
	private int appendStateName(State upsSystemState, int flagsIndex,
			i18nMessages messages, String stateFlag, StringBuffer buffer, int rest, int lastRest){
		if (upsSystemState.hasFlag(flagsIndex)) {
			buffer.append(messages.getString(stateFlag));
			if(rest > lastRest){
				buffer.append(LIST_SEPARATOR).append(WORD_SEPARATOR);
			}
			rest--;
		}
		return rest;
	}

	/**
	 * True whenever flag 0 is absent, even if no other flag is set; with flag 0 present it is
	 * false regardless of any fault flags.
	 */
	private boolean upsSystemWarning(State upsSystemState){
		boolean result = false;
		if (upsSystemState != null && !upsSystemState.hasFlag(0)) {
			result = true;
		}
		return result;
	}

	/**
	 * Maps 0 to 3 to off, on, pending off and pending on; any other value, including the -1 from
	 * getOutletValue, returns null.
	 */
	private String switchStateText(int switchState, i18nMessages messages){
		String text = null;
		switch(switchState){
			case 0:
				// Off
				text = messages.getString("off__status");
				break;
			case 1:
				// On
				text = messages.getString("on__status");
				break;
			case 2:
				// Pending Off
				text = messages.getString("pending_off");
				break;
			case 3:
				// Pending On
				text = messages.getString("pending_on");
				break;
		}
		return text;
	}

	/**
	 * Returns 0 when there is at least one hour, 1 for whole minutes with no hours or for exactly
	 * zero, and 2 for a non-zero value under a minute.
	 */
	private int runtimeFormat(int hour, int min, int value){
		int MODE;
		if (hour != 0){		//M1
			MODE = 0;
		}else if(hour == 0 && min >= 1){	//M2
			MODE = 1;
		}else if(hour == 0 && min < 1 && value != 0){	//M3
			MODE = 2;
		}else if(hour == 0 && min == 0 && value == 0){
			MODE = 1;
		}else{
			MODE = -1;
		}
		return MODE;
	}

	/**
	 * Integer division; 7380 gives 2.
	 */
	private int hoursOf(int value){
		return value / 3600;
	}

	/**
	 * Remainder after whole hours, divided by 60; 7380 gives 180 / 60 = 3.
	 */
	private int minutesOf(int value){
		return value % 3600 / 60;
	}

	/**
	 * Each get* helper below returns the source state, or item 0 as text, only when its source is
	 * valid, and otherwise null (or -1 for the int readers); the caller treats those results as
	 * unknown or skips the value.
	 */
	private State getUtilityStatus(AgentServices sourceServices) {
		if(sourceServices.getUtilityState().isValid()) {
			return sourceServices.getUtilityState();
		} else {
			return null;
		}
	}

	private String getUtilityVoltage(AgentServices sourceServices) {
		if(sourceServices.getUtilityVoltages().isValid()) {
			return String.valueOf(sourceServices.getUtilityVoltages().getItem(0).getValue());
		} else {
			return null;
		}
	}

	private String getUtilityFrequency(AgentServices sourceServices) {
		if(sourceServices.getUtilityFrequencies().isValid()) {
			return String.valueOf(sourceServices.getUtilityFrequencies().getItem(0).getValue());
		} else {
			return null;
		}
	}

	private State getBypassStatus(AgentServices sourceServices) {
		if(sourceServices.getBypassState().isValid()) {
			return sourceServices.getBypassState();
		} else {
			return null;
		}
	}

	private String getBypassVoltage(AgentServices sourceServices) {
		if(sourceServices.getBypassVoltages().isValid()) {
			return String.valueOf(sourceServices.getBypassVoltages().getItem(0).getValue());
		} else {
			return null;
		}
	}

	private String getBypassCurrent(AgentServices sourceServices) {
		if(sourceServices.getBypassCurrents().isValid()) {
			return String.valueOf(sourceServices.getBypassCurrents().getItem(0).getValue());
		} else {
			return null;
		}
	}

	private String getBypassFrequency(AgentServices sourceServices) {
		if(sourceServices.getBypassFrequencies().isValid()) {
			return String.valueOf(sourceServices.getBypassFrequencies().getItem(0).getValue());
		} else {
			return null;
		}
	}

	private State getOutputStatus(AgentServices sourceServices) {
		if(sourceServices.getOutputState().isValid()) {
			return sourceServices.getOutputState();
		} else {
			return null;
		}
	}

	private String getOutputVoltage(AgentServices sourceServices) {
		if(sourceServices.getOutputVoltages().isValid()) {
			return String.valueOf(sourceServices.getOutputVoltages().getItem(0).getValue());
		} else {
			return null;
		}
	}

	private String getOutputFrequency(AgentServices sourceServices) {
		if(sourceServices.getOutputFrequencies().isValid()) {
			return String.valueOf(sourceServices.getOutputFrequencies().getItem(0).getValue());
		} else {
			return null;
		}
	}

	private String getOutputLoad(AgentServices sourceServices) {
		if(sourceServices.getOutputLoads().isValid()) {
			return String.valueOf((sourceServices.getOutputLoads().getItem(0).getValue()));
		} else {
			return null;
		}
	}
	
	/**
	 * Does not check the loads' validity itself; format calls it only inside the valid-loads
	 * branch. The value is item 0 times the configured percent divided by 100, for example 80 and
	 * 1000 give 800.
	 */
	private String getOutputWatt(AgentServices sourceServices) {
		if(AgentContext.getInstance().getUnits().getWattConfig().isEnabled()) {
			return String.valueOf(((sourceServices.getOutputLoads().getItem(0).getValue())
					*(AgentContext.getInstance().getUnits().getWattConfig().getPercent()))/100);
			
		}else {
			return null;
		}
	}

	private String getOutputCurrent(AgentServices sourceServices) {
		if(sourceServices.getOutputCurrents().isValid()) {
			return String.valueOf(sourceServices.getOutputCurrents().getItem(0).getValue());
		} else {
			return null;
		}
	}

	private String getActivePower(AgentServices sourceServices) {
		if(sourceServices.getActivePowers().isValid()) {
			return String.valueOf(sourceServices.getActivePowers().getItem(0).getValue());
		} else {
			return null;
		}
	}

	private String getApparentPower(AgentServices sourceServices) {
		if(sourceServices.getApparentPowers().isValid()) {
			return String.valueOf(sourceServices.getApparentPowers().getItem(0).getValue());
		} else {
			return null;
		}
	}

	private String getReactivePower(AgentServices sourceServices) {
		if(sourceServices.getReactivePowers().isValid()) {
			return String.valueOf(sourceServices.getReactivePowers().getItem(0).getValue());
		} else {
			return null;
		}
	}

	private State getBatteryStatus(AgentServices sourceServices) {
		if(sourceServices.getBatteryState().isValid()) {
			return sourceServices.getBatteryState();
		} else {
			return null;
		}
	}

	private String getBatteryVoltage(AgentServices sourceServices) {
		if(sourceServices.getBatteryVoltages().isValid()) {
			return String.valueOf(sourceServices.getBatteryVoltages().getItem(0).getValue());
		} else {
			return null;
		}
	}

	/**
	 * Returns -1 when invalid, which format uses to skip the runtime fields.
	 */
	private int getRuntime(AgentServices sourceServices) {
		if(sourceServices.getRuntime().isValid()) {
			return sourceServices.getRuntime().getValue();
		} else {
			return -1;
		}
	}

	private String getBatteryCapacity(AgentServices sourceServices) {
		if(sourceServices.getBatteryCapacity().isValid()){
			return String.valueOf(sourceServices.getBatteryCapacity().getValue());
		} else {
			return null;
		}
	}

	private int getChargeTime(AgentServices sourceServices) {
		if(sourceServices.getChargeTime().isValid()) {
			return sourceServices.getChargeTime().getValue();
		} else {
			return -1;
		}
	}

	private State getUpsSystemStatus(AgentServices sourceServices) {
		if(sourceServices.getUpsSystemState().isValid()) {
			return sourceServices.getUpsSystemState();
		} else {
			return null;
		}
	}

	private String getTemperature(AgentServices sourceServices) {
		if(sourceServices.getTemperature().isValid()) {
			return String.valueOf(sourceServices.getTemperature().getValue());
		} else {
			return null;
		}
	}

	/**
	 * Requires the outlets collection, the indexed outlet and that outlet to be valid, otherwise
	 * returns -1.
	 */
	private int getOutletValue(int index, AgentServices sourceServices) {
		if(sourceServices.getOutlets().isValid() &&
				(sourceServices.getOutlets().getOutlet(index) != null) &&
				sourceServices.getOutlets().getOutlet(index).isValid()
				) {
			return sourceServices.getOutlets().getOutlet(index).getState().getValue();
		} else {
			return -1;
		}
	}

	/**
	 * Same validity chain as getOutletValue; returns false when any link fails, so in changed-only
	 * mode an invalid outlet is never formatted.
	 */
	private boolean hasOutletWarning(int index, AgentServices sourceServices) {
		if(sourceServices.getOutlets().isValid() &&
				(sourceServices.getOutlets().getOutlet(index) != null) &&
				sourceServices.getOutlets().getOutlet(index).isValid()
				) {
			return sourceServices.getOutlets().getOutlet(index).getWarning().isActive();
		} else {
			return false;
		}
	}
}
