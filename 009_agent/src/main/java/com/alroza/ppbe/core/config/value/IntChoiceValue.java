package com.alroza.ppbe.core.config.value;

import com.alroza.utility.awarer.IntValue;

import java.util.ArrayList;

import org.w3c.dom.Node;

/**
 * An IntValue that only takes one of the options added to it (e.g. the access levels 0 to 5), as
 * StringChoiceValue does for strings.
 */
public class IntChoiceValue extends IntValue {

	private final ArrayList<Integer> options = new ArrayList<Integer>();

	public void addOption(int option) {
		if (!options.contains(option)) {
			options.add(option);
		}
	}

	public boolean isValid(int v) {
		return options.contains(v);
	}

	/**
	 * A value that is not one of the options is ignored.
	 */
	@Override
	public synchronized void setValue(int v) {
		if (isValid(v)) {
			super.setValue(v);
		}
	}

	/**
	 * A stored number that is not one of the options keeps the current value.
	 */
	@Override
	public void restore(Node n) {
		try {
			if (isValid(Integer.parseInt(n.getTextContent().trim()))) {
				super.restore(n);
			}
		} catch (NumberFormatException e) {
			super.restore(n);
		}
	}
}
