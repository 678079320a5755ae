/*
 * Fills the form for the quick-configuration summary page and forwards to QUICK_RESULT. On a
 * Finish submit it first acknowledges alarms. It then gathers device properties through
 * DevicePropertyProxy, preferences through PreferenceProxy and event actions through the shared
 * DbActionManager, and turns them into display text with the private helpers. Events are listed
 * only when at least one visible event has an action that would run; the list is then ordered by
 * high, medium and low level. Every collected value is written into the MapForm under a fixed key
 * just before the forward.
 */
package com.alroza.ppbe.agent.ui.web.actions.quickconfig;

import com.alroza.develop.utility.jsp.JspTool;
import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.AgentMessages;
import com.alroza.ppbe.agent.core.EventManager;
import com.alroza.ppbe.agent.ui.web.forms.MapForm;
import com.alroza.ppbe.agent.ui.web.models.EventActionBean;
import com.alroza.ppbe.agent.ui.web.proxy.DevicePropertyProxy;
import com.alroza.ppbe.agent.ui.web.proxy.EventProxy;
import com.alroza.ppbe.agent.ui.web.proxy.InformationProxy;
import com.alroza.ppbe.agent.ui.web.proxy.PreferenceProxy;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.event.DbActionManager;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.utility.os.OperationSystem;

import java.io.IOException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * A Struts action whose only instance state is the DbActionManager below, which every request
 * handled by this instance reads; execute keeps all other data in locals.
 */
public class QuickResult extends Action
{
	/**
	 * Fetched from the EventManager singleton once, when the action is constructed, and reused to
	 * look up the action bound to each event id.
	 */
	DbActionManager  actions   = EventManager.getInstance().getActions();

