/*
 * Receives the column index and state from each setDescendingColumn call.
 */
package com.alroza.ppbe.core.logging;

public interface SortListener {
    void setDescendingColumn( int columnIdx, int ascendiingState);
}
