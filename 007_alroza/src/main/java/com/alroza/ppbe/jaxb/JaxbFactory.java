/*
 * Declares one method that turns a string argument into an Object.
 */
package com.alroza.ppbe.jaxb;

public interface JaxbFactory {
	Object factory(String rt);
}
