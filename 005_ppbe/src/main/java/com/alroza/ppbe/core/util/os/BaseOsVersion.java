/*
 * Works out a dash-joined OS version string once and caches it. Subclasses supply a platform probe
 * and a cheap fallback. computeVersion runs the probe and switches to the fallback when the probe
 * throws or returns null or blank. Static helpers let subclasses parse key=value text, tidy names
 * and architectures, and run an external command under a timeout, reporting the outcome in a
 * ProcessResult.
 */
package com.alroza.ppbe.core.util.os;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

abstract class BaseOsVersion implements OsVersionSource {

    private volatile String cachedVersion;

    /**
     * Returns the cached OS version, computing it once on first access.
     *
     * @return layered version string; never null
     */
    @Override
    public final String getVersion() {
        // Reads the volatile field once into a local, so the check and the return see the same
        // value. Once a value is cached, this path takes no lock.
        String localCachedVersion = cachedVersion;
        if (localCachedVersion != null) {
            return localCachedVersion;
        }

        String result;

        synchronized (this) {
            // Checked again under the lock because another thread may have stored a value while
            // this one waited. As a result, only refreshVersion can make computeVersion run a
            // second time.
            localCachedVersion = cachedVersion;
            if (localCachedVersion != null) {
                return localCachedVersion;
            }

            localCachedVersion = computeVersion();
            cachedVersion = localCachedVersion;
            result = localCachedVersion;
        }

        return result;
    }

    /**
     * Probes the OS again and overwrites the cache.
     *
     * @return new layered version string; never null
     */
    @Override
    public final String refreshVersion() {
        // Uses the same lock as getVersion, so a refresh and a first computation never probe at
        // the same time.
        synchronized (this) {
            String localVersion = computeVersion();
            cachedVersion = localVersion;
            return localVersion;
        }
    }

    /**
     * Runs the subclass-specific probe. Should not throw.
     *
     * @return layered version, or null/blank to signal failure
     */
    protected abstract String probeVersion();

    /**
     * Cheap fallback identification used when the probe fails.
     *
     * @return layered version, never null
     */
    protected abstract String fallbackVersion();

    private String computeVersion() {
        try {
            String probed = probeVersion();
            return (probed != null && !probed.isBlank()) ? probed : fallbackVersion();
        } catch (Exception e) {
            return fallbackVersion();
        }
    }

    protected static String getValue(Map<String, String> map, String key) {
        return map.getOrDefault(key, "").trim();
    }

    protected static String dashSpaces(String value) {
        return (value == null ? "" : value).replace(' ', '-');
    }

    protected static String normalizeArch(String rawArch) {
        String value = (rawArch == null ? "" : rawArch).trim().toLowerCase(Locale.ROOT);

        // Order matters: the 64-bit x86 test must precede the "86" test. Otherwise "x86_64" would
        // reach the "86" test and become X86. Windows OSArchitecture text such as "64-bit" is AMD64.
        if (value.contains("aarch64")) {
            return "ARM64";
        }
        // Catches spellings such as "arm64" that lack "aarch64". An "arm" value without 64, e.g.
        // "armv7", matches none of the later tests and is returned as "ARMV7".
        if (value.contains("arm") && value.contains("64")) {
            return "ARM64";
        }
        if (value.contains("amd64") || value.contains("x86_64") || value.contains("x86-64")
                || value.contains("x64") || value.startsWith("64")) {
            return "AMD64";
        }
        if (value.contains("86")) {
            return "X86";
        }

        // Unrecognized values keep their text in upper case, e.g. "sparc" becomes "SPARC"; null or
        // blank input becomes UNKNOWN.
        return rawArch != null && !rawArch.isBlank() ? rawArch.toUpperCase(Locale.ROOT) : "UNKNOWN";
    }

    protected static String unquote(String value) {
        if (value == null) {
            return "";
        }

        String trimmed = value.trim();
        // Requires a length of two or more, so a lone quote character is returned unchanged
        // instead of becoming empty. Only one surrounding pair of double quotes is removed.
        if (trimmed.length() >= 2 && trimmed.startsWith("\"") && trimmed.endsWith("\"")) {
            return trimmed.substring(1, trimmed.length() - 1);
        }

        return trimmed;
    }

    protected static Map<String, String> parseProperties(String text) {
        Map<String, String> map = new HashMap<>();

        for (String line : text.split("\\R")) {
            int idx = line.indexOf('=');
            // Skips lines with no '=' and lines that begin with one. The split is at the first
            // '=', so "A=b=c" gives key A with value "b=c"; a repeated key keeps its last value.
            if (idx <= 0) {
                continue;
            }

            String key = line.substring(0, idx).trim();
            String value = line.substring(idx + 1).trim();
            if (!key.isEmpty()) {
                map.put(key, value);
            }
        }

        return map;
    }

    protected static ProcessResult runCommand(List<String> command, Duration timeout) {
        ProcessBuilder pb = new ProcessBuilder(command);
        ExecutorService pool = null;

        try {
            Process process = pb.start();
            // Two threads drain stdout and stderr while this thread waits, so a child that fills
            // an output pipe cannot stall before exiting.
            pool = Executors.newFixedThreadPool(2);

            Future<String> stdoutFuture = pool.submit(() -> readStream(process.getInputStream()));
            Future<String> stderrFuture = pool.submit(() -> readStream(process.getErrorStream()));

            boolean completed = process.waitFor(timeout.toMillis(), TimeUnit.MILLISECONDS);
            if (!completed) {
                // On timeout the child is killed and the reader threads are interrupted. Any
                // output read so far is dropped, and the error text is "timeout".
                process.destroyForcibly();
                pool.shutdownNow();
                return new ProcessResult(false, "", "timeout");
            }

            int exitCode = process.exitValue();
            // The process has exited, so each reader gets one more second to reach end of stream;
            // a reader that fails or overruns yields an empty string.
            String stdout = awaitResult(stdoutFuture, Duration.ofSeconds(1));
            String stderr = awaitResult(stderrFuture, Duration.ofSeconds(1));
            pool.shutdown();

            return new ProcessResult(exitCode == 0, stdout, stderr);
        } catch (Exception e) {
            return new ProcessResult(false, "", e.toString());
        } finally {
            // Cleans up when an exception is thrown after the pool exists; on the normal paths the
            // pool is already shut down and this does nothing.
            if (pool != null && !pool.isShutdown()) {
                pool.shutdownNow();
            }
        }
    }

    private static String readStream(InputStream stream) throws IOException {
        Charset charset = Charset.defaultCharset();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, charset))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
            return sb.toString();
        }
    }

    private static String awaitResult(Future<String> future, Duration timeout) {
        try {
            return future.get(timeout.toMillis(), TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Immutable outcome of runCommand. success is true only for exit code 0, and error holds
     * stderr, "timeout" or the text of the exception that ended the run.
     */
    protected static final class ProcessResult {
        final boolean success;
        final String output;
        final String error;

        ProcessResult(boolean success, String output, String error) {
            this.success = success;
            this.output = output;
            this.error = error;
        }
    }

}
