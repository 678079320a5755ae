/*
 * Applies one advanced-settings write taken from the query parameters and reports the outcome on
 * the ATTRIBUTES page. The key and value are wrapped in a WRITE Settings request for
 * AdvanceSettingsHandler, and the returned error code picks a localized message. The submitted key
 * and value are echoed back to the form along with the message and a success flag.
 */
package com.alroza.ppbe.slave.ui.web.actions;

import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.slave.core.json.AdvanceSettings.Settings;
import com.alroza.ppbe.slave.core.jsonservice.handler.advancesettings.AdvanceSettingsHandler;
import com.alroza.ppbe.slave.core.ClientMessages;
import com.alroza.ppbe.slave.ui.web.forms.MapForm;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AttributesSetting extends Action {
    public static final String ATTRIBUTE_KEY = "attributeKey";
    public static final String ATTRIBUTE_VALUE = "attributeValue";

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {

        String loc = (String)request.getSession().getAttribute("loc");
        if (loc == null || loc.equals("")) {
            loc = LocaleRegistry.getInstance().getDefaultLanguage();
        }
        
        // The locale falls back to the registry default and is set on a new message bundle that
        // serves only this response.
        Locale l = new Locale(loc);
        i18nMessages i18n = ClientMessages.create();
        i18n.setLocale(l);
        MapForm f = (MapForm)form;
        String queryString = request.getQueryString();

        String attrKey = "";
        String attrVal = "";
        String returnMsg = "";
        boolean returnStatus = true;
        
        // With no query string nothing is written, and the form gets an empty key, value and
        // message with success true. Inside a query, a missing parameter becomes an empty string.
        if (queryString != null && !queryString.trim().equals("")) {
            attrKey = (request.getParameter(ATTRIBUTE_KEY) == null ? "" : request.getParameter(ATTRIBUTE_KEY));
            attrVal = (request.getParameter(ATTRIBUTE_VALUE) == null ? "" : request.getParameter(ATTRIBUTE_VALUE));
            Settings sets = new Settings();
            sets.setAttribute(attrKey);
            sets.setValue(attrVal);
            sets.setAction(Settings.Action.WRITE);

            AdvanceSettingsHandler sh = new AdvanceSettingsHandler();
            // 0: success, 1: invalid attribute, 2: invalid value
            switch(sh.applySettings(sets).getSuccess().getErrorCode()) {
            case 0:
                returnStatus = true;
                returnMsg = i18n.getString("attribute_save_success");
                break;
            case 1:
                returnStatus = false;
                returnMsg = i18n.getString("attribute_invalid");
                break;
                
            case 2:
                returnStatus = false;
                returnMsg = i18n.getString("value_invalid");
                break;
            }
        } 
        
        // The form keys are the same strings as the parameter names.
        f.setValue("attributeKey", attrKey);
        f.setValue("attributeValue", attrVal);
        f.setValue("attributeMsg", returnMsg);
        f.setValue("successMsg", returnStatus);
        
        return mapping.findForward("ATTRIBUTES");
    }
}
