package com.alroza.ppbe.core.logging.database;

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
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

@DatabaseTable(tableName = SystemLog.TABLE_NAME)
public class SystemLog
{
  public static final int TARGET_TYPE_0           = 0;
  public static final int TARGET_TYPE_1           = 1;
  public static final int TARGET_TYPE_2           = 2;
  
  /** The Constant STATUS_FAIL refers to FAIL status. */
  public static final int STATUS_FAIL             = 0;
  /** The Constant STATUS_OK refers to SUCCESS status. */
  public static final int STATUS_OK               = 1;
  
  /** The Constant TABLE_NAME refers to "SYSTEM_LOG". */
  public static final String TABLE_NAME                    = "SYSTEM_LOG";
  /** The Constant COLUMN_ID refers to "ID". */
  public static final String COLUMN_ID                     = "ID";
  /** The Constant COLUMN_DATE refers to "DATE". */
  public static final String COLUMN_DATE                   = "DATE";
  /** The Constant COLUMN_TIME refers to "TIME". */
  public static final String COLUMN_TIME                   = "TIME";
  /** The Constant COLUMN_WEEKDAY refers to "WEEKDAY". */
  public static final String COLUMN_WEEKDAY                = "WEEKDAY";
  /** The Constant COLUMN_SYS_EVENT_ID refers to "SYS_EVENT_ID". */
  public static final String COLUMN_SYS_EVENT_ID           = "SYS_EVENT_ID";
  /** The Constant COLUMN_BEFORE_VALUE refers to "BEFORE_VALUE". */
  public static final String COLUMN_BEFORE_VALUE           = "BEFORE_VALUE";
  /** The Constant COLUMN_AFTER_VALUE refers to "AFTER_VALUE". */
  public static final String COLUMN_AFTER_VALUE            = "AFTER_VALUE";
  /** The Constant COLUMN_TARGET_TYPE refers to "TARGET_TYPE". */
  public static final String COLUMN_TARGET_TYPE            = "TARGET_TYPE";
  /** The Constant COLUMN_TARGET_NAME refers to "TARGET_NAME". */
  public static final String COLUMN_TARGET_NAME            = "TARGET_NAME";
  /** The Constant COLUMN_MESSAGE refers to "MESSAGE". */
  public static final String COLUMN_MESSAGE                = "MESSAGE";
  /** The Constant COLUMN_STATUS refers to "STATUS". */
  public static final String COLUMN_STATUS                 = "STATUS";
  /** The Constant COLUMN_DETAILS_NUM refers to "DETAILS_NUM". */
  public static final String COLUMN_DETAILS_NUM            = "DETAILS_NUM";
  /** The Constant COLUMN_ERROR_ID refers to "ERROR_ID". */
  public static final String COLUMN_ERROR_ID               = "ERROR_ID";
  /** The Constant COLUMN_TEMPLATE refers to "TEMPLATE". */
  public static final String COLUMN_TEMPLATE                = "TEMPLATE";
  /** The Constant PARAM_TAG refers to "param". */
  public static final String PARAM_TAG                     = "param";
  /** The Constant COLUMN_I18N_TARGET_NAME_PARAMS refers to "I18N_TARGET_NAME_PARAMS". */
  public static final String COLUMN_I18N_TARGET_NAME_PARAMS = "I18N_TARGET_NAME_PARAMS";
  /** The Constant COLUMN_I18N_MESSAGE_PARAMS refers to "I18N_MESSAGE_PARAMS". */
  public static final String COLUMN_I18N_MESSAGE_PARAMS = "I18N_MESSAGE_PARAMS";
  
  /** The ID of the system log. */
  @DatabaseField(columnName = COLUMN_ID, generatedId = true)
  private int id = -1;

  /** The date. */
  @DatabaseField(columnName = COLUMN_DATE, dataType = DataType.DATE_STRING, format = "yyyy-MM-dd", canBeNull = false)
  private Date date;

  /** The time. */
  @DatabaseField(columnName = COLUMN_TIME, dataType = DataType.DATE_STRING, format = "HH:mm:ss", canBeNull = false)
  private Date time;

  /** The day(1-7, sunday-saturday). */
  @DatabaseField(columnName = COLUMN_WEEKDAY, dataType = DataType.INTEGER, canBeNull = false)
  private int weekday = -1;

  /** The system event ID. */
  @DatabaseField(columnName = COLUMN_SYS_EVENT_ID, canBeNull = false)
  private int sysEventId = -1;

  /** The unit value before conducting the action. */
  @DatabaseField(columnName = COLUMN_BEFORE_VALUE, defaultValue = "", canBeNull = true)
  private String beforeValue;

  /** The unit value after conducting the action. */
  @DatabaseField(columnName = COLUMN_AFTER_VALUE, defaultValue = "", canBeNull = true)
  private String afterValue;
  
  /** The type of target that we are working on. */
  @DatabaseField(columnName = COLUMN_TARGET_TYPE, canBeNull = false)
  private int targetType = -1;
  
