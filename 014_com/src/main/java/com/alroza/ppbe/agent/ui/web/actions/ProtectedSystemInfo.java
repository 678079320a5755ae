/*
 * Builds the status summary for a protected system-information page, using message keys localized
 * through the session locale. If the device cannot be reached, it adds a single lost-communication
 * warning. Otherwise it checks input, battery and output flags, bypass voltage limits, switchable
 * outlet states, the shutdown configuration, battery expiry, the outlet the agent is on, and bank
 * off delays against client shutdown times. Each result goes into a normal list or a warning list.
 * A shutdown-time sentence is then chosen. The lists and sentences are stored in the
 * SystemInfoForm, and the request is forwarded to "PROTECTED_SYSTEM_INFO".
 */
package com.alroza.ppbe.agent.ui.web.actions;

import com.alroza.develop.utility.jsp.JspTool;
import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.AgentMessages;
import com.alroza.ppbe.agent.core.PowerStatus;
import com.alroza.ppbe.agent.core.StatusFlags;
import com.alroza.ppbe.agent.core.SystemState;
import com.alroza.ppbe.agent.database.model.filedb.DbClient;
import com.alroza.ppbe.agent.ui.web.forms.SystemInfoForm;
import com.alroza.ppbe.agent.ui.web.proxy.DevicePropertyProxy;
import com.alroza.ppbe.agent.ui.web.proxy.DeviceStatusProxy;
import com.alroza.ppbe.agent.ui.web.proxy.InformationProxy;
import com.alroza.ppbe.agent.ui.web.proxy.PreferenceProxy;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.jaxb.outlets.Outlets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.Globals;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This action collects all UPS status, current computer status, and critical parameters to
 * a ActionForward object.
 */
public class ProtectedSystemInfo extends Action {

    /** The summary ups ok. */
    final static String SUMMARY_UPS_OK = "ups_normal";

    /** The summary ncl off. */
    final static String SUMMARY_NCL_OFF = "ncl_off";

    /** The summary ncl1 off. */
    final static String SUMMARY_NCL1_OFF = "ncl1_off";

    /** The summary ncl2 off. */
    final static String SUMMARY_NCL2_OFF = "ncl2_off";

    /** The summary normal bypass. */
    final static String SUMMARY_NORMAL_BYPASS = "switch_to_bypass";

    /** The summary battery date undefine. */
    final static String SUMMARY_BATTERY_DATE_UNDEFINE = "set_battery_date";

    /** The summary reset loads. */
    final static String SUMMARY_RESET_LOADS = "should_reconfigure_load";

    /** The summary prolong shutdown preserve power. */
    final static String SUMMARY_PROLONG_SHUTDOWN_PRESERVE_POWER = "computer_prolong_shutdown";

    /** The summary prolong shutdown keep computer run. */
    final static String SUMMARY_PROLONG_SHUTDOWN_KEEP_COMPUTER_RUN = "computer_pend_shutdown";

    /** The summary power failure. */
    final static String SUMMARY_POWER_FAILURE = "utility_power_failure";

    /** The summary low battery. */
    final static String SUMMARY_LOW_BATTERY = "battery_capacity_low";

    /** The summary output off. */
    final static String SUMMARY_OUTPUT_OFF = "ups_output_off";

    /** The summary wiring fault. */
    final static String SUMMARY_WIRING_FAULT = "ups_wiring_faulty";

    /** The summary overload bypass. */
    final static String SUMMARY_OVERLOAD_BYPASS = "overload_use_bypass";

    /** The summary lost comm. */
    final static String SUMMARY_LOST_COMM = "communication_not_establish";

    /** The summary fault bypass. */
    final static String SUMMARY_FAULT_BYPASS = "faulty_use_bypass";

    /** The summary insufficient shutdown. */
    final static String SUMMARY_INSUFFICIENT_SHUTDOWN = "insufficient_computer_shutdown";

    /** The summary battery date expired years. */
    final static String SUMMARY_BATTERY_DATE_EXPIRED_YEARS = "battery_expired_years";

    /** The summary battery date expired months. */
    final static String SUMMARY_BATTERY_DATE_EXPIRED_MONTHS = "battery_expired_months";

    /** The summary battery date expired years months. */
    final static String SUMMARY_BATTERY_DATE_EXPIRED_YEARS_MONTHS = "battery_expired_years_months";

