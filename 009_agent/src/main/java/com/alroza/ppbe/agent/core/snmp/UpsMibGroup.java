/*
 * Exposes live UPS readings, settings and control commands to an SNMP agent as scalars and four
 * tables under one subtree. Each value is fetched from, or written to, a DeviceInfoHandler at
 * request time rather than kept in the managed object. The constructor builds every managed object
 * and the four empty tables. registerMOs then uses the handler's capability checks to pick which
 * objects to publish, fills the table rows and registers the chosen set with the MOServer.
 * unregisterMOs reverses this through the same managedObjects list and empties the tables. Setters
 * turn SNMP integers into handler calls and return a status code, where 0 means success.
 */
package com.alroza.ppbe.agent.core.snmp;

import com.alroza.ppbe.core.xml.agent.setting.control.ControlAction;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Map;
import java.util.Vector;

import org.snmp4j.agent.DuplicateRegistrationException;
import org.snmp4j.agent.MOAccess;
import org.snmp4j.agent.MOGroup;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.ManagedObject;
import org.snmp4j.agent.mo.DefaultMOMutableRow2PC;
import org.snmp4j.agent.mo.DefaultMOMutableTableModel;
import org.snmp4j.agent.mo.DefaultMOTable;
import org.snmp4j.agent.mo.MOAccessImpl;
import org.snmp4j.agent.mo.MOColumn;
import org.snmp4j.agent.mo.MOMutableColumn;
import org.snmp4j.agent.mo.MOScalar;
import org.snmp4j.agent.mo.MOTableIndex;
import org.snmp4j.agent.mo.MOTableRowFactory;
import org.snmp4j.agent.mo.MOTableSubIndex;
import org.snmp4j.agent.mo.snmp.DisplayStringScalar;
import org.snmp4j.agent.request.SubRequest;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.Variable;

/**
 * This class implements the MIB OIDs related to the actual values of UPS operations.
 *
 */
public class UpsMibGroup implements MOGroup
{
	/**
	 * testResult reports this enum as its ordinal, so constant order is the wire value: NONE 0, OK
	 * 1, FAILED 2, INVALID_TEST 3, IN_PROGRESS 4. Reordering or inserting constants changes what
	 * managers read.
	 */
	public enum BatteryTestResult
	{
		TEST_RESULT_NONE,
		TEST_RESULT_OK,
		TEST_RESULT_FAILED,
		TEST_RESULT_INVALID_TEST,
		TEST_RESULT_IN_PROGRESS,
	}

	/**
	 * selfTestResult reports this enum as its ordinal: NONE 0, OK 1, INVALID 2, IN_PROGRESS 3.
	 * Constant order therefore fixes the numbers seen over SNMP.
	 */
	public enum SelfTestResult
	{
		TEST_RESULT_NONE,
		TEST_RESULT_OK,
		TEST_RESULT_INVALID,
		TEST_RESULT_IN_PROGRESS,
	}

	private final int readAccessCode = 1;
	private final int writeAccessCode = 2;

	private final int readColumnId = 1;
	private final int writeColumnId = 2;

	// general information
	/** model name */
	public static final OID modelNameOid = 
		new OID(".1.3.6.1.4.1.3808.1.1.1.1.1.1.0");
	/** device name */
	public static final OID deviceNameOid = new OID(".1.3.6.1.4.1.3808.1.1.1.1.1.2.0");
	/** hardware version */
	public static final OID hardwareVersionOid = new OID(".1.3.6.1.4.1.3808.1.1.1.1.2.1.0");
	/** serial number */
	public static final OID serialNumberOid = new OID(".1.3.6.1.4.1.3808.1.1.1.1.2.3.0");
	/** module version */
	public static final OID moduleVersionOid = new OID(".1.3.6.1.4.1.3808.1.1.1.1.2.4.0");
	/** LCD version */
	public static final OID lcdVersionOid = new OID(".1.3.6.1.4.1.3808.1.1.1.1.2.5.0");
	/** battery level */
	public static final OID batteryLevelOid = new OID(".1.3.6.1.4.1.3808.1.1.1.1.2.6.0");
	/** battery runtime remaining */
	public static final OID runtimeRemainingOid = new OID(".1.3.6.1.4.1.3808.1.1.1.1.2.7.0");
	/** battery charge */
	public static final OID batteryChargeOid = new OID(".1.3.6.1.4.1.3808.1.1.1.1.2.8.0");

	// runtime status
	/** battery status */
	public static final OID batteryStatusOid = new OID(".1.3.6.1.4.1.3808.1.1.1.2.1.1.0");
	/** time on battery */
	public static final OID timeOnBatteryOid = new OID(".1.3.6.1.4.1.3808.1.1.1.2.1.2.0");
	/** location */
	public static final OID locationOid = new OID(".1.3.6.1.4.1.3808.1.1.1.2.1.3.0");

	// input status
	/** input voltage */
	public static final OID inputVoltageOid = new OID(".1.3.6.1.4.1.3808.1.1.1.2.2.1.0");
	/** input frequency */
	public static final OID inputFrequencyOid = new OID(".1.3.6.1.4.1.3808.1.1.1.2.2.2.0");
	/** input current */
	public static final OID inputCurrentOid = new OID(".1.3.6.1.4.1.3808.1.1.1.2.2.3.0");
	public static final OID inputTimeOid = new OID(".1.3.6.1.4.1.3808.1.1.1.2.2.4.0");
	public static final OID sleepStateOid = new OID(".1.3.6.1.4.1.3808.1.1.1.2.2.5.0");
	/** load percent */
	public static final OID loadPercentOid = new OID(".1.3.6.1.4.1.3808.1.1.1.2.2.8.0");

	// output status
	/** output phase count */
	public static final OID phaseCountOid = new OID(".1.3.6.1.4.1.3808.1.1.1.3.1.1.0");
	/** output voltage */
	public static final OID outputVoltageOid = new OID(".1.3.6.1.4.1.3808.1.1.1.3.2.1.0");
	/** output current */
	public static final OID outputCurrentOid = new OID(".1.3.6.1.4.1.3808.1.1.1.3.2.2.0");
	/** output power */
	public static final OID outputPowerOid = new OID(".1.3.6.1.4.1.3808.1.1.1.3.2.3.0");
	/** output load */
	public static final OID outputLoadOid = new OID(".1.3.6.1.4.1.3808.1.1.1.3.2.4.0");
	/** bypass status */
	public static final OID bypassStatusOid = new OID(".1.3.6.1.4.1.3808.1.1.1.3.2.5.0");
	/** bypass mode */
	public static final OID bypassModeOid = new OID(".1.3.6.1.4.1.3808.1.1.1.3.2.6.0");

	// bypass status
	/** output status */
	public static final OID outputStatusOid = new OID(".1.3.6.1.4.1.3808.1.1.1.4.1.1.0");
	/** bypass phase count */
	public static final OID bypassPhaseCountOid = new OID(".1.3.6.1.4.1.3808.1.1.1.4.1.2.0");
	/** bypass voltage */
	public static final OID bypassVoltageOid = new OID(".1.3.6.1.4.1.3808.1.1.1.4.1.3.0");
	/** bypass frequency */
	public static final OID bypassFrequencyOid = new OID(".1.3.6.1.4.1.3808.1.1.1.4.2.1.0");
	/** bypass current */
	public static final OID bypassCurrentOid = new OID(".1.3.6.1.4.1.3808.1.1.1.4.2.2.0");
	/** bypass power */
	public static final OID bypassPowerOid = new OID(".1.3.6.1.4.1.3808.1.1.1.4.2.3.0");
	/** bypass load */
	public static final OID bypassLoadOid = new OID(".1.3.6.1.4.1.3808.1.1.1.4.2.4.0");

	// configuration
	/** low battery limit */
	public static final OID lowBatteryLimitOid = new OID(".1.3.6.1.4.1.3808.1.1.1.5.2.1.0");
	/** restart limit */
	public static final OID restartLimitOid = new OID(".1.3.6.1.4.1.3808.1.1.1.5.2.2.0");
	/** alarm threshold */
	public static final OID alarmThresholdOid = new OID(".1.3.6.1.4.1.3808.1.1.1.5.2.3.0");
	public static final OID transferReasonOid = new OID(".1.3.6.1.4.1.3808.1.1.1.5.2.4.0");

	/** transfer count */
	public static final OID transferCountOid = new OID(".1.3.6.1.4.1.3808.1.1.1.5.2.5.0");
	/** test interval */
	public static final OID testIntervalOid = new OID(".1.3.6.1.4.1.3808.1.1.1.5.2.6.0");
	/** sensitivity */
	public static final OID sensitivityOid = new OID(".1.3.6.1.4.1.3808.1.1.1.5.2.7.0");
	/** outlet count */
	public static final OID outletCountOid = new OID(".1.3.6.1.4.1.3808.1.1.1.5.2.8.0");
	/** outlet state */
	public static final OID outletStateOid = new OID(".1.3.6.1.4.1.3808.1.1.1.5.2.9.0");
	/** shutdown delay */
	public static final OID shutdownDelayOid = new OID(".1.3.6.1.4.1.3808.1.1.1.5.2.10.0");

	/** restart delay */
	public static final OID restartDelayOid = new OID(".1.3.6.1.4.1.3808.1.1.1.5.2.11.0");
	/** outlet switch */
	public static final OID outletSwitchOid = new OID(".1.3.6.1.4.1.3808.1.1.1.5.2.13.0");

	/** capacity */
	public static final OID capacityOid = new OID(".1.3.6.1.4.1.3808.1.1.1.5.2.14.0");
	/** second outlet switch */
	public static final OID outletSwitchTwoOid = new OID(".1.3.6.1.4.1.3808.1.1.1.5.2.15.0");