  /** The name of target that we are working on. */
  @DatabaseField(columnName = COLUMN_TARGET_NAME, defaultValue = "", canBeNull = false)
  private String targetName;

  /** The message(of the conduct result). */
  @DatabaseField(columnName = COLUMN_MESSAGE, defaultValue = "", canBeNull = false)
  private String message;

  /** 1, success; 0, failed. */
  @DatabaseField(columnName = COLUMN_STATUS, canBeNull = false)
  private int status = -1;

  /** The number of the details. */
  @DatabaseField(columnName = COLUMN_DETAILS_NUM, canBeNull = false)
  private int detailsNum = -1;

  /** The error identifier. */
  @DatabaseField(columnName = COLUMN_ERROR_ID, canBeNull = true)
  private int errorId = -1;
  
  /** The template. */
  @DatabaseField(columnName = COLUMN_TEMPLATE, defaultValue = "", canBeNull = true)
  private String template;
  
  /** The target name i18n params. */
  @DatabaseField(columnName = COLUMN_I18N_TARGET_NAME_PARAMS, defaultValue = "", canBeNull = true)
  private String i18nTargetNameParams;
  
  /** The i18n message params. */
  @DatabaseField(columnName = COLUMN_I18N_MESSAGE_PARAMS, defaultValue = "", canBeNull = true)
  private String i18nMessageParams;

  /** The variables(of the message). */
  private Vector<String> variables = new Vector<String>();

  /** The details. */
  private Vector<DetailLog> details = new Vector<DetailLog>();

  /**
   * Gets the id.
   * 
   * @return the id
   */
  public int id()
  {
    return id;
  }

  /**
   * This method gets the message template.
   * 
   * @return The message template.
   */
  public String content()
  {
    return template;
  }

  /**
   * Gets the weekday.
   * 
   * @return the weekday
   */
  public int getWeekday()
  {
    return weekday;
  }

  /**
   * Gets the variables.
   * 
   * @return the variables
   */
  public Vector<String> getVariables()
  {
    // Returns the live Vector, so changes made by the caller show up in writeXml output.
    return variables;
  }

  /**
   * Gets the unit value before conducting the action.
   * 
   * @return the before value
   */
  public String getBeforeValue()
  {
    return beforeValue;
  }

  /**
   * Gets the unit value after conducting the action.
   * 
   * @return the after value
   */
  public String getAfterValue()
  {
    return afterValue;
  }

  /**
   * Gets the system event ID.
   * 
   * @return the system event ID
   */
  public int getSysEventId()
  {
    return sysEventId;
  }

  /**
   * 1, success; 0, fail.
   * 
   * @return the status
   */
  public int getStatus()
  {
    return status;
  }
  
  /**
   * Gets the type of target that we are working on.
   * @return the target type
   */
  public int getTargetType()
  {
    return targetType;
  }
  
  /**
   * Gets the name of target that we are working on.
   * @return the target name
   */
  public String getTargetName()
  {
    return targetName;
  }

  /**
   * Gets the message(of the conduct result).
   * 
   * @return the message
   */
  public String getMessage()
  {
    return message;
  }

  /**
   * Gets the number of the details.
   * 
   * @return the details num
   */
  public int getDetailsNum()
  {
    return detailsNum;
  }

  /**
   * Gets the error identifier.
   * 
   * @return the error identifier
   */
  public int getErrorId()
  {
    return errorId;
  }

  /**
   * Gets the details.
   * 
   * @return the details
   */
  public Vector<DetailLog> getDetails()
  {
    // Returns the live Vector; changes made by the caller affect this object.
    return details;
  }

  /**
   * Gets the i18n message params.
   *
   * @return the i18n message params
   */
  public ArrayList<String> getI18nMessageParams()
  {
    // Parses the column again on every call and returns a new list. The result is null when the
    // column is null and empty when it is "".
    ArrayList<String> params = parseParamsXml(i18nMessageParams);
    return params;
  }

  /**
   * Gets the i18n target name params.
   *
   * @return the i18n target name params
   */
  public ArrayList<String> getI18nTargetNameParams()
  {
    ArrayList<String> params = parseParamsXml(i18nTargetNameParams);
    return params;
  }

  /**
   * Gets the timestamp.
   * 
   * @return the timestamp
   */
  public long getTimestampMillis()
  {
    long timestamp = 0;
    try
    {
      // The date and time columns each keep only part of the instant, so the timestamp is rebuilt
      // from the date's calendar fields and the time's clock fields. getYear() counts from 1900
      // and getMonth() from 0, hence the offsets. The fields are not zero-padded, which the
      // numeric parsing of SimpleDateFormat accepts. Both the parse and Calendar use the default
      // time zone.
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

      Calendar calendar = Calendar.getInstance();
      calendar.setTime(sdf.parse("" + (1900 + date.getYear()) + "-" + (1 + date.getMonth()) + "-" + date.getDate() + " " + time.getHours() + ":" + time.getMinutes() + ":"
          + time.getSeconds()));
      timestamp = calendar.getTimeInMillis();
    }
    catch (final Exception ex)
    {
      // Any failure, including a null date or time, is logged, and the method returns 0.
      Logger.println(4, ex.getMessage());
    }
    return timestamp;
  }

