package com.alroza.ppbe.core.notification;

/**
 * The XMPP server and account handed to an {@link XmppService}; the same settings as
 * {@link XmppSetting}, under the name the agent uses.
 */
public interface XmppSettings extends XmppSetting {
}
