/*
 * Contract for a notification with a type, subject, body and settable state code.
 */
package com.alroza.ppbe.core.notification;

public interface Notification {
  int STATE_PENDING = 0;
  int STATE_SENT = 1;
  int STATE_FAILED = 2;

  int type();
  int state();

  String getSubject();
  String getBody();

  void setState(int value);
}
