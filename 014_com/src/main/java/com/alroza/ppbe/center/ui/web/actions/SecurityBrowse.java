/*
 * Applies and displays the HTTPS mode and port of the center web server, and restarts the server
 * in the background when either one changed. On Apply, the posted mode and port are compared with
 * the values captured at entry and written to the server info. The page then gets the current mode
 * and port, any port-occupied start failure, and the last SSL import result and date. A timer
 * starts a thread two seconds later that restarts the web server and request processor on the new
 * port, restoring the old port and mode if that start fails.
 */
package com.alroza.ppbe.center.ui.web.actions;

import com.alroza.develop.utility.jsp.JspTool;
import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.slave.ui.web.forms.SecurityBrowseForm;
import com.alroza.ppbe.core.Module;
import com.alroza.ppbe.core.StartServiceResult;
import com.alroza.ppbe.core.Startup;
import com.alroza.ppbe.core.WebServerThread;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.CoreServices;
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

/**
 * Implementation of <strong>Action </strong> that processes the access action.
 * 
 */
public class SecurityBrowse extends Action
{

	/**
	 * Form values for the httpsConfig choice, mapped to and from HttpsMode.
	 */
	private static final String HTTPS_DISABLED = "disable";
	private static final String HTTPS_ENABLED = "enable";
	private static final String HTTPS_ENABLEDALL = "enableAll";
	private static final String NONE_SSL_IMPORT = "none__network";
	private static final String FINISHED_SSL_IMPORT = "finished__network";
	private static final String FAILED_SSL_IMPORT = "failed__network";
	private static final int LAST_IMPORT_DATE_NONE = -1;