	// control commands
	/** UPS control command */
	public static final OID upsCommandOid = new OID(".1.3.6.1.4.1.3808.1.1.1.6.1.1.0");
	/** shutdown command */
	public static final OID shutdownCommandOid = new OID(".1.3.6.1.4.1.3808.1.1.1.6.2.1.0");
	/** power cycle UPS */
	public static final OID powerCycleCommandOid = new OID(".1.3.6.1.4.1.3808.1.1.1.6.2.2.0");
	/** sleep command */
	public static final OID sleepCommandOid = new OID(".1.3.6.1.4.1.3808.1.1.1.6.2.3.0");
	/** power off command */
	public static final OID powerOffCommandOid = new OID(".1.3.6.1.4.1.3808.1.1.1.6.2.5.0");

	/** battery test command */
	public static final OID testCommandOid = new OID(".1.3.6.1.4.1.3808.1.1.1.7.2.2.0");
	/** battery test result */
	public static final OID testResultOid = new OID(".1.3.6.1.4.1.3808.1.1.1.7.2.3.0");
	/** battery test result text */
	public static final OID testResultTextOid = new OID(".1.3.6.1.4.1.3808.1.1.1.7.2.4.0");
	/** test abort command */
	public static final OID testAbortOid = new OID(".1.3.6.1.4.1.3808.1.1.1.7.2.5.0");
	/** self-test command */
	public static final OID selfTestCommandOid = new OID(".1.3.6.1.4.1.3808.1.1.1.7.2.6.0");
	/** self-test result */
	public static final OID selfTestResultOid = new OID(".1.3.6.1.4.1.3808.1.1.1.7.2.7.0");
	/** self-test result text */
	public static final OID selfTestTextOid = new OID(".1.3.6.1.4.1.3808.1.1.1.7.2.8.0");

	// outlet bank characteristics
	/** outlet bank table */
	public static final OID bankTableOid = new OID(".1.3.6.1.4.1.3808.1.1.1.8.1.1.1");
	/** bank access read-only */
	public static final int bankAccessReadOnly = 1;
	/** bank access read-write */
	public static final int bankAccessReadWrite = 2;

	/**
	 * These are the array positions of the bank table's two columns. BankRow uses them to tell the
	 * stored bank id (position 0) from the outlet state (position 1).
	 */
	private static final int bankColumnIdZero = 0;
	private static final int bankColumnIdOne = 1;

	/** input phase count */
	public static final OID bankCountOid = new OID(".1.3.6.1.4.1.3808.1.1.1.9.1.1.0");

	/** input line table */
	public static final OID inputTableOid = new OID(".1.3.6.1.4.1.3808.1.1.1.9.1.2.1");
	/** three-phase input table column ID */
	public static final int inputColumnIndex = 1;
	/** three-phase input table column voltage */
	public static final int inputColumnVoltage = 2;
	/** three-phase input table column current */
	public static final int inputColumnCurrent = 3;
	/** three-phase input table column power */
	public static final int inputColumnPower = 4;
	/** three-phase input table column load */
	public static final int inputColumnLoad = 5;

	/**
	 * These are array positions 0 to 4 of the input table columns, distinct from the column
	 * sub-identifiers 1 to 5 above. InputPhaseRow.getValue switches on these positions, and
	 * position 0 also picks the first sub-identifier of the row index.
	 */
	private static final int inputColumnIdZero = 0;
	private static final int inputColumnIdOne = 1;
	private static final int inputColumnIdTwo = 2;
	private static final int inputColumnIdThree = 3;
	private static final int inputColumnIdFour = 4;

	/** output phase count */
	public static final OID outputPhaseCountOid = new OID(".1.3.6.1.4.1.3808.1.1.1.9.2.1.0");
	/** output line table */
	public static final OID outputTableOid = new OID(".1.3.6.1.4.1.3808.1.1.1.9.2.2.1");
	/** three-phase output table column ID */
	public static final int outputColumnIndex = 1;
	/** three-phase output table column voltage */
	public static final int outputColumnVoltage = 2;
	/** three-phase output table column current */
	public static final int outputColumnCurrent = 3;
	/** three-phase output table column power */
	public static final int outputColumnPower = 4;
	/** three-phase output table column load */
	public static final int outputColumnLoad = 5;

	/**
	 * These are array positions 0 to 4 of the output table columns. OutputPhaseRow.getValue
	 * switches on them, separately from the sub-identifiers 1 to 5.
	 */
	private static final int outputColumnIdZero = 0;
	private static final int outputColumnIdOne = 1;
	private static final int outputColumnIdTwo = 2;
	private static final int outputColumnIdThree = 3;
	private static final int outputColumnIdFour = 4;

	/** bypass phase count */
	public static final OID bypassPhaseCountScalarOid = new OID(".1.3.6.1.4.1.3808.1.1.1.9.3.1.0");
	/** bypass table */
	public static final OID bypassTableOid = new OID(".1.3.6.1.4.1.3808.1.1.1.9.3.2.1");
	/** three-phase bypass table column ID */
	public static final int bypassColumnIndex = 1;
	/** three-phase bypass table column voltage */
	public static final int bypassColumnVoltage = 2;
	/** three-phase bypass table column current */
	public static final int bypassColumnCurrent = 3;
	/** three-phase bypass table column power */
	public static final int bypassColumnPower = 4;
	/** three-phase bypass table column load */
	public static final int bypassColumnLoad = 5;

	/**
	 * These are array positions 0 to 4 of the bypass table columns. BypassPhaseRow.getValue
	 * switches on them, separately from the sub-identifiers 1 to 5.
	 */
	private static final int bypassColumnIdZero = 0;
	private static final int bypassColumnIdOne = 1;
	private static final int bypassColumnIdTwo = 2;
	private static final int bypassColumnIdThree = 3;
	private static final int bypassColumnIdFour = 4;

	/**
	 * Holds the objects added by registerMOs. unregisterMOs walks this same list, so anything
	 * registered with the server must also be placed here or it will never be unregistered.
	 */
	Vector<ManagedObject> managedObjects;
	
	// scalar MOs
	private MOScalar<OctetString> modelName;
	private MOScalar<OctetString> deviceName;
	private MOScalar<OctetString> hardwareVersion;
	private MOScalar<OctetString> serialNumber;
	private MOScalar<OctetString> moduleVersion;
	private MOScalar<OctetString> lcdVersion;
	private MOScalar<Integer32> batteryLevel;
	private MOScalar<Integer32> runtimeRemaining;
	private MOScalar<Integer32> batteryCharge;

	private MOScalar<Integer32> batteryStatus;
	private MOScalar<TimeTicks> timeOnBattery;
	private MOScalar<OctetString> location;

	private MOScalar<Gauge32> inputVoltage;
	private MOScalar<Integer32> inputFrequency;
	private MOScalar<Gauge32> inputCurrent;
	private MOScalar<TimeTicks> inputTime;
	private MOScalar<Integer32> sleepState;
	private MOScalar<Integer32> loadPercent;
	private MOScalar<Integer32> phaseCount;
	private MOScalar<Gauge32> outputVoltage;
	private MOScalar<Gauge32> outputCurrent;
	private MOScalar<Gauge32> outputPower;
	private MOScalar<Gauge32> outputLoad;
	private MOScalar<Integer32> bypassStatus;
	private MOScalar<Integer32> bypassMode;

	private MOScalar<Integer32> outputStatus;
	private MOScalar<Integer32> outputPhaseCount;
	private MOScalar<OctetString> outputDescription;
	private MOScalar<Gauge32> bypassVoltage;
	private MOScalar<Gauge32> bypassFrequency;
	private MOScalar<Gauge32> bypassCurrent;
	private MOScalar<Gauge32> bypassPower;

	private MOScalar<Integer32> lowBatteryLimit;
	private MOScalar<Integer32> restartLimit;
	private MOScalar<Integer32> alarmThreshold;
	private MOScalar<Integer32> transferReason;
	private MOScalar<Integer32> sensitivity;
	private MOScalar<TimeTicks> shutdownDelay;
	private MOScalar<TimeTicks> restartDelay;
	private MOScalar<Integer32> outletSwitch;
	private MOScalar<Integer32> capacity;
	private MOScalar<Integer32> outletSwitchTwo;

	private MOScalar<Integer32> upsSleepCommand;
	private MOScalar<Integer32> shutdownCommand;
	private MOScalar<Integer32> powerCycleCommand;
	private MOScalar<Integer32> sleepCommand;
	private MOScalar<Integer32> powerOffCommand;
	private MOScalar<Integer32> testCommand;
	private MOScalar<Integer32> testResult;
	private MOScalar<OctetString> testResultText;
	private MOScalar<Integer32> testAbortCommand;
	private MOScalar<Integer32> selfTestCommand;
	private MOScalar<Integer32> selfTestResult;
	private MOScalar<OctetString> selfTestText;

	// single integer sub-index shared by all tables
	private final MOTableSubIndex[] subIndexes = new MOTableSubIndex[] {
			new MOTableSubIndex(2)
	};
	/**
	 * All four tables share this index. Every row index they receive is a single number, because
	 * each populate method numbers rows from 1.
	 */
	private final MOTableIndex tableIndex = new MOTableIndex(subIndexes, true);
	
	/**
	 * Typed to BankRow so that reads and writes of bank cells run through the BankRow overrides
	 * rather than plain stored values.
	 */
	private DefaultMOTable<BankRow, MOColumn,
	DefaultMOMutableTableModel<BankRow>> bankTable;
	/**
	 * Held beside the table so addBankRow can create rows through the BankRowFactory installed in
	 * buildBankTable.
	 */
	private DefaultMOMutableTableModel<BankRow> bankTableModel;

	private MOScalar<Integer32> bankCount;

	/**
	 * Three-phase input table; its rows compute every cell from the handler on each read.
	 */
	private DefaultMOTable<InputPhaseRow, MOColumn,
	DefaultMOMutableTableModel<InputPhaseRow>> inputTable;
	private DefaultMOMutableTableModel<InputPhaseRow> inputTableModel;
	private MOScalar<Integer32> outputPhaseCountScalar;
	
	/**
	 * Three-phase output table; its rows are filled only when the unit reports three phases.
	 */
	private DefaultMOTable<OutputPhaseRow, MOColumn,
	DefaultMOMutableTableModel<OutputPhaseRow>> outputTable;
	private DefaultMOMutableTableModel<OutputPhaseRow> outputTableModel;
	private MOScalar<Integer32> bypassPhaseCountScalar;
	
