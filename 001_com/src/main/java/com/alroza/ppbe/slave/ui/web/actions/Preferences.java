package com.alroza.ppbe.slave.ui.web.actions;

import com.alroza.develop.utility.jsp.JspTool;
import com.alroza.ppbe.slave.core.AppContext;
import com.alroza.ppbe.slave.core.SlavePreference;
import com.alroza.ppbe.slave.ui.web.forms.MapForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * On "Apply", writes the weekday flags and duty times into config. In every case it then reads the
 * stored values back to fill the preferences page.
 */
public class Preferences extends Action {

  private static final String SCAN_MODE_CUSTOM = "custom";
  private static final String SCAN_MODE_LOCAL_SUBNET = "localSubnet";

  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
      throws Exception {
    MapForm mapForm;

    String dayMonString = null, dayTueString = null, dayWedString = null, dayThuString = null, dayFriString = null, daySatString = null, daySunString = null;
    String dutyOnTimeString = null, dutyOffTimeString = null;

    SlavePreference config = AppContext.getInstance().getRuntime();

    String[] startIpParts = { "", "", "", "" }, endIpParts = { "", "", "", "" };

    String action;
    mapForm = (MapForm) form;

    action = (String) mapForm.getValue("action");
    // Any other action value, or none, only displays the current configuration.
    if (null != action && action.equals("Apply")) {
      dayMonString = (String) mapForm.getValue("dayMon");
      dayTueString = (String) mapForm.getValue("dayTue");
      dayWedString = (String) mapForm.getValue("dayWed");
      dayThuString = (String) mapForm.getValue("dayThu");
      dayFriString = (String) mapForm.getValue("dayFri");
      daySatString = (String) mapForm.getValue("daySat");
      daySunString = (String) mapForm.getValue("daySun");

      dutyOnTimeString = (String) mapForm.getValue("dutyOnTime");
      dutyOffTimeString = (String) mapForm.getValue("dutyOffTime");

      config.getSystem().getWorkingDayMon().setValue(JspTool.isCheckBoxOn(dayMonString));
      config.getSystem().getWorkingDayTue().setValue(JspTool.isCheckBoxOn(dayTueString));
      config.getSystem().getWorkingDayWed().setValue(JspTool.isCheckBoxOn(dayWedString));
      config.getSystem().getWorkingDayThu().setValue(JspTool.isCheckBoxOn(dayThuString));
      config.getSystem().getWorkingDayFri().setValue(JspTool.isCheckBoxOn(dayFriString));
      config.getSystem().getWorkingDaySat().setValue(JspTool.isCheckBoxOn(daySatString));
      config.getSystem().getWorkingDaySun().setValue(JspTool.isCheckBoxOn(daySunString));

      // A missing time field leaves the stored value unchanged. A non-numeric one throws from
      // parseInt after the weekday flags are already set.
      if (null != dutyOnTimeString) {
        config.getSystem().getDutyOnTime().setValue(Integer.parseInt(dutyOnTimeString));
      }
      if (null != dutyOffTimeString) {
        config.getSystem().getDutyOffTime().setValue(Integer.parseInt(dutyOffTimeString));
      }
    }

    // The end address parts feed the prefix and suffix split below.
    fillIpAddress(startIpParts, endIpParts);

    String isDayMon, isDayTue, isDayWed, isDayThu, isDayFri, isDaySat, isDaySun;
    isDayMon = JspTool.getCheckBoxState(config.getSystem().getWorkingDayMon().value());
    isDayTue = JspTool.getCheckBoxState(config.getSystem().getWorkingDayTue().value());
    isDayWed = JspTool.getCheckBoxState(config.getSystem().getWorkingDayWed().value());
    isDayThu = JspTool.getCheckBoxState(config.getSystem().getWorkingDayThu().value());
    isDayFri = JspTool.getCheckBoxState(config.getSystem().getWorkingDayFri().value());
    isDaySat = JspTool.getCheckBoxState(config.getSystem().getWorkingDaySat().value());
    isDaySun = JspTool.getCheckBoxState(config.getSystem().getWorkingDaySun().value());

    mapForm.setValue("daySun", isDaySun);
    mapForm.setValue("dayMon", isDayMon);
    mapForm.setValue("dayTue", isDayTue);
    mapForm.setValue("dayWed", isDayWed);
    mapForm.setValue("dayThu", isDayThu);
    mapForm.setValue("dayFri", isDayFri);
    mapForm.setValue("daySat", isDaySat);
    mapForm.setValue("dutyOnTime", String.valueOf(config.getSystem().getDutyOnTime().value()));
    mapForm.setValue("dutyOffTime", String.valueOf(config.getSystem().getDutyOffTime().value()));

    // H() true means a custom scan range. isLocalSubnet is its negation, and scanMode names the
    // same choice.
    mapForm.setValue("isLocalSubnet", !config.getSystem().getCustomScan().value());
    mapForm.setValue("scanMode", (config.getSystem().getCustomScan().value() ? SCAN_MODE_CUSTOM : SCAN_MODE_LOCAL_SUBNET));
    mapForm.setValue("startIp", config.getSystem().getStartIp().value());
    mapForm.setValue("endIp", config.getSystem().getEndIp().value());

    if (config.getSystem().getEndIp().value().isEmpty()) {
      mapForm.setValue("endIpPrefix", "");
      mapForm.setValue("endIpPost", "");
    } else {
      mapForm.setValue("endIpPrefix", endIpParts[0] + "." + endIpParts[1] + ".");
      mapForm.setValue("endIpPost", endIpParts[2] + "." + endIpParts[3]);
    }
    return mapping.findForward("PREFERENCES");
  }

  /**
   * Copies octets only when the stored address splits into exactly as many parts as the array
   * holds, four here. Otherwise the array keeps its initial values. An empty end address sets its
   * first two parts to "--".
   */
  private void fillIpAddress(String[] startIpParts, String[] endIpParts) {
    SlavePreference config = AppContext.getInstance().getRuntime();
    String startIp = config.getSystem().getStartIp().value();
    String endIp = config.getSystem().getEndIp().value();
    String[] tempStartIpParts, tempEndIpParts;

    if (!startIp.isEmpty()) {
      tempStartIpParts = startIp.split("\\.");
      if (tempStartIpParts.length == startIpParts.length) {
        for (int index = 0; index < tempStartIpParts.length; index++) {
          startIpParts[index] = tempStartIpParts[index];
        }
      }
    }
    if (!endIp.isEmpty()) {
      tempEndIpParts = endIp.split("\\.");
      if (tempEndIpParts.length == endIpParts.length) {
        for (int index = 0; index < tempEndIpParts.length; index++) {
          endIpParts[index] = tempEndIpParts[index];
        }
      }
    } else {
      endIpParts[0] = "--";
      endIpParts[1] = "--";
    }
  }
}
