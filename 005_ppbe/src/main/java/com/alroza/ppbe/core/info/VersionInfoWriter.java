/*
 * Records the running program version and the JVM's java.version in a properties file under a
 * relative log directory, merging them with any keys already in the file. saveVersionInfo does the
 * whole read-modify-write while holding a static lock, so calls from different instances in one
 * JVM cannot interleave. ensureParentDirectory creates the directory before anything is opened. An
 * IOException is logged rather than thrown, and both streams are passed to the cleanup helper in
 * finally, whichever step failed.
 */
package com.alroza.ppbe.core.info;

import com.alroza.utility.IdleResourceUtil;
import com.alroza.utility.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

public class VersionInfoWriter {

  /**
   * Static, so it is shared by every instance, which lets separate writers serialize on the same
   * file.
   */
  private static Object lock = new Object();
  private static String lastVersionKey = "last_PPB_version";
  private static String jreVersionKey = "JRE_version_in_use";

  public void saveVersionInfo() {

    synchronized (lock) {

      // The path is relative, so it resolves against the process working directory.
      String path = "log" + File.separator + "PPBInfo.properties";

      OutputStream os = null;
      InputStream is = null;

      IdleResourceUtil idleResource = new IdleResourceUtil();

      try {

        ensureParentDirectory(path);

        Properties props = new Properties();

        File f = new File(path);
        // Existing entries are loaded first, so the store below writes back every key the file
        // already had, with only the two keys here replaced.
        if (f.exists()) {
          is = new FileInputStream(path);
          props.load(is);
          is.close();
        }

        props.setProperty(lastVersionKey, "4.12.2");

        props.setProperty(jreVersionKey, System.getProperty("java.version"));

        os = new FileOutputStream(path);
        props.store(os, null);

        os.close();

      } catch (IOException e) {
        Logger.println(e);

      } finally {

        idleResource.cleanUp(os);
        idleResource.cleanUp(is);

      }

    }

  }

  /**
   * Creates the parent only when the file itself is absent; a bare file name has a null parent and
   * needs no directory.
   */
  private void ensureParentDirectory(String filePath) throws IOException {
    Path path = Paths.get(filePath);
    if (Files.notExists(path)) {
      Path parent = path.getParent();
      if (parent != null && Files.notExists(parent)) {
        Files.createDirectories(parent);
      }
    }
  }

}
