package com.alroza.ppbe.core.logging;

/**
 * Iterator-like cursor over a sequence of objects.
 * 
 */
public interface LogCursor<E>
{
  /** @return If there are more objects in the cursor */
  public boolean hasNext();
  public E next();
}
