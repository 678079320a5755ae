/*
 * Adapts a java.util.Iterator to the Cursor interface by forwarding hasNext and next.
 */
package com.alroza.ppbe.core.database;

import java.util.Iterator;

class IteratorCursor<E> implements Cursor<E> {

	protected Iterator iterator;

	IteratorCursor(Iterator<E> iterator) {
		this.iterator = iterator;
	}

	@Override
	public boolean hasNext() {
		return iterator.hasNext();
	}

	@Override
	public E next() {
		return (E) iterator.next();
	}
}
