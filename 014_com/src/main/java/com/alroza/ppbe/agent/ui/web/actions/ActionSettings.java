/*
 * Fills the action settings page form from stored preferences, device properties, the device
 * configuration, the host OS and the HTTP session. Shutdown, UPS and schedule flags are derived by
 * comparing the device's shutdown delay and remaining duration with the configured OS shutdown
 * duration. Email settings come from the session while a Gmail OAuth authorization is in progress,
 * and otherwise from the stored configuration. Every value is then set on the form under the key
 * the page reads, the OAuth session keys are cleared, and control forwards to ACTION_SETTINGS.
 */
package com.alroza.ppbe.agent.ui.web.actions;

import com.alroza.ppbe.agent.core.Preference;
import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.AgentMessages;
import com.alroza.ppbe.agent.ui.web.forms.ActionSettingsForm;
import com.alroza.ppbe.agent.ui.web.proxy.DevicePropertyProxy;
import com.alroza.ppbe.agent.ui.web.proxy.InformationProxy;
import com.alroza.ppbe.agent.ui.web.proxy.PreferenceProxy;
import com.alroza.ppbe.core.team.i18nMessages;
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

/**
 * Struts Action for ActionSettings page
 * 
 */
public class ActionSettings extends Action {

	// password fixed string
	final String DEFAULT_PASSWORD = "*****";

