/*
 * Collects facts about the host computer and the build (architecture, OS, host name and IP, module
 * and build stamps) into package-visible fields, filled by the constructor and filled again by
 * refresh. save writes those fields as child elements through an anonymous Persist and a
 * PersistHelper bound to INFO_FILE_PATH. load runs the restore pass, which reads nothing back, and
 * then calls refresh, so afterwards the fields hold freshly queried values. The class also lists
 * command scripts under extcmd/ for the current platform and passes network and hibernate checks
 * on to the utility singletons.
 */
package com.alroza.ppbe.center.core;

import com.alroza.ppbe.core.BuildInfo;
import com.alroza.utility.Logger;
import com.alroza.utility.Persist;
import com.alroza.utility.PersistHelper;
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.os.FeatureFactory;
import com.alroza.utility.os.OperationSystem;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SystemInfo {
	/**
	 * Both save and load build their PersistHelper from this path with the root name
	 * "information", so they touch the same file and node.
	 */
	static final String INFO_FILE_PATH = "etc/center/information.xml";
	
	///Computer
	/** Computer architecture */
	String arch;
	/** Operating system name */	
	String osName;
	/** Operating system version */
	String osVersion;
	/** 
	 * Operating system patch version.<br>
	 * <em><strong>Dependent on platform support</strong></em>
	 */
	String osPatch; 
	/** The host name of this computer */
	String hostName;
	/** The IP address of this computer */
	String hostIp;
	/** The network group of this computer */
	String networkGroup;
	
	///Center
	/** The name of the module */
	String moduleName;
	/** The version of the module */
	String moduleVersion;
	/** The revision string */
	String revision;
	/** The builder stamp */
	String builder;
	// states
	boolean enabled = true;
	
	/**
	 * Maps the fields to XML for save; its restore side is a no-op loop, so file contents never
	 * reach the fields.
	 */
	private Persist persist = new Persist(){
		@Override
		public void store(Node ssnode, Document doc) {
			// A DOMException ends store with no log; any elements appended before it stay under
			// ssnode.
			try {
				Element platformNameElement = doc.createElement("platformName"); 
				Element osNameElement = doc.createElement("osName"); 
				Element osVersionElement = doc.createElement("osVersion"); 
				Element osPatchElement = doc.createElement("osPatch"); 
				Element hostNameElement = doc.createElement("hostName"); 
				Element hostIpElement = doc.createElement("hostIp"); 
				Element networkGroupElement = doc.createElement("networkGroup"); 
				Element moduleNameElement = doc.createElement("moduleName"); 
				Element moduleVersionElement = doc.createElement("moduleVersion"); 
				Element revisionElement = doc.createElement("revision"); 
				Element builderElement = doc.createElement("builder");
				Element deviceElement = doc.createElement("device");
				
				ssnode.appendChild(platformNameElement);
				ssnode.appendChild(osNameElement);
				ssnode.appendChild(osVersionElement);
				ssnode.appendChild(osPatchElement);
				ssnode.appendChild(hostNameElement);
				ssnode.appendChild(hostIpElement);
				ssnode.appendChild(networkGroupElement);
				ssnode.appendChild(moduleNameElement);
				ssnode.appendChild(moduleVersionElement);
				ssnode.appendChild(revisionElement);
				ssnode.appendChild(builderElement);
				ssnode.appendChild(deviceElement);
				
				// arch is written under the tag platformName, not arch, so anything reading the
				// file must use that name.
				platformNameElement.setTextContent(arch);
				osNameElement.setTextContent(osName);
				osVersionElement.setTextContent(osVersion);
				osPatchElement.setTextContent(osPatch);
				hostNameElement.setTextContent(hostName);
				hostIpElement.setTextContent(hostIp);
				networkGroupElement.setTextContent(networkGroup);
				moduleNameElement.setTextContent(moduleName);
				moduleVersionElement.setTextContent(moduleVersion);
				revisionElement.setTextContent(revision);
				builderElement.setTextContent(builder);

			} catch (DOMException de) {
			}
		}
		@Override
		public void restore(Node ssnode) {
			NodeList list = ssnode.getChildNodes();
			// stored values are not read back; the values are refreshed after restoring
			for (int i=0;i<list.getLength();i++) {
			} // end for
		}
	};
	
	/**
	 * networkGroup is always empty, and moduleName and moduleVersion are fixed literals; only the
	 * other fields come from the running JVM, OS and BuildInfo.
	 */
	SystemInfo(){
		arch = System.getProperty("os.arch");
		osVersion = System.getProperty("os.version");
		// The "" default keeps osPatch non-null on JVMs that lack this property.
		osPatch = System.getProperty("sun.os.patch.level", "");		
		osName = OperationSystem.getOsName();
		hostName = queryHostName();
		hostIp = queryHostIp();
		
		networkGroup = "";		
		moduleName = "client";
		moduleVersion = "1.2";
		revision = BuildInfo.getInstance().getRevision();
		builder = BuildInfo.getInstance().getBuilder();
	}
	
	/**
	 * Repeats the constructor's assignments so that load, and any other caller, can bring every
	 * field back to current system values.
	 */
	void refresh(){
		arch = System.getProperty("os.arch");
		osVersion = System.getProperty("os.version");
		osPatch = System.getProperty("sun.os.patch.level", "");		
		osName = OperationSystem.getOsName();
		hostName = queryHostName();
		hostIp = queryHostIp();
		
		networkGroup = "";		
		moduleName = "client";
		moduleVersion = "1.2";
		revision = BuildInfo.getInstance().getRevision();
		builder = BuildInfo.getInstance().getBuilder();
	}
	
	String queryHostName(){
		String result = "";
		try {
			// The name is upper-cased, so "myhost" is stored as "MYHOST"; on UnknownHostException
			// the result is "" and the error is logged at level 3.
			result = InetAddress.getLocalHost().getHostName().toUpperCase();
		} catch (UnknownHostException ex) {
			result = "";
			Logger.println(3,"can't get the hostname for computer");
			Logger.println(ex);
		}
		return result;
	}
	
	String queryHostIp(){
		String result = "";
		// There is no fallback here, so whatever LocalNetworkInfo returns is used as is.
		result = LocalNetworkInfo.getInstance().getLocalhostIpContent();
		return result;
	}

	/** Computer architecture */
	public String getArch() {
		return arch;
	}

	/** Operating system name */
	public String getOsName() {
		return osName;
	}

	/** Operating system version */
	public String getOsVersion() {
		return osVersion;
	}

	/** Operating system patch version */
	public String getOsPatch() {
		return osPatch;
	}

	/** The host name of this computer */
	public String getHostName2() {
		return hostName;
	}

	/** The IP address of this computer */
	public String getHostIp() {
		return hostIp;
	}

	/** The network group of this computer */
	public String getNetworkGroup() {
		return networkGroup;
	}

	/** Whether this computer has a network: a visible non-loopback IPv4 interface */
	public boolean isNetworkOk() {
		// Queries the interfaces on every call rather than using hostIp, so the answer can change
		// between calls.
		return !LocalNetworkInfo.getInstance().getAllNetworkInterfaces().isEmpty();
	}

	/** The name of the module */
	public String getModuleName() {
		return moduleName;
	}

	/** The version of the module */
	public String getModuleVersion() {
		return moduleVersion;
	}

	/** The revision string */
	public String getRevision() {
		return revision;
	}

	/** The builder stamp */
	public String getBuilder() {
		return builder;
	}

    /**
     * When LocalNetworkInfo reports a fixed host IP, the argument is ignored; in either case the
     * next refresh replaces hostIp with a queried value.
     */
    public void setHostIp(String hostIp) {
        LocalNetworkInfo lni = LocalNetworkInfo.getInstance();
        if(!lni.isFixHostIp())
            this.hostIp = hostIp;
    }
	
	public boolean isEnabled(){
		return enabled;
	}
	
	public boolean supportsHibernate(){
		FeatureFactory ff = FeatureFactory.getFeature();
		return ff.isHibernateSupport();
	}

	/**
	 * Returns bare file names, not paths; the result is null when the OS is neither Windows nor
	 * Linux, or when listFiles returns null because extcmd/ is missing or unreadable.
	 */
	public String[] listCommandScripts() {		
		java.io.File folder = new java.io.File("extcmd/");
		
		String os = System.getProperty("os.name").toLowerCase();
		java.io.File[] files = null;
		if(OperationSystem.isWindows()){
			// indexOf returns -1 when there is no match, so this branch takes every Windows except
			// 9x and ME. For example, "windows 98" contains "windows 9", so it gets .bat only.
			if( (os.indexOf("windows 9") <= -1) && (os.indexOf("windows me") <= -1)){
				files = folder.listFiles(new java.io.FileFilter(){
					@Override
					public boolean accept(java.io.File pathname) {
						// Extensions are compared in lower case, so "RUN.CMD" and "go.Bat" are
						// both accepted.
						return pathname.isFile()
								&& (pathname.getName().toLowerCase().endsWith(".cmd") ||
										pathname.getName().toLowerCase().endsWith(".bat")) ;
					}			
				});
			}else{			
				
				files = folder.listFiles(new java.io.FileFilter(){
					@Override
					public boolean accept(java.io.File pathname) {
						return pathname.isFile()
								&& pathname.getName().toLowerCase().endsWith(".bat") ;
					}			
				});
			}
		}
		else if(OperationSystem.isLinux()){
			files = folder.listFiles(new java.io.FileFilter(){
				@Override
				public boolean accept(java.io.File pathname) {
					return pathname.isFile()
							&& pathname.getName().toLowerCase().endsWith(".sh") ;
				}			
			});
		}
		
		String[] names = null;
		if(files != null){
			// Names keep the order that listFiles returned, and File.listFiles guarantees no
			// order.
			names = new String[files.length];
			for (int i=0;i<files.length;i++){
				names[i] = (files[i]).getName();
			}
		}
					
		return names;
	}
	
	void save(){
		// Each call builds a new helper, so nothing is kept between saves.
		new PersistHelper(INFO_FILE_PATH, "information").store(persist);
	}
	
	void load(){
		new PersistHelper(INFO_FILE_PATH, "information").restore(persist);
		// restore leaves the fields untouched, so refresh is what sets their values after a load.
		refresh();
	}
}
