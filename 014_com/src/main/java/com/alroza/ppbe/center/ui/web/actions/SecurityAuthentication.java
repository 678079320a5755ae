/*
 * Saves and displays the encryption key and SNMP security settings. On Apply, every submitted
 * field is written through a PreferenceProxy. Then, whether or not anything was saved, each
 * setting is read back from the same proxy and put on the form. Stored SNMPv3 secrets are replaced
 * by a mask, so the page never receives their values.
 */
package com.alroza.ppbe.center.ui.web.actions;

import com.alroza.ppbe.slave.ui.web.forms.SecurityAuthenticationForm;
import com.alroza.ppbe.center.ui.web.proxy.PreferenceProxy;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Implementation of <strong>Action </strong> that processes the authentication
 * action.
 * 
 */
public class SecurityAuthentication extends Action
{

	/**
	 * The essentialAuthAction value that triggers saving.
	 */
	private static final String APPLY_BUTTON = "Apply";

	/*
	 * 
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping,
	 *      org.apache.struts.action.ActionForm,
	 *      javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest req, HttpServletResponse response)
			throws Exception
	{
		SecurityAuthenticationForm theForm = (SecurityAuthenticationForm) form;
		String phraseKey = null;
		String communityAccess = null;
		String communityTrap = null;
		String v3UserName = null;
		String v3AuthProtocol = null;
		String v3Auth = null;
		String v3AuthEmpty = null;
		String v3PrivacyProtocol = null;
		String v3Privacy = null;
		String v3PrivacyEmpty = null;
		String snmpUse = null;

		// Get button action
		String action = (String) theForm.getValue("essentialAuthAction");
		PreferenceProxy pp = new PreferenceProxy();
		if (action != null && action.equals(APPLY_BUTTON))
		{
			// Save security settings
			phraseKey = (String) theForm.getValue("phraseKey");
			// Fields are passed to the proxy as submitted; nothing here trims or checks them.
			pp.setEncryptionKey(phraseKey);
			
			snmpUse = (String) theForm.getValue("snmpUse");
			pp.setSnmpUseProtocol(snmpUse);
			
			communityAccess = (String) theForm.getValue("communityAccess");
			communityTrap = (String) theForm.getValue("communityTrap");
			pp.setSnmpV1Access(communityAccess);
			pp.setSnmpV1Trap(communityTrap);

			v3UserName = (String) theForm.getValue("v3UserName");
			v3AuthProtocol = (String) theForm.getValue("v3AuthProtocol");
			v3Auth = (String) theForm.getValue("v3Auth");
			v3PrivacyProtocol = (String) theForm.getValue("v3PrivacyProtocol");
			v3Privacy = (String) theForm.getValue("v3Privacy");
			
			pp.setSnmpV3User(v3UserName);
			// The security level is derived from the two protocol choices and is set before the
			// individual protocols and secrets are stored.
			pp.setSnmpV3SecurityLevel(v3AuthProtocol, v3PrivacyProtocol);
			
			pp.setSnmpV3AuthProtocol(v3AuthProtocol);
			pp.setSnmpV3Auth(v3Auth);
			pp.setSnmpV3PrivacyProtocol(v3PrivacyProtocol);
			pp.setSnmpV3Privacy(v3Privacy);			
		}

		// Get security settings
		 phraseKey = pp.getEncryptionKey();
		communityAccess = pp.getSnmpV1Access();
		communityTrap = pp.getSnmpV1Trap();
		v3UserName = pp.getSnmpV3User();
		v3AuthProtocol = pp.getSnmpV3AuthProtocol();
		// Stored secrets are masked on the page
		v3Auth = pp.getSnmpV3Auth().length()==0?"":"*****";
		v3AuthEmpty = pp.getSnmpV3Auth().length()==0?"true":"false";
		v3PrivacyProtocol = pp.getSnmpV3PrivacyProtocol();
		v3Privacy = pp.getSnmpV3Privacy().length()==0?"":"*****";
		v3PrivacyEmpty = pp.getSnmpV3Privacy().length()==0?"true":"false";
		snmpUse = pp.getSnmpUseProtocol();
		
		theForm.setValue("phraseKey", phraseKey);
		theForm.setValue("communityAccess", communityAccess);
		theForm.setValue("communityTrap", communityTrap);
		theForm.setValue("v3UserName", v3UserName);
		theForm.setValue("v3AuthProtocol", v3AuthProtocol);
		theForm.setValue("v3Auth", v3Auth);
		theForm.setValue("v3AuthEmpty", v3AuthEmpty);
		theForm.setValue("v3PrivacyProtocol", v3PrivacyProtocol);
		theForm.setValue("v3Privacy", v3Privacy);
		theForm.setValue("v3PrivacyEmpty", v3PrivacyEmpty);
		theForm.setValue("snmpUse", snmpUse);

		return (mapping.findForward("SECURITY_AUTHENTICATION"));
	}

}
