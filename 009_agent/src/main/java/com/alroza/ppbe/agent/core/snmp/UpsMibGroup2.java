/*
 * Exposes a UPS device's state as SNMP managed objects under the standard UPS MIB subtree
 * (.1.3.6.1.2.1.33), using SNMP4J agent classes. The constructor builds every scalar and table up
 * front. Most scalars are anonymous MOScalar subclasses whose getValue, setValue and isValueOK
 * call the DeviceInfoHandler on each request, so values are read live rather than cached.
 * registerMOs then decides from device capabilities which objects to expose, fills the input,
 * output and bypass tables with one row per line, and registers everything with the MOServer.
 * unregisterMOs undoes that and clears the rows and the static test-tracking state, so the two
 * must be called in pairs. The alarm table and test-event methods are driven from outside via
 * addAlarm, removeAlarm and recordTestEvent.
 */
package com.alroza.ppbe.agent.core.snmp;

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
import org.snmp4j.agent.mo.MOTableRow;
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

/**
 * Implements MOGroup so the agent can add or remove the whole UPS subtree in one registerMOs or
 * unregisterMOs call.
 */
public class UpsMibGroup2 implements MOGroup {
   /****************
    * Enumerations
    ******************/
	private final String vendorPrefix = "ACME";
    /**
     * Lowest delay accepted by the startupDelay scalar's isValueOK.
     */
    private final int upsValueZeroMin = 0;
    /**
     * Initial value held by the shutdownType scalar, which its setValue never changes.
     */
    private final int altValueTwo = 2; 
    /**
     * -1 has two roles: shutdownDelay rejects anything below it and treats it as "cancel the
     * scheduled shutdown", and startupDelay starts with it as its initial value.
     */
    private final int unsetValue = -1;
    /**
     * Ceiling of 600 seconds that shutdownDelay's setValue clamps larger requests down to.
     */
    private final int maxDelaySeconds = 60 * 10;
    /**
     * Upper bound of 300 seconds for startupDelay; isValueOK rejects anything above it.
     */
    private final int maxTimeoutSeconds = 60 * 5;
    private final int altValueOne = 1;
    private final int altValueThree = 2;

   /**
    * The ordinal of each constant is the integer sent to managers by outputSource, so reordering
    * or inserting constants changes the wire values (NAN=0, OTHER=1, NONE=2, NORMAL=3, BYPASS=4,
    * BATTERY=5, BOOSTER=6, REDUCER=7).
    */
   public static enum OutputStatus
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
    * The ordinals are the integers read and written through audibleStatus: NONE=0, DISABLED=1,
    * ENABLED=2, MUTED=3; setValue indexes values() by the incoming integer, so the order must stay
    * fixed.
    */
   public static enum AudibleStatus
   {
       AUDIBLE_STATUS_NONE,
       AUDIBLE_STATUS_DISABLED,
       AUDIBLE_STATUS_ENABLED,
       AUDIBLE_STATUS_MUTED
   }

   /**
    * getTestResultsSummary returns these ordinals as integers (NONE=0, DONE_PASS=1,
    * DONE_WARNING=2, DONE_ERROR=3, ABORTED=4, IN_PROGRESS=5, NO_TESTS_INITIATED=6), so the order
    * is part of the protocol.
    */
   public static enum StdTestResult
   {
       STD_TEST_RESULT_NONE,
       STD_TEST_RESULT_DONE_PASS,
       STD_TEST_RESULT_DONE_WARNING,
       STD_TEST_RESULT_DONE_ERROR,
       STD_TEST_RESULT_ABORTED,
       STD_TEST_RESULT_IN_PROGRESS,
       STD_TEST_RESULT_NO_TESTS_INITIATED
   }

   /**************************
    * Define OIDs for branches
    **************************/
   // Identification branch
   public final static OID identManufacturerOid
       = new OID(".1.3.6.1.2.1.33.1.1.1.0");
   /**
    * Scalar OIDs in this block and the ones below end in .0, the instance suffix SNMP uses for a
    * scalar; the scalar is registered at exactly that OID.
    */
   public final static OID identModelOid
       = new OID(".1.3.6.1.2.1.33.1.1.2.0");
   public final static OID identUpsVersionOid
       = new OID(".1.3.6.1.2.1.33.1.1.3.0");
   public final static OID identAgentVersionOid
       = new OID(".1.3.6.1.2.1.33.1.1.4.0");
   public final static OID identNameOid
       = new OID(".1.3.6.1.2.1.33.1.1.5.0");    

   // Battery Branch
   public final static OID batteryStatusOid
       = new OID(".1.3.6.1.2.1.33.1.2.1.0");
   public final static OID batterySecondsOnBatteryOid
       = new OID(".1.3.6.1.2.1.33.1.2.2.0");
   public final static OID batteryMinutesRemainingOid
       = new OID(".1.3.6.1.2.1.33.1.2.3.0");
   public final static OID batteryChargeRemainingOid
       = new OID(".1.3.6.1.2.1.33.1.2.4.0");
   public final static OID batteryVoltageOid
       = new OID(".1.3.6.1.2.1.33.1.2.5.0");
   public final static OID batteryTemperatureOid
       = new OID(".1.3.6.1.2.1.33.1.2.7.0");

   // Input Table Branch
   public final static OID inputLineBadsOid
       = new OID(".1.3.6.1.2.1.33.1.3.2.0");
   /**
    * Table OIDs stop at the entry node (.1); DefaultMOTable appends the column number and then the
    * row index to form each cell's instance OID.
    */
   public final static OID inputTableOid
       = new OID(".1.3.6.1.2.1.33.1.3.3.1");

   // Input table column ids and column indexes
   public final static int inputFirstColumnId = 1;
   /**
    * Column ids are the 1-based sub-identifiers appended after the entry OID, while the matching
    * *Idx constants are the 0-based positions used in column arrays and in a row's getValue(int).
    */
   public final static int inputSecondColumnId = 2;
   public final static int inputThirdColumnId = 3;
   public final static int inputFourthColumnId = 4;
   public final static int inputFifthColumnId = 5;
   /**
    * Idx values are always the Id minus one, for example inputThirdColumnId 3 is at array position
    * inputThirdColumnIdx 2.
    */
   public final static int inputFirstColumnIdx = 0;
   public final static int inputSecondColumnIdx = 1;
   public final static int inputThirdColumnIdx = 2;
   public final static int inputFourthColumnIdx = 3;
   public final static int inputFifthColumnIdx = 4;

   // Output Table Branch
   public final static OID outputSourceOid
       = new OID(".1.3.6.1.2.1.33.1.4.1.0");
   public final static OID outputFrequencyOid
       = new OID(".1.3.6.1.2.1.33.1.4.2.0");
   public final static OID outputNumLinesOid
       = new OID(".1.3.6.1.2.1.33.1.4.3.0");
   public final static OID outputTableOid
       = new OID(".1.3.6.1.2.1.33.1.4.4.1");

   // Output table column ids and column indexes
   public final static int outputFirstColumnId = 1;
   public final static int outputSecondColumnId = 2;
   public final static int outputThirdColumnId = 3;
   public final static int outputFourthColumnId = 4;
   public final static int outputFifthColumnId = 5;
   public final static int outputFirstColumnIdx = 0;
   public final static int outputSecondColumnIdx = 1;
   public final static int outputThirdColumnIdx = 2;
   public final static int outputFourthColumnIdx = 3;
   public final static int outputFifthColumnIdx = 4;
   
   // Bypass Table Branch
   public final static OID bypassFrequencyOid
       = new OID(".1.3.6.1.2.1.33.1.5.1.0");
   public final static OID bypassNumLinesOid
       = new OID(".1.3.6.1.2.1.33.1.5.2.0");
   public final static OID bypassTableOid
       = new OID(".1.3.6.1.2.1.33.1.5.3.1");

   // Bypass table column ids and column indexes
   public final static int bypassFirstColumnId = 1;
   public final static int bypassSecondColumnId = 2;
   public final static int bypassThirdColumnId = 3;
   public final static int bypassFourthColumnId = 4;
   public final static int bypassFirstColumnIdx = 0;
   public final static int bypassSecondColumnIdx = 1;
   public final static int bypassThirdColumnIdx = 2;
   public final static int bypassFourthColumnIdx = 3;
   
   // Alarm Table Branch
   public final static OID alarmsPresentOid
       = new OID(".1.3.6.1.2.1.33.1.6.1.0");    
   public final static OID alarmTableOid
       = new OID(".1.3.6.1.2.1.33.1.6.2.1");    

   // Alarm table column ids and column indexes
   public final static int alarmFirstColumnId = 1;
   public final static int alarmSecondColumnId = 2;
   public final static int alarmThirdColumnId = 3;
   public final static int alarmFirstColumnIdx = 0;
   public final static int alarmSecondColumnIdx = 1;
   public final static int alarmThirdColumnIdx = 2;

   // Test Branch
   public final static OID testIdOid
       = new OID(".1.3.6.1.2.1.33.1.7.1.0");
   public final static OID testResultsSummaryOid
       = new OID(".1.3.6.1.2.1.33.1.7.2.0");
   public final static OID testResultsDetailOid
       = new OID(".1.3.6.1.2.1.33.1.7.3.0");
   public final static OID testResultsMessageOid
       = new OID(".1.3.6.1.2.1.33.1.7.4.0");
   public final static OID testStartTimeOid
       = new OID(".1.3.6.1.2.1.33.1.7.5.0");
   public final static OID testElapsedTimeOid
       = new OID(".1.3.6.1.2.1.33.1.7.6.0");

   // Test Id Events Branch
   public final static OID noTestInitiatedOid
       = new OID(".1.3.6.1.2.1.33.1.7.7.1");
   /**
    * The test-event OIDs have no .0 suffix because they are not registered objects; they are
    * values written to and read from testId to name a test.
    */
   public final static OID abortTestOid
       = new OID(".1.3.6.1.2.1.33.1.7.7.2");
   public final static OID generalFailureOid
       = new OID(".1.3.6.1.2.1.33.1.7.7.3");
   public final static OID quickSelfTestOid
       = new OID(".1.3.6.1.2.1.33.1.7.7.4");
   public final static OID deepSelfTestOid
       = new OID(".1.3.6.1.2.1.33.1.7.7.5");

