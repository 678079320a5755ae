/*
 * Lets log collections hand out cursors over their contents.
 */
package com.alroza.ppbe.core.logging;

import java.util.Iterator;

/**
 * Adapts a java.util.Iterator to LogCursor.
 */
class LogIterator<E> implements LogCursor<E> {
    protected Iterator iterator;
    LogIterator(Iterator<E> iterator) {
        this.iterator = iterator;
    }
    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }
    @Override
    @SuppressWarnings("unchecked")
    public E next() {
        return (E)iterator.next();
    }
}
