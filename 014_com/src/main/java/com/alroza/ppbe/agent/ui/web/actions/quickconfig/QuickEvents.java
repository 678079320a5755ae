/*
 * Builds the list of events shown for action setup. It takes every event from EventProxy, drops
 * hidden ones and those with no action registered in EventManager, and groups the rest by level in
 * the order critical, warning, informational. Each kept event becomes an EventActionBean numbered
 * from 1 in that order, built with the command-file choices from getCommandFiles and the session
 * language. The list is stored on the MapForm under allEvents, the count is left in indexCount,
 * and the request forwards to QUICK_EVENTS.
 */
package com.alroza.ppbe.agent.ui.web.actions.quickconfig;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.EventManager;
import com.alroza.ppbe.agent.ui.web.forms.MapForm;
import com.alroza.ppbe.agent.ui.web.models.EventActionBean;
import com.alroza.ppbe.agent.ui.web.proxy.EventProxy;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.event.EventDefinition;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

 public class QuickEvents extends Action {
	/**
	 * Static, so every instance and request shares it; each execute overwrites it with the number
	 * of beans just built, e.g. 3 critical plus 2 warning events leave 5.
	 */
	public static int indexCount = 0;
	
	public ActionForward execute(ActionMapping mapping,
                                                  ActionForm   form,
                                                  HttpServletRequest request,
                                                  HttpServletResponse response)
		throws IOException, ServletException
	{
		Vector eventAllArgs = new Vector(); 
		// The session's loc attribute picks the language; null or empty falls back to the registry
		// default.
		String loc = (String)request.getSession().getAttribute("loc");
		if (null == loc || loc.equals(""))
		{
			loc = LocaleRegistry.getInstance().getDefaultLanguage();
		}
		MapForm mapform = (MapForm)form;
		EventProxy eventProxy = new EventProxy();
		Collection events  = eventProxy.getEvents();
		Vector tempCriticalEvents = new Vector();
		Vector tempWarningEvents = new Vector();
		Vector tempInformationalEvents = new Vector();
		int index = 0;
		for (Iterator iter = events.iterator(); iter.hasNext();)
		{
			EventDefinition event = (EventDefinition)iter.next();
			// An event with no action under its id is skipped here, so it never receives an index.
			if (event.isHidden() || EventManager.getInstance().getActions().getAction(event.id()) == null)
			{
				continue;
			}
			// severity: 2 critical, 1 warning, 0 informational
			if (event.level() == 2)
			{
				// An event whose level is not 2, 1 or 0 matches no branch and is left out of the
				// list.
				tempCriticalEvents.add(event);
			}
			else if (event.level() == 1)
			{
				tempWarningEvents.add(event);
			}
			else if (event.level() == 0)
			{
				tempInformationalEvents.add(event);
			}
		}
		// Fetched once and given to every bean, so all rows offer the same choices, with the empty
		// default first.
		String [] cmdFileNames = getCommandFiles();
		for (int i=0; i<tempCriticalEvents.size(); i++)
		{
			EventDefinition event = (EventDefinition)tempCriticalEvents.elementAt(i);
			// index is pre-incremented and never reset between the three loops, so numbering runs
			// 1..n across all groups; each bean also receives eventAllArgs, which at that moment
			// holds only the beans built before it.
			eventAllArgs.add(new EventActionBean(event, ++index, cmdFileNames, loc, eventAllArgs));
		}
		for (int i=0; i<tempWarningEvents.size(); i++)
		{
			EventDefinition event = (EventDefinition)tempWarningEvents.elementAt(i);
			eventAllArgs.add(new EventActionBean(event, ++index, cmdFileNames, loc, eventAllArgs));
		}
		for (int i=0; i<tempInformationalEvents.size(); i++)
		{
			EventDefinition event = (EventDefinition)tempInformationalEvents.elementAt(i);
			eventAllArgs.add(new EventActionBean(event, ++index, cmdFileNames, loc, eventAllArgs));
		}
		indexCount = index;
		mapform.setValue("allEvents", eventAllArgs);
		
		return mapping.findForward("QUICK_EVENTS");
	}
	
	/**
	 * Returns the configured command file names without extensions, after a leading empty entry
	 * for the default choice; a null listing yields just that one empty entry.
	 */
	public String[] getCommandFiles()
	{
		String [] cmdFileNames = AgentContext.getInstance().getConfig().listCommandFiles();
	        if(cmdFileNames == null)
	            cmdFileNames = new String[0];

	        String [] fileNames = new String[cmdFileNames.length + 1];
	        fileNames[0] = ""; // default
                
	        for(int i = 0; i < cmdFileNames.length; i++)
	        {
	        	// Cuts at the last dot, so run.cmd becomes run and a.b.cmd becomes a.b; a name
	        	// with no dot makes lastIndexOf return -1, and substring then throws
	        	// StringIndexOutOfBoundsException.
	        	fileNames[i + 1] = cmdFileNames[i].substring(0, cmdFileNames[i].lastIndexOf("."));
	        }
	        
                return fileNames;
	}
	
}
