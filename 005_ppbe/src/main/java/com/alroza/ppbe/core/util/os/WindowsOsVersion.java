/*
 * Builds a Windows version string as name-version-architecture from Win32_OperatingSystem fields.
 * It reads them through wmic first and PowerShell Get-CimInstance second; both print Key=Value
 * lines for parseProperties. A source counts only if it gives a Version or BuildNumber, and when
 * neither source works the JVM-property fallback is used.
 */
package com.alroza.ppbe.core.util.os;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

final class WindowsOsVersion extends BaseOsVersion {

    @Override
    protected String probeVersion() {
        Map<String, String> wmic = readWmicOs();
        if (wmic.isEmpty()) {
            wmic = readPowerShellOs();
        }

        if (wmic.isEmpty()) {
            return fallbackVersion();
        }

        String caption = getValue(wmic, "Caption");
        String version = getValue(wmic, "Version");
        String buildNumber = getValue(wmic, "BuildNumber");
        String osArch = getValue(wmic, "OSArchitecture");

        String name = windowsName(caption);
        String mainVersion = buildVersion(version, buildNumber);
        String arch = normalizeArch(osArch);

        // Example: a Caption containing "Windows 11", Version "10.0.22631" and OSArchitecture
        // "64-bit" give "Windows-11-10.0.22631-AMD64".
        return name + "-" + mainVersion + "-" + arch;
    }

    @Override
    protected String fallbackVersion() {
        return System.getProperty("os.name", "Windows").replace(' ', '-')
                + "-" + System.getProperty("os.version", "10.0")
                + "-" + normalizeArch(System.getProperty("os.arch", "amd64"));
    }

    private static Map<String, String> readWmicOs() {
        BaseOsVersion.ProcessResult result = runCommand(
                Arrays.asList("cmd", "/c", "wmic os get Caption,Version,BuildNumber,ServicePackMajorVersion,OSArchitecture /value"),
                Duration.ofSeconds(4));

        if (!result.success || result.output.isBlank()) {
            return Collections.emptyMap();
        }

        String combined = (result.output + "\n" + result.error).toLowerCase(Locale.ROOT);
        // Any of these phrases in stdout or stderr marks the run as unusable even after a zero
        // exit code.
        if (combined.contains("not recognized") || combined.contains("not found") || combined.contains("invalid")) {
            return Collections.emptyMap();
        }

        Map<String, String> values = parseProperties(result.output);
        // Output with neither Version nor BuildNumber is dropped, which lets probeVersion try
        // PowerShell.
        if (values.getOrDefault("Version", "").isBlank() && values.getOrDefault("BuildNumber", "").isBlank()) {
            return Collections.emptyMap();
        }

        return values;
    }

    private static Map<String, String> readPowerShellOs() {
        // The backtick-n sequences are PowerShell newlines, so the command prints Key=Value lines
        // in the shape parseProperties reads from wmic.
        String command = "$os=Get-CimInstance Win32_OperatingSystem; "
                + "Write-Output (\"Caption=$($os.Caption)`n\" + "
                + "\"Version=$($os.Version)`n\" + "
                + "\"BuildNumber=$($os.BuildNumber)`n\" + "
                + "\"ServicePackMajorVersion=$($os.ServicePackMajorVersion)`n\" + "
                + "\"OSArchitecture=$($os.OSArchitecture)`n\");";

        BaseOsVersion.ProcessResult result = runCommand(
                Arrays.asList("powershell", "-NoProfile", "-ExecutionPolicy", "Bypass", "-Command", command),
                Duration.ofSeconds(6));

        if (!result.success || result.output.isBlank()) {
            return Collections.emptyMap();
        }

        Map<String, String> values = parseProperties(result.output);
        if (values.getOrDefault("Version", "").isBlank() && values.getOrDefault("BuildNumber", "").isBlank()) {
            return Collections.emptyMap();
        }

        return values;
    }

    private static String windowsName(String caption) {
        String lower = (caption == null ? "" : caption).toLowerCase(Locale.ROOT);
        if (lower.contains("windows 11")) {
            return "Windows-11";
        }
        if (lower.contains("windows 10")) {
            return "Windows-10";
        }
        // A caption naming neither 10 nor 11 falls back to os.name with spaces replaced by dashes.
        return System.getProperty("os.name", "Windows").replace(' ', '-');
    }

    private static String buildVersion(String version, String buildNumber) {
        String mainVers = version == null ? "" : version.trim();
        String build = buildNumber == null ? "" : buildNumber.trim();

        long dots = mainVers.chars().filter(ch -> ch == '.').count();
        // A version with two or more dots is taken as complete, and the build number is ignored.
        // Otherwise "10.0" with build "19045" gives "10.0.19045", a build alone gives "10.0." plus
        // the build, and both blank give "10.0".
        if (dots >= 2) {
            return mainVers;
        }

        if (!mainVers.isBlank() && !build.isBlank()) {
            return mainVers + "." + build;
        }

        if (!build.isBlank()) {
            return "10.0." + build;
        }

        return mainVers.isBlank() ? "10.0" : mainVers;
    }

}
