/*
 * Struts action for the HTTPS settings page. On an Apply submission it stores a new HTTPS mode and
 * port in the agent's outlet manager. It then fills the form with the stored mode and port, the
 * last failed-start state, and the outcome and date of the last SSL import. When anything changed,
 * a timer waits two seconds and then starts a thread that restarts the web server, so execute
 * returns its forward without waiting. If the restart with the new settings fails, the thread puts
 * back the port and mode read at the start of the request and restarts again.
 */
package com.alroza.ppbe.agent.ui.web.actions;

import com.alroza.develop.utility.jsp.JspTool;
import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.ui.web.forms.SecurityBrowseForm;
import com.alroza.ppbe.core.CoreServices;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.Module;
import com.alroza.ppbe.core.StartServiceResult;
import com.alroza.ppbe.core.Startup;
import com.alroza.ppbe.core.WebServerThread;
import com.alroza.ppbe.core.xml.webserver.config.HttpsMode;
import com.alroza.utility.Logger;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;
import com.alroza.utility.ssl.CustomKeystore;

import java.util.Calendar;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SecurityBrowse extends Action
{
  /**
   * The same strings that execute compares and writes as literals for httpsConfig and for the SSL
   * import result.
   */
  private final String HTTPS_DISABLED = "disable";
  private final String HTTPS_ENABLED = "enable";
  private final String HTTPS_ENABLEDALL = "enableAll";
  private final String NONE_SSL_IMPORT = "none__network";
  private final String FINISHED_SSL_IMPORT = "finished__network";
  private final String FAILED_SSL_IMPORT = "failed__network";
  /**
   * Matches the -1 that execute checks against the keystore's last import date.
   */
  private final int LAST_IMPORT_DATE_NONE = -1;
  


  public SecurityBrowse() {}
  

  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    throws Exception
  {
    // The locale for the import date comes from the session's "loc" attribute, or the registry
    // default when that is absent or empty.
    String loc = (String)request.getSession().getAttribute("loc");
    if ((loc == null) || (loc.equals(""))) loc = LocaleRegistry.getInstance().getDefaultLanguage();
    Locale locale = new Locale(loc);
    SecurityBrowseForm browseForm = (SecurityBrowseForm)form;
    boolean isHttpsConfigChanged = false;
    String httpsConfig = null;
    Object httpsPortObj = null;
    int httpsPortModify = 0;
    // Mode and port are captured before any change; oldPort is final so the restart thread can
    // restore it if the new settings fail to start.
    HttpsMode orgHttpsMode = AgentContext.getInstance().getOutletManager().getHttpsMode();
    final int oldPort = AgentContext.getInstance().getOutletManager().getHttpsPort();
    




    String httpsAction = (String)browseForm.getValue("httpsAction");
    if ((httpsAction != null) && (httpsAction.equals("Apply")))
    {
      httpsConfig = (String)browseForm.getValue("httpsConfig");
      if (httpsConfig != null)
      {
        // Each branch fires only when the chosen mode differs from the current one, so applying
        // the current mode again, or an unrecognised value, does not count as a change.
        if ((httpsConfig.equals("disable")) && (orgHttpsMode != HttpsMode.DISABLE))
        {
          AgentContext.getInstance().getOutletManager().setHttpsMode(HttpsMode.DISABLE);
          isHttpsConfigChanged = true;
          Logger.println("set https disabled");
        }
        else if ((httpsConfig.equals("enable")) && (orgHttpsMode != HttpsMode.ENABLE))
        {
          AgentContext.getInstance().getOutletManager().setHttpsMode(HttpsMode.ENABLE);
          Logger.println("set https enable");
          isHttpsConfigChanged = true;
        }
        else if ((httpsConfig.equals("enableAll")) && (orgHttpsMode != HttpsMode.ENABLE_ALL))
        {
          AgentContext.getInstance().getOutletManager().setHttpsMode(HttpsMode.ENABLE_ALL);
          Logger.println("set https enable all web site");
          isHttpsConfigChanged = true;
        }
      }
      String strPort = (String)browseForm.getValue("httpsPort");
      if (strPort != null)
      {
        try
        {
          int httpsPort = Integer.parseInt(strPort);
          
          // Accepts only a port from 1 to 65535 that differs from the current one; for example,
          // resubmitting the current port, 0 or 70000 leaves the port and the change flag as they
          // were. lastHttpsPort is set as well so a failed start can later report the attempted
          // port.
          if ((oldPort != httpsPort) && (httpsPort > 0) && (httpsPort <= '\uFFFF'))
          {
            AgentContext.getInstance().getOutletManager().setHttpsPort(httpsPort);
            AgentContext.getInstance().getOutletManager().setLastHttpsPort(httpsPort);
            if (!isHttpsConfigChanged) isHttpsConfigChanged = true;
          }
        }
        catch (NumberFormatException e)
        {
          Logger.println(e);
        }
      }
    }
    
    // Reads the stored mode back so the form shows the mode in effect, whether or not this request
    // changed it.
    HttpsMode httpsMode = AgentContext.getInstance().getOutletManager().getHttpsMode();
    switch (httpsMode)
    {
    case DISABLE: 
      httpsConfig = "disable";
      break;
    case ENABLE: 
      httpsConfig = "enable";
      break;
    case ENABLE_ALL: 
      httpsConfig = "enableAll";
    }
    
    


    // The warning is shown when the last web server start failed because the port was occupied;
    // any non-success result is reset after being read.
    boolean showFailRestartWarning = WebServerThread.getInstance().getStartServiceResult() == StartServiceResult.PORT_OCCUPIED;
    
    if (WebServerThread.getInstance().getStartServiceResult() != StartServiceResult.SUCCESS) {
      WebServerThread.getInstance().resetStartServiceResult();
    }
    CustomKeystore keyStore = AgentContext.getInstance().getKeystore();
    String lastSslImportResult;
    // The keystore holds the import outcome as a StartServiceResult ordinal: SUCCESS maps to
    // finished, the five listed failures map to failed, and any other value maps to none.
    if (keyStore.getLastSslImportResult() == StartServiceResult.SUCCESS.ordinal()) {
      lastSslImportResult = "finished__network";
    } else {
      if ((keyStore.getLastSslImportResult() == StartServiceResult.PORT_OCCUPIED.ordinal()) || (keyStore.getLastSslImportResult() == StartServiceResult.KEYSTORE_NOT_FOUND.ordinal()) || (keyStore.getLastSslImportResult() == StartServiceResult.KEYSTORE_UNAVAILABLE_OR_KEYSTORE_PWD_INVALID.ordinal()) || (keyStore.getLastSslImportResult() == StartServiceResult.SSL_KEYPASSPHRASE_INVALID.ordinal()) || (keyStore.getLastSslImportResult() == StartServiceResult.UKNOWN_ERROR.ordinal()))
      {
        lastSslImportResult = "failed__network";
      } else {
        lastSslImportResult = "none__network";
      }
    }
    // A stored date of -1 gives the page a null date; any other timestamp is formatted in the
    // request locale.
    String lastSslImportDate; if (keyStore.getLastSslImportDate() == -1L) { lastSslImportDate = null;
    } else {
      Calendar lastSslImportDateObj = Calendar.getInstance();
      lastSslImportDateObj.setTimeInMillis(keyStore.getLastSslImportDate());
      lastSslImportDate = JspTool.getUniversalDate(lastSslImportDateObj.getTimeInMillis(), true, locale);
    }
    // assignPort is read before lastHttpsPort is reset, so after a port conflict the form shows
    // the port that was attempted. The stored last port then falls back to the port in use when
    // this request began.
    final int assignPort = AgentContext.getInstance().getOutletManager().getLastHttpsPort();
    if (showFailRestartWarning)
    {

      AgentContext.getInstance().getOutletManager().setLastHttpsPort(oldPort);
    }
    
    request.setAttribute("httpsChanged", Boolean.valueOf(isHttpsConfigChanged));
    browseForm.setValue("httpsConfig", httpsConfig);
    browseForm.setValue("httpsPort", Integer.valueOf(AgentContext.getInstance().getOutletManager().getHttpsPort()));
    browseForm.setValue("showFailRestartWarning", Boolean.valueOf(showFailRestartWarning));
    browseForm.setValue("assignPort", Integer.valueOf(assignPort));
    browseForm.setValue("lastSslImportResult", lastSslImportResult);
    browseForm.setValue("lastSslImportDate", lastSslImportDate);
    
    // Copies the values into finals so the anonymous Runnable can capture them.
    final boolean isHttpsChanged = isHttpsConfigChanged;
    final HttpsMode finalOrgHttpsMode = orgHttpsMode;
    // The thread acts only when this request changed the mode or port; otherwise it starts and
    // ends at once. If the restart fails, it restores the original port and mode and starts the
    // server again without importing the keystore. It then restarts the request processor on the
    // resulting port.
    final Thread thread = new Thread(new Runnable()
    {
		@Override
		public void run() {
			if (isHttpsChanged)
			{
				Startup startup = Startup.getInstance();
				boolean res = restartWebServer(startup, AgentContext.getInstance().getOutletManager().getHttpsPort(), true);
				CoreServices.getInstance().requestProcessor.restart(AgentContext.getInstance().getOutletManager().getHttpsPort());
				if (!res) {
					AgentContext.getInstance().getOutletManager().setHttpsPort(oldPort);
					AgentContext.getInstance().getOutletManager().setHttpsMode(finalOrgHttpsMode);
					restartWebServer(startup, AgentContext.getInstance().getOutletManager().getHttpsPort(), false);
					
					CoreServices.getInstance().requestProcessor.restart(AgentContext.getInstance().getOutletManager().getHttpsPort());
				}
			}
		}

		// Stops the server, waits two seconds, sets the port on the "agent" module and starts the
		// server with the given import flag. Returns false without starting if that module is
		// missing.
		private boolean restartWebServer(Startup startup, int port, boolean whetherImportKeystore) {
			startup.stopWebServer();
			try {
				Thread.sleep(2000L);
			} catch (InterruptedException e1) {
				Logger.println(e1);
			}
			boolean bRet = false;
			Module module = startup.getModule("agent");
			if (module != null) {
				module.setHttpsPort(port);
				bRet = startup.startWebServer(whetherImportKeystore, null);
			}
			return bRet;
		}
    });
    // The two-second delay comes before the thread starts, so the restart begins after this method
    // has returned its forward.
    new Timer().schedule(new TimerTask()
    {
      public void run() {
        Logger.println("ready to restart web server");
        thread.start();
      }
    }, 2000L);
    
    return mapping.findForward("SECURITY_NETWORK");
  }
}
