/*
 * Struts action for the preferences export page. It inspects the User-Agent header and sets two
 * flags on the MapForm: isIE for any MSIE string, and isSpecialBrowser for IE, Safari below
 * version 6 or Firefox below version 4. It then forwards to PREFERENCES_EXPORT.
 */
package com.alroza.ppbe.agent.ui.web.actions;

import com.alroza.ppbe.agent.ui.web.forms.MapForm;
import com.alroza.utility.CompareUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PreferencesExport extends Action {
    
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, 
                                 HttpServletResponse response) throws Exception {
        MapForm f = (MapForm)form;
        
        String userAgentVer = request.getHeader("User-Agent");
        // A missing header becomes empty, so the indexOf checks below never see null and both
        // flags stay false.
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
            // Chrome user agents also contain "Safari", hence the Chrome exclusion. Without a
            // "Version/" token, or without a space after the version, no comparison is made and
            // the flag is left as it was.
            if (userAgentVer.indexOf("Version/") != -1) {
                userAgentVer = userAgentVer.split("Version/")[1];
                if (userAgentVer.indexOf(" ") != -1) {
                    userAgentVer = userAgentVer.substring(0, userAgentVer.indexOf(" "));
                    // The text after "Version/" is compared as a version, so "5.1.7"
                    // is below 6 and "10.1" is not.
                    if (CompareUtil.compareVersion(userAgentVer, "6") < 0) {
                        isSpecialBrowser = true;
                    }
                }
            }
        }
        // Firefox
        if (userAgentVer.indexOf("Firefox/") != -1) {
            // The text after "Firefox/" is compared as a version, so "3.6.28" is below 4 and
            // "115.0" is not.
            userAgentVer = userAgentVer.split("Firefox/")[1];
            if (CompareUtil.compareVersion(userAgentVer, "4") < 0) {
                isSpecialBrowser = true;
            }
        }
        // Both flags are booleans stored as objects on the form, for the forwarded page to read.
        f.setValue("isSpecialBrowser", isSpecialBrowser);
        f.setValue("isIE", isIE);
        
        return mapping.findForward("PREFERENCES_EXPORT");
    }
}