  /**
   * Sets the id.
   * 
   * @param id
   *          the id to set
   */
  public void setId(int id)
  {
    this.id = id;
  }

  /**
   * Sets the weekday.
   * 
   * @param weekday
   *          the weekday to set
   */
  public void setWeekday(int weekday)
  {
    this.weekday = weekday;
  }

  /**
   * Sets the i18n message params.
   *
   * @param i18nMessageParams the new i18n message params
   */
  public void setI18nMessageParams(final ArrayList<String> i18nMessageParams)
  {
    // A null list stores "", which getI18nMessage reads as no params. An empty list stores a
    // single "NA" param.
    this.i18nMessageParams = buildParamsXml(i18nMessageParams);
  }
  
  /**
   * Sets the i18n message params from list.
   *
   * @param params the new i18n message params from list
   */
  public void setI18nMessageParamsFromList(final ArrayList<String> params)
  {
    // Uses the same encoding as setI18nMessageParams.
    this.i18nMessageParams = buildParamsXml(params);
  }
  
  /**
   * Sets the time millis.
   * @param timeMillis
   */
  public void setTimeMillis(long timeMillis)
  {
    // date and time both receive the same full instant, and persistence drops the part each column
    // does not keep. weekday follows Calendar.DAY_OF_WEEK in the default time zone, 1 for Sunday
    // through 7 for Saturday. Calling setWeekday afterwards can make weekday disagree with the
    // date.
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(timeMillis);
    Date date = calendar.getTime();
    this.date = date;
    time = calendar.getTime();
    weekday = calendar.get(Calendar.DAY_OF_WEEK);
  }

  /**
   * This method sets the message pattern created.
   * 
   * @param template The message template.
   */
  public void setTemplate(String template)
  {
    this.template = template;
  }

  /**
   * Sets the unit value before conducting the action.
   * 
   * @param value
   *          the before value to set
   */
  public void setBeforeValue(String value)
  {
    this.beforeValue = value;
  }

  /**
   * Sets the after value.
   * 
   * @param value
   *          the afterValue to set
   */
  public void setAfterValue(String value)
  {
    this.afterValue = value;
  }

  /**
   * Sets the system event ID.
   * 
   * @param sysId
   *          the system event ID to set
   */
  public void setSysEventId(int sysId)
  {
    this.sysEventId = sysId;
  }

  /**
   * 1, success; 0, fail.
   * 
   * @param status
   *          the status to set
   */
  public void setStatus(int status)
  {
    this.status = status;
  }

  /**
   * Sets the target type.
   * @param targetType
   */
  public void setTargetType(int targetType)
  {
    this.targetType = targetType;
  }
  
  /**
   * Sets the target name.
   * @param name
   */
  public void setTargetName(String name)
  {
    this.targetName = name;
  }
  
  /**
   * Sets the message(of the conduct result).
   * 
   * @param msg
   *          the message to set
   */
  public void setMessage(String msg)
  {
    this.message = msg;
  }

  /**
   * Sets the number of the details.
   * 
   * @param detailsNum
   *          the details num to set
   */
  public void setDetailsNum(int detailsNum)
  {
    this.detailsNum = detailsNum;
  }

  /**
   * Sets the error identifier.
   * 
   * @param errorId
   *          the error identifier to set
   */
  public void setErrorId(int errorId)
  {
    this.errorId = errorId;
  }

  /**
   * Gets the i18n message for UI.
   *
   * @param i18nMessage the i18n message
   * @return the i18n message
   */
  public String getI18nMessage(final i18nMessages i18nMessage)
  {
    String i18nContent = message;
    try
    {
      // Translation happens only when message params are stored. Otherwise the raw message is
      // returned, and it is also returned when the params reference a missing position. A column
      // holding only the "NA" placeholder from buildParamsXml still counts as having params.
      // Exceptions other than IndexOutOfBoundsException propagate to the caller.
      if (i18nMessageParams != null && !i18nMessageParams.isEmpty())
      {
        String messageKey = toI18nKey(message);
        // Name templates are rendered in the registry's default language. setLocale changes the
        // i18nMessages object the caller passed in, and this method does not set it back. Later
        // lookups through the same object therefore also use the default language.
        if (isNameTemplateKey(messageKey))
        {
          // change locale for name message
          String defaultLanguage = LocaleRegistry.getInstance().getDefaultLanguage();
          Locale locale = new Locale(defaultLanguage);
          i18nMessage.setLocale(locale);
        }
        String i18nContentPattern = i18nMessage.getString(toI18nKey(message));
        i18nContent = translateTemplateToI18nMessage(i18nContentPattern, getI18nMessageParams(), i18nMessage, 1);
      }
    }
    catch (IndexOutOfBoundsException ex)
    {
      // return origin message
    }
    return i18nContent;
  }