   // Shutdown branch
   public final static OID shutdownTypeOid
       = new OID(".1.3.6.1.2.1.33.1.8.1.0");   
   /**
    * Shutdown scalars translate SNMP sets directly into device commands such as scheduling,
    * cancelling or power-cycling.
    */
   public final static OID shutdownDelayOid
       = new OID(".1.3.6.1.2.1.33.1.8.2.0");   
   public final static OID startupDelayOid
       = new OID(".1.3.6.1.2.1.33.1.8.4.0");   
   public final static OID outletStateOid
       = new OID(".1.3.6.1.2.1.33.1.8.5.0");   

   // Config Objects
   public final static OID lowVoltageTransferOid
       = new OID(".1.3.6.1.2.1.33.1.9.2.0");
   /**
    * Configuration scalars; several are declared read-write but reject every SET in isValueOK, so
    * they only report device values.
    */
   public final static OID highVoltageTransferOid
       = new OID(".1.3.6.1.2.1.33.1.9.3.0");
   public final static OID outputVoltageOid
       = new OID(".1.3.6.1.2.1.33.1.9.4.0");
   public final static OID configOutputFrequencyOid
       = new OID(".1.3.6.1.2.1.33.1.9.5.0");
   public final static OID lowBatteryTimeOid
       = new OID(".1.3.6.1.2.1.33.1.9.6.0");
   public final static OID audibleStatusOid
       = new OID(".1.3.6.1.2.1.33.1.9.8.0");
   public final static OID turnOffDelayOid
       = new OID(".1.3.6.1.2.1.33.1.9.9.0");
   public final static OID rebootDelayOid
       = new OID(".1.3.6.1.2.1.33.1.9.10.0");

   // Vector for holding all ManagedObjects
   Vector <ManagedObject> managedObjects = null;
   
   /*******
    * Identification Branch
    ********/
   private MOScalar<OctetString> identManufacturer;
   /**
    * None of the identity scalars store device data; their getValue overrides query upsDevice on
    * each request, so the constructor's empty OctetString is never what a GET returns.
    */
   private MOScalar<OctetString> identModel;
   private MOScalar<OctetString> identUpsVersion;
   private MOScalar<OctetString> identAgentVersion;
   private MOScalar<OctetString> identName;

   /*******
    * Battery Branch
    ********/
   private MOScalar<Integer32> batteryStatus;
   private MOScalar<UnsignedInteger32> batterySecondsOnBattery;
   private MOScalar<UnsignedInteger32> batteryMinutesRemaining;
   private MOScalar<Integer32> batteryChargeRemaining;
   private MOScalar<UnsignedInteger32> batteryVoltage;
   private MOScalar<Integer32> batteryTemperature;

   /*******
    * Input Branch
    ********/
   private final MOTableSubIndex[] tableSubIndexes = new MOTableSubIndex[] {
   new MOTableSubIndex(SMIConstants.SYNTAX_UNSIGNED_INTEGER32)
   };                   
   /**
    * One index definition is shared by the input, output and bypass tables: a single
    * unsigned-integer sub-index, so rows are addressed as .1, .2, ... up to the device's line
    * count.
    */
   private final MOTableIndex tableIndex = new MOTableIndex(
   tableSubIndexes, true); 
   
   /**
    * Like the other scalars, inputLineBads reports a device count fetched at request time.
    */
   private MOScalar<UnsignedInteger32> inputLineBads;
   /**
    * The table and its model are kept separately because the model receives the row factory and
    * the table is what gets registered.
    */
   private DefaultMOTable <InputRow, 
               MOColumn, DefaultMOMutableTableModel <InputRow>>
               inputTable;
   private DefaultMOMutableTableModel <InputRow> inputTableModel; 

   /*******
    * Output Branch
    ********/
   private MOScalar<UnsignedInteger32> outputSource;
   private MOScalar<UnsignedInteger32> outputFrequency;
   private MOScalar<UnsignedInteger32> outputNumLines;
   private DefaultMOTable <OutputRow, 
                      MOColumn, DefaultMOMutableTableModel <OutputRow>>
                      outputTable;
   private DefaultMOMutableTableModel <OutputRow> outputTableModel;

   /*******
    * Bypass Branch
    ********/
   private MOScalar<UnsignedInteger32> bypassFrequency;
   private MOScalar<UnsignedInteger32> bypassNumLines;
   private DefaultMOTable <BypassRow, 
                      MOColumn, DefaultMOMutableTableModel <BypassRow>>
                      bypassTable;
   private DefaultMOMutableTableModel <BypassRow> bypassTableModel;                      

   /*******
    * Alarms Branch
    ********/                      
   private boolean registered = false;
   private MOScalar <Gauge32> alarmsPresent;
   /**
    * Alarm rows use indexes firstRowIndex..maxAlarmRows (1..500), so 0 is free to mean "not found"
    * in findAlarmRow, addAlarm and removeAlarm.
    */
   private final int firstRowIndex = 1;
   private final int maxAlarmRows = 500; 
   /**
    * Rotating cursor for the next alarm slot to try; addAlarm advances it past each slot it checks
    * and wraps it back to 1 after 500.
    */
   private int nextAlarmRow = firstRowIndex;           
   /**
    * Uses the library's plain DefaultMOMutableRow2PC rows, so alarm cells hold the values stored
    * when the row is created rather than reading the device.
    */
   private DefaultMOTable <DefaultMOMutableRow2PC, MOColumn, 
      DefaultMOMutableTableModel <DefaultMOMutableRow2PC>> alarmTable;
   private DefaultMOMutableTableModel <DefaultMOMutableRow2PC> alarmTableModel;    
   
   /*******
    * Test Branch
    ********/         
   private static OID lastEventOid = new OID("");                 
   /**
    * The test-tracking fields are static, so every instance of this class sees the same values;
    * recordTestEvent updates them and resetTestState clears them in place.
    */
   private static boolean testRunning = false;
   /**
    * These TimeTicks objects are mutated with setValue rather than replaced, so the references
    * handed out by testStartTime and getTestStartTime always show the latest value.
    */
   private static TimeTicks testStartTicks = new TimeTicks();
   private static TimeTicks testEndTicks = new TimeTicks();
   /**
    * Counts test starts seen by recordTestEvent; testResultsSummary returns this same object, so a
    * GET reflects increments without any extra copy.
    */
   private static UnsignedInteger32 testStartCount = new UnsignedInteger32(0);      
                      
   private MOScalar <OID> testId;      
   private MOScalar <UnsignedInteger32> testResultsSummary;
   private MOScalar <Integer32> testResultsDetail;
   private MOScalar <OctetString> testResultsMessage;   
   private MOScalar <TimeTicks> testStartTime;
   private MOScalar <TimeTicks> testElapsedTime;

   
   /*******
    * Shutdown Branch
    ********/      
   private MOScalar<Integer32> shutdownType;
   private MOScalar<Integer32> shutdownDelay;
   private MOScalar<Integer32> startupDelay;
   private MOScalar<Integer32> outletState;
   
   /*******
    * Config Branch
    ********/   
   private MOScalar<UnsignedInteger32> lowVoltageTransfer;
   private MOScalar<UnsignedInteger32> highVoltageTransfer;
   private MOScalar<UnsignedInteger32> outputVoltage;
   private MOScalar<UnsignedInteger32> configOutputFrequency;
   private MOScalar<UnsignedInteger32> lowBatteryTime;
   private MOScalar<Integer32> audibleStatus;
   private MOScalar<UnsignedInteger32> turnOffDelay;
   private MOScalar<UnsignedInteger32> rebootDelay;

   //Reference to "UPS Device"
   private DeviceInfoHandler upsDevice = null;


   /****************************************
	 * Constructor - create all Managed Objects
	 *******************************************/
   public UpsMibGroup2(DeviceInfoHandler upsDevice)
   {
       //Get reference to communication handler
       this.upsDevice = upsDevice;
       //Create entry in Vector object
       this.managedObjects = new Vector<>();

       //Create identity scalars.
       this.createIdentScalars();
   
       //Create battery scalars
       this.createBatteryScalars();
       
       //Create input scalars
       this.createInputScalars();
   
       //Create Output Scalars
       this.createOutputScalars();
   
       //Create Bypass Scalars
       this.createBypassScalars();
   
       //Create Alarm Scalars
       this.createAlarmScalars();
	   
	   //Create Test Scalars
	   this.createTestScalars();
	   
	   //Create Shutdown scalars
	   this.createShutdownScalars();
       
       //Create configuration scalars
       this.createConfigScalars();

   } // End constructor()
   /**************************************
	 * End Constructor - UpsMibGroup2
	 ***************************************/

