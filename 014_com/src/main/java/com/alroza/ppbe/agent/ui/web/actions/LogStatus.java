/*
 * Builds the status-log page for a Struts request. It copies the stored report filter and sort
 * choices from PreferenceProxy and the agent config into the MapForm and the request, turns them
 * into a ScopedLogQuery, and reads one page of records from a LogRecordView kept per session.
 * generateTimeScope and generateOrderScope turn the preferences and the RecordingSort into the
 * query's time and order scopes. A filter with no weekday enabled raises EmptyLogScopeException,
 * which execute turns into an empty page. The fetched records then decide which phase and bypass
 * columns the page shows, and each is wrapped as a StatusLog row.
 */
package com.alroza.ppbe.agent.ui.web.actions;

import com.alroza.develop.utility.jsp.JspTool;
import com.alroza.ppbe.agent.core.AgentConfig;
import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.ui.web.forms.MapForm;
import com.alroza.ppbe.agent.ui.web.models.StatusLog;
import com.alroza.ppbe.agent.ui.web.proxy.DevicePropertyProxy;
import com.alroza.ppbe.agent.ui.web.proxy.PreferenceProxy;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.logging.EmptyLogScopeException;
import com.alroza.ppbe.core.logging.LogOrderScope;
import com.alroza.ppbe.core.logging.SingleColumnOrderScope;
import com.alroza.ppbe.core.logging.ScopedLogQuery;
import com.alroza.ppbe.core.logging.LogTimeScope;
import com.alroza.ppbe.core.logging.LogDetail;
import com.alroza.ppbe.core.logging.LogViewRegistry;
import com.alroza.ppbe.core.logging.LogRecordView;
import com.alroza.ppbe.core.logging.RecordingSort;
import com.alroza.ppbe.core.logging.LogViewFactory;
import com.alroza.utility.EmptySessionPersister;