	/**
	 * Three-phase bypass table; its rows are filled only when the unit reports three phases.
	 */
	private DefaultMOTable<BypassPhaseRow, MOColumn,
	DefaultMOMutableTableModel<BypassPhaseRow>> bypassTable;
	private DefaultMOMutableTableModel<BypassPhaseRow> bypassTableModel;

	private final int bankIndexDepth = 1;
	private final int bankColumnCount = 1;
	private final int bankAccessLimit = 2;
	private final int bankAccessMax = 3;

	private final int inputColumnCount = 2;
	private final int inputIndexDepth = 2;
	private final int inputAccessMax = 3;

	private final int outputColumnCount = 2;
	private final int outputIndexDepth = 2;
	private final int outputAccessMax = 3;

	private final int bypassColumnCount = 2;
	private final int bypassIndexDepth = 1;
	private final int bypassAccessMax = 2;

	/**
	 * Source of every value and target of every write. It is assigned once in the constructor and
	 * used by all anonymous scalars and row classes below.
	 */
	private DeviceInfoHandler upsAgent = null;

	/**
	 * Builds every scalar and all four tables whether or not the device supports them. Which
	 * objects become visible is decided later by registerMOs, and the tables stay empty until
	 * then.
	 */
	public UpsMibGroup(DeviceInfoHandler agentInterface)
	{
		// Must be set before any managed object is created, because their overrides read this
		// field.
		upsAgent = agentInterface;

		// initialize all managed objects (MOs)
		managedObjects = new Vector<ManagedObject>();

		// scalar MOs

		// general information
		modelName = new DisplayStringScalar<OctetString>(modelNameOid,
				MOAccessImpl.ACCESS_READ_ONLY, new OctetString())
		{
			// Substitutes an empty string when the handler has no model name, so a GET answers
			// with a zero-length string.
			@Override
			public OctetString getValue()
			{
				String newValue = upsAgent.getModelName();
				if (newValue == null)
				{
					newValue = new String();
				}
				return new OctetString(newValue);
			}
		};

		deviceName = new DisplayStringScalar<OctetString>(deviceNameOid,
				MOAccessImpl.ACCESS_READ_WRITE, new OctetString())
		{
			@Override
			public OctetString getValue()
			{
				// Read from the handler on every request; nothing is cached in the scalar.
				return new OctetString(upsAgent.getSystemName());
			}

			// A SET renames the device through the handler and reports success (0). The scalar's
			// own stored value is not updated, so the next GET reads back whatever the handler now
			// returns.
			@Override
			public int setValue(OctetString deviceName)
			{
				upsAgent.setSystemName(deviceName.toString());
				return 0;
			}
		};

		hardwareVersion = new DisplayStringScalar<OctetString>(hardwareVersionOid,
				MOAccessImpl.ACCESS_READ_ONLY, new OctetString())
		{
			@Override
			public OctetString getValue()
			{
				// An empty string replaces a null hardware version before wrapping.
				String newValue = upsAgent.getHardwareVersion();
				if (newValue == null)
				{
					newValue = new String();
				}
				return new OctetString(newValue);
			}
		};

		serialNumber = new DisplayStringScalar<OctetString>(serialNumberOid,
				MOAccessImpl.ACCESS_READ_ONLY, new OctetString())
		{
			@Override
			public OctetString getValue()
			{
				// An empty string replaces a null serial number. This scalar is only registered
				// when hasSerialNumber is true.
				String newValue = upsAgent.getSerialNumber();
				if (newValue == null)
				{
					newValue = new String();
				}
				return new OctetString(newValue);
			}
		};

		moduleVersion = new DisplayStringScalar<OctetString>(moduleVersionOid,
				MOAccessImpl.ACCESS_READ_ONLY, new OctetString())
		{
			@Override
			public OctetString getValue()
			{
				// The module version text is wrapped as returned by the handler.
				return new OctetString(upsAgent.getModuleVersion());
			}
		};

		lcdVersion = new DisplayStringScalar<OctetString>(lcdVersionOid,
				MOAccessImpl.ACCESS_READ_ONLY, new OctetString())
		{
			@Override
			public OctetString getValue()
			{
				// The LCD version text is wrapped as returned. The scalar is only registered when
				// hasLcdVersion is true.
				return new OctetString(upsAgent.getLcdVersion());
			}
		};

		batteryLevel = new MOScalar<Integer32>(batteryLevelOid,
				MOAccessImpl.ACCESS_READ_ONLY, new Integer32())
		{
			@Override
			public Integer32 getValue()
			{
				// Returns the handler's property 38 value unchanged on every GET.
				int capacity = upsAgent.getProperty38Value();
				return new Integer32(capacity);
			}
		};

		runtimeRemaining = new MOScalar<Integer32>(runtimeRemainingOid,
				MOAccessImpl.ACCESS_READ_ONLY, new Integer32())
		{
			@Override
			public Integer32 getValue()
			{
			    // Returns the handler's property 39 value unchanged.
			    int batteryRuntime = upsAgent.getProperty39Value();
				return new Integer32(batteryRuntime);
			}
		};

		batteryCharge = new MOScalar<Integer32>(batteryChargeOid,
				MOAccessImpl.ACCESS_READ_ONLY, new Integer32())
		{
			@Override
			public Integer32 getValue()
			{
			    // The handler's tenths value is passed through without scaling. The scalar is only
			    // registered when hasProperty41 is true.
			    int batteryCharge = upsAgent.getProperty41Tenths();
				return new Integer32(batteryCharge);
			}
		};


		// runtime status
		batteryStatus = new MOScalar<Integer32>(batteryStatusOid,
				MOAccessImpl.ACCESS_READ_ONLY, new Integer32())
		{
			@Override
			public Integer32 getValue()
			{
			    // Reports the ordinal of the handler's battery status enum, so that enum's
			    // constant order defines the numbers managers see.
			    int status = upsAgent.getBatteryStatus().ordinal();
				return new Integer32(status);
			}
		};

		timeOnBattery = new MOScalar<TimeTicks>(timeOnBatteryOid,
				MOAccessImpl.ACCESS_READ_ONLY, new TimeTicks())
		{
			@Override
			public TimeTicks getValue()
			{
		        // The handler integer is used directly as TimeTicks, which SNMP counts in
		        // hundredths of a second. No conversion is applied here.
		        int newValue = upsAgent.getBatteryRuntime();
				return new TimeTicks(newValue);
			}
		};

		location = new DisplayStringScalar<OctetString>(locationOid,
				MOAccessImpl.ACCESS_READ_WRITE, new OctetString())
		{
			@Override
			public OctetString getValue()
			{
		        // GET and SET on this scalar read and write the handler's replaced-date text;
		        // nothing is stored locally.
		        return new OctetString(upsAgent.getReplacedDateText());
			}

			@Override
			public int setValue(OctetString locationName)
			{
				// Accepts any string and reports success (0); no format check happens at this
				// layer.
				upsAgent.setReplacedDate(locationName.toString());
				return 0;
			}
		};

		// input status
		inputVoltage = new MOScalar<Gauge32>(inputVoltageOid,
				MOAccessImpl.ACCESS_READ_ONLY, new Gauge32())
		{
			// Helper that wraps the handler reading in a Gauge32; getValue delegates to it. The
			// same pattern repeats in the other Gauge32 scalars.
			public Gauge32 getGaugeValue()
			{
		        int newValue = upsAgent.getInputVoltage();
				return new Gauge32(newValue);
			}

			@Override
			public Gauge32 getValue()
			{
				return getGaugeValue();
			}
		};

		inputFrequency = new MOScalar<Integer32>(inputFrequencyOid,
				MOAccessImpl.ACCESS_READ_ONLY, new Integer32())
		{
			@Override
			public Integer32 getValue()
			{
				// Returns the handler's input line value as a signed integer on each GET.
				int lineValue = upsAgent.getInputLineValue();
				return new Integer32(lineValue);
			}
		};

		inputCurrent = new MOScalar<Gauge32>(inputCurrentOid,
				MOAccessImpl.ACCESS_READ_ONLY, new Gauge32())
		{
			public Gauge32 getGaugeValue()
			{
		        // Wraps the handler's input load as a gauge on each GET.
		        int newValue = upsAgent.getInputLoad();
				return new Gauge32(newValue);
			}

			@Override
			public Gauge32 getValue()
			{
				return getGaugeValue();
			}
		};

		inputTime = new MOScalar<TimeTicks>(inputTimeOid,
				MOAccessImpl.ACCESS_READ_ONLY, new TimeTicks())
		{
			@Override
			public TimeTicks getValue()
			{
		        // The handler value is passed as TimeTicks without unit conversion.
		        int newValue = upsAgent.getInputCapacityWatts();
				return new TimeTicks(newValue);
			}
		};

		sleepState = new MOScalar<Integer32>(sleepStateOid,
				MOAccessImpl.ACCESS_READ_ONLY, new Integer32())
		{
			@Override
			public Integer32 getValue()
			{
				// Maps the boolean to 2 when replacement is due and to 1 otherwise. No other value
				// is ever returned.
				boolean needsReplacement = upsAgent.isReplaceDue();
				int newValue = needsReplacement ? 2 : 1;
				return new Integer32(newValue);
			}
		};

		loadPercent = new MOScalar<Integer32>(loadPercentOid,
				MOAccessImpl.ACCESS_READ_ONLY, new Integer32())
		{
			@Override
			public Integer32 getValue()
			{
				// Returns the handler's rated power. The scalar is only registered when
				// hasRatedPowerValues is true.
				int newValue = upsAgent.getRatedPower();
				return new Integer32(newValue);
			}
		};

		phaseCount = new MOScalar<Integer32>(phaseCountOid,
				MOAccessImpl.ACCESS_READ_ONLY, new Integer32())
		{
			@Override
			public Integer32 getValue()
			{
				// Starts at 1 and is raised to 3 only when the handler reports a three-phase unit.
				// No other phase counts are produced.
				Integer32 phases = new Integer32(1);
				if (upsAgent.isThreePhase())
				{
					phases.setValue(3);
				}
				return phases;
			}
		};

		outputVoltage = new MOScalar<Gauge32>(outputVoltageOid,
				MOAccessImpl.ACCESS_READ_ONLY, new Gauge32())
		{
			public Gauge32 getGaugeValue()
			{
		        // Wraps the handler's status-0 tenths reading as a gauge.
		        int newValue = upsAgent.getStatus0Tenths();
				return new Gauge32(newValue);
			}

			@Override
			public Gauge32 getValue()
			{
		        return getGaugeValue();
			}
		};

		outputCurrent = new MOScalar<Gauge32>(outputCurrentOid,
				MOAccessImpl.ACCESS_READ_ONLY, new Gauge32())
		{
			public Gauge32 getGaugeValue()
			{
		        // Wraps the maximum outlet load. This scalar and outputPower are registered
		        // together only when hasSinglePhaseOutletLoad is true.
		        int newValue = upsAgent.getMaxOutletLoad();
				return new Gauge32(newValue);
			}

			@Override
			public Gauge32 getValue()
			{
				return getGaugeValue();
			}
		};

		outputPower = new MOScalar<Gauge32>(outputPowerOid,
				MOAccessImpl.ACCESS_READ_ONLY, new Gauge32())
		{
			public Gauge32 getGaugeValue()
			{
		        // Wraps the minimum outlet load as a gauge.
		        int newValue = upsAgent.getMinOutletLoad();
				return new Gauge32(newValue);
			}

			@Override
			public Gauge32 getValue()
			{
				return getGaugeValue();
			}
		};

		outputLoad = new MOScalar<Gauge32>(outputLoadOid,
				MOAccessImpl.ACCESS_READ_ONLY, new Gauge32())
		{
			public Gauge32 getGaugeValue()
			{
		        // Wraps the status-6 tenths reading. The scalar is only registered when hasStatus6
		        // is true.
		        int newValue = upsAgent.getStatus6Tenths();
				return new Gauge32(newValue);
			}

			@Override
			public Gauge32 getValue()
			{
				return getGaugeValue();
			}
		};

		bypassStatus = new MOScalar<Integer32>(bypassStatusOid,
				MOAccessImpl.ACCESS_READ_ONLY, new Integer32())
		{
			@Override
			public Integer32 getValue()
			{
		        // Reports the ordinal of the handler's input fail cause, so that enum's order is
		        // the wire encoding.
		        int newValue = upsAgent.getInputFailCause().ordinal();
				return new Integer32(newValue);
			}
		};

		bypassMode = new MOScalar<Integer32>(bypassModeOid,
				MOAccessImpl.ACCESS_READ_ONLY, new Integer32())
		{
			@Override
			public Integer32 getValue()
			{
		        // Reports the ordinal of the handler's input status enum.
		        int newValue = upsAgent.getInputStatus().ordinal();
				return new Integer32(newValue);
			}
		};

		// bypass status
		outputStatus = new MOScalar<Integer32>(outputStatusOid,
				MOAccessImpl.ACCESS_READ_ONLY, new Integer32())
		{
			@Override
			public Integer32 getValue()
			{
		        // Passes the six listed states through and folds every other OutputStatus constant
		        // into OUTPUT_STATUS_UNKNOWN. The reported ordinal is therefore always one of
		        // those seven constants, even if the enum gains more.
		        DeviceInfoHandler.OutputStatus status = upsAgent.getOutputStatus();
		        switch (status)
		        {
		        	case OUTPUT_STATUS_ON_LINE:
		        	case OUTPUT_STATUS_ON_BATTERY:
		        	case OUTPUT_STATUS_ON_BOOST:
		        	case OUTPUT_STATUS_ON_SLEEP:
		        	case OUTPUT_STATUS_OFF:
		        	case OUTPUT_STATUS_REBOOTING:
		        		break;

		        	default:
		        		status = DeviceInfoHandler.OutputStatus.OUTPUT_STATUS_UNKNOWN;
		        }
		        int newValue = status.ordinal();
				return new Integer32(newValue);
			}
		};

		outputPhaseCount = new MOScalar<Integer32>(bypassPhaseCountOid,
				MOAccessImpl.ACCESS_READ_ONLY, new Integer32())
		{
			@Override
			public Integer32 getValue()
			{
				// Same rule as phaseCount: 1 unless the handler reports three phases, then 3.
				Integer32 phases = new Integer32(1);
				if (upsAgent.isThreePhase())
				{
					phases.setValue(3);
				}
				return phases;
			}
		};

		outputDescription = new DisplayStringScalar<OctetString>(bypassVoltageOid,
				MOAccessImpl.ACCESS_READ_ONLY, new OctetString())
		{
			@Override
			public OctetString getValue()
			{
		        // Wraps the handler's frequency range text as returned.
		        return new OctetString(upsAgent.getFrequencyRangeText());
			}
		};

		bypassVoltage = new MOScalar<Gauge32>(bypassFrequencyOid,
				MOAccessImpl.ACCESS_READ_ONLY, new Gauge32())
		{
			public Gauge32 getGaugeValue()
			{
		        // Wraps the status-1 tenths reading as a gauge.
		        int newValue = upsAgent.getStatus1Tenths();
				return new Gauge32(newValue);
			}

			@Override
			public Gauge32 getValue()
			{
				return getGaugeValue();
			}
		};

		bypassFrequency = new MOScalar<Gauge32>(bypassCurrentOid,
				MOAccessImpl.ACCESS_READ_ONLY, new Gauge32())
		{
			public Gauge32 getGaugeValue()
			{
		        // Wraps the status-7 tenths reading as a gauge.
		        int newValue = upsAgent.getStatus7Tenths();
				return new Gauge32(newValue);
			}

			@Override
			public Gauge32 getValue()
			{
				return getGaugeValue();
			}
		};

		bypassCurrent = new MOScalar<Gauge32>(bypassPowerOid,
				MOAccessImpl.ACCESS_READ_ONLY, new Gauge32())
		{
			public Gauge32 getGaugeValue()
			{
		        // Wraps the status-2 voltage reading as a gauge.
		        int newValue = upsAgent.getStatus2Voltage();
				return new Gauge32(newValue);
			}

			@Override
			public Gauge32 getValue()
			{
				return getGaugeValue();
			}
		};

		bypassPower = new MOScalar<Gauge32>(bypassLoadOid,
				MOAccessImpl.ACCESS_READ_ONLY, new Gauge32())
		{
			public Gauge32 getGaugeValue()
			{
		        // Wraps the status-10 tenths reading. The scalar is only registered when
		        // hasStatus10 is true.
		        int newValue = upsAgent.getStatus10Tenths();
				return new Gauge32(newValue);
			}

			@Override
			public Gauge32 getValue()
			{
				return getGaugeValue();
			}
		};

		// configuration
		lowBatteryLimit = new MOScalar<Integer32>(lowBatteryLimitOid,
				MOAccessImpl.ACCESS_READ_WRITE, new Integer32())
		{
			@Override
			public Integer32 getValue()
			{
				// GET returns the handler's property 66 value. The scalar is only registered when
				// hasProperty66 is true.
				int limit = upsAgent.getProperty66Value();
				return new Integer32(limit);
			}

			@Override
			public int setValue(Integer32 newValue)
			{
				// Success (0) only when the handler accepts the value. A rejected value returns
				// error status 5, so the SET fails.
				if (upsAgent.setOutletRunTimeAlarm(newValue.toInt()))
				{
					return 0;
				}
				return 5;
			}
		};

		restartLimit = new MOScalar<Integer32>(restartLimitOid,
				MOAccessImpl.ACCESS_READ_WRITE, new Integer32())
		{
			@Override
			public Integer32 getValue()
			{
				// GET returns the handler's property 68 value.
				int limit = upsAgent.getProperty68Value();
				return new Integer32(limit);
			}

			@Override
			public int setValue(Integer32 newValue)
			{
				// Reports 0 when setProperty68 accepts the value and 5 when it refuses it.
				if (upsAgent.setProperty68(newValue.toInt()))
				{
					return 0;
				}
				return 5;
			}
		};

		alarmThreshold = new MOScalar<Integer32>(alarmThresholdOid,
				MOAccessImpl.ACCESS_READ_WRITE, new Integer32())
		{
			@Override
			public Integer32 getValue()
			{
				// GET returns the handler's property 69 value.
				int value = upsAgent.getProperty69Value();
				return new Integer32(value);
			}

			@Override
			public int setValue(Integer32 newValue)
			{
				// Reports 0 when setProperty69 accepts the value and 5 when it refuses it.
				if (upsAgent.setProperty69(newValue.toInt()))
				{
					return 0;
				}
				return 5;
			}
		};

		transferReason = new MOScalar<Integer32>(transferReasonOid,
				MOAccessImpl.ACCESS_READ_WRITE, new Integer32())
		{
			@Override
			public Integer32 getValue()
			{
				// Reports the ordinal of the current AlarmConfig, the same encoding setValue
				// accepts.
				int value = upsAgent.getAlarmConfig().ordinal();
				return new Integer32(value);
			}

			@Override
			public int setValue(Integer32 newValue)
			{
				// The integer is used as an index into AlarmConfig.values(). Negative values and
				// values at or above the constant count are ignored, yet 0 is still returned. For
				// example, with three constants, 2 selects the third and 3 changes nothing.
				int value = newValue.toInt();
				if (value >= 0)
				{
					if (value < DeviceInfoHandler.AlarmConfig.values().length)
					{
						upsAgent.setAlarmConfig(DeviceInfoHandler.AlarmConfig.values()[value]);
					}
				}
				return 0;
			}
		};

		sensitivity = new MOScalar<Integer32>(sensitivityOid,
				MOAccessImpl.ACCESS_READ_WRITE, new Integer32())
		{
			@Override
			public Integer32 getValue()
			{
				// GET returns the handler's sensitivity option. The scalar is only registered when
				// hasProperty175 is true.
				int newValue = upsAgent.getSensitivityOption();
				return new Integer32(newValue);
			}

			@Override
			public int setValue(Integer32 capacity)
			{
				// Reports 0 if the handler accepts the sensitivity and 5 otherwise.
				if (upsAgent.setSensitivity(capacity.toInt()))
				{
					return 0;
				}
				return 5;
			}
		};

		shutdownDelay = new MOScalar<TimeTicks>(shutdownDelayOid,
				MOAccessImpl.ACCESS_READ_WRITE, new TimeTicks())
		{
			@Override
			public TimeTicks getValue()
			{
				// GET returns the handler's shutdown delay value as raw ticks.
				int newValue = upsAgent.getShutdownDelayValue();
				return new TimeTicks(newValue);
			}

			public int applyTicks(TimeTicks upsValue)
			{
				// Writes the ticks value to the handler without conversion and always reports
				// success.
				upsAgent.setShutdownDelay(upsValue.toInt());
				return 0;
			}

			@Override
			public int setValue(TimeTicks newValue)
			{
				return applyTicks(newValue);
			}
		};

		restartDelay = new MOScalar<TimeTicks>(restartDelayOid,
				MOAccessImpl.ACCESS_READ_WRITE, new TimeTicks())
		{
			@Override
			public TimeTicks getValue()
			{
				// GET wraps the handler's getShutdownDelay result as ticks.
				int newValue = upsAgent.getShutdownDelay();
				return new TimeTicks(newValue);
			}

			public int applyTicks(TimeTicks upsValue)
			{
				// Sends the raw tick count to applyShutdownDelay and reports success without
				// checking a result.
				upsAgent.applyShutdownDelay(upsValue.toInt());
				return 0;
			}

			@Override
			public int setValue(TimeTicks newValue)
			{
				return applyTicks(newValue);
			}
		};

		outletSwitch = new MOScalar<Integer32>(outletSwitchOid,
				MOAccessImpl.ACCESS_READ_WRITE, new Integer32())
		{
			@Override
			public Integer32 getValue()
			{
				// Reports 2 when property 79 is set and 1 when it is clear.
				Integer32 value;
				if (upsAgent.getProperty79Value())
				{
					value = new Integer32(2);
				}
				else
				{
					value = new Integer32(1);
				}
				return value;
			}

			@Override
			public int setValue(Integer32 newValue)
			{
				// Only 1 and 2 change anything: 1 clears property 79 and 2 sets it. Any other
				// integer is accepted silently with status 0.
				if (newValue.toInt() == 1)
				{
					upsAgent.setProperty79(false);
				}
				if (newValue.toInt() == 2)
				{
					upsAgent.setProperty79(true);
				}
				return 0;
			}
		};

		capacity = new MOScalar<Integer32>(capacityOid,
				MOAccessImpl.ACCESS_READ_WRITE, new Integer32())
		{
			@Override
			public Integer32 getValue()
			{
				// GET returns the handler's property 71 value.
				int newValue = upsAgent.getProperty71Value();
				return new Integer32(newValue);
			}

			@Override
			public int setValue(Integer32 value)
			{
				// Any integer is forwarded to setProperty71, and success is reported without
				// checking anything.
				upsAgent.setProperty71(value.toInt());
				return 0;
			}
		};

		outletSwitchTwo = new MOScalar<Integer32>(outletSwitchTwoOid,
				MOAccessImpl.ACCESS_READ_WRITE, new Integer32())
		{
			@Override
			public Integer32 getValue()
			{
				// Reports 2 when property 78 is set and 1 when it is clear, mirroring
				// outletSwitch.
				Integer32 value;
				if (upsAgent.getProperty78Value())
				{
					value = new Integer32(2);
				}
				else
				{
					value = new Integer32(1);
				}
				return value;
			}

			@Override
			public int setValue(Integer32 value)
			{
				// 2 sets property 78, 1 clears it, and other values are accepted with no effect.
				if (value.toInt() == 2)
				{
					upsAgent.setProperty78(true);
				}
				else if (value.toInt() == 1)
				{
					upsAgent.setProperty78(false);
				}
				return 0;
			}
		};

		// control commands
		upsSleepCommand = new MOScalar<Integer32>(upsCommandOid,
				MOAccessImpl.ACCESS_READ_WRITE, new Integer32(1))
		{
			// Runs before setValue during a SET. Writing 2 while the output is not on battery
			// fails here with status 3, so the request is rejected before anything is committed;
			// every other value passes. It assumes the incoming variable is an Integer32.
			@Override
			public int isValueOK(SubRequest request)
			{
				Variable variable = request.getVariableBinding().getVariable();
				int newValue = ((Integer32) variable).getValue();
				DeviceInfoHandler.OutputStatus status = upsAgent.getOutputStatus();
				if ((status != DeviceInfoHandler.OutputStatus.OUTPUT_STATUS_ON_BATTERY) &&
					(newValue == 2))
				{
					return 3;
				}
				return 0;
			}

			@Override
			public int setValue(Integer32 command)
			{
			    // Rechecks the on-battery state at commit time, because it can change after
			    // validation; only then is POWER_SLEEP sent. Every other value is a no-op that
			    // returns 0.
			    if (command.toInt() == 2)
			    {
			        DeviceInfoHandler.OutputStatus status = upsAgent.getOutputStatus();
		        	if (status == DeviceInfoHandler.OutputStatus.OUTPUT_STATUS_ON_BATTERY)
		        	{
		        		upsAgent.controlOutput(ControlAction.POWER_SLEEP);
		        	}
			    }
				return 0;
			}
		};

		shutdownCommand = new MOScalar<Integer32>(shutdownCommandOid,
				MOAccessImpl.ACCESS_READ_WRITE, new Integer32(1))
		{
			@Override
			public int setValue(Integer32 command)
			{
				// 2 requests a forced power-off and 3 a normal power-off. Other values, including
				// the initial 1, do nothing but still return 0.
				int newValue = command.toInt();
			    if (newValue == 2)
			    {
			    	upsAgent.controlOutput(ControlAction.FORCED_POWER_OFF);
			    }
			    else if (newValue == 3)
			    {
			    	upsAgent.controlOutput(ControlAction.POWER_OFF);
			    }
			    return 0;
			}
		};

		powerCycleCommand = new MOScalar<Integer32>(powerCycleCommandOid,
				MOAccessImpl.ACCESS_READ_WRITE, new Integer32(1))
		{
			@Override
			public int setValue(Integer32 command)
			{
				// Only 2 triggers a power cycle; every other value is accepted with no effect. The
				// scalar is registered only under the same property-79 checks as outletSwitch.
				int newValue = command.toInt();
			    if (newValue == 2)
			    {
			    	upsAgent.controlOutput(ControlAction.POWER_CYCLE);
			    }
			    return 0;
			}
		};

		sleepCommand = new MOScalar<Integer32>(sleepCommandOid,
				MOAccessImpl.ACCESS_READ_WRITE, new Integer32(1))
		{
			@Override
			public int setValue(Integer32 command)
			{
				// 2 forces sleep and 3 requests normal sleep; other values are ignored with status
				// 0.
				int newValue = command.toInt();
			    if (newValue == 2)
			    {
					upsAgent.controlOutput(ControlAction.FORCED_POWER_SLEEP);
			    }
			    else if (newValue == 3)
			    {
					upsAgent.controlOutput(ControlAction.POWER_SLEEP);
			    }
			    return 0;
			}
		};

		powerOffCommand = new MOScalar<Integer32>(powerOffCommandOid,
				MOAccessImpl.ACCESS_READ_WRITE, new Integer32(1))
		{
			@Override
			public int setValue(Integer32 command)
			{
				// Value 2 starts the handler's alarm test; any other value does nothing and still
				// returns 0.
				int newValue = command.toInt();
			    if (newValue == 2)
			    {
			    	upsAgent.startAlarmTest();
			    }
			    return 0;
			}
		};

		testCommand = new MOScalar<Integer32>(testCommandOid,
				MOAccessImpl.ACCESS_READ_WRITE, new Integer32(1))
		{
			@Override
			public int setValue(Integer32 command)
			{
				// 1 is accepted as a no-op. 2 starts the battery test and returns 5 if the handler
				// refuses. Any other value leaves the switch and gets 3.
				switch (command.toInt())
				{
					case 1:
						return 0;

					case 2:
						if (upsAgent.startBatteryTest())
						{
							return 0;
						}
						return 5;
				}
				return 3;
			}
		};

		testResult = new MOScalar<Integer32>(testResultOid,
				MOAccessImpl.ACCESS_READ_ONLY, new Integer32())
		{
			@Override
			public Integer32 getValue()
			{
				// A running test wins over any stored result. Otherwise the handler code is
				// mapped: 2 to INVALID_TEST, 3, 5 and 7 to FAILED, 4 and 6 to OK, and anything
				// else to NONE. For example, code 5 gives FAILED and reports 2.
				BatteryTestResult state;
				if (upsAgent.isBatteryTestRunning())
				{
					state = BatteryTestResult.TEST_RESULT_IN_PROGRESS;
				}
				else
				{
					int status = upsAgent.getBatteryTestResult();
					switch (status)
					{
						case 2:
							state = BatteryTestResult.TEST_RESULT_INVALID_TEST;
							break;
						case 3:
						case 5:
						case 7:
							state = BatteryTestResult.TEST_RESULT_FAILED;
							break;
						case 4:
						case 6:
							state = BatteryTestResult.TEST_RESULT_OK;
							break;
						default:
							state = BatteryTestResult.TEST_RESULT_NONE;
					}
				}
				int newValue = state.ordinal();
				return new Integer32(newValue);
			}
		};

		testResultText = new MOScalar<OctetString>(testResultTextOid,
				MOAccessImpl.ACCESS_READ_ONLY, new OctetString())
		{
			@Override
			public OctetString getValue()
			{
		        // An empty string replaces a missing battery test date.
		        String newValue = upsAgent.getBatteryTestDateText();
				if (newValue == null)
				{
			        newValue = new String();
				}
				return new OctetString(newValue);
			}
		};

		testAbortCommand = new MOScalar<Integer32>(testAbortOid,
				MOAccessImpl.ACCESS_READ_WRITE, new Integer32(1))
		{
			@Override
			public int setValue(Integer32 command)
			{
				// Only 2 is acted on, calling startIndicatorTest and returning 5 if it refuses.
				// Every other value returns 3.
				if (command.toInt() == 2)
				{
					if (upsAgent.startIndicatorTest())
					{
						return 0;
					}
					return 5;
				}
				return 3;
			}
		};

		selfTestCommand = new MOScalar<Integer32>(selfTestCommandOid,
				MOAccessImpl.ACCESS_READ_WRITE, new Integer32(1))
		{
			@Override
			public int setValue(Integer32 command)
			{
				// 1 is a no-op success. 2 starts runtime calibration and returns 5 on refusal. 3
				// cancels it unconditionally. Any other value yields 3.
				switch (command.toInt())
				{
					case 1:
						return 0;

					case 2:
						if (upsAgent.startRuntimeCalibration())
						{
							return 0;
						}
						return 5;

					case 3:
						upsAgent.cancelRuntimeCalibration();
						return 0;

					default:
						break;
				}
				return 3;
			}
		};

		selfTestResult = new MOScalar<Integer32>(selfTestResultOid,
				MOAccessImpl.ACCESS_READ_ONLY, new Integer32())
		{
			@Override
			public Integer32 getValue()
			{
				// A running calibration reports IN_PROGRESS (3). Otherwise codes 3, 5, 7 and 8 map
				// to INVALID (2), 4 and 6 to OK (1), and the rest to NONE (0). For example, code 8
				// reports 2.
				SelfTestResult state;
				if (upsAgent.isRuntimeCalibrationRunning())
				{
					state = SelfTestResult.TEST_RESULT_IN_PROGRESS;
				}
				else
				{
					int status = upsAgent.getCalibrationResult();
					switch (status)
					{
						case 3:
						case 5:
						case 7:
						case 8:
							state = SelfTestResult.TEST_RESULT_INVALID;
							break;

						case 4:
						case 6:
							state = SelfTestResult.TEST_RESULT_OK;
							break;

						default:
							state = SelfTestResult.TEST_RESULT_NONE;
					}
				}
				int newValue = state.ordinal();
				return new Integer32(newValue);
			}
		};

		selfTestText = new MOScalar<OctetString>(selfTestTextOid,
				MOAccessImpl.ACCESS_READ_ONLY, new OctetString())
		{
			@Override
			public OctetString getValue()
			{
		        // An empty string replaces a missing calibration date.
		        String newValue = upsAgent.getCalibrationDateText();
				if (newValue == null)
				{
			        newValue = new String();
				}
				return new OctetString(newValue);
			}
		};

		// outlet bank table
		buildBankTable();
		// Reports getStatus0Count, the same count populateInputRows uses for the number of input
		// rows. It is registered only for three-phase units.
		bankCount = new MOScalar<Integer32>(bankCountOid,
				MOAccessImpl.ACCESS_READ_ONLY, new Integer32())
		{
			@Override
			public Integer32 getValue()
			{
				int count = upsAgent.getStatus0Count();
				return new Integer32(count);
			}
		};

		// three-phase information
		outputPhaseCountScalar = new MOScalar<Integer32>(outputPhaseCountOid,
				MOAccessImpl.ACCESS_READ_ONLY, new Integer32())
		{
			@Override
			public Integer32 getValue()
			{
				// Reports getStatus1Count, which also sizes the output table in
				// populateOutputRows.
				int phases = upsAgent.getStatus1Count();
				return new Integer32(phases);
			}
		};


		bypassPhaseCountScalar = new MOScalar<Integer32>(bypassPhaseCountScalarOid,
				MOAccessImpl.ACCESS_READ_ONLY, new Integer32())
		{
			@Override
			public Integer32 getValue()
			{
				// Reports getStatus232Count, which also sizes the bypass table in
				// populateBypassRows.
				int phases = upsAgent.getStatus232Count();
				return new Integer32(phases);
			}
		};

		// Builds table structures only; rows are added in registerMOs, so all three phase tables
		// start empty.
		buildInputTable();
		buildOutputTable();
		buildBypassTable();
	}
	
