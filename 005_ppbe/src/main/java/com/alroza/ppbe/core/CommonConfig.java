package com.alroza.ppbe.core;

import com.alroza.utility.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class CommonConfig {
    private static volatile CommonConfig instance = null;
    
    /**
     * Null means no config was found; the getters treat that the same as an empty file.
     */
    private Properties properties = null;
    
    private static final String configFileName = "commonConfig.properties";
    
    private static final String LICENSE_HOST_KEY = "LICENSE_HOST";
    private static final String IOT_SERVICE_HOST_KEY = "IOT_SERVICE_HOST";
    private static final String PP_SOFTWARE_HOST_KEY = "PP_SOFTWARE_HOST";
    private static final String ENABLE_CLOUD_FUNCTION_KEY = "ENABLE_CLOUD_FUNCTION";
    private static final String ENABLE_DEVELOPER_ACCOUNT_KEY = "ENABLE_DEVELOPER_ACCOUNT";
    private static final String BUILD_VERSION_KEY = "BUILD_VERSION";
    private static final String TRUE_VALUE = "true";
    
    public static CommonConfig getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (CommonConfig.class) {
            if (instance == null) {
                instance = new CommonConfig();
            }
            return instance;
        }
    }
    
    private CommonConfig() {
        InputStream reader = null;
        try {
            ClassLoader classLoader = getClass().getClassLoader();
            if (classLoader != null) {
                // getResourceAsStream returns null when the file is not on the classpath;
                // properties is then left null and nothing is logged.
                reader = classLoader.getResourceAsStream(configFileName);
                if (reader != null) {
                    properties = new Properties();
                    // If load throws partway through, properties is already non-null and keeps the
                    // keys read before the failure, so the getters return those.
                    properties.load(reader);
                }
            }
        }
        catch (IOException e) {
            Logger.println(e);
        }
        finally {
            // Closed in finally so the stream is released whether load succeeded or threw.
            if (reader != null) {
                try {
                    reader.close();
                }
                catch (IOException e) {
                    Logger.println(e);
                }
            }
        }
    }
    
    public String getLicenseHost() {
        if (properties != null) {
            String tempValue = properties.getProperty(LICENSE_HOST_KEY);
            if (tempValue != null) {
                return tempValue;
            }
        }
        return "";
    }
    
    public String getIotServiceHost() {
        if (properties != null) {
            String tempValue = properties.getProperty(IOT_SERVICE_HOST_KEY);
            if (tempValue != null) {
                return "https://" + tempValue;
            }
        }
        return "";
    }
    
    public String getPpSoftwareHost() {
        if (properties != null) {
            String tempValue = properties.getProperty(PP_SOFTWARE_HOST_KEY);
            if (tempValue != null) {
                return "https://" + tempValue;
            }
        }
        return "";
    }
    
    public boolean isCloudFunctionEnabled() {
        if (properties != null) {
            String tempValue = properties.getProperty(ENABLE_CLOUD_FUNCTION_KEY);
            if (tempValue != null) {
                // The comparison ignores case, so "TRUE" or "True" enable the feature; any other
                // text, such as "yes" or "1", disables it.
                return tempValue.equalsIgnoreCase(TRUE_VALUE);
            }
        }
        return false;
    }
    
    public boolean isEnableDeveloperAccount() {
        if (properties != null) {
            String tempValue = properties.getProperty(ENABLE_DEVELOPER_ACCOUNT_KEY);
            if (tempValue != null) {
                return tempValue.equalsIgnoreCase(TRUE_VALUE);
            }
        }
        return false;
    }
    
    public String getBuildVersion() {
        if (properties != null) {
            String tempValue = properties.getProperty(BUILD_VERSION_KEY);
            if (tempValue != null) {
                return tempValue;
            }
        }
        
        return "";
    }
}
