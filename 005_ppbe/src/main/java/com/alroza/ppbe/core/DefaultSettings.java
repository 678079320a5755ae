package com.alroza.ppbe.core;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The machine identity that the licence code and activation are computed from: cpuId is this
 * machine's id, read once (the system's machine id), or null when it cannot be read, in which case
 * defaultCpuId stands for it.
 */
public class DefaultSettings {

    public static final String defaultCpuId = "UNKNOWN_CPU_ID";

    public static String cpuId = readMachineId();

    private static String readMachineId() {
        for (String name : new String[] {"/etc/machine-id", "/var/lib/dbus/machine-id"}) {
            try {
                Path path = Paths.get(name);
                if (Files.isReadable(path)) {
                    String id = new String(Files.readAllBytes(path), StandardCharsets.US_ASCII).trim();
                    if (!id.isEmpty())
                        return id;
                }
            } catch (Exception e) {
                // not readable: the next source, else null
            }
        }
        return null;
    }
}