	// register MOs with MOServer
	public void registerMOs(MOServer server, OctetString context)
			throws DuplicateRegistrationException
	{
		// general information
		managedObjects.add(modelName);
		// Collects the objects to publish into managedObjects and registers them all at the end.
		// Calling this again without unregisterMOs in between adds every object and table row a
		// second time.
		managedObjects.add(deviceName);
		managedObjects.add(hardwareVersion);
		// Objects tied to optional device features are added only when the handler reports the
		// feature, so unsupported OIDs are absent from the agent rather than answering with
		// defaults.
		if (upsAgent.hasSerialNumber())
		{
			managedObjects.add(serialNumber);
		}
		managedObjects.add(moduleVersion);
		if (upsAgent.hasLcdVersion())
		{
			managedObjects.add(lcdVersion);
		}
		managedObjects.add(batteryLevel);
		managedObjects.add(runtimeRemaining);
		if (upsAgent.hasProperty41())
		{
			managedObjects.add(batteryCharge);
		}
		// Location is always published, because its reads and writes go straight to the handler.
		managedObjects.add(location);

		// input status
		if (upsAgent.hasInputVoltageReading())
		{
			// Each input reading has its own capability check, so any subset of these four scalars
			// may appear.
			managedObjects.add(inputVoltage);
		}
		if (upsAgent.hasInputLineValue())
		{
			managedObjects.add(inputFrequency);
		}
		if (upsAgent.hasInputLoad())
		{
			managedObjects.add(inputCurrent);
		}
		if (upsAgent.hasInputCapacity())
		{
			managedObjects.add(inputTime);
		}

		// runtime status
		managedObjects.add(batteryStatus);
		managedObjects.add(timeOnBattery);
		// The battery status, time-on-battery and replacement flag are published unconditionally.
		managedObjects.add(sleepState);

		// input status
		if (upsAgent.hasRatedPowerValues())
		{
			managedObjects.add(loadPercent);
		}
		// phaseCount and outputVoltage are always published; the outlet load pair depends on
		// hasSinglePhaseOutletLoad.
		managedObjects.add(phaseCount);
		managedObjects.add(outputVoltage);
		if (upsAgent.hasSinglePhaseOutletLoad())
		{
			managedObjects.add(outputCurrent);
			managedObjects.add(outputPower);
		}
		if (upsAgent.hasStatus6())
		{
			managedObjects.add(outputLoad);
		}

		// bypass status
		managedObjects.add(bypassStatus);
		managedObjects.add(bypassMode);
		managedObjects.add(outputStatus);
		managedObjects.add(outputPhaseCount);
		managedObjects.add(outputDescription);
		managedObjects.add(bypassVoltage);
		managedObjects.add(bypassFrequency);
		managedObjects.add(bypassCurrent);
		if (upsAgent.hasStatus10())
		{
			// Among the bypass-group scalars, only bypassPower is conditional.
			managedObjects.add(bypassPower);
		}

		// configuration
		if (upsAgent.hasProperty66())
		{
			managedObjects.add(lowBatteryLimit);
		}
		if (upsAgent.hasProperty76())
		{
			managedObjects.add(transferReason);
		}
		if (upsAgent.hasProperty175())
		{
			managedObjects.add(sensitivity);
		}
		// Both delay scalars are always published, even though the configuration scalars around
		// them are conditional.
		managedObjects.add(shutdownDelay);
		managedObjects.add(restartDelay);
		if (upsAgent.hasProperty79())
		{
			// outletSwitch requires property 79 to exist and to be configurable; either check
			// failing hides it.
			if (upsAgent.isProperty79Configurable())
			{
				managedObjects.add(outletSwitch);
			}
		}
		if (upsAgent.hasProperty71())
		{
			if (upsAgent.isProperty71Configurable())
			{
				managedObjects.add(capacity);
			}
		}
		if (upsAgent.hasProperty78())
		{
			if (upsAgent.isProperty78Configurable())
			{
				managedObjects.add(outletSwitchTwo);
			}
		}

		// control commands
		managedObjects.add(upsSleepCommand);
		managedObjects.add(shutdownCommand);
		if (upsAgent.hasProperty79())
		{
			if (upsAgent.isProperty79Configurable())
			{
				// powerCycleCommand is gated by the same two property-79 checks as outletSwitch.
				managedObjects.add(powerCycleCommand);
			}
		}
		managedObjects.add(sleepCommand);
		if (upsAgent.isIndicatorTestEnabled())
		{
			// powerOffCommand needs both checks to pass. testAbortCommand below needs only the
			// indicator-test check.
			if (upsAgent.isAlarmTestEnabled())
			{
				managedObjects.add(powerOffCommand);
			}
		}
		managedObjects.add(testCommand);
		managedObjects.add(testResult);
		managedObjects.add(testResultText);
		if (upsAgent.isIndicatorTestEnabled())
		{
			managedObjects.add(testAbortCommand);
		}
		managedObjects.add(selfTestCommand);
		managedObjects.add(selfTestResult);
		managedObjects.add(selfTestText);

		// outlet bank table
		managedObjects.add(bankTable);
		// Rows are added after the table enters the list but before server registration, using the
		// handler's bank map as it is now. The set of bank rows does not change until the next
		// register cycle, though their state values are read live.
		populateBankRows();

		// three-phase information
		if (upsAgent.isThreePhase())
		{
			// The three-phase scalars and tables are published as one group, with row counts taken
			// from the handler at this moment.
			managedObjects.add(bankCount);
			managedObjects.add(inputTable);
			populateInputRows();
			managedObjects.add(outputPhaseCountScalar);
			managedObjects.add(outputTable);
			populateOutputRows();
			managedObjects.add(bypassPhaseCountScalar);
			managedObjects.add(bypassTable);
			populateBypassRows();
		}
		// Registration follows list order. If the server throws part way through, the objects
		// already registered stay registered and remain in managedObjects for unregisterMOs.
		Enumeration<ManagedObject> enumeration = managedObjects.elements();
		while (enumeration.hasMoreElements())
		{
			server.register(enumeration.nextElement(), context);
		}
	}

