/*
 * Picks one OsVersionSource for the JVM by matching os.name against windows, mac and linux in that
 * order, falling back to the generic source. The holder class delays detection until getInstance
 * is first called. Class initialization makes that creation happen once across threads.
 */
package com.alroza.ppbe.core.util.os;

public final class OsVersions {

    private static final class InstanceHolder {
        private static final OsVersionSource instance = detectPlatform();
    }

    private OsVersions() {
    }
    
    /**
     * Returns the cached, thread-safe {@link OsVersionSource} instance.
     *
     * @return shared {@link OsVersionSource}
     */
    public static OsVersionSource getInstance() {
        return InstanceHolder.instance;
    }

    private static OsVersionSource detectPlatform() {
        String osName = System.getProperty("os.name", "").toLowerCase();
        
        if (osName.contains("windows")) {
            return new WindowsOsVersion();
        }
        if (osName.contains("mac")) {
            return new MacOsVersion();
        }
        if (osName.contains("linux")) {
            return new LinuxOsVersion();
        }
        
        return new GenericOsVersion();
    }

}