	/**
	 * Quick result.
	 *
	 * @param mapping the Struts ActionMapping
	 * @param form the Struts ActionForm
	 * @param request the HTTP request
	 * @param response the HTTP response
	 *
	 * @return the forward's mapping
	 *
	 * @throws IOException If an input or output exception occurs
	 * @throws ServletException If a servlet exception occurs
	 */
	public ActionForward execute( ActionMapping  mapping,
                                 ActionForm     form,
                                 HttpServletRequest  request,
                                 HttpServletResponse response)
		throws IOException, ServletException
	{
		PreferenceProxy     preferenceProxy = new PreferenceProxy();
		MapForm form_    = (MapForm)form          ;
		// The pressed button arrives as the form entry action; only the exact text Finish triggers
		// alarm acknowledgement, and a missing entry is tolerated.
		String  strButton  = (String)form_.getValue("action");

		if(strButton!=null && strButton.equals("Finish"))
		{
			preferenceProxy.acknowledgeAlarms();
        }
		InformationProxy    informationProxy    = new InformationProxy();
		DevicePropertyProxy devicePropertyProxy = new DevicePropertyProxy(true);
		
		// The locale comes from the session attribute loc, falling back to the registry's default
		// language when absent or empty; the same code is later handed to each EventActionBean.
		String loc = (String) request.getSession().getAttribute("loc");
		if (loc == null || loc.equals(""))
			loc = LocaleRegistry.getInstance().getDefaultLanguage();
		Locale locale = new Locale(loc);

		// These messages supply the kVA, VA, kW and W unit suffixes appended by the rating
		// helpers.
		i18nMessages messages = AgentMessages.create();
		messages.setLocale(locale);

		/******************************************************************
		 * Variable declaration
		 ******************************************************************/
		String upsModel  	= null;
		String serialNo  	= null;
		String replacedDate = null;
		String ratingPower  = null;
		String hardwareVersion = null;
		String upsType 		= null;
		String maxCurrent 	= null;
		String ratingVolt 	= null;
		String aloneOutletNumber= null;
		String ratingFreq 	= null;
		String batteryReplacedYear = null;
		String batteryReplacedMonth = null;
		String batteryReplacedDay = null;
		String externalBatteryCabinetNumber = null;
		String isExpried = "";
		String lcdVersion  = null;
		String usbVersion  = null;
		String moduleRatingPower = null;
		
		int highRangeUpper = 0;
		int lowRangeLower = 0;
		int highRangeLower = 0;
		int lowRangeUpper = 0;
		
		String osShutdownDuration = null;
		String osShutdownType = null;
		String allowOffUps = null;
		boolean vmHostSupport = false;
		boolean vmaSupport = false;
		String vmHostAddress = "";
		String vmHostUsername = "";
		String vmHostPassword = "*****";
		boolean actionHasActivated = false;
		
		Vector allEvents = new Vector();

		/******************************************************************
		 * Battery replacement date
		 ******************************************************************/
		long timeLong = preferenceProxy.getSessionTimeout();
		StringBuffer tmpBuffer = new StringBuffer();
		// A positive stored time in milliseconds is rendered as year/month/day with month and day
		// zero-padded, e.g. month 3 and day 2 give Y/03/02, while the separate month and day
		// fields stay unpadded (3 and 2); Calendar months are zero-based, hence the +1.
		if (timeLong > 0)
		{
			Calendar tmpCalendar = Calendar.getInstance();
			tmpCalendar.setTimeInMillis(timeLong);
			int tmpInt = tmpCalendar.get(Calendar.YEAR);
			
			batteryReplacedYear = String.valueOf(tmpInt);
			tmpBuffer.append(batteryReplacedYear);
			tmpBuffer.append("/");
			
			tmpInt = tmpCalendar.get(Calendar.MONTH) + 1;
			if (tmpInt < 10)
				tmpBuffer.append("0");
			batteryReplacedMonth= String.valueOf(tmpInt);
			tmpBuffer.append(String.valueOf(tmpInt));
			tmpBuffer.append("/");
			
			tmpInt = tmpCalendar.get(Calendar.DAY_OF_MONTH);
			if (tmpInt < 10)
				tmpBuffer.append("0");
			batteryReplacedDay = String.valueOf(tmpInt);
			tmpBuffer.append(String.valueOf(tmpInt));
			
			replacedDate = tmpBuffer.toString();
		}
		else
		{
			// With no positive time the display text is --- and the year, month and day fields
			// default to the current date, so the form still has values to show.
			Calendar tmpCalendar = Calendar.getInstance();

			batteryReplacedYear = String.valueOf(tmpCalendar.get(Calendar.YEAR));
			batteryReplacedMonth = String.valueOf(tmpCalendar.get(Calendar.MONTH)+1);
			batteryReplacedDay = String.valueOf(tmpCalendar.get(Calendar.DAY_OF_MONTH));
			
			replacedDate = "---";
		}


		upsModel  			= devicePropertyProxy.getModelName();
		serialNo  			= devicePropertyProxy.getSerialNumber();
		hardwareVersion     = devicePropertyProxy.getHardwareVersion();
		maxCurrent  	    = devicePropertyProxy.getMaxCurrent();
		ratingVolt 		    = devicePropertyProxy.getRatingVolt();
		aloneOutletNumber   = devicePropertyProxy.getAloneOutletNumber();
		externalBatteryCabinetNumber = devicePropertyProxy.getExternalBatteryCabinetNumber();
		lcdVersion = devicePropertyProxy.getLcdVersion();
		usbVersion = devicePropertyProxy.getUsbVersion();
				
		// Note the pairing: lowRangeUpper and lowRangeLower hold the A upper and lower limits,
		// while highRangeLower holds the B upper limit and highRangeUpper the B lower limit.
		lowRangeUpper 		= devicePropertyProxy.getFreqUpperLimitA();
		highRangeLower 		= devicePropertyProxy.getFreqUpperLimitB();
		highRangeUpper 		= devicePropertyProxy.getFreqLowerLimitB();
		lowRangeLower 		= devicePropertyProxy.getFreqLowerLimitA();

		// With both ranges, distinct limits give LowerA~LowerB / UpperB~UpperA; UpperA equal to
		// UpperB and LowerA equal to LowerB give the single range LowerA~UpperA; equal A limits
		// give one value; any other mix leaves ratingFreq null.
		if(devicePropertyProxy.hasFreqRangeA() && devicePropertyProxy.hasFreqRangeB())
		{
			if(lowRangeUpper != highRangeLower && lowRangeLower != highRangeUpper && lowRangeUpper != lowRangeLower)
			{
				ratingFreq = JspTool.getFloatPoint(lowRangeLower, 0, locale) + "~" +
		        JspTool.getFloatPoint(highRangeUpper, 0, locale) + " / " +
		        JspTool.getFloatPoint(highRangeLower, 0, locale) +"~" +
		        JspTool.getFloatPoint(lowRangeUpper, 0, locale);
			}
			else if (lowRangeUpper == highRangeLower && lowRangeLower == highRangeUpper && lowRangeUpper != lowRangeLower)
			{
				ratingFreq = JspTool.getFloatPoint(lowRangeLower, 0, locale)+ "~" + JspTool.getFloatPoint(lowRangeUpper, 0, locale);
			}
			else if(lowRangeUpper == lowRangeLower)
			{
				ratingFreq = JspTool.getFloatPoint(lowRangeLower, 0, locale);
			}
		}
		else if(devicePropertyProxy.hasFreqRangeA())
		{
			// With only range A, differing limits give a span and equal limits a single value,
			// e.g. A limits 50 and 50 give just 50.
			if(lowRangeUpper!=lowRangeLower)
			{
				ratingFreq = JspTool.getFloatPoint(lowRangeLower, 0, locale) + "~" +
                JspTool.getFloatPoint(lowRangeUpper, 0, locale);
			}
			else
			{
				ratingFreq = JspTool.getFloatPoint(lowRangeLower, 0, locale);
			}
		}
		else if(devicePropertyProxy.hasFreqRangeB())
		{
			// Range B text runs LowerB~UpperB, since highRangeUpper holds the B lower limit.
			if(highRangeLower!=highRangeUpper)
			{
				ratingFreq = JspTool.getFloatPoint(highRangeUpper, 0, locale) + "~" +
                JspTool.getFloatPoint(highRangeLower, 0, locale);
			}
			else
			{
				ratingFreq = JspTool.getFloatPoint(highRangeUpper, 0, locale);
			}
		}
		
		// Each listed device type maps to a fixed string; a type not listed leaves upsType null.
		switch (devicePropertyProxy.getType())
		{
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
			break;
		}
		
		// The shutdown delay is sent as text, and the shutdown action and auto power-off text get
		// their first letter uppercased for display.
		osShutdownDuration = String.valueOf(preferenceProxy.getShutdownDelayMinutes());
		osShutdownType = preferenceProxy.getShutdownAction();	
		osShutdownType = uppercaseFirstLetter(osShutdownType);
		
		allowOffUps = preferenceProxy.getAutoPowerOffText();
		allowOffUps = uppercaseFirstLetter(allowOffUps);

		
		// Host fields are filled only when OperationSystem.isEsxiVmaOrVA() is true; the username
		// comes from getBackupHost and the address from getBackupUser, otherwise both stay empty
		// and both support flags false.
		if (OperationSystem.isEsxiVmaOrVA())
		{
			vmHostSupport = true;
			vmaSupport = true;
			vmHostUsername = preferenceProxy.getBackupHost();
			vmHostAddress = preferenceProxy.getBackupUser();
		}
		
		allEvents.clear();
		// First pass: stop at the first visible event whose action would broadcast, run a command,
		// or shut down while the auto power-off text is exactly yes; hidden events and events
		// without an action are ignored.
		Collection<EventDefinition> evts = new EventProxy().getEvents();
        Iterator ir = evts.iterator();
        while (ir.hasNext())
        {
            EventDefinition e = (EventDefinition)ir.next();

            if (e.isHidden() || actions.getAction(e.id()) == null) continue;
            
            if (actions.getAction(e.id()).getBroadcast().isInvoke() ||
                (actions.getAction(e.id()).getShutdown().isInvoke() && "yes".equals(preferenceProxy.getAutoPowerOffText())) ||
                actions.getAction(e.id()).getCommand().isInvoke())
            {
            	actionHasActivated = true;
            	break;
            }
        }
        
        // The second pass runs only when some action is active; it buckets visible events by
        // level, dropping any level other than 0, 1 or 2.
        if (actionHasActivated)
        {

        	int index = 0;
        	
        	Vector high = new Vector();
        	Vector medium = new Vector();
        	Vector low = new Vector();
        	ir = evts.iterator();
            while (ir.hasNext())
            {
                EventDefinition e = (EventDefinition)ir.next();

                if (e.isHidden() || actions.getAction(e.id()) == null) continue;
                
                // priority levels: 2 high, 1 medium, 0 low
                if (e.level() == 2)
                	high.add(e);
                else if (e.level() == 1)
                	medium.add(e);
                else if (e.level() == 0)
                	low.add(e);
            }
            
    		// Command names are fetched once and the same array is given to every bean.
    		String[] commands = getCommandFiles();

    		Iterator ir2 = high.iterator();
            while (ir2.hasNext())
            {
            	EventDefinition e = (EventDefinition)ir2.next();
            	// Numbering starts at 1 and runs on across the three buckets, e.g. two high and
            	// one medium event get 1, 2 and 3; each bean also receives allEvents, which at
            	// that moment holds only the beans built before it.
            	allEvents.add(new EventActionBean(e, ++index, commands, loc, allEvents));
            }

    		ir2 = medium.iterator();
            while (ir2.hasNext())
            {
            	EventDefinition e = (EventDefinition)ir2.next();
            	allEvents.add(new EventActionBean(e, ++index, commands, loc, allEvents));
            }

    		ir2 = low.iterator();
            while (ir2.hasNext())
            {
            	EventDefinition e = (EventDefinition)ir2.next();
            	allEvents.add(new EventActionBean(e, ++index, commands, loc, allEvents));
            }
            
        }		


		// All results reach the view only through these form keys; both rating texts are built
		// here by the helpers rather than stored in locals.
		form_.setValue("upsModel"  		  	, upsModel);
		form_.setValue("serialNo"  		  	, serialNo);
		form_.setValue("replacedDate" 	  	, replacedDate);
		form_.setValue("ratingPower"	  	, getPowerRating(devicePropertyProxy, messages, locale));
		form_.setValue("moduleRatingPower"	, getModulePowerRating(devicePropertyProxy, messages, locale));
		form_.setValue("hardwareVersion"	, hardwareVersion  );
		form_.setValue("upsType"          	, upsType);
		form_.setValue("maxCurrent"       	, JspTool.getFloatPoint(maxCurrent, 1, locale));
		form_.setValue("ratingVolt"       	, ratingVolt);
		form_.setValue("aloneOutletNumber"  , aloneOutletNumber);
		form_.setValue("ratingFreq"       	, ratingFreq				   );
		form_.setValue("batteryReplacedYear"  	, batteryReplacedYear);
		form_.setValue("batteryReplacedMonth"  	, batteryReplacedMonth);
		form_.setValue("batteryReplacedDay"  	, batteryReplacedDay);
		form_.setValue("externalBatteryCabinetNumber" ,externalBatteryCabinetNumber);
		form_.setValue("isExpried", preferenceProxy.isAgentConfigured());
		form_.setValue("lcdVersion", lcdVersion);
		form_.setValue("usbVersion", usbVersion);
		form_.setValue("threePhase", devicePropertyProxy.isThreePhase());
		form_.setValue("isCommunicaitonEstablished", informationProxy.isCommunicationEstablished());
		form_.setValue("osShutdownDuration", osShutdownDuration);
		form_.setValue("osShutdownType", osShutdownType);
		form_.setValue("allowOffUps", allowOffUps);
		form_.setValue("vmHostSupport", vmHostSupport);
		form_.setValue("vmaSupport", vmaSupport);
		form_.setValue("authOffVmHostAddress", vmHostAddress);
		form_.setValue("authOffVmHostUsername", vmHostUsername);
		// The password key always gets the fixed mask set at declaration, never a stored value.
		form_.setValue("authOffVmHostPassword", vmHostPassword);
		form_.setValue("actionHasActivated", actionHasActivated);
		form_.setValue("allEvents", allEvents);

		// Forwards to QUICK_RESULT whatever button was pressed.
		return mapping.findForward("QUICK_RESULT");
	}

