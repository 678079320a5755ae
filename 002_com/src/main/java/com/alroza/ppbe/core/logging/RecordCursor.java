/*
 * Two-method forward iteration contract over elements of type E, with no remove.
 */
package com.alroza.ppbe.core.logging;

public interface RecordCursor<E> {
	public boolean hasNext();

	public E next();
}