    /** The summary battery date expired year. */
    final static String SUMMARY_BATTERY_DATE_EXPIRED_YEAR = "battery_expired_year";

    /** The summary battery date expired month. */
    final static String SUMMARY_BATTERY_DATE_EXPIRED_MONTH = "battery_expired_month";

    /** The summary battery date expired year month. */
    final static String SUMMARY_BATTERY_DATE_EXPIRED_YEAR_MONTH = "battery_expired_year_month";

    /** The summary battery date expired years month. */
    final static String SUMMARY_BATTERY_DATE_EXPIRED_YEARS_MONTH = "battery_expired_years_month";

    /** The summary battery date expired year months. */
    final static String SUMMARY_BATTERY_DATE_EXPIRED_YEAR_MONTHS = "battery_expired_year_months";

    /** The summary agent on ncl. */
    final static String SUMMARY_AGENT_ON_NCL = "should_change_cl";

    /** The summary pc dont shutdown when power discharge. */
    final static String SUMMARY_PC_DONT_SHUTDOWN_WHEN_POWER_DISCHARGE = "not_shutdown_gracefully";

    /** The summary pc shutdown when remain runtime. */
    final static String SUMMARY_PC_SHUTDOWN_WHEN_REMAIN_RUNTIME = "computer_shutdown_exhausted";

    /** The summary minute unit. */
    final static String SUMMARY_MINUTE_UNIT = "minute__summary";

