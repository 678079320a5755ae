/*
 * Single-method contract: implementers report an int through count().
 */
package com.alroza.ppbe.core.common;

public interface Countable {
	public int count();
}