  /**
   * Determines if is name template key.
   *
   * @param i18nMessageKey the i18n message key
   * @return true, if is name template key
   */
  private boolean isNameTemplateKey(final String i18nMessageKey)
  {
    boolean isNameTemplate = false;
    ArrayList<String> nameTemplates = new ArrayList<String>();
    nameTemplates.add("subject.subject.temp1");
    nameTemplates.add("subject.subject.temp2");
    nameTemplates.add("subject.subject.temp3");
    nameTemplates.add("subject.subject.temp4");
    nameTemplates.add("subject.subject.temp5");
    nameTemplates.add(" subject.subject.temp6");
    nameTemplates.add("subject.subject.targetOutletCmdNameAffix.temp1");
    nameTemplates.add("subject.subject.targetOutletCmdNameAffix.temp2");
    nameTemplates.add("subject.subject.targetOutletCmdNameAffix.temp3");
    nameTemplates.add("subject.subject.targetOutletCmdNameAffix.temp4");
    nameTemplates.add("subject.subject.nameAffixStringTarget.temp1");
    nameTemplates.add("subject.subject.nameAffixStringTarget.temp2");
    nameTemplates.add("subject.subject.nameAffixStringTarget");
    nameTemplates.add("subject.subject.targetOutletCmdName");
    nameTemplates.add("subject.subject.failedRequest");
    nameTemplates.add("subject.subject.failedRequest.temp1");
    nameTemplates.add("subject.subject.targetVerbRequestCmd");
    nameTemplates.add("subject.subject.targetVerbRequestCmd.temp1");
    nameTemplates.add("subject.subject.temp7");
    nameTemplates.add("subject.return.toNameTargetAffixResult");
    // Matching uses exact string equality on the key after toI18nKey. None of these entries is a
    // key in the toI18nKey map, so they reach this check unchanged from the stored message. A null
    // or empty key is never a name template. The list is rebuilt on every call.
    if (i18nMessageKey != null && !i18nMessageKey.equals("") && nameTemplates.contains(i18nMessageKey))
    {
      isNameTemplate = true;
    }
    return isNameTemplate;
  }

