package com.alroza.ppbe.core.logging;

/**
 * Builds a source of status records whose list calls are narrowed by the given query.
 */
public interface RecordingViewFactory {
	LogSource create(LogQuery query);
}
