package com.alroza.ppbe.agent.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
}
