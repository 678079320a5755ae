/*
 * Exposes one device's settings, readings and tests as plain getters and setters. Reads come from
 * the device-property and device-status file stores, always with id 1L, or from the live poller
 * objects that init captures. Raw integers are turned into whole, tenth or hundredth units. Most
 * device setters build a fresh BatteryTestHelper from SystemState, stage one pending value, send
 * it and report success through isSettingPending. Name, contact, location and shutdown delay go
 * straight to preference stores, tests go through runTest, and output control goes through the
 * Service callback. A one-shot delayed forced power off is kept in timer fields and measured
 * against sysUpTime, and init must succeed before any method that uses the poller, the outlet
 * cache or the settings controller is called.
 */
package com.alroza.ppbe.agent.core.snmp;

import com.alroza.develop.utility.jsp.JspTool;
import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.BatteryTestHelper;
import com.alroza.ppbe.agent.core.DeviceConfigSync;
import com.alroza.ppbe.agent.core.DeviceInformation2;
import com.alroza.ppbe.agent.core.DeviceStatusPoller;
import com.alroza.ppbe.agent.core.SystemState;
import com.alroza.ppbe.agent.core.Service;
import com.alroza.ppbe.agent.core.json.battery.backup.config.Sensitivity;
import com.alroza.ppbe.agent.database.model.filedb.DbActionShutdownSetting;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceStatus;
import com.alroza.ppbe.agent.database.model.filedb.DbSnmpTrapReceiver;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbActionShutdownSettingService;
import com.alroza.ppbe.agent.database.service.DbDevicePreferenceService;
import com.alroza.ppbe.agent.database.service.DbDevicePropertyService;
import com.alroza.ppbe.agent.database.service.DbDeviceStatusService;
import com.alroza.ppbe.agent.database.service.DbSnmpTrapReceiverService;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.model.connectedEquipment.BankType;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.BuildInfo;
import com.alroza.ppbe.core.xml.agent.setting.control.ControlAction;
import com.alroza.utility.Logger;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;
import com.alroza.utility.net.LocalNetworkInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Reads device properties and status for device id 1 from the file database and the live syncers,
 * and sends setting changes through BatteryTestHelper. The db services are looked up from Spring
 * when an instance is built, so the context must already be up.
 */
public class DeviceInfoHandler {

    /**
     * Field initializers run before the constructor body, so these services are resolved even when
     * init fails afterwards.
     */
    private DbSystemPreferenceService dbSystemPreferenceService = SpringUtilAgent.getBean(DbSystemPreferenceService.class);
    private DbDevicePreferenceService dbDevicePreferenceService = SpringUtilAgent.getBean(DbDevicePreferenceService.class);
    private DbActionShutdownSettingService dbActionShutdownSettingService = SpringUtilAgent.getBean(DbActionShutdownSettingService.class);
    private DbDeviceStatusService dbDeviceStatusService = SpringUtilAgent.getBean(DbDeviceStatusService.class);
    private DbDevicePropertyService dbDevicePropertyService = SpringUtilAgent.getBean(DbDevicePropertyService.class);
    private DbSnmpTrapReceiverService dbSnmpTrapReceiverService = SpringUtilAgent.getBean(DbSnmpTrapReceiverService.class);

	/**
	 * Live sources copied by init. They stay null until init succeeds, so any method that reads
	 * deviceStatus, deviceProperties or settingsController throws NullPointerException before
	 * then.
	 */
	private DeviceConfigSync deviceProperties = null;
	private DeviceStatusPoller deviceStatus = null;
	private DeviceInformation2 settingsController = null;

	/**
	 * Millisecond timestamp set by setBatteryStartTime. A value of 0 means no start time is known,
	 * and getBatteryRuntime resets it to 0 whenever status 11 is not true.
	 */
	private Long BatteryStartTime = (long) 0;
    /**
     * Shutdown timer state shared by scheduleDelayedShutdown, cancelDelayedShutdown and
     * getRemainingShutdownSeconds. The timer is created lazily once and then reused, while a
     * non-null task marks a scheduled shutdown.
     */
    private Timer shutdownTimer = null;
    private TimerTask shutdownTimerTask = null;
    /**
     * Delay requested in seconds, and the sysUpTime in milliseconds at the moment of scheduling. A
     * zero up time is read as no shutdown scheduled.
     */
    private int shutdownDelaySeconds = 0;
    private long shutdownScheduledUpTime = 0;
    
    /**
     * Result of getBatteryStatus, which yields UNKNOWN, BATTERY_NORMAL or BATTERY_LOW.
     */
    public enum BatteryStatus
    {
        STATUS_NONE,
        STATUS_UNKNOWN,
        STATUS_BATTERY_NORMAL,
        STATUS_BATTERY_LOW
    }

    /**
     * Selects the branch in runTest; each value stages a different pending action on the helper.
     */
    public enum TestType
    {
        BATTERY_TEST,
        RUNTIME_CALIBRATION,
        RUNTIME_CALIBRATION_CANCEL, 
        INDICATOR_TEST,
        ALARM_TEST
    }

    /**
     * getAlarmConfig yields only NONE, ENABLE or DISABLE. setAlarmConfig accepts ENABLE, DISABLE
     * and MUTE and rejects the rest.
     */
    public enum AlarmConfig
    {
        CONFIG_ALARM_NONE,
        CONFIG_ALARM_TIMED,
        CONFIG_ALARM_ENABLE,
        CONFIG_ALARM_DISABLE,
        CONFIG_ALARM_MUTE
    }
    
    /**
     * Returned by getInputFailCause, which chooses among NONE, NO_TRANSFER, HIGH_LINE_VOLTAGE and
     * BROWNOUT.
     */
    public enum InputFailCause
    {
        INPUT_FAIL_CAUSE_NONE,
        INPUT_FAIL_CAUSE_NO_TRANSFER,
        INPUT_FAIL_CAUSE_HIGH_LINE_VOLTAGE,
        INPUT_FAIL_CAUSE_BROWNOUT,
        INPUT_FAIL_CAUSE_SELF_TEST
    }
    
    /**
     * getInputStatus picks one of these values from the live transfer state set by a fixed
     * priority.
     */
    public enum InputStatus
    {
        INPUT_STATUS_NONE,
        INPUT_STATUS_NORMAL,
        INPUT_STATUS_OVER_VOLTAGE,
        INPUT_STATUS_UNDER_VOLTAGE,
        INPUT_STATUS_FREQUENCY_FAILURE,
        INPUT_STATUS_BLACKOUT
    }
    
    /**
     * getOutputStatus picks one of these values by a fixed priority over four status records.
     */
    public enum OutputStatus
    {
        OUTPUT_STATUS_NONE,
        OUTPUT_STATUS_UNKNOWN,
        OUTPUT_STATUS_ON_LINE,
        OUTPUT_STATUS_ON_BATTERY,
        OUTPUT_STATUS_ON_BOOST,
        OUTPUT_STATUS_ON_SLEEP,
        OUTPUT_STATUS_OFF,
        OUTPUT_STATUS_REBOOTING,
        OUTPUT_STATUS_ON_BUCK,
        OUTPUT_STATUS_ON_BYPASS
    }
    
    /**
     * The ordinals of this enum are the int codes passed to setSensitivity and returned by
     * getSensitivityOption, so inserting or reordering constants changes those codes; for example
     * SENSITIVITY_LOW is 2.
     */
    public enum SensitivityOption {
    	SENSITIVITY_NONE,
    	SENSITIVITY_AUTO,
    	SENSITIVITY_LOW,
    	SENSITIVITY_MEDIUM,
    	SENSITIVITY_HIGH
    }

	public enum BankId {
		BANK_ID_NONE,
		BANK_CL_ID,
		BANK_NCL1_ID,
		BANK_NCL2_ID,
	}
    
	/**
	 * getBankOutletStates reports CL for outlets that are on and NCL_ON or NCL_OFF for the rest.
	 * NOT_EXIST marks an outlet whose module state could not be read, and such outlets are left
	 * out of that map.
	 */
	public enum BankOutletState {
		BANK_OUTLET_STATE_NONE,
		BANK_OUTLET_STATE_NCL_ON,
		BANK_OUTLET_STATE_NCL_OFF,
		BANK_OUTLET_STATE_NOT_EXIST,
		BANK_OUTLET_STATE_CL,
	} 

    public enum AutoRestore {
    	AUTO_RESTORE_NONE,
    	AUTO_RESTORE_DISABLE,
    	AUTO_RESTORE_ENABLE
    }
    
    public enum ColdStart {
    	COLD_START_NONE,
    	COLD_START_DISABLE,
    	COLD_START_ENABLE
    }
	
    /**
     * Two-digit-year pattern used only as an intermediate format in setReplacedDate. The other two
     * patterns are static so that the static date and time helpers can use them.
     */
    private final String dateFormatYyMmDd = "yyMMdd";
    private static final String dateFormatMmDdYyyy = "MM/dd/yyyy";
    private static final String timeFormatHhMmSs = "HH:mm:ss";
    