	/**********************************
	 * createIdentScalars() - create identity scalar objects
	 **********************************/
	private void createIdentScalars() {
	    // create Ident manufacturer object
	    this.identManufacturer = new DisplayStringScalar <OctetString> (
	      identManufacturerOid, 
	      MOAccessImpl.ACCESS_READ_ONLY,
	      new OctetString(), 0, 31)
	      { // Override getValue
	          // Returns the fixed vendorPrefix text on every read; the scalar's stored value is
	          // ignored.
	          public OctetString getValue()
	          {
	            return new OctetString(vendorPrefix);
	          }
	       }; // End override getValue
	
	    // Model name is read live from the device, limited by the DisplayStringScalar to 0..63
	    // octets.
	    this.identModel = new DisplayStringScalar <OctetString> (
	    identModelOid,
	    MOAccessImpl.ACCESS_READ_ONLY,
	    new OctetString(), 0, 63)
	    { // Override getValue
         public OctetString getValue()
         {
            return new OctetString(upsDevice.getModelName());
		   } 
       }; // End override getValue
	
	    // Create identUpsVersion object
	    this.identUpsVersion = new DisplayStringScalar <OctetString>(
	      identUpsVersionOid,
	      MOAccessImpl.ACCESS_READ_ONLY,
	      new OctetString(), 0, 63)
	      { // Override getValue();
             public OctetString getValue()
              {
                 // The device hardware version is rendered as one hex token per character rather
                 // than passed through as text.
                 String hexValue = upsDevice.getHardwareVersion();

                 char characters[] = hexValue.toCharArray();
                 StringBuffer versionNumber = new StringBuffer();

                 for (char character : characters) {
                    // Each character's code is formatted as hex followed by a space and
                    // uppercased; "0x" is added after uppercasing so it stays lowercase. Example:
                    // "A1" gives "0x41 0x31 " (with a trailing space).
                    String convertedString = String.format("%x ",
                        (int) character).toUpperCase();
                    versionNumber.append("0x" + convertedString);
                 }
                 // With five output characters per input character, hardware versions longer than
                 // 12 characters exceed the 63-octet limit declared for this DisplayStringScalar.
                 return(new OctetString(versionNumber.toString()));
              }   
          }; // End override getValue();
   
	      // create identAgentVersion object
	      this.identAgentVersion = new DisplayStringScalar <OctetString>(
	        identAgentVersionOid,
	        MOAccessImpl.ACCESS_READ_ONLY,
	        new OctetString(), 0, 63)
	        { // Override getValue()
	          public OctetString getValue()
	           {
                  // Module version from the device is returned unchanged.
                  return(new OctetString(
                  upsDevice.getModuleVersion()));
                }                                        
         }; // End override getValue();

         // create identName object
         this.identName = new DisplayStringScalar <OctetString>(
         identNameOid,
         MOAccessImpl.ACCESS_READ_WRITE,
         new OctetString(), 0, 63)
         {
              // identName is the only writable identity object: reads and writes go straight to
              // the device's system name.
              public OctetString getValue()
              {
                 return(new OctetString(upsDevice.getSystemName()));
              }
          
              public int setValue(OctetString newValue)
              {
                 // The new name is pushed to the device and not stored in the scalar; the next GET
                 // reads it back from upsDevice.
                 upsDevice.setSystemName(newValue.toString());
                 // 0 is SNMP's noError status, so the SET always reports success.
                 return 0;
              }
          };
      }
	/*****************************
	 * End createIdentScalars()
	 ****************************/

	/****************************
	 * createBatteryScalars()
	 ***************************/
	private void createBatteryScalars() {
	    // create batteryStatus
        this.batteryStatus = new MOScalar <Integer32>(
 	      batteryStatusOid,
 	      MOAccessImpl.ACCESS_READ_ONLY,
 	      new Integer32())
 	      { // Override getValue
 	          public Integer32 getValue()
 	          {
 	             // Sends the ordinal of the device's battery status enum, so the order of that
 	             // enum determines the reported integer.
 	             return(new Integer32(upsDevice.getBatteryStatus().ordinal()));
 	          } // End of override getValue()

 	       }; // End of override scalar

 	    // create batterySecondsOnBattery
        this.batterySecondsOnBattery = new MOScalar <UnsignedInteger32>(
 	      batterySecondsOnBatteryOid,
 	      MOAccessImpl.ACCESS_READ_ONLY,
 	      new UnsignedInteger32())
 	      { // Override getValue()
 	          public UnsignedInteger32 getValue()
                {
                   // The device runtime is reduced by integer division by 100, so the remainder is
                   // dropped. Example: 12345 becomes 123.
                   long temp = upsDevice.getBatteryRuntime();
                   temp = temp / 100;
                   return(new UnsignedInteger32(temp));
                } 
             }; // End of override getValue()

            // create batteryMinutesRemaining
            this.batteryMinutesRemaining = new MOScalar <UnsignedInteger32>(
 	      batteryMinutesRemainingOid,
 	      MOAccessImpl.ACCESS_READ_ONLY,
 	      new UnsignedInteger32())
 	      { // Override getValue()
 	          public UnsignedInteger32 getValue()
                {
                   // Capacity in minutes is reported as-is; this object is only registered when
                   // upsDevice.hasInputCapacity() is true.
                   return(new UnsignedInteger32(upsDevice.getInputCapacityMinutes()));
                }
             }; // End override getValue()

 	    // create batteryChargeRemaining
            this.batteryChargeRemaining = new MOScalar <Integer32>(
 	      batteryChargeRemainingOid,
 	      MOAccessImpl.ACCESS_READ_ONLY,
 	      new Integer32())
 	      { // Override getValue()
 	          public Integer32 getValue()
               {
 	             // Registered only when upsDevice.hasInputVoltageReading() is true; the reading is
 	             // wrapped in a signed Integer32.
 	             return(new Integer32(upsDevice.getInputVoltage()));
               } // End override getValue()
             }; 

 	    // create batteryVoltage
            this.batteryVoltage = new MOScalar <UnsignedInteger32>(
 	      batteryVoltageOid,
 	      MOAccessImpl.ACCESS_READ_ONLY,
 	      new UnsignedInteger32())
 	      { // Override getValue()
 	         public UnsignedInteger32 getValue()
               {
 	            // Registered only when upsDevice.hasInputLineValue() is true.
 	            return(new UnsignedInteger32(upsDevice.getInputLineValue()));
 	         } 
          }; // End override getValue()
         
 	     // create batteryTemperature
         this.batteryTemperature = new MOScalar <Integer32>(
 	       batteryTemperatureOid,
 	       MOAccessImpl.ACCESS_READ_ONLY,
 	       new Integer32())
 	       {  // Override getValue()
 	          public Integer32 getValue()
               {
 	             // Registered only when upsDevice.hasInputLoad() is true.
 	             return(new Integer32(upsDevice.getInputLoad()));
               }
             }; // End override getValue()
}
	/*************************************
	 * end createBatteryScalars()
	 ***********************************/

	/********************************
	 * createInputScalars()
	 ********************************/
	private void createInputScalars() {
      
      // create inputLineBads
      this.inputLineBads = new MOScalar <UnsignedInteger32> (
      inputLineBadsOid,
      MOAccessImpl.ACCESS_READ_ONLY,
      new UnsignedInteger32())
      { // Override getValue()
         public UnsignedInteger32 getValue()
         {         
             // The same device count also sets how many rows populateInputTable creates.
             return(new UnsignedInteger32(upsDevice.getStatus0Count()));
         } 
       }; // End overrde getValue()

       // Create input table
       this.createInputTable();
	} // End of createInputScalars()
	
	// Create a read-only unsigned table column with the given id
    private MOMutableColumn createColumn(int columnId)
    {
      // All line-table columns share this shape: a read-only unsigned integer column whose default
      // is 0. The row classes' getValue decides what is actually returned.
      return(new MOMutableColumn(columnId, 
	         SMIConstants.SYNTAX_UNSIGNED_INTEGER32,
	         MOAccessImpl.ACCESS_READ_ONLY,
	         new UnsignedInteger32(),
	         false));         
    }

	/**
	 * Builds only the empty input table and attaches an InputRowFactory so that createRow produces
	 * InputRow objects; rows are added later in populateInputTable, during registerMOs.
	 */
	private void createInputTable() {
      // Create input columns
	  MOColumn columns[] = {
	      createColumn(1),
	      createColumn(2),
	      createColumn(3),
	      createColumn(4),
	      createColumn(5)
	 	  };
	  
	  // Add inputTable
	  this.inputTable = new
	      DefaultMOTable(inputTableOid, tableIndex, columns);
	  // Create inputTableModel
	  this.inputTableModel = new DefaultMOMutableTableModel();
	  // Set row factory
	  this.inputTableModel.setRowFactory(new InputRowFactory());
	  // Set table model
	  this.inputTable.setModel(this.inputTableModel);
    }

    /**
     * Adds one row per input line as reported by upsDevice.getStatus0Count() at the moment
     * registerMOs runs; a later change in line count is not reflected until the group is
     * unregistered and registered again.
     */
    private void populateInputTable() {
	   InputRow row;	
	   Variable values[];
	   UnsignedInteger32 value = new UnsignedInteger32(0);
	   
	   // The array length comes from the table's column count (5 here), so the five assignments
	   // below must match the number of columns in createInputTable.
	   values = new Variable[this.inputTable.getColumnCount()];
	   // A single zero instance fills every column; reads go through InputRow.getValue, which
	   // computes each cell from the device.
	   values[0] = value;
	   values[1] = value;
	   values[2] = value;
	   values[3] = value;
	   values[4] = value;

	   OID index = null;
	   // Indexes start at 1, because InputRow.getValue subtracts 1 to get a list position.
	   // Example: with 3 lines this creates rows .1, .2 and .3.
	   for (int i = 0; i < this.upsDevice.getStatus0Count(); i++) {
          // Add one to the loop index
           index = new OID(String.valueOf(i + 1));
   	       // createRow goes through the model's InputRowFactory, so each row is an InputRow.
   	       row = this.inputTable.createRow(
          index, values);

   	   this.inputTable.addRow(row);	     	   
	   }
    }
	/*******
	 * end createInputTable()
	 ******/

