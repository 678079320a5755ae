/*
 * Persists two settings in one properties file under log/, relative to the working directory: a
 * license-enabled flag and a UDP receive buffer size. Each save loads the existing file if
 * present, changes its key in memory and rewrites the whole file, so keys it does not touch are
 * carried over. One static lock is taken by all three public methods, so within this JVM a
 * read-modify-write cannot interleave with another. Any exception is logged at level 4 and
 * swallowed: saves return normally and isLicenseEnabled reports false.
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

// manage to save file
public class LicenseInfoProperties {
    private static String licenseEnabledKey = "license_enabled";
    private final static String TRUE_VALUE = "true";
    private final static String FALSE_VALUE = "false";
    private static String udpBufferSizeKey = "udp_receive_buffer_size";
    /**
     * Shared monitor for every method here; the read of the file and the rewrite happen under it
     * as one step.
     */
    private static Object lock = new Object();
    private static String licenseInfoPath = "log" + File.separator + "LicenseInfo.properties";

    public static void saveLicenseEnabled(boolean licenseEnabled){
        synchronized (lock) {
            String path = licenseInfoPath;
            FileOutputStream out = null;
            FileInputStream in = null;

            IdleResourceUtil idleResourceUtil = new IdleResourceUtil();

            try {
                // FileOutputStream does not create missing directories, so the log directory must
                // exist before the write below.
                ensureParentDirectory(path);

                Properties properties = new Properties();

                File propertyFile = new File(path);
                if (propertyFile.exists()) {
                    in = new FileInputStream(path);
                    // Loading first keeps existing keys; without it the store below would write
                    // only the keys set in this call.
                    properties.load(in);
                }

                properties.setProperty(licenseEnabledKey, licenseEnabled ? TRUE_VALUE : FALSE_VALUE);
                // Saving the flag also sets the buffer-size key to an empty string, so a size
                // stored earlier by saveUdpReceiveBufferSize does not survive this call.
                properties.setProperty(udpBufferSizeKey, "");
                // Opening the output truncates the file; load has already read its contents into
                // memory, so nothing is lost by truncating while in is still open.
                out = new FileOutputStream(path);
                properties.store(out, null);
            } catch (Exception e) {
                Logger.println(4, "LicenseInfoProperties saveLicenseEnabled failed: " + e.getMessage());
            } finally {
                idleResourceUtil.cleanUp((OutputStream) out);
                idleResourceUtil.cleanUp((InputStream) in);
            }
        }
    }

    public static boolean isLicenseEnabled(){
        boolean licenseEnabled = false;
        synchronized (lock) {
            String path = licenseInfoPath;
            FileInputStream in = null;

            IdleResourceUtil idleResourceUtil = new IdleResourceUtil();

            try {

                Properties properties = new Properties();
                File propertyFile = new File(path);
                if(propertyFile.exists()) {
                    in = new FileInputStream(path);
                    properties.load(in);

                    String propertyValue = properties.getProperty(licenseEnabledKey);
                    // An absent file, a missing key, or any value other than "true" in any letter
                    // case leaves the result false.
                    if (propertyValue != null && propertyValue.equalsIgnoreCase(TRUE_VALUE)) {
                        licenseEnabled = true;
                    }

                }
            } catch (Exception e) {
                Logger.println(4, "LicenseInfoProperties isLicenseEnabled failed: " + e.getMessage());
            } finally {
                idleResourceUtil.cleanUp((InputStream) in);
            }
        }
        return licenseEnabled;
    }

    public static void saveUdpReceiveBufferSize(int size){
        synchronized (lock) {
            String path = licenseInfoPath;
            FileOutputStream out = null;
            FileInputStream in = null;

            IdleResourceUtil idleResourceUtil = new IdleResourceUtil();

            try {
                ensureParentDirectory(path);

                Properties properties = new Properties();

                File propertyFile = new File(path);
                if(propertyFile.exists()) {
                    in = new FileInputStream(path);
                    properties.load(in);
                }

                // Stored as decimal text, e.g. 65536 becomes "65536"; no range is checked, so zero
                // or a negative size is written as given.
                properties.setProperty(udpBufferSizeKey, String.valueOf(size));

                out = new FileOutputStream(path);
                properties.store(out, null);
            } catch (Exception e){
                Logger.println(4, "LicenseInfoProperties saveUdpReceiveBufferSize failed: " + e.getMessage());
            } finally {
                idleResourceUtil.cleanUp((OutputStream) out);
                idleResourceUtil.cleanUp((InputStream) in);
            }
        }
    }

    private static void ensureParentDirectory(String path) throws Exception{
        Path directory = Paths.get(path);

        // The parent is only examined when the file itself is missing, since an existing file
        // implies an existing directory.
        if(Files.notExists(directory)){
            Path parent = directory.getParent();
            // getParent is null for a bare file name, in which case there is no directory to
            // create.
            if(parent != null){
                if(Files.notExists(parent)){
                    Files.createDirectories(parent);
                }
            }
        }
    }
}
