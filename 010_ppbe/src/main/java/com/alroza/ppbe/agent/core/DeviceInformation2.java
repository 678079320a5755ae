/*
 * Holds the agent's view of one UPS: self-test results and mode, the user-started test and its
 * progress, the commands that run or cancel tests, the link state and a one-shot offline override.
 * Only the self-test results survive a restart. saveInformation writes them under a device element
 * in etc/agent/information.xml, loadInformation reads them back through the same Persist object,
 * and every other part lives in memory. The communication flag is one BoolValue reachable both as
 * selfTest.communicationState.established and as status.communication.connected, so a write
 * through either path is seen by the other.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.core.StatusValue;
import com.alroza.ppbe.agent.core.settings.AgentSettings;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.utility.Logger;
import com.alroza.utility.Persist;
import com.alroza.utility.PersistHelper;
import com.alroza.utility.awarer.BoolValue;
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.os.FeatureFactory;
import com.alroza.utility.os.OperationSystem;

import java.io.File;
import java.io.FileFilter;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DeviceInformation2
{
	private DbSystemPreferenceService dbSystemPreferenceService = SpringUtilAgent
			.getBean(DbSystemPreferenceService.class);

	private static final String INFORMATION_FILE = "etc/agent/information.xml";
	final DeviceInformation2.SelfTestInfo selfTest;

	/**
	 * The last battery test and runtime calibration (runtime in seconds), as the event manager
	 * records them. Kept in memory only: saveInformation stores the self-test state alone.
	 */
	public final TestHistory diagnostics = new TestHistory();

	/**
	 * The test the user started (type 1: battery test, 2: runtime calibration) and how far it is
	 * (phase), with the last result and date of each, as the device monitor follows them.
	 */
	public final Diagnostics batteryTestState = new Diagnostics();

	/**
	 * The device link: communication.connected is the self-test state's communication flag, so
	 * the monitor sets the same value the cloud mapper reads.
	 */
	public final Status status;

	private final OfflineOverride offlineOverride = new OfflineOverride();

	/**
	 * The test run that the command sender follows: testStatus (0 none, 1 battery test, 2 runtime
	 * calibration, 3 done), the type of the last test, and whether the buzzer (121) and indicator
	 * (177) tests are active.
	 */
	public final TestState state = new TestState();

	/**
	 * Plain public fields with no locking, shared by every user of the state field.
	 */
	public class TestState
	{
		public int testStatus;
		public int lastTestType;
		public final CommandState command121State = new CommandState();
		public final CommandState command177State = new CommandState();
	}

	/**
	 * Wraps one BoolValue so the buzzer and indicator entries each carry their own active flag.
	 */
	public class CommandState
	{
		final BoolValue active = new BoolValue();

		public BoolValue getActive()
		{
			return active;
		}
	}

	/**
	 * One test command of the UPS (123 battery test, 124 runtime calibration, 126 cancels either)
	 * with what provides the task that sends it; state is 1 once it is sent, 0 when it is over.
	 */
	public class TestCommand
	{
		public final int command;
		public java.util.function.Supplier<Runnable> taskProvider;
		int state;

		/**
		 * The state starts at 0, so a new command counts as not sent.
		 */
		TestCommand(int command)
		{
			this.command = command;
		}

		public int getState()
		{
			return state;
		}

		public void setState(int state)
		{
			this.state = state;
		}
	}

	DeviceInformation2()
	{
		// selfTest must be set before status: Status builds a Communication whose field
		// initializer reads selfTest's communication state, and a null selfTest there would throw.
		selfTest = new DeviceInformation2.SelfTestInfo();
		status = new Status();
	}

	String getLocalIpContent()
	{
		String content ="";
		return LocalNetworkInfo.getInstance().getLocalhostIpContent();
	}

	public AgentSettings getSettings()
	{
		return AgentSettings.getInstance();
	}

	public SelfTestInfo getSelfTest()
	{
		return selfTest;
	}

	public Diagnostics getDiagnostics()
	{
		return batteryTestState;
	}

	public OfflineOverride getOfflineOverride()
	{
		return offlineOverride;
	}


	/**
	 * Milliseconds since the stored boot time, divided by 10, which gives hundredths of a second:
	 * 5,000 ms after boot gives 500. Integer division drops the remainder, so 5,009 ms also gives
	 * 500.
	 */
	public long getUptime()
	{
		DbSystemPreference dbSystemPreference = dbSystemPreferenceService
				.getDbSystemPreference();
		long uptime = (System.currentTimeMillis() - dbSystemPreference.getBootTime()) / 10;
		return uptime;
	}

	public boolean isHibernateSupported()
	{
		return FeatureFactory.getFeature().isHibernateSupport();
	}

	/**
	 * Lists script file names in extcmd/: .cmd and .bat on Windows, .sh on Linux and macOS.
	 * Extensions match without regard to case, so RUN.BAT counts, and directories are skipped.
	 */
	public String[] listExtCmdScripts()
	{
		File dir = new File("extcmd/");
		File[] scripts = null;
		if (OperationSystem.isWindows())
		{
			scripts = dir.listFiles(new FileFilter()
			{
				public boolean accept(File file)
				{
					return file.isFile()
							&& (file.getName().toLowerCase().endsWith(".cmd") || file.getName()
									.toLowerCase().endsWith(".bat"));
				}
			});
		} else if (OperationSystem.isLinux() || OperationSystem.isMacOSX())
		{
			scripts = dir.listFiles(new FileFilter()
			{
				public boolean accept(File file)
				{
					return file.isFile() && file.getName().toLowerCase().endsWith(".sh");
				}
			});
		}

		// Stays null on any other system, or when listFiles returns null, as it does when extcmd/
		// is missing or not a directory; an empty folder gives an empty array.
		String[] result = null;
		if (scripts != null)
		{
			result = new String[scripts.length];
			for (int i = 0; i < scripts.length; i++)
			{
				result[i] = scripts[i].getName();
			}
		}
		return result;
	}

	
	
	
	/**
	 * Each call builds a new PersistHelper on the same file and root name "information", so save
	 * and load always work on the same document.
	 */
	void saveInformation()
	{
		PersistHelper persistHelper = new PersistHelper(INFORMATION_FILE, "information");
		persistHelper.store(persist);
	}

	void loadInformation()
	{
		PersistHelper persistHelper = new PersistHelper(INFORMATION_FILE, "information");
		persistHelper.restore(persist);
	}

	private Persist persist = new Persist()
	{

		
		// Writes a device element and lets selfTest fill it; a DOM failure is logged at level 4
		// and may leave the element partly written.
		public void store(Node node, Document doc)
		{
			try
			{
				Element device = doc.createElement("device");
				node.appendChild(device);
				selfTest.store(device, doc);

			} catch (DOMException dome)
			{
				Logger.println(4, dome.getMessage() + " at class:Information");
			}
		}

		// Children other than device, including whitespace text nodes, are ignored. If several
		// device elements exist, each is restored in turn and the last one wins.
		public void restore(Node node)
		{
			NodeList nl = node.getChildNodes();
			for (int i = 0; i < nl.getLength(); i++)
			{
				Node n = nl.item(i);
				String name = n.getNodeName();

				if (name.equals("device"))
				{
					selfTest.restore(n);
				}
			}
		}

	};

	

	
	
	
	
	


	public class SelfTestInfo
	{

		public final static int STATE_IDLE = 0;
		public final static int STATE_RUNNING = 1;
		public final static int STATE_DONE = 2;
		public final static int STATE_FAILED = 3;
		public final static int STATE_ABORTED = 4;

		public class TestResult
		{
			/**
			 * Result codes, stored as plain numbers in the result element. The _ALT names are
			 * aliases with the same values; for example, RESULT_TIMEOUT_ALT is also 4.
			 */
			public final static int RESULT_UNSET = 0;
			public final static int RESULT_PASSED = 1;
			public final static int RESULT_FAILED = 2;
			public final static int RESULT_ABORTED = 3;
			public final static int RESULT_TIMEOUT = 4;
			public final static int RESULT_TIMEOUT_ALT = RESULT_TIMEOUT;
			public final static int RESULT_ERROR = 5;
			public final static int RESULT_ERROR_ALT = RESULT_ERROR;
			public final static int RESULT_WARNING = 6;
			public final static int RESULT_SKIPPED = 7;
			public final static int RESULT_SKIPPED_ALT = RESULT_SKIPPED;
			public final static int RESULT_UNKNOWN = 8;

			/**
			 * Error codes returned by getErrorCode; ERROR_NONE is also what it gives when no
			 * detail is attached.
			 */
			public final static int ERROR_NONE = 0;
			public final static int ERROR_LINK = 1;
			public final static int ERROR_TIMEOUT = 2;
			public final static int ERROR_CRC = 3;
			public final static int ERROR_SENSOR = 4;
			public final static int ERROR_POWER = 5;
			public final static int ERROR_MEMORY = 6;
			public final static int ERROR_INTERNAL = 7;
			public final static int ERROR_UNKNOWN = 8;

			int result;
			long date;
			StatusValue detail;

			TestResult()
			{
				result = RESULT_UNSET;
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
			 * Without a detail the result counts as not valid; otherwise the detail decides.
			 */
			public boolean isValid()
			{
				return (detail == null) ? false : detail.isValid();
			}

			public int getErrorCode()
			{
				return (detail == null) ? ERROR_NONE : detail.getErrorCode();
			}

			public StatusValue getDetail()
			{
				return detail;
			}

			public void setDetail(StatusValue detail)
			{
				this.detail = detail;
			}

			
			/**
			 * Only result and date are written, so detail is not persisted and reads back as null
			 * after a restart.
			 */
			void store(Node node, Document doc)
			{
				try
				{
					Element r = doc.createElement("result");
					Element d = doc.createElement("date");
					node.appendChild(r);
					node.appendChild(d);

					r.setTextContent(String.valueOf(result));

					d.setTextContent(String.valueOf(date));

				} catch (DOMException dome)
				{
					Logger.println(4, dome.getMessage() + " at class:Information");
				}
			}

			/**
			 * Integer.valueOf and Long.valueOf throw NumberFormatException on non-numeric text,
			 * which ends the restore and keeps only the fields read so far.
			 */
			void restore(Node node)
			{
				NodeList nl = node.getChildNodes();
				for (int i = 0; i < nl.getLength(); i++)
				{
					Node n = nl.item(i);
					String name = n.getNodeName();

					if (name.equals("result"))
					{
						result = Integer.valueOf(n.getTextContent());
					} else if (name.equals("date"))
					{
						date = Long.valueOf(n.getTextContent());
					}
				}
			}
		}

		public class CalibrationResult extends TestResult
		{
			int adjustment;

			public CalibrationResult()
			{
				super();
			}

			public int getAdjustment()
			{
				return adjustment;
			}
		}

		/**
		 * Persists only the inherited result and date; value starts as false and is not stored.
		 */
		public class ToggleResult extends TestResult
		{
			BoolValue value;

			ToggleResult()
			{
				super();
				value = new BoolValue();
				// Default value
				value.setValue(false);
			}

			public BoolValue getValue()
			{
				return value;
			}
		}

		public class ClockSync
		{
			BoolValue synced;

			ClockSync()
			{
				synced = new BoolValue();
				synced.setValue(false);
			}

			public BoolValue getSynced()
			{
				return synced;
			}
		}

		/**
		 * Whether the device answers: established is set when communication comes up and cleared
		 * when it is lost; a new state starts as not established.
		 */
		public class CommunicationState
		{
			BoolValue established;

			CommunicationState()
			{
				established = new BoolValue();
				established.setValue(false);
			}

			public BoolValue getEstablished()
			{
				return established;
			}
		}

		/**
		 * Mode values for setMode; a new SelfTestInfo starts at MODE_OFF.
		 */
		public final static int MODE_OFF = 0;
		public final static int MODE_ON = 1;
		public final static int MODE_AUTO = 2;

		final TestResult testResult;
		final CalibrationResult calibrateResult;
		final ToggleResult buzzerState;
		final ToggleResult indicatorState;
		final DeviceInformation2.SelfTestInfo.ClockSync clockSync;
		final CommunicationState communicationState;

		/**
		 * Each command keeps its own state, so the two cancel entries share code 126 yet are
		 * tracked separately.
		 */
		public final TestCommand batteryTest = new TestCommand(123);
		public final TestCommand runtimeCalibration = new TestCommand(124);
		public final TestCommand cancelBatteryTest = new TestCommand(126);
		public final TestCommand cancelRuntimeCalibration = new TestCommand(126);

		/**
		 * Whether the UPS's own shutdown schedule is on (the agent shuts the UPS down with it).
		 */
		public final UpsSchedule upsSchedule = new UpsSchedule();

		public class UpsSchedule
		{
			public final BoolValue enabled = new BoolValue();
		}

		int mode;

		int level = 0;

		private boolean enabled = false;

		SelfTestInfo()
		{
			mode = MODE_OFF;

			testResult = new TestResult();
			calibrateResult = new CalibrationResult();
			buzzerState = new ToggleResult();
			indicatorState = new ToggleResult();
			clockSync = new DeviceInformation2.SelfTestInfo.ClockSync();
			communicationState = new CommunicationState();
		}

		public int getMode()
		{
			return mode;
		}

		public void setMode(int mode)
		{
			this.mode = mode;
		}

		public void setLevel(int l)
		{
			this.level = l;
		}

		

		

		public TestResult getTestResult()
		{
			return testResult;
		}

		public CalibrationResult getCalibrateResult()
		{
			return calibrateResult;
		}

		public ToggleResult getBuzzerState()
		{
			return buzzerState;
		}

		public ToggleResult getIndicatorState()
		{
			return indicatorState;
		}

		public DeviceInformation2.SelfTestInfo.ClockSync getClockSync()
		{
			return clockSync;
		}

		public CommunicationState getCommunicationState()
		{
			return communicationState;
		}

		
		
		public void setEnabled(boolean enabled)
		{
			this.enabled = enabled;
		}

		public boolean isEnabled()
		{
			return enabled;
		}

		/**
		 * Appends five children in a fixed order. The first four are filled by their TestResult,
		 * and syncUpsClock gets no content.
		 */
		void store(Node node, Document doc)
		{

			Element t = doc.createElement("test");
			Element c = doc.createElement("calibrate");
			Element b = doc.createElement("buzzer");
			Element i = doc.createElement("indicator");
			Element s = doc.createElement("syncUpsClock");

			node.appendChild(t);
			node.appendChild(c);
			node.appendChild(b);
			node.appendChild(i);
			node.appendChild(s);

			testResult.store(t, doc);
			calibrateResult.store(c, doc);
			buzzerState.store(b, doc);
			indicatorState.store(i, doc);
		}

		/**
		 * Matches children by name, so their order in the file does not matter; syncUpsClock and
		 * unknown names are skipped.
		 */
		void restore(Node node)
		{

			NodeList nl = node.getChildNodes();
			for (int i = 0; i < nl.getLength(); i++)
			{
				Node n = nl.item(i);
				String name = n.getNodeName();

				if (name.equals("test"))
				{
					testResult.restore(n);
				} else if (name.equals("calibrate"))
				{
					calibrateResult.restore(n);
				} else if (name.equals("buzzer"))
				{
					buzzerState.restore(n);
				} else if (name.equals("indicator"))
				{
					indicatorState.restore(n);
				}
			}
		}
	}

	public class TestRecord
	{
		public long date;
		public int result;
	}

	public class CalibrationRecord extends TestRecord
	{
		public int runtime;
	}

	public class TestHistory
	{
		public final TestRecord batteryTest = new TestRecord();
		public final CalibrationRecord runtimeCalibration = new CalibrationRecord();
	}

	public class Diagnostics
	{
		public int type;
		public int phase;
		public final TestRecord batteryTestResult = new TestRecord();
		public final TestRecord calibrationResult = new TestRecord();

		/**
		 * Sets only type; phase and the result records are left as they are.
		 */
		public void setTestMode(int type)
		{
			this.type = type;
		}
	}

	public class Status
	{
		public final Communication communication = new Communication();
	}

	public class Communication
	{
		/**
		 * Not a copy: this is the same BoolValue object that selfTest holds, fetched when the
		 * Communication is built.
		 */
		public final BoolValue connected = selfTest.getCommunicationState().getEstablished();
	}

	/**
	 * While active, the device monitor reads the device as off line and fires no power event for
	 * one reading, then clears it.
	 */
	public class OfflineOverride
	{
		private boolean active;

		/**
		 * Both accessors lock the override, so a value set on one thread is seen by the next read
		 * on another.
		 */
		public synchronized boolean isActive()
		{
			return active;
		}

		public synchronized void setActive(boolean active)
		{
			this.active = active;
		}
	}
}
