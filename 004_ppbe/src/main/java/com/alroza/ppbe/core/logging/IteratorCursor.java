/*
 * Adapts a java.util.Iterator to LogCursor by passing hasNext and next to the wrapped iterator and
 * casting each element to E.
 */
package com.alroza.ppbe.core.logging;

import java.util.Iterator;

class IteratorCursor<E> implements LogCursor<E>
{
  protected Iterator iterator;
  
  IteratorCursor(Iterator<E> o)
  {
    iterator = o;
  }

  @Override
  public boolean hasNext() { return iterator.hasNext(); }
  @Override
  public E next() { return (E)iterator.next(); }
}
