package com.alroza.ppbe.core.database;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A record with an identifier and a start and end time.
 */
public class StateRecord
{
    /** Identifier for this record */
    int recordId = -1;

    /** Start time of the state */
    long startTime = 0;

    /** End time of the state */
    long endTime = 0;

    /**
     * Shared instance with recordId -1 and both times 0. The public setters can change it, and a
     * change is then seen by every user of EMPTY.
     */
    public static final StateRecord EMPTY = new StateRecord();

    /**
     * Default constructor.
     */
    public StateRecord()
    {
    }

    /**
     * Creates a record.
     * 
     * @param recordId the identifier for the record
     * @param startTime the start timestamp
     * @param endTime the end timestamp            
     */
    StateRecord(int recordId, long startTime, long endTime)
    {
        this.recordId = recordId;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Writes this record to a stream.
     * 
     * @param out the output stream
     * @throws IOException if io error occurs
     */
    void write(DataOutputStream out) throws IOException
    {
        // Fixed 20-byte layout: a 4-byte int followed by two 8-byte longs. read must consume the
        // fields in this same order.
        out.writeInt(recordId);
        out.writeLong(startTime);
        out.writeLong(endTime);
    }

    /**
     * Reads this record from a stream.
     * 
     * @param in the input stream
     * @throws IOException if io error occurs
     */
    void read(DataInputStream in) throws IOException
    {
        // The order must match write. If the stream ends early, an EOFException is thrown and any
        // fields read before it are already overwritten.
        recordId = in.readInt();
        startTime = in.readLong();
        endTime = in.readLong();
    }

    /**
     * Checks whether two records have matching identifier and times.
     * 
     * @param sr the other record
     * @return <code>true</code> if matching, <code>false</code> otherwise
     */
    public boolean sameAs(StateRecord sr)
    {
        // All three fields must be exactly equal. A null argument throws NullPointerException.
        if ((recordId == sr.recordId) && (startTime == sr.startTime) && (endTime == sr.endTime))
        {
            return true;
        }

        return false;
    }

    /**
     * Returns the end timestamp.
     * 
     * @return the end timestamp
     */
    public long getEndTime()
    {
        return endTime;
    }

    /**
     * Returns the start timestamp.
     * 
     * @return the start timestamp
     */
    public long getStartTime()
    {
        return startTime;
    }

    /**
     * Sets the start timestamp.
     * 
     * @param startTime the start time
     */
    public void setStartTime(long startTime)
    {
        this.startTime = startTime;
    }

    /**
     * Sets the end timestamp.
     * 
     * @param endTime the end time
     */
    public void setEndTime(long endTime)
    {
        this.endTime = endTime;
    }

    /**
     * Sets the record identifier
     * 
     * @param rid the record identifier
     */
    public void setRecordId(int rid)
    {
        recordId = rid;
    }
}
