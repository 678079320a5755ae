/*
 * Declares read access to stored log records: paged or time-range lists returned as Vectors,
 * single entries by index, details and a total count.
 */
package com.alroza.ppbe.core.logging;

import java.util.Vector;

public interface LogRepository
{
  public abstract Vector<LogRecord> getEntries(int page, int size, boolean reversed);
  public abstract Vector<LogRecord> getEntriesInRange(int startMillis, int endMillis, boolean reversed);

  public abstract LogRecord getEntry(int index);
  public abstract LogDetail getDetail(int val);
  public abstract int count();

}
