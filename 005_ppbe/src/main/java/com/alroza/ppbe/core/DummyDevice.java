/*
 * Reads ./dummy_device.properties from the working directory on the first loadDummyDevice call. If
 * dummy_device is "true", it builds a list of device addresses and a service address, which the
 * other static methods expose. The loaded flag is set whatever the outcome, so later calls return
 * the cached enabled flag without reading the file again. Any exception, including a missing file
 * or key, disables the feature and empties the list.
 */
package com.alroza.ppbe.core;

import com.alroza.utility.IdleResourceUtil;
import com.alroza.utility.Logger;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class DummyDevice {
    private static boolean dummyDeviceEnabled = false;
    private static List<String> dummyDeviceIps = new ArrayList();
    private static String dummyServiceIp = "";
    private static boolean dummyDeviceLoaded = false;

    public static boolean loadDummyDevice() {
        if (!dummyDeviceLoaded) {
            BufferedInputStream file = null;
            IdleResourceUtil idleResourceUtil = new IdleResourceUtil(); 
            try {
                final String fileName = "./dummy_device.properties";
                Properties props = new Properties();
                file = new BufferedInputStream(new FileInputStream(fileName));
                props.load(file);
                String enabled = props.getProperty("dummy_device");
                Logger.println("DUMMY_DEVICE_ENABLE:" + enabled);
                // A missing dummy_device key makes enabled null, so toLowerCase throws and the
                // catch disables everything.
                if (enabled.toLowerCase().equals("true")) {
                    // Set before the range is parsed; a bad min or max resets it in the catch.
                    dummyDeviceEnabled = true;
                    dummyServiceIp = props.getProperty("dummy_service_ip");
                    String dummyDeviceIpPrefix = props.getProperty("dummy_device_ip_prefix");
                    String dummyDeviceIpMinStr = props.getProperty("dummy_device_ip_min");
                    String dummyDeviceIpMaxStr = props.getProperty("dummy_device_ip_max");
                    Logger.println("dummy_service_ip:" + dummyServiceIp);
                    Logger.println("dummyDeviceIpPrefix:" + dummyDeviceIpPrefix);
                    Logger.println("dummyDeviceIpMinStr:" + dummyDeviceIpMinStr);
                    Logger.println("dummyDeviceIpMaxStr:" + dummyDeviceIpMaxStr);
                    // Every number from min to max is appended to each comma-separated prefix;
                    // prefix "a.,b." with range 5 to 6 gives a.5, a.6, b.5, b.6.
                    String[] dummyDeviceIpPrefixList = dummyDeviceIpPrefix.split(",");
                    for (String itemIp : dummyDeviceIpPrefixList) {
                        int min = Integer.valueOf(dummyDeviceIpMinStr);
                        int max = Integer.valueOf(dummyDeviceIpMaxStr);
                        // If min exceeds max, the inner loop adds nothing, and the feature stays
                        // enabled with an empty list.
                        for (int i = min; i <= max; ++i) {
                            dummyDeviceIps.add(itemIp + String.valueOf(i));
                        }
                    }
                }
            }
            catch (Exception e) {
                // IdleResourceUtil will do the resource cleanup
                dummyDeviceEnabled = false;
                dummyDeviceIps.clear();
                dummyServiceIp = "";
            } finally {
                idleResourceUtil.cleanUp((InputStream) file);
            }
            // Set even after a failure, so a corrected file is not reread in this process.
            dummyDeviceLoaded = true;
        }
        return dummyDeviceEnabled;
    }
    
    public static List<String> getDummyDeviceIps() {
        // Returns the live static list, so a caller's changes to it also change what
        // containsDummyDevice sees.
        return dummyDeviceIps;
    }
    
    public static String getDummyServiceIp() {
        return dummyServiceIp;
    }
    
    public static boolean containsDummyDevice(String deviceIp) {
        return dummyDeviceIps.contains(deviceIp);
    }
    
}
