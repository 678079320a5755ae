/*
 * Gathers everything the notification-settings page shows, loads it into an ActionSettingsForm and
 * forwards to ACTION_SETTINGS. Values come from a PreferenceProxy, an InformationProxy and
 * operating-system checks. For the mail part they come either from session keys left by an OAuth
 * step or from the stored mail configuration. Stored passwords are never placed on the form; the
 * fixed mask is sent instead. The OAuth session keys are read first and removed afterwards, so
 * each one serves a single page load.
 */
package com.alroza.ppbe.slave.ui.web.actions;

import com.alroza.ppbe.core.d;
import com.alroza.ppbe.slave.core.e;
import com.alroza.ppbe.slave.core.n;
import com.alroza.ppbe.slave.core.y;
import com.alroza.ppbe.slave.ui.web.forms.ActionSettingsForm;
import com.alroza.ppbe.slave.ui.web.proxy.InformationProxy;
import com.alroza.ppbe.slave.ui.web.proxy.PreferenceProxy;
import com.alroza.utility.TerminalServiceMessage;
import com.alroza.utility.os.FeatureFactory;
import com.alroza.utility.os.OperationSystem;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ActionSettings extends Action {

	/**
	 * Mask sent in place of the mail, XMPP, SMS and VM host passwords.
	 */
	final String DEFAULT_PASSWORD = "*****";
        
	@Override
	public ActionForward execute(
		ActionMapping mapping, 
		ActionForm form, 
		HttpServletRequest request, 
		HttpServletResponse response) throws Exception 
	{
		ActionSettingsForm f = (ActionSettingsForm)form;
		// Default locale
		String loc = (String)request.getSession().getAttribute("loc");
		if (loc == null || loc.equals("")){
			// An empty or missing session locale falls back to d.a().b(); the result goes to
			// y.a().setLocale before the rest of the page data is gathered.
			loc = d.a().b();
		}
		Locale l = new Locale(loc);
		y.a().setLocale(l);
		
		// These flags are strings holding "true" or "false"; they start false and are raised by
		// the checks below.
		String isMacOSX = String.valueOf(false);
		String hibernateEnable = String.valueOf(false);
		String hibernateSupported = String.valueOf(false);
		String winTerminal = null;
		String winTerminalSupported = null;
		String winMessengerSupported = null;
		String linuxMessageSupported = null;
		String winTerminalServiceName = null;
		
		String emailActive = null;
		String xmppActive = null;
		String wmActive = null;
		String lmActive = null;
		String smsActive = null;
		
		String saveFilesOnShutdownActive = null;
		boolean saveFileOnShutdownSupport = false;
		
		PreferenceProxy pref = new PreferenceProxy();
		String osShutdownDuration = pref.getOsShutdownDuration();
		String osShutdownType = pref.getOsShutdownType();

		
		InformationProxy information = new InformationProxy();
		// Whether the hibernate is supported.
		if (information.isHibernateSupported()){
			hibernateSupported = String.valueOf(true);
		}
		
		if (FeatureFactory.getFeature().getHibernate().isEnabled()){
			hibernateEnable = String.valueOf(true);
		}

		// Starts true and stays true only when s() and r() are both true and t() is false; every
		// other combination clears it.
		boolean shutdownSettingWarned = true;
		if (information.s()){
			if (!information.r()){
				shutdownSettingWarned = false;
			}else if(information.r() && information.t()){
				shutdownSettingWarned = false;
			}
		}else{
			shutdownSettingWarned = false;
		}
		
		boolean vmHostSupport = false;
		String authOffVmHostAddress = "";
		String authOffVmHostUsername = "";
		String authOffVmHostPassword = "";
		
		// The VM host fields stay empty strings unless this OS check passes; then the address and
		// username come from preferences and the password is the mask.
		if (OperationSystem.isEsxiVmaOrVA()) {
			vmHostSupport = true;
			authOffVmHostAddress = pref.getVmHostAddress();
			authOffVmHostUsername = pref.getVmHostUsername();
			authOffVmHostPassword = DEFAULT_PASSWORD;
		}
		
		if (OperationSystem.isWindows()) {
			saveFileOnShutdownSupport = true;
		}
		
 		// Prepare data(mail)
		String mailServer = pref.getSmtpServer();
		String mailAccount = pref.getAccount();
		String mailPort = pref.getPort();
		String senderAddr = pref.getSenderAddress();
		String senderName = pref.getSenderName();
		String smtpValidation = pref.getSmtpValidation();
		String smtpSecure = pref.getSmtpSecure();
		
		// OAuth Related Information
		String OAuthProvider = getValueFromSession(request, "OAuth_Provider");
		// getValueFromSession returns an empty string for a missing key, so the OAuth values read
		// below are never null.
		String gmailOauthProcessResult = "";
		int emailServiceProvider;
		String oauthedReady = "N";
		String gmailAccount = "";
		
		boolean oauthFlag = false;
		// A provider value of "2" in the session selects the OAuth branch: the account, sender
		// name and process result come from the session, and the provider code is set to 2.
		// Otherwise the account and provider come from the stored mail configuration.
		if (OAuthProvider != null && OAuthProvider.equals(String.valueOf(2)))
		{
			oauthFlag = true;
			// Check the authorization ready or not.
			gmailOauthProcessResult = getValueFromSession(request, "gmail_oauth_process_result");
			gmailAccount = getValueFromSession(request, "OAuth_Account");
			senderName = getValueFromSession(request, "OAuth_Sender");
			
			// For Gmail		
			emailServiceProvider = 2;
			
			// Whether account is filled.
			if (gmailAccount != null && !gmailAccount.isEmpty()) {
				oauthedReady = "Y";
			}
			
		}
		else
		{
			// For not Gmail
			
			gmailOauthProcessResult = getValueFromSession(request, "gmail_oauth_process_result");
			
			// The non-OAuth branch still reads the process result from the session; oauthedReady
			// becomes "Y" only when the stored account is non-empty.
			n.a.c mailConfig = e.a().c().c().b();
			gmailAccount = mailConfig.j().a().value();
			emailServiceProvider = mailConfig.b().value();
			
			
			if (!gmailAccount.isEmpty()) {
				oauthedReady = "Y";
			}
			
		}

		
		// Prepare data(xmpp)
		String xmppServer = pref.getXmppServer();
		String xmppPort = pref.getXmppPort();
		String xmppService = pref.getXmppService();
		String xmppAccount = pref.getXmppAccount();
		
		String serviceProvider = null;

		// Prepare data(Win messenger)
		// Default is unsupported
		winMessengerSupported = Boolean.FALSE.toString();
		winTerminalSupported = Boolean.FALSE.toString();
		linuxMessageSupported = Boolean.FALSE.toString();
		
		serviceProvider = pref.getServiceProvider();
		String username = pref.getSmsUsername();
		String apiId = pref.getApiId();
		String httpPostUrl = pref.getHttpPostUrl();
		String postBody = pref.getPostBody();
		String httpGetUrl = pref.getHttpGetUrl();
		String smsEmailAddress = pref.getSmsEmailAddress();
		String subject = pref.getSubject();
		String content = pref.getContent();
		
		// On Windows other than 98, Vista and later get the terminal-service option, with
		// winTerminal set to "start" or "stop" from the service state; earlier versions get the
		// messenger option instead. On every other path winTerminal stays null.
		if (OperationSystem.isWindows() && !OperationSystem.isWindows98()) {
			if (OperationSystem.isVistaAndLater()) {
				winTerminalSupported = Boolean.TRUE.toString();
				winTerminal = new TerminalServiceMessage().isRunning() ? "start" : "stop";
			} else {
				winMessengerSupported = Boolean.TRUE.toString();
			}
		} else if (OperationSystem.isLinux()) {
			linuxMessageSupported = Boolean.TRUE.toString();
		}
		String version = System.getProperty("os.version");
        // An os.version of exactly "6.1" picks the remote desktop label, and any other value or a
        // missing property picks the terminal services label. The check does not look at the OS
        // family.
        if( version != null && version.toLowerCase().equals("6.1")){
            winTerminalServiceName = "remote_desktop_services__eventSettings";
        }
        else{
            winTerminalServiceName = "terminal_services__eventSettings";
        }
		saveFilesOnShutdownActive = pref.getSaveFileOnShutdownActive();
		
		// While the OAuth branch is active, email is shown as active whatever the stored setting
		// says.
		emailActive = ((oauthFlag)? "yes" : pref.getEmailActive());
		xmppActive = pref.getXmppActive();
		wmActive = pref.getWmActive();
		lmActive = pref.getLmActive();
		smsActive = pref.getSmsActive();
		
		// On macOS both hibernate flags are forced to "true" whatever the earlier checks found,
		// and the real enabled state goes separately into macHibernateEnable as "yes" or "no".
		if (OperationSystem.isMacOSX())
		{
			boolean enable = FeatureFactory.getFeature().getHibernate().isEnabled();
			String value = "no";
			if (enable)
			{
				value = "yes";
			}
			hibernateSupported = String.valueOf(true);
			hibernateEnable = String.valueOf(true);
			isMacOSX = String.valueOf(true);
			f.setValue("macHibernateEnable", value);
		}
		
		// Form data
		f.setValue("isMacOSX", isMacOSX);
		f.setValue("osShutdownDuration", osShutdownDuration);
		f.setValue("osShutdownType", osShutdownType);
		f.setValue("hibernateSupported", hibernateSupported);
		f.setValue("hibernateEnable", hibernateEnable);
		f.setValue("shutdownSettingWarned", String.valueOf(shutdownSettingWarned));
		f.setValue("saveFilesOnShutdownActive", saveFilesOnShutdownActive);
		f.setValue("saveFileOnShutdownSupport", saveFileOnShutdownSupport);
		f.setValue("vmHostSupport", vmHostSupport);
        f.setValue("authOffVmHostUsername", authOffVmHostUsername);
        f.setValue("authOffVmHostPassword", authOffVmHostPassword);
        f.setValue("authOffVmHostAddress", authOffVmHostAddress);
		
		f.setValue("smtpServer", mailServer);
		f.setValue("account", mailAccount);
		f.setValue("port", mailPort);
		f.setValue("smtpValidation", smtpValidation);
		f.setValue("smtpSecure", smtpSecure);
		f.setValue("senderAddr", senderAddr);
		f.setValue("senderName", senderName);
		f.setValue("emailServiceProvider", emailServiceProvider);
		
		f.setValue("gmailOauthProcessResult", gmailOauthProcessResult);
		f.setValue("oauthedReady", oauthedReady);
		f.setValue("authorizeProcessing", oauthFlag);
		f.setValue("gmailAccount", gmailAccount);
		
		// Cleared only after their values are on the form, so a later load of this page takes the
		// non-OAuth branch unless a new OAuth step sets them again.
		cleanSessionValue(request, "gmail_oauth_process_result");
		cleanSessionValue(request, "OAuth_Provider");
		cleanSessionValue(request, "OAuth_Account");
		cleanSessionValue(request, "OAuth_Sender");
		
		f.setValue("xmppServer", xmppServer);
		f.setValue("xmppPort", xmppPort);
		f.setValue("xmppService", xmppService);
		f.setValue("xmppAccount", xmppAccount);
		f.setValue("winTerminal", winTerminal);
		f.setValue("winMessengerSupported", winMessengerSupported);
		f.setValue("winTerminalSupported", winTerminalSupported);
		f.setValue("winTerminalServiceName", winTerminalServiceName);
		f.setValue("linuxMessageSupported", linuxMessageSupported);
		f.setValue("serviceProvider", serviceProvider);
		f.setValue("smsUsername", username);
		f.setValue("apiId", apiId);
		f.setValue("httpPostUrl", httpPostUrl);
		f.setValue("postBody", postBody);
		f.setValue("httpGetUrl", httpGetUrl);
		f.setValue("smsEmailAddress", smsEmailAddress);
		f.setValue("subject", subject);
		f.setValue("content", content);
		f.setValue("password", DEFAULT_PASSWORD);
		f.setValue("xmppPassword", DEFAULT_PASSWORD);
		f.setValue("smsPassword", DEFAULT_PASSWORD);
		
		
		f.setValue("emailActive", emailActive);
		f.setValue("xmppActive", xmppActive);
		f.setValue("wmActive", wmActive);
		f.setValue("lmActive", lmActive);
		f.setValue("smsActive", smsActive);
		
		return mapping.findForward("ACTION_SETTINGS");
	}
	
	/**
	 * Returns the attribute's toString(), or "" when the attribute is absent.
	 */
	private String getValueFromSession(HttpServletRequest request, String key) {
		String result = "";
		Object obj = request.getSession().getAttribute(key);
		if (obj != null)
		{
			result = obj.toString();
		}
		
		return result;
	}
	
	/**
	 * Under the Servlet API, setting null removes the attribute; keys that are absent are left
	 * alone.
	 */
	private void cleanSessionValue(HttpServletRequest request, String key) {
		HttpSession session = request.getSession();
		if (session.getAttribute(key) != null)
        {
			session.setAttribute(key, null);
        }	
	}


}
