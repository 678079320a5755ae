/*
 * Reads a classpath resource of settings once into a lazily created singleton and answers typed
 * lookups from it. getInstance uses double-checked locking over a volatile field, so the private
 * constructor runs at most once per class loader. The constructor leaves properties null when
 * there is no class loader, the resource is absent, or loading throws. Every getter checks for
 * null properties and for a missing key, and falls back to an empty string for text values or
 * false for flags.
 */
package com.alroza.ppbe.core;

import com.alroza.utility.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class CommonConfig {

    /**
     * Volatile is what makes the unlocked read in getInstance see a fully constructed object
     * published by another thread.
     */
    private static volatile CommonConfig instance = null;
    /**
     * Stays null when the resource cannot be found or read, which is why every getter guards it
     * before calling getProperty.
     */
    private Properties properties = null;
    private final static String PROPERTIES_FILE = "commonConfig.properties";
    private final static String LICENSE_HOST_KEY = "LICENSE_HOST";
    private final static String IOT_SERVICE_HOST_KEY = "IOT_SERVICE_HOST";
    private final static String PP_SOFTWARE_HOST_KEY = "PP_SOFTWARE_HOST";
    private final static String ENABLE_CLOUD_FUNCTION_KEY = "ENABLE_CLOUD_FUNCTION";
    private final static String ENABLE_DEVELOPER_ACCOUNT_KEY = "ENABLE_DEVELOPER_ACCOUNT";
    private final static String BUILD_VERSION_KEY = "BUILD_VERSION";
    private final static String TRUE_VALUE = "true";

    public static CommonConfig getInstance() {
        // Fast path: once set, the instance is returned without taking the class lock.
        if (instance != null) {
            return instance;
        }

        synchronized (CommonConfig.class) {
            // Second check under the lock: two threads that both passed the first check still
            // build only one instance.
            if (instance == null) {
                instance = new CommonConfig();
            }

            return instance;
        }
    }

    private CommonConfig() {
        InputStream input = null;
        try {
            ClassLoader classLoader = this.getClass().getClassLoader();
            if (classLoader != null) {
                input = classLoader.getResourceAsStream(PROPERTIES_FILE);
                if(input != null) {
                    properties = new Properties();
                    properties.load(input);
                }
            }
        } catch (IOException e) {
            Logger.println(e);
        } finally {
            if(input != null) {
                try {
                    // Closing in finally releases the stream whether load succeeded or threw; a
                    // failed close is only logged.
                    input.close();
                } catch(IOException e) {
                    Logger.println(e);
                }
            }
        }
    }

    public String getLicenseHost() {
        if(properties != null) {
            String value = properties.getProperty(LICENSE_HOST_KEY);
            if(value != null) {
                return value;
            }
        }
        return "";
    }

    public String getIotServiceHost() {
        if(properties != null) {
            String value = properties.getProperty(IOT_SERVICE_HOST_KEY);
            if(value != null) {
                return value;
            }
        }
        return "";
    }

    public String getPpSoftwareHost() {
        if(properties != null) {
            String value = properties.getProperty(PP_SOFTWARE_HOST_KEY);
            if(value != null) {
                return "https://" + value;
            }
        }
        return "";
    }

    public boolean isEnableCloudFunction() {
        if(properties != null) {
            String value = properties.getProperty(ENABLE_CLOUD_FUNCTION_KEY);
            if(value != null) {
                // The comparison ignores case, so "TRUE" or "True" enables the flag, and any other
                // text such as "yes" or "1" gives false.
                return value.equalsIgnoreCase(TRUE_VALUE);
            }
        }
        return false;
    }
    public boolean isEnableDeveloperAccount() {
        if(properties != null) {
            String value = properties.getProperty(ENABLE_DEVELOPER_ACCOUNT_KEY);
            if(value != null) {
                return value.equalsIgnoreCase(TRUE_VALUE);
            }
        }
        return false;
    }

    /**
     * Returns the raw stored text, or "" when the resource or key is missing.
     */
    public String getBuildVersion(){
        if(properties != null) {
            String value = properties.getProperty(BUILD_VERSION_KEY);
            if(value != null) {
                return value;
            }
        }
        return "";
    }


}