	/**
	 * Flags the page tests are stored either as the strings "true"/"false" or as booleans,
	 * depending on the key, so a page change must keep each key's type.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		ActionSettingsForm settingsForm = (ActionSettingsForm) form;
		
		// Get locale 
    	String loc = (String)request.getSession().getAttribute("loc");
    	if((loc == null) || (loc.equals(""))){
    		loc =  com.alroza.ppbe.core.LocaleRegistry.getInstance().getLanguage();
    	}
    	
    	Locale locale = new Locale(loc);
        i18nMessages ms = AgentMessages.create();
        ms.setLocale(locale);

		String isMacOsx = String.valueOf(false);
		String hibernateEnable = String.valueOf(false);
		String hibernateSupported = String.valueOf(false);
		String winTerminal = null;
		String osShutdownDuration = null;
		String osShutdownType = null;
		boolean upsShutdownSupported = false;
		String saveFileOnShutdownActive = null;
		boolean saveFileOnShutdownSupport = false;
		boolean scheduleSupported = false;
		String allowOffDevice = null;
		String ratingShutdownDelay = null;

		String smtpServer = null;
		String account = null;
		String port = null;
		String senderAddr = null;
		String senderName = null;
		String smtpValidation = null;
		String smtpSecure = null;
		String gmailOauthProcessResult = null;
        String oauthedReady = null;
        boolean authorizeProcessing = false;
		String gmailAccount = "";

		String xmppServer = null;
		String xmppPort = null;
		String xmppService = null;
		String xmppAccount = null;

		String winMessengerSupported = null;
		String winTerminalSupported = null;
		String winTerminalServiceName = null;
		String linuxMessageSupported = null;

		String serviceProvider = null;
		String smsUsername = null;
		String apiId = null;
		String httpPostUrl = null;
		String postBody = null;
		String httpGetUrl = null;
		String smsEmailAddress = null;
		String subject = null;
		String content = null;

		String emailActive = null;
		String xmppActive = null;
		String wmActive = null;
		String lmActive = null;
		String smsActive = null;

		PreferenceProxy prefProxy = new PreferenceProxy();

		// The OS shutdown duration is kept as a string; it is parsed as an int only when the
		// device reports a shutdown delay or remaining duration, and must be numeric then.
		osShutdownDuration = prefProxy.getOsShutdownDuration();
		osShutdownType = prefProxy.getOsShutdownType();
		InformationProxy infoProxy = new InformationProxy();
		allowOffDevice = prefProxy.getAllowOffDevice();

		// Check if support hibernate
		if (infoProxy.isHibernateSupported())
		{
			hibernateSupported = String.valueOf(true);
		}
		// check if hibernate is enabled
		if (FeatureFactory.getFeature().getHibernate().isEnabled())
		{
			hibernateEnable = String.valueOf(true);
		}
        // ### VMWare host params ###
        boolean vmHostSupport = false;
        String authOffVmHostUsername = "";
        String authOffVmHostPassword = "";
        String authOffVmHostAddress = "";
        // On ESXi, vMA or VA hosts the stored VM host address and user are shown, while the
        // password field gets only the mask, and only when a non-empty password is stored; an
        // empty field means none is stored.
        if(OperationSystem.isEsxiVmaOrVA()) {
        	vmHostSupport = true;
        	authOffVmHostAddress = prefProxy.getVmHostAddress();
        	authOffVmHostUsername = prefProxy.getVmHostUsername();
        	String storedVmHostPassword = prefProxy.getVmHostPassword();
        	if (storedVmHostPassword != null && !storedVmHostPassword.isEmpty()) {
        		authOffVmHostPassword = DEFAULT_PASSWORD;
        	}
        }

		DevicePropertyProxy deviceProxy = new DevicePropertyProxy(false);

		// When the device reports neither a shutdown delay nor a remaining duration, UPS shutdown
		// and scheduling are both offered and allowOffDevice keeps its stored preference.
		if (!deviceProxy.hasShutdownDelay() && !deviceProxy.hasRemainingDuration())
		{
			settingsForm.setValue("upsShutdownSupported", true);
			settingsForm.setValue("scheduleSupported", true);
		} else
		{
			int osDuration = Integer.parseInt(osShutdownDuration);
			boolean scheduleAvailable = false;
			int rating = 0;
			if (deviceProxy.hasShutdownDelay())
			{
				ratingShutdownDelay = deviceProxy.getShutdownDelay();
				settingsForm.setValue("ratingShutdownDelay", ratingShutdownDelay);
				rating = Integer.parseInt(ratingShutdownDelay);
				// UPS shutdown is offered only if the device's delay covers the OS shutdown: a
				// rating of 120 with an OS duration of 90 gives true, while a rating of 60 gives
				// false.
				if (rating >= osDuration)
				{
					upsShutdownSupported = true;
				} else
				{
					upsShutdownSupported = false;
				}
				settingsForm.setValue("upsShutdownSupported", upsShutdownSupported);
			} else
			{
				upsShutdownSupported = false;
				settingsForm.setValue("upsShutdownSupported", upsShutdownSupported);
			}

			if (deviceProxy.hasRemainingDuration())
			{
				String rdt = deviceProxy.getRemainingDuration();
				int remainingDuration = Integer.parseInt(rdt);

				// Scheduling needs both a positive rating and a positive remaining duration; since
				// rating stays 0 when no delay is reported, a device with only a remaining
				// duration never offers scheduling.
				if (rating > 0 && remainingDuration > 0)
					scheduleAvailable = true;
				scheduleSupported = scheduleAvailable;
				settingsForm.setValue("scheduleSupported", scheduleSupported);
			} else
			{
				scheduleSupported = false;
				settingsForm.setValue("scheduleSupported", scheduleSupported);
			}

			// allowOffDevice is forced to "no" when there is no schedule and no rating, or when
			// the rating is shorter than the OS duration; a rating of 120 with duration 90 leaves
			// the stored value.
			if (!scheduleAvailable && rating == 0)
			{
				allowOffDevice = "no";
			} else if (rating < osDuration)
			{
				allowOffDevice = "no";
			}
		}

		// Visibility of the UPS setting comes from the device proxy, independently of the support
		// flags above.
		boolean hideUpsSetting = !deviceProxy.isUpsShutdownVisible();
		settingsForm.setValue("upsShutdownHide", hideUpsSetting);

		// ### Save file on shutdown ###
		saveFileOnShutdownActive = prefProxy.getSaveFileOnShutdownActive();
		// Saving files on shutdown is only offered on Windows; the stored active value is sent
		// either way.
		if (OperationSystem.isWindows())
		{
			saveFileOnShutdownSupport = true;
		}

		// ### Email address ###
		smtpServer = prefProxy.getSmtpServer();
		account = prefProxy.getAccount();
		port = prefProxy.getPort();
		senderAddr = prefProxy.getSenderAddress();
		senderName = prefProxy.getSenderName();
        smtpValidation = prefProxy.getSmtpValidation();
        smtpSecure = prefProxy.getSmtpSecure();
		
		
        // getValueFromSession returns an empty string for an absent key, so the null check below
        // always passes and only a value of "2" selects the OAuth branch.
        String sessionOAuth_Provider = getValueFromSession(request,"OAuth_Provider");
        String oauthAccount = "";
        String oauthSender = "";

        int emailServiceProvider = 1;
		if (sessionOAuth_Provider!=null && sessionOAuth_Provider.equals(String.valueOf(2))) {

			// While an authorization is in progress, the Gmail account and sender name come from
			// the session, oauthedReady is "Y" only for a non-empty session account, and the
			// provider is shown as 2.
			authorizeProcessing = true;
			//Find the currently session result of OAuth Gmail
			gmailOauthProcessResult = getValueFromSession(request,"gmail_oauth_process_result");
			oauthAccount = getValueFromSession(request,"OAuth_Account");
			oauthSender = getValueFromSession(request,"OAuth_Sender");
			emailServiceProvider = 2;
            oauthedReady = (oauthAccount!=null && !oauthAccount.isEmpty())? "Y": "N";
			gmailAccount = oauthAccount;
			senderName = oauthSender;

		} else {
			//Find the currently session result of OAuth Gmail
			gmailOauthProcessResult = getValueFromSession(request,"gmail_oauth_process_result");
            // Otherwise the Gmail account and provider come from the stored email settings, and
            // oauthedReady is "Y" when a Gmail account is stored.
            Preference.ActionSettings.SmtpSettings groupEntry = AgentContext.getInstance().getDeviceConfig().getAction().getEmail();
			String emailFromStore = groupEntry.getGmail().getAccount().value();

            emailServiceProvider = groupEntry.getEmailServiceProvider().value();
            oauthedReady = !emailFromStore.isEmpty()? "Y": "N";
			gmailAccount = emailFromStore;
		}

		// ### XMPP setting ###
		xmppServer = prefProxy.getXmppServer();
		xmppPort = prefProxy.getXmppPort();
		xmppService = prefProxy.getXmppService();
		xmppAccount = prefProxy.getXmppAccount();

		// Hide different UI elements for Windows 98 SE and Windows Vista
		winMessengerSupported = Boolean.FALSE.toString();
		winTerminalSupported = Boolean.FALSE.toString();
		linuxMessageSupported = Boolean.FALSE.toString();
		// Windows other than 98 offers terminal messaging from Vista on, with its service state
		// shown as "start" or "stop", and messenger before that; Linux offers its own messaging;
		// any other OS leaves all three flags false and winTerminal null.
		if (OperationSystem.isWindows() && !OperationSystem.isWindows98())
		{
			if (OperationSystem.isVistaAndLater())
			{
				winTerminalSupported = Boolean.TRUE.toString();
				TerminalServiceMessage tsMessage = new TerminalServiceMessage();
				if (tsMessage.isRunning())
				{
					winTerminal = "start";
				} else
				{
					winTerminal = "stop";
				}
			} else
			{
				winMessengerSupported = Boolean.TRUE.toString();
			}
		} else if (OperationSystem.isLinux())
		{
			linuxMessageSupported = Boolean.TRUE.toString();
		}

		// ### Windows Terminal ###
		String os_version = System.getProperty("os.version");

		// The service name is picked from os.version alone, whatever the OS, and any version other
		// than 6.1 gets the terminal services name.
		if (os_version != null && os_version.toLowerCase().equals("6.1"))
		{ //Win7 is 6.1
			winTerminalServiceName = "remote_desktop_services__settings";
		} else
		{
			winTerminalServiceName = "terminal_services__settings";
		}

		// ### SMS ###
		serviceProvider = prefProxy.getSmsServiceProvider();
		smsUsername = prefProxy.getSmsUsername();
		apiId = prefProxy.getSmsApiId();
		httpPostUrl = prefProxy.getSmsHttpPostUrl();
		postBody = prefProxy.getSmsPostBody();
		httpGetUrl = prefProxy.getSmsHttpGetUrl();
		smsEmailAddress = prefProxy.getSmsEmailAddress();
		subject = prefProxy.getSmsSubject();
		content = prefProxy.getSmsContent();

		// During an OAuth authorization, email is shown as active regardless of the stored
		// setting.
		emailActive = authorizeProcessing ? "yes" : prefProxy.getMailEnabledText();
		xmppActive = prefProxy.getAlarmEnabledText();
		wmActive = prefProxy.getAlarmSoundText();
		lmActive = prefProxy.getLinuxMessageActive();
		smsActive = prefProxy.getAdminAlertText();
		

		// On Mac OS X hibernate is always reported as supported and enabled, overriding the checks
		// above, while macHibernateEnable carries the feature's actual state as "yes" or "no".
		if (OperationSystem.isMacOSX())
		{
			isMacOsx = String.valueOf(true);
			hibernateSupported = String.valueOf(true);
			hibernateEnable = String.valueOf(true);
			String macHibernateEnable;
			if(FeatureFactory.getFeature().getHibernate().isEnabled())
			{
				macHibernateEnable = "yes";
			}
			else
			{
				macHibernateEnable = "no";
			}
			settingsForm.setValue("macHibernateEnable",macHibernateEnable);
		}

		settingsForm.setValue("isMacOSX", isMacOsx);
		settingsForm.setValue("osShutdownDuration", osShutdownDuration);
		settingsForm.setValue("osShutdownType", osShutdownType);
		settingsForm.setValue("hibernateSupported", hibernateSupported);
		settingsForm.setValue("hibernateEnable", hibernateEnable);
		settingsForm.setValue("allowOffDevice", allowOffDevice);
		settingsForm.setValue("saveFileOnShutdownActive",
				saveFileOnShutdownActive);
		settingsForm.setValue("saveFileOnShutdownSupport",
				saveFileOnShutdownSupport);
        // ### VMWare host params ###
		settingsForm.setValue("vmHostSupport", vmHostSupport);
		settingsForm.setValue("authOffVmHostUsername",authOffVmHostUsername);
		settingsForm.setValue("authOffVmHostPassword",authOffVmHostPassword);
		settingsForm.setValue("authOffVmHostAddress",authOffVmHostAddress);
		
		settingsForm.setValue("smtpServer", smtpServer);
		settingsForm.setValue("account", account);
        settingsForm.setValue("port", port);
		settingsForm.setValue("smtpValidation", smtpValidation);
		settingsForm.setValue("smtpSecure", smtpSecure);
		settingsForm.setValue("senderAddr", senderAddr);
		settingsForm.setValue("senderName", senderName);
        // ### GMAIL parameter
		settingsForm.setValue("emailServiceProvider", emailServiceProvider);
		settingsForm.setValue("gmailOauthProcessResult", gmailOauthProcessResult);
		settingsForm.setValue("oauthedReady", oauthedReady);
		settingsForm.setValue("authorizeProcessing", authorizeProcessing );
		settingsForm.setValue("gmailAccount",  gmailAccount);

		//clean any OAuth Gmail value after used.
		cleanSessionValue(request,"gmail_oauth_process_result");
		cleanSessionValue(request,"OAuth_Provider");
		cleanSessionValue(request,"OAuth_Account");
		cleanSessionValue(request,"OAuth_Sender");


		settingsForm.setValue("xmppServer", xmppServer);
		settingsForm.setValue("xmppPort", xmppPort);
		settingsForm.setValue("xmppService", xmppService);
		settingsForm.setValue("xmppAccount", xmppAccount);
		settingsForm.setValue("winTerminal", winTerminal);
		settingsForm.setValue("winMessengerSupported", winMessengerSupported);
		settingsForm.setValue("winTerminalSupported", winTerminalSupported);
		settingsForm.setValue("winTerminalServiceName", winTerminalServiceName);
		settingsForm.setValue("linuxMessageSupported", linuxMessageSupported);
		settingsForm.setValue("serviceProvider", serviceProvider);
		settingsForm.setValue("smsUsername", smsUsername);
		settingsForm.setValue("apiId", apiId);
		settingsForm.setValue("httpPostUrl", httpPostUrl);
		settingsForm.setValue("postBody", postBody);
		settingsForm.setValue("httpGetUrl", httpGetUrl);
		settingsForm.setValue("smsEmailAddress", smsEmailAddress);
		settingsForm.setValue("subject", subject);
		settingsForm.setValue("content", content);

		// Password fields always get the fixed mask; the stored SMTP, XMPP and SMS passwords are
		// not read here.
		settingsForm.setValue("password", DEFAULT_PASSWORD);
		settingsForm.setValue("xmppPassword", DEFAULT_PASSWORD);
		settingsForm.setValue("smsPassword", DEFAULT_PASSWORD);

		settingsForm.setValue("emailActive", emailActive);
		settingsForm.setValue("xmppActive", xmppActive);
		settingsForm.setValue("wmActive", wmActive);
		settingsForm.setValue("lmActive", lmActive);
		settingsForm.setValue("smsActive", smsActive);

		return mapping.findForward("ACTION_SETTINGS");

	} //execute

    /**
     * Returns the attribute's toString, or an empty string when it is absent; request.getSession()
     * creates a session if none exists.
     */
    private String getValueFromSession(HttpServletRequest request, String keyValue) {
        String returnString = "";
        Object returnObject = null;

        HttpSession session = request.getSession();
        returnObject = session.getAttribute(keyValue);
        if (returnObject!=null) returnString = returnObject.toString();

        return returnString;
    }

    /**
     * Setting an attribute to null removes it under the servlet API; absent keys are left
     * untouched.
     */
    private void cleanSessionValue(HttpServletRequest request, String keyValue) {
        HttpSession session = request.getSession();
        if (session.getAttribute(keyValue)!=null)  session.setAttribute(keyValue, null);
    }

}
