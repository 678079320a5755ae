/*
 * Shows and saves the SNMP and encryption-key settings. When essentialAuthAction equals "Apply",
 * it copies the passphrase, the protocol choice, the v1 community names and the v3 user, protocols
 * and passwords from the form into PreferenceProxy. Then, on every request, it reads the values
 * back and refills the form. The stored v3 passwords are replaced by a mask, with "true"/"false"
 * flags telling whether each is empty.
 */
package com.alroza.ppbe.slave.ui.web.actions;

import com.alroza.ppbe.slave.ui.web.forms.SecurityAuthenticationForm;
import com.alroza.ppbe.slave.ui.web.proxy.PreferenceProxy;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SecurityAuthentication extends Action
{
    
    /** Action value sent by the apply button */
    private static final String APPLY_BUTTON = "Apply";
    
    /**
     * execute()
     *
     * @param mapping mapping
     * @param form form
     * @param request request
     * @param response response
     * @throws Exception Exception encountered
     * @return ActionForward
     */
    public ActionForward execute(ActionMapping mapping,
                                ActionForm form,
                                HttpServletRequest request,
                                HttpServletResponse response)
                                throws Exception {
        // The mapping must supply a SecurityAuthenticationForm, or this cast throws
        // ClassCastException.
        SecurityAuthenticationForm authForm = (SecurityAuthenticationForm) form;
        
        // Get parameter
        String authAction = (String) authForm.getValue("essentialAuthAction");
        // One proxy is used both for writing and for reading back, so the page shows the values as
        // they stand after any apply.
        PreferenceProxy pref = new PreferenceProxy();
        
        // A missing action, or any value other than "Apply", skips all writes and just redisplays
        // the current settings.
        if (authAction != null)
        {
            // equals is case-sensitive, so "apply" does not save anything.
            if (authAction.equals(APPLY_BUTTON))
            {
                // new phase area
                pref.setEncryptionKey((String) authForm.getValue("phraseKey"));
                // The form values are passed straight through, so a field missing from the form is
                // handed to the setter as null.
                pref.setSnmpUseProtocol((String) authForm.getValue("snmpUse"));
                
                /***** SNMP Access Control *************************************/
                // get parameter values
                String communityAccess = (String) authForm.getValue("communityAccess");
                String communityTrap = (String) authForm.getValue("communityTrap");
                // set parameter values
                pref.setSnmpV1Access(communityAccess);
                pref.setSnmpV1Trap(communityTrap);
                
                /***** SNMPv3 *************************************************/
                // get parameter values
                String v3UserName = (String) authForm.getValue("v3UserName");
                String v3AuthProtocol = (String) authForm.getValue("v3AuthProtocol");
                String v3Auth = (String) authForm.getValue("v3Auth");
                String v3PrivacyProtocol = (String) authForm.getValue("v3PrivacyProtocol");
                String v3Privacy = (String) authForm.getValue("v3Privacy");
                // set parameter values
                pref.setSnmpV3User(v3UserName);
                // The security level setter receives the auth and privacy protocol values
                // together, before the individual protocol setters run.
                pref.setSnmpV3SecurityLevel(v3AuthProtocol, v3PrivacyProtocol);
                pref.setSnmpV3AuthProtocol(v3AuthProtocol);
                pref.setSnmpV3Auth(v3Auth);
                pref.setSnmpV3PrivacyProtocol(v3PrivacyProtocol);
                pref.setSnmpV3Privacy(v3Privacy);
                
            }
        }
        
        
        // get preference again
        String phase = pref.getEncryptionKey();
        String commAccess = pref.getSnmpV1Access();
        String commTrap = pref.getSnmpV1Trap();
        String usernameV3 = pref.getSnmpV3User();
        String authProto = pref.getSnmpV3AuthProtocol();
        
        // The form never receives the stored password, only "*****" when one is set, or an empty
        // string when none is.
        String authPassMask = "";
        // show a mask instead of a stored password
        if(pref.getSnmpV3Auth().length() != 0)
        {
            authPassMask = "*****";
        }
                                            
        // The empty flags are strings, not booleans, because they go into form values alongside
        // the other strings.
        String authEmpty = "false";
        if (pref.getSnmpV3Auth().length() == 0) { authEmpty = "true"; }
        String privacyProto = pref.getSnmpV3PrivacyProtocol();
        
        String privacyPassMask = "";
        // show a mask instead of a stored password
        if(pref.getSnmpV3Privacy().length() != 0)
        {
            privacyPassMask = "*****";
        }
        
        String privacyEmpty = "false";
        if (pref.getSnmpV3Privacy().length() == 0) { privacyEmpty = "true"; }
        String snmpUseFlag = pref.getSnmpUseProtocol();
        
        
        // The passphrase is written back to the form as stored, without a mask.
        authForm.setValue("phraseKey",phase);
                                            
        // SNMP community
        authForm.setValue("communityAccess", commAccess);
        authForm.setValue("communityTrap",  commTrap);
                                            
        // SNMPv3
        authForm.setValue("v3UserName", usernameV3);
        authForm.setValue("v3AuthProtocol", authProto);
        // The mask fills v3Auth, and the separate v3AuthEmpty flag tells the page whether a
        // password is stored.
        authForm.setValue("v3Auth", authPassMask);
        authForm.setValue("v3AuthEmpty", authEmpty);
        authForm.setValue("v3PrivacyProtocol", privacyProto);
        authForm.setValue("v3Privacy", privacyPassMask);
        authForm.setValue("v3PrivacyEmpty", privacyEmpty);
                                            
        authForm.setValue("snmpUse", snmpUseFlag);
        
        // The same forward is returned whether or not settings were applied.
        return mapping.findForward("SECURITY_AUTHENTICATION");
        
        
        
    }
}
