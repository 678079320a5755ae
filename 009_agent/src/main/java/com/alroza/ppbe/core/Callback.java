package com.alroza.ppbe.core;

import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xml.agent.setting.control.ControlAction;

/**
 * What the core service offers the managers and the web operators: e-mail and notifier tests,
 * power actions and outlet control. The agent's Service supplies the one implementation.
 */
public interface Callback {

    void sendEmail(String recipientName, String recipientAddress, String localeTag);

    void sendTestReceipt(String address, int type, String bundleKey);

    SendStatus getSendStatus();

    SendStatus getStatusFor(int type);

    void shutdown();

    void reboot();

    void shutdownWithSave();

    void control(ControlAction action, int bankOutlet, boolean synchronize);

    int getShutdownDelay();

    boolean testEmail(i18nMessages messages);

    boolean runTest(int type);
}
