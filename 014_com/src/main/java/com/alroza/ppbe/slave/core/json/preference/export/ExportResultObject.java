/*
 * Wraps an ExportResult as an Inquiry; there is no getter, so getObject is the only way to read it
 * back.
 */
package com.alroza.ppbe.slave.core.json.preference.export;

import com.alroza.ppbe.slave.core.jsonservice.Inquiry;

public class ExportResultObject implements Inquiry {

	private ExportResult exportResult;

	public void setExportResult(ExportResult exportResult) {
		this.exportResult = exportResult;
	}

	@Override
	public Object getObject() {
		return exportResult;
	}

}
