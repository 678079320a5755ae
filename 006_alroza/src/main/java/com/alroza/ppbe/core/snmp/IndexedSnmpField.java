package com.alroza.ppbe.core.snmp;

import java.util.Map;

/**
 * A SnmpVariable that holds one value per table index (a column walked with GETNEXT), kept in a
 * map keyed by the index; the key class defaults to Integer.
 */
public class IndexedSnmpField<V> extends SnmpVariable<V> {

  public IndexedSnmpField(Class<V> valueClass) {
    super(valueClass, true, Integer.class);
  }

  public IndexedSnmpField(Class<V> valueClass, Class keyClass) {
    super(valueClass, true, keyClass);
  }

  @Override
  public <I> Map<I, V> getValues() {
    return super.getValues();
  }

  @Override
  public <I> void setValues(Map<I, V> map) {
    super.setValues(map);
  }

  @Override
  public boolean isPlural() {
    return true;
  }
}
