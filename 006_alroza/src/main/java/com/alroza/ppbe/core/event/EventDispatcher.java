/*
 * Maps notifier type numbers to Notifier instances and routes each SMS receipt to the notifier
 * registered under the receipt's type. The no-argument constructor adds a desktop notifier chosen
 * by operating system and always an XMPP messenger, and the settings constructor adds an SMS
 * notifier as well.
 */
package com.alroza.ppbe.core.event;

import com.alroza.ppbe.core.messaging.Notifier;
import com.alroza.ppbe.core.messaging.SmsNotifier;
import com.alroza.ppbe.core.messaging.SmsReceipt;
import com.alroza.ppbe.core.messaging.SmsSettings;
import com.alroza.ppbe.core.messaging.SmtpSettings;
import com.alroza.ppbe.core.messaging.WallNotifier;
import com.alroza.ppbe.core.messaging.WindowsMessenger;
import com.alroza.ppbe.core.messaging.XmppMessenger;
import com.alroza.utility.os.OperationSystem;

import java.util.HashMap;

public class EventDispatcher {
  public EventDispatcher() {
    // Windows 98 fails this test and goes on to the Linux check, so it gets no key-0 messenger.
    if (OperationSystem.isWindows() && !OperationSystem.isWindows98()) {
      if (OperationSystem.isVistaAndLater())
        _handlers.put(Integer.valueOf(0),
            new WindowsMessenger(1));
      else
        _handlers.put(Integer.valueOf(0),
            new WindowsMessenger(0));
    }
    else if (OperationSystem.isLinux())
      _handlers.put(Integer.valueOf(4),
          new WallNotifier());

    _handlers.put(Integer.valueOf(1), new XmppMessenger());
  }

  public EventDispatcher(SmsSettings smsSets, SmtpSettings ss) {
    // Runs the no-argument constructor first, so the OS entries and key 1 are in place before key
    // 3 is added.
    this();

    _handlers.put(Integer.valueOf(3), new SmsNotifier(smsSets, ss));
  }

  public void dispatch(SmsReceipt receipt, String subject, String body, String recipient) {
    Notifier n = _handlers.get(receipt.type());
    // A receipt whose type has no entry, such as 3 after the no-argument constructor, is dropped
    // without error.
    if (n == null)
      return;
    n.postMessage(receipt, subject, body, recipient);
  }

  public Notifier getHandler(Integer typeId) {
    return _handlers.get(typeId);
  }

  HashMap<Integer, Notifier> _handlers = new HashMap<Integer, Notifier>();
}
