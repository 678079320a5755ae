/*
 * Exposes a UPS device as an SNMP agent group: scalars for identity, status, measurements,
 * settings and commands, plus an outlet table and three tables for multi-phase units. Every scalar
 * and table row is an anonymous or inner subclass whose getValue reads the shared UpsDevice at
 * request time, and whose write hooks pass SNMP SET values straight to device setters or control
 * actions. The constructor builds every object, including all four tables, whatever the device
 * supports. registerMOs then picks the subset the device reports it has, fills the outlet and
 * multi-phase rows, and registers them with the server. unregisterMOs undoes that and empties the
 * tables, so the two calls must alternate.
 */
package com.alroza.ppbe.agent.core.snmp;

import com.alroza.ppbe.agent.core.UpsDevice;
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
import org.snmp4j.agent.mo.MOTableRow;
import org.snmp4j.agent.mo.MOTableRowFactory;
import org.snmp4j.agent.mo.MOTableSubIndex;
import org.snmp4j.agent.mo.snmp.DisplayStringScalar;
import org.snmp4j.agent.request.SubRequest;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.Variable;

public class PowerMibGroup implements MOGroup {

  /* Battery test results */
  public enum BatteryTestResult {
    /**
     * The ordinal is the value sent to managers: NONE 0, OK 1, FAILED 2, INVALID_TEST 3,
     * IN_PROGRESS 4, so reordering or inserting constants changes what clients receive.
     */
    TEST_RESULT_NONE, TEST_RESULT_OK, TEST_RESULT_FAILED, TEST_RESULT_INVALID_TEST, TEST_RESULT_IN_PROGRESS
  }

  /**
   * Reported by ordinal as well: NONE 0, OK 1, INVALID 2, IN_PROGRESS 3; keep the order stable for
   * the same reason as BatteryTestResult.
   */
  public enum SelfTestResult {
    TEST_RESULT_NONE, TEST_RESULT_OK, TEST_RESULT_INVALID, TEST_RESULT_IN_PROGRESS
  }

  private final int minColumnIndex = 1;

  private final int maxColumnIndex = 2;

  private final int firstIndexColumn = 1;

  private final int lastIndexColumn = 2;


  /* Standard single value OIDs */

  public static final OID modelNameOid = new OID(".1.3.6.1.4.1.3808.1.1.1.1.1.1.0");

  /**
   * Scalar OIDs all end in the .0 instance suffix SNMP uses for single-valued objects, while the
   * table OIDs further down end in the entry node and receive a row index appended by the table.
   */
  public static final OID upsNameOid = new OID(".1.3.6.1.4.1.3808.1.1.1.1.1.2.0");

  public static final OID hardwareVersionOid = new OID(".1.3.6.1.4.1.3808.1.1.1.1.2.1.0");

  public static final OID serialNumberOid = new OID(".1.3.6.1.4.1.3808.1.1.1.1.2.3.0");

  public static final OID moduleVersionOid = new OID(".1.3.6.1.4.1.3808.1.1.1.1.2.4.0");

  public static final OID lcdVersionOid = new OID(".1.3.6.1.4.1.3808.1.1.1.1.2.5.0");

  public static final OID unitCountOid = new OID(".1.3.6.1.4.1.3808.1.1.1.1.2.6.0");

  public static final OID batteryPackCountOid = new OID(".1.3.6.1.4.1.3808.1.1.1.1.2.7.0");

  public static final OID batteryLevelOid = new OID(".1.3.6.1.4.1.3808.1.1.1.1.2.8.0");

  public static final OID batteryStatusOid = new OID(".1.3.6.1.4.1.3808.1.1.1.2.1.1.0");

  public static final OID timeOnBatteryOid = new OID(".1.3.6.1.4.1.3808.1.1.1.2.1.2.0");

  public static final OID locationOid = new OID(".1.3.6.1.4.1.3808.1.1.1.2.1.3.0");

  public static final OID inputVoltageOid = new OID(".1.3.6.1.4.1.3808.1.1.1.2.2.1.0");

  public static final OID inputLineCountOid = new OID(".1.3.6.1.4.1.3808.1.1.1.2.2.2.0");

  public static final OID outputVoltageOid = new OID(".1.3.6.1.4.1.3808.1.1.1.2.2.3.0");

  public static final OID uptimeOid = new OID(".1.3.6.1.4.1.3808.1.1.1.2.2.4.0");

  public static final OID bypassStatusOid = new OID(".1.3.6.1.4.1.3808.1.1.1.2.2.5.0");

  public static final OID loadPercentOid = new OID(".1.3.6.1.4.1.3808.1.1.1.2.2.8.0");

  public static final OID phaseCountOid = new OID(".1.3.6.1.4.1.3808.1.1.1.3.1.1.0");

  public static final OID outputCurrentOid = new OID(".1.3.6.1.4.1.3808.1.1.1.3.2.1.0");

  public static final OID batteryVoltageOid = new OID(".1.3.6.1.4.1.3808.1.1.1.3.2.2.0");

  public static final OID batteryCurrentOid = new OID(".1.3.6.1.4.1.3808.1.1.1.3.2.3.0");

  public static final OID outputFrequencyOid = new OID(".1.3.6.1.4.1.3808.1.1.1.3.2.4.0");

  public static final OID outputSourceOid = new OID(".1.3.6.1.4.1.3808.1.1.1.3.2.5.0");

  public static final OID inputStatusOid = new OID(".1.3.6.1.4.1.3808.1.1.1.3.2.6.0");

  public static final OID outputStatusOid = new OID(".1.3.6.1.4.1.3808.1.1.1.4.1.1.0");

  public static final OID outputPhaseCountOid = new OID(".1.3.6.1.4.1.3808.1.1.1.4.1.2.0");

  public static final OID firmwareNameOid = new OID(".1.3.6.1.4.1.3808.1.1.1.4.1.3.0");

  public static final OID bypassVoltageOid = new OID(".1.3.6.1.4.1.3808.1.1.1.4.2.1.0");

  public static final OID bypassFrequencyOid = new OID(".1.3.6.1.4.1.3808.1.1.1.4.2.2.0");

  public static final OID outputPowerOid = new OID(".1.3.6.1.4.1.3808.1.1.1.4.2.3.0");

  public static final OID loadPowerOid = new OID(".1.3.6.1.4.1.3808.1.1.1.4.2.4.0");

  public static final OID lowBatteryThresholdOid = new OID(".1.3.6.1.4.1.3808.1.1.1.5.2.1.0");

  public static final OID overloadLimitOid = new OID(".1.3.6.1.4.1.3808.1.1.1.5.2.2.0");

  public static final OID outputOffDelayOid = new OID(".1.3.6.1.4.1.3808.1.1.1.5.2.3.0");

  public static final OID transferSensitivityOid = new OID(".1.3.6.1.4.1.3808.1.1.1.5.2.4.0");

  public static final OID outletControlDelayOid = new OID(".1.3.6.1.4.1.3808.1.1.1.5.2.5.0");

  public static final OID testDurationOid = new OID(".1.3.6.1.4.1.3808.1.1.1.5.2.6.0");

  public static final OID autoRestartDelayOid = new OID(".1.3.6.1.4.1.3808.1.1.1.5.2.7.0");

  public static final OID batteryEodLimitOid = new OID(".1.3.6.1.4.1.3808.1.1.1.5.2.8.0");

  public static final OID batteryReplaceDateOid = new OID(".1.3.6.1.4.1.3808.1.1.1.5.2.9.0");

  public static final OID sleepDelayOid = new OID(".1.3.6.1.4.1.3808.1.1.1.5.2.10.0");

  public static final OID wakeDelayOid = new OID(".1.3.6.1.4.1.3808.1.1.1.5.2.11.0");

  public static final OID autoRebootOid = new OID(".1.3.6.1.4.1.3808.1.1.1.5.2.13.0");

  public static final OID selfTestIntervalOid = new OID(".1.3.6.1.4.1.3808.1.1.1.5.2.14.0");

  public static final OID ecoModeOid = new OID(".1.3.6.1.4.1.3808.1.1.1.5.2.15.0");

  public static final OID outputSleepCommandOid = new OID(".1.3.6.1.4.1.3808.1.1.1.6.1.1.0");

  public static final OID powerOffCommandOid = new OID(".1.3.6.1.4.1.3808.1.1.1.6.2.1.0");

  public static final OID powerCycleCommandOid = new OID(".1.3.6.1.4.1.3808.1.1.1.6.2.2.0");

  public static final OID powerSleepCommandOid = new OID(".1.3.6.1.4.1.3808.1.1.1.6.2.3.0");

  public static final OID rebootCommandOid = new OID(".1.3.6.1.4.1.3808.1.1.1.6.2.5.0");

  public static final OID testCommandOid = new OID(".1.3.6.1.4.1.3808.1.1.1.7.2.2.0");

  public static final OID batteryTestResultOid = new OID(".1.3.6.1.4.1.3808.1.1.1.7.2.3.0");

  public static final OID batteryTestLogOid = new OID(".1.3.6.1.4.1.3808.1.1.1.7.2.4.0");

  public static final OID selfTestCommandOid = new OID(".1.3.6.1.4.1.3808.1.1.1.7.2.5.0");

  public static final OID calibrateCommandOid = new OID(".1.3.6.1.4.1.3808.1.1.1.7.2.6.0");

  public static final OID selfTestResultOid = new OID(".1.3.6.1.4.1.3808.1.1.1.7.2.7.0");

  public static final OID selfTestLogOid = new OID(".1.3.6.1.4.1.3808.1.1.1.7.2.8.0");

  /* Outlet table fields */

  public static final OID outletTableOid = new OID(".1.3.6.1.4.1.3808.1.1.1.8.1.1.1");

  public static final int rowStateOn = 1;

  public static final int rowStateOff = 2;

  private static final int statusNone = 0;

  private static final int statusOk = 1;
  
  /* Multi-phase table entries */
  
  public static final OID bankCountOid = new OID(".1.3.6.1.4.1.3808.1.1.1.9.1.1.0");
  
