package com.alroza.ppbe.agent.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Builds the values a setting's page offers: its fixed options, with the setting's current value
 * added when it is not one of them.
 */
public class OptionValueBuilder {

	public String[] buildOptions(String current, String[] options) {
		List<String> values = new ArrayList<String>(Arrays.asList(options));
		if (current != null && !values.contains(current))
			values.add(current);
		return values.toArray(new String[0]);
	}

	/** The options as whole numbers, with the current value added when it is not one of them. */
	public Vector<Integer> buildIntegerOptions(String current, String[] options) {
		Vector<Integer> values = new Vector<Integer>();
		for (String option : buildOptions(current, options))
			values.add(Integer.valueOf(option.trim()));
		return values;
	}

	/** The options as numbers with a fraction, with the current value added when it is not one of them. */
	public Vector<Float> buildFloatOptions(String current, String[] options) {
		Vector<Float> values = new Vector<Float>();
		for (String option : options)
			values.add(Float.valueOf(option.trim()));
		if (current != null && !values.contains(Float.valueOf(current.trim())))
			values.add(Float.valueOf(current.trim()));
		return values;
	}

	/** A fixed list of typed values (each value one kind of setting), with the current value added when it is not one of them. */
	public Vector<Integer> buildTypeOptions(String current, String[] values) {
		return buildIntegerOptions(current, values);
	}

	/** The options up to the device's limit (all of them when it gives none), with the current value added when it is not one of them. */
	public Vector<Integer> buildBoundedIntegerOptions(String current, String limit, String[] options) {
		Vector<Integer> values = buildIntegerOptions(null, options);
		if (limit != null)
			values.removeIf(value -> value > Integer.parseInt(limit.trim()));
		if (current != null && !values.contains(Integer.valueOf(current.trim())))
			values.add(Integer.valueOf(current.trim()));
		return values;
	}

	/** The listed values, with the current value added when it is not one of them. */
	public Vector<Integer> buildIntegerOptionsFromList(String current, Vector<Integer> options) {
		Vector<Integer> values = new Vector<Integer>(options);
		if (current != null && !values.contains(Integer.valueOf(current.trim())))
			values.add(Integer.valueOf(current.trim()));
		return values;
	}
}
