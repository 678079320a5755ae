/*
 * Builds the localized status summary for the UPS. summaryMsg checks communication, utility and
 * battery state, output state, the bypass voltage window, non-critical banks, remaining runtime,
 * battery age, load and outlet settings and client delays, then the shutdown schedule, and files
 * each localized message under a group key in a map. composeUpsSummaryData flattens that map into
 * the normal and warning lists of an UpsSummaryData, taking the groups in a fixed order. The
 * helpers read values from the device status and property objects held by DeviceService and from
 * the database services, returning null or -1 when a value is unavailable so the checks can skip
 * it. Shutdown timing, clients and bank descriptors come from the AgentController and
 * DeviceService singletons.
 */
package com.alroza.ppbe.agent.web.model.ups.summary;

import com.alroza.develop.utility.jsp.JspTool;
import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.AgentState;
import com.alroza.ppbe.agent.core.DeviceProperties;
import com.alroza.ppbe.agent.core.DeviceProperties.BankProperties;
import com.alroza.ppbe.agent.core.DeviceService;
import com.alroza.ppbe.agent.core.DeviceStatusSyncer;
import com.alroza.ppbe.agent.core.Service;
import com.alroza.ppbe.agent.database.model.filedb.DbClient;
import com.alroza.ppbe.agent.database.model.filedb.DbDevicePreference;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceStatus;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbDevicePreferenceService;
import com.alroza.ppbe.agent.database.service.DbDevicePropertyService;
import com.alroza.ppbe.agent.database.service.DbDeviceStatusService;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.model.OperatorBase;
import com.alroza.ppbe.agent.web.model.connectedEquipment.BankType;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * Spring component with a private constructor that gets its database services from SpringUtilAgent
 * rather than taking them as parameters. The device status and property fields are filled from the
 * DeviceService singleton by field initializers, which run before the constructor body.
 */
@Component
public class UpsSummaryOperator extends OperatorBase {

    /** The db device property service. */
    private DbDevicePropertyService dbDevicePropertyService;

    /** The db device status service. */
    private DbDeviceStatusService    dbDeviceStatusService;

    /** The db system preference service. */
    private DbSystemPreferenceService dbSystemPreferenceService;

    /**
     * Source of the stored device preference; summaryMsg reads its battery replacement date to
     * choose between the set-date prompt and the battery-age warning.
     */
    private DbDevicePreferenceService dbDevicePreferenceService;

    /**
     * Instantiates a new ups summary operator.
     */
    private UpsSummaryOperator() {
        // Each service is looked up once per instance, and every helper that reads database values
        // uses these fields, so they must be set before any summary is composed.
        dbDevicePropertyService = SpringUtilAgent.getBean(DbDevicePropertyService.class);
        dbDeviceStatusService = SpringUtilAgent.getBean(DbDeviceStatusService.class);
        dbSystemPreferenceService = SpringUtilAgent.getBean(DbSystemPreferenceService.class);
        dbDevicePreferenceService = SpringUtilAgent.getBean(DbDevicePreferenceService.class);
    }

    /** The device properties. */
    private DeviceProperties deviceProperties = DeviceService.getInstance()
            .getDeviceProperties();

    /** The device status. */
    private DeviceStatusSyncer deviceStatus = DeviceService.getInstance().getDeviceStatus();

    /** The Constant SUMMARY_MSG_NORMAL. */
    public static final String SUMMARY_MSG_NORMAL = "msgNormal";

    /** The Constant SUMMARY_MSG_WARM. */
    public static final String SUMMARY_MSG_WARM = "msgWarn";

    /** The Constant SUMMARY_SYS_SHUTDOWN_TIME_NORMAL. */
    public static final String SUMMARY_SYS_SHUTDOWN_TIME_NORMAL = "systemShutdownTimeNormal";

    /** The Constant SUMMARY_SYS_SHUTDOWN_TIME. */
    public static final String SUMMARY_SYS_SHUTDOWN_TIME = "systemShutdownTime";

    /** The Constant SUMMARY_NCL_NO_TIME_SHUTDOWN. */
    public static final String SUMMARY_NCL_NO_TIME_SHUTDOWN = "nclNoTimeShutdown";

    /** The Constant SUMMARY_MULTI_NCL_NO_TIME_SHUTDOWN. */
    public static final String SUMMARY_MULTI_NCL_NO_TIME_SHUTDOWN = "multiNclNoTimeShutdown";

    /** The Constant SUMMARY_UPS_OK. */
    final static String        SUMMARY_UPS_OK                             = "ups_normal";

    /** The Constant SUMMARY_NCL_OFF. */
    final static String        SUMMARY_NCL_OFF                            = "ncl_off";

    /** The Constant SUMMARY_MULTI_NCL_OFF. */
    final static String        SUMMARY_MULTI_NCL_OFF                      = "multi_ncl_off";

    /** The Constant SUMMARY_NORMAL_BYPASS. */
    final static String        SUMMARY_NORMAL_BYPASS                      = "switch_to_bypass";

    /** The Constant SUMMARY_BATTERY_DATE_UNDEFINE. */
    final static String        SUMMARY_BATTERY_DATE_UNDEFINE              = "set_battery_date";

    /** The Constant SUMMARY_RESET_LOADS. */
    final static String        SUMMARY_RESET_LOADS                        = "should_reconfigure_load";

    /** The Constant SUMMARY_PROLONG_SHUTDOWN_PRESERVE_POWER. */
    final static String        SUMMARY_PROLONG_SHUTDOWN_PRESERVE_POWER    = "computer_prolong_shutdown";

    /** The Constant SUMMARY_PROLONG_SHUTDOWN_KEEP_COMPUTER_RUN. */
    final static String        SUMMARY_PROLONG_SHUTDOWN_KEEP_COMPUTER_RUN = "computer_pend_shutdown";

    /** The Constant SUMMARY_POWER_FAILURE. */
    final static String        SUMMARY_POWER_FAILURE                      = "utility_power_failure";

