/*
 * Type that RequestContext casts every JSON-parsed inquire body to.
 */
package com.alroza.ppbe.slave.core.jsonservice;

public interface Inquiry {
	Object getObject();
}
