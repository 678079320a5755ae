package com.alroza.ppbe.core.notification;

/**
 * The XMPP account settings of a preference (host, service, account, password, port and whether
 * the account is active). Each preference class that implements it declares its own getters for
 * them; nothing reads an account through this type yet, so it declares none.
 */
public interface XmppConfig
{
}
