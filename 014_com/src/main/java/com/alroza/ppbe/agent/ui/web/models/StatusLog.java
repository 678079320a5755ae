package com.alroza.ppbe.agent.ui.web.models;

import com.alroza.ppbe.core.logging.LogDetail;

/** One status record of the status log page, for the page's language. */
public class StatusLog {
	final LogDetail entry;
	final String language;

	public StatusLog(LogDetail entry, String language) {
		this.entry = entry;
		this.language = language;
	}
}
