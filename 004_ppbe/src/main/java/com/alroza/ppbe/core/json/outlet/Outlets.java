/*
 * Loads a list of Layout entries from the outlets.json class-path resource once, inside the
 * constructor, using a Jackson ObjectMapper. getInstance hands out one shared instance, built
 * lazily with double-checked locking. The getter and setter read and replace the loaded list, and
 * main only triggers the load.
 */
package com.alroza.ppbe.core.json.outlet;

import com.alroza.utility.Logger;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.net.URL;
import java.util.List;

public class Outlets {

	/**
	 * Volatile, so a thread that reads a non-null reference also sees the fully built object.
	 */
	private static volatile Outlets instance = null;

	public static Outlets getInstance() {
		if (instance == null) {
			synchronized (Outlets.class) {
				if (instance == null) {
					instance = new Outlets();
				}
			}
		}
		return instance;
	}

	private List<Layout> layout;

	public Outlets() {

		try {
			final URL resource = this.getClass().getClassLoader().getResource("outlets.json");
			ObjectMapper objectMapper = new ObjectMapper();
			objectMapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);	
			// A lone JSON object that is not wrapped in an array is read as a one-element list.
			objectMapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
			this.layout = objectMapper.readValue(resource, new TypeReference<List<Layout>>() {        	
			});
		} catch (final Exception e) {
			// Any failure is only logged, so layout then stays null and getLayout returns null.
			Logger.println(e);
		}

	}

	public List<Layout> getLayout() {
		return this.layout;
	}

	public void setLayout(final List<Layout> layout) {
		this.layout = layout;
	}

	public static void main(String[] args) {
		Outlets.getInstance();
	}
}
