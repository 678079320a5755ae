/*
 * Gathers host and build details at construction and again in refreshInfo: OS properties, the
 * upper-cased host name, the local IP, a fixed module name and version, and the build revision and
 * builder. It also holds two groups of mutable flags: status bits for a device's outlets, relays
 * and LEDs, and outlet-amount change flags for each power supply. store writes the gathered values
 * as child elements of an "information" node through PersistHelper. restore runs the restore
 * callback and then refreshInfo. listExtensionScripts lists script names under extcmd, choosing
 * the file extensions by operating system.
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

public class SystemInfo {
	
	static final String informationFilePath = "etc/client/information.xml";
	
	String osArch;
	String osName;
	String osVersion;
	String osPatchLevel;
	
	String hostName;
	String hostIp;
	String networkGroup;
	
	String moduleName;
	String moduleVersion;
	String platformName;
	String revision;
	String builder;
	
	DeviceStatusFlags statusFlags;
	
	OutletAmountFlags outletAmountFlags;
	
	/**
	 * Both flag objects are created here, and refreshInfo never replaces them. The OS name comes
	 * from OperationSystem rather than the os.name property.
	 */
	SystemInfo() {
		statusFlags = new DeviceStatusFlags();
		outletAmountFlags = new OutletAmountFlags();
		this.osArch = System.getProperty("os.arch");
        this.osVersion = System.getProperty("os.version") ;
        this.osName = OperationSystem.getOsName();
        // A JVM without this property yields an empty string instead of null.
        this.osPatchLevel = System.getProperty("sun.os.patch.level", "");
        this.hostName = this.lookupHostName();
        this.hostIp = this.lookupLocalIp();
        this.networkGroup = "";
        this.moduleName = "remote";
        this.moduleVersion = "1.0.5";
        
        this.platformName = "";
        this.revision = BuildInfo.getInstance().getRevision();
        this.builder = BuildInfo.getInstance().getBuilder();
	}
	
	/**
	 * Reads the same values as the constructor and overwrites everything, including a host IP set
	 * earlier through setHostIp. The status and outlet-amount flags are left untouched.
	 */
	void refreshInfo() {
		this.osArch = System.getProperty("os.arch");
        this.osVersion = System.getProperty("os.version") ;
        this.osPatchLevel = System.getProperty("sun.os.patch.level", "");
        this.osName = OperationSystem.getOsName();
        this.hostName = this.lookupHostName();
        this.hostIp = this.lookupLocalIp();
        this.networkGroup = "";
        this.moduleName = "remote";
        this.moduleVersion = "1.0.5";
        
        this.platformName = "";
        this.revision = BuildInfo.getInstance().getRevision();
        this.builder = BuildInfo.getInstance().getBuilder();
	}
	
	/**
	 * Example: a local host named "node1" is returned as "NODE1". If the name cannot be resolved,
	 * the error is logged and an empty string is returned.
	 */
	String lookupHostName() {
		String hostname = "";
		try {
			hostname = InetAddress.getLocalHost().getHostName().toUpperCase();
		} catch (UnknownHostException e) {
			hostname = "";
			Logger.println(3, "can't get the hostname for computer");
			Logger.println(e);
		}
		return hostname;
	}
	
	/**
	 * The result is whatever LocalNetworkInfo reports for localhost.
	 */
	String lookupLocalIp() {
		String ipAddr = "";
		return LocalNetworkInfo.getInstance().getLocalhostIpContent();
	}
	
	public String getOsArch() {
		return this.osArch;
	}
	
	public String getOsName() {
		return this.osName;
	}
	
	public String getOsVersion() {
		return this.osVersion;
	}
	
	public String getOsPatchLevel() {
		return this.osPatchLevel;
	}
	
	public String getHostName() {
		return this.hostName;
	}
	
	public String getHostIp() {
		return this.hostIp;
	}
	
	/**
	 * Ignored while LocalNetworkInfo reports a fixed host IP. Even when it is applied, the next
	 * refreshInfo replaces it with the looked-up address.
	 */
	public void setHostIp(String hostIP) {
		if(!LocalNetworkInfo.getInstance().isFixHostIp()){			
			this.hostIp = hostIP;
		}
	}
	
	public String getNetworkGroup() {
		return this.networkGroup;
	}
	
	public String moduleName() {
		return this.moduleName;
	}
	
	public String getModuleVersion() {
		return this.moduleVersion;
	}
	
	public String getPlatformName() {
		return this.platformName;
	}
	
	public String getRevision() {
		return this.revision;
	}
	
	public String getBuilder() {
		return this.builder;
	}
	
	public DeviceStatusFlags getStatusFlags() {
		return this.statusFlags;
	}
	
	public OutletAmountFlags getOutletAmountFlags() {
		return this.outletAmountFlags;
	}
	
	/**
	 * Asks FeatureFactory on every call instead of caching the answer.
	 */
	public boolean isHibernateSupported() {
		return FeatureFactory.getFeature().isHibernateSupport();
	}
	
	/**
	 * Returns bare file names, not paths, from extcmd relative to the working directory. Windows
	 * 9x and ME accept only .bat, other Windows versions accept .bat and .cmd, and Linux and macOS
	 * accept .sh. Extensions match regardless of case, so "RUN.BAT" is accepted. The result is
	 * null on any other OS or when listFiles returns null, and entries come in listFiles order.
	 */
	public String[] listExtensionScripts() {
		File dir = new File("extcmd/");
		// The name is lower-cased so that, for example, "Windows 98" contains "windows 9".
		String os = System.getProperty("os.name").toLowerCase();
		File[] scripts = null;
		if(OperationSystem.isWindows()) {
			if(os.indexOf("windows 9") > -1 || os.indexOf("windows me") > -1) {
				scripts = dir.listFiles(new FileFilter() {
					public boolean accept(File pathname) {
						if(pathname.isFile() && pathname.getName().toLowerCase().endsWith(".bat")) {
							return true;
						}
						return false;
					}
				});
			}else {
				scripts = dir.listFiles(new FileFilter() {
					public boolean accept(File pathname) {
						if(pathname.isFile() && (pathname.getName().toLowerCase().endsWith(".bat") 
								|| pathname.getName().toLowerCase().endsWith(".cmd"))) {
							return true;
						}
						return false;
					}
				});
			}			
		}else if(OperationSystem.isLinux() || OperationSystem.isMacOSX()) {
			scripts = dir.listFiles(new FileFilter() {
				public boolean accept(File pathname) {
					if(pathname.isFile() && pathname.getName().toLowerCase().endsWith(".sh")) {
						return true;
					}
					return false;
				}
			});
		}
		
		String[] names = null;
		if(scripts != null) {
			names = new String[scripts.length];
			for(int i = 0; i < scripts.length; i++) {
				names[i] = scripts[i].getName();
			}
		}
		return names;
	}
	
	