  /**
   * To i18n key.
   *
   * @param messageTemplate the message template
   * @return the string
   */
  private String toI18nKey(final String messageTemplate)
  {
    Map<String, String> transTemplates = new HashMap<String, String>();
    transTemplates.put("subject.target.comqruip", "computer_equipment");
    transTemplates.put("subject.target.device", "device__system_logs");
    transTemplates.put("subject.subject.add.failed1", "add_failed");
    transTemplates.put("subject.subject.add.failed2", "devices_add_failed");
    transTemplates.put("subject.subject.add.failed3", "computers_equipments_add_failed");
    transTemplates.put("subject.subject.add.success1", "was_added");
    transTemplates.put("subject.subject.add.success2", "devices_were_added");
    transTemplates.put("subject.subject.add.success3", "computers_equipments_were_added");
    transTemplates.put("subject.subject.remove.failed", "remove_failed");
    transTemplates.put("subject.subject.remove.success1", "was_removed");
    transTemplates.put("subject.subject.remove.success2", "were_removed");
    transTemplates.put("subject.subject.attach.failed", "attach_failed");
    transTemplates.put("subject.subject.attach.success1", "was_attached");
    transTemplates.put("subject.subject.attach.success2", "were_attached");
    transTemplates.put("subject.subject.detach.failed", "detach_failed");
    transTemplates.put("subject.subject.detach.success1", "was_detached");
    transTemplates.put("subject.subject.detach.success2", "were_detached");
    transTemplates.put("subject.subject.connect.failed", "connect_failed");
    transTemplates.put("subject.subject.connect.success", "set_to_connect");
    transTemplates.put("subject.subject.disconnect.success", "set_to_disconnect");
    transTemplates.put("subject.subject.disconnect.failed", "failed_to_connect");
    transTemplates.put("subject.subject.restart.success1", "restart_computers");
    transTemplates.put("subject.subject.restart.success2", "restart__system_logs");
    transTemplates.put("subject.subject.shutdown.success1", "shutdown_computers");
    transTemplates.put("subject.subject.shutdown.success2", "shutdown_computers");
    transTemplates.put("subject.subject.batteryTest.result.success1", "battery_test_success");
    transTemplates.put("subject.subject.batteryTest.result.success2", "battery_test_device_success");
    transTemplates.put("subject.subject.batteryTest.result.failed1", "battery_test_fail");
    transTemplates.put("subject.subject.batteryTest.result.failed2", "battery_test_device_fail");
    transTemplates.put("subject.subject.moveOutlet.success1", "moved_to_outlet1");
    transTemplates.put("subject.subject.moveOutlet.success2", "moved_to_outlet2");
    transTemplates.put("subject.subject.moveOutlet.failed1", "move_to_outlet_fail1");
    transTemplates.put("subject.subject.moveOutlet.failed2", "move_to_outlet_fail2");
    transTemplates.put("subject.subject.restartInitiate.success1", "requested_to_restarted");
    transTemplates.put("subject.subject.restartInitiate.success2", "devices_requested_to_restarted");
    transTemplates.put("subject.subject.restartInitiate.failed1", "request_restarted_fail");
    transTemplates.put("subject.subject.restartInitiate.failed2", "request_device_restarted_fail");
    transTemplates.put("subject.subject.shutdownInitiate.success1", "requested_to_shutdown");
    transTemplates.put("subject.subject.shutdownInitiate.success2", "requested_devices_to_restarted");
    transTemplates.put("subject.subject.shutdownInitiate.failed1", "request_shutdown_fail");
    transTemplates.put("subject.subject.shutdownInitiate.failed2", "request_devices_restarted_fail");
    transTemplates.put("subject.subject.poweredInitiate.success1", "was_requested");
    transTemplates.put("subject.subject.poweredInitiate.success2", "was_requested_outlet");
    transTemplates.put("subject.subject.poweredInitiate.success3", "was_requested_bank");
    transTemplates.put("subject.subject.poweredInitiate.success4", "devices_was_requested");
    transTemplates.put("subject.subject.poweredInitiate.success5", "devices_was_requested_outlet");
    transTemplates.put("subject.subject.poweredInitiate.success6", "devices_was_requested_bank");
    transTemplates.put("subject.subject.poweredInitiate.failed1", "request_failed");
    transTemplates.put("subject.subject.poweredInitiate.failed2", "request_failed_outlet");
    transTemplates.put("subject.subject.poweredInitiate.failed3", "request_failed_bank");
    transTemplates.put("subject.subject.poweredInitiate.failed4", "request_devices_failed");
    transTemplates.put("subject.subject.poweredInitiate.failed5", "request_devices_failed_outlet");
    transTemplates.put("subject.subject.poweredInitiate.failed6", "request_devices_failed_bank");
    transTemplates.put("subject.subject.batteryTest.success1", "request_battery_test");
    transTemplates.put("subject.subject.batteryTest.success2", "devices_request_battery_test");
    transTemplates.put("subject.subject.batteryTest.failed1", "request_battery_test_failed");
    transTemplates.put("subject.subject.batteryTest.failed2", "devices_battery_test_failed");
    transTemplates.put("subject.subject.moveLoads.success1", "request_to_moved1");
    transTemplates.put("subject.subject.moveLoads.success2", "request_to_moved2");
    transTemplates.put("subject.subject.moveLoads.failed1", "request_to_moved_fail1");
    transTemplates.put("subject.subject.moveLoads.failed2", "request_to_moved_fail2");
    transTemplates.put("subject.subject.renamed.success1", "request_to_renamed1");
    transTemplates.put("subject.subject.renamed.success2", "request_to_renamed2");
    transTemplates.put("subject.subject.renamed.failed1", "request_to_renamed_fail1");
    transTemplates.put("subject.subject.renamed.failed2", "request_to_renamed_fail2");
    transTemplates.put("subject.subject.common.success1", "was_requested");
    transTemplates.put("subject.subject.common.success2", "devices_was_requested");
    transTemplates.put("subject.subject.common.failed1", "request_failed");
    transTemplates.put("subject.subject.common.failed2", "request_devices_failed");
    transTemplates.put("subject.subject.prefer.sourceA.success", "change_preferred_source_a");
    transTemplates.put("subject.subject.prefer.sourceB.success", "change_preferred_source_b");
    transTemplates.put("subject.subject.prefer.sourceNone.success", "change_preferred_source_none");
    transTemplates.put("subject.subject.prefer.source.failed", "change_preferred_source_fail");
    transTemplates.put("subject.subject.uninstall.environment.sensor", "environment_sensor_uninstalled");
    transTemplates.put("subject.context.uninstall.environment.sensor", "environment_sensor_uninstalled");
    transTemplates.put("subject.subject.ats.sourceA.connect", "source_a_connect_ups");
    transTemplates.put("subject.subject.ats.sourceA.disconnect", "source_a_disconnect_ups");
    transTemplates.put("subject.subject.ats.sourceA.change", "source_a_move_outlet");
    transTemplates.put("subject.subject.ats.sourceB.connect", "source_b_connect_ups");
    transTemplates.put("subject.subject.ats.sourceB.disconnect", "source_b_disconnect_ups");
    transTemplates.put("subject.subject.ats.sourceB.change", "source_b_move_outlet");
    transTemplates.put("subject.subject.ats.srca.connect.srcb.connect", "source_ab_connect_ups");
    transTemplates.put("subject.subject.ats.srca.connect.srcb.disconnect", "a_connect_b_disconnect");
    transTemplates.put("subject.subject.ats.srca.disconnect.srcb.connect", "a_disconnect_b_connect");
    transTemplates.put("subject.subject.ats.srca.disconnect.srcb.disconnect", "source_ab_disconnect_ups");
    transTemplates.put("subject.subject.ats.srca.connect.srcb.change", "a_connect_b_move");
    transTemplates.put("subject.subject.ats.srca.disconnect.srcb.change", "a_disconnect_b_disconnect");
    transTemplates.put("subject.subject.ats.srca.change.srcb.connect", "a_move_b_connect");
    transTemplates.put("subject.subject.ats.srca.change.srcb.disconnect", "a_move_b_disconnect");
    transTemplates.put("subject.subject.ats.srca.change.srcb.change", "source_ab_move");

    transTemplates.put("subject.context.action.initial", "action_processing");
    transTemplates.put("subject.context.result.completed", "action_completed1");
    transTemplates.put("subject.context.result.failed", "action_failed1");
    transTemplates.put("subject.context.result.failed.abort", "action_failed_abort");
    transTemplates.put("subject.context.result.failed.duplicate", "action_failed_duplicate_ip");
    transTemplates.put("subject.context.result.failed.notexist", "action_failed_not_exist");
    transTemplates.put("subject.context.result.failed.untouched", "action_failed_untouchable");
    transTemplates.put("subject.context.result.failed.max", "action_failed_reach_maximum");
    transTemplates.put("subject.context.result.failed.no.execute", "action_failed_not_execute");
    transTemplates.put("subject.context.result.failed.timeout", "action_failed_timeout");
    transTemplates.put("subject.context.environment.no.response", "environment_sensor_no_response");
    transTemplates.put("subject.context.result.from.to.completed", "action_completed2");
    transTemplates.put("subject.context.result.from.to.failed", "action_failed2");
    transTemplates.put("subject.context.move.from.outlet.to.outlet.failed", "move_outlet_failed1");
    transTemplates.put("subject.context.move.from.outlet.to.outlet.completed", "move_outlet_completed1");
    transTemplates.put("subject.context.move.from.outlet.of.to.outlet.of.failed", "move_outlet_failed2");
    transTemplates.put("subject.context.move.from.outlet.of.to.outlet.of.completed", "move_outlet_completed2");
    
    transTemplates.put("subject.context.prefer.source.failed", "set_preferred_source_fail");
    transTemplates.put("subject.context.prefer.source.success", "set_preferred_source");
    transTemplates.put("subject.context.prefer.sourceA", "source_a__system_logs");
    transTemplates.put("subject.context.prefer.sourceB", "source_b__system_logs");
    transTemplates.put("subject.context.prefer.None", "none__system_logs");

    transTemplates.put("target.name.group", "group__system_logs");
    transTemplates.put("target.name.comEquip", "computer_equipment__system_logs");
    transTemplates.put("target.name.device", "device__system_logs");
    transTemplates.put("target.name.variable.of", "of__system_logs");
    
    
    transTemplates.put("target.return.noGroup", "no_group__system_logs");
    
    transTemplates.put("load.Computer", "computer__load");
    transTemplates.put("load.Equipment", "equipment__load");
    transTemplates.put("load.outlet", "outlet__load");
    transTemplates.put("load.bank", "bank__load");

    transTemplates.put("ViewPresent.Unknown", "unknown__dashboard");
    // A key found in the map is replaced by its resource key. Any other non-empty value passes
    // through unchanged, and null or "" becomes "". Several template keys share one resource key:
    // both shutdown success keys map to "shutdown_computers", and common.success1 and
    // poweredInitiate.success1 both map to "was_requested". The map is rebuilt on every call.
    String i18nKey = messageTemplate;
    if (messageTemplate != null && !messageTemplate.equals("") && transTemplates.get(messageTemplate) != null)
    {
      i18nKey = transTemplates.get(messageTemplate);
    }
    else if (messageTemplate == null || messageTemplate.equals(""))
    {
      i18nKey = "";
    }
    return i18nKey;
  }

