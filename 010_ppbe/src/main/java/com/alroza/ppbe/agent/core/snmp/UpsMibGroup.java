package com.alroza.ppbe.agent.core.snmp;

import com.alroza.ppbe.agent.core.UpsDevice;
import com.alroza.ppbe.agent.core.UpsDevice.AlarmConfig;
import com.alroza.ppbe.agent.core.UpsDevice.OutputLineState;
import com.alroza.utility.Logger;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import org.snmp4j.agent.DuplicateRegistrationException;
import org.snmp4j.agent.MOGroup;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.ManagedObject;
import org.snmp4j.agent.mo.DefaultMOMutableRow2PC;
import org.snmp4j.agent.mo.DefaultMOMutableRow2PCFactory;
import org.snmp4j.agent.mo.DefaultMOMutableTableModel;
import org.snmp4j.agent.mo.DefaultMOTable;
import org.snmp4j.agent.mo.MOAccessImpl;
import org.snmp4j.agent.mo.MOColumn;
import org.snmp4j.agent.mo.MOMutableColumn;
import org.snmp4j.agent.mo.MOScalar;
import org.snmp4j.agent.mo.MOTableIndex;
import org.snmp4j.agent.mo.MOTableRowFactory;
import org.snmp4j.agent.mo.MOTableSubIndex;
import org.snmp4j.agent.mo.snmp.AutonomousType;
import org.snmp4j.agent.mo.snmp.DisplayStringScalar;
import org.snmp4j.agent.request.SubRequest;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;

// UPS MIB Group based on RFC 1628
public class UpsMibGroup implements MOGroup
{
	private final String manufacturerId = "CPS";
	private final int zeroValue = 0;
	private final int twoValue = 2;
	/**
	 * -1 cancels a pending shutdown and is the initial value of the startup delay.
	 */
	private final int minusOneValue = -1;
	/**
	 * Shutdown delays above this value are clamped to it rather than refused.
	 */
	private final int maxShutdownSeconds = 600;
	/**
	 * Startup delays above this value are refused.
	 */
	private final int maxStartupSeconds = 300;
	/**
	 * 1 and 2 are the on and off values for reboot with duration.
	 */
	private final int oneValue = 1;
	private final int twoValueB = 2;
	
	/**
	 * The ordinal of each constant is the value reported for the output source, so the order must
	 * not change. NAN takes ordinal 0 and, for example, NORMAL is reported as 3.
	 */
	public enum OutputStatus
	{
		OUTPUT_STATUS_NAN,
		OUTPUT_STATUS_OTHER,
		OUTPUT_STATUS_NONE,
		OUTPUT_STATUS_NORMAL,
		OUTPUT_STATUS_BYPASS,
		OUTPUT_STATUS_BATTERY,
		OUTPUT_STATUS_BOOSTER,
		OUTPUT_STATUS_REDUCER
	}
	
	/**
	 * The ordinals are both read and written as the audible status: NONE is 0, DISABLED 1, ENABLED
	 * 2 and MUTED 3. Reordering these constants would change both directions.
	 */
	public enum AudibleStatus
	{
		AUDIBLE_STATUS_NONE,
		AUDIBLE_STATUS_DISABLED,
		AUDIBLE_STATUS_ENABLED,
		AUDIBLE_STATUS_MUTED
	}
	
	/**
	 * The ordinal is the value reported as the test summary. For example, DONE_PASS is 1,
	 * IN_PROGRESS is 5 and NO_TESTS_INITIATED is 6.
	 */
	public enum TestResult
	{
		STD_TEST_RESULT_NONE,
		STD_TEST_RESULT_DONE_PASS,
		STD_TEST_RESULT_DONE_WARNING,
		STD_TEST_RESULT_DONE_ERROR,
		STD_TEST_RESULT_ABORTED,
		STD_TEST_RESULT_IN_PROGRESS,
		STD_TEST_RESULT_NO_TESTS_INITIATED
	}

	// Ident section
	public final static OID identManufacturer = new OID(".1.3.6.1.2.1.33.1.1.1.0");
	public final static OID identModelName = new OID(".1.3.6.1.2.1.33.1.1.2.0");
	public final static OID identHardwareVersion = new OID(".1.3.6.1.2.1.33.1.1.3.0");
	public final static OID identModuleVersion = new OID(".1.3.6.1.2.1.33.1.1.4.0");
	public final static OID identName = new OID(".1.3.6.1.2.1.33.1.1.5.0");
	
	// Battery section
	public final static OID batteryStatus = new OID(".1.3.6.1.2.1.33.1.2.1.0");
	public final static OID secondsOnBattery = new OID(".1.3.6.1.2.1.33.1.2.2.0");
	public final static OID estimatedMinutes = new OID(".1.3.6.1.2.1.33.1.2.3.0");
	public final static OID estimatedCharge = new OID(".1.3.6.1.2.1.33.1.2.4.0");
	public final static OID batteryVoltage = new OID(".1.3.6.1.2.1.33.1.2.5.0");
	public final static OID batteryTemperature = new OID(".1.3.6.1.2.1.33.1.2.7.0");
	
	// Input section
	public final static OID inputNumLines = new OID(".1.3.6.1.2.1.33.1.3.2.0");
	public final static OID inputTable = new OID(".1.3.6.1.2.1.33.1.3.3.1");
	/**
	 * Column numbers start at 1, while the rows store and look up values at column number minus 1.
	 */
	public final static int inputIndexColumn = 1;
	public final static int inputFrequencyColumn = 2;
	public final static int inputVoltageColumn = 3;
	public final static int inputCurrentColumn = 4;
	public final static int inputPowerColumn = 5;
	
	public final static int inputStatusOther = 0;
	public final static int inputStatusNone = 1;
	public final static int inputStatusNormal = 2;
	public final static int inputStatusBypass = 3;
	public final static int inputStatusBattery = 4;
	
	// Output section
	public final static OID outputSource = new OID(".1.3.6.1.2.1.33.1.4.1.0");
	public final static OID outputFrequency = new OID(".1.3.6.1.2.1.33.1.4.2.0");
	public final static OID outputNumLines = new OID(".1.3.6.1.2.1.33.1.4.3.0");
	public final static OID outputTable = new OID(".1.3.6.1.2.1.33.1.4.4.1");
	public final static int outputIndexColumn = 1;
	public final static int outputVoltageColumn = 2;
	public final static int outputCurrentColumn = 3;
	public final static int outputPowerColumn = 4;
	public final static int outputLoadColumn = 5;
	
	public final static int outputSourceOther = 0;
	public final static int outputSourceNone = 1;
	public final static int outputSourceNormal = 2;
	public final static int outputSourceBypass = 3;
	public final static int outputSourceBattery = 4;
	
	// Bypass section
	public final static OID bypassFrequency = new OID(".1.3.6.1.2.1.33.1.5.1.0");
	public final static OID bypassNumLines = new OID(".1.3.6.1.2.1.33.1.5.2.0");
	public final static OID bypassTable = new OID(".1.3.6.1.2.1.33.1.5.3.1");
	public final static int bypassIndexColumn = 1;
	public final static int bypassVoltageColumn = 2;
	public final static int bypassCurrentColumn = 3;
	public final static int bypassPowerColumn = 4;
	
	public final static int bypassStatusOther = 0;
	public final static int bypassStatusNone = 1;
	public final static int bypassStatusNormal = 2;
	public final static int bypassStatusBypass = 3;
	
	// Alarm section
	public final static OID alarmsPresent = new OID(".1.3.6.1.2.1.33.1.6.1.0");
	public final static OID alarmTable = new OID(".1.3.6.1.2.1.33.1.6.2.1");
	public final static int alarmIndexColumn = 1;
	public final static int alarmIdColumn = 2;
	public final static int alarmTimeColumn = 3;
	
	public final static int alarmEventNone = 0;
	public final static int alarmEventOne = 1;
	public final static int alarmEventTwo = 2;
	
	// Test section
	public final static OID testId = new OID(".1.3.6.1.2.1.33.1.7.1.0");
	public final static OID testSpinLock = new OID(".1.3.6.1.2.1.33.1.7.2.0");
	public final static OID testResultsSummary = new OID(".1.3.6.1.2.1.33.1.7.3.0");
	public final static OID testResultsDetail = new OID(".1.3.6.1.2.1.33.1.7.4.0");	
	public final static OID testStartTime = new OID(".1.3.6.1.2.1.33.1.7.5.0");
	public final static OID testElapsedTime = new OID(".1.3.6.1.2.1.33.1.7.6.0");
	public final static OID testNoTestInitiated = new OID(".1.3.6.1.2.1.33.1.7.7.1");
	public final static OID testRuntimeCalibration = new OID(".1.3.6.1.2.1.33.1.7.7.2");
	public final static OID testBatteryTest = new OID(".1.3.6.1.2.1.33.1.7.7.3");
	public final static OID testQuickTest = new OID(".1.3.6.1.2.1.33.1.7.7.4");
	public final static OID testDeepTest = new OID(".1.3.6.1.2.1.33.1.7.7.5");
	
	// Control section
	public final static OID shutdownType = new OID(".1.3.6.1.2.1.33.1.8.1.0");
	public final static OID shutdownAfterDelay = new OID(".1.3.6.1.2.1.33.1.8.2.0");
	public final static OID startupAfterDelay = new OID(".1.3.6.1.2.1.33.1.8.4.0");
	public final static OID rebootWithDuration = new OID(".1.3.6.1.2.1.33.1.8.5.0");
	