  /**
   * Entry OID of the bank table; rows are addressed by appending the one-based row number produced
   * by populateBankTable.
   */
  public static final OID bankTableOid = new OID(".1.3.6.1.4.1.3808.1.1.1.9.1.2.1");
  
  public static final int bankStateFirst = 1;
  
  public static final int bankStateSecond = 2;
  
  public static final int bankStateThird = 3;
  
  public static final int bankStateFourth = 4;
  
  public static final int bankStateFifth = 5;
  
  private static final int bankIndexNone = 0;
  
  private static final int bankIndexFirst = 1;
  
  private static final int bankIndexSecond = 2;
  
  private static final int bankIndexThird = 3;
  
  private static final int bankIndexFourth = 4;
  
  
  public static final OID outputLineCountOid = new OID(".1.3.6.1.4.1.3808.1.1.1.9.2.1.0");
  
  public static final OID outputLineTableOid = new OID(".1.3.6.1.4.1.3808.1.1.1.9.2.2.1");
  
  public static final int outputLineStateFirst = 1;
  
  public static final int outputLineStateSecond = 2;
  
  public static final int outputLineStateThird = 3;
  
  public static final int outputLineStateFourth = 4;
  
  public static final int outputLineStateFifth = 5;
  
  private static final int outputLineIndexNone = 0;
  
  private static final int outputLineIndexFirst = 1;
  
  private static final int outputLineIndexSecond = 2;
  
  private static final int outputLineIndexThird = 3;
  
  private static final int outputLineIndexFourth = 4;
  
  
  public static final OID bypassLineCountOid = new OID(".1.3.6.1.4.1.3808.1.1.1.9.3.1.0");
  
  public static final OID bypassLineTableOid = new OID(".1.3.6.1.4.1.3808.1.1.1.9.3.2.1");
  
  public static final int bypassLineStateFirst = 1;
  
  public static final int bypassLineStateSecond = 2;
  
  public static final int bypassLineStateThird = 3;
  
  public static final int bypassLineStateFourth = 4;
  
  public static final int bypassLineStateFifth = 5;
  
  private static final int bypassLineIndexNone = 0;
  
  private static final int bypassLineIndexFirst = 1;
  
  private static final int bypassLineIndexSecond = 2;
  
  private static final int bypassLineIndexThird = 3;
  
  private static final int bypassLineIndexFourth = 4;
  

  /* Single-value instance references */

  Vector<ManagedObject> managedObjects;

  /**
   * Each scalar field is assigned once in the constructor, but it is only visible to managers if
   * registerMOs adds it to managedObjects, which depends on the device's capability checks.
   */
  private MOScalar<OctetString> modelNameScalar;

  private MOScalar<OctetString> upsNameScalar;

  private MOScalar<OctetString> hardwareVersionScalar;

  private MOScalar<OctetString> serialNumberScalar;

  private MOScalar<OctetString> moduleVersionScalar;

  private MOScalar<OctetString> lcdVersionScalar;

  private MOScalar<Integer32> unitCountScalar;

  private MOScalar<Integer32> batteryPackCountScalar;

  private MOScalar<Integer32> batteryLevelScalar;

  private MOScalar<Integer32> batteryStatusScalar;

  private MOScalar<TimeTicks> timeOnBatteryScalar;

  private MOScalar<OctetString> locationScalar;

  private MOScalar<Gauge32> inputVoltageScalar;

  private MOScalar<Integer32> inputLineCountScalar;

  private MOScalar<Gauge32> outputVoltageScalar;

  private MOScalar<TimeTicks> uptimeScalar;

  private MOScalar<Integer32> bypassStatusScalar;

  private MOScalar<Integer32> loadPercentScalar;

  private MOScalar<Integer32> phaseCountScalar;

  private MOScalar<Gauge32> outputCurrentScalar;

  private MOScalar<Gauge32> batteryVoltageScalar;

  private MOScalar<Gauge32> batteryCurrentScalar;

  private MOScalar<Gauge32> outputFrequencyScalar;

  private MOScalar<Integer32> outputSourceScalar;

  private MOScalar<Integer32> inputStatusScalar;

  private MOScalar<Integer32> outputStatusScalar;

  private MOScalar<Integer32> outputPhaseCountScalar;

  private MOScalar<OctetString> firmwareNameScalar;

  private MOScalar<Gauge32> bypassVoltageScalar;

  private MOScalar<Gauge32> bypassFrequencyScalar;

  private MOScalar<Gauge32> outputPowerScalar;

  private MOScalar<Gauge32> loadPowerScalar;

  private MOScalar<Integer32> lowBatteryThresholdScalar;

  private MOScalar<Integer32> overloadLimitScalar;

  private MOScalar<Integer32> outputOffDelayScalar;

  private MOScalar<Integer32> transferSensitivityScalar;

  private MOScalar<Integer32> autoRestartDelayScalar;

  private MOScalar<TimeTicks> sleepDelayScalar;

  private MOScalar<TimeTicks> wakeDelayScalar;

  private MOScalar<Integer32> autoRebootScalar;

  private MOScalar<Integer32> selfTestIntervalScalar;

  private MOScalar<Integer32> ecoModeScalar;

  private MOScalar<Integer32> outputSleepCommandScalar;

  private MOScalar<Integer32> powerOffCommandScalar;

  private MOScalar<Integer32> powerCycleCommandScalar;

  private MOScalar<Integer32> powerSleepCommandScalar;

  private MOScalar<Integer32> rebootCommandScalar;

  private MOScalar<Integer32> testCommandScalar;

  private MOScalar<Integer32> batteryTestResultScalar;

  private MOScalar<OctetString> batteryTestLogScalar;

  private MOScalar<Integer32> selfTestCommandScalar;

  private MOScalar<Integer32> calibrateCommandScalar;

  private MOScalar<Integer32> selfTestResultScalar;

  private MOScalar<OctetString> selfTestLogScalar;

  /* Index shared by all tables */

  private final MOTableSubIndex[] subIndex = new MOTableSubIndex[] {new MOTableSubIndex(
      lastIndexColumn)};

  /**
   * One single-integer index is shared by all four tables; the sub-index syntax is taken from
   * lastIndexColumn (2), the code SMIConstants uses for INTEGER, and the second argument marks the
   * index as implied length.
   */
  private final MOTableIndex index = new MOTableIndex(subIndex, true);

  /**
   * Built in initOutletTable and registered unconditionally; its rows are added only when
   * registerMOs calls loadOutletStates.
   */
  private DefaultMOTable<OutletRow, MOColumn, DefaultMOMutableTableModel<OutletRow>> outletTable;

  private DefaultMOMutableTableModel<OutletRow> outletTableModel;
  
  
  /* Multi-phase table instance references */
  
  private MOScalar<Integer32> bankCountScalar;
  
  /**
   * Created for every device but registered and filled only when device.isThreePhase() is true at
   * registration time.
   */
  private DefaultMOTable<BankRow, MOColumn, DefaultMOMutableTableModel<BankRow>> bankTable;

  private DefaultMOMutableTableModel<BankRow> bankTableModel;
  
  private MOScalar<Integer32> outputLineCountScalar;
  
  private DefaultMOTable<OutputLineRow, MOColumn,
          DefaultMOMutableTableModel<OutputLineRow>> outputLineTable;

  private DefaultMOMutableTableModel<OutputLineRow> outputLineTableModel;
  
  private MOScalar<Integer32> bypassLineCountScalar;
  
  private DefaultMOTable<BypassLineRow, MOColumn,
          DefaultMOMutableTableModel<BypassLineRow>> bypassLineTable;

  private DefaultMOMutableTableModel<BypassLineRow> bypassLineTableModel;

  private final int rowIndexColumn  = 1;
  
  private final int outletIdColumn  = 1;

  private final int outletStateColumn  = 2;

  private final int outletCommandColumn  = 3;
  
  private final int bankIdColumn = 2;
  
  private final int bankSubIndexColumn = 2;
  
  private final int bankAttributeColumn = 3;
  
  private final int phaseSubIndexColumn = 2;
  
  private final int phaseStateColumn = 2;
  
  private final int phaseCommandColumn = 3;
  
  private final int phaseValueColumn = 2;
  
  private final int bypassSubIndexColumn = 1;
  
  private final int bypassValueColumn = 2;


  /* Reference to the UPS device */

  private UpsDevice device = null;

  /**
   * Constructor
   */

