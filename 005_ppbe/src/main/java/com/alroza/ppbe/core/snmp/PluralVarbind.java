package com.alroza.ppbe.core.snmp;

import java.util.Map;

/**
 * A marker class identifying that a Varbind has more than one instance.
 *
 * @param <K> the keys
 * @param <V> the values
 */
public class PluralVarbind<K, V> extends Varbind<V> {
  /**
   * The key class defaults to Integer; it is not checked against K.
   */
  public PluralVarbind(Class<V> voClass) {
    super(voClass, true, Integer.class);
  }

  /**
   * Constructs an instance.
   *
   * @param voClass the value class
   * @param keyClass the key class
   */
  public PluralVarbind(Class<V> voClass, Class<K> keyClass) {
    super(voClass, true, keyClass);
  }

  @Override
  public Map<K, V> getValues() {
    return super.getValues();
  }

  @Override
  public <K> void setValues(Map<K, V> vVal) {
    super.setValues(vVal);
  }

  @Override
  public boolean isPlural() {
    return true;
  }
}