	/****************
	 * createOutputScalars()
	 ****************/
	private void createOutputScalars() {
       // create OuputSource
       this.outputSource = new MOScalar <UnsignedInteger32> (
         outputSourceOid,
         MOAccessImpl.ACCESS_READ_ONLY,
         new UnsignedInteger32())
         { // Override get value
             // Maps the device's output status onto the OutputStatus codes the MIB reports.
             public UnsignedInteger32 getValue()
             {
                // Get output status
                DeviceInfoHandler.OutputStatus status;
                // Set outputs status to default value
                OutputStatus outputStatus = OutputStatus.OUTPUT_STATUS_NONE;
                // Get output status from device
                status = upsDevice.getOutputStatus();

                // Device statuses that none of these branches match keep the default
                // OUTPUT_STATUS_NONE, which is sent as 2.
                if (status == DeviceInfoHandler.OutputStatus.OUTPUT_STATUS_ON_BOOST) {
                    outputStatus = OutputStatus.OUTPUT_STATUS_BOOSTER;
                }
                else if(status == DeviceInfoHandler.OutputStatus.OUTPUT_STATUS_ON_BUCK) {
                    outputStatus = OutputStatus.OUTPUT_STATUS_REDUCER;
                }
                else if(status == DeviceInfoHandler.OutputStatus.OUTPUT_STATUS_ON_BYPASS) {
                    outputStatus = OutputStatus.OUTPUT_STATUS_BYPASS;
                } 
                else if(status == DeviceInfoHandler.OutputStatus.OUTPUT_STATUS_ON_BATTERY) {
                    outputStatus = OutputStatus.OUTPUT_STATUS_BATTERY;
                }
                else if(status == DeviceInfoHandler.OutputStatus.OUTPUT_STATUS_ON_LINE) {
                    outputStatus = OutputStatus.OUTPUT_STATUS_NORMAL;
                }
                // The ordinal is what the manager receives. Example: OUTPUT_STATUS_ON_BATTERY maps
                // to OUTPUT_STATUS_BATTERY and is sent as 5.
                return(new UnsignedInteger32(outputStatus.ordinal()));
            } // End of override value
         };

       // create OutputFrequency
       this.outputFrequency = new MOScalar <UnsignedInteger32>(
          outputFrequencyOid,
          MOAccessImpl.ACCESS_READ_ONLY,
          new UnsignedInteger32())
          { // Override getValue
              public UnsignedInteger32 getValue()
              {
                  // Reads the device's tenths-based output frequency value unchanged;
                  // outputVoltage in the config branch reads the same device getter.
                  return(new UnsignedInteger32(upsDevice.getStatus7Tenths()));
              }
          };

       // create OutputNumLines
       this.outputNumLines = new MOScalar <UnsignedInteger32> (
          outputNumLinesOid,
          MOAccessImpl.ACCESS_READ_ONLY,
          new UnsignedInteger32())
          { // Override getValue
             public UnsignedInteger32 getValue()
             {
                // The same count also sets how many rows populateOutputTable creates.
                return(new UnsignedInteger32(upsDevice.getStatus1Count()));
             }
          }; // End override getValue
       
       // Create output table
       this.createOutputTable();
	} // End of createOutputScalars
	
	/**
	 * Same structure as createInputTable, but the OutputRowFactory makes the rows OutputRow
	 * objects with their own column mapping.
	 */
	private void createOutputTable() {
   	  // Create Output columns
	  MOColumn columns[] = {
	  createColumn(1),
	  createColumn(2),
	  createColumn(3),
	  createColumn(4),
	  createColumn(5)};
	  
	  // Add outputTable
	  this.outputTable = new
	  DefaultMOTable(outputTableOid, tableIndex, columns);
	  // Create outputTableModel
	  this.outputTableModel = new DefaultMOMutableTableModel();
	  // Set row factory
	  this.outputTableModel.setRowFactory(new OutputRowFactory());
	  // Set table model
	  this.outputTable.setModel(this.outputTableModel);
    }

	/**
	 * Adds rows .1 to .N, where N is upsDevice.getStatus1Count() at registration time;
	 * OutputRow.getValue turns the row index into a list position.
	 */
	private void populateOutputTable() {
	   OutputRow row;	
	   Variable values[];
	   UnsignedInteger32 value = new UnsignedInteger32(0);
	   
	   // The five assignments that follow depend on the output table having exactly five columns.
	   values = new Variable[this.outputTable.getColumnCount()];
	   values[0] = value;
	   values[1] = value;
	   values[2] = value;
	   values[3] = value;
	   values[4] = value;
	   OID index = null;
	  
	   // If the count is 0, the table stays empty but is still registered.
	   for(int i = 0; i < this.upsDevice.getStatus1Count(); i++)
       {
           // Add one to the loop index
           index = new OID(String.valueOf(i+1));

           // Create a new row
      	   row = this.outputTable.createRow(
            index, values);

      	// Add row to table
   	    this.outputTable.addRow(row);
           
       } // End for(...

   } // End of populateOutputTable
	/********************************
	 * End createOutputScalars()
	 ********************************/

	/**************************
	 * createBypassScalars()
	 *************************/
	private void createBypassScalars() {
       // create bypassFrequency
       this.bypassFrequency = new MOScalar <UnsignedInteger32> (
          bypassFrequencyOid,
          MOAccessImpl.ACCESS_READ_ONLY,
          new UnsignedInteger32())
          { // Override getValue
              public UnsignedInteger32 getValue()
              {
                 // Bypass frequency is read from the device on each request and only exposed when
                 // the device reports at least one bypass line.
                 return(new UnsignedInteger32(upsDevice.getStatus233Tenths()));
              }
          }; // End override getValue
   
       // create bypassNumLines
       this.bypassNumLines = new MOScalar <UnsignedInteger32> (
          bypassNumLinesOid,
          MOAccessImpl.ACCESS_READ_ONLY,
          new UnsignedInteger32())
          { // Override getValue
              public UnsignedInteger32 getValue()
              {
                  // This count controls two things: whether the bypass frequency and bypass table
                  // are registered at all, and how many bypass rows are created.
                  return(new UnsignedInteger32(upsDevice.getStatus232Count()));
              }              
           }; // End override getValue

           // The bypass table is always built, even on devices without bypass lines, so
           // unregisterMOs can clear it without checking.
           this.createBypassTable();
	} // End of createBypassScalars()
	
	/**
	 * Four columns here, unlike the five in the input and output tables; populateBypassTable fills
	 * exactly four values to match.
	 */
	private void createBypassTable() {
   	   // Create Bypass columns
	   MOColumn columns[] = {
	   createColumn(1),
	   createColumn(2), 
	   createColumn(3),
	   createColumn(4)};

	   // Add bypassTable
	   this.bypassTable = new
	   DefaultMOTable(bypassTableOid, tableIndex, columns);
	   // Create bypassTableModel
	   this.bypassTableModel = new DefaultMOMutableTableModel();
	   // Set row factory
	   this.bypassTableModel.setRowFactory(new BypassRowFactory());
	   // Set table model
	   this.bypassTable.setModel(this.bypassTableModel);
   }

	/**
	 * Only called from registerMOs when getStatus232Count() is greater than 0.
	 */
	private void populateBypassTable() {
	   BypassRow row;	
	   Variable values[];
	   UnsignedInteger32 value = new UnsignedInteger32(0);

	   // Array length follows the bypass table's four columns.
	   values = new Variable[this.bypassTable.getColumnCount()];
	   values[0] = value;
	   values[1] = value;
	   values[2] = value;
	   values[3] = value;
	  
	   OID index = null;
	  
       // Row indexes run 1..count, matching the position arithmetic in BypassRow.getValue.
       for(int i = 0; i < this.upsDevice.getStatus232Count(); i++)
       {
           // Add one to the loop index
           index = new OID(String.valueOf(i+1));
           // Create a new row
           row = this.bypassTable.createRow(
              index, values);
           this.bypassTable.addRow(row);
       } // End for(...
    } // End of populateBypassTable
	/**********************************
	 * End createBypassScalars
	 **********************************/

	/****************************
	 * createAlarmScalars()
	 ****************************/
	private void createAlarmScalars() {
       // alarmsPresent is not added to managedObjects; registerMOs registers it directly with the
       // server, and only the first time.
       this.alarmsPresent = new MOScalar <Gauge32>(
          alarmsPresentOid,
          MOAccessImpl.ACCESS_READ_ONLY,
          new Gauge32())
          { // Override getValue
               public Gauge32 getAlarmCount()
               {
                   // The gauge is the alarm table's current row count, so it rises and falls as
                   // addAlarm and removeAlarm change the table.
                   return(new Gauge32(countAlarms()));
               }
               public Gauge32 getValue()
               {
                   return(getAlarmCount()); 	
               }
          }; // End override getValue
          
	   // Create the table
       this.createAlarmTable();
      } // End of createAlarm Scalars
	  
	// Create Alarm Table
    private void createAlarmTable()
    {
       // Column 1 is the 1-based alarm id, column 2 the alarm's OID (an AutonomousType) and column
       // 3 the TimeTicks when it was raised; findAlarmRow and removeAlarm read position 1 to
       // compare OIDs.
       MOColumn [] columns = new MOColumn[] {
          new MOMutableColumn(1, SMIConstants.SYNTAX_UNSIGNED_INTEGER32,
             MOAccessImpl.ACCESS_READ_ONLY,
             new UnsignedInteger32(),
             false),
          new AutonomousType(2, MOAccessImpl.ACCESS_READ_ONLY,
             new OID(""),
             false),
          new MOMutableColumn(3, SMIConstants.SYNTAX_TIMETICKS,
             MOAccessImpl.ACCESS_READ_ONLY,
             new TimeTicks(),
             false)
       };

       // Unlike the line tables, this index definition has three sub-indexes and no implied
       // length.
       MOTableSubIndex [] subIndexes = {
          new MOTableSubIndex(SMIConstants.SYNTAX_UNSIGNED_INTEGER32),
          new MOTableSubIndex(SMIConstants.SYNTAX_OBJECT_IDENTIFIER),
          new MOTableSubIndex(SMIConstants.SYNTAX_TIMETICKS)
       };

       MOTableIndex indexDef = new MOTableIndex(subIndexes, false);

       // The model gets a DefaultMOMutableRow2PCFactory, so the rows created by addAlarm are
       // library rows that hold their values.
       alarmTableModel = new DefaultMOMutableTableModel();
       alarmTableModel.setRowFactory((MOTableRowFactory)new DefaultMOMutableRow2PCFactory());
       // This constructor attaches the model directly, so no separate setModel call is needed.
       alarmTable = new DefaultMOTable(alarmTableOid, indexDef, columns, alarmTableModel);
       
    } // End of createAlarmTable
	/********************************
	 * end created Alarm Scalars()
	 ********************************/
	