	// Config section
	public final static OID configLowBattTime = new OID(".1.3.6.1.2.1.33.1.9.2.0");
	public final static OID configOutputVoltage = new OID(".1.3.6.1.2.1.33.1.9.3.0");
	public final static OID configLowTransferPoint = new OID(".1.3.6.1.2.1.33.1.9.4.0");
	
	// The values for these points are always 0
	public final static OID configHighTransferPoint = new OID(".1.3.6.1.2.1.33.1.9.5.0");
	public final static OID configOutputFrequency = new OID(".1.3.6.1.2.1.33.1.9.6.0");
	
	public final static OID configAudibleStatus = new OID(".1.3.6.1.2.1.33.1.9.8.0");
	
	public final static OID configTurnOnDelay=new OID(".1.3.6.1.2.1.33.1.9.9.0");
	public final static OID configTurnOffDelay=new OID(".1.3.6.1.2.1.33.1.9.10.0");
	
	// Managed objects registered with the server
	Vector<ManagedObject> managedObjects;
	
	// Ident objects
	private MOScalar<OctetString> identManufacturerScalar;
	private MOScalar<OctetString> identModelNameScalar;
	private MOScalar<OctetString> identHardwareVersionScalar;
	private MOScalar<OctetString> identModuleVersionScalar;
	private MOScalar<OctetString> identNameScalar;
	
	// Battery objects
	private MOScalar<Integer32> batteryStatusScalar;
	private MOScalar<UnsignedInteger32> secondsOnBatteryScalar;
	private MOScalar<UnsignedInteger32> estimatedMinutesScalar;
	private MOScalar<Integer32> estimatedChargeScalar;
	private MOScalar<UnsignedInteger32> batteryVoltageScalar;
	private MOScalar<Integer32> batteryTemperatureScalar;
	
	// Input objects
	private final MOTableSubIndex[] subIndexes = new MOTableSubIndex[] {
			new MOTableSubIndex(SMIConstants.SYNTAX_UNSIGNED_INTEGER32) };
	private final MOTableIndex tableIndex = new MOTableIndex(subIndexes, true);
	private MOScalar<UnsignedInteger32> inputNumLinesScalar;
	private DefaultMOTable<InputRow,MOColumn,DefaultMOMutableTableModel<InputRow>> inputTableModelTable;
	private DefaultMOMutableTableModel<InputRow> inputTableModel;
	
	// Output objects
	private MOScalar<UnsignedInteger32> outputSourceScalar;
	private MOScalar<UnsignedInteger32> outputFrequencyScalar;
	private MOScalar<UnsignedInteger32> outputNumLinesScalar;
	private DefaultMOTable<OutputRow,MOColumn,DefaultMOMutableTableModel<OutputRow>> outputTableModelTable;
	private DefaultMOMutableTableModel<OutputRow> outputTableModel;
	
	// Bypass objects
	private MOScalar<UnsignedInteger32> bypassFrequencyScalar;
	private MOScalar<UnsignedInteger32> bypassNumLinesScalar;
	private DefaultMOTable<BypassRow,MOColumn,DefaultMOMutableTableModel<BypassRow>> bypassTableModelTable;
	private DefaultMOMutableTableModel<BypassRow> bypassTableModel;
	
	// Alarm objects
	// The alarm scalar and table are registered with the server only once
	private boolean alarmTableRegistered = false;
	private MOScalar<Gauge32> alarmsPresentScalar;
	/**
	 * nextAlarmRow cycles through 1 to 500 and is the first slot addAlarm probes.
	 */
	private final int minRowIndex = 1;
	private final int maxAlarmRows = 500;
	private int nextAlarmRow = minRowIndex;
	private DefaultMOTable<DefaultMOMutableRow2PC, MOColumn, DefaultMOMutableTableModel<DefaultMOMutableRow2PC>> alarmTableModelTable;
	private DefaultMOMutableTableModel<DefaultMOMutableRow2PC> alarmTableModel;
	
	// Test objects
	private static OID testOid = new OID("");
	private static boolean testTimerRunning = false;
	private static TimeTicks testStartTicks = new TimeTicks();
	private static TimeTicks testEndTicks = new TimeTicks();
	private static UnsignedInteger32 testCount = new UnsignedInteger32( 0 );
	private MOScalar<OID> testIdScalar;
	private MOScalar<UnsignedInteger32> testSpinLockScalar;
	private MOScalar<Integer32>	testResultsSummaryScalar; 
	private MOScalar<OctetString> testResultsDetailScalar;
	private MOScalar<TimeTicks> testStartTimeScalar;
	private MOScalar<TimeTicks> testElapsedTimeScalar; 
	
	// Control objects
	private MOScalar<Integer32> shutdownTypeScalar;
	private MOScalar<Integer32> shutdownAfterDelayScalar;
	private MOScalar<Integer32> startupAfterDelayScalar;
	private MOScalar<Integer32> rebootWithDurationScalar; 
	
	// Config objects
	private MOScalar<UnsignedInteger32> configLowBattTimeScalar;
	private MOScalar<UnsignedInteger32> configOutputVoltageScalar;
	private MOScalar<UnsignedInteger32> configLowTransferScalar;
	private MOScalar<UnsignedInteger32> configHighTransferScalar;
	private MOScalar<UnsignedInteger32> configOutputFrequencyScalar;
	private MOScalar<Integer32> configAudibleStatusScalar;
	private MOScalar<UnsignedInteger32> configTurnOnDelayScalar;
	private MOScalar<UnsignedInteger32> configTurnOffDelayScalar;
	
	// The device pointer for accessing the UPS
	private UpsDevice upsDevice = null;
	
	/**
	 * The constructor only builds the objects; it registers none of them and asks the device
	 * nothing. Device values are read when an object is read, and support checks happen in
	 * registerMOs.
	 */
	public UpsMibGroup(UpsDevice iUpsDevice)
	{
		// Save the device
		upsDevice = iUpsDevice;
		
		// Create the managed objects:
		managedObjects = new Vector<ManagedObject>();
		
		// Ident
		initIdentScalars();
		
		// Battery
		initBatteryScalars();
		
		// Input
		initInputScalars();
		
		// Output
		initOutputScalars();
		
		// Bypass
		initBypassScalars();
		
		// Alarm
		initAlarmScalars();
		
		// Test
		initTestScalars();
		
		// Control
		initControlScalars();
		
		// Config
		initConfigScalars();
	}

	// Ident section
	private void initIdentScalars( )
	{
		// Ident
		
		// Manufacturer
		identManufacturerScalar = new DisplayStringScalar<OctetString>(
				identManufacturer, MOAccessImpl.ACCESS_READ_ONLY, 
				new OctetString( ), zeroValue, 
				31)
		{
			// The manufacturer is a fixed string and is never read from the device.
			public OctetString getManufacturer( )
			{
				return new OctetString(manufacturerId);
			}

			@Override
			public OctetString getValue( )
			{
				return( getManufacturer( ) );
			}
		};
						
		// Model Name
		identModelNameScalar = new DisplayStringScalar<OctetString>(
				identModelName, MOAccessImpl.ACCESS_READ_ONLY, 
				new OctetString( ), zeroValue, 
				63)
		{
			public OctetString getModelName( )
			{
				return new OctetString( upsDevice.getModelName( ) );
			}

			@Override
			public OctetString getValue( )
			{
				return( getModelName( ) );					
			}
		};

		// Hardware Version
		identHardwareVersionScalar = new DisplayStringScalar<OctetString>(
				identHardwareVersion, MOAccessImpl.ACCESS_READ_ONLY, 
				new OctetString( ), zeroValue, 
				63)
		{
			// Renders each character of the version as "0x", its code in upper-case hex and a
			// trailing space. For example, "A1" becomes "0x41 0x31 ". An empty version gives an
			// empty string.
			public OctetString getHardwareVersion( )
			{
				String value = upsDevice.getHardwareVersion( );
				
				// Write each character of the version as an upper-case hex value
				StringBuffer hex = new StringBuffer( );
				
				// Add the hex identifier to each value individually
				for( int i = 0; i < value.toCharArray( ).length; i++ )
				{
					// Add the 0x prefix
					hex.append( "0x" + String.format( "%x ", 
							Integer.valueOf( value.toCharArray( )[i] ) ).toUpperCase( ) );
				}
				
				return new OctetString(hex.toString( ) );
			}

			@Override
			public OctetString getValue( )
			{
				return( getHardwareVersion( ) );					
			}
		};

		// Module Version
		identModuleVersionScalar = new DisplayStringScalar<OctetString>(
				identModuleVersion, MOAccessImpl.ACCESS_READ_ONLY, 
				new OctetString( ), zeroValue, 
				63)
		{
			public OctetString getModuleVersion( )
			{
				return new OctetString( upsDevice.getModuleVersion( ) );
			}

			@Override
			public OctetString getValue( )
			{
				return( getModuleVersion( ) );					
			}
		};
		
		// Name
		identNameScalar = new DisplayStringScalar<OctetString>(
				identName, MOAccessImpl.ACCESS_READ_WRITE, 
				new OctetString( ), zeroValue, 
				63)
		{
			public OctetString getName( )
			{
				return new OctetString( upsDevice.getUpsName( ) );
			}
			
			// The name is stored only on the device and getValue reads it back from there, so
			// there is no local copy to keep in sync. The write always reports success.
			public int applyName( OctetString Value )
			{
				upsDevice.setUpsName( Value.toString( ) );
				return SnmpConstants.SNMP_ERROR_SUCCESS;
			}

			@Override
			public int setValue( OctetString arg0 )
			{
				return( applyName( arg0 ) );
			}

			@Override
			public OctetString getValue( )
			{
				return( getName( ) );					
			}
		};
	}

