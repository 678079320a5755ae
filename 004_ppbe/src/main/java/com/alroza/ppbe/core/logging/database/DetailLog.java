/*
 * ORMLite-mapped record of one detail log entry: a timestamp split into date, time and weekday
 * columns, a target, a message, a status and optional parameter lists. Parameter lists are stored
 * as small XML strings; the setters serialize an ArrayList through toParamXml and the getters
 * parse it back with parseParams. getI18nMessage and getI18nTargetName turn the stored text into
 * display text: the message is mapped to a resource key by toI18nKey, looked up in the supplied
 * i18nMessages, and its "%n" placeholders are filled from the parameters by
 * translateTemplateToI18nMessage. When no parameters are stored, or a placeholder has no matching
 * parameter, the raw stored text is returned.
 */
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

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * ORMLite entity for the DETAIL_LOG table.
 */
@DatabaseTable(tableName = DetailLog.TABLE_NAME)
public class DetailLog {
    public final static String TABLE_NAME = "DETAIL_LOG";

    public final static String COLUMN_ID = "ID";

    // format: yyyy-MM-dd
    public final static String COLUMN_DATE = "DATE";

    // format: HH:mm:ss
    public final static String COLUMN_TIME = "TIME";

    public final static String COLUMN_WEEKDAY = "WEEKDAY";
    public final static String COLUMN_SYS_LOG_ID = "SYS_LOG_ID";
    public final static String COLUMN_TARGET_TYPE = "TARGET_TYPE";
    public final static String COLUMN_TARGET_NAME = "TARGET_NAME";
    public final static String COLUMN_MESSAGE = "MESSAGE";
    public final static String COLUMN_STATUS = "STATUS";
    public final static String COLUMN_ERROR_ID = "ERROR_ID";
    public final static String COLUMN_BEFORE_VALUE = "BEFORE_VALUE";
    public final static String COLUMN_AFTER_VALUE = "AFTER_VALUE";
    public final static String COLUMN_I18N_TARGET_NAME_PARAMS = "I18N_TARGET_NAME_PARAMS";
    public final static String COLUMN_I18N_MESSAGE_PARAMS = "I18N_MESSAGE_PARAMS";

    /**
     * Element name that parseParams collects; toParamXml writes the same name as a literal, so the
     * two must change together.
     */
    public final static String PARAM_TAG = "param";

    public final static int STATUS_FAIL = 0;
    public final static int STATUS_OK = 1;

    public final static int TYPE_GROUP = 0;
    public final static int TYPE_DEVICE = 1;
    public final static int TYPE_OUTLET = 2;

    /**
     * ORMLite assigns this key when the row is created; until then it stays -1.
     */
    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    private int id = -1;

    /**
     * Shares its instant with time, since setTimeMillis writes the same Date to both; the column
     * format keeps only the calendar-day part here and only the clock part in TIME.
     */
    @DatabaseField(columnName = COLUMN_DATE, dataType = DataType.DATE_STRING, format = "yyyy-MM-dd", canBeNull = false)
    private Date date;

    @DatabaseField(columnName = COLUMN_TIME, dataType = DataType.DATE_STRING, format = "HH:mm:ss", canBeNull = false)
    private Date time;

    /**
     * Holds a Calendar.DAY_OF_WEEK value when set by setTimeMillis, 1 for Sunday through 7 for
     * Saturday; stays -1 until setTimeMillis or setWeekday runs.
     */
    @DatabaseField(columnName = COLUMN_WEEKDAY, dataType = DataType.INTEGER, canBeNull = false)
    private int weekday = -1;

    @DatabaseField(columnName = COLUMN_SYS_LOG_ID, canBeNull = false)
    private int sysLogId = -1;

    @DatabaseField(columnName = COLUMN_TARGET_TYPE, canBeNull = false)
    private int type = -1;

    @DatabaseField(columnName = COLUMN_TARGET_NAME, defaultValue = "", canBeNull = false)
    private String name;

