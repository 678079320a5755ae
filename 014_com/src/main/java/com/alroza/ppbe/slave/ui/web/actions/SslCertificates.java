package com.alroza.ppbe.slave.ui.web.actions;

import com.alroza.ppbe.slave.ui.web.forms.MapForm;
import com.alroza.utility.CompareUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Class purpose:
 * <p>
 * Shows the ssl certificates page and tells it whether the requesting browser
 * is an older one that needs special handling.
 */

public class SslCertificates extends Action
{

    // Perform during the action.
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse response) throws Exception
    {

        // Extract attributes we will need
        MapForm dynaForm = (MapForm) form;
        boolean isSpecialBrowser = false;
        String ua = request.getHeader("User-Agent");
        if (ua == null)
            ua = "";
        String tmp;

        if (ua.indexOf("MSIE") != -1)
            isSpecialBrowser = true;

        if (ua.indexOf("Safari") != -1 && ua.indexOf("Chrome") == -1)
        {
            if (ua.indexOf("Version/") != -1)
            {
                ua = ua.split("Version/")[1];
                if (ua.indexOf(" ") != -1)
                {
                    ua = ua.substring(0, ua.indexOf(" "));
                    if (CompareUtil.compareVersion(ua, "6") < 0)
                        isSpecialBrowser = true;
                }
            }
        }

        if (ua.indexOf("Firefox/") != -1)
        {
            tmp = ua.split("Firefox/")[1];

            if (CompareUtil.compareVersion(tmp, "4") < 0)
                isSpecialBrowser = true;
        }

        dynaForm.setValue("isSpecialBrowser", isSpecialBrowser);

        // Forward control to the ssl certificates page
        return (mapping.findForward("SSL_CERTIFICATES"));
    }
}
