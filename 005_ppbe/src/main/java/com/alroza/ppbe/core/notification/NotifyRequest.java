/*
 * Package-private request holder; type takes one of the four constants, and an unset type is 0,
 * equal to NONE.
 */
package com.alroza.ppbe.core.notification;

public class NotifyRequest {
  static final int NONE = 0;
  static final int ADD = 1;
  static final int UPDATE = 2;
  static final int DELETE = 3;
  int type;
  Notification notification;
  String message;
  String encode ="";
}
