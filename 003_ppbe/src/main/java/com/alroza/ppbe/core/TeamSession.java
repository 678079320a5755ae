/*
 * Declares what a team session offers: reporting events, messages and results keyed by a mac
 * string, and querying send status overall or by index. It also covers permission checks, outlet
 * control actions, and the connect, suspend, resume, close and stop lifecycle.
 */
package com.alroza.ppbe.core;

import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xml.agent.setting.control.ControlAction;

public interface TeamSession {
  void reportEvent(String context, int code, String mac);
  void reportMessage(String context, String data, String mac);
  void close();
  SendStatus getStatus();
  SendStatus getStatusFor(int index);
  void connect();
  boolean canSend(i18nMessages message);
  boolean isAllowed(int access);  
  void reportResult(String mac, int code);
  boolean isKnown(String mac);
  int getCount();
  void applyControl(ControlAction control, int outletId, boolean canDelay);
  void suspend();
  void resume();
  void setLabel(String label);
  
  void setEnabled(boolean enabled);  
  void stop();
}
