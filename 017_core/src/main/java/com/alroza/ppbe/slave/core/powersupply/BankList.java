/*
 * Holds a list of bank entries and a separate count, with BankEntry as an inner record of a name,
 * two integers and an enabled flag.
 */
package com.alroza.ppbe.slave.core.powersupply;

import java.util.ArrayList;

public class BankList {
    
    /**
     * getEntries returns this list itself, so callers add to it directly. clear swaps in a new
     * list, and any reference taken earlier still points at the old one.
     */
    private ArrayList<BankEntry> entries =  new ArrayList<BankEntry>();
    /**
     * Kept apart from entries. Neither adding entries nor clear changes it, so it matches
     * entries.size() only when callers set it to.
     */
    private int count = 0;

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return this.count;
    }

    public ArrayList<BankEntry> getEntries() {
        return this.entries;
    }
    
    /**
     * Builds an entry bound to this BankList but does not add it to entries.
     */
    public BankEntry createEntry(){
        return new BankEntry(); 
    }
    
    public void clear() {
        this.entries = new ArrayList<BankEntry>();
    }
    
    public class BankEntry {
        
        protected String name;
        protected int firstValue;
        protected int secondValue;
        protected boolean enabled;
        
        public static final int MODE_ONE = 1;
        public static final int MODE_TWO = 2;
        
        
        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }

        /**
         * The boxed parameter is unboxed into the int field, so passing null throws
         * NullPointerException. The same holds for setSecondValue and setEnabled.
         */
        public void setFirstValue(Integer firstValue) {
            this.firstValue = firstValue;
        }
        
        public Integer getSecondValue() {
            return this.secondValue;
        }

        public void setSecondValue(Integer secondValue) {
            this.secondValue = secondValue;
        }
        
        public Integer getFirstValue() {
            return this.firstValue;
        }

        public void setEnabled(Boolean enabled) {
            this.enabled = enabled;
        }
        
        public Boolean isEnabled() {
            return this.enabled;
        }
    }
}
