/*
 * Loads the outlets.json classpath resource once into a list of Layout objects and shares it
 * through a lazily created, double-checked singleton.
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
	 * Volatile, so a thread that sees a non-null instance also sees it fully built.
	 */
	private static volatile Outlets instance;

	public static Outlets getInstance() {

		Outlets result = instance;

		if (result != null) {

			return result;
		}

		synchronized (Outlets.class) {

			if (instance == null) {

				instance = new Outlets();
			}

			result = instance;
		}

		return result;
	}

	private List<Layout> layout;

	public Outlets() {

		try {
			
			// The do/while(false) lets each break jump to the end, leaving layout null when there
			// is no class loader or no resource.
			do {

				ClassLoader classLoader = getClass().getClassLoader();

				if (classLoader == null) {
					
					break;
				}

				URL outletsJsonUrl = classLoader.getResource("outlets.json");

				if (outletsJsonUrl == null) {

					break;
				}

				ObjectMapper objectMapper = new ObjectMapper();

				objectMapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
				// A lone JSON object, such as a file holding one layout, is read as a one-element
				// list.
				objectMapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);

				this.layout = objectMapper.readValue(outletsJsonUrl, new TypeReference<List<Layout>>() {
				});
				
			} while (false);
			
		} catch (Exception e) {

			Logger.println(e);
		}
	}

	public List<Layout> getLayout() {

		return layout;
	}

	public void setLayout(List<Layout> layout) {

		this.layout = layout;
	}

}
