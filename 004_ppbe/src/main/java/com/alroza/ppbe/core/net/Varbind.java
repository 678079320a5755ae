/*
 * Read-only view of a named string value with a numeric id.
 */
package com.alroza.ppbe.core.net;

public interface Varbind {
	String value();

	int id();

	String name();
}