	/**
	 * Allowed values for setProperty71. Being constant-initialised finals, they can serve as
	 * switch case labels.
	 */
	private final int ZERO_SECONDS = 0;
	private final int FIFTEEN_SECONDS = 15;
	private final int THIRTY_SECONDS = 30;
	private final int FORTY_FIVE_SECONDS = 45;
	private final int SIXTY_SECONDS = 60;
	private final int SEVENTY_FIVE_SECONDS = 75;
	private final int NINETY_SECONDS = 90;
	private final int HUNDRED = 100;
	/**
	 * Bounds for setShutdownDelay in the scaled unit: 60 * 100 = 6000 and 99 * 60 * 100 = 594000.
	 * Values outside this range are ignored silently.
	 */
	private final int MIN_SHUTDOWN_DELAY = 60 * HUNDRED;
	private final int MAX_SHUTDOWN_DELAY = 99*60*HUNDRED;
	/**
	 * Scale applied to the shutdown delay and to battery runtime seconds. The stored delay is the
	 * input divided by it, and the reported delay is the stored value multiplied by it.
	 */
	private final int SCALE_FACTOR = 100; 

    /** The initialized */
    private boolean initialized = false;
    
    public DeviceInfoHandler() 
    {
		// Tries init at once. If the live sources are not ready, the instance is still built and
		// init can be called again later.
		init();
	}

	public boolean init()
    {
		// Once set, initialized stays true, so later calls do not refresh the cached references
		// even if SystemState hands out new objects.
		if (initialized)
    		return true;
		
		// All three sources must exist. Otherwise nothing is cached and initialized stays false,
		// so a later retry is possible.
		if (null == SystemState.getInstance().getDeviceProperties() || null == SystemState.getInstance().getDeviceStatus()
				|| null == AgentController.getInstance().getDeviceContext())
			return false;
		
		this.deviceProperties = SystemState.getInstance().getDeviceProperties();
    	this.deviceStatus = SystemState.getInstance().getDeviceStatus();
    	this.settingsController = AgentController.getInstance().getDeviceContext();
    	
    	initialized = true;
        return true;
    }
    
    public boolean isInit()
    { 
    	return initialized; 
    }
    
    /**
     * Turns the string that JspTool.getFloatPoint gives for zero digits back into an int.
     * Integer.valueOf throws NumberFormatException if that string is not a plain integer.
     */
    private int toWhole(int value)
    {
		return Integer.valueOf(JspTool.getFloatPoint(value, 0, null));
    }
    
    /**
     * Parses the one-digit string as a float, scales it by 10 and truncates toward zero; a string
     * of 12.5 yields 125.
     */
    private int toTenths(int value)
    {
		return Float.valueOf(Float.valueOf(JspTool.getFloatPoint(value, 1, null)) * 10).intValue();
    }

    /**
     * Works like toTenths with two digits and a factor of 100; a string of 1.25 yields 125.
     */
    private int toHundredths(int value)
    {
		return Float.valueOf(Float.valueOf(JspTool.getFloatPoint(value, 2, null)) * 100).intValue();
    }

