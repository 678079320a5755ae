/*
 * Maps the "helpItem" request parameter to a named help forward and remembers the item in the
 * session. A missing parameter goes to "HOME" without touching the session, and an unknown value
 * goes to "HOME" but is still stored.
 */
package com.alroza.ppbe.slave.ui.web.actions;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class HelpContent
    extends Action
{
    public HelpContent()
    {
    }

    public ActionForward execute(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws Exception
    {
        String item = request.getParameter("helpItem");

        // A request without the parameter returns here, before the session is updated.
        if (item == null)
            return mapping.findForward("HOME");
        // Every branch below assigns the forward name, so this starting value only matters as a
        // placeholder.
        String fwd = "OVERVIEW";

        if (item.equals("overview"))
            fwd = "OVERVIEW";
        else if (item.equals("power_device"))
            fwd = "POWER_DEVICE";
        else if (item.equals("protected_system"))
            fwd = "PROTECTED_SYSTEM";
        else if (item.equals("event_action"))
            fwd = "EVENT_ACTION";
        else if (item.equals("log"))
            fwd = "LOG";
        else if (item.equals("security"))
        {
            fwd = "SECURITY";
            // Only the security page gets this request attribute, and it is always set to true.
            request.setAttribute("snmpv3Enabled", true);
        }
        else if (item.equals("pref"))
            fwd = "PREF";
        else if (item.equals("login"))
            fwd = "LOGIN";
        else if (item.equals("others"))
            fwd = "OTHERS";
        else
            fwd = "HOME";
        /* Set item to the session. */
        request.getSession().setAttribute("helpItem", item);

        return mapping.findForward(fwd);
    }
}
