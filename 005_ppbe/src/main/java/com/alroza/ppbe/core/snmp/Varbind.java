package com.alroza.ppbe.core.snmp;

import java.util.HashMap;
import java.util.Map;

/**
 * An SNMP variable binding with a value.
 *
 * @param <V> the corresponding value of the varbind
 */
public class Varbind<V> {
    // The variable binding OID
    public OidProvider oidEnum;
    // Some varbinds are tables, so this is the index
    public Integer index;
    /**
     * Varbind does not manage the public fields oidEnum, index and syntax; callers set them
     * directly.
     */
    public ErrorCode syntax;
    //Class of the value object.
    Class<V> valueClass;
    Class keyClass;
    // The variable binding value
    private Object value;

    /**
     * Builds a new Varbind and always sets the index to 0. Meant for a non-table entry.
     *
     * @param voClass the value class of the Varbind
     */
    public Varbind(Class<V> voClass) {
        // Non-table entries always get index 0, set after the shared constructor runs.
        this(voClass, false, null);
        index = 0; // set to 0 by default
    }

    /**
     * @param voClass the value class of the Varbind
     * @param i       index of the Varbind
     */
    public Varbind(Class<V> voClass, Integer i) {
        // The index is stored as given and may be null.
        this(voClass, false, null);
        index = i;
    }

    /**
     * A protected constructor to use when this is a plural varbind.
     *
     * @param voClass the value class of the Varbind
     * @param plural whether the Varbind is plural (not stored)
     * @param keyClass the key class of the values
     */
    protected Varbind(Class<V> voClass, boolean plural, Class keyClass) {
        // The plural flag is dropped; subclasses report plurality by overriding isPlural.
        this.valueClass = voClass;
        this.keyClass = keyClass;
    }

    @SuppressWarnings("unchecked")
    public V getValue() {
        // The cast is unchecked, so a value of the wrong type surfaces as ClassCastException only
        // where the caller uses it.
        V returnVal = (V) value;
        return returnVal;
    }

    @SuppressWarnings("unchecked")
    protected <I> Map<I, V> getValues() {
        // This casts to HashMap. A single value, or a Map that is not a HashMap, stored here
        // throws ClassCastException.
        HashMap<I, V> returnVal = (HashMap<I, V>) value;
        return returnVal;
    }

    public void setValue(Object val) {
        // Any object is accepted; it is not checked against valueClass.
        value = val;
    }

    protected <I> void setValues(Map<I, V> vVal) {
        value = vVal;
    }

    public boolean isPlural() {
        return false;
    }

}
