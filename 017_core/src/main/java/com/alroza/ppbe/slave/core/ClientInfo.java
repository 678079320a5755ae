/*
 * Gathers a snapshot of the host and the client module and keeps a set of runtime status flags
 * beside it. The host part is processor architecture, OS name, version and patch level, host name
 * and IP; the module part is name, version, build revision and builder. The constructor and
 * refresh fill the same fields from system properties, the operating-system helper, the network
 * helper and BuildInfo. save writes the snapshot to an XML file through an anonymous Persist. load
 * reads that file through the same Persist and then calls refresh, so after load the fields hold
 * freshly gathered values, not stored ones. listCommandScripts lists the scripts in the external
 * command directory that suit the running OS.
 */
package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.BuildInfo;
import com.alroza.utility.Logger;
import com.alroza.utility.Persist;
import com.alroza.utility.PersistHelper;
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.os.FeatureFactory;
import com.alroza.utility.os.OperationSystem;

import java.io.File;
import java.io.FileFilter;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ClientInfo
{
  static final String INFO_FILE = "etc/client/information.xml";
  
  String osArch;  
  String osName;
  String osVersion;
  String osPatch;
  String hostName;
  String hostIp;
  String networkGroup;
  String moduleName;
  String moduleVersion;
  String revision;
  String builder;
  
  Flags flags;

  /**
   * Runtime status flags owned by one ClientInfo; as an inner class, each instance is tied to its
   * outer object. Every flag starts false except locked, which the constructor sets true. pending
   * can only be read and cleared here.
   */
  public class Flags
  {
    boolean active;
    boolean ready;
    boolean dirty;
    boolean locked;
    boolean paused;
    boolean closed;
    boolean pending = false;
    
    public Flags()
    {
      locked = true;
    }
    
    public boolean isActive() {
      return active;
    }
    
    public void setActive(boolean active) {
      this.active = active;
    }
    
    public boolean isReady() {
      return ready;
    }

    public void setReady(boolean ready) {
      this.ready = ready;
    }
    
    public void clearDirty() {
      dirty = false;
    }
    
    public boolean isDirty() {
      return dirty;
    }

    public void setDirty(boolean dirty) {
      this.dirty = dirty;
    }
    
    public void setLocked(boolean locked) {
      this.locked = locked;
    }
    
    public void clearPaused() {
      this.paused = false;
    }
    
    public boolean isPaused() {
      return this.paused;
    }
    
    public void setPaused(boolean paused){
    	this.paused = paused;
    }
    public void setClosed(boolean b) {
      this.closed = b;
    }
    
    public void clearClosed() {
      closed = false;
    }
    
    public boolean isClosed() {
      return closed;
    }
    
    public boolean isPending() {
      return pending;
    }
    
    public void clearPending() {
      pending = false;
    }
  }
  
  /**
   * Wraps one StateFlags object that is created in the constructor and never replaced. enabled can
   * be set, but visible keeps its default false because nothing here assigns it.
   */
  public class FlagGroup
  {
    final StateFlags state;
    
    FlagGroup()
    {
      state = new StateFlags();
    }
    
    public StateFlags getState() {
      return state;
    }
    
    public class StateFlags
    {
      boolean enabled;
      boolean visible;
      
      public void setEnabled(boolean enabled) {
        this.enabled = enabled;
      }
      
      public boolean isEnabled() {
        return enabled;
      }
      
      public boolean isVisible() {
        return visible;
      }
    }
  }
  
  /**
   * Flags are created first, then the snapshot fields are filled the same way refresh fills them.
   * osPatch falls back to an empty string when the patch-level property is absent, and
   * networkGroup always starts empty.
   */
  ClientInfo()
  {
    flags = new Flags();
    
    osArch = System.getProperty("os.arch");
    osVersion = System.getProperty("os.version");
    osName = OperationSystem.getOsName();
    osPatch = System.getProperty("sun.os.patch.level", "");
    hostName = lookupHostName();
    hostIp = lookupHostIp();
    networkGroup = "";

    // Module name and version are fixed literals; revision and builder come from BuildInfo.
    moduleName = "client";
    moduleVersion = "1.0.6";
    revision = BuildInfo.getInstance().getRevision();
    builder = BuildInfo.getInstance().getBuilder();
  }
  
  /**
   * Re-reads every snapshot field exactly as the constructor does but leaves the flags untouched.
   * load relies on this to overwrite whatever restore left behind.
   */
  void refresh()
  {
    osArch = System.getProperty("os.arch");
    osVersion = System.getProperty("os.version");
    osPatch = System.getProperty("sun.os.patch.level", "");
    osName = OperationSystem.getOsName();
    hostName = lookupHostName();
    hostIp = lookupHostIp();
    networkGroup = "";

    moduleName = "client";
    moduleVersion = "1.0.6";
    revision = BuildInfo.getInstance().getRevision();
    builder = BuildInfo.getInstance().getBuilder();
  }
  
  /**
   * Returns the local host name in upper case, or an empty string when it cannot be resolved. The
   * failure is logged and not thrown.
   */
  String lookupHostName()
  {
    String host = "";
    try {
      host = InetAddress.getLocalHost().getHostName().toUpperCase();
    } 
    catch (UnknownHostException e) {
      Logger.println(3, "can't get the hostname for computer");
      Logger.println(e);
    }
    return host;
  }
  
  /**
   * Returns the localhost IP text reported by LocalNetworkInfo.
   */
  String lookupHostIp()
  {
    String host = "";

    return LocalNetworkInfo.getInstance().getLocalhostIpContent();
  }

  public String getOsArch() {
    return osArch;
  }
  
  public String getOsName() {
    return osName;
  }
  
  public String getOsVersion() {
    return osVersion;
  }

  public String getOsPatch() {
    return osPatch;
  }
  
  public String getHostName2() {
    return hostName;
  }
  
  public String getHostIp() {
    return hostIp;
  }
  
  public String getNetworkGroup() {
    return networkGroup;
  }
  
  public String getModuleName() {
    return moduleName;
  }
  
  public String getModuleVersion() {
    return moduleVersion;
  }
  
  public String getRevision() {
    return revision;
  }
  
  public String getBuilder() {
    return builder;
  }
  
  public Flags getFlags() {
    return flags;
  }
  
  /**
   * The new address is applied only when LocalNetworkInfo reports no fixed host IP. Otherwise the
   * call has no effect and the current value stays.
   */
  public void setHostIp(String ip)
  {
    if (!LocalNetworkInfo.getInstance().isFixHostIp())
      hostIp = ip;
  }
  
  public boolean isHibernateSupported()
  {
    return FeatureFactory.getFeature().isHibernateSupport();
  }
  
  /**
   * Returns the file names, not the paths, of matching scripts in extcmd/, resolved against the
   * working directory. The result is null on an OS that is neither Windows, Linux nor macOS. It is
   * also null when listFiles returns null, as it does when the directory is missing or cannot be
   * read. An empty directory gives an empty array.
   */
  public String[] listCommandScripts()
  {
    String[] scriptList = null;
    // list all scripts in the external command dir
    File dir = new File("extcmd/");
    String osname = System.getProperty("os.name").toLowerCase();

    File[] scripts = null;

    if (OperationSystem.isWindows())
    {
      // Windows 9x and ME names select .bat files only; any other Windows version also accepts
      // .cmd. Matching uses the lower-cased file name, so FOO.BAT also counts.
      if ((osname.indexOf("windows 9") > -1)
          || (osname.indexOf("windows me") > -1))
      {
        // show batch files only
        scripts = dir.listFiles(new FileFilter()
        {
          @Override
          public boolean accept(File pathname)
          {
            if (pathname.isFile() && pathname.getName().toLowerCase().endsWith(".bat"))
              return true;
            else
              return false;
          }
        });
      }
      else
      {
        // show batch and command files
        scripts = dir.listFiles(new FileFilter()
        {
          @Override
          public boolean accept(File pathname)
          {
            if (pathname.isFile()
                && (pathname.getName().toLowerCase().endsWith(".cmd") || pathname
                    .getName().toLowerCase().endsWith(".bat")))
              return true;
            else
              return false;
          }
        });
      }
    }
    else if (OperationSystem.isLinux() || OperationSystem.isMacOSX())
    {
      // show shell scripts
      scripts = dir.listFiles(new FileFilter()
      {
        @Override
        public boolean accept(File pathname)
        {
          if (pathname.isFile()
              && pathname.getName().toLowerCase().endsWith(".sh"))
            return true;
          else
            return false;
        }
      });
    }

    if (scripts != null)
    {
      scriptList = new String[scripts.length];
      for (int i = 0; i < scripts.length; i++)
        scriptList[i] = scripts[i].getName();
    }
    return scriptList;
  }
  
  /**
   * Writes the current field values under an information element in the client information file,
   * using the Persist below.
   */
  void save()
  {
    new PersistHelper(INFO_FILE, "information").store(persist);
  }
  
  /**
   * Order matters: restore runs first, then refresh replaces every field with live values.
   */
  void load()
  {
    new PersistHelper(INFO_FILE, "information").restore(persist);
    refresh();
  }
  
  /**
   * store appends the elements in a fixed order and then sets their text; the device element is
   * appended with no content. A DOMException is swallowed, so the root can be left with only some
   * of the elements, or with some of them empty.
   */
  private Persist persist = new Persist()
  {
    @Override
    public void store(Node root, Document document)
    {
      try
      {
        Element platform = document.createElement("platformName");
        Element name = document.createElement("osName");
        Element version = document.createElement("osVersion");
        Element patch = document.createElement("osPatch");
        Element host = document.createElement("hostName");
        Element ip = document.createElement("hostIp");
        Element group = document.createElement("networkGroup");
        
        Element module = document.createElement("moduleName");
        Element moduleVersion = document.createElement("moduleVersion");
        Element revision = document.createElement("revision");
        Element builder = document.createElement("builder");
        
        Element device = document.createElement("device");

        root.appendChild(platform);
        root.appendChild(name);
        root.appendChild(version);
        root.appendChild(patch);
        root.appendChild(host);
        root.appendChild(ip);
        root.appendChild(group);
        root.appendChild(module);
        root.appendChild(moduleVersion);
        root.appendChild(revision);
        root.appendChild(builder);
        
        root.appendChild(device);

        platform.setTextContent(osArch);
        name.setTextContent(osName);
        version.setTextContent(osVersion);
        patch.setTextContent(osPatch);
        host.setTextContent(hostName);
        ip.setTextContent(hostIp);
        group.setTextContent(networkGroup);
        
        module.setTextContent(moduleName);
        // The element locals shadow the outer fields of the same name, so the outer values are
        // reached through ClientInfo.this.
        moduleVersion.setTextContent(ClientInfo.this.moduleVersion);
        revision.setTextContent(ClientInfo.this.revision);
        builder.setTextContent(ClientInfo.this.builder);
      }
      catch (DOMException e) {}
    }

    @Override
    public void restore(Node root)
    {
      // stored values are not read back, load() refreshes them from the system
      NodeList children = root.getChildNodes();
      for (int i = 0; i < children.getLength(); i++)
      {
      }
    }
  };
}
