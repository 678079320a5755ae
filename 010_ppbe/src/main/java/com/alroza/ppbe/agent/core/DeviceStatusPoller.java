/*
 * Polls one device's properties in a single request, writes each result into a stored status row,
 * and derives grouped state sets from those rows. loadDeviceStatus builds a DeviceRequest of
 * property items and submits it through TransactionHelper. It then hands each item to an apply
 * method chosen by the shape of its value, updating rows of one map fetched with key 1L, and saves
 * them all together with saveMap. The update*States methods later read the stored rows back and
 * build a fresh StateSet, which mergeStates folds into a long-lived set so only real differences
 * add or remove entries. The checked flag separates the first completed pass, which sets
 * availability and rebuilds the outlet and module lists, from later passes. The nested types hold
 * observed values whose VaryAwarer is told of each change.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.core.cloud.CloudService;
import com.alroza.ppbe.agent.core.transaction.DevicePropertyItem;
import com.alroza.ppbe.agent.core.transaction.DeviceRequest;
import com.alroza.ppbe.agent.core.transaction.TransactionHelper;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceStatus;
import com.alroza.ppbe.agent.database.service.DbDevicePropertyService;
import com.alroza.ppbe.agent.database.service.DbDeviceStatusService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.util.JsonUtil;
import com.alroza.utility.Logger;
import com.alroza.utility.awarer.VaryAwarer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import powerpanel.business.cloud.CloudEvent.CloudEventCode;

public class DeviceStatusPoller {

   /**
    * Public int codes grouped by prefix; within each group the values count up from 0, so a code
    * is only meaningful together with its group.
    */
   public static final int PHASE_SINGLE = 0;
   public static final int PHASE_SPLIT  = 1;
   public static final int PHASE_THREE  = 2;

   public static final int SWITCH_OFF = 0;
   public static final int SWITCH_ON  = 1;

   public static final int LOAD_NORMAL    = 0;
   public static final int LOAD_OVERLOAD  = 1;
   public static final int LOAD_HIGH      = 2;
   public static final int LOAD_LOW       = 3;
   public static final int LOAD_OFF       = 4;
   public static final int LOAD_FAULT     = 5;
   public static final int LOAD_BYPASS    = 6;
   public static final int LOAD_STANDBY   = 7;
   public static final int LOAD_UNKNOWN   = 8;

   public static final int STATUS_IDLE  = 0;
   public static final int STATUS_START = 1;
   public static final int STATUS_RUN   = 2;
   public static final int STATUS_PAUSE = 3;
   public static final int STATUS_STOP  = 4;
   public static final int STATUS_WAIT  = 5;
   public static final int STATUS_DONE  = 6;
   public static final int STATUS_ERROR = 7;
   public static final int STATUS_RETRY = 8;
   public static final int STATUS_CANCEL = 9;
   public static final int STATUS_SKIP = 10;
   public static final int STATUS_RESET = 11;

   public static final int SENSOR_NONE      = 0;
   public static final int SENSOR_VOLTAGE   = 1;
   public static final int SENSOR_CURRENT   = 2;
   public static final int SENSOR_FREQUENCY = 3;
   public static final int SENSOR_TEMP      = 4;
   public static final int SENSOR_HUMIDITY  = 5;
   public static final int SENSOR_LOAD      = 6;
   public static final int SENSOR_POWER     = 7;
   public static final int SENSOR_ENERGY    = 8;
   public static final int SENSOR_BATTERY   = 9;
   public static final int SENSOR_RUNTIME   = 10;
   public static final int SENSOR_CHARGE    = 11;
   public static final int SENSOR_FAULT     = 12;
   public static final int SENSOR_SWITCH    = 13;
   public static final int SENSOR_OUTLET    = 14;
   public static final int SENSOR_OTHER     = 15;

   public static final int CMD_NONE      = 0;
   public static final int CMD_READ      = 1;
   public static final int CMD_WRITE     = 2;
   public static final int CMD_RESET     = 3;
   public static final int CMD_TEST      = 4;
   public static final int CMD_ON        = 5;
   public static final int CMD_OFF       = 6;
   public static final int CMD_SHUTDOWN  = 7;
   public static final int CMD_REBOOT    = 8;
   public static final int CMD_MUTE      = 9;
   public static final int CMD_ALARM     = 10;
   public static final int CMD_CLEAR     = 11;
   public static final int CMD_CALIBRATE = 12;
   public static final int CMD_SAVE      = 13;
   public static final int CMD_LOAD      = 14;
   public static final int CMD_VERSION   = 15;

   public static final int DEV_NONE    = 0;
   public static final int DEV_UPS     = 1;
   public static final int DEV_PDU     = 2;
   public static final int DEV_ATS     = 3;
   public static final int DEV_SWITCH  = 4;
   public static final int DEV_BATTERY = 5;
   public static final int DEV_SENSOR  = 6;
   public static final int DEV_FAN     = 7;
   public static final int DEV_GATEWAY = 8;

   /**
    * False until loadDeviceStatus finishes a full pass. While false, the apply methods set
    * availability from each result: available on success, unavailable when the error code is 3.
    * They also rebuild the outlet and module lists. Once true, most apply methods leave
    * availability untouched, and the lists are only updated in place. clearChecked puts it back to
    * false.
    */
   private boolean checked = false;
   private DbDeviceStatusService dbDeviceStatusService;
   private DbDevicePropertyService dbDevicePropertyService;

   private final int pollIntervalSeconds  = 60;
   private final int retryLimit           = 3;
   /**
    * Capacity of the inputVoltages ring. recordInputVoltage wraps historyIndex back to 0 when it
    * reaches this value, so at most 20 history entries ever exist.
    */
   private final int historySize          = 20;
   private int       historyIndex         = 0;                     // next entry in the input voltage history
   private final int errorLimit           = 5;

   /**
    * Indexed by meter position. applyPhaseMeters appends an entry when it creates a meter and adds
    * each later reading to the existing entry, so the values keep growing until resetPhaseSums
    * zeroes them.
    */
   private Vector<Long> phaseSums           = new Vector<Long>();  // running sum per phase
   /**
    * Raised by one for every value applyPhaseMeters handles; for example, a three-value frequency
    * result adds 3. Readers take it with getEventCount and clear it with resetEventCount.
    */
   private int          eventCount;

   /**
    * Entries are added only from single-value status 0 readings in loadDeviceStatus, through
    * recordInputVoltage.
    */
   private final StateSet inputVoltages   = new StateSet();   // input voltage history
   /**
    * Each of these sets changes only through mergeStates in its update method. The set object
    * itself is never replaced, so a caller holding a reference from a getter keeps seeing the live
    * contents.
    */
   private final StateSet transferStates  = new StateSet();
   private final StateSet outputStates    = new StateSet();
   private final StateSet batteryStates   = new StateSet();
   private final StateSet alarmStates     = new StateSet();
   private final StateSet bypassStates    = new StateSet();
   /**
    * Written only by updatePowerState; the constructor marks it available and valid before any
    * update runs.
    */
   private final ObservedBool powerState  = new ObservedBool();
   /**
    * Filled by applyPhaseMeters from status 2, one meter per reported value. The trim at the end
    * of each pass keeps the meter count equal to the value count.
    */
   private final MeterGroup meterGroup    = new MeterGroup();
   /**
    * Rebuilt by applyOutletStates from the count in status 253. Each outlet's flags are then set
    * from statuses 254 to 262 and 316.
    */
   private final OutletGroup outletGroup  = new OutletGroup();
   /**
    * Rebuilt by applyModuleStates from status 90, one module per value. Flags are then set from
    * statuses 88, 89, 86 and 87.
    */
   private final ModuleGroup moduleGroup  = new ModuleGroup();
   /**
    * Reloaded from status 64 by applySensorReading. updateBatteryStates and updateAlarmStates read
    * its warning and fault tests.
    */
   private final AlarmStateTracker sensorReadings = new AlarmStateTracker();
   /**
    * Fed from status 3 by applyLineVoltage, capped at 100000. updateBatteryStates reads it to
    * decide the in-progress case.
    */
   private final VoltageReading lineVoltage = new VoltageReading();

   /**
    * The getters hand out the live objects, not copies. The update and apply methods change these
    * objects while holding the poller's monitor or the object's own monitor, so a reader that
    * needs a consistent view should lock the same object.
    */
   public StateSet getInputVoltages() {

      return inputVoltages;

   }

   public StateSet getTransferStates() {

      return transferStates;

   }

   public StateSet getOutputStates() {

      return outputStates;

   }

   public StateSet getBatteryStates() {

      return batteryStates;

   }

   public StateSet getAlarmStates() {

      return alarmStates;

   }

   public StateSet getBypassStates() {

      return bypassStates;

   }

   public MeterGroup getMeterGroup() {

      return meterGroup;

   }

   public VoltageReading getLineVoltage() {

      return lineVoltage;

   }

   public AlarmStateTracker getSensorReadings() {

      return sensorReadings;

   }

   public ModuleGroup getModuleGroup() {

      return moduleGroup;

   }

   public OutletGroup getOutletGroup() {

      return outletGroup;

   }

   /**
    * Package-private. Both database services are looked up from the Spring context through
    * SpringUtilAgent, so construction needs that context to be ready. The five derived sets and
    * powerState are marked available here so callers can read them before the first update.
    * inputVoltages and the three groups are not marked here; they become available when a load
    * marks them.
    */
   DeviceStatusPoller() {

      dbDeviceStatusService = SpringUtilAgent.getBean(DbDeviceStatusService.class);
      dbDevicePropertyService = SpringUtilAgent.getBean(DbDevicePropertyService.class);
      
      transferStates.available = true;
      outputStates.available   = true;
      batteryStates.available  = true;
      alarmStates.available    = true;
      bypassStates.available   = true;
      powerState.available     = true;
      powerState.valid         = true;

   }

   public ObservedBool getPowerState() {

      return powerState;

   }

   /**
    * After this call the next loadDeviceStatus behaves like the first one: availability is derived
    * again from each result, and the outlet and module lists are rebuilt from the reported data.
    */
   public void clearChecked() {

      checked = false;

   }

   /**
    * Returns the live vector. Its entries are changed by applyPhaseMeters inside loadDeviceStatus
    * and by resetPhaseSums, both under the poller's monitor.
    */
   public Vector<Long> getPhaseSums() {

      return phaseSums;

   }

   /**
    * Zeroes every entry but keeps the vector's size, so later readings in applyPhaseMeters still
    * find one entry for each existing meter to add to. Being synchronized on the poller, it cannot
    * run in the middle of a load.
    */
   public synchronized void resetPhaseSums() {

      for (int i = 0; (phaseSums.size() > i); i++) {

         phaseSums.set(i, 0l);

      }

   }

   public int getEventCount() {

      return eventCount;

   }

   /**
    * Not synchronized, unlike resetEventCount. applyPhaseMeters calls it from inside
    * loadDeviceStatus, which already holds the poller's monitor.
    */
   public void setEventCount(int eventCount) {

      this.eventCount = eventCount;

   }

   /**
    * Takes the poller's monitor, so it waits for a running loadDeviceStatus and cannot lose counts
    * added during that pass.
    */
   public synchronized void resetEventCount() {

      eventCount = 0;

   }

   /**
    * Returns true only when submitRequest succeeds, the request state is 0 and the whole map is
    * saved. Any exception is logged and gives false without saveMap being called. Examples are a
    * non-numeric string passed to Integer.valueOf, or a map with no row for one of the ids.
    * In-memory objects and rows changed before the exception keep those changes.
    */
   synchronized boolean loadDeviceStatus(TransactionHelper transC, int requstDevice) {

      try {
         // The request targets the passed device id, while the rows below come from the map
         // fetched with key 1L.
         DeviceRequest requestDevice = new DeviceRequest();
         requestDevice.setDeviceId(requstDevice);
         // Each item carries a numeric property id, and that same id is the key of its row in the
         // status map. Adding an item therefore needs a matching row in the map, an addItem call
         // and an apply call below.
         DevicePropertyItem itemMaxVoltage                = new DevicePropertyItem(0);
         DevicePropertyItem itemMaxCurrent                = new DevicePropertyItem(6);
         DevicePropertyItem itemLgP                       = new DevicePropertyItem(230);
         DevicePropertyItem itemLgP2                      = new DevicePropertyItem(231);
         DevicePropertyItem itemVoltage                   = new DevicePropertyItem(11);
         DevicePropertyItem itemVoltageLow                = new DevicePropertyItem(24);
         DevicePropertyItem itemVoltageHigh               = new DevicePropertyItem(23);
         DevicePropertyItem itemL2VFault                  = new DevicePropertyItem(194);
         DevicePropertyItem itemL2VGood                   = new DevicePropertyItem(250);
         DevicePropertyItem itemports                     = new DevicePropertyItem(251);
         DevicePropertyItem itemcurrentoverload           = new DevicePropertyItem(383);
         DevicePropertyItem itemcurrentoverloadchnl       = new DevicePropertyItem(384);
         DevicePropertyItem itemUnStB3TransferOverload    = new DevicePropertyItem(252);
         DevicePropertyItem itemOutlMod                   = new DevicePropertyItem(309);
         DevicePropertyItem itemOutlForcedNCR             = new DevicePropertyItem(311);
         DevicePropertyItem itemOutlForcedShut            = new DevicePropertyItem(312);
         DevicePropertyItem itemOutlOff                   = new DevicePropertyItem(313);
         DevicePropertyItem itemVoltageSource             = new DevicePropertyItem(232);
         DevicePropertyItem itemOutlAlarm                 = new DevicePropertyItem(233);
         DevicePropertyItem itemOutlStatus                = new DevicePropertyItem(234);
         DevicePropertyItem itemOutlOverCurrent           = new DevicePropertyItem(235);
         DevicePropertyItem itemBattery                   = new DevicePropertyItem(242);
         DevicePropertyItem itemSystem                    = new DevicePropertyItem(243);
         DevicePropertyItem itemCurrent                   = new DevicePropertyItem(1);
         DevicePropertyItem itemOLCALC                    = new DevicePropertyItem(376);
         DevicePropertyItem itemCurrentLowLoad            = new DevicePropertyItem(377);
         DevicePropertyItem itemFrequency                 = new DevicePropertyItem(2);
         DevicePropertyItem itemOutputCode                = new DevicePropertyItem(7);
         DevicePropertyItem itemFanWarning                = new DevicePropertyItem(10);
         DevicePropertyItem itemLgVoltage                 = new DevicePropertyItem(236);
         DevicePropertyItem itemLgCurrent                 = new DevicePropertyItem(237);
         DevicePropertyItem itemLgFrequency               = new DevicePropertyItem(238);
         DevicePropertyItem itemLgPower                   = new DevicePropertyItem(239);
         DevicePropertyItem itemLowTransferA              = new DevicePropertyItem(35);
         DevicePropertyItem itemHighTransferA             = new DevicePropertyItem(36);
         DevicePropertyItem itemInputCode                 = new DevicePropertyItem(34);
         DevicePropertyItem itemSWDelay                   = new DevicePropertyItem(19);
         DevicePropertyItem itemPowerCont                 = new DevicePropertyItem(158);
         DevicePropertyItem itemOverloadShutdown          = new DevicePropertyItem(32);
         DevicePropertyItem itemPOSOutlets                = new DevicePropertyItem(195);
         DevicePropertyItem itemPOSOutletsOverload        = new DevicePropertyItem(196);
         DevicePropertyItem itemPOSInternalFault          = new DevicePropertyItem(307);
         DevicePropertyItem itemSESStandbyMode            = new DevicePropertyItem(308);
         DevicePropertyItem itemATSTrans                  = new DevicePropertyItem(306);
         DevicePropertyItem itemENDOfBatt                 = new DevicePropertyItem(31);
         DevicePropertyItem itemLowBatteryShutDown        = new DevicePropertyItem(30);
         DevicePropertyItem itemCapacity                  = new DevicePropertyItem(4);
         DevicePropertyItem itemRuntimeMinutes            = new DevicePropertyItem(240);
         DevicePropertyItem itemTemperature               = new DevicePropertyItem(3);
         DevicePropertyItem itemHumidity                  = new DevicePropertyItem(8);
         DevicePropertyItem itemDewPoint                  = new DevicePropertyItem(9);
         DevicePropertyItem itemLBSth                     = new DevicePropertyItem(245);
         DevicePropertyItem itemBatBad                    = new DevicePropertyItem(12);
         DevicePropertyItem itemBatFault                  = new DevicePropertyItem(192);
         DevicePropertyItem itemUPSOff                    = new DevicePropertyItem(26);
         DevicePropertyItem itemBatFull                   = new DevicePropertyItem(27);
         DevicePropertyItem itemOnBatt                    = new DevicePropertyItem(29);
         DevicePropertyItem itemBPSACC                    = new DevicePropertyItem(15);
         DevicePropertyItem itemInProgress                = new DevicePropertyItem(173);
         DevicePropertyItem itemNCR                       = new DevicePropertyItem(246);
         DevicePropertyItem itemForcedShut                = new DevicePropertyItem(247);
         DevicePropertyItem itemForcedShutPhl             = new DevicePropertyItem(248);
         DevicePropertyItem itemForcedShutFail            = new DevicePropertyItem(249);
         DevicePropertyItem itemPowModLoad                = new DevicePropertyItem(5);
         DevicePropertyItem itemForcedShutTimer           = new DevicePropertyItem(20);
         DevicePropertyItem itemForcedRstTime             = new DevicePropertyItem(22);
         DevicePropertyItem itemUPSSystem                 = new DevicePropertyItem(18);
         DevicePropertyItem itemBattRepl                  = new DevicePropertyItem(64);
         DevicePropertyItem itemWorkMode                  = new DevicePropertyItem(334);
         DevicePropertyItem itemBatteryOffLine            = new DevicePropertyItem(241);
         DevicePropertyItem itemSenHumidity               = new DevicePropertyItem(90);
         DevicePropertyItem itemSenHumidityA              = new DevicePropertyItem(88);
         DevicePropertyItem itemSenHumidityB              = new DevicePropertyItem(89);
         DevicePropertyItem itemSenHumidity2              = new DevicePropertyItem(86);
         DevicePropertyItem itemSenHumidity2B             = new DevicePropertyItem(87);
         DevicePropertyItem itemSenHumidityPercent        = new DevicePropertyItem(183);
         DevicePropertyItem itemSenTemperature            = new DevicePropertyItem(190);
         DevicePropertyItem itemSenLogImpactWar           = new DevicePropertyItem(314);
         DevicePropertyItem itemSenLogImpactWar2          = new DevicePropertyItem(315);
         DevicePropertyItem itemCriticalAlarm             = new DevicePropertyItem(14);
         DevicePropertyItem itemOutlet                    = new DevicePropertyItem(253);
         DevicePropertyItem itemOutlet1                   = new DevicePropertyItem(254);
         DevicePropertyItem itemOutlet2                   = new DevicePropertyItem(255);
         DevicePropertyItem itemOutlet3                   = new DevicePropertyItem(256);
         DevicePropertyItem itemOutlet4                   = new DevicePropertyItem(257);
         DevicePropertyItem itemOutlet5                   = new DevicePropertyItem(258);
         DevicePropertyItem itemOutlet6                   = new DevicePropertyItem(259);
         DevicePropertyItem itemOutlet7                   = new DevicePropertyItem(260);
         DevicePropertyItem itemOutlet8                   = new DevicePropertyItem(261);
         DevicePropertyItem itemOutlet9                   = new DevicePropertyItem(262);
         DevicePropertyItem itemoutletfuse                = new DevicePropertyItem(316);

         // The apply calls below find each row through item.getId(), so their order does not have
         // to follow the order of these adds.
         requestDevice.addItem(itemMaxVoltage);
         requestDevice.addItem(itemMaxCurrent);
         requestDevice.addItem(itemLgP);
         requestDevice.addItem(itemLgP2);
         requestDevice.addItem(itemVoltage);
         requestDevice.addItem(itemVoltageLow);
         requestDevice.addItem(itemVoltageHigh);
         requestDevice.addItem(itemL2VFault);
         requestDevice.addItem(itemL2VGood);
         requestDevice.addItem(itemports);
         requestDevice.addItem(itemcurrentoverload);
         requestDevice.addItem(itemcurrentoverloadchnl);
         requestDevice.addItem(itemUnStB3TransferOverload);
         requestDevice.addItem(itemOutlMod);
         requestDevice.addItem(itemOutlForcedNCR);
         requestDevice.addItem(itemOutlForcedShut);
         requestDevice.addItem(itemOutlOff);
         requestDevice.addItem(itemVoltageSource);
         requestDevice.addItem(itemOutlAlarm);
         requestDevice.addItem(itemOutlStatus);
         requestDevice.addItem(itemOutlOverCurrent);
         requestDevice.addItem(itemBattery);
         requestDevice.addItem(itemSystem);
         requestDevice.addItem(itemCurrent);
         requestDevice.addItem(itemOLCALC);
         requestDevice.addItem(itemCurrentLowLoad);
         requestDevice.addItem(itemFrequency);
         requestDevice.addItem(itemOutputCode);
         requestDevice.addItem(itemFanWarning);
         requestDevice.addItem(itemLgVoltage);
         requestDevice.addItem(itemLgCurrent);
         requestDevice.addItem(itemLgFrequency);
         requestDevice.addItem(itemLgPower);
         requestDevice.addItem(itemLowTransferA);
         requestDevice.addItem(itemHighTransferA);
         requestDevice.addItem(itemInputCode);
         requestDevice.addItem(itemSWDelay);
         requestDevice.addItem(itemPowerCont);
         requestDevice.addItem(itemOverloadShutdown);
         requestDevice.addItem(itemPOSOutlets);
         requestDevice.addItem(itemPOSOutletsOverload);
         requestDevice.addItem(itemPOSInternalFault);
         requestDevice.addItem(itemSESStandbyMode);
         requestDevice.addItem(itemATSTrans);
         requestDevice.addItem(itemENDOfBatt);
         requestDevice.addItem(itemLowBatteryShutDown);
         requestDevice.addItem(itemCapacity);
         requestDevice.addItem(itemRuntimeMinutes);
         requestDevice.addItem(itemTemperature);
         requestDevice.addItem(itemHumidity);
         requestDevice.addItem(itemDewPoint);
         requestDevice.addItem(itemLBSth);
         requestDevice.addItem(itemBatBad);
         requestDevice.addItem(itemBatFault);
         requestDevice.addItem(itemUPSOff);
         requestDevice.addItem(itemBatFull);
         requestDevice.addItem(itemOnBatt);
         requestDevice.addItem(itemBPSACC);
         requestDevice.addItem(itemInProgress);
         requestDevice.addItem(itemNCR);
         requestDevice.addItem(itemForcedShut);
         requestDevice.addItem(itemForcedShutPhl);
         requestDevice.addItem(itemForcedShutFail);
         requestDevice.addItem(itemPowModLoad);
         requestDevice.addItem(itemForcedShutTimer);
         requestDevice.addItem(itemForcedRstTime);
         requestDevice.addItem(itemUPSSystem);
         requestDevice.addItem(itemBattRepl);
         requestDevice.addItem(itemWorkMode);
         requestDevice.addItem(itemBatteryOffLine);
         requestDevice.addItem(itemSenHumidity);
         requestDevice.addItem(itemSenHumidityA);
         requestDevice.addItem(itemSenHumidityB);
         requestDevice.addItem(itemSenHumidity2);
         requestDevice.addItem(itemSenHumidity2B);
         requestDevice.addItem(itemSenHumidityPercent);
         requestDevice.addItem(itemSenTemperature);
         requestDevice.addItem(itemSenLogImpactWar);
         requestDevice.addItem(itemSenLogImpactWar2);
         requestDevice.addItem(itemCriticalAlarm);
         requestDevice.addItem(itemOutlet);
         requestDevice.addItem(itemOutlet1);
         requestDevice.addItem(itemOutlet3);
         requestDevice.addItem(itemOutlet6);
         requestDevice.addItem(itemOutlet8);
         requestDevice.addItem(itemOutlet7);
         requestDevice.addItem(itemOutlet4);
         requestDevice.addItem(itemOutlet9);
         requestDevice.addItem(itemOutlet2);
         requestDevice.addItem(itemOutlet5);
         requestDevice.addItem(itemoutletfuse);

         // A true return from submitRequest is not enough; the request must also report state 0.
         // Otherwise nothing is applied or saved and the method falls through to return false.
         if (transC.submitRequest(requestDevice) && (requestDevice.getState() == 0)) {

            // All rows are loaded once and updated in place by the apply methods; saveMap writes
            // them back together at the end.
            Map<Integer,DbDeviceStatus> mapDeviceStatus=dbDeviceStatusService.getDbDeviceStatusMap(1L);
            
            // Status 0 is applied first so that its list is current for the history step just
            // below.
            applyPhaseValues(itemMaxVoltage, checked, mapDeviceStatus);
            DbDeviceStatus voltageStatus=mapDeviceStatus.get(0);
            // Only a single-value reading enters the history, because threePhaseSupport is set
            // whenever more than one value came back. An empty list is skipped, so an errored
            // status 0 records nothing.
            if (!voltageStatus.isThreePhaseSupport() && !voltageStatus.getIntListValue().isEmpty()) {
               recordInputVoltage(voltageStatus.getIntListValue().get(0));
            }
            // List statuses: each stores all of its values as a JSON int list with value type 3
            // and sets the three-phase mark from the value count.
            applyPhaseValues(itemMaxCurrent, checked, mapDeviceStatus);
            applyPhaseValues(itemLgP, checked, mapDeviceStatus);
            applyPhaseValues(itemLgP2, checked, mapDeviceStatus);
            applyPhaseValues(itemVoltageSource, checked, mapDeviceStatus);
            applyPhaseValues(itemOutlAlarm, checked, mapDeviceStatus);
            applyPhaseValues(itemOutlStatus, checked, mapDeviceStatus);
            applyPhaseValues(itemOutlOverCurrent, checked, mapDeviceStatus);
            applyPhaseValues(itemCurrent, checked, mapDeviceStatus);
            applyPhaseValues(itemOLCALC, checked, mapDeviceStatus);
            applyPhaseValues(itemCurrentLowLoad, checked, mapDeviceStatus);
            applyPhaseValues(itemOutputCode, checked, mapDeviceStatus);
            applyPhaseValues(itemFanWarning, checked, mapDeviceStatus);
            applyPhaseValues(itemLgVoltage, checked, mapDeviceStatus);
            applyPhaseValues(itemLgCurrent, checked, mapDeviceStatus);
            applyPhaseValues(itemLgFrequency, checked, mapDeviceStatus);
            applyPhaseValues(itemLgPower, checked, mapDeviceStatus);
            applyPhaseValues(itemCapacity, checked, mapDeviceStatus);
            applyPhaseValues(itemRuntimeMinutes, checked, mapDeviceStatus);

            // Flag statuses: each stores "true" or "false" from its first value, where any nonzero
            // integer means true, with value type 2.
            applyBooleanValue(itemVoltage, checked, mapDeviceStatus);
            applyBooleanValue(itemVoltageLow, checked, mapDeviceStatus);
            applyBooleanValue(itemVoltageHigh, checked, mapDeviceStatus);
            applyBooleanValue(itemL2VFault, checked, mapDeviceStatus);
            applyBooleanValue(itemL2VGood, checked, mapDeviceStatus);
            applyBooleanValue(itemports, checked, mapDeviceStatus);
            applyBooleanValue(itemUnStB3TransferOverload, checked, mapDeviceStatus);
            applyBooleanValue(itemOutlMod, checked, mapDeviceStatus);
            applyBooleanValue(itemOutlForcedNCR, checked, mapDeviceStatus);
            applyBooleanValue(itemOutlForcedShut, checked, mapDeviceStatus);
            applyBooleanValue(itemOutlOff, checked, mapDeviceStatus);
            applyBooleanValue(itemBattery, checked, mapDeviceStatus);
            applyBooleanValue(itemSystem, checked, mapDeviceStatus);
            applyBooleanValue(itemLowTransferA, checked, mapDeviceStatus);
            applyBooleanValue(itemHighTransferA, checked, mapDeviceStatus);
            applyBooleanValue(itemInputCode, checked, mapDeviceStatus);
            applyBooleanValue(itemPowerCont, checked, mapDeviceStatus);
            applyBooleanValue(itemOverloadShutdown, checked, mapDeviceStatus);
            applyBooleanValue(itemPOSOutlets, checked, mapDeviceStatus);
            applyBooleanValue(itemPOSOutletsOverload, checked, mapDeviceStatus);
            applyBooleanValue(itemPOSInternalFault, checked, mapDeviceStatus);
            applyBooleanValue(itemSESStandbyMode, checked, mapDeviceStatus);
            applyBooleanValue(itemATSTrans, checked, mapDeviceStatus);
            applyBooleanValue(itemENDOfBatt, checked, mapDeviceStatus);
            applyBooleanValue(itemLowBatteryShutDown, checked, mapDeviceStatus);
            applyBooleanValue(itemBatBad, checked, mapDeviceStatus);
            applyBooleanValue(itemBatFault, checked, mapDeviceStatus);
            applyBooleanValue(itemUPSOff, checked, mapDeviceStatus);
            applyBooleanValue(itemBatFull, checked, mapDeviceStatus);
            applyBooleanValue(itemInProgress, checked, mapDeviceStatus);
            applyBooleanValue(itemNCR, checked, mapDeviceStatus);
            applyBooleanValue(itemForcedShut, checked, mapDeviceStatus);
            applyBooleanValue(itemForcedShutPhl, checked, mapDeviceStatus);
            applyBooleanValue(itemForcedShutFail, checked, mapDeviceStatus);
            applyBooleanValue(itemOnBatt, checked, mapDeviceStatus);
            applyBooleanValue(itemBPSACC, checked, mapDeviceStatus);
            applyBooleanValue(itemBatteryOffLine, checked, mapDeviceStatus);
            applyBooleanValue(itemForcedShutTimer, checked, mapDeviceStatus);
            applyBooleanValue(itemForcedRstTime, checked, mapDeviceStatus);
            applyBooleanValue(itemUPSSystem, checked, mapDeviceStatus);
            applyBooleanValue(itemCriticalAlarm, checked, mapDeviceStatus);
            applyBooleanValue(itemcurrentoverload, checked, mapDeviceStatus);
            applyBooleanValue(itemcurrentoverloadchnl, checked, mapDeviceStatus);

            // Status 8 goes through the variant that may also sync SystemState's outlet-control
            // flag when its int value changes. updatePowerState later compares this same row with
            // maxVoltage.
            applyIntValueChecked(itemHumidity, checked, mapDeviceStatus);
            // Single-integer statuses: the first value is parsed and stored as decimal text with
            // value type 0.
            applyIntValue(itemDewPoint, checked, mapDeviceStatus);
            applyIntValue(itemLBSth, checked, mapDeviceStatus);
            applyIntValue(itemPowModLoad, checked, mapDeviceStatus);
            applyIntValue(itemSenHumidityPercent, checked, mapDeviceStatus);
            applyIntValue(itemSenTemperature, checked, mapDeviceStatus);
            applyIntValue(itemSenLogImpactWar, checked, mapDeviceStatus);
            applyIntValue(itemSenLogImpactWar2, checked, mapDeviceStatus);

            // Status 2 also drives meterGroup and phaseSums, and it is the only call that raises
            // eventCount.
            applyPhaseMeters(itemFrequency, this.meterGroup, this.phaseSums, checked, mapDeviceStatus);
           
            // Status 19 sets availability on every pass regardless of checked. updateOutputStates
            // reads its int as 1 or 2 for pending and 3 for expired.
            applyCountValue(itemSWDelay, checked, mapDeviceStatus);
            // Status 3 is capped at 100000 and copied into lineVoltage, with the exceeded mark
            // computed against the previous value.
            applyLineVoltage(itemTemperature, this.lineVoltage, checked, mapDeviceStatus);
            // Status 64 reloads the sensorReadings tracker. Success here does not require any
            // strings.
            applySensorReading(itemBattRepl, this.sensorReadings, checked, mapDeviceStatus);
            applyStringValue(itemWorkMode, checked, mapDeviceStatus);
            // Status 90 must run before 88, 89, 86 and 87. On a first pass it rebuilds
            // moduleGroup, and the four calls that follow only set flags on modules that already
            // exist.
            applyModuleStates(itemSenHumidity, moduleGroup, checked, mapDeviceStatus);
            applyModuleStatesNoAvail(itemSenHumidityA, moduleGroup, mapDeviceStatus);
            applyModuleStatesNoAvail(itemSenHumidityB, moduleGroup, mapDeviceStatus);
            applyModuleStatesNoAvail(itemSenHumidity2, moduleGroup, mapDeviceStatus);
            applyModuleStatesNoAvail(itemSenHumidity2B, moduleGroup, mapDeviceStatus);
            // Status 253 must run before the per-outlet statuses. On a first pass it rebuilds
            // outletGroup to the reported count, and the following calls only set flags on outlets
            // 1 to that count.
            applyOutletStates(itemOutlet, outletGroup, checked, mapDeviceStatus);
            applyOutletStatesNoAvail(itemOutlet1, outletGroup, mapDeviceStatus);
            applyOutletStatesNoAvail(itemOutlet2, outletGroup, mapDeviceStatus);
            applyOutletStatesNoAvail(itemOutlet3, outletGroup, mapDeviceStatus);
            applyOutletStatesNoAvail(itemOutlet4, outletGroup, mapDeviceStatus);
            applyOutletStatesNoAvail(itemOutlet5, outletGroup, mapDeviceStatus);
            applyOutletStatesNoAvail(itemOutlet6, outletGroup, mapDeviceStatus);
            applyOutletStatesNoAvail(itemOutlet7, outletGroup, mapDeviceStatus);
            applyOutletStatesNoAvail(itemOutlet8, outletGroup, mapDeviceStatus);
            applyOutletStatesNoAvail(itemOutlet9, outletGroup, mapDeviceStatus);
            applyOutletStatesNoAvail(itemoutletfuse, outletGroup, mapDeviceStatus);
            

            // checked turns true only once a full pass has reached this point. An exception
            // earlier leaves it false, so the next pass again derives availability and rebuilds
            // the lists.
            if (checked == false) {
               checked = true;
            }
            
            // Writes every row of the map, including those no apply call touched in this pass.
            dbDeviceStatusService.saveMap(mapDeviceStatus);
            return true;

         }

      } catch (Exception e) {
         Logger.println(e);
      }

      return false;

   }

   // ////////////////////////////////////////////////////////////////
   // status application
   // ////////////////////////////////////////////////////////////////
   private void applyPhaseValues(DevicePropertyItem item, boolean checked, Map<Integer,DbDeviceStatus> mapDeviceStatus) {

      // Stores every string as an int in a JSON list with value type 3. The row is marked
      // three-phase when more than one value came back. For example, strings
      // ["230000","229000","231000"] store [230000,229000,231000] with threePhaseSupport true,
      // while ["230000"] stores [230000] with it false. On an error or with no strings, the row
      // becomes invalid with empty values and the mark cleared. Availability becomes false only
      // for error code 3, and only before the first completed pass.
      DbDeviceStatus statusProperty=mapDeviceStatus.get(item.getId());
      if ((item.getErrCode() == 0) && (item.hasStrings())) {
    	  List<Integer> intListValue=new ArrayList<Integer>();
          
         if (!checked) {
            statusProperty.setAvailable(true);
         }

         statusProperty.setValid(true);
         statusProperty.setValueType(3);
         // i ends up as the number of values, which is the only thing the three-phase test below
         // uses.
         int i = 0;

         for (String phase:item.getStrings()) {
            intListValue.add(Integer.valueOf(phase));
            i++;
         }

         if (i > 1) {
        	 statusProperty.setThreePhaseSupport(true);
         } else {
        	 statusProperty.setThreePhaseSupport(false);
         }
         statusProperty.setValue(JsonUtil.toJson(intListValue));
         // The original value keeps the raw strings as received, while value holds the parsed
         // ints.
         statusProperty.setOriginalValue(JsonUtil.toJson(item.getStrings()));
      } else {
    	  statusProperty.setValid(false);
    	  statusProperty.setValue("");
    	  statusProperty.setOriginalValue("");

    	  statusProperty.setThreePhaseSupport(false);

         if (!checked) {
            if (item.getErrCode() == 3) {
            	statusProperty.setAvailable(false);
            }
         }
      }

   }

   /**
    * Reads only the first string, and any nonzero integer gives "true", so "2" and "-1" both count
    * as set. Other strings are kept only in the original value. Error handling matches
    * applyPhaseValues, apart from there being no three-phase mark to clear.
    */
   private void applyBooleanValue(DevicePropertyItem item, boolean checked, Map<Integer,DbDeviceStatus> mapDeviceStatus) {

	   DbDeviceStatus statusProperty=mapDeviceStatus.get(item.getId());
      if ((item.getErrCode() == 0) && (item.hasStrings())) {
         boolean val = !(Integer.valueOf(item.getStrings().firstElement()) == 0);

         if (!checked) {
        	 statusProperty.setAvailable(true);
         }

         statusProperty.setValid(true);
         statusProperty.setValueType(2);
         statusProperty.setValue(String.valueOf(val));
         statusProperty.setOriginalValue(JsonUtil.toJson(item.getStrings()));
      } else {
    	  statusProperty.setValid(false);
    	  statusProperty.setValue("");
    	  statusProperty.setOriginalValue("");

         if (!checked) {
            if (item.getErrCode() == 3) {
            	statusProperty.setAvailable(false);
            }
         }
      }

   }

   /**
    * The first string is parsed and written back as decimal text, so "007" is stored as "7"; extra
    * strings survive only in the original value. A non-numeric first string throws and ends the
    * whole load.
    */
   private void applyIntValue(DevicePropertyItem item, boolean checked, Map<Integer,DbDeviceStatus> mapDeviceStatus) {

	   DbDeviceStatus statusProperty=mapDeviceStatus.get(item.getId());
      if ((item.getErrCode() == 0) && (item.hasStrings())) {
         int status = Integer.valueOf(item.getStrings().firstElement());

         if (!checked) {
        	 statusProperty.setAvailable(true);
         }

         statusProperty.setValid(true);
         statusProperty.setValueType(0);
         statusProperty.setValue(String.valueOf(status));
         statusProperty.setOriginalValue(JsonUtil.toJson(item.getStrings()));
      } else {
    	  statusProperty.setValid(false);
    	  statusProperty.setValue("");
    	  statusProperty.setOriginalValue("");

         if (!checked) {
            if (item.getErrCode() == 3) {
            	statusProperty.setAvailable(false);
            }
         }
      }

   }

    /**
     * Maps the i-th string to outlet number i, counting from 1, and sets on that outlet the flag
     * named by this item's id. Strings beyond the outlet count are dropped from the stored list:
     * with 4 outlets and 6 strings, the JSON holds 4 booleans while the original value keeps all
     * 6. Unlike the checked variants, availability follows every result, error or not.
     */
    private void applyOutletStatesNoAvail(DevicePropertyItem item, OutletGroup outletGroup, Map<Integer,DbDeviceStatus> mapDeviceStatus) {
        
        DbDeviceStatus statusProperty=mapDeviceStatus.get(item.getId());
        if ((item.getErrCode() == 0) && (item.hasStrings())) {
            int i = 1;

            List<Boolean> boolList = new ArrayList<Boolean>();

            for (String val:item.getStrings()) {
                boolean bval = !(Integer.valueOf(val) == 0);
                // Outlet numbers start at 1 here because OutletGroup.getOutlet subtracts one;
                // index 0 would always return null.
                OutletState outletState = outletGroup.getOutlet(i);
                if (outletState != null) {
                    //set the new state for the outlet
                    outletState.setFlag(item.getId(), bval);
                    boolList.add(bval);
                }
                i++;
            }
            statusProperty.setAvailable(true);
            statusProperty.setValid(!item.getStrings().isEmpty());
            statusProperty.setValueType(5);
            statusProperty.setValue(JsonUtil.toJson(boolList));
            statusProperty.setOriginalValue(JsonUtil.toJson(item.getStrings()));

        } else {
           
            statusProperty.setAvailable(false);
            statusProperty.setValid(false);
            statusProperty.setValue("");
            statusProperty.setOriginalValue("");

        }

    }
   /**
    * Here the first string is an outlet count, not a list of states. Before the first completed
    * pass, the group is rebuilt to exactly that many outlets, and the row stores a list of that
    * many true values. After that pass, only outlets 1 to the count are marked valid, and the
    * stored value keeps what the rebuild wrote.
    */
   private void applyOutletStates(DevicePropertyItem item, OutletGroup outletGroup, boolean checked, Map<Integer,DbDeviceStatus> mapDeviceStatus) {

	DbDeviceStatus statusProperty=mapDeviceStatus.get(item.getId());
      // check for errors
      if ((item.getErrCode() == 0) && (item.hasStrings())) {
         List<Boolean> boolList = new ArrayList<Boolean>();

         //if not checked, rebuild the outlet list
         if (!checked) {
            // The vector is locked for the rebuild. getOutlet reads the same vector while the new
            // list is assembled, so existing outlets must be collected before the clear.
            synchronized (outletGroup.outlets) {
               Vector<OutletState> outlets = new Vector<OutletState>();

               //item.getStrings() should contain number of outlets as single value
               int numoutlets = Integer.valueOf(item.getStrings().firstElement());
               for (int i = 1; i <= numoutlets; i++) //target:each outlet
               {
                  // Reusing the OutletState at the same position keeps its flags and awarer across
                  // a rebuild; only positions beyond the old size get new objects.
                  OutletState outletState = outletGroup.getOutlet(i);
                  if (outletState == null) {
                     outletState = new OutletState();
                  }
                  outletState.setAvailable(true);
                  //add availability info
                  boolList.add(true);
                  outlets.add(outletState);
               }
               //remove all existing outlets
               outletGroup.outlets.clear();

               //reconnect the new outlets

               for (OutletState outletState : outlets) {
                  // addOutlet passes the group's awarer to each outlet when the group has one.
                  outletGroup.addOutlet(outletState);
               }

               outletGroup.setAvailable(!outletGroup.outlets.isEmpty());
            statusProperty.setAvailable(!outletGroup.outlets.isEmpty());
            statusProperty.setValue(JsonUtil.toJson(boolList));
            }
         } else //update the existing outlet group
         {
            //item.getStrings() should contain number of outlets as single value
            int numoutlets = Integer.valueOf(item.getStrings().firstElement());

            // Outlets beyond the current size are skipped because getOutlet returns null. A larger
            // count after the first pass therefore does not grow the group until clearChecked
            // forces a rebuild.
            for (int i = 1; i <= numoutlets; i++) {
               OutletState outlets = outletGroup.getOutlet(i);
               if (outlets != null) {
                  outlets.setValid(true);
               }
            }
         }
         outletGroup.setValid(!item.getStrings().isEmpty());
      statusProperty.setValid(!item.getStrings().isEmpty());
      statusProperty.setOriginalValue(JsonUtil.toJson(item.getStrings()));
      } else //an error occurred retrieving the outlet states
      {
         // The error branch locks the group object itself, while the rebuild above locks its
         // outlets vector.
         synchronized (outletGroup) {
            outletGroup.setValid(false);

            statusProperty.setValid(false);
            statusProperty.setValue("");
            statusProperty.setOriginalValue("");

            if (!checked) {
               if (item.getErrCode() == 3) {
                  outletGroup.setAvailable(false);

                  statusProperty.setAvailable(false);

               }
            }
         }
      }
   }
    
    /**
     * Maps the i-th string to module i counting from 0, unlike the outlet variant, which counts
     * from 1. It sets on that module the flag named by this item's id, and only ids 86 to 89 have
     * a case in ModuleState. With 2 modules and strings ["1","0","1"], modules 0 and 1 get true
     * and false, and the stored list is [true,false]. Availability follows every result.
     */
    private void applyModuleStatesNoAvail(DevicePropertyItem item, ModuleGroup moduleGroup, Map<Integer,DbDeviceStatus> mapDeviceStatus) {

 	   DbDeviceStatus statusProperty=mapDeviceStatus.get(item.getId());
        if ((item.getErrCode() == 0) && (item.hasStrings())) {
            int i = 0;

            List<Boolean> boolList = new ArrayList<Boolean>();

            for (String val:item.getStrings()) {
                boolean bval = !(Integer.valueOf(val)== 0);
                ModuleState moduleState = moduleGroup.getModule(i++);
                if (moduleState != null) {
                    //set the new state for the port
                    moduleState.setFlag(item.getId(), bval);
                    boolList.add(bval);
                }
            }
     
            statusProperty.setAvailable(true);
            statusProperty.setValid(!item.getStrings().isEmpty());
            statusProperty.setValueType(5);
            statusProperty.setValue(JsonUtil.toJson(boolList));
            statusProperty.setOriginalValue(JsonUtil.toJson(item.getStrings()));
        } else {
      
            statusProperty.setAvailable(false);
            statusProperty.setValid(false);
            statusProperty.setValue("");
            statusProperty.setOriginalValue("");

        }

    }
   /**
    * Each string stands for one module. Before the first completed pass, the group is rebuilt to
    * one module per string, reusing existing modules by index. Then, on every pass, the i-th
    * string sets sensor E of module i and marks it valid. For example, strings ["1","0"] give two
    * modules with sensor E true and false.
    */
   private void applyModuleStates(DevicePropertyItem item, ModuleGroup moduleGroup, boolean checked, Map<Integer,DbDeviceStatus> mapDeviceStatus) {

	      DbDeviceStatus statusProperty=mapDeviceStatus.get(item.getId());
 
      if ((item.getErrCode() == 0) && (item.hasStrings())) {
         List<Boolean> boolList = new ArrayList<Boolean>();

         //if not checked, rebuild the module list, one module per value
         if (!checked) {
            // The vector is locked while existing modules are collected and the group is refilled,
            // so the collection by getModule runs before the clear.
            synchronized (moduleGroup.modules) {
               Vector<ModuleState> modules = new Vector<ModuleState>();

               int i = 0;

               for(String val:item.getStrings())
               {
                  ModuleState moduleState = moduleGroup.getModule(i);
                  if (moduleState == null) {
                     moduleState = new ModuleState();
                  }
                  moduleState.setAvailable(true);
                  //add availability info
                  modules.add(moduleState);
                  boolList.add(true);
                  i++;
               }
               //remove all existing modules
               moduleGroup.modules.clear();

               //reconnect the new modules

               for (ModuleState moduleState : modules) {
                  moduleGroup.addModule(moduleState);
               }

               moduleGroup.setAvailable(!moduleGroup.modules.isEmpty());
            }
         }
         //update the existing modules
         moduleGroup.setValid(!item.getStrings().isEmpty());

         // This loop runs on first and later passes alike. On a later pass, strings beyond the
         // module count are skipped because getModule returns null.
         int i = 0;

         for (String val:item.getStrings()) {
            boolean bval =!(Integer.valueOf(val) == 0);
            ModuleState moduleState = moduleGroup.getModule(i++);
            if (moduleState != null) {
               moduleState.setSensorE(bval);
               moduleState.setValid(true);
            }
         }
         
        // Availability here follows whether the group has any modules, so after a pass that
        // rebuilt the group to zero modules the row reads unavailable.
        statusProperty.setAvailable(!moduleGroup.modules.isEmpty());
         statusProperty.setValid(!item.getStrings().isEmpty());
        statusProperty.setValueType(5);
        // boolList is filled only during a rebuild, so the stored value is written only then.
        if (!checked) {
           statusProperty.setValue(JsonUtil.toJson(boolList));
        }
        statusProperty.setOriginalValue(JsonUtil.toJson(item.getStrings()));
      } else //an error occurred retrieving the module states
      {
         // The error branch locks the group object, while the rebuild above locks its modules
         // vector.
         synchronized (moduleGroup) {
            moduleGroup.setValid(false);
            statusProperty.setValid(false);
             statusProperty.setValue("");
             statusProperty.setOriginalValue("");
            if (!checked) {
               if (item.getErrCode() == 3) {
                  moduleGroup.setAvailable(false);
                  statusProperty.setAvailable(false);
               }
            }
         }
      }
   }
    /**
     * For each value at position p, an existing meter gets its exceeded mark set and then its new
     * value. The mark is set when the new value differs from the old by 5000 or more, since
     * integer division truncates toward zero. For example, old 230000 and new 225001 gives
     * 4999/1000 = 4 and -4999/1000 = -4, both under 5, so the mark is cleared. New 225000 gives 5
     * and sets it. A missing meter is created and its sum entry appended.
     */
    private void applyPhaseMeters(DevicePropertyItem item, MeterGroup meterGroup, Vector<Long> sums, boolean checked, Map<Integer,DbDeviceStatus> mapDeviceStatus) {

 	      DbDeviceStatus statusProperty=mapDeviceStatus.get(item.getId());

        if ((item.getErrCode() == 0) && (item.hasStrings())) {
            synchronized (meterGroup) {
                //definitely valid at this point
                if (!checked) {
                    meterGroup.setAvailable(true);
                    statusProperty.setAvailable(true);
                }

                meterGroup.setValid(true);
                statusProperty.setValid(true);

                int phase = 0;
                List<Integer> intListValue=new ArrayList<Integer>();

                for (String val:item.getStrings()) {
                    int v = Integer.parseInt(val);
                    //compare to see if exceeded the threshold from previous

                    if (meterGroup.getMeter(phase) != null) {
                        VoltageReading reading = meterGroup.getMeter(phase);

                        // The comparison runs before updateMeter, so it measures the change from
                        // the previous reading.
                        if (((reading.value() - v) / 1000 < 5) && ((v - reading.value()) / 1000 < 5)) {
                            reading.setExceeded(false);
                        } else {
                            reading.setExceeded(true);
                        }
                        // updateMeter changes the meter only when the value differs, so an equal
                        // reading does not notify the awarer.
                        meterGroup.updateMeter(phase, v);
                        // The sum grows by every reading, equal or not, until resetPhaseSums
                        // zeroes it.
                        sums.set(phase, sums.get(phase) + v);
                    } else {
                        meterGroup.addMeter(v);
                        sums.add(phase, Long.valueOf(v));
                    }

                    intListValue.add(v);
                    setEventCount(getEventCount() + 1);

                    phase++;
                }

                //set support for 3-phase based on number of meters
                if (phase > 1) {
                    meterGroup.setForced(true);
                     statusProperty.setThreePhaseSupport(true);
                } else {
                    meterGroup.setForced(false);
                    statusProperty.setThreePhaseSupport(false);
                }

                // Drops meters beyond this pass's value count, so the list length matches the
                // latest reading.
                meterGroup.trimMeters(phase);
                
                statusProperty.setValueType(3);
                statusProperty.setValue(JsonUtil.toJson(intListValue));
                statusProperty.setOriginalValue(JsonUtil.toJson(item.getStrings()));

            }
        } else {
            // An error clears valid and the three-phase mark on both the group and the row, but it
            // keeps the meters and their last values.
            synchronized (meterGroup) {
                meterGroup.setValid(false);
                meterGroup.setForced(false);
                statusProperty.setValid(false);
                statusProperty.setThreePhaseSupport(false);
                 statusProperty.setValue("");
                 statusProperty.setOriginalValue("");

                if (!checked) {
                    if (item.getErrCode() == 3) {
                        meterGroup.setAvailable(false);
                        statusProperty.setAvailable(false);

                    }
                }
            }
        }
    }
    /**
     * The first string is parsed and stored as decimal text with value type 0. Unlike
     * applyIntValue, availability is set on every call and checked is not consulted.
     * updateOutputStates treats a stored 1 or 2 as pending and 3 as expired.
     */
    private void applyCountValue(DevicePropertyItem item, boolean checked, Map<Integer,DbDeviceStatus> mapDeviceStatus) {

	      DbDeviceStatus statusProperty=mapDeviceStatus.get(item.getId());

        if ((item.getErrCode() == 0) && (item.hasStrings())) {
            int c = Integer.valueOf(item.getStrings().firstElement());
            
            statusProperty.setAvailable(true);
            statusProperty.setValid(true);
            statusProperty.setValueType(0);
            statusProperty.setValue(String.valueOf(c));
            statusProperty.setOriginalValue(JsonUtil.toJson(item.getStrings()));
        } else {
          
            statusProperty.setAvailable(false);
            statusProperty.setValid(false);
            statusProperty.setValue("");
            statusProperty.setOriginalValue("");

        }
    }
    /**
     * The first string is capped at 100000 before it is used anywhere, so 123456 is stored and
     * held as 100000. The exceeded mark follows the same 5000 rule as the meters and is compared
     * with the previous value before setValue. The row's availability follows every result, while
     * lineVoltage's availability follows the checked rules.
     */
    private void applyLineVoltage(DevicePropertyItem item, VoltageReading lineVoltage, boolean checked, Map<Integer,DbDeviceStatus> mapDeviceStatus) {

	      DbDeviceStatus statusProperty=mapDeviceStatus.get(item.getId());

        if ((item.getErrCode() == 0) && (item.hasStrings())) {
            int v = Integer.valueOf(item.getStrings().firstElement());
            // updateBatteryStates tests value() >= 100000, so any reading at or above the cap
            // counts as in progress there.
            v = (v > 100000) ? 100000 : v;
            synchronized (lineVoltage) {
                if (!checked) {
                    lineVoltage.setAvailable(true);
                }

                lineVoltage.setValid(true);

                //compare against the previous value before storing the new one
                if (((lineVoltage.value() - v) / 1000 < 5) && ((v - lineVoltage.value()) / 1000 < 5)) {
                    lineVoltage.setExceeded(false);
                } else {
                    lineVoltage.setExceeded(true);
                }

                lineVoltage.setValue(v);
            }
            
            statusProperty.setAvailable(true);
            statusProperty.setValid(true);
            statusProperty.setValueType(0);
            statusProperty.setValue(String.valueOf(v));
            statusProperty.setOriginalValue(JsonUtil.toJson(item.getStrings()));

        } else {
            synchronized (lineVoltage) {
                // An error clears the exceeded mark as well as valid, so a stale mark does not
                // outlive a failed reading.
                lineVoltage.setValid(false);
                lineVoltage.setExceeded(false);

                if (!checked) {
                    if (item.getErrCode() == 3) {
                        lineVoltage.setAvailable(false);

                    }
                }
            }

            statusProperty.setAvailable(false);
            statusProperty.setValid(false);
            statusProperty.setValue("");
            statusProperty.setOriginalValue("");
        }
    }
    /**
     * Success needs only error code 0; the strings may be absent. The tracker is cleared, then
     * refilled from the strings when there are any. Availability is restored before the first
     * completed pass, and also on any later pass that finds the tracker unavailable. The row
     * stores the strings as JSON with value type 4.
     */
    private void applySensorReading(DevicePropertyItem item, AlarmStateTracker sensorReading, boolean checked, Map<Integer,DbDeviceStatus> mapDeviceStatus) {
      	      DbDeviceStatus statusProperty=mapDeviceStatus.get(item.getId());
        if ((item.getErrCode() == 0)) {
            synchronized (sensorReading) {
                if (!checked || !sensorReading.isAvailable()) {
                    sensorReading.setAvailable(true);
                }

                sensorReading.setValid(true);
                // clear runs before enableStates, so states reported earlier but missing from this
                // result do not linger.
                sensorReading.clear();
                if (item.hasStrings()) {
                   sensorReading.enableStates(item.getStrings());
                }
            }
            
            statusProperty.setAvailable(true);
            statusProperty.setValid(true);
            statusProperty.setValueType(4);
            statusProperty.setValue(JsonUtil.toJson(item.getStrings()));
            statusProperty.setOriginalValue(JsonUtil.toJson(item.getStrings()));

        } else {
            synchronized (sensorReading) {
                sensorReading.setValid(false);

                if (!checked) {
                    if (item.getErrCode() == 3) {
                        sensorReading.setAvailable(false);
                    }
                }
            }
            
            statusProperty.setAvailable(false);
            statusProperty.setValid(false);
            statusProperty.setValue("");
            statusProperty.setOriginalValue("");
        }
    }
    
    /**
     * Stores the first string as it is, with value type 1, or an empty string when there are none.
     * Availability follows every result and checked is not consulted.
     */
    private void applyStringValue(DevicePropertyItem item, boolean checked, Map<Integer, DbDeviceStatus> mapDeviceStatus) {

           DbDeviceStatus statusProperty = mapDeviceStatus.get(item.getId());
           if ((item.getErrCode() == 0)) {
               statusProperty.setAvailable(true);
               statusProperty.setValid(true);
               statusProperty.setValueType(1);

               if (item.hasStrings()) {	
                   statusProperty.setValue(item.getStrings().firstElement());
               } else {
                  
                   statusProperty.setValue("");

               }
               statusProperty.setOriginalValue(JsonUtil.toJson(item.getStrings()));

           } else {
               
               statusProperty.setAvailable(false);
               statusProperty.setValid(false);
               statusProperty.setValue("");
               statusProperty.setOriginalValue("");


           }
       }


   /**
    * Parses and stores the int like applyIntValue. It also compares the row's int value before and
    * after the update, and on a change it may sync SystemState's outlet-control flag with the
    * row's availability.
    */
   private void applyIntValueChecked(DevicePropertyItem item, boolean checked, Map<Integer,DbDeviceStatus> mapDeviceStatus) {

	   DbDeviceStatus statusProperty=mapDeviceStatus.get(item.getId());

	      // Must be read before the row is changed below; otherwise the change test would compare
	      // the new value with itself.
	      int previousvalue = statusProperty.getIntValue();

	      if ((item.getErrCode() == 0) && (item.hasStrings())) {
	         int status = Integer.valueOf(item.getStrings().firstElement());

	         if (!checked) {
	            statusProperty.setAvailable(true);
	         }

	         statusProperty.setValid(true);
	         statusProperty.setValueType(0);
	         statusProperty.setValue(String.valueOf(status));
	         statusProperty.setOriginalValue(JsonUtil.toJson(item.getStrings()));

	      } else {
	    	  statusProperty.setValid(false);
	    	  statusProperty.setValue("");
	    	  statusProperty.setOriginalValue("");

	         if (!checked) {
	            if (item.getErrCode() == 3) {
	            	statusProperty.setAvailable(false);
	            }
	         }
	      }

	      //on a value change, sync the agent's flag with this status' availability
	      if (previousvalue != statusProperty.getIntValue()) {
	         SystemState config = SystemState.getInstance();

	         boolean existsAvalue = statusProperty.isAvailable();

	         if (config.isOutletControlAvailable() != existsAvalue) {
	            // The outlet policy reads this status' stored row, so the row is stored first; the
	            // context still holds the old flag while the policy runs, and takes the new
	            // availability afterwards. Both happen only when the value changed and the two
	            // flags disagree.
	            dbDeviceStatusService.save(statusProperty);
	            EventManager.getInstance().applyOutletPolicy(false);
	            config.setOutletControlAvailable(existsAvalue);

	         }
	      }

	   }
   // /////////////////////////////////////////////////////////////////////
   // state applications
   // /////////////////////////////////////////////////////////////////////
   synchronized void updateTransferStates(int maxVoltage) {

      // Rebuilds transferStates from the stored rows, so it reflects whatever the last
      // loadDeviceStatus saved. Each flag is read only from an available row and stays false
      // otherwise. When rows 383 and 384 are both unavailable, the voltage flags and readings
      // choose among states 1 to 5. Otherwise, only a set batFull lets rows 383 and 384 decide.
      // States 6, 7 and 8 are added on top, and 0 remains only when no branch removed it.
      boolean voltage             = false;
      boolean voltageHigh         = false;
      boolean voltageLow          = false;
      boolean batFull             = false;
      boolean l2vFault            = false;
      boolean ports               = false;
      boolean l2vGood             = false;
      boolean currentOverload     = false;
      boolean currentOverloadchnl = false;
      int  l1v              = 0;
      int  l2v              = 0;
      int  l3v              = 0;
      // Both limits default to maxVoltage. Without rows 68 and 69, the l1v tests therefore compare
      // against maxVoltage just like the l2v and l3v tests.
      double lowBreach       = maxVoltage;
      double highBreach      = maxVoltage;
      DbDeviceProperty threePhaseItem=dbDevicePropertyService.getDbDeviceProperty(1L, 229);
      
      // Property 229 counts only when it is available and true; then l2v and l3v are read from
      // status 0 as well.
      int threePhase = (threePhaseItem.isAvailable() && threePhaseItem.getBooleanValue()) ? 1 : 0;
      Map<Integer, DbDeviceStatus> mapDeviceStatus=dbDeviceStatusService.getDbDeviceStatusMap(1L);
      
      DbDeviceStatus voltageSourceItem=mapDeviceStatus.get(0);

      // When status 0 is available, its list must hold at least one value, and at least three when
      // the device is three-phase, because these get calls are not guarded.
      if (voltageSourceItem.isAvailable()) {
         List<Integer> voltages = voltageSourceItem.getIntListValue();
         l1v = voltages.get(0);

         if (threePhase != 0) {
            l2v = voltages.get(1);
            l3v = voltages.get(2);
         }
      }

      DbDeviceStatus voltageItem=mapDeviceStatus.get(11);
      if (voltageItem.isAvailable()) {
         voltage = voltageItem.getBooleanValue();
      }

      DbDeviceStatus voltageLowItem=mapDeviceStatus.get(24);
      if (voltageLowItem.isAvailable()) {
         voltageLow = voltageLowItem.getBooleanValue();
      }

      DbDeviceStatus voltageHighItem=mapDeviceStatus.get(23);
      if (voltageHighItem.isAvailable()) {
         voltageHigh = voltageHighItem.getBooleanValue();
      }

      DbDeviceStatus batFullItem=mapDeviceStatus.get(27);
      if (batFullItem.isAvailable()) {
         batFull = batFullItem.getBooleanValue();
      }

      DbDeviceStatus l2vfItem=mapDeviceStatus.get(194);
      if(l2vfItem.isAvailable()) {
        l2vFault = l2vfItem.getBooleanValue();
      }

      DbDeviceStatus portsItem=mapDeviceStatus.get(251);
      if(portsItem.isAvailable()) {
        ports = portsItem.getBooleanValue();
      }

      DbDeviceStatus l2vgItem=mapDeviceStatus.get(250);
      if(l2vgItem.isAvailable()) {
        l2vGood = l2vgItem.getBooleanValue();
      }

      DbDeviceStatus currentOverloadItem=mapDeviceStatus.get(383);
      if(currentOverloadItem.isAvailable()) {
        currentOverload = currentOverloadItem.getBooleanValue();
      }

      DbDeviceStatus currentOverloadchnlItem=mapDeviceStatus.get(384);
      if(currentOverloadchnlItem.isAvailable()) {
        currentOverloadchnl = currentOverloadchnlItem.getBooleanValue();
      }    

      DbDeviceProperty lowBreachItem=dbDevicePropertyService.getDbDeviceProperty(1L, 68);
      if (lowBreachItem.isAvailable()) {
         // Property 68 is scaled by 1000 and lowered by 2%; for example, 200 gives 200 * 1000 *
         // 0.98 = 196000.
         lowBreach = lowBreachItem.getIntValue() * 1000 * 0.98;
      }

      DbDeviceProperty highBreachItem=dbDevicePropertyService.getDbDeviceProperty(1L, 69);
      if (highBreachItem.isAvailable()) {
         // Property 69 is scaled by 1000 and raised by 2%; for example, 260 gives 260 * 1000 *
         // 1.02 = 265200.
         highBreach = highBreachItem.getIntValue() * 1000 * 1.02;
      }

      // A voltage flag with neither low nor high set is treated as low, so it goes through the
      // reading tests instead of straight to state 5.
      if (voltage && !voltageLow && !voltageHigh) {
         voltageLow = true;
      }

      synchronized (transferStates) {
         StateSet newStates = new StateSet();
         newStates.addStateIfAbsent(0);

         // This path depends only on both rows being unavailable, whatever their stored values
         // are.
         if (!mapDeviceStatus.get(383).isAvailable() && !mapDeviceStatus.get(384).isAvailable()) {
            if (voltage) {
               newStates.removeState(0);
               // A set high flag with the low flag clear skips the reading tests and gives state 5
               // below.
               if (voltageLow) {
                  // Readings under 30000, or a set high flag, give state 2. Otherwise the l1v
                  // tests run in this order: below lowBreach gives 4, then above highBreach
                  // gives 3, else 1. The l2v and l3v tests compare against maxVoltage
                  // instead.
                  if (!voltageHigh && l1v >= 30000) {
                     if (l1v < lowBreach) {
                        newStates.addStateIfAbsent(4);
                     } else if (l1v > highBreach) {
                        newStates.addStateIfAbsent(3);
                     } else {
                        // For example, with limits 196000 and 265200, l1v 228000 gives state 1,
                        // 190000 gives 4 and 270000 gives 3.
                        newStates.addStateIfAbsent(1);
                     }
                  } else {
                     newStates.addStateIfAbsent(2);
                  }

                  if (threePhase != 0) {
                     if (!voltageHigh && l2v >= 30000) {
                        if (l2v < maxVoltage) {
                           newStates.addStateIfAbsent(4);
                        } else if (l2v > maxVoltage) {
                           newStates.addStateIfAbsent(3);
                        } else {
                           newStates.addStateIfAbsent(1);
                        }
                     } else {
                        newStates.addStateIfAbsent(2);
                     }

                     if (!voltageHigh && l3v >= 30000) {
                        if (l3v < maxVoltage) {
                           newStates.addStateIfAbsent(4);
                        } else if (l3v > maxVoltage) {
                           newStates.addStateIfAbsent(3);
                        } else {
                           newStates.addStateIfAbsent(1);
                        }
                     } else {
                        newStates.addStateIfAbsent(2);
                     }
                  }
               } else {
                  newStates.addStateIfAbsent(5);
               }
            }
         } else if (batFull) {
            if (currentOverload) {
               newStates.removeState(0);
               if (!currentOverloadchnl && l1v >= 30000) {
                  if (l1v < maxVoltage) {
                     newStates.addStateIfAbsent(4);
                  } else if (l1v > maxVoltage) {
                     newStates.addStateIfAbsent(3);
                  } else {
                     newStates.addStateIfAbsent(1);
                  }
               } else {
                  newStates.addStateIfAbsent(2);
               }
            } else if (currentOverloadchnl) {
               newStates.removeState(0);
               newStates.addStateIfAbsent(5);
            }
         }

         // States 6 and 7 replace 0, while state 8 from the ports flag is added beside 0 without
         // removing it.
         if (l2vFault) {
            newStates.removeState(0);
            newStates.addStateIfAbsent(6);
         }

         if (ports) {
            newStates.addStateIfAbsent(8);
         }

         if (l2vGood) {
            newStates.removeState(0);
            newStates.addStateIfAbsent(7);
         }

         // report transitions into and out of states 3 and 4 to the cloud
         CloudService cloudService=CloudService.getInstance();
         // Changes of state 3 and of state 4 are checked separately, so each can raise one cloud
         // event per update. The comparison must run before mergeStates, which overwrites
         // transferStates.
         if (!transferStates.hasState(3) && newStates.hasState(3)) {
        	 cloudService.occurCloudEvent(CloudEventCode.ID_UTILITY_TRANSFER_HIGH);
         } else if (transferStates.hasState(3) && !newStates.hasState(3)) {
        	 cloudService.occurCloudEvent(CloudEventCode.ID_UTILITY_TRANSFER_HIGH_RESTORE);
         }
         if (!transferStates.hasState(4) && newStates.hasState(4)) {
        	 cloudService.occurCloudEvent(CloudEventCode.ID_UTILITY_TRANSFER_LOW);
         } else if (transferStates.hasState(4) && !newStates.hasState(4)) {
        	 cloudService.occurCloudEvent(CloudEventCode.ID_UTILITY_TRANSFER_LOW_RESTORE);
         }

         // The merge keeps the ObservedInt objects of states present both before and after, so
         // only real changes reach the awarer.
         transferStates.mergeStates(newStates);
      }
   }

   /**
    * Rebuilds bypassStates from stored rows. For each value in status 232's list, and only when
    * outlOff is set: a value under 30000, or a set transfer-overload flag, gives 2. Otherwise a
    * value above maxVoltage gives 4, below gives 3 and equal gives 1. With maxVoltage 230000, a
    * value of 240000 gives 4, the reverse direction from the transfer set.
    */
   synchronized void updateBypassStates(int maxVoltage) {
       
       Map<Integer, DbDeviceStatus> mapDeviceStatus=dbDeviceStatusService.getDbDeviceStatusMap(1L);
       boolean outlOff            = false;
       boolean lowBatteryShutDown = false;
       boolean outlForcedNCR      = false;
       boolean outlForcedShut     = false;
       boolean transferOverload   = false;
       
       DbDeviceStatus outlOffItem=mapDeviceStatus.get(313);
       if(outlOffItem.isAvailable()) {
    	   outlOff = outlOffItem.getBooleanValue();
       }
       
       DbDeviceStatus lowBatteryShutDownItem=mapDeviceStatus.get(30);
       if(lowBatteryShutDownItem.isAvailable()) {
    	   lowBatteryShutDown = lowBatteryShutDownItem.getBooleanValue();
       }
       
       DbDeviceStatus outlForcedNCRItem=mapDeviceStatus.get(311);
       if (outlForcedNCRItem.isAvailable()) {
    	   outlForcedNCR = outlForcedNCRItem.getBooleanValue();
       }
       
       DbDeviceStatus outlForcedShutItem=mapDeviceStatus.get(312);
       if (outlForcedShutItem.isAvailable()) 
       {
    	   outlForcedShut = outlForcedShutItem.getBooleanValue();
       }
       
       DbDeviceStatus transferOverloadItem=mapDeviceStatus.get(252);
       if (transferOverloadItem.isAvailable()) {
    	   transferOverload = transferOverloadItem.getBooleanValue();
       }
       
      synchronized (bypassStates) {
          StateSet newStates = new StateSet();
          
          // Row 232 is read whatever its availability, so its list comes from the last stored
          // value.
          DbDeviceStatus voltageSourceItem=mapDeviceStatus.get(232);
          List<Integer> voltages = voltageSourceItem.getIntListValue();
          for (int v:voltages) {
              if (outlOff) {
                 if (!transferOverload && v >= 30000) {
                    if (v > maxVoltage) {
                       newStates.addStateIfAbsent(4);
                    } else if (v < maxVoltage) {
                       newStates.addStateIfAbsent(3);
                    } else {
                       newStates.addStateIfAbsent(1);
                    }
                 } else {
                    newStates.addStateIfAbsent(2);
                 }
              }
          }

          // State 8 takes priority, and state 7 is added only when 8 is not.
          if (outlForcedNCR) {
              newStates.addStateIfAbsent(8);
          } else if (lowBatteryShutDown) {
              newStates.addStateIfAbsent(7);
          }

          if (outlForcedShut) {
              newStates.addStateIfAbsent(6);
          }

          if (transferOverload) {
              newStates.addStateIfAbsent(5);
          }

          // Since states 1 to 8 are all listed, 0 is added only when newStates is still empty.
          if (!newStates.hasState(2) && !newStates.hasState(4) && !newStates.hasState(3) && !newStates.hasState(1)
                  && !newStates.hasState(7) && !newStates.hasState(8) && !newStates.hasState(5) && !newStates.hasState(6)) {
              newStates.addStateIfAbsent(0);
          }

          bypassStates.mergeStates(newStates);
      }
   }

   /**
    * Rebuilds outputStates from stored rows. It starts with 0, then adds at most one main state by
    * priority: 2, 3, 5, the end-of-battery group, 9, 8 or 10. Row 19 adds 6 or 7. At the end, 0 is
    * dropped when any of 1, 2, 3, 4, 5, 9 or 10 is present. For example, endOfBatt with
    * sesStandbyMode and posOutlets gives {0, 11, 8}, since neither 11 nor 8 removes 0.
    */
   synchronized void updateOutputStates() {

      Map<Integer, DbDeviceStatus> mapDeviceStatus=dbDeviceStatusService.getDbDeviceStatusMap(1L);
      
      boolean endOfBatt          = false;
      boolean powerCont          = false;
      boolean overloadShutdown   = false;
      boolean inputCode          = false;
      boolean swDelayPending     = false;
      boolean swDelayExpired     = false;
      boolean posOutlets         = false;
      boolean posOutletsOverload = false;
      boolean sesStandbyMode     = false;
      boolean atsTrans           = false;
      
      DbDeviceStatus endOfBattItem=mapDeviceStatus.get(31);
	  if(endOfBattItem.isAvailable()) {
		  endOfBatt = endOfBattItem.getBooleanValue();
	  }

	  DbDeviceStatus powerContItem=mapDeviceStatus.get(158);
	  if(powerContItem.isAvailable()) {
		  powerCont = powerContItem.getBooleanValue();
	  }

	  DbDeviceStatus overloadShutdownItem=mapDeviceStatus.get(32);
	  if(overloadShutdownItem.isAvailable()) {
		  overloadShutdown = overloadShutdownItem.getBooleanValue();
	  }

	  DbDeviceStatus inputCodeItem=mapDeviceStatus.get(34);
	  if(inputCodeItem.isAvailable()) {
		  inputCode = inputCodeItem.getBooleanValue();
	  }

	  DbDeviceStatus swDelayItem=mapDeviceStatus.get(19);
	  if (swDelayItem.isAvailable()) {
		  // Only 1 or 2 mean pending and only 3 means expired; any other value, or an unavailable
		  // row, sets neither flag.
		  swDelayPending = (swDelayItem.getIntValue() == 1) || (swDelayItem.getIntValue() == 2);
	  }

	  if (swDelayItem.isAvailable()) {
		  swDelayExpired = swDelayItem.getIntValue() == 3;
	  }

	  DbDeviceStatus posOutletsItem=mapDeviceStatus.get(195);
	  if (posOutletsItem.isAvailable()) {
		  posOutlets = posOutletsItem.getBooleanValue();
	  }

	  DbDeviceStatus posOutletsOverloadItem=mapDeviceStatus.get(196);
	  if(posOutletsOverloadItem.isAvailable()) {
		  posOutletsOverload = posOutletsOverloadItem.getBooleanValue();
	  }

	  DbDeviceStatus sesStandbyModeItem=mapDeviceStatus.get(308);
	  if (sesStandbyModeItem.isAvailable()) {
		  sesStandbyMode = sesStandbyModeItem.getBooleanValue();
	  }

	  DbDeviceStatus atsTransItem=mapDeviceStatus.get(306);
	  if (atsTransItem.isAvailable()) {
		  atsTrans = atsTransItem.getBooleanValue();
	  }
      
	synchronized (outputStates) {
          StateSet newStates = new StateSet();

          newStates.addStateIfAbsent(0);
          
          if (powerCont) {
              newStates.addStateIfAbsent(2);
          } else if (overloadShutdown) {
              newStates.addStateIfAbsent(3);
          } else if (inputCode) {
              newStates.addStateIfAbsent(5);
          } else if (endOfBatt) {
              // Under end of battery, state 11 can join whichever of 9, 8 or 1 follows.
              if (sesStandbyMode) {
                  newStates.addStateIfAbsent(11);
              }

              if (posOutletsOverload) {
                  newStates.addStateIfAbsent(9);
              } else if (posOutlets) {
                  newStates.addStateIfAbsent(8);
              } else {
                  newStates.addStateIfAbsent(1);
              }
          } else if (posOutletsOverload) {
              newStates.addStateIfAbsent(9);
          } else if (posOutlets) {
              newStates.addStateIfAbsent(8);
          } else if (atsTrans) {
              newStates.addStateIfAbsent(10);
          }

          if (swDelayPending) {
              newStates.addStateIfAbsent(6);
          } else if (swDelayExpired) {
              newStates.addStateIfAbsent(7);
          }

          if (newStates.hasState(1) || newStates.hasState(2) || newStates.hasState(10) || newStates.hasState(3) || newStates.hasState(5) || newStates.hasState(9) || newStates.hasState(4)) {
              newStates.removeState(0);
          }
          outputStates.mergeStates(newStates);
      }
   }

   /**
    * Does nothing when the group is unavailable. Otherwise each module that is both available and
    * valid recomputes its level from its sensor flags.
    */
   synchronized void refreshModules() {

      if (!moduleGroup.isAvailable()) {
         return;
      }

      for (ModuleState moduleState:moduleGroup.modules) {
         if (moduleState.isAvailable() && moduleState.isValid()) {
            moduleState.updateLevel();
         }
      }

   }

   /**
    * Rebuilds batteryStates. It starts with 8 and adds one main state by priority: 6 on battery,
    * 13 charger fault, 7, 4 bad battery, 3, 0 in progress, 1 full, then 11, 12 or 2 when off, and
    * 9. Next come 5, 10, and 14 or 15. At the end, 8 is dropped when any of 1, 3, 4, 6, 7, 9, 10,
    * 13, 14 or 15 is present, so it stays beside 0, 2, 5, 11 or 12.
    */
   synchronized void updateBatteryStates() {
       Map<Integer, DbDeviceStatus> mapDeviceStatus=dbDeviceStatusService.getDbDeviceStatusMap(1L);
       boolean batFull          = false;
       boolean upsOff           = false;
       boolean flagState3       = false;
       boolean batBad           = false;
       boolean flagState5       = false;
       boolean onBatt           = false;
       boolean bpsacc           = false;
       boolean inProgress       = false;
       boolean ncr              = false;
       boolean forcedShut       = false;
       boolean forcedShutPhl    = false;
       boolean forcedShutFail   = false;
       boolean batteryFault     = false;
       boolean batteryWarningAB = false;
       boolean batteryWarningC  = false;
       
       DbDeviceStatus batFullItem=mapDeviceStatus.get(27);
       if (batFullItem.isAvailable()) {
          batFull = batFullItem.getBooleanValue();
       }

       DbDeviceStatus upsOffItem=mapDeviceStatus.get(26);
       if (upsOffItem.isAvailable()) {
          upsOff = upsOffItem.getBooleanValue(); 
       }

       DbDeviceStatus batBadItem=mapDeviceStatus.get(12);
       if (batBadItem.isAvailable()) {
          batBad = batBadItem.getBooleanValue();
       }

       DbDeviceStatus batFaultItem=mapDeviceStatus.get(192);
       if(batFaultItem.isAvailable()) {
          // Row 192 is ORed into batBad, so either row alone gives state 4.
          batBad |= batFaultItem.getBooleanValue();
       }

       DbDeviceStatus onBattItem=mapDeviceStatus.get(29);
       if (onBattItem.isAvailable()) {
          onBatt = onBattItem.getBooleanValue();
       }

       DbDeviceStatus bpsaccItem=mapDeviceStatus.get(15);
       if(bpsaccItem.isAvailable()) {
          bpsacc = bpsaccItem.getBooleanValue();
       }

       DbDeviceStatus inProgressItem=mapDeviceStatus.get(173);
       // With lineVoltage available, the flag counts only when the reading is at or above 100000,
       // the cap applyLineVoltage uses. Without it, the flag alone is enough.
       if (inProgressItem.isAvailable() && inProgressItem.getBooleanValue()) {
           if (lineVoltage.available) {
               if (lineVoltage.value() >= 100000) {
                   inProgress = true;
               }
           } else {
               inProgress = true;
           }
       }

       DbDeviceStatus ncrItem=mapDeviceStatus.get(246);
       if(ncrItem.isAvailable()) {
            ncr = ncrItem.getBooleanValue();
        }
       
        DbDeviceStatus forcedShutItem=mapDeviceStatus.get(247);
        if(forcedShutItem.isAvailable()) {
            forcedShut = forcedShutItem.getBooleanValue();
        }

        DbDeviceStatus forcedShutPhlItem=mapDeviceStatus.get(248);
        if(forcedShutPhlItem.isAvailable()) {
            forcedShutPhl = forcedShutPhlItem.getBooleanValue();
        }

        DbDeviceStatus forcedShutFailItem=mapDeviceStatus.get(249);
        if(forcedShutFailItem.isAvailable()) {
            forcedShutFail = forcedShutFailItem.getBooleanValue();
        }

        DbDeviceStatus upsSystemItem=mapDeviceStatus.get(18);
        // The sensorReadings tests are used only when row 18 is available and true;
        // updateAlarmStates applies the same gate.
        if(upsSystemItem.isAvailable() && upsSystemItem.getBooleanValue()) {
            if (sensorReadings.isChargerFailedWarning()) {
                batteryFault = true;
            }

            if (sensorReadings.isBatteryVoltageOverFault() || sensorReadings.isBatteryVoltageOverWarning()) {
                batteryWarningAB = true;
            }

            if (sensorReadings.isBatteryVoltageUnderWarning()) {
                batteryWarningC = true;
            }
        }
      synchronized (batteryStates) {
         StateSet newStates = new StateSet();

         // addState does not check for duplicates, but each value is added at most once on any
         // path through this method.
         newStates.addState(8);

         if (onBatt) 
         {
            newStates.addState(6);
         } else if (batteryFault) 
         {
            newStates.addState(13);
         } else if (bpsacc)
         {
             newStates.addState(7);
         } else if (batBad) 
         {
            newStates.addState(4);
         } else if (flagState3) 
         {
            newStates.addState(3);
         } else if (inProgress) 
         {
             newStates.addState(0);
         } else if (batFull) 
         {
            newStates.addState(1);
         }
         else if (upsOff) 
         {
            if (forcedShutPhl) {
               newStates.addState(11);
            } else if (forcedShutFail) {
               newStates.addState(12);
            } else {
               newStates.addState(2);
            }
         }
         else if (ncr) 
         {
            newStates.addState(9);
         }

         if (flagState5) 
         {
            newStates.addState(5);
         }

         if (forcedShut)
         {
             newStates.addState(10);
         }

         if (batteryWarningAB)
         {
             newStates.addState(14);
         } else if (batteryWarningC)
         {
             newStates.addState(15);
         }

        if (newStates.hasState(6) || newStates.hasState(1) || newStates.hasState(7) || newStates.hasState(9) || newStates.hasState(10) || newStates.hasState(4) || newStates.hasState(3) || newStates.hasState(13)
                || newStates.hasState(14) || newStates.hasState(15)) {
            newStates.removeState(8);
        }

        batteryStates.mergeStates(newStates);
      }
   }

   /**
    * Rebuilds alarmStates. Each outlet's active states are refreshed first, because the outlet
    * loop below reads them. Row 18 enables states 1 to 7 from sensorReadings; otherwise 8, 10 or
    * 11 by priority. The fault tracker adds 14 and 15, and rows 307 and 309 add 12 and 13. Any
    * outlet in a state other than idle or online adds 9. The set falls back to 0 only when nothing
    * was added.
    */
   synchronized void updateAlarmStates() {

      Map<Integer, DbDeviceStatus> mapDeviceStatus=dbDeviceStatusService.getDbDeviceStatusMap(1L);
      if (outletGroup.isAvailable()) {
         outletGroup.refreshOutlets();
      }

      boolean hasTempSensor     = false;
      boolean systemFault       = false;
      boolean batteryWarningAB  = false;
      boolean batteryWarningC   = false;
      boolean systemWarningAB   = false;
      boolean systemWarningC    = false;
      boolean batteryFault      = false;
      boolean forcedShutTimer   = false;
      boolean battery           = false;
      boolean system            = false;
      boolean posInternalFault  = false;
      boolean outlMod           = false;
      
      DbDeviceStatus hasTempSensorItem=mapDeviceStatus.get(18);
      if(hasTempSensorItem.isAvailable()) {
          hasTempSensor = hasTempSensorItem.getBooleanValue();
          // Inside this block each sensor test sets its own flag independently, so several of
          // states 2 to 7 can appear together.
          if(hasTempSensor ==true) {
	          if(sensorReadings.isFrontFanErrorFault() || sensorReadings.isMiddleFanErrorFault() || sensorReadings.isRearFanErrorFault() || sensorReadings.isFrontFanErrorWarning() || sensorReadings.isMiddleFanErrorWarning() || sensorReadings.isRearFanErrorWarning()) {
	        	  systemFault=true;
	        }
	          if(sensorReadings.isBatteryVoltageOverFault() || sensorReadings.isBatteryVoltageOverWarning()) {
	        	  batteryWarningAB=true;
	          }
	          if(sensorReadings.isBatteryVoltageUnderWarning()) {
	        	  batteryWarningC=true;
	          }
	          if(sensorReadings.isRelayFailureFault() || sensorReadings.isRelayFailureWarning()) {
	        	  systemWarningAB = true;
	          }
	          if(sensorReadings.isEepromFailureWarning()) {
	        	  systemWarningC = true;
	          }
	          if(sensorReadings.isChargerFailedWarning()) {
	        	  batteryFault = true;
	          }
          }     
      }
      
      DbDeviceStatus forcedShutTimerItem=mapDeviceStatus.get(20);
      if(forcedShutTimerItem.isAvailable()) {
    	  forcedShutTimer = forcedShutTimerItem.getBooleanValue();
      }
      
      DbDeviceStatus batteryItem=mapDeviceStatus.get(242);
      if(batteryItem.isAvailable()) {
    	  battery = batteryItem.getBooleanValue();
      }
      
      DbDeviceStatus systemItem=mapDeviceStatus.get(243);
      if(systemItem.isAvailable()) {
    	  system = systemItem.getBooleanValue();
      }
      
      DbDeviceStatus posInternalFaultItem=mapDeviceStatus.get(307);
      if(posInternalFaultItem.isAvailable()) {
    	  posInternalFault = posInternalFaultItem.getBooleanValue();
      }
      
      DbDeviceStatus outlModItem=mapDeviceStatus.get(309);
      if(outlModItem.isAvailable()) {
    	  outlMod = outlModItem.getBooleanValue();
      }
      
      synchronized (alarmStates) {
    	  StateSet newStates = new StateSet();
          FaultTracker faultTracker=SystemState.getInstance().getDeviceProperties().getHardwareStatus();
          // The fault list is checked for emptiness before the tracker is asked about fatal or
          // warning faults.
          List currentFaults = faultTracker.getCurrentFaults();
          if (!currentFaults.isEmpty()) 
          {
             if (faultTracker.hasFatalFault(currentFaults)) 
             {
                newStates.addState(14);
             }
             
             if (faultTracker.hasWarningFault(currentFaults)) 
             {
                newStates.addState(15);
             }
          }

          if (hasTempSensor) 
          {
             newStates.addState(1);

             if (systemFault) 
              {
                newStates.addState(2);
              }
              
              if (batteryWarningAB) 
              {
                 newStates.addState(3);
              }
              
              if (batteryWarningC) 
              {
                 newStates.addState(4);
              }
              
              if (systemWarningAB) 
              {
                 newStates.addState(5);
              }
              
              if (systemWarningC) 
              {
                 newStates.addState(6);
              }
              
              if (batteryFault) 
              {
                 newStates.addState(7);
              }
              
          }
          else if (forcedShutTimer)
          {
              newStates.addState(8);
          }
          else if (battery) 
          {
             newStates.addState(10);
          }
          else if (system) 
          {
             newStates.addState(11);
          }
          if (posInternalFault)
          {
              newStates.addStateIfAbsent(12);
          }
          
          if (outletGroup.isAvailable()) 
          {
             // Iterating the copied array means the outlets vector can change during the loop
             // without affecting it.
             for (OutletState outletState:outletGroup.snapshot())
             {
                for (ObservedInt ob:outletState.getActiveStates().getStates()) {
                   // For example, an outlet with only powerOff set has active states {2}, which
                   // adds 9 here. An outlet with powerOn has {1} and adds nothing.
                   if ((ob.value() != OutletState.STATE_IDLE) && (ob.value() != OutletState.STATE_ONLINE)) {
                      newStates.addStateIfAbsent(OutletState.STATE_SHUTDOWN);
                   }
                }
             }
          }

          if (outlMod)
          {
             newStates.addStateIfAbsent(13);
          }
          if (newStates.getStates().size() == 0) {
             newStates.addState(0);
          }

          alarmStates.mergeStates(newStates);
      }
   }

   /**
    * Sets powerState to whether row 8's int value is below maxVoltage. When row 8 is unavailable
    * or invalid, value stays Integer.MAX_VALUE, which compares false. On a three-phase device, a
    * value of 0 leaves the state unchanged. For example, maxVoltage 1000 and value 500 give true.
    */
   synchronized void updatePowerState(int maxVoltage) {

      DbDeviceStatus statusInt = dbDeviceStatusService.getDbDeviceStatus(1L, 8);
      int value         = Integer.MAX_VALUE;
      
      if (statusInt.isAvailable() && statusInt.isValid()) 
      {
          value = statusInt.getIntValue();
      }
      // on three-phase devices a zero reading leaves the power state unchanged
      DbDeviceProperty threePhaseItem=dbDevicePropertyService.getDbDeviceProperty(1L, 229);
      boolean threePhase = (threePhaseItem.isAvailable() && threePhaseItem.getBooleanValue());

      if (!threePhase || (value != 0)) 
      {
         powerState.setValue((value < maxVoltage));
      }
   }

   /**
    * Before the ring fills, getState returns null at the index and the value is appended. From the
    * 21st call on, the entry at historyIndex is overwritten, so the 21st call replaces entry 0.
    * updateState marks a change only when the value actually differs.
    */
   private void recordInputVoltage(int voltage) {

      // the history is a ring buffer of historySize entries
      if (inputVoltages.getState(historyIndex) == null) {
         inputVoltages.addState(voltage);
      } else {
         inputVoltages.updateState(historyIndex, voltage);
      }

      inputVoltages.setAvailable(true);
      inputVoltages.setValid(true);

      historyIndex++;

      if (historyIndex >= historySize) {
         historyIndex = 0;
      }

   }

   void onStart() 
   {}

   void onStop() 
   {}

   /**
    * A boolean holder that reports changes. setValue does nothing for an equal value. For a new
    * value it calls onChanged with the old and new values, swallows any exception from it, stores
    * the value and then calls done. The changed flag is set here and never cleared by this class.
    */
   public static class ObservedBool extends StatusBase {

      boolean value;

      public synchronized boolean value() {

         return value;

      }

      void setValue(boolean value) {
         if (value != this.value) {
            this.changed = true;

            if (this.awarer != null) 
            {

               try {
                  this.awarer.onChanged(this.value, value);
               } catch (Exception e) {}

            }

            this.value = value;

            if (this.awarer != null) {
               this.awarer.done();
            }

         }

      }

   }

   // ////////////////////////////////////////////////////////////////////////////
   public static class ObservedInt extends StatusBase {

      /**
       * The same notify-then-store sequence as ObservedBool, for an int. It starts at 0, so
       * setting 0 on a fresh instance notifies no one.
       */
      int value;

      public synchronized int value() {

         return value;

      }

      synchronized void setValue(int value) {

         if (value != this.value) {
            this.changed = true;

            if (this.awarer != null) {

               try {
                  this.awarer.onChanged(this.value, value);
               } catch (Exception e) {}

            }

            this.value = value;
            if (this.awarer != null) {
               this.awarer.done();
            }

         }

      }

   }

   // ////////////////////////////////////////////////////////////////////////////
   // container objects
   // ////////////////////////////////////////////////////////////////////////////
   public static class StateSet extends StatusBase {

      /**
       * An ordered list of entries whose int values are state numbers. hasState and removeState
       * work by value, while getState and updateState work by position, and recordInputVoltage
       * uses the positional pair as a ring.
       */
      ArrayList<ObservedInt> stateList = new ArrayList<ObservedInt>();

      public ObservedInt getState(int index) {

         if (stateList.size() > index) {
            return stateList.get(index);
         }

         return null;

      }

      public boolean hasState(int value) {

         boolean found = false;

         for (ObservedInt state:stateList) {
            if (state.value() == value) {
               found = true;

               break;
            }

         }

         return found;

      }

      public ArrayList<ObservedInt> getStates() {

         return stateList;

      }

      /**
       * Passes the awarer to every entry present now; entries added later get it through addState.
       */
      @Override
      public void setAwarer(VaryAwarer awarer) {

         super.setAwarer(awarer);

         for (ObservedInt state:stateList) {
            state.setAwarer(awarer);
         }

      }

      void clearStates() {

         this.changed = true;
         stateList.clear();

      }

      /**
       * Does not check for duplicates. The new entry takes the set's current availability,
       * validity and awarer. Adding state 0 notifies no one, because a fresh ObservedInt already
       * holds 0; any other value fires onChanged(0, value).
       */
      void addState(int stateIndex) {

         this.changed = true;

         ObservedInt state = new ObservedInt();
         state.setAvailable(this.isAvailable());
         state.setAwarer(this.awarer);
         state.setValid(this.isValid());
         state.setValue(stateIndex);
         stateList.add(state);

      }

      void addStateIfAbsent(int stateIndex) {

         for (ObservedInt item:stateList) {
            if (item.value() == stateIndex) {
               return;
            }

         }

         addState(stateIndex);

      }

      /**
       * Works by position, not by state value. An index past the end does nothing, and an equal
       * value changes nothing.
       */
      void updateState(int stateIndex, int stateValue) {

         if ((getState(stateIndex) != null) && (getState(stateIndex).value() != stateValue)) {
            this.changed = true;
            stateList.get(stateIndex).setValue(stateValue);
         }

      }

      /**
       * Removes every entry holding that value and calls awarer.remove once for each entry
       * removed. The set is marked changed even when nothing matched.
       */
      void removeState(int stateIndex) {

         this.changed = true;

         for (Iterator<ObservedInt> it = stateList.iterator(); it.hasNext();) {
            ObservedInt statet = it.next();

            if (statet.value() == stateIndex) {
               if (this.awarer != null) {
                  this.awarer.remove();
               }

               it.remove();
            }

         }

      }

      /**
       * Keeps the first targetCount entries by position and drops the rest. A count at or above
       * the size does nothing.
       */
      void trimStates(int targetCount) {

         if (targetCount < stateList.size()) {
            int i = 1;

            for (Iterator<ObservedInt> it = stateList.iterator(); it.hasNext();) {
               it.next();
               if (i > targetCount) {
                  it.remove();
               }

               i++;
            }

         }

      }

      /**
       * Both lists are worked out before any change, so the loops never see a list that is being
       * modified. Removals run before additions. For example, old {0,3} merged with new {3,4}
       * removes 0 and adds 4, while the entry for 3 is kept along with its awarer. Surviving
       * states keep their places, and added ones follow in newStates order.
       */
      void mergeStates(StateSet newStates) {

         ArrayList<Integer> remList = new ArrayList<Integer>();
         ArrayList<Integer> addList = new ArrayList<Integer>();

         for (ObservedInt oldState:stateList) {
            boolean found = false;

            for (ObservedInt newState:newStates.getStates()) {
               if (oldState.value() == newState.value()) {
                  found = true;

                  break;
               }

            }

            if (!found) {
               remList.add(oldState.value());
            }

         }

         for (ObservedInt newState:newStates.getStates()) {
            boolean found = false;

            for (ObservedInt oldState:stateList) {
               if (oldState.value() == newState.value()) {
                  found = true;

                  break;
               }

            }

            if (!found) {
               addList.add(newState.value());
            }

         }

         // remove old states

         for (Integer value:remList) {
            removeState(value);
         }

         // add new states

         for (Integer value:addList) {
            addState(value);
         }

      }

   }

   // ////////////////////////////////////////////////////////////////////////////
   public class MeterGroup extends StatusBase {

      /**
       * A non-static inner class, so each group belongs to a poller instance. Meters are addressed
       * by position, which applyPhaseMeters uses as the phase number.
       */
      ArrayList<VoltageReading> meterList = new ArrayList<VoltageReading>();

      MeterGroup() {
      }

      /**
       * Changes nothing for an out-of-range index or an equal value, so only real changes mark the
       * group changed or reach the meter's awarer.
       */
      public void updateMeter(int index, int value) {

         if ((getMeter(index) != null) && (getMeter(index).value() != value)) {
            this.changed = true;
            meterList.get(index).setValue(value);
         }

      }

      public VoltageReading getMeter(int index) {

         if (meterList.size() > index) {
            return meterList.get(index);
         }

         return null;

      }

      public ArrayList<VoltageReading> getMeters() {

         return meterList;

      }

      @Override
      public void setAwarer(VaryAwarer awarer) {

         super.setAwarer(awarer);

         for (ObservedInt meter:meterList) {
            meter.setAwarer(awarer);
         }

      }

      void clearMeters() {

         this.changed = true;
         meterList.clear();

      }

      /**
       * The new meter takes the group's current availability, validity and awarer, which is why
       * applyPhaseMeters sets those before adding.
       */
      void addMeter(int value) {

         this.changed = true;

         VoltageReading meter = new VoltageReading();
         meter.setAvailable(this.isAvailable());
         meter.setAwarer(this.awarer);
         meter.setValid(this.isValid());
         meter.setValue(value);
         meterList.add(meter);

      }

      /**
       * Keeps the first targetCount meters and drops the rest, in the same way as
       * StateSet.trimStates.
       */
      void trimMeters(int targetCount) {

         if (targetCount < meterList.size()) {
            int i = 1;

            for (Iterator<VoltageReading> it = meterList.iterator(); it.hasNext();) {
               it.next();
               if (i > targetCount) {
                  it.remove();
               }

               i++;
            }

         }

      }

   }

   // ////////////////////////////////////////////////////////////////////////////
   public class VoltageReading extends ObservedInt {

      /**
       * Set by applyPhaseMeters and applyLineVoltage when a reading moves 5000 or more from the
       * previous one, and cleared otherwise.
       */
      boolean exceeded;
      VoltageReading() {
      }

      public synchronized boolean isExceeded() {

         return exceeded;

      }

      void setExceeded(boolean exceeded) {

         this.exceeded = exceeded;

      }

   }

   // ////////////////////////////////////////////////////////////////////////////
   public static class OutletGroup extends StatusBase {

      /**
       * Outlets are kept in position order, with position 0 holding outlet number 1. The vector is
       * final so that applyOutletStates can lock it and refill it in place.
       */
      final Vector<OutletState> outlets = new Vector<OutletState>();
      OutletGroup() {
      }

      /**
       * Copies references into a new array under the group's monitor, so callers can iterate
       * without meeting later changes to the vector.
       */
      public synchronized OutletState[] snapshot() {

         OutletState[] outletStates = new OutletState[outlets.size()];

         for (int i = 0; (i < outletStates.length); i++) {
            outletStates[i] = outlets.elementAt(i);
         }

         return outletStates;

      }

      // outlet numbers start at 1
      public OutletState getOutlet(int index) {

         // getOutlet(1) returns element 0, and getOutlet(0) or any number above the size returns
         // null.
         int target = index - 1;

         if ((target >= 0) && (index <= outlets.size())) {
            return outlets.elementAt(target);
         }

         return null;

      }

      public void addOutlet(OutletState outlet) {
         if (this.awarer != null) {
            outlet.setAwarer(this.awarer);
         }

         outlets.add(outlet);

      }

      public int getOutletCount() {

         return outlets.size();

      }

      /**
       * Rebuilds each outlet's active states from its flags; updateAlarmStates calls this before
       * reading them.
       */
      public void refreshOutlets() {

         for (OutletState outlet:outlets) {
            outlet.rebuildActiveStates();
         }

      }

   }

   // ///////////////////////////////////////////////////////////////////////////
   public static class OutletState extends StatusBase 
   {

      /**
       * State codes for an outlet's active set. STATE_SHUTDOWN and STATE_RESERVED share the value
       * 9, so a test against either one matches both.
       */
      public static final int STATE_IDLE      = 0;
      public static final int STATE_ONLINE    = 1;
      public static final int STATE_ONBATT    = 2;
      public static final int STATE_BYPASS    = 3;
      public static final int STATE_CHARGING  = 4;
      public static final int STATE_FAULT     = 5;
      public static final int STATE_TEST      = 6;
      public static final int STATE_ALARM     = 7;
      public static final int STATE_OVERLOAD  = 8;
      public static final int STATE_SHUTDOWN  = 9;
      public static final int STATE_RESERVED  = 9;

      // flags
      ObservedBool powerOn = new ObservedBool();
      ObservedBool powerOff = new ObservedBool();
      ObservedBool overload = new ObservedBool();
      ObservedBool lowLoad = new ObservedBool();
      ObservedBool highLoad = new ObservedBool();
      ObservedBool underVoltage = new ObservedBool();
      ObservedBool overVoltage = new ObservedBool();
      ObservedBool fuseBlown = new ObservedBool();
      ObservedBool tripped = new ObservedBool();
      ObservedBool alarmLatched = new ObservedBool();

      final StateSet activeStates = new StateSet();
 
      public OutletState() 
      {
         // must set initial states, because some outlets may
         // not return any values!
         this.powerOn.setValue(false);
         this.powerOff.setValue(false);
         this.overload.setValue(false);
         this.lowLoad.setValue(false);
         this.highLoad.setValue(false);
         this.underVoltage.setValue(false);
         this.overVoltage.setValue(false);
         this.fuseBlown.setValue(false);
         this.tripped.setValue(false);
         this.alarmLatched.setValue(false);
      
         this.powerOn.setAvailable(true);
         this.powerOff.setAvailable(true);
         this.overload.setAvailable(true);
         this.lowLoad.setAvailable(true);
         this.highLoad.setAvailable(true);
         this.underVoltage.setAvailable(true);
         this.overVoltage.setAvailable(true);
         this.fuseBlown.setAvailable(true);
         this.tripped.setAvailable(true);
         this.alarmLatched.setAvailable(true);
         
         this.setAvailable(true);
         this.setValid(true);
       
      }

      /**
       * Gives the awarer to each of the ten flags but not to activeStates or to the outlet itself.
       * OutletGroup.addOutlet uses setAwarer rather than this method.
       */
      public synchronized void bindAwarer(VaryAwarer awarer) 
      {
    	  
         this.powerOn.setAwarer(awarer);
         this.powerOff.setAwarer(awarer);
         this.overload.setAwarer(awarer);
         this.lowLoad.setAwarer(awarer);
         this.highLoad.setAwarer(awarer);
         this.underVoltage.setAwarer(awarer);
         this.overVoltage.setAwarer(awarer);
         this.fuseBlown.setAwarer(awarer);
         this.tripped.setAwarer(awarer);
         this.alarmLatched.setAwarer(awarer);
      }

      public synchronized boolean isPowerOn() 
      {
         return this.powerOn.value();
      }

      public synchronized boolean isPowerOff() 
      {
         return this.powerOff.value();
      }

      public synchronized boolean isOverload() 
      {
         return this.overload.value();
      }

      public synchronized boolean isLowLoad() 
      {
         return this.lowLoad.value();
      }

      public synchronized boolean isHighLoad() 
      {
         return this.highLoad.value();
      }

      public synchronized boolean isUnderVoltage() 
      {
         return this.underVoltage.value();
      }

      public synchronized boolean isOverVoltage() 
      {
         return this.overVoltage.value();
      }

      public synchronized boolean isFuseBlown() 
      {
         return this.fuseBlown.value();
      }

      public synchronized boolean isTripped() 
      {
         return this.tripped.value();
      }

      public synchronized boolean isAlarmLatched() 
      {
         return this.alarmLatched.value();
      }
      
      // The module letters that RoutinePublisher reports, from the statuses as the status page names
      // them (json Status.decideState): o offline, h overheat, i inverter fault, p inverter
      // protected, r rectifier fault, f fan fault, m overload.
      public synchronized boolean hasStatusO() { return getFlag(254); }
      public synchronized boolean hasStatusH() { return getFlag(258) || getFlag(259); }
      public synchronized boolean hasStatusI() { return getFlag(256); }
      public synchronized boolean hasStatusP() { return getFlag(257); }
      public synchronized boolean hasStatusR() { return getFlag(255); }
      public synchronized boolean hasStatusF() { return getFlag(262); }
      public synchronized boolean hasStatusM() { return getFlag(260) || getFlag(261); }

      public synchronized StateSet getActiveStates() 
      {
         return this.activeStates;   
      }

      /**
       * Maps status ids 254 to 262 and 316 to the ten flags; any other id reads as false.
       */
      public synchronized boolean getFlag(int flagID)
      {

         switch (flagID) {
            case 254:
               return this.powerOn.value();

            case 255:
               return this.powerOff.value();

            case 256:
               return this.overload.value();
            
            case 257:
               return this.lowLoad.value();

            case 258:
               return this.highLoad.value();
   
            case 259:
               return this.underVoltage.value();
      
            case 260:
               return this.overVoltage.value();
      
            case 261:
               return this.fuseBlown.value();
      
            case 262:
               return this.tripped.value();
      
            case 316:
               return this.alarmLatched.value();

            default:
               return false;
         }

      }

      synchronized void setPowerOn(boolean value) 
      {
         this.powerOn.setValue(value);
      }

      synchronized void setPowerOff(boolean value) 
      {
         this.powerOff.setValue(value);
      }

      synchronized void setOverload(boolean value) 
      {
         this.overload.setValue(value);
      }

      synchronized void setLowLoad(boolean value) 
      {
         this.lowLoad.setValue(value);
      }

      synchronized void setHighLoad(boolean value) 
      {
         this.highLoad.setValue(value);
      }

      synchronized void setUnderVoltage(boolean value) 
      {
         this.underVoltage.setValue(value);
      }

      synchronized void setOverVoltage(boolean value) 
      {
         this.overVoltage.setValue(value);
      }

      synchronized void setFuseBlown(boolean value) 
      {
         this.fuseBlown.setValue(value);
      }

      synchronized void setTripped(boolean value) 
      {
         this.tripped.setValue(value);
      }

      synchronized void setAlarmLatched(boolean value) 
      {
         this.alarmLatched.setValue(value);
      }

      /**
       * Uses the same id mapping as getFlag. Unknown ids are ignored, so a status outside these
       * ten changes nothing on an outlet.
       */
      public synchronized void setFlag(int flagID, boolean value)
      {
         switch (flagID) {
            case 254:
               powerOn.setValue(value);
               break;

            case 255:
               powerOff.setValue(value);
               break;

            case 256:
               overload.setValue(value);
               break;

            case 257:
               lowLoad.setValue(value);
               break;
            
            case 258:
               highLoad.setValue(value);
               break;
      
            case 259:
               underVoltage.setValue(value);
               break;
         
            case 260:
               overVoltage.setValue(value);
               break;
         
            case 261:
               fuseBlown.setValue(value);
               break;
      
            case 262:
               tripped.setValue(value);
               break;
      
            case 316:
               alarmLatched.setValue(value);
               break;

            default:
               break;
         }
      }

      /**
       * Clears the set, which marks it changed, then rebuilds it from the flags. powerOn alone
       * decides: it gives only STATE_ONLINE. Otherwise each set flag adds its state. Tripped and
       * alarm-latched each add 9 through addState, so with both set the set holds 9 twice. A blown
       * fuse takes precedence over over-voltage. For example, powerOff with overload gives {2, 3},
       * and no flags at all give {0}.
       */
      synchronized void rebuildActiveStates()
      {
         this.activeStates.clearStates();

         if (isPowerOn()) 
         {
            activeStates.addState(STATE_ONLINE);
         } else {
            if (isPowerOff())
            {
               activeStates.addState(STATE_ONBATT);
            }

            if (isOverload()) 
            {
               activeStates.addState(STATE_BYPASS);
            }

            if (isLowLoad()) 
            {
               activeStates.addState(STATE_CHARGING);
            }

            if (isHighLoad()) 
            {
               activeStates.addState(STATE_FAULT);
            }

            if (isUnderVoltage()) 
            {
               activeStates.addState(STATE_TEST);
            }

            if (isTripped()) 
            {
               activeStates.addState(STATE_RESERVED);
            }

            if (isAlarmLatched()) 
            {
               activeStates.addState(STATE_RESERVED);
            }

            if(isFuseBlown())
            {
               this.activeStates.addState(STATE_OVERLOAD);
            }
            else if (isOverVoltage()) 
            {
               activeStates.addState(STATE_ALARM);
            } 
         }

         if (activeStates.getStates().size() == 0) {
            activeStates.addState(STATE_IDLE);
         }
      }   
   }

   // ////////////////////////////////////////////////////////////////////////////
   public class ModuleGroup extends StatusBase {

      /**
       * Modules are addressed by position from 0, unlike outlets. The vector is final so that
       * applyModuleStates can lock it and refill it in place.
       */
      final Vector<ModuleState> modules = new Vector<ModuleState>();

      ModuleGroup() {

      }

      synchronized ModuleState[] snapshot() {

         ModuleState[] moduleStates = new ModuleState[modules.size()];

         for (int i = 0; (i < moduleStates.length); i++) {
            moduleStates[i] = modules.elementAt(i);
         }

         return moduleStates;

      }

      /**
       * Any index below 0 or at or beyond the size returns null, which the apply methods use to
       * skip strings that have no module.
       */
      public ModuleState getModule(int index) {

         if ((index >= 0) && (index < modules.size())) {
            return modules.elementAt(index);
         }

         return null;

      }

      public void addModule(ModuleState module) {

         if (this.awarer != null) {
            module.setAwarer(this.awarer);
         }

         modules.add(module);
      }
   }

   // ///////////////////////////////////////////////////////////////////////////
   public class ModuleState extends StatusBase {

      /**
       * Level codes for levelState, ordered from off to high, which updateLevel chooses from the
       * sensor flags.
       */
      public static final int LEVEL_OFF  = 0;
      public static final int LEVEL_LOW  = 1;
      public static final int LEVEL_MID  = 2;
      public static final int LEVEL_HIGH = 3;

      ObservedBool sensorA = new ObservedBool();
      ObservedBool sensorB = new ObservedBool();
      ObservedBool sensorC = new ObservedBool();
      ObservedBool sensorD = new ObservedBool();
      ObservedBool sensorE = new ObservedBool();
      ObservedInt levelState = new ObservedInt();

      ModuleState() {

         // must set initial states, because some sensor modules may
         // not return any values!

         this.sensorA.setValue(false);
         this.sensorB.setValue(false);
         this.sensorC.setValue(false);
         this.sensorD.setValue(false);
         this.sensorE.setValue(false);
         
         this.sensorA.setAvailable(true);
         this.sensorB.setAvailable(true);
         this.sensorC.setAvailable(true);
         this.sensorD.setAvailable(true);
         this.sensorE.setAvailable(true);
         this.levelState.setAvailable(true);
      }

      /**
       * Sets this module's own awarer and the awarer of each of its six observed values, so
       * changes to sensors or level reach the same listener.
       */
      @Override
      public synchronized void setAwarer(VaryAwarer awarer) {

         this.awarer = awarer;
         this.sensorA.setAwarer(awarer);
         this.sensorB.setAwarer(awarer);
         this.sensorC.setAwarer(awarer);
         this.sensorD.setAwarer(awarer);
         this.sensorE.setAwarer(awarer);
         this.levelState.setAwarer(awarer);

      }

      public synchronized boolean isSensorA() {

         return sensorA.value();

      }

      public synchronized boolean isSensorB() {

         return sensorB.value();

      }

      public synchronized boolean isSensorC() {

         return sensorC.value();

      }

      public synchronized boolean isSensorD() {

         return sensorD.value();

      }

      public synchronized boolean isSensorE() {

         return sensorE.value();

      }

      // The module's switch state: status 253 writes it into sensor E.
      public synchronized boolean isSwitchedOn() {
         return sensorE.value();
      }

      public synchronized int getLevelValue() {

         return levelState.value();

      }

      public synchronized ObservedInt getLevelState() {

         return levelState;

      }

      /**
       * Maps status ids 86 to 89 to sensors C, D, A and B; any other id reads as false. Sensor E
       * is written only through setSensorE.
       */
      public synchronized boolean getFlag(int flagID) {
         
         switch (flagID) {
            case 86:
               return sensorC.value();

            case 87:
               return sensorD.value();

            case 88:
               return sensorA.value();

            case 89:
               return sensorB.value();

            default:
               return false;
         }

      }

      synchronized void setSensorA(boolean value) {

         this.sensorA.setValue(value);

      }

      synchronized void setSensorB(boolean value) {

         this.sensorB.setValue(value);

      }

      synchronized void setSensorC(boolean value) {

         this.sensorC.setValue(value);

      }

      synchronized void setSensorD(boolean value) {

         this.sensorD.setValue(value);

      }

      synchronized void setSensorE(boolean value) {

         this.sensorE.setValue(value);

      }

      /**
       * Uses the same mapping as getFlag. Unknown ids are ignored, so only statuses 86 to 89
       * change a module through applyModuleStatesNoAvail.
       */
      public synchronized void setFlag(int flagID, boolean value) {

         switch (flagID) {
            case 86:
               this.sensorC.setValue(value);
               break;

            case 87:
               this.sensorD.setValue(value);
               break;

            case 88:
               this.sensorA.setValue(value);
               break;

            case 89:
               this.sensorB.setValue(value);
               break;

            default:
               break;
         }

      }

      /**
       * A and C are tested first, so a module with both A and B set gets LEVEL_MID, not
       * LEVEL_HIGH. For example, only D set gives LEVEL_HIGH, only E gives LEVEL_LOW, and none
       * gives LEVEL_OFF.
       */
      void updateLevel() {

         // A or C gives the mid level, B or D the high level,
         // otherwise E decides between low and off

         if (this.sensorA.value() || this.sensorC.value()) {
            levelState.setValue(LEVEL_MID);
         } else if (this.sensorB.value() || this.sensorD.value()) {
            levelState.setValue(LEVEL_HIGH);
         } else {
            levelState.setValue(this.sensorE.value() ? LEVEL_LOW : LEVEL_OFF);
         }

      }

   }
}
