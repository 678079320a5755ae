/*
 * Builds the version from JVM system properties alone; e.g. os.name "Some OS", os.version "1.0"
 * and os.arch "amd64" give "Some-OS-1.0-SP0-AMD64".
 */
package com.alroza.ppbe.core.util.os;

final class GenericOsVersion extends BaseOsVersion {

    @Override
    protected String probeVersion() {
        // Defer to the cheap fallback.
        return fallbackVersion();
    }

    @Override
    protected String fallbackVersion() {
        String name = System.getProperty("os.name", "Unknown").replace(' ', '-');
        String version = System.getProperty("os.version", "");
        String arch = normalizeArch(System.getProperty("os.arch", ""));
        return name + "-" + version + "-SP0-" + arch;
    }

}
