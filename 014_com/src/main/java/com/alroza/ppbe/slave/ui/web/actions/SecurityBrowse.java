/*
 * Drives the network security page: on "Apply" it updates the stored HTTPS mode and port in the
 * SNMP info held by SlaveContext, then reads back the stored state, the web server's last start
 * result and the keystore's last SSL import result and date into the form. The mode and port are
 * captured before any change, so they can be compared with the submitted values and restored if a
 * restart fails. Every request builds a restart thread and starts it from a 2000 ms timer. The
 * thread does work only when a change was made: it stops and restarts the web server and request
 * processor on the new port and rolls back to the old settings if the start fails.
 */
package com.alroza.ppbe.slave.ui.web.actions;

import com.alroza.develop.utility.jsp.JspTool;
import com.alroza.ppbe.core.Module;
import com.alroza.ppbe.core.StartServiceResult;
import com.alroza.ppbe.core.Startup;
import com.alroza.ppbe.core.WebServerThread;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.xml.webserver.config.HttpsMode;
import com.alroza.ppbe.core.CoreServices;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.ui.web.forms.SecurityBrowseForm;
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

/**
 * Class purpose:
 * <p>
 * Implementation of <strong>Action</strong> that show security information, and
 * process the security data submit by user.
 */

public class SecurityBrowse extends Action
{

    /**
     * Form values for the "httpsConfig" field. They are matched against the submitted value and
     * also written back to show the current HttpsMode.
     */
    private final String HTTPS_DISABLED = "disable";

    private final String HTTPS_ENABLED = "enable";

    private final String HTTPS_ENABLEDALL = "enableAll";

    /**
     * Values for the "lastSslImportResult" form field, chosen from the keystore's last import
     * result.
     */
    private final String NONE_SSL_IMPORT = "none__network";

    private final String FINISHED_SSL_IMPORT = "finished__network";

    private final String FAILED_SSL_IMPORT = "failed__network";

    /**
     * Value of getLastSslImportDate that means no import was recorded; the date field is then left
     * null.
     */
    private final int LAST_IMPORT_DATE_NONE = -1;

