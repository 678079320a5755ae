/*
 * Adds, modifies or removes a shutdown schedule, chosen by the request's action type string. Any
 * other string gets a null reply. Add and modify first ask hasOverlap whether a stored schedule
 * matches. On a match they return a fresh ScheduleTask with result false and a localised message.
 * Otherwise they build a MutableScheduleEntry draft, map the type string to 0, 1 or 2 and compute
 * the only-NCL flag. toDbSchedule then turns the draft into a DbSchedule for the data store. The
 * reply is the request object itself, refilled with the stored values and formatted times.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.develop.utility.jsp.JspTool;
import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.AgentDevice;
import com.alroza.ppbe.agent.core.AgentMessages;
import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.DeviceConfigSync;
import com.alroza.ppbe.agent.core.MutableScheduleEntry;
import com.alroza.ppbe.agent.core.ScheduleEntry;
import com.alroza.ppbe.agent.core.xml.agent.schedule.ScheduleTask;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.agent.database.model.filedb.DbSchedule;
import com.alroza.ppbe.agent.database.service.DbScheduleService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The Class ScheduleHandler.
 */
public class ScheduleHandler implements RequestHandler {

	/** The Constant ONCE_TYPE. */
	private static final String ONCE_TYPE = "once__shutdown";
	
	/** The Constant DAILY_TYPE. */
	private static final String DAILY_TYPE = "daily__shutdown";
	
	/** The Constant WEEKLY_TYPE. */
	private static final String WEEKLY_TYPE = "weekly__shutdown";

	/** The settings: the UPS's outlet banks as the running core reads them. */
	private DeviceConfigSync settings = AgentContext.getInstance().getQueue();

	/** The power monitor. */
	private AgentDevice powerMonitor = AgentContext.getInstance().getDevice();

