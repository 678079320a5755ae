/*
 * Contract shared by notification channels. send and sendWithTitle deliver a Notification with
 * subject, content and a showing string, add and remove take one, and isAvailable reports whether
 * the channel can be used.
 */
package com.alroza.ppbe.core.notification;

public interface Notifier {
  int TYPE_NONE = 0;
  int TYPE_INFO = 1;
  int TYPE_WARNING = 3;
  int TYPE_ERROR = 4;

  String TEST_MESSAGE           = "test_message";
  String TITLE_MESSAGE          = "title_message";
  String TEST_NOTIFICATION      = "test__notification";

  String ENCODING_UTF8          = "utf8";
  String ENCODING_UTF16         = "utf16";

  void send(Notification notification, String subject, String content,
      String showing);
  void sendWithTitle(Notification notification, String subject, String content,
      String showing);
  void add(Notification notification);
  void remove(Notification notification);

  boolean isAvailable();
}
