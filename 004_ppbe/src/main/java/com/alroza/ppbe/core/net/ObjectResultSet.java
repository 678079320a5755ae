package com.alroza.ppbe.core.net;

import java.util.HashMap;

import com.alroza.ppbe.core.device.model.ParameterException;
import com.alroza.ppbe.core.device.model.ParameterKey;
import com.alroza.ppbe.core.event.ValueSource;

public class ObjectResultSet extends ValueSource {

	/**
	 * @var HashMap<ParameterKey, Object>: the retrieved response data. 
	 */
	private HashMap<ParameterKey, Object> values;

	public HashMap<ParameterKey, Object> getValues() {
		return values;
	}

	public void setValues(HashMap<ParameterKey, Object> values) {
		this.values = values;
	}

	@Override
	public <T> T getValue(
			ParameterKey key, Class<T> clazz) throws ParameterException,
	ClassCastException, ValueNotFoundException {
		Object v = values.get(key);
		if (v == null) {
			throw new ValueNotFoundException(key.name());
		}
		assert (v.getClass() == clazz) 
				: "type of value is not " + clazz.getClass();

		if (v instanceof NumberFormatException) {
			throw (NumberFormatException)v;
		}
		return clazz.cast(v);
	}
}
