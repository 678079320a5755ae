/*
 * Builds the data for the action settings page and forwards to "ACTION_SETTINGS". Stored values
 * come from PreferenceProxy, platform capabilities come from InformationProxy, OperationSystem and
 * FeatureFactory, and Gmail OAuth results come from the HTTP session. Each value is copied by name
 * onto the ActionSettingsForm. The OAuth session keys are read first and cleared afterwards, so
 * they shape only the next render of the page. Password fields always receive a placeholder
 * instead of any stored secret.
 */
package com.alroza.ppbe.slave.ui.web.actions;

import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.database.model.filedb.DbActionEmail;
import com.alroza.ppbe.slave.ui.web.forms.ActionSettingsForm;
import com.alroza.ppbe.slave.ui.web.proxy.InformationProxy;
import com.alroza.ppbe.slave.ui.web.proxy.PreferenceProxy;
import com.alroza.utility.TerminalServiceMessage;
import com.alroza.utility.os.FeatureFactory;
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
   * Stored passwords are never put on the form. This placeholder fills the password fields
   * instead.
   */
  final String DEFAULT_PASSWORD = "*****";

  /**
   * Called from the Struts framework to fill in the action settings page.
   * 
   * @param mapping The ActionMapping used to select this instance
   * @param form The ActionSettingsForm bean for this Action
   * @param request The HTTP Request we are processing
   * @param response The HTTP Response we are processing
   * @return The forward that should control the return page
   */
  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
      throws Exception {

    // The cast assumes the Struts mapping binds an ActionSettingsForm to this action; any other
    // form type fails here with ClassCastException.
    ActionSettingsForm mapForm = (ActionSettingsForm) form;

    // action setting data
    String isMacOSX = String.valueOf(false);
    String osShutdownDuration = "";
    String osShutdownType = "";
    // Most capability flags reach the form as the strings "true" or "false".
    // saveFileOnShutdownSupport, vmHostSupport and authorizeProcessing are passed as booleans
    // instead.
    String hibernateEnable = String.valueOf(false);
    String hibernateSupported = String.valueOf(false);
    boolean shutdownSettingWarned;
    boolean saveFileOnShutdownSupport;
    boolean vmHostSupport = false;
    String winTerminalStatus = null;

    // email setting data
    String smtpServer = null;
    String account = null;
    String port = null;
    String senderName = null;
    String senderAddr = null;
    String smtpValidation = null;
    String smtpSecure = null;
    String gmailAccount = null;
    String oauthedReady = null;

    // xmpp setting data
    String xmppServer = null;
    String xmppPort = null;
    String xmppService = null;
    String xmppAccount = null;

    String winMessengerSupported = null;
    String winTerminalSupported = null;
    String linuxMessageSupported = null;
    String winTerminalServiceName = null;

    // sms setting data
    String serviceProvider = null;
    String smsUsername = null;
    String apiId = null;
    String httpPostUrl = null;
    String postBody = null;
    String httpGetUrl = null;
    String smsEmailAddress = null;
    String subject = null;
    String content = null;

    PreferenceProxy preProxy = new PreferenceProxy();
    osShutdownDuration = preProxy.getOsShutdownDuration();
    osShutdownType = preProxy.getOsShutdownType();

    // hibernate
    InformationProxy infProxy = new InformationProxy();
    // hibernateSupported reflects platform support and hibernateEnable reflects the feature's
    // current state, and neither depends on the other. On macOS both are later forced to "true".
    if (infProxy.isHibernateSupported()) {
      hibernateSupported = String.valueOf(true);
    }

    if (FeatureFactory.getFeature().getHibernate().isEnabled()) {
      hibernateEnable = String.valueOf(true);
    }

    // authorized user
    if (infProxy.isShutdownWarningSupported()) {
      // The warning flag is true only when the warning is supported, needed and not suppressed.
      // Every other combination gives false, for example supported and needed but suppressed.
      if (!infProxy.isShutdownWarningNeeded()) {
        shutdownSettingWarned = false;
      } else if (infProxy.isShutdownWarningNeeded() && infProxy.isShutdownWarningSuppressed()) {
        shutdownSettingWarned = false;
      } else {
        shutdownSettingWarned = true;
      }
    } else {
      shutdownSettingWarned = false;
    }

    // The three fields start as empty strings so the form gets non-null values on every platform.
    // Only when isEsxiVmaOrVA() is true are the stored address and username loaded, and the
    // password still becomes the placeholder.
    String authOffVmHostUsername = "";
    String authOffVmHostPassword = "";
    String authOffVmHostAddress = "";
    // ESXi vma
    if (OperationSystem.isEsxiVmaOrVA()) {
      vmHostSupport = true;
      authOffVmHostAddress = preProxy.getVmHostAddress();
      authOffVmHostUsername = preProxy.getVmHostUsername();
      authOffVmHostPassword = DEFAULT_PASSWORD;
    }

    saveFileOnShutdownSupport = false;
    if (OperationSystem.isWindows()) {
      saveFileOnShutdownSupport = true;
    }

    // get data of smtp setting
    smtpServer = preProxy.getSmtpServer();
    account = preProxy.getAccount();
    port = preProxy.getPort();
    senderAddr = preProxy.getSenderAddress();
    senderName = preProxy.getSenderName();
    smtpValidation = preProxy.getSmtpValidation();
    smtpSecure = preProxy.getSmtpSecure();

    // get result of google oauth process.
    String gmailOauthProcessResult = "";
    // getValueFromSession returns "" rather than null for a missing key. The provider therefore
    // compares as the string "2" or falls through to the stored settings.
    String oauthProvider = getValueFromSession(request, "OAuth_Provider");
    String oauthUser = "";
    int currentProvider;
    boolean authorizeProcessing = false;
    // provider 2 is Gmail
    if (oauthProvider != null && oauthProvider.equals(String.valueOf(2))) {
      authorizeProcessing = true;
      gmailOauthProcessResult = getValueFromSession(request, "gmail_oauth_process_result");
      gmailAccount = getValueFromSession(request, "OAuth_Account");
      senderName = getValueFromSession(request, "OAuth_Sender");
      currentProvider = 2;
      oauthedReady = "N";
      if (gmailAccount != null && !gmailAccount.isEmpty()) {
        oauthedReady = "Y";
      }
    } else {
      DbActionEmail emailSettings;
      gmailOauthProcessResult = getValueFromSession(request, "gmail_oauth_process_result");
      emailSettings = SlaveContext.getInstance().getEmailSettings();
      // Objects.toString turns a null stored account into "", so the isEmpty check below cannot
      // throw and a missing account yields oauthedReady "N".
      oauthUser = java.util.Objects.toString(emailSettings.getGmailAccount(), "");
      currentProvider = emailSettings.getEmailServiceProvider();
      oauthedReady = "N";
      if (!oauthUser.isEmpty()) {
        oauthedReady = "Y";
      }
      gmailAccount = oauthUser;
    }

    // get data of xmpp setting
    xmppServer = preProxy.getXmppServer();
    xmppPort = preProxy.getXmppPort();
    xmppService = preProxy.getXmppService();
    xmppAccount = preProxy.getXmppAccount();

    // All three messaging flags default to "false". The OS checks below set at most one of them to
    // "true".
    winMessengerSupported = Boolean.FALSE.toString();
    winTerminalSupported = Boolean.FALSE.toString();
    linuxMessageSupported = Boolean.FALSE.toString();

    // get data of sms setting
    serviceProvider = preProxy.getServiceProvider();
    smsUsername = preProxy.getSmsUsername();
    apiId = preProxy.getApiId();
    httpPostUrl = preProxy.getHttpPostUrl();
    postBody = preProxy.getPostBody();
    httpGetUrl = preProxy.getHttpGetUrl();
    smsEmailAddress = preProxy.getSmsEmailAddress();
    subject = preProxy.getSubject();
    content = preProxy.getContent();

    // Windows other than 98, on Vista or later, gets terminal-service messaging, with status
    // "start" or "stop" depending on whether that service is running. Earlier Windows gets
    // messenger support and Linux gets its own message flag. Elsewhere winTerminalStatus stays
    // null.
    if (OperationSystem.isWindows() && !OperationSystem.isWindows98()) {
      if (OperationSystem.isVistaAndLater()) {
        winTerminalSupported = Boolean.TRUE.toString();
        winTerminalStatus = new TerminalServiceMessage().isRunning() ? "start" : "stop";
      } else {
        winMessengerSupported = Boolean.TRUE.toString();
      }
    } else if (OperationSystem.isLinux()) {
      linuxMessageSupported = Boolean.TRUE.toString();
    }

    // osName holds the "os.version" system property, not the OS name. A version of exactly "6.1"
    // selects the remote desktop label key; any other version, or a missing property, selects the
    // terminal services key.
    String osName = System.getProperty("os.version");
    if (osName != null && ((osName.toLowerCase()).equals("6.1"))) {
      winTerminalServiceName = "remote_desktop_services__eventSettings";
    } else {
      winTerminalServiceName = "terminal_services__eventSettings";
    }

    String saveFilesOnShutdownActive = preProxy.getSaveFileOnShutdownActive();

    String emailActive = "";
    String xmppActive = "";
    String wmActive = "";
    String lmActive = "";
    String smsActive = "";

    // While an OAuth round trip is being completed, email is shown as active whatever the stored
    // flag says.
    if (authorizeProcessing) {
      emailActive = "yes";
    } else {
      emailActive = preProxy.getEmailActive();
    }
    
    xmppActive = preProxy.getXmppActive();
    wmActive = preProxy.getWmActive();
    lmActive = preProxy.getLmActive();
    smsActive = preProxy.getSmsActive();

    // On macOS the hibernate flags are forced to "true". The feature's real state is passed
    // separately as macHibernateEnable, either "yes" or "no".
    if (OperationSystem.isMacOSX()) {
      isMacOSX = String.valueOf(true);
      hibernateSupported = String.valueOf(true);
      hibernateEnable = String.valueOf(true);

      String macHibernateEnable = "no";
      if (FeatureFactory.getFeature().getHibernate().isEnabled()) {
        macHibernateEnable = "yes";
      }
      mapForm.setValue("macHibernateEnable", macHibernateEnable);
    }

    // for action setting status
    mapForm.setValue("isMacOSX", isMacOSX);
    mapForm.setValue("osShutdownDuration", osShutdownDuration);
    mapForm.setValue("osShutdownType", osShutdownType);
    mapForm.setValue("hibernateSupported", hibernateSupported);
    mapForm.setValue("hibernateEnable", hibernateEnable);
    mapForm.setValue("shutdownSettingWarned", String.valueOf(shutdownSettingWarned));
    mapForm.setValue("saveFilesOnShutdownActive", saveFilesOnShutdownActive);
    mapForm.setValue("saveFileOnShutdownSupport", saveFileOnShutdownSupport);
    mapForm.setValue("vmHostSupport", vmHostSupport);
    mapForm.setValue("authOffVmHostUsername", authOffVmHostUsername);
    mapForm.setValue("authOffVmHostPassword", authOffVmHostPassword);
    mapForm.setValue("authOffVmHostAddress", authOffVmHostAddress);

    // for email setting status
    mapForm.setValue("smtpServer", smtpServer);
    mapForm.setValue("account", account);
    mapForm.setValue("port", port);
    mapForm.setValue("smtpValidation", smtpValidation);
    mapForm.setValue("smtpSecure", smtpSecure);
    mapForm.setValue("senderAddr", senderAddr);
    mapForm.setValue("senderName", senderName);
    mapForm.setValue("emailServiceProvider", currentProvider);
    mapForm.setValue("gmailOauthProcessResult", gmailOauthProcessResult);
    mapForm.setValue("oauthedReady", oauthedReady);
    mapForm.setValue("authorizeProcessing", authorizeProcessing);
    mapForm.setValue("gmailAccount", gmailAccount);

    // Clearing must come after the values above are copied to the form, because later reads of
    // these keys would give "". A reload of the page therefore falls back to the stored email
    // settings.
    cleanSessionValue(request, "gmail_oauth_process_result");
    cleanSessionValue(request, "OAuth_Provider");
    cleanSessionValue(request, "OAuth_Account");
    cleanSessionValue(request, "OAuth_Sender");

    // for xmpp setting status
    mapForm.setValue("xmppServer", xmppServer);
    mapForm.setValue("xmppPort", xmppPort);
    mapForm.setValue("xmppService", xmppService);
    mapForm.setValue("xmppAccount", xmppAccount);

    // for windows terminal setting status
    mapForm.setValue("winTerminal", winTerminalStatus);

    // for windows messenger setting status
    mapForm.setValue("winMessengerSupported", winMessengerSupported);
    mapForm.setValue("winTerminalSupported", winTerminalSupported);
    mapForm.setValue("winTerminalServiceName", winTerminalServiceName);

    // for linux message service setting status
    mapForm.setValue("linuxMessageSupported", linuxMessageSupported);

    // for sms setting status
    mapForm.setValue("serviceProvider", serviceProvider);
    mapForm.setValue("smsUsername", smsUsername);
    mapForm.setValue("apiId", apiId);
    mapForm.setValue("httpPostUrl", httpPostUrl);
    mapForm.setValue("postBody", postBody);
    mapForm.setValue("httpGetUrl", httpGetUrl);
    mapForm.setValue("smsEmailAddress", smsEmailAddress);
    mapForm.setValue("subject", subject);
    mapForm.setValue("content", content);

    // set default password
    mapForm.setValue("password", DEFAULT_PASSWORD);
    mapForm.setValue("xmppPassword", DEFAULT_PASSWORD);
    mapForm.setValue("smsPassword", DEFAULT_PASSWORD);

    mapForm.setValue("emailActive", emailActive);
    mapForm.setValue("xmppActive", xmppActive);
    mapForm.setValue("wmActive", wmActive);
    mapForm.setValue("lmActive", lmActive);
    mapForm.setValue("smsActive", smsActive);

    return (mapping.findForward("ACTION_SETTINGS"));
  }

  /**
   * Returns the attribute's toString() value, or "" when the attribute is absent, and never null.
   * request.getSession() creates a session if the request has none.
   */
  private String getValueFromSession(HttpServletRequest request, String valueKey) {

    String value = "";
    HttpSession session = request.getSession();
    Object valueObj = session.getAttribute(valueKey);

    if (valueObj != null) {
      value = valueObj.toString();
    }
    return value;
  }

  /**
   * The attribute is cleared only if present. Under the Servlet API, setAttribute with a null
   * value acts like removeAttribute.
   */
  private void cleanSessionValue(HttpServletRequest request, String valueKey) {

    HttpSession session = request.getSession();
    if (session.getAttribute(valueKey) != null) {
      session.setAttribute(valueKey, null);
    }
  }
}
