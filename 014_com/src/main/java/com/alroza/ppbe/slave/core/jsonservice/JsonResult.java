package com.alroza.ppbe.slave.core.jsonservice;

import java.util.LinkedHashMap;

/**
 * The answer of a JSON service request that carries no data.
 */
public class JsonResult {

	/** An empty result: written as an empty JSON object. */
	public Object build() {
		return new LinkedHashMap<String, Object>();
	}
}
