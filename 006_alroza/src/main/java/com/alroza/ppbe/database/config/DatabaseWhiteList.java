/*
 * Supplies, per database module, fixed lists of the table names, column names and column data type
 * strings that are allowed. Each of the three static methods builds fresh lists for all three
 * modules on every call. A switch on the module name then returns one of them, or null for any
 * name other than "local", "remote" or "management". No state survives between calls, so a caller
 * may change a returned list without affecting later calls. Checks done with contains compare by
 * String.equals, so they are exact and case-sensitive for both table and column names.
 */
package com.alroza.ppbe.database.config;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Whitelists of database table names, column names and data types per database module.
 * </p>
 */
@SuppressWarnings("unchecked")
public class DatabaseWhiteList {
    
    /**
     * Returns the table names allowed for a module. The lists are raw-typed, filled with strings,
     * and returned as List<String> through an unchecked conversion that the class-level annotation
     * silences. For example, getTableNameWhiteList("management").contains("DB_DEVICE") is true,
     * while the same check for "local" or "remote" is false; "DB_USER" passes for all three
     * modules.
     */
    @SuppressWarnings("rawtypes")
    public static List<String> getTableNameWhiteList(String moduleName){
        
        // allowed table names for "local", "remote" or "management"; null for any other module
        List localDbListOfTableName = new ArrayList<String>();
        List remoteDbListOfTableName = new ArrayList<String>();
        List managementDbListOfTableName = new ArrayList<String>();

        // Several names are added more than once: DB_ACTION_SMS three times and DB_ACTION_EMAIL
        // twice. A contains check gives the same answer either way, but size() and iteration count
        // each copy, so the local list has 14 entries for 11 distinct names.
        localDbListOfTableName.add("DB_ACTION_SMS");
        localDbListOfTableName.add("DB_ACTION_EMAIL");
        localDbListOfTableName.add("DB_ENERGY_COUNTRY_TABLE");
        localDbListOfTableName.add("DB_STATUS_RECORD");
        localDbListOfTableName.add("DB_ACTION_SMS");
        localDbListOfTableName.add("DB_DEVICE_DIAGNOSTICS");
        localDbListOfTableName.add("DB_DEVICE_PREFERENCE");
        localDbListOfTableName.add("DB_USER"); 
        localDbListOfTableName.add("DB_ACTION_EMAIL");
        localDbListOfTableName.add("DB_ACTION_SMS");
        localDbListOfTableName.add("DB_NUTANIX_NODE_SETTING");
        localDbListOfTableName.add("DB_NUTANIX_SHUTDOWN_SETTING");
        localDbListOfTableName.add("DB_SNMP_V3_USER");
        localDbListOfTableName.add("DB_SYSTEM_PREFERENCE");

        // DB_DEVICE, DB_DEVICE_OUTLET, DB_DEVICE_LOAD, the DB_DEVICE_STATE_* tables, DB_GROUP and
        // the DB_VMWARE_* tables appear only in this list. Its first eight names are added again
        // further down, which gives 27 entries for 19 distinct names.
        managementDbListOfTableName.add("DB_DEVICE");
        managementDbListOfTableName.add("DB_DEVICE_OUTLET");
        managementDbListOfTableName.add("DB_ACTION_SMS");
        managementDbListOfTableName.add("DB_DEVICE_LOAD");
        managementDbListOfTableName.add("DB_GROUP");
        managementDbListOfTableName.add("DB_VMWARE_CLUSTER");
        managementDbListOfTableName.add("DB_VMWARE_STORAGE");
        managementDbListOfTableName.add("DB_ACTION_EMAIL");
        managementDbListOfTableName.add("DB_DEVICE");
        managementDbListOfTableName.add("DB_DEVICE_OUTLET");
        managementDbListOfTableName.add("DB_DEVICE_PROPERTY");
        managementDbListOfTableName.add("DB_DEVICE_STATE_BANK_STATUS");
        managementDbListOfTableName.add("DB_DEVICE_STATE_OUTPUT");
        managementDbListOfTableName.add("DB_DEVICE_STATE_PDU_STATUS");
        managementDbListOfTableName.add("DB_ACTION_SMS");
        managementDbListOfTableName.add("DB_USER"); 
        managementDbListOfTableName.add("DB_DEVICE_LOAD");
		managementDbListOfTableName.add("DB_GROUP");
		managementDbListOfTableName.add("DB_VMWARE_CLUSTER");
		managementDbListOfTableName.add("DB_VMWARE_STORAGE");
		managementDbListOfTableName.add("DB_VMWARE_VIRTUAL_MACHINE");
		managementDbListOfTableName.add("DB_VMWARE_VAPP");
		managementDbListOfTableName.add("DB_VMWARE_CONFIGURATION");
		managementDbListOfTableName.add("DB_ACTION_EMAIL");
		managementDbListOfTableName.add("DB_SYSTEM_PREFERENCE");
		managementDbListOfTableName.add("DB_VMWARE_ESXI_HOST");
		managementDbListOfTableName.add("DB_VMWARE_VCENTER");
        // Only remote allows DB_DEVICE_PROPERTY_BANK and DB_ACTION_SHUTDOWN_SETTING.
        // DB_ACTION_SMS, DB_DEVICE_PROPERTY and DB_ACTION_EMAIL each appear twice, so the list has
        // 12 entries for 9 distinct names.
        remoteDbListOfTableName.add("DB_ACTION_SMS");
        remoteDbListOfTableName.add("DB_DEVICE_PROPERTY");
        remoteDbListOfTableName.add("DB_DEVICE_PROPERTY_BANK");
        remoteDbListOfTableName.add("DB_ACTION_EMAIL");
        remoteDbListOfTableName.add("DB_ACTION_SHUTDOWN_SETTING");
        remoteDbListOfTableName.add("DB_ACTION_SMS");
        remoteDbListOfTableName.add("DB_DEVICE_PROPERTY");
        remoteDbListOfTableName.add("DB_USER");
        remoteDbListOfTableName.add("DB_ACTION_EMAIL");
        remoteDbListOfTableName.add("DB_NUTANIX_NODE_SETTING");
        remoteDbListOfTableName.add("DB_NUTANIX_SHUTDOWN_SETTING");
        remoteDbListOfTableName.add("DB_SYSTEM_PREFERENCE");
        
        
        // A switch on a String first calls moduleName.hashCode(), so a null module name throws
        // NullPointerException instead of reaching default. Labels must match exactly, so "Local"
        // or " local" fall through to default.
        switch(moduleName){
        
        case "local":
            return localDbListOfTableName;
            
        case "remote":
            return remoteDbListOfTableName;
            
        case "management":
            return managementDbListOfTableName;
        
        default:
            // An unknown module is signalled by null, not by an empty list. A caller that calls
            // contains on the result without a null check will throw NullPointerException.
            return null;
        }
        
    }
    