  public PowerMibGroup(UpsDevice newUps) {
    // Every anonymous scalar and inner row class below reads this field on each request, so it
    // must be non-null before any object is registered.
    device = newUps;

    // Starts empty; registerMOs fills it and unregisterMOs walks and then clears it, so it always
    // mirrors what is currently registered with the server.
    managedObjects = new Vector<ManagedObject>();

    /* Instantiate static OID value entries */

    modelNameScalar = new DisplayStringScalar<OctetString>(
        modelNameOid,
        MOAccessImpl.ACCESS_READ_ONLY,
        new OctetString()) {

      // Rebuilt from the device on every read, substituting an empty string when the device has no
      // model name so the OctetString is never built from null.
      public OctetString stringValue() {
        String deviceName = null;
        deviceName = device.getModelName();
        if(deviceName == null) {
          deviceName = new String();
        }
        return new OctetString(deviceName);
      }

      // Overriding getValue makes each GET return the live device value; the empty OctetString
      // passed to the constructor is only a placeholder that is never returned.
      public OctetString getValue() {
        return stringValue();
      }
    };

    upsNameScalar = new DisplayStringScalar<OctetString>(
        upsNameOid,
        MOAccessImpl.ACCESS_READ_WRITE,
        new OctetString()) {

      public OctetString stringValue() {
        return new OctetString(device.getUpsName());
      }

      // Pushes the new name to the device and reports success unconditionally; no length or
      // content check is made here.
      public int applyStringValue(OctetString newValue) {
        device.setUpsName(newValue.toString());
        return SnmpConstants.SNMP_ERROR_SUCCESS;
      }

      // Routing setValue through applyStringValue means the written name lives only in the device,
      // and the next read fetches it back via stringValue.
      public int setValue(OctetString newValue) {
        return applyStringValue(newValue);
      }

      public OctetString getValue() {
        return stringValue();
      }
    };

    hardwareVersionScalar = new DisplayStringScalar<OctetString>(
        hardwareVersionOid,
        MOAccessImpl.ACCESS_READ_ONLY,
        new OctetString()) {

      public OctetString stringValue() {
        String hardwareVersion = device.getHardwareVersion();
        if(hardwareVersion == null) {
          hardwareVersion = new String();
        }
        return new OctetString(hardwareVersion);
      }

      public OctetString getValue() {
        return stringValue();
      }
    };

    serialNumberScalar = new DisplayStringScalar<OctetString>(
        serialNumberOid,
        MOAccessImpl.ACCESS_READ_ONLY,
        new OctetString()) {

      public OctetString stringValue() {
        String serialNumber = device.getSerialNumber();
        // A missing serial number becomes an empty string, the same null handling used for model
        // name and hardware version.
        return new OctetString(serialNumber == null ? "" : serialNumber);
      }

      public OctetString getValue() {
        return stringValue();
      }
    };

    moduleVersionScalar = new DisplayStringScalar<OctetString>(
        moduleVersionOid,
        MOAccessImpl.ACCESS_READ_ONLY,
        new OctetString()) {

      public OctetString stringValue() {
        return new OctetString(device.getModuleVersion());
      }

      public OctetString getValue() {
        return stringValue();
      }
    };

    lcdVersionScalar = new DisplayStringScalar<OctetString>(
        lcdVersionOid,
        MOAccessImpl.ACCESS_READ_ONLY,
        new OctetString()) {

      public OctetString stringValue() {
        return new OctetString(device.getLcdVersion());
      }

      public OctetString getValue() {
        return stringValue();
      }
    };

    unitCountScalar = new MOScalar<Integer32>(
        unitCountOid,
        MOAccessImpl.ACCESS_READ_ONLY,
        new Integer32()) {

      public Integer32 integerValue() {
        return new Integer32(device.getUnitCount());
      }

      public Integer32 getValue() {
        return integerValue();
      }
    };

    batteryPackCountScalar = new MOScalar<Integer32>(
        batteryPackCountOid,
        MOAccessImpl.ACCESS_READ_ONLY,
        new Integer32()) {

      public Integer32 integerValue() {
        return new Integer32(device.getBatteryPackCount());
      }

      public Integer32 getValue() {
        return integerValue();
      }
    };

    batteryLevelScalar = new MOScalar<Integer32>(
        batteryLevelOid,
        MOAccessImpl.ACCESS_READ_ONLY,
        new Integer32()) {

      public Integer32 integerValue() {
        return new Integer32(device.getBatteryLevel());
      }

      public Integer32 getValue() {
        return integerValue();
      }
    };

    batteryStatusScalar = new MOScalar<Integer32>(
        batteryStatusOid,
        MOAccessImpl.ACCESS_READ_ONLY,
        new Integer32()) {

      public Integer32 integerValue() {
        // The managers see the ordinal of the device's battery status enum, so that enum's order
        // fixes the numbers on the wire.
        return new Integer32(device.getBatteryStatus().ordinal());
      }

      public Integer32 getValue() {
        return integerValue();
      }
    };

    timeOnBatteryScalar = new MOScalar<TimeTicks>(
        timeOnBatteryOid,
        MOAccessImpl.ACCESS_READ_ONLY,
        new TimeTicks()) {

      public TimeTicks timeTicksValue() {
        return new TimeTicks(device.getTimeOnBattery());
      }

      public TimeTicks getValue() {
        return timeTicksValue();
      }
    };

    locationScalar = new DisplayStringScalar<OctetString>(
        locationOid,
        MOAccessImpl.ACCESS_READ_WRITE,
        new OctetString()) {

      public OctetString stringValue() {
        return new OctetString(device.getLocation());
      }

      public int applyStringValue(OctetString newValue) {
        device.setLocation(newValue.toString());
        return SnmpConstants.SNMP_ERROR_SUCCESS;
      }

      public int setValue(OctetString newValue) {
        return applyStringValue(newValue);
      }

      public OctetString getValue() {
        return stringValue();
      }

    };

    inputVoltageScalar = new MOScalar<Gauge32>(
        inputVoltageOid,
        MOAccessImpl.ACCESS_READ_ONLY,
        new Gauge32()) {

      public Gauge32 gaugeValue() {
        return new Gauge32(device.getEstimatedChargeRemaining());
      }

      public Gauge32 getValue() {
        return gaugeValue();
      }
    };

    inputLineCountScalar = new MOScalar<Integer32>(
        inputLineCountOid,
        MOAccessImpl.ACCESS_READ_ONLY,
        new Integer32()) {

      public Integer32 integerValue() {
        return new Integer32(device.getBatteryVoltage());
      }

      public Integer32 getValue() {
        return integerValue();
      }
    };

    outputVoltageScalar = new MOScalar<Gauge32>(
        outputVoltageOid,
        MOAccessImpl.ACCESS_READ_ONLY,
        new Gauge32()) {

      public Gauge32 gaugeValue() {
        return new Gauge32(device.getTemperature());
      }

      public Gauge32 getValue() {
        return gaugeValue();
      }

    };

    uptimeScalar = new MOScalar<TimeTicks>(
        uptimeOid,
        MOAccessImpl.ACCESS_READ_ONLY,
        new TimeTicks()) {

      public TimeTicks timeTicksValue() {
        return new TimeTicks(device.getUptime());
      }

      public TimeTicks getValue() {
        return timeTicksValue();
      }
    };

    bypassStatusScalar = new MOScalar<Integer32>(
        bypassStatusOid,
        MOAccessImpl.ACCESS_READ_ONLY,
        new Integer32()) {

      public Integer32 integerValue() {
        // Encodes the boolean as an SNMP-style enumeration: 2 when bypass is active, 1 otherwise;
        // a manager never sees 0 here.
        return new Integer32(device.isBypassActive() ? 2 : 1);
      }

      public Integer32 getValue() {
        return integerValue();
      }
    };

    loadPercentScalar = new MOScalar<Integer32>(
        loadPercentOid,
        MOAccessImpl.ACCESS_READ_ONLY,
        new Integer32()) {

      public Integer32 integerValue() {
        return new Integer32(device.getLoadPercent());
      }

      public Integer32 getValue() {
        return integerValue();
      }
    };

    phaseCountScalar = new MOScalar<Integer32>(
        phaseCountOid,
        MOAccessImpl.ACCESS_READ_ONLY,
        new Integer32()) {

      public Integer32 integerValue() {
        // Starts at 1 and is raised to 3 only for three-phase devices, so the result is always 1
        // or 3; outputPhaseCountScalar uses the same rule.
        Integer32 retVal = new Integer32(1);
        if(device.isThreePhase()) {
          retVal.setValue(3);
        }
        return retVal;
      }

      public Integer32 getValue() {
        return integerValue();
      }
    };

    outputCurrentScalar = new MOScalar<Gauge32>(
        outputCurrentOid,
        MOAccessImpl.ACCESS_READ_ONLY,
        new Gauge32()) {

      public Gauge32 gaugeValue() {
        return new Gauge32(device.getInputVoltageTenths());
      }

      public Gauge32 getValue() {
        return gaugeValue();
      }

    };

    batteryVoltageScalar = new MOScalar<Gauge32>(
        batteryVoltageOid,
        MOAccessImpl.ACCESS_READ_ONLY,
        new Gauge32()) {

      public Gauge32 gaugeValue() {
        return new Gauge32(device.getMaxInputVoltage());
      }

      public Gauge32 getValue() {
        return gaugeValue();
      }

    };

    batteryCurrentScalar = new MOScalar<Gauge32>(
        batteryCurrentOid,
        MOAccessImpl.ACCESS_READ_ONLY,
        new Gauge32()) {

      public Gauge32 gaugeValue() {
        return new Gauge32(device.getMinInputVoltage());
      }

      public Gauge32 getValue() {
        return gaugeValue();
      }

    };

    outputFrequencyScalar = new MOScalar<Gauge32>(
        outputFrequencyOid,
        MOAccessImpl.ACCESS_READ_ONLY,
        new Gauge32()) {

      public Gauge32 gaugeValue() {
        return new Gauge32(device.getInputFrequency());
      }

      public Gauge32 getValue() {
        return gaugeValue();
      }

    };

    outputSourceScalar = new MOScalar<Integer32>(
        outputSourceOid,
        MOAccessImpl.ACCESS_READ_ONLY,
        new Integer32()) {

      public Integer32 integerValue() {
        return new Integer32(device.getOutputSource().ordinal());
      }

      public Integer32 getValue() {
        return integerValue();
      }
    };

    inputStatusScalar = new MOScalar<Integer32>(
        inputStatusOid,
        MOAccessImpl.ACCESS_READ_ONLY,
        new Integer32()) {

      public Integer32 integerValue() {
        return new Integer32(device.getInputStatus().ordinal());
      }

      public Integer32 getValue() {
        return integerValue();
      }
    };

    outputStatusScalar = new MOScalar<Integer32>(
        outputStatusOid,
        MOAccessImpl.ACCESS_READ_ONLY,
        new Integer32()) {

      public Integer32 integerValue() {
        UpsDevice.OutputLineState outputStatus = device.getOutputStatus();
        // Known states pass through unchanged; any other device state is collapsed to
        // OUTPUT_STATUS_UNKNOWN before its ordinal is taken, so managers only ever see the listed
        // ordinals or the UNKNOWN one.
        switch (outputStatus) {
          case OUTPUT_STATUS_ON_LINE:
          case OUTPUT_STATUS_ON_BATTERY:
          case OUTPUT_STATUS_ON_BOOST:
          case OUTPUT_STATUS_ON_SLEEP:
          case OUTPUT_STATUS_OFF:
          case OUTPUT_STATUS_REBOOTING:
            break;
          default:
            outputStatus = UpsDevice.OutputLineState.OUTPUT_STATUS_UNKNOWN;
            break;
        }

        return new Integer32(outputStatus.ordinal());
      }

      public Integer32 getValue() {
        return integerValue();
      }
    };

    outputPhaseCountScalar = new MOScalar<Integer32>(
        outputPhaseCountOid,
        MOAccessImpl.ACCESS_READ_ONLY,
        new Integer32()) {

      public Integer32 integerValue() {
        Integer32 retVal = new Integer32(1);
        if(device.isThreePhase()) {
          retVal.setValue(3);
        }
        return retVal;
      }

      public Integer32 getValue() {
        return integerValue();
      }
    };

    firmwareNameScalar = new DisplayStringScalar<OctetString>(
        firmwareNameOid,
        MOAccessImpl.ACCESS_READ_ONLY,
        new OctetString()) {

      public OctetString stringValue() {
        return new OctetString(device.getFirmwareName());
      }

      public OctetString getValue() {
        return stringValue();
      }
    };

    bypassVoltageScalar = new MOScalar<Gauge32>(
        bypassVoltageOid,
        MOAccessImpl.ACCESS_READ_ONLY,
        new Gauge32()) {

      public Gauge32 gaugeValue() {
        return new Gauge32(device.getOutputVoltageTenths());
      }

      public Gauge32 getValue() {
        return gaugeValue();
      }
    };

    bypassFrequencyScalar = new MOScalar<Gauge32>(
        bypassFrequencyOid,
        MOAccessImpl.ACCESS_READ_ONLY,
        new Gauge32()) {

      public Gauge32 gaugeValue() {
        return new Gauge32(device.getOutputFrequency());
      }

      public Gauge32 getValue() {
        return gaugeValue();
      }
    };

    outputPowerScalar = new MOScalar<Gauge32>(
        outputPowerOid,
        MOAccessImpl.ACCESS_READ_ONLY,
        new Gauge32()) {

      public Gauge32 gaugeValue() {
        return new Gauge32(device.getOutputLoad());
      }

      public Gauge32 getValue() {
        return gaugeValue();
      }
    };

    loadPowerScalar = new MOScalar<Gauge32>(
        loadPowerOid,
        MOAccessImpl.ACCESS_READ_ONLY,
        new Gauge32()) {

      public Gauge32 gaugeValue() {
        return new Gauge32(device.getOutputCurrent());
      }

      public Gauge32 getValue() {
        return gaugeValue();
      }
    };

    lowBatteryThresholdScalar = new MOScalar<Integer32>(
        lowBatteryThresholdOid,
        MOAccessImpl.ACCESS_READ_WRITE,
        new Integer32()) {

      public Integer32 integerValue() {
        return new Integer32(device.getLowBatteryThreshold());
      }

      // The SET fails with a general error when the device rejects the threshold (its setter
      // returns false), and succeeds only when the device accepts it; the same pattern is used for
      // overload limit, output-off delay and auto-restart delay.
      public int applyIntegerValue(Integer32 newValue) {
        int retVal = SnmpConstants.SNMP_ERROR_GENERAL_ERROR;
        if(device.setLowBatteryThreshold(newValue.toInt())) {
          retVal = SnmpConstants.SNMP_ERROR_SUCCESS;
        }
        return retVal;
      }

      public int setValue(Integer32 newValue) {
        return applyIntegerValue(newValue);
      }

      public Integer32 getValue() {
        return integerValue();
      }
    };

    overloadLimitScalar = new MOScalar<Integer32>(
        overloadLimitOid,
        MOAccessImpl.ACCESS_READ_WRITE,
        new Integer32()) {

      public Integer32 integerValue() {
        return new Integer32(device.getOverloadLimit());
      }

      public int applyIntegerValue(Integer32 newValue) {
        int retVal = SnmpConstants.SNMP_ERROR_GENERAL_ERROR;
        if(device.setOverloadLimit(newValue.toInt())) {
          retVal = SnmpConstants.SNMP_ERROR_SUCCESS;
        }
        return retVal;
      }

      public int setValue(Integer32 newValue) {
        return applyIntegerValue(newValue);
      }

      public Integer32 getValue() {
        return integerValue();
      }
    };

    outputOffDelayScalar = new MOScalar<Integer32>(
        outputOffDelayOid,
        MOAccessImpl.ACCESS_READ_WRITE,
        new Integer32()) {

      public Integer32 integerValue() {
        return new Integer32(device.getOutputOffDelay());
      }

      public int applyIntegerValue(Integer32 newValue) {
        int retVal = SnmpConstants.SNMP_ERROR_GENERAL_ERROR;
        if(device.setOutputOffDelay(newValue.toInt())) {
          retVal = SnmpConstants.SNMP_ERROR_SUCCESS;
        }
        return retVal;
      }

      public int setValue(Integer32 newValue) {
        return applyIntegerValue(newValue);
      }

      public Integer32 getValue() {
        return integerValue();
      }
    };

    transferSensitivityScalar = new MOScalar<Integer32>(
        transferSensitivityOid,
        MOAccessImpl.ACCESS_READ_WRITE,
        new Integer32()) {

      public Integer32 integerValue() {
        return new Integer32(device.getTransferSensitivity().ordinal());
      }

      public int applyIntegerValue(Integer32 newValue) {
        // Accepts only a valid ordinal of UpsDevice.AlarmConfig, from 0 up to values().length - 1;
        // any other number leaves the setting unchanged and the request still reports success.
        int retVal = SnmpConstants.SNMP_ERROR_SUCCESS;
        int newValueAsInt = newValue.toInt();
        if((newValueAsInt >= 0) &&
            (newValueAsInt < UpsDevice.AlarmConfig.values().length)) {
          device.setTransferSensitivity(UpsDevice.AlarmConfig.values()[newValueAsInt]);
        }
        return retVal;
      }

      public int setValue(Integer32 newValue) {
        return applyIntegerValue(newValue);
      }

      public Integer32 getValue() {
        return integerValue();
      }
    };

    autoRestartDelayScalar = new MOScalar<Integer32>(
        autoRestartDelayOid,
        MOAccessImpl.ACCESS_READ_WRITE,
        new Integer32()) {

      public Integer32 integerValue() {
        return new Integer32(device.getAutoRestartDelay());
      }

      public int applyIntegerValue(Integer32 newValue) {
        int retVal = SnmpConstants.SNMP_ERROR_GENERAL_ERROR;
        if(device.setAutoRestartDelay(newValue.toInt())) {
          retVal = SnmpConstants.SNMP_ERROR_SUCCESS;
        }
        return retVal;
      }

      public int setValue(Integer32 newValue) {
        return applyIntegerValue(newValue);
      }

      public Integer32 getValue() {
        return integerValue();
      }
    };

    sleepDelayScalar = new MOScalar<TimeTicks>(
        sleepDelayOid,
        MOAccessImpl.ACCESS_READ_WRITE,
        new TimeTicks()) {

      public TimeTicks timeTicksValue() {
        return new TimeTicks(device.getSleepDelay());
      }

      // The TimeTicks value is passed on as a plain int via toInt and the write always reports
      // success; wake delay below follows the same path.
      public int applyTimeTicksValue(TimeTicks newValue) {
        int retVal = SnmpConstants.SNMP_ERROR_SUCCESS;
        device.setSleepDelay(newValue.toInt());
        return retVal;
      }

      public int setValue(TimeTicks newValue) {
        return applyTimeTicksValue(newValue);
      }

      public TimeTicks getValue() {
        return timeTicksValue();
      }
    };

    wakeDelayScalar = new MOScalar<TimeTicks>(
        wakeDelayOid,
        MOAccessImpl.ACCESS_READ_WRITE,
        new TimeTicks()) {

      public TimeTicks timeTicksValue() {
        return new TimeTicks(device.getWakeDelay());
      }

      public int applyTimeTicksValue(TimeTicks newValue) {
        int retVal = SnmpConstants.SNMP_ERROR_SUCCESS;
        device.setWakeDelay(newValue.toInt());
        return retVal;
      }

      public int setValue(TimeTicks newValue) {
        return applyTimeTicksValue(newValue);
      }

      public TimeTicks getValue() {
        return timeTicksValue();
      }
    };

    autoRebootScalar = new MOScalar<Integer32>(
        autoRebootOid,
        MOAccessImpl.ACCESS_READ_WRITE,
        new Integer32()) {

      // Same 1/2 encoding as the bypass status: 2 means auto reboot is on, 1 means off.
      public Integer32 integerValue() {
        if(device.isAutoReboot()) {
          return new Integer32(2);
        } else {
          return new Integer32(1);
        }
      }

      // Writing 1 turns auto reboot off and 2 turns it on; any other value changes nothing yet
      // still returns success.
      public int applyIntegerValue(Integer32 newValue) {
        int retVal = SnmpConstants.SNMP_ERROR_SUCCESS;
        if(newValue.toInt() == 1) {
          device.setAutoReboot(false);
        }
        if(newValue.toInt() == 2) {
          device.setAutoReboot(true);
        }
        return retVal;
      }

      public int setValue(Integer32 newValue) {
        return applyIntegerValue(newValue);
      }

      public Integer32 getValue() {
        return integerValue();
      }
    };

    selfTestIntervalScalar = new MOScalar<Integer32>(
        selfTestIntervalOid,
        MOAccessImpl.ACCESS_READ_WRITE,
        new Integer32()) {

      public Integer32 integerValue() {
        return new Integer32(device.getSelfTestInterval());
      }

      // The interval is handed to the device as given, with no range check, and success is
      // reported regardless of what the device does with it.
      public int applyIntegerValue(Integer32 newValue) {
        device.setSelfTestInterval(newValue.toInt());
        return SnmpConstants.SNMP_ERROR_SUCCESS;
      }

      public int setValue(Integer32 newValue) {
        return applyIntegerValue(newValue);
      }

      public Integer32 getValue() {
        return integerValue();
      }
    };

    ecoModeScalar = new MOScalar<Integer32>(
        ecoModeOid,
        MOAccessImpl.ACCESS_READ_WRITE,
        new Integer32()) {

      public Integer32 integerValue() {
        if(device.isEcoMode()) {
          return new Integer32(2);
        } else {
          return new Integer32(1);
        }
      }

      // Mirrors the auto-reboot encoding: 2 enables eco mode, 1 disables it, other values are
      // ignored with success.
      public int applyIntegerValue(Integer32 newValue) {
        if(newValue.toInt() == 2) {
          device.setEcoMode(true);
        } else if(newValue.toInt() == 1) {
          device.setEcoMode(false);
        }
        return SnmpConstants.SNMP_ERROR_SUCCESS;
      }

      public int setValue(Integer32 newValue) {
        return applyIntegerValue(newValue);
      }

      public Integer32 getValue() {
        return integerValue();
      }
    };

    // Command scalars start at 1, and since setValue below never stores the written number, a read
    // keeps returning 1 after any command.
    outputSleepCommandScalar = new MOScalar<Integer32>(
        outputSleepCommandOid,
        MOAccessImpl.ACCESS_READ_WRITE,
        new Integer32(1)) {

      // Validation phase of the SET: asking for sleep (2) while the output is not on battery is
      // rejected with badValue before anything is applied; any other value passes this check.
      public int isValueOK(SubRequest request) {
        int retVal = SnmpConstants.SNMP_ERROR_SUCCESS;

        Integer32 newValue =
            (Integer32) request.getVariableBinding().getVariable();
        int newValueAsInt = newValue.getValue();

        if(device.getOutputStatus() !=
            UpsDevice.OutputLineState.OUTPUT_STATUS_ON_BATTERY &&
            newValueAsInt == 2) {
          retVal = SnmpConstants.SNMP_ERROR_BAD_VALUE;
        }

        return retVal;
      }

      public int applyIntegerValue(Integer32 newValue) {
        int retVal = SnmpConstants.SNMP_ERROR_SUCCESS;

        // The on-battery condition is checked again at apply time, so if the output status changed
        // between validation and commit the sleep action is simply not sent.
        if(newValue.toInt() == 2 &&
            device.getOutputStatus() ==
                UpsDevice.OutputLineState.OUTPUT_STATUS_ON_BATTERY) {
          device.performControlAction(ControlAction.POWER_SLEEP);
        }

        return retVal;
      }

      // Unlike the settings scalars, there is no getValue override, so reads return the stored
      // initial value rather than any device state.
      public int setValue(Integer32 newValue) {
        return applyIntegerValue(newValue);
      }
    };

    powerOffCommandScalar = new MOScalar<Integer32>(
        powerOffCommandOid,
        MOAccessImpl.ACCESS_READ_WRITE,
        new Integer32(1)) {

      // 2 requests a forced power off, 3 a normal power off; 1 and any other value do nothing, and
      // every value returns success.
      public int applyIntegerValue(Integer32 newValue) {
        int retVal = SnmpConstants.SNMP_ERROR_SUCCESS;

        int newValueInt = newValue.toInt();
        if(newValueInt == 2) {
          device.performControlAction(ControlAction.FORCED_POWER_OFF);
        } else if(newValueInt == 3) {
          device.performControlAction(ControlAction.POWER_OFF);
        }

        return retVal;
      }

      public int setValue(Integer32 newValue) {
        return applyIntegerValue(newValue);
      }
    };

    powerCycleCommandScalar = new MOScalar<Integer32>(
        powerCycleCommandOid,
        MOAccessImpl.ACCESS_READ_WRITE,
        new Integer32(1)) {

      // Only 2 triggers a power cycle; all other values are accepted silently with success.
      public int applyIntegerValue(Integer32 newValue) {
        int retVal = SnmpConstants.SNMP_ERROR_SUCCESS;

        if(newValue.toInt() == 2) {
          device.performControlAction(ControlAction.POWER_CYCLE);
        }

        return retVal;
      }

      public int setValue(Integer32 newValue) {
        return applyIntegerValue(newValue);
      }
    };

    powerSleepCommandScalar = new MOScalar<Integer32>(
        powerSleepCommandOid,
        MOAccessImpl.ACCESS_READ_WRITE,
        new Integer32(1)) {

      // Same numbering as the power-off command: 2 forced sleep, 3 normal sleep, anything else a
      // successful no-op.
      public int applyIntegerValue(Integer32 newValue) {
        int retVal = SnmpConstants.SNMP_ERROR_SUCCESS;

        int newValueAsInt = newValue.toInt();
        if(newValueAsInt == 2) {
          device.performControlAction(ControlAction.FORCED_POWER_SLEEP);
        } else if(newValueAsInt == 3) {
          device.performControlAction(ControlAction.POWER_SLEEP);
        }

        return retVal;
      }

      public int setValue(Integer32 newValue) {
        return applyIntegerValue(newValue);
      }
    };

    rebootCommandScalar = new MOScalar<Integer32>(
        rebootCommandOid,
        MOAccessImpl.ACCESS_READ_WRITE,
        new Integer32(1)) {

      public int applyIntegerValue(Integer32 newValue) {
        int retVal = SnmpConstants.SNMP_ERROR_SUCCESS;

        // 2 reboots the device; other values are accepted and ignored.
        if(newValue.toInt() == 2) {
          device.reboot();
        }

        return retVal;
      }

      public int setValue(Integer32 newValue) {
        return applyIntegerValue(newValue);
      }
    };

    testCommandScalar = new MOScalar<Integer32>(
        testCommandOid,
        MOAccessImpl.ACCESS_READ_WRITE,
        new Integer32(1)) {

      public int applyIntegerValue(Integer32 newValue) {
        int retVal = SnmpConstants.SNMP_ERROR_BAD_VALUE;

        // 1 is accepted as a no-op, 2 starts a battery test and returns a general error if the
        // device refuses to start it, and any other value falls through to badValue.
        switch(newValue.toInt()) {
          case 1:
            retVal = SnmpConstants.SNMP_ERROR_SUCCESS;
            break;
          case 2:
            if(device.startBatteryTest()) {
              retVal = SnmpConstants.SNMP_ERROR_SUCCESS;
            } else {
              retVal = SnmpConstants.SNMP_ERROR_GENERAL_ERROR;
            }
            break;
          default:
            break;
        }

        return retVal;
      }

      public int setValue(Integer32 newValue) {
        return applyIntegerValue(newValue);
      }
    };

    batteryTestResultScalar = new MOScalar<Integer32>(
        batteryTestResultOid,
        MOAccessImpl.ACCESS_READ_ONLY,
        new Integer32()) {

      // A running test takes precedence over the stored result code, giving IN_PROGRESS (4) no
      // matter what the last result was.
      public Integer32 integerValue() {
        BatteryTestResult result;
        if(device.isBatteryTestRunning()) {
          result = BatteryTestResult.TEST_RESULT_IN_PROGRESS;
        } else {
          // Maps device result codes to enum ordinals: code 2 gives INVALID_TEST (3), codes 4 or 6
          // give OK (1), codes 3, 5 or 7 give FAILED (2), and 0, 1 or any unlisted code give NONE
          // (0); for example code 5 is sent as 2.
          switch(device.getBatteryTestResult()) {
            case 2:
              /* Invalid test */
              result = BatteryTestResult.TEST_RESULT_INVALID_TEST;
              break;
            case 4:
            case 6:
              result = BatteryTestResult.TEST_RESULT_OK;
              break;
            case 3:
            case 5:
            case 7:
              result = BatteryTestResult.TEST_RESULT_FAILED;
              break;
            case 0:
            case 1:
            default:
              result = BatteryTestResult.TEST_RESULT_NONE;
              break;
          }
        }
        return new Integer32(result.ordinal());
      }

      public Integer32 getValue() {
        return integerValue();
      }
    };

    batteryTestLogScalar = new MOScalar<OctetString>(
        batteryTestLogOid,
        MOAccessImpl.ACCESS_READ_ONLY,
        new OctetString()) {

      public OctetString stringValue() {
        // A missing log is reported as an empty string rather than failing the request.
        String testLog = device.getBatteryTestLog();
        if(testLog == null) {
          testLog = new String();
        }
        return new OctetString(testLog);
      }

      public OctetString getValue() {
        return stringValue();
      }
    };

    selfTestCommandScalar = new MOScalar<Integer32>(
        selfTestCommandOid,
        MOAccessImpl.ACCESS_READ_WRITE,
        new Integer32(1)) {

      // Only 2 is accepted: it succeeds if the device starts the self test and otherwise yields a
      // general error; every other value, including the initial 1, is rejected with badValue.
      public int applyIntegerValue(Integer32 newValue) {
        int retVal = SnmpConstants.SNMP_ERROR_GENERAL_ERROR;

        int newValueAsInt = newValue.toInt();
        if(newValueAsInt == 2) {
          if(device.startSelfTest()) {
            retVal = SnmpConstants.SNMP_ERROR_SUCCESS;
          }
        } else {
          retVal = SnmpConstants.SNMP_ERROR_BAD_VALUE;
        }

        return retVal;
      }

      public int setValue(Integer32 newValue) {
        return applyIntegerValue(newValue);
      }
    };

    calibrateCommandScalar = new MOScalar<Integer32>(
        calibrateCommandOid,
        MOAccessImpl.ACCESS_READ_WRITE,
        new Integer32(1)) {

      public int applyIntegerValue(Integer32 newValue) {
        int retVal = SnmpConstants.SNMP_ERROR_BAD_VALUE;

        // 1 is a successful no-op, 2 starts calibration (general error if the device refuses), 3
        // cancels calibration and always succeeds, and any other value gives badValue.
        switch(newValue.toInt()) {
          case 1:
            retVal = SnmpConstants.SNMP_ERROR_SUCCESS;
            break;
          case 2:
            if(device.startCalibration()) {
              retVal = SnmpConstants.SNMP_ERROR_SUCCESS;
            } else {
              retVal = SnmpConstants.SNMP_ERROR_GENERAL_ERROR;
            }
            break;
          case 3:
            device.cancelCalibration();
            retVal = SnmpConstants.SNMP_ERROR_SUCCESS;
            break;
          default:
            break;
        }

        return retVal;
      }

      public int setValue(Integer32 newValue) {
        return applyIntegerValue(newValue);
      }
    };

    selfTestResultScalar = new MOScalar<Integer32>(
        selfTestResultOid,
        MOAccessImpl.ACCESS_READ_ONLY,
        new Integer32()) {

      public Integer32 integerValue() {
        SelfTestResult result;
        // A running self test overrides the stored result and is reported as IN_PROGRESS (3).
        if(device.isSelfTestRunning()) {
          result = SelfTestResult.TEST_RESULT_IN_PROGRESS;
        } else {
          // Device codes 4 or 6 become OK (1); 3, 5, 7 or 8 become INVALID (2); 0, 1 and anything
          // else become NONE (0); for example code 8 is sent as 2.
          switch(device.getSelfTestResult()) {
            case 4:
            case 6:
              result = SelfTestResult.TEST_RESULT_OK;
              break;
            case 3:
            case 5:
            case 7:
            case 8:
              result = SelfTestResult.TEST_RESULT_INVALID;
              break;
            case 0:
            case 1:
            default:
              result = SelfTestResult.TEST_RESULT_NONE;
              break;
          }
        }

        return new Integer32(result.ordinal());
      }

      public Integer32 getValue() {
        return integerValue();
      }
    };

    selfTestLogScalar = new MOScalar<OctetString>(
        selfTestLogOid,
        MOAccessImpl.ACCESS_READ_ONLY,
        new OctetString()) {

      public OctetString stringValue() {
        // Null handling matches the battery test log: an absent log is served as an empty string.
        String testLog = device.getSelfTestLog();
        if(testLog == null) {
          testLog = new String();
        }
        return new OctetString(testLog);
      }

      public OctetString getValue() {
        return stringValue();
      }
    };

    /*
     * Initialize outlet columns
     */
    initOutletTable();
    
    /*
     * Initialize three-phase table objects
     */
    bankCountScalar = new MOScalar<Integer32>(
        bankCountOid,
        MOAccessImpl.ACCESS_READ_ONLY,
        new Integer32()) {
      
      // Read live from the device; populateBankTable uses the same count, so the number of rows
      // equals this value as it stood at registration.
      public Integer32 integerValue() {
        return new Integer32(device.getBankCount());
      }

      public Integer32 getValue() {
        return integerValue();
      }
    };
    
    outputLineCountScalar = new MOScalar<Integer32>(
        outputLineCountOid,
        MOAccessImpl.ACCESS_READ_ONLY,
        new Integer32()) {
      
      public Integer32 integerValue() {
        return new Integer32(device.getOutputLineCount());
      }

      public Integer32 getValue() {
        return integerValue();
      }
    };
    
    bypassLineCountScalar = new MOScalar<Integer32>(
        bypassLineCountOid,
        MOAccessImpl.ACCESS_READ_ONLY,
        new Integer32()) {
      
      public Integer32 integerValue() {
        return new Integer32(device.getBypassLineCount());
      }

      public Integer32 getValue() {
        return integerValue();
      }
    };
    
    // The three multi-phase tables are built here for every device so that registerMOs only has to
    // decide whether to register and fill them.
    initBankTable();
    
    initOutputLineTable();
    
    initBypassLineTable();
  }