	// Battery section
	private void initBatteryScalars( )
	{
		// Battery
		
		// Battery Status
		batteryStatusScalar = new MOScalar<Integer32>(batteryStatus, 
				MOAccessImpl.ACCESS_READ_ONLY, new Integer32( ) )
		{
			// Reports the ordinal of the device's battery status enum, so that enum's order fixes
			// the value seen by managers.
			public Integer32 getBatteryStatus( )
			{
				return new Integer32( upsDevice.getBatteryStatus( ).ordinal( ) );
			}

			@Override
			public Integer32 getValue( )
			{
				return( getBatteryStatus( ) );
			}
		};

		// Seconds On Battery
		secondsOnBatteryScalar = new MOScalar<UnsignedInteger32>(secondsOnBattery, 
				MOAccessImpl.ACCESS_READ_ONLY, new UnsignedInteger32( ) )
		{
			public UnsignedInteger32 getSecondsOnBattery( )
			{
				// We must get the value returned by the UPS and divide by 100
				// to convert from hundredths of seconds (used by TimeTicks)
				// to seconds
				long value = upsDevice.getTimeOnBattery( );
				
				// Integer division truncates. For example, 12345 hundredths becomes 123 seconds.
				return new UnsignedInteger32(value / 100);
			}

			@Override
			public UnsignedInteger32 getValue( )
			{
				return( getSecondsOnBattery( ) );
			}
		};
		
		// Estimated Minutes
		estimatedMinutesScalar = new MOScalar<UnsignedInteger32>(estimatedMinutes, 
				MOAccessImpl.ACCESS_READ_ONLY, new UnsignedInteger32( ) )
		{
			public UnsignedInteger32 getEstimatedMinutes( )
			{
				return new UnsignedInteger32( upsDevice.getEstimatedMinutesRemaining( ) );
			}

			@Override
			public UnsignedInteger32 getValue( )
			{
				return( getEstimatedMinutes( ) );
			}
		};

		// Estimated Charge
		estimatedChargeScalar = new MOScalar<Integer32>(estimatedCharge, 
				MOAccessImpl.ACCESS_READ_ONLY, new Integer32( ) )
		{
			public Integer32 getEstimatedCharge( )
			{
				return new Integer32( upsDevice.getEstimatedChargeRemaining( ) );
			}

			@Override
			public Integer32 getValue( )
			{
				return( getEstimatedCharge( ) );
			}
		};
		
		// Battery Voltage
		batteryVoltageScalar = new MOScalar<UnsignedInteger32>(batteryVoltage, 
				MOAccessImpl.ACCESS_READ_ONLY, new UnsignedInteger32( ) )
		{
			public UnsignedInteger32 getBatteryVoltage( )
			{
				return new UnsignedInteger32( upsDevice.getBatteryVoltage( ) );
			}

			@Override
			public UnsignedInteger32 getValue( )
			{
				return( getBatteryVoltage( ) );
			}
		};
	
		// Battery Temp
		batteryTemperatureScalar = new MOScalar<Integer32>(batteryTemperature, 
				MOAccessImpl.ACCESS_READ_ONLY, new Integer32( ) )
		{
			public Integer32 getBatteryTemperature( )
			{
				return new Integer32( upsDevice.getBatteryTemperature( ) );
			}

			@Override
			public Integer32 getValue( )
			{
				return( getBatteryTemperature( ) );
			}
		};
	}

	// Input section
	private void initInputScalars( )
	{
		// Input Scalars
		
		// Num Lines
		inputNumLinesScalar = new MOScalar<UnsignedInteger32>(inputNumLines, 
				MOAccessImpl.ACCESS_READ_ONLY, new UnsignedInteger32( ) )
		{
			public UnsignedInteger32 getInputNumLines( )
			{
				return new UnsignedInteger32( upsDevice.getInputLineCount( ) );
			}

			@Override
			public UnsignedInteger32 getValue( )
			{
				return( getInputNumLines( ) );
			}
		};
		
		// Input Table Scalars
		initInputTable( );
	}
	
	/**
	 * Every input, output and bypass column is a read-only unsigned value; the actual data comes
	 * from the row classes.
	 */
	private MOMutableColumn createColumn( int col )
	{
		return new MOMutableColumn( col, SMIConstants.SYNTAX_UNSIGNED_INTEGER32,
				MOAccessImpl.ACCESS_READ_ONLY, new UnsignedInteger32( ), false );
	}
	
	private void initInputTable( )
	{
		// Setup the columns
		MOColumn columns[] = new MOColumn[] {
				createColumn( inputIndexColumn ),
				createColumn( inputFrequencyColumn ),
				createColumn( inputVoltageColumn ),
				createColumn( inputCurrentColumn ),
				createColumn( inputPowerColumn )
				};

		// And last, create table and model instances
		inputTableModelTable = new DefaultMOTable<InputRow, MOColumn, DefaultMOMutableTableModel<InputRow>>(
				inputTable, tableIndex, columns );

		// Add a new indexed row factory
		inputTableModel = new DefaultMOMutableTableModel<InputRow>();
		inputTableModel.setRowFactory( new InputRowFactory() );
		inputTableModelTable.setModel( inputTableModel );
	}
	
	/**
	 * The placeholder values are shared by every row because the rows ignore stored values on
	 * read. Rows are numbered 1 through the input line count, so a count of 0 leaves the table
	 * empty.
	 */
	private void populateInputRows( )
	{
		UnsignedInteger32 value = new UnsignedInteger32( );
		
		// Initial column values for each "line"; the rows compute their
		// values when they are read
		Variable vArray[] = new Variable[ inputTableModelTable.getColumnCount( ) ];
		vArray[ inputIndexColumn - 1 ] = value;
		vArray[ inputFrequencyColumn - 1 ] = value;
		vArray[ inputVoltageColumn - 1 ] = value;
		vArray[ inputCurrentColumn - 1 ] = value;
		vArray[ inputPowerColumn - 1 ] = value;
		
		// Add a row for each input line
		for( int i = 0; i < upsDevice.getInputLineCount( ); i++ )
		{
			// Get the index
			OID index = new OID(String.valueOf( i + 1 ) );
			
			// Create the row
			inputTableModelTable.addRow( inputTableModelTable.createRow( index, vArray ) );
		}
	}
	
	// Output section
	private void initOutputScalars( )
	{
		// Output Scalars
		
		// Source
		outputSourceScalar = new MOScalar<UnsignedInteger32>(outputSource, 
				MOAccessImpl.ACCESS_READ_ONLY, new UnsignedInteger32( ) )
		{
			// Any output line state not matched below is reported as NONE, ordinal 2.
			public UnsignedInteger32 getOutputSource( )
			{
				// Get the device output line state
				OutputStatus status = OutputStatus.OUTPUT_STATUS_NONE;
				OutputLineState state = upsDevice.getOutputStatus( );
				
				// The output status enum has the same ordinal value as the
				// SNMP item so we can simply return the ordinal value
				if( state == OutputLineState.OUTPUT_STATUS_ON_BOOST )
				{
					status = OutputStatus.OUTPUT_STATUS_BOOSTER;
				}
				else if( state == OutputLineState.OUTPUT_STATUS_ON_BUCK )
				{
					status = OutputStatus.OUTPUT_STATUS_REDUCER;
				}
				else if( state == OutputLineState.OUTPUT_STATUS_ON_BYPASS )
				{
					status = OutputStatus.OUTPUT_STATUS_BYPASS;
				}
				else if( state == OutputLineState.OUTPUT_STATUS_ON_BATTERY )
				{
					status = OutputStatus.OUTPUT_STATUS_BATTERY;
				}
				else if( state == OutputLineState.OUTPUT_STATUS_ON_LINE )
				{
					status = OutputStatus.OUTPUT_STATUS_NORMAL;
				}
				
				// Return the ordinal
				return new UnsignedInteger32( status.ordinal( ) );
			}

			@Override
			public UnsignedInteger32 getValue( )
			{
				return( getOutputSource( ) );
			}
		};
		
		// Frequency
		outputFrequencyScalar = new MOScalar<UnsignedInteger32>(outputFrequency, 
				MOAccessImpl.ACCESS_READ_ONLY, new UnsignedInteger32( ) )
		{
			public UnsignedInteger32 getOutputFrequency( )
			{
				return new UnsignedInteger32( upsDevice.getOutputFrequency( ) );
			}

			@Override
			public UnsignedInteger32 getValue( )
			{
				return( getOutputFrequency( ) );
			}
		};

		// Number of Lines
		outputNumLinesScalar = new MOScalar<UnsignedInteger32>(outputNumLines, 
				MOAccessImpl.ACCESS_READ_ONLY, new UnsignedInteger32( ) )
		{
			public UnsignedInteger32 getOutputNumLines( )
			{
				return new UnsignedInteger32( upsDevice.getOutputLineCount( ) );
			}

			@Override
			public UnsignedInteger32 getValue( )
			{
				return( getOutputNumLines( ) );
			}
		};
		
		// Output Table Scalars
		initOutputTable( );
	}

