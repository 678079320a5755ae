/*
 * Tracks which of 34 indexed fault and warning conditions are active and offers one boolean query
 * per condition. setActiveFaults turns on the flags whose indices arrive as decimal strings, and
 * clearFaults turns them all off. The flags live in the FaultFlag enum constants, so every
 * FaultStatus instance in the JVM shares the same state.
 */
package com.alroza.ppbe.agent.core;

import java.util.Collection;
import java.util.Iterator;

public class FaultStatus extends ChangeFlags {
   /**
    * Each getter reads the state of one FaultFlag constant. The lock is this instance, but the
    * data sits in static enum constants, so two FaultStatus objects do not block each other.
    */
   public synchronized boolean isFrontFanErrorFault() {
      return FaultFlag.FRONT_FAN_ERROR_FAULT.state;
   }

   public synchronized boolean isMiddleFanErrorFault() {
      return FaultFlag.MIDDLE_FAN_ERROR_FAULT.state;
   }

   public synchronized boolean isRearFanErrorFault() {
      return FaultFlag.REAR_FAN_ERROR_FAULT.state;
   }

   public synchronized boolean isFrontFanErrorWarning() {
      return FaultFlag.FRONT_FAN_ERROR_WARNING.state;
   }

   public synchronized boolean isMiddleFanErrorWarning() {
      return FaultFlag.MIDDLE_FAN_ERROR_WARNING.state;
   }

   public synchronized boolean isRearFanErrorWarning() {
      return FaultFlag.REAR_FAN_ERROR_WARNING.state;
   }

   public synchronized boolean isOutputShortFault() {
      return FaultFlag.OUTPUT_SHORT_FAULT.state;
   }

   public synchronized boolean isOutputOverloadFault() {
      return FaultFlag.OUTPUT_OVERLOAD_FAULT.state;
   }

   public synchronized boolean isOutputOverloadWarning() {
      return FaultFlag.OUTPUT_OVERLOAD_WARNING.state;
   }

   public synchronized boolean isOutputOverCustomerLoadThresholdSetting() {
      return FaultFlag.OUTPUT_OVER_CUSTOMER_LOAD_THRESHOLD_SETTING.state;
   }

   public synchronized boolean isBatteryVoltageOverFault() {
      return FaultFlag.BATTERY_VOLTAGE_OVER_FAULT.state;
   }

   public synchronized boolean isBatteryVoltageOverWarning() {
      return FaultFlag.BATTERY_VOLTAGE_OVER_WARNING.state;
   }

   public synchronized boolean isBatteryVoltageUnderWarning() {
      return FaultFlag.BATTERY_VOLTAGE_UNDER_WARNING.state;
   }

   public synchronized boolean isBatteryTestFailureWarning() {
      return FaultFlag.BATTERY_TEST_FAILURE_WARNING.state;
   }

   public synchronized boolean isBatteryDisconnectedWarning() {
      return FaultFlag.BATTERY_DISCONNECTED_WARNING.state;
   }

   public synchronized boolean isChargerFailedWarning() {
      return FaultFlag.CHARGER_FAILED_WARNING.state;
   }

   public synchronized boolean isTransferOverTempFault() {
      return FaultFlag.TRANSFER_OVER_TEMP_FAULT.state;
   }

   public synchronized boolean isInverterOverTempFault() {
      return FaultFlag.INVERTER_OVER_TEMP_FAULT.state;
   }

   public synchronized boolean isTransferOverTempWarning() {
      return FaultFlag.TRANSFER_OVER_TEMP_WARNING.state;
   }

   public synchronized boolean isInverterOverTempWarning() {
      return FaultFlag.INVERTER_OVER_TEMP_WARNING.state;
   }

   public synchronized boolean isRelayFailureFault() {
      return FaultFlag.RELAY_FAILURE_FAULT.state;
   }

   public synchronized boolean isRelayFailureWarning() {
      return FaultFlag.RELAY_FAILURE_WARNING.state;
   }

   public synchronized boolean isWiringFaultWarning() {
      return FaultFlag.WIRING_FAULT_WARNING.state;
   }

   public synchronized boolean isEepromFailureWarning() {
      return FaultFlag.EEPROM_FAILURE_WARNING.state;
   }

   public synchronized boolean isEpoOffFault() {
      return FaultFlag.EPO_OFF_FAULT.state;
   }

   public synchronized boolean isRooOffFault() {
      return FaultFlag.ROO_OFF_FAULT.state;
   }

   public synchronized boolean isBackfeedActiveWarning() {
      return FaultFlag.BACKFEED_ACTIVE_WARNING.state;
   }

   public synchronized boolean isManualBypassForbiddenWarning() {
      return FaultFlag.MANUAL_BYPASS_FORBIDDEN_WARNING.state;
   }

   public synchronized boolean isInverterHighOutputVoltageFault() {
      return FaultFlag.INVERTER_HIGH_OUTPUT_VOLTAGE_FAULT.state;
   }

