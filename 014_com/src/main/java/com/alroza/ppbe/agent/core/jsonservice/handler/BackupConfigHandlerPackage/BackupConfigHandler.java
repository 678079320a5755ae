package com.alroza.ppbe.agent.core.jsonservice.handler.BackupConfigHandlerPackage;

import com.alroza.ppbe.agent.web.model.ups.configuration.BatteryOperator;
import com.alroza.ppbe.agent.web.model.ups.configuration.SystemOperator;

import java.util.Arrays;

/**
 * The option lists of the UPS backup configuration page (BackupConfigBean) that its form
 * (BackupConfigForm) does not hold: the battery and system lists are the running configuration
 * screens' own (BatteryOperator, SystemOperator); for the settings that no built part lists (the
 * core keeps none of them, so the page never offers them) the list is empty and the selector
 * offers the device's current value only.
 */
public class BackupConfigHandler {

	public static final String[] EXTENDED_OUTPUT_VOLTAGES = {};
	public static final String[] EXTENDED_BATTERY_TEST_PERIODS = texts(BatteryOperator.THREE_PHASE_BATTERY_TEST_PERIOD);
	public static final String[] THREE_PHASE_FOLLOW_UP_TOLERANCES = {};
	public static final String[] THREE_PHASE_FOLLOW_UP_SPEEDS = {};
	public static final String[] BATTERY_PACK_AMOUNTS = texts(BatteryOperator.BATTERY_PACK_AMOUNT);
	public static final String[] FLOAT_CHARGE_CELL_VOLTAGES = BatteryOperator.FLOAT_CHARGE_CELL_VOLTAGE;
	public static final String[] BOOST_CHARGE_CELL_VOLTAGES = BatteryOperator.BOOST_CHARGE_CELL_VOLTAGE;
	public static final String[] BOOST_CHARGE_TIME_LIMITS = texts(BatteryOperator.BOOST_CHARGE_TIME_LIMIT);
	public static final String[] BOOST_CHARGE_PERIODS = texts(BatteryOperator.BOOST_CHARGE_PERIOD);
	public static final String[] CHARGE_CURRENT_LIMITS = texts(BatteryOperator.CHARGE_CURRENT_LIMIT);
	public static final String[] STOP_DISCHARGE_CELL_VOLTAGES_06C = BatteryOperator.STOP_DISCHARGE_CELL_VOLTAGE_06C;
	public static final String[] STOP_DISCHARGE_CELL_VOLTAGES_015C = BatteryOperator.STOP_DISCHARGE_CELL_VOLTAGE_015C;
	public static final String[] DISCHARGE_DURATION_LIMITS = {};
	public static final String[] DETECTING_PERIODS = {};
	public static final String[] DETECTING_DURATIONS = {};
	public static final String[] LCD_BACK_LIGHT_SAVINGS = {};
	public static final String[] REDUNDANT_QUANTITIES = texts(SystemOperator.REDUNDANT_QUANTITY);
	public static final String[] RESTORE_MODE_VALUES = {};
	public static final String[] RESTORE_MODE_LABEL_KEYS = {};
	public static final String[] HIGH_BYPASS_VOLT_VALUES = {};
	public static final String[] HIGH_BYPASS_VOLT_LABELS = {};
	public static final String[] LOW_BYPASS_VOLT_VALUES = {};
	public static final String[] LOW_BYPASS_VOLT_LABELS = {};
	public static final String[] FREQUENCY_BOUNDARY_VALUES = {};
	public static final String[] FREQUENCY_BOUNDARY_LABELS = {};
	public static final String[] ECO_MODE_VALUES = {};
	public static final String[] ECO_MODE_LABEL_KEYS = {};

	private static String[] texts(Integer[] values) {
		return Arrays.stream(values).map(String::valueOf).toArray(String[]::new);
	}
}
