package com.alroza.ppbe.core.config.value;

import com.alroza.utility.awarer.StringValue;

import java.util.ArrayList;

import org.w3c.dom.Node;

/**
 * A StringValue that only takes one of the options added to it (e.g. "true" and "false").
 */
public class StringChoiceValue extends StringValue {

	private final ArrayList<String> options = new ArrayList<String>();

	public void addOption(String option) {
		if (option != null && !options.contains(option)) {
			options.add(option);
		}
	}

	public boolean isValid(String v) {
		return v != null && options.contains(v);
	}

	/**
	 * A value that is not one of the options is ignored, like null in StringValue.
	 */
	@Override
	public synchronized void setValue(String v) {
		if (isValid(v)) {
			super.setValue(v);
		}
	}

	/**
	 * A stored text that is not one of the options keeps the current value.
	 */
	@Override
	public void restore(Node n) {
		if (isValid(n.getTextContent())) {
			super.restore(n);
		}
	}
}
