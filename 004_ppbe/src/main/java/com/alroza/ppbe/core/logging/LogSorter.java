/*
 * Keeps one sort column with its direction and turns it into an SQL ORDER BY fragment. setSortKey
 * checks the column, removes any earlier entry for that column, appends the new key and then trims
 * the list so only the newest key remains. sortIterator hands out the key list as a LogCursor over
 * the vector's own iterator. toOrderByClause maps a single key to a column expression.
 */
package com.alroza.ppbe.core.logging;

import java.util.Vector;

public abstract class LogSorter
{
  public static final int COLUMN_ID                       = 0;
  public static final int COLUMN_TIMESTAMP                = 1;
  public static final int COLUMN_DATE                     = 2;
  public static final int COLUMN_TIME                     = 3;
  
  public static final int COLUMN_4                        = 4;
  public static final int COLUMN_5                        = 5;
  public static final int COLUMN_6                        = 6;
  public static final int COLUMN_7                        = 7;
  public static final int COLUMN_8                        = 8;
  public static final int COLUMN_9                        = 9;
  public static final int COLUMN_10                       = 10;
  public static final int COLUMN_11                       = 11;
  public static final int COLUMN_12                       = 12;
  public static final int COLUMN_13                       = 13;
  public static final int COLUMN_14                       = 14;
  public static final int COLUMN_15                       = 15;
  public static final int COLUMN_16                       = 16;
  public static final int COLUMN_17                       = 17;
  public static final int COLUMN_18                       = 18;
  public static final int COLUMN_19                       = 19;
  public static final int COLUMN_20                       = 20;
  public static final int COLUMN_21                       = 21;
  
  public static final int COLUMN_STATUS                   = 22;
  public static final int COLUMN_MESSAGE                  = 23;
  
  public static final int COLUMN_24                       = 24;
  public static final int COLUMN_25                       = 25;
  public static final int COLUMN_26                       = 26;
  public static final int COLUMN_27                       = 27;
  public static final int COLUMN_28                       = 28;
  public static final int COLUMN_29                       = 29;
  public static final int COLUMN_30                       = 30;
  
  static final int DEFAULT_FLAG                           = 1;
  
  /**
   * Sort keys in the order they were set; setSortKey trims this list to at most one entry.
   */
  protected Vector<SortColumn> sortKeys = new Vector<SortColumn>();
    
  LogCursor<SortColumn> sortIterator()
  {
    return new IteratorCursor<SortColumn>(sortKeys.iterator());
  }

  /**
   * Returns false and leaves the keys unchanged when the column is outside 0 to 29. Otherwise it
   * replaces the current key, so setting STATUS ascending and then MESSAGE descending leaves only
   * MESSAGE descending.
   */
  public boolean setSortKey(int column, boolean descending)
  {
    if (!isValidColumn(column))
      return false;
    
    int i, n=sortKeys.size();
    
    // Removes any existing key for the same column first, so setting that column again only
    // changes its direction; at most one match can exist, hence the break.
    for (i=0; i<n; i++)
    {
      if (column == sortKeys.elementAt(i).column)
      {
        sortKeys.removeElementAt(i);
        break;
      }
    }
    
    sortKeys.addElement(new SortColumn(column, descending));
      
    // only the most recently set sort key is kept
    if (sortKeys.size() > 1)
      sortKeys.removeElementAt(0);
    
    return true;
  }
  
  /**
   * Maps one key to an ORDER BY expression, for example COLUMN_TIMESTAMP descending gives
   * "TIMESTAMP(date,time) DESC". Valid columns without a case, such as 4 to 21, return null, and
   * key must not be null.
   */
  public String toOrderByClause(SortColumn key)
  {
    if (!isValidColumn(key.column))
      return null;
    
    String clauseVal = null;
    switch (key.column)
    {
      case COLUMN_ID:
        clauseVal = "id";
        break;

      case COLUMN_TIMESTAMP:
        clauseVal = "TIMESTAMP(date,time)";
        break;

      case COLUMN_DATE:
        clauseVal = "date";
        break;
                
      case COLUMN_TIME:
        clauseVal = "time";
        break;
        
      case COLUMN_STATUS:
        clauseVal = "status";
        break;

      case COLUMN_MESSAGE:
        clauseVal = "message";
        break;
    }

    if (clauseVal != null && key.descending)
      clauseVal += " DESC";
    
    return clauseVal;
  }

  protected boolean isValidColumn(int column)
  {
    // Accepts 0 through 29; COLUMN_30 itself falls outside the range.
    if (column < 0 || column >= COLUMN_30)
      return false;
    
    return true;
  }
}
