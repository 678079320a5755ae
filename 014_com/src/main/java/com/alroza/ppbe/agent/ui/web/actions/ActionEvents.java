/*
 * Builds the event actions page by taking every event from the event proxy and keeping those that
 * are not hidden and have an action registered in the event manager. The kept events are grouped
 * by level into critical (2), warning (1) and info (0). The groups are then wrapped, in that
 * order, into numbered EventActionBean objects along with the command file choices and the session
 * locale. The list is put on the form under "allEvents" before forwarding to ACTION_EVENTS.
 */
package com.alroza.ppbe.agent.ui.web.actions;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.EventManager;
import com.alroza.ppbe.agent.ui.web.forms.MapForm;
import com.alroza.ppbe.agent.ui.web.models.EventActionBean;
import com.alroza.ppbe.agent.ui.web.proxy.EventProxy;
import com.alroza.ppbe.core.event.EventDefinition;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts Action for EventDefinition Actions page
 * 
 */
public class ActionEvents extends Action
{
    /**
     * Holds the number of beans built by the most recent call to execute; being static, it is
     * shared by every request and overwritten by each one.
     */
    public static int indexCount = 0; 
    public ActionForward execute(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws Exception
    {
    	Vector<EventActionBean> allEvents = new Vector<EventActionBean>();
        // Get locale 
    	String loc = (String)request.getSession().getAttribute("loc");
    	// A missing or empty session locale falls back to the language of the LocaleRegistry.
    	if((loc == null) || (loc.equals(""))){
    		loc =  com.alroza.ppbe.core.LocaleRegistry.getInstance().getLanguage();
    	}
    	
        MapForm eventActionForm = (MapForm)form;
        
        Collection events = new EventProxy().getEvents();
        Vector<EventDefinition> criticalEvents = new Vector<EventDefinition>();
        Vector<EventDefinition> warningEvents = new Vector<EventDefinition>();
        Vector<EventDefinition> infoEvents = new Vector<EventDefinition>();
        
        for(Iterator i = events.iterator(); i.hasNext();){
        	EventDefinition e = (EventDefinition)i.next();
        	// Events at any level other than 0, 1 or 2 are dropped even when visible and bound to
        	// an action.
        	if((!e.isHidden()) && (EventManager.getInstance().getActions().getAction(e.id()) != null)) {
	        	if(e.level() == 2)
	        		criticalEvents.add(e);
	        	else if(e.level() == 1){
	        		warningEvents.add(e);
	        	}else if(e.level() == 0){
	        		infoEvents.add(e);
	        	}
        	}
        }
        
        String[] commandFiles = getCommandFiles();
        
        // Numbering starts at 1 and runs on across the three groups: with two critical events and
        // one warning, the beans get 1, 2 and 3.
        int i = 0;
        for(Iterator j = criticalEvents.iterator(); j.hasNext();){
        	EventDefinition e = (EventDefinition)j.next();
        	// allEvents is handed to each bean before that bean is added, so at construction it
        	// holds only the beans built before it.
        	allEvents.add(new EventActionBean(e,++i,commandFiles, loc, allEvents));
        }
        for(Iterator j = warningEvents.iterator(); j.hasNext();){
        	EventDefinition e = (EventDefinition)j.next();
        	allEvents.add(new EventActionBean(e,++i,commandFiles, loc, allEvents));
        }
        for(Iterator j = infoEvents.iterator(); j.hasNext();){
        	EventDefinition e = (EventDefinition)j.next();
        	allEvents.add(new EventActionBean(e,++i,commandFiles, loc, allEvents));
        }
        indexCount = i;
        
        eventActionForm.setValue("allEvents", allEvents);
        return mapping.findForward("ACTION_EVENTS");
    }    


    /**
     * Find out the name of the files which contains shell command.
     * 
     * @return the command file names without extension, preceded by an empty option
     */
    public String[] getCommandFiles()
    {
        String[] files = AgentContext.getInstance().getConfig().listCommandFiles();
        if (files == null)
        {
            files = new String[0];
        }
        // Slot 0 is the empty choice, so the result is one longer than the file list; with no
        // files it is just a single empty string.
        String[] cFiles = new String[files.length + 1];
        cFiles[0] = ""; // Default empty option

        for (int i = 0; i < files.length; i++)
        {
            // Everything before the last dot is kept, so "backup.tar.sh" becomes "backup.tar".
            cFiles[i + 1] = files[i].substring(0, files[i].lastIndexOf("."));
        }

        return cFiles;
    }
}
