package com.alroza.ppbe.core.xmlservice;

/**
 * The attributes of one web session, as the XML and JSON service handlers see them. The servlets
 * wrap the HttpSession in an implementation of this interface and pass it with each request, so a
 * handler can keep values (the locale, the DWR session id, a filter) from one request to the next.
 */
public interface SessionStore {

	/**
	 * Returns the value stored under key, or null when there is none.
	 */
	public Object getAttribute(String key);

	/**
	 * Stores value under key, replacing any earlier value.
	 */
	public void setAttribute(String key, Object value);

	/**
	 * Removes the value stored under key, if any.
	 */
	public void removeAttribute(String key);

	/**
	 * Tells whether a non-null value is stored under key.
	 */
	public boolean hasAttribute(String key);
}
