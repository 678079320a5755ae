/*
 * Holds one row of the DETAIL_LOG table as an ORMLite entity and turns its stored keys and
 * parameters into display text. Parameter lists given to setTargetNameParams and setMessageParams
 * are written into one small <data><param>…</param></data> string per column, and parseXmlParams
 * turns that string back into a list on each getter call. localizeMessage maps the stored message
 * through mapKey, looks it up in the passed i18nMessages and hands it with the params to
 * substituteParams, which fills %n and %-n placeholders recursively; localizeTargetName runs the
 * same substitution on the raw target name. Date and time are kept as separate text columns that
 * setDateTime fills from one instant and getDateTimeMillis recombines.
 */
package com.alroza.ppbe.core.logging.detail;

import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.logging.CaseFormatter;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.utility.Logger;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

@DatabaseTable( tableName = "DETAIL_LOG" )
public class DetailLog
{
	public static final String  tableName          = "DETAIL_LOG";
	
	public static final String	idColumn                = "ID";
	public static final String	dateColumn				= "DATE";
	public static final String	timeColumn				= "TIME";
	public static final String	weekdayColumn			= "WEEKDAY";
	public static final String	sysLogIdColumn			= "SYS_LOG_ID";
	public static final String	targetTypeColumn		= "TARGET_TYPE";
	public static final String	targetNameColumn		= "TARGET_NAME";
	public static final String	messageColumn			= "MESSAGE";
	public static final String	statusColumn			= "STATUS";
	public static final String	errorIdColumn			= "ERROR_ID";
	public static final String	beforeValueColumn		= "BEFORE_VALUE";
	public static final String	afterValueColumn		= "AFTER_VALUE";
	public static final String	i18nTargetNameParamsColumn		= "I18N_TARGET_NAME_PARAMS";
	public static final String	i18nMessageParamsColumn		= "I18N_MESSAGE_PARAMS";
	/**
	 * Used both when writing and when reading the param XML, so rows already stored with a
	 * different element name would parse to an empty list.
	 */
	public static final String paramTag = "param";
	
	public static final int statusFailed = 0;
	public static final int statusSucceeded = 1;
	
	public static final int typeComputer = 0;
	public static final int typeDevice   = 1;
	public static final int typeOutlet   = 2;
		

	/**
	 * ORMLite assigns this on insert because of generatedId; it stays -1 on an object that has not
	 * been stored.
	 */
	@DatabaseField( columnName = idColumn, generatedId = true )
	private int      		recordId     = -1;

	/**
	 * Stored as text in the yyyy-MM-dd form, so only the day part of the Date survives a round
	 * trip through the database.
	 */
	@DatabaseField( columnName = dateColumn, dataType = DataType.DATE_STRING, 
					format = "yyyy-MM-dd", canBeNull = false )
	private Date    		date;
	
	/**
	 * Stored as text in the HH:mm:ss form, so only the clock part survives; getDateTimeMillis
	 * reads just its hours, minutes and seconds.
	 */
	@DatabaseField( columnName = timeColumn, dataType = DataType.DATE_STRING, 
					format = "HH:mm:ss", canBeNull = false )
	private Date			time;
	
	/**
	 * Calendar.DAY_OF_WEEK value written by setDateTime; -1 until one of the setters runs.
	 */
	@DatabaseField( columnName = weekdayColumn, dataType = DataType.INTEGER, 
					canBeNull = false )
	private int				weekday      = -1;
	
	@DatabaseField( columnName = sysLogIdColumn, canBeNull = false )
	private int      		sysLogId     = -1;
	
	@DatabaseField( columnName = targetTypeColumn, canBeNull = false)
	private int      		targetType   = -1;
		
	/**
	 * Non-null with an empty default, so the column never holds null when the row is inserted
	 * through the ORM with this default.
	 */
	@DatabaseField( columnName = targetNameColumn, defaultValue = "", canBeNull = false )
	private String   		targetName;
	
	@DatabaseField( columnName = messageColumn, defaultValue = "", canBeNull = false )
	private String   		message;	

	@DatabaseField( columnName = statusColumn, canBeNull = false )
	private int      		status       = -1;
	