	private void initOutputTable( )
	{
		// Setup the columns
		MOColumn columns[] = new MOColumn[] {
				createColumn( outputIndexColumn ),
				createColumn( outputVoltageColumn ),
				createColumn( outputCurrentColumn ),
				createColumn( outputPowerColumn ),
				createColumn( outputLoadColumn )
				};

		// And last, create table and model instances
		outputTableModelTable = new DefaultMOTable<OutputRow, MOColumn, DefaultMOMutableTableModel<OutputRow>>(
				outputTable, tableIndex, columns );

		// Add a new indexed row factory
		outputTableModel = new DefaultMOMutableTableModel<OutputRow>();
		outputTableModel.setRowFactory( new OutputRowFactory() );
		outputTableModelTable.setModel( outputTableModel );
	}

	private void populateOutputRows( )
	{
		UnsignedInteger32 value = new UnsignedInteger32( );
		
		// Initial column values for each "line"; the rows compute their
		// values when they are read
		Variable vArray[] = new Variable[ outputTableModelTable.getColumnCount( ) ];
		vArray[ outputIndexColumn - 1 ] = value;
		vArray[ outputVoltageColumn - 1 ] = value;
		vArray[ outputCurrentColumn - 1 ] = value;
		vArray[ outputPowerColumn - 1 ] = value;
		vArray[ outputLoadColumn - 1 ] = value;
		
		// Add a row for each output line
		for( int i = 0; i < upsDevice.getOutputLineCount( ); i++ )
		{
			// Get the index
			OID index = new OID(String.valueOf( i + 1 ) );
			
			// Create the row
			outputTableModelTable.addRow( outputTableModelTable.createRow( index, vArray ) );
		}
	}
	
	// Bypass section
	private void initBypassScalars( )
	{
		// Bypass Scalars
		
		// Bypass Frequency
		bypassFrequencyScalar = new MOScalar<UnsignedInteger32>(bypassFrequency, 
				MOAccessImpl.ACCESS_READ_ONLY, new UnsignedInteger32( ) )
		{
			public UnsignedInteger32 getBypassFrequency( )
			{
				return new UnsignedInteger32( upsDevice.getBypassFrequency( ) );
			}

			@Override
			public UnsignedInteger32 getValue( )
			{
				return( getBypassFrequency( ) );
			}
		};

		// Bypass Number of Lines
		bypassNumLinesScalar = new MOScalar<UnsignedInteger32>(bypassNumLines, 
				MOAccessImpl.ACCESS_READ_ONLY, new UnsignedInteger32( ) )
		{
			public UnsignedInteger32 getBypassNumLines( )
			{
				return new UnsignedInteger32( upsDevice.getBypassLineCount( ) );
			}

			@Override
			public UnsignedInteger32 getValue( )
			{
				return( getBypassNumLines( ) );
			}
		};
		
		// Bypass Table Scalars
		initBypassTable( );
	}
	
	private void initBypassTable( )
	{
		// Setup the columns
		MOColumn columns[] = new MOColumn[] {
				createColumn( bypassIndexColumn ),
				createColumn( bypassVoltageColumn ),
				createColumn( bypassCurrentColumn ),
				createColumn( bypassPowerColumn )
				};

		// And last, create table and model instances
		bypassTableModelTable = new DefaultMOTable<BypassRow, MOColumn, DefaultMOMutableTableModel<BypassRow>>(
				bypassTable, tableIndex, columns );

		// Add a new indexed row factory
		bypassTableModel = new DefaultMOMutableTableModel<BypassRow>();
		bypassTableModel.setRowFactory( new BypassRowFactory() );
		bypassTableModelTable.setModel( bypassTableModel );
	}

	private void populateBypassRows( )
	{
		UnsignedInteger32 value = new UnsignedInteger32( );
		
		// Initial column values for each "line"; the rows compute their
		// values when they are read
		Variable vArray[] = new Variable[ bypassTableModelTable.getColumnCount( ) ];
		vArray[ bypassIndexColumn - 1 ] = value;
		vArray[ bypassVoltageColumn - 1 ] = value;
		vArray[ bypassCurrentColumn - 1 ] = value;
		vArray[ bypassPowerColumn - 1 ] = value;
		
		// Add a row for each bypass line
		for( int i = 0; i < upsDevice.getBypassLineCount( ); i++ )
		{
			// Get the index
			OID index = new OID(String.valueOf( i + 1 ) );
			
			// Create the row
			bypassTableModelTable.addRow( bypassTableModelTable.createRow( index, vArray ) );
		}
	}

	// Alarm section
	private void initAlarmScalars( )
	{
		// Alarm Scalars
		
		// Alarms Present
		alarmsPresentScalar = new MOScalar<Gauge32>(alarmsPresent, 
				MOAccessImpl.ACCESS_READ_ONLY, new Gauge32( ) )
		{
			public Gauge32 getAlarmsPresent( )
			{
				return new Gauge32( getAlarmCount( ) );
			}

			@Override
			public Gauge32 getValue( )
			{
				return( getAlarmsPresent( ) );
			}
		};
		
		// Initialize alarm table scalars
		initAlarmTable( );
	}

	/**
	 * The alarm table gets its own index definition rather than the shared line-number index. Its
	 * model is passed to the table constructor here instead of through setModel.
	 */
	private void initAlarmTable( )
	{
		// Setup the columns
		MOColumn columns[] = new MOColumn[] {
				new MOMutableColumn( alarmIndexColumn, SMIConstants.SYNTAX_UNSIGNED_INTEGER32, 
						MOAccessImpl.ACCESS_READ_ONLY, new UnsignedInteger32( ), false ),
				new AutonomousType( alarmIdColumn, MOAccessImpl.ACCESS_READ_ONLY, 
						new OID( "" ), false ),
				new MOMutableColumn( alarmTimeColumn, SMIConstants.SYNTAX_TIMETICKS, 
						MOAccessImpl.ACCESS_READ_ONLY, new TimeTicks( ), false )
				};
		
		MOTableSubIndex[] subIndexes = new MOTableSubIndex[] {
				new MOTableSubIndex( SMIConstants.SYNTAX_UNSIGNED_INTEGER32 ),
				new MOTableSubIndex( SMIConstants.SYNTAX_OBJECT_IDENTIFIER ),
				new MOTableSubIndex( SMIConstants.SYNTAX_TIMETICKS ) };
		
		MOTableIndex tableIndex = new MOTableIndex( subIndexes, false );
		
		// Initialize the model
		alarmTableModel = new DefaultMOMutableTableModel<DefaultMOMutableRow2PC>();
		alarmTableModel.setRowFactory((MOTableRowFactory) new DefaultMOMutableRow2PCFactory( ));
		alarmTableModelTable = new DefaultMOTable<DefaultMOMutableRow2PC, MOColumn, 
				DefaultMOMutableTableModel<DefaultMOMutableRow2PC>>(alarmTable, tableIndex, 
						columns, alarmTableModel );
	}
	
	// Test section
	private void initTestScalars( )
	{
		// Test Scalars
		
		// Test Id
		testIdScalar = new MOScalar<OID>(testId, 
				MOAccessImpl.ACCESS_READ_WRITE, testNoTestInitiated )
		{
			// Reads do not echo what was written: the value always comes from the device's test
			// times. Writing the quick or deep test OID starts that test, and writing the runtime
			// calibration OID only stops a calibration that is already running. Any other OID is
			// ignored, and every write reports success.
			public OID getTestId( )
			{
				return getTestOid( );
			}
			
			public int applyTestCommand( OID newOid )
			{
				// Verify the test OID is valid
				if ( newOid.equals( testQuickTest ) )
				{
					// Start a quick UPS self test
					upsDevice.startQuickTest( );
				}
				else if( newOid.equals( testDeepTest ) )
				{
					// Start a deep UPS self test
					upsDevice.startDeepTest( );
				}
				else if( newOid.equals( testRuntimeCalibration ) )
				{
					// Only stop a runtime calibration that is running
					if( upsDevice.isRuntimeCalibrationRunning( ) == true )
					{
						// Stop the runtime calibration
						upsDevice.stopRuntimeCalibration( );
					}
				}
				
				return SnmpConstants.SNMP_ERROR_SUCCESS;
			}

			@Override
			public int setValue(OID arg0) {
				return applyTestCommand( arg0 );
			}

			@Override
			public OID getValue( )
			{
				return( getTestId( ) );
			}
		};

		// Spin Lock
		testSpinLockScalar = new MOScalar<UnsignedInteger32>(testSpinLock, 
				MOAccessImpl.ACCESS_READ_ONLY, new UnsignedInteger32( ) )
		{
			// Returns the shared counter object itself; it rises by one for each test start event.
			public UnsignedInteger32 getTestSpinLock( )
			{
				return testCount;
			}

			@Override
			public UnsignedInteger32 getValue( )
			{
				return( getTestSpinLock( ) );
			}
		};
		
		// Test Results Summary
		testResultsSummaryScalar = new MOScalar<Integer32>(testResultsSummary, 
				MOAccessImpl.ACCESS_READ_ONLY, new Integer32( ) )
		{
			public Integer32 getTestResultsSummary( )
			{
				return getTestResultCode();
			}

			@Override
			public Integer32 getValue( )
			{
				return( getTestResultsSummary( ) );
			}
		};

		// Test Results Detail (always empty)
		testResultsDetailScalar = new MOScalar<OctetString>(testResultsDetail, 
				MOAccessImpl.ACCESS_READ_ONLY, new OctetString("") )
		{
			public OctetString getTestResultsDetail( )
			{
				return getTestResultDetail();
			}

			@Override
			public OctetString getValue( )
			{
				return( getTestResultsDetail( ) );
			}
		};
		

		// Test Start Time
		testStartTimeScalar = new MOScalar<TimeTicks>(testStartTime, 
				MOAccessImpl.ACCESS_READ_ONLY, new TimeTicks( ) )
		{
			public TimeTicks getTestStartTicks( )
			{
				return testStartTicks;
			}

			@Override
			public TimeTicks getValue( )
			{
				return( getTestStartTicks( ) );
			}
		};
		
		// Test Elapsed Time
		testElapsedTimeScalar = new MOScalar<TimeTicks>(testElapsedTime, 
				MOAccessImpl.ACCESS_READ_ONLY, new TimeTicks( ) )
		{
			public TimeTicks getTestElapsedTicks( )
			{
				return UpsMibGroup.this.getTestElapsedTicks( );
			}

			@Override
			public TimeTicks getValue( )
			{
				return( getTestElapsedTicks( ) );
			}
		};
	}