  /**
   * Translate template to i18n message.
   *
   * @param messageTemplate the message template
   * @param params the params
   * @param i18nMessage the i18n message
   * @param position the position
   * @return the string
   */
  private String translateTemplateToI18nMessage(final String messageTemplate, final ArrayList<String> params, final i18nMessages i18nMessage, final int position)
  {
    // Walks positions 1 to params.size() by recursion, one position per call, so the depth equals
    // the parameter count. For example, the template "%1 moved to %-2" with params ["Server",
    // "load.outlet"] first becomes "Server moved to %-2". At position 2 it becomes "Server moved
    // to " plus getString("outlet__load"), and toUcFirst is then applied. Every path ends in
    // exactly one toUcFirst call, after the last position. Markers numbered above params.size()
    // are left in the text as they are.
    String i18nStr = messageTemplate;
    String strPosition = "%" + position;
    String strRefPosition = "%-" + position;

    // A position is handled either as "%n" or as "%-n", never both. "%n" is checked first, so when
    // a template holds both forms for the same n, the "%-n" marker stays in the result. "%-n" does
    // not contain "%n" because of the dash, so the two checks never match the same marker.
    if (messageTemplate.contains(strPosition))
    {
      // String.replace substitutes every occurrence of the marker. params.get can only go out of
      // range at position 1 with an empty list, because the recursion stops at params.size(). The
      // IndexOutOfBoundsException is caught by getI18nMessage and getI18nTargetName, which then
      // return the untranslated text.
      i18nStr = i18nStr.replace(strPosition, params.get(position - 1));
      if (position < params.size())
      {
        i18nStr = translateTemplateToI18nMessage(i18nStr, params, i18nMessage, position + 1);
      }
      else
      {
        i18nStr = toUcFirst(i18nStr);
      }
    }
    else if (messageTemplate.contains(strRefPosition))
    {
      // The parameter here is itself a template key rather than display text. It is mapped through
      // toI18nKey and then looked up, so "target.name.group" is shown as the translation of
      // "group__system_logs".
      String paramI18nkey = toI18nKey(params.get(position - 1));
      String i18nParamValue = i18nMessage.getString(paramI18nkey);
      i18nStr = i18nStr.replace(strRefPosition, i18nParamValue);
      if (position < params.size())
      {
        i18nStr = translateTemplateToI18nMessage(i18nStr, params, i18nMessage, position + 1);
      }
      else
      {
        i18nStr = toUcFirst(i18nStr);
      }
    }
    else if (position < params.size())
    {
      i18nStr = translateTemplateToI18nMessage(i18nStr, params, i18nMessage, position + 1);
    }
    else
    {
      i18nStr = toUcFirst(i18nStr);
    }
    return i18nStr;
  }