    /** The Constant SUMMARY_LOW_BATTERY. */
    final static String        SUMMARY_LOW_BATTERY                        = "battery_capacity_low";

    /** The Constant SUMMARY_OUTPUT_OFF. */
    final static String        SUMMARY_OUTPUT_OFF                         = "ups_output_off";

    /** The Constant SUMMARY_WIRING_FAULT. */
    final static String        SUMMARY_WIRING_FAULT                       = "ups_wiring_faulty";

    /** The Constant SUMMARY_OVERLOAD_BYPASS. */
    final static String        SUMMARY_OVERLOAD_BYPASS                    = "overload_use_bypass";

    /** The Constant SUMMARY_LOST_COMM. */
    final static String        SUMMARY_LOST_COMM                          = "communication_not_establish";

    /** The Constant SUMMARY_FAULT_BYPASS. */
    final static String        SUMMARY_FAULT_BYPASS                       = "faulty_use_bypass";

    /** The Constant SUMMARY_INSUFFICIENT_SHUTDOWN. */
    final static String        SUMMARY_INSUFFICIENT_SHUTDOWN              = "insufficient_computer_shutdown";

    /** The Constant SUMMARY_BATTERY_DATE_EXPIRED_YEARS. */
    final static String        SUMMARY_BATTERY_DATE_EXPIRED_YEARS         = "battery_expired_years";

    /** The Constant SUMMARY_BATTERY_DATE_EXPIRED_MONTHS. */
    final static String        SUMMARY_BATTERY_DATE_EXPIRED_MONTHS        = "battery_expired_months";

    /** The Constant SUMMARY_BATTERY_DATE_EXPIRED_YEARS_MONTHS. */
    final static String        SUMMARY_BATTERY_DATE_EXPIRED_YEARS_MONTHS  = "battery_expired_years_months";

    /** The Constant SUMMARY_BATTERY_DATE_EXPIRED_YEAR. */
    final static String        SUMMARY_BATTERY_DATE_EXPIRED_YEAR          = "battery_expired_year";

    /** The Constant SUMMARY_BATTERY_DATE_EXPIRED_MONTH. */
    final static String        SUMMARY_BATTERY_DATE_EXPIRED_MONTH         = "battery_expired_month";

    /** The Constant SUMMARY_BATTERY_DATE_EXPIRED_YEAR_MONTH. */
    final static String        SUMMARY_BATTERY_DATE_EXPIRED_YEAR_MONTH    = "battery_expired_year_month";

    /** The Constant SUMMARY_BATTERY_DATE_EXPIRED_YEARS_MONTH. */
    final static String        SUMMARY_BATTERY_DATE_EXPIRED_YEARS_MONTH   = "battery_expired_years_month";

    /** The Constant SUMMARY_BATTERY_DATE_EXPIRED_YEAR_MONTHS. */
    final static String        SUMMARY_BATTERY_DATE_EXPIRED_YEAR_MONTHS   = "battery_expired_year_months";

    /** The Constant SUMMARY_AGENT_ON_NCL. */
    final static String        SUMMARY_AGENT_ON_NCL                       = "should_change_cl";

    /** The Constant SUMMARY_PC_DONT_SHUTDOWN_WHEN_POWER_DISCHARGE. */
    final static String        SUMMARY_PC_DONT_SHUTDOWN_WHEN_POWER_DISCHARGE                = "not_shutdown_gracefully";

    /**
     * Resource key for the message shown when a shutdown is scheduled and the extra offset is set;
     * its text carries the %time and %minuteUnit placeholders that summaryMsg fills.
     */
    final static String        SUMMARY_PC_SHUTDOWN_WHEN_REMAIN_RUNTIME      = "computer_shutdown_exhausted";

    /** Minute units for the shutdown summary. **/
    final static String SUMMARY_MINUTE_UNIT                         = "minute__summary";

    /**
     * Plural unit, chosen whenever the rounded-up minute count is greater than 1; both 0 and 1
     * take the singular SUMMARY_MINUTE_UNIT.
     */
    final static String SUMMARY_MINUTES_UNIT                       = "minutes__summary";