	// Control section
	private void initControlScalars( )
	{
		// Control Scalars
		
		// Shutdown Type
		shutdownTypeScalar = new MOScalar<Integer32>(shutdownType, 
				MOAccessImpl.ACCESS_READ_WRITE, new Integer32( twoValue ) )
		{
			
			// Accepts the write but neither stores it nor passes it to the device. Because
			// getValue is not overridden, reads keep returning the initial value of 2.
			public int applyShutdownType( Integer32 newType )
			{
				// The new type is accepted but not applied to the device
				return SnmpConstants.SNMP_ERROR_SUCCESS;
			}

			@Override
			public int setValue( Integer32 arg0 ) {
				return applyShutdownType( arg0 );
			}
		};
		
		// Shutdown After Delay
		shutdownAfterDelayScalar = new MOScalar<Integer32>(shutdownAfterDelay, 
				MOAccessImpl.ACCESS_READ_WRITE, new Integer32( ) )
		{
			// Only values below -1 are refused here. Large positive values pass and are clamped to
			// 600 when the write is applied.
			public int isValueOK( SubRequest arg0 )
			{
				// Make sure it is not a negative number less than -1
				int value = ( (Integer32)arg0.getVariableBinding( ).getVariable( ) ).getValue( );
				if( value < minusOneValue )
				{
					// Return a bad value error
					return SnmpConstants.SNMP_ERROR_BAD_VALUE;
				}
				else
				{
					// Return a success
					return SnmpConstants.SNMP_ERROR_SUCCESS;
				}
			}
			
			public Integer32 getShutdownAfterDelay( )
			{
				return new Integer32( upsDevice.getShutdownDelay( ) );
			}
			
			// The clamp runs before the -1 check, so for example 900 schedules a 600-second
			// shutdown and -1 cancels any pending shutdown.
			public int applyShutdownAfterDelay( Integer32 newSeconds )
			{
				// Check if the value exceeds 600 seconds (10 minutes)
				int value = newSeconds.getValue( );
				if( value > maxShutdownSeconds )
				{
					// Limit the value to 600 seconds (10 minutes)
					value = maxShutdownSeconds;
				}
				
				// Check if it is -1
				if( value == minusOneValue )
				{
					// Cancel the shutdown
					upsDevice.cancelShutdown( );
				}
				else
				{
					// Shutdown/standby in the specified seconds
					upsDevice.scheduleShutdown( value );
				}
				
				return SnmpConstants.SNMP_ERROR_SUCCESS;
			}

			@Override
			public int setValue(Integer32 arg0) {
				return applyShutdownAfterDelay( arg0 );
			}

			@Override
			public Integer32 getValue( )
			{
				return( getShutdownAfterDelay( ) );
			}
		};

		
		// Startup After Delay
		startupAfterDelayScalar = new MOScalar<Integer32>(startupAfterDelay, 
				MOAccessImpl.ACCESS_READ_WRITE, new Integer32( minusOneValue ) )
		{
			// Only 0 through 300 seconds are accepted; -1 and anything over 300 are refused. Since
			// the set is not stored and getValue is not overridden, reads keep returning the
			// initial -1.
			public int isValueOK( SubRequest arg0 )
			{
				// Only accept 0 to 300 seconds
				int value = ( (Integer32) arg0.getVariableBinding( ).getVariable( ) ).getValue( );
				if( value >= 0 && value <= maxStartupSeconds )
				{
					// Return a success
					return SnmpConstants.SNMP_ERROR_SUCCESS;
				}
				else
				{
					// Return a bad value error
					return SnmpConstants.SNMP_ERROR_BAD_VALUE;
				}
			}
			
			public int applyStartupAfterDelay( Integer32 newSeconds )
			{
				// Set the value
				upsDevice.scheduleStartup( newSeconds.toInt( ) );
				return SnmpConstants.SNMP_ERROR_SUCCESS;
			}

			@Override
			public int setValue( Integer32 arg0 ) {
				return applyStartupAfterDelay( arg0 );
			}
		};
		
		// Reboot With Duration
		rebootWithDurationScalar = new MOScalar<Integer32>(rebootWithDuration, 
				MOAccessImpl.ACCESS_READ_WRITE, new Integer32( ) )
		{
			// 1 means reboot with duration is on and 2 means it is off.
			public Integer32 getRebootWithDuration( )
			{
				// Check the reboot with duration setting of the UPS
				if( upsDevice.isRebootWithDuration( ) == true )
				{
					// Reboot with duration is on
					return new Integer32( oneValue );
				}
				else
				{
					// Reboot with duration is off
					return new Integer32( twoValueB );
				}
			}
			
			// Values other than 1 or 2 change nothing but still report success.
			public int applyRebootWithDuration( Integer32 newValue )
			{
				// Check the new value
				if( newValue.toInt( ) == oneValue )
				{
					// Reboot with duration
					upsDevice.setRebootWithDuration( true );
				}
				else if( newValue.toInt( ) == twoValueB )
				{
					// Don't reboot with duration
					upsDevice.setRebootWithDuration( false );
				}
				
				return SnmpConstants.SNMP_ERROR_SUCCESS;
			}

			@Override
			public int setValue( Integer32 arg0) {
				return applyRebootWithDuration( arg0 );
			}

			@Override
			public Integer32 getValue( )
			{
				return( getRebootWithDuration( ) );
			}
		};
	}
	