	/************************
	 * createTestScalars()
	 ***********************/
	private void createTestScalars() {
       // create test Id
       this.testId = new MOScalar <OID> (
          testIdOid,
          MOAccessImpl.ACCESS_READ_WRITE,
          this.noTestInitiatedOid)
          {
             // A GET returns the test inferred from the device's recorded test dates, not whatever
             // a manager last wrote.
             public OID getCurrentTestId()
             {
                 return(getTestId());
             }
             // Override setValue
             public int setValue(OID oid)
             {
                  // OIDs are compared by value: quickSelfTestOid starts the device battery test
                  // and deepSelfTestOid starts runtime calibration.
                  if(oid.equals(quickSelfTestOid)) 
                  {
                      upsDevice.startBatteryTest();
                  }
                  else if(oid.equals(deepSelfTestOid)) 
                  {
                      upsDevice.startRuntimeCalibration();
                  }
                  else if(oid.equals(abortTestOid)) 
                  {
                      // An abort only cancels runtime calibration, and only when one is running; a
                      // running battery test is left alone.
                      if(upsDevice.isRuntimeCalibrationRunning()) {
                          upsDevice.cancelRuntimeCalibration();    
                      }
                  }
                  // Any other OID, including noTestInitiatedOid, is accepted with success and
                  // ignored. The written OID is never stored.
                  return (SnmpConstants.SNMP_ERROR_SUCCESS);
            } // End override setValue
            
            // Override getValue
            public OID getValue()
            {
               return(this.getCurrentTestId());
            }
         }; // End override getValue
         
      // create test results summary
      this.testResultsSummary = new MOScalar <UnsignedInteger32> (
         testResultsSummaryOid,
         MOAccessImpl.ACCESS_READ_ONLY,
         new UnsignedInteger32())
         { // Override getValue()
            public UnsignedInteger32 getValue()
            {
               // Returns the shared static start counter itself, so the value tracks
               // recordTestEvent increments.
               return(testStartCount);
            }
         };

     // create test results details
     this.testResultsDetail = new MOScalar <Integer32> (
        testResultsDetailOid,
	    MOAccessImpl.ACCESS_READ_ONLY,
	    new Integer32())
        {  // Override getValue()
           public Integer32 getValue()
           {
              // Reports the StdTestResult ordinal computed by getTestResultsSummary from the
              // device's test state.
              return(getTestResultsSummary());
           }
        };

     // create test results message
     this.testResultsMessage = new MOScalar <OctetString> (
        testResultsMessageOid,
	MOAccessImpl.ACCESS_READ_ONLY,
	new OctetString(""))
	{  // Override getValue()
	   public OctetString getValue()
           {
              // getTestResultsMessage always yields an empty string, so this object reads as
              // empty.
              return(getTestResultsMessage());
           }
        };

     // create test start time
    this.testStartTime = new MOScalar <TimeTicks> (
       testStartTimeOid,
       MOAccessImpl.ACCESS_READ_ONLY,
       new TimeTicks())
	    {  // Override getValue()
	       public TimeTicks getValue()
	       {
	          // Returns the shared static start-time object that recordTestEvent updates in place.
	          return(testStartTicks);
	       }
        };

     // create test elapsed time
    this.testElapsedTime = new MOScalar <TimeTicks> (
       testElapsedTimeOid,
       MOAccessImpl.ACCESS_READ_ONLY,
       new TimeTicks())
	    { // Override getValue()
	       public TimeTicks getValue()
	       {
	           // getTestElapsedTime refreshes the end time from sysUpTime while a test is running,
	           // so repeated reads during a test grow.
	           return(getTestElapsedTime());
	       }
        };
          
}
	/***********************
	 * end createTestScalars()
	 */

	/****************************
	 * createShutdownScalars()
	 ****************************/
	private void createShutdownScalars() {
	   // shutdownType accepts writes but keeps its initial value from altValueTwo, because
	   // setValue neither stores the value nor calls the device.
	   this.shutdownType = new MOScalar <Integer32> (
	       shutdownTypeOid,
	       MOAccessImpl.ACCESS_READ_WRITE,
	       new Integer32(altValueTwo))
	       { // Override setValue
	          public int setValue(Integer32 cmd)
	          {
	        	   // Returning 0 (noError) makes the SET succeed without any effect.
	        	   return 0;
	          } //End override setValue
	        }; 
           
	    this.shutdownDelay = new MOScalar<Integer32>(
	       shutdownDelayOid,
	       MOAccessImpl.ACCESS_READ_WRITE,
	       new Integer32())
	       { // Override isValueOK
	            // Runs during SET validation: the cast assumes the varbind holds an Integer32, and
	            // any value below -1 is rejected with badValue before setValue is reached.
	            public int isValueOK(SubRequest request) {
	               Integer32 input = (Integer32) request.getVariableBinding().
	                  getVariable();
	               if (input.getValue() < unsetValue) {
	                  return SnmpConstants.SNMP_ERROR_BAD_VALUE;
	               }
	               else
	               {
	                   return SnmpConstants.SNMP_ERROR_SUCCESS;
	               }
	            } // End override isValueOK    

	        // Override getValue/
	        public Integer32 getValue() {
	            // Reads report the device's remaining seconds until shutdown, not the last value
	            // written.
	            return(new Integer32(upsDevice.getRemainingShutdownSeconds()));
	        } // End of override getValue

           // Override setValue
	       public int setValue(Integer32 newValue)  {
	           int outletValue = newValue.getValue();

	           // Oversized delays are clamped instead of rejected. Example: 900 becomes 600.
	           if(outletValue > maxDelaySeconds) {
	               outletValue = maxDelaySeconds;
	           }
	           // -1 cancels any pending delayed shutdown; 0 or a positive value (after clamping)
	           // schedules one.
	           if(outletValue == unsetValue) {
	               upsDevice.cancelDelayedShutdown();
	           }
	           else {
	             upsDevice.scheduleDelayedShutdown(outletValue);
	           }
	           return SnmpConstants.SNMP_ERROR_SUCCESS;
             } // End of override setValue
	         }; // End of override set/getValue
      
              // Exposed only when the device has the property-79 feature and reports it as
              // configurable.
              this.startupDelay = new MOScalar <Integer32>(
                  startupDelayOid,
                  MOAccessImpl.ACCESS_READ_WRITE,
                  new Integer32(unsetValue))
                  { // Override isValueOK
                  public int isValueOK(SubRequest request)
                  {
                      Integer32 input = (Integer32) request.getVariableBinding().getVariable();
                      // Only 0..300 seconds pass validation; other values fail with badValue, so
                      // setValue never sees them.
                      if(input.getValue() < upsValueZeroMin || 
                         input.getValue() > maxTimeoutSeconds) 
                      {
                          return SnmpConstants.SNMP_ERROR_BAD_VALUE; 
                      }
                      else {
                          return SnmpConstants.SNMP_ERROR_SUCCESS;
                      }
                   } // End of override isValueOK

                   // Override setValue
                   public int setValue(Integer32 newValue)
                   {
                       // A valid value immediately power-cycles the outlet with that delay. This
                       // override does not call super.setValue, so the scalar's own stored value
                       // stays at the constructor's -1 (unsetValue).
                       int delay = newValue.toInt();
                       upsDevice.powerCycleOutlet(delay);
                       return SnmpConstants.SNMP_ERROR_SUCCESS;
                   }
              }; // End override get/setValue

       this.outletState = new MOScalar <Integer32> (
          outletStateOid,
          MOAccessImpl.ACCESS_READ_WRITE,
          new Integer32())
          { // Override getValue
             public Integer32 getValue()
             {
                // The device's boolean property 79 is reported as 1 when true and 2 when false.
                boolean outletSetting = upsDevice.getProperty79Value();
                if (outletSetting == true) {
                   return( new Integer32(1));
                } else {
                   return(new Integer32(2));
                }
             } // End override getValue

             // Override setValue
             public int setValue(Integer32 newValue)
             {
                // Only 1 and 2 reach the device; any other integer is ignored but still reported
                // as success.
                if (newValue.toInt() == 1) {
                   upsDevice.setProperty79(true);
                }
                else if(newValue.toInt() == 2) {
                   upsDevice.setProperty79(false);
                }
                return(SnmpConstants.SNMP_ERROR_SUCCESS);
             }

          }; // End of override get/set Value
      } // End createShutdownScalars
	/************************
	 * End shutdownScalars()
	 **********************/

