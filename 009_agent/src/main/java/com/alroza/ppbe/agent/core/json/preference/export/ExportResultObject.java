/*
 * Wraps an ExportResult for JsonWrapper; there is no getter, so getObject is the only way to read
 * it back.
 */
package com.alroza.ppbe.agent.core.json.preference.export;

import com.alroza.ppbe.agent.core.jsonservice.JsonWrapper;

public class ExportResultObject implements JsonWrapper {

	private ExportResult exportResult;

	public void setExportResult(ExportResult value) {
		exportResult = value;
	}

	@Override
	public Object getObject() {
		return exportResult;
	}
}