  /**
   * Register the managed objects.
   * 
   * @param server
   *          The server to register with.
   * @param context
   *          The context to register in.
   * @throws DuplicateRegistrationException
   *           If the OIDs were already registered.
   */
  public void registerMOs(MOServer server, OctetString context)
      throws DuplicateRegistrationException {

    /* Registration for single value objects */

    managedObjects.add(modelNameScalar);
    managedObjects.add(upsNameScalar);
    managedObjects.add(hardwareVersionScalar);
    // Optional objects are added only when the device reports the matching capability, so the set
    // of OIDs a manager can walk differs between devices.
    if(device.hasSerialNumber()) {
      managedObjects.add(serialNumberScalar);
    }
    managedObjects.add(moduleVersionScalar);
    if(device.hasLcdVersion()) {
      managedObjects.add(lcdVersionScalar);
    }
    managedObjects.add(unitCountScalar);
    managedObjects.add(batteryPackCountScalar);
    if(device.hasBatteryLevel()) {
      managedObjects.add(batteryLevelScalar);
    }
    managedObjects.add(locationScalar);
    if(device.hasInputVoltage()) {
      managedObjects.add(inputVoltageScalar);
    }
    if(device.hasInputLineCount()) {
      managedObjects.add(inputLineCountScalar);
    }
    if(device.hasOutputVoltage()) {
      managedObjects.add(outputVoltageScalar);
    }
    if(device.hasUptime()) {
      managedObjects.add(uptimeScalar);
    }
    managedObjects.add(batteryStatusScalar);
    managedObjects.add(timeOnBatteryScalar);
    managedObjects.add(bypassStatusScalar);
    if(device.hasLoadPercent()) {
      managedObjects.add(loadPercentScalar);
    }
    managedObjects.add(phaseCountScalar);
    managedObjects.add(outputCurrentScalar);
    // Battery voltage and battery current are gated together on hasBatteryVoltage, so both appear
    // or neither does.
    if(device.hasBatteryVoltage()) {
      managedObjects.add(batteryVoltageScalar);
      managedObjects.add(batteryCurrentScalar);
    }
    if(device.hasOutputFrequency()) {
      managedObjects.add(outputFrequencyScalar);
    }
    managedObjects.add(outputSourceScalar);
    managedObjects.add(inputStatusScalar);
    managedObjects.add(outputStatusScalar);
    managedObjects.add(outputPhaseCountScalar);
    managedObjects.add(firmwareNameScalar);
    managedObjects.add(bypassVoltageScalar);
    managedObjects.add(bypassFrequencyScalar);
    managedObjects.add(outputPowerScalar);
    if(device.hasLoadPower()) {
      managedObjects.add(loadPowerScalar);
    }
    if(device.hasLowBatteryThreshold()) {
      managedObjects.add(lowBatteryThresholdScalar);
    }
    if(device.hasTransferSensitivity()) {
      managedObjects.add(transferSensitivityScalar);
    }
    if(device.hasAutoRestartDelay()) {
      managedObjects.add(autoRestartDelayScalar);
    }
    managedObjects.add(sleepDelayScalar);
    managedObjects.add(wakeDelayScalar);
    // Auto reboot and the power-cycle command share the same two-part check and are therefore
    // registered as a pair.
    if(device.isPowerCycleSupported() && device.isAutoRebootSupported()) {
      managedObjects.add(autoRebootScalar);
    }
    if(device.hasSelfTestInterval() && device.isSelfTestIntervalConfigurable()) {
      managedObjects.add(selfTestIntervalScalar);
    }
    if(device.hasEcoMode() && device.isEcoModeConfigurable()) {
      managedObjects.add(ecoModeScalar);
    }
    managedObjects.add(outputSleepCommandScalar);
    managedObjects.add(powerOffCommandScalar);
    if(device.isPowerCycleSupported() && device.isAutoRebootSupported()) {
      managedObjects.add(powerCycleCommandScalar);
    }
    managedObjects.add(powerSleepCommandScalar);
    // The reboot command needs both general command support and reboot support; the self-test
    // command below needs only command support.
    if(device.isCommandSupported() && device.isRebootSupported()) {
      managedObjects.add(rebootCommandScalar);
    }
    managedObjects.add(testCommandScalar);
    managedObjects.add(batteryTestResultScalar);
    managedObjects.add(batteryTestLogScalar);
    if(device.isCommandSupported()) {
      managedObjects.add(selfTestCommandScalar);
    }
    managedObjects.add(calibrateCommandScalar);
    managedObjects.add(selfTestResultScalar);
    managedObjects.add(selfTestLogScalar);

    /*
     * Outlet table registration and instance loading
     */
    managedObjects.add(outletTable);

    /* Load outlet state values */
    loadOutletStates();

    /*
     * Multi-phase UPS table registration and population
     */
    if(device.isThreePhase()) {
      
      /* Bank table */
      managedObjects.add(bankCountScalar);
      // Each multi-phase table is registered together with its count scalar and filled right after
      // being added, so rows exist before the server starts answering for them.
      managedObjects.add(bankTable);
      populateBankTable();
      
      /* Output line table */
      managedObjects.add(outputLineCountScalar);
      managedObjects.add(outputLineTable);
      populateOutputLineTable();
      
      /* Bypass line table */
      managedObjects.add(bypassLineCountScalar);
      managedObjects.add(bypassLineTable);
      populateBypassLineTable();
    }

    // Registration happens only after the full list is built; if register throws for one object,
    // the loop stops, objects registered before it stay registered, and managedObjects still holds
    // every entry.
    Enumeration<ManagedObject> iter = managedObjects.elements();
    while(iter.hasMoreElements()) {
      server.register(iter.nextElement(), context);
    }
  }

