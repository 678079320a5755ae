/*
 * Holds a list of records together with an index value that callers set and read. createRecord
 * builds a record but does not add it, so callers append it through getRecords. Each record
 * carries a name, a status, a status code, an enabled flag, an id and an abnormal flag.
 */
package com.alroza.ppbe.slave.core.device;

import java.util.ArrayList;

public class RecordList {

    private ArrayList<Record> records = new ArrayList<Record>();
    /**
     * Independent of the list; reset leaves it unchanged.
     */
    private int index = 0;

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Returns the held list itself, so callers add and remove records through it.
     */
    public ArrayList<Record> getRecords() {
        return records;
    }

    public Record createRecord() {
        return new Record();
    }

    public void reset() {
        // Replaces the list instead of clearing it, so a list obtained earlier from getRecords
        // keeps its old records.
        records = new ArrayList<Record>();
    }

    public class Record {
        protected String name;
        protected int status;
        protected int statusCode;
        protected boolean enabled;
        protected int id;
        protected boolean abnormal;
        public static final int STATUS_CODE_ONE = 1;
        public static final int STATUS_CODE_TWO = 2;

        public void setName(String value) {
            this.name = value;
        }

        public String getName() {
            return this.name;
        }

        public void setStatus(Integer value) {
            // Unboxes the argument, so null throws NullPointerException; setStatusCode and
            // setEnabled do the same.
            this.status = value.intValue();
        }

        public Integer getStatusCode() {
            return statusCode;
        }

        public void setStatusCode(Integer value) {
            this.statusCode = value.intValue();
        }

        public Integer getStatus() {
            return this.status;
        }

        public void setEnabled(Boolean value) {
            this.enabled = value.booleanValue();
        }

        public Boolean isEnabled() {
            return this.enabled;
        }

        /**
         * The record's 1-based position in the agent's contact list.
         */
        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }

        /**
         * Set once the abnormal event for this record has been raised, cleared when it is restored.
         */
        public void setAbnormal(boolean abnormal) {
            this.abnormal = abnormal;
        }

        public boolean isAbnormal() {
            return this.abnormal;
        }
    }
}
