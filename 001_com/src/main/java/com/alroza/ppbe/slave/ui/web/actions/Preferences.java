/*
 * Displays and updates the working-day schedule and duty hours held in the system preference. When
 * the submitted "action" is "Apply", the day checkboxes and hour fields are written into the
 * DbSystemPreference from SlaveContext and saved. In every case that preference then fills the
 * MapForm with checkbox states, duty times, scan mode and IP range values before forwarding to
 * "PREFERENCES". fillIpAddress splits the stored IP addresses into four-part arrays used to build
 * the end-range display strings.
 */
package com.alroza.ppbe.slave.ui.web.actions;

import com.alroza.develop.utility.jsp.JspTool;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.slave.ui.web.forms.MapForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class Preferences extends Action {

  /**
   * Values for the scanMode form field, chosen by config.isCustomScan().
   */
  private static final String SCAN_MODE_CUSTOM = "custom";
  private static final String SCAN_MODE_LOCAL_SUBNET = "localSubnet";

  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
      throws Exception {
    MapForm mapForm;

    String dayMonString = null, dayTueString = null, dayWedString = null, dayThuString = null, dayFriString = null, daySatString = null, daySunString = null;
    String dutyOnTimeString = null, dutyOffTimeString = null;

    // The setters below change this object in place before it is saved. Reading it afterwards
    // therefore shows the values just applied.
    DbSystemPreference config = SlaveContext.getInstance().getSystemPreference();

    String[] startIpParts = { "", "", "", "" }, endIpParts = { "", "", "", "" };

    String action;
    mapForm = (MapForm) form;

    action = (String) mapForm.getValue("action");
    // The null check comes first so a missing action does not throw. Only the exact value "Apply"
    // saves; anything else just redisplays the current settings.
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

      // Each day flag is set from its own field through JspTool.isCheckBoxOn, so every day is
      // overwritten on Apply, including days missing from the submission.
      config.setWorkingDayMon(JspTool.isCheckBoxOn(dayMonString));
      config.setWorkingDayTue(JspTool.isCheckBoxOn(dayTueString));
      config.setWorkingDayWed(JspTool.isCheckBoxOn(dayWedString));
      config.setWorkingDayThu(JspTool.isCheckBoxOn(dayThuString));
      config.setWorkingDayFri(JspTool.isCheckBoxOn(dayFriString));
      config.setWorkingDaySat(JspTool.isCheckBoxOn(daySatString));
      config.setWorkingDaySun(JspTool.isCheckBoxOn(daySunString));

      // A duty hour changes only when its field was submitted. A non-numeric value makes
      // Integer.parseInt throw NumberFormatException before saveSystemPreference runs, even though
      // the day flags are already set on the config object.
      if (null != dutyOnTimeString) {
        config.setDutyOnTime(Integer.parseInt(dutyOnTimeString));
      }
      if (null != dutyOffTimeString) {
        config.setDutyOffTime(Integer.parseInt(dutyOffTimeString));
      }
      SlaveContext.getInstance().saveSystemPreference(config);
    }

    fillIpAddress(startIpParts, endIpParts);

    String isDayMon, isDayTue, isDayWed, isDayThu, isDayFri, isDaySat, isDaySun;
    isDayMon = JspTool.getCheckBoxState(config.isWorkingDayMon());
    isDayTue = JspTool.getCheckBoxState(config.isWorkingDayTue());
    isDayWed = JspTool.getCheckBoxState(config.isWorkingDayWed());
    isDayThu = JspTool.getCheckBoxState(config.isWorkingDayThu());
    isDayFri = JspTool.getCheckBoxState(config.isWorkingDayFri());
    isDaySat = JspTool.getCheckBoxState(config.isWorkingDaySat());
    isDaySun = JspTool.getCheckBoxState(config.isWorkingDaySun());

    mapForm.setValue("daySun", isDaySun);
    mapForm.setValue("dayMon", isDayMon);
    mapForm.setValue("dayTue", isDayTue);
    mapForm.setValue("dayWed", isDayWed);
    mapForm.setValue("dayThu", isDayThu);
    mapForm.setValue("dayFri", isDayFri);
    mapForm.setValue("daySat", isDaySat);
    mapForm.setValue("dutyOnTime", String.valueOf(config.getDutyOnTime()));
    mapForm.setValue("dutyOffTime", String.valueOf(config.getDutyOffTime()));

    mapForm.setValue("isLocalSubnet", !config.isCustomScan());
    mapForm.setValue("scanMode", (config.isCustomScan() ? SCAN_MODE_CUSTOM : SCAN_MODE_LOCAL_SUBNET));
    mapForm.setValue("startIp", config.getStartIp());
    mapForm.setValue("endIp", config.getEndIp());

    if (config.getEndIp().isEmpty()) {
      mapForm.setValue("endIpPrefix", "");
      mapForm.setValue("endIpPost", "");
    } else {
      mapForm.setValue("endIpPrefix", endIpParts[0] + "." + endIpParts[1] + ".");
      mapForm.setValue("endIpPost", endIpParts[2] + "." + endIpParts[3]);
    }
    return mapping.findForward("PREFERENCES");
  }

  /**
   * Re-reads the preference from SlaveContext and fills the caller's arrays in place. Parts are
   * copied only when the split count equals the array length, so "10.0.0" leaves every entry "".
   * An empty end IP sets the first two entries to "--".
   */
  private void fillIpAddress(String[] startIpParts, String[] endIpParts) {
    DbSystemPreference config = SlaveContext.getInstance().getSystemPreference();
    String startIp = config.getStartIp();
    String endIp = config.getEndIp();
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
