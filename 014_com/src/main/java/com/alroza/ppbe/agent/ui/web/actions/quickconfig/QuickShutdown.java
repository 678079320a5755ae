/*
 * Fills the form for the quick-configuration shutdown page and forwards to QUICK_SHUTDOWN. It
 * reads the OS shutdown delay, shutdown action and auto power-off setting from PreferenceProxy. It
 * then compares the OS delay with the device's rated shutdown delay and schedule from
 * DevicePropertyProxy to decide which device-side options are offered and whether device power-off
 * stays allowed. Hibernate flags come from InformationProxy and the hibernate feature, with macOS
 * overriding them, and virtual-host fields are filled only when OperationSystem.isEsxiVmaOrVA() is
 * true.
 */
package com.alroza.ppbe.agent.ui.web.actions.quickconfig;

import com.alroza.ppbe.agent.core.AgentMessages;
import com.alroza.ppbe.agent.ui.web.forms.MapForm;
import com.alroza.ppbe.agent.ui.web.proxy.DevicePropertyProxy;
import com.alroza.ppbe.agent.ui.web.proxy.InformationProxy;
import com.alroza.ppbe.agent.ui.web.proxy.PreferenceProxy;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.utility.os.FeatureFactory;
import com.alroza.utility.os.OperationSystem;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class QuickShutdown extends Action
{

	/**
	 * Quick shutdown.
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
		MapForm    	mapForm	  = (MapForm)form;
		
		// Same locale choice as the result page: session attribute loc, else the registry's
		// default language.
		String loc = (String) request.getSession().getAttribute("loc");
		if (loc == null || loc.equals(""))
			loc = LocaleRegistry.getInstance().getDefaultLanguage();
		Locale locale = new Locale(loc);

		AgentMessages.create().setLocale(locale);
		
		// These flags are passed as the strings true or false, unlike vmHostSupport, which is sent
		// as a boolean.
		String isMacOSX = String.valueOf(false);
		String hibernateEnable = String.valueOf(false);
		String hibernateSupported = String.valueOf(false);
		
		PreferenceProxy     preferenceProxy = new PreferenceProxy();
		String  osShutdownDuration = preferenceProxy.getShutdownDelay();
		String  osShutdownType = preferenceProxy.getShutdownAction();
		
		InformationProxy informationProxy = new InformationProxy();

		String allowOffDevice = preferenceProxy.getAutoPowerOffText();

		if (informationProxy.isHibernateSupported())
		{
			hibernateSupported = String.valueOf(true);
		}

		if (FeatureFactory.getFeature().getHibernate().isEnabled())
		{
			hibernateEnable = String.valueOf(true);
		}

		boolean vmHostSupport = false;
		String vmHostAddress = "";
		String vmHostUser = "";
		String vmHostPwd = "";
		
		// Host fields stay empty unless the platform check passes; user, password and address come
		// from getBackupHost, getBackupPath and getBackupUser respectively.
		if (OperationSystem.isEsxiVmaOrVA())
		{
			vmHostSupport = true;
			vmHostUser = preferenceProxy.getBackupHost();
			vmHostPwd = preferenceProxy.getBackupPath();
			vmHostAddress = preferenceProxy.getBackupUser();
		}
		
		DevicePropertyProxy devicePropertyProxy = new DevicePropertyProxy(false);

		if(devicePropertyProxy.hasShutdownDelay() || devicePropertyProxy.hasSchedule())
		{
			int tmpInt1 = 0;
			// Both delays are parsed with Integer.parseInt, so the OS delay and the device's rated
			// delay must be numeric text on this path.
			int tmpInt2 = Integer.parseInt(osShutdownDuration);
			boolean isScheduleSupported = false;

			if(devicePropertyProxy.hasShutdownDelay())
			{
				String tmpStr = devicePropertyProxy.getRatingShutdownDelay();

				mapForm.setValue("ratingShutdownDelay", tmpStr );

				tmpInt1 = Integer.parseInt(tmpStr);
				// The device can shut itself down only if its rated delay is at least the OS
				// delay, e.g. rated 5 with OS 2 gives true, rated 1 with OS 2 gives false.
				mapForm.setValue("upsShutdownSupported", tmpInt1 >= tmpInt2);
			}
			else
			{
				mapForm.setValue("upsShutdownSupported", false);
			}
			
			if(devicePropertyProxy.hasSchedule())
			{
				int scheduleMinutes = Integer.parseInt(devicePropertyProxy.getScheduleMinutes());
				// A schedule counts as supported only with a positive rated delay and a positive
				// schedule length; without the delay capability tmpInt1 stays 0, so the schedule
				// is never offered.
				isScheduleSupported = (tmpInt1 > 0) && (scheduleMinutes > 0);
				mapForm.setValue("scheduleSupported", isScheduleSupported);
			}
			else
			{
				mapForm.setValue("scheduleSupported", false);
			}
			

			// Device power-off is forced to no when the rated delay is below the OS delay, or when
			// it is 0 and no schedule is supported.
			if((isScheduleSupported==false && tmpInt1 == 0) || tmpInt1 < tmpInt2)
			{
				allowOffDevice = "no";
			}
		}
		else
		{
			// A device with neither capability reports both options as supported.
			mapForm.setValue("upsShutdownSupported", true);
			mapForm.setValue("scheduleSupported", true);
		}
		
		mapForm.setValue("upsShutdownHide", !devicePropertyProxy.isUpsShutdownVisible());

		// On macOS the hibernate flags are forced to true regardless of the checks above, and
		// macHibernateEnable carries yes or no from the hibernate feature instead.
		if(OperationSystem.isMacOSX())
		{
			isMacOSX = String.valueOf(true);
			hibernateSupported = String.valueOf(true);
			hibernateEnable = String.valueOf(true);
			String macHibernaterEnable = "no";
			
			if (FeatureFactory.getFeature().getHibernate().isEnabled())
			{
				macHibernaterEnable = "yes";
			}
			mapForm.setValue("macHibernateEnable", macHibernaterEnable);
		}
		
		mapForm.setValue("isMacOSX", isMacOSX);
		mapForm.setValue("osShutdownDuration", osShutdownDuration);
		mapForm.setValue("osShutdownType", osShutdownType);
		mapForm.setValue("hibernateSupported", hibernateSupported);
		mapForm.setValue("hibernateEnable", hibernateEnable);
		mapForm.setValue("allowOffDevice", allowOffDevice);
		mapForm.setValue("vmHostSupport", vmHostSupport);
		mapForm.setValue("authOffVmHostUsername", vmHostUser);
		mapForm.setValue("authOffVmHostPassword", vmHostPwd);
		mapForm.setValue("authOffVmHostAddress", vmHostAddress);
	
		return mapping.findForward("QUICK_SHUTDOWN");
	}
}
