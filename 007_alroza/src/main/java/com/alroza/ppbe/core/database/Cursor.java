/*
 * Pull-style iteration over elements of type E: call hasNext before each next.
 */
package com.alroza.ppbe.core.database;

public interface Cursor<E> {
    public boolean hasNext();    
    public E next();    
}
