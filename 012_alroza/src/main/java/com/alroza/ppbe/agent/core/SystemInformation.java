/*
 * Gathers OS and host facts from system properties and the local network, together with a Device
 * record of test and calibration results. store writes everything as XML to INFO_FILE through
 * PersistHelper and the anonymous Persist. restore reads back only the device section and then
 * calls refresh, so the host and OS fields come from the live system rather than the file.
 * listCommandFiles reports the script names found in the extcmd directory.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.utility.Hibernate;
import com.alroza.utility.Logger;
import com.alroza.utility.Persist;
import com.alroza.utility.PersistHelper;
import com.alroza.utility.net.LocalNetworkInfo;

import java.io.File;
import java.io.FileFilter;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SystemInformation
{
	/**
	 * Resolved against the working directory, so it sits inside AgentPaths.AGENT_DIR.
	 */
	static final String INFO_FILE = "etc/agent/information.xml"; //$NON-NLS-1$
	
	String osArch;
	String osName;
	String osVersion;
	String osPatch;
	String hostName;
	String hostIp;
	String networkGroup;
	String moduleName;
	String moduleVersion;
	
	final Device device;

	/**
	 * Callback handed to PersistHelper with the document root; it writes every field but reads
	 * back only the device element.
	 */
	private Persist persist = new Persist()
	{

		public void store(Node root, Document doc)
		{
			try
			{
				// osArch is stored under the element name platformName.
				Element platform = doc.createElement("platformName"); //$NON-NLS-1$
				Element osName = doc.createElement("osName"); //$NON-NLS-1$
				Element osVersion = doc.createElement("osVersion"); //$NON-NLS-1$
				Element osPatch = doc.createElement("osPatch"); //$NON-NLS-1$
				Element hostName = doc.createElement("hostName"); //$NON-NLS-1$
				Element hostIp = doc.createElement("hostIp"); //$NON-NLS-1$
				Element networkGroup = doc.createElement("networkGroup"); //$NON-NLS-1$
				Element moduleName = doc.createElement("moduleName"); //$NON-NLS-1$
				Element moduleVersion = doc.createElement("moduleVersion"); //$NON-NLS-1$
				Element device = doc.createElement("device"); //$NON-NLS-1$
				
				root.appendChild(platform);
				root.appendChild(osName);
				root.appendChild(osVersion);
				root.appendChild(osPatch);
				root.appendChild(hostName);
				root.appendChild(hostIp);
				root.appendChild(networkGroup);
				root.appendChild(moduleName);
				root.appendChild(moduleVersion);
				root.appendChild(device);
				
				// Filling happens after all appends, so a DOMException, which is logged, leaves
				// later elements empty and skips the device data.
				platform.setTextContent(osArch);
				osName.setTextContent(SystemInformation.this.osName);
				osVersion.setTextContent(SystemInformation.this.osVersion);
				osPatch.setTextContent(SystemInformation.this.osPatch);
				hostName.setTextContent(SystemInformation.this.hostName);
				hostIp.setTextContent(SystemInformation.this.hostIp);
				networkGroup.setTextContent(SystemInformation.this.networkGroup);
				moduleName.setTextContent(SystemInformation.this.moduleName);
				moduleVersion.setTextContent(SystemInformation.this.moduleVersion);
				
				SystemInformation.this.device.storeTo(device, doc);
			}
			catch (DOMException e)
			{
				Logger.println(4, e.getMessage() + " at class:Information"); //$NON-NLS-1$
			}
		}

		public void restore(Node root)
		{
			NodeList children = root.getChildNodes();
			for (int i = 0; i < children.getLength(); i++)
			{
				Node n = children.item(i);
				String name = n.getNodeName();
				// Only the first device element is used, because the loop breaks after it.
				if(name.equals("device")) //$NON-NLS-1$
				{
					SystemInformation.this.device.restoreFrom(n);
					break;
				}
			}
		}
	};
	
	SystemInformation()
	{
		device = new Device();
		
		osArch = System.getProperty("os.arch"); //$NON-NLS-1$
		osName = System.getProperty("os.name"); //$NON-NLS-1$
		osVersion = System.getProperty("os.version"); //$NON-NLS-1$
		// Defaults to an empty string when unset, whereas the three properties above give null if
		// they are missing.
		osPatch = System.getProperty("sun.os.patch.level", ""); //$NON-NLS-1$ //$NON-NLS-2$

		try
		{
			// The name is upper-cased, e.g. myhost becomes MYHOST. If the local host cannot be
			// resolved, the catch sets the host name, IP and network group to empty strings.
			hostName = InetAddress.getLocalHost().getHostName().toUpperCase();
			LocalNetworkInfo info = LocalNetworkInfo.getInstance();
			hostIp = info.getLocalhostIpContent();
			// networkGroup is empty on both paths.
			networkGroup = ""; //$NON-NLS-1$
		}
		catch (UnknownHostException e)
		{
			hostName = ""; //$NON-NLS-1$
			hostIp = ""; //$NON-NLS-1$
			networkGroup = ""; //$NON-NLS-1$
			Logger.println(4, e.getMessage() + " at class:Information"); //$NON-NLS-1$
		}
		
		moduleName = "Agent"; //$NON-NLS-1$
		moduleVersion = "2.6.4"; //$NON-NLS-1$
	}
	
	/**
	 * Repeats the constructor's field setup without touching the Device, so test and calibration
	 * data survive a refresh.
	 */
	void refresh()
	{
		osArch = System.getProperty("os.arch"); //$NON-NLS-1$
		osName = System.getProperty("os.name"); //$NON-NLS-1$
		osVersion = System.getProperty("os.version"); //$NON-NLS-1$
		osPatch = System.getProperty("sun.os.patch.level", ""); //$NON-NLS-1$ //$NON-NLS-2$

		try
		{
			hostName = InetAddress.getLocalHost().getHostName().toUpperCase();
			LocalNetworkInfo info = LocalNetworkInfo.getInstance();
			hostIp = info.getLocalhostIpContent();
			networkGroup = ""; //$NON-NLS-1$
		}
		catch (UnknownHostException e)
		{
			hostName = ""; //$NON-NLS-1$
			hostIp = ""; //$NON-NLS-1$
			networkGroup = ""; //$NON-NLS-1$
			Logger.println(4, e.getMessage() + " at class:Information"); //$NON-NLS-1$
		}
		
		moduleName = "Agent"; //$NON-NLS-1$
		moduleVersion = "2.6.4"; //$NON-NLS-1$
	}
	
	public String getOsArch()
	{
		return osArch;
	}

	public String getOsName()
	{
		return osName;
	}

	public String getOsVersion()
	{
		return osVersion;
	}

	public String getOsPatch()
	{
		return osPatch;
	}
	
	public String getHostName2()
	{
		return hostName;
	}

	public String getHostIp()
	{
		return hostIp;
	}

	public String getNetworkGroup()
	{
		return networkGroup;
	}

	public Device getDevice()
	{
		return device;
	}

	public String getModuleName()
	{
		return moduleName;
	}

	public String getModuleVersion()
	{
		return moduleVersion;
	}
	
	/**
	 * Builds a new Hibernate on each call and returns its answer.
	 */
	public boolean isHibernateSupported()
	{
		return new Hibernate().supported();
	}

	/**
	 * An inner class, so each Device belongs to one SystemInformation. Only test and calibration
	 * are persisted; count, pendingCount, status, source and mode keep their in-memory values
	 * across store and restore.
	 */
	public class Device
	{
		public static final int MODE_OFF = 0;
		public static final int MODE_ON = 1;
		public static final int MODE_AUTO = 2;
		public static final int MODE_MANUAL = 3;
		public static final int MODE_FAULT = 4;
		
		static final int LEVEL_LOW = 0;
		static final int LEVEL_MID = 1;
		static final int LEVEL_HIGH = 2;
		
		final Test test;
		final Calibration calibration;
		int count;
		int pendingCount;
		final Status2 status;
		// The test a sent trigger started (source) and the mode it left the device in; a
		// trigger is sent only while the mode is 0 (PropertySync).
		int source;
		int mode;

		Device()
		{
			count = 0;
			pendingCount = 0;
			test = new Test();
			calibration = new Calibration();
			status = new Status2();
		}

		public int getCount()
		{
			return count;
		}
		
		public Test getTest()
		{
			return test;
		}

		public Calibration getCalibration()
		{
			return calibration;
		}

		public Status2 getStatus()
		{
			return status;
		}

		/**
		 * Writes test and then calibrate; restoreFrom accepts them in either order and skips any
		 * other names.
		 */
		void storeTo(Node root, Document doc)
		{
			Element test = doc.createElement("test"); //$NON-NLS-1$
			Element calibrate = doc.createElement("calibrate"); //$NON-NLS-1$
			
			root.appendChild(test);
			root.appendChild(calibrate);
			
			this.test.storeTo(test, doc);
			calibration.storeTo(calibrate, doc);
		}

		void restoreFrom(Node root)
		{
			NodeList children = root.getChildNodes();
			for (int i = 0; i < children.getLength(); i++)
			{
				Node n = children.item(i);
				String name = n.getNodeName();
				if(name.equals("test")) //$NON-NLS-1$
				{
					this.test.restoreFrom(n);
				}
				else if(name.equals("calibrate")) //$NON-NLS-1$
				{
					this.calibration.restoreFrom(n);
				}
			}
		}

		public class Status2
		{
			boolean enabled;
			
			public boolean isEnabled()
			{
				return enabled;
			}
		}
		
		/**
		 * Extends Test, so result and date are persisted through the inherited storeTo and
		 * restoreFrom; value itself is not written.
		 */
		public class Calibration extends Test
		{
			int value;
			
			public int getValue()
			{
				return value;
			}
		}
		
		public class Test
		{
			public static final int PHASE_0 = 0;
			public static final int PHASE_1 = 1;
			public static final int PHASE_2 = 2;
			public static final int PHASE_3 = 3;
			public static final int PHASE_4 = 4;
			public static final int PHASE_5 = 5;
			public static final int PHASE_6 = 6;
			public static final int PHASE_7 = 7;
			
			public static final int LEVEL_0 = 0;
			public static final int LEVEL_1 = 1;
			public static final int LEVEL_2 = 2;
			public static final int LEVEL_3 = 3;
			public static final int LEVEL_4 = 4;
			public static final int LEVEL_5 = 5;
			public static final int LEVEL_6 = 6;
			
			/**
			 * Both start at 0, and within this class only restoreFrom changes them.
			 */
			int result;
			long date;
			Probe evaluator;
			
			Test()
			{
				result = 0;
				date = 0;
			}

			public int getResult()
			{
				return result;
			}

			public long getDate()
			{
				return date;
			}

			/**
			 * This method and getEvaluationCode fall back to a default, false or 0, when no Probe
			 * is attached.
			 */
			public boolean isPassing()
			{
				return evaluator == null ? false: evaluator.isAlive();
			}
			
			public int getEvaluationCode()
			{
				return evaluator == null ? 0 : evaluator.getRetries();
			}

			void storeTo(Node root, Document doc)
			{
				try
				{
					Element result = doc.createElement("result"); //$NON-NLS-1$
					Element date = doc.createElement("date"); //$NON-NLS-1$

					root.appendChild(result);
					root.appendChild(date);
					
					result.setTextContent(String.valueOf(this.result));
					date.setTextContent(String.valueOf(this.date));
				}
				catch (DOMException e)
				{
					Logger.println(4, e.getMessage() + " at class:Information"); //$NON-NLS-1$
				}
			}

			/**
			 * Non-numeric text makes Integer.valueOf or Long.valueOf throw NumberFormatException,
			 * which leaves this method and the surrounding restore.
			 */
			void restoreFrom(Node root)
			{
				NodeList children = root.getChildNodes();
				for (int i = 0; i < children.getLength(); i++)
				{
					Node n = children.item(i);
					String name = n.getNodeName();
					if(name.equals("result")) //$NON-NLS-1$
					{
						result = Integer.valueOf(n.getTextContent());
					}
					else if(name.equals("date")) //$NON-NLS-1$
					{
						date = Long.valueOf(n.getTextContent());
					}
				}
			}
		}
	}

	/**
	 * Returns bare file names, not paths, of script files in extcmd/ under the working directory,
	 * which lies outside AGENT_DIR. The names come in no guaranteed order, and the array is empty
	 * when nothing matches.
	 */
	public String[] listCommandFiles()
	{
		File folder = new File(AgentPaths.EXTCMD_DIR);
		String os = System.getProperty("os.name"); //$NON-NLS-1$
		// Lowercased so the checks below match any capitalization of os.name.
		os = os.toLowerCase();
		FileFilter filter = null;
		//for Windows 9x and Windows Me, only batch files(.bat) are supported
		if(os.indexOf("windows 9") > -1 || os.indexOf("windows me") > -1) //$NON-NLS-1$ //$NON-NLS-2$
		{
			filter = new FileFilter()
			{
				public boolean accept(File pathname)
				{
					// The name is lowercased first, so RUN.BAT also matches.
					return pathname.isFile() && pathname.getName().toLowerCase().endsWith(".bat"); //$NON-NLS-1$
				}
			};
		}
		else
		{
			filter = new FileFilter()
			{
				public boolean accept(File pathname)
				{
					// Accepts .cmd and .bat in any case, e.g. Start.CMD.
					return pathname.isFile()
							&& (pathname.getName().toLowerCase().endsWith(".cmd") || pathname.getName().toLowerCase().endsWith(".bat")); //$NON-NLS-1$ //$NON-NLS-2$
				}
			};
		}
		// listFiles returns null, not an empty array, when the folder is not a directory or cannot
		// be read, and that null is returned as is.
		File[] files = folder.listFiles(filter);
		String[] result = null;
		if (files != null)
		{
			result = new String[files.length];
			for (int i = 0; i < files.length; i++)
			{
				result[i] = files[i].getName();
			}
		}
		return result;
	}
	
	/**
	 * Each call builds a PersistHelper for INFO_FILE with the root element information; restore
	 * uses the same pair, so both names must change together.
	 */
	void store()
	{
		PersistHelper helper = new PersistHelper(INFO_FILE, "information"); //$NON-NLS-1$
		helper.store(persist);
	}
	
	void restore()
	{
		PersistHelper helper = new PersistHelper(INFO_FILE, "information"); //$NON-NLS-1$
		helper.restore(persist);
		// Replaces the host and OS fields with live values, while the device data just loaded is
		// kept.
		refresh();
	}
}
