/*
 * Serves the scheduled-shutdown page. Each request first fills the form with outlet choices and
 * equipment names. For an "Add", "Remove" or "Apply" action it then turns the posted date, time
 * and type fields into epoch milliseconds and writes a schedule to the agent's data store. It
 * finally rebuilds the page through showSchedules. getSchedules reads stored schedules from
 * DbScheduleService into ScheduleEntry objects, and toDbSchedule converts an edited entry back;
 * isOverlapped reads the same list to reject a schedule identical to one already stored.
 * showSchedules also sets the capability flags and prefills the off and on fields with times five
 * minutes and one hour five minutes ahead.
 */
package com.alroza.ppbe.agent.ui.web.actions;

import com.alroza.ppbe.agent.core.MutableScheduleEntry;
import com.alroza.ppbe.agent.core.ScheduleEntry;
import com.alroza.ppbe.agent.database.model.filedb.DbSchedule;
import com.alroza.ppbe.agent.database.service.DbScheduleService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.agent.core.AgentMessages;
import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.ui.web.forms.MapForm;
import com.alroza.ppbe.agent.ui.web.forms.ShutdownForm;
import com.alroza.ppbe.agent.ui.web.models.ScheduleTasks;
import com.alroza.ppbe.agent.ui.web.proxy.DevicePropertyProxy;
import com.alroza.ppbe.agent.ui.web.proxy.DeviceStatusProxy;
import com.alroza.ppbe.agent.ui.web.proxy.InformationProxy;
import com.alroza.ppbe.agent.ui.web.proxy.PreferenceProxy;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.jaxb.outlets.Outlets;
import com.alroza.utility.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.Globals;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * Struts Action: Handles the Scheduled Shutdown page
 */
public class ScheduledShutdown extends Action {

