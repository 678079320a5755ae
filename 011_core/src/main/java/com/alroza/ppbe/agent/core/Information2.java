/*
 * Collects facts about the running agent: OS architecture, name, version and patch level, host
 * name and IP, and module name, version and build data. It also holds a tree of device test
 * states, and persists all of this as XML under etc/agent/information.xml through the anonymous
 * Persist in persister. save() writes every field. load() restores hostIp and the device section,
 * then refresh() recomputes all the system-derived fields, hostIp included, so of the restored
 * values only the device test states survive. startTime is set once at construction and feeds
 * getUptime(), and setHostIp() rewrites the whole file after each change it accepts.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.core.BuildInfo;
import com.alroza.utility.Logger;
import com.alroza.utility.Persist;
import com.alroza.utility.PersistHelper;
import com.alroza.utility.awarer.BoolValue;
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

public class Information2 {
	static final String informationFile = "etc/agent/information.xml";
	String osArch; // operation system attributes;
	String osName;
	String osVersion;
	String osPatch;

	String hostName; // this computer attributes;
	String hostIp;

	String networkGroup; // network group information;

	String moduleName; // this package attributes;
	String moduleVersion;
	String revision;
	String builder;

	/**
	 * Set only in the constructor; refresh() leaves it alone, so uptime keeps counting from
	 * construction.
	 */
	private long startTime; // module start time
	final DeviceTests deviceTests;

	/**
	 * Writes twelve child elements in a fixed order but reads back only two of them; the element
	 * names are what ties this code to the file on disk.
	 */
	private Persist persister = new Persist() {

		@Override
		public void store(Node root, Document doc) {
			// A DOMException is logged at level 4 and leaves root holding whatever was appended
			// before it was thrown.
			try {
				Element platform = doc.createElement("platformName");
				Element osname = doc.createElement("osName");
				Element osversion = doc.createElement("osVersion");
				Element patch = doc.createElement("osPatch");
				Element hostname = doc.createElement("hostName");
				Element ip = doc.createElement("hostIp");
				Element ng = doc.createElement("networkGroup");
				Element name = doc.createElement("moduleName");
				Element version = doc.createElement("moduleVersion");
				Element revision = doc.createElement("revision");
				Element builder = doc.createElement("builder");
				Element device = doc.createElement("device");
				root.appendChild(platform);
				root.appendChild(osname);
				root.appendChild(osversion);
				root.appendChild(patch);
				root.appendChild(hostname);
				root.appendChild(ip);
				root.appendChild(ng);
				root.appendChild(name);
				root.appendChild(version);
				root.appendChild(revision);
				root.appendChild(builder);
				root.appendChild(device);

				platform.setTextContent(osArch);
				osname.setTextContent(osName);
				osversion.setTextContent(osVersion);
				patch.setTextContent(osPatch);
				hostname.setTextContent(hostName);
				ip.setTextContent(hostIp);
				ng.setTextContent(networkGroup);
				name.setTextContent(moduleName);
				version.setTextContent(moduleVersion);
				// The outer class has to be named because the local Elements revision and builder
				// shadow the fields of the same name.
				revision.setTextContent(Information2.this.revision);
				builder.setTextContent(Information2.this.builder);
				deviceTests.save(device, doc);
			} catch (DOMException ex) {
				Logger.println(4, ex.getMessage() + " at class:Information");
			}
		}

		@Override
		public void restore(Node root) {
			// Unrecognised children, including the OS and module elements, are skipped; those
			// values come from refresh() instead.
			NodeList nodes = root.getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++) {
				Node node = nodes.item(i);
				String nodeName = node.getNodeName();
				if (nodeName.equals("device")) {
					deviceTests.load(node);
				} else if (nodeName.equals("hostIp")) {
					hostIp = node.getTextContent();
				}
			}
		}
	};

	/**
	 * Fills every field from the live system, so a new instance is usable before load() is called.
	 */
	Information2() {
		deviceTests = new DeviceTests();
		osArch = System.getProperty("os.arch");
		osVersion = System.getProperty("os.version");
		// Defaults to an empty string when the JVM does not define this property.
		osPatch = System.getProperty("sun.os.patch.level", "");
		osName = OperationSystem.getOsName();
		hostName = localHostName();
		hostIp = localHostIp();
		networkGroup = "";
		moduleName = "agent";
		moduleVersion = "1.0.6";
		revision = BuildInfo.getRevision();
		builder = BuildInfo.getBuilder();
		startTime = System.currentTimeMillis();
	}
	
	/**
	 * Recomputes the same values as the constructor, except startTime and deviceTests; a hostIp
	 * restored by load() is overwritten here.
	 */
	void refresh() {
		osArch = System.getProperty("os.arch");
		osVersion = System.getProperty("os.version");
		osPatch = System.getProperty("sun.os.patch.level", "");
		osName = OperationSystem.getOsName();
		hostName = localHostName();
		hostIp = localHostIp();
		networkGroup = "";
		moduleName = "agent";
		moduleVersion = "1.0.6";
		revision = BuildInfo.getRevision();
		builder = BuildInfo.getBuilder();
	}

	String localHostName() {
		String name = "";
		try {
			// The name is upper-cased, so "myhost" is kept as "MYHOST". On UnknownHostException
			// the failure is logged and an empty string is returned.
			name = InetAddress.getLocalHost().getHostName().toUpperCase();
		} catch (UnknownHostException ex) {
			Logger.println(3, "can't get the hostname for computer");
			Logger.println(ex);
		}
		return name;
	}

	/**
	 * The result comes straight from LocalNetworkInfo.
	 */
	String localHostIp() {
		String ip = "";
		return LocalNetworkInfo.getInstance().getLocalhostIpContent();
	}

	public String getOsArch() { return osArch; }
	public String getOsName() { return osName; }
	public String getOsVersion() { return osVersion; }
	public String getOsPatch() { return osPatch; }
	public String getHostName2() { return hostName; }
	public String getHostIp() { return hostIp; }
	public String getNetworkGroup() { return networkGroup; }
	public DeviceTests getDeviceTests() { return deviceTests; }
	public String getModuleName() { return moduleName; }
	public String getModuleVersion() { return moduleVersion; }
	public String getRevision() { return revision; }
	public String getBuilder() { return builder; }
	/**
	 * Ignored when LocalNetworkInfo reports a fixed host IP; otherwise the new IP is kept and the
	 * whole information file is written at once.
	 */
	public void setHostIp(String ip) {
		if(!LocalNetworkInfo.getInstance().isFixHostIp()) {
			hostIp = ip;
			save();
		}
	}

	/**
	 * @return this agent run time, in tens of milliseconds;
	 */
	public long getUptime() {
		// Example: 12,345 ms after construction this returns 1234, because integer division drops
		// the remainder.
		return (System.currentTimeMillis() - startTime) / 10;
	}

	/**
	 * @return true if the system offers to hibernate.
	 */
	public boolean supportsHibernate() {
		return FeatureFactory.getFeature().isHibernateSupport();
	}

	/**
	 * @return the extcmd script file names, or null if the folder can't be
	 *         listed on this system.
	 */
	public String[] listScripts() {
		// The path is relative to the working directory; if the folder is missing or cannot be
		// read, listFiles returns null and so does this method.
		final File home = new File("extcmd/");
		// Windows 95/98 and ME are told apart by the lower-cased os.name; the "windows 9" test
		// catches names such as "windows 95" and "windows 98".
		final String osName = System.getProperty("os.name").toLowerCase();
		File[] files = null;
		if (OperationSystem.isWindows()) {
			if (osName.indexOf("windows 9") > -1
				|| osName.indexOf("windows me") > -1) {
				// Matching is case-insensitive, so "RUN.BAT" is accepted; isFile keeps out
				// directories whose names end in the extension.
				files = home.listFiles(new FileFilter() { // extension is ".bat"
					public boolean accept(File pathname) {
						return pathname.isFile()
							&& pathname.getName().toLowerCase()
								.endsWith(".bat");
					}
				});
			} else {
				files = home.listFiles(new FileFilter() { // extension is ".bat" or ".cmd"
					public boolean accept(File pathname) {
						return pathname.isFile()
							&& (pathname.getName().toLowerCase()
									.endsWith(".cmd") || pathname.getName()
									.toLowerCase().endsWith(".bat"));
					}
				});
			}
		} else if (OperationSystem.isLinux() || OperationSystem.isMacOSX()) {
			// On an OS that is neither Windows, Linux nor Mac OS X, no branch runs, files stays
			// null and null is returned.
			files = home.listFiles(new FileFilter() { // extension is "*.sh"
				public boolean accept(File pathname) {
					return pathname.isFile()
						&& pathname.getName().toLowerCase().endsWith(".sh");
				}
			});
		}
		String[] names = null;
		if (files != null) {
			// Only bare names are returned, without the extcmd/ prefix, in whatever order
			// listFiles gave.
			names = new String[files.length];
			for (int i = 0; i < files.length; i++) {
				names[i] = files[i].getName();
			}
		}
		return names;
	} 

	/**
	 * A new PersistHelper is built on each call, so nothing is held between saves.
	 */
	void save() { // persist the information into configuration file;
		new PersistHelper(informationFile, "information").store(persister);
	}

	/**
	 * Restore runs before refresh, so the system-derived fields end up holding live values rather
	 * than stored ones.
	 */
	void load() { // load the saved information from configuration file, then refresh the attributes;
		new PersistHelper(informationFile, "information").restore(persister);
		refresh();
	}

	/**
	 * Groups the self-test, calibration, buzzer, indicator and clock-sync states; status starts at
	 * STATUS_IDLE and pollCount at zero.
	 */
	public class DeviceTests {
		public static final int STATUS_IDLE = 0;
		public static final int STATUS_RUNNING = 1;
		public static final int STATUS_PASSED = 2;
		public static final int STATUS_FAILED = 3;
		public static final int STATUS_ABORTED = 4;
		static final int LED_OFF = 0;
		static final int LED_ON = 1;
		static final int LED_BLINK = 2;
		final SelfTest testState;
		final CalibrationTest calibrateState;
		final ToggleTest buzzerState;
		final ToggleTest indicatorState;

		int status;
		int pollCount;
		final SyncClockTest syncClockState;

		DeviceTests() {
			status = STATUS_IDLE;
			pollCount = 0;
			testState = new SelfTest();
			calibrateState = new CalibrationTest();
			buzzerState = new ToggleTest();
			indicatorState = new ToggleTest();
			syncClockState = new SyncClockTest();
		}

		public int getStatus() { return status; }
		public SelfTest getTestState() { return testState; }
		public CalibrationTest getCalibrateState() { return calibrateState; }
		public ToggleTest getBuzzerState() { return buzzerState; }
		public ToggleTest getIndicatorState() { return indicatorState; }
		public SyncClockTest getSyncClockState() { return syncClockState; }

		/**
		 * Five elements are appended but only four are filled. syncUpsClock stays empty and load()
		 * does not read it, so syncClockState is not persisted.
		 */
		void save(Node root, Document doc) {
			Element test = doc.createElement("test");
			Element calibrate = doc.createElement("calibrate");
			Element buzzer = doc.createElement("buzzer");
			Element indicator = doc.createElement("indicator");
			Element syncUpsClock = doc.createElement("syncUpsClock");
			root.appendChild(test);
			root.appendChild(calibrate);
			root.appendChild(buzzer);
			root.appendChild(indicator);
			root.appendChild(syncUpsClock);
			testState.save(test, doc);
			calibrateState.save(calibrate, doc);
			buzzerState.save(buzzer, doc);
			indicatorState.save(indicator, doc);
		}

		/**
		 * Unknown children are ignored, so a file without one of these sections leaves that state
		 * at its constructor defaults.
		 */
		void load(Node root) {
			NodeList nodes = root.getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++) {
				Node node = nodes.item(i);
				String nodeName = node.getNodeName();
				if (nodeName.equals("test")) {
					testState.load(node);
				} else if (nodeName.equals("calibrate")) {
					calibrateState.load(node);
				} else if (nodeName.equals("buzzer")) {
					buzzerState.load(node);
				} else if (nodeName.equals("indicator")) {
					indicatorState.load(node);
				}
			}
		}

		/**
		 * Each *_ALT constant shares its value with another constant, for example SKIPPED and
		 * SKIPPED_ALT are both 4, so a stored result cannot tell them apart.
		 */
		public class SelfTest {
			public static final int RESULT_NOT_RUN = 0;
			public static final int RESULT_PASSED = 1;
			public static final int RESULT_FAILED = 2;
			public static final int RESULT_ABORTED = 3;
			public static final int RESULT_SKIPPED = 4;
			public static final int RESULT_SKIPPED_ALT = 4;
			public static final int RESULT_TIMED_OUT = 5;
			public static final int RESULT_TIMED_OUT_ALT = 5;
			public static final int RESULT_ERROR = 6;
			public static final int RESULT_WARNING = 7;
			public static final int RESULT_WARNING_ALT = 7;
			public static final int RESULT_UNKNOWN = 8;
			public static final int MODE_NONE = 0;
			public static final int MODE_MANUAL = 1;
			public static final int MODE_AUTO = 2;
			public static final int MODE_SCHEDULED = 3;
			public static final int MODE_REMOTE = 4;
			public static final int MODE_LOCAL = 5;
			public static final int MODE_FORCED = 6;
			public static final int MODE_DRY = 7;
			public static final int MODE_FULL = 8;
			int result;
			long date;
			OutletState evaluator;

			SelfTest() {
				result = RESULT_NOT_RUN;
				date = 0L;
			}

			public int getResult() { return result; }
			public long getDate() { return date; }
			/**
			 * Both accessors return false and 0 while evaluator is null; the SelfTest constructor
			 * does not set it.
			 */
			public boolean isPassed() { return (evaluator == null ? false : evaluator.isActive()); }
			public int getCode() { return (evaluator == null ? 0 : evaluator.getOutletId()); }

			/**
			 * Stores result and date as decimal text; a DOMException is logged at level 4 and the
			 * rest is skipped.
			 */
			void save(Node root, Document doc) {
				try {
					Element resultElement = doc.createElement("result");
					Element dateElement = doc.createElement("date");
					root.appendChild(resultElement);
					root.appendChild(dateElement);
					resultElement.setTextContent(String.valueOf(result));
					dateElement.setTextContent(String.valueOf(date));
				} catch (DOMException ex) {
					Logger.println(4, ex.getMessage() + " at class:Information");
				}
			}

			void load(Node root) {
				NodeList nodes = root.getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++) {
					Node node = nodes.item(i);
					String nodeName = node.getNodeName();
					if (nodeName.equals("result")) {
						// Non-numeric text throws NumberFormatException out of load, and this
						// method does not catch it.
						result = Integer.valueOf(node.getTextContent());
					} else if (nodeName.equals("date")) {
						date = Long.valueOf(node.getTextContent());
					}
				}
			}
		}

		/**
		 * Only result and date are saved, through the inherited save; value is neither written nor
		 * read.
		 */
		public class CalibrationTest extends SelfTest {
			int value;
			public CalibrationTest() { super(); }
			public int getValue() { return value; }
		}

		public class ToggleTest extends SelfTest {
			BoolValue enabled;
			/**
			 * enabled starts false and, like value in CalibrationTest, is not part of the saved
			 * XML.
			 */
			ToggleTest() {
				super();
				enabled = new BoolValue();
				enabled.setValue(false);
			}
			
			public BoolValue getEnabled() { return enabled; }
		}

		public class SyncClockTest {
			BoolValue synced;

			/**
			 * synced starts false.
			 */
			SyncClockTest() {
				synced = new BoolValue();
				synced.setValue(false);
			}
			
			public BoolValue getSynced() { return synced; }
		}
	}
} // class Information2