	/*****************
	 * createConfigScalars
	 ******************/
	private void createConfigScalars() {
       // create lowVoltageTransfer
       this.lowVoltageTransfer = new MOScalar <UnsignedInteger32> (
          lowVoltageTransferOid,
          MOAccessImpl.ACCESS_READ_WRITE,
          new UnsignedInteger32())
          { // Override isValueOK
             public int isValueOK(SubRequest request)
             {
                // Every SET fails validation with badValue, so this read-write object only ever
                // returns the device value.
                return(SnmpConstants.SNMP_ERROR_BAD_VALUE);
             }

             // override getValue
             public UnsignedInteger32 getValue()
             {
                // The reading comes from the same device getter as the single-phase input table's
                // column 1.
                return(new UnsignedInteger32(upsDevice.getStatus6Tenths()));
             }
          }; // End override get/setValue


       // create HighVoltageTransfer
       this.highVoltageTransfer = new MOScalar <UnsignedInteger32> (
          highVoltageTransferOid,
          MOAccessImpl.ACCESS_READ_WRITE,
          new UnsignedInteger32())
          { // Override getValue
              public UnsignedInteger32 getValue()
	      {
                 // Reads the same device voltage as the single-phase output table's column 1.
                 return(new UnsignedInteger32(upsDevice.getStatus1Voltage()));
	      }

              // Override isValueOK
	      public int isValueOK(SubRequest request)
	      {
                 // Like lowVoltageTransfer, SETs are always rejected, so the value can only come
                 // from the device.
                 return(SnmpConstants.SNMP_ERROR_BAD_VALUE);
	      }
          }; // End overrides get/setValue

         // create outputVoltage
         this.outputVoltage = new MOScalar <UnsignedInteger32> (
            outputVoltageOid,
            MOAccessImpl.ACCESS_READ_WRITE,
            new UnsignedInteger32())
            { // Override getValue
               public UnsignedInteger32 getValue()
               {
                   // Shares the device getter that outputFrequency uses.
                   return(new UnsignedInteger32(upsDevice.getStatus7Tenths()));
               }

               // Override isValueOK
               public int isValueOK(SubRequest request)
               {
                   // Rejects every SET.
                   return SnmpConstants.SNMP_ERROR_BAD_VALUE;
               }
            }; // End overrides get/set

         // create configOutputFrequency
         this.configOutputFrequency = new MOScalar(
            this.configOutputFrequencyOid,
            MOAccessImpl.ACCESS_READ_ONLY,
            new UnsignedInteger32(0));

        // create lowBatteryTime
        this.lowBatteryTime = new MOScalar(
           this.lowBatteryTimeOid,
           MOAccessImpl.ACCESS_READ_ONLY,
           new UnsignedInteger32(0));

         // Registered only when upsDevice.hasProperty76() is true; it translates between the
         // device's AlarmConfig and the AudibleStatus ordinals.
         this.audibleStatus = new MOScalar <Integer32>(
            this.audibleStatusOid,
            MOAccessImpl.ACCESS_READ_WRITE,
            new Integer32())
            { // Override getValue
               public Integer32 getValue()
               {
                  AudibleStatus audibleStatus = AudibleStatus.AUDIBLE_STATUS_NONE;
                  DeviceInfoHandler.AlarmConfig rc = upsDevice.getAlarmConfig();

                  // Any AlarmConfig not listed, including CONFIG_ALARM_NONE, is reported as
                  // AUDIBLE_STATUS_NONE, which is 0.
                  switch(rc)
                  {
                  case CONFIG_ALARM_ENABLE:
                      audibleStatus = AudibleStatus.AUDIBLE_STATUS_ENABLED;
                     break;
                  case CONFIG_ALARM_DISABLE:
                      audibleStatus = AudibleStatus.AUDIBLE_STATUS_DISABLED;
                      break;
                  case CONFIG_ALARM_MUTE:
                      audibleStatus = AudibleStatus.AUDIBLE_STATUS_MUTED;
                      break;
                  default:
                      audibleStatus = AudibleStatus.AUDIBLE_STATUS_NONE;
                      break;
                  }
                  return(new Integer32(audibleStatus.ordinal()));
                }  // End getValue

                // Override setValue
                public int setValue(Integer32 intValue)
                {
                    AudibleStatus audibleStatus;
                    int value = intValue.toInt();

                    // Out-of-range integers fall back to NONE before indexing values(), so
                    // values() is never indexed out of bounds. Example: 7 maps to NONE.
                    if(value < 0 || value >= AudibleStatus.values().length) {
                        audibleStatus = AudibleStatus.AUDIBLE_STATUS_NONE;
                    }
                    else {
                      // In range, the integer is the ordinal. Example: 2 selects
                      // AUDIBLE_STATUS_ENABLED.
                      audibleStatus = AudibleStatus.values()[value];
                    } 

                    // Initialize setting
                    DeviceInfoHandler.AlarmConfig settingToUse = DeviceInfoHandler.AlarmConfig.CONFIG_ALARM_NONE;

                    switch(audibleStatus)
                    {
                    case AUDIBLE_STATUS_ENABLED:
                        settingToUse = DeviceInfoHandler.AlarmConfig.CONFIG_ALARM_ENABLE;
                       break;

                    case AUDIBLE_STATUS_DISABLED:
                        settingToUse = DeviceInfoHandler.AlarmConfig.CONFIG_ALARM_DISABLE;
                       break;

                    case AUDIBLE_STATUS_MUTED:
                        settingToUse = DeviceInfoHandler.AlarmConfig.CONFIG_ALARM_MUTE;
                       break;

                    default:
                           settingToUse = DeviceInfoHandler.AlarmConfig.CONFIG_ALARM_NONE;
                           break;
                     }
                   
                     // Writing NONE (0 or an out-of-range value) leaves the device unchanged, yet
                     // the SET still returns success.
                     if(settingToUse != DeviceInfoHandler.AlarmConfig.CONFIG_ALARM_NONE) {
                           upsDevice.setAlarmConfig(settingToUse);
                     }
                    return SnmpConstants.SNMP_ERROR_SUCCESS;
                }
            };

            // create turnOffDelay
            this.turnOffDelay = new MOScalar <UnsignedInteger32> (
               this.turnOffDelayOid,
               MOAccessImpl.ACCESS_READ_WRITE,
               new UnsignedInteger32())
               { // Override getValue
                  public UnsignedInteger32 getValue()
                  {
                      // Reads device property 69 live; registered only when hasProperty69() is
                      // true.
                      return(new UnsignedInteger32(upsDevice.getProperty69Value()));
                  }

                  // Override setValue
                  public int setValue(UnsignedInteger32 intValue)
                  {
                     // toInt truncates the unsigned 32-bit value to a Java int, so values above
                     // 2147483647 reach the device as negatives. Example: 4294967295 becomes -1.
                     upsDevice.setProperty69(intValue.toInt()); 
                     return SnmpConstants.SNMP_ERROR_SUCCESS;
                  }
               };

            // create reboot delay
            this.rebootDelay = new MOScalar <UnsignedInteger32> (
               this.rebootDelayOid,
               MOAccessImpl.ACCESS_READ_WRITE,
               new UnsignedInteger32())
            { // Override getValue
               // Same pattern as turnOffDelay, but for device property 68, registered only when
               // hasProperty68() is true.
               public UnsignedInteger32 getValue()
               {
                   return(new UnsignedInteger32(upsDevice.getProperty68Value()));
               }

              // Override setValue
              public int setValue(UnsignedInteger32 newValue)
              {
                  // The same unsigned-to-int truncation as turnOffDelay applies here.
                  upsDevice.setProperty68(newValue.toInt());
                  return SnmpConstants.SNMP_ERROR_SUCCESS;
              }
            }; // End override get/setValue

 
}
	/******************
	 * end createConfigScalars
	 ********************/

   /***
    * registerMOs() - add all instances of all scalars and tables
    * to entity that will be registered with MOserver
    */
   public void registerMOs(MOServer server, OctetString context)
       throws DuplicateRegistrationException
   {
    //Register Ident Scalars
   	managedObjects.add(identManufacturer);
   	// registerMOs first collects objects in managedObjects, deciding optional ones from device
   	// capability checks, then registers the whole list at the end. unregisterMOs later walks the
   	// same list, so anything added here is also unregistered there.
   	managedObjects.add(identModel);
   	managedObjects.add(identUpsVersion);
   	managedObjects.add(identAgentVersion);
       managedObjects.add(identName);

   	// Register battery scalars
   	managedObjects.add(this.batteryStatus);
   	// Status and seconds-on-battery are always exposed; the four objects below depend on device
   	// capabilities.
   	managedObjects.add(this.batterySecondsOnBattery);	
   	/*
   	 * Register the optional battery objects only when
   	 * the device supports them.
   	 */
   	if (this.upsDevice.hasInputCapacity())
               this.managedObjects.add(this.batteryMinutesRemaining);
    
   	if (this.upsDevice.hasInputVoltageReading())
   	    this.managedObjects.add(this.batteryChargeRemaining);
    
   	if (this.upsDevice.hasInputLineValue())
   	    this.managedObjects.add(this.batteryVoltage);
    
   	if (this.upsDevice.hasInputLoad())
   	    this.managedObjects.add(this.batteryTemperature);

   	//  Register input scalars
   	this.managedObjects.add(this.inputLineBads);	
   	// The table is added before its rows exist; rows are added now because line counts are read
   	// from the device at registration time.
   	this.managedObjects.add(this.inputTable);
       
   	// Rows must be added here, not in the constructor, and unregisterMOs clears them so this call
   	// does not repeat rows on the next registration.
   	this.populateInputTable();

   	//  Register output scalars
   	this.managedObjects.add(this.outputSource);
   	this.managedObjects.add(this.outputFrequency);
   	this.managedObjects.add(this.outputNumLines);
   	this.managedObjects.add(this.outputTable);
   	// Fills the output table with getStatus1Count() rows.
   	this.populateOutputTable();

   	//	Register Bypass objects
   	this.managedObjects.add(this.bypassNumLines);
   	// bypassNumLines is always exposed so managers can see a count of 0; frequency and table
   	// appear only when there is at least one bypass line.
   	if(this.upsDevice.getStatus232Count() > 0)
   	{
   	    this.managedObjects.add(this.bypassFrequency);
   	    this.managedObjects.add(this.bypassTable);
   	    populateBypassTable();
   	}

   	// Register alarmsPresent and alarmTable only once
       if(registered == false) {
   	    // The alarm objects are registered directly and kept out of managedObjects, so
   	    // unregisterMOs never unregisters them. The registered flag keeps them from being
   	    // registered twice.
   	    server.register(alarmsPresent, context);
   	    server.register(alarmTable, context);
           registered = true;
       }

   	//	Register Test objects
   	this.managedObjects.add(this.testId);		
   	this.managedObjects.add(this.testResultsSummary);
   	this.managedObjects.add(this.testResultsDetail);
   	this.managedObjects.add(this.testResultsMessage);
   	this.managedObjects.add(this.testStartTime);
   	this.managedObjects.add(this.testElapsedTime);
       
   	//	Register shutdown scalars
   	this.managedObjects.add(this.shutdownType);
   	this.managedObjects.add(this.shutdownDelay);
    
   	// Both checks must pass: the property must exist and be configurable before startupDelay and
   	// outletState are exposed.
   	if (this.upsDevice.hasProperty79()) {
           boolean hasProp79Config = this.upsDevice.isProperty79Configurable();
           if (hasProp79Config) {
   	           this.managedObjects.add(this.startupDelay);
   	           this.managedObjects.add(this.outletState);
           }
   	}
    
   	// lowVoltageTransfer depends on hasStatus6(); the four config objects that follow are always
   	// exposed.
   	if (this.upsDevice.hasStatus6()) {
   	    this.managedObjects.add(this.lowVoltageTransfer);
   	}
    
   	this.managedObjects.add(this.highVoltageTransfer);
   	this.managedObjects.add(this.outputVoltage);
   	this.managedObjects.add(this.configOutputFrequency);
   	this.managedObjects.add(this.lowBatteryTime);
    
   	if (this.upsDevice.hasProperty76()) {
   	    this.managedObjects.add(this.audibleStatus);
   	}
    
   	if (this.upsDevice.hasProperty69()) {
   	    this.managedObjects.add(this.turnOffDelay);
   	}
    
   	if (this.upsDevice.hasProperty68()) {
   	    this.managedObjects.add(this.rebootDelay);
   	}

   	//	Register all objects at the request of the MIB server
   	for(Enumeration enumeration = this.managedObjects.elements();
           enumeration.hasMoreElements();)
           {
           	ManagedObject managedObject;
           	managedObject = (ManagedObject)enumeration.nextElement();
           	// Registration goes object by object; if one throws DuplicateRegistrationException,
           	// the remaining objects are not registered, while the earlier ones stay registered and
           	// remain in the list.
           	server.register(managedObject,context);
           }
   } // End of registerMOs()

   
   /***
    * unregisterMOs() - unregister all MIB objects with
    * the MOServer
    * 
    * @param server MOServer
    * @param context OctetString
    */
   public void unregisterMOs(MOServer server, OctetString context) {
  
       // Unregisters exactly the objects collected by registerMOs; alarmsPresent and alarmTable
       // are not in that list.
       for (Enumeration enumeration = this.managedObjects.elements();
               enumeration.hasMoreElements();)
               {
               	ManagedObject managedObject;
               	managedObject = (ManagedObject) enumeration.nextElement();
               	server.unregister(managedObject, context);
               }
               // Test state is static, so this reset affects every instance of the class.
               resetTestState();
               clearTable(this.inputTable);
               clearTable(this.outputTable);
               
               // The bypass table is cleared on every device.
               clearTable(this.bypassTable);
               
           // Emptying the list lets the next registerMOs rebuild it from the device's current
           // capabilities without duplicates.
           this.managedObjects.clear();
   }

