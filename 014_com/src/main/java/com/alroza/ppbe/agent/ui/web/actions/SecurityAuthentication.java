/*
 * Shows and saves the phrase on the security authentication page. On an "Apply" submission the
 * posted phraseKey is stored through PreferenceProxy.setDescription. In every case the form's
 * phraseKey is then reloaded from getDescription before forwarding.
 */
package com.alroza.ppbe.agent.ui.web.actions;

import com.alroza.ppbe.agent.ui.web.forms.SecurityAuthenticationForm;
import com.alroza.ppbe.agent.ui.web.proxy.PreferenceProxy;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts Action: Handles the Security Authentication page
 */
public class SecurityAuthentication extends Action {
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
		SecurityAuthenticationForm frm = (SecurityAuthenticationForm) form;
		Object obj = null;
		String basicAuthAction = (String)frm.getValue("basicAuthAction");
		
		PreferenceProxy pref = new PreferenceProxy();
		
		if (basicAuthAction != null && basicAuthAction.equals("Apply")) {
			String value = (String)frm.getValue("phraseKey");
			pref.setDescription( value );
		}
		// Reading back after the write makes the page show the stored value, not merely the posted
		// one.
		frm.setValue("phraseKey", pref.getDescription());

		return (mapping.findForward("SECURITY_AUTHENTICATION"));
	}
	
}
