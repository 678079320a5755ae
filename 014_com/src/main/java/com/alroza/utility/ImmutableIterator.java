package com.alroza.utility;

import java.util.Iterator;

/**
 * An iterator through which the underlying collection cannot be changed: remove is not
 * supported.
 */
public abstract class ImmutableIterator<E> implements Iterator<E> {

	@Override
	public final void remove() {
		throw new UnsupportedOperationException("remove");
	}

	/**
	 * Wraps an iterator; its elements pass through, its remove is never called.
	 */
	public static class Concrete<E> extends ImmutableIterator<E> {

		private final Iterator<E> iterator;

		public Concrete(Iterator<E> iterator) {
			this.iterator = iterator;
		}

		@Override
		public boolean hasNext() {
			return iterator.hasNext();
		}

		@Override
		public E next() {
			return iterator.next();
		}
	}
}
