/*
 * Finds, once per process, the main attributes of the classpath manifest whose
 * Implementation-Title is ppbe-common, and answers revision and builder queries from them.
 * getInstance creates the single instance lazily with double-checked locking on the volatile
 * field. The private constructor scans every META-INF/MANIFEST.MF the class loader can see. Until
 * a match is found the field holds an empty Manifest, so each getter returns null rather than
 * failing.
 */
package com.alroza.ppbe.core;

import com.alroza.utility.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.jar.Manifest;

public class BuildInfo {
    /**
     * Volatile so that a thread seeing non-null in the unsynchronized first check also sees the
     * fully built manifest.
     */
    private static volatile BuildInfo instance = null;
    
    private Manifest manifest = new Manifest();
    
    public static BuildInfo getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (BuildInfo.class) {
            if (instance == null) {
                instance = new BuildInfo();
            }
            return instance;
        }
    }
    
    public String getRevision() {
        return getManifestAttribute("Revision");
    }
    
    public String getBuilder() {
        return getManifestAttribute("Builder");
    }
    
    private String getManifestAttribute(final String key) {
        return manifest.getMainAttributes().getValue(key);
    }
    
    private BuildInfo() {
        try {
            ClassLoader classLoader = getClass().getClassLoader();
            if (classLoader != null) {
                Enumeration<URL> manifestFiles = classLoader.getResources("META-INF/MANIFEST.MF");
                if (manifestFiles != null) {
                    while (manifestFiles.hasMoreElements()) {
                        // A failure reading one manifest is logged and the scan moves on to the
                        // next one.
                        try (InputStream manifestStream = manifestFiles.nextElement().openStream()) {
                            Manifest manifestFile = new Manifest(manifestStream);
                            // The title comparison ignores case, and if several manifests match,
                            // each overwrites the last, so the one enumerated last wins.
                            if (manifestFile.getMainAttributes().getValue("Implementation-Title") != null && manifestFile.getMainAttributes().getValue("Implementation-Title").equalsIgnoreCase("ppbe-common")) {
                                manifest = manifestFile;
                            }
                        }
                        catch (IOException e) {
                            Logger.println(4, e.getMessage());
                        }
                    }
                }
            }
        }
        catch (IOException e) {
            Logger.println(4, e.getMessage());
        }
    }

    /**
     * A build made from a modified working copy, whose revision (as svnversion writes it) ends
     * with "M"; its version is shown with "m".
     */
    public boolean isMarkedBuild() {
        String revision = getRevision();
        // For example, revision "1234M" gives true, while "1234" or a missing attribute gives
        // false.
        return revision != null && revision.endsWith("M");
    }
}