    @DatabaseField(columnName = COLUMN_MESSAGE, defaultValue = "", canBeNull = false)
    private String message;

    @DatabaseField(columnName = COLUMN_STATUS, canBeNull = false)
    private int status = -1;

    @DatabaseField(columnName = COLUMN_ERROR_ID, canBeNull = true)
    private int errorId = -1;

    @DatabaseField(columnName = COLUMN_BEFORE_VALUE, defaultValue = "", canBeNull = true)
    private String beforeValue;

    @DatabaseField(columnName = COLUMN_AFTER_VALUE, defaultValue = "", canBeNull = true)
    private String afterValue;

    /**
     * Holds XML built by toParamXml; the default empty string means no parameters, and then
     * getI18nTargetName returns name untouched.
     */
    @DatabaseField(columnName = COLUMN_I18N_TARGET_NAME_PARAMS, defaultValue = "", canBeNull = true)
    private String i18nTargetNameParams;

    /**
     * Same XML form as the target-name parameters; when it is empty, getI18nMessage returns
     * message untranslated.
     */
    @DatabaseField(columnName = COLUMN_I18N_MESSAGE_PARAMS, defaultValue = "", canBeNull = true)
    private String i18nMessageParams;

    /**
     * Get ID.
     * 
     * @return ID.
     */
    public int getId() {
        return id;
    }

    /**
     * Get weekday.
     * 
     * @return weekday.
     */
    public int getWeekday() {
        int weekday = this.weekday;

        return weekday;
    }

    /**
     * Rebuilds a timestamp from the year, month and day of date and the hour, minute and second of
     * time, then parses it in the default time zone. getYear counts from 1900 and getMonth from 0,
     * which is why 1900 and 1 are added; month index 0 becomes "1". Any exception, including a
     * null date or time on an instance that never had a time set, is logged and 0 is returned.
     */
    public long getTimeMillis() {
        long millis = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(sdf.parse((date.getYear() + 1900) + "-" + (date.getMonth() + 1)
                    + "-" + date.getDate() + " " + time.getHours() + ":"
                    + time.getMinutes() + ":" + time.getSeconds()));
            millis = calendar.getTimeInMillis();
        } catch (Exception e) {
            Logger.println(4, e.getMessage());
        }

