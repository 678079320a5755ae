/*
 * Supplies fixed lists of allowed table names, column names and column data types for three
 * modules, chosen by the module names "local", "management" and "remote". Each of the three static
 * methods builds all three of its lists from string literals on every call. It then returns the
 * list for the given module, or null for any other name. No state is shared between calls or
 * methods, so each returned list is a new ArrayList that the caller may change without affecting
 * later results. A null module name makes the string switch throw NullPointerException before any
 * list is returned.
 */
package com.alroza.ppbe.database.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only static methods and no fields, so every answer comes from the literals written inside
 * each method.
 */
public class DatabaseWhiteList
{
	/**
	 * Returns the allowed table names for a module. The match on moduleName is exact and
	 * case-sensitive, so "Local" or " local" falls to the default branch and yields null, and
	 * callers must check for null before using the list. Table names are stored in upper case with
	 * a DB_ prefix.
	 */
	public static List<String> getTableNameWhiteList (String moduleName)
	{
		List<String> localTableNameWhiteList = new ArrayList<>();
		List<String> remoteTableNameWhiteList = new ArrayList<>();
		List<String> managementTableNameWhiteList = new ArrayList<>();
		
		// DB_ACTION_SMS is added here and again a few lines below, so this list has eleven entries
		// but ten distinct names. contains() is unaffected, but size() and iteration see the name
		// twice.
		localTableNameWhiteList.add("DB_STATUS_RECORD");
		localTableNameWhiteList.add("DB_ACTION_SMS");
		localTableNameWhiteList.add("DB_DEVICE_DIAGNOSTICS");
		localTableNameWhiteList.add("DB_DEVICE_PREFERENCE");
		localTableNameWhiteList.add("DB_USER");
		localTableNameWhiteList.add("DB_ACTION_EMAIL");
		localTableNameWhiteList.add("DB_ACTION_SMS");
		localTableNameWhiteList.add("DB_NUTANIX_NODE_SETTING");
		localTableNameWhiteList.add("DB_NUTANIX_SHUTDOWN_SETTING");
		localTableNameWhiteList.add("DB_SNMP_V3_USER");
		localTableNameWhiteList.add("DB_SYSTEM_PREFERENCE");
		
		// The management list has twenty distinct table names. It is the only one containing the
		// DB_DEVICE_STATE_ tables, DB_DEVICE_LOAD, DB_GROUP and DB_SNMP_SETTINGS.
		managementTableNameWhiteList.add("DB_DEVICE");
		managementTableNameWhiteList.add("DB_DEVICE_OUTLET");
		managementTableNameWhiteList.add("DB_DEVICE_PROPERTY");
		managementTableNameWhiteList.add("DB_DEVICE_STATE_BANK_STATUS");
		managementTableNameWhiteList.add("DB_DEVICE_STATE_OUTPUT");
		managementTableNameWhiteList.add("DB_DEVICE_STATE_PDU_STATUS");
		managementTableNameWhiteList.add("DB_ACTION_SMS");
		managementTableNameWhiteList.add("DB_USER");
		managementTableNameWhiteList.add("DB_DEVICE_LOAD");
		managementTableNameWhiteList.add("DB_GROUP");
		managementTableNameWhiteList.add("DB_VMWARE_CLUSTER");
		managementTableNameWhiteList.add("DB_VMWARE_STORAGE");
		managementTableNameWhiteList.add("DB_VMWARE_VIRTUAL_MACHINE");
		managementTableNameWhiteList.add("DB_VMWARE_VAPP");
		managementTableNameWhiteList.add("DB_VMWARE_CONFIGURATION");
		managementTableNameWhiteList.add("DB_ACTION_EMAIL");
		managementTableNameWhiteList.add("DB_SYSTEM_PREFERENCE");
		managementTableNameWhiteList.add("DB_VMWARE_ESXI_HOST");
		managementTableNameWhiteList.add("DB_VMWARE_VCENTER");
		managementTableNameWhiteList.add("DB_SNMP_SETTINGS");
		
		// The remote list holds seven names, each of which also appears in the local or management
		// list. DB_DEVICE_PROPERTY is shared only with management.
		remoteTableNameWhiteList.add("DB_ACTION_SMS");
		remoteTableNameWhiteList.add("DB_DEVICE_PROPERTY");
		remoteTableNameWhiteList.add("DB_USER");
		remoteTableNameWhiteList.add("DB_ACTION_EMAIL");
		remoteTableNameWhiteList.add("DB_NUTANIX_NODE_SETTING");
		remoteTableNameWhiteList.add("DB_NUTANIX_SHUTDOWN_SETTING");
		remoteTableNameWhiteList.add("DB_SYSTEM_PREFERENCE");
		
		// All three lists are built before this switch even though only one is returned. The other
		// two are simply dropped when the method returns.
		switch(moduleName)
		{
			case "local":
				return localTableNameWhiteList;
			case "management":
				return managementTableNameWhiteList;
			case "remote":
				return remoteTableNameWhiteList;
			default:
				// An unrecognized module yields null rather than an empty list, so a caller that
				// iterates or calls contains() on the result directly will throw
				// NullPointerException.
				return null;	
		}
			
	}
	
