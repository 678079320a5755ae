package com.alroza.ppbe.agent.ui.web.models;

import com.alroza.ppbe.core.logging.RecordEntry;

/** One status record of the status log page, for the page's language. */
public class StatusLog {
	final RecordEntry entry;
	final String language;

	public StatusLog(RecordEntry entry, String language) {
		this.entry = entry;
		this.language = language;
	}
}
