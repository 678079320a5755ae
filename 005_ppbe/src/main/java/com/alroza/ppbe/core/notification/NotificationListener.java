/*
 * Callback pair for a Notification being added or removed.
 */
package com.alroza.ppbe.core.notification;

public interface NotificationListener {
  void onAdded(Notification n);
  void onRemoved(Notification n);
}