	/**
	 * Returns the allowed column names for a module, using the same exact-match selection as
	 * getTableNameWhiteList. Column names are upper case with no separators, so a mixed-case or
	 * underscored name such as user_name does not match USERNAME.
	 */
	public static List<String> getColumnNameWhiteList (String moduleName)
	{
		List<String> localColumnNameWhiteList = new ArrayList<>();
		List<String> remoteColumnNameWhiteList = new ArrayList<>();
		List<String> managementColumnNameWhiteList = new ArrayList<>();
		
		localColumnNameWhiteList.add("BATTERYRUNTIMELOW");
		localColumnNameWhiteList.add("CLICKATELLAFTER201611APIKEY");
		localColumnNameWhiteList.add("CLICKATELLAFTER201611URL");
		localColumnNameWhiteList.add("BATTFROM");
		localColumnNameWhiteList.add("BATTERYREPLACEMENTDATEFROM");
		localColumnNameWhiteList.add("BATTERYREPLACEMENTDATEUPDATETIMESTAMP");
		// Names from USERNAME onward, apart from AUTHENTICATIONPASSWORD and PRIVACYPASSWORD, also
		// appear in the remote list. The management list lacks those two, as well as the six CVM,
		// HOST and PRISM columns.
		localColumnNameWhiteList.add("USERNAME");
		localColumnNameWhiteList.add("PASSWORD");
		localColumnNameWhiteList.add("ACCOUNT");
		localColumnNameWhiteList.add("GMAILACCESSTOKEN");
		localColumnNameWhiteList.add("GMAILREFRESHTOKEN");
		// This column name was already added a few lines above, so the local column list has
		// thirty entries but twenty-nine distinct names.
		localColumnNameWhiteList.add("CLICKATELLAFTER201611APIKEY");
		localColumnNameWhiteList.add("CLICKATELLAFTER201611TWOWAYMESSAGEAPIKEY");
		localColumnNameWhiteList.add("CLICKATELLAPIID");
		localColumnNameWhiteList.add("CLICKATELLPASSWORD");
		localColumnNameWhiteList.add("CLICKATELLUSERNAME");
		localColumnNameWhiteList.add("HTTPGETURI");
		localColumnNameWhiteList.add("HTTPPOSTBODY");
		localColumnNameWhiteList.add("SMTPEMAILBODY");
		localColumnNameWhiteList.add("CVMUSERNAME");
		localColumnNameWhiteList.add("CVMPASSWORD");
		localColumnNameWhiteList.add("HOSTUSERNAME");
		localColumnNameWhiteList.add("HOSTPASSWORD");
		localColumnNameWhiteList.add("PRISMUSERNAME");
		localColumnNameWhiteList.add("PRISMPASSWORD");
		localColumnNameWhiteList.add("AUTHENTICATIONPASSWORD");
		localColumnNameWhiteList.add("PRIVACYPASSWORD");
		localColumnNameWhiteList.add("LASTSSLCERTIFICATEKEYPASSPHRASE");
		localColumnNameWhiteList.add("LASTSSLCERTIFICATEKEYSTOREPASSWORD");
		localColumnNameWhiteList.add("ENCRYPTIONKEY");
		
		// The management list is the only one with per-phase, bank and outlet load columns such as
		// PHASE1OVERLOAD, SNMPOUTLETCTRLAPPENDIX and LOADSTATEP1.
		managementColumnNameWhiteList.add("BANKOVERLOADLIMIT");
		managementColumnNameWhiteList.add("BELONGDAISYCHAINGROUPID");
		managementColumnNameWhiteList.add("DAISYCHAINGUESTNUMBER");
		managementColumnNameWhiteList.add("DAISYCHAINPDU");
		managementColumnNameWhiteList.add("DAISYCHAINROLE");
		managementColumnNameWhiteList.add("DEVICELOWLOAD");
		managementColumnNameWhiteList.add("DEVICENEAROVERLOAD");
		managementColumnNameWhiteList.add("DEVICEOVERLOAD");
		managementColumnNameWhiteList.add("DEVICEOVERLOADLIMIT");
		managementColumnNameWhiteList.add("PHASE1LOWLOAD");
		managementColumnNameWhiteList.add("PHASE1NEAROVERLOAD");
		managementColumnNameWhiteList.add("PHASE1OVERLOAD");
		managementColumnNameWhiteList.add("PHASE2LOWLOAD");
		managementColumnNameWhiteList.add("PHASE2NEAROVERLOAD");
		managementColumnNameWhiteList.add("PHASE2OVERLOAD");
		managementColumnNameWhiteList.add("PHASE3LOWLOAD");
		managementColumnNameWhiteList.add("PHASE3NEAROVERLOAD");
		managementColumnNameWhiteList.add("PHASE3OVERLOAD");
		managementColumnNameWhiteList.add("PHASEOVERLOADLIMIT");
		managementColumnNameWhiteList.add("SNMPPHASE1APPENDIX");
		managementColumnNameWhiteList.add("SNMPPHASE2APPENDIX");
		managementColumnNameWhiteList.add("SNMPPHASE3APPENDIX");
		managementColumnNameWhiteList.add("THREEPHASE");
		managementColumnNameWhiteList.add("WARNINGLEVELFORGENERALPUBLISH");
		managementColumnNameWhiteList.add("WARNINGLEVELFORTHREEPHASEPUBLISH");
		managementColumnNameWhiteList.add("LOWLOAD");
		managementColumnNameWhiteList.add("NEAROVERLOAD");
		managementColumnNameWhiteList.add("OUTLETOVERLOADLIMIT");
		managementColumnNameWhiteList.add("OUTPUTCURRENT");
		managementColumnNameWhiteList.add("OVERLOAD");
		managementColumnNameWhiteList.add("PHASEID");
		managementColumnNameWhiteList.add("SNMPOUTLETCTRLAPPENDIX");
		managementColumnNameWhiteList.add("SNMPOUTLETLOADTHRESHOLDAPPENDIX");
		managementColumnNameWhiteList.add("SNMPOUTLETON");
		managementColumnNameWhiteList.add("OUTLETBELONGTOBANK");
		managementColumnNameWhiteList.add("OUTLETBELONGTOPHASE");
		managementColumnNameWhiteList.add("THREEPHASEPDUNAME");
		managementColumnNameWhiteList.add("THREEPHASEPDUNAMEFOROUTLET");
		// LOWLOAD, NEAROVERLOAD and OVERLOAD were already added above, and LOADCURRENTP1 is added
		// twice in a row below. The management column list therefore has 76 entries but 72
		// distinct names, and size() counts the repeats.
		managementColumnNameWhiteList.add("LOWLOAD");
		managementColumnNameWhiteList.add("NEAROVERLOAD");
		managementColumnNameWhiteList.add("OUTPUTVOLTAGE");
		managementColumnNameWhiteList.add("OVERLOAD");
		managementColumnNameWhiteList.add("SNMPBANKLOADTHRESHOLDAPPENDIX");
		managementColumnNameWhiteList.add("LOADCURRENTP1");
		managementColumnNameWhiteList.add("LOADCURRENTP1");
		managementColumnNameWhiteList.add("LOADCURRENTP2");
		managementColumnNameWhiteList.add("LOADCURRENTP3");
		managementColumnNameWhiteList.add("LOADSTATEP1");
		managementColumnNameWhiteList.add("LOADSTATEP2");
		managementColumnNameWhiteList.add("LOADSTATEP3");
		managementColumnNameWhiteList.add("CLICKATELLAFTER201611APIKEY");
		managementColumnNameWhiteList.add("CLICKATELLAFTER201611URL");
		managementColumnNameWhiteList.add("UPDATEDBY");
		managementColumnNameWhiteList.add("UPDATEDTIME");
		// ID, UPDATEDBY and UPDATEDTIME appear only in this module's column list.
		managementColumnNameWhiteList.add("ID");
		managementColumnNameWhiteList.add("USERNAME");
		managementColumnNameWhiteList.add("PASSWORD");
		managementColumnNameWhiteList.add("ACCOUNT");
		managementColumnNameWhiteList.add("GMAILACCESSTOKEN");
		managementColumnNameWhiteList.add("GMAILREFRESHTOKEN");
		managementColumnNameWhiteList.add("CLICKATELLAFTER201611TWOWAYMESSAGEAPIKEY");
		managementColumnNameWhiteList.add("CLICKATELLAPIID");
		managementColumnNameWhiteList.add("CLICKATELLPASSWORD");
		managementColumnNameWhiteList.add("CLICKATELLUSERNAME");
		managementColumnNameWhiteList.add("HTTPGETURI");
		managementColumnNameWhiteList.add("HTTPPOSTBODY");
		managementColumnNameWhiteList.add("SMTPEMAILBODY");
		managementColumnNameWhiteList.add("SNMPV1ACCESS");
		managementColumnNameWhiteList.add("SNMPV1TRAP");
		managementColumnNameWhiteList.add("SNMPV3AUTH");
		managementColumnNameWhiteList.add("SNMPV3CONTEXTNAME");
		managementColumnNameWhiteList.add("SNMPV3PRIVACY");
		managementColumnNameWhiteList.add("SNMPV3USER");
		managementColumnNameWhiteList.add("LASTSSLCERTIFICATEKEYPASSPHRASE");
		managementColumnNameWhiteList.add("LASTSSLCERTIFICATEKEYSTOREPASSWORD");
		managementColumnNameWhiteList.add("ENCRYPTIONKEY");
		
		// The remote list has 35 entries with no repeats. AST, the two low-battery threshold
		// columns and the three outlet delay and duration columns are found only here.
		remoteColumnNameWhiteList.add("CLICKATELLAFTER201611APIKEY");
		remoteColumnNameWhiteList.add("CLICKATELLAFTER201611URL");
		remoteColumnNameWhiteList.add("AST");
		remoteColumnNameWhiteList.add("LOWBATTERYTHRESHOLDINMINUTE");
		remoteColumnNameWhiteList.add("LOWBATTERYTHRESHOLDINPERCENTAGE");
		remoteColumnNameWhiteList.add("OUTLETOFFDELAY");
		remoteColumnNameWhiteList.add("OUTLETONDELAY");
		remoteColumnNameWhiteList.add("OUTLETREBOOTDURATION");
		remoteColumnNameWhiteList.add("USERNAME");
		remoteColumnNameWhiteList.add("PASSWORD");
		remoteColumnNameWhiteList.add("ACCOUNT");
		remoteColumnNameWhiteList.add("GMAILACCESSTOKEN");
		remoteColumnNameWhiteList.add("GMAILREFRESHTOKEN");
		remoteColumnNameWhiteList.add("CLICKATELLAFTER201611TWOWAYMESSAGEAPIKEY");
		remoteColumnNameWhiteList.add("CLICKATELLAPIID");
		remoteColumnNameWhiteList.add("CLICKATELLPASSWORD");
		remoteColumnNameWhiteList.add("CLICKATELLUSERNAME");
		remoteColumnNameWhiteList.add("HTTPGETURI");
		remoteColumnNameWhiteList.add("HTTPPOSTBODY");
		remoteColumnNameWhiteList.add("SMTPEMAILBODY");
		remoteColumnNameWhiteList.add("CVMUSERNAME");
		remoteColumnNameWhiteList.add("CVMPASSWORD");
		remoteColumnNameWhiteList.add("HOSTUSERNAME");
		remoteColumnNameWhiteList.add("HOSTPASSWORD");
		remoteColumnNameWhiteList.add("PRISMUSERNAME");
		remoteColumnNameWhiteList.add("PRISMPASSWORD");
		remoteColumnNameWhiteList.add("SNMPV1ACCESS");
		remoteColumnNameWhiteList.add("SNMPV1TRAP");
		remoteColumnNameWhiteList.add("SNMPV3USER");
		remoteColumnNameWhiteList.add("SNMPV3AUTH");
		remoteColumnNameWhiteList.add("SNMPV3PRIVACY");
		remoteColumnNameWhiteList.add("SNMPV3CONTEXTNAME");
		remoteColumnNameWhiteList.add("LASTSSLCERTIFICATEKEYPASSPHRASE");
		remoteColumnNameWhiteList.add("LASTSSLCERTIFICATEKEYSTOREPASSWORD");
		remoteColumnNameWhiteList.add("ENCRYPTIONKEY");
		
		
		// A case label matches only the exact lowercase string, and all three lists are already
		// fully built whichever one is chosen.
		switch(moduleName)
		{
			case "local":
				return localColumnNameWhiteList;
			case "management":
				return managementColumnNameWhiteList;
			case "remote":
				return remoteColumnNameWhiteList;
			default:
				return null;	
		}
			
	}
	