	/*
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
		// The language comes from the session loc attribute, or the registry default when that is
		// absent or empty; it is used only to format the import date.
		String locale = (String) req.getSession().getAttribute("loc");
		if (locale == null || locale.equals(""))
			locale = LocaleRegistry.getInstance().getDefaultLanguage();
		final Locale lang = new Locale(locale);
		SecurityBrowseForm theForm = (SecurityBrowseForm) form;
		boolean httpsChanged = false;
		String httpsValue = null;
		
		// Captured before any change, and final so the restart thread can restore them if the new
		// settings fail to start.
		final HttpsMode oldHttpsMode = CenterContext.getInstance().getServerInfo().getHttpsMode();
		final int oldPort = CenterContext.getInstance().getServerInfo().getHttpsPort();

		// Get button action
		String action = (String) theForm.getValue("httpsAction");
		if (action != null && action.equals("Apply"))
		{
			int newPort;

			String currentMode = (String) theForm.getValue("httpsConfig");
			if (currentMode != null)
			{
				// Each branch fires only when the chosen mode differs from the current one, so
				// resubmitting the same mode sets no restart. An unrecognised value changes
				// nothing.
				if (currentMode.equals(HTTPS_DISABLED)
						&& oldHttpsMode != HttpsMode.DISABLE)
				{
					CenterContext.getInstance().getServerInfo().setHttpsMode(HttpsMode.DISABLE);
					httpsChanged = true;
					Logger.println("set https disabled");
				}
				else if (currentMode.equals(HTTPS_ENABLED)
						&& oldHttpsMode != HttpsMode.ENABLE)
				{
					CenterContext.getInstance().getServerInfo().setHttpsMode(HttpsMode.ENABLE);
					Logger.println("set https enable");
					httpsChanged = true;
				}
				else if (currentMode.equals(HTTPS_ENABLEDALL)
						&& oldHttpsMode != HttpsMode.ENABLE_ALL)
				{
					CenterContext.getInstance().getServerInfo().setHttpsMode(HttpsMode.ENABLE_ALL);
					Logger.println("set https enable all web site");
					httpsChanged = true;
				}
			}

			String httpsPort = (String) theForm.getValue("httpsPort");
			if (httpsPort != null)
			{
				try
				{
					newPort = Integer.parseInt(httpsPort);
					// Accepts only a different port in 1..65535. For example, old 443 with posted
					// 8443 is applied; 70000 or the same port is ignored, and non-numeric text is
					// logged and ignored.
					if (oldPort != newPort && newPort > 0 && newPort <= 65535)
					{
						CenterContext.getInstance().getServerInfo().setHttpsPort(newPort);

						// Records the port being tried; it is shown as assignPort and rolled back
						// below if the last start found the port occupied.
						CenterContext.getInstance().getServerInfo().setLastPort(newPort);
						if (!httpsChanged)
						{
							//Will restart web server to apply different port
							httpsChanged = true;
						}
					}
				}
				catch (NumberFormatException e)
				{
					Logger.println(e);
				}
			}
		}

		// Current https mode
		HttpsMode httpsMode = CenterContext.getInstance().getServerInfo().getHttpsMode();
		// Maps the mode now in effect back to its form value; any other mode leaves httpsValue
		// null.
		switch (httpsMode)
		{
		case DISABLE:
			httpsValue = HTTPS_DISABLED;
			break;
		case ENABLE:
			httpsValue = HTTPS_ENABLED;
			break;
		case ENABLE_ALL:
			httpsValue = HTTPS_ENABLEDALL;
			break;
		default:
			break;
		}
		// Reflects the previous web server start, since this request's change has not been applied
		// yet.
		boolean showFailRestartWarning = WebServerThread.getInstance().getStartServiceResult() 
				== StartServiceResult.PORT_OCCUPIED;
		if (WebServerThread.getInstance().getStartServiceResult() != StartServiceResult.SUCCESS)
		{
			WebServerThread.getInstance().resetStartServiceResult();
		}

		CustomKeystore customKeystore = CenterContext.getInstance().getKeystore();
		final String lastSslImportResult;
		// The import result is stored as a StartServiceResult ordinal. SUCCESS means finished, the
		// five listed error codes mean failed, and any other number means none.
		if (customKeystore.getLastSslImportResult() == StartServiceResult.SUCCESS
				.ordinal())
		{
			lastSslImportResult = FINISHED_SSL_IMPORT;
		}
		else if (customKeystore.getLastSslImportResult() == StartServiceResult.PORT_OCCUPIED
				.ordinal()
				|| customKeystore.getLastSslImportResult() == StartServiceResult.KEYSTORE_NOT_FOUND
						.ordinal()
				|| customKeystore.getLastSslImportResult() == StartServiceResult.KEYSTORE_UNAVAILABLE_OR_KEYSTORE_PWD_INVALID
						.ordinal()
				|| customKeystore.getLastSslImportResult() == StartServiceResult.SSL_KEYPASSPHRASE_INVALID
						.ordinal()
				|| customKeystore.getLastSslImportResult() == StartServiceResult.UKNOWN_ERROR
						.ordinal())
		{
			lastSslImportResult = FAILED_SSL_IMPORT;
		}
		else
		{
			lastSslImportResult = NONE_SSL_IMPORT;
		}
		final String lastSslImportDate;
		if (customKeystore.getLastSslImportDate() == LAST_IMPORT_DATE_NONE)
		{
			lastSslImportDate = null;
		}
		else
		{
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(customKeystore.getLastSslImportDate());
			lastSslImportDate = JspTool.getUniversalDate(cal.getTimeInMillis(), true, lang);
		}
		// Read before the rollback below, so the page still shows the port that was tried.
		int assignPort = CenterContext.getInstance().getServerInfo().getLastPort();
		if (showFailRestartWarning)
		{
			// After a start that found the port occupied, the last port reverts to the port in
			// effect when this request began.
			CenterContext.getInstance().getServerInfo().setLastPort(oldPort);
		}
		req.setAttribute("httpsChanged", httpsChanged);
		theForm.setValue("httpsConfig", httpsValue);
		theForm.setValue("httpsPort", CenterContext.getInstance().getServerInfo().getHttpsPort());
		theForm.setValue("showFailRestartWarning", showFailRestartWarning);
		theForm.setValue("assignPort", assignPort);
		theForm.setValue("lastSslImportResult", lastSslImportResult);
		theForm.setValue("lastSslImportDate", lastSslImportDate);

		final boolean finalHttpsChanged = httpsChanged;
		final Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// The thread is always started, but it does nothing when neither mode nor port
				// changed.
				if (finalHttpsChanged)
				{
					Startup startup = Startup.getInstance();
					// The first attempt forces a start on the new port. The request processor is
					// then restarted on the same port whatever the result.
					boolean result = restartWebServer(startup, 
							CenterContext.getInstance().getServerInfo().getHttpsPort(), true);
					CoreServices.getInstance().requestProcessor.restart(CenterContext.getInstance().getServerInfo().getHttpsPort());
					// On failure, the old port and mode are written back and the server is started
					// again, unforced.
					if (!result)
					{
						// Start web server with old settings
						CenterContext.getInstance().getServerInfo().setHttpsPort(oldPort);
						CenterContext.getInstance().getServerInfo().setHttpsMode(oldHttpsMode);
						restartWebServer(startup, CenterContext.getInstance().getServerInfo().getHttpsPort(), false);
						CoreServices.getInstance().requestProcessor.restart(CenterContext.getInstance().getServerInfo().getHttpsPort());
					}
				}
			}

			// Stops the server, waits two seconds, then sets the port on the Center module and
			// starts it. It returns false without starting if that module is absent, which leaves
			// the server stopped.
			private boolean restartWebServer(Startup startup, int newWebServerPort, boolean isForce)
			{
				startup.stopWebServer();
				try
				{
					Thread.sleep(2000);
				}
				catch (InterruptedException ex)
				{
					Logger.println(ex);
				}
				boolean result = false;
				Module module = startup.getModule("Center");
				if (module != null)
				{
					module.setHttpsPort(newWebServerPort);
					result = startup.startWebServer(isForce, null);
				}
				return result;
			}
		});
		// The thread is started from the timer task rather than directly, so the server stop
		// begins only after the delay.
		Timer timer = new Timer(); // two seconds delay that wait response is
									// back
		timer.schedule(new TimerTask()
		{
			public void run()
			{
				Logger.println("ready to restart web server");
				thread.start();
			}
		}, 2000);

		return (mapping.findForward("SECURITY_NETWORK"));

	}

}
