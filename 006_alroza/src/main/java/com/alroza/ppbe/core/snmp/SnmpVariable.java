package com.alroza.ppbe.core.snmp;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one SNMP value, or a map of values keyed by index, in a single untyped field.
 */
public class SnmpVariable<V> {

  public OidKey oid;
  public Integer index;
  public ValueError format;
  Class<V> valueClass;
  Class mapClass;
  
  //  Object value can be interpreted as:
  //  Single: V value
  //  Plural: Map<I, V> values; // I is a key class for the index
  private Object value;
  
  /**
   * The single-value form defaults index to 0; the protected constructor leaves it null.
   */
  public SnmpVariable(Class<V> valueClass) {
    this(valueClass, false, null);
    index = 0;
  }
  
  public SnmpVariable(Class<V> valueClass, Integer index) {
    this(valueClass, false, null);
    this.index = index;
  }
  
  protected SnmpVariable(Class<V> valueClass, boolean plural, Class mapClass) {
    this.valueClass = valueClass;
    // I class is a key class for Map
    this.mapClass = mapClass;
  }
  
  /**
   * Unchecked cast: a stored value of another type fails only where the caller uses it.
   */
  public V getValue() {
    return (V) value;
  }
  
  /**
   * Casts to HashMap, so setValues must be given a HashMap.
   */
  protected <I> Map<I, V> getValues() {
    return (HashMap<I, V>) value;
  }

  public void setValue(Object value) {
    this.value = value;
  }
  
  protected <I> void setValues(Map<I, V> map) {
    this.value = map;
  }

  public boolean isPlural() {
    return false;
  }

}
