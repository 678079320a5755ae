/*
 * Callback interface that receives an event as its integer ID.
 */
package com.alroza.ppbe.core.event;

public interface EventCallback {
  void handleEvent(int eventId);
}