  /**
   * Unregister the managed objects.
   * 
   * @param server
   *          The server to unregister from.
   * @param context
   *          The context the objects were registered in.
   */
  public void unregisterMOs(MOServer server, OctetString context) {
    // Unregisters exactly what registerMOs added, because managedObjects is the record of that
    // registration.
    Enumeration<ManagedObject> iter = managedObjects.elements();
    while(iter.hasMoreElements()) {
      server.unregister(iter.nextElement(), context);
    }

    // Rows are removed so that a later registerMOs, which adds rows again with fresh one-based
    // indexes, does not meet leftover rows; the multi-phase tables are cleared under the same
    // isThreePhase check used when they were filled.
    clearTable(outletTable);
    if(device.isThreePhase()) {
      clearTable(bankTable);
      clearTable(outputLineTable);
      clearTable(bypassLineTable);
    }

    // Emptying the list lets the next registerMOs rebuild it from the device's current
    // capabilities instead of appending to stale entries.
    managedObjects.clear();
  }

  /**
   * Remove all rows from a table.
   * 
   * @param table
   *          Reference to a default table.
   */
  private void clearTable(
      @SuppressWarnings("rawtypes") DefaultMOTable table) {

    // Guards against a table reference that has not been assigned; removeAll drops every row from
    // the table's model.
    if(table != null) {
      table.removeAll();
    }
  }

