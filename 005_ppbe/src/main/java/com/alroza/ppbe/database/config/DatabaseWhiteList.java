/*
 * Supplies, for the module names "local", "remote" and "management", the allowed table names,
 * column names and SQL column type strings. Each method builds fresh lists for all three modules
 * on every call and returns the one chosen by a string switch. A caller may therefore change a
 * returned list without affecting later calls. An unrecognised name yields null, and a null name
 * throws NullPointerException from the switch.
 */
package com.alroza.ppbe.database.config;

import java.util.ArrayList;
import java.util.List;

/**
 * White lists of table names, column names and data types per module.
 */
public class DatabaseWhiteList {

  /**
   * @param moduleName Name of module
   * @return Table name white list, or null for an unknown module
   */
  public static List<String> getTableNameWhiteList(String moduleName) {
    // All three lists are filled even though only one is returned; tables overlap between modules,
    // for example DB_ACTION_SMS and DB_ACTION_EMAIL appear in all three.
    List<String> local = new ArrayList<>();
    List<String> remote = new ArrayList<>();
    List<String> management = new ArrayList<>();
    local.add("DB_ACTION_SMS");
    local.add("DB_ACTION_EMAIL");
    local.add("DB_ENERGY_COUNTRY_TABLE");
    management.add("DB_DEVICE");
    management.add("DB_DEVICE_OUTLET");
    management.add("DB_ACTION_SMS");
    management.add("DB_DEVICE_LOAD");
    management.add("DB_GROUP");
    management.add("DB_VMWARE_CLUSTER");
    management.add("DB_VMWARE_STORAGE");
    management.add("DB_ACTION_EMAIL");
    remote.add("DB_ACTION_SMS");
    remote.add("DB_DEVICE_PROPERTY");
    remote.add("DB_DEVICE_PROPERTY_BANK");
    remote.add("DB_ACTION_EMAIL");
    remote.add("DB_ACTION_SHUTDOWN_SETTING");
    // The switch matches the module name exactly and case-sensitively, so "Local" falls through to
    // default and returns null.
    switch (moduleName) {
      case "local":
        return local;
      case "remote":
        return remote;
      case "management":
        return management;
      default:
        return null;
    }
  }

  /**
   * @param moduleName Name of module
   * @return Column name white list, or null for an unknown module
   */
  public static List<String> getColumnNameWhiteList(String moduleName) {
    // The nine messaging columns from CLICKATELLAFTER201611TYPE to SMTPEMAILBODY appear in every
    // module. ID is listed only for management, and BANK, SW, NCLBOOLEANSTRING and
    // ESXIVERIFYRESULT only for remote.
    List<String> local = new ArrayList<>();
    List<String> remote = new ArrayList<>();
    List<String> management = new ArrayList<>();
    local.add("LOCALECODE");
    local.add("CLICKATELLAFTER201611TYPE");
    local.add("CLICKATELLAFTER201611TWOWAYMESSAGEURL");
    local.add("CLICKATELLAFTER201611TWOWAYMESSAGEAPIKEY");
    local.add("CLICKATELLAFTER201611SENDERPHONE");
    local.add("TLSTYPE");
    local.add("HTTPGETURI");
    local.add("HTTPPOSTURI");
    local.add("HTTPPOSTBODY");
    local.add("SMTPEMAILBODY");
    management.add("ID");
    management.add("ISNONCRITICALLOAD");
    management.add("CLICKATELLAFTER201611TYPE");
    management.add("CLICKATELLAFTER201611TWOWAYMESSAGEURL");
    management.add("CLICKATELLAFTER201611TWOWAYMESSAGEAPIKEY");
    management.add("CLICKATELLAFTER201611SENDERPHONE");
    management.add("TLSTYPE");
    management.add("HTTPGETURI");
    management.add("HTTPPOSTURI");
    management.add("HTTPPOSTBODY");
    management.add("SMTPEMAILBODY");
    remote.add("ISNONCRITICALLOAD");
    remote.add("BANK");
    remote.add("SW");
    remote.add("NCLBOOLEANSTRING");
    remote.add("CLICKATELLAFTER201611TYPE");
    remote.add("CLICKATELLAFTER201611TWOWAYMESSAGEURL");
    remote.add("CLICKATELLAFTER201611TWOWAYMESSAGEAPIKEY");
    remote.add("CLICKATELLAFTER201611SENDERPHONE");
    remote.add("TLSTYPE");
    remote.add("HTTPGETURI");
    remote.add("HTTPPOSTURI");
    remote.add("HTTPPOSTBODY");
    remote.add("SMTPEMAILBODY");
    remote.add("ESXIVERIFYRESULT");
    switch (moduleName) {
      case "local":
        return local;
      case "remote":
        return remote;
      case "management":
        return management;
      default:
        return null;
    }
  }

  /**
   * @param moduleName Name of module
   * @return Datatype white list, or null for an unknown module
   */
  public static List<String> getDatatypeWhiteList(String moduleName) {
    // Entries are full SQL type strings that include their length or default clause, such as
    // VARCHAR(2000) and BOOLEAN DEFAULT FALSE, which only remote lists. Local has no BOOLEAN entry
    // at all.
    List<String> local = new ArrayList<>();
    List<String> remote = new ArrayList<>();
    List<String> management = new ArrayList<>();
    local.add("VARCHAR(255)");
    local.add("INTEGER");
    local.add("VARCHAR(2000)");
    management.add("BOOLEAN");
    management.add("INTEGER");
    management.add("VARCHAR(255)");
    management.add("VARCHAR(2000)");
    remote.add("VARCHAR(255)");
    remote.add("INTEGER");
    remote.add("BOOLEAN");
    remote.add("VARCHAR(2000)");
    remote.add("BOOLEAN DEFAULT FALSE");
    switch (moduleName) {
      case "local":
        return local;
      case "remote":
        return remote;
      case "management":
        return management;
      // Unknown modules get null rather than an empty list, so callers need a null check before
      // iterating the result.
      default:
        return null;
    }
  }
}
