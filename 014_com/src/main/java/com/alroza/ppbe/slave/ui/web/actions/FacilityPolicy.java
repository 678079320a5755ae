/*
 * Fills the facility policy page from preference and device properties: the auto-track and
 * prevent-early-off checkbox states, and whether the early-off option is shown at all. It then
 * forwards to "FACILITY_POLICY".
 */
package com.alroza.ppbe.slave.ui.web.actions;

import com.alroza.develop.utility.jsp.JspTool;
import com.alroza.ppbe.slave.ui.web.forms.MapForm;
import com.alroza.ppbe.slave.ui.web.proxy.DevicePropertyProxy;
import com.alroza.ppbe.slave.ui.web.proxy.PreferenceProxy;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The policies of the power facility.
 */

public class FacilityPolicy extends Action
{
    public FacilityPolicy()
    {
    }

    public ActionForward execute(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws Exception
    {
        MapForm mapForm = (MapForm)form;
        PreferenceProxy proxy = new PreferenceProxy();
        DevicePropertyProxy devicePropertyProxy =
            new DevicePropertyProxy();
        // The early-off option is shown when proxy.getPowerSystemType() is 3. It is also shown when proxy.getPowerSystemType() is 5
        // and devicePropertyProxy.getPduType() equals the given string. Any other value, or a null getPduType(),
        // hides it.
        boolean preventEarlyOffCapable = false;

        if (proxy.getPowerSystemType() == 3)
            preventEarlyOffCapable = true;

        else if (proxy.getPowerSystemType() == 5)
        {
            // The null check runs first, so a missing PDU type hides the option instead of failing
            // on equals.
            if (devicePropertyProxy.getPduType() != null
                && devicePropertyProxy.getPduType().equals("switched__power_information"))
                preventEarlyOffCapable = true;
        }

        // The form key "conformability" carries the auto-track setting, as a checkbox state string
        // for the JSP.
        mapForm.setValue("conformability", JspTool.getCheckBoxState(proxy.isAutoTrackEnabled()));
        mapForm.setValue("showPreventEarlyOff", preventEarlyOffCapable);
        mapForm.setValue("preventEarlyOff",
            JspTool.getCheckBoxState( proxy.isPreventOSShutTimeInsufficient()));

        return mapping.findForward("FACILITY_POLICY");
    }
}
