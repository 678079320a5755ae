/*
 * Fills the notification settings form with the stored email, XMPP, desktop message and SMS
 * settings, then forwards to the settings page. Most values come from a PreferenceProxy, but the
 * email provider block comes from session keys when a Google OAuth callback has just stored its
 * result there, and from the stored SMTP settings otherwise. Platform checks decide which desktop
 * message options are offered. Stored passwords are never loaded; a fixed mask is shown instead.
 * After reading, the OAuth session keys are cleared so the next visit shows the stored settings
 * again.
 */
package com.alroza.ppbe.center.ui.web.actions;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.CenterPreference;
import com.alroza.ppbe.slave.ui.web.forms.ActionSettingsForm;
import com.alroza.ppbe.center.ui.web.proxy.PreferenceProxy;
import com.alroza.utility.TerminalServiceMessage;
import com.alroza.utility.os.OperationSystem;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ActionSettings extends Action {

    /**
     * Placeholder written to all three password fields, so the form never carries a stored
     * password; the page gets this same string whatever is saved.
     */
    final String DEFAULT_PASSWORD = "*****";

    /*
     * (non-Javadoc)
     * @see
     * org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping,
     * org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest,
     * javax.servlet.http.HttpServletResponse)
     */
    @Override
    public ActionForward execute(
            ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response
    ) throws Exception {

        ActionSettingsForm settingsForm = (ActionSettingsForm) form;

        // Declared null and filled from the proxy and the platform checks below; winTerminal stays
        // null unless the Vista-and-later branch runs.
        String smtpServer = null;
        String account = null;
        String port = null;
        String smtpValidation = null;
        String smtpSecure = null;
        String senderAddr = null;
        String senderName = null;
        String xmppServer = null;
        String xmppPort = null;
        String xmppService = null;
        String xmppAccount = null;
        String winMessengerSupported = null;
        String winTerminalSupported = null;
        String winTerminal = null;
        String linuxMessageSupported = null;
        String winTerminalServiceName = null;

        PreferenceProxy proxy = new PreferenceProxy();

        smtpServer = proxy.getSmtpServer();
        account = proxy.getAccount();
        port = proxy.getPort();
        senderAddr = proxy.getSenderAddress();
        senderName = proxy.getSenderName();
        smtpValidation = proxy.getSmtpValidation();
        smtpSecure = proxy.getSmtpSecure();
        // Defaults for the OAuth block: provider 1, empty account and result, not authorizing;
        // each branch below overwrites most of them.
        String oAuthProvider = "";
        int emailServiceProvider = 1;
        String oauthedStatus = "";
        String gmailOauthProcessResult = "";
        String gmailAccount = "";
        boolean authorizeProcessing = false;
        // getValueFromSession returns "" for a missing key, never null. The value "2" is the one
        // GoogleOAuthCallback stores on both its approved and its rejected path, so either outcome
        // takes this branch.
        oAuthProvider = getValueFromSession(request, "OAuth_Provider");
        if (
                oAuthProvider != null &&
                        oAuthProvider.equals(String.valueOf(2))

        ) {
            // Set only here; it later forces emailActive to "yes" and is passed to the form so the
            // page can tell an authorization round has just ended.
            authorizeProcessing = true;
            gmailOauthProcessResult = getValueFromSession(request, "gmail_oauth_process_result");
            gmailAccount = getValueFromSession(request, "OAuth_Account");

            senderName = getValueFromSession(request, "OAuth_Sender");
            emailServiceProvider = 2;
            // Stays "N" unless the callback stored a non-empty account; the rejected path stores
            // no account.
            oauthedStatus = "N";
            if ((gmailAccount != null) && (!gmailAccount.isEmpty())) {
                oauthedStatus = "Y";
            }
        } else {
            // Without a fresh callback the account and provider come from the stored SMTP
            // settings, and the ready flag follows whether that stored account is non-empty.
            gmailOauthProcessResult = getValueFromSession(request, "gmail_oauth_process_result");
            CenterPreference.NotificationSetting.SmtpSetting emailAccount = CenterContext.getInstance().getSettings().getNotification().getSmtp();
            gmailAccount = emailAccount.getGmail().getAccount().value();
            emailServiceProvider = emailAccount.getEmailServiceProvider().value();
            oauthedStatus = "N";
            if ((!gmailAccount.isEmpty())) {
                oauthedStatus = "Y";
            }
        }

        xmppServer = proxy.getXmppServer();
        xmppPort = proxy.getXmppPort();
        xmppService = proxy.getXmppService();
        xmppAccount = proxy.getXmppAccount();

        // All three flags start as the text "false"; at most one is switched to "true" by the
        // platform branches below.
        winMessengerSupported = Boolean.FALSE.toString();
        winTerminalSupported = Boolean.FALSE.toString();
        linuxMessageSupported = Boolean.FALSE.toString();
        String serviceProvider = proxy.getServiceProvider();
        String smsUsername = proxy.getSmsUsername();
        String apiId = proxy.getApiId();
        String httpPostUrl = proxy.getHttpPostUrl();
        String postBody = proxy.getPostBody();
        String httpGetUrl = proxy.getHttpGetUrl();
        String smsEmailAddress = proxy.getSmsEmailAddress();
        String subject = proxy.getSubject();
        String content = proxy.getContent();

        // Windows other than 98: from Vista on, the terminal service option is offered and its
        // state becomes "start" when the service is running, "stop" otherwise; older versions get
        // the messenger option. Linux gets its own message option; other systems get none.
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

        String osVersion = System.getProperty("os.version");
        // Only the exact version text "6.1", compared in lower case, selects the remote desktop
        // label key; any other or missing version selects the terminal services key.
        if (osVersion != null && osVersion.toLowerCase().equals("6.1")) {
            winTerminalServiceName = "remote_desktop_services__eventSettings";
        } else {
            winTerminalServiceName = "terminal_services__eventSettings";
        }

        // During an authorization round email is reported active whatever the stored switch says;
        // the other four switches always come from the proxy.
        String emailActive = authorizeProcessing ? "yes" : proxy.getEmailActive();
        String xmppActive = proxy.getXmppActive();
        String wmActive = proxy.getWmActive();
        String lmActive = proxy.getLmActive();
        String smsActive = proxy.getSmsActive();

        settingsForm.setValue("smtpServer", smtpServer);
        settingsForm.setValue("account", account);
        settingsForm.setValue("port", port);
        settingsForm.setValue("smtpValidation", smtpValidation);
        settingsForm.setValue("smtpSecure", smtpSecure);
        settingsForm.setValue("senderAddr", senderAddr);
        settingsForm.setValue("senderName", senderName);

        settingsForm.setValue("emailServiceProvider", emailServiceProvider);
        settingsForm.setValue("gmailOauthProcessResult", gmailOauthProcessResult);
        settingsForm.setValue("oauthedReady", oauthedStatus);
        settingsForm.setValue("authorizeProcessing", authorizeProcessing);
        settingsForm.setValue("gmailAccount", gmailAccount);
        // Clearing comes after every read above; moving it earlier would lose the callback result,
        // and dropping it would replay the same OAuth result on every later visit.
        cleanSessionValue(request, "gmail_oauth_process_result");
        cleanSessionValue(request, "OAuth_Provider");
        cleanSessionValue(request, "OAuth_Account");
        cleanSessionValue(request, "OAuth_Sender");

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

        // The mask is sent for the email, XMPP and SMS passwords alike.
        settingsForm.setValue("password", DEFAULT_PASSWORD);
        settingsForm.setValue("xmppPassword", DEFAULT_PASSWORD);
        settingsForm.setValue("smsPassword", DEFAULT_PASSWORD);

        settingsForm.setValue("emailActive", emailActive);
        settingsForm.setValue("xmppActive", xmppActive);
        settingsForm.setValue("wmActive", wmActive);
        settingsForm.setValue("lmActive", lmActive);
        settingsForm.setValue("smsActive", smsActive);

        return mapping.findForward("ACTION_SETTINGS");
    }

    /**
     * Returns the attribute's toString(), or "" when the key is absent; request.getSession()
     * creates a session if none exists.
     */
    private String getValueFromSession(HttpServletRequest request, String key) {
        String result = "";

        Object oAuthProvider = request.getSession().getAttribute(key);
        if (oAuthProvider != null) {
            result = oAuthProvider.toString();
        }

        return result;
    }

    /**
     * Under the servlet API setting a null value has the same effect as removing the attribute;
     * the null check only skips the call when nothing is stored.
     */
    private void cleanSessionValue(HttpServletRequest request, String key) {
        HttpSession session = request.getSession();

        if (session.getAttribute(key) != null) {
            session.setAttribute(key, null);
        }
    }

}
