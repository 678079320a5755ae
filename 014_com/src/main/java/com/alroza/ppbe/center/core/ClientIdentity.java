/*
 * Builds the client identity by appending the fixed ODM suffix to the device identity prefix read
 * from the current settings.
 */
package com.alroza.ppbe.center.core;

public class ClientIdentity {

    final static String ODM_SUFFIX = "ODM";

    
    public static String buildIdentity() {
        String prefix = CenterContext.getInstance().getSettings().getDevice().getIdentityPrefix().value();
        return prefix + ODM_SUFFIX;
    }
}