	/**
	 * Returns the allowed column type spellings for a module. Entries are compared as whole
	 * strings, so "VARCHAR(255)" is allowed, but "VARCHAR(100)", "varchar(255)" and "VARCHAR
	 * (255)" are not.
	 */
	public static List<String> getDatatypeWhiteList (String moduleName)
	{
		List<String> localDatatypeNameWhiteList = new ArrayList<>();
		List<String> remoteDatatypeNameWhiteList = new ArrayList<>();
		List<String> managementDatatypeNameWhiteList = new ArrayList<>();
		
		localDatatypeNameWhiteList.add("BOOLEAN");
		localDatatypeNameWhiteList.add("VARCHAR(255)");
		localDatatypeNameWhiteList.add("INTEGER");
		localDatatypeNameWhiteList.add("BIGINT");
		
		// Management allows six types and is the only module that includes DOUBLE and TIMESTAMP.
		// Local has the other four.
		managementDatatypeNameWhiteList.add("BIGINT");
		managementDatatypeNameWhiteList.add("BOOLEAN");
		managementDatatypeNameWhiteList.add("DOUBLE");
		managementDatatypeNameWhiteList.add("INTEGER");
		managementDatatypeNameWhiteList.add("VARCHAR(255)");
		managementDatatypeNameWhiteList.add("TIMESTAMP");
		
		// Remote permits only VARCHAR(255) and INTEGER, so BOOLEAN and BIGINT, which the other two
		// modules allow, are not in its list.
		remoteDatatypeNameWhiteList.add("VARCHAR(255)");
		remoteDatatypeNameWhiteList.add("INTEGER");
		
		switch(moduleName)
		{
			case "local":
				return localDatatypeNameWhiteList;
			case "management":
				return managementDatatypeNameWhiteList;
			case "remote":
				return remoteDatatypeNameWhiteList;
			default:
				return null;	
		}
			
	}
}