	// Config section
	private void initConfigScalars( )
	{
		// Config Scalars
		
		// Config Low Battery Time
		configLowBattTimeScalar = new MOScalar<UnsignedInteger32>(configLowBattTime, 
				MOAccessImpl.ACCESS_READ_WRITE, new UnsignedInteger32( ) )
		{
			// Every write is refused with a bad-value error, so the read-write access declared
			// above never leads to a change.
			public int isValueOK(SubRequest arg0) {
				// Writing is always rejected
				return SnmpConstants.SNMP_ERROR_BAD_VALUE;
			}
			
			public UnsignedInteger32 getConfigLowBattTime( )
			{
				return new UnsignedInteger32( upsDevice.getInputFrequency( ) );
			}

			@Override
			public UnsignedInteger32 getValue( )
			{
				return( getConfigLowBattTime( ) );
			}
		};

		// Config Output Voltage
		configOutputVoltageScalar = new MOScalar<UnsignedInteger32>(configOutputVoltage, 
				MOAccessImpl.ACCESS_READ_WRITE, new UnsignedInteger32( ) )
		{
			public UnsignedInteger32 getConfigOutputVoltage( )
			{
				return new UnsignedInteger32( upsDevice.getOutputVoltage( ) );
			}

			// Writes are always refused, as for the low battery time.
			public int isValueOK( SubRequest arg0 ) {
				return SnmpConstants.SNMP_ERROR_BAD_VALUE;
			}
			
			@Override
			public UnsignedInteger32 getValue( )
			{
				return( getConfigOutputVoltage( ) );
			}
		};

		// Config Low Transfer Point
		configLowTransferScalar = new MOScalar<UnsignedInteger32>(configLowTransferPoint, 
				MOAccessImpl.ACCESS_READ_WRITE, new UnsignedInteger32( ) )
		{
			public UnsignedInteger32 getConfigLowTransfer( )
			{
				return new UnsignedInteger32( upsDevice.getOutputFrequency( ) );
			}

			// Writes are always refused, as for the low battery time.
			public int isValueOK( SubRequest arg0 ) {
				return SnmpConstants.SNMP_ERROR_BAD_VALUE;
			}
			
			@Override
			public UnsignedInteger32 getValue( )
			{
				return( getConfigLowTransfer( ) );
			}
		};

		// Config High Transfer
		configHighTransferScalar = new MOScalar<UnsignedInteger32>(configHighTransferPoint, 
				MOAccessImpl.ACCESS_READ_ONLY, new UnsignedInteger32( zeroValue ) );
		
		// Config Output Frequency
		configOutputFrequencyScalar = new MOScalar<UnsignedInteger32>(configOutputFrequency, 
				MOAccessImpl.ACCESS_READ_ONLY, new UnsignedInteger32( zeroValue ) );

		// Config Audible Status
		configAudibleStatusScalar = new MOScalar<Integer32>(configAudibleStatus, 
				MOAccessImpl.ACCESS_READ_WRITE, new Integer32( ) )
		{
			// Device alarm configs with no match report NONE, ordinal 0.
			public Integer32 getConfigAudibleStatus( )
			{
				// Convert the UPS alarm config to the AudibleStatus enum
				AudibleStatus status = AudibleStatus.AUDIBLE_STATUS_NONE;
				switch( upsDevice.getAlarmConfig( ) )
				{
					case CONFIG_ALARM_ENABLE:
						// The alarm is on
						status = AudibleStatus.AUDIBLE_STATUS_ENABLED;
						break;
						
					case CONFIG_ALARM_DISABLE:
						// The alarm is off and disabled
						status = AudibleStatus.AUDIBLE_STATUS_DISABLED;
						break;

					case CONFIG_ALARM_MUTE:
						// The alarm is currently muted
						status = AudibleStatus.AUDIBLE_STATUS_MUTED;
						break;

					default:
					case CONFIG_ALARM_NONE:
						// The alarm status is unavailable
						status = AudibleStatus.AUDIBLE_STATUS_NONE;
					break;
				}
				
				// Return the ordinal
				return new Integer32( status.ordinal( ) );
			}
			
			// Values outside 0 to 3, and 0 itself (NONE), leave the device untouched. For example,
			// 3 maps to MUTED and sets CONFIG_ALARM_MUTE, while 7 is ignored. Every write still
			// reports success.
			public int applyConfigAudibleStatus( Integer32 status )
			{
				int value = status.toInt( );

				// Make sure the range is valid
				if( value >= 0 && value < AudibleStatus.values( ).length )
				{
					// Convert to the alarm config
					AlarmConfig alarmConfig = AlarmConfig.CONFIG_ALARM_NONE;
					switch( AudibleStatus.values( )[ value ] )
					{
						case AUDIBLE_STATUS_ENABLED:
							alarmConfig = AlarmConfig.CONFIG_ALARM_ENABLE;
						break;
						
						case AUDIBLE_STATUS_DISABLED:
							alarmConfig = AlarmConfig.CONFIG_ALARM_DISABLE;
							break;

						case AUDIBLE_STATUS_MUTED:
							alarmConfig = AlarmConfig.CONFIG_ALARM_MUTE;
							break;

						default:
						case AUDIBLE_STATUS_NONE:
							alarmConfig = AlarmConfig.CONFIG_ALARM_NONE;
						break;
					}
					
					// If it parsed correctly, set the config
					if( alarmConfig != AlarmConfig.CONFIG_ALARM_NONE )
					{
						// Apply the method
						upsDevice.setAlarmConfig( alarmConfig );
					}
				}
				
				// Return the success
				return SnmpConstants.SNMP_ERROR_SUCCESS;
			}

			@Override
			public int setValue( Integer32 arg0 ) {
				return applyConfigAudibleStatus( arg0 );
			}
			
			@Override
			public Integer32 getValue( )
			{
				return( getConfigAudibleStatus( ) );
			}
		};
		
		// Config Turn On Delay
		configTurnOnDelayScalar = new MOScalar<UnsignedInteger32>(configTurnOnDelay, 
				MOAccessImpl.ACCESS_READ_WRITE, new UnsignedInteger32( ) )
		{
			public UnsignedInteger32 getTurnOnDelay( )
			{
				return new UnsignedInteger32( upsDevice.getTurnOnDelay( ) );
			}
			
			public int applyTurnOnDelay( UnsignedInteger32 delay )
			{
				upsDevice.setTurnOnDelay( delay.toInt( ) );
				return SnmpConstants.SNMP_ERROR_SUCCESS;
			}
			
			@Override
			public int setValue(UnsignedInteger32 arg0) {
				return applyTurnOnDelay( arg0 );
			}

			@Override
			public UnsignedInteger32 getValue( )
			{
				return( getTurnOnDelay( ) );
			}
		};
		
		// Config Turn Off Delay
		configTurnOffDelayScalar = new MOScalar<UnsignedInteger32>(configTurnOffDelay, 
				MOAccessImpl.ACCESS_READ_WRITE, new UnsignedInteger32( ) )
		{
			public UnsignedInteger32 getTurnOffDelay( )
			{
				return new UnsignedInteger32( upsDevice.getTurnOffDelay( ) );
			}
			
			public int applyTurnOffDelay( UnsignedInteger32 delay )
			{
				upsDevice.setTurnOffDelay( delay.toInt( ) );
				return SnmpConstants.SNMP_ERROR_SUCCESS;
			}
			
			@Override
			public int setValue(UnsignedInteger32 arg0) {
				return applyTurnOffDelay( arg0 );
			}

			@Override
			public UnsignedInteger32 getValue( )
			{
				return( getTurnOffDelay( ) );
			}
		};
	}
	
	/**
	 * Rebuilds managedObjects from what the device reports it supports right now, then registers
	 * the whole list. The list is emptied only by unregisterMOs, so two calls in a row without an
	 * unregister in between would register the same objects twice. Objects the device does not
	 * support are left out of the MIB entirely rather than reading as 0.
	 */
	@Override
	public void registerMOs( MOServer server, OctetString arg1 )
			throws DuplicateRegistrationException
	{
		// We must register all the objects
		managedObjects.add(identManufacturerScalar);
		managedObjects.add(identModelNameScalar);
		managedObjects.add(identHardwareVersionScalar);
		managedObjects.add(identModuleVersionScalar);
		managedObjects.add(identNameScalar);
		
		managedObjects.add(batteryStatusScalar);
		managedObjects.add(secondsOnBatteryScalar);
		
		if ( upsDevice.hasEstimatedMinutesRemaining( ) )
			managedObjects.add(estimatedMinutesScalar);
		
		if ( upsDevice.hasEstimatedChargeRemaining( ) )
			managedObjects.add(estimatedChargeScalar);
		
		if ( upsDevice.hasBatteryVoltage( ) )
			managedObjects.add(batteryVoltageScalar);
		
		if ( upsDevice.hasBatteryTemperature( ) )
			managedObjects.add(batteryTemperatureScalar);
		
		managedObjects.add(inputNumLinesScalar);
		managedObjects.add(inputTableModelTable);
		// Rows are created only here, from the line count at registration time. A later change in
		// the device's line count is not reflected until the group is unregistered and registered
		// again.
		populateInputRows( );
		
		managedObjects.add(outputSourceScalar);
		managedObjects.add(outputFrequencyScalar);
		managedObjects.add(outputNumLinesScalar);
		managedObjects.add(outputTableModelTable);
		populateOutputRows( );
		
		managedObjects.add(bypassNumLinesScalar);
		// The bypass frequency and bypass table exist only when the device has at least one bypass
		// line. The line count scalar is always present, so a manager can still read a count of 0.
		if( upsDevice.getBypassLineCount( ) > 0 )
		{
			managedObjects.add(bypassFrequencyScalar);
			managedObjects.add(bypassTableModelTable);
			populateBypassRows( );
		}
		
		if(!alarmTableRegistered)
		{
			server.register( alarmsPresentScalar, arg1 );
			server.register( alarmTableModelTable, arg1 );
			alarmTableRegistered = true;
		}
		
		managedObjects.add(testIdScalar);
		managedObjects.add(testSpinLockScalar);
		managedObjects.add(testResultsSummaryScalar);
		managedObjects.add(testResultsDetailScalar);
		managedObjects.add(testStartTimeScalar);
		managedObjects.add(testElapsedTimeScalar);
		
		managedObjects.add(shutdownTypeScalar);
		managedObjects.add(shutdownAfterDelayScalar);
		
		// Only add these if the device supports them
		if( upsDevice.isStartupDelaySupported( ) && upsDevice.isRebootSupported( ) )
		{
			managedObjects.add(startupAfterDelayScalar);
			managedObjects.add(rebootWithDurationScalar);
		}
		
		if( upsDevice.isLowBatteryTimeSupported( ) )
			managedObjects.add(configLowBattTimeScalar);
		
		managedObjects.add(configOutputVoltageScalar);
		managedObjects.add(configLowTransferScalar);
		managedObjects.add(configHighTransferScalar);
		managedObjects.add(configOutputFrequencyScalar);
		
		if( upsDevice.isAudibleAlarmSupported( ) )
			managedObjects.add(configAudibleStatusScalar);
		
		if( upsDevice.isTurnOnDelaySupported( ) )
			managedObjects.add(configTurnOnDelayScalar);
		
		if( upsDevice.isTurnOffDelaySupported( ) )
			managedObjects.add(configTurnOffDelayScalar);
		
		// Now look through the vector and make sure all items are registered
		Enumeration<ManagedObject> enm = managedObjects.elements( );
		while( enm.hasMoreElements( ) )
		{
			server.register( enm.nextElement( ), arg1 );
		}
	}
	
