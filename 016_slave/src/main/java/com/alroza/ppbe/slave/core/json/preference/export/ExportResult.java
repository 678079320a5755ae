package com.alroza.ppbe.slave.core.json.preference.export;

/**
 * Result of a preference export: the URI of the exported zip file, null when the export failed.
 */
public class ExportResult {
	private String uri;

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}
}
