/*
 * Connection parameters that XmppMessenger reads when it connects.
 */
package com.alroza.ppbe.core.xmpp;

public interface XmppSettings {

    public String getHost();

    public String getDomain();

    public String getUsername();

    public String getPassword();

    public int getPort();
}