	/* (non-Javadoc)
	 * @see com.alroza.ppbe.agent.core.xmlservice.RequestHandler#handle(com.alroza.ppbe.agent.core.xmlservice.RequestContext, java.lang.Object)
	 */
	@Override
	public Object handle(RequestContext context, Object request) throws RequestException {
		// The locale is used both for the overlap messages and, reduced to its language, for
		// formatting the reply's dates.
		Locale userLocale = (Locale) context.getHandler().getAttribute(org.apache.struts.Globals.LOCALE_KEY);
		i18nMessages messages = AgentMessages.create();
		messages.setLocale(userLocale);
		ScheduleTask schedule = (ScheduleTask) request;

		//add new
		if (schedule.getActionType().equals("add")) {
			int id = schedule.getId();
			String outlet = schedule.getOutlet();
			String type = schedule.getType();
			long offTime = schedule.getOffTime().longValue();
			long onTime = schedule.getOnTime().longValue();

			boolean overlap = false;
			boolean result = false;
			String msg = null;
			// The schedule count is taken before storing, so the add reply does not include the
			// new schedule. With 3 stored it reports 3.
			boolean outletSupported = powerMonitor.getCapabilities().isOutletSupported();
			int scheduleLength = getSchedules().length;

			// No existing schedule is skipped, since add assigns a new id afterwards and the
			// request id does not name a schedule to replace.
			overlap = hasOverlap(offTime, onTime, type, outlet, Integer.MIN_VALUE);

			// An overlap reply is a new ScheduleTask carrying only status fields. None of the
			// request's schedule fields are echoed back, and nothing is stored.
			if (overlap) {
                msg = messages.getString("the_schedule_overlap_existing_one");

				ScheduleTask st = new ScheduleTask();
				st.setResult(result);
				st.setOverlapped(overlap);
				st.setOutletSupported(outletSupported);
				st.setMessage(msg);
				st.setScheduleLength(scheduleLength);
				st.setCurrentTimeMillis(
					new BigInteger(
						String.valueOf(System.currentTimeMillis())
					)
				);

				return st;
			}

			MutableScheduleEntry draft = ScheduleEntry.createEditable();
			// Add always takes a new id from ScheduleEntry.nextId() and ignores the request id.
			draft.setId( ScheduleEntry.nextId() );
			draft.setActive(schedule.isActive().booleanValue());
			draft.setOffTime(schedule.getOffTime().longValue());
			draft.setOnActive(schedule.isOnActive().booleanValue());
			draft.setOnTime(schedule.getOnTime().longValue());
			draft.setDescription(schedule.getComment());

			// The same three strings drive hasOverlap. An unrecognised type leaves the draft with
			// the type createEditable gave it.
			if (type.equals(ONCE_TYPE))
				draft.setType(0);
			else if (type.equals(DAILY_TYPE))
				draft.setType(1);
			else if (type.equals(WEEKLY_TYPE))
				draft.setType(2);

			// This uses the same rule as client registration: the flag stays true unless
			// single-outlet scheduling is on, the cache is available, and exactly one outlet is
			// not on-or-pending.
			boolean outletAvailable = true;
			boolean singleOutletsEnabled = AgentController.getInstance().getDeviceContext().getSettings().getScheduleSettings().getEnabled().value();
			boolean outletEnabled = settings.getOutletCache().isAvailable();
			if (singleOutletsEnabled && outletEnabled)
				if (countActiveOutlets() != null)
					outletAvailable = Integer.parseInt(this.countActiveOutlets()) == 1 ? true : false;

			// The outlet must be numeric text. Otherwise Integer.parseInt throws
			// NumberFormatException out of handle.
			draft.setOutletId(Integer.parseInt(schedule.getOutlet()));

			if (!result) {
				// A null id makes toDbSchedule build a new DbSchedule. The id the data store
				// assigns is copied back into draft, so the reply carries the stored id rather
				// than the nextId value.
				DbSchedule stored = toDbSchedule(draft, null, outletAvailable);
				AgentContext.getInstance().getDataStore().addSchedule(stored);
				draft.setId(stored.getId().intValue());
			}

			// result is still false here, so the reply reports success.
			schedule.setResult(!result);
			schedule.setOverlapped(overlap);
			schedule.setOutletSupported(outletSupported);
			schedule.setMessage(msg);
			schedule.setScheduleLength(scheduleLength);

			schedule.setId(draft.getId());
			schedule.setActive(draft.isActive());
			schedule.setType(type);
			schedule.setOffTime(new BigInteger(String.valueOf(draft.getOffTime())));
			// The calibration offset from the request is added only to the formatted text, not to
			// the stored time. For example, offTime 1,000,000 with offset 3,600,000 is formatted
			// as 4,600,000.
			schedule.setOffTimeFormat(
				JspTool.getUniversalDate(
					draft.getOffTime() + schedule.getCalibrationTimeOffset().intValue(),
					new Locale(userLocale.getLanguage())
				)
			);
			schedule.setOnActive(draft.isOnActive());
			schedule.setOnTime(new BigInteger(String.valueOf(draft.getOnTime())));
			schedule.setOnTimeFormat(
				JspTool.getUniversalDate(
					draft.getOnTime() + schedule.getCalibrationTimeOffset().intValue(),
					new Locale(userLocale.getLanguage())
				)
			);
			schedule.setOutlet(outlet);
			schedule.setComment(draft.getDescription());
			schedule.setExpired(false);
			schedule.setCurrentTimeMillis(
				new BigInteger(
					String.valueOf(System.currentTimeMillis())
				)
			);

			return schedule;

		//modify
		} else if (schedule.getActionType().equals("modify")) {
			// Modify passes its own id to hasOverlap so the schedule being edited is not compared
			// with itself.
			int id = schedule.getId();
			String outlet = schedule.getOutlet();
			String type = schedule.getType();
			long offTime = schedule.getOffTime().longValue();
			long onTime = schedule.getOnTime().longValue();

			boolean overlap = false;
			boolean result = false;
			String msg = null;
			boolean outletSupported = powerMonitor.getCapabilities().isOutletSupported();
			int scheduleLength = getSchedules().length;

			overlap = hasOverlap(offTime, onTime, type, outlet, id);

			if (overlap) {
				msg = messages.getString("schedule_overlap_existing_schedule");

				ScheduleTask st = new ScheduleTask();
				st.setResult(result);
				st.setOverlapped(overlap);
				st.setOutletSupported(outletSupported);
				st.setMessage(msg);
				st.setScheduleLength(scheduleLength);
				st.setCurrentTimeMillis(
					new BigInteger(
						String.valueOf(
							System.currentTimeMillis()
						)
					)
				);

				return st;
			}

			MutableScheduleEntry draft = ScheduleEntry.createEditable();
			// Modify keeps the request id. toDbSchedule loads that stored schedule and overwrites
			// its fields, or creates a new one with that id if none exists.
			draft.setId(schedule.getId());
			draft.setActive(schedule.isActive().booleanValue());
			draft.setOffTime(schedule.getOffTime().longValue());
			draft.setOnActive(schedule.isOnActive().booleanValue());
			draft.setOnTime(schedule.getOnTime().longValue());
			draft.setDescription(schedule.getComment());
			
			if (type.equals(ONCE_TYPE))
				draft.setType(0);
			else if (type.equals(DAILY_TYPE))
				draft.setType(1);
			else if (type.equals(WEEKLY_TYPE))
				draft.setType(2);
			
			boolean outletAvailable = true;
			boolean singleOutletsEnabled = AgentController.getInstance().getDeviceContext().getSettings().getScheduleSettings().getEnabled().value();
			boolean outletEnabled = settings.getOutletCache().isAvailable();
			if (singleOutletsEnabled && outletEnabled)
				if (countActiveOutlets() != null)
					outletAvailable = Integer.parseInt(this.countActiveOutlets()) == 1 ? true : false;
			
			draft.setOutletId(Integer.parseInt(schedule.getOutlet()));
			
			AgentContext.getInstance().getDataStore().updateSchedule(toDbSchedule(draft, Long.valueOf(draft.getId()), outletAvailable));
			
			schedule.setResult(!result);
			schedule.setOverlapped(overlap);
			schedule.setOutletSupported(outletSupported);
			schedule.setMessage(msg);
			schedule.setScheduleLength(scheduleLength);
			
			schedule.setId(draft.getId());
			schedule.setActive(draft.isActive());
			schedule.setType(type);
			schedule.setOffTime(new BigInteger(String.valueOf(draft.getOffTime())));
			schedule.setOffTimeFormat(
				JspTool.getUniversalDate(
					draft.getOffTime() + schedule.getCalibrationTimeOffset().intValue(),
					new Locale(userLocale.getLanguage())
				)
			);
			schedule.setOnActive(draft.isOnActive());
			schedule.setOnTime(new BigInteger(String.valueOf(draft.getOnTime())));
			schedule.setOnTimeFormat(
				JspTool.getUniversalDate(
					draft.getOnTime() + schedule.getCalibrationTimeOffset().intValue(),
					new Locale(userLocale.getLanguage())
				)
			);
			// The outlet is echoed from the parsed int, so a request outlet of "03" comes back as
			// "3".
			schedule.setOutlet(String.valueOf(draft.getOutletId()));
			schedule.setComment(draft.getDescription());
			schedule.setExpired(false);
			schedule.setCurrentTimeMillis(
				new BigInteger(
					String.valueOf(System.currentTimeMillis())
				)
			);

			return schedule;

		//remove
		} else if (schedule.getActionType().equals("remove")) {
			int id = schedule.getId();
			
			// Remove deletes by id without checking that it exists, and the reply always reports
			// success.
			AgentContext.getInstance().getDataStore().deleteSchedule(id);
			
			schedule.setId(id);
			schedule.setOutletSupported(powerMonitor.getCapabilities().isOutletSupported());
			// Unlike add and modify, the count here is read after the deletion.
			schedule.setScheduleLength(getSchedules().length);
			schedule.setResult(true);
			schedule.setCurrentTimeMillis(
				new BigInteger(
					String.valueOf(
						System.currentTimeMillis()
					)
				)
			);
			
			return schedule;
		}
		
		// An action type other than add, modify or remove gets no reply object.
		return null;
	}