	/**
	 * The action field picks the branch; no action or any other value only redisplays the page.
	 * Add and Apply parse the same fields and run the same checks; they differ in the id used and
	 * in adding versus updating the stored schedule.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
		ShutdownForm shutdownForm = (ShutdownForm) form;
		String action = (String) shutdownForm.getValue("action");
		String startDate = null;
		String endDate = null;
		ActionMessages messages = new ActionMessages();		

		// Runs before any branch so the outlet labels and equipment names are on the form even
		// when a branch returns early with a message.
		setOutletOptionsAndEquipmentNames(shutdownForm, request);

		if (action != null) {
			
			if (action.equals("Add")) {
				
				String offYear = (String) shutdownForm.getValue("offYear");
				String offMonth = (String) shutdownForm.getValue("offMonth");
				String offDay = (String) shutdownForm.getValue("offDay");
				String onYear = (String) shutdownForm.getValue("onYear");
				String onMonth = (String) shutdownForm.getValue("onMonth");
				String onDay = (String) shutdownForm.getValue("onDay");
				String offHour = (String) shutdownForm.getValue("offHour");
				String offMinute = (String) shutdownForm.getValue("offMinute");
				String onHour = (String) shutdownForm.getValue("onHour");
				String onMinute = (String) shutdownForm.getValue("onMinute");
				String type = (String) shutdownForm.getValue("type");
				// The month fields hold zero-based Calendar months, so one is added for the
				// yyyy/MM/dd text: offMonth "0" becomes month "1", and offMonth "11" becomes "12".
				if (type.equals("once__shutdown") || type.equals("daily__shutdown")) {
					String offMonthNumber = String.valueOf(Integer.valueOf(offMonth).intValue() + 1);
					String onMonthNumber = String.valueOf(Integer.valueOf(onMonth).intValue() + 1);
					startDate = offYear + "/" + offMonthNumber + "/" + offDay;
					endDate = onYear + "/" + onMonthNumber + "/" + onDay;
				} else if (type.equals("weekly__shutdown")) {
					String offWeek = (String) shutdownForm.getValue("offWeek");
					String onWeek = (String) shutdownForm.getValue("onWeek");
					// Weekly schedules post a day-of-week number instead of a date, and
					// getDateFromWeek turns it into a year/month/day string near today.
					startDate = getDateFromWeek(offWeek);
					endDate = getDateFromWeek(onWeek);
				}
				// Hour and minute are appended without padding; SimpleDateFormat parsing of HH:mm
				// accepts one-digit fields, so "9:5" reads as 09:05.
				long startDateLong = parseDate(startDate + " " + offHour + ":" + offMinute, "yyyy/MM/dd HH:mm");
				long endDateLong = parseDate(endDate + " " + onHour + ":" + onMinute, "yyyy/MM/dd HH:mm");
				String active = (String) shutdownForm.getValue("active");
				String onActive = (String) shutdownForm.getValue("onActive");
				String outlet = (String) shutdownForm.getValue("outlet");

				// An id of -1 makes isOverlapped compare against every stored schedule, because
				// the new entry has no id yet. On a match the page is redisplayed with the overlap
				// message and nothing is stored.
				if (isOverlapped(startDateLong, endDateLong, type, outlet, -1)) {
					return showSchedules(mapping, shutdownForm, action, true, request);
				}
				
				String description = (String) shutdownForm.getValue("description");
				
				MutableScheduleEntry scheduleEditor = ScheduleEntry.createEditable();
				// The new id comes from ScheduleEntry.nextId(). toDbSchedule is later called with
				// a null id, so it builds a fresh DbSchedule instead of loading one.
				scheduleEditor.setId(ScheduleEntry.nextId());
				scheduleEditor.setOffTime(startDateLong);
				scheduleEditor.setActive(Boolean.valueOf(active).booleanValue());
				scheduleEditor.setOnTime(endDateLong);
				scheduleEditor.setOnActive(Boolean.valueOf(onActive).booleanValue());
				// Type codes are 0 once, 1 daily and 2 weekly. isOverlapped maps the type strings
				// the same way, so the two mappings must change together.
				if (type.equals("once__shutdown")) {
					scheduleEditor.setType(0);
				} else if (type.equals("daily__shutdown")) {
					scheduleEditor.setType(1);
				} else if (type.equals("weekly__shutdown")) {
					scheduleEditor.setType(2);
				}
				
				InformationProxy infoProxy = new InformationProxy();
				DeviceStatusProxy devStatusProxy = new DeviceStatusProxy();
				
				// When device information is unavailable the schedule is not saved. The message
				// key is queued on the request and the page is redisplayed without the overlap
				// warning.
				if (!infoProxy.isAvailable()) {
					messages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("ineffective_due_unavailable_outlets"));
					addMessages(request, messages);
					return showSchedules(mapping, shutdownForm, action, false, request);
				}
				
				// The outlet id is set only when the device supports outlets; otherwise the
				// entry's outlet id is left as createEditable made it.
				if (devStatusProxy.isOutletSupported()) {
					scheduleEditor.setOutletId(Integer.valueOf(outlet));
				}
				scheduleEditor.setDescription(description);
				AgentContext.getInstance().getDataStore().addSchedule(toDbSchedule(scheduleEditor, null));
			
			} else if (action.equals("Remove")) {

				// selectedId must be a numeric string. Removal runs no duplicate or
				// device-availability check.
				int selectedId = Integer.valueOf((String) shutdownForm.getValue("selectedId"));
				AgentContext.getInstance().getDataStore().deleteSchedule(selectedId);
			
			} else if (action.equals("Apply")) {
				
				// Apply edits the schedule named by selectedId. Parsing mirrors Add, but the
				// posted id is kept instead of drawing a new one.
				int selectedId = Integer.valueOf((String) shutdownForm.getValue("selectedId"));
				String offYear = (String) shutdownForm.getValue("offYear");
				String offMonth = (String) shutdownForm.getValue("offMonth");
				String offDay = (String) shutdownForm.getValue("offDay");
				String onYear = (String) shutdownForm.getValue("onYear");
				String onMonth = (String) shutdownForm.getValue("onMonth");
				String onDay = (String) shutdownForm.getValue("onDay");
				String offHour = (String) shutdownForm.getValue("offHour");
				String offMinute = (String) shutdownForm.getValue("offMinute");
				String onHour = (String) shutdownForm.getValue("onHour");
				String onMinute = (String) shutdownForm.getValue("onMinute");
				String type = (String) shutdownForm.getValue("type");
				if (type.equals("once__shutdown") || type.equals("daily__shutdown")) {
					String offMonthNumber = String.valueOf(Integer.valueOf(offMonth).intValue() + 1);
					String onMonthNumber = String.valueOf(Integer.valueOf(onMonth).intValue() + 1);
					startDate = offYear + "/" + offMonthNumber + "/" + offDay;
					endDate = onYear + "/" + onMonthNumber + "/" + onDay;
				} else if (type.equals("weekly__shutdown")) {
					String offWeek = (String) shutdownForm.getValue("offWeek");
					String onWeek = (String) shutdownForm.getValue("onWeek");
					startDate = getDateFromWeek(offWeek);
					endDate = getDateFromWeek(onWeek);
				}
				long startDateLong = parseDate(startDate + " " + offHour + ":" + offMinute, "yyyy/MM/dd HH:mm");
				long endDateLong = parseDate(endDate + " " + onHour + ":" + onMinute, "yyyy/MM/dd HH:mm");
				String active = (String) shutdownForm.getValue("active");
				String onActive = (String) shutdownForm.getValue("onActive");
				String outlet = (String) shutdownForm.getValue("outlet");
				String description = (String) shutdownForm.getValue("description");
				
				// Passing selectedId makes isOverlapped skip the schedule being edited, so
				// applying it with unchanged times is not reported as a duplicate of itself.
				if (isOverlapped(startDateLong, endDateLong, type, outlet, selectedId)) {
					return showSchedules(mapping, shutdownForm, action, true, request);
				}
				
				MutableScheduleEntry scheduleEditor = ScheduleEntry.createEditable();
				scheduleEditor.setId(selectedId);
				scheduleEditor.setOffTime(startDateLong);
				scheduleEditor.setActive(Boolean.valueOf(active).booleanValue());
				scheduleEditor.setOnTime(endDateLong);
				scheduleEditor.setOnActive(Boolean.valueOf(onActive).booleanValue());
				if (type.equals("once__shutdown")) {
					scheduleEditor.setType(0);
				} else if (type.equals("daily__shutdown")) {
					scheduleEditor.setType(1);
				} else if (type.equals("weekly__shutdown")) {
					scheduleEditor.setType(2);
				}
				
				InformationProxy infoProxy = new InformationProxy();
				DeviceStatusProxy devStatusProxy = new DeviceStatusProxy();
				
				if (!infoProxy.isAvailable()) {
					messages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("ineffective_due_unavailable_outlets"));
					addMessages(request, messages);
					return showSchedules(mapping, shutdownForm, action, false, request);
				}
				
				if (devStatusProxy.isOutletSupported()) {
					scheduleEditor.setOutletId(Integer.valueOf(outlet));
				}
				scheduleEditor.setDescription(description);
				// With a non-null id, toDbSchedule loads the stored record and overwrites its
				// fields. The stored name is kept unless the entry carries its own.
				AgentContext.getInstance().getDataStore().updateSchedule(toDbSchedule(scheduleEditor, Long.valueOf(selectedId)));

			}
		}

		// Reached after a successful change, after a removal, or when no action was posted.
		return showSchedules(mapping, shutdownForm, action, false, request);
	}

	/**
	 * Fills the page model: the capability flags, the outlet count, one ScheduleTasks row per
	 * stored schedule, the optional overlap message and default times for a new entry, then
	 * forwards to SCHEDULED_SHUTDOWN.
	 */
	private ActionForward showSchedules(ActionMapping mapping, MapForm form, String action, boolean overlap, HttpServletRequest request) {

		DevicePropertyProxy devPropProxy = new DevicePropertyProxy(false);
		PreferenceProxy pref = new PreferenceProxy();
		InformationProxy infoProxy = new InformationProxy();
		
		if (!infoProxy.isAvailable()) {
			form.setValue("restoreDelaySupported", Boolean.valueOf(false));
			form.setValue("upsShutdownSupported", Boolean.valueOf(false));
			form.setValue("scheduleSupported", Boolean.valueOf(false));
		} else {
			// When the device reports either rating, the three flags are derived from the numbers.
			// restoreDelaySupported needs a restore rating of at least 604800.
			// upsShutdownSupported needs the shutdown rating to reach the preference's shutdown
			// delay and a positive restore rating. scheduleSupported needs both ratings positive.
			// Example: restore 604800, shutdown 120 and preference 60 set all three true; restore
			// 0 sets all three false. A device reporting neither rating gets all three true.
			if (devPropProxy.hasRatingRestoreDelay() || devPropProxy.hasRatingShutdownDelay()) {
				// The preference delay must be a numeric string. It is parsed even when only the
				// restore rating exists, and then goes unused.
				int preShutdownValue = Integer.parseInt( pref.getShutdownDelay() );
				int restoreValue = 0;
				int shutdownValue = 0;
				if (devPropProxy.hasRatingRestoreDelay()) {
					form.setValue("ratingRestoreDelay", devPropProxy.getRatingRestoreDelay());
					restoreValue = Integer.parseInt(devPropProxy.getRatingRestoreDelay());
					form.setValue("restoreDelaySupported", restoreValue >= 604800 ? Boolean.valueOf(true) : Boolean.valueOf(false));				
				} else {
					form.setValue("restoreDelaySupported", Boolean.valueOf(false));
				}
				if (devPropProxy.hasRatingShutdownDelay()) {
					form.setValue("ratingShutdownDelay", devPropProxy.getRatingShutdownDelay());
					shutdownValue = Integer.parseInt(devPropProxy.getRatingShutdownDelay());
					form.setValue("upsShutdownSupported", shutdownValue >= preShutdownValue && restoreValue > 0 ? Boolean.valueOf(true) : Boolean.valueOf(false));
				} else {
					form.setValue("upsShutdownSupported", Boolean.valueOf(false));
				}
				form.setValue("scheduleSupported", shutdownValue > 0 && restoreValue > 0 ? Boolean.valueOf(true) : Boolean.valueOf(false));
			} else {
				form.setValue("restoreDelaySupported", Boolean.valueOf(true));
				form.setValue("upsShutdownSupported", Boolean.valueOf(true));
				form.setValue("scheduleSupported", Boolean.valueOf(true));
			}
		}

		// Without a reported outlet count, each ScheduleTasks row is given zero outlets.
		int outletAmount = 0;
		if (devPropProxy.getOutletCount() != null) {
			outletAmount = Integer.parseInt(devPropProxy.getOutletCount());
		}
		// The session's "loc" string picks the language for the schedule rows. Missing or empty
		// falls back to the registry's default language.
		String locale = (String) request.getSession().getAttribute("loc");
		if (locale == null || locale.equals(""))  {
		    locale = LocaleRegistry.getInstance().getDefaultLanguage();
		}
		Vector schedulePanelList = new Vector();
		ScheduleEntry[] scheduleItems = getSchedules();
		for (int i = 0; i < scheduleItems.length; i++) {
			ScheduleTasks schedulePanel = new ScheduleTasks(scheduleItems[i], new Locale(locale));
			schedulePanel.setOutletAmount(outletAmount);
			schedulePanelList.add((Object) schedulePanel);
		}
		
		if (overlap) {
			ActionMessages messages = new ActionMessages();
			messages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("schedule_overlap_existing_schedule"));
			addMessages(request, messages);
		}
		// The server's current time in milliseconds, set as a request attribute alongside the
		// schedule list.
		request.setAttribute("currentTime", Calendar.getInstance().getTimeInMillis());
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		// Defaults for a new entry: the off time is now plus five minutes and the on time is an
		// hour after that. getShiftTime carries the overflow, so at 23:57 the off minute 62
		// becomes 2, hour 24 becomes 0, and the day moves forward.
		String[] time1 = getShiftTime(year, month, day, hour, minute + 5);
		String[] time2 = getShiftTime(year, month, day, hour + 1, minute + 5);
		boolean active = true;
		boolean onActive = true;
		String outletSupported = String.valueOf(new DeviceStatusProxy().isOutletSupported());
		