   public synchronized boolean isInverterLowOutputVoltageFault() {
      return FaultFlag.INVERTER_LOW_OUTPUT_VOLTAGE_FAULT.state;
   }

   public synchronized boolean isHighPlusDcBusFault() {
      return FaultFlag.HIGH_PLUS_DC_BUS_FAULT.state;
   }

   public synchronized boolean isHighMinusDcBusFault() {
      return FaultFlag.HIGH_MINUS_DC_BUS_FAULT.state;
   }

   public synchronized boolean isLowPlusDcBusFault() {
      return FaultFlag.LOW_PLUS_DC_BUS_FAULT.state;
   }

   public synchronized boolean isLowMinusDcBusFault() {
      return FaultFlag.LOW_MINUS_DC_BUS_FAULT.state;
   }

   /**
    * This only sets flags and never clears them, so a caller wanting exactly the given set calls
    * clearFaults first. Input 7 and 12 turns on OUTPUT_OVERLOAD_FAULT and
    * BATTERY_VOLTAGE_UNDER_WARNING; indices above 33 match no flag.
    */
   synchronized void setActiveFaults(Collection<String> activeFaults) {
      Iterator faultIterator = activeFaults.iterator();

      while(faultIterator.hasNext()) {
         String faultName = (String)faultIterator.next();
         // Text that is not a decimal integer throws NumberFormatException here, leaving the flags
         // set by earlier elements in place. A leading minus gives a negative index, which the
         // next test skips.
         int faultIndex = Integer.valueOf(faultName);
         if (faultIndex < 0) {
            continue;
         }

         FaultFlag.activateIndex(faultIndex);
      }

   }

   synchronized void clearFaults() {
      FaultFlag.clearAll();
   }

   /**
    * Each constant's index equals its position in declaration order, 0 to 33. state is public and
    * mutable, and every constant starts false.
    */
   public static enum FaultFlag {
      FRONT_FAN_ERROR_FAULT(0, false),
      MIDDLE_FAN_ERROR_FAULT(1, false),
      REAR_FAN_ERROR_FAULT(2, false),
      FRONT_FAN_ERROR_WARNING(3, false),
      MIDDLE_FAN_ERROR_WARNING(4, false),
      REAR_FAN_ERROR_WARNING(5, false),
      OUTPUT_SHORT_FAULT(6, false),
      OUTPUT_OVERLOAD_FAULT(7, false),
      OUTPUT_OVERLOAD_WARNING(8, false),
      OUTPUT_OVER_CUSTOMER_LOAD_THRESHOLD_SETTING(9, false),
      BATTERY_VOLTAGE_OVER_FAULT(10, false),
      BATTERY_VOLTAGE_OVER_WARNING(11, false),
      BATTERY_VOLTAGE_UNDER_WARNING(12, false),
      BATTERY_TEST_FAILURE_WARNING(13, false),
      BATTERY_DISCONNECTED_WARNING(14, false),
      CHARGER_FAILED_WARNING(15, false),
      TRANSFER_OVER_TEMP_FAULT(16, false),
      INVERTER_OVER_TEMP_FAULT(17, false),
      TRANSFER_OVER_TEMP_WARNING(18, false),
      INVERTER_OVER_TEMP_WARNING(19, false),
      RELAY_FAILURE_FAULT(20, false),
      RELAY_FAILURE_WARNING(21, false),
      WIRING_FAULT_WARNING(22, false),
      EEPROM_FAILURE_WARNING(23, false),
      EPO_OFF_FAULT(24, false),
      ROO_OFF_FAULT(25, false),
      BACKFEED_ACTIVE_WARNING(26, false),
      MANUAL_BYPASS_FORBIDDEN_WARNING(27, false),
      INVERTER_HIGH_OUTPUT_VOLTAGE_FAULT(28, false),
      INVERTER_LOW_OUTPUT_VOLTAGE_FAULT(29, false),
      HIGH_PLUS_DC_BUS_FAULT(30, false),
      HIGH_MINUS_DC_BUS_FAULT(31, false),
      LOW_PLUS_DC_BUS_FAULT(32, false),
      LOW_MINUS_DC_BUS_FAULT(33, false);

      public int index;
      public boolean state;

      private FaultFlag(int index, boolean enabled) {
         this.index = index;
         this.state = enabled;
      }

      /**
       * Resets every constant, including any that were set outside setActiveFaults.
       */
      public static void clearAll() {
         FaultFlag[] flags;
         int count = (flags = values()).length;

         for(int position = 0; position < count; ++position) {
            FaultFlag flag = flags[position];
            flag.state = false;
         }

      }

      /**
       * Scans all constants without stopping at a match; the indices are unique, so at most one
       * flag changes.
       */
      public static void activateIndex(int activeIndex) {
         FaultFlag[] flags;
         int count = (flags = values()).length;

         for(int position = 0; position < count; ++position) {
            FaultFlag flag = flags[position];
            if (flag.index == activeIndex) {
               flag.state = true;
            }
         }

      }
   }
}