	/**
	 * Checks for overlap.
	 *
	 * @param offTime the off time
	 * @param onTime the on time
	 * @param type the type
	 * @param outlet the outlet
	 * @param id the id
	 * @return true, if successful
	 */
	private boolean hasOverlap(long offTime, long onTime, String type, String outlet, int id) {
		// This is an exact-match test, not an interval intersection. A stored schedule counts only
		// with the same type code, the same outlet, and the same off and on times to the minute in
		// the default time zone. A daily 22:00–06:00 on outlet 1 does not conflict with
		// 22:00–06:30, but 22:00:30 matches 22:00:00 because seconds are ignored.
		boolean isOverlap = false;

		// An unrecognised type gives -1, which matches only a stored schedule whose type is -1.
		int days = -1;
		if (type.equals(ONCE_TYPE))
			days = 0;
		else if (type.equals(DAILY_TYPE))
			days = 1;
		else if (type.equals(WEEKLY_TYPE))
			days = 2;

		
		ScheduleEntry[] schedulerList = getSchedules();

		Calendar expectedStartTime = Calendar.getInstance();
		expectedStartTime.setTimeInMillis(offTime);

		Calendar expectedEndTime = Calendar.getInstance();
		expectedEndTime.setTimeInMillis(onTime);

		for (int i = 0; i < schedulerList.length; i++) {
			// Add passes Integer.MIN_VALUE, so no stored schedule is skipped unless its id is that
			// value.
			if (schedulerList[i].getId() == id)
				continue;

			Calendar currentOffTime = Calendar.getInstance();
			currentOffTime.setTimeInMillis(schedulerList[i].getOffTime());
			
			Calendar currentOnTime = Calendar.getInstance();
			currentOnTime.setTimeInMillis(schedulerList[i].getOnTime());
			
			// The outlet string is parsed again for every stored schedule, and a non-numeric value
			// throws NumberFormatException.
			if ((schedulerList[i].getType() == days) && (schedulerList[i].getOutletId() == Integer.valueOf(outlet).intValue())) {
				if ((currentOffTime.get(Calendar.YEAR) == expectedStartTime.get(Calendar.YEAR)) 
					&& (currentOffTime.get(Calendar.MONTH) == expectedStartTime.get(Calendar.MONTH))
					&& (currentOffTime.get(Calendar.DAY_OF_MONTH) == expectedStartTime.get(Calendar.DAY_OF_MONTH))
					&& (currentOffTime.get(Calendar.HOUR_OF_DAY) == expectedStartTime.get(Calendar.HOUR_OF_DAY))
					&& (currentOffTime.get(Calendar.MINUTE) == expectedStartTime.get(Calendar.MINUTE))
					&& (currentOnTime.get(Calendar.YEAR) == expectedEndTime.get(Calendar.YEAR))
					&& (currentOnTime.get(Calendar.MONTH) == expectedEndTime.get(Calendar.MONTH))
					&& (currentOnTime.get(Calendar.DAY_OF_MONTH) == expectedEndTime.get(Calendar.DAY_OF_MONTH))
					&& (currentOnTime.get(Calendar.HOUR_OF_DAY) == expectedEndTime.get(Calendar.HOUR_OF_DAY))
					&& (currentOnTime.get(Calendar.MINUTE) == expectedEndTime.get(Calendar.MINUTE))) {
					isOverlap = true;
					break;
				}
			}
		}
		
		return isOverlap;
	}