  /**
   * Create a mutable column
   * 
   * @param indexNumber
   *          Column ID
   * @param access
   *          Access of the column
   * @return Mutable column reference
   */
  private MOMutableColumn createColumn(int indexNumber,
      MOAccess access) {
    // Builds an INTEGER32 column with the given access and a zero Integer32 default; the final
    // true is the column's mutable-in-service flag, allowing changes while the row is active.
    return new MOMutableColumn(
        indexNumber,
        SMIConstants.SYNTAX_INTEGER32,
        access,
        new Integer32(),
        true);
  }

  /**
   * Create a mutable column that can only be read
   * 
   * @param indexNumber
   *          Column ID
   * @return Mutable column reference
   */
  private MOMutableColumn createReadOnlyColumn(int indexNumber) {
    // Same shape as createColumn but fixed to read-only access and not mutable in service; all
    // columns of the three multi-phase tables use it.
    return new MOMutableColumn(
        indexNumber,
        SMIConstants.SYNTAX_INTEGER32,
        MOAccessImpl.ACCESS_READ_ONLY,
        new Integer32(),
        false);
  }
  
  /**
   * Initialize the outlet table object
   */
  private void initOutletTable() {

    // Two columns: the outlet id (read-only) and the outlet state (read-write); their positions 0
    // and 1 in this array are the column numbers OutletRow tests in getValue and setValue.
    MOColumn[] columns =
        new MOColumn[] {
            createColumn(outletIdColumn,
                MOAccessImpl.ACCESS_READ_ONLY), /* Outlet ID */
            createColumn(outletStateColumn,
                MOAccessImpl.ACCESS_READ_WRITE) /* Outlet state */
        };

    // The table uses the shared one-integer index, so every outlet row is addressed by a single
    // number under outletTableOid.
    outletTable = new DefaultMOTable<OutletRow, MOColumn,
        DefaultMOMutableTableModel<OutletRow>>(
            outletTableOid,
            index,
            columns);

    // The row factory must be set on the model before addOutletRow calls
    // outletTableModel.createRow, otherwise rows would not be OutletRow instances with the
    // device-aware getValue and setValue.
    outletTableModel = new DefaultMOMutableTableModel<OutletRow>();
    outletTableModel.setRowFactory(new OutletRowFactory());
    outletTable.setModel(outletTableModel);
  }