	@DatabaseField( columnName = errorIdColumn, canBeNull = true )
	private int      		errorId       = -1;
	
	@DatabaseField( columnName = beforeValueColumn, defaultValue = "", canBeNull = true )
	private String   		beforeValue;
	
	@DatabaseField( columnName = afterValueColumn, defaultValue = "", canBeNull = true )
	private String   		afterValue;
	
	/**
	 * Holds the XML string built by toXmlParams; null or empty means no params, and the localize
	 * methods then return the raw text.
	 */
	@DatabaseField( columnName = i18nTargetNameParamsColumn, defaultValue = "", canBeNull = true )
	private String   		i18nTargetNameParams;
	
	@DatabaseField( columnName = i18nMessageParamsColumn, defaultValue = "", canBeNull = true )
	private String   		i18nMessageParams;
	
	
	/**
	 * Retrieves the record ID.
	 * @return record ID
	 */
	public int getRecordId()
	{
		return recordId;
	}
	
	
	/**
	 * Gets the weekday
	 * @return weekday
	 */
	public int getWeekday()
	{
		// Returns 1 to 7 as Calendar.DAY_OF_WEEK gives it, or -1 if no setter has run.
		return weekday;
	}
	
	// Combines the stored date and time into milliseconds; returns 0 if they cannot be combined.
	public long getDateTimeMillis()
	{
		// Stays 0 if anything below throws, such as a NullPointerException when date or time was
		// never set.
		long miliseconds = 0;
		
		try
		{
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			Calendar cal = Calendar.getInstance();
		
			// Date fields are read from date and clock fields from time, since each column keeps
			// only one half. getYear counts from 1900 and getMonth from 0, hence the +1900 and +1.
			// Fields are not zero-padded, which the parser accepts because each one is bounded by
			// a separator. Both the parse and Calendar use the default time zone, so a value set
			// by setDateTime comes back truncated to whole seconds.
			cal.setTime(formatter.parse((date.getYear()+1900)+"-"+(date.getMonth()+1)+ "-" +date.getDate()+" " +time.getHours()+ ":" +time.getMinutes()+ ":" +time.getSeconds()));
		
		
			miliseconds = cal.getTimeInMillis();
		}
		catch( Exception e )
		{
			// The failure is only logged; the method goes on to return the initial 0.
			Logger.println( 4, e.getMessage() );
		}
		
		return miliseconds;
		
	}
	
	/**
	 * Retrieves the system logging ID.
	 * @return system logging ID.
	 */
	public int getSysLogId()
	{
		return sysLogId;
	}
	
	/**
	 * Retrieves the target name.
	 * @return target name.
	 */
	public String getTargetName()
	{
		return targetName;
	}
	
	/**
	 * Retrieves the target type.
	 * @return target type.
	 */
	public int getTargetType()
	{
		return targetType;
	}
	
	/**
	 * Retrieves the message.
	 * @return message.
	 */
	public String getMessage()
	{
		return message;
	}
	
	/**
	 * Retrieves the status.
	 * @return status.
	 */
	public int getStatus()
	{
		return status;
	}
	
	/**
	 * Retrieves the error ID.
	 * @return error ID.
	 */
	public int getErrorId()
	{
		return errorId;
	}
	
	/**
	 * Retrieves the value before.
	 * @return beforeValue.
	 */	
	public String getBeforeValue()
	{
		return beforeValue;
	}
	
	/**
	 * Retrieves the value after.
	 * @return afterValue.
	 */
	public String getAfterValue()
	{
		return afterValue;
	}
	
	/**
	 * Retrieves the target name params.
	 * @return targetNameParams
	 */
	public ArrayList<String> getTargetNameParams()
	{
		// Parsed afresh from the stored XML on every call, so changes to the returned list are not
		// kept. The result is null when the column is null and an empty list when the text does
		// not parse.
		return parseXmlParams(i18nTargetNameParams);
	}
	
	/**
	 * Retrieves the message str params.
	 * @return messageParams
	 */
	public ArrayList<String> getMessageParams()
	{
		// Same parsing as getTargetNameParams, applied to the message params column.
		return parseXmlParams( i18nMessageParams);
	}
	
