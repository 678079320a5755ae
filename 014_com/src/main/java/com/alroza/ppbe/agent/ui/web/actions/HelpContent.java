/*
 * Struts action that turns the "helpItem" request parameter into a named forward for the help page
 * and remembers the chosen item in the session. A missing parameter goes straight to HOME and
 * leaves the session unchanged.
 */
package com.alroza.ppbe.agent.ui.web.actions;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class HelpContent extends Action {
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request, HttpServletResponse response) throws Exception {
        HttpSession session = request.getSession();
        String item         = request.getParameter("helpItem");
        if(item==null) {
            return mapping.findForward("HOME");
        }


        // Every branch below reassigns this, so the initial value only matters if a new branch is
        // added without an assignment.
        String url = "OVERVIEW";
        if(item.equals("overview")) {
            url = "OVERVIEW";
        } else if(item.equals("system")) {
            url = "SYSTEM";
        } else if(item.equals("battery_backup")) {
            url = "BATTERY_BACKUP";
        } else if(item.equals("event_action")) {
            url = "EVENT_ACTION";
        } else if(item.equals("log")) {
            url = "LOG";
        } else if(item.equals("schedule")) {
            url = "SCHEDULE";
        } else if(item.equals("security")) {
            url = "SECURITY";
        } else if(item.equals("pref")) {
            url = "PREF";
        } else if(item.equals("login")) {
            url = "LOGIN";
        } else if(item.equals("others")) {
            url = "OTHERS";
        } else {
            url = "HOME";
        }

        // This runs after the forward is chosen, so an unrecognised value is still stored in the
        // session even though the page shown is HOME.
        session.setAttribute("helpItem",item);
        return mapping.findForward(url);

    }
}
