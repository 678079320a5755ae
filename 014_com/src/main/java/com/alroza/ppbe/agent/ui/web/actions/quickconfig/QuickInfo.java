/*
 * Fills the device information page. When the form's action is OK, a battery replacement date
 * entered by the user is stored first. The stored time is then read back to produce the
 * replacement date shown, the next due date and an expiry flag. Device properties from
 * DevicePropertyProxy are copied or formatted for the session locale, including frequency range
 * text, a type message key and power ratings. Everything is put on the MapForm before the forward
 * to QUICK_INFO. The replacement time is kept through PreferenceProxy's session-timeout accessors,
 * and a value of 0 or less means no date, shown as ---.
 */
package com.alroza.ppbe.agent.ui.web.actions.quickconfig;

import com.alroza.develop.utility.jsp.JspTool;
import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.AgentMessages;
import com.alroza.ppbe.agent.core.UpsDevice;
import com.alroza.ppbe.agent.ui.web.forms.MapForm;
import com.alroza.ppbe.agent.ui.web.proxy.DevicePropertyProxy;
import com.alroza.ppbe.agent.ui.web.proxy.InformationProxy;
import com.alroza.ppbe.agent.ui.web.proxy.PreferenceProxy;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.team.i18nMessages;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * QuickInfo Action
 */
 public class QuickInfo extends Action {
	
	public ActionForward execute(ActionMapping mapping,
                                                  ActionForm   form,
                                                  HttpServletRequest request,
                                                  HttpServletResponse response)
		throws IOException, ServletException {
		 	
		InformationProxy informationProxy = new InformationProxy();
		String loc = (String)request.getSession().getAttribute("loc");
		// A null or empty session loc falls back to the default language; the Locale built from it
		// drives both message lookup and number formatting.
		if (null == loc || loc.equals(""))
		{
			loc = LocaleRegistry.getInstance().getDefaultLanguage();
		}
		Locale locale = new Locale(loc);
		i18nMessages messages = AgentMessages.create();
		messages.setLocale(locale);
		
		MapForm mapform = (MapForm)form;
			
		String upsModel = null;
		String serialNo = null;
		String ratingPower = null;
		String moduleRatingPower = null;	
		String batteryReplacedYear = null;
		String batteryReplacedMonth = null;
		String batteryReplacedDay = null;
		String nextReplacementDate = null;
		String hardwareVersion = null;
		int freqUpperA, freqUpperB, freqLowerB, freqLowerA;
		String upsType = null;
		String fwVersion = null;
		String maxA = null;
		String voltageData = null;
		String freqData = null;
		String outletData = null;
		String newReplacedDate = null;
		String replacedDateString = null;
		String aloneOutletNumber = null;
		String externalBatteryCabinetNumber = null;
		String lcdVersion = null;
		String usbVersion = null;
		boolean isExpried = false;
		String batteryRrplacedDate = null;
		// Two-digit year, month and day, the text form passed to setBatteryReplacedDate.
		DateFormat df = new SimpleDateFormat("yyMMdd");
		boolean isConfigure = false;
		String catluateNextDate =null;
		
    		DevicePropertyProxy devicePropertyProxy = new DevicePropertyProxy(true);
		PreferenceProxy preferenceProxy = new PreferenceProxy();
    		//Set the date 
    		String action = (String)mapform.getValue("action");
    		Calendar cal = null;
    		// Saving happens only when the form carries an action; an action other than OK skips
    		// the date update but still saves pending changes.
    		if (action != null)
    		{
    			if (action.equals("OK"))
    			{
    				
    				String year = (String)mapform.getValue("batteryReplacedYear");		
			    	String month = (String)mapform.getValue("batteryReplacedMonth");	
				String day = (String)mapform.getValue("batteryReplacedDay");			
				//store the battery replaced date when year, month and day are given
				if (null != year && null != month && null != day)
				{
					// The form month is one-based, so 1 is subtracted for Calendar's zero-based
					// months; a non-numeric field makes Integer.valueOf throw
					// NumberFormatException out of execute.
					cal = new GregorianCalendar(Integer.valueOf(year).intValue(), Integer.valueOf(month).intValue()-1, Integer.valueOf(day).intValue());
					// The chosen date is kept as epoch millis through setSessionTimeout, and
					// getSessionTimeout reads it back below to build every displayed date.
					preferenceProxy.setSessionTimeout(cal.getTimeInMillis());
					// The device copy of the date is written only when the battery is replaceable
					// and the device accepts a date; otherwise newReplacedDate stays null.
					if (devicePropertyProxy.isBatteryReplaceable() && devicePropertyProxy.canSetBatteryDate())
					{	
						newReplacedDate = df.format(cal.getTime());
						devicePropertyProxy.setBatteryReplacedDate(newReplacedDate);
			    	
					}
				
					//No battery
					else if(!devicePropertyProxy.isBatteryReplaceable())
					{
						// Storing 0 clears the date. The replaced date and next date then show
						// ---, and isExpried is false.
						preferenceProxy.setSessionTimeout(0);
					}
				}
    			}
			// Saves after a new device date was written; the second check saves whenever the proxy
			// reports other changes.
			if (newReplacedDate != null)
			{
			    	devicePropertyProxy.save();
			}
			if (devicePropertyProxy.isModified())
			{
			    	devicePropertyProxy.save();
			}
    		}
		
		
		// Read after any update above, so a date entered in this request is already reflected.
		long dateTimeMillis = preferenceProxy.getSessionTimeout();
		long currentTime = Calendar.getInstance().getTimeInMillis();
		HashMap batteryReplcedDateKeyValue = getBatteryReplcedDateKeyValue(dateTimeMillis);	
		batteryReplacedYear = (String)batteryReplcedDateKeyValue.get("Year");
		batteryReplacedMonth = (String)batteryReplcedDateKeyValue.get("Month");
		batteryReplacedDay = (String)batteryReplcedDateKeyValue.get("Day");
	    	// Each call gets a fresh StringBuffer because genDateString appends to it; a shared
	    	// buffer would join two dates.
	    	replacedDateString = getReplacedDateString(dateTimeMillis, new StringBuffer());
	    	long nextBatteryReplacedDateTime = getNextBatteryReplacedDateTime(devicePropertyProxy, dateTimeMillis);
	    	String catalogueNextDateString = genDateString(nextBatteryReplacedDateTime, new StringBuffer());
	    	// Expired once the current time reaches the next due time; with no stored date this is
	    	// reset to false just below.
	    	isExpried = checkBatteryShouldReplace(currentTime, nextBatteryReplacedDateTime);
	    	if (replacedDateString.equals("---"))
	    	{
	    		catalogueNextDateString = "---";
	    		isExpried = false;
	    	}
	    	

    		    upsModel = devicePropertyProxy.getModelName();
    		    serialNo = devicePropertyProxy.getSerialNumber();
    		    hardwareVersion = devicePropertyProxy.getHardwareVersion();
    		    // fwVersion holds getMaxCurrent(), later formatted with one decimal as maxCurrent.
    		    fwVersion = devicePropertyProxy.getMaxCurrent();
    		    voltageData = devicePropertyProxy.getRatingVolt();
    		    outletData = devicePropertyProxy.getAloneOutletNumber();
    		    externalBatteryCabinetNumber = devicePropertyProxy.getExternalBatteryCabinetNumber();
    		    lcdVersion = devicePropertyProxy.getLcdVersion();
    		    usbVersion = devicePropertyProxy.getUsbVersion();
    		    freqUpperA = devicePropertyProxy.getFreqUpperLimitA();
    		    freqUpperB = devicePropertyProxy.getFreqUpperLimitB();
    		    freqLowerB = devicePropertyProxy.getFreqLowerLimitB();
    		    freqLowerA = devicePropertyProxy.getFreqLowerLimitA();	
    		    
    		    
    		    //Both frequency ranges A and B
    		    if (devicePropertyProxy.hasFreqRangeA() && devicePropertyProxy.hasFreqRangeB())
	    		{
	    			// With both ranges, fully distinct limits join as lowerA~lowerB /
	    			// upperB~upperA, e.g. 45~47 / 53~55. Identical A and B limits give one
	    			// lowerA~upperA range, and a collapsed A range gives lowerA alone. Other
	    			// mixes, such as equal lower limits with different upper limits, leave
	    			// freqData null.
	    			if (freqUpperA != freqUpperB && freqLowerA != freqLowerB && freqUpperA != freqLowerA)
	    			{
	    				freqData = JspTool.getFloatPoint(freqLowerA, 0, locale)
	    				+"~" + JspTool.getFloatPoint(freqLowerB, 0, locale)
	    				+" / " + JspTool.getFloatPoint(freqUpperB, 0, locale)
	    				+"~"+ JspTool.getFloatPoint(freqUpperA, 0, locale);
	    				
	    			
	    			}
	    			else if (freqUpperA == freqUpperB && freqLowerA == freqLowerB && freqUpperA != freqLowerA)
	    			{
	    			freqData = JspTool.getFloatPoint(freqLowerA, 0, locale)
	    				+"~" + JspTool.getFloatPoint(freqUpperA, 0, locale);
	    				
	    			
	    			}	
	    			else if (freqUpperA == freqLowerA)
	    			{
	    				freqData = JspTool.getFloatPoint(freqLowerA, 0, locale);
	    			}
	    		}
	    		
	    		//Set freqUpperLimitA and freqLowerLimitA
	    		else if (devicePropertyProxy.hasFreqRangeA())
	    		{
	    			// A single range prints as lower~upper, or only the lower value when both
	    			// limits are equal.
	    			if (freqUpperA != freqLowerA)
	    			{
	    			freqData = JspTool.getFloatPoint(freqLowerA, 0, locale)
	    				+"~" + JspTool.getFloatPoint(freqUpperA, 0, locale);
	    			}
	    			else
	    			{
	    				freqData = JspTool.getFloatPoint(freqLowerA, 0, locale);
	    				
	    			}
	    		}
	    		
	    		//Set freqUpperLimitB and freqLowerLimitB
	    		else if (devicePropertyProxy.hasFreqRangeB())
	    		{
	    			// Same rule as range A, applied to the B limits.
	    			if (freqUpperB != freqLowerB)
	    			{
	    				freqData = JspTool.getFloatPoint(freqLowerB, 0, locale)
	    				+"~" + JspTool.getFloatPoint(freqUpperB, 0, locale);
	    			}	
	    			else
	    			{
	    				freqData = JspTool.getFloatPoint(freqLowerB, 0, locale); 
	    			}		    		
	    		}
	    		
	    		//Set type
	    		switch (devicePropertyProxy.getType()){
    			// Each device type maps to a message key for the page; a type not listed leaves
    			// upsType null.
    			case OFF_LINE:
    				upsType = "standby__information";
    				break;
    			case LINE_INTERACTIVE:
    				upsType = "line_interactive";
    				break;
    			case SINE_WAVE_LINE_INTERACTIVE:
    				upsType = "sinewave_line_interactive";
    				break;
    			case ON_LINE:
    				upsType = "online__information";
    				break;
    			case MODULAR:
    				upsType = "modular_ups";
    				break;
    			case THREE_PHASE:
    				upsType = "three_phase_online";
    				break;
    			case PFC_SINE_WAVE:
    				upsType = "pfc_sinewave";
    				break;
    			case ONLINE_PERFORMANCE:
    				upsType = "online_performance";
    				break;
    			default:	       
	    		}
	    		
    		//Set UI contents use struts tabs
    		mapform.setValue("upsModel", upsModel);
    		mapform.setValue("serialNo", serialNo);
    		mapform.setValue("replacedDate", replacedDateString);
    		mapform.setValue("nextReplacementDate", catalogueNextDateString);
    		// Both ratings are built as localized text and come back empty when the device reports
    		// no rating.
    		mapform.setValue("ratingPower", getPowerRating(devicePropertyProxy, messages, locale));
    		mapform.setValue("moduleRatingPower", getModulePowerRating(devicePropertyProxy, messages, locale));
    		mapform.setValue("hardwareVersion", hardwareVersion);
    		mapform.setValue("upsType", upsType);
    		mapform.setValue("maxCurrent", JspTool.getFloatPoint(fwVersion, 1, locale));
    		mapform.setValue("ratingVolt", voltageData);
    		mapform.setValue("aloneOutletNumber", outletData);
    		mapform.setValue("ratingFreq", freqData);
    		mapform.setValue("batteryReplacedYear", batteryReplacedYear);
    		mapform.setValue("batteryReplacedMonth", batteryReplacedMonth);
    		mapform.setValue("batteryReplacedDay", batteryReplacedDay);
    		mapform.setValue("externalBatteryCabinetNumber", externalBatteryCabinetNumber);
    		mapform.setValue("isExpried", isExpried);
    		mapform.setValue("lcdVersion", lcdVersion);
    		mapform.setValue("usbVersion", usbVersion);
    		mapform.setValue("threePhase", devicePropertyProxy.isThreePhase());
    		mapform.setValue("isCommunicaitonEstablished", informationProxy.isCommunicationEstablished());
		return mapping.findForward("QUICK_INFO");
	}
	/**
	 * Returns true once currTimeMillis equals or passes nextDateTimeMillis, and false while it is
	 * still earlier.
	 */
	private boolean checkBatteryShouldReplace(long currTimeMillis, long nextDateTimeMillis ) {
	    if(currTimeMillis < nextDateTimeMillis)
		return false;
	    else
		return true;
	}
	/**
	 * The next replacement date is the replaced date plus the battery life plus one day. For
	 * example, 30 life months rolls the year by 2, adds 6 months, then adds 1 day.
	 * Without a life value, 3 years are rolled instead.
	 */
	private long getNextBatteryReplacedDateTime(DevicePropertyProxy devicePropertyProxy, long yyymmdd6) {
	    // The stored millis are read in the default time zone; a value of 0 still yields a result,
	    // which execute hides behind ---.
	    Date date = new Date(yyymmdd6);
	    Calendar calendar = new GregorianCalendar();
	    calendar.setTime(date);
	    int lifeYear;
	    int lifeMonths;
	    if(devicePropertyProxy.hasBatteryLifeMonths())
	    {
		lifeMonths = devicePropertyProxy.getBatteryLifeMonths();
		// Whole years go through roll and the remainder through add, which can carry into the next
		// year: 14 months from November rolls one year, then adds two months, landing in January
		// two years later.
		lifeYear = lifeMonths/12; 
		lifeMonths = lifeMonths%12;
		calendar.roll(Calendar.YEAR, lifeYear);
		calendar.add(Calendar.MONTH, lifeMonths);
		// The day is added after the life span, so the due date falls on the day after that span
		// ends.
		calendar.add(Calendar.DAY_OF_YEAR, 1);
	    }
	    else
	    {
		//default life expectation is 3 years
		lifeMonths = 0;
		lifeYear = 3;
		calendar.roll(Calendar.YEAR, 3);
		calendar.add(Calendar.DAY_OF_YEAR, 1);
	    }
	    return  calendar.getTimeInMillis();
	}
	/**
	 * Returns --- for a stored value of 0 or below, otherwise year/MM/dd text; execute compares
	 * against --- to detect that no date is set.
	 */
	private String getReplacedDateString(long dateTimeMillis, StringBuffer buffer) {
	    String replacedDateStr = "";
	    if (dateTimeMillis > 0)
	    {
	        replacedDateStr = genDateString(dateTimeMillis, buffer);
	    }
	    else
	    {
	        replacedDateStr = "---";
	    }
	    return replacedDateStr;
	}
	/**
	 * Splits the stored time into Year, Month and Day strings for the form's date fields; with no
	 * stored date, today's date is used so the fields start filled.
	 */
	private HashMap<String, String> getBatteryReplcedDateKeyValue(long dateTimeMillis) {
	    String replacedYear = "";
	    String replacedMonth = "";
	    String replacedDay = "";
	    if (dateTimeMillis > 0)
	    {
	    	Calendar cal = getCurrentTimeMillis(dateTimeMillis);
	    	replacedYear = getYearFromMillis(cal);
	    	replacedMonth = getMonthFromMillis(cal);
	    	replacedDay = getDayFromMillis(cal);
	    }
	    else
	    {
	    	Calendar cal = Calendar.getInstance();
	    	replacedYear = String.valueOf(cal.get(Calendar.YEAR));
	    	// Month is made one-based; month and day are not zero-padded here, unlike in
	    	// genDateString.
	    	replacedMonth = String.valueOf((cal.get(Calendar.MONTH) + 1));
	    	replacedDay = String.valueOf(cal.get(Calendar.DATE));
	    	
	    }
	    HashMap<String, String> returnHashMap = new HashMap<String, String>();
	    returnHashMap.put("Year", replacedYear);
	    returnHashMap.put("Month", replacedMonth);
	    returnHashMap.put("Day", replacedDay);
	    return returnHashMap;
	    
	}
	/**
	 * Appends year/MM/dd to the given buffer and returns the buffer's whole text; month 3 and day
	 * 5 become 03 and 05, while the year is not padded.
	 */
	private String genDateString(long millis, StringBuffer buffer)
    {
		Calendar calendar = getCurrentTimeMillis(millis);
    	buffer.append(String.valueOf(calendar.get(Calendar.YEAR)));
    	buffer.append("/");

    	int month = calendar.get(Calendar.MONTH) +1;
    	if(month < 10)
    		buffer.append("0");        	
        buffer.append(String.valueOf(month));

        buffer.append("/");
        
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if(day < 10)
        	buffer.append("0");           
        buffer.append(String.valueOf(day));
        
        return buffer.toString();
    }
    private String getDayFromMillis(Calendar cal) {
    	return  String.valueOf(cal.get(Calendar.DATE));
	    }
    private String getMonthFromMillis(Calendar cal) {
    	return  String.valueOf((cal.get(Calendar.MONTH) + 1));
	   
	    }
    private  String getYearFromMillis(Calendar cal) {
    	return  String.valueOf(cal.get(Calendar.YEAR));
	    }
	/**
	 * Returns a Calendar in the default zone and locale set to the given millis, not to the
	 * current time.
	 */
	private Calendar getCurrentTimeMillis(long millis) {
	    Calendar cal = Calendar.getInstance();
	    cal.setTimeInMillis(millis);
	    return cal;
	}
	/**
	 * Builds the module rating, empty when hasModulePowerRating is false. kVA values go through
	 * getFloatPoint with one decimal and have every .0 removed, so 2.0 reads 2; VA values are
	 * appended as returned, each followed by its localized unit text.
	 */
	private Object getModulePowerRating(DevicePropertyProxy devicePropertyProxy,
				i18nMessages messages, Locale locale) {
		StringBuffer ratingPower = new StringBuffer();
		if(devicePropertyProxy.hasModulePowerRating())
		{
			if(devicePropertyProxy.isModuleKva()) 
			{   
				String fwVersion = JspTool.getFloatPoint(devicePropertyProxy.getModulePowerValue(), 1, locale);
			    //remove .0 if necessary
			    if (fwVersion.contains(".0"))
				fwVersion = fwVersion.replace(".0", "");
	
				ratingPower.append(fwVersion);
				ratingPower.append(messages.getString("kva__information"));
			}
			else
			{
				ratingPower.append(devicePropertyProxy.getModulePowerValue());
				ratingPower.append(messages.getString("va__information"));
			}
			
		}
		return ratingPower.toString();
	}
	/**
	 * Builds the unit's VA or kVA rating, then its W or kW rating, each followed by its localized
	 * unit text. The two are joined by " / " only when both are present, and the result is empty
	 * when neither exists.
	 */
	private String getPowerRating(
			                          DevicePropertyProxy devicePropertyProxy,
			                          i18nMessages messages,
			                          Locale locale) {

		StringBuffer ratingPower = new StringBuffer();
		if(devicePropertyProxy.hasPowerRating())
		{
			if(devicePropertyProxy.isPowerKva()) 
			{   
				String fwVersion = JspTool.getFloatPoint(devicePropertyProxy.getPowerValue(), 1, locale);
			    //remove .0 if necessary
			    if (fwVersion.contains(".0"))
				fwVersion = fwVersion.replace(".0", "");
	
				ratingPower.append(fwVersion);
				ratingPower.append(messages.getString("kva__information"));
			}
			else
			{
				ratingPower.append(devicePropertyProxy.getPowerValue());
				ratingPower.append(messages.getString("va__information"));
			}
			
		}
		if(devicePropertyProxy.hasWattRating()){
			// The separator depends on a VA part already being in the buffer, so a device with
			// only a watt rating gets no leading slash.
			if(ratingPower.length() > 0)
			  ratingPower.append(" / ");
			if(devicePropertyProxy.isWattKw()){
				String fwVersion = JspTool.getFloatPoint(devicePropertyProxy.getWattValue(), 1, locale);
				// remove .0 if necessary
				if (fwVersion.contains(".0"))
				    fwVersion = fwVersion.replace(".0", "");
				ratingPower.append(fwVersion);
				ratingPower.append(messages.getString("kw__information"));
			}
			else
			{
				ratingPower.append(devicePropertyProxy.getWattValue());
				ratingPower.append(messages.getString("w__information"));
				
			}
		
		}
		return ratingPower.toString();
	}
}