	/**
	 * Unregisters only what registerMOs put in managedObjects and resets the shared test state. It
	 * also empties the table rows so the next registerMOs can repopulate them without clashing
	 * with existing indexes.
	 */
	@Override
	public void unregisterMOs( MOServer arg0, OctetString arg1 )
	{
		Enumeration<ManagedObject> enm = managedObjects.elements( );
		
		// Remove all of the elements from the server
		while( enm.hasMoreElements( ) )
		{
			arg0.unregister( enm.nextElement( ), arg1 );
		}
		
		// Reset the objects
		resetTestState();
		clearTable(inputTableModelTable);
		clearTable(outputTableModelTable);
		clearTable(bypassTableModelTable);
		
		// Zero out the list
		managedObjects.clear( );
	}
	
	
	/**
	 * Resets the shared static test fields in place, so the objects already handed out by the
	 * getters keep working after a reset.
	 */
	private void resetTestState() {
		testOid.setValue("");
		testTimerRunning = false;
		testStartTicks.setValue(0L);
		testEndTicks.setValue(0L);
		testCount.setValue(0L);
	}

	
	private void clearTable(DefaultMOTable table) {
		if (table!=null) {
			table.removeAll();
		}
		
	}

	
	public TimeTicks getTestStartTicks()
	{
		return testStartTicks;
	}
	
	/**
	 * While a test is running the end tick is moved to the current agent uptime on every read, so
	 * the elapsed value keeps growing; once a stop event arrives it stays frozen. For example, a
	 * start at 1000 ticks read at 4500 gives 3500 ticks, which is 35 seconds. With no test ever
	 * started both ticks are 0 and the result is 0.
	 */
	public TimeTicks getTestElapsedTicks( )
	{
		// If this timer is running then calculate the elapsed value
		if ( testTimerRunning )
		{
			testEndTicks.setValue( SnmpAgent.getSysUpTime( ).getValue( ) );
		}
		
		// Return the value
		return new TimeTicks( testEndTicks.getValue( ) - testStartTicks.getValue( ) );	
	}

	public UnsignedInteger32 getTestCount( ) {
		return testCount;
	}
	
	/**
	 * Returns IN_PROGRESS, ordinal 5, whenever a self test or a runtime calibration is running.
	 * Otherwise the result of the test picked by getTestOid is mapped to a TestResult ordinal.
	 * Runtime calibration results are never read here.
	 */
	public Integer32 getTestResultCode()
	{
		// First verify a self test or runtime calibration is not in progress
		if( upsDevice.isSelfTestRunning( ) == false && upsDevice.isRuntimeCalibrationRunning( ) == false )
		{		
			// Convert the upsDevice result into a TestResult int32
			int deviceResult = -1;
			
			// Get the current test
			OID oid = getTestOid( );
			
			// Run the results command based on what test was run
			if( oid.equals( testQuickTest ) )
			{
				// Get the quick test result
				deviceResult = upsDevice.getQuickTestResult();
			}
			else if( oid.equals( testDeepTest ) )
			{
				// Get the deep test result
				deviceResult = upsDevice.getDeepTestResult();
			}
			
			TestResult result;
			
			// Convert the device result into a TestResult
			switch( deviceResult )
			{
				case 2:
				case 5:
				case 7:
				case 8:
					result = TestResult.STD_TEST_RESULT_DONE_ERROR;
					break;

				case 3:
					// The test was aborted
					result = TestResult.STD_TEST_RESULT_ABORTED;
					break;

				case 4:
				case 6:
					// The test passed
					result = TestResult.STD_TEST_RESULT_DONE_PASS;
					break;

				// Covers both the -1 left when the latest test is neither quick nor deep and any
				// device code not listed above.
				default:
					// No tests initiated
					result = TestResult.STD_TEST_RESULT_NO_TESTS_INITIATED;
					break;
			}
			
			return new Integer32( result.ordinal( ) );
		}
		
		// The test is still running
		return new Integer32( TestResult.STD_TEST_RESULT_IN_PROGRESS.ordinal( ) );
	}

	public OctetString getTestResultDetail()
	{
		// Test result details are not available
		return new OctetString( "" );
	}
	

	/**
	 * The newer of the device's quick and deep test times decides which test OID is reported. If
	 * both times are 0 the result is "no test initiated", and equal non-zero times favour the
	 * quick test. For example, a quick time of 500 and a deep time of 800 give testDeepTest. The
	 * same static OID is updated in place and returned, so a caller holding it sees it change on
	 * later calls.
	 */
	public OID getTestOid( ) {
		// Get the quick and deep test results
		long quickResult    = upsDevice.getQuickTestTime( );
		long deepResultCode = upsDevice.getDeepTestTime( );
		
		// If the results are zero then there have been no tests ran
		if( quickResult == 0 && deepResultCode == 0 )
		{
			// There have been no tests run
			testOid.setValue( testNoTestInitiated.getValue( ) );	
		}
		else
		{
			// If the quick result is greater than or equal to the deep result,
			// then whether zero (never ran) or an actual test result the quick 
			// result is the newest
			if( quickResult >= deepResultCode )
			{
				// Last available test was a quick test
				testOid.setValue( testQuickTest.getValue( ) );	
			}
			else if( quickResult < deepResultCode )
			{
				// Last available test was a deep test
				testOid.setValue( testDeepTest.getValue( ) );	
			}
			else
			{
				// There have been no tests run
				testOid.setValue( testNoTestInitiated.getValue( ) );				
			}
		}
		
		// Return the OID
		return testOid;
	}


	/**
	 * Event codes 16 and 35 start the test timer, record the start tick and bump the test count
	 * that testSpinLock reports. The codes in the second group stop the timer and record the end
	 * tick. Any other code leaves the test state alone.
	 */
	public void onTestEvent(int evtCode, TimeTicks eventTime) {
		// If the test state has changed, adjust time and count variables
		switch (evtCode)
		{
		case 16:
		case 35:
			testStartTicks.setValue( eventTime.getValue() );
			testCount.setValue( testCount.getValue( ) + 1 );
			testTimerRunning = true;
			break;
		case 17:
		case 18:
		case 36:
		case 37:
		case 97:
		case 98:
			testEndTicks.setValue( eventTime.getValue() );
			testTimerRunning = false;
			break;
		default:
			//do nothing
			break;
		}
	
	}






// This section manages the alarm table when the UPS sends traps
	
	// Gets the row index from the table containing the alarm id, or returns 0 if not found
	private int findAlarmIndex(String alarmId)
	{
		// Scans every row in model order, so the cost grows with the number of active alarms. A
		// result of 0 means "not found", which works only because row indexes start at
		// minRowIndex, 1.
		int result = 0;
		boolean found = false;
				
		OID oid = new OID(alarmId);
		
		DefaultMOMutableRow2PC alarmRow;

		DefaultMOMutableTableModel<DefaultMOMutableRow2PC> model = alarmTableModelTable.getModel();
				
		//iterate over all the rows in the table
		for(Iterator<DefaultMOMutableRow2PC> it = model.iterator(); it.hasNext() && !found; ) {
			alarmRow = it.next();
			OID alarmRowIdentity = (OID)alarmRow.getValue(alarmIdColumn - 1);
			if (alarmRowIdentity.equals(oid)) {
				// The row index is a single sub-identifier, so its string form is a plain number;
				// an index of 7 prints as "7" and parses to 7.
				result = Integer.valueOf(alarmRow.getIndex().toString());
				found = true;
			}
		}
		
		return (result);
		
	}

	
	/**
	 * Adds an alarm row, or returns the row of an alarm that is already listed so the same id
	 * never gets two rows. New rows take the first free slot found by probing upward from
	 * nextAlarmRow and wrapping from 500 back to 1. The result is the row index used, or 0 when no
	 * free slot was found or the table does not exist.
	 */
	public int addAlarm(String alarmId, TimeTicks trapTicks) {
		
		if(alarmTableModelTable == null)
			return 0;

		int returnIndex = findAlarmIndex(alarmId);
		
		if (returnIndex != 0) 
		{
			// Alarm is in table and index will contain its index
			return returnIndex;
		}
		
		// The probe starts where the last insert left off rather than at 1, so freed low slots are
		// reused only when the probe wraps around to them.
		int currentIndex = nextAlarmRow;
		
		// Find an unused slot starting with next index
		do {
			// Wrap the index back around to the beginning if it is greater than the max rows
			if( nextAlarmRow > maxAlarmRows )
			{
				nextAlarmRow = minRowIndex;
			}
			
			// Get the index
			OID indexOid = new OID(String.valueOf( nextAlarmRow ) );
			
			Object o = alarmTableModelTable.getValue(indexOid, 0); // 0 = Any column would do, naturally
			if (o == null) {
				// This slot is unused, create the new alarm row
				Variable vArray[] = new Variable[alarmTableModelTable.getColumnCount()];
				vArray[ alarmIndexColumn - 1 ] = new UnsignedInteger32( nextAlarmRow );
				vArray[ alarmIdColumn - 1 ]    = new OID( alarmId );
				// The row keeps its own copy of the trap time, so later changes to trapTicks do
				// not alter the stored row.
				vArray[ alarmTimeColumn - 1 ]  = new TimeTicks( trapTicks );
				
				// Create the row
				DefaultMOMutableRow2PC row = alarmTableModelTable.createRow( indexOid, vArray );
							
				// Add the row
				alarmTableModelTable.addRow( row );
				
				// Returns the slot just filled and moves the pointer past it. For example, filling
				// slot 7 returns 7 and the next add starts probing at 8.
				returnIndex = nextAlarmRow++;
				break;
			}
			
			// Slot is used, move to the next
			nextAlarmRow++;
		} while(nextAlarmRow != currentIndex);
		if (returnIndex == 0) {
			Logger.println(4, "SNMP UpsAlarmTable reach to max row count: " + maxAlarmRows);
		}
		
		return (returnIndex);
		
	}
	
