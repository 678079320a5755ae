/*
 * Writes one system attribute, taken from the attributeKey and attributeValue request parameters,
 * through SystemSettingHandler. Its error code is turned into a localized message, and the key,
 * value, message and success flag go on the form for the ATTRIBUTES page. With no query string
 * nothing is written, and the page gets empty fields with success true.
 */
package com.alroza.ppbe.agent.ui.web.actions;

import com.alroza.ppbe.agent.core.AgentMessages;
import com.alroza.ppbe.agent.core.json.AdvanceSettings.Settings;
import com.alroza.ppbe.agent.core.jsonservice.handler.setting.SystemSettingHandler;
import com.alroza.ppbe.agent.ui.web.forms.MapForm;
import com.alroza.ppbe.core.team.i18nMessages;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AttributesSetting extends Action {
	/**
	 * These names serve both as request parameter names and as form keys.
	 */
	public static final String ATTRIBUTE_KEY = "attributeKey";
	public static final String ATTRIBUTE_VALUE = "attributeValue";
	
	@Override
	public ActionForward execute(ActionMapping mapping, 
			  ActionForm form, 
			  HttpServletRequest request, 
			  HttpServletResponse response) throws Exception {
		// Get locale 
    	String loc = (String)request.getSession().getAttribute("loc");
    	if((loc == null) || (loc.equals(""))){
    		loc =  com.alroza.ppbe.core.LocaleRegistry.getInstance().getLanguage();
    	}
    	
    	Locale locale = new Locale(loc);
        i18nMessages ms = AgentMessages.create();
        ms.setLocale(locale);
		
		MapForm attributesForm = (MapForm) form;
		String queryString = request.getQueryString();
		String attributeKey = "";
		String attributeValue = "";
		String msg = "";
		boolean success = true;
		// A null or blank query string skips the write entirely.
		if (queryString == null
				|| (queryString != null && queryString.trim().equals(""))) {

		} else {
			// An absent parameter becomes an empty string, so the handler never receives null.
			attributeKey = request.getParameter(ATTRIBUTE_KEY) == null ? ""
					: request.getParameter(ATTRIBUTE_KEY);
			attributeValue = request.getParameter(ATTRIBUTE_VALUE) == null ? ""
					: request.getParameter(ATTRIBUTE_VALUE);

			Settings settings = new Settings();
			settings.setAttribute(attributeKey);
			settings.setValue(attributeValue);
			settings.setAction(Settings.Action.WRITE);
			SystemSettingHandler handler = new SystemSettingHandler();
			int errorCode = handler.process(settings).getSuccess().getErrorCode();
			// Code 0 is success, 1 an invalid attribute and 2 an invalid value; any other code
			// keeps success true and leaves the message empty.
			switch (errorCode) {
			case 0:
				success = true;
				msg = ms.getString("attribute_save_success");
				break;
			case 1:
				success = false;
				msg = ms.getString("attribute_is_invalid");
				break;
			case 2:
				success = false;
				msg = ms.getString("value_is_invalid");
				break;
			default:
				break;
			}
		}

		// Key and value are echoed back so the page shows what was submitted.
		attributesForm.setValue(ATTRIBUTE_KEY, attributeKey);
		attributesForm.setValue(ATTRIBUTE_VALUE, attributeValue);
		attributesForm.setValue("attributeMsg", msg);
		attributesForm.setValue("successMsg", success);
		return mapping.findForward("ATTRIBUTES");
	}
}
