package com.alroza.utility;

/**
 * Keeps one object in a web session between requests, e.g. the query result that a log page
 * pages through. It starts empty (context is null).
 */
public class EmptySessionPersister {

	public Object context;

	public EmptySessionPersister() {
		this.context = null;
	}
}
