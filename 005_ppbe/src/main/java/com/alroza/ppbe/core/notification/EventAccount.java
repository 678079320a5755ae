/*
 * Contract exposing an account string, an enabled flag and its EventSource.
 */
package com.alroza.ppbe.core.notification;

import com.alroza.ppbe.core.event.EventSource;

public interface EventAccount {
  boolean isEnabled();
  String getAccount();
  EventSource getEventSource();
}