        return millis;
    }

    /**
     * Get system log ID.
     * 
     * @return system log ID.
     */
    public int getSysLogId() {
        int sysLogId = this.sysLogId;

        return sysLogId;
    }

    public String getName() {
        String name = this.name;

        return name;
    }

    public int getType() {
        int type = this.type;

        return type;
    }

    public String getMessage() {
        String message = this.message;

        return message;
    }

    public int getStatus() {
        int status = this.status;

        return status;
    }

    public int getErrorId() {
        int errorId = this.errorId;

        return errorId;
    }

    public String getBeforeValue() {
        String beforeValue = this.beforeValue;

        return beforeValue;
    }

    public String getAfterValue() {
        String afterValue = this.afterValue;

        return afterValue;
    }

    /**
     * Parses the stored XML on every call, so each call returns a new list; the result is null
     * only when the column value is null.
     */
    public ArrayList<String> getI18nTargetNameParams() {
        return parseParams(this.i18nTargetNameParams);
    }

    public ArrayList<String> getI18nMessageParams() {
        return parseParams(this.i18nMessageParams);
    }

    /**
     * Writes the same instant into date and time; the DATE and TIME column formats split it when
     * persisted. Weekday is read from the same Calendar, so the three values describe one moment.
     * Until this runs on a new instance, date and time are null and getTimeMillis returns 0.
     */
    public void setTimeMillis(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        this.date = calendar.getTime();
        this.time = calendar.getTime();
        this.weekday = calendar.get(Calendar.DAY_OF_WEEK);
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    public void setSysLogId(int sysLogId) {
        this.sysLogId = sysLogId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setErrorId(int errorId) {
        this.errorId = errorId;
    }

    public void setBeforeValue(String beforeValue) {
        this.beforeValue = beforeValue;
    }

    public void setAfterValue(String afterValue) {
        this.afterValue = afterValue;
    }

    /**
     * A null list is stored as an empty string, which reads back as no parameters, while an empty
     * list is stored as a single "NA" parameter.
     */
    public void setI18nTargetNameParams(ArrayList<String> params) {
        this.i18nTargetNameParams = toParamXml(params);
    }

    public void setI18nMessageParams(ArrayList<String> params) {
        this.i18nMessageParams = toParamXml(params);
    }

    /**
     * Treats message as a key: toI18nKey maps it to a resource key, the text for that key is the
     * template, and the stored message parameters fill its placeholders.
     */
    public String getI18nMessage(i18nMessages i18nMessages) {
        if (this.i18nMessageParams == null || this.i18nMessageParams.isEmpty()) {
            return this.message;
        } else {
            try {
                // For keys listed in isSubjectKey, the supplied i18nMessages is switched to the
                // registry's default language before lookup, and it keeps that locale after this
                // method returns. None of those listed keys has a toI18nKey mapping, so they reach
                // this check unchanged.
                if(isSubjectKey(toI18nKey(message))){
                    String language = LocaleRegistry.getInstance()
                            .getDefaultLanguage();
                    i18nMessages.setLocale(new Locale(language));
                }
                return translateTemplateToI18nMessage(
                        i18nMessages.getString(toI18nKey(message)),
                        getI18nMessageParams(), i18nMessages, 1);
            } catch (IndexOutOfBoundsException e) {
                // Reached when the template names more placeholders than there are parameters and
                // params.get throws; an unparseable parameter string yields an empty list, so any
                // "%1" ends up here as well.
                return this.message;
            }
        }

    }

    /**
     * Unlike getI18nMessage, the stored name itself is the template: it is not mapped through
     * toI18nKey or looked up, and the locale is left as it is.
     */
    public String getI18nTargetName(i18nMessages i18nMessages) {
        if (this.i18nTargetNameParams == null
                || this.i18nTargetNameParams.isEmpty()) {
            return this.name;
        } else {
            try {
                return translateTemplateToI18nMessage(name,
                        getI18nTargetNameParams(), i18nMessages, 1);
            } catch (IndexOutOfBoundsException e) {
                // Same fallback as getI18nMessage when a placeholder has no parameter.
                return this.name;
            }
        }
    }

    /**
     * Replaces "%n" with the n-th parameter and "%-n" with the translation
     * of the n-th parameter, recursively for every parameter.
     */
    private String translateTemplateToI18nMessage(String temp,
            ArrayList<String> params, i18nMessages lang, int currentIndex) {
        // Handles one index per call and recurses with currentIndex + 1 until it reaches
        // params.size(), then applies toUcFirst once. A literal "%n" is replaced by the parameter
        // as is; only when no "%n" is present is "%-n" replaced by the parameter's translation.
        // Example: template "%-1 %2 done" with params ["target.name.device", "A1"]: index 1 has no
        // "%1", so "%-1" becomes the text for key "device__system_logs"; index 2 replaces "%2"
        // with "A1", and since 2 equals the size, recursion stops.
        if (temp.contains("%" + currentIndex)) {
            temp = temp.replace("%" + currentIndex, params.get(currentIndex - 1));
            if (currentIndex < params.size()) {
                return translateTemplateToI18nMessage(temp, params, lang,
                        currentIndex + 1);
            } else {
                return toUcFirst(temp);
            }
        } else {
            if (temp.contains("%-" + currentIndex)) {
                // The parameter is itself a key: toI18nKey maps it, with unknown strings passing
                // through, and the result is looked up in lang.
                temp = temp.replace("%-" + currentIndex, lang
                        .getString(toI18nKey(params.get(currentIndex - 1))));
                if (currentIndex < params.size()) {
                    return translateTemplateToI18nMessage(temp, params, lang,
                            currentIndex + 1);
                } else {
                    return toUcFirst(temp);
                }
            } else {
                // Indexes without a placeholder are skipped but still counted, so "%3" is filled
                // even if "%2" is absent. With an empty list this ends at once, because 1 < 0 is
                // false.
                if (currentIndex < params.size()) {
                    return translateTemplateToI18nMessage(temp, params, lang,
                            currentIndex + 1);
                } else {
                    return toUcFirst(temp);
                }
            }

        }
    }

    private String toUcFirst(String english) {
        return CaseFormatter.LOGANDMESSAGES.toUpper(english);
    }

    /**
     * Rebuilds the key list on each call and matches exactly, case included; null and empty input
     * return false.
     */
    private boolean isSubjectKey(String str) {
        boolean res = false;

        ArrayList<String> list = new ArrayList<String>();
        list.add("subject.subject.temp1");
        list.add("subject.subject.temp2");
        list.add("subject.subject.temp3");
        list.add("subject.subject.temp4"); 
        list.add("subject.subject.temp5"); 
        list.add("subject.subject.temp6");
        list.add("subject.subject.targetOutletCmdNameAffix.temp1");
        list.add("subject.subject.targetOutletCmdNameAffix.temp2");
        list.add("subject.subject.targetOutletCmdNameAffix.temp3");
        list.add("subject.subject.targetOutletCmdNameAffix.temp4");
        list.add("subject.subject.nameAffixStringTarget.temp1");
        list.add("subject.subject.nameAffixStringTarget.temp2");
        list.add("subject.subject.nameAffixStringTarget");
        list.add("subject.subject.targetOutletCmdName");
        list.add("subject.subject.failedRequest");
        list.add("subject.subject.failedRequest.temp1");
        list.add("subject.subject.targetVerbRequestCmd");
        list.add("subject.subject.targetVerbRequestCmd.temp1");
        list.add("subject.subject.temp7");
        list.add("subject.return.toNameTargetAffixResult");
        
        if (str != null && !str.equals("")) {
            if (list.contains(str)) {
                res = true;
            }
        }
        return res;
    }

    /**
     * Translates internal log keys to the keys passed to i18nMessages.getString, through a map
     * rebuilt on each call. Several internal keys share one target: both
     * "subject.subject.common.success1" and "subject.subject.poweredInitiate.success1" give
     * "was_requested". A key missing from the map is returned unchanged, so keys that are already
     * resource keys also work; null or empty input returns "".
     */
    private String toI18nKey(String str) {
        Map<String, String> map = new HashMap<String, String>();

        map.put("subject.target.comqruip", "computer_equipment");
        map.put("subject.target.device", "device__system_logs");

        map.put("subject.subject.add.failed1", "add_failed");
        map.put("subject.subject.add.failed2", "devices_add_failed");
        map.put("subject.subject.add.failed3",
                "computers_equipments_add_failed");
        map.put("subject.subject.add.success1", "was_added");
        map.put("subject.subject.add.success2", "devices_were_added");
        map.put("subject.subject.add.success3",
                "computers_equipments_were_added");

        // remove

        map.put("subject.subject.remove.failed", "remove_failed");
        map.put("subject.subject.remove.success1", "was_removed");
        map.put("subject.subject.remove.success2", "were_removed");

        // attach

        map.put("subject.subject.attach.failed", "attach_failed");
        map.put("subject.subject.attach.success1", "was_attached");
        map.put("subject.subject.attach.success2", "were_attached");

        // detach

        map.put("subject.subject.detach.failed", "detach_failed");
        map.put("subject.subject.detach.success1", "was_detached");
        map.put("subject.subject.detach.success2", "were_detached");

        // connect / disconnect

        map.put("subject.subject.connect.failed", "connect_failed");
        map.put("subject.subject.connect.success", "set_to_connect");
        map.put("subject.subject.disconnect.success", "set_to_disconnect");
        map.put("subject.subject.disconnect.failed", "failed_to_connect");

        // restart

        map.put("subject.subject.restart.success1", "restart_computers");
        map.put("subject.subject.restart.success2", "restart__system_logs");

        // shutdown
        map.put("subject.subject.shutdown.success1", "shutdown_computers");
        map.put("subject.subject.shutdown.success2", "shutdown_computers");

        // battery test
        map.put("subject.subject.batteryTest.result.success1",
                "battery_test_success");
        map.put("subject.subject.batteryTest.result.success2",
                "battery_test_device_success");
        map.put("subject.subject.batteryTest.result.failed1",
                "battery_test_fail");
        map.put("subject.subject.batteryTest.result.failed2",
                "battery_test_device_fail");

        // Move Outlet

        map.put("subject.subject.moveOutlet.success1", "moved_to_outlet1");
        map.put("subject.subject.moveOutlet.success2", "moved_to_outlet2");
        map.put("subject.subject.moveOutlet.failed1", "move_to_outlet_fail1");
        map.put("subject.subject.moveOutlet.failed2", "move_to_outlet_fail2");

        // Restart Initiate

        map.put("subject.subject.restartInitiate.success1",
                "requested_to_restarted");
        map.put("subject.subject.restartInitiate.success2",
                "devices_requested_to_restarted");
        map.put("subject.subject.restartInitiate.failed1",
                "request_restarted_fail");
        map.put("subject.subject.restartInitiate.failed2",
                "request_device_restarted_fail");

        // ShutDown Initiate

        map.put("subject.subject.shutdownInitiate.success1",
                "requested_to_shutdown");
        map.put("subject.subject.shutdownInitiate.success2",
                "requested_devices_to_restarted");
        map.put("subject.subject.shutdownInitiate.failed1",
                "request_shutdown_fail");
        map.put("subject.subject.shutdownInitiate.failed2",
                "request_devices_restarted_fail");

        // PoweredInitiate

        map.put("subject.subject.poweredInitiate.success1", "was_requested");
        map.put("subject.subject.poweredInitiate.success2",
                "was_requested_outlet");
        map.put("subject.subject.poweredInitiate.success3",
                "was_requested_bank");
        map.put("subject.subject.poweredInitiate.success4",
                "devices_was_requested");
        map.put("subject.subject.poweredInitiate.success5",
                "devices_was_requested_outlet");
        map.put("subject.subject.poweredInitiate.success6",
                "devices_was_requested_bank");
        map.put("subject.subject.poweredInitiate.failed1", "request_failed");
        map.put("subject.subject.poweredInitiate.failed2",
                "request_failed_outlet");
        map.put("subject.subject.poweredInitiate.failed3",
                "request_failed_bank");
        map.put("subject.subject.poweredInitiate.failed4",
                "request_devices_failed");
        map.put("subject.subject.poweredInitiate.failed5",
                "request_devices_failed_outlet");
        map.put("subject.subject.poweredInitiate.failed6",
                "request_devices_failed_bank");

        // BatteryTest
        map.put("subject.subject.batteryTest.success1", "request_battery_test");
        map.put("subject.subject.batteryTest.success2",
                "devices_request_battery_test");
        map.put("subject.subject.batteryTest.failed1",
                "request_battery_test_failed");
        map.put("subject.subject.batteryTest.failed2",
                "devices_battery_test_failed");

        // MoveLoads
        map.put("subject.subject.moveLoads.success1", "request_to_moved1");
        map.put("subject.subject.moveLoads.success2", "request_to_moved2");
        map.put("subject.subject.moveLoads.failed1", "request_to_moved_fail1");
        map.put("subject.subject.moveLoads.failed2", "request_to_moved_fail2");

        // Renamed
        map.put("subject.subject.renamed.success1", "request_to_renamed1");
        map.put("subject.subject.renamed.success2", "request_to_renamed2");
        map.put("subject.subject.renamed.failed1", "request_to_renamed_fail1");
        map.put("subject.subject.renamed.failed2", "request_to_renamed_fail2");

        // Common
        map.put("subject.subject.common.success1", "was_requested");
        map.put("subject.subject.common.success2", "devices_was_requested");
        map.put("subject.subject.common.failed1", "request_failed");
        map.put("subject.subject.common.failed2", "request_devices_failed");

        // Prefer Source
        map.put("subject.subject.prefer.sourceA.success",
                "change_preferred_source_a");
        map.put("subject.subject.prefer.sourceB.success",
                "change_preferred_source_b");
        map.put("subject.subject.prefer.sourceNone.success",
                "change_preferred_source_none");
        map.put("subject.subject.prefer.source.failed",
                "change_preferred_source_fail");

        // Environment sensor uninstalled

        map.put("subject.subject.uninstall.environment.sensor",
                "environment_sensor_uninstalled");
        map.put("subject.context.uninstall.environment.sensor",
                "environment_sensor_uninstalled");

        // ATS

        map.put("subject.subject.ats.sourceA.connect", "source_a_connect_ups");
        map.put("subject.subject.ats.sourceA.disconnect",
                "source_a_disconnect_ups");
        map.put("subject.subject.ats.sourceA.change", "source_a_move_outlet");

        map.put("subject.subject.ats.sourceB.connect", "source_b_connect_ups");
        map.put("subject.subject.ats.sourceB.disconnect",
                "source_b_disconnect_ups");
        map.put("subject.subject.ats.sourceB.change", "source_b_move_outlet");

        map.put("subject.subject.ats.srca.connect.srcb.connect",
                "source_ab_connect_ups");
        map.put("subject.subject.ats.srca.connect.srcb.disconnect",
                "a_connect_b_disconnect");
        map.put("subject.subject.ats.srca.disconnect.srcb.connect",
                "a_disconnect_b_connect");
        map.put("subject.subject.ats.srca.disconnect.srcb.disconnect",
                "source_ab_disconnect_ups");
        map.put("subject.subject.ats.srca.connect.srcb.change",
                "a_connect_b_move");
        map.put("subject.subject.ats.srca.disconnect.srcb.change",
                "a_disconnect_b_disconnect");
        map.put("subject.subject.ats.srca.change.srcb.connect",
                "a_move_b_connect");
        map.put("subject.subject.ats.srca.change.srcb.disconnect",
                "a_move_b_disconnect");
        map.put("subject.subject.ats.srca.change.srcb.change",
                "source_ab_move");

        map.put("subject.context.action.initial", "action_processing");

        map.put("subject.context.result.completed", "action_completed1");
        map.put("subject.context.result.failed", "action_failed1");
        map.put("subject.context.result.failed.abort", "action_failed_abort");
        map.put("subject.context.result.failed.duplicate",
                "action_failed_duplicate_ip");
        map.put("subject.context.result.failed.notexist",
                "action_failed_not_exist");
        map.put("subject.context.result.failed.untouched",
                "action_failed_untouchable");
        map.put("subject.context.result.failed.max",
                "action_failed_reach_maximum");
        map.put("subject.context.result.failed.no.execute",
                "action_failed_not_execute");
        map.put("subject.context.result.failed.timeout",
                "action_failed_timeout");

        map.put("subject.context.environment.no.response",
                "environment_sensor_no_response");

        map.put("subject.context.result.from.to.completed", "action_completed2");
        map.put("subject.context.result.from.to.failed", "action_failed2");

        map.put("subject.context.move.from.outlet.to.outlet.failed",
                "move_outlet_failed1");
        map.put("subject.context.move.from.outlet.to.outlet.completed",
                "move_outlet_completed1");

        map.put("subject.context.move.from.outlet.of.to.outlet.of.failed",
                "move_outlet_failed2");
        map.put("subject.context.move.from.outlet.of.to.outlet.of.completed",
                "move_outlet_completed2");

        map.put("subject.context.prefer.source.failed",
                "set_preferred_source_fail");

        map.put("subject.context.prefer.source.success",
                "set_preferred_source");

        map.put("subject.context.prefer.sourceA", "source_a__system_logs");

        map.put("subject.context.prefer.sourceB", "source_b__system_logs");

        map.put("subject.context.prefer.None", "none__system_logs");

        map.put("target.name.group", "group__system_logs");

        map.put("target.name.comEquip", "computer_equipment__system_logs");

        map.put("target.name.device", "device__system_logs");

        map.put("target.name.variable.of", "of__system_logs");

        map.put("target.return.noGroup", "no_group__system_logs");

        map.put("load.Computer", "computer__load");
        map.put("load.Equipment", "equipment__load");
        map.put("load.outlet", "outlet__load");
        map.put("load.bank", "bank__load");
        map.put("ViewPresent.Unknown", "unknown__dashboard");

        if (str != null && !str.equals("")) {
            if (map.get(str) != null) {
                return map.get(str);
            } else {
                return str;
            }
        }
        return "";
    }

    /**
     * Serializes the list as one param element per item inside a data element, in list order;
     * ["a", "b"] becomes "<data><param>a</param><param>b</param></data>". A null list gives "",
     * and an empty list gives one "NA" param, so an empty list reads back as ["NA"] rather than as
     * no parameters.
     */
    private String toParamXml(ArrayList<String> list) {
        String xml = "";

        if (list != null) {
            xml = "<data>";

            for (String item : list) {
                xml += "<param>";
                // escape markup so the parameter survives parsing as text
                xml += item == null ? null : item.replace("&", "&amp;")
                        .replace("<", "&lt;").replace(">", "&gt;");
                // Escaping "&" before the other characters keeps the "&lt;" and "&gt;" added here
                // from being escaped a second time. The parser turns the entities back, so the
                // text round-trips unchanged. Example: "a<b&c" is stored as "a&lt;b&amp;c".
                xml += "</param>";
            }

            if (list.size() == 0) {
                xml += "<param>";
                xml += "NA";
                xml += "</param>";
            }

            xml += "</data>";
        }

        return xml;
    }

    /**
     * Reverses toParamXml: collects the text of every param element in document order, with
     * entities such as "&lt;" decoded back to characters. Returns null only for null input. On a
     * parse failure the stack trace is printed and an empty list is returned; an empty string is
     * not well-formed XML, so "" also yields an empty list.
     */
    private ArrayList<String> parseParams(String xml) {
        ArrayList<String> params = null;

        if (xml != null) {
            params = new ArrayList<String>();
            DocumentBuilderFactory factory = DocumentBuilderFactory
                    .newInstance();
            DocumentBuilder builder;
            try {
                // Makes the parser reject any input that contains a DOCTYPE declaration by
                // throwing SAXException. A parser lacking this feature throws
                // ParserConfigurationException here, which is caught below and leaves the list
                // empty.
                factory.setFeature(
                        "http://apache.org/xml/features/disallow-doctype-decl",
                        true);
                InputSource paramXML = new InputSource();
                paramXML.setCharacterStream(new StringReader(xml));

                builder = factory.newDocumentBuilder();
                Document doc = builder.parse(paramXML);

                // Matches the element name at any depth and returns nodes in document order, which
                // preserves the original list order.
                NodeList paramNodes = doc.getElementsByTagName(PARAM_TAG);

                for (int i = 0; i < paramNodes.getLength(); ++i) {
                    params.add(paramNodes.item(i).getTextContent());
                }

            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return params;
    }
}