  /**
   * Load the device's outlet states into the outlet table
   */
  private void loadOutletStates() {

    // Rows are numbered in the order the map iterates its entries, so that order decides which row
    // index each outlet gets.
    for(Map.Entry<Integer, UpsDevice.OutletState> outlet :
      device.getOutletStates().entrySet()) {

      int outletId = outlet.getKey();
      UpsDevice.OutletState state = outlet.getValue();

      // Outlets whose state is null are skipped and get no row, so row numbers can be fewer than
      // the map's size.
      if(state != null) {
        addOutletRow(outletId, state.ordinal());
      }
    }
  }

  /**
   * Add an outlet to the table
   * 
   * @param outletId
   *          Outlet's ID
   * @param outletState
   *          State of the outlet
   */
  private void addOutletRow(int outletId, int outletState) {

    // Sized from the table's column count, which is 2 for the outlet table, matching the two slots
    // filled below.
    Variable[] columns = new Variable[outletTable.getColumnCount()];

    columns[0] = new Integer32(outletId);
    columns[1] = new Integer32(outletState);

    // The new row's index is the current row count plus one, so rows are numbered 1, 2, 3 in
    // insertion order; with three rows already present the next one gets index 4.
    OID rowIndex = new OID(String.valueOf(((DefaultMOMutableTableModel<?>)
        outletTable.getModel()).getRowCount()+1));

    // The stored values are the initial id and state; later reads of non-CL outlets ignore the
    // stored state and ask the device.
    outletTable.addRow(
        outletTableModel.createRow(rowIndex, columns));
  }

  /**
   * Custom row class for the outlet table
   */
  private class OutletRow extends DefaultMOMutableRow2PC {
    

    public OutletRow(OID valueOID, Variable[] columns) {
      super(valueOID, columns);
    }
  
    /**
     * Column 0 returns the stored id; for other columns the stored id decides whether the stored
     * value or the device's current outlet state is returned.
     */
    @Override
    public Variable getValue(int column) {
      Variable retVal;
      // Always send a response for the id column
      if(column == 0) {
        retVal = super.getValue(column);
      } else {
        // Outlets of the CL bank or without a bank keep the stored value
        int outletId = super.getValue(0).toInt();
        // The id is compared against the ordinals of BANK_CL_ID and BANK_ID_NONE; matching rows
        // keep whatever value was stored, while others report the live state ordinal from
        // device.getOutletState.
        if(outletId == UpsDevice.BankId.BANK_CL_ID.ordinal() ||
            outletId == UpsDevice.BankId.BANK_ID_NONE.ordinal()) {
          
          retVal = super.getValue(column);
        } else {
          retVal = new Integer32(device.getOutletState(outletId).ordinal());
        }
      }
      return retVal;
    }
    
    /**
     * Only column 1 (the outlet state) can be written; writes to any other column are dropped
     * without error. The device is addressed by the outlet id stored in column 0, as getValue
     * reads it. Rows whose id matches the CL bank or no-bank ordinal are left untouched.
     */
    @Override
    public void setValue(int column, Variable value) {
      // Writes to column 0, the outlet id, fall outside this branch and are dropped, so the id
      // stays fixed for the row's lifetime.
      if(column == 1) {
        /*
         * Only allow outlet set operation if the requested outlet is not in
         * the CL bank or without a bank.
         */
        int id = super.getValue(0).toInt();
        if((id == UpsDevice.BankId.BANK_CL_ID.ordinal()) ||
            (id == UpsDevice.BankId.BANK_ID_NONE.ordinal())) {
          return;
        }
        
        int newState = value.toInt();
        // Only the ordinals of BANK_OUTLET_STATE_NCL_OFF and BANK_OUTLET_STATE_NCL_ON are acted
        // on; any other number is dropped without changing the device or the row, and no error is
        // raised.
        if((newState == UpsDevice.OutletState.BANK_OUTLET_STATE_NCL_OFF.ordinal()) ||
            (newState == UpsDevice.OutletState.BANK_OUTLET_STATE_NCL_ON.ordinal())) {
          
          UpsDevice.OutletState state =
              UpsDevice.OutletState.values()[newState];
          
          // The device is updated first and the stored column second, so the row only records a
          // state after it has been sent to the device.
          device.setOutletState(id, state);
          super.setValue(column, value);
        }
      }
    }
  }

  /**
   * Custom row creator for the outlet table
   */
  private class OutletRowFactory implements
      MOTableRowFactory<OutletRow> {

    /**
     * Wraps the given index and values in an OutletRow; the values array is passed through as
     * received.
     */
    public OutletRow newOutletRow(OID valueOID, Variable[] columns) {
      return new OutletRow(valueOID, columns);
    }

    /**
     * Called by the model when it frees a row; it forwards to releaseOutletRow, whose body is
     * empty, so removing a row has no effect on the device.
     */
    public void freeRow(OutletRow row) {
      releaseOutletRow(row);
    }

    /*
     * Extra steps to execute when a row is released
     */
    public void releaseOutletRow(OutletRow removedRow) {
    }

    public OutletRow createRow(OID index, Variable[] values)
        throws UnsupportedOperationException {

      return newOutletRow(index, values);
    }
  }
  
  /**
   * Initialize the UPS bank table
   */
  private void initBankTable() {
    
    // Five integer columns: position 0 is the row number and positions 1 to 4 each show one device
    // bank-state list, as mapped in BankRow.getValue.
    MOColumn[] columns =
        new MOColumn[] {
            
          createReadOnlyColumn(1),          //Row number
          createReadOnlyColumn(2),
          createReadOnlyColumn(3),
          createReadOnlyColumn(4),
          createReadOnlyColumn(5)
        };
    
    bankTable = new DefaultMOTable<BankRow, MOColumn,
        DefaultMOMutableTableModel<BankRow>>(
            bankTableOid,
            index,
            columns);
    
    bankTableModel = new DefaultMOMutableTableModel<BankRow>();
    bankTableModel.setRowFactory(new BankRowFactory());
    bankTable.setModel(bankTableModel);
  }
  
  /**
   * Populate the bank table with a row for each bank
   */
  private void populateBankTable() {
    
    // One Integer32 object fills every slot and the same array is reused for every row; these
    // stored values are placeholders, since BankRow.getValue computes each column from the device.
    Integer32 defaultVal = new Integer32();
    Variable[] fourCols = new Variable[bankTable.getColumnCount()];
    
    fourCols[0] = defaultVal;
    fourCols[1] = defaultVal;
    fourCols[2] = defaultVal;
    fourCols[3] = defaultVal;
    fourCols[4] = defaultVal;
    
    // Creates rows 1 to getBankCount(); a count of zero or less leaves the table empty, and
    // createRow goes through BankRowFactory because it was installed on the model in
    // initBankTable.
    for(int i = 0; i < device.getBankCount(); i++) {
      
      OID rowIndex = new OID(String.valueOf(i+1));
      
      BankRow row =
          bankTable.createRow(rowIndex, fourCols);
      bankTable.addRow(row);
    }
  }
  
  /**
   * Custom row class for the UPS bank table
   */
  private class BankRow extends DefaultMOMutableRow2PC {
    
    /*
     * Constructor
     */
    public BankRow(OID valueOID, Variable[] columns) {
      super(valueOID, columns);
    }
    
    @Override
    public Variable getValue(int column) {
      
      // Inside the row, index is the row's own index OID inherited from its base class, not the
      // outer MOTableIndex; its first sub-identifier is the one-based row number, so row 3 reads
      // list position 2.
      int bankNumber = index.getValue()[0]-1;
      ArrayList<Integer> values = null;
      
      // Column 0 returns the row number itself; columns 1 to 4 select the first to fourth
      // bank-state list, and any other column leaves the list null.
      switch(column) {
        case 0:
          return new Integer32(index.getValue()[0]);
          
        case 1:
          values = device.getFirstBankStates();
          break;
        case 2:
          values = device.getSecondBankStates();
          break;
        case 3:
          values = device.getThirdBankStates();
          break;
        case 4:
          values = device.getFourthBankStates();
          break;
        default:
          break;
      }
      
      int retVal = -1;
       
      // Yields -1 when no list was selected, the device returned null, or the list is too short;
      // for example row 4 with a three-element list reports -1.
      if((values != null) && (values.size() > bankNumber)) {
        retVal = values.get(bankNumber).intValue();
      }
      
      return new Integer32(retVal);
    }
  }
  