		form.setValue("offYear", time1[0]);
		form.setValue("offMonth", time1[1]);
		form.setValue("offDay", time1[2]);
		form.setValue("offHour", time1[3]);
		form.setValue("offMinute", time1[4]);
		// New entries default to having both the off and the on event enabled.
		form.setValue("active", active);
		form.setValue("onActive", onActive);
		form.setValue("onYear", time2[0]);
		form.setValue("onMonth", time2[1]);
		form.setValue("onDay", time2[2]);
		form.setValue("onHour", time2[3]);
		form.setValue("onMinute", time2[4]);
		form.setValue("isOutletSupported", outletSupported);
		form.setValue("containSurgeOnly", containSurge());
		form.setValue("schedules", (Object) schedulePanelList);
		form.setValue("outletAmount", outletAmount);
		
		return mapping.findForward("SCHEDULED_SHUTDOWN");
	}
	
	/**
	 * Normalises at most one step of overflow per field. That is enough because callers add at
	 * most five minutes and one hour. Example: day 31 of month 11 at 23:58 plus five gives minute
	 * 63, becoming 3 with hour 24, then hour 0 on day 32. isOverMonthDay then makes it day 1 of
	 * month 12, which becomes month 0 of the next year. The month stays zero-based, and the
	 * results are unpadded strings in year, month, day, hour, minute order.
	 */
	private String[] getShiftTime(int year, int month, int day, int hour, int minute) {
		
		if (minute > 59) {
			minute = minute - 60;
			hour = hour + 1;
		}
		if (hour > 23) {
			hour = hour - 24;
			day = day + 1;
		}
		if (isOverMonthDay(year, month, day)) {
			day = 1;
			month = month + 1;
		}
		if (month > 11) {
			month = 0;
			year = year + 1;
		}
		String[] str = new String[5];
		str[0] = String.valueOf(year);
		str[1] = String.valueOf(month);
		str[2] = String.valueOf(day);
		str[3] = String.valueOf(hour);
		str[4] = String.valueOf(minute);
		
		return str;
	}
	
	/**
	 * Takes a zero-based month and tells whether day is past that month's last day; February
	 * checks isLeapYear. A month outside 0 to 11 returns false.
	 */
	private boolean isOverMonthDay(int year, int month, int day) {
		switch (month) {
		case 0:
		case 2:
		case 4:
		case 6:
		case 7:
		case 9:
		case 11:
			if (day > 31)
				return true;
			else
				return false;
		case 3:
		case 5:
		case 8:
		case 10:
			if (day > 30)
				return true;
			else
				return false;
		case 1:
			if (isLeapYear(year)) {
				if (day > 29)
					return true;
				else
					return false;
			} else {
				if (day > 28)
					return true;
				else
					return false;
			}
		default:
			return false;
		}
	}

	/**
	 * Gregorian rule: divisible by 4, except century years not divisible by 400; 1900 is not a
	 * leap year, 2000 is.
	 */
	private boolean isLeapYear(int year) {
		if (year % 4 != 0) {
			return false;
		}
		if (year % 100 != 0) {
			return true;
		}
		if (year % 400 == 0) {
			return true;
		}
		return false;
	}	
	
	/**
	 * Moves today's date by today's DAY_OF_WEEK (Sunday 1 to Saturday 7) minus the requested
	 * number of days and returns it as year/month/day. The first and last days of the year take
	 * the separate branches below.
	 */
	private String getDateFromWeek(String dayName) {
		Calendar calendar = Calendar.getInstance();
		int doy = calendar.get(Calendar.DAY_OF_YEAR);
		int dow = calendar.get(Calendar.DAY_OF_WEEK);
		// dayName must be a numeric string in Calendar's day-of-week numbering.
		int dow2 = Integer.valueOf(dayName).intValue();
		int diff = dow - dow2;
		if (doy == 1) { // first day of the year
			calendar.set(Calendar.DAY_OF_YEAR, (doy + diff + 7) % 7);
		} else if ((doy == 365) || (doy == 366)) { // last days of the year
			calendar.set(Calendar.DAY_OF_YEAR, (doy + diff - 7) % 7);
		} else { // Normal case
			calendar.set(Calendar.DAY_OF_YEAR, doy + diff);
		}

		// Calendar.MONTH is zero-based, so one is added to match the dates built in the other
		// branch of execute.
		int y = calendar.get(Calendar.YEAR);
		int m = calendar.get(Calendar.MONTH);
		int d = calendar.get(Calendar.DAY_OF_MONTH);
		return String.valueOf(y) + "/" + String.valueOf(m + 1) + "/" + String.valueOf(d);
	}

	/**
	 * Reports a conflict only when a stored schedule whose id differs from id has exactly the same
	 * off time, on time, type code and outlet number. Schedules whose time ranges merely intersect
	 * are not flagged. An unrecognised type string maps to -1, which matches no entry stored with
	 * codes 0 to 2. outlet must parse as an integer.
	 */
	private boolean isOverlapped(long start, long end, String type, String outlet, int id) {
		int typeNumber = -1;
		if (type.equals("once__shutdown")) {
			typeNumber = 0;
		} else if (type.equals("daily__shutdown")) {
			typeNumber = 1;
		} else if (type.equals("weekly__shutdown")) {
			typeNumber = 2;
		}
		ScheduleEntry[] scheduleItems = getSchedules();
		for (int i = 0; i < scheduleItems.length; i ++) {
			if (scheduleItems[i].getId() == id) 
				continue;
			if (scheduleItems[i].getOffTime() == start &&
					scheduleItems[i].getOnTime() == end &&
					scheduleItems[i].getType() == typeNumber &&
					scheduleItems[i].getOutletId() == Integer.valueOf(outlet).intValue()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Parses with a new SimpleDateFormat using the default time zone and locale, and returns epoch
	 * milliseconds. A ParseException is logged through Logger.
	 */
	private long parseDate(String dateString, String format) 
	{
		Date date = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			date = sdf.parse(dateString);
		}
		catch (ParseException ex) {
			Logger.println(4, ex.getMessage());
		}		
	return date.getTime();
	}
	
	/**
	 * Builds parallel label and value arrays for the outlet drop-down, with index 0 the master
	 * power entry. It also sets the returned delay and the per-outlet equipment name tips.
	 * outletCount stays zero unless the device supports outlets and reports a count, so such a
	 * device gets one-entry arrays.
	 */
	private void setOutletOptionsAndEquipmentNames(MapForm form, HttpServletRequest request)
	{
		DevicePropertyProxy devPropProxy = new DevicePropertyProxy(false);
		DeviceStatusProxy devStatusProxy = new DeviceStatusProxy();

		int outletCount = 0;
		if (devStatusProxy.isOutletSupported() && devPropProxy.getOutletCount() != null) {
			outletCount = Integer.parseInt(devPropProxy.getOutletCount());		
		}

		HashMap outletMap = devPropProxy.getOutletMap();
		String[] outletLabels = new String[outletCount + 1];
		String[] outletValues = new String[outletCount + 1];
		
		i18nMessages messages = AgentMessages.create();
		// The Struts session locale selects the language of the "master_power" label.
		messages.setLocale((Locale)request.getSession().getAttribute(Globals.LOCALE_KEY));
		outletLabels[0] = messages.getString("master_power");
		outletValues[0] = "0";
		
		List outletList = null; 	
		if(new DevicePropertyProxy(false).getLayout() != null)
			outletList = new DevicePropertyProxy(false).getLayout().getOutlet();
		
		int labelIndex = 0;
		// Keys are visited in HashMap order. Key 0 is skipped, and the loop stops at the first key
		// above outletCount, so labels fill slots 1 upward in iteration order. Example: count 2
		// with keys 1 and 2 yields "NCL 1" and "NCL 2".
		Iterator iterator = outletMap.keySet().iterator();
		while(iterator.hasNext()){
			int outletIndex = (Integer) iterator.next();
			if(outletIndex == 0) continue;  //for masterPower
			if(outletIndex > outletCount) break; 
			labelIndex++;
			outletLabels[labelIndex] = new String(outletCount > 1 ? "NCL " + outletIndex : "NCL" );
			outletValues[labelIndex] = String.valueOf(outletIndex);	
		}
		
		// Any slot the map did not fill gets its own index as label number and value. With a
		// single outlet the label is plain "NCL".
		for (int i = 0; i < outletLabels.length; i++) {
			if (outletLabels[i] == null) {
				outletLabels[i] = new String(outletCount > 1 ? "NCL " + i : "NCL" );
			}
			if (outletValues[i] == null) {
				outletValues[i] = String.valueOf(i);
			}
			
		}
		form.setValue("outletLabels", outletLabels);
		form.setValue("outletValues", outletValues);

		// The returned delay is taken as a number from getSnmpHost. Values outside 0 to 600 become
		// 0, and a null value also leaves 0.
		String snmp = devPropProxy.getSnmpHost();
		int returnedDelay = 0;
		if (snmp != null) {
			returnedDelay = Integer.parseInt(snmp);
			if (returnedDelay < 0 || returnedDelay > 600) {
				returnedDelay = 0;
			}
		}
		form.setValue("returnedDelay", returnedDelay);
		
		PreferenceProxy pref = new PreferenceProxy();
		// Without outlets, all equipment names go into one main tip. When a layout is reported, an
		// item is listed once for each non-surge-only layout outlet whose id matches its outlet
		// id.
		if (outletCount == 0) {
			StringBuffer buff = new StringBuffer();
			Iterator it = pref.getEquipmentList().iterator();
			while (it.hasNext()) {
				PreferenceProxy.EquipmentItem item = (PreferenceProxy.EquipmentItem) it.next();
				if(outletList != null){
					for (Object aOutletList : outletList) {
						Outlets.Layout.Outlet outlet = (Outlets.Layout.Outlet) aOutletList;
						if (outlet.getId() == item.getOutletId() && !outlet.isSurgeOnly()) {
							buff.append(item.getName()).append(",");
						}
					}
				}else{
					buff.append(item.getName()).append(",");
				}
			}
			if (buff.toString().length() != 0) {
				buff.deleteCharAt(buff.toString().length() - 1);
			}
			// Names are joined with commas, the trailing comma is dropped, and a space is added
			// after each comma. A name text longer than 13 characters is cut to its first 10 plus
			// "...", so a 14-character text shows as 13.
			String temp = buff.toString().replace(",", ", ");
			form.setValue("mainTip", temp);
			form.setValue("mainName", temp.length() > 13 ? temp.substring(0, 10) + "..." : temp);
		} else {
			// With outlets, slot 0 lists every equipment item and slot i lists the items on outlet
			// i. They are stored as mainTip/mainName and outletNTip/outletNName with N from 1 to
			// outletCount.
			StringBuffer[] buff = new StringBuffer[outletCount + 1];
			for (int i = 0; i < buff.length; i++) {
				buff[i] = new StringBuffer();
				Iterator it = pref.getEquipmentList().iterator();
				while (it.hasNext()) {
					PreferenceProxy.EquipmentItem item = (PreferenceProxy.EquipmentItem) it.next();
					if (i == 0 || item.getOutletId() == i) {
						buff[i].append(item.getName()).append(",");
					}
				}
				if (buff[i].length() != 0) {
					buff[i].deleteCharAt(buff[i].length() - 1);
				}
				String temp = buff[i].toString().replace(",", ", ");
				form.setValue(i == 0 ? "mainTip" : "outlet" + i + "Tip", temp);
				form.setValue(i == 0 ? "mainName" : "outlet" + i + "Name", temp.length() > 13 ? temp.substring(0, 10) + "..." : temp);
			}
		}			
	}	
	
	/**
	 * True when the device layout contains at least one surge-only outlet; false when there is
	 * none or no layout is reported.
	 */
	private boolean containSurge()
	{
		List outletList = null; 	
		if(new DevicePropertyProxy(false).getLayout() != null)
			outletList = new DevicePropertyProxy(false).getLayout().getOutlet();
		
		if(outletList != null){
			for(int i = 0; i < outletList.size(); i++) {
				Outlets.Layout.Outlet outlet = (Outlets.Layout.Outlet)outletList.get(i); 	
				if(outlet.isSurgeOnly()) return true;
			}
		}
		
		return false;
	}	

	/** The stored schedules of the running core, as entries of this page. */
	private static ScheduleEntry[] getSchedules() {
		// Each call fetches the list anew from the DbScheduleService bean and copies every record
		// into a new editable entry, in the service's order.
		List<DbSchedule> stored = SpringUtilAgent.getBean(DbScheduleService.class).getDbSchedules();
		ScheduleEntry[] entries = new ScheduleEntry[stored.size()];
		for (int i = 0; i < entries.length; i++) {
			DbSchedule schedule = stored.get(i);
			MutableScheduleEntry entry = ScheduleEntry.createEditable();
			// The stored Long id is narrowed to the int id the page and isOverlapped compare
			// against.
			entry.setId(schedule.getId().intValue());
			entry.setName(schedule.getName());
			entry.setDescription(schedule.getDescription());
			entry.setOffTime(schedule.getOffTime());
			entry.setOnTime(schedule.getOnTime());
			entry.setType(schedule.getType());
			entry.setActive(schedule.isActive());
			entry.setOnActive(schedule.isOnActive());
			entry.setOutletId(schedule.getOutletId());
			entries[i] = entry;
		}
		return entries;
	}

	/** The running core's schedule for an edited entry; a new one (id null) gets its id when stored. */
	private static DbSchedule toDbSchedule(ScheduleEntry entry, Long id) {
		// With an id, the stored record is loaded and updated in place. If none exists under that
		// id, a new record carrying that id is made instead.
		DbSchedule schedule = id == null ? new DbSchedule() : SpringUtilAgent.getBean(DbScheduleService.class).getDbSchedule(id);
		if (schedule == null) {
			schedule = new DbSchedule();
			schedule.setId(id);
		}
		// A null entry name keeps the record's current name; every other field is overwritten from
		// the entry.
		if (entry.getName() != null) {
			schedule.setName(entry.getName());
		}
		schedule.setDescription(entry.getDescription());
		schedule.setOffTime(entry.getOffTime());
		schedule.setOnTime(entry.getOnTime());
		schedule.setType(entry.getType());
		schedule.setActive(entry.isActive());
		schedule.setOnActive(entry.isOnActive());
		schedule.setOutletId(entry.getOutletId());
		return schedule;
	}
}
