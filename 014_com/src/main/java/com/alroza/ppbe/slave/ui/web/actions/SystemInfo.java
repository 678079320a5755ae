package com.alroza.ppbe.slave.ui.web.actions;

import com.alroza.ppbe.slave.ui.web.forms.MapForm;
import com.alroza.ppbe.slave.ui.web.proxy.PreferenceProxy;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Class purpose:
 * <p>
 * Shows the system information (name, location, contact) on the system page
 * and stores the values submitted by the user.
 */

public class SystemInfo extends Action
{

    // Perform during the action.
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse response) throws Exception
    {

        // Extract attributes we will need
        MapForm dynaForm = (MapForm) form;

        // for system information
        String name, location, contact;
        name = (String) dynaForm.getValue("name");
        location = (String) dynaForm.getValue("location");
        contact = (String) dynaForm.getValue("contact");

        PreferenceProxy prefProxy = new PreferenceProxy();

        String button = null;
        button = (String) dynaForm.getValue("infoAction");

        if (button != null && button.length() > 0)
        {
            if (button.equals("Apply"))
            {
                prefProxy.setSystemName(name);
                prefProxy.setSystemLocation(location);
                prefProxy.setSystemContact(contact);
            }
        }

        // Stuff relevant values

        dynaForm.setValue("name", prefProxy.getSystemName());
        dynaForm.setValue("location", prefProxy.getSystemLocation());
        dynaForm.setValue("contact", prefProxy.getSystemContact());

        // Forward control to the system information page
        return (mapping.findForward("SYSTEM_INFO"));
    }
}
