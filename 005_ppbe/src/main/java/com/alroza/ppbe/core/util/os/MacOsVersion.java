/*
 * Builds a macOS version string as name-version-architecture from sw_vers output, parsed as
 * key=value lines. A blank ProductName becomes "Mac" and a blank ProductVersion becomes
 * os.version. A failed, empty or "not found" run, or output with no key=value line, leaves the map
 * empty, and the JVM-property fallback is used.
 */
package com.alroza.ppbe.core.util.os;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

final class MacOsVersion extends BaseOsVersion {

    @Override
    protected String probeVersion() {
        Map<String, String> swVers = readSwVers();
        if (swVers.isEmpty()) {
            return fallbackVersion();
        }

        String name = dashSpaces(getValue(swVers, "ProductName"));
        name = name.isBlank() ? "Mac" : name;

        String mainVers = getValue(swVers, "ProductVersion");
        if (mainVers.isBlank()) {
            mainVers = System.getProperty("os.version", "");
        }

        String arch = normalizeArch(System.getProperty("os.arch", ""));
        return name + "-" + mainVers + "-" + arch;
    }

    @Override
    protected String fallbackVersion() {
        return System.getProperty("os.name", "Mac").replace(' ', '-')
                + "-" + System.getProperty("os.version", "")
                + "-" + normalizeArch(System.getProperty("os.arch", ""));
    }

    private static Map<String, String> readSwVers() {
        // Allows two seconds before the command is killed and counted as failed.
        BaseOsVersion.ProcessResult result = runCommand(Arrays.asList("sw_vers"), Duration.ofSeconds(2));
        if (!result.success || result.output.isBlank()) {
            return Collections.emptyMap();
        }

        String combined = (result.output + "\n" + result.error).toLowerCase(Locale.ROOT);
        if (combined.contains("not found")) {
            return Collections.emptyMap();
        }

        return parseProperties(result.output);
    }

}