	// Sets date, time and weekday from the given milliseconds.
	public void setDateTime( long dateTimeMillis )
	{
		// Both date and time receive the same instant. The DATE_STRING formats on the fields keep
		// only the day in one column and only the clock in the other when the row is written.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(dateTimeMillis);
		date = cal.getTime();
		time = cal.getTime();
		
		// DAY_OF_WEEK gives 1 for Sunday through 7 for Saturday, the same range setWeekday
		// accepts.
		weekday = cal.get(Calendar.DAY_OF_WEEK);		
		
	}
	
	/**
	 * Sets the weekday.
	 * @param weekday Day of the week in the range of [1..7]. 
	 * Sunday = 1, Monday = 2, and so on.
	 */
	public void setWeekday( int weekday )
	{
		this.weekday = weekday;
	}
	
	/**
	 * Sets the system logging ID.
	 * @param sysLogId system logging ID.
	 */	
	public void setSysLogId(int sysLogId)
	{
		this.sysLogId = sysLogId;
	}
	
	/**
	 * Sets the target name.
	 * @param targetName target name.
	 */	
	public void setTargetName(String targetName)
	{
		this.targetName = targetName;
	}
	
	/**
	 * Sets the target type.
	 * @param targetType target type.
	 */	
	public void setTargetType(int targetType)
	{
		this.targetType = targetType;
	}
	
	/**
	 * Sets the message.
	 * @param message message.
	 */	
	public void setMessage(String message)
	{
		this.message = message;
	}
	
	/**
	 * Sets the system status.
	 * @param status status.
	 */
	public void setStatus(int status)
	{
		this.status = status;
	}
	
	/**
	 * Sets the error id.
	 * @param errorId error id.
	 */
	public void setErrorId(int errorId)
	{
		this.errorId = errorId;
	}
	
	/**
	 * Sets the before value.
	 * @param beforeValue before value.
	 */
	public void setBeforeValue(String beforeValue)
	{
		this.beforeValue = beforeValue;
	}
	
	/**
	 * Sets the after value.
	 * @param afterValue afterValue.
	 */
	public void setAfterValue(String afterValue)
	{
		this.afterValue = afterValue;
	}
	
	/**
	 * Set target Name with i18n params.
	 * @param targetNameParams
	 */
	public void setTargetNameParams( ArrayList<String> targetNameParams ) 
	{
		// A null list stores an empty string, which localizeTargetName treats as no params. An
		// empty list stores a single NA param.
		i18nTargetNameParams = toXmlParams( targetNameParams );
	}

	/**
	 * Set message with i18n params.
	 * @param messageParams
	 */
	public void setMessageParams(ArrayList<String> messageParams )
	{
		// Written in the form localizeMessage later parses; toXmlParams decides how null and empty
		// lists are stored.
		i18nMessageParams = toXmlParams( messageParams );
	}
	
	/**
	 * This function is using new I18N library to localize message.
	 * @param i18n i18nMessages.
	 * @return localized Message.
	 */
	public String localizeMessage( i18nMessages i18n )
	{
		String message = this.message;
		
		// Without stored params the raw message is returned as it is: neither mapKey nor the i18n
		// lookup runs for it.
		if( i18nMessageParams == null || i18nMessageParams.isEmpty() ) 
		{
			return message;
		}
		
		try
		{
			// None of the keys in the subject list has an entry in mapKey, so checking the mapped
			// key matches them directly. The locale is changed on the caller's i18n object and is
			// not restored here, so later lookups through that object also use the default
			// language.
			if( isSubjectKey( mapKey(message) ))
			{	// subject keys are looked up in the default language.
				String locale = LocaleRegistry.getInstance().getDefaultLanguage();
				i18n.setLocale(new Locale( locale ));
			}
			
			// Keys without a mapping reach getString unchanged, because mapKey returns its input
			// when it has no entry for it.
			message = i18n.getString(mapKey(message));
			// Substitution starts at index 1, the first placeholder number. A placeholder number
			// larger than the param count makes paramsList.get throw, and the catch below turns
			// that into the raw stored message.
			message = substituteParams(message, getMessageParams(), i18n, 1 );
		}
		catch( IndexOutOfBoundsException ioobe )
		{
			// Falls back to the stored text, not to the template already looked up.
			message = this.message;
		}
		
		return message;
	}

	
	/**
	 * This function is using new I18N library to localize targetName.
	 * @param i18n i18nMessages.
	 * @return localized targetName.
	 */
	public String localizeTargetName( i18nMessages i18n )
	{
		String targetName = this.targetName;
		
		if( i18nTargetNameParams == null || i18nTargetNameParams.isEmpty() ) 
		{
			return targetName;
		}
		
		try
		{
			// Unlike localizeMessage, the target name itself is not looked up. Only %-n params are
			// translated through i18n; %n params are inserted as stored.
			targetName = substituteParams(targetName, getTargetNameParams(), i18n, 1 );
		}
		catch( IndexOutOfBoundsException ioobe )
		{
			// On a missing param the raw stored target name is returned.
			targetName = this.targetName;
		}
				
		return targetName;
	}
	