/**
 * Inner class, so creating one needs a SystemInfo instance. It owns one StatusFlags created with
 * it, whose two flags start false.
 */
public class StatusHolder {
		
		final StatusFlags flags ;
		StatusHolder(){
			this.flags = new StatusFlags();
		}
		
		public StatusFlags getFlags(){
			return this.flags;
		}
	
		public class StatusFlags {
			boolean enabled;
			boolean ready;
			
			public void setEnabled(boolean enabled){
				this.enabled = enabled;
			}
			
			public boolean isEnabled(){
				return this.enabled;
			}
		
			public boolean isReady(){
				return this.ready;
			}
		}
	
	}

	/**
	 * Outlets, relays and LEDs each have four slots, indexes 0 to 3. Each array is guarded by its
	 * own monitor, so a reader never sees a set on the same array half-done.
	 */
	public class DeviceStatusFlags {
		boolean alarmEnabled;		
		boolean alarmActive;
		boolean[] outletStates = new boolean[]{ false, false, false, false };
		boolean autoMatchEnabled;
		boolean[] relayStates = new boolean[]{ false, false, false, false };
		boolean[] ledStates = new boolean[]{ false, false, false, false };
		boolean autoMatchReady = false;
		/* Set when the device set up changed (for example a master device got a new address) */
		boolean changed;
		/* Set when a device was (re)configured from a register reply */
		boolean updated;
		
		/**
		 * autoMatchEnabled starts true; every other flag starts false.
		 */
		public DeviceStatusFlags() {
			autoMatchEnabled = true;
		}
		
		public boolean isAlarmEnabled() {
			return alarmEnabled;
		}
	
		public void setAlarmEnabled(boolean alarmEnabled) {
			this.alarmEnabled = alarmEnabled;
		}
	
		public boolean isAlarmActive() {
			return alarmActive;
		}
		
		public void setAlarmActive(boolean alarmActive) {
			this.alarmActive = alarmActive;
		}
		
		public void clearOutletState(int index) {
			synchronized (outletStates) {
				// Indexes above 3 are ignored here and in the other setters. Example:
				// clearOutletState(5) changes nothing and isOutletOn(5) returns false.
				if(index <= 3)
					outletStates[index] = false;
			}
		}
		
		public boolean isOutletOn(int index) {
			synchronized (outletStates) {
				if(index <= 3) 
					return outletStates[index];
				else
					return false; 
			}
		}
		
		public void setOutletState(int index, boolean value) {
			synchronized (outletStates) {
				if(index <= 3)
					outletStates[index] = value;
			}
		}
		
		public void setUpdated(boolean updated) {
			this.updated = updated;
		}
		
		/**
		 * Nothing in this class clears changed once it is set.
		 */
		public void notifyChange() {
			this.changed = true;
		}
		
		public void setAutoMatchEnabled(boolean autoMatchEnabled) {
			this.autoMatchEnabled = autoMatchEnabled;
		}
		
		public boolean isAutoMatchReady() {
			return autoMatchReady;
		}
		
		public void resetAutoMatchReady()
		{
			autoMatchReady = false;
		}
		
		public void setRelayState(int index, boolean value) {
			synchronized (relayStates) {
				if(index <= 3)
					relayStates[index] = value;
			}
		}
		
		public void clearRelayState(int index) {
			synchronized (relayStates) {
				if(index <= 3)
					relayStates[index] = false;
			}
		}
		
		public boolean isRelayOn(int index) {
			synchronized (relayStates) {
				if(index <= 3)
					return relayStates[index];
				else
					return false;
			}
		}
		
		public void clearLedState(int index) {
			synchronized (ledStates) {
				if(index <= 3)
					ledStates[index] = false;
			}
		}
		
		public void setLedState(int index, boolean state) {
			synchronized (ledStates) {
				if(index <= 3)
					ledStates[index] = state;
			}
		}
		
		public boolean isLedOn(int index) {
			synchronized (ledStates) {
				if(index <= 3)
					return ledStates[index];
				else
					return false;
			}
		}

		/** Whether the auto tracker found a device again (its tracked hint). */
		public boolean isUpdated() {
			return updated;
		}

		/** Whether the device set up changed (its altered topology hint). */
		public boolean isChanged() {
			return changed;
		}
	}
	
	/**
	 * One changed flag per power supply id, set when the outlet amount of its master device
	 * changed.
	 */
	public class OutletAmountFlags {
		/**
		 * Maps a power supply id to its changed flag. Every read and write locks the map.
		 */
		final java.util.HashMap<Integer, Boolean> changed = new java.util.HashMap<Integer, Boolean>();
		
		public void setChanged(int powerSupplyId, boolean value) {
			synchronized (changed) {
				changed.put(powerSupplyId, value);
			}
		}

		public boolean isChanged(int powerSupplyId) {
			synchronized (changed) {
				// Comparing with Boolean.TRUE makes an id that was never set read as false.
				// Example: isChanged(7) is false until setChanged(7, true) is called.
				return Boolean.TRUE.equals(changed.get(powerSupplyId));
			}
		}
	}
	
	/**
	 * Builds a new PersistHelper on each call, with "information" as the node name.
	 */
	void store() {
		PersistHelper persistHelper = new PersistHelper(informationFilePath, "information");
		persistHelper.store(persistence);
	}
	
	/**
	 * The refreshInfo call after restoring means that, once this returns, the fields hold freshly
	 * read host and build values.
	 */
	void restore() {
		PersistHelper persistHelper = new PersistHelper(informationFilePath, "information");
		persistHelper.restore(persistence);
		this.refreshInfo();
	}
	
	private Persist persistence = new Persist() {
		// Appends all twelve elements to the node before setting any text. If a DOMException is
		// thrown, it is caught and ignored, and the elements appended so far stay in the document.
		public void store(Node information, Document documment) {
			try {
				Element platform = documment.createElement("platformName");
				Element osName = documment.createElement("osName");
				Element osVersion = documment.createElement("osVersion");
				Element osPatch = documment.createElement("osPatch");
				Element hostName = documment.createElement("hostName");
				Element hostIp = documment.createElement("hostIp");
				Element network = documment.createElement("networkGroup");
				Element moduleName = documment.createElement("moduleName");
				Element moduleVersion = documment.createElement("moduleVersion");
				Element revision = documment.createElement("revision");
				Element builder = documment.createElement("builder");
				Element device = documment.createElement("device");
				
				information.appendChild(platform);
				information.appendChild(osName);
				information.appendChild(osVersion);
				information.appendChild(osPatch);
				information.appendChild(hostName);
				information.appendChild(hostIp);
				information.appendChild(network);			
				information.appendChild(moduleName);
				information.appendChild(moduleVersion);
				information.appendChild(revision);
				information.appendChild(builder);
				information.appendChild(device);
				
				// The SystemInfo.this qualifier is needed where a local Element has the same name
				// as the outer field, such as osName or hostIp. Unqualified names like osArch have
				// no local of that name, so they already refer to the outer fields.
				platform.setTextContent(osArch);
				osName.setTextContent(SystemInfo.this.osName);
				osVersion.setTextContent(SystemInfo.this.osVersion);
				osPatch.setTextContent(osPatchLevel);
				hostName.setTextContent(SystemInfo.this.hostName);
				hostIp.setTextContent(SystemInfo.this.hostIp);
				network.setTextContent(networkGroup);
				moduleName.setTextContent(SystemInfo.this.moduleName);
				moduleVersion.setTextContent(SystemInfo.this.moduleVersion);
				revision.setTextContent(SystemInfo.this.revision);
				builder.setTextContent(SystemInfo.this.builder);
			} catch (DOMException de) {
			}
		}
		
		public void restore(Node information) {
			NodeList children = information.getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
			}
		}
	};
}