	/**
	 * Count active outlets.
	 *
	 * @return the string
	 */
	private String countActiveOutlets() {
		// The result is null when the outlet cache is unavailable. Otherwise it counts outlets
		// that are on or pending, returned as a decimal string.
		String count = null;

		if (settings.getOutletCache().isAvailable()) {
			int countInt = 0;
			for(int i = 0; i < settings.getOutletCache().getOutletArray().length; ++i) {
			    DeviceConfigSync.OutletEntry outlet = settings.getOutletCache().getOutlet( i );
			    if (outlet.isOn())
			        ++countInt;
			    else if (outlet.isPending())
			        ++countInt;
			}
			count = String.valueOf(countInt);
		}
		return count;
	}

	/** The stored schedules of the running core, as entries (as the scheduled shutdown screen reads them). */
	private static ScheduleEntry[] getSchedules() {
		// Each call reads every stored schedule afresh from DbScheduleService, so one request may
		// read them more than once.
		List<DbSchedule> stored = SpringUtilAgent.getBean(DbScheduleService.class).getDbSchedules();
		ScheduleEntry[] entries = new ScheduleEntry[stored.size()];
		for (int i = 0; i < entries.length; i++) {
			DbSchedule schedule = stored.get(i);
			MutableScheduleEntry entry = ScheduleEntry.createEditable();
			entry.setId(schedule.getId().intValue());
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

	/**
	 * The running core's schedule for an edited entry; a new one (id null) gets its id when stored.
	 * Its outlet availability is the schedule's only-NCL flag.
	 */
	private static DbSchedule toDbSchedule(ScheduleEntry entry, Long id, boolean outletAvailable) {
		// The stored record is reused only when an id is given and found. The other fields are
		// always overwritten from the entry.
		DbSchedule schedule = id == null ? null : SpringUtilAgent.getBean(DbScheduleService.class).getDbSchedule(id);
		if (schedule == null) {
			schedule = new DbSchedule();
			schedule.setId(id);
		}
		schedule.setDescription(entry.getDescription());
		schedule.setOffTime(entry.getOffTime());
		schedule.setOnTime(entry.getOnTime());
		schedule.setType(entry.getType());
		schedule.setActive(entry.isActive());
		schedule.setOnActive(entry.isOnActive());
		schedule.setOutletId(entry.getOutletId());
		// The caller's outlet-availability result is stored as the schedule's only-NCL flag.
		schedule.setOnlyNcl(outletAvailable);
		return schedule;
	}
}