  /**
   * Custom row creator for the UPS bank table
   */
  private class BankRowFactory implements MOTableRowFactory<BankRow> {
    
    /**
     * Builds a BankRow around the given index and values; the values are kept but not used by
     * getValue.
     */
    public BankRow newBankRow(OID valueOID, Variable[] columns) {
      return new BankRow(valueOID, columns);
    }
    
    @Override
    public void freeRow(BankRow row) {
      // Forwards to releaseBankRow, whose body is empty, so freeing a bank row has no extra
      // effect.
      releaseBankRow(row);
    }

    /*
     * Extra steps to execute when a row is released
     */
    public void releaseBankRow(BankRow removedRow) {
    }
    
    @Override
    public BankRow createRow(OID index, Variable[] values)
        throws UnsupportedOperationException {
      return newBankRow(index, values);
    }
  }
  
  /**
   * Initialize the UPS output line table
   */
  private void initOutputLineTable() {
    
    // Same five-column layout as the bank table: row number, then one column for each of the four
    // output-line state lists.
    MOColumn[] columns =
        new MOColumn[] {
          
          createReadOnlyColumn(1),             //Row number
          createReadOnlyColumn(2),
          createReadOnlyColumn(3),
          createReadOnlyColumn(4),
          createReadOnlyColumn(5)
        };
        
        // Shares the single-integer index with the other tables; rows are numbered 1 to n under
        // outputLineTableOid.
        outputLineTable = 
            new DefaultMOTable<OutputLineRow, MOColumn,
                DefaultMOMutableTableModel<OutputLineRow>>(
                    outputLineTableOid,
                    index,
                    columns);
        
        outputLineTableModel = new DefaultMOMutableTableModel<OutputLineRow>();
        outputLineTableModel.setRowFactory(new OutputLineRowFactory());
        outputLineTable.setModel(outputLineTableModel);
  }
  
  /**
   * Populate the output line table with a row for each line
   */
  private void populateOutputLineTable() {
    
    Integer32 defaultVal = new Integer32();
    // As in populateBankTable, the stored column values are placeholders shared by every row;
    // reads go to OutputLineRow.getValue instead.
    Variable[] outputLineCols = new Variable[outputLineTable.getColumnCount()];
    
    outputLineCols[0] = defaultVal;
    outputLineCols[1] = defaultVal;
    outputLineCols[2] = defaultVal;
    outputLineCols[3] = defaultVal;
    outputLineCols[4] = defaultVal;
    
    // One row per output line reported by the device when the table is filled; if the device's
    // count later changes, the row count stays as it was until the next registration.
    for(int i = 0; i  < device.getOutputLineCount(); i++) {
      
      OID rowIndex = new OID(String.valueOf(i+1));
      
      OutputLineRow row =
          outputLineTable.createRow(rowIndex, outputLineCols);
      outputLineTable.addRow(row);
    }
  }
  
  /**
   * Custom row class for the UPS output lines table
   */
  private class OutputLineRow extends DefaultMOMutableRow2PC {
    
    /*
     * Constructor
     */
    public OutputLineRow(OID valueOID, Variable[] columns) {
      super(valueOID, columns);
    }
    
    @Override
    public Variable getValue(int column) {
      
      // Zero-based list position derived from the row's own index OID; row 1 reads element 0 of
      // the selected list.
      int rowNumber = index.getValue()[0] - 1;
      
      ArrayList<Integer> qualifiedList = null;
      // Column 0 reports the row number, and columns 1 to 4 pick the first to fourth output-line
      // state list from the device.
      switch(column) {
        case 0:
          return new Integer32(index.getValue()[0]);
          
        case 1:
          qualifiedList = device.getFirstOutputLineStates();
          break;
        case 2:
          qualifiedList = device.getSecondOutputLineStates();
          break;
        case 3:
          qualifiedList = device.getThirdOutputLineStates();
          break;
        case 4:
          qualifiedList = device.getFourthOutputLineStates();
          break;
        default:
          break;
      }
      
      int retVal = -1;
      
      // Missing or short lists give -1 rather than an exception; the list element is unboxed into
      // the int result.
      if((qualifiedList != null) &&
          (qualifiedList.size() > rowNumber)) {
        
        retVal = qualifiedList.get(rowNumber);
      }
      
      return new Integer32(retVal);
    }
  }
  
  /**
   * Custom row creator for the UPS output line table
   */
  private class OutputLineRowFactory implements
      MOTableRowFactory<OutputLineRow> {
    
    /**
     * Constructs an OutputLineRow with the supplied index and values.
     */
    public OutputLineRow newOutputLineRow(OID valueOID, Variable[] columns) {
      return new OutputLineRow(valueOID, columns);
    }
    
    @Override
    public void freeRow(OutputLineRow row) {
      // Delegates to an empty release hook, so no cleanup happens when a row is removed.
      releaseOutputLineRow(row);
    }

    /*
     * Extra steps to execute when a row is released
     */
    public void releaseOutputLineRow(OutputLineRow removedRow) {
    }
    
    @Override
    public OutputLineRow createRow(OID index, Variable[] values)
        throws UnsupportedOperationException {
      return newOutputLineRow(index, values);
    }
  }
  
  /**
   * Initialize the UPS bypass line table
   */
  private void initBypassLineTable() {
    
    // Five read-only integer columns, laid out like the bank and output-line tables: row number
    // followed by four bypass-line state columns.
    MOColumn[] columns =
        new MOColumn[] {
          
          createReadOnlyColumn(1),             //Row number
          createReadOnlyColumn(2),
          createReadOnlyColumn(3),
          createReadOnlyColumn(4),
          createReadOnlyColumn(5)
        };
      
        // Uses the shared index and installs BypassLineRowFactory so that createRow in
        // populateBypassLineTable returns BypassLineRow objects.
        bypassLineTable =
            new DefaultMOTable<BypassLineRow, MOColumn,
                DefaultMOMutableTableModel<BypassLineRow>>(
                    bypassLineTableOid,
                    index,
                    columns);
        
        bypassLineTableModel = new DefaultMOMutableTableModel<BypassLineRow>();
        bypassLineTableModel.setRowFactory(new BypassLineRowFactory());
        bypassLineTable.setModel(bypassLineTableModel);
  }
  
  /**
   * Populate the bypass line table with a row for each bypass line
   */
  private void populateBypassLineTable() {
    
    Integer32 defaultVal = new Integer32();
    // Placeholder values again, shared across all rows; BypassLineRow.getValue ignores them in
    // favour of device data.
    Variable[] bypassLineCols = new Variable[bypassLineTable.getColumnCount()];

    bypassLineCols[0] = defaultVal;
    bypassLineCols[1] = defaultVal;
    bypassLineCols[2] = defaultVal;
    bypassLineCols[3] = defaultVal;
    bypassLineCols[4] = defaultVal;

    // Row indexes run from 1 to the device's bypass line count at registration; a count of zero
    // leaves the table without rows.
    for(int i = 0; i  < device.getBypassLineCount(); i++) {

      OID rowIndex = new OID(String.valueOf(i+1));

      BypassLineRow row =
          bypassLineTable.createRow(rowIndex, bypassLineCols);
      bypassLineTable.addRow(row);
    }
  }
  
  /**
   * Custom row class for the UPS bypass lines table
   */
  private class BypassLineRow extends DefaultMOMutableRow2PC {
    
    /*
     * Constructor
     */
    public BypassLineRow(OID valueOID, Variable[] columns) {
      super(valueOID, columns);
    }
    
    @Override
    public Variable getValue(int column) {
      
      // Row number minus one gives the position read from each bypass-line list; row 2 reads
      // element 1.
      int rowNumber = index.getValue()[0] - 1;
      
      ArrayList<Integer> qualifiedList = null;
      // Column 0 returns the row number, columns 1 to 4 select the first to fourth bypass-line
      // state list, and other columns select nothing.
      switch(column) {
        case 0:
          return new Integer32(index.getValue()[0]);
          
        case 1:
          qualifiedList = device.getFirstBypassLineStates();
          break;
        case 2:
          qualifiedList = device.getSecondBypassLineStates();
          break;
        case 3:
          qualifiedList = device.getThirdBypassLineStates();
          break;
        case 4:
          qualifiedList = device.getFourthBypassLineStates();
          break;
        default:
          break;
      }
      
      int retVal = -1;
      
      // Falls back to -1 when the chosen list is absent or has no element at this row's position.
      if((qualifiedList != null) &&
          (qualifiedList.size() > rowNumber)) {
        
        retVal = qualifiedList.get(rowNumber);
      }
      
      return new Integer32(retVal);
    }
  }
  
  /**
   * Custom row creator for the UPS bypass line table
   */
  private class BypassLineRowFactory implements MOTableRowFactory<BypassLineRow> {
    
    /**
     * Creates the BypassLineRow used by the bypass line table for the given index and values.
     */
    public BypassLineRow newBypassLineRow(OID valueOID, Variable[] columns) {
      return new BypassLineRow(valueOID, columns);
    }
    
    @Override
    public void freeRow(BypassLineRow row) {
      // Hands the row to releaseBypassLineRow, whose body is empty, so freeing a bypass-line row
      // changes nothing else.
      releaseBypassLineRow(row);
    }

    /*
     * Extra steps to execute when a row is released
     */
    public void releaseBypassLineRow(BypassLineRow removedRow) {
    }
    
    @Override
    public BypassLineRow createRow(OID index, Variable[] values)
        throws UnsupportedOperationException {
      return newBypassLineRow(index, values);
    }
  }
}
