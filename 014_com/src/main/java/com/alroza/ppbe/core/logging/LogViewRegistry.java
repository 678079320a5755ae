package com.alroza.ppbe.core.logging;

/** The logs by name: the view factory of a log, or null when there is none of that name. */
public interface LogViewRegistry {
	Object getViewFactory(String name);
}