    /** The summary minutes unit. */
    final static String SUMMARY_MINUTES_UNIT = "minutes__summary";

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping,
     * org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest,
     * javax.servlet.http.HttpServletResponse)
     */
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {

        // These are declared up front so both the device-check branch and the later shutdown-time
        // section can use them; outletClient is reassigned on each step of the client loop.
        i18nMessages messageTeam;
        PreferenceProxy prefProxy;
        DeviceStatusProxy deviceStatus;
        DbClient outletClient;

        // The locale that Struts keeps under Globals.LOCALE_KEY sets the language of every
        // getString call below, including the ones whose results are later compared as text.
        Locale locale = (Locale) request.getSession().getAttribute(Globals.LOCALE_KEY);
        messageTeam = AgentMessages.create();
        messageTeam.setLocale(locale);

        // for return
        SystemInfoForm infoForm = (SystemInfoForm) form;
        // The preference proxy is read later for the battery-date setting, the load-reconfigure
        // flag and the agent's outlet id.
        prefProxy = new PreferenceProxy();
        // 2 type message:
        // - normal message (proudly display message to user, ex: device working OK)
        // - warning message (display in different color)
        ArrayList<String> normalMessage = new ArrayList<String>();
        // ArrayList keeps insertion order, so each list holds its messages in the order the checks
        // run; both are handed to the form only at the very end.
        ArrayList<String> warningMessage = new ArrayList<String>();
        // Each shutdown-time branch reuses this; it stays null when no branch applies.
        String summaryText = null;

        // for checking UPS status
        deviceStatus = new DeviceStatusProxy();

        // When communication is down, only the lost-communication warning is added and every
        // device check is skipped, but the shutdown-time section after this if/else still runs.
        if (!new InformationProxy().isCommunicationEstablished()) {
            warningMessage.add(messageTeam.getString(SUMMARY_LOST_COMM));
        } else {
            StatusFlags statusFlags;
            // Any check that adds a warning clears this flag, including the out-of-range bypass
            // case; a bypass note in the normal list leaves it set.
            boolean isUpsOk = true;

            // Flag 5 or flag 2, or both, on the input status still add only one power-failure
            // warning.
            statusFlags = deviceStatus.getInputStatus();
            if (statusFlags.hasFlag(5) || statusFlags.hasFlag(2)) {
                warningMessage.add(messageTeam.getString(SUMMARY_POWER_FAILURE));
                isUpsOk = false;

            }
            // This is checked on its own, so a wiring warning can follow a power-failure warning.
            if (statusFlags.hasFlag(6)) {
                warningMessage.add(messageTeam.getString(SUMMARY_WIRING_FAULT));
                isUpsOk = false;
            }

            // Flag 4 of the battery status gives the low-battery warning.
            if (deviceStatus.getBatteryStatus().hasFlag(4)) {
                warningMessage.add(messageTeam.getString(SUMMARY_LOW_BATTERY));
                isUpsOk = false;
            }
            // This one proxy, built with false, serves the bypass, outlet count, battery life,
            // layout and outlet off-time lookups below.
            DevicePropertyProxy propertyProxy = new DevicePropertyProxy(false);
            StatusFlags outputFlags = deviceStatus.getOutputStatus();

            // Output flag 2 is checked independently of the bypass flags that follow.
            if (outputFlags.hasFlag(2)) {
                warningMessage.add(messageTeam.getString(SUMMARY_OUTPUT_OFF));
                isUpsOk = false;
            }

            // Flag 4 takes precedence; flag 1 is looked at only when flag 4 is absent, so at most
            // one bypass message is produced.
            if (outputFlags.hasFlag(4)) {
                warningMessage.add(messageTeam.getString(SUMMARY_OVERLOAD_BYPASS));
                isUpsOk = false;
            } else if (outputFlags.hasFlag(1)) {
                // When the output voltage or the rating is missing, the normal bypass note is
                // shown without any range check.
                if ((deviceStatus.getOutputVoltage() == null) || (propertyProxy.getRatingVolt() == null)) {
                    normalMessage.add(messageTeam.getString(SUMMARY_NORMAL_BYPASS));
                } else {
                    // Integer division truncates, so "115900" becomes 115; a non-numeric string
                    // throws NumberFormatException out of execute.
                    int currentLoad = Integer.parseInt(deviceStatus.getOutputVoltage()) / 1000;
                    int ratedLoad = Integer.parseInt(propertyProxy.getRatingVolt());

                    // With either percentage missing, the range cannot be built, so the plain
                    // bypass note is used.
                    if ((propertyProxy.getBypassUpperPercent() == null)
                            || (propertyProxy.getBypassLowerPercent() == null)) {
                        normalMessage.add(messageTeam.getString(SUMMARY_NORMAL_BYPASS));
                    } else {

                        // Both percentages are parsed as whole numbers; a non-numeric value throws
                        // NumberFormatException.
                        int VU = Integer.parseInt(propertyProxy.getBypassUpperPercent());
                        int VL = Integer.parseInt(propertyProxy.getBypassLowerPercent());

                        // The bounds are built from the rating and the two percentages: with a
                        // rating of 120, a lower value of 10 and an upper value of 15, the range
                        // is 108.0 to 138.0, and a reading of 115 falls inside it.
                        double lowLoadRange = ratedLoad * (1.0 - (VL * 0.01));
                        double upLoadRange = ratedLoad * (1.0 + (VU * 0.01));

                        // The comparisons are strict, so a reading exactly on a bound counts as in
                        // range and gives the normal note.
                        if (currentLoad < lowLoadRange || currentLoad > upLoadRange) {
                            warningMessage.add(messageTeam.getString(SUMMARY_FAULT_BYPASS));
                            isUpsOk = false;
                        } else {
                            normalMessage.add(messageTeam.getString(SUMMARY_NORMAL_BYPASS));
                        }
                    }
                }

            }

            // add ok message after all of this checked
            if (isUpsOk) {
                // This is added after every flag check, so it appears only when nothing above
                // produced a warning.
                normalMessage.add(messageTeam.getString(SUMMARY_UPS_OK));

                // UPS is ok => warn if no shutdown condition is configured
                if (AgentController.getInstance().getShutdownTimes().getExtraDelay() == -1
                        && AgentController.getInstance().getShutdownTimes().getBankExtraDelay() == -1) {
                    // The warning appears only when both extra delays are -1; if either one is
                    // set, nothing is added.
                    warningMessage.add(messageTeam.getString(SUMMARY_PC_DONT_SHUTDOWN_WHEN_POWER_DISCHARGE));
                }
            }

            // check output outlets
            int nclType = 0;
            // If the outlet count is null, nclType stays 0, and the bank-delay block further down
            // is skipped entirely.
            if (propertyProxy.getOutletCount() != null) {
                nclType = Integer.parseInt(propertyProxy.getOutletCount());
                int ncl1Status;
                int ncl2Status;
                // A count of 1 checks outlet 2 under the single-outlet message; any other parsed
                // count checks outlets 2 and 3 under the numbered messages.
                if (nclType == 1) {
                    ncl1Status = deviceStatus.getOutletStatus(2);
                    // Only a status of exactly 0 adds a note; -1 and every other value add
                    // nothing. These notes go to the normal list, not the warning list.
                    if (ncl1Status != -1 && ncl1Status == 0) {
                        normalMessage.add(messageTeam.getString(SUMMARY_NCL_OFF));
                    }
                } else {
                    ncl1Status = deviceStatus.getOutletStatus(2);
                    if (ncl1Status != -1 && ncl1Status == 0) {
                        normalMessage.add(messageTeam.getString(SUMMARY_NCL1_OFF));
                    }

                    ncl2Status = deviceStatus.getOutletStatus(3);
                    if (ncl2Status != -1 && ncl2Status == 0) {
                        normalMessage.add(messageTeam.getString(SUMMARY_NCL2_OFF));
                    }
                }
            }

            // The warning below needs this time to be negative; the same getTime value decides
            // which branch is taken in the shutdown-time section.
            long remainRuntime = AgentController.getInstance().getShutdownTimes().getTime();
            int remainRuntimeThreshold = deviceStatus.getRuntimeThreshold();

            // The duration is converted from milliseconds to whole seconds before the comparison:
            // for example, 180000 ms gives 180, which exceeds a threshold of 120, so the warning
            // is added if remainRuntime is also below 0.
            if (AgentController.getInstance().getShutdownDurationMs() / 1000 > remainRuntimeThreshold
                    && remainRuntime < 0) {
                warningMessage.add(messageTeam.getString(SUMMARY_INSUFFICIENT_SHUTDOWN));
            }

            // A session timeout of zero or less adds the set-battery-date note and skips the
            // expiry message altogether.
            if (prefProxy.getSessionTimeout() <= 0) {
                normalMessage.add(messageTeam.getString(SUMMARY_BATTERY_DATE_UNDEFINE));
            } else {
                // An expiry message is built only when the preference proxy reports the battery as
                // expired.
                if (prefProxy.isBatteryExpired()) {
                    int year = 0;
                    int month = 0;

                    // The life in months is split into years and leftover months: 42 gives 3 and
                    // 6. An absent value or 0 falls back to 3 years and 0 months.
                    if (propertyProxy.hasBatteryLifeMonths()
                            && propertyProxy.getBatteryLifeMonths() != 0) {
                        year = propertyProxy.getBatteryLifeMonths() / 12;
                        month = propertyProxy.getBatteryLifeMonths() % 12;
                    } else {

                        // default to three years
                        year = 3;
                    }

                    // When both parts are nonzero, the message key is chosen by which parts equal
                    // 1: 13 months gives 1 and 1 (year_month), 18 gives 1 and 6 (year_months), 25
                    // gives 2 and 1 (years_month), and 42 gives 3 and 6 (years_months).
                    if (year != 0 && month != 0) {
                        // At least one part is exactly 1 here, so one of the three singular or
                        // mixed forms is picked.
                        if (year == 1 || month == 1) {
                            if (year == 1 && month == 1) {
                                warningMessage.add(messageTeam.getString(
                                        SUMMARY_BATTERY_DATE_EXPIRED_YEAR_MONTH).replace("%year",
                                        Integer.toString(year)).replace("%month",
                                        Integer.toString(month)));
                            } else {
                                if (year == 1) {
                                    warningMessage.add(messageTeam.getString(
                                            SUMMARY_BATTERY_DATE_EXPIRED_YEAR_MONTHS)
                                            .replace("%year", Integer.toString(year)).replace(
                                                    "%month", Integer.toString(month)));
                                } else {
                                    if (month == 1) {
                                        warningMessage.add(messageTeam
                                                .getString(
                                                        SUMMARY_BATTERY_DATE_EXPIRED_YEARS_MONTH)
                                                .replace("%year", Integer.toString(year))
                                                .replace("%month", Integer.toString(month)));
                                    }
                                }
                            }

                        } else {
                            // Both parts are greater than 1, so the plural form is used for both,
                            // with %year and %month filled in.
                            warningMessage.add(messageTeam.getString(
                                    SUMMARY_BATTERY_DATE_EXPIRED_YEARS_MONTHS).replace("%year",
                                    Integer.toString(year)).replace("%month",
                                    Integer.toString(month)));
                        }
                    } else {
                        // Whole-year lives go here: 12 months gives "year" with 1, and 24 months
                        // or the 3-year default gives "years".
                        if (month == 0) {
                            if (year == 1) {
                                warningMessage.add(messageTeam.getString(
                                        SUMMARY_BATTERY_DATE_EXPIRED_YEAR).replace("%year",
                                        Integer.toString(year)));
                            } else {
                                warningMessage.add(messageTeam.getString(
                                        SUMMARY_BATTERY_DATE_EXPIRED_YEARS).replace("%year",
                                        Integer.toString(year)));
                            }

                        } else if (year == 0) {
                            // Lives under a year go here: 1 month uses the singular key, and 6
                            // months uses the plural key.
                            if (month == 1) {
                                warningMessage.add(messageTeam.getString(
                                        SUMMARY_BATTERY_DATE_EXPIRED_MONTH).replace("%month",
                                        Integer.toString(month)));
                            } else {
                                warningMessage.add(messageTeam.getString(
                                        SUMMARY_BATTERY_DATE_EXPIRED_MONTHS).replace("%month",
                                        Integer.toString(month)));

                            }
                        }
                    }
                }

            }

            // The reconfigure-loads note is independent of the UPS checks and goes to the normal
            // list.
            if (prefProxy.isLoadReconfigureNeeded()) {
                normalMessage.add(messageTeam.getString(SUMMARY_RESET_LOADS));
            }

            // check if agent is running on NCL
            // An id of -1 or less means the agent is on no outlet. A null layout also skips the
            // check.
            int nclID = prefProxy.getOutletId2();
            // The layout's outlets are scanned for one whose id matches the agent's outlet id and
            // is marked as NCL.
            if (nclID > -1) {
                Outlets.Layout layout = propertyProxy.getLayout();
                if (layout != null) {

                    // The loop stops at the first match, so at most one agent-on-NCL warning is
                    // added.
                    for (Outlets.Layout.Outlet outlet : layout.getOutlet()) {
                        if (outlet.getId() == nclID && outlet.isNcl()) {
                            warningMessage.add(messageTeam.getString(SUMMARY_AGENT_ON_NCL));
                            break;
                        }
                    }
                }
            }

            // check if the NCL off delay is shorter than the shutdown time of its outlet
            // clients, except on old PR modules
            if (nclType != 0) {
                // Per-bank totals of client getMst values, bank off delays, and comma-separated
                // client names; the delays stay 0 when the device gives no off time.
                int timeNCL1 = 0;
                int timeNCL2 = 0;
                int delayNCL1 = 0;
                int delayNCL2 = 0;
                String NCL1OutletClientList = "";
                String NCL2OutletClientList = "";

                // This map goes from outlet id to bank type; clients whose outlet id is not a key
                // are ignored, and types 2 and 3 are the same numbers passed to getOutletOffTime
                // below.
                HashMap<Integer, Integer> outletTypes = SystemState.getInstance().getSwitchableBankOutlets();
                // The double cast goes through the raw Collection type to view the registry's
                // clients as DbClient; an element of another class would throw ClassCastException
                // when next() is assigned.
                Collection<DbClient> outletClientCollections = (Collection<DbClient>) (Collection) AgentController
                        .getInstance().getClientRegistry().getAllClients();
                Iterator<DbClient> iterator = outletClientCollections.iterator();
                while (iterator.hasNext()) {
                    outletClient = iterator.next();
                    if (outletTypes.containsKey(outletClient.getOutletId())) {
                        int outletType = outletTypes.get(outletClient.getOutletId());
                        if (outletType == 2) {
                            // The time is added even for a client without a name, but only named
                            // clients appear in the list, and only a nonempty list can trigger the
                            // warning.
                            timeNCL1 += outletClient.getMst();

                            // check list name of NCL1 outlet client
                            if (outletClient.getName() != null && !outletClient.getName().isEmpty()) {
                                // Each name is followed by ", " and the last one is trimmed after
                                // the loop.
                                NCL1OutletClientList = NCL1OutletClientList + outletClient.getName()
                                        + ", ";
                            }
                        } else if (outletType == 3) {
                            timeNCL2 += outletClient.getMst();

                            // check list name of NCL2 outlet client
                            if (outletClient.getName() != null && !outletClient.getName().isEmpty()) {
                                NCL2OutletClientList = NCL2OutletClientList + outletClient.getName()
                                        + ", ";
                            }
                        }
                    }
                }

                // This removes the trailing separator: "A, B, " becomes "A, B".
                if (!NCL1OutletClientList.isEmpty())
                    NCL1OutletClientList = NCL1OutletClientList.substring(0,
                            NCL1OutletClientList.length() - 2);

                if (!NCL2OutletClientList.isEmpty())
                    NCL2OutletClientList = NCL2OutletClientList.substring(0,
                            NCL2OutletClientList.length() - 2);

                // A null off time leaves the delay at 0, which is not -1, so any named client with
                // a positive total can still trigger the warning.
                if (propertyProxy.getOutletOffTime(2) != null) {
                    delayNCL1 = Integer.parseInt(propertyProxy
                            .getOutletOffTime(2));
                }

                if (propertyProxy.getOutletOffTime(3) != null) {
                    delayNCL2 = Integer.parseInt(propertyProxy
                            .getOutletOffTime(3));

                }

                // Modules that match the oldPRmodule list never get any of the three bank-delay
                // messages.
                if (!oldPRmodule()) {
                    if (nclType == 1) {
                        // Summed client time is multiplied by 60 before being compared with the
                        // off delay: clients with getMst 2 and 3 give 300, so a delay of 240 sets
                        // the message. A delay of -1 turns the check off.
                        if ((delayNCL1 != -1)
                                && delayNCL1 < (timeNCL1 * 60)
                                && !NCL1OutletClientList.isEmpty()) {
                            // Unlike the lists, this is stored under its own form key, with the
                            // client names put in place of %ncl1OutletClient.
                            infoForm.setValue("nclNoTimeShutdown", messageTeam.getString(
                                    "ncl_delay_insufficient").replace("%ncl1OutletClient",
                                    NCL1OutletClientList));
                        }
                    } else {
                        if ((delayNCL1 != -1)
                                && (delayNCL1 < (timeNCL1 * 60))
                                && !NCL1OutletClientList.isEmpty()) {
                            // This works like the single-bank case, but uses the numbered key for
                            // bank 1.
                            infoForm.setValue("ncl1NoTimeShutdown", messageTeam.getString(
                                    "ncl1_delay_insufficient").replace("%ncl1OutletClient",
                                    NCL1OutletClientList));
                        }

                        // Bank 2 is judged on its own totals, so either bank message, or both, may
                        // be set.
                        if ((delayNCL2 != -1)
                                && (delayNCL2 < (timeNCL2 * 60))
                                && !NCL2OutletClientList.isEmpty()) {
                            infoForm.setValue("ncl2NoTimeShutdown", messageTeam.getString(
                                    "ncl2_delay_insufficient").replace("%ncl2OutletClient",
                                    NCL2OutletClientList));
                        }
                    }
                }
            }
        }

        // create front-end string for remaining runtime
        // => convert to minute
        // check pend shutdown
        long timeRuntime = AgentController.getInstance().getShutdownTimes().getTime();
        // The getTime value read just above decides the branch: zero or more shows a shutdown time
        // under systemShutdownTime, and a negative value may show a prolonged-shutdown note under
        // systemShutdownTimeNormal.
        PowerStatus shutdownSchedule = AgentController.getInstance().getShutdownTimes();
        if (timeRuntime >= 0) {
            // if shutdown scheduler disable => display runtime
            if (shutdownSchedule.getShutdownRuntime() == -1 || !shutdownSchedule.isPending()) {
                // The date is formatted with the session's "loc" value; a null or empty value
                // falls back to the registry's default language.
                String displayLocate = (String) request.getSession().getAttribute("loc");
                if ((displayLocate == null) || displayLocate.equals("")) {
                    // if locales in UA not propagated
                    displayLocate = LocaleRegistry.getInstance().getDefaultLanguage();
                }
                // JspTool.getUniversalDate formats timeRuntime for that locale, and the result
                // replaces %getUniversalDate in the localized text.
                summaryText = messageTeam.getString("computer_shutdown").replace(
                        "%getUniversalDate",
                        JspTool.getUniversalDate(timeRuntime, false, new Locale(displayLocate)));
                infoForm.setValue("systemShutdownTime", summaryText);

            } else {
                // assume we already scheduled a shutdown for the proper
                // time frame
                summaryText = messageTeam.getString(SUMMARY_PC_SHUTDOWN_WHEN_REMAIN_RUNTIME);
                // The shutdown delay is padded by 120 seconds and rounded up to minutes: a delay
                // of 30 gives 150 seconds, which is 3 minutes.
                int shutdownTime = toMinute(shutdownSchedule.getShutdownDelaySeconds() + 120);
                // Only values above 1 use the plural unit; 1, 0 or a negative result uses the
                // singular unit.
                if (shutdownTime > 1) {
                    summaryText = summaryText.replace("%time", String.valueOf(shutdownTime))
                            .replace("%minuteUnit",
                                    messageTeam.getString(SUMMARY_MINUTES_UNIT));
                } else {
                    summaryText = summaryText.replace("%time", String.valueOf(shutdownTime))
                            .replace("%minuteUnit",
                                    messageTeam.getString(SUMMARY_MINUTE_UNIT));
                }
                infoForm.setValue("systemShutdownTime", summaryText);
            }
        } else {
            // The check compares against the localized text of the insufficient-shutdown warning.
            // If that warning was added earlier in this request, no prolonged-shutdown note is
            // set.
            if (!warningMessage.contains(messageTeam.getString(SUMMARY_INSUFFICIENT_SHUTDOWN))) {
                if (shutdownSchedule.getShutdownRuntime() != -1 && shutdownSchedule.isPending()) {
                    summaryText = messageTeam
                            .getString(SUMMARY_PROLONG_SHUTDOWN_KEEP_COMPUTER_RUN);
                    // As in the branch above, the delay is padded by 120 seconds before rounding,
                    // so a delay of 0 still shows 2 minutes.
                    int shutdownTime = toMinute(shutdownSchedule.getShutdownDelaySeconds() + 120);
                    if (shutdownTime > 1) {
                        summaryText = summaryText.replace("%time", String.valueOf(shutdownTime))
                                .replace("%minuteUnit",
                                        messageTeam.getString(SUMMARY_MINUTES_UNIT));
                    } else {
                        summaryText = summaryText.replace("%time", String.valueOf(shutdownTime))
                                .replace("%minuteUnit",
                                        messageTeam.getString(SUMMARY_MINUTE_UNIT));
                    }
                    infoForm.setValue("systemShutdownTimeNormal", summaryText);

                } else {
                    // This note needs the runtime setting to be defined and smaller than the
                    // device's remaining runtime; otherwise no shutdown-time text is set at all.
                    if (deviceStatus.getRemainingRuntime() > shutdownSchedule.getShutdownRuntime()
                            && shutdownSchedule.getShutdownRuntime() != -1) {
                        summaryText = messageTeam
                                .getString(SUMMARY_PROLONG_SHUTDOWN_PRESERVE_POWER);
                        // The difference is rounded up to minutes: a remaining runtime of 900 and
                        // a setting of 300 give 600, which is 10 minutes.
                        int shutdownTime = toMinute(deviceStatus.getRemainingRuntime()
                                - shutdownSchedule.getShutdownRuntime());
                        if (shutdownTime > 1) {
                            summaryText = summaryText.replace("%time",
                                    String.valueOf(shutdownTime)).replace(
                                    "%minuteUnit",
                                    messageTeam.getString(SUMMARY_MINUTES_UNIT));
                        } else {
                            summaryText = summaryText.replace("%time",
                                    String.valueOf(shutdownTime)).replace(
                                    "%minuteUnit",
                                    messageTeam.getString(SUMMARY_MINUTE_UNIT));
                        }
                        infoForm.setValue("systemShutdownTimeNormal", summaryText);

                    }
                }
            }

        }

        // Both lists are stored even when empty; the page reads them under msgNormal and msgWarn.
        infoForm.setValue("msgNormal", normalMessage);
        infoForm.setValue("msgWarn", warningMessage);

        // The forward name must be defined in the action mapping for this action.
        return mapping.findForward("PROTECTED_SYSTEM_INFO");
    }

    /**
     * Returns true only when a newly built DevicePropertyProxy reports a model name exactly equal
     * to one of three fixed strings; a null or different name returns false.
     */
    private boolean oldPRmodule() {
        String systemName;
        systemName = new DevicePropertyProxy(false).getModelName();
        if (systemName != null) {
            if (systemName.equals("PR1500SWRM2U") || systemName.equals("PR2200SWRM2U")
                    || systemName.equals("PR3000SWRM2U")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Converts seconds to minutes and rounds any remainder up.
     */
    private int toMinute(int second) {
        int minute;
        int mod;

        // For example, 150 gives 2 with remainder 30, so 3 is returned, while 120 gives exactly 2.
        // For negative input, Java's remainder keeps the sign, so -30 gives 0 with remainder -30
        // and the method returns 1.
        minute = second / 60;
        mod = second % 60;
        if (mod != 0)
            minute++;
        return minute;

    }
}
