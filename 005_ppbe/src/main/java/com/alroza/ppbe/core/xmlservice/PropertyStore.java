package com.alroza.ppbe.core.xmlservice;

/**
 * The interface to a storage service for properties. This storage service is for
 * use in the request and reply messages as a general property store, as a means
 * to store and retrieve values.
 * <p>
 * {@code
 *    Object obj =  propStore.getValue("argument name");
 *    propStore.setValue("argument name" , obj);
 * }
 * <p/>
 * This simpler mechanism makes the arguments available for the request method
 * calls without requiring it be made an argument to the method call.
 */
public interface PropertyStore {

  /**
   * Return true if the property has been set in the store
   * 
   * @param key the name of the property
   * @return true if property has been set
   */
  public boolean containsKey(String key);

  /**
   * Gets an object from the store
   * 
   * @param key the name on the object
   * @return the stored object
   */
  public Object getValue(String key);

  /**
   * Clears an object from the store
   * 
   * @param key the name of the object
   */
  public void clear(String key);

  /**
   * Stores an object into the store
   * 
   * @param key the name of the object
   * @param value the object
   */
  public void setValue(String key, Object value);
}