  /**
   * To uc first.
   *
   * @param content the content
   * @return the string
   */
  private String toUcFirst(final String content)
  {
    return CaseFormatter.LOGANDMESSAGES.toUpper(content);
  }

  /**
   * This method gets the i18n target name for UI.
   *
   * @param i18nMessage The i18n message object. (see {@link com.alroza.ppbe.core.team.i18nMessages})
   * @return The i18n target name string in text format.
   */
  public String getI18nTargetName(final i18nMessages i18nMessage)
  {
    String i18nTargetName = targetName;
    try
    {
      // Here targetName itself is the template. Unlike getI18nMessage, it is neither mapped
      // through toI18nKey nor looked up, so any "%n" markers must be in the stored name. Missing
      // params or an out-of-range position leave the raw name.
      if (i18nTargetNameParams != null && !i18nTargetNameParams.isEmpty())
      {
        i18nTargetName = translateTemplateToI18nMessage(targetName, getI18nTargetNameParams(), i18nMessage, 1);
      }
    }
    catch (IndexOutOfBoundsException ex)
    {
      // return origin target name
    }
    return i18nTargetName;
  }
  
  /**
   * Builds the params xml.
   *
   * @param params the params
   * @return the string
   */
  private String buildParamsXml(final ArrayList<String> params)
  {
    String xmlText = "";
    // A null list yields "". getI18nMessage and getI18nTargetName treat that as having no params.
    if (params != null)
    {
      xmlText += "<data>";
      for (String param : params)
      {
        xmlText += "<" + PARAM_TAG + ">";
        xmlText += escapeXmlText(param);
        xmlText += "</" + PARAM_TAG + ">";
      }
      
      // An empty list is stored as a single "NA" param. parseParamsXml then returns ["NA"] rather
      // than an empty list, so a template using "%1" shows "NA".
      if(params.size() == 0)
      {
        xmlText += "<" + PARAM_TAG + ">";
        xmlText += "NA";
        xmlText += "</" + PARAM_TAG + ">";
      }
      
      xmlText += "</data>";
    }
    return xmlText;
  }
  
  /**
   * Escapes markup characters in a param value.
   *
   * @param text the text
   * @return the escaped text
   */
  private static String escapeXmlText(final String text)
  {
    return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }

  /**
   * Parses the params xml.
   *
   * @param dataXml the data xml
   * @return the array list
   */
  private ArrayList<String> parseParamsXml(final String dataXml)
  {
    // Returns null only when the column is null. An empty string, malformed XML, or a parser that
    // rejects the feature below all yield an empty list. The list is created before parsing, and
    // every checked failure is caught and printed.
    ArrayList<String> params = null;
    if (dataXml != null)
    {
      params = new ArrayList<String>();
      final DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
      
      try
      {
        // reject DOCTYPE declarations so no external entities are resolved
        documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);

        final InputSource is = new InputSource();
        is.setCharacterStream(new StringReader(dataXml));

        final DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
        final Document doc = documentBuilder.parse(is);
        // getElementsByTagName collects every "param" element in document order, at any depth, so
        // the list keeps the order in which buildParamsXml wrote the values.
        NodeList nodeList = doc.getElementsByTagName(PARAM_TAG);
        for (int i = 0; i < nodeList.getLength(); i++)
        {
          String param = nodeList.item(i).getTextContent();
          params.add(param);
        }
      }
      catch (ParserConfigurationException ex)
      {
        ex.printStackTrace();
      }
      catch (SAXException ex)
      {
        ex.printStackTrace();
      }
      catch (IOException ex)
      {
        ex.printStackTrace();
      }
    }
    return params;
  }

  /**
   * Write xml.
   * 
   * @param doc
   *          the doc
   */
  public void writeXml(Document doc)
  {
    try
    {
      Element root = doc.createElement("sysLog");
      // doc must not already have a root element. A DOM Document holds only one, and a second
      // appendChild throws DOMException. The empty catch below swallows that, so nothing is
      // written.
      doc.appendChild(root);

      Element idEl = doc.createElement("id");
      Element timerEl = doc.createElement("time");
      Element templateEl = doc.createElement("template");
      Element variablesEl = doc.createElement("variables");
      Element weekdayEl = doc.createElement("weekday");
      Element sysEventIdEl = doc.createElement("sys_event_id");
      Element beforeValueEl = doc.createElement("before_value");
      Element afterValueEl = doc.createElement("after_value");
      Element targetTypeEl = doc.createElement("target_type");
      Element targetNameEl = doc.createElement("target_name");
      Element messageEl = doc.createElement("message");
      Element statusEl = doc.createElement("status");
      Element detailsNumEl = doc.createElement("details_num");
      Element errorIdEl = doc.createElement("error_id");

      // This order fixes the layout of the output. restore matches children by name, so it does
      // not depend on the order.
      root.appendChild(idEl);
      root.appendChild(timerEl);
      root.appendChild(templateEl);
      root.appendChild(variablesEl);
      root.appendChild(weekdayEl);
      root.appendChild(sysEventIdEl);
      root.appendChild(beforeValueEl);
      root.appendChild(afterValueEl);
      root.appendChild(targetTypeEl);
      root.appendChild(targetNameEl);
      root.appendChild(messageEl);
      root.appendChild(statusEl);
      root.appendChild(detailsNumEl);
      root.appendChild(errorIdEl);

      idEl.setTextContent(String.valueOf(id));
      timerEl.setTextContent(String.valueOf(getTimestampMillis()));
      templateEl.setTextContent(template);
      weekdayEl.setTextContent(String.valueOf(weekday));
      sysEventIdEl.setTextContent(String.valueOf(sysEventId));
      beforeValueEl.setTextContent(String.valueOf(beforeValue));
      afterValueEl.setTextContent(String.valueOf(afterValue));
      targetTypeEl.setTextContent(String.valueOf(targetType));
      targetNameEl.setTextContent(String.valueOf(targetName));
      messageEl.setTextContent(String.valueOf(message));
      statusEl.setTextContent(String.valueOf(status));
      detailsNumEl.setTextContent(String.valueOf(detailsNum));
      errorIdEl.setTextContent(String.valueOf(errorId));

      // Each variable becomes its own "variable" child, which is the only form restore reads back
      // into variables.
      for (String variable : variables)
      {
        Element variableEl = doc.createElement("variable");
        variablesEl.appendChild(variableEl);
        variableEl.setTextContent(variable);
      }

    }
    catch (DOMException ex)
    {
    }
  }

  /**
   * This method restores the system log data from the XML file.
   * 
   * @param node
   *          The system log node in the XML document.
   */
  public void restore(Node node)
  {
    // A node not named "sysLog" is ignored and leaves the object unchanged.
    if (!node.getNodeName().equals("sysLog"))
    {
      return;
    }
    // Children with unknown names, such as whitespace text nodes, match no branch and are skipped.
    // Integer.valueOf throws NumberFormatException on non-numeric text, and fields assigned before
    // that point keep their new values.
    NodeList list = node.getChildNodes();
    for (int i = 0; i < list.getLength(); ++i)
    {
      Node child = list.item(i);
      String nodeName = child.getNodeName();
      String content = child.getTextContent();
      if (nodeName.equals("id"))
      {
        this.id = Integer.valueOf(content);
      }
      else if (nodeName.equals("time"))
      {
        setTimeMillis(Long.valueOf(content));
      }
      else if (nodeName.equals("template"))
      {
        this.template = content;
      }
      else if (nodeName.equals("variables"))
      {
        // Restored variables are appended to the existing Vector. Restoring into an object that
        // already holds variables keeps the old entries as well.
        NodeList variableList = child.getChildNodes();
        for (int j = 0; j < variableList.getLength(); ++j)
        {
          Node variableNode = variableList.item(j);
          String variable = variableNode.getNodeName();
          if (variable.equals("variable"))
          {
            this.variables.add(variableNode.getTextContent());
          }
        }
      }
      else if (nodeName.equals("weekday"))
      {
        this.weekday = Integer.valueOf(content);
      }
      else if (nodeName.equals("sys_event_id"))
      {
        this.sysEventId = Integer.valueOf(content);
      }
      else if (nodeName.equals("before_value"))
      {
        this.beforeValue = content;
      }
      else if (nodeName.equals("after_value"))
      {
        this.afterValue = content;
      }
      else if (nodeName.equals("target_type"))
      {
        this.targetType = Integer.valueOf(content);
      }
      else if (nodeName.equals("target_name"))
      {
        this.targetName = content;
      }
      else if (nodeName.equals("message"))
      {
        this.message = content;
      }
      else if (nodeName.equals("status"))
      {
        this.status = Integer.valueOf(content);
      }
      else if (nodeName.equals("details_num"))
      {
        this.detailsNum = Integer.valueOf(content);
      }
      else if (nodeName.equals("error_id"))
      {
        this.errorId = Integer.valueOf(content);
      }
    }
  }
}