    public boolean isThreePhase()
    {
    	// Property 229 decides between the single-value getters and the list getters below. When
    	// it is unavailable, the device is treated as not three-phase.
    	DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 229);
    	if (dbDeviceProperty.isAvailable()) {
    		return dbDeviceProperty.getBooleanValue();
    	}
    	return false;
    }
    
    public String getModelName()
    {
    	// Returns null, not an empty string, when property 52 is unavailable.
    	DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 52);
    	if (dbDeviceProperty.isAvailable()) {
    		return dbDeviceProperty.getStringValue();
    	}
    	return null;
    }
    
    /** Returns system name.
	 * @return system name.
	 */
	public String getSystemName()
	{
		// Reads the preference record fresh on every call, so a value saved by setSystemName is
		// visible at once.
		return dbSystemPreferenceService.getDbSystemPreference().getName();
	}
    
    /** Set ups system name.
	 * Set system name to system preference db file
	 * @param systemName name to store to system preference db file
	 */
	public void setSystemName(String systemName)
	{
		// Reads, changes, bumps the load list counter, then saves. The counter goes up by one on
		// every call, even when the name is unchanged.
		DbSystemPreference systemPreference = dbSystemPreferenceService.getDbSystemPreference(); 
		systemPreference.setName(systemName);
		systemPreference.setLoadListChangedCount(systemPreference.getLoadListChangedCount() + 1);
		dbSystemPreferenceService.save(systemPreference);
	}
	
	/** Returns system contact.
	 * @return system contact.
	 */
	public String getContact()
	{
		return dbSystemPreferenceService.getDbSystemPreference().getContact();
	}
    
	/** Set ups system contact.
	 * Set system contact to system preference db file
	 * @param contact name to store to system preference db file
	 */
	public void setContact(String contact)
	{
		// Follows the same read, bump and save sequence as setSystemName, so contact changes also
		// advance the load list counter.
		DbSystemPreference systemPreference = dbSystemPreferenceService.getDbSystemPreference();
		systemPreference.setContact(contact);
		systemPreference.setLoadListChangedCount(systemPreference.getLoadListChangedCount() + 1);
		dbSystemPreferenceService.save(systemPreference);
	}
	
	/** Returns system location.
	 * @return system location.
	 */
	public String getLocation()
	{
		return dbSystemPreferenceService.getDbSystemPreference().getLocation();
	}
    
	/** Set ups system location.
	 * Set system location to system preference db file
	 * @param location location to store system preference db file
	 */
	public void setLocation(String location) 
	{
		// Follows the same sequence again; each location save also advances the load list counter
		// by one.
		DbSystemPreference systemPreference = dbSystemPreferenceService.getDbSystemPreference();
		systemPreference.setLocation(location);
		systemPreference.setLoadListChangedCount(systemPreference.getLoadListChangedCount() + 1);
		dbSystemPreferenceService.save(systemPreference);
	}
    
    public String getHardwareVersion()
    {
    	// String.valueOf turns a null string value into the text null rather than returning null
    	// itself.
    	DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 53);
    	if (dbDeviceProperty.isAvailable()) {
    		return String.valueOf(dbDeviceProperty.getStringValue());
    	}
    	return null;
    }
    
    public boolean hasSerialNumber()
    {
    	// Pair this with getSerialNumber, which repeats the same lookup and returns null when this
    	// check is false.
    	return dbDevicePropertyService.getDbDeviceProperty(1L, 54).isAvailable();
    }

    public String getSerialNumber()
    {
    	DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 54);
    	if (dbDeviceProperty.isAvailable()) {
    		return dbDeviceProperty.getStringValue();
    	}
    	return null;
    }
    
    public String getModuleVersion()
    {
    	// Fixed base version; a marked build appends m, giving 1.0.5m.
    	String version = "1.0.5";
        if (BuildInfo.getInstance().isMarkedBuild())
        {
            version += "m";
        }
        return version;
    }
    
    public boolean hasLcdVersion()
    {
    	// Check this first, because getLcdVersion reads property 227 without an availability test.
    	return dbDevicePropertyService.getDbDeviceProperty(1L, 227).isAvailable();
    }
    
    public String getLcdVersion()
    {
        return dbDevicePropertyService.getDbDeviceProperty(1L, 227).getStringValue();
    }
    
    /**
     * An unavailable property reads as 0, which cannot be told apart from a stored 0. Callers that
     * need the difference must test availability themselves.
     */
    public int getProperty38Value()
    {
    	DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 38);
    	if (dbDeviceProperty.isAvailable()) {
    		return dbDeviceProperty.getIntValue();
    	}
    	return 0;
    }
    
    public int getProperty39Value()
    {
    	DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 39);
    	if (dbDeviceProperty.isAvailable()) {
    		return dbDeviceProperty.getIntValue();
    	}
    	return 0;
    }
    
    public boolean hasProperty41() {
    	return this.dbDevicePropertyService.getDbDeviceProperty(1L, 41).isAvailable();
    }

    /**
     * The value goes through toTenths, so a formatted 12.5 comes back as 125. An unavailable
     * property gives 0.
     */
    public int getProperty41Tenths()
    {
    	DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 41);
    	if (dbDeviceProperty.isAvailable()) {
    		return toTenths(dbDeviceProperty.getIntValue());
    	}
    	return 0;
    }
    
    // BatteryStatus
    public BatteryStatus getBatteryStatus()
    {
        // Starts as UNKNOWN. Each of the low-battery records 12 and 192 that is available either
        // returns LOW at once when true or moves the result to NORMAL, so UNKNOWN remains only
        // when neither record is available.
        BatteryStatus batteryStatus = BatteryStatus.STATUS_UNKNOWN;
        DbDeviceStatus lowBatteryStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 12);
        if (lowBatteryStatus.isAvailable()) {
        	if (lowBatteryStatus.getBooleanValue()) {
        		return BatteryStatus.STATUS_BATTERY_LOW;
        	}
        	batteryStatus = BatteryStatus.STATUS_BATTERY_NORMAL;
        }
        
        // Record 192 is consulted even after record 12 reported normal, so a true value here still
        // gives LOW.
        DbDeviceStatus lowBatteryStatusAlt = dbDeviceStatusService.getDbDeviceStatus(1L, 192);
        if (lowBatteryStatusAlt.isAvailable()) {
        	if (lowBatteryStatusAlt.getBooleanValue()) {
        		return BatteryStatus.STATUS_BATTERY_LOW;
        	}
        	batteryStatus = BatteryStatus.STATUS_BATTERY_NORMAL;
        }
        
        return batteryStatus;
    }
    
    public void setBatteryStartTime(long startTime)
    {
        // Expected to be a System.currentTimeMillis value, since getBatteryRuntime subtracts it
        // from the current time.
        BatteryStartTime = startTime;
    }
    
    public long getBatteryRuntime()
    {
    	// Counts only while status 11 is true and a start time is set. The elapsed milliseconds
    	// are cut to whole seconds before scaling, so 90500 ms gives 90 * 100 = 9000. Status 11 is
    	// read without an availability check.
    	if (dbDeviceStatusService.getDbDeviceStatus(1L, 11).getBooleanValue() && BatteryStartTime.longValue() != 0) {
    		return ((System.currentTimeMillis() - BatteryStartTime.longValue()) / 1000) * SCALE_FACTOR;
    	}
    	// Any other case clears the start time. After status 11 turns false, a new
    	// setBatteryStartTime is needed before runtime counts again.
    	BatteryStartTime = (long) 0;
    	return 0;
    }

    public long getReplacedDateMillis()
    {
    	DbDevicePreferenceService dbDevicePreferenceSer = SpringUtilAgent.getBean(DbDevicePreferenceService.class);
    	return dbDevicePreferenceSer.getDbDevicePreference().getReplacedDate();
    }

    // Battery Replacement Date
    public String getReplacedDateText() 
    {
    	long replacedDateMillis = getReplacedDateMillis();
    	// Formats with the JVM default locale and time zone. A zero or negative millis value still
    	// formats as a date.
    	String dateText = (new SimpleDateFormat(dateFormatMmDdYyyy, Locale.getDefault())).format(replacedDateMillis);
    	return dateText;
    }
 
    public long getReplaceDueTime()
    {
        // A negative replaced date is passed through unchanged, which makes isReplaceDue true
        // because the current time is positive.
        long wincutRet = getReplacedDateMillis();
        if (wincutRet < 0) 
        	return wincutRet;
       
        // Otherwise SystemState derives the expiry time from the replacement date.
        return SystemState.getInstance().computeBatteryExpiryTime(wincutRet);
    }
    
    public void setReplacedDate(String dateTime)
    {
    	// SimpleDateFormat is lenient by default, so out-of-range fields roll over; for example, a
    	// month of 13 becomes January of the following year.
    	SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatMmDdYyyy, Locale.getDefault());
        try
        {
            Date date = dateFormat.parse(dateTime);
            long valueMillis = date.getTime();
            dateFormat.applyPattern(dateFormatYyMmDd);
            Integer.valueOf(dateFormat.format(date)).intValue();
            
            // Stores the parsed millis together with 0 and the current time. On a ParseException
            // nothing is stored, and the error is only printed and logged.
            SystemState.getInstance().setBatteryReplacementDate(
            		Long.valueOf(valueMillis), 
            		Integer.valueOf(0), 
            		Long.valueOf(System.currentTimeMillis())
            		);
        } catch (ParseException e) {
            e.printStackTrace();
            Logger.println(4, e.getMessage() + ". Parse user input replace date error, at class: SnmpHandler.");
        }
    }
    
    public boolean hasInputVoltageReading()
    {
    	// Reads from the live poller captured by init rather than from the file store, so init
    	// must have succeeded.
    	return deviceStatus.getLineVoltage().isAvailable();
    }
    
    public int getInputVoltage()
    {
    	if (hasInputVoltageReading())
    	{	
    		return toWhole(deviceStatus.getLineVoltage().value());
    	}
    	
    	return 0;
    }

    public boolean hasInputLineValue()
    {
    	return dbDeviceStatusService.getDbDeviceStatus(1L, 4).isAvailable();
    }

    public int getInputLineValue()
    {	
    	int lineValue = 0;
    	DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 4);
    	if (dbDeviceStatus.isAvailable()) {
    		List<Integer> values = dbDeviceStatus.getIntListValue();
    		if (isThreePhase()) {
    			lineValue = values.get(0);
    		} else {
    			lineValue = values.get(0);
    		}
    	}
    	// Only the first list entry is used. An unavailable record gives toTenths(0), and an
    	// available record with an empty list throws IndexOutOfBoundsException.
    	return toTenths(lineValue);
    }
    
    public boolean hasInputLoad()
    {
    	return dbDeviceStatusService.getDbDeviceStatus(1L, 5).isAvailable();
    }
    
    public int getInputLoad()
    {   
    	DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 5);
    	if (dbDeviceStatus.isAvailable()) {
    		return toWhole(dbDeviceStatus.getIntValue());
    	}
    	return 0;
    }
    
    public boolean hasInputCapacity()
    {
    	return dbDeviceStatusService.getDbDeviceStatus(1L, 8).isAvailable();
    }
    
    public long getInputCapacityWatts()
    {
    	DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 8);
    	// Three-phase units report 0 here even when record 8 exists. The multiplication by 100 is
    	// done in int arithmetic before widening to long.
    	if (!isThreePhase() && dbDeviceStatus.isAvailable()) {
    		return dbDeviceStatus.getIntValue() * 100;
    	}
    	return 0;
    }

    public long getInputCapacityMinutes()
    {
    	DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 8);
    	if (!isThreePhase() && dbDeviceStatus.isAvailable()) {
    		// Division by 60L drops the remainder, so 150 gives 2.
    		return dbDeviceStatus.getIntValue() / 60L;
    	}
    	return 0;
    }
    
    public boolean isReplaceDue()
    {
        // True once the current time reaches the due time; equality counts as due.
        final Calendar today = Calendar.getInstance();
        return (today.getTimeInMillis() >= getReplaceDueTime()) ? true : false;
    }
    
    public boolean hasProperty46()
    {
    	return dbDevicePropertyService.getDbDeviceProperty(1L, 46).isAvailable();
    }
    
    public boolean hasProperty47()
    {
    	return dbDevicePropertyService.getDbDeviceProperty(1L, 47).isAvailable();
    }

    public int getProperty46Value()
    {
    	DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 46);
    	if (dbDeviceProperty.isAvailable()) {
    		return dbDeviceProperty.getIntValue();
    	}
    	return 0;
    }
    
    public int getProperty47Value()
    {
    	DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 47);
    	if (dbDeviceProperty.isAvailable()) {
    		return dbDeviceProperty.getIntValue();
    	}
    	return 0;
    }
    
    public boolean hasRatedPowerValues()
    {
    	boolean status = (hasProperty46() && hasProperty47());
    	return status;
    }
    
    public int getRatedPower()
    {
        // toWhole is applied to property 46 only, while property 47 is multiplied raw; for
        // example, 120 and 10 give 1200. Both properties must be available, or the result is 0.
        if (hasRatedPowerValues())
        {
            int voltage = toWhole(getProperty46Value());
            int current = getProperty47Value();           
            return voltage * current;
        }
        
        return 0;
    }
    
    public boolean hasStatus0()
    {
        return this.dbDeviceStatusService.getDbDeviceStatus(1L, 0).isAvailable();
    }

    public int getStatus0Voltage()
    {
    	// Uses only the first entry of record 0; the list getters further down return every entry.
    	DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 0);
    	if (dbDeviceStatus.isAvailable()) {
    		return toWhole(dbDeviceStatus.getIntListValue().get(0));
    	}
    	return 0;
    }

    public int getStatus0Tenths()
    {
    	DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 0);
    	if (dbDeviceStatus.isAvailable()) {
    		return toTenths(dbDeviceStatus.getIntListValue().get(0));
    	}
    	return 0;
    }
    
    public boolean hasSinglePhaseOutletLoad()
    {
    	// Requires a single-phase unit and an available input voltage set from the live poller.
    	// This check gates both outlet load extremes.
    	if (!isThreePhase() && deviceStatus.getInputVoltages().isAvailable()) {
    		return true;
    	}
        return false;
    }
    
    public int getMaxOutletLoad()
    {
    	// Starting at 0 means the maximum is never below 0. An empty set or a failed gate returns
    	// toTenths(0).
    	int load = 0;
    	if (hasSinglePhaseOutletLoad())
    	{		
	    	// Scans the raw live values for the largest one; scaling with toTenths happens only
	    	// once, on the result.
	    	for (DeviceStatusPoller.ObservedInt outletLoad : deviceStatus.getInputVoltages().getStates()) {
	    		if (outletLoad.value() > load) {
	    			load = outletLoad.value();
	    		}
	    	}
    	}
    	
    	return toTenths(load);
    }
    
    public int getMinOutletLoad()
    {
        // The state list is fetched before the gate, so deviceStatus must be set even on
        // three-phase units.
        ArrayList<DeviceStatusPoller.ObservedInt> Values = deviceStatus.getInputVoltages().getStates();
        int load = 0;
        
    	if (hasSinglePhaseOutletLoad())
    	{
	        // Seeding with the first element lets the minimum be any value; for 7, 3 and 9 the
	        // loop ends at 3.
	        if (Values.size() > 0) {
	            load = Values.get(0).value();
	        }
	    	for (DeviceStatusPoller.ObservedInt outletLoad : Values) {
	    		if (outletLoad.value() < load) {
	    			load = outletLoad.value();
	    		}
	    	}
    	}
    	
    	return toTenths(load);    	
    }
    
    public boolean hasStatus230()
    {
        return dbDeviceStatusService.getDbDeviceStatus(1L, 230).isAvailable();
    }
    
    public int getStatus230Voltage()
    {
    	DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 230);
    	if (dbDeviceStatus.isAvailable()) {
    		return toWhole(dbDeviceStatus.getIntListValue().get(0));
    	}
    	return 0;
    }
    
    public int getStatus230Tenths()
    {
    	DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 230);
    	if (dbDeviceStatus.isAvailable()) {
    		return toTenths(dbDeviceStatus.getIntListValue().get(0));
    	}
    	return 0;
    }
    
    public boolean hasStatus6()
    {
    	return dbDeviceStatusService.getDbDeviceStatus(1L, 6).isAvailable();
    }
    
    public boolean hasStatus231()
    {
    	return dbDeviceStatusService.getDbDeviceStatus(1L, 231).isAvailable();
    }
    
    public int getStatus6Tenths()
    {
    	DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 6);
    	if (dbDeviceStatus.isAvailable()) {
    		return toTenths(dbDeviceStatus.getIntListValue().get(0));
    	}
    	return 0;
    }
    
    public InputFailCause getInputFailCause()
    {
    	// Only an available record 11 can give a cause. A false value returns NO_TRANSFER. When it
    	// is true, the first voltage of record 0 is compared with property 68 as the upper bound
    	// and property 69 as the lower bound; 250 above 240 gives HIGH_LINE_VOLTAGE. A voltage
    	// equal to either bound or between them gives NONE, as does an unavailable record 11.
    	DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 11);
    	if (dbDeviceStatus.isAvailable()) {
    		if (!dbDeviceStatus.getBooleanValue())
    			return InputFailCause.INPUT_FAIL_CAUSE_NO_TRANSFER;
    				
    		int statusVoltage = getStatus0Voltage();
    		if (statusVoltage > getProperty68Value())
    			return InputFailCause.INPUT_FAIL_CAUSE_HIGH_LINE_VOLTAGE;
    			
    		if (statusVoltage < getProperty69Value())
    			return InputFailCause.INPUT_FAIL_CAUSE_BROWNOUT; 
    	}
    	return InputFailCause.INPUT_FAIL_CAUSE_NONE;
    }
    
    public InputStatus getInputStatus()
    {
    	// The checks run in priority order 5, 2, 3, 4, 0, so when several states are set at once
    	// the earlier one wins; states 0 and 3 together give OVER_VOLTAGE. A set holding none of
    	// these states gives NONE.
    	if (deviceStatus.getTransferStates().isAvailable()) {
    		DeviceStatusPoller.StateSet values = deviceStatus.getTransferStates();
    		
    		if (values.hasState(5))
    			return InputStatus.INPUT_STATUS_FREQUENCY_FAILURE;
    		
    		if (values.hasState(2))
    			return InputStatus.INPUT_STATUS_BLACKOUT;
    		
    		if (values.hasState(3))
    			return InputStatus.INPUT_STATUS_OVER_VOLTAGE;
    		
    		if (values.hasState(4))
    			return InputStatus.INPUT_STATUS_UNDER_VOLTAGE;
    		
    		if (values.hasState(0))
    			return InputStatus.INPUT_STATUS_NORMAL;
    	}
    	
    	return InputStatus.INPUT_STATUS_NONE;
    }

    public OutputStatus getOutputStatus()
    {
    	// Reads the whole status map once. It must hold entries for keys 11, 31, 158 and 19, since
    	// a missing key gives null here and the isAvailable calls below would throw.
    	Map dbDeviceStatemap = dbDeviceStatusService.getDbDeviceStatusMap(1L);
    	DbDeviceStatus onBattery = (DbDeviceStatus) dbDeviceStatemap.get(11);
    	DbDeviceStatus bypass = (DbDeviceStatus) dbDeviceStatemap.get(31);
    	DbDeviceStatus off = (DbDeviceStatus) dbDeviceStatemap.get(158);
    	DbDeviceStatus boost = (DbDeviceStatus) dbDeviceStatemap.get(19);
    	
        // Check for boost
        if (boost.isAvailable() && ((boost.getIntValue() == 1) || (boost.getIntValue() == 2)))
        {
            return OutputStatus.OUTPUT_STATUS_ON_BOOST;
        }

        // Check for buck
        if (boost.isAvailable() && (boost.getIntValue() == 3))
        {
            return OutputStatus.OUTPUT_STATUS_ON_BUCK;
        }

        // Check for off
        if (off.isAvailable() && (off.getBooleanValue()))
        {
            return OutputStatus.OUTPUT_STATUS_OFF;
        }
        
        if (bypass.isAvailable())
        {
            // Check for bypass
            if (bypass.getBooleanValue())
            {
                return OutputStatus.OUTPUT_STATUS_ON_BYPASS;
            }
        }

        // An available battery record always decides, returning either ON_BATTERY or ON_LINE.
        if (onBattery.isAvailable())
        {
            // Check for on battery
            if (onBattery.getBooleanValue())
            {
               return OutputStatus.OUTPUT_STATUS_ON_BATTERY;
            }
            else
            {
                 return OutputStatus.OUTPUT_STATUS_ON_LINE;
            }
        }

        // Unknown state
        return OutputStatus.OUTPUT_STATUS_UNKNOWN;
    }
    
	public boolean hasProperty42() {
		return dbDevicePropertyService.getDbDeviceProperty(1L, 42).isAvailable();
	}

	public boolean hasProperty43() {
		return dbDevicePropertyService.getDbDeviceProperty(1L, 43).isAvailable();
	}

	/**
	 * Unlike the 68 and 69 getters, these four read without an availability check, so pair them
	 * with the matching has methods.
	 */
	public int getProperty42Value() {
		return dbDevicePropertyService.getDbDeviceProperty(1L, 42).getIntValue();
	}

	public int getProperty43Value() {
		return dbDevicePropertyService.getDbDeviceProperty(1L, 43).getIntValue();
	}
	
	public int getProperty44Value() {
		return dbDevicePropertyService.getDbDeviceProperty(1L, 44).getIntValue();
	}
	
	public int getProperty45Value() {
		return dbDevicePropertyService.getDbDeviceProperty(1L, 45).getIntValue();
	}

    public String getFrequencyRangeText()
    {       
        // All four values are formatted before the availability checks. In the texts built below,
        // property 45 pairs with 42 and property 44 pairs with 43.
        String retString = new String();
        
        String strMinFreqRange = JspTool.getFloatPoint(getProperty42Value(), 0, null);
        String strMaxFreqRange = JspTool.getFloatPoint(getProperty43Value(), 0, null);
        String strNewMinFreqRange = JspTool.getFloatPoint(getProperty45Value(), 0, null);
        String strNewMaxFreqRange = JspTool.getFloatPoint(getProperty44Value(), 0, null);
        String frequencyUnitText = " Hz";
        
        // With both 42 and 43 present, three cases produce text and any other combination leaves
        // the empty string. For example, when 42 and 45 both format as 50, the first two tests
        // fail and the third gives 50 Hz.
        if (hasProperty42() && hasProperty43())
        {   
            if (!Objects.equals(strMinFreqRange, strMaxFreqRange) 
            		&& !Objects.equals(strNewMinFreqRange, strNewMaxFreqRange)	
            			&& !Objects.equals(strMinFreqRange, strNewMinFreqRange))
            {
                retString = strNewMinFreqRange + "~" + strNewMaxFreqRange + 
                			frequencyUnitText + "/" + strMaxFreqRange + "~" + strMinFreqRange + 
                			frequencyUnitText;
            }
            else if (Objects.equals(strMinFreqRange, strMaxFreqRange) 
            			&& Objects.equals(strNewMinFreqRange, strNewMaxFreqRange) 
            				&& !Objects.equals(strMinFreqRange, strNewMinFreqRange))
            {
                // Here each pair collapses to one value, so a single range from the 45 value to
                // the 42 value is shown.
                retString = strNewMinFreqRange + "~" + strMinFreqRange + 
                frequencyUnitText;
            }
            else if (Objects.equals(strMinFreqRange, strNewMinFreqRange))
            {   
                retString = strNewMinFreqRange + frequencyUnitText;
            }
        }
        else if (hasProperty42())
        {   
            if (!Objects.equals(strMinFreqRange, strNewMinFreqRange)){
                retString = strNewMinFreqRange + "~" + strMinFreqRange + frequencyUnitText;
            }else{
                retString = strNewMinFreqRange + frequencyUnitText;
            }
        }
        else if (hasProperty43())
        {   
            if (!Objects.equals(strMaxFreqRange, strNewMaxFreqRange)){
                retString = strNewMaxFreqRange + "~" + strMaxFreqRange + frequencyUnitText;
            }else{
                retString = strNewMaxFreqRange + frequencyUnitText;
            }
        }
        
        return retString;
    }
 
	public boolean hasStatus1()
    {	
    	return dbDeviceStatusService.getDbDeviceStatus(1L, 1).isAvailable();
    }
 
    public int getStatus1Voltage()
    {
    	DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 1);
    	if (dbDeviceStatus.isAvailable()) {
    		return toWhole(dbDeviceStatus.getIntListValue().get(0));
    	}
    	return 0;
    }

    public int getStatus1Tenths()
    {
    	DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 1);
    	if (dbDeviceStatus.isAvailable()) {
    		return toTenths(dbDeviceStatus.getIntListValue().get(0));
    	}
    	return 0;
    }
 
    public boolean hasStatus7()
    {
    	return dbDeviceStatusService.getDbDeviceStatus(1L, 7).isAvailable();
    }
    
    public int getStatus7Tenths()
    {
    	DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 7);
    	if (dbDeviceStatus.isAvailable()) {
    		return toTenths(dbDeviceStatus.getIntListValue().get(0));
    	}
    	return 0;
    }
 
    public boolean hasOutputDetail()
    {
        // Availability of the live meter group gates getOutputLoadValues.
        return deviceStatus.getMeterGroup().isAvailable();
    }
		
    public int getStatus2Voltage()
    {
    	DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 2);
    	if (dbDeviceStatus.isAvailable()) {
    		return toWhole(dbDeviceStatus.getIntListValue().get(0));
    	}
    	return 0;
    }
    
    public boolean hasStatus10()
    {
    	return dbDeviceStatusService.getDbDeviceStatus(1L, 10).isAvailable();
    }
    
    public int getStatus10Voltage()
    {
    	DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 10);
    	if (dbDeviceStatus.isAvailable()) {
    		return toWhole(dbDeviceStatus.getIntListValue().get(0));
    	}
    	return 0;
    }
 
    public int getStatus10Tenths()
    {
    	DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 10);
    	if (dbDeviceStatus.isAvailable()) {
    		return toTenths(dbDeviceStatus.getIntListValue().get(0));
    	}
    	return 0;
    }
    
    public boolean hasStatus236()
    {
        return dbDeviceStatusService.getDbDeviceStatus(1L, 236).isAvailable();
    }
     
    // True when the device reported a result that has no error for the given tag.
    private boolean isSettingPending(BatteryTestHelper statusReader, int tag)
    {
   	   // A null helper counts as not applied.
   	   if (statusReader == null) {
           return false;
        }

        Map<?, ?> map = null;
        // The pending map is read only after a successful send. A failed send leaves map null, and
        // the result is false.
        if (statusReader.sendPendingChanges()) {
            map = statusReader.getPendingMap();
        }

        // Success means the tag is absent from the map after sending. Callers pass a tag that
        // differs from the property id, such as 98 for property 66.
        if (map != null && !map.containsKey(tag)) {
        	return true;
        }
        
    	return false;
    }
        
    public boolean hasProperty66() 
    {
    	return dbDevicePropertyService.getDbDeviceProperty(1L, 66).isAvailable();
    }

    public boolean isProperty66Configurable()
    {
    	// The property is configurable on its own flag unless its dependency type is 1. In that
    	// case it also needs output state 1 or 2 in the live status from SystemState.
    	DbDeviceProperty property = dbDevicePropertyService.getDbDeviceProperty(1L, 66);
    	boolean isConfigrable = property.isConfigurable();
    	if (property.isConfigurable() == true && property.getConfigurableDepandType() == 1) {
			isConfigrable = SystemState.getInstance().getDeviceStatus().getOutputStates().hasState(1) 
					|| SystemState.getInstance().getDeviceStatus().getOutputStates().hasState(2);
    	}
    	return isConfigrable;
    }

    public int getProperty66Value()
    {
    	DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 66);
    	if (dbDeviceProperty.isAvailable()) {
    		return dbDeviceProperty.getIntValue();
    	}
    	return 0;
    }

	public boolean setOutletRunTimeAlarm(int seconds) 
    {
		if (!hasProperty66() || !isProperty66Configurable()) {
			return false;
		}
		// Uses a fresh helper for each call: one pending value is staged, then sent and checked
		// under tag 98 inside isSettingPending.
		BatteryTestHelper statusReader = SystemState.getInstance().createBatteryTask();
		statusReader.setPendingValue66(seconds);
		return isSettingPending(statusReader, 98);
    }
    
    public boolean isIndicatorTestEnabled()
    {
        // Reads property 186 without an availability check. runTest stages the indicator test only
        // when this is true.
        return dbDevicePropertyService.getDbDeviceProperty(1L, 186).getBooleanValue();
    }
    
    public boolean isAlarmTestEnabled()
    {	
    	return dbDevicePropertyService.getDbDeviceProperty(1L, 185).getBooleanValue();
    }

    private boolean isTestBlocked()
    {
    	// Battery test and runtime calibration exclude each other, and runTest refuses to start
    	// either one while one of them is running.
    	if (isBatteryTestRunning() || isRuntimeCalibrationRunning())
    		return true;
    	return false;
    }
 
    private boolean runTest(TestType testType)
    {
    	// Stays -1 for a cancel or for a disabled indicator or alarm test. The result then depends
    	// only on whether -1 is in the pending map after sending.
    	int requestId = -1;
    	Map<?, ?> map = null;

    	BatteryTestHelper configSync = SystemState.getInstance().createBatteryTask();
    	// Status 29 decides whether a battery test request stops the running test or starts a new
    	// one.
    	DbDeviceStatus defaultIdDigitalBatteryTestStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 29);

		switch (testType) {
		case BATTERY_TEST:
			// Both the battery test and calibration return false at once, without sending, while
			// either is running.
			if (isTestBlocked())
				return false;

			// A true status 29 stops the test. Otherwise setBatteryTestFrom(0) is applied before
			// the test starts.
			if (defaultIdDigitalBatteryTestStatus.getBooleanValue()) {
				configSync.stopBatteryTest();
			} else {
				configSync.setBatteryTestFrom(Integer.valueOf(0));
				configSync.startBatteryTest();
			}
			requestId = 123;
			break;
		case RUNTIME_CALIBRATION:
			if (isTestBlocked()) {
				return false;
			}
			if (!defaultIdDigitalBatteryTestStatus.getBooleanValue()) {
				// Calibration is staged only when status 29 is false.
				configSync.markPendingRuntimeEstimation124();
			}
			requestId = 124;
			break;
		case RUNTIME_CALIBRATION_CANCEL:
			// The cancel action skips the blocking check; cancelRuntimeCalibration performs the
			// running check instead.
			configSync.markPendingValue126();
			break;
		case INDICATOR_TEST:
			// A disabled indicator or alarm test stages nothing but still goes through the send
			// below.
			if (isIndicatorTestEnabled()) {
				configSync.markPendingValue177();
				requestId = 177;
			}
			break;
		case ALARM_TEST:
			if (isAlarmTestEnabled()) {
				configSync.markPendingValue121();
				requestId = 121;
			}
			break;
		default:
			return false;
		}
		if (defaultIdDigitalBatteryTestStatus.getBooleanValue()) {
			if (testType == TestType.BATTERY_TEST) {
				configSync.stopBatteryTest();
			}
		} else if (testType == TestType.BATTERY_TEST) {
			configSync.setBatteryTestFrom(Integer.valueOf(0));
			configSync.startBatteryTest();
		} else if (testType == TestType.RUNTIME_CALIBRATION) {
			configSync.markPendingRuntimeEstimation124();
		}

		// Uses the same success rule as isSettingPending: a successful send whose pending map
		// lacks requestId.
		if (configSync.sendPendingChanges()) {
			map = configSync.getPendingMap();
		}
		if (map != null && !map.containsKey(requestId)) {
			return true;
		}

        return false;
    }
    
    public static String formatTime(long time, String formatStr)
    {
        Calendar calendar = Calendar.getInstance();
        // A zero time returns null instead of formatting the epoch. Other values use the default
        // locale and time zone.
        if (0 != time) {
			calendar.setTimeInMillis(time);
			SimpleDateFormat dateFormat = new SimpleDateFormat(formatStr, Locale.getDefault());
			return dateFormat.format(calendar.getTimeInMillis());
		}
        return null;
    }
 
	public boolean startBatteryTest()
    {
		return runTest(TestType.BATTERY_TEST);
    }
    
    public boolean isBatteryTestRunning()
    {
        // Test status 1 means a battery test, while 2 and 4 count as calibration in
        // isRuntimeCalibrationRunning. Requires init, because settingsController is used directly.
        if (this.settingsController.state.testStatus == 1) {
			return true;
		}
        return false;
    }
    
    public int getBatteryTestResult()
    {
        return this.settingsController.diagnostics.batteryTest.result;
    }
    
    public String getBatteryTestDateText()
    {
    	// A stored date of 0 yields null text through formatTime.
    	return formatTime(this.settingsController.diagnostics.batteryTest.date, dateFormatMmDdYyyy);
    }

    public long getBatteryTestDate()
    {
        return this.settingsController.diagnostics.batteryTest.date;
    }
 
    public boolean startRuntimeCalibration()
    {
        return runTest(TestType.RUNTIME_CALIBRATION);
    }
    
    public boolean cancelRuntimeCalibration()
    {
        // Having nothing to cancel counts as success, so this returns true when no calibration is
        // running.
        if (isRuntimeCalibrationRunning()) {
			return runTest(TestType.RUNTIME_CALIBRATION_CANCEL);
		}
        return true;
    }
    
    public boolean isRuntimeCalibrationRunning()
    {
        boolean retVal = false;
        int test = this.settingsController.state.testStatus;
        switch (test) {

        case 2:
        case 4:
        	retVal = true;
        }
        return retVal;

    }
    
    public int getCalibrationResult()
    {
        return this.settingsController.diagnostics.runtimeCalibration.result;
    }
    
    public String getCalibrationDateText()
    {
    	return formatTime(this.settingsController.diagnostics.runtimeCalibration.date, dateFormatMmDdYyyy);
    }

    public long getCalibrationDate()
    {
        return this.settingsController.diagnostics.runtimeCalibration.date;
    }
    
	public boolean startIndicatorTest() {
		return runTest(TestType.INDICATOR_TEST);
	}
	
	public void controlOutput(ControlAction type) {
		// Only the power-off, power-cycle and sleep actions, forced or not, reach the callback,
		// each with id 0 and a final true argument. Other actions are ignored silently.
		switch (type) {

		case POWER_OFF:
		case POWER_CYCLE:
		case FORCED_POWER_CYCLE:
		case FORCED_POWER_OFF:
		case POWER_SLEEP:
		case FORCED_POWER_SLEEP:
			Service.getInstance().getCallback().control(type, 0, true);
			break;
		default:
			break;
		}
	}

	public void startIndicatorAndAlarmTests() {
		// Both tests are attempted in turn and their results are dropped. Each test is staged only
		// if its enabled property is true.
		runTest(TestType.INDICATOR_TEST);
		runTest(TestType.ALARM_TEST);
	}
	
    public boolean hasProperty68() 
    {
    	return dbDevicePropertyService.getDbDeviceProperty(1L, 68).isAvailable();
    }

    public boolean isProperty68Configurable()
    {
    	return dbDevicePropertyService.getDbDeviceProperty(1L, 68).isConfigurable();
    }

    public int getProperty68Value()
    {
    	DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 68);
    	if (dbDeviceProperty.isAvailable()) {
    		return dbDeviceProperty.getIntValue();
    	}
    	return 0;
    }

    /**
     * Tag 100 is checked for property 68, which also serves as the high-voltage bound in
     * getInputFailCause.
     */
    public boolean setProperty68(int value)
    {
		if (!hasProperty68() || !isProperty68Configurable()) {
			return false;
		}
        BatteryTestHelper statusReader = SystemState.getInstance().createBatteryTask();
        statusReader.setPendingValue68(value);
        return isSettingPending(statusReader, 100);
    }
    
	public boolean hasProperty69() {
		return dbDevicePropertyService.getDbDeviceProperty(1L, 69).isAvailable();
	}

	public boolean isProperty69Configurable() {
		return dbDevicePropertyService.getDbDeviceProperty(1L, 69).isConfigurable();
	}
    
    public int getProperty69Value()
    {
    	DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 69);
    	if (dbDeviceProperty.isAvailable()) {
    		return dbDeviceProperty.getIntValue();
    	}
    	return 0;
    }
 
    public boolean setProperty69(int value)
    {
		if (!hasProperty69() || !isProperty69Configurable()) {
			return false;
		}
		
        BatteryTestHelper statusReader = SystemState.getInstance().createBatteryTask();
        statusReader.setPendingValue69(value);
        // Tag 101 is checked for property 69, which is the low bound in getInputFailCause.
        return isSettingPending(statusReader, 101);
    }
    
	public boolean isProperty76Configurable() {
		return dbDevicePropertyService.getDbDeviceProperty(1L, 76).isConfigurable();
	}
	
	public boolean hasProperty76() {
		return dbDevicePropertyService.getDbDeviceProperty(1L, 76).isAvailable();
	}

	public AlarmConfig getAlarmConfig() {
		DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 76);
		if (dbDeviceProperty.isAvailable()) {
			// A stored true maps to ENABLE and false to DISABLE.
			return dbDeviceProperty.getBooleanValue() ? AlarmConfig.CONFIG_ALARM_ENABLE : AlarmConfig.CONFIG_ALARM_DISABLE;
		}
		return AlarmConfig.CONFIG_ALARM_NONE;
	}
	
	public boolean setAlarmConfig(AlarmConfig alarmConfig) {
		if (!hasProperty76() || !isProperty76Configurable()) {
			return false;
		}
		BatteryTestHelper configSync = SystemState.getInstance().createBatteryTask();

		switch (alarmConfig) {
		case CONFIG_ALARM_ENABLE:
			configSync.setPendingValue76(true);
			break;
		case CONFIG_ALARM_DISABLE:
			configSync.setPendingValue76(false);
			break;
		case CONFIG_ALARM_MUTE:
			// Mute resets the alarm through the helper instead of changing property 76, yet
			// success is still judged by tag 109.
			configSync.resetAlarm(0);
			break;
		// NONE and TIMED are rejected after the helper is created but before anything is sent.
		default:
			return false;
		}
		return isSettingPending(configSync, 109);
	}

	public boolean hasProperty175() {
		DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 175);
		return dbDeviceProperty.isAvailable();
	}

	public int getSensitivityOption() {
		DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 175);
		if (dbDeviceProperty.isAvailable()) {
			int prevSensitivity = dbDeviceProperty.getIntValue();
			// Maps the stored Sensitivity ordinal to the matching SensitivityOption ordinal. Any
			// other stored value, and an unavailable property, returns SENSITIVITY_NONE, which is
			// 0.
			if (prevSensitivity == Sensitivity.LOW.ordinal()) {
				return SensitivityOption.SENSITIVITY_LOW.ordinal();
			}
			if (prevSensitivity == Sensitivity.MEDIUM.ordinal()) {
				return SensitivityOption.SENSITIVITY_MEDIUM.ordinal();
			}
			if (prevSensitivity == Sensitivity.HIGH.ordinal()) {
				return SensitivityOption.SENSITIVITY_HIGH.ordinal();
			}
		}
		return SensitivityOption.SENSITIVITY_NONE.ordinal();
	}

	public boolean setSensitivity(int sensitivityOption) {
		// Only the availability of property 175 is checked, not its configurability.
		if (hasProperty175() == false) {
			return false;
		}
		Sensitivity sensitivity;
		BatteryTestHelper configSync = SystemState.getInstance().createBatteryTask();
		// AUTO is stored as MEDIUM, so after setting AUTO (1), getSensitivityOption reports MEDIUM
		// (3). NONE and unknown codes return false.
		if (sensitivityOption == SensitivityOption.SENSITIVITY_MEDIUM.ordinal()
				|| sensitivityOption == SensitivityOption.SENSITIVITY_AUTO.ordinal()) {
			sensitivity = Sensitivity.MEDIUM;
		} else if (sensitivityOption == SensitivityOption.SENSITIVITY_LOW.ordinal()) {
			sensitivity = Sensitivity.LOW;
		} else if (sensitivityOption == SensitivityOption.SENSITIVITY_HIGH.ordinal()) {
			sensitivity = Sensitivity.HIGH;
		} else {
			return false;
		}
		int sensitivityVal = sensitivity.ordinal();
		configSync.setPendingValue175(sensitivityVal);
		// Tag 176 is checked for property 175.
		return isSettingPending(configSync, 176);
	}
	
    // Shutdown Delay
    public int getShutdownDelayValue()
    {
    	// The stored value is multiplied back up, so a stored 120 is reported as 12000.
    	return dbActionShutdownSettingService.getDbActionShutdownSetting().getDelayBeforeOSDied() * SCALE_FACTOR;
    }

    public void setShutdownDelay(int delay)
    {
		// Rejects values outside 6000 to 594000 without any signal to the caller.
		if (delay < MIN_SHUTDOWN_DELAY || delay > MAX_SHUTDOWN_DELAY) {
			return;
		}
		DbActionShutdownSetting prefNumber = dbActionShutdownSettingService.getDbActionShutdownSetting();
		// Integer division drops precision: 12345 is stored as 123 and read back as 12300.
		prefNumber.setDelayBeforeOSDied(delay / SCALE_FACTOR);
		dbActionShutdownSettingService.save(prefNumber);
        // After saving, the agent's shutdown times are refreshed first, and then SystemState is
        // flagged for a delayed check.
        AgentController.getInstance().updateShutdownTimes();
        SystemState.getInstance().setDelayedCheckPending(true);
    }
    
  	/**
  	 * Thin aliases of getShutdownDelayValue and setShutdownDelay that follow the same range and
  	 * scaling rules.
  	 */
  	public int getShutdownDelay()
    {
    	return getShutdownDelayValue();
    }

  	public void applyShutdownDelay(int delay)
    {
    	setShutdownDelay(delay);
    }

	public boolean hasProperty79() {
		DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 79);
		return dbDeviceProperty.isAvailable();
	}

	public boolean isProperty79Configurable() {
		DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 79);
		return dbDeviceProperty.isConfigurable();
	}

	public boolean getProperty79Value() {
		DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 79);
		if (dbDeviceProperty.isAvailable()) {
			return dbDeviceProperty.getBooleanValue();
		}

		return false;
	}

	public boolean setProperty79(boolean value) {
		if (!(hasProperty79() && isProperty79Configurable())) {
			return false;
		}

		BatteryTestHelper configSync = SystemState.getInstance().createBatteryTask();
		if (value) {
			configSync.setPendingValue79(true);
		} else {
			configSync.setPendingValue79(false);
		}
		// Tag 108 is checked for property 79.
		return isSettingPending(configSync, 108);
	}

	public boolean hasProperty71() {
		DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 71);
		return dbDeviceProperty.isAvailable();
	}

	public boolean isProperty71Configurable() {
		DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 71);
		return dbDeviceProperty.isConfigurable();
	}

	public int getProperty71Value() {
		DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 71);
		if (dbDeviceProperty.isAvailable()) {
			return dbDeviceProperty.getIntValue();
		}

		return 0;
	}

	public boolean setProperty71(int value) {
		// Only the seven listed second values are accepted. Any other value, such as 20, returns
		// false before a helper is created.
		switch (value) {
		case ZERO_SECONDS:
		case FIFTEEN_SECONDS:
		case THIRTY_SECONDS:
		case FORTY_FIVE_SECONDS:
		case SIXTY_SECONDS:
		case SEVENTY_FIVE_SECONDS:
		case NINETY_SECONDS:
			if (!(hasProperty71() && isProperty71Configurable())) {
				return false;
			}

			BatteryTestHelper configSync = SystemState.getInstance().createBatteryTask();		
			configSync.setPendingValue71(value);
			// Tag 103 is checked for property 71.
			return isSettingPending(configSync, 103);
		default:
			break;
		}
		return false;
	}

	/**
	 * Package-private, unlike most of the other availability and configurability checks.
	 */
	boolean hasProperty78() {
		DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 78);
		return dbDeviceProperty.isAvailable();
	}

	boolean isProperty78Configurable() {
		DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 78);
		return dbDeviceProperty.isConfigurable();
	}

	public boolean getProperty78Value() {
		DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 78);
		if (dbDeviceProperty.isAvailable()) {
			return dbDeviceProperty.getBooleanValue();
		}

		return false;
	}

	public boolean setProperty78(boolean value) {
		if (!(hasProperty78() && isProperty78Configurable())) {
			return false;
		}

		BatteryTestHelper configSync = SystemState.getInstance().createBatteryTask();
		if (value) {
			configSync.setPendingValue78(true);
		} else {
			configSync.setPendingValue78(false);
		}
		// Tag 107 is checked for property 78.
		return isSettingPending(configSync, 107);
	}
	
	public Map<Integer, BankOutletState> getBankOutletStates() 
	{
		Map<Integer, BankOutletState> states = new HashMap<Integer, BankOutletState>();
	
		// Walks the outlet cache from init. An unavailable cache yields an empty map, not null.
		DeviceConfigSync.OutletCache bankList = deviceProperties.getOutletCache();
		if (bankList.isAvailable()) {
			
			for (int b=0; b < bankList.getOutletArray().length; b++) {
			
				DeviceConfigSync.OutletEntry bank = bankList.getOutlet(b);				
				BankOutletState state;
				int id = bank.getDisplayId();
	
				// Outlets that are on are reported as CL without a module lookup; off outlets take
				// the state of their module.
				if (!bank.isOn()) {
					// Get the state from which bank the outlet belongs to.
					state = getBankOutletState(id);
					if (state != BankOutletState.BANK_OUTLET_STATE_NCL_OFF
							&& state != BankOutletState.BANK_OUTLET_STATE_NCL_ON) {
						// NOT_EXIST results are skipped, so the map holds only CL, NCL_ON and
						// NCL_OFF.
						continue;
					}

				} else {
					state = BankOutletState.BANK_OUTLET_STATE_CL;
				}
				
				// Keyed by display id; a repeated id overwrites the earlier entry.
				states.put(Integer.valueOf(id), state);
			}
		}
		
		return states;
	}
	
	public BankOutletState getBankOutletState(int id) {
		// Display ids start at 1, so id 3 reads module 2. Levels 0 and 3 map to NCL_OFF and levels
		// 1 and 2 to NCL_ON. Any other level, a missing module or an unavailable group leaves
		// NOT_EXIST.
		BankOutletState state = BankOutletState.BANK_OUTLET_STATE_NOT_EXIST;
		int plugId = id - 1; // Convert to 0-based plugId's
		DeviceStatusPoller.ModuleGroup plugs = deviceStatus.getModuleGroup();
		if (plugs.isAvailable()) {
			DeviceStatusPoller.ModuleState plugState = plugs.getModule(plugId);
			if (plugState != null && plugState.isAvailable()) {
				switch (plugState.getLevelValue()) {
					case 0:
					case 3:
						state = BankOutletState.BANK_OUTLET_STATE_NCL_OFF;
						break;
					case 1:
					case 2:
						state = BankOutletState.BANK_OUTLET_STATE_NCL_ON;
						break;
				}
			}
		}
		return state;
	}
	
	public void applyBankOutletState(int id, BankOutletState state) 
	{
		// Acts only on NCL banks and only for NCL_ON or NCL_OFF, calling the Service callback
		// directly with the outlet id instead of going through controlOutput. Other states and
		// bank types are ignored.
		if (SystemState.getInstance().getBankType(id) == BankType.NCL) {
			if (state == BankOutletState.BANK_OUTLET_STATE_NCL_ON) {
				Service.getInstance().getCallback().control(ControlAction.FORCED_POWER_ON, id, true);
			} else if (state == BankOutletState.BANK_OUTLET_STATE_NCL_OFF) {
				Service.getInstance().getCallback().control(ControlAction.FORCED_POWER_OFF, id, true);
			}
		}
	}

    public ArrayList<Integer> getStatus0Values()
    {     
    	DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 0);
    	// Three-phase only: a single-phase unit or an unavailable record gives null rather than an
    	// empty list, so callers must check for null. Each entry goes through toWhole, and the
    	// sibling list getters follow the same rule with their own scaling.
    	if (isThreePhase() && dbDeviceStatus.isAvailable())
    	{
    		List<Integer> list = dbDeviceStatus.getIntListValue();
            ArrayList<Integer> results = new ArrayList<Integer>();

            for (Integer value : list) {
                results.add(toWhole(value));
            }

            return results;
    	}
    	
        return null;
    }

    public ArrayList<Integer> getStatus0TenthsValues() 
    {
    	DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 0);
        if (isThreePhase() && dbDeviceStatus.isAvailable())
        {
			List<Integer> list = dbDeviceStatus.getIntListValue();
			ArrayList<Integer> voltages = new ArrayList<Integer>();

            for (Integer value : list) {
                voltages.add(toTenths(value));
            }
            
            return voltages;
        }
        
        return null;
    }
    
    public int getStatus0Count()
    {
    	// Counts entries regardless of phase, and returns 0 when the record is unavailable.
    	DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 0);
    	if (dbDeviceStatus.isAvailable()) {
    		return dbDeviceStatus.getIntListValue().size();
    	}
    	return 0;
    }
    
    public ArrayList<Integer> getStatus230Values()
    {     
    	DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 230);
        if (isThreePhase() && dbDeviceStatus.isAvailable())
        {
    		List<Integer> list = dbDeviceStatus.getIntListValue();
            ArrayList<Integer> results = new ArrayList<Integer>();

            for (Integer value : list) {
                results.add(toWhole(value));
            }

            return results;
        }
        
        return null;
    }

    public ArrayList<Integer> getStatus230TenthsValues()
    {     
    	DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 230);
        if (isThreePhase() && dbDeviceStatus.isAvailable())
        {
    		List<Integer> list = dbDeviceStatus.getIntListValue();
            ArrayList<Integer> results = new ArrayList<Integer>();

            for (Integer value : list) {
                results.add(toTenths(value));
            }

            return results;
        }
        
        return null;
    }

    public ArrayList<Integer> getStatus6TenthsValues()
    {
    	DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 6);
        if (isThreePhase() && dbDeviceStatus.isAvailable())
        {
    		List<Integer> list = dbDeviceStatus.getIntListValue();
            ArrayList<Integer> results = new ArrayList<Integer>();

            for (Integer value : list) {
                results.add(toTenths(value));
            }

            return results;
        }
        
        return null;
    }

	public ArrayList<Integer> getStatus231Values() {
		DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 231);
		if (isThreePhase() && dbDeviceStatus.isAvailable()) {
			List<Integer> list = dbDeviceStatus.getIntListValue();
			ArrayList<Integer> results = new ArrayList<Integer>();

            for (Integer value : list) {
                // Uses the hundredths scale, so a formatted 1.25 becomes 125.
                results.add(toHundredths(value));
            }

			return results;
        }
		
		return null;
	}

	public ArrayList<Integer> getStatus1Values() {
		DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 1);
		if (isThreePhase() && dbDeviceStatus.isAvailable()) {
			List<Integer> list = dbDeviceStatus.getIntListValue();
			ArrayList<Integer> results = new ArrayList<Integer>();

			for (Integer value : list) {
				results.add(toWhole(value));
			}

			return results;
		}

		return null;
	}
	
    public ArrayList<Integer> getStatus1TenthsValues()
    {
    	DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 1);
        if (isThreePhase() && dbDeviceStatus.isAvailable())
        {
    		List<Integer> list = dbDeviceStatus.getIntListValue();
            ArrayList<Integer> results = new ArrayList<Integer>();

            for (Integer value : list) {
                results.add(toTenths(value));
            }

            return results;
        }
        
        return null;
    }
    
    public int getStatus1Count()
    {
    	DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 1);
    	if (dbDeviceStatus.isAvailable()) {
    		return dbDeviceStatus.getIntListValue().size();
    	}
    	return 0;
    }

	public ArrayList<Integer> getStatus10Values() {
		DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 10);
		if (isThreePhase() && dbDeviceStatus.isAvailable()) {
			List<Integer> list = dbDeviceStatus.getIntListValue();
			ArrayList<Integer> results = new ArrayList<Integer>();

			for (Integer value : list) {
				results.add(toWhole(value));
			}

			return results;
		}

		return null;
	}

	public ArrayList<Integer> getStatus10TenthsValues()
    {
		DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 10);
        if (isThreePhase() && dbDeviceStatus.isAvailable())
        {
    		List<Integer> list = dbDeviceStatus.getIntListValue();
            ArrayList<Integer> results = new ArrayList<Integer>();

            for (Integer value : list) {
                results.add(toTenths(value));
            }

            return results;
        }
        
        return null;
    }

    public ArrayList<Integer> getStatus7TenthsValues()
    {
    	DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 7);
        if (isThreePhase() && dbDeviceStatus.isAvailable())
        {
    		List<Integer> list = dbDeviceStatus.getIntListValue();
            ArrayList<Integer> results = new ArrayList<Integer>();

            for (Integer value : list) {
                results.add(toTenths(value));
            }
            
            return results;
        }
        
        return null;
    }

	public ArrayList<Integer> getStatus236Values() {
		DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 236);
		if (isThreePhase() && dbDeviceStatus.isAvailable()) {
			List<Integer> list = dbDeviceStatus.getIntListValue();
            ArrayList<Integer> results = new ArrayList<Integer>();

            for (Integer value : list) {
                results.add(toHundredths(value));
            }
			return results;
        }
		
		return null;
	}
    
    public ArrayList<Integer> getOutputLoadValues()
    {   
        // Converts each live meter value with toWhole. Returns null for a single-phase unit or
        // when there is no meter group.
        if (isThreePhase() == true && hasOutputDetail() == true)
        {
            ArrayList<Integer> results = new ArrayList<Integer>();

            for (DeviceStatusPoller.ObservedInt intState : deviceStatus.getMeterGroup().getMeters()) {
                results.add(toWhole(intState.value()));
            }
            return results;
        }
        
        return null;
    }
	
    public boolean hasStatus232()
    {
    	return dbDeviceStatusService.getDbDeviceStatus(1L, 232).isAvailable();
    }

    public int getStatus232Voltage()
    {
    	DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 232);
    	if (dbDeviceStatus.isAvailable()) {
    		return toWhole(dbDeviceStatus.getIntListValue().get(0));
    	}
    	return 0;
    }
    
    public boolean hasStatus233()
    {
    	return dbDeviceStatusService.getDbDeviceStatus(1L, 233).isAvailable();
    }
    
    public int getStatus233Tenths()
    {
    	DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 233);
    	if (dbDeviceStatus.isAvailable()) {
    		return toTenths(dbDeviceStatus.getIntListValue().get(0));
    	}
    	return 0;
    }
    
    public boolean hasStatus234() 
    {
    	return dbDeviceStatusService.getDbDeviceStatus(1L, 234).isAvailable();
    }

    public int getStatus234Voltage()
    {
    	DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 234);
    	if (dbDeviceStatus.isAvailable()) {
    		return toWhole(dbDeviceStatus.getIntListValue().get(0));
    	}
    	return 0;
    }
    
    public int getStatus234Tenths()
    {
    	DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 234);
    	if (dbDeviceStatus.isAvailable()) {
    		return toTenths(dbDeviceStatus.getIntListValue().get(0));
    	}
    	return 0;
    }
    
    public boolean hasStatus235()
    {
    	return dbDeviceStatusService.getDbDeviceStatus(1L, 235).isAvailable();
    }

    public ArrayList<Integer> getStatus232Values2()
    {     
    	DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 232);
    	if (isThreePhase() && dbDeviceStatus.isAvailable())
    	{
    		List<Integer> list = dbDeviceStatus.getIntListValue();
            ArrayList<Integer> results = new ArrayList<Integer>();

            for (Integer value : list) {
                results.add(toWhole(value));
            }
            
            return results;
    	}
    	
        return null;
    }
    
    public ArrayList<Integer> getStatus232TenthsValues()
    {
    	DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 232);
        if (isThreePhase() && dbDeviceStatus.isAvailable())
        {
    		List<Integer> list = dbDeviceStatus.getIntListValue();
            ArrayList<Integer> results = new ArrayList<Integer>();

            for (Integer value : list) {
                results.add(toTenths(value));
            }
            
            return results;
        }
        
        return null;
    }
    
    public int getStatus232Count()
    {
    	DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 232);
    	if (dbDeviceStatus.isAvailable()) {
    		return dbDeviceStatus.getIntListValue().size();
    	}
    	return 0;
    }

    public ArrayList<Integer> getStatus234Values()
    {     
    	DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 234);
        if (isThreePhase() && dbDeviceStatus.isAvailable())
        {
    		List<Integer> list = dbDeviceStatus.getIntListValue();
            ArrayList<Integer> results = new ArrayList<Integer>();

            for (Integer value : list) {
                results.add(toWhole(value));
            }

            return results;
        }
        
        return null;
    }

	public ArrayList<Integer> getStatus234TenthsValues() {
		DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 234);
		if (isThreePhase() && dbDeviceStatus.isAvailable()) {
			List<Integer> list = dbDeviceStatus.getIntListValue();
			ArrayList<Integer> results = new ArrayList<Integer>();

			for (Integer value : list) {
				results.add(toTenths(value));
			}
			return results;
		}

		return null;
	}
	
    public ArrayList<Integer> getStatus233TenthsValues()
    {
    	DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 233);
        if (isThreePhase() && dbDeviceStatus.isAvailable())
        {
    		List<Integer> list = dbDeviceStatus.getIntListValue();
            ArrayList<Integer> results = new ArrayList<Integer>();

            for (Integer value : list) {
                results.add(toTenths(value));
            }
            
            return results;
        }
        
        return null;
    }

	public ArrayList<Integer> getStatus235Values() {
		DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 235);
		if (isThreePhase() && dbDeviceStatus.isAvailable()) {
			List<Integer> list = dbDeviceStatus.getIntListValue();
			ArrayList<Integer> results = new ArrayList<Integer>();

			for (Integer value : list) {
				results.add(toHundredths(value));
			}

			return results;
		}
		
		return null;
	}

	/*
	 * Schedules a forced power off after the given number of seconds.
	 * Does nothing while another delayed shutdown is pending.
	 */
    public void scheduleDelayedShutdown(int seconds)
    {
        // Negative delays are ignored, while zero is accepted.
        if (seconds < 0) {
            return;
        }
        
        // Only one shutdown can be pending at a time. The task field stays set after the task
        // fires, so a new schedule needs cancelDelayedShutdown first.
        if (shutdownTimerTask != null) {
        	return;
        }
        
        // The timer is created once per handler and reused for later schedules.
        if (shutdownTimer == null) {
            shutdownTimer = new Timer("DelayShutdownTimer");
        }
        
        shutdownTimerTask = new TimerTask() {
			@Override
			public void run() {
				controlOutput(ControlAction.FORCED_POWER_OFF);
            }
        };
        
        // seconds * 1000 is int arithmetic, so delays above 2147483 seconds overflow.
        shutdownTimer.schedule(shutdownTimerTask, seconds * 1000);
        shutdownDelaySeconds = seconds;
        // The up time is recorded so that getRemainingShutdownSeconds counts down against
        // sysUpTime rather than wall time.
        shutdownScheduledUpTime = Snmpv2MibGroup.getSysUpTime().get().toMilliseconds();
    }
    
    public void cancelDelayedShutdown()
    {
        // Cancels and removes the task only when both timer and task exist. The fields are reset
        // either way, so calling this with nothing scheduled has no further effect.
        if (shutdownTimer != null && shutdownTimerTask != null) {
            shutdownTimerTask.cancel();
            shutdownTimer.remove(shutdownTimerTask);
        }
        
        shutdownTimerTask = null;
        shutdownDelaySeconds = 0;
        shutdownScheduledUpTime = 0;
    }
    
    public int getRemainingShutdownSeconds()
    {
        if (shutdownScheduledUpTime == 0)
        {
            // no shutdown scheduled.
            return -1;
        }
        
        // Elapsed up time in whole seconds is subtracted from the delay: a delay of 120, scheduled
        // at 1000000 ms with now at 1045900 ms, gives 45 elapsed and 75 remaining.
        int elapsedSeconds = (int) ((Snmpv2MibGroup.getSysUpTime().get().toMilliseconds() - shutdownScheduledUpTime) / 1000);
        int remaining = (shutdownDelaySeconds - elapsedSeconds);
        
        // Once past the deadline, this reports 0 until cancelDelayedShutdown resets the fields.
        if (remaining < 0)
        {
            return 0;
        }
        
        return remaining;
    }
    
    public void powerCycleOutlet(int outlet)
    {
        // Temporarily replaces the shutdown delay minutes with the argument for the forced power
        // cycle, then restores the previous value after controlOutput returns.
        int currentDelay = AgentController.getInstance().getShutdownTimes().getDelayMinutes();
        AgentController.getInstance().getShutdownTimes().setDelayMinutes(outlet);
        
        controlOutput(ControlAction.FORCED_POWER_CYCLE);
        
        AgentController.getInstance().getShutdownTimes().setDelayMinutes(currentDelay);
    }
    
    // Returns a list of snmp trap receivers.
    public List<DbSnmpTrapReceiver> getSnmpTrapReceivers()
    {
        return dbSnmpTrapReceiverService.getDbSnmpTrapReceivers();
    }
    
    public int getSnmpTrapReceiverCount()
    {
        // Size of the list from the trap receiver store, fetched fresh on each call.
        return getSnmpTrapReceivers().size();
    }
    
    String getHostAddress()
    { 
        return LocalNetworkInfo.getInstance().getLocalhostIpContent();
    }
	
	public static String getCurrentDateText()
    {
		// Current wall-clock date as MM/dd/yyyy in the default locale. formatTime does not return
		// null here, because the current time is not 0.
		return formatTime(System.currentTimeMillis(), dateFormatMmDdYyyy);
    }

	public static String getCurrentTimeText()
    {
		// Same as above for the time of day, in 24-hour HH:mm:ss form.
		return formatTime(System.currentTimeMillis(), timeFormatHhMmSs);
    } 
}
