/*
 * Shows and saves the option that syncs the log with the event viewer. When the submitted action
 * is Apply, the yes/no choice is written to the shared center settings. On every request the page
 * values are then read back from those settings and from the platform, so the form reflects what
 * is stored rather than what was posted.
 */
package com.alroza.ppbe.center.ui.web.actions;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.slave.ui.web.forms.MapForm;
import com.alroza.utility.os.OperationSystem;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LogOptions extends Action {
		
	public LogOptions() {
		super();
	}
	
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest req, HttpServletResponse response)
			throws Exception {
		
		MapForm theForm = (MapForm) form;
				
		//Get button action
		String action = (String)theForm.getValue("action");
		
		if(action!=null&&action.equals("Apply")) {			
			String syncEventViewerEnable = (String)theForm.getValue("syncEventViewerEnable");			
			// Only the exact string yes turns syncing on; any other submitted value turns it off.
			CenterContext.getInstance().getSettings().getNotification().getLog().getSyncEventViewer().setValue(syncEventViewerEnable.equals("yes"));
		}
		
		//Event viewer
		theForm.setValue("syncEventViewerEnable", 
				CenterContext.getInstance().getSettings().getNotification().getLog().getSyncEventViewer().value()? "yes":"no");
		// True only on Windows versions other than Windows 98.
		theForm.setValue("windowsCompatible",
				OperationSystem.isWindows() && !OperationSystem.isWindows98());
		theForm.setValue("powershellInstalled", CenterContext.getInstance().getEventSource().isPowershellInstalled());
		
		return (mapping.findForward("LOG_OPTIONS"));
	}
}
