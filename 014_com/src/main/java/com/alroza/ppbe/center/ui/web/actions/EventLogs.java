/*
 * Prepares the event log page by restoring the user's log filter from the session, or the default
 * filter from preferences, and copying its fields to the form. The filter lives in an
 * EmptySessionPersister stored under "filterPersister", so later requests in the same session
 * reuse it. The date fields also depend on the proxy's start and end settings. The weekly duty
 * schedule is copied into session attributes rather than the form.
 */
package com.alroza.ppbe.center.ui.web.actions;

import com.alroza.ppbe.center.core.xml.loglist.event.Filter;
import com.alroza.ppbe.slave.ui.web.forms.MapForm;
import com.alroza.ppbe.center.ui.web.proxy.PreferenceProxy;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.utility.EmptySessionPersister;

import java.text.SimpleDateFormat;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EventLogs extends Action {

	final static int MAX_PACKET_SIZE = 500;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping,
	 * org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest,
	 * javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public ActionForward execute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response
	) throws Exception {
		MapForm mapForm = (MapForm) form;
		HttpSession session = request.getSession();
		Object localeObj = session.getAttribute("loc");
		if (localeObj == null || ((String) localeObj).isEmpty()) {
			LocaleRegistry.getInstance().getLanguage();
		}

		// Three cases: no persister yet, a persister without a filter, or a stored filter. The
		// first two install the proxy's default filter; only the last keeps the user's earlier
		// choices.
		EmptySessionPersister persister = (EmptySessionPersister) request
			.getSession()
			.getAttribute("filterPersister");
		// This new Filter is replaced in every branch below.
		Filter filter = new Filter();
		PreferenceProxy proxy = new PreferenceProxy();

		if (persister == null) {
			persister = new EmptySessionPersister();
			filter = proxy.getDefaultFilter();
			persister.context = filter;
		} else if (persister.context == null) {
			filter = proxy.getDefaultFilter();
			persister.context = filter;
		} else {
			filter = (Filter) persister.context;
		}

		// Stored back every time so a newly created persister survives into later requests.
		request.getSession().setAttribute("filterPersister", persister);

		// Dates render with a four-digit year, two-digit month and day, separated by slashes.
		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy/MM/dd");

		// A proxy value of -1 or below leaves the field blank; otherwise the begin date is read
		// from the filter, not from the proxy.
		if (proxy.getStartDateMillis() > -1) {
			mapForm.setValue("startDay", dateFormatter.format(filter.getDate().getBegin()));
		} else {
			mapForm.setValue("startDay", "");
		}

		// Same rule for the end: the proxy decides whether to show it, the filter supplies the
		// date.
		if (proxy.getEndDateMillis() > -1) {
			mapForm.setValue("endDay", dateFormatter.format(filter.getDate().getEnd()));
		} else {
			mapForm.setValue("endDay", "");
		}

		mapForm.setValue("startTime", filter.getTime().getBegin());
		mapForm.setValue("endTime", filter.getTime().getEnd());

		mapForm.setValue("sun", filter.getDay().isSun());
		mapForm.setValue("mon", filter.getDay().isMon());
		mapForm.setValue("tue", filter.getDay().isTue());
		mapForm.setValue("wed", filter.getDay().isWed());
		mapForm.setValue("thu", filter.getDay().isThu());
		mapForm.setValue("fri", filter.getDay().isFri());
		mapForm.setValue("sat", filter.getDay().isSat());

		mapForm.setValue("severe", filter.getSeverity().isSevere());
		mapForm.setValue("warning", filter.getSeverity().isWarning());
		mapForm.setValue("info", filter.getSeverity().isInformation());

		mapForm.setValue("eventId", filter.getCategory().getSpecific());
		mapForm.setValue("powerEvent", filter.getCategory().isPower());
		mapForm.setValue("systemEvent", filter.getCategory().isSystem());
		mapForm.setValue("nodeType", filter.getNodeType().toString());
		// A null keyword becomes an empty string so the field is never null.
		mapForm.setValue("keyword", filter.getKeyword() == null ? "" : filter.getKeyword());

		// Page size and sort column and order come from the filter, so a user's sorting survives
		// between visits in the same session.
		mapForm.setValue("maxLogs", filter.getPageSize());
		mapForm.setValue("columnIndex", filter.getColumnIndex());
		mapForm.setValue("orderState", filter.getOrderState());

		mapForm.setValue("filterVisible", proxy.getFilterVisible());
		mapForm.setValue("dateType", proxy.getDateType());

		// The duty schedule goes into the session, not the form, so it stays available after this
		// request.
		session.setAttribute("sundayDutyOn", proxy.getSundayDutyOn());
		session.setAttribute("mondayDutyOn", proxy.getMondayDutyOn());
		session.setAttribute("tuesdayDutyOn", proxy.getTuesdayDutyOn());
		session.setAttribute("wednesdayDutyOn", proxy.getWednesdayDutyOn());
		session.setAttribute("thursdayDutyOn", proxy.getThursdayDutyOn());
		session.setAttribute("fridayDutyOn", proxy.getFridayDutyOn());
		session.setAttribute("saturdayDutyOn", proxy.getSaturdayDutyOn());
		session.setAttribute("dutyOnTime", proxy.getDutyOnTime());
		session.setAttribute("dutyOffTime", proxy.getDutyOffTime());

		return mapping.findForward("EVENT_LOGS");
	}

}