import java.sql.Date;
import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LogStatus extends Action {

	/**
	 * Default for the request attribute "maxPacketSize", used only when the session holds no
	 * "statusMaxPacketSize" value.
	 */
	static final int MAX_PACKET_SIZE = 500;

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		MapForm myForm = (MapForm) form;

		// The session locale "loc" is passed to each StatusLog row; a missing or empty value falls
		// back to the registry's default language.
		String locale = (String) request.getSession().getAttribute("loc");
		if (locale == null || locale.equals("")) {
			locale = LocaleRegistry.getInstance().getDefaultLanguage();
		}

		int index = 0;
		PreferenceProxy proxy = new PreferenceProxy();

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");

		// SimpleDateFormat.format accepts a Number as milliseconds since the epoch, so the
		// retention values are treated as timestamps and shown as yyyy/MM/dd. A value of -1 leaves
		// the field untouched. A value of 0 passes this test and is shown, yet generateTimeScope
		// only applies values above 0.
		if (proxy.getRetentionDays() > -1) {
			myForm.setValue("startDay", formatter.format(proxy.getRetentionDays()));
		}

		if (proxy.getRetentionLimit() > -1) {
			myForm.setValue("endDay", formatter.format(proxy.getRetentionLimit()));
		}

		myForm.setValue("startTime", proxy.getReportBegin());
		myForm.setValue("endTime", proxy.getReportEnd());

		// Each weekday checkbox is bound to one preference flag. generateTimeScope reads the same
		// flags, mapping isSummaryEnabled to Calendar.SUNDAY through isCompressEnabled to
		// Calendar.SATURDAY, so this list and that mapping must change together.
		myForm.setValue("sun", proxy.isSummaryEnabled());
		myForm.setValue("mon", proxy.isDetailEnabled());
		myForm.setValue("tue", proxy.isArchiveEnabled());
		myForm.setValue("wed", proxy.isNotifyEnabled());
		myForm.setValue("thu", proxy.isVerboseEnabled());
		myForm.setValue("fri", proxy.isAlarmEnabled());
		myForm.setValue("sat", proxy.isCompressEnabled());
		myForm.setValue("maxLogs", proxy.getPageCount());

		LogViewRegistry manager = AgentContext.getInstance().getRecordingManager();
		// The optional "Recording2" factory decides whether the filter controls are shown and,
		// when present, creates the record view further down.
		LogViewFactory recordingView = (LogViewFactory) manager.getViewFactory("Recording2");
		myForm.setValue("filterVisible", (recordingView != null));

		AgentConfig config = AgentContext.getInstance().getAgentConfig();
		String dayMon = null;
		String dayTue = null;
		String dayWed = null;
		String dayThu = null;
		String dayFri = null;
		String daySat = null;
		String daySun = null;
		// The duty schedule day flags and on/off times go to request attributes, separate from the
		// form fields set above.
		dayMon = JspTool.getCheckBoxState(config.getDutySchedule().getMonday().value());
		dayTue = JspTool.getCheckBoxState(config.getDutySchedule().getTuesday().value());
		dayWed = JspTool.getCheckBoxState(config.getDutySchedule().getWednesday().value());
		dayThu = JspTool.getCheckBoxState(config.getDutySchedule().getThursday().value());
		dayFri = JspTool.getCheckBoxState(config.getDutySchedule().getFriday().value());
		daySat = JspTool.getCheckBoxState(config.getDutySchedule().getSaturday().value());
		daySun = JspTool.getCheckBoxState(config.getDutySchedule().getSunday().value());

		request.setAttribute("daySun", daySun);
		request.setAttribute("dayMon", dayMon);
		request.setAttribute("dayTue", dayTue);
		request.setAttribute("dayWed", dayWed);
		request.setAttribute("dayThu", dayThu);
		request.setAttribute("dayFri", dayFri);
		request.setAttribute("daySat", daySat);

		request.setAttribute("dutyOnTime", config.getDutySchedule().getDutyOnTime().value());
		request.setAttribute("dutyOffTime", config.getDutySchedule().getDutyOffTime().value());

		// A per-session packet size overrides MAX_PACKET_SIZE.
		Integer maxPacketSize = (Integer) request.getSession().getAttribute("statusMaxPacketSize");
		if (maxPacketSize != null) {
			request.setAttribute("maxPacketSize", maxPacketSize);
		} else {
			request.setAttribute("maxPacketSize", MAX_PACKET_SIZE);
		}

		// The same page count also caps endCount and is the size argument of the record fetch
		// below.
		request.getSession().setAttribute("statusSizePerPage", proxy.getPageCount());

		// use sorting
		RecordingSort recordingSort;
		recordingSort = AgentContext.getInstance().getAgentConfig().getStatusConfig().getSortConfig().getSortSelector().getSortState().getSort();
		// When the stored sort has no column chosen, column 0 is given -1, which
		// generateOrderScope reads as descending; the values copied to the form next already
		// include this default.
		if (recordingSort.isNoOrder()) {
			recordingSort.setDescendingColumn(0, -1);
		}

		// The form receives each column's raw sort value. generateOrderScope treats -1 as
		// descending, any other non-zero value as ascending and 0 as unsorted.
		myForm.setValue("timeDescending", recordingSort.getTimeDescending());
		myForm.setValue("utilityVoltDescending", recordingSort.getUtilityVoltDescending());
		myForm.setValue("utilityVoltP2Descending", recordingSort.getUtilityVoltP2Descending());
		myForm.setValue("utilityVoltP3Descending", recordingSort.getUtilityVoltP3Descending());
		myForm.setValue("bypassVoltDescending", recordingSort.getBypassVoltDescending());
		myForm.setValue("bypassVoltP2Descending", recordingSort.getBypassVoltP2Descending());
		myForm.setValue("bypassVoltP3Descending", recordingSort.getBypassVoltP3Descending());
		myForm.setValue("outputVoltDescending", recordingSort.getOutputVoltDescending());
		myForm.setValue("outputVoltP2Descending", recordingSort.getOutputVoltP2Descending());
		myForm.setValue("outputVoltP3Descending", recordingSort.getOutputVoltP3Descending());
		myForm.setValue("utilityFreqDescending", recordingSort.getUtilityFreqDescending());
		myForm.setValue("utilityFreqP2Descending", recordingSort.getUtilityFreqP2Descending());
		myForm.setValue("utilityFreqP3Descending", recordingSort.getUtilityFreqP3Descending());
		myForm.setValue("bypassFreqDescending", recordingSort.getBypassFreqDescending());
		myForm.setValue("bypassFreqP2Descending", recordingSort.getBypassFreqP2Descending());
		myForm.setValue("bypassFreqP3Descending", recordingSort.getBypassFreqP3Descending());
		myForm.setValue("outputFreqDescending", recordingSort.getOutputFreqDescending());
		myForm.setValue("outputFreqP2Descending", recordingSort.getOutputFreqP2Descending());
		myForm.setValue("outputFreqP3Descending", recordingSort.getOutputFreqP3Descending());
		myForm.setValue("loadDescending", recordingSort.getLoadDescending());
		myForm.setValue("loadP2Descending", recordingSort.getLoadP2Descending());
		myForm.setValue("loadP3Descending", recordingSort.getLoadP3Descending());
		myForm.setValue("capacityDescending", recordingSort.getCapacityDescending());
		myForm.setValue("runtimeDescending", recordingSort.getRuntimeDescending());

		LogTimeScope timeScope;
		LogOrderScope order;

		ScopedLogQuery scope = new ScopedLogQuery();
		// Both scopes must be built before any view is created. If no weekday is enabled,
		// generateTimeScope throws and the page is rendered with all three counts at 0 and no
		// "recordEntities" value, while the filter and sort fields already placed on the form
		// stay.
		try {
			timeScope = this.generateTimeScope(proxy);
			scope.setTimeScope(timeScope);

			order = this.generateOrderScope(recordingSort);
			scope.setOrderScope(order);
		} catch (EmptyLogScopeException e) {

			request.setAttribute("startCount", 0);
			request.setAttribute("endCount", 0);
			request.setAttribute("totalCount", 0);

			return mapping.findForward("LOG_STATUS");
		}

		// result starts as the registry object and is replaced only when the "Recording2" factory
		// exists and a view has to be created.
		Object result = manager;
		// The session persister caches the view. A view is built from this request's scope only
		// when the persister or its context is missing; otherwise the cached view is reused and
		// the scope built above is not applied to it.
		EmptySessionPersister persister = (EmptySessionPersister) request.getSession().getAttribute("statusViewPersister");
		if (persister == null) {
			persister = new EmptySessionPersister();
			if (recordingView != null) {
				result = recordingView.createView(scope);
			}

			persister.context = result;
		} else {
			if (persister.context == null) {
				if (recordingView != null) {
					result = recordingView.createView(scope);
				}

				persister.context = result;
			} else {
				result = (LogRecordView) persister.context;
			}
		}

		// Storing the persister again keeps the session entry pointing at the holder of the
		// current view, including a newly created one.
		request.getSession().setAttribute("statusViewPersister", persister);

		int totalCount = ((LogRecordView) result).getRecordCount();
		int startCount = 0;
		int endCount = 0;

		// startCount is 1 only when there are records, and endCount is the page count capped at
		// the total. For example, 1234 records with a page count of 50 give 1 to 50, 20 records
		// give 1 to 20, and 0 records give 0 to 0.
		if (totalCount > 0) {
			startCount = 1;
		}

		endCount = proxy.getPageCount();
		if (endCount > totalCount) {
			endCount = totalCount;
		}

		request.setAttribute("totalCount", totalCount);
		request.setAttribute("startCount", startCount);
		request.setAttribute("endCount", endCount);

		boolean inputVoltMultiPhase = false;
		boolean bypassVoltMultiPhase = false;
		boolean outputVoltMultiPhase = false;
		boolean inputFreqMultiPhase = false;
		boolean bypassFreqMultiPhase = false;
		boolean outputFreqMultiPhase = false;
		boolean loadMultiPhase = false;
		boolean hideBypassVolt = true;
		boolean hideBypassFreq = true;

		// This one fetched page feeds both the column flags and the rows, so both reflect the same
		// records.
		Vector<LogDetail> logs = ((LogRecordView) result).getRecords(-1, proxy.getPageCount(), true);
		// A multi-phase flag becomes true as soon as any record on the page has its P2 or P3
		// reading available. A bypass column stays hidden only if no record has that reading. With
		// no records, every multi-phase flag stays false and both bypass columns are hidden.
		for (LogDetail entry : logs) {
			if (entry.getUtilityVoltP2().available() || entry.getUtilityVoltP3().available()) {
				inputVoltMultiPhase = true;
			}

			if (entry.getBypassVoltP2().available() || entry.getBypassVoltP3().available()) {
				bypassVoltMultiPhase = true;
			}

			if (entry.getOutputVoltP2().available() || entry.getOutputVoltP3().available()) {
				outputVoltMultiPhase = true;
			}

			if (entry.getUtilityFreqP2().available() || entry.getUtilityFreqP3().available()) {
				inputFreqMultiPhase = true;
			}

			if (entry.getBypassFreqP2().available() || entry.getBypassFreqP3().available()) {
				bypassFreqMultiPhase = true;
			}

			if (entry.getOutputFreqP2().available() || entry.getOutputFreqP3().available()) {
				outputFreqMultiPhase = true;
			}

			if (entry.getOutputLoadP2().available() || entry.getOutputLoadP3().available()) {
				loadMultiPhase = true;
			}

			if (entry.getBypassVolt().available()) {
				hideBypassVolt = false;
			}

			if (entry.getBypassFreq().available()) {
				hideBypassFreq = false;
			}
		}

		myForm.setValue("inputVoltMultiPhase", inputVoltMultiPhase);
		myForm.setValue("bypassVoltMultiPhase", bypassVoltMultiPhase);
		myForm.setValue("outputVoltMultiPhase", outputVoltMultiPhase);
		myForm.setValue("inputFreqMultiPhase", inputFreqMultiPhase);
		myForm.setValue("bypassFreqMultiPhase", bypassFreqMultiPhase);
		myForm.setValue("outputFreqMultiPhase", outputFreqMultiPhase);
		myForm.setValue("loadMultiPhase", loadMultiPhase);
		myForm.setValue("hideBypassVolt", hideBypassVolt);
		myForm.setValue("hideBypassFreq", hideBypassFreq);

		Vector<StatusLog> recordEntities = new Vector<StatusLog>();

		// Each record is wrapped as a StatusLog built with the session locale, keeping the order
		// the view returned.
		Iterator<LogDetail> iterator = logs.iterator();
		while (iterator.hasNext()) {
			LogDetail entry = iterator.next();
			StatusLog log = new StatusLog(entry, locale);

			recordEntities.add(log);
		}

		myForm.setValue("recordEntities", recordEntities);

		boolean flagInputFreqIsX2 = false;

		// whether or not display the input frequency
		DevicePropertyProxy devicePropertyProxy = new DevicePropertyProxy(false);
		// The device status string is split on single spaces. If any token starts with "OR" or
		// "PR" in any letter case, hideInputFreq is set to true; for example, a status of "ol pr"
		// sets it. Otherwise this action does not set hideInputFreq at all.
		if (devicePropertyProxy.getStatus() != null) {
			String[] tokens = devicePropertyProxy.getStatus().split(" ");

			for (String token : tokens) {
				if (token.toUpperCase().startsWith("OR") || token.toUpperCase().startsWith("PR")) {
					flagInputFreqIsX2 = true;
					break;
				}
			}

			if (flagInputFreqIsX2) {
				myForm.setValue("hideInputFreq", true);
			}
		}

		return mapping.findForward("LOG_STATUS");
	}

	/**
	 * Builds the time part of the query from the same preferences shown on the form. Dates and
	 * hours become bounds only when above 0, and at least one weekday flag must be on, or
	 * EmptyLogScopeException is thrown before any day is added.
	 */
	LogTimeScope generateTimeScope(PreferenceProxy proxy) throws EmptyLogScopeException {
		LogTimeScope scope = new LogTimeScope();

		// Retention values are millisecond timestamps, as on the form, and become java.sql.Date
		// bounds.
		if (proxy.getRetentionDays() > 0) {
			scope.setBeginDate(new Date(proxy.getRetentionDays()));
		}

		if (proxy.getRetentionLimit() > 0) {
			scope.setEndDate(new Date(proxy.getRetentionLimit()));
		}

		// A report hour becomes a whole-hour time in hh:00:00 form, padded to two digits: 7
		// becomes "07:00:00" and 13 becomes "13:00:00". Hour 0 fails the > 0 test, so no begin
		// time is set for it.
		if (proxy.getReportBegin() > 0) {
			Long value = proxy.getReportBegin();

			if (value != null && value != -1) {
				String strData = "";
				if (value < 10) {
					strData += "0" + value.intValue();
				} else {
					strData += value.intValue();
				}

				scope.setBeginTime(Time.valueOf(strData + ":00:00"));

			}
		}

		// Same conversion for the end hour; an end hour of 0 leaves the end time unset.
		if (proxy.getReportEnd() > 0) {
			Long value = proxy.getReportEnd();

			if (value != null && value != -1) {
				String strData = "";
				if (value < 10) {
					strData += "0" + value.intValue();
				} else {
					strData += value.intValue();
				}

				scope.setEndTime(Time.valueOf(strData + ":00:00"));
			}
		}

		// Throwing here lets execute show an empty page instead of querying with no allowed days.
		if (proxy.isSummaryEnabled() || proxy.isDetailEnabled() || proxy.isArchiveEnabled() || proxy.isNotifyEnabled() || proxy.isVerboseEnabled() || proxy.isAlarmEnabled() || proxy.isCompressEnabled()) {

		} else {
			throw new EmptyLogScopeException();
		}

		// This flag-to-day mapping must stay in step with the "sun" to "sat" form fields set in
		// execute.
		if (proxy.isSummaryEnabled()) {
			scope.addDayOfWeek(Calendar.SUNDAY);
		}

		if (proxy.isDetailEnabled()) {
			scope.addDayOfWeek(Calendar.MONDAY);
		}

		if (proxy.isArchiveEnabled()) {
			scope.addDayOfWeek(Calendar.TUESDAY);
		}

		if (proxy.isNotifyEnabled()) {
			scope.addDayOfWeek(Calendar.WEDNESDAY);
		}

		if (proxy.isVerboseEnabled()) {
			scope.addDayOfWeek(Calendar.THURSDAY);
		}

		if (proxy.isAlarmEnabled()) {
			scope.addDayOfWeek(Calendar.FRIDAY);
		}

		if (proxy.isCompressEnabled()) {
			scope.addDayOfWeek(Calendar.SATURDAY);
		}

		return scope;
	}

	/**
	 * Picks exactly one sort column. The branches are tried in a fixed priority and the first
	 * field with a non-zero value wins, with -1 giving descending and any other non-zero value
	 * ascending. The number passed to setOrder is the column index for SingleColumnOrderScope.
	 * This priority differs from the form order in execute; for example, output voltage is checked
	 * before bypass voltage here. If every field is 0, the order scope is returned with no column
	 * set.
	 */
	LogOrderScope generateOrderScope(RecordingSort sort) {
		SingleColumnOrderScope order = new SingleColumnOrderScope();

		if (sort.getTimeDescending() != 0) {
			boolean descending = sort.getTimeDescending() == -1;
			order.setOrder(1, descending);
		} else if (sort.getUtilityVoltDescending() != 0) {
			boolean descending = sort.getUtilityVoltDescending() == -1;
			order.setOrder(5, descending);
		} else if (sort.getUtilityVoltP2Descending() != 0) {
			boolean descending = sort.getUtilityVoltP2Descending() == -1;
			order.setOrder(6, descending);
		} else if (sort.getUtilityVoltP3Descending() != 0) {
			boolean descending = sort.getUtilityVoltP3Descending() == -1;
			order.setOrder(7, descending);
		} else if (sort.getOutputVoltDescending() != 0) {
			boolean descending = sort.getOutputVoltDescending() == -1;
			order.setOrder(16, descending);
		} else if (sort.getOutputVoltP2Descending() != 0) {
			boolean descending = sort.getOutputVoltP2Descending() == -1;
			order.setOrder(17, descending);
		} else if (sort.getOutputVoltP3Descending() != 0) {
			boolean descending = sort.getOutputVoltP3Descending() == -1;
			order.setOrder(18, descending);
		} else if (sort.getUtilityFreqDescending() != 0) {
			boolean descending = sort.getUtilityFreqDescending() == -1;
			order.setOrder(12, descending);
		} else if (sort.getUtilityFreqP2Descending() != 0) {
			boolean descending = sort.getUtilityFreqP2Descending() == -1;
			order.setOrder(13, descending);
		} else if (sort.getUtilityFreqP3Descending() != 0) {
			boolean descending = sort.getUtilityFreqP3Descending() == -1;
			order.setOrder(14, descending);
		} else if (sort.getOutputFreqDescending() != 0) {
			boolean descending = sort.getOutputFreqDescending() == -1;
			order.setOrder(19, descending);
		} else if (sort.getOutputFreqP2Descending() != 0) {
			boolean descending = sort.getOutputFreqP2Descending() == -1;
			order.setOrder(20, descending);
		} else if (sort.getOutputFreqP3Descending() != 0) {
			boolean descending = sort.getOutputFreqP3Descending() == -1;
			order.setOrder(21, descending);
		} else if (sort.getBypassFreqDescending() != 0) {
			boolean descending = sort.getBypassFreqDescending() == -1;
			order.setOrder(27, descending);
		} else if (sort.getBypassFreqP2Descending() != 0) {
			boolean descending = sort.getBypassFreqP2Descending() == -1;
			order.setOrder(28, descending);
		} else if (sort.getBypassFreqP3Descending() != 0) {
			boolean descending = sort.getBypassFreqP3Descending() == -1;
			order.setOrder(29, descending);
		} else if (sort.getBypassVoltDescending() != 0) {
			boolean descending = sort.getBypassVoltDescending() == -1;
			order.setOrder(24, descending);
		} else if (sort.getBypassVoltP2Descending() != 0) {
			boolean descending = sort.getBypassVoltP2Descending() == -1;
			order.setOrder(25, descending);
		} else if (sort.getBypassVoltP3Descending() != 0) {
			boolean descending = sort.getBypassVoltP3Descending() == -1;
			order.setOrder(26, descending);
		} else if (sort.getLoadDescending() != 0) {
			boolean descending = sort.getLoadDescending() == -1;
			order.setOrder(8, descending);
		} else if (sort.getLoadP2Descending() != 0) {
			boolean descending = sort.getLoadP2Descending() == -1;
			order.setOrder(9, descending);
		} else if (sort.getLoadP3Descending() != 0) {
			boolean descending = sort.getLoadP3Descending() == -1;
			order.setOrder(10, descending);
		} else if (sort.getCapacityDescending() != 0) {
			boolean descending = sort.getCapacityDescending() == -1;
			order.setOrder(15, descending);
		} else if (sort.getRuntimeDescending() != 0) {
			boolean descending = sort.getRuntimeDescending() == -1;
			order.setOrder(11, descending);
		}

		return order;
	}
}
