/*
 * Mutable int wrapper whose value is read and written directly.
 */
package com.alroza.ppbe.agent.core;

class IntHolder {
    public int value = 0;
    
    public IntHolder (int val) {
        value = val;
    }
}