	public void unregisterMOs(MOServer server, OctetString context)
	{
		// Unregisters exactly what the last registerMOs recorded, then empties the tables so a
		// later registerMOs can repopulate them from index 1.
		Enumeration<ManagedObject> enumeration = managedObjects.elements();
		while (enumeration.hasMoreElements())
		{
			server.unregister(enumeration.nextElement(), context);
		}
		// The bank table is always cleared, matching registerMOs, which always populates it.
		clearTable(bankTable);
		// The three-phase tables are cleared under the same isThreePhase check that decided
		// whether they were filled.
		if (upsAgent.isThreePhase())
		{
			clearTable(inputTable);
			clearTable(outputTable);
			clearTable(bypassTable);
		}
		// Emptying the list lets the next registerMOs start from nothing instead of registering
		// old entries again.
		managedObjects.clear();
	
	}

	@SuppressWarnings("unchecked")
	private void clearTable(@SuppressWarnings("rawtypes") DefaultMOTable table)
	{
		// Tolerates a table that was never built; otherwise all rows are dropped from its model.
		if (table != null)
		{
			table.removeAll();
		}
	}
	
	private MOMutableColumn createAccessColumn(int index, MOAccess access)
	{
		// Creates an Integer32 column with a zero default and the given access. It differs from
		// createReadOnlyColumn only in the access passed and the final flag.
		return new MOMutableColumn(index,
				2, access,
				new Integer32(), true);
	}

