/*
 * Handles the SNMP authentication step of quick configuration. On a "Next" submit it copies the
 * encryption key, SNMP protocol choice, v1 communities and v3 credentials from the form into a
 * PreferenceProxy. On every request it then reads the stored values back and writes them onto the
 * same form for the page. The v3 authentication and privacy secrets come back only as a mask or an
 * empty string, each with a "true"/"false" flag that tells whether the stored secret is empty.
 */
package com.alroza.ppbe.slave.ui.web.actions.quickconfig;

import com.alroza.ppbe.slave.ui.web.forms.SecurityAuthenticationForm;
import com.alroza.ppbe.slave.ui.web.proxy.PreferenceProxy;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Prepare for the Quick Configuration.
 */
public class QuickAuth extends Action
{
	public QuickAuth()
	{
	}
	
	public ActionForward execute (
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	throws Exception
	{
		// The form must be a SecurityAuthenticationForm; any other ActionForm makes this cast
		// throw ClassCastException.
		SecurityAuthenticationForm ef = (SecurityAuthenticationForm)form;
		String action = (String)ef.getValue("action");
		
		// For security reasons, do not pass clear text of v3Auth or v3Privacy
		String phraseKey = null;
		String communityAccess = null;
		String communityTrap = null;
		String v3UserName = null;
		String v3AuthProtocol = null;
		String v3Auth = null;
		String v3AuthEmpty=null;
		String v3PrivacyProtocol = null;
		String v3Privacy = null;
		String v3PrivacyEmpty=null;
		String snmpUse = null;
		
		PreferenceProxy pref = new PreferenceProxy();
		// Only the exact, case-sensitive action "Next" saves input; a null or any other action
		// just redisplays what is stored.
		if( action != null && action.equals("Next") ){
			pref.setEncryptionKey((String)ef.getValue("phraseKey"));
			pref.setSnmpUseProtocol((String)ef.getValue("snmpUse"));
			
			String v1community1 = (String)ef.getValue("communityAccess");
			String v1community2 = (String)ef.getValue("communityTrap");
			pref.setSnmpV1Access(v1community1);
			pref.setSnmpV1Trap(v1community2);
			
			String v3username = (String)ef.getValue("v3UserName");
			String v3authprotocol = (String)ef.getValue("v3AuthProtocol");
			String v3auth = (String)ef.getValue("v3Auth");
			String v3privprotocol = (String)ef.getValue("v3PrivacyProtocol");
			String v3priv = (String)ef.getValue("v3Privacy");
			pref.setSnmpV3User(v3username);
			// The security level is set from the pair of chosen protocols before each protocol is
			// stored on its own.
			pref.setSnmpV3SecurityLevel(v3authprotocol, v3privprotocol);
			pref.setSnmpV3AuthProtocol(v3authprotocol);
			pref.setSnmpV3Auth(v3auth);
			pref.setSnmpV3PrivacyProtocol(v3privprotocol);
			pref.setSnmpV3Privacy(v3priv);
		}
		
		// Reading back after the save means the page shows the values as the proxy returns them,
		// not the raw submitted text.
		phraseKey = pref.getEncryptionKey();
		communityAccess = pref.getSnmpV1Access();
		communityTrap = pref.getSnmpV1Trap();
		v3UserName = pref.getSnmpV3User();
		v3AuthProtocol = pref.getSnmpV3AuthProtocol();
		
		// A stored secret never returns to the page. A non-empty value becomes the five-asterisk
		// mask, and an empty one becomes "". The result of getSnmpV3Auth() must be non-null, because length()
		// is called on it.
		if (pref.getSnmpV3Auth().length() == 0)
			v3Auth = "";
		else
			v3Auth = "*****";
		
		// The flag is "true" exactly when the stored secret is empty, so the page can tell an
		// unset secret from a masked one without receiving the secret.
		if (pref.getSnmpV3Auth().length() == 0)
			v3AuthEmpty = "true";
		else
			v3AuthEmpty = "false";
		
		v3PrivacyProtocol = pref.getSnmpV3PrivacyProtocol();
		
		if (pref.getSnmpV3Privacy().length() == 0)
			v3Privacy = "";
		else
			v3Privacy = "*****";
		
		
		// Same rule as v3AuthEmpty, applied to the privacy secret.
		if (pref.getSnmpV3Privacy().length() == 0)
			v3PrivacyEmpty = "true";
		else
			v3PrivacyEmpty= "false";		
		
		snmpUse = pref.getSnmpUseProtocol();
		
		// Overwrites the submitted fields on the same form, so the masked secrets replace whatever
		// was typed.
		ef.setValue("phraseKey", phraseKey);
		ef.setValue("communityAccess", communityAccess);
		ef.setValue("communityTrap", communityTrap);
		ef.setValue("v3UserName", v3UserName);
		ef.setValue("v3AuthProtocol", v3AuthProtocol);
		ef.setValue("v3Auth", v3Auth);
		ef.setValue("v3AuthEmpty", v3AuthEmpty);
		ef.setValue("v3PrivacyProtocol", v3PrivacyProtocol);
		ef.setValue("v3Privacy", v3Privacy);
		ef.setValue("v3PrivacyEmpty", v3PrivacyEmpty);
		ef.setValue("snmpUse", snmpUse);
		
		return mapping.findForward("QUICK_AUTH");
	}
}
