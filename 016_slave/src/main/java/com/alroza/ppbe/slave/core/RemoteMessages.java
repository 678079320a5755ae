/*
 * Supplies an i18nMessages for bundle "i18n.remote.messages", passing "remote" as second argument;
 * create() returns a new instance each call.
 */
package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.team.i18nMessages;

public class RemoteMessages extends i18nMessages
{
  protected static final String BUNDLE_NAME = "i18n.remote.messages";

  protected RemoteMessages()
  {
    super(BUNDLE_NAME, "remote");
  }

  public static i18nMessages create()
  {
    return new RemoteMessages();
  }

}
