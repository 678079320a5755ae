package com.alroza.ppbe.agent.ui.web.actions;

import com.alroza.ppbe.agent.ui.web.forms.MapForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Flags browsers that the export page handles specially: every IE, Safari before version 6 and
 * Firefox before version 4.
 */
public class PreferencesExport extends Action {
    
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, 
                                 HttpServletResponse response) throws Exception {
        MapForm f = (MapForm)form;
        
        String userAgentVer = request.getHeader("User-Agent");
        if (userAgentVer == null) {
            userAgentVer = "";
        }
        boolean isSpecialBrowser = false;
        boolean isIE = false;
        // IE
        if (userAgentVer.indexOf("MSIE") != -1) {
            isSpecialBrowser = true;
            isIE = true;
        }
        // Safari
        if (userAgentVer.indexOf("Safari") != -1 && userAgentVer.indexOf("Chrome") == -1) {
            if (userAgentVer.indexOf("Version/") != -1) {
                userAgentVer = userAgentVer.split("Version/")[1];
                if (userAgentVer.indexOf(" ") != -1) {
                    userAgentVer = userAgentVer.substring(0, userAgentVer.indexOf(" "));
                    // The leading number of the text after "Version/" is compared, so "5.1.7"
                    // is below 6 and "10.1" is not.
                    if (majorVersion(userAgentVer) < 6) {
                        isSpecialBrowser = true;
                    }
                }
            }
        }
        // Firefox
        if (userAgentVer.indexOf("Firefox/") != -1) {
            // The leading number after "Firefox/" is compared, so "3.6.28" is below 4 and
            // "115.0" is not.
            userAgentVer = userAgentVer.split("Firefox/")[1];
            if (majorVersion(userAgentVer) < 4) {
                isSpecialBrowser = true;
            }
        }
        f.setValue("isSpecialBrowser", isSpecialBrowser);
        f.setValue("isIE", isIE);
        
        return mapping.findForward("PREFERENCES_EXPORT");
    }

    // Leading number of a version text ("10.1" gives 10), or -1 when it has none.
    private static int majorVersion(String version) {
        int i = 0;
        while (i < version.length() && i < 9 && Character.isDigit(version.charAt(i))) {
            i++;
        }
        return i == 0 ? -1 : Integer.parseInt(version.substring(0, i));
    }
}
