/*
 * Builds a Linux version string as name-version-architecture. It reads /etc/os-release first, then
 * the output of lsb_release -a, and finally JVM system properties. A source that yields any
 * entries is used even if its name or version is blank, with "Linux" and os.version filling those
 * gaps. The architecture always comes from os.arch through normalizeArch.
 */
package com.alroza.ppbe.core.util.os;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class LinuxOsVersion extends BaseOsVersion {

    @Override
    protected String probeVersion() {
        Map<String, String> osRelease = readOsRelease();
        if (!osRelease.isEmpty()) {
            // Example: NAME="Example Linux", VERSION_ID="1.2" and os.arch amd64 give
            // "Example-Linux-1.2-AMD64".
            String name = dashSpaces(unquote(getValue(osRelease, "NAME")));
            name = name.isBlank() ? "Linux" : name;

            String mainVersion = unquote(getValue(osRelease, "VERSION_ID"));
            if (mainVersion.isBlank()) {
                mainVersion = System.getProperty("os.version", "");
            }

            String arch = normalizeArch(System.getProperty("os.arch", ""));
            return name + "-" + mainVersion + "-" + arch;
        }

        // os-release unavailable: try lsb_release.
        Map<String, String> lsb = readLsbRelease();
        if (!lsb.isEmpty()) {
            String name = dashSpaces(unquote(getValue(lsb, "DISTRIB_DISTRIBUTOR_ID")));
            name = name.isBlank() ? "Linux" : name;

            String mainVersion = unquote(getValue(lsb, "DISTRIB_RELEASE"));
            if (mainVersion.isBlank()) {
                mainVersion = System.getProperty("os.version", "");
            }

            String arch = normalizeArch(System.getProperty("os.arch", ""));
            return name + "-" + mainVersion + "-" + arch;
        }

        return fallbackVersion();
    }

    @Override
    protected String fallbackVersion() {
        return System.getProperty("os.name", "Linux").replace(' ', '-')
                + "-" + System.getProperty("os.version", "")
                + "-" + normalizeArch(System.getProperty("os.arch", ""));
    }

    private static Map<String, String> readOsRelease() {
        Path path = Path.of("/etc/os-release");
        // A missing or unreadable file gives an empty map, which sends probeVersion on to
        // lsb_release.
        if (!Files.exists(path)) {
            return Collections.emptyMap();
        }

        try {
            return parseProperties(Files.readString(path));
        } catch (IOException e) {
            return Collections.emptyMap();
        }
    }

    private static Map<String, String> readLsbRelease() {
        BaseOsVersion.ProcessResult result = runCommand(Arrays.asList("lsb_release", "-a"), Duration.ofSeconds(2));
        if (!result.success || result.output.isBlank()) {
            return Collections.emptyMap();
        }

        // Output that mentions "not found" or "not recognized" in either stream is rejected even
        // after a zero exit code.
        String combined = (result.output + "\n" + result.error).toLowerCase(Locale.ROOT);
        if (combined.contains("not found") || combined.contains("not recognized")) {
            return Collections.emptyMap();
        }

        return parseLsbOutput(result.output);
    }

    private static Map<String, String> parseLsbOutput(String text) {
        Map<String, String> map = new HashMap<>();

        for (String line : text.split("\\R")) {
            int idx = line.indexOf(':');
            if (idx <= 0) {
                continue;
            }

            // Splits at the first colon and turns the label into a key: "Distributor ID:" becomes
            // DISTRIB_DISTRIBUTOR_ID and "Release:" becomes DISTRIB_RELEASE, the names
            // probeVersion reads. Lines with no colon, or starting with one, are skipped.
            String key = line.substring(0, idx).trim().replace(' ', '_');
            String value = line.substring(idx + 1).trim();
            if (!key.isEmpty()) {
                map.put("DISTRIB_" + key.toUpperCase(Locale.ROOT), value);
            }
        }

        return map;
    }

}
