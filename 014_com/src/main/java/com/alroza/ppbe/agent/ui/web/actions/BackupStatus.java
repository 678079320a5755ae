/*
 * Fills the battery-backup status page. execute stamps the session's last status access time and
 * reads a DeviceStatusProxy for the bypass state, the battery voltage and current readings with
 * their limits, and the three-phase state. It stores these results and the device id in the
 * MapForm, then forwards to BATTERY_BACKUP_STATUS. The private helpers turn StatusFlags sets and
 * runtime seconds into message text, format codes and warning booleans, and the utility-status
 * helper reads the shared messages field.
 */
package com.alroza.ppbe.agent.ui.web.actions;

import com.alroza.ppbe.agent.core.AgentMessages;
import com.alroza.ppbe.agent.core.StatusFlags;
import com.alroza.ppbe.agent.core.SystemState;
import com.alroza.ppbe.agent.ui.web.forms.MapForm;
import com.alroza.ppbe.agent.ui.web.proxy.DeviceStatusProxy;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.team.i18nMessages;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class BackupStatus extends Action {

	/**
	 * Format codes returned by checkRuntimeFormat.
	 */
	final String RUNTIME_HRMIN = "hrmin";
	final String RUNTIME_MIN = "min";
	final String RUNTIME_LESS_1_MIN = "less1min";
	/**
	 * Created once with the action instance and shared by all of its calls.
	 */
	final i18nMessages messages = AgentMessages.create();
	final String comma = ", ";

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		//Get browse set language
		String loc =(String)request.getSession().getAttribute("loc");
		if(loc==null||loc.equals(""))
			loc = LocaleRegistry.getInstance().getLanguage();
		java.util.Locale locale = new java.util.Locale(loc);

		MapForm aForm = (MapForm)form;

		// update status update time
		request.getSession().setAttribute("lastAccessStatusTime", String.valueOf(System.currentTimeMillis()));
		
		DeviceStatusProxy dp = new DeviceStatusProxy();
		//-------------------------------------------bypass---------------------------------------------------------------
		// check bypass active
		boolean byActived = dp.isBypassActive();
		aForm.setValue("bypassActive", byActived);
		
		//-------------------------------------------bypass---------------------------------------------------------------
		
		//-------------------------------------------bat board---------------------------------------------------------------
		String batteryVolt = dp.getBatteryVoltage();
		String batteryVoltageLimit = dp.getBatteryVoltageLimit();
		String batteryChargerCurrent =dp.getBatteryCurrent();
		String batteryChargerCurrentLimit =dp.getBatteryCurrentLimit();
		// A window is shown only when both the reading and its limit are present; a null in either
		// one hides it.
		boolean vol_window_support=(null==batteryVolt||null==batteryVoltageLimit)?false:true;
		boolean cur_window_support=(null==batteryChargerCurrent||null==batteryChargerCurrentLimit)?false:true;
		aForm.setValue("batteryVoltWindow", vol_window_support);
		aForm.setValue("batteryCurrentWindow", cur_window_support);
		
		//-------------------------------------------bat board---------------------------------------------------------------
		
		aForm.setValue("threePhaseUps",dp.isThreePhaseUps());
		
		aForm.setValue("deviceId",SystemState.getInstance().getDeviceId());
		
		return mapping.findForward("BATTERY_BACKUP_STATUS");
	}

	/**
	 * A null or empty flag set gives the unknown text. Otherwise each set flag adds its text in
	 * this fixed order, with problems first and normal last, and flag 0 is the only one looked up
	 * without the team prefix.
	 */
	private String getUtilityStatus(StatusFlags flags, String PREFIX_TEAM) {

		String utilityStatus = null;
		if (flags == null || flags.getFlagList().isEmpty()) {
			return messages.getString("statusform.inputstatus.unknown");
		} else {
			StringBuffer sb = new StringBuffer();
			if (flags.hasFlag(2))
				sb
				.append(messages.getString(PREFIX_TEAM, "statusform.inputstatus.blackout"))
				.append(this.comma);
			if (flags.hasFlag(5))
				sb
				.append(messages.getString(PREFIX_TEAM, "statusform.inputstatus.frequency.failure"))
				.append(this.comma);
			if (flags.hasFlag(8))
				sb
				.append(messages.getString(PREFIX_TEAM, "statusform.inputstatus.generator_detected"))
				.append(this.comma);
			if (flags.hasFlag(7))
				sb
				.append(messages.getString(PREFIX_TEAM, "statusform.inputstatus.no.neutral"))
				.append(this.comma);
			if (flags.hasFlag(3))
				sb
				.append(messages.getString(PREFIX_TEAM, "statusform.inputstatus.over.voltage"))
				.append(this.comma);
			if (flags.hasFlag(4))
				sb
				.append(messages.getString(PREFIX_TEAM, "statusform.inputstatus.under.voltage"))
				.append(this.comma);
			if (flags.hasFlag(1))
				sb
				.append(messages.getString(PREFIX_TEAM, "statusform.inputstatus.power.failure"))
				.append(this.comma);
			if (flags.hasFlag(6))
				sb
				.append(messages.getString(PREFIX_TEAM, "statusform.inputstatus.wiring.fault"))
				.append(this.comma);
			if (flags.hasFlag(0))
				sb
				.append(messages.getString("statusform.inputstatus.normal"))
				.append(this.comma);

			// Trimming drops the trailing space of the last ", " and the substring then drops its
			// comma, so flags 2 and 0 give "<blackout>, <normal>". If none of the listed flags is
			// set, the result is an empty string.
			utilityStatus = sb.toString().trim();
			if ( utilityStatus.isEmpty() ) {
				return utilityStatus;
			}
			else {
				utilityStatus = utilityStatus.substring( 0, utilityStatus.length() - 1);
				return utilityStatus; // remove last comma
			}
		}

	}

	/**
	 * Flags 2, 5, 3, 1, 4 and 6 count as warnings, while 7, 8 and 0 do not, and a null set gives
	 * false.
	 */
	private boolean isUtilityWarning(StatusFlags flags) {
		boolean isUtilityWarning = false;
		if (flags != null)
			if (flags.hasFlag(2) || flags.hasFlag(5)
					|| flags.hasFlag(3) || flags.hasFlag(1)
					|| flags.hasFlag(4) || flags.hasFlag(6))
				isUtilityWarning = true;
		return isUtilityWarning;
	}

	/**
	 * Only flags 4 and 5 count here, and a null set gives false.
	 */
	private boolean isOutputLoadWarning(StatusFlags flags) {
		boolean isOutputWarning = false;
		if (flags != null)
			if (flags.hasFlag(4) || flags.hasFlag(5) )
				isOutputWarning = true;
		return isOutputWarning;
	}

	/**
	 * Flags 1, 3, 4, 6, 9 and 10 count as battery warnings, and a null set gives false.
	 */
	private boolean isBatteryWarning(StatusFlags flags) {
		boolean isBatteryWarning = false;
		if (flags != null)
			if (flags.hasFlag(1) || flags.hasFlag(4)
					|| flags.hasFlag(3) || flags.hasFlag(6) 
					|| flags.hasFlag(9) || flags.hasFlag(10))
				isBatteryWarning = true;
		return isBatteryWarning;
	}
	
	//return min or hour&min
	private String checkRuntimeFormat(String mHour,String mIn,int mSecond)
	{
		// parseInt throws on non-numeric text. Any non-zero hour gives hrmin, 0 h 5 min gives min,
		// and 0 h 0 min with seconds gives less1min, while all zeros also give min. A negative
		// minute with zero seconds matches no branch and returns null.
		int hour = Integer.parseInt(mHour);
		int min = Integer.parseInt(mIn);
		String retValue = null;
		if ( hour != 0)
			retValue = RUNTIME_HRMIN;
		else if( hour == 0 && min >= 1)
			retValue = RUNTIME_MIN;
		else if ( hour == 0 && min < 1 && mSecond != 0)
			retValue = RUNTIME_LESS_1_MIN;
		else if ( hour == 0 && min == 0 && mSecond == 0)
			retValue = RUNTIME_MIN;
		return retValue;
	}
	
	private String getRuntimeHour(int getRuntimeSecond)
	{
		// Counts whole hours only, so 5400 seconds gives 1.
		int hh = getRuntimeSecond / (60*60); 		
		return String.valueOf(hh); //60*60 = an hour
	}

	private String getRuntimeMinute(int getRuntimeSecond)
	{
		// Counts the minutes left after whole hours, so 5400 seconds gives (5400 % 3600) / 60 =
		// 30.
		int ss = (getRuntimeSecond % (60*60)) / 60;	
		return String.valueOf(ss); //60*60 = an hour; remaining second/60 -> minute
	}

	private boolean isSystemWarning(StatusFlags flags) {
		boolean isSystemWarning = false;
		if (flags != null) {
			// Flags 1, 8, 9, 10 and 11 count as system warnings, and a null set gives false.
			if (    flags.hasFlag(1) 
					|| flags.hasFlag(8) 
					|| flags.hasFlag(9) 
					|| flags.hasFlag(11) 
					|| flags.hasFlag(10) 
					)
				isSystemWarning = true;
			} 
		return isSystemWarning;
	}
}