    // Perform during the action.

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse response) throws Exception
    {

        // Retrieve the system locale.
        String lang = (String) request.getSession().getAttribute("loc");

        // An empty or missing "loc" session attribute falls back to the registry's default
        // language, so sysLocale always has a language.
        if (lang == null || lang.equals(""))
        {
            /* System locale is absent. Use default locale */
            lang = LocaleRegistry.getInstance().getDefaultLanguage();
        }
        Locale sysLocale = new Locale(lang);

        // Extract attributes we will need
        SecurityBrowseForm dynaForm = (SecurityBrowseForm) form;

        boolean isHttpsChanged = false;
        String httpsConf = null;

        HttpsMode oldHttpsMode = null;
        int oldhttpsPort = 0;

        // Snapshot taken before any change. It is used to detect a real change and is captured by
        // the restart thread to restore mode and port when the new start fails.
        oldHttpsMode = SlaveContext.getInstance().getSnmpInfo().getHttpsMode();
        oldhttpsPort = SlaveContext.getInstance().getSnmpInfo().getHttpsPort();

        String button = null;
        String value = null;
        button = (String) dynaForm.getValue("httpsAction");

        if (button != null)
        {
            if (button.equals("Apply"))
            {
                value = (String) dynaForm.getValue("httpsConfig");
                if (value != null)
                {
                    // Each branch marks a change only if the submitted mode differs from the
                    // stored one. An unrecognised value leaves the mode as it is.
                    if (value.equals(HTTPS_DISABLED))
                    {
                        if (oldHttpsMode != HttpsMode.DISABLE)
                        {
                            SlaveContext.getInstance().getSnmpInfo().setHttpsMode(HttpsMode.DISABLE);
                            isHttpsChanged = true;
                            Logger.println("set https disabled");
                        }
                    } else if (value.equals(HTTPS_ENABLED))
                    {
                        if (oldHttpsMode != HttpsMode.ENABLE)
                        {
                            SlaveContext.getInstance().getSnmpInfo().setHttpsMode(HttpsMode.ENABLE);
                            Logger.println("set https enable");
                            isHttpsChanged = true;
                        }
                    } else if (value.equals(HTTPS_ENABLEDALL))
                    {
                        if (oldHttpsMode != HttpsMode.ENABLE_ALL)
                        {
                            SlaveContext.getInstance().getSnmpInfo().setHttpsMode(HttpsMode.ENABLE_ALL);
                            Logger.println("set https enable all web site");
                            isHttpsChanged = true;

                        }
                    }
                }

                // The port is handled separately from the mode, so a port change alone still
                // triggers a restart.
                String httpsPort = null;
                httpsPort = (String) dynaForm.getValue("httpsPort");
                if (httpsPort != null)
                {
                    try
                    {
                        int httpsPortInt = Integer.parseInt(httpsPort);
                        // A port is accepted only if it differs from the stored one and lies in
                        // 1..65535. For example, "8443" with 443 stored is saved. "0" or "70000"
                        // is ignored. "abc" throws NumberFormatException, which is logged and
                        // leaves the port unchanged.
                        if (oldhttpsPort != httpsPortInt && httpsPortInt > 0 && httpsPortInt <= 65535)
                        {
                            SlaveContext.getInstance().getSnmpInfo().setHttpsPort(httpsPortInt);
                            // The last port is updated together with the HTTPS port; it is shown
                            // as "assignPort" and reset below if the previous start hit an
                            // occupied port.
                            SlaveContext.getInstance().getSnmpInfo().setLastPort(httpsPortInt);
                            if (!isHttpsChanged)
                                isHttpsChanged = true;
                        }
                    } catch (NumberFormatException e1)
                    {
                        Logger.println(e1);
                    }
                }
            }
        }

        // Extract status information from current Store
        HttpsMode mHttpsMode = SlaveContext.getInstance().getSnmpInfo().getHttpsMode();

        // The mode stored after any update decides what the page shows. In the default case value
        // keeps the submitted "httpsConfig", or null when no Apply was sent.
        switch (mHttpsMode)
        {
            case DISABLE:
                value = HTTPS_DISABLED;
                break;
            case ENABLE:
                value = HTTPS_ENABLED;
                break;
            case ENABLE_ALL:
                value = HTTPS_ENABLEDALL;
                break;
            default:
                break;
        }

        boolean isFailRestart = false;
        // A PORT_OCCUPIED result from an earlier start turns on the fail-restart warning. Any
        // result other than SUCCESS is reset once it has been read here.
        if (WebServerThread.getInstance().getStartServiceResult() == StartServiceResult.PORT_OCCUPIED)
            isFailRestart = true;
        if (WebServerThread.getInstance().getStartServiceResult() != StartServiceResult.SUCCESS)
            WebServerThread.getInstance().resetStartServiceResult();

        CustomKeystore keystore = SlaveContext.getInstance().getKeystore();

        String strSslImportResult;
        // The keystore keeps its result as an int, so it is compared with StartServiceResult
        // ordinals. SUCCESS maps to finished, the five listed errors map to failed, and any other
        // value maps to none.
        if (keystore.getLastSslImportResult() == StartServiceResult.SUCCESS.ordinal())
            strSslImportResult = FINISHED_SSL_IMPORT;
        else if (keystore.getLastSslImportResult() == StartServiceResult.PORT_OCCUPIED.ordinal()
                || keystore.getLastSslImportResult() == StartServiceResult.KEYSTORE_NOT_FOUND.ordinal()
                || keystore.getLastSslImportResult() == StartServiceResult.KEYSTORE_UNAVAILABLE_OR_KEYSTORE_PWD_INVALID
                        .ordinal()
                || keystore.getLastSslImportResult() == StartServiceResult.SSL_KEYPASSPHRASE_INVALID.ordinal()
                || keystore.getLastSslImportResult() == StartServiceResult.UKNOWN_ERROR.ordinal())
            strSslImportResult = FAILED_SSL_IMPORT;
        else
            strSslImportResult = NONE_SSL_IMPORT;

        String strSslImportDate = null;
        if (keystore.getLastSslImportDate() == LAST_IMPORT_DATE_NONE)
            strSslImportDate = null;
        else
        {
            // The stored millisecond timestamp is formatted with the session locale by JspTool.
            Calendar lastSslImportDate = Calendar.getInstance();
            lastSslImportDate.setTimeInMillis(keystore.getLastSslImportDate());
            strSslImportDate = JspTool.getUniversalDate(lastSslImportDate.getTimeInMillis(), true, sysLocale);
        }

        // Read before the possible reset below, so the form shows the port the user last assigned
        // even when the stored last port is returned to the old HTTPS port.
        int currentAssignPort = SlaveContext.getInstance().getSnmpInfo().getLastPort();

        if (isFailRestart)
        {
            SlaveContext.getInstance().getSnmpInfo().setLastPort(oldhttpsPort);
        }

        // Stuff relevant values
        request.setAttribute("httpsChanged", isHttpsChanged);
        dynaForm.setValue("httpsConfig", value);
        dynaForm.setValue("httpsPort", SlaveContext.getInstance().getSnmpInfo().getHttpsPort());
        dynaForm.setValue("showFailRestartWarning", isFailRestart);
        dynaForm.setValue("assignPort", currentAssignPort);
        dynaForm.setValue("lastSslImportResult", strSslImportResult);
        dynaForm.setValue("lastSslImportDate", strSslImportDate);

        // Final copies are required for capture by the anonymous Runnable. They hold this
        // request's change flag and the pre-change snapshot.
        final boolean httpsChangedCopy = isHttpsChanged;
        final int finalOldPort = oldhttpsPort;
        final HttpsMode finalOldHttpsMode = oldHttpsMode;
        final Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                if (httpsChangedCopy)
                {
                    Startup startupInstance = Startup.getInstance();
                    // The first attempt starts with HTTPS on the stored port. The request
                    // processor is restarted on the same port whatever the outcome.
                    boolean bret = restartWebServer(startupInstance, SlaveContext.getInstance().getSnmpInfo().getHttpsPort(), true);
                    CoreServices.getInstance().requestProcessor.restart(SlaveContext.getInstance().getSnmpInfo().getHttpsPort());
                    // start service fail,restore to the old https port
                    if (!bret)
                    {
                        SlaveContext.getInstance().getSnmpInfo().setHttpsPort(finalOldPort);
                        SlaveContext.getInstance().getSnmpInfo().setHttpsMode(finalOldHttpsMode);
                        restartWebServer(startupInstance, SlaveContext.getInstance().getSnmpInfo().getHttpsPort(), false);
                        CoreServices.getInstance().requestProcessor.restart(SlaveContext.getInstance().getSnmpInfo().getHttpsPort());
                    }
                }
            }

            // Stops the server, waits 2000 ms, sets the port on the "Client" module and starts it.
            // Returns false if that module is absent or startWebServer reports failure.
            private boolean restartWebServer(Startup startupInstance, int httpsPort, boolean shouldStartHttps)
            {
                boolean bret = false;
                startupInstance.stopWebServer();
                try
                {
                    Thread.sleep(2000);
                } catch (InterruptedException e1)
                {
                    Logger.println(e1);
                }

                int counter = 0;
                // The body runs exactly once, because counter is set to 1 at its end.
                while (counter < 1)
                {
                    Module moduleClient = startupInstance.getModule("Client");
                    if (moduleClient != null)
                    {
                        moduleClient.setHttpsPort(httpsPort);
                        bret = startupInstance.startWebServer(shouldStartHttps, null);
                    }
                    counter = 1;
                }
                return bret;
            }
        });

        // The restart thread starts 2000 ms after scheduling. execute returns the forward straight
        // away without waiting for it.
        Timer timer = new Timer();
        timer.schedule(new TimerTask()
        {
            public void run()
            {
                Logger.println("ready to restart web server");
                thread.start();
            }
        }, 2000);

        // Forward control to the network security page
        return (mapping.findForward("SECURITY_NETWORK"));

    }
}