	private MOMutableColumn createReadOnlyColumn(int index)
	{
		// Every column of the three phase tables is built here, so none of their cells accepts
		// writes.
		return new MOMutableColumn(index,
				2, MOAccessImpl.ACCESS_READ_ONLY,
				new Integer32(), false);
	}

	private void buildBankTable()
	{
		// outlet bank configuration table
		MOColumn[] columns = new MOColumn[bankColumnCount + 1];
		// The array size bankColumnCount + 1 gives two slots. Position 0 takes sub-id 1 as
		// read-only and position 1 takes sub-id 2 as read-write, matching bankColumnIdZero and
		// bankColumnIdOne in BankRow.
		columns[bankColumnIdZero] = createAccessColumn(readColumnId, MOAccessImpl.ACCESS_READ_ONLY);
		columns[bankColumnIdOne] = createAccessColumn(writeColumnId, MOAccessImpl.ACCESS_READ_WRITE);

		// The raw constructor is used here; the generic field type is restored by assignment.
		bankTable = new DefaultMOTable(bankTableOid, tableIndex, columns);
		bankTableModel = new DefaultMOMutableTableModel<BankRow>();
        // Installing the factory is what makes the model produce BankRow instances, whose
        // overrides supply live values and filter writes.
        bankTableModel.setRowFactory(new BankRowFactory());
		bankTable.setModel(bankTableModel);
	}