	/**
	 * Builds the per-module rating text, empty when the device reports none. A kVA value is
	 * formatted by JspTool.getFloatPoint and any .0 in that text is removed (2.0 becomes 2) before
	 * the kVA suffix, while a VA value is appended as is with the VA suffix. Declared as Object
	 * but always returns a String.
	 */
	private Object getModulePowerRating(DevicePropertyProxy devicePropertyProxy, i18nMessages localeMessages, Locale locale)
	{
		StringBuffer rtnValue = new StringBuffer();

		if(devicePropertyProxy.hasModulePowerRating())
		{
			if(devicePropertyProxy.isModuleKva())
			{
				String tmpValue = JspTool.getFloatPoint(devicePropertyProxy.getModulePowerValue(), 1, locale);
				
				if (tmpValue.contains(".0"))
				{
					tmpValue = tmpValue.replace(".0", "");
				}
				rtnValue.append(tmpValue);
				rtnValue.append(localeMessages.getString("kva__information"));
			}
			else
			{
				rtnValue.append(devicePropertyProxy.getModulePowerValue());
				rtnValue.append(localeMessages.getString("va__information"));
				
			}
		}
		return rtnValue.toString();
	}

	/**
	 * Joins the apparent and real power ratings, each optional, with " / " only when both exist.
	 * For example, 1.0 kVA and 0.9 kW give 1 plus the kVA suffix, then " / ", then 0.9 plus the kW
	 * suffix. With neither rating the result is empty; kVA and kW values drop any .0 in their
	 * formatted text, while VA and W values are appended unformatted.
	 */
	private String getPowerRating(DevicePropertyProxy devicePropertyProxy, i18nMessages localeMessages, Locale locale)
	{
		StringBuffer rtnValue = new StringBuffer();

		if(devicePropertyProxy.hasPowerRating())
		{

			if(devicePropertyProxy.isPowerKva())
			{
				String tmpValue = JspTool.getFloatPoint(devicePropertyProxy.getPowerValue(), 1, locale);
				
				if (tmpValue.contains(".0"))
				{
					tmpValue = tmpValue.replace(".0", "");
				}
				rtnValue.append(tmpValue);
				rtnValue.append(localeMessages.getString("kva__information"));
			}
			else
			{
				rtnValue.append(devicePropertyProxy.getPowerValue());
				rtnValue.append(localeMessages.getString("va__information"));
				
			}
		}

		if(devicePropertyProxy.hasWattRating())
		{

			if(rtnValue.length() > 0)
			{
				rtnValue.append(" / ");
			}
			if(devicePropertyProxy.isWattKw())
			{
				String tmpValue = JspTool.getFloatPoint(devicePropertyProxy.getWattValue(), 1, locale);
				if (tmpValue.contains(".0"))
				{
					tmpValue = tmpValue.replace(".0", "");
				}
				rtnValue.append(tmpValue);
				rtnValue.append(localeMessages.getString("kw__information"));
			}
			else
			{
				rtnValue.append(devicePropertyProxy.getWattValue());
				rtnValue.append(localeMessages.getString("w__information"));
			}
		}

		return rtnValue.toString();
	}
	
	/**
	 * Uppercases only the first character and leaves the rest unchanged, e.g. shutdown becomes
	 * Shutdown; it requires a non-null, non-empty string because the first character is read
	 * directly.
	 */
	private String uppercaseFirstLetter(String s)
	{
		char[] chars = s.toCharArray();
		chars[0] = Character.toUpperCase(chars[0]);
		return String.valueOf(chars);
	}

	/**
	 * Returns a blank entry followed by each configured command file name without its extension,
	 * e.g. run.bat and stop.sh give "", run, stop; a null listing yields just the blank entry.
	 * Names are cut at the last dot, so a.b.cmd becomes a.b.
	 */
	public String[] getCommandFiles()
	{
		String[] ff = AgentContext.getInstance().getConfig().listCommandFiles();
		if (ff == null) ff = new String[0];
		String[] res = new String[ff.length + 1];
		res[0] = "";
		
		for (int i = 0; i < ff.length; i++)
			res[i+1] = ff[i].substring(0, ff[i].lastIndexOf("."));
		return res;
	}
}
