/*
 * Holds fourteen status strings indexed by the int constants below, which run 0 to 13 in array
 * order.
 */
package com.alroza.ppbe.agent.core;

/**
 * This is a data container to store the status item id. 
 */
public class StatusLabels
{
 /**
  * Both arrays hold the same text in the same order, so a name and a label share one index.
  */
 static final String STATUS_NAMES[] = 
 {"Battery Discharged",
  "Bypass Fault", 
  "Bypass Active", 
  "Bypass Manual",
  "Calibrating", 
  "Low Battery", 
  "Communication fail", 
  "On Line", 
  "On Battery",
  "Replace Battery",  
  "AVR Boost Active", 
  "AVR Buck Active",
  "UPS Overloaded",
  "UPS Power Supply Failure"}; 

 static final String STATUS_LABELS[] = 
 {"Battery Discharged",
  "Bypass Fault", 
  "Bypass Active", 
  "Bypass Manual",
  "Calibrating", 
  "Low Battery", 
  "Communication fail", 
  "On Line", 
  "On Battery",
  "Replace Battery",  
  "AVR Boost Active", 
  "AVR Buck Active",
  "UPS Overloaded",
  "UPS Power Supply Failure"};

 /**
  * Each constant is a position in both arrays, e.g. ON_BATTERY is 8, which gives "On Battery".
  */
 public static int BATTERY_DISCHARGED = 0;

 public static int BYPASS_FAULT = 1;

 public static int BYPASS_ACTIVE = 2;
 
 public static int BYPASS_MANUAL = 3;

 public static int CALIBRATING = 4;

 public static int LOW_BATTERY = 5;

 public static int COMMUNICATION_FAIL = 6;

 public static int ON_LINE = 7; 

 public static int ON_BATTERY = 8;

 public static int REPLACE_BATTERY = 9;

 public static int AVR_BOOST_ACTIVE = 10;

 public static int AVR_BUCK_ACTIVE = 11;

 public static int UPS_OVERLOADED = 12;

 public static int UPS_POWER_SUPPLY_FAILURE = 13;

 /**
  * Get the status string name integer index [0, 13] 
  */
 public static String getStatusName(int idx) 
 {
  // Any index outside 0 to 13 throws ArrayIndexOutOfBoundsException.
  return STATUS_NAMES[idx];
 }

 /**
  * Get the status string label by the integer index [0, 13] 
  */
 public static String getStatusLabel(int idx) 
 {
  return STATUS_LABELS[idx];
 }
}