    /**
     * Composes the UPS summary data.
     *
     * @return the ups summary data
     */
    public UpsSummaryData composeUpsSummaryData() {
        // Inherited call made before any message is built; summaryMsg later uses the inherited
        // language field to build the Locale for a scheduled shutdown date.
        getCookieLanguage();

        // A new result object is created on each call, and only its normal and warning message
        // lists are filled.
        UpsSummaryData upsSummaryData = new UpsSummaryData();

        // All checks run inside summaryMsg; this method only decides which group goes into which
        // list and in what order.
        Map<String, List<String>> upsSummaryMessageMap = summaryMsg();

        // Normal list order is the general normal messages first, then the prolonged-shutdown note
        // stored under SUMMARY_SYS_SHUTDOWN_TIME_NORMAL.
        if ((upsSummaryMessageMap.get(SUMMARY_MSG_NORMAL) != null)
                && !upsSummaryMessageMap.get(SUMMARY_MSG_NORMAL).isEmpty()) {
            for (String msg : upsSummaryMessageMap.get(SUMMARY_MSG_NORMAL)) {
                upsSummaryData.getSummaryNormalMsg().add(msg);
            }
        }

        if (upsSummaryMessageMap.get(SUMMARY_SYS_SHUTDOWN_TIME_NORMAL) != null
                && !upsSummaryMessageMap.get(SUMMARY_SYS_SHUTDOWN_TIME_NORMAL).isEmpty()) {
            for (String msg : upsSummaryMessageMap.get(SUMMARY_SYS_SHUTDOWN_TIME_NORMAL)) {
                upsSummaryData.getSummaryNormalMsg().add(msg);
            }
        }

        // Warning list order is the general warnings, then the scheduled-shutdown message, then
        // the single-bank delay warning, then one delay warning for each non-critical bank.
        if ((upsSummaryMessageMap.get(SUMMARY_MSG_WARM) != null)
                && !upsSummaryMessageMap.get(SUMMARY_MSG_WARM).isEmpty()) {
            for (String msg : upsSummaryMessageMap.get(SUMMARY_MSG_WARM)) {
                upsSummaryData.getSummaryWarningMsg().add(msg);
            }
        }

        if ((upsSummaryMessageMap.get(SUMMARY_SYS_SHUTDOWN_TIME) != null)
                && !upsSummaryMessageMap.get(SUMMARY_SYS_SHUTDOWN_TIME).isEmpty()) {
            for (String msg : upsSummaryMessageMap.get(SUMMARY_SYS_SHUTDOWN_TIME)) {
                upsSummaryData.getSummaryWarningMsg().add(msg);
            }

        }

        if ((upsSummaryMessageMap.get(SUMMARY_NCL_NO_TIME_SHUTDOWN) != null)
                && !upsSummaryMessageMap.get(SUMMARY_NCL_NO_TIME_SHUTDOWN).isEmpty()) {
            for (String msg : upsSummaryMessageMap.get(SUMMARY_NCL_NO_TIME_SHUTDOWN)) {

                upsSummaryData.getSummaryWarningMsg().add(msg);
            }
        }

        // Per-bank delay warnings are stored under the group key plus the bank id, so bank id 2 is
        // looked up as multiNclNoTimeShutdown2. Walking the bank descriptors here puts them in
        // descriptor order rather than HashMap order.
        for (BankProperties bank : DeviceService.getInstance().getBankDescriptors()) {
            if (!bank.isCriticalLoad()) {
                String outletDelayShutdownId = SUMMARY_MULTI_NCL_NO_TIME_SHUTDOWN
                        + bank.getId();

                // A bank with enough delay has no entry in the map, so the null check skips it.
                if ((upsSummaryMessageMap.get(outletDelayShutdownId) != null)
                        && !upsSummaryMessageMap.get(outletDelayShutdownId).isEmpty()) {

                    for (String msg : upsSummaryMessageMap.get(outletDelayShutdownId)) {
                        upsSummaryData.getSummaryWarningMsg().add(msg);
                    }

                }
            }
        }

        return upsSummaryData;
    }

