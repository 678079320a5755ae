/*
 * Struts action behind the agent preferences page. When the submitted form's action value is
 * "Apply", it writes the seven working-day checkboxes and the duty on/off times into the device
 * configuration from AgentContext. On every request it then reads that configuration back into the
 * MapForm, so the page shows what is stored. fillIpAddress splits the configured start and end IPs
 * into dotted parts inside caller-owned arrays. execute uses those parts to build the end-IP
 * prefix and suffix fields, then forwards to the PREFERENCES mapping.
 */
package com.alroza.ppbe.agent.ui.web.actions;

import com.alroza.develop.utility.jsp.JspTool;
import com.alroza.ppbe.agent.core.Preference;
import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.ui.web.forms.MapForm;
import com.alroza.utility.PpbeTimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class Preferences extends Action {
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, 
                                 HttpServletResponse response) throws Exception {
        
        String dayMon = null;
        String dayTue = null;
        String dayWed = null;
        String dayThu = null;
        String dayFri = null;
        String daySat = null;
        String daySun = null;
        // Apply writes go through this object, and the read-back further down reads the same
        // object, so the page reflects the values just set.
        Preference config = AgentContext.getInstance().getDeviceConfig();
        String dutyOnTime = null;
        String dutyOffTime = null;
        // Four slots, one per dotted part of an address. They default to empty strings so they can
        // still be concatenated when the configured address does not split into exactly four
        // parts.
        String[] startTs = { "", "", "", "" };
        String[] endTs = { "", "", "", "" };
        MapForm f = (MapForm)form;
        String action = (String)f.getValue("action");
        // Any other action value, including none, skips the write and only displays the current
        // settings.
        if (action != null && action.equals("Apply")) {
            dayMon = (String)f.getValue("dayMon");
            dayTue = (String)f.getValue("dayTue");
            dayWed = (String)f.getValue("dayWed");
            dayThu = (String)f.getValue("dayThu");
            dayFri = (String)f.getValue("dayFri");
            daySat = (String)f.getValue("daySat");
            daySun = (String)f.getValue("daySun");
            dutyOnTime = (String)f.getValue("dutyOnTime");
            dutyOffTime = (String)f.getValue("dutyOffTime");
            config.getGeneral().getWorkingDayMon().setValue(JspTool.isCheckBoxOn(dayMon));
            config.getGeneral().getWorkingDayTue().setValue(JspTool.isCheckBoxOn(dayTue));
            config.getGeneral().getWorkingDayWed().setValue(JspTool.isCheckBoxOn(dayWed));
            config.getGeneral().getWorkingDayThu().setValue(JspTool.isCheckBoxOn(dayThu));
            config.getGeneral().getWorkingDayFri().setValue(JspTool.isCheckBoxOn(dayFri));
            config.getGeneral().getWorkingDaySat().setValue(JspTool.isCheckBoxOn(daySat));
            config.getGeneral().getWorkingDaySun().setValue(JspTool.isCheckBoxOn(daySun));
            // A missing time leaves the stored value unchanged. A present value must parse as an
            // int, or Integer.parseInt throws NumberFormatException out of execute after the day
            // flags above have already been set.
            if (dutyOnTime != null) {
                config.getGeneral().getDutyOnTime().setValue(Integer.parseInt(dutyOnTime));
            }
            if (dutyOffTime != null) {
                config.getGeneral().getDutyOffTime().setValue(Integer.parseInt(dutyOffTime));
            }
        }
        fillIpAddress(startTs, endTs);
        // Reads back from config rather than reusing the submitted strings, so after an Apply, as
        // on a plain view, the form shows the stored state in JspTool's checkbox form.
        dayMon = JspTool.getCheckBoxState(config.getGeneral().getWorkingDayMon().value());
        dayTue = JspTool.getCheckBoxState(config.getGeneral().getWorkingDayTue().value());
        dayWed = JspTool.getCheckBoxState(config.getGeneral().getWorkingDayWed().value());
        dayThu = JspTool.getCheckBoxState(config.getGeneral().getWorkingDayThu().value());
        dayFri = JspTool.getCheckBoxState(config.getGeneral().getWorkingDayFri().value());
        daySat = JspTool.getCheckBoxState(config.getGeneral().getWorkingDaySat().value());
        daySun = JspTool.getCheckBoxState(config.getGeneral().getWorkingDaySun().value());
        f.setValue("dayMon", dayMon);
        f.setValue("dayTue", dayTue);
        f.setValue("dayWed", dayWed);
        f.setValue("dayThu", dayThu);
        f.setValue("dayFri", dayFri);
        f.setValue("daySat", daySat);
        f.setValue("daySun", daySun);
        f.setValue("dutyOnTime", String.valueOf(config.getGeneral().getDutyOnTime().value()));
        f.setValue("dutyOffTime", String.valueOf(config.getGeneral().getDutyOffTime().value()));
        f.setValue("isContactedDeviceYet", false);
        f.setValue("isSupportEnergyWise", false);
        f.setValue("energywiseEnable", String.valueOf(false));
        // isLocalSubnet and scanMode both derive from customScan: true gives isLocalSubnet false
        // and scanMode "custom", false gives the reverse.
        f.setValue("isLocalSubnet", !config.getGeneral().getCustomScan().value());
        if (config.getGeneral().getCustomScan().value()) {
            f.setValue("scanMode", SCAN_MODE_CUSTOM);
        } else {
            f.setValue("scanMode", SCAN_MODE_LOCAL_SUBNET);
        }
        f.setValue("startIp", config.getGeneral().getStartIp().value());
        f.setValue("endIp", config.getGeneral().getEndIp().value());
        f.setValue("gmtHour", PpbeTimeZone.getCustomTimeZoneHour());
        f.setValue("gmtMinute", PpbeTimeZone.getCustomTimeZoneMinute());
        if (config.getGeneral().getEndIp().value().isEmpty()) {
            f.setValue("endIpPrefix", "");
            f.setValue("endIpPost", "");
        } else {
            f.setValue("endIpPrefix", endTs[0] + "." + endTs[1] + ".");
            f.setValue("endIpPost", endTs[2] + "." + endTs[3]);
        }
        return mapping.findForward("PREFERENCES");
    }
    
    /**
     * Copies the dot-separated parts of the configured start and end IP into the caller's arrays.
     * split takes a regex, hence the escaped dot.
     */
    private void fillIpAddress(String[] startTs, String[] endTs) {
        Preference config = AgentContext.getInstance().getDeviceConfig();
        
        String startIp = config.getGeneral().getStartIp().value();
        String endIp = config.getGeneral().getEndIp().value();
        if (!startIp.isEmpty()) {
            String[] tmp = startIp.split("\\.");
            // Only an exact four-part split is copied, so "192.168.1" leaves all four slots as
            // they were.
            if (tmp.length == startTs.length) {
                for (int i = 0; i < tmp.length; i++) {
                    startTs[i] = tmp[i];
                }
            }
        }
        if (!endIp.isEmpty()) {
            String[] tmp = endIp.split("\\.");
            if (tmp.length == endTs.length) {
                for (int i = 0; i < tmp.length; i++) {
                    endTs[i] = tmp[i];
                }
            }
        } else {
            // An empty end IP puts "--" in the first two slots and leaves the last two unchanged.
            endTs[0] = "--";
            endTs[1] = "--";
        }
    }
    
    private static final String SCAN_MODE_CUSTOM = "custom";
    private static final String SCAN_MODE_LOCAL_SUBNET = "localSubnet";
}