	private void populateBankRows()
	{
		// Each non-null entry in the handler's map becomes one row in map iteration order. Entries
		// with a null state are skipped, so they get no row and use up no index.
		Map<Integer, DeviceInfoHandler.BankOutletState> bankMap = upsAgent.getBankOutletStates();
		for (Map.Entry<Integer, DeviceInfoHandler.BankOutletState> bankItem : bankMap.entrySet())
		{
			int bankId = bankItem.getKey();
			DeviceInfoHandler.BankOutletState state = bankItem.getValue();
			if (state != null)
			{
		        int bankState = state.ordinal();
		        addBankRow(bankId, bankState);
			}
		}
	}

	private void addBankRow(int bankId, int state)
	{
		// Column 0 keeps the bank id and column 1 the state ordinal as it was when the row was
		// created.
		Variable[] variables = new Variable[bankTable.getColumnCount()];
		variables[0] = new Integer32(bankId);
		variables[1] = new Integer32(state);
		// The row index is the current row count plus one, so banks get indices 1, 2, 3 in
		// insertion order. For example, with two rows present the next bank is indexed 3 whatever
		// its bank id.
		final OID index = new OID(String.valueOf(((DefaultMOMutableTableModel<?>) bankTable.getModel()).getRowCount() + 1));
		// The model's BankRowFactory builds the row, which is then added through the table.
		bankTable.addRow(bankTableModel.createRow(index, variables));
	}

	/**
	 * Bank table row whose column 0 holds a bank id. Reads of the state column ask the handler
	 * live, and writes are filtered before reaching the handler.
	 */
	private class BankRow extends DefaultMOMutableRow2PC
	{
		public BankRow(OID index, Variable[] values)
		{
			super(index, values);
		}

		@Override
		public Variable getValue(int column)
		{
			// Column 0 always returns the bank id stored at creation.
			if (column == bankColumnIdZero)
			{
				return super.getValue(column);
			}
			// For the state column, the stored bank id decides the source. BANK_CL_ID and
			// BANK_ID_NONE return the value stored at creation; every other id asks the handler
			// for its current state.
			int bankId = super.getValue(bankColumnIdZero).toInt();
			if ((bankId == DeviceInfoHandler.BankId.BANK_CL_ID.ordinal()) ||
				(bankId == DeviceInfoHandler.BankId.BANK_ID_NONE.ordinal()))
			{
				return super.getValue(column);
			}

			// Uses the same ordinal encoding that populateBankRows stored when the row was
			// created.
			int state = upsAgent.getBankOutletState(bankId).ordinal();
			Integer32 newValue = new Integer32(state);
			return newValue;
		}

		@Override
		public void setValue(int column, Variable value)
		{
			// Writes to any column other than the state column are ignored without error.
			if (column == bankColumnIdOne)
			{
				// The bank id is taken from column 0, stored when the row was created.
				int bankId = super.getValue(bankColumnIdZero).toInt();
				// Rows for these two ids cannot be changed, matching the ids whose reads return
				// stored values.
				if ((bankId == DeviceInfoHandler.BankId.BANK_CL_ID.ordinal()) ||
					(bankId == DeviceInfoHandler.BankId.BANK_ID_NONE.ordinal()))
				{
					return;
				}

				int newValue = value.toInt();
				// Only the NCL_OFF and NCL_ON ordinals are applied; any other value is dropped
				// silently. The handler is updated first and the stored cell second.
				if ((newValue == DeviceInfoHandler.BankOutletState.BANK_OUTLET_STATE_NCL_OFF.ordinal()) ||
					(newValue == DeviceInfoHandler.BankOutletState.BANK_OUTLET_STATE_NCL_ON.ordinal()))
				{
					// Indexing values() is in range here, because newValue equals one of the two
					// ordinals checked above.
					DeviceInfoHandler.BankOutletState state = DeviceInfoHandler.BankOutletState.values()[newValue];
					upsAgent.applyBankOutletState(bankId, state);
					super.setValue(column, value);
				}
			}
		}
	}

	/**
	 * Creates BankRow instances for the bank table model. Rows hold no resources, so freeing does
	 * nothing.
	 */
	private class BankRowFactory implements MOTableRowFactory<BankRow>
	{
		public BankRow newBankRow(OID index, Variable[] values)
		{
			BankRow row = new BankRow(index, values);
			return row;
		}

		public void releaseRow(BankRow row)
		{
			// nothing to release
		}

		@Override
		public void freeRow(BankRow row)
		{
			releaseRow(row);
		}

		@Override
		public BankRow createRow(OID index, Variable[] values)
				throws UnsupportedOperationException
		{
			// Every row the model creates goes through here, which is what attaches the BankRow
			// overrides.
			BankRow bankRow = newBankRow(index, values);
			return bankRow;
		}
	}

	private void buildInputTable()
	{
		// three-phase input line table
		MOColumn[] columns = new MOColumn[5];
		// There are five read-only columns: array positions 0 to 4 hold sub-ids 1 to 5.
		columns[inputColumnIdZero] = createReadOnlyColumn(inputColumnIndex);
		columns[inputColumnIdOne] = createReadOnlyColumn(inputColumnVoltage);
		columns[inputColumnIdTwo] = createReadOnlyColumn(inputColumnCurrent);
		columns[inputColumnIdThree] = createReadOnlyColumn(inputColumnPower);
		columns[inputColumnIdFour] = createReadOnlyColumn(inputColumnLoad);

		// Creates the table with the shared single-number index. InputPhaseRowFactory is then set
		// on the model, so the rows that are built carry the InputPhaseRow overrides.
		inputTable = new DefaultMOTable(inputTableOid, tableIndex, columns);
		inputTableModel = new DefaultMOMutableTableModel<InputPhaseRow>();
        inputTableModel.setRowFactory(new InputPhaseRowFactory());
		inputTable.setModel(inputTableModel);
	}

	private void populateInputRows()
	{
		// One shared Integer32 fills every initial cell. InputPhaseRow.getValue never reads stored
		// cells and computes each answer from the row index and the handler lists.
		Integer32 value = new Integer32();
		Variable[] variables = new Variable[inputTable.getColumnCount()];
		variables[inputColumnIdZero] = value;
		variables[inputColumnIdOne] = value;
		variables[inputColumnIdTwo] = value;
		variables[inputColumnIdThree] = value;
		variables[inputColumnIdFour] = value;

		// Adds one row per phase counted by getStatus0Count, indexed 1 to n. The count is read
		// again on each pass, and zero leaves the table empty.
		for (int rowIndex = 0; rowIndex < upsAgent.getStatus0Count(); ++rowIndex)
		{
			final OID index = new OID(String.valueOf(rowIndex + 1));
			inputTable.addRow(inputTable.createRow(index, variables));
		}
	}

	/**
	 * Input table row that stores nothing useful; every read is computed from the row's index and
	 * the handler's per-phase lists.
	 */
	private class InputPhaseRow extends DefaultMOMutableRow2PC
	{
		public InputPhaseRow(OID index, Variable[] values)
		{
			super(index, values);
		}

