/*
 * Handles the battery-backup information page. An optional form action may first record a
 * user-entered battery replacement date. The code then reads device properties, turns them into
 * display strings, places them in the MapForm and forwards to BATTERY_BACKUP_INFO. The stored
 * replacement date is kept through PreferenceProxy's session-timeout value and drives three
 * outputs: the year, month and day fields, the yyyy/MM/dd replaced date, and the next replacement
 * date with its due flag. The class has no fields, so each helper takes the millis or proxy it
 * needs and builds a fresh Calendar or buffer.
 */
package com.alroza.ppbe.agent.ui.web.actions;

import com.alroza.develop.utility.jsp.JspTool;
import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.AgentMessages;
import com.alroza.ppbe.agent.ui.web.forms.MapForm;
import com.alroza.ppbe.agent.ui.web.proxy.DevicePropertyProxy;
import com.alroza.ppbe.agent.ui.web.proxy.PreferenceProxy;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.team.i18nMessages;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class BackupInformation extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		//Get browse set language
		String loc =(String)request.getSession().getAttribute("loc");
		// A missing or empty session language falls back to the registry's language, and the
		// Locale built from it drives both the message lookups and the number formatting below.
		if(loc==null||loc.equals(""))
			loc = LocaleRegistry.getInstance().getLanguage();
		java.util.Locale locale = new java.util.Locale(loc);
		//Set language
		i18nMessages messages = AgentMessages.create();
		messages.setLocale(locale);

		// The form must be a MapForm, since the cast fails for any other ActionForm.
		MapForm aForm = (MapForm)form;

		// Init parameters
		String ups_Type = null;
		String ratingPower = null;
		String moduleRatingPower = null;
		String ratingFreq = null;
		String batteryReplacementDate_year = "";
		String batteryReplacementDate_month = "";
		String batteryReplacementDate_day = "";

		long batteryReplDateMillis = 0;
		long currTimeMillis = 0;
		boolean isShouldReplaceBattery = false;

		// Writes two year digits, then two month digits, then two day digits; it is used only for
		// the date sent to the device itself.
		DateFormat myDateFormat = new SimpleDateFormat("yyMMdd");
		String nextBatteryReplDateString = null;

		DevicePropertyProxy dp = new DevicePropertyProxy(true);
		// change battery replacement date
		PreferenceProxy pp = new PreferenceProxy();
		// With no action value the request is a plain page view, so the update block is skipped
		// and the page is simply filled.
		String act = (String)aForm.getValue("action");
		if (null != act)
		{
			// Any other action value returns to the input page at once, without saving or filling
			// the form.
			if (act.equals("OK") || act.equals("Cancel") || act.equals("Find It"))
			{
				if (act.equals("OK"))
				{
					String baYear = (String)aForm.getValue("batteryReplacedYear");
					String baMonth = (String)aForm.getValue("batteryReplacedMonth");
					String baDay = (String)aForm.getValue("batteryReplacedDay");
					// A date is applied only when all three fields arrive. Integer.valueOf throws
					// NumberFormatException on non-numeric text, and the month is lowered by one
					// because Calendar months start at 0.
					if (null != baYear && null != baMonth && null != baDay)
					{
						GregorianCalendar calendar= new GregorianCalendar(Integer.valueOf(baYear).intValue() ,
								Integer.valueOf(baMonth).intValue()-1, Integer.valueOf(baDay).intValue() );
						// The chosen date's millis are stored through setSessionTimeout and read
						// back by getSessionTimeout below, so this call is what changes the
						// displayed replaced date.
						pp.setSessionTimeout( calendar.getTimeInMillis());
						// The device gets the date only when it is replaceable and accepts a date.
						// A non-replaceable device instead triggers a context reload, and a
						// replaceable one that cannot take a date gets neither.
						if (dp.isBatteryReplaceable() && dp.canSetBatteryDate())
						{
							nextBatteryReplDateString = myDateFormat.format(calendar.getTime());
							dp.setBatteryReplacedDate(nextBatteryReplDateString);
						}
						else if (!dp.isBatteryReplaceable())
						{
							AgentContext.getInstance().reload();
						}
					}
				}
				// A non-null string means the device date was set in this request, so the proxy is
				// saved. The isModified check then saves again if the proxy still reports changes,
				// and that check also runs for Cancel and Find It.
				if( nextBatteryReplDateString != null)
				{
					dp.save();
				}
				if (dp.isModified()) {
					dp.save();
				}

			}
			else
			{
				return mapping.getInputForward();
			}
		}
		// Every path that did not return early continues here; zero or negative millis mean no
		// date has been stored.
		batteryReplDateMillis = pp.getSessionTimeout();
		currTimeMillis = Calendar.getInstance().getTimeInMillis();
		// key is Year, Month, Day. value is String type for UI.
		HashMap<String, String> batteryReplcedDateRecordMap = getBatteryReplcedDateKeyValue(batteryReplDateMillis);
		batteryReplacementDate_year = batteryReplcedDateRecordMap.get("Year");
		batteryReplacementDate_month = batteryReplcedDateRecordMap.get("Month");
		batteryReplacementDate_day = batteryReplcedDateRecordMap.get("Day");
		// current battery replacement date, "---" if not set
		String replacedDate = getReplacedDateString(batteryReplDateMillis, new StringBuffer());
		// update next battery replacement date. 
		long nextBatteryReplDateMillis = getNextBatteryReplacedDateTime(dp, batteryReplDateMillis);
		// The next date is computed even when no date is stored, and in that case the check below
		// discards it.
		nextBatteryReplDateString = genDateString(nextBatteryReplDateMillis, new StringBuffer());

		isShouldReplaceBattery = checkBatteryShouldReplace(currTimeMillis, nextBatteryReplDateMillis); 
		// check if previous battery replacement date is set or not. if not set, just "---"
		if (replacedDate.equals("---")) {
			// With no stored date the next date would be derived from time zero, so both its text
			// and the due flag are overridden.
			nextBatteryReplDateString = "---";
			isShouldReplaceBattery = false;
		}

		String upsModel = dp.getModelName();
		String serialNo = dp.getSerialNumber();
		String nextReplacementDate = nextBatteryReplDateString;
		// Both power texts come back as empty strings rather than null when the device reports no
		// rating.
		ratingPower = getPowerRating(dp, messages, locale);
		moduleRatingPower = getModulePowerRating(dp, messages, locale);
		String hardwareVersion = dp.getHardwareVersion();

		String ratingVol_max = dp.getMaxCurrent();
		String max_volIn = dp.getRatingVolt();
		String alone_outlet = dp.getAloneOutletNumber();
		String batteryPacks = dp.getExternalBatteryCabinetNumber();
		String lcd_vs = dp.getLcdVersion();
		String usb_vs = dp.getUsbVersion();

		// volREQ and volREQ_min hold the upper limits of ranges A and B, and volRING_min and
		// volRING hold the lower limits of A and B.
		int volREQ = dp.getFreqUpperLimitA();
		int volREQ_min = dp.getFreqUpperLimitB();
		int volRING =dp.getFreqLowerLimitB();
		int volRING_min =dp.getFreqLowerLimitA();

		// With both ranges and all limits different there are two spans, e.g. A 45 to 65 and B 47
		// to 63 give "45~47 / 63~65". Equal ranges collapse to one span, and an A upper equal to
		// the A lower gives one value. Any other combination leaves ratingFreq null.
		if(dp.hasFreqRangeA() && dp.hasFreqRangeB()){
			if((volREQ_min != volREQ)&&(volRING_min != volRING)&&(volREQ != volRING_min))
				ratingFreq =JspTool.getFloatPoint(volRING_min, 0,locale)+"~"+JspTool.getFloatPoint(volRING,0,locale)+" / "+JspTool.getFloatPoint(volREQ_min,0,locale)+"~"+JspTool.getFloatPoint(volREQ,0,locale);
			else if((volREQ == volREQ_min)&&(volRING_min == volRING)&&(volREQ != volRING_min))
				ratingFreq =JspTool.getFloatPoint(volRING_min, 0,locale)+"~"+JspTool.getFloatPoint(volREQ,0,locale);
			else if(volREQ == volRING_min)
				ratingFreq =JspTool.getFloatPoint(volRING_min, 0,locale);

		}else if(dp.hasFreqRangeA()){
			// With only range A the text is a span from its lower to its upper limit, or a single
			// value when the two are equal.
			if(volREQ != volRING_min)
				ratingFreq =JspTool.getFloatPoint(volRING_min, 0,locale)+"~"+JspTool.getFloatPoint(volREQ,0,locale);
			else 
				ratingFreq =JspTool.getFloatPoint(volRING_min, 0,locale);

		}else if(dp.hasFreqRangeB()){
			// With only range B the same rule applies to its lower and upper limits.
			if(volREQ_min != volRING)
				ratingFreq =JspTool.getFloatPoint(volRING, 0,locale)+"~"+JspTool.getFloatPoint(volREQ_min,0,locale);
			else
				ratingFreq =JspTool.getFloatPoint(volRING, 0,locale);

		}
		// Any type not listed leaves ups_Type null, and that null is stored in the form as it is.
		switch (dp.getType()) {
		case OFF_LINE :
			ups_Type = "standby__information";
			break;
		case LINE_INTERACTIVE :
			ups_Type = "line_interactive";
			break;
		case SINE_WAVE_LINE_INTERACTIVE :
			ups_Type = "sinewave_line_interactive";
			break;
		case ON_LINE :
			ups_Type = "online__information";
			break;
		case MODULAR :
			ups_Type = "modular_ups";
			break;
		case THREE_PHASE :
			ups_Type = "three_phase_online";
			break;
		case PFC_SINE_WAVE :
			ups_Type = "pfc_sinewave";
			break;
		case ONLINE_PERFORMANCE:
			ups_Type = "online_performance";
			break;
		}


		// Set form parameters
		aForm.setValue("upsModel", upsModel);
		aForm.setValue("serialNo", serialNo);
		aForm.setValue("replacedDate", replacedDate); 
		aForm.setValue("nextReplacementDate", nextReplacementDate);
		aForm.setValue("ratingPower", ratingPower);
		aForm.setValue("moduleRatingPower", moduleRatingPower);
		aForm.setValue("hardwareVersion", hardwareVersion); 
		aForm.setValue("upsType", ups_Type);
		// Only the maximum current is reformatted here, to one decimal place for the locale; the
		// other device strings go in unchanged.
		aForm.setValue("maxCurrent", JspTool.getFloatPoint(ratingVol_max, 1,locale)); 
		aForm.setValue("ratingVolt", max_volIn);
		aForm.setValue("aloneOutletNumber", alone_outlet);
		aForm.setValue("ratingFreq", ratingFreq);
		aForm.setValue("batteryReplacedYear",batteryReplacementDate_year);
		aForm.setValue("batteryReplacedMonth",batteryReplacementDate_month);
		aForm.setValue("batteryReplacedDay",batteryReplacementDate_day);
		aForm.setValue("externalBatteryCabinetNumber",batteryPacks);
		// Any reader of the due flag must use the key isExpried exactly as spelled here.
		aForm.setValue("isExpried", isShouldReplaceBattery);
		aForm.setValue("lcdVersion",lcd_vs);
		aForm.setValue("usbVersion",usb_vs);
		aForm.setValue("threePhase",dp.isThreePhase());
		

		return mapping.findForward("BATTERY_BACKUP_INFO");
	}

	/**
	 * Due is inclusive, so a current time exactly equal to the next date already counts as due.
	 */
	private boolean checkBatteryShouldReplace(long currentTimeMillis, long nextBatteryReplaceDateInMillis) {
		if( currentTimeMillis >= nextBatteryReplaceDateInMillis ) {
			return true;
		}
		else
			return false;
	}

	/* calculate the next battery replacement time from the last replacement time and the battery life setting, plus one day */
	private long getNextBatteryReplacedDateTime(DevicePropertyProxy dp, long batteryReplDateMillis) {
		int batteryLifeYear = 0;
		int batteryLifeMonth = 0;
		Date temp = new Date(batteryReplDateMillis);
		Calendar calc = new GregorianCalendar();
		calc.setTime(temp);

		// check Battery Life setting in months and calculate next replaced date with battery life and battery installed date
		if(dp.hasBatteryLifeMonths()){
			// A life given in months is split into whole years and leftover months. For example,
			// 30 months gives 2 years and then 6 months, so a January date moves two years on and
			// into July before the extra day is added.
			batteryLifeYear =dp.getBatteryLifeMonths() / 12 ;
			batteryLifeMonth =dp.getBatteryLifeMonths() % 12;
			calc.roll(Calendar.YEAR,batteryLifeYear);
			calc.add(Calendar.MONTH,batteryLifeMonth);
		}
		else {   // if there is no battery life setting, default is 3 years
			batteryLifeYear = 3 ; // default 3 year
			calc.roll(Calendar.YEAR,batteryLifeYear);
		} 
		// Because of the extra day, the battery becomes due one day after its exact life ends once
		// checkBatteryShouldReplace compares against this value.
		calc.add(Calendar.DAY_OF_YEAR,1); // add 1 day
		return calc.getTimeInMillis();
	}

	/* return formatted date string yyyy/MM/dd, or "---" if not set */
	private String getReplacedDateString(long nowTimeMillis, StringBuffer strBuffer) {
		String replacedDate="";
		// Zero, which is the value when nothing has been stored, and negative values both give
		// "---", which execute uses as its no-date marker.
		if( nowTimeMillis > 0 )
			replacedDate = genDateString(nowTimeMillis, strBuffer);
		else // if not set when new agent just installed
			replacedDate = "---";

		return replacedDate;
	}

	/* if given time millis > 0, return its year, month and day, else the current date. */
	private HashMap<String, String> getBatteryReplcedDateKeyValue(long batteryReplacedDateMillis) {
		// Unlike genDateString, these values are not zero-padded, so month 3 stays "3". When no
		// date is stored, today's date prefills the fields.
		String keyValue_baYear = "";
		String keyValue_baMonth = "";
		String keyValue_baDay = "";
		String baYear;
		String baMonth;
		String baDay; 
		// if battery replacement date is set, read it, or use current date to set initial value 
		if (batteryReplacedDateMillis > 0) {
			Calendar calc = getCurrentTimeMillis(batteryReplacedDateMillis);
			baYear = getYearFromMillis(calc);
			baMonth = getMonthFromMillis(calc);
			baDay = getDayFromMillis(calc);

			keyValue_baYear = baYear;
			keyValue_baMonth = baMonth;
			keyValue_baDay = baDay;
		}
		else {  // if battery date is not set, use current date as initial value 
			Calendar toDay = Calendar.getInstance();
			baYear = String.valueOf(toDay.get(Calendar.YEAR));
			baMonth = String.valueOf(toDay.get(Calendar.MONTH)+1);
			baDay = String.valueOf(toDay.get(Calendar.DAY_OF_MONTH));

			keyValue_baYear = baYear;
			keyValue_baMonth = baMonth;
			keyValue_baDay = baDay;
		}

		HashMap<String, String> keyMap = new HashMap<String, String>();
		keyMap.put("Year",keyValue_baYear);
		keyMap.put("Month",keyValue_baMonth);
		keyMap.put("Day",keyValue_baDay);

		return keyMap;
	}

	/* append the given millis as yyyy/MM/dd to the given buffer and return its content */
	private String genDateString(long currTimeMillis, StringBuffer defaultStringFormat) {
		// The caller's buffer is appended to and never cleared, so execute passes a fresh buffer
		// each time. Month 3 and day 7 yield "<year>/03/07".
		int currValue = 0;

		// The Calendar uses the default time zone, so the printed day follows the host's zone.
		Calendar calc = getCurrentTimeMillis(currTimeMillis);

		currValue = calc.get(Calendar.YEAR);
		defaultStringFormat.append(String.valueOf(currValue));
		defaultStringFormat.append("/");
		// two digits for MONTH
		currValue = calc.get(Calendar.MONTH)+1;
		if (currValue < 10) {
			defaultStringFormat.append("0");
		}
		defaultStringFormat.append(String.valueOf(currValue));
		defaultStringFormat.append("/");
		// two digits for DAY
		currValue = calc.get(Calendar.DAY_OF_MONTH);
		if (currValue < 10) {
			defaultStringFormat.append("0");
		}
		defaultStringFormat.append(String.valueOf(currValue));

		return defaultStringFormat.toString();
	}

	/**
	 * Get the Day from a calendar 
	 * 
	 * @param calc - calendar
	 * @return DAY
	 */
	private String getDayFromMillis(Calendar calc) {
		return String.valueOf(calc.get(Calendar.DATE));
	}

	/**
	 * Get the Month from a calendar 
	 * need plus 1 for month
	 * @param calc - calendar
	 * @return MONTH
	 */
	private String getMonthFromMillis(Calendar calc) {
		return String.valueOf(calc.get(Calendar.MONTH)+1);
	}

	/**
	 * Get the Year from a calendar 
	 * 
	 * @param calc - calendar
	 * @return YEAR
	 */
	private String getYearFromMillis(Calendar calc) {
		return String.valueOf(calc.get(Calendar.YEAR));
	}

	/**
	 * get a calendar set to the given time  
	 * 
	 * @param currTimeMillis - time (millis)
	 * @return Calendar object
	 */
	private Calendar getCurrentTimeMillis(long currTimeMillis) {
		// Calendar.getInstance uses the default zone and locale, and setting the millis replaces
		// the calendar's current time.
		Calendar calc = Calendar.getInstance();
		calc.setTimeInMillis(currTimeMillis);
		return calc;
	}

	/**
	 * The module rating shows only a VA or kVA part with no watt part, and an empty string means
	 * the device reports none.
	 */
	private String getModulePowerRating(DevicePropertyProxy dp, i18nMessages messages, Locale locale) {
		StringBuffer sb = new StringBuffer();
		if (dp.hasModulePowerRating())
		{
			if (dp.isModuleKva())
			{
				String kva = JspTool.getFloatPoint(dp.getModulePowerValue(), 1, locale);
				// kVA values are formatted to one decimal and any ".0" is removed, so "12.0"
				// becomes "12" while "1.5" stays. VA values are appended exactly as returned.
				if (kva.contains(".0"))
				{
					kva = kva.replace(".0", "");
				}
				sb.append(kva);
				sb.append(messages.getString("kva__information"));
			}
			else
			{
				sb.append(dp.getModulePowerValue());
				sb.append(messages.getString("va__information"));
			}
		}
		return sb.toString();
	}

	/**
	 * Builds the apparent-power part first, then the real-power part, and joins them with " / "
	 * only when both exist. For example, 1.5 in kVA and 900 in watts give "1.5" plus the kVA text,
	 * then " / ", then "900" plus the W text.
	 */
	private String getPowerRating(DevicePropertyProxy dp, i18nMessages messages,
			Locale locale) {
		StringBuffer sb = new StringBuffer();
		if (dp.hasPowerRating())
		{
			if (dp.isPowerKva())
			{
				String kva = JspTool.getFloatPoint(dp.getPowerValue(), 1, locale);
				if (kva.contains(".0"))
				{
					kva = kva.replace(".0", "");
				}
				sb.append(kva);
				sb.append(messages.getString("kva__information"));
			}
			else
			{
				sb.append(dp.getPowerValue());
				sb.append(messages.getString("va__information"));
			}
		}
		// When there is no power rating, the watt part is added alone, without a leading
		// separator.
		if (dp.hasWattRating())
		{
			if (sb.length() > 0)
			{
				sb.append(" / ");
			}

			if (dp.isWattKw())
			{
				// kW values get the same one-decimal formatting and ".0" removal as the kVA
				// values.
				String kva = JspTool.getFloatPoint(dp.getWattValue(), 1, locale);
				if (kva.contains(".0"))
				{
					kva = kva.replace(".0", "");
				}
				sb.append(kva);
				sb.append(messages.getString("kw__information"));
			}
			else
			{
				sb.append(dp.getWattValue());
				sb.append(messages.getString("w__information"));
			}
		}
		return sb.toString();
	}
}