   private void resetTestState() {
   	// Fields are reset in place rather than replaced, so scalars holding references to these
   	// objects see the reset values.
   	this.lastEventOid.setValue("");
   	this.testRunning = false;
   	this.testStartTicks.setValue(0);
   	this.testEndTicks.setValue(0);
   	this.testStartCount.setValue(0);
   }

   private void clearTable(DefaultMOTable table)
   {
       // The null check lets this run on a table that was never created.
       if (table != null)
   	table.removeAll();
   }

   public TimeTicks getTestStartTime()
   {
          return(testStartTicks);
   }
   
   public TimeTicks getTestElapsedTime()
   {
        if (testRunning)
               testEndTicks.setValue(Snmpv2MibGroup.getSysUpTime().get().getValue());
        // Elapsed time is end minus start in TimeTicks units (hundredths of a second). Example:
        // start 1000 and end 4000 give 3000. Before any event both are 0, so the result is 0.
        return(new TimeTicks(testEndTicks.getValue() -
               	testStartTicks.getValue()));
   }

   public UnsignedInteger32 getTestStartCount()
   {
   	// Returns the shared static counter, not a copy.
   	return testStartCount;
   }

   public Integer32 getTestResultsSummary()
   {
   	// If either device test is running, the result is IN_PROGRESS (ordinal 5) and the device
   	// result codes are not consulted.
   	if ((!upsDevice.isBatteryTestRunning()) &&
   	    (!upsDevice.isRuntimeCalibrationRunning()))
   	{
   	    // Initialize to unknown result
               int rc = -1; 

   	    // Get current test id
   	    OID id = getTestId();

   	    // Set result to either battery or calibration
   	    if (id.equals(quickSelfTestOid))
   		rc = upsDevice.getBatteryTestResult();
   	    else if (id.equals(deepSelfTestOid))
   		rc = upsDevice.getCalibrationResult();

   	    // The code comes from the test type getTestId picks by date; if neither date is set, rc
   	    // stays -1.
   	    StdTestResult summary;

   	    // Map the device result code to a standard test result
   	    switch (rc)
   	    {
   	    // Device code 3 maps to ABORTED (ordinal 4).
   	    case 3:
   		summary = StdTestResult.STD_TEST_RESULT_ABORTED;
   		break;

   	    // Codes 4 and 6 map to DONE_PASS (ordinal 1). Example: a finished quick test with battery
   	    // result 6 reports 1.
   	    case 4:
   	    case 6:
               summary = StdTestResult.STD_TEST_RESULT_DONE_PASS;
   		break;

   	    // Codes 2, 5, 7 and 8 map to DONE_ERROR (ordinal 3).
   	    case 2:
   	    case 5:
   	    case 7:
	    case 8:
               summary = StdTestResult.STD_TEST_RESULT_DONE_ERROR;
               break;

   	    // Any other code, including the initial -1, maps to NO_TESTS_INITIATED (ordinal 6).
   	    default:
   		summary = StdTestResult.STD_TEST_RESULT_NO_TESTS_INITIATED;
   		break;
   	    }
   	    return(new Integer32(summary.ordinal()));
   	}
   	return(new Integer32(StdTestResult.STD_TEST_RESULT_IN_PROGRESS.ordinal()));
   }

   public OctetString getTestResultsMessage()
   {
        // Always an empty message, whatever the test state.
        return new OctetString("");
   }

   /**
    * Infers the last test from the device's recorded dates instead of tracking what was requested
    * through testId.
    */
   public OID getTestId()
   {
   	// initialize dates to zero value
   	long batteryDate = 0;
   	long calibrationDate = 0;

   	// Get recorded date / time
   	batteryDate = upsDevice.getBatteryTestDate();
   	// A date of 0 is treated as "never run" for both tests.
   	calibrationDate = upsDevice.getCalibrationDate();

   	// Check to see which date is more recent.
   	if (batteryDate == 0 && calibrationDate == 0)
   		lastEventOid.setValue(noTestInitiatedOid.getValue());
   	else if (batteryDate >= calibrationDate)
   		lastEventOid.setValue(quickSelfTestOid.getValue());
   	else if (batteryDate < calibrationDate)
   		lastEventOid.setValue(deepSelfTestOid.getValue());
   	else
   		lastEventOid.setValue(noTestInitiatedOid.getValue());
   	// The returned OID is the shared static lastEventOid, overwritten on each call, so a caller
   	// holding it sees it change on the next call.
   	return lastEventOid;
   }


   /**
    * Checks traps to see if a self test or calibration is in progress
    * @param trap the trap code
    * @param uptime the time the trap occurred
    */
   public void recordTestEvent(int trap, TimeTicks uptime)
   {
       // Integer trap codes decide the test state: 16 and 35 mark a start, while 17, 18, 36, 37,
       // 97 and 98 mark an end; any other code leaves the state unchanged.
       switch (trap)
       {
           case 16:
           case 35:
               // A start records the uptime, bumps the start counter and sets testRunning, which
               // makes getTestElapsedTime follow sysUpTime.
               testStartTicks.setValue(uptime.getValue());
               testStartCount.setValue(testStartCount.getValue() + 1);
               testRunning = true;      
               break;

           case 17:        
           case 18:    
           case 36:
           case 37:
           case 97:
           case 98:
               // An end freezes the end time, so elapsed time stays fixed at end minus start until
               // the next start.
               testEndTicks.setValue(uptime.getValue());
               testRunning = false;
               break;

           default:
               break;
       }
   }

   /**
    * Finds the alarm in the MIB table and returns the index.
    * @param oidString the OID of the alarm
    * @return the alarm index or 0 if a matching alarm was not found
    */
   private int findAlarmRow(String oidString)
   {
   	// Initialize rowIndex to unset value
   	int rowIndex = 0;
       // The string is parsed into an OID so the comparison is by OID value rather than by text.
       OID alarmOID = new OID(oidString);
	   // Walks the model's existing rows, not the 1..500 slot range, so the cost depends on how
	   // many alarms are present.
	   Iterator iter = ((DefaultMOMutableTableModel)this.alarmTable.getModel()).iterator();
           while (iter.hasNext()) {
   	    DefaultMOMutableRow2PC alarm = (DefaultMOMutableRow2PC) iter.next();
   	    // Position 1 is the second column, which holds the alarm's OID.
   	    OID key = (OID)alarm.getValue(1);
   	    if (key.equals(alarmOID)) {
   	        // The row index is a single sub-identifier, so its string form parses as an int.
   	        // Example: index .7 gives 7.
   	        rowIndex = Integer.valueOf(alarm.getIndex().toString());
   	         break;
   	    }
   	}
   	return rowIndex;
   }

   
   /***
    * addAlarm - adds SNMP alarm
    * @param String oidString
    * @param TimeTicks ticks
    */
   @SuppressWarnings("unchecked")
public int addAlarm(String oidString, TimeTicks ticks) {
    //Initialize
        int rowIndex = 0;

   	// Do nothing if table was not registered.
   	if (this.alarmTable == null)
   	    return rowIndex;
    
   	// Check to see if alarm already exists.
   	rowIndex = findAlarmRow(oidString); //Get row index
   	// addAlarm returns the existing row index when the OID is already present, so each alarm OID
   	// appears in at most one row. A null alarmTable makes it return 0.
   	if (rowIndex != 0)
   	    return rowIndex; // Nothing more to do - alarm already exists

   	// Alarm was not found - add it to the table
        int firstAlarm = nextAlarmRow;
           // Searches at most every slot once, starting at the cursor and wrapping from 500 back
           // to 1. Example: with the cursor at 500 and slot 500 taken, the loop moves to 501,
           // resets to 1 and uses slot 1 if it is free.
           do {
             // The wrap check runs before each slot is used, so a cursor left at 501 after a
             // previous add starts over at row 1.
             if (nextAlarmRow > maxAlarmRows)
                   nextAlarmRow = firstRowIndex;
             
             OID rowAlarmId = new OID(String.valueOf(nextAlarmRow));
            
         // Check to see if row id is available
         Object value = this.alarmTable.getValue(rowAlarmId, 0);        	
        
         // A null in column 0 means no row exists at this index.
         if (value == null) //If row = null, fill data
         {
             DefaultMOMutableRow2PC row;
             Variable values[];
             values = new Variable[this.alarmTable.getColumnCount()];
             // Columns hold the slot number, the alarm OID and a copy of the supplied TimeTicks.
             values[0] = new UnsignedInteger32(nextAlarmRow);
             values[1] = new OID(oidString);
             values[2] = new TimeTicks(ticks);

             //Create row
              row = this.alarmTable.
              createRow(rowAlarmId, values);
         
             //Add row to table
             this.alarmTable.addRow(row);  

             rowIndex = nextAlarmRow;
             // The cursor moves past the slot just filled, so the next add starts after it instead
             // of reusing freed slots first.
             nextAlarmRow++;
             break;
         }

         // An occupied slot is skipped; the loop stops when the cursor comes back to where it
         // started.
         nextAlarmRow++;
   
        } while(nextAlarmRow != firstAlarm);

   	// 0 after a full cycle means all 500 slots are taken; the alarm is not added and a log line at
   	// level 4 records it.
   	if (rowIndex == 0)
   	    Logger.println(4, "SNMP UpsAlarmTable reach to max row count: " + 
                maxAlarmRows);

   	return rowIndex;
   }
    