	/**
	 * Replaces the placeholder for one index and recurses with index+1 until index reaches the
	 * param count, so translate runs once, on the finished text. Example with params [PC1,
	 * subject.target.device] and "%1 was added to %-2": index 1 inserts PC1; index 2 finds no %2
	 * but finds %-2 and inserts getString("device__system_logs"); 2 is not below 2, so translate
	 * runs.
	 */
	private String substituteParams( String message, ArrayList<String> paramsList, i18nMessages i18n, int index) 
	{
		String newMessage = null; 
	
				
		// For each index the plain %n form is checked first, so %-n is replaced only when %n is
		// absent for that index.
		if( message.contains( "%" + index) )
		{ //message's variable is denoted by "%<index>" where index starts from 1.			
			// replace substitutes every occurrence, so a placeholder used twice gets the same
			// param. A missing param throws IndexOutOfBoundsException up to the localize methods.
			newMessage = message.replace( "%" + index, paramsList.get( index - 1 ) );
										
			if( index < paramsList.size() )
			{
				return substituteParams( newMessage, paramsList, i18n, ++index );
			}
							
			return translate(newMessage);	
		} 
		else if( message.contains( "%-" + index) )
		{	//message's variable is denoted by "%-<index>" where index starts from 1.
			// Here the param is treated as a key: it is mapped through mapKey, looked up in i18n,
			// and the lookup result is inserted.
			newMessage = message.replace( "%-" + index, i18n.getString( mapKey(paramsList.get( index - 1 ) )) );
		
			if( index < paramsList.size() )
			{
				return substituteParams( newMessage, paramsList, i18n, ++index );
			}
				
			return translate(newMessage);	
		}
		
		
		// An index with no placeholder in the text is skipped, so with three params a text holding
		// only %1 and %3 still reaches %3.
		if( index < paramsList.size() )
		{
			return substituteParams( message, paramsList, i18n, ++index );		
		}
		return translate(message);
	}
	
	/**
	 * All finished text from substituteParams passes through this single call to
	 * CaseFormatter.LOGANDMESSAGES.toUpper.
	 */
	private String translate( String textToBeLocalize )
	{
    	return CaseFormatter.LOGANDMESSAGES.toUpper( textToBeLocalize );
	}
	
	
	/**
	 * Tests for an exact, case-sensitive match in a fixed list that is rebuilt on every call; null
	 * and empty input give false.
	 */
	private boolean isSubjectKey( String inputMessage )
	{
		boolean found = false;
		ArrayList<String> subjectLogs = new ArrayList<String>();
		
		subjectLogs.add("subject.subject.temp1"); 
		subjectLogs.add("subject.subject.temp2");  
		subjectLogs.add("subject.subject.temp3");  
		subjectLogs.add("subject.subject.temp4");  
		subjectLogs.add("subject.subject.temp5");  
		subjectLogs.add(" subject.subject.temp6");  
		subjectLogs.add("subject.subject.targetOutletCmdNameAffix.temp1"); 
		subjectLogs.add("subject.subject.targetOutletCmdNameAffix.temp2");  
		subjectLogs.add("subject.subject.targetOutletCmdNameAffix.temp3");  
		subjectLogs.add("subject.subject.targetOutletCmdNameAffix.temp4");  
		subjectLogs.add("subject.subject.nameAffixStringTarget.temp1");  
		subjectLogs.add("subject.subject.nameAffixStringTarget.temp2");  
		subjectLogs.add("subject.subject.nameAffixStringTarget");  
		subjectLogs.add("subject.subject.targetOutletCmdName");  
		subjectLogs.add("subject.subject.failedRequest");  
		subjectLogs.add("subject.subject.failedRequest.temp1"); 
		subjectLogs.add("subject.subject.targetVerbRequestCmd");  
		subjectLogs.add("subject.subject.targetVerbRequestCmd.temp1");  
		subjectLogs.add("subject.subject.temp7");
		subjectLogs.add("subject.return.toNameTargetAffixResult");
		
		
		if( inputMessage != null && !inputMessage.equals("") )
		{
			found = (subjectLogs.contains(inputMessage) ? true:false);
		}
	
		return found;
	}
	
