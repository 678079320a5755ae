/*
 * Classifies the running OS from the os.name system property, read afresh on each call. Linux and
 * Windows are matched by name prefix and macOS by the substring "Mac OS X"; a missing property
 * gives false for all three.
 */
package com.alroza.ppbe.watchdog.files.platform;

/*
 * Class for OS detection
 * 
 */
public class OsDetector {

    public static boolean isLinux() {

        String osName = System.getProperty("os.name");

        if (osName != null)
            return (osName.startsWith("Linux"));
        else
            return false;
    }

    public static boolean isWindows() {

        String osName = System.getProperty("os.name");

        if (osName != null)
            return (osName.startsWith("Windows"));
        else
            return false;
    }

    public static boolean isMacOs() {

        String osName = System.getProperty("os.name");

        if (osName != null)
            return (osName.contains("Mac OS X"));
        else
            return false;
    }

}
