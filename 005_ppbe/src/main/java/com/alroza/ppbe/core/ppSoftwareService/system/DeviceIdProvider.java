package com.alroza.ppbe.core.ppSoftwareService.system;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Gives the id of this machine as the operating system keeps it, or "" when none can be read; the
 * caller then uses its own uid instead.
 */
public class DeviceIdProvider {

    private static final String[] MACHINE_ID_FILES = { "/etc/machine-id", "/var/lib/dbus/machine-id" };

    private DeviceIdProvider() {
    }

    public static String computeDeviceId() {
        for (String name : MACHINE_ID_FILES) {
            Path path = Paths.get(name);
            if (Files.isReadable(path)) {
                try {
                    String id = new String(Files.readAllBytes(path), StandardCharsets.US_ASCII).trim();
                    if (!id.isEmpty()) {
                        return id;
                    }
                } catch (IOException e) {
                    // try the next file
                }
            }
        }
        return "";
    }
}