	/**
	 * Probes index OIDs 1 through 500 one by one and removes only the first row whose alarm id
	 * matches. It returns that index, or 0 when nothing matched. nextAlarmRow is left unchanged,
	 * so the freed slot is filled again only when addAlarm's probe reaches it.
	 */
	public int removeAlarm(String alarmId) {
		
		if (alarmTableModelTable == null) { return 0; }
		
		// we have to manually search for the row index
		OID oid = new OID( alarmId );

		for ( int i = 1; i <= maxAlarmRows; i++ ) {
			
			OID c = new OID( String.valueOf( i ) );
			
			// Position 1 in the row is alarmIdColumn - 1, the OID that names the alarm; empty
			// slots return null and are skipped.
			OID value = (OID) alarmTableModelTable.getValue(c,1); //column 1 = alarmId
			if ( value != null && value.equals(oid)) {

				alarmTableModelTable.removeRow(c);
				return i;
			}
			
		}

		
		return 0;
	}

	/**
	 * Counts the rows currently in the alarm table, or returns 0 if the table or its model does
	 * not exist.
	 */
	public int getAlarmCount() {
		
		int count = 0;
		
		if ( alarmTableModelTable != null && alarmTableModelTable.getModel() != null ) {
			count = ((DefaultMOMutableTableModel)alarmTableModelTable.getModel()).getRowCount();
		}
		
		return count;
	}

	
	/**
	 * This factory makes the table create InputRow instances so that values are computed on read.
	 * Releasing a row needs no cleanup, so releaseRow is left empty.
	 */
	private class InputRowFactory implements MOTableRowFactory<InputRow> 
	{
		public InputRow newInputRow( OID rowIndex, Variable[] columnValues )
		{
			return new InputRow( rowIndex, columnValues );
		}
		
		public void releaseRow( InputRow row )
		{
			
		}

		@Override
		public void freeRow( InputRow row )
		{
			releaseRow( row );
		}

		@Override
		public InputRow createRow( OID rowIndex, Variable[] columnValues )
				throws UnsupportedOperationException
		{
			return newInputRow( rowIndex, columnValues );
		}
	}
	
	/**
	 * Row whose values are read from the device at request time; the column values given when the
	 * row was created are never returned. Column 0 returns this row's index number and the power
	 * column always returns 0. On a three-phase device, row n reads element n-1 of the per-line
	 * lists. Otherwise every row reports the same single-phase values, and a column not handled
	 * below reports 0.
	 */
	private class InputRow extends DefaultMOMutableRow2PC
	{
		public InputRow( OID rowIndex, Variable[] columnValues )
		{
			super( rowIndex, columnValues );
		}
		
		@Override
		public Variable getValue( int col )
		{
			int data = 0;
			if( col == 0 )
			{
				// If the id is being requested, return it
				return new Integer32( this.index.getValue( )[ 0 ] );
			}
			
			// If the requested value is for input power, just return 0
			// since this value is always unavailable
			if( col == ( inputPowerColumn - 1 ) )
			{
				data = 0;
			}
			else
			{
				// Verify it is 3 phase
				if( upsDevice.isThreePhase( ) )
				{
					// Get the input line index
					int index = this.index.getValue( )[ 0 ] - 1;
					
					// Create the array for the data
					ArrayList<Integer> dataList = null;
					
					// For three phase, get the columns based on the index
					switch( col )
					{
						case ( inputFrequencyColumn - 1 ):
							dataList = upsDevice.getInputFrequencies( );
						break;

						case ( inputVoltageColumn - 1 ):
							dataList = upsDevice.getInputVoltages( );
						break;

						case ( inputCurrentColumn - 1 ):
							dataList = upsDevice.getInputCurrents( );
						break;
					}
					
					// Verify the list contains the index
					if( dataList != null )
					{
						// Verify the index is valid
						if( dataList.size( ) > index )
						{
							// Return the value
							data = dataList.get( index ); 
						}
					}
				}
				else
				{
					// Get the column value
					switch( col )
					{
						case ( inputFrequencyColumn - 1 ):
							data = upsDevice.getInputFrequency( );
						break;

						case ( inputVoltageColumn - 1 ):
							data = upsDevice.getInputVoltage( );
						break;

						case ( inputCurrentColumn - 1 ):
							data = upsDevice.getInputCurrent( );
						break;
					}
				}
			}
			
			// Return the data obtained
			return new UnsignedInteger32( data );
		}
	}

	private class OutputRowFactory implements MOTableRowFactory<OutputRow> 
	{
		public OutputRow newOutputRow( OID rowIndex, Variable[] columnValues )
		{
			return new OutputRow( rowIndex, columnValues );
		}
		
		public void releaseRow( OutputRow row )
		{
			
		}

		@Override
		public void freeRow( OutputRow row )
		{
			releaseRow( row );
		}

		@Override
		public OutputRow createRow( OID rowIndex, Variable[] columnValues )
				throws UnsupportedOperationException
		{
			return newOutputRow( rowIndex, columnValues );
		}
	}
	
	/**
	 * Works like InputRow, except that the output table has no frequency column and reports load
	 * in its place.
	 */
	private class OutputRow extends DefaultMOMutableRow2PC
	{
		public OutputRow( OID rowIndex, Variable[] columnValues )
		{
			super( rowIndex, columnValues );
		}
		
		@Override
		public Variable getValue( int col )
		{
			// Row ID
			int data = 0;
			
			if( col == 0 )
			{
				// If the id is being requested, return it
				return new Integer32( this.index.getValue( )[ 0 ] );
			}
			
			// If the requested value is for output power, just return 0
			// since this value is always unavailable
			if( col == ( outputPowerColumn - 1 ) )
			{
				data = 0;
			}
			else
			{
				// Verify it is 3 phase
				if( upsDevice.isThreePhase() )
				{
					// Get the output line index
					int index = this.index.getValue( )[ 0 ] - 1;
					
					// Create the array for the data
					ArrayList<Integer> dataList = null;
					
					// For three phase, get the columns based on the index
					switch( col )
					{
						case ( outputVoltageColumn - 1 ):
							dataList = upsDevice.getOutputVoltages( );
						break;

						case ( outputCurrentColumn - 1 ):
							dataList = upsDevice.getOutputCurrents( );
						break;

						case ( outputLoadColumn - 1 ):
							dataList = upsDevice.getOutputLoads( ); 
						break;
					}
					
					// Verify the list contains the index
					if( dataList != null )
					{
						// Verify the index is valid
						if( dataList.size( ) > index )
						{
							// Return the value
							data = dataList.get( index ); 
						}
					}
				}
				else
				{
					// Get the column value
					switch( col )
					{
						case ( outputVoltageColumn - 1 ):
							data = upsDevice.getOutputVoltage( );
						break;

						case ( outputCurrentColumn - 1 ):
							data = upsDevice.getOutputCurrent( );
						break;

						case ( outputLoadColumn - 1 ):
							data = upsDevice.getOutputLoad( );
						break;
					}
				}
			}
			
			// Return the data obtained
			return new UnsignedInteger32( data );
		}
	}

	private class BypassRowFactory implements MOTableRowFactory<BypassRow> 
	{
		public BypassRow newBypassRow( OID rowIndex, Variable[] columnValues )
		{
			return new BypassRow( rowIndex, columnValues );
		}
		
		public void releaseRow( BypassRow row )
		{
			
		}

		@Override
		public void freeRow( BypassRow row )
		{
			releaseRow( row );
		}

		@Override
		public BypassRow createRow( OID rowIndex, Variable[] columnValues )
				throws UnsupportedOperationException
		{
			return newBypassRow( rowIndex, columnValues );
		}
	}
	
	/**
	 * Works like InputRow, but the index column is returned as an unsigned value through the
	 * shared return at the end, and only voltage and current come from the device.
	 */
	private class BypassRow extends DefaultMOMutableRow2PC
	{
		public BypassRow( OID rowIndex, Variable[] columnValues )
		{
			super( rowIndex, columnValues );
		}
		
		@Override
		public Variable getValue( int col )
		{
			// Row ID
			int data = 0;
			
			if( col == 0 )
			{
				// If the id is being requested, return it
				data = this.index.getValue( )[ 0 ];
			}
			// If the requested value is for bypass power, just return 0
			// since this value is always unavailable
			else if( col == ( bypassPowerColumn - 1 ) )
			{
				data = 0;
			}
			else
			{
				// Verify it is 3 phase
				if( upsDevice.isThreePhase() )
				{
					// Get the bypass line index
					int index = this.index.getValue( )[ 0 ] - 1;
					
					// Create the array for the data
					ArrayList<Integer> dataList = null;
					
					// For three phase, get the columns based on the index
					switch( col )
					{
						case ( bypassVoltageColumn - 1 ):
							dataList = upsDevice.getBypassVoltages( );
						break;

						case ( bypassCurrentColumn - 1 ):
							dataList = upsDevice.getBypassCurrents( );
						break;
					}
					
					// Verify the list contains the index
					if( dataList != null )
					{
						// Verify the index is valid
						if( dataList.size( ) > index )
						{
							// Return the value
							data = dataList.get( index ); 
						}
					}
				}
				else
				{
					// Get the column value
					switch( col )
					{
						case ( bypassVoltageColumn - 1 ):
							data = upsDevice.getBypassVoltage( );
						break;

						case ( bypassCurrentColumn - 1 ):
							data = upsDevice.getBypassCurrent( );
						break;
					}
				}
			}

			
			// Return the data obtained
			return new UnsignedInteger32( data );
		}
	}
}
