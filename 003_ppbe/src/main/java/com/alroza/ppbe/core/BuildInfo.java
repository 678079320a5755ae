/*
 * Reads build details from the manifests on the class path. The private constructor scans every
 * META-INF/MANIFEST.MF the class loader can see and keeps the one whose Implementation-Title
 * matches ppbe-common, ignoring case. getRevision and getBuilder read that manifest's main
 * attributes, and getInstance creates the single instance on its first call.
 */
package com.alroza.ppbe.core;

import com.alroza.utility.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.jar.Manifest;

public class BuildInfo {
  public static BuildInfo instance = null;
  
  /**
   * This stays an empty manifest when nothing matches, so both getters then return null.
   */
  private Manifest manifest = new Manifest();

  public static BuildInfo getInstance() {
    if (instance == null) {
      instance = new BuildInfo();
    }
    return instance;
  }
  
  public String getRevision() {
    return getAttribute("Revision");
  }

  public String getBuilder() {
    return getAttribute("Builder");
  }

  private String getAttribute(String attributeName) {
    return manifest.getMainAttributes().getValue(attributeName);
  }
  
  private BuildInfo() {
    try {
      Enumeration resources = getClass().getClassLoader().getResources(
          "META-INF/MANIFEST.MF");
      while (resources.hasMoreElements()) {
        try (InputStream in = ((URL) resources.nextElement()).openStream()) {
          Manifest mf = new Manifest(in);
          if (mf.getMainAttributes().getValue("Implementation-Title") != null
              && mf.getMainAttributes().getValue("Implementation-Title")
                      .equalsIgnoreCase("ppbe-common")) {
            // The loop has no break, so if several manifests match, the last one enumerated wins.
            manifest = mf;
          }
        } catch (IOException e) {
          // A manifest that cannot be read is logged and skipped, and the scan goes on.
          Logger.println(4, e.getMessage());
        }
      }
    } catch (IOException e) {
      Logger.println(4, e.getMessage());
    }
  }
}
