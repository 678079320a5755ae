/*
 * Keeps a license_enabled flag and a udp_receive_buffer_size value in a properties file under
 * AppConstants.LOG_DIR_NAME, reading the whole file for each call and rewriting it for each save.
 * All three public methods synchronize on one static lock, so a read-modify-write in one thread
 * cannot interleave with another. Writers create missing parent directories, then load any
 * existing file so that keys they do not set survive, then store the result. Errors are logged at
 * level 4 and swallowed, so callers cannot tell a failed save from a successful one.
 */
package com.alroza.ppbe.core;

import com.alroza.utility.IdleResourceUtil;
import com.alroza.utility.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

public class LicenseInfoProperties {
    
    private static String LICENSE_ENABLED_KEY = "license_enabled";
    private static final String TRUE_VALUE = "true";
    private static final String FALSE_VALUE = "false";
    private static String UDP_RECEIVE_BUFFER_KEY = "udp_receive_buffer_size";
    /**
     * Orders only the threads of this JVM; it does nothing to coordinate with other processes
     * writing the same file.
     */
    private static Object lock = new Object();
    
    private static String filePath =  AppConstants.LOG_DIR_NAME + File.separator + AppConstants.LICENSE_INFO_FILE;
    
    public static void saveLicenseEnabled(boolean flag) {
        synchronized (lock) {
            final String settingFile = filePath;
            FileOutputStream outputStream = null;
            FileInputStream inputStream = null;
            IdleResourceUtil idleResourceUtil = new IdleResourceUtil();
            try {
                ensureParentDirectory(settingFile);
                Properties properties = new Properties();
                File propFile = new File(settingFile);
                if (propFile.exists()) {
                    inputStream = new FileInputStream(settingFile);
                    properties.load(inputStream);
                }
                String flagValue = flag ? TRUE_VALUE : FALSE_VALUE;
                properties.setProperty(LICENSE_ENABLED_KEY, flagValue);
                // Saving the license flag also replaces the buffer size with
                // AppConstants.EMPTY_STRING, so a size stored earlier by saveUdpReceiveBufferSize
                // does not survive this call.
                properties.setProperty(UDP_RECEIVE_BUFFER_KEY, AppConstants.EMPTY_STRING);
                // Opened only after the load, because FileOutputStream truncates the file, and
                // opening it first would leave nothing to read.
                outputStream = new FileOutputStream(settingFile);
                properties.store(outputStream, null);
            }
            catch (Exception e) {
                Logger.println(4, "LicenseInfoProperties saveLicenseEnabled failed: " + e.getMessage());
            }
            finally {
                idleResourceUtil.cleanUp((OutputStream) outputStream);
                idleResourceUtil.cleanUp((InputStream) inputStream);
            }
        }
    }
    
    public static boolean isLicenseEnabled() {
        synchronized (lock) {
            final String settingFile = filePath;
            FileInputStream in = null;
            IdleResourceUtil idleResourceUtil = new IdleResourceUtil();
            try {
                Properties props = new Properties();
                File propFile = new File(settingFile);
                if (propFile.exists()) {
                    in = new FileInputStream(settingFile);
                    props.load(in);
                    String flag = props.getProperty(LICENSE_ENABLED_KEY);
                    // Only a case-insensitive "true" returns true; a missing file, a missing key,
                    // any other text or a read error all fall through to false.
                    if (flag != null && flag.equalsIgnoreCase(TRUE_VALUE)) {
                        return true;
                    }
                }
            }
            catch (Exception e) {
                Logger.println(4, "LicenseInfoProperties isLicenseEnabled failed: " + e.getMessage());
            }
            finally {
                idleResourceUtil.cleanUp((InputStream) in);
            }
            return false;
        }
    }
    
    public static void saveUdpReceiveBufferSize(int size) {
        synchronized (lock) {
            final String settingFile = filePath;
            FileOutputStream outputStream = null;
            FileInputStream inputStream = null;
            IdleResourceUtil idleResourceUtil = new IdleResourceUtil();
            try {
                ensureParentDirectory(settingFile);
                Properties properties = new Properties();
                File propFile = new File(settingFile);
                if (propFile.exists()) {
                    inputStream = new FileInputStream(settingFile);
                    properties.load(inputStream);
                }
                // For example, size 65536 is stored as "65536"; there is no range check, so zero
                // or negative sizes are written as given.
                properties.setProperty(UDP_RECEIVE_BUFFER_KEY, String.valueOf(size));
                outputStream = new FileOutputStream(settingFile);
                properties.store(outputStream, null);
            }
            catch (Exception e) {
                Logger.println(4, "LicenseInfoProperties saveUdpReceiveBufferSize failed: " + e.getMessage());
            }
            finally {
                idleResourceUtil.cleanUp((OutputStream) outputStream);
                idleResourceUtil.cleanUp((InputStream) inputStream);
            }
        }
    }
    
    private static void ensureParentDirectory(String settingFile) throws Exception {
        Path path = Paths.get(settingFile);
        // Directories are created only when the file itself is missing; createDirectories also
        // makes any missing ancestors.
        if (Files.notExists(path)) {
            final Path parent = path.getParent();
            if (parent != null && Files.notExists(parent)) {
                Files.createDirectories(parent);
            }
        }
    }
}