	/**
	 * Rebuilds the whole table on each call, and both localize paths call it once per key or %-n
	 * param. Several old keys share one new key; for example, common.success1 and
	 * poweredInitiate.success1 both give was_requested.
	 */
	private String mapKey( String inputKey ) 	
	{
		//maps old message and target name keys to the new message keys, e.g.
		//subject.target.comqruip=computer_equipment
		//subject.subject.add.failed1=add_failed
		Map<String,String> keyMapping = new HashMap<String,String>();
		
		keyMapping.put( "subject.target.comqruip", "computer_equipment" );
		keyMapping.put( "subject.target.device", "device__system_logs" );
		keyMapping.put( "subject.subject.add.failed1", "add_failed" );
		keyMapping.put( "subject.subject.add.failed2", "devices_add_failed" );
		keyMapping.put( "subject.subject.add.failed3", "computers_equipments_add_failed" );
		keyMapping.put( "subject.subject.add.success1", "was_added" );
		keyMapping.put( "subject.subject.add.success2", "devices_were_added" );
		keyMapping.put( "subject.subject.add.success3", "computers_equipments_were_added" );
		keyMapping.put( "subject.subject.remove.failed", "remove_failed" );
		keyMapping.put( "subject.subject.remove.success1", "was_removed");
		keyMapping.put( "subject.subject.remove.success2", "were_removed" );
		keyMapping.put( "subject.subject.attach.failed", "attach_failed" );
		keyMapping.put( "subject.subject.attach.success1", "was_attached" );		
		keyMapping.put( "subject.subject.attach.success2", "were_attached" );
		keyMapping.put( "subject.subject.detach.failed", "detach_failed" );
		keyMapping.put( "subject.subject.detach.success1", "was_detached" );		
		keyMapping.put( "subject.subject.detach.success2", "were_detached" );
		keyMapping.put( "subject.subject.connect.failed", "connect_failed" );
		keyMapping.put( "subject.subject.connect.success", "set_to_connect" );
		keyMapping.put( "subject.subject.disconnect.success", "set_to_disconnect" );		
		keyMapping.put( "subject.subject.disconnect.failed", "failed_to_connect" );
		keyMapping.put( "subject.subject.restart.success1", "restart_computers");
		keyMapping.put( "subject.subject.restart.success2", "restart__system_logs");
		keyMapping.put( "subject.subject.shutdown.success1", "shutdown_computers");
		keyMapping.put( "subject.subject.shutdown.success2", "shutdown_computers");
		keyMapping.put( "subject.subject.batteryTest.result.success1", "battery_test_success" );
		keyMapping.put( "subject.subject.batteryTest.result.success2", "battery_test_device_success" );
		keyMapping.put( "subject.subject.batteryTest.result.failed1", "battery_test_fail" );
		keyMapping.put( "subject.subject.batteryTest.result.failed2", "battery_test_device_fail" );
		keyMapping.put( "subject.subject.moveOutlet.success1", "moved_to_outlet1" );
		keyMapping.put( "subject.subject.moveOutlet.success2", "moved_to_outlet2" );
		keyMapping.put( "subject.subject.moveOutlet.failed1", "move_to_outlet_fail1" );
		keyMapping.put( "subject.subject.moveOutlet.failed2", "move_to_outlet_fail2" );
		keyMapping.put( "subject.subject.restartInitiate.success1", "requested_to_restarted" );
		keyMapping.put( "subject.subject.restartInitiate.success2", "devices_requested_to_restarted");
		keyMapping.put( "subject.subject.restartInitiate.failed1", "request_restarted_fail"); 
		keyMapping.put( "subject.subject.restartInitiate.failed2", "request_device_restarted_fail");
		keyMapping.put( "subject.subject.shutdownInitiate.success1", "requested_to_shutdown"); 
		keyMapping.put( "subject.subject.shutdownInitiate.success2", "requested_devices_to_restarted"); 
		keyMapping.put( "subject.subject.shutdownInitiate.failed1", "request_shutdown_fail" ); 
		keyMapping.put( "subject.subject.shutdownInitiate.failed2", "request_devices_restarted_fail");
		keyMapping.put( "subject.subject.poweredInitiate.success1", "was_requested");
		keyMapping.put( "subject.subject.poweredInitiate.success2", "was_requested_outlet" );
		keyMapping.put( "subject.subject.poweredInitiate.success3", "was_requested_bank" );
		keyMapping.put( "subject.subject.poweredInitiate.success4", "devices_was_requested" );
		keyMapping.put( "subject.subject.poweredInitiate.success5", "devices_was_requested_outlet");
		keyMapping.put( "subject.subject.poweredInitiate.success6", "devices_was_requested_bank" );
		keyMapping.put( "subject.subject.poweredInitiate.failed1", "request_failed" ); 
		keyMapping.put( "subject.subject.poweredInitiate.failed2", "request_failed_outlet"); 
		keyMapping.put( "subject.subject.poweredInitiate.failed3", "request_failed_bank" ); 
		keyMapping.put( "subject.subject.poweredInitiate.failed4", "request_devices_failed" ); 		
		keyMapping.put( "subject.subject.poweredInitiate.failed5", "request_devices_failed_outlet"); 
		keyMapping.put( "subject.subject.poweredInitiate.failed6", "request_devices_failed_bank");
		keyMapping.put( "subject.subject.batteryTest.success1", "request_battery_test");
		keyMapping.put( "subject.subject.batteryTest.success2", "devices_request_battery_test"  ); 
		keyMapping.put( "subject.subject.batteryTest.failed1", "request_battery_test_failed" );	
		keyMapping.put( "subject.subject.batteryTest.failed2", "devices_battery_test_failed");
		keyMapping.put( "subject.subject.moveLoads.success1", "request_to_moved1"  ); 
		keyMapping.put( "subject.subject.moveLoads.success2", "request_to_moved2"  );	
		keyMapping.put( "subject.subject.moveLoads.failed1", "request_to_moved_fail1" ); 
		keyMapping.put( "subject.subject.moveLoads.failed2", "request_to_moved_fail2");
		keyMapping.put( "subject.subject.renamed.success1", "request_to_renamed1" ); 
		keyMapping.put( "subject.subject.renamed.success2", "request_to_renamed2" );	 
		keyMapping.put( "subject.subject.renamed.failed1", "request_to_renamed_fail1" ); 	
		keyMapping.put( "subject.subject.renamed.failed2", "request_to_renamed_fail2" );
		keyMapping.put( "subject.subject.common.success1", "was_requested" );
		keyMapping.put( "subject.subject.common.success2", "devices_was_requested" );	
		keyMapping.put( "subject.subject.common.failed1", "request_failed" );
		keyMapping.put( "subject.subject.common.failed2", "request_devices_failed" );
		keyMapping.put( "subject.subject.prefer.sourceA.success", "change_preferred_source_a" );
		keyMapping.put( "subject.subject.prefer.sourceB.success", "change_preferred_source_b" );	 
		keyMapping.put( "subject.subject.prefer.sourceNone.success", "change_preferred_source_none" );
		keyMapping.put( "subject.subject.prefer.source.failed", "change_preferred_source_fail" );	
		keyMapping.put( "subject.subject.uninstall.environment.sensor", "environment_sensor_uninstalled" );
		keyMapping.put( "subject.context.uninstall.environment.sensor", "environment_sensor_uninstalled" );
		keyMapping.put( "subject.subject.ats.sourceA.connect", "source_a_connect_ups" );	
		keyMapping.put( "subject.subject.ats.sourceA.disconnect", "source_a_disconnect_ups" );	 
		keyMapping.put( "subject.subject.ats.sourceA.change","source_a_move_outlet" );	 
		keyMapping.put( "subject.subject.ats.sourceB.connect","source_b_connect_ups" );	 
		keyMapping.put( "subject.subject.ats.sourceB.disconnect","source_b_disconnect_ups" );	 
		keyMapping.put( "subject.subject.ats.sourceB.change","source_b_move_outlet" );	 
		keyMapping.put( "subject.subject.ats.srca.connect.srcb.connect","source_ab_connect_ups" );	 
		keyMapping.put( "subject.subject.ats.srca.connect.srcb.disconnect","a_connect_b_disconnect" );	 
		keyMapping.put( "subject.subject.ats.srca.disconnect.srcb.connect","a_disconnect_b_connect" );	 
		keyMapping.put( "subject.subject.ats.srca.disconnect.srcb.disconnect","source_ab_disconnect_ups" );	 
		keyMapping.put( "subject.subject.ats.srca.connect.srcb.change","a_connect_b_move" );	 
		keyMapping.put( "subject.subject.ats.srca.disconnect.srcb.change","a_disconnect_b_disconnect" );	 
		keyMapping.put( "subject.subject.ats.srca.change.srcb.connect","a_move_b_connect" );	 
		keyMapping.put( "subject.subject.ats.srca.change.srcb.disconnect","a_move_b_disconnect" );	
		keyMapping.put( "subject.subject.ats.srca.change.srcb.change","source_ab_move" );	 
		keyMapping.put( "subject.context.action.initial","action_processing" );	 
		keyMapping.put( "subject.context.result.completed","action_completed1" );	 
		keyMapping.put( "subject.context.result.failed","action_failed1" );	 
		keyMapping.put( "subject.context.result.failed.abort","action_failed_abort" );	 
		keyMapping.put( "subject.context.result.failed.duplicate","action_failed_duplicate_ip" );	 
		keyMapping.put( "subject.context.result.failed.notexist","action_failed_not_exist" );	 
		keyMapping.put( "subject.context.result.failed.untouched","action_failed_untouchable" );
		keyMapping.put( "subject.context.result.failed.max","action_failed_reach_maximum" );
		keyMapping.put( "subject.context.result.failed.no.execute","action_failed_not_execute" );	 
		keyMapping.put( "subject.context.result.failed.timeout","action_failed_timeout" );
		keyMapping.put( "subject.context.environment.no.response","environment_sensor_no_response" );
		keyMapping.put( "subject.context.result.from.to.completed","action_completed2" );	 
		keyMapping.put( "subject.context.result.from.to.failed","action_failed2" );	 
		keyMapping.put( "subject.context.move.from.outlet.to.outlet.failed","move_outlet_failed1" );
		keyMapping.put( "subject.context.move.from.outlet.to.outlet.completed","move_outlet_completed1" );
		keyMapping.put( "subject.context.move.from.outlet.of.to.outlet.of.failed","move_outlet_failed2" );
		keyMapping.put( "subject.context.move.from.outlet.of.to.outlet.of.completed","move_outlet_completed2" );
		keyMapping.put( "subject.context.prefer.source.failed","set_preferred_source_fail" );
		keyMapping.put( "subject.context.prefer.source.success","set_preferred_source" );
		keyMapping.put( "subject.context.prefer.sourceA","source_a__system_logs" );
		keyMapping.put( "subject.context.prefer.sourceB","source_b__system_logs" );	
		keyMapping.put( "subject.context.prefer.None","none__system_logs" );	
		keyMapping.put( "target.name.group","group__system_logs" );
		keyMapping.put( "target.name.comEquip","computer_equipment__system_logs" );
		keyMapping.put( "target.name.device","device__system_logs" );	
		keyMapping.put( "target.name.variable.of","of__system_logs" );	
		keyMapping.put( "target.return.noGroup","no_group__system_logs" );
		keyMapping.put( "load.Computer","computer__load" );
		keyMapping.put( "load.Equipment","equipment__load" );
		keyMapping.put( "load.outlet","outlet__load" );
		keyMapping.put( "load.bank","bank__load" );
		keyMapping.put( "ViewPresent.Unknown","unknown__dashboard" );
		
		
		// Null or empty keys give an empty string rather than null, so getString always receives a
		// non-null key.
		if( inputKey != null && !inputKey.equals("") )
		{
			// For example, subject.subject.add.failed1 becomes add_failed, while a key such as PC1
			// that has no entry comes back unchanged.
			return  ( keyMapping.get(inputKey) != null ? keyMapping.get(inputKey):inputKey );
		}
		return "";
	}
	
	
	/**
	 * Returns an empty string for a null list, which the localize methods treat as no params.
	 */
	private String toXmlParams( ArrayList<String> params )
	{
		String results ="";
		
		if( params != null )
		{		
			//builds <data><param>...</param>...</data>
			String pdml = "<data>";
			
			// Each param is escaped before insertion so its text cannot open or close elements. A
			// null param makes escapeXml return null, and string concatenation then writes the
			// four letters null, which the parser later reads back as a param.
			for( String param:params )
			{
				pdml += "<"+paramTag+">";
				pdml += escapeXml( param ); 
				pdml += "</"+paramTag+">";
			}	
			
			// An empty list still yields one param, NA, so reading the column back gives a
			// one-element list holding NA.
			if( params.size() == 0 )
			{
				pdml += "<"+paramTag+">";
				pdml += "NA"; 
				pdml += "</"+paramTag+">";
			}
			results = pdml + "</data>";
		}
		return results;
	}
	