    /**
     * Returns the column names allowed for a module, built and chosen the same way as the table
     * names. The entries are bare column names with no table attached, so the lists cannot say
     * which table a column belongs to. For example, "ID" is only in the management list, so
     * getColumnNameWhiteList("remote").contains("ID") is false. "USERNAME" and "PASSWORD" pass for
     * all three modules.
     */
    @SuppressWarnings("rawtypes")
    public static List<String> getColumnNameWhiteList(String moduleName){
        
        // allowed column names for "local", "remote" or "management"; null for any other module
        List localDbListOfColumnName = new ArrayList<String>();
        List remoteDbListOfColumnName = new ArrayList<String>();
        List managementDbListOfColumnName = new ArrayList<String>();
        
        // The local list repeats some names, such as HTTPGETURI and SMTPEMAILBODY, each added
        // twice; contains is unaffected but size() counts each copy. Local holds no ID, UPDATEDBY
        // or SNMP column names.
        localDbListOfColumnName.add("LOCALECODE");
        localDbListOfColumnName.add("CLICKATELLAFTER201611TYPE");
        localDbListOfColumnName.add("CLICKATELLAFTER201611TWOWAYMESSAGEURL");
        localDbListOfColumnName.add("CLICKATELLAFTER201611TWOWAYMESSAGEAPIKEY");
        localDbListOfColumnName.add("CLICKATELLAFTER201611SENDERPHONE");
        localDbListOfColumnName.add("TLSTYPE");
        localDbListOfColumnName.add("HTTPGETURI");
        localDbListOfColumnName.add("HTTPPOSTURI");
        localDbListOfColumnName.add("HTTPPOSTBODY");
        localDbListOfColumnName.add("SMTPEMAILBODY");
        localDbListOfColumnName.add("BATTERYRUNTIMELOW");
        localDbListOfColumnName.add("CLICKATELLAFTER201611APIKEY");
        localDbListOfColumnName.add("CLICKATELLAFTER201611URL");
        localDbListOfColumnName.add("BATTFROM");
        localDbListOfColumnName.add("BATTERYREPLACEMENTDATEFROM");
        localDbListOfColumnName.add("BATTERYREPLACEMENTDATEUPDATETIMESTAMP");
        localDbListOfColumnName.add("USERNAME");
        localDbListOfColumnName.add("PASSWORD");
        localDbListOfColumnName.add("ACCOUNT");
        localDbListOfColumnName.add("GMAILACCESSTOKEN");
        localDbListOfColumnName.add("GMAILREFRESHTOKEN");
        localDbListOfColumnName.add("CLICKATELLAFTER201611APIKEY");
        localDbListOfColumnName.add("CLICKATELLAFTER201611TWOWAYMESSAGEAPIKEY");
        localDbListOfColumnName.add("CLICKATELLAPIID");
        localDbListOfColumnName.add("CLICKATELLPASSWORD");
        localDbListOfColumnName.add("CLICKATELLUSERNAME");
        localDbListOfColumnName.add("HTTPGETURI");
        localDbListOfColumnName.add("HTTPPOSTBODY");
        localDbListOfColumnName.add("SMTPEMAILBODY");
        localDbListOfColumnName.add("CVMUSERNAME");
        localDbListOfColumnName.add("CVMPASSWORD");
        localDbListOfColumnName.add("HOSTUSERNAME");
        localDbListOfColumnName.add("HOSTPASSWORD");
        localDbListOfColumnName.add("PRISMUSERNAME");
        localDbListOfColumnName.add("PRISMPASSWORD");
        localDbListOfColumnName.add("AUTHENTICATIONPASSWORD");
        localDbListOfColumnName.add("PRIVACYPASSWORD");
        localDbListOfColumnName.add("LASTSSLCERTIFICATEKEYPASSPHRASE");
        localDbListOfColumnName.add("LASTSSLCERTIFICATEKEYSTOREPASSWORD");
        localDbListOfColumnName.add("ENCRYPTIONKEY");

        // for management db
        managementDbListOfColumnName.add("ID");
        
        // ISNONCRITICALLOAD is accepted for management and remote but not for local.
        managementDbListOfColumnName.add("ISNONCRITICALLOAD");
        
        managementDbListOfColumnName.add("CLICKATELLAFTER201611TYPE");
        managementDbListOfColumnName.add("CLICKATELLAFTER201611TWOWAYMESSAGEURL");
        managementDbListOfColumnName.add("CLICKATELLAFTER201611TWOWAYMESSAGEAPIKEY");
        managementDbListOfColumnName.add("CLICKATELLAFTER201611SENDERPHONE");
        managementDbListOfColumnName.add("TLSTYPE");
        managementDbListOfColumnName.add("HTTPGETURI");
        managementDbListOfColumnName.add("HTTPPOSTURI");
        managementDbListOfColumnName.add("HTTPPOSTBODY");
        managementDbListOfColumnName.add("SMTPEMAILBODY");
        managementDbListOfColumnName.add("BANKOVERLOADLIMIT");
        managementDbListOfColumnName.add("BELONGDAISYCHAINGROUPID");
        managementDbListOfColumnName.add("DAISYCHAINGUESTNUMBER");
        managementDbListOfColumnName.add("DAISYCHAINPDU");
        managementDbListOfColumnName.add("DAISYCHAINROLE");
        managementDbListOfColumnName.add("DEVICELOWLOAD");
        managementDbListOfColumnName.add("DEVICENEAROVERLOAD");
        managementDbListOfColumnName.add("DEVICEOVERLOAD");
        managementDbListOfColumnName.add("DEVICEOVERLOADLIMIT");
        managementDbListOfColumnName.add("PHASE1LOWLOAD");
        managementDbListOfColumnName.add("PHASE1NEAROVERLOAD");
        managementDbListOfColumnName.add("PHASE1OVERLOAD");
        managementDbListOfColumnName.add("PHASE2LOWLOAD");
        managementDbListOfColumnName.add("PHASE2NEAROVERLOAD");
        managementDbListOfColumnName.add("PHASE2OVERLOAD");
        managementDbListOfColumnName.add("PHASE3LOWLOAD");
        managementDbListOfColumnName.add("PHASE3NEAROVERLOAD");
        managementDbListOfColumnName.add("PHASE3OVERLOAD");
        managementDbListOfColumnName.add("PHASEOVERLOADLIMIT");
        managementDbListOfColumnName.add("SNMPPHASE1APPENDIX");
        managementDbListOfColumnName.add("SNMPPHASE2APPENDIX");
        managementDbListOfColumnName.add("SNMPPHASE3APPENDIX");
        managementDbListOfColumnName.add("THREEPHASE");
        managementDbListOfColumnName.add("WARNINGLEVELFORGENERALPUBLISH");
        managementDbListOfColumnName.add("WARNINGLEVELFORTHREEPHASEPUBLISH");
        managementDbListOfColumnName.add("LOWLOAD");
        managementDbListOfColumnName.add("NEAROVERLOAD");
        managementDbListOfColumnName.add("OUTLETOVERLOADLIMIT");
        managementDbListOfColumnName.add("OUTPUTCURRENT");
        managementDbListOfColumnName.add("OVERLOAD");
        managementDbListOfColumnName.add("PHASEID");
        managementDbListOfColumnName.add("SNMPOUTLETCTRLAPPENDIX");
        managementDbListOfColumnName.add("SNMPOUTLETLOADTHRESHOLDAPPENDIX");
        managementDbListOfColumnName.add("SNMPOUTLETON");
        managementDbListOfColumnName.add("OUTLETBELONGTOBANK");
        managementDbListOfColumnName.add("OUTLETBELONGTOPHASE");
        managementDbListOfColumnName.add("THREEPHASEPDUNAME");
        managementDbListOfColumnName.add("THREEPHASEPDUNAMEFOROUTLET");
        managementDbListOfColumnName.add("LOWLOAD");
        managementDbListOfColumnName.add("NEAROVERLOAD");
        managementDbListOfColumnName.add("OUTPUTVOLTAGE");
        managementDbListOfColumnName.add("OVERLOAD");
        managementDbListOfColumnName.add("SNMPBANKLOADTHRESHOLDAPPENDIX");
        // LOADCURRENTP1 is added twice in a row; a contains check is unaffected.
        managementDbListOfColumnName.add("LOADCURRENTP1");
        managementDbListOfColumnName.add("LOADCURRENTP1");
        managementDbListOfColumnName.add("LOADCURRENTP2");
        managementDbListOfColumnName.add("LOADCURRENTP3");
        managementDbListOfColumnName.add("LOADSTATEP1");
        managementDbListOfColumnName.add("LOADSTATEP2");
        managementDbListOfColumnName.add("LOADSTATEP3");
        managementDbListOfColumnName.add("CLICKATELLAFTER201611APIKEY");
        managementDbListOfColumnName.add("CLICKATELLAFTER201611URL");
        // UPDATEDBY and UPDATEDTIME are accepted only for the management module.
        managementDbListOfColumnName.add("UPDATEDBY");
        managementDbListOfColumnName.add("UPDATEDTIME");
        
        // A second group of names starts here and adds ID again, so the management list holds two
        // ID entries. It also repeats LOWLOAD, NEAROVERLOAD and OVERLOAD from the group above.
        managementDbListOfColumnName.add("ID");
        managementDbListOfColumnName.add("USERNAME");
        managementDbListOfColumnName.add("PASSWORD");
        managementDbListOfColumnName.add("ACCOUNT"); 
        managementDbListOfColumnName.add("GMAILACCESSTOKEN");
        managementDbListOfColumnName.add("GMAILREFRESHTOKEN");
        managementDbListOfColumnName.add("CLICKATELLAFTER201611TWOWAYMESSAGEAPIKEY");
        managementDbListOfColumnName.add("CLICKATELLAPIID");
        managementDbListOfColumnName.add("CLICKATELLPASSWORD");
        managementDbListOfColumnName.add("CLICKATELLUSERNAME");
        managementDbListOfColumnName.add("HTTPGETURI");
        managementDbListOfColumnName.add("HTTPPOSTBODY");
        managementDbListOfColumnName.add("SMTPEMAILBODY");
        // The SNMPV1 and SNMPV3 column names appear in the management and remote lists, never in
        // the local one.
        managementDbListOfColumnName.add("SNMPV1ACCESS");
        managementDbListOfColumnName.add("SNMPV1TRAP");
        managementDbListOfColumnName.add("SNMPV3AUTH");
        managementDbListOfColumnName.add("SNMPV3CONTEXTNAME");
        managementDbListOfColumnName.add("SNMPV3PRIVACY");
        managementDbListOfColumnName.add("SNMPV3USER");
        managementDbListOfColumnName.add("LASTSSLCERTIFICATEKEYPASSPHRASE");
        managementDbListOfColumnName.add("LASTSSLCERTIFICATEKEYSTOREPASSWORD");
        managementDbListOfColumnName.add("ENCRYPTIONKEY");

        // for remote db
        remoteDbListOfColumnName.add("ISNONCRITICALLOAD");
        // BANK, SW, NCLBOOLEANSTRING, ESXIVERIFYRESULT, AST, LOWBATTERYTHRESHOLDINMINUTE,
        // LOWBATTERYTHRESHOLDINPERCENTAGE, OUTLETOFFDELAY, OUTLETONDELAY and OUTLETREBOOTDURATION
        // appear only in the remote list.
        remoteDbListOfColumnName.add("BANK");
        remoteDbListOfColumnName.add("SW");
        remoteDbListOfColumnName.add("NCLBOOLEANSTRING");
        remoteDbListOfColumnName.add("CLICKATELLAFTER201611TYPE");
        remoteDbListOfColumnName.add("CLICKATELLAFTER201611TWOWAYMESSAGEURL");
        remoteDbListOfColumnName.add("CLICKATELLAFTER201611TWOWAYMESSAGEAPIKEY");
        remoteDbListOfColumnName.add("CLICKATELLAFTER201611SENDERPHONE");
        remoteDbListOfColumnName.add("TLSTYPE");
        remoteDbListOfColumnName.add("HTTPGETURI");
        remoteDbListOfColumnName.add("HTTPPOSTURI");
        remoteDbListOfColumnName.add("HTTPPOSTBODY");
        remoteDbListOfColumnName.add("SMTPEMAILBODY");
        remoteDbListOfColumnName.add("ESXIVERIFYRESULT");
        remoteDbListOfColumnName.add("CLICKATELLAFTER201611APIKEY");
        remoteDbListOfColumnName.add("CLICKATELLAFTER201611URL");
        remoteDbListOfColumnName.add("AST");
        remoteDbListOfColumnName.add("LOWBATTERYTHRESHOLDINMINUTE");
        remoteDbListOfColumnName.add("LOWBATTERYTHRESHOLDINPERCENTAGE");
        remoteDbListOfColumnName.add("OUTLETOFFDELAY");
        remoteDbListOfColumnName.add("OUTLETONDELAY");
        remoteDbListOfColumnName.add("OUTLETREBOOTDURATION");
        remoteDbListOfColumnName.add("USERNAME"); 
        remoteDbListOfColumnName.add("PASSWORD"); 
        remoteDbListOfColumnName.add("ACCOUNT"); 
        remoteDbListOfColumnName.add("GMAILACCESSTOKEN");
        remoteDbListOfColumnName.add("GMAILREFRESHTOKEN");
        remoteDbListOfColumnName.add("CLICKATELLAFTER201611TWOWAYMESSAGEAPIKEY");
        remoteDbListOfColumnName.add("CLICKATELLAPIID");
        remoteDbListOfColumnName.add("CLICKATELLPASSWORD");
        remoteDbListOfColumnName.add("CLICKATELLUSERNAME");
        remoteDbListOfColumnName.add("HTTPGETURI");
        remoteDbListOfColumnName.add("HTTPPOSTBODY");
        remoteDbListOfColumnName.add("SMTPEMAILBODY");
        remoteDbListOfColumnName.add("CVMUSERNAME"); 
        remoteDbListOfColumnName.add("CVMPASSWORD");  
        remoteDbListOfColumnName.add("HOSTUSERNAME"); 
        remoteDbListOfColumnName.add("HOSTPASSWORD");  
        remoteDbListOfColumnName.add("PRISMUSERNAME"); 
        remoteDbListOfColumnName.add("PRISMPASSWORD"); 
        remoteDbListOfColumnName.add("SNMPV1ACCESS");
        remoteDbListOfColumnName.add("SNMPV1TRAP");
        remoteDbListOfColumnName.add("SNMPV3USER");
        remoteDbListOfColumnName.add("SNMPV3AUTH");
        remoteDbListOfColumnName.add("SNMPV3PRIVACY");
        remoteDbListOfColumnName.add("SNMPV3CONTEXTNAME");
        remoteDbListOfColumnName.add("LASTSSLCERTIFICATEKEYPASSPHRASE");
        remoteDbListOfColumnName.add("LASTSSLCERTIFICATEKEYSTOREPASSWORD");
        remoteDbListOfColumnName.add("ENCRYPTIONKEY");
        
        // Selection works as in the table-name method: labels are exact and case-sensitive, a null
        // module name throws NullPointerException, and any other name returns null.
        switch(moduleName){
        case "local":
            return localDbListOfColumnName;
            
        case "remote":
            return remoteDbListOfColumnName;
            
        case "management":
            return managementDbListOfColumnName;
        
        default:
            return null;
        }
        
    }
    