   /**
    * Removes the specified alarm
    * @param oidString the alarm OID string
    * @return the index of the deleted alarm or 0 if alarm was not found.
    */
   public int removeAlarm(String oidString) {
   	// Do nothing if table was not registered.
   	if (this.alarmTable == null)
   		return 0;
    
   	// Convert to OIDString to OID.
   	OID alarmOID = new OID(oidString); 

   	// Checks each slot 1..500 by index instead of iterating the model; since addAlarm keeps OIDs
   	// unique, the first match is the only one.
   	int rowNumber = firstRowIndex;
       while(rowNumber <= maxAlarmRows) {
   		OID rowAlarmId;
   		OID key;
   		rowAlarmId = new OID(String.valueOf(rowNumber));
   		// Obtain value of column 1
   		key = (OID)this.alarmTable.getValue(rowAlarmId, 1);
   		// Empty slots return null and are skipped.
   		if (key != null) { //Valid key
   		    if (key.equals(alarmOID)) {
   		        this.alarmTable.removeRow(rowAlarmId);
   		        // Returns the freed slot number; addAlarm can reuse it once its rotating cursor
   		        // comes back to it.
   		        return rowNumber; //Row deleted
   		    }
   		}
   		rowNumber++;
   	}
   	// 0 means no row held this OID.
   	return 0;
   }
   
    /***
    * countAlarms() - Count number of active alarms
    */
   public int countAlarms()
   {
   	// Returns 0 before the table or its model exists, so alarmsPresent can be read at any time.
   	if(this.alarmTable == null || this.alarmTable.getModel() == null)
   	    return 0;
    
       // Returns the number of rows the model currently holds, which equals the number of active
       // alarms.
       return((DefaultMOMutableTableModel)
               this.alarmTable.getModel()).getRowCount();
   }

   //************************************
   //Create rows for tables
   /***********************************/
   // Input table dynamic values
   private class InputRow extends DefaultMOMutableRow2PC { 
      
	  /**
	   * Rows are created through InputRowFactory; the values passed in are kept by the superclass,
	   * but reads go through getValue below.
	   */
	  public InputRow(OID index, Variable values[])
      {
	      super(index, values);
      }
      
      /**
       * column is the 0-based position: 0 is the index column, 1 to 3 are device readings, and 4
       * is always 0.
       */
      public Variable getValue(int column) {
          // Initialize return value
          int value = 0;

          if(column == 0) {
              // The index column returns the row's own number as a signed Integer32, while the
              // other columns return UnsignedInteger32.
              return(new Integer32(this.index.getValue()[0]));
          }
              
          if(column == 4) {
              value = 0;
          }
          else if(upsDevice.isThreePhase()) {
              // Row .N reads list entry N-1. Example: row .2 on a three-phase device reads element
              // 1 of the chosen list.
              int position = this.index.getValue()[0] - 1;
              ArrayList valuesToUse = null; 

              switch(column)
              {
              case 1:
                  valuesToUse = upsDevice.getStatus6TenthsValues();
                  break;

              case 2:
                  valuesToUse = upsDevice.getStatus0Values();
                  break;

              case 3:
                  valuesToUse = upsDevice.getStatus230TenthsValues();
                  break;
              }

              // If the list is missing or shorter than the row count, the cell reads 0 instead of
              // throwing.
              if(valuesToUse != null &&
                 valuesToUse.size() > position) {
                   Integer integer = (Integer) valuesToUse.get(position); 
                   value = integer;
              }
          }
          else { /* Single phase UPS */
              // Process columns
              switch(column)
              {
              // A single-phase device returns the same scalar reading for every row.
              case 1:
                  value = upsDevice.getStatus6Tenths();
                  break;

              case 2:
                  value = upsDevice.getStatus0Voltage();
                  break;

              case 3:
                  value = upsDevice.getStatus230Tenths();
                  break;
             }
          }
          return(new UnsignedInteger32(value));
      }
  }

   /**
    * Lets the table model build InputRow objects; freeRow does nothing, so removed rows need no
    * release work.
    */
   private class InputRowFactory implements MOTableRowFactory <InputRow> {
      public InputRow createInputRow(OID index, Variable values[]) {
          return new InputRow(index, values);
      }
      public void releaseInputRow(InputRow row) {
		  // do nothing
      }

      // MOTableRowFactory implementation
      public void freeRow(InputRow row)
      {
		  releaseInputRow(row);
      }
      @SuppressWarnings("unchecked")
	public InputRow createRow(OID index, Variable values[])
        throws UnsupportedOperationException
      {
          // Called by the table's createRow in populateInputTable.
          return(createInputRow(index, values));
      }
   }
   // End input table dynamic values

   /****************************
    * Start output table dynamic values
    *******************************/
   private class OutputRow extends DefaultMOMutableRow2PC {
       public OutputRow(OID index, Variable values[]) {
           super(index, values);
       }
       
       /**
        * Column positions here differ from InputRow: 3 is the constant-zero column and 4 is the
        * load reading.
        */
       public Variable getValue(int column) {
           // Initialize to default value of 0
           int value = 0;
           
           if(column == 0) { /* Output index */
               return(new Integer32(this.index.getValue()[0]));
           }
           else if (column == 3) {
               value = 0;
           }
           else if(upsDevice.isThreePhase()) {
               // Index-to-position mapping is the same as for input rows (row .N reads list
               // element N-1), with 0 returned when the list is short or missing.
               int position = this.index.getValue()[0] - 1;
               ArrayList valuesToUse = null;

               switch(column)
               {
               case 1:
                   valuesToUse = upsDevice.getStatus1Values();
                   break;

               case 2:
                   valuesToUse = upsDevice.getStatus10TenthsValues();
                   break;

               case 4:
                   valuesToUse = upsDevice.getOutputLoadValues();
                   break;
               }

               if(valuesToUse != null &&
                  valuesToUse.size() > position) {
                   Integer integer = (Integer) valuesToUse.get(position); 
                   value = integer;
               }
           }
           else { /* Single phase UPS */
               // On single-phase devices every row reads the same three scalar values.
               switch(column)
               {
               case 1:
                   value = upsDevice.getStatus1Voltage();
                   break;

               case 2:
                   value = upsDevice.getStatus10Tenths();
                   break;

               case 4:
                   value = upsDevice.getStatus2Voltage();
                   break;                  
               }
           }
           return(new UnsignedInteger32(value));
       }

   } 
   
   // Output factory
   private class OutputRowFactory implements MOTableRowFactory <OutputRow> {
   
	   /**
	    * Same role as InputRowFactory, for OutputRow objects.
	    */
	   public OutputRow createOutputRow(OID index, Variable values[]) {
	       return new OutputRow(index, values);
	   }
	   
	   public void releaseOutputRow(OutputRow row) {
		   // do nothing
	   }
	
	   // MOTableRowFactory
	   public void freeRow(OutputRow row)
	   {
		   releaseOutputRow(row);
	   }
	   
	   @SuppressWarnings("unchecked")
	public OutputRow createRow(OID index, Variable values[])
	       throws UnsupportedOperationException {
	          // Reached through outputTable.createRow in populateOutputTable.
	          return(createOutputRow(index, values));
	   }
	} // End output table dynamic values

   // Start Bypass table dynamic values
   private class BypassRow extends DefaultMOMutableRow2PC { 
   
	  public BypassRow(OID index, Variable values[])
      {
	      super(index, values);
      }

       /**
        * Unlike the other row classes, the index column is returned as UnsignedInteger32, because
        * it is set into value and falls through to the common return.
        */
       public Variable getValue(int column)
       {
           // Default to the value of 0
           int value = 0;

           if(column == 0) { /* Index */
               value = this.index.getValue()[0];
           }
           else if(column == 3) {
               value = 0;
           }
           else if(upsDevice.isThreePhase()) {
               // Only columns 1 and 2 read per-line lists; row .N uses element N-1, with 0
               // returned when the list is short or missing.
               int position = this.index.getValue()[0] - 1;
               //Load Array Lists
               ArrayList valuesToUse = null;

               switch(column)
               {
               case 1:
                   valuesToUse = upsDevice.getStatus232Values2(); 
                   break;

               case 2:
                   valuesToUse = upsDevice.getStatus234TenthsValues();
                   break;
               }
               if(valuesToUse != null &&
                  valuesToUse.size() > position) {
                   Integer integer = (Integer) valuesToUse.get(position); 
                   value = integer;
               }
           }
           else { /* Single phase UPS */
               // Single-phase bypass values are the same on every row.
               switch(column)
               {
               case 1:
                   value = upsDevice.getStatus232Voltage();
                   break;

               case 2:
                     value = upsDevice.getStatus234Tenths();
                     break;
               } // End of switch
           } // End of else

           return(new UnsignedInteger32(value));
       } // End of dynamic values
   } //End of bypass row

   /**
    * Same role as the other factories, for BypassRow objects; freeRow does nothing.
    */
   private class BypassRowFactory implements MOTableRowFactory <BypassRow> {
   
    public BypassRow createBypassRow(OID index, Variable values[]) {
       return new BypassRow(index, values);
    }
   
   public void releaseBypassRow(BypassRow row) {
		  // do nothing
   }
   
   // MOTableRowFactory
	public void freeRow(BypassRow row) {
		releaseBypassRow(row);
	}
	
    @SuppressWarnings("unchecked")
	public BypassRow createRow(OID index, Variable values[])
       throws UnsupportedOperationException
	    {
         // Reached through bypassTable.createRow in populateBypassTable.
         return(createBypassRow(index, values));
	    }
    } // End bypass table dynamic values
} // END OF CLASS