	// Escapes XML markup characters so a param cannot alter the document structure.
	private String escapeXml( String text )
	{
		if( text == null )
		{
			return null;
		}
		// & is replaced first; doing it later would turn the &lt; and &gt; just produced into
		// &amp;lt; and &amp;gt;. Example: a<b&c becomes a&lt;b&amp;c. Quotes are left as they are
		// because params appear here only as element text.
		return text.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" );
	}
	
	/**
	 * Returns null only for null input; otherwise it returns a list, which stays empty if any
	 * parsing step throws, because the exceptions are printed and swallowed after the list is
	 * created.
	 */
	private ArrayList<String> parseXmlParams( String inputPmdl )
	{
		//input format: <data><param>...</param>...</data>
		ArrayList<String> params = null;
		
		
		if( inputPmdl != null ) 
		{
			params = new ArrayList<String>();
			
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			
			try 
			{
	             // This Xerces feature makes the parser reject any DOCTYPE, so stored text cannot
	             // declare entities. A parser without the feature throws
	             // ParserConfigurationException here, which lands in the first catch and leaves
	             // the list empty.
	             dbf.setFeature( "http://apache.org/xml/features/disallow-doctype-decl", true );
	             DocumentBuilder db = dbf.newDocumentBuilder();
	             InputSource is = new InputSource();
	             is.setCharacterStream(new StringReader(inputPmdl));
	             Document doc = db.parse(is); 
				 // getElementsByTagName finds param elements at any depth in document order, so
				 // the list keeps the order toXmlParams wrote.
				 NodeList nodes = doc.getElementsByTagName(paramTag);
				 
				 // iterate the params 
				 for( int i = 0; i < nodes.getLength(); i++) 
				 {
				 	// getTextContent decodes &amp;, &lt; and &gt;, which undoes escapeXml, so each
				 	// param comes back as it was given.
				 	params.add( nodes.item(i).getTextContent() );				 	
				 }	 
			} 
			catch ( ParserConfigurationException e) 
			{
		        e.printStackTrace();
			} 
			catch ( SAXException e) {
		        e.printStackTrace();
			} 
		    catch (IOException e) 
		    {
		        e.printStackTrace();
		    }
		}
		
		return params;
	}
	
}
