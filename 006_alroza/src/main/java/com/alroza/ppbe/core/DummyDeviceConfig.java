/*
 * Reads ./dummy_device.properties, relative to the working directory, once on the first call to
 * isDummyDeviceEnabled, and caches the result in static fields: an enabled flag, a service IP and
 * a list of device IPs built from prefixes and a numeric range. The other accessors only read
 * those fields and never trigger loading, so they return the empty defaults until
 * isDummyDeviceEnabled has run. No lock guards the static state.
 */
package com.alroza.ppbe.core;

import com.alroza.utility.IdleResourceUtil;
import com.alroza.utility.Logger;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class DummyDeviceConfig {

    private static boolean dummyDeviceEnabled = false;
    /**
     * getDummyDeviceIps returns this same list object, so callers share it rather than getting a
     * copy.
     */
    private static List<String> dummyDeviceIps = new ArrayList<>();
    private static String dummyServiceIp = "";
    private static boolean dummyConfigLoaded = false;

    /**
     * Loads the file at most once; dummyConfigLoaded is set whatever the outcome. A missing file,
     * missing key or non-numeric bound is therefore never retried, and the device is then left
     * disabled with an empty IP list.
     */
    public static boolean isDummyDeviceEnabled() {
        if (!dummyConfigLoaded) {
            BufferedInputStream bufferedStream = null;
            IdleResourceUtil idleResourceUtil = new IdleResourceUtil();
            try {
                String dummyDevicePropertiesPath = "./dummy_device.properties";
                Properties dummyDeviceProperty = new Properties();
                bufferedStream = new BufferedInputStream(new FileInputStream(dummyDevicePropertiesPath));
                dummyDeviceProperty.load(bufferedStream);
                String strDummyDeviceEnabled = dummyDeviceProperty.getProperty("dummy_device");
                Logger.println("DUMMY_DEVICE_ENABLE:" + strDummyDeviceEnabled);

                // A missing dummy_device key leaves strDummyDeviceEnabled null, so toLowerCase
                // throws NullPointerException and the catch below leaves everything disabled.
                if (strDummyDeviceEnabled.toLowerCase().equals("true")) {
                    dummyDeviceEnabled = true;
                    dummyServiceIp = dummyDeviceProperty.getProperty("dummy_service_ip");
                    String dummyDeviceIpPrefix = dummyDeviceProperty.getProperty("dummy_device_ip_prefix");
                    String dummyDeviceIpMinStr = dummyDeviceProperty.getProperty("dummy_device_ip_min");
                    String dummyDeviceIpMaxStr = dummyDeviceProperty.getProperty("dummy_device_ip_max");
                    Logger.println("dummy_service_ip:" + dummyServiceIp);
                    Logger.println("dummyDeviceIpPrefix:" + dummyDeviceIpPrefix);
                    Logger.println("dummyDeviceIpMinStr:" + dummyDeviceIpMinStr);
                    Logger.println("dummyDeviceIpMaxStr:" + dummyDeviceIpMaxStr);
                    // The prefix is joined directly to the number, so it needs its own trailing
                    // separator: prefixes "x.,y." with min 1 and max 2 give x.1, x.2, y.1, y.2; a
                    // missing prefix key throws here.
                    for (String prefix : dummyDeviceIpPrefix.split(",")) {
                        // Both bounds are parsed again on every test; a non-numeric bound throws
                        // NumberFormatException into the catch, and min greater than max adds
                        // nothing for that prefix.
                        for (int i = Integer.valueOf(dummyDeviceIpMinStr); i <= Integer.valueOf(dummyDeviceIpMaxStr); i++) {
                            dummyDeviceIps.add(prefix + String.valueOf(i));
                        }
                    }
                }
            } catch (Exception e) {
                Logger.println("Failed to load dummy device config: " + e);
                dummyDeviceEnabled = false;
                // Clearing discards any addresses added for earlier prefixes before the failure,
                // so no partial list survives.
                dummyDeviceIps.clear();
                dummyServiceIp = "";
            } finally {
                idleResourceUtil.cleanUp(bufferedStream);
            }
            dummyConfigLoaded = true;
        }
        return dummyDeviceEnabled;
    }

    public static List<String> getDummyDeviceIps() {
        return dummyDeviceIps;
    }

    public static String getDummyServiceIp() {
        return dummyServiceIp;
    }

    public static boolean containsDummyDeviceIp(String ip) {
        // Uses List.contains, so the match is an exact, case-sensitive string comparison against
        // the generated entries.
        return dummyDeviceIps.contains(ip);
    }
}