		@Override
		public Variable getValue(int column)
		{
			// The first sub-identifier of the row index minus one gives the zero-based phase
			// position, so row 3 reads element 2 of each list. The constant here selects index
			// position 0, not a column.
			int line = index.getValue()[inputColumnIdZero] - 1;
			ArrayList<Integer> valueList = null;
			// -1 is returned when the list is null or too short, or when the column is outside the
			// five handled.
			int value = -1;
			switch (column)
			{
				case inputColumnIdZero:
					// The first column reports the row index itself, so it always equals the row
					// number.
					return new Integer32(index.getValue()[inputColumnIdZero]);

				case inputColumnIdOne:
			        valueList = upsAgent.getStatus0TenthsValues();
					break;

				case inputColumnIdTwo:
					valueList = upsAgent.getStatus230Values();
					break;

				case inputColumnIdThree:
					valueList = upsAgent.getStatus6TenthsValues();
					break;

				case inputColumnIdFour:
					valueList = upsAgent.getStatus231Values();
					break;
			}
	        if (valueList != null)
	        {
	        	// Guards against lists shorter than the row count; for example, row 4 with a
	        	// three-element list yields -1.
	        	if (valueList.size() > line)
	        	{
		        	value = valueList.get(line);
	        	}
	        }

			Integer32 newValue = new Integer32(value);
			return newValue;
		}
	}

	/**
	 * Creates InputPhaseRow instances for the input table model; freeing a row has nothing to
	 * release.
	 */
	private class InputPhaseRowFactory implements MOTableRowFactory<InputPhaseRow>
	{
		public InputPhaseRow newInputRow(OID index, Variable[] values)
		{
			InputPhaseRow row = new InputPhaseRow(index, values);
			return row;
		}

		public void releaseRow(InputPhaseRow row)
		{
			// nothing to release
		}

		@Override
		public void freeRow(InputPhaseRow row)
		{
			releaseRow(row);
		}

		@Override
		public InputPhaseRow createRow(OID index, Variable[] values)
				throws UnsupportedOperationException
		{
			InputPhaseRow inputRow = newInputRow(index, values);
			return inputRow;
		}
	}

	private void buildOutputTable()
	{
		// three-phase output line table
		MOColumn[] columns = new MOColumn[5];
		// Same layout as the input table: five read-only columns at positions 0 to 4 with sub-ids
		// 1 to 5.
		columns[outputColumnIdZero] = createReadOnlyColumn(outputColumnIndex);
		columns[outputColumnIdOne] = createReadOnlyColumn(outputColumnVoltage);
		columns[outputColumnIdTwo] = createReadOnlyColumn(outputColumnCurrent);
		columns[outputColumnIdThree] = createReadOnlyColumn(outputColumnPower);
		columns[outputColumnIdFour] = createReadOnlyColumn(outputColumnLoad);

		// The OutputPhaseRowFactory is set on the model right after the table is created, so rows
		// get the OutputPhaseRow overrides.
		outputTable = new DefaultMOTable(outputTableOid, tableIndex, columns);
		outputTableModel = new DefaultMOMutableTableModel<OutputPhaseRow>();
        outputTableModel.setRowFactory(new OutputPhaseRowFactory());
		outputTable.setModel(outputTableModel);
	}

	private void populateOutputRows()
	{
		// The shared initial cells are never read back, because OutputPhaseRow computes every
		// value.
		Integer32 value = new Integer32();
		Variable[] variables = new Variable[outputTable.getColumnCount()];
		variables[outputColumnIdZero] = value;
		variables[outputColumnIdOne] = value;
		variables[outputColumnIdTwo] = value;
		variables[outputColumnIdThree] = value;
		variables[outputColumnIdFour] = value;

		// Adds one row per output phase from getStatus1Count, indexed from 1, the same figure the
		// output phase-count scalar reports.
		for (int rowIndex = 0; rowIndex < upsAgent.getStatus1Count(); ++rowIndex)
		{
			final OID index = new OID(String.valueOf(rowIndex + 1));
			outputTable.addRow(outputTable.createRow(index, variables));
		}
	}

	/**
	 * Output table row computing each cell from its index and the handler's output lists.
	 */
	private class OutputPhaseRow extends DefaultMOMutableRow2PC
	{
		public OutputPhaseRow(OID index, Variable[] values)
		{
			super(index, values);
		}

		@Override
		public Variable getValue(int column)
		{
			// Zero-based phase position taken from the row index; for example, row 1 reads element
			// 0.
			int line = index.getValue()[outputColumnIdZero] - 1;
			ArrayList<Integer> valueList = null;
			// Stays -1 when the selected list is missing or has no element for this phase.
			int value = -1;
			switch (column)
			{
				case outputColumnIdZero:
					return new Integer32(index.getValue()[outputColumnIdZero]);

				case outputColumnIdOne:
			        valueList = upsAgent.getStatus1TenthsValues();
					break;

				case outputColumnIdTwo:
					valueList = upsAgent.getStatus10Values();
					break;

				case outputColumnIdThree:
					valueList = upsAgent.getStatus7TenthsValues();
					break;

				case outputColumnIdFour:
					valueList = upsAgent.getStatus236Values();
					break;
			}
	        if (valueList != null)
	        {
	        	// A list shorter than the phase count leaves -1 for the missing phases.
	        	if (valueList.size() > line)
	        	{
		        	value = valueList.get(line);
	        	}
	        }

			Integer32 newValue = new Integer32(value);
			return newValue;
		}
	}

	/**
	 * Creates OutputPhaseRow instances for the output table model; freeing a row does nothing.
	 */
	private class OutputPhaseRowFactory implements MOTableRowFactory<OutputPhaseRow>
	{
		public OutputPhaseRow newOutputRow(OID index, Variable[] values)
		{
			OutputPhaseRow row = new OutputPhaseRow(index, values);
			return row;
		}

		public void releaseRow(OutputPhaseRow row)
		{
			// nothing to release
		}

		@Override
		public void freeRow(OutputPhaseRow row)
		{
			releaseRow(row);
		}

		@Override
		public OutputPhaseRow createRow(OID index, Variable[] values)
				throws UnsupportedOperationException
		{
			OutputPhaseRow outputRow = newOutputRow(index, values);
			return outputRow;
		}
	}

	private void buildBypassTable()
	{
		// three-phase bypass line table
		MOColumn[] columns = new MOColumn[5];
		// Same five-column read-only layout as the other phase tables.
		columns[bypassColumnIdZero] = createReadOnlyColumn(bypassColumnIndex);
		columns[bypassColumnIdOne] = createReadOnlyColumn(bypassColumnVoltage);
		columns[bypassColumnIdTwo] = createReadOnlyColumn(bypassColumnCurrent);
		columns[bypassColumnIdThree] = createReadOnlyColumn(bypassColumnPower);
		columns[bypassColumnIdFour] = createReadOnlyColumn(bypassColumnLoad);

		// The BypassPhaseRowFactory set on the model supplies rows with the BypassPhaseRow
		// overrides.
		bypassTable = new DefaultMOTable(bypassTableOid, tableIndex, columns);
		bypassTableModel = new DefaultMOMutableTableModel<BypassPhaseRow>();
        bypassTableModel.setRowFactory(new BypassPhaseRowFactory());
		bypassTable.setModel(bypassTableModel);
	}

	private void populateBypassRows()
	{
		// The shared initial cells are never read back, because BypassPhaseRow computes each
		// value.
		Integer32 value = new Integer32();
		Variable[] variables = new Variable[bypassTable.getColumnCount()];
		variables[bypassColumnIdZero] = value;
		variables[bypassColumnIdOne] = value;
		variables[bypassColumnIdTwo] = value;
		variables[bypassColumnIdThree] = value;
		variables[bypassColumnIdFour] = value;

		// Adds one row per bypass phase from getStatus232Count, indexed 1 to n, matching the
		// bypass phase-count scalar.
		for (int rowIndex = 0; rowIndex < upsAgent.getStatus232Count(); ++rowIndex)
		{
			final OID index = new OID(String.valueOf(rowIndex + 1));
			bypassTable.addRow(bypassTable.createRow(index, variables));
		}
	}

	/**
	 * Bypass table row computing each cell from its index and the handler's bypass lists.
	 */
	private class BypassPhaseRow extends DefaultMOMutableRow2PC
	{
		public BypassPhaseRow(OID index, Variable[] values)
		{
			super(index, values);
		}

		@Override
		public Variable getValue(int column)
		{
			// Zero-based phase position taken from the first sub-identifier of the row index.
			int line = index.getValue()[bypassColumnIdZero] - 1;
			ArrayList<Integer> valueList = null;
			// Stays -1 when the list is missing, too short, or the column is not handled.
			int value = -1;
			switch (column)
			{
				case bypassColumnIdZero:
					return new Integer32(index.getValue()[bypassColumnIdZero]);

				case bypassColumnIdOne:
			        valueList = upsAgent.getStatus232TenthsValues();
					break;

				case bypassColumnIdTwo:
					valueList = upsAgent.getStatus234Values();
					break;

				case bypassColumnIdThree:
					valueList = upsAgent.getStatus233TenthsValues();
					break;

				case bypassColumnIdFour:
					valueList = upsAgent.getStatus235Values();
					break;
			}
	        if (valueList != null)
	        {
	        	// Only phases present in the list get a real value; the rest report -1.
	        	if (valueList.size() > line)
	        	{
		        	value = valueList.get(line);
	        	}
	        }

			Integer32 newValue = new Integer32(value);
			return newValue;
		}
	}

	/**
	 * Creates BypassPhaseRow instances for the bypass table model; freeing a row has nothing to
	 * release.
	 */
	private class BypassPhaseRowFactory implements MOTableRowFactory<BypassPhaseRow>
	{
		public BypassPhaseRow newBypassRow(OID index, Variable[] values)
		{
			BypassPhaseRow row = new BypassPhaseRow(index, values);
			return row;
		}

		public void releaseRow(BypassPhaseRow row)
		{
			// nothing to release
		}

		@Override
		public void freeRow(BypassPhaseRow row)
		{
			releaseRow(row);
		}

		@Override
		public BypassPhaseRow createRow(OID index, Variable[] values)
				throws UnsupportedOperationException
		{
			BypassPhaseRow bypassRow = newBypassRow(index, values);
			return bypassRow;
		}
	}
}