    /**
     * Returns the column type strings allowed for a module. Each entry is a whole SQL type text,
     * so a match needs the exact spelling, length and spacing. "VARCHAR(255)" passes, while
     * "varchar(255)", "VARCHAR (255)" and "VARCHAR(100)" do not.
     */
    @SuppressWarnings("rawtypes")
    public static List<String> getDatatypeWhiteList(String moduleName){
        
        // allowed column data types for "local", "remote" or "management"; null for any other module
        List localDbListOfDatatype = new ArrayList<String>();
        List remoteDbListOfDatatype = new ArrayList<String>();
        List managementDbListOfDatatype = new ArrayList<String>();
        
        // Local allows no boolean type. getDatatypeWhiteList("local").contains("BOOLEAN") is
        // false, while the same check is true for management and remote.
        localDbListOfDatatype.add("VARCHAR(255)");
        localDbListOfDatatype.add("INTEGER");
        localDbListOfDatatype.add("VARCHAR(2000)");
        
       
        managementDbListOfDatatype.add("BOOLEAN");
        managementDbListOfDatatype.add("INTEGER");
        managementDbListOfDatatype.add("VARCHAR(255)");
        managementDbListOfDatatype.add("VARCHAR(2000)");
        
        
        remoteDbListOfDatatype.add("VARCHAR(255)");
        remoteDbListOfDatatype.add("INTEGER");
        remoteDbListOfDatatype.add("BOOLEAN");
        remoteDbListOfDatatype.add("VARCHAR(2000)");
        // Only remote accepts "BOOLEAN DEFAULT FALSE", and it matches as one whole string.
        // Management accepts the plain "BOOLEAN" only, so a type text carrying a default clause is
        // refused there.
        remoteDbListOfDatatype.add("BOOLEAN DEFAULT FALSE");
        
        
        // Selection follows the other two methods. None of these lists has duplicates, so size()
        // gives 3, 4 and 5 for local, management and remote.
        switch(moduleName){
        
        case "local":
            return localDbListOfDatatype;
            
        case "remote":
            return remoteDbListOfDatatype;
            
        case "management":
            return managementDbListOfDatatype;
        
        default:
            return null;
        }
        
    }
    
    
}
