/*
 * Builds the probe message key from the configured encryption key plus a fixed suffix.
 */
package com.alroza.ppbe.slave.core;

public class AuthKey
{
  static final String SUFFIX = "ODM";
  
  public static String getAuthKey()
  {
    String prefix = SlaveContext.getInstance().getSystemPreference().getEncryptionKey();
    return prefix + SUFFIX;
  }
}