    /**
     * The Method summaryMsg collects the current warning and normal messages,
     * keyed by message group.
     *
     * @return the messages by group
     */
    private Map<String, List<String>> summaryMsg() {
        // Both preferences are read once up front. The device preference supplies the battery
        // replacement date. The system preference supplies the reset-load flag and the outlet the
        // agent is powered by.
        DbDevicePreference dbDevicePreference = dbDevicePreferenceService
                .getDbDevicePreference();
        DbSystemPreference dbSystemPreference = dbSystemPreferenceService
                .getDbSystemPreference();
        // Maps each group key to its message list. The normal and warning lists are added at the
        // very end, while delay and shutdown messages go straight in under their own keys as they
        // are found.
        Map<String, List<String>> summaryMsg = new HashMap<>();
        List<String> listNormalMsg = new ArrayList<>();
        List<String> listWarningMsg = new ArrayList<>();

        // Labelled block, so a check can leave with break checks and still reach the shutdown-time
        // reporting after it. When communication is down, the lost-communication warning is the
        // only message from the checks, but shutdown-time messages may still be added below.
        checks: {
                // First check if communication to UPS has been established
                if (!AgentController.getInstance().getConfigStore()
                        .getDeviceConfig().getCommunicationConfig()
                        .getCommunicationEstablished().value()) {
                    listWarningMsg.add(i18nMsg.getString(SUMMARY_LOST_COMM));
                    break checks;
                }

                // Assume a good status and only look for errors; if none are
                // found, the UPS is reported as normal.
                boolean isStatusGood = true;

                // Status
                // 1) Check for loss of utility state
                DeviceStatusSyncer.ValueSet summaryMsgValueSet = getUtilityState();

                // The transfer state set is null when unavailable, so both checks skip rather than
                // fail. Code 5 or code 2 in the set raises the power failure warning, and code 6
                // separately raises the wiring fault warning.
                if (summaryMsgValueSet != null
                        && (summaryMsgValueSet.contains(5) || summaryMsgValueSet.contains(2))) {
                    listWarningMsg.add(i18nMsg.getString(SUMMARY_POWER_FAILURE));
                    isStatusGood = false;
                }

                if (summaryMsgValueSet != null && summaryMsgValueSet.contains(6)) {
                    listWarningMsg.add(i18nMsg.getString(SUMMARY_WIRING_FAULT));
                    isStatusGood = false;
                }
                // 2) Check if battery state is Low
                DeviceStatusSyncer.ValueSet batteryState = getBatteryState();
                // Code 4 in the input state set raises the low-battery warning and clears the good
                // status.
                if (batteryState != null && batteryState.contains(4)) {
                    listWarningMsg.add(i18nMsg.getString(SUMMARY_LOW_BATTERY));
                    isStatusGood = false;
                }
                // The same variable is reused for the operating state set, which feeds the
                // output-off, overload and bypass checks that follow.
                summaryMsgValueSet = getOutputState();

                // 3) Check if output state is Off
                if (summaryMsgValueSet != null && summaryMsgValueSet.contains(2)) {
                    listWarningMsg.add(i18nMsg.getString(SUMMARY_OUTPUT_OFF));
                    isStatusGood = false;
                }
                // 4) Check if overload state exists
                if (summaryMsgValueSet != null && summaryMsgValueSet.contains(4)) {
                    // Overload and the bypass evaluation exclude each other: when code 4 is
                    // present, the bypass voltage window is never evaluated, even if code 1 is
                    // also in the set.
                    listWarningMsg.add(i18nMsg.getString(SUMMARY_OVERLOAD_BYPASS));
                    isStatusGood = false;
                } else if (summaryMsgValueSet != null && summaryMsgValueSet.contains(1)) {
                    // 5) should be on online
                    if ((getUtilityVolt() == null) || (getOutputVolt() == null)) {
                        // Without both voltages the bypass cannot be judged, so it is reported as
                        // a normal bypass instead of a fault. getUtilityVolt returns null on a
                        // three-phase UPS, so that case always ends up here.
                        listNormalMsg.add(i18nMsg.getString(SUMMARY_NORMAL_BYPASS));
                    } else {
                        // Utility voltage is divided by 1000 before comparison, while output
                        // voltage is used as read, and the bypass limits are percentages around
                        // the output voltage. Example: a raw utility value of 230000 gives 230;
                        // with output 230, low 10 and high 15, the window is 207 to 264.5, so 230
                        // is inside and the normal bypass message is added.
                        int utilityVoltage = (Integer.parseInt(getUtilityVolt()) / 1000);
                        int outputVoltage = Integer.parseInt(getOutputVolt());
                        if ((getBypassHighVolt() == null) || (getBypassLowVolt() == null)) {
                            listNormalMsg.add(i18nMsg.getString(SUMMARY_NORMAL_BYPASS));
                        } else {
                            int bypassHighVolt = Integer.parseInt(getBypassHighVolt());
                            if ((utilityVoltage < outputVoltage * (1 - Integer
                                                    .parseInt(getBypassLowVolt()) * 0.01))
                                    || (utilityVoltage > outputVoltage * (1 + bypassHighVolt
                                                    * 0.01))) {
                                // Outside the window the bypass is reported as a fault and the
                                // overall status is no longer good. In the example, a utility
                                // value of 200 would fall below 207 and end up here.
                                listWarningMsg
                                        .add(i18nMsg.getString(SUMMARY_FAULT_BYPASS));
                                isStatusGood = false;
                            } else {
                                listNormalMsg.add(i18nMsg.getString(SUMMARY_NORMAL_BYPASS));
                            }
                        }
                    }
                }

                // The OK message appears only if none of the checks above found a problem. Even
                // then, if both the extra and the last shutdown offsets are -1, the
                // not-shutdown-gracefully warning is also added.
                if (isStatusGood) {
                    listNormalMsg.add(i18nMsg.getString(SUMMARY_UPS_OK));
                    if (AgentController.getInstance().getShutdownTimes()
                            .getExtraOffset() == -1
                            && AgentController.getInstance().getShutdownTimes()
                                    .getLastOffset() == -1) {
                        listWarningMsg
                                .add(i18nMsg.getString(SUMMARY_PC_DONT_SHUTDOWN_WHEN_POWER_DISCHARGE));
                    }
                }

                // 6) Report if NCL outlet is OFF
                List<BankProperties> switchableBanks = new ArrayList<>();
                // Every non-critical bank descriptor is collected here; the same list drives the
                // delay checks at the end of the block.
                for (BankProperties bank : DeviceService.getInstance()
                        .getBankDescriptors()) {
                    if (!bank.isCriticalLoad()) {
                        switchableBanks.add(bank);
                    }
                }

                // With one non-critical bank the generic NCL-off message is used; with several,
                // each bank that is off gets its own message naming bank.getNumber(). Only a
                // status of exactly 0 adds a message; -1, meaning unknown, and any other value add
                // nothing.
                if (switchableBanks.size() > 0) {
                    if (switchableBanks.size() == 1) {
                        int bankStatus = getBankStatus(switchableBanks.get(0).getId());
                        if (bankStatus != -1) {
                            if (bankStatus == 0) {
                                listNormalMsg.add(i18nMsg.getString(SUMMARY_NCL_OFF));
                            }
                        }
                    } else {
                        for (BankProperties bank : switchableBanks) {
                            int bankStatus = getBankStatus(bank.getId());
                            if (bankStatus != -1) {
                                if (bankStatus == 0) {
                                    String bankNumber = String.valueOf(bank.getNumber());
                                    listNormalMsg.add(i18nMsg
                                            .getString(SUMMARY_MULTI_NCL_OFF).replace(
                                                    "%nclBankNumber", bankNumber));

                                }
                            }

                        }
                    }

                }

                // A negative shutdown time means no shutdown is scheduled, and the
                // insufficient-runtime warning below is raised only in that case.
                long shutdownTime = AgentController.getInstance().getShutdownTimes()
                        .getTime();
                // 7) Report if remaining runtime is too short
                int runtime = getRemainingRuntime();

                // Not checked for three-phase UPSes
                if ((!threePhaseUps()) && Service.getInstance().getCallback()
                            .getOffsetA() > runtime && shutdownTime < 0) {
                    // Raised when the callback's offsetA exceeds the remaining runtime, for
                    // example offsetA 300 against runtime 240. Because getRemainingRuntime returns
                    // -1 when runtime is unavailable, any offsetA of 0 or more also raises it on a
                    // single-phase UPS with no runtime value. This warning later suppresses the
                    // prolonged-shutdown notes.
                    listWarningMsg
                            .add(i18nMsg.getString(SUMMARY_INSUFFICIENT_SHUTDOWN));
                }

                // 8) Check the battery replacement date
                if (dbDevicePreference.getReplacedDate() <= 0L) {
                    // A replacement date of 0 or less counts as not set, so the user is prompted
                    // to set it and no battery-age message is produced.
                    listNormalMsg.add(i18nMsg.getString(SUMMARY_BATTERY_DATE_UNDEFINE));
                } else {
                    // Battery age is reported only once the controller is ready; otherwise neither
                    // message is added.
                    if (AgentController.getInstance().isReady()) {
                        int Year = 0;
                        int Month = 0;
                        int months = 0;
                        months = DeviceService.getInstance().getBatteryLifeMonths();
                        // The month count is split into whole years and leftover months to pick a
                        // singular or plural template. For example, 12 gives 1 and 0 and uses the
                        // year form; 24 uses the years form; 1 uses the month form; 5 uses the
                        // months form. A count of 0 gives 0 and 0 and falls to the years form with
                        // %year set to 0.
                        Year = months / 12;
                        Month = months % 12;
                        if ((Year == 0) || (Month == 0)) {
                            if (Month == 0) {
                                if (Year == 1) {
                                    listWarningMsg
                                            .add(i18nMsg
                                                    .getString(SUMMARY_BATTERY_DATE_EXPIRED_YEAR)
                                                    .replace("%year",
                                                            Integer.toString(Year)));
                                } else {
                                    listWarningMsg.add(i18nMsg
                                            .getString(SUMMARY_BATTERY_DATE_EXPIRED_YEARS)
                                            .replace("%year", Integer.toString(Year)));
                                }

                            } else {
                                if (Year == 0) {
                                    if (Month == 1) {
                                        listWarningMsg
                                                .add(i18nMsg
                                                        .getString(
                                                                SUMMARY_BATTERY_DATE_EXPIRED_MONTH)
                                                        .replace("%month",
                                                                Integer.toString(Month)));

                                    } else {

                                        listWarningMsg
                                                .add(i18nMsg
                                                        .getString(
                                                                SUMMARY_BATTERY_DATE_EXPIRED_MONTHS)
                                                        .replace("%month",
                                                                Integer.toString(Month)));
                                    }
                                }
                            }
                        } else {
                            // When both parts are nonzero, the four templates cover every pairing
                            // of singular and plural. For example, 30 months is 2 and 6
                            // (years-months), 13 is 1 and 1 (year-month), 14 is 1 and 2
                            // (year-months), and 25 is 2 and 1 (years-month).
                            if ((Year != 1) && (Month != 1)) {
                                listWarningMsg
                                        .add(i18nMsg
                                                .getString(
                                                        SUMMARY_BATTERY_DATE_EXPIRED_YEARS_MONTHS)
                                                .replace("%year", Integer.toString(Year))
                                                .replace("%month",
                                                        Integer.toString(Month)));
                            } else {
                                if ((Year == 1) && (Month == 1)) {
                                    listWarningMsg
                                            .add(i18nMsg
                                                    .getString(
                                                            SUMMARY_BATTERY_DATE_EXPIRED_YEAR_MONTH)
                                                    .replace("%year",
                                                            Integer.toString(Year))
                                                    .replace("%month",
                                                            Integer.toString(Month)));
                                } else {
                                    if (Year == 1) {
                                        listWarningMsg
                                                .add(i18nMsg
                                                        .getString(
                                                                SUMMARY_BATTERY_DATE_EXPIRED_YEAR_MONTHS)
                                                        .replace("%year",
                                                                Integer.toString(Year))
                                                        .replace("%month",
                                                                Integer.toString(Month)));
                                    } else {
                                        if (Month == 1) {
                                            listWarningMsg
                                                    .add(i18nMsg
                                                            .getString(
                                                                    SUMMARY_BATTERY_DATE_EXPIRED_YEARS_MONTH)
                                                            .replace("%year",
                                                                    Integer.toString(Year))
                                                            .replace("%month",
                                                                    Integer.toString(
                                                                            Month)));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // 9) Check if the loads need to be reconfigured
                if (dbSystemPreference.isNeedResetLoad()) {
                    // This is only a reminder, so it goes to the normal list and leaves
                    // isStatusGood unchanged.
                    listNormalMsg.add(i18nMsg.getString(SUMMARY_RESET_LOADS));

                }

                // 10) If we are agent on NCL ...
                int nclOutletId = dbSystemPreference.getPowerByOutletId();
                // Warns when the outlet powering the agent is one of the NCL outlets and the
                // device has at least one CL bank. An outlet id of -1 or less means none is
                // recorded.
                if ((nclOutletId > -1) && DeviceService.getInstance().getNclOutletMap()
                        .containsKey(nclOutletId)
                        && DeviceService.getInstance().countClBanks() > 0) {
                    listWarningMsg.add(i18nMsg.getString(SUMMARY_AGENT_ON_NCL));
                }

                // The delay checks below need non-critical banks; leaving the block here still
                // lets the shutdown-time section run.
                if (switchableBanks.size() == 0) {
                    break checks;
                }

                // Three working maps keyed by bank id: the client's getMst value, a comma-joined
                // list of client names, and the outlet off time. Every collected bank starts at 0,
                // an empty name list and 0, so the later lookups for these banks do not return
                // null.
                HashMap<Integer, Integer> delaySeconds = new HashMap<>();
                HashMap<Integer, String> piecedOnNclMessage = new HashMap<>();
                HashMap<Integer, Integer> outletOffTime = new HashMap<>();

                for (BankProperties bank : switchableBanks) {
                    if (!bank.isCriticalLoad()) {
                        delaySeconds.put(bank.getId(), 0);
                        piecedOnNclMessage.put(bank.getId(), "");
                        outletOffTime.put(bank.getId(), 0);
                    }
                }

                HashMap<Integer, Integer> nclMap = DeviceService.getInstance()
                        .getNclOutletMap();

                List<DbClient> clients = AgentController.getInstance().getClientRegistry()
                        .getClients();
                // Clients are matched through the NCL outlet map, which maps an outlet id to a
                // bank id, and only banks of type NCL count. Each matching client overwrites
                // delaySeconds, so a bank ends up with the getMst value of the last such client in
                // registry order, while names accumulate. A client with a null or empty name sets
                // the delay but adds no name.
                for (DbClient client : clients) {
                    if (nclMap.containsKey(client.getOutletId())) {
                        Integer bankId = nclMap.get(client.getOutletId());

                        if (DeviceService.getInstance().getBankType(bankId) == BankType.NCL) {
                            delaySeconds.put(bankId, client.getMst());

                            if (client.getName() != null && !client.getName().isEmpty()) {
                                String nclClientName = piecedOnNclMessage.get(bankId);
                                nclClientName += client.getName() + ", ";
                                piecedOnNclMessage.put(bankId, nclClientName);
                            }
                        }
                    }
                }

                // Strips the trailing separator, so "A, B, " becomes "A, B". A put on an existing
                // key is not a structural change, so updating the map while iterating its entry
                // set is allowed.
                for (Map.Entry<Integer, String> entry : piecedOnNclMessage.entrySet()) {

                    Integer bankId = entry.getKey();
                    String nclClientsOnBank = entry.getValue();

                    if (!nclClientsOnBank.isEmpty()) {
                        // Drop the trailing ", "
                        piecedOnNclMessage.put(bankId,
                                nclClientsOnBank.substring(0,
                                        nclClientsOnBank.length() - 2));
                    }

                }

                // Banks whose off time cannot be read keep the 0 set above. The bank id is passed
                // as the 1-based bank index that getOutletOffTime expects.
                for (BankProperties bank : switchableBanks) {
                    if (!bank.isCriticalLoad()
                            && getOutletOffTime(bank.getId()) != null) {
                        int offTime = Integer.parseInt(getOutletOffTime(bank.getId()));
                        outletOffTime.put(bank.getId(), offTime);
                    }
                }

                // The delay check is skipped entirely for the three model names matched by
                // oldPRmodule.
                if (!oldPRmodule()) {

                    if (switchableBanks.size() == 1) {
                        int outlet = switchableBanks.get(0).getId();
                        // An off time of -1 skips the check. Otherwise the bank warns when its off
                        // time is below the getMst value times 60 and at least one named client is
                        // on it. For example, an off time of 120 against getMst 5 compares 120
                        // with 300 and warns.
                        if ((outletOffTime.get(outlet) != -1)) {
                            if ((outletOffTime.get(outlet) < (delaySeconds.get(outlet) * 60))
                                    && !piecedOnNclMessage.get(outlet).isEmpty()) {
                                List<String> dbGarbage = new ArrayList<>();
                                dbGarbage.add(i18nMsg
                                        .getString("ncl_delay_insufficient")
                                        .replace("%ncl1OutletClient",
                                                piecedOnNclMessage.get(outlet)));
                                // The single-bank warning goes under the plain group key, which
                                // composeUpsSummaryData reads separately from the per-bank keys.
                                summaryMsg.put(SUMMARY_NCL_NO_TIME_SHUTDOWN, dbGarbage);

                            }
                        }
                    } else {
                        for (BankProperties bank : switchableBanks) {

                            int outlet = bank.getId();
                            if (!bank.isCriticalLoad()) {
                                if (outletOffTime.get(outlet) != -1) {
                                    if (outletOffTime.get(outlet) < (delaySeconds
                                            .get(outlet) * 60)
                                            && !piecedOnNclMessage.get(outlet)
                                                    .isEmpty()) {
                                        List<String> dbGarbage = new ArrayList<>();

                                        String nclName = String.valueOf(bank.getNumber());
                                        dbGarbage.add(i18nMsg
                                                .getString("multi_ncl_delay_insufficient")
                                                .replace("%nclOutletClient",
                                                        piecedOnNclMessage.get(outlet))
                                                .replace("%nclBankNumber", nclName));

                                        // The per-bank warning is keyed by the group key plus the
                                        // bank id, so each bank gets its own entry; the template
                                        // names both the clients and the bank number.
                                        summaryMsg.put(SUMMARY_MULTI_NCL_NO_TIME_SHUTDOWN
                                                + outlet, dbGarbage);

                                    }
                                }
                            }
                        }
                    }
                }

        } // checks

        // This section runs on every call, including after an early exit from the checks. A
        // shutdown time of 0 or more means a shutdown is scheduled.
        long shutdownTime = AgentController.getInstance().getShutdownTimes().getTime();
        AgentState shutdownTimes = AgentController.getInstance()
                .getShutdownTimes();

        // If we are going to shutdown at a specific time, then report when
        if (shutdownTime >= 0) {
            // With an extra offset set and a ready state, the message gives the time left as
            // getOffsetB plus 120 seconds, rounded up to minutes. For example, getOffsetB 180
            // gives 300, which is 5 minutes and takes the plural unit.
            if (shutdownTimes.getExtraOffset() != -1 && shutdownTimes.isReady()) {
                String outStr =
                        i18nMsg.getString(SUMMARY_PC_SHUTDOWN_WHEN_REMAIN_RUNTIME);

                int timeToShutDown = (shutdownTimes.getOffsetB() + 120);

                int minutes = toMinute(timeToShutDown);
                if (minutes > 1) {
                    outStr = outStr.replace("%time", String.valueOf(minutes))
                            .replace("%minuteUnit",
                                    i18nMsg.getString(SUMMARY_MINUTES_UNIT));
                } else {
                    outStr = outStr.replace("%time", String.valueOf(minutes))
                            .replace("%minuteUnit",
                                    i18nMsg.getString(SUMMARY_MINUTE_UNIT));
                }
                List<String> dbGarbage = new ArrayList<>();
                dbGarbage.add(outStr);

                summaryMsg.put(SUMMARY_SYS_SHUTDOWN_TIME, dbGarbage);

            } else {
                // Otherwise the scheduled time itself is shown, formatted by JspTool for the
                // Locale built from the inherited language field.
                List<String> dbGarbage = new ArrayList<>();
                dbGarbage.add(i18nMsg.getString("computer_shutdown")
                        .replace("%getUniversalDate", JspTool.getUniversalDate(shutdownTime, false, new Locale(language))));

                summaryMsg.put(SUMMARY_SYS_SHUTDOWN_TIME, dbGarbage);
            }
        } else {
            // The prolonged-shutdown notes are suppressed when the insufficient-runtime warning
            // was added. The test compares localized strings, so it relies on the same resource
            // text being looked up both times.
            if (!listWarningMsg.contains((i18nMsg.getString(SUMMARY_INSUFFICIENT_SHUTDOWN)))) {

                // With the extra offset set, a ready state reports the keep-running message using
                // getOffsetB plus 120 rounded up to minutes. A state that is not ready reports the
                // preserve-power message only when getStartMinute is greater than the extra
                // offset. Both messages go to the normal group.
                if (shutdownTimes.getExtraOffset() != -1) {
                    if (shutdownTimes.isReady()) {
                        String outStr =
                                i18nMsg.getString(SUMMARY_PROLONG_SHUTDOWN_KEEP_COMPUTER_RUN);
                        int timeToShutDown = (shutdownTimes.getOffsetB() + 120);
                        int minutes = toMinute(timeToShutDown);
                        if (minutes > 1) {
                            outStr = outStr.replace("%time", String.valueOf(minutes))
                                    .replace("%minuteUnit",
                                            i18nMsg.getString(SUMMARY_MINUTES_UNIT));
                        } else {
                            outStr = outStr.replace("%time", String.valueOf(minutes))
                                    .replace("%minuteUnit",
                                            i18nMsg.getString(SUMMARY_MINUTE_UNIT));
                        }
                        List<String> dbGarbage = new ArrayList<>();
                        dbGarbage.add(outStr);

                        summaryMsg.put(SUMMARY_SYS_SHUTDOWN_TIME_NORMAL, dbGarbage);
                    } else if (shutdownTimes.getStartMinute() > shutdownTimes
                            .getExtraOffset()
                            && shutdownTimes.getExtraOffset() != -1) {
                        String outStr =
                                i18nMsg.getString(SUMMARY_PROLONG_SHUTDOWN_PRESERVE_POWER);
                        // Example: getStartMinute 600 and an extra offset of 420 leave 180, which
                        // toMinute turns into 3 with the plural unit.
                        int timeToShutDown = shutdownTimes.getStartMinute()
                                - shutdownTimes.getExtraOffset();

                        int minutes = toMinute(timeToShutDown);
                        if (minutes > 1) {
                            outStr = outStr.replace("%time", String.valueOf(minutes))
                                    .replace("%minuteUnit",
                                            i18nMsg.getString(SUMMARY_MINUTES_UNIT));

                        } else {
                            outStr = outStr.replace("%time", String.valueOf(minutes))
                                    .replace("%minuteUnit",
                                            i18nMsg.getString(SUMMARY_MINUTE_UNIT));

                        }

                        List<String> dbGarbage = new ArrayList<>();
                        dbGarbage.add(outStr);

                        summaryMsg.put(SUMMARY_SYS_SHUTDOWN_TIME_NORMAL, dbGarbage);
                    }
                }
            }
        }
        // These two groups are added last on every call, so both keys are present in each returned
        // map even when a list is empty.
        summaryMsg.put(SUMMARY_MSG_NORMAL, listNormalMsg);
        summaryMsg.put(SUMMARY_MSG_WARM, listWarningMsg);

        return summaryMsg;

    } // summaryMsg

    /**
     * True only for three fixed model names; a null model name counts as no match.
     */
    private boolean oldPRmodule() {
        String moduleName = DeviceService.getInstance().getModel().getModelName();

        if (moduleName != null && (moduleName.equals("PR1500SWRM2U")
                    || moduleName.equals("PR2200SWRM2U") || moduleName.equals("PR3000SWRM2U"))) {
            return true;
        }

        return false;
    }

    /**
     * Converts seconds to minutes, rounding any remainder up: 120 gives 2, 150 gives 3 and 0 gives
     * 0. For a negative input, Java's truncating division and signed remainder also add one, so
     * -30 gives 1.
     */
    private int toMinute(int second) {

        int minutes = second / 60;
        if (second % 60 != 0) {
            minutes++;
        }

        return minutes;
    }

    /**
     * The Method getOutputVolt, reports the value of output voltage found in
     * the database.
     * 
     * @return the output volt
     */
    private String getOutputVolt() {
        // Returns the integer property as a decimal string, or null when the property is
        // unavailable. summaryMsg parses it back with Integer.parseInt, and a string made by
        // String.valueOf from an int always parses.
        String deviceValue;
        DbDeviceProperty dbDeviceProperty =
                dbDevicePropertyService.getDbDeviceProperty(1L, 66);
        if (dbDeviceProperty.isAvailable()) {
            deviceValue = String.valueOf(dbDeviceProperty.getIntValue());
        } else {
            deviceValue = null;
        }
        return deviceValue;
    }

    /**
     * The Method getBypassHighVolt, reports the value of ByPass High Transfer
     * Voltage found in the database.
     * 
     * @return the bypass high volt
     */
    private String getBypassHighVolt() {
        // The value is a percentage used for the upper end of the bypass window in summaryMsg. It
        // is null only when neither property is available.
        String deviceValue;
        DbDeviceProperty dbDeviceProperty;
        DbDeviceProperty dbDeviceProperty2;

        dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 143);
        dbDeviceProperty2 = dbDevicePropertyService.getDbDeviceProperty(1L, 197);
        // Prefer the first property, fall back to the second one
        if (dbDeviceProperty.isAvailable()) {
            deviceValue = String.valueOf(dbDeviceProperty.getIntValue());
        } else if (dbDeviceProperty2.isAvailable()) {
            deviceValue = String.valueOf(dbDeviceProperty2.getIntValue());
        } else {
            deviceValue = null;
        }
        return deviceValue;
    }

    /**
     * The Method getBypassLowVolt, reports the value of byPass Low Transfer
     * Voltage found in the database.
     * 
     * @return the bypass low volt
     */
    private String getBypassLowVolt() {
        // The value is the percentage below the output voltage that sets the lower end of the
        // bypass window. It is null only when neither property is available.
        String deviceValue;
        DbDeviceProperty dbDeviceProperty;
        DbDeviceProperty dbDeviceProperty2;

        dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 142);
        dbDeviceProperty2 = dbDevicePropertyService.getDbDeviceProperty(1L, 198);
        // Prefer the first property, fall back to the second one
        if (dbDeviceProperty.isAvailable()) {
            deviceValue = String.valueOf(dbDeviceProperty.getIntValue());
        } else if (dbDeviceProperty2.isAvailable()) {
            deviceValue = String.valueOf(dbDeviceProperty2.getIntValue());
        } else {
            deviceValue = null;
        }
        return deviceValue;
    }

    /**
     * The Method getNclBankNumber returns the number of NCL Banks stored in
     * Device Properties.
     * 
     * @return the ncl bank number
     */
    private String getNclBankNumber() {
        // Counts banks that are both switchable and non-critical; for example, 3 banks of which 2
        // qualify give 2. Returns null rather than 0 when bank information is unavailable, so null
        // means no data and 0 means no bank qualifies.
        String bankNumber;
        int nclBanks = 0;

        if (deviceProperties.getBanks().isAvailable()) {
            for (int i = 0; i < deviceProperties.getBanks().getBankArray().length; i++) {
                BankProperties bank = deviceProperties.getBanks().getBank(i);
                if (bank.isSwitchable() && !bank.isCriticalLoad()) {
                    nclBanks++;
                }

            }
            bankNumber = String.valueOf(nclBanks);
        } else {
            bankNumber = null;
        }
        return bankNumber;
    }

    /**
     * Checks if bank is switchable.
     *
     * @param bankId
     *            the bank id
     * @return true, if bank is switchable
     */
    private boolean isBankSwitchable(int bankId) {
        // Bank ids are 1-based: id n reads array index n minus 1, and the length check keeps ids
        // up to the array length in range.
        if (deviceProperties.getBanks().isAvailable()) {
            if (deviceProperties.getBanks().getBankArray().length >= bankId) {
                return deviceProperties.getBanks().getBank(bankId - 1)
                        .isSwitchable();
            }
        }
        return false;
    }

    /**
     * Is the outlet shutdown time available.
     *
     * @param bankId
     *            the bank id
     * @return true, if outlet shutdown time is available
     */
    private boolean isOutletOffTimeAvailable(int bankId) {
        // Goes through isBankSwitchable, so the same bounds check runs before the bank is read.
        if (isBankSwitchable(bankId)) {
            return deviceProperties.getBanks().getBank(bankId - 1)
                    .getOffTime().isAvailable();
        }
        return false;
    }

    /**
     * The Method getOutletOffTime reports the value of offTime found in the
     * database.
     *
     * @param bankId
     *            the bank id
     *
     * @return the outlet OFF time
     */
    private String getOutletOffTime(int bankId) {
        // Null when the bank is not switchable or its off time is unavailable; in that case
        // summaryMsg keeps the 0 it set earlier.
        String outletOffTime = null;
        if (isBankSwitchable(bankId) && isOutletOffTimeAvailable(bankId)) {
            outletOffTime = String.valueOf(deviceProperties.getBanks().getBank(bankId - 1)
                    .getOffTime().value());
        }
        return outletOffTime;
    }

    /**
     * The Method getUtilityState return connection state to utility and the
     * transfer status.
     *
     * @return the utility state
     */
    private DeviceStatusSyncer.ValueSet getUtilityState() {
        // Returns null when the states are unavailable. The caller checks the result for null.
        if (deviceStatus.getTransferStates().isAvailable()) {
            return deviceStatus.getTransferStates();
        }
        return null;
    }

    /**
     * The Method getBatteryState return status of battery and shutdowns.
     *
     * @return the battery state
     */
    private DeviceStatusSyncer.ValueSet getBatteryState() {
        // Returns the input state set, whose code 4 summaryMsg treats as low battery, or null when
        // it is unavailable.
        if (deviceStatus.getInputStates().isAvailable()) {
            return deviceStatus.getInputStates();
        }
        return null;
    }

    /**
     * The Method getOutputState return status of unit operations.
     *
     * @return the output state
     */
    private DeviceStatusSyncer.ValueSet getOutputState() {
        // Returns the operating state set used for the output-off, overload and bypass checks, or
        // null when it is unavailable.
        if (deviceStatus.getOperatingStates().isAvailable()) {
            return deviceStatus.getOperatingStates();
        }
        return null;
    }

    /**
     * Checks if the UPS is a three-phase UPS.
     *
     * @return true, if the UPS is a three-phase UPS
     */
    private boolean threePhaseUps() {
        // An unavailable property counts as single-phase, so the voltage and runtime helpers still
        // return values when this flag cannot be read.
        DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 229);
        if (dbDeviceProperty.isAvailable()) {
            return dbDeviceProperty.getBooleanValue();
        }
        return false;
    }

    /**
     * The Method getUtilityVolt, reports the value of utility voltage found in
     * the database.
     *
     * @return the utility volt, or null for a three-phase UPS
     */
    private String getUtilityVolt() {
        String deviceValue;

        // Takes the first element of the status's integer list. Returns null for a three-phase UPS
        // or when the status is unavailable, which makes the bypass check fall back to the normal
        // bypass message.
        DbDeviceStatus dbDeviceStatus =
                dbDeviceStatusService.getDbDeviceStatus(1L, 0);
        if (!threePhaseUps() && dbDeviceStatus.isAvailable()) {
            deviceValue = dbDeviceStatus.getIntListValue().get(0).toString();
        } else {
            deviceValue = null;
        }
        return deviceValue;
    }

    /**
     * The Method getBankStatus.
     *
     * @param bankId the bank id
     * @return 1 or O if bank is ON or OFF respectively, -1 if it can't be
     *         determined
     */
    private int getBankStatus(int bankId) {
        // Bank ids are 1-based while plug states are indexed from 0, so id 1 reads plug state 0.
        // Each level is checked before the next is read, so any missing piece yields -1.
        bankId--;
        if (deviceStatus.getPlugStates().isAvailable()) {
            if (deviceStatus.getPlugStates().getPlugState(bankId) != null) {
                if (deviceStatus.getPlugStates().getPlugState(bankId).isAvailable()) {
                    return deviceStatus.getPlugStates().getPlugState(bankId).status();
                }
            }
        }
        return -1;
    }

    /**
     * The Method getRemainingRuntime reports the value of remaining run-time from the database.
     *
     * @return remaining run-time, or -1 if it is not available
     */
    private int getRemainingRuntime() {
        DbDeviceStatus dbDeviceStatus =
                dbDeviceStatusService.getDbDeviceStatus(1L, 8);

        // Three-phase units and an unavailable status both yield -1, the value summaryMsg compares
        // against getOffsetA.
        if ((threePhaseUps()) || (!dbDeviceStatus.isAvailable())) {
            
            return -1;
        }

        return dbDeviceStatus.getIntValue();

    } // getRemainingRuntime
}
